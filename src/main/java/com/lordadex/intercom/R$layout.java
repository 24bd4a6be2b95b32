/*
 * Maps layout names to integer ids as public static int fields, and activities pass a field to
 * setContentView to inflate a screen. The activity_, dialog_, fragment_ and item_ prefixes group
 * the entries, and values increase down the list.
 */
package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$layout {
    public static int activity_auth = 2131427356;
    public static int activity_call = 2131427357;
    public static int activity_chat = 2131427358;
    public static int activity_incoming_call = 2131427359;
    public static int activity_main = 2131427360;
    public static int activity_qr_scanner = 2131427361;
    /**
     * SplashActivity's layout must contain main and ivLogo, because the splash code looks up both
     * after inflating it.
     */
    public static int activity_splash = 2131427362;
    /**
     * Inflated by both WelcomeActivity and SetupWizardActivity, so adding or removing views here
     * affects both screens, including the btnGoToLogin button each one looks up.
     */
    public static int activity_welcome = 2131427363;
    public static int dialog_add_contact = 2131427382;
    public static int dialog_dialpad = 2131427383;
    public static int dialog_direct_call = 2131427384;
    public static int dialog_group_call_select = 2131427385;
    public static int dialog_my_qr = 2131427386;
    public static int dialog_select_purpose = 2131427387;
    public static int dialog_send_message = 2131427388;
    public static int fragment_contacts = 2131427389;
    public static int fragment_dashboard = 2131427390;
    public static int fragment_history = 2131427391;
    public static int fragment_messages = 2131427392;
    public static int item_call_thumbnail = 2131427395;
    public static int item_chat_bubble_received = 2131427396;
    public static int item_chat_bubble_sent = 2131427397;
    public static int item_contact = 2131427398;
    public static int item_group_audio_participant = 2131427399;
    public static int item_group_contact_select = 2131427400;
    public static int item_history = 2131427401;
    public static int item_message = 2131427402;
}
