/*
 * Base for the SDK's background REST work. addTask gives each task a global id, records it as the
 * newest for its tag and runs it on that tag's single daemon thread, so tasks under one tag never
 * overlap. Subclasses chain the request helpers, which share mErrorCode along with the device and
 * token that getDeviceStatus stores for getPlayAddress. Between steps they call getBreakPoint to
 * drop work that a newer task has replaced. Each helper wraps one BaseRequest and sends it through
 * send(), which turns a build failure into CLIENT_ERROR.
 */
package com.lorreno.opensdk.media;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.client.ApiClientConfig;
import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;
import com.lorreno.opensdk.data.ClientInfo;
import com.lorreno.opensdk.data.InterfaceStatisticsData;
import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.EncryptMode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A task of the SDK's REST steps. Tasks queued under one tag run one after another on that tag's
 * worker thread; a task learns from getBreakPoint that a later one was queued under its tag.
 */
public abstract class RunnableRest {

    private static final String TAG = RunnableRest.class.getSimpleName();

    /**
     * One single-thread executor per tag, made on first use. Locking on this map guards it and the
     * two fields below.
     */
    private static final Map<String, ExecutorService> queues = new HashMap<String, ExecutorService>();
    /**
     * Newest task id per tag, which getBreakPoint compares against.
     */
    private static final Map<String, Long> lastTaskIds = new HashMap<String, Long>();
    /**
     * Shared across all tags, so ids are distinct within the process and grow in queue order.
     */
    private static long lastTaskId;

    /**
     * Set by addTask before the task is queued, so getBreakPoint can read it on the worker thread.
     */
    private String tag;

    /**
     * "0" after a request that succeeded, else the server's code or BaseRequest.CLIENT_ERROR.
     */
    protected String mErrorCode = "";

    /**
     * The device that this task's getDeviceStatus fetched, and the token of that call.
     */
    private Device device;
    private String deviceToken;

    public abstract void run(long taskId);

