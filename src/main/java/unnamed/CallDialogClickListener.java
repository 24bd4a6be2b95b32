package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Mode 0 deletes the last dialer character, and mode 1 confirms a call after checking the ID and
 * purpose.
 */
public final class CallDialogClickListener implements View.OnClickListener {
   public final byte mode;
   public final SerializableHolder textRef;
   public final TextView view;
   public final SerializableHolder idRef;
   public final DashboardFragment fragment;
   public final KeyEvent.Callback dialogOrView;
   public final SerializableHolder purposeRef;
   public final SerializableHolder nameRef;

   @Override
   public final void onClick(View v) {
      KeyEvent.Callback target = this.dialogOrView;
      switch (this.mode) {
         case 0:
            // Remove the last entered character.
            TextView display = (TextView)target;
            if (((CharSequence)textRef.value).length() > 0) {
               String current = (String)textRef.value;
               int lastIndex = current.length() - 1;
               // The text is non-empty here, so lastIndex is at least 0; for example, a
               // 3-character entry keeps its first 2.
               textRef.value = StringsKt.take(current, lastIndex >= 0 ? lastIndex : 0);
               // The dependent views are refreshed only when a character was actually removed.
               DashboardFragment.onDialerInputChanged(fragment, textRef, idRef, purposeRef, nameRef, view, display);
            }
            break;
         default:
            EditText etCustomPurpose = (EditText)view;
            Dialog dialog = (Dialog)target;
            String selectedPurpose;
            // Choosing "Other" switches to the typed purpose, trimmed.
            if (Intrinsics.areEqual(textRef.value, "Other")) {
               selectedPurpose = StringsKt.trim((CharSequence) String.valueOf(etCustomPurpose != null ? etCustomPurpose.getText() : null)).toString();
            } else {
               selectedPurpose = (String)textRef.value;
            }

            // The ID is checked before the purpose, and the dialog stays open if either check
            // fails.
            if (((CharSequence)idRef.value).length() == 0) {
               Toast.makeText(fragment.getContext(), "Please enter an Intercom ID", Toast.LENGTH_SHORT).show();
            } else if (selectedPurpose.length() == 0) {
               Toast.makeText(fragment.getContext(), "Please select or type a call purpose", Toast.LENGTH_SHORT).show();
            } else {
               dialog.dismiss();
               // Calls from this dialog are always started as audio.
               fragment.startCall((String)idRef.value, "audio", (String)purposeRef.value, selectedPurpose, (String)nameRef.value);
            }
      }
   }

   /**
    * Mode 0: display is the dialer text view and is also passed to the refresh.
    */
   public CallDialogClickListener(DashboardFragment fragment, SerializableHolder textRef, SerializableHolder idRef, SerializableHolder purposeRef, SerializableHolder nameRef, TextView view, TextView display) {
      super();
      this.mode = 0;
      this.textRef = textRef;
      this.view = view;
      this.idRef = idRef;
      this.fragment = fragment;
      this.purposeRef = purposeRef;
      this.nameRef = nameRef;
      this.dialogOrView = display;
   }

   /**
    * Mode 1: textRef holds the selected purpose label.
    */
   public CallDialogClickListener(SerializableHolder textRef, EditText customPurpose, SerializableHolder idRef, DashboardFragment fragment, Dialog dialog, SerializableHolder purposeRef, SerializableHolder nameRef) {
      super();
      this.mode = 1;
      this.textRef = textRef;
      this.view = customPurpose;
      this.idRef = idRef;
      this.fragment = fragment;
      this.dialogOrView = dialog;
      this.purposeRef = purposeRef;
      this.nameRef = nameRef;
   }
}
