package app

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.example.mytvscreenshare.MainActivity
import com.pellavia.app.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.ComposeTree
import java.time.Duration

/**
 * The start command: launches the launcher activity as a user would, prints what each screen shows, follows the
 * splash's intent to MainActivity and prints its Compose screens, once as a phone and once as a TV.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    companion object {
        init {
            // Coroutine delays (the Compose splash's 3 s) then run on the main looper's clock, which the test
            // advances, instead of on a real-time thread.
            System.setProperty("kotlinx.coroutines.main.delay", "true")
        }
    }


    @Test
    fun startAsPhone() = start(tv = false)

    @Test
    fun startAsTv() = start(tv = true)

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

        Robolectric.buildActivity(MainActivity::class.java, next).setup()
        ComposeTree.idle()
        println("=== $device: MainActivity first screen ===")
        ComposeTree.texts().forEach { println("  $it") }

        // The Compose splash shows for 3 s, then the next screen.
        val splashTexts = ComposeTree.texts()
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

    /** Advances the main looper's clock in small steps until [done], at most about 10 s. */
    private fun waitUntil(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Coroutine delays off the main looper run on real time.
            Thread.sleep(40)
        }
    }
}
