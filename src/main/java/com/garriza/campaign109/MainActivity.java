/*
 * Runs a campaign of exercises in a swipeable pager. onCreate reads the CampData extra and builds
 * the custom action bar. It then applies a fixed play mode, or shows ModeDialogFragment for the
 * user to pick one. communicate() labels the action bar, builds the pager and plays the first
 * exercise's audio. The learn/test mode lives in the DataHolderResult singleton, which this
 * activity and the page fragments both read and write. Page fragments are looked up by position in
 * the static registeredFragments array. Dialog callbacks either open results or reset every
 * exercise through resetExercise.
 */
package com.garriza.campaign109;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign109.model.CampData;
import com.garriza.campaign109.model.Clue;
import com.garriza.campaign109.model.Exercise;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements TestResultCommunicator, Communicator, CommonResourceCommunicator {

    /**
     * Also used as the fragment tag for the mode dialog, so showCampaignModeDialog can find and
     * remove an earlier copy.
     */
    public static final String TAG = "MainActivity";
    public CampData campData;
    /**
     * Set to true on each page scroll event; nothing in this class sets it back to false.
     */
    public static boolean keyBoardVisible = false;
    /**
     * Static, so it outlives any single activity instance; get returns null for a position that
     * has no entry.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private static CustomViewPagerEndSwipe pager;
    /**
     * Static counter that showResults sets to zero and refills on each call.
     */
    private static int notAttempted = 0;
    private String campaignName;
    private ArrayList<Exercise> exerciseData;
    /**
     * Index of the visible page, updated in onPageSelected; the arrow buttons and the reset window
     * are computed from it.
     */
    private int selectedItem = 0;
    private ExercisePagerAdapter pagerAdapter;
    private ImageButton rightSwipe, leftSwipe;
    /**
     * Saved by onPause when it pauses playing audio, and restored by onResume when playbackStatus
     * is set.
     */
    int playbackPosition = 0;
    Button btnActionChangeCampaignMode, btnActionResetPage;
    ActionBar mActionBar;
    /**
     * True when the change-mode button opened the dialog and false for the reset button;
     * resetExercise reads it to decide whether to flip the mode, then clears it.
     */
    private boolean changeCampaignMode=false;
    private boolean playbackStatus = false;
    private Fragment fragment;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves campData null, which sends control to the error dialog instead of
        // building the screen.
        campData = getIntent().getParcelableExtra("camp_data");

        if (campData == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error");
            builder.setMessage("An error occured,\nPlease try again later.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Closes the activity because no layout or pager was set up in this branch.
                    finish();
                }
            });
            builder.show();
        }else if(campData!=null) {
            setContentView(R.layout.activity_main109);
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

            campaignName = campData.getCampaignName();
            exerciseData = campData.getExerciseData();
            setUpActionBar();

            rightSwipe = findViewById(R.id.ibRight);
            rightSwipe.setOnClickListener(swipeButtonClickListener);
            leftSwipe = findViewById(R.id.ibLeft);
            leftSwipe.setOnClickListener(swipeButtonClickListener);
            decisionAsPerPlayMode();

            // With a single exercise the right arrow starts hidden, because index 0 is already the
            // last index.
            rightSwipe.setVisibility(selectedItem == exerciseData.size() - 1 ? View.GONE : View.VISIBLE);
        }
        // Built in both branches; shown by the pager's swipe-out-at-end callback and answered
        // through responseOnFirstBtn and responseOnSecondBtn.
        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title), getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText), getResources().getString(R.string.done_indicator_btnSecondText),true);
        myCustomDialog.setCancelable(false);
    }

    /**
     * Mode 1 forces test mode and mode 2 forces learn mode, each setting both flags so exactly one
     * is true. Any other value, for example 0, lets the user choose through the mode dialog.
     */
    public void decisionAsPerPlayMode() {
        int playMode = campData.getPlayMode();
        switch (playMode) {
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
                break;

        }
    }

    /**
     * The static pager is first assigned here, so the arrow buttons check it for null until a mode
     * has been chosen.
     */
    public void setCustomPagerAdapter() {
        pager = findViewById(R.id.viewPager);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(PageChangeListener);
        pager.setOffscreenPageLimit(-1);
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }
            @Override
            public void onSwipeOutAtEnd() {
                // Swiping past the last page opens the done dialog, except in a one-exercise
                // campaign. playLastScreenAudio runs even when the dialog was already showing.
                if (exerciseData.size() != 1) {
                    if (myCustomDialog != null && !myCustomDialog.isShowing()) {
                        myCustomDialog.show();
                    }
                    myCustomDialog.playLastScreenAudio();
                }
            }
        });
    }

    /**
     * Only acts in test mode. Reaching the last page turns on the button of every exercise. With 5
     * exercises, arriving at index 4 enables all five. The visible page's fragment then refreshes
     * its check button.
     */
    public void enableBtnFromLastScreen() {
        if (DataHolderResult.getInstance().isTestMode()) {
            if (selectedItem == campData.getExerciseData().size() - 1) {
                for (int i = 0; i <= (campData.getExerciseData().size() - 1); i++) {
                    exerciseData.get(i).setButtonEnabled(true);
                }
            }
            ((PagerItemFragment) getRegisteredFragment(selectedItem)).setChkButtonAsPerCampMode();
        }
    }


    private void hideKeyboard() {
        // Hiding the soft keyboard needs a window token from a focused view; with no focus there
        // is nothing to hide.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            // Stored first so later code reads the new index. With 3 pages, position 0 hides the
            // left arrow and position 2 hides the right one.
            selectedItem = pos;
            hideKeyboard();
            leftSwipe.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
            rightSwipe.setVisibility(pos == exerciseData.size() - 1 ? View.GONE : View.VISIBLE);
            // Re-applies the test-mode button rule for the newly selected page.
            enableBtnFromLastScreen();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called repeatedly while a swipe is in progress, so the keyboard is hidden as soon as
            // dragging starts.
            ViewManager.hideKeyBoard(getBaseContext(), leftSwipe);
            keyBoardVisible = true;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //Listener For Right and Left Swipe Button
    View.OnClickListener swipeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ibRight) {
                if (pager != null) {
                    // ViewPager clamps the requested index into the page range, and the arrows are
                    // hidden at the ends anyway.
                    pager.setCurrentItem(selectedItem + 1);
                }
            } else if (id == R.id.ibLeft) {
                if (pager != null) {
                    pager.setCurrentItem(selectedItem - 1);
                }
            }
        }
    };

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    public CampData getCampData() {
        return campData;
    }


    /**
     * Replaces the default title with an inflated custom view holding the campaign name, a home
     * button and the mode/reset buttons.
     */
    private void setUpActionBar() {
        mActionBar = getSupportActionBar();

        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
        TextView tvHead = mCustomView.findViewById(R.id.tvHead);
        // The campaign name is rendered as HTML, so markup in it is formatted rather than shown as
        // text.
        tvHead.setText(Html.fromHtml(campaignName));
        ImageButton ibHome = mCustomView.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so audio is paused before leaving.
                onBackPressed();
            }
        });

        btnActionResetPage = mCustomView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = mCustomView.findViewById(R.id.btn_action_change_campaign_mode);
        ImageButton ibVideoView = mCustomView.findViewById(R.id.ib_video_view);
        // All three custom buttons start hidden; updateActionBar later shows the reset button and,
        // for playMode 0, the change-mode button.
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.GONE);
        ibVideoView.setVisibility(View.GONE);

        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reset keeps the current mode, so resetExercise must not flip it.
                changeCampaignMode = false;
                if (DataHolderResult.getInstance().isLearnMode()) {
                    showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);
                } else if (DataHolderResult.getInstance().isTestMode()) {
                    showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
                }
            }
        });

        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCampaignMode = true;
                // Publisher id 2 gets different message strings; the titles and dialog audio are
                // the same in both branches.
                if(DataHolder.getInstance().getPublisher_id() == 2) {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode),  DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                    }
                } else {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg),  DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                    }
                }
            }

        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    //play the audio of the exercise at the given index
    public void playAudio(int index) {
        // Exercises without an audio URI are skipped silently; the completion listener does
        // nothing.
        if (exerciseData.get(index).getAudio_uri() == null)
            return;

        PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(index).getAudio_uri(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    //replay Audio
    public void replayAudio() {
        // Restarts whatever clip the shared static player last loaded, from position 0.
        PlayingAudio.getInstance().pauseMediaPlayer();
        if (PlayingAudio.mediaPlayer != null) {
            PlayingAudio.mediaPlayer.seekTo(0);
            PlayingAudio.mediaPlayer.start();
        }
    }

    public void showResults() {
        // Each registered fragment handles its buttons first; positions without a fragment are
        // skipped.
        for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
            Fragment frag = getRegisteredFragment(i);
            if (frag != null) {
                PagerItemFragment pagerItemFragment = (PagerItemFragment) frag;
                pagerItemFragment.setButtonOnClick();
            }
        }
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> userAnswers = new ArrayList<>();
        notAttempted = 0;
        // Builds parallel lists, one entry per exercise: a blank question string and an answer
        // code of 1 for correct, 0 for wrong or -1 for not attempted. For example correct, wrong,
        // untouched gives [1, 0, -1] and notAttempted 1.
        if (campData.getExerciseData().size() != 0) {
            for (int i = 0; i < campData.getExerciseData().size(); i++) {
                questions.add("");
                if (campData.getExerciseData().get(i).isAttempted()) {
                    if (campData.getExerciseData().get(i).isCorrectlyAttempted()) {
                        userAnswers.add(1);
                    } else {
                        userAnswers.add(0);
                    }
                } else {
                    notAttempted++;
                    userAnswers.add(-1);
                }
            }
        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);
        // Any unanswered exercise shows the FilterDialog with the questions-left audio instead of
        // results. An empty campaign counts 0 and goes straight to ResultActivity with empty
        // lists.
        if (notAttempted > 0) {
            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
            filterDialog.show();
        } else {
            Intent intent = new Intent(getBaseContext(), ResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            // Refreshes every registered page after ResultActivity is started.
            updateResource();
        }

    }

    public void updateActionBar() {
        // Only playMode 0 lets the user switch modes, so only then is the change-mode button
        // shown.
        if (campData.getPlayMode() == 0) {
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        } else {
            btnActionChangeCampaignMode.setVisibility(View.GONE);
        }
        // Labels name the other mode: in learn mode the switch button reads test and reset reads
        // restart, while test mode shows learn and retest.
        if (DataHolderResult.getInstance().isLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
        } else if (DataHolderResult.getInstance().isTestMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
            btnActionResetPage.setText(getResources().getString(R.string.retest));
        }
        btnActionResetPage.setVisibility(View.VISIBLE);
    }

    private void showCampaignModeDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removes any mode dialog still registered under TAG so two copies are not stacked.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null)
        {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        String[] listItem = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> playModeList = new ArrayList<>();
        // The resource array is copied into an ArrayList because newInstance takes a list.
        for (String s : listItem) {
            playModeList.add(s);
        }
        ModeDialogFragment frag = ModeDialogFragment.newInstance(playModeList, true);
        frag.show(ft, TAG);
    }


    //positive answer of the filter dialog resets the exercises
    public void dialogResponseOnYes() {
        // Resets before dismissing; the filterDialog field holds the most recently created dialog.
        resetExercise();
        filterDialog.dismiss();
    }
    public void dialogResponseOnNo() {

    }


    @Override
    public void communicate(){
        updateActionBar();
        setCustomPagerAdapter();
        changeActionBarColorWithMode();
        if(exerciseData!=null){
            playAudio(0);
        }

    }

    @Override
    public void updateResource() {
        for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
            Fragment frag = getRegisteredFragment(i);
            if (frag != null) {
                PagerItemFragment pagerItemFragment = (PagerItemFragment) frag;
                pagerItemFragment.updateResourceOnReturn();
            }
        }
    }

    @Override
    public void testResult() {
        showResults();
    }


    // -------------Showing Reset Dialog Here------------

    private void showDialogForReset(String title, String tvDialogMessage, DataHolderResult.PlayDialogAudio playAudio) {
        // Does nothing without campaign data. Otherwise it replaces filterDialog, so
        // dialogResponseOnYes dismisses this dialog.
        if (campData != null && exerciseData != null) {
            filterDialog = new FilterDialog(this, title, tvDialogMessage, true,playAudio);
            filterDialog.show();
        }
    }

    // After Click on OK reset Exercise in place
    private void resetExercise() {

        // Each exercise receives its own list, holding one -1 entry per blank.
        for (int i = 0; i < exerciseData.size(); i++) {
            ArrayList<Integer> blankIndexes = new ArrayList<>();
            // A fresh answer array sized to the exercise's blank count drops earlier input.
            exerciseData.get(i).setUserAnswers(new String[exerciseData.get(i).getTotalBlanks()]);
            exerciseData.get(i).setClue_image_current_index(0);
            if (exerciseData.get(i).getClues() != null && exerciseData.get(i).getClues().size() != 0) {
                for (int j = 0; j < exerciseData.get(i).getClues().size(); j++) {
                    // Every clue's click position returns to 0, matching the clue image index
                    // reset above.
                    exerciseData.get(i).getClues().get(j).setClick_position(0);
                }
            }
            campData.getExerciseData().get(i).setCorrectlyAttempted(false);
            exerciseData.get(i).setButtonEnabled(false);
            exerciseData.get(i).setAttempted(false);
            exerciseData.get(i).setChecked(false);
            // A list of three blanks becomes [-1, -1, -1]; zero blanks leaves the list empty.
            if (exerciseData.get(i).getTotalBlanks() != 0) {
                for (int j = 0; j < exerciseData.get(i).getTotalBlanks(); j++) {
                    blankIndexes.add(j, -1);
                }
            }
            exerciseData.get(i).setAnsStatus(blankIndexes);

        }
        if (exerciseData != null) {
            // Tells the adapter the data changed so the pages redraw from the cleared exercises.
            pagerAdapter.notifyDataSetChanged();
        }

        // Only the current page and its direct neighbours are refreshed. With 5 pages,
        // selectedItem 0 gives 0..1, 2 gives 1..3 and 4 gives 3..4. A single page gives 0..0.
        int low = selectedItem == 0 ? 0 : selectedItem - 1;
        int high = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem : selectedItem + 1;

        // The shared player restarts its clip from the start.
        replayAudio();

        if (changeCampaignMode) {
            if (pager != null) {

                // Flips the mode. Learn switches to test with labels learn/retest; otherwise it
                // switches to learn with labels test/restart. Then the window's pages update their
                // check buttons.
                if (DataHolderResult.getInstance().isLearnMode()) {

                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
                    btnActionResetPage.setText(getResources().getString(R.string.retest));
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                    for (int i = low; i <= high; i++) {
                        fragment = getRegisteredFragment(i);
                        PagerItemFragment pagerItemFragment = (PagerItemFragment) fragment;
                        pagerItemFragment.setChkButtonAsPerCampMode();
                    }
                } else {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
                    btnActionResetPage.setText(getResources().getString(R.string.restart));
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                    for (int i = low; i <= high; i++) {
                        fragment = getRegisteredFragment(i);
                        PagerItemFragment pagerItemFragment = (PagerItemFragment) fragment;
                        pagerItemFragment.setChkButtonAsPerCampMode();
                    }
                }
            }
            changeCampaignMode = false;
        }

        // A retest requested through DataHolderResult, for example on return from results,
        // refreshes the check buttons in the window and clears the flag. It is skipped when a
        // switch to learn mode is also pending.
        if (DataHolderResult.getInstance().isTakeReTest() && !DataHolderResult.getInstance().isChangeToLearnMode()) {

            for (int i = low; i <= high; i++) {
                fragment = getRegisteredFragment(i);
                PagerItemFragment pagerItemFragment = (PagerItemFragment) fragment;
                pagerItemFragment.setChkButtonAsPerCampMode();
            }
            DataHolderResult.getInstance().setTakeReTest(false);

        }

        // A pending change to learn mode forces learn mode, relabels the buttons and clears both
        // flags.
        if (DataHolderResult.getInstance().isChangeToLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            for (int i = low; i <= high; i++) {
                fragment = getRegisteredFragment(i);
                PagerItemFragment pagerItemFragment = (PagerItemFragment) fragment;
                pagerItemFragment.setChkButtonAsPerCampMode();
            }
            DataHolderResult.getInstance().setChangeToLearnMode(false);
            DataHolderResult.getInstance().setTakeReTest(false);

        }

        // Jumps to the first page. low and high still describe the window around the page shown
        // before this jump.
        pager.setCurrentItem(0);

        // Each page in the window rebuilds its clues, edit boxes, backgrounds, images and mode
        // display from the cleared data.
        for (int i = low; i <= high; i++) {
            fragment = getRegisteredFragment(i);
            PagerItemFragment pagerItemFragment = (PagerItemFragment) fragment;
            pagerItemFragment.reLoadClueItems();
            pagerItemFragment.prepareEditBoxList();
            pagerItemFragment.setEditBackground();
            pagerItemFragment.updateQuestionImageView();
            pagerItemFragment.updateImageViewForExercise4();
            pagerItemFragment.showCurrentModeOnScreen();
        }
        // Re-applies the button rule and the action bar colour for the mode now in effect.
        enableBtnFromLastScreen();
        changeActionBarColorWithMode();
    }

