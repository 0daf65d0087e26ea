package com.brivira.vod;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.drm.DrmInfoRequest;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.melrerel.MelrerelObserver;
import com.nicepass.sdk.Config;
import com.brivira.library.C_RL_TWV;
import com.brivira.library.C_VideoView;
import com.brivira.library.HorizontalListView;
import com.brivira.library.LibraryConfig;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Main VOD activity: holds the catalog navigation, the VOD and series details dialogs, the rating
 * dialog and download cleanup.
 */
public class VodActivity extends FragmentActivity implements GestureDetector.OnGestureListener, MelrerelObserver
{
	/** Suffix of the preference key that holds the download percentage of an item */
	protected static String percentageSuffix = "_percentage";

	/** Prefix of the preference key that holds the item identifier of a download */
	protected static String tempDownloadIdPrefix = "tempDownloadId_";

	/** Prefix of the preference key that holds the series identifier of a download */
	protected static String tempDownloadSeriesIdPrefix = "tempDownloadSeriesId_";

	/** Prefix of the preference key that holds the season identifier of a download */
	protected static String tempDownloadSeasonIdPrefix = "tempDownloadSeasonId_";

	/** Prefix of the preference key that holds the episode number of a download */
	protected static String tempDownloadEpisodeNumPrefix = "tempDownloadEpisodeNum_";

	String deviceId;

	/** The download manager of the device */
	private DownloadManager downloadManager;

	/** The directory name for the downloaded files */
	String downloadDir;

	private long createdAtMillis;

	private boolean secondaryRequestFlag;

	private boolean isProduction;

	private TextView episodeRatingCount;

	private View vodRateButton;

	private View seriesRateButton;

	private View episodeRateButton;

	/***********************************/
	/** Views for the details dialogs **/
	/***********************************/

	private TextView vodName;

	private TextView seriesName;

	private TextView seasonName;

	private TextView episodeName;

	private TextView vodYearRunTime;

	private TextView episodeYearRunTime;

	private TextView vodDescription;

	private TextView seriesDescription;

	private TextView seasonDescription;

	private TextView episodeDescription;

	private ScrollView vodDescriptionScroll;

	private TextView vodDetails;

	private TextView episodeDetails;

	private Button playButton;

	private Button vodTrailerButton;

	private Button vodPurchaseButton;

	private Button episodePlayButton;

	private Button seriesPurchaseButton;

	private Button episodeTrailerButton;

	private Button episodePurchaseButton;

	private TextView vodPriceView;

	long lastPositionMs;

	long lastDurationMs;

	private ImageView vodCategoryLogo;

	private ImageView seriesCategoryLogo;

	private TextView vodCategoryName;

	private TextView seriesCategoryName;

	TextView vodFavButton;

	TextView seriesFavButton;

	TextView episodeFavButton;

	private RatingBar vodRatingBar;

	private RatingBar seriesRatingBar;

	private RatingBar episodeRatingBar;

	private TextView vodRatingCount;

	private TextView seriesRatingCount;

	boolean flagFullScreen;

	private TextView vodPurchasePriceView;

	private TextView episodePriceView;

	private TextView episodePurchasePriceView;

	private TextView vodTimeFrameView;

	private TextView episodeTimeFrameView;

	private View tickerSub;

	private View tickerHd;

	private TextView tickerSeries;

	private TextView tickerSeason;

	private TextView otherVodsTitle;

	private View episodeNextButton;

	private View episodePrevButton;

	private int maxVolume;

	/** The request parameters to get the information from the server */
	Map<String, String> requestParams;

	/******************************/
	/** Views for the navigation **/
	/******************************/

	/** The categories list view */
	ExpandableListView categoryList;

	/** The VOD list view of the VOD details dialog */
	AdapterView<ListAdapter> vodList;

	/** The seasons list view */
	AdapterView<ListAdapter> seasonList;

	/** The episodes list view */
	ListView episodeList;

	CategoryListAdapter categoryAdapter;

	VodListAdapter vodAdapter;

	/** Used to manage the contents of the LV_Vods */
	VodListAdapter otherVodsAdapter;

	/** Used to manage the contents of the LV_Seasons */
	SeasonsAdapter seasonsAdapter;

	/** Used to manage the contents of the LV_Episodes */
	EpisodeListAdapter episodeAdapter;

