package com.brivira.vod;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.melrerel.MelrerelObserver;
import com.c.a.a_2;
import com.c.a.c_2;
import com.brivira.library.C_VideoView;
import com.brivira.library.PlayPauseListener;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class VodActivity extends android.support.v4.app.t
        implements GestureDetector.OnGestureListener, MelrerelObserver {
    private com.google.android.gms.cast.aa castClient;
    String appName;
    int lastViewCount;
    private WidgetHelper widgetInfo;
    String downloadDir;
    boolean allowAnyUrl;
    String downloadFileName;
    // DRM
    private String drmServerKey;
    private String assetUri;
    private String drmDeviceId;
    private String drmPortal;
    private String drmAssetId;
    private String drmClientId;
    private String drmUserData;
    // ADS
    boolean adFlag1;
    boolean adFlag2;
    boolean adFlag3;
    boolean adFlag4;
    String adClickUrl;
    private TextView ratingCountView;
    private boolean adConfigEnabled;
    boolean isCasting;
    private TextView favsButton;
    private RatingBar playRatingBar;
    private boolean wasPlaying;
    private boolean adShown;
    TextView adInfoView;
    private boolean resumingLocal;
    Dialog dialog1;
    Dialog alternateDialog;
    boolean firstLoadDone;
    private TextView titleView;
    private TextView yearView;
    private TextView descriptionView;
    private View overlayView;
    private float savedBrightness;
    private TextView brightnessVolumeView;
    private ImageView brightnessVolumeIcon;
    private TextView jumpDeltaView;
    private WindowManager.LayoutParams windowParams;
    private boolean hasService;
    int viewMode;
    SharedPreferences prefs;
    Dialog vodDialog;
    Dialog seriesDialog;
    private String firmwareVersion;
    private int lastPosition;
    private MediaPlayer.OnCompletionListener adCompletionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private PlayPauseListener playPauseListener;
    DataFetcher dataFetcher;
    View fullScreenView;
    View playerLayout;
    private View subtitlesView;
    private View.OnClickListener favsClickListener;
    boolean drmCheckEnabled;
    C_VideoView videoView;
    TextView castStatusView;
    C_VideoView adVideoView;
    private DrmManagerClient drmClient;
    private DrmInfoRequest drmRequest;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnErrorListener adErrorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private Handler drmHandler;
    String videoUrl;
    boolean fromCache;
    boolean hasStarted;
    private String defaultDrmKey;
    private Handler uiHandler2;
    Handler mainHandler;
    Handler adHandler;
    private Runnable hideControlsRunnable;
    Runnable progressRunnable;
    Runnable resumeRunnable;
    Runnable adPlayedRunnable;
    Handler reportHandler;
    Runnable reportRunnable;
    boolean isEpisode;
    boolean isPhone;
    boolean isTv;
    boolean adPending;
    private String drmLog;
    Resources resources;
    // CONSTANTS
    private final int seekStep;
    private final long delayMillis;
    private final String homeUrl;
    private final int bufferSize;
    private final int pageSize;
    final Object lock;
    private final int playerState;
    private final boolean allowAds;
    private final boolean allowSeek;
    private final boolean allowBrightness;
    private final boolean allowKeys;
    private final boolean allowSave;
    private final boolean allowRetry;
    private final boolean allowReintro;
    private final boolean allowResume;
    private final boolean allowDrm;
    private final boolean allowCast;
    final AppSettings logger;
    String adConfig;
    private boolean playerClosed;
    private final String resultKey;
    final String lineSeparator;
    final QualityLevel[] bitrateOptions;
    boolean hasSubtitles;
    private boolean debugKeys;
    String analyticsUserName;
    String analyticsSystemCode;
    String adVideoPath;
    private boolean showDemoPassword;
    int adCounter;
    int positionCounter;
    boolean delayPending;
    boolean adFinished;
    LinkedList<VodListItem> featuredItems;
    AccountInfo account;
    Category analytics;
    VodDetails vodInfo;
    VodSource playbackInfo;
    CategoryItem controller;
    int currentScreen;
    ProgressDialog progressDialog;
    ProgressDialog bufferingDialog;
    private String deviceId;
    boolean initDone;
    int reportDelay;
    boolean isExternal;
    private boolean isPaused;

    /**
     * The parameter hides the lastPosition field. Only one path runs: local player, then external
     * app, then cast. If both isExternal and isCasting are set, the external app wins.
     */
    private void setupPlayer(int lastPosition) {

        if (!isExternal && !isCasting) {
            wasPlaying = false;
            adPending = false;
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
            // Brightness is saved here so that stopPlayer can restore it after brightness
            // gestures.
            windowParams = getWindow().getAttributes();
            savedBrightness = windowParams.screenBrightness;
            if (isPhone) {
                setLayout(LayoutIds.p_player,
                        ViewIds.VG_Vod_Play);
                // Phones are forced to landscape; stopPlayer puts them back to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setLayout(LayoutIds.l_player,
                        ViewIds.VG_Vod_Play);
            }
            navigateTo("PLAYER");
            fullScreenView = findViewById(ViewIds.B_Player_FullScreen);
            subtitlesView = findViewById(ViewIds.B_Player_SubTitles);
            playerLayout = findViewById(ViewIds.RL_Player);
            favsButton = (TextView) findViewById(ViewIds.B_EditFavs);
            if (isTv || allowAnyUrl) {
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
            if (!delayPending) {
                bindDetails((ImageView) findViewById(ViewIds.IV_Player),
                        vodInfo.imageUrl, (TextView) findViewById(ViewIds.TV_Vod_Name),
                        vodInfo.title, (TextView) findViewById(ViewIds.TV_Vod_Year_RunTime),
                        (TextView) findViewById(ViewIds.TV_Vod_Description),
                        (TextView) findViewById(ViewIds.TV_Vod_Details),
                        vodInfo);
            } else {
                // selectedIndex runs from 1 to 4, as wrapped in onPlayerKey, so featuredItems
                // needs an entry at selectedIndex - 1, which is index 0 to 3.
                loadImage(featuredItems.get(controller.selectedIndex - 1).imageUrl, (ImageView) findViewById(ViewIds.IV_Player), false);
                favsButton.setVisibility(View.GONE);
                playRatingBar.setVisibility(View.GONE);
                ratingCountView.setVisibility(View.GONE);
                fullScreenView.setVisibility(View.GONE);
                playerLayout.setBackgroundColor(resources.getColor(android.R.color.transparent));
                playerLayout.setVisibility(View.VISIBLE);
            }

            // The HQ ticker is hidden only when the standard URL is playing and differs from the
            // HQ URL.
            if (!allowAnyUrl && videoUrl.equals(playbackInfo.standardUrl) && !videoUrl.equals(playbackInfo.hqUrl)) {
                findViewById(ViewIds.TV_Ticker_HQ).setVisibility(View.INVISIBLE);
            }
            fullScreenView.requestFocus();
            brightnessVolumeView = (TextView) findViewById(ViewIds.TV_BrightnessVolumeControl);

            brightnessVolumeIcon = (ImageView) findViewById(ViewIds.IV_BrightnessVolumeControl);
            castStatusView = (TextView) findViewById(ViewIds.TV_SubTitles);
            videoView = (C_VideoView) findViewById(ViewIds.videoview);
            // A local resume plays the DRM asset URI instead of the requested URL.
            if (resumingLocal) {
                videoUrl = assetUri;
            }
            // Streams when fromCache is set, which startVideo logs as a trailer, or when the
            // download is not complete. Only a fully downloaded title plays from downloadDir +
            // downloadFileName.
            if (fromCache || getDownloadProgress(vodInfo.id) < 100) {
                logEvent(logger.logBuffering, "Url", "PLAYING REGULAR");
                videoView.setVideoURI(Uri.parse(videoUrl));
            } else {
                logEvent(logger.logBuffering, "Url", "PLAYING FROM LOCAL STORAGE");
                showOptionDialog("PLAYING FROM LOCAL STORAGE", true);
                videoView.setVideoURI(Uri.parse(downloadDir + downloadFileName));
            }
            videoView.setMediaController(dataFetcher);
            videoView.setKeepScreenOn(true);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnCompletionListener(completionListener);

            videoView.setOnKeyListener(new PlayerKeyListener(this));
            if (playbackInfo.subtitles != null && playbackInfo.subtitles.size() > 0) {
                subtitlesView.setVisibility(View.VISIBLE);
                selectDefaultSubtitle();
            }
            // Only a positive saved position causes a seek.
            if (lastPosition > 0) {
                videoView.seekTo(lastPosition);
            }
            // Ads run before the video only for this purchase type on accounts that are not ad-free
            if (account.adFree || vodInfo.purchaseType != 4 || playbackInfo.adCount <= 0 || playbackInfo.adTagUrl == null) {
                startVideo();
            } else {
                setupAd();
            }
        } else if (isExternal) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoUrl.replace("widevine", "http")), "video/" + videoUrl.substring(videoUrl.lastIndexOf(".") + 1));
                startActivity(intent);
            } catch (Exception e) {
                showErrorDialog("External play", "" + e);
                progressDialog.dismiss();
            }
        } else if (isCasting) {
            loadCastMedia();
            progressDialog.dismiss();
            showConfirmDialog("Playing on ChromeCast", true);
        }

    }

    private void startVideo() {
        if (videoView == null) {
            logEvent(logger.logBuffering, "Url", "!!! PlayVod - " + controller.title + " - is null !!!");
        } else {
            if (!fromCache) {
                logEvent(logger.logBuffering, "Url", "PlayVod - " + controller.title);
                trackEvent(analytics.category, "PLAY", controller.title, 0L);
                videoView.setPlayPauseListener(playPauseListener);
                hasStarted = true;
                // Reset on every full play, before progress tracking starts.
                positionCounter = -10;
                if (!delayPending) {
                    mainHandler.post(progressRunnable);
                }
            } else {
                logEvent(logger.logBuffering, "Url", "PlayVod - Trailer - " + controller.title);
                trackEvent(analytics.category, "TRAILER_PLAY", controller.title, 0L);
            }
            // bitrateOptions needs at least two entries.
            if (!isTv && bitrateOptions[1].enabled) {
                addSplashOverlay(1);
            }
            updateVideoLayout();
            if (hasSubtitles) {
                // The analytics session is created only when hasSubtitles is set.
                createSession();
            }
            videoView.start();
            wasPlaying = true;
            // A view report is scheduled only for full plays that are not delayPending and not
            // allowAnyUrl. lastViewCount is reset first.
            if (!fromCache && !delayPending && !allowAnyUrl) {
                lastViewCount = -1;
                reportHandler.postDelayed(reportRunnable, reportDelay);
            }
        }
    }

    // Starts the NicePass analytics session for the current video
    private void createSession() {
        try {
            if (!c_2.a()) {
                c_2.a(analyticsSystemCode, analyticsUserName, getApplicationContext(), null, true, false);
            }
            Map<String, Object> metadata = new HashMap<>();
            metadata.put("title", vodInfo.title);
            metadata.put("genre", "");
            metadata.put("language", languageName(vodInfo.languageId));
            metadata.put("year", "" + vodInfo.year);
            metadata.put("cast", vodInfo.cast);
            metadata.put("director", vodInfo.director);
            metadata.put("owner", "");
            // runTime is multiplied by 60, for example 95 gives "5700".
            metadata.put("duration", "" + vodInfo.runTime * 60);
            metadata.put("parental", "");
            metadata.put("price", vodInfo.price);
            // The rating is halved, for example 8 gives "4.0".
            metadata.put("rating", "" + vodInfo.rating / 2.0F);
            metadata.put("audioType", "");
            metadata.put("audioChannels", "");
            Map<String, Object> device = new HashMap<>();
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("type", isPhone ? "Mobile" : !isTv ? "Tablet" : "TV");
            device.put("year", "");
            device.put("firmware", firmwareVersion);
            Map<String, Object> properties = new HashMap<>();
            properties.put("filename", videoUrl);
            properties.put("content_id", "" + vodInfo.id);
            properties.put("content_metadata", metadata);
            properties.put("transaction_type", transactionTypeName(vodInfo.purchaseType));
            properties.put("quality", vodInfo.isHd ? "HD" : "SD");
            properties.put("content_type", !isEpisode ? !fromCache ? "Movie" : "Trailer" : "Episode");
            properties.put("device", device);
            a_2 sessionOptions = new a_2(videoUrl, false, properties, analyticsUserName,
                    appName + " - " + transactionTypeName(vodInfo.purchaseType));
            sessionOptions.e(appName);
            sessionOptions.f(firmwareVersion);
            c_2.a(videoView, sessionOptions);
        } catch (Exception e) {
            logEvent(logger.logNicePass, "NicePass", "init/createSession failed = " + e);
        }
    }

    // Handles remote control and keyboard keys while the player screen is shown
    private boolean onPlayerKey(KeyEvent event) {
        boolean handled = true;
        // Only key-down is examined. Every other action returns true and is consumed, even on
        // other screens.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (debugKeys) {
                showOptionDialog("keyCode = " + event.getKeyCode(), false);
            }
            if (currentScreen == ViewIds.VG_Vod_Play) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_ESCAPE:
                        // The first Back hides visible controls; a Back with controls hidden
                        // closes the player.
                        if (dataFetcher != null && fullScreenView != null && playerLayout != null
                                && fullScreenView.isShown() && playerLayout.isShown()) {
                            uiHandler2.removeCallbacks(hideControlsRunnable);
                            dataFetcher.hideController();
                            fullScreenView.setVisibility(View.INVISIBLE);
                            playerLayout.setVisibility(View.INVISIBLE);
                            return handled;
                        }
                        closePlayer();
                        return handled;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        if (delayPending) {
                            // Channels wrap within 1 to 4 in both directions.
                            controller.selectedIndex++;
                            if (controller.selectedIndex > 4) {
                                controller.selectedIndex = 1;
                            }
                            playSelectedChannel();
                            return handled;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        if (delayPending) {
                            controller.selectedIndex--;
                            if (controller.selectedIndex < 1) {
                                controller.selectedIndex = 4;
                            }
                            playSelectedChannel();
                            return handled;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        // Seeking is blocked while delayPending; back steps by 120 and forward by
                        // 300 in seekBy's units.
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
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_BUTTON_A:
                        if (!delayPending && videoView != null) {
                            // Toggles: resumes when paused, otherwise pauses.
                            if (videoView.isPaused()) {
                                videoView.start();
                                return handled;
                            }
                            videoView.pause();
                        }
                        return handled;
                    case KeyEvent.KEYCODE_B:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_BUTTON_X:
                    case KeyEvent.KEYCODE_INFO:
                        return toggleControls();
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
            // Keys not listed, and keys on any other screen, are left for other handlers.
            handled = false;
        }
        return handled;
    }

    private boolean acquireRights(String assetUri, String userData, boolean showErrors) {
        // When resuming a local file, the server key, portal, asset URI and user data from the
        // earlier call are kept, and the arguments are ignored.
        if (!resumingLocal) {
            drmServerKey = defaultDrmKey;
            drmPortal = "YOUR_WIDEVINE_PORTAL";
            this.assetUri = assetUri;
            this.drmUserData = userData;
        }
        drmDeviceId = deviceId;
        drmClientId = deviceId;
        // Takes the text after the last '/', for example "/a/b/movie.wvm" gives "movie.wvm". With
        // no '/', lastIndexOf returns -1, so the whole URI is used.
        drmAssetId = (String) this.assetUri.subSequence(this.assetUri.lastIndexOf('/') + 1, this.assetUri.length());
        // Called for its log output only; the result is not used, and drmLog is rebuilt from
        // scratch just below.
        hasDrmRights(this.assetUri);
        int response = -1;
        drmRequest.put("WVDRMServerKey", drmServerKey);
        drmRequest.put("WVAssetURIKey", this.assetUri);
        drmRequest.put("WVDeviceIDKey", drmDeviceId);
        drmRequest.put("WVPortalKey", drmPortal);
        drmRequest.put("WVAssetIDKey", drmAssetId);
        drmRequest.put("WVClientIDKey", drmClientId);
        drmRequest.put("WVCAUserDataKey", drmUserData);
        drmLog = "WVDRMServerKey = " + drmServerKey + ", WVPortalKey = " + drmPortal + lineSeparator;
        drmLog = drmLog + "WVDeviceIDKey = " + drmDeviceId + ", WVClientIDKey = " + drmClientId + lineSeparator;
        drmLog = drmLog + "WVAssetURIKey = " + this.assetUri + ", WVAssetIDKey = " + drmAssetId + lineSeparator;
        drmLog = drmLog + "WVCAUserDataKey = " + drmUserData + lineSeparator;
        // Local files are handed to the DRM client through their file descriptor
        if (assetUri.startsWith("/")) {
            try {
                FileInputStream stream = new FileInputStream(downloadDir + downloadFileName);
                FileDescriptor fileDescriptor = stream.getFD();
                if (fileDescriptor.valid()) {
                    // The descriptor is added only when valid, but rights are requested either
                    // way. An exception leaves response at -1, which counts as failure.
                    drmRequest.put("FileDescriptorKey", fileDescriptor.toString());
                    drmLog = drmLog + "FileDescriptorKey = " + fileDescriptor.toString() + lineSeparator;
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
        // 0 is success; -1 means no request completed.
        boolean success = response == 0;
        drmLog = (success ? "SUCCESS" : "FAIL") + lineSeparator + drmLog;
        logEvent(logger.logDrm, "DRM", drmLog);
        if (success) {
            if (drmCheckEnabled) {
                // Starts a support check 15 seconds later, and only when drmCheckEnabled is set.
                drmHandler.postDelayed(new DrmSupportCheck(this, this.assetUri), 15000L);
            }
        } else if (showErrors) {
            showErrorResource(StringResourceIds.T_VodFailed, StringResourceIds.M_DRM_Failed);
            progressDialog.dismiss();
        }
        return success;
    }

    private boolean hasDrmRights(String vodUrl) {
        int status = -1;
        try {
            // A failing check leaves status at -1. That case falls to the default branch and logs
            // "Rights " with no reason.
            status = drmClient.checkRightsStatus(vodUrl);
        } catch (Exception e) {
            logEvent(logger.logExceptions, "Exception", "DRM_HasRights - strVodUrl = " + vodUrl + "\ne = " + e);
        }
        boolean hasRights = status == 0;
        drmLog = vodUrl + " - Rights ";
        // The cases follow DrmStore.RightsStatus: 0 valid, 1 invalid, 2 expired, 3 not acquired.
        switch (status) {
            case 0: {
                drmLog = drmLog + "are valid";
                // Action 1 is DrmStore.Action.PLAY.
                ContentValues constraints = drmClient.getConstraints(vodUrl, 1);
                if (constraints != null) {
                    try {
                        drmLog = drmLog + lineSeparator + "Type = " + licenseTypeName(constraints.getAsInteger("WVLicenseTypeKey").intValue());
                        drmLog = drmLog + ", Resolution = " + resolutionName(constraints.getAsInteger("WVLicensedResolutionKey").intValue());
                        drmLog = drmLog + ", Start = " + formatDuration(constraints.getAsLong("license_start_time").longValue());
                        drmLog = drmLog + ", Expiry = " + formatDuration(constraints.getAsLong("license_expiry_time").longValue());
                        drmLog = drmLog + ", Available = " + formatDuration(constraints.getAsLong("license_available_time").longValue());
                    } catch (Exception e) {
                        for (String key : constraints.keySet()) {
                            drmLog = drmLog + key + " = " + constraints.getAsString(key) + lineSeparator;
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
        // Uses fixed 365-day years and 30-day months. Example: 90061 s gives "1D 1h 1m 1s" with a
        // leading space, because only a year part has no leading space. Zero gives an empty
        // string.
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
     * Keeps the raw number in parentheses so that unknown values still show up in the log.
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
        // The ad config is fetched at most while it is still null, and only when enabled.
        if (adConfig == null && adConfigEnabled) {
            executeTask(new AdConfigTask(this));
        }
        adVideoView = (C_VideoView) findViewById(ViewIds.vvAd);
        adVideoView.setOnErrorListener(adErrorListener);
        adVideoView.setOnCompletionListener(adCompletionListener);
        requestAd(false);
    }

    private void requestAd(boolean retry) {
        executeTaskWithBooleans(new AdRequestTask(this), new Boolean[]{Boolean.valueOf(retry)});
    }

    final void playAd() {
        logEvent(logger.logJsonDetails, "JSON Details", "Ad_Play - Playing ad number " + adCounter);
        adShown = true;
        if (videoView != null) {
            videoView.pause();
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            // The main video is shrunk to 0x0 so the ad view is visible; resumeVodAfterAd restores
            // MATCH_PARENT.
            params.width = 0;
            params.height = 0;
        }
        progressDialog.dismiss();
        adVideoView.setVideoPath(adVideoPath);
        adVideoView.setVisibility(View.VISIBLE);
        adVideoView.start();
        // Flags are cleared for each new ad before adPlayedRunnable starts.
        adFlag4 = adFlag3 = adFlag2 = adFlag1 = false;
        adHandler.post(adPlayedRunnable);
        trackEvent("ADS", "VAST", "AD_PLAYED", 0L);
        adCounter++;
    }

    private void reportAdUrl(String adUrl) {
        // Null or empty URLs are not reported.
        if (adUrl != null && !adUrl.isEmpty()) {
            executeTaskWithStrings(new ReportAdTask(this), new String[]{adUrl});
        }
    }

    private void showAdClickDialog() {
        // Only URLs starting with "http" open the dialog; the ad is paused while it is up.
        if (adClickUrl != null && !adClickUrl.isEmpty() && adClickUrl.startsWith("http")) {
            adVideoView.pause();

            buildResourceDialog(StringResourceIds.T_AdvertisementClick, StringResourceIds.M_AdvertisementClick)
                    .setIcon(android.R.drawable.stat_sys_warning)
                    .setCancelable(true)
                    .setPositiveButton(StringResourceIds.Yes, new AdYesListener(this))
                    .setNegativeButton(StringResourceIds.No, new AdNoListener(this))
                    .setOnCancelListener(new AdCancelListener(this))
                    .show();
        }
    }

    final void finishAd() {
        adHandler.removeCallbacks(adPlayedRunnable);
        if (adVideoView != null) {
            adVideoView.setVisibility(View.INVISIBLE);
        }
        adInfoView.setVisibility(View.INVISIBLE);
        // The progress dialog stays up only when no ad is pending.
        if (!adPending) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
        adShown = false;
        // wasPlaying is set by startVideo, so an ad during playback resumes the video, and an ad
        // before the first start starts it.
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
        mainHandler.post(progressRunnable);
        // Step back a little so the viewer sees where the ad interrupted
        int currentPosition = videoView.getCurrentPosition();
        // Example: 65000 ms resumes at 60000 ms. At 5000 ms or less the position is left as it is.
        if (currentPosition > 5000) {
            videoView.seekTo(currentPosition - 5000);
        }
        videoView.start();
    }

    final void closePlayer() {
        stopPlayer(true);
    }

    private void stopPlayer(boolean showDetails) {
        // Must run before videoView is cleared, because the progress, resume and report callbacks
        // use it.
        bufferingDialog.hide();
        progressDialog.show();
        removePlayerCallbacks();
        if (videoView != null) {
            if (!fromCache) {
                // The position is saved before stopPlayback while the player can still report it.
                // Trailers are not saved.
                savePosition();
            }
            if (dataFetcher != null && dataFetcher.isShowing()) {
                dataFetcher.hideController();
            }
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            // Clearing the view makes key handlers and startVideo skip playback calls after close.
            videoView = null;
        }
        if (adVideoView != null) {
            adVideoView = null;
        }
        if (isPhone) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        isPaused = false;
        if (showDetails) {
            restoreDetails();
        }
        playerClosed = true;
        if (!isEpisode) {
            // The list is refreshed in view mode 0, or in mode 2 before the first load, and never
            // while delayPending. Episodes refresh their series instead.
            if ((viewMode == 0 || viewMode == 2 && !firstLoadDone) && !delayPending) {
                refreshList(true);
            }
        } else {
            executeTaskWithIntegers(new SeriesRefreshTask(this), new Integer[]{Integer.valueOf(controller.id)});
        }
        // Restores the brightness saved in setupPlayer.
        windowParams.screenBrightness = savedBrightness;
        getWindow().setAttributes(windowParams);
        progressDialog.dismiss();
    }

    final void savePosition() {
        // The previous value is kept only to tell whether the position changed.
        int previousPosition = this.lastPosition;
        this.lastPosition = videoView.getCurrentPosition();
        // Nearly finished videos start from the beginning next time
        if (this.lastPosition != 0 && videoView.getDuration() != 0 && this.lastPosition * 100 / videoView.getDuration() >= 95) {
            this.lastPosition = 0;
        }
        // The position is sent only when it is not negative and differs from the value kept before
        // this call, so repeated closes at the same spot cause no second update.
        if (this.lastPosition >= 0 && this.lastPosition != previousPosition) {
            if (!allowAnyUrl) {
                executeTaskWithIntegers(new UpdateLastPositionTask(this),
                        new Integer[]{Integer.valueOf(vodInfo.id), Integer.valueOf(this.lastPosition)});
            } else {
                prefs.edit().putInt(vodInfo.id + "_LastPosition", this.lastPosition).apply();
                logEvent(logger.logPlayer, "Player", "UpdateLastPosition " + this.lastPosition + " - LOCAL");
            }
        }
    }
}
