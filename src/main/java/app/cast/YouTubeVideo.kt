/*
 * Pairs a video URL with a nullable title as an ImageSource value.
 */
package app.cast

data class YouTubeVideo(val url: String, val title: String?) : ImageSource
