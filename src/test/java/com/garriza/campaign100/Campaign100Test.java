/*
 * Exercises the colouring campaign: a tap inside an outlined shape fills it with the first palette
 * colour, leaving the outline and the area outside unchanged. Saving must make that picture the
 * one shown by the next scan of the same campaign. The tap helper maps bitmap coordinates to view
 * coordinates, so the pixel checks and the touches refer to the same spot.
 */
package com.garriza.campaign100;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Campaign100Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void tapFillsTheTouchedAreaAndTheSavedColouringOpensNextTime() throws Exception {
        Activity colouring = CampaignTestSupport.scan("100");
        // Colour 0 of the palette array, with 0 as the fallback when the entry is not a colour;
        // the tap is expected to apply this colour.
        int firstColour = colouring.getResources().obtainTypedArray(R.array.camp100_palette).getColor(0, 0);
        ImageView picture = colouring.findViewById(R.id.ivColoringPicture);
        tap(picture, 32, 32);   // inside the square's black outline
        Bitmap coloured = bitmap(picture);
        assertEquals(firstColour, coloured.getPixel(32, 32));
        // Pixel (16, 32) lies on the outline and (2, 2) outside the shape; both keeping their
        // colours shows that the fill stopped at the black line.
        assertEquals(Color.BLACK, coloured.getPixel(16, 32));
        assertEquals(Color.WHITE, coloured.getPixel(2, 2));

        colouring.findViewById(R.id.btSaveColoring).performClick();
        assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());

        // A fresh scan builds a new activity, so these pixels can only match if the saved image
        // was loaded back.
        Bitmap reopened = bitmap(CampaignTestSupport.scan("100").findViewById(R.id.ivColoringPicture));
        assertEquals(firstColour, reopened.getPixel(32, 32));
        assertEquals(Color.WHITE, reopened.getPixel(2, 2));
    }

    private static Bitmap bitmap(ImageView picture) {
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    /** A finger on pixel (x, y) of the picture as shown. */
    private static void tap(ImageView picture, float x, float y) {
        // Maps the bitmap pixel through the image matrix and then adds the padding, which the
        // matrix does not include; with an identity matrix and 8 px left padding, x 32 becomes 40.
        float[] point = {x, y};
        picture.getImageMatrix().mapPoints(point);
        float viewX = point[0] + picture.getPaddingLeft();
        float viewY = point[1] + picture.getPaddingTop();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time, with no move events in between.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, viewX, viewY, 0));
    }
}
