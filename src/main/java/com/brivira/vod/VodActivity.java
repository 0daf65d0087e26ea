/*
 * Runs a video-on-demand catalog as one activity: it reads deep-link parameters, sizes the UI for
 * phone, tablet or TV, loads settings from shared preferences, then drives the catalog, the title
 * and series dialogs, the player, ads, DRM rights, downloads, payments and casting. Startup goes
 * from onCreate (splash, bindListeners, then loadConfiguration) to onResume, where startApp runs
 * initializeApp once the network is up, and the first showHome ends initialization through
 * reportInitTime. Helper tasks and listener classes receive this activity and work on its
 * package-private fields, so state such as controller, vodInfo, seriesInfo, account, playbackInfo,
 * the adapters and the lists is shared between them. Background work goes through the executeTask
 * methods on a serial executor. Timers are Handler/Runnable pairs created in initializeApp, which
 * initViews cancels before the player or the activity goes away.
 */
package com.brivira.vod;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import com.melrerel.Melrerel;
import com.melrerel.MelrerelObserver;
import com.c.a.Config;
import com.brivira.library.subtitle.SubtitleTrack;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.LinkedList;
import java.util.Map;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.melrerel.MelrerelManager;
import com.melrerel.asyncs.initAsync;
import com.brivira.library.LanguageUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.brivira.library.C_RL_TWV;
import com.brivira.library.C_VideoView;
import com.brivira.library.HorizontalListView;
import java.util.HashMap;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.text.InputFilter;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import com.brivira.library.C_RL_GV;
import java.util.Random;
import android.graphics.Paint;
import com.google.android.gms.cast.CastDevice;
import android.content.ContentValues;
import com.c.a.SessionOptions;
import com.brivira.library.PlayPauseListener;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executor;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.Window;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Pattern;
import android.app.AlertDialog;
import android.net.NetworkInfo;
import android.view.ContextThemeWrapper;
import android.widget.Toast;
import com.payment.ui.PaymentFlow;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONException;
import org.json.JSONObject;
import java.net.HttpURLConnection;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import com.brivira.library.DownloadHelper;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import org.json.JSONArray;

