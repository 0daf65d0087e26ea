/*
 * Checks three rules under Robolectric: how a Vods answer becomes the grid list, how a view
 * intent's query and extras fill the activity's fields, and how an image URL becomes a cache key.
 * The first test points the launched activity's baseUrl at a host served by StubHosts, whose
 * handler answers according to the posted categoryId. The other two build the activity and call
 * onNewIntentHandler, extractVideoId and loadImage directly.
 */
package com.brivira.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubHosts;

/** The rules that the home jobs rest on: title lists, deep-link parameters, image cache keys. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    /**
     * Builds a Vods result item with every field set. A null name leaves out title, which makes it
     * an item the list must skip.
     */
    private static JSONObject title(int id, String name) throws Exception {
        JSONObject item = new JSONObject().put("id", id).put("freeTypeId", 1).put("isSeries", false).put("isHd", false)
                .put("isFree", true).put("poster", "http://www.media-host.example/posters/" + id + ".png").put("seriesCount", 0)
                .put("shortDesc", "").put("seasonCount", 0).put("episodeCount", 0).put("promotion", 0).put("desc", "").put("previousId", 0);
        return name == null ? item : item.put("title", name);
    }

    @Test
    public void titleListsSkipBadItemsAndAnEmptyListIsGeoBlocked() throws Exception {
        VodActivity app = VodStart.launch(VodStart.intent(null));
        // A server whose Vods answer is, by category: a list with one bad item, an empty list, nothing.
        StubHosts.serve("rules.vod.example", exchange -> {
            // categoryId is read from the form body of each request.
            String category = StubHosts.form(StubHosts.body(exchange)).get("categoryId");
            String answer = "{}";
            try {
                // Category 1 gets three items, of which 902 has no title. Category 3 gets an empty
                // results array. Any other request gets an empty object with no results key.
                if (exchange.getRequestURI().getPath().endsWith("/Vods") && "1".equals(category)) {
                    answer = new JSONObject().put("results", new JSONArray().put(title(901, "Good One"))
                            .put(title(902, null)).put(title(903, "Good Two"))).toString();
                } else if (exchange.getRequestURI().getPath().endsWith("/Vods") && "3".equals(category)) {
                    answer = "{\"results\":[]}";
                }
            } catch (Exception e) {
                // The JSON calls throw a checked exception that the handler lambda cannot declare,
                // so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            StubHosts.reply(exchange, 200, answer);
        });
        // The base URL is set after launch, so only requests made from here on reach this host.
        app.baseUrl = "https://rules.vod.example/api/";

        open(app, "Movies");
        VodStart.until(() -> !app.featuredItems.isEmpty() && "Good One".equals(app.featuredItems.get(0).title), "the good titles");
        // Item 902 is dropped and the two good items keep their order.
        assertEquals(2, app.featuredItems.size());
        assertEquals(903, app.featuredItems.get(1).id);

        // Kids posts category 3, and its empty list shows the geo-block message with no titles.
        open(app, "Kids");
        String geoBlocked = app.getString(StringResourceIds.M_NoVods_GeoBlock);
        VodStart.until(() -> VodStart.screen(app).contains(geoBlocked), geoBlocked);
        assertTrue(app.featuredItems.isEmpty());

        // Series gets the object with no results key. That shows the timeout message, not the
        // geo-block one.
        open(app, "Series");
        String noAnswer = app.getString(StringResourceIds.M_NoVods_Timeout);
        VodStart.until(() -> VodStart.screen(app).contains(noAnswer), noAnswer);
        assertFalse(VodStart.screen(app).contains(geoBlocked));
    }

    /**
     * Clicks the named group without waiting. The callers wait for whatever the click loads.
     */
    private static void open(VodActivity app, String category) {
        for (int i = 0; i < app.primaryItems.size(); i++) {
            if (category.equals(app.primaryItems.get(i).name)) {
                ExpandableListView list = app.categoryList;
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
                list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
                return;
            }
        }
        throw new AssertionError("no category " + category);
    }

    @Test
    public void deepLinkParameters() {
        // get() hands back the activity without running onCreate, so only onNewIntentHandler sets
        // the fields checked here.
        VodActivity app = Robolectric.buildActivity(VodActivity.class).get();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("brivira://open?catid=4&VodId=101&SeriesId=x7&SeasonId=212&episodenum=2&Sub=TRUE"));
        intent.putExtra("VodId", "102").putExtra("Source", "NEWS");
        // Keys match whatever their case, as catid and episodenum show, and TRUE is read as true.
        app.onNewIntentHandler(intent);
        assertEquals(4, (int) ReflectionHelpers.getField(app, "catId"));
        assertEquals("extras before the URI", 102, app.pendingPurchaseId);
        assertEquals("a bad number is left out", 0, app.pendingSeriesId);
        assertEquals(212, app.pendingSeasonId);
        assertEquals(2, (int) ReflectionHelpers.getField(app, "episodeNum"));
        assertTrue(app.hasSubscription);
        assertEquals("NEWS", app.currentCategoryName);

        // An intent with no data and no extras resets catId and the pending ids to 0.
        app.onNewIntentHandler(new Intent(Intent.ACTION_MAIN));
        assertEquals(0, (int) ReflectionHelpers.getField(app, "catId"));
        assertEquals(0, app.pendingPurchaseId);
        assertEquals(0, app.pendingSeasonId);
        assertEquals("MELREREL_PUSH", app.currentCategoryName);
    }

    @Test
    public void imageCacheKeys() {
        VodActivity app = Robolectric.buildActivity(VodActivity.class).get();
        // The key is the last path segment without its extension.
        assertEquals("101", app.extractVideoId("http://www.media-host.example/posters/101.png"));
        assertEquals("featured", app.extractVideoId("https://api.vod.example/api/images/12/featured.png"));
        // Query text follows the name with ? and = dropped. The underscore stays while a hyphen
        // goes, as the next line shows.
        assertEquals("poster_12v3", app.extractVideoId("http://www.media-host.example/img/poster_12.jpg?v=3"));
        assertEquals("myposter", app.extractVideoId("http://www.media-host.example/img/my-poster.jpg"));
        // No extension after the last slash gives no key at all.
        assertNull("no extension after the last slash", app.extractVideoId("http://www.media-host.example/img/poster"));
        assertNull(app.extractVideoId(null));

        ImageView view = new ImageView(app);
        // With no key, the view still gets the s_vod placeholder drawable.
        app.loadImage("http://www.media-host.example/img/poster", view, true);
        assertEquals(DrawableIds.s_vod, Shadows.shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
