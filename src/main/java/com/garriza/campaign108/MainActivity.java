/*
 * Runs one multiple-choice campaign: it reads the CampData parcel from the launching intent, picks
 * test or learn mode from its play mode (or asks through a mode dialog), then fills a swipeable
 * pager with one page per exercise and plays each page's heading audio. The current mode lives in
 * the shared DataHolderResult singleton and decides whether the check button appears and whether
 * answers are scored on the results screen. The pager and its adapter are only built once
 * communicate runs, so every method that touches pager or pagerAdapter relies on that having
 * happened. Reset, mode change and retest all go through resetExercise, and the audio position is
 * saved in onPause and restored in onResume.
 */
package com.garriza.campaign108;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign108.model.CampData;
import com.garriza.campaign108.model.Exercise;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,
		Communicator, CommonResourceCommunicator {

	/**
	 * Position-keyed pages read through getRegisteredFragment; resetExercise and the page-change
	 * listener cast entries to PagerItemFragment, so each position they look up must hold one.
	 * Being static, it is shared by every instance of this activity.
	 */
	static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
	public CampData campData;
	/**
	 * Static so other classes can reach it; onDestroy clears it only when it still points at this
	 * activity's own view.
	 */
	public static CustomViewPagerEndSwipe pager;
	private ArrayList<Exercise> exerciseData;
	private String campaignName;
	private ExercisePagerAdapter pagerAdapter;
	private MediaPlayer mp;
	private Button checkButton;
	/**
	 * Index of the page on screen, kept in step with the pager by onPageSelected and read by the
	 * arrows, the reset range and the check button logic.
	 */
	private int selectedItem = 0;
	/**
	 * Set in onPause when audio was playing and consumed by onResume, which seeks back to this
	 * millisecond position.
	 */
	private int playbackPosition = 0;
	private ImageButton leftSwipe, rightSwipe;
	public static final String TAG = "MainActivity";
	/**
	 * True only between choosing the change-mode menu item and the end of resetExercise, so the
	 * same confirm dialog either just resets or resets and flips the mode.
	 */
	private boolean changeCampaignMode = false;
	private boolean playbackStatus = false;
	private FilterDialog filterDialog;
	private MyCustomDialog myCustomDialog;
	/**
	 * Count of unanswered questions, zeroed at the start of every showResults call.
	 */
	private static int notAttempted = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		campData = getIntent().getParcelableExtra("camp_data");
		// Without a camp data parcel there is nothing to show; finish does not end onCreate, so
		// the setup below is guarded separately.
		if (campData == null) {
			finish();
		}

		if (campData != null) {
			setContentView(R.layout.activity_main108);

			campaignName = campData.getCampaignName();
			exerciseData = campData.getExerciseData();
			setUpActionBar();
			rightSwipe = (ImageButton) findViewById(R.id.ibRight);
			rightSwipe.setOnClickListener(this);
			leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
			leftSwipe.setOnClickListener(this);
			decisionAsPerCampMode();
			// Hides the right arrow from the start when the first page is also the last, e.g. a
			// campaign with a single exercise.
			rightSwipe.setVisibility(selectedItem == exerciseData.size() - 1 ? View.GONE
					: View.VISIBLE);
		}

		// Done dialog offered when the user swipes past the last page; its two buttons land in
		// responseOnFirstBtn and responseOnSecondBtn, and since it is not cancelable one of them
		// must be pressed.
		myCustomDialog = new MyCustomDialog(this,
				getResources().getString(R.string.done_indicator_title),
				getResources().getString(R.string.done_indicator_msg),
				getResources().getString(R.string.done_indicator_btnFirstText),
				getResources().getString(R.string.done_indicator_btnSecondText),
				true);
		myCustomDialog.setCancelable(false);
	}

	/**
	 * Play mode 1 means test mode and 2 learn mode; both set the shared flags and open the
	 * exercises at once. Any other value, including 0, shows the mode dialog and leaves the pager
	 * unbuilt until communicate is called.
	 */
	public void decisionAsPerCampMode() {
		switch (campData.getPlayMode()) {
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

	/**
	 * Only ever shows the check button, never hides it: in test mode it appears once the last page
	 * is selected. Needs checkButton to have been looked up by setChkButtonAsPerCampMode first.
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

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ibRight) {
			if (pager != null) {
				// No bounds check is needed here: the arrows are hidden on the first and last
				// pages, and ViewPager clamps an out-of-range index anyway.
				pager.setCurrentItem(selectedItem + 1);
			}
		} else if (id == R.id.ibLeft) {
			if (pager != null) {
				pager.setCurrentItem(selectedItem - 1);
			}
		} else if (id == R.id.btCheck) {
			showResults();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main108, menu);
		 // The change-mode item is offered only when the campaign left the choice to the user,
		 // i.e. play mode 0.
		 if(campData.getPlayMode() != 0){
			menu.findItem(R.id.action_change_campaign_mode).setVisible(false);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.action_reset_page) {
			changeCampaignMode = false;
			showDialogForReset(getResources().getString(R.string.reset_title),
					getResources().getString(R.string.reset_message));
		} else if (item.getItemId() == R.id.action_change_campaign_mode) {
			// The dialog message names the mode being switched to, so learn mode offers test mode
			// and the reverse; the switch itself happens in resetExercise after the user confirms.
			changeCampaignMode = true;
			if (DataHolderResult.getInstance().isLearnMode()) {
				showDialogForReset(getResources().getString(
						R.string.change_campaign_title), getResources()
						.getString(R.string.test_mode));
			} else if (DataHolderResult.getInstance().isTestMode()) {
				showDialogForReset(getResources().getString(
						R.string.change_campaign_title), getResources()
						.getString(R.string.learn_mode));
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Confirmation from FilterDialog for both reset and mode change; changeCampaignMode tells
	 * resetExercise which one was asked for.
	 */
	public void dialogResponseOnYes() {
		resetExercise();
		filterDialog.dismiss();
	}

	public void dialogResponseOnNo() {
		// do nothing
	}

	private void showDialogForReset(String heading, String title) {
		if (campData != null && exerciseData != null) {
			filterDialog = new FilterDialog(this, heading, title);
			filterDialog.show();
		}
	}

	/**
	 * Removes any earlier dialog with the same tag before showing a new one, so repeated calls
	 * leave only one mode dialog, and the transaction goes on the back stack.
	 */
	private void showCampaignModeDialog() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				MainActivity.TAG);

		if (prev != null) {
			fragmentTransaction.remove(prev);
		}

		fragmentTransaction.addToBackStack(null);
		ArrayList<String> optionList = new ArrayList<String>();
		String[] optionArray = this.getResources().getStringArray(
				R.array.campaignMode);
		for (String option : optionArray) {
			optionList.add(option);
		}
		ModeDialogFragment dialogFragment = ModeDialogFragment
				.newInstance(optionList);
		dialogFragment.show(fragmentTransaction, TAG);
	}

	/**
	 * Clears every answer to -1, meaning unattempted, locks updates and hides right answers before
	 * the pages are redrawn.
	 */
	private void resetExercise() {
		for (int i = 0; i < exerciseData.size(); i++) {
			exerciseData.get(i).setUserAnswer(-1);
			exerciseData.get(i).setAllowUpdate(false);
		}

		ListViewAdapter.showRightAns = false;
		pagerAdapter.notifyDataSetChanged();
		int start, last;
		// Only the selected page and its neighbours are refreshed, the pages the pager keeps
		// alive; e.g. selectedItem 3 of 5 pages refreshes pages 2 to 4, and selectedItem 0
		// refreshes pages 0 and 1.
		start = selectedItem == 0 ? selectedItem : selectedItem - 1;
		last = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem
				: selectedItem + 1;
		for (int page = start; page <= last; page++) {
			((PagerItemFragment) getRegisteredFragment(page)).refreshList();
		}
		replayAudio();
		setChkButtonAsPerCampMode();
		enableBtnFromLastScreen();
		// The mode flips after the reset so the new mode starts with cleared answers; the check
		// button is set up again for the new mode and the user returns to the first page.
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

	public Fragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}

	public CampData getCampData() {
		return campData;
	}

	private void setUpActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (campaignName != null)
				actionBar.setTitle(campaignName);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	public void openExercise() {
		setPagerAdapter();
		playAudio(0);
	}
	
	/**
	 * Builds the pager, its adapter over exerciseData and its listeners; must run before anything
	 * uses pager or pagerAdapter.
	 */
	public void setPagerAdapter() {

		pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
		pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(),
				exerciseData);
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(PageChangeListener);
		// ViewPager raises any limit below 1 to 1, so one page on each side stays alive, matching
		// the range resetExercise refreshes.
		pager.setOffscreenPageLimit(-1);
		pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {

			@Override
			public void onSwipeOutAtStart() {
			}

			@Override
			public void onSwipeOutAtEnd() {
				/**
				 * Show the done dialog only if more than 1 question exists.
				 */

				if (exerciseData.size() != 1) {
					// Guarded so a second swipe-out while the dialog is already up does not show
					// it again.
					if (myCustomDialog.isShowing()) {

					} else {
						myCustomDialog.show();
					}
				}
			}
		});
		setChkButtonAsPerCampMode();
	}

	ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Updated first because enableBtnFromLastScreen reads selectedItem to decide whether
			// this is the last page.
			selectedItem = position;
			leftSwipe.setVisibility(selectedItem == 0 ? View.GONE
					: View.VISIBLE);
			rightSwipe
					.setVisibility(selectedItem == exerciseData.size() - 1 ? View.GONE
							: View.VISIBLE);
			((PagerItemFragment) getRegisteredFragment(selectedItem))
					.animateViews();
			enableBtnFromLastScreen();
			playAudio(selectedItem);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Scores each exercise as -1 unattempted, 1 right or 0 wrong by comparing the chosen option's
	 * text with the right answer text. E.g. three questions answered right, skipped and wrong give
	 * [1, -1, 0] with notAttempted 1, so the FilterDialog is shown instead of ResultActivity.
	 */
	private void showResults() {
		notAttempted = 0;
		Result result = new Result();
		ArrayList<String> answers = new ArrayList<String>();
		ArrayList<Integer> correctAnswer = new ArrayList<Integer>();
		if (campData.getExerciseData().size() != 0) {
			for (int i = 0; i < campData.getExerciseData().size(); i++) {
				// Answers are not being used in this type of campaign
				answers.add("");
				// If a question is not attempted by the user, its default value
				// of -1 is inserted

				if (campData.getExerciseData().get(i).getUserAnswer() == -1) {
					correctAnswer.add(-1);
					// Counter for not attempted questions.
					notAttempted++;
				}
				// else checking for right or wrong questions.
				else if (campData.getExerciseData().get(i)
						.getOptions()[campData.getExerciseData().get(i)
						.getUserAnswer()].equals(campData.getExerciseData()
						.get(i).getRightAnswer())) {
					correctAnswer.add(1);
				} else {
					correctAnswer.add(0);
				}
			}
		}
		result.setQuestions(answers);
		result.setUserAnswers(correctAnswer);

		if (notAttempted > 0) {
			filterDialog = new FilterDialog(this, result);
			filterDialog.show();
		} else {
			Intent intent = new Intent(this.getBaseContext(),
					ResultActivity.class);
			intent.putExtra("result", result);
			startActivity(intent);
			// Runs after launching ResultActivity: unlocks updates and turns on right-answer
			// display for when the user comes back.
			updateResource();
		}

	}

	/**
	 * In test mode the button is wired to showResults and labelled as the answer action; learn
	 * mode removes it from the layout entirely.
	 */
	public void setChkButtonAsPerCampMode() {
		checkButton = (Button) findViewById(R.id.btCheck);
		if (DataHolderResult.getInstance().isTestMode()) {
			checkButton.setOnClickListener(this);
			checkButton.setText(R.string.answer);
			/**
			 * Just check if more than one question is present only then make
			 * the button invisible...otherwise....just make it visible as the
			 * user is none the less going to the last screen simply by clicking
			 * the swipe button
			 */
			if (exerciseData.size() != 1) {
				checkButton.setVisibility(View.INVISIBLE);
			} else {
				checkButton.setVisibility(View.VISIBLE);
			}
		} else if (DataHolderResult.getInstance().isLearnMode()) {
			checkButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void communicate() {
		openExercise();
	}

	@Override
	public void updateResource() {
		for (int i = 0; i < exerciseData.size(); i++) {
			exerciseData.get(i).setAllowUpdate(true);
		}
		ListViewAdapter.showRightAns = true;
	}

	/**
	 * If either dialog is up, the player is released outright and nothing is resumed later;
	 * otherwise playing audio is paused and its position saved for onResume. The dialogs are then
	 * cancelled so none stay open across the pause.
	 */
	protected void onPause() {
		super.onPause();
		boolean isDialogShown = (filterDialog != null && filterDialog
				.isShowing());
		isDialogShown = isDialogShown
				|| (myCustomDialog != null && myCustomDialog.isShowing()) ? true
				: false;

		if (isDialogShown) {
			PlayingAudio.getInstance().releaseMediaPlayer();
		} else {
			if (PlayingAudio.getInstance().mediaPlayer != null
					&& PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
				playbackPosition = PlayingAudio.getInstance().mediaPlayer
						.getCurrentPosition();
				PlayingAudio.getInstance().mediaPlayer.pause();
				playbackStatus = true;
			}
		}

		if (filterDialog != null && filterDialog.isShowing()) {
			filterDialog.cancel();
		}

		if (myCustomDialog != null && myCustomDialog.isShowing()) {
			myCustomDialog.cancel();
		}
	}
	
	
	public void playAudio(final int position){
		if(exerciseData.get(position).getHeading_audio() == null){
			return;
		}
		
		PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(position).getHeading_audio(), new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
	}
	
	

	protected void onResume() {
		super.onResume();
		// Resumes only audio that onPause paused, from the saved position, and clears the flag so
		// it happens once.
		if (playbackStatus) {
			if (PlayingAudio.getInstance().mediaPlayer != null
					&& !PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
				PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
				PlayingAudio.getInstance().mediaPlayer.start();
				playbackStatus = false;
			}
		}

		// Coming back from the results list: jump to the page whose item was tapped, then clear
		// the flag so the jump happens once.
		if (DataHolderResult.getInstance().isListItemPressed()
				&& !DataHolderResult.getInstance().isTakeReTest()) {
			pager.setCurrentItem(DataHolderResult.getInstance()
					.getIndexOfFragment());
			DataHolderResult.getInstance().setListItemPressed(false);
		}

		// A retest clears all answers, hides the check button unless the first page is also the
		// last, and starts again from the first page.
		if (DataHolderResult.getInstance().isTakeReTest()) {
			resetExercise();
			checkButton.setVisibility(View.INVISIBLE);
			pager.setCurrentItem(0);
			enableBtnFromLastScreen();
			DataHolderResult.getInstance().setTakeReTest(false);
		}
	}

	public void replayAudio() {
		PlayingAudio.getInstance().pauseMediaPlayer();
		if (PlayingAudio.getInstance().mediaPlayer != null) {
			PlayingAudio.getInstance().mediaPlayer.seekTo(0);
			PlayingAudio.getInstance().mediaPlayer.start();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Compares against this activity's own pager view so that a pager set by a newer instance
		// is not cleared.
		if (pager == findViewById(R.id.viewPager))
			pager = null;

		if (exerciseData != null) {
			exerciseData = null;
		}

		// Static flag shared with ListViewAdapter; reset so a later campaign starts with right
		// answers hidden.
		ListViewAdapter.showRightAns = false;
		PlayingAudio.getInstance().pauseMediaPlayer();
	}

	@Override
	public void responseOnFirstBtn() {
		// The first done-dialog button sends the user back to the first question.
		pager.setCurrentItem(0);
		myCustomDialog.dismiss();
	}

	@Override
	public void responseOnSecondBtn() {
		myCustomDialog.dismiss();
	}

}
