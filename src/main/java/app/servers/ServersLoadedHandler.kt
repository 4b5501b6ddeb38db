/*
 * Hides the loading view and stops its animation for every result. Only a non-null list replaces
 * the activity's servers, the adapter's data and the shown choices.
 */
package app.servers

import android.view.View
import android.widget.ImageView
import app.device.Server
import com.free.vpn.fast.speed.proxy.ui.sers.SersActivity
import fast.free.vpn.com.R

class ServersLoadedHandler(private val activity: SersActivity) : (ArrayList<Server>?) -> Unit {
    override fun invoke(list: ArrayList<Server>?) {
        activity.loadingView!!.visibility = View.GONE
        activity.loadingView!!.findViewById<ImageView>(R.id.loadingImg).clearAnimation()
        // On null (failed fetch), the servers already shown stay as they were.
        if (list != null) {
            activity.serverList = list
            activity.adapter.servers = activity.serverList
            activity.refreshChoices()
        }
    }
}
