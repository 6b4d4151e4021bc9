/*
 * Page state carrying a list of cast items; toString prints them as RemoteControl(items=...).
 */
package app.ui

import app.model.CastItem

data class RemoteControlState(val items: List<CastItem>) : PageState() {
    override fun toString(): String = "RemoteControl(items=$items)"
}
