/*
 * Runs one campaign of exercises on a swipeable pager, in a learn mode that checks the visible
 * exercise or a test mode that checks all of them and then reports results. onCreate reads the
 * campaign from the launching intent and builds the custom action bar. It then either applies a
 * fixed play mode or shows a mode chooser. Applying a mode (communicate) sets up the action bar
 * buttons and colours, and only then creates the pager and plays the first exercise's heading
 * audio. The learn/test state lives in the shared DataHolderResult singleton, which this activity
 * writes and reads back; onResume also reads it for a requested jump to one exercise or a retest.
 */
package com.example.campaign153;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.campaign153.model.CampaignContent;
import com.example.campaign153.model.Exercise;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for both arrows and the check button. It also implements two
 * callback interfaces whose methods (communicate, the dialog responses, the done-dialog buttons
 * and updateResource) are overridden below.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        Communicator, CommonResourceCommunicator {
    public static final String TAG = "MainActivity";

    /**
     * Index the pager last reported as selected. Arrow clicks, the check button and the last-page
     * rules all read it, so it must track the pager.
     */
    private int pageSelectedIndex = 0;
    private ExercisePagerAdapter exercisePagerAdapter;
    private ArrayList<Exercise> exercises = new ArrayList<>();
    private CampaignContent campaignContent = new CampaignContent();
    ActionBar mActionBar;
    public CustomViewPagerEndSwipe mPager;
    /**
     * Seconds shown by the timer. resetExercise sets it back to 1, and each tick advances it on
     * the UI thread.
     */
    private int timeInSeconds = 1;
    private Timer timer;
    private ActionBar actionBar;
    private boolean timerStatus;
    private Button checkButton;
    /**
     * Set by the mode button and cleared by the reset button, so resetExercise flips between learn
     * and test only when a mode change was asked for.
     */
    private boolean changeCampaignMode = false;
    /**
     * Holds whichever FilterDialog was shown last: a reset or mode-change prompt, or the
     * questions-left prompt from showResults. onPause and dialogResponseOnYes act on this one
     * instance.
     */
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    private RelativeLayout llMain;
    Button btnActionResetPage, btnActionChangeCampaignMode;
    /**
     * Static, so every instance shares it; showResults zeroes it before counting.
     */
    private static int notAttempted;
    private ImageView ivLeftSwipe;
    private ImageView ivRightSwipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews must run before setCampaignData, which may hide the right arrow found there.
        setContentView(R.layout.camp153_activity);
        setupViews();
        setCampaignData();

       /* * Initialising Custom dialog on done button */

        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title),
                getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText)
                , getResources().getString(R.string.done_indicator_btnSecondText), true);
        // The done dialog is built after setCampaignData, so the field is still null while the
        // pager is first created; the swipe-out listener reads it only when a swipe happens.
        myCustomDialog.setCancelable(false);
    }

    /**
     * Play mode 1 fixes test mode and 2 fixes learn mode, and both are applied at once through
     * communicate. Any other value leaves the pager unloaded here and shows the mode chooser
     * instead.
     */
    public void decisionAsPerCampMode() {
        switch (campaignContent.getPlayMode()) {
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


    /*** Below condition is to set checkbutton visibility true from last question fragment
     in case of test mode ***/
    public void enableButtonFromLastScreen() {

        // In test mode the check button stays hidden until the last exercise is selected. For
        // example, with 4 exercises it appears at index 3 and stays visible until
        // setChkButtonAsPerCampMode hides it again during a reset.
        if (DataHolderResult.getInstance().isTestMode()) {

            if (checkButton.getVisibility() != View.VISIBLE) {
                if (pageSelectedIndex == exercises.size() - 1) {
                    checkButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setupViews() {

        ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
        ivLeftSwipe.setOnClickListener(this);

        ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
        ivRightSwipe.setOnClickListener(this);


        /* *Hiding left arrow from first screen */
        if (pageSelectedIndex == 0) {
            ivLeftSwipe.setVisibility(View.INVISIBLE);
            ivRightSwipe.setVisibility(View.VISIBLE);
        }


        // llMain is the root view whose background changeActionBarColorWithMode repaints for each
        // mode.
        llMain = (RelativeLayout) findViewById(R.id.ll_main);

    }

    public void setCampaignData() {

        // A missing extra leaves campaignContent null, so no action bar, mode or pager is set up.
        campaignContent = getIntent().getParcelableExtra("camp_data");

        if (campaignContent != null) {

            exercises = campaignContent.getExercises();

            // With a single exercise there is nowhere to swipe, so the right arrow is hidden from
            // the start.
            if (exercises.size() == 1) {
                ivRightSwipe.setVisibility(View.INVISIBLE);
            }

            // showActionBar must come first, because it creates the reset and mode buttons that
            // communicate sets up through updateActionBar.
            showActionBar();
            decisionAsPerCampMode();

        }
    }

    public void loadPager() {
        if (exercises != null) {
            setCustomPagerAdapter();
            // Page 0's audio is started here because the page-change listener fires only for later
            // selections.
            playAudio(0);
        }
    }

    public void setCustomPagerAdapter() {

        exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);

        mPager = (CustomViewPagerEndSwipe) findViewById(R.id.pager);

        mPager.addOnPageChangeListener(listener);

        mPager.setAdapter(exercisePagerAdapter);

        mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                // Swiping past the last page opens the done dialog and plays its last-screen
                // audio; single-exercise campaigns skip this.
                if (exercises.size() != 1) {

                    if (myCustomDialog != null && !myCustomDialog.isShowing()) {
                        myCustomDialog.show();
                    }

                    myCustomDialog.playLastScreenAudio();
                }

            }
        });




        // The check button is configured only once the adapter exists, using the mode already
        // stored in DataHolderResult.
        setChkButtonAsPerCampMode();



    }

    @Override
    public void dialogResponseOnYes() {
        // Answers the yes button of the last FilterDialog. changeCampaignMode, set by whichever
        // action-bar button opened the dialog, decides whether the reset also flips the mode.
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    //for mode change
    private void showDialogForReset(String title, String msg, DataHolderResult.PlayDialogAudio playDialogAudio) {
        // Without campaign data or text no dialog is shown, and filterDialog keeps its previous
        // instance.
        if (campaignContent == null || exercises == null || title == null || msg == null) {
            return;
        }
        filterDialog = new FilterDialog(this, title, msg, true, playDialogAudio);
        filterDialog.show();
    }

    public void resetExercise() {

        // Rewinds whatever player is current and starts it again from the beginning.
        replayAudio();

        if (exercises != null) {
            for (int i = 0; i < exercises.size(); i++) {
                /*_________Reset__Questions__*/

                if (DataHolder.getInstance().getJsonObject() != null) {

                    // When DataHolder holds JSON, it is parsed again on every iteration and
                    // replaces campaignContent, so later reads of the play mode and exercise list
                    // come from that parse. Questions are copied by index, so position i of the
                    // parsed list feeds exercise i.
                    campaignContent = JSONParser.parseCampaignContent(DataHolder.getInstance().getJsonObject());
                }

                if (campaignContent != null) {
                    ArrayList<Exercise> newExercises = campaignContent.getExercises();
                    if (newExercises != null) {
                        exercises.get(i).setQuestion(newExercises.get(i).getQuestion());
                    }
                }
                /*_________Reset__UserAnswers__________*/
                exercises.get(i).getUserAnswer().clear();
                exercises.get(i).setAnswerCheck(false);
                exercises.get(i).setAttempted(false);
                exercises.get(i).setCorrectlyAttempted(false);

                // Holds one empty string per expected answer; for example, an exercise with 3
                // answers gets ["", "", ""], so the answer slots line up with getAnswer().
                ArrayList<String> userAnswers = new ArrayList<String>();        //empty arraylist userAnswers

                for (int j = 0; j < exercises.get(i).getAnswer().size(); j++) {
                    userAnswers.add("");
                }
                exercises.get(i).setUserAnswer(userAnswers);

            }
        }

        //reseting every fragment
        int totalFragment = exercisePagerAdapter.getCount();

        for (int i = 0; i < totalFragment; i++) {

            // Only fragments the adapter has already created or restored are reset. Fragment i is
            // paired with exercises.get(i).
            if (exercisePagerAdapter.getFragment(i) != null)
                exercisePagerAdapter.getFragment(i).resetFragment(exercises.get(i));

        }


        // The timer is stopped and the count restarts at 1 for the next run.
        cancelTimer();
        timeInSeconds = 1;

        // Flips the mode: learn becomes test and test becomes learn. The buttons then name what
        // the next press leads to; after moving to test, the mode button reads learn and the reset
        // button reads retest.
        if (changeCampaignMode) {
            if (mPager != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
                    btnActionResetPage.setText(getResources().getString(R.string.retest));
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);

                    setChkButtonAsPerCampMode();


                } else {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
                    btnActionResetPage.setText(getResources().getString(R.string.restart));
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);

                    setChkButtonAsPerCampMode();
                }
            }
            changeCampaignMode = false;
        }

        //change to learn mode if requested
        if (DataHolderResult.getInstance().isChangeToLearnMode()) {

            // A change-to-learn request in DataHolderResult forces learn mode after any flip
            // above, and the flag is cleared so it applies only once.
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);

            setChkButtonAsPerCampMode();

            DataHolderResult.getInstance().setChangeToLearnMode(false);

        }
        // Returns to the first page and re-applies the check-button rules, so in test mode the
        // button shows only if page 0 is also the last page.
        if (mPager != null) mPager.setCurrentItem(0);
        setChkButtonAsPerCampMode();
        enableButtonFromLastScreen();
        changeActionBarColorWithMode();
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            if (i == pageSelectedIndex && exercisePagerAdapter != null) {
                if (mPager != null) {
                }
            }
        }

        @Override
        public void onPageSelected(int i) {
            pageSelectedIndex = i;

            // The right arrow is shown again on every selection and hidden by
            // onPageScrollStateChanged on the last page. The left arrow is hidden only on page 0.
            if (pageSelectedIndex >= 0) {
                ivRightSwipe.setVisibility(View.VISIBLE);
            }

            if (pageSelectedIndex != 0) {
                ivLeftSwipe.setVisibility(View.VISIBLE);
            } else {
                ivLeftSwipe.setVisibility(View.INVISIBLE);
            }
            enableButtonFromLastScreen();
            // Each newly selected exercise starts its own heading audio.
            playAudio(pageSelectedIndex);

        }

        @Override
        public void onPageScrollStateChanged(int i) {

            // For example, with 5 pages the right arrow hides once index 4 is the selected page;
            // the test runs on every scroll-state change.
            if (pageSelectedIndex == exercisePagerAdapter.getCount() - 1) {
                ivRightSwipe.setVisibility(View.INVISIBLE);
            }

        }

    };

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivLeftSwipe) {

            // ViewPager clamps an out-of-range item to the first or last page, so pressing an
            // arrow at either end stays on that page; before the pager exists, arrow presses do
            // nothing.
            if (mPager != null) mPager.setCurrentItem(pageSelectedIndex - 1);

        } else if (v.getId() == R.id.ivRightSwipe) {

            if (mPager != null) mPager.setCurrentItem(pageSelectedIndex + 1);

        } else if (v.getId() == R.id.btCheck) {
            checkButton.setPressed(true);
            ExerciseFragment fragment = exercisePagerAdapter.getFragment(pageSelectedIndex);
            // Test mode checks every fragment the adapter has created and then builds the results.
            // Learn mode checks only the visible exercise.
            if (DataHolderResult.getInstance().isTestMode()) {

                for (int i = 0; i < exercisePagerAdapter.getCount(); i++) {
                    ExerciseFragment fr = exercisePagerAdapter.getFragment(i);
                    if (fr != null) {
                        fr.onCheckButtonClick();
                    }
                }
                showResults();
            } else {
                fragment.onCheckButtonClick();
            }

        }

    }

    /* ___________________Custom Action Bar START___________________*/
    public void showActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
        TextView tvTitle = (TextView) mCustomView
                .findViewById(R.id.tvHead);
        tvTitle.setText(Html.fromHtml(campaignContent.getCampaign_name()));

        ImageButton ibHome = (ImageButton) mCustomView
                .findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) mCustomView.findViewById(R.id.btn_action_change_campaign_mode);


        // Video view default visibility as gone
        ImageButton ibVideoView = (ImageButton) mCustomView.findViewById(R.id.ib_video_view);


        // The reset, mode and video buttons all start hidden. updateActionBar later shows the
        // reset button and, for play mode 0, the mode button; the video button stays hidden.
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.GONE);
        ibVideoView.setVisibility(View.GONE);

        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain reset keeps the current mode, because clearing the flag stops
                // resetExercise from flipping it.
                changeCampaignMode = false;
                if (DataHolderResult.getInstance().isLearnMode()) {
                    showDialogForReset(getResources().getString(R.string.re_start_title),
                            getResources().getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);
                } else if (DataHolderResult.getInstance().isTestMode()) {
                    showDialogForReset(getResources().getString(R.string.re_test_title),
                            getResources().getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
                }
            }
        });

        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeCampaignMode = true;

                // Publisher id 2 only switches which message strings the dialog shows; the titles
                // and audio are the same in both branches.
                if (DataHolder.getInstance().getPublisher_id() == 2) {

                    if (DataHolderResult.getInstance().isLearnMode()) {

                        showDialogForReset(getResources().getString(R.string.test_mode_title),
                                getResources().getString(R.string.test_mode), DataHolderResult.PlayDialogAudio.playTestModeAudio);


                    } else if (DataHolderResult.getInstance().isTestMode()) {

                        showDialogForReset(getResources().getString(R.string.learn_mode_title),
                                getResources().getString(R.string.learn_mode), DataHolderResult.PlayDialogAudio.playLearnModeAudio);


                    }

                } else {

                    if (DataHolderResult.getInstance().isLearnMode()) {

                        showDialogForReset(getResources().getString(R.string.test_mode_title),
                                getResources().getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);


                    } else if (DataHolderResult.getInstance().isTestMode()) {

                        showDialogForReset(getResources().getString(R.string.learn_mode_title),
                                getResources().getString(R.string.learn_mode_msg), DataHolderResult.PlayDialogAudio.playLearnModeAudio);


                    }


                }


            }
        });

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /* _____________________________Change ActionBar colour with Play Mode______________________________*/

    public void changeActionBarColorWithMode() {
        // Colours change only when the user picks the mode (play mode 0); campaigns with a fixed
        // mode keep their default colours.
        if (campaignContent.getPlayMode() != 0) {
            return;
        }

        if (mActionBar != null) {
            if (DataHolderResult.getInstance().isLearnMode()) {
                llMain.setBackgroundColor(getResources().getColor(R.color.camp153_learn_background));
                mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));

            }
            if (DataHolderResult.getInstance().isTestMode()) {
                llMain.setBackgroundColor(getResources().getColor(R.color.camp153_test_background));
                mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));

            }
        }
    }

    /* _____________________________________________Audio______________________________________________________*/

    public void playAudio(int index) {

        // Exercises without heading audio stay silent; the completion listener does nothing.
        if (exercises.get(index).getHeading_audio_uri() == null) {
            return;
        }

        PlayingAudio.getInstance().playMediaPlayer(exercises.get(index).getHeading_audio_uri(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });


    }


    @Override
    protected void onPause() {
        super.onPause();

        // While either dialog is showing, the shared player is released. Otherwise audio that is
        // playing is only paused and the timer is stopped.
        boolean isDialogShowing = filterDialog != null && filterDialog.isShowing();
        isDialogShowing = isDialogShowing || (myCustomDialog != null && myCustomDialog.isShowing());


        if (isDialogShowing) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        } else {

            if (PlayingAudio.getInstance().mediaPlayer != null && PlayingAudio.getInstance().mediaPlayer.isPlaying()) {

                PlayingAudio.getInstance().mediaPlayer.pause();
                cancelTimer();
                timerStatus = false;

            }

        }

        // Both dialogs are cancelled on pause, so none is still showing when the activity returns.
        if (filterDialog != null && filterDialog.isShowing()) {

            filterDialog.cancel();

        }

        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            myCustomDialog.cancel();
        }


    }


    @Override
    protected void onResume() {
        super.onResume();


        /* * If any List Item Pressed from Result Activity
         * To jump on that particular position and Start Test */

        if (DataHolderResult.getInstance().isListItemPressed() && !DataHolderResult.getInstance().isTakeReTest()) {
            // A jump to one exercise is honoured only when no retest is pending, and its flag is
            // then cleared.
            mPager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
            DataHolderResult.getInstance().setListItemPressed(false);
        }

        // A retest returns to page 0 and resets all answers, then clears its flag so it runs once.
        if (DataHolderResult.getInstance().isTakeReTest()) {

            mPager.setCurrentItem(0);
            resetExercise();
            DataHolderResult.getInstance().setTakeReTest(false);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        exercises = null;
        PlayingAudio.getInstance().pauseMediaPlayer();
        cancelTimer();


    }


    void replayAudio() {
        // Works on whatever MediaPlayer the PlayingAudio singleton currently holds: it pauses,
        // rewinds to 0 and restarts it.
        PlayingAudio.getInstance().pauseMediaPlayer();
        if (PlayingAudio.getInstance().mediaPlayer != null) {
            PlayingAudio.getInstance().mediaPlayer.seekTo(0);
            PlayingAudio.getInstance().mediaPlayer.start();
        }
    }

    public void openNextPage() {
        if (mPager != null) {
            mPager.setCurrentItem(pageSelectedIndex + 1);
        }
    }


    public void updateTimer() {
        // A new Timer is built on each call because a cancelled Timer cannot schedule again. The
        // first tick comes after 1 ms, then one every 1000 ms.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so the subtitle update and the
                // increment are posted to the UI thread.
                updateTimerTextView(timeInSeconds);
            }
        }, 1, 1000);
    }

    public void updateTimerTextView(final int time) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                actionBar.setSubtitle(time + " Sec");
                timeInSeconds++;
            }
        });


    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void openExercise() {
        loadPager();
    }

    private void showCampaignModeDialog() {

        // Removes any earlier dialog with the same tag in the same transaction, so only one mode
        // chooser is shown at a time.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("MainActivity");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Each string in the campaignMode array becomes one choice in the dialog.
        String[] campaignMode = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> items = new ArrayList<String>();
        for (String mode : campaignMode) {
            items.add(mode);
        }
        ModeDialogFragment dialogFragment = ModeDialogFragment.newInstance(items, true);
        dialogFragment.show(ft, "MainActivity");

    }

    public void updateActionBar() {

        // The mode button appears only for play mode 0. Its label names the opposite mode, and the
        // reset button is always shown.
        if (campaignContent.getPlayMode() != 0) {
            btnActionChangeCampaignMode.setVisibility(View.GONE);
        } else {
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        }

        if (DataHolderResult.getInstance().isLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
        } else if (DataHolderResult.getInstance().isTestMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
            btnActionResetPage.setText(getResources().getString(R.string.retest));

        }
        btnActionResetPage.setVisibility(View.VISIBLE);


    }


    @Override
    public void communicate() {

        // Order matters: buttons and colours come first, then the pager, whose check-button setup
        // reads the mode already stored.
        updateActionBar();

        changeActionBarColorWithMode();
        openExercise();
    }

    @Override
    public void updateResource() {

        for (int i = 0; i < exercises.size(); i++) {
            // Marks every exercise as checked; it is called only when the result screen is opened.
            exercises.get(i).setAnswerCheck(true);
        }
    }


    private void showResults() {

        Result res = new Result();
        ArrayList<String> questions;
        ArrayList<Integer> userAnswers;
        ArrayList<Integer> chapterNos;
        ArrayList<Integer> checked;

        questions = new ArrayList<String>();
        userAnswers = new ArrayList<Integer>();
        chapterNos = new ArrayList<Integer>();
        checked = new ArrayList<Integer>();
        // The count restarts on each call, so each result reflects only the current answers.
        notAttempted = 0;

        if (campaignContent.getExercises().size() != 0) {
            for (int i = 0; i < campaignContent.getExercises().size(); i++) {

                questions.add("");

                boolean correctlyAttempted = false;
                boolean attempted = false;

                // The loop runs once per question but reads the same exercise-level flags each
                // pass. A correct exercise sets its flag, an attempted one ends the loop, and an
                // unattempted one adds 1 per question. For example, an unattempted exercise with 3
                // questions adds 3.
                for (int j = 0; j < exercises.get(i).getQuestions().length; j++) {

                    if (exercises.get(i).isCorrectlyAttempted() == true) {

                        correctlyAttempted = true;
                    } else if (exercises.get(i).isAttempted() == true) {

                        attempted = true;
                        break;

                    } else {
                        notAttempted++;
                    }

                }


                // Codes per exercise: 1 correct, 0 attempted but wrong, -1 not attempted. An
                // exercise with no questions never enters the loop, so it gets -1 without raising
                // notAttempted.
                if (correctlyAttempted == false) {

                    if (attempted == true) {

                        userAnswers.add(0);

                    } else {
                        userAnswers.add(-1);
                    }

                } else {

                    userAnswers.add(1);
                }


            }
        }

        // questions holds one empty entry per exercise; chapterNos and checked stay empty.
        res.setQuestions(questions);
        res.setUserAnswers(userAnswers);
        res.setChapterNos(chapterNos);
        res.setChecked(checked);

        // Any unattempted question shows the questions-left dialog with the result instead of
        // opening ResultActivity.
        if (notAttempted > 0) {

            filterDialog = new FilterDialog(this, res, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
            filterDialog.show();
        } else {
            Intent intent = new Intent(getBaseContext(), ResultActivity.class);
            intent.putExtra("result", res);
            startActivity(intent);

            updateResource();
        }

    }


    public void setChkButtonAsPerCampMode() {

        // The button is looked up again on each call and stored in checkButton for
        // enableButtonFromLastScreen. If neither mode is set, the button is left as it was.
        checkButton = (Button) findViewById(R.id.btCheck);

        if (DataHolderResult.getInstance().isTestMode()) {
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);
            // With more than one exercise, the test-mode button waits for the last page; a single
            // exercise shows it at once because page 0 is also the last page.
            if (exercises.size() != 1) {
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                checkButton.setVisibility(View.VISIBLE);
            }
        } else if (DataHolderResult.getInstance().isLearnMode()) {
            checkButton.setVisibility(View.VISIBLE);
            checkButton.setOnClickListener(this);
            checkButton.setEnabled(true);
            checkButton.setText(R.string.check);
        }

    }

    /*To get response for First Button of Custom Done Dialog
     * ie Redirect to First Fragment */
    @Override
    public void responseOnFirstBtn() {
        // The first done-dialog button goes back to the first exercise; the second, below, only
        // closes the dialog.
        mPager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    /*To get response for Second Button of Custom Done Dialog */
    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }
}
