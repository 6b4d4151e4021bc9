/*
 * Shows a QR code that encodes a custom-scheme connection address for the given host and port,
 * with a caption that repeats them. The code is drawn into a bitmap once and kept across
 * recompositions until the host or port changes. If encoding fails, the image is left out and only
 * the caption appears.
 */
package app.permissions

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

@Composable
fun QrCodeDisplay(
    ipAddress: String,
    port: Int,
    modifier: Modifier
) {
    // The scheme, address and the server's port make up the payload. The caption below repeats host
    // and port, so change both together.
    val qrContent = "universalcast://$ipAddress:$port"
    
    // Keyed on the payload, so a new port re-encodes, while a plain recomposition reuses the
    // existing bitmap.
    val qrBitmap = remember(qrContent) {
        try {
            // Asks for a 512 by 512 matrix, but width and height are read back from the result
            // rather than assumed.
            val bitMatrix = QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, 512, 512)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // RGB_565 has no alpha channel, which is enough because every pixel is pure black or
            // pure white.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // Reads the module bit at (x, y) from the matrix's packed rows
                    val isSet = bitMatrix[x, y]
                    // Set modules become opaque black and all others opaque white, giving dark
                    // marks on a light background.
                    val pixel = if (isSet) 
                        0xFF000000.toInt() 
                    else 
                        0xFFFFFFFF.toInt()
                    bitmap.setPixel(x, y, pixel)
                }
            }
            bitmap
        } catch (e: Exception) {
            // Any encoding failure yields null, and the let below then draws no Image.
            null
        }
    }
    
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 512-pixel bitmap is scaled down into a 200 dp box.
        qrBitmap?.let { bitmap ->
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "QR Code",
                modifier = Modifier.size(200.dp)
            )
        }
        
        Spacer(modifier = Modifier.height(12.dp))
        
        Text(
            text = "Scan to Connect",
            color = Color.Black,
            fontSize = 14.sp
        )
        Text(
            text = "$ipAddress:$port",
            color = Color.Gray,
            fontSize = 12.sp
        )
    }
}
