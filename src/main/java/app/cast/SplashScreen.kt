/*
 * Shows a timed splash screen. SplashScreen starts a 3-second coroutine that calls
 * onSplashComplete, and meanwhile draws a gradient background holding TitleSection and
 * AnimationSection, side by side in landscape and stacked in portrait. AnimationSection puts
 * SignalWaves between a phone icon and a TV icon. SignalWaves drives the opacity of three bars
 * from one infinite transition with different start delays. The top-level colors at the end are
 * shared by the gradient, icons, bars and title shadow.
 */
package app.cast

import android.content.res.Configuration
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(onSplashComplete: () -> Unit) {
    val config = LocalConfiguration.current
    // Orientation comes from LocalConfiguration, so a configuration change recomposes with the new
    // value and picks the other layout branch.
    val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Because the key is a constant, the effect starts once when SplashScreen enters composition
    // and is not restarted on recomposition. If the screen leaves composition before 3000 ms, the
    // coroutine is cancelled and onSplashComplete is not called.
    LaunchedEffect(true) {
        delay(3000)
        onSplashComplete()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.horizontalGradient(
                    colors = listOf(gradientStart, gradientEnd)
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        if (isLandscape) {
            Row(
                modifier = Modifier.padding(32.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Both halves get weight 1f, so each takes half of the width left after the 32 dp
                // padding and the 48 dp spacer.
                TitleSection(modifier = Modifier.weight(1f))
                Spacer(modifier = Modifier.width(48.dp))
                AnimationSection(modifier = Modifier.weight(1f))
            }
        } else {
            Column(
                modifier = Modifier.padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fixed 200 dp box must hold the row's natural width: 64 (phone) + 8 + 20
                // (three 4 dp bars and two 4 dp gaps) + 8 + 96 (TV) = 196 dp, which leaves 4 dp to
                // spare.
                AnimationSection(modifier = Modifier.size(200.dp))
                Spacer(modifier = Modifier.height(32.dp))
                TitleSection(isPortrait = true)
            }
        }
    }
}

@Composable
fun TitleSection(
    modifier: Modifier = Modifier,
    isPortrait: Boolean = false
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (isPortrait) Alignment.CenterHorizontally else Alignment.Start
    ) {
        Text(
            text = "PellaVia",
            color = Color.White,
            fontSize = 48.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.displayMedium.copy(
                shadow = Shadow(
                    color = shadowColor,
                    offset = Offset.Zero,
                    blurRadius = 20f
                )
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "Zero Lag. Zero Cloud. Zero Limits.",
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Light
        )
    }
}

@Composable
fun AnimationSection(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            imageVector = Icons.Default.Smartphone,
            contentDescription = "Phone",
            modifier = Modifier.size(64.dp),
            tint = waveColor
        )

        Spacer(modifier = Modifier.width(8.dp))

        SignalWaves()

        Spacer(modifier = Modifier.width(8.dp))

        Icon(
            imageVector = Icons.Default.Tv,
            contentDescription = "TV",
            modifier = Modifier.size(96.dp),
            tint = waveColor
        )
    }
}

@Composable
fun SignalWaves() {
    // All three bars share one transition, so their animations run on the same clock and start
    // together.
    val infiniteTransition = rememberInfiniteTransition(label = "waveAnimation")

    // With Reverse repeat mode, the opacity climbs linearly from 0.2 to 1 over 1000 ms, then falls
    // back, and repeats for as long as SignalWaves stays composed.
    val wave1Alpha by infiniteTransition.animateFloat(
        initialValue = 0.2f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "wave1"
    )

    // The 300 ms delay belongs to the tween, so it is applied on every pass, not only the first.
    // Each pass therefore holds still for 300 ms before its 1000 ms ramp.
    val wave2Alpha by infiniteTransition.animateFloat(
        initialValue = 0.2f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, delayMillis = 300, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "wave2"
    )

    // Same as the second bar but with a 600 ms hold, so a pass lasts 1600 ms and the three bars
    // drift in and out of step over time.
    val wave3Alpha by infiniteTransition.animateFloat(
        initialValue = 0.2f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, delayMillis = 600, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "wave3"
    )

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        WaveLine(alpha = wave1Alpha)
        Spacer(modifier = Modifier.width(4.dp))
        WaveLine(alpha = wave2Alpha)
        Spacer(modifier = Modifier.width(4.dp))
        WaveLine(alpha = wave3Alpha)
    }
}

@Composable
fun WaveLine(alpha: Float) {
    // Each bar is a 4 × 24 dp rounded box. The alpha is applied to the fill color only, so the
    // shape itself is always drawn.
    Box(
        modifier = Modifier
            .width(4.dp)
            .height(24.dp)
            .background(waveColor.copy(alpha = alpha), MaterialTheme.shapes.small)
    )
}

val gradientStart = androidx.compose.ui.graphics.Color(0xFF4F46E5)
val gradientEnd = androidx.compose.ui.graphics.Color(0xFF7C3AED)
val waveColor = androidx.compose.ui.graphics.Color(0xFF06B6D4)
/**
 * Evaluated once at top level as 60 % opaque white and reused by every title recomposition.
 */
val shadowColor = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.6f)
