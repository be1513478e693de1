/*
 * Runs one campaign of exercises taken from the launching intent's "camp_data" extra, paging
 * through them with a ViewPager and switching between a learn mode and a test mode held in the
 * DataHolderResult singleton. On create, the campaign's play mode either fixes the mode or opens a
 * mode-choice dialog; communicate() then labels and colors the action bar and builds the pager.
 * Page changes update the arrow buttons, play each exercise's heading audio through the shared
 * PlayingAudio player and, in test mode, reveal the answer button on the last page. Checking goes
 * to the registered page fragments: only the current page in learn mode, and every page followed
 * by a result summary in test mode. Restart and mode switch both open the same confirmation
 * dialog, whose Yes answer calls resetExercise, which reads the changeCampaignMode flag to decide
 * whether to flip modes.
 */
package com.garriza.campaign158;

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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign158.model.CampData;
import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener, Communicator, CommonResourceCommunicator {

    /**
     * Also used as the fragment tag of the mode-choice dialog, so a later call can find and remove
     * the earlier one.
     */
    public static final String TAG = "MainActivity";
    /**
     * Exercises of the campaign; resetExercise clears the answers held in these objects, and the
     * page count and arrow logic are measured against its size.
     */
    private ArrayList<Exercise> exerciseData;
    private ExercisePagerAdapter pagerAdapter;
    private ImageButton leftSwipe, rightSwipe;
    private Button checkButton;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy nulls it only when it
     * still points at that instance's own view.
     */
    public static CustomViewPagerEndSwipe pager;
    public CampData campData;
    /**
     * Index of the page the user is on, kept by PageChangeListener; the arrow buttons and the
     * learn-mode check act relative to it.
     */
    private int selectedItem = 0;
    ActionBar mActionBar;
    private String campaignName;
    /**
     * Set true by the mode-switch button and false by the reset button before the shared
     * confirmation dialog opens; resetExercise reads it to choose between a plain restart and a
     * mode flip.
     */
    private boolean changeCampaignMode = false;
    // Resources references
    Button btnActionResetPage, btnActionChangeCampaignMode;
    /**
     * Page fragments keyed by pager position; getRegisteredFragment returns null for a position
     * with no entry.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    /**
     * Count of exercises with no part answered, rebuilt from zero in each showResults call.
     */
    private static int notAttempted = 0;
    /**
     * Milliseconds into the shared player's clip where onPause stopped it, used by onResume to
     * continue from there.
     */
    int playbackPosition = 0;
    /**
     * Single fade-in animation reused by every startCheckAnimation call; its duration and repeat
     * count are set again each time.
     */
    private Animation animation = new AlphaAnimation(0.0f, 1.0f);
    /**
     * Page index kept by the second page listener registered in setCustomPagerAdapter;
     * startResultAnimation compares it with the last index.
     */
    private int vp_position = 0;
    /**
     * True only between an onPause that paused playing audio and the onResume that restarts it.
     */
    private boolean playbackStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get data in intent

        campData = (CampData) getIntent().getParcelableExtra("camp_data");
        // Without campaign data no content view is set; the dialog's OK button cancels it and
        // finishes the activity.
        if (campData == null) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Error");
            alertDialog.setMessage("Something went wrong");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    MainActivity.this.finish();
                }
            });

            alertDialog.show();
        } else {

            if (campData != null) {
                // The order below matters: the action bar buttons must exist before
                // decisionAsPerCampMode, because in modes 1 and 2 it calls communicate, which
                // relabels them.
                setContentView(R.layout.activity_main158);

                // Extraction
                campaignName = campData.getCampaignName();
                exerciseData = campData.getExercises();

                setUpActionBar();

                // Resources references
                rightSwipe = (ImageButton) findViewById(R.id.ibRight);
                rightSwipe.setOnClickListener(this);

                leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
                leftSwipe.setOnClickListener(this);
                decisionAsPerCampMode();
                // Only the right arrow is set here: with a single exercise selectedItem 0 equals
                // size - 1, so it is removed; the left arrow is adjusted on page changes.
                rightSwipe.setVisibility((selectedItem == exerciseData.size() - 1) ? View.GONE : View.VISIBLE);
            }
        }

        // Built even when the data was missing; it is the dialog shown on swiping past the last
        // page, and it cannot be dismissed by back or outside taps.
        myCustomDialog = new MyCustomDialog(this,
                getResources().getString(R.string.done_indicator_title),
                getResources().getString(R.string.done_indicator_msg),
                getResources().getString(R.string.done_indicator_btnFirstText),
                getResources().getString(R.string.done_indicator_btnSecondText),
                true);
        myCustomDialog.setCancelable(false);
    }
    /**
     * Play mode 1 fixes test mode and 2 fixes learn mode, both going straight to communicate; any
     * other value lets the user choose in a dialog. The two flags are always set here as an
     * opposite pair.
     */
    public void decisionAsPerCampMode(){
        switch (campData.getPlayMode()){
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
     * In test mode the answer button stays hidden until the user stands on the last page; once
     * shown, later page changes do not hide it again. Example: with 4 exercises it appears when
     * selectedItem becomes 3.
     */
    public void enableBtnFromLastScreen(){
        if (DataHolderResult.getInstance().isTestMode()) {
            if (checkButton.getVisibility() != View.VISIBLE) {
                if(selectedItem == exerciseData.size() - 1){
                    checkButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Main page listener: keeps selectedItem, hides the keyboard, sets the arrows, plays the new
     * page's heading audio and may reveal the test-mode answer button.
     */
    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            selectedItem = position;
            hideKeyboard();

            // Arrows turn invisible rather than gone here, so their space in the layout is kept.
            leftSwipe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            rightSwipe.setVisibility((position == exerciseData.size() - 1) ? View.INVISIBLE
                    : View.VISIBLE);
            playAudio(selectedItem);

            enableBtnFromLastScreen();

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };

    private void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Yes on the shared confirmation dialog; whether this is a restart or a mode switch was
     * decided by changeCampaignMode before the dialog opened.
     */
    @Override
    public void dialogResponseOnYes() {
        resetExercise();
        filterDialog.dismiss();

    }

    @Override
    public void dialogResponseOnNo() {

    }

    /**
     * Shows nothing when the campaign data, the exercise list or either text is missing. The
     * dialog answers through dialogResponseOnYes and dialogResponseOnNo.
     */
    private void showDialogForReset(String title, String msg, DataHolderResult.PlayDialogAudio playDialogAudio) {
        if (campData == null || exerciseData == null || title == null || msg == null) {
            return;
        }
        filterDialog = new FilterDialog(MainActivity.this, title, msg, true, playDialogAudio);
        filterDialog.show();

    }

    /**
     * Clears every answer in every exercise, resets only the pages within one position of the
     * current one, optionally flips the mode, then returns to the first page with the check
     * button, its visibility and the bar color set for the mode now in force.
     */
    private void resetExercise() {
        int startingPoint, lastPoint;

        for (int i = 0; i < exerciseData.size(); i++) {
            // Each part returns to answer 0, which showResults treats as not answered, and to the
            // default check state.
            for (int k = 0; k < exerciseData.get(i).getQuestion().getQuestionParts().size(); k++) {
                exerciseData.get(i).getQuestion().getQuestionParts().get(k).setUserAnswer(0);
                exerciseData.get(i).getQuestion().getQuestionParts().get(k).setCheckStatus(Part.ansStatus.defaultState);
            }

            exerciseData.get(i).getQuestion().setIsChecked(false);

        }
        RecyclerViewAdapter.showRightAns = false;
        replayAudio();
        pagerAdapter.notifyDataSetChanged();
        // Window around the current page, clamped to the pager's ends. Example with 5 pages:
        // selectedItem 0 gives 0..1, 2 gives 1..3, 4 gives 3..4.
        startingPoint = (selectedItem == 0) ? selectedItem : (selectedItem - 1);
        lastPoint = (selectedItem == pagerAdapter.getCount() - 1) ? selectedItem : (selectedItem + 1);

        for (int k = startingPoint; k <= lastPoint; k++) {
            PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(k);
            fragment.resetFragment();

        }
        // Mode switch: the flags are swapped, and the buttons are relabelled so the switch button
        // names the mode it will change to next.
        if (changeCampaignMode) {
            if (pager != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
                    btnActionResetPage.setText(getResources().getString(R.string.retest));

                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                    for (int k = startingPoint; k <= lastPoint; k++) {

                        setChkButtonAsPerCampMode();
                    }


                } else if (DataHolderResult.getInstance().isTestMode()) {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
                    btnActionResetPage.setText(getResources().getString(R.string.restart));
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                    for (int k = startingPoint; k <= lastPoint; k++) {
                        setChkButtonAsPerCampMode();
                    }

                }
            }


            // Cleared so a later reset from the reset button does not flip the mode again.
            changeCampaignMode = false;

        }
        // A request from elsewhere to fall back to learn mode, applied whatever changeCampaignMode
        // was, then cleared so it acts only once.
        if (DataHolderResult.getInstance().isChangeToLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            for (int k = startingPoint; k <= lastPoint; k++) {
                setChkButtonAsPerCampMode();
            }
            DataHolderResult.getInstance().setChangeToLearnMode(false);
        }

        // The check button is rebuilt only after the mode flags are final, so its label and
        // visibility match the new mode.
        pager.setCurrentItem(0);

        setChkButtonAsPerCampMode();
        enableBtnFromLastScreen();
        changeActionBarColorWithMode();


    }

    /**
     * Only a campaign with play mode 0 lets the user switch modes, so only then does the bar color
     * follow the mode, one color for learn and another for test.
     */
    public void changeActionBarColorWithMode() {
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

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    public CampData getCampData() {
        return campData;
    }

    /**
     * Replaces the action bar title with a custom view; the reset and mode buttons start hidden,
     * and updateActionBar shows them once a mode is known.
     */
    private void setUpActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        View mCustomView = LayoutInflater.from(MainActivity.this)
                .inflate(R.layout.campaign_action_bar, null);

        TextView tvHead = (TextView) mCustomView.findViewById(R.id.tvHead);
        // The campaign name is rendered as HTML markup, not shown as plain text.
        tvHead.setText(Html.fromHtml(campaignName));
        ImageButton ibHome = (ImageButton) mCustomView.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The home button behaves like the system back button.
                MainActivity.this.onBackPressed();
            }
        });

        // Action bar resources
        btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) mCustomView.findViewById(R.id.btn_action_change_campaign_mode);
        ImageButton ibVideoView = (ImageButton) mCustomView.findViewById(R.id.ib_video_view);
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.GONE);
        ibVideoView.setVisibility(View.GONE);
        // Action sub buttons code
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain restart: dialog title, text and audio follow the current mode.
                changeCampaignMode = false;
                if (DataHolderResult.getInstance().isLearnMode()) {
                    showDialogForReset(getResources().getString(R.string.re_start_title),
                            getResources().getString(R.string.re_start_message),
                            DataHolderResult.PlayDialogAudio.playReStartAudio);

                } else if (DataHolderResult.getInstance().isTestMode()) {
                    showDialogForReset(getResources().getString(R.string.re_test_title),
                            getResources().getString(R.string.re_test_message),
                            DataHolderResult.PlayDialogAudio.playReTestAudio);


                }

            }
        });

        // Action sub buttons code
        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the coming reset as a mode switch; the dialog announces the mode being
                // switched to.
                changeCampaignMode = true;

                // Publisher 2 gets its own message strings; titles and audio are the same in both
                // branches.
                if (DataHolder.getInstance().getPublisher_id() == 2) {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title),
                                getResources().getString(R.string.test_mode),
                                DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.learn_mode_title),
                                getResources().getString(R.string.learn_mode),
                                DataHolderResult.PlayDialogAudio.playLearnModeAudio);

                    }
                } else {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title),
                                getResources().getString(R.string.test_mode_msg),
                                DataHolderResult.PlayDialogAudio.playTestModeAudio);

                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.learn_mode_title),
                                getResources().getString(R.string.learn_mode_msg),
                                DataHolderResult.PlayDialogAudio.playLearnModeAudio);

                    }
                }
            }
        });

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Arrows step one page from selectedItem; the check button always stops its blinking first.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        } else if (v.getId() == R.id.ibRight) {

            pager.setCurrentItem(selectedItem + 1);
        } else if (v.getId() == R.id.btCheck) {

            stopAnimation(v);

            // Test mode checks every registered page, skipping positions with no fragment, then
            // builds the result summary; learn mode checks only the page on screen.
            if (DataHolderResult.getInstance().isTestMode()) {
                for (int k = 0; k <= pagerAdapter.getCount() - 1; k++) {
                    PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(k);
                    if (fragment != null) {
                        fragment.onCheckButtonClick();
                    }
                }
                showResults();
            } else {
                PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(selectedItem);
                fragment.onCheckButtonClick();
            }
        }

    }

    /**
     * Any earlier mode dialog with the same tag is removed first so only one is shown; the
     * transaction is put on the back stack.
     */
    private void showCampaignModeDialog() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ArrayList<String> mode = new ArrayList<String>();
        String[] modes = getResources().getStringArray(R.array.campaignMode);
        for (String str:
             modes) {
            mode.add(str);
        }
        DialogFragment modeDialogFragment = ModeDialogFragment.newInstance(mode, true);
        modeDialogFragment.show(ft, TAG);
    }

    /**
     * Needs at least one exercise, since it plays the audio of index 0 right after the pager is
     * built.
     */
    public void openExercise() {
        setCustomPagerAdapter();
        playAudio(0);
    }

    /**
     * Two page listeners are registered and both run on every page change: PageChangeListener, and
     * one that records vp_position and stops the check button's blinking.
     */
    public void setCustomPagerAdapter() {
        pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(PageChangeListener);
        pager.setOffscreenPageLimit(-1);
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtEnd() {
                // With one exercise the end-of-swipe dialog never opens. Otherwise it is shown if
                // not already up, and its last-screen audio plays either way.
                if (exerciseData.size() != 1) {
                    if (myCustomDialog != null && !myCustomDialog.isShowing()) {
                        myCustomDialog.show();
                    }
                    myCustomDialog.playLastScreenAudio();
                }
            }

            @Override
            public void onSwipeOutAtStart() {

            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vp_position = position;
                View button = MainActivity.this.findViewById(R.id.btCheck);
                stopAnimation(button);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, and stores the checkButton field that
        // enableBtnFromLastScreen and startCheckAnimation rely on.
        setChkButtonAsPerCampMode();
    }

    /**
     * The mode switch button appears only for play mode 0 and is labelled with the other mode: in
     * learn mode it reads test and the reset button restart; in test mode learn and retest.
     */
    public void updateActionBar() {

        if (campData.getPlayMode() != 0) {
            btnActionChangeCampaignMode.setVisibility(View.GONE);

        } else {
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        }

        // Update button
        if (DataHolderResult.getInstance().isLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
        } else if (DataHolderResult.getInstance().isTestMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
            btnActionResetPage.setText(getResources().getString(R.string.retest));
        }
        btnActionResetPage.setVisibility(View.VISIBLE);

    }

    /**
     * Entry point once the learn and test flags are set; it labels the bar, colors it, then builds
     * the pager and plays the first exercise's audio.
     */
    @Override
    public void communicate() {

        updateActionBar();
        changeActionBarColorWithMode();
        openExercise();
    }

    /**
     * Lets every registered page refresh itself after the result screen is started; positions with
     * no fragment are skipped.
     */
    @Override
    public void updateResource() {
        for (int k = 0; k <= pagerAdapter.getCount() - 1; k++) {
            PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(k);
            if (fragment != null) {

                fragment.updateResourceOnReturn();


            }
        }

    }

    /**
     * Builds one entry per exercise: 1 when answered correctly, 0 when some part has a non-zero
     * answer, -1 when none has. Chapter numbers are kept only when non-zero, and an exercise with
     * no parts that is not correct adds no code, so the lists can differ in length.
     */
    private void showResults() {
        Result answerSheet = new Result();
        ArrayList<String> question = new ArrayList<String>();
        ArrayList<Integer> correctIncorrecttest = new ArrayList<Integer>();
        ArrayList<Integer> chapNo = new ArrayList<Integer>();
        notAttempted = 0;

        if (campData.getExercises().size() != 0) {

            for (int k = 0; k < campData.getExercises().size(); k++) {


                // Question texts are empty strings; only position and outcome are passed on.
                question.add("");

                if (campData.getExercises().get(k).getQuestion().getChapterNumber() != 0) {
                    chapNo.add(campData.getExercises().get(k).getQuestion().getChapterNumber());
                }

                if (campData.getExercises().get(k).getQuestion().isCorrectlyAttempted()) {
                    correctIncorrecttest.add(1);

                } else {
                    if (campData.getExercises().get(k).getQuestion().getQuestionParts().size() != 0) {
                        boolean anyAnswered = false;
                        for (int m = 0; m < campData.getExercises().get(k).getQuestion().getQuestionParts().size(); m++) {
                            if (campData.getExercises().get(k).getQuestion().getQuestionParts().get(m).getUserAnswer() != 0) {
                                anyAnswered = true;
                                break;
                            }
                        }
                        if (anyAnswered) {
                            correctIncorrecttest.add(0);

                        } else {
                            // Example: three exercises, one correct, one with a wrong part, one
                            // untouched, give [1, 0, -1] and notAttempted 1, so the dialog below
                            // opens instead of the result screen.
                            correctIncorrecttest.add(-1);
                            notAttempted += 1;
                        }
                    }
                }
            }
        }

        answerSheet.setQuestions(question);
        answerSheet.setUserAnswers(correctIncorrecttest);
        answerSheet.setChapterNos(chapNo);

        // Any unanswered exercise keeps the user here with a dialog carrying the answer sheet;
        // otherwise the result screen is started and the pages are refreshed.
        if (notAttempted >0) {
            filterDialog = new FilterDialog(MainActivity.this, answerSheet, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
            filterDialog.show();
        }
        else{
            Intent intent = new Intent(this.getBaseContext(), ResultActivity.class);
            intent.putExtra("result", answerSheet);
            startActivity(intent);
            updateResource();
        }
    }


    /**
     * Re-finds the button each call. Test mode: labelled answer and hidden unless the campaign has
     * exactly one exercise, for enableBtnFromLastScreen to reveal. Learn mode: labelled check,
     * shown and enabled. With neither flag set nothing changes.
     */
    public void setChkButtonAsPerCampMode() {

        checkButton = (Button) findViewById(R.id.btCheck);
        if (DataHolderResult.getInstance().isTestMode()) {
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);
            if (exerciseData.size() != 1) {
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

    public void playAudio(int position) {
        // Exercises with no heading audio return before the player is touched.
        if (exerciseData.get(position).getHeading_audio() == null) return;
        PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(position).getHeading_audio(),
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });

    }

    /**
     * If either dialog is up, the player is released instead of paused, so nothing resumes later;
     * otherwise playing audio is paused and its position saved. Both dialogs are then cancelled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        boolean dialogFlag = false;
        if (filterDialog != null && filterDialog.isShowing()) {
            dialogFlag = true;
        }
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            dialogFlag = true;
        }
        if (dialogFlag) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        } else {
            //audio pause/cancel code
            if (PlayingAudio.getInstance().mediaPlayer != null) {
                if (PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    playbackPosition = PlayingAudio.getInstance().mediaPlayer.getCurrentPosition();
                    PlayingAudio.getInstance().mediaPlayer.pause();
                    playbackStatus = true;
                }
            }
        }

        hideKeyboard();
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

        //audio resume where it was left earlier code
        if (playbackStatus) {
            // Resumes only audio paused by onPause, from the saved position; playbackStatus stays
            // true if the player is gone or already playing.
            if (PlayingAudio.getInstance().mediaPlayer != null) {
                if (!PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
                    PlayingAudio.getInstance().mediaPlayer.start();
                    playbackStatus = false;
                }
            }
        }

        // Jump to the exercise picked from the result list
        if (DataHolderResult.getInstance().isListItemPressed() && !DataHolderResult.getInstance().isTakeReTest()) {
            pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
            DataHolderResult.getInstance().setListItemPressed(false);
        }
        // Restart the exercises when a re-test was requested
        if (DataHolderResult.getInstance().isTakeReTest()) {
            pager.setCurrentItem(0);
            resetExercise();
            DataHolderResult.getInstance().setTakeReTest(false);
        }
    }

    /**
     * Restarts the shared player's current clip from the beginning; pauseMediaPlayer runs first,
     * and nothing more happens if no player exists.
     */
    public void replayAudio() {
        PlayingAudio.getInstance().pauseMediaPlayer();
        if (PlayingAudio.getInstance().mediaPlayer != null) {
            PlayingAudio.getInstance().mediaPlayer.seekTo(0);
            PlayingAudio.getInstance().mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated screen reads the same list again from the intent, so only a finish clears it.
        if (exerciseData != null && isFinishing()) {
            exerciseData.clear();
            exerciseData = null;
        }
        // The static answer display flag is reset so the next opening of this screen starts with
        // it false.
        RecyclerViewAdapter.showRightAns = false;
        PlayingAudio.getInstance().pauseMediaPlayer();
        // Clears the static pager only when it is still this instance's view, so a newer instance
        // that already set it keeps its pager.
        if (pager != null && pager == findViewById(R.id.viewPager)) {
            pager = null;
        }
    }

    /**
     * First button of the end-of-swipe dialog goes back to the first exercise; the second only
     * closes it.
     */
    @Override
    public void responseOnFirstBtn() {
        pager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }


    /**
     * Fades the button in over 500 ms and back out, alternating; the animation runs count + 1
     * times, so 8 gives nine passes.
     */
    public void startCheckAnimation(int count) {
        animation.setDuration(500); //You can manage the blinking time with this parameter
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(count);
        animation.setRepeatMode(Animation.REVERSE);
        checkButton.startAnimation(animation);
    }

    /**
     * Looks the button up by id, so it works even before setChkButtonAsPerCampMode has stored
     * checkButton.
     */
    public void stopAnimationWithCustomView() {
        View btn = this.findViewById(R.id.btCheck);
        stopAnimation(btn);
    }

    /**
     * Stops both a view Animation and a property animation, then sets alpha to 1 so a button
     * stopped mid-fade is fully visible.
     */
    public void stopAnimation(View v) {
        v.clearAnimation();
        v.animate().cancel();
        v.setAlpha(1);
    }

    /**
     * Blinks longer (8 repeats) on the last page, identified by vp_position; elsewhere a shorter 3
     * repeats, and only if the button is visible.
     */
    public void startResultAnimation() {
        if (vp_position == pagerAdapter.getCount() - 1) {
            startCheckAnimation(8);
        } else if (checkButton.getVisibility() == View.VISIBLE) {
            startCheckAnimation(3);
        }

    }

}
