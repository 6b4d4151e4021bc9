package app.ui

import android.content.Context

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import app.util.ComposeFunction0
import app.util.ComposeFunction1
import app.util.ComposeFunction2

import com.example.mytvscreenshare.MainActivity

import app.cast.ReceiverScreenKt
import app.cast.SplashScreenKt
import app.compose.RememberHelper
import app.home.HomeScreenKt
import app.permissions.PermissionOnboardingKt
import app.theme.ThemeKt

/**
 * Kind 0 draws the screen flow: splash first, then either the receiver screen when flag is set, or
 * permission onboarding followed by the home screen. Any other kind wraps AppSurfaceComposable in
 * AppTheme.
 */
class MainContentComposable(val flag: Boolean, val activity: MainActivity, val kind: Int) : ComposeFunction2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        if (this.kind != 0) {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            // The body is skipped only when the low two bits of changed equal 2 and the composer
            // is skipping. Otherwise it runs in full.
            if ((changed and 3) != 2 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1736050244, changed, -1, "com.example.mytvscreenshare.MainActivity.onCreate.<anonymous> (MainActivity.kt:85)")
                }
                // Lambda key -227979950 is the same key AppSurfaceComposable traces with.
                ThemeKt.AppTheme(false, ComposableLambdaKt.rememberComposableLambda(-227979950, true, AppSurfaceComposable(flag, activity), composer, 54), composer, 48)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } else {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            if ((changed and 3) != 2 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-2144889193, changed, -1, "com.example.mytvscreenshare.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:91)")
                }
                // Every startReplaceGroup needs its endReplaceGroup on the same path. The keys
                // place remembered slots, so reused or unpaired keys mix up stored values.
                composer.startReplaceGroup(-1161488187)
                var rememberedValue = composer.rememberedValue()
                // The splash starts visible on first composition, and the state survives
                // recomposition.
                if (rememberedValue == Composer.Empty) {
                    rememberedValue = SnapshotStateKt.mutableStateOf(true)
                    composer.updateRememberedValue(rememberedValue)
                }
                val showSplash = rememberedValue as MutableState<Boolean>
                composer.endReplaceGroup()
                if (showSplash.value) {
                    composer.startReplaceGroup(-1646302985)
                    composer.startReplaceGroup(-1161483430)
                    var rememberedValue2 = composer.rememberedValue()
                    if (rememberedValue2 == Composer.Empty) {
                        // Remembered once, so the splash screen gets the same callback instance on
                        // every recomposition.
                        rememberedValue2 = StateUpdateAction(showSplash, 0)
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    val onSplashFinished = rememberedValue2 as ComposeFunction0
                    composer.endReplaceGroup()
                    SplashScreenKt.splashScreen(onSplashFinished, composer, 6)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1646126130)
                    if (flag) {
                        composer.startReplaceGroup(-1646158401)
                        // Receiver mode skips onboarding and the home screen.
                        ReceiverScreenKt.ReceiverScreen(composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1645964403)
                        val localContext = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()) as Context
                        composer.startReplaceGroup(-1161468596)
                        var rememberedValue3 = composer.rememberedValue()
                        if (rememberedValue3 == Composer.Empty) {
                            // Onboarding shows unless the stored flag is true. The flag is read
                            // only once, so later preference writes do not reset this state.
                            rememberedValue3 = SnapshotStateKt.mutableStateOf(
                                !localContext.getSharedPreferences("pellavia_prefs", 0).getBoolean("permission_onboarding_completed", false)
                            )
                            composer.updateRememberedValue(rememberedValue3)
                        }
                        val showPermissionOnboarding = rememberedValue3 as MutableState<Boolean>
                        composer.endReplaceGroup()
                        if (showPermissionOnboarding.value) {
                            composer.startReplaceGroup(-1645470015)
                            composer.startReplaceGroup(-1161453656)
                            var rememberedValue4 = composer.rememberedValue()
                            if (rememberedValue4 == Composer.Empty) {
                                rememberedValue4 = StateUpdateAction(showPermissionOnboarding, 1)
                                composer.updateRememberedValue(rememberedValue4)
                            }
                            val onOnboardingFinished = rememberedValue4 as ComposeFunction0
                            composer.endReplaceGroup()
                            PermissionOnboardingKt.PermissionOnboardingScreen(onOnboardingFinished, composer, 6)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1645181033)
                            val castingState = activity.sessionState.value
                            composer.startReplaceGroup(-1161442857)
                            // Each activity-bound callback is rebuilt when the activity instance
                            // changes, so none keeps a stale activity.
                            val changed2 = composer.changedInstance(activity)
                            var rememberedValue5 = composer.rememberedValue()
                            if (changed2 || rememberedValue5 == Composer.Empty) {
                                rememberedValue5 = CastStartHandler(activity, 0)
                                composer.updateRememberedValue(rememberedValue5)
                            }
                            val onStartCast = rememberedValue5 as ComposeFunction1
                            composer.endReplaceGroup()
                            composer.startReplaceGroup(-1161437274)
                            val changed3 = composer.changedInstance(activity)
                            var rememberedValue6 = composer.rememberedValue()
                            if (changed3 || rememberedValue6 == Composer.Empty) {
                                rememberedValue6 = ActivityAction(activity, 0)
                                composer.updateRememberedValue(rememberedValue6)
                            }
                            val onPair = rememberedValue6 as ComposeFunction0
                            composer.endReplaceGroup()
                            composer.startReplaceGroup(-1161424768)
                            val changed4 = composer.changedInstance(activity)
                            var rememberedValue7 = composer.rememberedValue()
                            if (changed4 || rememberedValue7 == Composer.Empty) {
                                rememberedValue7 = ActivityAction(activity, 1)
                                composer.updateRememberedValue(rememberedValue7)
                            }
                            val onSecondAction = rememberedValue7 as ComposeFunction0
                            composer.endReplaceGroup()
                            composer.startReplaceGroup(-1161422236)
                            val changed5 = composer.changedInstance(activity)
                            var rememberedValue8 = composer.rememberedValue()
                            if (changed5 || rememberedValue8 == Composer.Empty) {
                                rememberedValue8 = ActivityAction(activity, 2)
                                composer.updateRememberedValue(rememberedValue8)
                            }
                            val onThirdAction = rememberedValue8 as ComposeFunction0
                            var rememberedNoOp = RememberHelper.rememberedValueInGroup(composer, -1161419704)
                            if (rememberedNoOp == Composer.Empty) {
                                // Holds no activity, so it is created once without a
                                // changedInstance check.
                                rememberedNoOp = ClientSetupHandler(0)
                                composer.updateRememberedValue(rememberedNoOp)
                            }
                            val onStartClientSetup = rememberedNoOp as ComposeFunction1
                            composer.endReplaceGroup()
                            composer.startReplaceGroup(-1161416682)
                            val changed6 = composer.changedInstance(activity)
                            var rememberedValue9 = composer.rememberedValue()
                            if (changed6 || rememberedValue9 == Composer.Empty) {
                                rememberedValue9 = ActivityAction(activity, 3)
                                composer.updateRememberedValue(rememberedValue9)
                            }
                            val onFourthAction = rememberedValue9 as ComposeFunction0
                            composer.endReplaceGroup()
                            // Keep this argument order. The callbacks share the same
                            // ComposeFunction types, so a swap would still compile.
                            HomeScreenKt.HomeScreen(castingState, onStartCast, onPair, onSecondAction, onThirdAction, onStartClientSetup, onFourthAction, composer, 196608)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
        return Unit
    }
}
