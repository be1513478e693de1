/*
 * Robolectric tests of campaign 177, a page shown in a WebView whose JavaScript calls into the app
 * through the MediaInterface bridge. The tests call the bridge's methods directly, as the page's
 * buttons would. They watch the created MediaPlayers through their shadows, which are set to fail
 * calls the player's state does not allow. The playing helper reports whether any watched player
 * is in the STARTED state with the given file as its source.
 */
package com.garriza.campaign177;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.util.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Campaign177Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void pageOpensInTheAppAndItsPlayButtonPlaysASoundOfThePage() throws Exception {
        // Filled by the create listener, so every player the bridge makes is watched.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // as on a device: a call the player's state does not allow fails
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        Activity campaign = CampaignTestSupport.scan("177");
        CampaignTestSupport.chooseMode(campaign, "Learn");

        ShadowWebView page = shadowOf((WebView) campaign.findViewById(R.id.webView));
        // getPath drops any query such as ?mode=learn, leaving the local file the page was loaded
        // from.
        assertTrue(new File(Uri.parse(page.getLastLoadedUrl()).getPath()).isFile());

        // what the page's "Play the sound" button runs: MediaInterface.playAudio('sound177.wav'); pressed twice
        MediaInterface bridge = (MediaInterface) page.getJavascriptInterface("MediaInterface");
        // The bridge receives only a file name; the test expects the sound in the page folder from
        // getTagDirPath.
        String sound = MyUtils.getTagDirPath(CampaignTestSupport.BOOK_ID, "177") + "sound177.wav";
        assertTrue(new File(sound).isFile());
        bridge.playAudio("sound177.wav");
        assertTrue(playing(players, sound));
        CampaignTestSupport.waitForSounds();
        // After the sound finishes, no player is still started on it, so the second press below
        // must start it again.
        assertFalse(playing(players, sound));
        bridge.playAudio("sound177.wav");
        assertTrue(playing(players, sound));
    }

    @Test
    public void aVideoAfterASoundOpensInAVideoViewer() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Activity campaign = CampaignTestSupport.scan("177");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        ShadowWebView page = shadowOf((WebView) campaign.findViewById(R.id.webView));
        assertTrue(page.getLastLoadedUrl().endsWith("?mode=learn"));

        MediaInterface bridge = (MediaInterface) page.getJavascriptInterface("MediaInterface");
        bridge.playAudio("sound177.wav");
        bridge.videoPlay("sound177.wav");
        // videoPlay, called while the sound plays, starts an activity with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(campaign).getNextStartedActivity().getAction());
    }

    private static boolean playing(List<ShadowMediaPlayer> players, String sound) {
        return players.stream().anyMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource(sound).equals(player.getDataSource()));
    }
}
