/*
 * Renders a centered error panel for shared content that cannot be cast: a red error icon, a bold
 * title, a dimmed explanation and a Close button. It keeps no state, and its only output is the
 * onDismiss callback, so the caller decides what closing does.
 */
package app.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ErrorCard(onDismiss : () -> Unit) {
    // Children stack from the top with fixed gaps of 16, 8 and 24 dp, and each is centered across
    // the full padded width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // A null content description marks the icon as decorative, so accessibility services read
        // only the texts.
        Icon(
            Icons.Default.Error,
            null,
            modifier = Modifier.size(48.dp),
            tint = Color.Red
        )
        
        Spacer(Modifier.height(16.dp))
        
        Text(
            "Cannot Cast This Content",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        
        Spacer(Modifier.height(8.dp))
        
        // Centering keeps the message balanced if it wraps, and 70% alpha makes it quieter than
        // the title.
        Text(
            "The shared content is not supported for casting.",
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        
        Spacer(Modifier.height(24.dp))
        
        // onDismiss runs on each click, and this is the card's only signal to its caller.
        Button(
            onClick = onDismiss,
            colors = ButtonDefaults.buttonColors(containerColor = accentCyan)
        ) { Text("Close") }
    }
}
