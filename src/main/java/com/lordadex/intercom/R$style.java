/*
 * Style and theme ids as static fields; the shown activities reference none of them directly.
 */
package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$style {
    public static int App_ActiveIndicator_Clean = 2131886091;
    public static int App_BottomNav_Active = 2131886092;
    public static int App_BottomNav_Inactive = 2131886093;
    /**
     * Base_Theme_Cally360Scanner and Theme_Cally360Scanner are two ids with different values, so
     * referencing one does not select the other.
     */
    public static int Base_Theme_Cally360Scanner = 2131886172;
    public static int ModernBottomNav = 2131886395;
    public static int ModernButton = 2131886396;
    public static int ModernCard = 2131886397;
    public static int ModernTextInputLayout = 2131886398;
    public static int ShapeAppearance_ModernButton = 2131886473;
    public static int ShapeAppearance_ModernCard = 2131886474;
    public static int Theme_Cally360Scanner = 2131886636;
}
