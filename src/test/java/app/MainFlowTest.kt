/*
 * Robolectric tests that drive MainActivity's Compose UI by finding and clicking nodes by their
 * text. They cover the splash, permission onboarding, tab switching, the TV receiver screen and
 * the casting mini player. Every launch sets the leanback feature first, which decides between
 * phone and TV. Time is advanced through launchMain and waitUntil, which step the main looper's
 * clock. Tests that skip onboarding write its flag to shared preferences before launch.
 */
package app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.model.CastItem
import app.ui.CastingState
import com.example.mytvscreenshare.MainActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.ComposeTree

/** Issue 11: the flow MainActivity shows, from its Compose splash to the first real screen. */
@RunWith(RobolectricTestRunner::class)
class MainFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the preferences from the application again.
     */
    private val prefs get() = app.getSharedPreferences("pellavia_prefs", Context.MODE_PRIVATE)

    private fun launch(tv: Boolean = false): MainActivity {
        // Set before launchMain because the first real screen depends on it: true leads to the
        // receiver screen in the TV test.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, tv)
        return launchMain()
    }

    /** Waits until [text] shows. */
    private fun waitFor(text: String): Boolean = waitUntil { ComposeTree.hasText(text) }

    @Test
    fun phoneFirstStartShowsSplashThenOnboardingAndFinishingItShowsMirrorHome() {
        launch()
        // Checked right after launch. launchMain resumes frames as soon as any text shows, so the
        // splash is still up.
        assertTrue(ComposeTree.hasText("Zero Lag. Zero Cloud. Zero Limits."))
        assertFalse(ComposeTree.hasText("App Permissions"))

        // waitFor steps the clock for up to 10 s, which covers the splash's 3 s.
        assertTrue(waitFor("App Permissions"))
        assertFalse(ComposeTree.hasText("Zero Lag. Zero Cloud. Zero Limits."))
        assertTrue(ComposeTree.hasText("Camera"))

        ComposeTree.click("Skip for now")
        // Skipping stores the completion flag at once. Granting everything, in the test below,
        // does not store it.
        assertTrue(prefs.getBoolean("permission_onboarding_completed", false))
        assertFalse(ComposeTree.hasText("App Permissions"))
        // Home, on the MIRROR tab: the mirroring dashboard.
        assertTrue(ComposeTree.hasText("Mirror"))
        assertTrue(ComposeTree.hasText("Cast Screen"))
    }

    @Test
    fun secondStartSkipsOnboardingAndTheTabsSwitch() {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        prefs.edit().putBoolean("permission_onboarding_completed", true).commit()
        launch()
        assertTrue(waitFor("Cast Screen"))
        assertFalse(ComposeTree.hasText("App Permissions"))

        ComposeTree.click("Media Hub")
        assertTrue(ComposeTree.hasText("Pick what to cast"))
        assertFalse(ComposeTree.hasText("Cast Screen"))

        ComposeTree.click("Mirror")
        assertTrue(ComposeTree.hasText("Cast Screen"))
    }

    @Test
    fun tvShowsSplashThenReceiverScreen() {
        launch(tv = true)
        assertTrue(ComposeTree.hasText("Zero Lag. Zero Cloud. Zero Limits."))
        assertFalse(ComposeTree.hasText("Receiver"))
        assertTrue(waitFor("Receiver"))
        assertTrue(ComposeTree.hasText("IP: ", substring = true))
        assertFalse(ComposeTree.hasText("App Permissions"))
    }

    @Test
    fun grantButtonRequestsOnlyMissingPermissions() {
        // Camera and microphone granted in advance make up the first 2 of the 5.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = launch()
        assertTrue(waitFor("App Permissions"))
        assertTrue(ComposeTree.hasText("2/5"))

        ComposeTree.click("Grant Permissions")
        // The last permission request Robolectric recorded for this activity.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
            ),
            request.requestedPermissions.toList()
        )
        // Granting all of them (coarse location with fine) completes the five listed.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // IntArray(n) is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // entry, matching the grants just made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        assertTrue(waitFor("5/5"))
        // Without the flag stored, the next start shows onboarding again.
        assertFalse(prefs.getBoolean("permission_onboarding_completed", false))
    }

    @Test
    fun miniPlayerWhileCastingOpensRemoteControlWhoseStopClearsTheSession() {
        prefs.edit().putBoolean("permission_onboarding_completed", true).commit()
        val activity = launch()
        assertTrue(waitFor("Cast Screen"))
        ComposeTree.click("Media Hub")
        // No session exists yet, so no mini player counter shows.
        assertFalse(ComposeTree.hasText("1 of 2"))

        val items = listOf(
            CastItem(1, Uri.parse("content://media/external/images/media/1"), "beach.jpg", "image/jpeg"),
            CastItem(2, Uri.parse("content://media/external/images/media/2"), "city.jpg", "image/jpeg")
        )
        // Writes a session with two items and index 0 directly into the activity's state, which
        // gives the "1 of 2" counter.
        activity.sessionState.value = CastingState(items, 0, items[0], true)
        // Lets Compose recompose before the texts are read.
        ComposeTree.idle()
        // The mini player sits above the bottom navigation; tapping it opens the remote control.
        assertTrue(ComposeTree.hasText("1 of 2"))
        ComposeTree.click("beach.jpg")
        assertTrue(ComposeTree.hasText("Remote Control"))

        // Stop with no service bound still ends the session, and the hub returns to its dashboard.
        ComposeTree.click("Stop Casting")
        // Stop sets the shared state back to null, which also removes the mini player.
        assertNull(activity.sessionState.value)
        assertTrue(ComposeTree.hasText("Pick what to cast"))
        assertFalse(ComposeTree.hasText("1 of 2"))
    }
}
