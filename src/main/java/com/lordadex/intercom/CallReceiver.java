/*
 * Broadcast receiver that acts only on ACTION_DECLINE_CALL and ignores every other action. It
 * stops the ringtone and cancels notifications 1001, 2001 and 3001. When a CALL_UUID is present it
 * ends that call, and it then stops CallService.
 */
package com.lordadex.intercom;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import unnamed.CallManager;
import unnamed.CallRingtoneManager;

public final class CallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String uuid = intent.getStringExtra("CALL_UUID");
        // A missing extra becomes an empty string, which the length check below treats as no call
        // to end.
        if (uuid == null) {
            uuid = "";
        }
        if (Intrinsics.areEqual(action, "ACTION_DECLINE_CALL")) {
            CallRingtoneManager.INSTANCE.stop(context);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            // 2001 is the id CallService uses for its foreground notification, so cancelling it
            // clears the ongoing-call entry.
            notificationManager.cancel(1001);
            notificationManager.cancel(2001);
            notificationManager.cancel(3001);
            if (uuid.length() > 0) {
                CallManager.Companion.getInstance(context).endCall(uuid, true);
            }
            // Stopping the service runs its onDestroy, which stops the ringtone again and removes
            // the pending ring timeout.
            context.stopService(new Intent(context, CallService.class));
        }
    }
}
