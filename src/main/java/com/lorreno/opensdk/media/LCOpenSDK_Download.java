/*
 * Starts and stops recording downloads by queuing RunnableRest tasks that look up the device and
 * an address, then hand off to DownloadManager: cloud recordings through an m3u8 address, device
 * recordings through an RTSP playback address. Each start stores its arguments in one shared
 * static VideoPlayParameter, so only the most recent download can be retried. setListener must run
 * before any start: it sets the static listener the tasks report to, and it routes DownloadManager
 * state events through MainThreadScheduler. On an HLS password code that route queues
 * DownloadCloudRunnableEx. On an RTSP key mismatch it checks the device password on a worker
 * thread and lets the Handler restart the download. Once the replay flag is set, the next such
 * failure goes to the app.
 */
package com.lorreno.opensdk.media;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorreno.common.crypt.Encrypter;
import com.lorreno.common.download.DownloadManager;
import com.lorreno.common.download.DownloadStateListener;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.SdkInitializer;
import com.lorreno.opensdk.data.Call;
import com.lorreno.opensdk.data.InterfaceStatisticsData;
import com.lorreno.opensdk.listener.LCOpenSDK_DownloadListener;
import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.EncryptMode;
import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.HLSCode;
import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.Platform;
import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.Protocol;
import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.RTSPCode;
import com.lorreno.opensdk.utils.MD5Utils;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 下载类
 */
public class LCOpenSDK_Download {
    private static final String TAG = LCOpenSDK_Download.class.getSimpleName();

    static {
        // Runs when the class is first loaded, before the static fields below, the Handler
        // included, are initialized.
        SdkInitializer.init();
    }

    private final static int DEFAULT_TIMEOUT = 1000;
    /**
     * One app listener shared by every download. The tasks and the state callback call it without
     * a null check, so setListener must run before any startDownload; only the Handler checks for
     * null.
     */
    private static LCOpenSDK_DownloadListener listener;
    /**
     * Holds the parameters of the latest startDownload only, and a new call replaces them. The
     * retries in setListener and the Handler take the index and arguments from here, not from the
     * failing callback. The replay flag marks that one retry has been queued.
     */
    private static VideoPlayParameter downloadParameter;


    /**
     * Cloud recording download: records a statistics call, saves the arguments with replay
     * cleared, then queues a DownloadCloudRunnable. channelId goes through Integer.parseInt here,
     * so a non-numeric value throws NumberFormatException on the caller's thread after the
     * statistics call and before anything is queued.
     */
    public static void startDownload(int index, String savePath, String dToken, String time, String deviceId, String channelId, String devicePassword, int streamType, int speed) {
        //记录统计日志
        Call call = new Call("startDownloadCloudRecord");
        InterfaceStatisticsData.getInstance().setCalls(call);
        RunnableRest.ReportDataList.getInstance().saveData(InterfaceStatisticsData.getInstance());
        //保存下载参数
        downloadParameter = new VideoPlayParameter().setIndex(index).setSavePath(savePath).setToken(dToken).setBeginTime(time)
                .setDeviceId(deviceId).setChannelId(Integer.parseInt(channelId)).setPassword(devicePassword).setStreamType(streamType).setSpeed(speed).setReplay(false);
        // The task key is the index followed by "Download", the same key used by stopDownload and
        // by both retry paths for this index.
        RunnableRest.addTask(new DownloadCloudRunnable(index, savePath, dToken, time, deviceId, channelId, devicePassword, streamType, speed),
                index + "Download", 1, 1);
    }

    /**
     * First attempt at a cloud download: looks up the device, then the m3u8 address, builds the
     * dav URL and the encryption mode, and starts DownloadManager. A failure before that point
     * reaches the app with type RESULT_PROTO_TYPE_REST (99).
     */
    static class DownloadCloudRunnable extends RunnableRest {
        final int index;
        final String savePath;
        final String token;
        final String beginTime;
        final String deviceId;
        final String channelId;
        final String defaultPassword;
        final int streamType;
        final int speed;

