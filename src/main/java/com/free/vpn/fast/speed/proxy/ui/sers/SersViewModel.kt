/*
 * Supplies the server list screen's data. loadServers parses the cached server response into
 * Server entries, and loadConfigs requests the list URL, routing the reply through
 * ResponseCallback and ServersFetchCallback to the given handler.
 */
package com.free.vpn.fast.speed.proxy.ui.sers

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import app.device.ApiUrls
import app.device.ReportIds
import app.device.Server
import app.net.NetHelper
import app.servers.ResponseCallback
import app.servers.ServersFetchCallback
import app.servers.ServersLoadedHandler
import app.servers.ServersStub
import app.util.CallbackWrapper
import org.json.JSONObject

class SersViewModel : ViewModel(), LifecycleObserver {
    val serversStub = ServersStub()

    fun loadServers(): ArrayList<Server> {
        val serverMemo = ReportIds.serversResponse
        if (serverMemo.isEmpty()) {
            val server: Server = Server()
            val list = arrayListOf(server)
            return list
        }
        // The default Server always stays first, so the list never has fewer than one entry; e.g.
        // a cache with two items under mp yields three entries.
        var list = arrayListOf(Server())
        try {
            val response = JSONObject(serverMemo)
            val servers = response.getJSONArray("mp")
            val n = servers.length()
            for (i in 0 until n) {
                val item = servers.getJSONObject(i)
                val tpItem = item.optJSONArray("tp")
                val tqg = item.optString("tqg")
                val ctqg = item.optString("ctqg")
                // Only the first element of tp is read; a missing tp leaves ttp empty, but an
                // empty tp array throws here.
                val ttpArr = tpItem?.getJSONObject(0)
                val ttp = ttpArr?.optString("ttp") ?: "";
                list.add(Server(tqg, ctqg, ttp));
            }
        } catch (e: Exception) {
            // Any parse error discards items added so far and returns just the default entry.
            list = arrayListOf(Server())
        }
        return list
    }

    fun loadConfigs(action: ServersLoadedHandler) {
        val config = ServersFetchCallback(this, action)
        val urls = ApiUrls.listUrl
        NetHelper.request(urls, "", CallbackWrapper(ResponseCallback(config)))
    }
}
