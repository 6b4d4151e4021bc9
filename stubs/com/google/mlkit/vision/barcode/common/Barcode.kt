// Stand-in for ML Kit's Barcode (ML Kit's decoder is native and can't run here): one decoded code.
package com.google.mlkit.vision.barcode.common

class Barcode(val rawValue: String?, val format: Int) {
    companion object {
        const val FORMAT_UNKNOWN = -1
        const val FORMAT_QR_CODE = 256
    }
}
