/*
 * Backs a list with one row per second-level category: a title plus a container that is emptied
 * and refilled with one TextView per third-level category each time the row is bound. setData
 * swaps in a new list and redraws, and a null list becomes an empty one, so getCount and getItem
 * never see null. A tap on a third-level entry puts its id in a Bundle and asks the owning
 * fragment's openPage to show goods_search.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.HomeSortThreeBean;
import com.valratia.user.bean.HomeSortTwoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Right column of the category page: the second-level categories of the chosen first level, each
 * with its third-level categories under it. A tap on a third-level category opens goods_search
 * for it ("threeLevelId").
 */
public class SortCategoryRightAdapter extends BaseAdapter {
    private final Context mContext;
    private final BaseFragment fragment;
    private List<HomeSortTwoBean> mList = new ArrayList<>();
    private int mIntOneId;
    private String mStrCategoryImg;

    public SortCategoryRightAdapter(Context context, BaseFragment fragment) {
        this.mContext = context;
        this.fragment = fragment;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show only
     * after another notifyDataSetChanged.
     */
    public void setData(int oneId, List<HomeSortTwoBean> list, String categoryImg) {
        this.mIntOneId = oneId;
        this.mList = list == null ? new ArrayList<HomeSortTwoBean>() : list;
        this.mStrCategoryImg = categoryImg;
        notifyDataSetChanged();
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
        // The id is just the position, so it does not stay with a category across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_category_right, parent, false);
        }
        HomeSortTwoBean two = mList.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        LinearLayout llThree = (LinearLayout) convertView.findViewById(R.id.ll_three);
        tvName.setText("" + two.getTwoName());
        // A recycled row still holds the entries of the category it showed before, so this must
        // run before the loop or the old entries would pile up under the new title.
        llThree.removeAllViews();
        if (two.getOnThreeLevels() != null) {
            for (final HomeSortThreeBean three : two.getOnThreeLevels()) {
                TextView tvThree = new TextView(mContext);
                tvThree.setPadding(24, 16, 24, 16);
                tvThree.setText("" + three.getThreeName());
                tvThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // putInt takes a primitive int, so a null id would throw when unboxed; a
                        // tap on such an entry does nothing.
                        if (three.getId() == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("threeLevelId", three.getId());
                        bundle.putBoolean("isSearch", false);
                        fragment.openPage("goods_search", bundle, true);
                    }
                });
                llThree.addView(tvThree);
            }
        }
        return convertView;
    }
}
