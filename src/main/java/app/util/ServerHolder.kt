package app.util

import app.device.DeviceProfile

/**
 * Holds a [DeviceProfile] shared across the app.
 */
object ServerHolder {
    /**
     * Starts as null, so every reader has to handle an unset profile.
     */
    @JvmField
    var cachedServer: DeviceProfile? = null
}
