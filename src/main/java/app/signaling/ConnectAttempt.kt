// SuspendLambda and its base classes are internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.signaling

import android.util.Log
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

// Runs a suspending block with this continuation as its completion;
// returns COROUTINE_SUSPENDED when the block suspends.
internal fun Continuation<Any?>.callSuspend(block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(this)

/**
 * Runs one connection attempt as a hand-built two-argument suspending lambda. invoke makes a fresh
 * copy through create and runs invokeSuspend from its first step. That step opens a WebSocket GET
 * to host:port at /ws and passes the session to ReceiveLoop, which runs until the connection ends.
 * A failure to connect is logged, sets the client's connection state to false and is emitted on
 * its error flow, so the coroutine still completes with Unit.
 */
internal class ConnectAttempt(
    private val port: Int,
    private val host: String,
    completion: Continuation<Any?>?,
    private val client: SignalingClient
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    // Holds 0 before the connect call and 1 once it has started; any other value reaches the throw
    // in invokeSuspend.
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each invoke gets a new instance with label 0, so a reused lambda never resumes with an
        // old label; the scope argument is not kept.
        return ConnectAttempt(port, host, completion as Continuation<Any?>, client)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as ConnectAttempt).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val httpClient = client.httpClient

        when (label) {
            0 -> {
                result.getOrThrow()
                // Set before the call so that a resume enters step 1 and only rethrows a stored
                // failure instead of connecting again.
                label = 1
                val connected = callSuspend {
                    try {
                        Log.d(TAG, "Connecting to $host:$port...")
                        // ReceiveLoop with a null completion serves only as a template: the
                        // WebSocket call invokes it with the session, and its invoke copies it
                        // through create.
                        httpClient.webSocket(
                            HttpMethod.Get,
                            host,
                            port,
                            "/ws",
                            block = ReceiveLoop(client, null) as suspend DefaultClientWebSocketSession.() -> Unit
                        )
                    } catch (e: Exception) {
                        Log.e(TAG, "Connection failed", e)
                        client.connectionState.value = false
                        client.errors.emit("Connection failed: ${e.message}")
                    }
                }
                if (connected === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException(
                "call to 'resume' before 'invoke' with coroutine"
            )
        }
        return Unit
    }

    companion object {
        private const val TAG = "SignalingClient"
    }
}
