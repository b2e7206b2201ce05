/*
 * Replacement for Fast Android Networking (com.androidnetworking), only its file download:
 * download(url, dirPath, fileName) builds an ANRequest that fetches the URL into the file.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/** Entry point for downloads. */
public class AndroidNetworking {

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
