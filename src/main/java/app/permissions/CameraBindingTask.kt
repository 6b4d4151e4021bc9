/*
 * Binds a back-camera preview and a barcode analysis stream to a lifecycle once the camera
 * provider future has completed. It runs as that future's listener. It attaches the preview to the
 * given PreviewView and sends frames to a BarcodeAnalyzer built with the scan callback and the
 * shared scan flag. It then replaces any bound use cases with these two.
 */
package app.permissions

import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.camera.BarcodeAnalyzer
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanning
import java.util.concurrent.Executors

class CameraBindingTask(
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val lifecycleOwner: LifecycleOwner,
    private val previewView: PreviewView,
    private val onQrCodeScanned: (String, Int) -> Unit,
    private val scanState: MutableState<Boolean>
) : Runnable {
    override fun run() {
        // get() should return at once here, because this task runs as the future's completion
        // listener.
        val cameraProvider = cameraProviderFuture.get()

        val preview = Preview.Builder().build().apply {
            setSurfaceProvider(previewView.surfaceProvider)
        }

        // Frames that arrive while the analyzer is busy are dropped, except the newest, so frames
        // never queue up.
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        val scanner = BarcodeScanning.getClient()
        val analyzerExecutor = Executors.newSingleThreadExecutor()
        val barcodeAnalyzer = BarcodeAnalyzer(scanner, onQrCodeScanned, scanState)
        analysis.setAnalyzer(analyzerExecutor, barcodeAnalyzer)

        try {
            // Clearing first frees use cases bound earlier through the shared provider, so a
            // repeated run rebinds instead of adding more.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        } catch (e: Exception) {
            Log.e("QrCodeScanner", "Camera binding failed", e)
        }
    }
}
