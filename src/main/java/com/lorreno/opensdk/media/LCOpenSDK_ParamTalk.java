/*
 * Carries the parameters for starting or stopping a talk session: the LCOpenSDK_Param fields
 * passed to the parent constructor, plus a talk type string and an isOpt flag, both of which can
 * be changed through setters.
 */
package com.lorreno.opensdk.media;

/**
 * 开始、停止对讲的参数
 */
public class LCOpenSDK_ParamTalk extends LCOpenSDK_Param {

    private boolean isOpt ;

    //对讲类型
    private String talkType;

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    public boolean isOpt() {
        return isOpt;
    }

    public void setOpt(boolean isOpt) {
        this.isOpt = isOpt;
    }


    public LCOpenSDK_ParamTalk(String deviceId, String channelId, int streamId, String accessToken, String filePath,boolean isOpt, String talkType) {
        super(deviceId, channelId, streamId, accessToken, filePath);
        this.isOpt = isOpt;
        this.talkType = talkType;
    }
}
