/*
 * Shows goods about to go on sale, each with a live countdown. setData stores startTime minus
 * nowTime in each bean and starts a handler loop. Each tick formats every bean's remaining time
 * into its time text, subtracts a second, reschedules on the next whole second and calls
 * notifyData. notifyData writes the text straight into the holders recorded at bind time, with no
 * full rebind. When a shown item drops under one second it stops the loop and calls
 * refreshAndJump. Taps go to SellerSaleSoonCallback by position, so the callback must be set
 * first.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.callback.SellerSaleSoonCallback;
import com.valratia.core.util.LoggerUtil;
import com.valratia.seller.bean.SellerSpecialGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 即将开售适配器
 */
public class SellerSaleSoonXinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = SellerSaleSoonXinAdapter.class.getSimpleName();
    /**
     * Starts empty so getItemCount is 0 before data arrives; setData swaps in the caller's list
     * and addData appends into whichever list is held.
     */
    private List<SellerSpecialGoodsBean> mDataArrayList = new ArrayList<>();
    private Context mContext;
    private SellerSaleSoonCallback mCallback;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the adapter must
     * be built on a looper thread such as the main thread.
     */
    Handler handler = new Handler();

    public SellerSaleSoonXinAdapter(Context context) {
        this.mContext = context;


    }

    private void startTimeTask() {
        // Clearing all pending posts first keeps repeated setData calls from running two loops at
        // once.
        handler.removeCallbacksAndMessages(null);
        handler.post(runnable);
    }

    // 每秒倒计时一次,并对齐到整秒
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < mDataArrayList.size(); i++) {
                long time = mDataArrayList.get(i).getCountTime();
                // The text is formatted before the decrement, so the first tick shows the full
                // count from setData.
                mDataArrayList.get(i).setTime(format(time));
                // The count drops only while it is at least 1000 ms, so ticking never makes it
                // negative. Example: 1500 becomes 500 and then stays at 500.
                if (time >= 1000) {
                    mDataArrayList.get(i).setCountTime(time - 1000);
                }

            }

            long now = SystemClock.uptimeMillis();
            // Aligns to the next whole second of uptime: now 12345 gives 12345 % 1000 = 345 and
            // next 13000; now 13000 gives 14000, a full second later.
            long next = now + (1000 - now % 1000);
            handler.postAtTime(runnable, next);

            // Runs after the reschedule so that removeCallbacksAndMessages in notifyData can
            // cancel the tick just posted when an item expires.
            notifyData();
        }
    };

    public void setData(List<SellerSpecialGoodsBean> mDataArrayList) {
        for (int i = 0; i < mDataArrayList.size(); i++) {
            // A start time already past gives a negative count; notifyData sees it as under 1000
            // and fires refreshAndJump on the first tick if the item is bound.
            long time = mDataArrayList.get(i).getStartTime() - mDataArrayList.get(i).getNowTime();
            mDataArrayList.get(i).setCountTime(time);
        }
        this.mDataArrayList = mDataArrayList;
        // Recorded holders carry positions into the old list, so they are dropped; each registers
        // again when it is next bound.
        myViewHolderList.clear();
        // Posts the first tick at once, so every bean has its time text before the first bind that
        // follows.
        startTimeTask();
    }

    public void addData(List<SellerSpecialGoodsBean> mDataArrayList) {
        // Appended beans get their count here but the loop is not restarted; they tick only if a
        // loop is already running.
        for (int i = 0; i < mDataArrayList.size(); i++) {
            long time = mDataArrayList.get(i).getStartTime() - mDataArrayList.get(i).getNowTime();
            mDataArrayList.get(i).setCountTime(time);
        }
        this.mDataArrayList.addAll(mDataArrayList);
    }


    public void setCallback(SellerSaleSoonCallback mCallback) {
        this.mCallback = mCallback;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, which is why onBindViewHolder can always cast to
        // MyViewHolder1.
        return new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_soon, parent, false));


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindType1((MyViewHolder1) holder, position);

    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }


    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        private ConstraintLayout mClMain;
        private TextView mTvTime;
        //商品图片
        private SimpleDraweeView mIvHead;
        //商品名称
        private TextView mTvGoodsName;
        private LinearLayout mLlGift;
        private TextView mTvGift;
        private TextView mTvPrice;
        private TextView mTvReminder;
        private TextView mTvPriceOld;
        private TextView mTvSupName;
        private TextView mTvEnterSup;

        /**
         * The data index this holder last showed; notifyData uses it to find the bean whose time
         * to display.
         */
        private int position;

        public MyViewHolder1(View itemView) {
            super(itemView);
            mClMain = (ConstraintLayout) itemView.findViewById(R.id.cl_main);
            mIvHead = (SimpleDraweeView) itemView.findViewById(R.id.iv_content);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvGoodsName = (TextView) itemView.findViewById(R.id.tv_name);
            mLlGift = (LinearLayout) itemView.findViewById(R.id.ll_gift);
            mTvGift = (TextView) itemView.findViewById(R.id.tv_gift);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvReminder = (TextView) itemView.findViewById(R.id.tv_reminder);
            mTvPriceOld = (TextView) itemView.findViewById(R.id.tv_price_old);
            mTvSupName = (TextView) itemView.findViewById(R.id.tv_sup_name);
            mTvEnterSup = (TextView) itemView.findViewById(R.id.tv_enter_sup);

        }

        private void setDataPosition(int position) {
            this.position = position;
        }
    }


    /**
     * Holders that have been bound at least once. Recycling reuses the same objects, so the
     * contains check keeps the list no longer than the number of holders created.
     */
    private List<MyViewHolder1> myViewHolderList = new ArrayList<>();

    private void bindType1(MyViewHolder1 mMyHolder, final int position) {

        LoggerUtil.d(TAG, "position=" + position);
        // Updated on every bind so a recycled holder follows its new item in the countdown.
        mMyHolder.setDataPosition(position);
        if (!myViewHolderList.contains(mMyHolder)) {
            myViewHolderList.add(mMyHolder);
        }

        SellerSpecialGoodsBean itembean = mDataArrayList.get(position);
        //商品图片
        if (!MyTextUtils.isEmpty(itembean.getPicUrl())) {
            mMyHolder.mIvHead.setImageURI(itembean.getPicUrl());
        } else {
            mMyHolder.mIvHead.setImageURI("res://drawable/" + R.drawable.icon_goods);
        }

        //商品名称
        mMyHolder.mTvGoodsName.setText("" + itembean.getGoodsName());

        //专供价格
        if (itembean.getAuditState() != null && !itembean.getAuditState()) {
            mMyHolder.mTvPrice.setText("授权可见");
        } else {
            String price = "¥ " + Arith.doubleToString(itembean.getSpecialSellPrice());
            Spannable span = new SpannableString(price);
            AbsoluteSizeSpan span0 = new AbsoluteSizeSpan(16, true);
            // The span covers index 0 to 1, so only the currency sign is 16dp: "¥ 12.5" gets a
            // large sign and default-size digits.
            span.setSpan(span0, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            mMyHolder.mTvPrice.setText(span);
        }
        if (!TextUtils.isEmpty(itembean.getGiftType())) {
            mMyHolder.mLlGift.setVisibility(View.VISIBLE);

            String FullNum = "" + itembean.getFullNum();
            String GiveNum = "" + itembean.getGiveNum();
            String giftData = "满" + FullNum + "赠" + GiveNum;
            Spannable span = new SpannableString(giftData);
            //满
            AbsoluteSizeSpan span0 = new AbsoluteSizeSpan(11, true);
            // Example: fullNum 10, giveNum 2 gives "满10赠2". span0 covers indexes 1 to 3 ("10") and
            // span1 covers 4 to 5 ("2"), so both numbers are 11dp and the two characters keep the
            // default size.
            span.setSpan(span0, 1, FullNum.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(11, true);
            span.setSpan(span1, FullNum.length() + 2, giftData.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            mMyHolder.mTvGift.setText(span);


        } else {
            // INVISIBLE keeps the gift area's space, so rows with and without gifts keep the same
            // layout.
            mMyHolder.mLlGift.setVisibility(View.INVISIBLE);

        }
        if (itembean.getAuditState() != null && !itembean.getAuditState()) {
            mMyHolder.mTvPriceOld.setText("授权可见");
        } else {
            mMyHolder.mTvPriceOld.setText("¥" + Arith.doubleToString(itembean.getReservePrice()));
            // setPaintFlags replaces the whole flag set with strike-through alone.
            mMyHolder.mTvPriceOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        //提醒我
        if (itembean.getRemind() != null && itembean.getRemind()) {
            mMyHolder.mTvReminder.setText("取消提醒");
            mMyHolder.mTvReminder.setTextColor(Color.parseColor("#FFFF970D"));
            mMyHolder.mTvReminder.setBackgroundResource(R.drawable.btn_yellow_white);
        } else {
            mMyHolder.mTvReminder.setText("提醒我");
            mMyHolder.mTvReminder.setTextColor(Color.parseColor("#ffffff"));
            mMyHolder.mTvReminder.setBackgroundResource(R.drawable.btn_yellow);

        }

        //开售时间
        mMyHolder.mTvTime.setText("" + itembean.getTime());
        //供应商名称
        mMyHolder.mTvSupName.setText("" + itembean.getSupName());

        // Listeners capture the position from bind time and call mCallback without a null check,
        // so setCallback must come before any tap.
        mMyHolder.mTvReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.goToReminder(position);
            }
        });
        mMyHolder.mTvEnterSup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.goToSup(position);
            }
        });
        mMyHolder.mClMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.goToDetail(position);
            }
        });

    }

    private void notifyData() {
        // Only holders that have been bound are updated, each through its stored position. The
        // loop runs on after a stop, so several refreshAndJump calls can come in one pass.
        for (int i = 0; i < myViewHolderList.size(); i++) {

            myViewHolderList.get(i).mTvTime.setText("" + mDataArrayList.get(myViewHolderList.get(i).position).getTime());

            // Example: a count of 1500 becomes 500 after one tick, so this fires on that tick's
            // pass.
            if (mDataArrayList.get(myViewHolderList.get(i).position).getCountTime() < 1000) {
                LoggerUtil.d(TAG, "refreshAndJump notifyData=" + i);
                LoggerUtil.d(TAG, "refreshAndJump position.getCountTime() =" + myViewHolderList.get(i).position + ";"
                        + mDataArrayList.get(myViewHolderList.get(i).position).getCountTime());
                handler.removeCallbacksAndMessages(null);
                mCallback.refreshAndJump(myViewHolderList.get(i).position);
            }
        }
    }


    /**
     * Splits milliseconds into days, hours, minutes and seconds. Example: 90061000 = 86400000 +
     * 3600000 + 60000 + 1000 gives "距开始 01天01:01:01"; 3723000 has no days and gives "距开始
     * 01:02:03".
     */
    public static String format(long time) {
        String timeStr = null;
        long hourc = 1000 * 60 * 60;
        long minutec = 1000 * 60;
        long secondc = 1000;
        long dayc = 1000 * 60 * 60 * 24;
        long days = time / dayc;
        long hours = (time - days * dayc) / hourc;
        long minutes = (time - days * dayc - hours * hourc) / minutec;
        long seconds = (time - days * dayc - hours * hourc - minutes * minutec) / secondc;
        long mills = time - days * dayc - hours * hourc - minutes * minutec - seconds * secondc;
        String dayStr, hourStr, minuteStr, secondStr, milliStr;
        // Pads with a zero only below 10, so 100 days prints as "100".
        dayStr = days < 10 ? "0" + days : "" + days;
        hourStr = hours < 10 ? "0" + hours : "" + hours;
        minuteStr = minutes < 10 ? "0" + minutes : "" + minutes;
        secondStr = seconds < 10 ? "0" + seconds : "" + seconds;
        milliStr = mills < 10 ? "0" + mills : "" + mills;
        milliStr = mills >= 100 ? "99" : milliStr;
        if (days > 0) {
            timeStr = "距开始 " + dayStr + "天" + hourStr + ":" + minuteStr + ":" + secondStr;
        } else {
            timeStr = "距开始 " + hourStr + ":" + minuteStr + ":" + secondStr;
        }
        return timeStr;
    }

    public void cancelAllTimers() {
        if (runnable != null) {
            // Removes the pending tick and anything else posted on this handler; only setData
            // starts the loop again.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
