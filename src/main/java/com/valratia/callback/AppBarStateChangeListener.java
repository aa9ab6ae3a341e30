/*
 * Subclasses get every raw offset through onMyOffsetChanged and only state changes through
 * onStateChanged; between calls the listener keeps nothing but the last state.
 */
package com.valratia.callback;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns an AppBarLayout's offset into a state: EXPANDED at offset 0, COLLAPSED when fully
 * scrolled away, IDLE in between. onStateChanged is called when the state changes, and
 * onMyOffsetChanged on every offset change.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts at IDLE, so the first event reports EXPANDED or COLLAPSED, while a first offset in
     * between reports no state.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The raw offset goes out first, before any state callback for the same event.
        onMyOffsetChanged(appBarLayout, verticalOffset);
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);

    public abstract void onMyOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
}
