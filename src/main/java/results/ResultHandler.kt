/*
 * Contract for a suspend handler that turns a request code and an optional result Intent into
 * Success or Failed.
 */
package results

import android.content.Intent

interface ResultHandler {
    suspend fun handleResult(requestCode: Int, data: Intent?): Outcome

    sealed class Outcome {
        data object Success : Outcome()
        data object Failed : Outcome()
    }
}
