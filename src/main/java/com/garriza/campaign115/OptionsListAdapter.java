/*
 * Shows a campaign's option strings as list rows. The constructor takes the option list from the
 * given CampaignContent, and getView inflates a row for each position and renders that position's
 * string as HTML in the row's text view.
 */
package com.garriza.campaign115;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class OptionsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, so with a null CampaignContent the adapter reports zero rows.
     */
    public ArrayList<String> options = new ArrayList<>();
    public LayoutInflater inflater;

    public CampaignContent campaignContent;

    public OptionsListAdapter(CampaignContent campaignContent, Context context) {
        if (null != campaignContent) {
            options = campaignContent.getOptions();
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new holder and row are made on every call; convertView is not used, and the holder is
        // not attached to the row.
        ViewHolder holder = new ViewHolder();
        View rowView;
        rowView = inflater.inflate(R.layout.options_list_item115, null);
        holder.tvOption = rowView.findViewById(R.id.tvOption);
        holder.llOptionsItem = rowView.findViewById(R.id.llOptionsItem);

        if (options != null)
            holder.tvOption.setText(Html.fromHtml(options.get(position)));

        return rowView;
    }
}
