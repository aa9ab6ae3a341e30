/*
 * Bottom dialog at the checkout where the seller lowers an order's price, either by typing a new
 * amount (type 1) or a discount on a ten-point scale (type 2). The public constructor writes the
 * order total into both the total and pay labels. The radio group switches discountType and clears
 * the input, and the text watcher recalculates the pay label on each edit, showing a warning when
 * the result falls below cost. Confirm checks the input against the current type, then hands the
 * type and trimmed text to the listener, so setOnCouponClick must be called before confirm is
 * tapped.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;

import java.math.BigDecimal;

/**
 * 收银台弹窗设置优惠
 * 1、改价
 * <p>
 * 2、折扣
 */
public class CashSetCouponDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher {
    /**
     * Starts as a price change and onCheckedChanged sets it to 1 or 2; afterTextChanged and the
     * confirm checks both branch on it.
     */
    private int discountType = 1;//1-改价 2-折扣
    private Context mContext;
    private ImageView mIvClose;
    private TextView mTvTotalMoney,//总金额
            mTvText,//折扣文本
            mTvResume,//还原价格
            mTvPayMoney,//支付金额
            mTvWarning,//警告
            mTvConfirm;//确认按钮
    private RadioButton mRbChange, mRbDiscount;//改价、折扣的单选框
    private RadioGroup mRgDiscount;
    private EditText mEtDiscount;//输入改价、折扣的文本内容
    /**
     * Both come from the public constructor and are read on every edit; the cost is only compared
     * against, to toggle the warning.
     */
    private BigDecimal mTotalMoney,//总金额
            mCostMoney;//商品成本

    /**
     * Receives the type (1 or 2) and the trimmed input text as typed, not a computed price, so the
     * receiver does its own conversion.
     */
    public interface onSetCouponListener {
        void onSetCoupon(int type, String code);
    }

    private onSetCouponListener mListener;

    public void setOnCouponClick(onSetCouponListener listener) {
        mListener = listener;
    }

    /**
     * Delegates first so the views are bound before the labels are filled; totalMoney must be
     * non-null because doubleValue is called on it at once.
     */
    public CashSetCouponDialog(Context context, BigDecimal totalMoney, BigDecimal costMoney) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mTotalMoney = totalMoney;
        mCostMoney = costMoney;
        TextViewUtils.ChangeTextSize(mTvTotalMoney, "¥" + Arith.doubleToString(mTotalMoney.doubleValue()));
        TextViewUtils.ChangeTextSize(mTvPayMoney, "¥" + Arith.doubleToString(mTotalMoney.doubleValue()));
    }

    /**
     * Inflates, binds views and attaches listeners before setContentView; it is private so each
     * dialog is built through the constructor that supplies the amounts.
     */
    private CashSetCouponDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_cash_set_coupon_layout, null);
        initView(view);
        initListener();
        super.setContentView(view);
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mTvTotalMoney = (TextView) view.findViewById(R.id.tv_total_money);
        mRgDiscount = (RadioGroup) view.findViewById(R.id.rg_discount_type);
        mRbChange = (RadioButton) view.findViewById(R.id.rb_change);
        mRbDiscount = (RadioButton) view.findViewById(R.id.rb_discount);
        mTvText = (TextView) view.findViewById(R.id.text);
        mEtDiscount = (EditText) view.findViewById(R.id.et_price);
        mTvResume = (TextView) view.findViewById(R.id.tv_resume_price);
        mTvPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);
        mTvWarning = (TextView) view.findViewById(R.id.tv_warning);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);//关闭
        mTvResume.setOnClickListener(this);//还原价格
        mTvConfirm.setOnClickListener(this);//确定
        mRgDiscount.setOnCheckedChangeListener(this);
        mEtDiscount.addTextChangedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog to the bottom and stretches it to the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // Clearing the text fires afterTextChanged with empty input, which already restores
            // the total; the next line writes the same value.
            case R.id.tv_resume_price:
                mEtDiscount.setText("");
                TextViewUtils.ChangeTextSize(mTvPayMoney, "¥" + Arith.doubleToString(mTotalMoney.doubleValue()));
                break;
            case R.id.tv_confirm:
                if (discountType == 0) {
                    UIUtil.showToast("请选择改价类型");
                    return;
                }
                if (TextUtils.isEmpty(mEtDiscount.getText().toString().trim()) || mEtDiscount.getText().toString().trim().equals(".")) {
                    UIUtil.showToast(discountType == 1 ? "请输入改价金额" : "请输入折扣");
                    return;
                }
                // Empty, blank and lone-point input was rejected above, so only a number is parsed here.
                double number = Double.parseDouble(mEtDiscount.getText().toString().trim());
                if (discountType == 1) {
                    // An amount equal to the total passes; amounts below cost are not refused
                    // here, only flagged by the warning in afterTextChanged.
                    if (number > mTotalMoney.doubleValue()) {
                        UIUtil.showToast("金额不能高于订单原价");
                        return;
                    }
                } else if (discountType == 2) {
                    // On this scale 9.7 means 97 percent of the price; 1 to 10 inclusive passes,
                    // so 0.5 is refused and 10 leaves the price unchanged.
                    if (number > 10 || number < 1) {
                        UIUtil.showToast("请正确输入折扣\n如：9.7代表97折");
                        return;
                    }
                }
                // Passes the raw trimmed text, not the parsed number, so the listener gets the
                // value exactly as typed.
                mListener.onSetCoupon(discountType, mEtDiscount.getText().toString().trim());
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // discountType is set before the field is cleared; clearing fires afterTextChanged, which
        // briefly shows the total, and the pay label is then blanked until new input arrives.
        switch (checkedId) {
            case R.id.rb_change:
                discountType = 1;
                mEtDiscount.setHint("请输入改价金额");
                mEtDiscount.setText("");
                // Ten characters for an amount; the discount branch allows three, enough for forms
                // like 9.7.
                mEtDiscount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                mTvText.setVisibility(View.GONE);
                mTvPayMoney.setText("");
                break;
            case R.id.rb_discount:
                discountType = 2;
                mEtDiscount.setHint("如：9.7代表97折");
                mEtDiscount.setText("");
                mEtDiscount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                mTvText.setVisibility(View.VISIBLE);
                mTvPayMoney.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Partial input that does not parse leaves the pay label and warning as they were.
        if (s.length() > 0) {
            double number;
            try {
                number = Double.parseDouble(s.toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            if (discountType == 1) {
                TextViewUtils.ChangeTextSize(mTvPayMoney, "¥" + Arith.doubleToString(number));
                mTvWarning.setVisibility(number < mCostMoney.doubleValue() ? View.VISIBLE : View.GONE);
            } else if (discountType == 2) {
                // Example: total 100 and input 9.7 scale the total by about 0.97, and rounding to
                // two places half up gives 97.00; this rounded value is what gets compared with
                // the cost.
                BigDecimal multiply = mTotalMoney.multiply(BigDecimal.valueOf(number / 10));
                BigDecimal decimal = multiply.setScale(2, BigDecimal.ROUND_HALF_UP);
                TextViewUtils.ChangeTextSize(mTvPayMoney, "¥" + Arith.doubleToString(decimal.doubleValue()));
                mTvWarning.setVisibility(decimal.doubleValue() < mCostMoney.doubleValue() ? View.VISIBLE : View.GONE);
            }
        } else {
            // Empty input shows the undiscounted total.
            TextViewUtils.ChangeTextSize(mTvPayMoney, "¥" + Arith.doubleToString(mTotalMoney.doubleValue()));
        }
    }
}
