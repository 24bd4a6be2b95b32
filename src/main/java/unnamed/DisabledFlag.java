/*
 * Feature flag that reports itself as disabled in every case.
 */
package unnamed;

public final class DisabledFlag extends FeatureFlag {
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
