/*
 * Exercises the app's content provider through the application's ContentResolver under
 * Robolectric. Rows are inserted into the books and menu-activities URIs, then updated, deleted
 * and queried back. The checks show that an id appended to a URI limits each change to one row,
 * even when the selection would match more. Each book test seeds its own rows through addBook.
 */
package com.garriza.sqlite;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyContentProviderTest {

    /**
     * Taken from the Robolectric application, so each call reaches whatever provider the
     * application registers for these URIs.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Inserts one book with the given _id, a small JSON body and both status columns at 0, so a
     * test can tell which row a later change touched; for 101 the json column holds {"id":101}.
     */
    private void addBook(long id) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("json", "{\"id\":" + id + "}");
        v.put("like_status", 0);
        v.put("tag_status", 0);
        resolver.insert(MyContract.Books.CONTENT_URI, v);
    }

    @Test
    public void updatingABookChangesThatBookOnly() {
        addBook(101);
        addBook(102);
        ContentValues liked = new ContentValues();
        liked.put("like_status", 1);
        // With books 101 and 102 present, the id appended to the URI must narrow the update to
        // exactly one changed row, which a query on like_status = 1 then finds as 102.
        assertEquals(1, resolver.update(ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, 102), liked, null, null));
        try (Cursor c = resolver.query(MyContract.Books.CONTENT_URI, null, "like_status = 1", null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(102, c.getLong(c.getColumnIndex("_id")));
        }
    }

    @Test
    public void theMenuSectionsAndLanguagesPathsAreServed() {
        ContentValues section = new ContentValues();
        section.put("book_id", 101);
        section.put("trackable_name", "6");
        section.put("section_no", 2);
        section.put("is_downloaded", 1);
        resolver.insert(MyContract.menuActivities.CONTENT_URI, section);
        try (Cursor c = resolver.query(MyContract.menuActivities.CONTENT_URI, new String[]{"section_no"}, "book_id = 101", null, null)) {
            assertEquals(1, c.getCount());
        }
        // a database made by onCreate has no localization table: the query finds nothing instead of
        // refusing the path
        resolver.query(MyContract.Languages.CONTENT_URI, MyContract.Languages.PROJECTION_ALL, null, null, null);
    }

    @Test
    public void deletingABookWithAnOrClauseDeletesThatBookOnly() {
        addBook(101);
        addBook(102);
        // The selection alone matches both rows, since each has like_status 0; the id in the URI
        // must still confine the delete, so one of the two rows remains.
        resolver.delete(ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, 101), "like_status = 0 OR tag_status = 0", null);
        try (Cursor c = resolver.query(MyContract.Books.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
