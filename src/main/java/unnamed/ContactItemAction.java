/*
 * Handles a tap on a row of the Contacts tab: a kind byte fixed at construction makes invoke
 * either raise a delete confirmation or start ChatActivity for the tapped contact. Both paths
 * return Unit, as a Function1 callback must return a value.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;

import com.lordadex.intercom.ChatActivity;
import com.lordadex.intercom.database.Contact;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The Contacts tab's row callbacks, chosen by kind: 0 asks before deleting the contact
 * (ContactDialogClickListener deletes it), any other kind opens the chat with the contact.
 */
public final class ContactItemAction implements Function1 {
    public final byte kind;
    public final ContactsFragment fragment;

    public ContactItemAction(ContactsFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        Contact contact = (Contact) item;
        ContactsFragment contactsFragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Nothing is deleted here; only the Delete button's listener acts, and Cancel has
                // no listener, so it just closes the dialog.
                new AlertDialog.Builder(contactsFragment.requireContext(), android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle("Delete Contact").setMessage("Delete " + contact.getName() + " from your contacts?").setPositiveButton("Delete", new ContactDialogClickListener(contactsFragment, contact)).setNegativeButton("Cancel", null).show();
                return Unit.INSTANCE;
            default:
                // requireContext throws if the fragment is no longer attached, so a tap after
                // detaching fails here; the extras below give the chat screen the contact's peer
                // id and name.
                Intent intent = new Intent(contactsFragment.requireContext(), ChatActivity.class);
                intent.putExtra("TARGET_PEER_ID", contact.getPeerId());
                intent.putExtra("TARGET_NAME", contact.getName());
                contactsFragment.startActivity(intent);
                return Unit.INSTANCE;
        }
    }
}
