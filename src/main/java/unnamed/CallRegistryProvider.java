package unnamed;

import android.content.Context;

/**
 * Hands out the process's CallManager (see CallRegistry).
 */
public final class CallRegistryProvider {
    public final CallManager get(Context context) {
        return CallManager.Companion.getInstance(context);
    }
}
