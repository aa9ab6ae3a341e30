// Stand-in for Material Components' AppBarLayout (com.google.android.material.appbar.AppBarLayout):
// a vertical LinearLayout for a CoordinatorLayout. Its Behavior keeps the bar's vertical offset
// (0 = fully expanded, down to -getTotalScrollRange() = collapsed), moves the bar by it and tells
// the OnOffsetChangedListeners on each layout and each change, as the library does. It does not
// follow nested scrolling; the offset changes through setExpanded and Behavior.setTopAndBottomOffset.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout implements CoordinatorLayout.AttachedBehavior {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private Behavior behavior;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior<AppBarLayout> getBehavior() {
        if (behavior == null) {
            behavior = new Behavior();
        }
        return behavior;
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** How far the bar can scroll up: its height less its minimum height. */
    public final int getTotalScrollRange() {
        // The library works this out from the children that carry scroll flags, while this stub
        // uses the bar's whole height less its minimum height.
        return Math.max(0, getHeight() - getMinimumHeight());
    }

    /**
     * Jumps straight to the new offset and tells the listeners once, unlike the library, whose
     * setExpanded(boolean) animates when the bar is already laid out.
     */
    public void setExpanded(boolean expanded) {
        Behavior b = currentBehavior();
        b.setTopAndBottomOffset(expanded ? 0 : -getTotalScrollRange());
    }

    private Behavior currentBehavior() {
        if (getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior<?> b = ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior();
            if (b instanceof Behavior) {
                ((Behavior) b).view = this;
                return (Behavior) b;
            }
        }
        Behavior b = (Behavior) getBehavior();
        b.view = this;
        return b;
    }

    void dispatchOffsetUpdates(int offset) {
        for (OnOffsetChangedListener l : new ArrayList<>(listeners)) {
            l.onOffsetChanged(this, offset);
        }
    }

    public static class Behavior extends CoordinatorLayout.Behavior<AppBarLayout> {

        private int offset;
        AppBarLayout view;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, int layoutDirection) {
            view = child;
            parent.onLayoutChild(child, layoutDirection);
            child.offsetTopAndBottom(offset);
            child.dispatchOffsetUpdates(offset);
            return true;
        }

        public int getTopAndBottomOffset() {
            return offset;
        }

        public boolean setTopAndBottomOffset(int newOffset) {
            if (newOffset == offset) {
                return false;
            }
            int delta = newOffset - offset;
            offset = newOffset;
            if (view != null) {
                view.offsetTopAndBottom(delta);
                view.dispatchOffsetUpdates(offset);
            }
            return true;
        }
    }
}
