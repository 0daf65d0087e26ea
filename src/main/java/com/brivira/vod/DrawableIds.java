/*
 * Holds int constants that give names to drawable resource ids; there are no methods and no state,
 * and all the work happens at compile time. Each field is public static final with a literal
 * initializer, so it is a constant expression. The Java compiler copies it into every class that
 * reads it, and the names can serve as switch case labels. A changed value here has no effect on a
 * class that uses it until that class is compiled again. Most lines are listed in ascending value
 * order, each one higher than the line before.
 */
package com.brivira.vod;

// Drawable resource ids.
public final class DrawableIds {
	/**
	 * The twelve a_ constants hold 2130837504 through 2130837515, the lowest values in the class.
	 * Several share one base name and differ only by a _d, _f or _p suffix, and each variant takes
	 * the next value in turn. No two constants in the class share a value; a new constant that
	 * reused one would make any switch listing both names fail to compile.
	 */
	public static final int a_kidsmode_bg = 2130837504;
	public static final int a_line_bg = 2130837505;
	public static final int a_line_bg_d = 2130837506;
	public static final int a_line_bg_f = 2130837507;
	public static final int a_subscribe_bg = 2130837508;
	public static final int a_subscribe_bg_d = 2130837509;
	public static final int a_subscribe_bg_f = 2130837510;
	public static final int a_subscribe_bg_p = 2130837511;
	public static final int a_unsubscribe_terminate_bg = 2130837512;
	public static final int a_unsubscribe_terminate_bg_d = 2130837513;
	public static final int a_unsubscribe_terminate_bg_f = 2130837514;
	public static final int a_unsubscribe_terminate_bg_p = 2130837515;
	/**
	 * The abc_ run is the longest block: 59 constants at consecutive values from 2130837516 to
	 * 2130837574. Names such as abc_btn_check_to_on_mtrl_000 and _015 differ only in a numeric
	 * tail, and those digits are part of the identifier, not numbers used by any code in this
	 * class.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2130837516;
	public static final int abc_btn_borderless_material = 2130837517;
	public static final int abc_btn_check_material = 2130837518;
	public static final int abc_btn_check_to_on_mtrl_000 = 2130837519;
	public static final int abc_btn_check_to_on_mtrl_015 = 2130837520;
	public static final int abc_btn_default_mtrl_shape = 2130837521;
	public static final int abc_btn_radio_material = 2130837522;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2130837523;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2130837524;
	public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837525;
	public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837526;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837527;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837528;
	public static final int abc_cab_background_internal_bg = 2130837529;
	public static final int abc_cab_background_top_material = 2130837530;
	public static final int abc_cab_background_top_mtrl_alpha = 2130837531;
	public static final int abc_dialog_material_background_dark = 2130837532;
	public static final int abc_dialog_material_background_light = 2130837533;
	public static final int abc_edit_text_material = 2130837534;
	public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837535;
	public static final int abc_ic_clear_mtrl_alpha = 2130837536;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837537;
	public static final int abc_ic_go_search_api_mtrl_alpha = 2130837538;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837539;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2130837540;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837541;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837542;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837543;
	public static final int abc_ic_menu_share_mtrl_alpha = 2130837544;
	public static final int abc_ic_search_api_mtrl_alpha = 2130837545;
	public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837546;
	public static final int abc_item_background_holo_dark = 2130837547;
	public static final int abc_item_background_holo_light = 2130837548;
	public static final int abc_list_divider_mtrl_alpha = 2130837549;
	public static final int abc_list_focused_holo = 2130837550;
	public static final int abc_list_longpressed_holo = 2130837551;
	public static final int abc_list_pressed_holo_dark = 2130837552;
	public static final int abc_list_pressed_holo_light = 2130837553;
	public static final int abc_list_selector_background_transition_holo_dark = 2130837554;
	public static final int abc_list_selector_background_transition_holo_light = 2130837555;
	public static final int abc_list_selector_disabled_holo_dark = 2130837556;
	public static final int abc_list_selector_disabled_holo_light = 2130837557;
	public static final int abc_list_selector_holo_dark = 2130837558;
	public static final int abc_list_selector_holo_light = 2130837559;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837560;
	public static final int abc_popup_background_mtrl_mult = 2130837561;
	public static final int abc_ratingbar_full_material = 2130837562;
	public static final int abc_spinner_mtrl_am_alpha = 2130837563;
	public static final int abc_spinner_textfield_background_material = 2130837564;
	public static final int abc_switch_thumb_material = 2130837565;
	public static final int abc_switch_track_mtrl_alpha = 2130837566;
	public static final int abc_tab_indicator_material = 2130837567;
	public static final int abc_tab_indicator_mtrl_alpha = 2130837568;
	public static final int abc_text_cursor_mtrl_alpha = 2130837569;
	public static final int abc_textfield_activated_mtrl_alpha = 2130837570;
	public static final int abc_textfield_default_mtrl_alpha = 2130837571;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2130837572;
	public static final int abc_textfield_search_default_mtrl_alpha = 2130837573;
	public static final int abc_textfield_search_material = 2130837574;
	/**
	 * The two melrerel constants, 2130837575 and 2130837576, sit between abc_ and btn_ although
	 * their names would sort after both; the listing follows value order, not name order, so
	 * search for a name rather than rely on alphabetical placement.
	 */
	public static final int melrerel_custom_icon = 2130837575;
	public static final int melrerel_default_icon = 2130837576;
	/**
	 * The nine btn_ constants, 2130837577 to 2130837585, combine each of the words bottom, mid and
	 * upper with each of center, left and right, and every pair appears exactly once.
	 */
	public static final int btn_bottom_center = 2130837577;
	public static final int btn_bottom_left = 2130837578;
	public static final int btn_bottom_right = 2130837579;
	public static final int btn_mid_center = 2130837580;
	public static final int btn_mid_left = 2130837581;
	public static final int btn_mid_right = 2130837582;
	public static final int btn_upper_center = 2130837583;
	public static final int btn_upper_left = 2130837584;
	public static final int btn_upper_right = 2130837585;
	/**
	 * The three buttons_seperator constants take 2130837586 to 2130837588, and the three
	 * header_close_seprator constants later take 2130837643 to 2130837645; both spellings are part
	 * of the identifiers, so any reference must use them exactly as written here.
	 */
	public static final int buttons_seperator_down = 2130837586;
	public static final int buttons_seperator_middle = 2130837587;
	public static final int buttons_seperator_up = 2130837588;
	/**
	 * The five cast_ic_notification constants run from 2130837589 to 2130837593: first the
	 * numbered _0, _1 and _2, then _connecting and _on.
	 */
	public static final int cast_ic_notification_0 = 2130837589;
	public static final int cast_ic_notification_1 = 2130837590;
	public static final int cast_ic_notification_2 = 2130837591;
	public static final int cast_ic_notification_connecting = 2130837592;
	public static final int cast_ic_notification_on = 2130837593;
	public static final int common_full_open_on_phone = 2130837594;
	public static final int common_ic_googleplayservices = 2130837595;
	/**
	 * The 24 common_signin_btn constants span 2130837596 to 2130837619 and split into two blocks
	 * of twelve. The icon block ends at 2130837607 and the text block starts at 2130837608, and
	 * both blocks list the same suffixes in the same order.
	 */
	public static final int common_signin_btn_icon_dark = 2130837596;
	public static final int common_signin_btn_icon_disabled_dark = 2130837597;
	public static final int common_signin_btn_icon_disabled_focus_dark = 2130837598;
	public static final int common_signin_btn_icon_disabled_focus_light = 2130837599;
	public static final int common_signin_btn_icon_disabled_light = 2130837600;
	public static final int common_signin_btn_icon_focus_dark = 2130837601;
	public static final int common_signin_btn_icon_focus_light = 2130837602;
	public static final int common_signin_btn_icon_light = 2130837603;
	public static final int common_signin_btn_icon_normal_dark = 2130837604;
	public static final int common_signin_btn_icon_normal_light = 2130837605;
	public static final int common_signin_btn_icon_pressed_dark = 2130837606;
	public static final int common_signin_btn_icon_pressed_light = 2130837607;
	public static final int common_signin_btn_text_dark = 2130837608;
	public static final int common_signin_btn_text_disabled_dark = 2130837609;
	public static final int common_signin_btn_text_disabled_focus_dark = 2130837610;
	public static final int common_signin_btn_text_disabled_focus_light = 2130837611;
	public static final int common_signin_btn_text_disabled_light = 2130837612;
	public static final int common_signin_btn_text_focus_dark = 2130837613;
	public static final int common_signin_btn_text_focus_light = 2130837614;
	public static final int common_signin_btn_text_light = 2130837615;
	public static final int common_signin_btn_text_normal_dark = 2130837616;
	public static final int common_signin_btn_text_normal_light = 2130837617;
	public static final int common_signin_btn_text_pressed_dark = 2130837618;
	public static final int common_signin_btn_text_pressed_light = 2130837619;
	public static final int et_default = 2130837620;
	public static final int et_focused = 2130837621;
	public static final int et_selector = 2130837622;
	public static final int firstmonie = 2130837623;
	public static final int footer = 2130837624;
	/**
	 * The seventeen h_ constants run from 2130837625 to 2130837641 without a gap, after firstmonie
	 * and footer and before header, again in value order.
	 */
	public static final int h_l_top_bg = 2130837625;
	public static final int h_p_top_bg = 2130837626;
	public static final int h_scroller = 2130837627;
	public static final int h_search = 2130837628;
	public static final int h_search_d = 2130837629;
	public static final int h_search_f = 2130837630;
	public static final int h_selector_barker = 2130837631;
	public static final int h_selector_barker_f = 2130837632;
	public static final int h_selector_d = 2130837633;
	public static final int h_selector_tv = 2130837634;
	public static final int h_selector_tv_d = 2130837635;
	public static final int h_selector_tv_f = 2130837636;
	public static final int h_selector_vods = 2130837637;
	public static final int h_ticker_free_bg = 2130837638;
	public static final int h_ticker_hd_bg = 2130837639;
	public static final int h_ticker_series_bg = 2130837640;
	public static final int h_ticker_sub_bg = 2130837641;
	public static final int header = 2130837642;
	public static final int header_close_seprator_down = 2130837643;
	public static final int header_close_seprator_middle = 2130837644;
	public static final int header_close_seprator_up = 2130837645;
	/**
	 * The four i_ constants take 2130837646 to 2130837649 and directly follow the
	 * header_close_seprator triple.
	 */
	public static final int i_notpurchased = 2130837646;
	public static final int i_purchased = 2130837647;
	public static final int i_watched_fully = 2130837648;
	public static final int i_watched_partially = 2130837649;
	/**
	 * The ic_ block holds 29 consecutive values, 2130837650 to 2130837678, and is followed by four
	 * icn_ constants ending at 2130837682.
	 */
	public static final int ic_action_search = 2130837650;
	public static final int ic_cast_dark = 2130837651;
	public static final int ic_cast_disabled_light = 2130837652;
	public static final int ic_cast_light = 2130837653;
	public static final int ic_cast_off_light = 2130837654;
	public static final int ic_cast_on_0_light = 2130837655;
	public static final int ic_cast_on_1_light = 2130837656;
	public static final int ic_cast_on_2_light = 2130837657;
	public static final int ic_cast_on_light = 2130837658;
	public static final int ic_launcher = 2130837659;
	public static final int ic_media_pause = 2130837660;
	public static final int ic_media_play = 2130837661;
	public static final int ic_media_route_disabled_mono_dark = 2130837662;
	public static final int ic_media_route_off_mono_dark = 2130837663;
	public static final int ic_media_route_on_0_mono_dark = 2130837664;
	public static final int ic_media_route_on_1_mono_dark = 2130837665;
	public static final int ic_media_route_on_2_mono_dark = 2130837666;
	public static final int ic_media_route_on_mono_dark = 2130837667;
	public static final int ic_pause_dark = 2130837668;
	public static final int ic_pause_light = 2130837669;
	public static final int ic_play_dark = 2130837670;
	public static final int ic_play_light = 2130837671;
	public static final int ic_plusone_medium_off_client = 2130837672;
	public static final int ic_plusone_small_off_client = 2130837673;
	public static final int ic_plusone_standard_off_client = 2130837674;
	public static final int ic_plusone_tall_off_client = 2130837675;
	public static final int ic_pulltorefresh_arrow = 2130837676;
	public static final int ic_setting_dark = 2130837677;
	public static final int ic_setting_light = 2130837678;
	public static final int icn_close = 2130837679;
	public static final int icn_feedback = 2130837680;
	public static final int icn_inbox = 2130837681;
	public static final int icn_moreapps = 2130837682;
	public static final int inbox_icon = 2130837683;
	/**
	 * The value 2130837684 is skipped here, since inbox_icon holds 2130837683 and l_h_left starts
	 * at 2130837685. The step of one between neighbouring lines therefore does not hold
	 * everywhere, and no code should derive one id from another by adding or subtracting.
	 */
	public static final int l_h_left = 2130837685;
	public static final int l_h_right = 2130837686;
	public static final int l_i_account_off = 2130837687;
	public static final int l_i_account_on = 2130837688;
	public static final int l_i_favs_off = 2130837689;
	public static final int l_i_favs_on = 2130837690;
	public static final int l_i_logo = 2130837691;
	public static final int l_i_sales_off = 2130837692;
	public static final int l_i_sales_on = 2130837693;
	/**
	 * A second gap: l_i_sales_on holds 2130837693 and l_i_selector_sub jumps to 2130837695,
	 * leaving 2130837694 without a name in this class.
	 */
	public static final int l_i_selector_sub = 2130837695;
	public static final int l_i_series = 2130837696;
	public static final int l_i_trailer = 2130837697;
	public static final int l_player_full = 2130837698;
	public static final int l_player_horizontal = 2130837699;
	public static final int l_player_regular = 2130837700;
	public static final int l_player_vertical = 2130837701;
	public static final int l_rating_star_big_half = 2130837702;
	public static final int l_rating_star_big_off = 2130837703;
	public static final int l_rating_star_big_on = 2130837704;
	public static final int l_rating_star_half = 2130837705;
	public static final int l_rating_star_off = 2130837706;
	public static final int l_rating_star_on = 2130837707;
	public static final int l_series = 2130837708;
	public static final int l_text = 2130837709;
	public static final int l_v = 2130837710;
	public static final int l_v_on = 2130837711;
	public static final int logo = 2130837712;
	public static final int more_apps = 2130837713;
	/**
	 * The eleven mr_ constants, 2130837714 to 2130837724, sit just above more_apps at 2130837713
	 * and just below no_connection at 2130837725.
	 */
	public static final int mr_ic_audio_vol = 2130837714;
	public static final int mr_ic_media_route_connecting_mono_dark = 2130837715;
	public static final int mr_ic_media_route_connecting_mono_light = 2130837716;
	public static final int mr_ic_media_route_mono_dark = 2130837717;
	public static final int mr_ic_media_route_mono_light = 2130837718;
	public static final int mr_ic_pause_dark = 2130837719;
	public static final int mr_ic_pause_light = 2130837720;
	public static final int mr_ic_play_dark = 2130837721;
	public static final int mr_ic_play_light = 2130837722;
	public static final int mr_ic_settings_dark = 2130837723;
	public static final int mr_ic_settings_light = 2130837724;
	public static final int no_connection = 2130837725;
	/**
	 * notification_template_icon_bg holds 2130837827, the largest value in the class, yet it is
	 * listed between no_connection at 2130837725 and oops at 2130837726. It is the only line that
	 * breaks ascending order, so anything that searches these constants by value must not assume
	 * the list is sorted.
	 */
	public static final int notification_template_icon_bg = 2130837827;
	public static final int oops = 2130837726;
	/**
	 * The 29 p_ constants hold 2130837727 to 2130837755. Several names, such as p_i_favs_off and
	 * p_i_favs_on or p_rating_star_half, _off and _on, mirror an l_ counterpart with a different
	 * value, so only the prefix tells the two names apart.
	 */
	public static final int p_close_left = 2130837727;
	public static final int p_close_right = 2130837728;
	public static final int p_h = 2130837729;
	public static final int p_h_header_seperator = 2130837730;
	public static final int p_i_account = 2130837731;
	public static final int p_i_brightness = 2130837732;
	public static final int p_i_brightness_half = 2130837733;
	public static final int p_i_favs_off = 2130837734;
	public static final int p_i_favs_on = 2130837735;
	public static final int p_i_logo = 2130837736;
	public static final int p_i_sales = 2130837737;
	public static final int p_i_series = 2130837738;
	public static final int p_i_trailer = 2130837739;
	public static final int p_i_volume = 2130837740;
	public static final int p_i_volume_mute = 2130837741;
	public static final int p_menu = 2130837742;
	public static final int p_menu_instructions = 2130837743;
	public static final int p_menu_instructions_en = 2130837744;
	public static final int p_player_full = 2130837745;
	public static final int p_player_horizontal = 2130837746;
	public static final int p_player_instructions = 2130837747;
	public static final int p_player_instructions_en = 2130837748;
	public static final int p_player_regular = 2130837749;
	public static final int p_player_vertical = 2130837750;
	public static final int p_rating_star_half = 2130837751;
	public static final int p_rating_star_off = 2130837752;
	public static final int p_rating_star_on = 2130837753;
	public static final int p_series = 2130837754;
	public static final int p_v = 2130837755;
	public static final int powered_by_google_dark = 2130837756;
	public static final int powered_by_google_light = 2130837757;
	public static final int ptr_pulltorefresh_arrow = 2130837758;
	public static final int red_badge = 2130837759;
	public static final int s_amazonrate = 2130837760;
	public static final int s_arrow_left = 2130837761;
	public static final int s_arrow_right = 2130837762;
	/**
	 * The third gap: s_arrow_right holds 2130837762 and s_episode_top_bg holds 2130837764, so
	 * 2130837763 has no name here.
	 */
	public static final int s_episode_top_bg = 2130837764;
	public static final int s_facebooklike = 2130837765;
	public static final int s_googleplayrate = 2130837766;
	public static final int s_l_top_bg = 2130837767;
	public static final int s_menu_down = 2130837768;
	public static final int s_menu_up = 2130837769;
	public static final int s_p_top_bg = 2130837770;
	public static final int s_purchase_bg = 2130837771;
	public static final int s_purchase_bg_d = 2130837772;
	public static final int s_purchase_bg_f = 2130837773;
	public static final int s_purchase_bg_p = 2130837774;
	public static final int s_rate = 2130837775;
	public static final int s_vod = 2130837776;
	public static final int shapecount = 2130837777;
	/**
	 * The 21 sp_ constants run from 2130837778 to 2130837798. sp_b_gray and sp_b_green each come
	 * in four forms in the same suffix order (base, _d, _f, _p), as do v_favs_bg, v_play_bg,
	 * v_purchase_bg, v_rate_bg and v_trailer_bg below.
	 */
	public static final int sp_b_gray = 2130837778;
	public static final int sp_b_gray_d = 2130837779;
	public static final int sp_b_gray_f = 2130837780;
	public static final int sp_b_gray_p = 2130837781;
	public static final int sp_b_green = 2130837782;
	public static final int sp_b_green_d = 2130837783;
	public static final int sp_b_green_f = 2130837784;
	public static final int sp_b_green_p = 2130837785;
	public static final int sp_bg = 2130837786;
	public static final int sp_card_ae = 2130837787;
	public static final int sp_card_default = 2130837788;
	public static final int sp_card_dev = 2130837789;
	public static final int sp_card_mc = 2130837790;
	public static final int sp_card_v = 2130837791;
	public static final int sp_et_default = 2130837792;
	public static final int sp_et_focused = 2130837793;
	public static final int sp_et_selector = 2130837794;
	public static final int sp_footer = 2130837795;
	public static final int sp_footer_rtl = 2130837796;
	public static final int sp_p_bg = 2130837797;
	public static final int sp_p_green = 2130837798;
	public static final int thank_you = 2130837799;
	/**
	 * The 27 v_ constants from 2130837800 to 2130837826 end the class; v_trailer_bg_p at
	 * 2130837826 is the highest value in sequence, one below the out-of-order
	 * notification_template_icon_bg.
	 */
	public static final int v_favs_bg = 2130837800;
	public static final int v_favs_bg_d = 2130837801;
	public static final int v_favs_bg_f = 2130837802;
	public static final int v_favs_bg_p = 2130837803;
	public static final int v_l_rating = 2130837804;
	public static final int v_l_rating_big = 2130837805;
	public static final int v_l_top_bg = 2130837806;
	public static final int v_morevods_bg = 2130837807;
	public static final int v_p_rating = 2130837808;
	public static final int v_p_top_bg = 2130837809;
	public static final int v_play_bg = 2130837810;
	public static final int v_play_bg_d = 2130837811;
	public static final int v_play_bg_f = 2130837812;
	public static final int v_play_bg_p = 2130837813;
	public static final int v_purchase_bg = 2130837814;
	public static final int v_purchase_bg_d = 2130837815;
	public static final int v_purchase_bg_f = 2130837816;
	public static final int v_purchase_bg_p = 2130837817;
	public static final int v_rate_bg = 2130837818;
	public static final int v_rate_bg_d = 2130837819;
	public static final int v_rate_bg_f = 2130837820;
	public static final int v_rate_bg_p = 2130837821;
	public static final int v_selector_list = 2130837822;
	public static final int v_trailer_bg = 2130837823;
	public static final int v_trailer_bg_d = 2130837824;
	public static final int v_trailer_bg_f = 2130837825;
	public static final int v_trailer_bg_p = 2130837826;
}
