/*
 * Shows a full-screen QR scanner on a black background. Scan results go through a
 * CastCallbackAdapter built from onResult, and dismissing the scanner calls onClose.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.permissions.QrCodeScanner

@Composable
fun QrScannerDialogContent(
    onResult: (String) -> Unit,
    onClose: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // Keyed on onResult, so a new onResult lambda rebuilds the adapter rather than keeping a
        // stale one.
        val scanHandler = remember(onResult) { CastCallbackAdapter(onResult, 1) }
        QrCodeScanner(
            onQrCodeScanned = { ip, port -> scanHandler.invoke(ip, port) },
            onDismiss = onClose,
            modifier = Modifier.fillMaxSize()
        )
    }
}
