/*
 * Checks how LCOpenSDK_Download turns app calls into engine requests and engine callbacks into
 * listener calls. Each test starts a cloud or device download, then waits with await until
 * DownloadManager has recorded the expected requests, because they arrive asynchronously. It then
 * plays engine results by calling the engine listener directly and compares the recorded requests
 * and the states seen by the test listener. The lists are copy-on-write because callbacks arrive
 * on several threads. A separate list of states delivered off the main looper lets the last test
 * check which thread delivered them.
 */
package com.lorreno.opensdk.media;

import android.os.Looper;

import com.lorreno.common.download.DownloadManager;
import com.lorreno.opensdk.TestSupport;
import com.lorreno.opensdk.listener.LCOpenSDK_DownloadListener;
import com.lorreno.server.OpenPlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.lorreno.opensdk.TestSupport.TOKEN;
import static com.lorreno.opensdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * Downloads as an app runs them, against the stand-in server; the test plays the engine through
 * DownloadManager.getListener(). Each test uses its own indices: the engine stand-in keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_DownloadTest {

    private static final String TEN = "2026-12-01 10:00:00";
    private static final String PASS = "my-pass";

    private final List<String> states = new CopyOnWriteArrayList<String>();
    private final List<String> offMain = new CopyOnWriteArrayList<String>();
    private final List<String> data = new CopyOnWriteArrayList<String>();
    private final LCOpenSDK_DownloadListener listener = new LCOpenSDK_DownloadListener() {
        @Override
        public void onDownloadState(int index, String code, int type) {
            // A state is recorded as index,code,type, for example 40,11,1, the form that
            // awaitState and the assertions compare against.
            String state = index + "," + code + "," + type;
            states.add(state);
            // Loopers are compared rather than threads: a state posted through the main looper
            // lands in states only, while any other lands in offMain as well.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                offMain.add(state);
            }
        }

        @Override
        public void onDownloadReceiveData(int index, int dataLen) {
            // Data callbacks record the calling thread's name, so a test can see whether they were
            // moved to another thread.
            data.add(index + "," + dataLen + "," + Thread.currentThread().getName());
        }
    };
    private OpenPlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The SDK's listener is static, so it is set again before every test, after the server has
        // been started.
        LCOpenSDK_Download.setListener(listener);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void startCloud(int index, String time, String deviceId, String channelId) {
        LCOpenSDK_Download.startDownload(index, "/sd/c" + index + ".mp4", TOKEN, time, deviceId, channelId, PASS, 0, 1);
    }

    private static void startLocal(int index, String deviceId, String channelId) {
        // Device downloads use the file name f.dav with 5, 60 and 2f. The engine request shows 5
        // as its offset and 2f as its speed.
        LCOpenSDK_Download.startDownload(index, deviceId, channelId, "/sd/l" + index + ".dav", "f.dav", TOKEN, 5, 60, 2f);
    }

    private static List<List<Object>> awaitRequests(final int index, final int count) throws Exception {
        // Waits for at least count requests, then returns a fresh copy that later assertions index
        // into.
        await(() -> DownloadManager.getRequests(index).size() >= count);
        return DownloadManager.getRequests(index);
    }

    private void awaitState(final String state) throws Exception {
        await(() -> states.contains(state));
    }

    private static void engine(int index, String code, int type) {
        // Plays an engine result by calling the listener that the SDK registered with
        // DownloadManager, on the caller's thread.
        DownloadManager.getListener().onDownloadState(index, code, type);
    }

    private static String hex(String algorithm, String text) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        // Lower-case hex padded to twice the digest length, 32 digits for MD5 and 64 for SHA-256,
        // unlike MD5Utils, which pads in upper case.
        return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
    }

    private List<Object> cloudRequest(int index, String scheme, String hour, String key, String devPwd) {
        // Keeps the text from the last colon, for example :8080, so the expected URLs carry the
        // server's port.
        String port = server.getBaseUrl().substring(server.getBaseUrl().lastIndexOf(':'));
        // The expected engine call has the method name, the save path, a playlist URL ending in
        // the begin time as yyyyMMddHH digits followed by 0000, the dav URL with the given scheme,
        // then offset 0, mode 3, the key, 1, 1, two empty strings, the device id, the login name
        // and devPwd.
        return Arrays.<Object>asList("startDownload", "/sd/c" + index + ".mp4",
                "http://127.0.0.1" + port + "/cloud/LR0001TCM/0/20261201" + hour + "0000.m3u8",
                scheme + "://127.0.0.1" + port + "/openapi/generateDavUrlByPath?deviceId=LR0001TCM&channelId=0&token=" + TOKEN,
                0, 3, key, 1, 1, "", "", "LR0001TCM", "admin", devPwd);
    }

    @Test
    public void cloudDownloadGivesEnginePlaylistDavUrlModeAndKeys() throws Exception {
        startCloud(30, TEN, "LR0001TCM", "0");
        startCloud(31, "2026-12-01 11:00:00", "LR0001TCM", "0");
        // Index 30 gets mode 3 with the app password as key, and the login password from the
        // device info as its last argument.
        assertEquals(cloudRequest(30, "http", "10", PASS, "lr-pass-1"), awaitRequests(30, 1).get(0));
        List<Object> https = new ArrayList<Object>(cloudRequest(31, "https", "11", PASS, "lr-pass-1"));
        // Element 2 is the playlist URL; for this begin time both it and the dav URL are expected
        // over https.
        https.set(2, ((String) https.get(2)).replace("http:", "https:"));
        assertEquals(https, awaitRequests(31, 1).get(0));
    }

    @Test
    public void cloudRequestFailuresReachListenerNotEngine() throws Exception {
        startCloud(32, TEN, "NO_SUCH_DEVICE", "0");
        startCloud(33, "2026-12-01 12:00:00", "LR0001TCM", "0");
        // Failed lookups reach the listener with the server's code and type 99; the sum below
        // proves neither index started the engine.
        awaitState("32,DV1001,99");
        awaitState("33,CR1001,99");
        assertEquals(0, DownloadManager.getRequests(32).size() + DownloadManager.getRequests(33).size());
    }

    @Test
    public void cloudEncryptModeIsOneForEncryptedAndForEasy4ipDevices() throws Exception {
        startCloud(34, "2026-12-02 08:30:00", "OV0002", "0");
        startCloud(35, "2026-12-03 20:00:00", "E4P0003", "1");
        // Element 5 is encryptMode, which is 1 for these two devices, against 3 in the first test.
        assertEquals(1, awaitRequests(34, 1).get(0).get(5));
        assertEquals(1, awaitRequests(35, 1).get(0).get(5));
    }

    @Test
    public void cloudPasswordErrorRetriesOnceWithDeviceIdAsKeyThenReachesListener() throws Exception {
        startCloud(40, TEN, "LR0001TCM", "0");
        awaitRequests(40, 1);
        // The first code 11 makes the SDK stop and restart instead of telling the listener.
        engine(40, "11", 1);
        List<List<Object>> requests = awaitRequests(40, 3);
        assertEquals(Arrays.asList("stopDownload"), requests.get(1));
        // Compared with the first request, the retry puts the device id in the key's place and the
        // app password in the last argument.
        assertEquals(cloudRequest(40, "http", "10", "LR0001TCM", PASS), requests.get(2));
        assertFalse(states.contains("40,11,1"));
        // A second code 11 is passed on and followed by one more stop, so the retry happens once
        // per download.
        engine(40, "11", 1);
        awaitState("40,11,1");
        assertEquals(Arrays.asList("stopDownload"), awaitRequests(40, 4).get(3));
    }

    @Test
    public void cloudDeviceMismatchRetriesWithDeviceLoginPassword() throws Exception {
        startCloud(41, TEN, "LR0001TCM", "0");
        awaitRequests(41, 1);
        engine(41, "14", 1);
        // After code 14 the restarted request equals the first one, with the same key and device
        // login password.
        assertEquals(cloudRequest(41, "http", "10", PASS, "lr-pass-1"), awaitRequests(41, 3).get(2));
    }

    @Test
    public void deviceDownloadGivesEngineRtspPlaybackAddressAndKey() throws Exception {
        startLocal(50, "LR0001TCM", "0");
        // Mode 3, with the lower-case MD5 hex of the token as key; the rtsp URL uses port 554 and
        // ends in /encrypt/TCM.
        assertEquals(Arrays.<Object>asList("startDownloadLocal", "/sd/l50.dav",
                "rtsp://127.0.0.1:554/LR0001TCM/0/playback/f.dav/encrypt/TCM", "admin", "lr-pass-1", "0", 3,
                hex("MD5", TOKEN), 5, 1, false, 2f), awaitRequests(50, 1).get(0));
    }

    @Test
    public void deviceDownloadKeyAndModeByPlatform() throws Exception {
        startLocal(51, "OV0002", "0");
        startLocal(52, "NP0004", "0");
        startLocal(53, "E4P0003", "1");
        // Key and mode vary by device. One gets the SHA-256 of the MD5 hex with mode 1, another
        // the key "0" with mode 0, the last an empty key with mode 0. Only the first uses port
        // 10554 and the /encrypt suffix.
        assertEquals(Arrays.<Object>asList("rtsp://127.0.0.1:10554/OV0002/0/playback/f.dav/encrypt", 1,
                hex("SHA-256", hex("MD5", TOKEN))), urlModeKey(awaitRequests(51, 1).get(0)));
        assertEquals(Arrays.<Object>asList("rtsp://127.0.0.1:554/NP0004/0/playback/f.dav", 0, "0"),
                urlModeKey(awaitRequests(52, 1).get(0)));
        assertEquals(Arrays.<Object>asList("rtsp://127.0.0.1:554/E4P0003/1/playback/f.dav", 0, ""),
                urlModeKey(awaitRequests(53, 1).get(0)));
    }

    private static List<Object> urlModeKey(List<Object> request) {
        // Picks the URL, encryptMode and key from a startDownloadLocal record, whose position 0
        // holds the method name.
        return Arrays.asList(request.get(2), request.get(6), request.get(7));
    }

    @Test
    public void deviceKeyMismatchRedownloadsOnceWhenPasswordChecksOut() throws Exception {
        startLocal(60, "LR0001TCM", "0");
        awaitRequests(60, 1);
        // On a first code 7 the SDK stops the download and then sends a request identical to the
        // first one.
        engine(60, "7", 0);
        List<List<Object>> requests = awaitRequests(60, 3);
        assertEquals(Arrays.asList("stopDownload"), requests.get(1));
        assertEquals(requests.get(0), requests.get(2));
        assertFalse(states.contains("60,7,0"));
        // A second code 7 goes to the listener, and the engine only gets a stop.
        engine(60, "7", 0);
        awaitState("60,7,0");
        assertEquals(Arrays.asList("stopDownload"), awaitRequests(60, 4).get(3));
    }

    @Test
    public void deviceKeyMismatchFailedPasswordCheckReachesListenerWithOwnIndex() throws Exception {
        startLocal(61, "NP0004", "0");
        awaitRequests(61, 1);
        engine(61, "7", 0);
        // For this device, handling code 7 ends with the server's DV1042 and type 99 on the
        // listener, under index 61.
        awaitState("61,DV1042,99");
        startLocal(62, "NO_SUCH_DEVICE", "0");
        awaitState("62,DV1001,99");
        // Index 62 never started, yet its code 7 still reaches the listener as index 62, and a
        // stop is its only engine request.
        engine(62, "7", 0);
        awaitState("62,7,0");
        assertEquals(Arrays.asList("stopDownload"), awaitRequests(62, 1).get(0));
    }

    @Test
    public void stopReachesEngineAndCancelsStartStillInRequests() throws Exception {
        // Holding the engine stand-in's lock keeps the queue's first stop waiting, so the start
        // is still queued when the second stop comes, whatever the threads' timing.
        synchronized (DownloadManager.class) {
            // A stop that comes before any start is still passed to the engine.
            LCOpenSDK_Download.stopDownload(70);
            startCloud(70, TEN, "LR0001TCM", "0");
            // The second stop cancels the start that is still queued, so the engine records two
            // stops and no start.
            LCOpenSDK_Download.stopDownload(70);
        }
        List<Object> stop = Arrays.<Object>asList("stopDownload");
        assertEquals(Arrays.asList(stop, stop), awaitRequests(70, 2));
    }

    @Test
    public void engineStatesReachListenerOnMainThreadAndDataStraight() throws Exception {
        // getListener returns the very object that setUp registered.
        assertSame(listener, LCOpenSDK_Download.getListener());
        Thread engineThread = new Thread(() -> {
            // Both calls come from a thread named engine, off the main looper.
            engine(80, "2", 1);
            DownloadManager.getListener().onDownloadReceiveData(80, 4096);
        }, "engine");
        engineThread.start();
        engineThread.join();
        // Right after join, the data call has already been recorded under the engine thread's
        // name, so it was delivered directly; the state arrives only once await runs the main
        // looper.
        assertEquals(Arrays.asList("80,4096,engine"), data);
        awaitState("80,2,1");
        assertFalse(offMain.contains("80,2,1"));
    }
}
