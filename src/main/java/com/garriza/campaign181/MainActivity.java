/*
 * Shows a campaign's mixed exercises in one swipeable pager, taking a CampaignContent from the
 * "camp_data" intent extra and building one fragment per exercise through ExercisePagerAdapter.
 * The page-change listener and the arrow buttons keep pageSelectedIndex, the arrow icons and the
 * check button in step with the visible page. The check button forwards to the current fragment
 * according to its type. Swiping past the last page opens a done dialog, and the reset menu item
 * opens a restart dialog. Both dialogs answer through responseOnFirstBtn and responseOnSecondBtn,
 * which tell them apart with isFromCustomViewPager. resetExercise clears each exercise model by
 * its runtime type and asks the matching fragment to redraw.
 */
package com.garriza.campaign181;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.campaign153.ExerciseFragment;
import com.example.campaign153.model.Exercise;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.garriza.campaign109.TestResultCommunicator;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign158.PagerItemFragment;
import com.garriza.campaign158.model.Part;
import com.garriza.campaign171.model.Question;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The two interfaces bring in testResult and the first/second button responses used by both
 * dialogs.
 */
public class MainActivity extends AppCompatActivity implements TestResultCommunicator, CommonResourceCommunicator {

    /**
     * Belongs to this activity instance, so a later instance does not replace it.
     */
    private CustomViewPagerEndSwipe mPager;
    /**
     * Hidden in setupViews; setExerciseHeading shows it only for non-empty text.
     */
    private TextView tvCamp181ExerciseHeading;
    private ImageView ivLeftSwipe;
    private ImageView ivRightSwipe;
    private Button checkButton;
    private MyCustomDialog myCustomDialog;
    private MyCustomDialog myCustomDialogForLastSlide;

    private ExerciseFragment exerciseFragment;
    private PagerItemFragment exerciseFragment158;
    private com.garriza.campaign109.PagerItemFragment exerciseFragment109;
    private com.garriza.campaign118.PagerItemFragment exerciseFragment118;
    private com.garriza.campaign171.PagerItemFragment exerciseFragment171;
    private com.garriza.campaign176.ExerciseFragment exerciseFragment176;
    /**
     * Set on every page selection from the adapter; it can be null, and then the check button does
     * nothing and is hidden.
     */
    private Fragment currentFragment;
    private ExercisePagerAdapter exercisePagerAdapter;

    /**
     * Working references that resetExercise points at the list item it is clearing; they hold
     * nothing between resets that other code reads.
     */
    private Exercise exercise153 = null;
    private com.garriza.campaign158.model.Exercise exercise158 = null;
    private com.garriza.campaign176.Exercise exercise176 = null;
    private com.garriza.campaign171.model.Exercise exercise171 = null;
    private com.garriza.campaign118.model.Exercise exercise118 = null;
    private com.garriza.campaign109.model.Exercise exercise109 = null;

    /**
     * Index of the page last reported by the listener; the arrow buttons move to this value plus
     * or minus one.
     */
    private int pageSelectedIndex = 0;

