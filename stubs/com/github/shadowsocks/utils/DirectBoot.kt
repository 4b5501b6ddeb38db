// Stand-in for the VPN core's direct-boot helper (shrunk name: DirectBoot.a()). What it really
// does: snapshots the profile selected in the core's store ("profileId") as JSON into the file
// "directBootProfile" in AppKit.storageContext.noBackupFilesDir, so it is readable before the
// user unlocks; with no such profile the file is deleted.
package com.github.shadowsocks.utils

import modules.vpn.core.prefs.Preferences
import modules.vpn.core.profile.ProfileStore
import org.json.JSONObject
import vpn.core.AppKit
import java.io.File

object DirectBoot {
    fun a() {
        val file = File(AppKit.storageContext.noBackupFilesDir, "directBootProfile")
        val profile = ProfileStore.getById(Preferences.store.getLong("profileId", 0))
        if (profile == null) { file.delete(); return }
        file.parentFile?.mkdirs()
        file.writeText(JSONObject().put("id", profile.id).put("host", profile.host)
            .put("method", profile.method).put("password", profile.password)
            .put("remotePort", profile.remotePort).put("name", profile.name).toString())
    }
}
