/*
 * A ListView that owns both its data and its adapter: setData copies the given list into mData,
 * and the inner PickerAdapter reads mData and mSelectedPosition to colour each row. A tap stores
 * the position, redraws the rows so that only that one is highlighted, then calls the listener
 * with the row's PayTypeBean. setSelectedItemPosition changes the highlight and scrolls to it
 * without the callback.
 */
package com.valratia.view.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valratia.user.bean.PayTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one payment type from a list (each shown by its text); the picked row is highlighted and
 * reported to the {@link OnItemSelectedListener}.
 */
public class PayTypePicker extends ListView {
    /**
     * A private copy, so later changes to the caller's list do not reach the picker until setData
     * is called again.
     */
    private final List<PayTypeBean> mData = new ArrayList<>();
    /**
     * Starts at 0, so the first row shows as picked before any tap.
     */
    private int mSelectedPosition = 0;
    private OnItemSelectedListener mListener;
    private final PickerAdapter mAdapter = new PickerAdapter();

    public PayTypePicker(Context context) {
        this(context, null);
    }

    public PayTypePicker(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PayTypePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(mAdapter);
        setDivider(null);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedPosition = position;
                mAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemSelected(PayTypePicker.this, mData.get(position), position);
                }
            }
        });
    }

    public void setData(List<PayTypeBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Keeps the highlight on a valid row: a selection past the end of the new list falls back
        // to 0, which matches no row when the list is empty.
        if (mSelectedPosition >= mData.size()) {
            mSelectedPosition = 0;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Highlights the row at position (without calling the listener).
     */
    public void setSelectedItemPosition(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mSelectedPosition = position;
        mAdapter.notifyDataSetChanged();
        // ListView's own setSelection, which scrolls the row into view; the highlight comes from
        // mSelectedPosition.
        setSelection(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        /**
         * item is the PayTypeBean at position, passed as Object.
         */
        void onItemSelected(PayTypePicker picker, Object item, int position);
    }

    private class PickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not follow an item across setData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when it is a TextView; every property is set again below
            // because a recycled view still carries another row's text and colour.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            float density = parent.getResources().getDisplayMetrics().density;
            // Minimum height is 44dp; at density 3 that is 132px.
            tv.setMinHeight((int) (44 * density));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setText(mData.get(position).getText());
            // The picked row gets the first colour and every other row the second, which is why a
            // tap must notify the adapter so that all rows are repainted.
            tv.setTextColor(position == mSelectedPosition ? Color.parseColor("#FF333333") : Color.parseColor("#FFAAAAAA"));
            return tv;
        }
    }
}
