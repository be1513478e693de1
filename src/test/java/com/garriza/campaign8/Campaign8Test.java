/*
 * Scanning campaign 8 opens a playback screen whose FitVideoView is given an existing local file
 * and started, and completing the video closes the screen. The video's state is read through
 * Robolectric's ShadowVideoView.
 */
package com.garriza.campaign8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Campaign8Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void scannedPagePlaysItsVideoFullScreenAndClosesAtTheEnd() throws Exception {
        Activity playback = CampaignTestSupport.scan("8");
        ShadowVideoView video = shadowOf((FitVideoView) playback.findViewById(R.id.fitVideoView));
        // The video URI is parsed and its path checked as a file on disk, so the source must be a
        // local file.
        assertTrue(new File(Uri.parse(video.getVideoURIString()).getPath()).isFile());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        video.getOnCompletionListener().onCompletion(null);   // the video has played to its end
        // isFinishing shows that finish() was called in reply to the completion callback.
        assertTrue(playback.isFinishing());
    }
}
