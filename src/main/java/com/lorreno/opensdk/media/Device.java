/*
 * Mutable bean for one device's connection details: encryption flag and mode, platform code, login
 * name and password, ability string, four port numbers, stream info and catalog. Fields have no
 * access modifier, so classes in this package can set them directly as well as through the
 * setters. isEasy4ipDevice is the only derived value, comparing the platform code with two
 * Platform constants.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.media.LCOpenSDK_StatusCode.Platform;

public class Device {

    boolean isEncrypt;
    int encryptMode;
    int platForm;
    String devLoginName;
    String devLoginPassword;

    /**
     * Starts as an empty string so a fresh Device can be searched without a null check; setAbility
     * can still store null.
     */
    String ability = "";
    /**
     * All four port fields are 0 until set.
     */
    int rtspPort;
    int port;
    int httpPort;
    int streamPort;


    /**
     * Uses the StreamInfo type from the deviceInfo response, so that block can be stored here as
     * is.
     */
    DeviceInfo.ResponseData.StreamInfo streamInfo;

    /**
     * Empty by default, like ability.
     */
    String deviceCatalog = "";

    public String getDeviceCatalog() {
        return deviceCatalog;
    }

    public void setDeviceCatalog(String deviceCatalog) {
        this.deviceCatalog = deviceCatalog;
    }

    public DeviceInfo.ResponseData.StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(DeviceInfo.ResponseData.StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setEncrypt(boolean encrypt) {
        isEncrypt = encrypt;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public String getDevLoginName() {
        return devLoginName;
    }

    public void setDevLoginName(String devLoginName) {
        this.devLoginName = devLoginName;
    }

    public String getDevLoginPassword() {
        return devLoginPassword;
    }

    public void setDevLoginPassword(String devLoginPassword) {
        this.devLoginPassword = devLoginPassword;
    }

    /**
     * True for either the p2p or the easy4ip platform code; any other code gives false.
     */
    public boolean isEasy4ipDevice() {
        return platForm == Platform.p2p || platForm == Platform.easy4ip;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public int getRtspPort() {
        return rtspPort;
    }

    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    @Override
    public String toString() {
        // Lists the flags, login fields, ability and ports but leaves out streamInfo and
        // deviceCatalog.
        return "Device{" +
                "isEncrypt=" + isEncrypt +
                ", encryptMode=" + encryptMode +
                ", platForm=" + platForm +
                ", devLoginName='" + devLoginName + '\'' +
                ", devLoginPassword='" + devLoginPassword + '\'' +
                ", ability='" + ability + '\'' +
                ", rtspPort=" + rtspPort +
                ", port=" + port +
                ", httpPort=" + httpPort +
                ", streamPort=" + streamPort +
                '}';
    }
}
