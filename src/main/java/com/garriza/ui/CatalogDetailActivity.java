/*
 * Shows the detail screen for one catalog book and drives the download of its files through
 * DownloadService, which is both started and bound. setData receives the loaded Catalog. It checks
 * the files on disk, registers a book whose files are present in the database, and pushes status
 * and progress into the hosted CatalogDetailFragment. User actions from the fragment arrive
 * through onFragmentInteraction. The service is started and bound in onStart and setData, unbound
 * in onStop, and stopped once a download finishes, fails or is cancelled, or when a bound service
 * turns out to be idle.
 */
package com.garriza.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.CatalogDetailFragment;
import com.garriza.ui.fragment.MailMeDialogFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.ui.fragment.PartsFragment;
import com.garriza.util.MyUtils;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargets;

import java.io.File;
import java.util.ArrayList;

public class CatalogDetailActivity extends BaseActivity implements
        OnFragmentInteractionListener {

    /**
     * PARAM_BOOK_ID and PARAM_IS_FREE_BOOK are read from the launching Intent in onCreate.
     */
    public static final String PARAM_BOOK_ID = "book_id";
    public static final String PARAM_CATALOG = "catalog";
    public static final String PARAM_IS_FREE_BOOK = "is_free_book";

    /**
     * Holds -1 when the launching Intent carries no book id.
     */
    private long bookId;

    private CatalogDetailFragment catalogDetailFragment;
    /**
     * Stays null until setData runs, so refreshDownloadStatus and startDownload do nothing before
     * the catalog has loaded.
     */
    private Catalog catalog;
    boolean isDownloaded = true;
    /**
     * Only the value 1 selects the free-book checks; -1 (extra absent) and any other value use the
     * file-based checks for downloadable books.
     */
    private int isFreeBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        bookId = getIntent().getLongExtra(PARAM_BOOK_ID, -1);
        isFreeBook = getIntent().getIntExtra(PARAM_IS_FREE_BOOK, -1);

        if (bookId == -1) {
            finish();
        }

        // On first creation the fragment is built and added under the tag "CatalogDetailFragment".
        // After recreation the fragment manager has already restored it, so it is looked up by
        // that same tag rather than added a second time.
        if (savedInstanceState == null) {
            catalogDetailFragment = CatalogDetailFragment.newInstance(bookId, isFreeBook);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, catalogDetailFragment,
                            "CatalogDetailFragment").commit();
        } else {
            catalogDetailFragment = (CatalogDetailFragment) getSupportFragmentManager()
                    .findFragmentByTag("CatalogDetailFragment");
        }

        // The title shows the app name until setData replaces it with the book's name.
        setupActionBar(getString(R.string.app_name));
    }

    public void setData(Catalog catalog) {
        this.catalog = catalog;
        // Copies the activity's free flag into the book, so the Book later handed to the database
        // carries it.
        catalog.getBook().setIsFreeBook(isFreeBook);

        setupActionBar(catalog.getBook().getName());
        synchronizeWithDB(catalog.getBook());
        // Refreshing first matters because the check below reads the download status that
        // refreshDownloadStatus has just written into the fragment.
        refreshDownloadStatus();
        // When the fragment is not yet added, the service is started regardless of status.
        // Otherwise it is started only if the book is not already DOWNLOADED.
        if (!catalogDetailFragment.isAdded() ||
                (catalogDetailFragment.getDownloadStatus() != DownloadHelper.DownloadStatus.DOWNLOADED))
            doStartService();
    }

    public static final String TAG = CatalogDetailActivity.class.getName();

    private DownloadService downloadService;
    /**
     * Set to true as soon as bindService is called, before any connection arrives, so
     * doUnbindService can release a binding that is still pending.
     */
    private boolean isServiceBound;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.MyBinder myBinder = (DownloadService.MyBinder) service;
            downloadService = myBinder.getService();
            // The flag is set even when the early return below skips attaching the listener.
            isServiceBound = true;
            // Another book is being downloaded; don't attach to it
            if (downloadService != null && downloadService.getDownloadId() != -1 && (catalog == null
                    || downloadService.getDownloadId() != catalog.getBook().getId()))
                return;

            // On failure and on cancel, each callback stops the service and resets the fragment to
            // progress 0 with status CANCELLED. On finish, the fragment is set to 100 and
            // DOWNLOADED. Every callback skips the UI step when the fragment is detached.
            myBinder.setListener(new DownloadService.MyBoundServiceListener() {

                @Override
                public void onFailure() {
                    doStopService();
                    if (!catalogDetailFragment.isAdded())
                        return;
                    catalogDetailFragment.setProgress(0);
                    catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    catalogDetailFragment.refreshDownloadStatus();
                }

                @Override
                public void onCancelled() {
                    doStopService();
                    if (!catalogDetailFragment.isAdded())
                        return;
                    catalogDetailFragment.setProgress(0);
                    catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    catalogDetailFragment.refreshDownloadStatus();
                }

                @Override
                public void onProgress(int percentage) {
                    if (catalogDetailFragment != null && catalogDetailFragment.isAdded()) {
                        catalogDetailFragment.setProgress(percentage);
                    }
                }

                @Override
                public void onFinishedDownloading() {
                    // Unbinding first clears isServiceBound, so the doStopService call that
                    // follows skips its own unbind and only calls stopService.
                    doUnbindService();
                    doStopService();
                    if (!catalogDetailFragment.isAdded())
                        return;

                    catalogDetailFragment.setProgress(100);
                    catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                    catalogDetailFragment.refreshDownloadStatus();
                }
            });
            // A service that is mid-download puts the fragment into DOWNLOADING. An idle service,
            // one that was started by doStartService only so it could be bound, is stopped again.
            if (downloadService != null && downloadService.isDownloading())
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
            else if (downloadService != null && !downloadService.isDownloading())
                doStopService();

            if (catalogDetailFragment.isAdded())
                catalogDetailFragment.refreshDownloadStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
        }
    };

    /**
     * Runs each time the activity becomes visible: it re-checks the disk and rebinds to pick up
     * any download in progress. Before setData, catalog is null, so refreshDownloadStatus returns
     * at once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshDownloadStatus();
        if (!catalogDetailFragment.isAdded() ||
                (catalogDetailFragment.getDownloadStatus() != DownloadHelper.DownloadStatus.DOWNLOADED))
            doStartService();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only unbinds. The started service keeps running, so a download carries on while the
        // activity is in the background.
        doUnbindService();
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen with Back cancels any download the bound service reports as running.
        cancelDownload();
        super.onBackPressed();
    }

    private void doStartService() {
        Intent intent = new Intent(this, DownloadService.class);
        // startService keeps the service alive after unbinding. bindService supplies the binder
        // through which onServiceConnected attaches the listener.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    private void doBindService() {
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    private void doUnbindService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * A service stops only once it has been stopped and has no bindings left, so this unbinds
     * before calling stopService.
     */
    private void doStopService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        Intent intent = new Intent(this, DownloadService.class);
        stopService(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button goes through onBackPressed, so it also cancels a running download, and
            // then still falls through to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(String tag, int what) {
        // Only actions tagged "CatalogDetailFragment" are handled; every other tag is ignored.
        // Most of the actions read catalog, so they assume setData has already run.
        switch (tag) {
            case "CatalogDetailFragment":
                switch (what) {
                    case CatalogDetailFragment.ACTION_ACTIVATE:
                        startDownload();
                        break;
                    case CatalogDetailFragment.ACTION_SCAN:
                        startScan(catalog.getBook());
                        break;
                    case CatalogDetailFragment.ACTION_CANCEL:
                        cancelDownload();
                        break;
                    case CatalogDetailFragment.ACTION_OPEN_PDF:
                        String pdfUrl = catalog.getBook().getPdfUrl();
                        // A null or blank PDF URL does nothing.
                        if (pdfUrl == null || pdfUrl.trim().equalsIgnoreCase(""))
                            return;
                        if (!pdfUrl.startsWith("https://") && !pdfUrl.startsWith("http://")) {
                            pdfUrl = "http://" + pdfUrl;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(pdfUrl));
                        startActivity(i);
                        break;
                    case CatalogDetailFragment.ACTION_MAIL_ME_PDF:
                        // Removes any earlier dialog found under MailMeDialogFragment.TAG and adds
                        // the transaction to the back stack, so Back dismisses the dialog before
                        // it leaves the activity.
                        FragmentTransaction ft = getSupportFragmentManager()
                                .beginTransaction();
                        Fragment prev = getSupportFragmentManager()
                                .findFragmentByTag(MailMeDialogFragment.TAG);
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        MailMeDialogFragment mailMeDialogFragment = MailMeDialogFragment
                                .newInstance(catalog.getBook());
                        mailMeDialogFragment.show(ft, "ImageTargetDialogFragment");

                        break;
                    case CatalogDetailFragment.ACTION_OPEN:
                        MyTagsOfBookActivity.launchMyTagsOfBookActivity(this, catalog.getBook());
                        break;
                }
                break;
        }
    }

    /**
     * Derives the fragment's status from local state. A free book is DOWNLOADED when the database
     * already has a record for its id. A book with parts counts as missing only when some part has
     * neither its dat nor its xml file; with parts A (dat only) and B (both files), the result is
     * DOWNLOADED. A book without parts needs both its dat and its xml file.
     */
    private void refreshDownloadStatus() {
        if (catalog == null) {
            return;
        }

        if (isFreeBook == 1) {
            if (new DBSource().getBook(this, catalog.getBook().getId()) != null) {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
            } else {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
            }
        } else if (catalog.getBook().getParts() != null && catalog.getBook().getParts().size() != 0) {
            boolean allDownloaded = true;

            for (Book.Part part : catalog.getBook().getParts()) {
                File dat = new File(MyUtils.getBookDirFile(catalog.getBook().getId(),
                        part.getDatName()));
                File xml = new File(MyUtils.getBookDirFile(catalog.getBook().getId(),
                        part.getXmlName()));

                if (!dat.exists() && !xml.exists()) {
                    allDownloaded = false;
                    break;
                }
            }

            if (allDownloaded) {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
            } else {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
            }
        } else {

            File dat = new File(MyUtils.getBookDirFile(catalog.getBook().getId(),
                    catalog.getBook().getDatName()));
            File xml = new File(MyUtils.getBookDirFile(catalog.getBook().getId(),
                    catalog.getBook().getXmlName()));

            if (dat.exists() && xml.exists()) {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
            } else {
                catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
            }
        }

        // Pushes the newly set status into the fragment's views.
        catalogDetailFragment.refreshDownloadStatus();
    }

    /**
     * Needs a loaded catalog with a zip URL. When the service reports a different book's id,
     * meaning its id is not -1 and not this book's, a toast is shown and nothing starts.
     */
    private void startDownload() {
        if (catalog == null || catalog.getZip_url() == null)
            return;
        if (downloadService != null && downloadService.getDownloadId() != -1
                && downloadService.getDownloadId() != catalog.getBook().getId()) {
            Toast.makeText(this, R.string.wait_until_downloading, Toast.LENGTH_SHORT).show();
            return;
        }
        String dirPath = MyUtils.getBookDirPath(catalog.getBook().getId());
        // A null path is logged as a failure to create the book's directories, and the download is
        // abandoned.
        if (dirPath == null) {
            FileLog.e(TAG, "Error creating directories");
            return;
        }
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_id", catalog.getBook().getId());
        intent.putExtra("url", catalog.getZip_url());
        intent.putExtra("path", dirPath);
        // The archive is named after the book id, so book 42 downloads to "42.zip" inside that
        // book's directory.
        intent.putExtra("fileName", catalog.getBook().getId() + ".zip");
        intent.putExtra("catalog", catalog);
        intent.setAction("com.garriza.download_trackable");
        startService(intent);

        // Binding after starting lets onServiceConnected attach the progress listener. Meanwhile
        // the fragment switches to DOWNLOADING at once, without waiting for the connection.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        catalogDetailFragment.refreshDownloadStatus();
    }

    /**
     * A book with parts opens a PartsFragment dialog, replacing any earlier dialog under
     * "ImageTargetDialogFragment". A book without parts opens ImageTargets directly, with the book
     * passed as an extra.
     */
    private void startScan(Book book) {

        if (book.getParts() != null && book.getParts().size() != 0) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            Fragment prev = getSupportFragmentManager()
                    .findFragmentByTag("ImageTargetDialogFragment");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            PartsFragment partsFragment = PartsFragment.newInstance(book);
            partsFragment.show(ft, "ImageTargetDialogFragment");

        } else {
            Intent intent = new Intent(this, ImageTargets.class);
            intent.putExtra("book", book);
            startActivity(intent);
        }
    }

    private void cancelDownload() {
        // Returns when no service has connected yet, or when setCancelled(true) returns false.
        // Only a successful cancel marks the fragment CANCELLED.
        if (downloadService != null ? !downloadService.setCancelled(true) : true) {
            return;
        }
        catalogDetailFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
        catalogDetailFragment.refreshDownloadStatus();

    }

    /**
     * Registers the book in the database when its files are present on disk.
     */
    private void synchronizeWithDB(Book book) {

        boolean book_exists = false;
        // A free book counts as present when its thumbnail and "page.txt" both exist in the book
        // directory. This branch reads catalog.getBook(), which setData passes in as book.
        if (isFreeBook == 1) {
            File thumbnail = new File(MyUtils.getBookDirFile(catalog.getBook().getId(),
                    catalog.getBook().getThumbnailName()));
            File pageFile = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), "page.txt"));
            book_exists = thumbnail.exists() && pageFile.exists();
        } else if (book.getParts() != null && book.getParts().size() != 0) {
            book_exists = true;
            for (Book.Part part : book.getParts()) {
                File dat = new File(
                        MyUtils.getBookDirFile(book.getId(), part.getDatName()));
                File xml = new File(
                        MyUtils.getBookDirFile(book.getId(), part.getXmlName()));
                if (!dat.exists() && !xml.exists()) {
                    book_exists = false;
                    break;
                }
            }

        } else {
            File dat = new File(MyUtils.getBookDirFile(book.getId(), book.getDatName()));
            File xml = new File(MyUtils.getBookDirFile(book.getId(), book.getXmlName()));
            // Like refreshDownloadStatus, a book without parts is registered only when both its
            // dat and its xml file exist.
            book_exists = dat.exists() && xml.exists();
        }
        if (book_exists) {
            // Wraps the single book in a MyBook inside a one-element list, which is the form
            // DBService.actionCreateBookIfNotExist takes.
            ArrayList<MyBook> books = new ArrayList<MyBook>();
            MyBook myBook = new MyBook();
            myBook.setBook(book);
            books.add(myBook);


            DBService.actionCreateBookIfNotExist(this, books);
        }
    }
}
