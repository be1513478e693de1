/*
 * Coordinates one book's page list with the download dialog and DownloadService. MyTagsAdapter
 * stores the chosen page through setUpTagData and shows the dialog; the dialog reports button
 * presses to onFragmentInteraction, which starts, cancels or plays. A download starts and binds
 * the service, and the bound listener feeds progress, completion and failure back into the dialog,
 * which is looked up by its fragment tag each time because it may have been dismissed or
 * recreated. On completion the page file is saved as downloaded and the service is unbound and
 * stopped; onStop only unbinds.
 */
package com.garriza.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.ImageTargetDialogFragment;
import com.garriza.ui.fragment.MyTagsOfBookFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.util.MyUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the pages (tags) of one book in a MyTagsOfBookFragment. For a free book, a page that is
 * not downloaded yet opens an ImageTargetDialogFragment (from MyTagsAdapter); this activity answers
 * that dialog: it downloads the page zip through DownloadService, records the page as downloaded,
 * plays it, or cancels the download.
 */
public class MyTagsOfBookActivity extends BaseActivity implements OnFragmentInteractionListener {

    public static final String TAG = MyTagsOfBookActivity.class.getName();
    public static final String BOOK = "book";

    private Book book;
    private MyTagsOfBookFragment myTagsOfBookFragment;
    /**
     * The page the download dialog was opened for, set by MyTagsAdapter before it shows the dialog.
     */
    private MyTag currentTag;

    /**
     * Null until the first connection; used to ask whether a download is running and to cancel it.
     */
    private DownloadService downloadService;
    /**
     * Set to true as soon as bindService is called, not only after connection, so doUnbindService
     * can also undo a binding that has not connected yet.
     */
    private boolean isServiceBound;

