/*
 * Posts data unchanged to the URL built from url and addParams, handing HttpClient the callback as
 * adapted by NetHelper's config.
 */
package app.net

import app.net.request.callback.NetCallback

class PostPlainTask(private val url: String,private val addParams: String, private val data: String, private val callback: NetCallback?) {
    fun run(){
        val httpClient = HttpClient.instance;
        var query = NetHelper.instance.buildUrl(url, addParams);
        httpClient.postAsync(query, data, NetHelper.instance.config(callback));
    }
}
