/*
 * Turns a tap on a contact row's button into a call on one of the adapter's callbacks. Each button
 * gets its own instance, made with the adapter, the row's contact and a kind byte. onClick
 * switches on that byte to pick the callback and, for the two call buttons, the call-type string
 * passed beside the contact.
 */
package unnamed;

import android.view.View;

import com.lordadex.intercom.database.Contact;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The buttons of a contact row (ChatListAdapter kind 0), chosen by kind: 0 video call, 1 audio
 * call (the adapter's call callback with the call type), 2 delete (onMessageClick), and 3 invite or
 * 4 the row itself (onActionClick).
 */
public final class ContactClickListener implements View.OnClickListener {
    public final byte kind;
    public final ChatListAdapter adapter;
    public final Contact contact;

    public ContactClickListener(ChatListAdapter adapter, Contact contact, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 2 have their own cases; any other byte reaches the default branch.
        switch (this.kind) {
            case 0:
                ((Function2) this.adapter.peerNamesMap).invoke(this.contact, "video");
                return;
            case 1:
                ((Function2) this.adapter.peerNamesMap).invoke(this.contact, "audio");
                return;
            case 2:
                ((Function1) this.adapter.onMessageClick).invoke(this.contact);
                return;
            default:
                this.adapter.onActionClick.invoke(this.contact);
                return;
        }
    }
}
