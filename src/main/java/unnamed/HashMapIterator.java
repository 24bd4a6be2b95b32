/*
 * Base cursor over a HashStorage's slots. index is the next slot, and lastReturned is the slot
 * last handed out or -1. expectedModCount is the modCount snapshot that checkForComodification
 * compares against so the iterator fails fast.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class HashMapIterator {

    public int expectedModCount;
    public int index;
    public int lastReturned;
    public Object map;

    public HashMapIterator() {
        if (ProfileInstallerHelper.instance == null) {
            ProfileInstallerHelper.instance = new ProfileInstallerHelper((byte) 18);
        }
    }

    public int readShort(int i2) {
        return i2 < this.expectedModCount ? ((ByteBuffer) this.map).getShort(this.lastReturned + i2) : 0;
    }

    public void checkForComodification() {
        if (((HashStorage) this.map).modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public void advanceToNext() {
        while (true) {
            int i = this.index;
            HashStorage hashStorage = (HashStorage) this.map;
            // Skips slots whose metadata entry is negative, stopping at the first non-negative
            // slot or at length.
            if (i >= hashStorage.length || hashStorage.metadata[i] >= 0) {
                return;
            }
            this.index = i + 1;
        }
    }

    public boolean hasNext() {
        return this.index < ((HashStorage) this.map).length;
    }

    public void remove() {
        HashStorage hashStorage = (HashStorage) this.map;
        checkForComodification();
        int i = this.lastReturned;
        // Only one remove per returned element: lastReturned is reset to -1, and the new modCount
        // is adopted so that this iterator's own change doesn't trip the next check.
        if (i != -1) {
            hashStorage.beginModification();
            hashStorage.removeAt(i);
            this.lastReturned = -1;
            this.expectedModCount = hashStorage.modCount;
            return;
        }
        Preconditions.fail("Call next() before removing element from the iterator.");
    }

    public HashMapIterator(int i) {
    }
}
