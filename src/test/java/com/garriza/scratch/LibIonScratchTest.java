package com.garriza.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garriza.downloader.DownloadService;
import com.garriza.rebook.TestHost;
import com.garriza.util.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibIonScratchTest {
    @Test
    public void ion() throws Exception {
        TestHost.prepare();
        android.app.Application app = RuntimeEnvironment.getApplication();
        String dir = MyUtils.getBookDirPath(101);
        Intent i = new Intent(app, DownloadService.class).putExtra("url", System.getProperty("rebook.server") + "/rebookPortal/books/101.zip")
                .putExtra("path", dir).putExtra("fileName", "101.zip").putExtra("download_id", 101L);
        app.startService(i);
        for (int k = 0; k < 60; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        System.out.println("RESULT " + Arrays.toString(new File(dir).list()));
    }
}
