/*
 * Waits 200 ms, then runs the end callback; cancelling the coroutine during the delay skips it.
 */
package ui.main.connect

import kotlinx.coroutines.delay

internal class ConnectingAnimCoroutine(
    private val endCallback: () -> Unit,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        delay(200L)
        endCallback()
    }
}
