/*
 * Holds a flat table of int constants, one per named request, response or other entry, and
 * computes or initialises nothing at run time. Each field is a compile-time constant, so javac
 * copies its value into every class that reads it, and a changed number reaches those classes only
 * after they are recompiled. All values are distinct and lie between 2131099648 and 2131099778, so
 * any set of them can serve together as switch case labels.
 */
package com.payment.ui;

public final class ApiIds 
{
	/**
	 * Values climb by one in case-sensitive character order of the names, with capitals sorting
	 * before lower case. AdServers_Response gets 2131099648 and Apps gets 2131099649 because 'd'
	 * comes before 'p'.
	 */
	public static final int AdServers_Response = 2131099648;
	public static final int Apps = 2131099649;
	/**
	 * Where a name has both a request and a response entry, the response is always the request
	 * plus one, for example BarkerUrl_Request 2131099650 and BarkerUrl_Response 2131099651. Some
	 * names, such as Base_Request on the next lines, have only one side, so a lookup cannot assume
	 * a partner exists.
	 */
	public static final int BarkerUrl_Request = 2131099650;
	public static final int BarkerUrl_Response = 2131099651;
	public static final int Base_Request = 2131099652;
	public static final int BundleDetails_Request = 2131099653;
	public static final int BundleDetails_Response = 2131099654;
	public static final int Categories_Request = 2131099655;
	public static final int Categories_Response = 2131099656;
	public static final int ChannelInfo_Request = 2131099657;
	public static final int ChannelInfo_Response = 2131099658;
	public static final int CheckDemoPassword_Request = 2131099659;
	public static final int CheckDemoPassword_Response = 2131099660;
	public static final int CheckPinCode_Request = 2131099661;
	public static final int CheckPinCode_Response = 2131099662;
	public static final int CheckUserCredits_Request = 2131099663;
	public static final int CheckUserCredits_Response = 2131099664;
	public static final int CommitTransaction_Request = 2131099665;
	public static final int CommitTransaction_Response = 2131099666;
	public static final int CreateDeviceCode_Request = 2131099667;
	public static final int CreateDeviceCode_Response = 2131099668;
	public static final int Devices_TV = 2131099669;
	public static final int EditFavs_Request = 2131099670;
	public static final int EditFavs_Response = 2131099671;
	public static final int Episodes_Request = 2131099672;
	public static final int Episodes_Response = 2131099673;
	public static final int GetProductInfo_Request = 2131099674;
	public static final int GetProductInfo_Response = 2131099675;
	/**
	 * These names sort as text, not as numbers. I10 through I19 take 2131099677 to 2131099686, and
	 * I2 comes after I19 at 2131099687.
	 */
	public static final int I1 = 2131099676;
	public static final int I10 = 2131099677;
	public static final int I11 = 2131099678;
	public static final int I12 = 2131099679;
	public static final int I13 = 2131099680;
	public static final int I14 = 2131099681;
	public static final int I15 = 2131099682;
	public static final int I16 = 2131099683;
	public static final int I17 = 2131099684;
	public static final int I18 = 2131099685;
	public static final int I19 = 2131099686;
	public static final int I2 = 2131099687;
	public static final int I20 = 2131099688;
	public static final int I21 = 2131099689;
	public static final int I22 = 2131099690;
	public static final int I23 = 2131099691;
	public static final int I24 = 2131099692;
	public static final int I25 = 2131099693;
	public static final int I26 = 2131099694;
	public static final int I3 = 2131099695;
	public static final int I4 = 2131099696;
	public static final int I5 = 2131099697;
	public static final int I6 = 2131099698;
	public static final int I7 = 2131099699;
	public static final int I8 = 2131099700;
	/**
	 * After I9 at 2131099701, the next value in the sequence is Login_Request at 2131099703. No
	 * field here holds 2131099702.
	 */
	public static final int I9 = 2131099701;
	/**
	 * The SP_ entries sit out of value order in the source. Their values, 2131099725 to
	 * 2131099729, fall between ResetPinCode_Response (2131099724) and SearchVods_Request
	 * (2131099730), which is where 'SP' sorts because capital 'P' comes before 'e'.
	 */
	public static final int SP_CheckPinCode_Request = 2131099725;
	public static final int SP_CheckPinCode_Response = 2131099726;
	public static final int SP_Months = 2131099727;
	public static final int SP_SetPinCode_Request = 2131099728;
	public static final int SP_SetPinCode_Response = 2131099729;
	public static final int Login_Request = 2131099703;
	public static final int Login_Response = 2131099704;
	public static final int MMIT_CheckStatus_Request = 2131099705;
	public static final int MMIT_CheckStatus_Response = 2131099706;
	public static final int MMIT_Payment_Request = 2131099707;
	public static final int MMIT_Payment_Response = 2131099708;
	public static final int MyFavorites_Request = 2131099709;
	public static final int MyLastViews_Request = 2131099710;
	public static final int MyPurchases_Request = 2131099711;
	public static final int MyRecommended_Request = 2131099712;
	public static final int NewsFeed_Request = 2131099713;
	public static final int NewsFeed_Response = 2131099714;
	public static final int OpenTransaction_Request = 2131099715;
	public static final int OpenTransaction_Response = 2131099716;
	public static final int Promotions_Request = 2131099717;
	public static final int Promotions_Response = 2131099718;
	public static final int RateVod_Request = 2131099719;
	public static final int RateVod_Response = 2131099720;
	public static final int RemoteCategories_Request = 2131099721;
	public static final int RemoteCategories_Response = 2131099722;
	public static final int ResetPinCode_Request = 2131099723;
	public static final int ResetPinCode_Response = 2131099724;
	public static final int SearchVods_Request = 2131099730;
	/**
	 * SeasonInfo_Response has no request counterpart, so it follows SearchVods_Request, which has
	 * no response, at the next value, 2131099731.
	 */
	public static final int SeasonInfo_Response = 2131099731;
	public static final int SeriesInfo_Request = 2131099732;
	public static final int SeriesInfo_Response = 2131099733;
	public static final int SetPinCode_Request = 2131099734;
	public static final int SetPinCode_Response = 2131099735;
	public static final int ShowDeviceCodes_Request = 2131099736;
	public static final int ShowDeviceCodes_Response = 2131099737;
	public static final int SubCategories_Request = 2131099738;
	public static final int SubCategories_Response = 2131099739;
	public static final int Subscribe_Request = 2131099740;
	public static final int Subscribe_Response = 2131099741;
	public static final int SubtitleLanguages_Request = 2131099742;
	public static final int SubtitleLanguages_Response = 2131099743;
	public static final int Subtitles_Response = 2131099744;
	public static final int UnSubscribe_Request = 2131099745;
	public static final int UnSubscribe_Response = 2131099746;
	public static final int UpdateDeviceModel_Request = 2131099747;
	public static final int UpdateDeviceModel_Response = 2131099748;
	public static final int UpdateLastPosition_Request = 2131099749;
	public static final int UpdateLastPosition_Response = 2131099750;
	public static final int UpdateUserEmail_Request = 2131099751;
	public static final int UpdateUserEmail_Response = 2131099752;
	public static final int UserMessageAsRead_Request = 2131099753;
	public static final int UserMessageAsRead_Response = 2131099754;
	public static final int UserMessages_Request = 2131099755;
	public static final int UserMessages_Response = 2131099756;
	public static final int UserPurchaseData_Request = 2131099757;
	public static final int UserPurchaseData_Response = 2131099758;
	/**
	 * The four UserPurchaseData_Response_ variants follow the plain response at 2131099759 to
	 * 2131099762, because a longer name with the same prefix sorts after it.
	 */
	public static final int UserPurchaseData_Response_Mmit = 2131099759;
	public static final int UserPurchaseData_Response_Purchases = 2131099760;
	public static final int UserPurchaseData_Response_Rentals = 2131099761;
	public static final int UserPurchaseData_Response_Subscription = 2131099762;
	public static final int VerifyDeviceCode_Request = 2131099763;
	public static final int VerifyDeviceCode_Response = 2131099764;
	public static final int VodInfo_Request = 2131099765;
	public static final int VodInfo_Response = 2131099766;
	public static final int VodUrls_Request = 2131099767;
	public static final int VodUrls_Response = 2131099768;
	public static final int VodViewer_Request = 2131099769;
	public static final int VodViewer_Response = 2131099770;
	/**
	 * The VodsClearViewHistory entries (2131099771, 2131099772) come before Vods_Request
	 * (2131099773) because 'C' sorts before '_'. VodViewer precedes both because capital 'V' sorts
	 * before 's'.
	 */
	public static final int VodsClearViewHistory_Request = 2131099771;
	public static final int VodsClearViewHistory_Response = 2131099772;
	public static final int Vods_Request = 2131099773;
	public static final int Vods_Response = 2131099774;
	public static final int Voucher_Request = 2131099775;
	public static final int Voucher_Response = 2131099776;
	public static final int WatchedEpisodes_Request = 2131099777;
	public static final int WatchedEpisodes_Response = 2131099778;
}
