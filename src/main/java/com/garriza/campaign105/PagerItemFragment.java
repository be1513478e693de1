/*
 * Builds one pager page: a question header above a staggered grid of that exercise's options,
 * where a tap records the option as the user's answer. newInstance stores the Exercise in the
 * arguments, onCreate reads it back, and onCreateView builds the header, adapter and click
 * listener. MainActivity reaches the page through getHeaderInstance and getRecyclerView to refresh
 * or scroll it.
 */
package com.garriza.campaign105;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign105.model.Exercise;
import com.garriza.result.DataHolderResult;

public class PagerItemFragment extends Fragment {


    /**
     * Argument key under which the Exercise parcelable is stored; it holds a question, not an
     * index.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    private Exercise currentQuestion;
    /**
     * Position of the last tapped option, set just before onOptionClick reads it.
     */
    private int index;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private MyAdapter mAdapter;
    RecyclerViewHeader mRecyclerHeader;
    Context context;
    private int columnCount;
    private int defaultColumnCount = 3;


    public static Fragment newInstance(Exercise question) {
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, question);
        Fragment f = new PagerItemFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentQuestion = getArguments().getParcelable(FRAGMENT_INDEX);
    }

    @SuppressLint({"ResourceAsColor", "NewApi"})
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item105, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // A column count of 0 from DataHolder means none was set, so the default of 3 is used.
        if (DataHolder.getInstance().getColumn_count() != 0)
            columnCount = DataHolder.getInstance().getColumn_count();
        else
            columnCount = defaultColumnCount;

        layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // The header is built from its own layout, given this question and attached to the list
        // before the adapter is set.
        mRecyclerHeader = RecyclerViewHeader.fromXml(getActivity(), R.layout.recycler_view_header105);
        mRecyclerHeader.setQuestion(currentQuestion);
        mRecyclerHeader.attachTo(recyclerView);

        mAdapter = new MyAdapter(context, currentQuestion);
        recyclerView.setAdapter(mAdapter);

        //On Alphabet Click
        MyRecyclerItemClickListener onTouchListener = new MyRecyclerItemClickListener(getActivity(), recyclerView,
                new MyRecyclerItemClickListener.MyClickListener() {
                    @Override
                    public void onClick(View v, int p) {
                        // The tapped cell position selects which option becomes the answer.
                        index = p;
                        onOptionClick();
                    }

                    @Override
                    public void onLongClick(View v, int p) {

                    }
                });

        recyclerView.addOnItemTouchListener(onTouchListener);
        return rootView;
    }


    public void onOptionClick() {

        // Empty options are blank cells and ignore taps. A tap stores the option text as the
        // answer, clears the checked flag and redraws the header; in learn mode the header's
        // verdict picks the correct or incorrect sound.
        if (!currentQuestion.getOptions()[index].equals("")) {
            currentQuestion.setIsChecked(false);
            String answer = currentQuestion.getOptions()[index];
            currentQuestion.setUserAnswer(answer);
            mRecyclerHeader.loadFreshData();

            if (DataHolderResult.getInstance().isLearnMode()) {
                if (mRecyclerHeader.isAnswerCorrect()) {
                    PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.on_correct_answer);
                } else {
                    PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect);
                }
            }
        }
    }

    public void udpdateResourceOnReturn() {
        // Unanswered exercises are skipped; the value returned by isAnswerCorrect is not used
        // here.
        if (currentQuestion.getUserAnswer() != null) {
            mRecyclerHeader.isAnswerCorrect();
        }
    }

    public RecyclerViewHeader getHeaderInstance() {
        return this.mRecyclerHeader;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is null until onCreateView has run, so the background is set only once the
        // view exists.
        if (mRecyclerHeader != null)
            mRecyclerHeader.setEditBackground();
    }
}
