/*
 * Sign-in and sign-up screen. onCreate inflates the layout, picks the mode from the AUTH_MODE
 * intent extra, then wires the listeners and starts a background load. A SIGNUP extra clears
 * isSignInMode, rewrites the title, subtitle, submit and toggle texts, and reveals the name
 * fields; any other value, or no extra, keeps the sign-in layout. The toggle listener gets those
 * same views so it can switch their texts, and the submit listener gets the inputs, progress bar
 * and buttons it works with. showSetPasswordView swaps the scrolling form for the set-password
 * panel.
 */
package com.lordadex.intercom;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.AuthBackPressedCallback;
import unnamed.ClickActionListener;
import unnamed.AuthClickListener;
import unnamed.SystemBarsInsetsListener;
import unnamed.LoadTask;

public final class AuthActivity extends AppCompatActivity {
    private static final String EXTRA_AUTH_MODE = "AUTH_MODE";
    private static final String MODE_SIGNUP = "SIGNUP";
    public final String logTag = "AuthActivity";
    /**
     * Starts as sign-in; onCreate clears it only when AUTH_MODE equals SIGNUP.
     */
    public boolean isSignInMode = true;

    /**
     * Needs setContentView to have run, since findViewById returns null for a view that is not in
     * the current layout.
     */
    public final void showSetPasswordView() {
        findViewById(R.id.scrollAuth).setVisibility(View.GONE);
        findViewById(R.id.viewSetPassword).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // EdgeToEdge is enabled before super.onCreate and setContentView so the window is set up
        // before any content is laid out.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        // The callback is tied to this activity's lifecycle, so it is removed automatically when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new AuthBackPressedCallback(this, (byte) 0));

        View mainView = findViewById(R.id.main);
        SystemBarsInsetsListener insetsListener = new SystemBarsInsetsListener((byte) 1);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);

        TextView titleView = (TextView) findViewById(R.id.tvAuthTitle);
        TextView subtitleView = (TextView) findViewById(R.id.tvAuthSubtitle);
        TextView toggleHintView = (TextView) findViewById(R.id.tvToggleHint);
        EditText firstNameInput = (EditText) findViewById(R.id.etFirstName);
        EditText lastNameInput = (EditText) findViewById(R.id.etLastName);
        EditText emailInput = (EditText) findViewById(R.id.etEmail);
        EditText passwordInput = (EditText) findViewById(R.id.etPassword);
        Button submitButton = (Button) findViewById(R.id.btnSubmit);
        TextView toggleAuthButton = (TextView) findViewById(R.id.btnToggleAuth);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.authProgress);
        View googleSignInButton = findViewById(R.id.btnGoogleSignIn);
        View savePasswordButton = (Button) findViewById(R.id.btnSavePassword);
        // areEqual accepts a null extra, so a missing AUTH_MODE falls through to sign-in mode.
        if (Intrinsics.areEqual(getIntent().getStringExtra(EXTRA_AUTH_MODE), MODE_SIGNUP)) {
            this.isSignInMode = false;
            titleView.setText("Sign Up");
            subtitleView.setText("Create a free Intervox account");
            submitButton.setText("Create Account");
            toggleHintView.setText("Already have an account? ");
            toggleAuthButton.setText("Sign In");
            firstNameInput.setVisibility(View.VISIBLE);
            lastNameInput.setVisibility(View.VISIBLE);
        }
        // Launched in the lifecycle scope, so the task is cancelled when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTask(this, null, (byte) 0));
        // One listener class serves three views, told apart by the byte: 0 for btnGoogleSignIn, 1
        // for btnSavePassword and 2 for tvDeveloperCredit.
        googleSignInButton.setOnClickListener(new AuthClickListener(this, (byte) 0));
        savePasswordButton.setOnClickListener(new AuthClickListener(this, (byte) 1));

        ClickActionListener toggleListener = new ClickActionListener(this, titleView, subtitleView, submitButton, toggleHintView, toggleAuthButton, firstNameInput, lastNameInput);
        toggleAuthButton.setOnClickListener(toggleListener);

        findViewById(R.id.tvDeveloperCredit).setOnClickListener(new AuthClickListener(this, (byte) 2));

        submitButton.setOnClickListener(new ClickActionListener(emailInput, passwordInput, this, firstNameInput, lastNameInput, progressBar, submitButton, toggleAuthButton));
    }
}
