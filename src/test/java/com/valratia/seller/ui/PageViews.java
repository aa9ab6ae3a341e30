package com.valratia.seller.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valratia.http.NetworkIdler;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Looks into a page's parts for the tests: its pager pages, a dialog's texts, a keypad. */
public final class PageViews {
    private PageViews() {
    }

    /** The child page (a pager page) of the given type. */
    public static Fragment child(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Every text under the view, shown or not. */
    public static List<String> viewTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first view under root showing exactly this text. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with rowId in the list row that shows the text. */
    public static void clickRow(View root, String text, int rowId) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            if (!(view.getParent() instanceof View)) {
                throw new AssertionError("no list row around " + text);
            }
            view = (View) view.getParent();
        }
        View target = view.getId() == rowId ? view : view.findViewById(rowId);
        if (target == null) {
            throw new AssertionError("no row view in the row of " + text);
        }
        target.performClick();
        NetworkIdler.idle();
    }

    /** Types digits on the keypad dialog shown under the tag, and waits for the requests. */
    public static DialogFragment typeOnKeypad(FragmentActivity activity, String tag, String digits) {
        ShadowLooper.idleMainLooper();
        DialogFragment keypad = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (keypad == null) {
            throw new AssertionError("no keypad " + tag);
        }
        for (char c : digits.toCharArray()) {
            withText(keypad.getView(), String.valueOf(c)).performClick();
        }
        NetworkIdler.idle();
        return keypad;
    }
}
