/*
 * Lifecycle stages of a connection, including disconnected and error outcomes.
 */
package app.model

enum class ConnectionState {
    IDLE,
    CONNECTING,
    STREAMING,
    DISCONNECTED,
    ERROR
}
