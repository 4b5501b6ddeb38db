// Stand-in for the start surface of the embedded VPN core library: the app object, its
// configuration and the storage context the core keeps its files and database in. What it
// really does: holds the Application and AppConfig set in Application.onCreate, returns the
// device-protected storage context of the app on API 24+ (the app itself below that), and
// reads the app's own PackageInfo from the PackageManager.
package vpn.core

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

object AppKit {
    lateinit var app: Application
    lateinit var config: AppConfig

    /** Device-protected storage on API 24+, so the core's files are usable before unlock. */
    val storageContext: Context
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            app.createDeviceProtectedStorageContext()
        } else {
            app
        }

    fun packageInfo(): PackageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
}
