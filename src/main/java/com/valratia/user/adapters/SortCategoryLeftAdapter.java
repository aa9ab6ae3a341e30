/*
 * A ListView adapter for the first-level categories that colors the row at mIntSelectedPosition
 * differently from the rest. The selection is a plain index held here. setSelectedPosition only
 * stores it, so the caller must call notifyDataSetChanged to repaint. setNewData keeps the index,
 * so a shorter new list can leave no row highlighted.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.HomeSortOneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Left column of the category page: the first-level categories, the selected one highlighted.
 */
public class SortCategoryLeftAdapter extends BaseAdapter {
    private final Context mContext;
    private List<HomeSortOneBean> mList;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int mIntSelectedPosition = 0;

    public SortCategoryLeftAdapter(Context context, List<HomeSortOneBean> list) {
        this.mContext = context;
        this.mList = list == null ? new ArrayList<HomeSortOneBean>() : list;
    }

    public void setNewData(List<HomeSortOneBean> list) {
        this.mList = list == null ? new ArrayList<HomeSortOneBean>() : list;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mIntSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.mIntSelectedPosition = position;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Text, color and background are all reset below, so
        // no earlier row's state carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_category_left, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText("" + mList.get(position).getOneName());
        boolean selected = position == mIntSelectedPosition;
        tvName.setTextColor(selected ? Color.parseColor("#FFFF8304") : Color.parseColor("#FF343434"));
        convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#FFF5F5F5"));
        return convertView;
    }
}
