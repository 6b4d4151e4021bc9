/*
 * Document kinds; any non-null value makes MediaPreviewCard draw a document thumbnail.
 */
package app.model

enum class FileType {
    PDF,
    WORD,
    EXCEL,
    POWERPOINT,
    OTHER
}
