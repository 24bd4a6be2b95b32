/*
 * Plays a second device in the same process. It has its own account, and it places, answers,
 * declines, cancels or ends calls by writing call nodes under "calls" and driving a WebRTC peer
 * connection. It also chats over the call's data channel. join builds the connection and two
 * listeners for one call, and close tears them down; callId, isCaller, connection and channel are
 * the state they share, so one call is live at a time. Public actions end with host.settle() or
 * host.push, so the app has handled the change before the test looks.
 */
package com.lordadex.intercom.driver

import backend.Backend
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lordadex.intercom.database.AppDatabase
import com.lordadex.intercom.database.UserAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import unnamed.FlowBuilders
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * The other phone: a second device running this app, signed in to its own account on the backend
 * stand-in, in the same process. It speaks the app's call protocol over the same Realtime Database
 * and WebRTC stand-ins the app's CallManager uses. Under calls/<id> the caller writes "offer", then
 * "status" = "ringing", and its candidates under callerCandidates; the callee writes "answer",
 * "status" = "accepted" and its candidates under calleeCandidates; either side ends the call with
 * a final status in "status" and "call_status". The caller opens the chat data channel; chat goes
 * over it as the app's JSON with AES-GCM text. A call to the app's user starts as the other app
 * starts one (initiate_guest_call), and reaches the app as the backend would deliver it: an FCM
 * data message through AppHost.push.
 */
class OtherPhone @JvmOverloads constructor(private val host: AppHost, first: String = "Olive", last: String = "Stone") {
    /**
     * Made once per instance, and peerId and name read through to it, so both always describe this
     * account.
     */
    val account: UserAccount = Accounts.create(first, last)
    val peerId: String get() = account.peerId
    val name: String get() = account.name

    /** The call this phone is in, or null. */
    var callId: String? = null
        private set
    /**
     * The peer this phone called, kept so cancel's push names the same target. It stays empty
     * while this phone only answers.
     */
    private var targetPeerId = ""
    private var isCaller = false
    private var connection: PeerConnection? = null
    /**
     * Volatile because it is set from peer-connection callbacks and read by send.
     */
    @Volatile private var channel: DataChannel? = null
    private var callListener: ValueEventListener? = null
    private var candidateListener: ChildEventListener? = null

    /** The chat texts that reached this phone over the call's data channel. */
    val received: MutableList<String> = CopyOnWriteArrayList()

    /** Whether the call's media connected. */
    @Volatile var connected = false
        private set

    private val calls: DatabaseReference = FirebaseDatabase.getInstance().reference.child("calls")

    /**
     * Answers the call the app placed to this phone: the call node that is ringing with an offer,
     * or a group call that invites it, whose offer is in "sdp"; an invitee also reports "connected"
     * under the call's invited_contacts.
     */
    fun answer() {
        // ringingCall settles the host first and throws when nothing rings, so answer fails at
        // once instead of waiting.
        val id = ringingCall()
        val group = id.startsWith("group_call_")
        val offer = read(id).child(if (group) "sdp" else "offer").getValue(String::class.java)!!
        // Video is chosen from the offer itself: an SDP with an m=video line gets a video track as
        // well, so the answer can carry both media.
        join(id, caller = false, video = offer.contains("m=video"))
        answerOffer(id, connection!!, offer)
        // Status is written only after answerOffer has stored the answer, so a caller reacting to
        // "accepted" already finds calls/<id>/answer.
        calls.child(id).child("status").setValue("accepted")
        if (group) invitation(id).setValue("connected")
        host.settle()
    }

    /** Applies the caller's offer and writes this phone's answer under calls/<id>/answer. */
    private fun answerOffer(id: String, pc: PeerConnection, offer: String) {
        // Each step blocks on its SdpObserver callback for up to 10 seconds. The remote offer must
        // be set before createAnswer can answer it.
        await<Unit> { pc.setRemoteDescription(observer(it), SessionDescription(SessionDescription.Type.OFFER, offer)) }
        val answer = await<SessionDescription> { pc.createAnswer(observer(it), MediaConstraints()) }
        await<Unit> { pc.setLocalDescription(observer(it), answer) }
        // Only the SDP text is stored; the caller's listener in join rebuilds it as an ANSWER.
        calls.child(id).child("answer").setValue(answer.description)
    }

