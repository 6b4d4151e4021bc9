/*
 * Covers the whole available area with a near-opaque black layer and centers a lock icon and the
 * words "Presentation Paused" in it. As an extension on AnimatedVisibilityScope, it can only be
 * called from AnimatedVisibility content, though its body uses nothing from that scope. Showing
 * and hiding it is left to the caller.
 */
package app.cast

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

/**
 * Paused overlay content
 */
@Composable
fun AnimatedVisibilityScope.PausedOverlayContent() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.95f)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The lock icon is decorative and has no content description, so the text below
            // carries the message for accessibility.
            Icon(
                Icons.Default.Lock,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = AppColors.textColor
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = "Presentation Paused",
                color = AppColors.textColor,
                fontSize = 24.sp
            )
        }
    }
}
