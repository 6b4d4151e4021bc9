/*
 * Tests the share target by launching ShareReceiverActivity with share intents: a single text or
 * image, several images, and a text share with no text. assertShows builds the activity, lets
 * Compose settle, checks that the expected texts are present and destroys the activity, so one
 * test can check many shares in turn. share keeps its activity alive so the button tests can click
 * and then check isFinishing. Each test ends by idling Compose so no posted work is left queued.
 */
package app.cast

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.example.mytvscreenshare.ui.ShareReceiverActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.ComposeTree
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShareReceiverActivityTest {
    /** Runs what is still posted, so Compose's one-per-JVM UI dispatcher is not left waiting on a dropped queue. */
    @After
    fun drainMainLooper() = ComposeTree.idle()

    /**
     * The activity is not destroyed, so a test can click its buttons and check isFinishing
     * afterwards.
     */
    private fun share(intent: Intent): ShareReceiverActivity {
        val activity = Robolectric.buildActivity(ShareReceiverActivity::class.java, intent).setup().get()
        ComposeTree.idle()
        return activity
    }

    private fun sendText(text: String) =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /** Shares [intent], checks the screen shows [expected], then closes the activity. */
    private fun assertShows(intent: Intent, vararg expected: String) {
        val controller = Robolectric.buildActivity(ShareReceiverActivity::class.java, intent).setup()
        ComposeTree.idle()
        val texts = ComposeTree.texts()
        // containsAll ignores order and any extra texts on the screen.
        assertTrue("expected ${expected.toList()} in $texts", texts.containsAll(expected.toList()))
        // Destroying each activity keeps the next share in the same test from meeting a leftover
        // screen.
        controller.pause().stop().destroy()
    }

    @Test
    fun eachKindOfShareShowsItsItem() {
        // The line before the link and the link itself show as separate texts.
        assertShows(sendText("Watch\nhttps://youtu.be/abc"), "YouTube Video", "Watch", "https://youtu.be/abc")
        // The link ends at the space; the word after it shows as its own text.
        assertShows(sendText("https://example.org/news story"), "Web Link", "https://example.org/news", "story")
        assertShows(sendText("hello"), "Text", "hello", "Cast to TV", "Dismiss")
        assertShows(
            Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/photo1.jpg")),
            "Image", "photo1.jpg"
        )
        val uris = arrayListOf(Uri.parse("content://media/a.jpg"), Uri.parse("content://media/b.jpg"))
        assertShows(
            Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris),
            "2 Images", "a.jpg", "b.jpg"
        )
        // A text share with no EXTRA_TEXT gets the error screen.
        assertShows(Intent(Intent.ACTION_SEND).setType("text/plain"), "Cannot Cast This Content")
    }

    @Test
    fun castShowsToastThenClosesAfterOneAndAHalfSeconds() {
        val activity = share(sendText("hello"))
        ComposeTree.click("Cast to TV")
        assertEquals("Casting to TV...", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        // 1499 ms leaves the activity open and one more millisecond closes it, so the delay is
        // exactly 1500 ms.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dismissCloses() {
        val activity = share(sendText("hello"))
        ComposeTree.click("Dismiss")
        // Dismiss finishes the activity at once, without moving the clock.
        assertTrue(activity.isFinishing)
    }
}
