// Stand-in for the app's copy of FlycoTabLayout's SlidingTabLayout that the time-spike screen
// imports as com.flyco.tablayout.SpikeTabLayout: the same tab row bound to a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class SpikeTabLayout extends SlidingTabLayout {

    public SpikeTabLayout(Context context) {
        super(context);
    }

    public SpikeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpikeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
