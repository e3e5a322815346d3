/*
 * Base class the app extends to hear a play window. It implements IPlayerListener for player
 * events and adds gesture callbacks for touches on the window's view. setWindowListener in
 * LCOpenSDK_PlayWindow installs the same object in both places, so one subclass receives both
 * kinds of event, each tagged with the window index.
 */
package com.lorreno.opensdk.listener;

import com.lorreno.opensdk.media.IPlayerListener;

/**
 * Every callback has an empty body, so a subclass overrides only the ones it needs. onSlipBegin
 * returns false, so a slip is tracked only when a subclass accepts it.
 */
public class LCOpenSDK_EventListener implements IPlayerListener {

    /**
     * Passed to the long-press and slip callbacks.
     */
    public enum Direction {
        Left_up, Left_down, Left, Right_up, Right_down, Right, Up, Down
    }

    public enum ZoomType {
        ZOOM_IN, ZOOM_OUT
    }

    /**
     * The IPlayerListener callbacks below reach this object through the proxy that
     * setWindowListener puts on the PlayWindow.
     */
    @Override
    public void onPlayerResult(int windowIndex, String method, int result) {

    }

    @Override
    public void onResolutionChanged(int windowIndex, int width, int height) {

    }

    @Override
    public void onFrameLost(int windowIndex) {

    }

    @Override
    public void onPlayBegan(int windowIndex) {

    }

    @Override
    public void onRecordStop(int windowIndex, int reason) {

    }

    @Override
    public void onReceiveData(int windowIndex, int size) {

    }

    @Override
    public void onStreamCallback(int windowIndex, byte[] buffer, int size) {

    }

    @Override
    public void onPlayFinished(int windowIndex) {

    }

    @Override
    public void onFileTime(int windowIndex, long totalSecond, long currentSecond) {

    }

    @Override
    public void onPlayerTime(int windowIndex, long time) {

    }

    @Override
    public void onNetworkDisconnected(int windowIndex) {

    }

    @Override
    public void onBadFile(int windowIndex) {

    }

    @Override
    public void onIVSInfo(int windowIndex, String xml, long size, long ptr, long len) {

    }

    @Override
    public void onProgressStatus(int windowIndex, String xml) {

    }

    @Override
    public void onStreamLogInfo(int windowIndex, String info) {

    }

    @Override
    public void onConnectInfoConfig(int windowIndex, String ip, String alias, int port, int encode) {

    }

    /**
     * The callbacks from here down belong to this class alone. The view's gesture handler, given
     * this listener by setWindowListener, decides when each fires and with which values.
     */
    public void onControlClick(int windowIndex, float dx, float dy) {

    }

    public void onWindowDBClick(int windowIndex, float dx, float dy) {

    }

    public void onWindowLongPressBegin(int windowIndex, Direction direction, float dx, float dy) {

    }

    public void onWindowLongPressEnd(int windowIndex) {

    }

    public void onZooming(int windowIndex, float dScale) {

    }

    public void onZoomEnd(int windowIndex, ZoomType zoomType) {

    }

    public boolean onSlipBegin(int windowIndex, Direction direction, float dx, float dy) {
        return false;
    }

    public void onSlipping(int windowIndex, Direction direction, float prex, float prey, float dx, float dy) {

    }

    public void onSlipEnd(int windowIndex, Direction direction, float dx, float dy) {

    }
}
