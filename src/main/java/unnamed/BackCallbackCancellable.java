/*
 * Cancels one back callback's registration with its dispatcher. It removes the callback from the
 * dispatcher's deque, clears the in-progress slot if that slot holds this callback, drops this
 * handle from the callback's cancellables, and then fires and clears the callback's state
 * listener.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public final class BackCallbackCancellable implements CancelHandle {
    public final BackCallback callback;
    public final OnBackPressedDispatcher dispatcher;

    public BackCallbackCancellable(OnBackPressedDispatcher dispatcher, BackCallback onBackPressedCallback) {
        this.dispatcher = dispatcher;
        this.callback = onBackPressedCallback;
    }

    @Override // unnamed.CancelHandle
    public final void cancel() {
        OnBackPressedDispatcher dispatcher = this.dispatcher;
        CallbackDeque callbacks = dispatcher.onBackPressedCallbacks;
        BackCallback callback = this.callback;
        callbacks.remove(callback);
        // The in-progress slot is cleared only when it holds this same callback, so a gesture
        // running on another callback is left alone.
        if (Checks.areEqual(dispatcher.inProgressCallback, callback)) {
            // getClass acts as a null check on callback.
            callback.getClass();
            dispatcher.inProgressCallback = null;
        }
        callback.getClass();
        callback.cancellables.remove(this);
        VoidCallback listener = callback.stateListener;
        // The listener is run once and then cleared, so a later cancel does not fire it again.
        if (listener != null) {
            listener.invoke();
        }
        callback.stateListener = null;
    }
}