// Change Action Bar Color as per Player Mode

    public void changeActionBarColorWithMode() {
        // Fixed play modes keep the default bar colour; only user-chosen modes colour it, with
        // separate colours for learn and test.
        if (campData.getPlayMode() == 0) {
            if (mActionBar != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                }
                if (DataHolderResult.getInstance().isTestMode()) {
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                }
            }
        }

    }

    // Lifecycle Methods
    @Override
    protected void onPause() {
        super.onPause();
        // With either dialog open the shared player is released entirely. Otherwise playing audio
        // is paused and its position saved for onResume.
        boolean isDialogShowing = filterDialog != null && filterDialog.isShowing();
        isDialogShowing = isDialogShowing || (myCustomDialog != null && myCustomDialog.isShowing());
        if(isDialogShowing) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }else if (PlayingAudio.mediaPlayer != null && PlayingAudio.mediaPlayer.isPlaying()) {
            playbackPosition = PlayingAudio.mediaPlayer.getCurrentPosition();
            PlayingAudio.mediaPlayer.pause();
            playbackStatus = true;
        }
        hideKeyboard();
        // Any open dialog is cancelled when the activity pauses.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
        if(myCustomDialog != null && myCustomDialog.isShowing()) {
            myCustomDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes only audio that onPause paused, from the saved position, and only if the player
        // still exists and is idle.
        if (playbackStatus && (PlayingAudio.mediaPlayer != null && !PlayingAudio.mediaPlayer.isPlaying())) {
            PlayingAudio.mediaPlayer.seekTo(playbackPosition);
            PlayingAudio.mediaPlayer.start();
            playbackStatus = false;
        }

        // A list item chosen elsewhere stores a page index in DataHolderResult. The pager jumps
        // there, and the flag is cleared either way.
        if (DataHolderResult.getInstance().isListItemPressed()) {
            pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
        }
        DataHolderResult.getInstance().setListItemPressed(false);


        // A pending retest returns to the first page and runs resetExercise, which then handles
        // and clears the retest flag.
        if (DataHolderResult.getInstance().isTakeReTest()) {
            pager.setCurrentItem(0);
            resetExercise();
        }
    }

    @Override
    public void onBackPressed() {
        // Pauses the shared player before the activity closes so its audio stops.
        PlayingAudio.getInstance().pauseMediaPlayer();
        super.onBackPressed();
        ViewManager.hideKeyBoard(getBaseContext(), leftSwipe);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static pager only if it still holds this activity's view, so a pager set by a
        // newer instance is kept.
        if (pager == findViewById(R.id.viewPager))
            pager = null;
        // Drops this activity's reference only; the list is shared with the adapter and CampData.
        if (exerciseData != null) {
            exerciseData = null;
        }
        // The player is static and shared, so it is paused here or its audio would keep playing
        // after the activity is gone.
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    public void responseOnFirstBtn() {
        // The first button of the done dialog returns to the first exercise; the second only
        // closes the dialog.
        pager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }
}
