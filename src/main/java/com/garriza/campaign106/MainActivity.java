/*
 * Loads a parceled campaign from the launching intent and shows its exercises one per page in a
 * swiping pager, with arrow buttons, per-page heading audio and a custom action bar. The
 * campaign's play mode either sets test or learn mode in the shared DataHolderResult singleton at
 * once or opens a mode chooser. communicate() then labels and colours the action bar and builds
 * the pager. In test mode a check button scores the answers and either warns about unanswered
 * questions or opens ResultActivity. Reset and mode-switch requests go through a FilterDialog, and
 * the shared PlayingAudio player is paused and resumed across the lifecycle.
 */
package com.garriza.campaign106;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign106.model.CampData;
import com.garriza.campaign106.model.Exercise;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator,
		CommonResourceCommunicator {
	public static final String TAG = "MainActivity";
	private CampData campData;
	private String campaignName;
	Button btnActionChangeCampaignMode, btnActionResetPage;
	ImageButton ibVideoView;
	/**
	 * Static, so the list is shared by every instance of this activity; answers are written into
	 * its Exercise objects and cleared by resetExercise.
	 */
	private static ArrayList<Exercise> exerciseData;
	public CustomViewPagerEndSwipe pager;
	private ExercisePagerAdapter adapter;
	private Button checkButton;
	private FilterDialog filterDialog;
	ActionBar mActionBar;
	private MyCustomDialog myCustomDialog;

	/**
	 * Index of the page on screen, kept current by onPageSelected and used for the arrows, the
	 * check button and the reset window.
	 */
	private int selectedItem = 0;

	private ImageButton leftSwipe, rightSwipe;
	/**
	 * Position saved in onPause when audio was playing; onResume seeks back to it only while
	 * playbackStatus is true.
	 */
	private int playbackPosition = 0;
	/**
	 * True only between a press of the mode button and the next resetExercise, so a confirmed
	 * dialog flips the mode instead of only clearing answers.
	 */
	private boolean changeCampaignMode = false;
	/**
	 * Fragments keyed by pager position; resetExercise casts the ones around the current page to
	 * PagerItemFragment to refresh them.
	 */
	static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
	private Fragment fragment;
	/**
	 * Static count of unanswered exercises, zeroed at the start of each showResults.
	 */
	private static int notAttempted = 0;
	private boolean playbackStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main106);
		// A missing "camp_data" extra gives null and takes the toast-and-finish branch below.
		campData = (CampData) getIntent().getParcelableExtra("camp_data");
		if (campData == null) {
			Toast.makeText(this, "Something went Wrong", Toast.LENGTH_LONG).show();
			finish();
		} else if (campData != null) {
			setContentView(R.layout.activity_main106);
			campaignName = campData.getCampaignName();
			exerciseData = campData.getExerciseData();

			setUpActionBar();
			rightSwipe = (ImageButton) findViewById(R.id.ibRight);
			rightSwipe.setOnClickListener(this);

			leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
			leftSwipe.setOnClickListener(this);

			// For play modes 1 and 2 this builds the pager right away; otherwise the pager only
			// exists after a mode is chosen.
			decisionAsPerCampMode();

			// selectedItem is still 0 here, so the right arrow is hidden only when the campaign
			// has a single exercise, e.g. size 1 gives 0 == 0 and GONE.
			if (selectedItem == exerciseData.size() - 1)
				rightSwipe.setVisibility(View.GONE);
			else
				rightSwipe.setVisibility(View.VISIBLE);
		}

		myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title), getResources()
				.getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText),
				getResources().getString(R.string.done_indicator_btnSecondText), true);

		// Not cancelable, so the user must leave through responseOnFirstBtn or
		// responseOnSecondBtn.
		myCustomDialog.setCancelable(false);
	}

	public void decisionAsPerCampMode() {

		// 1 forces test mode, 2 forces learn mode, and any other value lets the user choose; both
		// flags are always set together so exactly one is true.
		int playMode = campData.getPlayMode();
		switch (playMode) {
		case 1: // Test Mode
			DataHolderResult.getInstance().setLearnMode(false);
			DataHolderResult.getInstance().setTestMode(true);
			communicate();
			break;
		case 2: // Learn Mode
			DataHolderResult.getInstance().setLearnMode(true);
			DataHolderResult.getInstance().setTestMode(false);
			communicate();
			break;
		default:
			showCampaignModeDialog(); // let the user choose the campaign mode
			break;
		}
	}

	/**
	 * Only ever reveals the check button, never hides it: in test mode it stays invisible until
	 * the last page is reached. checkButton must already be set by setChkButtonAsPerCampMode.
	 */
	public void enableButtonWhenItsLastScreen() {
		if (DataHolderResult.getInstance().isTestMode()) {
			if (checkButton.getVisibility() == View.INVISIBLE && selectedItem == exerciseData.size() - 1) {
				checkButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void dialogResponseOnYes() {
		// Affirmative Communicator response: clears answers and, if changeCampaignMode is set,
		// also switches mode before the dialog is closed.
		resetExercise();
		filterDialog.dismiss();
	}

	@Override
	public void dialogResponseOnNo() {
	}

	private void showDialogForReset(String title, String message, final DataHolderResult.PlayDialogAudio playDilaogAudio) {

		if (campData == null || exerciseData == null)
			return;

		// Any open dialog is closed and dropped first, so only one FilterDialog is ever
		// referenced.
		if (filterDialog != null) {
			if (filterDialog.isShowing()) {
				filterDialog.dismiss();
			}
			filterDialog = null;
		}

		if (campData == null || exerciseData == null || title == null || message == null)
			return;

		filterDialog = new FilterDialog(this, title, message, true, playDilaogAudio);
		filterDialog.show();
	}

	private void resetExercise() {

		// clear all given answers
		for (int i = 0; i < exerciseData.size(); i++) {
			// Null marks an exercise as unanswered, which showResults later counts as -1.
			exerciseData.get(i).setUserAnswer(null);
		}

		adapter.notifyDataSetChanged();

		// Window of pages to refresh: the current page and its direct neighbours, clipped at both
		// ends. With 5 pages, selectedItem 0 gives 0..1, 2 gives 1..3 and 4 gives 3..4.
		int startItem = 0;
		int lastItem = 0;

		if (selectedItem == 0)
			startItem = 0;
		else
			startItem = selectedItem - 1;

		if (selectedItem == adapter.getCount() - 1)
			lastItem = selectedItem;
		else
			lastItem = selectedItem + 1;

		// Restarts whatever clip the shared player holds from the beginning.
		replayAudio();

		// The mode button was pressed before this confirmation, so the learn/test flags and both
		// button labels are swapped to the other mode.
		if (changeCampaignMode) {
			if (pager != null) {
				if (DataHolderResult.getInstance().isLearnMode()) {
					btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
					btnActionResetPage.setText(getResources().getString(R.string.retest));

					DataHolderResult.getInstance().setLearnMode(false);
					DataHolderResult.getInstance().setTestMode(true);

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

		// Another screen can request learn mode through this shared flag; it is applied here and
		// then cleared so it fires once.
		if (DataHolderResult.getInstance().isChangeToLearnMode()) {
			btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
			btnActionResetPage.setText(getResources().getString(R.string.restart));

			DataHolderResult.getInstance().setLearnMode(true);
			DataHolderResult.getInstance().setTestMode(false);

			for (int i = startItem; i <= lastItem; i++) {
				setChkButtonAsPerCampMode();
			}

			DataHolderResult.getInstance().setChangeToLearnMode(false);
		}

		// The window above was computed from the page shown before this jump back to the first
		// page.
		pager.setCurrentItem(0);
		setChkButtonAsPerCampMode();
		enableButtonWhenItsLastScreen();
		for (int i = startItem; i <= lastItem; i++) {
			fragment = getRegisteredFragment(i);
			((PagerItemFragment) fragment).resetBackgrounds();
			((PagerItemFragment) fragment).showCurrentModeOnScreen();
		}

		// Recolours the bar because the mode may have just flipped.
		changeActionBarColorWithMode();

	}

	/**
	 * Colouring applies only to campaigns with play mode 0, where the mode is chosen by the user;
	 * learn mode gets one colour and test mode another.
	 */
	public void changeActionBarColorWithMode() {
		// when the user picks the mode, color the action bar by the current mode
		if (campData.getPlayMode() == 0) {
			if (mActionBar != null) {
				if (DataHolderResult.getInstance().isLearnMode()) {
					mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
				}

				if (DataHolderResult.getInstance().isTestMode()) {
					mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
				}
			}
		}
	}

	public Fragment getRegisteredFragment(int position) {

		return registeredFragments.get(position);
	}

	private void setUpActionBar() {

		// The support action bar is replaced by an inflated custom view set at the end of this
		// method.
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);

		// campaign name
		TextView tvHead = (TextView) mCustomView.findViewById(R.id.tvHead);
		// The campaign name is parsed as HTML so any markup in it is rendered rather than shown as
		// text.
		tvHead.setText(Html.fromHtml(campData.getCampaignName()));

		// Home button
		ImageButton ibHome = (ImageButton) mCustomView.findViewById(R.id.ibHome);
		ibHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Reset Page button
		btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);

		// playMode button
		btnActionChangeCampaignMode = (Button) mCustomView.findViewById(R.id.btn_action_change_campaign_mode);

		// video view button
		ibVideoView = (ImageButton) mCustomView.findViewById(R.id.ib_video_view);

		// Hidden until updateActionBar runs once a mode is known; the video button is never made
		// visible in this class.
		btnActionChangeCampaignMode.setVisibility(View.GONE);
		btnActionResetPage.setVisibility(View.GONE);
		ibVideoView.setVisibility(View.GONE);

		btnActionResetPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the flag means confirming this dialog only clears answers and keeps the
				// current mode.
				changeCampaignMode = false;
				if (DataHolderResult.getInstance().isLearnMode()) {
					showDialogForReset(getResources().getString(R.string.re_start_title),
							getResources().getString(R.string.re_start_message),
							DataHolderResult.PlayDialogAudio.playReStartAudio);

				} else if (DataHolderResult.getInstance().isTestMode()) {
					showDialogForReset(getResources().getString(R.string.re_test_title),
							getResources().getString(R.string.re_test_message),
							DataHolderResult.PlayDialogAudio.playReTestAudio);
				}
			}
		});

		btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeCampaignMode = true;

				// Publisher id 2 gets different message strings; titles and audio are the same in
				// both branches.
				if (DataHolder.getInstance().getPublisher_id() == 2) {
					if (DataHolderResult.getInstance().isLearnMode()) {
						showDialogForReset(getResources().getString(R.string.test_mode_title), getResources()
								.getString(R.string.test_mode), DataHolderResult.PlayDialogAudio.playTestModeAudio);
					} else if (DataHolderResult.getInstance().isTestMode()) {

						showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources()
								.getString(R.string.learn_mode), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
					}
				} else {
					if (DataHolderResult.getInstance().isLearnMode()) {
						showDialogForReset(getResources().getString(R.string.test_mode_title), getResources()
								.getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
					} else if (DataHolderResult.getInstance().isTestMode()) {

						showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources()
								.getString(R.string.learn_mode_msg),
								DataHolderResult.PlayDialogAudio.playLearnModeAudio);
					}
				}
			}
		});

		ibVideoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

	}

	@Override
	public void onClick(View v) {

		// Arrows move one page from selectedItem; at the ends the arrow itself is hidden by
		// onPageSelected.
		int id = v.getId();
		if (id == R.id.ibRight) {
			if (pager != null)
				pager.setCurrentItem(selectedItem + 1);
		} else if (id == R.id.ibLeft) {
			if (pager != null)
				pager.setCurrentItem(selectedItem - 1);
		} else if (id == R.id.btCheck) {
			// show Result
			showResults();
		}
	}

	private void showCampaignModeDialog() {

		// Any earlier chooser with the same tag is removed so two are not stacked; adding to the
		// back stack lets back dismiss it.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("MainActivity");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		String[] modeValues = getResources().getStringArray(R.array.campaignMode);
		ArrayList<String> modes = new ArrayList<String>();

		for (String modeVal : modeValues) {
			modes.add(modeVal);
		}
		ModeDialogFragment modeDiaFragment = ModeDialogFragment.newInstance(modes, true);
		modeDiaFragment.show(ft, "MainActivity");
	}

	/**
	 * Called once a mode is known; builds the pages and plays the first page's heading audio.
	 */
	public void openExercise() {
		setPagerAdapter();
		playAudio(0);
	}

	public void setPagerAdapter() {

		pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
		// A new adapter is built over the shared exerciseData on every call.
		adapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);

		pager.setAdapter(adapter);

		pager.addOnPageChangeListener(PageChangeListener);

		pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {

			@Override
			public void onSwipeOutAtStart() {

			}

			@Override
			public void onSwipeOutAtEnd() {
				// A one-exercise campaign shows no end dialog; otherwise swiping past the last
				// page shows the done dialog and plays its audio.
				if (exerciseData.size() == 1) {
					return;
				} else {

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
		// Reset because the counter is static and would otherwise carry over from an earlier
		// check.
		notAttempted = 0;
		Result result = new Result();
		ArrayList<String> questions = new ArrayList<String>();
		ArrayList<Integer> answer = new ArrayList<Integer>();

		if (campData.getExerciseData().size() != 0) {
			for (int i = 0; i < campData.getExerciseData().size(); i++) {

				// Question texts are left empty; the result carries only per-question marks.
				questions.add("");
				if (campData.getExerciseData().get(i).getUserAnswer() == null
						|| campData.getExerciseData().get(i).getUserAnswer().equals("")) {
					// Marks are encoded as -1 unanswered (null or empty), 1 correct
					// (case-insensitive match with the right answer) and 0 wrong. Answers "A",
					// null, "b" against "a", "c", "c" give [1, -1, 0] and notAttempted 1.
					answer.add(-1);
					notAttempted++;
				} else if ((campData.getExerciseData().get(i).getUserAnswer())
						.equalsIgnoreCase(campData.getExerciseData().get(i).getRightAnswer())) {// check
																								// for
																								// right
																								// questions
					answer.add(1);
				} else {// for wrong questions
					answer.add(0);
				}
			}
		}
		result.setQuestions(questions);
		result.setUserAnswers(answer);
		// Any unanswered exercise opens the warning dialog instead of the result screen.
		if (notAttempted > 0) {
			filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
			filterDialog.show();
		} else {

			Intent showResultActivity = new Intent(getBaseContext(), ResultActivity.class);
			showResultActivity.putExtra("result", result);
			startActivity(showResultActivity);
			// After results are shown every exercise is flagged as allowing its answer to be
			// updated.
			updateResource();
		}

	}

	public void setChkButtonAsPerCampMode() {

		// Looked up again on each call because this may run before any other code has set
		// checkButton.
		checkButton = (Button) findViewById(R.id.btCheck);

		if (DataHolderResult.getInstance().isTestMode()) {
			checkButton.setVisibility(View.VISIBLE);
			checkButton.setOnClickListener(this);
			// setting the text equivalent to R.string.answer
			checkButton.setText(R.string.answer);

			// With more than one exercise the button waits, invisible but keeping its space, until
			// enableButtonWhenItsLastScreen reveals it on the last page.
			if (exerciseData.size() != 1)
				checkButton.setVisibility(View.INVISIBLE);
			else
				checkButton.setVisibility(View.VISIBLE);

		}

		else if (DataHolderResult.getInstance().isLearnMode())
			checkButton.setVisibility(View.GONE);
	}

	@Override
	public void communicate() {
		// Order matters: labels first, then colour, then the pager, which needs the mode flags
		// already set.
		updateActionBar();

		changeActionBarColorWithMode();

		openExercise();

	}

	public void updateActionBar() {

		// The mode button is offered only for user-chosen mode (play mode 0); fixed-mode campaigns
		// cannot switch.
		if (campData.getPlayMode() != 0) {
			btnActionChangeCampaignMode.setVisibility(View.GONE);
		} else {
			btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
		}

		// Labels name the target of each button: in learn mode the switch button offers test and
		// reset means restart.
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

		for (int i = 0; i < exerciseData.size(); i++) {
			exerciseData.get(i).setAllowUpdate(true);
		}
	}

	public void playAudio(final int fragNumber) {

		// Pages without heading audio play nothing; fragNumber must be a valid index into
		// exerciseData.
		if (exerciseData.get(fragNumber).getHeading_audio() == null)
			return;
		PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(fragNumber).getHeading_audio(),
				new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {

					}
				});
	}

	ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pageNumber) {

			// Stored first because the arrow, check-button and audio steps below all read
			// selectedItem.
			selectedItem = pageNumber;

			if (pageNumber == 0) {
				leftSwipe.setVisibility(View.GONE);
			} else {
				leftSwipe.setVisibility(View.VISIBLE);
			}
			if (pageNumber == (exerciseData.size() - 1))
				rightSwipe.setVisibility(View.GONE);
			else
				rightSwipe.setVisibility(View.VISIBLE);

			enableButtonWhenItsLastScreen();
			playAudio(selectedItem);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();

		// With a dialog on screen the player is released rather than paused, so nothing is resumed
		// later.
		boolean isDialogShown = false;

		if (filterDialog != null && filterDialog.isShowing()) {
			isDialogShown = true;
		}

		if (myCustomDialog != null && myCustomDialog.isShowing()) {
			isDialogShown = true;
		}

		if (isDialogShown) {
			PlayingAudio.getInstance().releaseMediaPlayer();
		}

		else {

			// remember the position so the audio can continue on resume
			if (PlayingAudio.getInstance().mediaPlayer != null)
				if (PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
					playbackPosition = PlayingAudio.getInstance().mediaPlayer.getCurrentPosition();
					PlayingAudio.getInstance().mediaPlayer.pause();
					playbackStatus = true;
				}

		}

		// Both dialogs are cancelled on pause, so neither is still showing when the activity
		// returns.
		if (filterDialog != null)
			if (filterDialog.isShowing())
				filterDialog.cancel();

		if (myCustomDialog != null && myCustomDialog.isShowing())
			myCustomDialog.cancel();

	}

	public void replayAudio() {

		// Pauses first, then seeks to the start and plays, restarting the current clip.
		PlayingAudio.getInstance().pauseMediaPlayer();
		if (PlayingAudio.getInstance().mediaPlayer != null) {

			PlayingAudio.getInstance().mediaPlayer.seekTo(0);
			PlayingAudio.getInstance().mediaPlayer.start();
		}

	}

	// resume the audio paused in onPause
	@Override
	protected void onResume() {
		super.onResume();

		// Resumes only audio paused by onPause and clears the flag so it resumes once.
		if (playbackStatus && PlayingAudio.getInstance().mediaPlayer != null
				&& !PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
			PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
			PlayingAudio.getInstance().mediaPlayer.start();
			playbackStatus = false;
		}

		// Coming back from a picked result item jumps to that exercise; the flag is cleared on
		// every resume.
		if (DataHolderResult.getInstance().isListItemPressed()) {
			pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
		}
		DataHolderResult.getInstance().setListItemPressed(false);

		// A retest requested from the result screen returns to the first page and clears all
		// answers.
		if (DataHolderResult.getInstance().isTakeReTest()) {
			pager.setCurrentItem(0);
			resetExercise();

			DataHolderResult.getInstance().setTakeReTest(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlayingAudio.getInstance().pauseMediaPlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlayingAudio.getInstance().pauseMediaPlayer();
	}

	@Override
	public void responseOnFirstBtn() {
		// First button of the done dialog goes back to the first exercise.
		pager.setCurrentItem(0);
		myCustomDialog.dismiss();

	}

	@Override
	public void responseOnSecondBtn() {

		myCustomDialog.dismiss();
	}
}
