/*
 * Shows one exercise page: an optional image and question text, a grid of question cells and a
 * grid of answer options. Tapping a blank question cell selects it; tapping an option writes it
 * into the selected cell, plays a right or wrong sound, may move the selection depending on the
 * campaign's exercise type, and refreshes the question grid. The state lives in the shared
 * Exercise object: its user-answer list and its clicked position, where -1 means no cell is
 * selected. loadDefaultsCondition picks a first selection once the views are built.
 */
package com.garriza.campaign120;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class PagerItemFragment extends Fragment implements
OnClickListener {

/**
 * Argument key under which newInstance stores the Exercise parcelable and onCreate reads it back.
 */
private static final String FRAGMENT_INDEX = "fragment_index";
private Exercise exercise;
private GridView gridQuestions, gridAnswers;
private GridQuestionViewAdapter gridQuestionAdapter;
private int currentEmptyIndex = 0;
private GridViewAdapter gridAnswerAdapter;
private String answerOption;
Context context;
private int selectedItem = 0;
private ExercisePagerAdapter pagerAdapter;
private ImageLoader imageloader;
private CampData campData;
private ImageView ivQuestion;
private RelativeLayout rlQuestionForExpression, rlForAnswers, rlImage;
private TextView questionText;
private GridView gvQuestion, gvAnswer;
RelativeLayout rlayoutQuestion;
TextView tvQuestion;

public static String value = "";
/**
 * Shared by every page: empty URLs and failed loads show placeholder drawables, images are cached
 * on disk and fade in over 300 ms.
 */
private static DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_not_found)
		.showImageOnFail(R.drawable.wrong_url).resetViewBeforeLoading(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();

/**
 * The exercise goes into the fragment arguments rather than a field, so the framework gives it
 * back when it recreates the fragment.
 */
public static PagerItemFragment newInstance(Exercise object) {
	Bundle bundle = new Bundle();
	bundle.putParcelable(FRAGMENT_INDEX, object);
	PagerItemFragment fragmentFirst = new PagerItemFragment();
	fragmentFirst.setArguments(bundle);
	return fragmentFirst;
}

@Override
public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	exercise = (Exercise) getArguments().getParcelable(FRAGMENT_INDEX);
	// onCreateView reads the exercise type from campData, so the host activity's intent must carry
	// a "camp_data" extra.
	campData = getActivity().getIntent().getParcelableExtra("camp_data");

}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	context = getActivity();
	ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pager_item,
			container, false);
	rlayoutQuestion = (RelativeLayout) rootView
			.findViewById(R.id.rlayoutQuestion);
	tvQuestion = (TextView) rootView.findViewById(R.id.tvQuestion);
	gvQuestion = (GridView) rootView.findViewById(R.id.gvQuestion);
	gvAnswer = (GridView) rootView.findViewById(R.id.gvAnswers);

	rlImage = (RelativeLayout) rootView.findViewById(R.id.rlImage);
	ivQuestion = (ImageView) rootView.findViewById(R.id.ivQuestion);

	// Load and cache the question image
	imageloader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	imageloader.init(ImageLoaderConfiguration.createDefault(getActivity()));

	// A null URL is passed as an empty string, so the showImageForEmptyUri placeholder is shown.
	ImageLoader.getInstance().displayImage(
			exercise.getImageUrl() != null ? exercise.getImageUrl() : "",
			ivQuestion, options);

	/***************************** Question Text ********************************************/

	questionText = (TextView) rootView.findViewById(R.id.tv_question_text);

	// The parser turns an empty question text into null, so the text view is only shown when there
	// is something to show.
	if (exercise.getQuestionText() != null) {
		questionText.setText(exercise.getQuestionText());
	} else {
		questionText.setVisibility(View.GONE);
	}
	
	
	// Only type "4" shows the image area, and only when the exercise has an image URL.
	if (campData.getExerciseType().equals("4")) {

		if (exercise.getImageUrl() != null) {
			ivQuestion.setVisibility(View.VISIBLE);
			rlImage.setVisibility(View.VISIBLE);
		} else {
			ivQuestion.setVisibility(View.GONE);
			rlImage.setVisibility(View.GONE);
		}

	} else {
		ivQuestion.setVisibility(View.GONE);
		rlImage.setVisibility(View.GONE);
	}

	 // Type "2" sets both grids to three columns; the other types keep the layout's column count.
	 if(campData.getExerciseType().equals("2")){
	
	gvQuestion.setNumColumns(3);
	gvAnswer.setNumColumns(3);
	 }

	gridQuestions = (GridView) rootView.findViewById(R.id.gvQuestion);
	gridQuestionAdapter = new GridQuestionViewAdapter(exercise, getActivity());
	gridQuestions.setAdapter(gridQuestionAdapter);

	gridQuestions.setOnItemClickListener(new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only cells without a prefilled option can be selected
			if (exercise.getQuestionoptions().get(position).equals("")) {

				// The selection is stored on the shared Exercise, which the question adapter reads
				// to draw the bordered cell.
				exercise.setClickedPosition(position);
				gridQuestionAdapter.notifyDataSetChanged();

			}

		}

	});

	gridAnswers = (GridView) rootView.findViewById(R.id.gvAnswers);
	gridAnswerAdapter = new GridViewAdapter(exercise, getActivity());
	gridAnswers.setAdapter(gridAnswerAdapter);
	gridAnswers.setOnItemClickListener(new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1,
				int arg2, long arg3) {

			// An option is written only while a cell is selected, and it replaces any earlier
			// answer in that cell.
			if (exercise.getClickedPosition() > -1) {
				answerOption = (String) gridAnswerAdapter.getItem(arg2);
				exercise.getUserAnswer().set(
						exercise.getClickedPosition(),
						answerOption);

				if (exercise
						.getUserAnswer()
						.get(exercise.getClickedPosition())
						.equalsIgnoreCase(
								exercise.getRightanswer().get(
										exercise.getClickedPosition()))) {

					PlayingAudio.getInstance().playMediaPlayer(
							context, R.raw.correct_answer_audio);

				} else {

					PlayingAudio.getInstance().playMediaPlayer(
							context, R.raw.incorrect_audio);

				}

			}
			// Move the selection on once the answer is right
			if (campData.getExerciseType().equals("0")) {
				// Type "0" moves the selection back to the nearest earlier blank, not prefilled cell
				// after a right answer; for example, a right answer at index 5 selects 4 when 4 is
				// blank, and with no such cell the position becomes -1, so further option taps
				// write nothing.
				if (exercise.getClickedPosition() > -1) {
					if (exercise
							.getUserAnswer()
							.get(exercise.getClickedPosition())
							.equalsIgnoreCase(
									exercise.getRightanswer().get(
											exercise.getClickedPosition()))) {
						int previous = exercise.getClickedPosition() - 1;
						while (previous > -1
								&& !(exercise.getUserAnswer().get(previous).equals("")
										&& exercise.getQuestionoptions().get(previous).equals(""))) {
							previous--;
						}
						exercise.setClickedPosition(previous);
					}

				}
			} else if (campData.getExerciseType().equals("1")) {
				if (exercise.getClickedPosition() > -1) {
					if (exercise
							.getUserAnswer()
							.get(exercise.getClickedPosition())
							.equalsIgnoreCase(
									exercise.getRightanswer().get(
											exercise.getClickedPosition()))) {
						// Types "1", "3" and "4" jump to the first blank cell after a right
						// answer; with answers ["x", "", "y", ""] that is index 1, and with no
						// blanks left it is -1.
						exercise.setClickedPosition(getFirstEmpty());
					}

				}
			} else if (campData.getExerciseType().equals("2")) {
				ideaSymbol();
			} else if (campData.getExerciseType().equals("3")) {
				if (exercise.getClickedPosition() > -1) {
					if (exercise
							.getUserAnswer()
							.get(exercise.getClickedPosition())
							.equalsIgnoreCase(
									exercise.getRightanswer().get(
											exercise.getClickedPosition()))) {
						currentEmptyIndex = getFirstEmpty();
						exercise.setClickedPosition(currentEmptyIndex);

					}

				}
			} else if (campData.getExerciseType().equals("4")) {
				if (exercise.getClickedPosition() > -1) {
					if (exercise
							.getUserAnswer()
							.get(exercise.getClickedPosition())
							.equalsIgnoreCase(
									exercise.getRightanswer().get(
											exercise.getClickedPosition()))) {
						currentEmptyIndex = getFirstEmpty();
						exercise.setClickedPosition(currentEmptyIndex);
					}
				}
			}

			// The refresh runs for every tap, so a wrong answer still shows its wrong background.
			gridQuestionAdapter.notifyDataSetChanged();

		}
	});
	// This runs after both adapters are set, so the starting selection shows on the first drawing.
	loadDefaultsCondition();

	return rootView;
}

