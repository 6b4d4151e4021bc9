/*
 * Media categories matching the hub's video, image and document galleries.
 */
package app.model

enum class MediaCategory {
    VIDEOS,
    IMAGES,
    DOCUMENTS
}
