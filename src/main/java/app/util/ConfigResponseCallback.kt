package app.util

import app.analytics.Analytics
import app.client.info.ClientInfo
import app.device.SessionState
import app.net.NetHelper
import app.net.request.callback.NetCallback
import org.json.JSONObject

/**
 * Reads the country code and IP from a config response, stores the country code, and forwards
 * the response to the delegate.
 */
class ConfigResponseCallback(private val delegate: NetCallback?) : NetCallback {

    override fun onError(code: Int, errCode: Int, message: String, data: String) {
        delegate?.onError(code, errCode, message, data)
    }

    override fun onSuccess(info: String) {
        // optString yields an empty string for a missing key, so an absent field clears the stored
        // value instead of throwing.
        try {
            val json = JSONObject(info)
            SessionState.countryCode = json.optString("ctqg")
            SessionState.ip = json.optString("ip")
        } catch (e: Exception) {
            // malformed responses are ignored; the stored values are still used below
        } finally {
            // This block runs even when parsing throws; an empty token skips the config but is
            // still stored under countryCode.
            if (SessionState.countryCode.isNotEmpty()) {
                NetHelper.config?.countryCode = SessionState.countryCode
            }
            MmkvStore.put(ClientInfo.COUNTRY_CODE, SessionState.countryCode)
            // The delegate receives the unparsed response, even when it was not valid JSON.
            delegate?.onSuccess(info)
            Analytics.recordIpCountry(SessionState.countryCode)
        }
    }
}
