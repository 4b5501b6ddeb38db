/*
 * Runs the same action whether the request succeeds or fails, and ignores the error details and
 * the response.
 */
package ui.loading

import app.net.request.callback.NetCallback

class ContinueCallback(private val callback: () -> Unit) : NetCallback {

    override fun onError(
        type: Int,
        code: Int,
        message: String,
        data: String
    ) {
        this.callback()
    }

    override fun onSuccess(info: String) {
        this.callback()
    }
}
