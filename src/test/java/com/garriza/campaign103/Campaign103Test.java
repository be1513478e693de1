/*
 * Checks that a tapped wrong picture in campaign 103 gets a red background and the wrong-answer
 * sound. Tapping the right picture then turns it green, puts the earlier wrong one back on the
 * default background and plays the right-answer sound.
 */
package com.garriza.campaign103;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Campaign103Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void tappedPictureTurnsRedWhenWrongAndGreenWhenRight() throws Exception {
        Activity pictures = CampaignTestSupport.scan("103");
        GridView options = CampaignTestSupport.page((ViewPager) pictures.findViewById(R.id.pager), 0)
                .findViewById(R.id.gvOptions);

        tap(options, 1);   // the red picture for "Which one is green?"
        assertEquals(R.drawable.camp_103_option_item_red_background, background(options, 1));
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        tap(options, 0);
        assertEquals(R.drawable.camp_103_option_item_green_background, background(options, 0));
        assertEquals(R.drawable.exercise_image_bg, background(options, 1));
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    private static void tap(GridView options, int option) {
        options.performItemClick(options.getChildAt(option), option, option);
        // Idles the main looper so that background changes and sounds posted by the click have
        // happened before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(GridView options, int option) {
        View picture = options.getChildAt(option).findViewById(R.id.ivOption);
        // Reports the drawable resource that the option's ivOption background was created from,
        // which is how its colour state is compared.
        return shadowOf(picture.getBackground()).getCreatedFromResId();
    }
}
