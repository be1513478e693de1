/*
 * Shows a campaign's exercises one per page in a ViewPager, built from the CampaignContent passed
 * in the launching Intent under "camp_data", with left and right arrow images that step the pager
 * and are hidden at the ends. onCreate initializes the shared ImageLoader, wires the arrows, then
 * loads the campaign, which titles the action bar and builds the adapter. pageSelectedIndex, kept
 * current by the page listener, drives both arrow visibility and arrow navigation. The reset menu
 * item opens a dialog whose second button clears every exercise's answers and resets the fragments
 * created so far.
 */
package com.garriza.campaign103;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements CommonResourceCommunicator {
    public ExerciseAdapter excercisePagerAdapter;
    private ViewPager mPager;
    public ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    CampaignContent campaignContent = new CampaignContent();
    private MyCustomDialog myCustomDialog;
    private JSONObject jsonObject;
    ImageView ivRightSwipe, ivLeftSwipe;
    int pageSelectedIndex = 0;
    ImageLoader imageLoader;
    /**
     * Set true by onPageScrollStateChanged while the last page is selected, and cleared again by
     * the next onPageScrolled call.
     */
    boolean pageEnd;
    private ArrayList<String> userAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity103_excercise);
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // The ImageLoader singleton has to be initialized before it is used, so this runs before
        // the pager and its pages are built.
        imageLoader.init(config);
        setupViews();
        // setupViews must run first, because setCampaignData sets ivRightSwipe's visibility and
        // would fail on a null view.
        setCampaignData();
    }

    public void setupViews() {
        ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
        ivLeftSwipe.setOnClickListener(swipeButtonClickListener);
        ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
        ivRightSwipe.setOnClickListener(swipeButtonClickListener);
        // pageSelectedIndex starts at 0, so the left arrow is always hidden on the first screen.
        if (pageSelectedIndex == 0) {
            ivLeftSwipe.setVisibility(View.INVISIBLE);
        }
    }

    public void setCampaignData() {
        // When the extra is missing this is null, nothing is loaded, and excercisePagerAdapter
        // stays null.
        campaignContent = getIntent().getParcelableExtra("camp_data");
        if (campaignContent != null) {
            exercises = campaignContent.getExercises();
            showActionBar();
            loadPager();
            // Hides the right arrow if the first page is also the last; with one exercise,
            // getCount() - 1 is 0, which equals pageSelectedIndex 0, so it becomes INVISIBLE.
            if (excercisePagerAdapter != null) {
                ivRightSwipe.setVisibility(pageSelectedIndex == excercisePagerAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    public void loadPager() {
        if (exercises != null) {
            excercisePagerAdapter = new ExerciseAdapter(getSupportFragmentManager(), exercises);
            mPager = (ViewPager) findViewById(R.id.pager);
            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(excercisePagerAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity103_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_reset_page) {
            // The reset dialog is offered only after a pager and adapter exist, which means
            // campaign data was loaded.
            if (excercisePagerAdapter != null && mPager != null) {
                showDialogForReset();
            }
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showActionBar() {
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        // The campaign name is run through Html.fromHtml, so markup in it is rendered rather than
        // shown as text.
        actionbar.setTitle(Html.fromHtml(campaignContent.getCampaign_name()));
        actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background103)));
    }

    private void showDialogForReset() {
        if (campaignContent != null && exercises != null) {
            String title = getString(R.string.reset_title);
            String message = getString(R.string.reset_message);
            // myCustomDialog is kept in a field because responseOnFirstBtn and responseOnSecondBtn
            // both dismiss it.
            myCustomDialog = new MyCustomDialog(this, title, message);
            myCustomDialog.show();
        }
    }

    public void resetExercise() {
        ExerciseFragment.userAnswerStatus = false;
        if (exercises != null) {
            for (int i = 0; i < exercises.size(); i++) {
                // Each exercise's answer list is emptied and then replaced by a fresh list holding
                // one empty string per option image; with 4 option images it becomes ["", "", "",
                // ""]. -1 marks that no option is clicked.
                exercises.get(i).getUserAnswer().clear();
                exercises.get(i).setCurrentOptionItemClickedPosition(-1);
                userAnswer = new ArrayList<>();
                for (int j = 0; j < exercises.get(i).getOption_img_uri().size(); j++) {
                    userAnswer.add("");
                }
                exercises.get(i).setUserAnswer(userAnswer);
            }
        }
        // Only the fragments the pager currently holds are reset through the adapter's
        // resetFragment calls.
        for (int i = 0; i < excercisePagerAdapter.getCount(); i++) {
            if (excercisePagerAdapter.getFragment(i) != null)
                excercisePagerAdapter.getFragment(i).resetFragment();
        }
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        boolean callHappened;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ExerciseFragment.userAnswerStatus = false;
            // callHappened is never set back to false, so this branch can run only once for the
            // life of the listener; either way, pageEnd ends up false.
            if (pageEnd && position == pageSelectedIndex && !callHappened) {
                pageEnd = false;
                callHappened = true;
            } else {
                pageEnd = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            pageSelectedIndex = position;
            PlayingAudio.getInstance().playMediaPlayer(MainActivity.this, R.raw.sound_on_page_swipe);
            // Always true for a real position, so any selection shows the right arrow;
            // onPageScrollStateChanged hides it again on the last page.
            if (pageSelectedIndex >= 0)
                ivRightSwipe.setVisibility(View.VISIBLE);
            if (pageSelectedIndex == 0)
                ivLeftSwipe.setVisibility(View.INVISIBLE);
            else
                ivLeftSwipe.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Runs on every scroll state change, so coming to rest on the last page hides the
            // right arrow.
            if (pageSelectedIndex == excercisePagerAdapter.getCount() - 1) {
                pageEnd = true;
                ivRightSwipe.setVisibility(View.INVISIBLE);
            }
        }
    };

    View.OnClickListener swipeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ivRightSwipe) {
                if (mPager != null) {
                    // ViewPager clamps the target to the range 0 to getCount() - 1, and the arrows
                    // are hidden at the ends anyway.
                    mPager.setCurrentItem(pageSelectedIndex + 1);
                }
            } else if (id == R.id.ivLeftSwipe) {
                if (mPager != null) {
                    mPager.setCurrentItem(pageSelectedIndex - 1);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exercises != null && campaignContent != null) {
            // Drops campaignContent only; the exercises list is shared with it.
            campaignContent = null;
        }
    }

    @Override
    public void responseOnFirstBtn() {
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        // The answers are reset before the dialog is dismissed.
        resetExercise();
        myCustomDialog.dismiss();
    }
}
