package app.ui

/**
 * Page of the media hub: [DashboardState], [GalleryState] (a category) or [RemoteControlState]
 * (the items being cast).
 */
abstract class PageState

object DashboardState : PageState() {
    override fun toString(): String = "Dashboard"
}
