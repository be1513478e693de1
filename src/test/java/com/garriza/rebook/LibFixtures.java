package com.garriza.rebook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garriza.downloader.DownloadService;
import com.garriza.manager.JSONParser;
import com.garriza.model.Catalog;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the library and scan tests start from: the image loader the splash screen sets up, books as
 * the stub server describes them, and books or pages already downloaded through DownloadService as
 * the app starts it.
 */
public final class LibFixtures {

    private LibFixtures() {
    }

    public static void prepare() throws Exception {
        TestHost.prepare();
        Context app = RuntimeEnvironment.getApplication();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
    }

    /** Lets the main looper, the services and the stub server work until done holds (at most 10 s). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 140 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets everything run for a while. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The book's details as the app reads them from getBookDetails.php. */
    public static Catalog catalog(long bookId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(MyUtils.SERVER_URL + "/rebook/app/ws/1.4/getBookDetails.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("book_id=" + bookId + "&environment=publishing").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JSONParser.parseCatalogDetails(new JSONArray(json)).get(0);
        }
    }

    /** Downloads the book's zip into its folder the way CatalogDetailsActivity starts it, and waits for the unpacking. */
    public static Catalog downloadBook(long bookId) throws Exception {
        Catalog catalog = catalog(bookId);
        download(catalog.getZip_url(), MyUtils.getBookDirPath(bookId), bookId + ".zip");
        return catalog;
    }

    /** Downloads a page's zip into its tag folder the way the page dialog starts it, and waits for the unpacking. */
    public static void downloadPage(long bookId, String trackable) throws Exception {
        download(MyUtils.SERVER_URL + "/rebookPortal/books/" + bookId + "/" + trackable + ".zip",
                MyUtils.getTagDirPath(bookId, trackable), trackable + ".zip");
    }

    private static void download(String url, String dir, String fileName) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, DownloadService.class).putExtra("url", url).putExtra("path", dir).putExtra("fileName", fileName));
        File zip = new File(dir, fileName);
        waitUntil(() -> new File(dir).list().length > 1 && !zip.exists());
    }
}
