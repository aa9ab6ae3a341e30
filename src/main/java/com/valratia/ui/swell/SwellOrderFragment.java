/*
 * Shows a confirmation page for ordering a coupon or red-packet item and submits that order. The
 * arguments bundle supplies the item details, the quantity and a role string, and
 * onActivityCreated then reads them, binds the views, fills them and attaches listeners.
 * Submitting is refused until the agreement checkbox is ticked. It then sends the request through
 * HgdApi with mHandlerSafe as the reply target. A successful reply opens the "select_pay_type"
 * page with the total and the order identifiers.
 */
package com.valratia.ui.swell;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.PaySwellOrderBean;
import com.valratia.seller.bean.SwellDetailBean;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

public class SwellOrderFragment extends BaseFragment implements View.OnClickListener{
    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;

    private CheckBox mCbAgreement;
    private TextView mTvRefundRule, mTvSubmitOrder;
    private SimpleDraweeView mIvPic;
    private TextView mTvGoodsName;
    private TextView mTvSupShopName;          //供应商名称
    private TextView mTvPrice;
    private TextView mTvGoodsNum;             //商品数量
    private TextView mTvTotalNum;         //商品总数
    private TextView mTvTotalPrice;

    /**
     * Item being ordered, read from the "SwellDetailBean" argument. When it is absent, initData
     * pops the page instead of filling the views.
     */
    private SwellDetailBean mSwellDetailBean;

    /**
     * Quantity from the "goodsNum" argument; it stays 0 when that key is missing.
     */
    private int mIntGoodsNum;
    /**
     * Set once in initData from the unit price and the quantity through Arith.mul. It is shown on
     * screen and later formatted into the "totalPrice" argument for the pay page.
     */
    private Double mDoubleTotalPrice;
    /**
     * Mirrors the agreement checkbox; onClick refuses to submit while this is false.
     */
    private boolean mIsSelectAgreement = false;
    private static final String TAG = "PaySwellOrderFragment";

