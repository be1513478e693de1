/*
 * Connects drag gestures on the question list to QuestionAdapter as an ItemTouchHelper callback.
 * On each move it swaps the two rows through the adapter, writes the user answer for the target
 * index and marks the exercise attempted. Swipes are enabled up and down but do nothing.
 * updateList sets the answer-check flag, hands the exercise back to the adapter and redraws all
 * rows, so matching rows show their result backgrounds.
 */
package com.example.campaign153;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.campaign153.model.Exercise;

public class TouchHelper extends ItemTouchHelper.SimpleCallback {


    public static final String KEY_CORRECT_ANSWER = "correct";
    public static final String KEY_INCORRECT_ANSWER = "incorrect";
    private Exercise exercise;
    private QuestionAdapter mQuestionAdapter;


    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    public TouchHelper(QuestionAdapter adapter, Exercise exercise) {
        // The first argument sets the drag directions and the second the swipe directions.
        super(ItemTouchHelper.UP   |ItemTouchHelper.DOWN,ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        this.mQuestionAdapter = adapter;
        this.exercise = exercise;


    }



    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Without an adapter, an exercise or any user answers, the move is reported as done while
        // nothing changes.
        if(mQuestionAdapter==null || exercise==null || exercise.getUserAnswer().size()==0)
            return true;

        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        int answerPosition = toPosition-1;
        // A target at position 0 is the header, so the move is refused.
        if(answerPosition<0)
            return false;
        // swap does its own bounds checks and silently ignores positions outside the questions.
        mQuestionAdapter.swap(viewHolder.getAdapterPosition(),target.getAdapterPosition());
        // After the swap, the user answer at the target index is set from whether that row now
        // holds its correct question, the same rule the delayed rebind inside swap applies.
        mQuestionAdapter.updateUserAnswer(answerPosition);

        exercise.setAttempted(true);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    public void updateList(boolean isAnswerCheck){
        if(mQuestionAdapter==null || exercise==null)return;
        // The flag is set before the redraw so each rebound row chooses its correct or incorrect
        // background from it.
        exercise.setAnswerCheck(isAnswerCheck);
        mQuestionAdapter.reloadExercise(exercise);
        mQuestionAdapter.notifyDataSetChanged();
    }
}
