// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout.SlidingTabLayout): a
// scrolling row of title tabs bound to a ViewPager. Each page title of the pager's adapter becomes
// a TextView tab; tapping a tab turns the pager, and turning the pager selects the tab. Like the
// library it reads its layout attributes (app:tl_textSelectColor, tl_textUnselectColor,
// tl_indicatorColor, tl_indicator_height, tl_textsize, tl_tab_space_equal; the library's
// defaults otherwise) and draws the indicator under the selected tab.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private int mTextSelectColor = Color.parseColor("#ffffff");
    private int mTextUnselectColor = Color.parseColor("#AAffffff");
    private int mIndicatorColor = Color.parseColor("#ffffff");
    private float mIndicatorHeight;
    private float mTextSize;
    private boolean mTabSpaceEqual;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTextSelectColor = color(attrs, "tl_textSelectColor", mTextSelectColor);
        mTextUnselectColor = color(attrs, "tl_textUnselectColor", mTextUnselectColor);
        mIndicatorColor = color(attrs, "tl_indicatorColor", mIndicatorColor);
        mIndicatorHeight = dimension(attrs, "tl_indicator_height", 2);
        mTextSize = dimension(attrs, "tl_textsize", 14 * getResources().getDisplayMetrics().scaledDensity
                / getResources().getDisplayMetrics().density);
        // tl_indicator_width, tl_textBold and the library's other tl_ attributes are not read, so
        // the indicator always spans the whole selected tab.
        mTabSpaceEqual = attrs != null && attrs.getAttributeBooleanValue(RES_AUTO, "tl_tab_space_equal", false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A colour attribute given as a colour resource or a literal, else the default. */
    private int color(AttributeSet attrs, String name, int byDefault) {
        if (attrs == null) {
            return byDefault;
        }
        // Only a colour resource or a literal starting with # is read. A theme reference or any
        // other form falls back to the default, where the library resolves it through its styled
        // attributes.
        int res = attrs.getAttributeResourceValue(RES_AUTO, name, 0);
        if (res != 0) {
            return getContext().getColor(res);
        }
        String value = attrs.getAttributeValue(RES_AUTO, name);
        return value != null && value.startsWith("#") ? Color.parseColor(value) : byDefault;
    }

    /** A dimension attribute in pixels; given in dp or sp, or the default in dp. */
    private float dimension(AttributeSet attrs, String name, float byDefaultDp) {
        String value = attrs == null ? null : attrs.getAttributeValue(RES_AUTO, name);
        int unit = TypedValue.COMPLEX_UNIT_DIP;
        float amount = byDefaultDp;
        // Only a literal such as 2dp, 14sp or 3px is read. A dimension resource or theme reference
        // gives the default, where the library resolves it through its styled attributes.
        if (value != null && value.matches("[0-9.]+(dp|dip|sp|px)")) {
            unit = value.endsWith("sp") ? TypedValue.COMPLEX_UNIT_SP
                    : value.endsWith("px") ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_DIP;
            amount = Float.parseFloat(value.replaceAll("[a-z]", ""));
        }
        return TypedValue.applyDimension(unit, amount, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = vp;
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        mCurrentTab = mViewPager.getCurrentItem();
        updateTabSelection(mCurrentTab);
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // Every tab gets a fixed 10dp side padding; the library's tl_tab_padding attribute is not
        // read.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        tab.setPadding(pad, 0, pad, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        mTabsContainer.addView(tab, mTabSpaceEqual
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null || mIndicatorHeight <= 0) {
            return;
        }
        mIndicatorPaint.setColor(mIndicatorColor);
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(tab.getLeft(), bottom - mIndicatorHeight, tab.getRight(), bottom, mIndicatorPaint);
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabSelection(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabSelection(mCurrentTab);
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        updateTabSelection(mCurrentTab);
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
