/*
 * Request that sends token, device, channel, begin time and stream type, and reads back a url
 * through GetRtspUrl's response type, which getCloudPlayAddress casts to.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

/**
 * Request for the getCloudRecordUrl API: the playlist URL of the cloud record that begins at
 * beginTime.
 */
class GetCloudRecordUrl extends BaseRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build(int id) {

        return buildApi("getCloudRecordUrl", JsonUtils.toJson(data), id, "F");
    }

    /**
     * The answer carries a url, as GetRtspUrl's does.
     */
    @Override
    public BaseResponse createResponse() {
        return new GetRtspUrl.Response();
    }

    /**
     * channelId and streamType are ints, so Gson writes them as JSON numbers, unlike the string
     * channelId of CheckDevicePassword.
     */
    public static class RequestData {
        public String token = "";
        public String deviceId = "";
        public int channelId;
        public String beginTime = "";
        public int streamType;
    }

}
