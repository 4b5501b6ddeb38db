// Stand-in for the VPN core library's environment check. What it really does: the environment
// counts as ready once the core's key-value store holds "envReady" = 1, which ConfigLoader
// writes.
package vpn.core.env

import modules.vpn.core.prefs.Preferences

object EnvChecker {
    const val KEY_READY = "envReady"

    fun isReady(): Boolean = Preferences.store.getLong(KEY_READY, 0) == 1L
}
