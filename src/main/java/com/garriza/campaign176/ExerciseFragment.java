/*
 * Shows one exercise as a vertical RecyclerView whose rows come from QuestionAdapter and whose
 * header, built from a layout, receives the question through setQuestion. newFragment stores the
 * exercise in the arguments and onCreate reads it back. onCreateView builds the list, attaches the
 * header and refreshes its answer box, and onResume refreshes the answer box again. resetFragment
 * and resetOptions let the host clear the answer or reload the options once the view exists.
 */
package com.garriza.campaign176;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExerciseFragment extends Fragment implements ObservableScrollView.Callbacks {
    private View header;
    public Exercise exercise;
    private RecyclerViewHeader mRecyclerHeader;
    private static final String PAR_KEY = "exercise_content";
    private RecyclerView rvExercise;
    private LinearLayout.LayoutParams layoutParams;
    private QuestionAdapter questionAdapter;

    /**
     * Returns null for a null exercise. Otherwise the exercise goes into the arguments Bundle
     * under PAR_KEY, which onCreate reads back, so it survives the fragment being recreated from
     * its arguments.
     */
    public static ExerciseFragment newFragment(Exercise exercise){
        Bundle bundle;
        ExerciseFragment exerciseFragment = null;
        if(exercise!= null){
            bundle = new Bundle();
            bundle.putParcelable(PAR_KEY, exercise);
            exerciseFragment = new ExerciseFragment();
            exerciseFragment.setArguments(bundle);
        }

        return exerciseFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.exercise = getArguments().getParcelable(PAR_KEY);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camp176_exercise_fragment, container, false);
        mRecyclerHeader = RecyclerViewHeader.fromXml(getActivity(), R.layout.camp176_list_header);
        setupViews(view, header);
        // Must follow setupViews, because addContent attaches the header to rvExercise and sets
        // its adapter. With a null exercise nothing is attached.
        addContent();
        // Called after addContent so that the header already holds the question when the answer
        // box is refreshed.
        mRecyclerHeader.updateAnswerBox();
        rvExercise.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        return view;
    }



    public void setupViews(View view, View headerView){
        rvExercise = (RecyclerView) view.findViewById(R.id.rvExercise);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvExercise.setLayoutManager(linearLayoutManager);
    }

    public void addContent(){
        if(exercise != null){
            questionAdapter = new QuestionAdapter(getActivity(), exercise);
            mRecyclerHeader.setQuestion(exercise);
            mRecyclerHeader.attachTo(rvExercise);
            rvExercise.setAdapter(questionAdapter);
        }

    }

    public void updateViewAsPerUserAnswerStatus(){

    }

    public void registerView(){
        if(questionAdapter != null){
            Exercise exercise = this.exercise;
        }
    }

    public void resetFragment(Exercise exercise){

        // The null check on mRecyclerHeader makes this a no-op before onCreateView has run.
        if(exercise != null && mRecyclerHeader != null){
            mRecyclerHeader.resetAnswer();
        }
    }

    /**
     * Uses questionAdapter, which exists only after addContent has run with a non-null exercise,
     * so call this only after the view is created.
     */
    public void  resetOptions(Exercise exercise){
        if(exercise != null){
            questionAdapter.reSetList(exercise);
            questionAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onScrollChanged(int scrollY) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // mRecyclerHeader is set in onCreateView, which the fragment lifecycle runs before
        // onResume.
        mRecyclerHeader.updateAnswerBox();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
