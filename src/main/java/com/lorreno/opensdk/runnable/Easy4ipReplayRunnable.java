/*
 * Only builds a PlayTask for the given window with the second constructor argument fixed at true;
 * every step of the replay comes from PlayTask.
 */
package com.lorreno.opensdk.runnable;

import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;

/**
 * Plays the window's stored stream again after an Easy4ip device (platforms 0 and 1) refused its key.
 */
public class Easy4ipReplayRunnable extends LCOpenSDK_PlayWindow.PlayTask {

    public Easy4ipReplayRunnable(LCOpenSDK_PlayWindow window) {
        super(window, true);
    }
}
