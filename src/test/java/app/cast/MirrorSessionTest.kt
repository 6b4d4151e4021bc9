package app.cast

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.model.ConnectionState
import com.example.mytvscreenshare.MainActivity
import com.example.mytvscreenshare.service.ReceiverService
import com.example.mytvscreenshare.service.ScreenCaptureService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.webrtc.PeerConnection
import org.webrtc.SurfaceViewRenderer
import testutil.ComposeTree
import java.time.Duration
import java.util.Collections

/**
 * Issue 4, the phone's side: from capture consent to the TV showing the stream, privacy, a pinch on
 * the touchpad, and Stop; then a second session to the same TV.
 */
@RunWith(RobolectricTestRunner::class)
class MirrorSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("PellaViaPrefs", Context.MODE_PRIVATE)
    private val wire = CoroutineScope(Dispatchers.IO)
    private var tv: ActivityController<MainActivity>? = null
    private var phoneScreen: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        wire.cancel()
        phoneScreen?.pause()?.stop()?.destroy()
        tv?.pause()?.stop()?.destroy()
        // No Compose dispatch may stay queued past the test (the next test's screens would not recompose).
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) { if (looper.nextScheduledTaskTime != Duration.ZERO) looper.runToNextTask() }
    }

    /** Idles the main looper in small steps (real time for the network threads) until [check] holds, ~25 s at most. */
    private fun waitUntil(check: () -> Boolean): Boolean {
        repeat(350) {
            if (check()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return check()
    }

    private fun renderer(v: View): SurfaceViewRenderer? = when (v) {
        is SurfaceViewRenderer -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { renderer(v.getChildAt(it)) }
        else -> null
    }

    private fun tvIdle() = ComposeTree.texts().any { it.startsWith("IP: ") }

    private fun step() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Clicks like ComposeTree.click, then lets the clock run 100 ms (frames come from the clock, see below). */
    private fun tap(text: String) {
        var node = ComposeTree.find(text)
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        step()
    }

    @Test
    fun consentStreamsTheScreenToTheTvPrivacyAndPinchReachItAndStopReturnsBothToIdle() {
        // Frames only as the clock runs: with a free-running choreographer the connecting and casting screens'
        // endless animations keep the looper busy forever once two Compose windows are up.
        ShadowChoreographer.setPaused(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        tv = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(waitUntil { ReceiverService.signalingServer.port.value > 0 && tvIdle() })
        val toTv = Collections.synchronizedList(mutableListOf<String>())
        wire.launch { ReceiverService.signalingServer.frames.collect { toTv += it } }

        // The phone: its dashboard, connecting to the TV by address (disclosure already accepted).
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        prefs.edit().putString("last_seen_version", "2.0").putBoolean("screen_capture_disclosed", true).commit()
        val phone = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { phoneScreen = it }.get()
        phone.setContent { SenderDashboard() }
        step()
        fun connectByAddress() {
            tap("Advanced Connection")
            ComposeTree.typeInto(0, "127.0.0.1:${ReceiverService.signalingServer.port.value}")
            step()
            tap("Connect")
            shadowOf(app).clearStartedServices()
            val prompt = shadowOf(phone).nextStartedActivityForResult
            shadowOf(phone).receiveResult(prompt.intent, Activity.RESULT_OK, Intent())
            step()

            val started = shadowOf(app).nextStartedService
            assertEquals(ScreenCaptureService.ACTION_START, started.action)
            assertEquals("127.0.0.1", started.getStringExtra(ScreenCaptureService.EXTRA_TARGET_IP))

            // STREAMING comes from the ICE state, which needs the TV's ANSWER and ICE applied.
            assertTrue(waitUntil { ComposeTree.hasText("Casting Active") })
        }
        connectByAddress()
        assertEquals("127.0.0.1", prefs.getString("last_connected_ip", null))
        assertEquals("PellaVia TV", prefs.getString("last_connected_name", null))
        // On the wire to the TV: the offer describes the screen's video track, then the phone's candidate.
        val offer = toTv.single { it.contains("\"type\":\"OFFER\"") }
        assertTrue(offer, offer.contains("m=video") && offer.contains("a=msid:ARDAMS ARDAMSv0"))
        assertTrue(toTv.any { it.contains("\"type\":\"ICE\"") })
        // The TV switches from its idle screen to the stream view with the renderer.
        assertTrue(waitUntil { !tvIdle() && renderer(tv!!.get().window.decorView) != null })

        // Privacy freezes the TV's picture behind its paused overlay; a second tap lifts it.
        tap("Privacy")
        assertTrue(waitUntil { ComposeTree.hasText("Presentation Paused") })
        tap("Privacy")
        assertTrue(waitUntil { !ComposeTree.hasText("Presentation Paused") })

        // Zoom & Pan: a pinch to 2.5 and a drag reach the TV as that zoom and pan, shown by its label; a pinch
        // past 5 arrives as 5. Sends are at most every 33 ms of wall-clock time, hence the sleeps between moves.
        tap("Zoom")
        ComposeTree.layout()
        val center = ComposeTree.find("Pinch & Drag to Zoom").boundsInWindow.center
        fun fingers(action: Int, dx: Float, dy: Float, vararg spread: Float, pause: Long = 40) {
            val props = Array(spread.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(spread.size) { i ->
                MotionEvent.PointerCoords().apply { x = center.x + dx + spread[i]; y = center.y + dy; pressure = 1f; size = 1f }
            }
            val now = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(now, now, action, spread.size, props, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
            phone.window.decorView.dispatchTouchEvent(event)
            event.recycle()
            step()
            Thread.sleep(pause)
        }
        fingers(MotionEvent.ACTION_DOWN, 0f, 0f, -20f)
        fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0f, 0f, -20f, 20f)
        fingers(MotionEvent.ACTION_MOVE, 0f, 0f, -50f, 50f)
        fingers(MotionEvent.ACTION_MOVE, 30f, -12f, -50f, 50f)
        assertTrue(waitUntil { "ZOOM:2.5:30.0:-12.0" in toTv && ComposeTree.hasText("🔍 2.5x") })
        fingers(MotionEvent.ACTION_MOVE, 30f, -12f, -150f, 150f)
        assertTrue(waitUntil { "ZOOM:5.0:30.0:-12.0" in toTv && ComposeTree.hasText("🔍 5.0x") })
        assertEquals(listOf("ZOOM:2.5:0.0:0.0", "ZOOM:2.5:30.0:-12.0", "ZOOM:5.0:30.0:-12.0"), toTv.filter { it.startsWith("ZOOM") })
        // A drag whose last move comes within 33 ms of a send still reaches the TV once the 33 ms are over.
        fingers(MotionEvent.ACTION_MOVE, 40f, -12f, -150f, 150f, pause = 0)
        fingers(MotionEvent.ACTION_MOVE, 50f, -12f, -150f, 150f, pause = 0)
        assertTrue(waitUntil { "ZOOM:5.0:50.0:-12.0" in toTv })

        // Stop (confirmed): the phone closes the peer, disconnects and stops the service; both are idle.
        fun stopCasting() {
            tap("Stop Casting")
            tap("Stop")
            assertTrue(waitUntil { ComposeTree.hasText("Available Devices") })
            assertEquals(ScreenCaptureService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
            assertTrue(waitUntil { tvIdle() })
        }
        stopCasting()

        // A second session to the same TV, not restarted: its receiver peer takes the new offer as an ICE restart.
        connectByAddress()
        assertTrue(waitUntil { !tvIdle() && renderer(tv!!.get().window.decorView) != null })
        stopCasting()
    }

    @Test
    fun iceStatesDriveThePhoneStatusAndOnlyAKnownTvIsSaved() {
        val status = mutableStateOf(ConnectionState.CONNECTING)
        val message = mutableStateOf("")
        val observer = PeerConnectionObserver(
            prefs, status, message, mutableStateOf(""), mutableStateOf(""), mutableStateOf("")
        )
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.CHECKING)
        assertEquals(ConnectionState.CONNECTING to "Establishing connection...", status.value to message.value)
        // Connected without a TV address: streaming, but nothing is saved.
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.CONNECTED)
        assertEquals(ConnectionState.STREAMING, status.value)
        assertNull(prefs.getString("last_connected_ip", null))
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.DISCONNECTED)
        assertEquals(ConnectionState.DISCONNECTED to "Disconnected", status.value to message.value)
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.FAILED)
        assertEquals(ConnectionState.ERROR to "Connection failed - check network", status.value to message.value)
        // CLOSED is not mapped and changes nothing.
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.CLOSED)
        assertEquals(ConnectionState.ERROR, status.value)
    }
}
