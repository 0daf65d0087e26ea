/*
 * Launches VodActivity under Robolectric in each test and drives it as a user would: clicks in the
 * category list, key events, deep-link intents, the search field, the news line, a TV remote, live
 * channels and image loading. Most checks read the text dump from VodStart.screen, in which views
 * appear as a view id followed by its text, such as "TV_Vod: " and a title. waitFor hands
 * VodStart.until a check for such a text, labelled with that text. The app field is set by each
 * test's launch before any helper uses it.
 */
package com.brivira.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVideoView;

/** V1-V5: the app from its launch, against the VOD backend stand-in, as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private VodActivity app;

    private boolean shows(String text) {
        return VodStart.screen(app).contains(text);
    }

    private void waitFor(String text) throws InterruptedException {
        VodStart.until(() -> shows(text), text);
    }

    private void clickCategory(int group, int child) {
        ExpandableListView list = app.categoryList;
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        // The packed position becomes a flat row. The view clicked is that row less the first
        // visible row, because getChildAt counts only rows on screen.
        int flat = list.getFlatListPosition(packed);
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
    }

    /**
     * Finds a group by its name. A missing name throws an AssertionError naming the category,
     * instead of clicking row -1.
     */
    private int group(String name) {
        for (int i = 0; i < app.primaryItems.size(); i++) {
            if (name.equals(app.primaryItems.get(i).name)) {
                return i;
            }
        }
        throw new AssertionError("no category " + name);
    }

    @Test
    public void v1_launchShowsTheCatalogueOnHome() throws Exception {
        app = VodStart.launch(VodStart.intent(null));
        // Waiting for a grid title first makes sure the catalogue has loaded before the screen is
        // read once.
        waitFor("TV_Vod: The Long Road");
        String screen = VodStart.screen(app);
        for (String category : new String[] {"Featured", "My Library", "Movies", "Series", "Kids", "Live"}) {
            // The trailing newline makes each match a whole category line, so one name cannot
            // match as the start of a longer one.
            assertTrue(category, screen.contains("TV_Category: " + category + "\n"));
        }
        assertTrue(screen.contains("TV_Vod: Harbour Lights"));
        // Subscribers' Night only appears once Movies is opened, as v2 and v3 show.
        assertFalse(screen.contains("Subscribers' Night"));
        assertTrue(screen.contains("New this week: The Long Road  >"));
        // The device id becomes clientId, and both the backend account and the prefs record that
        // the model was registered.
        assertEquals(VodStart.device, app.clientId);
        assertTrue(VodStart.servers().account(VodStart.device).modelRegistered);
        assertTrue(app.prefs.getBoolean("bDeviceModel", false));
        assertTrue(Shadows.shadowOf(app.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof NetworkChangeReceiver));
    }

    @Test
    public void v2_deepLinkIsAppliedAfterStartUp() throws Exception {
        // CatId 3 selects Kids in the grid, and VodId 101 then loads that title's details.
        app = VodStart.launch(VodStart.intent("brivira://open?CatId=3&VodId=101"));
        waitFor("TV_Vod: Little Lanterns");
        assertTrue(shows("TV_Home_Category: Kids"));
        VodStart.until(() -> app.vodInfo.id == 101 && "Harbour Lights".equals(app.vodInfo.title), "the linked title's details");

        // A second link through newIntent, with the key in lower case, is still read as category
        // 1, which is Movies.
        VodStart.controller.newIntent(VodStart.intent("brivira://open?catid=1"));
        waitFor("TV_Vod: Subscribers' Night");
        assertTrue(shows("TV_Home_Category: Movies"));
        // The activity's intent is replaced by the new one, so getIntent returns the later link.
        assertEquals("1", app.getIntent().getData().getQueryParameter("catid"));
    }

    @Test
    public void v3_categoriesSubCategoriesListsAndBack() throws Exception {
        app = VodStart.launch(VodStart.intent(null));
        clickCategory(group("Movies"), -1);
        waitFor("TV_SubCategory: Drama");
        assertTrue(shows("TV_SubCategory: Action"));
        waitFor("TV_Vod: Subscribers' Night");

        // Child 1 of Movies lists The Long Road without Harbour Lights and sets source id 12.
        clickCategory(group("Movies"), 1);
        VodStart.until(() -> shows("TV_Vod: The Long Road") && !shows("Harbour Lights"), "the Drama titles");
        assertEquals(12, app.currentSourceId);

        app.B_Home_Menu(null);
        clickCategory(group("My Library"), -1);
        waitFor("TV_SubCategory: " + app.getString(StringResourceIds.MyFavorites));
        // Child 3 of My Library is Favourites. On a fresh account it is empty, so the screen shows
        // the list name with the empty message and no titles.
        clickCategory(group("My Library"), 3);
        waitFor(app.getString(StringResourceIds.MyFavorites) + " - " + app.getString(StringResourceIds.M_NoVods_Empty));
        assertFalse(shows("TV_Vod:"));

        // Back from a list returns home: the home titles are back, the season is reset to 0 and My
        // Library is collapsed.
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("TV_Vod: Harbour Lights");
        assertEquals(0, app.currentSeason);
        assertFalse(app.categoryList.isGroupExpanded(group("My Library")));

        // After ten idle minutes the categories reload. The reload is detected by identity, since
        // a new Category object takes the Movies slot.
        Category movies = app.primaryItems.get(group("Movies"));
        VodStart.idle(10 * 60 * 1000);
        VodStart.until(() -> app.primaryItems.get(group("Movies")) != movies, "the categories' periodic refresh");

        // Back on the home screen asks for confirmation with the exit dialog instead of leaving.
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(app.getString(StringResourceIds.M_Exit), Shadows.shadowOf(exit).getMessage().toString());
    }

    @Test
    public void v4_searchWithAResultAndWithNone() throws Exception {
        app = VodStart.launch(VodStart.intent(null));
        app.searchField.setText("long road");
        // The IME search action submits the text. The results header gets the count and the query
        // in quotes.
        app.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(app.getString(StringResourceIds.M_Search_Results, "1", "\"long road\""));
        assertTrue(shows("TV_Vod: The Long Road"));
        assertFalse(shows("Harbour Lights"));
        assertTrue(shows("TV_Home_Category: Search"));

        app.searchField.setText("nothing");
        // With no match, the header uses the no-results message and the grid has no titles.
        app.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(app.getString(StringResourceIds.M_Search_NoResults, "\"nothing\""));
        assertFalse(shows("TV_Vod:"));

        // Back from the search results restores the home titles.
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("TV_Vod: Harbour Lights");
    }

    @Test
    public void v5_newsLineOpensItsTitle() throws Exception {
        app = VodStart.launch(VodStart.intent(null));
        // The flipper's current line is the news item, and clicking it loads its title's details
        // and the controller's vodId.
        View line = app.newsFeedFlipper.getCurrentView();
        assertTrue(line.performClick());
        VodStart.until(() -> app.vodInfo.id == 102 && "The Long Road".equals(app.vodInfo.title), "the news line's title");
        assertEquals(102, app.controller.vodId);
    }

    @Test
    public void v3_v5_tvColourKeyAndBarker() throws Exception {
        // The model is set before launch, and with it the activity reports isTv.
        ShadowBuild.setModel("AFTB");
        app = VodStart.launch(VodStart.intent(null));
        assertTrue(app.isTv);
        VodStart.until(() -> app.remoteControl.isActive, "the remote's categories");
        // Pressing the remote's monthA key opens the category holding Subscribers' Night, with
        // source type 1.
        app.onKeyDown(app.remoteControl.monthA, new KeyEvent(KeyEvent.ACTION_DOWN, app.remoteControl.monthA));
        waitFor("TV_Vod: Subscribers' Night");
        assertEquals(1, app.currentSourceType);

        VideoView barker = app.findViewById(ViewIds.VV_Barker);
        ShadowVideoView video = Shadow.extract(barker);
        // The barker video is loaded asynchronously, so its path is read through the shadow in a
        // wait. Clicking it then opens title 102.
        VodStart.until(() -> "http://www.media-host.example/video/barker.mp4".equals(video.getVideoPath()), "the barker video");
        assertTrue(barker.performClick());
        VodStart.until(() -> app.vodInfo.id == 102 && "The Long Road".equals(app.vodInfo.title), "the barker's title");
    }

    @Test
    public void v5_liveChannels() throws Exception {
        // The prefs are written before launch so the activity reads them at start-up.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("bLiveChannels", true)
                .putInt("iVideosSource", 2).commit();
        app = VodStart.launch(VodStart.intent(null));
        VodStart.until(() -> app.featuredItems.size() == 6, "the channels and the featured titles");
        assertEquals("CNN", app.featuredItems.get(2).title);
        assertTrue(shows("TV_Category: " + app.featuredItem.name + "\n"));
        // The live category plays its first channel.
        clickCategory(app.primaryItems.indexOf(app.featuredItem), -1);
        VodStart.until(() -> app.currentScreen == ViewIds.VG_Vod_Play && app.videoView != null, "the player");
        assertEquals("http://www.media-host.example/vodredirect.aspx?providerId=3&referenceId=1149", app.videoUrl);
        // Channel up goes to channel 2; down from 1 wraps to 4; the player's controls show.
        app.videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        assertEquals("http://www.media-host.example/vodredirect.aspx?providerId=3&referenceId=1150", app.videoUrl);
        // From the channel ending 1150, one step down returns to 1149 and a second step wraps to
        // 1154.
        app.videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        app.videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("http://www.media-host.example/vodredirect.aspx?providerId=3&referenceId=1154", app.videoUrl);
        // The channel keys also bring up the player controls.
        assertTrue(app.playerLayout.isShown());
    }

    @Test
    public void v22_postersAndIconsThroughTheCaches() throws Exception {
        app = VodStart.launch(VodStart.intent(null));
        // Cache keys are the URL file names without extension, as extractVideoId gives them.
        VodStart.until(() -> app.getBitmapFromDiskCache("101") != null && app.getBitmapFromDiskCache("movies") != null,
                "a poster and a category icon in the disk cache");
        ImageView poster = (ImageView) app.catalogGrid.getChildAt(0).findViewById(ViewIds.IV_Vod);
        assertTrue(poster.getDrawable() instanceof BitmapDrawable);

        ImageView again = new ImageView(app);
        // A fresh view loading the same URL must already hold a bitmap when the call returns, with
        // no wait, so the bitmap comes from memory rather than a new download.
        app.loadImage("http://www.media-host.example/posters/101.png", again, true);
        assertTrue("from the memory cache at once", again.getDrawable() instanceof BitmapDrawable);
        assertNotNull(app.getBitmapFromDiskCache("featured"));
    }
}
