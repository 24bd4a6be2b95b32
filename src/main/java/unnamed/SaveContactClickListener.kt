/*
 * Checks the dialog's inputs on click and, when they pass, launches the save in the fragment's
 * lifecycleScope, which is cancelled when that lifecycle is destroyed.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The add-contact dialog's save button: with a name and an Intercom ID it runs SaveContactAction
 * of the same kind (0 contacts, 1 dashboard, 2 history), which saves, closes and refreshes.
 */
class SaveContactClickListener(
    private val nameInput: EditText?,
    private val peerIdInput: EditText?,
    private val phoneInput: EditText?,
    private val fragment: Fragment,
    private val dialog: Dialog,
    private val kind: Byte
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A missing input view counts as empty, so a null name or id field always blocks the save,
        // while a null phone field saves an empty phone.
        val name = nameInput?.text?.toString()?.trim() ?: ""
        val peerId = peerIdInput?.text?.toString()?.trim() ?: ""
        val phone = phoneInput?.text?.toString()?.trim() ?: ""
        // Whitespace-only input trims to empty and is rejected here. The phone is not checked and
        // may be empty.
        if (name.isEmpty() || peerId.isEmpty()) {
            Toast.makeText(fragment.context, "Please enter a name and an Intercom ID", Toast.LENGTH_SHORT).show()
            return
        }
        // The trimmed values are captured here, so later edits to the fields do not reach the
        // save.
        fragment.lifecycleScope.launch {
            SaveContactAction(kind, dialog, fragment, name, peerId, phone).run()
        }
    }
}
