/*
 * Holds the process-wide settings that BaseRequest reads on every call: the protocol and API
 * versions for the body, HTTP timeouts, a SecureRandom for nonces and a counter for request ids.
 * Everything is static, so the last init() or setVersions() call applies to all requests.
 */
package com.lorreno.opensdk.api.client;

import com.lorreno.opensdk.data.ClientInfo;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What every request shares: the protocol versions, the HTTP timeouts and the source of nonces.
 * SdkInitializer calls init() and setVersions() once before any request is sent.
 */
public class ApiClientConfig {

    private static String protocolVersion = "";
    private static String apiVersion = "";

    private static int connectTimeout;
    private static int readTimeout;

    private static SecureRandom random;

    private static final AtomicInteger requestId = new AtomicInteger();

    /**
     * Needed before the first request, because newNonce uses random, which is null until now.
     * Resets the counter, so the next id is 1. Timeouts are in milliseconds: 10 s to connect and
     * 15 s to read.
     */
    public static void init() {
        random = new SecureRandom();
        connectTimeout = 10000;
        readTimeout = 15000;
        requestId.set(0);
    }

    /**
     * The SDK version goes to ClientInfo; the protocol and API versions go into each request body.
     */
    public static void setVersions(String protocolVersion, String sdkVersion, String apiVersion) {
        ApiClientConfig.protocolVersion = protocolVersion;
        ApiClientConfig.apiVersion = apiVersion;
        ClientInfo.getInstance().setSdkVersion(sdkVersion);
    }

    static String getProtocolVersion() {
        return protocolVersion;
    }

    static String getApiVersion() {
        return apiVersion;
    }

    static int getConnectTimeout() {
        return connectTimeout;
    }

    static int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Atomic, so ids stay distinct when several tag queues build requests at once. After init()
     * they run 1, 2, 3.
     */
    public static int nextRequestId() {
        return requestId.incrementAndGet();
    }

    /**
     * 128 random bits in hex, a new one for every request.
     */
    static String newNonce() {
        // Leading zeros are dropped, so the text has at most 32 digits and may have fewer.
        return new BigInteger(128, random).toString(16);
    }
}
