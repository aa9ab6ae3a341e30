/*
 * Shows a centered, full-width dialog for choosing how many units of a goods item to take,
 * starting from a given count and capped by a stock value. The public constructor runs the private
 * one first, which inflates the shared count layout, binds the text field and wires the buttons,
 * then stores the count and stock and writes the count into the field. A text watcher trims input
 * to four decimal places and mirrors it into mIntGoodsChooseNum. Minus keeps the count at 1 or
 * more, add stops at 9999 and at the stock value, and confirm reports the parsed count through
 * ChooseCallback unless it exceeds the stock. Cancel only dismisses.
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
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.view.textview.LastInputEditText;

/**
 * 修改商品数量弹窗
 */
@SuppressLint("SetTextI18n")
public class SellerEditMobileCashCntDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private LastInputEditText mEtNum;// 数量输入框
    /**
     * Primitive double, so it holds 0.0 until the public constructor assigns the starting count.
     */
    private double mIntGoodsChooseNum;// 数量
    private ChooseCallback mChooseCallBack;
    private String mStrAmount;
    /**
     * Stock cap boxed from the constructor's double; add and confirm clamp the count to it.
     */
    private Double skuValueCnt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        Display dis = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = dis.getWidth(); // 设置宽度
        this.getWindow().setAttributes(lp);
    }

    /**
     * Must be set before confirm is pressed, because confirm invokes it directly.
     */
    public void setCallBack(ChooseCallback callBack) {
        this.mChooseCallBack = callBack;
    }

    private void initView(View view) {
        mEtNum = view.findViewById(R.id.et_amount);

        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 小数点后最多保留4位
                if (s.toString().length() > 1 && s.toString().contains(".")) {
                    // Counts the digits after the point; "1.23456" has 5, so it is cut to
                    // "1.2345". setText fires the watcher again, and with 4 digits the check
                    // fails, so it stops there; the cursor is then moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 4) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                        mEtNum.setText(s);
                        mEtNum.setSelection(s.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is cleared so Double.parseDouble never sees it; the clear fires this
                // watcher again with empty text, which sets the count to 0.0.
                if (s.length() == 1 && s.toString().equals(".")) {
                    s.clear();
                } else {
                    mStrAmount = s.toString().trim();
                    if (!TextUtils.isEmpty(mStrAmount)) {
                        mIntGoodsChooseNum = Double.parseDouble(mStrAmount);
                    } else {
                        mIntGoodsChooseNum = 0.0;// 输入框为空时数量为0
                    }
                }
            }
        });
    }

    private void initData() {
        // A count of 2 is written as the text "2.0"; this also runs the watcher, which parses the
        // same value back into the field.
        mEtNum.setText(mIntGoodsChooseNum + "");
    }

    public SellerEditMobileCashCntDialog(Context context, double goodsChooseNum, double skuValue) {
        // 加入主题
        this(context, R.style.dialog_style);
        this.mContext = context;
        this.mIntGoodsChooseNum = goodsChooseNum;
        this.skuValueCnt = skuValue;
        initData();
    }

    /**
     * Runs before the public constructor assigns mContext and the counts, so the view wiring here
     * must not rely on them.
     */
    private SellerEditMobileCashCntDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_edit_cashier_cnt, null);
        initView(contentView);
        contentView.findViewById(R.id.iv_minus).setOnClickListener(this);
        contentView.findViewById(R.id.iv_add).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);

        //去除Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //为Dialog设置布局
        super.setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_minus:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Double.parseDouble(mEtNum.getText().toString());
                // Values at or below 1 are pinned to 1 with a toast, so minus never produces 0;
                // "3" becomes "2.0" through Arith.sub, while "1" stays "1.0".
                if (mIntGoodsChooseNum <= 1) {
                    UIUtil.showToast(mContext, "商品不能为0");
                    mIntGoodsChooseNum = 1;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }
                mIntGoodsChooseNum = Arith.sub(mIntGoodsChooseNum, 1);
                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
            case R.id.iv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Double.parseDouble(mEtNum.getText().toString());
                // The 9999 limit is checked before the stock: "9998" may become "9999.0", but
                // "9999" is refused with a toast and the text is left as it is.
                if((mIntGoodsChooseNum + 1) > 9999){
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                } else if (skuValueCnt != null && (mIntGoodsChooseNum >= skuValueCnt)) {
                    UIUtil.showToast("对不起，商品数量不足");
                    mIntGoodsChooseNum = skuValueCnt;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }
                mIntGoodsChooseNum = (mIntGoodsChooseNum) + 1;
                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
            case R.id.btn_confirm:
                // 防止快速点击
                if (!CommonMethod.isClickable()) {
                    return;
                }
                // Empty text or a count of 0 or less is refused, so a confirmed count is always
                // above 0.
                if (TextUtils.isEmpty(mEtNum.getText().toString()) || Double.parseDouble(mEtNum.getText().toString()) <= 0) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }

                mIntGoodsChooseNum = Double.parseDouble(mEtNum.getText().toString());
                // A count above stock is not sent; the field is reset to the stock value and the
                // user must press confirm again, so "8" with a stock of 5 becomes "5.0".
                if (skuValueCnt != null && (mIntGoodsChooseNum > skuValueCnt)) {
                    UIUtil.showToast(mContext, "对不起，商品数量不足");
                    mIntGoodsChooseNum = skuValueCnt;
                    mEtNum.setText(mIntGoodsChooseNum + "");
                    return;
                }
                mChooseCallBack.myXuanZeResult(mIntGoodsChooseNum);
                dismiss();
                break;
            case R.id.btn_cancel:
                // Cancel closes without calling the callback, so the caller receives no result.
                dismiss();
                break;
        }
    }
}
