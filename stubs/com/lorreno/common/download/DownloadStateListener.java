// Stand-in for the download callback interface of the maker's native media library (libLorrenoSDK).
package com.lorreno.common.download;

public interface DownloadStateListener {

    void onDownloadState(int index, String code, int type);

    void onDownloadReceiveData(int index, int size);
}
