/*
 * Builds and shows a dialog for one of the Contacts tab's header buttons. Each button inside it
 * gets its own listener object, which receives the dialog or sheet. In the group sheet,
 * pickerHolder is the one cell through which ContactsLoadTask, the search field and the select-all
 * and clear buttons all reach the same adapter. selected is a separate cell shared by
 * SelectedCountUpdater and the start button's listener.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The Contacts tab's header buttons, chosen by kind: 0 opens the add-contact dialog, any other kind
 * the group-call sheet, where up to 50 saved contacts can be picked.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final byte kind;
    public final ContactsFragment fragment;

    public ButtonClickListener(ContactsFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Dialog dialog = new Dialog(fragment.requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_add_contact);
                Window window = dialog.getWindow();
                // getWindow can return null; in that case the dialog keeps its default background
                // and size but is still shown.
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                TextInputEditText nameInput = (TextInputEditText) dialog.findViewById(R.id.etContactName);
                TextInputEditText peerIdInput = (TextInputEditText) dialog.findViewById(R.id.etContactPeerId);
                TextInputEditText phoneInput = (TextInputEditText) dialog.findViewById(R.id.etContactPhone);
                ((MaterialButton) dialog.findViewById(R.id.btnCancelAddContact)).setOnClickListener(new DismissClickListener(dialog, (byte) 1));
                ((MaterialButton) dialog.findViewById(R.id.btnSaveContact)).setOnClickListener(new SaveContactClickListener(nameInput, peerIdInput, phoneInput, fragment, dialog, (byte) 0));
                dialog.show();
                return;
            default:
                BottomSheetDialog sheet = new BottomSheetDialog(fragment.requireContext());
                View content = fragment.getLayoutInflater().inflate(R.layout.dialog_group_call_select, null);
                sheet.setContentView(content);
                TextView countView = (TextView) content.findViewById(R.id.tvSelectionCount);
                TextInputEditText searchInput = (TextInputEditText) content.findViewById(R.id.etSearchContact);
                RecyclerView list = (RecyclerView) content.findViewById(R.id.rvGroupContacts);
                MaterialButton startButton = (MaterialButton) content.findViewById(R.id.btnStartGroupCall);
                list.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
                // The counter starts at zero out of the limit of 50 that is given to the adapter
                // below.
                countView.setText("0 / 50 Selected");
                // selected holds the picked Contact set for the start button; pickerHolder holds
                // the picker for the search field and the select/clear buttons.
                Ref.ObjectRef selected = new Ref.ObjectRef();
                selected.element = SetsKt.emptySet();
                Ref.ObjectRef pickerHolder = new Ref.ObjectRef();
                // The picker is built with a cap of 50. Its updater gets the selected cell, the
                // counter and the start button, so those three follow each change in the picks.
                SelectableContactAdapter picker = new SelectableContactAdapter(50, new SelectedCountUpdater(selected, countView, startButton));
                pickerHolder.element = picker;
                list.setAdapter(picker);
                // ContactsLoadTask kind 1 receives pickerHolder and runs in the fragment's
                // lifecycle scope, so dismissing the sheet does not cancel it; only the fragment's
                // lifecycle does.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactsLoadTask(fragment, pickerHolder, null, (byte) 1));
                searchInput.addTextChangedListener(new SearchTextWatcher(pickerHolder, (byte) 0));
                content.findViewById(R.id.btnSelectAll).setOnClickListener(new SelectionClickListener(pickerHolder, (byte) 0));
                content.findViewById(R.id.btnClearAll).setOnClickListener(new SelectionClickListener(pickerHolder, (byte) 1));
                content.findViewById(R.id.btnCancelGroup).setOnClickListener(new DismissClickListener(sheet, (byte) 0));
                // The start listener gets the same selected cell that SelectedCountUpdater holds,
                // plus the fragment and the sheet.
                startButton.setOnClickListener(new ActionClickListener(selected, fragment, sheet, (byte) 1));
                sheet.show();
                return;
        }
    }
}
