package com.garriza.campaign;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.result.ModeDialogFragment;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * What happens between a page scan and a campaign screen, for the campaign tests: the sample page of book 102
 * lies in the page folder a download leaves, the page JSON is read and parsed by CampaignManager as the scan
 * screens do, and the scan is handed to CampaignManager from a running activity.
 */
public final class CampaignTestSupport {

    public static final long BOOK_ID = 102;
    private static final File SAMPLE_BOOK = new File("stubs/server/data/books/" + BOOK_ID);

    private CampaignTestSupport() {
    }

    /** Scans sample page {@code trackable} and returns the campaign screen it opens, created and resumed. */
    public static Activity scan(String trackable) throws Exception {
        return scan(trackable, null);
    }

    /** A change to the "campaign" object of a sample page. */
    public interface PageEdit {
        void apply(JSONObject campaign) throws JSONException;
    }

    /** As {@link #scan(String)}, with {@code edit} changing the page's "campaign" object first. */
    public static Activity scan(String trackable, PageEdit edit) throws Exception {
        return next(scanScreen(trackable, edit));
    }

    /** The screen that scanned sample page {@code trackable}, changed by {@code edit} first. */
    public static Activity scanScreen(String trackable, PageEdit edit) throws Exception {
        File pageFile = new File(MyUtils.getTagDirFile(BOOK_ID, trackable, trackable + ".txt"));
        copy(new File(SAMPLE_BOOK, trackable), pageFile.getParentFile());
        if (edit != null) {
            JSONObject page = MyUtils.readFileFromPath(pageFile);
            edit.apply(page.getJSONArray("campaigns").getJSONObject(0).getJSONObject("campaign"));
            try (Writer out = new FileWriter(pageFile)) {
                out.write(page.toString());
            }
        }
        // the app's start (SplashActivity) readies the image loader the campaign screens use
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        Activity scanScreen = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(scanScreen, null, MyUtils.readFileFromPath(pageFile));
        CampaignManager.handleScan(tag);
        return scanScreen;
    }

    /** The screen {@code from} started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getName() + " started no screen", started);
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Recreates {@code activity}, as a rotation does, and returns the new instance, resumed. */
    public static Activity recreate(Activity activity) {
        Activity[] created = new Activity[1];
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) { created[0] = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            public void onActivityDestroyed(Activity a) { }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        activity.recreate();
        waitForSounds();
        activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        return created[0];
    }

    /** Picks {@code mode} ("Learn" or "Test") in the campaign's mode dialog and waits for its cue sound to end. */
    public static void chooseMode(Activity campaign, String mode) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView modes = null;
        for (Fragment fragment : ((FragmentActivity) campaign).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ModeDialogFragment) {
                modes = fragment.requireView().findViewById(com.garriza.rebook.R.id.list);
            }
        }
        assertNotNull("no mode dialog", modes);
        View row = null;
        for (int i = 0; i < modes.getChildCount(); i++) {
            TextView title = modes.getChildAt(i).findViewById(com.garriza.rebook.R.id.tvTitle);
            if (mode.contentEquals(title.getText())) {
                row = modes.getChildAt(i);
            }
        }
        assertNotNull("no mode " + mode, row);
        int position = modes.getPositionForView(row);
        modes.performItemClick(row, position, modes.getItemIdAtPosition(position));
        waitForSounds();
    }

    /** The page {@code pager} holds at {@code position}: pages lie side by side, one page width apart. */
    public static View page(ViewPager pager, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        int pageWidth = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getPaddingLeft() + position * pageWidth) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Lets a second go by in small steps, so that a sound started along the way (TestHost gives each half a
     * second) also plays to its end.
     */
    public static void waitForSounds() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void copy(File from, File to) throws IOException {
        to.mkdirs();
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copy(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
