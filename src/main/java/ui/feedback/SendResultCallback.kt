/*
 * Maps the result of the feedback send request to a success flag and a message.
 */
package ui.feedback

import app.net.request.callback.NetCallback

class SendResultCallback(private val callback: (Boolean, String) -> Unit) : NetCallback {

    override fun onError(
        type: Int,
        code: Int,
        message: String,
        data: String
    ) {
        // An error with code 0 still counts as sent; any other code reports failure.
        if (code != 0) {
            callback(false, "Send failed,please try again.")
        } else {
            this.callback(true, "Send succeed")
        }
    }

    override fun onSuccess(info: String) {
        callback(true, "Send succeed")
    }
}
