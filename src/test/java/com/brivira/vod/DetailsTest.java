/*
 * Drives the title and series details dialogs of VodActivity under Robolectric, starting each test
 * from a fresh launch with no deep link. The static helpers chain together: category() finds a
 * category by its id, clicks it and waits for a given title in featuredItems; open() clicks that
 * title in the grid and returns the activity's vod or series dialog once it shows. text(), shown()
 * and click() then read or press views of that dialog. Backend state is read or changed through
 * the VodBackend account of the activity's clientId, and analytics hits are read back by
 * reflection.
 */
package com.brivira.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.vod.VodBackend;

/**
 * V6-V9 from VodActivity's start, by clicks on the home screen and the dialogs, against the VOD
 * backend stand-in; then the price texts and the previous/next episode bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Returns the index of the first item the predicate accepts, or -1 when none does. Callers
     * pass the result on unchecked, so a missing id becomes position -1 in the click that follows.
     */
    private static <T> int find(List<T> items, Predicate<T> test) {
        for (int i = 0; i < items.size(); i++) {
            if (test.test(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the entry (a category, or with child >= 0 one of its lists) in the home's list. */
    private static void click(VodActivity a, int group, int child) {
        ExpandableListView list = a.findViewById(ViewIds.ELV_Categories);
        // Turns the group, or the group and child, into a packed position and then into its flat
        // row in the expandable list. The row's view index is the flat row minus the first visible
        // row, because getChildAt counts only rows on screen. For example, flat 5 with first
        // visible 2 clicks child view 3.
        int flat = list.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
    }

    /** Clicks the category in the home's list and waits for the title in the grid. */
    private static void category(VodActivity a, int categoryId, int vodId) throws Exception {
        if (a.isPhone) {
            a.B_Home_Menu(null);
        }
        // The category is looked up by categoryId rather than by position, so the order of
        // primaryItems does not matter.
        click(a, find(a.primaryItems, c -> c.categoryId == categoryId), -1);
        // The category's titles load in the background. The wait ends once the given title id is
        // in featuredItems, the same list that open() searches for the grid position.
        VodStart.until(() -> find(a.featuredItems, t -> t.id == vodId) >= 0, "title " + vodId + " in the grid");
    }

    /** Clicks the title in the grid and waits for its dialog. */
    private static Dialog open(VodActivity a, int vodId, boolean series) throws Exception {
        // The grid position comes from featuredItems and the title id is passed as the row id. No
        // view is given to the click.
        int position = find(a.featuredItems, t -> t.id == vodId);
        ((AdapterView<?>) a.findViewById(ViewIds.GV_Vods)).performItemClick(null, position, vodId);
        // The field is read after the click. Later steps drop the return value and keep using an
        // earlier reference, so they rely on the activity showing the same dialog object each
        // time.
        Dialog dialog = series ? a.seriesDialog : a.vodDialog;
        // The dialog can be showing while the progress dialog is still up. Waiting for both
        // conditions keeps the assertions from reading fields that are not yet filled.
        VodStart.until(() -> dialog.isShowing() && !a.progressDialog.isShowing(), "the dialog of " + vodId);
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(Dialog dialog, int id) {
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails here.
        assertTrue(dialog.findViewById(id).performClick());
    }

    /** The actions of the hits that the app sent after the first ones. */
    private static List<String> tracked(VodActivity a, int after) {
        List<String> actions = new ArrayList<>();
        // Reads the activity's analyticsTracker2 field by reflection and collects the action value
        // of every hit it has sent so far.
        ReflectionHelpers.<com.google.android.gms.analytics.r>getField(a, "analyticsTracker2").sentHits().forEach(hit -> actions.add(hit.get("action")));
        // Drops the first after entries. For example, with 5 hits before an action and 7 after it,
        // tracked(a, 5) returns the last two.
        return actions.subList(after, actions.size());
    }

    /** Clicks the rate button, chooses the stars and sends them. */
    private static void rate(VodActivity a, Dialog dialog, int button, float stars, String prompt) {
        click(dialog, button);
        assertTrue(a.rateDialog.isShowing());
        // The prompt is checked before the stars are set, so the same helper tells the title's
        // rate dialog from the series' one.
        assertEquals(prompt, text(a.rateDialog, ViewIds.TV_RatingBar));
        ((RatingBar) a.rateDialog.findViewById(ViewIds.RB_Vod_Rating)).setRating(stars);
        // B_RateVod sends the stars for both the title and the series rate dialogs.
        click(a.rateDialog, ViewIds.B_RateVod);
    }

    @Test
    public void titleDetails() throws Exception {
        VodActivity a = VodStart.launch(VodStart.intent(null));
        category(a, 1, 101);
        Dialog vod = open(a, 101, false);
        assertEquals("Harbour Lights", text(vod, ViewIds.TV_Vod_Name));
        assertEquals("2019, 96 min", text(vod, ViewIds.TV_Vod_Year_RunTime));
        assertEquals("A free feature about a harbour town at night.", text(vod, ViewIds.TV_Vod_Description));
        assertTrue(text(vod, ViewIds.TV_Vod_Details).startsWith("Actors: D. Lark, E. Finch"));
        assertEquals("Free", text(vod, ViewIds.TV_Ticker_Sub));
        assertTrue(shown(vod, ViewIds.TV_Ticker_Hd));
        assertEquals("Free", text(vod, ViewIds.TV_Vod_Price));
        assertEquals("Play", text(vod, ViewIds.B_Vod_Play));
        assertTrue(shown(vod, ViewIds.B_Vod_Trailer));
        assertFalse(shown(vod, ViewIds.B_Vod_Purchase));
        assertEquals("Add to favourites", text(vod, ViewIds.B_EditFavs));
        assertEquals("(0)", text(vod, ViewIds.TV_Vod_RatingCount));
        assertEquals("More from Featured", text(vod, ViewIds.TV_Vod_OtherVods));
        AdapterView<?> more = vod.findViewById(ViewIds.LV_Vods);
        // The "more titles" list has as many rows as the grid's featuredItems.
        assertEquals(a.featuredItems.size(), more.getAdapter().getCount());
        // Share (V20) hands the description and cast to the apps that take text.
        click(vod, ViewIds.B_Vod_Share);
        // Share starts a chooser, and the text intent travels as the EXTRA_INTENT inside the
        // intent that was started.
        Intent shared = AccountSteps.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("A free feature about a harbour town at night."));

        // A title of the "more titles" row replaces the one shown.
        more.performItemClick(null, find(a.featuredItems, t -> t.id == 102), 102);
        // The dialog stays open and its fields change in place. The wait is therefore on the name
        // text and the progress dialog, not on a new dialog.
        VodStart.until(() -> text(vod, ViewIds.TV_Vod_Name).equals("The Long Road") && !a.progressDialog.isShowing(), "the other title");
        assertTrue(vod.isShowing());

        click(vod, ViewIds.IV_Home_Button);
        assertFalse(vod.isShowing());

        // The trailer and Play start the player.
        open(a, 101, false);
        // The hit count taken before the trailer is the baseline for both the trailer check and
        // the Play check. This leaves out hits from the launch and from earlier clicks.
        int sent = tracked(a, 0).size();
        click(vod, ViewIds.B_Vod_Trailer);
        VodStart.until(() -> a.currentScreen == ViewIds.VG_Vod_Play, "the trailer");
        assertTrue(tracked(a, sent).contains("TRAILER_PLAY"));
        // The trailer logs its own action, never PLAY.
        assertFalse(tracked(a, sent).contains("PLAY"));
        a.B_Close(null);
        // Closing the trailer's player brings the same details dialog back, and the screen
        // underneath is home again.
        VodStart.until(() -> vod.isShowing() && !a.progressDialog.isShowing(), "the details again");
        assertEquals(ViewIds.VG_Home, a.currentScreen);
        click(vod, ViewIds.B_Vod_Play);
        VodStart.until(() -> a.currentScreen == ViewIds.VG_Vod_Play, "the player");
        // The baseline is still the one from before the trailer, and the trailer added no PLAY. So
        // a PLAY here comes from this click.
        assertTrue(tracked(a, sent).contains("PLAY"));
        // Starting the real player dismisses the details dialog.
        assertFalse(vod.isShowing());
    }

    @Test
    public void seriesSeasonsAndEpisodes() throws Exception {
        VodActivity a = VodStart.launch(VodStart.intent(null));
        category(a, 2, 201);
        Dialog series = open(a, 201, true);
        assertEquals("Coastline", text(series, ViewIds.TV_Series_Name));
        // Two seasons are listed. The season panel shows the first, whose episode list has two
        // rows.
        assertEquals(2, ((AdapterView<?>) series.findViewById(ViewIds.LV_Seasons)).getAdapter().getCount());
        assertEquals("Season 1 (2023)", text(series, ViewIds.TV_Season_Name));
        assertTrue(shown(series, ViewIds.RL_Season));
        AdapterView<?> episodes = series.findViewById(ViewIds.LV_Episodes);
        assertEquals(2, episodes.getAdapter().getCount());

        // Position 1 with id 2112 is the season's second episode. Its details replace the season
        // panel inside the same dialog rather than opening a new one.
        episodes.performItemClick(null, 1, 2112);
        VodStart.until(() -> shown(series, ViewIds.RL_Episode), "the episode");
        assertEquals("The Reef", text(series, ViewIds.TV_Vod_Name));
        assertEquals("2023, 46 min", text(series, ViewIds.TV_Vod_Year_RunTime));
        assertEquals("Free", text(series, ViewIds.TV_Vod_Price));
        // Back to episodes swaps the two panels again without closing the dialog.
        click(series, ViewIds.TV_BackToEpisodes);
        assertTrue(shown(series, ViewIds.RL_Season));
        assertFalse(shown(series, ViewIds.RL_Episode));
        // Closing an episode's player brings its series back.
        episodes.performItemClick(null, 1, 2112);
        VodStart.until(() -> shown(series, ViewIds.RL_Episode), "the episode");
        click(series, ViewIds.B_Vod_Play);
        // videoView is null until the player is built, so the wait is on the field itself.
        VodStart.until(() -> a.videoView != null, "the episode's player");
        // The media stop key ends playback. The series dialog must then come back on its season
        // panel, not on the episode.
        a.videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        VodStart.until(() -> series.isShowing() && shown(series, ViewIds.RL_Season), "the series again");

        // The second season is sold on its own and with the series.
        ((AdapterView<?>) series.findViewById(ViewIds.LV_Seasons)).performItemClick(null, 1, 212);
        VodStart.until(() -> text(series, ViewIds.TV_Season_Name).equals("Season 2 (2024)"), "the second season");
        assertEquals(1, episodes.getAdapter().getCount());
        click(series, ViewIds.B_Series_Purchase);
        // The purchase choices are read from the latest alert dialog: index 0 is the whole series
        // and index 1 is the shown season.
        ListAdapter options = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        assertEquals("Whole series - 9.99", options.getItem(0));
        assertEquals("Season 2 season - 4.99", options.getItem(1));
        // Confirming without picking an option leaves customVar with the whole-series price 9.99,
        // not the season's 4.99.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VodStart.idle(100);
        assertEquals("9.99", a.customVar);
    }

    @Test
    public void rateTitleAndSeries() throws Exception {
        VodActivity a = VodStart.launch(VodStart.intent(null));
        category(a, 1, 101);
        Dialog vod = open(a, 101, false);
        rate(a, vod, ViewIds.B_Vod_Rate, 4f, "Rate this title");
        // The count moves from (0) to (1) after the rating is stored. The dialog's own bar must
        // then show exactly the stars that were sent, with a tolerance of 0.
        VodStart.until(() -> text(vod, ViewIds.TV_Vod_RatingCount).equals("(1)"), "the title's new count");
        assertEquals(4f, ((RatingBar) vod.findViewById(ViewIds.RB_Vod)).getRating(), 0f);
        click(vod, ViewIds.IV_Home_Button);

        // The series comes from category 2, so the title dialog is closed first and the grid
        // switched.
        category(a, 2, 201);
        Dialog series = open(a, 201, true);
        rate(a, series, ViewIds.B_Series_Rate, 2.5f, "Rate this series");
        VodStart.until(() -> text(series, ViewIds.TV_Series_RatingCount).equals("(1)"), "the series' new count");
        assertEquals(2.5f, ((RatingBar) series.findViewById(ViewIds.RB_Series)).getRating(), 0f);
    }

    @Test
    public void favouritesOfTitleAndSeries() throws Exception {
        VodActivity a = VodStart.launch(VodStart.intent(null));
        // The backend account for this device is read directly, so each click can be checked
        // against what was stored.
        VodBackend.Account account = VodStart.servers().account(a.clientId);
        category(a, 1, 101);
        Dialog vod = open(a, 101, false);
        click(vod, ViewIds.B_EditFavs);
        // The button text flips once the change is stored. Only then is the backend set checked.
        VodStart.until(() -> text(vod, ViewIds.B_EditFavs).equals("Remove from favourites"), "the remove button");
        assertTrue(account.favourites.contains(101));
        click(vod, ViewIds.IV_Home_Button);

        category(a, 2, 201);
        Dialog series = open(a, 201, true);
        click(series, ViewIds.B_Series_EditFavs);
        VodStart.until(() -> text(series, ViewIds.B_Series_EditFavs).equals("Remove from favourites"), "the series' remove button");
        assertTrue(account.favourites.contains(201));
        click(series, ViewIds.IV_Home_Button);

        // The Favourites list of My Library; removing the title there takes it off the list.
        int library = find(a.primaryItems, c -> c.categoryId == a.secondaryItem.categoryId);
        a.B_Home_Menu(null);
        click(a, library, -1);
        ExpandableListView list = a.findViewById(ViewIds.ELV_Categories);
        // The lists are children of that group, so the child click waits for the group to expand.
        VodStart.until(() -> list.isGroupExpanded(library), "My Library's lists");
        click(a, library, find(a.categoryGroups, l -> l.id == -13));
        // Source -13 is the Favourites list. After both additions it holds 101 and 201, hence the
        // size of 2.
        VodStart.until(() -> a.currentSourceId == -13 && find(a.featuredItems, t -> t.id == 201) >= 0, "the Favourites list");
        assertEquals(2, a.featuredItems.size());
        open(a, 101, false);
        click(vod, ViewIds.B_EditFavs);
        VodStart.until(() -> text(vod, ViewIds.B_EditFavs).equals("Add to favourites"), "the add button");
        assertFalse(account.favourites.contains(101));
        click(vod, ViewIds.IV_Home_Button);
        // Closing the dialog reloads the current list, which now holds only 201.
        VodStart.until(() -> a.featuredItems.size() == 1 && a.featuredItems.get(0).id == 201, "the shorter Favourites list");

        // A Favourites answer that comes after the user moved on to Recommended leaves that list.
        LinkedList<VodListItem> favourites = new LinkedList<>(a.featuredItems);
        click(a, library, find(a.categoryGroups, l -> l.id == -10));
        VodStart.until(() -> a.currentSourceId == -10 && a.featuredItems.size() > 1, "the Recommended list");
        List<VodListItem> recommended = new ArrayList<>(a.featuredItems);
        // Feeds the old Favourites answer while source -10 is current. The Recommended items must
        // stay as they were, compared element by element.
        new MyFavoritesTask(a).showFavorites(favourites);
        assertEquals(recommended, a.featuredItems);
    }

    /** The price line for each purchase state: free, subscription, rental, rented, owned. */
    @Test
    public void priceTexts() throws Exception {
        VodActivity a = VodStart.launch(VodStart.intent(null));
        VodBackend.Account account = VodStart.servers().account(a.clientId);
        // Title 102 is a rental: a price, a rental window and a Rent button.
        category(a, 1, 102);
        Dialog vod = open(a, 102, false);
        assertEquals("3.99", text(vod, ViewIds.TV_Vod_Price));
        assertEquals("for 48 hours", text(vod, ViewIds.TV_Vod_TimeFrame));
        assertEquals("Rent", text(vod, ViewIds.B_Vod_Play));
        click(vod, ViewIds.IV_Home_Button);
        // Title 103 shows a subscription price line instead of an amount.
        open(a, 103, false);
        assertEquals("Subscribe to watch", text(vod, ViewIds.TV_Vod_Price));
        assertEquals("Free for subscribers", text(vod, ViewIds.TV_Ticker_Sub));
        click(vod, ViewIds.IV_Home_Button);

        // The backend account is changed directly, so the activity only sees the change after
        // purchases() reloads the purchase data.
        account.subscribed = true;
        account.rentals.put(102, "12/31/2027");
        purchases(a);
        open(a, 103, false);
        assertEquals("In your subscription", text(vod, ViewIds.TV_Vod_Price));
        click(vod, ViewIds.IV_Home_Button);
        open(a, 102, false);
        assertEquals("Rented", text(vod, ViewIds.TV_Vod_Price));
        // A rented title has an empty time frame and plays instead of renting.
        assertEquals("", text(vod, ViewIds.TV_Vod_TimeFrame));
        assertEquals("Play", text(vod, ViewIds.B_Vod_Play));
        click(vod, ViewIds.IV_Home_Button);

        // The rental is replaced by ownership, then the data is reloaded again.
        account.rentals.clear();
        account.owned.add(102);
        purchases(a);
        open(a, 102, false);
        assertEquals("Purchased", text(vod, ViewIds.TV_Vod_Price));
    }

    private static void purchases(VodActivity a) throws Exception {
        // Runs UserPurchaseDataTask through the activity and waits for AsyncTask status FINISHED.
        // That status is set only after onPostExecute returns, so the data has been applied when
        // the wait ends.
        UserPurchaseDataTask task = new UserPurchaseDataTask(a);
        a.executeTask(task);
        VodStart.until(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED, "the purchase data");
    }

    /** On a large screen: previous and next show only where there is an episode to go to. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void previousAndNextEpisode() throws Exception {
        // The qualifier on this test selects the large-screen layout, where the episode view
        // carries previous and next buttons.
        VodActivity a = VodStart.launch(VodStart.intent(null));
        category(a, 2, 201);
        Dialog series = open(a, 201, true);
        ((AdapterView<?>) series.findViewById(ViewIds.LV_Episodes)).performItemClick(null, 0, 2111);
        // Position 0, id 2111, is the first of the season's two episodes. Nothing comes before it,
        // so only next shows.
        VodStart.until(() -> text(series, ViewIds.TV_Vod_Name).equals("Storm Warning"), "the first episode");
        assertFalse(shown(series, ViewIds.B_Episode_Previous));
        assertTrue(shown(series, ViewIds.B_Episode_Next));

        // Next moves to the second and last episode, so previous appears and next hides.
        click(series, ViewIds.B_Episode_Next);
        VodStart.until(() -> text(series, ViewIds.TV_Vod_Name).equals("The Reef"), "the next episode");
        assertTrue(shown(series, ViewIds.B_Episode_Previous));
        assertFalse(shown(series, ViewIds.B_Episode_Next));

        click(series, ViewIds.B_Episode_Previous);
        // Going back to the first episode hides previous again.
        VodStart.until(() -> text(series, ViewIds.TV_Vod_Name).equals("Storm Warning"), "the previous episode");
        assertFalse(shown(series, ViewIds.B_Episode_Previous));
    }
}
