/*
 * Shows one question as a full-screen dialog where the user picks options, then either keeps or
 * rolls back those picks. newInstance hands the fragment its question, the exercise text and a
 * callback. onCreateDialog takes a snapshot of the question's answer list and each option's
 * checked flag, then builds a PopupRecyclerViewAdapter whose option taps come back through
 * popupViewClickListener. Taps edit the question object in place, so the cross button restores the
 * snapshot. The done button keeps the edits, updates the done flag and fires the callback so the
 * caller can redraw.
 */
package com.garriza.campaign171;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign171.model.Option;
import com.garriza.campaign171.model.Question;

import java.util.ArrayList;

public class PopupFragment extends DialogFragment {

    PopupRecyclerViewAdapter mAdapter;
    private Question currentQuestion;
    private String aboutExercise;
    private Context context;
    /**
     * Set by the first option tap after the dialog opens; the done button reads it to decide
     * whether to clear the question's checked flag.
     */
    private Boolean isChanged = false;
    /**
     * Snapshot taken when the dialog is built, with one flag per option index; it is used only to
     * undo edits when the cross button is pressed.
     */
    private ArrayList<Integer> savedAnswer;
    private Boolean[] savedChecked;
    RecyclerViewAdapter.OnDoneButtonClick onDoneButtonClick;

    /**
     * Fields are set directly rather than through arguments, so a fragment recreated by the system
     * comes back with them all null; onCreate then closes it.
     */
    public static PopupFragment newInstance(Context context, Question question, String aboutExercise, RecyclerViewAdapter.OnDoneButtonClick onDoneButtonClick) {
        PopupFragment popupFragment = new PopupFragment();
        popupFragment.context = context;
        popupFragment.currentQuestion = question;
        popupFragment.aboutExercise = aboutExercise;
        popupFragment.onDoneButtonClick = onDoneButtonClick;
        return popupFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With showsDialog off, the fragment builds no dialog, so onCreateDialog, which reads the
        // question, is not reached before the dismiss.
        if (currentQuestion == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.popup_view171);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        // The list is copied rather than kept by reference, because option taps change the
        // question's own list in place and the copy must keep the old values.
        savedAnswer = new ArrayList<>(currentQuestion.getUserAnswer());
        savedChecked = new Boolean[currentQuestion.getOptions().size()];
        for (int i = 0; i < savedChecked.length; i++) {
            savedChecked[i] = currentQuestion.getOptions().get(i).isChecked();
        }

        Button btCross = dialog.findViewById(R.id.btCross);
        btCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On close, the answer and the check marks are put back as they were when the
                // popup opened.
                currentQuestion.getUserAnswer().clear();
                currentQuestion.getUserAnswer().addAll(savedAnswer);
                for (int i = 0; i < savedChecked.length; i++) {
                    currentQuestion.getOptions().get(i).setIsChecked(savedChecked[i]);
                }
                dismiss();
            }
        });

        Button btDone = dialog.findViewById(R.id.btDone);
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A question counts as done once it has at least one picked option; unpicking
                // everything marks it not done again.
                if (currentQuestion.getUserAnswer().size() > 0)
                    currentQuestion.setIsDone(true);
                else
                    currentQuestion.setIsDone(false);

                // After any tap, the question's checked flag is cleared, so the list no longer
                // shows a right or wrong colour that was worked out for the old answer.
                if (isChanged) {
                    currentQuestion.setIsChecked(false);
                }

                onDoneButtonClick.onDoneClick();
                dismiss();
            }
        });

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new PopupRecyclerViewAdapter(this.context, this.currentQuestion, this.aboutExercise, popupViewClickListener);
        recyclerView.setAdapter(mAdapter);

        return dialog;
    }

    private PopupRecyclerViewAdapter.PopupViewClickListener popupViewClickListener = new PopupRecyclerViewAdapter.PopupViewClickListener() {
        @Override
        public void onOptionSelected(int position) {
            ArrayList<Integer> userAnswer = currentQuestion.getUserAnswer();
            // A question whose right answer has exactly one entry acts like a radio group, where a
            // new pick replaces the old one. Example: with answer [2], tapping 0 gives [0]; if the
            // right answer had two entries, the same tap gives [2, 0].
            Boolean isSingleAnsCase = currentQuestion.getRightAnswer().length == 1;
            if (userAnswer.contains(position)) {
                // Boxing the position makes remove drop the matching value, not the element at
                // that index, so tapping a picked option unpicks it and clears its checked flag.
                userAnswer.remove(new Integer(position));
                currentQuestion.getOptions().get(position).setIsChecked(false);
            } else {
                if (isSingleAnsCase) {
                    // Empties the list and clears the checked flag of every option, so no option
                    // keeps a graded look after the pick moves.
                    userAnswer.removeAll(userAnswer);
                    for (Option option : currentQuestion.getOptions()) {
                        option.setIsChecked(false);
                    }

                    userAnswer.add(position);
                } else {
                    userAnswer.add(position);
                }
            }
            // Redraws every row, because in the single-answer case the row that lost its pick
            // changes as well as the tapped one.
            mAdapter.notifyDataSetChanged();
            isChanged = true;
        }
    };
}
