/*
 * List adapter that draws each Clue as a row with its number and text, and shows the text only for
 * a clue whose stored click position equals its own row.
 */
package com.garriza.campaign109;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.campaign109.model.Clue;

import java.util.ArrayList;

public class ClueBaseAdapter extends BaseAdapter {
    private ArrayList<Clue> clueList;
    private Context context;
    LayoutInflater inflater;

    public ClueBaseAdapter(Context context, ArrayList<Clue> clueList) {

        this.clueList = new ArrayList<Clue>();
        this.clueList = clueList;
        this.context = context;
        inflater = (LayoutInflater.from(this.context));
    }

    @Override
    public int getCount() {
        // Reports one row fewer than the list holds; with five clues, only positions 0 to 3 are
        // drawn.
        return clueList.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return clueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.clue_items, parent, false);

        TextView clueNo = (TextView) rowView.findViewById(R.id.clueNo);
        TextView clueText = (TextView) rowView.findViewById(R.id.clueText);

        clueNo.setText(clueList.get(position).getClue_no());
        clueText.setText(clueList.get(position).getClue_text());


        if (position == 0) {
            clueNo.setVisibility(View.VISIBLE);
            clueText.setVisibility(View.VISIBLE);
        }

        // This check runs after the position 0 block, so it decides text visibility for every row,
        // including the first. INVISIBLE keeps the row's space, so hidden text leaves a blank area
        // instead of collapsing.
        if (clueList.get(position).getClick_position() == position) {
            clueText.setVisibility(View.VISIBLE);
        } else {
            clueText.setVisibility(View.INVISIBLE);
        }

        return rowView;
    }

}
