/*
 * Opens the catalog details screen for free book 101 under Robolectric, presses its activate
 * button, and checks what activation leaves behind: unpacked files in the book directory, a
 * plain-text JSON name mapping, a visible book row and six page rows in the content provider, and
 * a changed button label. The checks after the click wait until both provider counts are reached,
 * so the disk assertions run only once the download has been recorded.
 */
package com.garriza.downloader;

import static com.garriza.rebook.LibFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.garriza.rebook.LibFixtures;
import com.garriza.rebook.R;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void host() throws Exception {
        LibFixtures.prepare();
    }

    /**
     * Counts the rows that match a raw selection. The where text is passed with no selection
     * arguments, so any values are written literally into it, and try-with-resources closes the
     * cursor.
     */
    private static int count(android.net.Uri uri, String where) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void activatingAFreeBookDownloadsItAndListsItsPagesAsNotDownloaded() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogDetailsActivity.class)
                .putExtra("book_id", 101L).putExtra("is_free_book", 1);
        CatalogDetailsActivity page = Robolectric.buildActivity(CatalogDetailsActivity.class, intent).setup().get();
        TextView action = page.findViewById(R.id.btnActivate);
        waitUntil(() -> action.isShown());
        assertEquals(page.getString(R.string.activate), action.getText().toString());

        action.performClick();
        File dir = new File(MyUtils.getBookDirPath(101));
        // Both counts must hold at the same time. Asserting on the files before the provider shows
        // the book and all six pages could read a download that is still in progress.
        waitUntil(() -> count(MyContract.Books.CONTENT_URI, "_id = 101 AND is_visible = 1") == 1
                && count(MyContract.Tags.CONTENT_URI, "book_id = 101") == 6);

        assertTrue(new File(dir, "101.xml").exists() && new File(dir, "101.dat").exists() && new File(dir, "page.txt").exists());
        assertFalse("the zip is deleted", new File(dir, "101.zip").exists());
        // the name mapping stays plain text: the scanner reads it as it is
        assertEquals("1", new JSONObject(new String(Files.readAllBytes(new File(dir, "101.txt").toPath()), StandardCharsets.UTF_8)).getString("1a"));
        assertEquals(1, count(MyContract.Books.CONTENT_URI, "_id = 101 AND is_visible = 1 AND is_free_book = 1"));
        // Every one of the six page rows must carry the not-downloaded flag right after
        // activation.
        assertEquals(6, count(MyContract.Tags.CONTENT_URI, "book_id = 101 AND is_not_downloaded = 1"));
        assertEquals(1, count(MyContract.Tags.CONTENT_URI, "book_id = 101 AND trackable_name = '5' AND name = 'Page 5: two campaigns'"));
        assertFalse(page.getString(R.string.activate).equals(action.getText().toString()));
    }
}
