/*
 * Shows the questions of the first exercise of the CampData passed in the launching intent, one
 * page per question, in a swipe pager with arrow buttons. The check button tells the current
 * page's fragment to grade itself, then counts that question's cells at status 1. When all of them
 * are at 1, a dialog offers the sub-question popup. One MyCustomDialog field holds whichever
 * dialog is open, and the flags isReset, isFromLastSwipe and isFromSecondExercise record why it
 * opened, so the shared button callbacks know what to do. Only exercise index 0 is ever read.
 */
package com.garriza.campaign186;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.garriza.campaign186.Model.CampData;
import com.garriza.campaign186.Model.Exercise;
import com.garriza.campaign186.Model.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CommonResourceCommunicator {

    public CampData campData;

    private int selectedItem = 0;

    /**
     * Filled by ExercisePagerAdapter.getItem with fragments keyed by page position; because it is
     * static, entries outlive any one activity instance.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();

    /**
     * Static so other classes can reach the pager; onDestroy sets it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    public static CustomViewPagerEndSwipe pager;

    private ImageButton leftSwipe,rightSwipe;

    private ArrayList<Exercise> exerciseData;

    private ExercisePagerAdapter pagerAdapter;

    private Button checkButton;

    private MyCustomDialog myCustomDialog;

    private MyCustomDialog doneDialog;

    /**
     * Answer values per question, built once in onCreate and handed to DataHolder.
     */
    List<ArrayList<String>> allLists = new ArrayList<>();

    /**
     * Set by checkQuestionsStatus when every cell of the current question has status 1.
     */
    boolean isAllCorrect = false;

    /**
     * Marks the open dialog as the reset dialog, so responseOnSecondBtn clears the answers.
     */
    boolean isReset = false;

    /**
     * Set when the done dialog follows a swipe past the last page, so the first button jumps back
     * to page 0.
     */
    boolean isFromLastSwipe =false;

    /**
     * Marks the open dialog as the completion dialog, so responseOnSecondBtn opens the
     * sub-question popup.
     */
    boolean isFromSecondExercise =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reading the campaign data passed in the intent
        campData = getIntent().getParcelableExtra("camp_data");
        // Without data no layout is set; the error dialog's OK button closes the activity.
        if (campData == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("Error");
            builder.setMessage("Something went wrong");
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    });
            builder.show();
        }else {
            // if the data is not null then setup the Action bar and whole layout
            setContentView(R.layout.activity_main186);
            exerciseData = campData.getExercises();
            setUpActionBar();
            pager = findViewById(R.id.viewPager);
            rightSwipe = (ImageButton) findViewById(R.id.ibRight);
            rightSwipe.setOnClickListener(this);
            leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
            leftSwipe.setOnClickListener(this);
            checkButton=(Button)findViewById(R.id.btCheck);
            checkButton.setOnClickListener(this);
            // exerciseData.get(0) assumes the parser produced an exercise; an empty list throws
            // here.
            pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData.get(0));
            pager.setAdapter(pagerAdapter);
            pager.addOnPageChangeListener(PageChangeListener);
            pager.setOffscreenPageLimit(-1);
            pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {
                }

                @Override
                public void onSwipeOutAtEnd() {
                    // With a single question nothing happens and no flag is set. Otherwise the
                    // done dialog opens unless it is already showing.
                    if(exerciseData.get(0).getQuestions().size()==1)
                    return;
                    else if(doneDialog!=null && !doneDialog.isShowing()){
                        myCustomDialog = doneDialog;
                        myCustomDialog.show();
                    }
                    isFromLastSwipe=true;

                }
            });
            // Builds one answer list per question from its option maps, in option order.
            for (int x = 0; x < exerciseData.get(0).getQuestions().size(); x++) {
                ArrayList<String> anslist = new ArrayList<String>();
                for (int y = 0; y < exerciseData.get(0).getQuestions().get(x).getOptionAnswer().size(); y++) {
                    Map<String, String> map = exerciseData.get(0).getQuestions().get(x).getOptionAnswer().get(y);
                    // The key set's text form with the brackets removed is used as the key. For
                    // {a=x} this gives "[a]", then "a", then x. A map with two keys would give "a,
                    // b", which matches no key and adds null.
                    String mapKey = map.keySet().toString().replace("[", "").replace("]", "");
                    anslist.add(map.get(mapKey));
                }
                allLists.add(anslist);
            }
            DataHolder.getInstance().setAllLists(allLists);
        }

        // Runs in both branches, including after the error dialog is shown.
        doneDialog = new MyCustomDialog(MainActivity.this, getResources().getString(R.string.done_indicator_title), getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText), getResources().getString(R.string.done_indicator_btnSecondText), true);
        doneDialog.setCancelable(false);
        myCustomDialog = doneDialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.camp186_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // call onBackPressed to do this job
            onBackPressed();
        } else if (item.getItemId() == R.id.action_reset_page) {
            // The reset dialog is shown, and a confirmation is handled in responseOnSecondBtn.
            showDialogForReset();
        }
        // The base class is still called after either menu action is handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     *Methods to show dialog for reset the game if user says!
     */
    private void showDialogForReset() {
        // Offered only once data has loaded; isReset tells the shared button callback that this
        // dialog is the reset dialog.
        if (campData != null && exerciseData != null) {
            myCustomDialog = new MyCustomDialog(MainActivity.this, getString(R.string.reset_title), getString(R.string.reset_message));
            myCustomDialog.show();
            isReset = true;
        }
    }

    /**
     * Setting up the Action bar of the phone according to the requirement of the app
     */

    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (campData.getCampaignName() != null) {
                actionBar.setTitle(Html.fromHtml(campData.getCampaignName()));
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * onClick to handel various click in the main activity layout
     */

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibLeft) {
            // selectedItem comes from onPageSelected; ViewPager clamps an index outside the page
            // range, so pressing left on page 0 stays on page 0.
            pager.setCurrentItem(selectedItem - 1);
        } else if (view.getId() == R.id.ibRight) {
            pager.setCurrentItem(selectedItem + 1);
        }
        else if(view.getId()==R.id.btCheck){
            // The page must already be in the registry; it is graded first, so the count below
            // sees the updated cell states.
            PagerItemFragment fragment=(PagerItemFragment)getRegisteredFragment(selectedItem);
            fragment.onCheckButtonClick();
            checkQuestionsStatus();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated screen reads the same list again from the intent, so only a finish clears it.
        if (exerciseData != null && isFinishing()) {
            exerciseData.clear();
        }
        exerciseData = null;
        pager = null;
    }

    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the current page in this activity and in DataHolder, and hides the arrow at
            // each end. With three questions, page 0 hides the left arrow and page 2 hides the
            // right one.
            selectedItem = i;
            DataHolder.getInstance().setCurrentVisibleFragment(i);
            leftSwipe.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            rightSwipe.setVisibility(i == exerciseData.get(0).getQuestions().size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Use of implements for CommonResourceCommunicator to handel button on click of MyCustomDialog
     */

    @Override
    public void responseOnFirstBtn() {

        // The first button dismisses whichever dialog is open, returns to page 0 after a last-page
        // swipe, and clears all flags.
        if(isFromLastSwipe){
            pager.setCurrentItem(0);
            isFromLastSwipe=false;
        }
        myCustomDialog.dismiss();
        isReset = false;
        isFromSecondExercise=false;
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
        // A reset returns every cell of every question to status 0, then sets the same adapter on
        // the pager again so its pages are filled again.
        if(isReset){
            for(int i = 0; i<exerciseData.get(0).getQuestions().size(); i++){
                for (int j=0; j<exerciseData.get(0).getQuestions().get(i).getCells().size(); j++){
                    exerciseData.get(0).getQuestions().get(i).getCells().get(j).setStatus(0);
                }
            }

            pager.setAdapter(pagerAdapter);
        }
        else if(isFromSecondExercise){
            // Shows the sub-question at the same index as the question just completed.
            PopupFragment fragment = PopupFragment.newInstance(MainActivity.this,exerciseData.get(0).getQuestions().get(selectedItem)
                    ,exerciseData.get(0).getSubQuestions().get(selectedItem));
            fragment.show(getFragmentManager(),"");
        }
        // Both flags are cleared whichever branch ran, so the next dialog starts with no stale
        // purpose.
        isReset = false;
        isFromSecondExercise=false;

    }
    /**
     *  Method in activity for getting the selected fragment externally
     */

    public Fragment getRegisteredFragment(int position){
        // Returns null for a position whose fragment the adapter has not created.
        return registeredFragments.get(position);
    }

    private void checkQuestionsStatus()
    {
        // Counts the cells at status 1 and compares the count with the number of cells. With four
        // cells and three at 1, nothing happens. A question with no cells gives 0 == 0 and still
        // shows the completion dialog.
        int correctAnswers=0;
        Question question=exerciseData.get(0).getQuestions().get(selectedItem);
        for(int i=0;i<question.getCells().size();i++)
        {
            if(question.getCells().get(i).getStatus()==1){
                correctAnswers++;
            }
        }
        isAllCorrect=(correctAnswers==exerciseData.get(0).getQuestions().get(selectedItem).getCells().size());
        if(isAllCorrect){
            showDialogForNextExercise();
        }
    }

    private void showDialogForNextExercise() {
        // Replaces the shared dialog reference, so the button callbacks act on this dialog, and
        // the flag routes its second button to the popup.
        myCustomDialog = new MyCustomDialog(this, "Completed", "Move to second part of this question.");
        myCustomDialog.show();
        isFromSecondExercise=true;

    }
}
