package app.gallery

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import composehost.CollectorCoroutine
import data.MediaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import model.MediaCategory

/**
 * For switchingId 0 the args must be repository, category and three states. For any other value
 * they must be the thumbnail inputs. Wrong types throw ClassCastException.
 */
class ScreenCoroutine(
    @JvmField val arg: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val arg4: Any?,
    @JvmField val arg5: Any?,
    @JvmField val switchingId: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (this.switchingId) {
        0 -> loadMedia(
            this.arg as MediaRepository,
            this.arg2 as MediaCategory,
            this.arg3 as MutableState<Boolean>,
            this.arg4 as MutableState<Boolean?>,
            this.arg5 as MutableState<Any?>
        )
        else -> loadThumbnail(
            this.arg as c3.i_2,
            this.arg2 as r2.h,
            this.arg3 as d3.h,
            this.arg4 as r2.c_2,
            this.arg5 as Bitmap?
        )
    }
}

private suspend fun loadMedia(
    it: MediaRepository,
    arg2: MediaCategory,
    hasLoadedOnce: MutableState<Boolean>,
    arg4: MutableState<Boolean?>,
    arg5: MutableState<Any?>
) {
    // When this flag is false the call returns at once and no state is touched.
    if (hasLoadedOnce.value) {
        // The flag is raised before collection. Each list emitted then resets it to false.
        arg4.value = true
        flow(CollectorCoroutine(arg2, it, null, 1) as suspend FlowCollector<Any?>.() -> Unit)
            .flowOn(Dispatchers.Default)
            .collect(StateFlowCollector(0, arg5, arg4))
    }
}

private suspend fun loadThumbnail(
    it: c3.i_2,
    request: r2.h,
    arg3: d3.h,
    arg4: r2.c_2,
    arg5: Bitmap?
): Any? {
    // Only whether a bitmap exists is passed on, not the bitmap.
    return x2.i_2(it, request.e, 0, it, arg3, arg4, arg5 != null).b(it)
}
