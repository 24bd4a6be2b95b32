/*
 * Reuses the welcome layout as a permission-setup screen: the login button is relabelled and given
 * a click listener. A launcher for a multiple-permission request is registered in a field
 * initializer, before the activity starts as the result API requires, and its results go to a
 * callback object.
 */
package com.lordadex.intercom;

import android.os.Bundle;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.PromptClickListener;
import unnamed.MultiCallback;

public final class SetupWizardActivity extends AppCompatActivity {
    // Activity-result launcher; results are delivered to MultiCallback
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new MultiCallback(this, (byte) 23));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Button button = (Button) findViewById(R.id.btnGoToLogin);
        // Both null checks skip the work when the inflated layout lacks this id.
        if (button != null) {
            button.setText("Configure Call Readiness Permissions");
        }
        if (button != null) {
            button.setOnClickListener(new PromptClickListener(this, (byte) 5));
        }
    }
}
