/*
 * Downloads a PDF from a web address into the Download folder of external storage. The download
 * starts as soon as the object is constructed if the connection check passes; otherwise a toast is
 * shown. An AsyncTask runs the steps: on the UI thread it shows a progress dialog and prepares a
 * notification, in the background it picks a file name, streams the bytes and publishes
 * percentages, and back on the UI thread it reports the outcome. Success marks DataHolder
 * DOWNLOADED and updates the calling screen; failure marks it CANCELLED and deletes the partial
 * file. fileName and isDownloadCompleted carry state from the background step to the result step.
 */
package com.garriza.campaign110;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    public Activity activityContext;
    String fileUrl, fileName, activityName;
    MenuItem menu;
    private static final String FOLDER = "Download";
    /**
     * Read buffer of 1,048,576 bytes.
     */
    private static final int MEGABYTE = 1024 * 1024;
    private ProgressDialog pDialog;
    /**
     * Set true at the start of each download and cleared by any caught exception; onPostExecute
     * branches on it.
     */
    boolean isDownloadCompleted;
    /**
     * Suffix for a second download of an existing name: book.pdf becomes book(copy).pdf.
     */
    protected String fileCopy = "copy";

    /**
     * activityName picks which screen element onPostExecute updates; item is needed only for
     * ImageViewActivity and may be null.
     */
    public FileDownloader(Activity activityContext, String fileUrl, String fileName, String activityName, MenuItem item) {
        this.activityContext = activityContext;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.activityName = activityName;
        if (item != null)
            this.menu = item;

        pDialog = new ProgressDialog(activityContext);
        pDialog.setMessage("Please wait...");
        if (CheckConnection.isConnectionAvailable(this.activityContext)) {
            // The URL and name travel as parameters and are read back as strings[0] and
            // strings[1].
            new DownloadFile().execute(fileUrl, fileName);
        } else {
            Toast.makeText(this.activityContext, "Check Your Connection And Try Again", Toast.LENGTH_SHORT).show();

        }
    }

    private class DownloadFile extends AsyncTask<String, Integer, Void> {
        NotificationCompat.Builder mBuilder;
        NotificationManager mNotifyManager;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showpDialog();
            // Built here, before the background step, because onProgressUpdate and onPostExecute
            // post through them.
            mNotifyManager = (NotificationManager) activityContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(activityContext);
            mBuilder.setContentTitle(DataHolder.getInstance().getPdf_name()).setContentText("Downloading PDF");
            if (DataHolder.getInstance().getPdf_url() != null)
                mBuilder.setSmallIcon(R.drawable.oxford_icon);
        }

        @Override
        protected Void doInBackground(String... strings) {
            isDownloadCompleted = true;
            fileUrl = strings[0];
            fileName = strings[1];
            //for copying file to same directory
            try {
                // Every .pdf is stripped and one is appended, so book gives book.pdf. If book.pdf
                // already exists the name becomes book(copy).pdf, and a later download reuses that
                // same copy name.
                if (findPdf(fileName) != null) {
                    fileName = fileName.replace(".pdf", "");
                    fileName = fileName + "(" + fileCopy + ").pdf";
                } else {
                    fileName = fileName.replace(".pdf", "");
                    fileName = fileName + ".pdf";
                }
                File storagePath = directory();
                File file = new File(storagePath, fileName);
                // If the file already exists this returns false, and the stream below truncates
                // it.
                file.createNewFile();

                FileOutputStream fileOutput = null;
                HttpURLConnection urlConnection = null;
                InputStream inputStream = null;

                try {
                    //connection
                    URL url = new URL(fileUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();

                    urlConnection.connect();
                    //input stream
                    inputStream = urlConnection.getInputStream();
                    //file output stream

                    fileOutput = new FileOutputStream(file);

                    long total = 0;
                    int bufferSize = MEGABYTE;
                    byte[] buffer = new byte[bufferSize];
                    int bufferLength;
                    // Percent is total*100/size in long arithmetic: for a 5,000,000-byte file,
                    // after one full buffer 104,857,600/5,000,000 gives 20. An unknown length
                    // comes back as -1, so no progress is published.
                    int FILE_SIZE = urlConnection.getContentLength();
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        total += bufferLength;
                        if (FILE_SIZE > 0)
                            publishProgress((int) (total * 100 / FILE_SIZE));
                        fileOutput.write(buffer, 0, bufferLength);
                    }

                } catch (
                        FileNotFoundException e) {
                    // Every failure path clears the flag, so onPostExecute removes the partial
                    // file instead of reporting success.
                    e.printStackTrace();
                    isDownloadCompleted = false;
                } catch (
                        MalformedURLException e) {
                    e.printStackTrace();
                    isDownloadCompleted = false;
                } catch (
                        IOException e) {
                    e.printStackTrace();
                    isDownloadCompleted = false;
                } catch (
                        Exception e) {
                    e.printStackTrace();
                    isDownloadCompleted = false;
                } finally {
                    // Each resource is closed separately, so a failed close of one still lets the
                    // others close.
                    if (fileOutput != null) {
                        try {
                            fileOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            } catch (IOException e) {
                // This outer catch covers failures before connecting, such as creating the file;
                // the flag is cleared the same way.
                hidepDialog();
                isDownloadCompleted = false;
                Log.e("Async_background_Task", "IOException occured");
            } catch (
                    Exception e) {
                Log.e("Async_background_Task", "Exception occured");
                hidepDialog();
                isDownloadCompleted = false;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Notification id 0 is reused, so each update, and the final one in onPostExecute,
            // replaces the same notification.
            mBuilder.setProgress(100, values[0], false);
            mNotifyManager.notify(0, mBuilder.build());
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hidepDialog();
            // This file is built from the name actually written, including "(copy)" when added.
            File file = new File(directory(), fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // Opens the saved file in a PDF viewer when the notification is tapped; it is attached
            // only on success.
            PendingIntent pendingIntent = PendingIntent.getActivity(activityContext, 0, intent, 0);

            if (isDownloadCompleted) {
                mBuilder.setContentText("Download complete");
                // The notification built here is not used; the intent stays on the builder and is
                // shown by the final notify below.
                mBuilder.setContentIntent(pendingIntent).build();
                DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.DOWNLOADED);
                Toast.makeText(activityContext, "PDf Downloaded successfully", Toast.LENGTH_SHORT).show();

                // Only these two names change the screen; any other name leaves it as is, and a
                // null name throws.
                switch (activityName) {
                    case "MainActivity":
                        activityContext.findViewById(R.id.btDownload).setBackgroundDrawable(activityContext.getResources().getDrawable(R.drawable.view_pdf_button));
                        break;
                    case "ImageViewActivity":
                        if (menu != null) {
                            menu.setTitle("Open Pdf");
                        }
                        break;
                }

            } else {
                mBuilder.setContentText("Download interrupted");
                DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.CANCELLED);
                Toast.makeText(activityContext, "Check Your Connection And Try Again...", Toast.LENGTH_SHORT).show();
                // fileName is the name actually written, so when a copy was made only the copy is
                // removed, leaving the earlier file.
                if (findPdf(fileName) != null) {
                    findPdf(fileName).delete();
                }
            }
            // A max and progress of zero remove the progress bar before the final text is shown.
            mBuilder.setProgress(0, 0, false);
            mNotifyManager.notify(0, mBuilder.build());
        }
    }

    /**
     * Returns the external storage root plus Download, creating that one folder if it is missing;
     * mkdir does not create parent folders.
     */
    public File directory() {
        String mainPath = Environment.getExternalStorageDirectory().toString();
        File storagePath = new File(mainPath, FOLDER);
        if (!storagePath.exists()) {
            storagePath.mkdir();
        }
        return storagePath;
    }

    //checking whether file exist or not
    public File findPdf(String pdf_name) {
        // Returns the file only when it exists in that folder; otherwise returns null.
        File storagePath = directory();
        File f = null;
        if (storagePath != null) {
            f = new File(storagePath, pdf_name);
            if (f.exists()) {
                return f;
            }
        }
        return null;
    }

    //show progress dialog
    private void showpDialog() {
        // Checking isShowing keeps repeated calls from showing or dismissing the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    //hide progress dialog
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
