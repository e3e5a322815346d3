/*
 * Request that asks the server whether a device's password was changed, sending token, device id
 * and channel id as strings. Only the answer's code matters, so parseData does nothing.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Request for the checkDevicePassword API. The answer's code is "0" when the device's password was
 * not changed, else the server's code, such as "DV1042". Its data is empty.
 */
class CheckDevicePassword extends BaseRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build(int id) {

        return buildApi("checkDevicePassword", JsonUtils.toJson(data), id, "F");
    }

    @Override
    public BaseResponse createResponse() {
        return new BaseResponse() {
            @Override
            public void parseData(JSONObject data) {

            }
        };
    }

    /**
     * Gson writes these fields under their own names as the params object. Fields left unset go as
     * empty strings.
     */
    public static class RequestData {
        public String token = "";
        public String deviceId = "";
        public String channelId = "";
    }
}
