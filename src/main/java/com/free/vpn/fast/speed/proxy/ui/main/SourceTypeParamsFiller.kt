/*
 * Adds source N and the server code, or fastfree for the default server, to the empty-list
 * connectFalse event.
 */
package com.free.vpn.fast.speed.proxy.ui.main

import app.device.Server

class SourceTypeParamsFiller(val owner: ConnectRequestJob) : (HashMap<String, String>) -> Unit {
    override fun invoke(receiver: HashMap<String, String>) {
        receiver.put("source", "N")
        val code = owner.owner.owner.viewModel.server.code
        receiver.put("type", if (code == Server.Default_Code) "fastfree" else code)
    }
}
