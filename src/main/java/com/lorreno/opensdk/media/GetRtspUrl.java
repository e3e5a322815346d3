/*
 * Describes the getRtspUrl API call: build serialises RequestData to JSON under that method name,
 * and the Response from createResponse maps the reply onto ResponseData, which holds only a url.
 * RequestData shares its field names with DeviceInfo's StreamInfo, except streamEntryAddr, and
 * adds token, deviceId, design and talkType. The class is package-private, so only code in this
 * package can build the request.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

import org.json.JSONObject;

class GetRtspUrl extends BaseRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build(int id) {

        // The body is the JSON of data when build runs, so every field must be set before this
        // call.
        return buildApi("getRtspUrl", JsonUtils.toJson(data), id, "F");
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public int videoLimit;
        public String deviceType = "";
        public boolean timeLimit;
        public String project = "";
        public String requestType = "";
        public String type = "";
        public String encrypt = "";
        public String recordId = "";
        public String owner = "";
        public String design = "";
        public String duration = "";
        public String deviceId = "";
        public String token = "";
        public String endTime = "";
        public String streamId = "";
        public String channelId = "";
        public String ownerType = "";
        public String startTime = "";
        public String talkType = "";
        public String rtspToken = "";
        public String windowNum = "";
        public String assistStream = "";
        public String skipAuth = "";
    }

    public static class Response extends BaseResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            // data is null until this replaces it with the ResponseData mapped from the reply.
            this.data = JsonUtils.fromJson(data, ResponseData.class);
        }
    }

    public static class ResponseData {
        public String url = "";
    }
}
