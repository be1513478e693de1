/*
 * Holds the grid's selection and grading logic on top of the shared Exercise, whose cells and
 * selection list are changed in place. A tap toggles a cell in or out of the exercise's current
 * selections. onCheckButtonClick compares those selections with each question's right answer,
 * marks cells right or wrong and plays a sound. The first tap after a check settles that check's
 * marks before toggling: cells from a correct answer stay right, others go back to default.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign175.Model.Cell;
import com.garriza.campaign175.Model.Exercise;
import com.garriza.campaign175.Model.Question;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Exercise currentExercise;
    private Context context;
    /**
     * Set by a check and cleared by the next tap, which first runs updateCellsStatus.
     */
    private boolean firstAttemptAfterCheck = false;

    public RecyclerViewAdapter(Context context, Exercise exercise) {
        this.currentExercise = exercise;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item175, parent, false);
        int width = parent.getWidth();
        int height = parent.getHeight();
        int colWidth = width / currentExercise.getColumns();
        int rowHeight = height / currentExercise.getRows();

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter position is used directly as the index into the exercise's cell list.
        final Cell cell = currentExercise.getCells().get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final TextView textView = itemViewHolder.tvLetter;
        textView.setText(currentExercise.getCells().get(position).getLetter());
        itemViewHolder.setPosition(position);
        // Status: 0 default, 1 selected, 2 right, 3 wrong
        switch (cell.getStatus()){
            case 0:
                textView.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                break;
            case 2:
                textView.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color175));
                break;
            case 3:
                textView.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color175));
                break;
            case 1:
                textView.setBackgroundColor(context.getResources().getColor(R.color.selected_state_background_cell));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return currentExercise.getCells().size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Uses each cell's own position, not its list index; for statuses 2, 0, 1, 3 at positions 0 to
     * 3 the result is [0, 2].
     */
    public ArrayList<Integer> getAllSelectedIndexes() {
        ArrayList<Integer> cellsIndexes = new ArrayList<>();
        for (Cell cell : currentExercise.getCells()) {
            if (cell.getStatus() == 2 || cell.getStatus() == 1)
                cellsIndexes.add(cell.getPosition());
        }
        return cellsIndexes;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvLetter;
        /**
         * Set on every bind and read on click to find the tapped cell.
         */
        private int position;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // View Find
            tvLetter = itemView.findViewById(R.id.tvLetter);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            tvLetter.setOnClickListener(this);

        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (firstAttemptAfterCheck)
                updateCellsStatus();
            firstAttemptAfterCheck = false;

            Cell cell = currentExercise.getCells().get(position);
            // A selected cell is unselected, and any other status, including right or wrong,
            // becomes selected.
            if (cell.getStatus() == 1) {
                cell.setStatus(0);
                // Boxing as Integer picks remove(Object), so the value is removed, not the element
                // at that index.
                currentExercise.getCurrentSelections().remove(new Integer(cell.getPosition()));
            } else {
                cell.setStatus(1);
                currentExercise.getCurrentSelections().add(cell.getPosition());
            }
            notifyDataSetChanged();
        }

        /**
         * Each selected cell becomes 2 if an earlier check marked it correctly attempted, else 0;
         * then the selection list is replaced by an empty one.
         */
        private void updateCellsStatus() {
            for (int i = 0; i < currentExercise.getCurrentSelections().size(); i++) {
                Cell cell = currentExercise.getCells().get(currentExercise.getCurrentSelections().get(i));
                cell.setStatus(cell.isCorrectlyAttempted() ? 2 : 0);
            }
            currentExercise.setCurrentSelections(new ArrayList<Integer>());
        }
    }

    public void onCheckButtonClick() {
        firstAttemptAfterCheck = true;
        boolean isBaseLineFound = false;
        // The first question that matches wins and stops the loop; each earlier question that does
        // not match marks the selected cells 3. Example: selections [4, 5, 6], answers [1, 2] then
        // [6, 4, 5]: the first sets cells 4 to 6 to 3, the second matches and sets them to 2.
        for (int i = 0; i < currentExercise.getQuestions().size(); i++) {
            Question question = currentExercise.getQuestions().get(i);
            if (isAllSelectionsMakesAnAnswer(currentExercise.getCurrentSelections(), question.getRightAnswer())) {
                for (int j = 0; j < currentExercise.getCurrentSelections().size(); j++) {
                    Cell cell = currentExercise.getCells().get(currentExercise.getCurrentSelections().get(j));
                    cell.setStatus(2);
                    cell.setCorrectlyAttempted(true);
                }
                // Only a match clears the selections; after a miss they stay for updateCellsStatus
                // on the next tap.
                currentExercise.setCurrentSelections(new ArrayList<Integer>());
                isBaseLineFound = true;
                break;
            } else {
                for (int j = 0; j < currentExercise.getCurrentSelections().size(); j++) {
                    Cell cell = currentExercise.getCells().get(currentExercise.getCurrentSelections().get(j));
                    cell.setStatus(3);
                }
            }
        }
        // With no questions, or none matching, the incorrect sound plays.
        if (isBaseLineFound)
            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.correct_answer_audio);
        else
            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.incorrect_audio);
        // Many cells may have changed status, so the whole grid is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Order does not matter: sizes must be equal and each answer value must be in the list, so [7,
     * 2] matches {2, 7}; each int is boxed to Integer for contains.
     */
    private boolean isAllSelectionsMakesAnAnswer(final ArrayList currentSelections, final int[] rightAnswer) {
        if (currentSelections.size() == rightAnswer.length) {
            for (int i = 0; i < rightAnswer.length; i++)
                if (!currentSelections.contains(rightAnswer[i]))
                    return false;
            return true;
        } else
            return false;
    }

}
