/*
 * Enqueues a caller-built OkHttp Request on the shared HttpClient, passing the optional callback
 * through NetCallbackWrapper.
 */
package app.net

import app.net.request.callback.NetCallback
import okhttp3.Request

class PostCustomTask(private val request: Request, private val callback: NetCallback?) {
    fun run() {
        val httpClient = HttpClient.instance
        httpClient.enqueue(request, false, NetCallbackWrapper(callback, false))
    }
}
