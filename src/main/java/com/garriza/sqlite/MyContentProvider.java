/*
 * Exposes the app's SQLite tables through content URIs. A static UriMatcher turns each incoming
 * URI into an integer code, and insert, query, update, delete and getType switch on that code to
 * pick a table; for item URIs ending in a number they also add an id condition. All database
 * access goes through the helper created in onCreate. After a write, each method calls
 * notifyChange on the affected URI unless the current thread is inside applyBatch, which runs
 * every operation in one transaction and sends the notifications once at the end.
 */
package com.garriza.sqlite;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Content provider for the tables defined by {@link MyContract}.
 */
public class MyContentProvider extends ContentProvider {

    /**
     * Shared by all methods. match returns UriMatcher.NO_MATCH for any URI not registered below,
     * and the methods treat that code as unsupported.
     */
    public static final UriMatcher URI_MATCHER;
    /**
     * The codes only need to be distinct. Each table has a collection code, and most also have an
     * item code used with a trailing numeric segment.
     */
    private static final int TAGS = 1;
    private static final int TAG_ID = 2;
    private static final int USERS = 41;
    private static final int BOOKS = 11;
    private static final int BOOK_ID = 12;

    private static final int NOTIFICATIONS = 21;
    private static final int NOTIFICATION_ID = 22;
    private static final int USER_ID = 42;
    private static final int LANGUAGES = 31;
    private static final int MENU_ACTIVITIES = 51;

    static {
        // NO_MATCH is the root code, so a URI with an unknown path yields it rather than any table
        // code.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(MyContract.AUTHORITY, MyContract.Tags.BASE_PATH,
                TAGS);
        URI_MATCHER.addURI(MyContract.AUTHORITY, MyContract.Tags.BASE_PATH
                + "/#", TAG_ID);

        URI_MATCHER.addURI(MyContract.AUTHORITY, MyContract.Books.BASE_PATH,
                BOOKS);
        URI_MATCHER.addURI(MyContract.AUTHORITY, MyContract.Books.BASE_PATH
                + "/#", BOOK_ID);

