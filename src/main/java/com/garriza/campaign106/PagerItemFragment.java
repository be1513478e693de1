/*
 * Shows one multiple-choice exercise page. The exercise passed in the arguments decides whether
 * the two-, three- or four-option row is shown and supplies the option texts. An optional question
 * image is loaded asynchronously. A tap stores the tapped text as the exercise's user answer and
 * marks it: green or red with a sound in learn mode, or a blue circle with a sound in test mode.
 * When the view is built and on every resume, a stored answer is matched against the displayed
 * option texts to repaint its highlight. The heading comes from the DataHolder singleton, and
 * shared audio is paused when the page stops or is destroyed.
 */
package com.garriza.campaign106;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign106.model.Exercise;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PagerItemFragment extends Fragment {
	private Exercise currentQuestion;
	private static final String FRAGMENT_INDEX = "fragment_index";
	/**
	 * Static, so it is shared by every page: the launcher icon is shown while loading, for an
	 * empty URI and on failure, and images are cached in memory and on disc and decoded as
	 * RGB_565.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Fades an image in only the first time its URI finishes loading, tracked in a static list
	 * shared by all pages.
	 */
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private BitmapFactory.Options bmOptions;
	private ImageView ivQuestion;

	private TextView tvHeading;
	private TextView tvOption1;
	private TextView tvOption2;
	private TextView tvOption3;
	private TextView tvOption4_1;
	private TextView tvOption4_2;
	private TextView tvOption4_3;
	private TextView tvOption4_4;
	private TextView tvOption2_1;
	private TextView tvOption2_2;

	/**
	 * Only one of these three rows is visible at a time, chosen by no_of_options in
	 * resetOptionsView.
	 */
	private LinearLayout lloptions_two, lloptions_three, lloptions_four;
	private TextView tvModeIndicator;

	/**
	 * Number of answer strings. Every switch in this class handles only 2, 3 and 4; other counts
	 * change no option views.
	 */
	private int no_of_options;

	/**
	 * The exercise travels as a Parcelable in the arguments bundle, so the framework can recreate
	 * the fragment with the same exercise.
	 */
	public static Fragment newInstance(Exercise question) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(FRAGMENT_INDEX, question);
		PagerItemFragment f = new PagerItemFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments set through newInstance; the options array must be non-null, since
		// its length is read here.
		currentQuestion = (Exercise) getArguments().getParcelable(FRAGMENT_INDEX);
		no_of_options = currentQuestion.getOptions().length;

	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pager_item106, container, false);

		tvModeIndicator = (TextView) rootView.findViewById(R.id.tv_mode_indicator);
		// Hidden by default; showCurrentModeOnScreen shows it only when learn or test mode is on.
		tvModeIndicator.setVisibility(View.GONE);
		lloptions_two = (LinearLayout) rootView.findViewById(R.id.lloptions_two);
		lloptions_three = (LinearLayout) rootView.findViewById(R.id.lloptions_three);
		lloptions_four = (LinearLayout) rootView.findViewById(R.id.lloptions_four);
		ivQuestion = (ImageView) rootView.findViewById(R.id.ivQuestion);
		tvHeading = (TextView) rootView.findViewById(R.id.tvHeading);

		tvOption2_1 = (TextView) rootView.findViewById(R.id.tvOption2_1);
		tvOption2_2 = (TextView) rootView.findViewById(R.id.tvOption2_2);

		// All nine option views share one listener, which tells them apart by view id.
		tvOption2_1.setOnClickListener(onOptionClickListener);
		tvOption2_2.setOnClickListener(onOptionClickListener);

		tvOption1 = (TextView) rootView.findViewById(R.id.tvOption1);
		tvOption3 = (TextView) rootView.findViewById(R.id.tvOption3);
		tvOption2 = (TextView) rootView.findViewById(R.id.tvOption2);

		tvOption1.setOnClickListener(onOptionClickListener);
		tvOption2.setOnClickListener(onOptionClickListener);
		tvOption3.setOnClickListener(onOptionClickListener);

		tvOption4_1 = (TextView) rootView.findViewById(R.id.tvOption4_1);
		tvOption4_2 = (TextView) rootView.findViewById(R.id.tvOption4_2);
		tvOption4_3 = (TextView) rootView.findViewById(R.id.tvOption4_3);
		tvOption4_4 = (TextView) rootView.findViewById(R.id.tvOption4_4);

		tvOption4_1.setOnClickListener(onOptionClickListener);
		tvOption4_2.setOnClickListener(onOptionClickListener);
		tvOption4_3.setOnClickListener(onOptionClickListener);
		tvOption4_4.setOnClickListener(onOptionClickListener);
		// The heading is HTML stored in DataHolder by Parser.parseToArrayList; when it is null,
		// the layout's own heading text stays.
		if (DataHolder.getInstance().getExerciseHeading() != null)
			tvHeading.setText(Html.fromHtml(DataHolder.getInstance().getExerciseHeading()));
		// Order matters: refreshOptions must set the option texts before setResourceBackground
		// compares the stored answer with them, or the comparison would see the layout's
		// placeholder text.
		showCurrentModeOnScreen();
		refreshOptions();
		setResourceBackground();
		// Null and empty URIs both skip the loader, so ivQuestion keeps whatever the layout gives
		// it.
		if (currentQuestion.getQuestionImageUri() != null) {
			if (!currentQuestion.getQuestionImageUri().equals("")) {
				ImageLoader.getInstance().displayImage(currentQuestion.getQuestionImageUri(), ivQuestion, options,
						animateFirstListener);
			}
		}
		return rootView;
	}

	/**
	 * Restores a saved answer by comparing its text, not its index, with each visible option in
	 * the current row. For example, with four options and a stored answer "Cat", only the option
	 * view now showing "Cat" is passed to showAnswer.
	 */
	public void setResourceBackground() {

		if (currentQuestion.getUserAnswer() != null) {
			String ansSelected = currentQuestion.getUserAnswer();
			switch (no_of_options) {
			case 2:
				if (ansSelected.equals(tvOption2_1.getText().toString()))
					showAnswer(tvOption2_1);
				if (ansSelected.equals(tvOption2_2.getText().toString()))
					showAnswer(tvOption2_2);
				break;

			case 3:
				if (ansSelected.equals(tvOption1.getText().toString()))
					showAnswer(tvOption1);
				if (ansSelected.equals(tvOption2.getText().toString()))
					showAnswer(tvOption2);
				if (ansSelected.equals(tvOption3.getText().toString()))
					showAnswer(tvOption3);
				break;
			case 4:
				if (ansSelected.equals(tvOption4_1.getText().toString()))
					showAnswer(tvOption4_1);
				if (ansSelected.equals(tvOption4_2.getText().toString()))
					showAnswer(tvOption4_2);
				if (ansSelected.equals(tvOption4_3.getText().toString()))
					showAnswer(tvOption4_3);
				if (ansSelected.equals(tvOption4_4.getText().toString()))
					showAnswer(tvOption4_4);
				break;
			}
		}
	}

	/**
	 * In test mode with updates locked, only a neutral blue circle is shown and correctness is
	 * hidden; in every other case the option is painted green or red against the right answer.
	 */
	private void showAnswer(TextView tvOption) {
		tvOption.setTextColor(getResources().getColor(R.color.white_color));
		if (DataHolderResult.getInstance().isTestMode() && !currentQuestion.isAllowUpdate()) {
			tvOption.setBackgroundResource(R.drawable.camp106_blue_circle);
		} else {
			if (isItTheAns(tvOption.getText().toString()))
				tvOption.setBackgroundResource(R.drawable.green);
			else
				tvOption.setBackgroundResource(R.drawable.red);
		}
	}

	/**
	 * Shows the right row, clears its highlights, then fills its texts; setResourceBackground
	 * relies on the texts being set here.
	 */
	private void refreshOptions() {
		resetOptionsView();
		resetBackgrounds();
		resetText();
	}

	private void resetText() {
		switch (no_of_options) {
		case 2:
			tvOption2_1.setText(Html.fromHtml(currentQuestion.getOptions()[0]));
			tvOption2_2.setText(Html.fromHtml(currentQuestion.getOptions()[1]));
			break;

		case 3:
			tvOption1.setText(Html.fromHtml(currentQuestion.getOptions()[0]));
			tvOption2.setText(Html.fromHtml(currentQuestion.getOptions()[1]));
			tvOption3.setText(Html.fromHtml(currentQuestion.getOptions()[2]));
			break;
		case 4:
			tvOption4_1.setText(Html.fromHtml(currentQuestion.getOptions()[0]));
			tvOption4_2.setText(Html.fromHtml(currentQuestion.getOptions()[1]));
			tvOption4_3.setText(Html.fromHtml(currentQuestion.getOptions()[2]));
			tvOption4_4.setText(Html.fromHtml(currentQuestion.getOptions()[3]));
			break;

		}
	}

	private void resetOptionsView() {
		switch (no_of_options) {
		case 2:
			lloptions_three.setVisibility(View.GONE);
			lloptions_four.setVisibility(View.GONE);
			lloptions_two.setVisibility(View.VISIBLE);
			break;

		case 3:
			lloptions_two.setVisibility(View.GONE);
			lloptions_four.setVisibility(View.GONE);
			lloptions_three.setVisibility(View.VISIBLE);
			break;
		case 4:
			lloptions_two.setVisibility(View.GONE);
			lloptions_three.setVisibility(View.GONE);
			lloptions_four.setVisibility(View.VISIBLE);
			break;

		}
	}

	/**
	 * Sets every option in the current row back to a white background and the default text colour.
	 * The tap handler calls it first, so only the newly tapped option stays highlighted.
	 */
	public void resetBackgrounds() {
		switch (no_of_options) {
		case 2:
			tvOption2_1.setBackgroundResource(R.drawable.white);
			tvOption2_2.setBackgroundResource(R.drawable.white);

			tvOption2_1.setTextColor(Color.parseColor("#176284"));
			tvOption2_2.setTextColor(Color.parseColor("#176284"));
			break;

		case 3:
			tvOption1.setBackgroundResource(R.drawable.white);
			tvOption2.setBackgroundResource(R.drawable.white);
			tvOption3.setBackgroundResource(R.drawable.white);

			tvOption1.setTextColor(Color.parseColor("#176284"));
			tvOption2.setTextColor(Color.parseColor("#176284"));
			tvOption3.setTextColor(Color.parseColor("#176284"));
			break;
		case 4:
			tvOption4_1.setBackgroundResource(R.drawable.white);
			tvOption4_2.setBackgroundResource(R.drawable.white);
			tvOption4_3.setBackgroundResource(R.drawable.white);
			tvOption4_4.setBackgroundResource(R.drawable.white);

			tvOption4_1.setTextColor(Color.parseColor("#176284"));
			tvOption4_2.setTextColor(Color.parseColor("#176284"));
			tvOption4_3.setTextColor(Color.parseColor("#176284"));
			tvOption4_4.setTextColor(Color.parseColor("#176284"));
			break;

		}
	}

	/**
	 * Exact, case-sensitive match. String.equals is true only for another String, so callers pass
	 * the text's toString() rather than the TextView's CharSequence.
	 */
	private boolean isItTheAns(CharSequence tvText) {
		if (currentQuestion.getRightAnswer().equals((tvText))) {
			return true;
		} else
			return false;
	}

	View.OnClickListener onOptionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int viewId = view.getId();

			// Guards the cast below; any other view id leaves answer and colours unchanged.
			if (viewId == R.id.tvOption2_1 || viewId == R.id.tvOption2_2 || viewId == R.id.tvOption1
					|| viewId == R.id.tvOption2 || viewId == R.id.tvOption3 || viewId == R.id.tvOption4_1
					|| viewId == R.id.tvOption4_2 || viewId == R.id.tvOption4_3 || viewId == R.id.tvOption4_4) {
				resetBackgrounds();
				TextView tvOption = (TextView) view;
				String textOption = tvOption.getText().toString();
				// Stored as the rendered text, the same form setResourceBackground later compares
				// against.
				currentQuestion.setUserAnswer(textOption);
				tvOption.setTextColor(getResources().getColor(R.color.white_color));
				// Locks the answer, so in test mode showAnswer repaints it blue on later resumes
				// instead of revealing green or red.
				currentQuestion.setAllowUpdate(false);
				// Learn mode is checked first, so if both mode flags were true, learn feedback
				// would win; with neither flag set, the option gets white text and no highlight or
				// sound.
				if (DataHolderResult.getInstance().isLearnMode()) {

					if (isItTheAns(textOption)) {
						tvOption.setBackgroundResource(R.drawable.green);
						PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);
					} else {
						PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
						tvOption.setBackgroundResource(R.drawable.red);
					}
				} else if (DataHolderResult.getInstance().isTestMode()) {
					tvOption.setBackgroundResource(R.drawable.camp106_blue_circle);
					PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.audio_on_test);
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// Repaints the stored answer every time the page resumes, on top of the paint done in
		// onCreateView.
		setResourceBackground();
	}

	/**
	 * Both checks run, so if both flags were true, the test label would overwrite the learn one;
	 * with neither set, the indicator stays hidden.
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

	@Override
	public void onStop() {
		super.onStop();
		// Pauses the shared player so a feedback sound does not keep playing after this page
		// stops.
		PlayingAudio.getInstance().pauseMediaPlayer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PlayingAudio.getInstance().pauseMediaPlayer();
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized because one list is shared by every listener instance; it grows
		 * by one entry per distinct URI shown.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Failed loads are not recorded, so a later successful load of the same URI still
			// fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fade lasts 500 ms and runs before the URI is recorded; later loads of the
					// same URI appear without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
