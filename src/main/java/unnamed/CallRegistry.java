package unnamed;

/**
 * The CallService ring timeout's names for CallManager: PROVIDER hands out the process's
 * CallManager and update ends a call the way CallManager.endCall does.
 */
public final class CallRegistry {
    public static final CallRegistryProvider PROVIDER = new CallRegistryProvider();

    private CallRegistry() {
    }

    public static void update(CallManager manager, String callId, boolean syncRemote, int defaultsMask) {
        CallManager.endCall(manager, callId, syncRemote, defaultsMask);
    }
}
