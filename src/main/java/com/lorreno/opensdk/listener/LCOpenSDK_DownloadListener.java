/*
 * App-side callbacks for downloads, each keyed by the index the download was started with.
 */
package com.lorreno.opensdk.listener;

/**
 * Every callback has an empty body, so a subclass overrides only the ones it needs.
 */
public class LCOpenSDK_DownloadListener {

    public void onDownloadState(int index, String code, int type) {

    }

    public void onDownloadReceiveData(int index, int dataLen) {

    }

}
