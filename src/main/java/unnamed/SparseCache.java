/*
 * Keeps one PoolEntry per int key in a SparseArray, creating and storing a new entry the first
 * time a key is requested.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseCache {
    public SparseArray entries;
    public int version;

    public final PoolEntry getOrCreate(int i) {
        SparseArray sparseArray = this.entries;
        PoolEntry entry = (PoolEntry) sparseArray.get(i);
        if (entry == null) {
            entry = new PoolEntry();
            sparseArray.put(i, entry);
        }
        return entry;
    }
}
