package app.util

import app.device.ReportIds
import app.net.request.callback.NetCallback

/**
 * Stores a successful response in [ReportIds] and forwards callbacks to a delegate.
 */
class CallbackWrapper(private val delegate: NetCallback?) : NetCallback {

    override fun onError(code: Int, errCode: Int, message: String, data: String) {
        delegate?.onError(code, errCode, message, data)
    }

    override fun onSuccess(info: String) {
        // The response is stored before the delegate runs, so the delegate can already read it
        // from ReportIds.
        ReportIds.serversResponse = info
        delegate?.onSuccess(info)
    }
}
