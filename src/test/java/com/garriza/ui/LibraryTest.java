/*
 * Tests the My Books and My Pages tabs of the main screen and a book's tag screen under
 * Robolectric. Books and scanned pages are first placed on the device the way finished downloads
 * leave them: files through LibFixtures, rows through DBService or CampaignManager, each step
 * waiting for its row. The main screen then opens on a drawer position and the tests act on list
 * rows. Outcomes are checked in the content provider through count() and in the book folders under
 * MyUtils.getLocalPath(). Nearly every check is a waitUntil poll, since rows and lists change
 * after the action returns. The last case plants an outdated book row and expects the first
 * main-screen start to replace it.
 */
package com.garriza.ui;

import static com.garriza.rebook.LibFixtures.settle;
import static com.garriza.rebook.LibFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.CampaignManager;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.LibFixtures;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.util.MyUtils;
import com.google.gson.Gson;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * The application context; its content resolver serves every count() query.
     */
    private Application app;

    @Before
    public void host() throws Exception {
        // Runs first in every test, before the application is read.
        LibFixtures.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Counts provider rows matching a raw selection; a null selection counts all rows, so
     * count(Books, null) is the number of stored books. The cursor is closed by
     * try-with-resources.
     */
    private int count(Uri uri, String where) {
        try (Cursor c = app.getContentResolver().query(uri, null, where, null, null)) {
            return c.getCount();
        }
    }

    /** A book as CatalogDetailsActivity stores it once its download has finished. */
    private Book addBook(long id, boolean withFiles) throws Exception {
        // With files, the book is downloaded in full; without, only its catalog entry is fetched,
        // giving a row whose files are absent, the case the sync tests rely on.
        Catalog catalog = withFiles ? LibFixtures.downloadBook(id) : LibFixtures.catalog(id);
        MyBook myBook = new MyBook();
        myBook.setVisible(1);
        myBook.setBook(catalog.getBook());
        ArrayList<MyBook> books = new ArrayList<>();
        books.add(myBook);
        // The row may appear only later, so it is awaited before returning.
        DBService.actionCreateOrUpdateBook(app, books);
        waitUntil(() -> count(MyContract.Books.CONTENT_URI, "_id = " + id) == 1);
        // Returned so a test can launch screens for this book.
        return catalog.getBook();
    }

    /** A page as the scanner stores it once its download has finished. */
    private void addPage(long bookId, String trackable) throws Exception {
        LibFixtures.downloadPage(bookId, trackable);
        // A bare activity serves only as the context CampaignManager.initialize takes.
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        // Reads the page's text file from its tag folder, builds the campaign from it and saves it
        // as a tag with 0 as the second argument.
        CampaignManager.saveMyTag(CampaignManager.initialize(any,
                null, MyUtils.readFileFromPath(new File(MyUtils.getTagDirFile(bookId, trackable, trackable + ".txt")))), 0);
        // The page counts as stored once a tag row with this book id and trackable name exists.
        waitUntil(() -> count(MyContract.Tags.CONTENT_URI, "book_id = " + bookId + " AND trackable_name = '" + trackable + "'") == 1);
    }

    private MainActivity mainOnTab(int position) throws Exception {
        // POSITION is a drawer position: 3 opens My Books and 4 My Pages; settle(500) lets the
        // tab's first load run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.POSITION, position)).setup().get();
        settle(500);
        return main;
    }

    private static View row(Activity a, int list, int position, int view) throws Exception {
        RecyclerView rv = a.findViewById(list);
        // A holder exists only once the list is shown and has bound that position; waiting avoids
        // a null holder.
        waitUntil(() -> rv.isShown() && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    /**
     * Confirms the latest dialog, which the delete buttons below open.
     */
    private static void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myBooksListsTheDownloadedBooksLikesScansAndDeletesThem() throws Exception {
        // Book 102 is stored with its files, 104 and 101 without; 104 is the paid one that must be
        // dropped and 101 the free one that must stay.
        addBook(102, true);
        addBook(104, false);
        addBook(101, false);
        MainActivity main = mainOnTab(3);

        // kept in step with the disk: a paid book whose files are gone leaves the list, a free one stays
        waitUntil(() -> count(MyContract.Books.CONTENT_URI, null) == 2);
        // So of three rows two remain: 102 and 101.
        assertEquals(0, count(MyContract.Books.CONTENT_URI, "_id = 104"));

        RecyclerView rv = main.findViewById(R.id.rvBooks);
        // The row order is not fixed, so the test finds which of the two rows holds book 102 by
        // its title.
        int maths = ((TextView) row(main, R.id.rvBooks, 0, R.id.tvTitle)).getText().toString().equals("Smart Start Maths") ? 0 : 1;
        row(main, R.id.rvBooks, maths, R.id.tvBtnLike).performClick();
        waitUntil(() -> count(MyContract.Books.CONTENT_URI, "_id = 102 AND like_status = 1") == 1);
        // The like touches only its own book.
        assertEquals(1, count(MyContract.Books.CONTENT_URI, "_id = 101 AND like_status = 0"));

        row(main, R.id.rvBooks, maths, R.id.tvBtnScan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageTargets.class.getName(), scan.getComponent().getClassName());
        // The scan screen receives the book as a parcelable extra named book.
        assertEquals(102, ((Book) scan.getParcelableExtra("book")).getId());
        // 1 - maths picks the other row, book 101.
        assertFalse("a free book has no scan", row(main, R.id.rvBooks, 1 - maths, R.id.tvBtnScan).isShown());

        row(main, R.id.rvBooks, maths, R.id.tvBtnDelete).performClick();
        clickYes();
        // The row leaves the provider first; the list is then awaited separately, since its reload
        // can lag behind.
        waitUntil(() -> count(MyContract.Books.CONTENT_URI, "_id = 102") == 0);
        // a reload started by the like may still land with the old rows (and make the book's folder
        // again, empty, as the path getters do); the delete's own reload follows
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, rv.getAdapter().getItemCount());
        // list() returns null when the folder is missing, so both a missing and an empty folder
        // pass.
        String[] left = new File(MyUtils.getLocalPath() + "102").list();
        assertTrue("the book's files are gone", left == null || left.length == 0);
    }

    @Test
    public void aLibraryWhoseOnlyBookLostItsFilesEndsEmpty() throws Exception {
        addBook(104, false);
        MainActivity main = mainOnTab(3);
        // Opening the tab drops the only book, leaving the provider empty and the no-result view
        // in place of the list.
        waitUntil(() -> count(MyContract.Books.CONTENT_URI, null) == 0);
        waitUntil(() -> main.findViewById(R.id.error_no_result).isShown());
        assertTrue(main.findViewById(R.id.error_no_result).isShown());
        assertFalse(main.findViewById(R.id.rvBooks).isShown());
    }

    @Test
    public void myPagesListsScannedPagesFiltersThemByBookAndPlaysOneOffline() throws Exception {
        addBook(102, true);
        addBook(104, true);
        // One page per book: trackable 1 in book 102, trackable 2 in book 104.
        addPage(102, "1");
        addPage(104, "2");
        MainActivity main = mainOnTab(4);
        RecyclerView rv = main.findViewById(R.id.rvMyTags);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);

        Spinner books = main.findViewById(R.id.spinner);
        // Three entries for two books: entry 0 shows all pages, as selecting it again below brings
        // both rows back.
        assertEquals(3, books.getAdapter().getCount());
        books.setSelection(1);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // After filtering by entry 1, the one remaining row must belong to the book named in the
        // chosen entry.
        String chosen = ((TextView) books.getSelectedView().findViewById(R.id.spinnerText)).getText().toString();
        assertEquals(chosen, ((TextView) row(main, R.id.rvMyTags, 0, R.id.tvBookTitle)).getText().toString());
        books.setSelection(0);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);

        // Finds the row of page 1, the website page, since the order is not fixed.
        int website = ((TextView) row(main, R.id.rvMyTags, 0, R.id.tvTitle)).getText().toString().equals("Page 1: website") ? 0 : 1;
        row(main, R.id.rvMyTags, website, R.id.llTopView).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The website page opens outside the app through ACTION_VIEW.
        assertTrue(open.getDataString().endsWith("/static/welcome.html"));
        // the picture opens over the list, and again after the overlay is closed
        RelativeLayout overlay = main.findViewById(R.id.camera_overlay_layout);
        // Two rounds prove the overlay opens again after its close button.
        for (int i = 0; i < 2; i++) {
            row(main, R.id.rvMyTags, 1 - website, R.id.llTopView).performClick();
            // The page's picture appears in the overlay as a RelativeLayout child.
            assertTrue(overlay.isShown() && overlay.getChildAt(0) instanceof RelativeLayout);
            main.findViewById(R.id.overlay_close_button).performClick();
        }

        row(main, R.id.rvMyTags, website, R.id.tvBtnDislike).performClick();
        // A dislike is stored as like_status 2.
        waitUntil(() -> count(MyContract.Tags.CONTENT_URI, "trackable_name = '1' AND like_status = 2") == 1);
        row(main, R.id.rvMyTags, website, R.id.tvBtnDelete).performClick();
        clickYes();
        // A deleted page keeps its row with tag_status 0, so the list count, not the row count,
        // drops to one.
        waitUntil(() -> count(MyContract.Tags.CONTENT_URI, "trackable_name = '1' AND tag_status = 0") == 1);
        // as with books, a reload started by the dislike may make the page's folder again, empty
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        String[] left = new File(MyUtils.getLocalPath() + "102/1").list();
        assertTrue("the page's files are gone", left == null || left.length == 0);
    }

    @Test
    public void theTagsOfAFreeBookDownloadAPageThroughTheServerAndPlayIt() throws Exception {
        // Book 101 is free and stored with files.
        Book book = addBook(101, true);
        Activity myBooks = Robolectric.buildActivity(Activity.class).create().get();
        // A bare activity starts the tags screen; its shadow keeps the intent, which then builds
        // the screen.
        MyTagsOfBookActivity.launchMyTagsOfBookActivity(myBooks, book);
        Intent launch = shadowOf(myBooks).getNextStartedActivity();
        MyTagsOfBookActivity tags = Robolectric.buildActivity(MyTagsOfBookActivity.class, launch).setup().get();
        assertFalse("a free book has no scan button", tags.findViewById(R.id.btnScan).isShown());
        assertEquals("Page 6: menu", ((TextView) row(tags, R.id.rvMyTags, 0, R.id.tvTitle)).getText().toString());

        // Downloads page 6 through the server; done once its row has is_not_downloaded 0 and its
        // text file can be read.
        row(tags, R.id.rvMyTags, 0, R.id.btnPageDownload).performClick();
        waitUntil(() -> count(MyContract.Tags.CONTENT_URI, "trackable_name = '6' AND is_not_downloaded = 0") == 1);
        assertNotNull(MyUtils.readFileFromPath(new File(MyUtils.getTagDirFile(101, "6", "6.txt"))));
        TextView action = tags.getImageTargetDialogFragment().getView().findViewById(R.id.btnDownload);
        // The dialog's button switches to the play label once the page is ready.
        waitUntil(() -> action.getText().toString().equals(tags.getString(R.string.play)));
        settle(600);
        action.performClick();
        // Page 6 is a menu page, so play opens MenuListOneActivity.
        assertEquals(MenuListOneActivity.class.getName(), shadowOf(tags).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstRunAfterAnUpdateRefreshesTheBooksOnTheDevice() throws Exception {
        Book old = LibFixtures.catalog(104).getBook();
        old.setName("Maths Fun, old edition");
        // A row inserted straight into the provider, bypassing DBService, with the outdated name
        // in its JSON.
        ContentValues row = new ContentValues();
        row.put("_id", 104);
        row.put("json", new Gson().toJson(old));
        row.put("like_status", 0);
        row.put("tag_status", 0);
        app.getContentResolver().insert(MyContract.Books.CONTENT_URI, row);

        // Started with no POSITION; this start is expected to refresh the stored books.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The pattern ends with the closing quote, so the old name, Maths Fun, old edition, does
        // not match and only the refreshed row counts.
        waitUntil(() -> count(MyContract.Books.CONTENT_URI, "json LIKE '%\"name\":\"Maths Fun\"%'") == 1);
    }
}
