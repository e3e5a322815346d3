/*
 * Wraps an app IPlayerListener for one play window. Most callbacks are passed straight to the
 * wrapped listener. onPlayerResult first asks the window, through isReplayWithLorreno and
 * isReplayWithEasy4ip, whether the result calls for a replay; if so it stops the stream, resets
 * the play state and queues a replay task instead of reporting. The window is held weakly, and
 * callbacks that need it do nothing window-related once it is gone.
 */
package com.lorreno.opensdk.listener;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.media.IPlayerListener;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.RunnableRest;
import com.lorreno.opensdk.runnable.Easy4ipReplayRunnable;
import com.lorreno.opensdk.runnable.LorrenoReplayRunnable;

import java.lang.ref.WeakReference;

public class LCOpenSDK_EventListenerProxy implements IPlayerListener {

    /**
     * Receives every callback except onPlayerResult; it is called with no null check, so it must
     * be non-null.
     */
    private IPlayerListener listener;

    private WeakReference<LCOpenSDK_PlayWindow> windowRef;

    public LCOpenSDK_EventListenerProxy(LCOpenSDK_PlayWindow window, IPlayerListener listener) {
        this.listener = listener;
        windowRef = new WeakReference<LCOpenSDK_PlayWindow>(window);
    }



    @Override
    public void onPlayerResult(int windowIndex, String method, int result) {
        // With the window gone, the result is dropped rather than forwarded anywhere.
        LCOpenSDK_PlayWindow window = windowRef.get();
        if (window == null) return;
        if (window.isReplayWithLorreno(method)) {
            // The stream is stopped and the play state reset before the task is queued, so the
            // replay starts from an idle window.
            window.stopRtspReal(false);
            PlayWindow pw = window.getPlayWindow();
            if (pw == null) return;
            pw.resetPlayState();
            // The task key is the window index followed by "PlayWindow", e.g. "0PlayWindow" for
            // window 0, so tasks for the same window share one key.
            RunnableRest.addTask(new LorrenoReplayRunnable(window), pw.getWindowIndex() + "PlayWindow", 1, 0);
        } else if (window.isReplayWithEasy4ip(method)) {
            window.stopRtspReal(false);
            PlayWindow pw = window.getPlayWindow();
            if (pw == null) return;
            pw.resetPlayState();
            // Same steps as the branch above, but queues the Easy4ip replay task.
            RunnableRest.addTask(new Easy4ipReplayRunnable(window), pw.getWindowIndex() + "PlayWindow", 1, 0);
        } else {
            // Results that need no replay go to the window's own listener, not to the wrapped
            // listener field.
            window.getWindowListener().onPlayerResult(windowIndex, method, result);
        }
    }

    @Override
    public void onResolutionChanged(int windowIndex, int width, int height) {
        listener.onResolutionChanged(windowIndex, width, height);
    }

    @Override
    public void onFrameLost(int windowIndex) {
        listener.onFrameLost(windowIndex);
    }

    @Override
    public void onPlayBegan(int windowIndex) {
        LCOpenSDK_PlayWindow window = windowRef.get();
        if (window != null) {
            // The window's video parameter is cleared when playback begins, before the app is
            // told.
            window.setVideoParameter(null);
        }
        listener.onPlayBegan(windowIndex);

    }

    @Override
    public void onRecordStop(int windowIndex, int reason) {
        listener.onRecordStop(windowIndex, reason);
    }

    @Override
    public void onReceiveData(int windowIndex, int size) {
        listener.onReceiveData(windowIndex, size);
    }

    @Override
    public void onStreamCallback(int windowIndex, byte[] buffer, int size) {
        listener.onStreamCallback(windowIndex, buffer, size);
    }

    @Override
    public void onPlayFinished(int windowIndex) {
        listener.onPlayFinished(windowIndex);
    }

    @Override
    public void onFileTime(int windowIndex, long totalSecond, long currentSecond) {
        listener.onFileTime(windowIndex, totalSecond, currentSecond);
    }

    @Override
    public void onPlayerTime(int windowIndex, long time) {
        listener.onPlayerTime(windowIndex, time);
    }

    @Override
    public void onNetworkDisconnected(int windowIndex) {
        listener.onNetworkDisconnected(windowIndex);
    }

    @Override
    public void onBadFile(int windowIndex) {
        listener.onBadFile(windowIndex);
    }

    @Override
    public void onIVSInfo(int windowIndex, String xml, long size, long ptr, long len) {
        listener.onIVSInfo(windowIndex, xml, size, ptr, len);
    }

    @Override
    public void onProgressStatus(int windowIndex, String xml) {
        listener.onProgressStatus(windowIndex, xml);
    }

    @Override
    public void onStreamLogInfo(int windowIndex, String info) {
        listener.onStreamLogInfo(windowIndex, info);
    }

    @Override
    public void onConnectInfoConfig(int windowIndex, String ip, String alias, int port, int encode) {
        listener.onConnectInfoConfig(windowIndex, ip, alias, port, encode);
    }


}
