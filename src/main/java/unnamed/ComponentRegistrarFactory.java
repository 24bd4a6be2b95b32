/*
 * One ComponentFactory class serves twelve Firebase component factories. The byte given at
 * construction selects which registrar's static method builds the component from the
 * ComponentContainer. Case 0 uses the database registrar and 1 the user-agent publisher. Cases 2
 * to 5 use executors, 6 installations, and 7 and 8 sessions. 9, 10 and the default case use
 * transport.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.database.DatabaseRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class ComponentRegistrarFactory implements ComponentFactory {
    /**
     * Values 0 to 10 each have their own case. 11 and every other value, including negatives, fall
     * to the default transport method, so an out-of-range id is never rejected.
     */
    public final byte registrarId;

    public ComponentRegistrarFactory(byte registrarId) {
        this.registrarId = registrarId;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.registrarId) {
            case 0:
                return DatabaseRegistrar.a(componentContainer);
            case 1:
                return DefaultUserAgentPublisher.a(componentContainer);
            case 2:
                return ExecutorsRegistrar.g(componentContainer);
            case 3:
                return ExecutorsRegistrar.e(componentContainer);
            case 4:
                return ExecutorsRegistrar.a(componentContainer);
            case 5:
                return ExecutorsRegistrar.d(componentContainer);
            case 6:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 7:
                return FirebaseSessionsRegistrar.b(componentContainer);
            case 8:
                return FirebaseSessionsRegistrar.a(componentContainer);
            case 9:
                return TransportRegistrar.c(componentContainer);
            case 10:
                return TransportRegistrar.b(componentContainer);
            default:
                return TransportRegistrar.a(componentContainer);
        }
    }
}
