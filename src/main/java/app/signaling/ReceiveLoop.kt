// SuspendLambda and its base classes are internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.signaling

import android.util.Log
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Reads an open WebSocket session frame by frame and emits each text frame's text on the client's
 * incomingMessages flow. invoke passes the session as its first argument, and create stores it in
 * value. The first step publishes the session and a true connection state on the client before
 * reading. However the loop ends (closed channel, receive error or exception), the finally block
 * clears both again, so the client does not keep a finished session.
 */
internal class ReceiveLoop(
    private val client: SignalingClient,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Holds 0 on first entry and 1 once reading has started; a resume at 1 only rethrows a stored
     * failure.
     */
    private var label = 0
    /**
     * Holds the session given to invoke; set only on the copy made by create and null on the
     * template built as ReceiveLoop(client, null).
     */
    private var value: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ReceiveLoop(client, completion as Continuation<Any?>).also {
            it.value = value
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as DefaultClientWebSocketSession, p2 as Continuation<*>) as ReceiveLoop).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val session = value as DefaultClientWebSocketSession
                client.session = session
                client.connectionState.value = true
                Log.d(TAG, "Connected!")
                label = 1
                val received = callSuspend {
                    try {
                        try {
                            for (frame in session.incoming) {
                                // Non-text frames are skipped without any log or error.
                                if (frame !is Frame.Text) continue
                                val text = frame.readText()
                                client.incomingMessages.emit(text)
                            }
                        } catch (e: Exception) {
                            // A failed receive ends the loop; its message goes to the errors flow
                            // before the finally block resets the state.
                            Log.e(TAG, "Receive error", e)
                            client.errors.emit("Receive error: ${e.message}")
                        }
                    } finally {
                        client.connectionState.value = false
                        client.session = null
                        Log.d(TAG, "Disconnected")
                    }
                }
                if (received === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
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
