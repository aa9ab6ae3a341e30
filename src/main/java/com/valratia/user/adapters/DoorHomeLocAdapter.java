/*
 * Binds shop records to rows of item_door_home_loc_new: name, rating, franchise tag, address,
 * distance and first picture. Each bind also wires a row click that opens the shop detail page
 * through the owning BaseFragment. The fragment passed to the constructor handles that navigation,
 * so it must be non-null by the time a row is tapped.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.db.orm.DoorListTotalBean;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.text.NumberFormat;
import java.util.List;

/**
 * 功能描述：门店列表-Adapter
 */
public class DoorHomeLocAdapter extends BaseQuickAdapter<DoorListTotalBean, BaseViewHolder> {

    private static final String TAG = DoorHomeLocAdapter.class.getSimpleName();
    /**
     * Used only to open the detail page from row clicks.
     */
    private BaseFragment fragment;
    private Context mContext;

    public DoorHomeLocAdapter(Context mContext, BaseFragment fragment, List<DoorListTotalBean> mData) {
        super(R.layout.item_door_home_loc_new, mData);
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, final DoorListTotalBean item) {

        helper.setText(R.id.tv_name, item.getShopName());
        // A null or zero score is shown as grey 暂无 (none yet); any other score is shown in orange.
        if (item.getShopStore() != null && Arith.compareTo(item.getShopStore(), (double) 0) != 0) {
            helper.setTextColor(R.id.tv_score, Color.parseColor("#FFFF4E00"));
            helper.setText(R.id.tv_score, item.getShopStore() + "");
        } else {
            helper.setTextColor(R.id.tv_score, Color.parseColor("#FF565656"));
            helper.setText(R.id.tv_score, "暂无");
        }

        if (!TextUtils.isEmpty(item.getShopType()) && "JOIN".equalsIgnoreCase(item.getShopType())) {
            helper.setVisible(R.id.tv_franchise, true);
        } else {
            helper.setVisible(R.id.tv_franchise, false);
        }
        helper.setText(R.id.tv_address, item.getShopAddress());
        // Distances above 1000 are divided by 1000 and printed in km with at most two fraction
        // digits. Exactly 1000 or less stays in the metre branch, so 800 is printed with an m
        // suffix.
        if (item.getShopDistance() != 0 && item.getShopDistance() > 1000) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            helper.setText(R.id.tv_distance, numberFormat.format(item.getShopDistance() / 1000) + "km");
        } else {
            helper.setText(R.id.tv_distance, item.getShopDistance() + "m");
        }
        // Only the first picture's detail URL is shown; a null or empty list leaves the image view
        // untouched.
        if (item.getShopPicUrl() != null && item.getShopPicUrl().size() > 0) {
            helper.setSimpleDraweeViewByUrl(R.id.iv_content, item.getShopPicUrl().get(0).getDetailUrl());
        }

        myViewClick(helper, item);
    }

    /**
     * The listener is set again on every bind, so a recycled row always opens the shop it
     * currently shows. The id reaches door_detail under the key shopId.
     */
    public void myViewClick(BaseViewHolder viewHolder, final DoorListTotalBean item) {
        viewHolder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("shopId", item.getShopId());
                fragment.openPage("door_detail", bundle, true);
            }
        });
    }
}
