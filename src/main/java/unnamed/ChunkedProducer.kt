package unnamed

class ChunkedProducer<T>(
    private val iterator: Iterator<T>,
) {

    // Yields the elements in fresh lists of CHUNK_SIZE; the last list may be shorter.
    suspend fun SequenceScope<List<T>>.produce() {
        var window = ArrayList<T>(CHUNK_SIZE)
        for (element in iterator) {
            window.add(element)
            if (window.size == CHUNK_SIZE) {
                yield(window)
                // A new list per chunk leaves earlier chunks unchanged; 45 elements give chunks of
                // 20, 20 and 5.
                window = ArrayList(CHUNK_SIZE)
            }
        }
        if (window.isNotEmpty()) {
            yield(window)
        }
    }

    private companion object {
        const val CHUNK_SIZE = 20
    }
}
