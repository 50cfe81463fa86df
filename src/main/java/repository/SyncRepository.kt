package repository

import network.NetworkClient
import services.Cache
import storage.LocalStorage
import java.time.Instant

/** A code the user redeemed, and when. */
data class RedeemedCode(val code: String, val redeemedAt: Instant)

/** The codes each user redeemed, kept in memory while the app runs. */
class CacheRepository(private val network: NetworkClient, private val cache: Cache) {
    @Suppress("UNCHECKED_CAST")
    fun codes(userId: String) = cache["codes:$userId"] as List<RedeemedCode>?

    fun save(userId: String, codes: List<RedeemedCode>) {
        cache["codes:$userId"] = codes
    }
}

/** The codes each user redeemed, kept on the device: one line each, the code and the time. */
class StorageRepository(private val network: NetworkClient, private val storage: LocalStorage) {
    fun codes(userId: String) = storage.get("codes:$userId").orEmpty().lines().filter { it.isNotEmpty() }
        .map { RedeemedCode(it.substringBeforeLast(' '), Instant.parse(it.substringAfterLast(' '))) }

    fun save(userId: String, codes: List<RedeemedCode>) =
        storage.put("codes:$userId", codes.joinToString("\n") { "${it.code} ${it.redeemedAt}" })
}

/** The codes each user redeemed: from memory, else from the device; a new one goes to both. */
class SyncRepository(private val cache: CacheRepository, private val storage: StorageRepository) {
    fun codes(userId: String): List<RedeemedCode> = cache.codes(userId) ?: storage.codes(userId).also { cache.save(userId, it) }

    fun add(userId: String, code: RedeemedCode) {
        val codes = codes(userId) + code
        storage.save(userId, codes)
        cache.save(userId, codes)
    }
}
