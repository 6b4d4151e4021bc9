package app.cast

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.mutableStateOf
import org.robolectric.RuntimeEnvironment
import app.model.ConnectionState
import app.signaling.SignalingClient
import app.webrtc.PeerSession
import com.example.mytvscreenshare.MainActivity
import com.example.mytvscreenshare.service.ReceiverService
import com.example.mytvscreenshare.service.ScreenCaptureService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.webrtc.PeerConnection
import org.webrtc.SurfaceViewRenderer
import testutil.ComposeTree
import java.time.Duration
import java.util.Collections

/** Issue 4, the phone's side: from capture consent to the TV showing the stream, and Stop. */
@RunWith(RobolectricTestRunner::class)
class MirrorSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("PellaViaPrefs", Context.MODE_PRIVATE)
    private val phone = SignalingClient()
    private val scope = MainScope()
    private val wire = CoroutineScope(Dispatchers.IO)
    private var tv: ActivityController<MainActivity>? = null

    // The dashboard's states the session runs on.
    private val status = mutableStateOf(ConnectionState.CONNECTING)
    private val message = mutableStateOf("")
    private val session = mutableStateOf<PeerSession?>(null)
    private val tvIp = mutableStateOf("127.0.0.1")
    private val connectedIp = mutableStateOf("")
    private val connectedName = mutableStateOf("")

    @After
    fun tearDown() {
        wire.cancel()
        scope.cancel()
        phone.disconnect()
        session.value?.peerConnection?.close()
        tv?.pause()?.stop()?.destroy()
    }

    /** Idles the main looper in small steps (real time for the network threads) until [check] holds, ~10 s at most. */
    private fun waitUntil(check: () -> Boolean): Boolean {
        repeat(200) {
            if (check()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return check()
    }

    private fun consent(resultCode: Int, data: Intent?) {
        val projectionManager = app.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        PermissionResultHandler(
            app, scope, message, projectionManager, prefs, status, session, tvIp, connectedIp, phone, connectedName
        ).invoke(ActivityResult(resultCode, data))
        ComposeTree.idle()
    }

    private fun renderer(v: View): SurfaceViewRenderer? = when (v) {
        is SurfaceViewRenderer -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { renderer(v.getChildAt(it)) }
        else -> null
    }

    private fun tvIdle() = ComposeTree.texts().any { it.startsWith("IP: ") }

    @Test
    fun consentStreamsTheScreenToTheTvAndStopReturnsBothToIdle() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        tv = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(waitUntil { ReceiverService.signalingServer.port.value > 0 && tvIdle() })

        val toTv = Collections.synchronizedList(mutableListOf<String>())
        val toPhone = Collections.synchronizedList(mutableListOf<String>())
        wire.launch { ReceiverService.signalingServer.frames.collect { toTv += it } }
        wire.launch { phone.messages.collect { toPhone += it } }
        // As the dashboard does: the connection starts, then the consent prompt answers.
        phone.scope.launch { phone.sendMessage(ReceiverService.signalingServer.port.value, "127.0.0.1") }
        shadowOf(app).clearStartedServices()
        consent(Activity.RESULT_OK, Intent())

        val started = shadowOf(app).nextStartedService
        assertEquals(ScreenCaptureService.ACTION_START, started.action)
        assertEquals("127.0.0.1", started.getStringExtra(ScreenCaptureService.EXTRA_TARGET_IP))

        assertTrue(waitUntil { status.value == ConnectionState.STREAMING })
        assertEquals("Connected", message.value)
        assertEquals("127.0.0.1", prefs.getString("last_connected_ip", null))
        assertEquals("PellaVia TV", prefs.getString("last_connected_name", null))
        assertEquals("127.0.0.1", connectedIp.value)

        // On the wire: the offer describes the screen's video track; both sides trickle a candidate.
        val offer = toTv.single { it.contains("\"type\":\"OFFER\"") }
        assertTrue(offer, offer.contains("m=video") && offer.contains("a=msid:ARDAMS ARDAMSv0"))
        assertTrue(toTv.any { it.contains("\"type\":\"ICE\"") })
        assertTrue(toPhone.any { it.contains("\"type\":\"ANSWER\"") })
        assertTrue(toPhone.any { it.contains("\"type\":\"ICE\"") })

        // The TV switches from its idle screen to the stream view with the renderer.
        assertTrue(waitUntil { !tvIdle() && renderer(tv!!.get().window.decorView) != null })

        // Stop (confirmed): the phone closes the peer, disconnects, stops the service and is IDLE.
        val stopDialog = mutableStateOf(true)
        SessionTeardownAction(phone, app, stopDialog, session, status).invoke()
        assertEquals(ConnectionState.IDLE, status.value)
        assertFalse(stopDialog.value)
        assertEquals(PeerConnection.IceConnectionState.CLOSED, session.value!!.peerConnection!!.iceConnectionState())
        assertEquals(ScreenCaptureService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(waitUntil { tvIdle() })
    }

    @Test
    fun deniedConsentLeavesThePhoneIdleWithItsMessage() {
        consent(Activity.RESULT_CANCELED, null)
        assertEquals(ConnectionState.IDLE, status.value)
        assertEquals("Permission needed to cast.", message.value)
        assertNull(shadowOf(app).nextStartedService)
        assertNull(session.value)
    }

    @Test
    fun iceStatesDriveThePhoneStatusAndOnlyAKnownTvIsSaved() {
        val observer = PeerConnectionObserver(prefs, status, message, mutableStateOf(""), connectedIp, connectedName)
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
