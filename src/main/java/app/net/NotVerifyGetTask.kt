/*
 * Builds the request URL from url and addParams through NetHelper, then enqueues a GET on the
 * shared HttpClient with the optional callback wrapped.
 */
package app.net

import app.net.request.callback.NetCallback

class NotVerifyGetTask(private val url: String, private val addParams: String, private val callback: NetCallback?) {
    fun executeAsync(){
        val httpClient = HttpClient.instance
        var query = NetHelper.instance.buildUrl(url,addParams)

        httpClient.enqueue(httpClient.buildRequest(query).build(), false, NetCallbackWrapper(callback, false))
    }
}
