package ui.main.connect

import com.free.vpn.fast.speed.proxy.ui.main.FastFreeVPNViewModel

/**
 * Resets the [FastFreeVPNViewModel.isLoading] state and loads `nation_list`.
 */
class NationListReset(
    private val viewModel: FastFreeVPNViewModel,
) : () -> Unit {
    /**
     * Clears the loading flag before, not after, requesting the nation list.
     */
    override fun invoke() {
        viewModel.isLoading = false
        viewModel.connectWith("nation_list")
    }
}
