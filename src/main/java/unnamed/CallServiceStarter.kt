package unnamed

import android.content.Context

/**
 * CallActivity's name for JobKey.startCallService.
 */
object CallServiceStarter {
    @JvmStatic
    fun start(
        context: Context,
        uuid: String,
        name: String,
        phone: String,
        purpose: String,
        peerId: String,
        type: String,
        isOutgoing: Boolean,
        isRinging: Boolean
    ) {
        JobKey.startCallService(context, uuid, name, phone, purpose, peerId, type, isOutgoing, isRinging)
    }
}
