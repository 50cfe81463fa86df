package app.feature

import banking.SepaRepository
import storage.Storage

/** The user's SEPA accounts from the backend, and the key of the one the user selected, kept in [storage]. */
class FeatureRepository(private val sepaRepository: SepaRepository, private val storage: Storage) {
    suspend fun accounts() = sepaRepository.accounts()

    fun selected(): String? = storage.getString(SELECTED)

    fun select(key: String) = storage.putString(SELECTED, key)

    private companion object {
        const val SELECTED = "sepa.selected"
    }
}
