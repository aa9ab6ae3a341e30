/*
 * Shows one bill taken from the fragment arguments. initBundleData reads the bean stored under
 * "Data", and initData copies its order number, time, state, goods name, amount and pay method
 * into text views. onActivityCreated runs these steps in a fixed order: the bean and the views
 * must both exist before initData fills them. The screen makes no network call, and its only
 * action is going back.
 */
package com.valratia.seller.ui.whitebar;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.SellerWhiteBarBillBean;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.StatusBarCompat;

public class WhiteBarBillDetailFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "WhiteBarBillDetailFragment";
    private ImageView mIvBack;
    /**
     * Stays null when there are no arguments or nothing under "Data"; initData then leaves every
     * view as the layout inflated it.
     */
    private SellerWhiteBarBillBean mSellerWhiteBarBillBean;
    private TextView mTvOrderNo, mTvOrderTime, mTvOrderState, mTvGoodsName, mTvPayAmount, mTvPayType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_white_bar_bill_detail, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * onViewCreated runs only once per view, so the white status bar is set again here each time
     * the fragment is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initBundleData and initView must both run before initData, which reads the bean and
        // writes to the views.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast requires the opener to have stored a SellerWhiteBarBillBean under this key.
            this.mSellerWhiteBarBillBean = (SellerWhiteBarBillBean) bundle.getSerializable("Data");
        }
    }

    private void initView(View view) {
        this.mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        this.mTvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        this.mTvOrderTime = (TextView) view.findViewById(R.id.tv_order_time);
        this.mTvOrderState = (TextView) view.findViewById(R.id.tv_order_state);
        this.mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        this.mTvPayAmount = (TextView) view.findViewById(R.id.tv_pay_amount);
        this.mTvPayType = (TextView) view.findViewById(R.id.tv_pay_type);
    }

    private void initData() {
        if (this.mSellerWhiteBarBillBean != null) {
            this.mTvOrderNo.setText(this.mSellerWhiteBarBillBean.getOrderNo() + "");
            // The raw make-order time is formatted by MyTimeZoneUtil.getTimeDetail before display.
            this.mTvOrderTime.setText(MyTimeZoneUtil.getTimeDetail(this.mSellerWhiteBarBillBean.getMakeOrderTime()) + "");

            String orderState = this.mSellerWhiteBarBillBean.getOrderState();
            // The empty check also protects the String switch, which would throw
            // NullPointerException on null. A code not listed below leaves the state text
            // unchanged.
            if (!TextUtils.isEmpty(orderState)) {
                switch (orderState) {
                    // Order state codes map to fixed labels, for example "unpay" to pending
                    // payment, "undeliver" to awaiting shipment and "closure" to trade closed.
                    case "unpay":
                        this.mTvOrderState.setText("待付款");
                        break;
                    case "undeliver":
                        this.mTvOrderState.setText("待发货");
                        break;
                    case "unreceipt":
                        this.mTvOrderState.setText("待收货");
                        break;
                    case "unevaluate":
                        this.mTvOrderState.setText("待评价");
                        break;
                    case "complete":
                        this.mTvOrderState.setText("已完成");
                        break;
                    case "refund":
                        this.mTvOrderState.setText("退款/售后");
                        break;
                    case "closure":
                        this.mTvOrderState.setText("交易关闭");
                        break;
                }
            }
            // Concatenating with "" turns each value into text for setText.
            this.mTvGoodsName.setText(this.mSellerWhiteBarBillBean.getGoodsName() + "");
            this.mTvPayAmount.setText(this.mSellerWhiteBarBillBean.getPayMoney() + "");
            this.mTvPayType.setText(this.mSellerWhiteBarBillBean.getPayMethod() + "");
        }
    }

    private void initListener() {
        this.mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {// 返回按钮
            popBack(null);
        }
    }
}
