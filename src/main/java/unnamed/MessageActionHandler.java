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

/**
 * One callback type for two message actions, chosen by variant: 0 opens the chat screen for the
 * other party, and any other value starts an intercom task for the sender.
 */
public final class MessageActionHandler implements Function1 {
    public final byte variant;
    public final ChatFragment fragment;

    public MessageActionHandler(ChatFragment chatFragment, byte b) {
        this.variant = b;
        this.fragment = chatFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        ChatFragment chatFragment = this.fragment;
        VisitorMessage visitorMessage = (VisitorMessage) obj;
        switch (b) {
            case 0:
                visitorMessage.getClass();
                String senderPeerId = visitorMessage.isIncoming() ? visitorMessage.getSenderPeerId() : visitorMessage.getReceiverPeerId();
                String senderName = visitorMessage.isIncoming() ? visitorMessage.getSenderName() : visitorMessage.getReceiverPeerId();
                // A launch failure is logged and shown as a toast rather than thrown to the
                // caller.
                try {
                    Intent intent = new Intent(chatFragment.requireContext(), (Class<?>) ChatActivity.class);
                    intent.putExtra("TARGET_PEER_ID", senderPeerId);
                    intent.putExtra("TARGET_NAME", senderName);
                    chatFragment.startActivity(intent);
                } catch (Exception e) {
                    Log.e("MessagesFragment", "Failed to launch ChatActivity", e);
                    Toast.makeText(chatFragment.getContext(), "Unable to launch chat screen", 0).show();
                }
                return unit;
            default:
                visitorMessage.getClass();
                String senderPeerId2 = visitorMessage.getSenderPeerId();
                String senderName2 = visitorMessage.getSenderName();
                // An empty sender peer id leaves nobody to contact, so no task is started.
                if (senderPeerId2.length() == 0) {
                    return unit;
                }
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomSuspendTask(chatFragment, senderName2, senderPeerId2, null));
                return unit;
        }
    }
}
