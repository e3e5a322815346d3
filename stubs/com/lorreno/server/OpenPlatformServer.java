// Stand-in for the camera maker's open-platform REST server, used by the example and tests.
package com.lorreno.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers POST /openapi/{method} from the device table in devices.json,
 * checking the request signature, the user token and the device id first.
 */
public final class OpenPlatformServer {

    private static final String PATH = "/openapi/";

    private final HttpServer http;
    private final String appId;
    private final String appSecret;
    private final Set<String> tokens = new HashSet<String>();
    private final Map<String, JsonObject> devices = new HashMap<String, JsonObject>();

    /** A request that is answered with an error code instead of data. */
    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private OpenPlatformServer(JsonObject table) throws IOException {
        appId = table.get("appId").getAsString();
        appSecret = table.get("appSecret").getAsString();
        for (JsonElement token : table.getAsJsonArray("tokens")) {
            tokens.add(token.getAsString());
        }
        for (JsonElement device : table.getAsJsonArray("devices")) {
            JsonObject entry = device.getAsJsonObject();
            devices.put(entry.get("deviceId").getAsString(), entry);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(PATH, this::handle);
    }

    /** Loads devices.json, binds 127.0.0.1 on a free port and starts serving. */
    public static OpenPlatformServer start() throws IOException {
        InputStream in = OpenPlatformServer.class.getResourceAsStream("devices.json");
        if (in == null) {
            throw new IOException("devices.json not found next to " + OpenPlatformServer.class.getName());
        }
        JsonObject table;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            table = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new IOException("devices.json is not a valid device table", e);
        }
        OpenPlatformServer server = new OpenPlatformServer(table);
        server.http.start();
        return server;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            JsonObject answer = new JsonObject();
            JsonObject request = null;
            try {
                request = parse(readBody(exchange.getRequestBody()));
                String method = exchange.getRequestURI().getPath().substring(PATH.length());
                JsonObject data = call(method, request);
                answer.add("id", request.get("id"));
                answer.addProperty("code", "0");
                answer.addProperty("msg", "Operation is successful.");
                answer.add("data", data);
            } catch (ApiError e) {
                answer.add("id", request == null ? null : request.get("id"));
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        } finally {
            exchange.close();
        }
    }

    private JsonObject call(String method, JsonObject request) throws ApiError {
        if (!method.equals("deviceInfo") && !method.equals("getRtspUrl")
                && !method.equals("getCloudRecordUrl") && !method.equals("checkDevicePassword")) {
            throw new ApiError("OP1000", "Unknown method: " + method);
        }
        if (!appId.equals(text(request, "appId"))) {
            throw new ApiError("OP1001", "Unknown appId");
        }
        String expected = md5Hex(text(request, "appId") + "," + text(request, "time") + ","
                + text(request, "nonce") + "," + appSecret);
        if (!expected.equalsIgnoreCase(String.valueOf(text(request, "sign")))) {
            throw new ApiError("OP1002", "Wrong sign");
        }
        JsonElement paramsElement = request.get("params");
        JsonObject params = paramsElement != null && paramsElement.isJsonObject()
                ? paramsElement.getAsJsonObject() : new JsonObject();
        if (!tokens.contains(text(params, "token"))) {
            throw new ApiError("TK1001", "Token is invalid or expired");
        }
        String deviceId = text(params, "deviceId");
        JsonObject device = deviceId == null ? null : devices.get(deviceId);
        if (device == null) {
            throw new ApiError("DV1001", "Device not found: " + deviceId);
        }

        JsonObject data = new JsonObject();
        if (method.equals("deviceInfo")) {
            data = device.deepCopy();
            data.remove("passwordModified");
            data.remove("cloudRecords");
        } else if (method.equals("getRtspUrl")) {
            String rtspToken = text(device.getAsJsonObject("streamInfo"), "rtspToken");
            if (!rtspToken.equals(text(params, "rtspToken"))) {
                throw new ApiError("DV1003", "Wrong rtspToken for device " + deviceId);
            }
            data.addProperty("url", "rtsp://127.0.0.1:" + device.get("rtspPort").getAsInt()
                    + "/" + deviceId + "/" + text(params, "channelId"));
        } else if (method.equals("getCloudRecordUrl")) {
            String channelId = text(params, "channelId");
            String beginTime = text(params, "beginTime");
            JsonObject record = null;
            for (JsonElement element : device.getAsJsonArray("cloudRecords")) {
                JsonObject candidate = element.getAsJsonObject();
                if (text(candidate, "channelId").equals(channelId)
                        && text(candidate, "beginTime").equals(beginTime)) {
                    record = candidate;
                    break;
                }
            }
            if (record == null) {
                throw new ApiError("CR1001", "No cloud record for channel " + channelId + " at " + beginTime);
            }
            String scheme = record.get("https").getAsBoolean() ? "https" : "http";
            data.addProperty("url", scheme + "://127.0.0.1:" + http.getAddress().getPort() + "/cloud/"
                    + deviceId + "/" + channelId + "/" + beginTime.replaceAll("[^0-9]", "") + ".m3u8");
        } else if (device.get("passwordModified").getAsBoolean()) {
            throw new ApiError("DV1042", "Device password was changed; the stored one no longer works");
        }
        return data;
    }

    private static JsonObject parse(String body) throws ApiError {
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // falls through to the error below
        }
        throw new ApiError("OP1003", "Request body is not a JSON object");
    }

    /** The member as a string if it is a JSON string, number or boolean; null otherwise. */
    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String md5Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
