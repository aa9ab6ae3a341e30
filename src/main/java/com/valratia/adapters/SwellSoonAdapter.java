/*
 * RecyclerView adapter that lists upcoming coupon-sale goods, each with a live countdown to its
 * start. setData turns each item's start and current times into remaining milliseconds and starts
 * a Handler tick loop. Each tick formats and decrements every item's remaining time, reschedules
 * itself on the next whole second of uptime, and writes the new text straight into the time views
 * of the holders bound so far. When a tracked item drops below one second, the loop stops and the
 * callback's refreshAndJump receives that position. The callback also handles reminder, shop and
 * detail clicks, so it must be set before any of these fire.
 */
package com.valratia.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.callback.SellerSaleSoonCallback;
import com.valratia.core.util.LoggerUtil;
import com.valratia.seller.bean.SellerSwellGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class SwellSoonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SwellSoonAdapter";
    private Context mContext;
    /**
     * Replaced by setData and appended to by addData. Each tick reads and mutates the beans in
     * this list.
     */
    private List<SellerSwellGoodsBean> mDataArrayList = new ArrayList<>();
    /**
     * When true, the supplier name, enter-shop and distance views are hidden for every item.
     */
    private boolean isFromStore;
    /**
     * "personal" shows the shop name and distance; "shop" shows the supplier name and hides the
     * distance.
     */
    private String roleType;
    private SellerSaleSoonCallback mCallback;
    /**
     * Created with no Looper argument, so it runs ticks on the looper of the thread that builds
     * the adapter.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            for (int i = 0; i < mDataArrayList.size(); i++) {
                long count = mDataArrayList.get(i).getCountTime();
                mDataArrayList.get(i).setTime(format(count));
                // The remaining time only drops while at least 1000 ms are left. Each item is
                // formatted before it is decremented, so the text shows the value from the start
                // of this tick.
                if (count >= 1000) {
                    mDataArrayList.get(i).setCountTime(count - 1000);
                }
            }

            long now = SystemClock.uptimeMillis();
            // Rounds up to the next whole second of uptime; for example, now = 12345 gives 12345 +
            // (1000 - 345) = 13000, and now = 13000 gives 14000.
            long next = now + (1000 - now % 1000);
            // Posted before notifyData, so when notifyData clears the handler, this just-scheduled
            // tick is cancelled too.
            handler.postAtTime(runnable, next);
            //刷新ui
            notifyData();
        }
    };
    /**
     * Holders bound since the last setData. The contains check in bindType1 adds each holder once,
     * and a rebind only updates its stored position.
     */
    private List<MyViewHolder1> myViewHolderList = new ArrayList<>();

    public SwellSoonAdapter(Context mContext, String roleType, boolean isFromStore) {
        this.mContext = mContext;
        this.roleType = roleType;
        this.isFromStore = isFromStore;
    }


    /**
     * Clearing first leaves a single tick chain even if setData is called repeatedly. The post
     * runs the first tick without waiting for a second boundary.
     */
    private void startTimeTask() {
        handler.removeCallbacksAndMessages(null);
        handler.post(runnable);
    }


    /**
     * The caller's list becomes the adapter's list, so later ticks mutate those same beans. For
     * example, a start time 5000 ms after the current time gives a countTime of 5000, which the
     * first tick shows as 00:00:05. Clearing the holder list keeps stale positions from indexing
     * into the new data.
     */
    public void setData(List<SellerSwellGoodsBean> mDataArrayList) {
        //格式化时间数组
        for (int i = 0; i < mDataArrayList.size(); i++) {
            mDataArrayList.get(i).setCountTime(mDataArrayList.get(i).getFormatConditionStartTime() - mDataArrayList.get(i).getCurrentTime());
        }
        this.mDataArrayList = mDataArrayList;
        myViewHolderList.clear();
        //刷新定时器
        startTimeTask();
    }

    /**
     * Remaining time is computed the same way as in setData, but the timer is not restarted. The
     * running tick chain picks up the appended items on its next pass.
     */
    public void addData(List<SellerSwellGoodsBean> mDataArrayList) {
        //格式化时间数组
        for (int i = 0; i < mDataArrayList.size(); i++) {
            mDataArrayList.get(i).setCountTime(mDataArrayList.get(i).getFormatConditionStartTime() - mDataArrayList.get(i).getCurrentTime());
        }
        this.mDataArrayList.addAll(mDataArrayList);
    }

    public void setCallback(SellerSaleSoonCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the layout params come from the parent
        // without attaching the view here.
        MyViewHolder1 holderType1 = new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swell_soon, parent, false));
        return holderType1;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position1) {
        // Only one holder type is ever created, so this cast always holds.
        bindType1((MyViewHolder1) holder, position1);
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    private void bindType1(final MyViewHolder1 holder, final int dataPosition) {
        LoggerUtil.d(TAG, "position=" + dataPosition);
        // Stored so notifyData can find this holder's bean without a rebind.
        holder.setDataPosition(dataPosition);
        if (!myViewHolderList.contains(holder)) {
            myViewHolderList.add(holder);
        }
        SellerSwellGoodsBean item = mDataArrayList.get(dataPosition);
        if (!MyTextUtils.isEmpty(item.getPic())) {
            holder.mIvHead.setImageURI(item.getPic());
        } else {
            // Falls back to a bundled drawable through a resource URI built from its resource id.
            holder.mIvHead.setImageURI("res://drawable/" + R.drawable.icon_goods);
        }
        holder.mTvGoodsName.setText(item.getGoodsName() + "");
        // Compared case-insensitively. A null coupon type would throw here.
        if (item.getCouponType().equalsIgnoreCase("REDPACKET")) {
            holder.mTvCoupon.setText("平台红包");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.swell_red);
            // Bounds must be set explicitly, because setCompoundDrawables draws nothing for a
            // drawable without bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mTvCoupon.setCompoundDrawables(drawable, null, null, null);
            holder.mTvLimitInfo.setText("全平台（不限商家）可用");
        } else {
            holder.mTvCoupon.setText("商家优惠券");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.swell_coupon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mTvCoupon.setCompoundDrawables(drawable, null, null, null);
            holder.mTvLimitInfo.setText("仅限指定商家内使用");
        }
        holder.mTvPrice.setText("¥" + Arith.subZeroAndDot(item.getPrice() + ""));
        holder.mTvDeductionPrice.setText("¥" + Arith.subZeroAndDot(item.getMoney() + ""));
        if (item.getRemindId() != null) {
            holder.mTvReminder.setText("取消提醒");
        } else {
            holder.mTvReminder.setText("提醒我");
        }
        holder.mTvTime.setText(item.getTime() + "");

        // && binds tighter than ||, so the supplier row hides when isFromStore is true or when
        // both names are empty.
        if (TextUtils.isEmpty(item.getSupName()) && TextUtils.isEmpty(item.getShopName()) || isFromStore) {
            holder.mTvSupName.setVisibility(View.GONE);
            holder.mTvEnterSup.setVisibility(View.GONE);
            holder.mTvDistance.setVisibility(View.GONE);
        } else {
            holder.mTvSupName.setVisibility(View.VISIBLE);
            holder.mTvEnterSup.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(roleType)) {
                switch (roleType) {
                    case "personal":
                        holder.mTvDistance.setVisibility(View.VISIBLE);
                        holder.mTvDistance.setText(item.getDistanceText() + "");
                        holder.mTvEnterSup.setText("进店>");
                        holder.mTvSupName.setText(item.getShopName() + "");
                        break;
                    case "shop":
                        holder.mTvDistance.setVisibility(View.GONE);
                        holder.mTvEnterSup.setText("进店逛逛>");
                        holder.mTvSupName.setText(item.getSupName() + "");
                        break;
                }
            }
        }


        // Each listener captures the position at bind time, and rebinding the holder replaces
        // them.
        holder.mLlReminder.setOnClickListener((view) -> {
            mCallback.goToReminder(dataPosition);
        });
        holder.mTvEnterSup.setOnClickListener((view) -> {
            mCallback.goToSup(dataPosition);
        });
        holder.mClMain.setOnClickListener((view) -> {
            mCallback.goToDetail(dataPosition);
        });
    }

    /**
     * Only holders already bound are updated, but items that are not bound still count down in the
     * runnable. The loop does not break after a trigger, so several holders can each call
     * refreshAndJump in the same tick.
     */
    private void notifyData() {
        for (int i = 0; i < myViewHolderList.size(); i++) {
            myViewHolderList.get(i).mTvTime.setText(mDataArrayList.get(myViewHolderList.get(i).position).getTime() + "");
            if (mDataArrayList.get(myViewHolderList.get(i).position).getCountTime() < 1000) {
                LoggerUtil.d(TAG, "refreshAndJump notifyData=" + i);
                LoggerUtil.d(TAG, "refreshAndJump position.getCountTime() =" + myViewHolderList.get(i).position + ";" + mDataArrayList.get(myViewHolderList.get(i).position).getCountTime());
                // Stops the tick chain, including the tick the runnable has just posted, before
                // the callback acts.
                handler.removeCallbacksAndMessages(null);
                mCallback.refreshAndJump(myViewHolderList.get(i).position);

            }

        }
    }

    /**
     * Holds the row views plus the data index last bound to them.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        private SimpleDraweeView mIvHead;
        private TextView mTvGoodsName;
        private TextView mTvCoupon;
        private TextView mTvLimitInfo;
        private TextView mTvPrice;
        private TextView mTvDeductionPrice;
        private LinearLayout mLlReminder;
        private TextView mTvReminder;
        private ImageView mIvBac;
        private TextView mTvTime;
        private TextView mTvSupName;
        private TextView mTvDistance;
        private TextView mTvEnterSup;
        private ConstraintLayout mClMain;
        /**
         * Index into mDataArrayList from the most recent bind, used by notifyData.
         */
        private int position;

        public MyViewHolder1(View itemView) {
            super(itemView);
            mClMain = itemView.findViewById(R.id.cl_main);
            mIvHead = itemView.findViewById(R.id.iv_content);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvGoodsName = itemView.findViewById(R.id.tv_name);
            mTvCoupon = itemView.findViewById(R.id.tv_coupon);
            mTvLimitInfo = itemView.findViewById(R.id.tv_limit_info);
            mIvBac = itemView.findViewById(R.id.iv_bac);
            mTvDeductionPrice = itemView.findViewById(R.id.tv_deduction_price);
            mLlReminder = itemView.findViewById(R.id.ll_reminder);
            mTvReminder = itemView.findViewById(R.id.tv_reminder);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvSupName = itemView.findViewById(R.id.tv_sup_name);
            mTvDistance = itemView.findViewById(R.id.tv_distance);
            mTvEnterSup = itemView.findViewById(R.id.tv_enter_sup);
        }

        private void setDataPosition(int dataPosition) {
            this.position = dataPosition;
        }
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by repeated division and
     * subtraction. For example, 90061000 gives 1 day (86400000), leaving 3661000, which gives 1
     * hour, then 61000 gives 1 minute, then 1000 gives 1 second, returning "距开始 01天01:01:01". The
     * leftover milliseconds do not appear in the result.
     */
    public static String format(long time) {
        // 单位换算 1s = 1000ms ; 1m = 60s ; 1h = 60min ; 1d = 24h
        // 日
        long day = time / (1000 * 60 * 60 * 24);
        time = time - day * (1000 * 60 * 60 * 24);
        // 时
        long hour = time / (1000 * 60 * 60);
        time -= hour * (1000 * 60 * 60);
        // 分
        long minute = time / (1000 * 60);
        time -= minute * (1000 * 60);
        // 秒
        long second = time / (1000);
        time -= second * (1000);

        // 判断 拼装
        String str_day = day < 10 ? ("0" + day) : ("" + day);
        String str_hour = hour < 10 ? "0" + hour : "" + hour;
        String str_minute = minute < 10 ? "0" + minute : "" + minute;
        String str_second = second < 10 ? "0" + second : "" + second;
        String str_ms = time < 10 ? "0" + time : "" + time;
        int temp = time < 100 ? -1 : time == 100 ? 0 : 1;
        // 状态
        if (day > 0) { // 满1天
            return "距开始 " + str_day + "天" + str_hour + ":" + str_minute + ":" + str_second;
        } else {
            return "距开始 " + str_hour + ":" + str_minute + ":" + str_second;
        }
    }

    public void cancelAllTimers() {
        // runnable is assigned where it is declared, so this check passes unless it is reassigned.
        // Removing every message on the handler stops the countdown until setData restarts it.
        if (runnable != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
