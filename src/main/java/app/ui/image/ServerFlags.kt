package app.ui.image

import android.widget.ImageView
import fast.free.vpn.com.R

object ServerFlags {
    /**
     * Shows the flag mipmap named after the server ("flag_united_states" for "United States"), or
     * the default flag when there is none.
     */
    fun setFlag(view: ImageView, name: String) {
        val flagName = "flag_" + name.lowercase().replace(' ', '_')
        val id = view.resources.getIdentifier(flagName, "mipmap", view.context.packageName)
        view.setImageResource(if (id != 0) id else R.mipmap.flag_default)
    }
}
