/*
 * assistActivity puts a global layout listener on the first child of the activity's content frame.
 * On each layout pass the listener compares the bottom of the window's visible frame with the root
 * view's height. It then sets the child's height to the space above the keyboard, or back to
 * MATCH_PARENT. The last bottom seen is kept, so a pass with no change does nothing. The child
 * must already exist, so the call belongs after setContentView.
 */
package com.valratia.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Lets a full-screen (translucent status bar) activity shrink its content when the soft keyboard
 * opens, which adjustResize alone does not do there: the content's height follows the visible
 * part of the window.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    /**
     * Starts at 0, so the first layout pass always runs the resize check.
     */
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // Only the listener registered in the constructor refers to the new instance.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mLayoutParams = mChildOfContent != null ? (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams() : null;
        // With no content child, nothing is registered and the call has no effect.
        if (mChildOfContent == null || mLayoutParams == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge of the visible frame, which is where an open keyboard begins.
        int usableHeightNow = r.bottom;
        if (usableHeightNow != mUsableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap of more than a quarter of the root height counts as a keyboard; smaller gaps
            // restore MATCH_PARENT. Example: a root of 2000 and a bottom of 1200 give a difference
            // of 800 > 500, so the height becomes 1200.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                mLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
