/*
 * Turns data-channel text frames into UTF-8 Strings for CallManager's callEvents and logs the
 * channel's state changes.
 */
package unnamed

import android.util.Log
import org.webrtc.DataChannel
import java.nio.charset.StandardCharsets

/**
 * Observes the call's P2P data channel. Each text message (the chat's JSON) goes out on
 * CallManager.callEvents as a String; binary messages are not used.
 */
class DataChannelObserver(private val manager: CallManager) : DataChannel.Observer {
    override fun onBufferedAmountChange(previousAmount: Long) {
        // Chat messages are small, so the send buffer is not watched.
    }

    override fun onStateChange() {
        Log.d("CallyCallManager", "  [DataChannel] -> State: ${manager.dataChannel?.state()}")
    }

    override fun onMessage(buffer: DataChannel.Buffer) {
        if (buffer.binary) return
        // Reading a duplicate leaves the position of WebRTC's own buffer untouched; remaining() is
        // the count of bytes still unread.
        val data = buffer.data.duplicate()
        val bytes = ByteArray(data.remaining())
        data.get(bytes)
        // tryEmit does not suspend; its result is ignored, so a message it refuses is lost.
        manager.callEvents.tryEmit(String(bytes, StandardCharsets.UTF_8))
    }
}
