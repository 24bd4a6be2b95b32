/*
 * Base delegate tied to a FragmentActivity, which also serves as its Context, with a Handler and a
 * Lock object for subclasses.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

public abstract class FragmentDelegate extends BaseDelegate {
    public final Lock cache = new Lock();
    public final Context context;
    public final Handler handler;
    public final FragmentActivity activity;

    public FragmentDelegate(FragmentActivity activity) {
        super();
        // The no-argument Handler binds to the Looper of the constructing thread, so construction
        // needs a thread that has one.
        Handler handler = new Handler();
        this.activity = activity;
        context = activity;
        this.handler = handler;
    }
}
