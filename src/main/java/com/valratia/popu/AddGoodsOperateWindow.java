/*
 * Shows a focusable popup with two rows and reports which row was tapped through a CommonCallBack:
 * the select row sends 1 and the edit row sends 2. The constructor inflates the layout and wires
 * both listeners but never shows the window; showing is left to the inherited PopupWindow methods,
 * and a tap does not dismiss it.
 */
package com.valratia.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class AddGoodsOperateWindow extends PopupWindow {
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Must be set through setCallBack before either row is tapped, because both click listeners
     * call it without a null check.
     */
    private CommonCallBack mChooseCallback;

    private LinearLayout mLlSelectGoods;
    private LinearLayout mLlEditGoods;

    public AddGoodsOperateWindow(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        View contentView = inflater.inflate(R.layout.popup_add_goods_operate, null);
        setContentView(contentView);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xf3f3f3);
        setBackgroundDrawable(dw);

        initView(contentView);

    }

    private void initView(View contentView) {
        mLlSelectGoods = (LinearLayout) contentView.findViewById(R.id.ll_select_goods);
        mLlEditGoods = (LinearLayout) contentView.findViewById(R.id.ll_edit_goods);

        mLlSelectGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mChooseCallback.callBack(1);
            }
        });

        mLlEditGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mChooseCallback.callBack(2);
            }
        });

    }

    /**
     * Replaces any earlier callback, so only the latest one receives the 1 or 2 codes.
     */
    public void setCallBack(CommonCallBack chooseCallback) {
        mChooseCallback = chooseCallback;
    }


}
