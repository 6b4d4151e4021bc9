package app.cast

/**
 * A share item holding raw text; equality compares the text.
 */
data class PlainText(val text: String) : ImageSource
