/*
 * Runs one campaign of exercises as swipeable pages, reading the campaign from the launching
 * intent and choosing a learn or test mode before the pager is built. Startup runs setupViews,
 * setCampaignData and decisionAsPerCampMode in that order. A fixed mode goes straight to
 * communicate, which refreshes the action bar, the mode label and the colors and then loads the
 * pager; an open mode shows a mode-choice dialog instead. The mode flags and the requests passed
 * between screens are kept in the DataHolderResult singleton, so this activity reads and writes
 * flags held outside itself. In test mode the check button appears on the last page and turns each
 * exercise's stored answer into a Result, while the reset and mode-change buttons clear answers
 * through resetExercise.
 */
package com.garriza.campaign113;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator, CommonResourceCommunicator {
    public static final String TAG = "MainActivity";
    /**
     * Static, so every instance of this activity shares it; onDestroy nulls it only when it still
     * points at that instance's own pager.
     */
    public static CustomViewPagerEndSwipe mPager;
    public ArrayList<Exercise> exercises = new ArrayList<>();
    public ExercisePagerAdapter excercisePagerAdapter;
    CampaignContent campaignContent = new CampaignContent();
    /**
     * Index of the page last reported by onPageSelected; it starts at 0, which is why setupViews
     * hides the left arrow.
     */
    int pageSelectedIndex = 0;
    ActionBar mActionBar;
    Button btnActionChangeCampaignMode;
    Button btnActionResetPage;
    ImageButton ibVideoView;
    TextView tvTitle;
    ImageView ivLeftSwipe;
    ImageView ivRightSwipe;
    /**
     * Set while the last page is selected, and cleared again by the next onPageScrolled call.
     */
    boolean pageEnd;
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        // Becomes true the first time a scroll is seen on the selected page while pageEnd is set,
        // and nothing in this listener clears it afterwards.
        boolean callHappened;

        @Override
        public void onPageSelected(int pageSelectedIndex) {
            // Stored before the buttons and arrows are updated, because enableBtnFromLastScreen
            // reads this field.
            MainActivity.this.pageSelectedIndex = pageSelectedIndex;
            enableBtnFromLastScreen();
            PlayingAudio.getInstance().playMediaPlayer(MainActivity.this, R.raw.sound_on_page_swipe);
            // ViewPager indexes are not negative, so the right arrow is shown on each selection;
            // onPageScrollStateChanged hides it again on the last page.
            if (MainActivity.this.pageSelectedIndex >= 0)
                ivRightSwipe.setVisibility(View.VISIBLE);
            if (MainActivity.this.pageSelectedIndex != 0)
                ivLeftSwipe.setVisibility(View.VISIBLE);
            else
                ivLeftSwipe.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageEnd && position == pageSelectedIndex && !callHappened) {
                pageEnd = false;
                callHappened = true;
            } else
                MainActivity.this.pageEnd = false;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Example: with 4 exercises the count is 4, so any scroll-state change while index 3
            // is selected marks the end and hides the right arrow.
            if (pageSelectedIndex == excercisePagerAdapter.getCount() - 1) {
                pageEnd = true;
                ivRightSwipe.setVisibility(View.INVISIBLE);
            }
        }
    };
    private Button checkButton;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    /**
     * Static count of unanswered exercises, reset to 0 at the start of each showResults call.
     */
    private static int notAttempted;
    ImageLoader imageLoader;
    private TextView tvModeIndicator;
    /**
     * Tells resetExercise whether to flip between learn and test mode; the reset button clears it
     * and the change-mode button sets it before its dialog opens.
     */
    private boolean changeCampaignMode = false;
    private RelativeLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity113_excercise);
        // The image loader singleton is initialized with default settings before any view is
        // built, because it cannot display images until init has run.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Order matters: setCampaignData needs tvTitle from setupViews, and decisionAsPerCampMode
        // needs the campaignContent that setCampaignData reads.
        setupViews();
        setCampaignData();
        decisionAsPerCampMode();

        // Created after the mode decision, so a fixed-mode pager already exists before this dialog
        // does; the swipe-out handler checks it for null. Back presses and outside taps do not
        // close it.
        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title), getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText), getResources().getString(R.string.done_indicator_btnSecondText), true);
        myCustomDialog.setCancelable(false);

    }

    public void decisionAsPerCampMode() {

        // campaignContent is null when the intent carried no camp_data extra; then no mode is
        // chosen and no pager is built.
        if (campaignContent == null)
            return;
        int mode = campaignContent.getPlayMode();

        // Play mode 1 fixes test mode and 2 fixes learn mode; any other value, such as 0, leaves
        // the choice to the user, and only mode 0 later shows the change-mode button and the mode
        // colors.
        switch (mode) {

            case 1:
                // fixed test mode
                DataHolderResult.getInstance().setLearnMode(false);
                DataHolderResult.getInstance().setTestMode(true);
                communicate();
                break;
            case 2:
                // fixed learn mode
                DataHolderResult.getInstance().setLearnMode(true);
                DataHolderResult.getInstance().setTestMode(false);
                communicate();
                break;
            default:
                // let the user pick the mode
                showCampaignModeDialog();
                break;
        }

    }

    public void enableBtnFromLastScreen() {

        // Acts only in test mode: the check button is revealed once the last page is selected and
        // is never hidden here, so it stays when the user swipes back. Example: with 5 exercises
        // it appears at index 4.
        if (DataHolderResult.getInstance().isTestMode()) {
            if (checkButton.getVisibility() != View.VISIBLE)
                if (pageSelectedIndex == exercises.size() - 1) {
                    checkButton.setVisibility(View.VISIBLE);
                }
        }

    }

    public void setupViews() {
        tvTitle = (TextView) findViewById(R.id.tvCampaignTitle);
        ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
        ivLeftSwipe.setOnClickListener(this);
        ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
        ivRightSwipe.setOnClickListener(this);
        tvModeIndicator = ((TextView) findViewById(R.id.tv_mode_indicator));
        tvModeIndicator.setVisibility(View.GONE);
        llMain = (RelativeLayout) findViewById(R.id.ll_main);
        if (pageSelectedIndex == 0)
            ivLeftSwipe.setVisibility(View.INVISIBLE);
    }

    public void setCampaignData() {
        // Replaces the empty CampaignContent the field started with; the field becomes null if the
        // extra is missing.
        campaignContent = getIntent().getParcelableExtra("camp_data");
        if (campaignContent != null) {

            exercises = campaignContent.getExercises();

            showActionBar();
            // The exercise title comes from the shared DataHolder, not from the parcel, and is
            // rendered as HTML.
            if (DataHolder.getInstance().getExercise_title() != null) {
                tvTitle.setText(Html.fromHtml(DataHolder.getInstance().getExercise_title()));
            }
        }
    }

    public void loadPager() {
        if (exercises != null) {
            excercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exercises);
            mPager = (CustomViewPagerEndSwipe) findViewById(R.id.pager);
            // The listener is attached here, so the arrows and the check button follow page
            // changes only after the pager is loaded.
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(excercisePagerAdapter);
            mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {
                }

                @Override
                public void onSwipeOutAtEnd() {
                    // A single-exercise campaign never shows the done dialog, because its check
                    // button is already visible from the start.
                    if (exercises.size() != 1) {
                        if (myCustomDialog != null && !myCustomDialog.isShowing()) {
                            myCustomDialog.show();
                        }
                        myCustomDialog.playLastScreenAudio();

                    }
                }
            });
            // Runs after the adapter is set, so the check button's first state matches the current
            // mode and the exercise count.
            setChkButtonAsPerCampMode();
        }
    }

    @Override
    public void dialogResponseOnYes() {
        // resetExercise decides from changeCampaignMode whether this answer is a plain reset or a
        // mode change; the FilterDialog currently held is then dismissed.
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio state) {
        if (campaignContent == null || exercises == null)
            return;

        // Any earlier dialog is closed and dropped first, so only one FilterDialog is held; if the
        // title or message is null, none is shown and the field stays null.
        if (filterDialog != null) {
            if (filterDialog.isShowing())
                filterDialog.dismiss();
            filterDialog = null;
        }

        if (campaignContent != null && exercises != null && title != null && message != null) {
            filterDialog = new FilterDialog(this, title, message, true, state);
            filterDialog.show();
        }

    }

    public void showActionBar() {

        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.campaign_action_bar, null);
        TextView title = (TextView) v.findViewById(R.id.tvHead);
        title.setText(Html.fromHtml(campaignContent.getCampaign_name()));
        ImageButton home = (ImageButton) v.findViewById(R.id.ibHome);
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnActionResetPage = (Button) v.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) v.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = (ImageButton) v.findViewById(R.id.ib_video_view);


        // All three buttons start hidden; updateActionBar later shows the reset button and, for
        // play mode 0, the change-mode button.
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.GONE);
        ibVideoView.setVisibility(View.GONE);

        btnActionResetPage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeCampaignMode = false;
                // Learn mode offers a restart and test mode a retest; when neither flag is set, no
                // dialog opens.
                if (DataHolderResult.getInstance().isLearnMode())
                    showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);
                else if (DataHolderResult.getInstance().isTestMode())
                    showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
            }
        });

        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeCampaignMode = true;
                // Publisher id 2 picks a different message string for each mode; in both branches
                // the dialog offers the mode opposite the current one.
                if (DataHolder.getInstance().getPublisher_id() == 2) {
                    if (DataHolderResult.getInstance().isLearnMode())
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    else if (DataHolderResult.getInstance().isTestMode())
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                } else {
                    if (DataHolderResult.getInstance().isLearnMode())
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    else if (DataHolderResult.getInstance().isTestMode())
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                }


            }
        });

        ibVideoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        // The custom view replaces the default title, which was turned off above.
        mActionBar.setCustomView(v);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Order matters. Answers are cleared first, then only the fragments the pager currently holds
     * are reset, then the mode is flipped if a mode change was requested. The pager returns to
     * page 0 last, so the check button and colors reflect the final mode.
     */
    public void resetExercise() {

        if (exercises != null) {
            for (int index = 0; index < exercises.size(); index++) {
                // An empty string is the value showResults counts as not attempted.
                exercises.get(index).setUserAnswer("");
            }
        }
        for (int index = 0; index < excercisePagerAdapter.getCount(); index++) {
            if (excercisePagerAdapter.getFragment(index) != null)
                excercisePagerAdapter.getFragment(index).resetFragment();
        }

        // Flips to the opposite mode and relabels the buttons so the mode button names the mode it
        // would switch to; the flag is cleared even when mPager is null.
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

        // A change-to-learn request stored in DataHolderResult forces learn mode whatever the
        // current mode, and the request is consumed here.
        if (DataHolderResult.getInstance().isChangeToLearnMode()) {

            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            setChkButtonAsPerCampMode();
            DataHolderResult.getInstance().setChangeToLearnMode(false);
        }
        mPager.setCurrentItem(0);
        enableBtnFromLastScreen();
        showCurrentModeOnScreen();
        changeActionBarColorWithMode();
    }

    public void showCurrentModeOnScreen() {

        // Both checks run: if both flags were set the test label wins because it is applied last,
        // and with neither set the label keeps its earlier state.
        if (DataHolderResult.getInstance().isLearnMode()) {
            tvModeIndicator.setText("LEARN MODE");
            tvModeIndicator.setVisibility(View.VISIBLE);
            tvModeIndicator.setTextColor(getResources().getColor(R.color.camp113_learn_mode_text));
        }
        if (DataHolderResult.getInstance().isTestMode()) {
            tvModeIndicator.setText("TEST MODE");
            tvModeIndicator.setVisibility(View.VISIBLE);
            tvModeIndicator.setTextColor(getResources().getColor(R.color.camp113_test_mode));
        }
    }

    public void changeActionBarColorWithMode() {
        // Colors change only for play mode 0, where the user can switch modes; fixed-mode
        // campaigns keep the colors from the layout.
        if (campaignContent.getPlayMode() == 0) {
            if (mActionBar != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    llMain.setBackgroundColor(getResources().getColor(R.color.camp113_learn_background));
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                }
                if (DataHolderResult.getInstance().isTestMode()) {
                    llMain.setBackgroundColor(getResources().getColor(R.color.camp113_test_background));
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                }
            }
        }
    }

    private void showCampaignModeDialog() {

        // Any earlier dialog with the same tag is removed in this transaction before the new one
        // is shown, and the transaction goes on the back stack so the back key can pop the dialog.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("MainActivity");
        if (prev != null)
            ft.remove(prev);
        ft.addToBackStack(null);

        String modeArray[] = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> mode = new ArrayList<>();
        for (String s : modeArray) {
            mode.add(s);
        }

        // The mode names come from a string array resource, copied into an ArrayList for the
        // dialog's factory method.
        ModeDialogFragment modeDialogFragment = ModeDialogFragment.newInstance(mode, true);
        modeDialogFragment.show(ft, "MainActivity");

    }

    public void openExercise() {
        loadPager();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The arrows move one page from the stored index; ViewPager clamps targets outside
        // 0..count-1.
        if (id == R.id.ivRightSwipe) {
            if (mPager != null)
                mPager.setCurrentItem(pageSelectedIndex + 1);
        } else if (id == R.id.ivLeftSwipe) {
            if (mPager != null)
                mPager.setCurrentItem(pageSelectedIndex - 1);
        } else if (id == R.id.btCheck) {
            showResults();
        }
    }

    private void showResults() {
        // Reset on every call so counts from an earlier check do not add up.
        notAttempted = 0;
        Result result = new Result();
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> userAnswers = new ArrayList<>();

        // Each exercise gets a blank question and a code: -1 for a null or empty answer, 1 for
        // exactly "correct", 0 for anything else. Example: answers "correct", "" and "wrong" give
        // 1, -1, 0 and a notAttempted of 1.
        if (campaignContent.getExercises().size() != 0) {
            for (int index = 0; index < (campaignContent.getExercises().size()); index++) {
                questions.add("");
                if (campaignContent.getExercises().get(index).getUserAnswer() == null || campaignContent.getExercises().get(index).getUserAnswer().equals("")) {
                    userAnswers.add(-1);
                    notAttempted++;
                } else {
                    if (campaignContent.getExercises().get(index).getUserAnswer().equals("correct")) {
                        userAnswers.add(1);
                    } else {
                        userAnswers.add(0);
                    }
                }
            }
        }

        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);
        // Any unanswered exercise opens a questions-left dialog with the partial Result instead of
        // the results screen.
        if (notAttempted > 0) {
            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
            filterDialog.show();
        } else {
            Intent i = new Intent(getBaseContext(), ResultActivity.class);
            i.putExtra("result", result);
            startActivity(i);
            // Runs right after the results screen is started and marks every exercise as allowed
            // to update.
            updateResource();
        }
    }

    public void setChkButtonAsPerCampMode() {
        // The button is looked up on every call, since this is the first place it is needed, after
        // the pager is loaded.
        checkButton = (Button) findViewById(R.id.btCheck);

        if (DataHolderResult.getInstance().isTestMode()) {
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);
            // With several exercises the button waits for the last page, while a single exercise
            // is already on it; when neither mode flag is set the button is left as it was.
            if (exercises.size() != 1)
                checkButton.setVisibility(View.INVISIBLE);
            else
                checkButton.setVisibility(View.VISIBLE);
        } else if (DataHolderResult.getInstance().isLearnMode())
            checkButton.setVisibility(View.GONE);
    }

    @Override
    public void communicate() {
        // The action bar buttons and the mode visuals are set from the chosen mode before the
        // pager and the check button are built.
        updateActionBar();
        showCurrentModeOnScreen();
        changeActionBarColorWithMode();
        openExercise();
    }

    public void updateActionBar() {

        // Only play mode 0 lets the user switch modes, so the change-mode button is shown only
        // then; the reset button is shown in every case.
        if (campaignContent.getPlayMode() != 0)
            btnActionChangeCampaignMode.setVisibility(View.GONE);
        else
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);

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
    public void updateResource() {
        for (int index = 0; index < exercises.size(); index++) {
            exercises.get(index).setAllowedToUpdate(true);
        }
    }

    @Override
    public void responseOnFirstBtn() {
        // The done dialog's first button returns to the first page, while its second button only
        // closes it.
        mPager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is released only when one of the dialogs is showing, and both are then cancelled
        // so neither stays open while the screen is paused.
        if ((filterDialog != null && filterDialog.isShowing()) || (myCustomDialog != null && myCustomDialog.isShowing())) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }
        if (filterDialog != null && filterDialog.isShowing()) filterDialog.cancel();
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            myCustomDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flags in DataHolderResult carry requests set outside this screen: a list-item press
        // jumps to the stored page, unless a retest is also requested, which takes priority.
        if (DataHolderResult.getInstance().isListItemPressed() && !DataHolderResult.getInstance().isTakeReTest()) {
            mPager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
            DataHolderResult.getInstance().setListItemPressed(false);
        }
        // A retest returns to page 0, clears all answers through resetExercise and clears both
        // flags so the request is handled once.
        if (DataHolderResult.getInstance().isTakeReTest()) {
            mPager.setCurrentItem(0);
            resetExercise();
            DataHolderResult.getInstance().setTakeReTest(false);
            DataHolderResult.getInstance().setListItemPressed(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares against this instance's own pager, so a static pager set by another instance is
        // left in place.
        if (mPager == findViewById(R.id.pager))
            mPager = null;
        // Clears the exercise list when leaving for good so its data is not kept; a recreated
        // screen reads the same list again from the intent.
        if (exercises != null && campaignContent != null && isFinishing()) {
            exercises.clear();
            campaignContent = null;
        }
    }

}
