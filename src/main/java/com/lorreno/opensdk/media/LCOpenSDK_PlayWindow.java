/*
 * Ties one slot of an app layout to a PlayWindow player and runs live play through RunnableRest
 * tasks. initPlayWindow must run first, since it creates the view and PlayWindow that
 * setWindowListener and the play calls use. playRtspReal stores a VideoPlayParameter and queues a
 * PlayTask under the window's tag; the task fetches the device and RTSP address, then hands them
 * to PlayWindow. stopRtspReal stops the player and queues an empty task under the same tag, so a
 * running PlayTask gives up. The device and parameter fields, shared with the worker thread,
 * decide whether a failed key allows one replay.
 */
package com.lorreno.opensdk.media;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.SdkInitializer;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListenerProxy;
import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.DHHTTPCode;
import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.Platform;
import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.Protocol;
import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.RTSPCode;

/**
 * 播放窗口: one window in an app's layout. Its view takes the gestures and its PlayWindow plays
 * the stream.
 */
public class LCOpenSDK_PlayWindow {

    static {
        // Runs once when the class loads, so SdkInitializer's setup is done before any window
        // starts a play.
        SdkInitializer.init();
    }

    /**
     * Tags every callback and names the task queue, e.g. index 2 uses the tag "2PlayWindow".
     */
    private int index;
    private SurfaceView view;
    private PlayWindow playWindow;
    private LCOpenSDK_EventListener windowListener;

    /**
     * The running play's parameter, kept for its replay. Cleared once play began.
     */
    private volatile VideoPlayParameter videoParameter;
    /**
     * The device that the last play fetched. Its platform decides which replay applies.
     */
    private volatile Device device;

    /**
     * Adds the window's view to parent, filling it.
     */
    public void initPlayWindow(Context context, ViewGroup parent, int index) {
        this.index = index;
        view = new SurfaceView(context);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playWindow = new PlayWindow(index);
    }

    /**
     * Gestures on the view and the player's events both reach listener.
     */
    public void setWindowListener(LCOpenSDK_EventListener listener) {
        // The stored listener is the one PlayTask tells of request failures.
        windowListener = listener;
        view.setOnTouchListener(new GestureListener(listener, index));
        // Player events go through a proxy that also holds this window. This needs initPlayWindow
        // first, because view and playWindow are null until then.
        playWindow.setPlayerListener(new LCOpenSDK_EventListenerProxy(this, listener));
    }

    public LCOpenSDK_EventListener getWindowListener() {
        return windowListener;
    }

    public PlayWindow getPlayWindow() {
        return playWindow;
    }

    public void setVideoParameter(VideoPlayParameter videoParameter) {
        this.videoParameter = videoParameter;
    }

    /**
     * Live play. channelId must be a decimal integer. The play is queued under index + "PlayWindow".
     */
    public void playRtspReal(LCOpenSDK_Param param) {
        // Integer.parseInt throws here, on the caller's thread, before anything is queued. replay
        // is false, so a first key failure may still allow one replay.
        videoParameter = new VideoPlayParameter().setIndex(index).setToken(param.getAccessToken()).setDeviceId(param.getDeviceId())
                .setChannelId(Integer.parseInt(param.getChannelId())).setStreamType(param.getStreamId()).setReplay(false);
        // Action 1 (start), type 0 (play). Queuing raises the tag's last task id, so an earlier
        // PlayTask under this tag stops at its next getBreakPoint.
        RunnableRest.addTask(new PlayTask(this, false), index + "PlayWindow", 1, 0);
    }

    /**
     * Stops the player at once. The stop is also queued under the play's tag, so a play still in
     * its requests is cancelled. clearParameter false keeps the parameter for a replay.
     */
    public void stopRtspReal(boolean clearParameter) {
        // Clearing first makes a PlayTask that has not yet read the parameter return at once.
        if (clearParameter) {
            videoParameter = null;
        }
        // Stops the player on the caller's thread. The queued task below only raises the tag's
        // task id.
        playWindow.stopRtspReal();
        RunnableRest.addTask(new RunnableRest() {
            @Override
            public void run(long taskId) {
                // Queued only to cancel an earlier play under this tag.
            }
        }, index + "PlayWindow", 2, 0);
    }

