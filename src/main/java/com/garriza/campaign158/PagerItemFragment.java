/*
 * Builds one pager page from the Exercise in its arguments: a heading, then one row per question
 * part with a button that opens that part's options in a dialog. Choosing an option stores its
 * position as the part's answer and clears any earlier check, and onCheckButtonClick compares
 * every part with its right answer. updatePartViews turns the stored answers, the check marks, the
 * learn or test mode from DataHolderResult and the shared show-right-answers flag into button
 * text, colours and hint or solution visibility. It runs after every change and on resume.
 */
package com.garriza.campaign158;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.HintSolutionDialogFragment;
import com.example.commonResources.MathView;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One page of the pager: the exercise heading and the parts of its question, each part with a
 * button that opens its option list. Check marks every part right or wrong.
 */
public class PagerItemFragment extends Fragment implements View.OnClickListener
{

    private static final String FRAGMENT_INDEX = "fragment_index";
    private Exercise currentExercise;
    private LinearLayout llParts;
    private Button btnHint, btnSolution;
    private Dialog optionsDialog;

    public static Fragment newInstance(Exercise exercise)
    {
        Bundle arguments = new Bundle();
        // The exercise is kept in the arguments under "fragment_index" and read back in onCreate,
        // so a re-created fragment gets the same exercise.
        arguments.putParcelable(FRAGMENT_INDEX, exercise);
        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item158, container, false);

        TextView tvAboutExercise = (TextView) rootView.findViewById(R.id.tvAboutExercise);
        tvAboutExercise.setText(Html.fromHtml(currentExercise.getAboutExercise()));

        ImageView ivHeadingImage = (ImageView) rootView.findViewById(R.id.ivHeadingImage);
        // Without a heading image URI, the view is removed from the layout rather than left empty.
        if (currentExercise.getQuestion_heading_image_uri() != null)
        {
            ivHeadingImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(currentExercise.getQuestion_heading_image_uri(), ivHeadingImage);
        } else
            ivHeadingImage.setVisibility(View.GONE);

        TextView tvQuestionNumber = (TextView) rootView.findViewById(R.id.tvQuestionNumber);
        tvQuestionNumber.setText("Q" + currentExercise.getQuestion().getQuestionNumber() + ".");

        llParts = (LinearLayout) rootView.findViewById(R.id.llParts);
        ArrayList<Part> parts = currentExercise.getQuestion().getQuestionParts();
        for (int i = 0; i < parts.size(); i++)
        {
            View partView = inflater.inflate(R.layout.part_item158, llParts, false);
            MathView mvPartQuestion = (MathView) partView.findViewById(R.id.mvPartQuestion);
            mvPartQuestion.setText(parts.get(i).getQuestionText() != null ? parts.get(i).getQuestionText() : "");
            Button btnPartOption = (Button) partView.findViewById(R.id.btnPartOption);
            // Every part button shares one id, so the tag carries the part's index for onClick and
            // showOptions.
            btnPartOption.setTag(i);
            btnPartOption.setOnClickListener(this);
            llParts.addView(partView);
        }

        btnHint = (Button) rootView.findViewById(R.id.btnHint);
        btnSolution = (Button) rootView.findViewById(R.id.btnSolution);
        btnHint.setOnClickListener(this);
        btnSolution.setOnClickListener(this);

