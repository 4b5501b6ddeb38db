/*
 * Handles a tap on a server row. Tapping the server that is already selected does nothing; any
 * other row is logged, stored on the activity and shown as chosen.
 */
package app.servers

import android.view.View
import android.widget.AdapterView
import app.analytics.Analytics
import app.vpn.connection.ConnectionState
import com.free.vpn.fast.speed.proxy.ui.sers.SersActivity

class ServerItemClickListener(private val activity: SersActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val choice = activity.serverList[position]
        if (choice.code == activity.selectedChoice.code) return

        Analytics.instance.logEvent("nation_select") {}
        activity.selectedChoice = choice
        activity.refreshChoices()
        // While a connection is connecting or connected, the activity closes at once with false as
        // its result.
        if (ConnectionState.isActive()) {
            activity.finishWithResult(false)
        }
    }
}