    /**
     * The book travels as a parcelable extra; onCreate finishes at once without it.
     */
    public static void launchMyTagsOfBookActivity(Context context, Book book) {
        Intent intent = new Intent(context, MyTagsOfBookActivity.class);
        intent.putExtra(BOOK, book);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        book = getIntent().getParcelableExtra(BOOK);
        if (book == null) {
            finish();
            return;
        }
        setupActionBar(book.getName());

        // On first creation the fragment is added; after recreation the fragment manager has
        // already restored it, so it is found by its tag instead of a second one being added.
        if (savedInstanceState == null) {
            myTagsOfBookFragment = MyTagsOfBookFragment.newInstance(book);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, myTagsOfBookFragment, MyTagsOfBookFragment.TAG).commit();
        } else {
            myTagsOfBookFragment = (MyTagsOfBookFragment) getSupportFragmentManager()
                    .findFragmentByTag(MyTagsOfBookFragment.TAG);
        }
    }

    /**
     * Each call replaces the page, and download, save and play all act on whichever page was set
     * last.
     */
    public void setUpTagData(MyTag tag) {
        currentTag = tag;
    }

    /**
     * The dialog MyTagsAdapter shows under the tag "ImageTargetDialogFragment", or null.
     */
    public ImageTargetDialogFragment getImageTargetDialogFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ImageTargetDialogFragment.TAG);
        // The instanceof check also covers null, and a fragment of another type under the same tag
        // counts as absent.
        if (fragment instanceof ImageTargetDialogFragment) {
            return (ImageTargetDialogFragment) fragment;
        }
        return null;
    }

    @Override
    public void onFragmentInteraction(String tag, int action) {
        // Only the download dialog's tag is handled; other sources and unknown actions are
        // ignored.
        switch (tag) {
            case ImageTargetDialogFragment.TAG:
                switch (action) {
                    case ImageTargetDialogFragment.ACTION_DOWNLOAD:
                        startDownload();
                        break;
                    case ImageTargetDialogFragment.ACTION_PLAY:
                        // The dialog is dismissed before the page opens, so it is gone when the
                        // user comes back to the list.
                        ImageTargetDialogFragment dialog = getImageTargetDialogFragment();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        startPlay();
                        break;
                    case ImageTargetDialogFragment.ACTION_CANCEL:
                    case ImageTargetDialogFragment.ACTION_CLOSE:
                        // The dialog dismisses itself on close.
                        cancelDownload();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void startDownload() {
        ImageTargetDialogFragment dialog = getImageTargetDialogFragment();
        // Nothing happens without a chosen page or a shown dialog, since the zip URL comes from
        // the dialog.
        if (currentTag == null || dialog == null) {
            return;
        }
        // Only one download runs at a time in DownloadService.
        if (downloadService != null && downloadService.isDownloading()) {
            return;
        }
        // A null path means the page directory could not be made, and the download is abandoned
        // before the service starts.
        String path = MyUtils.getTagDirPath(currentTag.getBookId(), currentTag.getTrackableName());
        if (path == null) {
            FileLog.e(TAG, "Error creating directories");
            return;
        }
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url", dialog.getZipUrl());
        intent.putExtra("path", path);
        intent.putExtra("fileName", currentTag.getTrackableName() + ".zip");
        // The service is both started, so the download outlives this activity's binding, and
        // bound, so progress reaches the dialog through the listener set in onServiceConnected.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;

        // The dialog switches to the downloading state at once, before the service has connected.
        dialog.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        dialog.refreshDownloadStatus();
    }

    private void cancelDownload() {
        // With no connected service, or when setCancelled returns false, nothing is cancelled and
        // the dialog is left as it is.
        if (downloadService == null || !downloadService.setCancelled(true)) {
            return;
        }
        ImageTargetDialogFragment dialog = getImageTargetDialogFragment();
        if (dialog != null && dialog.isAdded()) {
            dialog.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
            dialog.refreshDownloadStatus();
        }
    }

    /**
     * Reads the downloaded page file and stores it on the page's row (json, is_not_downloaded = 0),
     * which refreshes the list through the tags content provider.
     */
    private void saveDownloadedPage() {
        if (currentTag == null) {
            return;
        }
        JSONObject jsonObject = readPageFile(currentTag);
        if (jsonObject == null) {
            FileLog.e(TAG, "json File Not exist or file data is invalid");
            return;
        }
        // No overlay layout is passed because the page is only recorded here, not shown.
        Tag tag = CampaignManager.initialize(this, null, jsonObject);
        if (tag != null) {
            CampaignManager.saveMyTag(tag, 1);
        }
    }

    /**
     * Same order as a tap on a downloaded page in MyTagsOfBookFragment: menus first, otherwise the
     * tag's campaigns.
     */
    private void startPlay() {
        if (currentTag == null) {
            return;
        }
        JSONObject jsonObject = readPageFile(currentTag);
        if (jsonObject == null) {
            return;
        }
        Tag tag = CampaignManager.initialize(this, (RelativeLayout) findViewById(R.id.camera_overlay_layout), jsonObject);
        if (tag == null) {
            return;
        }
        // Example: if the first menu has 4 exercises, the exercise list opens directly with an
        // empty title; with 0 it opens the first menu level, which gets the tag from the holder. A
        // page with no menus goes to campaign handling only when CampaignManager reports a valid
        // scan.
        if (!tag.getMenuModels().isEmpty()) {
            if (tag.getMenuModels().get(0).getExerciseArrayList().size() != 0) {
                ArrayList<Exercise> exerciseArrayList = tag.getMenuModels().get(0).getExerciseArrayList();
                DataHolder.getInstance().setTag(tag);
                DataHolder.getInstance().setExerciseList(exerciseArrayList);
                DataHolder.getInstance().setMenuTitles("");
                startActivity(new Intent(this, MenuListExerciseActivity.class));
            } else {
                DataHolder.getInstance().setTag(tag);
                startActivity(new Intent(this, MenuListOneActivity.class));
            }
        } else if (CampaignManager.isValidScan()) {
            CampaignManager.handleScan(tag);
        }
    }

    private JSONObject readPageFile(MyTag myTag) {
        // The page's JSON is the trackable name plus ".txt" in that page's directory, so a
        // trackable named p5 gives p5.txt; a null path or unreadable file yields null, which both
        // callers check.
        String tagFilePath = MyUtils.getTagDirFile(myTag.getBookId(), myTag.getTrackableName(),
                myTag.getTrackableName() + ".txt");
        if (tagFilePath == null) {
            return null;
        }
        return MyUtils.readFileFromPath(new File(tagFilePath));
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.MyBinder myBinder = (DownloadService.MyBinder) service;
            downloadService = myBinder.getService();
            isServiceBound = true;

            myBinder.setListener(new DownloadService.MyBoundServiceListener() {
                @Override
                public void onProgress(int progress) {
                    // Progress is dropped while the dialog is gone or detached; the download
                    // itself keeps running.
                    ImageTargetDialogFragment dialog = getImageTargetDialogFragment();
                    if (dialog != null && dialog.isAdded()) {
                        dialog.setProgress(progress);
                    }
                }

                @Override
                public void onFinishedDownloading() {
                    // The service is released first, so it is let go even when the save or the
                    // dialog update below returns early.
                    doStopService();
                    // The page is recorded even if the dialog has gone meanwhile.
                    saveDownloadedPage();
                    ImageTargetDialogFragment dialog = getImageTargetDialogFragment();
                    if (dialog == null || !dialog.isAdded()) {
                        return;
                    }
                    dialog.setProgress(100);
                    dialog.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                    dialog.refreshDownloadStatus();
                }

                @Override
                public void onFailure() {
                    // Failure and cancellation end the same way: the service is released and the
                    // dialog, if still shown, returns to the cancelled state with zero progress.
                    doStopService();
                    showCancelled();
                }

                @Override
                public void onCancelled() {
                    doStopService();
                    showCancelled();
                }
            });

            // An idle service was only started to be queried, so it is stopped again.
            if (downloadService != null && !downloadService.isDownloading()) {
                doStopService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the connection is lost unexpectedly, not on unbindService,
            // so the flag is cleared here to keep doUnbindService from unbinding a dead binding.
            isServiceBound = false;
        }
    };

    private void showCancelled() {
        ImageTargetDialogFragment dialog = getImageTargetDialogFragment();
        if (dialog == null || !dialog.isAdded()) {
            return;
        }
        dialog.setProgress(0);
        dialog.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
        dialog.refreshDownloadStatus();
    }

    /**
     * Unbinds at most once per binding, because unbindService on a connection that is not bound
     * throws an exception.
     */
    private void doUnbindService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Unbinding comes first because a service that is both started and bound is destroyed only
     * once it has been stopped and no client is bound.
     */
    private void doStopService() {
        doUnbindService();
        stopService(new Intent(this, DownloadService.class));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only unbinds; a started download keeps running.
        doUnbindService();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
