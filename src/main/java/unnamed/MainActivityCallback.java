/*
 * Acts as both the permission-result callback and the window-insets listener for MainActivity,
 * keeping only the activity so it can use its log tag. Permission results are only logged. Nothing
 * here retries the request or blocks on a denial.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.lordadex.intercom.MainActivity;

import java.util.Map;

/**
 * MainActivity's two callbacks: the result of the permission request made on every start (each
 * denied permission is logged), and the insets listener that pads the main layout by the system
 * bars.
 */
public final class MainActivityCallback implements ActivityResultCallback, OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        Map grants = (Map) result;
        for (Object key : grants.keySet()) {
            // Boolean.TRUE.equals counts a missing or null grant as denied, so such keys are
            // logged too.
            if (!Boolean.TRUE.equals(grants.get(key))) {
                Log.w(activity.logTag, "Permission denied: " + key);
            }
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // setPadding replaces any padding the view had before. The insets are returned as received
        // rather than consumed.
        return insets;
    }
}
