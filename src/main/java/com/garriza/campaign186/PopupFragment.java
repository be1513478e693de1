/*
 * Shows one sub-question as a full-screen dialog with no title bar, and lists its options in a
 * RecyclerView filled by PopupRecyclerViewAdapter. The adapter passes each tapped row to
 * popupViewClickListener, which compares it with correctOptionPosition, writes status 1 or 2 into
 * that row's cell and asks the adapter to redraw only that row. Both classes read the cell
 * statuses from the shared SubQuestions object. onCreateDialog resets those statuses to 0 and
 * works out the correct position before it builds the adapter. The Done button stays hidden until
 * the correct row is tapped.
 */
package com.garriza.campaign186;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

public class PopupFragment extends DialogFragment {

    private SubQuestions currentSubQuestion;
    private Question currentQuestion;
    private Context context;


    PopupRecyclerViewAdapter mAdapter;

    /**
     * Index of the sub-question's answer within its options, or -1 from indexOf when the answer is
     * not among them; in that case no tap ever matches and Done stays hidden.
     */
    public int correctOptionPosition;
    public String correctOption;
    public Button btn_done;

    //callback from adapter
    private PopupRecyclerViewAdapter.PopupViewClickListener popupViewClickListener = new PopupRecyclerViewAdapter.PopupViewClickListener() {
        @Override
        public void onOptionSelected(int position) {

            // The tapped position indexes both the cells and the options, so the cell that changes
            // colour is the row that was tapped. A wrong tap turns its row red and leaves Done
            // alone, so earlier wrong rows stay red after the right one is found.
            if (position == correctOptionPosition) {
                currentSubQuestion.getCells().get(position).setStatus(1);
                mAdapter.notifyItemChanged(position);
                btn_done.setVisibility(View.VISIBLE);
            } else if (position != correctOptionPosition) {
                currentSubQuestion.getCells().get(position).setStatus(2);
                mAdapter.notifyItemChanged(position);
            }

        }
    };


    /**
     * Context and both models are kept as plain fields and not put in a Bundle, so they are not
     * restored if the system recreates the fragment; onCreate then closes it.
     */
    public static PopupFragment newInstance(Context context, Question currentQuestion, SubQuestions currentSubQuestion) {
        PopupFragment fragment = new PopupFragment();
        fragment.context = context;
        fragment.currentQuestion = currentQuestion;
        fragment.currentSubQuestion = currentSubQuestion;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateDialog reads currentSubQuestion, so without one the fragment turns off its
        // dialog and dismisses itself.
        if (currentSubQuestion == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());

        // requestFeature has to run before setContentView below, because a window refuses feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//no header
        // set to be full screen

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.popup_view186);

        Button cross = dialog.findViewById(R.id.btCross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        //fill all cell status with default(0) when opening the popup
        for (int i = 0; i < currentSubQuestion.getCells().size(); i++) {
            currentSubQuestion.getCells().get(i).setStatus(0);
        }

        //set correct option
        correctOption = currentSubQuestion.getAnswer();

        //find out the row number of the correct(green) cell
        correctOptionPosition = currentSubQuestion.getOptions().indexOf(correctOption); // row number of the option cell that is correct


        //sub question set text
        TextView tv_popup_about_exercise = (TextView) dialog.findViewById(R.id.tv_popup_about_exercise);
        tv_popup_about_exercise.setText(currentSubQuestion.getQuestionText());


        TextView tv_popup_question_text = (TextView) dialog.findViewById(R.id.tv_popup_question_text);
        tv_popup_question_text.setText(currentQuestion.getQuestionText());

        //done button
        btn_done = dialog.findViewById(R.id.btDone);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so nothing shifts
        // when the correct tap reveals it.
        btn_done.setVisibility(View.INVISIBLE);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        //initialize recycler
        RecyclerView rv_popup_options = dialog.findViewById(R.id.rv_popup_options);
        // Options stack in one vertical column that is not reversed. The adapter gets both models
        // and the listener so that taps flow back into this fragment.
        rv_popup_options.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new PopupRecyclerViewAdapter(context, currentQuestion, currentSubQuestion, popupViewClickListener);
        rv_popup_options.setAdapter(mAdapter);

        return dialog;
    }


}
