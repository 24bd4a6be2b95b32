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
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One click handler shared by four buttons. The action value picks the branch and sets how state,
 * context and payload are cast, so the constructor arguments must match what that branch expects.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final byte action;
    public final Object context;
    public final Object payload;
    public final Object state;

    /**
     * Argument order differs from field order: obj becomes state, obj2 becomes context and obj3
     * becomes payload.
     */
    public ActionClickListener(Object obj, Object obj2, Object obj3, byte b) {
        this.action = b;
        this.state = obj;
        this.context = obj2;
        this.payload = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View it) {
        Uri uri = null;
        switch (this.action) {
            // Group invite from an ongoing call. Here state holds the selected Contact set,
            // context is the activity and payload is the picker dialog.
            case 0:
                SerializableHolder state = (SerializableHolder) this.state;
                CallActivity context = (CallActivity) this.context;
                BottomSheetDialog dialog = (BottomSheetDialog) this.payload;
                int i = CallActivity.UNSET;
                // An empty selection shows a toast and stops before anything is launched.
                if (((Set) state.value).isEmpty()) {
                    Toast.makeText(context, "Please select at least 1 contact to invite", 0).show();
                    return;
                }
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) state.value, 10));
                Iterator it2 = ((Iterable) state.value).iterator();
                while (it2.hasNext()) {
                    arrayList.add(((Contact) it2.next()).getPeerId());
                }
                ArrayList arrayList2 = new ArrayList();
                Iterator it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    Object next = it3.next();
                    // Contacts with an empty peer id are dropped. If none remain, the check below
                    // returns without any toast.
                    if (((String) next).length() > 0) {
                        arrayList2.add(next);
                    }
                }
                if (arrayList2.isEmpty()) {
                    return;
                }
                CallManager callManager = context.callManager;
                if (callManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callManager");
                    throw null;
                }
                String str = callManager.callId;
                // The current call id is reused. Only an empty id gets a new one built from the
                // current time in milliseconds, e.g. 12345 gives "group_call_12345".
                if (str.length() == 0) {
                    str = "group_call_" + System.currentTimeMillis();
                }
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(context), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GroupInviteCoroutine(str, arrayList2, context, state, dialog, null));
                return;
            // Same selection rules as action 0, but started from the contacts screen. It always
            // creates a new id and never reuses one.
            case 1:
                SerializableHolder state2 = (SerializableHolder) this.state;
                ContactsFragment fragment = (ContactsFragment) this.context;
                BottomSheetDialog dialog2 = (BottomSheetDialog) this.payload;
                if (((Set) state2.value).isEmpty()) {
                    Toast.makeText(fragment.getContext(), "Please select at least 1 contact", 0).show();
                    return;
                }
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) state2.value, 10));
                Iterator it4 = ((Iterable) state2.value).iterator();
                while (it4.hasNext()) {
                    arrayList3.add(((Contact) it4.next()).getPeerId());
                }
                ArrayList arrayList4 = new ArrayList();
                Iterator it5 = arrayList3.iterator();
                while (it5.hasNext()) {
                    Object next2 = it5.next();
                    if (((String) next2).length() > 0) {
                        arrayList4.add(next2);
                    }
                }
                if (arrayList4.isEmpty()) {
                    return;
                }
                String concatLong = "group_call_" + System.currentTimeMillis();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomCoroutine(concatLong, arrayList4, fragment, dialog2, null));
                return;
            // Saves the QR bitmap to the shared images collection. A null bitmap does nothing and
            // shows no toast.
            case 2:
                Bitmap bitmap = (Bitmap) this.state;
                DashboardFragment dashboard = (DashboardFragment) this.context;
                UserAccount user = (UserAccount) this.payload;
                if (bitmap != null) {
                    Context ctx = dashboard.requireContext();
                    String fileName = "phonara_qr_" + user.getPeerId() + ".png";
                    ContentResolver resolver = ctx.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", fileName);
                    contentValues.put("mime_type", "image/png");
                    int i3 = Build.VERSION.SDK_INT;
                    // On API 29 and up the file goes into a Pictures subfolder and is marked
                    // pending until the write finishes. Older versions insert without these two
                    // columns.
                    if (i3 >= 29) {
                        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/Phonara");
                        contentValues.put("is_pending", (Integer) 1);
                    }
                    Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (insert != null) {
                        try {
                            OutputStream openOutputStream = resolver.openOutputStream(insert);
                            if (openOutputStream != null) {
                                try {
                                    // PNG is lossless, so the quality value of 100 has no effect
                                    // on the output.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, openOutputStream);
                                } catch (Throwable t) {
                                    // Closes the stream with the failure attached, then rethrows
                                    // so the outer catch deletes the inserted row.
                                    CloseableKt.closeFinally(openOutputStream, t);
                                    throw t;
                                }
                                openOutputStream.close();
                            }
                            // Clearing the pending flag publishes the image. It runs only after
                            // the stream is closed.
                            if (i3 >= 29) {
                                contentValues.clear();
                                contentValues.put("is_pending", (Integer) 0);
                                resolver.update(insert, contentValues, null, null);
                            }
                            uri = insert;
                        } catch (Exception e) {
                            resolver.delete(insert, null, null);
                            e.printStackTrace();
                        }
                    }
                    if (uri != null) {
                        Toast.makeText(dashboard.getContext(), "QR Code saved to Gallery!", 0).show();
                    } else {
                        Toast.makeText(dashboard.getContext(), "Failed to save image", 0).show();
                    }
                }
                return;
            // Shares the link as plain text through a chooser. Here state is the fragment, context
            // the user and payload the link, which is not the order used by action 2.
            default:
                DashboardFragment dashboard2 = (DashboardFragment) this.state;
                UserAccount user2 = (UserAccount) this.context;
                String myLink = (String) this.payload;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "Call me on Phonara Intercom");
                intent.putExtra("android.intent.extra.TEXT", "Call " + user2.getName() + " via Phonara Intercom by opening this link in any browser:\n" + myLink);
                dashboard2.startActivity(Intent.createChooser(intent, "Share Intercom Link"));
                return;
        }
    }
}
