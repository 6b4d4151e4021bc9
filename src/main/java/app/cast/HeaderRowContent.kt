package app.cast

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

/**
 * Header row with a globe icon and the page title
 */
class HeaderRowContent(
    private val title: String?, private val url: String
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, so contentDescription is null; the title text carries the
            // meaning.
            Icon(
                Icons.Default.Public,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppColors.accent
            )
            Spacer(Modifier.width(8.dp))
            // With a null title the URL is shown instead, cut to its first 50 characters, so the
            // header never stays blank.
            Text(
                text = title ?: url.take(50),
                fontSize = 14.sp,
                color = app.theme.AppColors.titleText
            )
        }
    }
}
