/*
 * Handles two different clicks in the call UI, chosen by mode. Mode 0 deletes the last dialed
 * character and refreshes the dialer. Mode 1 checks the purpose dialog and starts an audio call.
 * Each constructor fixes the mode and stores its arguments in shared fields, whose meaning depends
 * on that mode.
 */
package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class CallDialogClickListener implements View.OnClickListener {
   /**
    * 0 for the dialer delete button, 1 for the purpose dialog's confirm button.
    */
   public final byte mode;
   public final Ref.ObjectRef textRef;
   public final TextView view;
   public final Ref.ObjectRef idOrJobRef;
   public final DashboardFragment fragment;
   /**
    * The name TextView in mode 0 and the Dialog in mode 1, cast back in onClick.
    */
   public final KeyEvent.Callback dialogOrView;
   public final Ref.ObjectRef otherNameRef;
   public final Ref.ObjectRef nameRef;

   @Override
   public final void onClick(View v) {
      KeyEvent.Callback target = this.dialogOrView;
      switch (this.mode) {
         case 0:
            // Remove the last entered character.
            TextView nameView = (TextView)target;
            if (((CharSequence)textRef.element).length() > 0) {
               String current = (String)textRef.element;
               int lastIndex = current.length() - 1;
               // Keeps every character but the last, so "123" becomes "12"; the guard keeps the
               // count at 0 or more.
               textRef.element = StringsKt.take(current, lastIndex >= 0 ? lastIndex : 0);
               DashboardFragment.onDialerInputChanged(fragment, textRef, idOrJobRef, otherNameRef, nameRef, view, nameView);
            }
            break;
         default:
            EditText etCustomPurpose = (EditText)view;
            Dialog dialog = (Dialog)target;
            String selectedPurpose;
            // Choosing "Other" makes the typed text, trimmed, the purpose; any other choice is
            // used as it stands.
            if (Intrinsics.areEqual(textRef.element, "Other")) {
               selectedPurpose = StringsKt.trim((CharSequence) String.valueOf(etCustomPurpose != null ? etCustomPurpose.getText() : null)).toString();
            } else {
               selectedPurpose = (String)textRef.element;
            }

            // The ID is checked before the purpose, so only one message shows per click and the
            // dialog stays open until both are filled in.
            if (((CharSequence)idOrJobRef.element).length() == 0) {
               Toast.makeText(fragment.getContext(), "Please enter an Intercom ID", Toast.LENGTH_SHORT).show();
            } else if (selectedPurpose.length() == 0) {
               Toast.makeText(fragment.getContext(), "Please select or type a call purpose", Toast.LENGTH_SHORT).show();
            } else {
               dialog.dismiss();
               // The call type is always "audio" here.
               fragment.startCall((String)idOrJobRef.element, "audio", (String)otherNameRef.element, selectedPurpose, (String)nameRef.element);
            }
      }
   }

   /**
    * Mode 0: nameView is the dialer's name view and is also passed to the refresh.
    */
   public CallDialogClickListener(DashboardFragment fragment, Ref.ObjectRef enteredDigits, Ref.ObjectRef lookupJob, Ref.ObjectRef targetName, Ref.ObjectRef serverName, TextView numberView, TextView nameView) {
      super();
      this.mode = 0;
      this.textRef = enteredDigits;
      this.view = numberView;
      this.idOrJobRef = lookupJob;
      this.fragment = fragment;
      this.otherNameRef = targetName;
      this.nameRef = serverName;
      this.dialogOrView = nameView;
   }

   /**
    * Mode 1, where idOrJobRef holds the entered digits used as the callee ID.
    */
   public CallDialogClickListener(Ref.ObjectRef selectedPurpose, EditText customPurpose, Ref.ObjectRef enteredDigits, DashboardFragment fragment, Dialog dialog, Ref.ObjectRef serverName, Ref.ObjectRef targetName) {
      super();
      this.mode = 1;
      this.textRef = selectedPurpose;
      this.view = customPurpose;
      this.idOrJobRef = enteredDigits;
      this.fragment = fragment;
      this.dialogOrView = dialog;
      this.otherNameRef = serverName;
      this.nameRef = targetName;
   }
}
