/*
 * Callbacks a player uses to report on one play window. Every method takes the window index first,
 * so one listener can serve several windows. LCOpenSDK_EventListener implements each one with an
 * empty body.
 */
package com.lorreno.opensdk.media;

/**
 * The player's events for one play window.
 */
public interface IPlayerListener {

    /**
     * PlayTask also calls this when a request fails before play, with the REST error code as
     * method and Protocol.RESULT_PROTO_TYPE_REST as result.
     */
    void onPlayerResult(int windowIndex, String method, int result);

    void onResolutionChanged(int windowIndex, int width, int height);

    void onFrameLost(int windowIndex);

    void onPlayBegan(int windowIndex);

    void onRecordStop(int windowIndex, int reason);

    void onReceiveData(int windowIndex, int size);

    void onStreamCallback(int windowIndex, byte[] buffer, int size);

    void onPlayFinished(int windowIndex);

    void onFileTime(int windowIndex, long totalSecond, long currentSecond);

    void onPlayerTime(int windowIndex, long time);

    void onNetworkDisconnected(int windowIndex);

    void onBadFile(int windowIndex);

    void onIVSInfo(int windowIndex, String xml, long size, long ptr, long len);

    void onProgressStatus(int windowIndex, String xml);

    void onStreamLogInfo(int windowIndex, String info);

    void onConnectInfoConfig(int windowIndex, String ip, String alias, int port, int encode);
}
