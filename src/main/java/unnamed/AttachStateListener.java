/*
 * Reacts to a view being attached to or detached from a window, with `target` cast to a different
 * owner type for each kind, so `kind` and `target` must match. Kind 0, and every kind other than
 * 0, 1 and 2, act only on detach: they remove a global layout listener from the owner's stored
 * ViewTreeObserver and then unregister this listener. Kind 1 adds a touch-exploration listener on
 * attach and removes one on detach. Kind 2 acts only on attach, and only once.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import java.util.WeakHashMap;

// Attach/detach handling for several kinds of owners, selected by kind.
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final byte kind;
    public final Object target;

    public AttachStateListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        byte kind = this.kind;
        Object target = this.target;
        // Kind 0 has no attach work; its cleanup happens only on detach.
        if (kind == 0) {
            return;
        }
        if (kind != 1) {
            if (kind != 2) {
                return;
            }
            // Kind 2 is one-shot: it unregisters from the target view itself, not from the view
            // passed in, before recording the attach, so later attaches do nothing.
            View targetView = (View) target;
            targetView.removeOnAttachStateChangeListener(this);
            WeakHashMap weakHashMap2 = ViewTagStore.tags;
            ViewUtils.recordAttach(targetView);
            return;
        }
        AccessibilityManager accessibilityManager = ((TouchExplorationHost) target).accessibilityManager;
        MultiCallback multiCallback = ((TouchExplorationHost) target).listener;
        // Both the callback and the manager must be set; otherwise there is nothing to register.
        if (multiCallback == null || accessibilityManager == null) {
            return;
        }
        WeakHashMap weakHashMap = ViewTagStore.tags;
        // Registration happens only if the host reports itself attached at this moment.
        if (((TouchExplorationHost) target).isAttachedToWindow()) {
            accessibilityManager.addTouchExplorationStateChangeListener(new TouchExplorationAdapter(multiCallback));
            return;
        }
        return;
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        byte kind = this.kind;
        Object target = this.target;
        if (kind == 0) {
            ViewTreeObserver viewTreeObserver = ((ScrollWatcher) target).observer;
            ScrollWatcher scrollWatcher = (ScrollWatcher) target;
            if (viewTreeObserver != null) {
                // A ViewTreeObserver that is no longer alive throws when used, so a fresh one is
                // taken from the view and stored before the listener is removed.
                if (!viewTreeObserver.isAlive()) {
                    ((ScrollWatcher) target).observer = view.getViewTreeObserver();
                }
                ((ScrollWatcher) target).observer.removeGlobalOnLayoutListener(scrollWatcher.scrollListener);
            }
            // Unregistering ends the cycle: later detaches of this view no longer reach this
            // listener.
            view.removeOnAttachStateChangeListener(this);
            return;
        }
        if (kind == 1) {
            MultiCallback multiCallback = ((TouchExplorationHost) target).listener;
            if (multiCallback != null) {
                AccessibilityManager accessibilityManager = ((TouchExplorationHost) target).accessibilityManager;
                if (accessibilityManager != null) {
                    // Removal wraps the same callback in a new adapter, mirroring how it was added
                    // on attach.
                    accessibilityManager.removeTouchExplorationStateChangeListener(new TouchExplorationAdapter(multiCallback));
                }
            }
            return;
        }
        // Kind 2 has no detach work.
        if (kind == 2) {
            return;
        }
        // Every remaining kind treats the target as a LayoutWatcher and repeats the kind 0 cleanup
        // with its layoutListener.
        ViewTreeObserver viewTreeObserver2 = ((LayoutWatcher) target).observer;
        LayoutWatcher layoutWatcher = (LayoutWatcher) target;
        if (viewTreeObserver2 != null) {
            if (!viewTreeObserver2.isAlive()) {
                ((LayoutWatcher) target).observer = view.getViewTreeObserver();
            }
            ((LayoutWatcher) target).observer.removeGlobalOnLayoutListener(layoutWatcher.layoutListener);
        }
        view.removeOnAttachStateChangeListener(this);
    }

    private final void attachAction(View view) {
    }

    private final void detachAction(View view) {
    }

    private final void reattachAction(View view) {
    }
}
