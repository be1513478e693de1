/*
 * Covers campaign 187's two screens: a language picker whose spinner offers one second language,
 * and a chapter pager whose pages switch their text between the default and the second language
 * with two tabs. The first test starts from the picker, follows the started activity with
 * CampaignTestSupport.next and toggles the tabs on page 0. The second blanks the second language's
 * description in the campaign JSON and expects the text hidden on that tab only. The third removes
 * the exercise array, builds MainActivity from the started intent and checks it gets no pager
 * adapter yet can still be finished and torn down.
 */
package com.garriza.campaign187;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Campaign187Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void theChapterTextSwitchesToTheChosenSecondLanguageOnTheSecondTab() throws Exception {
        Activity selectLanguage = CampaignTestSupport.scan("187");
        Spinner secondLanguage = selectLanguage.findViewById(R.id.spLanguage);
        // The spinner must hold exactly one entry, Hindi, which is also the selected one.
        assertEquals(1, secondLanguage.getCount());
        assertEquals("Hindi", ((TextView) secondLanguage.getSelectedView().findViewById(R.id.tvName)).getText().toString());
        selectLanguage.findViewById(R.id.btnStart).performClick();

        Activity chapters = CampaignTestSupport.next(selectLanguage);
        View cat = CampaignTestSupport.page(chapters.findViewById(R.id.pager), 0);
        TextView text = cat.findViewById(R.id.tvContentDesc);
        assertEquals("English", ((TextView) cat.findViewById(R.id.default_lang)).getText().toString());
        assertEquals("Hindi", ((TextView) cat.findViewById(R.id.second_lang)).getText().toString());
        assertEquals("This is a cat.", text.getText().toString());

        // The tabs swap the text inside the same TextView: second_tab shows the Hindi text and
        // first_tab brings back the English.
        cat.findViewById(R.id.second_tab).performClick();
        assertEquals("Yah billi hai.", text.getText().toString());
        cat.findViewById(R.id.first_tab).performClick();
        assertEquals("This is a cat.", text.getText().toString());
    }

    @Test
    public void aLanguageWithoutADescriptionHidesTheTextAndTheOtherShowsItAgain() throws Exception {
        Activity selectLanguage = CampaignTestSupport.scan("187", campaign -> {
            campaign.remove("campaign_name");                 // optional
            // Only entry 1 of multi_lang_question gets an empty content_desc, so just the second
            // language lacks a description.
            campaign.getJSONArray("exercise").getJSONObject(0).getJSONArray("multi_lang_question").getJSONObject(1).put("content_desc", "");
        });
        selectLanguage.findViewById(R.id.btnStart).performClick();
        View cat = CampaignTestSupport.page(CampaignTestSupport.next(selectLanguage).findViewById(R.id.pager), 0);

        cat.findViewById(R.id.second_tab).performClick();
        // The text must become INVISIBLE, not GONE, on the tab without a description.
        assertEquals(View.INVISIBLE, cat.findViewById(R.id.tvContentDesc).getVisibility());
        cat.findViewById(R.id.first_tab).performClick();
        assertEquals(View.VISIBLE, cat.findViewById(R.id.tvContentDesc).getVisibility());
    }

    @Test
    public void chaptersThatCanNotBeReadOpenNoPageAndTheScreenStillCloses() throws Exception {
        Activity selectLanguage = CampaignTestSupport.scan("187", campaign -> campaign.remove("exercise"));
        selectLanguage.findViewById(R.id.btnStart).performClick();
        Intent started = shadowOf(selectLanguage).getNextStartedActivity();
        // The intent the picker started is handed to Robolectric.buildActivity, and setup drives
        // it through create, start and resume with the JSON that has no "exercise".
        ActivityController<MainActivity> chapters = Robolectric.buildActivity(MainActivity.class, started).setup();
        assertNull(((ViewPager) chapters.get().findViewById(R.id.pager)).getAdapter());
        // finish comes before pause, stop and destroy, so teardown runs as it would for a closing
        // activity; the test fails if any of these steps throws.
        chapters.get().finish();
        chapters.pause().stop().destroy();
    }
}
