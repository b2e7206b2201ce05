/* Replacement for Fast Android Networking (com.androidnetworking): download progress, on the main thread. */
package com.androidnetworking.interfaces;

/** Told the bytes written so far and the total (-1 when the server gives no length). */
public interface DownloadProgressListener {

    void onProgress(long bytesDownloaded, long totalBytes);
}
