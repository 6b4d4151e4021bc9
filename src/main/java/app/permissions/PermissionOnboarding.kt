/*
 * Shows a one-time onboarding screen that lists the app's runtime permissions, shows which are
 * granted, and asks for the missing ones through the system dialog. PermissionOnboardingScreen
 * builds the list of PermissionItem for the running SDK and seeds grantedMap from
 * checkSelfPermission. It renders each item through PermissionCard and PermissionCardContent. The
 * main button starts the launcher, and the launcher's result is merged back into grantedMap, which
 * triggers recomposition. That single map drives the counter, each card's icons, whether the main
 * button is enabled, and every button label.
 */
package app.permissions

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.ui.ActionRunnable

/**
 * Shared palette: gradientEndColor closes the background gradient, grantedColor marks granted
 * items, deniedColor is both the not-granted tint and the general accent (header icon, counter,
 * main button), cardColor fills the cards and orangeColor tints the warning icon.
 */
val gradientEndColor: Color = Color(0xFF0A0E1A)
val grantedColor: Color = Color(0xFF22C55E)
val deniedColor: Color = Color(0xFF06B6D4)
val cardColor: Color = Color(0xFF1E293B)
val orangeColor: Color = Color(0xFFF97316)

/**
 * permission is both the key into grantedMap and the string sent to the system request, so each
 * item needs a distinct permission. Two items with the same string would collapse into one map
 * entry, leaving grantedCount below permissions.size so allGranted could never become true.
 */
data class PermissionItem(
    val permission: String,
    val label: String,
    val description: String,
    val icon: ImageVector
)

/**
 * granted picks the leading icon's tint and whether the trailing icon is a green check or an
 * orange warning. The leading icon has no content description because the label beside it names
 * the permission, while the trailing one carries "Granted"/"Not granted" so screen readers hear
 * the state.
 */
@Composable
fun PermissionCardContent(granted: Boolean, item: PermissionItem) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Icon(
            imageVector = item.icon,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = if (granted) grantedColor else deniedColor
        )
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the text the width left after both icons and spacers, so long
        // descriptions wrap instead of pushing the status icon out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.label,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White
            )
            Text(
                text = item.description,
                fontSize = 13.sp,
                color = Color.White.copy(alpha = 0.7f)
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
            imageVector = if (granted) Icons.Default.CheckCircle else Icons.Default.Warning,
            contentDescription = if (granted) "Granted" else "Not granted",
            modifier = Modifier.size(24.dp),
            tint = if (granted) grantedColor else orangeColor
        )
    }
}

/**
 * Reads "All Permissions Granted" only in the state where the caller has already disabled the
 * button.
 */
@Composable
fun PermissionButtonContent(allGranted: Boolean) {
    Text(
        text = if (allGranted) "All Permissions Granted" else "Grant Permissions",
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        color = Color.White
    )
}

@Composable
fun OutlinedButtonContent() {
    Text(text = "Open Settings", fontSize = 14.sp)
}

/**
 * The action behind this label is the same in both states; only the wording follows the grant
 * state.
 */
@Composable
fun PermissionTextButtonContent(allGranted: Boolean) {
    Text(
        text = if (allGranted) "Continue" else "Skip for now",
        fontSize = 14.sp,
        color = Color.White.copy(alpha = 0.7f)
    )
}

/**
 * Holds no state of its own; the caller looks up granted in grantedMap on each recomposition.
 */
@Composable
fun PermissionCard(item: PermissionItem, granted: Boolean) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor)
    ) {
        PermissionCardContent(granted = granted, item = item)
    }
}

