/*
 * Maps names to fixed int IDs in one flat table with no methods. Most fields are constant
 * variables with inline values. The 31 assigned in the static block all carry the SP_ prefix; they
 * are blank finals read at run time, which initializes this class on first access.
 */
package com.payment.ui;

/**
 * Names are listed in case-sensitive alphabetical order: upper case, then underscore, then lower
 * case. Values rise in the same order with gaps, such as 2131492894, which is skipped between
 * BaseUrl_Staging and CategoriesImagesUrl.
 */
public final class StringIds {
    /**
     * javac copies inline constants like this one into each class that reads them, so a changed
     * value takes effect only in classes compiled again.
     */
    public static final int AccountNumberXOR = 2131492864;
    /**
     * The two BaseUrl_ entries sit on adjacent values, 2131492892 and 2131492893.
     */
    public static final int BaseUrl_Production = 2131492892;
    public static final int BaseUrl_Staging = 2131492893;
    public static final int CategoriesImagesUrl = 2131492895;
    public static final int ChooseApp = 2131492898;
    public static final int DRMUrl = 2131492900;
    /**
     * The four ET_Admin_DRM_ entries are consecutive, 2131492904 to 2131492907.
     */
    public static final int ET_Admin_DRM_DRMURL = 2131492904;
    public static final int ET_Admin_DRM_Provider = 2131492905;
    public static final int ET_Admin_DRM_UserData = 2131492906;
    public static final int ET_Admin_DRM_VideoURL = 2131492907;
    public static final int M_ClearCache = 2131492953;
    /**
     * From here to SP_app_name, the SP_ entries fill every value from 2131493071 to 2131493115, 45
     * in all. 31 of them get their value in the static block, so the run only looks broken in this
     * list.
     */
    public static final int SP_B_ApprovePayment = 2131493071;
    /**
     * Blank final, so not a compile-time constant: other classes read it at run time instead of
     * inlining 2131493072, and it cannot be a switch case label or an annotation value.
     */
    public static final int SP_B_ApprovePayment_Grace;
    public static final int SP_B_Cancel = 2131493073;
    public static final int SP_B_CancelOrChangeCard = 2131493074;
    public static final int SP_B_Confirm = 2131493075;
    public static final int SP_B_ForgotCodeOrChangeCard = 2131493076;
    /**
     * SP_Confirmation, SP_Error and SP_Error_ID take 2131493077 to 2131493079, right after the
     * SP_B_ entries at 2131493071 to 2131493076.
     */
    public static final int SP_Confirmation;
    public static final int SP_Error;
    public static final int SP_Error_ID;
    /**
     * The seven SP_M_ entries run 2131493080 to 2131493086. Six of them share a middle part with
     * an SP_T_ entry below, such as Commit and NoConnection; SP_M_Loading has no SP_T_
     * counterpart.
     */
    public static final int SP_M_Commit_Failed;
    public static final int SP_M_GetProductInfo_Failed;
    public static final int SP_M_Loading;
    public static final int SP_M_NoConnection;
    public static final int SP_M_Open_Failed;
    public static final int SP_M_ResetPinCode_Failed;
    public static final int SP_M_SetPinCode_Failed;
    /**
     * The SP_PaymentType_ entries run 2131493087 to 2131493090 and the SP_Subscription_ entries
     * 2131493091 to 2131493095, all set in the static block.
     */
    public static final int SP_PaymentType_Recurring;
    public static final int SP_PaymentType_Recurring_Grace;
    public static final int SP_PaymentType_Single;
    public static final int SP_PaymentType_Trial;
    public static final int SP_Subscription_Amount;
    public static final int SP_Subscription_Daily;
    public static final int SP_Subscription_Monthly;
    public static final int SP_Subscription_Weekly;
    public static final int SP_Subscription_Yearly;
    /**
     * The four SP_TV_CC_ entries are inline constants, 2131493096 to 2131493099, placed between
     * two static-block groups.
     */
    public static final int SP_TV_CC_CVV = 2131493096;
    public static final int SP_TV_CC_CVV2 = 2131493097;
    public static final int SP_TV_CC_EnterNum = 2131493098;
    public static final int SP_TV_CC_Exp = 2131493099;
    /**
     * SP_TV_PC_ spans 2131493100 to 2131493105. CheckNum_Failed, VerifyNum and VerifyNum_Failed
     * are blank finals while the other three are inline, yet the values still run in name order.
     */
    public static final int SP_TV_PC_CheckNum_Failed;
    public static final int SP_TV_PC_EnterNum = 2131493101;
    public static final int SP_TV_PC_SetupNum = 2131493102;
    public static final int SP_TV_PC_VerifyCard = 2131493103;
    public static final int SP_TV_PC_VerifyNum;
    public static final int SP_TV_PC_VerifyNum_Failed;
    /**
     * The eight SP_T_ entries take 2131493106 to 2131493113. SP_T_PC_CheckNum and SP_T_PC_SetupNum
     * share their endings with SP_TV_PC_ entries above.
     */
    public static final int SP_T_Commit;
    public static final int SP_T_GetProductInfo;
    public static final int SP_T_NoConnection;
    public static final int SP_T_Open;
    public static final int SP_T_PC_CheckNum;
    public static final int SP_T_PC_SetupNum;
    public static final int SP_T_ResetPinCode;
    public static final int SP_T_SetPinCode;
    /**
     * SP_TestString and SP_app_name close the SP_ run at 2131493114 and 2131493115.
     */
    public static final int SP_TestString = 2131493114;
    public static final int SP_app_name = 2131493115;
    /**
     * The TV_Admin_ entries fill 2131493167 to 2131493189 without a gap, one value per name.
     */
    public static final int TV_Admin = 2131493167;
    public static final int TV_Admin_Cache = 2131493168;
    public static final int TV_Admin_Cache_Clear = 2131493169;
    public static final int TV_Admin_Cache_DiskSpace = 2131493170;
    public static final int TV_Admin_Cache_LoadAll = 2131493171;
    public static final int TV_Admin_Cache_Status = 2131493172;
    public static final int TV_Admin_ChangeApp = 2131493173;
    public static final int TV_Admin_ChangeVideosPath = 2131493174;
    public static final int TV_Admin_ChangeVideosSource = 2131493175;
    public static final int TV_Admin_ChromeCast = 2131493176;
    public static final int TV_Admin_ClientLog = 2131493177;
    public static final int TV_Admin_Counters = 2131493178;
    public static final int TV_Admin_DRM = 2131493179;
    public static final int TV_Admin_Details = 2131493180;
    public static final int TV_Admin_Environment = 2131493181;
    public static final int TV_Admin_LiveChannels = 2131493182;
    public static final int TV_Admin_LocalAccess = 2131493183;
    public static final int TV_Admin_ServerResponseTimes = 2131493184;
    public static final int TV_Admin_Setting = 2131493185;
    public static final int TV_Admin_ShowMode = 2131493186;
    public static final int TV_Admin_ShowRCButtonsCodes = 2131493187;
    public static final int TV_Admin_SpeedTest = 2131493188;
    public static final int TV_Admin_UpgradeVersion = 2131493189;
    /**
     * TermsPath stands alone at 2131493277, between the TV_Admin_ run and the abc_ run.
     */
    public static final int TermsPath = 2131493277;
    /**
     * The abc_ entries fill 2131493286 to 2131493302 without a gap.
     */
    public static final int abc_action_bar_home_description = 2131493286;
    public static final int abc_action_bar_home_description_format = 2131493287;
    public static final int abc_action_bar_home_subtitle_description_format = 2131493288;
    public static final int abc_action_bar_up_description = 2131493289;
    public static final int abc_action_menu_overflow_description = 2131493290;
    public static final int abc_action_mode_done = 2131493291;
    public static final int abc_activity_chooser_view_see_all = 2131493292;
    public static final int abc_activitychooserview_choose_application = 2131493293;
    public static final int abc_search_hint = 2131493294;
    public static final int abc_searchview_description_clear = 2131493295;
    public static final int abc_searchview_description_query = 2131493296;
    public static final int abc_searchview_description_search = 2131493297;
    public static final int abc_searchview_description_submit = 2131493298;
    public static final int abc_searchview_description_voice = 2131493299;
    public static final int abc_shareactionprovider_share_with = 2131493300;
    public static final int abc_shareactionprovider_share_with_application = 2131493301;
    public static final int abc_toolbar_collapse_description = 2131493302;
    /**
     * accept is 2131493303 and decline is 2131493353. They lie far apart because values follow
     * name order.
     */
    public static final int accept = 2131493303;
    public static final int auth_google_play_services_client_facebook_display_name = 2131493310;
    public static final int auth_google_play_services_client_google_display_name = 2131493311;
    public static final int cast_notification_connected_message = 2131493312;
    public static final int cast_notification_connecting_message = 2131493313;
    public static final int cast_notification_disconnect = 2131493314;
    /**
     * The common_ entries fill 2131493318 to 2131493349 without a gap.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131493318;
    public static final int common_android_wear_update_text = 2131493319;
    public static final int common_android_wear_update_title = 2131493320;
    public static final int common_google_play_services_api_unavailable_text = 2131493321;
    public static final int common_google_play_services_enable_button = 2131493322;
    public static final int common_google_play_services_enable_text = 2131493323;
    public static final int common_google_play_services_enable_title = 2131493324;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131493325;
    public static final int common_google_play_services_install_button = 2131493326;
    public static final int common_google_play_services_install_text_phone = 2131493327;
    public static final int common_google_play_services_install_text_tablet = 2131493328;
    public static final int common_google_play_services_install_title = 2131493329;
    public static final int common_google_play_services_invalid_account_text = 2131493330;
    public static final int common_google_play_services_invalid_account_title = 2131493331;
    public static final int common_google_play_services_needs_enabling_title = 2131493332;
    public static final int common_google_play_services_network_error_text = 2131493333;
    public static final int common_google_play_services_network_error_title = 2131493334;
    public static final int common_google_play_services_notification_needs_update_title = 2131493335;
    public static final int common_google_play_services_notification_ticker = 2131493336;
    public static final int common_google_play_services_sign_in_failed_text = 2131493337;
    public static final int common_google_play_services_sign_in_failed_title = 2131493338;
    public static final int common_google_play_services_unknown_issue = 2131493339;
    public static final int common_google_play_services_unsupported_text = 2131493340;
    public static final int common_google_play_services_unsupported_title = 2131493341;
    public static final int common_google_play_services_update_button = 2131493342;
    public static final int common_google_play_services_update_text = 2131493343;
    public static final int common_google_play_services_update_title = 2131493344;
    public static final int common_google_play_services_updating_text = 2131493345;
    public static final int common_google_play_services_updating_title = 2131493346;
    public static final int common_open_on_phone = 2131493347;
    public static final int common_signin_button_text = 2131493348;
    public static final int common_signin_button_text_long = 2131493349;
    public static final int create_calendar_message = 2131493350;
    public static final int create_calendar_title = 2131493351;
    public static final int decline = 2131493353;
    /**
     * The mr_ entries fill 2131493368 to 2131493377 without a gap.
     */
    public static final int mr_media_route_button_content_description = 2131493368;
    public static final int mr_media_route_chooser_searching = 2131493369;
    public static final int mr_media_route_chooser_title = 2131493370;
    public static final int mr_media_route_controller_disconnect = 2131493371;
    public static final int mr_media_route_controller_pause = 2131493372;
    public static final int mr_media_route_controller_play = 2131493373;
    public static final int mr_media_route_controller_settings_description = 2131493374;
    public static final int mr_media_route_controller_stop = 2131493375;
    public static final int mr_system_route_name = 2131493376;
    public static final int mr_user_route_category_name = 2131493377;
    /**
     * The last four values, 2131493397 to 2131493402, skip 2131493400 and 2131493401.
     */
    public static final int status_bar_notification_info_overflow = 2131493397;
    public static final int store_picture_message = 2131493398;
    public static final int store_picture_title = 2131493399;
    public static final int wallet_buy_button_place_holder = 2131493402;

