package tos

import app.api.service.ApiService
import app.api.service.RideCreationResult
import app.res.R
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxMaybe
import notifications.Notification
import storage.DataModule
import text.ErrorMessage

/** The prompt to accept the terms of service, while the user has not. */
interface TosNotAcceptedDelegate {
    fun tosNotAccepted(): Observable<Notification>
}

object Feature {
    fun component(): TosNotAcceptedDelegate = TermsCheck(DataModule.get().apiService())
}

/** Asks the backend once whether the user has accepted the terms; if not, prompts with a link to them. */
private class TermsCheck(api: ApiService) : TosNotAcceptedDelegate {
    private val prompt = rxMaybe(Dispatchers.IO) {
        (api.getCurrentUser() as? RideCreationResult.Success)?.value?.takeUnless { it.termsAccepted }
            ?.let { (api.getLegalDocuments() as? RideCreationResult.Success)?.value?.termsOfServiceUrl }
    }.map { terms ->
        Notification(Notification.NotificationLevel.WARNING, ErrorMessage.fromRes(R.string.tos_not_accepted), Notification.Action.LinkAction(terms))
    }.toObservable().cache()

    override fun tosNotAccepted(): Observable<Notification> = prompt
}
