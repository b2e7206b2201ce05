/* Replacement for Fast Android Networking (com.androidnetworking): the end of a download, on the main thread. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Told once a download completes or fails. */
public interface DownloadListener {

    void onDownloadComplete();

    void onError(ANError anError);
}
