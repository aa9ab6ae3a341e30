package com.valratia.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.valratia.http.NetworkIdler;

/** Finds what the user sees on the buyer's screens and taps it. */
public final class Screen {
    private Screen() {
    }

    /** The first shown TextView with this text. */
    public static TextView text(Object screen, String text) {
        TextView found = find(root(screen), text);
        if (found == null) {
            throw new AssertionError("no text " + text);
        }
        return found;
    }

    /** The top view of an activity or a dialog. */
    public static View root(Object screen) {
        if (screen instanceof Activity) {
            return ((Activity) screen).getWindow().getDecorView();
        }
        if (screen instanceof Dialog) {
            return ((Dialog) screen).getWindow().getDecorView();
        }
        return (View) screen;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this id in the row (or block) that shows the text. */
    public static void tapInRow(Object screen, String text, int id) {
        View view = text(screen, text);
        while (view.getId() != id) {
            View inner = view.findViewById(id);
            if (inner != null) {
                view = inner;
                break;
            }
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                throw new AssertionError("no view " + view.getResources().getResourceEntryName(id) + " near " + text);
            }
            view = (View) parent;
        }
        view.performClick();
        NetworkIdler.idle();
    }

    /** Taps the text itself (or the clickable block holding it). */
    public static void tap(Object screen, String text) {
        View view = text(screen, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        NetworkIdler.idle();
    }

    /** Lets the short delays that pages post after an answer pass, and the requests they send end. */
    public static void settle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        NetworkIdler.idle();
    }

    /**
     * The app drops a tap that comes within 500 ms (of real time, kept across tests) of the last
     * one it kept: waits that long, as a user would, so the next tap counts.
     */
    public static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
