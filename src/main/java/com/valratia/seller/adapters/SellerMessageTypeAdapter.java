/*
 * Binds one message-category row per MessageTypeBean into the seller_item_message layout and opens
 * a page when the row is tapped. For each row, convert fills the title, icon, latest content with
 * its time and an unread badge, then calls myViewClick to attach the tap listener. The icon and
 * the page both come from an exact match of the title against the same four strings, so a new
 * category has to be added to both switches.
 */
package com.valratia.seller.adapters;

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

public class SellerMessageTypeAdapter extends CommonAdapter<MessageTypeBean> {

    /**
     * Used only to open the category page when a row is tapped.
     */
    private BaseFragment fragment;

    public SellerMessageTypeAdapter(Context context, BaseFragment fragment, List<MessageTypeBean> datas) {
        super(context, R.layout.seller_item_message, datas);
        this.fragment = fragment;
    }
    private static final String TAG = "MessageTypeAdapter";


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, MessageTypeBean MessageTypeBean, int position) {

        holder.setText(R.id.tv_title, "" + MessageTypeBean.getTitle());
        // An empty or null title skips the switch, since switching on a null String throws; a
        // title outside the four cases leaves iv_pic as it already was.
        if (!TextUtils.isEmpty(MessageTypeBean.getTitle())) {
            switch (MessageTypeBean.getTitle()) {
                case "销售单提醒":
                    holder.setImageResource(R.id.iv_pic, R.mipmap.ic_message_sale);
                    break;
                case "进货单提醒":
                    holder.setImageResource(R.id.iv_pic, R.mipmap.ic_message_purchase);
                    break;
                case "服务通知":
                    holder.setImageResource(R.id.iv_pic, R.mipmap.ic_message_service);
                    break;
                case "优惠活动":
                    holder.setImageResource(R.id.iv_pic, R.mipmap.ic_message_promotion);
                    break;
            }
        }
        // With no content the row shows a placeholder and hides the time; otherwise the time is
        // shown, and it is blank when lastDate is null.
        if (TextUtils.isEmpty(MessageTypeBean.getContent())) {
            holder.setText(R.id.tv_content, "暂无消息");
            holder.setVisible(R.id.tv_time, false);
        } else {
            holder.setText(R.id.tv_content, "" + MessageTypeBean.getContent());
            holder.setVisible(R.id.tv_time, true);
            holder.setText(R.id.tv_time, MessageTypeBean.getLastDate() != null ? MyTimeZoneUtil.getTime(MessageTypeBean.getLastDate()) : "");
        }
        // A null or non-positive count hides the badge; counts above 9 are capped, so 12 shows
        // "9+" while 5 shows "5".
        if (MessageTypeBean.getUnReadCount() != null && MessageTypeBean.getUnReadCount() > 0) {
            holder.setVisible(R.id.tv_count, true);
            if (MessageTypeBean.getUnReadCount() > 9) {
                holder.setText(R.id.tv_count, "9+");
            } else {
                holder.setText(R.id.tv_count, "" + MessageTypeBean.getUnReadCount());
            }
        } else {
            holder.setVisible(R.id.tv_count, false);
        }
        // Only the row at position 3 hides its divider; INVISIBLE keeps the space it takes, so the
        // row height does not change.
        if (position == 3) {
            holder.setVisible(R.id.view_line, View.INVISIBLE);
        }

        myViewClick(holder, MessageTypeBean);
    }

    /**
     * The title is read when the row is tapped, and a title outside the four cases opens nothing;
     * each case passes a page name, null and true.
     */
    public void myViewClick(ViewHolder holder, MessageTypeBean MessageTypeBean) {
        // 添加点击事件
        holder.setOnClickListener(R.id.cl_main, view -> {
            if(!TextUtils.isEmpty(MessageTypeBean.getTitle())) {
                switch (MessageTypeBean.getTitle()) {
                    case "销售单提醒":
                        fragment.openPage("seller_sale_message",null,true);
                        break;
                    case "进货单提醒":
                        fragment.openPage("seller_purchase_message",null,true);
                        break;
                    case "服务通知":
                        fragment.openPage("seller_service_message",null,true);
                        break;
                    case "优惠活动":
                        fragment.openPage("seller_promotion_message",null,true);
                        break;
                }
            }
        });
    }
}
