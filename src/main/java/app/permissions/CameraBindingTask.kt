package app.permissions

import android.util.Log
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.camera.BarcodeAnalyzer
import b0.h0_2
import b0.k0_2
import b0.v0
import b0.w0_2
import com.google.mlkit.vision.barcode.BarcodeScanning
import java.util.concurrent.Executors
import z.t0_2

/**
 * CameraPreviewFactory hands this task to cameraProviderFuture with the main executor, so run
 * executes on the main thread.
 */
class CameraBindingTask(
    private val cameraProviderFuture: e0.b_2,
    private val lifecycleOwner: LifecycleOwner,
    private val previewView: PreviewView,
    private val onQrCodeScanned: (String, Int) -> Unit,
    private val scanState: MutableState<Boolean>
) : Runnable {
    override fun run() {
        val cameraProvider = cameraProviderFuture.get() as n0.d_2

        val previewBuilder = m0.c_2(6)
        val previewConfig = w0_2(v0.a(previewBuilder.b))
        k0_2.e(previewConfig)
        val preview = t0_2(previewConfig).apply {
            n = t0_2.t
            D(previewView.surfaceProvider)
        }

        val analyzerBuilder = m0.c_2(4)
        analyzerBuilder.b.i(h0_2.y, 0)
        val analyzerConfig = h0_2(v0.a(analyzerBuilder.b))
        k0_2.e(analyzerConfig)
        val analysis = z.z_2(analyzerConfig)

        val scanner = BarcodeScanning.getClient()
        // A single-thread executor gives frames to the analyzer one at a time, in order.
        val analyzerExecutor = Executors.newSingleThreadExecutor()
        val barcodeAnalyzer = BarcodeAnalyzer(scanner, onQrCodeScanned, scanState, 4)
        // Installs the analyzer under the use case's lock
        synchronized(analysis.n) {
            analysis.m.i(analyzerExecutor, app.core.ForwardingFunction(barcodeAnalyzer, 17))
            if (analysis.o == null) {
                analysis.m()
            }
            analysis.o = barcodeAnalyzer
        }

        // Binding errors are only logged. Nothing is rethrown, and the preview view stays in the
        // layout either way.
        try {
            cameraProvider.c()
            cameraProvider.a(lifecycleOwner, z.m_2.c, preview, analysis)
        } catch (e: Exception) {
            Log.e("QrCodeScanner", "Camera binding failed", e)
        }
    }
}
