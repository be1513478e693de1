/*
 * Keeps process-wide state in one lazily created shared instance: the base address for resolving
 * relative media paths, the PDF name, address and location, a downloaded file path, an orientation
 * number and the download status. Classes read and write it through getInstance, so values set by
 * one screen are seen by the next.
 */
package com.garriza.campaign110;

import android.net.Uri;

public class DataHolder {

    private String baseUri;
    private Uri file_path;

    public void setPdfUri(Uri pdfuri) {
        this.pdfuri = pdfuri;
    }

    public Uri getPdfuri() {
        return pdfuri;
    }

    private Uri pdfuri;

    public static volatile DataHolder instance;

    private int orientation = 0;

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    @Override
    public String toString() {
        // Shows only the base address.
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    // download status
    public static enum DownloadStatus {
        /**
         * Starts at DEFAULT; FileDownloader sets DOWNLOADED on success and CANCELLED on failure.
         */
        DEFAULT, DOWNLOADING, DOWNLOADED, CANCELLED;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    DownloadStatus downloadStatus = DownloadStatus.DEFAULT;

    public String getPdf_name() {
        return pdf_name;
    }

    public void setPdf_name(String pdf_name) {
        this.pdf_name = pdf_name;
    }

    private String pdf_name;

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    private String pdf_url;

    public String getBaseUri() {
        return baseUri;
    }

    /**
     * Read by the Exercise and CampData setters when they resolve relative paths.
     */
    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }


    public Uri getFile_path() {
        return file_path;
    }

    public void setFile_path(Uri file_path) {
        this.file_path = file_path;
    }


    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }


    public int getOrientation() {
        return orientation;
    }


}
