package mapping

import com.google.android.play.core.review.ReviewInfo

/**
 * The review flow hands the ReviewInfo on as it is: only the ReviewManager that gave it reads it.
 */
object ReviewInfoMapper {
    fun map(reviewInfo: ReviewInfo): Any = reviewInfo
}
