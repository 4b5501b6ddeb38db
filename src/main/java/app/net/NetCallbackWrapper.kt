package app.net

import app.net.request.callback.NetCallback
import app.net.request.callback.ProxyNetCallBack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Hands an HTTP 200 body to ProxyNetCallBack.parseResponse (the success envelope); another HTTP
 * code or an I/O failure goes to onError.
 */
class NetCallbackWrapper(private val callback: NetCallback?, val verify: Boolean) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        ProxyNetCallBack(callback).onError(0, -1, e.message ?: "", "")
    }

    override fun onResponse(call: Call, response: Response) {
        val body = try {
            response.use { it.body?.string() ?: "" }
        } catch (e: IOException) {
            onFailure(call, e)
            return
        }
        if (response.code == 200) {
            ProxyNetCallBack(callback).parseResponse(body)
        } else {
            ProxyNetCallBack(callback).onError(response.code, -1, response.message, body)
        }
    }
}
