/*
 * Builds and posts one signed JSON call to the open platform. A subclass supplies its method name
 * and params through build(), which must succeed before send(), because send() uses the method and
 * body that buildApi stores. send() posts over HttpURLConnection and hands the answer text to the
 * response object from createResponse(), whose parse() fills code, msg and any data. Every failure
 * ends as a response with CLIENT_ERROR rather than an exception.
 */
package com.lorreno.opensdk.api.client;

import com.lorreno.opensdk.data.ClientInfo;
import com.lorreno.opensdk.utils.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

/**
 * One open-platform call. build() fills the body through buildApi; send() posts it to ClientInfo's
 * API host under /openapi/&lt;method&gt; and parses the answer with createResponse().
 */
public abstract class BaseRequest {

    /**
     * The code of an answer that never came or could not be read.
     */
    public static final String CLIENT_ERROR = "-1";

    /**
     * Set only by a successful buildApi, and send() reads both.
     */
    private String method;
    private String body;

    public abstract boolean build(int id);

    public abstract BaseResponse createResponse();

    /**
     * The body carries the id, the versions, appId, time, nonce, a sign made with appSecret, and
     * the params. flag is taken as the requests pass it.
     */
    protected boolean buildApi(String method, String params, int id, String flag) {
        ClientInfo clientInfo = ClientInfo.getInstance();
        // Seconds since the epoch. The same value goes into the sign and into the body.
        long time = System.currentTimeMillis() / 1000;
        String nonce = ApiClientConfig.newNonce();
        try {
            // The signed text is appId, time, nonce and appSecret joined by commas, e.g.
            // "a,100,f3,s". The secret itself goes into the body only through this sign.
            String sign = MD5Utils.getMD5(clientInfo.getAppId() + "," + time + "," + nonce + "," + clientInfo.getAppSecret());
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("ver", ApiClientConfig.getProtocolVersion());
            json.put("apiVer", ApiClientConfig.getApiVersion());
            json.put("appId", clientInfo.getAppId());
            json.put("time", time);
            json.put("nonce", nonce);
            json.put("sign", sign);
            // params must be the text of a JSON object, as JsonUtils.toJson of a RequestData
            // gives. Other text throws JSONException and build fails, leaving method and body as
            // they were.
            json.put("params", new JSONObject(params));
            this.method = method;
            this.body = json.toString();
            return true;
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Never null: a failed connection or an unreadable answer gives the code CLIENT_ERROR.
     */
    public BaseResponse send() {
        BaseResponse response = createResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ClientInfo.getInstance().getApiHost() + "/openapi/" + method).openConnection();
            connection.setConnectTimeout(ApiClientConfig.getConnectTimeout());
            connection.setReadTimeout(ApiClientConfig.getReadTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws IOException here for an HTTP error status, so such an
            // answer also ends as CLIENT_ERROR.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
                response.parse(answer.toString("UTF-8"));
            }
        } catch (IOException | JSONException e) {
            // Covers connect, write, read and parse failures, including an answer without a code.
            // msg becomes "null" when the exception has no message.
            response.code = CLIENT_ERROR;
            response.msg = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                // Runs on every path, so the connection is released even when parsing fails.
                connection.disconnect();
            }
        }
        return response;
    }
}
