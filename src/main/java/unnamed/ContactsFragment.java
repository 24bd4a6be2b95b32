/*
 * Shows the saved contacts list and the dialog that asks for a call purpose. loadContacts launches
 * a background task in the fragment's lifecycle scope, and that task's results reach showContacts,
 * which switches between the list and the empty view. onCreateView must run first, since it
 * creates the views and the adapter that later calls read. The static showCallPurposeDialog is
 * also used by other fragments. Each one passes its own confirm kind and builds its own dialog and
 * state refs.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;
import com.lordadex.intercom.database.AppDatabase;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ContactsFragment extends Fragment {
   /**
    * The database is built on first use of getDatabase and then reused.
    */
   public final Lazy databaseLazy = LazyKt.lazy(new LazyInitializer(this, (byte)3));
   public RecyclerView recyclerView;
   public LinearLayout emptyLayout;
   public TextInputEditText searchEditText;
   public ChatListAdapter adapter;

   public final AppDatabase getDatabase() {
      return (AppDatabase)this.databaseLazy.getValue();
   }

   public final void loadContacts() {
      // Runs in lifecycleScope, so the load is cancelled with the lifecycle. It is called from
      // both onCreateView and onResume, so the contacts load twice when the fragment first
      // appears.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactsLoadTask(this, null, (byte)2));
   }

   public final void showCallPurposeDialog(String contactId, String contactName, String callType, String phone) {
      showCallPurposeDialog(this, contactId, contactName, callType, phone, (byte)2);
   }

   /**
    * Shows the purpose picker before a call; the call itself starts from the confirm listener,
    * whose kind is the host's (2 here, 5 for the History tab).
    */
   public static void showCallPurposeDialog(Fragment host, String contactId, String contactName, String callType, String phone, byte confirmKind) {
      // The host must be attached, because requireContext throws otherwise.
      Dialog dialog = new Dialog(host.requireContext());
      // FEATURE_NO_TITLE must be requested before setContentView.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_select_purpose);
      Window window = dialog.getWindow();
      if (window != null) {
         // A transparent window background, so only the layout's own background is drawn.
         window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }

      window = dialog.getWindow();
      if (window != null) {
         // Full width, height fitted to the content; this is set after the content view so it
         // applies to the window as laid out.
         window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }

      TextView tvPurposeTargetName = (TextView)dialog.findViewById(R.id.tvPurposeTargetName);
      TextView tvPurposeTargetId = (TextView)dialog.findViewById(R.id.tvPurposeTargetId);
      ChipGroup cgPurposeSelect = (ChipGroup)dialog.findViewById(R.id.cgPurposeSelect);
      EditText etCustomPurpose = (EditText)dialog.findViewById(R.id.etCustomPurposeSelect);
      Button btnConfirmCall = (Button)dialog.findViewById(R.id.btnConfirmCall);
      tvPurposeTargetId.setText("ID: ".concat(contactId));
      // The name shows only when it is non-empty and differs from the ID. A contact named "1234"
      // with ID "1234" shows "Loading Name..." instead.
      if (contactName.length() > 0 && !contactName.equals(contactId)) {
         tvPurposeTargetName.setText(contactName);
      } else {
         tvPurposeTargetName.setText("Loading Name...");
      }

      Ref.ObjectRef selectedPurpose = new Ref.ObjectRef();
      selectedPurpose.element = "";
      Ref.ObjectRef localName = new Ref.ObjectRef();
      // A name equal to the ID counts as unknown and is stored as "", which triggers the lookup
      // below.
      localName.element = contactName.equals(contactId) ? "" : contactName;
      // The name is unknown locally, so look it up in the background.
      if (((CharSequence)localName.element).length() == 0) {
         // The task receives the localName ref and the name view, so the confirm listener can read
         // whatever name it writes into that ref.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NameLookupTask(localName, contactId, tvPurposeTargetName, host, null, (byte)2));
      }

      // The chip listener and the confirm listener share the same selectedPurpose ref and
      // custom-purpose field. This is how the choice passes between them, starting from "".
      cgPurposeSelect.setOnCheckedStateChangeListener(new PurposeChipListener(selectedPurpose, etCustomPurpose, (byte)0));
      btnConfirmCall.setOnClickListener(new ClickActionListener(selectedPurpose, etCustomPurpose, host, dialog,
         contactId, callType, phone, localName, confirmKind
      ));
      dialog.show();
   }

   public final void showContacts(List contacts) {
      // An empty list only hides the RecyclerView and leaves the adapter's old items in place.
      if (contacts.isEmpty()) {
         LinearLayout emptyView = this.emptyLayout;
         if (emptyView == null) {
            // These checks throw if the views are read before onCreateView has set them.
            Intrinsics.throwUninitializedPropertyAccessException("llEmpty");
            throw null;
         }

         emptyView.setVisibility(View.VISIBLE);
         RecyclerView list = this.recyclerView;
         if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvContacts");
            throw null;
         }

         list.setVisibility(View.GONE);
      } else {
         LinearLayout emptyView = this.emptyLayout;
         if (emptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llEmpty");
            throw null;
         }

         emptyView.setVisibility(View.GONE);
         RecyclerView list = this.recyclerView;
         if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvContacts");
            throw null;
         }

         list.setVisibility(View.VISIBLE);
         ChatListAdapter listAdapter = this.adapter;
         if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         // The list is replaced whole, and notifyDataSetChanged rebinds every row.
         listAdapter.items = contacts;
         listAdapter.notifyDataSetChanged();
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager attaches the returned view itself.
      View v = inflater.inflate(R.layout.fragment_contacts, container, false);
      this.recyclerView = (RecyclerView)v.findViewById(R.id.rvContacts);
      this.emptyLayout = (LinearLayout)v.findViewById(R.id.llEmptyContacts);
      this.searchEditText = (TextInputEditText)v.findViewById(R.id.etSearchContacts);
      RecyclerView list = this.recyclerView;
      if (list == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rvContacts");
         throw null;
      }

      list.setLayoutManager(new LinearLayoutManager(this.getContext()));
      // The three callbacks handle the call, delete and open-chat actions on a row.
      ContactItemCallback callCallback = new ContactItemCallback(this, (byte)0);
      ContactItemAction deleteAction = new ContactItemAction(this, (byte)0);
      ContactItemAction openChatAction = new ContactItemAction(this, (byte)1);
      ChatListAdapter chatListAdapter = new ChatListAdapter(callCallback, deleteAction, openChatAction);
      this.adapter = chatListAdapter;
      list = this.recyclerView;
      if (list == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rvContacts");
         throw null;
      }

      list.setAdapter(chatListAdapter);
      v.findViewById(R.id.btnAddContact).setOnClickListener(new ButtonClickListener(this, (byte)0));
      View groupCallButton = v.findViewById(R.id.btnGroupCall);
      // Some layouts may lack the group call button, so its listener is attached only when the
      // view exists.
      if (groupCallButton != null) {
         groupCallButton.setOnClickListener(new ButtonClickListener(this, (byte)1));
      }

      TextView search = this.searchEditText;
      if (search == null) {
         Intrinsics.throwUninitializedPropertyAccessException("etSearch");
         throw null;
      }

      search.addTextChangedListener(new SearchTextWatcher(this, (byte)1));
      this.loadContacts();
      return v;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Reloads on each return to the fragment, so the list reflects changes made elsewhere.
      this.loadContacts();
   }
}
