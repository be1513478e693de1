/*
 * Hosts a campaign. It reads the CampaignContent from the launching intent, sets the title, lists
 * the shared options and pages through the exercises with a ViewPager. Clicking an option marks
 * the current page's fragment green or red, records "correct" or "incorrect" on that Exercise and
 * plays a sound. The arrow buttons move between pages, and their visibility follows
 * pageSelectedIndex, which the page-change listener keeps in step with the pager. The reset menu
 * item opens a confirmation dialog whose second button clears every recorded answer and every
 * created fragment.
 */
package com.garriza.campaign115;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

    private ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    private OptionsListAdapter optionsListAdapter;
    private CampaignContent campaignContent = new CampaignContent();
    private ExerciseAdapter excercisePagerAdapter;
    public static ImageLoader imageLoader;
    /**
     * Current page, starting at 0 and changed only in onPageSelected.
     */
    private int pageSelectedIndex = 0;
    private TextView tvTitle;
    private ListView llOptions;
    private ViewPager mPager;
    private ExerciseFragment currentFragment;
    private JSONObject jsonObject;
    private ImageView ivLeftSwipe, ivRightSwipe;
    private boolean pageEnd;
    /**
     * Written to Exercise.userAnswer and compared in ExerciseFragment.updateFragment to choose the
     * answer background.
     */
    public static final String KEY_CORRECT_ANSWER="correct";
    public static final String KEY_INCORRECT_ANSWER="incorrect";
    MyCustomDialog myCustomDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise115_activity_screen);
        imageLoader = ImageLoader.getInstance();
        // Initialised here before any fragment displays an image through the singleton.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
        // setupViews must come first, because setCampaignData uses tvTitle and the swipe buttons.
        setupViews();
        setCampaignData();
        llOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (campaignContent != null) {
                    onOptionClick(position);
                }
            }

        });


    }
    public void setupViews(){
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llOptions =(ListView)findViewById(R.id.llOptions);
        ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
        ivLeftSwipe.setOnClickListener(swipeButtonClickListener);
        ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
        ivRightSwipe.setOnClickListener(swipeButtonClickListener);
    // The first page has no left arrow.
    if(pageSelectedIndex == 0)
            ivLeftSwipe.setVisibility(View.INVISIBLE);
    }

    public void setCampaignData(){
        // Without the extra nothing is shown, and the adapters and pager stay null.
        campaignContent =getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if(campaignContent!=null){
            exercises = campaignContent.getExercises();
            tvTitle.setText(campaignContent.getExercise_title());
            optionsListAdapter = new OptionsListAdapter(campaignContent, this);
            llOptions.setAdapter(optionsListAdapter);
            showActionBar();
            loadContent();
            // Applies only when loadContent has created the adapter. With a single exercise, 0 == 1 − 1
            // hides the right arrow at once.
            if(excercisePagerAdapter!=null)
                ivRightSwipe.setVisibility((pageSelectedIndex == (excercisePagerAdapter.getCount() - 1 ))?View.INVISIBLE:View.VISIBLE);
        }
    }
	
	public void loadContent(){
		if(exercises!=null){
			excercisePagerAdapter=new ExerciseAdapter(getSupportFragmentManager(), exercises);
			mPager=(ViewPager) findViewById(R.id.pager);
            // The listener is attached before the adapter is set.
            mPager.addOnPageChangeListener(listener);
			mPager.setAdapter(excercisePagerAdapter);
		}
	}



	public void onOptionClick(int position) {
        //---Here we are getting the instance of choose options fragment and pass the selected option to update fragment to show that option
        // The fragment for the pager's current item; null if the adapter has not created it.
        ExerciseFragment f =excercisePagerAdapter.getFragment(mPager.getCurrentItem());
        String seltdAnwr=campaignContent.getOptions().get(position);

        //call the method to update the choosed option for particular fragment
        f.setOption(seltdAnwr,position+1);
        //number of the correct option for the current page
        int iCorrectOptions=Integer.parseInt(campaignContent.getExercises().get(pageSelectedIndex).getCorrect_option());
        //if correct option clicked the set correct message and play correct sound
        if((position+1)==iCorrectOptions){
            campaignContent.getExercises().get(pageSelectedIndex).setUserAnswer(KEY_CORRECT_ANSWER);
            PlayingAudio.getInstance().playMediaPlayer(this, R.raw.correct_answer_audio);
        }else{
            //if wrong option clicked the set wrong message and play wrong sound
            campaignContent.getExercises().get(pageSelectedIndex).setUserAnswer(KEY_INCORRECT_ANSWER);
            PlayingAudio.getInstance().playMediaPlayer(this, R.raw.incorrect_audio);
        }

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity115_main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int itemId = item.getItemId();
			// Reset the option board to blank 
			if (itemId == R.id.action_reset_page) {
				// The reset dialog is offered only once the options and pager exist.
				if (optionsListAdapter!= null && mPager !=null) {
                    showDialogForReset();
				}
			} else if (itemId == android.R.id.home) {
				onBackPressed();
			}

			return super.onOptionsItemSelected(item);
		}
	 
	 public void showActionBar(){
		 ActionBar actionBar = getSupportActionBar();
		//showing the back button in action bar
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(campaignContent.getCampaign_name());
			// Needs campaignContent to be set; it is called only from setCampaignData after the
			// null check.
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.camp115_actionbar_background)));
	 }

    /**
     * Shows a confirmation dialog before resetting all the answers.
     * Called when reset is selected from the options menu.
     */

     private void showDialogForReset(){
         myCustomDialog=new MyCustomDialog(this,getString(R.string.reset_title),getString(R.string.reset_message));
         myCustomDialog.show();
    }
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        boolean callHappened;
        @Override
        public void onPageSelected(final int selectedPageIndex) {
            // Every selection plays the swipe sound. The right arrow is shown on every page here
            // and hidden again in onPageScrollStateChanged on the last page.
            pageSelectedIndex=selectedPageIndex;
            PlayingAudio.getInstance().playMediaPlayer(MainActivity.this, R.raw.sound_on_page_swipe);
            if(pageSelectedIndex>=0){
                ivRightSwipe.setVisibility(View.VISIBLE);
            }
            if(pageSelectedIndex!=0){
                ivLeftSwipe.setVisibility(View.VISIBLE);
            }else
            {
                ivLeftSwipe.setVisibility(View.INVISIBLE);
            }
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            //Checks whether the page end has been reached
            if(pageEnd&&(arg0==pageSelectedIndex) && !callHappened) {
                pageEnd=false;
                callHappened=true;
            }
            else{
                pageEnd=false;
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Any scroll-state change while on the last page hides the right arrow.
            if(pageSelectedIndex==excercisePagerAdapter.getCount()-1) {
                pageEnd=true;
                ivRightSwipe.setVisibility(View.INVISIBLE);
            }
        }
    };
    View.OnClickListener swipeButtonClickListener=new  View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.ivRightSwipe) {
                if(mPager!=null) {
                    // The arrows are hidden at either end, so ±1 normally stays within the page
                    // range.
                    mPager.setCurrentItem(pageSelectedIndex + 1);
                }
            } else if (viewId == R.id.ivLeftSwipe) {
                if(mPager!=null) {
                    mPager.setCurrentItem(pageSelectedIndex - 1);
                }
            }
        }
    };

    /**
     * The stored answers are cleared first, then every created fragment's views are reset, walking
     * positions from zero up to the count of created fragments.
     */
    public void resetExercise(){

         if(campaignContent!=null){
             //reset all the options answers
             for(int i=0;i<campaignContent.getExercises().size();i++){
                 campaignContent.getExercises().get(i).setUserAnswer("");
             }
         }
         int totalFragment=excercisePagerAdapter.getCount();
         for(int i=0;i<totalFragment;i++){
             // Pages whose fragment was never built or restored have nothing to reset.
             currentFragment=excercisePagerAdapter.getFragment(i);
             if (currentFragment != null)
                 currentFragment.resetFragment();
         }

    }

    public void updatePagerSize(float pagerWeight,Float optionsListWeight){
        FrameLayout frameLayout= (FrameLayout) findViewById(R.id.flPager);
        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.llAnswerOptionList);
        // Heights are 0, so the two weights alone split the space between the pager frame and the
        // options list; the list also gets 30 px side margins.
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        ll_params.weight = pagerWeight;
        frameLayout.setLayoutParams(ll_params);

        ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        ll_params.weight = optionsListWeight;
        ll_params.setMargins(30,0,30,0);
        linearLayout.setLayoutParams(ll_params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated screen reads the same list again from the intent, so only a finish clears it.
        if(exercises!=null && campaignContent!=null && isFinishing()){
            exercises.clear();
            campaignContent =null;
        }
    }

    @Override
    public void responseOnFirstBtn() {
        // The first dialog button only closes the dialog; the second confirms the reset.
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
        resetExercise();
    }
}
