/*
 * Renders a fixed, stateless Compose column: a medium-weight lead line, a rounded light-blue panel
 * with a heading and four checkmarked lines, and a small gray note at the end. The object has no
 * fields or parameters, so each call draws the same content and takes its size from the caller.
 */
package app.cast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

/**
 * Explains why screen capture is needed and what is promised
 * before the screen capture permission is requested.
 */
internal object PromiseContentLambda {
    /**
     * As an operator invoke on an object, this is called as PromiseContentLambda() from inside
     * another composable.
     */
    @Composable
    operator fun invoke() {
        // Children are left-aligned with 12 dp between the lead text, the panel and the note.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "PellaVia needs to capture your screen to stream it to your TV.",
                fontWeight = FontWeight.Medium
            )
            
            // Modifier order matters: background comes before padding, so the rounded fill also
            // covers the 12 dp inset and the text sits inside it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color(0xFFF0F4FF),  // Light blue background
                        RoundedCornerShape(8.dp)
                    )
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The shared accent color sets the heading apart from the 14 sp lines below.
                Text(
                    text = "We promise:",
                    fontWeight = FontWeight.SemiBold,
                    color = AppColors.accent
                )
                Text(
                    text = "✅ Video streams directly to your TV only",
                    fontSize = 14.sp
                )
                Text(
                    text = "✅ Nothing is recorded or stored",
                    fontSize = 14.sp
                )
                Text(
                    text = "✅ No data leaves your local network",
                    fontSize = 14.sp
                )
                Text(
                    text = "✅ You can stop casting anytime",
                    fontSize = 14.sp
                )
            }
            
            // It is smaller and gray so it reads as secondary to the panel.
            Text(
                text = "You'll be asked to grant screen capture permission on the next screen.",
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
    }
}
