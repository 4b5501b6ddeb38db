/*
 * Backs a list view with servers. Each row binds one server through data binding and sets its flag
 * image from the server name. A recycled row view is rebound rather than inflated again.
 */
package app.servers.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import app.device.Server
import app.ui.image.ServerFlags
import com.free.vpn.fast.speed.proxy.databinding.ServItemLayoutBinding
import com.free.vpn.fast.speed.proxy.ui.base.BaseActivity
import fast.free.vpn.com.R

/**
 * Assigning a new list to servers does not by itself tell the list view to redraw.
 */
class ServerListAdapter(var activity: BaseActivity, var servers: List<Server>) : BaseAdapter() {
    override fun getCount(): Int {
        return servers.size
    }

    override fun getItem(position: Int): Any {
        return servers[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they do not follow a server when the list is replaced.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding: ServItemLayoutBinding = if (convertView == null) {
            // Inflated with no parent; the list view attaches the returned root itself.
            DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.serv_item_layout, null, false)
        } else {
            DataBindingUtil.bind(convertView)!!
        }
        val server = servers[position]
        binding.setServer(server)
        ServerFlags.setFlag(binding.flagImg, server.name)
        return binding.root
    }
}
