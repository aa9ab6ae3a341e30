/*
 * ListView adapter for brand names that highlights the brand whose name matches a chosen name,
 * ignoring case. setList copies the given brands into the adapter's own list, and setCheckName
 * records the name to highlight. getView marks the matching row through the TextView's selected
 * state.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerBrandBean;

import java.util.ArrayList;
import java.util.List;

public class SellerBrandAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the brands. setList refills it in place, so later changes to the
     * caller's list do not show.
     */
    private List<SellerBrandBean> mListTotal = new ArrayList<>();
    private Context context;
    private String mStrName;


    public SellerBrandAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * A null list keeps the current items but still triggers a refresh.
     */
    public void setList(List<SellerBrandBean> list) {
        if (list != null) {
            mListTotal.clear();
            mListTotal.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view, so the highlight changes on the next redraw, such as one caused by
     * setList.
     */
    public void setCheckName(String name) {
        mStrName = name;
    }

    @Override
    public int getCount() {
        return mListTotal.size();
    }

    @Override
    public Object getItem(int position) {
        return mListTotal.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a brand across setList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Holder pattern: the row is inflated and its TextView cached once, then reused from the
        // tag when the view is recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.seller_item_brand_name, null);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SellerBrandBean brandBean = (SellerBrandBean) getItem(position);

        if (brandBean != null) {
            holder.mTvName.setText(brandBean.getBrandName());
            // The selected state is set in both branches so a recycled row drops an old highlight.
            // An empty check name selects no row.
            if (!TextUtils.isEmpty(mStrName) && mStrName.equalsIgnoreCase(brandBean.getBrandName())) {
                holder.mTvName.setSelected(true);
            } else {
                holder.mTvName.setSelected(false);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView mTvName;
    }

}
