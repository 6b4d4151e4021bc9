/*
 * A one-argument callback that writes to two shared MutableStates, with the branch chosen by
 * index. Branches 0 to 2 and the default branch store the argument and a status. Branch 3 instead
 * treats the argument as a lazy grid scope and fills it with selectable thumbnails, where
 * valueState holds the list and statusState the selected set.
 */
package app.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import app.gallery.MediaThumbnail
import app.model.CastItem

class DeviceListHandler(
    private val valueState: androidx.compose.runtime.MutableState<Any?>,
    private val statusState: androidx.compose.runtime.MutableState<Any?>,
    private val index: Int
) : (Any?) -> Unit {
    override operator fun invoke(arg: Any?) {
        when (index) {
            0 -> {
                val deepLink = arg as String
                // Cleared for every argument, even one that isn't a deep link.
                valueState.value = false
                if (deepLink.startsWith("universalcast://")) {
                    val host = deepLink.removePrefix("universalcast://")
                    val token = host.split(":")
                    if (token.size == 2) {
                        statusState.value = "TV (${token[0]})"
                        Log.i("PellaVia", "Connecting to TV: $host")
                    }
                }
            }
            1 -> {
                valueState.value = arg as app.cast.DisplayItem
                statusState.value = "Receiving Content"
            }
            2 -> {
                valueState.value = arg as String
                statusState.value = ""
            }
            3 -> {
                val gridScope = arg as androidx.compose.foundation.lazy.grid.LazyGridScope
                val state = valueState as MutableState<List<CastItem>>
                val devs = state.value
                val devicesSection = ClientSetupHandler(6)
                // Compose requires keys to be unique across items, so two items with the same key
                // make the grid throw. The !! also throws if a key comes back null.
                gridScope.items(
                    count = devs.size,
                    key = { i -> devicesSection.invoke(devs[i])!! },
                    span = null,
                    contentType = { null }
                ) { i ->
                    // statusState holds the selection here.
                    val selection = statusState as MutableState<Set<CastItem>>
                    val item = devs[i]
                    MediaThumbnail(item, item in selection.value, i) {
                        // Tapping toggles the item. Replacing the set rather than changing it in
                        // place is what triggers recomposition.
                        selection.value =
                            if (item in selection.value) selection.value - item else selection.value + item
                    }
                }
            }
            else -> {
                // Handles every index other than 0 to 3.
                valueState.value = arg as String
                statusState.value = false
            }
        }
        return Unit
    }
}
