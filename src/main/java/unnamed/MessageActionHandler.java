/*
 * Click action for VisitorMessage rows, run as a Function1 whose variant byte picks the behaviour.
 * Variant 0 opens ChatActivity for the other party of the message, catching any launch failure and
 * showing a short toast instead. Every other variant starts an IntercomSuspendTask in the
 * fragment's lifecycle scope with the sender's name and peer id, so that work is tied to the
 * fragment's lifecycle. Both return Unit.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.ChatActivity;
import com.lordadex.intercom.database.VisitorMessage;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MessageActionHandler implements Function1 {
    public final byte variant;
    public final ChatFragment fragment;

    public MessageActionHandler(ChatFragment fragment, byte variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        Unit unit = Unit.INSTANCE;
        ChatFragment chatFragment = this.fragment;
        VisitorMessage visitorMessage = (VisitorMessage) item;
        switch (this.variant) {
            case 0:
                visitorMessage.getClass();
                // The other party is the sender for incoming messages and the receiver for
                // outgoing ones. For outgoing messages the receiver peer id is also sent as the
                // name.
                String targetPeerId = visitorMessage.isIncoming() ? visitorMessage.getSenderPeerId() : visitorMessage.getReceiverPeerId();
                String targetName = visitorMessage.isIncoming() ? visitorMessage.getSenderName() : visitorMessage.getReceiverPeerId();
                try {
                    Intent intent = new Intent(chatFragment.requireContext(), ChatActivity.class);
                    intent.putExtra("TARGET_PEER_ID", targetPeerId);
                    intent.putExtra("TARGET_NAME", targetName);
                    chatFragment.startActivity(intent);
                } catch (Exception e) {
                    Log.e("MessagesFragment", "Failed to launch ChatActivity", e);
                    Toast.makeText(chatFragment.getContext(), "Unable to launch chat screen", Toast.LENGTH_SHORT).show();
                }
                return unit;
            default:
                visitorMessage.getClass();
                String senderPeerId = visitorMessage.getSenderPeerId();
                String senderName = visitorMessage.getSenderName();
                // A message with no sender peer id does nothing.
                if (senderPeerId.length() == 0) {
                    return unit;
                }
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomSuspendTask(chatFragment, senderName, senderPeerId, null));
                return unit;
        }
    }
}
