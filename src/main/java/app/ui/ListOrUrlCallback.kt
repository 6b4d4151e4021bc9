package app.ui

class ListOrUrlCallback(
    private val callback: ComposeFunction1,
    private val state: androidx.compose.runtime.MutableState<Any?>,
    private val index: Int
) : ComposeFunction1 {
    override operator fun invoke(arg: Any?): Any {
        // The order differs by branch: a list reaches the callback before the state changes, while
        // a URL resets the state first.
        when (index) {
            0 -> {
                val list = arg as List<Any?>
                callback.invoke(list)
                state.value = RemoteControlState(list)
            }
            else -> {
                val url = arg as String
                state.value = false
                callback.invoke(url)
            }
        }
        return Unit
    }
}
