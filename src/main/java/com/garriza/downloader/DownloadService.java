/*
 * Runs one download at a time as a started and bound service. onStartCommand copies the id, URL,
 * path, file name, menu flag, catalog and action from the intent, and startDownload builds a
 * progress notification and chooses one of two download routines, each backed by a fresh
 * DataSource. On success the zip is unpacked, the notification is cleared, a JSON file is
 * encrypted, the zip is deleted, and the service stops itself; failure and cancel update the
 * notification and stop as well. isDownloading is set when a transfer starts and cleared on each
 * outcome, and while it is set new start commands are ignored. Bound clients reach the service
 * through MyBinder and register one listener for progress and outcome events.
 */
package com.garriza.downloader;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.garriza.manager.DataSource;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.util.MyUtils;
import com.garriza.zipfile.ReadFileInArchive;

import java.io.File;

public class DownloadService extends Service {
    public static final String TAG = "DownLoadService";
    public static final String ID = "download_id";
    public static final String URL = "url";
    public static final String PATH = "path";
    public static final String FILENAME = "fileName";
    /**
     * Chooses the download routine and path layout; it is overwritten by each accepted start
     * command.
     */
    public boolean isFromMenu = false;
    public Catalog catalog;
    public String action;

    /**
     * Stays -1 until a start command is accepted. After that it holds the extra's value, or 0 if
     * the extra was absent, because Bundle.getLong defaults to 0.
     */
    private long downloadId = -1;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private int notificationId = 1;

    private IBinder myBinder = new MyBinder();
    /**
     * Only one listener is held, and each setListener call replaces it. While it is null, outcomes
     * only update the notification.
     */
    private MyBoundServiceListener mListener;
    /**
     * Marked volatile so that a write made in a download callback is seen by callers reading it
     * from other threads.
     */
    private volatile boolean isDownloading = false;
    /**
     * Highest progress already reported. It is reset when each download starts, so a later
     * download in the same service instance reports its progress from zero.
     */
    private int current = 0;
    private DataSource dataSource;
    /**
     * Set only by the menu routine, where the success callback encrypts the file at this path.
     */
    String completeZipPath = "";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A request that arrives during a download is dropped without reading its extras, so the
        // isDownloading check in the next condition always passes once this line is reached.
        if (isDownloading())
            return super.onStartCommand(intent, flags, startId);

        if (intent != null && intent.getExtras() != null &&
                !isDownloading()){
            downloadId = intent.getExtras().getLong(ID);
            String url = intent.getExtras().getString(URL);
            String path = intent.getExtras().getString(PATH);
            String fileName = intent.getExtras().getString(FILENAME);
            // A missing flag reads as false, which sends the request to the non-menu routine.
            isFromMenu = intent.getExtras().getBoolean("isFromMenu");
            catalog = intent.getParcelableExtra("catalog");
            action = intent.getAction();
            // startDownload reads isFromMenu, so the flag must be assigned before this call.
            startDownload(url, path, fileName);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startDownload(String url, String path, String fileName) {
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        current = 0;
        mBuilder = new NotificationCompat.Builder(DownloadService.this);
        // Set the info for the views that show in the notification panel.
        mBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.downloading))
                .setSmallIcon(R.mipmap.ic_launcher);

