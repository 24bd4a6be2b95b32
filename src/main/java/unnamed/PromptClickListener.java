/*
 * One click listener class serves three screens: kind picks the branch, and target is cast to that
 * branch's type only when the click happens, not at construction. The clear-calls branch hands its
 * confirm button to ClearCallsClickListener. The message branch builds the send dialog and wires
 * its buttons to DismissClickListener and SendMessageClickListener. The default branch runs the
 * setup sequence against SetupWizardActivity and reads the current grant state on each click, so a
 * repeated click advances to whichever step is still outstanding. Nothing is kept between clicks
 * except kind and target.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lordadex.intercom.R;
import com.lordadex.intercom.SetupWizardActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Opens the prompt of a screen's button, chosen by kind: 2 the call log's clear confirmation, 3
 * the new-message dialog, any other the setup wizard's permission and settings requests. The
 * target must be the type that kind's branch casts to; a mismatched target throws
 * ClassCastException.
 */
public final class PromptClickListener implements View.OnClickListener {
    /**
     * Any value other than 2 or 3, such as 0 or 7, falls to the setup branch.
     */
    public final byte kind;
    public final Object target;

    public PromptClickListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                final CallLogFragment callLogFragment = (CallLogFragment) this.target;
                // The confirm button clears only this device's list.
                AlertDialog.Builder clearDialogBuilder = new AlertDialog.Builder(callLogFragment.requireContext(), android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle("Clear Recent Calls").setMessage("This will clear the call list on this phone only.\n\nAll historical records remain safely backed up on your main server and can be managed from your Admin Dashboard.");
                // Cancel has a null listener, so it only closes the dialog through the builder's
                // default dismissal.
                clearDialogBuilder.setPositiveButton("Clear on Device", new ClearCallsClickListener(callLogFragment, (byte) 0)).setNegativeButton("Cancel", null).show();
                return;
            case 3:
                final ChatFragment chatFragment = (ChatFragment) this.target;
                // A new dialog is built on every click, so text typed into an earlier one never
                // carries over.
                Dialog dialog = new Dialog(chatFragment.requireContext());
                // The no-title feature has to be requested before setContentView, because Android
                // rejects feature requests once content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_send_message);
                Window window = dialog.getWindow();
                if (window != null) {
                    // Transparent window background so only the layout's own background shows;
                    // getWindow() may return null, hence the checks.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    // Sets full width, with the height taken from the layout's content.
                    window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // These lookups only find the views because setContentView has already run. Before
                // it they would find nothing.
                final TextInputEditText recipientField = (TextInputEditText) dialog.findViewById(R.id.etMessageRecipient);
                final TextInputEditText messageBodyField = (TextInputEditText) dialog.findViewById(R.id.etMessageBody);
                final MaterialButton sendButton = (MaterialButton) dialog.findViewById(R.id.btnSendMessageSubmit);
                ((MaterialButton) dialog.findViewById(R.id.btnCancelSendMessage)).setOnClickListener(new DismissClickListener(dialog, (byte) 5));
                // Both buttons are wired before show(), so the dialog never appears with inactive
                // buttons.
                sendButton.setOnClickListener(new SendMessageClickListener(recipientField, messageBodyField, chatFragment, dialog));
                dialog.show();
                return;
            default:
                // Each click moves through at most one setup step: permissions first, then
                // full-screen intent access, then battery or auto-start settings.
                SetupWizardActivity setupWizardActivity = (SetupWizardActivity) this.target;
                // This gives two permissions below API 33 and three from API 33 on. The whole
                // array is launched on every click, even once everything has been granted.
                ArrayList permissions = CollectionsKt.arrayListOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
                // Notification permission is only requested at runtime on API 33 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions.add("android.permission.POST_NOTIFICATIONS");
                }
                // The launcher does not wait for the result, so a settings screen below may open
                // while the permission prompt is still showing.
                setupWizardActivity.resultLauncher.launch(permissions.toArray(new String[0]));
                // Read once and reused for both version checks that follow.
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 34 this access is treated as already granted.
                boolean canUseFullScreenIntent = sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? ((NotificationManager) setupWizardActivity.getSystemService("notification")).canUseFullScreenIntent() : true;
                if (!canUseFullScreenIntent) {
                    Intent intent = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT");
                    if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // The package: URI points the settings screen at this app's own entry.
                        intent.setData(Uri.parse("package:" + setupWizardActivity.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        detailsIntent.setData(Uri.parse("package:" + setupWizardActivity.getPackageName()));
                        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent = detailsIntent;
                    }
                    // Returning here defers the battery step. On API 34 with access missing, the
                    // first click shows the permission prompt and the full-screen access screen;
                    // only a click after access is granted reaches the battery checks.
                    setupWizardActivity.startActivity(intent);
                    return;
                }
                // Already exempt from battery optimisation, so the manufacturer's own auto-start
                // screen is opened instead.
                if (((PowerManager) setupWizardActivity.getSystemService("power")).isIgnoringBatteryOptimizations(setupWizardActivity.getPackageName())) {
                    String manufacturerName = Build.MANUFACTURER;
                    // Locale.ROOT keeps the lower-casing independent of the device language.
                    String manufacturer = manufacturerName.toLowerCase(Locale.ROOT);
                    ArrayList candidates = new ArrayList();
                    // Matching is by substring, so variant brand names also hit. An unrecognised
                    // manufacturer leaves the list empty.
                    if (StringsKt.contains(manufacturer, "xiaomi", false) || StringsKt.contains(manufacturer, "redmi", false) || StringsKt.contains(manufacturer, "blackshark", false)) {
                        // Each entry names an explicit component, so it resolves only when that
                        // exact activity is present on the device.
                        candidates.add(new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")));
                        candidates.add(new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.powercenter.autostart.AutoStartManagementActivity")));
                    } else if (StringsKt.contains(manufacturer, "oppo", false) || StringsKt.contains(manufacturer, "realme", false)) {
                        candidates.add(new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")));
                        candidates.add(new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")));
                        candidates.add(new Intent().setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")));
                    } else if (StringsKt.contains(manufacturer, "vivo", false) || StringsKt.contains(manufacturer, "iqoo", false)) {
                        candidates.add(new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")));
                        candidates.add(new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")));
                        candidates.add(new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")));
                    } else if (StringsKt.contains(manufacturer, "samsung", false)) {
                        candidates.add(new Intent().setComponent(new ComponentName("com.samsung.android.looper", "com.samsung.android.sm.ui.battery.BatteryActivity")));
                        candidates.add(new Intent().setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity")));
                        candidates.add(new Intent().setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.dashboard.SmartManagerDashBoardActivity")));
                    } else if (StringsKt.contains(manufacturer, "huawei", false) || StringsKt.contains(manufacturer, "honor", false)) {
                        candidates.add(new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")));
                        candidates.add(new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")));
                        candidates.add(new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")));
                    } else if (StringsKt.contains(manufacturer, "asus", false)) {
                        candidates.add(new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")));
                        candidates.add(new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity")));
                    }
                    // Opens the first candidate that resolves to an activity; with none, or an
                    // empty list, the app details screen is opened.
                    int size = candidates.size();
                    Intent chosenIntent = null;
                    int index = 0;
                    // Take three candidates where only the third resolves. index runs 0, 1, 2, the
                    // first two queries return empty lists, and the third candidate is launched.
                    // If none resolves, index reaches 3 and the details screen is chosen.
                    while (true) {
                        if (index >= size) {
                            chosenIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            chosenIntent.setData(Uri.parse("package:" + setupWizardActivity.getPackageName()));
                            chosenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                        }
                        Object next = candidates.get(index);
                        index++;
                        // The list is raw, so each entry is cast back to Intent.
                        Intent candidate = (Intent) next;
                        boolean resolves = false;
                        try {
                            // With an explicit component, the query returns that one activity when
                            // it is present and an empty list otherwise. Flags 0 asks for no extra
                            // match options.
                            resolves = !setupWizardActivity.getPackageManager().queryIntentActivities(candidate, 0).isEmpty();
                        } catch (Exception e) {
                            // A lookup error counts as unresolved and moves on to the next
                            // candidate.
                            Log.e("OEMIntentUtils", "Error resolving OEM intent: " + e.getMessage());
                        }
                        // resolves stays false both when the query returned nothing and when it
                        // threw.
                        if (resolves) {
                            // NEW_TASK is added only to the candidate that is actually launched.
                            candidate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            chosenIntent = candidate;
                            break;
                        }
                    }
                    // chosenIntent is never null here: the loop breaks only after assigning either
                    // a resolved candidate or the details fallback.
                    setupWizardActivity.startActivity(chosenIntent);
                    return;
                }
                // Otherwise asks for the battery optimisation exemption; if no activity can handle
                // it, the click does nothing.
                try {
                    // This action opens the system prompt asking to exempt the package named in
                    // the data URI from battery optimisation.
                    Intent exemptionIntent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    exemptionIntent.setData(Uri.parse("package:" + setupWizardActivity.getPackageName()));
                    exemptionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    setupWizardActivity.startActivity(exemptionIntent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
