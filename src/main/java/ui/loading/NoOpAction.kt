/*
 * A second shared do-nothing action that behaves the same as EmptyAction.
 */
package ui.loading

object NoOpAction : () -> Unit {
    override fun invoke() {
        // Noop
    }

}
