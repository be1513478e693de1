/*
 * Shows a campaign's exercises one per page in a swipeable pager, in either learn mode or test
 * mode. onCreate reads the campaign from the intent and builds the custom action bar. It then
 * picks the mode from the campaign's play mode: 1 means test, 2 means learn, and any other value
 * opens a mode-choice dialog. communicate() then updates the bar, the mode label and the colours,
 * loads the pager and plays the first page's heading audio. Mode flags live in the
 * DataHolderResult singleton, which the result screens also read and write. Audio runs through the
 * shared PlayingAudio player.
 */
package com.garriza.campaign176;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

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

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener, Communicator, CommonResourceCommunicator {

    public static final String TAG = "MainActivity";

    /**
     * Static, so it outlives this instance; onDestroy clears it only when it still points at this
     * activity's own pager view.
     */
    public static CustomViewPagerEndSwipe mPager;
    /**
     * Static adapter, replaced whenever the pager must rebuild its fragments (reset, or returning
     * from results in test mode).
     */
    private static ExercisePagerAdapter exercisePagerAdapter;
    /**
     * Index of the page now shown; drives the arrow visibility and the last-page check for the
     * answer button.
     */
    private int pageSelectedIndex = 0;
    private ImageView ivLeftSwipe, ivRightSwipe;
    private LinearLayout llMain;
    private TextView tvModeIndicator;
    private ArrayList<Exercise> exercises = new ArrayList<>();
    private CampaignContent campaignContent = new CampaignContent();
    private Button checkButton;
    private int playbackPosition = 0;
    /**
     * Set by the change-mode button and cleared by the reset button, so resetExercise can tell a
     * mode switch from a plain restart.
     */
    private boolean changeCampaignMode = false;
    /**
     * Count of exercises left unanswered, recomputed from zero on each showResults call.
     */
    private static int notAttempted;
    private boolean pageEnd;
    /**
     * Copied from the campaign content into the DataHolder singleton so other classes can read it.
     */
    private int showAnsOnTestMode = 0;
    /**
     * playbackStatus and playbackPosition carry a paused heading audio from onPause to onResume,
     * which seeks back to the saved position.
     */
    private boolean playbackStatus = false;
    /**
     * Cleared before each heading or last-screen audio; when true, onPause releases the player
     * instead of pausing it for later resume.
     */
    public static boolean isCorrectOrIncorrectAudioFlag = false;
    Button btnActionChangeCampaignMode, btnActionResetPage;
    ImageButton ibVideoView;
    ActionBar mActionBar;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp176_activity);
        // Views must exist before setCampaignData, because it builds the action bar, and before
        // the mode decision touches the mode label.
        setupViews();
        setCampaignData();
        decisionAsPerCampMode();
        // The done dialog is built once and reused; loadPager shows it when the user swipes past
        // the last page.
        myCustomDialog = new MyCustomDialog(this,
                getResources().getString(R.string.done_indicator_title),
                getResources().getString(R.string.done_indicator_msg),
        getResources().getString(R.string.done_indicator_btnFirstText),
        getResources().getString(R.string.done_indicator_btnSecondText), true);
        myCustomDialog.setCancelable(false);
    }

    /**
     * The switch's default case covers every play mode other than 1 and 2, including 0, and asks
     * the user to choose. For example, play mode 1 sets test on and learn off, then runs
     * communicate() directly.
     */
    public void decisionAsPerCampMode(){
        switch (campaignContent.getPlayMode()){
            default:
                showCampaignModeDialog();
                break;
            case 1:
                DataHolderResult.getInstance().setLearnMode(false);
                DataHolderResult.getInstance().setTestMode(true);
                communicate();
                break;
            case 2:
                DataHolderResult.getInstance().setLearnMode(true);
                DataHolderResult.getInstance().setTestMode(false);
                communicate();
        }
    }

    /**
     * Reveals the test-mode answer button only on the final page. With 5 exercises, it appears
     * when pageSelectedIndex reaches 4.
     */
    public void enableButtonWhenItsLastScreen(){
        if (DataHolderResult.getInstance().isTestMode() &&
                checkButton.getVisibility() != View.VISIBLE &&
                pageSelectedIndex == exercises.size() - 1)
        {
            checkButton.setVisibility(View.VISIBLE);
        }
    }

    public void setupViews(){
        ivLeftSwipe = findViewById(R.id.ivLeftSwipe);
        ivLeftSwipe.setOnClickListener(this);
        ivRightSwipe = findViewById(R.id.ivRightSwipe);
        ivRightSwipe.setOnClickListener(this);
        llMain = findViewById(R.id.ll_main);
        tvModeIndicator = findViewById(R.id.tv_mode_indicator);

        // The screen starts on page 0, so only the forward arrow is offered.
        if (pageSelectedIndex == 0) {
            ivLeftSwipe.setVisibility(View.INVISIBLE);
            ivRightSwipe.setVisibility(View.VISIBLE);
        }
    }

    public void setCampaignData(){
        // Reads the parcelable under "camp_data". The exercise list and the campaign name used by
        // the action bar both come from it.
        campaignContent = getIntent().getParcelableExtra("camp_data");
        showAnsOnTestMode = campaignContent.getShowAndOnTestMode();
        DataHolder.getInstance().setShowAnsOnTestMode(showAnsOnTestMode);
        if (campaignContent != null){
            exercises = campaignContent.getExercises();
            showActionBar();
        }
    }

    /**
     * Expects the mode flags to be set already, since setChkButtonAsPerCampMode at the end reads
     * them.
     */
    public void loadPager(){
        if (exercises != null) {
            exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
            mPager = findViewById(R.id.pager);
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(exercisePagerAdapter);
            // A value of 0 means the screen was not reached by backing out of the result screen;
            // resetExercise rebuilds the adapter only in that case.
            DataHolderResult.getInstance().setComeFromBackPressResultActivity(0);
            mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtEnd() {
                    // With a single exercise there is no done dialog, because its answer button is
                    // already visible from the start.
                    if (exercises.size() != 1) {
                        if (myCustomDialog != null && !myCustomDialog.isShowing()) {
                            myCustomDialog.show();
                            // The flag is cleared before the dialog audio starts, so onPause
                            // releases the player while this dialog is showing.
                            isCorrectOrIncorrectAudioFlag = false;
                            myCustomDialog.playLastScreenAudio();
                        }
                    }
                }
                @Override
                public void onSwipeOutAtStart() {}
            });
            setChkButtonAsPerCampMode();
        }
    }

    @Override
    public void dialogResponseOnYes() {
        DataHolderResult.getInstance().setComeFromBackPressResultActivity(0);
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {
    }

    /**
     * Any earlier dialog is dismissed and dropped so only one reset dialog exists. A null title or
     * message shows nothing at all.
     */
    private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio playDialogAudio) {
            if (campaignContent != null && exercises != null) {
                if (filterDialog != null) {
                    if (filterDialog.isShowing())
                        filterDialog.dismiss();
                    filterDialog = null;
                }
                if (campaignContent != null && exercises != null && title != null && message != null) {
                    isCorrectOrIncorrectAudioFlag = false;
                    filterDialog = new FilterDialog(this, title, message, true, playDialogAudio);
                    filterDialog.show();
                }
            }
    }

    /**
     * Clears every answer to -1, the value showResults counts as not attempted. It then restarts
     * the current audio and, when requested, swaps the mode. Finally it returns to page 0 and
     * refreshes the button, the label and the colours.
     */
    public void resetExercise(){
        if (exercises != null) {
            for (int i = 0; i < exercises.size(); i++) {
                exercises.get(i).setUserAnswers(-1);
            }
        }
        replayAudio();
        int fragmentCount = exercisePagerAdapter.getTotalCreatedFragment();
        for (int index = 0; index < fragmentCount; index++) {
            exercisePagerAdapter.getFragment(index);
        }

        // A mode switch toggles learn and test. Each button label names the mode that a further
        // click would switch to, so entering test mode labels the buttons "learn" and "retest".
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
            mPager.setCurrentItem(0);
            changeCampaignMode = false;
        }
        // A request made elsewhere through the shared singleton forces learn mode once; the
        // request flag is cleared here so it fires only once.
        if(DataHolderResult.getInstance().isChangeToLearnMode()){
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            setChkButtonAsPerCampMode();
            DataHolderResult.getInstance().setChangeToLearnMode(false);
        }
        mPager.setCurrentItem(0);
        setChkButtonAsPerCampMode();
        enableButtonWhenItsLastScreen();
        showCurrentModeOnScreen();
        changeActionBarColorWithMode();
        // Rebuilding the adapter discards the old fragments, so the cleared answers show. The
        // listener is removed before being added again so it is registered only once.
        if (DataHolderResult.getInstance().getIsFromBackPressFromResult() == 0) {
            exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
            mPager.removeOnPageChangeListener(listener);
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(exercisePagerAdapter);
        }
    }

    /**
     * Test is checked after learn, so if both flags were set the test label would win.
     */
    public void showCurrentModeOnScreen(){
        if (DataHolderResult.getInstance().isLearnMode()){
            tvModeIndicator.setText("LEARN MODE");
            tvModeIndicator.setVisibility(View.VISIBLE);
            tvModeIndicator.setTextColor(getResources().getColor(R.color.camp176_learn_mode_text));
        }
        if (DataHolderResult.getInstance().isTestMode()){
            tvModeIndicator.setText("TEST MODE");
            tvModeIndicator.setVisibility(View.VISIBLE);
            tvModeIndicator.setTextColor(getResources().getColor(R.color.camp176_test_mode));
        }
    }

    public void changeActionBarColorWithMode(){
        // Colours change only for play mode 0, where the user may switch modes; fixed-mode
        // campaigns keep the layout's colours.
        if (campaignContent.getPlayMode() == 0){
            if (mActionBar != null){
                if (DataHolderResult.getInstance().isLearnMode()){
                    llMain.setBackgroundColor(getResources().getColor(R.color.camp176_learn_background));
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                }
                if (DataHolderResult.getInstance().isTestMode()){
                    llMain.setBackgroundColor(getResources().getColor(R.color.camp176_test_background));
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                }
            }
        }
    }

    /**
     * Replaces the standard title with a custom view holding the campaign name (rendered as HTML),
     * a home button and the mode buttons.
     */
    public void showActionBar(){
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.campaign_action_bar,null);
        TextView tvHead = (TextView) view.findViewById(R.id.tvHead);
        tvHead.setText(Html.fromHtml(campaignContent.getCampaign_name()));
        ImageButton ibHome = (ImageButton) view.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnActionResetPage = (Button) view.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) view.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = (ImageButton) view.findViewById(R.id.ib_video_view);

        // The mode buttons start hidden; updateActionBar reveals them once a mode is known.
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.GONE);
        ibVideoView.setVisibility(View.GONE);

        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain restart keeps the current mode, so the switch flag is cleared before
                // confirming. The dialog wording and audio follow the current mode.
                changeCampaignMode = false;
                if(DataHolderResult.getInstance().isLearnMode()){
                    showDialogForReset(getResources().getString(R.string.re_start_title),
                            getResources().getString(R.string.re_start_message),
                            DataHolderResult.PlayDialogAudio.playReStartAudio);
                }else {
                    if(DataHolderResult.getInstance().isTestMode()){
                        showDialogForReset(getResources().getString(R.string.re_test_title),
                                getResources().getString(R.string.re_test_message),
                                DataHolderResult.PlayDialogAudio.playReTestAudio);
                    }
                }
            }
        });
        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the pending reset as a mode switch. The switch itself happens only after
                // the user confirms in the dialog.
                changeCampaignMode = true;
                // Publisher id 2 gets different message strings; the titles and audio are the same
                // for every publisher.
                if (DataHolder.getInstance().getPublisher_id() == 2){
                    if(DataHolderResult.getInstance().isLearnMode()){
                        showDialogForReset(getResources().getString(R.string.test_mode_title),
                                getResources().getString(R.string.test_mode),
                                DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    }
                    else {
                        if(DataHolderResult.getInstance().isTestMode()){
                            showDialogForReset(getResources().getString(R.string.learn_mode_title),
                                    getResources().getString(R.string.learn_mode),
                                    DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                        }
                    }
                }else {
                    if (DataHolderResult.getInstance().isLearnMode()){
                        showDialogForReset(getResources().getString(R.string.test_mode_title),
                                getResources().getString(R.string.test_mode_msg),
                                DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    }else {
                        if (DataHolderResult.getInstance().isTestMode()){
                            showDialogForReset(getResources().getString(R.string.learn_mode_title),
                                    getResources().getString(R.string.learn_mode_msg),
                                    DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                        }
                    }
                }

            }
        });

        ibVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mActionBar.setCustomView(view);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Removes any mode dialog already tagged with TAG so a second one is not stacked, then shows a
     * fresh one built from the campaignMode string array.
     */
    private void showCampaignModeDialog() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        String[] campaignMode = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> modeList = new ArrayList<>();
        for (String mode : campaignMode) {
            modeList.add(mode);
        }
        DialogFragment dialog = ModeDialogFragment.newInstance(modeList, true);
        dialog.show(ft, TAG);
    }

    /**
     * Needs at least one exercise, since the first page's audio is looked up at index 0.
     */
    public void openExercise() {
        loadPager();
        playAudio(0);
    }

    /**
     * Builds a Result with one empty question string per exercise. Each answer is coded -1 for not
     * attempted, 1 for correct and 0 for wrong.
     */
    private void showResults(){
        notAttempted = 0;
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> userAnswer = new ArrayList<>();
        if (campaignContent.getExercises().size() != 0) {
            for (int i = 0; i < campaignContent.getExercises().size(); i++) {
                questions.add("");
                if (campaignContent.getExercises().get(i).getUserAnswers() == -1){
                    userAnswer.add(-1);
                    notAttempted += 1;
                }else {
                    // Stored answers are zero-based while right_answer is one-based. A stored
                    // answer of 2 therefore matches a right_answer of 3.
                    if (campaignContent.getExercises().get(i).getUserAnswers()+1 ==
                            campaignContent.getExercises().get(i).getRight_answer()) {
                        userAnswer.add(1);
                    } else {
                        userAnswer.add(0);
                    }
                }
            }
        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswer);
        // Any unanswered exercise shows a dialog instead of the result screen. Otherwise
        // ResultActivity opens and updateResource marks every exercise as allowed to update.
        if (notAttempted > 0) {
            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
            filterDialog.show();
        }else {
            Intent intent = new Intent(getBaseContext(), ResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            updateResource();
        }
    }

    /**
     * The button is looked up again on each call. In test mode it is hidden until the last page
     * unless there is only one exercise. In learn mode it stays hidden, and the click listener is
     * attached only in test mode.
     */
    public void setChkButtonAsPerCampMode(){
        checkButton = findViewById(R.id.btCheck);
        if (DataHolderResult.getInstance().isTestMode()){
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);
            if (exercises.size() != 1) {
                checkButton.setVisibility(View.INVISIBLE);
            }else {
                checkButton.setVisibility(View.VISIBLE);
            }
        }else {
            if(DataHolderResult.getInstance().isLearnMode()){
                checkButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void communicate() {
        updateActionBar();
        showCurrentModeOnScreen();
        changeActionBarColorWithMode();
        openExercise();
    }

    public void updateActionBar(){
        // Only campaigns with play mode 0 offer mode switching; the reset button is always shown.
        if (campaignContent.getPlayMode() != 0){
            btnActionChangeCampaignMode.setVisibility(View.GONE);
        }else {
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        }
        if (DataHolderResult.getInstance().isLearnMode()){
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
        }
        else if(DataHolderResult.getInstance().isTestMode()){
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
            btnActionResetPage.setText(getResources().getString(R.string.retest));
        }
        btnActionResetPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateResource() {
        // Marks each exercise as allowed to update after the results are opened.
        for (int i = 0; i < exercises.size(); i++) {
            exercises.get(i).setAllowedToUpdate(true);
        }
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            pageSelectedIndex = position;
            PlayingAudio.getInstance().releaseMediaPlayer();
            playAudio(pageSelectedIndex);
            // The position is never negative, so the forward arrow is shown each time;
            // onPageScrollStateChanged hides it again on the last page.
            if (pageSelectedIndex >= 0) {
                ivRightSwipe.setVisibility(View.VISIBLE);
            }
            if (pageSelectedIndex != 0) {
                ivLeftSwipe.setVisibility(View.VISIBLE);
            } else {
                ivLeftSwipe.setVisibility(View.INVISIBLE);
            }
            enableButtonWhenItsLastScreen();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if(position == pageSelectedIndex) {
                if (exercisePagerAdapter != null) {
                    if ( mPager != null) {

                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // With 5 pages, the forward arrow hides once the selected index is 4.
            if (pageSelectedIndex == exercisePagerAdapter.getCount() - 1)
                ivRightSwipe.setVisibility(View.INVISIBLE);
        }
    };


    /**
     * Clears the correct/incorrect flag, so a later pause keeps this audio for resume. Pages
     * without heading audio play nothing.
     */
    public void playAudio(int position){
        isCorrectOrIncorrectAudioFlag = false;
        if (exercises.get(position).getHeading_audio() == null) {
            return;
        }
        PlayingAudio.getInstance().playMediaPlayer(
                exercises.get(position).getHeading_audio(),
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean isDialogShowing = false;
        if (filterDialog != null && filterDialog.isShowing()) {
            isDialogShowing = true;
        }
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            isDialogShowing = true;
        }

        // If a dialog is open or correct/incorrect audio is playing, the player is released
        // outright. Otherwise a playing heading is paused and its position saved for onResume.
        if (isDialogShowing || isCorrectOrIncorrectAudioFlag){
            PlayingAudio.getInstance().releaseMediaPlayer();
        }else {
            if (PlayingAudio.getInstance().mediaPlayer != null) {
                if (PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    playbackPosition = PlayingAudio.getInstance().mediaPlayer.getCurrentPosition();
                    PlayingAudio.getInstance().mediaPlayer.pause();
                    playbackStatus = true;
                }
            }
        }
        // Open dialogs are cancelled after the audio decision, because that decision reads whether
        // they are showing.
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
        // Coming back from the result screen by back press in test mode rebuilds the pager with
        // fresh fragments. The listener is re-registered just once.
        if (DataHolderResult.getInstance().getIsFromBackPressFromResult()
                == 1) {
            if (DataHolderResult.getInstance().isTestMode() ) {
                exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
                if (mPager != null) {
                    mPager.removeOnPageChangeListener(listener);
                    mPager.addOnPageChangeListener(listener);
                    mPager.setAdapter(exercisePagerAdapter);
                }
            }
        }
        if (playbackStatus) {
            if (PlayingAudio.getInstance().mediaPlayer != null) {
                if (!PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
                    PlayingAudio.getInstance().mediaPlayer.start();
                    playbackStatus=false;
                }
            }
        }
        // Choosing a question on the result screen jumps to its page, unless a retest was
        // requested, which takes precedence.
        if (DataHolderResult.getInstance().isListItemPressed() && !DataHolderResult.getInstance().isTakeReTest()) {
            mPager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
            DataHolderResult.getInstance().setListItemPressed(false);
        }
        // A retest starts over from page 0 with all answers cleared; the request flag is then
        // consumed.
        if(DataHolderResult.getInstance().isTakeReTest()){
            mPager.setCurrentItem(0);
            resetExercise();
            DataHolderResult.getInstance().setTakeReTest(false);
        }
    }

    /**
     * Restarts whatever the shared player holds from the beginning; it does nothing if there is no
     * player.
     */
    void replayAudio(){
        PlayingAudio.getInstance().pauseMediaPlayer();
        if (PlayingAudio.getInstance().mediaPlayer != null){
            PlayingAudio.getInstance().mediaPlayer.seekTo(0);
            PlayingAudio.getInstance().mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared exercise list is emptied when the activity is finished; a recreated screen
        // reads it again from the intent.
        if (isFinishing())
            exercises.clear();
        // The field is dropped even when the activity is not finishing, so it holds no list after
        // destruction.
        exercises = null;
        PlayingAudio.getInstance().pauseMediaPlayer();
        // The static pager is cleared only if it is still this activity's view, so a newer
        // instance that replaced it keeps its own.
        if (mPager != null && mPager == findViewById(R.id.pager)) {
            mPager.removeOnPageChangeListener(listener);
            mPager = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivRightSwipe) {
            if (mPager != null) {
                mPager.setCurrentItem(pageSelectedIndex + 1);
            }
        } else if (id == R.id.ivLeftSwipe) {
            if (mPager != null) {
                mPager.setCurrentItem(pageSelectedIndex - 1);
            }
        } else if (id == R.id.btCheck) {
            showResults();
        }
    }

    @Override
    public void responseOnFirstBtn() {
        mPager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }
}
