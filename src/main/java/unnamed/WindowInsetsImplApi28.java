/*
 * Wraps a platform WindowInsets. Stable insets are read once into a cached Insets2 that
 * setStableInsets can replace, while the consume methods and isConsumed go straight to the
 * platform object.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImplApi28 extends WindowInsetsImplApi20 {
    public Insets2 stableInsets;

    public WindowInsetsImplApi28(CompatWindowInsets compat, WindowInsets windowInsets) {
        super(compat, windowInsets);
        this.stableInsets = null;
    }

    @Override
    public CompatWindowInsets consumeStableInsets() {
        // Each consume call wraps the new platform insets with a null first argument.
        return CompatWindowInsets.wrap(null, this.platformInsets.consumeStableInsets());
    }

    @Override
    public CompatWindowInsets consumeSystemWindowInsets() {
        return CompatWindowInsets.wrap(null, this.platformInsets.consumeSystemWindowInsets());
    }

    @Override
    public final Insets2 getStableInsets() {
        // A null cache, including one left by setStableInsets(null), triggers a fresh read.
        if (this.stableInsets == null) {
            WindowInsets windowInsets = this.platformInsets;
            this.stableInsets = Insets2.of(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public void setStableInsets(Insets2 insets) {
        this.stableInsets = insets;
    }
}
