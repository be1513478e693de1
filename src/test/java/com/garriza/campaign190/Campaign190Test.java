/*
 * Checks campaign 190's spoken answer. Tapping the mic starts a speech recognition activity for a
 * result, and the word handed back decides the question text's colour and the sound played. say
 * feeds one word back as the recogniser's result through Robolectric's receiveResult. Against
 * "Cat", "dog" gives the wrong colour and the incorrect sound, and "cat" gives the right colour
 * and the correct sound.
 */
package com.garriza.campaign190;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign190Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void theSpokenWordTurnsTheTextGreenWhenItMatchesAndRedWhenNot() throws Exception {
        Activity campaign = CampaignTestSupport.scan("190");
        View page = CampaignTestSupport.page(campaign.findViewById(R.id.viewPager), 0);
        TextView text = page.findViewById(R.id.tv_question_text);
        assertEquals("Cat", text.getText().toString());

        say(campaign, page, "dog");
        assertEquals(campaign.getColor(R.color.wrong_ans_color190), text.getCurrentTextColor());
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        say(campaign, page, "cat");
        assertEquals(campaign.getColor(R.color.right_ans_color190), text.getCurrentTextColor());
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    /** Taps the mic and has the speech recogniser hear {@code words}. */
    private static void say(Activity campaign, View page, String words) {
        page.findViewById(R.id.img_mic).performClick();
        // getNextStartedActivityForResult takes the recorded request, whose intent must ask for
        // ACTION_RECOGNIZE_SPEECH.
        Intent listen = shadowOf(campaign).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // EXTRA_RESULTS is the key under which a recogniser returns its list of heard phrases;
        // here the list holds the one word.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(words)));
        // receiveResult delivers RESULT_OK and the list to the activity as the reply to that same
        // request.
        shadowOf(campaign).receiveResult(listen, Activity.RESULT_OK, heard);
        CampaignTestSupport.waitForSounds();
    }
}
