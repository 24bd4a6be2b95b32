/*
 * Receives Firebase Cloud Messaging pushes and sends each one to chat handling or to incoming-call
 * handling. The choice rests on a push type, status and call id, each read from the first present
 * key of several alternatives. Chat pushes are saved to the local database on a background
 * coroutine and shown as a notification unless that sender's chat is open. Call pushes must pass
 * checks on the logged-in account, the intended target peer, cancellation states, a shared map of
 * recent pushes and the current call state. Only then are CallManager and CallService started and
 * a Realtime Database listener attached to the call's node. Cancellations go through
 * teardownIncomingCall, and refreshed tokens are handed to a background task together with the
 * database.
 */
package com.lordadex.intercom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lordadex.intercom.database.AppDatabase;
import com.lordadex.intercom.database.UserAccount;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import unnamed.CallStatusListener;
import unnamed.ChatMessageSaver;
import unnamed.UserAccountLoader;
import unnamed.TaskRunner;
import unnamed.CallRingtoneManager;
import unnamed.StaleEntryCheck;
import unnamed.CallManager;
import unnamed.IntercomSuspendTask;
import unnamed.FunctionPredicate;
import unnamed.CallState;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    public final String logTag = "VoxaCall";

    /**
     * Tears the call down in a fixed order: the ringtone is stopped, notifications 1001, 2001 and
     * 3001 are cancelled, CallService is stopped, a cancellation broadcast is sent, and finally
     * CallManager.endCall runs with true. isMissed with a non-empty name or phone only produces a
     * log line; no notification is posted here.
     */
    public final void teardownIncomingCall(String incomingCallUuid, String callerName, String callerPhone, String callPurpose, boolean isMissed) {
        Log.d(this.logTag, "VOXA_TEARDOWN -> Teardown incoming call " + incomingCallUuid + " (isMissed=" + isMissed + ")");
        CallRingtoneManager.INSTANCE.stop(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        notificationManager.cancel(1001);
        notificationManager.cancel(2001);
        notificationManager.cancel(3001);
        stopService(new Intent(this, CallService.class));
        Intent cancelIntent = new Intent("com.lordadex.intercom.CALL_CANCELLED");
        cancelIntent.putExtra("CALL_UUID", incomingCallUuid);
        // setPackage limits the broadcast to receivers in this app, and the CALL_UUID extra tells
        // them which call was cancelled.
        cancelIntent.setPackage(getPackageName());
        sendBroadcast(cancelIntent);
        if (isMissed && (callerName.length() > 0 || callerPhone.length() > 0)) {
            Log.d("MissedCallHelper", "STRICT_SUPPRESSION -> Static Missed Call banner notification suppressed per strict user requirement for callUuid: " + incomingCallUuid);
        }
        CallManager.Companion.getInstance(this).endCall(incomingCallUuid, true);
    }

    /**
     * Normalizes the payload before anything else. Status, call id and push type are trimmed, and
     * status and type are lowercased with Locale.ROOT, so " Cancelled " becomes "cancelled". Chat
     * types return early, and every other push is handled as a call push.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        CallManager.Companion callManagerProvider = CallManager.Companion;
        super.onMessageReceived(remoteMessage);
        PowerManager powerManager = (PowerManager) getSystemService("power");
        // A full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on for the push. The
        // 10-second timeout releases the lock by itself, and a failed acquire is ignored so the
        // push is still processed.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Voxa:FcmCallWakeup");
        try {
            wakeLock.acquire(10000L);
        } catch (Exception ignored) {
        }
        Map dataPayload = remoteMessage.getData();
        String status = (String) dataPayload.get("status");
        if (status == null) {
            status = (String) dataPayload.get("call_status");
            if (status == null) {
                status = "";
            }
        }
        String trimmedStatus = StringsKt.trim(status).toString();
        Locale locale = Locale.ROOT;
        String normalizedStatus = trimmedStatus.toLowerCase(locale);
        String rawCallUuid = (String) dataPayload.get("call_uuid");
        if (rawCallUuid == null) {
            rawCallUuid = (String) dataPayload.get("call_id");
            if (rawCallUuid == null) {
                rawCallUuid = (String) dataPayload.get("callId");
                if (rawCallUuid == null) {
                    rawCallUuid = (String) dataPayload.get("uuid");
                    if (rawCallUuid == null) {
                        rawCallUuid = "";
                    }
                }
            }
        }
        String callUuid = StringsKt.trim(rawCallUuid).toString();
        String rawType = (String) dataPayload.get("type");
        if (rawType == null) {
            rawType = (String) dataPayload.get("action");
            if (rawType == null) {
                rawType = (String) dataPayload.get("event_type");
                if (rawType == null) {
                    rawType = "";
                }
            }
        }
        String type = StringsKt.trim(rawType).toString().toLowerCase(locale);
        Log.d(this.logTag, "VOXA_FCM_RECEIVED -> pushType: " + type + ", callUuid: " + callUuid + ", status: " + normalizedStatus);
        // Chat branch: every exit inside it returns, so a chat push never reaches the call
        // handling below.
        if (type.equals("chat_message") || type.equals("send_chat_message")) {
            AppDatabase.Companion companion = AppDatabase.Companion;
            Context applicationContext = getApplicationContext();
            AppDatabase database = companion.getDatabase(applicationContext);
            Object accountResult;
            try {
                // runBlocking holds the messaging worker thread until the stored account is
                // loaded, and an interrupt drops the message. A null account or an empty token
                // means nobody is logged in, so the push is ignored.
                accountResult = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new UserAccountLoader(database, null, (byte) 0));
            } catch (InterruptedException e) {
                return;
            }
            UserAccount currentUser = (UserAccount) accountResult;
            if (currentUser == null || currentUser.getToken().length() == 0) {
                return;
            }
            String currentLoggedPeerId = currentUser.getPeerId();
            try {
                String rawSenderPeerId = (String) dataPayload.get("sender_peer_id");
                if (rawSenderPeerId == null) {
                    rawSenderPeerId = (String) dataPayload.get("sender_id");
                    if (rawSenderPeerId == null) {
                        rawSenderPeerId = "";
                    }
                }
                String senderPeerId = rawSenderPeerId;
                String senderName = (String) dataPayload.get("sender_name");
                if (senderName == null) {
                    senderName = "Intercom Contact";
                }
                String rawText = (String) dataPayload.get("message_text");
                if (rawText == null) {
                    rawText = (String) dataPayload.get("content");
                    if (rawText == null) {
                        rawText = "";
                    }
                }
                String text = rawText;
                String rawMessageUuid = (String) dataPayload.get("message_uuid");
                if (rawMessageUuid == null) {
                    rawMessageUuid = (String) dataPayload.get("message_id");
                    if (rawMessageUuid == null) {
                        // Without an id from the sender, an id is built from "msg_" and the
                        // current epoch milliseconds.
                        rawMessageUuid = "msg_" + System.currentTimeMillis();
                    }
                }
                String messageUuid = rawMessageUuid;
                // The timestamp must be a numeric string: "1700" gives 1700 ms, while "abc" or a
                // missing key falls back to the current time.
                String ts = dataPayload.get("timestamp") instanceof String ? (String) dataPayload.get("timestamp") : null;
                Long tsMillis = ts != null ? StringsKt.toLongOrNull(ts) : null;
                long millis = tsMillis != null ? tsMillis : System.currentTimeMillis();
                // Sender and text are the only required fields; id, name and time all have
                // fallbacks above.
                if (senderPeerId.length() == 0 || text.length() == 0) {
                    return;
                }
                Context saverContext = getApplicationContext();
                AppDatabase saverDatabase = companion.getDatabase(saverContext);
                // The save runs in a new IO scope and is not awaited, so the notification below
                // can appear before the row is written.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatMessageSaver(saverDatabase, messageUuid, senderPeerId, senderName, currentLoggedPeerId, text, millis, null));
                // This check comes after the save has started, so a message for the chat that is
                // open is still stored, but no notification is posted for it.
                if (Intrinsics.areEqual(ChatActivity.currentChatPeerId, senderPeerId)) {
                    Log.d("MyFirebaseMessagingService", "ChatActivity is in foreground for sender " + senderPeerId + ". Suppressing system notification.");
                    return;
                }
                NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel is created for every message; creating it again with the same id
                    // does not add a second channel.
                    NotificationChannel channel = new NotificationChannel("cally360_chat_messages_v1", "Chat Messages", NotificationManager.IMPORTANCE_HIGH);
                    channel.enableVibration(true);
                    notificationManager.createNotificationChannel(channel);
                }
                Intent openChatIntent = new Intent(this, ChatActivity.class);
                openChatIntent.putExtra("TARGET_PEER_ID", senderPeerId);
                openChatIntent.putExtra("TARGET_NAME", senderName);
                openChatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // IntRange is inclusive, so request codes fall in 1000..9999. With one fixed code,
                // FLAG_UPDATE_CURRENT would give every chat PendingIntent the latest sender's
                // extras; random codes make that a rare collision.
                IntRange requestCodeRange = new IntRange(1000, 9999);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, RangesKt.random(requestCodeRange, Random.Default), openChatIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "cally360_chat_messages_v1");
                builder.setSmallIcon(R.drawable.ic_messages);
                builder.setContentTitle(senderName);
                builder.setContentText(text);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                // A random id in 2000..9999 posts each message as its own notification instead of
                // replacing the previous one.
                notificationManager.notify(RangesKt.random(new IntRange(2000, 9999), Random.Default), builder.build());
                return;
            } catch (Exception e) {
                Log.e("MyFirebaseMessagingService", "Error in handleIncomingChatMessage", e);
                return;
            }
        }
        // Call fields use instanceof checks plus fallback keys. Name, purpose, phone and peer id
        // default to empty strings, and the call type defaults to "audio".
        String callerName;
        if (dataPayload.get("caller_name") instanceof String) {
            callerName = (String) dataPayload.get("caller_name");
        } else {
            callerName = null;
        }
        String callerNameValue = callerName;
        if (callerNameValue == null) {
            Object guestName = dataPayload.get("guest_name");
            String guestNameValue = guestName instanceof String ? (String) guestName : null;
            callerNameValue = guestNameValue == null ? "" : guestNameValue;
        }
        String callerNameFinal = callerNameValue;
        String callPurpose = dataPayload.get("call_purpose") instanceof String ? (String) dataPayload.get("call_purpose") : null;
        if (callPurpose == null) {
            Object purpose = dataPayload.get("purpose");
            String purposeValue = purpose instanceof String ? (String) purpose : null;
            if (purposeValue == null) {
                purposeValue = "";
            }
            callPurpose = purposeValue;
        }
        String callerPhone = dataPayload.get("caller_phone") instanceof String ? (String) dataPayload.get("caller_phone") : null;
        if (callerPhone == null) {
            Object phone = dataPayload.get("phone");
            String phoneValue = phone instanceof String ? (String) phone : null;
            if (phoneValue == null) {
                phoneValue = "";
            }
            callerPhone = phoneValue;
        }
        String callerPeerId = dataPayload.get("caller_peer_id") instanceof String ? (String) dataPayload.get("caller_peer_id") : null;
        if (callerPeerId == null) {
            Object guestPeerId = dataPayload.get("guest_peer_id");
            String guestPeerIdValue = guestPeerId instanceof String ? (String) guestPeerId : null;
            if (guestPeerIdValue == null) {
                Object peerId = dataPayload.get("peer_id");
                String peerIdValue = peerId instanceof String ? (String) peerId : null;
                callerPeerId = peerIdValue == null ? "" : peerIdValue;
            } else {
                callerPeerId = guestPeerIdValue;
            }
        }
        String callerPeerIdFinal = callerPeerId;
        String callTypeVal = dataPayload.get("call_type") instanceof String ? (String) dataPayload.get("call_type") : null;
        if (callTypeVal == null) {
            // This reads the same "type" key used for the push type, so with no call_type, a type
            // of "video" gives call type "video".
            Object typeValue = dataPayload.get("type");
            String typeString = typeValue instanceof String ? (String) typeValue : null;
            callTypeVal = typeString == null ? "audio" : typeString;
        }
        String callerNameClean = callerNameFinal;
        String resolvedCallPurpose = callPurpose;
        // The caller name may carry the phone in parentheses and the purpose after "- Reason:"
        if (StringsKt.contains(callerNameFinal, "(", false) || StringsKt.contains(callerNameFinal, "- Reason:", false)) {
            // Any exception from substring, for example when ")" comes before "(", is swallowed
            // and leaves the values assigned so far.
            try {
                // For "Ann (555) - Reason: Parcel", nameEnd is 4 and phoneEnd is 8, so the phone
                // becomes "555" only if no phone key was sent, and the name becomes "Ann".
                if (StringsKt.contains(callerNameFinal, "(", false) && StringsKt.contains(callerNameFinal, ")", false)) {
                    int nameEnd = StringsKt.indexOf(callerNameFinal, "(", 0, false);
                    int phoneEnd = StringsKt.indexOf(callerNameFinal, ")", 0, false);
                    if (callerPhone.length() == 0) {
                        callerPhone = StringsKt.trim(callerNameFinal.substring(nameEnd + 1, phoneEnd)).toString();
                    }
                    callerNameClean = StringsKt.trim(callerNameFinal.substring(0, nameEnd)).toString();
                }
                if (StringsKt.contains(callerNameFinal, "- Reason:", false)) {
                    // The +9 skips the nine characters of "- Reason:", so the example above yields
                    // the purpose "Parcel". An empty reason keeps the payload's purpose.
                    String reason = StringsKt.trim(callerNameFinal.substring(StringsKt.indexOf(callerNameFinal, "- Reason:", 0, false) + 9)).toString();
                    if (reason.length() > 0) {
                        resolvedCallPurpose = reason;
                    }
                    // With parentheses present, the name was already cut at "(". Otherwise the
                    // name is cut at the marker, so "Bob - Reason: Visit" gives "Bob".
                    if (!StringsKt.contains(callerNameFinal, "(", false)) {
                        callerNameClean = StringsKt.trim(callerNameFinal.substring(0, StringsKt.indexOf(callerNameFinal, "- Reason:", 0, false))).toString();
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // A name that is empty after parsing becomes "Visitor".
        if (callerNameClean.length() == 0) {
            callerNameClean = "Visitor";
        }
        String resolvedCallerName = callerNameClean;
        AppDatabase.Companion companion = AppDatabase.Companion;
        Context applicationContext = getApplicationContext();
        AppDatabase database = companion.getDatabase(applicationContext);
        Object accountResult;
        try {
            // The same account check as for chat, repeated for call pushes, so no call rings while
            // logged out.
            accountResult = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new UserAccountLoader(database, null, (byte) 1));
        } catch (InterruptedException e) {
            return;
        }
        UserAccount currentUser = (UserAccount) accountResult;
        if (currentUser == null || currentUser.getToken().length() == 0) {
            Log.w(this.logTag, "FCM push received but no user is currently logged in. Ignoring push for callUuid: " + callUuid);
            return;
        }
        String rawTargetPeerId = (String) dataPayload.get("target_peer_id");
        if (rawTargetPeerId == null) {
            rawTargetPeerId = (String) dataPayload.get("receiver_peer_id");
            if (rawTargetPeerId == null) {
                rawTargetPeerId = (String) dataPayload.get("target_id");
                if (rawTargetPeerId == null) {
                    rawTargetPeerId = (String) dataPayload.get("resident_peer_id");
                    if (rawTargetPeerId == null) {
                        rawTargetPeerId = "";
                    }
                }
            }
        }
        // The comparison is case-insensitive and strips a leading "cally_" and then "cally-" on
        // both sides. So a target of "Cally_ABC" matches a logged peer id of "abc". An empty
        // target skips the check entirely.
        String targetPeerId = StringsKt.trim(rawTargetPeerId).toString();
        String targetLower = targetPeerId.toLowerCase(locale);
        if (targetLower.length() > 0) {
            String targetKey = StringsKt.removePrefix(StringsKt.removePrefix(targetLower, "cally_"), "cally-");
            String loggedKey = StringsKt.trim(currentUser.getPeerId()).toString().toLowerCase(locale);
            if (!targetKey.equals(StringsKt.removePrefix(StringsKt.removePrefix(loggedKey, "cally_"), "cally-"))) {
                Log.w(this.logTag, "FCM push intended for target " + targetLower + " but current logged in user is " + currentUser.getPeerId() + ". Ignoring stale user push.");
                return;
            }
        }
        // Cancellation is recognised by push type or by status. Only "cancelled" and "missed" pass
        // isMissed as true, so status "rejected" or type "cancel" tears down with false.
        // Cancellations come after the target check but skip the duplicate and busy checks below.
        if (type.equals("caller_cancelled") || type.equals("call_cancelled") || type.equals("cancel") || normalizedStatus.equals("cancelled") || normalizedStatus.equals("ended") || normalizedStatus.equals("rejected") || normalizedStatus.equals("missed")) {
            Log.d(this.logTag, "VOXA_CALL_CANCELLED_EVENT -> Processing cancellation for callUuid: " + callUuid);
            teardownIncomingCall(callUuid, resolvedCallerName, callerPhone, resolvedCallPurpose, normalizedStatus.equals("cancelled") || normalizedStatus.equals("missed"));
            return;
        }
        // Ignore a repeated push for the same call within one minute
        if (callUuid.length() > 0) {
            // The map comes from the CallManager instance, so it is shared by every push this
            // process receives.
            ConcurrentHashMap recentCallPushes = callManagerProvider.getInstance(this).recentCallPushes;
            if (callUuid.length() != 0) {
                long now = System.currentTimeMillis();
                Collection pushEntries = recentCallPushes.entrySet();
                // Entries matched by StaleEntryCheck against the current time are removed before
                // the lookup.
                StaleEntryCheck staleEntryCheck = new StaleEntryCheck(now, (byte) 1);
                pushEntries.removeIf(new FunctionPredicate(staleEntryCheck, (byte) 1));
                // putIfAbsent stores now only for an unseen id; otherwise it returns the earlier
                // time and leaves it unchanged. Example: a first push at t and a second at t+30000
                // differ by 30000, which is below 60000, so the second is dropped.
                Long previousTime = (Long) recentCallPushes.putIfAbsent(callUuid, Long.valueOf(now));
                if (previousTime != null && now - previousTime.longValue() < 60000) {
                    Log.w(this.logTag, "VOXA_DUPLICATE_IGNORED -> Duplicate FCM push received for callUuid: " + callUuid);
                    return;
                }
            }
        }
        CallManager manager = callManagerProvider.getInstance(this);
        // A push for another call while the state is not IDLE is dropped. A push whose id equals
        // the current callId passes, so a re-delivery for the active call still reaches
        // startIncomingCall.
        if (manager.callState.getValue() != CallState.IDLE && !Intrinsics.areEqual(manager.callId, callUuid)) {
            Log.w(this.logTag, "User is already in another call. Ignoring incoming push for " + callUuid);
            return;
        }
        try {
            Log.d(this.logTag, "VOXA_CALL_VALIDATED -> Registering Telecom call & starting CallService for callUuid: " + callUuid);
            // CallManager learns of the call before the service is started. An exception from
            // either is only logged, and the listener below is still attached.
            manager.startIncomingCall(callUuid, callerPeerIdFinal, resolvedCallerName, callerPhone, resolvedCallPurpose, callTypeVal);
            CallManager.Companion.startCallService(this, callUuid, resolvedCallerName, callerPhone, resolvedCallPurpose, callerPeerIdFinal, callTypeVal, false, true);
            Log.d(this.logTag, "VOXA_SERVICE_STARTED -> CallService started for callUuid: " + callUuid);
        } catch (Exception e) {
            Log.e(this.logTag, "Failed to start CallService: " + e.getMessage(), e);
        }
        if (callUuid.length() > 0) {
            // The listener watches the call's node under "calls". The holder lets the listener and
            // the delayed task share one listener instance, and its element is set before
            // addValueEventListener, so it is filled before any callback arrives.
            DatabaseReference callRef = FirebaseDatabase.getInstance("https://voxa-app-rtdb.example").getReference().child("calls").child(callUuid);
            Ref.BooleanRef nodeSeen = new Ref.BooleanRef();
            Ref.ObjectRef statusListenerHolder = new Ref.ObjectRef();
            CallStatusListener listener = new CallStatusListener(nodeSeen, statusListenerHolder, this, callUuid, resolvedCallerName, callerPhone, resolvedCallPurpose, callRef);
            statusListenerHolder.element = listener;
            callRef.addValueEventListener(listener);
            // After 60 seconds, a TaskRunner on the main thread receives the same holder and
            // reference.
            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(statusListenerHolder, callRef, (byte) 2), 60000L);
        }
    }

    /**
     * Hands the refreshed token and the database to IntercomSuspendTask on a new IO coroutine
     * without waiting, so this callback returns at once.
     */
    @Override
    public final void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Log.d("MyFirebaseMessagingService", "Refreshed FCM token received");
        AppDatabase.Companion companion = AppDatabase.Companion;
        Context applicationContext = getApplicationContext();
        AppDatabase database = companion.getDatabase(applicationContext);
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomSuspendTask(database, newToken, null));
    }
}
