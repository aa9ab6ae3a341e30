// Stand-in for Material Components' CollapsingToolbarLayout
// (com.google.android.material.appbar.CollapsingToolbarLayout): a plain FrameLayout inside the
// AppBarLayout; it draws no collapsing title.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
