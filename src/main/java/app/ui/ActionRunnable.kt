/*
 * A no-argument callback whose branch is chosen by index. Each branch casts the untyped action and
 * state slots to the types it needs. A mismatch between index and slot contents throws
 * ClassCastException when invoked. The secondary constructor takes the same values with state
 * before action.
 */
package app.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.cast.isScanning
import app.cast.ImageSource
import ui.navigation.MainTab
import app.signaling.DiscoveryListener
import app.signaling.NsdServiceDiscovery

class ActionRunnable(
    private val index: Int,
    private val action: Any?,
    private val state: Any?
) : () -> Unit {

    // Variant that takes the state before the action.
    constructor(index: Int, state: Any?, swapped: Boolean, action: Any?) : this(index, action, state)

    override operator fun invoke() {
        when (index) {
            // Runs the action first and only then switches the page to DashboardState.
            0 -> {
                (action as () -> Unit).invoke()
                (state as MutableState<Any?>).value = DashboardState
            }
            1 -> {
                val holder = action as CastingState?
                val cast = state as MutableState<Any?>
                // A null holder makes the callback return without touching the page state.
                val list = holder?.items ?: return Unit
                cast.value = RemoteControlState(list)
            }
            2 -> {
                val manager = action as NsdServiceDiscovery
                // Android throws IllegalArgumentException if this listener isn't the one discovery
                // was started with.
                manager.nsdManager.stopServiceDiscovery(state as DiscoveryListener)
            }
            3 -> {
                val snapshot = action as SnapshotStateList<Any?>
                val state = state as MutableState<Boolean>
                // The new flag is computed from the same state before it is written. When the
                // result is false, the list is emptied.
                state.value = !isScanning(state)
                if (!state.value) {
                    snapshot.clear()
                }
            }
            4 -> {
                val source1 = state as MutableState<Boolean>
                val source2 = action as MutableState<Boolean>
                // Turns the first flag off before turning the second on.
                source1.value = false
                source2.value = true
            }
            5 -> (action as (ImageSource) -> Unit).invoke(state as ImageSource)
            6 -> {
                val context = state as android.content.Context
                // apply() writes to disk asynchronously, so the callback
                // below may run before the flag is persisted, although reads in memory already see
                // it.
                val prefs = context.getSharedPreferences("pellavia_prefs", android.content.Context.MODE_PRIVATE)
                prefs.edit()
                    .putBoolean("permission_onboarding_completed", true)
                    .apply()
                (action as () -> Unit).invoke()
            }
            // Launches the registered request with the string array in state as its input.
            7 -> (action as ActivityResultLauncher<Array<String>>).launch(state as Array<String>)
            else -> (action as (MainTab) -> Unit).invoke(state as MainTab)
        }
        return Unit
    }
}
