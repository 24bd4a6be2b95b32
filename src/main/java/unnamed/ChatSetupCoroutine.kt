/*
 * The setup path fills ownPeerId, ownName and conversationKey before anything else uses them. It
 * then starts two long-lived collectors in the activity's scope: a child job for call events, and
 * the conversation flow on the current coroutine. Both run until the scope is cancelled, so the
 * setup coroutine never returns normally.
 */
package unnamed

import com.lordadex.intercom.ChatActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ChatActivity's coroutines. Kind 3 (onResume) marks the conversation read. Any other kind
 * (onCreate) loads the own account (peer id into ownPeerId, name into ownName), sets
 * conversationKey to the key both ends derive alike, attaches the message list and keeps it
 * in step with the conversation until the activity is destroyed. Meanwhile the text that arrives
 * over a connected call's data channel (CallManager.callEvents) goes to DispatchFunction kind 1.
 */
class ChatSetupCoroutine(
    private val activity: ChatActivity,
    continuation: Continuation<*>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val dao = activity.database.scannerDao()
        when (kind.toInt()) {
            3 -> dao.markConversationAsRead(activity.peerId)
            else -> {
                // Only the account read switches to IO; the view work below stays on the launching
                // context.
                val account = withContext(Dispatchers.IO) { dao.getUserAccount() }
                // Without an account ownPeerId is "", and the key then begins with an empty id: ""
                // with "x" gives "_x".
                activity.ownPeerId = account?.peerId ?: ""
                activity.ownName = account?.name ?: ""
                activity.conversationKey = conversationKey(activity.ownPeerId, activity.peerId)
                val adapter = MessageListAdapter(activity.ownPeerId)
                activity.messageAdapter = adapter
                activity.rvMessages.adapter = adapter
                // Launched as a child so that event collection runs alongside the flow collection
                // below, which never returns.
                scope.launch {
                    CallManager.getInstance(activity).callEvents.collect { if (it is String) DispatchFunction(activity, 1).invoke(it) }
                }
                // collect suspends until it is cancelled and rebinds the list on every emission of
                // the conversation.
                dao.getConversationFlow(activity.peerId).collect { messages ->
                    adapter.messages = messages
                    adapter.notifyDataSetChanged()
                    if (messages.isNotEmpty()) {
                        // Keeps the newest message in view after each update.
                        activity.rvMessages.scrollToPosition(messages.size - 1)
                    }
                }
            }
        }
    }
}

// The two peer ids, trimmed, lower-cased and without the "cally_" prefix, in sorted order, so
// "cally_B" chatting with "a" and "A" chatting with "b" both give "a_b".
private fun conversationKey(ownPeerId: String, peerId: String): String {
    // Sorting is plain string order, so the key does not depend on which side computes it.
    val ids = listOf(ownPeerId, peerId).map { it.trim().lowercase().removePrefix("cally_") }.sorted()
    return ids.joinToString("_")
}
