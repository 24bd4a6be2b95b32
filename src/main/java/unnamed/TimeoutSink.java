/*
 * Byte sink with two modes chosen by kind. Kind 0 wraps another ByteSink so that each write, flush
 * and close runs between enter and exit on an AsyncDeadline. When exit reports true, a timeout
 * exception is thrown. Any other kind copies segments of a SegmentBuffer straight into an
 * OutputStream, checks a Deadline before each segment and recycles drained segments. In both
 * modes, checked exceptions leave undeclared through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class TimeoutSink implements ByteSink {
    /**
     * With 0, target is an AsyncDeadline and delegate a ByteSink. With any other value, target is
     * an OutputStream and delegate a Deadline.
     */
    public final byte kind;
    public final Object target;
    public final Object delegate;

    public TimeoutSink(Object target, Object delegate, byte kind) {
        this.kind = kind;
        this.target = target;
        this.delegate = delegate;
    }

    @Override
    public final void close() {
        try {
            byte kind = this.kind;
            Object target = this.target;
            switch (kind) {
                case 0:
                    {
                        AsyncDeadline deadline = (AsyncDeadline) target;
                        ByteSink sink = (ByteSink) this.delegate;
                        // Every path below calls exit at least once, and its boolean result
                        // decides whether a timeout exception is thrown.
                        deadline.enter();
                        try {
                            try {
                                // lets the IOException catch below compile
                                if (false) {
                                    throw (IOException) null;
                                }
                                sink.close();
                            } catch (IOException e) {
                                // When exit reports true, the IOException is replaced by a timeout
                                // exception built from it; otherwise it is rethrown as is.
                                throw deadline.exit() ? deadline._access$newTimeoutException(e) : e;
                            }
                        } catch (Throwable e) {
                            deadline.exit();
                            throw e;
                        }
                        // A call that returns normally still fails with a timeout exception when
                        // exit reports true.
                        if (deadline.exit()) {
                            throw deadline._access$newTimeoutException(null);
                        }
                        return;
                    }
                default:
                    ((OutputStream) target).close();
                    return;
            }
        } catch (Throwable t) {
            // Wrapping the whole body lets IOExceptions escape even though close declares no
            // exceptions.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void flush() {
        try {
            byte kind = this.kind;
            Object target = this.target;
            switch (kind) {
                case 0:
                    {
                        AsyncDeadline deadline = (AsyncDeadline) target;
                        ByteSink sink = (ByteSink) this.delegate;
                        deadline.enter();
                        try {
                            try {
                                // lets the IOException catch below compile
                                if (false) {
                                    throw (IOException) null;
                                }
                                sink.flush();
                            } catch (IOException e) {
                                throw deadline.exit() ? deadline._access$newTimeoutException(e) : e;
                            }
                        } catch (Throwable e) {
                            deadline.exit();
                            throw e;
                        }
                        if (deadline.exit()) {
                            throw deadline._access$newTimeoutException(null);
                        }
                        return;
                    }
                default:
                    ((OutputStream) target).flush();
                    return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Deadline timeout() {
        switch (this.kind) {
            case 0:
                // Kind 0 exposes the AsyncDeadline itself, while plain mode exposes the Deadline
                // passed in as delegate.
                return (AsyncDeadline) this.target;
            default:
                return (Deadline) this.delegate;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "AsyncTimeout.sink(" + ((ByteSink) this.delegate) + ")";
            default:
                return "sink(" + ((OutputStream) this.target) + ")";
        }
    }

    @Override
    public final void write(SegmentBuffer source, long byteCount) {
        try {
            byte kind = this.kind;
            Object target = this.target;
            Object delegate = this.delegate;
            source.getClass();
            switch (kind) {
                case 0:
                    // byteCount is validated against source.size before any byte is written.
                    StringUtils2.checkOffsetAndCount(source.size, 0L, byteCount);
                    while (byteCount > 0) {
                        BufferSegment segment = source.head;
                        segment.getClass();
                        long toWrite = 0;
                        // Adds whole segment lengths from the head until the total reaches
                        // byteCount or at least 65536, then caps it at byteCount. With 8192-byte
                        // segments, byteCount 100000 gives 65536 after eight segments, and
                        // byteCount 20000 gives 20000 after three.
                        while (true) {
                            // gather whole segments until about 64 KiB or the requested count is reached
                            if (toWrite < 65536) {
                                toWrite += (long) (segment.limit - segment.pos);
                                if (toWrite < byteCount) {
                                    segment = segment.next;
                                    segment.getClass();
                                    continue;
                                }
                                toWrite = byteCount;
                            }
                            AsyncDeadline deadline = (AsyncDeadline) target;
                            ByteSink sink = (ByteSink) delegate;
                            deadline.enter();
                            try {
                                try {
                                    // lets the IOException catch below compile
                                    if (false) {
                                        throw (IOException) null;
                                    }
                                    // Each chunk gets its own enter and exit, so the timeout
                                    // covers one chunk rather than the whole write.
                                    sink.write(source, toWrite);
                                } catch (IOException e) {
                                    throw deadline.exit() ? deadline._access$newTimeoutException(e) : e;
                                }
                            } catch (Throwable e) {
                                deadline.exit();
                                throw e;
                            }
                            if (deadline.exit()) {
                                throw deadline._access$newTimeoutException(null);
                            }
                            // The next pass reads source.head again, relying on the wrapped sink
                            // having consumed the chunk.
                            byteCount -= toWrite;
                            break;
                        }
                    }
                    return;
                default:
                    StringUtils2.checkOffsetAndCount(source.size, 0L, byteCount);
                    while (byteCount > 0) {
                        ((Deadline) delegate).throwIfReached();
                        BufferSegment segment = source.head;
                        segment.getClass();
                        // At most the remainder of the head segment is written. A 3000-byte
                        // segment with byteCount 5000 sends 3000 bytes, and the loop sends the
                        // rest.
                        int count = (int) Math.min(byteCount, segment.limit - segment.pos);
                        ((OutputStream) target).write(segment.data, segment.pos, count);
                        int newPos = segment.pos + count;
                        segment.pos = newPos;
                        long written = count;
                        byteCount -= written;
                        // pos and size are advanced here because the bytes leave straight from
                        // segment.data.
                        source.size -= written;
                        // A fully drained head is unlinked and returned to BufferPool; a partly
                        // written head stays in place.
                        if (newPos == segment.limit) {
                            source.head = segment.pop();
                            BufferPool.recycle(segment);
                        }
                    }
                    return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The return type
        // only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
