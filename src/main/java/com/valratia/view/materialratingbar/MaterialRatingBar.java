/*
 * AppCompatRatingBar with no added behaviour; its three constructors pass straight through, so it
 * can be built in code or inflated from XML with or without a default style attribute.
 */
package com.valratia.view.materialratingbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * The star rating bar of the evaluation screens.
 */
public class MaterialRatingBar extends AppCompatRatingBar {

    public MaterialRatingBar(Context context) {
        super(context);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
