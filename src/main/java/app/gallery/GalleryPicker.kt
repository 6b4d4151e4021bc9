/*
 * Shows one media category as a three-column grid of cells that can be selected. GalleryPicker
 * keeps four pieces of state for the category: permission, loading flag, items and selection. It
 * fills them through ScreenCoroutine in an effect keyed on the same category, then shows a
 * spinner, the empty message or the grid. Tapping a cell toggles it in the selection set, which is
 * also passed to the top-bar slot and the selection button. Documents show an icon for their file
 * type, while other items load their uri through Coil, and videos get a play badge.
 */
package app.gallery

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.GridOn
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Slideshow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.model.CastItem
import app.model.FileType
import app.model.MediaCategory
import app.ui.ClientSetupHandler
import coil.compose.AsyncImage
import data.MediaRepository

private val galleryBackground = Color(0xFF0A0E1A)

/**
 * Grid of one category's media with multi-selection; the Cast button hands the selection to
 * [onCast].
 */
@Composable
fun GalleryPicker(
    mediaType: MediaCategory,
    onCast: (List<CastItem>) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Built once and from the application context, so the repository does not hold on to the
    // activity.
    val repository = remember { MediaRepository(context.applicationContext) }
    // All four states are keyed on mediaType. Switching category therefore starts over with a
    // fresh permission check, no items and an empty selection, instead of carrying the old
    // category's picks across.
    val hasPermission = remember(mediaType) { mutableStateOf(hasMediaPermission(context, mediaType)) }
    // Only an exact true shows the spinner; false and null both fall through to the list checks.
    val isLoading = remember(mediaType) { mutableStateOf<Boolean?>(false) }
    // Typed as Any? while holding a List<CastItem>; the value is cast back when it is read below.
    val items = remember(mediaType) { mutableStateOf<Any?>(emptyList<CastItem>()) }
    val selection = remember(mediaType) { mutableStateOf<Set<*>>(emptySet<CastItem>()) }
    // Runs again each time mediaType changes, and the previous run is cancelled. ScreenCoroutine
    // receives the repository, the category and the permission, loading and items states to fill.
    LaunchedEffect(mediaType) {
        ScreenCoroutine(repository, mediaType, hasPermission, isLoading, items, 0).invoke(this)
    }
    Column(modifier.fillMaxSize().background(galleryBackground)) {
        GalleryTopBarSlot(categoryTitle(mediaType), onBack, selection)
        @Suppress("UNCHECKED_CAST")
        val list = items.value as List<CastItem>
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when {
                // The branch order matters: while loading, the spinner shows even if the list is
                // already empty or filled.
                isLoading.value == true ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = AccentColor)
                list.isEmpty() -> EmptyStateMessage(mediaType)
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    contentPadding = PaddingValues(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each cell's key is what ClientSetupHandler(6) returns for the item, and !!
                    // throws if that is null. Lazy grids need these keys to be distinct. The keys
                    // let a cell's state follow its item when the list changes.
                    items(list.size, key = { ClientSetupHandler(6).invoke(list[it])!! }) { index ->
                        val item = list[index]
                        // A toggle builds a new set with the item removed or added instead of
                        // changing the old one, so the state sees a new value and recomposes.
                        // Membership uses the item's equals.
                        MediaThumbnail(item, item in selection.value, index) {
                            selection.value =
                                if (item in selection.value) selection.value - item else selection.value + item
                        }
                    }
                }
            }
            // This box shares the parent Box with the grid, so the selection button floats over
            // the grid's bottom-right corner.
            Box(Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
                GallerySelectionFab(onCast, selection)
            }
        }
    }
}

/**
 * The when has no else and covers MediaCategory's three entries, so a new category will not
 * compile until it is given a title here.
 */
private fun categoryTitle(category: MediaCategory): String = when (category) {
    MediaCategory.VIDEOS -> "Videos"
    MediaCategory.IMAGES -> "Images"
    MediaCategory.DOCUMENTS -> "Documents"
}

