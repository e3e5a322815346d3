/*
 * Describes the deviceInfo API call. build serialises RequestData to JSON and sends it under the
 * method name deviceInfo; createResponse supplies a Response whose parseData maps the returned
 * JSON object onto ResponseData. ResponseData carries device-level fields, a list of channel
 * entries and a StreamInfo block, which Device can hold directly. String, list and object fields
 * start as empty values rather than null.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class DeviceInfo extends BaseRequest {


    /**
     * Created eagerly so callers can fill it in place, e.g. request.data.deviceId = id, before
     * build.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build(int id) {

        // The body is the JSON of data at the moment build runs, so every field must be set before
        // this call; the result of buildApi is returned unchanged.
        return buildApi("deviceInfo", JsonUtils.toJson(data), id, "F");
    }

    @Override
    public BaseResponse createResponse() {
        // Each call returns a new, empty Response that parseData then fills.
        return new Response();
    }


    public static class Response extends BaseResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            // Replaces data with a fresh ResponseData mapped from the JSON; before parseData runs,
            // data is null.
            this.data = JsonUtils.fromJson(data, ResponseData.class);
        }
    }

    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
        /**
         * Initialised so a newly created ResponseData never has a null streamInfo.
         */
        public StreamInfo streamInfo = new StreamInfo();
        public String devLoginPassword = "";
        public String deviceModel = "";
        public String deviceId = "";
        public int httpPort;
        public boolean canBeUpgrade;
        public int streamPort;
        public int channelNum;
        public String version = "";
        public String deviceCatalog = "";
        public String name = "";
        public int rtspPort;
        public String ability = "";
        public int status;
        public int port;
        public String devLoginName = "";
        public int encryptMode;
        public int platForm;

        /**
         * One entry of the channels list, with per-channel status, name, id, ability and picture
         * URL.
         */
        public static class ChannelsElement {
            public int alarmStatus;
            public String channelName = "";
            public int channelId;
            public boolean channelOnline;
            public String channelAbility = "";
            public String channelPicUrl = "";
            public int csStatus;
        }

        /**
         * Most values here are strings, including duration, channelId and windowNum;
         * GetRtspUrl.RequestData uses the same field names for all of them except streamEntryAddr.
         */
        public static class StreamInfo {
            public String endTime = "";
            public String duration = "";
            public String owner = "";
            public String ownerType = "";
            public String rtspToken = "";
            public String windowNum = "";
            public int videoLimit;
            public String project = "";
            public String recordId = "";
            public String channelId = "";
            public String skipAuth = "";
            public String streamEntryAddr = "";
            public boolean timeLimit;
            public String streamId = "";
            public String assistStream = "";
            public String startTime = "";
            public String deviceType = "";
            public String requestType = "";
            public String type = "";
            public String encrypt = "";
        }
    }
    /**
     * Request body for deviceInfo: deviceId plus token and appendUrl, each empty until set.
     */
    public static class RequestData {
        public String appendUrl = "";
        public String token = "";
        public String deviceId = "";
    }


}
