/*
 * Broadcast receiver whose onReceive throws UnsupportedOperationException for every intent it is
 * given.
 */
package com.garriza.sqlite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DBActionReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
