/*
 * Runs one campaign screen in which each exercise from the DataHolder campaign data is shown as a
 * page in a swipeable pager, with learn or test mode kept as flags in the DataHolderResult
 * singleton. On start, the views are bound, the data and custom action bar are loaded, and the
 * mode is either fixed by the campaign or picked in a dialog. communicate then refreshes the bar,
 * the mode label and the colors, and builds the pager. The check button either checks the current
 * page or, in test mode, scores every exercise into a Result and opens ResultActivity or a dialog
 * about skipped questions. The reset and mode-switch buttons share one confirmation dialog, whose
 * yes answer clears all answers and rebuilds the pager, flipping the mode when the switch button
 * opened it. The static pager and fragment map and the singleton flags are the state shared with
 * other screens and fragments.
 */
package com.garriza.campaign188;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign188.model.CampData;
import com.garriza.campaign188.model.Cell;
import com.garriza.campaign188.model.Exercise;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;

/**
 * Serves as the click listener for the arrow and check buttons and as the callback target for the
 * dialogs it opens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator, CommonResourceCommunicator {
    public static final String TAG = "MainActivity";

    /**
     * Static, so it outlives an instance until onDestroy sets it to null; every loadPager call
     * looks it up again.
     */
    public static CustomViewPagerEndSwipe pager;

    public Button btnActionResetPage, btnActionChangeCampaignMode;
    public ImageButton ibVideoView;
    /**
     * Maps a page position to its fragment. This class only reads it through getRegisteredFragment
     * and clears it in onDestroy, so resetExercise finds only pages that have been put here by
     * other code.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();
    public static Context context;
    public ActionBar mActionBar;
    public CampData campData;
    private MyCustomDialog myCustomDialog;
    /**
     * Index of the page on screen; onPageSelected keeps it current and resetExercise puts it back
     * to 0.
     */
    private int selectedItem = 0;
    private ImageButton leftSwipe, rightSwipe;
    private TextView tv_mode_indicator;
    private ExercisePagerAdapter pagerAdapter;
    private Button checkButton;
    private FilterDialog filterDialog;
    private Result result;
    private LinearLayout llMain, llNextPrevious;
    private ArrayList<Exercise> exerciseData;
    private Fragment fragment;
    /**
     * Set by the mode-switch button and cleared by the reset button, so the shared dialog's yes
     * answer tells resetExercise whether to flip the mode as well.
     */
    private boolean changeCampaignMode = false;

    @Override
    public void updateResource() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_188);
        // Views must be bound first, because setCampaignData builds the action bar and
        // decisionAsPerCampMode may reach loadPager, which uses the arrow buttons and layouts.
        setupViews();
        setCampaignData();
        decisionAsPerCampMode();
        // The done dialog is built only after the pager may already exist, which is why the
        // swipe-out listener checks it for null.
        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title), getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText),getResources().getString(R.string.done_indicator_btnSecondText),true);
        myCustomDialog.setCancelable(false);
    }

    public void setupViews() {
        leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
        leftSwipe.setOnClickListener(this);
        rightSwipe = (ImageButton) findViewById(R.id.ibRight);
        rightSwipe.setOnClickListener(this);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        llNextPrevious = (LinearLayout) findViewById(R.id.ll_next_previous);
        tv_mode_indicator = (TextView) findViewById(R.id.tv_mode_indicator);
    }

    private void setCampaignData() {
        // When the DataHolder singleton has no campaign data, neither exerciseData nor the action
        // bar is set.
        campData = DataHolder.getInstance().getCampData();
        if (campData != null) {
            exerciseData = campData.getExerciseData();
            setUpActionBar();
        }
    }

    public void decisionAsPerCampMode() {
        // Modes 1 and 2 are fixed by the campaign: 1 sets test mode and 2 sets learn mode, and
        // both go straight to communicate. Any other value, such as 0, lets the user choose in a
        // dialog; updateActionBar and changeActionBarColorWithMode treat 0 as the user-chosen
        // case.
        switch (campData.getCampMode()) {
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
                break;
        }
    }

    public void enableButtonWhenItsLastScreen() {
        // With 4 exercises in test mode, the Answer button appears only once page 3 is reached.
        // Nothing here hides it again, so swiping back keeps it visible.
        if (DataHolderResult.getInstance().isTestMode() && checkButton.getVisibility() == View.INVISIBLE && selectedItem == exerciseData.size() - 1) {
            checkButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        // Does nothing when no view has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Any earlier dialog is closed and dropped first, so only one is open at a time. Returns
     * without showing anything when campaign data or either text is missing.
     */
    private void showDialogForReset(String dialogTitle, String messageToShow, DataHolderResult.PlayDialogAudio audio) {
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }
        if (campData == null || exerciseData == null)
            return;
        if (dialogTitle == null || messageToShow == null)
            return;
        filterDialog = new FilterDialog(this, dialogTitle, messageToShow, true, audio);
        filterDialog.show();
        return;
    }

    @Override
    public void dialogResponseOnYes() {
        // Closes the dialog, then clears all answers; whichever button opened the dialog has
        // already set changeCampaignMode, which decides inside resetExercise whether the mode
        // flips too.
        filterDialog.dismiss();
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    private void resetExercise() {
        // Clears every cell of every exercise to an empty answer with correctness -1, then points
        // the current cell at the first blank. An exercise without any blank keeps its old cell
        // position.
        for (Exercise exercise : exerciseData) {
            for (Cell cell : exercise.getCells()) {
                cell.setEnterUserValue("");
                cell.setUserEnteredValueCorrect(-1);
            }

            for (int i = 0; i < exercise.getCells().size(); i++) {
                // Blank cells are those whose default value is an underscore.
                if (exercise.getCells().get(i).getDefaultValue().equalsIgnoreCase("_")) {
                    exercise.setCurrentSelectedCellPosition(i);
                    break;
                }
            }
        }

        // Rebuilds the pager from page 0, so the new fragments read the cleared data.
        selectedItem = 0;
        openSelectedExercise();
        // Resets the selected page and its neighbors: with selectedItem 0 and five pages this is 0
        // to 1, and with a single page it is 0 to 0.
        int firstRange = selectedItem == 0 ? 0 : selectedItem - 1;
        int secondRange = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem : selectedItem + 1;
        for (int i = firstRange; i <= secondRange; i++) {
            fragment = getRegisteredFragment(i);
            ((PagerItemFragment) fragment).resetFragment();

        }

        // Flips the mode, so learn becomes test and test becomes learn, with button labels set for
        // the new mode. The flag is then cleared so that a later reset from the other button does
        // not flip again.
        if (changeCampaignMode) {
            if (pager != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
                    btnActionResetPage.setText(getResources().getString(R.string.retest));
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                    for (int i = firstRange; i <= secondRange; i++)
                        setChkButtonAsPerCampMode();
                } else {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
                    btnActionResetPage.setText(getResources().getString(R.string.restart));
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                    for (int i = firstRange; i <= secondRange; i++)
                        setChkButtonAsPerCampMode();
                }
            }
            changeCampaignMode = false;
        }


        // A flag set by other code forces learn mode after the reset and is cleared once applied.
        if (DataHolderResult.getInstance().isChangeToLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            for (int i = firstRange; i <= secondRange; i++)
                setChkButtonAsPerCampMode();
            DataHolderResult.getInstance().setChangeToLearnMode(false);
        }


        // The mode flags are final by this point, so the check button, the last-screen rule, the
        // colors and the label below are all drawn for the resulting mode.
        pager.setCurrentItem(0);

	    setChkButtonAsPerCampMode();
        enableButtonWhenItsLastScreen();
        changeActionBarColorWithMode();
        showCurrentModeOnScreen();
    }

    /**
     * Returns null for a position with no registered fragment.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    private void setUpActionBar() {
        // Replaces the default bar title with a custom view holding the campaign name, a home
        // button and the reset and mode-switch buttons; the video button is hidden.
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.tvHead);
        // The campaign name is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        mTitleTextView.setText(Html.fromHtml(campData.getCampaignName()));
        ImageButton imageButton = (ImageButton) mCustomView.findViewById(R.id.ibHome);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) mCustomView.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = (ImageButton) mCustomView.findViewById(R.id.ib_video_view);
        btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        btnActionResetPage.setVisibility(View.VISIBLE);
        ibVideoView.setVisibility(View.GONE);
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the dialog as a plain reset, so confirming restarts without changing mode;
                // the title, message and audio depend on which mode is on.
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
            public void onClick(View v) {
                // Marks the dialog as a mode switch. Publisher id 2 gets different message strings
                // from every other publisher, while the titles and audio stay the same.
                changeCampaignMode = true;
                if (DataHolder.getInstance().getPublisher_id() == 2) {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode), DataHolderResult.PlayDialogAudio.playTestModeAudio);

                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                    }
                } else {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                    }
                }
            }
        });

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Each arrow moves one page; onPageSelected then updates selectedItem, the arrows and the
        // check button.
        if (v.getId() == R.id.ibLeft) {
            pager.setCurrentItem(selectedItem - 1);
        } else if (v.getId() == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);
        } else if (v.getId() == R.id.btCheck) {
            // In test mode the current page is checked first and then every exercise is scored; in
            // learn mode only the current page is checked.
            if (DataHolderResult.getInstance().isTestMode()) {
                Fragment fragment = getRegisteredFragment(selectedItem);
                if (fragment != null)
                    ((PagerItemFragment) fragment).onCheckButtonClick();
                showResults();
            } else {
                ((PagerItemFragment) getRegisteredFragment(selectedItem)).onCheckButtonClick();
            }
        }
    }

    private void showResults() {
        // Tags the result with this campaign's type, 188, which onBackPressed resets to 0.
        DataHolderResult.getInstance().setCampaignType(188);
        if (result != null) {
            result = null;
        }
        result = new Result();
        // One empty question text per exercise keeps the question list as long as the answer list.
        ArrayList<String> question = new ArrayList<>();
        for (int i = 0; i < campData.getExerciseData().size(); i++) {
            question.add("");
        }
        result.setQuestions(question);
        ArrayList<Integer> userAnswerPosition = new ArrayList<>();
        int skippedQuestions = 0;
        // Example: for 5 exercises where 2 have no filled blank, statuses such as [1,0,-1,1,-1]
        // give skippedQuestions 2, so the dialog opens with 5 and 2 instead of ResultActivity.
        for (int i = 0; i < campData.getExerciseData().size(); i++) {
            int answerStatus = getExerciseResult(campData.getExerciseData().get(i));
            if (answerStatus == -1) {
                skippedQuestions++;
            }
            userAnswerPosition.add(answerStatus);
        }
        result.setUserAnswers(userAnswerPosition);

        if (skippedQuestions > 0) {
            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio, exerciseData.size(), skippedQuestions);
            filterDialog.show();
        } else {
            Intent resultIntent = new Intent(getBaseContext(), ResultActivity.class);
            resultIntent.putExtra("result", result);
            startActivity(resultIntent);
        }
    }

    // Returns -1 when no blank cell was filled in, 1 when all blanks are correct, 0 otherwise.
    private int getExerciseResult(Exercise exercise) {
        // isEmpty stays 1 until a blank cell with a non-empty answer is found. Example: defaults
        // [3,_,_] with answers ["",5,""] stop at index 1, so the exercise goes on to isAllCorrect.
        int isEmpty = 1;
        int status = -1;
        for (int i = 0; i < exercise.getCells().size(); i++) {
            Cell cellObj = exercise.getCells().get(i);
            if (cellObj.getDefaultValue().equalsIgnoreCase("_")) {
                if (!cellObj.getEnterUserValue().equalsIgnoreCase("")) {
                    isEmpty = 0;
                    break;
                }
            }
        }

        if (isEmpty != 0) {
            return status;
        }

        if (isAllCorrect(exercise)) {
            status = 1;
        } else {
            status = 0;
        }

        return status;

    }

    private boolean isAllCorrect(Exercise exercise) {
        // Starts at -99 so that an exercise with no blank cells is never counted as correct. A
        // blank that is empty or differs, case ignored, from the right answer at the same index
        // sets 0 and stops the loop; only when every blank matches does the count stay 1. Example:
        // blanks at 1 and 2 holding 5 and "" give 0. The right-answer list is therefore read by
        // cell index and must be at least as long as the cell list.
        int correctCount = -99;
        boolean isGoodAnswer = false;
        for (int ansCounter = 0; ansCounter < exercise.getCells().size(); ansCounter++) {
            Cell cellObj = exercise.getCells().get(ansCounter);
            if (cellObj.getDefaultValue().equalsIgnoreCase("_")) {
                if (!cellObj.getEnterUserValue().equalsIgnoreCase("")
                        && cellObj.getEnterUserValue().equalsIgnoreCase(exercise.getRightAnswer().get(ansCounter))) {
                    correctCount = 1;
                } else {
                    correctCount = 0;
                    break;
                }
            }
        }

        if (correctCount == 1) {
            isGoodAnswer = true;
        } else {
            isGoodAnswer = false;
        }

        return isGoodAnswer;
    }

    private void showCampaignModeDialog() {
        // Removes an earlier dialog with the same tag before showing a new one, so repeated calls
        // do not stack mode dialogs; the transaction is also added to the back stack.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // The choices come from the campaignMode string array, in resource order.
        String[] campTitles = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> list = new ArrayList<>();
        for (String anArray : campTitles) {
            list.add(anArray);
        }
        ModeDialogFragment.newInstance(list, true).show(ft, TAG);
    }

    @Override
    public void communicate() {
        // Runs once a mode is set: bar buttons, mode label and colors first, then the pager and
        // the check button, all of which read the mode flags.
        updateActionBar();
        showCurrentModeOnScreen();
        changeActionBarColorWithMode();
        openSelectedExercise();
    }

    public void updateActionBar() {
        // The switch button shows only for campaign mode 0, where the user picks the mode; its
        // label names the mode it would switch to.
        if (campData.getCampMode() != 0) {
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

    private void showCurrentModeOnScreen() {
        // The two checks are separate, so if both flags were set, the test mode text would win
        // because it is written last.
        if (DataHolderResult.getInstance().isLearnMode()) {
            tv_mode_indicator.setText("LEARN MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp188_learn_mode_text));
        }
        if (DataHolderResult.getInstance().isTestMode()) {
            tv_mode_indicator.setText("TEST MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp188_test_mode));
        }
    }

    public void changeActionBarColorWithMode() {
        // Colors follow the mode only in campaign mode 0; fixed-mode campaigns keep their layout
        // colors. The learn and test values here match those that setChkButtonAsPerCampMode gives
        // the bottom strip.
        if (campData.getCampMode() == 0 && mActionBar != null) {
            if (DataHolderResult.getInstance().isLearnMode()) {
                llMain.setBackgroundColor(getResources().getColor(R.color.camp188_learn_background));
                mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
            }
            if (DataHolderResult.getInstance().isTestMode()) {
                llMain.setBackgroundColor(getResources().getColor(R.color.camp188_test_background));
                mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
            }
        }
    }

    public void openSelectedExercise() {
        loadPager();
    }

    public void loadPager() {
        // Sets the arrows for the start page: left is hidden on page 0 and right is gone on the
        // last page, so a single exercise shows neither arrow.
        if (selectedItem == 0) {
            leftSwipe.setVisibility(View.INVISIBLE);
            rightSwipe.setVisibility(View.VISIBLE);
        }
        rightSwipe.setVisibility((selectedItem == exerciseData.size() - 1) ? View.GONE : View.VISIBLE);
        if (exerciseData != null) {
            // Each call builds a new adapter and keeps a single page listener on the same pager.
            // resetExercise relies on this to rebuild pages with the cleared data.
            pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
            pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
            pager.setAdapter(pagerAdapter);
            pager.removeOnPageChangeListener(PageChangeListener);
            pager.addOnPageChangeListener(PageChangeListener);
            pager.setOffscreenPageLimit(-1);
            pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {
                }

                @Override
                public void onSwipeOutAtEnd() {
                    // A single exercise gets no done dialog. Otherwise, swiping past the last page
                    // shows the dialog if it is not already showing and plays its audio.
                    if (exerciseData.size() != 1) {
                        if (myCustomDialog != null) {
                            if (!myCustomDialog.isShowing())
                                myCustomDialog.show();
                        }
                        myCustomDialog.playLastScreenAudio();
                    }
                }
            });
            setChkButtonAsPerCampMode();
        }

    }

    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Audio from the previous page stops and the keyboard closes whenever the page
            // changes.
            PlayingAudio.getInstance().pauseMediaPlayer();
            selectedItem = position;
            hideKeyboard();
            leftSwipe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            // Example: with 4 pages, page 3 hides the right arrow and, in test mode, reveals the
            // Answer button.
            rightSwipe.setVisibility(position == exerciseData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            enableButtonWhenItsLastScreen();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    public void setChkButtonAsPerCampMode() {
        // Looked up on every call, which also sets the field that enableButtonWhenItsLastScreen
        // reads. In test mode the button reads Answer and stays hidden until the last page, unless
        // there is only one exercise. In learn mode it reads Check and shows unless the exercise
        // mode is 1.
        checkButton = (Button) findViewById(R.id.btCheck);
        if (DataHolderResult.getInstance().isTestMode()) {
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);
            if (exerciseData.size() != 1) {
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                checkButton.setVisibility(View.VISIBLE);
                llNextPrevious.setVisibility(View.VISIBLE);
                llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
            }
        } else if (DataHolderResult.getInstance().isLearnMode()) {
            if (DataHolder.getInstance().getExerciseMode() == 1) {
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                llNextPrevious.setVisibility(View.VISIBLE);
                llNextPrevious.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                checkButton.setVisibility(View.VISIBLE);
                checkButton.setOnClickListener(this);
                checkButton.setEnabled(true);
                checkButton.setText(R.string.check);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The media player is released only when a dialog was open; any open dialogs are then
        // cancelled, so none remain when the screen returns.
        boolean isShowingDialog = false;
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                isShowingDialog = true;
            }
        }

        if (myCustomDialog != null) {
            if (myCustomDialog.isShowing()) {
                isShowingDialog = true;
            }
        }

        if (isShowingDialog)
            PlayingAudio.getInstance().releaseMediaPlayer();

        hideKeyboard();

        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.cancel();
            }
        }
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            myCustomDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a retest flag set by other code is on, the screen restarts at page 0 with cleared
        // answers; the flag is cleared either way.
        if (DataHolderResult.getInstance().isTakeReTest()) {
            pager.setCurrentItem(0);
            resetExercise();
        }
        DataHolderResult.getInstance().setTakeReTest(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated screen reads the same list again from the intent, so only a finish clears it.
        if (exerciseData != null && isFinishing()) {
            exerciseData.clear();
            exerciseData = null;
        }
        // Static state is cleared on every destroy, recreation included, so a new instance starts
        // without a stale pager or stale fragment entries.
        pager = null;
        registeredFragments.clear();
        DataHolderResult.getInstance().setBackToCampList(0);
    }

    @Override
    public void onBackPressed() {
        // Clears the campaign type and the list-press flag before leaving, so this screen's shared
        // state does not carry over.
        DataHolderResult.getInstance().setCampaignType(0);
        DataHolderResult.getInstance().setListItemPressed(false);
        super.onBackPressed();
    }

    @Override
    public void responseOnFirstBtn() {
        // The done dialog's first button returns to page 0 and closes the dialog; the second
        // button only closes it.
        pager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }

    public static void setParams(Context context) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Audio pauses whenever the screen stops being visible.
        PlayingAudio.getInstance().pauseMediaPlayer();
    }
}
