package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.cast.SenderDashboard
import app.gallery.GalleryPicker
import app.gallery.MediaHubDashboard
import app.gallery.RemoteControlScreen
import app.model.CastItem
import app.gallery.MiniPlayerBar
import app.ui.ActionRunnable
import app.ui.CastingState
import app.ui.ClientSetupHandler
import app.ui.DashboardState
import app.ui.DeviceListHandler
import app.ui.GalleryState
import app.ui.ListOrUrlCallback
import app.ui.PageState
import app.ui.QrScannerDialogContent
import app.ui.RemoteControlState
import app.ui.StateUpdateAction
import ui.navigation.PellaViaMainScreen

/**
 * The phone's home screen: the MIRROR tab shows the mirroring dashboard, the MEDIA_HUB tab the
 * media hub's pages, and while something casts the mini player sits above the bottom navigation.
 * The callbacks are MainActivity's, in this order.
 */
@Composable
fun HomeScreen(
    castingState: CastingState?,
    onStartCast: (List<CastItem>) -> Unit,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    onSeek: (Long) -> Unit,
    onStop: () -> Unit
) {
    val pageState: MutableState<Any?> = remember { mutableStateOf(DashboardState) }
    // The TV label the QR scan sets; the dashboard's header shows it.
    val title: MutableState<Any?> = remember { mutableStateOf("") }
    val showQrScanner: MutableState<Any?> = remember { mutableStateOf(false) }

    PellaViaMainScreen(
        mirrorContent = { SenderDashboard() },
        mediaHubContent = {
            // This state is read during composition, so writing a new PageState recomposes this
            // body and switches the screen.
            when (val page = pageState.value as PageState) {
                is DashboardState -> {
                    // These callbacks capture only pageState, so they are created once.
                    // Actions 4, 5 and 6 open the video, image and document galleries.
                    val onVideos = remember { StateUpdateAction(pageState, 4) }
                    val onImages = remember { StateUpdateAction(pageState, 5) }
                    val onDocuments = remember { StateUpdateAction(pageState, 6) }
                    val onWebLink = remember { ClientSetupHandler(1) }
                    MediaHubDashboard(title.value as String, onVideos, onImages, onDocuments, { onWebLink(it) })
                }
                is GalleryState -> {
                    // Rebuilt when onStartCast changes, so it never calls an outdated callback.
                    val onCast = remember(onStartCast) { ListOrUrlCallback(onStartCast, pageState, 0) }
                    // Action 7 returns to the dashboard from the gallery.
                    val onGalleryBack = remember { StateUpdateAction(pageState, 7) }
                    GalleryPicker(page.mediaType, onCast, onGalleryBack)
                }
                is RemoteControlState -> {
                    // Without a casting state the remote shows index 0 and playing as true.
                    val currentIndex = castingState?.currentIndex ?: 0
                    val playing = castingState?.isPlaying ?: true
                    // Stop stops casting, then returns to the dashboard.
                    val onRemoteStop = remember(onStop) { ActionRunnable(0, onStop, pageState) }
                    // Action 8 returns to the dashboard from the remote screen.
                    val onRemoteBack = remember { StateUpdateAction(pageState, 8) }
                    RemoteControlScreen(page.items, currentIndex, playing, onPlayPause, onNext, onPrevious, onSeek, onRemoteStop, onRemoteBack)
                }
                // Every new PageState type needs its own branch here.
                else -> throw NoWhenBranchMatchedException()
            }
        },
        // The mini player shows while something casts; tapping it opens the remote control for the
        // items being cast.
        extra = if (castingState != null) {
            {
                val onExpand = remember(castingState) { ActionRunnable(1, castingState, pageState) }
                MiniPlayerBar(
                    castingState.currentItem,
                    castingState.currentIndex,
                    castingState.items.size,
                    castingState.isPlaying,
                    onPlayPause,
                    onStop,
                    onExpand
                )
            }
        } else null,
        onQrScannerClick = remember { StateUpdateAction(showQrScanner, 3) }
    )

    if (showQrScanner.value == true) {
        val onClose = remember { StateUpdateAction(showQrScanner, 2) }
        Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            // A scanned "universalcast://ip:port" hides the scanner and labels the TV.
            val onResult = remember { DeviceListHandler(showQrScanner, title, 0) }
            QrScannerDialogContent(onResult, onClose)
        }
    }
}
