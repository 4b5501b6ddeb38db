package app.analytics

import ads.interstitial.BaseAd
import app.device.ApiUrls
import app.device.ReportPayload
import app.device.SessionState
import app.net.NetHelper
import org.json.JSONObject

/**
 * App events. Each event is sent with the device report to [ApiUrls.eventUrl].
 */
object Analytics {
    val instance: Analytics get() = this

    /**
     * The client's address and country; every ad reads both when it is built.
     */
    var connectIp: String? = null
    var connectNation: String? = null

    fun logEvent(name: String, builder: HashMap<String, String>.() -> Unit) {
        val params = HashMap<String, String>().apply(builder)
        val event = JSONObject().put("name", name).put("detail", JSONObject(params))
        NetHelper.getAsync(ApiUrls.eventUrl, body = ReportPayload(event).toJson(), callback = null)
    }

    fun logAdEvent(ad: BaseAd, name: String, key: String) {
        logEvent(name) {
            put("key", key)
            put("afr", ad.position.name)
            put("aid", ad.config?.id ?: "")
        }
    }

    fun recordIpCountry(code: String) {
        connectNation = code
        connectIp = SessionState.ip
    }
}
