package app.cast

/**
 * What the TV receiver screen shows: idle, the mirrored stream, or one cast item.
 */
sealed class DisplayItem

object DisconnectedState : DisplayItem()

object ConnectedState : DisplayItem()

data class ImageItem2(val url: String, val title: String?) : DisplayItem()

data class WebUrlItem2(val url: String, val title: String?) : DisplayItem()
