/*
 * Thin wrappers over Context for starting a foreground service and registering a broadcast
 * receiver with flag handling.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public abstract class ReceiverCompat {
    public static ComponentName startForegroundServiceCompat(Context context, Intent intent) {
        ComponentName componentNameStartForegroundService;
        componentNameStartForegroundService = context.startForegroundService(intent);
        return componentNameStartForegroundService;
    }

    /**
     * The low bit (value 1) of i is passed as the registerReceiver flags. Bit value 4 with a null
     * permission makes the call register with PermissionHelper.receiverPermission(context) instead
     * and drop the flags. For example, i = 5 with str null uses the helper's permission, while i =
     * 1 passes str and flag 1 straight through.
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, Handler handler, int i) {
        Intent intentRegisterReceiver;
        Intent intentRegisterReceiver2;
        int i2 = i & 4;
        int i3 = i & 1;
        if (i2 == 0 || str != null) {
            intentRegisterReceiver2 = context.registerReceiver(broadcastReceiver, intentFilter, str, handler, i3);
            return intentRegisterReceiver2;
        }
        intentRegisterReceiver = context.registerReceiver(broadcastReceiver, intentFilter, PermissionHelper.receiverPermission(context), handler);
        return intentRegisterReceiver;
    }
}
