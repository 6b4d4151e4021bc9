/*
 * Draws the receiver's one screen and drives its session life cycle through Compose state.
 * ReceiverScreen creates the mutable states and hands them to startConnectionCoroutine, which is
 * launched again each time restartCount changes. The displayItemState it is given picks among the
 * idle pairing screen, the live video view, an image and a web page. Back runs
 * SessionTeardownAction, and the keyed DisposableEffect stops the server and disposes the peer for
 * the old key. parseMessage maps a flat JSON message to ImageItem2 or WebUrlItem2, and isWebUrl
 * keeps only http and https links.
 */
package app.cast

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.permissions.QrCodeDisplay
import app.signaling.SignalingServer
import app.theme.AppColors
import app.ui.EglContextHolder
import app.webrtc.PeerSession
import com.example.mytvscreenshare.service.ReceiverService
import java.net.Inet4Address
import java.net.NetworkInterface
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * Root composable: owns all receiver state, starts and restarts the connection, and shows
 * whichever DisplayItem is current, with the paused overlay drawn on top.
 */
@OptIn(androidx.compose.animation.ExperimentalAnimationApi::class)
@Composable
fun ReceiverScreen() {
    val context = LocalContext.current
    // Handed to startConnectionCoroutine. Unlike the LaunchedEffect's own scope, it is not
    // cancelled when restartCount changes, only when ReceiverScreen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Several values are kept as MutableState holders, not just delegated vars, so the holders
    // themselves can be passed to startConnectionCoroutine and teardown helpers, which may write
    // them; the delegated vals below only read them.
    val networkNameState = remember { mutableStateOf("Checking...") }
    var networkName by networkNameState
    var ipAddress by remember { mutableStateOf("Checking...") }
    val messageTitleState = remember { mutableStateOf("Initializing...") }
    val messageSubtitleState = remember { mutableStateOf("Ready to Connect") }
    val messageSubtitle by messageSubtitleState
    val displayItemState = remember { mutableStateOf<DisplayItem>(DisconnectedState) }
    val displayItem by displayItemState
    val restartCountState = remember { mutableIntStateOf(0) }
    val restartCount by restartCountState
    
    // Zoom and pan state for the video view, at 1x and no offset to start. It is passed to
    // startConnectionCoroutine and OverlayContent; this function only reads it, in graphicsLayer
    // and the zoom badge test.
    val zoomScaleState = remember { mutableFloatStateOf(1f) }
    val offsetXState = remember { mutableFloatStateOf(0f) }
    val offsetYState = remember { mutableFloatStateOf(0f) }
    val zoomScale by zoomScaleState
    val offsetX by offsetXState
    val offsetY by offsetYState
    // Set by the sender's FREEZE / UNFREEZE (SignalCollector).
    val showOverlayState = remember { mutableStateOf(false) }
    val showOverlay by showOverlayState
    val remoteVideoTrackState = remember { mutableStateOf<VideoTrack?>(null) }
    var remoteVideoTrack by remoteVideoTrackState
    val videoRendererState = remember { mutableStateOf<SurfaceViewRenderer?>(null) }
    val videoRenderer by videoRendererState
    // Holds the live PeerSession so SessionTeardownAction and ConnectionDisposer can close it; it
    // has no delegated reader here.
    val peerState = remember { mutableStateOf<PeerSession?>(null) }
    
    // Taken once per composition and shared by startConnectionCoroutine and the renderer factory,
    // so both use the same EGL context.
    val eglBase: EglBase.Context = remember { EglContextHolder.getEglContext() }
    
    // One server instance is kept across sessions; Back stops it and the restarted effect starts
    // it again. It is ReceiverService's, so the port NSD advertises is the one read here.
    val signalingServer: SignalingServer = remember { ReceiverService.signalingServer }
    // Recomposes IdleScreen whenever the server's port flow emits, so the shown address and QR
    // code follow the port actually bound.
    val serverPort by signalingServer.port.collectAsState()

    // Keyed on Unit, so the address is read once when the screen enters composition. Neither a
    // Back restart nor a later network change refreshes it.
    LaunchedEffect(Unit) {
        fun getLocalIpAddress() {
             // Starts from the active network. If there is none, or it yields no link properties,
             // both values fall to "Unknown".
             val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
             val network = cm.activeNetwork
             val linkProperties = cm.getLinkProperties(network)
             
             networkName = linkProperties?.interfaceName ?: "Unknown"
             ipAddress = linkProperties?.linkAddresses
                 ?.find { it.address is Inet4Address && !it.address.isLoopbackAddress }
                 ?.address?.hostAddress ?: "Unknown"
             
             if (ipAddress == "Unknown") {
                 // Fallback when the active link has no usable IPv4 address, for example only
                 // IPv6. It takes the first non-loopback IPv4 address across all interfaces, which
                 // may belong to a different interface than the one networkName names.
                 ipAddress = NetworkInterface.getNetworkInterfaces().toList()
                    .flatMap { it.inetAddresses.toList() }
                    .find { !it.isLoopbackAddress && it is Inet4Address }
                    ?.hostAddress ?: "Unknown"
             }
        }
        getLocalIpAddress()
    }

    // Keyed on restartCount: each Back press increments it, which cancels this effect and starts the
    // server again for a new session.
    LaunchedEffect(restartCount) {
        // Gets the state holders rather than their values, so whatever it launches can update
        // title, subtitle, display item, zoom, renderer, peer, overlay and remote track.
        startConnectionCoroutine(
            context,
            signalingServer,
            eglBase,
            messageTitleState,
            networkNameState,
            displayItemState,
            messageSubtitleState,
            zoomScaleState,
            offsetXState,
            offsetYState,
            videoRendererState,
            coroutineScope,
            peerState,
            showOverlayState,
            remoteVideoTrackState
        )
    }

    // The remote track arrives before the stream view makes its renderer, so the two are joined
    // once both are there.
    LaunchedEffect(remoteVideoTrack, videoRenderer) {
        // No renderer yet (not in the video view, or the factory has not run) means nothing to
        // attach. A null track makes addSink a no-op, and the effect runs again when either key
        // changes.
        val renderer = videoRenderer ?: return@LaunchedEffect
        remoteVideoTrack?.addSink(renderer)
    }

    // Back leaves the shown content and restarts the session
    BackHandler(enabled = displayItem != DisconnectedState) {
        // Cleared first, so the track-to-renderer effect has no track to attach while the session
        // is torn down.
        remoteVideoTrack = null
        // Idle state and "Ready to Connect", the peer closed and the server stopped (here and again
        // by onDispose once restartCount changes), then restartCount++ (SessionTeardownAction mode 0).
        SessionTeardownAction(signalingServer, displayItemState, messageSubtitleState, peerState, restartCountState).invoke()
    }

    // Shares the restartCount key, so the old session's track is cleared and its server stopped
    // before the restarted effect runs, and also when the screen leaves composition.
    DisposableEffect(restartCount) {
        onDispose {
            remoteVideoTrack = null
            // Stops the server, then closes and disposes the peer.
            ConnectionDisposer(signalingServer, peerState).dispose()
        }
    }

    // Content is centred; each DisplayItem branch fills the whole box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.Background),
        contentAlignment = Alignment.Center
    ) {
        // Bound to item so the ImageItem2 and WebUrlItem2 branches can read url and title through
        // smart casts.
        when(val item = displayItem) {
            is DisconnectedState -> {
                IdleScreen(
                    subtitle = messageSubtitle,
                    networkName = networkName,
                    ipAddress = ipAddress,
                    port = serverPort
                )
            }
            is ConnectedState -> {
                // Zoom and pan are applied as a draw-layer transform on the renderer view, so
                // layout is unchanged. With zoomScale 2 and offsetX 100, the video is drawn twice
                // as large and shifted 100 px right within the same bounds.
                AndroidView(
                    factory = { ctx ->
                        // Shares the EGL context from EglContextHolder, remembered once for this
                        // screen, with the rest of the video pipeline, and keeps the created
                        // renderer in videoRendererState so it can be reached outside this factory.
                        (ReceiverCallback(eglBase, videoRendererState, 1).invoke(ctx) as SurfaceViewRenderer).apply {
                            // Fits the whole frame inside the view, letterboxing rather than
                            // cropping; graphicsLayer then scales that fitted image.
                            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
                        }
                    },
                    // Leaving the stream view (Back, or the screen closing) frees the renderer's EGL resources.
                    onRelease = { it.release() },
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer(
                            scaleX = zoomScale,
                            scaleY = zoomScale,
                            translationX = offsetX,
                            translationY = offsetY
                        )
                )

                // The 1.01 threshold shows the zoom badge only once zoom is clearly above 1x
                // (1.005 stays hidden, 1.5 shows). It is also hidden while the paused overlay is
                // up, so the two never show together.
                AnimatedVisibility(
                    visible = zoomScale > 1.01f && !showOverlay,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(24.dp),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // OverlayContent returns a function of the AnimatedVisibility scope, which is
                    // called here with this scope.
                    OverlayContent(zoomScaleState)(this)
                }
            }
            
            is ImageItem2 -> {
                ImageDisplayScreen(
                    imageUrl = item.url,
                    title = item.title
                )
            }
            
            is WebUrlItem2 -> {
                WebViewScreen(
                    url = item.url,
                    title = item.title
                )
            }
        }
        
        // Declared after the content, so it draws above the video, image or page and hides it.
        AnimatedVisibility(
            visible = showOverlay,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            PausedOverlayContent()
        }
    }
}

