/*
 * Static pass-throughs to platform APIs. They create WindowInsets.Builder instances and set their
 * stable, tappable, gesture and system-window insets, save RecyclerView styleable attribute data,
 * and publish a trace counter. Each method makes one call and adds no checks.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.os.Trace;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WindowInsetsHelper2 {
    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static WindowInsets.Builder createBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * The new builder starts from the given insets' values.
     */
    public static WindowInsets.Builder createBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void setMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    /**
     * The last argument becomes the default style attribute, and the default style resource is
     * always 0.
     */
    public static void saveStyleableAttributesCompat(RecyclerView recyclerView, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i) {
        recyclerView.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, 0);
    }

    public static void setRenderCounter(long renderCounter) {
        // Sets a counter named RenderWindow, visible in system traces.
        Trace.setCounter("RenderWindow", renderCounter);
    }

    /**
     * Same call as saveStyleableAttributesCompat: styleResId is passed as the default style
     * attribute, not as a style resource.
     */
    public static void saveStyleableAttributes(RecyclerView recyclerView, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int styleResId) {
        recyclerView.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, styleResId, 0);
    }
}
