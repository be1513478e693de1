/*
 * Checks the book detail screen against the test server. The page is opened with an intent
 * carrying book_id and is_free_book, then its texts, the PDF viewer intent, the coming-soon alert
 * for book 103 and the mail-me dialog are checked. The mail test covers a rejected address, a sent
 * PDF confirmed by a toast, and a send whose dialog is closed while the request is still out,
 * whose toast must still appear.
 */
package com.garriza.ui;

import static com.garriza.ui.CatalogTestSupport.await;
import static com.garriza.ui.CatalogTestSupport.pause;
import static com.garriza.ui.CatalogTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;
import com.garriza.ui.fragment.MailMeDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A book's detail page (CatalogDetailsActivity with CatalogDetailsFragment) and mailing its PDF. */
@RunWith(RobolectricTestRunner.class)
public class CatalogDetailsTest {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
        started(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** The detail page as a result of the search opens it. */
    private static CatalogDetailsActivity details(long bookId, int isFree) throws Exception {
        // Carries the same two extras a search result puts on the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogDetailsActivity.class)
                .putExtra("is_free_book", isFree).putExtra("book_id", bookId);
        CatalogDetailsActivity page = Robolectric.buildActivity(CatalogDetailsActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tvBookName);
        // Waits until the name view is visible before returning, so callers see the filled page.
        await(() -> name.isShown());
        pause();
        return page;
    }

    @Test
    public void thePageShowsTheBookAndOpensOrMailsItsPdf() throws Exception {
        // Book 101 with is_free_book 1 is expected to show its name, age range and activate label,
        // and to have a PDF link.
        CatalogDetailsActivity page = details(101, 1);
        assertEquals("Smart Start English", ((TextView) page.findViewById(R.id.tvBookName)).getText().toString());
        assertEquals("Age: 5-7 years", ((TextView) page.findViewById(R.id.tvBookAge)).getText().toString());
        assertEquals("Smart Start English", page.getSupportActionBar().getTitle().toString());
        assertEquals(page.getString(R.string.activate), ((TextView) page.findViewById(R.id.btnActivate)).getText().toString());

        page.findViewById(R.id.btnOpenPdf).performClick();
        Intent pdf = started(page);
        // Opening the PDF fires ACTION_VIEW with the book's URL as data, handing it to another app
        // rather than a screen of this one.
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("http://www.example.com/smart-start-english.pdf", pdf.getDataString());

        pause();
        page.findViewById(R.id.btnMailMe).performClick();
        // Idling the main looper lets the fragment transaction commit, so the dialog fragment can
        // be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag(MailMeDialogFragment.TAG));
    }

    @Test
    public void aBookComingSoonSaysSoInsteadOfDownloadingAndHasNoPdf() throws Exception {
        // Book 103 with is_free_book 0 hides both PDF buttons; activating shows an AlertDialog
        // instead and leaves the button label unchanged.
        CatalogDetailsActivity page = details(103, 0);
        assertFalse(page.findViewById(R.id.btnOpenPdf).isShown());
        assertFalse(page.findViewById(R.id.btnMailMe).isShown());

        page.findViewById(R.id.btnActivate).performClick();
        AlertDialog said = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(said.isShowing());
        assertEquals("Smart Start Science is coming soon.", ((TextView) said.findViewById(android.R.id.message)).getText().toString());
        assertEquals(page.getString(R.string.activate), ((TextView) page.findViewById(R.id.btnActivate)).getText().toString());
    }

    @Test
    public void mailMeChecksTheAddressBeforeTheServerSendsThePdf() throws Exception {
        CatalogDetailsActivity page = details(101, 1);
        page.findViewById(R.id.btnMailMe).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment mailMe = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(MailMeDialogFragment.TAG);
        Dialog dialog = mailMe.getDialog();
        EditText email = dialog.findViewById(R.id.etEmail);

        email.setText("reader@");
        dialog.findViewById(R.id.btnMailMe).performClick();
        // An address without a domain fails validation and keeps the dialog open.
        assertEquals(page.getString(R.string.email_not_valid), email.getError().toString());
        assertTrue(dialog.isShowing());

        pause();
        email.setText("reader@example.com");
        dialog.findViewById(R.id.btnMailMe).performClick();
        await(() -> !dialog.isShowing());
        assertEquals(page.getString(R.string.pdf_sent_success), ShadowToast.getTextOfLatestToast());
        // After the send succeeds the fragment's dialog is gone, so getDialog returns null.
        assertNull(mailMe.getDialog());

        ShadowToast.reset();                                   // again, closed before the server answers
        page.findViewById(R.id.btnMailMe).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog again = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag(MailMeDialogFragment.TAG)).getDialog();
        ((EditText) again.findViewById(R.id.etEmail)).setText("reader@example.com");
        again.findViewById(R.id.btnMailMe).performClick();
        // One second passes after the send click before the close button is pressed; the success
        // toast must still appear once the reply arrives.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        again.findViewById(R.id.ibClose).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.pdf_sent_success), ShadowToast.getTextOfLatestToast());
    }
}
