// Stand-in for the player of the maker's native media library (libLorrenoSDK): it keeps its window
// index, the listener it was handed and what it was asked to play or stop, and plays nothing. A run
// or test plays the player by calling getPlayerListener()'s callbacks.
package com.lorreno.common.play;

import com.lorreno.opensdk.media.IPlayerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayWindow {

    private final int windowIndex;
    private IPlayerListener playerListener;
    private final List<List<Object>> requests = new ArrayList<List<Object>>();

    public PlayWindow(int windowIndex) {
        this.windowIndex = windowIndex;
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    public void setPlayerListener(IPlayerListener listener) {
        playerListener = listener;
    }

    public IPlayerListener getPlayerListener() {
        return playerListener;
    }

    public synchronized void playRtspReal(String rtspUrl, String userName, String password, int encryptMode) {
        requests.add(Arrays.<Object>asList("playRtspReal", rtspUrl, userName, password, encryptMode));
    }

    public synchronized void stopRtspReal() {
        requests.add(Arrays.<Object>asList("stopRtspReal"));
    }

    public synchronized void resetPlayState() {
        requests.add(Arrays.<Object>asList("resetPlayState"));
    }

    /**
     * Each request, in order: the method's name, then its arguments.
     */
    public synchronized List<List<Object>> getRequests() {
        return new ArrayList<List<Object>>(requests);
    }
}
