/*
 * Both kinds act only after each edit, using the trimmed text. target is cast per kind, so kind 0
 * needs a Ref holder and kind 1 a ContactsFragment.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Search fields. Kind 0: the group-call picker, whose holder keeps its SelectableContactAdapter,
 * filters the shown contacts. Kind 1: the contacts tab searches saved contacts by name or peer id;
 * an empty query shows them all again.
 */
class SearchTextWatcher(private val target: Any, private val kind: Byte) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString()?.trim() ?: ""
        when (kind.toInt()) {
            // A holder whose adapter is still null skips filtering.
            // SelectableContactAdapter.filter stores the query, so a later set applies it again.
            0 -> ((target as Ref.ObjectRef<*>).element as SelectableContactAdapter?)?.filter(query)
            else -> {
                val fragment = target as ContactsFragment
                if (query.isEmpty()) {
                    // An empty query reloads the full list instead of searching with an empty
                    // string.
                    fragment.loadContacts()
                } else {
                    // Each edit launches its own search. The query runs on IO, and showContacts
                    // runs back on the scope's main dispatcher.
                    fragment.lifecycleScope.launch {
                        val contacts = withContext(Dispatchers.IO) {
                            fragment.getDatabase().scannerDao().searchContacts(query)
                        }
                        fragment.showContacts(contacts)
                    }
                }
            }
        }
    }
}
