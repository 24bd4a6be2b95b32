package unnamed

/**
 * The states of CallManager's one call. A call goes IDLE -> CONNECTING -> CONNECTED; endCall
 * passes through ENDED back to IDLE.
 */
enum class CallState { IDLE, CONNECTING, CONNECTED, ENDED }
