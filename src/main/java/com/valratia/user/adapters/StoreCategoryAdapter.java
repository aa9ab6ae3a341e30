/*
 * Shows category names and colours a row orange when the flag at the same index of the list given
 * to setClickData is true, dark grey otherwise.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.StoreCategoryBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Category filter list. setClickData gives, per row, whether that category is the chosen one.
 */
public class StoreCategoryAdapter extends CommonAdapter<StoreCategoryBean> {
    /**
     * Read by position, in parallel with the data list; it is kept by reference, so changes to it
     * show only after a refresh.
     */
    private List<Boolean> mListClick;

    public StoreCategoryAdapter(Context context, List<StoreCategoryBean> datas) {
        super(context, R.layout.item_store_category, datas);
    }

    public void setClickData(List<Boolean> listClick) {
        this.mListClick = listClick;
    }

    @Override
    public void convert(ViewHolder holder, StoreCategoryBean item, int position) {
        holder.setText(R.id.tv_name, "" + item.getOneName());
        // A null list, a list shorter than the data or a null entry all count as not chosen. For
        // example, flags [false, true] with three rows colour only row 1 orange, and row 2 falls
        // past the end and stays grey.
        boolean chosen = mListClick != null && position < mListClick.size() && Boolean.TRUE.equals(mListClick.get(position));
        holder.setTextColor(R.id.tv_name, chosen ? Color.parseColor("#FFFF8304") : Color.parseColor("#FF343434"));
    }
}
