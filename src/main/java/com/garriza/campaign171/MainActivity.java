/*
 * Shows a paged set of exercises taken from a CampData parcel in the launching intent, with arrow
 * buttons, a check button and action-bar buttons for reset and mode switch. Learn or test mode is
 * kept in the shared DataHolderResult singleton. A fixed play mode sets it directly; otherwise a
 * mode dialog asks the user and setup waits for communicate(), which prepares the action bar, the
 * pager and the first heading audio. In learn mode the check button checks only the visible page.
 * In test mode it checks every registered page, then either warns about unanswered questions or
 * opens ResultActivity.
 */
package com.garriza.campaign171;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign171.model.CampData;
import com.garriza.campaign171.model.Exercise;
import com.garriza.campaign171.model.Question;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.DataHolderResult.PlayDialogAudio;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements OnClickListener, Communicator, CommonResourceCommunicator {
	ActionBar mActionBar;
	Button btnActionChangeCampaignMode, btnActionResetPage;
	ImageButton ibVideoView;
	private LinearLayout llMain;
	/**
	 * Static so other code can reach the pager. It is set in setCustomPagerAdapter and cleared in
	 * onDestroy only while it still refers to this screen's pager view.
	 */
	public static CustomViewPagerEndSwipe pager;
	private ImageButton rightSwipe, leftSwipe;
	private ArrayList<Exercise> exerciseData;
	private String campaignName;
	private FilterDialog filterDialog;
	private ExercisePagerAdapter pagerAdapter;
	private Button checkButton;
	/**
	 * Questions that have options but none ticked, counted from zero again on each showResults
	 * call; being static, the count outlives one screen.
	 */
	private static int notAttempted = 0;
	/**
	 * Page fragments keyed by pager position and shared statically; this class only reads it, so a
	 * position with no entry gives null from getRegisteredFragment.
	 */
	static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
	public CampData campData;
	public static final String TAG = "MainActivity";
	private MyCustomDialog myCustomDialog;
	/**
	 * Index of the page the pager shows, kept by onPageSelected and read by the arrows, the check
	 * button, audio and the reset window.
	 */
	private int selectedItem = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		campData = getIntent().getParcelableExtra("camp_data");
		// Without this parcel there is nothing to show, so only an error dialog appears, and its
		// OK button finishes the activity.
		if (campData == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Error");
			builder.setMessage("Something went wrong");
			// add a button
			builder.setPositiveButton("OK", (dialog, which) -> {
				dialog.cancel();
				finish();
			});
			builder.show();
		} else if (null != campData) {
			// Layout and action bar are set up before decisionAsPerCampMode because communicate()
			// writes to the action-bar buttons and needs the pager view.
			setContentView(R.layout.activity_main171);
			llMain = findViewById(R.id.ll_main_171);
			campaignName = campData.getCampaignName();
			exerciseData = campData.getExercises();
			setUpActionBar();
			rightSwipe = findViewById(R.id.ibRight);
			rightSwipe.setOnClickListener(this);

			leftSwipe = findViewById(R.id.ibLeft);
			leftSwipe.setOnClickListener(this);
			// selectedItem is still 0 here, so the left arrow starts hidden; with one exercise the
			// right arrow is GONE, since size 1 gives index 0 == 0.
			leftSwipe.setVisibility(selectedItem == 0 ? View.INVISIBLE : View.VISIBLE);
			decisionAsPerCampMode();
			rightSwipe.setVisibility(selectedItem == exerciseData.size() - 1 ? View.GONE : View.VISIBLE);
		}

		// Dialog shown when swiping past the last page; setCancelable(false) keeps it up until
		// code dismisses it, as responseOnFirstBtn and responseOnSecondBtn do.
		myCustomDialog = new MyCustomDialog(MainActivity.this, getResources().getString(R.string.done_indicator_title), getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText), getResources().getString(R.string.done_indicator_btnSecondText), true);
		myCustomDialog.setCancelable(false);

	}

	public void decisionAsPerCampMode() {
		// Play mode 1 forces test mode and 2 forces learn mode, both continuing straight into
		// communicate(); any other value, 0 included, only shows the mode dialog and leaves the
		// pager unbuilt until communicate() is called.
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

	public void enableButtonWhenItsLastScreen() {
		// Only ever reveals the test-mode check button, on the last page, and never hides it; it
		// stays shown until setChkButtonAsPerCampMode runs again. Example: with 4 exercises it
		// appears when selectedItem is 3.
		if (DataHolderResult.getInstance().isTestMode()) {
			if (checkButton.getVisibility() != View.VISIBLE) {
				if (selectedItem == exerciseData.size() - 1) {
					checkButton.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	private void hideKeyboard() {
		// A focused view is needed for its window token; with nothing focused the keyboard is left
		// as it is.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(
					view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Added to the pager in setCustomPagerAdapter. Each page change stores selectedItem first
	 * because the arrow, check-button and audio steps below read it.
	 */
	ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int page) {
			selectedItem = page;
			hideKeyboard();
			//change the visibility of the arrows
			leftSwipe.setVisibility(page == 0 ? View.INVISIBLE : View.VISIBLE);
			// On the last page the right arrow becomes INVISIBLE here, keeping its space, while
			// onCreate uses GONE.
			rightSwipe.setVisibility(page == exerciseData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
			enableButtonWhenItsLastScreen();
			// Plays the newly selected exercise's heading audio, when that exercise has one.
			if (exerciseData != null && exerciseData.size() != 0) playAudio(selectedItem);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public void dialogResponseOnYes() {
		// Confirmed reset: clears all answers and applies any pending mode change first, then
		// closes the dialog.
		resetExercise();
		filterDialog.dismiss();
	}

	@Override
	public void dialogResponseOnNo() {
		//do nothing
	}

	public void changeActionBarColorWithMode() {
		try {
			llMain = findViewById(R.id.ll_main_171);
			// Colours change only when play mode is 0, where the user picks the mode; each mode
			// sets its own layout background and action-bar colour.
			if (campData.getPlayMode() == 0) {
				if (mActionBar != null) {
					if (DataHolderResult.getInstance().isLearnMode()) {
						llMain.setBackgroundColor(getResources().getColor(R.color.camp171_learn_background));
						mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
					}
					if (DataHolderResult.getInstance().isTestMode()) {
						llMain.setBackgroundColor(getResources().getColor(R.color.camp171_test_background));
						mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
					}
				}
			}
		} catch (Exception e) { }
	}


	/**
	 * Show Dialog for reset the exercise.
	 *
	 * @param title
	 * @param message
	 */
	private void showDialogForReset(String title, String message, PlayDialogAudio audio) {
		if (campData != null && exerciseData != null) {
			// An earlier dialog is dismissed and dropped first, so at most one reset dialog is up
			// and filterDialog refers to the newest one.
			if (filterDialog != null) {
				if (filterDialog.isShowing()) {
					filterDialog.dismiss();
				}
				filterDialog = null;
			}
			if (campData != null && exerciseData != null && title != null && message != null) {
				filterDialog = new FilterDialog(MainActivity.this, title, message, true, audio);
				filterDialog.show();
			}
		}
	}

	/**
	 * Method used to reset view.
	 */
	private void resetExercise() {
		// Clears every question's answers, done flag and option ticks, plus each exercise's
		// checked flag, in the same list handed to the pager adapter.
		for (int j = 0; j < exerciseData.size(); j++) {
			Exercise exercise = exerciseData.get(j);
			// Static flag; setting it inside the loop has the same result as setting it once.
			PopupRecyclerViewAdapter.showRightAns = false;
			for (int exi = 0; exi < exercise.getQuestions().size(); exi++) {
				Question question = exercise.getQuestions().get(exi);
				question.setUserAnswer(new ArrayList<Integer>());
				question.setIsDone(false);
				for (int op = 0; op < question.getOptions().size(); op++)
					question.getOptions().get(op).setIsChecked(false);
			}
			exercise.setIsChecked(false);
		}
		pagerAdapter.notifyDataSetChanged();
		// Only the current page and its neighbours are reset directly. Example: selectedItem 0
		// gives 0..1, selectedItem 4 of 5 pages gives 3..4, selectedItem 2 gives 1..3, and a
		// single page gives 0..0.
		int startPoint, endPoint;
		if (selectedItem == 0) {
			startPoint = 0;
		} else {
			startPoint = selectedItem - 1;
		}
		if (selectedItem == pagerAdapter.getCount() - 1) {
			endPoint = selectedItem;
		} else {
			endPoint = selectedItem + 1;
		}
		for (int i = startPoint; i <= endPoint; i++) {
			// Precondition: each position in this window has a registered fragment.
			PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(i);
			fragment.resetFragment();
		}
		// Restarts from the beginning whatever clip the shared player currently holds.
		replayAudio();
		// The mode button sets this flag and the reset button clears it, so a confirmed reset
		// swaps learn and test only when it came from the mode button. The labels then name the
		// mode the user can switch to next.
		if (changeCampaignMode) {
			if (pager != null) {
				if (DataHolderResult.getInstance().isLearnMode()) {
					btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
					btnActionResetPage.setText(getResources().getString(R.string.retest));
					DataHolderResult.getInstance().setTestMode(true);
					DataHolderResult.getInstance().setLearnMode(false);
					for (int i = startPoint; i <= endPoint; i++) {
						setChkButtonAsPerCampMode();
					}
				} else {
					btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
					btnActionResetPage.setText(getResources().getString(R.string.restart));
					DataHolderResult.getInstance().setLearnMode(true);
					DataHolderResult.getInstance().setTestMode(false);
					for (int i = startPoint; i <= endPoint; i++) {
						setChkButtonAsPerCampMode();
					}
				}
			}
			changeCampaignMode = false;
		}
		// A learn-mode request stored in DataHolderResult is applied on reset and then cleared, so
		// it takes effect once.
		if (DataHolderResult.getInstance().isChangeToLearnMode()) {
			btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
			btnActionResetPage.setText(getResources().getString(R.string.restart));
			DataHolderResult.getInstance().setLearnMode(true);
			DataHolderResult.getInstance().setTestMode(false);
			for (int i = startPoint; i <= endPoint; i++) {
				setChkButtonAsPerCampMode();
			}
			DataHolderResult.getInstance().setChangeToLearnMode(false);
		}
		// Every reset ends on the first page, then redoes the check button, the last-page rule and
		// the colours for whichever mode is now active.
		pager.setCurrentItem(0);
		setChkButtonAsPerCampMode();
		enableButtonWhenItsLastScreen();
		changeActionBarColorWithMode();
	}

	public Fragment getRegisteredFragment(int position) {
		// Null for any position not present in registeredFragments.
		return registeredFragments.get(position);
	}

	public CampData getCampData() {
		return campData;
	}

	/**
	 * Setup action bar.
	 */
	@SuppressLint("InflateParams")
	private void setUpActionBar() {
		// Replaces the bar's default content with a custom view. The reset, mode and video
		// controls start GONE, and updateActionBar later shows the ones the mode allows.
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
		TextView txtTitle = mCustomView.findViewById(R.id.tvHead);
		// The campaign name is parsed as HTML, so any markup in it is rendered rather than shown
		// as text.
		txtTitle.setText(Html.fromHtml(campaignName));
		ImageButton ibHome = mCustomView.findViewById(R.id.ibHome);
		ibHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnActionResetPage = mCustomView.findViewById(R.id.btn_action_reset_page);
		btnActionChangeCampaignMode = mCustomView.findViewById(R.id.btn_action_change_campaign_mode);
		ibVideoView = mCustomView.findViewById(R.id.ib_video_view);
		btnActionChangeCampaignMode.setVisibility(View.GONE);
		btnActionResetPage.setVisibility(View.GONE);
		ibVideoView.setVisibility(View.GONE);
		btnActionResetPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the flag means a confirmed reset keeps the current mode; the dialog
				// text and audio match the mode in force.
				changeCampaignMode = false;
				if (DataHolderResult.getInstance().isLearnMode()) {
					showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message), PlayDialogAudio.playReStartAudio);
				} else if (DataHolderResult.getInstance().isTestMode()) {
					showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message), PlayDialogAudio.playReTestAudio);

				}
			}
		});
		btnActionChangeCampaignMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the coming confirmation as a mode switch; publisher id 2 changes only
				// which message string the dialog shows.
				changeCampaignMode = true;
				if (DataHolder.getInstance().getPublisher_id() == 2) {
					if (DataHolderResult.getInstance().isLearnMode()) {
						showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode), PlayDialogAudio.playTestModeAudio);
					} else if (DataHolderResult.getInstance().isTestMode()) {
						showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode), PlayDialogAudio.playLearnModeAudio);
					}
				} else {
					if (DataHolderResult.getInstance().isLearnMode()) {
						showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode_msg), PlayDialogAudio.playTestModeAudio);
					} else if (DataHolderResult.getInstance().isTestMode()) {
						showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg), PlayDialogAudio.playLearnModeAudio);
					}
				}
			}
		});
		ibVideoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}

	@Override
	public void onClick(View arg0) {
		// Arrow taps move one page from selectedItem; each arrow is hidden at its end of the
		// pager, so a tap never targets an index outside the pages.
		if (arg0.getId() == R.id.ibLeft) {
			pager.setCurrentItem(selectedItem - 1);

		} else if (arg0.getId() == R.id.ibRight) {
			pager.setCurrentItem(selectedItem + 1);
		} else if (arg0.getId() == R.id.btCheck) {
			// Test mode checks every page with a registered fragment and then scores; learn mode
			// checks only the visible page, whose fragment must be registered.
			if (DataHolderResult.getInstance().isTestMode()) {
				for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
					PagerItemFragment fragment;
					fragment = (PagerItemFragment) getRegisteredFragment(i);
					if (fragment != null) {
						fragment.onCheckButtonClick(arg0);
					}
				}
				showResults();
			} else {

				PagerItemFragment fragment;
				fragment = (PagerItemFragment) getRegisteredFragment(selectedItem);
				fragment.onCheckButtonClick(arg0);
			}
		}
	}

	private void showCampaignModeDialog() {
		// An earlier dialog with the same tag is removed in this transaction so repeated calls do
		// not stack mode dialogs; adding it to the back stack lets Back remove the dialog.
		final FragmentTransaction fragFt = getSupportFragmentManager().beginTransaction();
		Fragment frag = getSupportFragmentManager().findFragmentByTag(TAG);
		if (frag != null) {
			fragFt.remove(frag);
		}
		fragFt.addToBackStack(null);
		String[] mode = getResources().getStringArray(R.array.campaignMode);
		ArrayList<String> dialogList = new ArrayList<String>();
		for (String s : mode) {
			dialogList.add(s);
		}
		DialogFragment modeDialog = ModeDialogFragment.newInstance(dialogList, true);

		modeDialog.show(fragFt, TAG);
	}

	@Override
	public void communicate() {
		// Order matters: labels read the current mode, openExercise creates the pager and adapter,
		// and colours are applied last.
		updateActionBar();
		openExercise();
		changeActionBarColorWithMode();
	}

	/**
	 * Update action bar as per mode.
	 */
	public void updateActionBar() {
		// The mode switch is offered only when play mode is 0, while the reset button is made
		// visible in every mode.
		if (campData.getPlayMode() != 0) {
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

	private boolean changeCampaignMode = false;

	public void openExercise() {
		// Each call builds a new adapter over the same exercise list, then plays the first
		// exercise's heading audio.
		setCustomPagerAdapter();
		if (exerciseData != null && exerciseData.size() != 0) playAudio(0);
	}

	@Override
	public void updateResource() {
		// Runs performCheck on every registered page fragment, skipping positions without one;
		// showResults calls this after starting ResultActivity.
		for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
			PagerItemFragment fragment;
			fragment = (PagerItemFragment) getRegisteredFragment(i);
			if (fragment != null) {
				fragment.performCheck();
			}
		}
	}

	public void setCustomPagerAdapter() {
		pager = findViewById(R.id.viewPager);
		pagerAdapter = new ExercisePagerAdapter(
				getSupportFragmentManager(), exerciseData);
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(PageChangeListener);
		pager.setOffscreenPageLimit(-1);
		// Swiping past the end shows the last-page dialog and plays its audio, except when there
		// is only one exercise; the audio plays even if the dialog was already showing.
		pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
			@Override
			public void onSwipeOutAtStart() {
			}

			@Override
			public void onSwipeOutAtEnd() {
				if (exerciseData.size() != 1) {
					if (myCustomDialog != null && !myCustomDialog.isShowing()) {
						myCustomDialog.show();
					}
					myCustomDialog.playLastScreenAudio();
				}
			}
		});
		setChkButtonAsPerCampMode();
	}

	private void showResults() {

		// Builds one entry per question across all exercises: an empty question text, the exercise
		// index as fragment index, and a score of 1 for a correct attempt, 0 for a wrong one with
		// a ticked option, or -1 with none ticked. A wrong question without options adds no score,
		// so userAns can be shorter than ques.
		DataHolderResult.getInstance().setCampaignType(171);
		Result result = new Result();
		ArrayList<String> ques = new ArrayList<>();
		ArrayList<Integer> userAns = new ArrayList<>();
		ArrayList<Integer> fragmentIndex = new ArrayList<>();
		ArrayList<Integer> chapterNos = new ArrayList<>();

		boolean anyChecked = false;
		notAttempted = 0;
		if (campData.getExercises().size() != 0) {
			for (int ex = 0; ex < campData.getExercises().size(); ex++) {
				for (int questn = 0; questn < campData.getExercises().get(ex).getQuestions().size(); questn++) {
					ques.add("");
					fragmentIndex.add(ex);
					// Chapter numbers are collected only when nonzero, so chapterNos need not line
					// up with the other lists.
					if (campData.getExercises().get(ex).getQuestions().get(questn).getChapterNumber() != 0) {
						chapterNos.add(campData.getExercises().get(ex).getQuestions().get(questn).getChapterNumber());
					}
					if (campData.getExercises().get(ex).getQuestions().get(questn).isCorrectlyAttempted()) {
						userAns.add(1);
					} else {
						if (campData.getExercises().get(ex).getQuestions().get(questn).getOptions().size() != 0) {
							// The loop stops at the first ticked option, so anyChecked ends true
							// exactly when some option is ticked; example: ticks false, true,
							// false give true after the second.
							for (int op = 0; op < campData.getExercises().get(ex).getQuestions().get(questn).getOptions().size(); op++) {
								if (campData.getExercises().get(ex).getQuestions().get(questn).getOptions().get(op).isChecked()) {
									anyChecked = true;
									break;
								} else {
									anyChecked = false;
								}
							}
							if (anyChecked) {
								userAns.add(0);
							} else {
								userAns.add(-1);
								notAttempted++;
							}
						}
					}
				}
			}
		}
		result.setQuestions(ques);
		result.setUserAnswers(userAns);
		result.setChapterNos(chapterNos);
		result.setFragmentIndexOfQuestion(fragmentIndex);
		// Any unanswered question opens a FilterDialog holding the result instead of the results
		// screen; otherwise ResultActivity gets the result as an extra and every page then runs
		// performCheck.
		if (notAttempted > 0) {
			filterDialog = new FilterDialog(this, result, true, PlayDialogAudio.playQuesLeftAudio);
			filterDialog.show();
		} else {
			Intent i = new Intent(getBaseContext(), ResultActivity.class);
			i.putExtra("result", result);
			startActivity(i);
			updateResource();
		}
	}

	public void setChkButtonAsPerCampMode() {
		// In test mode the button stays an invisible placeholder unless there is exactly one
		// exercise, and enableButtonWhenItsLastScreen reveals it on the last page. In learn mode
		// it is visible, enabled and labelled check.
		checkButton = findViewById(R.id.btCheck);
		if (DataHolderResult.getInstance().isTestMode()) {
			checkButton.setVisibility(View.VISIBLE);
			checkButton.setOnClickListener(this);
			checkButton.setText(R.string.answer);
			if (exerciseData.size() != 1) {
				checkButton.setVisibility(View.INVISIBLE);
			} else {
				checkButton.setVisibility(View.VISIBLE);
			}
		} else if (DataHolderResult.getInstance().isLearnMode()) {
			checkButton.setVisibility(View.VISIBLE);
			checkButton.setOnClickListener(this);
			checkButton.setEnabled(true);
			checkButton.setText(R.string.check);
		}
	}

	@Override
	public void responseOnFirstBtn() {
		// Sends the user back to the first page and closes the last-page dialog.
		pager.setCurrentItem(0);
		myCustomDialog.dismiss();
	}

	@Override
	public void responseOnSecondBtn() {
		myCustomDialog.dismiss();

	}

	public void playAudio(int position) {
		// Does nothing for an exercise without heading audio; position must be a valid index into
		// exerciseData, and the completion listener does nothing.
		if (exerciseData.get(position).getHeading_audio() == null) return;
		PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(position).getHeading_audio(), new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
	}

	public void replayAudio() {
		// Pauses, then rewinds to 0 and restarts the shared player when it holds one, whatever
		// clip that is.
		PlayingAudio.getInstance().pauseMediaPlayer();
		if (PlayingAudio.getInstance().mediaPlayer != null) {
			PlayingAudio.getInstance().mediaPlayer.seekTo(0);
			PlayingAudio.getInstance().mediaPlayer.start();
		}
	}

	/**
	 * Stored by onPause when audio was playing, so onResume can continue from the same millisecond
	 * offset.
	 */
	private int playbackPosition = 0;
	private boolean playbackStatus = false;

	@Override
	protected void onPause() {
		super.onPause();
		// With a dialog up the player is released rather than paused, so nothing resumes later;
		// otherwise a playing clip is paused and its position saved.
		boolean dialogShowing = (filterDialog != null && filterDialog.isShowing());
		dialogShowing = dialogShowing || (myCustomDialog != null && myCustomDialog.isShowing());
		if (dialogShowing) {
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
		hideKeyboard();
		// Open dialogs are cancelled on pause; the check above runs first, so the release choice
		// still sees them showing.
		if (null != filterDialog && filterDialog.isShowing()) {
			filterDialog.cancel();
		}
		if (null != myCustomDialog && myCustomDialog.isShowing()) {
			myCustomDialog.cancel();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only audio that onPause paused, and only if the player has not been started
		// again since.
		if (playbackStatus) {
			if (PlayingAudio.getInstance().mediaPlayer != null) {
				if (!PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
					PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
					PlayingAudio.getInstance().mediaPlayer.start();
					playbackStatus = false;
				}
			}
		}
		// A picked list item jumps to that question's page, unless a retest is also requested, in
		// which case the retest below wins.
		if (DataHolderResult.getInstance().isListItemPressed()) {
			if (!DataHolderResult.getInstance().isTakeReTest()) {
				pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
				DataHolderResult.getInstance().setListItemPressed(false);
			}
		}
		// A retest request returns to the first page and resets every answer; clearing the flag
		// makes it run once.
		if (DataHolderResult.getInstance().isTakeReTest()) {
			pager.setCurrentItem(0);
			resetExercise();
			DataHolderResult.getInstance().setTakeReTest(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exercise list is cleared only when the screen is left for good. That list came from
		// campData, which a recreated screen reads again from the same intent.
		if (exerciseData != null && isFinishing()) {
			exerciseData.clear();
			exerciseData = null;
		}
		// The static answer flag is reset and audio paused on every destroy, recreation included.
		PopupRecyclerViewAdapter.showRightAns = false;
		PlayingAudio.getInstance().pauseMediaPlayer();
		// The static pager is cleared only if it is still this screen's view, so a newer instance
		// that set it keeps its own.
		if (pager != null && pager == findViewById(R.id.viewPager)) {
			pager = null;
		}

	}
}
