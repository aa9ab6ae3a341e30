/*
 * Shows a bottom sheet describing one shop promotion: its time, whether it covers specified goods
 * or the whole shop, its title, and a vertical list of level details. The list is rendered by
 * PromotionContentAdapter. The views are found and listeners attached in the private constructor;
 * the public constructor that receives a bean then fills them through initData. The close icon
 * dismisses, while "see detail" reports code 1 to the callback and leaves the sheet open.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.ShopPromotionDetailBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.seller.adapters.PromotionContentAdapter;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.RecycleViewDivider;

public class SupPromotionDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView mIvClose;
    private TextView mTvTime;
    private TextView mTvGoodsRange;
    private TextView mTvPromotionHint;
    private LinearLayout mLlSeeDetail;
    private RecyclerView mRvMain;

    private CommonCallBack mCommonCallBack;  // 查看详情回调

    public void setCallBack(CommonCallBack mCommonCallBack) {
        this.mCommonCallBack = mCommonCallBack;
    }

    private ShopPromotionDetailBean mShopPromotionDetailBean;

    /**
     * mContext is assigned before initView because initView passes it to the layout manager, the
     * divider and DensityUtils.
     */
    private SupPromotionDialog(@NonNull Context context, int styleResId) {
        super(context, styleResId);
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_shop_promotion, null);
        initView(view);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置内容布局
        super.setContentView(view);
    }

    /**
     * No bean has been assigned on this path, so the check is false and the views keep the text
     * from the layout.
     */
    public SupPromotionDialog(@NonNull Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        if (mShopPromotionDetailBean != null) {
            initData();
        }
    }

    /**
     * The bean must be non-null, since initData reads it directly.
     */
    public SupPromotionDialog(@NonNull Context context, ShopPromotionDetailBean shopPromotionDetailBean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mShopPromotionDetailBean = shopPromotionDetailBean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();             // 设置dialog宽度为屏幕的宽度
        getWindow().setAttributes(params);
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvGoodsRange = (TextView) view.findViewById(R.id.tv_goods_range);
        mTvPromotionHint = (TextView) view.findViewById(R.id.tv_promotion_hint);
        mLlSeeDetail = (LinearLayout) view.findViewById(R.id.ll_see_detail);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        // A vertical list whose items are separated by 10dp white dividers.
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 10), Color.parseColor("#ffffff")));
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mLlSeeDetail.setOnClickListener(this);
    }

    /**
     * 处理数据
     */
    private void initData() {
        // + "" renders a null time as "null" rather than failing.
        mTvTime.setText(mShopPromotionDetailBean.getPromoTime() + "");
        // A non-empty assigned goods list shows "指定商品"; a null or empty list shows "全店商品". For
        // example, a list of 3 ids shows "指定商品".
        if (mShopPromotionDetailBean.getAssignGoodsList() != null && mShopPromotionDetailBean.getAssignGoodsList().size() > 0) {
            mTvGoodsRange.setText("指定商品");
        } else {
            mTvGoodsRange.setText("全店商品");
        }
        mTvPromotionHint.setText(mShopPromotionDetailBean.getTitle() + "");
        // The level-detail list is passed to the adapter exactly as the bean returns it.
        mRvMain.setAdapter(new PromotionContentAdapter(mContext, mShopPromotionDetailBean.getPromotionStoreGoodsLevelDetails()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_see_detail:
                // When CommonMethod.isClickable() reports false the tap is dropped. Otherwise the
                // callback receives 1 and the sheet stays open.
                if (!CommonMethod.isClickable()) return;
                mCommonCallBack.callBack(1);
                break;
        }
    }
}
