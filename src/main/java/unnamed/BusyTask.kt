/*
 * When invoked, writes busy to the status and call_status children of the given call node. Neither
 * setValue call is awaited.
 */
package unnamed

import com.google.firebase.database.DatabaseReference

/**
 * Marks a call that arrived during another call as busy on its database node, in both status
 * fields, as DatabaseUpdateAction does for the other final statuses.
 */
class BusyTask(private val callRef: DatabaseReference) : () -> Unit {
    override fun invoke() {
        callRef.child("status").setValue("busy")
        callRef.child("call_status").setValue("busy")
    }
}
