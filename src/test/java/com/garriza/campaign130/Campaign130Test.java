/*
 * Robolectric tests for page 130, where animal pictures are dragged onto boxes placed beside
 * shadows. drag presses on the picture and then dispatches a drop event to the box carrying the
 * picture as local state, so the drop handler can tell which picture arrived. The first test
 * checks a wrong drop and a right one, with their backgrounds and sounds. The second builds three
 * pages, recreates the activity as after a rotation, fills a box on the restored first page, moves
 * two pages on and checks that a reset still empties that box.
 */
package com.garriza.campaign130;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Campaign130Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void theCatDroppedNextToTheCatShadowStaysThereAndNextToTheDogShadowIsWrong() throws Exception {
        Activity campaign = CampaignTestSupport.scan("130");
        View page = ((FragmentActivity) campaign).getSupportFragmentManager().getFragments().get(0).requireView();
        // Box 1 sits by the dog's shadow and box 2 by the cat's, as the variable names record.
        ImageView cat = page.findViewById(R.id.ivletter1);
        ImageView boxByDogShadow = page.findViewById(R.id.ivBox1);
        ImageView boxByCatShadow = page.findViewById(R.id.ivBox2);
        assertEquals("cat", cat.getContentDescription().toString());
        assertEquals(View.VISIBLE, boxByCatShadow.getVisibility());

        drag(cat, boxByDogShadow);
        // A wrong drop leaves the box without a picture but gives it the incorrect background.
        assertNull(boxByDogShadow.getDrawable());
        assertEquals(R.drawable.incorrect_answer_bg, shadowOf(boxByDogShadow.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        drag(cat, boxByCatShadow);
        // assertSame checks that the box shows the very drawable object the picture holds.
        assertSame(cat.getDrawable(), boxByCatShadow.getDrawable());
        assertEquals(R.drawable.correct_answer_bg, shadowOf(boxByCatShadow.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void resetAfterARotationEmptiesTheBoxesOfTheRestoredPages() throws Exception {
        Activity campaign = CampaignTestSupport.scan("130", c -> {
            JSONArray pages = c.getJSONArray("exercise");
            // The same JSONObject is added twice more, giving three pages with the same content.
            pages.put(pages.get(0));
            pages.put(pages.get(0));
        });
        // Views are read from the recreated activity, whose first page was restored rather than
        // freshly made.
        Activity turned = CampaignTestSupport.recreate(campaign);
        View page = ((FragmentActivity) turned).getSupportFragmentManager().getFragments().get(0).requireView();
        ImageView boxByCatShadow = page.findViewById(R.id.ivBox2);
        drag(page.findViewById(R.id.ivletter1), boxByCatShadow);
        assertNotNull(boxByCatShadow.getDrawable());

        turned.findViewById(R.id.ivRightSwipe).performClick();
        turned.findViewById(R.id.ivRightSwipe).performClick();   // page 2 is made after the rotation
        // Idling lets the pager build page 2 before the reset is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(turned).clickMenuItem(R.id.action_reset_page);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // The box on the restored page 0 must be empty after the reset, even though page 2 was
        // made later.
        assertNull(boxByCatShadow.getDrawable());
    }

    /** A finger presses on the picture, which starts the app's drag, and lets it go over the box. */
    private static void drag(View picture, View box) {
        long now = SystemClock.uptimeMillis();
        // A single press at (1, 1) on the picture is enough here; no move or up event is sent.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The drop event is built directly and sent to the box, with the picture as its local
        // state.
        box.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(picture).build());
    }
}
