/*
 * Lets the user edit the quantity of a cart goods item with minus and plus buttons and a text
 * field, then reports the result through the callback. mIntAmount holds the current quantity:
 * initData seeds it from the bean's count, and the field's watcher re-parses it after each edit.
 * The step buttons change it and write it back into the field, which runs the watcher again.
 * Confirm sends the amount when it is at least 1, cancel sends -1, and both dismiss afterwards.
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
import com.valratia.user.bean.CartGoodsBean;
import com.valratia.view.textview.LastInputEditText;

public class EditCartCntDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LastInputEditText mEtAmount;
    private String mStrAmount;
    private int mIntAmount;
    private CommonCallBack mCommonCallBack;
    private CartGoodsBean mCartGoodsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width becomes the display width, while the height is left as the layout sizes it.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    /**
     * Private, so instances come only from the bean constructor; the four buttons all route to
     * this class's onClick.
     */
    private EditCartCntDialog(Context context, int themeResId) {
        super(context, themeResId);
        View localView = View.inflate(context, R.layout.dialog_edit_cart_cnt, null);
        initView(localView);
        localView.findViewById(R.id.iv_minus).setOnClickListener(this);
        localView.findViewById(R.id.iv_add).setOnClickListener(this);
        localView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        localView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // Needs to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(localView);
    }

    public EditCartCntDialog(Context context, CartGoodsBean cartGoodsBean){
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
                // An emptied field gives 0, which confirm then rejects with its toast.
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
        // A null bean seeds nothing, so mIntAmount stays 0 until the user types or taps plus.
        if(mCartGoodsBean != null){
            mIntAmount = mCartGoodsBean.getCnt();
            // setText fires the watcher, so the field and mIntAmount agree from the start.
            mEtAmount.setText(mIntAmount+"");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_minus:
                // Minus never goes below 1: a count of 3 becomes 2, but a count of 1 stays 1.
                if(mIntAmount<=1) {
                    return;
                }
                mIntAmount--;
                mEtAmount.setText(mIntAmount+"");
                break;
            case R.id.iv_add:
                // Plus never passes 9999 by stepping: 9999 plus 1 would be 10000, so the toast
                // shows and the value stays.
                if(mIntAmount+1 > 9999) {
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                }
                mIntAmount++;
                mEtAmount.setText(mIntAmount+"");
                break;
            case R.id.btn_cancel:
                // -1 marks a cancel for the callback, which runs before dismiss.
                mCommonCallBack.callBack(-1);
                dismiss();
                break;
            case R.id.btn_confirm:
                // Confirm needs at least 1; below that the toast shows and the dialog stays open.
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
