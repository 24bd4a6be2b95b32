/*
 * Handler with two behaviours chosen by constructor. The no-argument form relays dialog messages:
 * button codes go to the OnClickListener in obj, together with the dialog held weakly in owner,
 * and what 1 dismisses the dialog in obj. The looper form drains a ReceiverManager's pending
 * broadcasts, handing each pending intent to every registered, not unregistered, record.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class ReceiverHandler extends Handler {
    public final byte kind;
    public Object owner;

    /**
     * owner is not set here. A WeakReference to the dialog must be assigned before any button
     * message arrives, or the get call fails on null.
     */
    public ReceiverHandler() {
        super();
        kind = 0;
    }

    public ReceiverHandler(ReceiverManager manager, Looper looper) {
        super(looper);
        kind = 1;
        owner = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0:
                {
                    int what = message.what;
                    // -1, -2 and -3 are the DialogInterface button codes. Any other what except 1
                    // is ignored.
                    if (what != -3 && what != -2 && what != -1) {
                        if (what == 1) {
                            ((DialogInterface) message.obj).dismiss();
                        }
                    } else {
                        ((DialogInterface.OnClickListener) message.obj)
                                .onClick((DialogInterface) ((WeakReference) this.owner).get(), message.what);
                    }
                    return;
                }
            default:
                if (message.what == 1) {
                    ReceiverManager manager = (ReceiverManager) this.owner;
                    // drain pending broadcasts until none are left
                    while (true) {
                        int size;
                        Receiver[] receivers;
                        int index;
                        // Snapshot and clear run under the receiversByAction monitor, then the
                        // lock is released before any onReceive runs.
                        synchronized ((HashMap) manager.receiversByAction) {
                            size = ((ArrayList) manager.pendingReceivers).size();
                            if (size <= 0) {
                                return;
                            }
                            receivers = new Receiver[size];
                            ((ArrayList) manager.pendingReceivers).toArray(receivers);
                            ((ArrayList) manager.pendingReceivers).clear();
                            index = 0;
                        }
                        // Broadcasts queued while this pass delivers are picked up by the next
                        // loop iteration. The loop exits only when the queue is empty.
                        for (; index < size; index++) {
                            Receiver receiver = receivers[index];
                            int recordCount = ((ArrayList) receiver.records).size();
                            for (int j = 0; j < recordCount; j++) {
                                ReceiverRecord record = (ReceiverRecord) ((ArrayList) receiver.records).get(j);
                                // Records flagged unregistered are skipped, even if they were
                                // present when the broadcast was queued.
                                if (!record.unregistered) {
                                    record.receiver.onReceive((Context) manager.context, (Intent) receiver.intent);
                                }
                            }
                        }
                    }
                }
                // Reached only when what is not 1, because the drain loop returns from inside.
                super.handleMessage(message);
                return;
        }
    }
}
