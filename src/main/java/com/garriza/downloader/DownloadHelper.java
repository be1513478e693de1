/*
 * Declares the four download states as a nested enum: default, downloading, downloaded, cancelled.
 */
package com.garriza.downloader;

public class DownloadHelper {
    public enum DownloadStatus{
        DEFAULT,DOWNLOADING, DOWNLOADED, CANCELLED;
    }
}
