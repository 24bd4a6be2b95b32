package unnamed

/**
 * One row of the group-call grid: the peer, its shown name, its timer text ("Connecting..." while
 * invited) and whether it is still connecting.
 */
data class ParticipantItem(
    @JvmField val peerId: String,
    @JvmField val name: String,
    @JvmField val timerText: String,
    @JvmField val connecting: Boolean,
)
