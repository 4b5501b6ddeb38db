/*
 * Closes the feedback screen and confirms with a toast when the submit result becomes true; false
 * leaves the screen open.
 */
package ui.feedback

import android.widget.Toast
import androidx.lifecycle.Observer
import com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackActivity

class SubmitResultObserver(private val activity: FeedBackActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            activity.finish()
            Toast.makeText(activity, "Submitted successfully", Toast.LENGTH_SHORT).show()
        }
    }
}
