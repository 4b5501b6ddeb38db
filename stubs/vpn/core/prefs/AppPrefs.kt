// Stand-in for the VPN core library's preference surface. What it really does: checks whether
// the device uses per-user (file-based) encryption, i.e. supports direct boot; reads the
// "adConfigLoader" flag from the core's key-value store; and exposes that store, which is the
// same object as modules.vpn.core.prefs.Preferences.store (a Room table, see KeyValueStore).
package vpn.core.prefs

import android.app.admin.DevicePolicyManager
import android.os.Build
import modules.vpn.core.prefs.KeyValueStore
import modules.vpn.core.prefs.Preferences
import vpn.core.AppKit

object AppPrefs {
    val prefs: KeyValueStore
        get() = Preferences.store

    fun isDirectBootSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            AppKit.app.getSystemService(DevicePolicyManager::class.java)?.storageEncryptionStatus ==
            DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER

    fun hasAdConfigLoader(): Boolean = prefs.getBoolean("adConfigLoader", false)
}
