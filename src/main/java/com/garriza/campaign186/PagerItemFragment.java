package com.garriza.campaign186;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one question and its option list. The sub question is passed through to the list adapter.
 */
public class PagerItemFragment extends Fragment implements View.OnClickListener
{

    private static final String FRAGMENT_INDEX="fragment_index";

    private static final String FRAGMENT_SUB_QUESTION="fragment_indexx";

    private int selectedItem=0;

    private Question currentQuestion;

    private SubQuestions currentSubQuestion;

    private RecyclerViewAdapter mAdapter;

    private ImageView ivNext,ivPrevious;

    ArrayList<String> arrayListOFKeys = new ArrayList<>();

    ArrayList<String> arrayLIstOfValues = new ArrayList<>();

    Map<String,String> rightValues = new HashMap<>();

    boolean isFirst =false;

    /**
     * The question and sub question go through arguments, so the framework can rebuild the page
     * from them after recreation.
     */
    public static Fragment newInstance(Question question, SubQuestions subQuestions) {
        Bundle bundle=new Bundle();
        bundle.putParcelable(FRAGMENT_INDEX, question);
        bundle.putParcelable(FRAGMENT_SUB_QUESTION, subQuestions);
        PagerItemFragment fragment=new PagerItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentQuestion=getArguments().getParcelable(FRAGMENT_INDEX);
        currentSubQuestion=getArguments().getParcelable(FRAGMENT_SUB_QUESTION);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup=(ViewGroup) inflater.inflate(R.layout.view_pager_item186,container,false);
        TextView tvQuestionText,tvAboutExercise;
        tvAboutExercise=(TextView)viewGroup.findViewById(R.id.tv_about_exercise);
        tvQuestionText=(TextView)viewGroup.findViewById(R.id.tv_question_text);

        /** Load questions into the textview of this layout*/
        tvQuestionText.setText(currentQuestion.getQuestionText());
        /** set the heading of the exercise*/
        tvAboutExercise.setText(DataHolder.getInstance().getExerciseHeading());

        /** Now we are creating RecyclerView view and setting up all the respective data */
        RecyclerView rv_options = (RecyclerView) viewGroup.findViewById(R.id.rv_options);
        // Each key is added in the key set's text form, for example "[a]" with the brackets kept.
        // The lists are fields, so they are cleared before a second onCreateView on this instance fills them.
        arrayListOFKeys.clear();
        arrayLIstOfValues.clear();
        for (HashMap<String, String> optionObjectDatum:currentQuestion.getOptionAnswer())
        {
            arrayListOFKeys.add(String.valueOf(optionObjectDatum.keySet()));
        }
        for (int i=0; i<currentQuestion.getOptionAnswer().size();i++)
        {
            rightValues = currentQuestion.getOptionAnswer().get(i);
            // Assumes each option map has exactly one key, the same as MainActivity.
            String mapKey = rightValues.keySet().toString().replace("[","").replace("]","");
            String value = rightValues.get(mapKey);
            arrayLIstOfValues.add(value);
        }
        isFirst = true;
        /** passing the context, the current question, the sub question and the option keys to the adapter **/
        mAdapter = new RecyclerViewAdapter(getActivity(), currentQuestion, currentSubQuestion,arrayListOFKeys);

        rv_options.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_options.setAdapter(mAdapter);

        return viewGroup;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     *  Means of communication of the fragment to the activity onClick of the check button
     */

    public void onCheckButtonClick(){
       // Throws if called before onCreateView has created the adapter.
       mAdapter.onCheckPressed();
    }

}
