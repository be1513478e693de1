package com.garriza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.garriza.android.AndroidUtilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private static void write(String path, String text) throws Exception {
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void bookAndPageFoldersLieUnderTheLocalFolder() {
        String local = MyUtils.getLocalPath();
        assertTrue(local.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()) && local.endsWith("/"));
        assertEquals(local + "101/", MyUtils.getBookDirPath(101));
        assertEquals(local + "101/101.xml", MyUtils.getBookDirFile(101, "101.xml"));
        assertEquals(local + "101/6/", MyUtils.getTagDirPath(101, "6"));
        assertTrue(new File(local + "101/6").isDirectory());
        assertEquals(local + "101/6/6.txt", MyUtils.getTagDirFile(101, "6", "6.txt"));
        // menu callers add "/content/<n>" themselves
        assertEquals(local + "101/6", MyUtils.getTagDirPathForMenu(101, "6"));
        assertEquals("6/content/1.png", MyUtils.getCropedFileName("http://host/rebookPortal/books/101/6/content/1.png", "books/101/"));
    }

    @Test
    public void aDownloadedPageIsStoredEncodedAndReadBackAsItsJson() throws Exception {
        String page = MyUtils.getTagDirFile(102, "1", "1.txt");
        write(page, "{\"id\":102001,\"book_name\":\"Smart Start Maths\"}");

        // DownloadService names the page's zip; the JSON unpacked beside it is what gets encoded
        MyUtils.encryptJsonFile(MyUtils.getTagDirFile(102, "1", "1.zip"));
        String stored = read(page);
        assertFalse(stored.contains("Smart Start Maths"));
        // the copied-book patch decodes the stored text with base64toString and encodes it again
        assertEquals("Smart Start Maths", new JSONObject(AndroidUtilities.base64toString(stored)).getString("book_name"));
        assertEquals(102001, MyUtils.readFileFromPath(new File(page)).getInt("id"));

        MyUtils.encryptJsonFile(page);
        assertEquals("encoding twice changes nothing", stored, read(page));

        String mapping = MyUtils.getBookDirFile(102, "102.txt");
        write(mapping, "{\"1a\":\"1\"}");
        MyUtils.encryptJsonFile(MyUtils.getBookDirFile(102, "102.zip"));
        assertEquals("a book's zip leaves its mapping plain", "{\"1a\":\"1\"}", read(mapping));

        write(page, "not json");
        assertNull(MyUtils.readFileFromPath(new File(page)));
        assertNull(MyUtils.readJsonArrayFromPath(new File(MyUtils.getBookDirFile(102, "page.txt"))));
    }

    @Test
    public void deletingAFreePageKeepsItsThumbnail() throws Exception {
        com.garriza.model.MyTag tag = new com.garriza.model.MyTag();
        tag.setBookId(101);
        tag.setTrackableName("2");
        tag.setThumbImageUrl("http://host/rebookPortal/books/101/2/2_thumb.png");
        String dir = MyUtils.getTagDirPath(101, "2");
        write(dir + "2.txt", "{}");
        write(dir + "2_thumb.png", "png");
        new File(dir + "content").mkdirs();
        write(dir + "content/2_small.png", "png");

        assertTrue(MyUtils.deleteFreeBookPage(tag));
        assertTrue(new File(dir + "2_thumb.png").exists());
        assertFalse(new File(dir + "2.txt").exists() || new File(dir + "content").exists());
        assertTrue(MyUtils.deleteDirectory(new File(MyUtils.getBookDirPath(101))));
        assertFalse(new File(MyUtils.getLocalPath() + "101").exists());
    }
}
