/*
 * Builds the full-screen remote for a running cast: a header with back, a dismissible tip, a
 * preview of items[currentIndex], a seek slider, previous/play/next controls and a stop button.
 * Playback state comes in as parameters and each control only calls its callback. The screen keeps
 * two values of its own, the tip's visibility and the slider position, and both live only while
 * the screen stays in composition. JvmName makes the Java-facing class for these functions
 * RemoteControlComposables.
 */
@file:JvmName("RemoteControlComposables")

package app.gallery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.CastItem
import coil.compose.AsyncImage

private val remoteBackground = Color(0xFF0A0E1A)
/**
 * Secondary text colour, shared by the preview's position line and the tooltip.
 */
private val mutedText = Color(0xFF94A3B8)

/**
 * Remote control of the running cast: preview of the current item, seek slider, transport buttons
 * and Stop.
 */
@Composable
fun RemoteControlScreen(
    items: List<CastItem>,
    currentIndex: Int,
    isPlaying: Boolean,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    onSeek: (Long) -> Unit,
    onStop: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // getOrNull turns an out-of-range currentIndex or an empty list into null, which hides the
    // preview card instead of throwing.
    val item = items.getOrNull(currentIndex)
    // Starts visible each time the screen enters composition, since remember doesn't survive
    // leaving it.
    val showTooltip = remember { mutableStateOf(true) }
    // Starts at 0f, the left end of Slider's default 0..1 range; it is handed to
    // SliderValueCallback together with onSeek and the duration.
    val sliderPosition = remember { mutableFloatStateOf(0f) }
    Column(
        modifier.fillMaxSize().background(remoteBackground).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            RemoteBackButton(onBack)
            Text("Remote Control", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        // The tip animates in and out as showTooltip changes, and TooltipSlot receives the state
        // object itself, not a callback.
        AnimatedVisibility(showTooltip.value) {
            TooltipSlot(showTooltip)
        }
        if (item != null) {
            // Position is shown one-based: currentIndex 0 among 4 items reads "1 of 4".
            MediaPreviewCard(item, currentIndex + 1, items.size)
        }
        // A new SliderValueCallback is built on each value change, taking the current item's
        // duration, or 0 when there is no item or its duration is null.
        Slider(
            value = sliderPosition.floatValue,
            onValueChange = { SliderValueCallback(onSeek, item?.duration ?: 0L, sliderPosition).invoke(it) },
            colors = SliderDefaults.colors(thumbColor = AccentColor, activeTrackColor = AccentColor)
        )
        // Previous is enabled from the second item on, next up to the second-to-last: with 3
        // items, index 0 disables previous and index 2 disables next. An empty list gives hasNext
        // false, as 0 < -1 fails.
        PlaybackControls(isPlaying, currentIndex > 0, currentIndex < items.size - 1, onPlayPause, onPrevious, onNext)
        // Only calls onStop; anything that follows stopping, such as leaving the screen, is up to
        // the caller.
        Button(
            onClick = onStop,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444))
        ) {
            Icon(Icons.Filled.Stop, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Stop Casting")
        }
    }
}

/** The current item with its place in the list ("2 of 5"). */
@Composable
fun MediaPreviewCard(item: CastItem, position: Int, total: Int, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor)
    ) {
        // The preview is 16:9 whatever the media's shape, with only the top corners rounded to
        // match the card's top edge.
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))) {
            // A non-null fileType marks a document, drawn by DocumentThumbnail; anything else
            // loads item.uri through Coil, cropped to fill the box.
            if (item.fileType != null) {
                DocumentThumbnail(item)
            } else {
                AsyncImage(
                    model = item.uri,
                    contentDescription = item.title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        Column(Modifier.padding(16.dp)) {
            Text(item.title, color = Color.White, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("$position of $total", color = mutedText, fontSize = 13.sp)
        }
    }
}

/** Previous, play/pause and next; previous and next are off at the ends of the list. */
@Composable
fun PlaybackControls(
    isPlaying: Boolean,
    hasPrevious: Boolean,
    hasNext: Boolean,
    onPlayPause: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Disabled buttons ignore taps, so onPrevious and onNext are never called at the list's
        // ends.
        IconButton(onPrevious, enabled = hasPrevious) {
            Icon(Icons.Filled.SkipPrevious, contentDescription = "Previous", tint = Color.White)
        }
        // The centre button is larger and filled and, like the mini player, shows the action a tap
        // takes rather than the current state.
        FilledIconButton(
            onPlayPause,
            modifier = Modifier.size(64.dp),
            colors = IconButtonDefaults.filledIconButtonColors(containerColor = AccentColor)
        ) {
            Icon(
                if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                contentDescription = if (isPlaying) "Pause" else "Play",
                tint = Color.White
            )
        }
        IconButton(onNext, enabled = hasNext) {
            Icon(Icons.Filled.SkipNext, contentDescription = "Next", tint = Color.White)
        }
    }
}

/** Tip that casting keeps running while the user leaves the app; dismissed with its close button. */
@Composable
fun MultitaskTooltip(onDismiss: () -> Unit) {
    // The message takes the remaining width, so the close button stays at the right edge however
    // long the text is.
    Row(
        Modifier.fillMaxWidth().background(cardColor, RoundedCornerShape(12.dp)).padding(start = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "Casting continues while you use other apps. Control it from the notification.",
            color = mutedText, fontSize = 12.sp, modifier = Modifier.weight(1f)
        )
        IconButton(onDismiss) {
            Icon(Icons.Filled.Close, contentDescription = "Dismiss tip", tint = mutedText)
        }
    }
}
