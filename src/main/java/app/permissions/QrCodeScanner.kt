/*
 * Shows a full-screen dark overlay that either scans a QR code with the camera or first asks for
 * camera permission. Permission is read at first composition and afterwards updated only from the
 * request result. A launch effect requests it on entry if it is missing, and a button can request
 * it again. While permission is held and no scan is recorded, a camera preview built by
 * CameraPreviewFactory is shown, and the hasScanned flag is handed down to the analyzer. Cancel
 * buttons in both states call onDismiss.
 */
package app.permissions

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat

@Composable
fun QrCodeScanner(
    onQrCodeScanned: (String, Int) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Because this is remembered without a key, a permission change made outside the launcher is
    // not seen while this composable stays composed.
    val permissionState = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        )
    }

    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> permissionState.value = granted }

    // Passed through the factory to the analyzer; while it stays false, the camera view is shown.
    val hasScanned = remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once while the composable stays composed: the camera permission is
    // requested only while it is not granted.
    LaunchedEffect(Unit) {
        if (!permissionState.value) {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.9f)),
        contentAlignment = Alignment.Center
    ) {
        // When permission is granted and hasScanned is true, neither branch matches and the box
        // shows only its dark background.
        if (permissionState.value && !hasScanned.value) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Scan QR Code",
                    color = Color.White,
                    fontSize = 20.sp
                )
                Spacer(modifier = Modifier.height(16.dp))
                
                AndroidView(
                    factory = remember(onQrCodeScanned, lifecycleOwner) {
                        CameraPreviewFactory(lifecycleOwner, onQrCodeScanned, hasScanned)
                    },
                    modifier = Modifier
                        .size(280.dp)
                        .clip(RoundedCornerShape(16.dp))
                )
                
                Spacer(modifier = Modifier.height(16.dp))
                
                Button(onClick = onDismiss) { Text("Cancel") }
            }
        } else if (!permissionState.value) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Camera permission required",
                    color = Color.White
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Remembered per cameraPermissionLauncher, so the click handler stays the same object
                // across recompositions.
                Button(onClick = remember(cameraPermissionLauncher) {
                    { cameraPermissionLauncher.launch(Manifest.permission.CAMERA) }
                }) { Text("Grant Permission") }

                Spacer(modifier = Modifier.height(8.dp))

                Button(onClick = onDismiss) { Text("Cancel") }
            }
        }
    }
}
