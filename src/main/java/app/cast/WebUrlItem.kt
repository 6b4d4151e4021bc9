/*
 * Holds a web URL and a description, which may be null, as an ImageSource.
 */
package app.cast

data class WebUrlItem(
    val url: String,
    val description: String?
) : ImageSource {
    override fun toString(): String = "WebUrl(url=$url, description=$description)"
}
