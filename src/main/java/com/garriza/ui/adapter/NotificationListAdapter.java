/*
 * Supplies rows for a list widget from a list of notifications, styling each row by its read
 * status. The list reference is kept in a static field, so the constructor and updateData both
 * replace one list that every instance reads. getView reuses recycled rows through a cached
 * ViewHolder, then fills in the formatted arrival date and the message. updateData swaps the data
 * without asking the widget to redraw.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.android.AndroidUtilities;
import com.garriza.model.MyNotification;
import com.garriza.rebook.R;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseAdapter {

    /**
     * Static, so whichever of the constructor or updateData ran last decides what getCount,
     * getItem and getView read in every instance.
     */
    private static ArrayList<MyNotification> notifications = new ArrayList<>();

    private Context context;

    /*Constructor*/
    public NotificationListAdapter(ArrayList<MyNotification> notificationArrayList, Context context) {
        notifications = notificationArrayList;
        this.context = context;
    }

    /**
     * Only swaps the reference; visible rows change after the caller notifies the adapter or the
     * widget rebinds.
     */
    public static void updateData(ArrayList<MyNotification> notificationArrayList) {
        notifications = notificationArrayList;

    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return notifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // A fresh row is inflated once and its child views are cached in a tag; a recycled row
        // reads that holder back and skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notification_list_item, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvNotificationItemMessage);
            viewHolder.tvArrivalTime = (TextView) convertView.findViewById(R.id.tvNotificationItemArrivalTime);
            viewHolder.vParent = convertView.findViewById(R.id.rlNotificationItemParent);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A read status of 0 gives a white background and bold text; any other value gives the
        // read background and normal text. Both branches set all three styles, so a recycled row
        // never keeps the previous item's look.
        if (notifications.get(position).getReadStatus() == 0) {
            viewHolder.vParent.setBackgroundResource(R.color.white);
            viewHolder.tvMessage.setTypeface(null, Typeface.BOLD);
            viewHolder.tvArrivalTime.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.vParent.setBackgroundResource(R.color.read_notification_background);
            viewHolder.tvMessage.setTypeface(null, Typeface.NORMAL);
            viewHolder.tvArrivalTime.setTypeface(null, Typeface.NORMAL);
        }

        viewHolder.tvArrivalTime.setText(AndroidUtilities.getFormattedDate(notifications.get(position).getDate()));
        viewHolder.tvMessage.setText(notifications.get(position).getMessage());

        return convertView;
    }

    /**
     * Holds the two text views and the parent view of one row, stored as the row's tag.
     */
    private class ViewHolder {
        private TextView tvMessage;
        private TextView tvArrivalTime;
        private View vParent;
    }
}
