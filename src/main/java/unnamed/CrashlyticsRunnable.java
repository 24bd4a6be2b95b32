/*
 * Runnable that holds a CrashlyticsCore and two strings so a call on them can run later. mode 0
 * passes them to the static CrashlyticsCore.g and any other mode to CrashlyticsCore.k, in the
 * order core, firstArg, secondArg.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public final class CrashlyticsRunnable implements Runnable {
    public final byte mode;

    public final CrashlyticsCore crashlytics;

    public final String firstArg;

    public final String secondArg;

    public CrashlyticsRunnable(CrashlyticsCore crashlyticsCore, String firstArg, String secondArg, byte mode) {
        this.mode = mode;
        this.firstArg = firstArg;
        crashlytics = crashlyticsCore;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        String str = firstArg;
        CrashlyticsCore crashlyticsCore = crashlytics;
        String str2 = secondArg;
        switch (mode) {
            case 0:
                CrashlyticsCore.g(crashlyticsCore, str, str2);
                return;
            default:
                CrashlyticsCore.k(crashlyticsCore, str, str2);
                return;
        }
    }
}
