/*
 * Tests the phone's dashboard by hosting SenderDashboard with setContent in a bare
 * ComponentActivity and driving it through the Compose semantics tree. Tests write preferences
 * before launch to choose which dialogs appear: a saved last_seen_version of "2.0" hides the
 * what's-new dialog, and screen_capture_disclosed skips the disclosure. click and typeInto end
 * with step, which moves the looper clock 100 ms between two Compose idles. Tests that reach the
 * connecting spinner pause the choreographer first, because the spinner's animation would
 * otherwise keep idle from ever finishing. close destroys the screen, drains queued work and
 * unpauses frames, in that order.
 */
package app.cast

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import app.model.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNsdManager
import java.net.InetAddress
import testutil.ComposeTree
import java.time.Duration

/** The phone's mirroring dashboard: its connect paths, its dialogs and its saved choices. */
@RunWith(RobolectricTestRunner::class)
class SenderDashboardTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the preferences from the current test's application.
     */
    private val prefs get() = app.getSharedPreferences("PellaViaPrefs", Context.MODE_PRIVATE)

    @Before
    fun grant() {
        // Location, audio recording and notification permissions are granted before each test, so
        // the screen runs with them already held.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS
        )
    }

    private fun step() {
        // The first idle settles composition, the 100 ms advance runs delayed tasks, and the
        // second idle settles whatever those tasks changed.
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
        // A zero next-task time means the queue is empty; each round runs one task, so at most 500
        // run.
        repeat(500) { if (looper.nextScheduledTaskTime != Duration.ZERO) looper.runToNextTask() }
    }

    /** Clicks like ComposeTree.click, but lets the clock run 100 ms instead of idle(), which never ends under a spinner. */
    private fun click(text: String) {
        var node: SemanticsNode? = ComposeTree.find(text)
        // The clickable node is often a parent of the text, so this climbs until a node has
        // OnClick; if none has one, node becomes null and the !! throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        step()
    }

    private fun typeInto(index: Int, value: String) {
        // index picks the text field by its order in the tree, so 0 is the first field.
        ComposeTree.typeInto(index, value)
        step()
    }

    private var shown: ActivityController<ComponentActivity>? = null

    @After
    fun close() {
        // The screen is destroyed before the drain so the work its disposal posts also runs;
        // frames are then unpaused for the next test.
        shown?.pause()?.stop()?.destroy()
        drain()
        pauseFrames(false)
    }

    /**
     * A spinner's endless animation keeps the main looper busy for ever; paused, the choreographer
     * only runs frames as the clock moves.
     */
    private fun pauseFrames(paused: Boolean) = ShadowChoreographer.setPaused(paused)

    private fun launch(): ActivityController<ComponentActivity> {
        // Relaunching destroys the previous screen first; the preferences survive, which is how
        // the quality test checks a restart.
        shown?.pause()?.stop()?.destroy()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        shown = controller
        controller.get().setContent { SenderDashboard() }
        step()
        return controller
    }

    @Test
    fun typedAddressWithPortOutOfRangeShowsThePortErrorAndNothingConnects() {
        prefs.edit().putString("last_seen_version", "2.0").commit()
        launch()
        click("Advanced Connection")
        // 70000 is above the largest TCP port, 65535.
        typeInto(0, "127.0.0.1:70000")
        click("Connect")

        assertTrue(ComposeTree.hasText("Invalid port number"))
        assertFalse(ComposeTree.hasText("Connecting..."))
        assertFalse(ComposeTree.hasText("We promise:"))
        // Rejected input is not saved.
        assertNull(prefs.getString("manual_ip", null))

        // A valid address is saved and goes on to the one-time disclosure.
        typeInto(0, " 127.0.0.1:9 ")
        click("Connect")
        assertFalse(ComposeTree.hasText("Invalid port number"))
        assertEquals("127.0.0.1:9", prefs.getString("manual_ip", null))
        // The disclosure appears because this test does not set screen_capture_disclosed; the
        // connect tests set it to true to skip it.
        assertTrue(ComposeTree.hasText("We promise:"))
    }

    @Test
    fun typedAddressRules() {
        val cases = mapOf(
            "  " to "Please enter an IP address",
            "192.168.1.5" to "Format: IP:Port (e.g. 192.168.1.100:8080)",
            "1.2.3.4:80:90" to "Invalid format",
            "1.2.3.4:http" to "Invalid port number",
            "1.2.3.4:0" to "Invalid port number"
        )
        for ((typed, message) in cases) {
            val error = mutableStateOf("")
            val state = mutableStateOf(ConnectionState.IDLE)
            // The action is invoked directly, with no screen, so only its error text and
            // connection state can be observed.
            ManualIpConnectAction(
                prefs, mutableStateOf(typed), error, mutableStateOf(""), mutableStateOf(""), mutableStateOf(8080),
                mutableStateOf(""), mutableStateOf(8080), mutableStateOf(false), arrayOf<String>(), null, null, null,
                null, app, state
            ).invoke()
            // The typed text is the assertion message, so a failure names the case that broke.
            assertEquals(typed, message, error.value)
            assertEquals(ConnectionState.IDLE, state.value)
        }
        assertNull(prefs.getString("manual_ip", null))
    }

    @Test
    fun deniedCaptureConsentReturnsToIdleWithItsMessage() {
        prefs.edit().putString("last_seen_version", "2.0").putBoolean("screen_capture_disclosed", true).commit()
        val activity = launch().get()
        click("Advanced Connection")
        typeInto(0, "127.0.0.1:1")
        // Frames are paused before Connect because the spinner shown next would keep idle from
        // finishing.
        pauseFrames(true)
        click("Connect")
        assertTrue(ComposeTree.hasText("Connecting..."))

        // The capture consent prompt is the activity started for a result; answering it with
        // RESULT_CANCELED plays a denial.
        val prompt = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null)
        step()

        assertFalse(ComposeTree.hasText("Connecting..."))
        assertTrue(ComposeTree.hasText("Permission needed to cast."))
        assertTrue(ComposeTree.hasText("Available Devices"))
    }

    @Test
    fun cancelWhileConnectingReturnsToIdle() {
        prefs.edit().putString("last_seen_version", "2.0").putBoolean("screen_capture_disclosed", true).commit()
        launch()
        click("Advanced Connection")
        typeInto(0, "127.0.0.1:1")
        pauseFrames(true)
        click("Connect")
        assertTrue(ComposeTree.hasText("Connecting..."))

        // The local click steps the clock instead of idling, so it returns even while the spinner
        // is shown.
        click("Cancel")
        assertFalse(ComposeTree.hasText("Connecting..."))
        assertTrue(ComposeTree.hasText("Available Devices"))
    }

    @Test
    fun aStoppedScanKeepsTheTvsItFoundListed() {
        prefs.edit().putString("last_seen_version", "2.0").commit()
        launch()
        pauseFrames(true)
        click("Scan")
        // The NSD shadow lets the test play the system: report a found service to the registered
        // listener, then resolve it.
        val nsd = Shadow.extract<ShadowNsdManager>(app.getSystemService(Context.NSD_SERVICE) as NsdManager)
        val seen = NsdServiceInfo().apply { serviceName = "Living Room TV"; serviceType = "_universal-cast._tcp" }
        // single() also asserts that exactly one discovery listener is registered for that service
        // type.
        nsd.getDiscoveryListeners(seen.serviceType)!!.single().onServiceFound(seen)
        // The host is set between found and resolved, as a real resolution supplies it.
        seen.host = InetAddress.getByName("127.0.0.1")
        nsd.getResolveListeners(seen)!!.forEach { it.onServiceResolved(seen) }
        step()
        // Layout is forced so the newly added row is placed and shows up in the tree.
        ComposeTree.layout()
        assertTrue(ComposeTree.hasText("Living Room TV"))

        click("Stop")
        ComposeTree.layout()
        assertTrue(ComposeTree.hasText("Living Room TV"))
        // The empty-list hint stays hidden, so the stopped scan still counts its found TV.
        assertFalse(ComposeTree.hasText("Tap 'Scan' to find TVs"))
    }

    @Test
    fun gamerQualitySurvivesARestartOfTheScreen() {
        prefs.edit().putString("last_seen_version", "2.0").commit()
        launch()
        click("HD Mode ⚡")
        // Choosing HD Mode saves the quality as "GAMER" at once.
        assertEquals("GAMER", prefs.getString("stream_quality", null))

        launch()
        val radios = ComposeTree.nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Selected) }
        // The Selected values of the radio options in tree order; [false, true] means the second
        // option is chosen after the relaunch.
        assertEquals(listOf(false, true), radios)
    }

    @Test
    fun whatsNewShowsOncePerVersionAndAgainFromSettings() {
        launch()
        // No last_seen_version has been saved yet, so the dialog shows on first launch.
        assertTrue(ComposeTree.hasText("New Update Available!"))
        click("Got it")
        assertFalse(ComposeTree.hasText("New Update Available!"))
        // Dismissing the dialog saves the current version, which is what hides it on the next
        // launch.
        assertEquals("2.0", prefs.getString("last_seen_version", null))

        launch()
        assertFalse(ComposeTree.hasText("New Update Available!"))
        click("Settings")
        assertTrue(ComposeTree.hasText("PellaVia Settings"))
        click("What's new")
        // Choosing "What's new" closes settings and reopens the dialog.
        assertFalse(ComposeTree.hasText("PellaVia Settings"))
        assertTrue(ComposeTree.hasText("New Update Available!"))
    }
}
