package app.util

import com.free.vpn.fast.speed.proxy.FreeApp
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Runnable that retrieves the advertising id. Results are returned on the provided callback. The
 * callback receives the id and 1 if ad tracking is limited, else 0; on failure it receives an
 * empty id and 0.
 */
class AdvertisingIdTask(private val callback: (id: String, trackingLimited: Int) -> Unit) : Runnable {
    /**
     * Play services may block here and reject a main-thread call, so run this on a background
     * thread.
     */
    override fun run() {
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(FreeApp.context)
            val id: String = info.id
            val tracking = if (info.isLimitAdTrackingEnabled) 1 else 0
            callback(id, tracking)
        } catch (e: Exception) {
            callback("", 0)
        }
    }
}
