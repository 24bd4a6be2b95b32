/*
 * Shows an incoming call over the lock screen and settles it at most once, by accept, decline or
 * remote cancellation. handleIntent reads the call from each intent. An action extra of accept or
 * decline settles the call at once; otherwise a Firebase listener goes on calls/<uuid> and both
 * buttons are wired. If the call is still unhandled after onCreate, a 60-second wake lock, the
 * ringtone and a 60-second timeout task start. Every outcome sets callHandled, releases those
 * resources, cancels the call notifications and CallService, then opens CallActivity or returns
 * toward MainActivity.
 */
package com.lordadex.intercom;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.card.MaterialCardView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import unnamed.ActivityLazyFactory;
import unnamed.CallLogSyncTask;
import unnamed.CallManager;
import unnamed.CallRingtoneManager;
import unnamed.CallStatusListener;
import unnamed.CallTimeoutTask;
import unnamed.CompatUtils;
import unnamed.IncomingCallClickListener;
import unnamed.IncomingCallUpdater;
import unnamed.ValueFactory;

public final class IncomingCallActivity extends AppCompatActivity {
    /**
     * This tag is used only for the error log written when ringing fails to start.
     */
    public final String logTag;
    /**
     * Stays null until handleIntent reads CALL_UUID. The cancel receiver, the outcome methods and
     * the Firebase listener path all key on it.
     */
    public String callUuid;
    public String callerName;
    public String callerPhone;
    public String callPurpose;
    public String callerPeerId;
    public String callType;
    /**
     * Set by whichever of acceptCall, declineCall or onCallCancelled runs first; after that, all
     * three return at once, so a call gets one outcome.
     */
    public boolean callHandled;
    /**
     * Reset to false each time a new status listener is attached in handleIntent.
     */
    public boolean ringing;
    public PowerManager.WakeLock wakeLock;
    public final CallTimeoutTask timeoutRunnable;
    public CallStatusListener callStatusListener;
    public final Lazy databaseLazy;
    public final Lazy firebaseRefLazy;
    public final Handler mainHandler;
    public final BroadcastReceiver cancelReceiver;

