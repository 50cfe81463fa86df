package actions

import com.ioki.lib.api.v1.models.ApiProduct
import ride.RideSetting
import time.Clock
import java.time.temporal.ChronoUnit

/**
 * Checks the time a ride is wanted at against now and the product's booking window. Times are
 * chosen to the minute, so one within the current minute is not in the past, and a ride asked for now never is.
 */
class BookingTimeValidator(private val clock: Clock) {
    fun validate(setting: RideSetting, product: ApiProduct): ValidationResult {
        val now = clock.now()
        val window = product.bookingWindow
        return when {
            setting is RideSetting.Now -> ValidationResult.Valid
            setting.time.isBefore(now.truncatedTo(ChronoUnit.MINUTES)) -> ValidationResult.Invalid.TooEarly
            window == null -> ValidationResult.Valid
            setting.time.isBefore(now.plusSeconds(window.minSeconds).truncatedTo(ChronoUnit.MINUTES)) ->
                ValidationResult.Invalid.TooSoon
            setting.time.isAfter(now.plusSeconds(window.maxSeconds)) -> ValidationResult.Invalid.AfterMaximum
            else -> ValidationResult.Valid
        }
    }

    sealed class ValidationResult {
        data object Valid : ValidationResult()

        sealed class Invalid : ValidationResult() {
            data object AfterMaximum : Invalid()
            data object TooEarly : Invalid()
            data object TooLate : Invalid()
            data object TooSoon : Invalid()
            data object Unparseable : Invalid()
        }
    }
}
