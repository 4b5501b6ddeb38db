/*
 * Keeps the feedback screen's character counter in step with the issue text field.
 */
package ui.feedback

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackActivity
import fast.free.vpn.com.R

class IssueTextWatcher(private val activity: FeedBackActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Reads the length from the issueEdit view, not from the editable argument, and shows it
     * against 500, for example 42/500. Nothing here limits the text itself.
     */
    override fun afterTextChanged(editable: Editable?) {
        activity.findViewById<TextView>(R.id.inputHintText).text = activity.findViewById<EditText>(R.id.issueEdit).text.length.toString() + "/500"
    }
}
