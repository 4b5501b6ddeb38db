package app.net

import app.net.request.callback.NetCallback
import h.e0

class PostCustomTask(private val request: e0, private val callback: NetCallback?) {
    fun run() {
        val httpClient = HttpClient.instance
        httpClient.enqueue(request, false, NetCallbackWrapper(callback, false))
    }
}
