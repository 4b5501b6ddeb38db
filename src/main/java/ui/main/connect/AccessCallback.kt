package ui.main.connect

import app.analytics.Analytics
import app.net.request.callback.NetCallback
import app.vpn.connection.ConnectionInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes [continuation] with code 200 and the received info on success,
 * or with the failure's code, api code, message and data on error.
 */
internal class AccessCallback(
    private val continuation: CancellableContinuation<ConnectionInfo>,
) : NetCallback {
    override fun onError(code: Int, apiCode: Int, message: String, data: String) {
        Analytics.logEvent("access_failed", FailedEventParams)
        // Each path resumes the continuation. A second resume would throw, so each callback must
        // fire at most once.
        continuation.resume(ConnectionInfo(code, apiCode, message, data))
    }

    override fun onSuccess(info: String) {
        Analytics.logEvent("access_success", SuccessEventParams)
        // Success is reported as code 200, api code 100 and an empty message, with the info in the
        // data slot.
        continuation.resume(ConnectionInfo(200, 100, "", info))
    }

    object FailedEventParams : (HashMap<String, String>) -> Unit {
        override fun invoke(map: HashMap<String, String>) {
            map["type"] = "ssConfig"
        }
    }

    object SuccessEventParams : (HashMap<String, String>) -> Unit {
        override fun invoke(map: HashMap<String, String>) {
            map["type"] = "ssConfig"
        }
    }
}
