/*
 * Asks the access API for servers for the selected region, logs the outcome to analytics, and
 * parses a successful reply into server configs that ServerListHandler pings. It runs inside the
 * timeout scope launched by ConnectWaitCoroutine and reaches the view model through its owner
 * chain. Failures set status Failed or Limit here directly.
 */
package com.free.vpn.fast.speed.proxy.ui.main

import com.free.vpn.fast.speed.proxy.ui.main.FastFreeVPNViewModel.Status
import app.device.ApiUrls
import app.device.Server
import app.device.ServerConfig
import ui.main.connect.AccessCallback
import app.vpn.connection.ConnectionInfo
import app.analytics.Analytics
import app.net.NetHelper
import app.util.UtilProvider
import org.json.JSONArray
import kotlinx.coroutines.suspendCancellableCoroutine

class ConnectRequestJob(val owner: ConnectWaitCoroutine) {
    suspend fun run() {
        val viewModel = owner.owner.viewModel
        // Only a non-default server adds a query fragment, so code X becomes "&mt=X" and the
        // default code sends an empty string.
        val select = viewModel.server.let { server ->
            if (server.code != Server.Default_Code) "&mt=" + server.code else ""
        }
        // Suspends until AccessCallback resumes the continuation; cancelling the enclosing timeout
        // scope also cancels this wait.
        val info = suspendCancellableCoroutine<ConnectionInfo> { cont ->
            NetHelper.instance.getAsync(ApiUrls.accessUrl, select, AccessCallback(cont))
        }
        // Success needs both code 200 and api code 100; api code 630 alone maps to Limit below.
        if (info.code == 200 && info.apiCode == 100) {
            Analytics.instance.logEvent("connectATrue") {
                put("source", "T")
                val code = viewModel.server.code
                put("type", if (code == Server.Default_Code) "fastfree" else code)
            }
            val list: MutableList<ServerConfig> = ArrayList()
            // Parse errors are swallowed, so a malformed array keeps the entries added before the
            // failure, and an empty result counts as failure below.
            try {
                val array = JSONArray(info.data)
                val length = array.length()
                for (i in 0 until length) {
                    val `object` = array.getJSONObject(i)
                    val ip = `object`.optString("ip")
                    val password = `object`.optString("mk")
                    val method = `object`.optString("mh")
                    val port = `object`.optInt("hc")
                    val countryName = `object`.optString("ttp")
                    val nationalTag = `object`.optString("ctqg")
                    list.add(ServerConfig(ip, password, method, port, countryName, nationalTag))
                }
            } catch (e: Exception) {
            } catch (ignore: Throwable) {
            }
            if (list.isEmpty()) {
                Analytics.instance.logEvent("connectFalse", SourceTypeParamsFiller(this@ConnectRequestJob))
                viewModel.setStatus(Status.Failed)
            } else {
                // The final status, Prepared or Failed, is set later by ServerListHandler once
                // pinging reports back.
                UtilProvider.pingServDatas(list, 2, ServerListHandler(this@ConnectRequestJob))
            }
        } else {
            with(Analytics.instance) {
                logEvent("connectAFalse") {
                    put("source", "T")
                    val code = viewModel.server.code
                    put("type", if (code == Server.Default_Code) "fastfree" else code)
                }
                logEvent("connectFalse") {
                    put("source", "T")
                    val code = viewModel.server.code
                    put("type", if (code == Server.Default_Code) "fastfree" else code)
                }
            }
            viewModel.setStatus(if (info.apiCode == 630) Status.Limit else Status.Failed)
        }
    }
}
