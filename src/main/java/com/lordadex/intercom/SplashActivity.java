package com.lordadex.intercom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lordadex.intercom.database.AppDatabase;

import java.util.WeakHashMap;

import unnamed.ContactSuspendLambda;
import unnamed.CoroutineLauncher;
import unnamed.EdgeToEdgeHelper;
import unnamed.ErrorUtils;
import unnamed.InsetsListenerHelper;
import unnamed.LoadTask;
import unnamed.ScopeProvider;
import unnamed.ViewTagStore;

public final class SplashActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        
        // Any exception during setup sends the user to AuthActivity and finishes the splash
        // instead of crashing. A task launched before the failure is cancelled with lifecycleScope
        // when the activity is destroyed.
        try {
            setContentView(R$layout.activity_splash);

            CoroutineLauncher.launch(ScopeProvider.lifecycleScope(this), null, new LoadTask(this, null, (byte) 8), 3);

            View main = this.findViewById(R$id.main);
            ErrorUtils listener = new ErrorUtils((byte) 6);
            WeakHashMap viewMap = InsetsListenerHelper.viewMap;
            ViewTagStore.setInsetsListener(main, listener);

            View ivLogo = this.findViewById(R$id.ivLogo);
            Animation anim = AnimationUtils.loadAnimation(this, R$anim.fade_in);
            // ivLogo is not null-checked; a missing view throws here and takes the fallback path.
            ivLogo.startAnimation(anim);

            // Get the Room database and launch a startup task with it
            AppDatabase db = AppDatabase.Companion.getDatabase(this);
            // Launched after the UI setup, so a failure in the lookups above skips this task
            // entirely.
            CoroutineLauncher.launch(ScopeProvider.lifecycleScope(this), null, new ContactSuspendLambda(this, db, null, (byte) 6), 3);

        } catch (Exception e) {
            Log.e("SplashActivity", "Safe Fallback: Crash prevented on launch", e);
            // Graceful recovery path: redirect to AuthActivity to proceed anyway
            startActivity(new Intent(this, AuthActivity.class));
            finish();
        }
    }
}
