/*
 * Lists named int constants, each a compile-time constant that javac inlines into the classes that
 * read it, so a changed value needs those classes rebuilt. Fields are declared in case-sensitive
 * name order, and every value except notification_template_icon_bg rises along that order from
 * 2130837516 to 2130837798. notification_template_icon_bg holds 2130837827, the largest value in
 * the class, despite sitting mid-list. All values are distinct and below the smallest value in
 * ApiIds (2131099648), so none collides with that table or with ColorIds.
 */
package com.payment.ui;

public final class DrawableIds 
{
	/**
	 * The abc_ entries form one unbroken run, 2130837516 to 2130837574, one value per field in
	 * name order. Any hand-picked number inside that span would duplicate an existing field unless
	 * the rest were renumbered.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2130837516;
	public static final int abc_btn_borderless_material = 2130837517;
	public static final int abc_btn_check_material = 2130837518;
	/**
	 * Numbered suffixes such as _000 and _015 are only part of the names. Their values, 2130837519
	 * and 2130837520, are simply consecutive and do not encode the suffix.
	 */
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
	 * After abc_textfield_search_material at 2130837574, the next value is 2130837589, so the
	 * fields here do not cover every integer in their span.
	 */
	public static final int cast_ic_notification_0 = 2130837589;
	public static final int cast_ic_notification_1 = 2130837590;
	public static final int cast_ic_notification_2 = 2130837591;
	public static final int cast_ic_notification_connecting = 2130837592;
	public static final int cast_ic_notification_on = 2130837593;
	public static final int common_full_open_on_phone = 2130837594;
	public static final int common_ic_googleplayservices = 2130837595;
	/**
	 * The common_signin_btn_ entries run without a break from 2130837596 to 2130837619. Sorting
	 * puts each _dark before its matching _light, for example icon_disabled_focus_dark at
	 * 2130837598 and icon_disabled_focus_light at 2130837599.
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
	/**
	 * The ic_ block resumes at 2130837651 and ascends to 2130837678, with breaks after
	 * ic_cast_on_light (2130837658) and ic_plusone_tall_off_client (2130837675).
	 */
	public static final int ic_cast_dark = 2130837651;
	public static final int ic_cast_disabled_light = 2130837652;
	public static final int ic_cast_light = 2130837653;
	public static final int ic_cast_off_light = 2130837654;
	public static final int ic_cast_on_0_light = 2130837655;
	public static final int ic_cast_on_1_light = 2130837656;
	public static final int ic_cast_on_2_light = 2130837657;
	public static final int ic_cast_on_light = 2130837658;
	/**
	 * ic_media_pause (2130837660) sorts before ic_media_play (2130837661) because, after the
	 * shared 'p', 'a' comes before 'l'.
	 */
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
	public static final int ic_setting_dark = 2130837677;
	public static final int ic_setting_light = 2130837678;
	/**
	 * The mr_ entries take 2130837714 to 2130837724. They are the last values in unbroken
	 * ascending order before the out-of-place field on the next line.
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
	/**
	 * notification_template_icon_bg holds 2130837827, higher than every p_, s_ and sp_ value after
	 * it. Any sort check or binary search over these values in declaration order breaks at this
	 * field.
	 */
	public static final int notification_template_icon_bg = 2130837827;
	/**
	 * The ascending order resumes here at 2130837727, continuing from mr_ic_settings_light at
	 * 2130837724.
	 */
	public static final int p_close_left = 2130837727;
	public static final int p_close_right = 2130837728;
	public static final int powered_by_google_dark = 2130837756;
	public static final int powered_by_google_light = 2130837757;
	public static final int s_arrow_left = 2130837761;
	public static final int s_arrow_right = 2130837762;
	/**
	 * Each sp_b_ stem has four consecutive values: the bare name first, then the _d, _f and _p
	 * suffixes in letter order. For example, sp_b_green is 2130837782 and sp_b_green_p is
	 * 2130837785.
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
	/**
	 * The five sp_card_ entries take 2130837787 to 2130837791 in suffix order. _default comes
	 * between _ae and _dev because 'f' sorts before 'v'.
	 */
	public static final int sp_card_ae = 2130837787;
	public static final int sp_card_default = 2130837788;
	public static final int sp_card_dev = 2130837789;
	public static final int sp_card_mc = 2130837790;
	public static final int sp_card_v = 2130837791;
	/**
	 * These sp_et_ values, 2130837792 to 2130837794, share no number with the similarly named
	 * SP_ET_ fields in ColorIds, so a value from one class cannot be looked up in the other.
	 */
	public static final int sp_et_default = 2130837792;
	public static final int sp_et_focused = 2130837793;
	public static final int sp_et_selector = 2130837794;
	public static final int sp_footer = 2130837795;
	public static final int sp_footer_rtl = 2130837796;
	public static final int sp_p_bg = 2130837797;
	/**
	 * sp_p_green, at 2130837798, is the last field and the top of the ascending run, yet it stays
	 * below notification_template_icon_bg's 2130837827.
	 */
	public static final int sp_p_green = 2130837798;
}
