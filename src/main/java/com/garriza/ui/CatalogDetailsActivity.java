/*
 * Shows one book's catalog page by hosting CatalogDetailsFragment, and turns the fragment's button
 * events into downloads, cancels, AR scans, PDF viewing, a mail dialog and a tags screen. The book
 * id and free flag come from the launching intent, while the Catalog arrives later through
 * setData; until then catalog is null and most actions would fail. Download status comes from
 * files on disk, or for free books from the local database, and is pushed to the fragment.
 * DownloadService is started and bound to follow an ongoing download, and its callbacks update the
 * fragment's progress and status. The fields catalog, downloadService and isServiceBound are
 * shared by the lifecycle methods, the service connection and the action handlers.
 */
package com.garriza.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.commonResources.DataHolder;
import com.garriza.analytics.MyAnalytics;
import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.CatalogDetailsFragment;
import com.garriza.ui.fragment.MailMeDialogFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.ui.fragment.PartsFragment;
import com.garriza.util.MyUtils;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargets;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CatalogDetailsActivity extends BaseActivity implements OnFragmentInteractionListener {

    public static final String TAG = CatalogDetailsActivity.class.getName();

    /**
     * Intent extra keys; onCreate reads the book id and the free flag, both defaulting to -1 when
     * absent.
     */
    public static final String PARAM_BOOK_ID = "book_id";
    public static final String PARAM_IS_FREE_BOOK = "is_free_book";
    public static final String PARAM_CATALOG = "catalog";

    private ImageButton ib_back;
    private ImageButton amazonLink;

    private long bookId;
    /**
     * Only the value 1 selects the free-book checks, which use the database; any other value,
     * including the -1 default, uses the dat/xml file checks.
     */
    private int isFreeBook;

    private DownloadService downloadService;
    /**
     * Set to true as soon as a bind is requested, not only once the connection arrives, so that
     * each unbind path calls unbindService at most once.
     */
    private boolean isServiceBound;

    /**
     * Null until setData runs; refreshDownloadStatus and startDownload return early on null, but
     * the other action handlers dereference it directly.
     */
    private Catalog catalog;
    /**
     * Reused for the coming-soon dialog, so every use sets its message and button again before
     * create().
     */
    AlertDialog.Builder builder;
    public DataHolder.PlayGuideAudio currentPlayAudio = DataHolder.PlayGuideAudio.noAudio;
    private CatalogDetailsFragment catalogDetailsFragment;
    private ImageButton playVideo;
    private DBAnalyticsEventManager dbAnalyticsEventManager;

    /**
     * On connection this keeps the service reference and attaches a listener only when the service
     * is idle (download id -1) or is downloading this same book.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.MyBinder binder = (DownloadService.MyBinder) service;
            downloadService = binder.getService();
            isServiceBound = true;
            // If the check reaches catalog while it is still null, the exception is swallowed and
            // the method returns before attaching any listener or updating status.
            try {
                // Another book is being downloaded, so this screen does not listen to it
                if (downloadService != null && downloadService.getDownloadId() != -1
                        && downloadService.getDownloadId() != catalog.getBook().getId())
                    return;
            } catch (Exception ignored) {
                return;
            }
            // Each callback except onProgress checks isAdded before touching the fragment, because
            // the service can report after the fragment has been detached.
            binder.setListener(new DownloadService.MyBoundServiceListener() {
                @Override
                public void onFinishedDownloading() {
                    Map<String, String> parms=new HashMap<>();
                    parms.put("book_name",catalog.getBook().getName());
                    parms.put("book_id",String.valueOf(catalog.getBook().getId()));
                    MyAnalytics.logEvent("book_infromation"+parms);
                    MyAnalytics.logEvent("No of downloads - "+catalog.getBook().getName());
                    // The order matters: unbind, stop the service, then record the book in the
                    // database; all of this runs before the isAdded check, so the book is saved
                    // even when no UI is left to update.
                    doUnbindService();
                    doStopService();
                    saveBookToDb();
                    if (!catalogDetailsFragment.isAdded())
                        return;

                    catalogDetailsFragment.setProgress(100);
                    catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                    catalogDetailsFragment.refreshDownloadStatus();
                }

                @Override
                public void onFailure() {
                    // A failure is shown with the same CANCELLED status and zero progress as a
                    // user cancel.
                    doStopService();
                    if (!catalogDetailsFragment.isAdded())
                        return;
                    catalogDetailsFragment.setProgress(0);
                    catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);

                    catalogDetailsFragment.refreshDownloadStatus();
                }

                @Override
                public void onProgress(int progress) {

                    // Progress ticks can be frequent, so they are dropped quietly when the
                    // fragment is missing or detached.
                    if (catalogDetailsFragment != null) {
                        if (catalogDetailsFragment.isAdded())
                            catalogDetailsFragment.setProgress(progress);
                    }

                }

                @Override
                public void onCancelled() {
                    doStopService();

                    if (!catalogDetailsFragment.isAdded())
                        return;
                    catalogDetailsFragment.setProgress(0);
                    catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    catalogDetailsFragment.refreshDownloadStatus();
                }
            });
            // An idle service was only started to probe for a running download, so it is stopped
            // right away; doStopService also unbinds it.
            if (downloadService != null && downloadService.isDownloading()) {
                catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
            } else if (downloadService != null && !downloadService.isDownloading()) {
                doStopService();
            }
            if (catalogDetailsFragment.isAdded()) {
                catalogDetailsFragment.refreshDownloadStatus();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; downloadService keeps pointing at the old instance.
            isServiceBound = false;
        }
    };

    /**
     * Wraps the catalog's book as a visible MyBook with its menu flag and sends it for
     * create-or-update, unlike synchronizeWithDB, which only creates a missing entry.
     */
    private void saveBookToDb() {
        ArrayList<MyBook> books = new ArrayList<>();
        MyBook myBook = new MyBook();
        Book book = catalog.getBook();
        myBook.setVisible(1);
        myBook.setMenuBook(catalog.getBook().isMenuBook());
        myBook.setBook(book);
        books.add(myBook);
        DBService.actionCreateOrUpdateBook(this, books);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        builder = new AlertDialog.Builder(this);

        // A missing book id gives -1, which closes the screen.
        bookId = getIntent().getLongExtra(PARAM_BOOK_ID, -1);
        isFreeBook = getIntent().getIntExtra(PARAM_IS_FREE_BOOK, -1);

        dbAnalyticsEventManager=new DBAnalyticsEventManager(this);
        if (bookId == -1)
            finish();
        // After recreation the fragment manager has already restored the fragment, so it is found
        // by the same tag instead of adding a second copy.
        if (savedInstanceState == null) {
            catalogDetailsFragment = CatalogDetailsFragment.newInstance(bookId, isFreeBook);
            getSupportFragmentManager().beginTransaction().add(R.id.content, catalogDetailsFragment, "CatalogDetailsFragment").commit();
        } else
            catalogDetailsFragment = (CatalogDetailsFragment) getSupportFragmentManager().findFragmentByTag("CatalogDetailsFragment");
    }

    /**
     * Records on-disk books in the database, recomputes the status, and then starts and binds the
     * service unless the book is already downloaded, so an ongoing download can be picked up.
     */
    public void setData(Catalog catalogValue) {
        catalog = catalogValue;
        synchronizeWithDB(catalog.getBook());
        refreshDownloadStatus();
        if (catalogDetailsFragment.isAdded() && catalogDetailsFragment.getDownloadStatus() == DownloadHelper.DownloadStatus.DOWNLOADED)
            return;
        doStartService();
    }

    /**
     * While catalog is still null, refreshDownloadStatus changes nothing, so the skip check
     * depends on whatever status the fragment already holds.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshDownloadStatus();
        if (catalogDetailsFragment.isAdded() && catalogDetailsFragment.getDownloadStatus() == DownloadHelper.DownloadStatus.DOWNLOADED)
            return;
        doStartService();

    }


    /**
     * Only unbinds; a service started with startService keeps running until it is stopped, so a
     * download continues while the screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        doUnbindService();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starting before binding lets the service outlive the binding, which onStop drops.
     */
    private void doStartService() {
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    /**
     * Binds without starting, so with BIND_AUTO_CREATE the service lives only while a binding
     * exists.
     */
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
     * A service that is both started and bound is destroyed only once it is stopped and every
     * client has unbound, so this unbinds first and then stops it.
     */
    private void doStopService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        stopService(new Intent(this, DownloadService.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button behaves like back; the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Events are routed by the fragment tag first, so only events from the
     * "CatalogDetailsFragment" tag are handled.
     */
    @Override
    public void onFragmentInteraction(String tag, int event) {
        switch (tag) {
            case "CatalogDetailsFragment": {
                switch (event) {
                    case CatalogDetailsFragment.ACTION_DOWNLOAD: // download / action button
                        // Books marked as coming soon record an analytics event and show their
                        // message instead of starting a download.
                        if (catalog.getBook().isCommingSoon()) {
                            dbAnalyticsEventManager.saveAnalyticsEvents(1012,50,"",(int)bookId,0);
                            builder.setMessage(catalog.getBook().getCommingSoonMsg());
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog commingSoonMsgDialog = builder.create();
                            commingSoonMsgDialog.show();
                        } else
                            startDownload();
                        break;
                    case CatalogDetailsFragment.ACTION_SCAN: // AR scan button
                        showWarningMessageForArBeforScanning();
                        break;
                    case CatalogDetailsFragment.ACTION_CANCEL: // cancel button
                        cancelDownload();
                        break;
                    case CatalogDetailsFragment.ACTION_OPEN_PDF: // open the book's PDF link
                        String pdfUrl = catalog.getBook().getPdfUrl();
                        // A null or blank URL returns from the whole handler and opens nothing.
                        if (pdfUrl == null || pdfUrl.trim().equalsIgnoreCase(""))
                            return;
                        if (!pdfUrl.startsWith("https://") && !pdfUrl.startsWith("http://")){
                            pdfUrl = "http://" + pdfUrl;
                        }

                        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW);
                        openUrlIntent.setData(Uri.parse(pdfUrl));
                        startActivity(openUrlIntent);
                        break;
                    case CatalogDetailsFragment.ACTION_MAIL_ME_PDF: // ask my questions
                        // Any earlier mail dialog with the same tag is removed in the same
                        // transaction, so only one is shown; the back-stack entry lets back
                        // dismiss it.
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag(MailMeDialogFragment.TAG);
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        // Create and show the dialog.
                        MailMeDialogFragment mailMeDialogFragment = MailMeDialogFragment.newInstance(catalog.getBook());
                        mailMeDialogFragment.show(ft, MailMeDialogFragment.TAG);
                        break;
                    case CatalogDetailsFragment.ACTION_BOOK_TAGS: // my tags
                        MyTagsOfBookActivity.launchMyTagsOfBookActivity(this, catalog.getBook());
                        break;
                    default:
                        break;
                }
                break;
            }
        }
    }

    /**
     * Free books count as downloaded when the database has a row for them. Other books are checked
     * on disk: with parts, every part needs at least its dat or its xml file, and the loop stops
     * at the first part that has neither; without parts, both files are required. Example: with
     * two parts, where part 1 has only its xml and part 2 has both, the status is DOWNLOADED; if
     * part 2 had neither, it would be DEFAULT.
     */
    private void refreshDownloadStatus() {
        if (catalog == null)
            return;
        if (isFreeBook == 1) {
            if (new DBSource().getBook(this, catalog.getBook().getId()) != null)
                catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
            else
                catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
        } else {
            boolean isAllFilesAvailable = false;
            if (catalog.getBook().getParts() != null && catalog.getBook().getParts().size() != 0) {
                isAllFilesAvailable = true;
                for (Book.Part part : catalog.getBook().getParts()) {

                    File file = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), part.getDatName()));
                    File xmlFile = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), part.getXmlName()));
                    if (!file.exists() && !xmlFile.exists()) {
                        isAllFilesAvailable = false;
                        break;
                    }
                }
                if (isAllFilesAvailable)
                    catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                else
                    catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
            } else {
                File file = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), catalog.getBook().getDatName()));
                File xmlFile = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), catalog.getBook().getXmlName()));
                if (file.exists() && xmlFile.exists())
                    catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                else
                    catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
            }
        }
        // Status changes are shown only after the fragment is asked to redraw.
        catalogDetailsFragment.refreshDownloadStatus();
    }

    /**
     * Returns without a catalog or a zip URL, and shows a toast when the service is busy with a
     * different book, since it tracks only one download id.
     */
    private void startDownload() {
        if (catalog == null)
            return;
        if (catalog.getZip_url() == null)
            return;
        if (downloadService != null && downloadService.getDownloadId() != -1 && downloadService.getDownloadId() != catalog.getBook().getId()) {
            Toast.makeText(this, R.string.wait_until_downloading, Toast.LENGTH_SHORT).show();
            return;
        }
        String dirPath = MyUtils.getBookDirPath(catalog.getBook().getId());
        // A null path means the book directory could not be provided, so the failure is logged and
        // nothing starts.
        if (dirPath == null) {
            FileLog.e(TAG, "Error creating directories");
            return;
        }
        // Starts the service with the download described in the extras and binds it, so
        // onServiceConnected attaches the listener; isServiceBound is set only when the connection
        // arrives.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_id", catalog.getBook().getId());
        intent.putExtra("url", catalog.getZip_url());
        intent.putExtra("path", dirPath);
        intent.putExtra("fileName", catalog.getBook().getId() + ".zip");
        intent.putExtra("catalog", catalog);
        intent.setAction("com.garriza.download_trackable");
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        dbAnalyticsEventManager.saveAnalyticsEvents(1012,23,"",(int)bookId,0);
        // DOWNLOADING is shown right away, before the service reports any progress.
        catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        catalogDetailsFragment.refreshDownloadStatus();
    }

    /**
     * Only the OK button goes on to startScan; because the dialog is cancelable, dismissing it any
     * other way skips the scan.
     */
    private void showWarningMessageForArBeforScanning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Safety Warning !");
        builder.setMessage("1. " + "This app requires parental supervision.\n2. Please do not use this app while you are on the move. Be aware of your surroundings while using this app.");

        builder.setCancelable(true);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                startScan(catalog.getBook());
            }
        });
        AlertDialog alertdialog = builder.create();
        alertdialog.show();

    }

    /**
     * The scan event is logged before the permission check, so it is recorded even when the camera
     * is denied. On denial the user is sent to the app's settings page instead of a runtime
     * permission request. A book with parts first lists them in PartsFragment; a book without
     * parts opens ImageTargets directly.
     */
    private void startScan(Book book) {
        dbAnalyticsEventManager.saveAnalyticsEvents(1012,25,"",(int)bookId,0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            builder.setMessage("Permission required to access camera");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchSettings();
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getApplicationContext(), "Camera Permission Required", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        } else if (book.getParts() != null && book.getParts().size() != 0) { // if no part then go to scan activity.

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // A leftover parts dialog under this tag is removed first, so repeated taps never
            // stack copies.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog.
            PartsFragment partsFragment = PartsFragment.newInstance(book);
            partsFragment.show(ft, "ImageTargetDialogFragment");

        } else {
            Intent intent = new Intent(this, ImageTargets.class);
            intent.putExtra("book", book);
            startActivity(intent);
        }
    }

    /**
     * Opens this app's system details page, where the camera permission can be granted by hand.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Returns when there is no service or setCancelled returns false; only an accepted cancel is
     * logged and shown as CANCELLED, and the service is not stopped here.
     */
    private void cancelDownload() {
        if (downloadService != null ? !downloadService.setCancelled(true) : true) return;
        dbAnalyticsEventManager.saveAnalyticsEvents(1012,24,"",(int)bookId,0);
        catalogDetailsFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
        catalogDetailsFragment.refreshDownloadStatus();
    }

    /**
     * Free books count as present when both the thumbnail and page.txt exist in the book
     * directory; other books use the same dat/xml rules as refreshDownloadStatus. A present book
     * gets a database entry only if none exists, with no visibility or menu flag set.
     */
    private void synchronizeWithDB(Book book) {
        final boolean isFilesPresent;
        if (isFreeBook == 1) {
            File file = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), catalog.getBook().getThumbnailName()));
            File pageFile = new File(MyUtils.getBookDirFile(catalog.getBook().getId(), "page.txt"));
            isFilesPresent = file.exists() && pageFile.exists();
        } else {
            boolean isAllFilesAvailable = false;
            if (book.getParts() != null && book.getParts().size() != 0) {
                isAllFilesAvailable = true;
                for (Book.Part part : book.getParts()) {

                    File file = new File(MyUtils.getBookDirFile(book.getId(), part.getDatName()));
                    File xmlFile = new File(MyUtils.getBookDirFile(book.getId(), part.getXmlName()));
                    // A part fails only when both of its files are missing; one of the two is
                    // enough.
                    if (!file.exists() && !xmlFile.exists()) {
                        isAllFilesAvailable = false;
                        break;
                    }
                }
                isFilesPresent = isAllFilesAvailable;
            } else {
                File file = new File(MyUtils.getBookDirFile(book.getId(), book.getDatName()));
                File xmlFile = new File(MyUtils.getBookDirFile(book.getId(), book.getXmlName()));
                // Like refreshDownloadStatus, a book without parts is recorded here only when both
                // the dat and the xml file exist.
                isFilesPresent = file.exists() && xmlFile.exists();
            }
        }
        if (isFilesPresent) {
            MyBook myBook = new MyBook();
            myBook.setBook(book);
            ArrayList<MyBook> books = new ArrayList<>();
            books.add(myBook);
            DBService.actionCreateBookIfNotExist(this, books);
        }
    }
}
