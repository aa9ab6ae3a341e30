/*
 * Binds ranking goods into cells that show only a picture. The picture is square, and its side is
 * sized so that four fit in a row once a 110 dp inset is taken off the screen width.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.seller.bean.SellerHomeMixGoodsBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerHomeRankAdapter extends CommonAdapter<SellerHomeMixGoodsBean> {

    private static final String TAG = "SellerHomeRankAdapter";

    public SellerHomeRankAdapter(Context context, List<SellerHomeMixGoodsBean> datas) {
        super(context, R.layout.seller_item_home_rank, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerHomeMixGoodsBean item, int position) {

        SimpleDraweeView sdv = holder.getView(R.id.iv_content);
        // For example, 1080 px less 110 dp at 330 px leaves 750, and integer division by 4 gives
        // 187 px, with the remainder dropped.
        int mTempData = CommonMethod.getScreenWidth(sdv.getContext()) - DensityUtils.dip2px(sdv.getContext(), 110);
        int wh = mTempData / 4;//一行放四个，并去除肩和正文之间的距离
        ViewGroup.LayoutParams lp = sdv.getLayoutParams();
        lp.width = wh;
        lp.height = wh;
        sdv.setLayoutParams(lp);
        // The URL is applied after the size, so every cell loads into the recomputed square.
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());

    }
}
