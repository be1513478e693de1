/*
 * Shows one letter-matching exercise: a capital and a small letter rendered from HTML, and three
 * option images loaded through the shared image loader. The Exercise arrives through the fragment
 * arguments. A click on an option records the choice, and a correct or incorrect answer, in that
 * same object, then plays a sound and highlights the choice. Whether the correct and incorrect
 * marks show depends on the global learn mode from DataHolderResult and on the exercise's update
 * flag. The view fields stay null until setupViews runs inside onCreateView, so every other method
 * must run after it.
 */
package com.garriza.campaign113;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ExerciseFragment extends Fragment {

	public static final String PAR_KEY = "exercise_content";
	private static final String KEY_CORRECT_ANSWER = "correct";
	private static final String KEY_INCORRECT_ANSWER = "incorrect";
	private static final String KEY_RESULT_IMG_VISIBILITY_STATE = "result_status";
	/**
	 * Shared by every instance: a stub image while loading, an empty image for an empty URI and a
	 * transparent background on failure. Images are cached in memory and on disc and decoded as
	 * RGB_565 bitmaps, which use two bytes per pixel.
	 */
	public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.transparent_screen_background)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	ImageView ivOption1, ivOption2, ivOption3;
	ImageView ivCorrect, ivInCorrect;
	TextView tvCapitalLetter, tvSmallLetter;
	public String optionImageUri = "";
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Placeholder only; onCreate replaces it with the Exercise taken from the arguments.
	 */
	public Exercise exercise = new Exercise();

	/**
	 * Returns null for a null exercise, so a caller gets no fragment rather than one without
	 * arguments.
	 */
	public static ExerciseFragment newFragment(Exercise exerciseContent) {
		ExerciseFragment fragment = null;
		if (exerciseContent != null) {
			Bundle args = new Bundle();
			args.putParcelable(PAR_KEY, exerciseContent);
			fragment = new ExerciseFragment();
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments must have been set by newFragment; a fragment built any other way has no
		// arguments, and this call fails.
		exercise = getArguments().getParcelable(PAR_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment113_excercise_screen,
				container, false);
		// Binding must come first, since the next three calls write to the bound views;
		// highlightOption then restores a selection the exercise already holds when the view is
		// rebuilt.
		setupViews(view);
		setContent();
		updateViews();
		highlightOption();
		return view;
	}

	/**
	 * Set click listeners etc. here
	 */
	public void setupViews(View view) {
		ivOption1 = (ImageView) view.findViewById(R.id.ivOption1);
		ivOption1.setOnClickListener(onClickListener);
		ivOption2 = (ImageView) view.findViewById(R.id.ivOption2);
		ivOption2.setOnClickListener(onClickListener);
		ivOption3 = (ImageView) view.findViewById(R.id.ivOption3);
		ivOption3.setOnClickListener(onClickListener);
		tvCapitalLetter = (TextView) view.findViewById(R.id.tvCapitalLetter);
		tvSmallLetter = (TextView) view.findViewById(R.id.tvSmallLetter);
		ivCorrect = (ImageView) view.findViewById(R.id.ivCorrect);
		ivInCorrect = (ImageView) view.findViewById(R.id.ivInCorrect);

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			final ImageView clickedView = (ImageView) view;

			// Cleared before the answer is recorded, so in test mode a later updateViews call,
			// such as the one in onResume, hides the marks instead of revealing the answer.
			exercise.setAllowedToUpdate(false);

			// Views are compared by identity, and options are numbered from 1 to match the number
			// parsed from the correct option field.
			if (clickedView == ivOption1) {
				exercise.setOptionSelected(1);
			} else if (clickedView == ivOption2) {
				exercise.setOptionSelected(2);
			} else if (clickedView == ivOption3) {
				exercise.setOptionSelected(3);
			}
			onOptionClick(exercise.getOptionSelected());
			highlightOption();
		}
	};

	/**
	 * Sets data contained in the object and updates views.
	 */
	public void setContent() {

		tvCapitalLetter.setText(Html.fromHtml(exercise.getCapital_letter()));
		tvSmallLetter.setText(Html.fromHtml(exercise.getSmall_letter()));

		ImageLoader.getInstance().displayImage(getOptionImageUri(0), ivOption1,
				displayImageOptions, animateFirstListener);
		ImageLoader.getInstance().displayImage(getOptionImageUri(1), ivOption2,
				displayImageOptions, animateFirstListener);
		ImageLoader.getInstance().displayImage(getOptionImageUri(2), ivOption3,
				displayImageOptions, animateFirstListener);

	}

	public void updateViews() {

		// Does nothing until an answer has been recorded.
		if (exercise != null && exercise.getUserAnswer() != null
				&& exercise.getUserAnswer() != "") {
			// Marks show when learn mode is on or the exercise still allows updates; with both
			// false, as in test mode after a click, both marks are hidden.
			if ((DataHolderResult.getInstance().isLearnMode() || exercise
					.isAllowedToUpdate()) == false) {
				ivInCorrect.setVisibility(View.INVISIBLE);
				ivCorrect.setVisibility(View.INVISIBLE);
			} else {
				// Any answer other than the two keys leaves the marks as they are.
				if (exercise.getUserAnswer().equals(KEY_CORRECT_ANSWER)) {
					ivCorrect.setVisibility(View.VISIBLE);
					ivInCorrect.setVisibility(View.INVISIBLE);
				} else if (exercise.getUserAnswer().equals(
						KEY_INCORRECT_ANSWER)) {
					ivInCorrect.setVisibility(View.VISIBLE);
					ivCorrect.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The selected option, 1 to 3, gets a light blue background and the other two white; 0 or any
	 * other value turns all three white, which is how resetFragment clears the selection.
	 */
	public void highlightOption() {
		switch (exercise.getOptionSelected()) {
		case 1:
			ivOption1.setBackgroundColor(Color.parseColor("#B3E5FC"));
			ivOption2.setBackgroundColor(Color.parseColor("#ffffff"));
			ivOption3.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		case 2:
			ivOption2.setBackgroundColor(Color.parseColor("#B3E5FC"));
			ivOption1.setBackgroundColor(Color.parseColor("#ffffff"));
			ivOption3.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		case 3:
			ivOption3.setBackgroundColor(Color.parseColor("#B3E5FC"));
			ivOption1.setBackgroundColor(Color.parseColor("#ffffff"));
			ivOption2.setBackgroundColor(Color.parseColor("#ffffff"));
			break;

		default:
			ivOption3.setBackgroundColor(Color.parseColor("#ffffff"));
			ivOption1.setBackgroundColor(Color.parseColor("#ffffff"));
			ivOption2.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		}
	}

	/**
	 * The correct option string is parsed as an integer on every click, so it must hold a plain
	 * number; for example, a correct option of "2" and a click on the second image records
	 * correct.
	 */
	public void onOptionClick(int option) {
		if (option == Integer.parseInt(exercise.getCorrect_option())) {
			exercise.setUserAnswer(KEY_CORRECT_ANSWER);
			if (DataHolderResult.getInstance().isLearnMode()) {
				PlayingAudio.getInstance().playMediaPlayer(getActivity(),
						R.raw.correct_answer_audio);
				ivInCorrect.setVisibility(View.INVISIBLE);
				ivCorrect.setVisibility(View.VISIBLE);
			} else {
				// In test mode the same sound plays for right and wrong answers and both marks
				// stay hidden, so the result is only stored in the exercise.
				PlayingAudio.getInstance().playMediaPlayer(getActivity(),
						R.raw.audio_on_test);
				ivInCorrect.setVisibility(View.INVISIBLE);
				ivCorrect.setVisibility(View.INVISIBLE);
			}
		} else {
			exercise.setUserAnswer(KEY_INCORRECT_ANSWER);
			if (DataHolderResult.getInstance().isLearnMode()) {
				PlayingAudio.getInstance().playMediaPlayer(getActivity(),
						R.raw.incorrect_audio);
				ivInCorrect.setVisibility(View.VISIBLE);
				ivCorrect.setVisibility(View.INVISIBLE);
			} else {
				PlayingAudio.getInstance().playMediaPlayer(getActivity(),
						R.raw.audio_on_test);
				ivInCorrect.setVisibility(View.INVISIBLE);
				ivCorrect.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Hides both marks and clears the answer and the selection so the exercise can be tried again.
	 */
	public void resetFragment() {
		ivInCorrect.setVisibility(View.INVISIBLE);
		ivCorrect.setVisibility(View.INVISIBLE);
		exercise.setUserAnswer("");
		exercise.setOptionSelected(0);
		highlightOption();
	}

	/**
	 * The index is 0-based and the list must hold at least three URIs, since setContent asks for
	 * indexes 0 to 2; the last value read is also kept in optionImageUri.
	 */
	public String getOptionImageUri(int index) {
		optionImageUri = exercise.getOption_img_uri().get(index);
		return optionImageUri;
	}

	/**
	 * This method is called when the Activity/Fragments is getting started or
	 * the control is coming back to the Activity/Fragments
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the mark rules from updateViews each time the fragment comes back to the
		// foreground.
		updateViews();
	}

	/**
	 * This Class keeps information of all images that have been loaded into the
	 * image loader.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so one list is shared by all fragments for the life of the process; the
		 * synchronized wrapper guards each single add and contains call.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				// Only the first successful load of each URI fades in over 500 ms; later displays
				// of the same URI, from cache or in other fragments, appear at once. A load with a
				// null bitmap is not recorded, so a later success still fades in.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
