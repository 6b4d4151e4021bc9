// SuspendLambda and its base classes are internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.signaling

import android.graphics.drawable.Drawable
import android.net.nsd.NsdManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.fragment.app.v_2
import app.callbacks.CloseAction
import app.cast.SignalingMessageCollector
import com.example.mytvscreenshare.service.MediaCastService
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import org.webrtc.IceCandidate
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

// Runs a suspending block with this continuation as its completion;
// returns COROUTINE_SUSPENDED when the block suspends.
internal fun Continuation<Any?>.callSuspend(block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(this)

/**
 * Packs eleven suspending bodies into one hand-built two-argument suspend lambda, selected by
 * kind. invoke copies the instance through create and starts invokeSuspend on the copy. Kinds 0,
 * 1, 7, 8 and 9 take their working value from invoke's first argument. Kinds 2 to 6 keep the value
 * given to the constructor. create turns any other kind into 10. argument carries the fixed
 * collaborator each body needs, and caseIndex records whether a body has already suspended. On
 * resume, a body then only checks the result or, for kind 1, carries on with its loop.
 */
class SignalingSuspendLambda(
    private val kind: Int, // selects which suspending body this instance runs
    private var value: Any?,
    private val argument: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    // Holds 0 on first entry and 1 after a body has started its suspending call; any other value
    // reaches the throw in each branch.
    private var caseIndex = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            // value receives invoke's first argument: a producer scope for kinds 0 and 7, a
            // coroutine scope for kind 1, a flow collector for kind 8, and the item to emit for
            // kind 9.
            0, 1, 7, 8, 9 -> SignalingSuspendLambda(kind, null, argument, completion as Continuation<Any?>).also {
                it.value = value
            }
            // These kinds ignore invoke's first argument and reuse the constructor's value, such
            // as the SDP text or ICE candidate to send.
            2, 3, 4, 5, 6 -> SignalingSuspendLambda(kind, this.value, argument, completion as Continuation<Any?>)
            else -> SignalingSuspendLambda(10, null, argument, completion as Continuation<Any?>)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = create(p1, p2 as Continuation<*>) as SignalingSuspendLambda
        if (kind == 4) {
            // The collection never completes normally.
            lambda.invokeSuspend(Result.success(Unit))
            return COROUTINE_SUSPENDED
        }
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val outcome = Unit

        when (kind) {
            // Starts service discovery and keeps it running until the producer closes
            0 -> {
                val nsd = argument as NsdServiceDiscovery
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        val scope = value as ProducerScope<*>
                        val listener = DiscoveryListener(nsd, scope)
                        nsd.nsdManager.discoverServices(nsd.serviceType, NsdManager.PROTOCOL_DNS_SD, listener)
                        // awaitClose calls onClose only once the producer channel is closed or
                        // cancelled and suspends until then, so discovery lasts as long as the
                        // flow is collected.
                        val onClose = CloseAction(2, nsd, listener)
                        // Set before suspending so that the resume lands in step 1 instead of
                        // starting a second discovery with a second listener.
                        caseIndex = 1
                        if (callSuspend { scope.awaitClose(onClose) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
            }
            // Steps through the media list at the configured interval
            1 -> {
                val scope: CoroutineScope
                val svc = argument as MediaCastService
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        // On first entry the scope comes straight from invoke and no skip is done
                        // yet.
                        scope = value as CoroutineScope
                    }
                    // This is a resume after a delay. The pending skip is done here because the
                    // skip line inside the loop is not reached again for that wait.
                    1 -> {
                        scope = value as CoroutineScope
                        result.getOrThrow()
                        if (svc.isPlaying) svc.skipToNext()
                    }
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
                // The loop stops when the scope is cancelled, playback stops, or the last item is
                // reached. With 5 items it breaks once currentIndex is 4, so it never skips past
                // the end.
                while (scope.isActive && svc.isPlaying) {
                    if (svc.currentIndex >= svc.mediaItems.size - 1) break
                    // Read on every turn, so a changed interval applies from the next wait.
                    val interval = svc.updateIntervalMs
                    // Saves the scope so that step 1 can restore it after the delay resumes this
                    // continuation.
                    value = scope
                    caseIndex = 1
                    if (callSuspend { delay(interval) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    // Reached only when delay did not suspend, as with an interval of zero or
                    // less. isPlaying is checked again before skipping.
                    if (svc.isPlaying) svc.skipToNext()
                }
            }
            // Sends an SDP answer over the server's session
            2 -> {
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        val sdpMsg = value as String
                        // Only double quotes and CRLF pairs are escaped. For example, a=x\r\n
                        // becomes a=x\\r\\n inside the JSON string.
                        val msg = "{\"type\":\"ANSWER\",\"sdp\":\"" +
                            sdpMsg.replace("\"", "\\\"").replace("\r\n", "\\r\\n") + "\"}"
                        val server = argument as SignalingServer
                        caseIndex = 1
                        // With no session the answer is dropped without notice and the body ends
                        // with Unit.
                        val session: WebSocketSession? = server.engine
                        if (session != null &&
                            callSuspend { session.send(Frame.Text(msg)) } === COROUTINE_SUSPENDED
                        ) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
            }
            // Sends an ICE candidate over the server's session
            3 -> {
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        val candidate = value as IceCandidate
                        // The candidate fields go in without escaping, and sdpMLineIndex is
                        // written as a bare JSON number.
                        val msg = "{\"type\":\"ICE\",\"sdpMid\":\"${candidate.sdpMid}\",\"sdpMLineIndex\":${candidate.sdpMLineIndex},\"sdp\":\"${candidate.sdp}\"}"
                        val server = argument as SignalingServer
                        caseIndex = 1
                        // As with kind 2, no session means nothing is sent and no error is
                        // reported.
                        val session: WebSocketSession? = server.engine
                        if (session != null &&
                            callSuspend { session.send(Frame.Text(msg)) } === COROUTINE_SUSPENDED
                        ) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
            }
            // Collects the client's messages into the given state
            4 -> {
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        val client = value as SignalingClient
                        val state = argument as MutableState<*>
                        caseIndex = 1
                        // Starts collecting receivedMessages with this lambda as continuation and
                        // hands each message to a SignalingMessageCollector built on the state.
                        callSuspend { client.receivedMessages.collect(SignalingMessageCollector(state)) }
                        // Reports suspension whether or not the collect call suspended, so the
                        // caller only continues through a later resume.
                        return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        result.getOrThrow()
                        // A resume here comes from the collection ending. A failure is rethrown by
                        // getOrThrow, and a normal end throws v_2(0).
                        throw v_2(0)
                    }
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
            }
            // Sends an ICE candidate through the client
            5 -> {
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        val candidate = value as IceCandidate
                        val msg = "{\"type\":\"ICE\",\"sdpMid\":\"${candidate.sdpMid}\",\"sdpMLineIndex\":${candidate.sdpMLineIndex},\"sdp\":\"${candidate.sdp}\"}"
                        val client = argument as SignalingClient
                        caseIndex = 1
                        // Unlike kinds 2 and 3, the message goes through the client's sendMessage,
                        // so no session is looked up here.
                        if (callSuspend { client.sendMessage(msg) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
            }
            // Runs the request on the loader and returns its result
            6 -> {
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        val loader = value as r2.h
                        val request = argument as c3.i_2
                        caseIndex = 1
                        // Passes this as the continuation. A direct result is returned at once; a
                        // suspended call's later value arrives as result, and step 1 returns it
                        // unchanged.
                        return r2.h.a(loader, request, 1, this)
                    }
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
            }
            7 -> {
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        val scope = value as ProducerScope<*>
                        val flow = argument as r8.e_2
                        caseIndex = 1
                        // A value returned without suspending is not passed on; the body then ends
                        // with Unit.
                        if (flow.e(scope, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
            }
            8 -> {
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        val collector = value as FlowCollector<*>
                        val flow = argument as r8.f_2
                        caseIndex = 1
                        // As with kind 7, only suspension is reported back; any direct return
                        // value is dropped and the body ends with Unit.
                        if (flow.i(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
            }
            // Emits the item to the collector
            9 -> {
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        val item = value
                        val collector = argument as FlowCollector<Any?>
                        caseIndex = 1
                        // The item is emitted exactly as given, including null.
                        if (callSuspend { collector.emit(item) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
            }
            // Loads the adjusted request and maps the result to a painter state
            else -> {
                // Read from argument on every entry; on resume it is replaced by the copy saved in
                // value.
                var request = argument as s2.r_2
                val loaded: Any?
                when (caseIndex) {
                    0 -> {
                        result.getOrThrow()
                        val loader = request.V.value as r2.h
                        val original = request.U.value as c3.i_2
                        // Builds a modified copy of the original request; the original itself is
                        // left as it was.
                        val builder = c3.i_2.a(original)
                        builder.d = j8.b_2(request, 15)
                        builder.o = null
                        builder.p = null
                        builder.q = null
                        val defined = original.y
                        // Only when original.y has no a set is builder.m replaced, with o, p and q
                        // cleared again.
                        if (defined.a == null) {
                            builder.m = s2.q_2(request)
                            builder.o = null
                            builder.p = null
                            builder.q = null
                        }
                        if (defined.b == null) {
                            val scale = request.Q
                            // Applied only when defined.b is null. Fit and Inside map to FIT;
                            // every other scale, such as Crop, maps to FILL.
                            builder.n = if (scale == ContentScale.Fit || scale == ContentScale.Inside) {
                                d3.g_2.FIT
                            } else {
                                d3.g_2.FILL
                            }
                        }
                        // Any setting other than EXACT becomes INEXACT, so only an explicit EXACT
                        // passes through unchanged.
                        if (defined.d != d3.d_2.EXACT) {
                            builder.e = d3.d_2.INEXACT
                        }
                        val rebuilt = builder.a()
                        // Stores request so that step 1 can restore it after the load resumes this
                        // continuation.
                        value = request
                        caseIndex = 1
                        loaded = n8.f0_2.k(d.n_2(rebuilt, loader, null, 3), this)
                        if (loaded === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        request = value as s2.r_2
                        loaded = result.getOrThrow()
                    }
                    else -> throw IllegalStateException(
                        "call to 'resume' before 'invoke' with coroutine"
                    )
                }
                val painter: Painter? = null
                // Exactly two result types are handled, and any other type throws v_2(0). For the
                // second type, a null drawable leaves the painter null.
                return if (loaded is c3.o_2) {
                    s2.l_2(request.a(loaded.a), loaded)
                } else {
                    if (loaded !is c3.e_2) throw v_2(0)
                    val drawable: Drawable? = loaded.a
                    s2.j_2(if (drawable != null) request.a(drawable) else painter, loaded)
                }
            }
        }
        // Reached by every body that finishes without a value of its own; kind 6 and the default
        // kind return earlier with their results.
        return outcome
    }
}
