/*
 * Turns a fetch's success flag into a server list: on success it loads the servers in the view
 * model's scope and passes them on; on failure it passes null.
 */
package app.servers

import androidx.lifecycle.viewModelScope
import app.device.Server
import com.free.vpn.fast.speed.proxy.ui.sers.SersViewModel
import kotlinx.coroutines.launch

class ServersFetchCallback(private val viewModel: SersViewModel,
                           private val action: (ArrayList<Server>?) -> Unit) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        viewModel.viewModelScope.launch {
            if (success) {
                action(viewModel.loadServers())
            } else {
                action(null)
            }
        }
    }
}
