/*
 * Supplies the item views for a scrolling marquee of goods. Each row shows a picture and a
 * description; when the picture URL is empty, a bundled drawable is shown instead. getCount and
 * getView both read whichever list is held at the time. setList only swaps that reference, so the
 * marquee sees the new list only when it next asks for a count or a view.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.seller.bean.SellerHomeMixGoodsBean;
import com.valratia.utils.MyTextUtils;
import com.valratia.view.marqueeview.BaseMarqueeAdapter;

import java.util.List;

public class HomeScrollGoodsAdapter extends BaseMarqueeAdapter{
    private List<SellerHomeMixGoodsBean> mList;

    public HomeScrollGoodsAdapter(List<SellerHomeMixGoodsBean> list) {
        this.mList = list;
    }

    @Override
    public View getView(int position,Context mContext,ViewGroup parent){
        // A fresh view is inflated on every call and nothing is recycled. Inflating with no parent
        // means the root layout's params are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_scroll_goods,null);
        HomeScrollGoodsAdapter.ViewHolder mViewHolder = new HomeScrollGoodsAdapter.ViewHolder(view);
        if(!MyTextUtils.isEmpty(mList.get(position).getPicUrl())){
            mViewHolder.mIvGoods.setImageURI(mList.get(position).getPicUrl());
        }else{
            mViewHolder.mIvGoods.setImageURI("res://drawable/" + R.drawable.icon_goods);
        }

        // Appending an empty string shows a null description as "null".
        mViewHolder.mTvContent.setText(mList.get(position).getDescribe()+"");
        return view;
    }

    @Override
    public int getCount() {
        // The held list must be non-null, since the count comes straight from it.
        return mList.size();
    }

    class ViewHolder {
        SimpleDraweeView mIvGoods;
        TextView mTvContent;

        ViewHolder(View view) {
            this.mIvGoods = (SimpleDraweeView) view.findViewById(R.id.iv_content);
            this.mTvContent = (TextView) view.findViewById(R.id.tv_content);
        }

    }

    public List<SellerHomeMixGoodsBean> getList() {
        return mList;
    }

    public void setList(List<SellerHomeMixGoodsBean> list) {
        this.mList = list;
    }

}
