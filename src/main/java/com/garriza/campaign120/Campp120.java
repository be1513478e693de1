/*
 * Shows the exercises of a parceled CampData one per page in a ViewPager, with left and right
 * arrow buttons that step between pages and hide at either end. ExercisePagerAdapter records each
 * page fragment it creates in the static registeredFragments map, keyed by position. After the
 * user confirms the reset dialog, resetExercise uses that map to reset the current page and its
 * neighbours. Audio from PlayingAudio is paused in onPause and released on page change, stop and
 * destroy. The static pager and context are cleared in onDestroy only if they still belong to this
 * instance.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;

import java.util.ArrayList;

public class Campp120 extends AppCompatActivity implements Communicator {
	
public ExercisePagerAdapter excercisePagerAdapter;
private ExercisePagerAdapter pagerAdapter;
private ArrayList<Exercise> exerciseData;
private CampData campData;
private static ViewPager pager;
private ImageButton rightSwipe;
private ImageButton leftSwipe;
private TextView tvHeading;
/**
 * Current page index, updated only in onPageSelected and used by the arrow buttons and by
 * resetExercise.
 */
private int selectedItem=0;
private Exercise currentQuestion;
private ArrayList<String> userAnswer;
private static Context context;
private String campaignName;
private FilterDialog filterDialog;

/**
 * Static, so it is shared with ExercisePagerAdapter and outlives any one activity instance.
 */
static SparseArray<PagerItemFragment> registeredFragments=new SparseArray<PagerItemFragment>();

	ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Stops the previous page's audio before the new page takes over.
			PlayingAudio.getInstance().releaseMediaPlayer();
			selectedItem = position;
			// With three exercises, page 0 hides the left arrow, page 2 hides the right arrow, and
			// page 1 shows both.
			if (position == 0) {

				leftSwipe.setVisibility(View.GONE);
			} else {
				leftSwipe.setVisibility(View.VISIBLE);
			}

			if (position == exerciseData.size() - 1) {

				rightSwipe.setVisibility(View.GONE);
			} else {
				rightSwipe.setVisibility(View.VISIBLE);
			}
		}
	};
	
	  View.OnClickListener rightLeftButtonClickListener = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        int id = v.getId();
		        if (id == R.id.ibRight) {
		                // Steps relative to selectedItem; the arrow pointing past an end is
		                // hidden, so the step normally stays in range.
		                pager.setCurrentItem((selectedItem + 1));
		        } else if (id == R.id.ibLeft) {
		                pager.setCurrentItem((selectedItem - 1));
		        }
		    }
		};
		
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_120);
    	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_color)));
    	context = this;
    	       // Expects the CAMPDATA extra that CampaignLauncher adds; without it campData is
    	       // null and the next line throws.
    	       campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
		exerciseData = campData.getExerciseData();
		 campaignName=campData.getCampaignName();
		 setUpActionBar();
		
		rightSwipe = (ImageButton) findViewById(R.id.ibRight);
		rightSwipe.setOnClickListener(rightLeftButtonClickListener);
		leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
		leftSwipe.setOnClickListener(rightLeftButtonClickListener);
		tvHeading=(TextView)findViewById(R.id.tvHeading);
		tvHeading.setText(campData.getExerciseHeading());
		// selectedItem is still 0 at this point, so the right arrow is hidden only when there is
		// exactly one exercise.
		if (selectedItem == exerciseData.size() - 1) {

			rightSwipe.setVisibility(View.GONE);
		} else {
			rightSwipe.setVisibility(View.VISIBLE);
		}
	
		pager = (ViewPager) findViewById(R.id.viewPager);
		
		// The adapter holds this same list object, so edits made by resetExercise are visible to
		// it.
		pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(),getApplicationContext(),exerciseData);
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(PageChangeListener);
    }
    
    
    
    
    public Fragment getRegisteredFragment(int position) {          
        return registeredFragments.get(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         if(item.getItemId()== R.id.action_reset){
        	   showDialogForResetButton();
		}
         else if (item.getItemId() == android.R.id.home) {
        	onBackPressed(); 
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDialogForResetButton() {
		showDialogForReset(getResources().getString(R.string.re_start_title_activity),
				getResources().getString(R.string.re_start_message_activity),
				DataHolderResult.PlayDialogAudio.playReStartAudio);

	}
    
    private void showDialogForReset(String dialogHead,String dialogMessage,DataHolderResult.PlayDialogAudio dialogAudioPlay) {
		// Dismisses and drops any earlier dialog first, so at most one reset dialog is shown at a
		// time.
		if(filterDialog!=null){
			if(filterDialog.isShowing()){
				filterDialog.dismiss();
			}
			filterDialog = null;
		}
		// If either text is null, no dialog is shown.
		if(dialogHead!=null && dialogMessage!=null) {
			filterDialog = new FilterDialog(this,dialogHead,
					dialogMessage, true,dialogAudioPlay);
			filterDialog.show();
		} 
				
	}
    
    /**
     * For each exercise, clears the clicked position to -1 and replaces userAnswer with a copy of
     * its question options. It then refreshes the adapter and resets the fragments from
     * selectedItem-1 to selectedItem+1, clipped to the valid page range. With 5 pages, page 4
     * resets pages 3 to 4 and page 0 resets pages 0 to 1; these are the pages a ViewPager keeps
     * created under its default offscreen limit of one.
     */
    public void resetExercise() 
    {    	
    	if(exerciseData != null){
    		  for (int i = 0; i < exerciseData.size(); i++) {
    			    exerciseData.get(i).setClickedPosition(-1);
					exerciseData.get(i).getUserAnswer().clear();
					// A new list, so later edits to the user answer leave questionoptions
					// unchanged.
					exerciseData.get(i).setUserAnswer(new ArrayList<String>(exerciseData.get(i).getQuestionoptions()));
				  }
    	}
        pagerAdapter.notifyDataSetChanged();
    	int start = selectedItem == 0 ? selectedItem : (selectedItem - 1);
		int end = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem
				: (selectedItem + 1);
		for (int i = start; i <= end; i++) {
			PagerItemFragment pageItemFragment = (PagerItemFragment)getRegisteredFragment(i);
			pageItemFragment.resetState();
		}
		
}
    private void setUpActionBar() {

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (campaignName != null) {
				actionBar.setTitle(campaignName);
			}
			actionBar.setDisplayHomeAsUpEnabled(true);

		}
	}
    @Override
    public void onBackPressed() {
    	finish();
    }

    @Override
	public void dialogResponseOnYes() {
    		// The dialog must still exist at this point, because it is dismissed right after the
    		// reset.
    		resetExercise();
    		filterDialog.dismiss();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // If the reset dialog is open on pause, its audio is released and the dialog is cancelled.
        PlayingAudio.getInstance().pauseMediaPlayer();
		if(filterDialog!=null && filterDialog.isShowing()){
			PlayingAudio.getInstance().releaseMediaPlayer();
		}
		if (filterDialog != null && filterDialog.isShowing())
			filterDialog.cancel();

    }

	@Override
	protected void onStop() {
		super.onStop();
		PlayingAudio.getInstance().releaseMediaPlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlayingAudio.getInstance().releaseMediaPlayer();
		// Clears the static references only if they still point at this instance, so those of a
		// newer instance are kept.
		if (context == this) {
			context = null;
		}
		if (pager != null && pager == findViewById(R.id.viewPager)) {
			pager = null;
		}
	}

	@Override
	public void dialogResponseOnNo() {
		
	}


	@Override
	public void updateResource() {
		
	}


	@Override
	public void communicate() {
		
	}
	
}