    /**
     * Restarts ICE on the call this phone placed, as the app's caller does: a new offer made with
     * IceRestart, in "offer"; the callee's new answer is applied when it comes.
     */
    fun restartIce() {
        // Only this phone's side acts here. The callee sees the changed offer and answers again,
        // and join's listener applies that answer because it differs from the current remote
        // description.
        val id = callId ?: throw IllegalStateException("No call to restart")
        val pc = connection!!
        // IceRestart=true makes createOffer produce fresh ICE credentials, so the new offer text
        // differs from the one already applied.
        val restart = MediaConstraints().apply { mandatory.add(MediaConstraints.KeyValuePair("IceRestart", "true")) }
        val offer = await<SessionDescription> { pc.createOffer(observer(it), restart) }
        await<Unit> { pc.setLocalDescription(observer(it), offer) }
        calls.child(id).child("offer").setValue(offer.description)
        host.settle()
    }

    /** Declines the call the app placed to this phone, as the app's decline writes it. */
    fun decline() {
        val id = ringingCall()
        // A group invitee declines only its own invitation and leaves status and call_status
        // untouched.
        if (id.startsWith("group_call_")) {
            invitation(id).setValue("rejected")
            host.settle()
            return
        }
        // Both keys get the final status, as in cancel and hangUp; this phone's own listener reads
        // only "status".
        calls.child(id).child("status").setValue("rejected")
        calls.child(id).child("call_status").setValue("rejected")
        host.settle()
    }

    /**
     * Calls the app's user (targetPeerId) as this phone's app would: initiate_guest_call, then the
     * offer under calls/<id>; the backend's push for it, with the caller's phone when given, is
     * delivered to the app.
     */
    fun call(targetPeerId: String, callType: String = "audio", purpose: String = "", phone: String = "") {
        // purpose is sent even when empty, while phone goes only into the push further down.
        val request = JsonObject().apply {
            addProperty("action", "initiate_guest_call")
            addProperty("target_peer_id", targetPeerId)
            addProperty("guest_name", name)
            addProperty("guest_peer_id", peerId)
            addProperty("call_type", callType)
            addProperty("purpose", purpose)
        }
        val response = post("api/api.php", request)
        // The backend answers with data.call_uuid. A response without it throws, with the whole
        // response in the message.
        val id = response.getAsJsonObject("data")?.get("call_uuid")?.asString
            ?: throw IllegalStateException("initiate_guest_call: $response")
        // Kept so that cancel's push can name the same target.
        this.targetPeerId = targetPeerId
        join(id, caller = true, video = callType == "video")
        val pc = connection!!
        // The caller creates the chat channel before the offer so that the offer negotiates it;
        // the callee receives it through Observer.onDataChannel instead.
        channel = pc.createDataChannel("chat", DataChannel.Init()).also { it.registerObserver(ChannelObserver(it)) }
        val offer = await<SessionDescription> { pc.createOffer(observer(it), MediaConstraints()) }
        await<Unit> { pc.setLocalDescription(observer(it), offer) }
        // The offer is written before the status, so anyone who sees "ringing" also finds the
        // offer, as ringingCall requires.
        calls.child(id).child("offer").setValue(offer.description)
        calls.child(id).child("status").setValue("ringing")
        // The push goes straight to the app through the host, carrying the new call id and both
        // peer ids.
        host.push(mapOf(
            "type" to "incoming_call", "status" to "ringing", "call_uuid" to id, "caller_name" to name,
            "caller_peer_id" to peerId, "caller_phone" to phone, "call_purpose" to purpose, "call_type" to callType,
            "target_peer_id" to targetPeerId
        ))
    }

    /**
     * Hangs up the call this phone placed before it is answered: "cancelled" in the call node, and,
     * when push is true, the backend's cancel push.
     */
    fun cancel(push: Boolean = true) {
        // close never clears callId, so this throws only before this phone's first call.
        val id = callId ?: throw IllegalStateException("No call to cancel")
        calls.child(id).child("status").setValue("cancelled")
        calls.child(id).child("call_status").setValue("cancelled")
        // close runs before the push, so this phone's listeners are gone by the time the app
        // reacts to the cancel.
        close()
        // With push false, the app gets no push: only the call node shows the cancel, and the host
        // is settled for it.
        if (push) {
            host.push(mapOf("type" to "caller_cancelled", "status" to "cancelled", "call_uuid" to id, "target_peer_id" to targetPeerId))
        } else {
            host.settle()
        }
    }

