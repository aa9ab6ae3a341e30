/*
 * Shows a centred, full-width dialog for editing a goods quantity as a decimal. The constructor
 * writes the starting quantity into the text field, and a TextWatcher keeps at most four decimal
 * places. The plus, minus and confirm buttons parse the text as a double and check it against
 * fixed limits and the optional stock cap skuValueCnt. A valid confirm passes the raw text to the
 * ChooseCallback and dismisses, so setCallBack must be called before confirm can succeed.
 */
package com.valratia.seller.dialog;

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
import com.valratia.utils.CommonMethod;
import com.valratia.view.textview.LastInputEditText;

import java.math.BigDecimal;

public class AlternativeEditGoodsCntDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Starting quantity; initData writes it into the field once, and it is not read again.
     */
    private BigDecimal mIntGoodsChooseNum;
    private String mStrAmount;
    private LastInputEditText mEtNum;
    /**
     * Stock limit; when null, confirm and plus skip the stock check, and only the 9999 cap on plus
     * applies.
     */
    private BigDecimal skuValueCnt;
    private ChooseCallback mChooseCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Multiplying by 1 keeps the full display width; the height is left as the theme gives it.
        p.width = d.getWidth() * 1; //宽度设置为屏幕宽度
        getWindow().setAttributes(p);
    }

    //设置回调接口
    public void setCallBack(ChooseCallback callback){
        this.mChooseCallBack = callback;
    }

    /**
     * Private, so callers go through the public constructor, which also supplies the quantities.
     * The title feature is requested before setContentView, because Android requires window
     * features to be requested before content is added.
     */
    private AlternativeEditGoodsCntDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_edit_cashier_cnt, null);
        initView(view);
        view.findViewById(R.id.iv_minus).setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public AlternativeEditGoodsCntDialog(Context context, BigDecimal intGoodsChooseNum, BigDecimal skuValueCntInt) {
        // Delegating first makes mEtNum exist before initData writes to it.
        this(context, R.style.dialog_style);
        mContext = context;
        mIntGoodsChooseNum = intGoodsChooseNum;
        skuValueCnt = skuValueCntInt;
        initData();
    }

    private void initView(View view) {
        mEtNum = (LastInputEditText) view.findViewById(R.id.et_amount);

        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 小数点后最多保留4位
                if (s.toString().length() > 1 && s.toString().contains(".")) {
                    // Counts the digits after the point. For "1.23456" this is 7-1-1=5, which is
                    // over 4, so the text is cut at indexOf+5 to "1.2345" and the cursor is moved
                    // to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 4) {
                        CharSequence subSequence = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                        mEtNum.setText(subSequence);
                        mEtNum.setSelection(subSequence.length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears a field that holds only ".", which Double.parseDouble would not accept.
                if (s.length() == 1 && s.toString().equals(".")) {
                    s.clear();
                }
            }
        });
    }

    //初始化数据
    private void initData() {
        // Concatenation uses BigDecimal.toString, so a value such as 2.50 shows as "2.50".
        mEtNum.setText("" + mIntGoodsChooseNum);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Returns without any message when CommonMethod.isClickable() reports false,
                // before validation runs.
                if (!CommonMethod.isClickable()) {
                    return;
                }
                // Empty, zero or negative input is refused with a prompt, and the dialog stays
                // open.
                if (TextUtils.isEmpty(mEtNum.getText().toString()) || Double.parseDouble(mEtNum.getText().toString()) <= 0) {//如果输入框是空的或数量不大于0 提示输入商品数量
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }else{
                    double doSkuValueCnt = Double.parseDouble(mEtNum.getText().toString());
                    // With skuValueCnt 3 and input 5, the toast shows and the field is reset to
                    // "3.0", the double form of the limit, so the user must confirm again.
                    if(skuValueCnt != null && doSkuValueCnt > skuValueCnt.doubleValue()){

                        UIUtil.showToast(mContext, "对不起，商品数量不足");
                        double dob = skuValueCnt.doubleValue();
                        mEtNum.setText(""+dob);
                        return;
                    }
                    // Passes the field text, not a parsed number, so the callback receives strings
                    // such as "2.5" or "3.0".
                    mChooseCallBack.myXuanZeResult(mEtNum.getText().toString());
                    dismiss();
                }


                break;
            case R.id.iv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) { // 如果输入框是空的 提示输入商品数量
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                double a = Double.parseDouble(mEtNum.getText().toString());
                double b = a + 1;
                // Refuses when the result would pass 9999; for example 9998.5 becomes 9999.5 and
                // is refused.
                if (b > 9999) {
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                }
                // Checks the current value a rather than b. With stock 3 and field 2.5, the field
                // becomes 3.5, and confirm then reports the shortage.
                if(skuValueCnt != null && a >= skuValueCnt.doubleValue()){
                    UIUtil.showToast("对不起，商品数量不足");
                    double dob = skuValueCnt.doubleValue();
                    mEtNum.setText(""+dob);
                    return;
                }
                // b + "" gives the double form, so "4" becomes "5.0".
                mEtNum.setText(b + "");
                break;
            case R.id.iv_minus:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) { // 如果输入框是空的 提示输入商品数量

                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                double a1 = Double.parseDouble(mEtNum.getText().toString());
                // Values at or below 1 are reset to "1.0", so 1.5 becomes 1.0 here rather than
                // 0.5.
                if (a1 <= 1) {
                    UIUtil.showToast(mContext, "商品不能为0");
                    mEtNum.setText(1.0 + "");
                    return;
                }
                // Subtracts through BigDecimal.valueOf so that 2.3 - 1 gives 1.3 instead of the
                // double result 1.2999999999999998.
                double b1 = BigDecimal.valueOf(a1).subtract(BigDecimal.ONE).doubleValue();
                mEtNum.setText(b1 + "");
                break;
        }
    }
}