public class VodActivity extends FragmentActivity
        implements GestureDetector.OnGestureListener, MelrerelObserver
{


    /**
     * Static, so it outlives this instance; onCreate obtains it and derives analyticsTracker2 from
     * it, and only that second field is null-checked before each report.
     */
    public static com.google.android.gms.analytics.h tracker;

    /**
     * Null when the analytics library could not be set up; trackEvent, trackScreen and logEvent
     * then skip reporting, so analytics never stops a flow.
     */
    private com.google.android.gms.analytics.r analyticsTracker2 ;

    /**
     * Holds the per-area switches (logActivity, logException, logDrm and the others) passed as the
     * first argument of logEvent; a false switch skips the local log, but messages at level
     * Exception still reach analytics.
     */
    final AppSettings logger = new AppSettings(this);


    /**
     * True when the model is not in the TV list and the short screen side is under 530 dp; it
     * selects the portrait layouts (p_*) over the landscape ones (l_*) throughout the class.
     */
    boolean isPhone;

    /**
     * True from onCreate or onResume until onPause or onDestroy; onRegistrationCompleted ignores
     * SDK callbacks while it is false.
     */
    boolean activityActive;

    /**
     * Set in loadConfiguration from the availability check's zero result; it gates the Melrerel
     * SDK init and its onStart and onStop calls.
     */
    private boolean adEnabled;

    /**
     * True when the app resource names a cast receiver application; the cast objects below are
     * created only then, and onResume and onPause check it before touching them.
     */
    private boolean castEnabled;

    /**
     * Obtained in onCreate and used by deleteDownload, downloadVod and enqueueDownload for every
     * title and subtitle download.
     */
    private DownloadManager downloadManager;

    /**
     * Created in onCreate only when castEnabled; onResume registers castCallback for castSession
     * through it, and onPause removes the callback only when the activity is finishing.
     */
    private android.support.v7.c.r castContext;

    private MediaRouteSelector castSession;

    private CastRouteCallback castCallback;

    private CastConnectionCallbacks adapterHelper;

    private CastConnectionFailedListener analyticsTracker;


    /**
     * Language code from resources; setLocale applies it again on resume, on configuration changes
     * and after each setLayout.
     */
    private String appLocale;


    // video-player related
    public PlayerController dataFetcher;

    /**
     * initDone turns true at the very end of reportInitTime, and startApp uses it to tell a resume
     * from an unfinished start; hasSubscription comes from a deep link's Sub=true and makes
     * flushPendingActions open the subscribe screen.
     */
    boolean initDone, hasSubscription;

    boolean autoPlayEnabled = true;

    private ConnectivityManager connectivityManager;

    /**
     * Read from resources in loadConfiguration; when true onCreate plays the splash video instead
     * of showing the progress dialog at once.
     */
    boolean hasSplash;

    /**
     * Manufacturer and model joined by an underscore; acquireRights sends it as both the device
     * and the client id, and DRM analytics events carry it as their label.
     */
    String deviceId;

    /**
     * Deep-link category; zero means none requested, which is also what a value that fails to
     * parse leaves behind.
     */
    private int catId;

    /**
     * Deep-link targets parsed by onNewIntentHandler: pendingPurchaseId holds the VodId, and
     * flushPendingActions copies it with the series, season and episode values into controller.
     */
    int pendingPurchaseId, pendingSeriesId, pendingSeasonId;

    private int episodeNum;

    /**
     * Set first in onCreate; reportInitTime divides the elapsed milliseconds by 1000, so 12500 ms
     * since creation are reported as 12 seconds.
     */
    private long createdAtMillis;

    private String[][] qualityTable;


    Dialog dialog1;

    /**
     * Created in initializeApp with event, info and error listeners; onDestroy releases it on API
     * 16 and above.
     */
    private DrmManagerClient drmClient;

    /**
     * One rights request reused by acquireRights, which puts every Widevine key into it again on
     * each call.
     */
    private DrmInfoRequest drmRequest;


    // caching related
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * In the demo package it holds the stored "password still needed" flag; startApp then shows
     * the password dialog instead of the next init step, and onCreate does not show the spinner.
     */
    boolean networkChecked;

    /**
     * Prepared by InitDiskCacheTask; every read and write of it goes through the lock field, and
     * readers wait while isDiskCacheBusy is set.
     */
    DiskImageCache diskCache;


    int currentLevel;

    int pendingCase2;

    boolean playEnabled;

    boolean delayPending;


    /**
     * True until startLoading runs; startApp, onActivityResult and onPauseHandler use it to tell
     * whether initialization still has to happen.
     */
    boolean firstStart = true;
    // An ad break waits in the player, apart from firstStart (true until the first start is done).
    boolean adBreakPending;


    /**
     * Base parameters of every server request, rebuilt by buildRequestParams; requestVods copies
     * the map before adding its own values, so the base set stays untouched.
     */
    Map<String, String> requestParams;

    String castApplicationId;

    /**
     * View id of the shown screen (VG_Splash, VG_Home or VG_Vod_Play); setLayout updates it and
     * recycles the old screen's views, and key, touch, pause and gesture handling branch on it.
     */
    int currentScreen;



    /**
     * Top-level catalog groups shown in categoryList; navigateToCategory searches it by
     * categoryId, and offline mode shrinks it to the library group alone.
     */
    LinkedList<Category> primaryItems = new LinkedList<Category>();

    /**
     * Children of the expanded group; for the library group advanceState fills it with the four
     * fixed entries (-10 to -13).
     */
    LinkedList<LanguageOption> categoryGroups = new LinkedList<LanguageOption>();

    /**
     * Titles shown in the grid; updateSelectedVod reads the chosen position from it, and the
     * live-channel code reads the poster at channel number minus one.
     */
    LinkedList<VodListItem> featuredItems = new LinkedList<VodListItem>();

    /**
     * News items shown in the flipper; each item's view is tagged with its index plus one, which
     * B_ShowNewsFeedVod turns back into an index.
     */
    LinkedList<TimedText> newsFeedList = new LinkedList<TimedText>();

    /**
     * Ids of the user's favourites; hideOverlay picks the on or off favourite icon and text by
     * checking membership.
     */
    LinkedList<Integer> favoriteIds = new LinkedList<Integer>();

    /**
     * Details of the title shown or playing, filled by tasks and read by the dialogs, the player,
     * DRM, casting, analytics and payments.
     */
    VodDetails vodInfo = new VodDetails(this);

    /**
     * The current selection: grid position (-2 for deep links, news and barker items), vodId,
     * title, seriesId, seasonId, episodeId and poster.
     */
    CategoryItem controller = new CategoryItem(this);

    /**
     * Group last shown in a header; its name becomes the analytics category of play and trailer
     * events in startVideo.
     */
    Category analytics = new Category(this);

    StreamOption viewState = new StreamOption(this);

    AccountInfo account = new AccountInfo(this);
    // State that the helper classes and tasks keep on the activity.
    PlaybackInfo playbackState = new PlaybackInfo(this);
    UserMessage messageData = new UserMessage(this);
    boolean newMessagesOnly, groupSelected, hasPurchases, ccVerification, videoLoading;
    // False only while a series rating reloads the series: its answer then refreshes the rating views.
    boolean seriesInitialized = true;
    boolean needsPurchaseUpdate, showEmailDialog, pendingConfirm, promotionsFlag;
    boolean reloadPending, deviceVerified, offlineModeOverride, playbackStopped, playbackCancelled;
    int favoriteAction, bufferingTotalCount, stallCount, recoverCount, adSecondsLeft, adElapsedSeconds, adState;
    int deferredAction, oldCredits, quality, selectedBundleDuration;
    long lastTime, previousTime, lastSpeedCheckTime, previousSpeedCheckTime;
    String pinFirst;
    SubtitleTrack subtitles, pendingSubtitles;
    final ArrayList<Integer> mediaBitrates = new ArrayList<Integer>();


    SeasonsAdapter episodeHolder;

    String currentCategoryName;

    /**
     * vodAdapter feeds the home grid, and secondaryHolder (built with true) feeds the horizontal
     * list of further titles in the title dialog.
     */
    VodListAdapter vodAdapter,secondaryHolder;

    CategoryListAdapter categoryAdapter;

    EpisodeListAdapter episodeAdapter;

    /**
     * analyticsEnabled follows a non-empty analytics system code and is cleared by onPauseHandler;
     * returnedFromSettings marks a return from the network settings (request code 901) during the
     * first start.
     */
    boolean analyticsEnabled, returnedFromSettings;

    /**
     * The shared connecting/loading spinner created in bindListeners; most flows show it before
     * queuing a task, and many methods below dismiss it when their screen is ready.
     */
    ProgressDialog progressDialog;

    /**
     * Shown while the player reopens a stream in changeUrl; stopPlayer hides it before leaving the
     * player.
     */
    ProgressDialog bufferingDialog;

    private DialogInterface.OnKeyListener dialogKeyListener;

    private View.OnClickListener accountClickListener;

    String analyticsSystemCode;

    /**
     * The customer id mapped by getCustomerId, set in reportInitTime and reused by onResume and
     * createSession for the analytics session.
     */
    String sessionKey;


    private View.OnClickListener homeClickListener;

    private View.OnClickListener nextClickListener;

    private View.OnClickListener prevClickListener;

    private View.OnClickListener backToEpisodesClickListener;

    private View.OnClickListener favsClickListener;

    private View.OnClickListener seriesFavsClickListener;

    private View.OnClickListener rateClickListener;

    private View.OnClickListener seriesRateClickListener;

    private View.OnClickListener playClickListener;

    private View.OnClickListener castClickListener;

    /**
     * Featured group (categoryId -1) built in initializeApp.
     */
    Category primaryItem;

    /**
     * My Library group (categoryId -2); offline mode keeps it as the only group.
     */
    Category secondaryItem;

    /**
     * Menu entries built in initializeApp: A is Featured (-1), B Recommended (-10), C Last views
     * (-11), D Purchases (-12), E Favourites (-13); advanceState lists B to E as library children.
     */
    private LanguageOption itemHolderA;

    LanguageOption itemHolderB;

    LanguageOption itemHolderC;

    LanguageOption itemHolderD;

    LanguageOption itemHolderE;


    private GestureDetector gestureDetector;

    private AbsListView.OnScrollListener scrollListener;

    private MediaPlayer.OnPreparedListener preparedListener;

    private MediaPlayer.OnErrorListener errorListener;

    private MediaPlayer.OnCompletionListener completionListener;

    private PlayPauseListener libraryHelper;


    /**
     * Plain Handlers created on the main thread in initializeApp, so their runnables run there;
     * initViews removes the pending pairs, and onDestroy drops the references after it.
     */
    Handler clockHandler, mainHandler, adHandler, syncHandler;

    Handler progressHandler, handler, adHandler2, uiHandler, statusHandler;
    private Handler controlsHandler;

    private Handler loadHandler, retryHandler, uiHandler2, drmHandler;


    /**
     * AutoHideRunnable posted on loadHandler every three seconds while updateButtons sees a
     * download below 100 %.
     */
    Runnable pendingTask;

    /**
     * clockRunnable drives the view report started in startVideo, resumeRunnable runs on
     * mainHandler when playback starts or resumes after an ad, and adPlayedRunnable follows ad
     * progress from playAd until finishAd.
     */
    Runnable clockRunnable, resumeRunnable, pollRunnable, progressRunnable, adPlayedRunnable, adRunnable, pendingAction2;
    private Runnable controlsRunnable;


    private Runnable hideControlsRunnable;


    /**
     * Holds the store-rating dialog built by showAppStoreRateDialog; setupPlayer dismisses it when
     * it is showing.
     */
    Dialog alternateDialog;

    /**
     * vodDialog and seriesDialog are built once in setupViews and refilled for each title;
     * accountDialog is rebuilt by every account screen.
     */
    Dialog vodDialog, seriesDialog, accountDialog, infoDialog;


    /**
     * Registered for connectivity changes in onResume and unregistered in onPause.
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);



    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        createdAtMillis = System.currentTimeMillis();
        logEvent( logger.logActivity, "Activity", "onCreate Start" );
        super.onCreate(savedInstanceState);
        activityActive = true;

        // The splash layout is set first so its video view exists when playSplashVideo runs below.
        setLayout(LayoutIds.splash, ViewIds.VG_Splash);

        // Analytics setup; when either tracker is missing, every later report is skipped rather
        // than failing.
        tracker = com.google.android.gms.analytics.h.a(this);
        if(tracker != null) {
            analyticsTracker2 = tracker.a(getString(StringResourceIds.ga_trackingId));
            if(analyticsTracker2!= null) {
                analyticsTracker2.a(true);
                analyticsTracker2.c(true);
                analyticsTracker2.b(true);
                trackScreen("SPLASH");
            }
        }

        // A launching link may carry campaign data: a utm_source parameter makes the URI path a
        // campaign hit, otherwise a referrer parameter goes to the tracker.
        Intent intent = getIntent();
        if(intent != null){
            Uri uri = intent.getData();
            if(uri != null) {
                logEvent( logger.logDrm, "Analytics", "uri = " + uri.toString());
                trackEvent(  "REFERRER", "onCreate",uri.toString(), 0L);
                if( uri.getQueryParameter("utm_source") != null) {
                    logEvent( logger.logDrm, "Analytics", "uri.getPath() = " + uri.getPath() );
                    if(analyticsTracker2!= null) analyticsTracker2.a(new
                        com.google.android.gms.analytics.o().d(uri.getPath()).a());
                }
                else if( uri.getQueryParameter("referrer") != null) {
                    logEvent( logger.logDrm, "Analytics", "referrer = " +
                                uri.getQueryParameter("referrer") );
                    if(analyticsTracker2!= null)
                        analyticsTracker2.b(uri.getQueryParameter("referrer"));
                }
            }else{
                logEvent( logger.logDrm, "Analytics", "uri is null" );
            }
        }else{
            logEvent( logger.logDrm, "Analytics", "intent is null" );
        }

        // Deep-link parameters are read before anything else, so flushPendingActions finds them
        // once loading ends.
        onNewIntentHandler(intent);

        // bindListeners must run before loadConfiguration: it sets resources, isPhone and isTv and
        // creates progressDialog, all of which loadConfiguration and the lines below use.
        bindListeners();
        loadConfiguration();

        // With a splash video the spinner waits for it; in the demo-password case the spinner is
        // not shown here.
        if(hasSplash){
            playSplashVideo();
        }
        else if( !networkChecked )
            progressDialog.show();

        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // Cast objects exist only when a receiver id is configured; onResume and onPause
        // null-check them again before use.
        if(castEnabled){
            castContext = android.support.v7.c.r.a(getApplicationContext());
            castSession= new android.support.v7.c.q()
                    .a(com.google.android.gms.cast.o.a(castApplicationId)).a();
            castCallback = new CastRouteCallback(this);
            adapterHelper = new CastConnectionCallbacks(this);
            analyticsTracker = new CastConnectionFailedListener(this);
        }

        // A process-wide cookie store, so HttpURLConnection requests (postJson, openUrlStream)
        // keep the server's cookies between calls.
        CookieHandler.setDefault(new CookieManager());

        logEvent( logger.logActivity, "Activity", "onCreate Done" );
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent comes first so later getIntent calls (restartActivity, startApp's restart) see
        // this intent; the new targets are acted on at once here instead of waiting for
        // reportInitTime.
        setIntent(intent);
        onNewIntentHandler(intent);

        flushPendingActions();

        logEvent( logger.logActivity, "Activity", "onNewIntent Done" );
    }


    // Reads deep-link parameters from the intent extras first, then from the URI query.
    void onNewIntentHandler( Intent intent )
    {
        // Every target is reset first, so values from an earlier intent never leak into this one.
        String strSub = null;
        currentCategoryName = null;
        catId = 0;
        pendingPurchaseId =0;
        pendingSeriesId = 0;
        pendingSeasonId = 0;
        episodeNum = 0;
        String strCatId, strVodId, strSeriesId, strSeasonId, strEpisodeNum;

        Bundle bundle = intent.getExtras();
        if ( bundle != null )
        {
            // Bundle keys are tried in CamelCase with a lowercase fallback; the URI is consulted
            // only for values the extras lacked. For example, a link with catid=7 and no extras
            // sets catId to 7.
            strCatId = bundle.getString("CatId", bundle.getString("catid"));
            strVodId = bundle.getString("VodId", bundle.getString("vodid"));
            strSeriesId = bundle.getString("SeriesId", bundle.getString("seriesid"));
            strSeasonId = bundle.getString("SeasonId", bundle.getString("seasonid"));
            strEpisodeNum = bundle.getString("EpisodeNum", bundle.getString("episodenum"));
            strSub = bundle.getString("Sub");
            currentCategoryName = bundle.getString("Source");
        }else{
            strEpisodeNum = null;
            strSeasonId = null;
            strSeriesId = null;
            strVodId = null;
            strCatId = null;
        }

        Uri uri = intent.getData();
        if ( uri != null )
        {
            if ( strCatId == null ) {
                strCatId = uri.getQueryParameter("CatId");
                if ( strCatId == null  ) strCatId = uri.getQueryParameter("catid");
            }
            if ( strVodId == null ) {
                strVodId = uri.getQueryParameter("VodId");
                if ( strVodId == null  ) strVodId = uri.getQueryParameter("vodid");
            }
            if ( strSeriesId == null ) {
                strSeriesId = uri.getQueryParameter("SeriesId");
                if ( strSeriesId == null  ) strSeriesId = uri.getQueryParameter("seriesid");
            }
            if ( strSeasonId == null ) {
                strSeasonId = uri.getQueryParameter("SeasonId");
                if ( strSeasonId == null  ) strSeasonId = uri.getQueryParameter("seasonid");
            }
            if ( strEpisodeNum == null ) {
                strEpisodeNum = uri.getQueryParameter("EpisodeNum");
                if ( strEpisodeNum == null  ) strEpisodeNum = uri.getQueryParameter("episodenum");
            }
            if ( strSub == null )
                strSub = uri.getQueryParameter("Sub");
            if ( currentCategoryName == null )
                currentCategoryName = uri.getQueryParameter("Source");
        }

        // Numbers that fail to parse are logged and left at zero, which flushPendingActions treats
        // as not requested.
        if ( strCatId != null ) {
            try {
                catId = Integer.parseInt(strCatId);
            } catch (NumberFormatException e) {
                logEvent( logger.logException, "Exception", "CheckExternalParams- CatId = " + strCatId);
            }
        }
        if ( strVodId != null ) {
            try {
                pendingPurchaseId = Integer.parseInt(strVodId);
            } catch (NumberFormatException e) {
                logEvent( logger.logException, "Exception", "CheckExternalParams- VodId = " + strVodId);
            }
        }
        if ( strSeriesId != null ) {
            try {
                pendingSeriesId = Integer.parseInt(strSeriesId);
            } catch (NumberFormatException e) {
                logEvent( logger.logException, "Exception", "CheckExternalParams- SeriesId = " + strSeriesId);
            }
        }
        if ( strSeasonId != null ) {
            try {
                pendingSeasonId = Integer.parseInt(strSeasonId);
            } catch (NumberFormatException e) {
                logEvent( logger.logException, "Exception", "CheckExternalParams- SeasonId = " + strSeasonId);
            }
        }
        if ( strEpisodeNum != null ) {
            try {
                episodeNum = Integer.parseInt(strEpisodeNum);
            } catch (NumberFormatException e) {
                logEvent( logger.logException, "Exception", "CheckExternalParams- EpisodeNum = " + strEpisodeNum);
            }
        }

        if ( strSub != null && strSub.equalsIgnoreCase("true") )
            hasSubscription = true;
        if ( currentCategoryName == null ) currentCategoryName = "MELREREL_PUSH";//mark it as push-received

        logEvent( logger.logActivity, "Activity", "CheckExternalParams Done" +
        ", strCatId = " + strCatId +
        ", strVodId = " + strVodId +
        ", strSeriesId = " + strSeriesId +
        ", strSeasonId = " + strSeasonId +
        ", strEpisodeNum = " + strEpisodeNum +
        ", strSub = " + strSub +
        ", strA_Push = " + currentCategoryName);
    }


    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // Everything is dropped so the finished activity keeps no views, dialogs, handlers or
        // listeners reachable.
        super.onDestroy();

        activityActive = false;

        requestParams = null;

        bitmapCache = null;

        diskCache = null;

        loadHandler = null;
        retryHandler = null;
        pendingTask = null;
        // Pending callbacks are removed here, while most handler fields are still set; with the
        // fields already null, initViews would skip those pairs.
        initViews();

        mainHandler = null;
        resumeRunnable = null;

        statusHandler = null;
        pendingAction2 = null;

        adHandler2 = null;
        adRunnable = null;

        uiHandler2 = null;
        hideControlsRunnable = null;
        controlsHandler = null;
        controlsRunnable = null;

        progressHandler = null;
        progressRunnable = null;
        adHandler = null;
        adPlayedRunnable = null;
        syncHandler = null;

        uiHandler = null;
        drmHandler = null;
        handler = null;
        pollRunnable = null;

        // release exists from API 16 on; older devices only drop the reference.
        if ((drmClient != null) && (Build.VERSION.SDK_INT >= 16)) drmClient.release();
        drmClient = null;
        drmRequest = null;

        categoryAdapter = null;
        vodAdapter = null;
        secondaryHolder = null;
        episodeHolder = null;
        episodeAdapter = null;
        primaryItems = null;
        categoryGroups = null;
        featuredItems = null;
        newsFeedList = null;
        favoriteIds = null;
        account = null;
        analytics = null;
        vodInfo = null;
        viewState = null;
        controller = null;
        primaryItem = null;
        secondaryItem = null;
        itemHolderA = null;
        itemHolderB = null;
        itemHolderC = null;
        itemHolderD = null;
        itemHolderE = null;

        dataFetcher = null;
        scrollListener = null;
        preparedListener = null;
        errorListener = null;
        libraryHelper = null;
        completionListener = null;
        nextClickListener =null;
        prevClickListener = null;
        backToEpisodesClickListener = null;
        favsClickListener = null;
        seriesFavsClickListener = null;
        rateClickListener = null;
        seriesRateClickListener =null;
        playClickListener = null;
        castClickListener = null;
        homeClickListener = null;
        dialogKeyListener = null;
        accountClickListener = null;

        // Open dialogs are dismissed before their references go, so no dialog window outlives the
        // activity.
        if ( vodDialog != null ){
            vodDialog.dismiss(); vodDialog = null;}

        if ( seriesDialog != null ){
            seriesDialog.dismiss(); seriesDialog = null;}

        if ( accountDialog != null ){
            accountDialog.dismiss(); accountDialog = null;}
        
        if ( infoDialog != null ){
            infoDialog.dismiss(); infoDialog = null;}

        if ( progressDialog != null ){
            progressDialog.dismiss(); progressDialog = null;}

        if ( bufferingDialog != null ){
            bufferingDialog.dismiss(); bufferingDialog = null;}

        alternateDialog = null;
        dialog1 = null;
        paymentFlow = null;
        networkReceiver = null;
        gestureDetector = null;
        qualityTable = null;

        logEvent( logger.logActivity, "Activity", "onDestroy Done");
    }


    // Removes every pending runnable from its handler.
    private void initViews() {
        // Cancels eight handler and runnable pairs; each pair is null-checked because
        // initializeApp, which creates them, may never have run (for example after an empty device
        // serial).
        if(clockHandler!=null && clockRunnable !=null)
            clockHandler.removeCallbacks(clockRunnable);
        if(mainHandler!=null && resumeRunnable !=null)
            mainHandler.removeCallbacks(resumeRunnable);
        if(statusHandler!=null && pendingAction2 !=null)
            statusHandler.removeCallbacks(pendingAction2);
        if(adHandler2!=null && adRunnable !=null)
            adHandler2.removeCallbacks(adRunnable);
        if(uiHandler2!=null && hideControlsRunnable !=null)
            uiHandler2.removeCallbacks(hideControlsRunnable);
        if(controlsHandler!=null && controlsRunnable !=null)
            controlsHandler.removeCallbacks(controlsRunnable);
        if(progressHandler!=null && progressRunnable !=null)
            progressHandler.removeCallbacks(progressRunnable);
        if(adHandler!=null && adPlayedRunnable !=null)
            adHandler.removeCallbacks(adPlayedRunnable);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The SDK's session hooks run only when its availability check passed in
        // loadConfiguration; any failure is logged, not thrown.
        if ( adEnabled )
            try {
                Melrerel.onStart();
            } catch (Exception e) {
                logEvent( logger.logException, "Exception", "onStart - Melrerel.onStart() - \ne = " + e);
            }

        logEvent( logger.logActivity, "Activity", "onStart Done" );
    }

    
    @Override
    protected void onStop() {
        super.onStop();

        if ( adEnabled )
            try {
                Melrerel.onStop();
            } catch (Exception e) {
                logEvent( logger.logException, "Exception", "onStop - Melrerel.onStop() - \ne = " + e);
            }

        logEvent( logger.logActivity, "Activity", "onStop Done" );
    }


    @Override
    protected void onResume() {
        super.onResume(); // Always call the superclass method first

        activityActive = true;
        // Orientation and locale are applied again because the player forces landscape on phones
        // and the locale may be reset while the activity is paused.
        if(isPhone)
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setLocale(appLocale);

        // Paired with unregisterReceiver in onPause.
        registerReceiver(networkReceiver, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );

        // Once initialization finished, the analytics session is restarted when still started, or
        // created again after onPause stopped it.
        if ( analyticsEnabled && initDone ) {
            try {
                if ( Config.isStarted() ) Config.restartSession();
                else
                    Config.init(analyticsSystemCode, sessionKey, getApplicationContext(), null, true, false );
            } catch (Exception e) {
                logEvent( logger.logJsonDetails, "NicePass", "restartSession/init failed = " + e);
            }
        }
        // Without a network autoplay is turned off and, unless already offline, the blocking
        // connection-lost dialog appears; with one, startApp continues or refreshes.
        if ( getNetworkType() == 0 )
        {
            autoPlayEnabled = false;
            if ( !offlineMode )
            waitForNetwork();
        }
        else{
            startApp();
        }
        if ( castEnabled &&
             castContext != null &&
             castSession != null &&
             castCallback != null ) {
            castContext.a(castSession, castCallback, 1);
        }

        logEvent( logger.logActivity, "Activity", "onResume Done" );
    }


    boolean offlineMode;


    @Override
    protected void onPause() {
        super.onPause();

        activityActive = false;

        // Leaving while the player shows saves the position and closes the player, so playback
        // never continues in the background.
        if(currentScreen == ViewIds.VG_Vod_Play) closePlayer();
        if(analyticsEnabled && initDone ) {
            try {
                if (Config.isStarted()) Config.stopSession();
            } catch (Exception e) {
                logEvent( logger.logJsonDetails, "NicePass", "stopSession failed = " + e);
            }
        }

        try {
            unregisterReceiver( networkReceiver );
        } catch (Exception e) {
            logEvent( logger.logException, "Exception", "unregisterReceiver(brNetworkChange) failed = " + e);
        }
        // The route callback is removed only when the activity is finishing; an ordinary pause
        // keeps discovery registered.
        if ( castEnabled && isFinishing() &&
             castContext != null &&
             castCallback != null )
            castContext.a( castCallback );

        logEvent( logger.logActivity, "Activity", "onPause Done" );
    }


    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged(newConfig);
        setLocale(appLocale);

        logEvent( logger.logActivity, "Activity", "onConfigurationChanged Done");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 901 marks a return from the network settings and 909 from an ad click; after the
        // settings during the first start the spinner returns unless the demo password is pending.
        if ( requestCode == 901 ) {
            logEvent( logger.logActivity, "Activity", "onActivityResult - back from network setting");
            if(firstStart) {
                if (!networkChecked)
                    progressDialog.show();
                returnedFromSettings = true;
            }
        }else if ( requestCode == 909 )
            logEvent( logger.logActivity, "Activity", "onActivityResult - back from Ad Click");

        logEvent( logger.logActivity, "Activity", "onActivityResult Done");
    }


    // -------------- Creating MENU
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        super.onCreateOptionsMenu( menu );
        logEvent( logger.logActivity, "Activity", "onCreateOptionsMenu Done");
        return true;
    }


    /**
     * Returns true when a new load should start: no load is pending on the view, or the pending
     * one was cancelled; a pending load with an empty key is kept and false is returned. Callers
     * pass the cache key from extractVideoId as url.
     */
    private static boolean cancelPreviousLoad( String url, ImageView imageView )
    {
        boolean cancel = true;
        // bmp for current imageView is loading
        ImageLoadTask motherTask = getImageLoadTask(imageView);
        if ( motherTask != null )
        {
            if( ! "".equals(url) ) motherTask.cancel( true );
            else cancel = false;
        }
        return cancel;
    }


    /**
     * Finds the load in flight for a view through the CallbackDrawable that loadImage installs as
     * its placeholder; any other drawable means no load is pending.
     */
    static ImageLoadTask getImageLoadTask( ImageView imageView )
    {
        if(imageView != null){
            Drawable drawable = imageView.getDrawable();
            if ( drawable instanceof CallbackDrawable )
                return ((CallbackDrawable)drawable).getCallbackRef();
        }
        return null;
    }

   /**
    * Name of the SharedPreferences file that loadConfiguration opens; settings, counters and
    * download records all live there.
    */
   protected static String prefsFileName = "MyPrefsFile";

   private com.google.android.gms.cast.k castClient;

   String appName;

   /**
    * Support text plus the account number, appended to every error dialog by showErrorDialog and
    * to the unsupported-DRM alert.
    */
   String errorDetail;

   String accountInfo;

   /**
    * Reset to -1 by startVideo just before the view report timer starts.
    */
   int loadStep;

   boolean channelOpen;


   /**
    * Ends with a slash, so file names are appended directly, as in downloadDir + "42_video.wvm".
    */
   String downloadDir;

   boolean offlineModeEnabled;

   /**
    * One or two price lines from updateSeriesPurchase (series first), or null when nothing needs
    * buying.
    */
   String[] purchaseMessages;

   /**
    * DRM request values; loadConfiguration reads stored ones from preferences, and acquireRights
    * replaces them unless resumingLocal is set.
    */
   private String drmServerKey;

   private String assetUri;

   private String drmPortal;

   private String drmUserData;

   private boolean hasTrailer;

   /**
    * From preference iShowMode: 0 keeps every title, 1 drops titles whose poster link contains
    * aspx, 2 keeps only those (see requestVods).
    */
   private int vodFilterMode;

   private boolean isProduction;

   boolean viewHistoryEnabled;



   /**
    * Copied from subtitleIndex when ChooseSubtitles opens its chooser.
    */
   int pendingSubtitleIndex;

   /**
    * Stored subtitle language code; empty means no default, and selectDefaultSubtitle then keeps
    * the last entry (none).
    */
   String defaultLanguage;

   String defaultSubtitleName;

   // No languages are preferred besides the default one: without it, no subtitles are chosen.
   String[] preferredLanguages = {};

   /**
    * Four ad flags cleared together in playAd before each ad starts.
    */
   boolean adFlag1;

   boolean adFlag2;

   boolean adFlag3;

   boolean adFlag4;

   /**
    * Click-through link from the VAST reply; showAdClickDialog asks only for values starting with
    * http.
    */
   String adClickUrl;

   private View panelViewA;

   private View seasonFocusView;

   private View panelViewB;

   EditText passwordInput;

   String enteredPassword;

   /**
    * True when playback goes to a cast receiver; setupPlayer, openVod and toggleControls branch on
    * it.
    */
   boolean isCasting;

   TextView vodFavButton;

   private RatingBar episodeRatingBar;

   /**
    * loadConfiguration sets it false; when true, acquireRights keeps the stored DRM values and
    * setupPlayer plays assetUri.
    */
   private boolean resumingLocal;

   /**
    * True only on the very first launch; loadConfiguration clears the stored flag at once.
    */
   boolean firstRun;

   /**
    * Viewings left before the store-rating prompt, stored as iAppCounterTill_AppStoreRate and
    * counted down by handleAppRateCounters from 9.
    */
   int appRateCounter;

   /**
    * The same countdown for the second prompt, from 5; it only runs when the app resource names a
    * page.
    */
   int facebookLikeCounter;

   /**
    * Adds parameter 4 of Base_Request to every server request and greys out account options; read
    * from preferences, and forced on for one tablet model.
    */
   boolean kidsMode;

   private TextView tickerSeries;

   private int currentVolume;

   private AudioManager audioManager;

   private int maxVolume;

   /**
    * In kilobytes: one eighth of the heap limit, computed in initializeApp.
    */
   private int cacheSize;

   SeasonsAdapter seasonsAdapter;

   /**
    * For live channels: 0 plays local files from the stored folder, 1 and other values select
    * stream links in buildCastSessionKey.
    */
   private int playbackSource;

   private String lastUrl;

   /**
    * Video quality setting: 0 automatic, 1 low, 2 high, as labelled in showViewSettings; device
    * type 19 defaults to low.
    */
   int connectionState;

   private int oldQuality;

   int newQuality;

   /**
    * 0 asks whether to resume, 1 always resumes, 2 restarts (see openVod and showViewSettings).
    */
   int videoResume;

   /**
    * 0 no, 1 yes, 2 yes in kids mode, as labelled in showViewSettings; stopPlayer reloads the
    * title after a play when it is 0, or 2 before the first load finished.
    */
   int directPlayMode;

   /**
    * 0 regular, 1 fills the width, 2 fills the height, 3 both; cycled by B_FullScreen and saved as
    * iVS_PlayerAspect.
    */
   private int playerAspectMode;

   SharedPreferences prefs;

   /**
    * The server app id; values 12 and 19 unlock the DRM check, the kids mode entry and the third
    * direct-play option.
    */
   String deviceType;

   /**
    * Server device id from resources, replaced by 8 on TVs.
    */
   String deviceId2;

   private int maxMemoryKb;

   private String accountColor;

   private String salesTag;

   private String salesColor;

   /**
    * Catalog selection saved before a search (currentSourceType -3); Back on the home screen
    * restores it.
    */
   int savedSelectedGroup;

   int savedSelectedChild;

   /**
    * Version code and name from the package manager, shown in the account screen and sent as
    * firmware in analytics sessions.
    */
   int versionCode;

   private String firmwareVersion;

   private String featuredIconUrl;

   /**
    * What the grid shows: the type is a category id, or -1 Featured, -2 library, -3 search, -4
    * live channels; for the library the id picks the list (-10 or 0 recommended, -11 last views,
    * -12 purchases, -13 favourites).
    */
   int currentSourceType;

   int currentSourceId;

   /**
    * Colour strings for default and selected category rows; title holds the selected one.
    */
   String normalTextColor;

   String title;

   private String accountTag;

   private MediaPlayer.OnCompletionListener completionListener2;

   private View.OnClickListener clickListenerA;

   private View.OnClickListener clickListenerB;

   private View.OnClickListener seriesPurchaseClickListener;

   private View.OnClickListener clickListenerD;

   private View.OnClickListener trailerClickListener;

   private DialogInterface.OnKeyListener keyListener;

   private ExpandableListView.OnGroupClickListener groupClickListener;

   private ExpandableListView.OnChildClickListener childClickListener;

   /**
    * Set when no device serial is found; initialization stops with an error dialog.
    */
   boolean initFailed;

   private MediaPlayer.OnErrorListener adErrorListener;

   /**
    * Base url joined with category image paths such as deviceType + "/featured.png".
    */
   String categoriesImagesUrl;

   String baseUrl;

   private String defaultDrmKey;

   private TextView.OnEditorActionListener searchActionListener;

   /**
    * True when Build.MODEL is in the Devices_TV resource list; it enables remote-key navigation,
    * the barker video and explicit focus wiring.
    */
   boolean isTv;

   /**
    * Pixel sizes of the long and the short screen side, whatever the current orientation.
    */
   private int screenWidth;

   private int screenHeight;

   Resources resources;

   LayoutInflater inflater;

   /**
    * True on one manufacturer's devices; picks the second store image in the rating dialog.
    */
   boolean isAmazonStore;

   /**
    * Pixel and dp sizes after the swap in bindListeners; screenDp is the short side in dp and
    * decides phone versus tablet.
    */
   private int rawWidth;

   private int rawHeight;

   private int screenWidth2;

   private int screenHeight2;

   private int screenDp;

   private int screenDpMax;

   private float density;

   /**
    * Guards diskCache and isDiskCacheBusy; getBitmapFromDiskCache waits on it while the cache is
    * busy.
    */
   final Object lock = new Object();

   private boolean showCastDialog;

   final String lineBreak = System.lineSeparator();

   /**
    * Two first-run instruction overlays: index 0 for the home menu, index 1 for the player, each
    * with its preference key, container view and two drawables chosen by text direction.
    */
   final QualityLevel[] bitrateOptions = new QualityLevel[2];

   boolean isLive;

   /**
    * TV remote mapping: while isActive, the key codes in monthA, yearA, dayA, dayB and yearB lead
    * to the category ids in offset, count, index, total and limit.
    */
   ExpiryDate remoteControl = new ExpiryDate(this);

   /**
    * True when the url being requested is for a download rather than playback; openVod and
    * checkVodUrl branch on it.
    */
   boolean downloading;

   boolean showingSeriesDetails;

   /**
    * In-memory log, newest entry first, emptied when it grows past 50000 characters.
    */
   private String debugLog = "";

   private String debugPrefix;

   private boolean debugLogOn;

   /**
    * Shows each pressed key code as a toast when true.
    */
   private boolean debugKeys;

   /**
    * When false, showAlert shows nothing and the connection-lost dialog offers no exit button.
    */
   boolean canExit = true;

   /**
    * Impression links from the last VAST reply, cleared and refilled by parseVastAdTag.
    */
   ArrayList<String> impressionUrls = new ArrayList<String>();

   private boolean demoVersion;

   /**
    * From preference bLiveChannels: adds the live-channel category and routes channel ids 1 to 4
    * through buildCastSessionKey.
    */
   boolean delayedStart;

   /**
    * Navigation depth on the home screen: 0 top level, 1 inside an expanded group; Back uses it to
    * exit or collapse.
    */
   int currentSeason;

   int savedSourceType;

   int savedSourceId;

   /**
    * Phone home menu panel, shown and hidden by B_Home_Menu, flings, Back and setLoadingVisible.
    */
   private View controlsView;


   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;

      // Key-code toasts are a debugging aid only shown when debugKeys is set.
      if (debugKeys && event.getAction() == KeyEvent.ACTION_DOWN) {
         showToast("keyCode = " + event.getKeyCode(), false);
      }
      // Back is handled per screen; keys on other screens fall through to the default handling at
      // the end.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (currentScreen == ViewIds.VG_Splash) {
            confirmExit();
            return handled;
         }
         if (currentScreen == ViewIds.VG_Home) {
            // if the controls are visible, hide them and consume back (phone-only)
            if (isPhone && controlsView.getVisibility() == View.VISIBLE) {
               controlsView.setVisibility(View.GONE);
            } else if (currentSourceType == -3) {
               // Leaving search results: the saved source and group selection come back and their
               // titles reload.
               progressDialog.show();
               currentSourceType = savedSourceType;
               currentSourceId = savedSourceId;
               categoryAdapter.setSelectedGroup(savedSelectedGroup);
               categoryAdapter.setSelectedChild(savedSelectedChild);
               advanceState();
            } else {
               // At depth 0 Back asks to exit; at depth 1 it collapses the group, except offline,
               // where there is only one group to show.
               switch (currentSeason) {
                  case 0:
                     confirmExit();
                     break;
                  case 1:
                     if (offlineMode) confirmExit();
                     else collapseExpandedGroup();
                     break;
               }
            }
            return handled;
         }
         if (currentScreen == ViewIds.VG_Vod_Play) {
            closePlayer();
            return handled;
         }
      } else if (isTv) {
         // On TV the player gets every non-Back key first, and onPlayerKey's answer is returned as
         // is.
         if (currentScreen == ViewIds.VG_Vod_Play)
            return onPlayerKey(event);

         // A mapped remote key jumps to its category; unmatched keys give -1 and do nothing.
         if (remoteControl.isActive) {
            int indexId;
            if (keyCode == remoteControl.monthA) indexId = remoteControl.offset;
            else if (keyCode == remoteControl.yearA) indexId = remoteControl.count;
            else if (keyCode == remoteControl.dayA) indexId = remoteControl.index;
            else if (keyCode == remoteControl.dayB) indexId = remoteControl.total;
            else if (keyCode == remoteControl.yearB) indexId = remoteControl.limit;
            else indexId = -1;

            if (indexId != -1) navigateToCategory(indexId);
         }
      }
      // Back on any other screen and every unhandled key get the default handling, which for Back
      // can finish the activity.
      handled = super.onKeyDown(keyCode, event);
      return handled;
   }



   private void bindListeners() {
      // Screen density calculation
      resources = getResources();
      // The display's metrics feed the pixel sizes; the resources' density is the divisor and
      // falls back to 1 when zero.
      DisplayMetrics outMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

      density = resources.getDisplayMetrics().density;
      if (density == 0.0f)
         density = 1.0f;

      // Example: a 1080 x 1920 phone at density 3 gives 360 x 640 dp; screenDp is 360, no swap
      // happens, and screenWidth and screenHeight become 1920 and 1080.
      rawWidth = outMetrics.widthPixels;
      rawHeight = outMetrics.heightPixels;
      screenWidth2 = (int) (rawWidth / density);
      screenHeight2 = (int) (rawHeight / density);

      screenDp = Math.min(screenWidth2, screenHeight2);
      screenDpMax = Math.max(screenWidth2, screenHeight2);

      // Swap dimensions so large screens count as landscape and small ones as portrait
      if ((screenDp > 530 && screenWidth2 < screenHeight2)
         ||
         (screenDp <= 530 && screenWidth2 >= screenHeight2)) {
         // Example: a tablet at 800 x 1280 dp held upright has screenDp 800 above 530 with width
         // below height, so both pixel and dp pairs are swapped into landscape order.
         int width = rawWidth;
         rawWidth = rawHeight;
         rawHeight = width;
         int dpWidth = screenWidth2;
         screenWidth2 = screenHeight2;
         screenHeight2 = dpWidth;
      }

      // screenWidth always ends as the longer pixel side and screenHeight as the shorter one.
      if (rawWidth > rawHeight) {
         screenWidth = rawWidth;
         screenHeight = rawHeight;
      } else {
         screenWidth = rawHeight;
         screenHeight = rawWidth;
      }

      // analytics stuff
      trackEvent("RESOLUTION_DP", "" + screenDp, "" + screenDpMax, Long.valueOf(0L));
      trackEvent("RESOLUTION", screenWidth2 + " x " + screenHeight2, rawWidth + " x " + rawHeight, Long.valueOf(0L));
      trackEvent("MODEL", Build.MODEL, screenWidth2 + " x " + screenHeight2 + " DP ( " + rawWidth + " x " + rawHeight + " )", Long.valueOf(0L));

      // UI detection
      ArrayList<String> tvDevices = new ArrayList<String>(Arrays.asList(resources.getStringArray(ResourceIds.Devices_TV)));

      // Models listed as TV never count as phones; all others are phones below 530 dp on the short
      // side.
      if (!tvDevices.contains(Build.MODEL)) {
         isPhone = screenDp < 530 ? true : false;
      } else {
         isPhone = false;
         isTv = true;
      }

      if (isPhone)
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

      // "Connecting to server" progress dialog
      progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
      // The spinner is built here because onCreate may show it before initializeApp runs;
      // BackKeyListener2 receives its key events.
      progressDialog.setOnKeyListener(new BackKeyListener2(this));
      progressDialog.setMessage(getString(StringResourceIds.PD_ConnectingToServer));
      progressDialog.setIndeterminate(true);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

      // Activity Logging
      logEvent(logger.logActivity, "Activity", "InitPreSplash Done");
   }


   private void loadConfiguration() {
      // Runs once from onCreate, before any network access: resources and stored preferences
      // become fields.
      prefs = getSharedPreferences(prefsFileName, MODE_PRIVATE);
      appName = getString(StringResourceIds.App_Name);
      deviceType = getString(StringResourceIds.App_ServerAppID);
      deviceId2 = isTv ? "8" : getString(StringResourceIds.App_ServerDeviceID);
      appLocale = getString(StringResourceIds.App_Locale);
      LanguageUtils.isDirectionLTR = getString(StringResourceIds.App_IsDirectionLTR).equals("true");
      hasSplash = getString(StringResourceIds.App_HasSplash).equals("true");
      // The playback analytics plugin runs when the app names its system.
      analyticsSystemCode = getString(R.string.App_AnalyticsSystemCode);
      analyticsEnabled = !analyticsSystemCode.isEmpty();
      // Cast is offered when the app names its receiver application.
      castApplicationId = getString(R.string.App_CastApplicationID);
      castEnabled = !castApplicationId.isEmpty();
      baseUrl = getString(StringResourceIds.BaseUrl_Production);
      deviceId2 = isTv ? "8" : getString(StringResourceIds.App_ServerDeviceID);
      // The production flag is derived from comparing the base url with the production url
      // resource.
      isProduction = baseUrl.equalsIgnoreCase(getString(StringResourceIds.BaseUrl_Production));
      isAmazonStore = Build.MANUFACTURER.equalsIgnoreCase("Amazon");
      // Each overlay's enabled flag is its stored preference, true when nothing is stored yet.
      bitrateOptions[0] = new QualityLevel(this, prefs.getBoolean("bAppFirst_MenuInstructions", true), "bAppFirst_MenuInstructions", ViewIds.VG_Home, DrawableIds.p_menu_instructions, DrawableIds.p_menu_instructions_en);
      bitrateOptions[1] = new QualityLevel(this, prefs.getBoolean("bAppFirst_PlayerInstructions", true), "bAppFirst_PlayerInstructions", ViewIds.VG_Vod_Play, DrawableIds.p_player_instructions, DrawableIds.p_player_instructions_en);
      // Prompt countdowns start at 9 and 5 viewings when nothing is stored.
      appRateCounter = prefs.getInt("iAppCounterTill_AppStoreRate", 9);
      facebookLikeCounter = prefs.getInt("iAppCounterTill_FacebookLike", 5);
      // Device type 19 defaults to low quality (1), every other type to automatic (0).
      connectionState = prefs.getInt("iVS_NWCMode", deviceType.equalsIgnoreCase("19") ? 1 : 0);
      videoResume = prefs.getInt("iVS_ResumeMode", 0);
      directPlayMode = prefs.getInt("iVS_DirectPlay", 0);
      playerAspectMode = prefs.getInt("iVS_PlayerAspect", 0);
      // The first-run flag is read and then cleared at once, so firstRun is true for this launch
      // only.
      firstRun = prefs.getBoolean("bAppFirst_Time", true);
      if (firstRun)
         prefs.edit().putBoolean("bAppFirst_Time", false).apply();

      // Kids mode defaults to on for this tablet model
      boolean isKidsTablet = Build.MODEL.equalsIgnoreCase("SM-T2105");
      kidsMode = prefs.getBoolean("bKidsMode", isKidsTablet);
      if (isKidsTablet && !kidsMode)
         prefs.edit().putBoolean("bKidsMode", true).apply();

      // Stored DRM values; the literal defaults here only apply until acquireRights overwrites the
      // fields.
      assetUri = prefs.getString("strWVAssetURIKey", "");
      drmPortal = prefs.getString("strWVPortalKey", "exampleportal");
      drmServerKey = prefs.getString("strWVDRMServerKey", "http://drm.vod.example/widevine/cypherpc/cgi-bin/GetEMMs.cgi");
      drmUserData = prefs.getString("strWVCAUserDataKey", "");
      resumingLocal = false;
      hasTrailer = prefs.getBoolean("bLocalAccess", false);
      viewHistoryEnabled = prefs.getBoolean("bSaveHistory", true);
      defaultLanguage = prefs.getString("strChosenSubtitlesLanguageCode", "");
      defaultSubtitleName = prefs.getString("strChosenSubtitlesLanguageName", "");
      delayedStart = prefs.getBoolean("bLiveChannels", false);
      playbackSource = prefs.getInt("iVideosSource", 1);
      lastUrl = prefs.getString("strVideosPath", "/mnt/usbhost0/");
      offlineModeEnabled = prefs.getBoolean("bOfflineModeEnabled", false);
      // The app's own folder on external storage: DownloadManager writes there from Android 10 on too.
      downloadDir = getExternalFilesDir(null).getAbsolutePath() + "/" + appName + "/";
      // languageNames is indexed by language id minus one in getLanguageName.
      languageNames = resources.getStringArray(ResourceIds.Languages);
      vodFilterMode = prefs.getInt("iShowMode", 0);
      deviceId = Build.MANUFACTURER + "_" + Build.MODEL;
      accountInfo = lineBreak + getString(StringResourceIds.TV_Account_Number) + " : " + getCustomerId();
      errorDetail = lineBreak + getString(StringResourceIds.M_ContactSupport) + accountInfo;
      // mkdir creates only the last folder; its parent, the app's external files folder, already
      // exists once getExternalFilesDir returned it.
      File file = new File(downloadDir);
      if (!file.exists() || !file.isDirectory())
         file.mkdir();

      // The demo package needs a password at start unless an earlier run stored that it is no
      // longer needed.
      if (getPackageName().equalsIgnoreCase("com.brivira.smartvod.com")) {
         demoVersion = true;
         networkChecked = prefs.getBoolean("bPPDemoVersion_PasswordNeeded", true);
      }

      //Init MelrerelSDK & Check Google Play Availability
      adEnabled = com.google.android.gms.common.e.a(this) == 0;
      // The SDK init runs on the thread pool with this activity as observer, so
      // onRegistrationCompleted may arrive at any later point; failures are logged.
      if (adEnabled) {
         logEvent(logger.logActivity, "Activity", "Google Play Services are available");
         try {
            initAsync init = new initAsync(getApplicationContext(),
               getString(StringResourceIds.App_MelrerelSDKKey),
               getString(StringResourceIds.App_MelrerelSecretKey),
               getPackageName() + ".MainActivity",
               true,
               getPackageName() + ".MainActivity",
               this);
            init.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            logEvent(logger.logXml, "Melrerel", "Melrerel-initAsync Done");
            MelrerelManager.setDebug(false);
            Melrerel.parseExtraFields(getIntent().getExtras());
         } catch (Exception e) {
            logEvent(logger.logException, "Exception", "Melrerel-initAsync - \ne = " + e);
         }
      } else logEvent(logger.logActivity, "Activity", "Google Play Services are NOT available");

      //Init AdWordsConversionReporter
      String conversionKey = getString(StringResourceIds.App_AdWordsConversionID);
      // Conversion reporting runs only when the app resource names an id.
      if (!conversionKey.isEmpty())
         com.google.a.a.a.a(this, conversionKey);

      logEvent(logger.logActivity, "Activity", "LoadConfiguration Done");
   }


   private void startApp() {
      // First start: initializeApp builds views and helpers, then either the demo password dialog
      // or NextStepTask continues; a false result (no device serial) stops here with the error
      // dialog already shown.
      if (firstStart) {
         if (initializeApp()) {
            if (networkChecked) {
               showDemoPasswordDialog();
            } else
               executeTask(new NextStepTask(this));
         }
      } else if (initDone) {
         // A resume after initialization: purchases reload, and an open details dialog redraws its
         // buttons for the new purchase state.
         executeTask(new UserPurchaseDataTask(this));
         if (vodDialog.isShowing() || seriesDialog.isShowing())
            updateButtons();

         progressDialog.dismiss();
      } else // Initialization never completed, restart the activity
      {
         // Initialization began but never finished: the activity restarts from its own intent.
         Intent i = getIntent();
         logEvent(logger.logActivity, "Activity", "App didn't finish intialization - Restarting");
         finish();
         startActivity(i);
      }
      logEvent(logger.logActivity, "Activity", "StartApp Done");
   }


   /**
    * Switches to offline mode: analytics stop, the player or dialogs close, and the catalog
    * shrinks to the library group with its Purchases entry, loaded by OfflineVodsTask; rating and
    * favourite controls hide. If initialization never ran it is tried first, and a failure
    * restarts the activity.
    */
   final void onPauseHandler() {
      offlineMode = true;
      isLive = false;
      analyticsEnabled = false;
      if (firstStart && !initializeApp()) {
         Intent i = getIntent();
         logEvent(logger.logActivity, "Activity", "App didn't finish intialization - Restarting");
         finish();
         startActivity(i);
       } else {
          if (currentScreen == ViewIds.VG_Vod_Play) stopPlayer(false);
          else {
             if (seriesDialog.isShowing()) seriesDialog.dismiss();
             if (vodDialog.isShowing()) vodDialog.dismiss();
             if (accountDialog != null)
                if (accountDialog.isShowing()) accountDialog.dismiss();

             trackScreen("CATALOG");
         }

          // Lists are emptied, then the library group and its purchases child become the only
          // entries, selected at group 0 and child 0.
          if (!primaryItems.isEmpty()) primaryItems.clear();
          if (!categoryGroups.isEmpty()) categoryGroups.clear();
          if (!featuredItems.isEmpty()) featuredItems.clear();

          primaryItems.add(secondaryItem);
          categoryGroups.add(itemHolderD);
          categoryAdapter.notifyDataSetChanged();
          categoryAdapter.selectedGroup = 0;
          categoryAdapter.selectedChild = 0;

          vodAdapter.notifyDataSetChanged();
          executeTask(new OfflineVodsTask(this));

          vodFavButton.setVisibility(View.INVISIBLE);
          vodRateButton.setVisibility(View.INVISIBLE);
          seriesRateButton.setVisibility(View.INVISIBLE);
          episodeRateButton.setVisibility(View.INVISIBLE);
       }

      logEvent(logger.logActivity, "Activity", "OfflineMode Done");
   }


   private boolean initializeApp() {
      // Every server request carries this serial (buildRequestParams), so without one
      // initialization stops.
      deviceUniqueId = com.brivira.library.DeviceIdentifier.getSerial(getContentResolver(), (TelephonyManager) getSystemService(TELEPHONY_SERVICE));
      if (deviceUniqueId.isEmpty()) {
         logEvent(logger.logDownload, "Init", "get device serial - Empty");
         initFailed = true;
         showDialogById(StringResourceIds.T_InitFailed, StringResourceIds.M_InitFailed_Serial, false);
         return false;
      }

      if (deviceType.equals("12") && !Build.MANUFACTURER.equalsIgnoreCase("Samsung") && !Build.MANUFACTURER.equalsIgnoreCase("MBX")) {
      }

      // Version lookups that fail leave versionCode at 0 and firmwareVersion null.
      versionCode = 0;
      try {
         versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
         firmwareVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      } catch (Exception e) {
         logEvent(logger.logDownload, "Init", "get app version code - Exception\ne = " + e);
      }

      inflater = getLayoutInflater();
      gestureDetector = new GestureDetector(this, this);
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
      maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      // Bitmap Cache Initialization
      maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
      cacheSize = maxMemoryKb / 8;
      if (cacheSize > 0)
         bitmapCache = new BitmapCache(this, cacheSize);
      // The disk cache opens in the background; getBitmapFromDiskCache waits while isDiskCacheBusy
      // is set.
      if (isDiskCacheEnabled)
         executeTask(new InitDiskCacheTask(this));

      // Timers Initialization
      loadHandler = new Handler();
      retryHandler = new Handler();
      pendingTask = new AutoHideRunnable(this);
      uiHandler2 = new Handler();
      mainHandler = new Handler();
      clockHandler = new Handler();
      progressHandler = new Handler();
      adHandler = new Handler();
      statusHandler = new Handler();
      adHandler2 = new Handler();
      controlsHandler = new Handler();
      clockRunnable = new PlaybackProgressRunnable(this);
      resumeRunnable = new PlaybackTimerRunnable(this);
      progressRunnable = new AdCountdownTask(this);
      adPlayedRunnable = new AdProgressTask(this);
      pendingAction2 = new SubtitleUpdateTask(this);
      adRunnable = new BufferMonitorTask(this);
      hideControlsRunnable = new HideControlsRunnable(this);
      controlsRunnable = new ResetPendingRunnable(this);

      syncHandler = new Handler();
      uiHandler = new Handler();
      drmHandler = new Handler();
      handler = new Handler();
      pollRunnable = new PollRunnable(this);

      // The DRM server key for acquireRights and the category images base are fixed per build.
      defaultDrmKey = getString(StringResourceIds.DRMUrl);
      categoriesImagesUrl = baseUrl + getString(StringResourceIds.CategoriesImagesUrl);
      // Must follow the serial lookup above, since the serial is one of the base parameters.
      buildRequestParams();

      // Adapters exist before setupViews binds them to the dialog lists.
      categoryAdapter = new CategoryListAdapter(this);
      vodAdapter = new VodListAdapter(this, false);
      secondaryHolder = new VodListAdapter(this, true);
      seasonsAdapter = new SeasonsAdapter(this);
      episodeAdapter = new EpisodeListAdapter(this);

      //Add Featured Category
      primaryItem = new Category(this);
      primaryItem.name = getString(StringResourceIds.Featured);
      primaryItem.categoryId = -1;
      primaryItem.imageUrl = deviceType + "/featured.png";
      primaryItem.expandable = false;

      //Prepare Personal Section
      secondaryItem = new Category(this);
      secondaryItem.name = getString(StringResourceIds.MyLibrary);
      secondaryItem.categoryId = -2;
      secondaryItem.imageUrl = deviceType + "/favorites.png";
      secondaryItem.expandable = true;

      //Prepare Menu Items
      itemHolderA = new LanguageOption(this);
      itemHolderA.name = getString(StringResourceIds.Featured);
      itemHolderA.id = -1;

      itemHolderB = new LanguageOption(this);
      itemHolderB.name = getString(StringResourceIds.MyRecommended);
      itemHolderB.id = -10;

      itemHolderC = new LanguageOption(this);
      itemHolderC.name = getString(StringResourceIds.MyLastViews);
      itemHolderC.id = -11;

      itemHolderD = new LanguageOption(this);
      itemHolderD.name = getString(StringResourceIds.MyPurchases);
      itemHolderD.id = -12;

      itemHolderE = new LanguageOption(this);
      itemHolderE.name = getString(StringResourceIds.MyFavorites);
      itemHolderE.id = -13;

      featuredIconUrl = deviceType + "/featured.png";
      normalTextColor = !isPhone ? getString(ResourceIds2.H_L_Category_Default) : getString(ResourceIds2.H_P_Category_Default);
      title = !isPhone ? getString(ResourceIds2.H_L_Category_Selected) : getString(ResourceIds2.H_P_Category_Selected);
      accountTag = getString(ResourceIds2.H_L_Account_Default);
      accountColor = getString(ResourceIds2.H_L_Account_Selected);
      salesTag = getString(ResourceIds2.H_L_Sales_Default);
      salesColor = getString(ResourceIds2.H_L_Sales_Selected);

      //Initialize Download\Play Requirements
      drmClient = new DrmManagerClient(this);
      drmClient.setOnEventListener(new DrmEventListener(this));
      drmClient.setOnInfoListener(new DrmInfoHandler(this));
      drmClient.setOnErrorListener(new DrmErrorHandler(this));
      drmRequest = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO, "video/wvm");

      // Listener objects are created once here and shared by the views that setupViews and
      // setupPlayer build.
      dataFetcher = new PlayerController(this, this);
      scrollListener = new ScrollIndicatorListener(this);
      preparedListener = new PlayerPreparedListener(this);
      libraryHelper = new PlaybackControlListener(this);
      errorListener = new VodErrorListener(this);
      completionListener = new VodCompletionListener(this);
      adErrorListener = new AdErrorListener(this);
      completionListener2 = new AdCompletionListener(this);
      prevClickListener = new PreviousEpisodeClickListener(this);
      nextClickListener = new NextEpisodeClickListener(this);
      favsClickListener = new EpisodeDownloadClickListener(this);
      rateClickListener = new EpisodeRatingClickListener(this);
      clickListenerB = new ShareClickListener(this);
      purchaseClickListener = new DownloadButtonClickListener(this);
      seriesPurchaseClickListener = new PurchaseOptionsClickListener(this);
      playClickListener = new PlayVideoClickListener(this);
      clickListenerD = new StreamClickListener(this);
      trailerClickListener = new ReloadClickListener(this);
      clickListenerA = new BackClickListener(this);
      keyListener = new RemoteKeyListener(this);
      backToEpisodesClickListener = new CloseClickListener(this);
      seriesFavsClickListener = new SeriesDownloadClickListener(this);
      seriesRateClickListener = new SeriesRatingClickListener(this);
      homeClickListener = new ExitClickListener(this);
      dialogKeyListener = new BackKeyListener(this);
      accountClickListener = new HomeClickListener(this);
      groupClickListener = new GroupClickListener(this);
      childClickListener = new ChildClickListener(this);
      searchActionListener = new SearchActionListener(this);

      // setupViews attaches the listeners created above, so it has to run after them.
      setupViews();
      if (castEnabled)
         initCastDialog();

      // With live channels on, the channel category and its four channel items are prepared.
      if (delayedStart)
         cancelCastSession();

      logEvent(logger.logActivity, "Activity", "InitPostSplash Done");
      // Always true once reached; only the serial check returns false.
      return true;
   }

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


	/**
	 * When set, buildRequestParams adds parameter 5 of Base_Request with the value 1.
	 */
	private boolean secondaryRequestFlag;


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


	TextView seriesFavButton;


	TextView episodeFavButton;


	private RatingBar vodRatingBar;


	private RatingBar seriesRatingBar;


	private TextView vodRatingCount;


	private TextView seriesRatingCount;


	private TextView vodPurchasePriceView;


	private TextView episodePriceView;


	private TextView episodePurchasePriceView;


	private TextView vodTimeFrameView;


	private TextView episodeTimeFrameView;


	private View tickerSub;


	private View tickerHd;


	private TextView tickerSeason;


	private TextView otherVodsTitle;


	private View episodeNextButton;


	private View episodePrevButton;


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


	/**
	 * Device serial from DeviceIdentifier; an empty value stops initialization.
	 */
	String deviceUniqueId;


	/** The rating bar that appears in the rate dialog */
	RatingBar rateRatingBar;


	/** The rate dialog */
	Dialog rateDialog;










	/**
	 * Shared by the title and episode purchase buttons.
	 */
	private View.OnClickListener purchaseClickListener;








	/****************/
	/** Video View **/
	/****************/

	C_VideoView videoView;


	TextView castStatusView;


	/**
	 * Separate view for ads; playAd shrinks the main video view to zero size while it plays.
	 */
	C_VideoView adVideoView;


	private int selectedIconOff;


	Handler secondaryHandler;




	/** The season layout of the Series details dialog */
	private RelativeLayout seasonPanel;


	/** The episode layout of the Series details dialog */
	RelativeLayout episodePanel;


	private ImageView vodPoster;


	private ImageView seriesPoster;




	/**
	 * Compared with currentBandwidth: anything below it counts as low bandwidth in openVod and
	 * onBandwidthChanged.
	 */
	int bandwidthThreshold;


	/**
	 * When non-empty, buildTrackingUrl appends it as both ttid and dvid to every ad tracking link.
	 */
	String accountLookupResult;


	/** The main parent view */
	final ViewGroup rootView = null;


	/** Used to schedule an action after app setup is completed */
	private boolean pendingInit;


	int selectedPosition;


	/**
	 * True on TV when the barker view exists and the app is online; it guards every use of
	 * fallbackVideoView.
	 */
	private boolean fallbackPlayerReady;


	/**
	 * Last state seen by onBandwidthChanged, so the quality prompts appear only when the state
	 * flips.
	 */
	boolean isLowBandwidth;


	/**
	 * Position of the expanded group in categoryList, or -1 for none.
	 */
	int expandedGroup;


	boolean hasPendingSelection;


	/**
	 * First base request parameter, sent with every server call.
	 */
	String clientId;


	String pendingAction;


	// The categories are fetched again every ten minutes.
	int pollDelay = 10 * 60 * 1000;


	/**
	 * Cancels the download of the given item and removes its files and stored download state
	 */
	void deleteDownload(int vodId)
	{
		// A stored id of zero means no download was ever queued; then only the files and the
		// remaining keys are cleaned.
		long downloadId = prefs.getLong(vodId + "_DownloadId", 0L);
		if (downloadId > 0L && downloadManager != null)
		{
			if (downloadManager.remove(downloadId) > 0)
			{
				logEvent(logger.logDownload, "Download", "Download - " + downloadId + " - " + downloadDir + vodId + "_video.wvm cancelled");
			}
			// The reverse lookup keys that downloadVod wrote are removed too, so the old download
			// id no longer maps to this title.
			prefs.edit().remove(tempDownloadIdPrefix + downloadId).apply();
			prefs.edit().remove(tempDownloadSeriesIdPrefix + downloadId).apply();
			prefs.edit().remove(tempDownloadSeasonIdPrefix + downloadId).apply();
			prefs.edit().remove(tempDownloadEpisodeNumPrefix + downloadId).apply();
		}
		prefs.edit().remove(vodId + "_DownloadId").apply();
		// The video file name follows the pattern id + "_video.wvm" inside downloadDir.
		if (new File(downloadDir + vodId + "_video.wvm").delete())
		{
			logEvent(logger.logDownload, "Download", "File - " + downloadDir + vodId + "_video.wvm deleted");
		}
		prefs.edit().remove(vodId + percentageSuffix).apply();
		prefs.edit().remove(vodId + "_DownloadLink").apply();
		File dir = new File(downloadDir);
		if (dir != null)
		{
			// Subtitle files of this title, picked by SubtitleFilenameFilter, go as well;
			// listFiles gives null when the folder cannot be read.
			File[] files = dir.listFiles(new SubtitleFilenameFilter(this, vodId));
			if (files != null)
			{
				for (File downloadFile : files)
				{
					String name = downloadFile.getName();
					if (downloadFile.delete())
					{
						logEvent(logger.logDownload, "Download", "File - " + name + " deleted");
					}
					else
					{
						logEvent(logger.logDownload, "Download", "File - " + name + " failed to be deleted");
					}
				}
			}
		}
		// Refresh the details dialog of the item that is shown
		if (vodId == vodInfo.id)
		{
			if (vodDialog.isShowing())
			{
				showVodDetails(false);
			}
			else if (seriesDialog.isShowing())
			{
				setFullscreenState(false);
			}
		}
		// Lists are invalidated so their download badges redraw.
		if (vodAdapter != null)
		{
			vodAdapter.notifyDataSetInvalidated();
		}
		if (secondaryHolder != null)
		{
			secondaryHolder.notifyDataSetInvalidated();
		}
	}


	/**
	 * Fills the base parameters of the server requests
	 */
	void buildRequestParams()
	{
		// Keys come from the Base_Request string array by position: client id, device type, device
		// serial, a constant 1, then optionally kids mode (4) and the extra flag (5); reordering
		// that array changes every request.
		if (requestParams == null)
		{
			requestParams = new HashMap<>();
		}
		else
		{
			requestParams.clear();
		}
		requestParams.put(resources.getStringArray(ResourceIds.Base_Request)[0], clientId);
		requestParams.put(resources.getStringArray(ResourceIds.Base_Request)[1], deviceType);
		requestParams.put(resources.getStringArray(ResourceIds.Base_Request)[2], deviceUniqueId);
		requestParams.put(resources.getStringArray(ResourceIds.Base_Request)[3], "1");
		if (kidsMode)
		{
			requestParams.put(resources.getStringArray(ResourceIds.Base_Request)[4], "1");
		}
		if (secondaryRequestFlag)
		{
			requestParams.put(resources.getStringArray(ResourceIds.Base_Request)[5], "1");
		}
	}


	@SuppressLint("CutPasteId")
	private void setupViews()
	{
		// Both details dialogs are built once and reused; showVodDetails and showSeries only
		// refill them.
		vodDialog = new Dialog(this, StyleResourceIds.Dialog_Vod);
		vodDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		vodDialog.setCancelable(true);
		vodDialog.setOnKeyListener(keyListener);
		seriesDialog = new Dialog(this, StyleResourceIds.Dialog_Vod);
		seriesDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		seriesDialog.setCancelable(true);
		seriesDialog.setOnKeyListener(keyListener);
		// Phones use portrait layouts without the episode previous and next buttons, and
		// setFullscreenState skips those buttons when isPhone.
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
			// Example: on a tablet whose short side is 540 px, both poster areas shrink to 80 %
			// and the description area to 70 %.
			View vodImage = vodDialog.findViewById(ViewIds.RL_Vod_Image);
			if (vodImage != null)
			{
				ViewGroup.LayoutParams layoutParams = vodImage.getLayoutParams();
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
					layoutParams.width = (int) (layoutParams.width * 0.7);
					layoutParams.height = (int) (layoutParams.height * 0.7);
				}
			}
		}

		// Both dialogs reuse the same view ids, so every lookup names the dialog it belongs to.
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
			closeView.setOnClickListener(clickListenerA);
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
			seriesCloseView.setOnClickListener(clickListenerA);
		}
		vodName = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_Name);
		vodYearRunTime = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_Year_RunTime);
		vodDescription = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_Description);
		vodDescriptionScroll = (ScrollView) vodDialog.findViewById(ViewIds.SV_Vod_Description);
		vodDetails = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_Details);
		seriesName = (TextView) seriesDialog.findViewById(ViewIds.TV_Series_Name);
		seriesDescription = (TextView) seriesDialog.findViewById(ViewIds.TV_Series_Description);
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

		// Poster and play button share one listener, so tapping the poster plays too;
		// updateButtons makes the poster unclickable when play is hidden.
		playButton = (Button) vodDialog.findViewById(ViewIds.B_Vod_Play);
		playButton.setOnClickListener(playClickListener);
		vodPoster = (ImageView) vodDialog.findViewById(ViewIds.IV_Vod);
		vodPoster.setOnClickListener(playClickListener);
		vodPurchaseButton = (Button) vodDialog.findViewById(ViewIds.B_Vod_Purchase);
		vodPurchaseButton.setOnClickListener(purchaseClickListener);
		vodTrailerButton = (Button) vodDialog.findViewById(ViewIds.B_Vod_Trailer);
		vodTrailerButton.findViewById(ViewIds.B_Vod_Trailer).setOnClickListener(trailerClickListener);
		vodPriceView = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_Price);
		vodPurchasePriceView = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_PurchasePrice);
		vodTimeFrameView = (TextView) vodDialog.findViewById(ViewIds.TV_Vod_TimeFrame);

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
		vodDialog.findViewById(ViewIds.B_Vod_Share).setOnClickListener(clickListenerB);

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
		seriesDialog.findViewById(ViewIds.B_Vod_Share).setOnClickListener(clickListenerB);

		// Touch devices get a horizontal list; TVs get C_RL_TWV with focus and key listeners and
		// explicit focus targets for D-pad travel between buttons and lists.
		if (!isTv)
		{
			vodList = (HorizontalListView) vodDialog.findViewById(ViewIds.LV_Vods);
			playButton.setNextFocusDownId(ViewIds.LV_Vods);
			vodPurchaseButton.setNextFocusDownId(ViewIds.LV_Vods);
			vodTrailerButton.setNextFocusDownId(ViewIds.LV_Vods);
			vodList.setOnItemClickListener(new ResultItemClickListener(this));
		}
		else
		{
			vodList = (C_RL_TWV) vodDialog.findViewById(ViewIds.TWV_Vods);
			playButton.setNextFocusDownId(ViewIds.TWV_Vods);
			vodPurchaseButton.setNextFocusDownId(ViewIds.TWV_Vods);
			vodTrailerButton.setNextFocusDownId(ViewIds.TWV_Vods);
			vodList.setOnFocusChangeListener(new PlayerFocusListener(this));
			vodList.setOnKeyListener(new ConfirmKeyListener(this));
			episodePlayButton.setNextFocusRightId(ViewIds.LV_Seasons);
			episodeFavButton.setNextFocusUpId(ViewIds.TV_BackToEpisodes);
			episodeFavButton.setNextFocusRightId(ViewIds.LV_Seasons);
			episodeRateButton.setNextFocusUpId(ViewIds.TV_BackToEpisodes);
			seriesFavButton.setNextFocusUpId(ViewIds.V_Vod_Close);
			seriesRateButton.setNextFocusUpId(ViewIds.V_Vod_Close);
			seriesDialog.findViewById(ViewIds.V_Vod_Close).setNextFocusDownId(ViewIds.B_Series_EditFavs);
		}
		vodList.setVisibility(View.VISIBLE);
		vodList.setAdapter(secondaryHolder);

		if (!LanguageUtils.isDirectionLTR)
		{
			// Mirror the horizontal list
			vodList.setScaleX(-1f);
		}
		seasonPanel = (RelativeLayout) seriesDialog.findViewById(ViewIds.RL_Season);
		episodePanel = (RelativeLayout) seriesDialog.findViewById(ViewIds.RL_Episode);
		TextView backToEpisodes = (TextView) seriesDialog.findViewById(ViewIds.TV_BackToEpisodes);
		// In left-to-right layouts the back link gets a left arrow drawn at its end.
		if (LanguageUtils.isDirectionLTR)
		{
			backToEpisodes.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(DrawableIds.s_arrow_left), null);
		}
		backToEpisodes.setOnClickListener(backToEpisodesClickListener);

		// Phones scroll seasons horizontally, mirrored for right-to-left text; larger screens use
		// a vertical ListView.
		if (isPhone)
		{
			seasonList = (HorizontalListView) seriesDialog.findViewById(ViewIds.LV_Seasons);
			if (!LanguageUtils.isDirectionLTR)
			{
				seasonList.setScaleX(-1f);
			}
		}
		else
		{
			seasonList = (ListView) seriesDialog.findViewById(ViewIds.LV_Seasons);
		}

		seasonList.setAdapter(seasonsAdapter);
		seasonList.setOnItemClickListener(new ItemSelectClickListener(this));

		if (isTv)
		{
			((AbsListView) seasonList).setDrawSelectorOnTop(true);
			seasonList.setOnFocusChangeListener(new AbsListFocusListener(this));
		}

		episodeList = (ListView) seriesDialog.findViewById(ViewIds.LV_Episodes);
		episodeList.setAdapter(episodeAdapter);
		episodeList.setOnItemClickListener(new EpisodeItemClickListener(this));

		if (isTv)
		{
			episodeList.setDrawSelectorOnTop(true);
			episodeList.setOnFocusChangeListener(new OptionsFocusListener(this));
		}

		// Rate dialog; submitRating reads rateRatingBar from it.
		rateDialog = new Dialog(this, StyleResourceIds.Dialog_Account);
		if (isPhone)
		{
			rateDialog.setContentView(LayoutIds.p_vod_rate);
		}
		else
		{
			rateDialog.setContentView(LayoutIds.l_vod_rate);
		}
		rateDialog.setOnKeyListener(new DialogKeyListener(this));
		rateDialog.findViewById(ViewIds.B_RateVod).setOnClickListener(new ConfirmClickListener2(this));
		rateRatingBar = (RatingBar) rateDialog.findViewById(ViewIds.RB_Vod_Rating);

		// Theme 2 is ProgressDialog.THEME_HOLO_DARK given as a number, the same theme as the main
		// spinner.
		bufferingDialog = new ProgressDialog(this, 2);
		bufferingDialog.setMessage(getString(StringResourceIds.PD_Loading));
		bufferingDialog.setIndeterminate(true);
		bufferingDialog.setCanceledOnTouchOutside(false);
		bufferingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}


	/**
	 * Starts the initial tasks
	 */
	final void startLoading()
	{
		// Only device types 12 and 19 check DRM support, and only when no success is stored or the
		// OS version changed since the last check.
		if (deviceType.equals("12") || deviceType.equals("19"))
		{
			String osVersion = Build.VERSION.RELEASE;
			// Check the DRM support again after an OS update
			if (!prefs.getBoolean("DRMSupport", false) || !osVersion.equalsIgnoreCase(prefs.getString("LastOSUpdate", "0")))
			{
				checkDrm();
				prefs.edit().putString("LastOSUpdate", osVersion).apply();
			}
		}
		// Tasks run one after another on the serial executor in this order; CategoriesTask follows
		// the reset of currentSourceId.
		executeTask(new UserPurchaseDataTask(this));
		executeTask(new NewsFeedTask(this));
		executeTask(new ChannelInfoTask(this));
		executeTask(new PromotionsTask(this));
		executeTask(new MyFavoritesTask(this));
		currentSourceId = 0;
		executeTask(new CategoriesTask(this));
		// The categories are fetched again after pollDelay.
		handler.postDelayed(pollRunnable, pollDelay);
		if (isTv)
		{
			executeTask(new RemoteControlTask(this));
		}
		// The device model update runs until a stored flag says it was done.
		if (!prefs.getBoolean("bDeviceModel", false))
		{
			executeTask(new UpdateDeviceModelTask(this));
		}
		// When the account has no usable e-mail (null, empty or the text "null"), one is taken
		// from the device accounts.
		if (account.email == null || account.email.isEmpty() || account.email.equalsIgnoreCase("null"))
		{
			findAccountEmail();
		}
		progressDialog.setMessage(getString(StringResourceIds.PD_Loading));
		// Cleared last: from now on startApp treats a resume as a refresh rather than a first
		// start.
		firstStart = false;
	}


	private void checkDrm()
	{
		// Tries to acquire rights for a fixed test asset without error dialogs; a failure is
		// tracked and the not-supported alert appears.
		trackEvent("DRM", "CHECK", deviceId, 0L);
		if (!acquireRights("widevine://media.example/demo/drmack.wvm", "", false))
		{
			trackEvent("DRM", "FAIL", deviceId, 0L);
			showDrmNotSupported();
		}
	}


	private void collapseExpandedGroup()
	{
		// Back to depth 0; with a child selected the group's own list reloads, otherwise the home
		// screen is refreshed.
		currentSeason = 0;
		if (expandedGroup != -1 && categoryList.isGroupExpanded(expandedGroup))
		{
			categoryList.collapseGroup(expandedGroup);
			if (categoryAdapter.selectedChild != -1)
			{
				categoryAdapter.setSelectedChild(-1);
				currentSourceId = 0;
				progressDialog.show();
				advanceState();
			}
			else
			{
				showHome();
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
		// Linear search of the top-level groups; -1 marks a miss, which is only logged.
		int position = 0;
		while (true)
		{
			if (position >= primaryItems.size())
			{
				position = -1;
				break;
			}
			if (categoryId == primaryItems.get(position).categoryId)
			{
				break;
			}
			position++;
		}
		if (position != -1)
		{
			// Open dialogs close so the catalog is visible behind the click.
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
			trackScreen("CATALOG");
			if (expandedGroup != -1 && categoryList.isGroupExpanded(expandedGroup))
			{
				categoryList.collapseGroup(expandedGroup);
			}
			// Simulates a click on the group row so the group listener loads it like a user tap.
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
		// Runs from the first showHome; initDone is set only at the very end, after the deep-link
		// actions and any pending SDK setup.
		long initTime = (System.currentTimeMillis() - createdAtMillis) / 1000L;
		logEvent(logger.logActivity, "Activity", "Init Time = " + initTime + " seconds");
		trackEvent("STATS", "INIT", "" + initTime, 0L);

		if (analyticsEnabled)
		{
			// The plugin counts and tracks the sessions of this customer.
			sessionKey = getCustomerId();
			try
			{
				Config.init(analyticsSystemCode, sessionKey, getApplicationContext(), null, true, false);
				Config.setDebugMode(false);
			}
			catch (Exception e)
			{
				logEvent(logger.logNicePass, "NicePass", "init failed = " + e);
			}
		}

		// Deep-link targets wait until here, when the catalog and dialogs exist.
		flushPendingActions();

		// Cleared after queuing, so the Melrerel setup runs at most once per pending request.
		if (pendingInit)
		{
			executeTask(new MelrerelSetupTask(this));
			pendingInit = false;
		}

		if (!isProduction)
		{
			showToast("This is the Staging Environment", true);
		}

		initDone = true;
	}


	/*********************/
	/** Data management **/
	/*********************/

	/** Move to the next item in the hierarchy */
	final void advanceState()
	{
		// The spinner shows before any task is queued.
		setAltFlagState(true);

		// At depth 0 the source id resets to 0; at depth 1 a selected server group loads its
		// sub-categories, while My Library gets the four fixed entries with Recommended (-10)
		// selected.
		switch (currentSeason)
		{
			case 0:
				currentSourceId = 0;
				break;
			case 1:
				if (groupSelected)
				{
					if (currentSourceType != secondaryItem.categoryId)
					{
						executeTaskWithIntegers(new SubCategoriesTask(this), new Integer[] { currentSourceType });
						break;
					}
					if (!categoryGroups.isEmpty())
					{
						categoryGroups.clear();
					}
					categoryGroups.add(itemHolderB);
					categoryGroups.add(itemHolderC);
					categoryGroups.add(itemHolderD);
					categoryGroups.add(itemHolderE);
					currentSourceId = -10;
				}
				break;
			default:
				break;
		}
		// Type -4 plays live channel 1; -2 loads the chosen library list; -1 (Featured) becomes
		// type 0 before VodsTask; any other type loads that category's titles.
		switch (currentSourceType)
		{
			case -4:
				controller.vodId = 1;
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
					case 0:
						executeTask(new MyRecommendedTask(this));
						break;
					default:
						break;
				}
				break;
			case -1:
				currentSourceType = 0;
				executeTaskWithIntegers(new VodsTask(this), new Integer[] { currentSourceType, currentSourceId });
				break;
			default:
				executeTaskWithIntegers(new VodsTask(this), new Integer[] { currentSourceType, currentSourceId });
				break;
		}
	}

	private MediaRouteButton mediaRouteButton;

	/**
	 * Set by requestVods when the server returns an empty results array; showHome then shows the
	 * geo-block text instead of the timeout one.
	 */
	private boolean geoBlocked;

	/**
	 * Count of loads in flight; onLoadFinished dismisses the spinner at zero, and showVodDetails
	 * only dismisses it when none remain.
	 */
	int pendingLoads;


	/**
	 * seriesLocked and seasonLocked are recomputed by updateSeriesPurchase whenever a series or
	 * season shows.
	 */
	boolean seriesLocked;

	private boolean seasonLocked;

	private TextView ratingCountView;

	private TextView favsButton;

	private RatingBar playRatingBar;

	/**
	 * Hides search and the news feed, like offline mode.
	 */
	boolean restrictedMode;

	C_RL_GV catalogGrid;

	LanguageOption currentGroup;

	/**
	 * Season whose episodes LoadEpisodesTask fetches; also checked against purchasedSeasonIds.
	 */
	int currentSeasonId;

	int selectedSeasonPosition;

	boolean isLoading;

	boolean InitDone;

	/**
	 * When true, showHome rebuilds the news flipper; it stays true after a no-results message, so
	 * the next showHome tries again.
	 */
	boolean newsFeedDirty;

	String searchQuery;

	EditText searchField;

	boolean seriesLoaded;

	boolean seasonLoaded;

	/**
	 * True when the selection has both series and season ids; it picks the series dialog's views
	 * in updateButtons, showCategoryName and hideOverlay.
	 */
	boolean isEpisode;

	ImageView categoryUpArrow;

	ImageView categoryDownArrow;

	private VideoView fallbackVideoView;

	ViewFlipper newsFeedFlipper;

	private View returnButton;

	private TextView categoryLabel;

	int selectedEpisodePosition;

	SeasonEntry seasonInfo;

	String appVersion;

	boolean isResumed;

	/**
	 * Set by stopPlayer and cleared by handleAppRateCounters, so a details screen counts one
	 * viewing per closed player.
	 */
	private boolean isPaused;
	// Playback paused by a network change, apart from isPaused (the app-rate prompt).
	boolean playbackPaused;

	final LinkedList<Episode> episodes = new LinkedList<Episode>();

	final SeriesInfo seriesInfo = new SeriesInfo(this);

	ArrayList<Integer> purchasedBundleIds = new ArrayList<Integer>();

	ArrayList<Integer> purchasedSeasonIds = new ArrayList<Integer>();

	// Subscribing is offered until ChannelInfoTask finds no usable price.
	boolean canSubscribe = true;

	/**
	 * Urls (high, low, download), subtitles, streams, ad amount and resume data of the title being
	 * opened.
	 */
	VodSource playbackInfo = new VodSource(this);

	View currentView;

	TextView currentText;

	boolean initStarted;

	int retryDelay;

	/**
	 * Set by the first showHome call.
	 */
	boolean firstLoadDone;


	@SuppressLint("NewApi")
	final void showHome() {
		// The layout is built only on a real switch to the home screen; returning from a dialog
		// keeps the views and refreshes the parts below.
		if (currentScreen != ViewIds.VG_Home) {
			if (isPhone)
				setLayout(LayoutIds.p_home, ViewIds.VG_Home);
			else
				setLayout(LayoutIds.l_home, ViewIds.VG_Home);

			trackScreen("CATALOG");

			categoryUpArrow = (ImageView) findViewById
					(ViewIds.IV_Categories_UpArrow);

			categoryDownArrow = (ImageView) findViewById
					(ViewIds.IV_Categories_DownArrow);

			// The phone menu's first-run instructions appear on the first home screen while still
			// enabled.
			if (isPhone) {
				controlsView = findViewById(ViewIds.RL_Home_Menu);

				if (bitrateOptions[0].enabled)
					addSplashOverlay(0);

			} else
				returnButton = findViewById(ViewIds.RL_Home_Return);

			categoryLabel = (TextView) findViewById(ViewIds.TV_Home_Category);
			categoryList = (ExpandableListView) findViewById
					(ViewIds.ELV_Categories);

			categoryList.setAdapter(categoryAdapter);

			// Offline the list gets no click listeners, so its single group cannot be changed.
			if (!offlineMode) {
				categoryList.setOnGroupClickListener(groupClickListener);
				categoryList.setOnChildClickListener(childClickListener);
				categoryList.setOnScrollListener(scrollListener);

			}

			if (isTv) {
				categoryList.setSelector(DrawableIds.h_selector_tv);
				categoryList.setDrawSelectorOnTop(true);

			}

			catalogGrid = (C_RL_GV) findViewById(ViewIds.GV_Vods);

			// Mirror the grid for right-to-left layouts
			if (!LanguageUtils.isDirectionLTR &&
					(isPhone || isTv))
				catalogGrid.setScaleX(-1.0F);

			catalogGrid.setAdapter(vodAdapter);
			catalogGrid.setOnItemClickListener(new ListItemClickListener(this));

			if (isTv) {
				catalogGrid.setDrawSelectorOnTop(true);
				catalogGrid.setOnFocusChangeListener
				(new VodListFocusListener(this));
			}

			searchField = (EditText) findViewById
					(ViewIds.ET_Home_Search);

			newsFeedFlipper = (ViewFlipper) findViewById
					(ViewIds.VF_Home_NewsFeed);

			// Restricted or offline: no search or news feed, and on TV the focus chain skips them.
			if (restrictedMode ||
					offlineMode) {
				searchField.setVisibility(View.GONE);
				newsFeedFlipper.setVisibility(View.GONE);

				if (isTv) {
					findViewById(ViewIds.RL_Home_Account)
					.setNextFocusDownId(ViewIds.GV_Vods);
					findViewById(ViewIds.RL_Home_Sales)
					.setNextFocusDownId(ViewIds.GV_Vods);
					catalogGrid.setNextFocusUpId(ViewIds.RL_Home_Account);
					returnButton.setNextFocusLeftId(ViewIds.RL_Home_Account);

				}
			} else {
				// Search text is capped at 20 characters.
				searchField.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(20)
				});
				searchField.setOnEditorActionListener
				(searchActionListener);
				newsFeedDirty = true;

			}

			// Touch devices get the cast route button when casting is configured; TVs get the
			// barker video instead.
			if (!isTv) {
				if (castEnabled) {
					mediaRouteButton = (MediaRouteButton)
							findViewById(ViewIds.media_route_button);
					mediaRouteButton.setVisibility(View.VISIBLE);
					mediaRouteButton.setRouteSelector(castSession);

				}

			} else {
				fallbackVideoView = (VideoView) findViewById
						(ViewIds.VV_Barker);

				// The barker plays only online; BarkerUrlTask fetches what to play.
				fallbackPlayerReady =
						fallbackVideoView != null &&
						! offlineMode;

				if (fallbackPlayerReady) {
					executeTask(new BarkerUrlTask(this));

					fallbackVideoView.setVisibility(View.VISIBLE);

					// Register completion and error handlers
					fallbackVideoView.setOnCompletionListener(new CompletionListener(this));
					fallbackVideoView.setOnErrorListener(new ErrorListener(this));

				}
			}

			// The first home screen completes initialization.
			if (!initDone)
				reportInitTime();

		} else if (offlineMode) {
			// Entering offline mode while home shows: click listeners and network widgets are
			// removed in place.
			categoryList.setOnGroupClickListener(null);
			categoryList.setOnChildClickListener(null);

			searchField.setVisibility(View.GONE);
			newsFeedFlipper.setVisibility(View.GONE);

			if (isTv) {
				if (fallbackVideoView != null)
					fallbackVideoView.setVisibility(View.GONE);
				fallbackPlayerReady = false;

			}
		}

		// Posted so the selection reset runs after the grid's current layout work.
		if (featuredItems.size() > 0) {
			catalogGrid.post(new ResetSelectionRunnable(this));
		}


		setupHomeHeader();

		// Subscribe shows on phones only for unsubscribed accounts outside restricted mode when
		// subscribing is possible.
		if (isPhone) {
			currentView = findViewById(ViewIds.B_Home_Subscribe);
			if (currentView != null
					&& !restrictedMode &&
					! account.subscribed && canSubscribe)
				currentView.setVisibility(View.VISIBLE);
		}

		// On larger screens Return shows only inside a group, and the search field's sideways
		// focus leads to the list or to Return, on a side set by text direction.
		if (! isPhone)
			if (currentSeason == 0) {
				returnButton.setVisibility(View.INVISIBLE);

				if (! LanguageUtils.isDirectionLTR)
					searchField.setNextFocusRightId(ViewIds.ELV_Categories);
				else
					searchField.setNextFocusLeftId(ViewIds.ELV_Categories);

			} else {
				returnButton.setVisibility(View.VISIBLE);

				if (! LanguageUtils.isDirectionLTR)
					searchField.setNextFocusRightId(ViewIds.RL_Home_Return);
				else
					searchField.setNextFocusLeftId(ViewIds.RL_Home_Return);

			}

		// -3 (search) has no group to expand; otherwise the selected group becomes the expanded
		// one.
		if (expandedGroup != categoryAdapter.selectedGroup
				&& categoryAdapter.selectedGroup != -3) {
			expandedGroup = categoryAdapter.selectedGroup;

			categoryList.setSelection(expandedGroup);

			if (categoryGroups.size() > 0)
				categoryList.expandGroup(expandedGroup);

		}

		// The feed is rebuilt when the grid is empty (to say why) or when it is marked dirty.
		if (!restrictedMode &&
				! offlineMode &&
				(featuredItems.isEmpty() || newsFeedDirty)) {

			ViewGroup.LayoutParams params =
					new ViewGroup.LayoutParams
					(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);

			// With titles: one TextView per news item, tagged with its 1-based index for
			// B_ShowNewsFeedVod.
			if (!featuredItems.isEmpty()) {
				newsFeedFlipper.removeAllViews();

				for (int i = 0; i < newsFeedList.size(); i++) {
					currentText = (TextView) inflater.inflate
							(LayoutIds.tv_newsfeed, rootView);

					currentText.setText
					(newsFeedList.get(i).label);
					currentText.setTag(Integer.valueOf(i + 1));

					newsFeedFlipper.addView(currentText, params);
				}

				newsFeedFlipper.startFlipping();

				newsFeedDirty = false;
			} else {
				// Without titles a single message replaces the feed: the empty library list's
				// name, geo-blocking, or a timeout with support details.
				newsFeedFlipper.stopFlipping();
				newsFeedFlipper.removeAllViews();

				currentText = (TextView) inflater.inflate
						(LayoutIds.tv_newsfeed, rootView);

				currentText.setTextColor(resources.getColor
						(ResourceIds2.H_NewsFeed_Search));

				String noResults;

				// -2: one of the user's own lists
				if (currentSourceType != -2) {

					if (geoBlocked) {
						noResults = getString(StringResourceIds.M_NoVods_GeoBlock);
					} else  {
						noResults = getString(StringResourceIds.M_NoVods_Timeout) + errorDetail;
					}

				} else {
					String reason;

					switch (currentSourceId) {
					case -13: reason = getString(StringResourceIds.MyFavorites); break;
					case -12: reason = getString(StringResourceIds.MyPurchases); break;
					case -11: reason = getString(StringResourceIds.MyLastViews); break;
					case -10: case 0: reason = getString(StringResourceIds.MyRecommended); break;
					default: reason = null; break;
					}

					noResults = reason + " - " +
							getString(StringResourceIds.M_NoVods_Empty);
				}
				if (noResults != null && !noResults.isEmpty()) {

					currentText.setText(noResults);

				}

				newsFeedFlipper.addView(currentText, params);
				newsFeedDirty = true;

			}
		}

		// Offline hides sales, search and subscribe whatever branch ran above.
		if (offlineMode) {

			findViewById(ViewIds.RL_Home_Sales)
			.setVisibility(View.INVISIBLE);
			findViewById(ViewIds.ET_Home_Search)
			.setVisibility(View.INVISIBLE);

			if (isPhone) {
				currentView = findViewById(ViewIds.B_Home_Subscribe);
				if (currentView != null)
					currentView.setVisibility(View.GONE);
			}
		}

		categoryList.requestFocus();

		// The first call leaves the spinner for the loading that follows; every later call
		// dismisses it.
		if (firstLoadDone) {
			progressDialog.dismiss();
		} else
			firstLoadDone = true;
	}


	void flushPendingActions() {

		// Category first, then a title or the subscribe screen; each action is tracked under the
		// link's Source name.
		if (catId > 0) {
			navigateToCategory(catId);
			trackEvent("STATS", currentCategoryName,
					"" + catId, Long.valueOf(0L));
		}

		if (pendingPurchaseId > 0) {
			// Position -2 marks a selection not taken from the grid; updateSelectedVod(-1) then
			// uses these controller fields as they are.
			controller.position = -2;
			controller.vodId = pendingPurchaseId;
			controller.title = "";
			controller.seriesId = pendingSeriesId;
			currentSeasonId = controller.seasonId = pendingSeasonId;
			controller.episodeId = episodeNum;
			updateSelectedVod(-1);
			trackEvent("STATS", currentCategoryName,
					"" + pendingPurchaseId, Long.valueOf(0L));

		} else if (hasSubscription && !account.subscribed) {
			// Only when no title was requested and the account lacks a subscription.
			openSubscribe();
			trackEvent("STATS", currentCategoryName,
					"Sub", Long.valueOf(0L));

		}
	}


	final void startPlayback2() {
		// Live channels are ids 1 to 4 while delayedStart is on; their url is built locally and
		// opened without a server lookup.
		if (delayedStart &&
				controller.vodId <= 4) {
			delayPending = true;
			Random random = new Random();
			// Delay of 120 to 599 seconds
			playbackInfo.delay = (random.nextInt(480)
					+ 120) * 1000;

			playbackInfo.originalUrl = playbackInfo.url =
					buildCastSessionKey();

			checkVodUrl(playbackInfo.url);

		} else {
			delayPending = false;

			progressDialog.show();

			// Other titles: VodInfoTask fetches the details of controller.vodId with the spinner
			// up.
			executeTaskWithIntegers(new VodInfoTask(this),
					new Integer[] {Integer.valueOf(controller.vodId)});
		}
	}


	/**
	 * With bindDetails false only the buttons, tracking and spinner update, as after a download
	 * change; true refills every field and replaces the series dialog.
	 */
	void showVodDetails(boolean bindDetails) {
		updateButtons();

		if (bindDetails) {
			showingSeriesDetails = false;
			showCategoryName();

			bindDetails(vodPoster, vodInfo.posterUrl, vodName,
					vodInfo.title, vodYearRunTime, vodDescription, vodDetails,
					vodInfo);

			updateTicker(tickerSeries, null, tickerSeason, null,
					tickerSub, vodInfo.freeTypeId, tickerHd,
					vodInfo.isHd, null, false, 0, 0);

			// The heading of further titles names the source: Featured for categories, the library
			// list's name, or the search text.
			String sourceName = getString(StringResourceIds.MoreVods) + " ";

			// -2: one of the user's own lists, -3: search results
			if (currentSourceType != -2 &&
					currentSourceType != -3)
				sourceName += getString(StringResourceIds.Featured);
			else {
				if (currentSourceType == -2) {

					switch (currentSourceId) {
					case -13: sourceName += getString(StringResourceIds.MyFavorites); break;
					case -12: sourceName += getString(StringResourceIds.MyPurchases); break;
					case -11: sourceName += getString(StringResourceIds.MyLastViews); break;
					case -10: case 0: sourceName += getString(StringResourceIds.MyRecommended); break;
					default: break;
					}

				} else if (currentSourceType == -3)
					sourceName += getString(StringResourceIds.MoreVods_SearchResults)
					+ " \"" + searchQuery + "\"";
			}

			otherVodsTitle.setText(sourceName);
			vodDescriptionScroll.fullScroll(View.FOCUS_UP);

			if (!vodDialog.isShowing())
				vodDialog.show();

			if (seriesDialog.isShowing())
				seriesDialog.dismiss();

			// A playing barker stops when the dialog opens.
			if (fallbackPlayerReady && fallbackVideoView.isPlaying())
				fallbackVideoView.stopPlayback();
		}

		trackScreen("VOD");

		// A viewing finished since the last details screen counts toward the rating prompts.
		if (isPaused && !offlineMode)
			handleAppRateCounters();

		// The spinner stays while other loads are pending.
		if (pendingLoads <= 0)
			progressDialog.dismiss();

		playButton.requestFocus();

	}


	private void loadVodAndSeries() {
		progressDialog.show();

		// Series info and the season's episodes are queued one after the other; a deep link with
		// an episode id also opens that episode through startPlayback2.
		seriesLoaded = false;
		seasonLoaded = false;
		executeTaskWithIntegers(new SeriesInfoTask(this),
				new Integer[] {Integer.valueOf(controller.seriesId)});

		executeTaskWithIntegers(new LoadEpisodesTask(this),
				new Integer[] {Integer.valueOf(currentSeasonId)});

		if (controller.episodeId > 0) {
			startPlayback2();

		}
	}


	final void showSeries() {
		// Only a valid season position fills the dialog; otherwise the error is logged, and the
		// spinner is dismissed either way.
		if (selectedSeasonPosition >= 0 &&
				selectedSeasonPosition <= seriesInfo.seasons.size() - 1) {
			showCategoryName();

			bindDetails(seriesPoster, seriesInfo.posterUrl,
					seriesName, seriesInfo.title, null, seriesDescription,
					null, null);

			// seasonInfo must be set before updateSeriesPurchase, which reads its price and title.
			seasonInfo = seriesInfo.seasons.get
					(selectedSeasonPosition);

			seasonList.setSelection(selectedSeasonPosition);

			updateSeriesPurchase();

			if (!seriesDialog.isShowing())
				seriesDialog.show();

			if (vodDialog.isShowing())
				vodDialog.dismiss();

			if (fallbackPlayerReady && fallbackVideoView.isPlaying())
				fallbackVideoView.stopPlayback();

			trackScreen("SERIES");

			if (isPaused && ! offlineMode)
				handleAppRateCounters();

		} else
			logIndexError("ShowSeries - get - iSelectedSeasonPosition = ",
					selectedSeasonPosition, "0," +
							(seriesInfo.seasons.size() - 1));


		progressDialog.dismiss();
	}


	final void reloadSeason() {
		progressDialog.show();

		executeTaskWithIntegers(new LoadEpisodesTask(this),
				new Integer[] {Integer.valueOf(currentSeasonId)});

	}


	final void showEpisode() {
		// The season header reads title (year).
		seasonName.setText(seasonInfo.title +
				" (" + seasonInfo.releaseYear + ")");

		// An empty season says so below its description.
		if (episodes.size() > 0)
			seasonDescription.setText(seasonInfo.desc);
		else
			seasonDescription.setText(seasonInfo.desc + lineBreak + lineBreak +
					getString(StringResourceIds.NoEpisodesFound));

		// Shows the season panel with its episode list and hides the episode panel;
		// setFullscreenState reverses this.
		vodInfo.detailsShown = false;
		updateSeriesPurchase();

		seasonList.setNextFocusLeftId(ViewIds.LV_Episodes);

		episodeList.requestFocus();
		if (episodePanel.isShown())
			episodePanel.setVisibility(View.INVISIBLE);
		if (! seasonPanel.isShown())
			seasonPanel.setVisibility(View.VISIBLE);

		progressDialog.dismiss();
	}


	/**
	 * Shows one episode: with full false only navigation and buttons refresh (after download
	 * changes); with full true the episode panel is filled and replaces the season panel.
	 */
	void setFullscreenState(boolean full) {
		int nextCode = View.GONE;
		if (selectedEpisodePosition >= 0 &&
				selectedEpisodePosition <= episodes.size() - 1) {

			if (! isPhone) {
				int prevCode;

				// Previous shows from the second episode on and Next up to the second to last,
				// with focus links skipping a hidden button; with 5 episodes, position 0 shows
				// only Next and position 4 only Previous.
				if (selectedEpisodePosition > 0) {
					episodeNextButton.setNextFocusRightId(ViewIds.B_Episode_Previous);
					prevCode = View.VISIBLE;

				} else {
					episodeNextButton.setNextFocusRightId(ViewIds.B_Vod_Play);
					prevCode = View.GONE;
				}

				episodePrevButton.setVisibility(prevCode);

				if (selectedEpisodePosition > -1
						&& selectedEpisodePosition < episodes.size() - 1) {
					episodePrevButton.setNextFocusLeftId(ViewIds.B_Episode_Next);
					episodePlayButton.setNextFocusDownId(ViewIds.B_Episode_Next);
					nextCode = View.VISIBLE;

				} else {
					episodePrevButton.setNextFocusLeftId(ViewIds.B_Vod_Play);
					episodePlayButton.setNextFocusDownId(ViewIds.B_Episode_Previous);
				}

				episodeNextButton.setVisibility(nextCode);
			}

			updateButtons();

			if (full) {
				bindDetails(null, null, episodeName,
						vodInfo.title, episodeYearRunTime, episodeDescription,
						episodeDetails, vodInfo);

				seasonList.setNextFocusLeftId(ViewIds.B_Vod_Play);

				if (seasonPanel.isShown())
					seasonPanel.setVisibility(View.INVISIBLE);

				if (! episodePanel.isShown())
					episodePanel.setVisibility(View.VISIBLE);

			}

		} else
			logIndexError("ShowSeries - get - iSelectedEpisodePosition = ",
					selectedEpisodePosition, "0," +
							(episodes.size() - 1));


		progressDialog.dismiss();
	}


	private void updateSeriesPurchase() {
		int purchaseMode = View.VISIBLE;
		purchaseMessages = null;

		// seriesLocked: the series flag is set and its bundle is not in purchasedBundleIds;
		// seasonLocked: that bundle is not bought, the season flag is set and the season is not in
		// purchasedSeasonIds.
		seriesLocked = seriesInfo.purchased &&
				! purchasedBundleIds.contains(seriesInfo.bundleId);
		seasonLocked = ! purchasedBundleIds.contains
				(seriesInfo.bundleId) &&
					seasonInfo.purchased &&
					! purchasedSeasonIds.contains
					(currentSeasonId);

		// Offline, or with nothing locked, the purchase button hides; otherwise one or two price
		// lines are prepared, series first.
		if (offlineMode || ! seriesLocked && ! seasonLocked)
			purchaseMode = View.INVISIBLE;

		else {
			String seriesPrice = getString(StringResourceIds.M_PurchaseSeries) +
					" - " + seriesInfo.price;

			String seasonPrice = seasonInfo.title + " " +
					getString(StringResourceIds.M_PurchaseSeason) +
					" - " + seasonInfo.price;

			if (seriesLocked && seasonLocked) {

				purchaseMessages = new String[2];
				purchaseMessages[0] = seriesPrice;
				purchaseMessages[1] = seasonPrice;

			} else {
				purchaseMessages = new String[1];

				if (seriesLocked)
					purchaseMessages[0] = seriesPrice;

				else
					purchaseMessages[0] = seasonPrice;

			}
		}
		seriesPurchaseButton.setVisibility(purchaseMode);

		// Focus below favourites and rate leads to the purchase button only when it shows.
		if (purchaseMode == View.INVISIBLE) {
			seriesFavButton.setNextFocusDownId(ViewIds.B_Series_EditFavs);
			seriesRateButton.setNextFocusDownId(ViewIds.B_Series_Rate);

		} else {
			seriesFavButton.setNextFocusDownId(ViewIds.B_Series_Purchase);
			seriesRateButton.setNextFocusDownId(ViewIds.B_Series_Purchase);

		}
	}


	/**
	 * Any view argument may be null to skip it. A null vodInfo means series details: favourite and
	 * rating state then use the series id and the series description.
	 */
	private void bindDetails(ImageView viewImage, String imageUrl,
			TextView viewTitle, String title, TextView viewDuration,
			TextView viewDescription, TextView viewCast,
			VodDetails vodInfo) {

		if (viewImage != null &&
				imageUrl != null &&
				! imageUrl.isEmpty())
			loadImage(imageUrl, viewImage, false);

		if (viewTitle != null)
			viewTitle.setText(title);

		if (viewDuration != null) {
			String length = "";

			// Example: a year with 95 minutes gives "year, 95" followed by the minutes label; a
			// run time alone gets a leading space.
			if (vodInfo.releaseYear != 0 &&
					vodInfo.runTime != 0)
				length = vodInfo.releaseYear + ", " +
					vodInfo.runTime + getString(StringResourceIds.TV_Vod_Minutes);

			else if (vodInfo.releaseYear != 0)
				length = "" + vodInfo.releaseYear;

			else if (vodInfo.runTime != 0)
				length = " " + vodInfo.runTime +
				getString(StringResourceIds.TV_Vod_Minutes);

			viewDuration.setText(length);

		}

		// Without VOD details the series is shown
		String description;
		if (vodInfo != null) {
			hideOverlay(vodInfo.id);

			if (viewCast != null)
				viewCast.setText(buildCastText());

			description = getDescription();

		} else {
			hideOverlay(seriesInfo.seriesId);
			description = seriesInfo.desc;

		}
		// Server descriptions use <br> for line breaks, which become the system line separator.
		if (viewDescription != null)
			viewDescription.setText(description.replace("<br>", lineBreak));

	}


	/**
	 * Only non-empty credits become lines, each as label, value and line break; the language is
	 * looked up by its id.
	 */
	final String buildCastText() {
		String vodDetails = "";

		if (! vodInfo.actors.isEmpty())
			vodDetails = getString(StringResourceIds.TV_Vod_Actors)
			+ vodInfo.actors + lineBreak;

		if (! vodInfo.directors.isEmpty())
			vodDetails += getString(StringResourceIds.TV_Vod_Directors)
			+ vodInfo.directors + lineBreak;

		if (! vodInfo.producers.isEmpty())
			vodDetails += getString(StringResourceIds.TV_Vod_Producers)
			+ vodInfo.producers + lineBreak;

		if (! vodInfo.writers.isEmpty())
			vodDetails += getString(StringResourceIds.TV_Vod_Writers)
			+ vodInfo.writers + lineBreak;

		if (vodInfo.languageId > 0)
			vodDetails += getString(StringResourceIds.TV_Vod_Language)
			+ getLanguageName(vodInfo.languageId) + lineBreak;

		if (! vodInfo.captions.isEmpty())
			vodDetails += getString(StringResourceIds.TV_Vod_Captions)
			+ vodInfo.captions + lineBreak;

		return vodDetails;
	}


	/**
	 * The player screen shows the short description, other screens the full one.
	 */
	final String getDescription() {
		return currentScreen != ViewIds.VG_Vod_Play ? vodInfo.desc :
			vodInfo.shortDesc;

	}


	/**
	 * Updates favourite and rating views for id: on the player its own views; elsewhere the title
	 * dialog for a movie, the episode views for an episode id, or the series views when id equals
	 * the series id.
	 */
	void hideOverlay(int id) {
		int rating, ratings;
		TextView buttonFav, ratingText;
		RatingBar rate;

		if (currentScreen != ViewIds.VG_Vod_Play)
			if (! isEpisode) {
				buttonFav = vodFavButton;
				rate = vodRatingBar;
				ratingText = vodRatingCount;

				rating = vodInfo.rating;
				ratings = vodInfo.ratingCount;

			} else if (seriesInfo.seriesId != id) {
				buttonFav = episodeFavButton;
				rate = episodeRatingBar;
				ratingText = episodeRatingCount;

				rating = vodInfo.rating;
				ratings = vodInfo.ratingCount;

			} else {
				buttonFav = seriesFavButton;
				rate = seriesRatingBar;
				ratingText = seriesRatingCount;

				rating = seriesInfo.rating;
				ratings = seriesInfo.ratingCount;
			}
		else {
			buttonFav = favsButton;
			rate = playRatingBar;
			ratingText = ratingCountView;

			rating = vodInfo.rating;
			ratings = vodInfo.ratingCount;

		}

		// Favourite icons depend on layout size (p_ or l_) and text direction (start or end side).
		if (! favoriteIds.contains(id)) {

			if (isPhone)
				if (LanguageUtils.isDirectionLTR)
					buttonFav.setCompoundDrawablesWithIntrinsicBounds
					(resources.getDrawable(DrawableIds.p_i_favs_off), null, null, null);
				else
					buttonFav.setCompoundDrawablesWithIntrinsicBounds
					(null, null, resources.getDrawable(DrawableIds.p_i_favs_off), null);
			else if (LanguageUtils.isDirectionLTR)
				buttonFav.setCompoundDrawablesWithIntrinsicBounds
				(resources.getDrawable(DrawableIds.l_i_favs_off), null, null, null);
			else
				buttonFav.setCompoundDrawablesWithIntrinsicBounds
				(null, null, resources.getDrawable(DrawableIds.l_i_favs_off), null);

			buttonFav.setText(StringResourceIds.B_AddToFavs);

		} else {
			if (isPhone)
				if (LanguageUtils.isDirectionLTR)
					buttonFav.setCompoundDrawablesWithIntrinsicBounds
					(resources.getDrawable(DrawableIds.p_i_favs_on), null, null, null);
				else
					buttonFav.setCompoundDrawablesWithIntrinsicBounds
					(null, null, resources.getDrawable(DrawableIds.p_i_favs_on), null);
			else if (LanguageUtils.isDirectionLTR)
				buttonFav.setCompoundDrawablesWithIntrinsicBounds
				(resources.getDrawable(DrawableIds.l_i_favs_on), null, null, null);
			else
				buttonFav.setCompoundDrawablesWithIntrinsicBounds
				(null, null, resources.getDrawable(DrawableIds.l_i_favs_on), null);

			buttonFav.setText(StringResourceIds.B_RemoveFromFavs);

		}

		// Ratings are stored on a scale of ten
		rate.setRating(rating / 2.0F);
		// Example: rating 7 with 12 votes shows 3.5 stars and "(12)".
		ratingText.setText("(" + ratings + ")");
	}

	CastDevice castDevice;

	int downloadVodId;

	String downloadFileName;

	String downloadUrl;

	/**
	 * Set by updateButtons while a download is below 100 %; refreshCatalog then invalidates both
	 * lists.
	 */
	private boolean downloadInProgress;

	int startPosition;

	int ratedItemType;

	private TextView playerTitleView;

	private TextView jumpDeltaView;

	/**
	 * Whether a low-quality url exists for this play; onBandwidthChanged only prompts when it
	 * does.
	 */
	private boolean useLowQuality;

	Category defaultCategory;

	LanguageOption currentSubCategory;

	private LanguageOption defaultSubCategory;

	View fullScreenView;

	View playerLayout;

	private View backOverlay;

	boolean awaitingVodUrl;

	/**
	 * Set after a card payment; a "null" url then means the link is not ready and is retried
	 * instead of starting another purchase.
	 */
	boolean justPurchased;

	private MediaPlayer.OnErrorListener videoErrorListener;

	Handler downloadHandler;

	String vodUrl;

	private Handler urlRetryHandler;


	private Handler downloadProgressHandler;


	private Runnable downloadProgressRunnable;

	int ratedVodId;

	boolean vodDetailsLoaded;

	/**
	 * Active rentals; updateButtons looks for the shown title's id among them.
	 */
	ArrayList<PendingRequest> rentals = new ArrayList<PendingRequest>();

	ArrayList<Integer> purchasedIds = new ArrayList<Integer>();

	boolean vodUrlRequested;

	/**
	 * Measured bandwidth; 0 means unknown, which never picks low quality automatically.
	 */
	float currentBandwidth;

	private boolean refreshOnReturn;

	/**
	 * Pending seek in seconds gathered by swipes or accumulateSeek; dispatchTouchEvent applies a
	 * swipe's offset when the finger lifts.
	 */
	int seekOffset;

	private boolean gridScrollLoading;

	private int urlAttempts;

	// No offer until one is made (vod id 0): the details show the title's own price.
	Offer currentOffer = new Offer();

	int lastPagePosition;

	boolean inGracePeriod;

	String proxyUrl;


	void updateButtons() {
		// 4 is View.INVISIBLE and 0 View.VISIBLE; the purchase button starts hidden.
		int secondaryVisible = 4;
		boolean rentedVod = false;
		boolean ownsVod = false;
		Button playBtn;
		Button purchaseBtn;
		TextView priceTv;
		TextView purchaseLabTv;
		TextView priceDetailsTv;

		// Movie or episode picks which dialog's views are updated; the trailer button is always
		// the movie dialog's.
		if (!isEpisode) {
			playBtn = playButton;
			purchaseBtn = vodPurchaseButton;
			priceTv = vodPriceView;
			purchaseLabTv = vodPurchasePriceView;
			priceDetailsTv = vodTimeFrameView;
		} else {
			playBtn = episodePlayButton;
			purchaseBtn = episodePurchaseButton;
			priceTv = episodePriceView;
			purchaseLabTv = episodePurchasePriceView;
			priceDetailsTv = episodeTimeFrameView;
		}

		Button trailerBtn = vodTrailerButton;
		// The title is accessible when owned (an episode through its series or season, or the
		// title itself), rented, or of a free type: free (1), subscription (2), ads (4), or rental
		// (3) with promotion 1; a rental without promotion and a sell-to-own title (5) need a
		// rental.
		if (vodInfo.isRealTitle) {
			boolean detailsAccessible;
			if (isEpisode && (purchasedBundleIds.contains(seriesInfo.seriesId) || purchasedSeasonIds.contains(seasonInfo.id))) {
				ownsVod = true;
				detailsAccessible = true;
			} else if (purchasedIds.contains(vodInfo.id)) {
				ownsVod = true;
				detailsAccessible = true;
			} else if (vodInfo.freeTypeId != 1 && vodInfo.freeTypeId != 2 && vodInfo.freeTypeId != 4
					&& (vodInfo.freeTypeId != 3 || vodInfo.promotion != 1)) {
				detailsAccessible = false;
				for (int i = 0; i < rentals.size(); i++) {
					if (rentals.get(i).vodId == vodInfo.id) {
						rentedVod = true;
						detailsAccessible = true;
						break;
					}
				}
			} else {
				detailsAccessible = true;
			}
			String label;
			if (detailsAccessible) {
				label = getString(StringResourceIds.B_Vod_Play);
			} else {
				label = getString(StringResourceIds.B_Vod_Rent);
			}
			playBtn.setText(label);
			int downloadProgress = getDownloadPercentage(vodInfo.id);
			// Play shows online unless a sell-to-own title (type 5) is not accessible, and always
			// once fully downloaded; on TV focus moves to whichever button shows.
			if (!offlineMode && (vodInfo.freeTypeId != 5 || detailsAccessible) || downloadProgress == 100) {
				playBtn.setVisibility(View.VISIBLE);
				vodPoster.setClickable(true);
				if (isTv) {
					vodDescriptionScroll.setNextFocusDownId(ViewIds.B_Vod_Play);
					vodList.setNextFocusUpId(ViewIds.B_Vod_Play);
					playBtn.requestFocus();
				}
			} else {
				playBtn.setVisibility(View.INVISIBLE);
				vodPoster.setClickable(false);
				if (isTv) {
					vodDescriptionScroll.setNextFocusDownId(ViewIds.B_Vod_Purchase);
					vodList.setNextFocusUpId(ViewIds.B_Vod_Purchase);
					purchaseBtn.requestFocus();
				}
			}
			if (!isEpisode) {
				// The server sends the text "null" for a missing trailer.
				if (!vodInfo.trailerUrl.equals("null") && !vodInfo.trailerUrl.isEmpty() && !offlineMode) {
					trailerBtn.setVisibility(View.VISIBLE);
				} else {
					trailerBtn.setVisibility(View.GONE);
				}
			}
			downloadInProgress = false;
			// Sell-to-own titles (estFreeTypeId 5) use the purchase button: buy when not owned;
			// when owned, non-TV devices show download, cancel with progress, or delete at 100 %.
			// Example: at 40 % it reads cancel with "40% " plus the downloaded text and checks
			// again after 3 seconds.
			if (vodInfo.estFreeTypeId == 5) {
				if (!offlineMode) {
					secondaryVisible = 0;
				}
				if (ownsVod) {
					if (!isTv) {
						String progressText = "";
						if (downloadProgress == -1) {
							label = getString(StringResourceIds.B_Vod_Download);
						} else if (downloadProgress < 100) {
							label = getString(StringResourceIds.B_Vod_Cancel);
							progressText = downloadProgress + "% " + getString(StringResourceIds.M_Downloaded);
							loadHandler.postDelayed(pendingTask, 3000L);
							downloadInProgress = true;
						} else {
							label = getString(StringResourceIds.B_Vod_Delete);
						}
						purchaseLabTv.setText(progressText);
					} else {
						secondaryVisible = 4;
					}
				} else {
					label = getString(StringResourceIds.B_Vod_Purchase);
					purchaseLabTv.setText(vodInfo.estPrice);
				}
				purchaseBtn.setText(label);
			} else {
				secondaryVisible = 4;
			}
		} else {
			playBtn.setVisibility(View.INVISIBLE);
			trailerBtn.setVisibility(View.GONE);
		}
		purchaseBtn.setVisibility(secondaryVisible);
		if (isTv) {
			if (secondaryVisible == 0) {
				playBtn.setNextFocusLeftId(ViewIds.B_Vod_Purchase);
				trailerBtn.setNextFocusRightId(ViewIds.B_Vod_Purchase);
			} else {
				playBtn.setNextFocusLeftId(ViewIds.B_Vod_Trailer);
				trailerBtn.setNextFocusRightId(ViewIds.B_Vod_Play);
			}
		}
		purchaseLabTv.setVisibility(secondaryVisible);
		String priceLabel = "";
		String priceDetails = "";
		boolean hasStrikethrough = false;
		// Price text by type when neither rented nor owned: free, a subscription text depending on
		// the account, the rental price (a current offer for the same title overrides it), or ads.
		if (!rentedVod && !ownsVod) {
			switch (vodInfo.freeTypeId) {
				case 1:
					priceLabel = getString(StringResourceIds.TV_Price_Free);
					break;
				case 2:
					if (!account.subscribed) {
						priceLabel = getString(StringResourceIds.TV_Price_Subscription_Yes);
					} else {
						priceLabel = getString(StringResourceIds.TV_Price_Subscription_No);
					}
					break;
				case 3:
					if (vodInfo.id == currentOffer.vodId && currentOffer.price != null && !currentOffer.price.isEmpty()) {
						priceLabel = currentOffer.price;
					} else {
						priceLabel = vodInfo.realPrice;
					}
					// Episode prices on phones get a slash separator, mirrored for right-to-left
					// text.
					if (isPhone && isEpisode) {
						if (LanguageUtils.isDirectionLTR) {
							priceDetails = " / ";
						} else {
							priceDetails = " \\ ";
						}
					}
					// Subscribers of a promoted title see a promotion note and a struck-through
					// price; others see the rental period, except one exact timeFrame value that
					// shows the buy text.
					if (account.subscribed && vodInfo.promotion != 0) {
						priceDetails = priceDetails + getString(StringResourceIds.TV_Vod_Promotion);
						hasStrikethrough = true;
					} else {
						String timeFrame = !vodInfo.timeFrame.equalsIgnoreCase("876581") ?
								getString(StringResourceIds.TV_Vod_TimeFrame, vodInfo.timeFrame) :
								getString(StringResourceIds.TV_Vod_TimeFrame_Buy);
						priceDetails = priceDetails + timeFrame;
					}
					break;
				case 4:
					priceLabel = getString(StringResourceIds.TV_Price_Ads);
					break;
				default:
					priceLabel = "";
					break;
			}
		} else if (rentedVod) {
			priceLabel = getString(StringResourceIds.TV_Price_Rented);
		} else if (ownsVod) {
			priceLabel = getString(StringResourceIds.TV_Price_Purchased);
		}
		priceTv.setText(priceLabel);
		// The strike-through flag is cleared explicitly because the view keeps its paint flags
		// from the previous title.
		if (hasStrikethrough) {
			priceTv.setPaintFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			priceTv.setPaintFlags(priceTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		}
		priceDetailsTv.setText(priceDetails);
	}


	/**
	 * Shows or hides the phone menu panel; 0 is View.VISIBLE and 8 View.GONE, so an INVISIBLE
	 * panel is left as it is.
	 */
	void setLoadingVisible(boolean visible) {
		if (!visible) {
			if (controlsView.getVisibility() == 0) {
				controlsView.setVisibility(View.GONE);
			}
		} else if (controlsView.getVisibility() == 8) {
			controlsView.setVisibility(View.VISIBLE);
		}
	}


	void updateSelectedVod(int position) {
		// Positions past the list are logged and ignored; -1 keeps the controller fields the
		// caller set.
		if (position > featuredItems.size() - 1) {
			logIndexError("UpdateSelectedVod - get - iPosition = ", position, "0," + (featuredItems.size() - 1));
		} else {
			if (position > -1) {
				VodListItem item = featuredItems.get(position);
				controller.position = position;
				controller.vodId = item.id;
				controller.title = item.title;
				// The item's seriesCount and seasonCount are copied into the series and season
				// ids.
				controller.seriesId = item.seriesCount;
				currentSeasonId = controller.seasonId = item.seasonCount;
				controller.posterUrl = item.posterUrl;
			}
			vodDetailsLoaded = false;
			// A series and a season id together mark an episode
			if (controller.seriesId != 0 && controller.seasonId != 0) {
				isEpisode = true;
				loadVodAndSeries();
			} else {
				isEpisode = false;
				startPlayback2();
			}
		}
	}


	final void setupHomeHeader() {
		// Phones only: the header shows the selected child's name, else the group's, with the
		// group's image; search results show the search label and no image, and out-of-range
		// selections are logged with an empty title.
		if (isPhone) {
			String title = "";
			if (currentSourceType != -3) {
				if (categoryAdapter.selectedGroup >= 0 && categoryAdapter.selectedGroup <= primaryItems.size() - 1) {
					analytics = primaryItems.get(categoryAdapter.selectedGroup);
					if (categoryAdapter.selectedChild != -1 && categoryGroups.size() > 0) {
						if (categoryAdapter.selectedChild >= 0 && categoryAdapter.selectedChild <= categoryGroups.size() - 1) {
							title = categoryGroups.get(categoryAdapter.selectedChild).name;
						} else {
							logIndexError("SetupHomeHeader - get - aCategories.iChildSelectedPosition = ",
									categoryAdapter.selectedChild, "0," + (categoryGroups.size() - 1));
						}
					} else {
						title = analytics.name;
					}
					if (analytics.imageUrl != null && !analytics.imageUrl.isEmpty()) {
						loadImage(categoriesImagesUrl + analytics.imageUrl, (ImageView) findViewById(ViewIds.IV_Home_Category), true);
					}
				} else {
					logIndexError("SetupHomeHeader - get - aCategories.iGroupSelectedPosition = ",
							categoryAdapter.selectedGroup, "0," + (primaryItems.size() - 1));
				}
			} else {
				// -3 is the search results group
				title = getString(StringResourceIds.Search);
				((ImageView) findViewById(ViewIds.IV_Home_Category)).setImageDrawable(null);
			}
			categoryLabel.setText(title);
		}
	}


	/**
	 * The same choice as setupHomeHeader, for the dialog header; offline always shows the
	 * Purchases name, and analytics keeps the chosen group for play events.
	 */
	private void showCategoryName() {
		String name;
		if (offlineMode) {
			name = itemHolderD.name;
		} else if (currentSourceType != -3) {
			if (categoryAdapter.selectedGroup >= 0 && categoryAdapter.selectedGroup <= primaryItems.size() - 1) {
				analytics = primaryItems.get(categoryAdapter.selectedGroup);
				if (categoryAdapter.selectedChild != -1 && categoryGroups.size() > 0) {
					if (categoryAdapter.selectedChild >= 0 && categoryAdapter.selectedChild <= categoryGroups.size() - 1) {
						name = categoryGroups.get(categoryAdapter.selectedChild).name;
					} else {
						logIndexError("ShowCategoryName - get - aCategories.iChildSelectedPosition = ",
								categoryAdapter.selectedChild, "0," + (categoryGroups.size() - 1));
						name = "";
					}
				} else {
					name = analytics.name;
				}
			} else {
				logIndexError("ShowCategoryName - get - aCategories.iGroupSelectedPosition = ",
						categoryAdapter.selectedGroup, "0," + (primaryItems.size() - 1));
				name = "";
			}
		} else {
			name = getString(StringResourceIds.Search);
		}
		if (!isEpisode) {
			vodCategoryName.setText(name);
			if (currentSourceType == -3) {
				vodCategoryLogo.setImageDrawable(null);
			} else if (analytics.imageUrl != null && !analytics.imageUrl.isEmpty()) {
				loadImage(categoriesImagesUrl + analytics.imageUrl, vodCategoryLogo, true);
			}
		} else {
			seriesCategoryName.setText(name);
			if (currentSourceType == -3) {
				seriesCategoryLogo.setImageDrawable(null);
			} else if (analytics.imageUrl != null && !analytics.imageUrl.isEmpty()) {
				loadImage(categoriesImagesUrl + analytics.imageUrl, seriesCategoryLogo, true);
			}
		}
	}


	final void refreshCatalog() {
		// Closing a dialog: the grid reselects the title's position when it still exists.
		if (catalogGrid != null && vodAdapter.getCount() > controller.position) {
			catalogGrid.setSelection(controller.position);
		}
		if (vodDialog.isShowing()) {
			vodDialog.dismiss();
		}
		if (seriesDialog.isShowing()) {
			seriesDialog.dismiss();
		}
		if (downloadInProgress) {
			vodAdapter.notifyDataSetInvalidated();
			secondaryHolder.notifyDataSetInvalidated();
		}
		trackScreen("CATALOG");
		// The Favourites list (My Library, favourites) is reloaded on return, as the dialog may
		// have changed it.
		if (currentSourceType == secondaryItem.categoryId && currentSourceId == itemHolderE.id) {
			executeTask(new MyFavoritesTask(this));
		}
		// refreshOnReturn reloads the current grid source.
		if (refreshOnReturn) {
			executeTaskWithIntegers(new VodsTask(this), currentSourceType, currentSourceId);
		}
	}


	final void submitRating() {
		progressDialog.show();
		// Example: 3.5 stars are sent as 7, with ratedVodId and ratedItemType.
		rateDialog.dismiss();
		// The rating bar uses half stars, the server expects whole points
		executeTaskWithIntegers(new RateVodTask(this), (int) (rateRatingBar.getRating() * 2.0F), ratedVodId, ratedItemType);
	}


	private boolean toggleControls() {
		boolean handled = false;
		// Ignored while a player button is pressed. Showing starts a three-second auto-hide; while
		// casting only the info layout toggles, not the media controller.
		if (dataFetcher != null && fullScreenView != null && playerLayout != null && !fullScreenView.isPressed()
				&& !favsButton.isPressed() && !subtitlesView.isPressed()) {
			if (!playerLayout.isShown()) {
				if (!isCasting) {
					dataFetcher.showTimed();
					fullScreenView.setVisibility(View.VISIBLE);
					uiHandler2.postDelayed(hideControlsRunnable, 3000L);
				}
				playerLayout.setVisibility(View.VISIBLE);
			} else {
				uiHandler2.removeCallbacks(hideControlsRunnable);
				if (!isCasting) {
					dataFetcher.hideNow();
					fullScreenView.setVisibility(View.INVISIBLE);
				}
				playerLayout.setVisibility(View.INVISIBLE);
			}
			handled = true;
		}
		return handled;
	}


	private void accumulateSeek(int seconds) {
		if (videoView != null && videoView.isPlaying()) {
			// Each call adds to the pending offset and reposts controlsRunnable two seconds out.
			// Example: 30 then 60 give 90, shown as Forward, 1, Mins, And, 30, Secs (labels from
			// resources).
			controlsHandler.removeCallbacks(controlsRunnable);
			seekOffset += seconds;
			String direction = (seekOffset > 0 ? getString(StringResourceIds.Forward) : getString(StringResourceIds.Backward)) + " ";
			int abs = Math.abs(seekOffset);
			String text = abs < 60 ? direction + abs + " " + getString(StringResourceIds.Secs)
					: seekOffset % 60 == 0 ? direction + abs / 60 + " " + getString(StringResourceIds.Mins)
					: direction + abs / 60 + " " + getString(StringResourceIds.Mins) + " " + getString(StringResourceIds.And) + " "
					+ abs % 60 + " " + getString(StringResourceIds.Secs);
			if (jumpDeltaView != null) {
				jumpDeltaView.setText(text);
			}
			controlsHandler.postDelayed(controlsRunnable, 2000L);
		}
	}


	void seekBy(int seconds) {
		if (videoView != null) {
			// Example: at 10 s, seekBy(-120) targets -110000 ms, clamped to 0, and the toast reads
			// Backward 2 Mins because 120 is a whole number of minutes.
			int target = videoView.getCurrentPosition() + seconds * 1000;
			int position = target < 0 ? 0 : target;
			videoView.seekTo(position);
			String direction = (seconds > 0 ? getString(StringResourceIds.Forward) : getString(StringResourceIds.Backward)) + " ";
			int abs = Math.abs(seconds);
			showToast(abs < 60 ? direction + abs + " " + getString(StringResourceIds.Secs)
					: abs % 60 == 0 ? direction + abs / 60 + " " + getString(StringResourceIds.Mins)
					: direction + abs / 60 + " " + getString(StringResourceIds.Mins) + " " + getString(StringResourceIds.And) + " "
					+ abs % 60 + " " + getString(StringResourceIds.Secs), false);
			if (jumpDeltaView != null) {
				jumpDeltaView.setText("");
			}
		}
	}


	final void requestVodUrl() {
		// A fresh request resets the retry count that checkVodUrl uses.
		urlAttempts = 0;
		executeTaskWithIntegers(new VodUrlsTask(this), controller.vodId);
	}


	void checkVodUrl(String url) {
		showingSeriesDetails = false;
		// Three outcomes: a usable stream url opens; the text "null" means not purchased (or, just
		// after a purchase, not ready yet); anything else is an error.
		if (url != null) {
			if (!url.isEmpty() && !url.equals("null") && isStreamUrl(url)) {
				if (justPurchased) {
					justPurchased = false;
				}
				if (awaitingVodUrl) {
					awaitingVodUrl = false;
				}
				logEvent(logger.logUrl, "Url", "CheckVodUrl - open - " + url);
				openVod(url, false);
			} else if (url.equals("null")) {
				if (!justPurchased) {
					progressDialog.dismiss();
					logEvent(logger.logUrl, "Url", "CheckVodUrl - NOT open - NOT purchased - going to SP");
					// Not purchased: downloads start the sell-to-own purchase (type 5); rentals
					// with credits ask whether to use one; a grace period asks to confirm;
					// anything else starts a rental purchase (type 1).
					if (downloading) {
						startPurchase(vodInfo.estProductId, vodInfo.estProductKey, 5);
					} else if (vodInfo.freeTypeId == 3 && account.credits > 0) {
						String title;
						String message;
						if (!inGracePeriod) {
							title = getString(StringResourceIds.T_UseCredit);
							message = getString(StringResourceIds.M_UseCredit, account.credits);
						} else {
							title = getString(StringResourceIds.T_Grace);
							message = getString(StringResourceIds.M_Grace, vodInfo.realPrice) + lineBreak
									+ getString(StringResourceIds.M_UseCredit, account.credits);
						}
						dialogBuilder(title, message).setCancelable(true)
								.setPositiveButton(StringResourceIds.M_PayWithCredit, new ConfirmExitListener(this))
								.setNegativeButton(StringResourceIds.M_PayWithoutCredit, new ProceedClickListener(this)).show();
					} else if (inGracePeriod) {
						dialogBuilder(getString(StringResourceIds.T_Grace), getString(StringResourceIds.M_Grace, vodInfo.realPrice))
								.setCancelable(true)
								.setPositiveButton(StringResourceIds.Confirmation, new ProceedClickListener(this))
								.setNegativeButton(StringResourceIds.Cancel, null)
								.show();
					} else {
						startPurchase(vodInfo.productId, vodInfo.productKey, 1);
					}
				} else {
					// Right after a purchase the URL may not be ready yet, so retry a few times
					urlAttempts++;
					logEvent(logger.logUrl, "Url", "CheckVodUrl - NOT open - purchased - attempt number " + urlAttempts);
					// Example: nulls 1 to 4 retry after 3 seconds each; the fifth gives the
					// maximum-attempts error.
					if (urlAttempts < 5) {
						retryHandler.postDelayed(new LoadStartTask(this), 3000L);
					} else {
						progressDialog.dismiss();
						showErrorDialog(StringResourceIds.T_VodFailed, StringResourceIds.M_DlVodUrlMaxAttemptsReached);
						logEvent(logger.logUrl, "Url", "CheckVodUrl - NOT open - purchased - iDlVodUrlAttemptsMax reached");
						justPurchased = false;
					}
				}
			} else {
				progressDialog.dismiss();
				showErrorDialog(StringResourceIds.T_VodFailed, StringResourceIds.M_InvalidUrl);
				logEvent(logger.logUrl, "Url", "CheckVodUrl - NOT open - URL is empty or invalid - " + url);
				justPurchased = false;
			}
		} else {
			logEvent(logger.logUrl, "Url", "CheckVodUrl - URL is NULL");
			showErrorDialog(StringResourceIds.T_VodFailed, StringResourceIds.M_NullUrl);
		}
	}


	final void requestPlay() {
		progressDialog.show();
		awaitingVodUrl = true;
		requestVodUrl();
	}


	void openVod(String vodUrl, boolean isTrailer) {
		this.videoUrl = vodUrl;
		playingTrailer = isTrailer;
		// The title's own id names its file: for example mediaId 42 gives "42_video.wvm".
		downloadFileName = mediaId + "_video.wvm";
		// Quality only applies to online streaming of type 0 content; a trailer or a missing
		// low-quality url keeps the given url.
		if (!offlineMode && !downloading && playbackInfo.contentType == 0) {
			useLowQuality = !isTrailer && playbackInfo.vodUrlLq != null && !playbackInfo.vodUrlLq.isEmpty();
			if (useLowQuality) {
				switch (connectionState) {
					case 0:
						// Automatic: fall back only when the measured bandwidth is too low
						if (currentBandwidth > 0.0F && currentBandwidth < bandwidthThreshold) {
							this.videoUrl = playbackInfo.vodUrlLq;
						}
						break;
					case 1:
						this.videoUrl = playbackInfo.vodUrlLq;
						break;
					// High quality (2) keeps the given url.
					default:
						break;
				}
			}
		} else {
			useLowQuality = false;
		}
		// A trailer starts at once from 0; a download queues its size check; a play goes through
		// DRM and resume handling.
		if (isTrailer) {
			setupPlayer(0);
		} else if (downloading) {
			// An older file of the same name is removed before the new download.
			if (new File(downloadDir + downloadFileName).delete()) {
				logEvent(logger.logDownload, "Download", "File " + downloadDir + downloadFileName + " deleted (old)");
			}
			prefs.edit().putString(vodInfo.id + "_DownloadLink", playbackInfo.vodUrlDownload).apply();
			// The download link has its widevine scheme turned into http for the DownloadManager.
			downloadUrl = playbackInfo.vodUrlDownload.replace("widevine", "http");
			logEvent(logger.logDownload, "Download", "DownloadVod - " + downloadUrl + " -> " + downloadDir + downloadFileName);
			executeTaskWithIntegers(new DownloadSizeTask(this), downloadVodId);
			if (downloadUrl.endsWith(".wvm")) {
				// Rights for a downloaded .wvm file are requested 15 seconds later through
				// DelayedRetry.
				drmHandler.postDelayed(new DelayedRetry(this, downloadDir + downloadFileName, playbackInfo.productKey, 0), 15000L);
			}
		} else {
			// .wvm streams need rights first, and a failure returns here after acquireRights
			// showed its error; a complete download uses the local file's rights, where a failure
			// is only logged.
			if (this.videoUrl.endsWith(".wvm")) {
				if (!offlineMode && getDownloadPercentage(vodInfo.id) != 100) {
					if (!acquireRights(this.videoUrl, vodInfo.productKey, true)) {
						return;
					}
				} else if (!prefs.getString(vodInfo.id + "_DownloadLink", "").isEmpty()
						&& !acquireRights(downloadDir + downloadFileName, playbackInfo.productKey, false)) {
					logEvent(logger.logDrm, "DRM", "Ignoring...");
				}
			}
			// A position saved locally (offline) wins over the server's; 0 means none.
			startPosition = prefs.getInt(vodInfo.id + "_LastPosition", 0);
			if (startPosition == 0) {
				startPosition = playbackInfo.lastPosition;
			}
			if (!isCasting) {
				if (playbackInfo.contentType == 0 && startPosition > 0) {
					if (!inGracePeriod) {
						// 0 asks the user, 1 always resumes, anything else restarts
						if (videoResume == 0) {
							progressDialog.dismiss();
							newDialogBuilder().setMessage(getString(StringResourceIds.T_ResumeOrRestart)).setCancelable(true)
									.setPositiveButton(StringResourceIds.TV_Account_VideoResume_Resume, new ResumeDialogListener(this))
									.setNegativeButton(StringResourceIds.TV_Account_VideoResume_Restart, new ReloadDialogListener(this)).show();
						} else if (videoResume == 1) {
							setupPlayer(startPosition);
						} else {
							setupPlayer(0);
						}
					} else if (playbackInfo.currentDevice.equals(playbackInfo.resumeDevice)) {
						setupPlayer(startPosition);
					} else {
						setupPlayer(0);
					}
				} else {
					setupPlayer(0);
				}
			} else {
				setupPlayer(startPosition);
			}
		}
		// The grace flag is used once per open.
		if (inGracePeriod) {
			inGracePeriod = false;
		}
	}

    private com.google.android.gms.cast.aa castClient2;

    int lastViewCount;


    private String drmDeviceId;

    private String drmAssetId;

    private String drmClientId;

    private boolean adConfigEnabled;

    /**
     * True once the main video started; finishAd then resumes it instead of starting it.
     */
    private boolean wasPlaying;

    /**
     * True while an ad plays; taps then open the click prompt and swipes stop seeking.
     */
    private boolean adPlaying;

    TextView adInfoView;

    private TextView titleView;

    private TextView yearView;

    private TextView descriptionView;

    /**
     * Window brightness from before the player opened; stopPlayer restores it.
     */
    private float savedBrightness;

    private TextView brightnessVolumeView;

    private ImageView brightnessVolumeIcon;

    private WindowManager.LayoutParams windowParams;

    private boolean hasService;

    /**
     * Last position in ms stored by savePosition, so unchanged positions are not sent again.
     */
    private int lastPosition;

    private View subtitlesView;

    boolean drmCheckEnabled;

    /**
     * The url actually played, after the quality choice or the local-file substitution.
     */
    String videoUrl;

    boolean playingTrailer;

    boolean hasStarted;

    private String drmLog;

    // CONSTANTS

    String adConfig;

    private boolean playerClosed;

    /**
     * mp4 link of the highest-bitrate media file in the VAST reply.
     */
    String adVideoPath;

    private boolean showDemoPassword;

    /**
     * 1-based number of the ad about to play.
     */
    int adCounter;

    int seekDelta;

    boolean adFinished;

    // The view report checks the position once a second.
    int reportDelay = 1000;

    /**
     * When true, setupPlayer hands the url to another app instead of the built-in player.
     */
    boolean isExternal;


    void setupPlayer(int lastPosition) {

        // Three routes: the built-in player, an external app (isExternal) or a cast receiver
        // (isCasting).
        if (!isExternal && !isCasting) {
            // Ad and play state reset for the new play.
            wasPlaying = false;
            adBreakPending = false;
            adFinished = false;
            if (!isEpisode) {
                vodDialog.dismiss();
            } else {
                seriesDialog.dismiss();
            }
            if (alternateDialog != null && alternateDialog.isShowing()) {
                alternateDialog.dismiss();
            }
            if (dialog1 != null && dialog1.isShowing()) {
                dialog1.dismiss();
            }
            // The window's brightness is saved so stopPlayer can undo swipe changes.
            windowParams = getWindow().getAttributes();
            savedBrightness = windowParams.screenBrightness;
            // Phones switch to landscape for playback; stopPlayer returns them to portrait.
            if (isPhone) {
                setLayout(LayoutIds.p_player,
                        ViewIds.VG_Vod_Play);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setLayout(LayoutIds.l_player,
                        ViewIds.VG_Vod_Play);
            }
            trackScreen("PLAYER");
            fullScreenView = findViewById(ViewIds.B_Player_FullScreen);
            subtitlesView = findViewById(ViewIds.B_Player_SubTitles);
            playerLayout = findViewById(ViewIds.RL_Player);
            favsButton = (TextView) findViewById(ViewIds.B_EditFavs);
            // TV and offline hide the favourites button.
            if (isTv || offlineMode) {
                favsButton.setVisibility(View.INVISIBLE);
            } else {
                favsButton.setOnClickListener(favsClickListener);
            }
            playRatingBar = (RatingBar) findViewById(ViewIds.RB_Vod);
            ratingCountView = (TextView) findViewById(ViewIds.TV_Vod_RatingCount);
            jumpDeltaView = (TextView) findViewById(ViewIds.TV_PlayerJumpDelta);
            adInfoView = (TextView) findViewById(ViewIds.TV_AdInfo);
            if (showDemoPassword) {
                findViewById(ViewIds.TV_CheckDemoPassword_Player).setVisibility(View.VISIBLE);
            }
            // Live channels show only the poster at channel number minus one and hide rating,
            // favourites and the aspect button.
            if (!delayPending) {
                bindDetails((ImageView) findViewById(ViewIds.IV_Player),
                        vodInfo.posterUrl, (TextView) findViewById(ViewIds.TV_Vod_Name),
                        vodInfo.title, (TextView) findViewById(ViewIds.TV_Vod_Year_RunTime),
                        (TextView) findViewById(ViewIds.TV_Vod_Description),
                        (TextView) findViewById(ViewIds.TV_Vod_Details),
                        vodInfo);
            } else {
                loadImage(featuredItems.get(controller.vodId - 1).posterUrl, (ImageView) findViewById(ViewIds.IV_Player), false);
                favsButton.setVisibility(View.GONE);
                playRatingBar.setVisibility(View.GONE);
                ratingCountView.setVisibility(View.GONE);
                fullScreenView.setVisibility(View.GONE);
                playerLayout.setBackgroundColor(resources.getColor(android.R.color.transparent));
                playerLayout.setVisibility(View.VISIBLE);
            }

            // The HQ badge hides when the low-quality url was picked.
            if (!offlineMode && videoUrl.equals(playbackInfo.vodUrlLq) && !videoUrl.equals(playbackInfo.vodUrlHq)) {
                findViewById(ViewIds.TV_Ticker_HQ).setVisibility(View.INVISIBLE);
            }
            fullScreenView.requestFocus();
            brightnessVolumeView = (TextView) findViewById(ViewIds.TV_BrightnessVolumeControl);

            brightnessVolumeIcon = (ImageView) findViewById(ViewIds.IV_BrightnessVolumeControl);
            castStatusView = (TextView) findViewById(ViewIds.TV_SubTitles);
            videoView = (C_VideoView) findViewById(ViewIds.videoview);
            if (resumingLocal) {
                videoUrl = assetUri;
            }
            // Streams a trailer, or a title whose download is not complete. Only a fully
            // downloaded title plays from downloadDir + downloadFileName.
            if (playingTrailer || getDownloadPercentage(vodInfo.id) < 100) {
                logEvent(logger.logBuffering, "Url", "PLAYING REGULAR");
                videoView.setVideoURI(Uri.parse(videoUrl));
            } else {
                logEvent(logger.logBuffering, "Url", "PLAYING FROM LOCAL STORAGE");
                showToast("PLAYING FROM LOCAL STORAGE", true);
                // The file is what plays, for the analytics session too (no CDN holds it).
                videoUrl = downloadDir + downloadFileName;
                videoView.setVideoURI(Uri.parse(videoUrl));
            }
            videoView.setMediaController(dataFetcher);
            videoView.setKeepScreenOn(true);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnCompletionListener(completionListener);

            videoView.setOnKeyListener(new PlayerKeyListener(this));
            // When the title has subtitles the button shows and the default language is chosen.
            if (playbackInfo.subtitles != null && playbackInfo.subtitles.size() > 0) {
                subtitlesView.setVisibility(View.VISIBLE);
                selectDefaultSubtitle();
            }
            // seekTo before start: the view applies the position once the video is prepared.
            if (lastPosition > 0) {
                videoView.seekTo(lastPosition);
            }
            // Ads run before the video only for this purchase type on accounts that are not ad-free
            if (account.adFree || vodInfo.freeTypeId != 4 || playbackInfo.adAmount <= 0 || playbackInfo.streams.isEmpty()) {
                startVideo();
            } else {
                setupAd();
            }
        } else if (isExternal) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type comes from the file extension, so a url ending .mp4 gives
                // video/mp4; widevine becomes http for the other app.
                intent.setDataAndType(Uri.parse(videoUrl.replace("widevine", "http")), "video/" + videoUrl.substring(videoUrl.lastIndexOf(".") + 1));
                startActivity(intent);
            } catch (Exception e) {
                showErrorDialog("External play", "" + e);
                progressDialog.dismiss();
            }
        } else if (isCasting) {
            // Casting sends the media to the receiver and shows a toast.
            castLoadMedia();
            progressDialog.dismiss();
            showToast("Playing on ChromeCast", true);
        }

    }


    private void startVideo() {
        // videoView is null when setupPlayer did not build the player; nothing plays then.
        if (videoView == null) {
            logEvent(logger.logBuffering, "Url", "!!! PlayVod - " + controller.title + " - is null !!!");
        } else {
            // Full plays are tracked and get the play/pause listener and the resume timer;
            // trailers only get an analytics event.
            if (!playingTrailer) {
                logEvent(logger.logBuffering, "Url", "PlayVod - " + controller.title);
                trackEvent(analytics.name, "PLAY", controller.title, 0L);
                videoView.setPlayPauseListener(libraryHelper);
                hasStarted = true;
                seekDelta = -10;
                if (!delayPending) {
                    mainHandler.post(resumeRunnable);
                }
            } else {
                logEvent(logger.logBuffering, "Url", "PlayVod - Trailer - " + controller.title);
                trackEvent(analytics.name, "TRAILER_PLAY", controller.title, 0L);
            }
            // Player instructions appear on touch devices while enabled; onSingleTapUp does not
            // toggle controls while they are enabled.
            if (!isTv && bitrateOptions[1].enabled) {
                addSplashOverlay(1);
            }
            // The layout follows the saved aspect mode before playback starts.
            updateVideoLayout();
            if (analyticsEnabled) {
                // The analytics session is created only when analyticsEnabled is set.
                createSession();
            }
            videoView.start();
            wasPlaying = true;
            // A view report is scheduled only for full plays that are not delayPending and not
            // allowAnyUrl. loadStep is reset first.
            if (!playingTrailer && !delayPending && !offlineMode) {
                loadStep = -1;
                clockHandler.postDelayed(clockRunnable, reportDelay);
            }
        }
    }


    // Starts the NicePass analytics session for the current video
    private void createSession() {
        // Everything runs inside one try: any failure is only logged and playback continues.
        try {
            if (!Config.isStarted()) {
                Config.init(analyticsSystemCode, sessionKey, getApplicationContext(), null, true, false);
            }
            // Duration is sent in seconds from minutes (95 becomes 5700) and rating on a 5 scale
            // (7 becomes 3.5).
            Map<String, Object> metadata = new HashMap<>();
            metadata.put("title", vodInfo.title);
            metadata.put("genre", "");
            metadata.put("language", vodInfo.languageId > 0 ? getLanguageName(vodInfo.languageId) : "");
            metadata.put("year", "" + vodInfo.releaseYear);
            metadata.put("cast", vodInfo.actors);
            metadata.put("director", vodInfo.directors);
            metadata.put("owner", "");
            metadata.put("duration", "" + vodInfo.runTime * 60);
            metadata.put("parental", "");
            metadata.put("price", vodInfo.price);
            metadata.put("rating", "" + vodInfo.rating / 2.0F);
            metadata.put("audioType", "");
            metadata.put("audioChannels", "");
            Map<String, Object> device = new HashMap<>();
            device.put("manufacturer", Build.MANUFACTURER);
            // Device type: Mobile for phones, Tablet for other non-TV devices, otherwise TV.
            device.put("type", isPhone ? "Mobile" : !isTv ? "Tablet" : "TV");
            device.put("year", "");
            device.put("firmware", firmwareVersion);
            Map<String, Object> properties = new HashMap<>();
            properties.put("filename", videoUrl);
            properties.put("content_id", "" + vodInfo.id);
            properties.put("content_metadata", metadata);
            properties.put("transaction_type", getVodTypeName(vodInfo.freeTypeId));
            properties.put("quality", vodInfo.isHd ? "HD" : "SD");
            // Content type: Episode for episodes, else Movie or Trailer.
            properties.put("content_type", !isEpisode ? !playingTrailer ? "Movie" : "Trailer" : "Episode");
            properties.put("device", device);
            SessionOptions sessionOptions = new SessionOptions(videoUrl, false, properties, sessionKey,
                    appName + " - " + getVodTypeName(vodInfo.freeTypeId));
            sessionOptions.setAppName(appName);
            sessionOptions.setFirmwareVersion(firmwareVersion);
            Config.startSession(videoView, sessionOptions);
        } catch (Exception e) {
            logEvent(logger.logNicePass, "NicePass", "init/createSession failed = " + e);
        }
    }


    // Handles remote control and keyboard keys while the player screen is shown
    boolean onPlayerKey(KeyEvent event) {
        boolean handled = true;
        // Only key-down events are acted on; other actions return true and are consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (debugKeys) {
                showToast("keyCode = " + event.getKeyCode(), false);
            }
            // Keys not handled below reach handled = false.
            if (currentScreen == ViewIds.VG_Vod_Play) {
                switch (event.getKeyCode()) {
                    // Back first hides visible controls; a second Back closes the player.
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (dataFetcher != null && fullScreenView != null && playerLayout != null
                                && fullScreenView.isShown() && playerLayout.isShown()) {
                            uiHandler2.removeCallbacks(hideControlsRunnable);
                            dataFetcher.hideNow();
                            fullScreenView.setVisibility(View.INVISIBLE);
                            playerLayout.setVisibility(View.INVISIBLE);
                            return handled;
                        }
                        closePlayer();
                        return handled;
                    // Up and Down switch live channels 1 to 4 with wrap-around (Up on 4 goes to
                    // 1); for ordinary videos they are not consumed.
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        if (delayPending) {
                            controller.vodId++;
                            if (controller.vodId > 4) {
                                controller.vodId = 1;
                            }
                            startPlayback();
                            return handled;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        if (delayPending) {
                            controller.vodId--;
                            if (controller.vodId < 1) {
                                controller.vodId = 4;
                            }
                            startPlayback();
                            return handled;
                        }
                        break;
                    // Left rewinds two minutes and Right skips five; both are consumed, and live
                    // channels ignore them.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        if (!delayPending) {
                            seekBy(-120);
                        }
                        return handled;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        if (!delayPending) {
                            seekBy(300);
                        }
                        return handled;
                    // Center toggles pause; live channels ignore it.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_BUTTON_A:
                        if (!delayPending && videoView != null) {
                            if (videoView.isPaused()) {
                                videoView.start();
                                return handled;
                            }
                            videoView.pause();
                        }
                        return handled;
                    // Info-type keys toggle controls and return whether that happened.
                    case KeyEvent.KEYCODE_B:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_BUTTON_X:
                    case KeyEvent.KEYCODE_INFO:
                        return toggleControls();
                    // Zoom-type keys cycle the aspect mode.
                    case KeyEvent.KEYCODE_C:
                    case KeyEvent.KEYCODE_BUTTON_Y:
                    case KeyEvent.KEYCODE_BUTTON_MODE:
                    case KeyEvent.KEYCODE_ZOOM_IN:
                    case KeyEvent.KEYCODE_ZOOM_OUT:
                    case KeyEvent.KEYCODE_WINDOW:
                    case KeyEvent.KEYCODE_ZENKAKU_HANKAKU:
                        B_FullScreen(null);
                        return handled;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        closePlayer();
                        return handled;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        if (!delayPending && videoView != null) {
                            videoView.start();
                        }
                        return handled;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        if (!delayPending && videoView != null) {
                            videoView.pause();
                        }
                        return handled;
                    default:
                        break;
                }
            }
            handled = false;
        }
        return handled;
    }


    boolean acquireRights(String assetUri, String userData, boolean showErrors) {
        // Normally the request uses the fixed server key and the given asset; resumingLocal keeps
        // the stored values instead.
        if (!resumingLocal) {
            drmServerKey = defaultDrmKey;
            drmPortal = "YOUR_WIDEVINE_PORTAL";
            this.assetUri = assetUri;
            this.drmUserData = userData;
        }
        drmDeviceId = deviceId;
        drmClientId = deviceId;
        // The asset id is the text after the last '/': an asset ending in /dir/movie.wvm gives
        // movie.wvm.
        drmAssetId = (String) this.assetUri.subSequence(this.assetUri.lastIndexOf('/') + 1, this.assetUri.length());
        // The current rights status is only logged; acquisition runs regardless.
        hasDrmRights(this.assetUri);
        int response = -1;
        drmRequest.put("WVDRMServerKey", drmServerKey);
        drmRequest.put("WVAssetURIKey", this.assetUri);
        drmRequest.put("WVDeviceIDKey", drmDeviceId);
        drmRequest.put("WVPortalKey", drmPortal);
        drmRequest.put("WVAssetIDKey", drmAssetId);
        drmRequest.put("WVClientIDKey", drmClientId);
        drmRequest.put("WVCAUserDataKey", drmUserData);
        drmLog = "WVDRMServerKey = " + drmServerKey + ", WVPortalKey = " + drmPortal + lineBreak;
        drmLog = drmLog + "WVDeviceIDKey = " + drmDeviceId + ", WVClientIDKey = " + drmClientId + lineBreak;
        drmLog = drmLog + "WVAssetURIKey = " + this.assetUri + ", WVAssetIDKey = " + drmAssetId + lineBreak;
        drmLog = drmLog + "WVCAUserDataKey = " + drmUserData + lineBreak;
        // Local files are handed to the DRM client through their file descriptor
        if (assetUri.startsWith("/")) {
            try {
                FileInputStream stream = new FileInputStream(downloadDir + downloadFileName);
                FileDescriptor fileDescriptor = stream.getFD();
                if (fileDescriptor.valid()) {
                    drmRequest.put("FileDescriptorKey", fileDescriptor.toString());
                    drmLog = drmLog + "FileDescriptorKey = " + fileDescriptor.toString() + lineBreak;
                }
                response = drmClient.acquireRights(drmRequest);
                stream.close();
            } catch (Exception e) {
                logEvent(logger.logDrm, "DRM", "Unable to acquire rights for " + this.assetUri + ": File I/O error\n");
            }
        } else {
            response = drmClient.acquireRights(drmRequest);
        }
        drmLog = drmLog + "iacquireRightsResponse = " + response;
        // Only response 0 counts as success.
        boolean success = response == 0;
        drmLog = (success ? "SUCCESS" : "FAIL") + lineBreak + drmLog;
        logEvent(logger.logDrm, "DRM", drmLog);
        // With drmCheckEnabled a check runs 15 seconds after success; failures show an error only
        // when showErrors is set.
        if (success) {
            if (drmCheckEnabled) {
                drmHandler.postDelayed(new DrmSupportCheck(this, this.assetUri), 15000L);
            }
        } else if (showErrors) {
            showErrorDialog(StringResourceIds.T_VodFailed, StringResourceIds.M_DRM_Failed);
            progressDialog.dismiss();
        }
        return success;
    }


    boolean hasDrmRights(String vodUrl) {
        // Status 0 valid, 1 invalid, 2 expired, 3 not acquired; a check that throws stays at -1.
        // Valid rights also log license type, resolution and times, and unexpected constraint
        // contents are dumped key by key.
        int status = -1;
        try {
            status = drmClient.checkRightsStatus(vodUrl);
        } catch (Exception e) {
            logEvent(logger.logException, "Exception", "DRM_HasRights - strVodUrl = " + vodUrl + "\ne = " + e);
        }
        boolean hasRights = status == 0;
        drmLog = vodUrl + " - Rights ";
        switch (status) {
            case 0: {
                drmLog = drmLog + "are valid";
                ContentValues constraints = drmClient.getConstraints(vodUrl, 1);
                if (constraints != null) {
                    try {
                        drmLog = drmLog + lineBreak + "Type = " + licenseTypeName(constraints.getAsInteger("WVLicenseTypeKey").intValue());
                        drmLog = drmLog + ", Resolution = " + resolutionName(constraints.getAsInteger("WVLicensedResolutionKey").intValue());
                        drmLog = drmLog + ", Start = " + formatDuration(constraints.getAsLong("license_start_time").longValue());
                        drmLog = drmLog + ", Expiry = " + formatDuration(constraints.getAsLong("license_expiry_time").longValue());
                        drmLog = drmLog + ", Available = " + formatDuration(constraints.getAsLong("license_available_time").longValue());
                    } catch (Exception e) {
                        for (String key : constraints.keySet()) {
                            drmLog = drmLog + key + " = " + constraints.getAsString(key) + lineBreak;
                        }
                    }
                }
                break;
            }
            case 1:
                drmLog = drmLog + "are invalid";
                break;
            case 2:
                drmLog = drmLog + "have expired";
                break;
            case 3:
                drmLog = drmLog + "have NOT been acquired ";
                break;
            default:
                break;
        }
        logEvent(logger.logDrm, "DRM", drmLog);
        return hasRights;
    }


    // Formats a number of seconds as years, months, days, hours, minutes and seconds
    private String formatDuration(long seconds) {
        // Years count 365 days and months 30. Example: 90061 s give " 1D 1h 1m 1s"; zero parts are
        // left out, which leaves a leading space when years are zero, and 0 gives an empty string.
        int years = (int) (seconds / 31536000L);
        long rest = seconds - years * 31536000L;
        int months = (int) (rest / 2592000L);
        rest = rest - months * 2592000L;
        int days = (int) (rest / 86400L);
        rest = rest - days * 86400L;
        int hours = (int) (rest / 3600L);
        rest = rest - hours * 3600L;
        int minutes = (int) (rest / 60L);
        rest = rest - minutes * 60L;
        return new StringBuilder().append(years > 0 ? years + "Y" : "").append(months > 0 ? " " + months + "M" : "")
                .append(days > 0 ? " " + days + "D" : "").append(hours > 0 ? " " + hours + "h" : "")
                .append(minutes > 0 ? " " + minutes + "m" : "").append(rest > 0L ? " " + rest + "s" : "").toString();
    }


    /**
     * Names for the license type constraint with the number kept in brackets; other values read
     * Unknown(n).
     */
    private String licenseTypeName(int type) {
        String name;
        switch (type) {
            case 1:
                name = "Streaming(1)";
                break;
            case 2:
                name = "Offline(2)";
                break;
            case 3:
                name = "Both(3)";
                break;
            default:
                name = "Unknown(" + type + ")";
                break;
        }
        return name;
    }


    /**
     * Names for the licensed resolution constraint, in the same form.
     */
    private String resolutionName(int resolution) {
        String name;
        switch (resolution) {
            case 1:
                name = "SD only(1)";
                break;
            case 2:
                name = "HD or SD content(2)";
                break;
            default:
                name = "Unknown(" + resolution + ")";
                break;
        }
        return name;
    }


    private void setupAd() {
        // The ad configuration is fetched once when enabled and not yet loaded.
        if (adConfig == null && adConfigEnabled) {
            executeTask(new AdConfigTask(this));
        }
        adVideoView = (C_VideoView) findViewById(ViewIds.vvAd);
        adVideoView.setOnErrorListener(adErrorListener);
        adVideoView.setOnCompletionListener(completionListener2);
        // The first ad is number 1; requestAd(false) asks for its url.
        adCounter = 1;
        requestAd(false);
    }


    /**
     * retry is passed to CheckNewAdUrlTask as its only parameter.
     */
    void requestAd(boolean retry) {
        executeTaskWithBooleans(new CheckNewAdUrlTask(this), new Boolean[]{Boolean.valueOf(retry)});
    }


    final void playAd() {
        // The main video pauses and shrinks to 0 x 0 so the ad view is seen; resumeVodAfterAd
        // restores MATCH_PARENT.
        logEvent(logger.logJsonDetails, "JSON Details", "Ad_Play - Playing ad number " + adCounter);
        adPlaying = true;
        if (videoView != null) {
            videoView.pause();
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = 0;
            params.height = 0;
        }
        progressDialog.dismiss();
        adVideoView.setVideoPath(adVideoPath);
        adVideoView.setVisibility(View.VISIBLE);
        adVideoView.start();
        // The four ad flags reset for each ad.
        adFlag4 = adFlag3 = adFlag2 = adFlag1 = false;
        adHandler.post(adPlayedRunnable);
        trackEvent("ADS", "VAST", "AD_PLAYED", 0L);
        adCounter++;
    }


    /**
     * Null or empty links are skipped.
     */
    void reportAdUrl(String adUrl) {
        if (adUrl != null && !adUrl.isEmpty()) {
            executeTaskWithStrings(new ReportAdTask(this), new String[]{adUrl});
        }
    }


    private void showAdClickDialog() {
        // Only http links pause the ad and ask whether to open it.
        if (adClickUrl != null && !adClickUrl.isEmpty() && adClickUrl.startsWith("http")) {
            adVideoView.pause();

            dialogBuilder(StringResourceIds.T_AdvertisementClick, StringResourceIds.M_AdvertisementClick)
                    .setIcon(android.R.drawable.stat_sys_warning)
                    .setCancelable(true)
                    .setPositiveButton(StringResourceIds.Yes, new AdYesListener(this))
                    .setNegativeButton(StringResourceIds.No, new AdNoListener(this))
                    .setOnCancelListener(new AdCancelListener(this))
                    .show();
        }
    }


    final void finishAd() {
        // Ends an ad: the progress task stops, ad views hide, and the main video resumes when it
        // had played, or starts when the ad came first.
        adHandler.removeCallbacks(adPlayedRunnable);
        if (adVideoView != null) {
            adVideoView.setVisibility(View.INVISIBLE);
        }
        adInfoView.setVisibility(View.INVISIBLE);
        // The spinner shows while the video loads unless an ad break is pending.
        if (!adBreakPending) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
        adPlaying = false;
        if (wasPlaying) {
            resumeVodAfterAd();
        } else {
            startVideo();
        }
    }


    private void resumeVodAfterAd() {
        logEvent(logger.logJsonDetails, "JSON Details", "Ad_ResumeVod");
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mainHandler.post(resumeRunnable);
        // Step back a little so the viewer sees where the ad interrupted
        int currentPosition = videoView.getCurrentPosition();
        // Example: at 60000 ms playback resumes from 55000; within the first 5 s it resumes in
        // place.
        if (currentPosition > 5000) {
            videoView.seekTo(currentPosition - 5000);
        }
        videoView.start();
    }


    final void closePlayer() {
        stopPlayer(true);
    }


    private void stopPlayer(boolean showDetails) {
        // hide rather than dismiss keeps the buffering dialog for later use.
        bufferingDialog.hide();
        progressDialog.show();
        // Player timers are cancelled before the views go.
        initViews();
        if (videoView != null) {
            // Trailer positions are not saved.
            if (!playingTrailer) {
                savePosition();
            }
            if (dataFetcher != null && dataFetcher.isShowing()) {
                dataFetcher.hideNow();
            }
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            // Closing the player ends its analytics session.
            if (analyticsEnabled) Config.stopSession();
            // null marks the player as closed for the touch, key and network handlers.
            videoView = null;
        }
        if (adVideoView != null) {
            adVideoView = null;
        }
        if (isPhone) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // A closed player counts one viewing toward the app-rate and like prompts, which the
        // details screen shown next handles (handleAppRateCounters).
        isPaused = true;
        if (showDetails) {
            showHome();
        }
        playerClosed = true;
        if (!isEpisode) {
            // Movies: with direct play off (0), or mode 2 before the first load finished, the
            // title's info reloads through startPlayback2 unless it is a live channel; episodes
            // reload their series.
            if ((directPlayMode == 0 || directPlayMode == 2 && !firstLoadDone) && !delayPending) {
                startPlayback2();
            }
        } else {
            executeTaskWithIntegers(new SeriesInfoTask(this), new Integer[]{Integer.valueOf(controller.seriesId)});
        }
        // windowParams was set in setupPlayer or onDown, and the saved brightness goes back.
        windowParams.screenBrightness = savedBrightness;
        getWindow().setAttributes(windowParams);
        progressDialog.dismiss();
    }


    final void savePosition() {
        int previousPosition = this.lastPosition;
        this.lastPosition = videoView.getCurrentPosition();
        // Nearly finished videos start from the beginning next time
        if (this.lastPosition != 0 && videoView.getDuration() != 0 && this.lastPosition * 100 / videoView.getDuration() >= 95) {
            this.lastPosition = 0;
        }
        // Unchanged positions are not sent; online they go to the server, offline to preferences
        // under id + "_LastPosition", which openVod reads first.
        if (this.lastPosition >= 0 && this.lastPosition != previousPosition) {
            if (!offlineMode) {
                executeTaskWithIntegers(new UpdateLastPositionTask(this),
                        new Integer[]{Integer.valueOf(vodInfo.id), Integer.valueOf(this.lastPosition)});
            } else {
                prefs.edit().putInt(vodInfo.id + "_LastPosition", this.lastPosition).apply();
                logEvent(logger.logPlayer, "Player", "UpdateLastPosition " + this.lastPosition + " - LOCAL");
            }
        }
    }

	/**
	 * Above 0 the subscribe button shows the trial text.
	 */
	int trialDays;

	String infoText;

	String detailText;

	String noteText;

	boolean optionEnabled;

	int stateCode;


	// The payment modes by number: 0 the card flow (PaymentFlow), 1 mobile money, 2 mobile money
	// with its PIN code.
	String[] paymentMethods = {"Card", "Mobile money", "Mobile money with PIN"};

	/**
	 * Type of the payment in progress, as showMmitDialog reads it: 0 subscription, 1 rental, 3
	 * labelled item, 4 package, 5 sell-to-own, 6 series, 7 season; openSubscribe shows the
	 * subscribers-only text for 1.
	 */
	int subscribeState;

	private View contentView;

	private TextView headerText;

	private TextView footerText;

	private View headerView;

	private View footerView;

	private int gestureStartX;

	private int gestureStartY;

	private float gestureVelocity;

	private int gestureThreshold;

	private TextView statusText;

	private ImageView statusIcon;

	int outputScreen;

	private String selectedColorOff;

	private TextView selectedLabel;

	private ImageView selectedIcon;

	EditText emailEdit;

	EditText deviceCodeEdit;

	Runnable pendingRunnable;

	/**
	 * Selection held while a single-choice dialog is open; applyPaymentMode reads it for the
	 * payment method.
	 */
	int savedChoice;

	boolean dialogShifted;

	boolean dialogPositioned;

	/**
	 * Set by openSales just before showAccountDialog, which offsets that dialog and clears the
	 * flag.
	 */
	private boolean salesMode;

	private boolean outputScreenEnabled;

	private Executor executor;

	boolean initialized;

	String statusMessage;

	boolean refreshing;

	private boolean paused;

	String languageCode;

	final LinkedList<UserMessage> userMessages = new LinkedList<UserMessage>();

	boolean versionClickDisabled;

	UserMessage currentMessage;

	/**
	 * Subscription texts; openSubscribe refuses to open when label or price is empty.
	 */
	String subscribePrice;

	String subscribeLabel;

	String subscribeComment;

	int messageIndex;


	@SuppressLint("RtlHardcoded")
	private void showAccountDialog(int layoutResourceId, boolean setPassFlags) {

		// An open account dialog closes first; each account screen builds a fresh dialog.
		if ((accountDialog != null) && accountDialog.isShowing()) {
			hideCatalog();
		}
		// Phones use a full dialog; larger screens use TouchAwareDialog, which receives this
		// activity, without dimming.
		if (isPhone) {
			accountDialog = new Dialog(this, StyleResourceIds.MyDialogTheme_F);
		} else {
			accountDialog = new TouchAwareDialog(this, this, StyleResourceIds.Dialog_Account);
			accountDialog.setOnKeyListener(dialogKeyListener);
			accountDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		accountDialog.setContentView(layoutResourceId);
		trackScreen("ACCOUNT");
		final WindowManager.LayoutParams layoutParams = accountDialog.getWindow().getAttributes();

		// Offset 100 px from the edge for sales or when dialogShifted, 70 px from the top; the
		// anchored edge is the right one for left-to-right text, the left one otherwise.
		if (dialogShifted || salesMode) {
			layoutParams.x = 100;
		} else {
			layoutParams.x = 0;
		}
		layoutParams.y = 70;

		if (LanguageUtils.isDirectionLTR) {
			layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		} else {
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		}

		// Input dialogs open with the soft keyboard shown
		if (setPassFlags) {
			accountDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		// Back, edit and home are wired only when the layout has them; edit acts as back on TV.
		currentView = accountDialog.findViewById(ViewIds.RL_Account_Back);
		if (currentView != null) {
			currentView.setOnClickListener(accountClickListener);
		}
		currentView = accountDialog.findViewById(ViewIds.RL_Account_Edit);
		if (isTv && (currentView != null)) {
			currentView.setOnClickListener(accountClickListener);
		}
		currentView = accountDialog.findViewById(ViewIds.IV_Home_Button);
		if (currentView != null) {
			currentView.setOnClickListener(homeClickListener);
		}
		// salesMode applies to this one dialog only.
		dialogPositioned = false;

		salesMode = false;
	}


	final void showAccount() {
		// Offline the account cannot load, so a notice shows instead.
		if (offlineMode) {
			showDialog(StringResourceIds.T_OfflineMode, StringResourceIds.M_OfflineMode);
			return;
		}

		if (account.subscribed) {
			showAccountDialog(LayoutIds.a_subscribed, false);
			String strNewSubEndDate = "";
			try {
				// The server's end date shows one day earlier as day/month/year, so an end date on
				// the first of a month shows the last day of the previous month; an unparsable
				// date shows blank.
				SimpleDateFormat oldDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
				Calendar newSubEndDate = Calendar.getInstance();
				newSubEndDate.setTime(oldDateFormat.parse(account.subscriptionEndDate));
				newSubEndDate.add(Calendar.DAY_OF_YEAR, -1);

				strNewSubEndDate = newSubEndDate.get(Calendar.DATE) + "/" + (newSubEndDate.get(Calendar.MONTH) + 1) + "/" + newSubEndDate.get(Calendar.YEAR);
			} catch (ParseException e) {
				logEvent(logger.logException, "Exception", "ParseException - \ne = " + e);
				strNewSubEndDate = "";
			}
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubEndDate)).setText(strNewSubEndDate);

			if (account.cancelled) {
				((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubStatus)).setText(getString(StringResourceIds.TV_Account_SubStatus_Cancelled));
				accountDialog.findViewById(ViewIds.IV_Account_SubStatus_Arrow).setVisibility(View.INVISIBLE);
			} else {
				((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubStatus)).setText(getString(StringResourceIds.TV_Account_SubStatus_Subscribed));
				if (!kidsMode) {
					accountDialog.findViewById(ViewIds.RL_Account_SubStatus).setOnClickListener(new DismissUnsubscribeListener(this));
				}
			}
		} else {
			showAccountDialog(LayoutIds.a_unsubscribed, false);
			currentView = accountDialog.findViewById(ViewIds.LL_Account_Subscribe);
			if (currentView != null) {
				// Kids mode hides subscribing.
				if (!kidsMode && canSubscribe) {
					currentView.setVisibility(View.VISIBLE);

					currentView = accountDialog.findViewById(ViewIds.B_Account_Subscribe);
					if (currentView != null) {
						currentView.setOnClickListener(new RestartClickListener(this));
					}
				}
			}
		}

		if (!isPhone) {
			selectedLabel = (TextView) findViewById(ViewIds.TV_Home_Account);
			selectedLabel.setTextColor(Color.parseColor(accountColor));
			selectedIcon = (ImageView) findViewById(ViewIds.IV_Home_Account);
			selectedIcon.setImageResource(DrawableIds.l_i_account_on);
			selectedColorOff = accountTag;
			selectedIconOff = DrawableIds.l_i_account_off;
		}

		// The label is the mapped customer id, with _TU added for that account kind.
		String strAccountLabel = getCustomerId();
		if (account.tuAccount) {
			strAccountLabel += "_TU";
		}

		currentText = (TextView) accountDialog.findViewById(ViewIds.TV_Account_Number);
		currentText.setText(strAccountLabel);
		currentView = accountDialog.findViewById(ViewIds.RL_Account_Number);

		if ((account.email == null) || account.email.isEmpty() || account.email.equalsIgnoreCase("null")) {
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_Email_Header)).setText(getString(StringResourceIds.TV_Account_Update_Email));
		} else {
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_Email)).setText(account.email);
		}

		((TextView) accountDialog.findViewById(ViewIds.TV_Account_Credits)).setText("" + account.credits);

		// Kids mode greys out the editing entries and hides their arrows instead of wiring them.
		if (!kidsMode) {
			accountDialog.findViewById(ViewIds.RL_Account_Email).setOnClickListener(new DismissEmailEditListener(this));
			accountDialog.findViewById(ViewIds.RL_Account_UserMessages).setOnClickListener(new DismissAndReloadListener(this));
			accountDialog.findViewById(ViewIds.RL_Account_ConnectDevices).setOnClickListener(new DismissConnectDevicesListener(this));
			accountDialog.findViewById(ViewIds.RL_Account_ViewSettings).setOnClickListener(new DismissViewSettingsListener(this));
		} else {
			int disabledColor = resources.getColor(ResourceIds2.A_Value);
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_UserMessages_Header)).setTextColor(disabledColor);
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_Email_Header)).setTextColor(disabledColor);
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_ConnectDevices_Header)).setTextColor(disabledColor);
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_ViewSettings_Header)).setTextColor(disabledColor);
			accountDialog.findViewById(ViewIds.IV_Account_UserMessages_Arrow).setVisibility(View.INVISIBLE);
			accountDialog.findViewById(ViewIds.IV_Account_Email_Arrow).setVisibility(View.INVISIBLE);
			accountDialog.findViewById(ViewIds.IV_Account_ConnectDevices_Arrow).setVisibility(View.INVISIBLE);
			accountDialog.findViewById(ViewIds.IV_Account_ViewSettings_Arrow).setVisibility(View.INVISIBLE);
			if (account.subscribed) {
				((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubStatus_Header)).setTextColor(disabledColor);
				accountDialog.findViewById(ViewIds.IV_Account_SubStatus_Arrow).setVisibility(View.INVISIBLE);
			}
		}

		accountDialog.findViewById(ViewIds.RL_Account_Service).setOnClickListener(new DismissReloadListener(this));

		currentText = (TextView) accountDialog.findViewById(ViewIds.TV_Account_Version);
		currentText.setText(firmwareVersion + " (" + versionCode + ")");
		if (!versionClickDisabled) {
			currentText.setOnClickListener(new VersionClickListener(this));
		}

		// kids mode is only offered for device types "12" and "19"
		currentView = accountDialog.findViewById(ViewIds.RL_Account_KidsMode);
		if (!deviceType.equals("12") && !deviceType.equals("19")) {
			currentView.setVisibility(View.GONE);
		} else {
			currentView.setOnClickListener(new SubscribeToggleListener(this));
			currentText = (TextView) accountDialog.findViewById(ViewIds.TV_Account_KidsMode);
			// The label offers the opposite of the current state.
			if (kidsMode) {
				currentText.setText(StringResourceIds.TV_KidsModeOff);
			} else {
				currentText.setText(StringResourceIds.TV_KidsModeOn);
			}
		}

		accountDialog.show();
	}


	final void openSales() {
		salesMode = true;

		showAccountDialog(LayoutIds.sales, false);

		if (!isPhone) {
			selectedLabel = (TextView) findViewById(ViewIds.TV_Home_Sales);
			selectedLabel.setTextColor(Color.parseColor(salesColor));
			selectedIcon = (ImageView) findViewById(ViewIds.IV_Home_Sales);
			selectedIcon.setImageResource(DrawableIds.l_i_sales_on);
			selectedColorOff = salesTag;
			selectedIconOff = DrawableIds.l_i_sales_off;
		}

		accountDialog.findViewById(ViewIds.RL_Account_SubmitVoucher).setOnClickListener(new DismissVoucherListener(this));
		accountDialog.findViewById(ViewIds.RL_Account_Bundles).setOnClickListener(new ReloadShowListener(this));

		accountDialog.show();
	}


	final void showEmailEdit() {
		showAccountDialog(LayoutIds.a_input, true);

		((TextView) accountDialog.findViewById(ViewIds.TV_Account_Edit)).setText(getString(StringResourceIds.TV_Account_Email));
		emailEdit = (EditText) accountDialog.findViewById(ViewIds.ET_Account_Edit);
		if (!isTv) {
			emailEdit.setBackgroundResource(DrawableIds.a_line_bg_d);
		}
		// Email keyboard; the cursor goes to the end of the current address.
		emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailEdit.setText(account.email);
		emailEdit.setSelection(account.email != null ? account.email.length() : 0);

		emailEdit.setOnEditorActionListener(new EmailEditorListener(this));
		accountDialog.show();
	}


	final void showUserMessages() {
		// Messages use their own dialog type and are not positioned like the other account
		// screens.
		accountDialog = new TouchDialog(this, this, StyleResourceIds.Dialog_Account);
		accountDialog.setOnKeyListener(dialogKeyListener);
		accountDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		accountDialog.setContentView(LayoutIds.a_usermessages);

		accountDialog.findViewById(ViewIds.IV_UserMessages_Left).setOnClickListener(new PreviousClickListener(this));
		accountDialog.findViewById(ViewIds.IV_UserMessages_Right).setOnClickListener(new NextClickListener(this));
		accountDialog.findViewById(ViewIds.B_UserMessages_OK).setOnClickListener(new DismissClickListener(this));
		accountDialog.findViewById(ViewIds.B_UserMessages_Activate).setOnClickListener(new UserMessageClickListener(this));

		// The first message shows; with none, the arrows and activate hide and a no-messages text
		// shows.
		if (userMessages.size() > 0) {
			messageIndex = 0;
			updateMessageView();
		} else {
			accountDialog.findViewById(ViewIds.IV_UserMessages_Left).setVisibility(View.INVISIBLE);
			accountDialog.findViewById(ViewIds.IV_UserMessages_Right).setVisibility(View.INVISIBLE);
			accountDialog.findViewById(ViewIds.B_UserMessages_Activate).setVisibility(View.INVISIBLE);
			((TextView) accountDialog.findViewById(ViewIds.M_UserMessages)).setText(getString(StringResourceIds.TV_UserMessages_NoMessages));
		}
		accountDialog.show();
		progressDialog.dismiss();
	}


	final void activateMessage() {
		// Only unread messages are marked as read on the server.
		if (currentMessage.unread) {
			executeTaskWithIntegers(new UserMessageAsReadTask(this), new Integer[]{Integer.valueOf(currentMessage.id)});
		}
	}


	final void updateMessageView() {
		// Arrows show only where another message exists, and type 1 messages have no activate
		// button; message 2 of 3 shows both arrows and "2 / 3".
		if ((messageIndex >= 0) && (messageIndex <= (userMessages.size() - 1))) {
			currentMessage = userMessages.get(messageIndex);

			accountDialog.findViewById(ViewIds.IV_UserMessages_Left).setVisibility(((messageIndex > 0) ? View.VISIBLE : View.INVISIBLE));
			accountDialog.findViewById(ViewIds.IV_UserMessages_Right).setVisibility(((messageIndex < (userMessages.size() - 1)) ? View.VISIBLE : View.INVISIBLE));
			accountDialog.findViewById(ViewIds.B_UserMessages_Activate).setVisibility(((currentMessage.type == 1) ? View.INVISIBLE : View.VISIBLE));
			((TextView) accountDialog.findViewById(ViewIds.T_UserMessages)).setText(getString(StringResourceIds.TV_UserMessages_Message) + " " + (messageIndex + 1) + " / " + userMessages.size());
			((TextView) accountDialog.findViewById(ViewIds.M_UserMessages)).setText(currentMessage.text);
		} else {
			logIndexError("A_UM_UpdateMessage - getView - iCurrentMessage = ", messageIndex, "0," + (userMessages.size() - 1));
		}
	}


	final void showConnectDevices() {
		showAccountDialog(LayoutIds.a_connectdevices, false);

		((TextView) accountDialog.findViewById(ViewIds.TV_Account_Edit)).setText(getString(StringResourceIds.TV_Account_ConnectDevices));
		// Subscribers can create and list device codes; others can only verify a code.
		if (account.subscribed) {
			accountDialog.findViewById(ViewIds.RL_Account_CreateDeviceCode).setOnClickListener(new ShowLoadingClickListener(this));
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_CreateDeviceCode)).setTextColor(resources.getColor(ResourceIds2.A_Field_Right));
			accountDialog.findViewById(ViewIds.IV_Account_CreateDeviceCode_Arrow).setVisibility(View.VISIBLE);
			accountDialog.findViewById(ViewIds.RL_Account_ShowDeviceCodes).setOnClickListener(new ShowAltLoadingClickListener(this));
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_ShowDeviceCodes)).setTextColor(resources.getColor(ResourceIds2.A_Field_Right));
			accountDialog.findViewById(ViewIds.IV_Account_ShowDeviceCodes_Arrow).setVisibility(View.VISIBLE);
		} else {
			accountDialog.findViewById(ViewIds.RL_Account_VerifyDeviceCode).setOnClickListener(new DismissAndOpenListener(this));
			((TextView) accountDialog.findViewById(ViewIds.TV_Account_VerifyDeviceCode)).setTextColor(resources.getColor(ResourceIds2.A_Field_Right));
			accountDialog.findViewById(ViewIds.IV_Account_VerifyDeviceCode_Arrow).setVisibility(View.VISIBLE);
		}
		accountDialog.show();
	}


	final void showDeviceCodeInput() {
		showAccountDialog(LayoutIds.a_input, true);

		((TextView) accountDialog.findViewById(ViewIds.TV_Account_Edit)).setText(getString(StringResourceIds.TV_Account_VerifyDeviceCode));
		deviceCodeEdit = (EditText) accountDialog.findViewById(ViewIds.ET_Account_Edit);
		if (!isTv) {
			deviceCodeEdit.setBackgroundResource(DrawableIds.a_line_bg_d);
		}
		// Numeric keyboard for the code.
		deviceCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		deviceCodeEdit.setOnEditorActionListener(new DeviceCodeEditorListener(this));
		accountDialog.show();
	}


	final void showViewSettings() {
		showAccountDialog(LayoutIds.a_viewsettings, false);
        String strQuality;
		((TextView) accountDialog.findViewById(ViewIds.TV_Account_Edit)).setText(getString(StringResourceIds.TV_Account_ViewSettings));

        // Each setting shows its current label and opens its chooser; labels follow the stored
        // numbers.
        switch (connectionState) {
            case 0: {
                strQuality = getString(StringResourceIds.TV_Account_VideoQuality_Auto);
                break;
            }
            case 1: {
                strQuality = getString(StringResourceIds.TV_Account_VideoQuality_Low);
                break;
            }
            case 2: {
                strQuality = getString(StringResourceIds.TV_Account_VideoQuality_High);
                break;
            }
            default: {
                strQuality = "";
            }
        }
        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_VideoQuality)).setText(strQuality);
        accountDialog.findViewById(ViewIds.RL_Account_VideoQuality).setOnClickListener(new FirstActionClickListener(this));

        String strVideoResume;
        switch (videoResume) {
            case 0: {
                strVideoResume = getString(StringResourceIds.TV_Account_VideoResume_Ask);
                break;
            }
            case 1: {
                strVideoResume = getString(StringResourceIds.TV_Account_VideoResume_Resume);
                break;
            }
            case 2: {
                strVideoResume = getString(StringResourceIds.TV_Account_VideoResume_Restart);
                break;
            }
            default: {
                strVideoResume = "";
            }
        }
        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_VideoResume)).setText(strVideoResume);
        accountDialog.findViewById(ViewIds.RL_Account_VideoResume).setOnClickListener(new SecondActionClickListener(this));

        String strDirectPlay;
        switch (directPlayMode) {
            case 0: {
                strDirectPlay = getString(StringResourceIds.TV_Account_DirectPlay_No);
                break;
            }
            case 1: {
                strDirectPlay = getString(StringResourceIds.TV_Account_DirectPlay_Yes);
                break;
            }
            case 2: {
                strDirectPlay = getString(StringResourceIds.TV_Account_DirectPlay_KidsModeYes);
                break;
            }
            default: {
                strDirectPlay = "";
            }
        }
        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_DirectPlay)).setText(strDirectPlay);
        accountDialog.findViewById(ViewIds.RL_Account_DirectPlay).setOnClickListener(new AcButtonListener(this));

        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_ViewHistory)).setText(viewHistoryEnabled ? StringResourceIds.TV_Account_ViewHistory_Enabled :
                StringResourceIds.TV_Account_ViewHistory_Disabled);
        currentView = accountDialog.findViewById(ViewIds.RL_Account_ViewHistory);
        if (currentView != null) {
            currentView.setOnClickListener(new ViewHistoryToggleListener(this));
        }

        currentView = accountDialog.findViewById(ViewIds.RL_Account_ViewHistory_Clear);
        if (currentView != null) {
            currentView.setOnClickListener(new ViewHistoryClearListener(this));
        }

        // The default subtitle name shows only when a language code is stored.
        if (defaultLanguage != null && !defaultLanguage.isEmpty()) {
            ((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubtitlesDefault)).setText(defaultSubtitleName);
        }
        accountDialog.findViewById(ViewIds.RL_Account_SubtitlesDefault).setOnClickListener(new StartSubtitleLanguagesTaskListener(this));

        // The payment chooser shows only when more than one method exists.
        if (paymentMethods != null && paymentMethods.length > 1) {
            currentView = accountDialog.findViewById(ViewIds.RL_Account_ChoosePayment);
            if (currentView != null) {
                currentView.setVisibility(View.VISIBLE);
                currentView.setOnClickListener(new RefreshListener(this));
            }
        }

        currentView = accountDialog.findViewById(ViewIds.RL_Account_CheckSpeed);
        if (currentView != null) {
            currentView.setOnClickListener(new CheckSpeedClickListener(this));
        }

        if (outputScreenEnabled) {
            String strOutputScreen;
            switch (outputScreen) {
				case 0:
					strOutputScreen = "Device";
					break;
                case 1:
                    strOutputScreen = "ChromeCast";
                    break;
                case 2:
                    strOutputScreen = getString(StringResourceIds.TV_Account_DirectPlay_KidsModeYes);
                    break;
                default:
                    strOutputScreen = "";
            }
            ((TextView) accountDialog.findViewById(ViewIds.TV_Account_OutputScreen)).setText(strOutputScreen);
            accountDialog.findViewById(ViewIds.RL_Account_OutputScreen).setOnClickListener(new OutputScreenClickListener(this));

        }
        accountDialog.show();
	}


	final void showVideoQualityChooser() {
        // savedChoice starts at the current value, so the dialog's listeners can change it before
        // saving.
        savedChoice = connectionState;
		String[] listItems = {getString(StringResourceIds.TV_Account_VideoQuality_Auto), getString(StringResourceIds.TV_Account_VideoQuality_Low),
                getString(StringResourceIds.TV_Account_VideoQuality_High)};
        newDialogBuilder().setTitle(StringResourceIds.TV_Account_VideoQuality).setSingleChoiceItems(listItems, connectionState,
                new VideoQualityHqWarningListener(this)).setPositiveButton(StringResourceIds.Confirmation,
                new VideoQualitySaveListener(this)).setNegativeButton(StringResourceIds.Cancel, null).setCancelable(true).show();
	}


	final void showVideoResumeChooser() {
		savedChoice = videoResume;
		String[] listItems = {getString(StringResourceIds.TV_Account_VideoResume_Ask), getString(StringResourceIds.TV_Account_VideoResume_Resume), getString(StringResourceIds.TV_Account_VideoResume_Restart)};
		newDialogBuilder().setTitle(StringResourceIds.TV_Account_VideoResume).setSingleChoiceItems(listItems, videoResume, new SelectionIndexListener(this)).setPositiveButton(StringResourceIds.Confirmation,
				new VideoResumeSaveListener(this)).setNegativeButton(StringResourceIds.Cancel, null).setCancelable(true).show();
	}


	final void showDirectPlayChooser() {
		savedChoice = directPlayMode;
		String[] listItems;
        // The kids-mode option exists only on device types 12 and 19; item order matches
        // directPlayMode's values.
        if (deviceType.equals("12")||deviceType.equals("19")) {
            listItems = new String[3];
            listItems[2] = getString(StringResourceIds.TV_Account_DirectPlay_KidsModeYes);
        } else {
            listItems = new String[2];
        }
		listItems[0] = getString(StringResourceIds.TV_Account_DirectPlay_No);
		listItems[1] = getString(StringResourceIds.TV_Account_DirectPlay_Yes);
		newDialogBuilder().setTitle(StringResourceIds.TV_Account_DirectPlay).setSingleChoiceItems(listItems, directPlayMode, new SelectedIndexListener(this)).setPositiveButton(StringResourceIds.Confirmation,
				new DirectPlaySaveListener(this)).setNegativeButton(StringResourceIds.Cancel, null).setCancelable(true).show();
	}


	void showServiceText(String message){
        showAccountDialog(LayoutIds.a_service, false);
        // The server sends HTML; a parse failure leaves the text empty and is logged.
        try {
            ((TextView) accountDialog.findViewById(ViewIds.TV_Account_Service)).setText(Html.fromHtml(message));
        } catch (Exception e) {
            logEvent(logger.logException, "Exception", "Html.fromHtml(strHtmlText) failed - \ne = " + e);
        }
        accountDialog.show();
        progressDialog.dismiss();
    }


	final void openSubscribe() {
	    // Without a label or a price the subscription is not shown at all.
	    if (subscribeLabel.isEmpty() || subscribePrice.isEmpty()) {
			showErrorDialog(StringResourceIds.T_Subscribe, StringResourceIds.M_SubscriptionNotUpdated);
			return;
        }
        showAccountDialog(LayoutIds.a_b_subscribe, false);
        // Centered, unlike the other account screens.
        accountDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // subscribeState 1 (coming from a subscription title) shows the subscribers-only text and
        // a Back label.
        if (subscribeState != 1) {
            ((TextView) accountDialog.findViewById(ViewIds.TV_Account_Subscribe)).setText(subscribeLabel);
        } else {
            ((TextView) accountDialog.findViewById(ViewIds.TV_Account_Subscribe)).setText(getString(StringResourceIds.TV_Account_Subscribe_SubscribersOnly));
        }

        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_Subscribe_Price)).setText(subscribePrice);

        currentView = accountDialog.findViewById(ViewIds.TV_Account_Back);
        if (subscribeState == 1) {
            ((TextView) currentView).setText(getString(StringResourceIds.Back));
        }
        currentView.setOnClickListener(new DialogDismissListener(this));

        final TextView subscribeButton = (TextView) accountDialog.findViewById(ViewIds.B_Account_Subscribe_Subscribe);
        if (trialDays > 0) {
            subscribeButton.setText(getString(StringResourceIds.TV_Account_Subscribe_SubscribeTrial));
        }
        subscribeButton.setOnClickListener(new ReloadTaskListener(this));

        final TextView comment0 = (TextView) accountDialog.findViewById(ViewIds.TV_Account_Subscribe_Comments0);
        if (subscribeComment.isEmpty()) {
            accountDialog.findViewById(ViewIds.IV_Account_Subscribe_V0).setVisibility(View.GONE);
            comment0.setVisibility(View.GONE);
        } else {
            comment0.setText(subscribeComment);
        }

        View v1 = accountDialog.findViewById(ViewIds.IV_Account_Subscribe_V1);
        bindSubscribeComment(StringResourceIds.TV_Account_Subscribe_Comments1, v1);

        View v2 = accountDialog.findViewById(ViewIds.IV_Account_Subscribe_V2);
        bindSubscribeComment(StringResourceIds.TV_Account_Subscribe_Comments2, v2);

        View v3 = accountDialog.findViewById(ViewIds.IV_Account_Subscribe_V3);
        bindSubscribeComment(StringResourceIds.TV_Account_Subscribe_Comments3, v3);

        View v4 = accountDialog.findViewById(ViewIds.IV_Account_Subscribe_V4);
        bindSubscribeComment(StringResourceIds.TV_Account_Subscribe_Comments4, v4);

        accountDialog.show();
    }


    // Hides the marker of a comment whose text is empty or starts with "*"
    private void bindSubscribeComment(int strResourceId, View comment1) {
        String strPrice = getString(strResourceId);

        // Example: a comment text starting with * hides its marker image; the text view itself is
        // left as it is.
        if ((strPrice == null) || strPrice.isEmpty() || strPrice.startsWith("*")) {
            comment1.setVisibility(View.INVISIBLE);
        }
    }


    final void showUnsubscribe() {
        showAccountDialog(LayoutIds.a_b_unsubscribe, false);
        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_SubStatus)).setText(getString(StringResourceIds.TV_Account_SubStatus_Subscribed));
        accountDialog.findViewById(ViewIds.B_Account_SubStatus_Terminate).setOnClickListener(new UnSubscribeListener(this));
        accountDialog.show();
    }


    String appRateAndroidUrl;


    String acceptTCWebPage;


    private boolean pendingFlag;




    String castSessionId;


    private boolean channelOpening;


    private CastConnectionCallbacks castCallbacks;


    /**
     * Barker target: copied into controller as vodId, seriesId, seasonId and episodeId by
     * B_ShowBarkerVod; all zero means nothing to open.
     */
    int barkerVodId;


    int barkerVodType;


    int barkerVodCategory;


    int barkerVodPrice;


    Dialog kidsModePinDialog;


    boolean isPinDialogShown;


    /**
     * Digits typed so far; handlePinDigit appends to it.
     */
    String pinEntered;


    EditText pinDigit1;


    EditText pinDigit2;


    EditText pinDigit3;


    EditText pinDigit4;


    int pinAttempts;


    /**
     * Picks the setup text for turning kids mode on or off.
     */
    boolean enablingKidsMode;


    /**
     * True when a subscription title led to the subscribe screen; the mobile payment dialog then
     * describes a subscription.
     */
    boolean isSubscribeFlow;


    String subscribeIds;





    String accountEmail;


    EditText voucherEditText;


    Runnable refreshRunnable;


    int overlayIndex;


    boolean isAccountMode;


    private boolean isVoucherMode;




    /**
     * Serial executor: every task started through the executeTask methods runs after the one
     * before it, never in parallel.
     */
    private Executor taskExecutor = AsyncTask.SERIAL_EXECUTOR;


    /**
     * Switches the PIN check message to the credits variant.
     */
    boolean useCredits;


    String catchUpIds;


    boolean autoplayEnabled;












    /**
     * Bundles offered in showBundleChooser, listed by title.
     */
    final LinkedList<MediaInfo> bundleList = new LinkedList<MediaInfo>();


    boolean isDiskCacheEnabled = true;


    /**
     * True while the disk cache is prepared; readers wait on lock.
     */
    boolean isDiskCacheBusy;


    private int previousLayoutId;


    int pendingVodIndex;


    final void showVoucherInput() {
        // Voucher codes are digits only, up to 15; the back label reads Sales.
        isVoucherMode = true;
        showAccountDialog(LayoutIds.a_input, true);
        isAccountMode = true;
        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_Edit))
                .setText(getString(StringResourceIds.TV_Account_SubmitVoucher));
        ((TextView) accountDialog.findViewById(ViewIds.TV_Account_Back))
                .setText(getString(StringResourceIds.TV_Home_Sales));
        voucherEditText = (EditText) accountDialog.findViewById(ViewIds.ET_Account_Edit);
        if (!isTv) {
            voucherEditText.setBackgroundResource(DrawableIds.a_line_bg_d);
        }
        voucherEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        voucherEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        voucherEditText.setOnEditorActionListener(new VoucherEditorActionListener(this));
        accountDialog.show();
    }


    final void showBundleChooser() {
        // The first bundle starts selected; an empty list shows a notice instead.
        savedChoice = 0;
        if (bundleList.size() > 0) {
            String[] bundleNames = new String[bundleList.size()];
            for (int i = 0; i < bundleList.size(); i++) {
                bundleNames[i] = bundleList.get(i).title;
            }
            newDialogBuilder().setTitle(StringResourceIds.T_Bundle)
                    .setSingleChoiceItems(bundleNames, savedChoice, new ChoiceIndexListener(this))
                    .setPositiveButton(StringResourceIds.Confirmation, new AppBundleSelectListener(this))
                    .setNegativeButton(StringResourceIds.Cancel, null)
                    .setCancelable(true)
                    .show();
        } else {
            showDialog(StringResourceIds.T_Bundle, StringResourceIds.M_Bundle_NoBundles);
        }
        progressDialog.dismiss();
    }


    // Uses the first device account that looks like an e-mail address.
    private void findAccountEmail() {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        for (Account deviceAccount : AccountManager.get(this).getAccounts()) {
            // The first match is sent to the server and the search stops.
            if (emailPattern.matcher(deviceAccount.name).matches()) {
                accountEmail = deviceAccount.name;
                executeTaskWithStrings(new UpdateUserEmailTask(this), new String[]{accountEmail});
                break;
            }
        }
    }


    void setKidsMode(boolean enabled) {
        // Stored, then the activity restarts so every request and screen picks up the mode.
        trackEvent("KIDS_MODE", "" + enabled, "", Long.valueOf(0L));
        prefs.edit().putBoolean("bKidsMode", enabled).apply();
        restartActivity();
    }


    void showKidsModePinDialog(boolean setup) {
        // Four masked one-digit fields sharing one watcher: PinTextWatcher for setup,
        // PinTextWatcher2 for checking.
        kidsModePinDialog = new Dialog(this, StyleResourceIds.MyDialogTheme);
        kidsModePinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        kidsModePinDialog.setContentView(LayoutIds.kidsmode_pincode);
        kidsModePinDialog.setCancelable(true);
        kidsModePinDialog.setCanceledOnTouchOutside(true);
        isPinDialogShown = true;
        // Attempts and entered digits reset with each dialog.
        pinAttempts = 0;
        pinEntered = "";
        TextWatcher pinWatcher;
        if (setup) {
            if (enablingKidsMode) {
                ((TextView) kidsModePinDialog.findViewById(ViewIds.TV_KidsMode_Message))
                        .setText(resources.getString(StringResourceIds.TV_PC_SetupNum_KidsMode));
            } else {
                ((TextView) kidsModePinDialog.findViewById(ViewIds.TV_KidsMode_Message))
                        .setText(resources.getString(StringResourceIds.TV_PC_SetupNum_NonKidsMode));
            }
            pinWatcher = new PinTextWatcher(this);
        } else {
            ((TextView) kidsModePinDialog.findViewById(ViewIds.TV_KidsMode_Message))
                    .setText(resources.getString(!useCredits ? StringResourceIds.TV_PC_CheckNum : StringResourceIds.TV_PC_CheckNum_Credits));
            pinWatcher = new PinTextWatcher2(this);
        }
        pinDigit1 = (EditText) kidsModePinDialog.findViewById(ViewIds.ET_PC_Num1);
        pinDigit2 = (EditText) kidsModePinDialog.findViewById(ViewIds.ET_PC_Num2);
        pinDigit3 = (EditText) kidsModePinDialog.findViewById(ViewIds.ET_PC_Num3);
        pinDigit4 = (EditText) kidsModePinDialog.findViewById(ViewIds.ET_PC_Num4);
        pinDigit1.setTransformationMethod(new MaskingTransformation(this));
        pinDigit2.setTransformationMethod(new MaskingTransformation(this));
        pinDigit3.setTransformationMethod(new MaskingTransformation(this));
        pinDigit4.setTransformationMethod(new MaskingTransformation(this));
        pinDigit1.addTextChangedListener(pinWatcher);
        pinDigit2.addTextChangedListener(pinWatcher);
        pinDigit3.addTextChangedListener(pinWatcher);
        pinDigit4.addTextChangedListener(pinWatcher);
        pinDigit1.requestFocus();
        kidsModePinDialog.show();
        kidsModePinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        progressDialog.dismiss();
    }


    @SuppressLint("NewApi")
    private void setLocale(String url) {
        Locale locale = new Locale(url);
        Locale.setDefault(locale);
        Configuration logger = resources.getConfiguration();
        logger.locale = locale;
        resources.updateConfiguration(logger, resources.getDisplayMetrics());
    }


    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }


    /**
     * Exit dialogs ask Yes or No; the title ends with the app name.
     */
    final void confirmExit() {
        showAlert(getString(StringResourceIds.T_Exit) + appName,
                getString(StringResourceIds.M_Exit), true);
    }


    void showDialogById(int titleId, int messageId, boolean exit) {
        String title = getString(titleId);
        String message = getString(messageId);
        showAlert(title, message, exit);
    }


    final void showAlert(String title, String message, boolean exit) {
        // Suppressed while canExit is false. exit false gives a single confirm button handled by
        // FinishDialogClickListener; exit true asks Yes or No, and Yes goes to
        // ExitAppClickListener.
        if (!canExit) {
            return;
        }
        if (!exit) {
            dialogBuilder(title, message)
                            .setIcon(android.R.drawable.stat_sys_warning)
                            .setCancelable(false)
                            .setPositiveButton(StringResourceIds.Confirmation, new FinishDialogClickListener(this))
                                .show();
        } else {
            dialogBuilder(title, message)
                            .setIcon(android.R.drawable.stat_sys_warning)
                            .setCancelable(false)
                            .setPositiveButton(StringResourceIds.Yes, new ExitAppClickListener(this))
                            .setNegativeButton(StringResourceIds.No, null)
                                .show();
        }

    }


    /**
     * Click handlers named in layouts through android:onClick, which need public methods taking
     * one View.
     */
    public void B_Home_Account(View v) {
        showAccount();
    }


    public void B_Home_Sales(View v) {
        openSales();
    }


    public void B_Home_Return(View v) {
        collapseExpandedGroup();
    }


    public void B_Home_Menu(View v) {
        if (controlsView.getVisibility() == View.GONE) {
            controlsView.setVisibility(View.VISIBLE);
        } else {
            controlsView.setVisibility(View.GONE);
        }
    }


    public void B_Home_Subscribe(View v) {

        // The phone menu closes first; this is a plain subscription (state 0, not started from a
        // title).
        if (isPhone) {
            setLoadingVisible(false);
        }

        subscribeState = 0;
        isSubscribeFlow = false;

        openSubscribe();

    }


    public void B_ShowNewsFeedVod(View v) {
        // Accepts the tapped TextView or the flipper itself, reading its shown child's tag; tags
        // are 1-based, so tag 3 opens item 2.
        Object oTag = "";
        try {
            if (v != null) {
                int iVodPosition = -1;

                if (v instanceof TextView) {
                    oTag = v.getTag();
                } else if (v instanceof ViewFlipper) {
                    oTag = ((ViewFlipper) v).getCurrentView().getTag();
                }

                if (oTag != null) {
                    iVodPosition = (Integer) oTag - 1;

                    if (iVodPosition >= 0
                            && iVodPosition <= newsFeedList.size() - 1) {
                        TimedText newsFeedItem = newsFeedList
                                .get(iVodPosition);

                        logEvent(
                                logger.logAds,
                                "TBD",
                                "B_ShowNewsFeedVod - "
                                        + newsFeedItem.startTime + " - "
                                        + newsFeedItem.label
                        );

                        // Items with startTime 0 are text only; others carry vod, series, season
                        // and episode ids in startTime, endTime, order and duration.
                        if (newsFeedItem.startTime > 0) {
                            controller.position = -2;
                            controller.vodId = newsFeedItem.startTime;
                            controller.title = newsFeedItem.label;
                            controller.seriesId = newsFeedItem.endTime;
                            controller.seasonId = newsFeedItem.order;
                            currentSeasonId = newsFeedItem.order;
                            controller.episodeId = newsFeedItem.duration;

                            updateSelectedVod(-1);
                        }
                    } else {
                        logIndexError("B_ShowNewsFeedVod - iVodPosition = ",
                                iVodPosition,
                                "0," + (newsFeedList.size() - 1)
                        );
                    }
                }
            }
        } catch (Exception e) {
            logEvent(logger.logException,
                    "Exception",
                    "B_ShowNewsFeedVod - oTag = " + oTag + " - \ne = " + e
            );
        }
    }


    public void B_ShowBarkerVod(View v) {
        try {
            // Does nothing until at least one barker target id is set.
            if (v != null && (barkerVodId != 0 || barkerVodType != 0
                    || barkerVodCategory != 0 || barkerVodPrice != 0)) {

                controller.position = -2;
                controller.vodId = barkerVodId;
                controller.title = "";
                controller.seriesId = barkerVodType;
                controller.seasonId = barkerVodCategory;
                currentSeasonId = barkerVodCategory;
                controller.episodeId = barkerVodPrice;

                logEvent(logger.logAds,
                        "TBD",
                        "B_ShowBarkerVod - " + controller.vodId + " - "
                                + controller.title
                );

                updateSelectedVod(-1);
            }
        } catch (Exception e) {
            showErrorDialog("B_ShowBarkerVod", "" + e);
        }
    }


    public void B_Close(View v) {
        closePlayer();
    }


    public void B_FullScreen(View v) {
        // Cycles 0, 1, 2, 3, 0, saves the mode, and keeps the controls up three more seconds.
        uiHandler2.removeCallbacks(hideControlsRunnable);
        playerAspectMode++;
        if (playerAspectMode > 3) {
            playerAspectMode = 0;
        }
        prefs.edit().putInt("iVS_PlayerAspect", playerAspectMode).apply();
        updateVideoLayout();
        uiHandler2.postDelayed(hideControlsRunnable, 3000);
    }


    void updateVideoLayout() {
        // Centered by default; mode 1 spans the width, 2 the height, 3 both, 0 neither, and the
        // aspect button's background shows the mode.
        RelativeLayout.LayoutParams vvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        vvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int backgroundRes = 0;

        switch (playerAspectMode) {

            case 0:
                if (isPhone) {
                    backgroundRes = DrawableIds.p_player_regular;
                } else {
                    backgroundRes = DrawableIds.l_player_regular;
                }
                break;

            case 1:
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (isPhone) {
                    backgroundRes = DrawableIds.p_player_horizontal;
                } else {
                    backgroundRes = DrawableIds.l_player_horizontal;
                }
                break;

            case 2:
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (isPhone) {
                    backgroundRes = DrawableIds.p_player_vertical;
                } else {
                    backgroundRes = DrawableIds.l_player_vertical;
                }
                break;

            case 3:
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                vvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (isPhone) {
                    backgroundRes = DrawableIds.p_player_full;
                } else {
                    backgroundRes = DrawableIds.l_player_full;
                }
                break;

            default:
                break;

        }
        if (backgroundRes != 0) {
            fullScreenView.setBackgroundResource(backgroundRes);
        }
        findViewById(ViewIds.videoview).setLayoutParams(vvParams);
    }


    // Builds a cache key from the file name (and query, if any) of an image URL.
    String extractVideoId(String url) {
        String videoId = null;
        try {
            if (url != null) {
                // Example: a url whose last segment is abc-1.jpg?v=2 gives abc1v2; a url without a
                // dot after its last slash throws inside and yields null, which loadImage shows as
                // the placeholder.
                int start = url.lastIndexOf("/") + 1;
                int end = url.lastIndexOf(".");
                videoId = url.substring(start, end);
                if (url.contains("?")) {
                    videoId += url.substring(url.lastIndexOf("?") + 1);
                }
                videoId = videoId.replaceAll("[^A-Za-z0-9_]", "");
            }
        } catch (Exception ignored) {
        }
        return videoId;
    }


    boolean queueImageLoad(String url) {
        // Returns true when neither cache has the image and a load was queued on the serial
        // executor, false when cached; the disk lookup may wait while the disk cache is busy.
        String videoId = extractVideoId(url);
        if (getBitmapFromMemoryCache(videoId) == null && (!isDiskCacheEnabled
                || getBitmapFromDiskCache(videoId) == null)) {
            executeTask(new QueuedImageTask(this, videoId, url));
            return true;
        } else {
            return false;
        }
    }


    void loadImage(String url, ImageView imageView,
            boolean noAsyncTask) {
        // With noAsyncTask true the memory cache is tried first and a load starts only if none is
        // pending or the old one was cancelled; false always starts a new load. The
        // CallbackDrawable placeholder links the view to its task, and a rejected execution just
        // leaves the placeholder.
        if (imageView != null) {
            String videoId = extractVideoId(url);
            if (videoId == null) {
                imageView.setImageResource(DrawableIds.s_vod);
            } else if (noAsyncTask) {
                Bitmap bitmap = getBitmapFromMemoryCache(videoId);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    logEvent(logger.logSetting,
                            "ImagesFromMemory",
                            videoId
                    );
                } else if (cancelPreviousLoad(videoId, imageView)) {
                    ImageLoadTask imgLoadTask = new ImageLoadTask(this,
                            imageView);
                    imageView.setImageDrawable(
                            new CallbackDrawable(resources, null,
                                    imgLoadTask)
                    );
                    try {
                        imgLoadTask.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, videoId, url,
                                "true"
                        );
                    } catch (RejectedExecutionException e) {
                    }
                }
            } else {
                ImageLoadTask imgLoadTask = new ImageLoadTask(this, imageView);
                imageView.setImageDrawable(
                        new CallbackDrawable(resources, null, imgLoadTask)
                );
                try {
                    imgLoadTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, videoId, url, "false"
                    );
                } catch (RejectedExecutionException e) {

                }

            }
        }
    }


    void cacheBitmap(String videoId, Bitmap bitmap,
            boolean writeToDisk) {
        // The memory cache keeps the first bitmap per key; disk writes happen only when asked and
        // under the lock.
        if (getBitmapFromMemoryCache(videoId) == null) {
            if (bitmapCache != null) {
                bitmapCache.put(videoId, bitmap);
                logEvent(logger.logSystem, "System",
                        "Memory Cache = " + bitmapCache.size() + " / "
                                + bitmapCache.maxSize()
                );
            }
        }
        if (writeToDisk && isDiskCacheEnabled) {
            synchronized (lock) {
                if (diskCache != null && diskCache.getBitmap(videoId) == null) {
                    diskCache.putBitmap(videoId, bitmap);
                }
            }
        }
    }


    private Bitmap getBitmapFromMemoryCache(String videoId) {
        // A null key or a missing cache (after onDestroy, or a tiny heap) is a miss.
        if (bitmapCache != null && videoId != null) {
            return bitmapCache.get(videoId);
        }
        return null;
    }


    // Waits while the disk cache is being prepared.
    Bitmap getBitmapFromDiskCache(String videoId) {
        synchronized (lock) {
            // A loop, not an if, so a wake-up while still busy waits again; interrupts are logged
            // and waiting continues.
            while (isDiskCacheBusy) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    logEvent(logger.logException, "Exception",
                            "getBitmapFromDiskCache - \ne = " + e
                    );
                }
            }
            Bitmap b = null;
            if (diskCache != null) {
                b = diskCache.getBitmap(videoId);
            }
            return b;
        }
    }


    void updateTicker(TextView lblVodTitle, String vodName,
            TextView lblVodDesc, String vodDesc, View lblTickerLeft,
            int tickerType, View tickerRight, boolean showTickerRightAlways,
            ImageView imgPurchase, final boolean showRowForBlankImage,
            int vodId, int bundleId) {
        // Left ticker text by type: free (1 and 4, with the free background), a subscription text
        // depending on the account, or none; empty texts remove their views, and the purchase
        // image shows purchased (title or bundle owned), not purchased only when asked, or blank.
        String title = "";
        int backgroundRes = DrawableIds.h_ticker_sub_bg;

        switch (tickerType) {
            case 1:
            case 4:
                title = getString(StringResourceIds.Ticker_Free);
                backgroundRes = DrawableIds.h_ticker_free_bg;
                break;
            case 2:
                if (account.subscribed) {
                    title = getString(StringResourceIds.Ticker_InSubscription);
                } else {
                    title = getString(StringResourceIds.Ticker_SubscribersFree);
                }
                break;
            default:
                break;
        }

        if (vodName != null && !vodName.isEmpty()) {
            lblVodTitle.setVisibility(View.VISIBLE);
            lblVodTitle.setText(vodName);
        } else {
            lblVodTitle.setVisibility(View.GONE);
        }

        if (vodDesc != null && !vodDesc.isEmpty()) {
            lblVodDesc.setVisibility(View.VISIBLE);
            lblVodDesc.setText(vodDesc);
        } else {
            lblVodDesc.setVisibility(View.GONE);
        }

        if (title.isEmpty()) {
            lblTickerLeft.setVisibility(View.GONE);
        } else {
            lblTickerLeft.setVisibility(View.VISIBLE);
            lblTickerLeft.setBackgroundResource(backgroundRes);
            ((TextView) lblTickerLeft).setText(title);
        }

        if (tickerRight != null) {
            tickerRight
                    .setVisibility(showTickerRightAlways ? View.VISIBLE : View.INVISIBLE);
        }

        if (!offlineMode && imgPurchase != null) {
            if (purchasedIds.contains(vodId) || (bundleId != 0
                    && purchasedBundleIds.contains(bundleId))) {
                imgPurchase.setImageResource(DrawableIds.i_purchased);
            } else if (showRowForBlankImage) {
                imgPurchase.setImageResource(DrawableIds.i_notpurchased);
            } else {
                imgPurchase.setImageResource(android.R.color.transparent);
            }
        }
    }


    private void addSplashOverlay(int resumeState) {
        // Adds a full-screen instruction image over the overlay's container; right-to-left uses
        // drawableRes and left-to-right altDrawableRes, and overlayIndex records which one a tap
        // dismisses.
        overlayIndex = resumeState;
        ImageView imageView = new ImageView(this);
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);

        if (!LanguageUtils.isDirectionLTR) {
            imageView.setImageDrawable(
                    resources.getDrawable(
                            bitrateOptions[overlayIndex].drawableRes
                    )
            );
        } else {
            imageView.setImageDrawable(
                    resources.getDrawable(
                            bitrateOptions[overlayIndex].altDrawableRes
                    )
            );
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new DismissBannerClickListener(this));
        ((RelativeLayout) findViewById(
                bitrateOptions[overlayIndex].containerId
        )).addView(imageView);
    }


    // A touch outside the account dialog closes it and returns to the catalog.
    boolean handleDialogTouch(MotionEvent event) {
        if (accountDialog != null
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            // The dialog's decor view bounds are compared with the event position; a touch outside
            // closes the dialog and is consumed.
            Rect dialogBounds = new Rect(0, 0, 0, 0);
            View decorView = accountDialog.getWindow().getDecorView();
            decorView.getHitRect(dialogBounds);

            if (!dialogBounds.contains((int) event.getX(),
                    (int) event.getY())) {
                hideCatalog();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    final void hideCatalog() {
        // Restores the header button's colour and icon set when the dialog opened, then closes it.
        if (!isPhone && selectedLabel != null) {
            selectedLabel.setTextColor(Color.parseColor(selectedColorOff));
            selectedIcon.setImageResource(selectedIconOff);
        }
        if (accountDialog.isShowing()) {
            accountDialog.dismiss();
        }
        trackScreen("CATALOG");
    }


    void executeTask(AsyncTask<?, ?, ?> task) {
        // Every task runs on the serial executor; a failure to start, such as a task started
        // twice, is swallowed and the task does not run.
        try {
            task.executeOnExecutor(taskExecutor, null);
        } catch (Exception e) {
        }
    }


    // The casts below only tell the compiler the task's parameter type.
    @SuppressWarnings("unchecked")
    void executeTaskWithStrings(AsyncTask<?, ?, ?> task,
            String... params) {
        try {
            ((AsyncTask<String, ?, ?>) task).executeOnExecutor(taskExecutor, params);
        } catch (Exception e) {
        }
    }


    @SuppressWarnings("unchecked")
    void executeTaskWithIntegers(AsyncTask<?, ?, ?> task,
            Integer... params) {
        try {
            ((AsyncTask<Integer, ?, ?>) task).executeOnExecutor(taskExecutor, params);
        } catch (Exception e) {
        }
    }


    @SuppressWarnings("unchecked")
    void executeTaskWithBooleans(AsyncTask<?, ?, ?> task,
            Boolean... params) {
        try {
            ((AsyncTask<Boolean, ?, ?>) task).executeOnExecutor(taskExecutor, params);
        } catch (Exception e) {
        }
    }


    private void playSplashVideo() {
        // Picks the splash clip by layout: phones of 355 dp and up, smaller phones, or landscape;
        // completion goes to PlaybackCompletionListener.
        try {
            VideoView videoView = (VideoView) findViewById(ViewIds.VV_Splash);
            String pkg = "android.resource://" + getPackageName() + "/";

            if (isPhone) {
                if (screenDp >= 355) {
                    videoView.setVideoURI(Uri.parse(pkg + RawIds.splash_port));
                } else {
                    videoView.setVideoURI(Uri.parse(pkg + RawIds.splash_port_320));
                }
            } else {
                videoView.setVideoURI(Uri.parse(pkg + RawIds.splash_land));
            }

            videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
            videoView.start();
        } catch (Exception e) {
            logEvent(logger.logException, "Exception", "PlaySplashVideo - \ne = " + e);
        }
    }


    private void handleAppRateCounters() {
        // Counts a viewing: each counter steps down to 0, and its prompt shows while it is 0, so
        // from 9 the tenth call shows the rating dialog. The second prompt waits when the rating
        // dialog showed in the same call and runs only when the app names its page; negative
        // counters are left alone.
        boolean rateDialogShown = false;

        if (appRateCounter > 0) {
            appRateCounter--;
            prefs.edit()
                    .putInt("iAppCounterTill_AppStoreRate", appRateCounter)
                    .apply();

        } else if (appRateCounter == 0) {
            showAppStoreRateDialog();
            rateDialogShown = true;
        }

        if (!getString(StringResourceIds.App_FacebookName).isEmpty()) {

            if (facebookLikeCounter > 0) {
                facebookLikeCounter--;
                prefs.edit()
                        .putInt("iAppCounterTill_FacebookLike",
                                facebookLikeCounter
                        ).apply();
            } else if (facebookLikeCounter == 0 && !rateDialogShown) {
                showFacebookLikeDialog();
            }

        }
        isPaused = false;
    }


    private void showAppStoreRateDialog() {
        // Yes, No and Later go to RateAppStoreClickListener, EmailSupportClickListener and
        // AppRateLaterClickListener.
        alternateDialog = new Dialog(this);
        alternateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alternateDialog.setContentView(LayoutIds.r_appstore_rate);

        if (!isAmazonStore) {
            ((ImageView) alternateDialog.findViewById(ViewIds.IV_AppStoreRate))
                    .setImageResource(DrawableIds.s_googleplayrate);
        } else {
            ((ImageView) alternateDialog.findViewById(ViewIds.IV_AppStoreRate))
                    .setImageResource(DrawableIds.s_amazonrate);
        }

        alternateDialog.findViewById(ViewIds.B_Yes)
                .setOnClickListener(new RateAppStoreClickListener(this));
        alternateDialog.findViewById(ViewIds.B_No)
                .setOnClickListener(new EmailSupportClickListener(this));
        alternateDialog.findViewById(ViewIds.B_Later)
                .setOnClickListener(new AppRateLaterClickListener(this));

        alternateDialog.show();
    }


    private void showFacebookLikeDialog() {
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(LayoutIds.r_facebook_like);
        dialog1.findViewById(ViewIds.B_Yes)
                .setOnClickListener(new FacebookLikeClickListener(this));
        dialog1.findViewById(ViewIds.B_Later)
                .setOnClickListener(new FacebookLaterClickListener(this));
        dialog1.show();
    }


    // Switches the content view, releasing the views of the previous screen first.
    private void setLayout(int layoutId, int layoutIdZero) {
        // Asking for the shown screen does nothing; previousLayoutId keeps the old id, and a
        // setContentView failure is printed while currentScreen still changes.
        if (currentScreen != layoutIdZero) {
            previousLayoutId = currentScreen;
            removeCurrentLayout();
            currentScreen = layoutIdZero;
            try {
                setContentView(layoutId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // setContentView does not keep the locale, so it is set again after every screen
            // switch whenever appLocale is non-empty.
            if (appLocale != null && !appLocale.isEmpty()) {
                setLocale(appLocale);
            }
        }
    }


    private void removeCurrentLayout() {
        // currentScreen is the screen's root view id, so it finds the tree to recycle; 0 means
        // none yet.
        if (currentScreen != 0) {
            recycleView(findViewById(currentScreen));
        }
    }


    // Detaches background callbacks and child views recursively so they can be collected.
    private void recycleView(View view) {
        // AdapterViews are not emptied because removeAllViews is unsupported on them; their
        // children belong to adapters.
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount();
                        i++) {
                    recycleView(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }


    // Keeps a rolling in-memory log and reports exceptions to analytics.
    void logEvent(boolean enableLogging, String logLevel,
            String message) {

        if (enableLogging) {
            String log = logLevel + " - " + message;
            Log.d("SmartVOD", log);
            // Example: once over 50000 characters the log empties, then the new line is put on
            // top.
            if (debugLog.length() > 50000) {
                debugLog = "";
            }
            debugLog = log + lineBreak + debugLog;
        }

        if (analyticsTracker2 != null) {
            if (logLevel.equals("Exception")) {
                analyticsTracker2.a(
                        new com.google.android.gms.analytics.m().a(logLevel + " - "
                                                            + message)
                                .a(false)
                                .a()
                );
            }
        }
    }


    void logIndexError(String index, int position,
            String rangeStr) {
        // Example: a label, 7 and "0,4" read "... 7 which is not in [0,4]".
        logEvent(logger.logException, "Exception",
                "IndexOutOfBoundsException - " + index + position
                        + " which is not in [" + rangeStr + "]"
        );
    }

	com.google.android.gms.common.api.p apiClient;


	/**
	 * Dialog text for purchase type 3.
	 */
	String purchaseLabel;

	boolean swipeLocked;


	/*********** PAYMENT RELATED VARIABLES *****************/
	int paymentMode;

	/**
	 * Product and custom value of the purchase in progress, passed to the payment flow or the
	 * mobile dialog.
	 */
	String productId;

	String customVar;

	int purchaseType;

	/**
	 * A player swipe locks into one mode on its first scroll step and keeps it until the finger
	 * lifts.
	 */
	private static final int GESTURE_MODE_NONE = 0;

	private static final int GESTURE_MODE_SEEK = 1;

	private static final int GESTURE_MODE_BRIGHTNESS_VOL = 2;

	private int startBrightness;

	private int currentBrightness;

	private int startVolume;

	private boolean ethernetConnected;

	private boolean wifiConnected;

	private boolean mobileConnected;

	boolean subscriptionRequested;

	private int oldNetworkType;

	int newNetworkType;


	private int resumePosition;

	boolean swipeEnabled;

	boolean livePayments;

	private String messageText;

	/**
	 * postJson makes no attempt while false.
	 */
	boolean requestsEnabled = true;

	String vodSearchIndex;


	private PaymentFlow paymentFlow;

	boolean seekLocked;

	boolean connectionLost;

	/**
	 * Supplies defaultPaymentMode and allowFreeVod.
	 */
	final AppConfig appConfig = new AppConfig();

	/**
	 * A package offer; a rental of its vodId is charged with the package's product instead.
	 */
	VodPackage vodPackage;

	/**
	 * resumeNetwork runs startApp when set.
	 */
	boolean startPending;

	boolean buffering;

	boolean loadingPayments;

	private int gestureMode;


	// Returns 3 for ethernet, 2 for wifi, 1 for mobile and 0 when there is no connection.
	@SuppressLint("InlinedApi")
	final int getNetworkType() {
		// Starts at 1 so a mobile-only connection needs no branch; ethernet wins over Wi-Fi, Wi-Fi
		// over mobile.
		int networkType = 1;
		NetworkInfo ethernetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		ethernetConnected = ethernetInfo != null && ethernetInfo.isConnected();
		wifiConnected = wifiInfo != null && wifiInfo.isConnected();
		mobileConnected = mobileInfo != null && mobileInfo.isConnected();
		if(ethernetConnected) {
			networkType = 3;
		} else if(wifiConnected) {
			networkType = 2;
		} else if(!mobileConnected) {
			networkType = 0;
		}
		return networkType;
	}


	final void changeUrl() {
		// After a network change a .wvm url needs fresh rights; then the stream reopens at the
		// same position with the buffering dialog and a toast naming the new quality.
		logEvent(logger.logDrm, "DRM", "NWC_ChangeURL - " + oldNetworkType + "->" + newNetworkType);
		if(!videoUrl.endsWith(".wvm") || acquireRights(videoUrl, vodInfo.productKey, true)) {
			bufferingDialog.show();
			buffering = true;
			resumePosition = videoView.getCurrentPosition();
			videoView.setVideoPath(videoUrl);
			videoView.seekTo(resumePosition);
			videoView.start();
			playbackPaused = false;
			if(videoUrl.equals(playbackInfo.vodUrlLq) && !videoUrl.equals(playbackInfo.vodUrlHq)) {
				findViewById(ViewIds.TV_Ticker_HQ).setVisibility(View.INVISIBLE);
				messageText = getString(StringResourceIds.M_QualitychangingtoLQ);
			} else {
				findViewById(ViewIds.TV_Ticker_HQ).setVisibility(View.VISIBLE);
				messageText = getString(StringResourceIds.M_QualitychangingtoHQ);
			}
			showToast(messageText, true);
		}
	}


	final void ignoreNetworkChange() {
		// Playback simply continues on the old url.
		messageText = "NWC_Ignore - Old: " + oldNetworkType + " -> New: " + newNetworkType + " - NOT Changed";
		logEvent(logger.logActivity, "Activity", messageText);
		debugToast(messageText, true);
		videoView.start();
		playbackPaused = false;
	}


	final void waitForNetwork() {
		// Blocking dialog: retry, network settings, and either offline mode (once purchases were
		// loaded) or exit.
		connectionLost = true;
		logEvent(logger.logActivity, "Activity", "NWC_WaitForNW - connection lost");
		AlertDialog.Builder builder = dialogBuilder(StringResourceIds.T_ConnectionLost, StringResourceIds.M_ConnectionLost).setCancelable(false)
				.setPositiveButton(StringResourceIds.TryAgain, new RetryClickListener(this))
				.setNeutralButton(StringResourceIds.NetworkSetting, new WifiSettingsClickListener(this));
		if(offlineModeEnabled) {
			builder.setNegativeButton(StringResourceIds.OfflineMode, new OfflineModeClickListener(this));
		} else if(canExit) {
			builder.setNegativeButton(StringResourceIds.Exit, new ExitNetworkClickListener(this));
		}
		builder.show();
	}


	void resumeNetwork() {
		// Still no network shows the dialog again; otherwise a pending start continues, or the
		// player resumes.
		logEvent(logger.logActivity, "Activity", "NWC_WaitForNW - trying to resume");
		newNetworkType = getNetworkType();
		if(newNetworkType == 0) {
			waitForNetwork();
		} else {
			logEvent(logger.logActivity, "Activity", "NWC_WaitForNW - resumed");
			if(startPending) {
				startApp();
			} else if(currentScreen == ViewIds.VG_Vod_Play && videoView != null) {
				videoView.start();
			}
			connectionLost = false;
		}
	}


	/**
	 * Does nothing; debug messages passed here are dropped.
	 */
	void debugToast(String message, boolean longDuration) {}


	/**
	 * Redraws every list after a purchase changed what the user owns.
	 */
	void refreshAdapters() {
		if (vodAdapter != null) vodAdapter.notifyDataSetChanged();
		if (secondaryHolder != null) secondaryHolder.notifyDataSetChanged();
		if (seasonsAdapter != null) seasonsAdapter.notifyDataSetChanged();
		if (episodeAdapter != null) episodeAdapter.notifyDataSetChanged();
	}


	/**
	 * Shares a title's text through the apps that take plain text (Facebook among them).
	 */
	void startFacebook(String type, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, type);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, type));
	}


	/**
	 * One PIN field changed: a typed digit is appended to pinEntered; the fields' clearing
	 * (empty text) adds nothing.
	 */
	void handlePinDigit(String digit) {
		if (!digit.isEmpty()) pinEntered = pinEntered + digit;
	}


	void showToast(String message, boolean longDuration) {
		Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}


	void showErrorDialog(int titleId, int messageId) {
		showErrorDialog(getString(titleId), getString(messageId));
	}


	/**
	 * Every error dialog ends with the support text and account number (errorDetail).
	 */
	void showErrorDialog(String title, String message) {
		dialogBuilder(title, message + errorDetail).setNeutralButton(StringResourceIds.Confirmation, null).show();
	}


	void showDialog(int titleId, int messageId) {
		dialogBuilder(titleId, messageId).setNeutralButton(StringResourceIds.Confirmation, null).show();
	}


	void showDialog(String title, String message) {
		dialogBuilder(title, message).setNeutralButton(StringResourceIds.Confirmation, null).show();
	}


	AlertDialog.Builder dialogBuilder(int titleId, int messageId) {
		return newDialogBuilder().setTitle(titleId).setMessage(messageId);
	}


	AlertDialog.Builder dialogBuilder(String title, String message) {
		return newDialogBuilder().setTitle(title).setMessage(message);
	}


	/**
	 * All alerts share one dialog theme.
	 */
	final AlertDialog.Builder newDialogBuilder() {
		return new AlertDialog.Builder(new ContextThemeWrapper(this, StyleResourceIds.AlertDialogTheme));
	}


	void trackEvent(String category, String action, String label, Long value) {
		// value is not given to the tracker; it only appears in the local log.
		if(analyticsTracker2 != null) {
			analyticsTracker2.a(new com.google.android.gms.analytics.l().a(category).b(action).c(label).a());
			logEvent(logger.logAnalytics, "Analytics", category + " / " + action + " / " + label + " / " + value);
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Finger up on the player clears the brightness, volume and seek feedback and ends the
		// gesture.
		if(currentScreen == ViewIds.VG_Vod_Play && event.getAction() == MotionEvent.ACTION_UP
				&& brightnessVolumeView != null && brightnessVolumeIcon != null) {
			brightnessVolumeView.setText("");
			brightnessVolumeIcon.setImageDrawable(null);
			jumpDeltaView.setText("");
			// A finished horizontal swipe performs the pending seek.
			if(gestureMode == GESTURE_MODE_SEEK && seekOffset != 0) {
				seekBy(seekOffset);
				seekOffset = 0;
			}
			gestureMode = GESTURE_MODE_NONE;
		}
		// The gesture detector sees every touch first; when it consumes one, the views get
		// nothing.
		return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
	}


	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		boolean handled = true;
		// Horizontal home-screen swipes of at least 150 px with under 100 px vertical drift. For
		// left-to-right text, a swipe right from x 50 opens the menu and any swipe starting at x
		// 300 closes it; right-to-left mirrors this with its own thresholds.
		if(!swipeLocked && currentScreen == ViewIds.VG_Home && swipeEnabled && Math.abs(start.getX() - end.getX()) >= 150.0F
				&& Math.abs(start.getY() - end.getY()) < 100.0F) {
			if(!LanguageUtils.isDirectionLTR) {
				if(start.getX() >= 100.0F && start.getX() > end.getX()) {
					setLoadingVisible(true);
				} else if(start.getX() <= 200.0F) {
					setLoadingVisible(false);
				}
			} else if(start.getX() <= 200.0F && start.getX() < end.getX()) {
				setLoadingVisible(true);
			} else if(start.getX() >= 200.0F) {
				setLoadingVisible(false);
			}
		} else {
			handled = false;
		}
		return handled;
	}


	@Override
	public boolean onDown(MotionEvent event) {
		// Snapshot of brightness (0 to 100) and volume at the start of a gesture; a negative
		// window brightness (system default) counts as 100. Returning false lets the touch reach
		// the views.
		if(currentScreen == ViewIds.VG_Vod_Play && videoView != null && !adPlaying) {
			windowParams = getWindow().getAttributes();
			startBrightness = currentBrightness = (int) (windowParams.screenBrightness * 100.0F);
			if(startBrightness < 0) {
				startBrightness = 100;
			}
			startVolume = currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
		int brightness = 100;
		boolean handled = false;
		if(currentScreen == ViewIds.VG_Vod_Play && videoView != null) {
			float deltaX = current.getX() - start.getX();
			float deltaY = start.getY() - current.getY();
			// The first movement decides the mode: more horizontal means seek, otherwise
			// brightness or volume.
			if(gestureMode == GESTURE_MODE_NONE) {
				if(Math.abs(deltaX) > Math.abs(deltaY)) {
					gestureMode = GESTURE_MODE_SEEK;
				} else {
					gestureMode = GESTURE_MODE_BRIGHTNESS_VOL;
				}
			}
			if(gestureMode == GESTURE_MODE_SEEK && !adPlaying && !seekLocked) {
				// One minute per fiftieth of the screen width: on 1920 px each 38 px add 60 s, so
				// 100 px to the right give 120 s, shown as Forward 2 Mins.
				seekOffset = (int) (deltaX / (screenWidth / 50)) * 60;
				String direction = (seekOffset > 0 ? getString(StringResourceIds.Forward) : getString(StringResourceIds.Backward)) + " ";
				int seconds = Math.abs(seekOffset);
				String jumpText = seconds != 0
						? seconds < 60 ? direction + seconds + " " + getString(StringResourceIds.Secs)
						: seekOffset % 60 == 0 ? direction + seconds / 60 + " " + getString(StringResourceIds.Mins)
						: direction + seconds / 60 + " " + getString(StringResourceIds.Mins) + " " + getString(StringResourceIds.And) + " " + seconds % 60 + " "
						+ getString(StringResourceIds.Secs) : "";
				if(jumpDeltaView != null) {
					jumpDeltaView.setText(jumpText);
				}
			} else if(gestureMode == GESTURE_MODE_BRIGHTNESS_VOL) {
				// The left half of the screen controls brightness, the right half the volume.
				if(start.getX() < screenWidth / 2) {
					// Brightness moves 1 per screenHeight/200 px (5 px on 1080), so 50 px up add
					// 10; values above 100 keep the initial 100, values below 0 become 0, applied
					// as 0.01.
					int newBrightness = startBrightness + (int) (deltaY / (screenHeight / 200));
					logEvent(logger.logGesture, "Gesture",
							"fDistanceY=" + deltaY + " iStartBrightness=" + startBrightness + " iCurrentBrightness" + currentBrightness
							+ " iNewBrightness=" + newBrightness);
					if(newBrightness <= 100) {
						if(newBrightness < 0) {
							brightness = 0;
						} else {
							brightness = newBrightness;
						}
					}
					brightnessVolumeView.setText("" + currentBrightness);
					if(brightness > 50) {
						brightnessVolumeIcon.setImageResource(DrawableIds.p_i_brightness);
					} else {
						brightnessVolumeIcon.setImageResource(DrawableIds.p_i_brightness_half);
					}
					if(brightness != currentBrightness) {
						currentBrightness = brightness;
						if(currentBrightness > 0) {
							windowParams.screenBrightness = currentBrightness / 100.0F;
						} else {
							windowParams.screenBrightness = 0.01F;
						}
						getWindow().setAttributes(windowParams);
					}
				} else {
					// Volume moves one step per screenHeight/30 px (36 px on 1080) and is clamped
					// to 0..maxVolume; flags 0 shows no system volume panel.
					int newVolume = startVolume + (int) (deltaY / (screenHeight / 30));
					logEvent(logger.logGesture, "Gesture",
							"fDistanceY=" + deltaY + " iStartVolume=" + startVolume + " iCurrentVolume=" + currentVolume + " iNewVolume=" + newVolume);
					if(newVolume > maxVolume) {
						newVolume = maxVolume;
					} else if(newVolume < 0) {
						newVolume = 0;
					}
					brightnessVolumeView.setText("" + currentVolume);
					if(newVolume > 0) {
						brightnessVolumeIcon.setImageResource(DrawableIds.p_i_volume);
					} else {
						brightnessVolumeIcon.setImageResource(DrawableIds.p_i_volume_mute);
					}
					if(newVolume != currentVolume) {
						currentVolume = newVolume;
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
					}
				}
			}
			// Any scroll on the player is consumed, even during an ad.
			handled = true;
		}
		return handled;
	}


	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// Taps toggle controls unless an ad plays (the click prompt shows) or the player
		// instructions are enabled.
		if(currentScreen == ViewIds.VG_Vod_Play) {
			if(!adPlaying && videoView != null && !bitrateOptions[1].enabled) {
				return toggleControls();
			}
			if(adPlaying) {
				showAdClickDialog();
				return true;
			}
		}
		return false;
	}


	@Override
	public void onLongPress(MotionEvent event) {}


	@Override
	public void onShowPress(MotionEvent event) {}


	// Posts the parameters to the given url and parses the reply; makes up to two attempts.
	JSONObject postJson(String url, Map<String, String> params, boolean longTimeout) {
		// Only with a network; otherwise a no-connection dialog shows and null is returned.
		int attempt = 0;
		JSONObject result;
		if(getNetworkType() != 0) {
			HttpsURLConnection connection = null;
			result = null;
			// At most two attempts; success sets attempt to 2 to leave the loop, and every failure
			// (bad status, I/O, unparsable JSON) is logged before the next try, with null after
			// both.
			while(requestsEnabled && attempt < 2) {
				attempt++;
				try {
					// Parameters are URL-encoded and sent as the POST body.
					Uri.Builder builder = new Uri.Builder();
					for(String key : params.keySet()) {
						builder.appendQueryParameter(key, params.get(key));
					}
					String encodedQuery = builder.build().getEncodedQuery();
					logEvent(logger.logNetwork, "Network", url + "?" + encodedQuery);
					connection = (HttpsURLConnection) new URL(url).openConnection();
					// 5 s connect and read timeouts, or 30 s with longTimeout.
					connection.setConnectTimeout(!longTimeout ? 5000 : 30000);
					connection.setReadTimeout(!longTimeout ? 5000 : 30000);
					connection.setRequestMethod("POST");
					connection.setDoInput(true);
					connection.setDoOutput(true);
					OutputStream outputStream = connection.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
					writer.write(encodedQuery);
					writer.flush();
					writer.close();
					outputStream.close();
					InputStream inputStream = connection.getInputStream();
					int responseCode = connection.getResponseCode();
					// Only 200 and 201 replies are parsed.
					if(responseCode == 200 || responseCode == 201) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
						StringBuilder response = new StringBuilder();
						while(true) {
							String line = reader.readLine();
							if(line == null) {
								break;
							}
							response.append(line + "\n");
						}
						reader.close();
						String body = response.toString();
						logEvent(logger.logNetwork, "Network", body);
						result = new JSONObject(body);
						attempt = 2;
					} else {
						logEvent(logger.logNetwork, "Network", "FAILED - ResponseCode = " + responseCode);
					}
					inputStream.close();
				} catch(MalformedURLException e) {
					logEvent(logger.logException, "Exception", "GetJSONObject " + attempt + " - MalformedURLException\ne = " + e);
				} catch(ProtocolException e) {
					logEvent(logger.logException, "Exception", "GetJSONObject " + attempt + " - ProtocolException\ne = " + e);
				} catch(JSONException e) {
					logEvent(logger.logException, "Exception", "GetJSONObject " + attempt + " - JSONException\ne = " + e);
				} catch(IOException e) {
					logEvent(logger.logException, "Exception", "GetJSONObject " + attempt + " - IOException\ne = " + e);
				} catch(Exception e) {
					logEvent(logger.logException, "Exception", "GetJSONObject " + attempt + " - Exception\ne = " + e);
				} finally {
					if(connection != null) {
						connection.disconnect();
					}
				}
			}
		} else {
			showDialog(StringResourceIds.T_NoConnection, StringResourceIds.M_NoConnection);
			result = null;
		}
		return result;
	}




	void playTrailer(String url) {
		// Plays in the TV barker view only while no details dialog covers it.
		if(fallbackPlayerReady && !vodDialog.isShowing() && !seriesDialog.isShowing()) {
			fallbackVideoView.setVideoPath(url);
			fallbackVideoView.start();
		}
	}


	void startPurchase(String productId, String customVar, int purchaseType) {
		// Stores the product for initiatePayment; a subscription title (type 2) rented without a
		// deep-link subscription opens the subscribe screen, unless appConfig allows free vods,
		// and errors when subscribing is impossible.
		progressDialog.dismiss();
		this.productId = productId;
		this.customVar = customVar;
		subscribeState = purchaseType;
		paymentMode = prefs.getInt("iPaymentMode", appConfig.defaultPaymentMode);
		if(!hasSubscription && purchaseType == 1 && vodInfo.freeTypeId == 2 && !appConfig.allowFreeVod) {
			if(canSubscribe) {
				if(vodDialog.isShowing()) {
					vodDialog.dismiss();
				}
				isSubscribeFlow = true;
				openSubscribe();
			} else {
				showErrorDialog(StringResourceIds.T_VodFailed, StringResourceIds.M_InvalidUrl);
				logEvent(logger.logSp, "SP", "SP_Initiate - vodInfo.iFreeTypeId==2 && bShowSubscribeButton=false - " + videoUrl);
			}
		} else {
			// A title matching vodPackage is charged with the package's product and custom value.
			if(!hasSubscription && purchaseType == 1 && vodPackage != null && controller.vodId == vodPackage.vodId) {
				this.productId = vodPackage.productId;
				this.customVar = vodPackage.customVar;
			}
			// -1 means no remembered payment method, so the chooser asks first.
			if(paymentMode != -1) {
				initiatePayment();
			} else {
				showPaymentDialog(false, true);
			}
		}
	}


	void showPaymentDialog(boolean isChange, boolean proceed) {
		// The remember button is offered only when not changing the method.
		paymentMode = prefs.getInt("iPaymentMode", appConfig.defaultPaymentMode);
		savedChoice = paymentMode;
		AlertDialog.Builder builder = newDialogBuilder().setTitle(StringResourceIds.T_PaymentMethod)
				.setSingleChoiceItems(paymentMethods, paymentMode, new SelectedOptionClickListener(this))
				.setPositiveButton(StringResourceIds.Confirmation, new ConfirmClickListener(this, isChange, proceed))
				.setNegativeButton(StringResourceIds.Cancel, null)
				.setCancelable(true);
		if(!isChange) {
			builder.setNeutralButton("OK (remember option)", new PaymentMethodClickListener(this, proceed));
		}
		builder.show();
	}


	void applyPaymentMode(boolean remember, boolean proceed) {
		// savedChoice comes from the chooser; remember stores it as iPaymentMode, and proceed
		// starts the payment.
		logEvent(logger.logSp, "SP", "Payment Mode set as " + paymentMethods[savedChoice]);
		paymentMode = savedChoice;
		if(remember) {
			prefs.edit().putInt("iPaymentMode", paymentMode).apply();
		}
		if(proceed) {
			initiatePayment();
		}
	}


	private void initiatePayment() {
		// Mode 0 runs the card flow with PurchaseCallback; other modes use the mobile money
		// dialog.
		if(paymentMode == 0) {
			logEvent(logger.logSp, "SP", "SP_Initiate - strProductId = " + productId + ", strCustomVar = " + customVar);
			paymentFlow = new PaymentFlow();
			paymentFlow.start(this, new PurchaseCallback(this), productId, customVar, !livePayments);
		} else {
			logEvent(logger.logSp, "SP", "MMIT_Initiate - iPaymentMode = " + paymentMode);
			showMmitDialog(productId, customVar);
		}
	}


	private void showMmitDialog(String productKey, String customKey) {
		// Any account dialog closes, then the mobile money form opens.
		if(accountDialog != null && accountDialog.isShowing()) {
			hideCatalog();
		}
		accountDialog = new Dialog(this, StyleResourceIds.Dialog_Account);
		accountDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		accountDialog.setContentView(LayoutIds.mmit);
		((ImageView) accountDialog.findViewById(ViewIds.IV_MMIT_Title)).setImageResource(paymentMode == 1 ? DrawableIds.firstmonie : DrawableIds.firstmonie);
		String details;
		// Details text by purchase type; type 1 describes a subscription when it came from the
		// subscribe flow, else a title or episode rental.
		switch(subscribeState) {
			case 0:
				details = getString(StringResourceIds.MMIT_PurchaseSubscription) + " " + subscribeLabel;
				break;
			case 1:
				if(isSubscribeFlow) {
					details = getString(StringResourceIds.MMIT_PurchaseSubscription) + " " + subscribeLabel;
					break;
				}
				if(!isEpisode) {
					details = getString(StringResourceIds.MMIT_RentVod) + " " + vodInfo.price;
					break;
				}
				details = getString(StringResourceIds.MMIT_RentEpisode) + " " + vodInfo.price;
				break;
			case 3:
				details = purchaseLabel;
				break;
			case 4:
				if(vodPackage != null) {
					details = getString(StringResourceIds.MMIT_PurchaseVod) + " " + vodPackage.title;
					break;
				}
				// without a package there are no details to show
			default:
				details = "";
				break;
			case 5:
				if(!isEpisode) {
					details = getString(StringResourceIds.MMIT_PurchaseVod) + " " + vodInfo.estPrice;
					break;
				}
				details = getString(StringResourceIds.MMIT_PurchaseEpisode) + " " + vodInfo.estPrice;
				break;
			case 6:
				details = getString(StringResourceIds.MMIT_PurchaseSeries) + " " + seriesInfo.title;
				break;
			case 7:
				details = getString(StringResourceIds.MMIT_PurchaseSeason) + " " + seasonInfo.title;
				break;
		}
		if(!details.isEmpty()) {
			((TextView) accountDialog.findViewById(ViewIds.TV_MMIT_Details)).setText(details);
		}
		// The last used phone number is prefilled.
		String phoneNumber = prefs.getString("strMMIT_PhoneNumber", "");
		if(!phoneNumber.isEmpty()) {
			((EditText) accountDialog.findViewById(ViewIds.ET_MMIT_PhoneNumber)).setText(phoneNumber);
		}
		// Payment mode 2 also asks for a pin code.
		if(paymentMode == 2) {
			currentView = accountDialog.findViewById(ViewIds.TV_MMIT_PinCode);
			currentView.setVisibility(View.VISIBLE);
			currentView = accountDialog.findViewById(ViewIds.ET_MMIT_PinCode);
			currentView.setVisibility(View.VISIBLE);
		}
		currentView = accountDialog.findViewById(ViewIds.B_MMIT_Submit);
		currentView.setOnClickListener(new MmitPayClickListener(this, productKey, customKey));
		currentView = accountDialog.findViewById(ViewIds.B_MMIT_Cancel);
		currentView.setOnClickListener(new DismissDialogClickListener(this));
		currentView = accountDialog.findViewById(ViewIds.B_MMIT_Change);
		currentView.setOnClickListener(new PaymentModeResetListener(this));
		accountDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		accountDialog.show();
	}

	boolean bIsCasting;

	Dialog activeDialog;

	private ImageView popupImage;

	private TextView popupTitle;

	private TextView popupText;

	boolean castActive;

	private CastConnectionCallbacks castConnectionCallbacks;

	private CastConnectionFailedListener castConnectionFailedListener;

	/**
	 * Names downloaded and offline files: id_video.wvm, id_vodinfo, id_subtitles.
	 */
	int mediaId;

	private String subtitlesJson;

	CategoryItem adapter;

	String[] languageNames;

	private boolean adOver;

	int previousScreen;

	/**
	 * One flag per real subtitle (the last, none, entry excluded), set in showSubtitleChooser.
	 */
	boolean[] subtitleChecked;

	int pendingIndex;

	/**
	 * Selected subtitle; the last index means none.
	 */
	int subtitleIndex;

	private int iMaxVolume;

	Category featuredItem;

	private boolean cacheFlag;


	/**
	 * 0 Wi-Fi only, 1 Wi-Fi or mobile, applied to every DownloadManager request.
	 */
	int downloadNetworkType;

	/**
	 * Quartile links: 0 first quartile, 1 midpoint, 2 third quartile, 3 complete.
	 */
	final String[] adTrackingUrls = new String[4];

	final LinkedList<VodListItem> channelList = new LinkedList<VodListItem>();

	boolean midStreamAdsActive;

	int lastDownloadVodId;

	boolean adPostroll;

	ArrayList<Integer> adStartTimes = new ArrayList<Integer>();

	ArrayList<Integer> segmentIds = new ArrayList<Integer>();

	ArrayList<String> errorUrls = new ArrayList<String>();

	/**
	 * startSpeedTest does nothing while this is empty.
	 */
	String speedTestUrl;

	String speedCheckUrl;

	/**
	 * Blocks another quality prompt while one is open.
	 */
	private boolean isPromptShown;

	/**
	 * Cleared by the low-quality prompt; the high-quality prompt only appears while it is false.
	 */
	boolean adShown;

	// False only while a rating reloads the title: its answer then refreshes the rating views.
	boolean isDownloading = true;


	private void cancelCastSession() 
	{
		// Builds the live-channel category (-4) and four channel entries with ids 1 to 4; one
		// VodListItem is refilled for each entry and copied into channelList.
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
		// Source 0: the stored folder plus /N.mp4 for channel N (1 to 6); other ids return the
		// bare folder.
		if (playbackSource == 0)
		{
			string = prefs.getString("strVideosPath", "/mnt/usbhost0/");
			switch (controller.vodId)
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
			// Two listed customer ids use a different base; the channel id then picks a fixed
			// stream link for source 1 or for other sources, and ids outside 1 to 6 return the
			// bare base.
			if (account.customerId != 102215 && account.customerId != 784518)
				string = "http://cdn-mobile.media-host.example/video/";
			else
				string = "http://cdn.partner-host.example/media/video/";

			if (playbackSource == 1)
			{
				switch (controller.vodId)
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
				switch (controller.vodId)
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

		// Channel switch in the running player: the new url replaces both quality urls, so no
		// quality switch can follow.
		int nCurrPos = videoView.getCurrentPosition();
		// get the new video url
		playbackInfo.vodUrlHq = buildCastSessionKey();
		playbackInfo.vodUrlLq = playbackInfo.vodUrlHq;
		videoUrl = playbackInfo.vodUrlHq;
		videoView.setVideoPath(videoUrl);

		// Example: at 600000 ms the new channel starts at 603000; once the target passes 1200000
		// ms a random point between 2 and 10 minutes is used.
		int nTargetPos = nCurrPos + 3000;
		
		// past 20 minutes, seek to a random position instead
		if (nTargetPos > 1200000) // 20 minutes
			nTargetPos = (new Random().nextInt(480) + 120) * 1000; // a random value between 2 and 10 minutes
		
		if (nTargetPos > 0)
			videoView.seekTo(nTargetPos);
		
		videoView.start();

		ImageView view = (ImageView) findViewById(ViewIds.IV_Player);
		loadImage(featuredItems.get(controller.vodId - 1).posterUrl, view, false);
		
		// Controls show so the new channel's poster is seen.
		if (!playerLayout.isShown())
			toggleControls();
	}


	void startSpeedTest(boolean showResult) 
	{
		// showResult is passed to SpeedTestTask.
		if (speedTestUrl != null && !speedTestUrl.isEmpty())
		{
	    	logEvent(logger.logOffline, "SpeedTest", "Calling");
	    	this.executeTaskWithBooleans(new SpeedTestTask(this), new Boolean[]{showResult});
	    }
	}

	
	final void onBandwidthChanged() {
		// Only a change of state acts: with a threshold of 1000, a measure of 800 flips to low and
		// may ask to switch down, and a later 1200 flips back and may ask to switch up.
		boolean isLow = currentBandwidth < bandwidthThreshold;

		if (isLowBandwidth != isLow)
		{
			isLowBandwidth = isLow;

			// The prompt appears only on the play screen, with useLowQuality set, connectionState 0
			// and no other prompt open. isPromptShown is set before showing, so later flips cannot
			// stack dialogs.
			if (currentScreen == ViewIds.VG_Vod_Play && useLowQuality && connectionState == 0 && !isPromptShown)
			{
				if (isLowBandwidth)
				{
					adShown = false;
					isPromptShown = true;
					videoView.pause();
					dialogBuilder(StringResourceIds.T_ConnectionChanged, StringResourceIds.M_ConnectionChangedToLQ)
					.setCancelable(true)
					.setPositiveButton(StringResourceIds.Yes, new ApplyAlternateQualityListener(this))
					.setNegativeButton(StringResourceIds.No, new CloseOnClickListener(this))
					.setOnCancelListener(new DismissOnCancelListener(this))
					.show();
				}
				else if (!adShown)
				{
					isPromptShown = true;
					videoView.pause();
					dialogBuilder(StringResourceIds.T_ConnectionChanged, StringResourceIds.M_ConnectionChangedToHQ)
					.setIcon(android.R.drawable.stat_sys_warning)
					.setCancelable(true)
					.setPositiveButton(StringResourceIds.Yes, new ApplyPrimaryQualityListener(this))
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
		return url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://")
				|| url.length() > 7 && url.substring(0, 8).equalsIgnoreCase("https://")
				|| url.length() > 10 && url.substring(0, 11).equalsIgnoreCase("widevine://")
				|| url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("rtsp://") || offlineMode;
	}


	void showDemoPasswordDialog()
	{
		// Not cancelable: the user submits a password or leaves through FinishOnClickListener.
		passwordInput = new EditText(this);
		passwordInput.setTextColor(resources.getColor(ResourceIds2.white));
		dialogBuilder(StringResourceIds.T_CheckDemoPassword, StringResourceIds.M_CheckDemoPassword)
		.setView(passwordInput)
		.setCancelable(false)
		.setPositiveButton(StringResourceIds.P_CheckDemoPassword, new SubmitTextListener(this))
		.setNegativeButton(StringResourceIds.N_CheckDemoPassword, new FinishOnClickListener(this))
		.show();
	}


	@Override
	public void onRegistrationCompleted()
	{
		// Callbacks after onPause are ignored; without a customer id yet, pendingInit makes
		// reportInitTime run the setup later.
		if (activityActive) {
			logEvent(logger.logXml, "Melrerel", "onRegistrationCompleted Done");

			if (account.customerId != 0)
				executeTask(new MelrerelSetupTask(this));
			else
				pendingInit = true;
		}
	}


	@Override
	public void onMessagesUpdateCompleted() {}


	final String getCustomerId() {
		// Zero or negative ids give null; otherwise the id is XORed with the integer in the
		// AccountNumberXOR resource, and applying the same XOR again gives the id back.
		return account.customerId <= 0 ? null : "" + (account.customerId ^ Integer.parseInt(getString(StringResourceIds.AccountNumberXOR)));
	}


	void parseVastAdTag(String strVastUrl) throws IOException, XmlPullParserException
	{
		// A pull-parser state machine: a start tag sets one capture flag, the next text event is
		// saved when it looks like a link, and the end tag clears the flag.
		int nTrackingIndex = -1;
		int nMaxBitRate2 = 0;
		int nCurrBitRate2 = 0;

		adTrackingUrls[0] = null; // firstQuartile
		adTrackingUrls[1] = null; // midpoint
		adTrackingUrls[2] = null; // thirdQuartile
		adTrackingUrls[3] = null; // complete
		adClickUrl = null;

		if (!impressionUrls.isEmpty())
			impressionUrls.clear();

		if (!errorUrls.isEmpty())
			errorUrls.clear();

		logEvent(logger.logGesture, "XML", "Start - URL = " + strVastUrl);

		// Namespace-aware, so tag names match without prefixes.
		XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
		xmlFactoryObject.setNamespaceAware(true);
		boolean getVastTagUrl = false;
		boolean getMediaFileUrl = false;
		boolean getAdTagTrackingUrl = false;
		boolean getAdTagClickThroughUrl = false;
		boolean getAdTagImpressionUrl = false;
		boolean getAdTagErrorUrl = false;

		XmlPullParser myparser = xmlFactoryObject.newPullParser();
		InputStream stream = openUrlStream(strVastUrl);
		if (stream != null)
		{
			try {
			myparser.setInput(stream, null);

			String currName = "";
			int event = myparser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT)
			{
				String text;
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
							adTrackingUrls[nTrackingIndex] = buildTrackingUrl(text);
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
						// stored so far. For bitrates 500, 1200 and 800, adVideoPath ends up as
						// the 1200 file.
						if (event == XmlPullParser.TEXT && text != null && text.contains(".mp4"))
						{
							logEvent(logger.logGesture, "XML", nCurrBitRate2 + " - " + text);
							adVideoPath = text;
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
						// A wrapper ad: its inner tag url is parsed recursively, which clears the
						// lists again; the return still runs the finally below, closing this
						// stream.
						if (event == XmlPullParser.TEXT && text != null && text.contains("http"))
						{
							logEvent(logger.logGesture, "XML", "Redirecting to VASTAdTagURI URL = " + text);	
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
							// A MediaFile without a bitrate is never captured; a non-numeric one
							// throws out of the method.
							String strCurrBitrate = myparser.getAttributeValue(null, "bitrate");
							if (strCurrBitrate != null && !strCurrBitrate.isEmpty())
							{
								nCurrBitRate2 = Integer.parseInt(strCurrBitrate);
								if (nCurrBitRate2 > nMaxBitRate2)
									getMediaFileUrl = true;
							}
						}
						else if (currName.equalsIgnoreCase("Tracking"))
						{
							// Only the four quartile events are kept; others get -1 and are
							// skipped.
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
			} finally {
				stream.close();
			}
		}

		logEvent(logger.logGesture, "XML", "End - strMaxBitRateURL = " + adVideoPath);
	}


	private String buildTrackingUrl(String urlStr)
	{
		String newUrl = null;
		if (urlStr != null && !urlStr.isEmpty())
		{
			newUrl = urlStr.replace("%vodid%", "" + vodInfo.id).replace("%customerid%", getCustomerId());

			if (accountLookupResult != null && !accountLookupResult.isEmpty())
				newUrl += "&ttid=" + accountLookupResult + "&dvid=" + accountLookupResult;
		}
		return newUrl;
	}


	String cleanPlayLink(String url)
	{
		String newUrl = url;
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

		pendingSubtitleIndex = subtitleIndex;

		newDialogBuilder()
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
				// The scan stops at the preferred entry equal to the default language, so only
				// languages listed before it are tried.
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


	InputStream openUrlStream(String urlStr) {
		// GET with 5 s timeouts; the caller closes the returned stream (parseVastAdTag does so in
		// its finally), and I/O errors give null.
		InputStream response = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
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


	private String getLanguageName(int languageId)
	{
		// languageId is 1-based, so id 1 reads languageNames[0].
		return languageNames[languageId - 1];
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
		return freeSpace / 1024 / 1024;
	}


	final void showDownloadNetworkDialog()
	{
		downloadNetworkType = 0;
		String[] networkTypes = {getString(StringResourceIds.DownloadOverWifi),
				getString(StringResourceIds.DownloadOverBoth)};

		newDialogBuilder().setTitle(StringResourceIds.T_DownloadNetworkType)
		.setSingleChoiceItems(networkTypes, 0, new ChoiceIndexListener2(this))
		.setPositiveButton(StringResourceIds.Confirmation, new ListEmptyCheckListener(this))
		.setNegativeButton(StringResourceIds.Cancel, null)
		.setCancelable(true)
		.show();
		progressDialog.dismiss();
	}


	final void showSubtitleChooser()
	{
		subtitleChecked = new boolean[playbackInfo.subtitles.size() - 1];
		String[] subtitleArray = new String[playbackInfo.subtitles.size() - 1];
		for (int i = 0; i < playbackInfo.subtitles.size() - 1; i++)
		{
			subtitleChecked[i] = false;
			subtitleArray[i] = playbackInfo.subtitles.get(i).text;
		}

		newDialogBuilder().setTitle(StringResourceIds.T_ChangeSubTitlesLanguage)
		.setMultiChoiceItems(subtitleArray, subtitleChecked, new ChoiceToggleListener(this)) 
		.setPositiveButton(StringResourceIds.Confirmation, new DialogConfirmListener(this)) 
		.setNegativeButton(StringResourceIds.Cancel, null)
		.create().show();
	}


	final void saveSubtitles() {
		// Queues each checked subtitle as id_subtitles_lang.srt, points its url at the local file,
		// and writes the checked entries as {"Subtitles":[...]} to mediaId_subtitles; checking xx
		// and yy gives two downloads and a two-entry array.
		ArrayList<SubtitleEntry> subtitleArray = new ArrayList<SubtitleEntry>();
		subtitlesJson = "{\"Subtitles\":[";
		String file; 
		subtitleArray.addAll(playbackInfo.subtitles);
		subtitleArray.remove(subtitleArray.size() - 1);
		boolean first = true;
		for (int i = 0; i < subtitleArray.size(); i++)
		{						
			SubtitleEntry subtitle = subtitleArray.get(i);
			if (subtitleChecked[i])
			{
				file = vodInfo.id + "_subtitles_" + subtitle.langCode + ".srt";
				enqueueDownload(subtitle.url, file);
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
		writeJsonStringToFile(file, subtitlesJson);
	}

	
	private void enqueueDownload(String url, String file)
	{
		Uri parsedUrl = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(parsedUrl);
		request.setDestinationUri(Uri.fromFile(new File(downloadDir + file)));
		if (downloadNetworkType == 0)
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		else if (downloadNetworkType == 1)
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(false);
		request.setTitle(appName);
		request.setDescription(getString(StringResourceIds.M_DownloadingSubtitles) + " " + vodInfo.title);
		long lDownloadId = downloadManager.enqueue(request);
		if (lDownloadId > 0)
			logEvent(logger.logUrl, "Download", "DownloadSubtitles - Download started - vodInfo.iId = " + vodInfo.id + ", lDownloadId = " + lDownloadId);
		else
		{
			logEvent(logger.logUrl, "Download", "DownloadSubtitles - downloadManager.enqueue failed");
			showErrorDialog(StringResourceIds.T_Download_Failed, StringResourceIds.M_GeneralError);
		}
	}

	Dialog castDialog;

	private ImageView castPosterView;

	private TextView castNameView;

	private TextView castTitleView;

	String castDeviceName;

	private int otherCount;

	private int aspxCount;

	int seriesId;

	int seasonId;

	String vodInfoJson;

	String posterUrl;

	String seriesInfoJson;

	String seasonInfoJson;

	String episodesWatchedJson;

	PurchaseItem purchaseItem;

	int playState;

	private boolean optionActive;


	private String pendingText;

	boolean playRequested;

	final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

	ArrayList<PendingRequest> pendingRequests = new ArrayList<PendingRequest>();


	final void downloadVod()
	{
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		request.setDestinationUri(Uri.fromFile(new File(downloadDir + downloadFileName)));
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
		request.setDescription(getString(StringResourceIds.M_Downloading) + " " + vodInfo.title);
		long downloadId = downloadManager.enqueue(request);
		if (downloadId > 0L)
		{
			logEvent(logger.logDownload, "Download", "DownloadVod - Download started - vodInfo.iId = " + vodInfo.id + ", lDownloadId = " + downloadId);
			// Progress starts at 0 %, the download id maps back to title, series, season and
			// episode, and the title maps to its download id.
			prefs.edit().putInt(vodInfo.id + percentageSuffix, 0).apply();
			prefs.edit().putInt(tempDownloadIdPrefix + downloadId, vodInfo.id).apply();
			prefs.edit().putInt(tempDownloadSeriesIdPrefix + downloadId, vodInfo.seriesId).apply();
			prefs.edit().putInt(tempDownloadSeasonIdPrefix + downloadId, vodInfo.seasonId).apply();
			prefs.edit().putInt(tempDownloadEpisodeNumPrefix + downloadId, vodInfo.episodeNumber).apply();
			prefs.edit().putLong(vodInfo.id + "_DownloadId", downloadId).apply();
			// The visible dialog redraws its download button.
			if (vodDialog.isShowing())
			{
				showVodDetails(false);
			}
			else if (seriesDialog.isShowing())
			{
				setFullscreenState(false);
			}
			showToast(getString(StringResourceIds.M_DownloadStarted), true);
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
		// Payment mode 0 plays at once. Otherwise the user is asked to open the content when neither
		// dialog is showing or the shown vod is not the purchased one, and asked to play it when
		// it is already shown.
		if (paymentMode == 0)
		{
			logEvent(logger.logTbd, "TBD", "PlayVodAfterSP - " + vodInfo.title + " is currently showing - starting play");
			progressDialog.show();
			// justPurchased makes a "null" url retry instead of starting a new purchase.
			justPurchased = true;
			requestVodUrl();
		}
		else if (!vodDialog.isShowing() && !seriesDialog.isShowing() || vodInfo.id != playbackState.vodId)
		{
			logEvent(logger.logTbd, "TBD", "PlayVodAfterSP -  " + vodInfo.title + " is NOT currently showing - asking to open it");
			dialogBuilder(title, message + lineBreak + getString(StringResourceIds.MMIT_OpenPurchasedContent)).setCancelable(true)
					.setPositiveButton(StringResourceIds.Yes, new OpenVideoListener(this)).setNegativeButton(StringResourceIds.No, null).show();
		}
		else
		{
			logEvent(logger.logTbd, "TBD", "PlayVodAfterSP -  " + vodInfo.title + " is currently showing - asking to play it");
			dialogBuilder(title, message + lineBreak + getString(StringResourceIds.MMIT_PlayPurchasedContent)).setCancelable(true)
					.setPositiveButton(StringResourceIds.Yes, new StartPlaybackListener(this)).setNegativeButton(StringResourceIds.No, null).show();
		}
	}


	final void updateOfflineState()
	{
		// Online the title's info and poster are saved for offline use and the lists redraw;
		// offline the offline list reloads; downloads update either way.
		if (!offlineMode)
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
			executeTask(new OfflineVodsTask(this));
		}
		executeTask(new UpdateDownloadsTask(this));
	}


	final JSONObject readJsonFromFile(String fileName)
	{
		// Reads the private file in 40 KB chunks; a missing or invalid file gives null.
		JSONObject jsonObject = null;
		try
		{
			FileInputStream stream = openFileInput(fileName);
			byte[] buffer = new byte[40960];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int count;
			while ((count = stream.read(buffer)) != -1)
				bytes.write(buffer, 0, count);
			stream.close();
			jsonObject = new JSONObject(new String(bytes.toByteArray()));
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
			// MODE_PRIVATE replaces an existing file of the same name, not appends to it.
			FileOutputStream stream = openFileOutput(fileName, MODE_PRIVATE);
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


	int getDownloadPercentage(int vodId)
	{
		// Stored states: -1 none, -2 failed, 0 to 99 in progress, 100 done; a failure is cleaned
		// up, reported and returned as -1, and in-progress values are refreshed from
		// DownloadHelper by download id.
		int percentage = prefs.getInt(vodId + percentageSuffix, -1);
		if (percentage == -2)		// download failed
		{
			deleteDownload(vodId);
			showErrorDialog(StringResourceIds.T_Download_Failed, StringResourceIds.M_GeneralError);
			percentage = -1;
		}
		if (percentage > -1 && percentage < 100)
		{
			long downloadId = prefs.getLong(vodId + "_DownloadId", 0L);
			if (downloadId > 0L)
			{
				percentage = DownloadHelper.getDownloadProgress(this, downloadId);
			}
		}
		return percentage;
	}


	LinkedList<VodListItem> requestVods(int requestId, String logName)
	{
		// Shorthand for a request with no extra values.
		return requestVods(requestId, logName, null, null);
	}


	LinkedList<VodListItem> requestVods(int requestId, String logName, String firstValue)
	{
		// Shorthand for a request with one extra value.
		return requestVods(requestId, logName, firstValue, null);
	}


	LinkedList<VodListItem> requestVods(int requestId, String logName, String firstValue, String secondValue)
	{
		// geoBlocked and the poster counters reset per call; one VodListItem is filled per row and
		// copied into the list.
		LinkedList<VodListItem> list = new LinkedList<>();
		JSONObject jsonObject = null;
		VodListItem item = new VodListItem(this);
		geoBlocked = false;
		aspxCount = 0;
		otherCount = 0;
		try
		{
			// The request array holds the action at index 0 and the parameter names after it
			Map<String, String> params = new HashMap<>(requestParams);
			if (firstValue != null)
			{
				// postJson encodes every value, the search text too.
				params.put(resources.getStringArray(requestId)[1], firstValue);
			}
			if (secondValue != null)
			{
				params.put(resources.getStringArray(requestId)[2], secondValue);
			}
			jsonObject = postJson(baseUrl + resources.getStringArray(requestId)[0], params, false);
			// No reply, or no results key, gives an empty list without setting geoBlocked.
			if (jsonObject == null || jsonObject.isNull("results"))
			{
				return list;
			}
			// A purchases reply enables offline mode for later and is stored as the MyPurchases
			// file.
			if (requestId == ResourceIds.MyPurchases_Request)
			{
				if (!offlineMode && !offlineModeEnabled)
				{
					offlineModeEnabled = true;
					prefs.edit().putBoolean("bOfflineModeEnabled", offlineModeEnabled).apply();
				}
				writeJsonStringToFile("MyPurchases", jsonObject.toString());
			}
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			int length = jsonArray.length();
			if (length > 0)
			{
				String[] keys = resources.getStringArray(ResourceIds.Vods_Response);
				// A row with a missing or mistyped key is logged and skipped; the rest continue.
				for (int i = 0; i < length; i++)
				{
					try
					{
						jsonObject = jsonArray.getJSONObject(i);
						item.id = jsonObject.getInt(keys[0]);
						item.title = jsonObject.getString(keys[1]);
						item.freeTypeId = jsonObject.getInt(keys[2]);
						item.isSeries = jsonObject.getBoolean(keys[3]);
						item.isMovie = jsonObject.getBoolean(keys[4]);
						item.isFree = jsonObject.getBoolean(keys[5]);
						item.posterUrl = jsonObject.getString(keys[6]);
						item.seriesCount = jsonObject.getInt(keys[7]);
						item.shortDesc = jsonObject.getString(keys[8]);
						item.seasonCount = jsonObject.getInt(keys[9]);
						item.episodeCount = jsonObject.getInt(keys[10]);
						item.promotion = jsonObject.getInt(keys[11]);
						item.desc = jsonObject.getString(keys[12]);
						item.previousId = jsonObject.getInt(keys[13]);
						int linkType;
						if (item.posterUrl.contains("aspx"))
						{
							linkType = 0;
							aspxCount++;
						}
						else
						{
							linkType = 1;
							otherCount++;
						}
						// Example: with vodFilterMode 1 a title whose poster link contains aspx is
						// counted but left out.
						if (vodFilterMode == 0 || vodFilterMode == 1 && linkType != 0 || vodFilterMode == 2 && linkType == 0)
						{
							list.add(new VodListItem(this, item));
						}
						logEvent(logger.logJsonDetails, "JSON Details", logName + " - " + i + " - " + item.describe(false));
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
				// An empty results array is treated as geo-blocked.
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
		// Writes mediaId_vodinfo and queues the poster as mediaId_vodposter.jpg.
		writeJsonStringToFile(mediaId + "_vodinfo", vodInfoJson);
		executeTaskWithStrings(new ImageDownloadTask(this), new String[] { mediaId + "_vodposter.jpg", posterUrl });
	}


	final void saveSeriesInfoOffline()
	{
		// Series info plus one poster per season.
		writeJsonStringToFile(seriesInfo.seriesId + "_seriesinfo", seriesInfoJson);
		executeTaskWithStrings(new ImageDownloadTask(this), new String[] { seriesId + "_vodposter.jpg", seriesInfo.posterUrl });
		for (int i = 0; i < seriesInfo.seasons.size(); i++)
		{
			executeTaskWithStrings(new ImageDownloadTask(this), new String[] { seriesInfo.seasons.get(i).id + "_seasonposter.jpg", seriesInfo.seasons.get(i).posterUrl });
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
		// Each finished load counts down; at zero the spinner text resets and the spinner closes.
		pendingLoads--;
		if (pendingLoads <= 0)
		{
			progressDialog.setMessage(getString(StringResourceIds.PD_Loading));
			progressDialog.dismiss();
		}
	}


	// Maps a type code in one direction or the other, depending on reverse; -1 when unknown
	int convertTypeId(int typeId, boolean reverse)
	{
		// Example: 55 maps to 5 and back; 3 maps to 1 forward, while 1 maps to 3 in reverse.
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
		showAlert(getString(StringResourceIds.T_DRMNotSupported), getString(StringResourceIds.M_DRMNotSupported, appName) + errorDetail, false);
	}


	final void castConnect()
	{
		// Creates ChromeCastCallback and the cast API client for castDevice, passing adapterHelper
		// and analyticsTracker to the client builder.
		castClient = new ChromeCastCallback(this);
		com.google.android.gms.cast.j optionsBuilder = com.google.android.gms.cast.i.a(castDevice, castClient);
		apiClient = new com.google.android.gms.common.api.q(this).a(com.google.android.gms.cast.a.a, optionsBuilder.a()).a(adapterHelper).a(analyticsTracker).b();
		apiClient.b();
		logEvent(logger.logChromecast, "ChromeCast", "ChromeCast_Connect Done");
	}


	final void castSetup()
	{
		// Marks the channel open and attaches CastStatusListener and CastSessionListener; a
		// channel setup failure is logged, and StatusRequestCallback receives the status request's
		// result.
		channelOpen = true;
		castClient2 = new com.google.android.gms.cast.aa();
		castClient2.a(new CastStatusListener(this));
		castClient2.a(new CastSessionListener(this));
		try
		{
			com.google.android.gms.cast.a.b.a(apiClient, castClient2.c(), castClient2);
		}
		catch (IOException e)
		{
			logEvent(logger.logException, "Exception", "setMessageReceivedCallbacks - failed creating media channel - \ne = " + e);
		}
		castClient2.d(apiClient).a(new StatusRequestCallback(this));
		logEvent(logger.logChromecast, "ChromeCast", "ChromeCast_Setup Done");
	}


	private void castLoadMedia()
	{
		// Metadata sent with the media: isDrm is true for .wvm urls, the rest comes from vodInfo,
		// and the content type is video/mp4.
		com.google.android.gms.cast.s metadata = new com.google.android.gms.cast.s(1);
		metadata.a("isDrm", "" + videoUrl.endsWith(".wvm"));
		metadata.a("title", vodInfo.title);
		metadata.a("description", vodInfo.desc);
		metadata.a("poster", vodInfo.posterUrl);
		metadata.a("rating", "" + vodInfo.rating);
		metadata.a("rates", "" + vodInfo.ratingCount);
		metadata.a("year", "" + vodInfo.releaseYear);
		metadata.a("length", "" + vodInfo.runTime);
		metadata.a("directors", vodInfo.directors);
		metadata.a("producers", vodInfo.producers);
		metadata.a("actors", vodInfo.actors);
		metadata.a("language", "" + vodInfo.languageId);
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
		// The channel is torn down only while open; an I/O error during removal is logged and
		// teardown continues, then every cast field is cleared and the cast dialog hides.
		logEvent(logger.logChromecast, "ChromeCast", "teardown");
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
			castDialog.hide();
		}
	}


	private void initCastDialog()
	{
		// A bottom bar that lets touches pass to the activity behind (not touch-modal, not
		// focusable), without dimming.
		castDialog = new Dialog(this, StyleResourceIds.Dialog_Account);
		castDialog.setContentView(LayoutIds.cast);
		castDialog.setCanceledOnTouchOutside(false);
		Window window = castDialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.getAttributes().gravity = Gravity.BOTTOM;
		castPosterView = (ImageView) castDialog.findViewById(ViewIds.IV_CastVod);
		castNameView = (TextView) castDialog.findViewById(ViewIds.TV_CastName);
		castTitleView = (TextView) castDialog.findViewById(ViewIds.TV_CastVodTitle);
		castDialog.findViewById(ViewIds.B_CastPlay).setOnClickListener(new SecondButtonClickListener(this));
		castDialog.findViewById(ViewIds.B_CastPause).setOnClickListener(new FirstButtonClickListener(this));
		castDialog.findViewById(ViewIds.B_CastStop).setOnClickListener(new DismissDialogClickListener2(this));
		castDialog.findViewById(ViewIds.B_CastRewind).setOnClickListener(new ThirdButtonClickListener(this));
		castDialog.findViewById(ViewIds.B_CastForward).setOnClickListener(new FourthButtonClickListener(this));
	}


	final void showCastDialog()
	{
		if (castPosterView != null && vodInfo.posterUrl != null && !vodInfo.posterUrl.isEmpty())
		{
			loadImage(vodInfo.posterUrl, castPosterView, false);
		}
		castNameView.setText(castDeviceName);
		castTitleView.setText(vodInfo.title);
		// Dismissing and showing again redisplays the bar with the new title.
		castDialog.dismiss();
		castDialog.show();
	}


	final void castPlay()
	{
		// Cast controls do nothing without a media channel and client; errors are swallowed.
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
				// Example: at 90 s it goes to 30 s; within the first minute nothing happens.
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
				// Example: at 30 s of 10 min it goes to 90 s; within the last minute, or at a
				// position of 0, nothing happens.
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
		// Failures read as position 0.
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
