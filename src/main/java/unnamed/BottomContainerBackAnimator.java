/*
 * Shrinks a view toward its bottom edge as back-gesture progress grows, and builds an animator
 * that returns it to full size. The shrink limits come from two Material dimension resources read
 * once in the constructor. applyBackProgress sets scales directly for each progress value using
 * the inherited view and interpolator. createRestoreAnimator animates the view's scales and its
 * children's vertical scale back to 1.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R$dimen;

public final class BottomContainerBackAnimator extends BackAnimationHelper {
    /**
     * These are pixel distances, not scale factors; applyBackProgress divides them by the view's
     * current width and height.
     */
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    public BottomContainerBackAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.maxScaleXDistance = resources.getDimension(R$dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = resources.getDimension(R$dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    /**
     * Animators target only scale 1, so they start from whatever scales progress updates left.
     * Children get only scaleY back because applyBackProgress changes only their vertical scale.
     */
    public final AnimatorSet createRestoreAnimator() {
        View mView = this.view;
        AnimatorSet animatorSet = new AnimatorSet();
        Animator[] animatorArr = new Animator[2];
        View view = mView;
        animatorArr[0] = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1.0f});
        animatorArr[1] = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{1.0f});
        animatorSet.playTogether(animatorArr);
        if (mView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) mView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, new float[]{1.0f}));
            }
        }
        animatorSet.setInterpolator(new EasingInterpolator((byte) 1));
        return animatorSet;
    }

    public final void applyBackProgress(float f) {
        float interpolation = this.interpolator.getInterpolation(f);
        View mView = this.view;
        int width = mView.getWidth();
        int height = mView.getHeight();
        // A view not yet laid out has zero width or height; skipping it avoids dividing by zero.
        if (((float) width) > 0.0f) {
            if (((float) height) > 0.0f) {
                float f2 = this.maxScaleXDistance / ((float) width);
                float f3 = this.maxScaleYDistance / ((float) height);
                // Example: width 400 and maxScaleXDistance 40 give f2 of 0.1; lerp from 0 to 0.1
                // at interpolation 0.5 gives 0.05, so scaleX becomes 0.95.
                float a = InterpolationUtilsKt.lerp(0.0f, f2, interpolation);
                float a2 = InterpolationUtilsKt.lerp(0.0f, f3, interpolation);
                float f4 = 1.0f - a;
                float f5 = 1.0f - a2;
                mView.setScaleX(f4);
                // Pivoting at the bottom edge keeps the bottom fixed while the top moves down.
                mView.setPivotY((float) height);
                mView.setScaleY(f5);
                if (mView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) mView;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View childAt = viewGroup.getChildAt(i);
                        // Children counter-scale so their content keeps its aspect
                        childAt.setPivotY((float) -childAt.getTop());
                        // With scaleX 0.95 and scaleY 0.9 a child gets 0.95/0.9, about 1.056, so
                        // its net vertical scale is 0.95. The pivot at minus its top pins it to
                        // the parent's top edge.
                        childAt.setScaleY(f5 != 0.0f ? f4 / f5 : 1.0f);
                    }
                }
            }
        }
    }
}
