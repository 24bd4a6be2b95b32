/*
 * Runs the app's activities and services under Robolectric the way a device would, so tests can
 * tap, type and wait on real screens. Every action ends in settle(), which loops over the main
 * looper, the app's background threads and Robolectric's queues of started and stopped services
 * and activities. Started activities are opened onto the host's own stack, services are created
 * once and then given further start commands, and finished activities are destroyed with their
 * results delivered to the activity that asked. Finding and tapping always look at the showing
 * dialog, or else at the foreground activity.
 */
package com.lordadex.intercom.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.lordadex.intercom.MyFirebaseMessagingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: the screen (the activity stack and its
 * dialogs), touch, the back key and push messages. It starts the activities and services that the
 * app asks the system for, delivers activity results, and lets the main looper and the app's
 * background work run until the screen settles.
 */
public final class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The host's activity stack, bottom first, with the foreground activity last; only open and
     * dropFinished change it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Each entry is {requesting activity, intent}; deliverResult matches it by the intent's target
     * class when an activity of that class finishes.
     */
    private final List<Object[]> pendingResults = new ArrayList<>();
    /** The running services by class name: one instance each, as on a device. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Raised before every start command, so each start gets a new id, as the framework gives.
     */
    private int startId;
    /** Intents the app sent outside itself (a browser, a share sheet, the system settings). */
    public final List<Intent> outside = new ArrayList<>();
    /** The FCM registration token this device holds for the app (see giveFcmToken). */
    public final String fcmToken = "fcm-" + UUID.randomUUID();

    public AppHost() {
        // Sign-in goes to the Google sign-in stand-in, the credential provider the manifest
        // declares, rather than to the framework's credential service, which has no providers here.
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).removeSystemService(Context.CREDENTIAL_SERVICE);
        // Telecom lets the app's self-managed calls through, asking its ConnectionService for them.
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setCallRequestMode(ShadowTelecomManager.CallRequestMode.ALLOW_ALL);
        // The phone's camera service has a back camera, "0" (the one CameraX's stand-in opens),
        // and a front camera, "1".
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        // Grants every permission the manifest requests, so a test that wants one denied must deny
        // it after building the host.
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        giveFcmToken(fcmToken);
    }

    private void addCamera(String id, int facing) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, camera);
    }

    /**
     * On a device, Play services register the app with FCM and FirebaseMessaging keeps the token
     * in its store, from which getToken() answers. There are no Play services here, so the host
     * puts the token there as they would leave it: fresh, for this app version and sender, in the
     * context FirebaseApp was started with (both outlive a test), not taken for a restored app; and
     * has FirebaseMessaging read its store again (its hook for tests).
     */
    private void giveFcmToken(String token) {
        FirebaseApp firebase = FirebaseApp.getInstance();
        Context context = firebase.getApplicationContext();
        String sender = firebase.getOptions().getGcmSenderId();
        try {
            new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
            int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            String entry = new JSONObject().put("token", token).put("appVersion", String.valueOf(version))
                    .put("timestamp", System.currentTimeMillis()).toString();
            context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                    .putString("|T|" + sender + "|*", entry).commit();
            // Reached by reflection because it is not public, and invoked on null because it is
            // static.
            Method clearStore = FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
            clearStore.setAccessible(true);
            clearStore.invoke(null);
        } catch (IOException | JSONException | ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    public void launch() {
        // With a consumer that ignores the first screen.
        launch(screen -> { });
    }

    /** Starts the launcher activity and hands on its first screen before the app moves on. */
    public void launch(java.util.function.Consumer<String> firstScreen) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opened directly rather than through startActivity, so describe() below sees the first
        // activity before settle lets it move on to another.
        open(intent);
        firstScreen.accept(describe());
        settle();
    }

    /** Starts an activity by class name, as the system does for an intent naming it. */
    public void start(String className) {
        start(new Intent().setClassName(app, className));
    }

    /**
     * app.startActivity only queues the intent with Robolectric; settle then finds it in
     * startRequested and opens it on the stack.
     */
    public void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
        settle();
    }

    public Activity foreground() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog on top of the foreground activity, if one is showing. */
    public Dialog dialog() {
        // The most recently created dialog may already be dismissed; only a showing one counts.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    /**
     * A showing dialog hides the activity from find and describe, so taps reach the dialog's
     * views.
     */
    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = foreground();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /**
     * The visible view with this id name, or with this text when the name is in quotes; "name:2"
     * picks the second of several (rows of a list).
     */
    public View find(String name) {
        // "tvParticipantName:3" gives index 3 and the name "tvParticipantName", and "\"5\":2"
        // gives index 2 and "\"5\"". Because colon must be above 0, a name starting with ':' stays
        // whole, and a tail that is not digits, as in the text "Time: now", is not split.
        int index = 1;
        int colon = name.lastIndexOf(':');
        if (colon > 0 && name.substring(colon + 1).matches("\\d+")) {
            index = Integer.parseInt(name.substring(colon + 1));
            name = name.substring(0, colon);
        }
        List<View> found = new ArrayList<>();
        View root = root();
        if (root != null) {
            collect(root, name, found);
        }
        // No match, or fewer matches than the index asks for, fails with the name and what is on
        // top.
        if (found.size() < index) {
            throw new IllegalArgumentException("No view '" + name + "' on " + describeTop());
        }
        return found.get(index - 1);
    }

    private void collect(View view, String name, List<View> found) {
        // An invisible view hides its whole subtree, since its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Quoting needs at least two characters, so a lone quote mark is matched as an id name.
        // Matches are gathered depth first with a parent before its children, which is the order
        // that ":2" counts in.
        boolean quoted = name.length() > 1 && name.startsWith("\"") && name.endsWith("\"");
        if (quoted ? view instanceof TextView && ((TextView) view).getText().toString().equals(name.substring(1, name.length() - 1))
                : name.equals(idName(view))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), name, found);
            }
        }
    }

    /**
     * Views without an id, and ids with no resource entry such as generated ones, have no name and
     * never match an unquoted name.
     */
    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    /** Taps the view, or the nearest clickable view holding it, as a finger would. */
    public void tap(String name) {
        View view = find(name);
        // Climbs from the found view, often a label, to the nearest clickable ancestor. The climb
        // stops at the root, whose parent is not a View, and that view is clicked even if it is
        // not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // A row of a list (a dialog's choices): the list takes the touch for its row.
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    public void type(String idName, String text) {
        // Throws ClassCastException when the view is not an EditText; setText fires the field's
        // text watchers before settling.
        View view = find(idName);
        ((EditText) view).setText(text);
        settle();
    }

    public void back() {
        // A showing dialog takes the back key; otherwise the foreground activity gets a full
        // down-and-up key pair.
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (foreground() != null) {
            foreground().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            foreground().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Delivers an FCM data message to the app's messaging service, as FCM does. */
    public void push(Map<String, String> data) {
        // Creates a new service instance for each message, outside the services map, so the host
        // never destroys it.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        RemoteMessage.Builder builder = new RemoteMessage.Builder("100000000001@fcm.googleapis.com");
        builder.setData(data);
        service.onMessageReceived(builder.build());
        settle();
    }

    /** Hands the app's messaging service a new FCM registration token. */
    public void newToken(String token) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
        settle();
    }

    /** Saves what the screen shows as a PNG. */
    public void screenshot(String path) throws IOException {
        View root = root();
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects a zero
        // size, as a view never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Runs the main looper and waits for the app's background work until nothing has happened
     * for a while, starting what the app asked the system to start on the way.
     */
    public void settle() {
        // A round with no work sleeps 25 ms, and eight such rounds in a row end the wait, so an
        // idle app still takes about 200 ms. A busy round resets the count and does not sleep, and
        // the loop gives up after 400 rounds.
        int quiet = 0;
        for (int round = 0; round < 400 && quiet < 8; round++) {
            // Busy is judged before idling, since idle() empties the queue that isIdle() reports
            // on.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy();
            shadowOf(Looper.getMainLooper()).idle();
            // Starting or dropping an activity or service runs more lifecycle work, so the round
            // counts as busy even when the looper was empty.
            busy |= startRequested();
            busy |= dropFinished();
            quiet = busy ? 0 : quiet + 1;
            if (!busy) {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set for the caller and stops waiting.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Whether the app's coroutine workers, database queries or HTTP calls are running (not parked or waiting). */
    private static boolean backgroundBusy() {
        // The prefixes are those of the kotlinx.coroutines default dispatcher, OkHttp's call
        // threads and the architecture components' disk IO executor used by Room. A thread that is
        // blocked, waiting or parked does not count.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if ((name.startsWith("DefaultDispatcher-worker") || name.startsWith("OkHttp http") || name.startsWith("arch_disk_io"))
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private boolean startRequested() {
        // Stops are handled first, so a service stopped and started in the same round ends up as a
        // new instance.
        boolean started = stopRequested();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
            started = true;
        }
        // Robolectric keeps one queue of activities started for a result, whichever activity
        // started them: the one in the foreground did.
        Activity top = foreground();
        ShadowActivity.IntentForResult forResult;
        while (top != null && (forResult = shadowOf(top).getNextStartedActivityForResult()) != null) {
            // A negative request code asks for no result, so such starts are not recorded.
            if (forResult.requestCode >= 0) {
                pendingResults.add(new Object[] {top, forResult.intent});
            }
        }
        Intent intent;
        // Every queued activity start is opened in order, each on top of the last.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            open(intent);
            started = true;
        }
        return started;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> running = services.get(name);
        // A running service gets another onStartCommand on the same instance with the new intent.
        if (running != null) {
            running.withIntent(intent).startCommand(0, ++startId);
            return;
        }
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            // The first start creates the service and runs its first onStartCommand; the
            // controller is kept so later starts and the stop reach the same instance.
            services.put(name, Robolectric.buildService(type, intent).create().startCommand(0, ++startId));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Destroys the services that the app stopped, or that stopped themselves; their foreground
     * notifications go with them. (Stops are taken before the starts of the same moment.)
     */
    private boolean stopRequested() {
        boolean stopped = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            // A stop of a service the host never started changes nothing and does not count.
            stopped |= destroyService(intent.getComponent().getClassName());
        }
        // Iterates over a copy because destroyService removes entries from the map.
        for (Map.Entry<String, ServiceController<? extends Service>> entry : new ArrayList<>(services.entrySet())) {
            if (shadowOf(entry.getValue().get()).isStoppedBySelf()) {
                stopped |= destroyService(entry.getKey());
            }
        }
        return stopped;
    }

    private boolean destroyService(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller == null) {
            return false;
        }
        // Removes the foreground notification before onDestroy, so tests see no leftover
        // notification.
        controller.get().stopForeground(Service.STOP_FOREGROUND_REMOVE);
        controller.destroy();
        return true;
    }

    /** Lets the device's clock run on by this much; what the app scheduled meanwhile runs. */
    public void advance(Duration time) {
        // Runs every main-looper task due within the span, moving the device clock forward by it;
        // settle then handles what those tasks started.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            outside.add(intent); // for another app: a browser, a share sheet, the settings
            return;
        }
        int flags = intent.getFlags();
        // CLEAR_TASK finishes everything on the stack, so the new activity becomes the only one.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : stack) {
                controller.get().finish();
            }
            dropFinished();
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // CLEAR_TOP finds the lowest instance of the target class and finishes everything
            // above it, keeping that instance. For example, opening Main with CLEAR_TOP over
            // [Main, Chat, Call] finishes Call and Chat.
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).get().finish();
                    }
                    break;
                }
            }
            dropFinished();
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Either the flag or a non-standard launch mode in the manifest counts.
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchModeSingleTop(type);
        // A single-top activity already on top receives the intent through onNewIntent instead of
        // a second instance.
        if (top != null && top.get().getClass() == type && singleTop) {
            top.newIntent(intent);
            return;
        }
        if (top != null) {
            // The old top is paused and stopped before setup runs the new activity through create,
            // start and resume.
            top.pause().stop();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    private boolean launchModeSingleTop(Class<? extends Activity> type) {
        try {
            int mode = app.getPackageManager().getActivityInfo(new android.content.ComponentName(app, type), 0).launchMode;
            // singleTop, singleTask and singleInstance all count as single top here; an activity
            // missing from the manifest counts as standard.
            return mode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean dropFinished() {
        boolean changed = false;
        // Walks from the top down, so removing an index does not shift the entries still to be
        // checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            controller.pause().stop().destroy();
            // Called after destroy, so the requester gets its result with the finished activity's
            // result code and data.
            deliverResult(activity);
            if (wasTop && !stack.isEmpty()) {
                // Only when the top finished does the activity beneath come forward; a finished
                // activity lower down is removed without touching the top. For example, [Main,
                // Call] with Call finishing leaves Main restarted and resumed.
                stack.get(stack.size() - 1).restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    private void deliverResult(Activity finished) {
        // A copy is iterated because the matched entry is removed; only the oldest matching
        // request is answered for each finished activity.
        for (Object[] pending : new ArrayList<>(pendingResults)) {
            Intent intent = (Intent) pending[1];
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(finished.getClass().getName())) {
                pendingResults.remove(pending);
                ShadowActivity shadow = shadowOf(finished);
                shadowOf((Activity) pending[0]).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
                return;
            }
        }
    }

    /** The foreground screen: its activity, then each visible view with an id. */
    public String describe() {
        // A first line such as "CallActivity + dialog" is followed by one line per visible view,
        // for example "  btnCall [Button] "Call"". Views with text but no id are shown with "-",
        // and checked state and "disabled" are added where they apply.
        StringBuilder out = new StringBuilder(describeTop()).append('\n');
        View root = root();
        if (root != null) {
            describe(root, out);
        }
        return out.toString();
    }

    /** The toast shown last, or null. */
    public static String toast() {
        // Static, so tests call it as AppHost.toast() without a host; a toast shown earlier in the
        // same test still answers until a newer one appears.
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private String describeTop() {
        Activity activity = foreground();
        String name = activity == null ? "(no activity)" : activity.getClass().getSimpleName();
        return dialog() != null ? name + " + dialog" : name;
    }

    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String idName = idName(view);
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (idName != null || text) {
            {
                out.append("  ").append(idName == null ? "-" : idName).append(" [").append(view.getClass().getSimpleName()).append(']');
                if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                    out.append(" \"").append(((TextView) view).getText()).append('"');
                }
                if (view instanceof Checkable) {
                    out.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
                }
                if (!view.isEnabled()) {
                    out.append(" disabled");
                }
                out.append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
