/*
 * Shows a bottom-anchored dialog where the seller picks between one and mIntNum promotion gifts.
 * The public constructors set up views and listeners through the private constructor, store the
 * limit and list, then call initData, which builds the working list, counts the picks already made
 * and attaches SelectGiftAdapter. Row taps flip a bean's isChoose flag and update the shared
 * counter mIntTotalChooseNum. Confirm recounts the flags and hands the working list to the
 * ChooseCallback.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SellerOrderShopPromotionGiftBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * description:活动赠品选择弹窗
 */

public class SellerSelectPromoGiftDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SelectPromoGiftDialog";
    private TextView mTvConfirm;
    private Context mContext;
    private ImageView mIvClose;
    private RecyclerView mRvMain;
    private TextView mTvNum;
    private int mIntNum;//可选礼品的数量
    private int mIntTotalChooseNum;//选择了的商品数量
    private List<SellerOrderShopPromotionGiftBean> mListGoodsGiftInfoBean = new ArrayList<>();//后台给定的原始数据
    /**
     * The adapter shows and edits this list, and confirm hands it to the callback; initData
     * replaces it with the result of CommonMethod.deepCopy on mListGoodsGiftInfoBean.
     */
    private List<SellerOrderShopPromotionGiftBean> mListStateGoodsGiftInfoBean = new ArrayList<>();//选择时进行改变的数据
    private SelectGiftAdapter mSelectGiftAdapter;
    private ChooseCallback mChooseCallback;


    public void setCallBack(ChooseCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    /**
     * mContext is assigned before initView because the layout manager and divider are built from
     * it. Data binding is left to the public constructors, which must store their fields before
     * calling initData.
     */
    private SellerSelectPromoGiftDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_select_promo_gift, null);
        initView(view);
        initListener();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * With this constructor mIntNum stays 0 and the list stays empty, so there are no rows and
     * confirm always stops at the at-least-one check.
     */
    public SellerSelectPromoGiftDialog(@NonNull Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        initData();
    }

    /**
     * @param context
     * @param intNum                   可选礼品的个数
     * @param listGoodsGiftInfoBean    后台给的初始状态的商品礼品的列表
     */
    public SellerSelectPromoGiftDialog(@NonNull Context context, int intNum, List<SellerOrderShopPromotionGiftBean> listGoodsGiftInfoBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        // Both fields are stored before initData because it reads them to build the label, the
        // working list and the pick count.
        mIntNum = intNum;
        mListGoodsGiftInfoBean = listGoodsGiftInfoBean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom gravity plus the display width makes the dialog span the full width at the bottom
        // edge.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mTvNum = view.findViewById(R.id.tv_num);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 16), Color.parseColor("#FFFFFF")));
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        mTvNum.setText("可选" + mIntNum + "种赠品");
        // The counter is rebuilt from beans already flagged as chosen, so preselected gifts count
        // toward the limit: three beans with one chosen start it at 1.
        mIntTotalChooseNum = 0;
        mListStateGoodsGiftInfoBean = CommonMethod.deepCopy(mListGoodsGiftInfoBean);
        for (SellerOrderShopPromotionGiftBean sellerOrderShopPromotionGiftBean : mListStateGoodsGiftInfoBean) {
            if (sellerOrderShopPromotionGiftBean.isChoose()) {
                mIntTotalChooseNum += 1;
            }
        }
        mSelectGiftAdapter = new SelectGiftAdapter(mContext, mListStateGoodsGiftInfoBean);
        mRvMain.setAdapter(mSelectGiftAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                //关闭弹窗
                dismiss();
                break;
            case R.id.tv_confirm:
                //确认
                List<SellerOrderShopPromotionGiftBean> data = mSelectGiftAdapter.getData();
                // Confirm recounts the flags from the adapter data rather than relying on
                // mIntTotalChooseNum.
                int intTotalChoose = 0;
                for (SellerOrderShopPromotionGiftBean sellerOrderShopPromotionGiftBean : data) {
                    if (sellerOrderShopPromotionGiftBean.isChoose()) {
                        intTotalChoose += 1;
                    }
                }
                // With mIntNum 2, a count of 0 shows the at-least-one toast, 3 shows the maximum
                // toast, and 1 or 2 passes; both toasts return early and keep the dialog open.
                if (intTotalChoose < 1) {
                    UIUtil.showToast("请至少选择1个赠品");
                    return;
                } else if (intTotalChoose > mIntNum) {
                    UIUtil.showToast("对不起，最多只能选" + mIntNum + "个赠品");
                    return;
                }
                // setCallBack has to be called before confirm is tapped, since the callback is
                // used here directly; the dialog closes only after it returns.
                mChooseCallback.myXuanZeResult(mListStateGoodsGiftInfoBean);
                dismiss();
                break;
        }
    }

    public class SelectGiftAdapter extends CommonAdapter<SellerOrderShopPromotionGiftBean> {
        private static final String TAG = "SelectGiftAdapter";

        public SelectGiftAdapter(Context context, List<SellerOrderShopPromotionGiftBean> data) {
            super(context, R.layout.item_select_gift_goods, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder viewHolder, SellerOrderShopPromotionGiftBean item, final int position) {
            viewHolder.setText(R.id.tv_goods_name, "" + item.getGoodsName());
            viewHolder.setText(R.id.tv_spec, TextUtils.isEmpty(item.getValue()) ? "" : item.getValue());
            // A null or empty picture list passes an empty URL.
            viewHolder.setSimpleDraweeViewByUrl(R.id.iv_goods_pic,
                    (item.getPics() != null && item.getPics().size() > 0) ? item.getPics().get(0).getPicUrl() : "");
            if (item.isChoose()) {
                viewHolder.setImageResource(R.id.iv_goods_select, R.mipmap.circle_selected);
                viewHolder.setBackgroundRes(R.id.cl_main, R.drawable.border_times_selected);
            } else {
                viewHolder.setImageResource(R.id.iv_goods_select, R.mipmap.circle_unselect);
                viewHolder.setBackgroundRes(R.id.cl_main, R.drawable.border_times_unselect);
            }
            viewHolder.setText(R.id.tv_cnt, "x" + item.getGoodsCnt());
            // The listener is attached on every bind so it refers to the bean now shown in this
            // row.
            myViewClick(viewHolder, item);
        }

        public void myViewClick(ViewHolder holder, SellerOrderShopPromotionGiftBean itemBean) {
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unchosen bean is refused with a toast when the counter equals mIntNum,
                    // otherwise flagged with the counter raised; a chosen bean is unflagged and
                    // the counter lowered. With mIntNum 2 and two picks, a third tap shows the
                    // toast.
                    if (!itemBean.isChoose()) {
                        if (mIntTotalChooseNum == mIntNum) {
                            UIUtil.showToast("对不起，最多只能选" + mIntNum + "个赠品");
                        } else {
                            itemBean.setChoose(!itemBean.isChoose());
                            mIntTotalChooseNum += 1;
                        }
                    } else {
                        //选择前就是选中状态
                        itemBean.setChoose(!itemBean.isChoose());
                        mIntTotalChooseNum -= 1;
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
