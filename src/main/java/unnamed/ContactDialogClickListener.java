package unnamed;

import android.content.DialogInterface;

import com.lordadex.intercom.database.Contact;

/**
 * Any button press, since i is ignored, launches task kind 7 for this contact. The task runs in
 * the fragment's lifecycle scope.
 */
public final class ContactDialogClickListener implements DialogInterface.OnClickListener {
    public final Contact contact;
    public final ContactsFragment fragment;

    public ContactDialogClickListener(ContactsFragment contactsFragment, Contact contact) {
        this.fragment = contactsFragment;
        this.contact = contact;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ContactsFragment contactsFragment = this.fragment;
        CallAndContactTask callAndContactTask = new CallAndContactTask(contactsFragment, this.contact, null, (byte) 7);
        TodoFactory.launch(LifecycleScopes.getLifecycleScope(contactsFragment), null, callAndContactTask, 3);
    }
}
