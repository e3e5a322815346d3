/*
 * Drives the play window's gesture handling with synthetic touch events on Robolectric's paused
 * main looper and records each listener callback as one space-joined string, so whole sequences
 * can be compared. setUp builds and lays out a 400 by 300 window with index 5. touch builds and
 * dispatches a multi-pointer MotionEvent, then advances the fake clock by 20 ms. idle moves time
 * forward so the tap, double-tap and long-press timeouts fire. computeDirection is also checked
 * directly.
 */
package com.lorreno.opensdk.media;

import android.content.Context;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener.Direction;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureListenerTest {

    /**
     * Each entry starts with the window index 5, followed by the callback name and its arguments
     * as Java prints them, for example 5 click 100.0 80.0.
     */
    private final List<String> events = new ArrayList<String>();
    private LCOpenSDK_PlayWindow window; // holds the listener that the gestures hold weakly
    private View view;
    private long downTime;
    private float top; // the window's top on the screen; raw y is view y plus top

    private void on(Object... parts) {
        StringBuilder s = new StringBuilder();
        // Parts are joined with single spaces and no leading space; floats print as 100.0, which
        // the expected strings depend on.
        for (Object part : parts) s.append(s.length() > 0 ? " " : "").append(part);
        events.add(s.toString());
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout layout = new FrameLayout(context);
        window = new LCOpenSDK_PlayWindow();
        // Index 5 is what every callback reports as its first argument.
        window.initPlayWindow(context, layout, 5);
        window.setWindowListener(new LCOpenSDK_EventListener() {
            public void onControlClick(int i, float x, float y) { on(i, "click", x, y); }
            public void onWindowDBClick(int i, float x, float y) { on(i, "double", x, y); }
            public void onWindowLongPressBegin(int i, Direction d, float x, float y) { on(i, "long", d, x, y); }
            public void onWindowLongPressEnd(int i) { on(i, "longEnd"); }
            public void onZooming(int i, float scale) { on(i, "zoom", scale); }
            public void onZoomEnd(int i, ZoomType type) { on(i, "zoomEnd", type); }
            public boolean onSlipBegin(int i, Direction d, float x, float y) { on(i, "slip", d, x, y); return true; }
            public void onSlipping(int i, Direction d, float px, float py, float x, float y) { on(i, "slipping", d, px, py, x, y); }
            public void onSlipEnd(int i, Direction d, float x, float y) { on(i, "slipEnd", d, x, y); }
        });
        // Measuring and laying out fixes the view at 400x300, so its centre is (200, 150), the
        // point the long-press direction is taken from.
        layout.measure(makeMeasureSpec(400, EXACTLY), makeMeasureSpec(300, EXACTLY));
        layout.layout(0, 0, 400, 300);
        // Touches go straight to the window's view, the layout's first child, not through the
        // layout.
        view = layout.getChildAt(0);
    }

    /**
     * Advances the paused main-looper clock and runs whatever falls due, which is how gesture
     * timeouts fire without real waiting.
     */
    private static void idle(long ms) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** One pointer per raw (x, y); 20 ms pass after each event. */
    private void touch(int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        // Every event of one gesture shares the DOWN time, as Android expects within a MotionEvent
        // sequence.
        if (action == ACTION_DOWN) downTime = now;
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (props[i] = new PointerProperties()).id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = obtain(downTime, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        // The event is built with raw coordinates, and offsetLocation then moves only the
        // view-local position up by top. With top 200, raw y 250 becomes view y 50.
        event.offsetLocation(0, -top);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle(20);
    }

    /** A second finger goes down spans[0] right of the first, then moves to each span. */
    private void pinch(float... spans) {
        // POINTER_DOWN and POINTER_UP carry the changing pointer's index in their high bits; index
        // 1 is the second finger.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        touch(ACTION_DOWN, 100, 100);
        touch(ACTION_POINTER_DOWN | second, 100, 100, 100 + spans[0], 100);
        for (int i = 1; i < spans.length; i++) touch(ACTION_MOVE, 100, 100, 100 + spans[i], 100);
        touch(ACTION_POINTER_UP | second, 100, 100, 100 + spans[spans.length - 1], 100);
        touch(ACTION_UP, 100, 100);
        // The long idle lets any pending gesture timeout finish before the next pinch begins.
        idle(500);
    }

    @Test
    public void tapDoubleTapAndLongPress() {
        touch(ACTION_DOWN, 100, 80);
        touch(ACTION_UP, 100, 80);
        // The 500 ms gap keeps the next tap from being taken as the second half of a double-tap.
        idle(500);
        touch(ACTION_DOWN, 120, 90);
        touch(ACTION_UP, 120, 90);
        // Only 60 ms plus the 20 ms after each touch separate the two taps, so they give one
        // double event and no click for either tap.
        idle(60);
        touch(ACTION_DOWN, 120, 90);
        touch(ACTION_UP, 120, 90);
        idle(500);
        touch(ACTION_DOWN, 50, 50); // up and left of the centre (200, 150)
        // The 20 ms after DOWN plus 450 ms pass the long-press timeout while the finger is still
        // down, so the long press must already be the last event.
        idle(450);
        assertEquals("5 long Left_up 50.0 50.0", events.get(events.size() - 1));
        // Holding longer adds nothing; the release then gives longEnd and no click.
        idle(150);
        touch(ACTION_UP, 50, 50);
        assertEquals(Arrays.asList("5 click 100.0 80.0", "5 double 120.0 90.0", "5 long Left_up 50.0 50.0", "5 longEnd"), events);
        top = 200; // below the screen's top, the direction is still taken in the window
        // Raw y 250 at top 200 is view y 50, so the direction is Left_up as before, while the
        // reported coordinates stay the raw ones.
        touch(ACTION_DOWN, 50, 250);
        idle(450);
        assertEquals("5 long Left_up 50.0 250.0", events.get(events.size() - 1));
    }

    @Test
    public void pinchReportsIncrementsAndZoomEnd() {
        pinch(100, 200, 300); // spread: increments 2 and 1.5, whose product is the total scale 3
        pinch(200, 100, 50); // pinched: the scale starts again from 1
        List<String> zoom = new ArrayList<String>();
        for (String event : events) if (event.contains("zoom")) zoom.add(event);
        // Each zoom value is the span's ratio to the previous step: 200/100 = 2.0 and 300/200 =
        // 1.5 when spreading, 100/200 = 0.5 and 50/100 = 0.5 when pinching. Spreading ends in
        // ZOOM_OUT and pinching in ZOOM_IN.
        assertEquals(Arrays.asList("5 zoom 2.0", "5 zoom 1.5", "5 zoomEnd ZOOM_OUT", "5 zoom 0.5", "5 zoom 0.5", "5 zoomEnd ZOOM_IN"), zoom);
    }

    @Test
    public void dragReportsSlipBeginSlippingAndEnd() {
        touch(ACTION_DOWN, 100, 100);
        // The first 60 px move starts the slip, which is reported at the move's point rather than
        // the DOWN point.
        touch(ACTION_MOVE, 160, 100);
        // slipping carries both the start point (100, 100) and the current point.
        touch(ACTION_MOVE, 220, 100);
        touch(ACTION_UP, 220, 100);
        idle(500);
        touch(ACTION_DOWN, 100, 100); // an even diagonal
        touch(ACTION_MOVE, 140, 140);
        touch(ACTION_MOVE, 180, 180);
        touch(ACTION_UP, 180, 180);
        idle(500);
        // A drag gives no click, only slip on the first move, slipping on each later move and
        // slipEnd on release.
        assertEquals(Arrays.asList("5 slip Right 160.0 100.0", "5 slipping Right 100.0 100.0 220.0 100.0", "5 slipEnd Right 220.0 100.0",
                "5 slip Right_down 140.0 140.0", "5 slipping Right_down 100.0 100.0 180.0 180.0", "5 slipEnd Right_down 180.0 180.0"), events);
    }

    @Test
    public void computeDirectionFromStartToEnd() {
        // Built with index 0 and a bare listener; only computeDirection is called, so no view is
        // needed.
        GestureListener gestures = new GestureListener(new LCOpenSDK_EventListener(), 0);
        // From (100, 100) just past the 35 px threshold, in the enum's order; the last at it gives null.
        float[][] ends = {{64, 64}, {64, 136}, {64, 100}, {136, 64}, {136, 136}, {136, 100}, {100, 64}, {100, 136}, {135, 65}};
        for (int i = 0; i < ends.length; i++) {
            // Read from the ends, the order is left-up, left-down, left, right-up, right-down,
            // right, up, down, with y growing downward. The assertion message is the end point as
            // text.
            assertEquals(Arrays.toString(ends[i]), i < 8 ? Direction.values()[i] : null, gestures.computeDirection(100, 100, ends[i][0], ends[i][1]));
        }
    }
}