	SharedPreferences prefs;

	String deviceType;

	String deviceUniqueId;

	/** The rating bar that appears in the rate dialog */
	RatingBar rateRatingBar;

	/** The VOD details dialog */
	Dialog vodDialog;

	/** The Series details dialog */
	Dialog seriesDialog;

	Dialog accountDialog;

	/** The rate dialog */
	Dialog rateDialog;

	Category selectedCategory;

	ItemHolder firstGroupHolder;

	ItemHolder secondGroupHolder;

	ItemHolder thirdGroupHolder;

	private ItemHolder fourthGroupHolder;

	int currentSourceType;

	int currentSourceId;

	String title;

	/*********************/
	/** Click Listeners **/
	/*********************/

	private View.OnClickListener homeClickListener;

	private View.OnClickListener nextClickListener;

	private View.OnClickListener prevClickListener;

	private View.OnClickListener favsClickListener;

	private View.OnClickListener seriesFavsClickListener;

	private View.OnClickListener rateClickListener;

	private View.OnClickListener seriesRateClickListener;

	private View.OnClickListener playClickListener;

	private View.OnClickListener purchaseClickListener;

	private View.OnClickListener seriesPurchaseClickListener;

	private View.OnClickListener trailerClickListener;

	private View.OnClickListener backToEpisodesClickListener;

	/** The key listener for the details dialogs */
	private DialogInterface.OnKeyListener dialogKeyListener;

	boolean initDone;

	/****************/
	/** Video View **/
	/****************/

	C_VideoView videoView;

	TextView castStatusView;

	C_VideoView adVideoView;

	private int catalogIconRes;

	private DrmInfoRequest drmRequest;

	private MediaPlayer.OnErrorListener adErrorListener;

	Handler secondaryHandler;

	Handler clockHandler;

	Handler pollHandler;

	Runnable pollRunnable;

	/** The season layout of the Series details dialog */
	private RelativeLayout seasonPanel;

	/** The episode layout of the Series details dialog */
	RelativeLayout episodePanel;

	private ImageView vodPoster;

	private ImageView seriesPoster;

	boolean isPhone;

	boolean isTv;

	/** The OS resources */
	Resources resources;

	/** The dimensions of the device */
	private int screenWidth;

	private int screenHeight;

	private final int PLAYER_STATE_UNUSED;

	private final long requestInterval;

	private final String homeUrl;

	private final int bufferSize;

	private final int maxRetries;

	private final int pageSize;

	private final int searchDelay;

	private final int bandwidthThreshold;

	final Object lock;

	/** The application logger settings */
	final AppSettings logger;

	String accountLookupResult;

	/** The main parent view */
	final ViewGroup rootView;

	boolean nicePassEnabled;

	String appSecret;

	String sessionKey;

	/** Used to schedule an action after app setup is completed */
	private boolean pendingInit;

	int selectedPosition;

	private boolean hasTrailer;

	private boolean fallbackPlayerReady;

	boolean isLowBandwidth;

	/** The main categories */
	LinkedList<Category> mainCategories;

	LinkedList<ItemHolder> categoryGroups;

	AccountInfo account;

	/** The current VOD */
	VodDetails vodInfo;

	PlaybackController controller;

	int navigationLevel;

	int expandedGroup;

	boolean hasPendingSelection;

	ProgressDialog progressDialog;

	ProgressDialog bufferingDialog;

	private String clientId;

	boolean adPending;

	String pendingAction;

	int pollDelay;

