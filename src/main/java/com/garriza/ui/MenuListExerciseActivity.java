/*
 * Lists the exercises of one menu entry, lets the user play one or download its file, and shows
 * download progress in a dialog. onCreate reads the tag, exercise list and title that the previous
 * screen put into the DataHolder singleton and gives them to the list adapter. A row click stores
 * the row index and its URL in currentPosition and filename. The dialog's buttons then report back
 * through onFragmentInteraction, which starts, plays or cancels. Downloading runs in
 * DownloadService, which is both started and bound; its listener updates the dialog and, on
 * success, writes a database record and redraws the list.
 */
package com.garriza.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garriza.android.AndroidUtilities;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Child;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.adapter.MenuListDownlodingAdapter;
import com.garriza.ui.fragment.ImageTargetDialogFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.util.MyUtils;

import java.util.ArrayList;

public class MenuListExerciseActivity extends AppCompatActivity implements MenuListDownlodingAdapter.MyClickListener, OnFragmentInteractionListener {
    public ListView menuList;
    public ArrayList<Child> childList = new ArrayList<>();
    public String[] exercise_titles = new String[0];

    public ArrayList<Exercise> exerciseList = new ArrayList<>();

    public MenuListDownlodingAdapter menuListDownlodingAdapter;
    public Tag tag;
    public long bookId;
    /**
     * filename holds the URL string of the clicked exercise. It is used both as the last segment
     * of the download URL and as the saved file name.
     */
    public String title, filename;
    MenuListDownlodingAdapter.MyClickListener myClickListener;
    /**
     * Index of the last clicked row. Play and saveTagInfoToDb read it later, after the dialog
     * reports back, so it must still point at the row whose download was started.
     */
    public int currentPosition;
    public String tracableName;
    public boolean isFromMenuList = true;
    /**
     * Stays null until the first service connection, so cancelDownload checks it before use.
     */
    private DownloadService downloadService;
    /**
     * Guards unbindService, which throws if called for a connection that is not bound.
     */
    private boolean isServiceBound;

    /**
     * The current download dialog. showDownlodingDialog replaces it on each call, so the service
     * callbacks always update the newest one.
     */
    private ImageTargetDialogFragment imageTargetDialogFragment;

    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    /**
     * Receives the DownloadService binder after bindService in startDownload. On connect it
     * installs the listener and matches the dialog to whether the service is already downloading.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            DownloadService.MyBinder b = (DownloadService.MyBinder) binder;
            downloadService = b.getService();
            isServiceBound = true;

            b.setListener(new DownloadService.MyBoundServiceListener() {
                @Override
                public void onFinishedDownloading() {
                    doStopService();
                    saveTagInfoToDb();
                    refreshAdapter();
                    if (!imageTargetDialogFragment.isAdded()) return;
                    imageTargetDialogFragment.setProgress(100);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                    imageTargetDialogFragment.refreshDownloadStatus();
                }


                @Override
                public void onFailure() {
                    doStopService();
                    if (!imageTargetDialogFragment.isAdded()) return;
                    imageTargetDialogFragment.setProgress(0);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    imageTargetDialogFragment.refreshDownloadStatus();
                }

                @Override
                public void onProgress(int progress) {
                    // Progress can arrive before any dialog exists, hence the null check in
                    // addition to the attachment check.
                    if (imageTargetDialogFragment == null) return;
                    if (!imageTargetDialogFragment.isAdded()) return;

                    imageTargetDialogFragment.setProgress(progress);
                }

                @Override
                public void onCancelled() {
                    doStopService();
                    if (!imageTargetDialogFragment.isAdded()) return;
                    imageTargetDialogFragment.setProgress(0);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    imageTargetDialogFragment.refreshDownloadStatus();
                }

            });

            // If the service is still busy, the dialog shows DOWNLOADING. If it has nothing
            // running, it is stopped right away so it does not linger.
            if (downloadService != null && downloadService.isDownloading()) {
                imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
            } else if (downloadService != null) {
                if (!downloadService.isDownloading()) {
                    doStopService();
                }
            }
            if (imageTargetDialogFragment.isAdded())
                imageTargetDialogFragment.refreshDownloadStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
        }

    };

    /**
     * Posts through runOnUiThread so service callbacks and lifecycle methods can all call it, and
     * the adapter is always touched on the UI thread.
     */
    private void refreshAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                menuListDownlodingAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Unbinds only when bound, then stops the service. Both steps are needed because a service
     * that was both started and bound keeps running after it is unbound.
     */
    private void doStopService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        stopService(new Intent(this, DownloadService.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list_three);
        menuList=(ListView)findViewById(R.id.menulist);

        tag = DataHolder.getInstance().getTag();

        exerciseList = DataHolder.getInstance().getExerciseList();

        // tag must be non-null here; its book id and trackable name become parts of the download
        // path and URL.
        bookId = tag.getBookId();
        tracableName = tag.getTrackableName();

        title=DataHolder.getInstance().getMenuTitles();
        showActionBar();


        // exercise_titles gets one slot per exercise and stays empty when the holder has no list.
        if (exerciseList != null) {
            exercise_titles = new String[exerciseList.size()];

        }

        if (exerciseList != null) {

            for(int i=0;i<exerciseList.size();i++){
                exercise_titles[i]=exerciseList.get(i).getTitle();
            }
        }

        menuListDownlodingAdapter =new MenuListDownlodingAdapter(this, exerciseList,tag.getBookId(),tag.getTrackableName());
        menuList.setAdapter(menuListDownlodingAdapter);
    }



    public void showActionBar() {


        ActionBar actionBar = getSupportActionBar();


        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);


