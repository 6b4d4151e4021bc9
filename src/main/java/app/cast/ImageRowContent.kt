/*
 * Shows one row with an image icon and the given file size text, vertically centered, in the
 * theme's icon and text colors, with 12 dp padding around it and 8 dp between the icon and the
 * text.
 */
package app.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

@Composable
fun ImageRowContent(fileSize : String) {
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.Image, contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = AppColors.iconColor)
        Spacer(Modifier.width(8.dp))
        // fileSize is shown exactly as passed, so any units or formatting must already be in the
        // string.
        Text(fileSize, color = AppColors.textColor, fontSize = 16.sp)
    }
}
