// Stand-in for ML Kit's BarcodeScanning (ML Kit's decoder is native and can't run here): a client that decodes
// every barcode in the picture with ZXing core (QR codes come back as FORMAT_QR_CODE). A picture without a code
// gives an empty list, as ML Kit does. QR codes are found in any orientation, so the rotation is not applied.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader

object BarcodeScanning {
    @JvmStatic
    fun getClient(): BarcodeScanner = ZxingBarcodeScanner()

    private class ZxingBarcodeScanner : BarcodeScanner {
        override fun process(image: InputImage): Task<List<Barcode>> {
            return try {
                Tasks.forResult(decode(image))
            } catch (e: Exception) {
                Tasks.forException(e)
            }
        }

        private fun decode(image: InputImage): List<Barcode> {
            val bitmap = image.bitmapInternal
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val binary = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
            val hints = mapOf(DecodeHintType.TRY_HARDER to true)
            val results = try {
                GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(binary, hints)
            } catch (e: NotFoundException) {
                return emptyList()
            }
            return results.map { r ->
                Barcode(r.text, if (r.barcodeFormat == BarcodeFormat.QR_CODE) Barcode.FORMAT_QR_CODE else Barcode.FORMAT_UNKNOWN)
            }
        }

        override fun close() {}
    }
}