        actionBar.setTitle(title);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background)));


    }


    @Override

    public void onClick(View v, int position) {

        currentPosition = position;
        // Play rows go straight to playback. Download rows open the dialog only when a connection
        // is available; otherwise a toast is shown.
        switch (v.getId()) {
            case R.id.fl_play_view:

                startPlayList(position);

                break;


            case R.id.fl_download:

                if (AndroidUtilities.isConnectionAvailable(this)) {
                    showDownlodingDialog(position, String.valueOf(bookId), tracableName);
                } else
                    Toast.makeText(this, "Internet Connection Failed", Toast.LENGTH_SHORT).show();
                break;
        }


        // Set after the switch for any clicked view, so the value is already in place when the
        // dialog's download action later calls startDownload.
        filename = exerciseList.get(position).getUrl();
    }


    /**
     * Any dialog already shown under the same tag is dismissed first, so only one is on screen.
     * The new one is not cancelable, so it closes only through its own actions, which arrive in
     * onFragmentInteraction.
     */
    private void showDownlodingDialog(int position, String bookIdTag, String tracableName) {


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Fragment prev = getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        if (prev != null) {
            imageTargetDialogFragment = (ImageTargetDialogFragment) prev;
            imageTargetDialogFragment.dismiss();
        }
        ft.addToBackStack(null);
        imageTargetDialogFragment = ImageTargetDialogFragment.newInstance(Long.parseLong(bookIdTag), tracableName, false, isFromMenuList);
        imageTargetDialogFragment.show(ft, "ImageTargetDialogFragment");
        imageTargetDialogFragment.setCancelable(false);
    }

    @Override
    public void onFragmentInteraction(String tag, int action) {

        // Only events from the dialog's tag are handled. Close dismisses and cancels, Cancel stops
        // the download but keeps the dialog, and Play dismisses after starting playback.
        switch (tag) {
            case "ImageTargetDialogFragment":
                switch (action) {
                    case ImageTargetDialogFragment.ACTION_DOWNLOAD:
                        startDownload();
                        break;
                    case ImageTargetDialogFragment.ACTION_PLAY:
                        Play();
                        imageTargetDialogFragment.dismiss();
                        break;
                    case ImageTargetDialogFragment.ACTION_CLOSE:
                        imageTargetDialogFragment.dismiss();
                        cancelDownload();
                        break;
                    case ImageTargetDialogFragment.ACTION_CANCEL:
                        cancelDownload();
                        break;
                }
                break;
        }
    }

    /**
     * Hands the tag and the row's section id to CampaignManager; Play does the same for
     * currentPosition.
     */
    private void startPlayList(int position) {
        CampaignManager.handleScanForMenu(tag,exerciseList.get(position).getSection_ID());

    }

    private void Play() {
        CampaignManager.handleScanForMenu(tag,exerciseList.get(currentPosition).getSection_ID());
    }
    private void saveTagInfoToDb() {


        DBService.actionAddMenuListData(this,tag.getBookId(),tag.getTrackableName(),exerciseList.get(currentPosition).getSection_ID());


    }
    /**
     * Builds the remote URL from the parent book id when the book is a copy, otherwise from its
     * own id. Example: bookId 42, copied_to 0, trackable t1, filename a.mp4 gives SERVER_URL +
     * "/rebookPortal/books/42/t1/a.mp4"; with copied_to 17 it becomes ".../books/17/t1/a.mp4".
     * Either way the file is stored in the menu directory for bookId.
     */
    private void startDownload() {


        int copied_to = checkIfBookIsCopiedBook(bookId);
        String url;
        if (copied_to == 0) {

            url = MyUtils.SERVER_URL + "/rebookPortal/books/" + bookId + "/" + tracableName + "/" + filename;
        } else {
            url = MyUtils.SERVER_URL + "/rebookPortal/books/" + copied_to + "/" + tracableName + "/" + filename;
        }

        String path = MyUtils.getTagDirPathForMenu(bookId, tracableName);

        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("path", path);
        intent.putExtra("fileName", filename);
        intent.putExtra("url", url);
        intent.putExtra("isFromMenu", true);
        // startService comes before bindService so the service keeps running when the activity
        // unbinds in onDestroy. The dialog is set to DOWNLOADING at once, before the connection
        // callback fires.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        imageTargetDialogFragment.refreshDownloadStatus();
    }
    /**
     * Returns the id of the book this one was copied from, or 0 when the database reports none.
     * Both branches return copied_to unchanged.
     */
    private int checkIfBookIsCopiedBook(long bookId) {
        DBSource dbSource = new DBSource();
        int copied_to = dbSource.getIfParentCopiedBookAvailable(bookId, this);
        if (copied_to == 0)
            return 0;
        else
            return copied_to;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen returns to the foreground.
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        // Only unbinds. The started service is not stopped here, so a running download can
        // continue after the activity is gone.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        super.onDestroy();
    }

    /**
     * Does nothing until the service has connected. The dialog and list change only when
     * setCancelled reports success.
     */
    private void cancelDownload() {
        if (downloadService == null) return;
        boolean isSuccess = downloadService.setCancelled(true);
        if (isSuccess) {

            imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
            imageTargetDialogFragment.refreshDownloadStatus();

            refreshAdapter();

        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home returns to MenuListOneActivity with FLAG_ACTIVITY_CLEAR_TOP, which finishes the
        // screens above an existing instance of it in the task. Every other item, the up arrow
        // included, acts as back.
        switch(id) {
                case R.id.action_home:

                Intent intent = new Intent(getApplicationContext() , MenuListOneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

                default:
                    onBackPressed();
                    return super.onOptionsItemSelected(item);
        }
    }
}
