/*
 * Packs three flow collectors into one class, chosen by switchingId: 0 stores a list and clears a
 * loading flag, 1 skips the first value, and any other id forwards values while a predicate holds.
 * arg and arg2 change meaning per id and are cast on every emit. The file suppression gives access
 * to the internal AbortFlowException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.gallery

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class StateFlowCollector(
    @JvmField val switchingId: Int,
    @JvmField val arg: Any,
    @JvmField val arg2: Any
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = when (this.switchingId) {
        0 -> {
            this.emitList((value as List<*>))
        }
        1 -> {
            this.emitAfterFirst(value)
        }
        else -> {
            this.emitWhile(value)
        }
    }

    private fun emitList(list: List<*>) {
        val v: MutableState<List<*>> = this.arg as MutableState<List<*>>
        v.value = list
        (this.arg2 as MutableState<Boolean?>).value = false
    }

    // Drops the first value and forwards every later one
    private suspend fun emitAfterFirst(value: Any?) {
        val ref = this.arg as Ref.IntRef
        val value2 = ref.element
        // The IntRef outlives single emits, so starting from 0 the first value only raises it to 1
        // and every later value is forwarded.
        if (value2 >= 1) {
            (this.arg2 as FlowCollector<Any?>).emit(value)
        } else {
            ref.element = value2 + 1
        }
    }

    // Forwards values while the predicate holds, then aborts the flow
    private suspend fun emitWhile(value: Any?) {
        // The first false result ends collection, and that value is not forwarded.
        return if (!(this.arg as suspend (Any?) -> Boolean)(value)) {
            throw AbortFlowException(owner = this)
        } else {
            (this.arg2 as FlowCollector<Any?>).emit(value)
        }
    }
}
