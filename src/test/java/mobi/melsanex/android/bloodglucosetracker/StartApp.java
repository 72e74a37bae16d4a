package mobi.melsanex.android.bloodglucosetracker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see the README): hosts the app in Robolectric the way Android starts it. The
 * Application is the manifest's (Robolectric makes it from android:name), the first screen is the
 * activity whose intent filter says MAIN/LAUNCHER; it runs to resumed, the texts its window shows
 * are printed and a PNG of the window is written to target/start-app.png.
 *
 * Its name matches none of Surefire's test patterns, so only {@code -Dtest=StartApp} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        // setPackage keeps the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("The manifest names no MAIN/LAUNCHER activity");
        }
        // If several activities match, the first one is taken.
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("Launcher activity: " + launcher);

        Intent launch = new Intent(main).setClassName(app.getPackageName(), launcher)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Fails with ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(launcher).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        // Background loads (AsyncTasks, Rx) post their results to the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Runs whatever the last sleep let background work post.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        System.out.println("Window texts:");
        printTexts(window);

        // Needs a laid-out window, since createBitmap rejects a width or height of 0. The size
        // comes from the w360dp-h640dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target", "start-app.png");
        // The result is ignored: mkdirs returns false when the folder already exists.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Prints each text on screen: shown, and not scrolled away (as the pager's other pages are). */
    private static void printTexts(View view) {
        // A view with no visible rect lies off screen, like the pager's other pages, and its
        // children are skipped with it.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field prints its hint instead.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
