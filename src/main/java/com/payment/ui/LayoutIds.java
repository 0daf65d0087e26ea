/*
 * Maps names to fixed int IDs, with no methods or state beyond these constants. Most fields are
 * constant variables written inline. creditcard, pincode, pincode_enter and pincode_setup are
 * blank finals filled by the static block, so only those four are read at run time, and reading
 * one first triggers initialization of this class.
 */
package com.payment.ui;

/**
 * Names run in case-sensitive alphabetical order, and the values rise in the same order with gaps.
 * For example, abc_simple_dropdown_hint is 2130903076 and base, next, is 2130903091. A new entry's
 * value can be checked against its neighbours.
 */
public final class LayoutIds {
    /**
     * The abc_ entries hold 25 consecutive values, 2130903052 through 2130903076.
     */
    public static final int abc_action_bar_title_item = 2130903052;
    public static final int abc_action_bar_up_container = 2130903053;
    public static final int abc_action_bar_view_list_nav_layout = 2130903054;
    public static final int abc_action_menu_item_layout = 2130903055;
    public static final int abc_action_menu_layout = 2130903056;
    public static final int abc_action_mode_bar = 2130903057;
    public static final int abc_action_mode_close_item_material = 2130903058;
    public static final int abc_activity_chooser_view = 2130903059;
    public static final int abc_activity_chooser_view_list_item = 2130903060;
    public static final int abc_alert_dialog_material = 2130903061;
    public static final int abc_dialog_title_material = 2130903062;
    public static final int abc_expanded_menu_layout = 2130903063;
    public static final int abc_list_menu_item_checkbox = 2130903064;
    public static final int abc_list_menu_item_icon = 2130903065;
    public static final int abc_list_menu_item_layout = 2130903066;
    public static final int abc_list_menu_item_radio = 2130903067;
    public static final int abc_popup_menu_item_layout = 2130903068;
    public static final int abc_screen_content_include = 2130903069;
    public static final int abc_screen_simple = 2130903070;
    public static final int abc_screen_simple_overlay_action_mode = 2130903071;
    public static final int abc_screen_toolbar = 2130903072;
    public static final int abc_search_dropdown_item_icons_2line = 2130903073;
    public static final int abc_search_view = 2130903074;
    public static final int abc_select_dialog_material = 2130903075;
    public static final int abc_simple_dropdown_hint = 2130903076;
    public static final int base = 2130903091;
    /**
     * Declared without a value, so it is not a compile-time constant: javac does not copy it into
     * other classes, and it cannot serve as a switch case label.
     */
    public static final int creditcard;
    public static final int mr_media_route_chooser_dialog = 2130903119;
    public static final int mr_media_route_controller_material_dialog_b = 2130903120;
    public static final int mr_media_route_list_item = 2130903121;
    /**
     * The notification_ entries run consecutively from 2130903122 to 2130903129.
     */
    public static final int notification_media_action = 2130903122;
    public static final int notification_media_cancel_action = 2130903123;
    public static final int notification_template_big_media = 2130903124;
    public static final int notification_template_big_media_narrow = 2130903125;
    public static final int notification_template_lines = 2130903126;
    public static final int notification_template_media = 2130903127;
    public static final int notification_template_part_chronometer = 2130903128;
    public static final int notification_template_part_time = 2130903129;
    public static final int oldcreditcard = 2130903130;
    /**
     * pincode, pincode_enter and pincode_setup take the consecutive values 2130903136 to
     * 2130903138 in the static block.
     */
    public static final int pincode;
    public static final int pincode_enter;
    public static final int pincode_setup;
    public static final int select_dialog_item_material = 2130903143;
    public static final int select_dialog_multichoice_material = 2130903144;
    public static final int select_dialog_singlechoice_material = 2130903145;
    public static final int support_simple_spinner_dropdown_item = 2130903147;

    static {
        creditcard = 2130903093;
        pincode = 2130903136;
        pincode_enter = 2130903137;
        pincode_setup = 2130903138;
    }
}
