/*
 * Shows one exercise as a vertical RecyclerView list driven by RecyclerViewAdapter, receiving the
 * Exercise through the fragment's arguments. Checking runs through onCheckButtonClick, which marks
 * chosen options and every question as checked and grades each question through the adapter into
 * its correctlyAttempted flag. In learn mode or outside test mode it also refreshes the list and
 * plays a correct or incorrect sound. The check methods use mAdapter, so onCreateView must have
 * run first.
 */
package com.garriza.campaign171;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign171.model.Exercise;
import com.garriza.campaign171.model.Question;
import com.garriza.result.DataHolderResult;

public class PagerItemFragment extends Fragment {

    private static final String FRAGMENT_INDEX = "fragment_index";
    private Exercise currentExercise;
    private RecyclerView recyclerView;
    Context context;
    private RecyclerViewAdapter mAdapter;


    /**
     * The Exercise goes in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, instead of in a field set on the instance.
     */
    public static Fragment newInstance(Exercise exercise) {

        Bundle arguments = new Bundle();
        arguments.putParcelable(FRAGMENT_INDEX, exercise);

        PagerItemFragment pagerItemFragment = new PagerItemFragment();
        pagerItemFragment.setArguments(arguments);

        return pagerItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // getArguments is null when the fragment was not built through newInstance, so this line
        // depends on newInstance having been used.
        currentExercise = arguments.getParcelable(FRAGMENT_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item171, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        /*setting linear layout into recycler view*/
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //getting data from json parsing in order to set into the recycler view
        mAdapter = new RecyclerViewAdapter(context,  currentExercise);
        //setting adapter
        recyclerView.setAdapter(mAdapter);

        return rootView;

    }

    public void performCheck() {
        // When called from onCheckButtonClick, this runs only in learn mode or outside test mode,
        // so there the test-mode branch is reached only when both modes are on. showRightAns is a
        // static flag on PopupRecyclerViewAdapter.
        currentExercise.setIsChecked(true);

        if (DataHolderResult.getInstance().isTestMode())
            PopupRecyclerViewAdapter.showRightAns = true;

    }


    public void onCheckButtonClick(View view) {

        if (currentExercise != null && currentExercise.getQuestions() != null) {

            for (int i = 0; i < currentExercise.getQuestions().size(); i++) {

                Question currentQuestion = currentExercise.getQuestions().get(i);

                // For an answered question, each option whose index is in the user's answer is
                // marked checked; for example, an answer containing 2 checks options.get(2).
                // Unanswered questions are still marked checked below.
                if (currentQuestion.isDone())
                    for (int j = 0; j < currentQuestion.getOptions().size(); j++) {
                        if (currentQuestion.getUserAnswer().contains(j)) {
                            currentQuestion.getOptions().get(j).setIsChecked(true);
                        }

                    }

                currentQuestion.setIsChecked(true);
            }


            if (DataHolderResult.getInstance().isLearnMode() || !DataHolderResult.getInstance().isTestMode()) {
                performCheck();
                mAdapter.notifyDataSetChanged();
            }

            // The result is unused here, but the call sets correctlyAttempted on every question,
            // so grading is recorded in test mode too.
            isAllAnswersCorrect();

            if (DataHolderResult.getInstance().isLearnMode() || !DataHolderResult.getInstance().isTestMode()) {
                if (isAllAnswersCorrect()) {
                    PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.on_correct_answer);
                } else {
                    PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect);
                }

            }

        }
    }

    public boolean isAllAnswersCorrect()
    {
        // Every question is visited even after a wrong one, so each correctlyAttempted flag is
        // updated. An exercise with no questions gives true.
        boolean result = true;

        for(int i =0; i < currentExercise.getQuestions().size(); i++)
        {
            if(!mAdapter.isAllAnswersCorrect(i))
            {
                currentExercise.getQuestions().get(i).setCorrectlyAttempted(false);
                result=false;
            }
            else
            {
                currentExercise.getQuestions().get(i).setCorrectlyAttempted(true);
            }
        }

        return result;
    }

    public void resetFragment()
    {
        // Only redraws the list from the current exercise; no answer state is cleared here.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null until onCreateView has run.
        if(mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
}
