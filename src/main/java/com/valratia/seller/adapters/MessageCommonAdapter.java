/*
 * Binds message entries with an unread dot, time, title and content, and handles taps for both
 * seller and non-seller screens. A tap on an entry whose read flag is false first reports it read
 * through HgdApi, sets the flag locally and schedules a redraw 50 ms later. Every tap then opens
 * the message's target page through JumpUtils, choosing the seller or non-seller route from the
 * isSeller flag given to the constructor.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.MessageBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.net.HgdApi;
import com.valratia.user.util.JumpUtils;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * 通用消息列表统一入口
 */

public class MessageCommonAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    private static final String TAG = "MessageAdapter";
    /**
     * Passed to JumpUtils as the page to navigate from.
     */
    private BaseFragment fragment;
    /**
     * Picks the seller navigation route when true.
     */
    private boolean isSeller;


    public MessageCommonAdapter(Context context, BaseFragment baseFragment, boolean isSeller, List<MessageBean> listData) {
        super(R.layout.item_message_common, listData);
        fragment = baseFragment;
        this.isSeller = isSeller;
    }

    @Override
    public void convert(BaseViewHolder holder, final MessageBean itemBean) {
        //1、显示是否已读小圆点
        if (itemBean.getRead() != null && itemBean.getRead()) {
            // Only an explicit true read flag takes this branch; null or false leaves the dot
            // visible.
            holder.setVisible(R.id.cpv_point, View.INVISIBLE);
        } else {
            holder.setVisible(R.id.cpv_point, true);
        }
        //2、加载时间、标题、内容
        String mStrTime = "";
        // Without a createTime the placeholder text 暂无时间 is shown instead.
        if (itemBean.getCreateTime() != null) {
            mStrTime += MyTimeZoneUtil.getTime(itemBean.getCreateTime());
        } else {
            mStrTime += "暂无时间";
        }
        holder.setText(R.id.tv_time, mStrTime);//时间
        holder.setText(R.id.tv_title, "" + itemBean.getTitle());//标题
        holder.setText(R.id.tv_content, "" + itemBean.getContent());//内容
        myViewClick(holder, itemBean);
    }

    /**
     * Shared by all rows: holds the position found on the latest tap and is read when the delayed
     * refresh runs.
     */
    private int mIntPosition;

    public void myViewClick(BaseViewHolder holder, final MessageBean itemBean) {
        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击记得标记为已读
                // A null read flag skips marking, but navigation below still happens.
                if (itemBean.getRead() != null && !itemBean.getRead()) {
                    HgdApi.getRequestInstance().setAppMsgRead(itemBean.getId());
                    mIntPosition = getCurrentPosition(itemBean);
                    // The local flag is what the delayed redraw uses to hide the dot.
                    itemBean.setRead(true);
                    if (mIntPosition != -1) {
                        // new Handler() binds to the looper of the tapping thread, so the refresh
                        // runs there 50 ms later; a position of -1 falls back to redrawing the
                        // whole list.
                        new Handler().postDelayed(() -> {
                            notifyItemChanged(mIntPosition);
                        }, 50);
                    } else {
                        new Handler().postDelayed(() -> {
                            notifyDataSetChanged();
                        }, 50);
                    }
                }

                // Navigation happens on every tap, whether or not the message was already read.
                if (isSeller) {
                    JumpUtils.messageToSellerPage(itemBean, fragment);
                } else {
                    JumpUtils.messageToPage(itemBean, fragment);
                }
            }
        });
    }
}
