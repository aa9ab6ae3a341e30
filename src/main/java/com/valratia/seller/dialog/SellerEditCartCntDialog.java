/*
 * Lets the user change the quantity of one cart item in a centered, full-width dialog and passes
 * the result back through a CommonCallBack. The public constructor inflates the layout and wires
 * the minus, plus, cancel and confirm buttons. initData then loads stock, minimum, per-person
 * limit and multiple status from the cart bean, preferring the SKU list entry whose supplier SKU
 * id matches. A TextWatcher and the click handlers share mIntGoodsChooseNum, so typed text and
 * button steps end up in one value. Confirm hands the number on only after the stock, limit,
 * minimum and multiple checks pass, while cancel hands on -1.
 */
package com.valratia.seller.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SellerCartGoodsBean;
import com.valratia.seller.bean.SellerLadderAmountBean;
import com.valratia.seller.bean.SellerSkuValueList;
import com.valratia.utils.CommonMethod;
import com.valratia.view.textview.LastInputEditText;

import java.util.List;

public class SellerEditCartCntDialog extends Dialog implements View.OnClickListener {

    /**
     * Assigned after the chained constructor has run and used only for toasts.
     */
    private Context mContext;
    private CommonCallBack mCommonCallBack;
    private LastInputEditText mEtNum;
    private String mStrAmount;
    /**
     * Working quantity shared by the text watcher and the buttons; each minus, plus and confirm
     * click parses it again from the box first.
     */
    private int mIntGoodsChooseNum;
    /**
     * A value of 1 turns on the multiple rules in onClick: quantities must be whole multiples of
     * mIntLeastNum, and the buttons step by it.
     */
    private Integer diploidStatus;
    /**
     * Minimum purchase, read from the bean and then replaced by the matching SKU entry's value.
     */
    private Integer mIntLeastNum;
    /**
     * Per-person limit; it is set only from a matching SKU entry, so it stays null when no entry
     * matches.
     */
    private Integer mIntRestrictCnt;
    /**
     * Stock ceiling checked by plus and confirm.
     */
    private Integer skuValueCnt;
    private Integer mIntShopSkuId;
    private List<SellerLadderAmountBean> ladderAmountList;
    private SellerCartGoodsBean mCartGoodsBean;


