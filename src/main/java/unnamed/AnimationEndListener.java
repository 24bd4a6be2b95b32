/*
 * Once an animation ends, resets the owning view's horizontal offset and asks the owner to animate
 * towards 0 with the stored entering flag and offset.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final AnimationOwner owner;
    public final boolean entering;
    public final int offset;

    public AnimationEndListener(AnimationOwner animationOwner, boolean z, int i) {
        this.owner = animationOwner;
        this.entering = z;
        this.offset = i;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        AnimationOwner animationOwner = this.owner;
        // Zeroing the translation first means the follow-up animation starts from an unshifted
        // view.
        animationOwner.view.setTranslationX(0.0f);
        animationOwner.animateTo(0.0f, this.entering, this.offset);
    }
}
