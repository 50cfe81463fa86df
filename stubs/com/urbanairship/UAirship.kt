/*
 * Stand-in for the outside marketing service's push SDK (com.urbanairship.android:urbanairship-core,
 * which Maven Central does not serve here): no service is reached and no push arrives; the SDK keeps
 * what the app sets. Classes and members carry the names the app calls; the others have plain names.
 */
package com.urbanairship

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

/** The SDK, there once [O] (take-off) has run. */
class UAirship private constructor(application: Application, options: AirshipConfigOptions) {
    private val privacyManager = f_2(options.enabledFeatures)
    private val pushManager = PushManager(application)
    private val contact = Contact()

    /** The privacy manager. */
    fun z(): f_2 = privacyManager

    /** The push manager. */
    fun A(): PushManager = pushManager

    /** The contact. */
    fun o(): Contact = contact

    companion object {
        private var shared: UAirship? = null

        /** The SDK after take-off. */
        @JvmStatic
        fun N(): UAirship = checkNotNull(shared) { "The SDK has not taken off" }

        /** Take-off: sets the SDK up with [options], then hands it to [ready]. */
        @JvmStatic
        fun O(application: Application, options: AirshipConfigOptions, ready: (UAirship) -> Unit) {
            ready(UAirship(application, options).also { shared = it })
        }
    }
}

/** The privacy manager: which of the SDK's features are enabled. */
class f_2 internal constructor(private var enabled: Int) {
    /** Enables [features]. */
    fun d(vararg features: c_2) {
        enabled = enabled or features.bits()
    }

    /** Disables [features]. */
    fun c(vararg features: c_2) {
        enabled = enabled and features.bits().inv()
    }

    /** Whether all of [features] are enabled. */
    fun k(vararg features: c_2): Boolean = (enabled and features.bits()) == features.bits()

    /** A feature, one bit of the enabled set; [B] is none. */
    class c_2 private constructor(internal val bit: Int) {
        companion object {
            @JvmField val B = c_2(0)
            @JvmField val c = c_2(1)
            @JvmField val d = c_2(2) // the message center
            @JvmField val e = c_2(4) // push
            @JvmField val f = c_2(8) // analytics
            @JvmField val y = c_2(16)
            @JvmField val z = c_2(32) // the contact (named user)
        }
    }
}

internal fun Array<out f_2.c_2>.bits(): Int = fold(0) { bits, feature -> bits or feature.bit }

/** The SDK's config. */
class AirshipConfigOptions private constructor(val values: Map<String, Any>, val enabledFeatures: Int) {
    class Builder {
        private val values = mutableMapOf<String, Any>()
        private var enabledFeatures = 0

        fun g0(key: String) = put("developmentAppKey", key)
        fun h0(secret: String) = put("developmentAppSecret", secret)
        fun v0(key: String) = put("productionAppKey", key)
        fun w0(secret: String) = put("productionAppSecret", secret)
        fun n0(inProduction: Boolean) = put("inProduction", inProduction)
        fun t0(icon: Int) = put("notificationIcon", icon)
        fun r0(accentColor: Int) = put("notificationAccentColor", accentColor)
        fun s0(channel: String) = put("notificationChannel", channel)
        fun U(analyticsEnabled: Boolean) = put("analyticsEnabled", analyticsEnabled)
        fun B0(site: String) = put("site", site)
        fun C0(urlAllowList: Array<String>) = put("urlAllowList", urlAllowList.toList())
        fun p0(flag: Boolean) = put("p0", flag)

        /** The features enabled at take-off. */
        fun k0(vararg features: f_2.c_2) = apply { enabledFeatures = features.bits() }

        fun build() = AirshipConfigOptions(values.toMap(), enabledFeatures)

        private fun put(name: String, value: Any) = apply { values[name] = value }
    }
}

/** The push manager: whether the user's notifications are on, and the notification channels. */
class PushManager internal constructor(application: Application) {
    private val channels = ChannelRegistry(application)

    var userNotificationsEnabled = false
        private set

    /** Turns the user's notifications on or off. */
    fun Z(enabled: Boolean) {
        userNotificationsEnabled = enabled
    }

    /** The notification channel registry. */
    fun B(): ChannelRegistry = channels
}

/** Creates notification channels on the device. */
class ChannelRegistry internal constructor(private val application: Application) {
    fun d(channel: qg.f_2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.getSystemService(NotificationManager::class.java)!!
                .createNotificationChannel(NotificationChannel(channel.id, channel.name, channel.importance))
        }
    }
}

/** The contact the SDK's data is kept under: a named user, or none. */
class Contact internal constructor() {
    var namedUser: String? = null
        private set

    /** Names the contact [namedUser]. */
    fun I(namedUser: String) {
        this.namedUser = namedUser
    }

    /** Resets the contact to no named user. */
    fun K() {
        namedUser = null
    }
}
