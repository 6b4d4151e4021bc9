/*
 * Picks the top-level screen. Called with a non-zero kind, it wraps itself in a light AppTheme and
 * AppSurfaceComposable, which calls back with kind 0. Kind 0 shows the splash first. When flag is
 * true it then shows the receiver screen. Otherwise it shows permission onboarding until that is
 * recorded as completed, then the home screen wired to the activity's cast handlers.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.example.mytvscreenshare.MainActivity

import app.cast.ReceiverScreen
import app.cast.SplashScreen
import app.home.HomeScreen
import app.permissions.PermissionOnboardingScreen
import app.theme.AppTheme

@Composable
fun MainContentComposable(flag: Boolean, activity: MainActivity, kind: Int = 1) {
    if (kind != 0) {
        AppTheme(darkTheme = false) { AppSurfaceComposable(flag, activity) }
    } else {
        val showSplash = remember { mutableStateOf(true) }
        if (showSplash.value) {
            val onSplashFinished = remember { StateUpdateAction(showSplash, 0) }
            SplashScreen(onSplashFinished)
        } else {
            if (flag) {
                ReceiverScreen()
            } else {
                val localContext = LocalContext.current
                val showPermissionOnboarding = remember {
                    mutableStateOf(
                        !localContext.getSharedPreferences("pellavia_prefs", Context.MODE_PRIVATE).getBoolean("permission_onboarding_completed", false)
                    )
                }
                if (showPermissionOnboarding.value) {
                    val onOnboardingFinished = remember { StateUpdateAction(showPermissionOnboarding, 1) }
                    PermissionOnboardingScreen(onOnboardingFinished)
                } else {
                    // This is read on each recomposition, so HomeScreen gets the latest snapshot,
                    // which may be null before a cast starts.
                    val castingState = activity.sessionState.value
                    // Keyed on activity, so the handlers are rebuilt if a different activity is
                    // passed.
                    val onStartCast = remember(activity) { CastStartHandler(activity, 0) }
                    val onPlayPause = remember(activity) { MediaCastAction(activity, 0) }
                    val onNext = remember(activity) { MediaCastAction(activity, 1) }
                    val onPrevious = remember(activity) { MediaCastAction(activity, 2) }
                    val onSeek = remember { ClientSetupHandler(0) }
                    val onStop = remember(activity) { MediaCastAction(activity, 3) }
                    // Keep this argument order. The callbacks share the same
                    // function types, so a swap would still compile.
                    HomeScreen(castingState, onStartCast, onPlayPause, onNext, onPrevious, { onSeek(it) }, onStop)
                }
            }
        }
    }
}
