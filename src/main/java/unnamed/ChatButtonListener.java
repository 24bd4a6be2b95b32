/*
 * Handles clicks on the chat screen's buttons, with one listener instance per button and the byte
 * action choosing what a click does. A send click trims the input and encrypts it with AES-GCM
 * under the conversation key. While the call manager reports a connected call, it also pushes a
 * JSON envelope over the WebRTC data channel. The local message record, the ciphertext and the
 * send flag then go to a SendRestMessage coroutine on the IO dispatcher. Call clicks build a
 * CallActivity intent for the current peer and hand it to a ChatCallTask coroutine.
 */
package unnamed;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.CallActivity;
import com.lordadex.intercom.ChatActivity;
import com.lordadex.intercom.database.VisitorMessage;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;
import org.webrtc.DataChannel;

public final class ChatButtonListener implements View.OnClickListener {
    /**
     * Value 0 finishes the activity, 1 sends the typed message, 2 starts an audio call, and any
     * other value starts a video call.
     */
    public final byte action;
    public final ChatActivity activity;

    public ChatButtonListener(ChatActivity chatActivity, byte action) {
        this.action = action;
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            int connected;
            boolean sent;
            switch (this.action) {
                case 0:
                    activity.finish();
                    return;
                case 1:
                    EditText inputField = activity.inputField;
                    // The input field must be assigned before any click, or the Kotlin lateinit
                    // error is thrown; the throw null after it is never reached.
                    if (inputField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etInput");
                        throw null;
                    }
                    String text = StringsKt.trim((CharSequence) inputField.getText().toString()).toString();
                    // Whitespace-only input trims to empty, so the click does nothing and the
                    // field is left as typed.
                    if (text.length() > 0) {
                        long timestamp = System.currentTimeMillis();
                        // The id joins the send time and a random number from 1000 to 9999
                        // inclusive; for example, time 5000 and draw 4321 give msg_5000_4321.
                        String messageUuid = "msg_" + timestamp + "_" + RangesKt.random(new IntRange(1000, 9999), Random.Default);
                        // The key is built from activity.conversationKey. The receiver must use the
                        // same key to decrypt.
                        SecretKeySpec secretKey = FlowBuilders.toSecretKey(activity.conversationKey);
                        String encryptedText;
                        try {
                            // A fresh random 12-byte IV is drawn for each message, because GCM
                            // must not reuse an IV with the same key.
                            byte[] iv = new byte[12];
                            new SecureRandom().nextBytes(iv);
                            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                            // The 128-bit authentication tag is appended to the ciphertext.
                            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
                            byte[] plainBytes = text.getBytes(Charsets.UTF_8);
                            byte[] cipherText = cipher.doFinal(plainBytes);
                            // The wire form is Base64 of the IV followed by ciphertext and tag:
                            // for the 5-byte text hello that is 12 + 5 + 16 = 33 bytes, encoded as
                            // 44 characters with no line breaks. The receiver splits off the first
                            // 12 bytes as the IV.
                            encryptedText = Base64.encodeToString(ByteBuffer.allocate(iv.length + cipherText.length).put(iv).put(cipherText).array(), Base64.NO_WRAP);
                        } catch (Exception e) {
                            // Returning here skips both the network send and the clearing of the
                            // input, so the typed text stays in the field.
                            Log.e("CallyCrypto", "AES-GCM Encryption error, message not sent", e);
                            return;
                        }
                        CallManager callManager = CallManager.Companion.getInstance(activity);
                        // Only the CONNECTED call state tries the peer-to-peer path; any other
                        // state goes straight to the coroutine with the flag false.
                        if (callManager.callState.getValue() == CallState.CONNECTED) {
                            connected = 1;
                        } else {
                            connected = 0;
                        }
                        Ref.BooleanRef sentOverP2p = new Ref.BooleanRef();
                        // sentOverP2p.element is assigned only on this path. Its value picks
                        // "delivered" or "sending" below.
                        if (connected != 0) {
                            // The envelope carries the ciphertext, not the plain text, plus the
                            // message id, the sender fields and the send time.
                            JSONObject json = new JSONObject();
                            json.put("type", "CHAT_MESSAGE");
                            json.put("message_uuid", messageUuid);
                            json.put("sender_id", activity.ownPeerId);
                            json.put("sender_name", activity.ownName);
                            json.put("encrypted_text", encryptedText);
                            json.put("timestamp", timestamp);
                            String payload = json.toString();
                            payload.getClass();
                            DataChannel dataChannel = callManager.dataChannel;
                            // A missing channel, or a channel in any state other than OPEN, counts
                            // as not sent and throws nothing.
                            if (dataChannel == null) {
                                sent = false;
                            } else if (dataChannel.state() == DataChannel.State.OPEN) {
                                try {
                                    byte[] payloadBytes = payload.getBytes(Charsets.UTF_8);
                                    // The false argument marks the bytes as a text message rather
                                    // than a binary one.
                                    dataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(payloadBytes), false));
                                    Log.d("CallyCallManager", "  [DataChannel] -> P2P Message Sent Successfully");
                                    sent = true;
                                } catch (Exception e) {
                                    Log.e("CallyCallManager", "  [DataChannel] -> Error sending P2P message", e);
                                    sent = false;
                                }
                            } else {
                                sent = false;
                            }
                            sentOverP2p.element = sent;
                        }
                        // The VisitorMessage holds the plain text. Only encryptedText, the
                        // ciphertext, goes to the network. Status is "delivered" if the P2P send
                        // succeeded, otherwise "sending".
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SendRestMessage(activity, new VisitorMessage(messageUuid, activity.peerId, activity.ownPeerId, activity.ownName, activity.peerId, text, "text", timestamp, false, true, sentOverP2p.element ? "delivered" : "sending"), sentOverP2p, encryptedText, messageUuid, timestamp, null));
                        // launch does not wait for the task, so clearing the field cannot change
                        // the text the task already received. A field that is unset by now raises
                        // the same lateinit error as above.
                        EditText fieldToClear = activity.inputField;
                        if (fieldToClear != null) {
                            // The input is cleared and the typing flag reset only after the
                            // message has been handed to the launched task.
                            fieldToClear.setText("");
                            activity.setTyping(false);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("etInput");
                        throw null;
                    }
                    return;
                case 2:
                    // The audio and video branches differ only in CALL_TYPE. Both mark the call as
                    // outgoing and name the peer by the chat's peer id and name.
                    Intent audioCallIntent = new Intent(activity, CallActivity.class);
                    audioCallIntent.putExtra("CALLER_PEER_ID", activity.peerId);
                    audioCallIntent.putExtra("CALLER_NAME", activity.peerName);
                    audioCallIntent.putExtra("CALL_TYPE", "audio");
                    audioCallIntent.putExtra("IS_OUTGOING", true);
                    // EmptyCoroutineContext keeps the lifecycle scope's own dispatcher, and the
                    // task is cancelled with that scope when the activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatCallTask(activity, audioCallIntent, null));
                    return;
                default:
                    Intent videoCallIntent = new Intent(activity, CallActivity.class);
                    videoCallIntent.putExtra("CALLER_PEER_ID", activity.peerId);
                    videoCallIntent.putExtra("CALLER_NAME", activity.peerName);
                    videoCallIntent.putExtra("CALL_TYPE", "video");
                    videoCallIntent.putExtra("IS_OUTGOING", true);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatCallTask(activity, videoCallIntent, null));
                    return;
            }
        } catch (Throwable thrown) {
            // Any failure, including a JSONException from building the envelope, leaves onClick as
            // the original exception. sneakyThrow never returns, so this throw only ends the path.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as those from JSONObject.put) without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
