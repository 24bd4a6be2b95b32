/*
 * Holds one Session given at construction and returns it, while isActive reports false for every
 * instance.
 */
package unnamed;

public final class SessionHolder implements SessionState {
    public final Session session;

    public SessionHolder(Session session) {
        this.session = session;
    }

    @Override
    public Session getSession() {
        return this.session;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
