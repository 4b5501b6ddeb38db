/*
 * Reads the device and app details once, at construction, and holds the observable status and hint
 * texts for the feedback form.
 */
package ui.feedback.device

import android.os.Build
import android.provider.Settings
import androidx.databinding.ObservableField
import com.free.vpn.fast.speed.proxy.FreeApp
import java.util.Locale

class DeviceInfo {

    val androidId: String = Settings.System.getString(FreeApp.context.contentResolver, Settings.Secure.ANDROID_ID)

    val language: String = Locale.getDefault().language

    val osVersion: String = Build.VERSION.RELEASE

    val appVersion: String = FreeApp.context.run {
        packageManager.getPackageInfo(packageName, 0).versionName
    }

    val deviceModel: String = Build.MODEL

    val countryCode: String = Locale.getDefault().country

    val emailPattern = "[a-zA-Z0-9._-]+@[a-z0-9]+\\.+[a-z]+".toRegex()

    val statusText = ObservableField("")

    val hintText = ObservableField("")
}
