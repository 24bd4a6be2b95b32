/*
 * Receives the contact and the call-type string from the Contacts tab's call button and hands them
 * to the fragment's call-purpose dialog.
 */
package unnamed;

import com.lordadex.intercom.database.Contact;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The Contacts tab's call callback (contact, call type): asks for the call's purpose first.
 */
public final class ContactItemCallback implements Function2 {
    public final byte kind;
    public final ContactsFragment fragment;

    public ContactItemCallback(ContactsFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item, Object type) {
        Contact contact = (Contact) item;
        String callType = (String) type;
        String mobile = contact.getMobile();
        // A contact without a mobile number is passed as an empty string, so the dialog never gets
        // null.
        this.fragment.showCallPurposeDialog(contact.getPeerId(), contact.getName(), callType, mobile == null ? "" : mobile);
        return Unit.INSTANCE;
    }
}
