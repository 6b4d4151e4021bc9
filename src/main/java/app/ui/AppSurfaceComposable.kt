package app.ui

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier

import app.util.ComposeFunction2

import com.example.mytvscreenshare.MainActivity

/**
 * Fills the screen with the theme background and hosts MainContentComposable kind 0.
 */
class AppSurfaceComposable(val flag: Boolean, val activity: MainActivity) : ComposeFunction2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // Skips only when the low two bits of changed are 2 and the composer is skipping.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-227979950, changed, -1, "com.example.mytvscreenshare.MainActivity.onCreate.<anonymous>.<anonymous> (MainActivity.kt:86)")
            }
            val fillMaxSize = SizeKt.fillMaxSize(Modifier)
            val colorScheme = MaterialTheme.colorScheme
            val background = colorScheme.background
            // Key -2144889193 matches the trace key in MainContentComposable's kind-0 branch.
            val content = ComposableLambdaKt.rememberComposableLambda(-2144889193, true, MainContentComposable(flag, activity, 0), composer, 54)
            SurfaceKt.Surface_T9BRK9s(fillMaxSize, null, background, 0L, 0f, 0f, null, content, composer, 12582918, 122)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
