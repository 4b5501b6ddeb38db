/*
 * Mutable device record; version and model are read from Build at construction, and other fields
 * stay empty or zero until assigned.
 */
package app.device

import android.os.Build
import java.util.Locale

class DeviceProfile() {
    //android
    var system = "android"
    var systemVersion = Build.VERSION.RELEASE
    var appId = ""
    var appName = ""
    //device id
    var deviceId = ""
    //ad id
    var adId = ""
    var limitAdTracking = 0
    var model = Build.MODEL
    var locale = Locale.getDefault()
    var buildTag = ""
    var timestamp = 0L
}
