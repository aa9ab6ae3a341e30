/*
 * Shows each goods entry as a row with its name and its first picture, and opens the
 * seller_cut_goods_detail page when the row is tapped. convert fills the row, then calls
 * myViewClick, which opens the page through the fragment passed to the constructor and passes the
 * goods id under the key "id".
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.TakePicturesListBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.util.GlideUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class TakePicturesIdentifyAdapter extends CommonAdapter<TakePicturesListBean> {

    private static final String TAG = "PhysicalRefundGoodsAdapter";
    /**
     * Used only inside the row click listener, to open the detail page.
     */
    private BaseFragment fragment;

    public TakePicturesIdentifyAdapter(Context context, BaseFragment fragment, List<TakePicturesListBean> datas) {
        super(context, R.layout.item_takepictures_identify, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, TakePicturesListBean itemBean, int position) {

        // TextUtils.isEmpty also catches null, so a missing name shows as blank text.
        holder.setText(R.id.takepictures_textview, TextUtils.isEmpty(itemBean.getGoodsName()) ? "" : itemBean.getGoodsName());
        ImageView goodImageView = (ImageView) holder.getView(R.id.takepictures_indentify_imageview);
        // Only the first picture is shown, read from index 0 of the goods picture list.
        GlideUtils.displayNativeWithUrl(goodImageView, itemBean.getGoodsPics().get(0).getPicUrl());


        myViewClick(holder, itemBean);
    }

    public void myViewClick(ViewHolder holder, TakePicturesListBean itemBean) {
        // The listener is reset on every bind, so a recycled row opens the item it now shows and
        // not the one it first held.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("id", itemBean.getGoodsId().intValue());
                fragment.openPage("seller_cut_goods_detail", bundle, false);
            }
        });
    }
}
