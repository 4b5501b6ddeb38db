package app.net

import app.client.info.ClientInfo
import app.net.request.callback.NetCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.Request

/** Entry points for the app's requests; every URL gets the common query from [config]. */
object NetHelper {
    val instance: NetHelper get() = this

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var config: ClientInfo? = null

    /**
     * url + "?" + the common query (pn = package name, vn = version name, cc = country code,
     * ai = android id; left out while [config] is null) + [addParams], appended as it is.
     */
    fun buildUrl(url: String, addParams: String): String {
        val common = config?.let {
            "pn=${it.packageName ?: ""}&vn=${it.versionName ?: ""}" +
                "&cc=${it.countryCode ?: ""}&ai=${it.androidId ?: ""}"
        } ?: ""
        val query = if (common.isEmpty()) addParams.removePrefix("&") else common + addParams
        return "$url?$query"
    }

    fun config(callback: NetCallback?): NetCallbackWrapper = NetCallbackWrapper(callback, true)

    /** GET url with [body] appended to the query, certificate check flag off. */
    fun getAsync(url: String, body: String, callback: NetCallback?) {
        NotVerifyGetTask(url, body, callback).executeAsync()
    }

    fun get(url: String, addParams: String, callback: NetCallback?) {
        val client = HttpClient.instance
        client.enqueue(client.buildRequest(buildUrl(url, addParams)).build(), true, config(callback))
    }

    fun request(url: String, addParams: String, callback: NetCallback?) = get(url, addParams, callback)

    /** POSTs [data] as it is. */
    fun post(url: String, addParams: String, data: String, callback: NetCallback?) {
        PostPlainTask(url, addParams, data, callback).run()
    }

    fun post(request: Request, callback: NetCallback?) {
        PostCustomTask(request, callback).run()
    }

    /** POSTs [info] encoded by PostTask. */
    fun sendInfo(url: String, info: String, callback: NetCallback?) {
        PostTask(url, "", info, callback).run()
    }
}
