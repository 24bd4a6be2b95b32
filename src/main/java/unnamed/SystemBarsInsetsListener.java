/*
 * Reads the current system-bar insets and sets them as the view's padding, replacing any padding
 * set before. The insets are returned unconsumed, so child views can still apply them.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The window-insets listener of the start screens: kind 1 AuthActivity, 6 SplashActivity, 25
 * WelcomeActivity. Every kind pads its view by the system bars, so no content sits under them.
 */
public final class SystemBarsInsetsListener implements OnApplyWindowInsetsListener {
    public final byte kind;

    public SystemBarsInsetsListener(byte kind) {
        this.kind = kind;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // For example, a 63-pixel status bar and a 126-pixel navigation bar give a top padding of
        // 63 and a bottom padding of 126.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }
}
