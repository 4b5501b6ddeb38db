// Stand-in for the VPN core library's app configuration. What it really does: carries the
// activity class the core should open for the app's main screen; nothing else.
package vpn.core

import android.app.Activity
import kotlin.reflect.KClass

class AppConfig(val mainActivity: KClass<out Activity>)
