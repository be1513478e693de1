package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.MySharedPreference;
import com.garriza.model.NavDrawerItem;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

/**
 * Drawer list adapter where the row type comes from the row's position, not from the item itself.
 * Row 0 is the header, row 6 is the notification row, and every other row is a plain item.
 */
public class NavigationDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Declaring Variables
    private static int notificationCounter;

    private LayoutInflater inflater;
    private List<NavDrawerItem> data = Collections.emptyList();
    /**
     * Static, so the most recently built adapter's context replaces the context of all instances.
     */
    private static Context context;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SELECTION = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_NOTIFICATION = 3;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        NavigationDrawerAdapter.context = context;
        this.data = data;
        inflater = LayoutInflater.from(NavigationDrawerAdapter.context);
        // The unread count is read once here and is only reloaded by updateCounter.
        notificationCounter = DBSource.unreadNotificationCount(NavigationDrawerAdapter.context);
    }

    /**
     * Reloads the unread count and rebinds every row, because the counter row's badge can only
     * change on a full rebind.
     */
    public void updateCounter() {
        notificationCounter = DBSource.unreadNotificationCount(context);
        notifyDataSetChanged();
    }

    /**
     * Removing a row moves every later row's index. Since the view types and arrows depend on
     * position, removing before index 6 changes which item shows as the notification row.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.drawer_list_header, parent, false));
        } else if (viewType == TYPE_SELECTION) {
            return new SelectionHolder(inflater.inflate(R.layout.drawer_list_item_section, parent, false));
        } else if (viewType == TYPE_NOTIFICATION) {
            return new NotificationHolder(inflater.inflate(R.layout.drawer_list_item_notification, parent, false));

        } else {
            return new ItemHolder(inflater.inflate(R.layout.drawer_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderHolder) {
            HeaderHolder viewHeaderHolder = (HeaderHolder) holder;
            MySharedPreference sharedPreference = new MySharedPreference(context);
            // When logged out, nothing is set, so a recycled header keeps whatever visibility and
            // text it had before.
            if (sharedPreference.getLoginStatus()) {
                viewHeaderHolder.tvUserName.setVisibility(View.VISIBLE);
                viewHeaderHolder.ibEditUserProfile.setVisibility(View.VISIBLE);
                String imageuri = DBSource.getImageUri(context, sharedPreference.getLoginEmail());
                String name = DBSource.getUserName(context, sharedPreference.getLoginEmail());
                // A non-empty value is looked up as a drawable name in this package. A name that
                // matches nothing gives resource id 0.
                if (!imageuri.equals("")) {
                    int imageResId = context.getResources().getIdentifier(imageuri, "drawable", context.getPackageName());
                    viewHeaderHolder.imvProfileImage.setImageResource(imageResId);
                } else {
                    viewHeaderHolder.imvProfileImage.setImageResource(R.drawable.ic_tab_character);
                }
                if (!name.equals("")) {
                    viewHeaderHolder.tvUserName.setText(name);
                } else {
                    viewHeaderHolder.tvUserName.setText("");
                }
            }
        } else if (holder instanceof SelectionHolder) {
            // Section rows have nothing to bind
        } else if (holder instanceof NotificationHolder) {
            NotificationHolder viewHolder = (NotificationHolder) holder;
            NavDrawerItem current = data.get(position);
            viewHolder.title.setText(current.getTitle().toUpperCase());
            viewHolder.icon.setImageResource(current.getIcon());

            // The badge shows only for a positive count and is hidden otherwise, including for
            // negative values.
            if (notificationCounter > 0) {
                viewHolder.tvCounter.setVisibility(View.VISIBLE);
                viewHolder.tvCounter.setText("" + notificationCounter);
            } else {
                viewHolder.tvCounter.setVisibility(View.GONE);
            }

        } else {
            ItemHolder viewItemHolder = (ItemHolder) holder;
            NavDrawerItem current = data.get(position);
            viewItemHolder.title.setText(current.getTitle().toUpperCase());
            viewItemHolder.icon.setImageResource(current.getIcon());

            // The arrow shows on item rows at positions 1 to 5.
            if(position >= 1 && position <=5)
                viewItemHolder.ivArrow.setVisibility(View.VISIBLE);
            else
                viewItemHolder.ivArrow.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Only one index can ever match 1000, so a section row appears only when the list has more
        // than 1000 entries.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1000) {
            return TYPE_SELECTION;
        } else if (position == 6) {
            return TYPE_NOTIFICATION;
        } else {
            return TYPE_ITEM;
        }
    }


    class ItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView version_no;
        ImageView icon;
        ImageView ivArrow;

        public ItemHolder(View itemView) {
            super(itemView);

            // Title and icon ids come from the androidx.media R class, not from the app's R, so
            // the item layout must use those ids.
            title = (TextView) itemView.findViewById(androidx.media.R.id.title);
            icon = (ImageView) itemView.findViewById(androidx.media.R.id.icon);
            ivArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
        }
    }


    class HeaderHolder extends RecyclerView.ViewHolder {
        CircleImageView imvProfileImage;
        ImageButton ibEditUserProfile;
        TextView tvUserName;

        public HeaderHolder(View itemView) {
            super(itemView);
            imvProfileImage = (CircleImageView) itemView.findViewById(R.id.imv_Profile_Image);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_User_Name);
            ibEditUserProfile = (ImageButton) itemView.findViewById(R.id.ib_Edit_User_Profile);
        }
    }


    class SelectionHolder extends RecyclerView.ViewHolder {
        public SelectionHolder(View itemView) {
            super(itemView);
        }
    }

    class NotificationHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        TextView tvCounter;

        public NotificationHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(androidx.media.R.id.title);
            icon = (ImageView) itemView.findViewById(androidx.media.R.id.icon);
            tvCounter = (TextView) itemView.findViewById(R.id.tvCounter);
        }
    }
}
