/*
 * Binds live and replay entries into a two-column grid. Each row gets a square cover sized from
 * the screen width, a status label with a colored icon, view and like counts, a title and a heart
 * showing whether the entry is liked. The CommonAdapter base inflates
 * R.layout.item_player_forecast, and this adapter only fills the rows in convert.
 */
package com.valratia.hgdPlayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 直播回放列表
 */
public class LiveEndCollegeAdapter extends CommonAdapter<LiveAndVodListBean> {

    public LiveEndCollegeAdapter(Context context,List<LiveAndVodListBean> mdata) {
        super(context, R.layout.item_player_forecast, mdata);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the base class, so row creation is unchanged.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, LiveAndVodListBean bean, int position) {
        SimpleDraweeView mImageMerchant = holder.getView(R.id.iv_content);
        // 两列正方形封面
        int width = (CommonMethod.getScreenWidth(mImageMerchant.getContext()) - DensityUtils.dip2px(mImageMerchant.getContext(), 32.0F)) / 2;
        ViewGroup.LayoutParams layoutParams = mImageMerchant.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        mImageMerchant.setLayoutParams(layoutParams);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content,bean.getCoverUrl());
        TextView tvLiveState = holder.getView(R.id.tv_live_state);
        // Statuses other than living, pending and end leave the label and icon untouched. Each
        // icon gets explicit bounds because setCompoundDrawables draws it at those bounds.
        switch (bean.getStatus()) {
            case "living":
                tvLiveState.setText("直播中");
                tvLiveState.setTextColor(Color.parseColor("#FF8A00"));
                Drawable living = tvLiveState.getContext().getResources().getDrawable(R.mipmap.ic_living);
                living.setBounds(0, 0, living.getMinimumWidth(), living.getMinimumHeight());
                tvLiveState.setCompoundDrawables(living, null, null, null);
                break;
            case "pending":
                tvLiveState.setText("预告");
                tvLiveState.setTextColor(Color.parseColor("#26BF03"));
                Drawable pending = tvLiveState.getContext().getResources().getDrawable(R.mipmap.ic_pending);
                pending.setBounds(0, 0, pending.getMinimumWidth(), pending.getMinimumHeight());
                tvLiveState.setCompoundDrawables(pending, null, null, null);
                break;
            case "end":
                tvLiveState.setText("回放");
                tvLiveState.setTextColor(Color.parseColor("#848484"));
                Drawable back = tvLiveState.getContext().getResources().getDrawable(R.mipmap.ic_review);
                back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
                tvLiveState.setCompoundDrawables(back, null, null, null);
                break;
        }
        // Above 10000 views, the count is shown as Arith.div by 10000.0 with argument 1, followed
        // by 万观看. Otherwise the raw count is followed by 观看. Likes use the same threshold without
        // a suffix.
        holder.setText(R.id.tv_play_amount,
                bean.getViewNum() > 10000 ? Arith.div(bean.getViewNum(), 10000.0, 1) + "万观看" : bean.getViewNum() + "观看");
        holder.setText(R.id.tv_name,bean.getTitle());
        holder.setText(R.id.tv_love_amount,
                bean.getLikeNum() > 10000 ? Arith.div(bean.getLikeNum(), 10000.0, 1) + "万" : bean.getLikeNum() + "");
        ImageView iv_love = holder.getView(R.id.iv_love);
        //1:已喜欢
        if (bean.getLikeStatus() == 1){
            iv_love.setImageResource( R.mipmap.find_loved);
        }else {
            iv_love.setImageResource(R.mipmap.ic_unselect_heart_small);
        }
    }
}