        public DownloadCloudRunnable(int index, String savePath, String token, String beginTime, String deviceId, String channelId, String defaultPassword, int streamType, int speed) {
            this.index = index;
            this.savePath = savePath;
            this.token = token;
            this.beginTime = beginTime;
            this.deviceId = deviceId;
            this.channelId = channelId;
            this.defaultPassword = defaultPassword;
            this.streamType = streamType;
            this.speed = speed;
        }

        @Override
        public void run(long taskId) {
            //获取设备能力级
            Device device = getDeviceStatus(token, deviceId, "");

            // When getBreakPoint reports true for this task, the run ends with no callback; the
            // same check follows each remote lookup.
            if (getBreakPoint(taskId)) {
                return;
            }
            // A device-status code other than "0" is passed to the app as is, with type 99, and
            // nothing is downloaded.
            if (!mErrorCode.equals("0")) {
                listener.onDownloadState(index, mErrorCode, Protocol.RESULT_PROTO_TYPE_REST);
                return;
            }

            //获取云存储地址
            String m3u8url = getCloudPlayAddress(token, deviceId, Integer.parseInt(channelId), beginTime, streamType);
            if (getBreakPoint(taskId)) {
                return;
            }
            String davUrl = null;
            // A null address takes the else branch, which reports the current mErrorCode with type
            // 99.
            if (null != m3u8url) {
                // The dav URL host follows the m3u8 scheme: an address beginning with "https" uses
                // the encrypted cloud-record domain, and any other address uses the plain one. The
                // path and query are the same in both cases.
                if (m3u8url.startsWith("https")) {
                    davUrl = getCloudRecordEncryptDomain(token) + "/openapi/"
                            + "generateDavUrlByPath" + "?deviceId=" + deviceId
                            + "&channelId=" + channelId + "&token=" + token;
                } else {
                    davUrl = getCloudRecordDomain(token) + "/openapi/"
                            + "generateDavUrlByPath" + "?deviceId=" + deviceId
                            + "&channelId=" + channelId + "&token=" + token;
                }
                String devPwd = device.getDevLoginPassword();
                //设备加密时，encryptMode=1
                int encryptMode = EncryptMode.none;
                // Encrypted devices and devices where isEasy4ipDevice() is true both get
                // CUSTOMED_X95 (1). The TCM check comes last and overrides either, so an encrypted
                // TCM device ends with TCM_XB5 (3).
                if (device.isEncrypt()) {
                    encryptMode = EncryptMode.CUSTOMED_X95;
                }
                if (device.isEasy4ipDevice()) {
                    encryptMode = EncryptMode.CUSTOMED_X95;
                }
                // For a TCM device the stored replay flag picks the password. When the flag is
                // set, the caller's defaultPassword replaces the device login password in devPwd.
                if (device.getAbility().contains("TCM")) {
                    encryptMode = EncryptMode.TCM_XB5;
                    if (downloadParameter.isReplay()) {
                        Logger.e(TAG, "mDownloadParameter.isReplay() == true");
                        devPwd = defaultPassword;
                    }
                }
                // The caller's defaultPassword goes in the slot after encryptMode. devPwd goes at
                // the end, with the device login name.
                Logger.d(TAG, "startDownload encryptMode: " + encryptMode + ", m3u8url: " + m3u8url);
                //启动下载
                DownloadManager.startDownload(index, savePath, m3u8url, davUrl, 0, encryptMode, defaultPassword, 1, speed, "", "",
                        deviceId, device.getDevLoginName(), devPwd);
            } else {
                listener.onDownloadState(index, mErrorCode, Protocol.RESULT_PROTO_TYPE_REST);
            }
        }
    }

    /**
     * Retry version of DownloadCloudRunnable, queued by the state listener after the first HLS
     * code "11" or "14". It repeats the same lookups and mode selection and differs only in the
     * final start call, which depends on the retry reason. The listener sets replay before queuing
     * this task, so a TCM device here gets defaultPassword as devPwd.
     */
    static class DownloadCloudRunnableEx extends RunnableRest {
        final int index;
        final String savePath;
        final String token;
        final String beginTime;
        final String deviceId;
        final String channelId;
        final String defaultPassword;
        final int streamType;
        final int speed;
        final int reDownloadFlag; //云存储重试下载标记
        final String errorCode; //触发重试下载的错误码

