/*
 * Receives the send result and publishes it on the feedback view model.
 */
package ui.feedback

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.free.vpn.fast.speed.proxy.FreeApp
import com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackViewModel
import kotlinx.coroutines.launch

class SubmitAction(private val viewModel: FeedBackViewModel) : (Boolean, String) -> Unit {

    override fun invoke(isOk: Boolean, info: String) {
        // Launched on viewModelScope, which runs on the main dispatcher, so the LiveData value can
        // be set whatever thread invokes this. A failure also shows info as a toast.
        viewModel.viewModelScope.launch {
            viewModel.submitResult.value = isOk
            if (isOk.not()) {
                Toast.makeText(FreeApp.context, info, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
