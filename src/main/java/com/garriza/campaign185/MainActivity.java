package com.garriza.campaign185;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign185.Model.CampData;
import com.garriza.campaign185.Model.Cell;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.util.ArrayList;

/**
 * Represents starting point of campaign. All logic for initializing UI is written here.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator {

    /**
     * Reference to viewPager which is used to show different pages, each showing
     * an arrangement of question and respective answer options.
     */
    public static ViewPager pager;

    /**
     * Collection used to store different created fragment one for each arrangement of question.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();

    /**
     * Collection which stores all data for question arrangements.
     */
    private ArrayList<Exercise> exerciseData;

    /**
     * Reference to an instance of FilterDialog to show different alerts.
     */
    private FilterDialog filterDialog;

    /**
     * Reference to an instance of CampData class which stores all data for arrangement of questions
     * and it respective answer options.
     */
    public CampData campData;

    private ExercisePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);

        // Same key as CampaignLauncher.CAMPDATA.
        campData = getIntent().getParcelableExtra("camp_data");
        // Without campaign data no layout is set; the user sees an error dialog and the activity
        // closes on OK.
        if (campData == null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Error");
            alertDialog.setMessage("Something went wrong");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            alertDialog.show();

        } else {
            setContentView(R.layout.activity_main185);

            exerciseData = campData.getExercises();

            setUpActionBar();

            /**
             * Initializes viewPager to show different arrangements of question
             * one-by-one.
             */
            pager = (ViewPager) findViewById(R.id.viewPager);
            // The adapter keeps a reference to exerciseData, so later changes to cells reach the
            // pages when the adapter is set again.
            pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
            pager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camp185_activity_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_reset_page) {
            showDialogForReset();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This method is used to show dialog to reset current performance data.
     */
    private void showDialogForReset() {
        // The reset dialog appears only when the campaign data loaded.
        if (campData != null && exerciseData != null) {
            String title = getResources().getString(R.string.re_start_title_activity);
            String message = getResources().getString(R.string.re_start_message_activity);

            showDialogForResetDialog(title, message, DataHolderResult.PlayDialogAudio.playReStartAudio);
        }
    }

    /**
     * This method is used to show a FilterDialog for reset.
     */
    private void showDialogForResetDialog(String mTitle, String mMsg, DataHolderResult.PlayDialogAudio playDialogAudio) {

        // Any earlier dialog is closed first so that only one reset dialog exists at a time.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }

        if (mTitle != null && mMsg != null) {
            filterDialog = new FilterDialog(this, mTitle, mMsg, true, playDialogAudio);
            filterDialog.show();
        }
    }

    /**
     * This method is used to reset all performance data for current exercise data.
     */
    private void resetExercise() {

        // Clears every exercise, not only the page on screen.
        for (Exercise exerciseHolder : exerciseData) {

            for (Cell characterHolder : exerciseHolder.getCells()) {

                // Answered cells (status 5 or 6) go back to the to-be-filled status 2
                if (characterHolder.getStatus() == 5
                        || characterHolder.getStatus() == 6) {

                    characterHolder.setStatus(2);
                }

                // The entered value is cleared for every cell, whatever its status.
                characterHolder.setUserEnteredValue("");
            }
        }

        // Setting the same adapter again rebuilds the pages so that they show the cleared cells.
        pager.setAdapter(pagerAdapter);
    }

    /**
     * This method is used to return the reference of previously registered
     * fragment with activity, which is used to show current question.
     *
     * @param position Index of page/fragment to be returned.
     * @return Registered fragment to show current page/question.
     */
    public Fragment getRegisteredFragment(int position) {
        // Returns null when no fragment has been built for that position yet.
        return registeredFragments.get(position);
    }

    /**
     * It is used to initialize the actionbar which shows back button and title.
     */
    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            if (campData.getCampaignName() != null) {
                // The campaign name is read as HTML.
                actionBar.setTitle(Html.fromHtml(campData.getCampaignName()));
            }

            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }



    @Override
    public void onClick(View arg0) {
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Audio is released only when the dialog was showing, since the dialog is what plays it.
        boolean isDialogVisible = false;
        if (filterDialog != null && filterDialog.isShowing()) {
            isDialogVisible = true;
        }

        if (isDialogVisible) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }

        // The dialog is cancelled on pause, so after resuming the user must open it again.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.cancel();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void communicate() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (exerciseData != null && isFinishing()) {
            // The list is shared with the pager adapter, so clearing it also empties the adapter's
            // data; a recreated screen reads it again from the intent.
            exerciseData.clear();
        }
        exerciseData = null;

        // Drops the shared pager reference only when it belongs to this activity.
        if (pager != null && pager == findViewById(R.id.viewPager)) {
            pager = null;
        }
    }

    @Override
    public void updateResource() {
    }

    @Override
    public void dialogResponseOnYes() {
        // Called by FilterDialog on Yes; filterDialog is set whenever that dialog is shown.
        filterDialog.dismiss();
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {

    }


}
