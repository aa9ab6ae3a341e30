/*
 * Binds catalog names into item_home_catalog rows and colours each name by its bean's chosen flag;
 * the CommonAdapter base inflates the layout and calls convert for each position.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerHomeSortBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerHomeCatalogAdapter extends CommonAdapter<SellerHomeSortBean> {
    private static final String TAG = SellerHomeCatalogAdapter.class.getSimpleName();

    public SellerHomeCatalogAdapter(Context context, List<SellerHomeSortBean> datas) {
        super(context, R.layout.item_home_catalog, datas);
    }

    /**
     * Delegates unchanged to the base class.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerHomeSortBean item, int position) {
        // Concatenating with an empty string shows a null name as the text null.
        holder.setText(R.id.tv_name, item.getName() + "");
        // Only the colour follows selection, so the caller must update isChoose and refresh for
        // the highlight to move.
        if (item.isChoose()) {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#ffe56d17"));
        } else {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#FF6F6F6F"));
        }
    }
}
