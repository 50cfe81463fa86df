/*
 * RatingEvent variant carrying an ErrorMessage that may be null.
 */
package rating.ui

import text.ErrorMessage

data class Failure(val errorMessage: ErrorMessage?) : RatingEvent()
