/*
 * Loads every stored notification once, in onCreate, and uses that same list as the adapter's
 * data. A tap changes the tapped item in place, writes it through DBService and redraws the list.
 */
package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garriza.model.MyNotification;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.adapter.NotificationListAdapter;

import java.util.ArrayList;

/**
 * Lists the stored notifications, newest first. Unread ones are drawn bold by the adapter; tapping
 * one marks it read (read status 1) in the notifications table.
 */
public class NotificationActivity extends BaseActivity {

    private ListView lvNotifications;
    private NotificationListAdapter notificationListAdapter;
    private ArrayList<MyNotification> notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        setupActionBar(getString(R.string.notification_screen_title));

        lvNotifications = findViewById(R.id.lvNotifications);
        // The list view shows this empty view whenever the adapter has no rows, which covers an
        // empty table.
        lvNotifications.setEmptyView(findViewById(R.id.tvNoNotifications));

        // getAllNotifications returns null for an empty table.
        notifications = DBSource.getAllNotifications(this);
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        notificationListAdapter = new NotificationListAdapter(notifications, this);
        lvNotifications.setAdapter(notificationListAdapter);

        lvNotifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity and the adapter share one list, so positions match and changing the
                // item in place is enough for notifyDataSetChanged to redraw it.
                MyNotification notification = notifications.get(position);
                // Only unread items (status 0) are written; tapping an item already at 1 does
                // nothing.
                if (notification.getReadStatus() == 0) {
                    notification.setReadStatus(1);
                    DBService.actionUpdateNotification(getApplicationContext(), notification);
                    notificationListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
