/*
 * Gathers named int constants, each a compile-time constant that javac inlines into the classes
 * that read it, so edits here take effect elsewhere only after recompilation. Fields are declared
 * in name order, but their values come from two ascending runs that interleave in the source:
 * 2131230818 to 2131230984, and 2131230988 to 2131231004. No two fields share a value. None of
 * these numbers overlaps the ranges in ApiIds or DrawableIds, so a value alone tells which of the
 * three tables it came from.
 */
package com.payment.ui;

public final class ColorIds 
{
	/**
	 * The SP_ entries take the twelve lowest values, 2131230818 to 2131230829, because capital
	 * letters sort before the lower-case names that follow.
	 */
	public static final int SP_Black = 2131230818;
	public static final int SP_Button_Gray = 2131230819;
	public static final int SP_Button_Green = 2131230820;
	/**
	 * SP_ET_Default here is 2131230821, a different number from DrawableIds.sp_et_default
	 * (2130837792), so the two names cannot stand in for each other even though they read alike.
	 */
	public static final int SP_ET_Default = 2131230821;
	public static final int SP_ET_Focused = 2131230822;
	/**
	 * Gray_End (2131230823) precedes Gray_Start (2131230824) only because 'E' sorts before 'S'.
	 * The numeric order carries no meaning beyond name order.
	 */
	public static final int SP_Gray_End = 2131230823;
	public static final int SP_Gray_Start = 2131230824;
	public static final int SP_Green_End = 2131230825;
	public static final int SP_Green_Start = 2131230826;
	public static final int SP_TV_Price = 2131230827;
	public static final int SP_TV_Trial = 2131230828;
	public static final int SP_White = 2131230829;
	/**
	 * The two abc_background_cache_hint_selector entries belong to the upper run, at 2131230988
	 * and 2131230989. abc_input_method_navigation_guard, two lines down, drops back to the lower
	 * run at 2131230887, so comparing values does not reproduce declaration order.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131230988;
	public static final int abc_background_cache_hint_selector_material_light = 2131230989;
	public static final int abc_input_method_navigation_guard = 2131230887;
	public static final int abc_primary_text_disable_only_material_dark = 2131230990;
	public static final int abc_primary_text_disable_only_material_light = 2131230991;
	public static final int abc_primary_text_material_dark = 2131230992;
	public static final int abc_primary_text_material_light = 2131230993;
	/**
	 * abc_search_url_text sits in the upper run at 2131230994, but its _normal, _pressed and
	 * _selected variants below take 2131230888 to 2131230890 in the lower run.
	 */
	public static final int abc_search_url_text = 2131230994;
	public static final int abc_search_url_text_normal = 2131230888;
	public static final int abc_search_url_text_pressed = 2131230889;
	public static final int abc_search_url_text_selected = 2131230890;
	public static final int abc_secondary_text_material_dark = 2131230995;
	public static final int abc_secondary_text_material_light = 2131230996;
	/**
	 * When two names differ only in a final _dark or _light, they are adjacent and the light one
	 * is one higher. For example, accent_material_dark is 2131230891 and accent_material_light is
	 * 2131230892.
	 */
	public static final int accent_material_dark = 2131230891;
	public static final int accent_material_light = 2131230892;
	public static final int background_floating_material_dark = 2131230902;
	public static final int background_floating_material_light = 2131230903;
	public static final int background_material_dark = 2131230904;
	public static final int background_material_light = 2131230905;
	public static final int bright_foreground_disabled_material_dark = 2131230907;
	public static final int bright_foreground_disabled_material_light = 2131230908;
	public static final int bright_foreground_inverse_material_dark = 2131230909;
	public static final int bright_foreground_inverse_material_light = 2131230910;
	public static final int bright_foreground_material_dark = 2131230911;
	public static final int bright_foreground_material_light = 2131230912;
	public static final int button_material_dark = 2131230913;
	public static final int button_material_light = 2131230914;
	public static final int common_action_bar_splitter = 2131230916;
	public static final int common_signin_btn_dark_text_default = 2131230917;
	public static final int common_signin_btn_dark_text_disabled = 2131230918;
	public static final int common_signin_btn_dark_text_focused = 2131230919;
	public static final int common_signin_btn_dark_text_pressed = 2131230920;
	public static final int common_signin_btn_default_background = 2131230921;
	public static final int common_signin_btn_light_text_default = 2131230922;
	public static final int common_signin_btn_light_text_disabled = 2131230923;
	public static final int common_signin_btn_light_text_focused = 2131230924;
	public static final int common_signin_btn_light_text_pressed = 2131230925;
	/**
	 * common_signin_btn_text_dark and _light belong to the upper run at 2131230997 and 2131230998,
	 * apart from the lower-run common_signin_btn_ entries declared around them.
	 */
	public static final int common_signin_btn_text_dark = 2131230997;
	public static final int common_signin_btn_text_light = 2131230998;
	public static final int dim_foreground_disabled_material_dark = 2131230928;
	public static final int dim_foreground_disabled_material_light = 2131230929;
	public static final int dim_foreground_material_dark = 2131230930;
	public static final int dim_foreground_material_light = 2131230931;
	public static final int highlighted_text_material_dark = 2131230935;
	public static final int highlighted_text_material_light = 2131230936;
	public static final int hint_foreground_material_dark = 2131230937;
	public static final int hint_foreground_material_light = 2131230938;
	public static final int link_text_material_dark = 2131230940;
	public static final int link_text_material_light = 2131230941;
	public static final int material_blue_grey_800 = 2131230942;
	public static final int material_blue_grey_900 = 2131230943;
	public static final int material_blue_grey_950 = 2131230944;
	public static final int material_deep_teal_200 = 2131230945;
	public static final int material_deep_teal_500 = 2131230946;
	public static final int primary_dark_material_dark = 2131230952;
	public static final int primary_dark_material_light = 2131230953;
	public static final int primary_material_dark = 2131230954;
	public static final int primary_material_light = 2131230955;
	public static final int primary_text_default_material_dark = 2131230956;
	public static final int primary_text_default_material_light = 2131230957;
	public static final int primary_text_disabled_material_dark = 2131230958;
	public static final int primary_text_disabled_material_light = 2131230959;
	public static final int ripple_material_dark = 2131230962;
	public static final int ripple_material_light = 2131230963;
	public static final int secondary_text_default_material_dark = 2131230964;
	public static final int secondary_text_default_material_light = 2131230965;
	public static final int secondary_text_disabled_material_dark = 2131230966;
	public static final int secondary_text_disabled_material_light = 2131230967;
	public static final int switch_thumb_disabled_material_dark = 2131230968;
	public static final int switch_thumb_disabled_material_light = 2131230969;
	/**
	 * switch_thumb_material_dark and _light jump to the upper run at 2131231000 and 2131231001.
	 * switch_thumb_normal_material_dark then returns to 2131230970.
	 */
	public static final int switch_thumb_material_dark = 2131231000;
	public static final int switch_thumb_material_light = 2131231001;
	public static final int switch_thumb_normal_material_dark = 2131230970;
	public static final int switch_thumb_normal_material_light = 2131230971;
	public static final int wallet_bright_foreground_disabled_holo_light = 2131230972;
	public static final int wallet_bright_foreground_holo_dark = 2131230973;
	public static final int wallet_bright_foreground_holo_light = 2131230974;
	public static final int wallet_dim_foreground_disabled_holo_dark = 2131230975;
	public static final int wallet_dim_foreground_holo_dark = 2131230976;
	public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131230977;
	public static final int wallet_dim_foreground_inverse_holo_dark = 2131230978;
	public static final int wallet_highlighted_text_holo_dark = 2131230979;
	public static final int wallet_highlighted_text_holo_light = 2131230980;
	public static final int wallet_hint_foreground_holo_dark = 2131230981;
	public static final int wallet_hint_foreground_holo_light = 2131230982;
	public static final int wallet_holo_blue_light = 2131230983;
	public static final int wallet_link_text_light = 2131230984;
	/**
	 * The last two fields close the upper run at 2131231003 and 2131231004 and hold the highest
	 * values in this class.
	 */
	public static final int wallet_primary_text_holo_light = 2131231003;
	public static final int wallet_secondary_text_holo_dark = 2131231004;
}
