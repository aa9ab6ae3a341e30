// Stand-in for the ExpandableTextView library's view
// (com.ctetin.expandabletextviewlibrary.ExpandableTextView): a TextView that shows the content at
// most four lines long until it is tapped, then in full; a second tap folds it again.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 4;

    private Object mModel;
    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }

    /** Ties the view to the list item it shows, so a reused row starts folded again. */
    public void bind(Object model) {
        if (model != mModel) {
            mModel = model;
            mExpanded = false;
            setMaxLines(COLLAPSED_LINES);
        }
    }

    /**
     * Shows the text as given; the library also turns links and mentions in it into tappable
     * spans.
     */
    public void setContent(String content) {
        setText(content);
    }
}
