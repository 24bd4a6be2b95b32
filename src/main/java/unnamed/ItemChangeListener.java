/*
 * Callbacks that test item support and receive detach and coded item events.
 */
package unnamed;

public interface ItemChangeListener {
        boolean canHandle(Item item);

        void onItemDetached(Item item);

        void onItemEvent(Item item, int code, ItemEventInfo info, Object payload);
}
