/*
 * Ties one provider entry to one lifecycle state. When the lifecycle reaches that state, the entry
 * is added to the registry's list and the invalidate runnable runs. When the lifecycle drops below
 * that state, the entry is removed and the runnable runs again. On ON_DESTROY, the registry's
 * removeProvider handles the entry instead.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleCallbackObserver implements StateChangeObserver {
    public final ProviderEntry provider;
    /**
     * The target state; only ordinals 2, 3 and 4 have up and down events, so any other state
     * reacts only to ON_DESTROY.
     */
    public final LifecycleState state;
    public final ProviderRegistry registry;

    public LifecycleCallbackObserver(ProviderRegistry registry, LifecycleState state, ProviderEntry provider) {
        this.registry = registry;
        this.state = state;
        this.provider = provider;
    }

    @Override // unnamed.StateChangeObserver
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        ProviderRegistry registry = this.registry;
        registry.getClass();
        Runnable runnable = registry.invalidateCallback;
        // A CopyOnWriteArrayList lets readers iterate while this observer adds or removes entries.
        CopyOnWriteArrayList copyOnWriteArrayList = registry.providers;
        LifecycleEvent.Companion.getClass();
        LifecycleState state = this.state;
        int ordinal = state.ordinal();
        ProviderEntry provider = this.provider;
        LifecycleEvent downEvent = null;
        // Maps ordinal 2 to ON_CREATE, 3 to ON_START and 4 to ON_RESUME. For example, ordinal 3
        // adds the entry on ON_START and removes it on ON_STOP.
        LifecycleEvent upEvent = ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? null : LifecycleEvent.ON_RESUME : LifecycleEvent.ON_START : LifecycleEvent.ON_CREATE;
        if (event == upEvent) {
            copyOnWriteArrayList.add(provider);
            runnable.run();
            return;
        }
        LifecycleEvent destroyEvent = LifecycleEvent.ON_DESTROY;
        // Checked before the down event, so for ordinal 2, whose down event is also ON_DESTROY,
        // removeProvider handles it and the test below never matches.
        if (event == destroyEvent) {
            registry.removeProvider(provider);
            return;
        }
        int ordinal2 = state.ordinal();
        if (ordinal2 != 2) {
            if (ordinal2 != 3) {
                if (ordinal2 == 4) {
                    downEvent = LifecycleEvent.ON_PAUSE;
                }
            } else {
                downEvent = LifecycleEvent.ON_STOP;
            }
        } else {
            downEvent = destroyEvent;
        }
        if (event == downEvent) {
            copyOnWriteArrayList.remove(provider);
            runnable.run();
        }
    }
}
