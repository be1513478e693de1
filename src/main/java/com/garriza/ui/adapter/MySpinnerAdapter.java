/*
 * Adapts a list of book-name strings to a spinner, one row per string. The collapsed spinner shows
 * a name through one layout with 16-unit black text, and the open list renders each name through a
 * separate drop-down layout. reloadData swaps in a new list and refreshes both.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garriza.rebook.R;

import java.util.ArrayList;

public class MySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    public static final String TAG = MyTagsAdapter.class.getName();

    private LayoutInflater layoutInflater;

    /**
     * Its size sets the row count and each position indexes it directly, so it must be non-null
     * and sized before the spinner draws.
     */
    private ArrayList<String> bookName;

    public Context context;
    private Fragment fragment; 


    public MySpinnerAdapter(Context context,Fragment fragment,ArrayList<String> bookName) {

        this.context = context;

        this.fragment = fragment;

        this.bookName = bookName;



        layoutInflater = LayoutInflater.from(context);



    }

    @Override
    public int getCount() {

        return bookName.size();

    }


    /**
     * Replaces the list reference rather than copying its entries. notifyDataSetChanged then makes
     * the spinner query getCount and the row views again.
     */
    public void reloadData(ArrayList<String> bookName) {

        this.bookName = bookName;

        notifyDataSetChanged();


    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Drop-down rows use the custom_spinner_items layout and its textView id, unlike the
        // collapsed view built in getView.
        view = layoutInflater.inflate(R.layout.custom_spinner_items, null);
        TextView titleTV=(TextView)view.findViewById(R.id.textView);
        titleTV.setText(bookName.get(position));
        return view;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        view = layoutInflater.inflate(R.layout.custom_spinner_item_for_search, null);
        TextView titleTV=(TextView)view.findViewById(R.id.spinnerText);
        // setTextSize(float) takes scaled-pixel units, so 16 here means 16sp.
        titleTV.setTextSize(16);
        titleTV.setTextColor(context.getResources().getColor(R.color.black));
        titleTV.setText(bookName.get(position));
        return view;

    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }


}
