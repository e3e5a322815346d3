/*
 * Performs one-time SDK setup in a static block: it loads native libraries, initialises the API
 * client config, gives it version strings and logs the SDK version. The empty init() lets callers
 * force this class to load so the block runs.
 */
package com.lorreno.opensdk;

import android.util.Log;

import com.lorreno.opensdk.api.client.ApiClientConfig;

public class SdkInitializer {

    static {
        try {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("LorrenoSDK");
            System.loadLibrary("GMCrypto");
        } catch (Throwable throwable) {
            // A failed load is only printed, so the config setup below still runs.
            throwable.printStackTrace();
        }


        ApiClientConfig.init();

        String sdkVersion = "V3.11.7";
        ApiClientConfig.setVersions("1.5", sdkVersion, "1.5");

        Log.i("LCOpenSDKInfo", "=============================================");
        Log.i("LCOpenSDKInfo", "SDKVersion : " + sdkVersion + "|| SVNVersion : " + "Version");
        Log.i("LCOpenSDKInfo", "=============================================");
    }

    public static void init() {

    }


}
