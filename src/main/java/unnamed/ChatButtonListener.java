package unnamed;

import android.app.Activity;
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

/**
 * Shared click listener for the chat screen. action picks the behaviour: 0 closes the screen, 1
 * sends the typed message, 2 starts an outgoing audio call, and any other value starts a video
 * call.
 */
public final class ChatButtonListener implements View.OnClickListener {
    public final byte action;
    public final ChatActivity activity;

    public ChatButtonListener(ChatActivity chatActivity, byte b) {
        this.action = b;
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            int connected;
            boolean sent;
            switch (this.action) {
                case (byte) 0:
                    Activity current = this.activity;
                    current.finish();
                    return;
                case (byte) 1:
                    ChatActivity chatActivity = (ChatActivity) this.activity;
                    EditText editText = chatActivity.inputField;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etInput");
                        throw null;
                    }
                    String trim = StringsKt.trim((CharSequence) editText.getText().toString()).toString();
                    // Input that is empty after trimming sends nothing and leaves the field as it
                    // is.
                    if (trim.length() > 0) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // The id is the send time in ms plus a random 1000–9999 suffix, e.g.
                        // "msg_1234_5678". It is the same id in the JSON payload and in the
                        // VisitorMessage.
                        String messageUuid = "msg_" + currentTimeMillis + "_" + RangesKt.random(new IntRange(1000, 9999), Random.Default);
                        // The key is built from chatActivity.draftText. The receiver must use the
                        // same key to decrypt.
                        SecretKeySpec secretKey = FlowBuilders.toSecretKey(chatActivity.draftText);
                        String outputText;
                        try {
                            // Each message gets a fresh random 12-byte IV, because GCM must never
                            // reuse an IV with the same key.
                            byte[] iv = new byte[12];
                            new SecureRandom().nextBytes(iv);
                            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                            // Mode 1 is Cipher.ENCRYPT_MODE. The 128-bit authentication tag is
                            // appended to the ciphertext.
                            instance.init(1, secretKey, new GCMParameterSpec(128, iv));
                            byte[] bytes = trim.getBytes(Charsets.UTF_8);
                            bytes.getClass();
                            byte[] cipherText = instance.doFinal(bytes);
                            // The wire format is the IV followed by ciphertext plus tag. For
                            // example, 5 bytes of text give 12+5+16=33 bytes, which is 44 Base64
                            // chars. NO_WRAP keeps it on one line for the JSON field.
                            outputText = Base64.encodeToString(ByteBuffer.allocate(iv.length + cipherText.length).put(iv).put(cipherText).array(), Base64.NO_WRAP);
                            outputText.getClass();
                        } catch (Exception e) {
                            Log.e("CallyCrypto", "AES-GCM Encryption error, message not sent", e);
                            // If encryption fails, the message is dropped: no VisitorMessage, no
                            // send, and the input is not cleared.
                            return;
                        }
                        CallManager callManager = CallManager.Companion.getInstance(chatActivity);
                        // The P2P data channel is tried only during a connected call.
                        if (callManager.callState.getValue() == CallState.CONNECTED) {
                            connected = 1;
                        } else {
                            connected = 0;
                        }
                        Ref.BooleanRef callState2 = new Ref.BooleanRef();
                        // callState2.element is assigned only on this path. Its value picks
                        // "delivered" or "sending" below.
                        if (connected != 0) {
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("type", "CHAT_MESSAGE");
                            jSONObject.put("message_uuid", messageUuid);
                            jSONObject.put("sender_id", chatActivity.messageText);
                            jSONObject.put("sender_name", chatActivity.lastSentText);
                            jSONObject.put("encrypted_text", outputText);
                            jSONObject.put("timestamp", currentTimeMillis);
                            String payload = jSONObject.toString();
                            payload.getClass();
                            DataChannel dataChannel = callManager.dataChannel;
                            if (dataChannel == null) {
                                sent = false;
                            } else if (dataChannel.state() == DataChannel.State.OPEN) {
                                try {
                                    byte[] bytes2 = payload.getBytes(Charsets.UTF_8);
                                    bytes2.getClass();
                                    // binary=false sends the JSON as a text frame.
                                    dataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(bytes2), false));
                                    Log.d("CallyCallManager", "  [DataChannel] -> P2P Message Sent Successfully");
                                    sent = true;
                                } catch (Exception e2) {
                                    Log.e("CallyCallManager", "  [DataChannel] -> Error sending P2P message", e2);
                                    sent = false;
                                }
                            } else {
                                sent = false;
                            }
                            callState2.element = sent;
                        }
                        // The VisitorMessage holds the plain text. Only outputText, the
                        // ciphertext, goes to the network. Status is "delivered" if the P2P send
                        // succeeded, otherwise "sending".
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SendRestMessage(chatActivity, new VisitorMessage(messageUuid, chatActivity.peerId, chatActivity.messageText, chatActivity.lastSentText, chatActivity.peerId, trim, "text", currentTimeMillis, false, true, callState2.element ? "delivered" : "sending"), callState2, outputText, messageUuid, currentTimeMillis, null));
                        EditText editText2 = chatActivity.inputField;
                        if (editText2 != null) {
                            // The input is cleared and send disabled only after the message has
                            // been handed to the launched task.
                            editText2.setText("");
                            chatActivity.setSendEnabled(false);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("etInput");
                        throw null;
                    }
                    return;
                case (byte) 2:
                    ChatActivity chatActivity2 = (ChatActivity) this.activity;
                    // The call screen is opened as outgoing, with the peer's id and name.
                    Intent intent = new Intent(chatActivity2, CallActivity.class);
                    intent.putExtra("CALLER_PEER_ID", chatActivity2.peerId);
                    intent.putExtra("CALLER_NAME", chatActivity2.peerName);
                    intent.putExtra("CALL_TYPE", "audio");
                    intent.putExtra("IS_OUTGOING", true);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatCallTask(chatActivity2, intent, null));
                    return;
                default:
                    ChatActivity chatActivity3 = (ChatActivity) this.activity;
                    Intent intent2 = new Intent(chatActivity3, CallActivity.class);
                    intent2.putExtra("CALLER_PEER_ID", chatActivity3.peerId);
                    intent2.putExtra("CALLER_NAME", chatActivity3.peerName);
                    intent2.putExtra("CALL_TYPE", "video");
                    intent2.putExtra("IS_OUTGOING", true);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatActivity3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatCallTask(chatActivity3, intent2, null));
                    return;
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, including checked ones, unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as those from JSONObject.put) without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
