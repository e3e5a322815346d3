/*
 * Exercises one signed DeviceInfo request end to end against a local server under Robolectric.
 * setUp initialises the SDK and points the ClientInfo singleton at a freshly started server, each
 * test builds, sends and parses a request, and tearDown stops the server. The cases cover the SDK
 * version after start, a full parse of one device's fields, and the codes returned for an unknown
 * token, a wrong app secret and an unreachable server.
 */
package com.lorreno.opensdk;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.data.ClientInfo;
import com.lorreno.opensdk.media.DeviceInfo;
import com.lorreno.server.OpenPlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenPlatformRequestTest {

    private OpenPlatformServer server;

    @Before
    public void setUp() throws Exception {
        SdkInitializer.init();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DeviceInfo.Response deviceInfo(String token, String deviceId) {
        DeviceInfo request = new DeviceInfo();
        request.data.token = token;
        request.data.deviceId = deviceId;
        // build(1) must succeed before send, so a failed build stops the test here instead of
        // sending an unbuilt request.
        assertTrue(request.build(1));
        return (DeviceInfo.Response) request.send();
    }

    @Test
    public void sdkStartSetsTheVersionAndReadiesTheClient() {
        assertEquals("V3.11.7", ClientInfo.getInstance().getSdkVersion());
        assertEquals("0", deviceInfo(TestSupport.TOKEN, "NP0004").code);
    }

    @Test
    public void deviceInfoIsSignedSentAndParsed() {
        DeviceInfo.Response response = deviceInfo(TestSupport.TOKEN, "LR0001TCM");

        assertEquals("0", response.code);
        assertEquals("LR0001TCM", response.data.deviceId);
        assertEquals(4, response.data.platForm);
        assertEquals("WLAN,TCM", response.data.ability);
        assertEquals("lr-pass-1", response.data.devLoginPassword);
        assertEquals("rt-LR0001TCM", response.data.streamInfo.rtspToken);
    }

    @Test
    public void rejectedAndFailedRequestsGiveTheirCode() {
        DeviceInfo.Response unknownToken = deviceInfo("no-such-token", "LR0001TCM");
        assertEquals("TK1001", unknownToken.code);
        // A rejected request still yields a Response, with the server's code and no data object.
        assertNull(unknownToken.data);

        // ClientInfo is a shared singleton, so the wrong secret affects every request until it is
        // set back.
        ClientInfo.getInstance().setAppSecret("wrong-secret");
        assertEquals("OP1002", deviceInfo(TestSupport.TOKEN, "LR0001TCM").code);

        ClientInfo.getInstance().setAppSecret(TestSupport.APP_SECRET);
        // With the server stopped, no reply arrives, and the request reports
        // BaseRequest.CLIENT_ERROR instead of a server code; tearDown then calls stop a second
        // time.
        server.stop();
        assertEquals(BaseRequest.CLIENT_ERROR, deviceInfo(TestSupport.TOKEN, "LR0001TCM").code);
    }
}
