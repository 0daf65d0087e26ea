package com.brivira.vod;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.melrerel.MelrerelObserver;
import com.google.android.gms.cast.CastDevice;
import com.brivira.library.C_VideoView;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VodActivity extends FragmentActivity implements GestureDetector.OnGestureListener, MelrerelObserver
{
	boolean bIsCasting;
	private com.google.android.gms.cast.k castClient2;
	private com.google.android.gms.cast.aa castMediaClient;
	Dialog activeDialog;
	private ImageView popupImage;
	private TextView popupTitle;
	private TextView popupText;
	String defaultApplicationID;
	String appName;
	CastDevice castDevice;
	private boolean castActive;
	private CastConnectionCallbacks castConnectionCallbacks;
	private CastConnectionFailedListener castConnectionFailedListener;
	private String[] bitrateLabels;
	private DownloadManager downloadManager;
	String downloadDir;
	int mediaId;
	private String subtitlesJson;
	boolean allowAnyUrl;
	CategoryItem adapter;
	String[] languageNames;
	private boolean adOver;
	int previousScreen;
	boolean[] subtitleChecked;
	int pendingIndex;
	int subtitleIndex;
	int pendingSubtitleIndex;
	String defaultLanguage;
	String defaultSubtitleName;
	String[] preferredLanguages;
	String adClickUrl;
	EditText passwordInput;
	private int iMaxVolume;
	Category featuredItem;
	private int playbackSource;
	int connectionState;
	private boolean cacheFlag;
	SharedPreferences settings;
	ScreenInfo screenInfo;
	int qualityIndex;
	View PlayerLayout;
	C_VideoView videoView;
	String videoUrl;
	private Runnable pendingRunnable;
	int downloadNetworkType;
	Resources resources;
	boolean melrerelEnabled;
	private final int sdCardMaxRetries;
	private final long retryDelayMs;
	private final String continueWatchingId;
	private final int bitratePhoneLQ;
	private final int bitratePhoneHQ;
	final Object downloadLock;
	private final int messageExit;
	final AppSettings logger;
	final String[] dialogChoices;
	String accountLookupResult;
	final LinkedList<VodListItem> channelList;
	private final String openApiSchema;
	private final String openApiUrl;
	private final int sdCardRetryDelay;
	boolean midStreamAdsActive;
	int lastDownloadVodId;
	boolean adPostroll;
	ArrayList<Integer> adStartTimes;
	ArrayList<Integer> segmentIds;
	ArrayList<String> impressionUrls;
	ArrayList<String> errorUrls;
	String speedTestUrl;
	private boolean pendingInit;
	String speedCheckUrl;
	float currentBandwidth;
	int bandwidthThreshold;
	private boolean isLowBandwidth;
	private boolean isPromptShown;
	boolean adShown;
	LinkedList<VodListItem> featuredItems;
	AccountInfo account;
	VodDetails vodInfo;
	VodSource playbackInfo;
	PlayerController controller;
	int currentScreen;
	ProgressDialog progressDialog;
	boolean isDownloading;

	private void cancelCastSession() 
	{
		// This fixed category uses id -4, followed by four channel entries with ids 1 to 4. One
		// template is edited for each entry, and a new VodListItem is built from it before each
		// add.
		this.featuredItem = new Category(this);
		this.featuredItem.name = "\u05e2\u05e8\u05d5\u05e6\u05d9\ufffd?";
		this.featuredItem.categoryId = -4;
		this.featuredItem.imageUrl = "boxee/live.png";
		this.featuredItem.expandable = false;

		VodListItem inListItem = new VodListItem(this);
		inListItem.id = 1;
		inListItem.title = "\u05e2\u05e8\u05d5\u05e5 2";
		inListItem.posterUrl = "http://www.media-host.example/images/boxee/tv.png";
		this.channelList.add(new VodListItem(this,inListItem));

		inListItem.id = 2;
		inListItem.title = "\u05e2\u05e8\u05d5\u05e5 \u05d4\u05e1\u05e4\u05d5\u05e8\u05d8";
		inListItem.posterUrl = "http://www.media-host.example/images/boxee/sport.png";
		this.channelList.add(new VodListItem(this,inListItem));

		inListItem.id = 3;
		inListItem.title = "CNN";
		inListItem.posterUrl = "http://www.media-host.example/images/boxee/cnn.png";
		this.channelList.add(new VodListItem(this,inListItem));

		inListItem.id = 4;
		inListItem.title = "\u05e2\u05e8\u05d5\u05e5 \u05d4\u05d9\u05dc\u05d3\u05d9\ufffd?";
		inListItem.posterUrl = "http://www.media-host.example/images/boxee/kids.png";
		this.channelList.add(new VodListItem(this,inListItem));
	}

	// builds the video path of the current channel: a local file when the source is 0, otherwise a stream url
	private String buildCastSessionKey()
	{
		String string;
		// Source 0 reads files from the directory in the "strVideosPath" preference. Ratings 1 to
		// 6 pick a numbered file, and any other rating returns the bare directory.
		if (playbackSource == 0)
		{
			string = settings.getString("strVideosPath", "/mnt/usbhost0/");
			switch (controller.rating)
			{
			case 1:
				string = string + "/1.mp4";
				break;
			case 2:
				string = string + "/2.mp4";
				break;
			case 3:
				string = string + "/3.mp4";
				break;
			case 4:
				string = string + "/4.mp4";
				break;
			case 5:
				string = string + "/5.mp4";
				break;
			case 6:
				string = string + "/6.mp4";
				break;
			default:
				break;
			}
		}
		else
		{
			// Only these two customer ids use the second base address. Every other id, including
			// 0, uses the first.
			if (account.customerId != 102215 && account.customerId != 784518)
				string = "http://cdn-mobile.media-host.example/video/";
			else
				string = "http://cdn.partner-host.example/media/video/";

			// Ratings 1 to 4 ignore the base and use fixed addresses. Ratings 5 and 6 append the
			// wifi file for source 1 and the 3g file for any other source.
			if (playbackSource == 1)
			{
				switch (controller.rating)
				{
				case 1:
					string = "rtmp://stream.relay-host.example/home/mystream";
					break;
				case 2:
					string = "http://www.media-host.example/vodredirect.aspx?providerId=3&referenceId=1150";
					break;
				case 3:
					string = "http://www.media-host.example/vodredirect.aspx?providerId=3&referenceId=1153";
					break;
				case 4:
					string = "http://www.media-host.example/vodredirect.aspx?providerId=3&referenceId=1154";
					break;
				case 5:
					string = string + "/wifi/3765_wifi.mp4";
					break;
				case 6:
					string = string + "/wifi/3765_wifi.mp4";
					break;
				default:
					break;
				}
			}
			else
			{
				switch (controller.rating)
				{
				case 1:
					string = "http://www.media-host.example/vodredirect.aspx?providerId=3&referenceId=1149";
					break;
				case 2:
					string = "http://www.media-host.example/vodredirect.aspx?providerId=3&referenceId=1150";
					break;
				case 3:
					string = "http://www.media-host.example/vodredirect.aspx?providerId=3&referenceId=1153";
					break;
				case 4:
					string = "http://www.media-host.example/vodredirect.aspx?providerId=3&referenceId=1154";
					break;
				case 5:
					string = string + "/wifi/3765_3g.mp4";
					break;
				case 6:
					string = string + "/wifi/3765_3g.mp4";
					break;
				default:
					break;
				}
			}
		}
		return string;
	}
	
	private void startPlayback() {

		int nCurrPos = videoView.getCurrentPosition();
		// get the new video url
		playbackInfo.vodUrlHq = buildCastSessionKey();
		playbackInfo.vodUrlLq = playbackInfo.vodUrlHq;
		videoUrl = playbackInfo.vodUrlHq;
		videoView.setVideoPath(videoUrl);

		// Playback resumes 3 seconds past the current position. For example, 60000 ms becomes
		// 63000 ms.
		int nTargetPos = nCurrPos + 3000;
		
		// past 20 minutes, seek to a random position instead
		if (nTargetPos > 1200000) // 20 minutes
			nTargetPos = (new Random().nextInt(480) + 120) * 1000; // a random value between 2 and 10 minutes
		
		if (nTargetPos > 0)
			videoView.seekTo(nTargetPos);
		
		videoView.start();

		ImageView view = (ImageView) findViewById(ViewIds.IV_Player);
		// featuredItems is indexed by rating minus one, so rating 1 maps to the first item. A
		// rating below 1 or above the list size throws IndexOutOfBoundsException.
		loadImage(featuredItems.get(controller.rating - 1).posterUrl, view, false);
		
		// After the switch the player controls are brought back if they are hidden.
		if (!PlayerLayout.isShown())
			toggleControls();
	}

	private void setFlagState(boolean flag) 
	{
		// The speed test runs only when a check url is configured. Otherwise the call does
		// nothing.
		if (speedCheckUrl != null && !speedCheckUrl.isEmpty())
		{
	    	logEvent(logger.logOffline, "SpeedTest", "Calling");
	    	this.executeTaskWithBooleans(new SpeedTestTask(this), new Boolean[]{flag});
	    }
	}
	
	final void onBandwidthChanged() {
		// Nothing happens unless this flag actually flips, so repeated reports of the same state
		// never prompt twice.
		boolean isLow = currentBandwidth >= bandwidthThreshold;

		if (isLowBandwidth != isLow)
		{
			isLowBandwidth = isLow;

			// The prompt appears only on the play screen, with cacheFlag set, connectionState 0
			// and no other prompt open. isPromptShown is set before showing, so later flips cannot
			// stack dialogs.
			if (currentScreen == ViewIds.VG_Vod_Play && cacheFlag && connectionState == 0 && !isPromptShown)
			{
				if (isLowBandwidth)
				{
					// Clearing adShown here lets the opposite prompt appear when the flag flips
					// back.
					adShown = false;
					isPromptShown = true;
					videoView.pause();
					buildResourceDialog(StringResourceIds.T_ConnectionChanged, StringResourceIds.M_ConnectionChangedToLQ)
					.setCancelable(true)
					.setPositiveButton(StringResourceIds.Yes, new ApplyOptionGListener(this))
					.setNegativeButton(StringResourceIds.No, new CloseOnClickListener(this))
					.setOnCancelListener(new DismissOnCancelListener(this))
					.show();
				}
				else if (!adShown)
				{
					isPromptShown = true;
					videoView.pause();
					buildResourceDialog(StringResourceIds.T_ConnectionChanged, StringResourceIds.M_ConnectionChangedToHQ)
					.setIcon(android.R.drawable.stat_sys_warning)
					.setCancelable(true)
					.setPositiveButton(StringResourceIds.Yes, new ApplyOptionFListener(this))
					.setNegativeButton(StringResourceIds.No, new ConfirmAndCloseListener(this))
					.setOnCancelListener(new CancelAndCloseListener(this))
					.show();
				}
			}
		}
	}

	// true for http, https, widevine and rtsp urls, or for any url when allowAnyUrl is set
	private boolean isStreamUrl(String url)
	{
		// The length tests come first so substring never throws on a short url. Since && binds
		// tighter than ||, allowAnyUrl alone accepts any url. A null url throws.
		return url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://")
				|| url.length() > 7 && url.substring(0, 8).equalsIgnoreCase("https://")
				|| url.length() > 10 && url.substring(0, 11).equalsIgnoreCase("widevine://")
				|| url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("rtsp://") || allowAnyUrl;
	}

	void showDemoPasswordDialog()
	{
		passwordInput = new EditText(this);
		passwordInput.setTextColor(resources.getColor(ColorIds.white));
		buildResourceDialog(StringResourceIds.T_CheckDemoPassword, StringResourceIds.M_CheckDemoPassword)
		.setView(passwordInput)
		.setCancelable(false)
		.setPositiveButton(StringResourceIds.P_CheckDemoPassword, new DemoPasswordConfirmListener(this))
		.setNegativeButton(StringResourceIds.N_CheckDemoPassword, new DemoPasswordCancelListener(this))
		.show();
	}

	@Override
	public void onRegistrationCompleted()
	{
		if (melrerelEnabled) {
			logEvent(logger.logXml, "Melrerel", "onRegistrationCompleted Done");

			// If the customer id is not known yet, pendingInit records that setup still has to
			// run.
			if (account.customerId != 0)
				executeTask(new MelrerelSetupTask(this));
			else
				pendingInit = true;
		}
	}

	@Override
	public void onMessagesUpdateCompleted() {}

	final String getCustomerId() {
		// Ids of zero or below give null. Otherwise the id is XORed with an integer string
		// resource; for example, id 5 with a value of 3 gives "6". A resource that is not an
		// integer makes parseInt throw NumberFormatException.
		return account.customerId <= 0 ? null : "" + (account.customerId ^ Integer.parseInt(getString(StringResourceIds.AccountNumberXOR)));
	}

	private void parseVastAdTag(String strVastUrl) throws IOException, XmlPullParserException
	{
		int nTrackingIndex = -1;
		int nMaxBitRate2 = 0;
		int nCurrBitRate2 = 0;

		// The four slots hold the quartile and completion tracking urls. They are cleared so that
		// urls from a previous ad are never reused.
		dialogChoices[0] = null; // firstQuartile
		dialogChoices[1] = null; // midpoint
		dialogChoices[2] = null; // thirdQuartile
		dialogChoices[3] = null; // complete
		adClickUrl = null;

		if (!impressionUrls.isEmpty())
			impressionUrls.clear();

		if (!errorUrls.isEmpty())
			errorUrls.clear();

		logEvent(logger.logGesture, "XML", "Start - URL = " + strVastUrl);

		XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
		xmlFactoryObject.setNamespaceAware(true);
		boolean getVastTagUrl = false;
		boolean getMediaFileUrl = false;
		boolean getAdTagTrackingUrl = false;
		boolean getAdTagClickThroughUrl = false;
		boolean getAdTagImpressionUrl = false;
		boolean getAdTagErrorUrl = false;

		XmlPullParser myparser = xmlFactoryObject.newPullParser();
		// If the connection fails, the stream is null and the loop is skipped. The cleared fields
		// then stay empty.
		InputStream stream = openUrlStream(strVastUrl);
		if (stream != null)
		{
			myparser.setInput(stream, null);

			String currName = "";
			int event = myparser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT)
			{
				String text;
				// Each flag is raised by a start tag and lowered by the next end tag. Only text
				// nodes containing "http" are kept in the meantime.
				if (getAdTagTrackingUrl)
				{
					if (event == XmlPullParser.END_TAG)
						getAdTagTrackingUrl = false;
					else
					{
						text = myparser.getText();
						if (event == XmlPullParser.TEXT && text != null && text.contains("http"))
						{
							logEvent(logger.logGesture, "XML", "Saving Tracking - " + currName + " - " + nTrackingIndex + " - " + text);
							dialogChoices[nTrackingIndex] = buildTrackingUrl(text);
						}
					}
				}
				else if (getAdTagClickThroughUrl)
				{
					if (event == XmlPullParser.END_TAG)
						getAdTagClickThroughUrl = false;
					else
					{
						text = myparser.getText();
						if (event == XmlPullParser.TEXT && text != null && text.contains("http"))
						{
							logEvent(logger.logGesture, "XML", "Saving Click Tracking - " + text);
							adClickUrl = buildTrackingUrl(text);
						}
					}
				}
				else if (getAdTagImpressionUrl)
				{
					if (event == XmlPullParser.END_TAG)
						getAdTagImpressionUrl = false;
					else
					{
						text = myparser.getText();
						if (event == XmlPullParser.TEXT && text != null && text.contains("http"))
						{
							logEvent(logger.logGesture, "XML", "Saving Impression - " + text);
							impressionUrls.add(buildTrackingUrl(text));
						}
					}
				}
				else if (getAdTagErrorUrl)
				{
					if (event == XmlPullParser.END_TAG)
						getAdTagErrorUrl = false;
					else
					{
						text = myparser.getText();
						if (event == XmlPullParser.TEXT && text != null && text.contains("http"))
						{
							logEvent(logger.logGesture, "XML", "Saving Error - " + text);
							errorUrls.add(buildTrackingUrl(text));
						}
					}
				}
				else if (getMediaFileUrl)
				{
					if (event == XmlPullParser.END_TAG)
						getMediaFileUrl = false;
					else
					{
						text = myparser.getText();
						// The url is taken only when this MediaFile's bitrate beat the highest one
						// stored so far. For bitrates 500, 1200 and 800, speedTestUrl ends up as
						// the 1200 file.
						if (event == XmlPullParser.TEXT && text != null && text.contains(".mp4"))
						{
							logEvent(logger.logGesture, "XML", nCurrBitRate2 + " - " + text);
							speedTestUrl = text;
							nMaxBitRate2 = nCurrBitRate2;
						}
					}
				}
				else if (getVastTagUrl)
				{
					if (event == XmlPullParser.END_TAG)
						getVastTagUrl = false;
					else
					{
						text = myparser.getText();
						if (event == XmlPullParser.TEXT && text != null && text.contains("http"))
						{
							logEvent(logger.logGesture, "XML", "Redirecting to VASTAdTagURI URL = " + text);	
							// A wrapper ad is followed by parsing the nested tag. That call clears
							// every collected url again, and the return skips the rest of this
							// document.
							parseVastAdTag(text);
							return;
						}
					}
				}
				else if (event == XmlPullParser.START_TAG)
				{
					currName = myparser.getName();
					if (currName != null)
					{
						if (currName.equalsIgnoreCase("VASTAdTagURI"))
							getVastTagUrl = true;
						else if (currName.equalsIgnoreCase("MediaFile"))
						{
							String strCurrBitrate = myparser.getAttributeValue(null, "bitrate");
							if (strCurrBitrate != null && !strCurrBitrate.isEmpty())
							{
								// A missing or empty bitrate attribute means the file is never
								// chosen. A non-numeric one throws NumberFormatException.
								nCurrBitRate2 = Integer.parseInt(strCurrBitrate);
								if (nCurrBitRate2 > nMaxBitRate2)
									getMediaFileUrl = true;
							}
						}
						else if (currName.equalsIgnoreCase("Tracking"))
						{
							// currName is reused to hold the event attribute. Events other than
							// the four known ones leave the index at -1 and capture nothing.
							currName = myparser.getAttributeValue(null, "event");
							if (currName != null && !currName.isEmpty())
							{
								if (currName.equalsIgnoreCase("firstQuartile")) 
									nTrackingIndex = 0;
								else if (currName.equalsIgnoreCase("midpoint")) 
									nTrackingIndex = 1;
								else if (currName.equalsIgnoreCase("thirdQuartile")) 
									nTrackingIndex = 2;
								else if (currName.equalsIgnoreCase("complete"))
									nTrackingIndex = 3;
								else
									nTrackingIndex = -1;

								if (nTrackingIndex != -1)
									getAdTagTrackingUrl = true;
							}
						}
						else if (currName.equalsIgnoreCase("ClickThrough"))
							getAdTagClickThroughUrl = true;
						else if (currName.equalsIgnoreCase("Impression"))
							getAdTagImpressionUrl = true;
						else if (currName.equalsIgnoreCase("Error"))
							getAdTagErrorUrl = true;
					}
				}
				event = myparser.next();
			}
		}

		logEvent(logger.logGesture, "XML", "End - strMaxBitRateURL = " + speedTestUrl);
	}

	private String buildTrackingUrl(String urlStr)
	{
		String newUrl = null;
		if (urlStr != null && !urlStr.isEmpty())
		{
			// The %vodid% and %customerid% placeholders are filled in. The ttid and dvid values
			// are appended with "&", which assumes the url already has a query part.
			newUrl = urlStr.replace("%vodid%", "" + vodInfo.id).replace("%customerid%", getCustomerId());

			if (accountLookupResult != null && !accountLookupResult.isEmpty())
				newUrl += "&ttid=" + accountLookupResult + "&dvid=" + accountLookupResult;
		}
		return newUrl;
	}

	private String cleanPlayLink(String url)
	{
		String newUrl = url;
		// Everything from the first "|" on is dropped from the play link.
		int pipeIndex = url.indexOf("|");

		if (pipeIndex > -1)
		{
			newUrl = url.substring(0, pipeIndex);
			logEvent(logger.logBuffering, "Url", "Removed the next string from the play link: " + url.substring(pipeIndex));
		}

		if (newUrl.endsWith(".wvm") && newUrl.startsWith("http"))
			newUrl = newUrl.replace("http", "widevine");
		return newUrl;
	}

	public void ChooseSubtitles(View v)
	{
		String[] subtitleArray = new String[playbackInfo.subtitles.size()];
		for (int i = 0; i < playbackInfo.subtitles.size(); i++)
			subtitleArray[i] = playbackInfo.subtitles.get(i).text;

		// The choice is staged in pendingSubtitleIndex, so Cancel leaves subtitleIndex as it was.
		pendingSubtitleIndex = subtitleIndex;

		createAlertBuilder()
		.setTitle(StringResourceIds.T_ChangeSubTitlesLanguage)
		.setSingleChoiceItems(subtitleArray, subtitleIndex, new SelectedIndexListener2(this))
		.setPositiveButton(StringResourceIds.Confirmation, new SelectedItemConfirmListener(this))
		.setNegativeButton(StringResourceIds.Cancel, null)
		.create().show();
	}

	// select the subtitle based on the default language and the preferred languages
	private void selectDefaultSubtitle()
	{
		// set last subtitle as the default (none)
		subtitleIndex = playbackInfo.subtitles.size() - 1;

		if (defaultLanguage != null && !defaultLanguage.isEmpty())
		{
			// first check the codes vs the default language
			for (int i = 0; i < playbackInfo.subtitles.size(); i++)
			{
				SubtitleEntry subtitle = playbackInfo.subtitles.get(i);
				logEvent(logger.logSubtitle, "Subtitle", "Checking if language " + subtitle.langCode + " equals the default language " + defaultLanguage);
				if (subtitle.langCode.equalsIgnoreCase(defaultLanguage))
				{
					// choose this item as the default
					subtitleIndex = i;
					logEvent(logger.logSubtitle, "Subtitle", "Choosing default language - " + defaultSubtitleName);
					executeTaskWithStrings(new DownloadSubtitlesTask(this), new String[]{subtitle.url});
					return;
				}
			}
			// no match, try to use preferred languages
			for (int i = 0; i < preferredLanguages.length; i++)
			{
				// Preferred languages are tried in order, stopping at the default language. For
				// example, with the list {en, he, fr} and default he, only en is tried.
				if (preferredLanguages[i].equalsIgnoreCase(defaultLanguage))
					break;
				
				for (int j = 0; j < playbackInfo.subtitles.size(); j++)
				{
					SubtitleEntry subtitle = playbackInfo.subtitles.get(j);
					logEvent(logger.logSubtitle, "Subtitle", "Checking if language " + subtitle.langCode + " equals language " + preferredLanguages[i]);
					if (subtitle.langCode.equalsIgnoreCase(preferredLanguages[i]))
					{
						// choose this item as the default
						subtitleIndex = j;
						logEvent(logger.logSubtitle, "Subtitle", "Choosing language - " + subtitle.text);
						executeTaskWithStrings(new DownloadSubtitlesTask(this), new String[]{subtitle.url});
						return;
					}
				}
			}
		}
		else
			logEvent(logger.logSubtitle, "Subtitle", "default language is none - no subtitles chosen");
	}

	private InputStream openUrlStream(String urlStr) {
		InputStream response = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Both the connect and read timeouts are 5 seconds. On an IOException the method
			// returns null, so callers must check for it. The caller owns the returned stream and
			// must close it.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			response = conn.getInputStream();
		} catch (IOException e) {
			logEvent(logger.logException, "Exception", "downloadUrl - \n" + "e = " + e);
			return null;
		}
		return response;
	}

	private String getQualityName(int qualityId)
	{
		// qualityId is 1-based, so id 1 reads bitrateLabels[0].
		return bitrateLabels[qualityId - 1];
	}

	private String getVodTypeName(int vodTypeId)
	{
		String typeStr = "";
		switch (vodTypeId)
		{
		case 1:
			typeStr += "Free Video";
			break;
		case 2:
			typeStr += "SVOD";
			break;
		case 3:
			typeStr += "TVOD";
			break;
		case 4:
			typeStr += "Advertisement";
			break;
		case 5:
			typeStr += "EST";
			break;
		}

		return typeStr;
	}

	private void setAltFlagState(boolean showOverlay) 
	{		
		if (showOverlay)
			progressDialog.show();
		else
			progressDialog.dismiss();
	}

	final void downloadNewVersion()
	{
		logEvent(logger.logUrl, "Download", "Downloading new version - " + account.upgradeUrl);
		progressDialog.show();
		executeTask(new UpgradeDownloadTask(this));
	}

	final long getFreeSpaceMb()
	{
		File path = Environment.getDataDirectory();
		long freeSpace = path.getFreeSpace();
		// Bytes are converted to whole MiB, rounding down. For example, 2147483648 bytes gives
		// 2048.
		return freeSpace / 1024 / 1024;
	}

	final void showDownloadNetworkDialog()
	{
		// Resetting to 0 matches the item checked by default, which is wifi only.
		downloadNetworkType = 0;
		String[] networkTypes = {getString(StringResourceIds.DownloadOverWifi),
				getString(StringResourceIds.DownloadOverBoth)};

		createAlertBuilder().setTitle(StringResourceIds.T_DownloadNetworkType)
		.setSingleChoiceItems(networkTypes, 0, new ChoiceIndexListener2(this))
		.setPositiveButton(StringResourceIds.Confirmation, new ListEmptyCheckListener(this))
		.setNegativeButton(StringResourceIds.Cancel, null)
		.setCancelable(true)
		.show();
		progressDialog.dismiss();
	}

	final void showSubtitleChooser()
	{
		// The trailing "none" entry is left out of the chooser. playbackInfo.subtitles must hold
		// at least that entry, because an empty list makes the array size negative.
		subtitleChecked = new boolean[playbackInfo.subtitles.size() - 1];
		String[] subtitleArray = new String[playbackInfo.subtitles.size() - 1];
		for (int i = 0; i < playbackInfo.subtitles.size() - 1; i++)
		{
			subtitleChecked[i] = false;
			subtitleArray[i] = playbackInfo.subtitles.get(i).text;
		}

		createAlertBuilder().setTitle(StringResourceIds.T_ChangeSubTitlesLanguage)
		.setMultiChoiceItems(subtitleArray, subtitleChecked, new ChoiceToggleListener(this)) 
		.setPositiveButton(StringResourceIds.Confirmation, new DialogConfirmListener(this)) 
		.setNegativeButton(StringResourceIds.Cancel, null)
		.create().show();
	}

	final void saveSubtitles() {
		ArrayList<SubtitleEntry> subtitleArray = new ArrayList<SubtitleEntry>();
		subtitlesJson = "{\"Subtitles\":[";
		String file; 
		subtitleArray.addAll(playbackInfo.subtitles);
		// Removing the trailing "none" entry keeps these indexes aligned with subtitleChecked.
		subtitleArray.remove(subtitleArray.size() - 1);
		boolean first = true;
		for (int i = 0; i < subtitleArray.size(); i++)
		{						
			SubtitleEntry subtitle = subtitleArray.get(i);
			if (subtitleChecked[i])
			{
				// Subtitle files are named by vodInfo.id, while the JSON file below is named by
				// mediaId.
				file = vodInfo.id + "_subtitles_" + subtitle.langCode + ".srt";
				enqueueDownload(subtitle.url, file);
				// The url is rewritten to the local file before it is serialized, so the JSON
				// points at the download. The list copy holds the same entry objects, so
				// playbackInfo.subtitles sees the new url too.
				subtitle.url = "file://" + downloadDir + file;

				if (!first)
					subtitlesJson += ",";
				else
					first = false;
				subtitlesJson += subtitle.toJsonString();
			}
		}
		subtitlesJson += "]}";
		file = mediaId + "_subtitles";
		writeJsonFile(file, subtitlesJson);
	}
	
	private void enqueueDownload(String url, String file)
	{
		Uri parsedUrl = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(parsedUrl);
		String destinationPath = "/" + appName;
		request.setDestinationInExternalPublicDir(destinationPath, file);
		// 0 allows wifi only and 1 allows mobile and wifi. Any other value leaves the
		// DownloadManager default.
		if (downloadNetworkType == 0)
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		else if (downloadNetworkType == 1)
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(false);
		request.setTitle(appName);
		request.setDescription(getString(StringResourceIds.M_DownloadingSubtitles) + " " + vodInfo.title);
		long lDownloadId = downloadManager.enqueue(request);
		// Only an id above 0 counts as a started download. Anything else shows the general error.
		if (lDownloadId > 0)
			logEvent(logger.logUrl, "Download", "DownloadSubtitles - Download started - vodInfo.iId = " + vodInfo.id + ", lDownloadId = " + lDownloadId);
		else
		{
			logEvent(logger.logUrl, "Download", "DownloadSubtitles - downloadManager.enqueue failed");
			showErrorResource(StringResourceIds.T_Download_Failed, StringResourceIds.M_GeneralError);
		}
	}

}
