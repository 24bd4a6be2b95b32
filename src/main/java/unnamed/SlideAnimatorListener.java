/*
 * Watches an item view's translation animation for ItemAnimatorImpl. On cancel, it zeroes the
 * translation on each axis whose flag is nonzero, so the view does not stay offset. On end, it
 * tells the owner that the holder has finished. A cancelled animation also reaches onAnimationEnd,
 * so cleanup runs either way.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class SlideAnimatorListener extends AnimatorListenerAdapter {
   public final ItemAnimatorImpl owner;
   public final ItemViewHolder holder;
   public final int translateXEnabled;
   public final View view;
   public final int translateYEnabled;
   public final ViewPropertyAnimator animator;

   public SlideAnimatorListener(ItemAnimatorImpl owner, ItemViewHolder holder, int translateXEnabled, View view, int translateYEnabled, ViewPropertyAnimator animator) {
      super();
      this.owner = owner;
      this.holder = holder;
      this.translateXEnabled = translateXEnabled;
      this.view = view;
      this.translateYEnabled = translateYEnabled;
      this.animator = animator;
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
      int translateX = this.translateXEnabled;
      View target = this.view;
      if (translateX != 0) {
         target.setTranslationX(0.0F);
      }

      if (this.translateYEnabled != 0) {
         target.setTranslationY(0.0F);
      }

   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      // View.animate() returns the same animator for a view, so clearing the listener keeps later
      // animations on this view from calling this instance.
      this.animator.setListener(null);
      ItemAnimatorImpl itemAnimator = this.owner;
      ItemViewHolder viewHolder = this.holder;
      itemAnimator.dispatchAnimationFinished(viewHolder);
      // The holder leaves runningAnimations before dispatchFinishedWhenDone checks whether every
      // animation is done.
      itemAnimator.runningAnimations.remove(viewHolder);
      itemAnimator.dispatchFinishedWhenDone();
   }

   @Override
   public final void onAnimationStart(Animator animation) {
   }
}
