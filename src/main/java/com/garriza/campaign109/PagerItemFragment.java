/*
 * Shows one fill-in-the-blank exercise page with a heading, question text or math view, an
 * optional question or clue image with zoom, an optional clue list, and one answer box per blank.
 * Typed text goes through a watcher into the exercise's stored answers, which re-evaluates the
 * check button. Pressing the button grades every box and records a per-blank status list on the
 * exercise (-1 unchecked, 0 correct, 1 incorrect). The boxes are then repainted and a sound is
 * played from that list. Learn/test mode and display settings come from shared singletons, and in
 * test mode the host activity receives the check press. The box list, the status list and the
 * exercise's answer arrays are all indexed by blank number.
 */
package com.garriza.campaign109;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.HintSolutionDialogFragment;
import com.example.commonResources.MathView;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign109.model.Clue;
import com.garriza.campaign109.model.Exercise;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**
 * Pager page for a single Exercise. The exercise holds the user answers and statuses, and
 * prepareEditBoxList and setEditBackground rebuild the boxes from it.
 */
public class PagerItemFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Exercise unpacked in onCreate. It carries the user answers, right answers, check flags and
	 * the per-blank status list that this fragment reads and writes.
	 */
	private Exercise currentQuestion;

	/**
	 * Bundle key for the Parcelable exercise; newInstance writes it and onCreate reads it back.
	 */
	private static final String FRAGMENT_INDEX = "fragment_index";
	private LinearLayout llRoot;
	private TextView tvHeading;
	private TextView tvQuestionNumber;
	private TextView tvQuestionText;
	private Button btnSolution;
	private Button btnHint;
	private Button bCheck;
	private FrameLayout flImage;
	/**
	 * Scratch reference to the box being built or updated. Loops reassign it, so afterwards it
	 * points at the last box touched.
	 */
	private CustomEditBox editText;
	private String userAns;
	private Context context;
	/**
	 * Picks the correct or incorrect sound. checkAnswers sets it true only when every blank
	 * passed, and the exercise 4 paths also set it.
	 */
	private boolean playSound;
	private ImageButton iBtnZoom;
	public ClueBaseAdapter clueBaseAdapter;
	/**
	 * Static, so every page shares it. setButtonOnClick increments it, and setEditBackground
	 * resets it to 0 whenever a box has no checked status.
	 */
	static int click_counter;
	/**
	 * Static display handle saved in onCreate and used to size images from the screen width.
	 */
	public static Display display;
	private TextView tvModeIndicator;
	/**
	 * One box per blank, in blank order. It is cleared before the rows are built, so index i
	 * matches blank i and answer i.
	 */
	private ArrayList<CustomEditBox> editTextArrayList = new ArrayList<CustomEditBox>();
	private TestResultCommunicator activityFragementcommunicator;
	/**
	 * When true in learn mode for exercise type 4, checkAnswers fills every box with the right
	 * answer; reLoadClueItems clears it.
	 */
	public boolean chkButtonClickStatus;
	public static final String IMAGE_URI = "image_uri";
	/**
	 * URI opened by the zoom button. Only the type 2 and 3 image loop assigns it.
	 */
	private String current_image_uri;
	private ImageView imageView;
	private ImageView ivQuestionPhoto;
	private ListView listView;
	private ArrayList<ImageView> imageList = new ArrayList<ImageView>();
	private LinearLayout llClues;
	/**
	 * False while a type 3 image clue is still hidden. The box click listener loads the image once
	 * and then sets it true.
	 */
	private boolean clueImageVisibilityStatus;
	/**
	 * Per-blank status: -1 unchecked, 0 correct, 1 incorrect. Entries are written with add(index,
	 * value), which inserts and shifts later entries, so get(i) returns the latest value written
	 * for i.
	 */
	private ArrayList<Integer> ansStatus = new ArrayList<Integer>();

	/**
	 * Wraps the exercise in the arguments bundle so it survives fragment recreation; onCreate
	 * unpacks it under the same key.
	 */
	public static Fragment newInstance(Exercise exercise) {

		PagerItemFragment fragment = new PagerItemFragment();
		Bundle args = new Bundle();
		args.putParcelable(FRAGMENT_INDEX, exercise);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Shared loader options. An empty URI shows image_not_found and a failed load shows wrong_url.
	 * Images are cached on disk, scaled exactly to the view, decoded as RGB_565 (2 bytes per pixel
	 * instead of 4 for ARGB_8888) and faded in over 300 ms.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_not_found)
			.showImageOnFail(R.drawable.wrong_url).resetViewBeforeLoading(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();

	/**
	 * Translucent one-button dialog showing a title and a message. The drawable tap on an
	 * incorrect box uses it to reveal the right answer or all accepted answers.
	 */
	public class MyCustomDialog extends Dialog {

		public String title;
		private TextView text_title;
		private TextView text_message;
		public String message;
		private Button btnYes;

		public MyCustomDialog(Activity a, String title,
				String message) {
			super(a, R.style.Theme_Dialog_Translucent);
			this.message = message;
			this.title = title;

			// The views are built in the constructor, so title and message must be assigned before
			// this call or the text views would receive null.
			initialized_views();
		}

		private void initialized_views() {
			// requestWindowFeature must run before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.windowAnimations = R.style.Theme_Dialog_Translucent;
			getWindow().setAttributes(lp);
			setContentView(R.layout.my_custom_dialog);

			text_title = (TextView) findViewById(R.id.tv_title);
			text_message = (TextView) findViewById(R.id.tv_message);

			text_title.setText(title);
			text_message.setText(message);
			btnYes = (Button) findViewById(R.id.btnYes);
			// The single button only closes the dialog and returns no result.
			btnYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	/**
	 * Tap handler shared by every answer box. For exercise type 3 with image_clue 1, the first tap
	 * loads the hidden first question image into imageView, and the flag stops later taps from
	 * reloading it.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (currentQuestion != null) {
				if (currentQuestion.getExerciseType() != -1
						&& currentQuestion.getImage_clue() != -1) {
					if (currentQuestion.getExerciseType() == 3
							&& currentQuestion.getImage_clue() == 1) {
						if (clueImageVisibilityStatus == false) {
							ImageLoader.getInstance().displayImage(
									currentQuestion.getQuestionImagesUri() != null ? currentQuestion
											.getQuestionImagesUri()[0]
											: "", imageView, options);
							clueImageVisibilityStatus = true;
						}
					}
				}
			}

			// With checked cleared, a later checkAnswers outside learn mode records no status for
			// non-empty blanks until the exercise is checked again.
			currentQuestion.setChecked(false);
		}

	};

	/**
	 * Unpacks the exercise and caches the activity and its default display before onCreateView,
	 * which uses both to build boxes and size images.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentQuestion = getArguments().getParcelable(FRAGMENT_INDEX);
		context = getActivity();
		display = getActivity().getWindowManager().getDefaultDisplay();

	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pager_item109,
				container, false);
		llRoot = (LinearLayout) rootView.findViewById(R.id.llRoot);
		// Resets the grade each time the view is built; the next checkAnswers sets it again.
		currentQuestion.setCorrectlyAttempted(false);

		setHeader(llRoot);

		// listView is assigned only inside setHeader and only for type 4. This listener must
		// therefore be attached after setHeader and only for that type.
		if (currentQuestion.getExerciseType() == 4) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					// Tapping clue n marks it clicked, refreshes the list, stores n as the current
					// clue image index and loads that clue's image.
					currentQuestion.getClues().get(position)
							.setClick_position(position);
					clueBaseAdapter.notifyDataSetChanged();
					currentQuestion.setClue_image_current_index(position);
					updateImageViewForExercise4();
				}
			});
		}
		btnHint.setOnClickListener(this);
		btnSolution.setOnClickListener(this);

		return rootView;
	}

	/**
	 * Lets a list inside a scrolling page show all rows at once by setting its height to their
	 * measured total. A null adapter leaves the height unchanged.
	 */
	public void setListViewHeight(ListView myListView) {
		ListAdapter myListAdapter = myListView.getAdapter();
		myListView.setAdapter(myListAdapter);
		if (myListAdapter == null) {
			return;
		}
		// sum the measured heights of all items
		int totalHeight = 0;
		for (int i = 0; i < myListAdapter.getCount(); i++) {
			View listItem = myListAdapter.getView(i, null, myListView);
			// measure(0, 0) passes MeasureSpec.UNSPECIFIED on both axes, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// resize the list so that all items fit without scrolling
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		// Adds one divider between each pair of rows. For example, three rows of 100 px with a 2
		// px divider give 300 + 2 * 2 = 304 px.
		params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
		myListView.setLayoutParams(params);
	}


	/**
	 * The host activity must implement TestResultCommunicator, which receives the check press in
	 * test mode. Any other host makes attach fail with ClassCastException before super.onAttach
	 * runs.
	 */
	@Override
	public void onAttach(Context context) {
		if(context instanceof TestResultCommunicator){
			activityFragementcommunicator = (TestResultCommunicator) context;
		}else{
			throw new ClassCastException();
		}

		super.onAttach(context);
	}

	/**
	 * Builds the page body: heading, question text, images, clue list, answer rows, zoom and check
	 * button. onCreateView relies on it to assign listView, btnHint and btnSolution.
	 */
	private void setHeader(View rootview) {
		bCheck = (Button) rootview.findViewById(R.id.bCheck);
		tvHeading = (TextView) rootview.findViewById(R.id.tvHeading);
		flImage = (FrameLayout) rootview.findViewById(R.id.flImage);
		tvModeIndicator = (TextView) rootview.findViewById(R.id.tv_mode_indicator);
		btnHint = (Button) rootview.findViewById(R.id.btn_Hint);
		btnSolution = (Button) rootview.findViewById(R.id.btn_Solution);
		// The indicator starts hidden, and showCurrentModeOnScreen reveals it with the active
		// mode's label.
		tvModeIndicator.setVisibility(View.GONE);
		showCurrentModeOnScreen();
		iBtnZoom = (ImageButton) rootview.findViewById(R.id.iBtnZoom);
		// Learn mode shows the hint button only when a hint URI exists. Test mode hides both
		// buttons. In learn mode, setEditBackground and checkAnswers decide the solution button
		// later.
		if (DataHolderResult.getInstance().isLearnMode()) {
			if (currentQuestion.getHintUri() != null) {
				btnHint.setVisibility(View.VISIBLE);
			}
		} else {
			btnHint.setVisibility(View.GONE);
			btnSolution.setVisibility(View.GONE);
		}

		// The heading falls back from the question's own heading to the exercise heading to the
		// campaign list title. The first one that is neither null nor empty is used; if none
		// qualifies, the heading is hidden.
		if (currentQuestion.getQuestion_heading() != null
				&& !currentQuestion.getQuestion_heading().equals("")) {
			tvHeading.setText(Html.fromHtml(currentQuestion
					.getQuestion_heading()));
			tvHeading.setTextColor(getResources().getColor(
					R.color.camp109_white_color));
			tvHeading.setVisibility(View.VISIBLE);
		} else if (DataHolder.getInstance().getExerciseHeading() != null
				&& !DataHolder.getInstance().getExerciseHeading().equals("")) {
			tvHeading.setText(Html.fromHtml(DataHolder.getInstance()
					.getExerciseHeading()));
			tvHeading.setTextColor(getResources().getColor(
					R.color.camp109_white_color));
			tvHeading.setVisibility(View.VISIBLE);
		} else if (DataHolder.getInstance().getCampaign_list_title() != null
				&& !DataHolder.getInstance().getCampaign_list_title()
						.equals("")) {
			tvHeading.setText(Html.fromHtml(DataHolder.getInstance()
					.getCampaign_list_title()));
			tvHeading.setTextColor(getResources().getColor(
					R.color.camp109_white_color));
			tvHeading.setVisibility(View.VISIBLE);
		} else {
			tvHeading.setVisibility(View.GONE);
		}

		// A hide setting of 1 overrides whichever heading was chosen above.
		if (DataHolder.getInstance().isQuestionHeadingHide() == 1) {
			tvHeading.setVisibility(View.GONE);
		}
		// Types 1, 3 and 4 show question text. Type 1 has no image, so its frame is hidden; types
		// 3 and 4 open the frame below.
		if (currentQuestion.getExerciseType() == 1
				|| currentQuestion.getExerciseType() == 3
				|| currentQuestion.getExerciseType() == 4) {

			// Math modes 1 and 2 render the question as HTML in a MathView, centered, white and
			// h5-sized. Any other mode parses the HTML into the plain TextView.
			if (DataHolder.getInstance().getMathMode() == 1
					|| DataHolder.getInstance().getMathMode() == 2) {
				MathView tvMathQuestion_textview = (MathView) rootview
						.findViewById(R.id.tvMathQuestionTextView);
				tvMathQuestion_textview.getSettings().setDefaultFontSize(25);
				tvMathQuestion_textview
						.setText("<center><font color='white'><h5>"
								+ currentQuestion.getQuestion()
								+ "</h5></font></center>");
				tvMathQuestion_textview.setVisibility(View.VISIBLE);

			} else {
				tvQuestionText = (TextView) rootview.findViewById(R.id.tvQuestion);
				tvQuestionText.setVisibility(View.VISIBLE);
				tvQuestionText.setPadding(4, 8, 0, 10);
				tvQuestionText.setGravity(Gravity.CENTER);
				tvQuestionText.setTextAppearance(getActivity(),
						R.style.camp109_QuestionStyle);

				tvQuestionText.setText(Html.fromHtml(currentQuestion.getQuestion()));
			}
			if (currentQuestion.getExerciseType() == 1) {
				flImage.setVisibility(View.GONE);
			}
		}
		// Type 4 shows the current clue's image and the full clue list. The list height is fixed
		// to its content so the list does not scroll inside the page.
		if (currentQuestion.getExerciseType() == 4) {
			flImage.setVisibility(View.VISIBLE);
			imageView = (ImageView) rootview.findViewById(R.id.iVQuestionImage);
			imageList.add(imageView);
			imageView.setVisibility(View.VISIBLE);
			iBtnZoom.setVisibility(View.VISIBLE);
			// Argument 2 selects the 0.97 width factor in
			// getQuestionFrameLayoutParamsAsPerScreenResolution.
			FrameLayout.LayoutParams fl_params_for_image_view = getQuestionFrameLayoutParamsAsPerScreenResolution(2);
			imageView.setLayoutParams(fl_params_for_image_view);
			imageView.setBackgroundResource(R.color.camp109_white_color);
			imageView.setPadding(12, 12, 12, 12);
			updateImageViewForExercise4();

			listView = (ListView) rootview.findViewById(R.id.clue_list);

			clueBaseAdapter = new ClueBaseAdapter(getActivity(),
					currentQuestion.getClues());

					listView.setAdapter(clueBaseAdapter);

			setListViewHeight(listView);
		}

		// Types 2 and 3 show the question image, and each pass reuses the same views. After the
		// loop, current_image_uri holds the last non-null, non-empty URI, while
		// updateQuestionImageView always displays index 0.
		if (currentQuestion.getExerciseType() == 2
				|| currentQuestion.getExerciseType() == 3) {
			for (int i = 0; i < (currentQuestion.getQuestionImagesUri().length); i++) {
				flImage.setVisibility(View.VISIBLE);
				imageView = (ImageView) rootview.findViewById(R.id.iVQuestionImage);
				imageView.setVisibility(View.VISIBLE);
				iBtnZoom.setVisibility(View.VISIBLE);
				tvQuestionNumber = (TextView) rootview.findViewById(R.id.tvQuestionNumber);

				// The number label appears only when there is no question text and the number is
				// non-zero. For example, number 5 gives the question symbol string followed by "5.
				// ".
				if (currentQuestion.getQuestion() == null && currentQuestion.getQuestion_number() != 0) {
					tvQuestionNumber.setVisibility(View.VISIBLE);
					String question_number_with_dot = getResources().getString(R.string.question_symbol) + currentQuestion.getQuestion_number() + ". ";
					tvQuestionNumber.setText(question_number_with_dot);
				} else {
					tvQuestionNumber.setVisibility(View.GONE);
				}

				FrameLayout.LayoutParams fl_params_for_image_view = getQuestionFrameLayoutParamsAsPerScreenResolution(2);
				imageView.setLayoutParams(fl_params_for_image_view);
				imageView.setBackgroundResource(R.color.camp109_white_color);
				imageView.setPadding(12, 12, 12, 12);
				if (currentQuestion.getQuestionImagesUri() != null
						&& currentQuestion.getQuestionImagesUri()[i] != null
						&& !currentQuestion.getQuestionImagesUri()[i]
								.equals("")) {
					current_image_uri = currentQuestion.getQuestionImagesUri()[i];
				}
				updateQuestionImageView();

			}

		}
		// Clearing first keeps box indexes aligned with blank indexes whenever the view is
		// rebuilt.
		editTextArrayList.clear();
		// add a row with an answer box for each blank

		for (int i = 0; i < currentQuestion.getTotalBlanks(); i++) {
			// llClues ends up referring to the last row only. Each row is appended to llCenter in
			// blank order.
			llClues = getLinearLayout(i);
			((LinearLayout) rootview.findViewById(R.id.llCenter))
					.addView(llClues);
		}

		// Fills the boxes from stored answers, then colors them from stored statuses, so a rebuilt
		// page shows earlier input and results.
		prepareEditBoxList();
		setEditBackground();
		iBtnZoom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), ImageViewActivity109.class);
				intent.putExtra(IMAGE_URI, current_image_uri);
				startActivity(intent);
			}
		});
		// Only validation type 2 keeps the check button; every other type hides it.
		if (currentQuestion.getValidationType() == 2) {
			setChkButtonAsPerCampMode();
			bCheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Test mode hands the press to the host activity; every other mode grades
					// here.
					if(DataHolderResult.getInstance().isTestMode()){
						activityFragementcommunicator.testResult();
					}else{
						setButtonOnClick();
						if (DataHolderResult.getInstance().isLearnMode()) {
							// setButtonOnClick has already played the result sound
						} else if (playSound) {
							PlayingAudio.getInstance().playMediaPlayer(
									getActivity(), R.raw.correct_answer_audio);
						} else {
							PlayingAudio.getInstance().playMediaPlayer(
									getActivity(), R.raw.incorrect_audio);
						}
					}

				}
			});
		} else {
			bCheck.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds the row for one blank: a number label, hidden when there is a single blank, and a
	 * CustomEditBox wired for typing, tapping and its right-side drawable.
	 */
	private LinearLayout getLinearLayout(final int position) {

		LinearLayout ll = new LinearLayout(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setPadding(5, 5, 5, 5);
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		TextView tvAnsNumber = new TextView(getActivity());
		tvAnsNumber.setText((position + 1) + ". ");
		tvAnsNumber.setTextAppearance(getActivity(),
				R.style.camp109_QuestionStyle);
		if (currentQuestion.getTotalBlanks() == 1) {
			tvAnsNumber.setVisibility(View.GONE);
		} else {
			tvAnsNumber.setVisibility(View.VISIBLE);
		}
		LinearLayout.LayoutParams ll_lp_two = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_lp_two.gravity = Gravity.CENTER;

		// The row already holds lp by reference, so these margins take effect when the row is laid
		// out inside llCenter.
		lp.setMargins(10, 25, 10, 0);

		editText = new CustomEditBox(context, null);
		// The box must be in editTextArrayList before the watcher is created, because
		// GenericTextWatcher's constructor looks it up by position.
		editTextArrayList.add(editText);
		editText.setPadding(10, 15, 10, 15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		editText.addTextChangedListener(new GenericTextWatcher(position));

		// Seeds this blank's status as unchecked. Rows are built in order 0, 1, 2 and so on, so on
		// first build each insert lands at the end.
		ansStatus.add(position, -1);
		// Touching a box swaps in the default background, clearing any correct or incorrect color.
		// Returning false lets normal touch handling and focus continue.
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				view.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.default_result_background109));

				return false;
			}
		});
		editText.setOnClickListener(onClickListener);

		// The right drawable is the ic_ans icon that setEditBackground adds to incorrect boxes.
		// Tapping it opens the answer dialog only while this blank's status is 1 and showing right
		// answers is set to 1.
		editText.setDrawableClickListener(new CustomEditBox.DrawableClickListener() {

			@Override
			public void onClick(CustomEditBox.DrawableClickListener.DrawablePosition target) {
				switch (target) {
				case RIGHT:
					if ((currentQuestion.getAnsStatus().get(position) == 1 && DataHolder
							.getInstance().getShowRightAns() == 1)) {
						String dialog_heading = null;
						if (currentQuestion.getTotalBlanks() == 1) {
							dialog_heading = getResources().getString(
									R.string.dialog_title_109);
						} else {
							// With several blanks, the title is prefixed with the blank number;
							// for example, blank index 1 gives "2. " before the title.
							dialog_heading = ((position + 1) + ". ")
									+ getResources().getString(
											R.string.dialog_title_109);
						}
						String didalog_answer = null;
						// Single-answer exercises show the one right answer for this blank.
						// Multiple-answer exercises show every accepted answer joined by commas.
						if (currentQuestion.getIsMultipleAnswer() == 0) {
							didalog_answer = currentQuestion.getRightAnswer()[position];
						} else {
							didalog_answer = getAllPossibleAnswers(position);
						}
						new MyCustomDialog(getActivity(),dialog_heading, didalog_answer)
								.show();
					}
					break;
				default:
					break;
				}
			}

		});

		ll.addView(tvAnsNumber, ll_lp_two);
		ll.addView(editText, params);

		return ll;
	}

	/**
	 * Joins the accepted answers for one blank into a comma-separated string. Returns an empty
	 * string when the exercise has no multiple-answer entries or this blank's array is empty.
	 */
	public String getAllPossibleAnswers(int position) {
		String ans = "";
		if (!currentQuestion.getMultipleRightAnswers().isEmpty()) {
			String answer_array[] = currentQuestion.getMultipleRightAnswers()
					.get(position).getMultipleRightAnswer();
			if (answer_array.length != 0) {
				String joined = "";

				for (int i = 0; i < answer_array.length; i++) {
					if (i != 0) {
						joined = joined + answer_array[i].toString() + ", ";
					} else {
						joined = joined + answer_array[i].toString() + ", ";
					}
				}
				// Drops the trailing ", " added after the last item. For example, ["4", "four"]
				// builds "4, four, " and returns "4, four".
				ans = joined.substring(0, (joined.length() - 2));
			}
		}
		return ans;
	}

	/**
	 * Sets the check button's label and enabled state for the current mode. It runs at setup and
	 * after every text change when validation type is not 0, so it reads only stored exercise
	 * state.
	 */
	public void setChkButtonAsPerCampMode() {
		if (DataHolderResult.getInstance().isTestMode()) {

			if (currentQuestion.getValidationType() != 1) {
				bCheck.setVisibility(View.VISIBLE);
			} else {
				bCheck.setVisibility(View.INVISIBLE);
			}

			bCheck.setText(R.string.answer);

			// In test mode the button stays disabled while the exercise marks it disabled, unless
			// the exercise size is exactly 1.
			if (!currentQuestion.isButtonEnabled()
					&& currentQuestion.getExerciseSize() != 1) {
				bCheck.setEnabled(false);
			} else {
				bCheck.setEnabled(true);
			}
		} else if (DataHolderResult.getInstance().isLearnMode()) {

			// Learn mode enables checking only once every blank has an answer.
			bCheck.setEnabled(checkAllBoxesFilled());
			if (currentQuestion.getExerciseType()==4){
				bCheck.setText("ANSWER");
			}else{
				bCheck.setText(R.string.check);
			}
		}
	}

	/**
	 * Returns false at the first blank whose stored answer is null, or empty for any type other
	 * than 4; type 4 accepts empty answers. With zero blanks it returns true.
	 */
	private boolean checkAllBoxesFilled() {
		for (int i = 0; i < currentQuestion.getTotalBlanks(); i++) {
			if (currentQuestion.getUserAnswers()[i] == null
					|| (currentQuestion.getUserAnswers()[i].equals("") && currentQuestion.getExerciseType()!=4)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Grades the page when the check button is pressed outside test mode. It computes a pass flag,
	 * refreshes the boxes and rebuilds the statuses through checkAnswers. In learn mode it then
	 * plays the sound and recolors the boxes.
	 */
	public void setButtonOnClick() {
		boolean flag = true;
		click_counter++;
		if (DataHolderResult.getInstance().isLearnMode()) {
			// Marking the exercise checked makes checkAnswers record statuses for non-empty
			// blanks.
			currentQuestion.setChecked(true);

		}
		// Case-sensitive exercises compare each stored answer with equals and stop at the first
		// mismatch, leaving flag false.
		if (currentQuestion.getAnswer_case_sensitive() == 1) {
			for (int i = 0; i < currentQuestion.getUserAnswers().length; i++) {
				if (!currentQuestion.getUserAnswers()[i]
						.equals(currentQuestion.getRightAnswer()[i])) {
					flag = false;
					break;
				} else {
					flag = true;
				}
			}
		} else {
			// For type 4 in learn mode, the press reveals the answers. The clue image jumps to the
			// last clue and each stored answer is overwritten with the right answer, so the
			// comparison after it always matches and flag and playSound end true.
			if (currentQuestion.getExerciseType() == 4){
				for (int i = 0; i < currentQuestion.getUserAnswers().length; i++) {
					chkButtonClickStatus = true;

						if (DataHolderResult.getInstance().isLearnMode()) {
							currentQuestion.setClue_image_current_index(currentQuestion.getClues().size() - 1);
							updateImageViewForExercise4();
							currentQuestion.setClue_image_current_index(currentQuestion.getClues().size() - 1);
							currentQuestion.updateUserAnswer(i, currentQuestion.getRightAnswer()[i]);
							if(!currentQuestion.getUserAnswers()[i].equalsIgnoreCase(currentQuestion.getRightAnswer()[i])){
								flag = false;
								playSound =false;
								break;
							}else{
								flag = true;
								playSound =true;
							}
						}
				}
			}

		}
		// Pushes the stored answers, including any just filled in for type 4, back into the boxes
		// before grading.
		prepareEditBoxList();
		// The exercise's status reference is cleared during grading, then pointed at this
		// fragment's list, which checkAnswers has just updated.
		currentQuestion.setAnsStatus(null);
		checkAnswers();
		currentQuestion.setAnsStatus(ansStatus);
		if (DataHolderResult.getInstance().isLearnMode()) {
			// A failed comparison here or a failed blank in checkAnswers is enough to play the
			// incorrect sound.
			if (flag == true && playSound == true) {
				PlayingAudio.getInstance().playMediaPlayer(getActivity(),
						R.raw.correct_answer_audio);
			} else {
				PlayingAudio.getInstance().playMediaPlayer(getActivity(),
						R.raw.incorrect_audio);
			}
			setEditBackground();
		}

	}

	/**
	 * Copies each stored answer into its box, writing an empty string for null or empty answers.
	 * Each setText fires that box's watcher, which stores the trimmed text back and may
	 * re-evaluate the check button.
	 */
	public void prepareEditBoxList() {
		if (editTextArrayList.size() != 0) {
			for (int i = 0; i < editTextArrayList.size(); i++) {
				editText = editTextArrayList.get(i);
				userAns = currentQuestion.getUserAnswers()[i];
				if (userAns != null && !userAns.equals("")) {
					editText.setText(userAns);
				} else {
					editText.setText("");
				}
			}
		}

	}

	/**
	 * Colors every box from the exercise's status list and decides whether the solution button is
	 * shown.
	 */
	public void setEditBackground() {
		Boolean flag = false;

		for (int i = 0; i < currentQuestion.getTotalBlanks(); i++) {
			editText = editTextArrayList.get(i);
			if (currentQuestion.getAnsStatus() == null || currentQuestion.getAnsStatus().get(i) == null) {
				// An absent or null entry is inserted as -1 and the list is attached to the
				// exercise, so the read below has a value.
				ansStatus.add(i, -1);
				currentQuestion.setAnsStatus(ansStatus);
			}
			// 0 = correct, 1 = incorrect, anything else = not checked yet
			int status = currentQuestion.getAnsStatus().get(i);
			switch (status) {
			// Unchecked boxes get a plain white rounded background with no icon and stay
			// focusable. The shared click counter also resets here.
			default:
				flag = false;
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(Color.WHITE); // Changes this drawbale to use a
											// single color instead of a
											// gradient
				gd.setCornerRadius(4);
				gd.setStroke(40, Color.WHITE);
				editText.setBackgroundDrawable(gd);
				editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				click_counter = 0;
				editText.setFocusable(true);
				break;
			case 0:
				flag = true;
				editText.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.correct_result_background109));
				editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			// Incorrect boxes get the incorrect background. When right answers may be shown, they
			// also get the ic_ans icon that getLinearLayout's drawable listener responds to.
			case 1:
				flag = false;
				editText.setBackgroundDrawable(getActivity()
						.getResources()
						.getDrawable(R.drawable.incorrect_result_background109));
				if(DataHolder.getInstance().getShowRightAns() ==1){
									   editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
														   R.drawable.ic_ans, 0);
								   }
				break;
			}
			// Moves the cursor to the end of the text so further typing appends.
			editText.setSelection(editText.length());
		}

		// flag is overwritten on every pass, so only the last blank's status decides. For example,
		// statuses [1, 0] in learn mode still show the solution button when a solution URI exists.
		if (flag && DataHolderResult.getInstance().isLearnMode()) {
			if (currentQuestion.getSolutionUri() != null) {
				btnSolution.setVisibility(View.VISIBLE);
			} else {
				btnSolution.setVisibility(View.GONE);
			}
		} else {
			btnSolution.setVisibility(View.GONE);
		}

	}

	/**
	 * This grades every blank. blankCorrect holds the result for one blank and allCorrect holds the result for
	 * all of them. Validation type 1 accepts any non-empty answer. Multiple-answer blanks match
	 * any accepted entry, ignoring case, against the trimmed input. Any empty blank makes the
	 * whole exercise incorrect.
	 */
	public void checkAnswers() {
		// allCorrect starts true. Failing or empty blanks turn it false, and the type 4 reveal
		// sets it true again.
		boolean allCorrect = true;
		for (int i = 0; i < editTextArrayList.size(); i++) {
			boolean blankCorrect = false;
			Exercise.MultipleAnswer multiple_answers = new Exercise.MultipleAnswer();
			userAns = currentQuestion.getUserAnswers()[i];
			// During a type 4 learn-mode reveal, the box shows the right answer and the blank is
			// recorded as 0 before the normal grading below runs on the stored answer.
			if (DataHolderResult.getInstance().isLearnMode() && currentQuestion.getExerciseType() == 4 && chkButtonClickStatus){
				editTextArrayList.get(i).setText(currentQuestion.getRightAnswer()[i].toString());
				allCorrect = true;
				ansStatus.add(i, 0);
				playSound = true;
			}
			if (currentQuestion.getUserAnswers()[i] == null
					|| currentQuestion.getUserAnswers()[i].equals("")) {
				// An empty blank is recorded as unchecked, not incorrect. Attempted is set on
				// every pass, so the last blank decides its final value.
				ansStatus.add(i, -1);
				currentQuestion.setAttempted(false);
				allCorrect = false;

			} else {

				currentQuestion.setAttempted(true);
				// The single-answer paths do not trim, since the text watcher already stores
				// trimmed text. Case-sensitive exercises use equals, the others equalsIgnoreCase.
				if (currentQuestion.getAnswer_case_sensitive() == 1) {
					if (currentQuestion.getIsMultipleAnswer() == 0) {
						if (userAns.equals(currentQuestion.getRightAnswer()[i])
								|| (currentQuestion.getValidationType() == 1)) {
							if (allCorrect == true) {
								allCorrect = true;
							}
							blankCorrect = true;
						} else {
							allCorrect = false;
							blankCorrect = false;
						}
					} else {
						if (!currentQuestion.getMultipleRightAnswers()
								.isEmpty()) {
							multiple_answers = currentQuestion
									.getMultipleRightAnswers().get(i);
							String[] all_possible_answers = multiple_answers
									.getMultipleRightAnswer();
							// An empty accepted-answer array counts the blank as correct without
							// touching allCorrect, while a missing multiple-answer list fails the
							// blank.
							if (all_possible_answers.length != 0) {
								boolean multiple_answers_flag = false;
								for (int k = 0; k < all_possible_answers.length; k++) {
									String string = all_possible_answers[k];
									if (string
											.equalsIgnoreCase(userAns.trim())) {
										multiple_answers_flag = true;
										break;
									}
								}
								if (multiple_answers_flag == true
										|| (currentQuestion.getValidationType() == 1)) {
									blankCorrect = true;
									if (allCorrect == true) {
										allCorrect = true;
									}
								} else {
									blankCorrect = false;
									allCorrect = false;
								}
							} else {
								blankCorrect = true;
							}
						} else {
							blankCorrect = false;
							allCorrect = false;
						}
					}
				} else {
					if (userAns == null) {
						blankCorrect = true;
					} else {
						if (currentQuestion.getIsMultipleAnswer() == 0) {
							if (userAns
									.equalsIgnoreCase(currentQuestion
											.getRightAnswer()[i])
									|| (currentQuestion.getValidationType() == 1)) {
								if (allCorrect == true) {
									allCorrect = true;
								}
								blankCorrect = true;

							} else {
								allCorrect = false;
								blankCorrect = false;
							}
						} else {
							if (!currentQuestion.getMultipleRightAnswers()
									.isEmpty()) {
								multiple_answers = currentQuestion
										.getMultipleRightAnswers().get(i);
								String[] all_possible_answers = multiple_answers
										.getMultipleRightAnswer();

								if (all_possible_answers.length != 0) {
									boolean multiple_answers_flag = false;
									for (int k = 0; k < all_possible_answers.length; k++) {
										String string = all_possible_answers[k];
										if (string
												.equalsIgnoreCase(userAns
														.trim())) {
											multiple_answers_flag = true;
											break;
										}
									}
									if (multiple_answers_flag == true
											|| (currentQuestion
													.getValidationType() == 1)) {
										blankCorrect = true;
										if (allCorrect == true) {
											allCorrect = true;
										}
									} else {
										blankCorrect = false;
										allCorrect = false;
									}
								} else {
									blankCorrect = true;
								}
							} else {
								blankCorrect = false;
								allCorrect = false;
							}
						}
					}
				}

				// Statuses for non-empty blanks are recorded only in learn mode or once the
				// exercise is checked. Otherwise no entry is inserted for the blank, and an
				// earlier one stays readable.
				if (DataHolderResult.getInstance().isLearnMode()
						|| currentQuestion.isChecked()) {

					if (blankCorrect) {
						ansStatus.add(i, 0);
					} else {
						ansStatus.add(i, 1);
					}
				}

			}

		}

		// The overall result sets the grade and the sound choice. In learn mode it also sets the
		// solution button, which also needs a non-null solution URI.
		if (allCorrect) {
			currentQuestion.setCorrectlyAttempted(true);
			playSound = true;

			if (DataHolderResult.getInstance().isLearnMode()) {
				if (currentQuestion.getSolutionUri() != null) {
					btnSolution.setVisibility(View.VISIBLE);
				} else {
					btnSolution.setVisibility(View.GONE);
				}

			}
		} else {
			currentQuestion.setCorrectlyAttempted(false);
			playSound = false;
			if (DataHolderResult.getInstance().isLearnMode())
				btnSolution.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles only the hint and solution buttons registered in onCreateView. Each opens its URI in
	 * a dialog and does nothing when the URI is null.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_Solution) {
			if (currentQuestion.getSolutionUri() != null) {
				showHintSolutionDialog(currentQuestion.getSolutionUri());
			}

		} else if (v.getId() == R.id.btn_Hint) {
			if (currentQuestion.getHintUri() != null) {
				showHintSolutionDialog(currentQuestion.getHintUri());
			}

		}

	}

	private void showHintSolutionDialog(String uri) {
		// show takes the framework FragmentManager, so it comes from the activity cached in
		// onCreate rather than from this support fragment.
		FragmentManager fm = ((Activity) context).getFragmentManager();
		HintSolutionDialogFragment hintSolutionDialogFragment = HintSolutionDialogFragment
				.newInstance(uri);
		hintSolutionDialogFragment.show(fm, "");
	}

	/**
	 * Sizes an image to a fraction of the screen width with a 2:1 ratio; type 1 uses 0.90 and any
	 * other value 0.97. For a 1080 px screen and type 2 the image is 1047 x 523 px, centered, with
	 * a bottom margin of (1080 - 1047) / 2 = 16 px.
	 */
	public FrameLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(
			int which_type) {
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		double calculation_value = 0.90;

		if (which_type != 1) {
			calculation_value = 0.97;
		}

		FrameLayout.LayoutParams fl_params_for_image_view = new FrameLayout.LayoutParams(
				(int) (width * calculation_value),
				(int) ((int) (width * calculation_value) * 0.50));

		fl_params_for_image_view.gravity = Gravity.CENTER;
		fl_params_for_image_view.setMargins(0, 0, 0, (width - ((int) (width * calculation_value))) / 2);
		return fl_params_for_image_view;
	}

	/**
	 * Writes each edit of one box into the exercise under its blank position, so stored answers
	 * stay current without a separate save step.
	 */
	private class GenericTextWatcher implements TextWatcher {
		private View view;
		private int position;

		private GenericTextWatcher(int pos) {
			view = editTextArrayList.get(pos);
			position = pos;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Answers are stored trimmed while the box keeps its text; for example " 12 " is
			// stored as "12".
			String text = s.toString().trim();

			currentQuestion.updateUserAnswer(position, text);

			// Validation type 0 skips the button refresh.
			if (currentQuestion.getValidationType() != 0) {

				setChkButtonAsPerCampMode();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * Loads the first question image, except for type 3 with image_clue 1, which gets a
	 * placeholder until a box tap reveals it. A null URI array passes an empty string, which the
	 * shared options map to image_not_found.
	 */
	public void updateQuestionImageView() {
		// Resetting the flag re-arms the one-time reveal in onClickListener.
		clueImageVisibilityStatus = false;
		if (currentQuestion != null) {
			// A value of -1 in either field skips loading entirely.
			if (currentQuestion.getExerciseType() != -1
					&& currentQuestion.getImage_clue() != -1) {
				if (currentQuestion.getExerciseType() == 3
						&& currentQuestion.getImage_clue() == 1) {
					imageView.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.invisible_image));

				} else if (null != imageView) {
					ImageLoader
							.getInstance()
							.displayImage(
									currentQuestion.getQuestionImagesUri() != null ? currentQuestion
											.getQuestionImagesUri()[0]
											: "", imageView, options);
				}
			}
		}
	}

	/**
	 * Shows the image of the clue at the exercise's current clue index, which must lie within the
	 * clue list. A null clue image becomes an empty URI and so shows image_not_found.
	 */
	public void updateImageViewForExercise4() {
		int position = currentQuestion.getClue_image_current_index();
		if (currentQuestion.getExerciseType() == 4) {
			if (currentQuestion.getClues().get(position).getClue_image() == null
					&& currentQuestion.getClues().get(position).equals("")) {
				imageView.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.invisible_image));
			} else {
				ImageLoader
						.getInstance()
						.displayImage(
								currentQuestion.getClues().get(position)
										.getClue_image() != null ? currentQuestion
										.getClues().get(position)
										.getClue_image() : "", imageView,
								options);
			}
		}
	}

	/**
	 * Refreshes the clue list and ends the type 4 reveal state, so the next checkAnswers grades
	 * typed answers instead of filling in right ones. Before the type 4 adapter exists it does
	 * nothing.
	 */
	public void reLoadClueItems() {
		if (clueBaseAdapter != null) {
			clueBaseAdapter.notifyDataSetChanged();
			chkButtonClickStatus = false;
		}

	}

	/**
	 * Marks the exercise checked before grading, so checkAnswers records statuses for non-empty
	 * blanks even outside learn mode. The boxes are repainted later by setEditBackground, which
	 * onResume runs.
	 */
	public void updateResourceOnReturn() {
		currentQuestion.setChecked(true);
		checkAnswers();
	}

	/**
	 * Repaints every box from the stored statuses whenever the page resumes, for example after the
	 * zoom activity closes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setEditBackground();
	}

	/**
	 * Labels the page with the active mode. If both mode flags were true, the test label would win
	 * because it is applied second.
	 */
	public void showCurrentModeOnScreen() {
		if (DataHolderResult.getInstance().isLearnMode()) {
			tvModeIndicator.setText("LEARN MODE");
			tvModeIndicator.setVisibility(View.VISIBLE);
			tvModeIndicator.setTextColor(Color.parseColor("#355c7d"));
		}
		if (DataHolderResult.getInstance().isTestMode()) {
			tvModeIndicator.setText("TEST MODE");
			tvModeIndicator.setVisibility(View.VISIBLE);
			tvModeIndicator.setTextColor(Color.parseColor("#355c7d"));
		}
	}
}