        URI_MATCHER.addURI(MyContract.AUTHORITY, MyContract.Notification.BASE_PATH,
                NOTIFICATIONS);
        URI_MATCHER.addURI(MyContract.AUTHORITY, MyContract.Notification.BASE_PATH
                + "/#", NOTIFICATION_ID);
        URI_MATCHER.addURI(MyContract.AUTHORITY, MyContract.User.BASE_PATH,
                USERS);
        URI_MATCHER.addURI(MyContract.AUTHORITY, MyContract.User.BASE_PATH
                + "/#", USER_ID);
        // Languages and menu activities register only a collection path, with no item form. insert
        // and query use the path segment itself as the table name.
        URI_MATCHER.addURI(MyContract.AUTHORITY, MyContract.Languages.BASE_PATH, LANGUAGES);
        URI_MATCHER.addURI(MyContract.AUTHORITY, MyContract.menuActivities.BASE_PATH, MENU_ACTIVITIES);
    }

    /**
     * Per-thread flag set only by applyBatch. While it is true, the insert, update and delete
     * calls the batch makes on that thread skip their own change notifications; other threads read
     * null and notify as usual.
     */
    private final ThreadLocal<Boolean> mIsInBatchMode = new ThreadLocal<Boolean>();
    /**
     * Assigned in onCreate, which the framework calls before any other method here.
     */
    private MySQLiteHelper mHelper = null;

    /**
     * Deletes rows and returns the count. Collection URIs pass the caller's where clause
     * unchanged, while item URIs prefix an inlined id test; e.g. .../tags/5 with where "name = ?"
     * becomes "_id = 5 AND (name = ?)", so whereArgs still fill only the caller's placeholders.
     * The notification goes to the URI as given.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int delCount = 0;
        switch (URI_MATCHER.match(uri)) {
            case TAGS:
                delCount = db.delete(
                        "mytags",
                        where,
                        whereArgs);
                break;
            case TAG_ID:
                String idStr = uri.getLastPathSegment();
                String where1 = MyContract.Tags._ID + " = " + idStr;
                if (!TextUtils.isEmpty(where)) {
                    // The parentheses keep an OR in the caller's clause from escaping the id test:
                    // "a OR b" stays bound as "_id = 5 AND (a OR b)".
                    where1 += " AND (" + where + ")";
                }
                delCount = db.delete(
                        "mytags",
                        where1,
                        whereArgs);
                break;

            case BOOKS:
                delCount = db.delete(
                        "mybooks",
                        where,
                        whereArgs);
                break;

            case BOOK_ID:
                idStr = uri.getLastPathSegment();
                where1 = MyContract.Books._ID + " = " + idStr;
                if (!TextUtils.isEmpty(where)) {
                    where1 += " AND (" + where + ")";
                }
                delCount = db.delete(
                        "mybooks",
                        where1,
                        whereArgs);
                break;
            case NOTIFICATIONS:
                delCount = db.delete(
                        MyContract.Notification.TABLE_NAME,
                        where,
                        whereArgs);
                break;
            case NOTIFICATION_ID:
                idStr = uri.getLastPathSegment();
                // Notification rows are matched on Notification.ID ("_id"); User rows further down
                // are matched on User._ID, which is "id".
                where1 = MyContract.Notification.ID + " = " + idStr;
                if (!TextUtils.isEmpty(where)) {
                    where1 += " AND (" + where + ")";
                }
                delCount = db.delete(
                        "notifications",
                        where1,
                        whereArgs);
                break;
            case USERS:
                delCount = db.delete(
                        MyContract.User.TABLE_NAME,
                        where,
                        whereArgs);
                break;
            case USER_ID:
                idStr = uri.getLastPathSegment();
                where1 = MyContract.User._ID + " = " + idStr;
                if (!TextUtils.isEmpty(where)) {
                    where1 += " AND (" + where + ")";
                }
                delCount = db.delete(
                        "user",
                        where1,
                        whereArgs);
                break;
            // LANGUAGES and MENU_ACTIVITIES are matched but have no delete case, so they end up
            // here along with unknown URIs.
            default:
                throw new IllegalArgumentException(
                        "Unsupported URI: " + uri
                );

        }
        // Inside applyBatch this is left to the batch, which notifies each distinct operation URI
        // once after all operations have run.
        if (delCount > 0 && !isInBatchMode() && getContext() != null) {
            // notify all listeners of changes
            getContext().getContentResolver().
                    notifyChange(uri, null);
        }
        return delCount;
    }

    /**
     * Maps each matched code to the MIME type from MyContract: a dir type for collections and an
     * item type for numeric ids. Any other code, including LANGUAGES, MENU_ACTIVITIES and
     * NO_MATCH, leaves returnType null.
     */
    @Override
    public String getType(Uri uri) {

        String returnType = null;
        switch (URI_MATCHER.match(uri)) {
            case TAGS:
                returnType = MyContract.Tags.CONTENT_TYPE;
                break;
            case TAG_ID:
                returnType = MyContract.Tags.CONTENT_ITEM_TYPE;
                break;
            case BOOKS:
                returnType = MyContract.Books.CONTENT_TYPE;
                break;
            case BOOK_ID:
                returnType = MyContract.Books.CONTENT_ITEM_TYPE;
                break;
            case NOTIFICATIONS:
                returnType = MyContract.Notification.CONTENT_TYPE;
                break;
            case NOTIFICATION_ID:
                returnType = MyContract.Notification.CONTENT_ITEM_TYPE;
                break;
            case USERS:
                returnType = MyContract.User.CONTENT_TYPE;
                break;
            case USER_ID:
                returnType = MyContract.User.CONTENT_ITEM_TYPE;
                break;
        }
        return returnType;
    }

    /**
     * Inserts values and returns the new row's URI, built by getUriForId. The guard lists the
     * accepted codes, so NOTIFICATION_ID and USER_ID are rejected here before the database is
     * opened.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        if (URI_MATCHER.match(uri) != TAGS &&
                URI_MATCHER.match(uri) != TAG_ID &&
                URI_MATCHER.match(uri) != MyContentProvider.BOOKS &&
                URI_MATCHER.match(uri) != MyContentProvider.BOOK_ID &&
                URI_MATCHER.match(uri) != MyContentProvider.NOTIFICATIONS &&
                URI_MATCHER.match(uri) != MyContentProvider.USERS &&
                URI_MATCHER.match(uri) != LANGUAGES &&
                URI_MATCHER.match(uri) != MENU_ACTIVITIES) {
            throw new IllegalArgumentException(
                    "Unsupported URI for insertion: " + uri);
        }

        SQLiteDatabase db = mHelper.getWritableDatabase();
        long id = 0;
        if (URI_MATCHER.match(uri) == TAGS) {
            id = db.insert(
                    "mytags",
                    null,
                    values);
            return getUriForId(id, uri);
        } else if (URI_MATCHER.match(uri) == TAG_ID) {
            // CONFLICT_REPLACE removes any row that clashes on a unique key before inserting. The
            // id segment of the URI is not copied into values. getParentUri drops that segment, so
            // .../tags/5 inserting row 9 returns .../tags/9 rather than .../tags/5/9.
            id = db.insertWithOnConflict(
                    "mytags",
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
            return getUriForId(id, getParentUri(uri));
        } else if (URI_MATCHER.match(uri) == MyContentProvider.BOOKS) {
            id = db.insert(
                    "mybooks",
                    null,
                    values);
            return getUriForId(id, uri);
        } else if (URI_MATCHER.match(uri) == MyContentProvider.BOOK_ID) {
            id = db.insertWithOnConflict(
                    "mybooks",
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
            return getUriForId(id, getParentUri(uri));
        } else if (URI_MATCHER.match(uri) == USERS) {
            id = db.insert(
                    "user",
                    null,
                    values);
            return getUriForId(id, uri);
        } else if (URI_MATCHER.match(uri) == LANGUAGES || URI_MATCHER.match(uri) == MENU_ACTIVITIES) {
            // The last segment is the table name, either "localization" or "menuActivities".
            id = db.insert(uri.getLastPathSegment(), null, values);
            return getUriForId(id, uri);
        }
        // After the guard and the branches above, only NOTIFICATIONS remains, so this writes to
        // the notifications table.
        id = db.insert(
                MyContract.Notification.TABLE_NAME,
                null,
                values);
        return getUriForId(id, uri);
    }

    // General method to create a URI for a given ID
    private Uri getUriForId(long id, Uri uri) {
        if (id > 0) {
            Uri itemUri = ContentUris.withAppendedId(uri, id);
            if (!isInBatchMode() && getContext() != null) {
                // notify all listener of changes and return itemUri:
                getContext().getContentResolver().
                        notifyChange(itemUri, null);
            }
            return itemUri;
        }
        // s.th. went wrong:
        throw new SQLException(
                "Problem while inserting into uri: " + uri);
    }

    // Returns the given URI without its last path segment.
    private static Uri getParentUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        Uri.Builder builder = uri.buildUpon().path(null);
        for (int i = 0; i < segments.size() - 1; i++) {
            builder.appendPath(segments.get(i));
        }
        return builder.build();
    }

    @Override
    public boolean onCreate() {
        mHelper = new MySQLiteHelper(getContext());
        return true;
    }

    /**
     * Builds the SELECT with SQLiteQueryBuilder: setTables picks the table, and for item URIs
     * appendWhere adds an id condition that is ANDed with the caller's selection. Collection URIs
     * get a default sort when sortOrder is empty; item, language and menu URIs keep the caller's
     * order, which may be null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = mHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case TAGS:
                builder.setTables("mytags");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = MyContract.Tags.SORT_ORDER_DEFAULT;
                }
                break;
            case TAG_ID:
                builder.setTables("mytags");
                String idStr = uri.getLastPathSegment();
                builder.appendWhere(MyContract.Tags._ID + " = " + idStr);
                break;

            case BOOKS:
                builder.setTables("mybooks");
                if (TextUtils.isEmpty(sortOrder)) {
                    // Books fall back to the Tags default order, "timestamp DESC". Both tables
                    // have that column through CommonColumns.
                    sortOrder = MyContract.Tags.SORT_ORDER_DEFAULT;
                }
                break;

            case BOOK_ID:
                builder.setTables("mybooks");
                idStr = uri.getLastPathSegment();
                builder.appendWhere(MyContract.Books._ID + " = " + idStr);
                break;

            case NOTIFICATIONS:
                builder.setTables(MyContract.Notification.TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = MyContract.Notification.SORT_ORDER_DEFAULT;
                }
                break;
            case NOTIFICATION_ID:
                builder.setTables("notifications");
                idStr = uri.getLastPathSegment();
                builder.appendWhere(MyContract.Notification.ID + " = " + idStr);
                break;
            case USERS:
                builder.setTables(MyContract.User.TABLE_NAME);
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = MyContract.User.SORT_ORDER_DEFAULT;
                }
                break;
            case USER_ID:
                builder.setTables("user");
                idStr = uri.getLastPathSegment();
                builder.appendWhere(MyContract.User._ID + " = " + idStr);
                break;
            case LANGUAGES:
            case MENU_ACTIVITIES:
                builder.setTables(uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException(
                        "Unsupported URI: " + uri);
        }
        Cursor cursor = null;
        try {
            // groupBy and having are null. setNotificationUri watches uri and its descendants, so
            // a cursor on .../tags is also told about the notifyChange sent for .../tags/9.
            cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            if (getContext() != null) {
                cursor.setNotificationUri(
                        getContext().getContentResolver(),
                        uri);
            }
        } catch (Exception e) {
            Log.d("error", e.getMessage() + "  ");
        }
        return cursor;
    }


    /**
     * Uses the same URI dispatch as delete and returns the number of rows changed. USERS,
     * LANGUAGES and MENU_ACTIVITIES have no case and reach the default exception.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where,
                      String[] whereArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int updCount = 0;
        switch (URI_MATCHER.match(uri)) {
            case TAGS:
                updCount = db.update("mytags",
                        values, where, whereArgs);
                break;
            case TAG_ID:
                String idStr = uri.getLastPathSegment();
                String where1 = MyContract.Tags._ID + " = " + idStr;
                if (!TextUtils.isEmpty(where)) {
                    where1 += " AND (" + where + ")";
                }
                updCount = db.update("mytags",
                        values, where1, whereArgs);
                break;


            case BOOKS:
                updCount = db.update("mybooks",
                        values, where, whereArgs);
                break;
            case BOOK_ID:
                // Here the id is bound as a parameter instead of being inlined. It comes first in
                // args to match the first '?'; e.g. .../books/9 with where "is_visible = ?" and
                // args ["1"] runs "_id = ? AND (is_visible = ?)" with ["9", "1"].
                ArrayList<String> args = new ArrayList<>(Collections.singletonList(uri.getLastPathSegment()));
                if (whereArgs != null) {
                    args.addAll(Arrays.asList(whereArgs));
                }
                updCount = db.update("mybooks", values, MyContract.Books._ID + " = ?"
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), args.toArray(new String[0]));
                break;
            case NOTIFICATIONS:
                updCount = db.update(MyContract.Notification.TABLE_NAME,
                        values, where, whereArgs);
                break;
            case NOTIFICATION_ID:
                idStr = uri.getLastPathSegment();
                where1 = MyContract.Notification.ID + " = " + idStr;
                if (!TextUtils.isEmpty(where)) {
                    where1 += " AND (" + where + ")";
                }
                updCount = db.update("notifications",
                        values, where1, whereArgs);
                break;
            case USER_ID:
                idStr = uri.getLastPathSegment();
                where1 = MyContract.User._ID + " = " + idStr;
                if (!TextUtils.isEmpty(where)) {
                    where1 += " AND (" + where + ")";
                }
                updCount = db.update("user",
                        values, where1, whereArgs);
                break;
            default:
                throw new IllegalArgumentException(
                        "Unsupported URI: " + uri + " where: " + where
                );
        }
        if (updCount > 0 && !isInBatchMode() && getContext() != null) {
            // notify all listeners
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return updCount;
    }

    /**
     * A ThreadLocal starts as null on every thread, so an unset flag reads as false instead of
     * failing on unboxing.
     */
    private boolean isInBatchMode() {
        return (mIsInBatchMode.get() != null && mIsInBatchMode.get());
    }

    /**
     * Runs all operations inside one transaction and returns one result per operation.
     * super.applyBatch calls this provider's insert, update and delete on the current thread, so
     * the thread-local flag silences their notifications. If any operation throws,
     * setTransactionSuccessful is never reached and endTransaction rolls back every change.
     */
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        final SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentProviderResult[] results;

        // The flag is set before any operation runs. The finally block clears it even on failure,
        // so later calls on this thread notify again.
        mIsInBatchMode.set(true);
        db.beginTransaction();
        try {
            results = super.applyBatch(operations);
            // The Tags URI and every URI the operations addressed are notified after the batch.
            db.setTransactionSuccessful();

            if (getContext() != null){
                getContext().getContentResolver().notifyChange(
                        MyContract.Tags.CONTENT_URI, null
                );
                // The set yields one notification per distinct URI; e.g. ten inserts into
                // .../books produce a single notifyChange for that URI.
                Set<Uri> changedUris = new HashSet<>();
                for (ContentProviderOperation operation : operations) {
                    changedUris.add(operation.getUri());
                }
                for (Uri changedUri : changedUris) {
                    getContext().getContentResolver().notifyChange(changedUri, null);
                }
            }

        } finally {
            mIsInBatchMode.remove();
            // endTransaction commits only if setTransactionSuccessful ran above.
            db.endTransaction();
        }
        return results;
    }
}
