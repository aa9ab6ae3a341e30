/*
 * Builds and submits an order for one bargain item, with the CutOrderRequestBean passed under
 * "Data" and its shop bean as the shared state. The delivery type decides whether the address list
 * is loaded or the freight is requested directly. An address, picked here or returned through
 * onDataReset, feeds the freight request, and the freight answer sets the totals. Submitting runs
 * prepareForOrder, serialises the request bean to JSON and, on success, opens select_pay_type with
 * the order number, id and total. Each network step shows the wait dialog and hides it in both
 * callbacks.
 */
package com.valratia.user.ui.cut;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.OrderAddressBean;
import com.valratia.bean.PickChildBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.CutOrderGoodsBean;
import com.valratia.user.bean.CutOrderRequestBean;
import com.valratia.user.bean.CutOrderShopBean;
import com.valratia.user.dialog.ExpressDialog;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 砍价商品提交订单：收货地址或自提人、取货方式、商品、留言、运费，提交后去支付
 */
public class CutSubmitOrderFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CutSubmitOrderFragment";

    private ImageView mIvBack;
    private TextView mTvExpressName;
    private LinearLayout mLlExpressHome, mLlGetGoods, mLlNoAddress, mLlHasAddress;
    private TextView mTvRecipients, mTvContactNum, mTvReceivingAddress;
    private EditText mEtGetPerson, mEtContactMobile, mEtMessage;
    private TextView mTvShopName, mTvGoodsName, mTvSku, mTvGoodsPrice, mTvGoodsCnt;
    private SimpleDraweeView mIvGoods;
    private TextView mTvFreight, mTvTotalPrice, mTvSubmitOrder;

    /**
     * Order request read from the arguments; initData and every step after it assume it is set.
     */
    private CutOrderRequestBean mOrderRequestBean;
    /**
     * Shop part of the request, holding the goods, the pick-up list, the delivery type, and the
     * freight and totals that refreshTotalPrice writes back.
     */
    private CutOrderShopBean mShopBean;
    /**
     * 地址页选回的地址，重新加载地址列表时仍选中它
     */
    private OrderAddressBean returnAddressBean;
    /**
     * Id of the address on screen, handed to select_address; it is set only when an address is
     * applied.
     */
    private long mLongAddressId;
    /**
     * Total from the last refreshTotalPrice, reused as the amount passed to the pay page.
     */
    private double mDoubleTotalPrice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cut_submit_order, null);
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initBundleData must run before initData, which reads mOrderRequestBean; initView must
        // run before initListener and initData, which use the views.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderRequestBean = (CutOrderRequestBean) bundle.getSerializable("Data");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvExpressName = view.findViewById(R.id.tv_express_name);
        mLlExpressHome = view.findViewById(R.id.ll_express_home);
        mLlNoAddress = view.findViewById(R.id.ll_no_address);
        mLlHasAddress = view.findViewById(R.id.ll_has_address);
        mTvRecipients = view.findViewById(R.id.tv_recipients);
        mTvContactNum = view.findViewById(R.id.tv_contact_num);
        mTvReceivingAddress = view.findViewById(R.id.receiving_address);
        mLlGetGoods = view.findViewById(R.id.ll_get_goods);
        mEtGetPerson = view.findViewById(R.id.et_get_person);
        mEtContactMobile = view.findViewById(R.id.et_contact_mobile);
        mTvShopName = view.findViewById(R.id.tv_shop_name);
        mIvGoods = view.findViewById(R.id.iv_goods);
        mTvGoodsName = view.findViewById(R.id.tv_goods_name);
        mTvSku = view.findViewById(R.id.tv_sku);
        mTvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        mTvGoodsCnt = view.findViewById(R.id.tv_goods_cnt);
        mEtMessage = view.findViewById(R.id.et_message);
        mTvFreight = view.findViewById(R.id.tv_freight);
        mTvTotalPrice = view.findViewById(R.id.tv_total_price);
        mTvSubmitOrder = view.findViewById(R.id.tv_submit_order);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvExpressName.setOnClickListener(this);
        mLlNoAddress.setOnClickListener(this);
        mLlHasAddress.setOnClickListener(this);
        mTvSubmitOrder.setOnClickListener(this);
    }

    private void initData() {
        mShopBean = mOrderRequestBean.getBargainShopInfoVo();
        CutOrderGoodsBean goods = mShopBean.getGoodsInfo();
        mTvShopName.setText("" + mShopBean.getShopName());
        mTvGoodsName.setText("" + goods.getGoodsName());
        mTvSku.setText(TextUtils.isEmpty(goods.getSupSkuValue()) ? "" : "规格：" + goods.getSupSkuValue());
        mTvGoodsPrice.setText("¥" + Arith.doubleToString(goods.getGoodsPrice()));
        mTvGoodsCnt.setText("x" + goods.getGoodsCnt());
        if (goods.getGoodsPicUrl() != null && goods.getGoodsPicUrl().size() > 0) {
            // Only the first picture is shown, at its miniature address; with no pictures the view
            // stays empty.
            mIvGoods.setImageURI(goods.getGoodsPicUrl().get(0).getMiniatureUrl());
        }
        // 自提人默认当前会员手机号
        mEtContactMobile.setText("" + AppConstants.member.getMobile());
        List<PickChildBean> pickList = mShopBean.getPickUpList();
        if (pickList != null && pickList.size() > 0) {
            for (PickChildBean pick : pickList) {
                // The label gets the name of the pick-up entry whose deliverType equals the
                // shop's; with several matches the last one wins, and with none the label keeps
                // its layout text.
                if (pick.getDeliverType().equals(mShopBean.getDeliverType())) {
                    mTvExpressName.setText(pick.getName());
                }
            }
        }
        // Fills the panel for the current type and starts the address or freight request.
        showDeliverType();
    }

    /**
     * 取货方式 "1" 快递到家要收货地址和运费，其它为到店自提
     */
    private void showDeliverType() {
        // Freight is cleared before the new type's request, so prepareForOrder can't submit a
        // freight from the previous type while the new one is loading.
        mShopBean.setFreight(null);
        if ("1".equals(mShopBean.getDeliverType())) {
            mLlExpressHome.setVisibility(View.VISIBLE);
            mLlGetGoods.setVisibility(View.GONE);
            // Type "1" gets its freight only after an address is applied: requestAddressData leads
            // to initDefaultAddress, which calls requestFreight.
            requestAddressData();
        } else {
            mLlExpressHome.setVisibility(View.GONE);
            mLlGetGoods.setVisibility(View.VISIBLE);
            // Self pick-up asks for freight at once, using whatever addressId the request bean
            // holds.
            requestFreight();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_express_name:
                showExpressDialog();
                break;
            case R.id.ll_no_address:
                openPage("select_address", null, false);
                break;
            case R.id.ll_has_address:
                Bundle bundle = new Bundle();
                // Passes the id of the address on screen; a returned choice is read under
                // address_info in onDataReset.
                bundle.putLong("address_id", mLongAddressId);
                openPage("select_address", bundle, false);
                break;
            case R.id.tv_submit_order:
                requestSubmitOrder();
                break;
        }
    }

    private void showExpressDialog() {
        if (mShopBean.getPickUpList() == null || mShopBean.getPickUpList().size() == 0) {
            UIUtil.showToast("暂无取货方式");
            return;
        }
        // The dialog receives the current label along with the pick-up list.
        ExpressDialog dialog = new ExpressDialog(getMyActivity(), mTvExpressName.getText().toString().trim(), mShopBean.getPickUpList());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object m) {
                if (m instanceof PickChildBean) {
                    PickChildBean pick = (PickChildBean) m;
                    mTvExpressName.setText("" + pick.getName());
                    // Only a different type reloads; picking the current type again just rewrites
                    // the label and keeps the address and freight.
                    if (!pick.getDeliverType().equals(mShopBean.getDeliverType())) {
                        mShopBean.setDeliverType(pick.getDeliverType());
                        showDeliverType();
                    }
                }
            }
        });
    }

    @Override
    protected void onDataReset(Bundle bn) {
        super.onDataReset(bn);
        if (bn != null) {
            if (bn.containsKey("address_info")) {
                // The returned address is kept so that a later list reload selects it again, and
                // it is applied at once, which also requests its freight.
                returnAddressBean = (OrderAddressBean) bn.getSerializable("address_info");
                initDefaultAddress(returnAddressBean);
            }
            if (bn.containsKey("address_refresh")) {
                // address_refresh reloads the list; parseAddressData falls back to the first
                // address if the kept one is gone.
                requestAddressData();
            }
        }
    }

    // ------------------------------ 收货地址 --------------------------------------

    private void requestAddressData() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mCallbackAddress, map, AppConstants.address_list_new, "normal");
    }

    private StringCallback mCallbackAddress = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取地址失败");
            // A failed list clears the address, so type "1" can't be submitted until an address is
            // chosen.
            initDefaultAddress(null);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseAddressData(response);
        }
    };

    /**
     * 选回的地址还在时用它，否则用第一个地址
     */
    private void parseAddressData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                List<OrderAddressBean> list = new Gson().fromJson(jsonObject.getString("items"), new TypeToken<List<OrderAddressBean>>() {
                }.getType());
                OrderAddressBean chosen = null;
                if (list != null) {
                    for (OrderAddressBean bean : list) {
                        // chosen takes the first address, then any later one whose id matches
                        // returnAddressBean. Example: ids 5, 7, 9 with kept id 7 pick 7; a kept id
                        // of 4, or none, picks 5; an empty list leaves null and shows the
                        // no-address panel.
                        if (chosen == null || (returnAddressBean != null && bean.getAddressId().equals(returnAddressBean.getAddressId()))) {
                            chosen = bean;
                        }
                    }
                }
                initDefaultAddress(chosen);
            } else {
                initDefaultAddress(null);
                CommonMethod.handleApiException(getActivity(), jsonObject, "获取地址失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            initDefaultAddress(null);
        }
    }

    private void initDefaultAddress(OrderAddressBean addressBean) {
        if (addressBean == null) {
            mLlNoAddress.setVisibility(View.VISIBLE);
            mLlHasAddress.setVisibility(View.GONE);
            // With the address id cleared, prepareForOrder stops type "1" with 请选择收货地址. Freight is
            // cleared too, so the total leaves it out and its line shows — —.
            mOrderRequestBean.setAddressId("");
            mOrderRequestBean.setAddress("");
            mOrderRequestBean.setProvinceName("");
            mShopBean.setFreight(null);
            refreshTotalPrice();
            return;
        }
        mLongAddressId = addressBean.getAddressId();
        mLlNoAddress.setVisibility(View.GONE);
        mLlHasAddress.setVisibility(View.VISIBLE);
        // The street part is optional and skipped when null; the full string is both shown and
        // stored in the request.
        String address = addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getCountryName()
                + (addressBean.getStreetName() == null ? "" : addressBean.getStreetName()) + addressBean.getAddress();
        mTvRecipients.setText("收货人：" + addressBean.getReceiverName());
        mTvContactNum.setText("" + addressBean.getReceiverMobile());
        mTvReceivingAddress.setText("收货地址：" + address);
        mOrderRequestBean.setAddressId("" + addressBean.getAddressId());
        mOrderRequestBean.setAddress(address);
        mOrderRequestBean.setProvinceName(addressBean.getProvinceName());
        mOrderRequestBean.setPayPath("");
        // Freight is requested again for the new address, which the request sends as addressId.
        requestFreight();
    }

    // ------------------------------ 运费 --------------------------------------

    private void requestFreight() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // All three values are sent as strings; addressId is the request bean's, which is empty
        // after initDefaultAddress(null).
        map.put("shopId", mShopBean.getShopId() + "");
        map.put("deliverType", "" + mShopBean.getDeliverType());
        map.put("addressId", "" + mOrderRequestBean.getAddressId());
        HgdApi.getRequestInstance().requestDataNew(mScFreight, map, AppConstants.cut_freight_info, "normal");
    }

    private StringCallback mScFreight = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // A failed request leaves freight as it was; if it is still null, the next submit asks
            // again.
            UIUtil.showToast("获取运费信息失败，请稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    // data must be a number; anything else throws, shows the failure toast and
                    // leaves freight unchanged.
                    mShopBean.setFreight(jsonObject.getDouble("data"));
                    refreshTotalPrice();
                } else {
                    CommonMethod.handleApiException(getActivity(), jsonObject, "获取运费信息失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.showToast("获取运费信息失败");
            }
        }
    };

    /**
     * 合计 = 商品金额 × 数量 + 运费
     */
    private void refreshTotalPrice() {
        CutOrderGoodsBean goods = mShopBean.getGoodsInfo();
        // Example: price 12.5 and count 2 give a subtotal of 25.0, and freight 6 makes the total
        // 31.0. A null freight counts as 0 while its line shows — —.
        double subTotal = Arith.mul(goods.getGoodsPrice(), goods.getGoodsCnt());
        double freight = mShopBean.getFreight() == null ? 0 : mShopBean.getFreight();
        mTvFreight.setText(mShopBean.getFreight() == null ? "运费：— —" : "运费：¥" + Arith.doubleToString(freight));
        mDoubleTotalPrice = Arith.add(subTotal, freight);
        // Subtotal and total are written back into the shop and request beans, which are
        // serialised when the order is submitted.
        mShopBean.setSubTotalPrice(subTotal);
        mShopBean.setPayMoney(mDoubleTotalPrice);
        mOrderRequestBean.setTotalMoney(mDoubleTotalPrice);
        mTvTotalPrice.setText("¥" + Arith.doubleToString(mDoubleTotalPrice));
    }

    // ------------------------------ 提交订单 --------------------------------------

    /**
     * 校验订单，返回 true 时不提交
     */
    private boolean prepareForOrder() {
        // The checks stop at the first failure, each with its own toast.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        if (TextUtils.isEmpty(mShopBean.getDeliverType())) {
            UIUtil.showToast("请选择取货方式");
            return true;
        }
        if ("1".equals(mShopBean.getDeliverType())) {
            if (TextUtils.isEmpty(mOrderRequestBean.getAddressId())) {
                UIUtil.showToast("请选择收货地址");
                return true;
            }
        } else {
            String takeName = mEtGetPerson.getText().toString().trim();
            if (TextUtils.isEmpty(takeName)) {
                UIUtil.showToast(R.string.take_person_not_null);
                return true;
            }
            String phone = mEtContactMobile.getText().toString().trim();
            // Only the length is checked, 7 to 14 characters after trimming: an 11-digit number
            // passes, while 6 or 15 characters fail.
            if (phone.length() < 7 || phone.length() > 14) {
                UIUtil.showToast("请输入正确的手机号码");
                return true;
            }
            // Pick-up name and mobile are written into the request only on this path; type "1"
            // sends whatever they held before.
            mOrderRequestBean.setTakeName(takeName);
            mOrderRequestBean.setMobile(phone);
        }
        if (mShopBean.getFreight() == null) {
            // 运费还没拿到：先取运费，再点提交
            requestFreight();
            return true;
        }
        return false;
    }

    private void requestSubmitOrder() {
        if (prepareForOrder()) {
            return;
        }
        // The message and delivery type are set after validation, so the JSON below carries the
        // final choice.
        mShopBean.setBuyerMessage(mEtMessage.getText().toString().trim());
        mOrderRequestBean.setDeliverType(mShopBean.getDeliverType());
        showWaitDialog();
        // The whole request bean goes out as JSON, carrying the address, pick-up person and totals
        // filled in by the earlier steps.
        String info = new Gson().toJson(mOrderRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScSubmitOrder, info, AppConstants.url_cut_goods_order, "true");
    }

    private StringCallback mScSubmitOrder = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("下单失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSubmitOrder(response);
        }
    };

    private void parseSubmitOrder(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getBoolean("success")) {
                // data must hold orderNO and orderId; a missing key throws and is reported as
                // 下单失败.
                JSONObject data = jsonObject.getJSONObject("data");
                Bundle bundle = new Bundle();
                // Every pay-page argument is a string except backTag; the total comes from
                // mDoubleTotalPrice rather than from the answer, and orderId is read as a long and
                // turned into text.
                bundle.putString("totalPrice", "" + Arith.doubleToString(mDoubleTotalPrice));
                bundle.putString("orderNo", "" + data.getString("orderNO"));
                bundle.putString("orderId", "" + data.getLong("orderId"));
                bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
                bundle.putString("isFrom", "user_order");
                bundle.putString("shopId", String.valueOf(mShopBean.getShopId()));
                openPage("select_pay_type", bundle, false);
            } else {
                CommonMethod.handleApiException(getActivity(), jsonObject, "下单失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("下单失败");
        }
    }
}
