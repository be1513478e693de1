/*
 * Runs one campaign of exercises taken from the "camp_data" intent extra, showing one exercise per
 * ViewPager page in either a learn mode or a timed test mode, with the mode flags held in the
 * DataHolderResult singleton. onCreate picks the mode from campMode, and communicate then either
 * opens the video activity or, in test mode, shows a difficulty dialog that loads the pages and
 * starts a countdown. In learn mode the pages load directly. In test mode the answer button turns
 * every exercise's answer state into a Result, stores it as test history and opens ResultActivity.
 * The countdown survives onPause/onResume because onResume rebuilds it from the remaining
 * milliseconds, and resetExercise clears all answers and re-applies the mode-dependent UI.
 */
package com.garriza.campaign118;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CampUtils;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.ParserForTestHistoryData;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.TestHistoryData;
import com.garriza.campaign118.model.CampData;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator,
    CommonResourceCommunicator {

  public static final String TAG = "MainActivity";
  /**
   * Maps page position to its fragment and is read through getRegisteredFragment; a position can
   * be missing, which is why updateResource and the test-mode check path test for null before
   * casting to PagerItemFragment.
   */
  static SparseArray<Fragment> registeredFragments = new SparseArray<>();
  public CampData campData;
  /**
   * Must be set through setParams before this activity is created, because onCreate casts it to
   * ParserForTestHistoryData.DatabaseAccessListener; a context that does not implement that
   * interface makes the cast throw.
   */
  private static Context current_context;
  /**
   * Index of the page currently shown; the arrows, the check button and resetExercise's neighbour
   * range all work from it.
   */
  private int selectedItem = 0;
  public ActionBar mActionBar;
  private String campaignName;
  private ArrayList<Exercise> exerciseData;
  public Button btnActionChangeCampaignMode, btnActionResetPage;
  /**
   * True only when the mode-switch button opened the confirm dialog and false for restart/retest;
   * resetExercise reads it to decide whether to flip between learn and test, then clears it.
   */
  private boolean changeCampaignMode = false;
  private FilterDialog filterDialog;
  /**
   * Length of the whole test in seconds, written into the stored history; reverseTimer overwrites
   * it, so onResume saves and restores it around a timer rebuild.
   */
  private long totalTestTime = 0L;
  private LinearLayout ll_next_previous;
  private TextView tv_mode_indicator, tv_timer;
  private ImageView iv_clock;
  private ImageButton rightSwipe, leftSwipe;
  public ImageButton ibVideoView;
  public String startDateTime = "";
  public String endDateTime = "";
  /**
   * Set in onResume when the user comes back from a result list item; the next history store is
   * then skipped once and the flag is cleared instead.
   */
  private boolean isListItemPressedFlag = false;
  /**
   * While true, selecting a page does not start that question's audio.
   */
  private boolean isChangeCampaignMode = false;
  /**
   * PlayHeadingAudio chains the first question's audio after the heading only while this is 0.
   */
  private int counter = 0;
  /**
   * Last remaining time in milliseconds reported by onTick; it is zeroed whenever a test ends, and
   * onResume restarts the countdown from it.
   */
  public static long remaingCountDownTime = 0;
  private CountDownTimer countDownTimer;
  private MyCustomDialog myCustomDialog;
  private LinearLayout llMain;
  private FrameLayout fl_modeView;
  private Result result;
  public static Context context;
  private Button checkButton;
  public static final String VIDEO_URI = "video_uri";
  /**
   * Count of exercises with options but no selected option, rebuilt from 0 by each result pass.
   */
  private static int notAttempted = 0;
  public TestHistoryData testHistoryData;
  private ParserForTestHistoryData parserForeTestHistoryData;
  private ParserForTestHistoryData.DatabaseAccessListener databaseAccessListener;
  public static CustomViewPagerEndSwipe pager;
  private Fragment fragment;
  private ExercisePagerAdapter pagerAdapter;
  /**
   * Kept as a field so setCustomPagerAdapter can remove it before adding it, which stops a second
   * adapter setup from registering the listener twice.
   */
  ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels) {

    }

    // Records the new position, hides the keyboard, updates the arrows, may reveal the test answer
    // button on the last page and, unless isChangeCampaignMode is set, plays the selected
    // question's audio.
    public void onPageSelected(int position) {
      selectedItem = position;
      DataHolder.getInstance().setSelectedPosition(selectedItem);
      hideKeyboard();
      // With 5 exercises, position 0 hides the left arrow and position 4 hides the right one;
      // INVISIBLE keeps their space so the bar layout does not shift.
      leftSwipe.setVisibility(position == 0 ? ImageButton.INVISIBLE : ImageButton.VISIBLE);
      rightSwipe.setVisibility(
          position == exerciseData.size() - 1 ? ImageButton.INVISIBLE : ImageButton.VISIBLE);
      enableButtonWhenItsLastScreen();
      if (!isChangeCampaignMode) {
        PlayingAudio
            .getInstance().playMediaPlayer(
            exerciseData.get(selectedItem).getQuestion().getQuestionAudioUri(), new MediaPlayer.OnCompletionListener() {
              @Override public void onCompletion(MediaPlayer mp) {

              }
            });

      }
    }
  };

  /**
   * Stores the context that onCreate later casts to the database listener, so it has to be called
   * before this activity starts.
   */
  public static void setParams(Context current_context1) {
    current_context = current_context1;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the extra is missing the activity only shows an error dialog whose OK button finishes
    // it; no content view is set and no exercise state is created.
    campData = getIntent().getParcelableExtra("camp_data");
    DataHolderResult.getInstance().setShowTestHistory(true);
    DataHolderResult.getInstance().setListItemPressed(false);
    databaseAccessListener = (ParserForTestHistoryData.DatabaseAccessListener) current_context;
    parserForeTestHistoryData = new ParserForTestHistoryData(databaseAccessListener);

    if (campData == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Error");
      builder.setMessage("Something went wrong");
      builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
          finish();
        }
      });
      builder.show();
    } else if (campData != null) {
      setContentView(R.layout.activity_main118);
      campaignName = campData.getCampaignName();
      exerciseData = campData.getExercises();

      // setUpActionBar reads campaignName, so it has to run after the campaign name is taken from
      // campData.
      setUpActionBar();

      fl_modeView = (FrameLayout) findViewById(R.id.fl_modeView);
      rightSwipe = (ImageButton) findViewById(R.id.ibRight);
      rightSwipe.setOnClickListener(this);

      leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
      leftSwipe.setOnClickListener(this);

      ll_next_previous = (LinearLayout) findViewById(R.id.ll_next_previous);
      tv_mode_indicator = (TextView) findViewById(R.id.tv_mode_indicatorr);
      iv_clock = (ImageView) findViewById(R.id.iv_clockk);
      tv_timer = (TextView) findViewById(R.id.tv_timerr);
      // Runs after every view lookup because it can reach loadExcerciseData, which changes the
      // mode views, the timer views and the pager.
      decisionAsPerCampMode();

      // Copies the campaign's back-to-campaign value into DataHolderResult so that the result
      // screens can read it.
      DataHolderResult.getInstance().setBackToCampFromCamp(DataHolder.getInstance().getBackToCampaign());

      // A single exercise needs no next/previous bar; setChkButtonAsPerCampMode can make it
      // visible again so the check or answer button stays reachable.
      if (exerciseData.size() == 1) {
        ll_next_previous.setVisibility(LinearLayout.INVISIBLE);
      }
      llMain = (LinearLayout) findViewById(R.id.ll_main);

    }
    // Built even when campData is null; it is shown when the user swipes past the last page, and
    // its two buttons call responseOnFirstBtn and responseOnSecondBtn.
    myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_title),
        getResources().getString(R.string.done_indicator_msg), getResources().getString(R.string.done_indicator_btnFirstText),
        getResources().getString(R.string.done_indicator_btnSecondText), true);
    myCustomDialog.setCancelable(false);

  }

  /**
   * campMode 1 sets test mode and 2 sets learn mode, each time setting both flags so that only one
   * is true, and then continues through communicate. Any other value leaves the flags untouched
   * and asks the user through the mode dialog.
   */
  public void decisionAsPerCampMode() {
    switch (campData.getCampMode()) {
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
      default:
        showCampaignModeDialog();
        break;
    }
  }

  /**
   * In test mode with several exercises the answer button starts invisible and is revealed once
   * the last page is selected; nothing here hides it again. checkButton must already have been
   * looked up by setChkButtonAsPerCampMode.
   */
  public void enableButtonWhenItsLastScreen() {
    if (DataHolderResult.getInstance().isTestMode()) {
      if (checkButton.getVisibility() == View.INVISIBLE && selectedItem == exerciseData.size() - 1) {
        checkButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * getCurrentFocus is null when no view has focus, and then there is no window token to hide the
   * keyboard from, so the call is skipped.
   */
  private void hideKeyboard() {
    View view = this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * The user confirmed a restart, retest or mode switch: the dialog closes, the countdown is
   * discarded together with its remaining time, and every exercise goes back to its start state.
   */
  @Override public void dialogResponseOnYes() {
    filterDialog.dismiss();
    stopCountdownTimer();
    remaingCountDownTime = 0;
    resetExercise();
  }

  @Override public void dialogResponseOnNo() {

  }

  /**
   * Method used to show Dialog on Restart or Retest Button Click
   *
   * @param title Title of Dialog
   * @param msg Message to be shown as Description
   * @param audio Audio to be Played when Dailog Visible
   */
  private void showDialogForReset(String title, String msg, DataHolderResult.PlayDialogAudio audio) {
    // Keeps at most one reset dialog alive by dismissing and dropping any earlier one before a new
    // one is built.
    if (filterDialog != null) {
      if (filterDialog.isShowing()) {
        filterDialog.dismiss();
      }
      filterDialog = null;
    }
    if (campData != null) {
      if (exerciseData != null) {
        // The dialog is shown only when campaign data, exercises, title and message are all
        // present; otherwise no dialog appears and filterDialog stays null.
        if (title != null && msg != null) {
          filterDialog = new FilterDialog(this, title, msg, true, audio);
          filterDialog.show();
        }
      }
    }
  }

  /**
   * Method to call for setting the data to start state
   */
  private void resetExercise() {
    // Every exercise loses its selected answers, option checks and checked/correct flags, so the
    // result passes later see each question as not attempted.
    for (Exercise exercise : exerciseData) {
      exercise.getQuestion().setUserAnswer(new ArrayList<Integer>());
      exercise.setOptionSelected(false);
      for (Option option : exercise.getQuestion().getOptions()) {
        option.setIsChecked(false);
      }
      exercise.getQuestion().setCorrectlyAttempted(false);
      exercise.getQuestion().setQuesChecked(false);
    }
    // Notifying the adapter alone does not redraw pages that already exist, so the live
    // neighbouring fragments are also reset one by one below.
    pagerAdapter.notifyDataSetChanged();

    // Covers the current page and its neighbours: selectedItem 3 of 6 pages gives 2..4, page 0
    // gives 0..1 and the last page 5 gives 4..5. Each fragment in the range must be registered,
    // because it is cast and reset without a null check.
    int firstPos = selectedItem == 0 ? 0 : selectedItem - 1;
    int lastPos = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem : selectedItem + 1;
    for (int i = firstPos; i <= lastPos; i++) {
      fragment = getRegisteredFragment(i);
      ((PagerItemFragment) fragment).resetFragment();
    }
    RecyclerViewAdapter.showRightAns = false;

    // Only a confirmed mode switch flips the mode. Learn becomes test with the labels
    // "learn"/"retest", and test becomes learn with "test"/"restart", so each button always names
    // the other mode.
    if (changeCampaignMode) {
      if (pager != null) {
        if (DataHolderResult.getInstance().isLearnMode()) {
          btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
          btnActionResetPage.setText(getResources().getString(R.string.retest));
          DataHolderResult.getInstance().setTestMode(true);
          DataHolderResult.getInstance().setLearnMode(false);
          for (int i = firstPos; i <= lastPos; i++) {
            setChkButtonAsPerCampMode();
          }

        } else {
          btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
          btnActionResetPage.setText(getResources().getString(R.string.restart));
          DataHolderResult.getInstance().setLearnMode(true);
          DataHolderResult.getInstance().setTestMode(false);
          for (int i = firstPos; i <= lastPos; i++) {
            setChkButtonAsPerCampMode();
          }
        }
      }
      changeCampaignMode = false;
    }
    // An outside request to return to learn mode overrides the current mode and is cleared once
    // applied.
    if (DataHolderResult.getInstance().isChangeToLearnMode()) {
      btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
      btnActionResetPage.setText(getResources().getString(R.string.restart));
      DataHolderResult.getInstance().setLearnMode(true);
      DataHolderResult.getInstance().setTestMode(false);
      for (int i = firstPos; i <= lastPos; i++) {
        setChkButtonAsPerCampMode();
      }
      DataHolderResult.getInstance().setChangeToLearnMode(false);
    }
    // Test mode after a reset sets the flag that keeps question audio from playing on page
    // changes.
    if (DataHolderResult.getInstance().isTestMode()) {
      isChangeCampaignMode = true;
    } else {
      isChangeCampaignMode = false;
    }
    // pager has to exist here, so a reset is only valid after openExercise has built the pages.
    pager.setCurrentItem(0);
    // Refreshes the check button, the last-page answer button, the colours and the mode label for
    // the mode chosen above; in test mode the difficulty dialog then reopens, and its Done button
    // starts a new countdown.
    setChkButtonAsPerCampMode();
    enableButtonWhenItsLastScreen();
    changeActionBarColorWithMode();
    setModeType();
    ShowRadioDialogOnRetest();
  }

  /**
   * Returns null for a position that has no fragment registered.
   */
  public Fragment getRegisteredFragment(int position) {
    return registeredFragments.get(position);
  }

  /**
   * Method used for creating ActionBAr panel
   */
  private void setUpActionBar() {
    // Replaces the default title and home icon with a custom action bar view; the campaign name is
    // rendered through Html.fromHtml, so markup in it is shown as formatting.
    mActionBar = getSupportActionBar();
    mActionBar.setDisplayShowHomeEnabled(false);
    mActionBar.setDisplayShowTitleEnabled(false);
    LayoutInflater inflater = LayoutInflater.from(this);
    View customView = inflater.inflate(R.layout.campaign_action_bar, null);
    TextView tvHead = ((TextView) customView.findViewById(R.id.tvHead));
    tvHead.setText(Html.fromHtml(campaignName));

    ImageButton ibHome = (ImageButton) customView.findViewById(R.id.ibHome);
    ibHome.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        MainActivity.this.onBackPressed();
      }
    });
    btnActionResetPage = (Button) customView.findViewById(R.id.btn_action_reset_page);
    btnActionChangeCampaignMode = (Button) customView.findViewById(R.id.btn_action_change_campaign_mode);
    ibVideoView = (ImageButton) customView.findViewById(R.id.ib_video_view);
    // All three action buttons start hidden and are shown by updateActionBar once the pages load.
    btnActionChangeCampaignMode.setVisibility(ImageButton.GONE);
    btnActionResetPage.setVisibility(ImageButton.GONE);
    ibVideoView.setVisibility(ImageButton.GONE);

    // Restart (learn) and retest (test) both open the confirm dialog with changeCampaignMode
    // false, so resetExercise keeps the current mode.
    btnActionResetPage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        changeCampaignMode = false;
        if (DataHolderResult.getInstance().isLearnMode()) {
          showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message),
              DataHolderResult.PlayDialogAudio.playReStartAudio);
        } else if (DataHolderResult.getInstance().isTestMode()) {
          showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message),
              DataHolderResult.PlayDialogAudio.playReTestAudio);
        }
      }
    });
    // Sets changeCampaignMode before the dialog so that a confirmation makes resetExercise flip
    // the mode. A publisher id of 2 uses the test_mode/learn_mode message strings and any other id
    // uses the *_msg variants; both offer the opposite mode.
    btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        changeCampaignMode = true;
        int publisherId = DataHolder.getInstance().getPublisher_id();
        if (publisherId == 2) {
          if (DataHolderResult.getInstance().isLearnMode()) {
            showDialogForReset(getResources().getString(R.string.test_mode_title),
                getResources().getString(R.string.test_mode), DataHolderResult.PlayDialogAudio.playTestModeAudio);
          } else if (DataHolderResult.getInstance().isTestMode()) {
            showDialogForReset(getResources().getString(R.string.learn_mode_title),
                getResources().getString(R.string.learn_mode), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
          }
        } else {
          if (DataHolderResult.getInstance().isLearnMode()) {
            showDialogForReset(getResources().getString(R.string.test_mode_title),
                getResources().getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
          } else if (DataHolderResult.getInstance().isTestMode()) {
            showDialogForReset(getResources().getString(R.string.learn_mode_title),
                getResources().getString(R.string.learn_mode_msg), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
          }
        }

      }
    });
    // Reopens the campaign video and passes along the seek position kept in DataHolder.
    ibVideoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(MainActivity.this, VideoViewActivity118.class);
        if (campData != null) {
          intent.putExtra(VIDEO_URI, campData.getVideo_uri());
        }
        int seek_pos = DataHolder.getInstance().getSeekPos();
        intent.putExtra("seek_pos", seek_pos);
        startActivity(intent);
      }
    });
    mActionBar.setCustomView(customView);
    mActionBar.setDisplayShowCustomEnabled(true);
  }

  /**
   * ClickListener interface implementation method
   */
  @Override public void onClick(View v) {
    // The arrows move one page from selectedItem; they are hidden on the first and last pages,
    // which keeps these steps inside the page range.
    if (v.getId() == R.id.ibLeft) {
      pager.setCurrentItem(selectedItem - 1);
    } else if (v.getId() == R.id.ibRight) {
      pager.setCurrentItem(selectedItem + 1);
    } else if (v.getId() == R.id.btCheck) {
      // In test mode the current page first records its answer and then results are built for the
      // whole test. In learn mode only the current page is checked, and that fragment is cast
      // without a null check.
      if (DataHolderResult.getInstance().isTestMode()) {
        Fragment f = getRegisteredFragment(selectedItem);
        if (f != null)
          ((PagerItemFragment) f).onCheckButtonClick();
        showResults();
      } else {
        PagerItemFragment pagerItemFragment = (PagerItemFragment) getRegisteredFragment(selectedItem);
        pagerItemFragment.onCheckButtonClick();
      }
    }
  }

  /**
   * Method used to open CampaignMode Dialog
   */
  private void showCampaignModeDialog() {
    // Removes any mode dialog already shown under TAG, so only one can exist, and adds the
    // transaction to the back stack before showing the list read from R.array.campaignMode.
    FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
    Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
    if (prev != null)
      fm.remove(prev);
    fm.addToBackStack(null);
    String[] arr = getResources().getStringArray(R.array.campaignMode);
    ArrayList<String> list = new ArrayList<String>();
    for (String str : arr) {
      list.add(str);
    }
    ModeDialogFragment modeDialogFragment = ModeDialogFragment.newInstance(list, true);
    modeDialogFragment.show(fm, TAG);
  }

  /**
   * Method used to open the ViewPager for given set of Exercise Data
   */
  public void openExercise() {
    // The heading audio starts here only when there is no video or DataHolder reports the video
    // finished; that flag is then cleared so it cannot trigger twice.
    setCustomPagerAdapter();
    if (campData.getVideo_uri() == null || DataHolder.getInstance().isFinished) {
      PlayHeadingAudio(0);
      DataHolder.getInstance().setFinished(false);
    }
  }

  /**
   * Builds a new adapter over the exercises on every call and attaches it to the static pager,
   * then re-applies the check button state.
   */
  public void setCustomPagerAdapter() {
    // With one exercise, selectedItem 0 is also the last index, so the right arrow is removed from
    // the layout.
    rightSwipe.setVisibility(selectedItem == exerciseData.size() - 1 ? ImageButton.GONE : ImageButton.VISIBLE);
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

      // Swiping past the last page opens the done dialog and plays its audio, except for a
      // single-exercise campaign; the audio plays again even when the dialog is already showing.
      @Override
      public void onSwipeOutAtEnd() {
        if (exerciseData.size()!=1) {
          if (myCustomDialog != null && !myCustomDialog.isShowing())
            myCustomDialog.show();
          myCustomDialog.playLastScreenAudio();
        }
      }
    });
    // Runs after the adapter is set so that the check button reflects the mode the pages were
    // loaded for.
    setChkButtonAsPerCampMode();
  }

  /**
   * Method used for updating ActionBar
   * the mode switch button is shown only when the campaign lets the user choose the mode
   */
  public void updateActionBar() {
    if (campData.getCampMode() != 0) {
      btnActionChangeCampaignMode.setVisibility(ImageButton.GONE);
    } else {
      btnActionChangeCampaignMode.setVisibility(ImageButton.VISIBLE);
    }
    // The mode button is labelled with the other mode and the reset button with restart or retest
    // for the current one.
    if (DataHolderResult.getInstance().isLearnMode()) {
      btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
      btnActionResetPage.setText(getResources().getString(R.string.restart));
    } else if (DataHolderResult.getInstance().isTestMode()) {
      btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
      btnActionResetPage.setText(getResources().getString(R.string.retest));
    }
    btnActionResetPage.setVisibility(ImageButton.VISIBLE);
    // The video button is shown only for a non-null, non-empty video uri.
    if (campData.getVideo_uri() == null || campData.getVideo_uri().equals("")) {
      ibVideoView.setVisibility(ImageButton.GONE);
    } else {
      ibVideoView.setVisibility(ImageButton.VISIBLE);
    }
  }

  /**
   * Dataholder call back used for playing video
   * when {@link #campData} has the reference of video Uri
   */
  @Override
  public void communicate() {
    // With a video uri, only the video activity starts and no pages load here; onResume loads them
    // once DataHolder reports the video played. Without one, test mode asks for difficulty first
    // and learn mode loads straight away.
    if (campData != null && campData.getVideo_uri() != null) {
      Intent intent = new Intent(this, VideoViewActivity118.class);
      intent.putExtra(VIDEO_URI, campData.getVideo_uri());
      startActivity(intent);

    } else {
      if (DataHolderResult.getInstance().isTestMode()) {
        showRadioDailogFragment();
      } else if (DataHolderResult.getInstance().isLearnMode()) {
        loadExcerciseData();
      }
    }
  }

  /**
   * Method used to open the dialog with timing details
   */
  private void showRadioDailogFragment() {
    // Difficulty defaults to level 0 each time the dialog opens; the radio group sets 0, 1 or 2 as
    // the user picks easy, medium or hard.
    DataHolder.getInstance().setLevelOFDifficulty(0);
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setCancelable(false);
    LayoutInflater inflater = getLayoutInflater();
    View txtEntryView = inflater.inflate(R.layout.layout_test_pop_up, null);
    alertDialog.setView(txtEntryView);
    final TextView tv_no_of_question = (TextView) txtEntryView.findViewById(R.id.tv_no_of_question);
    final RadioGroup rg_difficult_level = (RadioGroup) txtEntryView.findViewById(R.id.rg_difficult_level);
    tv_no_of_question.setText("" + exerciseData.size());
    DataHolder.getInstance().setLevelOFDifficulty(0);
    rg_difficult_level.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.rb_difficult_level_easy) {
          DataHolder.getInstance().setLevelOFDifficulty(0);
        } else if (id == R.id.rb_difficult_level_medium) {
          DataHolder.getInstance().setLevelOFDifficulty(1);
        } else if (id == R.id.rb_difficult_level_hard) {
          DataHolder.getInstance().setLevelOFDifficulty(2);
        }
      }
    });
    // Done loads the pages, records the start time and starts the countdown; the dialog cannot be
    // cancelled, so Done is the only way on.
    alertDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        loadExcerciseData();
        isChangeCampaignMode = false;
        startDateTime = "";
        endDateTime = "";
        startDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        int testTime = DataHolder.getInstance().getTestTimeValue();
        int multiFactor = 0;
        int levelOFDifficulty = DataHolder.getInstance().getLevelOFDifficulty();
        // A lower level gives more time: level 0 multiplies by 3, level 1 by 2, level 2 by 1.
        if (levelOFDifficulty == 0) {
          multiFactor = 3;
        } else if (levelOFDifficulty == 1) {
          multiFactor = 2;
        } else if (levelOFDifficulty == 2) {
          multiFactor = 1;
        }
        // With the default setting the time is per question: 5 exercises, testTime 20 and easy
        // give 5*20*1000*3 = 300000 ms. Otherwise testTime is the whole test: 120 on medium gives
        // 120*2*1000 = 240000 ms.
        if (DataHolder.getInstance().isTestTimeDefault()) {
          reverseTimer(exerciseData.size() * testTime * 1000 * multiFactor);
          // start is needed here because reverseTimer starts the timer itself only when it
          // replaces one that already exists.
          if (countDownTimer != null) {
            countDownTimer.start();
          }
        } else {
          reverseTimer(testTime * multiFactor * 1000);
          if (countDownTimer != null) {
            countDownTimer.start();
          }
        }

      }
    });
    alertDialog.show();
  }

  /**
   * Method to start the Timer with given Time
   *
   * @param testTime Time in millisecond
   */
  public void reverseTimer(long testTime) {
    // Stores the length in seconds, so 300000 ms becomes 300; the timer ticks once a second.
    this.totalTestTime = testTime / 1000;
    if (countDownTimer == null) {

      countDownTimer = new CountDownTimer(testTime, 1000) {

        @Override public void onTick(long millisUntilFinished) {
          // 75400 ms left gives 75 s and shows 01:15. The text uses colorblack while minutes are
          // non-zero or more than 10 seconds remain, and colorred for the final 10 seconds.
          int totalSeconds = (int) (millisUntilFinished / 1000);
          int minutes = totalSeconds / 60;
          int seconds = totalSeconds % 60;
          if (minutes != 0 || seconds > 10) {
            tv_timer.setTextColor(getResources().getColor(R.color.colorblack));
          } else {
            tv_timer.setTextColor(getResources().getColor(R.color.colorred));
          }
          tv_timer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
          // The latest remaining time is stored on every tick so that onResume can rebuild the
          // timer from it after onPause cancels it.
          remaingCountDownTime = millisUntilFinished;
        }

        // Stamps the end time before the dialog, so the stored history shows when time ran out
        // rather than when the result was opened.
        @Override public void onFinish() {
          endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
          showTimeUpDialog();
        }
      };
    } else {
      // An existing timer is cancelled and replaced, and the new one starts at once, unlike the
      // first branch, where the caller has to start it.
      countDownTimer.cancel();
      countDownTimer = null;
      countDownTimer = new CountDownTimer(testTime, 1000) {

        @Override public void onTick(long millisUntilFinished) {
          int totalSeconds = (int) (millisUntilFinished / 1000);
          int minutes = totalSeconds / 60;
          int seconds = totalSeconds % 60;
          if (minutes != 0 || seconds > 10) {
            tv_timer.setTextColor(getResources().getColor(R.color.colorblack));
          } else {
            tv_timer.setTextColor(getResources().getColor(R.color.colorred));
          }
          tv_timer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
          remaingCountDownTime = millisUntilFinished;
        }

        @Override public void onFinish() {

          endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
          showTimeUpDialog();
        }
      };
      countDownTimer.start();
    }

  }

  /**
   * Dialog used when Test Timer Out, which show the Resut of the Test Mode Campaign
   */
  private void showTimeUpDialog() {
    // Clears the countdown first; the dialog cannot be cancelled, so the result screen is the only
    // way forward.
    remaingCountDownTime = 0;
    stopCountdownTimer();
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("Your time is finished").setCancelable(false)
        .setPositiveButton("Show Result", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            showResultsForTest();
          }
        });
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Method used to enabled UI controls of campaign and start Playing audio for questions
   * accroding to the selected Campaign mode
   */
  public void loadExcerciseData() {
    // Sets the action bar buttons, mode label and colours before building the pages, then clears
    // the video-played flag so onResume does not load the pages a second time.
    updateActionBar();
    setModeType();
    changeActionBarColorWithMode();
    openExercise();
    DataHolder.getInstance().setVideoPlayed(false);
  }

  private void setModeType() {
    // Both checks are independent; since the mode setters always set one flag true and the other
    // false, only one branch applies.
    fl_modeView.setVisibility(FrameLayout.VISIBLE);
    if (DataHolderResult.getInstance().isLearnMode()) {
      tv_timer.setVisibility(TextView.INVISIBLE);
      iv_clock.setVisibility(ImageView.INVISIBLE);
      tv_mode_indicator.setText("LEARN MODE");
      tv_mode_indicator.setVisibility(TextView.VISIBLE);
      tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp118_learn_mode_text));
    }
    if (DataHolderResult.getInstance().isTestMode()) {
      tv_timer.setVisibility(TextView.VISIBLE);
      iv_clock.setVisibility(ImageView.VISIBLE);
      tv_mode_indicator.setText("TEST MODE");
      tv_mode_indicator.setVisibility(TextView.VISIBLE);
      tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp118_test_mode));
    }
  }

  /**
   * Used to control action bar Color Change with selected Mode
   */
  public void changeActionBarColorWithMode() {
    // Mode colours for the background, action bar and navigation bar are applied only for campMode
    // 0, where the user can switch modes; fixed-mode campaigns keep their layout colours.
    if (campData.getCampMode() == 0) {
      if (mActionBar != null) {
        if (DataHolderResult.getInstance().isLearnMode()) {
          llMain.setBackgroundColor(getResources().getColor(R.color.camp118_learn_background));
          mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
          ll_next_previous.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
        }
        if (DataHolderResult.getInstance().isTestMode()) {
          llMain.setBackgroundColor(getResources().getColor(R.color.camp118_test_background));
          mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
          ll_next_previous.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
        }
      }
    }
  }

  /**
   * Used to control Dialog Show on Retest Category that Dialog Show only for Test Mode
   * and Hide on Learn Mode
   */
  public void ShowRadioDialogOnRetest() {
    // Skipped for campMode 2. In learn mode it hides the timer and clock. In test mode it hides
    // the timer text and reopens the difficulty dialog, whose Done restarts the countdown.
    if (campData.getCampMode() != 2) {
      if (mActionBar != null) {
        if (DataHolderResult.getInstance().isLearnMode()) {
          tv_timer.setVisibility(TextView.INVISIBLE);
          iv_clock.setVisibility(ImageView.INVISIBLE);
        }
        if (DataHolderResult.getInstance().isTestMode()) {
          tv_timer.setVisibility(TextView.INVISIBLE);
          showRadioDailogFragment();
        }
      }
    }
  }

  /**
   * Stores the pending test history when the filter dialog has flagged it,
   * then refreshes every registered page fragment
   */
  @Override public void updateResource() {
    // Runs only when FilterDialog marked the result screen as opened. After a list-item return the
    // store is skipped once; otherwise the countdown is discarded, the history is stored and the
    // flag is cleared, so the same result is stored once.
    if (FilterDialog.isResultActivityOpened) {
      if (isListItemPressedFlag) {
        isListItemPressedFlag = false;
      } else {
        stopCountdownTimer();
        remaingCountDownTime = 0;
        storeTestHistoryData(result);
        DataHolder.getInstance().setLevelOFDifficulty(0);
        FilterDialog.isResultActivityOpened = false;
      }
    }
    // Every registered page, not just the neighbours, refreshes its state after the user comes
    // back.
    for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
      Fragment registeredFragment = getRegisteredFragment(i);
      if (registeredFragment != null)
        ((PagerItemFragment) registeredFragment).updateResourceOnReturn();
    }
  }

  /**
   * Method used to show the Result after the test time runs out
   */
  private void showResultsForTest() {
    // Used when time runs out: every exercise is scored, and the test is stored and shown even if
    // questions were left unanswered.
    DataHolderResult.getInstance().setCampaignType(118);
    if (result != null) {
      result = null;
    }
    //Save Result
    result = new Result();
    ArrayList<String> questions = new ArrayList<String>();
    ArrayList<Integer> userAnswers = new ArrayList<Integer>();
    ArrayList<Integer> chapterNos = new ArrayList<Integer>();
    ArrayList<Integer> checked = new ArrayList<Integer>();
    notAttempted = 0;
    // Each exercise adds 1 when answered correctly, 0 when some option index is in its user answer
    // and -1 when none is. Correct, wrong and empty give [1, 0, -1] with notAttempted 1; an
    // exercise with no options adds nothing.
    if (campData.getExercises().size() != 0) {
      for (int i = 0; i < campData.getExercises().size(); i++) {
        questions.add("");
        // A chapter number of 0 is left out, so chapterNos can be shorter than questions.
        if (campData.getExercises().get(i).getQuestion().getChapterNumber() != 0) {
          chapterNos.add(campData.getExercises().get(i).getQuestion().getChapterNumber());
        }
        if (campData.getExercises().get(i).getQuestion().isCorrectlyAttempted()) {
          userAnswers.add(1);
        } else {
          boolean isOptionSelected = false;
          if (campData.getExercises().get(i).getQuestion().getOptions().size() != 0) {
            for (int j = 0; j < campData.getExercises().get(i).getQuestion().getOptions().size(); j++) {

              // userAnswer holds selected option indexes, so finding any index from 0 to options-1
              // means the question was attempted.
              if (campData.getExercises().get(i).getQuestion().getUserAnswer().contains(j)) {

                isOptionSelected = true;
                break;
              } else {
                isOptionSelected = false;
              }

            }
            if (isOptionSelected) {
              userAnswers.add(0);
            } else {
              notAttempted++;
              userAnswers.add(-1);
            }

          }

        }
      }
    }
    // questions holds one empty string per exercise, so its size is the question count; checked is
    // passed on empty.
    result.setQuestions(questions);
    result.setUserAnswers(userAnswers);
    result.setChapterNos(chapterNos);
    result.setChecked(checked);
    stopCountdownTimer();
    remaingCountDownTime = 0;
    // After coming back from a result list item this result is not stored again; the flag is only
    // cleared.
    if (isListItemPressedFlag) {
      isListItemPressedFlag = false;
    } else {
      storeTestHistoryData(result);
    }

    // The result screen opens before the start and end times are cleared and the difficulty is
    // reset; updateResource then refreshes all pages.
    Intent intent = new Intent(getBaseContext(), ResultActivity.class);
    intent.putExtra("result", result);
    startActivity(intent);
    endDateTime = "";
    startDateTime = "";
    DataHolder.getInstance().setLevelOFDifficulty(0);
    updateResource();
  }

  /**
   * Shows the Result, or a dialog about unanswered questions when some are left
   */
  private void showResults() {
    // Scores answers the same way as showResultsForTest, but if any question is unanswered it
    // shows a dialog with the total and unanswered counts and leaves the countdown running.
    DataHolderResult.getInstance().setCampaignType(118);
    if (result != null) {
      result = null;
    }
    //Save Result
    result = new Result();
    ArrayList<String> questions = new ArrayList<String>();
    ArrayList<Integer> userAnswers = new ArrayList<Integer>();
    ArrayList<Integer> chapterNos = new ArrayList<Integer>();
    ArrayList<Integer> checked = new ArrayList<Integer>();
    notAttempted = 0;
    if (campData.getExercises().size() != 0) {
      for (int i = 0; i < campData.getExercises().size(); i++) {
        questions.add("");
        if (campData.getExercises().get(i).getQuestion().getChapterNumber() != 0) {
          chapterNos.add(campData.getExercises().get(i).getQuestion().getChapterNumber());
        }
        if (campData.getExercises().get(i).getQuestion().isCorrectlyAttempted()) {
          userAnswers.add(1);
        } else {
          boolean isOptionSelected = false;
          if (campData.getExercises().get(i).getQuestion().getOptions().size() != 0) {
            for (int j = 0; j < campData.getExercises().get(i).getQuestion().getOptions().size(); j++) {

              if (campData.getExercises().get(i).getQuestion().getUserAnswer().contains(j)) {

                isOptionSelected = true;
                break;
              } else {
                isOptionSelected = false;
              }

            }
            if (isOptionSelected) {
              userAnswers.add(0);
            } else {
              notAttempted++;
              userAnswers.add(-1);
            }

          }

        }
      }
    }
    result.setQuestions(questions);
    result.setUserAnswers(userAnswers);
    result.setChapterNos(chapterNos);
    result.setChecked(checked);

    // With unanswered questions the result is handed to FilterDialog instead of being stored or
    // shown here.
    if (notAttempted > 0) {
      filterDialog =
          new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio, exerciseData.size(), notAttempted);
      filterDialog.show();
    } else {
      // Everything was answered: the countdown stops and, unless this is a list-item return, the
      // test is stored before ResultActivity opens.
      stopCountdownTimer();
      remaingCountDownTime = 0;
      if (isListItemPressedFlag) {
        isListItemPressedFlag = false;
      } else {
        storeTestHistoryData(result);
      }
      Intent intent = new Intent(getBaseContext(), ResultActivity.class);
      intent.putExtra("result", result);
      startActivity(intent);
      updateResource();
      endDateTime = "";
      startDateTime = "";
      DataHolder.getInstance().setLevelOFDifficulty(0);
      DataHolderResult.getInstance().setListItemPressed(false);
    }
  }

  /**
   * Method to store Test history data for the taken Test Mode Campaign
   *
   * @param result result of the test to be stored
   */
  private void storeTestHistoryData(Result result) {
    // Marks count the entries equal to 1, so answers [1, 0, -1, 1] give 2 marks, while total is
    // the number of questions.
    int mark = 0;
    int totalQuestions;
    if (testHistoryData != null) {
      testHistoryData = null;
    }
    testHistoryData = new TestHistoryData();
    // A test completed before time ran out has no end time yet, so the current time is used.
    if (endDateTime == null || endDateTime.equals("")) {
      endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
    }
    totalQuestions = result.getUserAnswers().size();
    if (totalQuestions != 0) {
      for (Integer option : result.getUserAnswers()) {
        if (option == 1) {
          mark++;
        }
      }
    }
    testHistoryData.setLevel(DataHolder.getInstance().getLevelOFDifficulty());
    testHistoryData.setCamp_id(DataHolder.getInstance().getCampId());
    testHistoryData.setBook_id(DataHolder.getInstance().getBookId());
    // The trackable name from DataHolder must be a decimal integer string, otherwise parseInt
    // throws.
    testHistoryData.setTrackable_name(Integer.parseInt(DataHolder.getInstance().getTrackableName()));
    testHistoryData.setMarks(mark);
    testHistoryData.setTotal(result.getQuestions().size());
    testHistoryData.setStart_time(startDateTime);
    testHistoryData.setEndTime(endDateTime);
    testHistoryData.setTest_time(totalTestTime);
    testHistoryData.setUserAns(result.getUserAnswers());

    // The record is always passed to parseTestHistoryModel, and sendDataToServerFromDb is called
    // only when a network is reported.
    parserForeTestHistoryData.parseTestHistoryModel(testHistoryData);
    if (isNetworkConnected()) {
      parserForeTestHistoryData.sendDataToServerFromDb();
    }
  }

  /**
   * Network Connectivity check
   */
  private boolean isNetworkConnected() {
    // Returns true whenever getActiveNetworkInfo returns an object, without asking whether that
    // network is actually connected.
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    if (cm.getActiveNetworkInfo() != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Here the Control used to set the Check button with visibility and text
   * (Answer in Test Mode, Check in Learn Mode)
   */
  public void setChkButtonAsPerCampMode() {
    // Looks the button up again on every call, and enableButtonWhenItsLastScreen depends on this
    // field. In test mode it says "answer" and stays hidden until the last page unless there is
    // only one exercise, in which case the navigation bar is shown too.
    checkButton = (Button) findViewById(R.id.btCheck);
    if (DataHolderResult.getInstance().isTestMode()) {
      checkButton.setOnClickListener(this);
      checkButton.setText(R.string.answer);
      if (exerciseData.size() != 1) {
        checkButton.setVisibility(ImageButton.INVISIBLE);
      } else {
        checkButton.setVisibility(ImageButton.VISIBLE);
        ll_next_previous.setVisibility(LinearLayout.VISIBLE);
        ll_next_previous.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
      }

    } else {
      if (DataHolderResult.getInstance().isLearnMode()) {
        // In learn mode an exercise mode of 1 hides the check button; any other mode shows an
        // enabled "check" button along with the navigation bar.
        if (DataHolder.getInstance().getExerciseMode() == 1) {
          checkButton.setVisibility(ImageButton.INVISIBLE);
        } else {
          ll_next_previous.setVisibility(LinearLayout.VISIBLE);
          ll_next_previous.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
          checkButton.setVisibility(ImageButton.VISIBLE);
          checkButton.setOnClickListener(this);
          checkButton.setEnabled(true);
          checkButton.setText(R.string.check);
        }
      }
    }
  }

  /**
   * An empty exercise list plays nothing. If the heading has audio, the first exercise's question
   * audio follows it while counter is 0, whatever questno is; otherwise the question audio for
   * questno plays if CampUtils accepts it.
   */
  public void PlayHeadingAudio(final int questno) {
    if (exerciseData.size() <= 0) {
      return;
    }
    String head_audioFilePath = exerciseData.get(questno).getHeading_title_audio();
    if (head_audioFilePath != null && !head_audioFilePath.equalsIgnoreCase("")) {
      PlayingAudio.getInstance().playMediaPlayer(head_audioFilePath, new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          if (counter == 0) {
            PlayingAudio.getInstance()
                .playMediaPlayer(exerciseData.get(0).getQuestion().getQuestionAudioUri(), new MediaPlayer.OnCompletionListener() {
                  @Override public void onCompletion(MediaPlayer mp) {

                  }
                });
          } else {
            counter++;
          }
        }
      });
    } else {
      String questionAudioUri = exerciseData.get(questno).getQuestion().getQuestionAudioUri();
      if (CampUtils.isStringValid(questionAudioUri)) {
        PlayingAudio.getInstance().playMediaPlayer(questionAudioUri, new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mp) {

          }
        });
      }
    }
  }

  @Override
  protected void onPause() {
    // Cancels the countdown but keeps the object and its remaining time, so onResume can rebuild
    // it.
    super.onPause();
    PlayingAudio.getInstance().pauseMediaPlayer();

    if (filterDialog != null) {
      if (filterDialog.isShowing()) {
        filterDialog.cancel();
      }
    }
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    // When the result screen was opened, the countdown is dropped entirely, including the timer
    // reference and the start and end times, and the flag is cleared.
    if (FilterDialog.isResultActivityOpened) {
      if (countDownTimer != null) {
        countDownTimer.cancel();

      }
      remaingCountDownTime = 0;
      countDownTimer = null;
      startDateTime = "";
      endDateTime = "";
      FilterDialog.isResultActivityOpened = false;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    DataHolderResult.getInstance().setShowTestHistory(true);
    // Coming back from the video activity is the point where the pages load.
    if (DataHolder.getInstance().isVideoPlayed()) {
      loadExcerciseData();
    }
    // A request to go back to the campaign list closes this screen; the flag is cleared first so
    // it fires only once.
    if (DataHolderResult.getInstance().getBackToCampList() == 1) {
      DataHolderResult.getInstance().setBackToCampList(0);
      finish();
    }
    // Returning from a result list item jumps to that question, hides the timer and marks the next
    // history store as skipped.
    if (DataHolderResult.getInstance().isListItemPressed()) {
      pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
      tv_timer.setVisibility(TextView.INVISIBLE);
      iv_clock.setVisibility(ImageView.INVISIBLE);
      DataHolderResult.getInstance().setListItemPressed(false);
      isListItemPressedFlag = true;
    }
    if (ResultActivity.isAudioPlayRetestMode) {
      isChangeCampaignMode = true;
      ResultActivity.isAudioPlayRetestMode = false;
    } else {
      isChangeCampaignMode = false;
      ResultActivity.isAudioPlayRetestMode = false;
    }
    // A retest requested from the result screen resets every exercise; the flag is cleared whether
    // or not it was set.
    if (DataHolderResult.getInstance().isTakeReTest()) {
      pager.setCurrentItem(0);
      resetExercise();
    }
    DataHolderResult.getInstance().setTakeReTest(false);
    // Rebuilds a paused countdown from the time left. reverseTimer would overwrite totalTestTime
    // with that remainder, so the full length is saved first: a 300 s test paused at 120000 ms
    // stays recorded as 300.
    if (countDownTimer != null) {
      if (remaingCountDownTime >= 0) {
        long testTime = totalTestTime;
        reverseTimer(remaingCountDownTime);
        totalTestTime = testTime;
      }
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
    // Clears the shared test state, timer and times so that the next campaign starts fresh.
    DataHolderResult.getInstance().setShowTestHistory(false);
    remaingCountDownTime = 0;
    stopCountdownTimer();
    startDateTime = "";
    endDateTime = "";
    DataHolder.getInstance().setLevelOFDifficulty(0);
    // The list comes from the parcelled campaign data and is cleared when the screen is left for
    // good, so no stale exercises stay reachable; a recreated screen reads it again.
    if (exerciseData != null && isFinishing()) {
      exerciseData.clear();
      exerciseData = null;
    }
    RecyclerViewAdapter.showRightAns = false;
    DataHolderResult.getInstance().setBackToCampList(0);
    PlayingAudio.getInstance().pauseMediaPlayer();
    // pager is static, so it is cleared only while it still points at this activity's own view,
    // which leaves a newer instance's pager in place.
    if (pager != null && pager == findViewById(R.id.viewPager)) {
      pager = null;
    }
  }

  @Override
  public void onBackPressed() {
    // Leaving with back resets the shared campaign type, list-item flag, difficulty and audio, and
    // discards the countdown.
    DataHolderResult.getInstance().setCampaignType(0);
    stopCountdownTimer();
    DataHolderResult.getInstance().setListItemPressed(false);
    DataHolder.getInstance().setLevelOFDifficulty(0);
    PlayingAudio.getInstance().pauseMediaPlayer();
    super.onBackPressed();
  }

  @Override
  public void responseOnFirstBtn() {
    // The done dialog's first button sends the user back to the first exercise.
    pager.setCurrentItem(0);
    myCustomDialog.dismiss();
  }

  @Override
  public void responseOnSecondBtn() {
    myCustomDialog.dismiss();
  }

  public void stopCountdownTimer() {

    // Setting the field to null matters because reverseTimer then creates a fresh timer that does
    // not start on its own.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }
}
