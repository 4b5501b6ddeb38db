package ui.main.connect

import android.view.View
import android.view.ViewGroup

/**
 * Kind 0 is the dialog's OK button, which closes the dialog. Kind 1 is the dialog itself, which
 * takes clicks so the screen under it does not get them.
 */
class LimitDialogListener(private val kind: Int, private val root: ViewGroup, private val dialog: View) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            root.removeView(dialog)
        }
    }
}
