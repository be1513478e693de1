/*
 * Checks that drawing one stroke on the signature pad of campaign 179 saves the picture as a JPEG
 * under the public Pictures directory, in a SignaturePad folder. The test sends a down, two moves
 * and an up through the pad, then reads the broadcasts the app sent and takes the newest one as
 * naming the saved file. It then checks that file's parent folder, its Signature_<digits>.jpg name
 * and its first two bytes.
 */
package com.garriza.campaign179;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Campaign179Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void aStrokeOnThePadIsSavedAsAJpgInPicturesSignaturePad() throws Exception {
        Activity campaign = CampaignTestSupport.scan("179");
        View pad = campaign.findViewById(R.id.signature_pad);

        // All four events share one down time, so they form a single gesture, with event times 50
        // ms apart on a path from (20,20) to (100,80).
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 100, 80, 0));

        // the pad reports the drawing on the down and on each move, and each report saves it
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is examined, so the test holds however many saves the stroke
        // caused, as long as the final one announces the file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File drawing = new File(scan.getData().getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "SignaturePad"), drawing.getParentFile());
        assertTrue(drawing.getName().matches("Signature_\\d+\\.jpg"));
        byte[] jpeg = Files.readAllBytes(drawing.toPath());
        // A JPEG file starts with the bytes FF D8. Masking with 0xFF turns the signed Java byte
        // into 0..255 before it is compared.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
    }
}
