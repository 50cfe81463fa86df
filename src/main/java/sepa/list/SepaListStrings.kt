/*
 * String resource ids for the SEPA list's title, its mandate mail and its delete confirmation.
 */
package sepa.list

import app.res.R

internal object SepaListStrings {
    const val title = R.string.sepa_list_title
    const val emailTitle = R.string.sepa_list_email_title
    const val emailText = R.string.sepa_list_email_text
    const val deleteTitle = R.string.sepa_list_delete_title
    const val deleteMessage = R.string.sepa_list_delete_message
}
