// Stand-in for ML Kit's BarcodeScanner (ML Kit's decoder is native and can't run here): the decoding is handed to
// ZXing core. The Task is the real one from play-services-tasks.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

interface BarcodeScanner : Closeable {
    fun process(image: InputImage): Task<List<Barcode>>
}
