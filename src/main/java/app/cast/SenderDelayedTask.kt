/*
 * Acts as one of four suspend blocks chosen by kind, and casts arg to the type that block needs.
 * An arg of the wrong type fails the cast at run time.
 */
package app.cast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.mapLatest

class SenderDelayedTask(
    private val kind: Int,
    private val arg: Any?,
) : suspend CoroutineScope.() -> Unit {
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // wait briefly when a source is present
                val current = arg as ImageSource?
                if (current != null) {
                    // A null source skips the pause, and the block finishes at once.
                    delay(500)
                }
            }
            1 -> {
                // run the action after 3 seconds
                delay(3000)
                (arg as () -> Unit).invoke()
            }
            2 -> {
                // reset the flag after 5 seconds
                val state = arg as MutableState<Boolean>
                // A flag that is already false returns at once instead of waiting five seconds to
                // clear it.
                if (!state.value) return
                delay(5000)
                state.value = false
            }
            else -> {
                // follow the state's snapshot changes
                val r = arg as SenderState
                // Runs until the scope is cancelled and mirrors each snapshot change: CONNECTED
                // sets isConnected to true, and any other state sets it to false.
                snapshotFlow { r.connectionState }
                    .mapLatest { state -> state == SignalingState.ConnectionState.CONNECTED }
                    .collect { connected -> r.isConnected = connected }
            }
        }
    }
}
