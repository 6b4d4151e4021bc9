/*
 * A one-argument callback with two branches. Index 0 passes a list to the callback and then sets
 * the page to RemoteControlState. Any other index first sets the state to false and then passes
 * the URL on.
 */
package app.ui

@Suppress("UNCHECKED_CAST")
class ListOrUrlCallback(
    private val callback: (Nothing) -> Unit,
    private val state: androidx.compose.runtime.MutableState<*>,
    private val index: Int
) : (Any?) -> Unit {
    override operator fun invoke(arg: Any?) {
        when (index) {
            0 -> {
                val list = arg as List<app.model.CastItem>
                (callback as (Any?) -> Unit).invoke(list)
                (state as androidx.compose.runtime.MutableState<Any?>).value = RemoteControlState(list)
            }
            else -> {
                val url = arg as String
                (state as androidx.compose.runtime.MutableState<Any?>).value = false
                (callback as (Any?) -> Unit).invoke(url)
            }
        }
    }
}