        public DownloadCloudRunnableEx(int index, String savePath, String token, String beginTime, String deviceId, String channelId, String defaultPassword, int streamType, int speed, int reDownloadFlag, String errorCode) {
            this.index = index;
            this.savePath = savePath;
            this.token = token;
            this.beginTime = beginTime;
            this.deviceId = deviceId;
            this.channelId = channelId;
            this.defaultPassword = defaultPassword;
            this.streamType = streamType;
            this.speed = speed;
            this.reDownloadFlag = reDownloadFlag;
            this.errorCode = errorCode;
        }

        @Override
        public void run(long taskId) {
            //获取设备能力级
            Device device = getDeviceStatus(token, deviceId, "");

            if (getBreakPoint(taskId)) {
                return;
            }
            if (!mErrorCode.equals("0")) {
                listener.onDownloadState(index, mErrorCode, Protocol.RESULT_PROTO_TYPE_REST);
                return;
            }

            //获取云存储地址
            String m3u8url = getCloudPlayAddress(token, deviceId, Integer.parseInt(channelId), beginTime, streamType);
            if (getBreakPoint(taskId)) {
                return;
            }
            String davUrl = null;
            if (null != m3u8url) {

                if (m3u8url.startsWith("https")) {
                    davUrl = getCloudRecordEncryptDomain(token) + "/openapi/"
                            + "generateDavUrlByPath" + "?deviceId=" + deviceId
                            + "&channelId=" + channelId + "&token=" + token;
                } else {
                    davUrl = getCloudRecordDomain(token) + "/openapi/"
                            + "generateDavUrlByPath" + "?deviceId=" + deviceId
                            + "&channelId=" + channelId + "&token=" + token;
                }
                String devPwd = device.getDevLoginPassword();
                //设备加密时，encryptMode=1
                int encryptMode = EncryptMode.none;
                if (device.isEncrypt()) {
                    encryptMode = EncryptMode.CUSTOMED_X95;
                }
                if (device.isEasy4ipDevice()) {
                    encryptMode = EncryptMode.CUSTOMED_X95;
                }
                if (device.getAbility().contains("TCM")) {
                    encryptMode = EncryptMode.TCM_XB5;
                    if (downloadParameter.isReplay()) {
                        Logger.e(TAG, "mDownloadParameter.isReplay() == true");
                        devPwd = defaultPassword;
                    }
                }
                // The start call below takes its arguments from the retry reason. With code "11"
                // and a deviceId that differs from defaultPassword, the deviceId goes in the
                // password slot; for example, deviceId "A" with password "B" retries with "A".
                // With code "14" and a device login password that differs from defaultPassword,
                // defaultPassword is kept and the device login password goes at the end, even
                // where devPwd was replaced.
                Logger.d(TAG, "startDownload encryptMode: " + encryptMode + ", m3u8url: " + m3u8url);
                //启动下载
                if (reDownloadFlag == Protocol.RESULT_PROTO_TYPE_HLS && errorCode.equals(HLSCode.HLS_PASSWORD_ERROR) && !deviceId.equals(defaultPassword)) {
                    //云存储重试下载:deviceId与密码不一致的情况
                    DownloadManager.startDownload(index, savePath, m3u8url, davUrl, 0, encryptMode, deviceId, 1, speed, "", "",
                            deviceId, device.getDevLoginName(), devPwd);
                } else if (reDownloadFlag == Protocol.RESULT_PROTO_TYPE_HLS && errorCode.equals(HLSCode.HLS_DEVICE_PASSWORD_MISMATCH) && !device.getDevLoginPassword().equals(defaultPassword)) {
                    //云存储重试下载:设备登录密码与密码不一致的情况
                    DownloadManager.startDownload(index, savePath, m3u8url, davUrl, 0, encryptMode, defaultPassword, 1, speed, "", "",
                            deviceId, device.getDevLoginName(), device.getDevLoginPassword());
                } else {
                    // Fallback when neither condition holds, such as code "11" with a deviceId
                    // equal to defaultPassword. It makes the same call as the first attempt.
                    DownloadManager.startDownload(index, savePath, m3u8url, davUrl, 0, encryptMode, defaultPassword, 1, speed, "", "",
                            deviceId, device.getDevLoginName(), devPwd);
                }
            } else {
                listener.onDownloadState(index, mErrorCode, Protocol.RESULT_PROTO_TYPE_REST);
            }
        }
    }


