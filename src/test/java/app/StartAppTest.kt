package app

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.mytvscreenshare.MainActivity
import com.pellavia.app.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testutil.ComposeTree
import java.time.Duration

/** Runs the main looper in 100 ms steps of its clock until [done], at most 10 s. */
internal fun waitUntil(done: () -> Boolean): Boolean {
    repeat(100) {
        if (done()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    return done()
}

/**
 * Launches MainActivity and runs its first frames. The Choreographer is paused meanwhile: otherwise idling the
 * looper keeps advancing the clock frame by frame while the splash animates, and runs through its 3 s at once.
 */
internal fun launchMain(intent: Intent? = null): MainActivity {
    ShadowChoreographer.setPaused(true)
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    waitUntil { ComposeTree.texts().isNotEmpty() }
    ShadowChoreographer.setPaused(false)
    return activity
}

/**
 * The start command: launches the launcher activity as a user would, prints what each screen shows, follows the
 * splash's intent to MainActivity and prints its Compose screens, once as a phone and once as a TV.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun startAsPhone() = start(tv = false)

    @Test
    fun startAsTv() = start(tv = true)

    @Test
    fun backOnTheSplashOpensNothingLater() {
        // Paused, so its endless animations don't run the clock through the 4 s during setup.
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        splash.get().onBackPressedDispatcher.onBackPressed()
        splash.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        ShadowChoreographer.setPaused(false)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }

    private fun start(tv: Boolean) {
        val device = if (tv) "TV" else "phone"
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, tv)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        println("=== $device: SplashActivity (activity_splash) ===")
        printViews(splash.get().window.decorView.findViewById<View>(android.R.id.content)!!, "")

        // The splash moves on after 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val next = shadowOf(splash.get()).nextStartedActivity
        assertNotNull("SplashActivity started nothing after 4 s", next)
        assertEquals(MainActivity::class.java.name, next.component?.className)
        println("=== $device: after 4 s SplashActivity starts ${next.component?.className} ===")
        splash.pause().stop().destroy()

        launchMain(next)
        println("=== $device: MainActivity first screen ===")
        val splashTexts = ComposeTree.texts()
        splashTexts.forEach { println("  $it") }

        // The Compose splash shows for 3 s, then the next screen.
        waitUntil { ComposeTree.texts() != splashTexts }
        println("=== $device: MainActivity after its splash ===")
        ComposeTree.texts().forEach { println("  $it") }
    }

    private fun printViews(v: View, indent: String) {
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.let { " \"${it.text}\"" } ?: ""
        println("$indent${v.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) printViews(v.getChildAt(i), "$indent  ")
    }
}
