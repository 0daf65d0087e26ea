/*
 * Declares a flat table of named int constants, one per string entry, so other code can use a name
 * in place of a bare number. The values rise by one in declaration order, from 2131492864 for the
 * first field to 2131493403 for the last, which makes 540 distinct numbers. Nothing here reads,
 * computes or looks anything up. The only run-time step is the static initializer, which sets the
 * first field when the class is initialized; every other field is a compile-time constant.
 */
package com.brivira.vod;

/**
 * Holds only static int fields and a constructor, and no method reads or changes them, so nothing
 * changes after class initialization. Being final it cannot be subclassed, but the public
 * constructor still lets callers create instances, and those instances carry no data.
 */
public final class StringResourceIds {
    /**
     * Builds an object with no instance fields. Since every member is static, an instance gives no
     * access that the class name does not already give, and creating one changes no value.
     */
    public StringResourceIds() {
        // Explicit call to Object's no-argument constructor; the compiler would insert the same
        // call if this line were absent.
        super();
    }

    /**
     * A blank final: it is final but has no initializer, so the static block below must assign it
     * exactly once. The compiler rejects the class if that assignment is removed or made twice.
     * Lacking an initializer here, it is not a constant variable, unlike every field declared
     * after the static block.
     */
    public static final int AccountNumberXOR;

    static {
        // Runs once, when the class is first initialized. Other code reading AccountNumberXOR
        // reads the field at run time and triggers that initialization, and the field cannot serve
        // as a switch case label, which needs a constant expression. Its value, 2131492864, is the
        // lowest in the table, and each later field is one more than the one before it.
        AccountNumberXOR = 2131492864;
    }

