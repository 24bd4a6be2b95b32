package com.lordadex.intercom;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.a;
import androidx.fragment.app.q;

import com.lordadex.intercom.database.AppDatabase;

import java.util.ArrayList;
import java.util.WeakHashMap;

import unnamed.BarStyle;
import unnamed.CallLogFragment;
import unnamed.CharMatcher;
import unnamed.ColorResolver;
import unnamed.ContactsFragment;
import unnamed.CoroutineLauncher;
import unnamed.ChatFragment;
import unnamed.DarkModeDetector;
import unnamed.DashboardFragment;
import unnamed.EdgeToEdgeHelper;
import unnamed.FlowBuilders;
import unnamed.InsetsListenerHelper;
import unnamed.MainActivityCallback;
import unnamed.MainActivityWorker;
import unnamed.NavClickListener;
import unnamed.PermissionRequestContract;
import unnamed.Preconditions;
import unnamed.RefreshBadgeCounts;
import unnamed.ResultLauncher;
import unnamed.SessionSyncCoroutine;
import unnamed.StringUtils2;
import unnamed.ViewTagStore;
import unnamed.kl;

/**
 * Host screen with four bottom-nav tabs. Each tab shows its fragment in nav_host_fragment.
 */
public final class MainActivity extends AppCompatActivity {

    public AppDatabase database;
    public final String logTag;
    public final ResultLauncher permissionLauncher;

    public MainActivity() {
        this.logTag = "MainActivity";
        // Registered in the constructor because registerForActivityResult must be called before
        // the activity reaches STARTED.
        this.permissionLauncher = registerForActivityResult(new PermissionRequestContract((byte) 0), new MainActivityCallback(this));
    }

    /**
     * Restyles all four nav items and then swaps the fragment. An unknown id marks every item
     * inactive and swaps nothing.
     */
    public final void selectNavTab(int i) {
        int colorPrimary = ColorResolver.getColor(this, R.color.apple_blue);
        int textMuted = ColorResolver.getColor(this, R.color.text_muted);

        int ivDashboard = R.id.ivNavDashboard;
        int tvDashboard = R.id.tvNavDashboard;
        updateNavItem(ivDashboard, tvDashboard,
                (i == R.id.nav_dashboard) ? R.drawable.ic_nav_dashboard_active : R.drawable.ic_nav_dashboard_inactive,
                (i == R.id.nav_dashboard) ? colorPrimary : textMuted,
                (i == R.id.nav_dashboard));

        int ivHistory = R.id.ivNavHistory;
        int tvHistory = R.id.tvNavHistory;
        updateNavItem(ivHistory, tvHistory,
                (i == R.id.nav_history) ? R.drawable.ic_nav_history_active : R.drawable.ic_nav_history_inactive,
                (i == R.id.nav_history) ? colorPrimary : textMuted,
                (i == R.id.nav_history));

        int ivContacts = R.id.ivNavContacts;
        int tvContacts = R.id.tvNavContacts;
        updateNavItem(ivContacts, tvContacts,
                (i == R.id.nav_contacts) ? R.drawable.ic_nav_contacts_active : R.drawable.ic_nav_contacts_inactive,
                (i == R.id.nav_contacts) ? colorPrimary : textMuted,
                (i == R.id.nav_contacts));

        int ivMessages = R.id.ivNavMessages;
        int tvMessages = R.id.tvNavMessages;
        updateNavItem(ivMessages, tvMessages,
                (i == R.id.nav_messages) ? R.drawable.ic_nav_messages_active : R.drawable.ic_nav_messages_inactive,
                (i == R.id.nav_messages) ? colorPrimary : textMuted,
                (i == R.id.nav_messages));

        // Opening the history tab also runs onHistoryOpened and launches a worker before the
        // fragment is replaced.
        if (i == R.id.nav_history) {
            FlowBuilders.onHistoryOpened(this);
            CoroutineLauncher.launch(CharMatcher.lifecycleScope(this), null, new MainActivityWorker(this, null, (byte) 2), 3);
        }

        if (i == R.id.nav_dashboard) {
            replaceFragment(new DashboardFragment());
        } else if (i == R.id.nav_history) {
            replaceFragment(new CallLogFragment());
        } else if (i == R.id.nav_contacts) {
            replaceFragment(new ContactsFragment());
        } else if (i == R.id.nav_messages) {
            replaceFragment(new ChatFragment());
        }
    }

