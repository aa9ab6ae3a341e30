/*
 * Adapter for the left list of first-level categories. It holds the list it was given and refills
 * that same object in place. selectedPosition marks one row: getView enables only that row and
 * disables the rest, so the layout can style the selected one differently. Changing the selection
 * does not redraw, so callers must notify afterwards.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerGoodsSortBean;

import java.util.List;

/**
 * 分类一级的adapter
 */
public class SellerSortCategoryLeftAdapter extends BaseAdapter {

    private Context context;//上下文
    private List<SellerGoodsSortBean> mListHomeSortOneBean;//一级分类数据的集合
    private int selectedPosition;// 选中的位置


    public SellerSortCategoryLeftAdapter(Context context, List<SellerGoodsSortBean> mListHomeSortOneBean) {
        super();
        this.context = context;
        // The list is kept by reference and cleared and refilled in place, so it must be mutable
        // and non-null, and the caller's own list changes with it.
        this.mListHomeSortOneBean = mListHomeSortOneBean;
        this.selectedPosition = 0;

    }

    //更新数据
    public void setData(List<SellerGoodsSortBean> mListHomeSortOneBean) {
        if (mListHomeSortOneBean != null) {
            this.mListHomeSortOneBean.clear();
            this.mListHomeSortOneBean.addAll(mListHomeSortOneBean);
        }
        // Runs even for a null argument, so the view is invalidated while the old data is kept.
        notifyDataSetInvalidated();
    }

    //更新数据
    public void setNewData(List<SellerGoodsSortBean> mListHomeSortOneBean) {
        if (mListHomeSortOneBean != null) {
            this.mListHomeSortOneBean.clear();
            this.mListHomeSortOneBean.addAll(mListHomeSortOneBean);
            // Unlike setData, nothing is notified when the argument is null.
            notifyDataSetChanged();
        }
    }

    // 选中的位置
    public void setSelectedPosition(int position) {
        // No notification is sent; call notifyDataSetChanged afterwards so getView redraws the
        // enabled states.
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return mListHomeSortOneBean == null ? 0 : mListHomeSortOneBean.size();
    }

    @Override
    public SellerGoodsSortBean getItem(int position) {
        return mListHomeSortOneBean.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        ViewHolder holder;
        SellerGoodsSortBean item = getItem(position);
        // A fresh row is inflated only when none is recycled; the holder stored in the tag saves
        // repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout params from the XML are not applied.
            convertView = View.inflate(context, R.layout.seller_item_category_left, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(item.getOneLevelName());

        // 选中的位置启用,其余禁用,以区分选中状态
        if (selectedPosition == position) {
            convertView.setEnabled(true);
        } else {
            convertView.setEnabled(false);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across data changes.
        return position;
    }

    class ViewHolder {
        private TextView tv;
    }
}
