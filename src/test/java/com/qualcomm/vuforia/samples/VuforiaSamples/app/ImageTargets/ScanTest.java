package com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets;

import static com.garriza.rebook.LibFixtures.settle;
import static com.garriza.rebook.LibFixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garriza.arstub.ArEngine;
import com.garriza.model.Book;
import com.garriza.rebook.LibFixtures;
import com.garriza.rebook.R;
import com.garriza.sqlite.MyContract;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void host() throws Exception {
        LibFixtures.prepare();
    }

    private static ImageTargets scanner(Book book, int part) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTargets.class).putExtra("book", book).putExtra("part", part);
        ImageTargets scanner = Robolectric.buildActivity(ImageTargets.class, intent).setup().get();
        settle(300);
        return scanner;
    }

    private static DialogFragment dialog(ImageTargets scanner) {
        return (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
    }

    private static Intent scan(ImageTargets scanner, String target) throws Exception {
        ArEngine.see(target);
        settle(300);
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void aPageNotOnTheDeviceIsDownloadedThroughTheDialogRecordedInMyPagesAndPlayed() throws Exception {
        Book book = LibFixtures.downloadBook(102).getBook();
        ImageTargets scanner = scanner(book, 0);
        assertTrue(scanner.findViewById(R.id.header).isShown());

        assertNull(scan(scanner, "1"));
        TextView action = dialog(scanner).getView().findViewById(R.id.btnDownload);
        waitUntil(() -> action.isShown());
        settle(600);
        action.performClick();
        waitUntil(() -> action.getText().toString().equals(scanner.getString(R.string.play)));
        assertTrue(new File(MyUtils.getTagDirFile(102, "1", "content/1_small.png")).exists());
        waitUntil(() -> {
            try (Cursor c = scanner.getContentResolver().query(MyContract.Tags.CONTENT_URI, null,
                    "book_id = 102 AND trackable_name = '1' AND tag_status = 1 AND is_not_downloaded = 0", null, null)) {
                return c.getCount() == 1;
            }
        });

        settle(600);
        action.performClick();
        Intent open = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/static/welcome.html"));
    }

    @Test
    public void aPageOfACopiedBookTakesTheCopysIdsAndKeepsTheAddressOfItsPicture() throws Exception {
        ImageTargets scanner = scanner(LibFixtures.downloadBook(105).getBook(), 0);
        assertNull(scan(scanner, "2"));
        TextView action = dialog(scanner).getView().findViewById(R.id.btnDownload);
        waitUntil(() -> action.isShown());
        settle(600);
        action.performClick();
        waitUntil(() -> action.getText().toString().equals(scanner.getString(R.string.play)));
        File page = new File(MyUtils.getTagDirFile(105, "2", "2.txt"));
        waitUntil(() -> page.exists() && MyUtils.readFileFromPath(page).optLong("book_id") == 105);

        JSONObject json = MyUtils.readFileFromPath(page);
        assertEquals(105002, json.getLong("id"));
        assertEquals("Maths Fun (School Edition)", json.getString("book_name"));
        assertTrue(json.getJSONArray("campaigns").getJSONObject(0).getString("uri").endsWith("/books/104/2/content/2_small.png"));
    }

    @Test
    public void aScannedNameGoesThroughTheBooksMappingAndAPageOnTheDevicePlaysAtOnce() throws Exception {
        Book book = LibFixtures.downloadBook(101).getBook();
        LibFixtures.downloadPage(101, "1");
        ImageTargets scanner = scanner(book, 0);

        Intent open = scan(scanner, "1a");
        assertNull(dialog(scanner));
        assertTrue(open.getDataString().endsWith("/static/welcome.html"));
        assertNull("a second sighting before the screen resumes plays nothing", scan(scanner, "1"));
    }

    @Test
    public void theSecondPartRecognisesItsOwnPageWhosePictureOpensOverTheCamera() throws Exception {
        Book book = LibFixtures.downloadBook(104).getBook();
        LibFixtures.downloadPage(104, "2");
        ImageTargets scanner = scanner(book, 0);
        ViewGroup overlay = (ViewGroup) scanner.findViewById(R.id.header).getParent();
        int views = overlay.getChildCount();

        scan(scanner, "2");
        assertEquals("page 2 is not in the first part", views, overlay.getChildCount());

        scanner.findViewById(R.id.btnPart).performClick();
        settle(300);
        ListView parts = dialog(scanner).getView().findViewById(R.id.list);
        parts.performItemClick(parts.getChildAt(1), 1, 1);
        settle(300);
        assertEquals(scanner.getString(R.string.page) + " 2 - 2", ((TextView) scanner.findViewById(R.id.tv_age_or_page)).getText().toString());

        scan(scanner, "2");
        assertEquals("the picture is laid over the camera", views + 1, overlay.getChildCount());
    }
}
