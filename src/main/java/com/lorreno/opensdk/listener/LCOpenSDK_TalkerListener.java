/*
 * Base class for talk-session callbacks; every method is an empty default, so a subclass overrides
 * only the events it needs, such as recorded or received audio buffers.
 */
package com.lorreno.opensdk.listener;

public class LCOpenSDK_TalkerListener {

    public void onTalkResult(String method, int result) {

    }

    public void onTalkPlayReady() {

    }

    public void onDataLength(int dataLength) {

    }

    public void onAudioRecord(byte[] buffer, int bits, int rate, int channel, int length) {

    }

    public void onAudioReceive(byte[] buffer, int bits, int rate, int channel, int length) {

    }

    public void onTalkBegan() {

    }

}