    /**
     * 设备本地录像下载
     *
     * @param index 下载序列号
     */
    public static void startDownload(int index, String deviceId, String channelId, String savePath, String fileName, String token, int position, int duration,
                                     float speed) {
        //记录统计日志
        Call call = new Call("startDownloadDeviceRecord");
        // Device recording download: records a statistics call, saves the arguments for a possible
        // retry and queues a DownloadLocalRunnable under the same index-based key that cloud
        // downloads use.
        InterfaceStatisticsData.getInstance().setCalls(call);
        RunnableRest.ReportDataList.getInstance().saveData(InterfaceStatisticsData.getInstance());
        //保存下载参数，重试下载时使用
        downloadParameter = new VideoPlayParameter().setIndex(index)
                .setToken(deviceId)
                .setDeviceId(channelId)
                .setSavePath(savePath)
                .setFileName(fileName)
                .setPassword(token)
                .setOffset(position)
                .setStreamType(duration)
                .setPlaySpeed(speed);
        // The saved parameters keep values under other slot names: token holds deviceId, deviceId
        // holds channelId, password holds token, offset holds position and streamType holds
        // duration. The Handler reads them back in that order. The replay flag is not set here.
        RunnableRest.addTask(new DownloadLocalRunnable(index, deviceId, channelId, savePath, fileName, token, position, duration, speed),
                index + "Download", 1, 1);
    }

    /**
     * Downloads a device recording. It looks up the device with the token, builds an RTSP playback
     * path from the file name and encryption flags, derives a key from the platform type, then
     * calls DownloadManager.startDownloadLocal.
     */
    static class DownloadLocalRunnable extends RunnableRest {
        final int index;
        final String deviceId;
        final String channelId;
        final String localPath;
        final String fileName;
        /**
         * Holds the caller's token: the device lookup uses it, and the key derivation hashes it
         * with MD5.
         */
        final String password;
        /**
         * Receives startDownload's position and passes it to startDownloadLocal right after the
         * key.
         */
        final int streamType;
        final int streamIndex;
        final float speed;

        public DownloadLocalRunnable(int index, String deviceId, String channelId, String localPath, String fileName, String password, int streamType, int streamIndex, float speed) {
            this.index = index;
            this.deviceId = deviceId;
            this.channelId = channelId;
            this.localPath = localPath;
            this.fileName = fileName;
            this.password = password;
            this.streamType = streamType;
            this.streamIndex = streamIndex;
            this.speed = speed;
        }

