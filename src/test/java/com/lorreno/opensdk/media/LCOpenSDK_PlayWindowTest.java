/*
 * Plays streams through LCOpenSDK_PlayWindow against the local server and checks what its
 * PlayWindow player is asked to do and what reaches the app listener. play creates a window,
 * registers a listener that logs results, times and play starts, begins a live play and waits
 * until the player has the expected number of recorded requests. Tests then fire player callbacks
 * by hand. The cases cover a live play's request, one replay after a refused key on two device
 * families, results passed straight through, and a REST failure for an unknown device.
 */
package com.lorreno.opensdk.media;

import android.widget.FrameLayout;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.TestSupport;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.server.OpenPlatformServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.lorreno.opensdk.TestSupport.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_PlayWindowTest {

    private OpenPlatformServer server;
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final List<LCOpenSDK_PlayWindow> windows = new ArrayList<LCOpenSDK_PlayWindow>(); // the proxy holds them weakly

    @Before
    public void setUp() throws Exception { server = TestSupport.startServer(); }

    @After
    public void tearDown() { server.stop(); }

    /** Plays stream 0 in a new window; returns its player once it has the expected requests. */
    private PlayWindow play(int index, String deviceId, String channelId, int expected) throws Exception {
        LCOpenSDK_PlayWindow window = new LCOpenSDK_PlayWindow();
        windows.add(window);
        // The index given here becomes the first argument of every event, so tests can tell
        // windows apart in the shared events list.
        window.initPlayWindow(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()), index);
        window.setWindowListener(new LCOpenSDK_EventListener() {
            public void onPlayerResult(int i, String code, int type) { events.add(i + " result " + code + " " + type); }
            public void onPlayerTime(int i, long time) { events.add(i + " time " + time); }
            public void onPlayBegan(int i) { events.add(i + " began"); }
        });
        // The play first looks the device up over REST, whose failure appears in the last test, so
        // the player's requests arrive later and are awaited.
        window.playRtspReal(new LCOpenSDK_Param(deviceId, channelId, 0, TestSupport.TOKEN, ""));
        PlayWindow player = window.getPlayWindow();
        awaitRequests(player, expected);
        return player;
    }

    private static void awaitRequests(PlayWindow player, int count) throws Exception {
        // Waits for exactly count requests, so an unexpected extra request makes the wait time
        // out.
        await(() -> player.getRequests().size() == count);
    }

    @Test
    public void livePlayReachesPlayerAndEventsPassThrough() throws Exception {
        PlayWindow player = play(0, "OV0002", "0", 1);
        // The expected request is the platform's rtsp URL on port 10554 with the device's login
        // name and password.
        assertEquals(Arrays.<Object>asList("playRtspReal", "rtsp://127.0.0.1:10554/OV0002/0/live/0", "admin", "ov-pass-2", 1),
                player.getRequests().get(0));
        // Player callbacks reach the app unchanged, with the same index and time.
        player.getPlayerListener().onPlayerTime(0, 1234L);
        assertEquals(Arrays.asList("0 time 1234"), events);
    }

    /** Stop, reset, then the same play again. */
    private static void assertReplayed(PlayWindow player) throws Exception {
        // Four requests are expected: the original play plus the three of one replay.
        awaitRequests(player, 4);
        List<List<Object>> requests = player.getRequests();
        assertEquals(Arrays.asList("stopRtspReal"), requests.get(1));
        assertEquals(Arrays.asList("resetPlayState"), requests.get(2));
        assertEquals(requests.get(0), requests.get(3));
    }

    @Test
    public void refusedKeyReplaysOncePerPlayOnLorrenoAndEasy4ip() throws Exception {
        PlayWindow lorreno = play(1, "OV0002", "0", 1);
        // A refused key before play has begun is handled inside the SDK: it replays, and the app
        // sees nothing.
        lorreno.getPlayerListener().onPlayerResult(1, LCOpenSDK_StatusCode.RTSPCode.STATE_RTSP_KEY_MISMATCH, 0);
        assertReplayed(lorreno);
        assertEquals(0, events.size());
        // A second refusal is passed on, and the player gets no fifth request, so the replay
        // happens once per play.
        lorreno.getPlayerListener().onPlayerResult(1, "7", 0);
        assertEquals(Arrays.asList("1 result 7 0"), events);
        assertEquals(4, lorreno.getRequests().size());

        PlayWindow easy4ip = play(2, "E4P0003", "1", 1);
        // The other family's key error, here with type 5, also replays once; events still holds
        // only window 1's result.
        easy4ip.getPlayerListener().onPlayerResult(2, LCOpenSDK_StatusCode.DHHTTPCode.STATE_DHHTTP_KEY_ERROR, 5);
        assertReplayed(easy4ip);
        assertEquals(1, events.size());
    }

    @Test
    public void otherResultAndKeyErrorAfterPlayBeganReachAppWithoutReplay() throws Exception {
        PlayWindow player = play(3, "OV0002", "0", 1);
        // This result is passed to the app unchanged and causes no replay.
        player.getPlayerListener().onPlayerResult(3, LCOpenSDK_StatusCode.RTSPCode.STATE_RTSP_AUTHORIZATION_FAIL, 0);
        player.getPlayerListener().onPlayBegan(3);
        // After onPlayBegan even code 7 is passed on, so replay is limited to refusals before the
        // play begins.
        player.getPlayerListener().onPlayerResult(3, "7", 0);
        assertEquals(Arrays.asList("3 result 3 0", "3 began", "3 result 7 0"), events);
        assertEquals(1, player.getRequests().size()); // a replay resets the player at once
    }

    @Test
    public void unknownDeviceReachesAppAsRestFailure() throws Exception {
        PlayWindow player = play(4, "NO_SUCH_DEVICE", "0", 0);
        // The lookup failure arrives asynchronously, so the test waits on the app event rather
        // than on the player.
        await(() -> events.size() == 1);
        assertEquals(Arrays.asList("4 result DV1001 99"), events);
        // When the lookup fails, the player gets no request at all.
        assertEquals(0, player.getRequests().size());
    }
}
