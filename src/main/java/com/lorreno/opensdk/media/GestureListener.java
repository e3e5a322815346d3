/*
 * Turns raw touch events on a play window into event-listener callbacks: pinch zoom, long press
 * with a direction, slip begin, progress and end, single tap and double tap. onTouch handles pinch
 * and long press itself and passes every event it does not consume to a GestureDetector, whose
 * inner MyGestureListener reports taps and drives slip tracking through handleSlip. A long press
 * is armed by a delayed message to MyHandler on down and cancelled by any move, up, cancel or
 * second finger. The state fields (touchState, zoomScale, spans, slip flags, longPressed, down
 * positions) are shared by these paths and carry over between events of one gesture.
 */
package com.lorreno.opensdk.media;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;

import java.lang.ref.WeakReference;

class GestureListener implements View.OnTouchListener {

    /**
     * 判断用户是否手指滑动的距离阈值
     */
    private static final int SWIPE_DISTANCE_THRESHOLD = 35;
    /**
     * Minimum absolute offset on an axis, checked in computeDirection together with the signed
     * SWIPE_DISTANCE_THRESHOLD.
     */
    private static final int SWIPE_DELTA_THRESHOLD = 15;

    private int windowIndex;
    private GestureDetector detector;
    /**
     * Weak so this touch listener does not keep the event listener alive; each use re-reads it and
     * skips the callback when it is gone.
     */
    private WeakReference<LCOpenSDK_EventListener> listenerRef;

    static final int STATE_IDLE = 0;
    static final int STATE_SINGLE_TOUCH = 1;
    /**
     * Values for touchState; onTouch moves it between STATE_IDLE and STATE_ZOOM.
     */
    static final int STATE_ZOOM = 2;

    /**
     * Total scale already reported in the current pinch; reset to 1 when a pinch ends so the next
     * pinch's increments start fresh.
     */
    float zoomScale = 1f;

    private int touchState;
    /**
     * Finger distance when the pinch began and at the latest move; their ratio is the total scale.
     */
    private float startSpan;
    private float currentSpan;

    /**
     * slipping means a slip has begun and slipHandled means the listener accepted it in
     * onSlipBegin; MyGestureListener.onDown clears both on each new gesture.
     */
    boolean slipping = false;
    boolean slipHandled = false;
    private LCOpenSDK_EventListener.Direction slipDirection = null;
    boolean longPressed = false;

    /**
     * Down position in screen and view coordinates, saved when the long-press timer is armed and
     * read by handleLongClick.
     */
    float downRawX = 0, downRawY = 0;
    float downX = 0, downY = 0;