        @Override
        public void run(long taskId) {
            //获取设备能力级
            Device device = getDeviceStatus(password, deviceId, "");

            if (getBreakPoint(taskId)) {
                return;
            }
            if (!mErrorCode.equals("0")) {
                listener.onDownloadState(index, mErrorCode, Protocol.RESULT_PROTO_TYPE_REST);
                return;
            }

            //获取播放地址
            String rtspAddress = null;
            //设备加密时，encryptMode=1
            int encryptMode = EncryptMode.none;
            // Encrypted devices get CUSTOMED_X95 (1), and a TCM ability overrides that with
            // TCM_XB5 (3). Unlike the cloud path, isEasy4ipDevice() alone does not change the mode
            // here.
            if (device.isEncrypt()) {
                encryptMode = EncryptMode.CUSTOMED_X95;
            }
            //TCM设备加密标识改为3
            if (device.getAbility().contains("TCM")) {
                encryptMode = EncryptMode.TCM_XB5;
            }
            if (rtspAddress == null) {
                // The suffixes stack in this order: an encrypted TCM device with file name F gets
                // "/playback/F/encrypt/TCM".
                String rtspUrl = "/playback/" + fileName;
                if (device.isEncrypt()) {
                    rtspUrl = rtspUrl + "/encrypt";
                }
                if (device.getAbility().contains("TCM")) {
                    encryptMode = EncryptMode.TCM_XB5;
                    rtspUrl = rtspUrl + "/TCM";
                }
                // The address is requested with the built path, deviceId and channelId. A null
                // result is reported below with type 99.
                rtspAddress = getPlayAddress(rtspUrl, deviceId, channelId, false, "first");
            }
            if (getBreakPoint(taskId)) {
                return;
            }

            if (null != rtspAddress) {
                String key = "";
                // The key depends on the device platform. For overseaPass (2), Encrypter turns the
                // lowercase MD5 of the token into a secret key. For pass (4) and nonPass (3), the
                // key is the MD5 or the channelId. For any other platform the key stays empty.
                if (device.platForm == Platform.overseaPass) {
                    try {
                        String encodePwd = MD5Utils.getMD5(password).toLowerCase(Locale.getDefault());
                        Encrypter encrypter = new Encrypter();
                        encrypter.initEncrypter(0);
                        // secretKeySize works in both directions: it carries the 1024-byte buffer
                        // capacity in, and the key length it holds afterwards sizes the copy
                        // below.
                        byte[] secretKey = new byte[1024];
                        int[] secretKeySize = new int[1];
                        secretKeySize[0] = 1024;
                        boolean result = encrypter.computeSecretKey(encodePwd, secretKey, secretKeySize);
                        // On failure the encrypter is released and the task ends without a
                        // listener callback and without starting the download.
                        if (!result) {
                            Logger.e("key", "computeSecretKey failed");
                            encrypter.destroyEncrypter();
                            return;
                        }
                        encrypter.destroyEncrypter();
                        // Only the first secretKeySize[0] bytes are kept, decoded with the
                        // platform default charset; a reported length of 32 gives a 32-byte key
                        // string.
                        byte[] keyBytes = new byte[secretKeySize[0]];
                        System.arraycopy(secretKey, 0, keyBytes, 0, secretKeySize[0]);
                        key = new String(keyBytes);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else if (device.platForm == Platform.pass || device.platForm == Platform.nonPass) {
                    // This reads the device's own encryption mode, not the local encryptMode
                    // above. CUSTOMED_X95 gives the lowercase MD5 of the token, and any other mode
                    // gives the channelId.
                    if (device.getEncryptMode() == EncryptMode.CUSTOMED_X95) {
                        try {
                            key = MD5Utils.getMD5(password).toLowerCase(Locale.getDefault());
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    } else {
                        key = channelId;
                    }
                }
                Logger.d(TAG, "startDownloadLocal encryptMode: " + encryptMode + ", rtspAddress: " + rtspAddress);
                // The login name and password come from the device status. The streamType field,
                // which holds the caller's position, follows the key.
                DownloadManager.startDownloadLocal(index, localPath, rtspAddress, device.getDevLoginName(),
                        device.getDevLoginPassword(), channelId, encryptMode, key, streamType, 1, false, speed);
            } else {
                listener.onDownloadState(index, mErrorCode, Protocol.RESULT_PROTO_TYPE_REST);
            }
        }
    }

    /**
     * Stores the app listener and registers one DownloadStateListener with DownloadManager. State
     * events are posted through MainThreadScheduler and handled there. Received-data counts go
     * straight to the app.
     */
    public static void setListener(LCOpenSDK_DownloadListener l) {
        listener = l;
        DownloadManager.setListener(new DownloadStateListener() {
            @Override
            public void onDownloadState(final int index, final String code, final int type) {

                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, " 111 index = " + index + ", code =" + code + ", type = " + type);
                        // HLS code "11" or "14" stops the download and retries the cloud download
                        // once. Both the stop and the retry use the saved parameters' index, not
                        // the callback index.
                        if (Protocol.RESULT_PROTO_TYPE_HLS == type && (code.equals(HLSCode.HLS_PASSWORD_ERROR) || code.equals(HLSCode.HLS_DEVICE_PASSWORD_MISMATCH))) {
                            stopDownload(downloadParameter.getIndex());
                            // With replay already set this is the retry failing, so the code goes
                            // to the app.
                            if (downloadParameter.isReplay()) {
                                Logger.d(TAG, "cloud reDownload,callback out!");
                                listener.onDownloadState(index, code, type);
                            }
                            //云存储录像首次重试
                            else {
                                Logger.d(TAG, "cloud reDownload first time");
                                // replay is set before queuing, so the retry task sees it and the
                                // next such failure is forwarded instead of retried. The saved
                                // channelId is turned back into a string with + "".
                                downloadParameter.setReplay(true);
                                RunnableRest.addTask(new DownloadCloudRunnableEx(downloadParameter.getIndex(), downloadParameter.getSavePath(), downloadParameter.getToken(), downloadParameter.getBeginTime(), downloadParameter.getDeviceId(), downloadParameter.getChannelId() + "", downloadParameter.getPassword(), downloadParameter.getStreamType(), downloadParameter.getSpeed(), type, code),
                                        index + "Download", 1, 1);
                            }
                        } else if (Protocol.RESULT_PROTO_TYPE_RTSP == type && code.equals(RTSPCode.STATE_RTSP_KEY_MISMATCH)) {
                            // RTSP key mismatch "7" stops the download and checks the device
                            // password on a separate thread; the Handler then restarts or reports
                            // based on the result. This branch does not check replay; the Handler
                            // does.
                            stopDownload(downloadParameter.getIndex());
                            final String[] isModified = {""};
                            Thread getModifyThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.d(TAG, "Local reDownload first time");
                                    // Passes the saved token, deviceId and password slots, which
                                    // for a local download hold its deviceId, channelId and token.
                                    isModified[0] = DownloadLocalRunnable.verifyDevicePassword(downloadParameter.getToken(), downloadParameter.getDeviceId(), downloadParameter.getPassword());
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isModified", isModified[0]);
                                    bundle.putInt("index", index);
                                    bundle.putString("code", code);
                                    bundle.putInt("type", type);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            }, "openSDK_verifyDevicePassword");
                            getModifyThread.start();
                        } else {
                            // Every other state event goes to the app unchanged.
                            listener.onDownloadState(index, code, type);
                        }
                    }
                });
            }