    public IncomingCallActivity() {
        this.logTag = "IncomingCallActivity";
        this.callerName = "Visitor";
        this.callerPhone = "";
        this.callPurpose = "";
        this.callerPeerId = "";
        this.callType = "video";
        ActivityLazyFactory databaseFactory = new ActivityLazyFactory(this, (byte) 7);
        this.databaseLazy = LazyKt.lazy(databaseFactory);
        ValueFactory firebaseSupplier = new ValueFactory((byte) 8);
        this.firebaseRefLazy = LazyKt.lazy(firebaseSupplier);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutRunnable = new CallTimeoutTask(this, (byte) 0);
        // Registered at the end of onCreate and unregistered in onDestroy.
        this.cancelReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                String cancelledUuid = intent != null ? intent.getStringExtra("CALL_UUID") : null;

                IncomingCallActivity activity = IncomingCallActivity.this;
                // A broadcast cancels this screen when its CALL_UUID equals the current one, or
                // when the screen has no uuid yet. With a current uuid "a", a broadcast for "b" or
                // one with no extra is ignored.
                if (!Intrinsics.areEqual(cancelledUuid, activity.callUuid) && activity.callUuid != null) {
                    return;
                }
                activity.onCallCancelled();
            }
        };
    }

    /**
     * The call is marked handled before the ring and notifications are released, so a cancel
     * broadcast or a second button press during the hand-off does nothing.
     */
    public final void acceptCall() {
        if (this.callHandled) {
            return;
        }
        this.callHandled = true;
        Log.d("AcmeCall", "ACME_CALL_ANSWERED -> User accepted call uuid: " + this.callUuid);
        releaseResources();
        cancelCallNotifications();
        Object systemService = getSystemService("keyguard");
        systemService.getClass();
        KeyguardManager keyguardManager = (KeyguardManager) systemService;

        // The keyguard helper is called only on API 26 and later; older releases have only the
        // window flags added in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompatUtils.dismissKeyguard(keyguardManager, this);
        }

        String uuid = this.callUuid;
        // Without a uuid there is no call to hand over, so the screen just closes; callHandled is
        // already true, so no other outcome runs for it.
        if (uuid == null) {
            finish();
            return;
        }

        CallManager.Companion callManagerCompanion = CallManager.Companion;
        // The call is marked handled by the user before CallActivity starts.
        callManagerCompanion.getInstance(this).markHandledByUser(uuid);

        // CallActivity receives every field handleIntent read, plus IS_OUTGOING set to false. The
        // flags reuse a CallActivity already on top, or clear the activities above an existing
        // one, instead of stacking a second copy.
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("CALL_UUID", uuid);
        intent.putExtra("CALLER_NAME", this.callerName);
        intent.putExtra("CALLER_PHONE", this.callerPhone);
        intent.putExtra("CALL_PURPOSE", this.callPurpose);
        intent.putExtra("CALLER_PEER_ID", this.callerPeerId);
        intent.putExtra("CALL_TYPE", this.callType);
        intent.putExtra("IS_OUTGOING", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public final void cancelCallNotifications() {
        Log.d("AcmeCall", "ACME_NOTIFICATION_CANCELLED -> Removing call notification & stopping CallService");
        Object systemService = getSystemService("notification");
        systemService.getClass();
        NotificationManager notificationManager = (NotificationManager) systemService;

        // Cancelling an id that is not showing has no effect, so all three ids are cancelled
        // whichever of them is present.
        notificationManager.cancel(1001);
        notificationManager.cancel(2001);
        notificationManager.cancel(3001);

        // stopService on a service that is not running does nothing.
        Intent intent = new Intent(this, CallService.class);
        stopService(intent);
    }

    /**
     * Unlike acceptCall, a missing uuid still leads to returnToMain, and a known uuid is both
     * marked handled and ended through CallManager with the flag true. No outcome is reported
     * here; the decline action in handleIntent reports "rejected" before it calls this method.
     */
    public final void declineCall() {
        if (this.callHandled) {
            return;
        }
        this.callHandled = true;
        Log.d("AcmeCall", "ACME_CALL_DECLINED -> User declined call uuid: " + this.callUuid);
        releaseResources();
        cancelCallNotifications();
        String uuid = this.callUuid;
        if (uuid != null) {
            CallManager.Companion callManagerCompanion = CallManager.Companion;
            callManagerCompanion.getInstance(this).markHandledByUser(uuid);
            callManagerCompanion.getInstance(this).endCall(uuid, true);
        }
        returnToMain();
    }

    public final void handleIntent(Intent intent) {
        // The old uuid is kept so that the listener registered for it can still be removed from
        // its own path after callUuid is overwritten.
        String previousUuid = this.callUuid;
        this.callUuid = intent.getStringExtra("CALL_UUID");
        String nameExtra = intent.getStringExtra("CALLER_NAME");
        String name = nameExtra != null ? nameExtra : "Visitor";
        String phoneExtra = intent.getStringExtra("CALLER_PHONE");
        this.callerPhone = phoneExtra != null ? phoneExtra : "";
        String purpose = intent.getStringExtra("CALL_PURPOSE");
        // The purpose is read from CALL_PURPOSE, then CALLER_PURPOSE, and defaults to empty; a
        // missing name or type defaults to "Visitor" or "video".
        if (purpose == null) {
            purpose = intent.getStringExtra("CALLER_PURPOSE");
            if (purpose == null) {
                purpose = "";
            }
        }
        this.callPurpose = purpose;
        String peerIdExtra = intent.getStringExtra("CALLER_PEER_ID");
        this.callerPeerId = peerIdExtra != null ? peerIdExtra : "";
        String typeExtra = intent.getStringExtra("CALL_TYPE");
        this.callType = typeExtra != null ? typeExtra : "video";
        this.callerName = name;

        // An action extra settles the call without showing the buttons. "accept" hands off to
        // CallActivity; "decline" reports "rejected" while callHandled is still false, then
        // declines. Any other value, or none, falls through to the ringing UI setup.
        String action = intent.getStringExtra("action");
        if (Intrinsics.areEqual(action, "accept")) {
            acceptCall();
            return;
        } else if (Intrinsics.areEqual(action, "decline")) {
            // This guard is needed because reportCallOutcome itself does not check callHandled;
            // without it a repeated decline intent would report "rejected" twice.
            if (!this.callHandled) {
                reportCallOutcome("rejected");
                declineCall();
            }
            return;
        }
        // Both updater coroutines run on the lifecycle scope, so they stop when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IncomingCallUpdater(this, null, (byte) 0));
        String uuid = this.callUuid;
        CallStatusListener listener = this.callStatusListener;
        Lazy firebaseRef = this.firebaseRefLazy;
        // The previous listener is removed first, from the call it was added for, so repeated
        // intents leave exactly one listener, on calls/<uuid>.
        if (listener != null && previousUuid != null) {
            ((DatabaseReference) firebaseRef.getValue()).child("calls").child(previousUuid).removeEventListener(listener);
        }
        // A null uuid leaves no listener attached to any call, and onDestroy also skips removal
        // while callUuid is null.
        if (uuid != null) {
            this.ringing = false;
            this.callStatusListener = new CallStatusListener(this);
            Query query = ((DatabaseReference) firebaseRef.getValue()).child("calls").child(uuid);
            CallStatusListener newListener = this.callStatusListener;
            newListener.getClass();
            query.addValueEventListener(newListener);
        }
        // The button listeners are set again on every intent; setOnClickListener replaces the
        // earlier one, so each button keeps a single listener.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IncomingCallUpdater(this, null, (byte) 1));
        ((MaterialCardView) findViewById(R.id.btnAcceptCall)).setOnClickListener(new IncomingCallClickListener(this, (byte) 0));
        ((MaterialCardView) findViewById(R.id.btnDeclineCall)).setOnClickListener(new IncomingCallClickListener(this, (byte) 1));
    }

    public final void reportCallOutcome(String outcome) {
        // The uuid is copied to a final local, so the report names the call that is current now
        // even if a later intent changes callUuid. With no uuid, nothing is sent.
        final String uuid = this.callUuid;
        if (uuid == null) {
            return;
        }
        // A standalone scope on Dispatchers.Default is used instead of the lifecycle scope, so the
        // report is not cancelled when finish() destroys the activity right after.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallLogSyncTask(this, uuid, outcome, null));
    }

    public final void onCallCancelled() {
        if (this.callHandled) {
            return;
        }
        this.callHandled = true;
        Log.d("AcmeCall", "ACME_CALL_CANCELLED -> Remote caller cancelled call uuid: " + this.callUuid);
        // "missed" is reported before resources are released. No missed-call notification is
        // posted here, only a log line.
        reportCallOutcome("missed");
        releaseResources();
        cancelCallNotifications();
        String uuid = this.callUuid;
        String uuidOrEmpty = uuid == null ? "" : uuid;
        if (uuidOrEmpty.length() > 0) {
            String name = this.callerName;
            String phone = this.callerPhone;
            String purpose = this.callPurpose;
            name.getClass();
            phone.getClass();
            purpose.getClass();
            Log.d("MissedCallHelper", "STRICT_SUPPRESSION -> Static Missed Call banner notification suppressed per strict user requirement for callUuid: " + uuidOrEmpty);
        }
        returnToMain();
    }

    public final void returnToMain() {
        // When this screen is the root of its task, finishing would leave nothing behind it, so
        // MainActivity is started on the dashboard first. Otherwise finish() simply uncovers the
        // activity below.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("NAVIGATE_TO", "DASHBOARD");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * This can run several times without harm. The wake lock is released only while held and then
     * cleared, ringtone stop failures are swallowed, and removing an absent callback does nothing.
     */
    public final void releaseResources() {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            PowerManager.WakeLock heldWakeLock = this.wakeLock;
            if (heldWakeLock != null) {
                heldWakeLock.release();
            }
        }
        this.wakeLock = null;
        try {
            CallRingtoneManager.INSTANCE.stop(this);
        } catch (Exception e) {
        }
        this.mainHandler.removeCallbacks(this.timeoutRunnable);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // On API 27 and later the activity itself asks to show over the lock screen and turn the
        // screen on. The window flags added next are set on every release, and they also keep the
        // screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            Object systemService = getSystemService("keyguard");
            systemService.getClass();
            KeyguardManager keyguardManager = (KeyguardManager) systemService;
            CompatUtils.dismissKeyguard(keyguardManager, this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_incoming_call);
        Log.d("AcmeCall", "ACME_FULLSCREEN_ALLOWED -> IncomingCallActivity displayed over lockscreen/foreground");

        Intent intent = getIntent();
        intent.getClass();
        // handleIntent runs before ringing starts, so an intent carrying an accept or decline
        // action marks the call handled and skips the block below.
        handleIntent(intent);

        if (!this.callHandled) {
            try {
                Object powerService = getSystemService("power");
                powerService.getClass();
                // The wake lock and the timeout both use 60000 ms, which caps forced screen-on at
                // one minute, the same delay after which the timeout task runs;
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired.
                this.wakeLock = ((PowerManager) powerService).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Acme:IncomingActivityLock");
                PowerManager.WakeLock wakeLock = this.wakeLock;
                if (wakeLock != null) {
                    wakeLock.acquire(60000L);
                }
            } catch (Exception e) {
            }
            try {
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
                BuildersKt.launch(scope, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new IncomingCallUpdater(this, null, (byte) 2));
                CallRingtoneManager ringtoneManager = CallRingtoneManager.INSTANCE;
                // The ringtone starts only when CallRingtoneManager reports it inactive, so a ring
                // that is already playing is not restarted.
                if (!CallRingtoneManager.active) {
                    ringtoneManager.start(this);
                }
                // Removing before posting leaves exactly one pending timeout, even if onCreate's
                // path runs again.
                this.mainHandler.removeCallbacks(this.timeoutRunnable);
                this.mainHandler.postDelayed(this.timeoutRunnable, 60000L);
            } catch (Exception e) {
                Log.e(this.logTag, "Error ringing", e);
            }
        }

        IntentFilter intentFilter = new IntentFilter("com.lordadex.intercom.CALL_CANCELLED");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Registration happens
        // even when handleIntent already settled the call.
        ContextCompat.registerReceiver(this, this.cancelReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onDestroy() {
        try {
            // Unregister failures, such as a receiver that was never registered, are ignored so
            // that cleanup continues.
            unregisterReceiver(this.cancelReceiver);
        } catch (Exception e) {
        }
        // The listener is removed from the path of the current uuid, which is the path
        // handleIntent last attached it to.
        CallStatusListener listener = this.callStatusListener;
        if (listener != null) {
            String uuid = this.callUuid;
            if (uuid != null) {
                ((DatabaseReference) this.firebaseRefLazy.getValue()).child("calls").child(uuid).removeEventListener(listener);
            }
        }
        releaseResources();
        // Notifications are cleared only for a handled call; if the screen is destroyed while it
        // is still ringing, they stay.
        if (this.callHandled) {
            cancelCallNotifications();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. handleIntent then rereads the
        // call, and may switch this same instance to a different uuid.
        setIntent(intent);
        handleIntent(intent);
    }
}