    public GestureListener(LCOpenSDK_EventListener listener, int windowIndex) {
        detector = new GestureDetector(new MyGestureListener(this, windowIndex));
        listenerRef = new WeakReference<LCOpenSDK_EventListener>(listener);
        this.windowIndex = windowIndex;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LCOpenSDK_EventListener listener = listenerRef.get();

        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // whichever finger caused them.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent. ACTION_POINTER_DOWN:
                //判断多点触摸 进行缩放
                if (event.getPointerCount() > 1) {
                    // Cancels a pending long press.
                    handler.removeMessages(LONG_PRESS_MESSAGE);
                    // Entering zoom consumes the event before the GestureDetector sees it;
                    // startSpan is the finger distance at this moment.
                    touchState = STATE_ZOOM;
                    startSpan = computeSpan(event);

                    return true;
                }

                // Armed only when no timer is pending, so a repeated down neither restarts it nor
                // overwrites the saved down position.
                if (!handler.hasMessages(LONG_PRESS_MESSAGE)) {

                    Message msg = new Message();
                    msg.what = LONG_PRESS_MESSAGE;
                    // The view travels with the message so the handler can read its size when the
                    // timer fires.
                    msg.obj = v;

                    // Fires after 450 ms unless a move, up, cancel or second finger removes the
                    // message first.
                    handler.sendMessageDelayed(msg, 450);

                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = event.getX();
                    downY = event.getY();

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel stops a pending long press, ends an active one and closes an
                // accepted slip before the zoom check below.
                if (handler.hasMessages(LONG_PRESS_MESSAGE)) {
                    handler.removeMessages(LONG_PRESS_MESSAGE);
                }
                if (longPressed) {
                    longPressed = false;
                    if (listener != null) {
                        listener.onWindowLongPressEnd(windowIndex);
                    }
                }

                if (slipHandled) {
                    // doFlingEnd reports onSlipEnd only while slipping is also true; slipHandled
                    // is cleared here in every case.
                    doFlingEnd(event, slipDirection);
                    slipHandled = false;
                }

                // falls through to also finish a running zoom
            case MotionEvent.ACTION_POINTER_UP:
                // Spread fingers (currentSpan above startSpan) are reported as ZOOM_OUT, otherwise
                // ZOOM_IN; e.g. start 100 and last 150 gives ZOOM_OUT, last 80 gives ZOOM_IN.
                if (touchState == STATE_ZOOM) {

                    if (currentSpan > startSpan) {
                        if (listener != null) {
                            listener.onZoomEnd(windowIndex, LCOpenSDK_EventListener.ZoomType.ZOOM_OUT);
                        }
                    } else {
                        if (listener != null) {
                            listener.onZoomEnd(windowIndex, LCOpenSDK_EventListener.ZoomType.ZOOM_IN);
                        }
                    }

                    zoomScale = 1f;
                    touchState = STATE_IDLE;
                    // Returning here keeps the end of a pinch from reaching the GestureDetector.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move, however small, cancels a pending long press, and one already fired
                // ends here, so a long press ends as soon as the finger moves.
                handler.removeMessages(LONG_PRESS_MESSAGE);
                if (longPressed) {
                    longPressed = false;
                    if (listener != null) {
                        listener.onWindowLongPressEnd(windowIndex);
                    }

                }
                // If only one pointer remains while still in STATE_ZOOM, the pinch ends as ZOOM_IN
                // and the move is consumed.
                if (event.getPointerCount() == 1 && touchState == STATE_ZOOM) {
                    touchState = STATE_IDLE;
                    if (listener != null) {
                        listener.onZoomEnd(windowIndex, LCOpenSDK_EventListener.ZoomType.ZOOM_IN);
                    }
                    return true;
                }
                if (touchState == STATE_ZOOM) {
                    currentSpan = computeSpan(event);

                    // scale is the change since the pinch began and incrScale the change since the
                    // last move; e.g. start 100, previous move 120 (zoomScale 1.2), now 150 gives
                    // scale 1.5 and incrScale 1.5 / 1.2 = 1.25.
                    float scale = (currentSpan / startSpan);
                    float incrScale = scale / zoomScale;

                    if (listener != null) {
                        listener.onZooming(windowIndex, incrScale);
                    }

                    zoomScale = scale;
                    return true;
                }


                break;
        }

        // Every event not consumed above reaches the detector, which drives tap and slip
        // callbacks; returning true keeps the view receiving the rest of the gesture.
        detector.onTouchEvent(event);
        return true;
    }

    /**
     * what code of the delayed message that marks a pending long press.
     */
    private static final int LONG_PRESS_MESSAGE = 1;

    /**
     * The direction runs from the view centre (width/2, height/2) to the down position in the
     * view. It is null when the offset is within the thresholds.
     */
    public void handleLongClick(int width, int height) {
        // Integer halves give the centre; e.g. a 400x300 view pressed at (50, 150) runs from (200,
        // 150) to (50, 150), dx -150 and dy 0, so the direction is Left.
        LCOpenSDK_EventListener.Direction direction = computeDirection(width / 2, height / 2, downX, downY);

        Logger.d("LCOpenSDK", "direction" + direction);
        LCOpenSDK_EventListener listener = listenerRef.get();
        if (listener != null) {
            listener.onWindowLongPressBegin(windowIndex, direction, downRawX, downRawY);
        }

        // Marks the press as active so the next move, up or cancel reports onWindowLongPressEnd.
        longPressed = true;
    }

    /**
     * Built with Handler's no-argument constructor, so it runs on the looper of the thread that
     * creates this listener.
     */
    private final Handler handler = new MyHandler(this);

    /**
     * Static with a weak reference so a pending delayed message does not keep the GestureListener
     * alive.
     */
    public static class MyHandler extends Handler {
        WeakReference<GestureListener> listenerRef;

        private MyHandler(GestureListener listener) {
            listenerRef = new WeakReference<GestureListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // obj holds the touched view that onTouch put in the message.
            View v = (View) msg.obj;


            if (msg.what == LONG_PRESS_MESSAGE) {

                GestureListener listener = listenerRef.get();
                if (listener != null) {
                    listener.handleLongClick(v.getWidth(), v.getHeight());
                }
            }
        }
    }


    /**
     * Inner class, so onDown writes the outer slip flags directly; it also keeps its own weak
     * reference to the outer listener for reaching the event listener.
     */
    class MyGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

        private int windowIndex;
        private WeakReference<GestureListener> listenerRef;

        private MyGestureListener(GestureListener listener, int windowIndex) {
            this.windowIndex = windowIndex;
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            GestureListener listener = listenerRef.get();
            if (listener != null) {
                LCOpenSDK_EventListener eventListener = listener.listenerRef.get();
                if (eventListener != null) {
                    eventListener.onControlClick(windowIndex, e.getRawX(), e.getRawY());
                }
            }

            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            GestureListener listener = listenerRef.get();
            if (listener != null) {
                LCOpenSDK_EventListener eventListener = listener.listenerRef.get();
                if (eventListener != null) {
                    eventListener.onWindowDBClick(windowIndex, e.getRawX(), e.getRawY());
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Clearing slip state on each new down keeps an unfinished slip from a previous
            // gesture from carrying over.
            GestureListener listener = listenerRef.get();
            if (listener != null) {
                slipping = false;
                slipHandled = false;
            }

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scrolls involving two fingers are left to the pinch handling in onTouch.
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;

            GestureListener listener = listenerRef.get();
            if (listener != null) {
                // Direction is measured from the gesture's first down to the current point, not
                // per step, so it can change mid-slip; the latest value is kept for onSlipEnd.
                listener.slipDirection = computeDirection(e1.getRawX(), e1.getRawY(), e2.getRawX(), e2.getRawY());
                handleSlip(listener.slipDirection, e1, e2, distanceX, distanceY);
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }


    }

    /**
     * Reports onSlipEnd only for a slip the listener accepted and that is still running, then
     * clears both flags so a later up cannot report it twice.
     */
    public void doFlingEnd(MotionEvent motionEvent, LCOpenSDK_EventListener.Direction direction) {
        if (slipping && slipHandled) {
            LCOpenSDK_EventListener listener = listenerRef.get();
            if (listener != null) {
                listener.onSlipEnd(windowIndex, direction, motionEvent.getRawX(), motionEvent.getRawY());
            }

            slipping = false;
            slipHandled = false;
        }
    }

    /**
     * The first qualifying step calls onSlipBegin, whose return decides whether the slip is
     * tracked; later steps call onSlipping only if it was accepted. When onSlipBegin returns
     * false, slipping stays false, so the next step asks onSlipBegin again.
     */
    private boolean handleSlip(final LCOpenSDK_EventListener.Direction direction, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A null direction means the offset is still under the thresholds, so nothing is reported.
        if (direction == null) return false;

        // Skips jitter: steps under 5 on both axes. For example dx 3, dy 4 is skipped, while an
        // even diagonal of dx 10, dy 10 is not.
        if (Math.abs(distanceX) < 5 && Math.abs(distanceY) < 5) return false;

        LCOpenSDK_EventListener listener = listenerRef.get();


        if (listener != null) {
            if (!slipping) {
                slipHandled = listener.onSlipBegin(windowIndex, direction, e2.getRawX(), e2.getRawY());
                if (slipHandled) {
                    slipping = true;
                }
            } else {
                if (slipHandled) {
                    listener.onSlipping(windowIndex, direction, e1.getRawX(), e1.getRawY(), e2.getRawX(), e2.getRawY());
                }
            }
        }

        // Returns whether the current slip is accepted; onScroll ignores the value.
        return slipHandled;
    }


    /**
     * Horizontal offsets beyond 35 choose a Left or Right family, with up or down added when y
     * also moves over 35 (screen y grows downward); otherwise a y offset beyond 35 gives Up or
     * Down, and anything smaller gives null. E.g. (100,100) to (50,40) gives Left_up, (100,100) to
     * (120,160) gives Down, (100,100) to (110,110) gives null.
     */
    protected LCOpenSDK_EventListener.Direction computeDirection(float eStartX, float eStartY, float eEndX, float eEndY) {
        LCOpenSDK_EventListener.Direction result = null;

        if ((eStartX - eEndX > SWIPE_DISTANCE_THRESHOLD)
                && Math.abs(eEndX - eStartX) > SWIPE_DELTA_THRESHOLD) {
            if ((eStartY - eEndY > SWIPE_DISTANCE_THRESHOLD)
                    && Math.abs(eEndY - eStartY) > SWIPE_DELTA_THRESHOLD) {
                result = LCOpenSDK_EventListener.Direction.Left_up;
            } else if ((eEndY - eStartY > SWIPE_DISTANCE_THRESHOLD)
                    && Math.abs(eEndY - eStartY) > SWIPE_DELTA_THRESHOLD) {
                result = LCOpenSDK_EventListener.Direction.Left_down;
            } else if (Math.abs(eEndY - eStartY) < 2 * SWIPE_DISTANCE_THRESHOLD) {
                result = LCOpenSDK_EventListener.Direction.Left;
            }
        } else if ((eEndX - eStartX > SWIPE_DISTANCE_THRESHOLD)
                && Math.abs(eEndX - eStartX) > SWIPE_DELTA_THRESHOLD) {
            if ((eStartY - eEndY > SWIPE_DISTANCE_THRESHOLD)
                    && Math.abs(eEndY - eStartY) > SWIPE_DELTA_THRESHOLD) {
                result = LCOpenSDK_EventListener.Direction.Right_up;
            } else if ((eEndY - eStartY > SWIPE_DISTANCE_THRESHOLD)
                    && Math.abs(eEndY - eStartY) > SWIPE_DELTA_THRESHOLD) {
                result = LCOpenSDK_EventListener.Direction.Right_down;
            } else if (Math.abs(eStartY - eEndY) < 2 * SWIPE_DISTANCE_THRESHOLD) {
                result = LCOpenSDK_EventListener.Direction.Right;
            }
        } else if ((eStartY - eEndY > SWIPE_DISTANCE_THRESHOLD)
                && Math.abs(eStartY - eEndY) > SWIPE_DELTA_THRESHOLD
                && Math.abs(eStartX - eEndX) < 2 * SWIPE_DISTANCE_THRESHOLD) {
            result = LCOpenSDK_EventListener.Direction.Up;
        } else if ((eEndY - eStartY > SWIPE_DISTANCE_THRESHOLD)
                && Math.abs(eEndY - eStartY) > SWIPE_DELTA_THRESHOLD
                && Math.abs(eStartX - eEndX) < 2 * SWIPE_DISTANCE_THRESHOLD) {
            result = LCOpenSDK_EventListener.Direction.Down;
        }
        return result;
    }

    /**
     * Distance between the first two pointers; it is only called while at least two pointers are
     * down, since getX(1) needs a second pointer.
     */
    private float computeSpan(MotionEvent event) {
        float x1 = event.getX(0);
        float x2 = event.getX(1);

        float y1 = event.getY(0);
        float y2 = event.getY(1);

        float cx = x1 - x2;
        float cy = y1 - y2;

        return (float) Math.sqrt(cx * cx + cy * cy);
    }
}