        if(isFromMenu){
            downloadFileIONForMenu(this,url,path,fileName);
        }else{
            downloadFileION(this, url, path, fileName);
        }
    }

    /**
     * Returns whatever the active DataSource answers to a cancel request, or false if no download
     * has created a DataSource yet.
     */
    public boolean setCancelled (boolean cancelled){
        if(dataSource != null) return dataSource.cancelIonDownloading();
        return false;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void downloadFileION(final Context ctx, final String fileUrl,
                                final String filePath, final String fileName ){
        // A maximum of 100 lets the percentages from onProgress be passed straight to the progress
        // bar.
        mBuilder.setProgress(100, 0, false);
        // Displays the progress bar for the first time.
        mNotifyManager.notify(notificationId, mBuilder.build());
        isDownloading = true;
        // A new DataSource is made for each download and kept in the field so setCancelled reaches
        // the current transfer.
        dataSource = new DataSource(ctx);
        // filePath is joined to fileName with no separator, so filePath must already end in one
        // for the zip to land inside that directory.
        dataSource.downloadBinaryION(ctx,
                fileUrl,
                filePath+ fileName,
                new DataSource.MyBinaryDownloadCallback() {
                    @Override
                    public void onSuccess(byte[] result) {
                        // An unpack failure is sent through onFailure, which clears isDownloading,
                        // shows the failure and stops the service. The return keeps the success
                        // steps from running.
                        if (!ReadFileInArchive.unpackZipWithHack(filePath, fileName)){
                            onFailure(new RuntimeException("UnzipException"));
                            return;
                        }
                        isDownloading = false;
                        mBuilder.setContentText(getString(R.string.download_completed));
                        // A maximum of 0 removes the bar before the final notify, and the
                        // notification is then cancelled right away.
                        mBuilder.setProgress(0, 0, false);
                        mNotifyManager.notify(notificationId, mBuilder.build());
                        mNotifyManager.cancel(notificationId);

                        //encrypt file
                        MyUtils.encryptJsonFile(filePath + fileName);

                        //deleting the zip
                        File downloadedFile = new File(filePath, fileName);
                        // The zip is removed only after the unpack and the encryption have run.
                        downloadedFile.delete();

                        if (mListener != null)
                            mListener.onFinishedDownloading();

                        // The listener is told of completion before the service asks to stop.
                        stopSelf();

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        isDownloading = false;
                        mBuilder.setContentText(getString(R.string.download_failed));
                        mBuilder.setProgress(100, 0, false);
                        mNotifyManager.notify(notificationId, mBuilder.build());

                        if (mListener != null)
                            mListener.onFailure();

                        stopSelf();
                    }

                    @Override
                    public void onProgress(long downloaded, long total) {
                        // Converts bytes to a whole percentage, for example 512 of 1024 gives 50.
                        // A total of 0 would divide by zero.
                        int progress = (int) ((downloaded * 100) / total);
                        // Only even percentages above the last one reported go out. With current
                        // at 48, a value of 49 is skipped, 50 is reported, and a repeated 50 or a
                        // 51 is skipped. This allows at most 50 notification updates per download.
                        if (progress > current && progress%2 == 0){
                            current = progress;
                            mBuilder.setProgress(100, progress, false);
                            mNotifyManager.notify(notificationId, mBuilder.build());

                            if (mListener != null)
                                mListener.onProgress(progress);

                        }
                    }

                    @Override
                    public void onCancel() {
                        isDownloading = false;
                        mBuilder.setContentText(getString(R.string.download_cancelled));
                        mBuilder.setProgress(100, 0, false);
                        mNotifyManager.notify(notificationId, mBuilder.build());

                        if (mListener != null)
                            mListener.onCancelled();

                        stopSelf();
                    }
                });
    }

    /**
     * Downloads the zip file to the complete path and then unpacks it into the content folder.
     * @param ctx reference of class where method will call.
     * @param fileUrl URL of file to be download.
     * @param filePath path for download the file.
     * @param fileName name of the file with extension.
     */
    public void downloadFileIONForMenu(final Context ctx, final String fileUrl,
                                final String filePath, final String fileName ){
        mBuilder.setProgress(100, 0, false);
        // Displays the progress bar for the first time.
        mNotifyManager.notify(notificationId, mBuilder.build());
        isDownloading = true;
        dataSource = new DataSource(ctx);
        // Unlike the other routine, the path is joined with a slash, so "dir" and "book.zip"
        // become "dir/book.zip".
        completeZipPath = filePath.concat("/").concat(fileName);
        dataSource.downloadBinaryION(ctx,
                fileUrl,
                completeZipPath,
                new DataSource.MyBinaryDownloadCallback() {
                    @Override
                    public void onSuccess(byte[] result) {
                        // Keeps only the part after the last slash. "a/b.zip" gives "b.zip", and a
                        // name with no slash is kept whole because lastIndexOf returns -1.
                        String fileNameWithExtension = fileName.substring(fileName.lastIndexOf("/") + 1);
                        // Unpacking here is given the "content" folder under filePath, not
                        // filePath itself.
                        String completePath = filePath.concat("/content/");
                        if (!ReadFileInArchive.unpackZipWithHack(completePath,fileNameWithExtension )){
                            onFailure(new RuntimeException("UnzipException"));
                            return;
                        }
                        isDownloading = false;
                        mBuilder.setContentText(getString(R.string.download_completed));
                        mBuilder.setProgress(0, 0, false);
                        mNotifyManager.notify(notificationId, mBuilder.build());
                        mNotifyManager.cancel(notificationId);

                        //encrypt file
                        MyUtils.encryptJsonFile(completeZipPath);

                        //deleting the zip
                        File downloadedFile = new File(completePath, fileNameWithExtension);
                        // The delete result is only written to the debug log and does not change
                        // the outcome reported to the listener.
                        boolean isDeleted = downloadedFile.delete();
                        Log.d("step 4 isDeleted",String.valueOf(isDeleted));
                        if (mListener != null)
                            mListener.onFinishedDownloading();

                        stopSelf();

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        isDownloading = false;
                        mBuilder.setContentText(getString(R.string.download_failed));
                        mBuilder.setProgress(100, 0, false);
                        mNotifyManager.notify(notificationId, mBuilder.build());

                        if (mListener != null)
                            mListener.onFailure();

                        stopSelf();
                    }

                    @Override
                    public void onProgress(long downloaded, long total) {
                        int progress = (int) ((downloaded * 100) / total);
                        // This uses the same even and rising rule as the other routine, and the
                        // value is reset per download by startDownload.
                        if (progress > current && progress%2 == 0){
                            current = progress;
                            mBuilder.setProgress(100, progress, false);
                            mNotifyManager.notify(notificationId, mBuilder.build());

                            if (mListener != null)
                                mListener.onProgress(progress);

                        }
                    }

                    @Override
                    public void onCancel() {
                        isDownloading = false;
                        mBuilder.setContentText(getString(R.string.download_cancelled));
                        mBuilder.setProgress(100, 0, false);
                        mNotifyManager.notify(notificationId, mBuilder.build());

                        if (mListener != null)
                            mListener.onCancelled();

                        stopSelf();
                    }
                });
    }

    /**
     * onBind returns this binder to every bound client. getService gives direct access to the
     * service's methods, and setListener writes the service's single listener field.
     */
    public class MyBinder extends Binder {
        public DownloadService getService(){
            return DownloadService.this;
        }

        public void setListener( MyBoundServiceListener mListener){
            DownloadService.this.mListener = mListener;
        }
    }

    /**
     * These are called from the DataSource download callbacks. onProgress receives only even
     * percentages above the last one reported.
     */
    public interface MyBoundServiceListener{

        void onFinishedDownloading();

        void onProgress(int progressInPercent);

        void onCancelled();

        void onFailure();
    }
}
