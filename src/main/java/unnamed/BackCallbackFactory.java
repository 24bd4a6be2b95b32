/*
 * Builds the platform back-invoked callback by wrapping the four start, progress, invoke and
 * cancel functions in an AnimatedBackCallback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {
    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback createBackCallback(Function1 onStarted, Function1 onProgressed, Function0 onInvoked, Function0 onCancelled) {
        return new AnimatedBackCallback(onStarted, onProgressed, onInvoked, onCancelled);
    }
}
