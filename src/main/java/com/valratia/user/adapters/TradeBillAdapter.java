package com.valratia.user.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerTradeBill;
import com.valratia.seller.bean.SellerTradeBillItem;
import com.valratia.seller.callback.SellerTradeBillCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Buyer-side copy of seller.adapters.SellerTradeBillAdapter, for TradeAllFragment. Trade bills in
 * one flat list, where month header rows (type 1) and bill rows sit together in display order. The
 * view type of each position comes from its item's type.
 */
public class TradeBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<SellerTradeBillItem> mDataArrayList = new ArrayList<>();
    /**
     * GROUP_ITEM
     */
    public static final int VIEW_TYPE_GROUP = 0xFF01;
    /**
     * CHILD_ITEM
     */
    public static final int VIEW_TYPE_CHILD = 0xFF02;
    private List<SellerTradeBill> bills;
    private SellerTradeBillCallback mCallback;
    private TreeMap<String, ArrayList<SellerTradeBill>> groupBills;
    private SimpleDateFormat sdf;

    public TradeBillAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only swaps the list reference. The caller must notify the adapter afterwards for the change
     * to appear.
     */
    public void setData(ArrayList<SellerTradeBillItem> list) {
        this.mDataArrayList = list;
    }

    public void setCallback(SellerTradeBillCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, and getItemViewType never
        // returns any other.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_GROUP: // 组的RecyclerView
                View typeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.seller_item_trade_bill_title, parent, false);
                holder = new MyViewHolder1(typeView);
                break;
            case VIEW_TYPE_CHILD: //组内RecyclerView
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.seller_item_trade_bill_detail, parent, false);
                holder = new MyViewHolder2(contentView);
                break;
            default:
                Log.d("error", "viewholder is null");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder1) {
            bindType1((MyViewHolder1) holder, position);
        } else if (holder instanceof MyViewHolder2) {
            bindType2((MyViewHolder2) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isGroup(position)) {
            return VIEW_TYPE_GROUP;
        }
        return VIEW_TYPE_CHILD;
    }

    // type 为 1 表示分组项
    private boolean isGroup(int position) {
        return mDataArrayList.get(position).type == 1;
    }

    private void bindType1(MyViewHolder1 holder, int position) {
        holder.itemMonth.setText(mDataArrayList.get(position).groupName);
    }

    private void bindType2(MyViewHolder2 holder, int position) {
        // createTime is in epoch milliseconds and is formatted in the device's default time zone.
        // For example, 0 shows as "1970-01-01 00:00" on a UTC device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        holder.mTvTradeTime.setText(sdf.format(new Date(mDataArrayList.get(position).getCreateTime())));
        holder.mTvTradeType.setText("" + mDataArrayList.get(position).getTypeDesc());
        holder.mTvTradeMoney.setText("" + mDataArrayList.get(position).getMoneyText());
        // "failure" and "refuse" show the same text. An unmatched state leaves the text from
        // whatever bill this holder showed before.
        switch (mDataArrayList.get(position).getTradeState()) {
            case "unpay":
                holder.mTvTradeState.setText("未支付");
                break;
            case "paying":
                holder.mTvTradeState.setText("交易中");
                break;
            case "success":
                holder.mTvTradeState.setText("交易成功");
                break;
            case "failure":
                holder.mTvTradeState.setText("交易失败");
                break;
            case "refuse":
                holder.mTvTradeState.setText("交易失败");
                break;
        }
        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at this bind. After the list changes, rows must be
                // rebound before clicks report the new indices.
                mCallback.childContentClick(position);
            }
        });
    }

    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        private TextView itemMonth;

        public MyViewHolder1(View itemView) {
            super(itemView);
            itemMonth = itemView.findViewById(R.id.tv_time);
        }
    }


    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        private TextView mTvTradeType;
        private TextView mTvTradeTime;//交易时间
        private TextView mTvTradeMoney;//订单金额
        private TextView mTvTradeState;//交易状态
        private LinearLayout mLlContent;

        public MyViewHolder2(View itemView) {
            super(itemView);
            mLlContent = itemView.findViewById(R.id.ll_content);
            mTvTradeType = itemView.findViewById(R.id.tv_trade_type);
            mTvTradeTime = itemView.findViewById(R.id.tv_trade_time);
            mTvTradeMoney = itemView.findViewById(R.id.tv_trade_money);
            mTvTradeState = itemView.findViewById(R.id.tv_trade_state);
        }
    }
}
