package app.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import app.cast.ReceiverCallback
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage

/**
 * Hands each camera frame to the barcode scanner until a code has been taken (scanState true). The
 * barcodes found go to ReceiverCallback's QR branch, which reads the TV's address and calls
 * onQrCodeScanned. The frame is closed once the scanner is done with it.
 */
class BarcodeAnalyzer(
    private val scanner: BarcodeScanner,
    private val onQrCodeScanned: (String, Int) -> Unit,
    private val scanState: MutableState<Boolean>
) : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        if (scanState.value) {
            image.close()
            return
        }
        val input = InputImage.fromBitmap(image.toBitmap(), image.imageInfo.rotationDegrees)
        scanner.process(input)
            .addOnSuccessListener { barcodes -> ReceiverCallback(onQrCodeScanned, scanState, 3).invoke(barcodes) }
            .addOnCompleteListener { image.close() }
    }
}
