/*
 * Checks how CampaignManager plays a page. page() builds a Tag through initialize from JSON shaped
 * like the server's, play() runs handleScan on it, and the next activity started on the host
 * activity's Robolectric shadow shows the outcome. Campaign types 1, 3 and 5 leave the app through
 * intents. Types 13, 14, 16 and 17 add an overlay to the layout given to initialize and start
 * nothing, and a page with two campaigns opens a chooser. Every call in a test shares one activity
 * and one layout, so clearData must empty the layout before the next overlay is checked.
 */
package com.garriza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garriza.model.Tag;
import com.garriza.rebook.LibFixtures;
import com.garriza.ui.MultiCampaignActivity;
import com.garriza.ui.view.ClearBlurViewOnline;
import com.garriza.ui.view.GIFViewOnline;
import com.garriza.ui.view.ImageViewOnline;
import com.garriza.ui.view.TouchSpotViewOnline;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignManagerTest {

    private Activity activity;
    private RelativeLayout layout;
    private String picture;

    @Before
    public void host() throws Exception {
        LibFixtures.prepare();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RelativeLayout(activity);
        picture = MyUtils.SERVER_URL + "/rebookPortal/books/101/4/content/picture.png";
    }

    /** A page as the server sends it, holding the given campaigns. */
    private Tag page(String... campaigns) throws Exception {
        // The campaign objects are joined with commas into the campaigns array. The page always
        // has id 7, trackable name 7 and an empty menu.
        return CampaignManager.initialize(activity, layout, new JSONObject("{\"id\":7,\"book_id\":101,\"trackable_name\":\"7\","
                + "\"name\":\"Page 7\",\"book_name\":\"Smart Start English\",\"campaigns\":[" + String.join(",", campaigns) + "],\"menu\":[]}"));
    }

    /**
     * campaign_id repeats the type, and the title and label are built from it, so campaign(5, ...)
     * gives t5 and l5. fields is spliced in raw and must be valid JSON members with no trailing
     * comma.
     */
    private static String campaign(int type, String fields) {
        return "{\"campaign_type\":" + type + ",\"campaign_id\":" + type + ",\"campaign_list_title\":\"t" + type
                + "\",\"list_label\":\"l" + type + "\"," + fields + "}";
    }

    private Intent play(Tag tag) {
        CampaignManager.handleScan(tag);
        // Returns null when the campaign started no activity, as happens for overlays.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void websiteVideoAndMailGoOutsideTheApp() throws Exception {
        Intent web = play(page(campaign(1, "\"webview\":false,\"uri\":\"http://example.com/a\"")));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://example.com/a", web.getDataString());

        // The video id taken from the v parameter becomes a vnd.youtube URI, and a bare address
        // gains the mailto scheme.
        assertEquals("vnd.youtube:abc", play(page(campaign(3, "\"uri\":\"http://video.example/watch?v=abc\""))).getDataString());
        assertEquals("mailto:reader@example.com", play(page(campaign(5, "\"uri\":\"reader@example.com\""))).getDataString());
    }

    @Test
    public void overlaysAreLaidOverTheLayoutHandedToInitialize() throws Exception {
        Class<?>[] views = {ClearBlurViewOnline.class, TouchSpotViewOnline.class, GIFViewOnline.class, ImageViewOnline.class};
        String[] campaigns = {
                campaign(13, "\"imageUrlBlur\":\"" + picture + "\",\"imageUrlClean\":\"" + picture + "\""),
                campaign(14, "\"imageOver\":\"" + picture + "\",\"imageBackground\":\"" + picture + "\""),
                campaign(16, "\"uri\":\"" + picture + "\""),
                campaign(17, "\"uri\":\"" + picture + "\"")};
        // views and campaigns are paired by index, so the fourth campaign, type 17, must give an
        // ImageViewOnline.
        for (int i = 0; i < views.length; i++) {
            assertNull(play(page(campaigns[i])));
            View overlay = layout.getChildAt(0);
            assertEquals(views[i], ((ViewGroup) overlay).getChildAt(0).getClass());
            // Without this clearing, the next pass would read the previous overlay at child 0.
            CampaignManager.clearData();
            assertEquals(0, layout.getChildCount());
        }
    }

    @Test
    public void aGifPagePlaysItsFramesInTheOverlay() throws Exception {
        // Attaching the layout to the window lets the overlay be measured. A detached view keeps a
        // height of 0, and the wait below could not succeed.
        activity.setContentView(layout);
        String gif = MyUtils.SERVER_URL + "/rebookPortal/books/102/16/content/anim16.gif";
        play(page(campaign(16, "\"uri\":\"" + gif + "\"")));
        View view = ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        LibFixtures.waitUntil(() -> view.getHeight() > 0);
        // 64x48 frames shown at the overlay's width: blue for half a second, then orange
        assertEquals(view.getWidth() * 48 / 64, view.getHeight());
        assertEquals(0xFF1565C0, pixel(view));
        SystemClock.sleep(600);
        assertEquals(0xFFEF6C00, pixel(view));
    }

    /**
     * Draws the view into an ARGB_8888 bitmap and reads the pixel at (2, 2), just inside the
     * top-left corner, where the frame colour shows.
     */
    private static int pixel(View view) {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen.getPixel(2, 2);
    }

    @Test
    public void aPageWithSeveralCampaignsLetsTheUserChooseAndAMenuSectionPlaysItsCampaign() throws Exception {
        Tag tag = page(campaign(1, "\"uri\":\"http://example.com/a\""), campaign(5, "\"uri\":\"reader@example.com\""));
        Intent choose = play(tag);
        assertEquals(MultiCampaignActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(2, ((Tag) choose.getParcelableExtra("tag")).getCampaigns().size());

        // menu sections count from 1
        CampaignManager.handleScanForMenu(tag, 2);
        // Section 2 is the second campaign, the mail one, so its started intent carries a mailto
        // URI.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mailto:"));
    }
}