        // Applies the stored answers and marks, so a re-created view shows the page's current
        // state.
        updatePartViews();
        return rootView;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btnPartOption)
        {
            showOptions((Integer) view.getTag());
        } else if (view.getId() == R.id.btnHint)
        {
            showHintSolutionDialog(currentExercise.getQuestion().getHintUri());
        } else if (view.getId() == R.id.btnSolution)
        {
            showHintSolutionDialog(currentExercise.getQuestion().getSolutionUri());
        }
    }

    /**
     * Opens the option list of one part; a tap on an option records it as the part's answer.
     * Options of a part without any (null) can't be chosen.
     */
    private void showOptions(final int partIndex)
    {
        final Part part = currentExercise.getQuestion().getQuestionParts().get(partIndex);
        if (part.getOptions() == null)
            return;
        optionsDialog = new Dialog(getActivity());
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setContentView(R.layout.choose_ans_dialog158);
        optionsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rvOptions = (RecyclerView) optionsDialog.findViewById(R.id.rvOptions);
        rvOptions.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOptions.setAdapter(new CustomRecyclerAdapter(getActivity(), part.getOptions(), new MyRecyclerItemClickListener.MyClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                // The adapter position becomes the answer, so it indexes the same options array
                // that the button text is read from.
                part.setUserAnswer(position);
                // Changing an answer drops the part's mark and the question's checked state until
                // Check runs again.
                part.setCheckStatus(Part.ansStatus.unchecked);
                currentExercise.getQuestion().setIsChecked(false);
                updatePartViews();
                if (optionsDialog != null && optionsDialog.isShowing())
                    optionsDialog.dismiss();
            }
        }));
        optionsDialog.show();
    }

    private void showHintSolutionDialog(String uri)
    {
        // A missing hint or solution URI opens nothing; in learn mode the matching button is
        // hidden in that case.
        if (uri != null)
            HintSolutionDialogFragment.newInstance(uri).show(getActivity().getFragmentManager(), "");
    }

    /**
     * Marks each part right or wrong and the question correct when every part is right. Learn
     * mode shows the marks and plays the matching sound; test mode only records them.
     */
    public void onCheckButtonClick()
    {
        boolean allCorrect = true;
        for (Part part : currentExercise.getQuestion().getQuestionParts())
        {
            // An answer of 0 never counts as right, even when the right answer is 0: with a right
            // answer of 2, an answer of 2 is marked correct and an answer of 0 incorrect.
            if (part.getUserAnswer() != 0 && part.getUserAnswer() == part.getRightAnswer())
                part.setCheckStatus(Part.ansStatus.correctAns);
            else
            {
                part.setCheckStatus(Part.ansStatus.incorrectAns);
                allCorrect = false;
            }
        }
        // allCorrect stays true only if no part failed, so a question with no parts counts as
        // correctly attempted.
        currentExercise.getQuestion().setCorrectlyAttempted(allCorrect);
        currentExercise.getQuestion().setIsChecked(true);

        if (!DataHolderResult.getInstance().isTestMode())
        {
            if (allCorrect)
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.on_correct_answer);
            else
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect);
        }
        updatePartViews();
    }

    public void resetFragment()
    {
        updatePartViews();
    }

    /**
     * Called once the test results are shown: from then on the pages may show the right answers.
     */
    public void updateResourceOnReturn()
    {
        // The flag is static on RecyclerViewAdapter, so setting it affects every page and adapter
        // that reads it, not only this one.
        if (DataHolderResult.getInstance().isTestMode())
            RecyclerViewAdapter.showRightAns = true;
        updatePartViews();
    }

    /**
     * Shows each part's chosen option on its button. Marks are coloured in learn mode once
     * checked; in test mode the right option is shown when the campaign allows it after the test.
     */
    private void updatePartViews()
    {
        // llParts is null until onCreateView builds the rows, so calls made before then do
        // nothing.
        if (llParts == null)
            return;
        ArrayList<Part> parts = currentExercise.getQuestion().getQuestionParts();
        boolean learnMode = DataHolderResult.getInstance().isLearnMode();
        // Bounded by both the row count and the part count, so a mismatch can't index past either
        // one.
        for (int i = 0; i < llParts.getChildCount() && i < parts.size(); i++)
        {
            Part part = parts.get(i);
            Button btnPartOption = (Button) llParts.getChildAt(i).findViewById(R.id.btnPartOption);
            String[] options = part.getOptions();
            int shown = part.getUserAnswer();
            // Right answers are shown only outside learn mode, after updateResourceOnReturn has
            // set the flag, and when test_with_correct_answer is 1.
            boolean showRight = !learnMode && RecyclerViewAdapter.showRightAns
                    && DataHolder.getInstance().getTest_with_correct_answer() == 1;
            // A right answer of 0 or less keeps the user's choice; with options {"a","b","c"},
            // answer 1 and right answer 2, the button shows "c".
            if (showRight && part.getRightAnswer() > 0)
                shown = part.getRightAnswer();
            // An index outside the options array leaves the button text unchanged.
            if (options != null && shown >= 0 && shown < options.length)
                btnPartOption.setText(Html.fromHtml(options[shown]));

            // Colour priority is the right-answer display first, then the learn-mode marks, else
            // the default; outside learn mode the user's marks are therefore never coloured.
            if (showRight)
                btnPartOption.setBackgroundColor(getResources().getColor(R.color.right_ans_color158));
            else if (learnMode && part.getCheckStatus() == Part.ansStatus.correctAns)
                btnPartOption.setBackgroundColor(getResources().getColor(R.color.right_ans_color158));
            else if (learnMode && part.getCheckStatus() == Part.ansStatus.incorrectAns)
                btnPartOption.setBackgroundColor(getResources().getColor(R.color.wrong_ans_color158));
            else
                btnPartOption.setBackgroundColor(getResources().getColor(R.color.option_default_color158));
        }

        // Hint and solution are offered only in learn mode, and only when the question has that
        // URI.
        btnHint.setVisibility(learnMode && currentExercise.getQuestion().getHintUri() != null ? View.VISIBLE : View.GONE);
        btnSolution.setVisibility(learnMode && currentExercise.getQuestion().getSolutionUri() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes on return, so a mode or flag change made while the page was away is shown.
        updatePartViews();
    }
}
