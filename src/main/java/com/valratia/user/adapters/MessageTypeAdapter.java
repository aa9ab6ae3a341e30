/*
 * Binds message-category rows, choosing the icon and the destination page by matching the item's
 * title against three fixed strings. convert fills the title, the content or a placeholder, the
 * last-message time and an unread badge capped at "9+", then attaches the click handler. A tap
 * opens the page matching the same title, and a title matching none of the three does nothing.
 * Icons and navigation therefore depend on the exact title text in the data.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.MessageTypeBean;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Title:MessageTypeAdapter
 * <p>
 * Description:消息列表适配类
 * </p>
 */

public class MessageTypeAdapter extends CommonAdapter<MessageTypeBean> {
    private static final String TAG = MessageTypeAdapter.class.getSimpleName();

    /**
     * Used by the click handler to open the service, promotion or order message page.
     */
    private BaseFragment fragment;

    public MessageTypeAdapter(Context context, BaseFragment fragment, List<MessageTypeBean> datas) {
        super(context, R.layout.seller_item_message, datas);
        this.fragment = fragment;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MessageTypeBean itemBean, int position) {
        holder.setText(R.id.tv_title, "" + itemBean.getTitle());

        if (!TextUtils.isEmpty(itemBean.getTitle())) {
            // A title outside the three cases leaves iv_pic unchanged, so the row keeps whatever
            // icon its view already had.
            switch (itemBean.getTitle()) {
                case "服务通知":
                    holder.setImageResource(R.id.iv_pic, R.mipmap.ic_message_service);
                    break;
                case "优惠活动":
                    holder.setImageResource(R.id.iv_pic, R.mipmap.ic_message_promotion);
                    break;
                case "订单提醒":
                    holder.setImageResource(R.id.iv_pic, R.mipmap.ic_message_order);
                    break;
            }
        }

        // With no content, the placeholder replaces it and the time is hidden; otherwise the time
        // is shown, blank when lastDate is null.
        if (TextUtils.isEmpty(itemBean.getContent())) {
            holder.setText(R.id.tv_content, "暂无消息");
            holder.setVisible(R.id.tv_time, false);
        } else {
            holder.setText(R.id.tv_content, "" + itemBean.getContent());
            holder.setVisible(R.id.tv_time, true);
            holder.setText(R.id.tv_time, itemBean.getLastDate() != null ? MyTimeZoneUtil.getTime((itemBean.getLastDate())) : "");
        }

        // Badge rule: null or non-positive hides it, 1 to 9 shows the number, and e.g. 12 shows
        // "9+".
        if (itemBean.getUnReadCount() != null && itemBean.getUnReadCount() > 0) {
            holder.setVisible(R.id.tv_count, true);
            if (itemBean.getUnReadCount() > 9) {
                holder.setText(R.id.tv_count, "9+");
            } else {
                holder.setText(R.id.tv_count, "" + itemBean.getUnReadCount());
            }
        } else {
            holder.setVisible(R.id.tv_count, false);
        }
        // The row at position 2 has its divider made INVISIBLE, which keeps the space the line
        // takes; other positions are not changed here.
        if (position == 2){
            holder.setVisible(R.id.view_line, View.INVISIBLE);
        }
        myViewClick(holder, itemBean);
    }

    public void myViewClick(ViewHolder holder, MessageTypeBean itemBean) {
        // 消息item点击事件
        holder.setOnClickListener(R.id.cl_main, view -> {
                if (!TextUtils.isEmpty(itemBean.getTitle())) {
                    switch (itemBean.getTitle()) {
                        case "服务通知":
                            fragment.openPage("service_message", null, true);
                            break;
                        case "优惠活动":
                            fragment.openPage("promotion_message", null, true);
                            break;
                        case "订单提醒":
                            fragment.openPage("order_message", null, true);
                            break;
                    }
                }
        });
    }

}
