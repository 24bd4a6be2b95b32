/*
 * Hosts four bottom-navigation tabs (dashboard, history, contacts, messages) in one fragment
 * container. onCreate applies transparent edge-to-edge bars and an insets listener, gets the
 * database and wires the four nav items to NavClickListener. It then shows the dashboard, requests
 * runtime permissions and launches a session-sync coroutine. selectNavTab restyles all four items
 * through updateNavItem and swaps the fragment through replaceFragment. A NAVIGATE_TO extra of
 * "HISTORY", on creation or on a new intent, jumps to the history tab, and each onResume launches
 * a RefreshBadgeCounts coroutine.
 */
package com.lordadex.intercom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lordadex.intercom.database.AppDatabase;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.CallLogFragment;
import unnamed.ContactsFragment;
import unnamed.ChatFragment;
import unnamed.DashboardFragment;
import unnamed.FlowBuilders;
import unnamed.MainActivityCallback;
import unnamed.MainActivityWorker;
import unnamed.NavClickListener;
import unnamed.RefreshBadgeCounts;
import unnamed.SessionSyncCoroutine;

public final class MainActivity extends AppCompatActivity {

    public AppDatabase database;
    public final String logTag;
    /**
     * Registered in the constructor because the Activity Result API requires registration before
     * the activity is started; it is launched once per onCreate.
     */
    public final ActivityResultLauncher permissionLauncher;

