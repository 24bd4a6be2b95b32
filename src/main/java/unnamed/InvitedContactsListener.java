package unnamed;

import com.lordadex.intercom.CallActivity;

/**
 * CallActivity's listener on calls/<id>/invited_contacts: SignalingChildListener kind 0.
 */
public final class InvitedContactsListener extends SignalingChildListener {
    public InvitedContactsListener(CallActivity activity, byte kind) {
        super(activity, kind);
    }
}
