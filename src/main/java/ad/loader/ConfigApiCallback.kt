/*
 * Handles the ad-config network response, logging an analytics event on both paths. On success
 * blackListState becomes 1 and is stored, then the first element of the JSON array is applied
 * through AdManager.applyConfig before being cached, so a config that fails to parse or apply is
 * never saved. On error, only status 200 with api code 1988 sets the state to 2, stores it and
 * clears the cached config.
 */
package ad.loader

import app.analytics.Analytics
import app.device.ClickLimiter
import app.net.request.callback.NetCallback
import app.util.MmkvStore
import org.json.JSONArray

class ConfigApiCallback : NetCallback {
    override fun onError(statusCode: Int, apiCode: Int, message: String, data: String) {
        Analytics.logEvent("access_failed") { put("type", "adConfig") }
        if (statusCode == 200 && apiCode == 1988) {
            ClickLimiter.blackListState = 2
            MmkvStore.put("userInBlackList", ClickLimiter.blackListState)
            MmkvStore.put("savedAdConfig", "")
        }
    }

    override fun onSuccess(info: String) {
        Analytics.logEvent("access_success") {
            put("type", "adConfig")
        }
        ClickLimiter.blackListState = 1
        MmkvStore.put("userInBlackList", ClickLimiter.blackListState)
        try {
            val objArr = JSONArray(info)
            val saveContent = objArr.get(0).toString()
            AdManager.applyConfig(saveContent)
            MmkvStore.put("savedAdConfig", saveContent)
        } catch (e: Exception) {
        }
    }
}
