package unnamed

import kotlinx.coroutines.Job

class NodeWalker(private val nodeSource: JobSupport) {

    /**
     * Yields the child jobs of nodeSource. A single-child state yields that one child.
     */
    suspend fun SequenceScope<Job>.walk() {
        when (val startNode = nodeSource.state) {
            is ChildHandleNode -> yield(startNode.childJob)
            is Incomplete -> {
                // An incomplete state without a list has no children, so nothing is yielded.
                val list = startNode.list ?: return
                // The node list is circular: stop once the walk is back at its head
                var node = list.next as LockFreeLinkedListNode
                while (node != list) {
                    if (node is ChildHandleNode) {
                        yield(node.childJob)
                    }
                    node = node.nextNode
                }
            }
        }
    }
}
