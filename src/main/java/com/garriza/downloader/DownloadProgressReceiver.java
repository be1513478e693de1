/*
 * Handles broadcasts for the trackable-download action. It reads the Catalog parcelled in the
 * "catalog" extra, wraps its Book in a MyBook marked visible, and passes a one-element list to
 * DBService to create or update it. Any other action is ignored. A null context, intent or catalog
 * is logged to FileLog and then thrown as IllegalStateException.
 */
package com.garriza.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garriza.android.FileLog;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.sqlite.DBService;

import java.util.ArrayList;

public class DownloadProgressReceiver extends BroadcastReceiver {
    public static final String TAG = DownloadProgressReceiver.class.getName();
    public static final String ACTION_DOWNLOAD_TRACKABLE = "com.garriza.download_trackable";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null){
            FileLog.e(TAG, "context or intent is null");
            // An exception thrown from onReceive is not caught by the system, so it ends the app
            // process.
            throw new IllegalStateException("context or intent is null");
        }

        String action = intent.getAction();
        // The list is created for every broadcast but filled only for the trackable action, and
        // then with exactly one book.
        ArrayList<MyBook> bookArrayList = new ArrayList<>();
        if (ACTION_DOWNLOAD_TRACKABLE.equals(action)){
            Catalog catalog = intent.getParcelableExtra("catalog");
            if (catalog == null){
                FileLog.e(TAG, "book not saved in database cause catalog is null");
                throw new IllegalStateException("book not saved in database cause catalog is null");
            }
            MyBook book = new MyBook();
            Book book1 = catalog.getBook();
            // The book is marked visible before it is stored, so the stored record gets visibility
            // 1 whether it is new or updated.
            book.setVisible(1);
            book.setBook(book1);
            bookArrayList.add(book);
          DBService.actionCreateOrUpdateBook(context, bookArrayList);
        }
    }
}
