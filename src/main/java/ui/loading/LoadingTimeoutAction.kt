/*
 * Action that enters the main screen through the observer's activity, just as LoadingFinishAction
 * does.
 */
package ui.loading

import com.free.vpn.fast.speed.proxy.ui.loading.LoadingActivity

class LoadingTimeoutAction(private val owner: LoadingActivity.StateObserver) : () -> Unit {

    override fun invoke() {
        owner.activity.enterMain()
    }
}
