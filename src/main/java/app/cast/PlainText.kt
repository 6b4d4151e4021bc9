package app.cast

/**
 * A ShareItem holding raw text; equality compares the text.
 */
data class PlainText(val text: String) : ShareItem()
