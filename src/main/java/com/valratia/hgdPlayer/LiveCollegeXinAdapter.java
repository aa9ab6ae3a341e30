/*
 * Binds live and replay entries into a list. Each row shows a cover image, a state label whose
 * icon and color follow the entry's status, view and like counts, a title and a creation date.
 * Tapping a row hands the bound entry to the ChooseCallback given through setCallback, so
 * setCallback must be called before any row is tapped.
 */
package com.valratia.hgdPlayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * 直播列表
 */
public class LiveCollegeXinAdapter extends BaseQuickAdapter<LiveAndVodListBean, BaseViewHolder> {

    /**
     * Used only to load the state icons from resources.
     */
    private Context mContext;
    private ChooseCallback mChooseCallback;
    private BaseFragment fragment;

    public void setCallback(ChooseCallback callback) {
        mChooseCallback = callback;
    }

    public LiveCollegeXinAdapter(Context context,BaseFragment Fragment,List<LiveAndVodListBean> data) {
        super(R.layout.item_live_college, data);
        mContext = context;
        fragment = Fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, LiveAndVodListBean item) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_content,item.getCoverUrl());
        TextView tvLiveState = holder.getView(R.id.tv_live_state);
        TextView tvTime = holder.getView(R.id.tv_time);
        // Status strings are matched exactly. A status other than living, pending or end leaves
        // the state label, icon and duration view as they were.
        switch (item.getStatus()) {
            case "living":
                tvLiveState.setText("直播中");
                tvLiveState.setTextColor(Color.parseColor("#FF8A00"));
                Drawable living = mContext.getResources().getDrawable(R.mipmap.ic_living_xin);
                // setCompoundDrawables draws each drawable at its own bounds, so each icon is
                // sized to its minimum width and height first.
                living.setBounds(0, 0, living.getMinimumWidth(), living.getMinimumHeight());
                tvLiveState.setCompoundDrawables(living, null, null, null);
                tvTime.setVisibility(View.GONE);
                break;
            case "pending":
                tvLiveState.setText("预告");
                tvLiveState.setTextColor(Color.parseColor("#26BF03"));
                Drawable pending = mContext.getResources().getDrawable(R.mipmap.ic_pending_xin);
                pending.setBounds(0, 0, pending.getMinimumWidth(), pending.getMinimumHeight());
                tvLiveState.setCompoundDrawables(pending, null, null, null);
                tvTime.setVisibility(View.GONE);
                break;
            case "end":
                tvLiveState.setText("回放");
                tvLiveState.setTextColor(Color.parseColor("#848484"));
                Drawable back = mContext.getResources().getDrawable(R.mipmap.ic_review_xin);
                back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
                tvLiveState.setCompoundDrawables(back, null, null, null);
                tvTime.setVisibility(View.VISIBLE);
                // Replays show their duration, the end time minus the start time, formatted by
                // MyTimeZoneUtil.timeToFen. Live and upcoming entries hide this view.
                tvTime.setText(MyTimeZoneUtil.timeToFen(item.getLiveEndTime() - item.getLiveStartTime()));
                break;
        }
        // Counts strictly above 10000 are shown as Arith.div of the count by 10000.0 with argument
        // 1, followed by 万. A count of exactly 10000 still shows as "10000".
        holder.setText(R.id.tv_play_amount,
                item.getViewNum() > 10000 ? Arith.div(item.getViewNum(), 10000.0, 1) + "万" : item.getViewNum() + "");
        holder.setText(R.id.tv_name,item.getTitle());
        holder.setText(R.id.tv_love_amount,
                item.getLikeNum() > 10000 ? Arith.div(item.getLikeNum(), 10000.0, 1) + "万" : item.getLikeNum() + "");
        // A creation time of 0 is treated as unknown and shows 未知 instead of a formatted date.
        holder.setText(R.id.tv_date, item.getCreateTime()!=0?""+MyTimeZoneUtil.getYearMonthAndDayTime(item.getCreateTime()) : "未知");
        holder.setOnClickListener(R.id.ll_main, v -> {
            mChooseCallback.myXuanZeResult(item);
        });
    }

}
