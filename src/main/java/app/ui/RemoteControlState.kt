package app.ui

data class RemoteControlState(val items: List<Any?>) : ControlState() {
    /**
     * Overrides the data-class default, which would print the full class name.
     */
    override fun toString(): String = "RemoteControl(items=$items)"
}
