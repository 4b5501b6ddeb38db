/*
 * Reduces a network request's outcome to one flag: true on success, false on any error, ignoring
 * the payloads.
 */
package app.servers

import app.net.request.callback.NetCallback

class ResponseCallback(private val callback: (Boolean) -> Unit) : NetCallback {
    override fun onSuccess(info: String) {
        callback(true)
    }

    override fun onError(code: Int, apiCode: Int, message: String, data: String) {
        callback(false)
    }
}