    /**
     * A refused key on a Lorreno device (platforms 2 to 4), once per play.
     */
    public boolean isReplayWithLorreno(String code) {
        // The volatile field is read once into a local, because a PlayTask may replace it between
        // the null check and the platform check.
        Device device = this.device;
        // Both platform bounds are inclusive.
        return canReplay(device, code) && device.getPlatForm() >= Platform.overseaPass && device.getPlatForm() <= Platform.pass;
    }

    /**
     * A refused key on an Easy4ip device (platforms 0 and 1), once per play.
     */
    public boolean isReplayWithEasy4ip(String code) {
        Device device = this.device;
        return canReplay(device, code) && device.isEasy4ipDevice();
    }

    private boolean canReplay(Device device, String code) {
        VideoPlayParameter parameter = videoParameter;
        // True only when a device was fetched, the parameter still exists and has not been
        // replayed, and code is one of the two key errors. For example, a key mismatch on a first
        // play gives true, and the same code after a replay gives false.
        return device != null && parameter != null && !parameter.isReplay()
                && (RTSPCode.STATE_RTSP_KEY_MISMATCH.equals(code) || DHHTTPCode.STATE_DHHTTP_KEY_ERROR.equals(code));
    }

    /**
     * The play's steps: the device's status, its RTSP address, then the play on the window's
     * PlayWindow with the device's login. A failed request reaches the app as (code, 99). A replay
     * marks the parameter, so a second failure reaches the app.
     */
    public static class PlayTask extends RunnableRest {

        private final LCOpenSDK_PlayWindow window;

        /**
         * replay true marks the shared parameter here, on the caller's thread, so canReplay is
         * already false before the task runs.
         */
        protected PlayTask(LCOpenSDK_PlayWindow window, boolean replay) {
            this.window = window;
            VideoPlayParameter parameter = window.videoParameter;
            if (replay && parameter != null) {
                parameter.setReplay(true);
            }
        }

        @Override
        public void run(long taskId) {
            // Read once. Null means stopRtspReal cleared it, and the task then does nothing.
            VideoPlayParameter parameter = window.videoParameter;
            if (parameter == null) {
                return;
            }
            // This call also stores the device and token that getPlayAddress reads, so it must
            // come first.
            Device device = getDeviceStatus(parameter.getToken(), parameter.getDeviceId(), "");
            // Checked after each blocking request: if another task was queued under this tag in
            // the meantime, the result is dropped.
            if (getBreakPoint(taskId)) {
                return;
            }
            String rtspAddress = null;
            if (mErrorCode.equals("0")) {
                // Set only on success, so a failed status keeps the previous device for the replay
                // checks.
                window.device = device;
                // Stream type 1 gives the path "/live/1", which is appended to the server's url.
                rtspAddress = getPlayAddress("/live/" + parameter.getStreamType(), parameter.getDeviceId(),
                        String.valueOf(parameter.getChannelId()), false, "first");
                if (getBreakPoint(taskId)) {
                    return;
                }
            }
            if (rtspAddress != null) {
                // Runs on the tag's worker thread, with the login and encrypt mode of the device
                // just fetched.
                window.playWindow.playRtspReal(rtspAddress, device.getDevLoginName(), device.getDevLoginPassword(), device.getEncryptMode());
            } else if (window.windowListener != null) {
                // Called straight from the worker thread, not on the main Looper. mErrorCode holds
                // the code of whichever request failed.
                window.windowListener.onPlayerResult(parameter.getIndex(), mErrorCode, Protocol.RESULT_PROTO_TYPE_REST);
            }
        }
    }
}