/**
 * Sets a starting selection only when none is set (-1): types "0" and "2" pick the last blank
 * cell, types "1", "3" and "4" the first. For user answers ["", "b", ""], type "0" selects 2 and
 * type "1" selects 0.
 */
private void loadDefaultsCondition() {

	if (campData.getExerciseType().equals("0")) {
		if (exercise.getClickedPosition() == -1) {

			exercise.setClickedPosition(getLastEmpty());

		}

	} else if (campData.getExerciseType().equals("1")) {
		if (exercise.getClickedPosition() == -1) {
			exercise.setClickedPosition(getFirstEmpty());
		}

	}

	else if (campData.getExerciseType().equals("2")) {
		if (exercise.getClickedPosition() == -1) {
			exercise.setClickedPosition(getLastEmpty());

		}
	}

	else if (campData.getExerciseType().equals("3")) {
		if (exercise.getClickedPosition() == -1) {
			exercise.setClickedPosition(getFirstEmpty());
		}

	}

	else if (campData.getExerciseType().equals("4")) {

		if (exercise.getClickedPosition() == -1) {
			exercise.setClickedPosition(getFirstEmpty());
		}

	}

}

/**
 * gridQuestionAdapter is created in onCreateView, so this must only be called after that has run.
 */
public void resetState() {
	if (exercise.getUserAnswer() != null) {
		gridQuestionAdapter.notifyDataSetChanged();
	}

	loadDefaultsCondition();

}

public void ideaSymbol() {

}

// Index of the first empty answer cell, or -1
public int getFirstEmpty() {

	int index = -1;
	// The loop stops at the first blank, scanning forward from index 0.
	for (int i = 0; i <= (exercise.getUserAnswer().size() - 1); i++) {

		if (exercise.getUserAnswer().get(i).equals("")) {

			index = i;
			break;
		}
	}
	return index;
	
}

@Override
public void onClick(View v) {

}

// Index of the last empty answer cell, or -1
public int getLastEmpty() {

	int index = -1;
	// Scans from the end, so the highest blank index is found first.
	for (int i = exercise.getUserAnswer().size() - 1; i >= 0; i--) {
		if (exercise.getUserAnswer().get(i).equals("")) {
			index = i;
			break;
		}
	}
	return index;
}
}
