/*
 * Drives the resident's home screen: onCreateView inflates the layout, stores the views in fields,
 * attaches click listeners and starts a coroutine load, which onResume starts again. startCall
 * either opens a purpose picker dialog or, when a purpose is given, launches the call coroutine.
 * showDialpad builds a full-screen dial pad whose listeners and lookup coroutine share mutable Ref
 * holders for the digits, name, server and purpose. applyFeatureGates shows or hides buttons from
 * a flag map and throws if onCreateView has not yet stored those buttons.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;
import com.lordadex.intercom.database.AppDatabase;
import com.lordadex.intercom.database.UserAccount;
import com.google.android.material.chip.ChipGroup;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class DashboardFragment extends Fragment {

    public TextView avatarInitial;
    public TextView residentName;
    public TextView intercomId;
    public TextView planBadge;
    public RecyclerView recentCalls;
    public ChatListAdapter recentCallsAdapter;
    public TextView emptyRecentCalls;
    public View scanButton;
    public View keypadButton;
    public View unlockButton;
    public View shareButton;
    public View showQrButton;
    public UserAccount currentAccount;
    /**
     * Built by the initializer on the first getDatabase call, not when the fragment is
     * constructed.
     */
    public final Lazy databaseLazy;
    public final ActivityResultLauncher scanLauncher;

    public DashboardFragment() {
        FragmentInitializer initializer = new FragmentInitializer(this, (byte) 4);
        databaseLazy = LazyKt.lazy(initializer);
        // Registered in the constructor because AndroidX requires result launchers to be
        // registered before the fragment is created; MultiCallback receives the result.
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(this, (byte) 10));
    }

    public final AppDatabase getDatabase() {
        return (AppDatabase) databaseLazy.getValue();
    }

    /**
     * Two paths: an empty purpose only opens the picker dialog and returns, and a nonempty one
     * starts the call coroutine, but only when currentAccount is non-null; otherwise nothing
     * happens.
     */
    public final void startCall(String targetId, String callType, String serverName, String purpose, String targetName) {
        // Without a purpose, ask the user to pick one before calling
        if (purpose.length() == 0) {
            Dialog dialog = new Dialog(requireContext());
            // The title bar has to be dropped before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_select_purpose);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (dialog.getWindow() != null) {
                // Full width, with the height set by the dialog's content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            TextView targetNameView = (TextView) dialog.findViewById(R.id.tvPurposeTargetName);
            TextView targetIdView = (TextView) dialog.findViewById(R.id.tvPurposeTargetId);
            ChipGroup purposeChips = (ChipGroup) dialog.findViewById(R.id.cgPurposeSelect);
            EditText customPurposeInput = (EditText) dialog.findViewById(R.id.etCustomPurposeSelect);
            Button confirmCallButton = (Button) dialog.findViewById(R.id.btnConfirmCall);

            targetIdView.setText("ID: " + targetId);
            // A nonempty targetName that differs from targetId is shown as the name. Otherwise a
            // placeholder is shown and the name is looked up below.
            targetNameView.setText((!(targetName.length() > 0) || targetName.equals(targetId)) ? "Loading Name..." : targetName);

            // Ref.ObjectRef boxes let the chip listener, the confirm listener and the lookup
            // coroutine share one changeable value; selectedPurpose starts empty until a chip is
            // checked.
            Ref.ObjectRef selectedPurpose = new Ref.ObjectRef();
            selectedPurpose.element = "";
            Ref.ObjectRef targetNameHolder = new Ref.ObjectRef();
            // A targetName equal to targetId counts as no name. For example, targetName "A1" with
            // targetId "A1" gives "", and so does an empty targetName; both start the lookup.
            targetNameHolder.element = targetName.equals(targetId) ? "" : targetName;

            if (((String) targetNameHolder.element).length() == 0) {
                // The coroutine gets the same holder that the confirm listener reads, so whatever
                // it stores there is what the call uses once confirmed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurposeLookupCoroutine(targetNameHolder, targetId, targetNameView, this, null, (byte) 3));
            }

            purposeChips.setOnCheckedStateChangeListener(new PurposeChipListener(selectedPurpose, customPurposeInput, (byte) 2));
            confirmCallButton.setOnClickListener(new ClickActionListener(selectedPurpose, customPurposeInput, this, dialog, targetId, callType, serverName, targetNameHolder, (byte) 3));
            dialog.show();
            // No call starts here; the confirm button's listener starts it later.
            return;
        }
        UserAccount userAccount = this.currentAccount;
        if (userAccount == null) {
            return;
        }
        // Runs in the lifecycle scope, so it is cancelled if the fragment is destroyed before it
        // finishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartCallCoroutine(this, targetId, userAccount, callType, purpose, targetName, serverName, null));
    }

    /**
     * Called from both onCreateView and onResume, so the first display launches this load twice,
     * once per callback.
     */
    public final void refreshDashboard() {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomSuspendTask(this, null, (byte) 2));
    }

    /**
     * initialDigit becomes the starting entered text; the first onDialerInputChanged call below
     * displays it, so for example "123" starts a name lookup at once while "1" just clears the
     * name.
     */
    public final void showDialpad(String initialDigit) {
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dialpad);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D1117")));
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        TextView nameView = (TextView) dialog.findViewById(R.id.tvDialerName);
        TextView numberView = (TextView) dialog.findViewById(R.id.tvDialerNumber);
        View btnDial = dialog.findViewById(R.id.btnCall);
        View btnBackspace = dialog.findViewById(R.id.btnBackspace);
        View btnBackDialer = dialog.findViewById(R.id.btnBackDialer);
        ChipGroup chipGroup = (ChipGroup) dialog.findViewById(R.id.cgPurpose);
        EditText customPurposeInput = (EditText) dialog.findViewById(R.id.etCustomPurpose);

        Ref.ObjectRef enteredDigits = new Ref.ObjectRef();
        // The digits, purpose, name and server holders are shared by every listener set up below
        // and by the lookup coroutine.
        enteredDigits.element = initialDigit;
        Ref.ObjectRef selectedPurpose = new Ref.ObjectRef();
        selectedPurpose.element = "";
        Ref.ObjectRef targetName = new Ref.ObjectRef();
        targetName.element = "";
        Ref.ObjectRef serverName = new Ref.ObjectRef();
        serverName.element = "";

        // Each view lookup may return null, so every listener is attached only when its view
        // exists.
        if (chipGroup != null) {
            chipGroup.setOnCheckedStateChangeListener(new PurposeChipListener(selectedPurpose, customPurposeInput, (byte) 1));
        }
        if (btnBackDialer != null) {
            btnBackDialer.setOnClickListener(new DismissClickListener(dialog, (byte) 3));
        }

        // Holds the currently running lookup so the next input change can cancel it; empty until
        // onDialerInputChanged launches one.
        Ref.ObjectRef lookupJob = new Ref.ObjectRef();
        onDialerInputChanged(this, enteredDigits, lookupJob, targetName, serverName, numberView, nameView);
        GridLayout gridLayout = (GridLayout) dialog.findViewById(R.id.glDialpad);
        // Keys and values are identical, and only the keys are used, as the set of label texts
        // that count as dial pad keys.
        Map digitMap = MapsKt.mapOf(new Pair[]{new Pair("1", "1"), new Pair("2", "2"), new Pair("3", "3"), new Pair("4", "4"), new Pair("5", "5"), new Pair("6", "6"), new Pair("7", "7"), new Pair("8", "8"), new Pair("9", "9"), new Pair("*", "*"), new Pair("0", "0"), new Pair("#", "#")});
        if (gridLayout != null) {
            attachTargetClickListeners(digitMap, enteredDigits, numberView, lookupJob, this, targetName, serverName, nameView, gridLayout);
        }
        if (btnBackspace != null) {
            // The backspace tap and long-press listeners take the same holders and views as
            // onDialerInputChanged; the dial button's listener takes the purpose inputs, the
            // dialog and the name and server holders instead.
            btnBackspace.setOnClickListener(new CallDialogClickListener(this, enteredDigits, lookupJob, targetName, serverName, numberView, nameView));
        }
        if (btnBackspace != null) {
            btnBackspace.setOnLongClickListener(new BackspaceLongClickListener(this, enteredDigits, lookupJob, targetName, serverName, numberView, nameView));
        }
        if (btnDial != null) {
            btnDial.setOnClickListener(new CallDialogClickListener(selectedPurpose, customPurposeInput, enteredDigits, this, dialog, serverName, targetName));
        }
        dialog.show();
    }

    /**
     * Must run after onCreateView, since each button field is null before then and reading it
     * throws. For example, {"gate_unlock": true, "outgoing_calls": "true"} shows the unlock button
     * but hides the keypad button, because the string is not Boolean.TRUE, and hides the QR
     * button, whose flag is missing.
     */
    public final void applyFeatureGates(Map flags) {
        View unlockButton = this.unlockButton;
        if (unlockButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnUnlock");
            throw null;
        }
        // A missing flag, or any value other than Boolean.TRUE, hides the button.
        unlockButton.setVisibility(Intrinsics.areEqual(flags.get("gate_unlock"), Boolean.TRUE) ? View.VISIBLE : View.GONE);

        View keypadButton = this.keypadButton;
        if (keypadButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnKeypad");
            throw null;
        }
        keypadButton.setVisibility(Intrinsics.areEqual(flags.get("outgoing_calls"), Boolean.TRUE) ? View.VISIBLE : View.GONE);

        View showQrButton = this.showQrButton;
        if (showQrButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnShowMyQr");
            throw null;
        }
        showQrButton.setVisibility(Intrinsics.areEqual(flags.get("incoming_calls"), Boolean.TRUE) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        this.avatarInitial = (TextView) view.findViewById(R.id.tvUserAvatarInitial);
        this.residentName = (TextView) view.findViewById(R.id.tvResidentName);
        this.intercomId = (TextView) view.findViewById(R.id.tvIntercomId);
        this.planBadge = (TextView) view.findViewById(R.id.tvPlanBadge);
        this.recentCalls = (RecyclerView) view.findViewById(R.id.rvRecentCalls);
        this.emptyRecentCalls = (TextView) view.findViewById(R.id.tvEmptyRecentCalls);

        this.scanButton = view.findViewById(R.id.btnQuickScanQr);
        this.keypadButton = view.findViewById(R.id.btnQuickDirectCall);
        this.unlockButton = view.findViewById(R.id.btnQuickUnlockGate);
        this.shareButton = view.findViewById(R.id.btnQuickShareLink);
        this.showQrButton = view.findViewById(R.id.btnShowMyQr);

        RecyclerView recyclerView = this.recentCalls;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvRecentCalls");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is built after the layout manager is set and receives two callbacks back
        // into this fragment.
        this.recentCallsAdapter = new ChatListAdapter(new RecentCallClickHandler(this, (byte) 1), new DispatchFunction(this, (byte) 2));
        recyclerView = this.recentCalls;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvRecentCalls");
            throw null;
        }
        recyclerView.setAdapter(this.recentCallsAdapter);

        View showQrButton = this.showQrButton;
        if (showQrButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnShowMyQr");
            throw null;
        }
        // Eight buttons share IntercomClickListener, each created with its own byte value from 0
        // to 7.
        showQrButton.setOnClickListener(new IntercomClickListener(this, (byte) 0));
        // The copy button is not kept in a field, so its listener is attached straight from the
        // lookup.
        view.findViewById(R.id.btnCopyPeerId).setOnClickListener(new IntercomClickListener(this, (byte) 1));

        View scanButton = this.scanButton;
        if (scanButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnScan");
            throw null;
        }
        scanButton.setOnClickListener(new IntercomClickListener(this, (byte) 2));
        View keypadButton = this.keypadButton;
        if (keypadButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnKeypad");
            throw null;
        }
        keypadButton.setOnClickListener(new IntercomClickListener(this, (byte) 3));
        View unlockButton = this.unlockButton;
        if (unlockButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnUnlock");
            throw null;
        }
        unlockButton.setOnClickListener(new IntercomClickListener(this, (byte) 4));
        View shareButton = this.shareButton;
        if (shareButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnShare");
            throw null;
        }
        shareButton.setOnClickListener(new IntercomClickListener(this, (byte) 5));
        view.findViewById(R.id.btnViewAllHistory).setOnClickListener(new IntercomClickListener(this, (byte) 6));
        view.findViewById(R.id.btnLogout).setOnClickListener(new IntercomClickListener(this, (byte) 7));

        // Starts the first load before the view is returned.
        refreshDashboard();
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground.
        refreshDashboard();
    }

    // Walks the view tree and makes the parent of every dial-pad key label clickable
    public static final void attachTargetClickListeners(Map digitMap, Ref.ObjectRef enteredDigits, TextView numberView, Ref.ObjectRef lookupJob, DashboardFragment dashboardFragment, Ref.ObjectRef targetName, Ref.ObjectRef serverName, TextView nameView, View view) {
        // The ViewGroup test comes first, so containers are always searched depth-first and are
        // never treated as labels. For example, a TextView reading "0" inside a FrameLayout makes
        // that FrameLayout the clickable key, while text such as "ABC" is skipped, and a label
        // whose parent is not a View gets no listener.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                attachTargetClickListeners(digitMap, enteredDigits, numberView, lookupJob, dashboardFragment, targetName, serverName, nameView, child);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String digit = textView.getText().toString();
            if (digitMap.containsKey(digit)) {
                ViewParent parent = textView.getParent();
                View parentView = parent instanceof View ? (View) parent : null;
                if (parentView != null) {
                    // Each key listener carries its own digit plus all the shared holders, so a
                    // tap can update the digits and trigger a new lookup.
                    parentView.setOnClickListener(new ClickActionListener(enteredDigits, digit, numberView, lookupJob, dashboardFragment, targetName, serverName, nameView));
                }
            }
        }
    }

    // Shows the typed digits and restarts the name lookup once at least three are entered
    public static final void onDialerInputChanged(DashboardFragment dashboardFragment, Ref.ObjectRef enteredDigits, Ref.ObjectRef lookupJob, Ref.ObjectRef targetName, Ref.ObjectRef serverName, TextView numberView, TextView nameView) {
        numberView.setText((CharSequence) enteredDigits.element);
        Job previousLookup = (Job) lookupJob.element;
        if (previousLookup != null) {
            // Cancelled before any new launch so that at most one lookup started here is active,
            // and a result for older digits cannot overwrite the current one.
            previousLookup.cancel(null);
        }
        // For example, "12" has length 2 and clears the name and server, while "123" launches a
        // lookup; after a clear, lookupJob still holds the cancelled job.
        if (((String) enteredDigits.element).length() >= 3) {
            lookupJob.element = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dashboardFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GroupInviteCoroutine(targetName, serverName, nameView, dashboardFragment, enteredDigits, null));
            return;
        }
        // Clearing the holders as well as the view means the dial listener sees no stale name or
        // server for short input.
        targetName.element = "";
        serverName.element = "";
        if (nameView != null) {
            nameView.setText("");
        }
    }
}
