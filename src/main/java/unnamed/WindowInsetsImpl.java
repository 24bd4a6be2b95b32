/*
 * Default insets implementation: it stores a WindowInsetsCompat, returns it unchanged from the
 * three insets getters, and otherwise reports empty insets, no cutout, not round and not consumed.
 * The mandatory, gesture and tappable getters delegate to getSystemInsets, so a subclass that
 * overrides that one method changes all four. Equality and hashing call the getters rather than
 * reading fields, so they follow whatever a subclass reports.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.Objects;

public class WindowInsetsImpl {
    public static final WindowInsetsCompat CONSUMED;
    public final WindowInsetsCompat insets;

    static {
        // Picks Api30Impl, Api29Impl or Api20Impl by SDK level, builds insets with it, and passes
        // the result through getInsets, getInsetsIgnoringVisibility and getHostInsets on each
        // successive impl before storing it as CONSUMED.
        WindowInsetsCompat consumed;
        if (Build.VERSION.SDK_INT >= 30) {
            consumed = (new Api30Impl()).build().impl.getInsets().impl.getInsetsIgnoringVisibility().impl.getHostInsets();
        } else if (Build.VERSION.SDK_INT >= 29) {
            consumed = (new Api29Impl()).build().impl.getInsets().impl.getInsetsIgnoringVisibility().impl.getHostInsets();
        } else {
            consumed = (new Api20Impl()).build().impl.getInsets().impl.getInsetsIgnoringVisibility().impl.getHostInsets();
        }

        CONSUMED = consumed;
    }

    public WindowInsetsImpl(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public void applyToView(View view) {
    }

    public WindowInsetsCompat getInsets() {
        return this.insets;
    }

    public WindowInsetsCompat getInsetsIgnoringVisibility() {
        return this.insets;
    }

    public WindowInsetsCompat getHostInsets() {
        return this.insets;
    }

    public Insets2 getInsetsForType(int n) {
        return Insets2.NONE;
    }

    public Insets2 getMandatoryInsets() {
        return this.getSystemInsets();
    }

    public Insets2 getStableInsets() {
        return Insets2.NONE;
    }

    public Insets2 getSystemGestureInsets() {
        return this.getSystemInsets();
    }

    public Insets2 getSystemInsets() {
        return Insets2.NONE;
    }

    public Insets2 getTappableElementInsets() {
        return this.getSystemInsets();
    }

    public WindowInsetsCompat withInsetsDelta(int n, int n2, int n3, int n4) {
        // All four deltas are ignored; the shared CONSUMED value is returned.
        return CONSUMED;
    }

    public DisplayCutoutCompat getDisplayCutout() {
        // No cutout by default. equals compares cutouts with Objects.equals, so two nulls match.
        return null;
    }

    public boolean isRound() {
        return false;
    }

    public boolean isConsumed() {
        return false;
    }

    public void setInsetsArray(Insets2[] insetsArray) {
    }

    public void setRootWindowInsets(WindowInsetsCompat windowInsets) {
    }

    public void setStableInsets(Insets2 insets) {
    }

    @Override
    public boolean equals(Object other) {
        // Compares consumed state, roundness, system insets, stable insets and cutout in that
        // order, stopping at the first difference. The stored insets object itself is never
        // compared.
        if (this == other) {
            return true;
        } else if (!(other instanceof WindowInsetsImpl)) {
            return false;
        } else {
            WindowInsetsImpl otherImpl = (WindowInsetsImpl)other;
            if (this.isConsumed() != otherImpl.isConsumed()) {
                return false;
            } else if(this.isRound() == otherImpl.isRound()) {
                if (!Objects.equals(this.getSystemInsets(), otherImpl.getSystemInsets())) {
                    return false;
                } else if (!Objects.equals(this.getStableInsets(), otherImpl.getStableInsets())) {
                    return false;
                } else {
                    return Objects.equals(this.getDisplayCutout(), otherImpl.getDisplayCutout());
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal objects hash alike.
        return Objects.hash(this.isConsumed(), this.isRound(), this.getSystemInsets(), this.getStableInsets(), this.getDisplayCutout());
    }
}
