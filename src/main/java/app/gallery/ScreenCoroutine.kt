/*
 * Runs a suspend body chosen by switchingId. Only id 0 does work, loading one category's media
 * into Compose state, and any other id returns Unit. The five untyped args are cast on each call,
 * so their order must match loadMedia's parameters.
 */
package app.gallery

import androidx.compose.runtime.MutableState
import app.model.MediaCategory
import data.MediaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The args must be repository, category and three states. Wrong types throw ClassCastException.
 */
class ScreenCoroutine(
    @JvmField val arg: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val arg4: Any?,
    @JvmField val arg5: Any?,
    @JvmField val switchingId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = when (this.switchingId) {
        0 -> loadMedia(
            this.arg as MediaRepository,
            this.arg2 as MediaCategory,
            this.arg3 as MutableState<Boolean>,
            this.arg4 as MutableState<Boolean?>,
            this.arg5 as MutableState<Any?>
        )
        else -> Unit
    }
}

private suspend fun loadMedia(
    repository: MediaRepository,
    category: MediaCategory,
    hasPermission: MutableState<Boolean>,
    isLoading: MutableState<Boolean?>,
    items: MutableState<Any?>
) {
    // Without permission no state is written, and isLoading keeps its prior value, which may be
    // null.
    if (hasPermission.value) {
        isLoading.value = true
        // flowOn moves only the repository call to Dispatchers.Default. Collector case 0 writes
        // the list and clears isLoading in the caller's context.
        flow<Any?> { emit(repository.loadMedia(category)) }
            .flowOn(Dispatchers.Default)
            .collect(StateFlowCollector(0, items, isLoading))
    }
}
