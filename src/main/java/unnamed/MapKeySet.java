/*
 * Collection view over a map's values despite its name: membership, removal and both toArray forms
 * go through indexOfValue and valueAt, and its iterator is a KeyIterator built with mode 1.
 * Removals and clear write through to the backing map, while add and addAll always throw. The view
 * keeps no state besides the map reference, so size and emptiness always reflect the current map.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class MapKeySet implements Collection {
   public final MapBase map;

   public MapKeySet(MapBase mapBase) {
      this.map = mapBase;
   }

   @Override
   public final boolean add(Object o) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(Collection collection) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void clear() {
      this.map.clear();
   }

   @Override
   public final boolean contains(Object o) {
      return this.map.indexOfValue(o) >= 0;
   }

   @Override
   public final boolean containsAll(Collection collection) {
      // Stops with false at the first element that is not found; an empty argument yields true.
      Iterator iterator = collection.iterator();

      Object o;
      do {
         if (!iterator.hasNext()) {
            return true;
         }

         o = iterator.next();
      } while(this.contains(o));

      return false;
   }

   @Override
   public final boolean isEmpty() {
      return this.map.isEmpty();
   }

   @Override
   public final Iterator iterator() {
      return new KeyIterator(this.map, (byte)1);
   }

   @Override
   public final boolean remove(Object o) {
      ArrayMap map = this.map;
      // Only the first entry whose value matches is removed, even when several keys hold equal
      // values.
      int b = map.indexOfValue(o);
      if (b >= 0) {
         map.removeAt(b);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean removeAll(Collection collection) {
      ArrayMap map = this.map;
      int c = map.size;
      boolean b = false;

      int j;
      // After a removal, i steps back and c shrinks, so the entry shifted into slot i is checked
      // next. For example, values [a, b, b] with {b}: index 1 is removed, index 1 is checked again
      // and removed, and the loop ends with c = 1, leaving [a].
      for(int i = 0; i < c; c = j) {
         Object value = map.valueAt(i);
         j = c;
         if (collection.contains(value)) {
            map.removeAt(i);
            j = c - 1;
            --i;
            b = true;
         }

         i += 1;
      }

      return b;
   }

   @Override
   public final boolean retainAll(Collection collection) {
      ArrayMap map = this.map;
      int c = map.size;
      boolean b = false;

      int j;
      // Same shift-aware loop as removeAll, with the membership test inverted.
      for(int i = 0; i < c; c = j) {
         Object value = map.valueAt(i);
         j = c;
         if (!collection.contains(value)) {
            map.removeAt(i);
            j = c - 1;
            --i;
            b = true;
         }

         i += 1;
      }

      return b;
   }

   @Override
   public final int size() {
      return this.map.size;
   }

   @Override
   public final Object[] toArray(Object[] array) {
      ArrayMap map = this.map;
      int size = map.size;
      Object[] result = array;
      // A too-small array is replaced by a new one of the same component type. A larger one gets
      // null right after the last value, as the Collection contract requires.
      if (array.length < size) {
         result = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
      }

      for(int i = 0; i < size; ++i) {
         result[i] = map.valueAt(i);
      }

      if (result.length > size) {
         result[size] = null;
         return result;
      } else {
         return result;
      }
   }

   @Override
   public final Object[] toArray() {
      ArrayMap map = this.map;
      int size = map.size;
      Object[] result = new Object[size];

      for(int i = 0; i < size; ++i) {
         result[i] = map.valueAt(i);
      }

      return result;
   }
}
