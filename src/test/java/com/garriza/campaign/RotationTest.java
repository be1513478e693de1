/*
 * Checks that each listed campaign screen, once recreated as on a rotation, still has a ViewPager
 * with at least one page. For each campaign id it opens the screen through
 * CampaignTestSupport.scan and answers a mode dialog with "Learn" when one is shown. It then
 * recreates the activity, answers again, and searches the new window's view tree for the pager.
 * Failures are collected rather than thrown, so one assertion names every campaign that lost its
 * pages or threw.
 */
package com.garriza.campaign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;
import com.garriza.result.ModeDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A campaign screen rebuilt after a rotation reads its exercises again from the same intent. */
@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void aRotatedCampaignScreenStillPagesThroughItsExercises() throws Exception {
        // Holds the id of each campaign whose pager ends up empty, or the id with the exception
        // text, so the final comparison lists all of them at once.
        List<String> emptied = new ArrayList<>();
        for (String campaign : new String[]{"113", "114", "115", "118", "143", "158", "175", "176", "181", "185",
                "187", "188", "190"}) {
            try {
                Activity screen = CampaignTestSupport.scan(campaign);
                if (campaign.equals("187")) {                   // the language screen comes first
                    screen.findViewById(R.id.btnStart).performClick();
                    screen = CampaignTestSupport.next(screen);
                }
                learnIfAsked(screen);
                // The recreated activity is checked for the dialog on its own, since learnIfAsked
                // only looks at the fragments of the activity it is given.
                Activity turned = CampaignTestSupport.recreate(screen);
                learnIfAsked(turned);
                ViewPager pager = pager(turned.getWindow().getDecorView());
                // A missing adapter counts the same as zero pages.
                if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
                    emptied.add(campaign);
                }
            } catch (RuntimeException e) {
                // A screen with no ViewPager at all throws a NullPointerException on the line
                // above and is recorded here, together with its campaign id.
                emptied.add(campaign + ": " + e);
            }
        }
        assertEquals(Collections.emptyList(), emptied);
    }

    /**
     * Drains pending main-looper work first so that a dialog fragment committed asynchronously is
     * in the list. It chooses Learn at most once, on the first ModeDialogFragment found, and does
     * nothing when there is none.
     */
    private static void learnIfAsked(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ModeDialogFragment) {
                CampaignTestSupport.chooseMode(screen, "Learn");
                return;
            }
        }
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * ViewPager in child order, or null when the tree has none.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = pager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
