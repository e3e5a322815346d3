/*
 * Immutable values that a play or talk starts from.
 */
package com.lorreno.opensdk.media;

/**
 * What a play or talk is started with.
 */
public class LCOpenSDK_Param {

    private final String deviceId;
    /**
     * Kept as text. playRtspReal parses it with Integer.parseInt, so "0" works and "ch0" throws.
     */
    private final String channelId;
    /**
     * playRtspReal uses this as the stream type, which later forms the "/live/<n>" path.
     */
    private final int streamId;
    private final String accessToken;
    private final String filePath;

    public LCOpenSDK_Param(String deviceId, String channelId, int streamId, String accessToken, String filePath) {
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.streamId = streamId;
        this.accessToken = accessToken;
        this.filePath = filePath;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getStreamId() {
        return streamId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
