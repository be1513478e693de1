package com.garriza.campaign101;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.result.DataHolderResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CtestAScratch {
    static void dump(View v, String ind, StringBuilder sb) {
        sb.append(ind).append(v.getClass().getSimpleName()).append(v.getVisibility() != View.VISIBLE ? " (hidden)" : "");
        if (v.getId() > 0) { try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception e) {} }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append("\"");
        sb.append(" [").append(v.getLeft()).append(",").append(v.getTop()).append(" ").append(v.getWidth()).append("x").append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ", sb);
    }
    @Test public void run() throws Exception {
        TestHost.prepare();
        Activity quiz = CampaignTestSupport.scan(System.getProperty("page", "101"));
        for (Fragment f : ((FragmentActivity) quiz).getSupportFragmentManager().getFragments()) {
            System.out.println("fragment " + f + " view " + f.getView());
            if (f.getView() != null) { StringBuilder sb = new StringBuilder(); dump(f.getView(), "", sb); System.out.println(sb); }
        }
        android.widget.ListView modes = null;
        for (Fragment f : ((FragmentActivity) quiz).getSupportFragmentManager().getFragments()) modes = f.requireView().findViewById(com.garriza.rebook.R.id.list);
        modes.performItemClick(modes.getChildAt(1), 1, 1);
        android.media.MediaPlayer mp = com.example.commonResources.PlayingAudio.mediaPlayer;
        System.out.println("after click player " + mp + " " + (mp == null ? null : shadowOf(mp).getState()));
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
          System.out.println("t" + i + " player " + com.example.commonResources.PlayingAudio.mediaPlayer + " " + (mp == null ? null : shadowOf(mp).getState()) + " pos " + (mp == null ? 0 : shadowOf(mp).getCurrentPositionRaw()) + " frags " + ((FragmentActivity) quiz).getSupportFragmentManager().getFragments()); }
        System.out.println("player " + com.example.commonResources.PlayingAudio.mediaPlayer + " state " + (com.example.commonResources.PlayingAudio.mediaPlayer == null ? null : shadowOf(com.example.commonResources.PlayingAudio.mediaPlayer).getState()));
        System.out.println("test mode " + DataHolderResult.getInstance().isTestMode());
        androidx.viewpager.widget.ViewPager pager = quiz.findViewById(R.id.viewPager);
        System.out.println("adapter " + pager.getAdapter() + " children " + pager.getChildCount() + " frags " + ((FragmentActivity) quiz).getSupportFragmentManager().getFragments());
        pager.requestLayout(); shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after relayout children " + pager.getChildCount() + " frags " + ((FragmentActivity) quiz).getSupportFragmentManager().getFragments());
        StringBuilder sb = new StringBuilder(); dump(quiz.getWindow().getDecorView(), "", sb); System.out.println(sb);
    }
}
