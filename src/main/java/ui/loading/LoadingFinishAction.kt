/*
 * Action that moves the loading activity on to the main screen.
 */
package ui.loading

import com.free.vpn.fast.speed.proxy.ui.loading.LoadingActivity

class LoadingFinishAction(private val activity: LoadingActivity): () -> Unit {

    override fun invoke() {
        activity.enterMain()
    }
}
