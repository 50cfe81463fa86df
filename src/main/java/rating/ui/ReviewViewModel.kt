package rating.ui

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The Play Store's in-app review, asked for when the rating screen closes.
 */
class ReviewViewModel : ViewModel() {

    private var reviewFlow: Single<Any> = Single.error(IllegalStateException("No review flow was set"))

    /** The flow that gets the review's ReviewInfo; it runs once, when the review is first asked for. */
    fun setReviewFlow(reviewFlow: Single<Any>) {
        this.reviewFlow = reviewFlow.cache()
    }

    /**
     * Shows the review. Completes once it is over, and also where there is none to show (no Play
     * Store), so the screen goes on either way.
     */
    fun requestReview(reviewManager: ReviewManager, activity: Activity): Completable =
        reviewFlow.flatMapCompletable { reviewInfo ->
            Completable.create { emitter ->
                reviewManager.launchReviewFlow(activity, reviewInfo as ReviewInfo).addOnCompleteListener { emitter.onComplete() }
            }
        }.onErrorComplete()
}

object ReviewViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ReviewViewModel() as T
}