            @Override
            public void onDownloadReceiveData(int index, int size) {
                // Data counts are not posted through MainThreadScheduler, so the app sees them on
                // whichever thread DownloadManager calls from.
                listener.onDownloadReceiveData(index, size);
            }
        });
    }

    //设备密码校验结果回调，校验通过后重新下载本地录像
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        // The Handler was built with no Looper argument, so it is bound to the Looper of the
        // thread that first initializes this class, and that thread must have one.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String isModified = bundle.getString("isModified");
            int index = bundle.getInt("index");
            // "0" means the password checks out. The local download is then rebuilt once from the
            // stored parameters in the slot order used by startDownload; a mismatch after that
            // re-download goes to the app.
            if (isModified.equals("0") && !downloadParameter.isReplay()) {
                Logger.e(TAG, "onDownloadState: verifyDevicePassword success, start reDownload!");
                downloadParameter.setReplay(true);
                RunnableRest.addTask(new DownloadLocalRunnable(downloadParameter.getIndex(),
                                downloadParameter.getToken(), downloadParameter.getDeviceId(), downloadParameter.getSavePath(),
                                downloadParameter.getFileName(), downloadParameter.getPassword(), (int) downloadParameter.getOffset(),
                                downloadParameter.getStreamType(), downloadParameter.getPlaySpeed()),
                        index + "Download", 1, 1);
            } else {
                Logger.e(TAG, "onDownloadState: verifyDevicePassword failed or reDownload done");

                if (listener != null) {
                    // "DV1042" is reported as the code with type 99. Any other result forwards the
                    // original code and type, with the download's index.
                    if (isModified.equals("DV1042")) {
                        listener.onDownloadState(index, isModified, Protocol.RESULT_PROTO_TYPE_REST);
                    } else {
                        listener.onDownloadState(index, bundle.getString("code"), bundle.getInt("type"));
                    }
                }
            }
        }
    };

    public static LCOpenSDK_DownloadListener getListener() {
        return listener;
    }

    /**
     * 停止下载
     *
     * @param index 下载序列号
     */
    public static void stopDownload(int index) {
        // The stop runs as a task under the same index-based key as the start, with 2 instead of 1
        // as the third argument. DownloadManager.stopDownload is called from that task, not on the
        // caller's thread.
        RunnableRest.addTask(new RunnableRest() {
                                 @Override
                                 public void run(long taskId) {
                                     DownloadManager.stopDownload(index);
                                 }
                             },
                index + "Download", 2, 1);
    }
}
