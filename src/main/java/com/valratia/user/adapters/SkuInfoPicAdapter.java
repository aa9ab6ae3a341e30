/*
 * Binds each SkuInfoDTO to one picture. No click listener is set here, so a tap on a picture is
 * handled by the page that owns the list.
 */
package com.valratia.user.adapters;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Row of spec pictures on the goods detail page (at most six); a tap opens the spec picker.
 */
public class SkuInfoPicAdapter extends CommonAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO> {

    public SkuInfoPicAdapter(Context context, List<GoodsDetailSkuInfoBean.SkuInfoDTO> datas) {
        super(context, R.layout.item_spec_pic, datas);
    }

    @Override
    public void convert(ViewHolder holder, GoodsDetailSkuInfoBean.SkuInfoDTO item, int position) {
        // A null picture URL is passed as an empty string.
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, item.getPicUrl() == null ? "" : item.getPicUrl());
    }
}
