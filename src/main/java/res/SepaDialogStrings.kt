package res

import app.res.R

/** The texts of the SEPA list's dialogs and sheet. */
object SepaDialogStrings {
    const val noEmailClientTitle = R.string.sepa_no_email_client_title
    const val noEmailClientMessage = R.string.sepa_no_email_client_message
    const val close = R.string.payments_close
    const val delete = R.string.sepa_list_delete
    const val cancel = R.string.sepa_cancel
}
