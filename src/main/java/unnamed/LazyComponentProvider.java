/*
 * Provider that computes its value on each get() call rather than storing it: variant 0 passes the
 * string to ComponentDiscovery.a, and any other variant passes the app to FirebaseInstallations.e.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class LazyComponentProvider implements Provider {
    public final byte variant;
    public final Object inValue;

    public LazyComponentProvider(Object obj, byte b) {
        this.variant = b;
        this.inValue = obj;
    }

    @Override
    public final Object get() {
        byte b = this.variant;
        Object obj = this.inValue;
        switch (b) {
            case 0:
                return ComponentDiscovery.a((String) obj);
            default:
                return FirebaseInstallations.e((FirebaseApp) obj);
        }
    }
}
