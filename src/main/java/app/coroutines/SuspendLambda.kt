/*
 * Uses the same rendering rule as the restricted form, but builds on InterceptingContinuation, so
 * its context is taken from the completion.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class SuspendLambda(
    public override val arity: Int,
    completion: Continuation<Any?>?
) : InterceptingContinuation(completion), FunctionBase<Any?> {
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
