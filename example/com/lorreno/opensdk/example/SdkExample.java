/*
 * Drives the SDK end to end from one Robolectric test: it starts a local open-platform server,
 * points ClientInfo at it, then starts two downloads and one live play. Each step polls for about
 * 5 seconds at most (100 waits of 50 ms) until the engine or player has been asked for something.
 * It then fires the engine's or player's listener by hand, acting as the engine or player would.
 * Download callbacks reach the app through the listener set on LCOpenSDK_Download, and play
 * callbacks through the window listener.
 */
package com.lorreno.opensdk.example;

import android.os.Looper;
import android.widget.FrameLayout;

import com.lorreno.common.download.DownloadManager;
import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.data.ClientInfo;
import com.lorreno.opensdk.listener.LCOpenSDK_DownloadListener;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.media.LCOpenSDK_Download;
import com.lorreno.opensdk.media.LCOpenSDK_Param;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.server.OpenPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the SDK as an app would, against the stand-in server, engine and player: a cloud record
 * download, a download of an unknown device, and a live play. Run it with
 * mvn -B -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /**
     * Index of the last download that reported a state. It is volatile because the callback writes
     * it while the polling loop below reads it.
     */
    private volatile int lastIndex = -1;

    @Test
    public void run() throws Exception {
        OpenPlatformServer server = OpenPlatformServer.start();
        // Requests are signed with the app id and secret and sent to this host, so all three must
        // be set before the first download or play starts.
        ClientInfo.getInstance().setApiHost(server.getBaseUrl()).setAppId("demo-app").setAppSecret("demo-secret");
        System.out.println("open-platform server at " + server.getBaseUrl());

        LCOpenSDK_Download.setListener(new LCOpenSDK_DownloadListener() {
            @Override
            public void onDownloadState(int index, String code, int type) {
                System.out.println("download " + index + " state: code " + code + ", type " + type);
                lastIndex = index;
            }

            @Override
            public void onDownloadReceiveData(int index, int dataLen) {
                System.out.println("download " + index + " received " + dataLen + " bytes");
            }
        });
        LCOpenSDK_Download.startDownload(0, "/sdcard/record.mp4", "user-token-1", "2026-12-01 10:00:00", "LR0001TCM", "0", "my-password", 0, 1);
        // Stops early once the engine holds a request for index 0. After 100 tries it goes on
        // regardless and prints whatever there is.
        for (int i = 0; i < 100 && DownloadManager.getRequests(0).isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("engine asked: " + DownloadManager.getRequests(0));
        // Acts as the engine through the listener the SDK registered with it: first 4096 received
        // bytes, then a state report for index 0.
        DownloadManager.getListener().onDownloadReceiveData(0, 4096);
        DownloadManager.getListener().onDownloadState(0, "2", 1);
        // Runs the work posted to the main Looper, so callbacks posted there reach the app
        // listener before the next step.
        shadowOf(Looper.getMainLooper()).idle();

        // The device id here is one the server does not know.
        LCOpenSDK_Download.startDownload(1, "/sdcard/other.mp4", "user-token-1", "2026-12-01 10:00:00", "NO_SUCH_DEVICE", "0", "", 0, 1);
        // Waits for any state report carrying index 1.
        for (int i = 0; i < 100 && lastIndex != 1; i++) {
            Thread.sleep(50);
        }

        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
        LCOpenSDK_PlayWindow window = new LCOpenSDK_PlayWindow();
        // Must come before setWindowListener, which uses the view and PlayWindow created here.
        window.initPlayWindow(RuntimeEnvironment.getApplication(), layout, 0);
        window.setWindowListener(new LCOpenSDK_EventListener() {
            @Override
            public void onPlayerResult(int windowIndex, String method, int result) {
                System.out.println("window " + windowIndex + " result: " + method + ", type " + result);
            }

            @Override
            public void onPlayBegan(int windowIndex) {
                System.out.println("window " + windowIndex + " play began");
            }
        });
        // Channel "0" is parsed as an integer, and the play itself runs on the window's task
        // queue, not on this thread.
        window.playRtspReal(new LCOpenSDK_Param("OV0002", "0", 0, "user-token-1", ""));
        PlayWindow player = window.getPlayWindow();
        for (int i = 0; i < 100 && player.getRequests().isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("player asked: " + player.getRequests());
        // Acts as the player through the listener that setWindowListener installed on the
        // PlayWindow.
        player.getPlayerListener().onPlayBegan(0);
        server.stop();
    }
}