	/**
	 * Cancels the download of the given item and removes its files and stored download state
	 */
	private void deleteDownload(int vodId)
	{
		// The download id is stored under "<vodId>_DownloadId", for example "57_DownloadId"; 0
		// means no download was registered.
		long downloadId = prefs.getLong(vodId + "_DownloadId", 0L);
		if (downloadId > 0L && downloadManager != null)
		{
			// remove returns how many downloads were removed, so the cancel is logged only when
			// one actually existed.
			if (downloadManager.remove(downloadId) > 0)
			{
				logEvent(logger.logDownloads, "Download", "Download - " + downloadId + " - " + downloadDir + vodId + "_video.wvm cancelled");
			}
			// These four keys are indexed by the download manager's id, not the item id, so they
			// can only be cleared when a stored download id was found.
			prefs.edit().remove(tempDownloadIdPrefix + downloadId).apply();
			prefs.edit().remove(tempDownloadSeriesIdPrefix + downloadId).apply();
			prefs.edit().remove(tempDownloadSeasonIdPrefix + downloadId).apply();
			prefs.edit().remove(tempDownloadEpisodeNumPrefix + downloadId).apply();
		}
		// Item-keyed entries are removed even when no download id was stored or the manager is
		// null, so leftover state is cleared either way.
		prefs.edit().remove(vodId + "_DownloadId").apply();
		// The path is downloadDir followed directly by the file name, so downloadDir must already
		// end with a separator; for example "…/vod/" and vodId 57 give "…/vod/57_video.wvm".
		if (new File(downloadDir + vodId + "_video.wvm").delete())
		{
			logEvent(logger.logDownloads, "Download", "File - " + downloadDir + vodId + "_video.wvm deleted");
		}
		prefs.edit().remove(vodId + percentageSuffix).apply();
		prefs.edit().remove(vodId + "_DownloadLink").apply();
		File dir = new File(downloadDir);
		if (dir != null)
		{
			File[] files = dir.listFiles(new DownloadFileFilter(this, vodId));
			if (files != null)
			{
				for (File downloadFile : files)
				{
					String name = downloadFile.getName();
					// A failed delete is only logged and does not stop the remaining files from
					// being deleted.
					if (downloadFile.delete())
					{
						logEvent(logger.logDownloads, "Download", "File - " + name + " deleted");
					}
					else
					{
						logEvent(logger.logDownloads, "Download", "File - " + name + " failed to be deleted");
					}
				}
			}
		}
		// Refresh the details dialog of the item that is shown
		if (vodId == vodInfo.id)
		{
			// Only one dialog is refreshed; the VOD dialog is checked first.
			if (vodDialog.isShowing())
			{
				refreshVodDialog(false);
			}
			else if (seriesDialog.isShowing())
			{
				refreshSeriesDialog(false);
			}
		}
		// The adapters are created elsewhere and may still be null here.
		if (vodAdapter != null)
		{
			vodAdapter.notifyDataSetInvalidated();
		}
		if (otherVodsAdapter != null)
		{
			otherVodsAdapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Fills the base parameters of the server requests
	 */
	private void buildRequestParams()
	{
		// The map is reused and cleared, so the optional flags from an earlier call do not linger
		// when they are now off.
		if (requestParams == null)
		{
			requestParams = new HashMap<>();
		}
		else
		{
			requestParams.clear();
		}
		// Keys are taken by position from the Base_Request array, which needs at least four
		// entries and six when both flags are set.
		requestParams.put(resources.getStringArray(ArrayIds.Base_Request)[0], clientId);
		requestParams.put(resources.getStringArray(ArrayIds.Base_Request)[1], deviceType);
		requestParams.put(resources.getStringArray(ArrayIds.Base_Request)[2], deviceUniqueId);
		requestParams.put(resources.getStringArray(ArrayIds.Base_Request)[3], "1");
		// When a flag is off, its key is left out rather than sent with "0".
		if (flagFullScreen)
		{
			requestParams.put(resources.getStringArray(ArrayIds.Base_Request)[4], "1");
		}
		if (secondaryRequestFlag)
		{
			requestParams.put(resources.getStringArray(ArrayIds.Base_Request)[5], "1");
		}
	}

	/**
	 * Suppressed because both dialogs look up the same view ids, such as B_Vod_Play and
	 * TV_Vod_Name, each within its own content view.
	 */
	@SuppressLint("CutPasteId")
	private void setupViews()
	{
		vodDialog = new Dialog(this, StyleRes.Dialog_Vod);
		vodDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		vodDialog.setCancelable(true);
		vodDialog.setOnKeyListener(dialogKeyListener);
		seriesDialog = new Dialog(this, StyleRes.Dialog_Vod);
		seriesDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		seriesDialog.setCancelable(true);
		seriesDialog.setOnKeyListener(dialogKeyListener);
		// The previous and next episode buttons exist only in the large layout, so on phones these
		// two fields stay null.
		if (isPhone)
		{
			vodDialog.setContentView(LayoutIds.p_vod);
			seriesDialog.setContentView(LayoutIds.p_series);
		}
		else
		{
			vodDialog.setContentView(LayoutIds.l_vod);
			seriesDialog.setContentView(LayoutIds.l_series);
			episodePrevButton = seriesDialog.findViewById(ViewIds.B_Episode_Previous);
			episodePrevButton.setOnClickListener(prevClickListener);
			episodeNextButton = seriesDialog.findViewById(ViewIds.B_Episode_Next);
			episodeNextButton.setOnClickListener(nextClickListener);
		}
		// Shrink the images and the description on small screens
		if (((isPhone && (screenWidth > 350) && (screenWidth < 400) && (screenHeight < 630)) || (!isPhone && (screenHeight < 600))))
		{
			// Checked for null because not every layout contains this view.
			View vodImage = vodDialog.findViewById(ViewIds.RL_Vod_Image);
			if (vodImage != null)
			{
				ViewGroup.LayoutParams layoutParams = vodImage.getLayoutParams();
				// Edits the existing LayoutParams in place, for example 300 x 200 becomes 240 x
				// 160.
				layoutParams.width = (int) (layoutParams.width * 0.8);
				layoutParams.height = (int) (layoutParams.height * 0.8);
			}
			View seriesImage = seriesDialog.findViewById(ViewIds.RL_Vod_Image);
			if (seriesImage != null)
			{
				ViewGroup.LayoutParams layoutParams = seriesImage.getLayoutParams();
				layoutParams.width = (int) (layoutParams.width * 0.8);
				layoutParams.height = (int) (layoutParams.height * 0.8);
			}
			if (!isPhone)
			{
				View vodDescScroll = vodDialog.findViewById(ViewIds.SV_Vod_Description);
				if (vodDescScroll != null)
				{
					ViewGroup.LayoutParams layoutParams = vodDescScroll.getLayoutParams();
					// For example a 500 x 400 description area becomes 350 x 280.
					layoutParams.width = (int) (layoutParams.width * 0.7);
					layoutParams.height = (int) (layoutParams.height * 0.7);
				}
			}
		}

		vodCategoryName = (TextView) vodDialog.findViewById(ViewIds.TV_Home_Category);
		vodCategoryLogo = (ImageView) vodDialog.findViewById(ViewIds.IV_Home_Category);
		seriesCategoryName = (TextView) seriesDialog.findViewById(ViewIds.TV_Home_Category);
		seriesCategoryLogo = (ImageView) seriesDialog.findViewById(ViewIds.IV_Home_Category);
		View closeView = null;
		if (isPhone)
		{
			closeView = vodDialog.findViewById(ViewIds.IV_Home_Button);
		}
		else
		{
			closeView = vodDialog.findViewById(ViewIds.V_Vod_Close);
		}
		if (closeView != null)
		{
			closeView.setOnClickListener(homeClickListener);
		}
		View seriesCloseView = null;
		if (isPhone)
		{
			seriesCloseView = seriesDialog.findViewById(ViewIds.IV_Home_Button);
		}
		else
		{
			seriesCloseView = seriesDialog.findViewById(ViewIds.V_Vod_Close);
		}
		if (seriesCloseView != null)
		{
			seriesCloseView.setOnClickListener(homeClickListener);
		}
		vodName = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_Name);
		vodYearRunTime = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_Year_RunTime);
		vodDescription = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_Description);
		vodDescriptionScroll = (ScrollView) vodDialog.findViewById(ViewIds.SV_Vod_Description);
		vodDetails = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_Details);
		seriesName = (TextView) seriesDialog.findViewById(ViewIds.TV_Series_Name);
		seriesDescription = (TextView) seriesDialog.findViewById(ViewIds.TV_Series_Description);
		// The series dialog reuses the VOD view ids for its episode section, so its layouts must
		// provide them.
		episodeName = (TextView) seriesDialog.findViewById(ViewIds.TV_Vod_Name);
		episodeYearRunTime = (TextView) seriesDialog.findViewById(ViewIds.TV_Vod_Year_RunTime);
		episodeDescription = (TextView) seriesDialog.findViewById(ViewIds.TV_Vod_Description);
		episodeDetails = (TextView) seriesDialog.findViewById(ViewIds.TV_Vod_Details);
		seasonName = (TextView) seriesDialog.findViewById(ViewIds.TV_Season_Name);
		seasonDescription = (TextView) seriesDialog.findViewById(ViewIds.TV_Season_Description);

		tickerSeries = (TextView) vodDialog.findViewById(ViewIds.TV_Ticker_Series);
		tickerSeason = (TextView) vodDialog.findViewById(ViewIds.TV_Ticker_Season);
		tickerSub = vodDialog.findViewById(ViewIds.TV_Ticker_Sub);
		tickerHd = vodDialog.findViewById(ViewIds.TV_Ticker_Hd);
		otherVodsTitle = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_OtherVods);

		// These lookups are not checked for null; each dialog layout must contain these ids or the
		// listener calls throw.
		playButton = (Button) vodDialog.findViewById(ViewIds.B_Vod_Play);
		playButton.setOnClickListener(playClickListener);
		vodPoster = (ImageView) vodDialog.findViewById(ViewIds.IV_Vod);
		// Tapping the poster starts playback like the play button.
		vodPoster.setOnClickListener(playClickListener);
		vodPurchaseButton = (Button) vodDialog.findViewById(ViewIds.B_Vod_Purchase);
		vodPurchaseButton.setOnClickListener(purchaseClickListener);
		vodTrailerButton = (Button) vodDialog.findViewById(ViewIds.B_Vod_Trailer);
		vodTrailerButton.findViewById(ViewIds.B_Vod_Trailer).setOnClickListener(trailerClickListener);
		vodPriceView = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_Price);
		vodPurchasePriceView = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_PurchasePrice);
		vodTimeFrameView = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_TimeFrame);

		// The play, purchase, trailer, favourite and rate listeners are shared by both dialogs.
		episodePlayButton = (Button) seriesDialog.findViewById(ViewIds.B_Vod_Play);
		episodePlayButton.setOnClickListener(playClickListener);
		seriesPoster = (ImageView) seriesDialog.findViewById(ViewIds.IV_Series);
		seriesPoster.setOnClickListener(playClickListener);
		seriesPurchaseButton = (Button) seriesDialog.findViewById(ViewIds.B_Series_Purchase);
		seriesPurchaseButton.setOnClickListener(seriesPurchaseClickListener);
		episodePurchaseButton = (Button) seriesDialog.findViewById(ViewIds.B_Vod_Purchase);
		episodePurchaseButton.setOnClickListener(purchaseClickListener);
		episodeTrailerButton = (Button) seriesDialog.findViewById(ViewIds.B_Vod_Trailer);
		episodeTrailerButton.setOnClickListener(trailerClickListener);
		episodePriceView = (TextView) seriesDialog.findViewById(ViewIds.TV_Vod_Price);
		episodePurchasePriceView = (TextView) seriesDialog.findViewById(ViewIds.TV_Vod_PurchasePrice);
		episodeTimeFrameView = (TextView) seriesDialog.findViewById(ViewIds.TV_Vod_TimeFrame);

		vodFavButton = (TextView) vodDialog.findViewById(ViewIds.B_EditFavs);
		vodFavButton.setOnClickListener(favsClickListener);
		vodRatingBar = (RatingBar) vodDialog.findViewById(ViewIds.RB_Vod);
		vodRatingCount = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_RatingCount);
		vodRateButton = vodDialog.findViewById(ViewIds.B_Vod_Rate);
		vodRateButton.setOnClickListener(rateClickListener);

		seriesFavButton = (TextView) seriesDialog.findViewById(ViewIds.B_Series_EditFavs);
		seriesFavButton.setOnClickListener(seriesFavsClickListener);
		seriesRatingBar = (RatingBar) seriesDialog.findViewById(ViewIds.RB_Series);
		seriesRatingCount = (TextView) seriesDialog.findViewById(ViewIds.TV_Series_RatingCount);
		seriesRateButton = seriesDialog.findViewById(ViewIds.B_Series_Rate);
		seriesRateButton.setOnClickListener(seriesRateClickListener);

		episodeFavButton = (TextView) seriesDialog.findViewById(ViewIds.B_EditFavs);
		episodeFavButton.setOnClickListener(favsClickListener);
		episodeRatingBar = (RatingBar) seriesDialog.findViewById(ViewIds.RB_Vod);
		episodeRatingCount = (TextView) seriesDialog.findViewById(ViewIds.TV_Vod_RatingCount);
		episodeRateButton = seriesDialog.findViewById(ViewIds.B_Vod_Rate);
		episodeRateButton.setOnClickListener(rateClickListener);

		// Non-TV devices use the LV_Vods list and TV uses TWV_Vods; focus moving down from the
		// three buttons goes to whichever one is used.
		if (!isTv)
		{
			vodList = (HorizontalListView) vodDialog.findViewById(ViewIds.LV_Vods);
			playButton.setNextFocusDownId(ViewIds.LV_Vods);
			vodPurchaseButton.setNextFocusDownId(ViewIds.LV_Vods);
			vodTrailerButton.setNextFocusDownId(ViewIds.LV_Vods);
			vodList.setOnItemClickListener(new VodItemClickListener(this));
		}
		else
		{
			vodList = (C_RL_TWV) vodDialog.findViewById(ViewIds.TWV_Vods);
			playButton.setNextFocusDownId(ViewIds.TWV_Vods);
			vodPurchaseButton.setNextFocusDownId(ViewIds.TWV_Vods);
			vodTrailerButton.setNextFocusDownId(ViewIds.TWV_Vods);
			vodList.setOnFocusChangeListener(new VodListFocusListener(this));
			vodList.setOnKeyListener(new VodListKeyListener(this));
			// Explicit focus targets route D-pad navigation between the episode controls, the
			// seasons list and the close view.
			episodePlayButton.setNextFocusRightId(ViewIds.LV_Seasons);
			episodeFavButton.setNextFocusUpId(ViewIds.TV_BackToEpisodes);
			episodeFavButton.setNextFocusRightId(ViewIds.LV_Seasons);
			episodeRateButton.setNextFocusUpId(ViewIds.TV_BackToEpisodes);
			seriesFavButton.setNextFocusUpId(ViewIds.V_Vod_Close);
			seriesRateButton.setNextFocusUpId(ViewIds.V_Vod_Close);
			seriesDialog.findViewById(ViewIds.V_Vod_Close).setNextFocusDownId(ViewIds.B_Series_EditFavs);
		}
		// vodList is assigned in both branches and is bound to otherVodsAdapter, not vodAdapter.
		vodList.setVisibility(View.VISIBLE);
		vodList.setAdapter(otherVodsAdapter);

		if (!LibraryConfig.isRtl)
		{
			// Mirror the horizontal list
			vodList.setScaleX(-1f);
		}
		seasonPanel = (RelativeLayout) seriesDialog.findViewById(ViewIds.RL_Season);
		episodePanel = (RelativeLayout) seriesDialog.findViewById(ViewIds.RL_Episode);
		TextView backToEpisodes = (TextView) seriesDialog.findViewById(ViewIds.TV_BackToEpisodes);
		if (LibraryConfig.isRtl)
		{
			// In RTL the back arrow is placed on the right side.
			backToEpisodes.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(DrawableIds.s_arrow_left), null);
		}
		backToEpisodes.setOnClickListener(backToEpisodesClickListener);

		// Phones show seasons in a horizontal list; other devices use a vertical ListView.
		if (isPhone)
		{
			seasonList = (HorizontalListView) seriesDialog.findViewById(ViewIds.LV_Seasons);
			if (!LibraryConfig.isRtl)
			{
				seasonList.setScaleX(-1f);
			}
		}
		else
		{
			seasonList = (ListView) seriesDialog.findViewById(ViewIds.LV_Seasons);
		}

		seasonList.setAdapter(seasonsAdapter);
		seasonList.setOnItemClickListener(new SeasonItemClickListener(this));

		// On TV the selector is drawn on top so the focused row stays visible.
		if (isTv)
		{
			((AbsListView) seasonList).setDrawSelectorOnTop(true);
			seasonList.setOnFocusChangeListener(new SeasonListFocusListener(this));
		}

		episodeList = (ListView) seriesDialog.findViewById(ViewIds.LV_Episodes);
		episodeList.setAdapter(episodeAdapter);
		episodeList.setOnItemClickListener(new EpisodeItemClickListener(this));

		if (isTv)
		{
			episodeList.setDrawSelectorOnTop(true);
			episodeList.setOnFocusChangeListener(new EpisodeListFocusListener(this));
		}

		rateDialog = new Dialog(this, StyleRes.Dialog_Account);
		if (isPhone)
		{
			rateDialog.setContentView(LayoutIds.p_vod_rate);
		}
		else
		{
			rateDialog.setContentView(LayoutIds.l_vod_rate);
		}
		rateDialog.setOnKeyListener(new RateDialogKeyListener(this));
		rateDialog.findViewById(ViewIds.B_RateVod).setOnClickListener(new RateClickListener(this));
		rateRatingBar = (RatingBar) rateDialog.findViewById(ViewIds.RB_Vod_Rating);

		bufferingDialog = new ProgressDialog(this, 2);
		bufferingDialog.setMessage(getString(StringResourceIds.PD_Loading));
		bufferingDialog.setIndeterminate(true);
		// Touches outside do not dismiss the buffering dialog, and the screen behind is not
		// dimmed.
		bufferingDialog.setCanceledOnTouchOutside(false);
		bufferingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Starts the initial tasks
	 */
	final void startLoading()
	{
		// The DRM check runs only for these two device types.
		if (deviceType.equals("12") || deviceType.equals("19"))
		{
			String osVersion = Build.VERSION.RELEASE;
			// Check the DRM support again after an OS update
			if (!prefs.getBoolean("DRMSupport", false) || !osVersion.equalsIgnoreCase(prefs.getString("LastOSUpdate", "0")))
			{
				checkDrm();
				// The OS version is stored whether or not the check succeeded.
				prefs.edit().putString("LastOSUpdate", osVersion).apply();
			}
		}
		executeTask(new UserPurchaseDataTask(this));
		executeTask(new NewsFeedTask(this));
		executeTask(new ChannelInfoTask(this));
		executeTask(new PromotionsTask(this));
		executeTask(new MyFavoritesTask(this));
		// Reset before CategoriesTask is queued, so the catalog starts from the top level.
		currentSourceId = 0;
		executeTask(new CategoriesTask(this));
		// Polling starts pollDelay milliseconds after loading begins.
		pollHandler.postDelayed(pollRunnable, pollDelay);
		if (isTv)
		{
			executeTask(new RemoteControlTask(this));
		}
		// The device model task is queued on every start while "bDeviceModel" is false.
		if (!prefs.getBoolean("bDeviceModel", false))
		{
			executeTask(new UpdateDeviceModelTask(this));
		}
		// The literal text "null" is treated the same as a missing or empty email.
		if (account.email == null || account.email.isEmpty() || account.email.equalsIgnoreCase("null"))
		{
			pickAccountEmail();
		}
		progressDialog.setMessage(getString(StringResourceIds.PD_Loading));
		adPending = false;
	}

	/**
	 * Reports the check, and on failure reports it and shows the not-supported message.
	 */
	private void checkDrm()
	{
		trackEvent("DRM", "CHECK", deviceId, 0L);
		if (!acquireRights("widevine://media.example/demo/drmack.wvm", "", false))
		{
			trackEvent("DRM", "FAIL", deviceId, 0L);
			showDrmNotSupported();
		}
	}

	/**
	 * Always returns to navigation level 0, even when no group is expanded; -1 means no group or
	 * child is selected.
	 */
	private void collapseExpandedGroup()
	{
		navigationLevel = 0;
		if (expandedGroup != -1 && categoryList.isGroupExpanded(expandedGroup))
		{
			categoryList.collapseGroup(expandedGroup);
			// When a child was selected, the selection is cleared and the top level is reloaded
			// behind the progress dialog.
			if (categoryAdapter.selectedChild != -1)
			{
				categoryAdapter.setSelectedChild(-1);
				currentSourceId = 0;
				progressDialog.show();
				advanceState();
			}
			else
			{
				onDestroyHandler();
			}
		}
	}

	/**
	 * Navigate the catalog to the provided category
	 * 
	 * @param categoryId - the identifier of the target category
	 */
	private void navigateToCategory(int categoryId)
	{
		// Linear search of the main categories; position becomes -1 when the id is not found.
		int position = 0;
		while (true)
		{
			if (position >= mainCategories.size())
			{
				position = -1;
				break;
			}
			if (categoryId == mainCategories.get(position).categoryId)
			{
				break;
			}
			position++;
		}
		if (position != -1)
		{
			// All dialogs are closed first so the catalog is visible after navigating.
			if (seriesDialog.isShowing())
			{
				seriesDialog.dismiss();
			}
			if (vodDialog.isShowing())
			{
				vodDialog.dismiss();
			}
			if (accountDialog != null && accountDialog.isShowing())
			{
				accountDialog.dismiss();
			}
			navigateTo("CATALOG");
			// The open group is collapsed before the simulated click, so the row positions match
			// the group positions.
			if (expandedGroup != -1 && categoryList.isGroupExpanded(expandedGroup))
			{
				categoryList.collapseGroup(expandedGroup);
			}
			categoryList.performItemClick(categoryList.getChildAt(position), position, ViewIds.ELV_Categories);
		}
		else
		{
			logEvent(logger.logActivity, "Activity", "Category Id " + categoryId + " is not in the main categories");
		}
	}

	/**
	 * Reports the initialization time and completes the initialization
	 */
	private void reportInitTime()
	{
		// Whole seconds, truncated; for example 4,700 ms gives 4.
		long initTime = (System.currentTimeMillis() - createdAtMillis) / 1000L;
		logEvent(logger.logActivity, "Activity", "Init Time = " + initTime + " seconds");
		trackEvent("STATS", "INIT", "" + initTime, 0L);

		// A failed NicePass init is only logged and does not stop the rest of the initialization.
		if (nicePassEnabled)
		{
			try
			{
				Config.init(sessionKey, appSecret, getApplicationContext(), null, true, false);
				Config.setDebugMode(false);
			}
			catch (Exception e)
			{
				logEvent(logger.logNicePass, "NicePass", "init failed = " + e);
			}
		}

		flushPendingActions();

		// Cleared after queuing, so the Melrerel setup runs at most once per pending request.
		if (pendingInit)
		{
			executeTask(new MelrerelSetupTask(this));
			pendingInit = false;
		}

		if (!isProduction)
		{
			showOptionDialog("This is the Staging Environment", true);
		}

		// Set last, only after all the steps above have run.
		initDone = true;
	}

	/*********************/
	/** Data management **/
	/*********************/

	/** Move to the next item in the hierarchy */
	final void advanceState()
	{
		setAltFlagState(true);

		switch (navigationLevel)
		{
			// Level 0 always returns to source id 0.
			case 0:
				currentSourceId = 0;
				break;
			case 1:
				// This break leaves only the navigation-level switch; the source-type switch below
				// still runs with the unchanged currentSourceType, alongside the SubCategoriesTask
				// just queued.
				if (hasPendingSelection)
				{
					if (currentSourceType != selectedCategory.categoryId)
					{
						executeTaskWithIntegers(new SubCategoriesTask(this), new Integer[] { currentSourceType });
						break;
					}
					if (!categoryGroups.isEmpty())
					{
						categoryGroups.clear();
					}
					// The four group holders are rebuilt in a fixed order, and source id -10 then
					// selects the recommended list in the -2 case below.
					categoryGroups.add(firstGroupHolder);
					categoryGroups.add(secondGroupHolder);
					categoryGroups.add(thirdGroupHolder);
					categoryGroups.add(fourthGroupHolder);
					currentSourceId = -10;
				}
				break;
			default:
				break;
		}
		// -4 starts playback, -2 picks a personal list by source id, and any other type loads
		// VODs.
		switch (currentSourceType)
		{
			case -4:
				controller.state = 1;
				startPlayback2();
				break;
			case -2:
				switch (currentSourceId)
				{
					case -13:
						executeTask(new MyFavoritesTask(this));
						break;
					case -12:
						executeTask(new MyPurchasesTask(this));
						break;
					case -11:
						executeTask(new MyLastViewsTask(this));
						break;
					case -10:
					// -10 and 0 both load the recommended list; any other id under -2 loads
					// nothing.
					case 0:
						executeTask(new MyRecommendedTask(this));
						break;
					default:
						break;
				}
				break;
			case -1:
				// -1 is rewritten to 0 and kept, so later calls take the default path.
				currentSourceType = 0;
				executeTaskWithIntegers(new VodsTask(this), new Integer[] { currentSourceType, currentSourceId });
				break;
			default:
				executeTaskWithIntegers(new VodsTask(this), new Integer[] { currentSourceType, currentSourceId });
				break;
		}
	}
}
