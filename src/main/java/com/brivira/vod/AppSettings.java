/*
 * Holds logging switches and labels: each boolean logX gates one category of messages, and each
 * String xTag is the label for that category, the pairing in which the logEvent calls in this
 * package pass app.logger fields. Tags and version are final and set once, while the flags stay
 * writable so callers can turn categories on or off at run time. logInfo has no matching tag and
 * mediaPlayerTag has no matching flag.
 */
package com.brivira.vod;

class AppSettings {
	final VodActivity app;
	final int version;
	final String tbdTag, exceptionTag, activityTag, playerTag, chromecastTag, downloadTag, offlineTag, subtitleTag, urlTag, initTag, cacheTag, systemTag, settingTag, mediaPlayerTag, bufferingTag, drmTag, spTag, adsTag,
				timersTag, analyticsTag, speedTestTag, melrerelTag, xmlTag, gestureTag, nicePassTag, jsonDetailsTag, jsonSummaryTag, jsonResultsTag, networkTag, imagesFromDiskTag, imagesFromMemoryTag, imagesFromNetworkTag;

	AppSettings(final VodActivity vodActivity) {
		app = vodActivity;
		// Fixed at 2 here, and the field is final, so nothing can change it afterwards.
		version = 2;
		tbdTag = "TBD";
		exceptionTag = "Exception";
		activityTag = "Activity";
		playerTag = "Player";
		chromecastTag = "ChromeCast";
		downloadTag = "Download";
		offlineTag = "Offline";
		subtitleTag = "Subtitle";
		urlTag = "Url";
		initTag = "Init";
		cacheTag = "Cache";
		systemTag = "System";
		settingTag = "Setting";
		mediaPlayerTag = "MediaPlayer";
		bufferingTag = "Buffering";
		drmTag = "DRM";
		spTag = "SP";
		adsTag = "Ads";
		timersTag = "Timers";
		analyticsTag = "Analytics";
		speedTestTag = "SpeedTest";
		melrerelTag = "Melrerel";
		xmlTag = "XML";
		gestureTag = "Gesture";
		nicePassTag = "NicePass";
		jsonDetailsTag    = "JSON Details";
		jsonSummaryTag   = "JSON Summary";
		jsonResultsTag   = "JSON Results";
		networkTag   = "Network";
		imagesFromDiskTag   = "ImagesFromDisk";
		imagesFromMemoryTag   = "ImagesFromMemory";
		imagesFromNetworkTag  = "ImagesFromNetwork";
		// These per-category values do not survive construction: setAllLogging(false) below
		// overwrites every one of them, so after construction every category is off until a caller
		// sets a flag again.
		logTbd             = true;
		logException       = true;                        // true
		logActivity        = true;
		logPlayer          = true;
		logDownload        = true;
		logOffline         = true;
		logSubtitle        = true;
		logChromecast      = true;
		logUrl             = true;
		logInit            = true;                        // true
		logInfo            = true;
		logBuffering       = true;
		logDrm             = false;
		logSp              = false;
		logAds             = true;
		logCache           = false;
		logTimers          = true;
		logAnalytics       = true;
		logSpeedTest       = true;
		logMelrerel         = true;
		logXml             = true;
		logGesture         = true;
		logNicePass        = false;
		logJsonDetails     = true;
		logJsonSummary     = true;
		logJsonResults     = false;
		logNetwork         = false;
		logImagesFromMemory = false;
		logSystem          = false;
		logImagesFromDisk  = false;
		logSetting         = false;
		logImagesFromNetwork= false;
		// Runs last in the constructor, so its value wins over every assignment above it.
		setAllLogging(false);
	}

	/**
	 * Assigns the same value to all 32 flags and leaves the final tags untouched. A later
	 * assignment to a single flag overrides it, so calling this with false and then setting, say,
	 * logPlayer to true leaves only player logging on.
	 */
	void setAllLogging(final boolean doWeLog) {
		logActivity = doWeLog;
		logPlayer = doWeLog;
		logChromecast = doWeLog;
		logUrl = doWeLog;
		logInit = doWeLog;
		logInfo = doWeLog;
		logBuffering = doWeLog;
		logDrm = doWeLog;
		logException = doWeLog;
		logDownload = doWeLog;
		logTbd = doWeLog;
		logOffline = doWeLog;
		logSubtitle = doWeLog;
		logSp = doWeLog;
		logAds = doWeLog;
		logCache = doWeLog;
		logTimers = doWeLog;
		logAnalytics = doWeLog;
		logSpeedTest = doWeLog;
		logMelrerel = doWeLog;
		logXml = doWeLog;
		logGesture = doWeLog;
		logNicePass = doWeLog;
		logJsonDetails = doWeLog;
		logJsonSummary = doWeLog;
		logJsonResults = doWeLog;
		logNetwork = doWeLog;
		logImagesFromMemory = doWeLog;
		logSystem = doWeLog;
		logImagesFromDisk = doWeLog;
		logSetting = doWeLog;
		logImagesFromNetwork = doWeLog;
	}

	/**
	 * Declared after the constructor, but Java initialises them to false before any constructor
	 * statement runs.
	 */
	boolean logTbd, logException, logActivity, logPlayer, logDownload, logOffline, logSubtitle, logChromecast, logUrl, logInit, logInfo, logBuffering, logDrm, logSp, logAds, logCache, logTimers, logAnalytics,
			logSpeedTest, logMelrerel, logXml, logGesture, logNicePass, logJsonDetails, logJsonSummary, logJsonResults, logNetwork, logImagesFromMemory, logSystem, logImagesFromDisk, logSetting, logImagesFromNetwork;
}