    static {
        // This block runs once at class initialization, in textual order. Each of the 31 blank
        // finals must be assigned exactly once here or compilation fails. Each value slots between
        // its inline neighbours, as 2131493072 does between SP_B_ApprovePayment at 2131493071 and
        // SP_B_Cancel at 2131493073.
        SP_B_ApprovePayment_Grace = 2131493072;
        SP_Confirmation = 2131493077;
        SP_Error = 2131493078;
        SP_Error_ID = 2131493079;
        SP_M_Commit_Failed = 2131493080;
        SP_M_GetProductInfo_Failed = 2131493081;
        SP_M_Loading = 2131493082;
        SP_M_NoConnection = 2131493083;
        SP_M_Open_Failed = 2131493084;
        SP_M_ResetPinCode_Failed = 2131493085;
        SP_M_SetPinCode_Failed = 2131493086;
        SP_PaymentType_Recurring = 2131493087;
        SP_PaymentType_Recurring_Grace = 2131493088;
        SP_PaymentType_Single = 2131493089;
        SP_PaymentType_Trial = 2131493090;
        SP_Subscription_Amount = 2131493091;
        SP_Subscription_Daily = 2131493092;
        SP_Subscription_Monthly = 2131493093;
        SP_Subscription_Weekly = 2131493094;
        SP_Subscription_Yearly = 2131493095;
        SP_TV_PC_CheckNum_Failed = 2131493100;
        SP_TV_PC_VerifyNum = 2131493104;
        SP_TV_PC_VerifyNum_Failed = 2131493105;
        SP_T_Commit = 2131493106;
        SP_T_GetProductInfo = 2131493107;
        SP_T_NoConnection = 2131493108;
        SP_T_Open = 2131493109;
        SP_T_PC_CheckNum = 2131493110;
        SP_T_PC_SetupNum = 2131493111;
        SP_T_ResetPinCode = 2131493112;
        // The last static-block value, 2131493113, sits just before SP_TestString at 2131493114.
        SP_T_SetPinCode = 2131493113;
    }
}