    /**
     * From here on each field has its value in its declaration, so javac copies the number into
     * every class that uses it. A changed value here reaches compiled callers only after they are
     * recompiled as well. Worked example: And is the second field, so it is 2131492864 + 1 =
     * 2131492865.
     */
    public static final int And = 2131492865;
    /**
     * The App_ fields take the thirteen consecutive values 2131492866 through 2131492878. A name
     * such as App_MelrerelSecretKey or App_FacebookID labels only an integer: the field holds no
     * key, ID or text, just the number other code would pass on to find the entry.
     */
    public static final int App_AdWordsConversionID = 2131492866;
    public static final int App_MelrerelSDKKey = 2131492867;
    public static final int App_MelrerelSecretKey = 2131492868;
    public static final int App_FacebookID = 2131492869;
    public static final int App_FacebookName = 2131492870;
    public static final int App_HasSplash = 2131492871;
    public static final int App_IsDirectionLTR = 2131492872;
    public static final int App_Locale = 2131492873;
    public static final int App_Name = 2131492874;
    public static final int App_ServerAppID = 2131492875;
    public static final int App_ServerDeviceID = 2131492876;
    public static final int App_ServiceTermsUrl = 2131492877;
    public static final int App_UTID = 2131492878;
    /**
     * Each number is written out as a literal rather than derived from the field's position.
     * Moving a line therefore changes no value; it only breaks the visual run of ascending
     * numbers. The ten B_ fields here hold 2131492879 through 2131492888.
     */
    public static final int B_AddToFavs = 2131492879;
    public static final int B_Rate = 2131492880;
    public static final int B_RemoveFromFavs = 2131492881;
    public static final int B_Vod_Cancel = 2131492882;
    public static final int B_Vod_Delete = 2131492883;
    public static final int B_Vod_Download = 2131492884;
    public static final int B_Vod_Play = 2131492885;
    public static final int B_Vod_Purchase = 2131492886;
    public static final int B_Vod_Rent = 2131492887;
    public static final int B_Vod_Trailer = 2131492888;
    public static final int Back = 2131492889;
    public static final int BackToEpisodes = 2131492890;
    public static final int Backward = 2131492891;
    /**
     * BaseUrl_Production is 2131492892 and BaseUrl_Staging is 2131492893. Nothing in this class
     * chooses between them; the choice lies with whatever code passes one of the two numbers on.
     */
    public static final int BaseUrl_Production = 2131492892;
    public static final int BaseUrl_Staging = 2131492893;
    /**
     * Cancel (2131492894), B_Vod_Cancel (2131492882) and SP_B_Cancel (2131493073) are three
     * separate numbers even though their names end alike. Java lets two int fields share a value
     * and nothing here checks for that, but two equal values used as case labels in one switch
     * would fail to compile.
     */
    public static final int Cancel = 2131492894;
    public static final int CategoriesImagesUrl = 2131492895;
    public static final int CheckDemoPassword_Player = 2131492896;
    public static final int CheckSpeed = 2131492897;
    public static final int ChooseApp = 2131492898;
    public static final int Confirmation = 2131492899;
    public static final int DRMUrl = 2131492900;
    public static final int DownloadOverBoth = 2131492901;
    public static final int DownloadOverMobile = 2131492902;
    public static final int DownloadOverWifi = 2131492903;
    /**
     * The four ET_Admin_DRM_ fields take 2131492904 to 2131492907. They sit apart from DRMUrl at
     * 2131492900 and TV_Admin_DRM at 2131493179, so the table's order does not keep one topic
     * together.
     */
    public static final int ET_Admin_DRM_DRMURL = 2131492904;
    public static final int ET_Admin_DRM_Provider = 2131492905;
    public static final int ET_Admin_DRM_UserData = 2131492906;
    public static final int ET_Admin_DRM_VideoURL = 2131492907;
    public static final int ET_Home_Search = 2131492908;
    public static final int Episode = 2131492909;
    public static final int Exit = 2131492910;
    public static final int Featured = 2131492911;
    public static final int Forward = 2131492912;
    /**
     * The three Language_ fields hold the adjacent values 2131492913, 2131492914 and 2131492915.
     * That adjacency comes only from the literals written here and the class enforces no such
     * rule. Code that reaches one language by adding an offset to another would go wrong if the
     * fields were renumbered around an insertion.
     */
    public static final int Language_English = 2131492913;
    public static final int Language_Hebrew = 2131492914;
    public static final int Language_Hindi = 2131492915;
    /**
     * The MMIT_ fields take the eighteen values 2131492916 through 2131492933, as a single
     * unbroken run.
     */
    public static final int MMIT_M_Commit_Failed = 2131492916;
    public static final int MMIT_M_Commit_OK_EST = 2131492917;
    public static final int MMIT_M_Commit_OK_TVOD = 2131492918;
    public static final int MMIT_M_VerifyDetails_Failed = 2131492919;
    public static final int MMIT_OpenPurchasedContent = 2131492920;
    public static final int MMIT_PlayPurchasedContent = 2131492921;
    public static final int MMIT_Processing = 2131492922;
    public static final int MMIT_PurchaseEpisode = 2131492923;
    public static final int MMIT_PurchaseSeason = 2131492924;
    public static final int MMIT_PurchaseSeries = 2131492925;
    public static final int MMIT_PurchaseSubscription = 2131492926;
    public static final int MMIT_PurchaseVod = 2131492927;
    public static final int MMIT_RentEpisode = 2131492928;
    public static final int MMIT_RentVod = 2131492929;
    public static final int MMIT_T_Commit_Failed = 2131492930;
    public static final int MMIT_T_Commit_OK = 2131492931;
    public static final int MMIT_T_Initiate_Failed = 2131492932;
    public static final int MMIT_T_VerifyDetails = 2131492933;
    /**
     * The M_ fields form the largest run with one prefix: 116 fields, from 2131492934 here to
     * 2131493049 at M_Voucher_OK_Days. Worked example: M_Advertisement is the third field of the
     * run, so it is 2131492934 + 2 = 2131492936.
     */
    public static final int M_Account_ViewHistory_Clear = 2131492934;
    public static final int M_Account_ViewHistory_Clear_OK = 2131492935;
    public static final int M_Advertisement = 2131492936;
    public static final int M_AdvertisementClick = 2131492937;
    public static final int M_AdvertisementTimer = 2131492938;
    public static final int M_AppStoreRate = 2131492939;
    public static final int M_AppStoreRate_Failed = 2131492940;
    public static final int M_AppStoreRate_Later = 2131492941;
    public static final int M_AppStoreRate_No = 2131492942;
    public static final int M_AppStoreRate_SupportEmail = 2131492943;
    public static final int M_AppStoreRate_SupportSubject = 2131492944;
    public static final int M_AppStoreRate_Yes = 2131492945;
    public static final int M_BufferingLimitReached = 2131492946;
    public static final int M_Bundle_NoBundles = 2131492947;
    public static final int M_Bundle_NotOK = 2131492948;
    public static final int M_Bundle_OK = 2131492949;
    /**
     * Names sharing a stem are spread over the table by prefix rather than kept together. The
     * CheckDemoPassword stem, for instance, appears at 2131492896, 2131492950, 2131492951,
     * 2131493058, 2131493065 and 2131493237. To find every number tied to one stem, search by the
     * stem instead of reading one block.
     */
    public static final int M_CheckDemoPassword = 2131492950;
    public static final int M_CheckDemoPassword_Failed = 2131492951;
    public static final int M_ChooseSubtitlesDefault_NotOK = 2131492952;
    public static final int M_ClearCache = 2131492953;
    public static final int M_ConnectionChangedToHQ = 2131492954;
    public static final int M_ConnectionChangedToLQ = 2131492955;
    public static final int M_ConnectionLost = 2131492956;
    public static final int M_ContactSupport = 2131492957;
    public static final int M_CreateDeviceCode_NotOK_MaxLimit = 2131492958;
    public static final int M_CreateDeviceCode_NotOK_NotSubscribed = 2131492959;
    public static final int M_CreateDeviceCode_OK = 2131492960;
    /**
     * M_CreateDeviceCode_OK is 2131492960 and M_CreateDeviceCode_OK2 is 2131492961. A trailing
     * digit gives a wholly separate field, not a variant of the first that shares its number.
     */
    public static final int M_CreateDeviceCode_OK2 = 2131492961;
    public static final int M_DRMNotSupported = 2131492962;
    public static final int M_DRM_Failed = 2131492963;
    public static final int M_DlVodUrlMaxAttemptsReached = 2131492964;
    public static final int M_DownloadStarted = 2131492965;
    public static final int M_Download_Cancel = 2131492966;
    public static final int M_Download_Delete = 2131492967;
    public static final int M_Download_MBs = 2131492968;
    public static final int M_Download_NotEnoughSpace = 2131492969;
    public static final int M_Downloaded = 2131492970;
    public static final int M_Downloading = 2131492971;
    public static final int M_DownloadingSubtitles = 2131492972;
    public static final int M_EmailNotChanged = 2131492973;
    public static final int M_EmailNotLegal = 2131492974;
    public static final int M_EmailNotUpdated = 2131492975;
    public static final int M_EmailUpdated = 2131492976;
    public static final int M_EpisodeAvailableOnDevice = 2131492977;
    public static final int M_EpisodeFailed = 2131492978;
    public static final int M_Exit = 2131492979;
    public static final int M_FacebookLike = 2131492980;
    public static final int M_FacebookLike_Failed = 2131492981;
    public static final int M_FacebookLike_Later = 2131492982;
    public static final int M_FacebookLike_Yes = 2131492983;
    public static final int M_FavsNotUpdated = 2131492984;
    /**
     * M_GeneralError is 2131492985 and its T_ counterpart is 2131493252, a gap of 267. For M_Exit
     * (2131492979) and T_Exit (2131493250) the gap is 271, so no fixed offset turns an M_ number
     * into the matching T_ number.
     */
    public static final int M_GeneralError = 2131492985;
    public static final int M_Grace = 2131492986;
    public static final int M_InitFailed_Manufacturer = 2131492987;
    public static final int M_InitFailed_Serial = 2131492988;
    public static final int M_InternetSpeed = 2131492989;
    public static final int M_InternetSpeed2 = 2131492990;
    public static final int M_InvalidModel = 2131492991;
    public static final int M_InvalidUrl = 2131492992;
    public static final int M_InvalidUser = 2131492993;
    public static final int M_NoConnection = 2131492994;
    public static final int M_NoVods_Empty = 2131492995;
    public static final int M_NoVods_GeoBlock = 2131492996;
    public static final int M_NoVods_Timeout = 2131492997;
    public static final int M_NullUrl = 2131492998;
    public static final int M_OfflineMode = 2131492999;
    public static final int M_OfflineModeExit = 2131493000;
    public static final int M_PayWithCredit = 2131493001;
    public static final int M_PayWithoutCredit = 2131493002;
    public static final int M_Price_Free = 2131493003;
    public static final int M_PurchaseOptions = 2131493004;
    public static final int M_PurchaseSeason = 2131493005;
    public static final int M_PurchaseSeries = 2131493006;
    public static final int M_QualitychangingtoHQ = 2131493007;
    public static final int M_QualitychangingtoLQ = 2131493008;
    public static final int M_RateVod_Failed = 2131493009;
    public static final int M_RateVod_Failed_Episode = 2131493010;
    public static final int M_RateVod_Failed_Series = 2131493011;
    /**
     * M_Sale1 and M_Sale2 are consecutive (2131493012 and 2131493013). As with the other numbered
     * names, the digit is part of the name only and has no arithmetic link to the value.
     */
    public static final int M_Sale1 = 2131493012;
    public static final int M_Sale2 = 2131493013;
    public static final int M_Search_NoResults = 2131493014;
    public static final int M_Search_Results = 2131493015;
    public static final int M_ServiceNotAvailable = 2131493016;
    public static final int M_ServiceUnavailable = 2131493017;
    public static final int M_ShowDeviceCodes_NotOK = 2131493018;
    public static final int M_ShowDeviceCodes_OK = 2131493019;
    public static final int M_SubsContentinNoSubsChannel = 2131493020;
    public static final int M_Subscribe = 2131493021;
    public static final int M_Subscribe_Ok = 2131493022;
    public static final int M_SubscriptionNotUpdated = 2131493023;
    public static final int M_Swipe = 2131493024;
    public static final int M_TitleAvailableOnDevice = 2131493025;
    public static final int M_UnSubscribe = 2131493026;
    public static final int M_UnSubscribe_NotOk = 2131493027;
    public static final int M_UnSubscribe_Ok = 2131493028;
    public static final int M_UpdateVersion = 2131493029;
    public static final int M_UpdateVersion_DownloadProgress = 2131493030;
    public static final int M_UpdateVersion_ExitApp = 2131493031;
    public static final int M_UpdateVersion_Forced = 2131493032;
    public static final int M_UpdateVersion_Later = 2131493033;
    public static final int M_UpdateVersion_Optional = 2131493034;
    public static final int M_Upgrade_Failed = 2131493035;
    public static final int M_UseCredit = 2131493036;
    public static final int M_VerifyDeviceCode_NotOK_ActiveSubscription = 2131493037;
    public static final int M_VerifyDeviceCode_NotOK_Connected = 2131493038;
    public static final int M_VerifyDeviceCode_NotOK_Invalid = 2131493039;
    public static final int M_VerifyDeviceCode_NotOK_Master = 2131493040;
    public static final int M_VerifyDeviceCode_OK = 2131493041;
    public static final int M_VideoQualityHQ = 2131493042;
    public static final int M_VodFailed = 2131493043;
    public static final int M_Voucher_CC_Verification = 2131493044;
    public static final int M_Voucher_CC_Verification_Failed = 2131493045;
    public static final int M_Voucher_CC_Verification_OK = 2131493046;
    public static final int M_Voucher_NotOK = 2131493047;
    public static final int M_Voucher_OK_Credits = 2131493048;
    public static final int M_Voucher_OK_Days = 2131493049;
    /**
     * The names after the M_ run start with M but carry no underscore prefix. They continue the
     * count at 2131493050 and have no gap between them and M_Voucher_OK_Days.
     */
    public static final int Mins = 2131493050;
    public static final int MoreVods = 2131493051;
    public static final int MoreVods_SearchResults = 2131493052;
    /**
     * The five My fields hold 2131493053 through 2131493057.
     */
    public static final int MyFavorites = 2131493053;
    public static final int MyLastViews = 2131493054;
    public static final int MyLibrary = 2131493055;
    public static final int MyPurchases = 2131493056;
    public static final int MyRecommended = 2131493057;
    public static final int N_CheckDemoPassword = 2131493058;
    public static final int NetworkSetting = 2131493059;
    public static final int No = 2131493060;
    public static final int NoEpisodesFound = 2131493061;
    public static final int OfflineMode = 2131493062;
    public static final int PD_ConnectingToServer = 2131493063;
    public static final int PD_Loading = 2131493064;
    public static final int P_CheckDemoPassword = 2131493065;
    /**
     * The three PaymentMethod_ fields hold 2131493066 to 2131493068.
     */
    public static final int PaymentMethod_FirstMonie = 2131493066;
    public static final int PaymentMethod_SmartPay = 2131493067;
    public static final int PaymentMethod_StanbicMobileMoney = 2131493068;
    public static final int PriceText = 2131493069;
    public static final int Promotions = 2131493070;
    /**
     * The SP_ fields take the 45 values 2131493071 through 2131493115. Worked example: SP_Error is
     * the eighth of them, so it is 2131493071 + 7 = 2131493078.
     */
    public static final int SP_B_ApprovePayment = 2131493071;
    public static final int SP_B_ApprovePayment_Grace = 2131493072;
    public static final int SP_B_Cancel = 2131493073;
    public static final int SP_B_CancelOrChangeCard = 2131493074;
    public static final int SP_B_Confirm = 2131493075;
    public static final int SP_B_ForgotCodeOrChangeCard = 2131493076;
    public static final int SP_Confirmation = 2131493077;
    public static final int SP_Error = 2131493078;
    public static final int SP_Error_ID = 2131493079;
    public static final int SP_M_Commit_Failed = 2131493080;
    public static final int SP_M_GetProductInfo_Failed = 2131493081;
    public static final int SP_M_Loading = 2131493082;
    public static final int SP_M_NoConnection = 2131493083;
    public static final int SP_M_Open_Failed = 2131493084;
    public static final int SP_M_ResetPinCode_Failed = 2131493085;
    public static final int SP_M_SetPinCode_Failed = 2131493086;
    public static final int SP_PaymentType_Recurring = 2131493087;
    public static final int SP_PaymentType_Recurring_Grace = 2131493088;
    public static final int SP_PaymentType_Single = 2131493089;
    public static final int SP_PaymentType_Trial = 2131493090;
    /**
     * The five SP_Subscription_ fields run from 2131493091 to 2131493095. Their names list
     * periods, but the numbers carry no period, ordering or amount.
     */
    public static final int SP_Subscription_Amount = 2131493091;
    public static final int SP_Subscription_Daily = 2131493092;
    public static final int SP_Subscription_Monthly = 2131493093;
    public static final int SP_Subscription_Weekly = 2131493094;
    public static final int SP_Subscription_Yearly = 2131493095;
    public static final int SP_TV_CC_CVV = 2131493096;
    public static final int SP_TV_CC_CVV2 = 2131493097;
    public static final int SP_TV_CC_EnterNum = 2131493098;
    public static final int SP_TV_CC_Exp = 2131493099;
    public static final int SP_TV_PC_CheckNum_Failed = 2131493100;
    public static final int SP_TV_PC_EnterNum = 2131493101;
    public static final int SP_TV_PC_SetupNum = 2131493102;
    public static final int SP_TV_PC_VerifyCard = 2131493103;
    public static final int SP_TV_PC_VerifyNum = 2131493104;
    public static final int SP_TV_PC_VerifyNum_Failed = 2131493105;
    public static final int SP_T_Commit = 2131493106;
    public static final int SP_T_GetProductInfo = 2131493107;
    public static final int SP_T_NoConnection = 2131493108;
    public static final int SP_T_Open = 2131493109;
    public static final int SP_T_PC_CheckNum = 2131493110;
    public static final int SP_T_PC_SetupNum = 2131493111;
    public static final int SP_T_ResetPinCode = 2131493112;
    public static final int SP_T_SetPinCode = 2131493113;
    public static final int SP_TestString = 2131493114;
    /**
     * SP_app_name (2131493115) and app_name (2131493306) are different fields. Java names are
     * case-sensitive and a prefix makes a new name, so the shared stem links nothing.
     */
    public static final int SP_app_name = 2131493115;
    public static final int Search = 2131493116;
    public static final int Secs = 2131493117;
    /**
     * SubtitlesDefault_None (2131493118) is separate from TV_Account_SubtitlesDefault
     * (2131493150), M_ChooseSubtitlesDefault_NotOK (2131492952) and T_ChooseSubtitlesDefault
     * (2131493238). Each use names its own number.
     */
    public static final int SubtitlesDefault_None = 2131493118;
    /**
     * The TV_ fields take the 114 values 2131493119 through 2131493232. Worked example:
     * TV_Account_Email is the twelfth of them, so it is 2131493119 + 11 = 2131493130.
     */
    public static final int TV_Account = 2131493119;
    public static final int TV_Account_Bundles = 2131493120;
    public static final int TV_Account_ChoosePayment = 2131493121;
    public static final int TV_Account_Close = 2131493122;
    public static final int TV_Account_ConnectDevices = 2131493123;
    public static final int TV_Account_CreateDeviceCode = 2131493124;
    public static final int TV_Account_Credits = 2131493125;
    public static final int TV_Account_DirectPlay = 2131493126;
    public static final int TV_Account_DirectPlay_KidsModeYes = 2131493127;
    public static final int TV_Account_DirectPlay_No = 2131493128;
    public static final int TV_Account_DirectPlay_Yes = 2131493129;
    public static final int TV_Account_Email = 2131493130;
    public static final int TV_Account_MySub = 2131493131;
    public static final int TV_Account_Number = 2131493132;
    public static final int TV_Account_Service = 2131493133;
    public static final int TV_Account_ShowDeviceCodes = 2131493134;
    public static final int TV_Account_SubEndDate = 2131493135;
    public static final int TV_Account_SubStatus = 2131493136;
    public static final int TV_Account_SubStatus_Cancelled = 2131493137;
    public static final int TV_Account_SubStatus_Subscribed = 2131493138;
    public static final int TV_Account_SubStatus_Terminate = 2131493139;
    public static final int TV_Account_SubmitVoucher = 2131493140;
    public static final int TV_Account_Subscribe = 2131493141;
    /**
     * TV_Account_Subscribe_Comments1 to Comments4 hold 2131493142 to 2131493145. The digit at the
     * end of each name lines up with its offset from 2131493141, the number just before Comments1,
     * only because of the literals written here.
     */
    public static final int TV_Account_Subscribe_Comments1 = 2131493142;
    public static final int TV_Account_Subscribe_Comments2 = 2131493143;
    public static final int TV_Account_Subscribe_Comments3 = 2131493144;
    public static final int TV_Account_Subscribe_Comments4 = 2131493145;
    public static final int TV_Account_Subscribe_Duration = 2131493146;
    public static final int TV_Account_Subscribe_Subscribe = 2131493147;
    public static final int TV_Account_Subscribe_SubscribeTrial = 2131493148;
    public static final int TV_Account_Subscribe_SubscribersOnly = 2131493149;
    public static final int TV_Account_SubtitlesDefault = 2131493150;
    public static final int TV_Account_Update_Email = 2131493151;
    public static final int TV_Account_VerifyDeviceCode = 2131493152;
    public static final int TV_Account_Version = 2131493153;
    public static final int TV_Account_VideoQuality = 2131493154;
    /**
     * The three video quality choices Auto, High and Low hold 2131493155, 2131493156 and
     * 2131493157. The resume choices below hold 2131493159 to 2131493161.
     */
    public static final int TV_Account_VideoQuality_Auto = 2131493155;
    public static final int TV_Account_VideoQuality_High = 2131493156;
    public static final int TV_Account_VideoQuality_Low = 2131493157;
    public static final int TV_Account_VideoResume = 2131493158;
    public static final int TV_Account_VideoResume_Ask = 2131493159;
    public static final int TV_Account_VideoResume_Restart = 2131493160;
    public static final int TV_Account_VideoResume_Resume = 2131493161;
    public static final int TV_Account_ViewHistory = 2131493162;
    public static final int TV_Account_ViewHistory_Clear = 2131493163;
    public static final int TV_Account_ViewHistory_Disabled = 2131493164;
    public static final int TV_Account_ViewHistory_Enabled = 2131493165;
    public static final int TV_Account_ViewSettings = 2131493166;
    /**
     * The TV_Admin_ fields, still inside the TV_ run, take the 23 values 2131493167 through
     * 2131493189.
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
    public static final int TV_Episode_Next = 2131493190;
    public static final int TV_Episode_Previous = 2131493191;
    public static final int TV_Home_Account = 2131493192;
    public static final int TV_Home_Return = 2131493193;
    public static final int TV_Home_Sales = 2131493194;
    public static final int TV_KidsModeOff = 2131493195;
    public static final int TV_KidsModeOn = 2131493196;
    public static final int TV_MyAccount = 2131493197;
    public static final int TV_PC_CheckNum = 2131493198;
    public static final int TV_PC_CheckNum_Credits = 2131493199;
    public static final int TV_PC_CheckNum_Failed = 2131493200;
    public static final int TV_PC_SetupNum_KidsMode = 2131493201;
    public static final int TV_PC_SetupNum_NonKidsMode = 2131493202;
    public static final int TV_PC_VerifyNum = 2131493203;
    public static final int TV_PC_VerifyNum_Failed = 2131493204;
    /**
     * The six TV_Price_ fields hold 2131493205 to 2131493210. They are separate from M_Price_Free
     * at 2131493003, even though both end in Free.
     */
    public static final int TV_Price_Ads = 2131493205;
    public static final int TV_Price_Free = 2131493206;
    public static final int TV_Price_Purchased = 2131493207;
    public static final int TV_Price_Rented = 2131493208;
    public static final int TV_Price_Subscription_No = 2131493209;
    public static final int TV_Price_Subscription_Yes = 2131493210;
    public static final int TV_RatingBar = 2131493211;
    public static final int TV_RatingBar_Episode = 2131493212;
    public static final int TV_RatingBar_Series = 2131493213;
    public static final int TV_Settings = 2131493214;
    public static final int TV_UserMessages = 2131493215;
    public static final int TV_UserMessages_Activate = 2131493216;
    public static final int TV_UserMessages_Message = 2131493217;
    public static final int TV_UserMessages_NoMessages = 2131493218;
    public static final int TV_UserMessages_OK = 2131493219;
    public static final int TV_Vod_Actors = 2131493220;
    public static final int TV_Vod_Captions = 2131493221;
    public static final int TV_Vod_Close = 2131493222;
    public static final int TV_Vod_Directors = 2131493223;
    public static final int TV_Vod_Language = 2131493224;
    public static final int TV_Vod_Minutes = 2131493225;
    public static final int TV_Vod_Next = 2131493226;
    public static final int TV_Vod_Previous = 2131493227;
    public static final int TV_Vod_Producers = 2131493228;
    public static final int TV_Vod_Promotion = 2131493229;
    public static final int TV_Vod_TimeFrame = 2131493230;
    public static final int TV_Vod_TimeFrame_Buy = 2131493231;
    public static final int TV_Vod_Writers = 2131493232;
    /**
     * The T_ fields take the 44 values 2131493233 through 2131493276. Many of them share a stem
     * with an M_ field, but the two numbers sit in different runs and are unrelated by arithmetic.
     */
    public static final int T_AdvertisementClick = 2131493233;
    public static final int T_AppStoreRate = 2131493234;
    public static final int T_Bundle = 2131493235;
    public static final int T_ChangeSubTitlesLanguage = 2131493236;
    public static final int T_CheckDemoPassword = 2131493237;
    public static final int T_ChooseSubtitlesDefault = 2131493238;
    public static final int T_ConnectionChanged = 2131493239;
    public static final int T_ConnectionLost = 2131493240;
    public static final int T_CreateDeviceCode = 2131493241;
    public static final int T_DRMNotSupported = 2131493242;
    public static final int T_DownloadNetworkType = 2131493243;
    public static final int T_Download_Cancel = 2131493244;
    public static final int T_Download_Delete = 2131493245;
    public static final int T_Download_Failed = 2131493246;
    public static final int T_Download_NotEnoughSpace = 2131493247;
    public static final int T_EmailUpdate = 2131493248;
    public static final int T_EpisodeFailed = 2131493249;
    public static final int T_Exit = 2131493250;
    public static final int T_FavsUpdate = 2131493251;
    public static final int T_GeneralError = 2131493252;
    public static final int T_Grace = 2131493253;
    public static final int T_InitFailed = 2131493254;
    public static final int T_InvalidModel = 2131493255;
    public static final int T_InvalidUser = 2131493256;
    public static final int T_NoConnection = 2131493257;
    public static final int T_OfflineMode = 2131493258;
    public static final int T_OfflineModeExit = 2131493259;
    public static final int T_PC_CheckNum = 2131493260;
    public static final int T_PC_SetupNum = 2131493261;
    public static final int T_PaymentMethod = 2131493262;
    public static final int T_RateVod = 2131493263;
    public static final int T_ResumeOrRestart = 2131493264;
    public static final int T_ServiceUnavailable = 2131493265;
    public static final int T_ShowDeviceCodes = 2131493266;
    public static final int T_Subscribe = 2131493267;
    public static final int T_UnSubscribe = 2131493268;
    public static final int T_UpdateVersion = 2131493269;
    public static final int T_Upgrade_Failed = 2131493270;
    public static final int T_UseCredit = 2131493271;
    public static final int T_VerifyDeviceCode = 2131493272;
    public static final int T_VideoQualityHQ = 2131493273;
    public static final int T_VodFailed = 2131493274;
    public static final int T_Voucher = 2131493275;
    public static final int T_Voucher_CC_Verification = 2131493276;
    public static final int TermsPath = 2131493277;
    /**
     * The six Ticker_ fields hold 2131493278 to 2131493283.
     */
    public static final int Ticker_Free = 2131493278;
    public static final int Ticker_Full_HD = 2131493279;
    public static final int Ticker_HQ = 2131493280;
    public static final int Ticker_InSubscription = 2131493281;
    public static final int Ticker_Seasons = 2131493282;
    public static final int Ticker_SubscribersFree = 2131493283;
    public static final int TryAgain = 2131493284;
    /**
     * Yes, at 2131493285, closes the run of names beginning with an upper-case letter. No sits
     * much earlier at 2131493060, so the two answers are not adjacent numbers.
     */
    public static final int Yes = 2131493285;
    /**
     * From here the names begin with a lower-case letter and keep counting upward from 2131493286.
     * The abc_ fields fill 2131493286 through 2131493302, seventeen in all.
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
    public static final int accept = 2131493303;
    public static final int action_settings = 2131493304;
    public static final int alias_string = 2131493305;
    public static final int app_name = 2131493306;
    /**
     * The names below mix camel case and underscores and are not kept in strict alphabetical
     * order. Each name is tied to its number only by the literal on its own line.
     */
    public static final int melrerelSenderId = 2131493307;
    public static final int melrerel_logo = 2131493308;
    public static final int attributes_string = 2131493309;
    public static final int auth_google_play_services_client_facebook_display_name = 2131493310;
    public static final int auth_google_play_services_client_google_display_name = 2131493311;
    public static final int cast_notification_connected_message = 2131493312;
    public static final int cast_notification_connecting_message = 2131493313;
    public static final int cast_notification_disconnect = 2131493314;
    public static final int checkbox_string = 2131493315;
    public static final int close_icon = 2131493316;
    public static final int cnn = 2131493317;
    /**
     * The common_ fields take the 32 values 2131493318 through 2131493349. Worked example:
     * common_google_play_services_enable_button is the fifth of them, so it is 2131493318 + 4 =
     * 2131493322.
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
    public static final int date = 2131493352;
    public static final int decline = 2131493353;
    public static final int delete = 2131493354;
    public static final int feedback_icon = 2131493355;
    public static final int feedback_title = 2131493356;
    public static final int ga_trackingId = 2131493357;
    public static final int hello = 2131493358;
    public static final int hello_world = 2131493359;
    public static final int inapp_string = 2131493360;
    public static final int inbox_icon = 2131493361;
    public static final int inbox_title = 2131493362;
    public static final int mark_as_read = 2131493363;
    public static final int message_content = 2131493364;
    public static final int message_title = 2131493365;
    public static final int more_apps_icon = 2131493366;
    public static final int more_apps_title = 2131493367;
    /**
     * The ten mr_ fields hold 2131493368 through 2131493377.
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
    public static final int no_messages_yet = 2131493378;
    public static final int oops_icon = 2131493379;
    public static final int oops_logo = 2131493380;
    public static final int oops_message = 2131493381;
    public static final int open_feedback = 2131493382;
    public static final int open_inbox = 2131493383;
    public static final int open_more_apps = 2131493384;
    public static final int optout_string = 2131493385;
    public static final int pop_up_badge = 2131493386;
    public static final int powered_by = 2131493387;
    /**
     * Two sets of four names describe the same refresh states in different words. The ptr_ set
     * holds 2131493388 to 2131493391 and the pull_to_refresh_ set holds 2131493392 to 2131493395,
     * so the same state has two unrelated numbers.
     */
    public static final int ptr_last_updated = 2131493388;
    public static final int ptr_pull_to_refresh = 2131493389;
    public static final int ptr_refreshing = 2131493390;
    public static final int ptr_release_to_refresh = 2131493391;
    public static final int pull_to_refresh_pull_label = 2131493392;
    public static final int pull_to_refresh_refreshing_label = 2131493393;
    public static final int pull_to_refresh_release_label = 2131493394;
    public static final int pull_to_refresh_tap_label = 2131493395;
    public static final int separator = 2131493396;
    public static final int status_bar_notification_info_overflow = 2131493397;
    public static final int store_picture_message = 2131493398;
    public static final int store_picture_title = 2131493399;
    public static final int tags_string = 2131493400;
    public static final int title_activity_main = 2131493401;
    public static final int wallet_buy_button_place_holder = 2131493402;
    /**
     * Last field: 2131492864 + 539 = 2131493403, the 540th value. A field appended after it in the
     * same pattern would take 2131493404. Integer.MAX_VALUE minus 2131493403 leaves 15990244 more
     * values before int overflow.
     */
    public static final int yahoo = 2131493403;
}
