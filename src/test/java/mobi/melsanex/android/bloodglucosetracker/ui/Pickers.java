package mobi.melsanex.android.bloodglucosetracker.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.codetroopers.betterpickers.R;
import com.codetroopers.betterpickers.calendardatepicker.MonthView;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The betterpickers dialogs the app opens, answered as a user answers them: a tap on the day or
 * on the dial, the keys of the number pad, then OK.
 */
public class Pickers {

    /** Taps the day in the month the calendar picker opened on, then OK. */
    public static void pickDay(FragmentManager fragments, String tag, int day) {
        Dialog dialog = shown(fragments, tag);
        // The animator's first child holds the month pages, and its first page is taken as the
        // month the picker opened on.
        ViewGroup days = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.animator)).getChildAt(0);
        MonthView month = (MonthView) days.getChildAt(0);
        // Scans the month view in 5-pixel steps for any point that maps to the day. A day not in
        // that month ends in the AssertionError.
        for (int y = 0; y < month.getHeight(); y += 5) {
            for (int x = 0; x < month.getWidth(); x += 5) {
                if (month.getDayFromLocation(x, y) == day) {
                    tap(month, x, y);
                    ok(dialog);
                    return;
                }
            }
        }
        throw new AssertionError("day " + day + " is not shown");
    }

    /** Taps the hour, then the minute on the radial dial, sets AM or PM, then OK. */
    public static void pickTimeOnDial(FragmentManager fragments, String tag, int hourOfDay, int minute) {
        Dialog dialog = shown(fragments, tag);
        View window = dialog.getWindow().getDecorView();
        // The dial places its numbers when it is first drawn, as on the screen.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        View dial = dialog.findViewById(R.id.time_picker);
        // Turns for the hour: 21 gives 9/12 = 0.75, the left of the dial; 0 and 12 both give 0,
        // the top.
        tapOnDial(dial, (hourOfDay % 12) / 12.0);
        // 45 minutes gives 45/60 = 0.75 of a turn.
        tapOnDial(dial, minute / 60.0);
        String amPm = hourOfDay < 12 ? "AM" : "PM";
        // The label is clicked only when it differs, since each click toggles between AM and PM.
        if (!amPm.contentEquals(((TextView) dialog.findViewById(R.id.ampm_label)).getText())) {
            dialog.findViewById(R.id.ampm_hitspace).performClick();
        }
        ok(dialog);
    }

    /** Types the time on the number pad, as hours and minutes of the 12-hour clock, then AM or PM and OK. */
    public static void typeTime(FragmentManager fragments, String tag, int hourOfDay, int minute) {
        Dialog dialog = shown(fragments, tag);
        // The 12-hour clock keys: 21:05 gives "905", and 0:30 gives "1230".
        String keys = (hourOfDay % 12 == 0 ? 12 : hourOfDay % 12) + String.format("%02d", minute);
        for (char key : keys.toCharArray()) {
            press(dialog.getWindow().getDecorView(), String.valueOf(key));
        }
        press(dialog.getWindow().getDecorView(), hourOfDay < 12 ? "AM" : "PM");
        ok(dialog);
    }

    private static Dialog shown(FragmentManager fragments, String tag) {
        idle();
        Dialog dialog = ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void ok(Dialog dialog) {
        View done = dialog.findViewById(R.id.done_button);
        // A disabled OK means the picked values were not accepted, so the test fails here instead
        // of tapping nothing.
        assertTrue("OK can be tapped", done.isEnabled());
        done.performClick();
        idle();
    }

    /** Taps the dial at the fraction of a turn clockwise from its top. */
    private static void tapOnDial(View dial, double turn) {
        // Taps 35% of the width out from the centre. Since screen y grows downward, subtracting
        // the cosine puts turn 0 at the top and 0.25 at the right.
        double radius = dial.getWidth() * 0.35;
        tap(dial, (float) (dial.getWidth() / 2.0 + radius * Math.sin(2 * Math.PI * turn)),
                (float) (dial.getHeight() / 2.0 - radius * Math.cos(2 * Math.PI * turn)));
    }

    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, at the same point, so the view sees a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void press(View view, String key) {
        // isShown skips keys with the same label that are hidden. Every shown match is pressed.
        if (view instanceof Button && view.isShown() && key.contentEquals(((Button) view).getText())) {
            assertTrue(key + " can be pressed", view.isEnabled());
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), key);
            }
        }
    }

    private static void idle() {
        // A full second of main-thread time, so delayed posts from the picker run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