@Composable
fun PermissionOnboardingScreen(onComplete: () -> Unit) {
    val context = LocalContext.current
    // Built once and kept across recompositions. On Android 13 (TIRAMISU) and later the SDK check
    // adds the two media permissions; on older versions it adds the single storage permission
    // instead. The list therefore has five or four items, and that count is the denominator shown
    // in the counter.
    val permissions = remember {
        val items = mutableListOf<PermissionItem>()
        items.add(PermissionItem(
            permission = Manifest.permission.CAMERA,
            label = "Camera",
            description = "Scan QR codes on TV for quick connection",
            icon = Icons.Default.CameraAlt
        ))
        items.add(PermissionItem(
            permission = Manifest.permission.ACCESS_FINE_LOCATION,
            label = "Location",
            description = "Detect WiFi network name for better connectivity",
            icon = Icons.Default.LocationOn
        ))
        items.add(PermissionItem(
            permission = Manifest.permission.RECORD_AUDIO,
            label = "Microphone",
            description = "Audio routing when screen mirroring",
            icon = Icons.Default.Mic
        ))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            items.add(PermissionItem(
                permission = Manifest.permission.READ_MEDIA_IMAGES,
                label = "Photos",
                description = "Cast photos from your gallery to TV",
                icon = Icons.Default.Photo
            ))
            items.add(PermissionItem(
                permission = Manifest.permission.READ_MEDIA_VIDEO,
                label = "Videos",
                description = "Cast videos from your gallery to TV",
                icon = Icons.Default.VideoLibrary
            ))
        } else {
            items.add(PermissionItem(
                permission = Manifest.permission.READ_EXTERNAL_STORAGE,
                label = "Storage",
                description = "Access photos and videos to cast to TV",
                icon = Icons.Default.Folder
            ))
        }
        items
    }

    val grantedMap = remember {
        // Each entry compares against PackageManager.PERMISSION_GRANTED. The map
        // is built once, when the screen is first composed. After that, only the launcher result
        // changes it, so grants made on the system settings page don't show here.
        mutableStateOf(permissions.associate { it.permission to (ContextCompat.checkSelfPermission(context, it.permission) == PackageManager.PERMISSION_GRANTED) })
    }

    // Recounted on every recomposition from grantedMap. Example: on Android 13 with only camera
    // and photos granted, grantedCount is 2, the counter reads "2/5" and allGranted is false.
    val grantedCount = grantedMap.value.values.count { it }
    val allGranted = grantedCount == permissions.size

    // result maps each requested permission to the user's answer. Map plus replaces matching keys
    // and keeps the rest, so only the permissions that were asked change. Example: if the user
    // allows only approximate location, result holds fine=false and coarse=true; after coarse is
    // removed, the Location card still shows not granted.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { result ->
            // Merge the answers of the system dialog into the known state
            // (coarse location, asked with fine, has no card of its own)
            grantedMap.value = grantedMap.value + (result - Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    )

    // The full-screen box paints a vertical gradient from a fixed dark start color to
    // gradientEndColor behind all content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(Color(0xFF0F172A), gradientEndColor)
                )
            )
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp)
        ) {
            Spacer(modifier = Modifier.height(32.dp))

            Icon(
                imageVector = Icons.Default.Security,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = deniedColor
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = "App Permissions",
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White
            )

            Text(
                text = "Grant permissions for the best experience",
                fontSize = 14.sp,
                color = Color.White.copy(alpha = 0.7f),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The count turns grantedColor only when every listed permission is granted.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "$grantedCount/${permissions.size}",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (allGranted) grantedColor else deniedColor
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "permissions granted",
                    fontSize = 14.sp,
                    color = Color.White.copy(alpha = 0.6f)
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // weight(1f) limits the list to the height left after the header and the button block,
            // so the list scrolls on its own and the buttons stay on screen.
            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                permissions.forEach { permissionItem ->
                    item {
                        // Every permission got a key when grantedMap was built, so the false
                        // fallback only satisfies the nullable map lookup.
                        PermissionCard(
                            item = permissionItem,
                            granted = grantedMap.value[permissionItem.permission] ?: false
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Ask only for the permissions that are still missing
                val onClick = {
                    launcher.launch(
                        permissions
                            .map { it.permission }
                            .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
                            // From Android 12 a request for fine location without coarse is ignored.
                            .flatMap { if (it == Manifest.permission.ACCESS_FINE_LOCATION) listOf(it, Manifest.permission.ACCESS_COARSE_LOCATION) else listOf(it) }
                            .toTypedArray()
                    )
                }
                // Enabled follows allGranted from grantedMap. onClick instead filters with live
                // checkSelfPermission calls, so a permission granted meanwhile on the settings
                // page is not requested again, even though its card may still show the older
                // state.
                Button(
                    onClick = onClick,
                    enabled = !allGranted,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = deniedColor
                    ),
                    shape = RoundedCornerShape(16.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                ) {
                    PermissionButtonContent(allGranted = allGranted)
                }

                // Shown only while something is missing. It opens this app's details page in
                // system settings, addressed by a package URI built from context.packageName,
                // where the user can switch permissions on by hand when the dialog no longer
                // offers them.
                if (!allGranted) {
                    OutlinedButton(
                        onClick = {
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null)
                            )
                            context.startActivity(intent)
                        },
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = Color.White
                        ),
                        shape = RoundedCornerShape(12.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                    ) {
                        OutlinedButtonContent()
                    }
                }

                // Leaving the screen is always possible, whatever the grant state; onComplete runs
                // even with nothing granted. ActionRunnable kind 6 first stores
                // permission_onboarding_completed, so the next start goes straight home.
                val onDismiss = ActionRunnable(6, onComplete, context)
                // The same onDismiss handler runs whether the label reads Continue or Skip for
                // now.
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    PermissionTextButtonContent(allGranted = allGranted)
                }
            }

            // Leaves a gap below the buttons so they do not sit against the screen's bottom
            // padding.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
