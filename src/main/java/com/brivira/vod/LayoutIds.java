/*
 * Holds one int constant per name, 109 in all. The values run in declaration order from 0x7f030000
 * to 0x7f03006c, each one above the previous, with no gaps or repeats. Names are sorted
 * alphabetically except the melrerel_ block, which sits between anesample and base. Because the
 * values are consecutive, adding or removing a name anywhere changes every value after it. Code
 * that compares or stores these numbers must therefore be rebuilt together with this class.
 */
package com.brivira.vod;

/**
 * Every field is a static final int with a constant initializer, so javac copies the values into
 * each class that reads them. A class compiled against old values keeps those values until it is
 * recompiled.
 */
public final class LayoutIds {
	/**
	 * The first value; the low part of each later value is its zero-based position in the list.
	 */
	public static final int a_admin = 0x7f030000;
	public static final int a_admin_cache = 0x7f030001;
	public static final int a_admin_drm = 0x7f030002;
	public static final int a_b_subscribe = 0x7f030003;
	public static final int a_b_unsubscribe = 0x7f030004;
	public static final int a_connectdevices = 0x7f030005;
	public static final int a_input = 0x7f030006;
	public static final int a_service = 0x7f030007;
	public static final int a_subscribed = 0x7f030008;
	public static final int a_unsubscribed = 0x7f030009;
	public static final int a_usermessages = 0x7f03000a;
	/**
	 * Position 11 (0x0b) ends the a_ group; the next value, 0x7f03000c, continues the same count.
	 */
	public static final int a_viewsettings = 0x7f03000b;
	/**
	 * Prefixed entries such as abc_, melrerel_ and mr_ sit in the same single sequence as the rest
	 * and are renumbered with them.
	 */
	public static final int abc_action_bar_title_item = 0x7f03000c;
	public static final int abc_action_bar_up_container = 0x7f03000d;
	public static final int abc_action_bar_view_list_nav_layout = 0x7f03000e;
	public static final int abc_action_menu_item_layout = 0x7f03000f;
	public static final int abc_action_menu_layout = 0x7f030010;
	public static final int abc_action_mode_bar = 0x7f030011;
	public static final int abc_action_mode_close_item_material = 0x7f030012;
	public static final int abc_activity_chooser_view = 0x7f030013;
	public static final int abc_activity_chooser_view_list_item = 0x7f030014;
	public static final int abc_alert_dialog_material = 0x7f030015;
	public static final int abc_dialog_title_material = 0x7f030016;
	public static final int abc_expanded_menu_layout = 0x7f030017;
	public static final int abc_list_menu_item_checkbox = 0x7f030018;
	public static final int abc_list_menu_item_icon = 0x7f030019;
	public static final int abc_list_menu_item_layout = 0x7f03001a;
	public static final int abc_list_menu_item_radio = 0x7f03001b;
	public static final int abc_popup_menu_item_layout = 0x7f03001c;
	public static final int abc_screen_content_include = 0x7f03001d;
	public static final int abc_screen_simple = 0x7f03001e;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f03001f;
	public static final int abc_screen_toolbar = 0x7f030020;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f030021;
	public static final int abc_search_view = 0x7f030022;
	public static final int abc_select_dialog_material = 0x7f030023;
	public static final int abc_simple_dropdown_hint = 0x7f030024;
	/**
	 * anesample is 0x7f030025, directly after the last abc_ entry at 0x7f030024. It breaks no
	 * order, as it sorts after abc_.
	 */
	public static final int anesample = 0x7f030025;
	/**
	 * These thirteen values, 0x7f030026 through 0x7f030032, come before base even though "m" sorts
	 * after "b". Moving the block into alphabetical position would change the value of every entry
	 * from base through mr_.
	 */
	public static final int melrerel_default_custom_push = 0x7f030026;
	public static final int melrerel_default_custom_push_white = 0x7f030027;
	public static final int melrerel_default_custom_view = 0x7f030028;
	public static final int melrerel_default_feedback_layout = 0x7f030029;
	public static final int melrerel_default_inbox_layout = 0x7f03002a;
	public static final int melrerel_default_inbox_list_item_view = 0x7f03002b;
	public static final int melrerel_default_inbox_message = 0x7f03002c;
	public static final int melrerel_default_landing_page = 0x7f03002d;
	public static final int melrerel_default_moreapps_layout = 0x7f03002e;
	public static final int melrerel_default_ptr_header = 0x7f03002f;
	public static final int melrerel_default_pull_to_refresh_header = 0x7f030030;
	public static final int melrerel_default_tag_item = 0x7f030031;
	public static final int melrerel_default_tags_layout = 0x7f030032;
	/**
	 * Alphabetical order resumes here at 0x7f030033, one above the last melrerel_ value.
	 */
	public static final int base = 0x7f030033;
	public static final int cast = 0x7f030034;
	public static final int creditcard = 0x7f030035;
	public static final int delete_button = 0x7f030036;
	public static final int i_category = 0x7f030037;
	public static final int i_episode = 0x7f030038;
	public static final int i_morevods = 0x7f030039;
	public static final int i_season = 0x7f03003a;
	public static final int i_subcategory = 0x7f03003b;
	public static final int i_vod = 0x7f03003c;
	public static final int kidsmode_pincode = 0x7f03003d;
	public static final int l_home = 0x7f03003e;
	public static final int l_player = 0x7f03003f;
	public static final int l_series = 0x7f030040;
	public static final int l_vod = 0x7f030041;
	public static final int l_vod_rate = 0x7f030042;
	public static final int m_a_b_back_include = 0x7f030043;
	public static final int m_a_header = 0x7f030044;
	public static final int m_a_include = 0x7f030045;
	public static final int m_l_header = 0x7f030046;
	public static final int m_l_vod_details = 0x7f030047;
	public static final int m_p_home_header = 0x7f030048;
	public static final int m_player = 0x7f030049;
	public static final int m_player_info = 0x7f03004a;
	public static final int m_tickers = 0x7f03004b;
	public static final int m_tickers_small = 0x7f03004c;
	/**
	 * main is 0x7f03004d and sorts after the m_ names because '_' comes before 'a' in character
	 * order.
	 */
	public static final int main = 0x7f03004d;
	public static final int mmit = 0x7f03004e;
	public static final int mr_media_route_chooser_dialog = 0x7f03004f;
	public static final int mr_media_route_controller_material_dialog_b = 0x7f030050;
	public static final int mr_media_route_list_item = 0x7f030051;
	public static final int notification_media_action = 0x7f030052;
	public static final int notification_media_cancel_action = 0x7f030053;
	public static final int notification_template_big_media = 0x7f030054;
	public static final int notification_template_big_media_narrow = 0x7f030055;
	public static final int notification_template_lines = 0x7f030056;
	public static final int notification_template_media = 0x7f030057;
	public static final int notification_template_part_chronometer = 0x7f030058;
	public static final int notification_template_part_time = 0x7f030059;
	public static final int oldcreditcard = 0x7f03005a;
	public static final int p_home = 0x7f03005b;
	public static final int p_player = 0x7f03005c;
	public static final int p_series = 0x7f03005d;
	public static final int p_vod = 0x7f03005e;
	public static final int p_vod_rate = 0x7f03005f;
	public static final int pincode = 0x7f030060;
	public static final int pincode_enter = 0x7f030061;
	public static final int pincode_setup = 0x7f030062;
	public static final int popup = 0x7f030063;
	public static final int r_appstore_rate = 0x7f030064;
	public static final int r_facebook_like = 0x7f030065;
	public static final int sales = 0x7f030066;
	public static final int select_dialog_item_material = 0x7f030067;
	public static final int select_dialog_multichoice_material = 0x7f030068;
	public static final int select_dialog_singlechoice_material = 0x7f030069;
	public static final int splash = 0x7f03006a;
	public static final int support_simple_spinner_dropdown_item = 0x7f03006b;
	/**
	 * The last value: 0x6c is 108, so there are 109 entries. Inserting one name anywhere before it
	 * would move tv_newsfeed to 0x7f03006d.
	 */
	public static final int tv_newsfeed = 0x7f03006c;
}