/**
 * Pairing screen in two equal-weight columns: on the left, name, status subtitle, interface name,
 * address with port and pairing hints; on the right, a QR code built from the same address and
 * port.
 */
@Composable
fun IdleScreen(subtitle: String, networkName: String, ipAddress: String, port: Int) {
    Row(
        modifier = Modifier.fillMaxSize().padding(48.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "PellaVia",
                color = AppColors.TextPrimary,
                fontSize = 48.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Receiver",
                color = AppColors.TextPrimary.copy(alpha = 0.7f),
                fontSize = 24.sp
            )
            Spacer(modifier = Modifier.height(32.dp))
            // Shows messageSubtitle from ReceiverScreen, which SessionTeardownAction resets on
            // Back.
            Text(
                text = subtitle,
                color = AppColors.TextPrimary,
                fontSize = 28.sp,
                fontWeight = FontWeight.Light
            )
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Network: $networkName",
                    color = AppColors.TextPrimary.copy(alpha = 0.9f),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The port is the listening server's; with no address found this reads "Unknown:<port>".
                Text(
                    text = "IP: $ipAddress:$port",
                    color = AppColors.Accent,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = "Open PellaVia on phone → Scan QR or enter IP",
                color = AppColors.Accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = Color.White.copy(alpha = 0.1f)
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "What pairs this:",
                        color = AppColors.TextPrimary.copy(alpha = 0.8f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "✓ Local Wi-Fi network (same network)",
                        color = AppColors.TextPrimary.copy(alpha = 0.8f),
                        fontSize = 14.sp
                    )
                    // Same port as the IP line, so both change together when the server's port
                    // flow emits.
                    Text(
                        text = "✓ Local WebSocket server on port $port",
                        color = AppColors.TextPrimary.copy(alpha = 0.8f),
                        fontSize = 14.sp
                    )
                }
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Gets the raw strings even when ipAddress is "Unknown" or still "Checking..."; what
            // the QR shows then depends on QrCodeDisplay.
            QrCodeDisplay(
                ipAddress = ipAddress,
                port = port,
                modifier = Modifier
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "Scan with phone camera or PellaVia app",
                color = AppColors.TextPrimary.copy(alpha = 0.7f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Shows one image scaled to fit the screen, with an optional title badge in the top-left corner.
 */
@Composable
fun ImageDisplayScreen(
    imageUrl: String,
    title: String?
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Coil loads the URL asynchronously and crossfades it in; ContentScale.Fit keeps the whole
        // image visible, letterboxed inside the full-size box.
        coil.compose.AsyncImage(
            model = coil.request.ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
        
        // No badge for a null title. parseMessage turns an empty title into null, so a parsed item
        // never shows an empty badge.
        title?.let { imgTitle ->
            Surface(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(24.dp),
                shape = RoundedCornerShape(8.dp),
                color = Color.Black.copy(alpha = 0.6f)
            ) {
                Text(
                    text = imgTitle,
                    color = AppColors.TextPrimary,
                    fontSize = 18.sp,
                    modifier = Modifier.padding(16.dp)
                )
            }
        }
    }
}

/**
 * Shows a web page full screen with a label in the top-left corner.
 */
@Composable
fun WebViewScreen(url: String, title: String?) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    settings.javaScriptEnabled = true
                    settings.allowFileAccess = false
                    settings.allowContentAccess = false
                    // Setting a plain WebViewClient makes link navigation stay inside this WebView
                    // instead of handing it to another app.
                    webViewClient = WebViewClient()
                    // The factory runs once per view, so url is loaded at creation. There is no
                    // update block to load a new url into an existing view.
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize()
        )
        
        Surface(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(24.dp),
            shape = RoundedCornerShape(8.dp),
            color = Color.Black.copy(alpha = 0.6f)
        ) {
            // Falls back to the URL itself when no title was sent.
            Text(
                text = title ?: url,
                color = AppColors.TextPrimary,
                fontSize = 18.sp,
                modifier = Modifier.padding(16.dp)
            )
        }
    }
}

// Reads mediaType, content and the optional title from a flat JSON message by plain string search
fun parseMessage(rawJson: String, onParsed: (DisplayItem) -> Unit) {
    // Any exception while parsing is swallowed, and onParsed is then not called.
    try {
        // Each value is the text after the key's opening quote up to the next double quote. If a
        // key is missing, substringAfter returns the whole input, so the value becomes the text up
        // to its first quote.
        val mediaType = rawJson.substringAfter("\"mediaType\":\"").substringBefore("\"")
        val content = rawJson.substringAfter("\"content\":\"").substringBefore("\"")
        // The contains check is needed because a missing title key would otherwise yield a piece
        // of the message. A present but empty title becomes null:
        // {"mediaType":"IMAGE","content":"a.png","title":""} gives ImageItem2("a.png", null).
        val title = if (rawJson.contains("\"title\":\"")) {
            rawJson.substringAfter("\"title\":\"").substringBefore("\"").takeIf { it.length > 0 }
        } else {
            null
        }
        
        // Only "IMAGE" and "URL" produce an item, and a URL whose scheme is not http or https is
        // dropped. Any other mediaType calls nothing.
        when(mediaType) {
            "IMAGE" -> onParsed(ImageItem2(content, title))
            "URL" -> if (isWebUrl(content)) onParsed(WebUrlItem2(content, title))
        }
    } catch(e: Exception) {}
}

/**
 * True only for an http or https scheme, matched case-insensitively.
 */
private fun isWebUrl(url: String): Boolean {
    // Lowercasing makes "HTTPS:…" pass. A string without a scheme, such as a bare host name, has a
    // null scheme and returns false, as does "file:…" or "javascript:…".
    val scheme = Uri.parse(url).scheme?.lowercase() ?: return false
    return scheme == "http" || scheme == "https"
}
