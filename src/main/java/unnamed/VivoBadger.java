/*
 * Resets the app badge on the launcher listed by getLauncherPackages. It broadcasts a
 * notification-count change that carries the package name, the component's class name and a count
 * of 0.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * Vivo 设备上的应用角标处理类
 */
public final class VivoBadger implements Badger {

    @Override
    public List<String> getLauncherPackages() {
        // vivo 启动器的包名
        return Arrays.asList("com.vivo.launcher");
    }

    @Override
    public void resetBadgeCount(Context context, ComponentName componentName) {
        // 根据应用包名和启动 Activity 类名设置角标数量
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", context.getPackageName());
        // The class name comes from the given ComponentName, while the package name is always the
        // calling context's own.
        intent.putExtra("className", componentName.getClassName());
        intent.putExtra("notificationNum", 0);
        // Sent as an ordinary broadcast, so the method returns without knowing whether any
        // launcher handled it.
        context.sendBroadcast(intent);
    }
}