/** Whether the app may read this category from MediaStore (no permission exists for documents on 33+). */
private fun hasMediaPermission(context: Context, category: MediaCategory): Boolean {
    // Below API 33 every category checks READ_EXTERNAL_STORAGE. From API 33 on, images and videos
    // check their own permissions, and documents return true without any check.
    val permission = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> Manifest.permission.READ_EXTERNAL_STORAGE
        category == MediaCategory.IMAGES -> Manifest.permission.READ_MEDIA_IMAGES
        category == MediaCategory.VIDEOS -> Manifest.permission.READ_MEDIA_VIDEO
        else -> return true
    }
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * While anything is selected the title becomes a count, so two picked items read "2 selected". The
 * close action is shown even when nothing is selected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryTopBar(title: String, selectedCount: Int, onBack: () -> Unit, onClearSelection: () -> Unit) {
    TopAppBar(
        title = {
            Text(
                if (selectedCount > 0) "$selectedCount selected" else title,
                color = Color.White,
                fontWeight = FontWeight.SemiBold
            )
        },
        navigationIcon = {
            IconButton(onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
            }
        },
        actions = {
            IconButton(onClearSelection) {
                Icon(Icons.Filled.Close, contentDescription = "Clear selection", tint = Color.White)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = galleryBackground)
    )
}

@Composable
fun MediaThumbnail(item: CastItem, selected: Boolean, index: Int, onClick: () -> Unit) {
    // clip comes before clickable, so the touch ripple stays inside the rounded corners.
    Column(
        Modifier.clip(RoundedCornerShape(8.dp))
            .border(if (selected) 3.dp else 0.dp, if (selected) AccentColor else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
    ) {
        Box(Modifier.fillMaxWidth().aspectRatio(1f).background(cardColor)) {
            // A non-null fileType marks a document, and documents never go through the image
            // loader.
            if (item.fileType != null) {
                DocumentThumbnail(item)
            } else {
                AsyncImage(
                    model = item.uri,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
                // Videos are recognised by a mime type starting with "video/", and the play badge
                // is drawn over the loaded frame.
                if (item.mimeType.startsWith("video/")) {
                    Icon(
                        Icons.Filled.PlayCircle, contentDescription = null, tint = Color.White,
                        modifier = Modifier.align(Alignment.Center).size(32.dp)
                    )
                }
            }
            if (selected) {
                // The description uses the grid position, so the first cell reads "Selected 1" no
                // matter the order in which cells were picked.
                Icon(
                    Icons.Filled.CheckCircle, contentDescription = "Selected ${index + 1}", tint = AccentColor,
                    modifier = Modifier.align(Alignment.TopEnd).padding(4.dp)
                )
            }
        }
        Text(
            item.title, color = Color.White, fontSize = 11.sp, maxLines = 1,
            overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(4.dp)
        )
    }
}

/** Cell picture for documents: an icon per file type. */
@Composable
fun DocumentThumbnail(item: CastItem) {
    // Any other file type falls to the neutral grey document icon.
    val (icon, tint) = when (item.fileType) {
        FileType.PDF -> Icons.Filled.PictureAsPdf to Color(0xFFEF4444)
        FileType.WORD -> Icons.Filled.Description to Color(0xFF3B82F6)
        FileType.EXCEL -> Icons.Filled.GridOn to Color(0xFF22C55E)
        FileType.POWERPOINT -> Icons.Filled.Slideshow to Color(0xFFF97316)
        else -> Icons.Filled.Description to Color(0xFF94A3B8)
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(40.dp))
    }
}

/** Shown when the category has nothing to pick. */
@Composable
fun EmptyStateMessage(category: MediaCategory) {
    // Reuses the category title in lower case, so IMAGES reads "No images found on this device".
    Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(
            "No ${categoryTitle(category).lowercase()} found on this device",
            color = Color(0xFF94A3B8), fontSize = 16.sp
        )
    }
}