    /**
     * Runs after the theme is applied and stretches the window to the full display width,
     * centered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (d.getWidth());
        this.getWindow().setAttributes(p); // 设置生效
    }

    /**
     * Must be called before cancel or confirm is tapped, because both call mCommonCallBack
     * directly.
     */
    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * requestWindowFeature has to run before setContentView, since Android rejects feature
     * requests once content is set.
     */
    private SellerEditCartCntDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_edit_cart_cnt, null);
        initView(view);
        view.findViewById(R.id.iv_minus).setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * initData must come after the chained constructor, because it writes into mEtNum, which
     * initView creates there.
     */
    public SellerEditCartCntDialog(Context context, SellerCartGoodsBean cartGoodsBean) {
        this(context, R.style.dialog_style);
        mContext = context;
        mCartGoodsBean = cartGoodsBean;
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initView(View view) {
        mEtNum = (LastInputEditText) view.findViewById(R.id.et_amount);
        // Keeps mIntGoodsChooseNum in step with typed text; clearing the box sets it to 0.
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mStrAmount = s.toString().trim();
                if(!TextUtils.isEmpty(mStrAmount)){
                    mIntGoodsChooseNum = Integer.parseInt(mStrAmount);
                }else{
                    mIntGoodsChooseNum = 0;
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        if (mCartGoodsBean != null) {
            mIntShopSkuId = mCartGoodsBean.getSupSkuId();
            mIntGoodsChooseNum = mCartGoodsBean.getCnt();
            diploidStatus = mCartGoodsBean.getDiploidStatus();
            mIntLeastNum = mCartGoodsBean.getLeastNum();
            skuValueCnt = mCartGoodsBean.getSkuValueCnt();
            if (mCartGoodsBean.getSkuValueList() != null && mCartGoodsBean.getSkuValueList().size() > 0) {
                for (SellerSkuValueList skuValueList : mCartGoodsBean.getSkuValueList()) {
                    // Without a SKU id no entry can match, so the bean-level values stay.
                    if (mIntShopSkuId != null) {
                        if (mIntShopSkuId.equals(skuValueList.getSupSkuId())) {
                            mIntLeastNum = skuValueList.getLeastNum();
                            skuValueCnt = skuValueList.getSkuValueCnt();
                            mIntRestrictCnt = skuValueList.getRestrictCnt();
                            ladderAmountList = skuValueList.getLadderAmountList();
                        }
                    }

                }
            }
            // Setting the text fires the watcher, which parses the same number back into
            // mIntGoodsChooseNum.
            mEtNum.setText(mIntGoodsChooseNum + "");
        }

    }

    @Override
    public void onClick(View v) {
        Integer diploidOn = 1;
        switch (v.getId()) {
            case R.id.iv_minus:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // The value never drops below 1: 1 or less, including a typed 0, is reset to 1.
                if (mIntGoodsChooseNum <= 1) {
                    UIUtil.showToast(mContext, "商品不能为0");
                    mIntGoodsChooseNum = 1;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }
                // At or below the minimum the value snaps to the minimum instead of stepping; for
                // example, minimum 5 with 4 in the box gives 5.
                if (mIntLeastNum != null && mIntGoodsChooseNum <= mIntLeastNum) {
                    UIUtil.showToast("此商品最低起购量为" + mIntLeastNum);
                    mIntGoodsChooseNum = mIntLeastNum;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }

                if (diploidStatus != null && diploidStatus.equals(diploidOn)) {
                    // Drops to the previous whole multiple by first rounding up and then taking
                    // one step back. With minimum 5 and 12: 5*(12/5)+5 = 15, and 15/5 = 3 > 1, so
                    // the result is 10. An exact 15 goes to 10 through the else branch.
                    if (mIntLeastNum != null && mIntGoodsChooseNum % mIntLeastNum != 0) {
                        mIntGoodsChooseNum = mIntLeastNum * (mIntGoodsChooseNum / mIntLeastNum) + mIntLeastNum;
                        if(mIntGoodsChooseNum/mIntLeastNum > 1){
                            mIntGoodsChooseNum -=mIntLeastNum;
                        }
                    } else {
                        mIntGoodsChooseNum -=mIntLeastNum;
                    }
                } else {
                    mIntGoodsChooseNum--;
                }


                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
            case R.id.iv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // A box that already holds 9999 refuses the step.
                if (mIntGoodsChooseNum + 1 > 9999) {
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                }


                // This is checked on the value before the step. At or above stock, the value falls
                // to the largest multiple of the minimum that fits: stock 23 with minimum 5 gives
                // 20. With no minimum it falls to the stock itself.
                if (skuValueCnt != null && mIntGoodsChooseNum >= skuValueCnt) {
                    UIUtil.showToast("对不起，商品数量不足");
                    if (mIntLeastNum != null) {
                        mIntGoodsChooseNum = (skuValueCnt / mIntLeastNum) * mIntLeastNum;
                    } else {
                        mIntGoodsChooseNum = skuValueCnt;
                    }

                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }
                // At or above the per-person limit, the value is set to the limit.
                if (mIntRestrictCnt != null && mIntGoodsChooseNum >= mIntRestrictCnt) {
                    UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                    mIntGoodsChooseNum = mIntRestrictCnt;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }
                if (diploidStatus != null && diploidStatus.equals(diploidOn)) {
                    // Rounds up to the next multiple, so minimum 5 turns 12 into 15; an exact
                    // multiple such as 15 gains a full step to 20.
                    if (mIntLeastNum != null && mIntGoodsChooseNum % mIntLeastNum != 0) {
                        mIntGoodsChooseNum = mIntLeastNum * (mIntGoodsChooseNum / mIntLeastNum) + mIntLeastNum;
                    } else {
                        mIntGoodsChooseNum += mIntLeastNum;
                    }
                } else {
                    mIntGoodsChooseNum++;
                }


                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
            // -1 cannot be confused with a confirmed quantity, because confirm only passes values
            // above 0.
            case R.id.btn_cancel:
                mCommonCallBack.callBack(-1);
                dismiss();
                break;
            case R.id.btn_confirm:
                // Returns without effect when CommonMethod.isClickable() reports false.
                if (!CommonMethod.isClickable()) return;
                if (TextUtils.isEmpty(mEtNum.getText().toString()) || Integer.parseInt(mEtNum.getText().toString()) <= 0) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // Unlike plus, these checks use strict comparisons, so a value equal to the stock
                // or the limit passes. Each failed check corrects the box and returns, so the user
                // has to confirm again.
                if (skuValueCnt != null && mIntGoodsChooseNum > skuValueCnt) {
                    UIUtil.showToast(mContext, "对不起，商品数量不足");
                    if (mIntLeastNum != null) {
                        mIntGoodsChooseNum = (skuValueCnt / mIntLeastNum) * mIntLeastNum;
                    } else {
                        mIntGoodsChooseNum = skuValueCnt;
                    }

                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }
                if (mIntRestrictCnt != null && mIntGoodsChooseNum > mIntRestrictCnt) {
                    UIUtil.showToast(mContext, "对不起，每人限购" + mIntRestrictCnt + "件");
                    mIntGoodsChooseNum = mIntRestrictCnt;
                    mEtNum.setText(mIntRestrictCnt + "");
                    return;
                }
                if (mIntLeastNum != null && mIntGoodsChooseNum < mIntLeastNum) {
                    UIUtil.showToast("此商品最低起购量为" + mIntLeastNum);

                    mIntGoodsChooseNum = mIntLeastNum;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }
                // In multiple mode an off-step value is rounded up, e.g. minimum 5 turns 12 into
                // 15, and the dialog stays open.
                if (diploidStatus != null && diploidStatus.equals(diploidOn)) {
                    if (mIntLeastNum != null && (mIntGoodsChooseNum % mIntLeastNum) != 0) {
                        UIUtil.showToast("此商品仅支持" + mIntLeastNum
                                + "倍购买");

                        mIntGoodsChooseNum = (mIntGoodsChooseNum / mIntLeastNum) * mIntLeastNum + mIntLeastNum;
                        mEtNum.setText(mIntGoodsChooseNum + "");
                        return;
                    }
                }


                // Reached only when every check above has passed.
                mCommonCallBack.callBack(mIntGoodsChooseNum);
                dismiss();
                break;
            default:
                break;
        }
    }
}
