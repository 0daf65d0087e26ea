package com.brivira.vod;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.melrerel.MelrerelObserver;
import com.google.android.gms.cast.CastDevice;
import com.brivira.library.C_RL_GV;
import com.brivira.library.C_VideoView;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

// Catalog and player screen: VOD buttons and price labels, category headers, seeking, rating and start-up of a VOD URL.
public class VodActivity extends FragmentActivity implements GestureDetector.OnGestureListener, MelrerelObserver {
	CastDevice castDevice;
	String downloadFolder;
	int downloadVodId;
	boolean offlineMode;
	String downloadFileName;
	String downloadUrl;
	private boolean downloadInProgress;
	int startPosition;
	int ratedItemType;
	private ScrollView detailsScroll;
	private Button playButton;
	private Button trailerButton;
	private Button purchaseButton;
	private Button episodeNavButton;
	private Button episodePurchaseButton;
	private TextView priceView;
	private ImageView categoryImage;
	private ImageView episodeCategoryImage;
	private TextView categoryName;
	private TextView episodeCategoryName;
	private TextView playerTitleView;
	private RatingBar vodRatingBar;
	private RatingBar episodeRatingBar;
	private TextView vodRatingCount;
	private TextView episodeRatingCount;
	private TextView purchaseLabel;
	private TextView episodePriceView;
	private TextView episodePurchaseLabel;
	private TextView priceDetailsView;
	private TextView episodePriceDetailsView;
	private TextView jumpDeltaView;
	C_RL_GV vodGrid;
	AdapterView<ListAdapter> vodList;
	CategorySelection categories;
	VodAdapter primaryVodAdapter;
	VodAdapter secondaryVodAdapter;
	int lowQualityMode;
	private boolean useLowQuality;
	int resumeMode;
	SharedPreferences preferences;
	RatingBar ratingBar;
	Dialog detailsDialog;
	Dialog episodesDialog;
	Dialog ratingDialog;
	Category defaultCategory;
	SubCategory currentSubCategory;
	SubCategory downloadsSubCategory;
	private SubCategory defaultSubCategory;
	int currentGroupId;
	int currentChildId;
	int currentSeasonId;
	PlayerControls playerControls;
	View controlsBar;
	View overlayView;
	private View backOverlay;
	boolean awaitingVodUrl;
	boolean justPurchased;
	C_VideoView videoView;
	private MediaPlayer.OnErrorListener videoErrorListener;
	Handler downloadHandler;
	String vodUrl;
	boolean isTrailer;
	String imageBaseUrl;
	private Handler urlRetryHandler;
	private Handler controlsHandler;
	Handler progressHandler;
	private Handler seekHandler;
	private Handler downloadProgressHandler;
	private Runnable hideControlsRunnable;
	private Runnable applySeekRunnable;
	private Runnable downloadProgressRunnable;
	Handler uiHandler;
	int ratedVodId;
	boolean vodDetailsLoaded;
	private ImageView vodPoster;
	boolean isEpisode;
	boolean isPhone;
	boolean isTv;
	private TextView homeHeaderTitle;
	Season currentSeason;
	private final int bufferSize;
	private final long requestInterval;
	private final int pageSize;
	private final int searchDelay;
	private final int maxErrorRetries;
	final Object lock;
	private final int headerHeight;
	private final int footerHeight;
	private final int columnCount;
	private final int rowCount;
	private final int gridSpacing;
	private final int dialogWidth;
	private final int dialogHeight;
	private final int fullscreenMode;
	final AppConfig config;
	final Series series;
	final String messageSeparator;
	ArrayList<Rental> rentals;
	ArrayList<Integer> purchasedVodIds;
	ArrayList<Integer> purchasedSeriesIds;
	ArrayList<Integer> purchasedSeasonIds;
	boolean isDownloadRequest;
	boolean vodUrlRequested;
	float measuredBandwidth;
	int bandwidthThreshold;
	private boolean refreshOnReturn;
	int pendingSeekSeconds;
	boolean isCasting;
	private boolean gridScrollLoading;
	private int urlAttempts;
	LinkedList<Category> categoryGroups;
	LinkedList<SubCategory> subCategories;
	LinkedList<VodItem> vodItems;
	Account account;
	Offer currentOffer;
	Category selectedGroup;
	VodInfo vodInfo;
	PlaybackInfo playbackInfo;
	SelectedVod selectedVod;
	int lastPagePosition;
	private View loadingView;
	ProgressDialog progressDialog;
	boolean inGracePeriod;
	String proxyUrl;

