/*
 * Routes one Kotlin Function1 callback to one of several app actions, chosen by the kind byte
 * fixed at construction, with target cast to the object that branch needs. Kind 1 parses an
 * incoming chat message from JSON and hands the decrypted text to a coroutine. Kinds 2 and 4 open
 * the same prefilled add-contact dialog from a call-log entry, for the dashboard or the call-log
 * screen. Kind 7 takes the first usable QR barcode, extracts a peer id, saves it in the background
 * and reports it on the UI thread. Every path returns Unit.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.ChatActivity;
import com.lordadex.intercom.QrScannerActivity;
import com.lordadex.intercom.R;
import com.lordadex.intercom.database.CallLog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public final class DispatchFunction implements Function1 {
    /**
     * Picks the switch branch in invoke; a kind with no branch does nothing and returns Unit.
     */
    public final byte kind;
    /**
     * The receiver for the chosen kind: ChatActivity, DashboardFragment, CallLogFragment or
     * QrScannerActivity. A kind paired with the wrong target fails with ClassCastException at the
     * cast.
     */
    public final Object target;

    @Override
    public final Object invoke(Object argument) {
        switch (kind) {
            case 1:
                ChatActivity chatActivity = (ChatActivity) target;
                String message = (String) argument;
                // Any failure from JSON parsing or decryption lands in the catch below, so a
                // malformed message is logged and dropped without reaching the UI.
                try {
                    JSONObject json = new JSONObject(message);
                    String senderId = json.optString("sender_id", "");
                    String encryptedText = json.optString("encrypted_text", "");
                    // Missing fields fall back to defaults: an empty sender and text, an id of
                    // "msg_" plus the current epoch millis, and the current time as timestamp. A
                    // message without a uuid therefore gets a fresh id on every call.
                    String messageUuid = json.optString("message_uuid", "msg_" + System.currentTimeMillis());
                    long timestamp = json.optLong("timestamp", System.currentTimeMillis());
                    // An empty encrypted_text, whether sent or defaulted, skips the message
                    // entirely.
                    if (encryptedText.length() > 0) {
                        // The key is rebuilt from the activity's conversationKey on each message,
                        // so the key current at arrival time is the one used.
                        String text = FlowBuilders.decrypt(encryptedText, FlowBuilders.toSecretKey(chatActivity.conversationKey));
                        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(chatActivity);
                        // The task runs on the IO dispatcher inside the activity's lifecycle
                        // scope, so it is cancelled when that lifecycle is destroyed.
                        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new IncomingMessageTask(messageUuid, senderId, chatActivity, text, timestamp, null));
                    }
                } catch (Exception e) {
                    Log.e("ChatActivity", "Error parsing P2P DataChannel message", e);
                }
                return Unit.INSTANCE;
            case 2:
                DashboardFragment dashboardFragment = (DashboardFragment) target;
                CallLog callLog = (CallLog) argument;
                // A new dialog is built on every call, so each invocation opens its own dialog.
                Dialog dialog = new Dialog(dashboardFragment.requireContext());
                // The feature must be requested before setContentView, or Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_add_contact);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window, so only the layout's own background shows.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                Window layoutWindow = dialog.getWindow();
                if (layoutWindow != null) {
                    // Stretches the dialog to full width while its height follows the layout.
                    layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Views are looked up by id and every use is null-checked, so a layout lacking one
                // of them leaves that field or button unset instead of crashing.
                TextInputEditText nameInput = (TextInputEditText) dialog.findViewById(R.id.etContactName);
                TextInputEditText peerIdInput = (TextInputEditText) dialog.findViewById(R.id.etContactPeerId);
                TextInputEditText phoneInput = (TextInputEditText) dialog.findViewById(R.id.etContactPhone);
                MaterialButton saveButton = (MaterialButton) dialog.findViewById(R.id.btnSaveContact);
                MaterialButton cancelButton = (MaterialButton) dialog.findViewById(R.id.btnCancelAddContact);
                String remoteName = callLog.getRemoteName();
                // An empty name or the placeholder "Visitor" counts as no name. For example, a log
                // named "Visitor" opens with a blank name field, while "Front door" is copied as
                // is.
                boolean hasName = remoteName.length() > 0 && !Intrinsics.areEqual(callLog.getRemoteName(), "Visitor");
                String displayName = callLog.getRemoteName();
                if (!hasName) {
                    displayName = "";
                }
                if (nameInput != null) {
                    nameInput.setText(displayName);
                }
                if (peerIdInput != null) {
                    peerIdInput.setText(callLog.getRemotePeerId());
                }
                if (phoneInput != null) {
                    phoneInput.setText(callLog.getRemotePhone());
                }
                if (cancelButton != null) {
                    // Cancel gets a DismissClickListener bound to this dialog.
                    cancelButton.setOnClickListener(new DismissClickListener(dialog, (byte) 1));
                }
                if (saveButton != null) {
                    // Save gets all three inputs, the fragment and the dialog. The kind byte
                    // passed is 1 here and 2 in the call-log branch.
                    saveButton.setOnClickListener(new SaveContactClickListener(nameInput, peerIdInput, phoneInput, dashboardFragment, dialog, (byte) 1));
                }
                dialog.show();
                return Unit.INSTANCE;
            case 4:
                // Same dialog and prefill rules as kind 2, but owned by the call-log screen. Only
                // the listener kind bytes differ: 4 for cancel and 2 for save.
                CallLogFragment callLogFragment = (CallLogFragment) target;
                CallLog logEntry = (CallLog) argument;
                Dialog logDialog = new Dialog(callLogFragment.requireContext());
                logDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                logDialog.setContentView(R.layout.dialog_add_contact);
                Window logWindow = logDialog.getWindow();
                if (logWindow != null) {
                    logWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                Window logLayoutWindow = logDialog.getWindow();
                if (logLayoutWindow != null) {
                    logLayoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                TextInputEditText logNameInput = (TextInputEditText) logDialog.findViewById(R.id.etContactName);
                TextInputEditText logPeerIdInput = (TextInputEditText) logDialog.findViewById(R.id.etContactPeerId);
                TextInputEditText logPhoneInput = (TextInputEditText) logDialog.findViewById(R.id.etContactPhone);
                MaterialButton logSaveButton = (MaterialButton) logDialog.findViewById(R.id.btnSaveContact);
                MaterialButton logCancelButton = (MaterialButton) logDialog.findViewById(R.id.btnCancelAddContact);
                String logRemoteName = logEntry.getRemoteName();
                boolean logHasName = logRemoteName.length() > 0 && !Intrinsics.areEqual(logEntry.getRemoteName(), "Visitor");
                String logDisplayName = logEntry.getRemoteName();
                if (!logHasName) {
                    logDisplayName = "";
                }
                if (logNameInput != null) {
                    logNameInput.setText(logDisplayName);
                }
                if (logPeerIdInput != null) {
                    logPeerIdInput.setText(logEntry.getRemotePeerId());
                }
                if (logPhoneInput != null) {
                    logPhoneInput.setText(logEntry.getRemotePhone());
                }
                if (logCancelButton != null) {
                    logCancelButton.setOnClickListener(new DismissClickListener(logDialog, (byte) 4));
                }
                if (logSaveButton != null) {
                    logSaveButton.setOnClickListener(new SaveContactClickListener(logNameInput, logPeerIdInput, logPhoneInput, callLogFragment, logDialog, (byte) 2));
                }
                logDialog.show();
                return Unit.INSTANCE;
            case 7:
                QrScannerActivity qrScannerActivity = (QrScannerActivity) target;
                List barcodes = (List) argument;
                Unit unit = Unit.INSTANCE;
                // analysisActive is set on the first accepted barcode and is not cleared here, so
                // every later frame is ignored after one result. A finishing or destroyed activity
                // also ignores frames.
                if (!qrScannerActivity.analysisActive && !qrScannerActivity.isFinishing() && !qrScannerActivity.isDestroyed()) {
                    for (Barcode barcode : (List<Barcode>) barcodes) {
                        String rawValue = barcode.getRawValue();
                        // Barcodes with a null or empty raw value are skipped. The first one with
                        // text wins and ends the loop through the return below.
                        if (rawValue == null || rawValue.length() <= 0) {
                            continue;
                        }
                        qrScannerActivity.analysisActive = true;
                        String scannedPeerId = rawValue;
                        try {
                            if (StringsKt.startsWith(rawValue, "http://", false) || StringsKt.startsWith(rawValue, "https://", false)) {
                                Uri uri = Uri.parse(rawValue);
                                String idParameter = uri.getQueryParameter("id");
                                String fromQuery = idParameter == null ? uri.getQueryParameter("peer") : idParameter;
                                // The peer id comes from the id query parameter, else peer, else
                                // the last path segment, else the raw text. A link carrying
                                // peer=xyz and no id gives xyz; a link whose path ends in /abc
                                // with neither gives abc. URL values are not trimmed.
                                scannedPeerId = fromQuery == null ? uri.getLastPathSegment() : fromQuery;
                                if (scannedPeerId == null) {
                                    scannedPeerId = rawValue;
                                }
                            } else {
                                scannedPeerId = StringsKt.trim((CharSequence) rawValue).toString();
                            }
                        } catch (Exception e) {
                            scannedPeerId = StringsKt.trim((CharSequence) rawValue).toString();
                        }
                        // History is saved in a fresh IO scope that is not tied to the activity,
                        // so the write continues even if the activity closes right after.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScanHistorySaver(qrScannerActivity, scannedPeerId, null));
                        // runOnUiThread runs the result at once if already on the main thread, and
                        // otherwise posts it there. It receives both the parsed id and the raw
                        // text.
                        qrScannerActivity.runOnUiThread(new ScanResultRunnable(qrScannerActivity, scannedPeerId, rawValue, (byte) 12));
                        return unit;
                    }
                }
                return unit;
        }
        // The other kinds were library callbacks; none of the app's callers uses them.
        return Unit.INSTANCE;
    }

    /**
     * Stores target and kind with no checks; a mismatch only surfaces when invoke casts target.
     */
    public DispatchFunction(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