    /**
     * Compared case-insensitively with "shop" to choose which party name is displayed and which
     * isFrom value the pay page receives.
     */
    private String roleType;       //角色类型  "shop" 卖家

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params declared on the root of the layout are
        // not resolved against a container.
        return inflater.inflate(R.layout.seller_fragment_swell_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read first, because initData depends on the bean, the count and the
        // role.
        initBundleData();

        // Views are bound before initData writes into them and before initListener attaches
        // handlers.
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SwellDetailBean")) {
                mSwellDetailBean = (SwellDetailBean) bundle.getSerializable("SwellDetailBean");
            }
            if (bundle.containsKey("goodsNum")) {
                mIntGoodsNum = bundle.getInt("goodsNum");
            }
            if (bundle.containsKey("roleType")) {
                roleType = bundle.getString("roleType");
            }
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mIvPic = (SimpleDraweeView) view.findViewById(R.id.iv_content);
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvGoodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
        mTvSupShopName = (TextView) view.findViewById(R.id.tv_sup_shop_name);
        mTvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        mTvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        mCbAgreement = (CheckBox) view.findViewById(R.id.cb_agreement);
        mTvRefundRule = (TextView) view.findViewById(R.id.tv_refund_rule);
        mTvSubmitOrder = (TextView) view.findViewById(R.id.tv_submit_order);
    }

    private void initData() {
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        if(mSwellDetailBean!=null){
            // The total is computed before any view is filled and is kept for the success handler.
            mDoubleTotalPrice = Arith.mul(mSwellDetailBean.getPrice().doubleValue(),mIntGoodsNum);

            if (!TextUtils.isEmpty(mSwellDetailBean.getPic())) {
                mIvPic.setImageURI(mSwellDetailBean.getPic());
            } else {
                mIvPic.setImageURI("res://drawable/" + R.drawable.icon_goods);
            }

            // String concatenation turns a null name into the text "null" rather than throwing.
            mTvGoodsName.setText(mSwellDetailBean.getGoodsName()+"");

            // The row is hidden only when both names are empty. Otherwise the role decides, even
            // if the chosen name is the empty one: for example, "SHOP" shows the supplier name,
            // and any other or null role shows the shop name.
            if (TextUtils.isEmpty(mSwellDetailBean.getSupName()) && TextUtils.isEmpty(mSwellDetailBean.getShopName())) {
                mTvSupShopName.setVisibility(View.GONE);
            } else {
                mTvSupShopName.setVisibility(View.VISIBLE);
                if("shop".equalsIgnoreCase(roleType)){
                    mTvSupShopName.setText(mSwellDetailBean.getSupName());
                } else {
                    mTvSupShopName.setText(mSwellDetailBean.getShopName());
                }
            }

            mTvPrice.setText("¥" + Arith.doubleToString(mSwellDetailBean.getPrice()));
            mTvGoodsNum.setText("x" + mIntGoodsNum);

            // Reads "N items in total"; for example, a goodsNum of 3 gives 共3件商品.
            mTvTotalNum.setText("共" + mIntGoodsNum + "件商品");
            mTvTotalPrice.setText("¥" + mDoubleTotalPrice);

            // 退款规则为 0 时表示不退
            String strRefundRule = String.format("我已知晓以下规则：过期未使用，购买%1$s的钱款%2$s", mSwellDetailBean.getCouponType().equalsIgnoreCase("REDPACKET") ? "红包" : "优惠券", mSwellDetailBean.getRefundRule().intValue()==0?"不退" : "原路退回");
            mTvRefundRule.setText(strRefundRule);
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        }else{
            // With no item there is nothing to show or submit, so the page is closed.
            popBack(null);
        }

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);//返回
        mTvSubmitOrder.setOnClickListener(this);
        // Keeps mIsSelectAgreement in step with every check change.
        mCbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIsSelectAgreement = true;
                } else {
                    mIsSelectAgreement = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                popBack(null);
                break;
            case R.id.tv_submit_order:
                if (!mIsSelectAgreement) {
                    UIUtil.showToast("请仔细阅读并勾选规则");
                    return;
                }

                //创建订单
                showWaitDialog();
                // The reply arrives later as a message on mHandlerSafe, which also hides the wait
                // dialog shown just before.
                HgdApi.getRequestInstance().submitSwellOrder(mSwellDetailBean.getCouponId(),mIntGoodsNum, roleType,mHandlerSafe);
                break;
            default:
                break;
        }
    }

    /**
     * SUBMIT_SWELL_ORDER_FAIL carries an error string and SUBMIT_SWELL_ORDER_SUCCESSFUL carries a
     * PaySwellOrderBean. Any other what value is ignored and leaves the wait dialog showing.
     */
    private final HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HgdApi.SUBMIT_SWELL_ORDER_FAIL:
                    hideWaitDialog();
                    String error = (String) msg.obj;
                    if(!TextUtils.isEmpty(error)) {
                        UIUtil.showToast(error);
                    }
                    break;

                case HgdApi.SUBMIT_SWELL_ORDER_SUCCESSFUL:
                    hideWaitDialog();
                    PaySwellOrderBean orderBean = (PaySwellOrderBean) msg.obj;
                    if (orderBean != null) {
                        Bundle bundle = new Bundle();
                        // The stored total is reformatted here, so the pay page gets the same
                        // amount that was displayed.
                        bundle.putString("totalPrice",""+Arith.doubleToString(mDoubleTotalPrice));
                        bundle.putString("orderNo", ""+orderBean.getOrderNO());
                        // The orderId key is added only when it is non-empty; otherwise the pay
                        // page finds it missing rather than blank.
                        if(!TextUtils.isEmpty(orderBean.getOrderId())){
                            bundle.putString("orderId", ""+orderBean.getOrderId());
                        }
                        bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
                        // A role of "shop" sends "seller_swell_order"; every other role, including
                        // null, sends "swell_order".
                        bundle.putString("isFrom", "shop".equalsIgnoreCase(roleType)?"seller_swell_order":"swell_order");//优惠券订单支付
                        // Opened only when a non-null bean arrives; a null bean just dismisses the
                        // dialog without leaving the page.
                        openPage("select_pay_type", bundle, false);
                    }
                    break;
            }
        }
    };
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies the white status bar each time the fragment becomes visible again after
            // being hidden.
            setStatusBar();
        }
    }
    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on the handler, so a late order
        // result is not processed once the fragment is destroyed.
        if (mHandlerSafe != null)
            mHandlerSafe.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
