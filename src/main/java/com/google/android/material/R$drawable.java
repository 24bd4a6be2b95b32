/*
 * Maps drawable resource names to int identifiers, one public static field per name, with no
 * methods and no logic of its own. Every value shares the upper half 0x7f07 and differs only in
 * the lower 16 bits, which rise in step with the alphabetical order of the field names. Code that
 * needs a drawable reads one of these fields and hands the int to an Android resource call such as
 * Resources.getDrawable(int). Nothing here loads or checks a resource. Because the fields are not
 * final, callers read them at run time rather than having the values inlined into their own code.
 */
package com.google.android.material;

/**
 * The class is final and has only static fields, so its members are reached through the class name
 * and no instance is needed. Since no field is final, none is a constant expression. They cannot
 * serve as case labels in a switch, and an assignment to one from anywhere in the program changes
 * what every later reader gets.
 */
public final class R$drawable {
        /**
         * The value 0x7f07002a splits into 0x7f07 and 0x002a, so its low half is 42. No two fields
         * here share a value. Lookups go by the int alone, so a repeated value would make two
         * names resolve to one drawable.
         */
        public static int abc_ab_share_pack_mtrl_alpha = 0x7f07002a;
        public static int abc_action_bar_item_background_material = 0x7f07002b;
        public static int abc_btn_borderless_material = 0x7f07002c;
        public static int abc_btn_check_material = 0x7f07002d;
        /**
         * Names compare character by character, so this one (0x7f07002e) comes before
         * abc_btn_check_to_on_mtrl_000 (0x7f07002f) because 'm' sorts before 't'. The ids follow
         * that same order.
         */
        public static int abc_btn_check_material_anim = 0x7f07002e;
        public static int abc_btn_check_to_on_mtrl_000 = 0x7f07002f;
        public static int abc_btn_check_to_on_mtrl_015 = 0x7f070030;
        public static int abc_btn_colored_material = 0x7f070031;
        public static int abc_btn_default_mtrl_shape = 0x7f070032;
        public static int abc_btn_radio_material = 0x7f070033;
        public static int abc_btn_radio_material_anim = 0x7f070034;
        public static int abc_btn_radio_to_on_mtrl_000 = 0x7f070035;
        public static int abc_btn_radio_to_on_mtrl_015 = 0x7f070036;
        /**
         * Digit suffixes sort as text like any other characters: 00001 precedes 00012 and takes
         * 0x7f070037, one below 0x7f070038.
         */
        public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f070037;
        public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f070038;
        public static int abc_cab_background_internal_bg = 0x7f070039;
        public static int abc_cab_background_top_material = 0x7f07003a;
        public static int abc_cab_background_top_mtrl_alpha = 0x7f07003b;
        public static int abc_control_background_material = 0x7f07003c;
        public static int abc_dialog_material_background = 0x7f07003d;
        public static int abc_edit_text_material = 0x7f07003e;
        public static int abc_ic_ab_back_material = 0x7f07003f;
        public static int abc_ic_arrow_drop_right_black_24dp = 0x7f070040;
        public static int abc_ic_clear_material = 0x7f070041;
        public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f070042;
        public static int abc_ic_go_search_api_material = 0x7f070043;
        public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070044;
        public static int abc_ic_menu_cut_mtrl_alpha = 0x7f070045;
        public static int abc_ic_menu_overflow_material = 0x7f070046;
        public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070047;
        public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f070048;
        public static int abc_ic_menu_share_mtrl_alpha = 0x7f070049;
        public static int abc_ic_search_api_material = 0x7f07004a;
        public static int abc_ic_voice_search_api_material = 0x7f07004b;
        public static int abc_item_background_holo_dark = 0x7f07004c;
        public static int abc_item_background_holo_light = 0x7f07004d;
        public static int abc_list_divider_material = 0x7f07004e;
        public static int abc_list_divider_mtrl_alpha = 0x7f07004f;
        public static int abc_list_focused_holo = 0x7f070050;
        public static int abc_list_longpressed_holo = 0x7f070051;
        public static int abc_list_pressed_holo_dark = 0x7f070052;
        public static int abc_list_pressed_holo_light = 0x7f070053;
        public static int abc_list_selector_background_transition_holo_dark = 0x7f070054;
        public static int abc_list_selector_background_transition_holo_light = 0x7f070055;
        public static int abc_list_selector_disabled_holo_dark = 0x7f070056;
        public static int abc_list_selector_disabled_holo_light = 0x7f070057;
        public static int abc_list_selector_holo_dark = 0x7f070058;
        public static int abc_list_selector_holo_light = 0x7f070059;
        public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f07005a;
        public static int abc_popup_background_mtrl_mult = 0x7f07005b;
        public static int abc_ratingbar_indicator_material = 0x7f07005c;
        public static int abc_ratingbar_material = 0x7f07005d;
        public static int abc_ratingbar_small_material = 0x7f07005e;
        public static int abc_scrubber_control_off_mtrl_alpha = 0x7f07005f;
        public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070060;
        public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070061;
        public static int abc_scrubber_primary_mtrl_alpha = 0x7f070062;
        public static int abc_scrubber_track_mtrl_alpha = 0x7f070063;
        public static int abc_seekbar_thumb_material = 0x7f070064;
        public static int abc_seekbar_tick_mark_material = 0x7f070065;
        public static int abc_seekbar_track_material = 0x7f070066;
        public static int abc_spinner_mtrl_am_alpha = 0x7f070067;
        public static int abc_spinner_textfield_background_material = 0x7f070068;
        public static int abc_star_black_48dp = 0x7f070069;
        public static int abc_star_half_black_48dp = 0x7f07006a;
        public static int abc_switch_thumb_material = 0x7f07006b;
        public static int abc_switch_track_mtrl_alpha = 0x7f07006c;
        public static int abc_tab_indicator_material = 0x7f07006d;
        public static int abc_tab_indicator_mtrl_alpha = 0x7f07006e;
        public static int abc_text_cursor_material = 0x7f07006f;
        public static int abc_text_select_handle_left_mtrl = 0x7f070070;
        public static int abc_text_select_handle_middle_mtrl = 0x7f070071;
        public static int abc_text_select_handle_right_mtrl = 0x7f070072;
        public static int abc_textfield_activated_mtrl_alpha = 0x7f070073;
        public static int abc_textfield_default_mtrl_alpha = 0x7f070074;
        public static int abc_textfield_search_activated_mtrl_alpha = 0x7f070075;
        public static int abc_textfield_search_default_mtrl_alpha = 0x7f070076;
        public static int abc_textfield_search_material = 0x7f070077;
        /**
         * Lines from the first field down to avd_show_password form an unbroken run. It starts at
         * 0x002a (42) and ends at 0x007a (122), one step per name, 81 fields in all.
         */
        public static int abc_vector_test = 0x7f070078;
        public static int avd_hide_password = 0x7f070079;
        public static int avd_show_password = 0x7f07007a;
        /**
         * The low half jumps from 0x007a to 0x008a. The 15 values 0x007b through 0x0089 belong to
         * no field in this class, so an id in that range matches none of these names.
         */
        public static int btn_checkbox_checked_mtrl = 0x7f07008a;
        public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07008b;
        public static int btn_checkbox_unchecked_mtrl = 0x7f07008c;
        public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07008d;
        public static int btn_radio_off_mtrl = 0x7f07008e;
        public static int btn_radio_off_to_on_mtrl_animation = 0x7f07008f;
        public static int btn_radio_on_mtrl = 0x7f070090;
        public static int btn_radio_on_to_off_mtrl_animation = 0x7f070091;
        /**
         * The low half jumps from 0x0091 to 0x00a5. The 19 values 0x0092 through 0x00a4 have no
         * field here.
         */
        public static int design_fab_background = 0x7f0700a5;
        public static int design_ic_visibility = 0x7f0700a6;
        public static int design_ic_visibility_off = 0x7f0700a7;
        public static int design_password_eye = 0x7f0700a8;
        public static int design_snackbar_background = 0x7f0700a9;
        public static int ic_arrow_back_black_24 = 0x7f0700ae;
        public static int ic_call_answer = 0x7f0700af;
        public static int ic_call_answer_low = 0x7f0700b0;
        public static int ic_call_answer_video = 0x7f0700b1;
        public static int ic_call_answer_video_low = 0x7f0700b2;
        /**
         * The low half skips 0x00b3, which falls between ic_call_answer_video_low (0x00b2) and
         * this entry (0x00b4).
         */
        public static int ic_call_decline = 0x7f0700b4;
        public static int ic_call_decline_low = 0x7f0700b5;
        public static int ic_clear_black_24 = 0x7f0700b6;
        public static int ic_clock_black_24dp = 0x7f0700b7;
        /**
         * The six values 0x00b8 through 0x00bd, after ic_clock_black_24dp (0x00b7), have no field
         * here.
         */
        public static int ic_keyboard_black_24dp = 0x7f0700be;
        /**
         * The three values 0x00bf through 0x00c1 are skipped before this entry.
         */
        public static int ic_m3_chip_check = 0x7f0700c2;
        public static int ic_m3_chip_checked_circle = 0x7f0700c3;
        public static int ic_m3_chip_close = 0x7f0700c4;
        /**
         * The three values 0x00c5 through 0x00c7 are skipped after ic_m3_chip_close (0x00c4).
         */
        public static int ic_mtrl_checked_circle = 0x7f0700c8;
        public static int ic_mtrl_chip_checked_black = 0x7f0700c9;
        public static int ic_mtrl_chip_checked_circle = 0x7f0700ca;
        public static int ic_mtrl_chip_close_circle = 0x7f0700cb;
        /**
         * The 17 values 0x00cc through 0x00dc are skipped after ic_mtrl_chip_close_circle
         * (0x00cb).
         */
        public static int ic_search_black_24 = 0x7f0700dd;
        /**
         * The eight values 0x00de through 0x00e5 are skipped between ic_search_black_24 and this
         * entry.
         */
        public static int indeterminate_static = 0x7f0700e6;
        /**
         * 0x00e7 and 0x00e8 are skipped. From here an unbroken run of 72 fields climbs by one per
         * name up to notify_panel_notification_icon_bg at 0x0130.
         */
        public static int m3_avd_hide_password = 0x7f0700e9;
        public static int m3_avd_show_password = 0x7f0700ea;
        public static int m3_bottom_sheet_drag_handle = 0x7f0700eb;
        public static int m3_password_eye = 0x7f0700ec;
        public static int m3_popupmenu_background_overlay = 0x7f0700ed;
        public static int m3_radiobutton_ripple = 0x7f0700ee;
        public static int m3_selection_control_ripple = 0x7f0700ef;
        public static int m3_tabs_background = 0x7f0700f0;
        public static int m3_tabs_line_indicator = 0x7f0700f1;
        public static int m3_tabs_rounded_line_indicator = 0x7f0700f2;
        public static int m3_tabs_transparent_background = 0x7f0700f3;
        public static int material_cursor_drawable = 0x7f0700f4;
        public static int material_ic_calendar_black_24dp = 0x7f0700f5;
        public static int material_ic_clear_black_24dp = 0x7f0700f6;
        public static int material_ic_edit_black_24dp = 0x7f0700f7;
        public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f0700f8;
        public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f0700f9;
        public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0700fa;
        public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f0700fb;
        public static int material_ic_menu_arrow_down_black_24dp = 0x7f0700fc;
        public static int material_ic_menu_arrow_up_black_24dp = 0x7f0700fd;
        public static int mtrl_bottomsheet_drag_handle = 0x7f0700fe;
        /**
         * A name that is a prefix of another sorts first. So this entry takes 0x00ff and
         * mtrl_checkbox_button_checked_unchecked takes 0x0100. The low half carries into its next
         * byte here with no gap.
         */
        public static int mtrl_checkbox_button = 0x7f0700ff;
        public static int mtrl_checkbox_button_checked_unchecked = 0x7f070100;
        public static int mtrl_checkbox_button_icon = 0x7f070101;
        public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f070102;
        public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f070103;
        public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f070104;
        public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f070105;
        public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f070106;
        public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f070107;
        public static int mtrl_checkbox_button_unchecked_checked = 0x7f070108;
        public static int mtrl_dialog_background = 0x7f070109;
        public static int mtrl_dropdown_arrow = 0x7f07010a;
        public static int mtrl_ic_arrow_drop_down = 0x7f07010b;
        public static int mtrl_ic_arrow_drop_up = 0x7f07010c;
        public static int mtrl_ic_cancel = 0x7f07010d;
        public static int mtrl_ic_check_mark = 0x7f07010e;
        public static int mtrl_ic_checkbox_checked = 0x7f07010f;
        public static int mtrl_ic_checkbox_unchecked = 0x7f070110;
        public static int mtrl_ic_error = 0x7f070111;
        public static int mtrl_ic_indeterminate = 0x7f070112;
        public static int mtrl_navigation_bar_item_background = 0x7f070113;
        public static int mtrl_popupmenu_background = 0x7f070114;
        public static int mtrl_popupmenu_background_overlay = 0x7f070115;
        /**
         * Ten mtrl_switch_thumb entries run from 0x0116 to 0x011f. Sorting puts _checked before
         * _checked_pressed and _checked_unchecked, since a shorter prefix comes ahead of its
         * extensions.
         */
        public static int mtrl_switch_thumb = 0x7f070116;
        public static int mtrl_switch_thumb_checked = 0x7f070117;
        public static int mtrl_switch_thumb_checked_pressed = 0x7f070118;
        public static int mtrl_switch_thumb_checked_unchecked = 0x7f070119;
        public static int mtrl_switch_thumb_pressed = 0x7f07011a;
        public static int mtrl_switch_thumb_pressed_checked = 0x7f07011b;
        public static int mtrl_switch_thumb_pressed_unchecked = 0x7f07011c;
        public static int mtrl_switch_thumb_unchecked = 0x7f07011d;
        public static int mtrl_switch_thumb_unchecked_checked = 0x7f07011e;
        public static int mtrl_switch_thumb_unchecked_pressed = 0x7f07011f;
        public static int mtrl_switch_track = 0x7f070120;
        public static int mtrl_switch_track_decoration = 0x7f070121;
        public static int mtrl_tabs_default_indicator = 0x7f070122;
        /**
         * This entry continues the run without a break: 0x0123 follows mtrl_tabs_default_indicator
         * at 0x0122.
         */
        public static int navigation_empty_icon = 0x7f070123;
        public static int notification_action_background = 0x7f070124;
        public static int notification_bg = 0x7f070125;
        public static int notification_bg_low = 0x7f070126;
        public static int notification_bg_low_normal = 0x7f070127;
        public static int notification_bg_low_pressed = 0x7f070128;
        public static int notification_bg_normal = 0x7f070129;
        public static int notification_bg_normal_pressed = 0x7f07012a;
        public static int notification_icon_background = 0x7f07012b;
        public static int notification_oversize_large_icon_bg = 0x7f07012c;
        public static int notification_template_icon_bg = 0x7f07012d;
        public static int notification_template_icon_low_bg = 0x7f07012e;
        public static int notification_tile_bg = 0x7f07012f;
        public static int notify_panel_notification_icon_bg = 0x7f070130;
        /**
         * The 13 values 0x0131 through 0x013d are skipped after notify_panel_notification_icon_bg
         * (0x0130).
         */
        public static int test_level_drawable = 0x7f07013e;
        public static int tooltip_frame_dark = 0x7f07013f;
        /**
         * This is the highest id in the class, 0x7f070140, with a low half of 320. Its top byte
         * 0x7f is below 0x80, so this and every other value here is a positive int and none equals
         * 0, the value Android's resource calls treat as no resource.
         */
        public static int tooltip_frame_light = 0x7f070140;
    }
