/*
 * Maps names to fixed int IDs used as view IDs: CardLogoWatcher passes IV_CC_Logo and
 * SubmitClickListener passes TV_Action to findViewById on host.dialog. 23 upper-case entries are
 * blank finals set in the static block. Every lower-case entry and seven upper-case ones are
 * inline constants. The two kinds differ in whether javac inlines them into callers.
 */
package com.payment.ui;

/**
 * Names are in case-sensitive alphabetical order, but the values do not follow it:
 * B_ApprovePayment is 2131362136 while B_Cancel is 2131362333.
 */
public final class ViewIds {
    /**
     * Blank final set in the static block. It is not a compile-time constant, so it cannot label a
     * switch case, and other classes read it at run time.
     */
    public static final int B_ApprovePayment;
    public static final int B_Cancel;
    public static final int B_CancelOrChangeCard;
    public static final int B_Confirm;
    public static final int B_ForgotCodeOrChangeCard;
    /**
     * ET_PC_Num1 to ET_PC_Num4 take consecutive values, 2131362153 to 2131362156, in the static
     * block.
     */
    public static final int ET_CC_CVV;
    public static final int ET_CC_Num;
    public static final int ET_PC_Num1;
    public static final int ET_PC_Num2;
    public static final int ET_PC_Num3;
    public static final int ET_PC_Num4;
    public static final int IV_AppLogo;
    /**
     * Must name an ImageView inside host.dialog, because CardLogoWatcher casts the findViewById
     * result. A view of another type throws ClassCastException; a missing view gives null and then
     * NullPointerException.
     */
    public static final int IV_CC_Logo;
    public static final int IV_Footer;
    /**
     * RL_PCs, at 2131362334, directly follows B_Cancel at 2131362333. The five values from
     * B_Confirm to RL_PCs, 2131362330 to 2131362334, mix static-block and inline entries.
     */
    public static final int RL_PCs = 2131362334;
    /**
     * Values 2131362125 to 2131362136 go, in order, to VG, TV_Message, ET_CC_Num, S_CC_Exp_Month,
     * IV_CC_Logo, TV_CC_Exp, RL_S_CC_Exp, S_CC_Exp_Year, ET_CC_CVV, TV_CC_CVV, TV_CC_CVV2 and
     * B_ApprovePayment.
     */
    public static final int RL_S_CC_Exp = 2131362131;
    public static final int S_CC_Exp_Month;
    public static final int S_CC_Exp_Year;
    /**
     * SubmitClickListener looks this view up in host.dialog only for its window token, to hide the
     * soft keyboard. If the ID matches no view there, findViewById returns null and the
     * getWindowToken call throws NullPointerException.
     */
    public static final int TV_Action;
    public static final int TV_CC_CVV = 2131362134;
    public static final int TV_CC_CVV2 = 2131362135;
    public static final int TV_CC_Exp = 2131362130;
    public static final int TV_Message;
    /**
     * TV_PC_Last4Digits, at 2131362329, sits just below B_Confirm at 2131362330.
     */
    public static final int TV_PC_Last4Digits;
    /**
     * IV_AppLogo, TV_Action, TV_Type, TV_Trial, TV_Price, TV_Trial_Message, IV_Footer and
     * V_Footer_PlaceHolder fill 2131362108 to 2131362115, in that value order.
     */
    public static final int TV_Price;
    public static final int TV_Trial;
    public static final int TV_Trial_Message;
    public static final int TV_Type;
    public static final int VG = 2131362125;
    public static final int V_Footer_PlaceHolder = 2131362115;
    /**
     * Lower-case entries are all inline constants. They range from 2131361792 for
     * action_bar_activity_content up to 2131362321 for end_padder.
     */
    public static final int action0 = 2131362309;
    public static final int action_bar = 2131362012;
    /**
     * action_bar_activity_content, action_bar_spinner and action_menu_divider hold 2131361792,
     * 2131361793 and 2131361794, the three lowest values in this table.
     */
    public static final int action_bar_activity_content = 2131361792;
    public static final int action_bar_container = 2131362011;
    public static final int action_bar_root = 2131362007;
    public static final int action_bar_spinner = 2131361793;
    public static final int action_bar_subtitle = 2131361984;
    public static final int action_bar_title = 2131361983;
    public static final int action_context_bar = 2131362013;
    public static final int action_divider = 2131362313;
    public static final int action_menu_divider = 2131361794;
    public static final int action_menu_presenter = 2131361795;
    public static final int action_mode_bar = 2131362009;
    public static final int action_mode_bar_stub = 2131362008;
    public static final int action_mode_close_button = 2131361985;
    public static final int activity_chooser_view_content = 2131361986;
    public static final int adjust_height = 2131361816;
    public static final int adjust_width = 2131361817;
    public static final int alertTitle = 2131361996;
    public static final int always = 2131361821;
    public static final int art = 2131362300;
    public static final int beginning = 2131361813;
    public static final int book_now = 2131361843;
    public static final int buttonPanel = 2131362002;
    public static final int buttons = 2131362306;
    public static final int buyButton = 2131361840;
    public static final int buy_now = 2131361844;
    public static final int buy_with_google = 2131361845;
    public static final int cancel_action = 2131362310;
    public static final int cast_notification_id = 2131361796;
    public static final int checkbox = 2131362004;
    public static final int chronometer = 2131362316;
    public static final int classic = 2131361847;
    public static final int collapseActionView = 2131361822;
    public static final int contentPanel = 2131361997;
    public static final int custom = 2131362001;
    public static final int customPanel = 2131362000;
    public static final int decor_content_parent = 2131362010;
    public static final int default_activity_button = 2131361989;
    public static final int default_control_frame = 2131362299;
    public static final int dialog = 2131361826;
    public static final int disableHome = 2131361805;
    public static final int disconnect = 2131362307;
    public static final int donate_with_google = 2131361846;
    public static final int dropdown = 2131361827;
    public static final int edit_query = 2131362014;
    public static final int end = 2131361814;
    public static final int end_padder = 2131362321;
    public static final int expand_activities_button = 2131361987;
    public static final int expanded_menu = 2131362003;
    public static final int grayscale = 2131361848;
    public static final int holo_dark = 2131361834;
    public static final int holo_light = 2131361835;
    public static final int home = 2131361797;
    public static final int homeAsUp = 2131361806;
    public static final int hybrid = 2131361818;
    public static final int icon = 2131361991;
    public static final int ifRoom = 2131361823;
    public static final int image = 2131361988;
    public static final int info = 2131362320;
    public static final int line1 = 2131362314;
    public static final int line3 = 2131362318;
    public static final int listMode = 2131361802;
    public static final int list_item = 2131361990;
    public static final int match_parent = 2131361842;
    public static final int media_actions = 2131362312;
    public static final int media_route_control_frame = 2131362298;
    public static final int media_route_list = 2131362294;
    public static final int media_route_volume_layout = 2131362304;
    public static final int media_route_volume_slider = 2131362305;
    public static final int middle = 2131361815;
    public static final int monochrome = 2131361849;
    public static final int multiply = 2131361829;
    public static final int never = 2131361824;
    public static final int none = 2131361807;
    public static final int normal = 2131361803;
    public static final int parentPanel = 2131361993;
    public static final int play_pause = 2131362301;
    public static final int production = 2131361836;
    public static final int progress_circular = 2131361798;
    public static final int progress_horizontal = 2131361799;
    public static final int radio = 2131362006;
    public static final int route_name = 2131362296;
    public static final int sandbox = 2131361837;
    public static final int satellite = 2131361819;
    public static final int screen = 2131361830;
    public static final int scrollView = 2131361998;
    public static final int search_badge = 2131362016;
    public static final int search_bar = 2131362015;
    public static final int search_button = 2131362017;
    public static final int search_close_btn = 2131362022;
    public static final int search_edit_frame = 2131362018;
    public static final int search_go_btn = 2131362024;
    public static final int search_mag_icon = 2131362019;
    public static final int search_plate = 2131362020;
    public static final int search_src_text = 2131362021;
    public static final int search_voice_btn = 2131362025;
    public static final int select_dialog_listview = 2131362026;
    public static final int selectionDetails = 2131361841;
    public static final int settings = 2131362297;
    public static final int shortcut = 2131362005;
    public static final int showCustom = 2131361808;
    public static final int showHome = 2131361809;
    public static final int showTitle = 2131361810;
    public static final int slide = 2131361812;
    public static final int split_action_bar = 2131361800;
    public static final int src_atop = 2131361831;
    public static final int src_in = 2131361832;
    public static final int src_over = 2131361833;
    public static final int status_bar_latest_event_content = 2131362311;
    public static final int stop = 2131362308;
    public static final int strict_sandbox = 2131361838;
    public static final int submit_area = 2131362023;
    public static final int subtitle = 2131362303;
    public static final int tabMode = 2131361804;
    public static final int terrain = 2131361820;
    public static final int test = 2131361839;
    public static final int text = 2131362319;
    public static final int text2 = 2131362317;
    public static final int textSpacerNoButtons = 2131361999;
    public static final int text_wrapper = 2131362302;
    public static final int time = 2131362315;
    public static final int title = 2131361992;
    public static final int title_bar = 2131362295;
    public static final int title_template = 2131361995;
    public static final int topPanel = 2131361994;
    public static final int up = 2131361801;
    public static final int useLogo = 2131361811;
    public static final int withText = 2131361825;
    public static final int wrap_content = 2131361828;

    static {
        // Runs once at class initialization and gives each of the 23 blank finals its only value.
        // Dropping an assignment or assigning one twice fails compilation.
        B_ApprovePayment = 2131362136;
        B_Cancel = 2131362333;
        B_CancelOrChangeCard = 2131362331;
        B_Confirm = 2131362330;
        B_ForgotCodeOrChangeCard = 2131362332;
        ET_CC_CVV = 2131362133;
        ET_CC_Num = 2131362127;
        ET_PC_Num1 = 2131362153;
        ET_PC_Num2 = 2131362154;
        ET_PC_Num3 = 2131362155;
        ET_PC_Num4 = 2131362156;
        IV_AppLogo = 2131362108;
        IV_CC_Logo = 2131362129;
        IV_Footer = 2131362114;
        S_CC_Exp_Month = 2131362128;
        S_CC_Exp_Year = 2131362132;
        TV_Action = 2131362109;
        TV_Message = 2131362126;
        TV_PC_Last4Digits = 2131362329;
        TV_Price = 2131362112;
        TV_Trial = 2131362111;
        TV_Trial_Message = 2131362113;
        // This is the last assignment. The statements run in textual order, but none reads another
        // field, so their order has no effect.
        TV_Type = 2131362110;
    }
}
