/*
 * Fetches the advertising ID from Play services into DeviceProfile and CountryState, and records
 * limit-ad-tracking as 1 or 0.
 */
package app.device

import android.content.Context
import app.util.CountryState
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AdIdFetcher(
    private val deviceProfile: DeviceProfile,
    private val context: Context
) : Runnable {

    override fun run() {
        // Exceptions are swallowed, so fields assigned before a failure keep their new values.
        try {
            deviceProfile.adId = AdvertisingIdClient.getAdvertisingIdInfo(context).id
            CountryState.adId = deviceProfile.adId
            deviceProfile.limitAdTracking =
                if (AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled) 1 else 0
        } catch (e: Exception) {
        }
    }
}
