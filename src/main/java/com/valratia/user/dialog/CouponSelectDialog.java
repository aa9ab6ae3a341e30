package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.bean.OrderCouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of a shop's usable coupons, headed by "不使用优惠券" (a bean with no id). The current
 * coupon is checked; the tapped OrderCouponBean goes to the callback.
 */
public class CouponSelectDialog extends Dialog {
    private TextView mTvTitle;
    private ListView mLvMain;
    private TextView mTvCancel;
    private List<OrderCouponBean> mList = new ArrayList<>();
    private ChooseCallback mCallBack;

    public CouponSelectDialog(Context context, Long couponId, List<OrderCouponBean> list) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, R.layout.dialog_coupon_select, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mLvMain = (ListView) view.findViewById(R.id.lv_main);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvTitle.setText("选择优惠券");
        mList.add(new OrderCouponBean());
        if (list != null) {
            mList.addAll(list);
        }
        List<String> labels = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < mList.size(); i++) {
            OrderCouponBean bean = mList.get(i);
            labels.add(bean.getId() == null ? "不使用优惠券" : bean.getCouponMoney() + "元优惠券");
            if (couponId == null ? bean.getId() == null : couponId.equals(bean.getId())) {
                checked = i;
            }
        }
        mLvMain.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mLvMain.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, labels));
        if (checked >= 0) {
            mLvMain.setItemChecked(checked, true);
        }
        mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mCallBack != null) {
                    mCallBack.myXuanZeResult(mList.get(position));
                }
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public void setCallBack(ChooseCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }
}
