/*
 * Lets the user edit the quantity of an alternative-cart goods item with minus and plus buttons
 * and a text field, then reports the result through the callback. mIntAmount is the shared state:
 * initData seeds it from the item's count, and the field's watcher rewrites it on every text
 * change. The buttons step it and write it back into the field, which runs the watcher again.
 * Confirm reports the amount only when it is at least 1, cancel reports -1, and both then dismiss.
 */
package com.valratia.user.dialog;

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
import com.valratia.seller.bean.AlternativeCartBean;
import com.valratia.view.textview.LastInputEditText;

public class EditAlternativeCartCntDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LastInputEditText mEtAmount;
    private String mStrAmount;
    private int mIntAmount;
    private CommonCallBack mCommonCallBack;
    private AlternativeCartBean.GoodsInfoDTO mCartGoodsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Only the width is stretched to the display; the height keeps the layout's own size.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    /**
     * Private, so callers must go through the goods constructor; all four buttons share this
     * class's onClick.
     */
    private EditAlternativeCartCntDialog(Context context, int themeResId) {
        super(context, themeResId);
        View localView = View.inflate(context, R.layout.dialog_edit_cart_cnt, null);
        initView(localView);
        localView.findViewById(R.id.iv_minus).setOnClickListener(this);
        localView.findViewById(R.id.iv_add).setOnClickListener(this);
        localView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        localView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(localView);
    }

    public EditAlternativeCartCntDialog(Context context, AlternativeCartBean.GoodsInfoDTO cartGoodsBean){
        this(context, R.style.dialog_style);
        mContext = context;
        mCartGoodsBean = cartGoodsBean;
        initData();
    }

    private void initView(View view) {
        mEtAmount = view.findViewById(R.id.et_amount);
        mEtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first. An empty field maps to 0, so confirm is refused until
                // a number is entered.
                mStrAmount = s.toString().trim();
                if(!TextUtils.isEmpty(mStrAmount)){
                    mIntAmount = Integer.parseInt(mStrAmount);
                }else{
                    mIntAmount = 0;
                }
            }
        });
    }

    private void initData() {
        // With a null item nothing is seeded: the amount stays 0 and the field keeps its inflated
        // text.
        if(mCartGoodsBean != null){
            mIntAmount = mCartGoodsBean.getCnt();
            // setText runs the watcher, which parses the same value back into mIntAmount.
            mEtAmount.setText(mIntAmount+"");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_minus:
                // 1 is the floor for minus: a tap turns 2 into 1 but leaves 1 as 1. A typed 0 is
                // also left unchanged by minus.
                if(mIntAmount<=1) {
                    return;
                }
                mIntAmount--;
                mEtAmount.setText(mIntAmount+"");
                break;
            case R.id.iv_add:
                // 9999 is the ceiling for plus: 9998 steps to 9999, but at 9999 a tap shows the
                // toast and leaves the value unchanged. Only plus taps check this bound; typed
                // text is taken as entered.
                if(mIntAmount+1 > 9999) {
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                }
                mIntAmount++;
                mEtAmount.setText(mIntAmount+"");
                break;
            case R.id.btn_cancel:
                // -1 tells the callback the edit was cancelled; it is sent before the dialog is
                // dismissed.
                mCommonCallBack.callBack(-1);
                dismiss();
                break;
            case R.id.btn_confirm:
                // An amount below 1, such as an emptied field, shows a toast and keeps the dialog
                // open for correction.
                if(mIntAmount< 1) {
                    UIUtil.showToast(mContext, "商品购买数量至少为1");
                    return;
                }
                mCommonCallBack.callBack(mIntAmount);
                dismiss();
                break;
        }
    }
}
