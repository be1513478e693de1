/*
 * Walks Robolectric activities through a downloaded page's menu screens and through the chooser
 * shown for a page with two campaigns. A bare host Activity serves as context for parsing pages,
 * and its shadow is where the tests look for intents fired by handleScan and by playing a section.
 * page() downloads a page of book 101 and turns its text file into a Tag. next() reads the next
 * started intent and builds the target activity from it, and pick() clicks a row of the menulist.
 * The first test goes through four menu levels, downloads a section through a dialog, checks the
 * file and its database row, then plays it. The second taps one entry in the two-campaign chooser.
 */
package com.garriza.ui;

import static com.garriza.rebook.LibFixtures.settle;
import static com.garriza.rebook.LibFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.model.Tag;
import com.garriza.rebook.LibFixtures;
import com.garriza.rebook.R;
import com.garriza.sqlite.MySQLiteHelper;
import com.garriza.util.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuListTest {

    /**
     * Built fresh for each test in host(); both tests read started intents from its shadow,
     * including the one fired when a section is played from another screen.
     */
    private Activity pages;

    @Before
    public void host() throws Exception {
        LibFixtures.prepare();
        pages = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A downloaded page of book 101, read as the page list reads it when it is tapped. */
    private Tag page(String trackable) throws Exception {
        // The download must come first so that the page's .txt file exists under its tag
        // directory; its content is then handed to CampaignManager.initialize with a null second
        // argument.
        LibFixtures.downloadPage(101, trackable);
        return CampaignManager.initialize(pages, null, MyUtils.readFileFromPath(new File(MyUtils.getTagDirFile(101, trackable, trackable + ".txt"))));
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each start can be consumed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the new screen the extras the previous screen
        // set, as a real launch would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void pick(Activity a, int row) {
        ListView list = a.findViewById(R.id.menulist);
        // Builds the row view from the adapter and passes the row as both position and id, so the
        // list's item-click listener runs without any touch events.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void aPageMenuLeadsThroughItsLevelsToASectionThatIsDownloadedAndPlayed() throws Exception {
        // The page goes into the DataHolder singleton before the first menu screen is built,
        // because that screen is started without an intent.
        DataHolder.getInstance().setTag(page("6"));
        MenuListOneActivity one = Robolectric.buildActivity(MenuListOneActivity.class).setup().get();
        pick(one, 0);
        MenuListTwoActivity two = next(one, MenuListTwoActivity.class);
        // Page 6's second level has two rows; the test then takes the second one, index 1.
        assertEquals(2, ((ListView) two.findViewById(R.id.menulist)).getAdapter().getCount());
        pick(two, 1);
        MenuListThreeActivity three = next(two, MenuListThreeActivity.class);
        pick(three, 0);
        MenuListExerciseActivity exercises = next(three, MenuListExerciseActivity.class);
        assertEquals("Topic 1", exercises.getSupportActionBar().getTitle().toString());

        ListView sections = exercises.findViewById(R.id.menulist);
        // Clicking the download frame of the first section opens a dialog fragment, which is then
        // found by its tag once settle(300) has let it be added.
        sections.getAdapter().getView(0, null, sections).findViewById(R.id.fl_download).performClick();
        settle(300);
        DialogFragment dialog = (DialogFragment) exercises.getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        TextView action = dialog.getView().findViewById(R.id.btnDownload);
        action.performClick();
        // The button's text turns to the play string when the download ends, so polling it avoids
        // a fixed wait.
        waitUntil(() -> action.getText().toString().equals(exercises.getString(R.string.play)));
        assertTrue(new File(MyUtils.getTagDirFile(101, "6", "content/2/2.png")).exists());
        SQLiteDatabase db = new MySQLiteHelper(exercises).getReadableDatabase();
        // The row marking section 2 as downloaded is polled on its own, separately from the
        // button; try-with-resources closes each cursor.
        waitUntil(() -> {
            try (Cursor c = db.rawQuery("SELECT * FROM menuActivities WHERE book_id = 101 AND trackable_name = '6' AND section_no = 2 AND is_downloaded = 1", null)) {
                return c.getCount() == 1;
            }
        });
        // A fresh row view is built so that the adapter's current state is read: play icon
        // visible, download frame not.
        View row = sections.getAdapter().getView(0, null, sections);
        assertTrue(row.findViewById(R.id.img_play).getVisibility() == View.VISIBLE && row.findViewById(R.id.fl_download).getVisibility() != View.VISIBLE);

        settle(600);
        // The same dialog button, now labelled play, runs the section.
        action.performClick();
        // section 2 is the page's second campaign, the video
        assertEquals("vnd.youtube:smartstart6", shadowOf(pages).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPageWithTwoCampaignsListsThemAndRunsThePickedOne() throws Exception {
        Tag tag = page("5");
        // With two campaigns on the page, handleScan starts MultiCampaignActivity from the host
        // rather than running a campaign.
        CampaignManager.handleScan(tag);
        MultiCampaignActivity choose = next(pages, MultiCampaignActivity.class);
        RecyclerView list = choose.findViewById(R.id.rvCampaigns);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Watch the video", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());

        // A down and an up at the same point, 50 ms apart and 5 pixels inside the second item's
        // corner, form a tap that goes through the list's own touch handling.
        long t = android.os.SystemClock.uptimeMillis();
        float x = second.getLeft() + 5, y = second.getTop() + 5;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The second entry, titled "Watch the video", launches a YouTube URI for page 5.
        assertEquals("vnd.youtube:smartstart5", shadowOf(pages).getNextStartedActivity().getDataString());
    }
}
