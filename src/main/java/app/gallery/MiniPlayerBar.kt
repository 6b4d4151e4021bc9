/*
 * Draws a one-row strip for the active cast: a cast icon, the item's title with its one-based
 * position, a play/pause toggle and a stop button. All state arrives as parameters and every tap
 * leaves through the three callbacks, so the bar keeps no state of its own.
 */
package app.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.CastItem

/**
 * Bar shown above the bottom navigation while something casts: the current item, play/pause and
 * stop; tapping the bar opens the remote control.
 */
@Composable
fun MiniPlayerBar(
    item: CastItem?,
    index: Int,
    size: Int,
    isPlaying: Boolean,
    onPlayPause: () -> Unit,
    onStop: () -> Unit,
    onExpand: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clickable comes before padding, so a tap anywhere in the bar, padding included, calls
    // onExpand; the two IconButtons take their own taps, so play/pause and stop don't also expand.
    Row(
        modifier.fillMaxWidth().background(cardColor).clickable(onClick = onExpand).padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Filled.Cast, contentDescription = null, tint = AccentColor)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            // A null item still renders, titled "Casting", and a long title is cut to one line
            // with an ellipsis.
            Text(
                item?.title ?: "Casting", color = Color.White, fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            // index is zero-based, so index 2 with size 5 reads "3 of 5".
            Text("${index + 1} of $size", color = Color(0xFF94A3B8), fontSize = 12.sp)
        }
        // The icon names the action a tap takes: Pause while playing, Play while paused.
        IconButton(onPlayPause) {
            Icon(
                if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                contentDescription = if (isPlaying) "Pause" else "Play", tint = Color.White
            )
        }
        IconButton(onStop) {
            Icon(Icons.Filled.Close, contentDescription = "Stop", tint = Color.White)
        }
    }
}
