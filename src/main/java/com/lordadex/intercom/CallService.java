/*
 * Foreground service for call notifications. Each start copies the call details from intent extras
 * into fields, builds one of two notifications and enters the foreground under id 2001. With
 * IS_RINGING true it wakes the screen, launches IncomingCallActivity directly when the screen is
 * off or locked, arms a 60-second ring timeout, starts the ringtone and posts a high-priority
 * incoming-call notification with full-screen, accept and decline intents. Otherwise it cancels
 * the timeout, stops the ringtone and posts a quiet ongoing-call notification whose End Call
 * action goes to CallReceiver. onDestroy stops the ringtone and removes the timeout.
 */
package com.lordadex.intercom;

import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import unnamed.CallRingtoneManager;
import unnamed.TimeoutRunnable;

public final class CallService extends Service {
    /**
     * Reset on every start from CALL_UUID and empty when the extra or intent is missing; it is
     * null only before the first start.
     */
    public String callUuid;
    /**
     * Main-looper handler used to schedule and cancel ringTimeoutTask, so the timeout runs on the
     * main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Falls back to this default whenever CALLER_NAME is null or empty.
     */
    public String callerName = "Visitor";

    public String callerPhone = "";

    public String callPurpose = "";

    public String callerPeerId = "";
    /**
     * Compared with "video" to decide whether the foreground type includes the camera; any other
     * value, including this default, counts as audio.
     */
    public String callType = "audio";
    /**
     * Created once per service instance, so the same object can be removed from mainHandler before
     * each re-post and on destroy.
     */
    public final TimeoutRunnable ringTimeoutTask = new TimeoutRunnable(this, (byte) 1);

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start requests.
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("IntervoxCall", "INTERVOX_RINGING_STOPPED & INTERVOX_SERVICE_STOPPED -> Stopping ringtone & destroying CallService for uuid: " + this.callUuid);
        CallRingtoneManager.INSTANCE.stop(this);
        // Without this removal, a timeout still pending on the main looper would run after the
        // service is gone.
        this.mainHandler.removeCallbacks(this.ringTimeoutTask);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String uuidExtra;
        String nameExtra;
        String phoneExtra;
        String purposeExtra;
        String peerIdExtra;
        String typeExtra;
        // Every field is overwritten on each start, so details from an earlier call never carry
        // over; a null intent yields the defaults, and because both flags then read false it takes
        // the ongoing-call branch.
        this.callUuid = (intent == null || (uuidExtra = intent.getStringExtra("CALL_UUID")) == null) ? "" : uuidExtra;
        // Unlike the other extras, an empty name also falls back, because isEmpty is true for both
        // null and "".
        this.callerName = (intent == null || TextUtils.isEmpty(nameExtra = intent.getStringExtra("CALLER_NAME"))) ? "Visitor" : nameExtra;
        this.callerPhone = (intent == null || (phoneExtra = intent.getStringExtra("CALLER_PHONE")) == null) ? "" : phoneExtra;
        this.callPurpose = (intent == null || (purposeExtra = intent.getStringExtra("CALL_PURPOSE")) == null) ? "" : purposeExtra;
        this.callerPeerId = (intent == null || (peerIdExtra = intent.getStringExtra("CALLER_PEER_ID")) == null) ? "" : peerIdExtra;
        this.callType = (intent == null || (typeExtra = intent.getStringExtra("CALL_TYPE")) == null) ? "audio" : typeExtra;
        // IS_OUTGOING only changes the ongoing notification's text, while IS_RINGING picks between
        // the two branches below.
        boolean isOutgoing = intent != null ? intent.getBooleanExtra("IS_OUTGOING", false) : false;
        boolean isRinging = intent != null ? intent.getBooleanExtra("IS_RINGING", false) : false;
        // Channels exist only from API 26. Creating a channel that already exists keeps the user's
        // settings, so repeating this on each start does not reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Low importance keeps the ongoing-call notification quiet.
            notificationManager.createNotificationChannel(new NotificationChannel("cally360_ongoing_call", "Ongoing Calls", NotificationManager.IMPORTANCE_LOW));
            // The channel makes no sound or vibration of its own, leaving audio to
            // CallRingtoneManager below; it shows on the lock screen and asks to bypass Do Not
            // Disturb.
            NotificationChannel incomingChannel = new NotificationChannel("cally_incoming_v11", "Priority Intercom Calls", NotificationManager.IMPORTANCE_HIGH);
            incomingChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            incomingChannel.enableVibration(false);
            incomingChannel.setSound(null, null);
            incomingChannel.setBypassDnd(true);
            notificationManager.createNotificationChannel(incomingChannel);
        }
        Log.d("IntervoxCall", "INTERVOX_RINGING_STARTED -> CallService onStartCommand for uuid: " + this.callUuid + ", caller: " + this.callerName + ", isRinging=" + isRinging);
        TimeoutRunnable timeoutTask = this.ringTimeoutTask;
        Handler handler = this.mainHandler;
        if (isRinging) {
            PowerManager powerManager = (PowerManager) getSystemService("power");
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
            boolean isInteractive = powerManager.isInteractive();
            boolean isKeyguardLocked = keyguardManager.isKeyguardLocked();
            Log.d("IntervoxCall", "INTERVOX_DISPLAY_DECISION -> isInteractive=" + isInteractive + ", isLocked=" + isKeyguardLocked);
            // ACQUIRE_CAUSES_WAKEUP makes acquiring this lock turn the screen on. The 10000 ms
            // timeout releases it automatically, and ON_AFTER_RELEASE keeps the screen on briefly
            // after that.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Intervox:CallServiceWakeLock");
            // An acquire failure is swallowed so the call still rings and shows its notification.
            try {
                wakeLock.acquire(10000L);
            } catch (Exception ignored) {
            }
            // Example: a screen that is on and unlocked (true, false) skips the direct launch and
            // relies on the notification; a dark or locked screen tries startActivity first.
            if (!isInteractive || isKeyguardLocked) {
                try {
                    Intent launchIntent = new Intent(this, IncomingCallActivity.class);
                    launchIntent.putExtra("CALL_UUID", this.callUuid);
                    launchIntent.putExtra("CALLER_NAME", this.callerName);
                    launchIntent.putExtra("CALLER_PHONE", this.callerPhone);
                    launchIntent.putExtra("CALL_PURPOSE", this.callPurpose);
                    launchIntent.putExtra("CALLER_PEER_ID", this.callerPeerId);
                    launchIntent.putExtra("CALL_TYPE", this.callType);
                    // NEW_TASK is required to start an activity from a service, and SINGLE_TOP
                    // with CLEAR_TOP reuses an open IncomingCallActivity rather than stacking
                    // another.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);
                    Log.d("IntervoxCall", "INTERVOX_DIRECT_FULLSCREEN_LAUNCHED -> IncomingCallActivity started for locked/off screen");
                } catch (Exception e) {
                    // A refused start is only logged, because the full-screen intent built below
                    // is the fallback path.
                    Log.w("CallService", "Direct full screen launch failed, relying on setFullScreenIntent: " + e.getMessage());
                }
            }
            // Removing before posting keeps one pending timeout, so a repeated ringing start
            // restarts the 60000 ms countdown instead of adding a second one.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 60000L);
            CallRingtoneManager.INSTANCE.start(this);
        } else {
            // A non-ringing start clears any countdown and ringtone left over from an earlier
            // ringing start.
            handler.removeCallbacks(timeoutTask);
            CallRingtoneManager.INSTANCE.stop(this);
        }
        String name = this.callerName;
        String uuid = this.callUuid;
        Notification notification;
        if (isRinging) {
            if (uuid == null) {
                uuid = "";
            }
            String phone = this.callerPhone;
            String purpose = this.callPurpose;
            String peerId = this.callerPeerId;
            String type = this.callType;
            // One options bundle is shared by all three pending intents; from API 34 it allows
            // background activity starts when they are sent.
            ActivityOptions options = ActivityOptions.makeBasic();
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
            }
            Intent fullScreenIntent = new Intent(this, IncomingCallActivity.class);
            fullScreenIntent.putExtra("CALL_UUID", uuid);
            fullScreenIntent.putExtra("CALLER_NAME", name);
            fullScreenIntent.putExtra("CALLER_PHONE", phone);
            fullScreenIntent.putExtra("CALL_PURPOSE", purpose);
            fullScreenIntent.putExtra("CALLER_PEER_ID", peerId);
            fullScreenIntent.putExtra("CALL_TYPE", type);
            fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request codes 1001, 1003 and 1002 keep the three pending intents distinct, since
            // matching ignores extras and FLAG_UPDATE_CURRENT would otherwise overwrite one with
            // another.
            PendingIntent fullScreenPending = PendingIntent.getActivity(this, 1001, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, options.toBundle());
            // Decline and accept reuse the same activity and extras, and differ from the
            // full-screen intent only by the "action" extra and the lack of SINGLE_TOP.
            Intent declineIntent = new Intent(this, IncomingCallActivity.class);
            declineIntent.putExtra("CALL_UUID", uuid);
            declineIntent.putExtra("CALLER_NAME", name);
            declineIntent.putExtra("CALLER_PHONE", phone);
            declineIntent.putExtra("CALL_PURPOSE", purpose);
            declineIntent.putExtra("CALLER_PEER_ID", peerId);
            declineIntent.putExtra("CALL_TYPE", type);
            declineIntent.putExtra("action", "decline");
            declineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent declinePending = PendingIntent.getActivity(this, 1003, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, options.toBundle());
            Intent acceptIntent = new Intent(this, IncomingCallActivity.class);
            acceptIntent.putExtra("CALL_UUID", uuid);
            acceptIntent.putExtra("CALLER_NAME", name);
            acceptIntent.putExtra("CALLER_PHONE", phone);
            acceptIntent.putExtra("CALL_PURPOSE", purpose);
            acceptIntent.putExtra("CALLER_PEER_ID", peerId);
            acceptIntent.putExtra("CALL_TYPE", type);
            acceptIntent.putExtra("action", "accept");
            acceptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent acceptPending = PendingIntent.getActivity(this, 1002, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, options.toBundle());
            // The span runs from 0 to the label's length, coloring and bolding the whole word;
            // these actions are used only below API 31.
            SpannableString declineLabel = new SpannableString("DECLINE");
            int declineColor = ContextCompat.getColor(this, R.color.apple_red);
            declineLabel.setSpan(new ForegroundColorSpan(declineColor), 0, declineLabel.length(), 0);
            declineLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, declineLabel.length(), 0);
            NotificationCompat.Action declineAction = new NotificationCompat.Action.Builder(android.R.drawable.ic_menu_close_clear_cancel, declineLabel, declinePending).build();
            SpannableString acceptLabel = new SpannableString("ACCEPT");
            int acceptColor = ContextCompat.getColor(this, R.color.apple_green);
            acceptLabel.setSpan(new ForegroundColorSpan(acceptColor), 0, acceptLabel.length(), 0);
            acceptLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, acceptLabel.length(), 0);
            NotificationCompat.Action acceptAction = new NotificationCompat.Action.Builder(android.R.drawable.ic_menu_call, acceptLabel, acceptPending).build();
            int launcherIcon = R.mipmap.ic_launcher;
            IconCompat icon = IconCompat.createWithResource(getResources(), getPackageName(), launcherIcon);
            // Used only by the API 31+ call style, with the app's launcher icon as the caller's
            // avatar.
            Person.Builder person = new Person.Builder();
            person.setName(name);
            person.setIcon(icon);
            person.setUri(null);
            person.setKey(null);
            person.setBot(false);
            person.setImportant(true);
            // An empty CALL_PURPOSE falls back to a generic line; purpose is never null because
            // its extra defaulted to "".
            String contentText = purpose.length() <= 0 ? "Incoming Intercom Call" : purpose;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "cally_incoming_v11");
            builder.setContentTitle(name);
            builder.setContentText(contentText);
            int smallIcon = R.drawable.ic_call_audio;
            builder.setSmallIcon(smallIcon);
            // Below API 26 there are no channels, so priority and category decide heads-up display
            // there.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setCategory("call");
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // The same pending intent is both the tap target and, with highPriority true, the
            // full-screen intent.
            builder.setContentIntent(fullScreenPending);
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            builder.setFullScreenIntent(fullScreenPending, true);
            builder.setColor(ContextCompat.getColor(this, R.color.apple_green));
            // From API 31 the accept and decline buttons come from the call style; older versions
            // get the two colored actions instead.
            if (sdkInt >= Build.VERSION_CODES.S) {
                Objects.requireNonNull(declinePending, "declineIntent is required");
                Objects.requireNonNull(acceptPending, "answerIntent is required");
                // The call style requires a non-empty person name; an empty CALLER_NAME extra
                // was already replaced by "Visitor".
                if (TextUtils.isEmpty(name)) {
                    throw new IllegalArgumentException("person must have a non-empty a name");
                }
                NotificationCompat.CallStyle callStyle = NotificationCompat.CallStyle.forIncomingCall(person.build(), declinePending, acceptPending);
                builder.setStyle(callStyle);
            } else {
                builder.addAction(declineAction);
                builder.addAction(acceptAction);
            }
            Log.d("IntervoxCall", "INTERVOX_NOTIFICATION_CREATED & INTERVOX_FULLSCREEN_REQUESTED -> CallStyle notification built for " + name + " (" + uuid + ")");
            notification = builder.build();
            // The builder has no public setter for FLAG_HIGH_PRIORITY.
            notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        } else {
            String receiverUuid = uuid == null ? "" : uuid;
            Intent callIntent = new Intent(this, CallActivity.class);
            // With no extras and request code 0, a tap opens CallActivity without call details,
            // reusing the instance already on top.
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentPending = PendingIntent.getActivity(this, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // End Call goes to CallReceiver with ACTION_DECLINE_CALL, which ends the call by uuid
            // and stops this service.
            Intent endIntent = new Intent(this, CallReceiver.class);
            endIntent.setAction("ACTION_DECLINE_CALL");
            endIntent.putExtra("CALL_UUID", receiverUuid);
            PendingIntent endPending = PendingIntent.getBroadcast(this, 2002, endIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Example: with the default name, an outgoing call reads "Calling Visitor..." and any
            // other non-ringing start reads "Talking with Visitor".
            String statusText = isOutgoing ? "Calling " + name + "..." : "Talking with " + name;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "cally360_ongoing_call");
            builder.setContentTitle("Ongoing Call");
            builder.setContentText(statusText);
            int smallIcon = R.drawable.ic_call_audio;
            builder.setSmallIcon(smallIcon);
            builder.setOngoing(true);
            builder.setCategory("call");
            builder.setContentIntent(contentPending);
            builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "End Call", endPending);
            notification = builder.build();
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            // Microphone type, plus camera for video calls; phone-call type is added on API 34+
            int serviceType;
            if (Intrinsics.areEqual(this.callType, "video")) {
                serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
            } else {
                serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
            }
            // Three attempts step down, each failure only logged: the full type (with PHONE_CALL
            // on API 34+), then the type without PHONE_CALL, then no type at all.
            try {
                // Example: a video call on API 34 asks for microphone, camera and phone-call
                // types; an audio call on API 29 asks for microphone only.
                ServiceCompat.startForeground(this, 2001, notification, sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? serviceType | ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL : serviceType);
            } catch (Exception e) {
                Log.e("CallService", "Failed startForeground with PHONE_CALL type: " + e.getMessage() + ". Attempting fallback...");
                try {
                    ServiceCompat.startForeground(this, 2001, notification, Intrinsics.areEqual(this.callType, "video") ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA : ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                } catch (Exception fallbackError) {
                    Log.e("CallService", "Fallback startForeground failed: " + fallbackError.getMessage());
                    try {
                        // If this last attempt also throws, only the log records it and the method
                        // still returns normally.
                        startForeground(2001, notification);
                    } catch (Exception legacyError) {
                        Log.e("CallService", "Legacy startForeground failed: " + legacyError.getMessage());
                    }
                }
            }
        } else {
            // Foreground service types do not exist below API 29, so the untyped call is used and
            // any exception propagates.
            startForeground(2001, notification);
        }
        // START_NOT_STICKY stops the system from recreating the service after its process is
        // killed.
        return START_NOT_STICKY;
    }
}