    /**
     * action is 1 for a start and 2 for a stop; type is 1 for a download and 0 for a play.
     */
    public static void addTask(final RunnableRest task, final String tag, int action, int type) {
        // action and type only go to the log here.
        Logger.d(TAG, "addTask tag: " + tag + ", action: " + action + ", type: " + type);
        synchronized (queues) {
            // Example: tasks queued under "0PlayWindow" get ids 5 then 6. When task 5 later calls
            // getBreakPoint(5), the map holds 6, so it returns true.
            final long taskId = ++lastTaskId;
            task.tag = tag;
            lastTaskIds.put(tag, taskId);
            ExecutorService queue = queues.get(tag);
            if (queue == null) {
                // Daemon threads named "openSDK_" plus the tag, so an idle queue does not keep the
                // process alive.
                queue = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "openSDK_" + tag);
                        thread.setDaemon(true);
                        return thread;
                    }
                });
                queues.put(tag, queue);
            }
            // Submitted inside the lock, so under one tag the order of ids matches the order in
            // which tasks run. The task itself runs outside the lock.
            queue.execute(new Runnable() {
                @Override
                public void run() {
                    task.run(taskId);
                }
            });
        }
    }

    /**
     * True once a later task was queued under this task's tag.
     */
    protected boolean getBreakPoint(long taskId) {
        synchronized (queues) {
            return lastTaskIds.get(tag) != taskId;
        }
    }

    /**
     * A request that could not be built answers BaseRequest.CLIENT_ERROR.
     */
    private static BaseResponse send(BaseRequest request) {
        // Each request that builds takes the next id from ApiClientConfig.
        if (request.build(ApiClientConfig.nextRequestId())) {
            return request.send();
        }
        // No HTTP call is made. The response from createResponse carries CLIENT_ERROR with an
        // empty msg.
        BaseResponse response = request.createResponse();
        response.code = BaseRequest.CLIENT_ERROR;
        return response;
    }

    protected Device getDeviceStatus(String token, String deviceId, String appendUrl) {
        DeviceInfo request = new DeviceInfo();
        request.data.token = token;
        request.data.deviceId = deviceId;
        request.data.appendUrl = appendUrl;
        DeviceInfo.Response response = (DeviceInfo.Response) send(request);
        // Every helper overwrites this, so it holds the code of the last request made.
        mErrorCode = response.code;
        if (!mErrorCode.equals("0")) {
            // On failure the task's device and token keep their earlier values.
            return null;
        }
        DeviceInfo.ResponseData data = response.data;
        Device device = new Device();
        // encrypt is true for any mode other than EncryptMode.none.
        device.setEncrypt(data.encryptMode != EncryptMode.none);
        device.setEncryptMode(data.encryptMode);
        device.setPlatForm(data.platForm);
        device.setDevLoginName(data.devLoginName);
        device.setDevLoginPassword(data.devLoginPassword);
        device.setAbility(data.ability);
        device.setRtspPort(data.rtspPort);
        device.setPort(data.port);
        device.setHttpPort(data.httpPort);
        device.setStreamPort(data.streamPort);
        device.setDeviceCatalog(data.deviceCatalog);
        device.setStreamInfo(data.streamInfo);
        // Stored for this task's later getPlayAddress.
        this.device = device;
        this.deviceToken = token;
        return device;
    }

    /**
     * The playlist URL of the cloud record that begins at beginTime, or null.
     */
    protected String getCloudPlayAddress(String token, String deviceId, int channelId, String beginTime, int streamType) {
        GetCloudRecordUrl request = new GetCloudRecordUrl();
        request.data.token = token;
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.beginTime = beginTime;
        request.data.streamType = streamType;
        // The cast holds because GetCloudRecordUrl's createResponse returns a GetRtspUrl.Response.
        GetRtspUrl.Response response = (GetRtspUrl.Response) send(request);
        mErrorCode = response.code;
        return mErrorCode.equals("0") ? response.data.url : null;
    }

    protected String getCloudRecordDomain(String token) {
        // Returns the API host unchanged; token plays no part in the result.
        return ClientInfo.getInstance().getApiHost();
    }

    protected String getCloudRecordEncryptDomain(String token) {
        String host = ClientInfo.getInstance().getApiHost();
        return "https" + host.substring(host.indexOf("://"));
    }

    /**
     * Asks for the RTSP address of the device that this task's getDeviceStatus fetched, with its
     * stream info and that call's token. Returns the answer's url followed by path, or null.
     */
    protected String getPlayAddress(String path, String deviceId, String channelId, boolean isTalk, String requestType) {
        GetRtspUrl request = new GetRtspUrl();
        try {
            // Copies the stream info into the request through JSON: Gson writes it out and reads
            // it back as GetRtspUrl.RequestData, so fields with matching names carry over. This
            // needs a successful getDeviceStatus on this task first. If the info does not
            // serialize to a JSON object, the result is CLIENT_ERROR.
            request.data = JsonUtils.fromJson(new JSONObject(JsonUtils.toJson(device.getStreamInfo())), GetRtspUrl.RequestData.class);
        } catch (JSONException e) {
            mErrorCode = BaseRequest.CLIENT_ERROR;
            return null;
        }
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        // Uses the token of this task's getDeviceStatus call, not a parameter.
        request.data.token = deviceToken;
        request.data.requestType = requestType;
        GetRtspUrl.Response response = (GetRtspUrl.Response) send(request);
        mErrorCode = response.code;
        // For example, url "U" and path "/live/0" give "U/live/0".
        return mErrorCode.equals("0") ? response.data.url + path : null;
    }

    /**
     * "0" when the device's password was not changed, else the server's code, such as "DV1042".
     */
    protected static String verifyDevicePassword(String deviceId, String channelId, String token) {
        CheckDevicePassword request = new CheckDevicePassword();
        request.data.token = token;
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        // Static, so mErrorCode is left alone and only the code is returned.
        return send(request).code;
    }

    /**
     * Keeps the usage data saved by the public calls until it is reported.
     */
    public static class ReportDataList {

        private static final ReportDataList instance = new ReportDataList();

        /**
         * saveData appends to it under the instance's lock.
         */
        private final List<InterfaceStatisticsData> dataList = new ArrayList<InterfaceStatisticsData>();

        public static ReportDataList getInstance() {
            return instance;
        }

        public synchronized void saveData(InterfaceStatisticsData data) {
            dataList.add(data);
        }
    }
}
