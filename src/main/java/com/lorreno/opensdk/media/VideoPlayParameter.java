/*
 * Holds, in plain mutable fields, every argument of one download or play so the same request can
 * be issued again. Each setter stores its argument and returns the same instance, so a full
 * parameter set can be built in one chained expression. Nothing is checked or copied. Unset fields
 * keep Java's defaults of 0, 0.0f, false and null. The object has no synchronization, so it should
 * be filled completely before another thread reads it.
 */
package com.lorreno.opensdk.media;

/**
 * The parameters of a download or play, kept for its retry or replay. The setters return this so
 * calls can be chained.
 */
public class VideoPlayParameter {

    /**
     * Caller-chosen number for the download or window; the class puts no range or uniqueness rule
     * on it.
     */
    private int index;
    private String savePath;
    private String token;
    /**
     * Kept as text exactly as given; no parsing or format check happens here.
     */
    private String beginTime;
    private String deviceId;
    private int channelId;
    private String password;
    private int streamType;
    /**
     * Two speeds are kept, speed as an int and playSpeed as a float. Each setter writes only its
     * own field, so setting one leaves the other at its previous value or default.
     */
    private int speed;
    private boolean replay;
    private String fileName;
    /**
     * A long, unlike the int fields, so offsets beyond the int range fit; no sign or range check
     * is made.
     */
    private long offset;
    private float playSpeed;

    public int getIndex() {
        return index;
    }

    public VideoPlayParameter setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public VideoPlayParameter setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public String getToken() {
        return token;
    }

    public VideoPlayParameter setToken(String token) {
        this.token = token;
        return this;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public VideoPlayParameter setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public VideoPlayParameter setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public int getChannelId() {
        return channelId;
    }

    public VideoPlayParameter setChannelId(int channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public VideoPlayParameter setPassword(String password) {
        this.password = password;
        return this;
    }

    public int getStreamType() {
        return streamType;
    }

    public VideoPlayParameter setStreamType(int streamType) {
        this.streamType = streamType;
        return this;
    }

    public int getSpeed() {
        return speed;
    }

    public VideoPlayParameter setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    public boolean isReplay() {
        return replay;
    }

    public VideoPlayParameter setReplay(boolean replay) {
        this.replay = replay;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public VideoPlayParameter setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public long getOffset() {
        return offset;
    }

    public VideoPlayParameter setOffset(long offset) {
        this.offset = offset;
        return this;
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public VideoPlayParameter setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
        return this;
    }
}
