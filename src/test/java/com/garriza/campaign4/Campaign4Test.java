/*
 * Scanning campaign 4 opens a player for a MyAudio passed as the "audio" extra, whose path must
 * point to an existing file. The screen shows the song's name, and its button switches between
 * Pause and Play. After the wait the label must read Play again.
 */
package com.garriza.campaign4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Campaign4Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void scannedPagePlaysItsSongWhichTheButtonPausesAndResumes() throws Exception {
        Activity player = CampaignTestSupport.scan("4");
        MyAudio audio = player.getIntent().getParcelableExtra("audio");
        assertTrue(new File(audio.getAudioPath()).isFile());
        assertEquals("Number song", ((TextView) player.findViewById(R.id.tvAudioName)).getText().toString());

        Button playPause = player.findViewById(R.id.btPlayPause);
        // Playback starts without a tap, so the button first offers Pause; each click flips the
        // label.
        assertEquals("Pause", playPause.getText().toString());
        playPause.performClick();
        assertEquals("Play", playPause.getText().toString());
        playPause.performClick();
        assertEquals("Pause", playPause.getText().toString());

        // The wait comes without any click, so the switch back to Play below happens with no
        // click.
        CampaignTestSupport.waitForSounds();
        assertEquals("Play", playPause.getText().toString());
    }
}
