/*
 * Keeps a small per-thread-striped pool of reusable BufferSegment objects. Each slot is an
 * AtomicReference holding the head of a linked stack, and obtain and recycle take a slot by
 * swapping in EMPTY as a lock. A thread that finds the lock already taken gives up at once: obtain
 * allocates a new segment and recycle drops the buffer.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BufferPool {
   // Marker placed in a slot while a thread is using it.
   public static final BufferSegment EMPTY = new BufferSegment(new byte[0], 0, 0, false, false);
   /**
    * Count of slots. It is a power of two no larger than twice the processor count, for example 4
    * processors give 7 and then 4.
    */
   public static final int slotMask;
   public static final AtomicReference[] slots;

   public static final BufferSegment obtain() {
      // The thread id masked by slotMask-1 picks a slot, for example id 13 with 4 slots gives 13 &
      // 3 = 1; with one slot every thread uses index 0.
      AtomicReference slot = slots[(int)(Thread.currentThread().getId() & (long)(slotMask - 1))];
      BufferSegment lock = EMPTY;
      BufferSegment first = (BufferSegment)slot.getAndSet(lock);
      if (first == lock) {
         return new BufferSegment();
      }

      if (first == null) {
         slot.set(null);
         return new BufferSegment();
      }

      // Pops the head; its reset limit is reused as the caller's fill mark.
      slot.set(first.next);
      first.next = null;
      first.limit = 0;
      return first;
   }

   public static final void recycle(BufferSegment buffer) {
      if (buffer.next != null || buffer.prev != null) {
         Checks.throwIllegalArgument("Failed requirement.");
      } else if (!buffer.shared) {
         AtomicReference slot = slots[(int)(Thread.currentThread().getId() & (long)(slotMask - 1))];
         BufferSegment lock = EMPTY;
         BufferSegment first = (BufferSegment)slot.getAndSet(lock);
         if (first != lock) {
            int byteCount;
            if (first != null) {
               byteCount = first.limit;
            } else {
               byteCount = 0;
            }

            // The head's limit holds the pool's byte total: each pushed segment gets the old total
            // plus 8192, so an empty slot gives 8192 and the eighth push gives 65536, after which
            // further buffers are dropped.
            if (byteCount >= 65536) {
               slot.set(first);
            } else {
               buffer.next = first;
               buffer.pos = 0;
               buffer.limit = byteCount + 8192;
               slot.set(buffer);
            }
         }
      }
   }

   static {
      // Runs once, before obtain or recycle can read the slots.
      int processors = Runtime.getRuntime().availableProcessors();
      slotMask = Integer.highestOneBit(processors * 2 - 1);
      AtomicReference[] references = new AtomicReference[slotMask];

      for (int index = 0; index < slotMask; ++index) {
         references[index] = new AtomicReference<>();
      }

      slots = references;
   }
}
