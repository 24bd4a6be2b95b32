/*
 * Maps colour names to integer resource ids through public static int fields, with no methods or
 * logic. Callers read a field by name and pass its value wherever a colour resource id is
 * expected. None of these fields is read by the three activities shown here.
 */
package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$color {
    /**
     * Several stems come as a family, such as this base entry with _dark, _subtle and _glass
     * variants. Each variant is its own id, so changing shade means switching field, not adjusting
     * a value.
     */
    public static int apple_blue = 2131034141;
    public static int apple_blue_dark = 2131034142;
    public static int apple_blue_glass = 2131034143;
    public static int apple_blue_subtle = 2131034144;
    public static int apple_green = 2131034145;
    public static int apple_green_dark = 2131034146;
    public static int apple_green_subtle = 2131034147;
    public static int apple_indigo = 2131034148;
    public static int apple_indigo_subtle = 2131034149;
    public static int apple_mint = 2131034150;
    public static int apple_orange = 2131034151;
    public static int apple_orange_subtle = 2131034152;
    public static int apple_purple = 2131034153;
    public static int apple_purple_subtle = 2131034154;
    public static int apple_red = 2131034155;
    public static int apple_red_dark = 2131034156;
    public static int apple_red_subtle = 2131034157;
    public static int apple_teal = 2131034158;
    public static int bg_canvas = 2131034163;
    public static int bg_card_stroke = 2131034164;
    public static int bg_search_field = 2131034165;
    public static int bg_surface = 2131034166;
    public static int bg_surface_subtle = 2131034167;
    public static int black = 2131034168;
    /**
     * The call_ entries are a separate set from the bg_ surfaces above. Values are not contiguous
     * across the list: call_surface_dark is 2131034187, three above call_glass_border at
     * 2131034184.
     */
    public static int call_bg_dark = 2131034181;
    public static int call_control_dark = 2131034182;
    public static int call_control_pressed = 2131034183;
    public static int call_glass_border = 2131034184;
    public static int call_surface_dark = 2131034187;
    /**
     * ic_launcher_background also names an entry in R$drawable, where it is 2131165376 rather than
     * 2131034251, so the class decides which resource is meant.
     */
    public static int ic_launcher_background = 2131034251;
    public static int nav_item_color = 2131034906;
    public static int primary_blue = 2131034909;
    public static int primary_blue_dark = 2131034910;
    public static int primary_blue_subtle = 2131034911;
    public static int status_danger = 2131034926;
    public static int status_danger_subtle = 2131034927;
    public static int status_emerald = 2131034928;
    public static int status_emerald_subtle = 2131034929;
    public static int status_warning = 2131034930;
    public static int status_warning_subtle = 2131034931;
    public static int text_dark_secondary = 2131034938;
    public static int text_muted = 2131034939;
    public static int text_primary = 2131034940;
    public static int text_secondary = 2131034941;
    public static int white = 2131034957;
}
