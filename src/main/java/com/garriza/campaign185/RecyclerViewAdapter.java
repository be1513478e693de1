/*
 * Shows an exercise's cells as letter boxes in a RecyclerView, records what the user types, and
 * grades it on demand. Each bind colours and enables a box according to its cell's numeric status.
 * A TextWatcher writes typed text into a position-keyed map and into the cell. onCheckButtonClick
 * compares that map with every question's right answers, merged in the constructor, then sets each
 * graded cell to status 5 or 6 and rebinds it.
 */
package com.garriza.campaign185;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.CampUtils;
import com.garriza.campaign185.Model.Cell;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.campaign185.Model.Question;

import java.util.HashMap;
import java.util.Map;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the text typed into each box, keyed by adapter position as a decimal string such as
     * "7"; the watcher fills it and onCheckButtonClick reads it.
     */
    Map<String, String> map = new HashMap();
    /**
     * Holds the right answer for each cell, keyed the same way as map; when two questions share a
     * key, the later question's value wins because putAll overwrites.
     */
    private Map<String, String> allRightValues = new HashMap<String, String>();
    private Exercise currentExercise;
    private Context context;
    private int height;
    /**
     * Set by any text change and cleared after a check, so a check with no change since the last
     * one does nothing.
     */
    private boolean isChanged;
    private Cell cell;

    RecyclerViewAdapter(Context context, Exercise currentExercise, int height) {
        this.currentExercise = currentExercise;
        this.context = context;
        this.height = height;
        isChanged = false;
        int size = currentExercise.getQuestions().size();
        for (int i = 0; i < size; i++) {
            Question question = currentExercise.getQuestions().get(i);
            allRightValues.putAll(question.getRightAnswer());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item185, parent, false);
        view.setMinimumHeight(height);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        cell = currentExercise.getCells().get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        EditText etLetter = viewHolder.tvLetter;
        RelativeLayout rlRoot = viewHolder.rlViewHolderRoot;
        // The position is stored before any setText below, because setText fires this holder's
        // TextWatcher, which writes into map and the cell at the stored position; binding alone
        // therefore also sets isChanged.
        viewHolder.setPosition(position);
        // Restores the filters captured when the holder was made, so a length filter added for a
        // status 1 cell does not stay on a recycled holder.
        etLetter.setFilters(viewHolder.defaultFilters);
        // A status outside 1 to 6 matches no case, so apart from the filter reset the view keeps
        // whatever the recycled holder last showed.
        switch (cell.getStatus()) {

            // Status 1 shows the cell's fixed letter greyed and locked; the filter is sized to
            // that letter, so a three-character letter gets a limit of 3 and is not cut short by
            // the default filters.
            case 1:
                etLetter.setFilters(new InputFilter[]{new InputFilter.LengthFilter(currentExercise.getCells().get(position).getLetter().length())});
                etLetter.setBackgroundColor(context.getResources().getColor(R.color.disable_color));
                rlRoot.setBackgroundColor(context.getResources().getColor(R.color.disable_color));
                etLetter.setText(currentExercise.getCells().get(position).getLetter());
                etLetter.setEnabled(false);
                break;
            case 2:
                etLetter.setEnabled(true);
                // Only a valid stored value is shown; otherwise the recycled view's earlier text
                // is cleared.
                if (CampUtils.isStringValid(currentExercise.getCells().get(position).getUserEnteredValue()))
                    etLetter.setText(currentExercise.getCells().get(position).getUserEnteredValue());
                else if (etLetter.length() > 0)
                    etLetter.setText("");
                etLetter.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                rlRoot.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                break;
            // Status 3 shows the letter locked on the normal background; onCheckButtonClick never
            // changes this status.
            case 3:
                etLetter.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                rlRoot.setBackgroundColor(context.getResources().getColor(R.color.default_state_background_cell));
                etLetter.setText(currentExercise.getCells().get(position).getLetter());
                etLetter.setEnabled(false);
                break;
            case 4:
                etLetter.setBackgroundColor(context.getResources().getColor(R.color.disable_color));
                rlRoot.setBackgroundColor(context.getResources().getColor(R.color.disable_color));
                etLetter.setText("");
                etLetter.setEnabled(false);
                break;
            // Statuses 5 and 6 mark a right and a wrong answer after a check; the box stays
            // editable and shows what the user typed.
            case 5:
                etLetter.setEnabled(true);
                etLetter.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color175));
                rlRoot.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color175));
                etLetter.setText(currentExercise.getCells().get(position).getUserEnteredValue());
                break;
            case 6:
                etLetter.setEnabled(true);
                etLetter.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color175));
                rlRoot.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color175));
                etLetter.setText(currentExercise.getCells().get(position).getUserEnteredValue());
                break;
        }
    }

    private void setValueToMap(Integer index, CharSequence text) {
        map.put(String.valueOf(index), text.toString());
    }

    /**
     * Returns the live map, not a copy, so callers see later typing.
     */
    public Map<String, String> getEnteredValues() {
        return map;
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
     * Holds one box and its background; its listeners are added once, here, and read the position
     * field that each bind updates, so they act on the cell currently shown.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public EditText tvLetter;
        RelativeLayout rlViewHolderRoot;
        InputFilter[] defaultFilters;
        private int position;

        public ItemViewHolder(View view) {
            super(view);
            tvLetter = view.findViewById(R.id.tvLetter);
            rlViewHolderRoot = view.findViewById(R.id.viewholderroot);
            defaultFilters = tvLetter.getFilters();
            tvLetter.setOnClickListener(this);
            tvLetter.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            tvLetter.setCursorVisible(true);
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            isChanged = true;
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            tvLetter.setCursorVisible(false);
                            // Each edit is saved twice: into map for grading, and into the cell so
                            // that a rebind shows the same text.
                            setValueToMap(position, editable);
                            currentExercise.getCells().get(position).setUserEnteredValue(editable.toString());
                        }
                    }
            );
            tvLetter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        hideInputKeyboard(v);
                    }
                    // Returning false lets the system still run its own handling of the action.
                    return false;
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tvLetter) {
                tvLetter.setCursorVisible(true);
            }
        }
    }

    /**
     * Does nothing for a null view or when the input method manager reports no active input;
     * otherwise it hides the soft keyboard for the view's window.
     */
    public void hideInputKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive()) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void onCheckButtonClick() {
        if (isChanged) {
            Map<String, String> enteredWords = getEnteredValues();
            // Only right-answer keys the user typed something for are graded; each key is parsed
            // back into a cell index, so it must be a decimal number inside the cell list.
            for (Map.Entry<String, String> entry : allRightValues.entrySet()) {
                String key = entry.getKey();
                if (enteredWords.containsKey(key)) {
                    String rightValue = allRightValues.get(key);
                    String userEnteredValue = enteredWords.get(key);
                    int index = Integer.parseInt(key);
                    cell = currentExercise.getCells().get(index);
                    cell.setUserEnteredValue(userEnteredValue);
                    // A status 3 cell keeps its status but still has the typed value stored. Other
                    // cells compare case-insensitively: right "a" with typed "A" gives 5, and
                    // typed "b" gives 6.
                    if (cell.getStatus() != 3) {
                        if (rightValue.equalsIgnoreCase(userEnteredValue)) {
                            cell.setStatus(5);
                        } else if (!rightValue.equalsIgnoreCase(userEnteredValue)) {
                            cell.setStatus(6);
                        }
                    }
                    // Rebinds only this row so its new colour and text appear.
                    notifyItemChanged(index);
                }
            }
            isChanged = false;
        }
    }
}
