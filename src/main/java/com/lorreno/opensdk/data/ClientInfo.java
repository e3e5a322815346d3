/*
 * Holds process-wide client settings in one lazily created instance: app id and secret, access
 * token, API host, SDK version and a platform string. Each setter returns the instance, so calls
 * chain, e.g. getInstance().setAppId(a).setAppSecret(s).
 */
package com.lorreno.opensdk.data;

public class ClientInfo {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile ClientInfo instance = null;

    private String appId;
    private String appSecret;

    private String accessToken;

    /**
     * Default value, replaced only by setSdkVersion.
     */
    private  String sdkVersion = "3.11.7";

    private String apiHost;

    private String platform;

    private ClientInfo() {
        // platform has no setter, so it stays "Android" for the life of the instance.
        platform = "Android";
    }

    public static ClientInfo getInstance(){
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null){
            synchronized (ClientInfo.class){
                if (instance == null){
                    instance = new ClientInfo();
                }
            }
        }

        return instance;
    }

    public String getApiHost() {
        return apiHost;
    }

    public ClientInfo setApiHost(String apiHost) {
        this.apiHost = apiHost;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public ClientInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public ClientInfo setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public ClientInfo setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public ClientInfo setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }





}
