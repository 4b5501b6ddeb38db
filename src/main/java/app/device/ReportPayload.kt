/*
 * Builds a JSON report string: ff1 holds the package and version name, ff2 holds system and device
 * fields, ff3 holds the caller's value, and ctime holds the creation time.
 */
package app.device

import android.os.Build
import android.provider.Settings
import com.free.vpn.fast.speed.proxy.FreeApp
import org.json.JSONObject
import java.util.Locale

class ReportPayload(val ff3: Any) {
    /**
     * Set when the object is constructed, not when toJson runs, so ctime reflects creation time
     * unless this is reassigned.
     */
    var created_at = System.currentTimeMillis()

    /**
     * ReportIds is read at call time, so IDs set after construction but before this call are
     * included.
     */
    fun toJson(): String {
        val root = JSONObject()
        val device = JSONObject()
        device.put("pkg", FreeApp.context.packageName)
        device.put(
            "apv",
            FreeApp.context.packageManager.getPackageInfo(FreeApp.context.packageName, 0).versionName
        )
        root.put("ff1", device)
        val system = JSONObject()
        system.put("sys", "android")
        system.put("sysv", Build.VERSION.RELEASE)
        system.put(
            "dev_id",
            Settings.System.getString(
                FreeApp.context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        )
        system.put("a_id", "")
        system.put("rd_id", ReportIds.rdId)
        system.put("lat", ReportIds.adLimit)
        system.put("model", Build.MODEL)
        system.put("locale", Locale.getDefault())
        system.put("build", "Build/" + Build.ID)
        root.put("ff2", system)
        root.put("ff3", ff3)
        root.put("ctime", created_at)
        return root.toString()
    }
}
