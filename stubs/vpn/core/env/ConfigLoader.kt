// Stand-in for the VPN core library's environment/config loader. What it really does: makes
// sure the core's storage directory (noBackupFilesDir of AppKit.storageContext) exists and then
// marks the environment ready by writing "envReady" = 1 to the core's key-value store, so
// EnvChecker.isReady() turns true. It fetches nothing.
package vpn.core.env

import modules.vpn.core.prefs.Preferences
import vpn.core.AppKit

class ConfigLoader {
    suspend operator fun invoke() {
        AppKit.storageContext.noBackupFilesDir.mkdirs()
        Preferences.store.putLong(EnvChecker.KEY_READY, 1)
    }
}
