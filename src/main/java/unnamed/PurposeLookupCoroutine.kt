/*
 * Coroutine body that looks up a display name through the fragment's DAO. It hands that lookup to
 * showLabel together with a callback that stores the name in the Ref holder.
 */
package unnamed

import android.widget.TextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The purpose dialog's name lookup for a target without a name: the saved contact's name, else a
 * cached profile's, else the id itself; it is stored in targetName and shown in nameView.
 */
class PurposeLookupCoroutine(
    private val targetName: Ref.ObjectRef<Any?>,
    private val targetId: String,
    private val nameView: TextView,
    private val fragment: DashboardFragment,
    continuation: Continuation<*>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = fragment.getDatabase().scannerDao()
        showLabel(targetId, nameView, { name -> targetName.element = name }) {
            // The lookup yields null when there is no contact name and either no cached profile
            // exists or the profile has no residentName.
            dao.getContactName(targetId) ?: dao.getCachedProfile(targetId)?.residentName
        }
    }
}
