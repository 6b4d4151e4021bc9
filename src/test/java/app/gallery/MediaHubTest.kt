/*
 * Drives the phone's media hub end to end under Robolectric. Each test starts from a known state:
 * FakeMediaStore holds two images and a video, read permissions are granted and onboarding is
 * marked done. The cast service is created before any activity, so its own binder can answer the
 * app's bind call. Tests click through the Compose tree with ComposeTree and turn the app's start
 * request into a startCommand on the same controller. They then check the service's item list,
 * index and playing flag against the remote-control screen and the notification text. The last
 * test drives the service's slideshow timer directly by advancing the main looper clock.
 */
package app.gallery

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import app.model.CastItem
import com.example.mytvscreenshare.MainActivity
import com.example.mytvscreenshare.service.MediaCastService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog
import testutil.ComposeTree
import java.time.Duration

/** Issue 7: the media hub on the phone's home screen, and MediaCastService's controls. */
@RunWith(RobolectricTestRunner::class)
class MediaHubTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built in setUp and shared by the bind mapping and every startCommand, so all of them reach
     * one service instance; tests read its state through service.get().
     */
    private lateinit var service: ServiceController<MediaCastService>

    @Before
    fun setUp() {
        FakeMediaStore.installWithTwoImagesAndAVideo()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Skips the permission onboarding so MainActivity opens on the home screen; commit()
        // writes at once, before the activity reads the preferences.
        app.getSharedPreferences("pellavia_prefs", 0).edit().putBoolean("permission_onboarding_completed", true).commit()
        // What the system would bind: the service's own binder.
        service = Robolectric.buildService(MediaCastService::class.java).create()
        // Must be registered before the activity is built, because the activity's bind call is
        // answered from this mapping.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaCastService::class.java), service.get().onBind(null)
        )
    }

    private fun openMediaHub(): MainActivity {
        // setup() runs the activity through create, start and resume; waitFor then steps the
        // looper until the Media Hub entry is shown.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(waitFor("Media Hub"))
        ComposeTree.click("Media Hub")
        return activity
    }

    /**
     * Runs the main looper in small steps until [text] shows (background loads run on real time).
     * Each step also measures every Compose root, as Robolectric's frames do not always do it, and
     * lazy grids only compose their items when measured.
     */
    private fun waitFor(text: String): Boolean {
        // 100 steps of 100 ms looper time give about 10 s of simulated time, while the 20 ms real
        // sleeps let background loads finish before the method gives up with false.
        repeat(100) {
            // Measuring before each check lets newly loaded grid items compose and expose their
            // titles in the same step.
            ComposeTree.windowRoots().forEach(::measureComposeViews)
            if (ComposeTree.hasText(text)) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return false
    }

    private fun measureComposeViews(v: View) {
        // Calls measureAndLayout(true) by reflection on each Compose root, found by walking every
        // view group depth first.
        if (v is ViewRootForTest) v.javaClass.getMethod("measureAndLayout", Boolean::class.javaPrimitiveType).invoke(v, true)
        if (v is ViewGroup) for (i in 0 until v.childCount) measureComposeViews(v.getChildAt(i))
    }

    /**
     * Looked up on each call, so it returns whatever the service last posted under its
     * notification id.
     */
    private fun notification(): Notification =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(MediaCastService.NOTIFICATION_ID)

    private fun notificationText() = notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun castTwoImagesThenControlThemFromTheScreenAndTheNotification() {
        val activity = openMediaHub()
        ComposeTree.click("Images")
        // The Images tab lists only images: both image titles appear and the video's does not. On
        // failure, the assertion message carries every text on screen.
        assertTrue(ComposeTree.texts().toString(), waitFor("party.png"))
        assertTrue(ComposeTree.hasText("beach.jpg"))
        assertFalse(ComposeTree.hasText("trip.mp4"))

        ComposeTree.click("beach.jpg")
        ComposeTree.click("party.png")
        assertTrue(ComposeTree.hasText("2 selected"))
        ComposeTree.click("Cast")
        // The system runs the start the app asked for.
        val started = shadowOf(app).nextStartedService
        assertEquals(MediaCastService::class.java.name, started.component!!.className)
        service.withIntent(started).startCommand(0, 1)
        ComposeTree.idle()

        val svc = service.get()
        // Items keep the order they were tapped in: beach.jpg, then party.png.
        assertEquals(listOf("beach.jpg", "party.png"), svc.mediaItems.map { it.title })
        // The text is 1-based while currentIndex is 0-based: index 0 of two items reads "1 of 2".
        assertEquals("1 of 2 • Casting to TV", notificationText())
        assertTrue(ComposeTree.hasText("Remote Control"))
        assertTrue(ComposeTree.hasText("1 of 2"))

        ComposeTree.click("Next")
        assertTrue(ComposeTree.hasText("2 of 2"))
        assertEquals("2 of 2 • Casting to TV", notificationText())
        // Next on the last item leaves the index at 1, so the hub does not wrap around to the
        // first item.
        ComposeTree.click("Next")
        assertEquals(1, svc.currentIndex)

        ComposeTree.click("Pause")
        assertFalse(svc.isPlaying)
        // The activity's sessionState follows the service, so both report paused after one click.
        assertFalse(activity.sessionState.value!!.isPlaying)
        ComposeTree.click("Play")
        assertTrue(svc.isPlaying)

        ComposeTree.click("Previous")
        assertEquals("1 of 2 • Casting to TV", notificationText())
        // Delivers the saved intent of the notification's Next action as start command 2, as a tap
        // on the action would. From index 0 this moves to index 1, and the screen follows.
        val next = notification().actions.first { it.title == "Next" }.actionIntent
        service.withIntent(shadowOf(next).savedIntent).startCommand(0, 2)
        ComposeTree.idle()
        assertEquals(1, svc.currentIndex)
        assertTrue(ComposeTree.hasText("2 of 2"))

        ComposeTree.click("Stop Casting")
        // Stop Casting makes the service stop itself and clears the activity's session to null,
        // which puts the hub back on its picker.
        assertTrue(shadowOf(svc).isStoppedBySelf)
        assertNull(activity.sessionState.value)
        assertTrue(ComposeTree.hasText("Pick what to cast"))
    }

    @Test
    fun emptyCategoryShowsItsMessage() {
        openMediaHub()
        // FakeMediaStore holds no documents, so this category shows its empty message and none of
        // the images.
        ComposeTree.click("Documents")
        assertTrue(ComposeTree.texts().toString(), waitFor("No documents found on this device"))
        assertFalse(ComposeTree.hasText("beach.jpg"))
    }

    @Test
    fun submittedWebLinkIsLoggedAndClosesTheDialog() {
        openMediaHub()
        ComposeTree.click("Cast a web link")
        // Index 0 is the first text field in tree order, which is the dialog's URL field.
        ComposeTree.typeInto(0, "https://example.com/talk")
        ComposeTree.click("Cast")
        assertFalse(ComposeTree.hasText("URL"))
        // The log line is the only visible effect of submitting a link; ShadowLog records it for
        // the check.
        assertTrue(ShadowLog.getLogs().any { it.msg == "Web link submitted: https://example.com/talk" })
    }

    @Test
    fun playingImagesAdvanceEveryIntervalAndStopAtTheLast() {
        val svc = service.get()
        // Three image items with ids 1 to 3 are set straight on the service, with no activity
        // involved.
        svc.mediaItems = (1L..3L).map { CastItem(it, Uri.parse("content://media/external/images/media/$it"), "$it.jpg", "image/jpeg") }
        svc.startPlayback()
        val looper = shadowOf(Looper.getMainLooper())
        // One update interval of looper time moves index 0 to 1.
        looper.idleFor(Duration.ofMillis(svc.updateIntervalMs))
        assertEquals(1, svc.currentIndex)
        svc.pausePlayback()
        // While paused, two intervals pass without the index changing.
        looper.idleFor(Duration.ofMillis(svc.updateIntervalMs * 2))
        assertEquals(1, svc.currentIndex)
        svc.startPlayback()
        // Three more intervals would pass the end of three items, but the index stops at the last
        // one, 2.
        looper.idleFor(Duration.ofMillis(svc.updateIntervalMs * 3))
        assertEquals(2, svc.currentIndex)
    }
}
