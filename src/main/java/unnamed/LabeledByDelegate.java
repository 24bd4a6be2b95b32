/*
 * Accessibility delegate that, after the default node setup, marks the node as labeled by the
 * EditText inside the holder's TextInputLayout.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

public final class LabeledByDelegate extends View.AccessibilityDelegate {
   public final TextInputAccessibility holder;

   public LabeledByDelegate(TextInputAccessibility textInputAccessibility) {
      this.holder = textInputAccessibility;
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
      super.onInitializeAccessibilityNodeInfo(host, info);
      EditText editText = this.holder.textInputLayout.getEditText();
      // With no EditText yet, the node keeps only the default information.
      if (editText != null) {
         info.setLabeledBy(editText);
      }

   }
}
