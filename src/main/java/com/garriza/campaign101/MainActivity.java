/*
 * Runs a campaign of exercises as swipeable pages in learn or test mode. onCreate reads the
 * CampData passed by CampaignLauncher. It either applies a fixed play mode, calling communicate
 * and so openExercise, or shows a mode dialog. openExercise finds the check button, builds the
 * pager and plays the first heading audio, so code using the button or pager needs it to have run.
 * Mode flags sit in the shared DataHolderResult, through which the results screen also asks, on
 * return, for a jump to one page or a retest. showResults scores answers into a Result for
 * ResultActivity or, if any are unanswered, a dialog.
 */
package com.garriza.campaign101;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign101.model.CampData;
import com.garriza.campaign101.model.Exercise;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator {

    public static final String TAG = "MainActivity";
    /**
     * Count of unanswered exercises from the last showResults call; it is reset to zero at the
     * start of that call.
     */
    private static int notAttempted;
    private ViewPager pager;
    private Context context;
    /**
     * Filled by ExercisePagerAdapter.getItem and keyed by page position. It is static, so it is
     * shared by every instance of this activity.
     */
    static SparseArray<PagerItemFragment> registeredFragments = new SparseArray<>();
    public ExercisePagerAdapter excercisePagerAdapter;
    /**
     * Index of the page the user is on, kept current by the page change listener.
     */
    private int selectedItem = 0;
    private ArrayList<Exercise> exerciseData;
    private RelativeLayout rlayoutimg;
    private RelativeLayout rlayouttext;
    /**
     * Created in setPagerAdapter; null until openExercise has run.
     */
    private ExercisePagerAdapter pagerAdapter;
    private ImageButton rightSwipe;
    private ImageButton leftSwipe;
    private CampData campData;
    private String campaignName;
    private TextView tvHeading;
    private Button checkButton;
    private TextView tvHeadingforimage;
    private Exercise currentQuestion;
    private FilterDialog filterDialog;
    /**
     * Position and flag saved by onPause when it pauses playing audio, so onResume can continue
     * from the same point.
     */
    private int playbackPosition = 0;
    private boolean playbackStatus = false;
    /**
     * True while a reset was requested through the change-mode menu item, telling resetExercise to
     * also swap learn and test mode.
     */
    private boolean changeCampaignMode = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camp101);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.camp101_colorPrimaryDark)));
        context = this;
        // Everything below depends on this extra being present; CampaignLauncher adds it only
        // after a non-null parse.
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);

        exerciseData = campData.getExerciseData();

        campaignName = campData.getCampaignName();

        setUpActionBar();

        rightSwipe = (ImageButton) findViewById(R.id.ibRight);
        rightSwipe.setOnClickListener(this);

        leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
        leftSwipe.setOnClickListener(this);
		
		//heading text
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        if (DataHolder.getInstance().getExerciseHeading() != null) {
            tvHeading.setText(Html.fromHtml(DataHolder.getInstance().getExerciseHeading()));
        } else {
            tvHeading.setVisibility(View.INVISIBLE);
        }

        decisionAsPerCampMode();

        // Hides the right arrow when the first page is also the last, that is, in a one-exercise
        // campaign.
        rightSwipe.setVisibility(selectedItem == exerciseData.size() - 1 ? View.GONE : View.VISIBLE);

    }


    /**
     * Play mode 1 selects test mode and 2 selects learn mode; both open the exercises at once. Any
     * other value, such as 0, asks the user through ModeDialogFragment instead.
     */
    public void decisionAsPerCampMode() {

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

    /**
     * In test mode the answer button appears once the user reaches the last page. This method only
     * ever shows it, so hiding is left to setChkButtonAsPerCampMode.
     */
    public void enableBtnFromLastScreen() {

        if (DataHolderResult.getInstance().isTestMode()) {
            if (checkButton.getVisibility() != View.VISIBLE) {

                if (selectedItem == exerciseData.size() - 1) {

                    checkButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.camp101, menu);

        // The change-mode item is offered only for play mode 0; a campaign with any other play
        // mode hides it.
        if (campData.getPlayMode() != 0) {
            MenuItem menuItem = menu.findItem(R.id.action_change_campaign_mode);
            menuItem.setVisible(false);
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_reset) {
            // Reset and change-mode share one confirmation dialog, and this flag tells the reset
            // that follows a yes whether to also switch mode.
            changeCampaignMode = false;
            showDialogForReset(this.getResources().getString(R.string.reset_title), this.getResources().getString(R.string.reset_message));
        } else if (item.getItemId() == R.id.action_change_campaign_mode) {
            changeCampaignMode = true;
            // From learn mode the dialog shows the test_mode message and from test mode the
            // learn_mode one. With neither flag set, no dialog appears.
            if (DataHolderResult.getInstance().isLearnMode()) {
                showDialogForReset(this.getResources().getString(R.string.change_campaign_title), this.getResources().getString(R.string.test_mode));
            } else if (DataHolderResult.getInstance().isTestMode()) {
                showDialogForReset(this.getResources().getString(R.string.change_campaign_title), this.getResources().getString(R.string.learn_mode));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void dialogResponseOnYes() {
        // The reset runs before the dialog is dismissed.
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    private void showDialogForReset(String title, String message) {

        if (campData != null && exerciseData != null && title != null && message != null) {
            filterDialog = new FilterDialog(this, title, message);
            filterDialog.show();
        }
    }

    /**
     * Clears every exercise's answer, check status and clicked position, with -1 meaning no option
     * chosen. Only the current page and its neighbours are reset directly, since those are the
     * pages ViewPager keeps alive by default.
     */
    public void resetExercise() {

        //initialize all
        for (int i = 0; i < exerciseData.size(); i++) {
            exerciseData.get(i).setUserAnswer(null);
            exerciseData.get(i).setCheckStatus(Exercise.ansStatus.defaultState);
            exerciseData.get(i).setClicked_position(-1);
        }

        pagerAdapter.notifyDataSetChanged();

        //reset answers of the current and neighbouring fragments
        int startForReset = 0;
        int endForReset = 0;
        // The range is clamped at the ends: with 5 pages, page 0 covers 0..1, page 4 covers 3..4
        // and page 2 covers 1..3.
        if (selectedItem == 0) {
            startForReset = selectedItem;
        } else {
            startForReset = selectedItem - 1;
        }

        if (selectedItem == pagerAdapter.getCount() - 1) {
            endForReset = selectedItem;
        } else {
            endForReset = selectedItem + 1;
        }

        for (int i = startForReset; i <= endForReset; i++) {
            PagerItemFragment fmg = (PagerItemFragment) getRegisteredFragment(i);
            fmg.resetAll();
        }

        //replay audio and display check button as per mode
        replayAudio();
        setChkButtonAsPerCampMode();
        enableBtnFromLastScreen();


        // For a mode change, the learn and test flags are swapped after the reset, the button is
        // set up for the new mode and the pager returns to the first page.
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

            if (campaignName != null) {
                actionBar.setTitle(Html.fromHtml(campaignName));
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Must run before anything that touches checkButton or pager, since both are first assigned
     * here.
     */
    public void openExercise() {

        checkButton = (Button) findViewById(R.id.btCheck);


        // In test mode the button reads as the answer button and is enabled. In learn mode it is
        // left for setChkButtonAsPerCampMode to hide.
        if (!DataHolderResult.getInstance().isLearnMode()) {

            if (DataHolderResult.getInstance().isTestMode()) {
                checkButton.setText(R.string.answer);
                checkButton.setEnabled(true);
            }
        }
        setPagerAdapter();
        playAudio(0);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        } else if (view.getId() == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);
        } else if (view.getId() == R.id.btCheck) {

            showResults();
        }
    }

    /**
     * Removes any earlier mode dialog with the same tag and adds the transaction to the back
     * stack, then shows a new dialog listing the campaignMode string array.
     */
    private void showCampaignModeDialog() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);

        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        String[] campModes = getResources().getStringArray(R.array.campaignMode);

        ArrayList<String> modeArray = new ArrayList<>();
        for (String title : campModes) {

            modeArray.add(title);
        }


        ModeDialogFragment newFragment = ModeDialogFragment.newInstance(modeArray);

        newFragment.show(ft, TAG);

    }

    /**
     * Builds a new adapter over the exercise list, attaches the page listener and sets up the
     * check button for the current mode.
     */
    public void setPagerAdapter() {

        pager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ExercisePagerAdapter
                (getSupportFragmentManager(), getApplicationContext(), exerciseData);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(PageChangeListener);
        setChkButtonAsPerCampMode();

    }

    @Override
    public void communicate() {
        // Both fixed play modes reach this directly after setting the mode flags.
        openExercise();
    }

    @Override
    public void updateResource() {

        for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {

            Fragment fragment = getRegisteredFragment(i);
            if (fragment != null) {
                PagerItemFragment itemFragment = (PagerItemFragment) fragment;
                itemFragment.checkAnswer();

            }
        }


    }

    /**
     * Scores each exercise as 1 when the user's answer equals the correct one ignoring case, 0
     * when it differs and -1 when it is null or empty. For example, "Cat" against "cat" gives 1
     * and "" gives -1. The question list holds one empty string per exercise, so it matches the
     * answer list in length.
     */
    private void showResults() {

        Result result = new Result();
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> userAnswers = new ArrayList<Integer>();
        notAttempted = 0;

        if (campData.getExerciseData().size() != 0) {

            for (int i = 0; i < campData.getExerciseData().size(); i++) {
                questions.add("");

                if ((campData.getExerciseData().get(i).getUserAnswer() != null) &&
                        (!campData.getExerciseData().get(i).getUserAnswer().equals(""))) {

                    if (campData.getExerciseData().get(i).getUserAnswer()
                            .equalsIgnoreCase(campData.getExerciseData().get(i).getAnswer())) {

                        userAnswers.add(1);
                    } else {
                        userAnswers.add(0);
                    }
                } else {
                    userAnswers.add(-1);
                    notAttempted++;
                }
            }

        }
        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);


        // Any unanswered exercise sends the Result to a FilterDialog. Only when all are answered
        // does ResultActivity start and each registered page check its answer.
        if (notAttempted > 0) {

            filterDialog = new FilterDialog(MainActivity.this, result);
            filterDialog.show();

        } else {
            Intent intent = new Intent(getBaseContext(), ResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            updateResource();

        }
    }

    /**
     * In test mode the answer button shows at once only for a one-exercise campaign. With more
     * exercises it stays invisible until enableBtnFromLastScreen finds the user on the last page.
     * Learn mode removes the button from the layout.
     */
    public void setChkButtonAsPerCampMode() {
        if (DataHolderResult.getInstance().isTestMode()) {
            checkButton.setOnClickListener(MainActivity.this);
            checkButton.setText(R.string.answer);
            if (exerciseData.size() != 1) {
                checkButton.setVisibility(View.INVISIBLE);

            } else {
                checkButton.setVisibility(View.VISIBLE);
            }
        } else if (DataHolderResult.getInstance().isLearnMode()) {
            checkButton.setVisibility(View.GONE);

        }
    }

    //Plays the heading audio of the given exercise
    public void playAudio(int selectedItem) {

        // An exercise without heading audio plays nothing and leaves any earlier audio as it was.
        if (exerciseData.get(selectedItem).getHeading_audio() == null) {
            return;
        }

        PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(selectedItem).getHeading_audio(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    public void replayAudio() {

        // Pauses first and then, when a player exists, seeks to zero and starts it, so the current
        // heading plays again from the beginning.
        PlayingAudio.getInstance().pauseMediaPlayer();

        if (PlayingAudio.getInstance().mediaPlayer != null) {
            PlayingAudio.getInstance().mediaPlayer.seekTo(0);
            PlayingAudio.getInstance().mediaPlayer.start();
        }
    }


    //Playing or releasing audio as the activity moved on from onPause() and onResume() does
    @Override
    protected void onPause() {
        super.onPause();

        boolean isDialogShown = false;

        // With a dialog open, the player is released rather than paused, so nothing is resumed
        // later. Otherwise a playing track's position is saved and playback paused for onResume.
        // Any open dialog is then cancelled.
        if (filterDialog != null && filterDialog.isShowing()) {
            isDialogShown = true;
        }

        if (isDialogShown) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        } else {

            if (PlayingAudio.getInstance().mediaPlayer != null) {
                if (PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    playbackPosition = PlayingAudio.getInstance().mediaPlayer.getCurrentPosition();
                    PlayingAudio.getInstance().mediaPlayer.pause();
                    playbackStatus = true;
                }
            }
        }

        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes from the saved position only if onPause paused a playing track and the player
        // still exists and is idle. The flag is cleared only in that case.
        if (playbackStatus) {
            if (PlayingAudio.getInstance().mediaPlayer != null) {
                if (!PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
                    PlayingAudio.getInstance().mediaPlayer.start();
                    playbackStatus = false;
                }
            }
        }

        // A tap on the result list asks to show one exercise. Unless a retest is also pending, the
        // pager jumps to the stored index and the request is cleared.
        if (DataHolderResult.getInstance().isListItemPressed()) {

            if (!DataHolderResult.getInstance().isTakeReTest()) {

                pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
                DataHolderResult.getInstance().setListItemPressed(false);
            }
        }
        // A retest resets everything, hides the answer button, returns to the first page and
        // clears the request, so it runs once.
        if (DataHolderResult.getInstance().isTakeReTest()) {
            resetExercise();
            checkButton.setVisibility(View.INVISIBLE);
            pager.setCurrentItem(0);
            DataHolderResult.getInstance().setTakeReTest(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Pauses the heading audio so it does not keep playing after leaving.
        PlayingAudio.getInstance().pauseMediaPlayer();
        super.onBackPressed();
    }

    //destroying activity
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (exerciseData != null) {
            // Drops this activity's reference only; the list is shared with the adapter and CampData.
            exerciseData = null;
        }

        // Pauses the shared player rather than releasing it.
        PlayingAudio.getInstance().pauseMediaPlayer();

    }


    //Page change listener
    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // selectedItem must stay current, because the arrows, the reset range and the
            // last-page check for the answer button all read it.
            selectedItem = position;
            //To set and unset back button visibility for current screen number
            leftSwipe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            rightSwipe.setVisibility(position == exerciseData.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            // Reaching the last page in test mode reveals the answer button.
            enableBtnFromLastScreen();

            //Play audio
            if (exerciseData != null) {
                // Each page change plays that exercise's heading audio.
                playAudio(selectedItem);
            }

        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
