/*
 * A dialog click handler that starts a CallAndContactTask for one contact in the fragment's
 * lifecycle scope.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.database.Contact;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
        // The null argument fills the continuation slot. launch then runs the task on the scope's
        // own dispatcher and cancels it when the fragment's lifecycle ends.
        CallAndContactTask callAndContactTask = new CallAndContactTask(contactsFragment, this.contact, null, (byte) 7);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(contactsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, callAndContactTask);
    }
}
