/*
 * Renders the screen for an item shared from another app, on a dark full-screen backdrop.
 * ShareReceiverScreen chooses between the error card and the content card. ShareContentCard lays
 * out the heading, the preview and the Dismiss and Cast buttons. ContentPreview turns the item
 * into a kind label plus the text lines shown under it. The item flows down from
 * ShareReceiverScreen, and Cast runs a lambda that already holds the item, so the card never
 * receives onCast itself.
 */
package app.cast

import android.net.Uri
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Accent of the share screen (the splash's wave colour). */
val accentCyan = Color(0xFF06B6D4)

/**
 * The screen shown for a share from another app: the item's card with Cast and Dismiss, or the
 * error card when nothing castable was shared.
 */
@Composable
fun ShareReceiverScreen(
    sharedItem: ImageSource?,
    onCast: (ImageSource) -> Unit,
    onDismiss: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0F172A))
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // A null item means nothing castable was shared, and the error card gets only onDismiss,
        // so no cast can start from this branch.
        if (sharedItem == null) {
            ErrorCard(onDismiss)
        } else {
            // The Cast lambda is remembered with both the item and onCast as keys. Recomposing
            // with the same pair reuses one lambda, and a new item or a new onCast builds a fresh
            // one that captures the current values, so an old item is never cast.
            ShareContentCard(sharedItem, remember(sharedItem, onCast) { { onCast(sharedItem) } }, onDismiss)
        }
    }
}

@Composable
fun ShareContentCard(
    item: ImageSource,
    onSend: () -> Unit,
    onCancel: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF1E293B))
    ) {
        Column(modifier = Modifier.padding(24.dp)) {
            Text(
                "Share to TV",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(16.dp))
            ContentPreview(item)
            Spacer(Modifier.height(24.dp))
            // Arrangement.End pushes both buttons to the right edge, with Dismiss placed before
            // Cast so the cast action sits last.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                OutlinedButton(onClick = onCancel) { Text("Dismiss") }
                Spacer(Modifier.width(12.dp))
                Button(
                    onClick = onSend,
                    colors = ButtonDefaults.buttonColors(containerColor = accentCyan)
                ) {
                    Icon(Icons.Default.Cast, null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("Cast to TV")
                }
            }
        }
    }
}

/** The kind of the shared item and what it holds. */
@Composable
fun ContentPreview(item: ImageSource) {
    // Each branch yields a kind label and the lines to show under it. listOfNotNull drops a
    // missing title, and takeIf turns an empty web description into null so it is dropped too. For
    // example, a WebUrlItem whose description is "" shows only "Web Link" and its url.
    val (kind, lines) = when (item) {
        is YouTubeVideo -> "YouTube Video" to listOfNotNull(item.title, item.url)
        is WebUrlItem -> "Web Link" to listOfNotNull(item.url, item.description?.takeIf { it.isNotEmpty() })
        is PlainText -> "Text" to listOf(item.text)
        is ImageItem -> "Image" to listOf(item.name)
        is VideoItem -> "Video" to listOf(item.name)
        is MultipleImages -> "${item.uris.size} Images" to
            item.uris.map { (it as Uri).lastPathSegment ?: it.toString() }
        else -> "Content" to listOf(item.toString())
    }
    Column {
        Text(kind, color = accentCyan, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        // Every line gets a 4 dp gap above it, the first line included, so the kind label never
        // touches the text below it.
        lines.forEach { line ->
            Spacer(Modifier.height(4.dp))
            Text(line, color = Color.White, fontSize = 16.sp)
        }
    }
}
