/*
 * Caches the interceptor-wrapped form of this continuation, so the context's
 * ContinuationInterceptor is consulted at most once. After releaseIntercepted the cache holds
 * CompletedContinuation rather than null.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

public abstract class InterceptingContinuation(
    private val _context: CoroutineContext?,
    completion: Continuation<Any?>?
) : BaseContinuation(completion) {

    constructor(completion: Continuation<Any?>?) : this(completion?.context, completion)

    @Transient
    private var intercepted: Continuation<Any?>? = null

    override val context: CoroutineContext get() = _context!!

    public fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this)
                ?: this)
                .also { intercepted = it }

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        // The identity check skips releasing when no interceptor wrapped this continuation,
        // because the cache then holds this object itself.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
