/*
 * Lists a question's answer keys as rows, each with an editable field, and grades what was typed
 * against expected values held by DataHolder. Typing goes through each holder's TextWatcher into
 * userInputs, keyed by row position, and that map is handed to the question with setUserInput.
 * onCheckPressed later reads the question's input map, copies each value into the matching cell
 * with status 0, 1 or 2, and notifies that row. onBindViewHolder then redraws the row with the
 * stored value and its colour. The istextchanged flag links the two steps: grading runs only after
 * some non-empty text has been entered since the previous check.
 */
package com.garriza.campaign186;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign186.Model.Cell;
import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Question currentQuestion;
    private SubQuestions currentSubQuestion;
    private Cell cell;

    private int optionsSize;
    /**
     * Visible-fragment index captured once, at construction; onCheckPressed reads the current
     * value from DataHolder again instead.
     */
    public int currentFragmentPostion;
    private String[] optionAnsKeys;

    private ArrayList<String> arrayListOFKeys;
    private ArrayList<String> currentListValues;

    /**
     * Maps row position to the text typed since the last check. Empty text is kept only for rows
     * whose holder has already held non-empty text.
     */
    Map<Integer, String> userInputs = new HashMap<>();
    Map<Integer, String> allUserInputs = new HashMap<>();
    List<ArrayList<String>> allResultLists = new ArrayList<>();

    private boolean istextchanged = false;

    public RecyclerViewAdapter(Context context) {
        this.context = context;
    }


    public RecyclerViewAdapter(Context context, Question currentQuestion, SubQuestions currentSubQuestion, ArrayList<String> arrayListOFKeys) {
        this.context = context;
        this.currentQuestion = currentQuestion;
        this.currentSubQuestion = currentSubQuestion;
        this.arrayListOFKeys = arrayListOFKeys;
        currentFragmentPostion = DataHolder.getInstance().getCurrentVisibleFragment();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_options, parent, false);
        return new ItemViewHolder(v);
    }

    @SuppressLint({"RecyclerView", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        TextView tv_list_item = itemViewHolder.tv_list_item;
        EditText et_list_item = itemViewHolder.et_list_item;

        // Set before the setText calls below, because setText fires the watcher, which files the
        // text under this holder's position; with the old position the text would land on another
        // row.
        itemViewHolder.setPosition(position);

        //set keys cell text
        String keyText = arrayListOFKeys.get(position);
        // Square brackets are stripped for display, so a key "[width]" shows as "width".
        tv_list_item.setText(keyText.replace("[", "").replace("]", ""));

        //set background for list data
        cell = currentQuestion.getCells().get(position);
        // Unchecked rows show their pending text from userInputs, so typing survives scrolling and
        // recycling. Checked rows show the value saved on the cell during grading.
        switch (cell.getStatus()) {
            case 0: //default
                String pending = userInputs.get(position);
                et_list_item.setText(pending != null ? pending : "");
                et_list_item.getBackground().setColorFilter(context.getResources().getColor(R.color.default_state_background_cell), PorterDuff.Mode.MULTIPLY);
                break;
            case 1: //greenColor
                et_list_item.setText(cell.getUserEnteredValue());
                et_list_item.getBackground().setColorFilter(context.getResources().getColor(R.color.right_ans_color175), PorterDuff.Mode.MULTIPLY);
                break;
            case 2: //redColor
                et_list_item.setText(cell.getUserEnteredValue());
                et_list_item.getBackground().setColorFilter(context.getResources().getColor(R.color.wrong_ans_color175), PorterDuff.Mode.MULTIPLY);
                break;
            default:
                et_list_item.setText(cell.getUserEnteredValue());
                et_list_item.getBackground().setColorFilter(context.getResources().getColor(R.color.default_state_background_cell), PorterDuff.Mode.MULTIPLY);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The row count comes from the option answers, while keys and cells are read at the same
        // position, so those lists must be at least as long.
        return currentQuestion.getOptionAnswer().size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_list_item;
        private EditText et_list_item;

        private int position;
        private boolean isSelected = false;


        public ItemViewHolder(View view) {
            super(view);

            tv_list_item = view.findViewById(R.id.tv_list_item);
            et_list_item = view.findViewById(R.id.et_list_item);
            et_list_item.setOnClickListener(this);

            et_list_item.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    et_list_item.setCursorVisible(true);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    et_list_item.setCursorVisible(true);
                    // position is the holder's field, read at the moment the text changes, so it
                    // always refers to the row bound most recently.
                    setValueToMap(position, s);
                }
            });

        }

        public void setValueToMap(Integer value, CharSequence charSequence) {

            // An emptied field is recorded only after this holder has held non-empty text, so the
            // blank text set while binding an untouched row adds no entry. isSelected stays true
            // for the holder's whole life, across recycling.
            if (charSequence.toString().equalsIgnoreCase("") && isSelected) {
                userInputs.put(value, charSequence.toString());
            }
            // Non-empty text is trimmed before it is stored, so "  42 " is saved as "42", and the
            // flag marks that the next check has something to grade.
            if (!charSequence.toString().equalsIgnoreCase("")) {
                isSelected = true;
                istextchanged = true;
                userInputs.put(value, charSequence.toString().trim());
            }

            // Pushed on every text change so the question's input is up to date whenever
            // onCheckPressed reads it.
            currentQuestion.setUserInput(userInputs);

        }


        public void setPosition(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View v) {

        }


    }//end of ViewHolder


    public void onCheckPressed() {

        // The flag is cleared first, so a second press with no new non-empty text returns at once.
        if (istextchanged) istextchanged = false;
        else return;

        //load all lists
        allResultLists = DataHolder.getInstance().getAllLists();

        //get current list of values from all list
        currentListValues = allResultLists.get(DataHolder.getInstance().getCurrentVisibleFragment());

        allUserInputs = currentQuestion.getUserInput();

        Iterator iterator = allUserInputs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();

            Integer key = (Integer) pair.getKey();
            String value = (String) pair.getValue();
            // Map keys are row positions, so one key picks out both the expected value and the
            // cell.
            String matchingValue = currentListValues.get(key); //value at key position


            cell = currentQuestion.getCells().get(key);
            cell.setUserEnteredValue(value);

            // Empty input resets the cell to default. Otherwise the comparison ignores case, so
            // "Paris" typed as "paris" turns green and any other text turns red. The cell keeps
            // the typed value in every case for onBindViewHolder to show.
            if (value.equalsIgnoreCase("")) {
                cell.setStatus(0);
                notifyItemChanged(key);
            } else if (value.equalsIgnoreCase(matchingValue)) {
                cell.setStatus(1);
                notifyItemChanged(key);
            } else if (!value.equalsIgnoreCase(matchingValue)) {
                cell.setStatus(2);
                notifyItemChanged(key);
            }


            //cleaned current selected map
            iterator.remove();
        }

    }
}
