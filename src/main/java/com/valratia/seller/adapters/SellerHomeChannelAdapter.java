/*
 * Binds channel beans into seller_item_home_channel rows, sizing each picture as a square from the
 * screen width and loading it by URL into a SimpleDraweeView.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.seller.bean.SellerHomeChannelBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerHomeChannelAdapter extends CommonAdapter<SellerHomeChannelBean> {

    private static final String TAG = SellerHomeChannelAdapter.class.getSimpleName();

    public SellerHomeChannelAdapter(Context context, List<SellerHomeChannelBean> datas) {
        super(context, R.layout.seller_item_home_channel, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerHomeChannelBean item, int position) {
        SimpleDraweeView iv_pic = (SimpleDraweeView) holder.getView(R.id.iv_pic);
        // The screen width minus 195dp is split into five squares. For example, on a 1080px screen
        // where 195dp converts to 585px, 495px remain, so each picture is 99px per side; integer
        // division drops any remainder.
        int widthDP = CommonMethod.getScreenWidth(iv_pic.getContext()) - DensityUtils.dip2px(iv_pic.getContext(), 195);
        ViewGroup.LayoutParams layoutParams = iv_pic.getLayoutParams();
        layoutParams.width = widthDP / 5;
        layoutParams.height = widthDP / 5;
        // Layout params are rewritten on every bind, so a recycled view always gets the current
        // size.
        iv_pic.setLayoutParams(layoutParams);
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, item.getPicUrl());
        // Concatenating with an empty string shows a null channel name as the text null.
        holder.setText(R.id.tv_name, item.getChannelName() + "");
    }
}