    /**
     * Mixed model objects of several campaign types, in page order; resetExercise decides how to
     * clear each one by instanceof.
     */
    private ArrayList exercises = new ArrayList();
    /**
     * Replaced by the intent extra in setCampaignData and can become null there, in which case no
     * pager is built.
     */
    private CampaignContent campaignContent = new CampaignContent();
    private ImageLoader imageLoader;
    /**
     * True only while the done dialog opened by swiping past the end is showing, so the button
     * callbacks know which dialog answered.
     */
    public boolean isFromCustomViewPager = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp181_activity);
        // The shared result holder is put into learn mode, not test mode, for this screen.
        DataHolderResult.getInstance().setLearnMode(true);
        DataHolderResult.getInstance().setTestMode(false);

        // Image loader initialization
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        // Views must be found before setCampaignData, because loadPager posts a page selection
        // that touches the arrows and the check button.
        setupViews();
        setCampaignData();

        // Built once per activity; setCancelable(false) means only its two buttons close it.
        myCustomDialogForLastSlide = new MyCustomDialog(MainActivity.this,
                getResources().getString(R.string.done_indicator_title),
                getResources().getString(R.string.done_indicator_msg),
                getResources().getString(R.string.done_indicator_btnFirstText),
                getResources().getString(R.string.done_indicator_btnSecondText),
                true);
        myCustomDialogForLastSlide.setCancelable(false);
    }

    public void setupViews() {
        tvCamp181ExerciseHeading = (TextView) findViewById(R.id.tvCamp181ExerciseHeading);
        tvCamp181ExerciseHeading.setVisibility(View.GONE);

        ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe181);
        ivLeftSwipe.setOnClickListener(onClickListener);

        ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe181);
        ivRightSwipe.setOnClickListener(onClickListener);

        checkButton = (Button) findViewById(R.id.btCheck);
        checkButton.setVisibility(View.GONE);
        checkButton.setOnClickListener(onClickListener);

        // pageSelectedIndex starts at 0, so on first setup there is no previous page and the left
        // arrow is hidden.
        if (pageSelectedIndex == 0) {
            ivLeftSwipe.setVisibility(View.INVISIBLE);
            ivRightSwipe.setVisibility(View.VISIBLE);
        }
    }

    public void setCampaignData() {
        // getParcelableExtra returns null when the extra is missing; then neither the action bar
        // nor the pager is set up and mPager stays null.
        campaignContent = getIntent().getParcelableExtra("camp_data");
        if (campaignContent != null) {
            exercises = campaignContent.getCampaigns();
            showActionBar();
            loadPager();
        }
    }

    public void loadPager() {
        if (exercises != null) {
            exercisePagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), this, exercises);
            mPager = (CustomViewPagerEndSwipe) findViewById(R.id.pager);
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(exercisePagerAdapter);
            // ViewPager does not report its first page as selected, so the listener is called by
            // hand once the pager has run its queued work; this sets the arrows and the check
            // button for page 0.
            mPager.post(new Runnable() {
                public void run() {
                    listener.onPageSelected(mPager.getCurrentItem());
                }
            });

            mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {
                }

                @Override
                public void onSwipeOutAtEnd() {
                    // A campaign with exactly one exercise never opens the done dialog, and the
                    // isShowing check stops repeated swipes from reopening it.
                    if (exercises.size() != 1 && !myCustomDialogForLastSlide.isShowing()) {
                        isFromCustomViewPager = true;
                        myCustomDialogForLastSlide.show();
                        myCustomDialogForLastSlide.playLastScreenAudio();
                    }
                }
            });
        }
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The right arrow is shown on every selection because position is never negative; it
            // is hidden again only by onPageScrollStateChanged on the last page.
            pageSelectedIndex = position;

            if (pageSelectedIndex >= 0) {
                ivRightSwipe.setVisibility(View.VISIBLE);
            }
            if (pageSelectedIndex != 0) {
                ivLeftSwipe.setVisibility(View.VISIBLE);
            } else {
                ivLeftSwipe.setVisibility(View.INVISIBLE);
            }

            // getFragment may return null; updateCheckButton then falls to its last branch and
            // hides the button.
            currentFragment = exercisePagerAdapter.getFragment(pageSelectedIndex);
            updateCheckButton(currentFragment);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // With 3 pages, any scroll-state change while index 2 is selected hides the right
            // arrow.
            if (pageSelectedIndex == (exercisePagerAdapter.getCount() - 1)) {
                ivRightSwipe.setVisibility(View.INVISIBLE);
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.ivRightSwipe181) {
                // ViewPager clamps the target into range, so pressing right on the last page or
                // left on the first stays put.
                if (mPager != null)
                    mPager.setCurrentItem(pageSelectedIndex + 1);
            } else if (v.getId() == R.id.ivLeftSwipe181) {
                if (mPager != null)
                    mPager.setCurrentItem(pageSelectedIndex - 1);
            } else if (v.getId() == R.id.btCheck && currentFragment != null) {

                // Only these four fragment types get a check call; the 171 fragment also receives
                // the pressed view, and any other page type is ignored.
                if (currentFragment instanceof PagerItemFragment) {
                    ((PagerItemFragment) currentFragment).onCheckButtonClick();

                } else if (currentFragment instanceof com.garriza.campaign171.PagerItemFragment) {
                    ((com.garriza.campaign171.PagerItemFragment) currentFragment).onCheckButtonClick(v);

                } else if (currentFragment instanceof com.garriza.campaign118.PagerItemFragment) {
                    ((com.garriza.campaign118.PagerItemFragment) currentFragment).onCheckButtonClick();

                } else if (currentFragment instanceof ExerciseFragment) {
                    ((ExerciseFragment) currentFragment).onCheckButtonClick();

                }
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.camp181_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if ((id == android.R.id.home))
            onBackPressed();

        // The reset item does not reset at once; it opens a confirmation dialog, and the reset
        // runs from responseOnSecondBtn.
        if (id == R.id.action_reset_page) {
            dialogOnResetExercise();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A new dialog is made on each request with no button texts; its answers come back with
     * isFromCustomViewPager false, so they reach the reset branch.
     */
    public void dialogOnResetExercise() {
        myCustomDialog = new MyCustomDialog(MainActivity.this,
                getResources().getString(R.string.re_start_title_activity),
                getResources().getString(R.string.re_start_message_activity));
        myCustomDialog.setCancelable(false);
        myCustomDialog.show();
        myCustomDialog.playRestartAudio();
    }

    /**
     * Clears each exercise model in place, then tells the adapter's fragment for that index, when
     * there is one of the matching type, to redraw. The same objects stay in the list, so pages
     * keep their positions.
     */
    public void resetExercise() {
        if (exercises != null) {

            for (int exerciseCounter = 0; exerciseCounter < exercises.size(); exerciseCounter++) {

                Fragment fragmentObject = exercisePagerAdapter.getFragment(exerciseCounter);

                if (exercises.get(exerciseCounter) instanceof com.garriza.campaign118.model.Exercise) {
                    exercise118 = ((com.garriza.campaign118.model.Exercise) exercises.get(exerciseCounter));

                    // For 118 the question's answers are emptied, every option is unchecked and
                    // the correct-attempt flag is cleared.
                    exercise118.getQuestion().setUserAnswer(new ArrayList<Integer>());

                    for (Option option : exercise118.getQuestion().getOptions()) {
                        option.setIsChecked(false);
                    }

                    exercise118.getQuestion().setCorrectlyAttempted(false);

                    if (fragmentObject instanceof com.garriza.campaign118.PagerItemFragment) {
                        ((com.garriza.campaign118.PagerItemFragment) fragmentObject).resetFragment();
                    }

                } else if (exercises.get(exerciseCounter) instanceof com.garriza.campaign171.model.Exercise) {
                    exercise171 = ((com.garriza.campaign171.model.Exercise) exercises.get(exerciseCounter));
                    // For 171 every question loses its answers and done flag and all its options
                    // are unchecked, then the whole exercise is marked unchecked.
                    for (int j = 0; j < exercise171.getQuestions().size(); j++) {
                        Question question = exercise171.getQuestions().get(j);
                        question.setUserAnswer(new ArrayList<Integer>());
                        question.setIsDone(false);

                        for (int i = 0; i < question.getOptions().size(); i++) {
                            question.getOptions().get(i).setIsChecked(false);
                        }
                    }
                    exercise171.setIsChecked(false);
                    if (fragmentObject instanceof com.garriza.campaign171.PagerItemFragment) {
                        ((com.garriza.campaign171.PagerItemFragment) fragmentObject).resetFragment();
                    }

                } else if (exercises.get(exerciseCounter) instanceof Exercise) {
                    exercise153 = ((Exercise) exercises.get(exerciseCounter));
                    // A local variable that hides the field of the same name; it holds only the
                    // re-parsed 153 content.
                    com.example.campaign153.model.CampaignContent campaignContent = null;
                    // The raw 153 entry saved by JSONParser is parsed again, so the questions come
                    // from the JSON and not from the current model; nothing is restored when no
                    // entry was saved.
                    if (com.example.campaign153.DataHolder.getInstance().getJsonObject() != null) {
                        campaignContent = com.example.campaign153.JSONParser.
                                parseCampaignContent(com.example.campaign153.DataHolder.getInstance().getJsonObject());
                    }
                    if (campaignContent != null) {
                        ArrayList<Exercise> exercises153 = campaignContent.getExercises();

                        if (exercise153 != null) {
                            // The exercise gets back the question of the parsed exercise with its
                            // own question number.
                            for (int i = 0; i < exercises153.size(); i++) {
                                if (exercises153.get(i).getQuestion_no() == exercise153.getQuestion_no())
                                    ((Exercise) exercises.get(exerciseCounter)).setQuestion(exercises153.get(i).getQuestion());
                            }
                        }
                    }
                    ((Exercise) exercises.get(exerciseCounter)).getUserAnswer().clear();
                    ((Exercise) exercises.get(exerciseCounter)).setAnswerCheck(false);
                    // One empty string per expected answer, so an exercise with 3 answers gets
                    // ["", "", ""] and its slots stay aligned with getAnswer().
                    ArrayList<String> userAnswer = new ArrayList<>();
                    for (int i = 0; i < ((Exercise) exercises.get(exerciseCounter)).getAnswer().size(); i++) {

                        userAnswer.add("");
                    }
                    ((Exercise) exercises.get(exerciseCounter)).setUserAnswer(userAnswer);
                    if (fragmentObject instanceof ExerciseFragment) {
                        ((ExerciseFragment) fragmentObject).resetFragment(exercise153);
                    }
                } else if (exercises.get(exerciseCounter) instanceof com.garriza.campaign158.model.Exercise) {
                    exercise158 = ((com.garriza.campaign158.model.Exercise) exercises.get(exerciseCounter));
                    ArrayList<Part> parts = exercise158.getQuestion().getQuestionParts();
                    if (parts != null) {
                        for (int i = 0; i < parts.size(); i++) {
                            // For 158 every part goes back to answer 0 and the default check
                            // status.
                            parts.get(i).setUserAnswer(0);
                            parts.get(i).setCheckStatus(Part.ansStatus.defaultState);
                        }
                    }

                    exercise158.getQuestion().setIsChecked(false);
                    if (fragmentObject instanceof PagerItemFragment) {
                        ((PagerItemFragment) fragmentObject).resetFragment();
                    }
                } else if (exercises.get(exerciseCounter) instanceof com.garriza.campaign176.Exercise) {

                    exercise176 = ((com.garriza.campaign176.Exercise) exercises.get(exerciseCounter));
                    // -1 marks a 176 exercise as having no chosen answer.
                    exercise176.setUserAnswers(-1);
                    if (fragmentObject instanceof com.garriza.campaign176.ExerciseFragment) {
                        ((com.garriza.campaign176.ExerciseFragment) fragmentObject).resetFragment(exercise176);
                    }
                } else if (exercises.get(exerciseCounter) instanceof com.garriza.campaign109.model.Exercise) {

                    exercise109 = ((com.garriza.campaign109.model.Exercise) exercises.get(exerciseCounter));
                    // A new array of getTotalBlanks() length with all entries null; 4 blanks give
                    // 4 empty slots. The clue image index and each clue's click position are also
                    // set back to 0.
                    exercise109.setUserAnswers(new String[exercise109.getTotalBlanks()]);
                    exercise109.setClue_image_current_index(0);
                    if (exercise109.getClues() != null && exercise109.getClues().size() != 0) {
                        for (int position = 0; position < exercise109.getClues().size(); position++) {
                            exercise109.getClues().get(position).setClick_position(0);
                        }
                    }

                    // The 109 fragment gets four refresh calls so its clues, edit boxes and images
                    // match the cleared model.
                    if (fragmentObject instanceof com.garriza.campaign109.PagerItemFragment) {
                        ((com.garriza.campaign109.PagerItemFragment) fragmentObject).reLoadClueItems();
                        ((com.garriza.campaign109.PagerItemFragment) fragmentObject).prepareEditBoxList();
                        ((com.garriza.campaign109.PagerItemFragment) fragmentObject).updateQuestionImageView();
                        ((com.garriza.campaign109.PagerItemFragment) fragmentObject).updateImageViewForExercise4();
                    }
                }
            }
        }
        // After the reset the pager returns to the first page and the adapter is told its data
        // changed.
        mPager.setCurrentItem(0);
        exercisePagerAdapter.notifyDataSetChanged();

    }


    @Override
    public void testResult() {
    }

    @Override
    public void responseOnFirstBtn() {
        // On the done dialog the first button goes back to page 0; on the reset dialog it just
        // closes and calls onResume directly.
        if (isFromCustomViewPager) {
            mPager.setCurrentItem(0);
            isFromCustomViewPager = false;
            myCustomDialogForLastSlide.dismiss();
        } else {
            myCustomDialog.dismiss();
            onResume();
        }
    }

    @Override
    public void responseOnSecondBtn() {
        // On the done dialog the second button only closes it; on the reset dialog it confirms the
        // reset.
        if (isFromCustomViewPager) {
            isFromCustomViewPager = false;
            myCustomDialogForLastSlide.dismiss();
        } else {
            myCustomDialog.dismiss();
            resetExercise();
        }
    }

    public void showActionBar() {
        final ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        // The title is set only when the campaign name is non-empty, and it is read as HTML, so
        // markup in the name is rendered.
        if (campaignContent.getCampaign_name() != null && !campaignContent.getCampaign_name().equals("")) {
            actionbar.setTitle(Html.fromHtml(campaignContent.getCampaign_name()));
        }
        actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.camp181_colorPrimary)));
    }

    /**
     * A null or empty heading leaves the view as it was, either hidden or showing its last text.
     */
    public void setExerciseHeading(String exerciseHeading) {
        if (tvCamp181ExerciseHeading != null) {
            if (exerciseHeading != null && !exerciseHeading.equals("")) {
                tvCamp181ExerciseHeading.setVisibility(View.VISIBLE);
                tvCamp181ExerciseHeading.setText(exerciseHeading);
            }
        }
    }

    /**
     * 158 and 171 pages always show the button, 153 pages show it, and 118 pages hide it (keeping
     * its space) when the stored mode is 1. Every other type, and null, removes it from the
     * layout.
     */
    public void updateCheckButton(Fragment currentFragment) {
        if (currentFragment instanceof PagerItemFragment || currentFragment instanceof com.garriza.campaign171.PagerItemFragment) {
            checkButton.setVisibility(View.VISIBLE);
        } else if (currentFragment instanceof com.garriza.campaign118.PagerItemFragment) {
            if (com.garriza.campaign118.DataHolder.getInstance().getExerciseMode() == 1) {
                checkButton.setVisibility(View.INVISIBLE);
            } else {
                checkButton.setVisibility(View.VISIBLE);
            }
        } else if (currentFragment instanceof ExerciseFragment || currentFragment instanceof ExerciseFragment) {
            checkButton.setVisibility(View.VISIBLE);
        } else {
            checkButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list that came from the intent extra, so it is emptied even if other code
        // still refers to it; a recreated screen reads it again, so only a finish clears it.
        if (isFinishing())
            exercises.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dialog audio is released and the dialogs cancelled on pause, so no popup sound keeps
        // playing in the background; the buttons then answer the reset dialog again.
        if (myCustomDialogForLastSlide != null) {
            if (myCustomDialogForLastSlide.isShowing()) {
                myCustomDialogForLastSlide.releasePopUpAudio();
                myCustomDialogForLastSlide.cancel();
                isFromCustomViewPager = false;
            }
        }

        if (myCustomDialog != null) {
            if (myCustomDialog.isShowing()) {
                myCustomDialog.releasePopUpAudio();
                myCustomDialog.cancel();
            }
        }
    }
}
