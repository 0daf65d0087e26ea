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
import com.c.a.c_2;
import com.payment.ui.a;
import com.brivira.library.LibraryHelper;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.LinkedList;
import java.util.Map;

public class VodActivity extends android.support.v4.app.t
        implements GestureDetector.OnGestureListener, MelrerelObserver
{

    public static com.google.android.gms.analytics.h tracker;
    private com.google.android.gms.analytics.r analyticsTracker2 ;
    final AppSettings logger;
    final Object syncLock;

    boolean isPhone;
    boolean melrerelEnabled;
    private boolean adEnabled;
    private boolean castEnabled;
    private final boolean redirect2ndPlayer;
    private DownloadManager downloadManager;
    private android.support.v7.c.r castContext;
    private android.support.v7.c.o castSession;
    private CastRouteCallback castCallback;
    private CastConnectionCallbacks adapterHelper;
    private CastConnectionFailedListener analyticsTracker;

    private String currentUrl;

    // video-player related
    public PlayerController dataFetcher;
    boolean initDone, hasSubscription;
    boolean autoPlayEnabled;
    private ConnectivityManager connectivityManager;
    boolean loading;
    private String deviceId;
    private int catId;
    int pendingPurchaseId, pendingPurchaseType, pendingSeasonId;
    private int episodeNum;
    private long createdAtMillis;
    private String[][] qualityTable;

    Dialog dialog1;
    private DrmManagerClient drmClient;
    private DrmInfoRequest drmRequest;

    // caching related
    private LruCache<String, Bitmap> bitmapCache;
    boolean networkChecked;
    DiskImageCache diskCache;

    int currentLevel;
    int pendingCase2;
    boolean playEnabled;
    boolean delayPending;

    boolean adPending;

    Map<String, String> requestParams;
    String apiKey;
    int currentScreen;

    private final int interval;
    private final int timeOut;
    private final int maxRetries;

    LinkedList<Category> primaryItems;
    LinkedList<LanguageOption> categoryGroups;
    LinkedList<VodListItem> featuredItems;
    LinkedList<TimedText> newsFeedList ;
    LinkedList<Integer> favoriteIds ;
    VodDetails vodInfo ;
    CategoryItem controller ;
    Category analytics ;
    StreamOption viewState ;
    AccountInfo account ;

    SeasonsAdapter episodeHolder;
    String currentCategoryName;
    VodListAdapter vodAdapter,secondaryHolder;
    CategoryListAdapter categoryAdapter;
    EpisodeListAdapter episodeAdapter;
    boolean hasSubtitles, returnedFromSettings;
    ProgressDialog progressDialog;
    ProgressDialog bufferingDialog;
    private DialogInterface.OnKeyListener dialogKeyListener;
    private View.OnClickListener accountClickListener;
    String appSecret;
    String sessionKey;

    private View.OnClickListener homeClickListener;
    private View.OnClickListener nextClickListener;
    private View.OnClickListener prevClickListener;
    private View.OnClickListener retryClickListener;
    private View.OnClickListener favsClickListener;
    private View.OnClickListener shareClickListener;
    private View.OnClickListener favoriteClickListener;
    private View.OnClickListener subtitleClickListener;
    private View.OnClickListener qualityClickListener;
    private View.OnClickListener castClickListener;
    Category primaryItem;
    Category secondaryItem;
    private LanguageOption itemHolderA;
    LanguageOption itemHolderB;
    LanguageOption itemHolderC;
    LanguageOption itemHolderD;
    private LanguageOption itemHolderE;

    private GestureDetector gestureDetector;
    private AbsListView.OnScrollListener scrollListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private LibraryHelper libraryHelper;

    Handler clockHandler, mainHandler, adHandler, syncHandler;
    Handler progressHandler, handler, adHandler2, uiHandler, statusHandler;
    private Handler loadHandler, retryHandler, uiHandler2, drmHandler;
    private Handler controlsHandler;
    private Runnable pendingTask;
    Runnable clockRunnable, resumeRunnable, pollRunnable, progressRunnable, adPlayedRunnable, adRunnable, pendingAction2;
    private Runnable controlsRunnable;
    private Runnable hideControlsRunnable;

    Dialog alternateDialog;
    Dialog vodDialog, seriesDialog, accountDialog, infoDialog;
    private a adsManager;
    private BroadcastReceiver networkReceiver;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        createdAtMillis = System.currentTimeMillis();
        log( logger.logActivity, "Activity", "onCreate Start" );
        super.onCreate(savedInstanceState);
        melrerelEnabled = true;

        setLayout(LayoutIds.splash, ViewIds.VG_Splash);

        tracker = com.google.android.gms.analytics.h.a(this);
        if(tracker != null) {
            analyticsTracker2 = tracker.a(getString(StringResourceIds.ga_trackingId));
            if(analyticsTracker2!= null) {
                analyticsTracker2.a(true);
                analyticsTracker2.c(true);
                analyticsTracker2.b(true);
                navigateTo("SPLASH");
            }
        }

        Intent intent = getIntent();
        if(intent != null){
            Uri uri = intent.getData();
            if(uri != null) {
                log( logger.logDrm, "Analytics", "uri = " + uri.toString());
                trackEvent(  "REFERRER", "onCreate",uri.toString(), 0L);
                if( uri.getQueryParameter("utm_source") != null) {
                    log( logger.logDrm, "Analytics", "uri.getPath() = " + uri.getPath() );
                    if(analyticsTracker2!= null) analyticsTracker2.a(new
                        com.google.android.gms.analytics.o().d(uri.getPath()).a());
                }
                else if( uri.getQueryParameter("referrer") != null) {
                    log( logger.logDrm, "Analytics", "referrer = " +
                                uri.getQueryParameter("referrer") );
                    if(analyticsTracker2!= null)
                        analyticsTracker2.b(uri.getQueryParameter("referrer"));
                }
            }else{
                log( logger.logDrm, "Analytics", "uri is null" );
            }
        }else{
            log( logger.logDrm, "Analytics", "intent is null" );
        }

        onNewIntentHandler(intent);

        bindListeners();
        loadConfiguration();

        if(loading){
            playSplashVideo();
        }
        else if( !networkChecked )
            progressDialog.show();

        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        if(castEnabled){
            castContext = android.support.v7.c.r.a(getApplicationContext());
            castSession= new android.support.v7.c.q()
                    .a(com.google.android.gms.cast.o.a(apiKey)).a();
            castCallback = new CastRouteCallback(this);
            adapterHelper = new CastConnectionCallbacks(this);
            analyticsTracker = new CastConnectionFailedListener(this);
        }

        CookieHandler.setDefault(new CookieManager());

        log( logger.logActivity, "Activity", "onCreate Done" );
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        onNewIntentHandler(intent);

        flushPendingActions();

        log( logger.logActivity, "Activity", "onNewIntent Done" );
    }

    // Reads deep-link parameters from the intent extras first, then from the URI query.
    void onNewIntentHandler( Intent intent )
    {
        String strSub = null;
        currentCategoryName = null;
        catId = 0;
        pendingPurchaseId =0;
        pendingPurchaseType = 0;
        pendingSeasonId = 0;
        episodeNum = 0;
        String strCatId, strVodId, strSeriesId, strSeasonId, strEpisodeNum;

        Bundle bundle = intent.getExtras();
        if ( bundle != null )
        {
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

        if ( strCatId != null ) {
            try {
                catId = Integer.parseInt(strCatId);
            } catch (NumberFormatException e) {
                log( logger.logException, "Exception", "CheckExternalParams- CatId = " + strCatId);
            }
        }
        if ( strVodId != null ) {
            try {
                pendingPurchaseId = Integer.parseInt(strVodId);
            } catch (NumberFormatException e) {
                log( logger.logException, "Exception", "CheckExternalParams- VodId = " + strVodId);
            }
        }
        if ( strSeriesId != null ) {
            try {
                pendingPurchaseType = Integer.parseInt(strSeriesId);
            } catch (NumberFormatException e) {
                log( logger.logException, "Exception", "CheckExternalParams- SeriesId = " + strSeriesId);
            }
        }
        if ( strSeasonId != null ) {
            try {
                pendingSeasonId = Integer.parseInt(strSeasonId);
            } catch (NumberFormatException e) {
                log( logger.logException, "Exception", "CheckExternalParams- SeasonId = " + strSeasonId);
            }
        }
        if ( strEpisodeNum != null ) {
            try {
                episodeNum = Integer.parseInt(strEpisodeNum);
            } catch (NumberFormatException e) {
                log( logger.logException, "Exception", "CheckExternalParams- EpisodeNum = " + strEpisodeNum);
            }
        }

        if ( strSub != null && strSub.equalsIgnoreCase("true") )
            hasSubscription = true;
        if ( currentCategoryName == null ) currentCategoryName = "MELREREL_PUSH";//mark it as push-received

        log( logger.logActivity, "Activity", "CheckExternalParams Done" +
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
        super.onDestroy();

        melrerelEnabled = false;

        requestParams = null;

        bitmapCache = null;

        diskCache = null;

        loadHandler = null;
        retryHandler = null;
        pendingTask = null;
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
        retryClickListener = null;
        favsClickListener = null;
        shareClickListener = null;
        favoriteClickListener = null;
        subtitleClickListener =null;
        qualityClickListener = null;
        castClickListener = null;
        homeClickListener = null;
        dialogKeyListener = null;
        accountClickListener = null;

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
        adsManager = null;
        networkReceiver = null;
        gestureDetector = null;
        qualityTable = null;

        log( logger.logActivity, "Activity", "onDestroy Done");
    }

    // Removes every pending runnable from its handler.
    private void initViews() {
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

        if ( adEnabled )
            try {
                Melrerel.onStart();
            } catch (Exception e) {
                log( logger.logException, "Exception", "onStart - Melrerel.onStart() - \ne = " + e);
            }

        log( logger.logActivity, "Activity", "onStart Done" );
    }
    
    @Override
    protected void onStop() {
        super.onStop();

        if ( adEnabled )
            try {
                Melrerel.onStop();
            } catch (Exception e) {
                log( logger.logException, "Exception", "onStop - Melrerel.onStop() - \ne = " + e);
            }

        log( logger.logActivity, "Activity", "onStop Done" );
    }

    @Override
    protected void onResume() {
        super.onResume(); // Always call the superclass method first

        melrerelEnabled = true;
        if(isPhone)
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setLocale(currentUrl);

        registerReceiver(networkReceiver, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );

        if ( hasSubtitles && initDone ) {
            try {
                if ( c_2.a() ) c_2.c();
                else
                    c_2.a(appSecret, sessionKey, getApplicationContext(), null, true, false );
            } catch (Exception e) {
                log( logger.logJsonDetails, "NicePass", "restartSession/init failed = " + e);
            }
        }
        if ( getNetworkType() == 0 )
        {
            autoPlayEnabled = false;
            if ( !allowAnyUrl )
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

        log( logger.logActivity, "Activity", "onResume Done" );
    }

    boolean allowAnyUrl;

    @Override
    protected void onPause() {
        super.onPause();

        melrerelEnabled = false;

        if(currentScreen == ViewIds.VG_Vod_Play) closePlayer();
        if(hasSubtitles && initDone ) {
            try {
                if (c_2.a()) c_2.b();
            } catch (Exception e) {
                log( logger.logJsonDetails, "NicePass", "stopSession failed = " + e);
            }
        }

        try {
            unregisterReceiver( networkReceiver );
        } catch (Exception e) {
            log( logger.logException, "Exception", "unregisterReceiver(brNetworkChange) failed = " + e);
        }
        if ( castEnabled && isFinishing() &&
             castContext != null &&
             castCallback != null )
            castContext.a( castCallback );

        log( logger.logActivity, "Activity", "onPause Done" );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged(newConfig);
        setLocale(currentUrl);

        log( logger.logActivity, "Activity", "onConfigurationChanged Done");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ( requestCode == 901 ) {
            log( logger.logActivity, "Activity", "onActivityResult - back from network setting");
            if(adPending) {
                if (!networkChecked)
                    progressDialog.show();
                returnedFromSettings = true;
            }
        }else if ( requestCode == 909 )
            log( logger.logActivity, "Activity", "onActivityResult - back from Ad Click");

        log( logger.logActivity, "Activity", "onActivityResult Done");
    }

    // -------------- Creating MENU
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        super.onCreateOptionsMenu( menu );
        log( logger.logActivity, "Activity", "onCreateOptionsMenu Done");
        return true;
    }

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

    private static ImageLoadTask getImageLoadTask( ImageView imageView )
    {
        if(imageView != null){
            Drawable drawable = imageView.getDrawable();
            if ( drawable instanceof CallbackDrawable )
                return ((CallbackDrawable)drawable).getCallbackRef();
        }
        return null;
    }
}
