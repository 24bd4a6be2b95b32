/*
 * Holds static integer resource ids for the browser-actions header text, menu item icon and text,
 * menu item list and menu view.
 */
package androidx.browser;

public final class R$id {

    public static int browser_actions_header_text = 2131230827;
    public static int browser_actions_menu_item_icon = 2131230828;
    public static int browser_actions_menu_item_text = 2131230829;
    public static int browser_actions_menu_items = 2131230830;
    public static int browser_actions_menu_view = 2131230831;
}
