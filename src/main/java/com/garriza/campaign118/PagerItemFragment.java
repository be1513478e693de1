package com.garriza.campaign118;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign118.model.Question;
import com.garriza.result.DataHolderResult;

import java.util.ArrayList;

/**
 * One pager page: the question header and its options in a grid (option_view_type columns, the
 * header spanning the row). Selecting options fills the question's user answer; checking marks the
 * options so the adapter colours them right or wrong.
 */
public class PagerItemFragment extends Fragment implements RecyclerViewAdapter.OptionClickListener {

	private static final String EXERCISE = "exercise";
	/**
	 * Read by RecyclerViewAdapter to size the image frames; set before the adapter is created.
	 */
	public static Display display;
	private Exercise currentExercise;
	private RecyclerView recyclerView;
	private RecyclerViewAdapter mAdapter;

	public static Fragment newInstance(Exercise exercise) {
		Bundle arguments = new Bundle();
		arguments.putParcelable(EXERCISE, exercise);
		PagerItemFragment pagerItemFragment = new PagerItemFragment();
		pagerItemFragment.setArguments(arguments);
		return pagerItemFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentExercise = getArguments().getParcelable(EXERCISE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.view_pager_item118, container, false);
		display = getActivity().getWindowManager().getDefaultDisplay();

		int spanCount = Math.max(1, currentExercise.getQuestion().getOptionViewType());
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
		layoutManager.setSpanSizeLookup(new CustomGridLayoutManager(spanCount));
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(layoutManager);
		mAdapter = new RecyclerViewAdapter(getActivity(), currentExercise, this);
		recyclerView.setAdapter(mAdapter);
		return rootView;
	}

	/**
	 * With several right answers a tap adds or removes the option; otherwise it replaces the
	 * choice. A checked question takes no more choices until it is reset. In learn mode with
	 * exercise mode 1 (no Check button) the choice is checked at once.
	 */
	@Override
	public void onOptionSelected(int optionNumber) {
		Question question = currentExercise.getQuestion();
		if (question.isQuesChecked()) {
			return;
		}
		ArrayList<Integer> userAnswer = question.getUserAnswer();
		Integer selected = optionNumber;
		if (question.getRightAnswer().length > 1 && currentExercise.getAnyAnsMayCorrect() != 1) {
			if (userAnswer.contains(selected)) {
				userAnswer.remove(selected);
			} else {
				userAnswer.add(selected);
			}
		} else {
			userAnswer.clear();
			question.setUserSelection(optionNumber);
		}
		currentExercise.setOptionSelected(!userAnswer.isEmpty());
		question.setCorrectlyAttempted(isAnswerCorrect());

		if (DataHolderResult.getInstance().isLearnMode() && DataHolder.getInstance().getExerciseMode() == 1) {
			onCheckButtonClick();
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Records whether the answer is right. In learn mode the options are marked checked, so the
	 * adapter shows right and wrong, and the matching sound plays; in test mode nothing is shown
	 * until the result.
	 */
	public void onCheckButtonClick() {
		Question question = currentExercise.getQuestion();
		question.setCorrectlyAttempted(isAnswerCorrect());
		if (DataHolderResult.getInstance().isTestMode()) {
			return;
		}
		markChecked();
		if (question.isCorrectlyAttempted()) {
			PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);
		} else {
			PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Right when the chosen options are exactly the right answers; with any_ans_may_correct any
	 * choice is right.
	 */
	private boolean isAnswerCorrect() {
		Question question = currentExercise.getQuestion();
		ArrayList<Integer> userAnswer = question.getUserAnswer();
		if (userAnswer == null || userAnswer.isEmpty()) {
			return false;
		}
		if (currentExercise.getAnyAnsMayCorrect() == 1) {
			return true;
		}
		int[] rightAnswer = question.getRightAnswer();
		if (userAnswer.size() != rightAnswer.length) {
			return false;
		}
		for (int answer : rightAnswer) {
			if (!userAnswer.contains(answer)) {
				return false;
			}
		}
		return true;
	}

	private void markChecked() {
		for (Option option : currentExercise.getQuestion().getOptions()) {
			option.setIsChecked(true);
		}
		currentExercise.getQuestion().setQuesChecked(true);
	}

	/**
	 * Redraws the page after MainActivity has cleared the answers.
	 */
	public void resetFragment() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called once the result screen has been opened: the answers are shown as checked, and in test
	 * mode the right answers are highlighted too.
	 */
	public void updateResourceOnReturn() {
		currentExercise.getQuestion().setCorrectlyAttempted(isAnswerCorrect());
		markChecked();
		if (DataHolderResult.getInstance().isTestMode()) {
			RecyclerViewAdapter.showRightAns = true;
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
