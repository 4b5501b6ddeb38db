/*
 * Receives the pinged server list and drops entries with a ping time of 5000. If the view model's
 * connect job is still active, it either marks the attempt Failed or saves the first remaining
 * server as the VPN profile and marks it Prepared. TryConnectCoroutine checks for Prepared before
 * calling VpnManager.connect.
 */
package com.free.vpn.fast.speed.proxy.ui.main

import com.free.vpn.fast.speed.proxy.ui.main.FastFreeVPNViewModel.Status
import app.device.ApiUrls
import app.device.Server
import app.device.ServerConfig
import app.analytics.Analytics
import modules.vpn.core.prefs.Preferences
import modules.vpn.core.profile.Profile
import modules.vpn.core.profile.ProfileStore

class ServerListHandler(val owner: ConnectRequestJob) : (List<ServerConfig>) -> Unit {
    override fun invoke(dealedList: List<ServerConfig>) {
        // filter 5000
        val list = dealedList.filter { server -> server.pingTime != 5000 }.toMutableList()
        val connectJob = owner.owner.owner.viewModel.connectJob
        // A result that arrives after the connect job has ended is dropped and leaves status
        // unchanged.
        if (connectJob != null && connectJob.isActive) {
            val viewModel = owner.owner.owner.viewModel
            if (list.isEmpty()) {
                Analytics.instance.logEvent("connectFalse") {
                    put("source", "T")
                    val code = viewModel.server.code
                    put("type", if (code == Server.Default_Code) "fastfree" else code)
                }
                viewModel.setStatus(Status.Failed)
            } else {
                Analytics.instance.logEvent("connectTTrue") {
                    val code = viewModel.server.code
                    put("type", if (code == Server.Default_Code) "fastfree" else code)
                }
                // select which server
                val config = list.first().also {
                    viewModel.selectedServer = it
                    ApiUrls.baseUrl = it.ip
                }
                val profile = Profile().apply {
                    host = config.ip
                    method = config.method
                    password = config.pw
                    remotePort = config.port
                    name = config.cName
                }
                ProfileStore.save(profile)
                // If the saved profile cannot be read back, a blank profile is saved and its id is
                // stored instead.
                val savedProfile = ProfileStore.getById(profile.id) ?: Profile().apply {
                    ProfileStore.save(this)
                }
                Preferences.store.putLong("profileId", savedProfile.id)
                viewModel.setStatus(Status.Prepared)
            }
        }
    }
}
