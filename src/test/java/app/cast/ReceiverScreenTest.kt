/*
 * Tests the TV receiver screen by launching MainActivity under Robolectric with the TV feature on
 * and waiting for the idle screen to show its address. A SignalingClient playing the phone then
 * connects to the server's real port on 127.0.0.1. Tests send casting, zoom and privacy frames
 * over that socket and poll the Compose tree with waitUntil, since the server's threads run in
 * real time while the main looper's clock only moves when idled. The mirroring test also builds a
 * phone-side peer whose wire messages and ICE states it records. Teardown must run in order:
 * disconnect the phone, destroy the activity, wait for the peers' thread to end, then drain the
 * looper.
 */
package app.cast

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.rtc.CreateAnswerObserver
import app.signaling.SignalingClient
import app.signaling.SignalingServer
import app.webrtc.PeerConnectionObserver
import app.webrtc.PeerSession
import com.example.mytvscreenshare.MainActivity
import com.example.mytvscreenshare.service.ReceiverService
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.webrtc.DataChannel
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.SurfaceViewRenderer
import java.util.Collections
import testutil.ComposeTree
import java.time.Duration

/** Issue 6 and the TV side of issue 5: the receiver screen on a TV, driven over its real websocket on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class ReceiverScreenTest {
    /**
     * Stays null until launchTv runs, so the safe calls in tearDown skip the activity in tests
     * that never launch it, such as the zoom parsing test.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * JUnit builds a new test instance for each test, so every test gets its own phone client.
     */
    private val phone = SignalingClient()

    @After
    fun tearDown() {
        phone.disconnect()
        // Leaving the screen stops the server and closes the peer (ConnectionDisposer).
        controller?.pause()?.stop()?.destroy()
        // A closed peer tells its observer on its own thread, and the states that observer writes post a Compose
        // dispatch. One posted after the test is dropped by the looper reset, Compose's main dispatcher then waits
        // for it forever, and the next test's screen never recomposes. So the peers' threads end first, then the
        // main looper runs what the disposed screen and they left queued.
        waitUntil { Thread.getAllStackTraces().keys.none { it.name == "signaling_thread" } }
        // A second of looper time also runs posts that were delayed within that window, not only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Idles the main looper in small steps (real time for the server's threads) until [check] holds, at most 30 s. */
    private fun waitUntil(check: () -> Boolean): Boolean {
        // The deadline uses the wall clock, not Robolectric's. Each round sleeps at least 20 ms,
        // so at most 1500 rounds fit in 30 s, and the looper clock moves forward by at most 75 s.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // The check runs before any idling, so a condition that already holds returns without
            // moving the clock.
            if (check()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // A final check after the deadline counts a condition met during the last sleep; otherwise
        // this returns false, which callers pass to assertTrue.
        return check()
    }

    /** Starts the app as a TV and waits for the idle screen; returns the "address:port" it shows. */
    private fun launchTv(): String {
        val app = RuntimeEnvironment.getApplication()
        // The leanback feature is what makes this launch count as a TV for the test.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A label ending in ":0" is skipped, so the wait lasts until a real port is shown, for
        // example one ending in ":41234".
        val shown = waitUntil { ComposeTree.texts().any { it.startsWith("IP: ") && !it.endsWith(":0") } }
        assertTrue("The screen shows ${ComposeTree.texts()}", shown)
        // Stripping the "IP: " prefix leaves the "address:port" text, which the idle test compares
        // with the server's port.
        return ComposeTree.texts().first { it.startsWith("IP: ") }.removePrefix("IP: ")
    }

    private fun connectPhone() {
        // The port comes from the running server, not from the screen; the idle test checks that
        // the two agree.
        val port = ReceiverService.signalingServer.port.value
        // The connect call runs on the phone's own scope without blocking this thread; success is
        // seen only through connectionState.
        phone.scope.launch { phone.connect(port, "127.0.0.1") }
        assertTrue("The phone did not connect to port $port", waitUntil { phone.connectionState.value })
    }

    /**
     * runBlocking makes each send finish before the next starts, so frames leave in the order the
     * test writes them.
     */
    private fun send(text: String) = runBlocking { phone.sendMessage(text) }

    /**
     * The idle screen is recognised only by its "IP: " label.
     */
    private fun idleShown() = ComposeTree.texts().any { it.startsWith("IP: ") }

    /** The bitmap the QR code Image paints (read from its paint modifier, as the screen holds it). */
    private fun qrBitmap(): Bitmap {
        // first throws if no node's content description contains "QR Code".
        val node = ComposeTree.nodes().first {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("QR Code") == true
        }
        // Each modifier is probed for a private "painter" field; runCatching turns a missing field
        // into null, and firstNotNullOf throws if no modifier has one.
        val painter = node.layoutInfo.getModifierInfo().map { it.modifier }.firstNotNullOf { m ->
            runCatching { m.javaClass.getDeclaredField("painter").apply { isAccessible = true }.get(m) }.getOrNull()
        }
        // The painter's private "image" field is read and cast to ImageBitmap; any other type
        // fails the cast.
        val image = painter.javaClass.getDeclaredField("image").apply { isAccessible = true }.get(painter)
        return (image as ImageBitmap).asAndroidBitmap()
    }

    private fun decode(bitmap: Bitmap): String {
        // getPixels fills one ARGB int per pixel, row by row with the bitmap width as stride, so a
        // 200×200 code gives 40000 ints.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // QRCodeReader throws when it finds no code, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    /**
     * Depth-first search from the decor view; it returns the first match in child order. The
     * default root needs a launched activity, since controller is read with !!.
     */
    private fun <T : View> findView(type: Class<T>, v: View = controller!!.get().window.decorView): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findView(type, v.getChildAt(it)) }
        else -> null
    }

    /**
     * Plays the phone's side of mirroring with the app's phone pieces: a PeerSession with one video track, its
     * offer sent as OFFER, the TV's ANSWER and ICE applied (SignalingMessageCollector), its ICE sent.
     */
    private fun startPhoneStream(wire: MutableList<String>, iceStates: MutableList<PeerConnection.IceConnectionState>): PeerConnection {
        // The session is held in Compose state because SignalingMessageCollector takes a
        // MutableState and reads the session from it.
        val holder = mutableStateOf<PeerSession?>(null)
        // Only ICE connection states are recorded; the other callbacks are ignored.
        val observer = object : PeerConnection.Observer {
            override fun onSignalingChange(s: PeerConnection.SignalingState) {}
            override fun onIceConnectionChange(s: PeerConnection.IceConnectionState) { iceStates += s }
            override fun onIceConnectionReceivingChange(b: Boolean) {}
            override fun onIceGatheringChange(s: PeerConnection.IceGatheringState) {}
            override fun onIceCandidate(c: IceCandidate) {}
            override fun onIceCandidatesRemoved(c: Array<out IceCandidate>) {}
            override fun onAddStream(s: MediaStream) {}
            override fun onRemoveStream(s: MediaStream) {}
            override fun onDataChannel(d: DataChannel) {}
            override fun onRenegotiationNeeded() {}
        }
        val app = RuntimeEnvironment.getApplication()
        // Each candidate the session hands to this lambda is sent to the TV as an ICE frame.
        val session = PeerSession(app, observer, EglBase.create().eglBaseContext) { c ->
            phone.scope.launch { phone.sendIce(c) }
        }
        val factory = session.peerConnectionFactory()
        val pc = factory.createPeerConnection(PeerConnection.RTCConfiguration(session.iceServers), PeerConnectionObserver(session))
        // The connection is stored on the session, and the session in the holder, before the
        // collector starts, so ANSWER and ICE frames from the TV meet a session that already has
        // its connection.
        session.peerConnection = pc
        holder.value = session
        // Every incoming frame is added to wire before it is applied, so the checks see the ANSWER
        // even if applying it fails.
        phone.scope.launch { phone.messages.collect { wire += it; SignalingMessageCollector(holder).emit(it) } }
        // The video track is added before createOffer so the offer carries a video section; the
        // answer check looks for "m=video".
        pc.addTrack(factory.createVideoTrack("screen0", factory.createVideoSource(true)), listOf("stream0"))
        // Once the offer SDP is created, the callback sends it to the TV as OFFER on the phone's
        // scope.
        pc.createOffer(CreateAnswerObserver(0, session) { sdp ->
            phone.scope.launch { SendCommandAction(phone, sdp, 1).sendOffer() }
        }, MediaConstraints())
        return pc
    }

    @Test
    fun offerGetsAnAnswerAndTheConnectedStreamShowsInTheRendererWithZoomLabelUntilBack() {
        launchTv()
        connectPhone()
        // Both lists are written from the phone's scope and WebRTC threads while the test thread
        // reads them, hence synchronized lists.
        val wire = Collections.synchronizedList(mutableListOf<String>())
        val iceStates = Collections.synchronizedList(mutableListOf<PeerConnection.IceConnectionState>())
        val phonePeer = startPhoneStream(wire, iceStates)

        // The two wire checks that follow are not polled; they read whatever has arrived by the
        // time the renderer shows.
        assertTrue(waitUntil { findView(SurfaceViewRenderer::class.java) != null })
        assertTrue(wire.any { it.contains("\"type\":\"ANSWER\"") && it.contains("m=video") })
        assertTrue(wire.any { it.contains("\"type\":\"ICE\"") })
        // CONNECTED on the phone's side shows that candidates crossed the loopback socket in both
        // directions.
        assertTrue(waitUntil { PeerConnection.IceConnectionState.CONNECTED in iceStates })
        assertFalse(idleShown())

        // Zoom and pan from the phone: the label shows the zoom.
        runBlocking { phone.sendZoom(2.5f, 120f, -40f) }
        // A zoom of 2.5 shows as the label "🔍 2.5x"; the pan values do not appear in it.
        assertTrue(waitUntil { ComposeTree.hasText("🔍 2.5x") })

        // Back from the mirrored stream returns to idle and removes the SurfaceViewRenderer from
        // the view tree.
        controller!!.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(waitUntil { idleShown() })
        assertTrue(findView(SurfaceViewRenderer::class.java) == null)
        // The test closes only the phone's peer; the TV's peer is closed when teardown destroys
        // the screen.
        phonePeer.close()
    }

    @Test
    fun idleScreenShowsTheListeningAddressAndAQrCodeThePhoneParsesToIt() {
        val address = launchTv()
        val port = ReceiverService.signalingServer.port.value
        assertTrue(port > 0)
        // For a shown address ending in ":41234", the part after the last colon must parse to the
        // server's port.
        assertEquals(port, address.substringAfterLast(':').toInt())
        assertTrue(ComposeTree.hasText(address))

        val qr = decode(qrBitmap())
        // The QR text is the scheme prefix followed by the same "address:port" the screen prints.
        assertEquals("universalcast://$address", qr)
        // The phone's QR parse (ReceiverCallback variant 3) reads back the same address.
        var parsed: Pair<String, Int>? = null
        val scanned = mutableStateOf(false)
        ReceiverCallback({ ip: String, p: Int -> parsed = ip to p }, scanned, 3)
            .invoke(listOf(Barcode(qr, Barcode.FORMAT_QR_CODE)))
        // The parse splits at the last colon: the host before it, and the port as an Int equal to
        // the server's.
        assertEquals(address.substringBeforeLast(':') to port, parsed)
        assertTrue(scanned.value)

        // The advertised port is the one that accepts the phone.
        connectPhone()
    }

    @Test
    fun castImageThenUrlShowsTheirScreensAndBackReturnsToIdle() {
        launchTv()
        connectPhone()

        // Only the title is checked, so the image address on port 9 never needs to load.
        send("""{"type":"CAST_MEDIA","mediaType":"IMAGE","content":"http://127.0.0.1:9/photo.png","title":"Holiday"}""")
        assertTrue(waitUntil { ComposeTree.hasText("Holiday") })
        assertFalse(idleShown())

        send("""{"type":"CAST_MEDIA","mediaType":"URL","content":"https://127.0.0.1:9/page","title":"Slides"}""")
        assertTrue(waitUntil { ComposeTree.hasText("Slides") })
        // A second cast replaces the first screen instead of stacking on it.
        assertFalse(ComposeTree.hasText("Holiday"))
        val web = findView(WebView::class.java)!!
        // Robolectric's WebView shadow records the last loaded URL without any network access.
        assertEquals("https://127.0.0.1:9/page", shadowOf(web).lastLoadedUrl)
        // The URL screen enables JavaScript on its WebView.
        assertTrue(web.settings.javaScriptEnabled)

        controller!!.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(waitUntil { idleShown() })
        assertFalse(ComposeTree.hasText("Slides"))
    }

    @Test
    fun castMediaOfAnotherTypeOrANonWebAddressLeavesTheIdleScreen() {
        launchTv()
        connectPhone()

        send("""{"type":"CAST_MEDIA","mediaType":"VIDEO_URL","content":"http://127.0.0.1:9/v.mp4","title":"Clip"}""")
        send("""{"type":"CAST_MEDIA","mediaType":"URL","content":"file:///sdcard/page.html","title":"Local"}""")
        send("""{"type":"MEDIA_CONTROL","action":"PLAY"}""")
        // Every frame received while idle sets "Connecting..."; the screen stays idle.
        assertTrue(waitUntil { ComposeTree.hasText("Connecting...") })
        // Another 500 ms of looper time gives any late screen change the chance to appear before
        // the idle checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(idleShown())
        assertFalse(ComposeTree.hasText("Clip"))
        assertFalse(ComposeTree.hasText("Local"))
    }

    @Test
    fun privacyFreezeShowsThePausedOverlayAndUnfreezeRemovesIt() {
        launchTv()
        connectPhone()

        runBlocking { phone.setPrivacy(true) }
        // The paused overlay shows even while the screen is idle; once it is removed, the idle
        // label is still there.
        assertTrue(waitUntil { ComposeTree.hasText("Presentation Paused") })

        runBlocking { phone.setPrivacy(false) }
        assertTrue(waitUntil { !ComposeTree.hasText("Presentation Paused") })
        assertTrue(idleShown())
    }

    @Test
    fun zoomTextSetsZoomAndPanAndBadFieldsFallBack() {
        val zoom = mutableFloatStateOf(1f)
        val panX = mutableFloatStateOf(0f)
        val panY = mutableFloatStateOf(0f)
        // The collector is built directly with fresh states, outside any activity; the Unconfined
        // scope runs anything it launches at once on the calling thread.
        val collector = SignalCollector(
            mutableStateOf<DisplayItem>(ConnectedState), mutableStateOf(""), mutableStateOf(false),
            zoom, panX, panY, mutableStateOf(null), CoroutineScope(Dispatchers.Unconfined), SignalingServer()
        )
        // "ZOOM:2.5:120.0:-40.0" splits on ':' into four parts: zoom 2.5, pan x 120 and pan y -40.
        runBlocking { collector.emit("ZOOM:2.5:120.0:-40.0") }
        assertEquals(Triple(2.5f, 120f, -40f), Triple(zoom.floatValue, panX.floatValue, panY.floatValue))

        // Fewer than four parts: ignored.
        runBlocking { collector.emit("ZOOM:3.0") }
        assertEquals(2.5f, zoom.floatValue)

        // Unparsable fields fall back to zoom 1 and pan 0.
        runBlocking { collector.emit("ZOOM:x:y:z") }
        // All three values are reset together, not only the field that failed to parse.
        assertEquals(Triple(1f, 0f, 0f), Triple(zoom.floatValue, panX.floatValue, panY.floatValue))
    }
}
