// Library cases of PromptClickListener, moved here unchanged: R8 merged these Material text-field
// end-icon click lambdas into the app's click listener (0 ClearTextEndIconDelegate: clear the text,
// 1 DropdownMenuEndIconDelegate: icon click, 4 PasswordToggleEndIconDelegate: toggle masking).
// A record only, left out of the compile by the pattern unnamed/*LibraryCases.java.
package unnamed;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Dispatches a click by kind to one of three handlers. target is cast to the type the chosen case
 * expects, so a kind paired with the wrong target throws ClassCastException. Kinds other than 0, 1
 * and 4 do nothing.
 */
final class ActionClickListener2LibraryCases {
    public final byte kind;
    public final Object target;

    public final void onClick(View view) {
        switch (this.kind) {
            // Clears the search text and reruns the search; does nothing if the search field is
            // null.
            case 0:
                SearchViewController searchViewController = (SearchViewController) this.target;
                EditText editText = searchViewController.searchField;
                if (editText != null) {
                    Editable text = editText.getText();
                    // The text is cleared in place only when the field returns an Editable;
                    // refreshSearch runs either way.
                    if (text != null) {
                        text.clear();
                    }
                    searchViewController.refreshSearch();
                    return;
                }
                return;
            case 1:
                ((ValidationField) this.target).validate();
                return;
            case 4:
                PasswordToggleController passwordToggleController = (PasswordToggleController) this.target;
                TextView textView = passwordToggleController.passwordField;
                if (textView != null) {
                    // Captured before swapping the transformation method, because the swap can
                    // move the cursor. A negative value means no selection, so nothing is restored
                    // then.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleController.passwordField;
                    // Masked text becomes visible; anything else becomes masked.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggleController.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        textView2.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        // The text itself is unchanged by the swap, so the saved position is still
                        // in range. For example, a cursor at 5 before the swap is put back at 5.
                        passwordToggleController.passwordField.setSelection(selectionEnd);
                    }
                    // refresh runs after both the swap and the cursor restore, so it sees the
                    // final state.
                    passwordToggleController.refresh();
                    return;
                }
                return;
        }
    }
}
