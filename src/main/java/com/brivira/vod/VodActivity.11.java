package com.brivira.vod;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.melrerel.MelrerelObserver;
import com.google.android.gms.cast.CastDevice;
import com.brivira.library.DownloadHelper;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodActivity extends android.support.v4.app.t implements GestureDetector.OnGestureListener, MelrerelObserver
{
	/**
	 * Key parts for download entries in prefs. The percentage key is the vod id followed by this
	 * suffix, and the temp prefixes are followed by the download id.
	 */
	protected static String percentageSuffix = "_percentage";
	protected static String tempDownloadIdPrefix = "tempDownloadId_";
	protected static String tempDownloadSeriesIdPrefix = "tempDownloadSeriesId_";
	protected static String tempDownloadSeasonIdPrefix = "tempDownloadSeasonId_";
	protected static String tempDownloadEpisodeNumPrefix = "tempDownloadEpisodeNum_";
	boolean castActive;
	private com.google.android.gms.cast.k castClient;
	private com.google.android.gms.cast.aa castClient2;
	Dialog castDialog;
	private ImageView castPosterView;
	private TextView castNameView;
	private TextView castTitleView;
	String castDeviceName;
	private android.support.v7.app.ah mediaRouteButton;
	String appName;
	String messageSuffix;
	private boolean geoBlocked;
	int pendingLoads;
	CastDevice castDevice;
	com.google.android.gms.common.api.p apiClient;
	String castSessionId;
	private boolean channelOpen;
	private CastConnectionCallbacks adapterHelper;
	private CastConnectionFailedListener analyticsTracker;
	private int otherCount;
	private int aspxCount;
	private DownloadManager downloadManager;
	int mediaId;
	int seriesId;
	int seasonId;
	String vodInfoJson;
	String posterUrl;
	String seriesInfoJson;
	String seasonInfoJson;
	String episodesWatchedJson;
	boolean offlineModeAllowed;
	String downloadFileName;
	String downloadUrl;
	PurchaseItem purchaseItem;
	int playState;
	boolean optionEnabled;
	private boolean optionActive;
	private int vodFilterMode;
	Map<String, String> requestParams;
	VodListAdapter vodAdapter;
	VodListAdapter secondaryHolder;
	SharedPreferences prefs;
	Dialog vodDialog;
	Dialog seriesDialog;
	ContentItem contentItem;
	private String pendingText;
	boolean playRequested;
	TextView castStatusView;
	String videoUrl;
	String baseUrl;
	boolean offlineView;
	boolean isOffline;
	int downloadNetworkType;
	Resources resources;
	private final int bufferSize;
	private final int maxRetries;
	private final int pageSize;
	private final int maxCacheItems;
	private final int tickerSpeed;
	final Object lock;
	private final int defaultState;
	private final boolean emailEditable;
	final AppSettings logger;
	final Bitmap.CompressFormat compressFormat;
	private final int imageWidth;
	private final int imageHeight;
	private final int thumbWidth;
	private final int thumbHeight;
	final ViewGroup contentRoot;
	private final int compressQuality;
	private final int thumbQuality;
	private final String tickerSuffix;
	private final int tickerOffset;
	private final int tickerRepeat;
	private final int imageLoadCount;
	private final boolean tickerEnabled;
	final LinkedList<VodListItem> channelList;
	private final String downloadIdSuffix;
	private final String downloadLinkSuffix;
	private final String vodInfoSuffix;
	private final String lastPositionSuffix;
	private final String subtitlesSuffix;
	final SeriesInfo seriesInfo;
	final String lineSeparator;
	ArrayList<PendingRequest> pendingRequests;
	ArrayList<Integer> purchasedIds;
	ArrayList<Integer> purchasedBundleIds;
	ArrayList<Integer> purchasedSeasonIds;
	private final String resultKey;
	private final String purchaseTypeSubscription;
	private final String purchaseTypeBundle;
	private final String purchaseTypeVodRental;
	private final String purchaseTypeVodPurchase;
	private final String purchaseTypeSeriesPurchase;
	private com.google.android.gms.analytics.r analyticsTracker2;
	LinkedList<VodListItem> featuredItems;
	VodDetails vodDetails;
	VodInfo vodInfo;
	ProgressDialog progressDialog;

	final void downloadVod()
	{
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		request.setDestinationInExternalPublicDir("/" + appName, downloadFileName);
		// 0 allows Wi-Fi only and 1 allows mobile or Wi-Fi. Any other value leaves the
		// DownloadManager default.
		if (downloadNetworkType == 0)
		{
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		}
		else if (downloadNetworkType == 1)
		{
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		}
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(false);
		request.setTitle(appName);
		request.setDescription(getString(StringResourceIds.M_Downloading) + " " + vodDetails.title);
		long downloadId = downloadManager.enqueue(request);
		// enqueue returns the new download id. Only a positive id counts as a started download.
		if (downloadId > 0L)
		{
			logEvent(logger.logDownload, "Download", "DownloadVod - Download started - vodInfo.iId = " + vodInfo.id + ", lDownloadId = " + downloadId);
			prefs.edit().putInt(vodInfo.id + percentageSuffix, 0).apply();
			// The temp keys are indexed by download id so the vod, series, season and episode can
			// be recovered from that id alone. Example: vod 7 enqueued as id 42 gives
			// "7_percentage"=0, "tempDownloadId_42"=7 and "7_DownloadId"=42.
			prefs.edit().putInt(tempDownloadIdPrefix + downloadId, vodInfo.id).apply();
			prefs.edit().putInt(tempDownloadSeriesIdPrefix + downloadId, vodInfo.seriesId).apply();
			prefs.edit().putInt(tempDownloadSeasonIdPrefix + downloadId, vodInfo.seasonId).apply();
			prefs.edit().putInt(tempDownloadEpisodeNumPrefix + downloadId, vodInfo.episodeNumber).apply();
			prefs.edit().putLong(vodInfo.id + "_DownloadId", downloadId).apply();
			if (vodDialog.isShowing())
			{
				updateVodDialog(false);
			}
			else if (seriesDialog.isShowing())
			{
				updateSeriesDialog(false);
			}
			showMessage(getString(StringResourceIds.M_DownloadStarted), true);
			executeTask(new UpdateDownloadsTask(this));
		}
		else
		{
			logEvent(logger.logDownload, "Download", "DownloadVod - downloadManager.enqueue failed");
			showErrorDialog(StringResourceIds.T_Download_Failed, StringResourceIds.M_GeneralError);
		}
	}

	final void playVodAfterSetPayment(String title, String message)
	{
		// playState 0 plays at once. Otherwise the user is asked to open the content when neither
		// dialog is showing or the shown vod is not the purchased one, and asked to play it when
		// it is already shown.
		if (playState == 0)
		{
			logEvent(logger.logTbd, "TBD", "PlayVodAfterSP - " + vodDetails.title + " is currently showing - starting play");
			progressDialog.show();
			playRequested = true;
			startPlayback();
		}
		else if (!vodDialog.isShowing() && !seriesDialog.isShowing() || vodDetails.id != purchaseItem.vodId)
		{
			logEvent(logger.logTbd, "TBD", "PlayVodAfterSP -  " + vodDetails.title + " is NOT currently showing - asking to open it");
			createDialogBuilder(title, message + lineSeparator + getString(StringResourceIds.MMIT_OpenPurchasedContent)).setCancelable(true)
					.setPositiveButton(StringResourceIds.Yes, new OpenVideoListener(this)).setNegativeButton(StringResourceIds.No, null).show();
		}
		else
		{
			logEvent(logger.logTbd, "TBD", "PlayVodAfterSP -  " + vodDetails.title + " is currently showing - asking to play it");
			createDialogBuilder(title, message + lineSeparator + getString(StringResourceIds.MMIT_PlayPurchasedContent)).setCancelable(true)
					.setPositiveButton(StringResourceIds.Yes, new StartPlaybackListener(this)).setNegativeButton(StringResourceIds.No, null).show();
		}
	}

	final void updateOfflineState()
	{
		// Outside the offline view, the current vod info and poster are saved for offline use and
		// the lists redrawn. Either branch then refreshes the downloads.
		if (!offlineView)
		{
			saveVodInfoOffline();
			if (vodAdapter != null && featuredItems != null)
			{
				vodAdapter.notifyDataSetChanged();
			}
			if (secondaryHolder != null && featuredItems != null)
			{
				secondaryHolder.notifyDataSetChanged();
			}
		}
		else
		{
			refreshOffline();
		}
		executeTask(new UpdateDownloadsTask(this));
	}

	final JSONObject readJsonFromFile(String fileName)
	{
		JSONObject jsonObject = null;
		try
		{
			FileInputStream stream = openFileInput(fileName);
			byte[] buffer = new byte[40960];
			stream.read(buffer);
			stream.close();
			jsonObject = new JSONObject(new String(buffer));
			logEvent(logger.logOffline, "Offline", "ReadJSONFromFile DONE - " + fileName);
		}
		catch (FileNotFoundException e)
		{
			logEvent(logger.logException, "Exception", "ReadJSONFromFile FAILED - " + fileName + " does not exist");
		}
		catch (Exception e)
		{
			logEvent(logger.logException, "Exception", "ReadJSONFromFile - " + fileName + "\ne = " + e);
		}
		return jsonObject;
	}

	private void writeJsonStringToFile(String fileName, String json)
	{
		try
		{
			// Mode 0 is Context.MODE_PRIVATE, so an existing file of the same name is replaced,
			// not appended to.
			FileOutputStream stream = openFileOutput(fileName, 0);
			stream.write(json.getBytes());
			stream.close();
			logEvent(logger.logOffline, "Offline", "WriteJSONStringToFile DONE - " + fileName);
		}
		catch (FileNotFoundException e)
		{
			logEvent(logger.logException, "Exception", "WriteJSONStringToFile FAILED - " + fileName + " does not exist");
		}
		catch (Exception e)
		{
			logEvent(logger.logException, "Exception", "WriteJSONStringToFile - " + fileName + "\ne = " + e);
		}
	}

	private int getDownloadPercentage(int vodId)
	{
		// -1 means no download is recorded and -2 means a failed download. Any value from 0 to 99
		// is replaced by live progress when a download id is stored; 100 is returned unchanged.
		int percentage = prefs.getInt(vodId + percentageSuffix, -1);
		if (percentage == -2)		// download failed
		{
			// A failed download is removed and reported here, so callers see -1 and never -2.
			deleteDownload(vodId);
			showErrorDialog(StringResourceIds.T_Download_Failed, StringResourceIds.M_GeneralError);
			percentage = -1;
		}
		if (percentage > -1 && percentage < 100)
		{
			long downloadId = prefs.getLong(vodId + "_DownloadId", 0L);
			if (downloadId > 0L)
			{
				percentage = DownloadHelper.getProgress(this, downloadId);
			}
		}
		return percentage;
	}

	private LinkedList<VodListItem> requestVods(int requestId, String logName)
	{
		return requestVods(requestId, logName, null, null);
	}

	private LinkedList<VodListItem> requestVods(int requestId, String logName, String firstValue)
	{
		return requestVods(requestId, logName, firstValue, null);
	}

	private LinkedList<VodListItem> requestVods(int requestId, String logName, String firstValue, String secondValue)
	{
		LinkedList<VodListItem> list = new LinkedList<>();
		JSONObject jsonObject = null;
		VodListItem item = new VodListItem(this);
		// These are reset on every call, so they always describe the most recent request only.
		geoBlocked = false;
		aspxCount = 0;
		otherCount = 0;
		try
		{
			// The request array holds the action at index 0 and the parameter names after it
			Map<String, String> params = new HashMap<>(requestParams);
			if (firstValue != null)
			{
				if (requestId != ArrayResourceIds.SearchVods_Request)
				{
					params.put(resources.getStringArray(requestId)[1], firstValue);
				}
				else
				{
					// Only search values are URL-encoded (UTF-8); every other request passes
					// firstValue unchanged.
					params.put(resources.getStringArray(requestId)[1], URLEncoder.encode(firstValue, "UTF-8"));
				}
			}
			if (secondValue != null)
			{
				params.put(resources.getStringArray(requestId)[2], secondValue);
			}
			jsonObject = requestJson(baseUrl + resources.getStringArray(requestId)[0], params, false);
			if (jsonObject == null || jsonObject.isNull("results"))
			{
				return list;
			}
			if (requestId == ArrayResourceIds.MyPurchases_Request)
			{
				// A successful purchases response while online turns offline mode on permanently
				// and caches the raw response in the "MyPurchases" file.
				if (!isOffline && !offlineModeAllowed)
				{
					offlineModeAllowed = true;
					prefs.edit().putBoolean("bOfflineModeEnabled", offlineModeAllowed).apply();
				}
				writeJsonStringToFile("MyPurchases", jsonObject.toString());
			}
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			int length = jsonArray.length();
			if (length > 0)
			{
				String[] keys = resources.getStringArray(ArrayResourceIds.Vods_Response);
				for (int i = 0; i < length; i++)
				{
					// Each entry is parsed on its own, so a malformed entry is logged and skipped
					// while the rest are kept. The same item object is refilled every pass, and
					// the list receives a new VodListItem built from it.
					try
					{
						jsonObject = jsonArray.getJSONObject(i);
						item.id = jsonObject.getInt(keys[0]);
						item.name = jsonObject.getString(keys[1]);
						item.typeId = jsonObject.getInt(keys[2]);
						item.isFree = jsonObject.getBoolean(keys[3]);
						item.isHd = jsonObject.getBoolean(keys[4]);
						item.isNew = jsonObject.getBoolean(keys[5]);
						item.link = jsonObject.getString(keys[6]);
						item.year = jsonObject.getInt(keys[7]);
						item.posterUrl = jsonObject.getString(keys[8]);
						item.length = jsonObject.getInt(keys[9]);
						item.rating = jsonObject.getInt(keys[10]);
						item.rates = jsonObject.getInt(keys[11]);
						item.description = jsonObject.getString(keys[12]);
						item.languageId = jsonObject.getInt(keys[13]);
						int linkType;
						// A link containing "aspx" anywhere is link type 0; any other link is type
						// 1.
						if (item.link.contains("aspx"))
						{
							linkType = 0;
							aspxCount++;
						}
						else
						{
							linkType = 1;
							otherCount++;
						}
						// Mode 0 keeps every item, mode 1 keeps only non-aspx links and mode 2
						// keeps only aspx links. Both counters still count items that are filtered
						// out.
						if (vodFilterMode == 0 || vodFilterMode == 1 && linkType != 0 || vodFilterMode == 2 && linkType == 0)
						{
							list.add(new VodListItem(this, item));
						}
						logEvent(logger.logJsonDetails, "JSON Details", logName + " - " + i + " - " + item.toLogString(false));
					}
					catch (Exception e)
					{
						logEvent(logger.logException, "Exception",
								logName + " - " + i + "/" + length + " - jsonObject = " + jsonObject + "\ne = " + e);
					}
				}
			}
			else
			{
				// The results array is present but empty. A null response or a missing "results"
				// key returns earlier with geoBlocked left false.
				geoBlocked = true;
			}
			logEvent(logger.logJsonSummary, "JSON Summary", logName + " - " + list.size() + "/" + length);
		}
		catch (Exception e)
		{
			logEvent(logger.logException, "Exception", logName + " - jsonObject = " + jsonObject + "\ne = " + e);
		}
		return list;
	}

	final void saveVodInfoOffline()
	{
		writeJsonStringToFile(mediaId + "_vodinfo", vodInfoJson);
		executeTask(new ImageDownloadTask(this), new String[] { mediaId + "_vodposter.jpg", posterUrl });
	}

	final void saveSeriesInfoOffline()
	{
		writeJsonStringToFile(seriesInfo.id + "_seriesinfo", seriesInfoJson);
		executeTask(new ImageDownloadTask(this), new String[] { seriesId + "_vodposter.jpg", seriesInfo.posterUrl });
		// Every season poster is queued as its own image task, keyed by season id.
		for (int i = 0; i < seriesInfo.seasons.size(); i++)
		{
			executeTask(new ImageDownloadTask(this), new String[] { seriesInfo.seasons.get(i).id + "_seasonposter.jpg", seriesInfo.seasons.get(i).posterUrl });
		}
	}

	final void saveSeasonInfoOffline()
	{
		writeJsonStringToFile(seasonId + "_seasoninfo", seasonInfoJson);
	}

	private void saveEpisodesWatchedOffline(int id)
	{
		writeJsonStringToFile(id + "_seriesepisodeswatched", episodesWatchedJson);
	}

	final void onLoadFinished()
	{
		// Several loads share one progress dialog. It is dismissed only when the count drops to
		// zero or below, and its message is reset to the loading text for the next use.
		pendingLoads--;
		if (pendingLoads <= 0)
		{
			progressDialog.setMessage(getString(StringResourceIds.PD_Loading));
			progressDialog.dismiss();
		}
	}

	// Maps a type code in one direction or the other, depending on reverse; -1 when unknown
	private int convertTypeId(int typeId, boolean reverse)
	{
		if (!reverse)
		{
			switch (typeId)
			{
				case 2:
					return 0;
				case 3:
					return 1;
				case 4:
					return 3;
				case 55:
					return 5;
				case 66:
					return 6;
				case 77:
					return 7;
				default:
					break;
			}
		}
		else
		{
			switch (typeId)
			{
				case 0:
					return 2;
				case 1:
					return 3;
				case 3:
					return 4;
				case 5:
					return 55;
				case 6:
					return 66;
				case 7:
					return 77;
				default:
					break;
			}
		}
		return -1;
	}

	final void showDrmNotSupported()
	{
		showAlert(getString(StringResourceIds.T_DRMNotSupported), getString(StringResourceIds.M_DRMNotSupported, appName) + messageSuffix, false);
	}

	final void castConnect()
	{
		// Replaces any earlier listener and api client. castTeardown is what clears apiClient
		// again.
		castClient = new CastListener(this);
		com.google.android.gms.cast.j optionsBuilder = com.google.android.gms.cast.i.a(castDevice, castClient);
		apiClient = new com.google.android.gms.common.api.q(this).a(com.google.android.gms.cast.a.a, optionsBuilder.a()).a(adapterHelper).a(analyticsTracker).b();
		apiClient.b();
		logEvent(logger.logChromecast, "ChromeCast", "ChromeCast_Connect Done");
	}

	final void castSetup()
	{
		// channelOpen is set before the channel is registered, so castTeardown still tries to
		// remove the channel even if registration threw.
		channelOpen = true;
		castClient2 = new com.google.android.gms.cast.aa();
		castClient2.a(new MediaStatusListener(this));
		castClient2.a(new MediaMetadataListener(this));
		try
		{
			com.google.android.gms.cast.a.b.a(apiClient, castClient2.c(), castClient2);
		}
		catch (IOException e)
		{
			logEvent(logger.logException, "Exception", "setMessageReceivedCallbacks - failed creating media channel - \ne = " + e);
		}
		castClient2.d(apiClient).a(new StatusResultCallback(this));
		logEvent(logger.logChromecast, "ChromeCast", "ChromeCast_Setup Done");
	}

	private void castLoadMedia()
	{
		com.google.android.gms.cast.s metadata = new com.google.android.gms.cast.s(1);
		// The DRM flag is stored as the string "true" or "false", derived from a ".wvm" URL
		// suffix.
		metadata.a("isDrm", "" + videoUrl.endsWith(".wvm"));
		metadata.a("title", vodDetails.title);
		metadata.a("description", vodDetails.description);
		metadata.a("poster", vodDetails.posterUrl);
		metadata.a("rating", "" + vodDetails.rating);
		metadata.a("rates", "" + vodDetails.rates);
		metadata.a("year", "" + vodDetails.year);
		metadata.a("length", "" + vodDetails.length);
		metadata.a("directors", vodDetails.directors);
		metadata.a("producers", vodDetails.producers);
		metadata.a("actors", vodDetails.actors);
		metadata.a("language", "" + vodDetails.language);
		com.google.android.gms.cast.q mediaInfo = new com.google.android.gms.cast.r(videoUrl).a("video/mp4").a(1).a(metadata).a();
		try
		{
			castClient2.a(apiClient, mediaInfo, true).a(new MediaLoadCallback(this));
		}
		catch (IllegalStateException e)
		{
			logEvent(logger.logException, "Exception", "Problem occurred with media during loading - \ne = " + e);
		}
		catch (Exception e)
		{
			logEvent(logger.logException, "Exception", "Problem opening media during loading - \ne = " + e);
		}
	}

	final void castTeardown()
	{
		logEvent(logger.logChromecast, "ChromeCast", "teardown");
		// Session and channel removal happen only while channelOpen is true and the client passes
		// the d()/e() check. The device, session id and active flag below are reset in every case.
		if (apiClient != null)
		{
			if (channelOpen)
			{
				if (apiClient.d() || apiClient.e())
				{
					try
					{
						com.google.android.gms.cast.a.b.a(apiClient, castSessionId);
						if (castClient2 != null)
						{
							com.google.android.gms.cast.a.b.b(apiClient, castClient2.c());
							castClient2 = null;
						}
					}
					catch (IOException e)
					{
						logEvent(logger.logException, "Exception", "teardown - problem while removing channel - \ne = " + e);
					}
					apiClient.c();
				}
				channelOpen = false;
			}
			apiClient = null;
		}
		castDevice = null;
		castActive = false;
		castSessionId = null;
		if (castDialog.isShowing())
		{
			// The dialog is hidden and not dismissed, so initCastDialog's views and listeners stay
			// usable for the next showCastDialog.
			castDialog.hide();
		}
	}

	private void initCastDialog()
	{
		castDialog = new Dialog(this, StyleResourceIds.Dialog_Account);
		castDialog.setContentView(LayoutResourceIds.cast);
		castDialog.setCanceledOnTouchOutside(false);
		Window window = castDialog.getWindow();
		// Non-modal, non-focusable and undimmed, so touches and key input outside the bottom panel
		// still reach the activity behind it.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.getAttributes().gravity = Gravity.BOTTOM;
		castPosterView = (ImageView) castDialog.findViewById(ViewIds.IV_CastVod);
		castNameView = (TextView) castDialog.findViewById(ViewIds.TV_CastName);
		castTitleView = (TextView) castDialog.findViewById(ViewIds.TV_CastVodTitle);
		castDialog.findViewById(ViewIds.B_CastPlay).setOnClickListener(new CastPlayListener(this));
		castDialog.findViewById(ViewIds.B_CastPause).setOnClickListener(new CastPauseListener(this));
		castDialog.findViewById(ViewIds.B_CastStop).setOnClickListener(new CastStopListener(this));
		castDialog.findViewById(ViewIds.B_CastRewind).setOnClickListener(new CastRewindListener(this));
		castDialog.findViewById(ViewIds.B_CastForward).setOnClickListener(new CastForwardListener(this));
	}

	final void showCastDialog()
	{
		// A poster is loaded only for a non-empty URL; otherwise the previous image stays.
		if (castPosterView != null && vodDetails.posterUrl != null && !vodDetails.posterUrl.isEmpty())
		{
			loadImage(vodDetails.posterUrl, castPosterView, false);
		}
		castNameView.setText(castDeviceName);
		castTitleView.setText(vodDetails.title);
		// Dismissing before showing re-presents the dialog with the updated name and title even
		// when it is already open.
		castDialog.dismiss();
		castDialog.show();
	}

	final void castPlay()
	{
		// Does nothing unless both the media channel and apiClient exist.
		if (castClient2 != null && apiClient != null)
		{
			try
			{
				castClient2.c(apiClient);
			}
			catch (Exception e) {}
		}
	}

	final void castPause()
	{
		if (castClient2 != null && apiClient != null)
		{
			try
			{
				castClient2.a(apiClient);
			}
			catch (Exception e) {}
		}
	}

	final void castStop()
	{
		if (castClient2 != null && apiClient != null)
		{
			try
			{
				castClient2.b(apiClient);
			}
			catch (Exception e) {}
		}
	}

	// Seeks one minute back
	final void castRewind()
	{
		if (castClient2 != null && apiClient != null)
		{
			try
			{
				long position = getCastPosition();
				// Seeks only when more than 60000 ms have played. Example: 90000 seeks to 30000,
				// while 50000 leaves the position unchanged instead of going to 0.
				if (position - 60000L > 0L)
				{
					castSeek(position - 60000L);
				}
			}
			catch (Exception e) {}
		}
	}

	// Seeks one minute forward
	final void castForward()
	{
		if (castClient2 != null && apiClient != null)
		{
			try
			{
				long position = getCastPosition();
				long duration = getCastDuration();
				// Requires a positive position and more than 60000 ms remaining. Example: with
				// duration 600000, position 500000 seeks to 560000, while 550000 does nothing.
				if (position > 0L && duration - position > 60000L)
				{
					castSeek(position + 60000L);
				}
			}
			catch (Exception e) {}
		}
	}

	private void castSeek(long position)
	{
		castClient2.a(apiClient, position);
	}

	private long getCastPosition()
	{
		// Returns 0 when the read throws, which makes castRewind and castForward skip the seek.
		long position = 0L;
		try
		{
			position = castClient2.a();
		}
		catch (Exception e) {}
		return position;
	}

	private long getCastDuration()
	{
		// Returns 0 when the read throws, which makes castForward skip the seek.
		long duration = 0L;
		try
		{
			duration = castClient2.b();
		}
		catch (Exception e) {}
		return duration;
	}

	private void trackScreen(String screenName)
	{
		if (analyticsTracker2 != null)
		{
			analyticsTracker2.a(screenName);
		}
	}
}
