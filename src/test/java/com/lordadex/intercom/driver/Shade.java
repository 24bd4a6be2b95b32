/*
 * Reads the notifications the app has posted through Robolectric's shadow of NotificationManager,
 * and sends their intents as a tap would. describe and tap both walk the shadow's notification
 * list. Both use buttons, which merges a notification's action buttons with the answer and decline
 * intents a call-style notification keeps in its extras. After a tap, AppHost.settle lets the app
 * handle the sent intent.
 */
package com.lordadex.intercom.driver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The notification shade: the notifications the app shows, and a finger on one of them or on one
 * of its buttons (a call-style notification's answer and decline buttons included).
 */
public final class Shade {
    private Shade() {
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Each notification: its title and text, then its buttons in brackets. */
    public static String describe() {
        StringBuilder out = new StringBuilder();
        for (Notification notification : shadowOf(manager()).getAllNotifications()) {
            Bundle extras = notification.extras;
            out.append("  ").append(extras.getCharSequence(Notification.EXTRA_TITLE)).append(" - ")
                    .append(extras.getCharSequence(Notification.EXTRA_TEXT));
            for (String label : buttons(notification).keySet()) {
                out.append(" [").append(label).append(']');
            }
            out.append('\n');
        }
        // With no notifications, a placeholder line is returned instead of an empty string.
        return out.length() == 0 ? "  (no notifications)\n" : out.toString();
    }

    /** Taps the button with this label on the newest notification that has one, or with no label the notification itself. */
    public static void tap(AppHost host, String label) {
        PendingIntent target = null;
        // Each match replaces the one before, so the last matching notification in the shadow's
        // list order wins. With a label, notifications lacking that button are passed over.
        for (Notification notification : shadowOf(manager()).getAllNotifications()) {
            PendingIntent found = label.isEmpty() ? notification.contentIntent : buttons(notification).get(label);
            target = found != null ? found : target;
        }
        if (target == null) {
            throw new IllegalArgumentException("No notification " + (label.isEmpty() ? "" : "button '" + label + "' ") + "to tap");
        }
        try {
            target.send();
        } catch (PendingIntent.CanceledException e) {
            // Wrapped unchecked so Session's RuntimeException handler prints it like any other
            // failed command.
            throw new IllegalStateException(e);
        }
        // Lets the app process the sent intent before Session reports the screen.
        host.settle();
    }

    private static Map<String, PendingIntent> buttons(Notification notification) {
        Map<String, PendingIntent> buttons = new LinkedHashMap<>();
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) {
                // Keyed by title in a LinkedHashMap, so a later action with the same title
                // replaces an earlier one. The Decline and Answer entries, put afterwards,
                // override actions with those titles and come last in the listing.
                buttons.put(action.title.toString(), action.actionIntent);
            }
        }
        PendingIntent decline = notification.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent.class);
        PendingIntent answer = notification.extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, PendingIntent.class);
        if (decline != null) {
            buttons.put("Decline", decline);
        }
        if (answer != null) {
            buttons.put("Answer", answer);
        }
        return buttons;
    }
}
