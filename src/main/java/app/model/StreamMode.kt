/*
 * Streaming mode choice, with exactly two values: STANDARD and GAMER.
 */
package app.model

enum class StreamMode {
    STANDARD,
    GAMER
}
