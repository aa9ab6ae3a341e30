/*
 * Shows brand names, coloured orange for the brand named through setName and dark grey for all
 * others, using an exact and case-sensitive name match.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.StoreBrandBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Brand filter list. The brand whose name was last set with setName is shown as chosen.
 */
public class StoreBrandAdapter extends CommonAdapter<StoreBrandBean> {
    private String mStrName;

    public StoreBrandAdapter(Context context, List<StoreBrandBean> datas) {
        super(context, R.layout.item_store_brand, datas);
    }

    /**
     * Only stores the name; rows keep their old colours until the adapter is refreshed.
     */
    public void setName(String name) {
        this.mStrName = name;
    }

    @Override
    public void convert(ViewHolder holder, StoreBrandBean item, int position) {
        holder.setText(R.id.tv_name, "" + item.getBrandName());
        // A null or empty chosen name marks no row. For example, setName("Acme") highlights a
        // brand named "Acme" but not "acme", and it highlights every row that carries that name.
        boolean chosen = !TextUtils.isEmpty(mStrName) && mStrName.equals(item.getBrandName());
        holder.setTextColor(R.id.tv_name, chosen ? Color.parseColor("#FFFF8304") : Color.parseColor("#FF343434"));
    }
}
