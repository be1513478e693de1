/*
 * Exercises campaign 186. Typing a capital into a list row and pressing check tints the box as
 * right or wrong, and a right answer brings up a Completed dialog whose Yes opens a pop-up
 * question with city choices. In the pop-up a wrong city is tinted wrong and keeps Done hidden,
 * the right one is tinted right and shows Done, and Done closes the pop-up. The second test
 * cancels a reset, answers, reaches the pop-up and then recreates the activity, expecting the
 * typed answer to remain. Colours are compared as MULTIPLY colour filters: one tint overload
 * builds the expected filter and the other reads the filter from a view.
 */
package com.garriza.campaign186;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.MyCustomDialog;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Campaign186Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void theRightCapitalLeadsToThePopUpQuestionWhereOnlyTheRightCityIsGreen() throws Exception {
        Activity campaign = CampaignTestSupport.scan("186");

        answer(campaign, 0).setText("London");
        check(campaign);
        // "London" is wrong: the box gets the wrong tint and the latest dialog is not a
        // MyCustomDialog, so no Completed dialog came up.
        assertEquals(tint(campaign, R.color.wrong_ans_color175), tint(answer(campaign, 0)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyCustomDialog);

        // Lowercase "delhi" is accepted as the right capital.
        answer(campaign, 0).setText("delhi");
        check(campaign);
        assertEquals(tint(campaign, R.color.right_ans_color175), tint(answer(campaign, 0)));
        Dialog completed = ShadowDialog.getLatestDialog();
        assertEquals("Completed", ((TextView) completed.findViewById(R.id.tv_title)).getText().toString());

        completed.findViewById(R.id.btnYes).performClick();
        CampaignTestSupport.waitForSounds();
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertEquals("Which city is in India?", ((TextView) popUp.findViewById(R.id.tv_popup_about_exercise)).getText().toString());
        View done = popUp.findViewById(R.id.btDone);
        tap(popUp, 0);
        assertEquals(tint(campaign, R.color.wrong_ans_color175), tint(city(popUp, 0)));
        // Done stays invisible after a wrong city and appears only once the right city is tapped.
        assertEquals(View.INVISIBLE, done.getVisibility());
        tap(popUp, 1);
        assertEquals(tint(campaign, R.color.right_ans_color175), tint(city(popUp, 1)));
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertFalse(popUp.isShowing());
    }

    @Test
    public void aCancelledResetLeavesTheNextPartOfAQuestionToThePopUp() throws Exception {
        Activity campaign = CampaignTestSupport.scan("186");
        shadowOf(campaign).clickMenuItem(R.id.action_reset_page);
        // No dismisses the reset prompt; the answer, check and Yes that follow must still lead to
        // the pop-up question.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();

        answer(campaign, 0).setText("delhi");
        check(campaign);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        CampaignTestSupport.waitForSounds();
        TextView about = ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_about_exercise);
        assertEquals("Which city is in India?", about.getText().toString());

        Activity turned = CampaignTestSupport.recreate(campaign);     // a rotation closes the pop-up
        assertEquals("delhi", answer(turned, 0).getText().toString());
    }

    private static EditText answer(Activity campaign, int row) {
        RecyclerView rows = campaign.findViewById(R.id.rv_options);
        // Each row of rv_options holds one answer box, et_list_item, found by adapter position.
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.et_list_item);
    }

    private static void check(Activity campaign) {
        campaign.findViewById(R.id.btCheck).performClick();
        CampaignTestSupport.waitForSounds();
    }

    private static TextView city(Dialog popUp, int row) {
        RecyclerView rows = popUp.findViewById(R.id.rv_popup_options);
        // Each row of the pop-up's rv_popup_options holds one city text, tv_option.
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_option);
    }

    private static void tap(Dialog popUp, int row) {
        city(popUp, row).performClick();
        CampaignTestSupport.waitForSounds();
    }

    private static PorterDuffColorFilter tint(Activity campaign, int colour) {
        // assertEquals relies on PorterDuffColorFilter comparing by colour and mode, so this
        // matches any filter set with the same colour in MULTIPLY mode.
        return new PorterDuffColorFilter(campaign.getColor(colour), PorterDuff.Mode.MULTIPLY);
    }

    /** The colour filter on what the view's background draws now (for an edit box, its nine-patch). */
    private static ColorFilter tint(View view) {
        // For a DrawableWrapper, the inner drawable's current state is cast to NinePatchDrawable
        // and the filter comes from its Paint. Any other background returns its own filter, which
        // may be null when none is set.
        Drawable background = view.getBackground();
        if (background instanceof DrawableWrapper) {
            Drawable shown = ((DrawableWrapper) background).getDrawable().getCurrent();
            return ((NinePatchDrawable) shown).getPaint().getColorFilter();
        }
        return background.getColorFilter();
    }
}
