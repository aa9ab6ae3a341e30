/*
 * Lists the phone numbers of the accounts a coupon is granted to, each followed by an enumeration
 * comma so that adjacent cells read as a single list.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.CouponAccountBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerCouponGrantAccountAdapter extends CommonAdapter<CouponAccountBean> {
    private final static String TAG = SellerCouponGrantAccountAdapter.class.getSimpleName();

    public SellerCouponGrantAccountAdapter(Context context, List<CouponAccountBean> datas) {
        super(context, R.layout.seller_item_coupon_grant_account, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, CouponAccountBean itemBean, int position) {
        // The comma is appended to every entry, including the last one.
        holder.setText(R.id.tv_name, itemBean.getPhone() + "、");
    }
}