    public MainActivity() {
        this.logTag = "MainActivity";
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new MainActivityCallback(this));
    }

    /**
     * All four items are restyled on every call. The item matching tabId gets its active icon, the
     * primary color and a scale-up; the others get inactive icons and the muted color. An id
     * matching none of the four leaves every item inactive and swaps no fragment.
     */
    public final void selectNavTab(int tabId) {
        int colorPrimary = ContextCompat.getColor(this, R.color.apple_blue);
        int textMuted = ContextCompat.getColor(this, R.color.text_muted);

        int ivDashboard = R.id.ivNavDashboard;
        int tvDashboard = R.id.tvNavDashboard;
        updateNavItem(ivDashboard, tvDashboard,
                (tabId == R.id.nav_dashboard) ? R.drawable.ic_nav_dashboard_active : R.drawable.ic_nav_dashboard_inactive,
                (tabId == R.id.nav_dashboard) ? colorPrimary : textMuted,
                (tabId == R.id.nav_dashboard));

        int ivHistory = R.id.ivNavHistory;
        int tvHistory = R.id.tvNavHistory;
        updateNavItem(ivHistory, tvHistory,
                (tabId == R.id.nav_history) ? R.drawable.ic_nav_history_active : R.drawable.ic_nav_history_inactive,
                (tabId == R.id.nav_history) ? colorPrimary : textMuted,
                (tabId == R.id.nav_history));

        int ivContacts = R.id.ivNavContacts;
        int tvContacts = R.id.tvNavContacts;
        updateNavItem(ivContacts, tvContacts,
                (tabId == R.id.nav_contacts) ? R.drawable.ic_nav_contacts_active : R.drawable.ic_nav_contacts_inactive,
                (tabId == R.id.nav_contacts) ? colorPrimary : textMuted,
                (tabId == R.id.nav_contacts));

        int ivMessages = R.id.ivNavMessages;
        int tvMessages = R.id.tvNavMessages;
        updateNavItem(ivMessages, tvMessages,
                (tabId == R.id.nav_messages) ? R.drawable.ic_nav_messages_active : R.drawable.ic_nav_messages_inactive,
                (tabId == R.id.nav_messages) ? colorPrimary : textMuted,
                (tabId == R.id.nav_messages));

        // Only the history tab calls FlowBuilders.onHistoryOpened and launches a worker coroutine,
        // and both happen before the fragment swap.
        if (tabId == R.id.nav_history) {
            FlowBuilders.onHistoryOpened(this);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityWorker(this, null, (byte) 2));
        }

        // A new fragment instance is created on every selection, so choosing the current tab again
        // replaces it with a fresh copy.
        if (tabId == R.id.nav_dashboard) {
            replaceFragment(new DashboardFragment());
        } else if (tabId == R.id.nav_history) {
            replaceFragment(new CallLogFragment());
        } else if (tabId == R.id.nav_contacts) {
            replaceFragment(new ContactsFragment());
        } else if (tabId == R.id.nav_messages) {
            replaceFragment(new ChatFragment());
        }
    }

    public final void replaceFragment(Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();

        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Fade animations apply on enter and exit; the two pop animations are 0, meaning none.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);

        int containerId = R.id.nav_host_fragment;
        if (containerId != 0) {
            // The transaction is not added to the back stack, so Back does not return to the
            // previous tab. commit() schedules the swap rather than running it at once.
            transaction.replace(containerId, fragment, null);
            transaction.commit();
        } else {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
    }

    /**
     * Both view ids must exist in activity_main; if one is missing, the first call on that view
     * throws a NullPointerException.
     */
    public final void updateNavItem(int iconViewId, int labelViewId, int iconRes, int color, boolean selected) {
        ImageView imageView = (ImageView) findViewById(iconViewId);
        TextView textView = (TextView) findViewById(labelViewId);
        imageView.setImageResource(iconRes);
        imageView.setColorFilter(color);
        textView.setTextColor(color);
        // The animation starts from the current scale, so reselecting a tab that is already at
        // 1.15 shows no bounce.
        if (selected) {
            imageView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(200L).start();
        } else {
            imageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
        }
    }

    /**
     * Launched on the lifecycle scope, so the work is cancelled if the activity is destroyed. It
     * runs from every onResume.
     */
    public final void refreshData() {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshBadgeCounts(this, null));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Both the status and navigation bars use the light style with transparent colors, so
        // content draws behind them, and mainLayout receives the window insets through the
        // listener set below.
        EdgeToEdge.enable(
                this,
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        );

        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        View mainLayout = findViewById(R.id.mainLayout);
        MainActivityCallback insetsListener = new MainActivityCallback(this);

        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, insetsListener);

        this.database = AppDatabase.Companion.getDatabase(this);

        View progressBarView = findViewById(R.id.progressBar);
        progressBarView.getClass();
        ProgressBar progressBar = (ProgressBar) progressBarView;

        findViewById(R.id.llNavDashboard).setOnClickListener(new NavClickListener(this, (byte) 0));
        findViewById(R.id.llNavHistory).setOnClickListener(new NavClickListener(this, (byte) 1));
        findViewById(R.id.llNavContacts).setOnClickListener(new NavClickListener(this, (byte) 2));
        findViewById(R.id.llNavMessages).setOnClickListener(new NavClickListener(this, (byte) 3));

        // The dashboard is always shown first, so a HISTORY request below creates the dashboard
        // fragment and then immediately replaces it.
        selectNavTab(R.id.nav_dashboard);

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so it is added
        // only there; the launcher receives all the names in one array.
        ArrayList permissions = CollectionsKt.arrayListOf(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS"});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("android.permission.POST_NOTIFICATIONS");
        }

        Object[] permissionsArray = permissions.toArray(new String[0]);
        this.permissionLauncher.launch(permissionsArray);

        // This starts on every onCreate, including one after a configuration change.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionSyncCoroutine(this, null, (byte) 0));

        Intent intent = getIntent();
        String navTo = intent != null ? intent.getStringExtra("NAVIGATE_TO") : null;
        // Any other NAVIGATE_TO value, such as the "DASHBOARD" sent by the incoming-call screen,
        // keeps the dashboard already selected.
        if (Intrinsics.areEqual(navTo, "HISTORY")) {
            FlowBuilders.onHistoryOpened(this);
            selectNavTab(R.id.nav_history);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        setIntent(intent);
        // Unlike onCreate, a new intent without "HISTORY" leaves the current tab as it is.
        String navTo = intent.getStringExtra("NAVIGATE_TO");
        if (Intrinsics.areEqual(navTo, "HISTORY")) {
            FlowBuilders.onHistoryOpened(this);
            selectNavTab(R.id.nav_history);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on each resume, including the first one after onCreate.
        this.refreshData();
    }
}
