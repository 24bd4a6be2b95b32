/*
 * Maps drawable names to integer resource ids as public static int fields, without methods or
 * state. Code selects an image or background by reading a field and passing its value to an API
 * that accepts a drawable id. Names are grouped by bg_, ic_ and sel_ prefixes, and values increase
 * down the list.
 */
package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$drawable {
    public static int bg_apple_search_bar = 2131165307;
    public static int bg_bottom_sheet = 2131165308;
    public static int bg_call_action_circle = 2131165309;
    public static int bg_card_modern = 2131165310;
    /**
     * The bg_circle_ entries come in colour variants, two of which have a _light counterpart, and
     * each is a distinct id.
     */
    public static int bg_circle_amber = 2131165311;
    public static int bg_circle_blue = 2131165312;
    public static int bg_circle_blue_light = 2131165313;
    public static int bg_circle_green = 2131165314;
    public static int bg_circle_green_light = 2131165315;
    public static int bg_circle_red = 2131165316;
    public static int bg_gradient_header = 2131165317;
    public static int bg_input_field = 2131165318;
    public static int bg_keypad_button = 2131165319;
    public static int bg_pill_badge = 2131165320;
    public static int bg_status_live_pill = 2131165321;
    public static int ic_add_user = 2131165356;
    public static int ic_call_audio = 2131165363;
    public static int ic_contacts = 2131165368;
    public static int ic_dashboard = 2131165369;
    public static int ic_dialpad = 2131165370;
    public static int ic_gate_key = 2131165371;
    public static int ic_google = 2131165372;
    public static int ic_history = 2131165373;
    /**
     * ic_launcher and ic_launcher_foreground are also declared in R$mipmap with different values,
     * so the same name resolves to a different resource depending on the class used.
     */
    public static int ic_launcher = 2131165375;
    public static int ic_launcher_background = 2131165376;
    public static int ic_launcher_foreground = 2131165377;
    public static int ic_messages = 2131165381;
    public static int ic_mic_active = 2131165382;
    public static int ic_mic_inactive = 2131165383;
    /**
     * Each navigation name has three icon variants here plus a sel_nav_ entry further down. They
     * are independent ids, and nothing in this class links a sel_ entry to its icons.
     */
    public static int ic_nav_contacts_active = 2131165388;
    public static int ic_nav_contacts_apple = 2131165389;
    public static int ic_nav_contacts_inactive = 2131165390;
    public static int ic_nav_dashboard_active = 2131165391;
    public static int ic_nav_dashboard_apple = 2131165392;
    public static int ic_nav_dashboard_inactive = 2131165393;
    public static int ic_nav_history_active = 2131165394;
    public static int ic_nav_history_apple = 2131165395;
    public static int ic_nav_history_inactive = 2131165396;
    public static int ic_nav_messages_active = 2131165397;
    public static int ic_nav_messages_apple = 2131165398;
    public static int ic_nav_messages_inactive = 2131165399;
    public static int ic_qr_code = 2131165403;
    public static int ic_qr_scan = 2131165404;
    public static int ic_share_link = 2131165406;
    public static int ic_speaker_active = 2131165407;
    public static int ic_speaker_inactive = 2131165408;
    /**
     * The tick icons are sent 2131165412, delivered 2131165409 and read 2131165411, so their
     * values follow name order, not message progress. Compare states by field, never by numeric
     * order.
     */
    public static int ic_tick_delivered = 2131165409;
    public static int ic_tick_read = 2131165411;
    public static int ic_tick_sent = 2131165412;
    public static int ic_video_cam = 2131165413;
    public static int logo = 2131165415;
    public static int logo_full = 2131165416;
    public static int sel_nav_contacts = 2131165498;
    public static int sel_nav_dashboard = 2131165499;
    public static int sel_nav_history = 2131165500;
    public static int sel_nav_messages = 2131165501;
}