    /** Ends the call this phone is in: "ended" in the call node. */
    fun hangUp() {
        val id = callId ?: throw IllegalStateException("No call to end")
        calls.child(id).child("status").setValue("ended")
        calls.child(id).child("call_status").setValue("ended")
        close()
        host.settle()
    }

    /** Sends a chat message to toPeerId over the call's data channel, as the app's chat screen does. */
    fun send(text: String, toPeerId: String) {
        // This is the same shape that ChannelObserver parses: sender_id selects the pair key, and
        // encrypted_text holds the output of encrypt.
        val json = org.json.JSONObject()
            .put("type", "CHAT_MESSAGE")
            .put("message_uuid", UUID.randomUUID().toString())
            .put("sender_id", peerId)
            .put("sender_name", name)
            .put("encrypted_text", encrypt(text, conversationKey(toPeerId)))
            .put("timestamp", System.currentTimeMillis())
        // channel is set by call (as caller) or onDataChannel (as callee) and cleared by close, so
        // sending outside a call throws.
        val open = channel ?: throw IllegalStateException("No data channel")
        // The false flag marks the buffer as text, not binary. When send returns false, for
        // example before the channel opens, check turns that into an IllegalStateException.
        check(open.send(DataChannel.Buffer(ByteBuffer.wrap(json.toString().toByteArray(StandardCharsets.UTF_8)), false))) { "Data channel not open" }
        host.settle()
    }

    /**
     * Index into received of the first text that report has not yet returned.
     */
    private var shown = 0

    /**
     * The start driver's commands for this phone: answer, decline, hangup, cancel, call [audio|video]
     * [purpose], say <text>. A call or a chat message goes to the app's signed-in account.
     */
    fun command(word: String, rest: String) {
        // Splits into at most two parts, a first word and the rest, which "call" uses to tell a
        // type from a purpose.
        val words = rest.trim().split(Regex("\\s+"), 2)
        // An unknown word matches no branch and does nothing.
        when (word) {
            "answer" -> answer()
            "decline" -> decline()
            "hangup" -> hangUp()
            "cancel" -> cancel()
            "call" -> {
                // For "video to the door", the type is video and the purpose "to the door". For
                // "visit", the type falls back to audio, and the whole trimmed rest, "visit",
                // becomes the purpose.
                val type = if (words[0] == "video" || words[0] == "audio") words[0] else "audio"
                call(appPeerId(), type, if (words[0] == type) words.getOrElse(1) { "" } else rest.trim())
            }
            "say" -> send(rest, appPeerId())
        }
    }

    /** What this phone shows: the chat texts that reached it since the last look. */
    fun report(): String {
        val out = StringBuilder()
        // Moves shown past each text it prints, so a second report with no new messages returns an
        // empty string.
        while (shown < received.size) out.append("other phone received: ").append(received[shown++]).append('\n')
        return out.toString()
    }

