/*
 * The parsed form of a server answer: send() calls parse() with the body text, and subclasses read
 * their own data in parseData.
 */
package com.lorreno.opensdk.api.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer: its code ("0" on success) and message. The data of a successful answer is
 * handed to parseData.
 */
public abstract class BaseResponse {

    public String code = "";
    public String msg = "";

    public abstract void parseData(JSONObject data);

    void parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        code = json.getString("code");
        msg = json.optString("msg");
        JSONObject data = json.optJSONObject("data");
        // Any other code, or a missing data object, leaves the subclass's fields at their
        // defaults.
        if ("0".equals(code) && data != null) {
            parseData(data);
        }
    }
}