    /**
     * Each call installs a new fragment instance, so the previous tab's state is not kept. Enter
     * fades in, exit fades out, and pop transitions have no animation.
     */
    public final void replaceFragment(Fragment fragment) {
        q supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();

        a transaction = new a(supportFragmentManager);
        transaction.b = android.R.anim.fade_in;
        transaction.c = android.R.anim.fade_out;
        transaction.d = 0;
        transaction.e = 0;

        int containerId = R.id.nav_host_fragment;
        // The container id must be non-zero; this mirrors the requirement of replace().
        if (containerId != 0) {
            transaction.c(containerId, fragment, null, 2);
            transaction.e(false);
        } else {
            Preconditions.fail("Must use non-zero containerViewId");
        }
    }

    /**
     * The selected icon scales to 1.15x over 200 ms and the others return to 1.0x, so re-selecting
     * a tab gives the same result.
     */
    public final void updateNavItem(int i, int i2, int i3, int i4, boolean z10) {
        ImageView imageView = (ImageView) findViewById(i);
        TextView textView = (TextView) findViewById(i2);
        imageView.setImageResource(i3);
        imageView.setColorFilter(i4);
        textView.setTextColor(i4);
        if (z10) {
            imageView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(200L).start();
        } else {
            imageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
        }
    }

    public final void refreshData() {
        CoroutineLauncher.launch(CharMatcher.lifecycleScope(this), null, new RefreshBadgeCounts(this, null), 3);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        DarkModeDetector darkModeDetector = DarkModeDetector.INSTANCE;

        EdgeToEdgeHelper.enableWithStyles(
                this,
                new BarStyle(0, 0, 1, darkModeDetector),
                new BarStyle(0, 0, 1, darkModeDetector)
        );

        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        View viewFindViewById = findViewById(R.id.mainLayout);
        MainActivityCallback insetsListener = new MainActivityCallback(this);

        WeakHashMap tagStore = ViewTagStore.tags;
        InsetsListenerHelper.setInsetsListener(viewFindViewById, insetsListener);

        // The database is opened before any nav click can reach a fragment.
        this.database = AppDatabase.Companion.getDatabase(this);

        View progressBarView = findViewById(R.id.progressBar);
        progressBarView.getClass();
        ProgressBar progressBar = (ProgressBar) progressBarView;

        findViewById(R.id.llNavDashboard).setOnClickListener(new NavClickListener(this, (byte) 0));
        findViewById(R.id.llNavHistory).setOnClickListener(new NavClickListener(this, (byte) 1));
        findViewById(R.id.llNavContacts).setOnClickListener(new NavClickListener(this, (byte) 2));
        findViewById(R.id.llNavMessages).setOnClickListener(new NavClickListener(this, (byte) 3));

        // Dashboard is shown first. A HISTORY navigation below then replaces it with the history
        // tab.
        selectNavTab(R.id.nav_dashboard);

        ArrayList permissions = kl.R(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS"});
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is requested only
        // there.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add("android.permission.POST_NOTIFICATIONS");
        }

        // Every permission is requested in a single launch, on every onCreate.
        Object[] permissionsArray = permissions.toArray(new String[0]);
        this.permissionLauncher.launch(permissionsArray);

        CoroutineLauncher.launch(CharMatcher.lifecycleScope(this), null, new SessionSyncCoroutine(this, null, (byte) 0), 3);

        Intent intent = getIntent();
        String navTo = intent != null ? intent.getStringExtra("NAVIGATE_TO") : null;
        if (StringUtils2.areEqual(navTo, "HISTORY")) {
            FlowBuilders.onHistoryOpened(this);
            selectNavTab(R.id.nav_history);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Only NAVIGATE_TO=HISTORY acts here. Any other value, such as DASHBOARD, leaves the
        // current tab unchanged.
        intent.getClass();
        super.onNewIntent(intent);
        setIntent(intent);
        String stringExtra = intent.getStringExtra("NAVIGATE_TO");
        if (StringUtils2.areEqual(stringExtra, "HISTORY")) {
            FlowBuilders.onHistoryOpened(this);
            selectNavTab(R.id.nav_history);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        this.refreshData();
    }
}
