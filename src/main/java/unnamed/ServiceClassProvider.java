/*
 * Extends BaseProvider with a single method that returns a service's Class object.
 */
package unnamed;

public interface ServiceClassProvider extends BaseProvider {
    Class getServiceClass();
}
