/*
 * Shows campaigns in a RecyclerView, one row each, with a background colour chosen by position, an
 * optional HTML label and an HTML title. onCreateViewHolder inflates the rows and onBindViewHolder
 * fills them from the current list. reloadData swaps in a new list and redraws every row.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign.Campaign;
import com.garriza.rebook.R;

import java.util.List;

public class MultiCampaignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "com.garriza.ui.adapter.MultiCampaignAdapter";
    public Context context;

    private LayoutInflater layoutInflater;
    private List<Campaign> campaigns;
    private Fragment fragment;
    /**
     * The background colours, indexed by row position in onBindViewHolder.
     */
    private String colors[] = {"#81b93a", "#fd644c", "#0071a4", "#0aaf86", "#fe9458"};

    public MultiCampaignAdapter(Context context, Fragment fragment, List<Campaign> campaigns) {
        this.context = context;
        this.fragment = fragment;
        this.campaigns = campaigns;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.multi_campaign_item, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        ItemHolder holder = (ItemHolder) holder1;
        Campaign campaign = campaigns.get(position);

        // position % 4 picks one of the first four entries. For example, position 6 gives index 2,
        // "#0071a4", and position 4 wraps back to index 0.
        holder.llItem.setBackgroundColor(Color.parseColor(colors[position % 4]));

        // A null or empty label hides the label view. Rows with a label make it visible again,
        // so a recycled holder shows the label for later rows that have one.
        if(campaign.getList_label() != null && !campaign.getList_label().equals("")) {
            holder.tvLabel.setText(Html.fromHtml(campaign.getList_label()));
            holder.tvLabel.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the label's space in the layout, so titles stay in the same place
            // whether or not a row has a label.
            holder.tvLabel.setVisibility(View.INVISIBLE);
        }
        holder.tvTitle.setText(Html.fromHtml(campaign.getCampaign_list_title()));

    }

    @Override
    public int getItemCount() {
        return campaigns.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        LinearLayout llItem;
        TextView tvLabel;
        TextView tvTitle;

        public ItemHolder(View view) {
            super(view);

            llItem = (LinearLayout) view.findViewById(R.id.llItem);
            tvLabel = (TextView) view.findViewById(R.id.tvLabel);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Stores the given list reference itself and rebinds all rows; later changes made to that list
     * by the caller show up here.
     */
    public void reloadData(List<Campaign> campaignList) {
        this.campaigns = campaignList;
        notifyDataSetChanged();
    }

}
