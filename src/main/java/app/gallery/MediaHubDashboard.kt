/*
 * Lays out the media hub's dashboard as one scrolling column of cards, each wired to a callback
 * from the caller. MediaHubDashboard owns a single flag that the how-to card sets to open the
 * web-link dialog. The dialog clears that flag on dismiss or submit, and a submit then hands the
 * url to onWebLink. WebLinkDialog keeps its own visibility flag and the text being typed, and its
 * submit path passes both to ListOrUrlCallback. The documents category opens both from its
 * quick-action card and from the row at the bottom.
 */
package app.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.ui.ListOrUrlCallback

/** Container colour of the dashboard's cards and of the web-link dialog. */
val cardColor = Color(0xFF1E293B)

/** Tint of the connected-TV dot and of the globe icon. */
val connectedColor = Color(0xFF10B981)

private val mutedText = Color(0xFF94A3B8)

/**
 * The media hub's first page: the connected TV, the three categories, how to cast (with the web
 * link) and the documents row.
 */
@Composable
fun MediaHubDashboard(
    title: String,
    onVideos: () -> Unit,
    onImages: () -> Unit,
    onDocuments: () -> Unit,
    onWebLink: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Held with plain remember, so the flag survives recomposition but returns to false when the
    // activity is recreated.
    val showWebLinkDialog = remember { mutableStateOf(false) }
    // verticalScroll comes before padding, so the 16 dp inset scrolls along with the content.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        ConnectionHeader(title)
        QuickActionsGrid(onVideos, onImages, onDocuments)
        HowToCastCard { showWebLinkDialog.value = true }
        DocumentsRow(onDocuments)
    }
    // The dialog is composed outside the column and only while the flag is true. onSubmit clears
    // the flag before calling onWebLink, so the dialog leaves composition whatever onWebLink then
    // does.
    if (showWebLinkDialog.value) {
        WebLinkDialog(
            onDismiss = { showWebLinkDialog.value = false },
            onSubmit = { url ->
                showWebLinkDialog.value = false
                onWebLink(url)
            }
        )
    }
}

/** Header with the connected TV's label ("TV (ip)" after a QR scan). */
@Composable
fun ConnectionHeader(title: String) {
    Column {
        Text("Media Hub", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The green dot appears only with a non-empty title. An empty title shows the prompt
            // text with no dot.
            if (title.isNotEmpty()) {
                Box(Modifier.size(8.dp).background(connectedColor, CircleShape))
                Spacer(Modifier.width(6.dp))
            }
            Text(title.ifEmpty { "Pick what to cast" }, color = mutedText, fontSize = 14.sp)
        }
    }
}

/** The three category cards: videos, images and documents. */
@Composable
fun QuickActionsGrid(onVideos: () -> Unit, onImages: () -> Unit, onDocuments: () -> Unit) {
    // Each card has weight 1f, so the three cards split what is left of the row after the two 12
    // dp gaps equally.
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        QuickActionCard(Icons.Filled.VideoLibrary, "Videos", "Cast a video", Color(0xFF8B5CF6), onVideos, Modifier.weight(1f))
        QuickActionCard(Icons.Filled.Image, "Images", "Photo slideshow", Color(0xFF06B6D4), onImages, Modifier.weight(1f))
        QuickActionCard(Icons.Filled.Description, "Documents", "PDF and Office", Color(0xFFF59E0B), onDocuments, Modifier.weight(1f))
    }
}

@Composable
fun QuickActionCard(
    icon: ImageVector,
    title: String,
    description: String,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Passing onClick to Card makes the whole card the tap target.
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor)
    ) {
        Column(Modifier.padding(12.dp)) {
            Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(32.dp))
            Spacer(Modifier.height(8.dp))
            Text(title, color = Color.White, fontWeight = FontWeight.SemiBold)
            Text(description, color = mutedText, fontSize = 12.sp)
        }
    }
}

/** How casting works, with the button that opens the web-link dialog. */
@Composable
fun HowToCastCard(action: () -> Unit) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor)
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text("How to cast", color = Color.White, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(6.dp))
            Text("1. Connect to your TV with its QR code", color = mutedText, fontSize = 13.sp)
            Text("2. Pick videos, images or documents", color = mutedText, fontSize = 13.sp)
            Text("3. Tap Cast and control playback here", color = mutedText, fontSize = 13.sp)
            Spacer(Modifier.height(8.dp))
            // This button is the only way into the web-link dialog; the card around it does not
            // react to taps.
            TextButton(onClick = action) {
                Icon(Icons.Filled.Public, contentDescription = null, tint = connectedColor)
                Spacer(Modifier.width(6.dp))
                Text("Cast a web link", color = connectedColor)
            }
        }
    }
}

/** Row entry that opens the documents category. */
@Composable
fun DocumentsRow(action: () -> Unit) {
    // background comes before clickable and clickable before padding, so the 16 dp inset counts as
    // part of the tap area.
    Row(
        modifier = Modifier.fillMaxWidth().background(cardColor, RoundedCornerShape(16.dp))
            .clickable(onClick = action).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Filled.Description, contentDescription = null, tint = Color(0xFFF59E0B))
        Spacer(Modifier.width(12.dp))
        Column {
            Text("Browse documents", color = Color.White, fontWeight = FontWeight.SemiBold)
            Text("PDF, Word, Excel, PowerPoint", color = mutedText, fontSize = 12.sp)
        }
    }
}

@Composable
fun WebLinkDialog(onDismiss: () -> Unit, onSubmit: (String) -> Unit) {
    // Both values are remembered inside the dialog, so every new opening starts with showDialog
    // true and an empty url. The dashboard's flag decides whether the dialog is composed at all,
    // while showDialog is the flag handed to ListOrUrlCallback.
    val showDialog = remember { mutableStateOf(true) }
    val webUrl = remember { mutableStateOf("") }
    if (showDialog.value) {
        // Back or a tap outside calls onDismiss, which in the dashboard clears its flag and
        // removes the dialog.
        Dialog(onDismissRequest = onDismiss) {
            Card(
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = cardColor)
            ) {
                WebLinkDialogContent(showDialog, webUrl, onDismiss, onSubmit)
            }
        }
    }
}

/**
 * The dialog's body. Submitting runs ListOrUrlCallback kind 1: close, then onSubmit(url).
 */
@Composable
fun WebLinkDialogContent(
    showDialog: MutableState<Boolean>,
    webUrl: MutableState<String>,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit
) {
    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Cast a web link", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // Every edit replaces webUrl, and singleLine keeps the field to one line.
        OutlinedTextField(
            value = webUrl.value,
            onValueChange = { webUrl.value = it },
            label = { Text("URL") },
            leadingIcon = { Icon(Icons.Filled.Public, contentDescription = null, tint = connectedColor) },
            singleLine = true
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text("Cancel", color = mutedText) }
            Spacer(Modifier.width(8.dp))
            // Cast is enabled only while the url is not blank. The field's text is passed on here
            // as typed, with no trimming.
            Button(
                onClick = { ListOrUrlCallback(onSubmit, showDialog, 1).invoke(webUrl.value) },
                enabled = webUrl.value.isNotBlank(),
                colors = ButtonDefaults.buttonColors(containerColor = connectedColor)
            ) { Text("Cast") }
        }
    }
}
