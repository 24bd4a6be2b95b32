/*
 * Shows the splash screen: it enables edge-to-edge drawing and inflates the layout. It then starts
 * two coroutines in the activity's lifecycle scope, one of them given the database, pads the root
 * for system bars and fades in the logo. Any exception thrown synchronously during this setup
 * sends the user to AuthActivity and closes the splash.
 */
package com.lordadex.intercom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.database.AppDatabase;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.SplashTokenTask;
import unnamed.SystemBarsInsetsListener;
import unnamed.LoadTask;

public final class SplashActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        
        // Coroutine bodies run after launch returns, so failures inside LoadTask or
        // SplashTokenTask are not caught by this block.
        try {
            setContentView(R.layout.activity_splash);

            // lifecycleScope cancels both launched tasks when the activity is destroyed, including
            // after finish() in the fallback path.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTask(this, null, (byte) 8));

            View main = this.findViewById(R.id.main);
            SystemBarsInsetsListener listener = new SystemBarsInsetsListener((byte) 6);
            ViewCompat.setOnApplyWindowInsetsListener(main, listener);

            View ivLogo = this.findViewById(R.id.ivLogo);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            ivLogo.startAnimation(anim);

            // Get the Room database and launch a startup task with it
            AppDatabase db = AppDatabase.Companion.getDatabase(this);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashTokenTask(this, db, null, (byte) 6));

        } catch (Exception e) {
            Log.e("SplashActivity", "Safe Fallback: Crash prevented on launch", e);
            // Graceful recovery path: redirect to AuthActivity to proceed anyway
            startActivity(new Intent(this, AuthActivity.class));
            // finish() removes the splash from the back stack, so pressing Back does not return to
            // it.
            finish();
        }
    }
}
