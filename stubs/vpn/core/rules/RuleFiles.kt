// Stand-in for the VPN core library's rule-file locator. What it really does: names a file in
// the given context's noBackupFilesDir (by default the core's storage context). It neither
// creates nor reads the file.
package vpn.core.rules

import android.content.Context
import vpn.core.AppKit
import java.io.File

object RuleFiles {
    fun file(name: String, context: Context = AppKit.storageContext): File =
        File(context.noBackupFilesDir, name)
}
