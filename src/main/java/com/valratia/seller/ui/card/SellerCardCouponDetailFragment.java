/*
 * Shows one coupon's details, fetched by the id passed in the arguments under AppConstants.KEY.
 * The response is parsed into a CardBagDetailBean, and handleData then fills in the amount,
 * threshold, validity dates and either the goods-coupon or the shop-coupon restriction block. It
 * also sets the confirm button's text from the coupon state. That text then decides what a tap on
 * the button does: only "立即使用" leads anywhere, either to the supplier's store page or to the
 * seller home. Request failures show the error layout, and tapping it repeats the request.
 */
package com.valratia.seller.ui.card;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.CardBagDetailBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.CouponType;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerCardCouponDetailFragment
        extends
        BaseFragment
        implements
        View.OnClickListener {
    private static final String TAG = "CardCouponDetailFragment";
    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mLlCoupon;
    private TextView mTvMoney, mTvMsg, mTvName, mTvDate;
    private LinearLayout mLlShopCoupon;
    private TextView mTvUseLimit, mTvTypeLimit, mTvBrandLimit;
    private LinearLayout mLlGoodsCoupon;
    private TextView mTvGoodsPriceLimit, mTvGoodsClientLimit;
    private TextView mTvConfirm;
    private CardBagDetailBean mCardCouponDetailBean;
    private Long mLongCoupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_detail_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before listeners are attached and before any callback writes to
        // them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is missing, so a bundle without the id asks
            // for id 0.
            mLongCoupon = bundle.getLong(AppConstants.KEY);
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mLlCoupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);
        mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mLlShopCoupon = (LinearLayout) view.findViewById(R.id.ll_shop_coupon);
        mTvUseLimit = (TextView) view.findViewById(R.id.tv_use_limit);
        mTvTypeLimit = (TextView) view.findViewById(R.id.tv_client_limit);
        mTvBrandLimit = (TextView) view.findViewById(R.id.tv_brand_limit);
        mLlGoodsCoupon = (LinearLayout) view.findViewById(R.id.ll_goods_coupon);
        mTvGoodsPriceLimit = (TextView) view.findViewById(R.id.tv_goods_price_limit);
        mTvGoodsClientLimit = (TextView) view.findViewById(R.id.tv_goods_client_limit);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initData() {
        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this::onClick);
        mTvConfirm.setOnClickListener(this::onClick);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm:
                // The button text stands in for the coupon state here. Only the USABLE state sets
                // "立即使用", so taps on expired, used or not-yet-valid coupons do nothing.
                String btn = mTvConfirm.getText().toString().trim();
                if (!TextUtils.isEmpty(btn)) {
                    if ("立即使用".equalsIgnoreCase(btn)) {
                        // A coupon with a supId opens that supplier's store page. Without one, the
                        // tap goes to the seller home.
                        if (mCardCouponDetailBean != null && mCardCouponDetailBean.getSupId() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("supId", mCardCouponDetailBean.getSupId());
                            openPage("sup_store_detail", bundle,
                                    true);
                        } else {
                            CommonMethod.doIntentToEntrySellerHomeFragment(getMyActivity());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取优惠券详情
     *
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // The id is sent as its decimal text, for example 123 becomes "123".
        params.put("id", mLongCoupon + "");
        HgdApi.getRequestInstance().requestDataNew(mScCouponDetail, params, "/api/v4/coupon/member/info", "normal");
    }

    //优惠券详情
    private StringCallback mScCouponDetail = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {

            // The error layout stays visible until it is tapped, which calls requestData again.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserData(response);
        }
    };

    private void parserData(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            Boolean sucess = obj.getBoolean("success");
            Gson gson = new Gson();
            // A false flag shows the error layout and passes the response to handleApiException,
            // with "暂无更多数据" as the fallback message.
            if (sucess.booleanValue()) {
                mCardCouponDetailBean = gson.fromJson(obj.getString("data"), CardBagDetailBean.class);
                if (mCardCouponDetailBean != null) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    handleData(mCardCouponDetailBean);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }

            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getActivity(), obj, "暂无更多数据");
            }
        } catch (Exception e) {
            // Malformed JSON, or a response missing "success" or "data", ends up here.
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void handleData(CardBagDetailBean bean) {
        // The amount is turned into text and then formatted with Arith.subZeroAndDot before
        // display.
        mTvMoney.setText(Arith.subZeroAndDot(bean.getCouponMoney() + "") + "");
        // Only a limit equal to zero counts as "no threshold". Any other value, including null,
        // takes the "满 X 元使用" text.
        if (bean.getLimitMoney() != null && Arith.compareTo(bean.getLimitMoney().doubleValue(), 0.0) == 0) {
            mTvMsg.setText("（无门槛使用）");
        } else {
            mTvMsg.setText("（满" + Arith.subZeroAndDot(bean.getLimitMoney() + "") + "元使用）");
        }
        mTvName.setText(bean.getDescribe() + "");
        // The start and end times are shown exactly as the server sends them, joined by "-".
        mTvDate.setText("有效期：" + bean.getStartTime() + "-" + bean.getEndTime());
        // The type is compared case-insensitively with CouponType.GOODSCOUPON. Any other type,
        // including an empty one, shows the shop-coupon restrictions instead.
        if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equalsIgnoreCase(CouponType.GOODSCOUPON.toString())) {
            mLlShopCoupon.setVisibility(View.GONE);
            mLlGoodsCoupon.setVisibility(View.VISIBLE);
            mLlShopCoupon.setVisibility(View.GONE);
            mLlGoodsCoupon.setVisibility(View.VISIBLE);
            if (bean.getLimitMoney() != null && Arith.compareTo(bean.getLimitMoney().doubleValue(), 0.0) == 0) {
                mTvGoodsPriceLimit.setText("·无门槛使用");
            } else {
                // For goods coupons, the threshold applies to the unit price of an item, not to
                // the order total.
                mTvGoodsPriceLimit.setText("·商品单价满" + Arith.subZeroAndDot(bean.getLimitMoney() + "") + "元时可使用");
            }

            // Each restriction line is hidden when its name list is empty, so text from an earlier
            // load is not left on screen.
            if (!TextUtils.isEmpty(bean.getGoodsIdNames())) {
                mTvGoodsClientLimit.setVisibility(View.VISIBLE);
                mTvGoodsClientLimit.setText("·限购买" + bean.getGoodsIdNames() + "时使用");
            } else {
                mTvGoodsClientLimit.setVisibility(View.GONE);
            }
        } else {
            mLlShopCoupon.setVisibility(View.VISIBLE);
            mLlGoodsCoupon.setVisibility(View.GONE);
            if (bean.getLimitMoney() != null && Arith.compareTo(bean.getLimitMoney().doubleValue(), 0.0) == 0) {
                mTvUseLimit.setText("·无门槛使用");
            } else {
                // For shop coupons, the threshold applies to the total of the goods in the order.
                mTvUseLimit.setText("·订单商品总额满" + Arith.subZeroAndDot(bean.getLimitMoney() + "") + "元时可使用");
            }

            if (!TextUtils.isEmpty(bean.getTypeIdNames())) {
                mTvTypeLimit.setVisibility(View.VISIBLE);
                mTvTypeLimit.setText("·仅限" + bean.getTypeIdNames() + "分类下商品使用");
            } else {
                mTvTypeLimit.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getBrandNames())) {

                mTvBrandLimit.setVisibility(View.VISIBLE);
                mTvBrandLimit.setText("·仅限" + bean.getBrandNames() + "品牌的商品使用");
            } else {
                mTvBrandLimit.setVisibility(View.GONE);

            }
        }
        // An empty or unrecognised state leaves the button text unchanged. The tap handler then
        // does nothing unless that text is "立即使用".
        if (!TextUtils.isEmpty(bean.getState())) {
            switch (bean.getState()) {
                case "OVERDUE":
                    mTvConfirm.setText("已过期");

                    break;
                case "USED":
                    mTvConfirm.setText("已使用");

                    break;
                case "INVALID":
                    // The INVALID state is shown as "即将生效".
                    mTvConfirm.setText("即将生效");
                    break;
                case "USABLE":
                    mTvConfirm.setText("立即使用");
                    break;
                default:

                    break;
            }
        }

    }
}
