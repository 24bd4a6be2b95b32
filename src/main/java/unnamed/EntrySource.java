/*
 * Interface for objects that expose their entries as a raw Set.
 */
package unnamed;

import java.util.Set;

public interface EntrySource {
    Set getEntries();
}
