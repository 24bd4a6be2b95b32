/*
 * Hosts the Messages tab. onCreateView binds the list, the empty view and the new-message button,
 * and every resume launches MessagesTabTask kind 3 in the lifecycle scope, which then calls
 * showMessages with the messages and a name map. It reuses ChatListAdapter, the History tab's
 * adapter, with two MessageActionHandler kinds as its actions.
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

import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The Messages tab: the latest messages, newest first, each with the contact name of its sender
 * or receiver where one is saved. A row opens the chat, its call button calls the sender, and the
 * new-message button sends to any intercom id. The list loads on every resume.
 */
public final class ChatFragment extends Fragment {
    /**
     * Opened on the first get; requireContext throws if the fragment is detached at that moment.
     */
    public final Lazy<AppDatabase> database = LazyKt.lazy(() -> AppDatabase.Companion.getDatabase(requireContext()));
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ChatListAdapter adapter;

    public final void loadMessages() {
        // Each resume starts a new coroutine, and the lifecycle scope cancels any that are still
        // running when the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MessagesTabTask(this, null, (byte) 3));
    }

    /**
     * Shows the loaded messages with the name map, or the empty view.
     */
    public final void showMessages(List messages, Map peerNames) {
        // The empty view and the list exclude each other, so exactly one is visible after each
        // load.
        boolean empty = messages.isEmpty();
        this.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Names are set before items, so the redraw binds every row with the current map.
        this.adapter.peerNamesMap = peerNames;
        this.adapter.items = messages;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_messages, container, false);
        this.recyclerView = (RecyclerView) v.findViewById(R.id.rvMessages);
        this.emptyLayout = (LinearLayout) v.findViewById(R.id.llEmptyMessages);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.adapter = new ChatListAdapter(new MessageActionHandler(this, (byte) 0), new MessageActionHandler(this, (byte) 1));
        this.recyclerView.setAdapter(this.adapter);
        v.findViewById(R.id.btnNewMessage).setOnClickListener(new PromptClickListener(this, (byte) 3));
        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading here picks up messages sent or read on the chat screen once the user returns
        // to this tab.
        this.loadMessages();
    }
}
