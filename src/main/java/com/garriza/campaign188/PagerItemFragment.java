/*
 * Renders one exercise page from the Exercise passed in its arguments: the heading, the numbered
 * question, an optional image, a grid of cells with one column per cell, and one button per
 * option. Option taps write into the Cell objects of currentExercise and move its selected
 * position. onCheckButtonClick then marks those cells against the right answers, and both redraw
 * through the same RecyclerViewAdapter. mAdapter exists only once onCreateView has run.
 */
package com.garriza.campaign188;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign188.model.Cell;
import com.garriza.campaign188.model.Exercise;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page: the question and its row of cells, where each "_" cell is a blank, and the options
 * below. A tapped option fills the selected blank and the selection moves on to the next blank.
 */
public class PagerItemFragment extends Fragment {

    /**
     * This is the Bundle key under which newInstance stores the Exercise and onCreate reads it
     * back.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    private Exercise currentExercise;
    private RecyclerViewAdapter mAdapter;

    public static Fragment newInstance(Exercise exercise) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(FRAGMENT_INDEX, exercise);
        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so that currentExercise is set before onCreateView uses it.
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item188, container, false);

        TextView tvQuestionHeading = (TextView) rootView.findViewById(R.id.tvQuestionHeading);
        tvQuestionHeading.setText(Html.fromHtml(currentExercise.getQuestionHeading() != null ? currentExercise.getQuestionHeading() : ""));
        TextView tvQuestionText = (TextView) rootView.findViewById(R.id.tvQuestionText);
        // The line is built from Q, the number, a dot and the text; number "3" and text "Fill in"
        // give "Q3. Fill in".
        tvQuestionText.setText(Html.fromHtml("Q" + currentExercise.getQuestionNumber() + ". " + currentExercise.getQuestionText()));

        ImageView ivQuestionImage = (ImageView) rootView.findViewById(R.id.ivQuestionImage);
        if (currentExercise.getImageUrl() != null) {
            ivQuestionImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(currentExercise.getImageUrl(), ivQuestionImage);
        } else {
            ivQuestionImage.setVisibility(View.GONE);
        }

        RecyclerView rvCells = (RecyclerView) rootView.findViewById(R.id.rvCells);
        // One column per cell keeps all cells on a single row; max(1, …) keeps the span count at
        // least 1, since GridLayoutManager rejects a span count of 0 when there are no cells.
        rvCells.setLayoutManager(new GridLayoutManager(getActivity(), Math.max(1, currentExercise.getCells().size())));
        mAdapter = new RecyclerViewAdapter(getActivity(), currentExercise.getCells());
        rvCells.setAdapter(mAdapter);

        TextView tvOptionText = (TextView) rootView.findViewById(R.id.tvOptionText);
        tvOptionText.setText(Html.fromHtml(currentExercise.getOptionText() != null ? currentExercise.getOptionText() : ""));

        LinearLayout llOptions = (LinearLayout) rootView.findViewById(R.id.llOptions);
        // Each listener captures its final option string, so a tap passes on the text shown on
        // that button.
        for (final String option : currentExercise.getAnsweroptions()) {
            Button btnOption = (Button) inflater.inflate(R.layout.option_item188, llOptions, false);
            btnOption.setText(option);
            btnOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionSelected(option);
                }
            });
            llOptions.addView(btnOption);
        }
        return rootView;
    }

    /**
     * Puts the option into the selected blank and selects the next blank, going round to the first
     * after the last. In learn mode with exercise mode 1 the answer is checked at once.
     */
    private void onOptionSelected(String option) {
        int position = currentExercise.getCurrentSelectedCellPosition();
        // Nothing happens unless the selected position lies inside the row and points at a blank,
        // for example not when it is past the last cell.
        if (position < 0 || position >= currentExercise.getCells().size()
                || !currentExercise.getCells().get(position).getDefaultValue().equals("_"))
            return;
        Cell cell = currentExercise.getCells().get(position);
        cell.setEnterUserValue(option);
        // -1 clears any earlier right or wrong mark, since the value has just changed.
        cell.setUserEnteredValueCorrect(-1);
        mAdapter.notifyItemChanged(position);

        int size = currentExercise.getCells().size();
        // Searches forward from the next cell and wraps with modulo; with cells ["_", "a", "_"]
        // and position 2, step 1 tries cell 0 and stops there. With a single blank, step size
        // lands back on that same blank.
        for (int step = 1; step <= size; step++) {
            int next = (position + step) % size;
            if (currentExercise.getCells().get(next).getDefaultValue().equals("_")) {
                currentExercise.setCurrentSelectedCellPosition(next);
                break;
            }
        }

        if (DataHolderResult.getInstance().isLearnMode() && DataHolder.getInstance().getExerciseMode() == 1)
            onCheckButtonClick();
    }

    /**
     * Marks each filled blank right (1) or wrong (0) against the answer at its position. Learn mode
     * plays the right sound when every blank is right and the wrong one otherwise; test mode only
     * records the marks.
     */
    public void onCheckButtonClick() {
        boolean allCorrect = true;
        // Only "_" cells are checked, against right_answers at the same index, so that list needs
        // an entry for every blank's position.
        for (int i = 0; i < currentExercise.getCells().size(); i++) {
            Cell cell = currentExercise.getCells().get(i);
            if (!cell.getDefaultValue().equals("_"))
                continue;
            // The match ignores case, so "Home" matches "home"; an empty entry never counts as
            // right.
            if (!cell.getEnterUserValue().equals("") && cell.getEnterUserValue().equalsIgnoreCase(currentExercise.getRightAnswer().get(i))) {
                cell.setUserEnteredValueCorrect(1);
            } else {
                // An unfilled blank gets no mark but still makes allCorrect false.
                if (!cell.getEnterUserValue().equals(""))
                    cell.setUserEnteredValueCorrect(0);
                allCorrect = false;
            }
        }
        if (DataHolderResult.getInstance().isLearnMode()) {
            if (allCorrect)
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.on_correct_answer);
            else
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect);
        }
        // Redraws every cell so the new marks show.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the cells from the current Exercise; before onCreateView, mAdapter is null and
     * nothing happens.
     */
    public void resetFragment() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
}
