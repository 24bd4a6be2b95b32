/*
 * Walks the entries of a LinkedEntryMap from start along next links. As a RemovalObserver, it is
 * told when a node is removed, so removing entries during iteration does not break the walk.
 */
package unnamed;

import java.util.Iterator;

public final class ListNodeIterator extends RemovalObserver implements Iterator {
   public final LinkedEntryMap head;
   public LinkedEntry current;
   /**
    * While true, the next call returns head.start rather than following current.
    */
   public boolean isFirst;

   public ListNodeIterator(LinkedEntryMap head) {
      super();
      this.head = head;
      this.isFirst = true;
   }

   @Override
   public final void onNodeRemoved(LinkedEntry node) {
      if (node == this.current) {
         this.current = this.current.previous;
         // Stepping back to previous lets the following next() reach the node after the removed
         // one; if no previous exists, iteration starts over from head.start.
         this.isFirst = this.current == null;
      }

   }

   @Override
   public final boolean hasNext() {
      boolean result;
      if (this.isFirst) {
         result = this.head.start != null;
      } else {
         result = this.current != null && this.current.next != null;
      }

      return result;
   }

   @Override
   public final Object next() {
      LinkedEntry entry;
      if (this.isFirst) {
         this.isFirst = false;
         entry = this.head.start;
         this.current = entry;
         return entry;
      } else {
         if (this.current != null) {
            entry = this.current.next;
         } else {
            entry = null;
         }

         this.current = entry;
         return entry;
      }
   }
}
