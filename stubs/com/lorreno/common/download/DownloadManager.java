// Stand-in for the download engine of the maker's native media library (libLorrenoSDK): it keeps
// the listener and what each index was asked to do, and downloads nothing. A run or test plays the
// engine by calling getListener()'s callbacks.
package com.lorreno.common.download;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    private static DownloadStateListener listener;

    private static final Map<Integer, List<List<Object>>> requests = new HashMap<Integer, List<List<Object>>>();

    public static void setListener(DownloadStateListener l) {
        listener = l;
    }

    public static DownloadStateListener getListener() {
        return listener;
    }

    public static void startDownload(int index, String savePath, String m3u8Url, String davUrl, int offset, int encryptMode,
                                     String key, int type, int speed, String userName, String userPassword,
                                     String deviceId, String devLoginName, String devLoginPassword) {
        record(index, "startDownload", savePath, m3u8Url, davUrl, offset, encryptMode, key, type, speed, userName, userPassword,
                deviceId, devLoginName, devLoginPassword);
    }

    public static void startDownloadLocal(int index, String savePath, String rtspUrl, String devLoginName, String devLoginPassword,
                                          String channelId, int encryptMode, String key, int offset, int type, boolean isTalk, float speed) {
        record(index, "startDownloadLocal", savePath, rtspUrl, devLoginName, devLoginPassword, channelId, encryptMode, key, offset,
                type, isTalk, speed);
    }

    public static void stopDownload(int index) {
        record(index, "stopDownload");
    }

    /**
     * Each request that index got, in order: the method's name, then its arguments after index.
     */
    public static synchronized List<List<Object>> getRequests(int index) {
        List<List<Object>> list = requests.get(index);
        return list == null ? new ArrayList<List<Object>>() : new ArrayList<List<Object>>(list);
    }

    private static synchronized void record(int index, Object... request) {
        List<List<Object>> list = requests.get(index);
        if (list == null) {
            list = new ArrayList<List<Object>>();
            requests.put(index, list);
        }
        list.add(Arrays.asList(request));
    }
}
