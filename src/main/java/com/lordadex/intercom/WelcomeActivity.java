/*
 * Shows the welcome screen edge to edge and applies system-bar insets to the content root. It
 * wires the login, sign-up and developer-credit views to one listener class, told apart by a byte
 * code of 0, 1 or 2.
 */
package com.lordadex.intercom;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import unnamed.SystemBarsInsetsListener;
import unnamed.WelcomeClickListener;

public final class WelcomeActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome);
        // android.R.id.content is the framework's content container, so the insets apply around
        // the whole inflated layout.
        View rootAnchor = this.findViewById(android.R.id.content);
        
        SystemBarsInsetsListener insetsListener = new SystemBarsInsetsListener((byte) 25);
        ViewCompat.setOnApplyWindowInsetsListener(rootAnchor, insetsListener);

        // Click handlers for login, sign-up and the developer credit
        Button btnLogin = (Button) this.findViewById(R.id.btnGoToLogin);
        // Unlike in SetupWizardActivity, these lookups are not null-checked, so each id must exist
        // in activity_welcome or onCreate throws.
        btnLogin.setOnClickListener(new WelcomeClickListener(this, (byte) 0));

        Button btnSignup = (Button) this.findViewById(R.id.btnGoToSignup);
        btnSignup.setOnClickListener(new WelcomeClickListener(this, (byte) 1));

        View devCredit = this.findViewById(R.id.tvDeveloperCreditWelcome);
        devCredit.setOnClickListener(new WelcomeClickListener(this, (byte) 2));
    }
}
