/*
 * Shows a bottom-anchored dialog that breaks down an order's discount, its rounding-off reduction
 * and any gift goods. The constructors build the views, wire the two buttons and attach an empty
 * gift adapter to the RecyclerView. One of two setDetailData overloads then fills the texts and
 * the gift list. The first reads a goods bean and keeps only its items with gift type 1; the
 * second takes the values directly. Both the close and confirm buttons just dismiss the dialog.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MobileCashGoodsBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CashCouponDetailDialog extends Dialog implements View.OnClickListener {
    private ImageView mIvClose;
    private LinearLayout mLlCoupon;
    private TextView mTvCouponType;
    private TextView mTvCouponMoney;
    private TextView mTvReducemoney;
    private RecyclerView mRvGift;
    private  TextView mTvConfirm;
    
    private Context mContext;
    
    //满赠商品数据
    private GiftGoodsAdapter mGiftAdapter;


    /**
     * The adapter is created here, so either setDetailData overload can call updata as soon as the
     * dialog is constructed.
     */
    private CashCouponDetailDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_cash_coupon_detail_layout, null);
        initView(view);
        initListener();
        initAdapter();
        super.setContentView(view);
    }

    public CashCouponDetailDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext=context;
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mTvCouponType = (TextView) view.findViewById(R.id.tv_coupon_type);
        mTvCouponMoney = (TextView) view.findViewById(R.id.tv_coupon_money);
        mTvReducemoney = (TextView) view.findViewById(R.id.tv_reduce_money);
        mRvGift = (RecyclerView) view.findViewById(R.id.rv_gift);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mLlCoupon=(LinearLayout)view.findViewById(R.id.ll_coupon);
    }
    
    private void initAdapter(){
        // Starts with no data; the rows come only from updata.
        mGiftAdapter=new GiftGoodsAdapter(getContext(),null);
        mRvGift.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGift.setAdapter(mGiftAdapter);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    public void setDetailData(MobileCashGoodsBean bean){
        if(bean!=null){
            // Only discount types 1 and 2 set the label; any other type leaves the label from the
            // layout unchanged.
            if(bean.getDiscountType()==1){
                //整单优惠
                mTvCouponType.setText("整单优惠");
            }else if(bean.getDiscountType()==2){
                //整单折扣
                mTvCouponType.setText(String.format("整单%1$s折",bean.getDiscountValue().toString()));
            }
            //金额
            mTvCouponMoney.setText("-¥"+bean.getDiscountMoney().doubleValue());
            //抹零
            mTvReducemoney.setText("-¥"+bean.getMalingMoney().doubleValue());
            
            // Items with gift type 1 are collected into a new list. If the bean has no goods at
            // all, updata is not called and the adapter keeps whatever it showed before.
            if(bean.getGoodsLists()!=null&&bean.getGoodsLists().size()>0){
                List<MobileCashGoodsBean.goodsBean> list=new ArrayList<>();
                for(MobileCashGoodsBean.goodsBean mx : bean.getGoodsLists()){
                    if(mx.getGiftType()==1){
                        //赠品
                        list.add(mx);
                    }
                }
                
                mGiftAdapter.updata(list);
            }
        }
    }

    /**
     * 优惠明细
     * @param couponType
     * @param couponMoney
     * @param reduceMoney
     */
    public void setDetailData(int couponType,String couponValue,String couponMoney,int reduceType,String reduceMoney,List<MobileCashGoodsBean.goodsBean> couponGoodsList){
        // Types 1 and 2 show the given amount; any other type shows a zero amount, and type 0 also
        // hides the coupon row below.
        if(couponType==1){
            //整单优惠
            mTvCouponType.setText("整单优惠");
            mTvCouponMoney.setText("-¥"+couponMoney);
        }else if(couponType==2){
            //整单折扣
            mTvCouponType.setText(String.format("整单%1$s折",couponValue));
            mTvCouponMoney.setText("-¥"+couponMoney);
        }else{
            mTvCouponType.setText("整单优惠");
            mTvCouponMoney.setText("-¥0.00");
        }
        mLlCoupon.setVisibility(couponType==0?View.GONE:View.VISIBLE);

        //抹零
        if(reduceType==1){
            mTvReducemoney.setText("-¥"+reduceMoney);
        }else{
            mTvReducemoney.setText("-¥0.00");
        }
        
        // couponGoodsList must not be null, because isEmpty is called on it. An empty list leaves
        // the previous gift rows in place.
        if(!couponGoodsList.isEmpty()){
            mGiftAdapter.updata(couponGoodsList);
        }
        
    }


    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom and makes it the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            // Both buttons share the same action and only dismiss the dialog.
            case R.id.tv_confirm:
                dismiss();
                break;
        }
    }


    /**
     * 满赠商品适配器
     */
    private class GiftGoodsAdapter extends CommonAdapter<MobileCashGoodsBean.goodsBean>{

        public GiftGoodsAdapter(Context context, List<MobileCashGoodsBean.goodsBean> data) {
            super(context, R.layout.item_gift_cash_goods_layout, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected void convert(ViewHolder holder, MobileCashGoodsBean.goodsBean item, int position) {
            // Shows the brand and goods name joined with no separator.
            holder.setText(R.id.tv_gift_name,item.getBrandName()+item.getGoodsName());
            
            if(item.getPrice()!=null&&item.getCartCnt()!=null){
                // Gift value is price times count, rounded half up to 2 places. For example, 2.5 ×
                // 3 = 7.5 is shown as "-¥7.50". If either value is null, the money text is not set
                // for this row.
                holder.setText(R.id.tv_gift_money,"-¥"+item.getPrice().multiply(item.getCartCnt()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
    }
    
    
    
    
}
