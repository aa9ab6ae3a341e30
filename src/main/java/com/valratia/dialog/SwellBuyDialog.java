/*
 * Builds a bottom-sheet dialog where the user picks how many coupons or red packets to buy in a
 * flash sale, showing the unit price, the deduction and a running total. The private constructor
 * inflates the layout, binds the views and installs the listeners, and the public constructor then
 * stores the bean and runs initData. The chosen count lives in mIntGoodsChooseNum and is mirrored
 * into the edit text by refreshTotalPrice. Each click handler re-parses the text before acting.
 * Typed values are checked when the field loses focus, against the per-person limit and the
 * remaining stock. setCallBack must be called before the user can confirm, because confirm passes
 * the final count to that callback.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.keyboard.OnKeyboardChangedListener;
import com.valratia.seller.bean.SwellDetailBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTextUtils;

public class SwellBuyDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SwellBuyDialog";

    private Context mContext;

    private RelativeLayout mRlRoot;
    private ImageView mIvClose;//关闭按钮
    private ImageView mIvPic;//商品头像
    private TextView mTvPrice;//商品价格
    private TextView mTvPriceDeduction;//商品降价
    private ImageView mIvReduce;//减少数量
    private EditText mEtNum;//购买数量
    private ImageView mIvAdd;//增加数量
    private TextView mTvNum;//购买数量
    private TextView mTvTotalPrice;//购买总计
    private TextView mTvBuy;//购买按钮
    private TextView mTvTotalPriceOriginal;//低于原价

    /**
     * Starts at 0, so the dialog opens showing a count of 0 and a total of 0; every handler writes
     * back into it.
     */
    private int mIntGoodsChooseNum = 0;//选购数量

    /**
     * Holds mEtNum only while it has focus and is null otherwise, so the keyboard listener knows
     * whether there is a focus to clear.
     */
    private EditText mEtMyNum;//数量编辑框

    private SwellDetailBean mSwellDetailBean;

    private CommonCallBack mCommonCallBack;

    /**
     * Chosen in initData from the coupon type and spliced into every toast message.
     */
    private String mStrType;//红包、优惠券

    /**
     * A null or 0 limit means no per-person limit is applied.
     */
    private Integer mIntRestrictCnt;//限购

    /**
     * Remaining stock; when null, the stock check is skipped.
     */
    private Integer mIntActivityNum;//抢购剩余

    /**
     * Set through setBtnState; when true, confirm only shows the sale-ended toast.
     */
    private boolean swellHasEnd;

    public void setCallBack(CommonCallBack callBack){
        mCommonCallBack = callBack;
    }

    public SwellBuyDialog(Context context, BaseFragment baseFragment, SwellDetailBean swellDetailBean) {
        // Delegating first means the views are bound before initData reads or writes them.
        this(context, R.style.DialogStyleBottom);
        fragment = baseFragment;
        mSwellDetailBean = swellDetailBean;
        mContext = context;
        initData();
    }

    private BaseFragment fragment;

    private SwellBuyDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View root = View.inflate(context, R.layout.seller_dialog_swell_edit, null);
        initView(root);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any touch that no child view consumes reaches the root and dismisses the dialog.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pins the window to the bottom at full screen width, with its height wrapping the
        // content.
        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().getWindowManager();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
    }

    private void initView(View root) {
        mRlRoot = root.findViewById(R.id.rl_root);
        mIvClose = root.findViewById(R.id.iv_close);
        mIvPic = root.findViewById(R.id.iv_pic);
        mTvPrice = root.findViewById(R.id.tv_price);
        mTvPriceDeduction = root.findViewById(R.id.tv_price_deduction);
        mIvReduce = root.findViewById(R.id.iv_reduce);
        mEtNum = root.findViewById(R.id.et_num);
        mIvAdd = root.findViewById(R.id.iv_add);
        mTvNum = root.findViewById(R.id.tv_num);
        mTvTotalPrice = root.findViewById(R.id.tv_total_price);
        mTvBuy = root.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        // When the soft keyboard hides, focus is cleared from the number field, which fires the
        // focus-lost validation in initData.
        mRlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(mRlRoot, new OnKeyboardChangedListener() {
            @Override
            public void onChange(boolean isOpen, int selectKeyboardHeight, int rootBottom, int notShowKeyboardHeight) {
                LoggerUtil.d(TAG, "键盘是否展开: " + isOpen);
                if (!isOpen) {
                    if (mEtMyNum != null && mEtMyNum.isFocusable()) {
                        mEtMyNum.clearFocus();
                    }
                }
            }
        }));
    }

    private void initData() {
        String type = mSwellDetailBean.getCouponType();
        // Any coupon type other than REDPACKET, compared case-insensitively, is labelled as a
        // coupon.
        if (type.equalsIgnoreCase("REDPACKET")) {
            mStrType = "红包";
        } else {
            mStrType = "优惠券";
        }

        if (!MyTextUtils.isEmpty(mSwellDetailBean.getPic())) {
            GlideUtils.displayNativeWithUrl(mIvPic, mSwellDetailBean.getPic());
        } else {
            mIvPic.setImageResource(R.drawable.default_list_fail);
        }

        // With the count still 0 here, the total shows the unit price times 0.
        initTotalPrice();

        // Typed input is validated only when the field loses focus, through the keyboard closing
        // or through another view taking focus.
        mEtNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LoggerUtil.d(TAG, "v=" + v);
                LoggerUtil.d(TAG, "hasFocus=" + hasFocus);
                if (hasFocus) {
                    mEtMyNum = mEtNum;
                } else {
                    mEtMyNum = null;
                    String input = mEtNum.getText().toString().trim();
                    // An empty field is treated as 0 and written back, so later parses find a
                    // number.
                    if (TextUtils.isEmpty(input)) {
                        mIntGoodsChooseNum = 0;
                        mEtNum.setText("" + mIntGoodsChooseNum);
                        refreshTotalPrice();
                        return;
                    }
                    //输入00、023时，自动去掉开头的零
                    while (input.length() >= 2 && input.startsWith("0")) {
                        input = input.substring(1);
                    }
                    mIntGoodsChooseNum = Integer.parseInt(input);

                    mIntRestrictCnt = mSwellDetailBean.getLimitNum();
                    mIntActivityNum = mSwellDetailBean.getCnt();

                    // A count of 0 skips both checks and is written back unchanged.
                    if (mIntGoodsChooseNum != 0) {
                        // The limit is applied before the stock check. With limit 5, stock 3 and
                        // input 8, the count is clamped to 5 with one toast and then to 3 with a
                        // second.
                        if (mIntRestrictCnt != null && mIntRestrictCnt != 0 && mIntGoodsChooseNum > mIntRestrictCnt) {
                            UIUtil.showToast(mContext, "对不起，该" + mStrType + "每人限购" + String.valueOf(mIntRestrictCnt) + "个");
                            mIntGoodsChooseNum = mIntRestrictCnt;
                        }
                        if (mIntActivityNum != null) {
                            if (mIntGoodsChooseNum > mIntActivityNum) {
                                UIUtil.showToast(mContext, "对不起，" + mStrType + "数量不足");
                                mIntGoodsChooseNum = mIntActivityNum;
                            }
                        }
                    }
                    mEtNum.setText("" + mIntGoodsChooseNum);
                    refreshTotalPrice();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The reduce, add and confirm branches first re-read the count from the text field, so any
        // edit that has not been validated yet is picked up here.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_reduce:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入" + mStrType + "数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // At 0, the count stays put and only a toast is shown, so it never goes negative.
                if (mIntGoodsChooseNum <= 0) {
                    UIUtil.showToast("数量不能再少了");
                } else {
                    mIntGoodsChooseNum -= 1;
                    refreshTotalPrice();
                }
                break;
            case R.id.iv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入" + mStrType + "数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // 9999 is a fixed upper bound. At 9999, the count is left as it is and a toast is
                // shown.
                if (mIntGoodsChooseNum + 1 > 9999) {
                    UIUtil.showToast(mContext, "亲，该" + mStrType + "不能购买更多哦");
                } else {
                    mIntRestrictCnt = mSwellDetailBean.getLimitNum();
                    // The check uses >= because one more would pass the limit. With limit 3 and a
                    // count of 3 it stays 3, and a typed 5 is pulled back to 3.
                    if (mIntRestrictCnt != null && mIntRestrictCnt != 0 && mIntGoodsChooseNum >= mIntRestrictCnt) {
                        UIUtil.showToast(mContext, "对不起，该" + mStrType + "每人限购" + mIntRestrictCnt + "个");
                        mIntGoodsChooseNum = mIntRestrictCnt;
                        refreshTotalPrice();
                        return;
                    }
                    mIntGoodsChooseNum += 1;
                    refreshTotalPrice();
                }
                break;
            case R.id.tv_confirm:
                // The sale-ended flag is checked before any input, so an ended sale never reaches
                // the callback.
                if(swellHasEnd){
                    UIUtil.showToast("抢购已结束");
                    return;
                }
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入数量");
                } else {
                    mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                    if (mIntGoodsChooseNum < 1) {
                        UIUtil.showToast("至少购买1个" + mStrType + "，数量需＞0");
                    } else {
                        mIntRestrictCnt = mSwellDetailBean.getLimitNum();
                        mIntActivityNum = mSwellDetailBean.getCnt();
                        // After clamping to the limit, the method returns without confirming, so
                        // the user sees the corrected count and must press again.
                        if (mIntRestrictCnt != null && mIntRestrictCnt != 0 && mIntGoodsChooseNum > mIntRestrictCnt) {
                            UIUtil.showToast(mContext, "对不起，该" + mStrType + "每人限购" + mIntRestrictCnt + "个");
                            mIntGoodsChooseNum = mIntRestrictCnt;
                            refreshTotalPrice();
                            return;
                        }
                        if (mIntActivityNum != null) {
                            if (mIntGoodsChooseNum > mIntActivityNum) {
                                // Stock of 0 is reported as sold out and anything else as not
                                // enough. Either way the count drops to the stock and the purchase
                                // is not sent.
                                if(mIntActivityNum == 0){
                                    UIUtil.showToast(mContext, "对不起，该" + mStrType + "已售罄");
                                }else{
                                    UIUtil.showToast(mContext, "对不起，" + mStrType + "数量不足");
                                }

                                mIntGoodsChooseNum = mIntActivityNum;
                                refreshTotalPrice();
                                return;
                            }
                        }
                        // Only a count of at least 1 that passes both checks gets here; the
                        // callback receives it and the dialog closes.
                        mCommonCallBack.callBack(mIntGoodsChooseNum);
                        dismiss();
                    }
                }
                break;

        }
    }

    /**
     * Passing true marks the sale as ended for the confirm button.
     */
    public void setBtnState(boolean flat){
        swellHasEnd = flat;
    }

    private void initTotalPrice() {
        mTvPrice.setText("¥" + Arith.doubleToString(mSwellDetailBean.getPrice()));
        mTvPriceDeduction.setText("¥" + Arith.doubleToString(mSwellDetailBean.getMoney()));
        mEtNum.setText("" + mIntGoodsChooseNum);
        mTvNum.setText("数量：" + mIntGoodsChooseNum);
        // For example, a price of 2.5 and a count of 4 give 2.5 * 4 = 10.0, which
        // Arith.doubleToString formats.
        mTvTotalPrice.setText("¥" + Arith.doubleToString(mSwellDetailBean.getPrice() * mIntGoodsChooseNum));
    }

    /**
     * Does the same as initTotalPrice but leaves the unit price and deduction untouched; called
     * after every change to the count.
     */
    private void refreshTotalPrice() {
        mEtNum.setText("" + mIntGoodsChooseNum);
        mTvNum.setText("数量：" + mIntGoodsChooseNum);
        mTvTotalPrice.setText("¥" + Arith.doubleToString(mSwellDetailBean.getPrice() * mIntGoodsChooseNum));
    }
}
