/*
 * Shared action that does nothing, for places that require a callback.
 */
package ui.loading

object EmptyAction : () -> Unit {

    override fun invoke() {
        // Noop
    }

}
