/*
 * Handles four kinds of button click, chosen by the byte action: inviting selected contacts into
 * the current call, starting a new group call, saving a QR bitmap to the shared image collection,
 * and sharing a call link. Any action other than 0, 1 or 2 runs the share branch. The three Object
 * fields are cast to different types in each branch, so the same field can hold a fragment in one
 * listener and a dialog in another. Actions 0 and 1 turn a selected set of contacts into a list of
 * non-empty peer ids. They then hand that list to a coroutine in the owner's lifecycle scope,
 * which does the actual calling.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.CallActivity;
import com.lordadex.intercom.database.Contact;
import com.lordadex.intercom.database.UserAccount;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 invites to the current call, 1 starts a group call, 2 saves
     * a QR image, and any other value shares a link.
     */
    public final byte action;
    /**
     * The type of each Object field depends on action. For action 0, state is a Ref.ObjectRef
     * holding a Set of Contact, context is a CallActivity and payload is a BottomSheetDialog. For
     * the default branch, state is a DashboardFragment, context is a UserAccount and payload is
     * the link String.
     */
    public final Object context;
    public final Object payload;
    public final Object state;

    /**
     * Argument order differs from field order; each argument is stored in the field of its name.
     */
    public ActionClickListener(Object state, Object context, Object payload, byte action) {
        this.action = action;
        this.state = state;
        this.context = context;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View it) {
        // Set only when action 2 finishes writing the image; if it is still null at the end, the
        // failure toast is shown.
        Uri savedUri = null;
        switch (this.action) {
            case 0:
                Ref.ObjectRef state = (Ref.ObjectRef) this.state;
                CallActivity context = (CallActivity) this.context;
                BottomSheetDialog dialog = (BottomSheetDialog) this.payload;
                // The set is read through the Ref at click time, so changes to the selection made
                // after this listener was built are seen. An empty selection stops here with a
                // toast.
                if (((Set) state.element).isEmpty()) {
                    Toast.makeText(context, "Please select at least 1 contact to invite", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Pre-sized to the collection's size, or to 10 when the Iterable is not a
                // Collection.
                ArrayList selectedPeerIds = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) state.element, 10));
                Iterator contactIterator = ((Iterable) state.element).iterator();
                while (contactIterator.hasNext()) {
                    selectedPeerIds.add(((Contact) contactIterator.next()).getPeerId());
                }
                ArrayList inviteePeerIds = new ArrayList();
                Iterator peerIdIterator = selectedPeerIds.iterator();
                while (peerIdIterator.hasNext()) {
                    Object peerId = peerIdIterator.next();
                    // Peer ids of length zero are dropped; for example, contacts with ids "a", ""
                    // and "b" give ["a", "b"].
                    if (((String) peerId).length() > 0) {
                        inviteePeerIds.add(peerId);
                    }
                }
                // If every selected contact had an empty id, the click ends silently with no
                // toast.
                if (inviteePeerIds.isEmpty()) {
                    return;
                }
                CallManager callManager = context.callManager;
                // An unset callManager raises UninitializedPropertyAccessException naming the
                // property; the following throw is never reached.
                if (callManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callManager");
                    throw null;
                }
                String callId = callManager.callId;
                // Invites join the existing call id; only when it is empty is a new one made, such
                // as "group_call_12345" for a clock value of 12345 ms.
                if (callId.length() == 0) {
                    callId = "group_call_" + System.currentTimeMillis();
                }
                // The coroutine receives the selection Ref and the dialog and runs in the
                // activity's lifecycle scope, so it is cancelled when the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(context), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GroupInviteCoroutine(callId, inviteePeerIds, context, state, dialog, null));
                return;
            case 1:
                Ref.ObjectRef pickedContacts = (Ref.ObjectRef) this.state;
                ContactsFragment fragment = (ContactsFragment) this.context;
                BottomSheetDialog groupDialog = (BottomSheetDialog) this.payload;
                if (((Set) pickedContacts.element).isEmpty()) {
                    Toast.makeText(fragment.getContext(), "Please select at least 1 contact", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList pickedPeerIds = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) pickedContacts.element, 10));
                Iterator pickedContactIterator = ((Iterable) pickedContacts.element).iterator();
                while (pickedContactIterator.hasNext()) {
                    pickedPeerIds.add(((Contact) pickedContactIterator.next()).getPeerId());
                }
                ArrayList groupPeerIds = new ArrayList();
                Iterator pickedPeerIdIterator = pickedPeerIds.iterator();
                while (pickedPeerIdIterator.hasNext()) {
                    Object pickedPeerId = pickedPeerIdIterator.next();
                    if (((String) pickedPeerId).length() > 0) {
                        groupPeerIds.add(pickedPeerId);
                    }
                }
                if (groupPeerIds.isEmpty()) {
                    return;
                }
                // Unlike action 0, a fresh id is always made here, because no call exists yet.
                String groupCallId = "group_call_" + System.currentTimeMillis();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomCoroutine(groupCallId, groupPeerIds, fragment, groupDialog, null));
                return;
            case 2:
                Bitmap bitmap = (Bitmap) this.state;
                DashboardFragment dashboard = (DashboardFragment) this.context;
                UserAccount user = (UserAccount) this.payload;
                // A null bitmap does nothing at all, not even a toast.
                if (bitmap != null) {
                    Context ctx = dashboard.requireContext();
                    // The user's peer id goes into the file name, giving one file name per
                    // account.
                    String fileName = "phonara_qr_" + user.getPeerId() + ".png";
                    ContentResolver resolver = ctx.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", fileName);
                    contentValues.put("mime_type", "image/png");
                    int sdkInt = Build.VERSION.SDK_INT;
                    // On Android Q and later, the image is placed under Pictures/Phonara and
                    // marked pending, which keeps it hidden from other apps until the flag is
                    // cleared after writing.
                    if (sdkInt >= Build.VERSION_CODES.Q) {
                        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/Phonara");
                        contentValues.put("is_pending", (Integer) 1);
                    }
                    // insert returns null on failure; savedUri then stays null and the failure
                    // toast is shown.
                    Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (imageUri != null) {
                        try {
                            OutputStream outputStream = resolver.openOutputStream(imageUri);
                            if (outputStream != null) {
                                try {
                                    // PNG is lossless, so the quality value 100 has no effect. If
                                    // compress throws, closeFinally closes the stream while
                                    // keeping the original exception, and the rethrow reaches the
                                    // catch below.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                } catch (Throwable t) {
                                    CloseableKt.closeFinally(outputStream, t);
                                    throw t;
                                }
                                outputStream.close();
                            }
                            if (sdkInt >= Build.VERSION_CODES.Q) {
                                // The values are cleared first so that the update changes only
                                // is_pending and not the name or path.
                                contentValues.clear();
                                contentValues.put("is_pending", (Integer) 0);
                                resolver.update(imageUri, contentValues, null, null);
                            }
                            savedUri = imageUri;
                        } catch (Exception e) {
                            resolver.delete(imageUri, null, null);
                            e.printStackTrace();
                        }
                    }
                    if (savedUri != null) {
                        Toast.makeText(dashboard.getContext(), "QR Code saved to Gallery!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(dashboard.getContext(), "Failed to save image", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            default:
                // The fields play shifted roles here: state is the fragment, context is the user
                // and payload is the link.
                DashboardFragment sharingFragment = (DashboardFragment) this.state;
                UserAccount sharedUser = (UserAccount) this.context;
                String myLink = (String) this.payload;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "Call me on Phonara Intercom");
                // The message names the user and puts the link on its own line after the text.
                intent.putExtra("android.intent.extra.TEXT", "Call " + sharedUser.getName() + " via Phonara Intercom by opening this link in any browser:\n" + myLink);
                // Wrapping the intent in a chooser asks the user to pick the sharing app each
                // time, rather than using a saved default.
                sharingFragment.startActivity(Intent.createChooser(intent, "Share Intercom Link"));
                return;
        }
    }
}
