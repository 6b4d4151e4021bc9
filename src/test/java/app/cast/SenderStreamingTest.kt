package app.cast

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import com.example.mytvscreenshare.MainActivity
import com.example.mytvscreenshare.service.ReceiverService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import testutil.ComposeTree
import java.time.Duration
import java.util.Collections

/** The phone streaming to a TV on 127.0.0.1: the touchpad's zoom (clamp and throttle) and Stop. */
@RunWith(RobolectricTestRunner::class)
class SenderStreamingTest {
    private val app = RuntimeEnvironment.getApplication()
    private var tv: ActivityController<MainActivity>? = null
    private var phone: ActivityController<ComponentActivity>? = null
    private val collector = CoroutineScope(Dispatchers.IO)

    @After
    fun tearDown() {
        collector.cancel()
        phone?.pause()?.stop()?.destroy()
        tv?.pause()?.stop()?.destroy()
        drain()
    }

    private fun step() {
        ComposeTree.idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        ComposeTree.idle()
    }

    /**
     * Runs the main looper's queued tasks, at most 500, so Compose's main dispatcher does not end the
     * test with a dispatch queued (the next test's screen would never recompose).
     */
    private fun drain() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) { if (looper.nextScheduledTaskTime != Duration.ZERO) looper.runToNextTask() }
    }

    /** Clicks like ComposeTree.click, but lets the clock run 100 ms instead of idle(), which never ends under a spinner. */
    private fun click(text: String) {
        var node: SemanticsNode? = ComposeTree.find(text)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        step()
    }

    private fun typeInto(index: Int, value: String) {
        ComposeTree.typeInto(index, value)
        step()
    }

    /** Idles the main looper in small steps (real time for the network threads) until [check] holds, at most ~10 s. */
    private fun waitUntil(check: () -> Boolean): Boolean {
        repeat(200) {
            if (check()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return check()
    }

    /** TV up, phone dashboard connected to it by typed address, consent granted: returns the TV's received frames. */
    private fun streamToTv(): MutableList<String> {
        // Each frame comes 16 ms after the last, so endless animations cannot keep idle() busy.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        tv = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(waitUntil { ReceiverService.signalingServer.port.value > 0 })
        val frames = Collections.synchronizedList(mutableListOf<String>())
        collector.launch { ReceiverService.signalingServer.frames.collect { frames += it } }

        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS
        )
        app.getSharedPreferences("PellaViaPrefs", Context.MODE_PRIVATE).edit()
            .putString("last_seen_version", "2.0").putBoolean("screen_capture_disclosed", true).commit()
        phone = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        phone!!.get().setContent { SenderDashboard() }
        step()
        click("Advanced Connection")
        typeInto(0, "127.0.0.1:${ReceiverService.signalingServer.port.value}")
        click("Connect")
        assertTrue(ComposeTree.hasText("Connecting..."))

        val activity = phone!!.get()
        val prompt = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, Intent())
        assertTrue(waitUntil { ComposeTree.hasText("Casting Active") })
        return frames
    }

    private fun touch(action: Int, time: Long, xs: List<Float>, y: Float): MotionEvent {
        val props = xs.indices.map { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = xs.map { x -> MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f } }
        return MotionEvent.obtain(
            time, time, action, xs.size, props.toTypedArray(), coords.toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0
        )
    }

    @Test
    fun pinchPastFiveArrivesAsFiveAndSendsAreThrottled() {
        val frames = streamToTv()
        assertEquals("127.0.0.1", app.getSharedPreferences("PellaViaPrefs", Context.MODE_PRIVATE).getString("last_connected_ip", null))
        click("Zoom")
        val pad = ComposeTree.find("Pinch & Drag to Zoom").boundsInWindow
        val cx = pad.center.x
        val cy = pad.center.y
        val view = phone!!.get().window.decorView
        val start = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, start, listOf(cx - 5f), cy))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), start, listOf(cx - 5f, cx + 5f), cy))
        // Ten moves within a few milliseconds spread the fingers 5 px -> 105 px from the centre.
        for (i in 1..10) view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, start + i, listOf(cx - 5f - 10f * i, cx + 5f + 10f * i), cy))
        step()
        assertTrue(ComposeTree.hasText("5.0x"))
        val zoomsDuringBurst = waitUntil { frames.any { it.startsWith("ZOOM:") } }.let { frames.count { it.startsWith("ZOOM:") } }
        assertTrue("sent $zoomsDuringBurst of 10", zoomsDuringBurst in 1..9)

        // After the throttle window the next move sends the running totals: zoom clamped at 5.
        Thread.sleep(40)
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, start + 50, listOf(cx - 106f, cx + 106f), cy))
        step()
        assertTrue(waitUntil { ComposeTree.hasText("🔍 5.0x") })
        assertTrue(frames.last { it.startsWith("ZOOM:") }.startsWith("ZOOM:5.0:"))
    }

    @Test
    fun stopCastingReturnsThePhoneAndTheTvToIdle() {
        streamToTv()
        click("Stop Casting")
        click("Stop")
        assertTrue(ComposeTree.hasText("Cast Screen"))
        assertTrue(ComposeTree.hasText("Available Devices"))
        assertTrue(waitUntil { ComposeTree.texts().any { it.startsWith("IP: ") } })
    }
}
