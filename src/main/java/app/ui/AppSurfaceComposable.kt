/*
 * Fills the screen with a surface in the theme's background colour and renders the main content
 * inside it, passing kind 0 so content renders directly.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.example.mytvscreenshare.MainActivity

@Composable
fun AppSurfaceComposable(flag: Boolean, activity: MainActivity) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        MainContentComposable(flag, activity, 0)
    }
}
