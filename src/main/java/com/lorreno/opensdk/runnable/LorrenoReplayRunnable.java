/*
 * Same construction as the other replay task, a PlayTask with true as its second argument, so the
 * two differ only in type.
 */
package com.lorreno.opensdk.runnable;

import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;

/**
 * Plays the window's stored stream again after a Lorreno device (platforms 2 to 4) refused its key.
 */
public class LorrenoReplayRunnable extends LCOpenSDK_PlayWindow.PlayTask {

    public LorrenoReplayRunnable(LCOpenSDK_PlayWindow window) {
        super(window, true);
    }
}
