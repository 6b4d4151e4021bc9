/*
 * Snapshot of a cast session: items, position, current item and playing flag.
 */
package app.ui

import app.model.CastItem

data class CastingState(
    val items: List<CastItem>,
    val currentIndex: Int,
    val currentItem: CastItem?,
    val isPlaying: Boolean
)
