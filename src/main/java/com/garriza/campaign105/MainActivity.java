/*
 * Hosts a pager of multiple-choice exercises taken from a CampData intent extra, in either learn
 * mode (each tap is judged at once and there is no check button) or test mode (all answers are
 * scored together from a check button). onCreate picks the mode from the campaign's play mode or
 * asks for it in a dialog. communicate() then builds the pager and plays the first page's heading
 * audio. Page changes move selectedItem, toggle the arrow buttons and reveal the check button on
 * the last page. The mode flags live in the DataHolderResult singleton shared with the result
 * screens, and the static pager and registeredFragments outlive this instance until onDestroy
 * clears them.
 */
package com.garriza.campaign105;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign105.model.CampData;
import com.garriza.campaign105.model.Exercise;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator, CommonResourceCommunicator {


    public static final String TAG = "MainActivity";
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    private ArrayList<Exercise> exerciseData;
    private String campaignName;
    private ImageButton leftSwipe, rightSwipe;
    private Button checkButton;
    /**
     * Count of unanswered exercises from the latest showResults run; showResults sets it back to
     * zero before counting.
     */
    private static int notAttempted = 0;
    private CampData campData;
    /**
     * Static, so it is shared across instances; onDestroy nulls it only while it still points at
     * this activity's own view.
     */
    public static CustomViewPagerEndSwipe pager;
    /**
     * Index of the page now shown; it starts at 0 and onPageSelected updates it.
     */
    private int selectedItem = 0;
    private ExercisePagerAdapter pagerAdapter;
    /**
     * True while a confirmed reset should also swap learn and test mode; resetExercise reads it
     * and sets it back to false.
     */
    private boolean changeCampaignMode = false;
    /**
     * Millisecond position saved in onPause when playing audio is paused; onResume seeks back to
     * it.
     */
    private int playbackPosition = 0;
    /**
     * Set when onPause paused audio, so onResume knows to resume it; cleared once playback
     * restarts.
     */
    private boolean playbackStatus = false;
    /**
     * Position-to-fragment lookup used to reach live pages; it is static, shared by every instance
     * and emptied in onDestroy.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        campData = (CampData) getIntent().getParcelableExtra("camp_data");

        // Without camp data there is nothing to show, so the activity finishes; the done dialog
        // below is still built.
        if (campData == null) {
            finish();
        }
        if (campData != null) {
            setContentView(R.layout.activity_main105);
            context = this;
            exerciseData = campData.getExerciseData();
            campaignName = campData.getCampaignName();

            setUpActionBar();
            rightSwipe = (ImageButton) findViewById(R.id.ibRight);
            rightSwipe.setOnClickListener(this);
            leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
            leftSwipe.setOnClickListener(this);
            decisionAsPerCampMode();
            // With a single exercise, selectedItem 0 equals size minus 1, so the right arrow
            // starts hidden.
            rightSwipe.setVisibility(selectedItem == (exerciseData.size() - 1) ? View.GONE : View.VISIBLE);
        }

        // Done dialog shown when the user swipes past the last page; it is not cancelable, so only
        // its two buttons close it.
        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title)
                , getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText)
                , getResources().getString(R.string.done_indicator_btnSecondText), true);
        myCustomDialog.setCancelable(false);
    }

    public void decisionAsPerCampMode() {
        // Play mode 1 fixes test mode and 2 fixes learn mode, and both open the exercises at once;
        // any other value, 0 included, lets the user pick a mode in ModeDialogFragment.
        switch (campData.getPlayMode()) {

            case 1:
                DataHolderResult.getInstance().setLearnMode(false);
                DataHolderResult.getInstance().setTestMode(true);
                communicate();
                break;

            case 2:
                DataHolderResult.getInstance().setLearnMode(true);
                DataHolderResult.getInstance().setTestMode(false);
                communicate();
                break;

            default:
                showCampaignModeDialog();
        }
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main105, menu);

        // Switching mode is offered only when the campaign does not fix one, that is when play
        // mode is 0.
        if (campData.getPlayMode() != 0)
            menu.findItem(R.id.action_change_campaign_mode).setVisible(false);

        return true;
    }

    public void enableBtnFromLastScreen() {
        // In test mode the check button appears once the last page is reached and then stays
        // visible; learn mode leaves it alone.
        if (DataHolderResult.getInstance().isTestMode() && checkButton.getVisibility() != View.VISIBLE)
            if (selectedItem == exerciseData.size() - 1)
                checkButton.setVisibility(View.VISIBLE);
    }

    public CampData getCampData() {
        return this.campData;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_reset) {
            // Reset and change mode share one confirmation dialog; changeCampaignMode records
            // which was chosen, for resetExercise to read after dialogResponseOnYes.
            changeCampaignMode = false;
            showDialogForReset(getResources().getString(R.string.reset_title), getResources().getString(R.string.reset_message));
        } else if (id == R.id.action_change_campaign_mode) {
            changeCampaignMode = true;
            if (DataHolderResult.getInstance().isLearnMode()) {
                // The message names the mode being switched to: the test-mode text while in learn
                // mode, and the reverse.
                showDialogForReset(getResources().getString(R.string.change_campaign_title), getResources().getString(R.string.test_mode));
            } else if (DataHolderResult.getInstance().isTestMode()) {
                showDialogForReset(getResources().getString(R.string.change_campaign_title), getResources().getString(R.string.learn_mode));
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void dialogResponseOnYes() {
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    private void showDialogForReset(String title, String message) {
        if (campData != null && exerciseData != null) {
            filterDialog = new FilterDialog(this, title, message);
            filterDialog.show();
        }
    }

    private void resetExercise() {
        // Clears each exercise's answer, checked flag and status so every page draws as
        // unanswered.
        for (int i = 0; i < exerciseData.size(); i++) {
            exerciseData.get(i).setUserAnswer(null);
            exerciseData.get(i).setIsChecked(false);
            exerciseData.get(i).setAnsStatus(0);
        }

        // Only the current page and its neighbours are redrawn. For example, with 5 pages and
        // selectedItem 4 the range is 3 to 4, and with selectedItem 2 it is 1 to 3.
        int start = selectedItem == 0 ? 0 : (selectedItem - 1);
        int end = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem : (selectedItem + 1);
        for (int i = start; i <= end; i++) {
            Fragment fr = getRegisteredFragment(i);
            if (fr != null)
                ((PagerItemFragment) fr).getHeaderInstance().loadFreshData();
        }

        // Restarts the current heading clip from the beginning.
        replayAudio();

        // The button is set for the current mode before any mode swap below, and a test-mode
        // button already on the last page is shown again.
        setChkButtonAsPerCampMode();
        enableBtnFromLastScreen();

        // After a change-mode reset the two flags swap, the button is rebuilt for the new mode and
        // the pager goes back to the first page.
        if (changeCampaignMode) {

            if (pager != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                    setChkButtonAsPerCampMode();
                } else {
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                    setChkButtonAsPerCampMode();
                }
            }
            pager.setCurrentItem(0);
            changeCampaignMode = false;
        }
    }


    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (campaignName != null)
                actionBar.setTitle(Html.fromHtml(campaignName));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void showCampaignModeDialog() {
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        // A mode dialog left under the same tag is removed first, so only one is ever shown.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            trans.remove(prev);
        }

        trans.addToBackStack(null);

        // Mode labels come from the campaignMode string array, copied into a list for
        // ModeDialogFragment.
        String[] campaignModes = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> mode = new ArrayList<>();
        for (String s : campaignModes) {
            mode.add(s);
        }

        ModeDialogFragment.newInstance(mode).show(trans, TAG);
    }


    /**
     * Builds the pager, then plays the heading audio of page 0 when there is exercise data.
     */
    public void openExercise() {

        setCustomPagerAdapter();
        if (exerciseData != null) {
            playAudio(0);
        }
    }


    public void setCustomPagerAdapter() {
        pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(PageChangeListener);
        // ViewPager raises limits below 1 to its default of one page, so one page on each side of
        // the current one stays alive.
        pager.setOffscreenPageLimit(-1);
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                // Swiping past the last page opens the done dialog once; with a single exercise
                // nothing happens.
                if (exerciseData.size() != 1) {
                    if (!myCustomDialog.isShowing()) {
                        myCustomDialog.show();
                    }
                }
            }
        });
        setChkButtonAsPerCampMode();
    }

    /**
     * Scores each exercise as -1 when the answer is null or empty, 1 when it matches the right
     * answer ignoring case, and 0 otherwise. For example, answers null, "b" against "B" and "C"
     * against "A" give [-1, 1, 0] with notAttempted 1. Any unanswered exercise opens FilterDialog
     * with the result; otherwise ResultActivity starts and all pages are refreshed.
     */
    private void showResults() {
        notAttempted = 0;
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> userAnswers = new ArrayList<>();

        if (campData.getExerciseData().size() != 0) {

            for (int i = 0; i < campData.getExerciseData().size(); i++) {
                // Question texts go out as empty strings; only the answer list carries scores.
                questions.add("");
                if (campData.getExerciseData().get(i).getUserAnswer() == null || campData.getExerciseData().get(i).getUserAnswer().equals("")) {
                    userAnswers.add(-1);
                    notAttempted++;
                } else {
                    if (campData.getExerciseData().get(i).getUserAnswer().equalsIgnoreCase(campData.getExerciseData().get(i).getRightAnswer()))
                        userAnswers.add(1);
                    else userAnswers.add(0);
                }
            }
        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);
        if (notAttempted > 0) {
            filterDialog = new FilterDialog(this, result);
            filterDialog.show();
        } else {
            Intent f = new Intent(getBaseContext(), ResultActivity.class);
            f.putExtra("result", result);
            startActivity(f);
            updateResource();
        }
    }

    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            ((PagerItemFragment) getRegisteredFragment(selectedItem)).getRecyclerView().smoothScrollToPosition(0);

            selectedItem = position;

            // The arrows hide at the ends: the left one on page 0 and the right one on the last
            // page.
            leftSwipe.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
            rightSwipe.setVisibility(selectedItem == (exerciseData.size() - 1) ? View.GONE : View.VISIBLE);

            // Each newly selected page plays its own heading audio and may reveal the test-mode
            // check button.
            playAudio(selectedItem);
            enableBtnFromLastScreen();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void setChkButtonAsPerCampMode() {
        // Looked up on each call. In test mode with several exercises it starts INVISIBLE until
        // the last page reveals it; with one exercise it is visible at once. Learn mode hides it
        // with GONE.
        checkButton = (Button) findViewById(R.id.btCheck);
        if (DataHolderResult.getInstance().isTestMode()) {
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);
            if (exerciseData.size() != 1)
                checkButton.setVisibility(View.INVISIBLE);
            else
                checkButton.setVisibility(View.VISIBLE);
        } else if (DataHolderResult.getInstance().isLearnMode()) {
            checkButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibLeft) {
            // Arrows move one page at a time; they are hidden at the ends, so the target index
            // stays within the pages.
            pager.setCurrentItem(selectedItem - 1);

        } else if (v.getId() == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);

        } else if (v.getId() == R.id.btCheck) {
            showResults();
        }
    }


    @Override
    public void communicate() {
        // Entry point once the mode is known; it builds the pager and starts the first audio.
        openExercise();
    }

    @Override
    public void updateResource() {
        // Refreshes every registered page when returning from results; positions with no fragment
        // are skipped.
        for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
            PagerItemFragment currentFragment = (PagerItemFragment) getRegisteredFragment(i);
            if (currentFragment != null)
                currentFragment.udpdateResourceOnReturn();
        }
    }

    public void playAudio(int reqIndex) {
        // Exercises with no heading audio play nothing; the completion listener does nothing.
        if (exerciseData.get(reqIndex).getHeading_audio() == null)
            return;

        PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(reqIndex).getHeading_audio(),
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // While either dialog is open the player is released; otherwise playing audio is paused
        // and its position kept for onResume.
        if ((filterDialog != null && filterDialog.isShowing()) ||
                (myCustomDialog != null && myCustomDialog.isShowing())) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        } else if (PlayingAudio.getInstance().mediaPlayer != null && PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
            playbackPosition = PlayingAudio.getInstance().mediaPlayer.getCurrentPosition();
            PlayingAudio.getInstance().mediaPlayer.pause();
            playbackStatus = true;
        }
        // Open dialogs are cancelled so none is left showing across the pause.
        if (filterDialog != null && filterDialog.isShowing())
            filterDialog.cancel();

        if (myCustomDialog != null && myCustomDialog.isShowing())
            myCustomDialog.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes audio paused in onPause from the saved position, only if the player still exists
        // and is not already playing.
        if (playbackStatus) {
            if (PlayingAudio.getInstance().mediaPlayer != null && !PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
                PlayingAudio.getInstance().mediaPlayer.start();
                playbackStatus = false;
            }
        }
        // Jumps to the page picked on the result list and clears that flag, unless a retest was
        // asked for.
        if (DataHolderResult.getInstance().isListItemPressed() && !DataHolderResult.getInstance().isTakeReTest()) {
            pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
            DataHolderResult.getInstance().setListItemPressed(false);
        }

        // A retest clears all answers, hides the check button and returns to page 0, then drops
        // the flag so it runs only once.
        if (DataHolderResult.getInstance().isTakeReTest()) {
            resetExercise();
            checkButton.setVisibility(View.INVISIBLE);
            pager.setCurrentItem(0);
            DataHolderResult.getInstance().setTakeReTest(false);
        }
    }

    void replayAudio() {
        // Pauses, then plays the current clip from 0 if a player exists.
        PlayingAudio.getInstance().pauseMediaPlayer();
        if (PlayingAudio.getInstance().mediaPlayer != null) {
            PlayingAudio.getInstance().mediaPlayer.seekTo(0);
            PlayingAudio.getInstance().mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (exerciseData != null) {
            exerciseData = null;
        }

        PlayingAudio.getInstance().pauseMediaPlayer();

        // Another MainActivity may have put its own pager in the static field; only when it is
        // still this activity's pager are it and the shared fragment map cleared.
        if (pager != null && pager == findViewById(R.id.viewPager)) {
            pager = null;
            registeredFragments.clear();
        }
    }

    @Override
    public void responseOnFirstBtn() {
        // First button of the done dialog returns to the first exercise; the second only closes
        // the dialog.
        pager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }
}
