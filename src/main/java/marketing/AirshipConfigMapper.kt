/*
 * Turns an AirshipConfiguration into the SDK's AirshipConfigOptions by passing its keys, secrets,
 * production flag, notification values and analytics flag to the options builder, then adding a
 * fixed set of further builder settings.
 */
package marketing

import com.urbanairship.AirshipConfigOptions

internal fun AirshipConfiguration.toAirshipConfigOptions(): AirshipConfigOptions =
  AirshipConfigOptions
    .Builder()
    .g0(developmentKey)
    .h0(developmentSecret)
    .v0(productionKey)
    .w0(productionSecret)
    .n0(inProduction)
    .t0(notificationIcon)
    .r0(notificationAccentColor)
    .s0(notificationChannelName)
    .U(analyticsEnabled)
    .B0("EU")
    .C0(arrayOf("*"))
    .p0(false)
    .k0(com.urbanairship.f_2.c_2.B)
    .build()
