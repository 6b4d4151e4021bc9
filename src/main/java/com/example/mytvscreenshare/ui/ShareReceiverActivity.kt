package com.example.mytvscreenshare.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import app.cast.CastAction
import app.cast.ImageItem
import app.cast.ImageSource
import app.cast.MultipleImages
import app.cast.PlainText
import app.cast.ShareReceiverScreen
import app.cast.VideoItem
import app.cast.WebUrlItem
import app.cast.YouTubeVideo
import app.theme.AppTheme

/**
 * Turns an incoming share intent into one content item and passes it to ShareReceiverScreen.
 */
class ShareReceiverActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. Parse the incoming intent
        val intent: Intent = getIntent()
        val action: String? = intent.action

        // Declare a variable to hold the parsed result
        var parsedItem: ImageSource? = null

        if (action != null) {
            when (action) {
                // --- HANDLING MULTIPLE FILES ---
                Intent.ACTION_SEND_MULTIPLE -> {
                    // Try to get a list of all incoming Uris
                    val uris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                    // An empty list is treated like a missing one and leaves parsedItem null.
                    if (!uris.isNullOrEmpty()) {
                        parsedItem = MultipleImages(uris)
                    }
                }

                // --- HANDLING SINGLE FILES/TEXT ---
                Intent.ACTION_SEND -> {
                    // Handle Text (e.g., shared YouTube URL or note)
                    // IMPORTANT: Use intent.type to determine content
                    if (intent.type?.startsWith("text/") == true) {
                        val receivedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                        if (receivedText != null) {
                            // Use Regex to check for a URL in the text
                            val urlMatcher =
                                Regex("https?://[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]+").find(
                                    receivedText
                                )

                            // find returns only the first match, so later URLs in the text are
                            // ignored. Whitespace is outside the character class, so a match ends
                            // at the first space.
                            if (urlMatcher != null) {
                                val url = urlMatcher.value
                                // Check for YouTube link (example: youtube.com/watch or youtu.be)
                                if (url.contains("youtube.com") || url.contains("youtu.be")) {
                                    // A title is only taken when the text has more than one line
                                    val videoTitle =
                                        receivedText.split("\r\n", "\n", "\r").let { lines ->
                                            if (lines.size > 1) lines.first().take(100) else null
                                        }

                                    parsedItem = YouTubeVideo(url, videoTitle)
                                } else {
                                    // General Web URL (e.g., a news article link)
                                    val description =
                                        receivedText.replace(url, "").trim().take(100)
                                    parsedItem = WebUrlItem(url, description)
                                }
                            } else {
                                // Not a URL, just plain text
                                parsedItem = PlainText(receivedText)
                            }
                        }
                    }
                    // Handle Single Image/Video Stream (Uri)
                    else if (intent.type?.startsWith("image/") == true) {
                        val imageUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
                        if (imageUri != null) {
                            // lastPathSegment can be null, for example for a URI with no path, so
                            // the label falls back to "Unknown".
                            parsedItem = ImageItem(
                                imageUri,
                                imageUri.lastPathSegment
                                    ?: "Unknown"
                            )
                        }
                    } else if (intent.type?.startsWith("video/") == true) {
                        val videoUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
                        if (videoUri != null) {
                            parsedItem = VideoItem(
                                videoUri,
                                videoUri.lastPathSegment
                                    ?: "Unknown"
                            )
                        }
                    }
                }
            }
        }

        // 2. Launch the content that plays the parsed data
        Log.i("ShareReceiver", "Received share intent: $parsedItem")

        // parsedItem is still null when the action is missing or unhandled, the MIME type is not
        // text, image or video, or the extra is absent or empty. ShareReceiverScreen receives that
        // null.
        setContent {
            AppTheme(false) {
                val onCast = remember { CastAction(this, 1) }
                ShareReceiverScreen(parsedItem, { onCast(it) }, remember { { finish() } })
            }
        }
    }
}
