package com.garriza.ui;

import static com.garriza.ui.CatalogTestSupport.await;
import static com.garriza.ui.CatalogTestSupport.pause;
import static com.garriza.ui.CatalogTestSupport.started;
import static com.garriza.ui.CatalogTestSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garriza.camerastub.CameraStandIn;
import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;
import com.garriza.ui.fragment.HomeFragment;
import com.garriza.ui.fragment.SearchCatalogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Finding a book by its QR code: QRCodeScannerActivity, QR_getBookDetails.php and its three answers. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    /**
     * Each test starts from this activity, and its shadow records every intent it starts, both
     * plain ones and those started for a result.
     */
    private MainActivity main;

    @Before
    public void host() throws Exception {
        TestHost.prepare();
        // The splash screen's started intent is taken off so that later reads of started intents
        // begin with what the tests cause.
        started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pause();
    }

    /** Taps the QR button of a tab and the scan button of its pop-up; returns the scanner request. */
    private ShadowActivity.IntentForResult askToScan(Fragment tab) {
        tab.getView().findViewById(R.id.imb_QR_Reader).performClick();
        Dialog popUp = ShadowDialog.getLatestDialog();
        popUp.findViewById(R.id.btn_QR_Code_Scan).performClick();
        // The scanner is started for a result, so the same request intent is later passed to
        // receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRCodeScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Robolectric lists it among the plainly started ones too
        started(main);
        return scan;
    }

    @Test
    public void theScannedCodeOfABookOpensItsDetails() throws Exception {
        ShadowActivity.IntentForResult scan = askToScan(tab(main, HomeFragment.class));
        ActivityController<QRCodeScannerActivity> camera = Robolectric.buildActivity(QRCodeScannerActivity.class, scan.intent).setup();
        // a picture without a code is passed over
        CameraStandIn.show("src/main/res/drawable/ic_stub.png");
        assertFalse(camera.get().isFinishing());
        CameraStandIn.show("examples/qr-book-104.png");
        assertTrue(camera.get().isFinishing());
        assertEquals("104", shadowOf(camera.get()).getResultIntent().getStringExtra("book_id"));

        // The result is passed back to main by hand, because Robolectric does not route a finished
        // activity's result to the activity that started it.
        shadowOf(main).receiveResult(scan.intent, shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());
        // peekNextStartedActivity leaves the intent in place, so started() on the next line can
        // still read it once the asynchronous lookup has started it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent details = started(main);
        assertEquals(CatalogDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The string "104" arrives at the details screen as the long 104; the -1 defaults make a
        // missing extra fail the assertion.
        assertEquals(104, details.getLongExtra("book_id", -1));
        assertEquals(0, details.getIntExtra("is_free_book", -1));
    }

    @Test
    public void aCodeOfAnotherPublishersBookPointsToTheStoreAndAnUnknownCodeOffersAnotherScan() throws Exception {
        Fragment search = tab(main, SearchCatalogFragment.class);
        ShadowActivity.IntentForResult scan = askToScan(search);
        // The camera step is skipped here: a result holding id 201 is injected straight into main.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("book_id", "201"));
        await(() -> message() != null && message().startsWith("Kindly scan"));
        // button1 is the dialog's positive button; idling the main looper runs the work it posts,
        // so the store intent is started before it is read.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = started(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));

        pause();
        scan = askToScan(search);
        // Id 999 gets the "Invalid QR Code" dialog, and its positive button starts the scanner
        // again for a result.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("book_id", "999"));
        await(() -> "Invalid QR Code".equals(message()));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QRCodeScannerActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The message of the dialog on top, if it has one. */
    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so a pop-up closed earlier cannot satisfy an await.
        View m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        // A missing view or one that is not a TextView both yield null.
        return m instanceof TextView ? ((TextView) m).getText().toString() : null;
    }
}
