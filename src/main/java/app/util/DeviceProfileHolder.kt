package app.util

import app.device.DeviceProfile

/**
 * Holds a [DeviceProfile] shared across the app.
 */
object DeviceProfileHolder {
    /**
     * Starts as null, so every reader has to handle an unset profile.
     */
    @JvmField
    var deviceProfile: DeviceProfile? = null
}
