/*
 * ListWrapper that also carries the RandomAccess marker and passes the list straight to the
 * wrapper's constructor.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends ListWrapper implements RandomAccess {
    public RandomAccessList(List list) {
        super(list);
    }
}
