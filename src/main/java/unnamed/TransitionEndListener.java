/*
 * Animator listener that finishes a fragment view transition. When the animation ends, it ends the
 * container's transition for the view. For a pop, it then applies the operation's field a to the
 * view through ViewStateHelper. After that it calls completion.a() and logs at verbose level when
 * FragmentManager logging is enabled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.d;
import androidx.fragment.app.v;

public final class TransitionEndListener extends AnimatorListenerAdapter {
    public final d completion;
    public final boolean isPop;
    public final v operation;
    public final ViewGroup container;
    public final View view;

    public TransitionEndListener(ViewGroup viewGroup, View view, boolean z, v operation, d completion) {
        this.container = viewGroup;
        this.view = view;
        this.isPop = z;
        this.operation = operation;
        this.completion = completion;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ViewGroup viewGroup = this.container;
        View view = this.view;
        // This runs first so the container can drop the view it kept during the animation before
        // completion.a() is called.
        viewGroup.endViewTransition(view);
        boolean isPop = this.isPop;
        v operation = this.operation;
        if (isPop) {
            ViewStateHelper.applyState(view, operation.a);
        }
        this.completion.a();
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animator from operation " + operation + " has ended.");
        }
    }
}