	/**
	 * Chooses the movie or episode set of views, decides whether the title can be played, then
	 * sets the play, trailer and purchase buttons, the TV focus chain and the price text.
	 * secondaryVisible holds a View visibility: 4 (INVISIBLE) by default, 0 (VISIBLE) only for
	 * estFreeTypeId 5 when online, and back to 4 on TV when the title is owned.
	 */
	private void updateButtons() {
		int secondaryVisible = 4;
		boolean rentedVod = false;
		boolean ownsVod = false;
		Button playBtn;
		Button purchaseBtn;
		TextView priceTv;
		TextView purchaseLabTv;
		TextView priceDetailsTv;

		if (!isEpisode) {
			playBtn = playButton;
			purchaseBtn = purchaseButton;
			priceTv = priceView;
			purchaseLabTv = purchaseLabel;
			priceDetailsTv = priceDetailsView;
		} else {
			playBtn = episodeNavButton;
			purchaseBtn = episodePurchaseButton;
			priceTv = episodePriceView;
			purchaseLabTv = episodePurchaseLabel;
			priceDetailsTv = episodePriceDetailsView;
		}

		Button trailerBtn = trailerButton;
		if (vodInfo.isRealTitle) {
			boolean detailsAccessible;
			// Series or season ownership is checked before the per-VOD purchase. For a
			// non-episode, && short-circuits, so currentSeason is never read.
			if (isEpisode && (purchasedSeriesIds.contains(series.id) || purchasedSeasonIds.contains(currentSeason.id))) {
				ownsVod = true;
				detailsAccessible = true;
			} else if (purchasedVodIds.contains(vodInfo.id)) {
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
			int downloadProgress = getDownloadProgress(vodInfo.id);
			// && binds before ||, so a finished download (100) shows Play even in offline mode.
			// Otherwise Play needs online mode and either a type other than 5 or an accessible
			// title.
			if (!offlineMode && (vodInfo.freeTypeId != 5 || detailsAccessible) || downloadProgress == 100) {
				playBtn.setVisibility(0);
				vodPoster.setClickable(true);
				if (isTv) {
					// On TV the down and up focus links point at whichever of Play or Purchase is
					// visible, so the D-pad never moves to a hidden button.
					detailsScroll.setNextFocusDownId(ViewIds.B_Vod_Play);
					vodList.setNextFocusUpId(ViewIds.B_Vod_Play);
					playBtn.requestFocus();
				}
			} else {
				playBtn.setVisibility(4);
				vodPoster.setClickable(false);
				if (isTv) {
					detailsScroll.setNextFocusDownId(ViewIds.B_Vod_Purchase);
					vodList.setNextFocusUpId(ViewIds.B_Vod_Purchase);
					purchaseBtn.requestFocus();
				}
			}
			if (!isEpisode) {
				// The literal text "null" counts as no trailer, the same as an empty string.
				// trailerUrl itself must not be null here.
				if (!vodInfo.trailerUrl.equals("null") && !vodInfo.trailerUrl.isEmpty() && !offlineMode) {
					trailerBtn.setVisibility(0);
				} else {
					trailerBtn.setVisibility(8);
				}
			}
			// Reset on every call and set again only while a download is running. refreshCatalog
			// reads this flag to decide whether to invalidate both adapters.
			downloadInProgress = false;
			if (vodInfo.estFreeTypeId == 5) {
				if (!offlineMode) {
					secondaryVisible = 0;
				}
				if (ownsVod) {
					if (!isTv) {
						String progressText = "";
						// Progress values: -1 means no download, below 100 means running, 100
						// means complete. For example, 42 gives "42% " plus M_Downloaded, with a
						// Cancel label.
						if (downloadProgress == -1) {
							label = getString(StringResourceIds.B_Vod_Download);
						} else if (downloadProgress < 100) {
							label = getString(StringResourceIds.B_Vod_Cancel);
							progressText = downloadProgress + "% " + getString(StringResourceIds.M_Downloaded);
							downloadProgressHandler.postDelayed(downloadProgressRunnable, 3000L);
							downloadInProgress = true;
						} else {
							label = getString(StringResourceIds.B_Vod_Delete);
						}
						purchaseLabTv.setText(progressText);
					} else {
						// On TV an owned purchasable title hides the purchase button, and the TV
						// focus links then skip it.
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
			playBtn.setVisibility(4);
			trailerBtn.setVisibility(8);
		}
		// The purchase button and its label share one visibility.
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
		// rentedVod is set only where ownsVod stays false, so at most one of them is true. The
		// price is shown only when neither is.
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
					// The separator follows text direction: " / " for left-to-right, " \ "
					// otherwise.
					if (isPhone && isEpisode) {
						if (com.brivira.library.AppLocale.leftToRight) {
							priceDetails = " / ";
						} else {
							priceDetails = " \\ ";
						}
					}
					// For a subscriber with a promotion, the price gets strike-through and the
					// promotion text is added.
					if (account.subscribed && vodInfo.promotion != 0) {
						priceDetails = priceDetails + getString(StringResourceIds.TV_Vod_Promotion);
						hasStrikethrough = true;
					} else {
						// Any time frame other than "876581" is formatted into TV_Vod_TimeFrame.
						// That one value uses TV_Vod_TimeFrame_Buy instead.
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
		// Only the strike-through bit is added or cleared, so other paint flags are kept. It must
		// also be cleared explicitly, because the same view is reused for the next title.
		if (hasStrikethrough) {
			priceTv.setPaintFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			priceTv.setPaintFlags(priceTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		}
		priceDetailsTv.setText(priceDetails);
	}

	/**
	 * Changes visibility only from exactly VISIBLE or exactly GONE. An INVISIBLE loading view
	 * stays as it is in both directions.
	 */
	private void setLoadingVisible(boolean visible) {
		if (!visible) {
			if (loadingView.getVisibility() == 0) {
				loadingView.setVisibility(8);
			}
		} else if (loadingView.getVisibility() == 8) {
			loadingView.setVisibility(0);
		}
	}

	/**
	 * A position past the last index only logs and changes nothing. With an empty list, position 0
	 * already logs. A negative position skips copying the item but still reloads the current
	 * selectedVod.
	 */
	private void updateSelectedVod(int position) {
		if (position > vodItems.size() - 1) {
			logIndexError("UpdateSelectedVod - get - iPosition = ", position, "0," + (vodItems.size() - 1));
		} else {
			if (position > -1) {
				VodItem item = vodItems.get(position);
				selectedVod.position = position;
				selectedVod.vodId = item.id;
				selectedVod.title = item.title;
				selectedVod.seriesId = item.seriesId;
				// currentSeasonId is kept equal to the selected season id.
				currentSeasonId = selectedVod.seasonId = item.seasonId;
				selectedVod.posterUrl = item.posterUrl;
			}
			vodDetailsLoaded = false;
			// A series and a season id together mark an episode
			if (selectedVod.seriesId != 0 && selectedVod.seasonId != 0) {
				isEpisode = true;
				loadVodAndSeries();
			} else {
				isEpisode = false;
				startPlayback2();
			}
		}
	}

	/**
	 * Phone only. When the group index is out of range, this logs and sets an empty title. When no
	 * child is selected (-1) or there are no subcategories, the group name is used.
	 */
	final void setupHomeHeader() {
		if (isPhone) {
			String title = "";
			if (currentGroupId != -3) {
				if (categories.groupSelectedPosition >= 0 && categories.groupSelectedPosition <= categoryGroups.size() - 1) {
					selectedGroup = categoryGroups.get(categories.groupSelectedPosition);
					if (categories.childSelectedPosition != -1 && subCategories.size() > 0) {
						if (categories.childSelectedPosition >= 0 && categories.childSelectedPosition <= subCategories.size() - 1) {
							title = subCategories.get(categories.childSelectedPosition).name;
						} else {
							logIndexError("SetupHomeHeader - get - aCategories.iChildSelectedPosition = ",
									categories.childSelectedPosition, "0," + (subCategories.size() - 1));
						}
					} else {
						title = selectedGroup.name;
					}
					if (selectedGroup.imageUrl != null && !selectedGroup.imageUrl.isEmpty()) {
						loadImage(imageBaseUrl + selectedGroup.imageUrl, (ImageView) findViewById(ViewIds.IV_Home_Category), true);
					}
				} else {
					logIndexError("SetupHomeHeader - get - aCategories.iGroupSelectedPosition = ",
							categories.groupSelectedPosition, "0," + (categoryGroups.size() - 1));
				}
			} else {
				// -3 is the search results group
				title = getString(StringResourceIds.Search);
				((ImageView) findViewById(ViewIds.IV_Home_Category)).setImageDrawable(null);
			}
			homeHeaderTitle.setText(title);
		}
	}

	/**
	 * Offline mode always shows the downloads subcategory name. An out-of-range group or child
	 * index logs and shows an empty name.
	 */
	private void showCategoryName() {
		String name;
		if (offlineMode) {
			name = downloadsSubCategory.name;
		} else if (currentGroupId != -3) {
			if (categories.groupSelectedPosition >= 0 && categories.groupSelectedPosition <= categoryGroups.size() - 1) {
				selectedGroup = categoryGroups.get(categories.groupSelectedPosition);
				if (categories.childSelectedPosition != -1 && subCategories.size() > 0) {
					if (categories.childSelectedPosition >= 0 && categories.childSelectedPosition <= subCategories.size() - 1) {
						name = subCategories.get(categories.childSelectedPosition).name;
					} else {
						logIndexError("ShowCategoryName - get - aCategories.iChildSelectedPosition = ",
								categories.childSelectedPosition, "0," + (subCategories.size() - 1));
						name = "";
					}
				} else {
					name = selectedGroup.name;
				}
			} else {
				logIndexError("ShowCategoryName - get - aCategories.iGroupSelectedPosition = ",
						categories.groupSelectedPosition, "0," + (categoryGroups.size() - 1));
				name = "";
			}
		} else {
			name = getString(StringResourceIds.Search);
		}
		// The name and image go to the movie header or the episode header, depending on isEpisode.
		if (!isEpisode) {
			categoryName.setText(name);
			if (currentGroupId == -3) {
				categoryImage.setImageDrawable(null);
			} else if (selectedGroup.imageUrl != null && !selectedGroup.imageUrl.isEmpty()) {
				loadImage(imageBaseUrl + selectedGroup.imageUrl, categoryImage, true);
			}
		} else {
			episodeCategoryName.setText(name);
			if (currentGroupId == -3) {
				episodeCategoryImage.setImageDrawable(null);
			} else if (selectedGroup.imageUrl != null && !selectedGroup.imageUrl.isEmpty()) {
				loadImage(imageBaseUrl + selectedGroup.imageUrl, episodeCategoryImage, true);
			}
		}
	}

	/**
	 * Restores the grid selection only if the adapter still holds that position. It then closes
	 * both dialogs before returning to the catalog.
	 */
	final void refreshCatalog() {
		if (vodGrid != null && primaryVodAdapter.getCount() > selectedVod.position) {
			vodGrid.setSelection(selectedVod.position);
		}
		if (detailsDialog.isShowing()) {
			detailsDialog.dismiss();
		}
		if (episodesDialog.isShowing()) {
			episodesDialog.dismiss();
		}
		// A download was running when the details were last drawn, so both adapters are
		// invalidated to force a rebind.
		if (downloadInProgress) {
			primaryVodAdapter.notifyDataSetInvalidated();
			secondaryVodAdapter.notifyDataSetInvalidated();
		}
		navigateTo("CATALOG");
		// The default-category refresh runs only when both the current group and the current child
		// are the defaults. defaultCategory and defaultSubCategory must be set.
		if (currentGroupId == defaultCategory.id && currentChildId == defaultSubCategory.id) {
			executeTask(new DefaultCategoryRefreshTask(this));
		}
		if (refreshOnReturn) {
			executeTask(new ReturnRefreshTask(this));
		}
	}

	final void submitRating() {
		progressDialog.show();
		ratingDialog.dismiss();
		// The rating bar uses half stars, the server expects whole points
		executeTask(new RateVodTask(this), ratedVodId, (int) (ratingBar.getRating() * 2.0F), ratedItemType);
	}

	/**
	 * Taps are ignored while the control bar, the title or the back overlay is pressed. Returns
	 * true only when the overlay was toggled.
	 */
	private boolean toggleControls() {
		boolean handled = false;
		if (playerControls != null && controlsBar != null && overlayView != null && !controlsBar.isPressed()
				&& !playerTitleView.isPressed() && !backOverlay.isPressed()) {
			if (!overlayView.isShown()) {
				// While casting, only the overlay toggles and the local player controls stay
				// hidden. The 3 s auto-hide is scheduled only when the controls are shown locally.
				if (!isCasting) {
					playerControls.show();
					controlsBar.setVisibility(0);
					controlsHandler.postDelayed(hideControlsRunnable, 3000L);
				}
				overlayView.setVisibility(0);
			} else {
				// The pending auto-hide is cancelled so it cannot fire after a manual hide.
				controlsHandler.removeCallbacks(hideControlsRunnable);
				if (!isCasting) {
					playerControls.hide();
					controlsBar.setVisibility(4);
				}
				overlayView.setVisibility(4);
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Presses add up. Each press cancels the pending seek and restarts a 2 s window, so a single
	 * seek runs 2 s after the last press, and only while playing. Example: +30, +30 and +15 give
	 * 75, shown as "Forward 1 Mins And 15 Secs". A total of 0 is shown as "Backward 0 Secs".
	 */
	private void accumulateSeek(int seconds) {
		if (videoView != null && videoView.isPlaying()) {
			seekHandler.removeCallbacks(applySeekRunnable);
			pendingSeekSeconds += seconds;
			String direction = (pendingSeekSeconds > 0 ? getString(StringResourceIds.Forward) : getString(StringResourceIds.Backward)) + " ";
			int abs = Math.abs(pendingSeekSeconds);
			String text = abs < 60 ? direction + abs + " " + getString(StringResourceIds.Secs)
					: pendingSeekSeconds % 60 == 0 ? direction + abs / 60 + " " + getString(StringResourceIds.Mins)
					: direction + abs / 60 + " " + getString(StringResourceIds.Mins) + " " + getString(StringResourceIds.And) + " "
					+ abs % 60 + " " + getString(StringResourceIds.Secs);
			if (jumpDeltaView != null) {
				jumpDeltaView.setText(text);
			}
			seekHandler.postDelayed(applySeekRunnable, 2000L);
		}
	}

	/**
	 * Moves by seconds times 1000 ms, clamped at 0. Example: at 10 000 ms, -30 s gives -20 000, so
	 * the seek goes to 0. The pending jump text is cleared.
	 */
	private void seekBy(int seconds) {
		if (videoView != null) {
			int target = videoView.getCurrentPosition() + seconds * 1000;
			int position = target < 0 ? 0 : target;
			videoView.seekTo(position);
			String direction = (seconds > 0 ? getString(StringResourceIds.Forward) : getString(StringResourceIds.Backward)) + " ";
			int abs = Math.abs(seconds);
			showOptionDialog(abs < 60 ? direction + abs + " " + getString(StringResourceIds.Secs)
					: abs % 60 == 0 ? direction + abs / 60 + " " + getString(StringResourceIds.Mins)
					: direction + abs / 60 + " " + getString(StringResourceIds.Mins) + " " + getString(StringResourceIds.And) + " "
					+ abs % 60 + " " + getString(StringResourceIds.Secs), false);
			if (jumpDeltaView != null) {
				jumpDeltaView.setText("");
			}
		}
	}

	final void requestVodUrl() {
		// Resets the retry counter, so the limit in checkVodUrl counts from this request.
		urlAttempts = 0;
		executeTask(new VodUrlTask(this), selectedVod.vodId);
	}

	/**
	 * Handles the URL reply. A usable stream opens. The literal "null" means the user cannot play
	 * it yet: a new purchase is started, or, right after a purchase, the request is retried.
	 * Anything else is an error.
	 */
	private void checkVodUrl(String url) {
		vodUrlRequested = false;
		if (url != null) {
			// A non-empty URL that fails isStreamUrl is treated the same as an empty one, in the
			// last branch.
			if (!url.isEmpty() && !url.equals("null") && isStreamUrl(url)) {
				if (justPurchased) {
					justPurchased = false;
				}
				if (awaitingVodUrl) {
					awaitingVodUrl = false;
				}
				log(config.logUrl, "Url", "CheckVodUrl - open - " + url);
				openVod(url, false);
			} else if (url.equals("null")) {
				if (!justPurchased) {
					progressDialog.dismiss();
					log(config.logUrl, "Url", "CheckVodUrl - NOT open - NOT purchased - going to SP");
					// Purchase routing: a download request buys with type 5. Type 3 with credits
					// offers to pay with a credit, prefixed by the grace message when in grace.
					// Grace alone asks for confirmation. Anything else rents with type 1.
					if (isDownloadRequest) {
						startPurchase(vodInfo.estProduct, vodInfo.estAssetId, 5);
					} else if (vodInfo.freeTypeId == 3 && account.credits > 0) {
						String title;
						String message;
						if (!inGracePeriod) {
							title = getString(StringResourceIds.T_UseCredit);
							message = getString(StringResourceIds.M_UseCredit, account.credits);
						} else {
							title = getString(StringResourceIds.T_Grace);
							message = getString(StringResourceIds.M_Grace, vodInfo.realPrice) + messageSeparator
									+ getString(StringResourceIds.M_UseCredit, account.credits);
						}
						buildMessageDialog(title, message).setCancelable(true)
								.setPositiveButton(StringResourceIds.M_PayWithCredit, new PayWithCreditListener(this))
								.setNegativeButton(StringResourceIds.M_PayWithoutCredit, new PayWithoutCreditListener(this)).show();
					} else if (inGracePeriod) {
						buildMessageDialog(getString(StringResourceIds.T_Grace), getString(StringResourceIds.M_Grace, vodInfo.realPrice))
								.setCancelable(true)
								.setPositiveButton(StringResourceIds.Confirmation, new GraceConfirmListener(this))
								.setNegativeButton(StringResourceIds.Cancel, null)
								.show();
					} else {
						startPurchase(vodInfo.rentProduct, vodInfo.rentAssetId, 1);
					}
				} else {
					// Right after a purchase the URL may not be ready yet, so retry a few times
					urlAttempts++;
					// Replies 1 to 4 each schedule a retry 3 s later. The 5th "null" reply gives
					// up, so there are at most 4 retries, about 12 s.
					log(config.logUrl, "Url", "CheckVodUrl - NOT open - purchased - attempt number " + urlAttempts);
					if (urlAttempts < 5) {
						urlRetryHandler.postDelayed(new VodUrlRetryRunnable(this), 3000L);
					} else {
						progressDialog.dismiss();
						showErrorResource(StringResourceIds.T_VodFailed, StringResourceIds.M_DlVodUrlMaxAttemptsReached);
						log(config.logUrl, "Url", "CheckVodUrl - NOT open - purchased - iDlVodUrlAttemptsMax reached");
						justPurchased = false;
					}
				}
			} else {
				progressDialog.dismiss();
				showErrorResource(StringResourceIds.T_VodFailed, StringResourceIds.M_InvalidUrl);
				log(config.logUrl, "Url", "CheckVodUrl - NOT open - URL is empty or invalid - " + url);
				justPurchased = false;
			}
		} else {
			log(config.logUrl, "Url", "CheckVodUrl - URL is NULL");
			showErrorResource(StringResourceIds.T_VodFailed, StringResourceIds.M_NullUrl);
		}
	}

	/**
	 * awaitingVodUrl is set before the request so checkVodUrl can clear it once a URL opens.
	 */
	final void requestPlay() {
		progressDialog.show();
		awaitingVodUrl = true;
		requestVodUrl();
	}

	private void openVod(String vodUrl, boolean isTrailer) {
		this.vodUrl = vodUrl;
		this.isTrailer = isTrailer;
		// Example: downloadVodId 42 gives "42_video.wvm".
		downloadFileName = downloadVodId + "_video.wvm";
		// Low quality applies only to online streaming of contentType 0, never to trailers or
		// downloads, and only when a low-quality URL exists.
		if (!offlineMode && !isDownloadRequest && playbackInfo.contentType == 0) {
			useLowQuality = !isTrailer && playbackInfo.lowQualityUrl != null && !playbackInfo.lowQualityUrl.isEmpty();
			if (useLowQuality) {
				switch (lowQualityMode) {
					case 0:
						// Automatic: fall back only when the measured bandwidth is too low
						if (measuredBandwidth > 0.0F && measuredBandwidth < bandwidthThreshold) {
							this.vodUrl = playbackInfo.lowQualityUrl;
						}
						break;
					// Mode 1 always uses low quality. Any other mode keeps the normal URL.
					case 1:
						this.vodUrl = playbackInfo.lowQualityUrl;
						break;
					default:
						break;
				}
			}
		} else {
			useLowQuality = false;
		}
		if (isTrailer) {
			setupPlayer(0);
		} else if (isDownloadRequest) {
			// Any old file is removed first. The saved link is later checked, under the same
			// "<id>_DownloadLink" key, before acquiring offline DRM rights.
			if (new File(downloadFolder + downloadFileName).delete()) {
				log(config.logDownload, "Download", "File " + downloadFolder + downloadFileName + " deleted (old)");
			}
			preferences.edit().putString(vodInfo.id + "_DownloadLink", playbackInfo.downloadUrl).apply();
			downloadUrl = playbackInfo.downloadUrl.replace("widevine", "http");
			log(config.logDownload, "Download", "DownloadVod - " + downloadUrl + " -> " + downloadFolder + downloadFileName);
			executeTask(new DownloadVodTask(this), downloadVodId);
			if (downloadUrl.endsWith(".wvm")) {
				downloadHandler.postDelayed(new DrmLicenseRunnable(this, downloadFolder + downloadFileName, playbackInfo.drmAssetId, 0), 15000L);
			}
		} else {
			if (this.vodUrl.endsWith(".wvm")) {
				// When streaming online, failing to get DRM rights aborts playback. The early
				// return also leaves inGracePeriod set. For a downloaded file, a failure is only
				// logged.
				if (!offlineMode && getDownloadProgress(vodInfo.id) != 100) {
					if (!acquireDrmRights(this.vodUrl, vodInfo.rentAssetId, true)) {
						return;
					}
				} else if (!preferences.getString(vodInfo.id + "_DownloadLink", "").isEmpty()
						&& !acquireDrmRights(downloadFolder + downloadFileName, playbackInfo.drmAssetId, false)) {
					log(config.logDrm, "DRM", "Ignoring...");
				}
			}
			// A locally saved position takes precedence. The server's resumePosition is used only
			// when the local value is 0.
			startPosition = preferences.getInt(vodInfo.id + "_LastPosition", 0);
			if (startPosition == 0) {
				startPosition = playbackInfo.resumePosition;
			}
			if (!isCasting) {
				if (playbackInfo.contentType == 0 && startPosition > 0) {
					if (!inGracePeriod) {
						// 0 asks the user, 1 always resumes, anything else restarts
						if (resumeMode == 0) {
							progressDialog.dismiss();
							createAlertBuilder().setMessage(getString(StringResourceIds.T_ResumeOrRestart)).setCancelable(true)
									.setPositiveButton(StringResourceIds.TV_Account_VideoResume_Resume, new ResumeClickListener(this))
									.setNegativeButton(StringResourceIds.TV_Account_VideoResume_Restart, new RestartClickListener(this)).show();
						} else if (resumeMode == 1) {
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
				// Casting always starts at startPosition.
				setupPlayer(startPosition);
			}
		}
		if (inGracePeriod) {
			inGracePeriod = false;
		}
	}
}
