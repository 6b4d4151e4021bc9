/*
 * Tests the phone's QR scanner path. The camera provider's deliverFrame feeds Bitmaps drawn with
 * ZXing into whatever ImageAnalysis the scanner screen bound, and the screen's text is read back
 * through ComposeTree. One test sends a code with the wrong scheme and a blank frame before a
 * valid code. One checks the permission request when the camera is not granted. One calls the
 * ReceiverCallback parser directly to pin down which texts yield a host and port. The property in
 * the companion init is set before any test in the class builds an activity.
 */
package app.permissions

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.mutableStateOf
import org.robolectric.RuntimeEnvironment
import app.cast.ReceiverCallback
import com.example.mytvscreenshare.MainActivity
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.ComposeTree
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QrScanTest {
    companion object {
        init {
            // Coroutine delays (the Compose splash's 3 s) run on the main looper's clock, which the test advances.
            System.setProperty("kotlinx.coroutines.main.delay", "true")
        }
    }

    /**
     * A getter rather than a stored field, so each access returns the application Robolectric
     * built for the current test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Runs what is still posted, so Compose's one-per-JVM UI dispatcher is not left waiting on a dropped queue. */
    @After
    fun drainMainLooper() = ComposeTree.idle()

    /** A camera frame showing [content] as a QR code, drawn the way the TV's QrCodeDisplay draws it. */
    private fun qrFrame(content: String): Bitmap {
        // A 512 by 512 module matrix, indexed as matrix[x, y] with column first, which the loop
        // below copies pixel by pixel.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 512, 512)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            // A set module becomes a black pixel and an unset one becomes white, so the frame
            // reads like a code shown on screen.
            bitmap.setPixel(x, y, if (matrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
        }
        return bitmap
    }

    /**
     * An all-white frame holds no code, so the analyzer has nothing to report.
     */
    private fun blankFrame(): Bitmap =
        Bitmap.createBitmap(64, 64, Bitmap.Config.RGB_565).apply { eraseColor(0xFFFFFFFF.toInt()) }

    /** The phone's home screen (onboarding done, splash over). */
    private fun openHome(): MainActivity {
        // Marks onboarding done, so the activity opens on the home screen rather than the
        // permission flow.
        app.getSharedPreferences("pellavia_prefs", 0).edit().putBoolean("permission_onboarding_completed", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Past the Compose splash, in small steps (at most about 10 s).
        repeat(100) {
            if (ComposeTree.hasText("Scan QR code")) return activity
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Returns the activity even if the text never appeared; the test's own assertions then
        // fail on what the screen shows.
        return activity
    }

    private fun cameraSees(frame: Bitmap) {
        // deliverFrame blocks until every analyzer that took the frame has returned, for at most 5
        // s. idle() then runs whatever the analyzer posted to the main thread.
        ProcessCameraProvider.getInstance(app).get().deliverFrame(frame)
        ComposeTree.idle()
    }

    @Test
    fun scanningTheTvCodeClosesTheScannerAndLabelsTheTv() {
        // Granting the camera permission first lets the scanner open straight onto the camera,
        // with no permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        openHome()
        ComposeTree.click("Media Hub")
        ComposeTree.click("Scan QR code")
        assertTrue(ComposeTree.hasText("Scan QR Code"))

        // An http-scheme code is not accepted. After it and a blank frame, the scanner is still
        // open and no TV label appears.
        cameraSees(qrFrame("http://192.168.1.50:8080"))
        cameraSees(blankFrame())
        assertTrue(ComposeTree.hasText("Scan QR Code"))
        // The substring match catches any "TV (" label, whatever host it names.
        assertFalse(ComposeTree.hasText("TV (", substring = true))

        // A universalcast code with host and port closes the scanner and labels the TV with its
        // host.
        cameraSees(qrFrame("universalcast://192.168.1.50:8080"))
        assertFalse(ComposeTree.hasText("Scan QR Code"))
        assertTrue(ComposeTree.hasText("TV (192.168.1.50)"))
    }

    @Test
    fun withoutPermissionTheScannerAsksForTheCameraAndCancelCloses() {
        // No CAMERA grant here, so opening the scanner must ask for it.
        val activity = openHome()
        ComposeTree.click("Scan QR code")
        // The request names exactly one permission, the camera.
        assertEquals(
            listOf(Manifest.permission.CAMERA),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        )
        assertTrue(ComposeTree.hasText("Camera permission required"))
        // Cancel dismisses the permission message without granting anything.
        ComposeTree.click("Cancel")
        assertFalse(ComposeTree.hasText("Camera permission required"))
    }

    @Test
    fun qrValueParseRules() {
        val found = mutableListOf<Pair<String, Int>>()
        val scanned = mutableStateOf(false)
        // The callback collects each accepted host and port pair; scanned becomes true once any
        // code is accepted.
        val parse = ReceiverCallback({ ip: String, port: Int -> found += ip to port }, scanned, 3)

        // All four of these calls are rejected: an http scheme, a null raw value, a universalcast
        // text with no port, and an upper-case scheme, which shows the scheme match is
        // case-sensitive.
        parse(listOf(Barcode("http://10.0.0.7:8080", Barcode.FORMAT_QR_CODE), Barcode(null, Barcode.FORMAT_QR_CODE)))
        parse(listOf(Barcode("universalcast://10.0.0.7", Barcode.FORMAT_QR_CODE)))
        parse(listOf(Barcode("UNIVERSALCAST://10.0.0.7:9000", Barcode.FORMAT_QR_CODE)))
        assertEquals(emptyList<Pair<String, Int>>(), found)
        assertFalse(scanned.value)

        parse(listOf(Barcode("universalcast://10.0.0.7:9000", Barcode.FORMAT_QR_CODE)))
        // A port that is not a number is accepted and falls back to 8080, while a text with no
        // port at all is rejected.
        parse(listOf(Barcode("universalcast://10.0.0.8:tv", Barcode.FORMAT_QR_CODE)))
        // Only the two accepted calls reach the callback, in call order.
        assertEquals(listOf("10.0.0.7" to 9000, "10.0.0.8" to 8080), found)
        assertTrue(scanned.value)
    }
}
