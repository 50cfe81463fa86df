/*
 * Fetches the app's configuration and sorts the outcome into success, offline, timeout, server
 * failure or maintenance. loadBootstrap reduces that outcome to the response, or to null.
 */
package bootstrap

import app.api.service.ApiService
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiBootstrapResponse
import java.io.InterruptedIOException

/**
 * The app's start-up configuration, as the backend's bootstrap answer gives it.
 */
class BootstrapRepository(private val iokiService: ApiService) {

    sealed class Result {
        class Success(val response: ApiBootstrapResponse) : Result()

        sealed class Failure : Result() {
            object Offline : Failure()
            object Timeout : Failure()

            /**
             * The server refused or failed; [error] is its answer when it gave one.
             */
            open class Server(val error: RideCreationResult.Failure.ErrorDetail?) : Failure() {
                class Maintenance(error: RideCreationResult.Failure.ErrorDetail) : Server(error)
            }
        }
    }

    /**
     * A warning whose error is an InterruptedIOException is a timeout, and any other warning
     * counts as offline. An error detail with code 503 means maintenance, while code 500, for
     * example, is a plain server failure. An info failure is a server failure with no answer.
     */
    suspend fun fetch(): Result = when (val result = iokiService.getAppConfig()) {
        is RideCreationResult.Success -> Result.Success(result.value)
        is RideCreationResult.Failure.Warning ->
            if (result.error is InterruptedIOException) Result.Failure.Timeout else Result.Failure.Offline
        is RideCreationResult.Failure.ErrorDetail ->
            if (result.code == 503) Result.Failure.Server.Maintenance(result) else Result.Failure.Server(result)
        is RideCreationResult.Failure.Info -> Result.Failure.Server(null)
    }
}

/**
 * Every kind of failure becomes null, so callers cannot tell the cases apart.
 */
suspend fun BootstrapRepository.loadBootstrap(): ApiBootstrapResponse? =
    (fetch() as? BootstrapRepository.Result.Success)?.response