    /**
     * Blocks the calling thread while it reads the app's signed-in account from the app's database
     * on the IO dispatcher; with nobody signed in, it throws.
     */
    private fun appPeerId(): String = runBlocking(Dispatchers.IO) {
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).scannerDao().getUserAccount()?.peerId
    } ?: throw IllegalStateException("Nobody is signed in to the app")

    /** The peer connection and the listeners of one call. */
    private fun join(id: String, caller: Boolean, video: Boolean) {
        // Per-call state is reset first, so one phone can take part in one call after another;
        // clearing received drops the last call's chat.
        callId = id
        isCaller = caller
        connected = false
        received.clear()
        // Runs on every join: a new factory and a new connection are made for each call, with no
        // ICE servers configured.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(RuntimeEnvironment.getApplication()).createInitializationOptions())
        val factory = PeerConnectionFactory.builder().createPeerConnectionFactory()
        val pc = factory.createPeerConnection(PeerConnection.RTCConfiguration(emptyList()), Observer())!!
        // Audio is always sent, and a video track joins under the same stream id only for video
        // calls.
        pc.addTrack(factory.createAudioTrack("other_audio", factory.createAudioSource(MediaConstraints())), listOf("other_stream"))
        if (video) {
            pc.addTrack(factory.createVideoTrack("other_video", factory.createVideoSource(false)), listOf("other_stream"))
        }
        connection = pc
        val node = calls.child(id)
        // One listener on the whole call node reacts to changes in status, answer and offer for
        // the life of the call.
        callListener = node.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val status = snapshot.child("status").getValue(String::class.java) ?: ""
                // A final status written by either side closes this phone's connection, while
                // "ringing" and "accepted" fall through.
                if (status in listOf("ended", "rejected", "cancelled", "missed", "busy")) {
                    close()
                    return
                }
                // A new answer (after an ICE restart too) is applied; so is, for the callee, a new
                // offer on an answered call: the caller's ICE restart.
                val answer = snapshot.child("answer").getValue(String::class.java)
                // Comparing with the applied remote description keeps a repeated snapshot from
                // applying the same answer twice. The result is not awaited.
                if (isCaller && answer != null && answer != pc.remoteDescription?.description) {
                    pc.setRemoteDescription(observer(CompletableFuture<Unit>()), SessionDescription(SessionDescription.Type.ANSWER, answer))
                }
                val offer = snapshot.child("offer").getValue(String::class.java)
                val applied = pc.remoteDescription?.description
                // Requiring applied to be non-null leaves the first offer to answer(); the
                // listener only follows offers that arrive after one has been applied.
                if (!isCaller && offer != null && applied != null && offer != applied) {
                    answerOffer(id, pc, offer)
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        // Listens on the other side's list, so a caller reads calleeCandidates and a callee reads
        // callerCandidates, the mirror of where Observer writes.
        candidateListener = node.child(if (caller) "calleeCandidates" else "callerCandidates").addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                val sdp = snapshot.child("candidate").getValue(String::class.java) ?: return
                // A missing sdpMid or sdpMLineIndex falls back to "0" and 0.
                val mid = snapshot.child("sdpMid").getValue(String::class.java) ?: "0"
                val index = snapshot.child("sdpMLineIndex").getValue(Long::class.java)?.toInt() ?: 0
                pc.addIceCandidate(IceCandidate(mid, index, sdp))
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onChildRemoved(snapshot: DataSnapshot) {}
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    private fun close() {
        // Without a call there is nothing to detach; callId itself is kept.
        val id = callId ?: return
        callListener?.let { calls.child(id).removeEventListener(it) }
        // The candidate listener has to be removed from the child it was added to, which is chosen
        // again from isCaller.
        candidateListener?.let { calls.child(id).child(if (isCaller) "calleeCandidates" else "callerCandidates").removeEventListener(it) }
        callListener = null
        candidateListener = null
        connection?.close()
        connection = null
        channel = null
        connected = false
    }

    /**
     * The call ringing this phone: a call node ringing with an offer, or a group call with its offer
     * that the backend rings this phone for (as its push would reach it) and that it hasn't answered.
     */
    private fun ringingCall(): String {
        host.settle()
        val all = calls.get().result
        // Scans every call node and returns the first one that matches.
        for (call in all.children) {
            val id = call.key!!
            // Skips the call this phone is already in, since a caller's own node also shows
            // "ringing" with an offer.
            if (id == callId) continue
            if (call.child("status").getValue(String::class.java) == "ringing" && call.hasChild("offer")) {
                return id
            }
            // A group call counts only when the backend lists this phone among its callees and its
            // invitation is absent or still "invited", so an answered or declined invitation is
            // not picked again.
            if (id.startsWith("group_call_") && call.hasChild("sdp") && Backend.startShared().callees(id)?.contains(peerId) == true
                && (invitation(id).get().result.value as String?).let { it == null || it == "invited" }) {
                return id
            }
        }
        throw IllegalStateException("No call is ringing")
    }

    /** This phone's status under a group call's invited_contacts, as the app's invitee writes it. */
    private fun invitation(id: String) = calls.child(id).child("invited_contacts").child(peerId.replace(".", "_")).child("status")

    /**
     * One call node's current snapshot; answer reads the offer from it.
     */
    private fun read(id: String): DataSnapshot = calls.child(id).get().result

    /**
     * Publishes this phone's candidates under its own list, tracks ICE state and takes in the data
     * channel the other side opens.
     */
    private inner class Observer : PeerConnection.Observer {
        override fun onIceCandidate(candidate: IceCandidate) {
            val id = callId ?: return
            // push() gives each candidate its own generated key, so the other side's onChildAdded
            // sees them one by one.
            calls.child(id).child(if (isCaller) "callerCandidates" else "calleeCandidates").push()
                .setValue(mapOf("candidate" to candidate.sdp, "sdpMid" to candidate.sdpMid, "sdpMLineIndex" to candidate.sdpMLineIndex))
        }

        override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
            // Any state other than CONNECTED, including COMPLETED, reads as not connected.
            connected = newState == PeerConnection.IceConnectionState.CONNECTED
        }

        /**
         * The observer is registered before the channel is stored, so no message arriving on it is
         * missed by received.
         */
        override fun onDataChannel(dataChannel: DataChannel) {
            dataChannel.registerObserver(ChannelObserver(dataChannel))
            channel = dataChannel
        }

        override fun onSignalingChange(newState: PeerConnection.SignalingState) {}
        override fun onIceConnectionReceivingChange(receiving: Boolean) {}
        override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {}
        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {}
        override fun onAddStream(stream: MediaStream) {}
        override fun onRemoveStream(stream: MediaStream) {}
        override fun onRenegotiationNeeded() {}
    }

    /** Reads the app's chat JSON and keeps its text. */
    private inner class ChannelObserver(private val dataChannel: DataChannel) : DataChannel.Observer {
        override fun onBufferedAmountChange(previousAmount: Long) {}
        override fun onStateChange() {}
        override fun onMessage(buffer: DataChannel.Buffer) {
            // Copies from a duplicate of the buffer, so the buffer's own position is left
            // unchanged.
            val bytes = ByteArray(buffer.data.remaining()).also { buffer.data.duplicate().get(it) }
            val json = org.json.JSONObject(String(bytes, StandardCharsets.UTF_8))
            val sender = json.optString("sender_id")
            // The key is built from the sender's id, so each message is decrypted with the pair
            // key of this phone and whoever sent it.
            received.add(FlowBuilders.decrypt(json.optString("encrypted_text"), FlowBuilders.toSecretKey(conversationKey(sender))))
        }
    }

    // The chat's key: both peer ids, trimmed, lower-cased, without "cally_", sorted, joined by "_".
    private fun conversationKey(otherPeerId: String) =
        listOf(peerId, otherPeerId).map { it.trim().lowercase().removePrefix("cally_") }.sorted().joinToString("_")

    /**
     * The result is Base64, without line breaks, of a 12-byte random IV followed by the ciphertext
     * and its 16-byte GCM tag.
     */
    private fun encrypt(text: String, key: String): String {
        // A fresh random IV for every message, since GCM must not reuse an IV under the same key.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, FlowBuilders.toSecretKey(key), GCMParameterSpec(128, iv))
        val sealed = cipher.doFinal(text.toByteArray(StandardCharsets.UTF_8))
        return android.util.Base64.encodeToString(iv + sealed, android.util.Base64.NO_WRAP)
    }

    private fun post(path: String, body: JsonObject): JsonObject {
        // The base URL comes from the system property named by Backend.URL_PROPERTY, and path is
        // appended directly, so the base needs its trailing slash. The account's token authorises
        // the request.
        val request = HttpRequest.newBuilder(URI.create(System.getProperty(Backend.URL_PROPERTY) + path))
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer " + account.token)
            .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
            .build()
        val response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString())
        // The HTTP status is not checked; only the parsed body decides, and call() looks for
        // data.call_uuid in it.
        return Gson().fromJson(response.body(), JsonObject::class.java)
    }

    /**
     * Starts a WebRTC operation with a fresh future and blocks for up to 10 seconds. A timeout
     * throws TimeoutException, and a failure callback surfaces as ExecutionException.
     */
    private fun <T> await(start: (CompletableFuture<T>) -> Unit): T {
        val future = CompletableFuture<T>()
        start(future)
        return future.get(10, TimeUnit.SECONDS)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> observer(future: CompletableFuture<T>) = object : SdpObserver {
        override fun onCreateSuccess(sdp: SessionDescription) {
            (future as CompletableFuture<Any>).complete(sdp)
        }

        override fun onSetSuccess() {
            (future as CompletableFuture<Any>).complete(Unit)
        }

        override fun onCreateFailure(error: String) {
            future.completeExceptionally(IllegalStateException(error))
        }

        override fun onSetFailure(error: String) {
            future.completeExceptionally(IllegalStateException(error))
        }
    }
}
