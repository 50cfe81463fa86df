/*
 * Turns each redeemed code into one text row, the code joined to its day in the provider's locale
 * and the system zone, and logs how many rows were made.
 */
package listscreen

import locale.LocaleProvider
import logging.Logger
import repository.SyncRepository
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The codes the user [userId] redeemed, oldest first, each with its day. */
class ListScreenComponent(
    private val userId: String,
    private val codes: SyncRepository,
    private val logger: Logger,
    private val localeProvider: LocaleProvider,
) : ListScreenProvider {
    override fun rows(): List<String> {
        // The formatter is made on each call, so a change of the provider's locale shows in the
        // next rows.
        val days = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(localeProvider.locale()).withZone(ZoneId.systemDefault())
        return codes.codes(userId).map { "${it.code} · ${days.format(it.redeemedAt)}" }
            .also { logger.info(this, "${it.size} codes redeemed") }
    }
}
