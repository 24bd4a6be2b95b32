/*
 * Animator callbacks for one item animation in DefaultItemAnimator, where mode 0 serves an add and
 * mode 1 a remove, judged by which pending list each clears. The two constructors differ only in
 * whether View comes before or after ViewPropertyAnimator, and overload resolution on those types
 * picks the mode. When the animation ends, the listener detaches itself and restores full alpha.
 * It then reports the holder finished, drops it from its pending list and lets the animator check
 * whether all work is done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    /**
     * 0 from the first constructor, 1 from the second.
     */
    public final byte mode;

    public final DefaultItemAnimator itemAnimator;

    public final ItemViewHolder holder;

    public final View itemView;

    public final ViewPropertyAnimator animation;

    public ItemAnimatorListener(DefaultItemAnimator defaultItemAnimator, ItemViewHolder itemViewHolder, ViewPropertyAnimator animation, View view) {
        mode = 0;
        itemAnimator = defaultItemAnimator;
        holder = itemViewHolder;
        this.animation = animation;
        itemView = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only mode 1 resets alpha on cancel. Both modes reset it in onAnimationEnd, which also
        // runs after a cancel.
        switch (mode) {
            case 1:
                itemView.setAlpha(1.0f);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ItemViewHolder itemViewHolder = holder;
        DefaultItemAnimator itemAnimator2 = itemAnimator;
        ViewPropertyAnimator viewPropertyAnimator = animation;
        switch (mode) {
            case 0:
                // A view's ViewPropertyAnimator is reused by later animate() calls, so the
                // listener is cleared here to keep it from firing again for those animations.
                viewPropertyAnimator.setListener(null);
                itemView.setAlpha(1.0f);
                itemAnimator2.dispatchAnimationFinished(itemViewHolder);
                // Removed before dispatchFinishedWhenDone so that check sees the list without this
                // holder.
                itemAnimator2.pendingAdditions.remove(itemViewHolder);
                itemAnimator2.dispatchFinishedWhenDone();
                return;
            default:
                viewPropertyAnimator.setListener(null);
                // The faded-out view is recycled, so it must be visible again when reused.
                itemView.setAlpha(1.0f);
                itemAnimator2.dispatchAnimationFinished(itemViewHolder);
                itemAnimator2.pendingRemovals.remove(itemViewHolder);
                itemAnimator2.dispatchFinishedWhenDone();
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (mode) {
            case 0:
                itemAnimator.getClass();
                return;
            default:
                itemAnimator.getClass();
                return;
        }
    }

    public ItemAnimatorListener(DefaultItemAnimator defaultItemAnimator, ItemViewHolder itemViewHolder, View view, ViewPropertyAnimator animation) {
        mode = 1;
        itemAnimator = defaultItemAnimator;
        holder = itemViewHolder;
        itemView = view;
        this.animation = animation;
    }
}
