/*
 * Reads app and device identifiers from the application context when constructed. countryCode is
 * loaded from MMKV; when no value is stored under that key, it gets a fresh random UUID string.
 */
package app.client.info

import android.provider.Settings
import app.util.MmkvStore
import com.free.vpn.fast.speed.proxy.FreeApp
import java.util.UUID

class ClientInfo() {

    companion object {
        const val COUNTRY_CODE = "countryCode"
    }

    val packageName = FreeApp.context.packageName

    //版本名
    val versionName = FreeApp.context
        .packageManager.getPackageInfo(FreeApp.context.packageName, 0).versionName

    //当前代理国家短码
    var countryCode =
        MmkvStore.get(COUNTRY_CODE, UUID.randomUUID().toString())

    val androidId = Settings.System.getString(
        FreeApp.context.contentResolver,
        Settings.Secure.ANDROID_ID
    )

}
