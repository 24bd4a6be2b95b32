/*
 * Hosts the History tab. Views are bound in onCreateView, and every resume or refresh launches a
 * CallHistoryTask in the fragment's lifecycle scope, which reads the calls for callFilter and then
 * calls showHistory with the list and a name map. Row call buttons go through ContactsFragment's
 * purpose dialog with kind 5, and proceed reopens that same dialog. The database is opened lazily
 * on first use and is shared with the tasks through getDatabase.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;
import com.lordadex.intercom.database.AppDatabase;
import com.lordadex.intercom.database.CallLog;
import com.google.android.material.chip.ChipGroup;

import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The History tab: the call log filtered by the chips (all, incoming, outgoing, missed), with call
 * back (after a purpose), save contact and clear-on-device. The list loads on every resume and
 * chip change.
 */
public final class CallLogFragment extends Fragment {
    /**
     * Built on the first getValue; requireContext throws if the fragment is not attached, so the
     * first getDatabase call must come while it is.
     */
    public final Lazy databaseLazy = LazyKt.lazy(() -> AppDatabase.Companion.getDatabase(requireContext()));
    /**
     * "all", "incoming", "outgoing" or "missed"; the chips set it (MultiCallback.onCheckedChanged).
     */
    public String callFilter = "all";
    /**
     * These three are set in onCreateView, and showHistory relies on them, so it must not run
     * before the view exists.
     */
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ChatListAdapter adapter;

    public final AppDatabase getDatabase() {
        return (AppDatabase) this.databaseLazy.getValue();
    }

    public final void refreshList() {
        // Each call starts a separate coroutine, which the lifecycle scope cancels on destroy; if
        // two loads overlap, both reach showHistory and the one that finishes last is shown.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallHistoryTask(this, null, (byte) 1));
    }

    /**
     * Shows the loaded calls with the contact names they resolve to, or the empty view.
     */
    public final void showHistory(List callLogs, Map peerNames) {
        boolean empty = callLogs.isEmpty();
        this.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The name map goes in before the items, so the full redraw binds rows with the current
        // names.
        this.adapter.peerNamesMap = peerNames;
        this.adapter.items = callLogs;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The purpose dialog's confirm listener calls this when no purpose is chosen: the dialog is
     * shown again.
     */
    public final void proceed(String callerId, String callerName, String callType, String phone) {
        ContactsFragment.showCallPurposeDialog(this, callerId, callerName, callType, phone, (byte) 5);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        this.recyclerView = (RecyclerView) v.findViewById(R.id.rvHistory);
        this.emptyLayout = (LinearLayout) v.findViewById(R.id.llEmptyHistory);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // A row's call buttons ask for the purpose (ClickActionListener's default case, PurposeTask
        // kind 1), then call back its peer id, or its phone when there is none; "Visitor" is no
        // name, so it is looked up. The save-contact button opens the add-contact dialog
        // (DispatchFunction 4).
        this.adapter = new ChatListAdapter((item, callType) -> {
            CallLog callLog = (CallLog) item;
            // An empty peer id falls back to the phone, so a log with peer id "" and phone
            // "5550100" calls back "5550100".
            String callerId = callLog.getRemotePeerId().length() > 0 ? callLog.getRemotePeerId() : callLog.getRemotePhone();
            String callerName = callLog.getRemoteName().equals("Visitor") ? "" : callLog.getRemoteName();
            ContactsFragment.showCallPurposeDialog(this, callerId, callerName, (String) callType, callLog.getRemotePhone(), (byte) 5);
            return Unit.INSTANCE;
        }, new DispatchFunction(this, (byte) 4));
        this.recyclerView.setAdapter(this.adapter);
        ((ChipGroup) v.findViewById(R.id.chipGroupHistory)).setOnCheckedStateChangeListener(new MultiCallback(this, (byte) 5));
        v.findViewById(R.id.btnClearHistory).setOnClickListener(new PromptClickListener(this, (byte) 2));
        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume picks up call log changes made while another screen was in
        // front.
        this.refreshList();
    }
}
