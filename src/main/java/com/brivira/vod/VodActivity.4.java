package com.brivira.vod;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.text.InputFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import com.melrerel.MelrerelObserver;
import com.brivira.library.C_RL_GV;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class VodActivity extends FragmentActivity implements GestureDetector.OnGestureListener, MelrerelObserver {
	private MediaRouteButton mediaRouteButton;
	String errorDetail;
	private boolean geoBlocked;
	int pendingLoads;
	private MediaRouteSelector castSession;
	private GestureHandler gestureHandler;
	boolean allowAnyUrl;
	boolean seriesLocked;
	private boolean seasonLocked;
	String[] purchaseMessages;
	private int catId;
	int pendingPurchaseId;
	int pendingPurchaseType;
	int pendingSeasonId;
	private int episodeNum;
	private TextView altRatingCount;
	private TextView ratingCountView;
	private View seasonFocusView;
	private TextView vodTitle;
	private TextView seriesTitle;
	private TextView seasonTitle;
	private TextView episodeTitle;
	private TextView vodDescription;
	private TextView episodeDescription;
	private TextView vodCastLabel;
	private TextView seriesDescription;
	private TextView episodesDescription;
	private TextView episodeCast;
	private ScrollView detailsScroll;
	private TextView vodCast;
	private TextView episodeCastInfo;
	private Button playButton;
	private Button episodeNavButton;
	private Button purchaseButton;
	TextView vodFavButton;
	TextView seriesFavButton;
	TextView altFavButton;
	private TextView favsButton;
	private RatingBar vodRatingBar;
	private RatingBar seriesRating;
	private RatingBar altRatingBar;
	private RatingBar playRatingBar;
	private TextView favRatingCount;
	private TextView seriesRatingCount;
	boolean restrictedMode;
	private View relatedVodsPanel;
	private View accountRootView;
	private TextView vodSectionTitle;
	private TextView emailHeaderText;
	private TextView versionText;
	private View episodePrevButton;
	private View episodeNextButton;
	ExpandableListView categoryList;
	C_RL_GV catalogGrid;
	AdapterView<ListAdapter> seasonList;
	ListView episodeList;
	CategoryAdapter categoryAdapter;
	VodListAdapter vodAdapter;
	String currentCategoryName;
	Dialog vodDialog;
	Dialog seriesDialog;
	LanguageOption currentGroup;
	int currentSourceType;
	int currentSourceId;
	int currentSeasonId;
	int selectedSeasonPosition;
	private ExpandableListView.OnGroupClickListener groupClickListener;
	private ExpandableListView.OnChildClickListener childClickListener;
	boolean isLoading;
	boolean InitDone;
	boolean newsFeedDirty;
	private AbsListView.OnScrollListener scrollListener;
	String searchQuery;
	EditText searchField;
	private TextView.OnEditorActionListener searchActionListener;
	boolean seriesLoaded;
	boolean seasonLoaded;
	private RelativeLayout seriesPanel;
	RelativeLayout episodePanel;
	private ImageView vodPoster;
	private ImageView seriesPoster;
	boolean isEpisode;
	boolean isPhone;
	boolean isTv;
	ImageView categoryUpArrow;
	ImageView categoryDownArrow;
	Resources resources;
	LayoutInflater inflater;
	private VideoView fallbackVideoView;
	ViewFlipper newsFeedFlipper;
	private View returnButton;
	private TextView categoryLabel;
	int selectedEpisodePosition;
	SeasonEntry seasonInfo;
	private final int httpTimeout;
	private final long errorDelay;
	private final int searchDelay;
	private final int browserLockTime;
	final Object lock;
	private final int netStartDelay;
	private final int netDelay;
	private final int netRetries;
	private final int charLimit;
	private final int animDuration;
	private final int refreshInterval;
	private final int socketTimeout;
	private final int detailsLockTime;
	private final int adDelay;
	private boolean castEnabled;
	private final int refreshLockTime;
	String appVersion;
	boolean isResumed;
	private boolean isPaused;
	final ViewGroup rootView;
	final LinkedList<Episode> episodes;
	final SeriesInfo seriesInfo;
	final String lineBreak;
	final BitrateOption[] bitrateOptions;
	ArrayList<Integer> purchasedBundleIds;
	ArrayList<Integer> purchasedSeasonIds;
	boolean showingSeriesDetails;
	boolean hasSubscription;
	boolean canSubscribe;
	private boolean fallbackPlayerReady;
	boolean delayedStart;
	boolean delayPending;
	LinkedList<LanguageOption> categoryGroups;
	LinkedList<VodListItem> featuredItems;
	LinkedList<TimedText> newsFeedList;
	LinkedList<Integer> favoriteIds;
	AccountInfo account;
	VodDetails vodInfo;
	VodSource playbackInfo;
	CategoryItem controller;
	int currentScreen;
	int currentSeason;
	int expandedGroup;
	View currentView;
	TextView currentText;
	private View controlsView;
	ProgressDialog progressDialog;
	boolean initStarted;
	int retryDelay;
	private boolean firstLoadDone;

	@SuppressLint("NewApi")
	final void onDestroyHandler() {
		// The home layout is inflated and every view reference is rebound only when home is not
		// already the current screen. When home is already showing and allowAnyUrl is set, the
		// existing views are adjusted in place instead: click listeners are removed and search and
		// news are hidden.
		if (currentScreen != ViewIds.VG_Home) {
			if (isPhone)
				setLayout(LayoutIds.p_home, ViewIds.VG_Home);
			else
				setLayout(LayoutIds.l_home, ViewIds.VG_Home);

			navigateTo("CATALOG");

			categoryUpArrow = (ImageView) findViewById
					(ViewIds.IV_Categories_UpArrow);

			categoryDownArrow = (ImageView) findViewById
					(ViewIds.IV_Categories_DownArrow);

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

			// Category click and scroll listeners are attached only when allowAnyUrl is false. The
			// branch at 304 detaches the click listeners for the same case.
			if (!allowAnyUrl) {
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
			if (!com.brivira.library.Config.isLeftToRight &&
					(isPhone || isTv))
				catalogGrid.setScaleX(-1.0F);

			catalogGrid.setAdapter(vodAdapter);
			catalogGrid.setOnItemClickListener(new VodGridItemClickListener(this));

			if (isTv) {
				catalogGrid.setDrawSelectorOnTop(true);
				catalogGrid.setOnFocusChangeListener
				(new VodGridFocusListener(this));
			}

			searchField = (EditText) findViewById
					(ViewIds.ET_Home_Search);

			newsFeedFlipper = (ViewFlipper) findViewById
					(ViewIds.VF_Home_NewsFeed);

			if (restrictedMode ||
					allowAnyUrl) {
				searchField.setVisibility(View.GONE);
				newsFeedFlipper.setVisibility(View.GONE);

				if (isTv) {
					findViewById(ViewIds.RL_Home_Account)
					.setNextFocusDownId(ViewIds.GV_Vods);
					findViewById(ViewIds.RL_Home_Sales)
					.setNextFocusDownId(ViewIds.GV_Vods);
					catalogGrid.setNextFocusUpId(ViewIds.RL_Home_Account);
					// returnButton is assigned only in the non-phone branch above, so this line
					// depends on isTv not being set together with isPhone.
					returnButton.setNextFocusLeftId(ViewIds.RL_Home_Account);

				}
			} else {
				// Search input is limited to 20 characters.
				searchField.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(20)
				});
				searchField.setOnEditorActionListener
				(searchActionListener);
				// Forces the news feed rebuild below on this pass.
				newsFeedDirty = true;

			}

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

				// The barker player is used only when the layout contains the VideoView and
				// allowAnyUrl is false. Later calls check fallbackPlayerReady before touching
				// fallbackVideoView.
				fallbackPlayerReady =
						fallbackVideoView != null &&
						! allowAnyUrl;

				if (fallbackPlayerReady) {
					executeTask(new BarkerTask(this));

					fallbackVideoView.setVisibility(View.VISIBLE);

					// Register completion and error handlers
					fallbackVideoView.setOnCompletionListener(new BarkerCompletionListener(this));
					fallbackVideoView.setOnErrorListener(new BarkerErrorListener(this));

				}
			}

			if (!InitDone)
				reportInitTime();

		} else if (allowAnyUrl) {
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

		if (featuredItems.size() > 0) {
			// The selection is posted so it runs after the grid has handled the adapter set
			// earlier.
			catalogGrid.post(new GridSelectionRunnable(this));
		}


		setupHomeHeader();

		if (isPhone) {
			currentView = findViewById(ViewIds.B_Home_Subscribe);
			if (currentView != null
					&& !restrictedMode &&
					! account.isSubscribed && canSubscribe)
				currentView.setVisibility(View.VISIBLE);
		}

		// The return button shows only when currentSeason is non-zero. The search field's side
		// focus then points at the return button rather than the category list, with left and
		// right swapped for right-to-left layouts.
		if (! isPhone)
			if (currentSeason == 0) {
				returnButton.setVisibility(View.INVISIBLE);

				if (! com.brivira.library.Config.isLeftToRight)
					searchField.setNextFocusRightId(ViewIds.ELV_Categories);
				else
					searchField.setNextFocusLeftId(ViewIds.ELV_Categories);

			} else {
				returnButton.setVisibility(View.VISIBLE);

				if (! com.brivira.library.Config.isLeftToRight)
					searchField.setNextFocusRightId(ViewIds.RL_Home_Return);
				else
					searchField.setNextFocusLeftId(ViewIds.RL_Home_Return);

			}

		// A selectedGroup of -3 is treated as nothing to restore. A group is expanded only when
		// groups exist.
		if (expandedGroup != categoryAdapter.selectedGroup
				&& categoryAdapter.selectedGroup != -3) {
			expandedGroup = categoryAdapter.selectedGroup;

			categoryList.setSelection(expandedGroup);

			if (categoryGroups.size() > 0)
				categoryList.expandGroup(expandedGroup);

		}

		// The news feed is rebuilt only when there are no featured items or the feed was marked
		// dirty. With items, it shows one view per news entry and clears the flag. Without items,
		// it shows a single message and keeps the flag set, so the next call rebuilds the feed
		// once items arrive.
		if (!restrictedMode &&
				! allowAnyUrl &&
				(featuredItems.isEmpty() || newsFeedDirty)) {

			ViewGroup.LayoutParams params =
					new ViewGroup.LayoutParams
					(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);

			if (!featuredItems.isEmpty()) {
				newsFeedFlipper.removeAllViews();

				for (int i = 0; i < newsFeedList.size(); i++) {
					currentText = (TextView) inflater.inflate
							(LayoutIds.tv_newsfeed, rootView);

					currentText.setText
					(newsFeedList.get(i).text);
					// Tags are 1-based: the first news entry gets tag 1.
					currentText.setTag(Integer.valueOf(i + 1));

					newsFeedFlipper.addView(currentText, params);
				}

				newsFeedFlipper.startFlipping();

				newsFeedDirty = false;
			} else {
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

		if (allowAnyUrl) {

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

		// The first call leaves the progress dialog open and only sets firstLoadDone. Every later
		// call dismisses the dialog.
		if (firstLoadDone) {
			progressDialog.dismiss();
		} else
			firstLoadDone = true;
	}

	/**
	 * A pending category and a pending item can both run. The subscribe prompt appears only when
	 * no item is pending.
	 */
	private void flushPendingActions() {

		if (catId > 0) {
			navigateToCategory(catId);
			trackEvent("STATS", currentCategoryName,
					"" + catId, Long.valueOf(0L));
		}

		if (pendingPurchaseId > 0) {
			controller.type = -2;
			controller.id = pendingPurchaseId;
			controller.name = "";
			controller.seriesId = pendingPurchaseType;
			// currentSeasonId and controller.seasonId are kept equal, because later season loads
			// read currentSeasonId.
			currentSeasonId = controller.seasonId = pendingSeasonId;
			controller.episodeId = episodeNum;
			openVodAtIndex(-1);
			trackEvent("STATS", currentCategoryName,
					"" + pendingPurchaseId, Long.valueOf(0L));

		} else if (hasSubscription && !account.isSubscribed) {
			openSubscribe();
			trackEvent("STATS", currentCategoryName,
					"Sub", Long.valueOf(0L));

		}
	}

	/**
	 * Chooses between a deferred start and an immediate data fetch. The deferred path runs only
	 * when delayedStart is set and controller.id is 4 or less; it sets delayPending and gives
	 * playbackInfo a random delay and a generated URL instead of querying VodDataTask.
	 */
	final void startPlayback2() {
		if (delayedStart &&
				controller.id <= 4) {
			delayPending = true;
			Random random = new Random();
			// Delay of 120 to 599 seconds
			playbackInfo.delay = (random.nextInt(480)
					+ 120) * 1000;

			// url and originalUrl get the same generated value, so the two agree when checkVodUrl
			// runs.
			playbackInfo.originalUrl = playbackInfo.url =
					buildCastSessionKey();

			checkVodUrl(playbackInfo.url);

		} else {
			delayPending = false;

			progressDialog.show();

			executeTaskWithIntegers(new VodDataTask(this),
					new Integer[] {Integer.valueOf(controller.id)});
		}
	}

	/**
	 * Always navigates to "VOD". Only when the flag is true does it bind the VOD details, show the
	 * VOD dialog, dismiss the series dialog and stop the barker.
	 */
	private void setCastState(boolean isFullScreen) {
		updateButtons();

		if (isFullScreen) {
			showingSeriesDetails = false;
			showCategoryName();

			bindDetails(vodPoster, vodInfo.imageUrl, vodTitle,
					vodInfo.title, vodDescription, vodCastLabel, vodCast,
					vodInfo);

			updateTicker(vodSectionTitle, null, emailHeaderText, null,
					relatedVodsPanel, vodInfo.relatedVods, accountRootView,
					vodInfo.moreVods, null, false, 0, 0);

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

			versionText.setText(sourceName);
			detailsScroll.fullScroll(View.FOCUS_UP);

			if (!vodDialog.isShowing())
				vodDialog.show();

			if (seriesDialog.isShowing())
				seriesDialog.dismiss();

			if (fallbackPlayerReady && fallbackVideoView.isPlaying())
				fallbackVideoView.stopPlayback();
		}

		navigateTo("VOD");

		if (isPaused && !allowAnyUrl)
			handlePausedState();

		// While other loads are pending (pendingLoads > 0), the progress dialog stays up.
		if (pendingLoads <= 0)
			progressDialog.dismiss();

		playButton.requestFocus();

	}

	private void loadVodAndSeries() {
		progressDialog.show();

		// Both flags are reset before the two loads start, so results from an earlier series
		// cannot count as done.
		seriesLoaded = false;
		seasonLoaded = false;
		executeTaskWithIntegers(new SeriesDataTask(this),
				new Integer[] {Integer.valueOf(controller.seriesId)});

		executeTaskWithIntegers(new SeasonDataTask(this),
				new Integer[] {Integer.valueOf(currentSeasonId)});

		// An episode id above zero also starts the playback lookup, in parallel with the series
		// and season loads.
		if (controller.episodeId > 0) {
			startPlayback2();

		}
	}

	final void showSeries() {
		// An empty season list gives an upper bound of -1, so every position is rejected. Rejected
		// positions are logged and nothing is shown, but the progress dialog is still dismissed.
		if (selectedSeasonPosition >= 0 &&
				selectedSeasonPosition <= seriesInfo.seasons.size() - 1) {
			showCategoryName();

			bindDetails(seriesPoster, seriesInfo.imageUrl,
					seriesTitle, seriesInfo.title, null, seriesDescription,
					null, null);

			// seasonInfo is set here, and showEpisode and updateSeriesPurchase read it afterwards.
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

			navigateTo("SERIES");

			if (isPaused && ! allowAnyUrl)
				handlePausedState();

		} else
			logIndexError("ShowSeries - get - iSelectedSeasonPosition = ",
					selectedSeasonPosition, "0," +
							(seriesInfo.seasons.size() - 1));


		progressDialog.dismiss();
	}

	final void reloadSeason() {
		progressDialog.show();

		executeTaskWithIntegers(new SeasonDataTask(this),
				new Integer[] {Integer.valueOf(currentSeasonId)});

	}

	final void showEpisode() {
		seasonTitle.setText(seasonInfo.name +
				" (" + seasonInfo.year + ")");

		// With no episodes, the "no episodes" text is appended after two line breaks.
		if (episodes.size() > 0)
			episodesDescription.setText(seasonInfo.description);
		else
			episodesDescription.setText(seasonInfo.description + lineBreak + lineBreak +
					getString(StringResourceIds.NoEpisodesFound));

		vodInfo.detailsShown = false;
		updateSeriesPurchase();

		seasonList.setNextFocusLeftId(ViewIds.LV_Episodes);

		episodeList.requestFocus();
		if (episodePanel.isShown())
			episodePanel.setVisibility(View.INVISIBLE);
		if (! seriesPanel.isShown())
			seriesPanel.setVisibility(View.VISIBLE);

		progressDialog.dismiss();
	}

	private void setFullscreenState(boolean full) {
		int nextCode = View.GONE;
		// Example: position 0 of a one-episode list hides both navigation buttons, and their side
		// focus goes to the play button.
		if (selectedEpisodePosition >= 0 &&
				selectedEpisodePosition <= episodes.size() - 1) {

			if (! isPhone) {
				int prevCode;

				if (selectedEpisodePosition > 0) {
					episodePrevButton.setNextFocusRightId(ViewIds.B_Episode_Previous);
					prevCode = View.VISIBLE;

				} else {
					episodePrevButton.setNextFocusRightId(ViewIds.B_Vod_Play);
					prevCode = View.GONE;
				}

				episodeNextButton.setVisibility(prevCode);

				if (selectedEpisodePosition > -1
						&& selectedEpisodePosition < episodes.size() - 1) {
					episodeNextButton.setNextFocusLeftId(ViewIds.B_Episode_Next);
					episodeNavButton.setNextFocusDownId(ViewIds.B_Episode_Next);
					nextCode = View.VISIBLE;

				} else {
					episodeNextButton.setNextFocusLeftId(ViewIds.B_Vod_Play);
					episodeNavButton.setNextFocusDownId(ViewIds.B_Episode_Previous);
				}

				episodePrevButton.setVisibility(nextCode);
			}

			updateButtons();

			if (full) {
				bindDetails(null, null, episodeTitle,
						vodInfo.title, episodeDescription, episodeCast,
						episodeCastInfo, vodInfo);

				seasonList.setNextFocusLeftId(ViewIds.B_Vod_Play);

				if (seriesPanel.isShown())
					seriesPanel.setVisibility(View.INVISIBLE);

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

		// seriesLocked means a premium series whose bundle was not bought. seasonLocked needs
		// three things: the bundle not bought, a premium season and the season not bought. Buying
		// the bundle therefore unlocks both.
		seriesLocked = seriesInfo.isPremium &&
				! purchasedBundleIds.contains(seriesInfo.bundleId);
		seasonLocked = ! purchasedBundleIds.contains
				(seriesInfo.bundleId) &&
					seasonInfo.isPremium &&
					! purchasedSeasonIds.contains
					(currentSeasonId);

		// The purchase button is hidden when allowAnyUrl is set or nothing is locked. In that case
		// purchaseMessages stays null, so readers must handle null as well as one or two entries.
		if (allowAnyUrl || ! seriesLocked && ! seasonLocked)
			purchaseMode = View.INVISIBLE;

		else {
			String seriesPrice = getString(StringResourceIds.M_PurchaseSeries) +
					" - " + seriesInfo.price;

			String seasonPrice = seasonInfo.name + " " +
					getString(StringResourceIds.M_PurchaseSeason) +
					" - " + seasonInfo.price;

			// When both are locked, the series price comes first (index 0) and the season price
			// second.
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
		purchaseButton.setVisibility(purchaseMode);

		// Down focus follows the button's visibility, so it never lands on a hidden purchase
		// button.
		if (purchaseMode == View.INVISIBLE) {
			seriesFavButton.setNextFocusDownId(ViewIds.B_Series_EditFavs);
			seasonFocusView.setNextFocusDownId(ViewIds.B_Series_Rate);

		} else {
			seriesFavButton.setNextFocusDownId(ViewIds.B_Series_Purchase);
			seasonFocusView.setNextFocusDownId(ViewIds.B_Series_Purchase);

		}
	}

	/**
	 * A null vodInfo means series mode: ratings and favorites come from seriesInfo and the
	 * description from seriesInfo.description. A non-null viewDuration requires vodInfo.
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

			// Example: year 2010 and 95 minutes give "2010, 95" plus the minutes label. Minutes
			// alone get a leading space; neither value gives an empty string.
			if (vodInfo.year != 0 &&
					vodInfo.durationMinutes != 0)
				length = vodInfo.year + ", " +
					vodInfo.durationMinutes + getString(StringResourceIds.TV_Vod_Minutes);

			else if (vodInfo.year != 0)
				length = "" + vodInfo.year;

			else if (vodInfo.durationMinutes != 0)
				length = " " + vodInfo.durationMinutes +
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
			hideOverlay(seriesInfo.id);
			description = seriesInfo.description;

		}
		if (viewDescription != null)
			viewDescription.setText(description.replace("<br>", lineBreak));

	}

	/**
	 * Each non-empty field adds a labelled line ending in lineBreak. If none is set, the result is
	 * an empty string. A language is listed only for ids above zero.
	 */
	final String buildCastText() {
		String vodCast = "";

		if (! vodInfo.actors.isEmpty())
			vodCast = getString(StringResourceIds.TV_Vod_Actors)
			+ vodInfo.actors + lineBreak;

		if (! vodInfo.directors.isEmpty())
			vodCast += getString(StringResourceIds.TV_Vod_Directors)
			+ vodInfo.directors + lineBreak;

		if (! vodInfo.producers.isEmpty())
			vodCast += getString(StringResourceIds.TV_Vod_Producers)
			+ vodInfo.producers + lineBreak;

		if (! vodInfo.writers.isEmpty())
			vodCast += getString(StringResourceIds.TV_Vod_Writers)
			+ vodInfo.writers + lineBreak;

		if (vodInfo.languageId > 0)
			vodCast += getString(StringResourceIds.TV_Vod_Language)
			+ getQualityName(vodInfo.languageId) + lineBreak;

		if (! vodInfo.captions.isEmpty())
			vodCast += getString(StringResourceIds.TV_Vod_Captions)
			+ vodInfo.captions + lineBreak;

		return vodCast;
	}

	final String getDescription() {
		// The play screen uses playDescription; every other screen uses description.
		return currentScreen != ViewIds.VG_Vod_Play ? vodInfo.description :
			vodInfo.playDescription;

	}

	/**
	 * Chooses the favorite button and rating views for the current screen. On the play screen the
	 * play views are used. For an episode, the series views are used when id equals the series id,
	 * otherwise the alternate views with VOD values. The favorite icon sits on the left for
	 * left-to-right layouts and on the right otherwise. A stored rating of 7 shows as 3.5 stars.
	 */
	private void hideOverlay(int id) {
		int rating, ratings;
		TextView buttonFav, ratingText;
		RatingBar rate;

		if (currentScreen != ViewIds.VG_Vod_Play)
			if (! isEpisode) {
				buttonFav = vodFavButton;
				rate = vodRatingBar;
				ratingText = favRatingCount;

				rating = vodInfo.rating;
				ratings = vodInfo.ratingCount;

			} else if (seriesInfo.id != id) {
				buttonFav = altFavButton;
				rate = altRatingBar;
				ratingText = altRatingCount;

				rating = vodInfo.rating;
				ratings = vodInfo.ratingCount;

			} else {
				buttonFav = seriesFavButton;
				rate = seriesRating;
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

		// Membership in favoriteIds decides between the add and the remove state.
		if (! favoriteIds.contains(id)) {

			if (isPhone)
				if (com.brivira.library.Config.isLeftToRight)
					buttonFav.setCompoundDrawablesWithIntrinsicBounds
					(resources.getDrawable(DrawableIds.p_i_favs_off), null, null, null);
				else
					buttonFav.setCompoundDrawablesWithIntrinsicBounds
					(null, null, resources.getDrawable(DrawableIds.p_i_favs_off), null);
			else if (com.brivira.library.Config.isLeftToRight)
				buttonFav.setCompoundDrawablesWithIntrinsicBounds
				(resources.getDrawable(DrawableIds.l_i_favs_off), null, null, null);
			else
				buttonFav.setCompoundDrawablesWithIntrinsicBounds
				(null, null, resources.getDrawable(DrawableIds.l_i_favs_off), null);

			buttonFav.setText(StringResourceIds.B_AddToFavs);

		} else {
			if (isPhone)
				if (com.brivira.library.Config.isLeftToRight)
					buttonFav.setCompoundDrawablesWithIntrinsicBounds
					(resources.getDrawable(DrawableIds.p_i_favs_on), null, null, null);
				else
					buttonFav.setCompoundDrawablesWithIntrinsicBounds
					(null, null, resources.getDrawable(DrawableIds.p_i_favs_on), null);
			else if (com.brivira.library.Config.isLeftToRight)
				buttonFav.setCompoundDrawablesWithIntrinsicBounds
				(resources.getDrawable(DrawableIds.l_i_favs_on), null, null, null);
			else
				buttonFav.setCompoundDrawablesWithIntrinsicBounds
				(null, null, resources.getDrawable(DrawableIds.l_i_favs_on), null);

			buttonFav.setText(StringResourceIds.B_RemoveFromFavs);

		}

		// Ratings are stored on a scale of ten
		rate.setRating(rating / 2.0F);
		ratingText.setText("(" + ratings + ")");
	}


}
