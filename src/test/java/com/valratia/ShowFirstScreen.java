/*
 * Starts StubServer, points the app's two base URL properties at it, launches LauncherActivity
 * under Robolectric, then builds the activity the launcher started, using that same start intent.
 * After draining the main looper it walks the screen's view tree to print texts and hints. It then
 * lays out the decor view at 1080 by 1920, draws it into a bitmap and writes a PNG. The server is
 * stopped in a finally block, so a failure anywhere after start still stops it.
 */
package com.valratia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratia.core.app.LauncherActivity;
import com.valratia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not part of the test suite: README's start command runs it alone. It starts the backend
 * stand-in, starts the app under Robolectric, and shows the first screen: its visible texts on
 * the console and a PNG at app/target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowFirstScreen {

    @Test
    public void show() throws Exception {
        // The URLs below use the port returned here, not the argument 0.
        int port = StubServer.start(0);
        // Both properties are set before any activity is built, so they are already in place when
        // the app starts.
        System.setProperty("shop.baseUrl", "http://127.0.0.1:" + port);
        System.setProperty("shop.netUrl", "http://127.0.0.1:" + port);
        try {
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // The newest started activity, the screen on top.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            // The top screen is rebuilt from its class name with the very intent that started it,
            // so it runs its full lifecycle with the extras it was given, such as the pageName
            // printed below. If nothing was started, next is null and this line fails. If the
            // class is not an Activity, asSubclass throws ClassCastException.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Runs the tasks queued on the main thread during setup, so views filled after setup
            // are in place before the tree is read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = screen.getWindow().getDecorView();
            System.out.println("First screen (" + next.getStringExtra("pageName") + "):");
            printTexts(root);
            // The measure specs, the layout bounds and the bitmap all use the same 1080 by 1920
            // size, so the drawing fills the image exactly.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // This is a relative path, resolved against the working directory of the test run.
            File png = new File("target/first-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            StubServer.stop();
        }
    }

    /**
     * Depth-first walk in child order. A TextView prints its text, or its hint in brackets when
     * the text is null or empty, and a ViewGroup recurses into each child in turn.
     */
    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all of its descendants, even
        // if a child is itself VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
