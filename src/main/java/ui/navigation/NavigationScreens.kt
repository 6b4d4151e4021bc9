/*
 * Builds a two-tab main screen in Jetpack Compose. PellaViaMainScreen keeps the selected tab in
 * local remembered state and passes it down to PellaViaBottomNavigation. A click on a tab writes
 * back through onTabSelected, which switches which caller-supplied content lambda is composed.
 * Each bar item animates its icon and label color between ActiveColor and InactiveColor. A top bar
 * with a QR scanner action appears only when a click handler is given, and an optional extra
 * composable sits directly above the bottom bar.
 */
package ui.navigation

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PermMedia
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.ScreenShare
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Navigation screens for PellaVia
 *
 * 🎯 PURPOSE: Manage navigation between main app screens with bottom navigation
 */

/**
 * Navigation items for bottom navigation bar
 */
enum class MainTab {
    /**
     * Entry order sets the left-to-right order of bar items, and TabIcon and TabLabel map every
     * entry in exhaustive when expressions, so a new entry needs a branch there and in
     * PellaViaMainScreen.
     */
    MIRROR,
    MEDIA_HUB
}

// Navigation colors
val ActiveColor = Color(0xFF06B6D4)
val InactiveColor = Color(0xFF64748B)
/**
 * Shared by the bottom bar background and the top bar container so both bars match.
 */
val ContainerColor = Color(0xFF0F172A)

/**
 * Bottom navigation bar for switching between the main tabs
 */
@Composable
fun PellaViaBottomNavigation(
    selectedTab: MainTab,
    onTabSelected: (MainTab) -> Unit,
    modifier: Modifier = Modifier
) {
    // Shadow is applied before background so it draws beneath the filled bar; tonalElevation is
    // zero below, so the shadow is the only elevation cue.
    val navigationBarModifier = modifier
        .shadow(elevation = 8.dp)
        .background(ContainerColor)

    NavigationBar(
        modifier = navigationBarModifier,
        containerColor = ContainerColor,
        contentColor = Color.White,
        tonalElevation = 0.dp
    ) {
        MainTab.entries.forEach { tab ->
            val isSelected = tab == selectedTab

            // Called once per tab in enum order, so each tab keeps its own animation state by
            // position.
            val animatedColor by animateColorAsState(
                targetValue = if (isSelected) ActiveColor else InactiveColor,
                animationSpec = spring(
                    stiffness = Spring.StiffnessMedium
                ),
                label = "tabColor"
            )

            // Keyed on both the callback and the tab, so the cached lambda is rebuilt when either
            // changes and never calls an outdated callback.
            val onClick = remember(onTabSelected, tab) {
                { onTabSelected(tab) }
            }

            // TabIcon and TabLabel set their color explicitly from animatedColor, which takes
            // precedence over the icon and text colors given here; indicatorColor fills the pill
            // behind the selected item at 15% alpha.
            NavigationBarItem(
                selected = isSelected,
                onClick = onClick,
                icon = {
                    TabIcon(tab, isSelected, animatedColor)
                },
                label = {
                    TabLabel(tab, isSelected, animatedColor)
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = ActiveColor,
                    selectedTextColor = ActiveColor,
                    indicatorColor = ActiveColor.copy(alpha = 0.15f),
                    unselectedIconColor = InactiveColor,
                    unselectedTextColor = InactiveColor
                )
            )
        }
    }
}

/**
 * Main application screen with top bar, bottom navigation and tab content
 */
@Composable
fun PellaViaMainScreen(
    mirrorContent: @Composable () -> Unit,
    mediaHubContent: @Composable () -> Unit,
    extra: @Composable (() -> Unit)?,
    onQrScannerClick: (() -> Unit)?
) {
    // Plain remember, not rememberSaveable, so selection resets to MIRROR if this leaves
    // composition or the activity is recreated.
    var selectedTab by remember { mutableStateOf(MainTab.MIRROR) }

    Scaffold(
        topBar = {
            if (onQrScannerClick != null) {
                // When onQrScannerClick is null the topBar slot stays empty and Scaffold adds no
                // top padding.
                PellaViaTopBar(
                    onQrScannerClick = onQrScannerClick
                )
            }
        },
        bottomBar = {
            Column {
                // Drawn inside the bottomBar slot above the navigation bar, so its height is
                // included in the bottom inset of paddingValues.
                extra?.invoke()
                PellaViaBottomNavigation(
                    selectedTab = selectedTab,
                    onTabSelected = { tab -> selectedTab = tab }
                )
            }
        },
        containerColor = Color(0xFF0A0E1A)
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Only the selected tab's content is composed; switching tabs disposes the other one,
            // so any state it holds with remember is lost.
            when (selectedTab) {
                MainTab.MIRROR -> {
                    mirrorContent()
                }

                MainTab.MEDIA_HUB -> {
                    mediaHubContent()
                }
            }
        }
    }
}

/**
 * Top app bar with actions for PellaVia
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PellaViaTopBar(
    onQrScannerClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = ContainerColor,
    )

    // Title slot is empty, so the bar shows only the scanner action on the right.
    TopAppBar(
        title = {

        },
        modifier = modifier,
        actions = {
            IconButton(onClick = onQrScannerClick) {
                Icon(
                    imageVector = Icons.Default.QrCodeScanner,
                    contentDescription = "Scan QR code",
                    tint = Color.White
                )
            }
        },
        colors = colors
    )
}

/**
 * Chooses a fixed icon per tab; the tint comes from the animated color so icon and label fade
 * together.
 */
@Composable
private fun TabIcon(
    tab: MainTab,
    selected: Boolean,
    color: Color
) {
    // No content description, since the label beside it already names the tab.
    Icon(
        imageVector = when (tab) {
            MainTab.MIRROR -> Icons.Default.ScreenShare
            MainTab.MEDIA_HUB -> Icons.Default.PermMedia
        },
        contentDescription = null,
        tint = color
    )
}

/**
 * Weight flips to bold at once on selection while the color animates through the spring.
 */
@Composable
private fun TabLabel(
    tab: MainTab,
    selected: Boolean,
    color: Color
) {
    Text(
        text = when (tab) {
            MainTab.MIRROR -> "Mirror"
            MainTab.MEDIA_HUB -> "Media Hub"
        },
        color = color,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
    )
}
