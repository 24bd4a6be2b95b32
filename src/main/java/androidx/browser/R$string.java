/*
 * Holds static string resource ids for a copy toast and for the copy, open and share fallback menu
 * items.
 */
package androidx.browser;

public final class R$string {

    public static int copy_toast_msg = 2131820612;
    public static int fallback_menu_item_copy_link = 2131820619;
    public static int fallback_menu_item_open_in_browser = 2131820620;
    public static int fallback_menu_item_share_link = 2131820621;
}
