/*
 * Drives an order confirmation screen built from an OrderRequestBean passed in the arguments under
 * "Data". It sets a delivery type per shop, then loads either a delivery address and its freight
 * or a pick-up contact, and lets the user apply shop coupons, shop promotions with gifts and a red
 * packet. Each network step goes through HgdApi with a StringCallback field whose parser writes
 * into the shared mOrderRequestBean, after which OrderInfoAdapter rebinds the shops and recomputes
 * each shop's pay money, and refreshTotalPrice sums these minus the red packet amount. Shop coupon
 * and promotion work acts on whichever shop row was clicked last. Submitting first asks the server
 * about a receivable red envelope, may show a dialog and receive it, then validates and posts the
 * whole bean and opens the payment page.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.OrderAddressBean;
import com.valratia.bean.PickChildBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.OrderGoodsXinAdapter;
import com.valratia.user.adapters.PayOrderPromotionGiftAdapter;
import com.valratia.user.bean.CouponType;
import com.valratia.user.bean.ExpressBean;
import com.valratia.user.bean.OrderCouponBean;
import com.valratia.user.bean.OrderGoodsBean;
import com.valratia.user.bean.OrderRequestBean;
import com.valratia.user.bean.OrderShopBean;
import com.valratia.user.bean.OrderShopPromotionBean;
import com.valratia.user.bean.OrderShopPromotionGiftBean;
import com.valratia.user.bean.ResultsRedEnvelopeBean;
import com.valratia.user.bean.ShopPromotionGoodsRequestBean;
import com.valratia.user.bean.ShopPromotionRequestBean;
import com.valratia.user.bean.ShopPromotionShopRequestBean;
import com.valratia.user.dialog.CouponSelectDialog;
import com.valratia.user.dialog.DoubleElevenRedEnvelopeDialog;
import com.valratia.user.dialog.DoubleElevenResultsRedEnvelopeDialog;
import com.valratia.user.dialog.ExpressDialog;
import com.valratia.user.dialog.NewRedPacketDialog;
import com.valratia.user.dialog.RedEnvelopeDialog;
import com.valratia.user.dialog.ResultsRedEnvelopeDialog;
import com.valratia.user.dialog.SelectPromoGiftDialog;
import com.valratia.user.util.BackTagConfig;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order confirmation page: delivery type, address or pick-up contact, coupons,
 * shop promotions, red packets and order submission.
 */
public class PayOrderXinFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag picked up by showCouponSelectDialog when it logs a recomputed shop subtotal; the
     * inner adapter declares its own TAG that hides this one inside its body.
     */
    private static final String TAG = "PayOrderNewFragment";

    // Address picked on the address selection page
    private OrderAddressBean returnAddressBean;

    // Request body used for freight, promotion and submit requests
    private OrderRequestBean mOrderRequestBean;

    /**
     * Adapter position of the shop row last clicked for a coupon or a gift choice; it is set
     * together with mViewHolderCoupon and mOrderShopBeanCoupon and handed to
     * showCouponSelectDialog.
     */
    private int mIntPositionCoupon;

    /**
     * Id of the address currently shown. It is sent as "address_id" when the address page is
     * opened, and copied back into the request when the user switches from pick-up to home
     * delivery again.
     */
    private long mLongAddressId;

    private RecyclerView mRvMain;
    private OrderInfoAdapter mOrderInfoAdapter;

    private ImageView mIvBack;
    private TextView mTvExpressName;

    private TextView mTvReceivingAddress;

    private TextView mTvRecipients;
    private TextView mTvContactNum;

    private AppCompatTextView mTvTotalAmount;
    private AppCompatTextView mTvTotalPrice;
    private AppCompatTextView mTvSubmitOrder;

    /**
     * Set to true by initDefaultAddress and to false by handleErrorAddress. showExpressDialog
     * reads it to decide whether it can reuse the known address or must load the address list
     * again.
     */
    private boolean mHasAddress;

    private LinearLayout mLlExpressHome, mLlGetGoods, mLlNoAddress, mLlHasAddress, mLlRedPacket;
    private EditText mEtGetPerson, mEtContactMobile;
    private ImageView mIvEditPerson, mIvEditMobile;

    // Pick-up person and phone
    private String mStrTakeName;
    private String mStrPhone;

    /**
     * The red packet amount is subtracted from the total. mDoubleTotalMoney is the sum of the
     * shops' pay money, and mDoubleTotalPrice is what the user pays. Example: shop pay money of 50
     * and 30 with a red packet of 5 gives a total money of 80 and a price of 75. The price is
     * shown and also passed to the payment page.
     */
    private double mDoubleRedPacketPrice, mDoubleTotalMoney, mDoubleTotalPrice;

    /**
     * Rebuilt from scratch on each successful address response; it holds the parsed addresses up
     * to the point where a returned address is matched.
     */
    private ArrayList<OrderAddressBean> mListAddressBean = null;

    private TextView mTvRedPacketName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_order_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set once the view exists and again in onHiddenChanged, because showing
        // a hidden fragment does not run onViewCreated again.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplied only when the fragment becomes visible. Another page may have changed the bar
        // colour while this one was hidden.
        if (!hidden){
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order of these calls matters. initBundleData must fill mOrderRequestBean and
        // initView must bind the views before initData reads and writes them, and initListener
        // comes last because it attaches a listener to the adapter that initData creates.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The page needs an OrderRequestBean under "Data", because initData dereferences it
            // with no null check. Its items list must also be non-empty, since several methods
            // read item 0.
            mOrderRequestBean = (OrderRequestBean) bundle.getSerializable("Data");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvExpressName = view.findViewById(R.id.tv_express_name);
        mLlExpressHome = view.findViewById(R.id.ll_express_home);

        mLlNoAddress = view.findViewById(R.id.ll_no_address);
        mLlHasAddress = view.findViewById(R.id.ll_has_address);
        mLlGetGoods = view.findViewById(R.id.ll_get_goods);

        mEtGetPerson = view.findViewById(R.id.et_get_person);
        mIvEditPerson = view.findViewById(R.id.iv_edit_person);
        mEtContactMobile = view.findViewById(R.id.et_contact_mobile);
        mIvEditMobile = view.findViewById(R.id.iv_edit_mobile);

        mTvRecipients = view.findViewById(R.id.tv_recipients);
        mTvContactNum = view.findViewById(R.id.tv_contact_num);
        mTvReceivingAddress = view.findViewById(R.id.receiving_address);

        mRvMain = view.findViewById(R.id.rv_goods_info);
        mRvMain.setNestedScrollingEnabled(false);
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));

        mLlRedPacket = view.findViewById(R.id.ll_red_packet);
        mTvRedPacketName = view.findViewById(R.id.tv_red_packet);

        mTvTotalAmount = view.findViewById(R.id.tv_total_amount);
        mTvTotalPrice = view.findViewById(R.id.tv_total_price);
        mTvSubmitOrder = view.findViewById(R.id.tv_submit_order);
    }

    private void initData() {
        // The adapter starts with no data. Rows appear on the first updata call: in the pick-up
        // branch below, or, for home delivery, from the freight response or an address error.
        mOrderInfoAdapter = new OrderInfoAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderInfoAdapter);

        mDoubleRedPacketPrice = 0.0;
        // The first shop's id is kept here and later forwarded to the payment page as "shopId".
        shopId = mOrderRequestBean.getItems().get(0).getShopId();
        // A red packet preset by the caller counts only when it has an id and a positive amount;
        // otherwise the deduction stays at 0.
        if (mOrderRequestBean.getRedPacketId() != null && mOrderRequestBean.getRedPacketMoney() > 0) {
            mDoubleRedPacketPrice = mOrderRequestBean.getRedPacketMoney();
            mTvRedPacketName.setText(mOrderRequestBean.getRedPacketMoney() + "\u5143\u7ea2\u5305");
        }

        // Default delivery type is the first pick-up option
        for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
            // Each shop takes the first entry of its own pick-up list as its deliver type, so
            // every pickUpList must be non-empty. The label is overwritten on each pass and ends
            // up showing the last shop's first option.
            mTvExpressName.setText(orderShopBean.getPickUpList().get(0).getName());
            orderShopBean.setDeliverType(orderShopBean.getPickUpList().get(0).getDeliverType());
        }

        // Deliver type "1" is home delivery, anything else is pick-up
        if (mOrderRequestBean.getItems().get(0).getDeliverType().equalsIgnoreCase("1")) {
            mLlExpressHome.setVisibility(View.VISIBLE);
            mLlGetGoods.setVisibility(View.GONE);
            requestAddressData();
        } else {
            mLlExpressHome.setVisibility(View.GONE);
            mLlGetGoods.setVisibility((View.VISIBLE));
            for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                orderShopBean.setFreight(null);
            }
            mOrderRequestBean.setProvinceName("");
            mOrderRequestBean.setAddress("");
            mOrderRequestBean.setPayPath("");
            mOrderRequestBean.setProvinceName("");
            for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                orderShopBean.setFreight(null);
            }
            // updata rebinds every shop row. Binding runs setHolderPrice, which stores each shop's
            // pay money and refreshes the total.
            mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
            requestPersonAndMobileData();
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvExpressName.setOnClickListener(this);
        mLlNoAddress.setOnClickListener(this);
        mLlHasAddress.setOnClickListener(this);
        mLlRedPacket.setOnClickListener(this);
        mTvSubmitOrder.setOnClickListener(this);
        mIvEditPerson.setOnClickListener(this);
        mIvEditMobile.setOnClickListener(this);

        // Row clicks do nothing here. The coupon row, the gift count and the buyer message inside
        // each row get their own listeners in myViewClick.
        mOrderInfoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;

            case R.id.tv_express_name:
                // The picker receives the current label and the first shop's options, and it
                // writes the choice back to the shop at position 0.
                showExpressDialog(0, mTvExpressName.getText().toString().trim(), mOrderRequestBean.getItems().get(0).getPickUpList());
                break;

            case R.id.ll_no_address:
                openPage("select_address", null, false);
                break;
            case R.id.ll_has_address:
                Bundle bundlePerson = new Bundle();
                // Passes the current address id to the address page. The address picked there
                // comes back through onDataReset under "address_info".
                bundlePerson.putLong("address_id", mLongAddressId);
                openPage("select_address", bundlePerson, false);
                break;

            case R.id.ll_red_packet:
                handleRedPacket();
                break;

            case R.id.tv_submit_order:
                // Check for an available red envelope before submitting
                handleRedPacketStatus();
                break;

            case R.id.iv_edit_person:
                // The edit icons unlock fields that were prefilled and locked by
                // parsePersonAndMobileData. The cursor moves to the end of the text, and the icon
                // hides because the field is now editable.
                mEtGetPerson.setEnabled(true);
                mEtGetPerson.setSelection(mEtGetPerson.getText().length());
                mIvEditPerson.setVisibility(View.GONE);
                break;

            case R.id.iv_edit_mobile:
                mEtContactMobile.setEnabled(true);
                mEtContactMobile.setSelection(mEtContactMobile.getText().length());
                mIvEditMobile.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    // ------------------------------ Pick-up contact --------------------------------------

    private StringCallback mScGetPersonAndMobile = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("\u83b7\u53d6\u53d6\u8d27\u4fe1\u606f\u5931\u8d25");
            initPersonAndMobile();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parsePersonAndMobileData(response);
        }
    };

    /**
     * Uses the same address list endpoint as home delivery, narrowed by the receiverWay parameter
     * to pick-up entries.
     */
    private void requestPersonAndMobileData() {
        showWaitDialog();
        String address_list_new = AppConstants.address_list_new;
        HashMap<String, String> map = new HashMap<>();
        map.put("receiverWay", "TOSHOPKICKUP");
        HgdApi.getRequestInstance().requestDataNew(mScGetPersonAndMobile, map, address_list_new, "normal");
    }

    // Fills the pick-up person and phone from the first returned address
    protected void parsePersonAndMobileData(String responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderAddressBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<OrderAddressBean>>() {
                }.getType());

                if (list != null && list.size() > 0) {
                    mOrderRequestBean.setAddressId("" + list.get(0).getAddressId());
                    mEtGetPerson.setText("" + list.get(0).getReceiverName());
                    mEtGetPerson.setEnabled(false);
                    mIvEditPerson.setVisibility(View.VISIBLE);
                    mEtContactMobile.setText("" + list.get(0).getReceiverMobile());
                    mEtContactMobile.setEnabled(false);
                    mIvEditMobile.setVisibility(View.VISIBLE);
                } else {
                    initPersonAndMobile();
                }

            } else {
                String msg = "";
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                }
                String code = "";
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }
                // The code is read as a string, and TextUtils.equals also copes with the empty
                // default used when the key is missing.
                if (TextUtils.equals(code, "1001")) {
                    // Login expired
                    UIUtil.showToast(getActivity(), "\u8eab\u4efd\u767b\u5f55\u4fe1\u606f\u5931\u6548");
                    LogoutUtils.logout(getActivity());
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        UIUtil.showToast(getActivity(), msg);
                    } else {
                        UIUtil.showToast(getActivity(), "\u672a\u77e5\u9519\u8bef" + msg);
                    }
                    initPersonAndMobile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("\u83b7\u53d6\u5730\u5740\u5f02\u5e38");
            initPersonAndMobile();
        }
    }

    // Lets the user type the pick-up person and phone
    private void initPersonAndMobile() {
        mEtGetPerson.setEnabled(true);
        mIvEditPerson.setVisibility(View.GONE);
        mEtContactMobile.setEnabled(true);
        mIvEditMobile.setVisibility(View.GONE);
    }

    // ------------------------------ Address --------------------------------------

    private StringCallback mCallbackAddress = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("\u83b7\u53d6\u5730\u5740\u5931\u8d25");
            handleErrorAddress();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseAddressData(response);
        }
    };

    /**
     * Requests the full address list with no filter parameters; the response is handled by
     * parseAddressData.
     */
    private void requestAddressData() {
        showWaitDialog();
        String address_list_new = AppConstants.address_list_new;
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mCallbackAddress, map, address_list_new, "normal");
    }

    // Uses the address picked on the address page if present, otherwise the first one
    protected void parseAddressData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                if (jsonObject.has("items")) {

                    mListAddressBean = new ArrayList<>();
                    JSONArray dataArray = jsonObject.getJSONArray("items");
                    for (int i = 0; i < dataArray.length(); i++) {
                        OrderAddressBean addressBean = new OrderAddressBean();
                        JSONObject json = (JSONObject) dataArray.get(i);
                        if (json.has("addressId")) {
                            addressBean.setAddressId(json.getInt("addressId"));
                        }
                        if (json.has("provinceName")) {
                            addressBean.setProvinceName(json.getString("provinceName"));
                        }

                        if (json.has("cityName")) {
                            addressBean.setCityName(json.getString("cityName"));
                        }

                        if (json.has("countryName")) {
                            addressBean.setCountryName(json.getString("countryName"));
                        }

                        if (json.has("streetName")) {
                            addressBean.setStreetName(json.getString("streetName"));
                        }

                        if (json.has("address")) {
                            addressBean.setAddress(json.getString("address"));
                        }

                        if (json.has("receiverName")) {
                            addressBean.setReceiverName(json.getString("receiverName"));
                        }

                        if (json.has("receiverMobile")) {
                            addressBean.setReceiverMobile(json.getString("receiverMobile"));
                        }
                        if (json.has("defaultFlag")) {
                            addressBean.setDefaultFlag(json.getInt("defaultFlag"));
                        }

                        if (mListAddressBean == null) {
                            mListAddressBean = new ArrayList<>();
                        }
                        // returnAddressBean is set only by onDataReset. Until the user has picked
                        // an address, this check is skipped and the first entry wins.
                        if (null != returnAddressBean) {
                            if (returnAddressBean.getAddressId() == addressBean.getAddressId()) {
                                initDefaultAddress(addressBean);
                                return;
                            }
                        }
                        mListAddressBean.add(addressBean);
                    }
                    if (null != mListAddressBean && mListAddressBean.size() > 0) {
                        initDefaultAddress(mListAddressBean.get(0));
                    } else {
                        initDefaultAddress(null);
                    }
                } else {
                    initDefaultAddress(null);
                }

            } else {
                String msg = "";
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                }
                String code = "";
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }
                if (TextUtils.equals(code, "1001")) { // Login expired
                    UIUtil.showToast(getActivity(), "\u8eab\u4efd\u767b\u5f55\u4fe1\u606f\u5931\u6548");
                    LogoutUtils.logout(getActivity());
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        UIUtil.showToast(getActivity(), msg);
                    } else {
                        UIUtil.showToast(getActivity(), "\u672a\u77e5\u9519\u8bef" + msg);
                    }
                    handleErrorAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("\u83b7\u53d6\u5730\u5740\u5f02\u5e38");
            handleErrorAddress();
        }
    }

    /**
     * Clears the address and freight data when no usable address is available.
     */
    private void handleErrorAddress() {
        mHasAddress = false;
        mLlNoAddress.setVisibility(View.VISIBLE);
        mLlHasAddress.setVisibility(View.GONE);

        mOrderRequestBean.setProvinceName("");
        mOrderRequestBean.setAddressId("");
        mOrderRequestBean.setAddress("");
        mOrderRequestBean.setPayPath("");
        mOrderRequestBean.setProvinceName("");

        for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
            orderShopBean.setFreight(null);
        }

        mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
    }

    /**
     * Shows the given address as the delivery address and requests the freight.
     *
     * @param addressBean the address, or null when there is none
     */
    private void initDefaultAddress(OrderAddressBean addressBean) {
        if (null == addressBean) {
            handleErrorAddress();
            return;
        }

        mHasAddress = true;
        mLongAddressId = addressBean.getAddressId();

        mLlNoAddress.setVisibility(View.GONE);
        mLlHasAddress.setVisibility(View.VISIBLE);
        mTvRecipients.setText("\u6536\u8d27\u4eba\uff1a" + addressBean.getReceiverName());
        mTvReceivingAddress.setText("\u6536\u8d27\u5730\u5740\uff1a" +
                addressBean.getProvinceName() +
                addressBean.getCityName() +
                addressBean.getCountryName() +
                addressBean.getStreetName() +
                addressBean.getAddress());
        mTvContactNum.setText("" + addressBean.getReceiverMobile());

        mOrderRequestBean.setProvinceName(addressBean.getProvinceName());
        mOrderRequestBean.setAddressId("" + addressBean.getAddressId());
        mOrderRequestBean.setAddress(addressBean.getProvinceName() +
                addressBean.getCityName() +
                addressBean.getCountryName() +
                addressBean.getStreetName() +
                addressBean.getAddress());
        mOrderRequestBean.setPayPath("");
        mOrderRequestBean.setProvinceName(addressBean.getProvinceName());

        requestFreightData();
    }

    // ------------------------------ Freight --------------------------------------

    /**
     * Requests the freight for every shop, after summing up each shop's coupon money.
     */
    private void requestFreightData() {
        showWaitDialog();
        String url = AppConstants.freight_info;
        Gson gson = new Gson();

        for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
            double couponTotal = 0;
            for (OrderGoodsBean orderGoodsBean : orderShopBean.getGoodsInfoList()) {
                // A goods coupon counts only when its id is set, and in that case
                // getOrderGoodsCouponBean must return a coupon bean.
                if (null != orderGoodsBean.getGoodsCouponId()) {
                    couponTotal = Arith.add(couponTotal, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if (null != orderShopBean.getCouponMoney()) {
                couponTotal = Arith.add(couponTotal, orderShopBean.getCouponMoney());
            }
            orderShopBean.setCouponTotalMoney(couponTotal);
        }

        String json = gson.toJson(mOrderRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScFreightInfo, json, url, "true");
    }

    /**
     * On a network failure every shop's freight is cleared and the rows are rebound, so the
     * subtotals drop shipping and requestSubmitOrder will ask for freight again.
     */
    private StringCallback mScFreightInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("\u83b7\u53d6\u8fd0\u8d39\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                orderShopBean.setFreight(null);
            }
            mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseFreightInfo(response);
        }
    };

    /**
     * Applies the returned freight and free-shipping flag to each shop.
     */
    private void parseFreightInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<ExpressBean> expressList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<ExpressBean>>() {
                }.getType());
                for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                    for (ExpressBean expressBean : expressList) {
                        if (expressBean.getShopId().equals(orderShopBean.getShopId())) {
                            orderShopBean.setFreight(expressBean.getFreight());
                            orderShopBean.setMail(expressBean.getMail());
                        }
                    }
                }
                mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
            } else {
                String msg = "";
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                }

                // A failed response shows the server message or a fallback toast. Like a parse
                // exception, it clears every shop's freight and rebinds.
                if (TextUtils.isEmpty(msg)) {
                    UIUtil.showToast("\u83b7\u53d6\u8fd0\u8d39\u4fe1\u606f\u5931\u8d25");
                } else {
                    UIUtil.showToast(msg);
                }

                for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                    orderShopBean.setFreight(null);
                }
                mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
            }
        } catch (Exception e) {
            e.printStackTrace();
            for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                orderShopBean.setFreight(null);
            }
            mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
        }
    }

    @Override
    protected void onDataReset(Bundle bn) {
        super.onDataReset(bn);
        if (bn != null) {
            if (bn.containsKey("address_info")) {
                returnAddressBean = (OrderAddressBean) bn.getSerializable("address_info");
                initDefaultAddress(returnAddressBean);
            }
            if (bn.containsKey("address_refresh")) {
                requestAddressData();
            }
        }
    }

    // ------------------------------ Delivery type --------------------------------------

    /**
     * Shows the delivery type picker.
     */
    private void showExpressDialog(int position, String name, List<PickChildBean> pickChildBeans) {
        ExpressDialog dialog = new ExpressDialog(getMyActivity(), name, pickChildBeans);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object m) {
                if (m instanceof PickChildBean) {
                    PickChildBean pickChildBean = (PickChildBean) m;
                    mTvExpressName.setText("" + pickChildBean.getName());

                    // Same delivery type picked again: nothing to do
                    if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(pickChildBean.getName())) {
                        return;
                    }
                    mOrderRequestBean.getItems().get(position).setDeliverType(pickChildBean.getDeliverType());
                    if ("1".equalsIgnoreCase(pickChildBean.getDeliverType())) {
                        mLlExpressHome.setVisibility(View.VISIBLE);
                        mLlGetGoods.setVisibility(View.GONE);
                        if (mHasAddress) {
                            mOrderRequestBean.setAddressId("" + mLongAddressId);
                            mLlHasAddress.setVisibility(View.VISIBLE);
                            mLlNoAddress.setVisibility(View.GONE);
                            mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
                        } else {
                            requestAddressData();
                        }
                    } else {
                        mLlExpressHome.setVisibility(View.GONE);
                        mLlGetGoods.setVisibility(View.VISIBLE);
                        mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
                        requestPersonAndMobileData();
                    }
                }

            }
        });
    }

    // ------------------------------ Red packet --------------------------------------

    private void handleRedPacket() {
        showWaitDialog();
        double price = 0;
        for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean orderGoodsBean : orderShopBean.getGoodsInfoList()) {
                price = Arith.add(price, orderGoodsBean.getGoodsPrice() * orderGoodsBean.getGoodsCnt());
                if (orderGoodsBean.getGoodsCouponId() != null) {
                    price = Arith.sub(price, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if (orderShopBean.getCouponMoney() != null) {
                price = Arith.sub(price, orderShopBean.getCouponMoney());
            }
            if (orderShopBean.getPromoMoney() != null) {
                price = Arith.sub(price, orderShopBean.getPromoMoney());
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("role", "personal");
        map.put("couponType", CouponType.REDPACKET.toString());
        map.put("price", price + "");
        map.put("shopId", mOrderRequestBean.getItems().get(0).getShopId() + "");
        map.put("goodsIds", "" + getRedGoodsIdList(mOrderRequestBean.getItems()));
        HgdApi.getRequestInstance().requestDataNew(mScRedPacket, map, AppConstants.order_coupon_list, "true");
    }

    /**
     * Joins the goods ids of all shops.
     *
     * @param list shop list
     * @return comma separated goods ids
     */
    private String getRedGoodsIdList(List<OrderShopBean> list) {
        StringBuilder goodsIds = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getGoodsInfo().size(); j++) {
                String id = list.get(i).getGoodsInfo().get(j).getGoodsId() + "";
                if (i == 0 && j == 0) {
                    goodsIds.append(id);
                } else {
                    goodsIds.append("," + id);
                }
            }
        }
        return goodsIds.toString();
    }

    private StringCallback mScRedPacket = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("\u83b7\u53d6\u7ea2\u5305\u5931\u8d25");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseRedPacketList(response);
        }
    };

    /**
     * Parses the usable red packets and shows the picker.
     */
    private void parseRedPacketList(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderCouponBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<OrderCouponBean>>() {
                }.getType());
                if (list == null || list.size() <= 0) {
                    UIUtil.showToast("\u6682\u65e0\u53ef\u7528\u7ea2\u5305");
                    mOrderRequestBean.setRedPacketId(null);
                    mTvRedPacketName.setText("\u6682\u65e0\u53ef\u7528\u7ea2\u5305");
                    mDoubleRedPacketPrice = 0;
                    refreshTotalPrice();
                    return;
                }

                // First entry means "no red packet"
                List<OrderCouponBean> mainList = new ArrayList<>();
                OrderCouponBean bean = new OrderCouponBean();
                bean.setId(null);
                bean.setCouponMoney(0d);
                mainList.add(bean);
                mainList.addAll(list);
                showRedPacketDialog(mOrderRequestBean.getRedPacketId(), mainList);
            } else {
                UIUtil.showToast("\u83b7\u53d6\u7ea2\u5305\u5931\u8d25");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------ Red envelope --------------------------------------
    private StringCallback mScShopRedEnvelopeStatus = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseRedEnvelopeStatus(response);
        }
    };

    /**
     * Asks whether a red envelope can be received for this order.
     */
    private void handleRedPacketStatus() {
        showWaitDialog();
        double orderMoney = 0;
        for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean orderGoodsBean : orderShopBean.getGoodsInfoList()) {
                orderMoney = Arith.add(orderMoney, orderGoodsBean.getGoodsPrice() * orderGoodsBean.getGoodsCnt());
                if (orderGoodsBean.getGoodsCouponId() != null) {
                    orderMoney = Arith.sub(orderMoney, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if (orderShopBean.getCouponMoney() != null) {
                orderMoney = Arith.sub(orderMoney, orderShopBean.getCouponMoney());
            }
            if (orderShopBean.getPromoMoney() != null) {
                orderMoney = Arith.sub(orderMoney, orderShopBean.getPromoMoney());
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("orderMoney", orderMoney + "");
        map.put("shopId", mOrderRequestBean.getItems().get(0).getShopId() + "");
        HgdApi.getRequestInstance().requestDataNew(mScShopRedEnvelopeStatus, map, AppConstants.RECEIVE_REDPACKET_STATUSNew, "normal");
    }

    private StringCallback mScShopRedEnvelope = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("\u83b7\u53d6\u7ea2\u5305\u5931\u8d25");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseRedEnvelopeList(response);
        }
    };

    /**
     * Shows the red envelope dialog for the returned style, or submits the order directly.
     */
    private void parseRedEnvelopeStatus(String responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                String data = jsonObject.getString("data");
                JSONObject dataJson = new JSONObject(data);
                boolean flag = dataJson.getBoolean("flag");
                if (flag) {
                    int style = dataJson.getInt("style");
                    switch (style) {
                        case 1:
                            showRedEnvelopeDialog();
                            break;

                        case 2:
                            showDoubleElevenRedEnvelopeDialog();
                            break;
                    }
                } else {
                    requestSubmitOrder();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the received red envelope and shows the result dialog.
     */
    private void parseRedEnvelopeList(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                ResultsRedEnvelopeBean resultsRedEnvelopeBean = gson.fromJson(jsonObject.getString("data"), ResultsRedEnvelopeBean.class);
                if (resultsRedEnvelopeBean != null && resultsRedEnvelopeBean.getList().size() > 0) {
                    int style = resultsRedEnvelopeBean.getStyle();
                    switch (style) {
                        case 1:
                            showResultsRedEnvelopeDialog(resultsRedEnvelopeBean);
                            break;

                        case 2:
                            showDoubleElevenResultsRedEnvelopeDialog(resultsRedEnvelopeBean);
                            break;
                    }
                } else {
                    requestSubmitOrder();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------ Shop coupon --------------------------------------

    private OrderShopBean mOrderShopBeanCoupon;
    ViewHolder mViewHolderCoupon;

    /**
     * The price sent is the selected shop's goods total after goods coupons, before the shop
     * coupon and the promotion. Example: 30×2 with a goods coupon of 5 gives 55. The request also
     * sends that shop's id and goods ids.
     */
    private void handleCoupon() {
        showWaitDialog();
        double price = 0;
        for (OrderGoodsBean orderGoodsBean : mOrderShopBeanCoupon.getGoodsInfoList()) {
            price = Arith.add(price, orderGoodsBean.getGoodsPrice() * orderGoodsBean.getGoodsCnt());
            if (orderGoodsBean.getGoodsCouponId() != null) {
                price = Arith.sub(price, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("role", "personal");
        map.put("couponType", CouponType.COUPON.toString());
        map.put("price", "" + price);
        map.put("shopId", mOrderShopBeanCoupon.getShopId() + "");
        map.put("goodsIds", getGoodsIdList(mOrderShopBeanCoupon.getGoodsInfoList()));
        HgdApi.getRequestInstance().requestDataNew(mScShopCoupon, map, AppConstants.order_coupon_list, "normal");
    }

    private StringCallback mScShopCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("\u83b7\u53d6\u5e97\u94fa\u4f18\u60e0\u5238\u5931\u8d25");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCouponList(response);
        }
    };

    /**
     * Joins the goods ids of one shop.
     *
     * @param list goods list
     * @return comma separated goods ids
     */
    private String getGoodsIdList(List<OrderGoodsBean> list) {
        StringBuilder goodsIds = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getGoodsId() + "";
            if (i == 0) {
                goodsIds.append(id);
            } else {
                goodsIds.append("," + id);
            }
        }
        return goodsIds.toString();
    }

    // ------------------------------ Shop promotion --------------------------------------
    private StringCallback mScShopPromotion = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("\u83b7\u53d6\u5e97\u94fa\u4fc3\u9500\u5931\u8d25");
            resetShopCoupon();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseShopPromotionList(response);
        }
    };

    /**
     * Parses the usable shop coupons and shows the picker, or recalculates without a coupon.
     */
    private void parseCouponList(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderCouponBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<OrderCouponBean>>() {
                }.getType());
                if (list == null || list.size() <= 0) {
                    UIUtil.showToast("\u6682\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
                    double price = 0;
                    for (OrderGoodsBean orderGoodsBean : mOrderShopBeanCoupon.getGoodsInfoList()) {
                        price = Arith.add(price, orderGoodsBean.getGoodsPrice() * orderGoodsBean.getGoodsCnt());
                        if (orderGoodsBean.getGoodsCouponId() != null) {
                            price = Arith.sub(price, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                        }
                    }
                    mViewHolderCoupon.setText(R.id.tv_coupon_name, "\u6682\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
                    mOrderShopBeanCoupon.setCouponId(null);
                    mOrderShopBeanCoupon.setCouponMoney(0d);
                    // Subtracting 0 through Arith only normalizes the value before the positive
                    // check.
                    if (mOrderShopBeanCoupon.getPromoMoney() != null && Arith.sub(mOrderShopBeanCoupon.getPromoMoney(), 0) > 0) {
                        price = Arith.sub(price, mOrderShopBeanCoupon.getPromoMoney());

                    }
                    double mDoubleSubtotal = 0d;
                    if ("1".equalsIgnoreCase(mOrderShopBeanCoupon.getDeliverType())) {
                        mDoubleSubtotal = Arith.add(price, mOrderShopBeanCoupon.getFreight() != null ? mOrderShopBeanCoupon.getFreight() : 0);
                    } else {
                        mDoubleSubtotal = price;
                    }
                    mOrderShopBeanCoupon.setPayMoney(mDoubleSubtotal);

                    handleShopPromotion();
                    return;
                }

                // First entry means "no coupon"
                List<OrderCouponBean> mainList = new ArrayList<>();
                OrderCouponBean bean = new OrderCouponBean();
                bean.setId(null);
                bean.setCouponMoney(0d);
                mainList.add(bean);
                mainList.addAll(list);
                showCouponSelectDialog(mViewHolderCoupon, mOrderShopBeanCoupon, mIntPositionCoupon, mOrderShopBeanCoupon.getCouponId(), mainList);
            } else {
                UIUtil.showToast("\u83b7\u53d6\u5e97\u94fa\u4f18\u60e0\u5238\u5931\u8d25");
                handleShopPromotion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the promotions of the selected shop.
     */
    private void handleShopPromotion() {
        showWaitDialog();
        double shopPrice = 0;
        for (OrderGoodsBean orderGoodsBean : mOrderShopBeanCoupon.getGoodsInfoList()) {
            if (orderGoodsBean.getGoodsCouponId() != null) {
                shopPrice = Arith.add(shopPrice, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
            }
        }

        if (mOrderShopBeanCoupon.getCouponMoney() != null) {
            shopPrice = Arith.add(shopPrice, mOrderShopBeanCoupon.getCouponMoney());
        }

        ShopPromotionRequestBean shopPromotionRequestBean = new ShopPromotionRequestBean();
        List<ShopPromotionShopRequestBean> items = new ArrayList<>();
        ShopPromotionShopRequestBean shopBean = new ShopPromotionShopRequestBean();
        shopBean.setShopId(mOrderShopBeanCoupon.getShopId());
        shopBean.setCouponMoney(shopPrice);
        shopBean.setGoodsInfo(getPromotionGoodsInfo(mOrderShopBeanCoupon));
        items.add(shopBean);
        shopPromotionRequestBean.setItems(items);

        Gson gson = new Gson();
        String info = gson.toJson(shopPromotionRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScShopPromotion, info, AppConstants.get_order_shop_promotion, "normal");
    }

    /**
     * Builds the goods part of the shop promotion request.
     */
    private List<ShopPromotionGoodsRequestBean> getPromotionGoodsInfo(OrderShopBean orderShopBean) {
        List<ShopPromotionGoodsRequestBean> goodsBeans = new ArrayList<>();
        for (int i = 0; i < orderShopBean.getGoodsInfo().size(); i++) {
            ShopPromotionGoodsRequestBean goodsBean = new ShopPromotionGoodsRequestBean();
            goodsBean.setGoodsId(orderShopBean.getGoodsInfo().get(i).getGoodsId());
            // The SKU id passes through a string into Long.valueOf, so it must print as a plain
            // integer or a NumberFormatException is thrown.
            goodsBean.setShopSkuId(Long.valueOf(orderShopBean.getGoodsInfo().get(i).getShopSkuId() + ""));
            goodsBean.setGoodsCnt(orderShopBean.getGoodsInfo().get(i).getGoodsCnt());
            goodsBeans.add(goodsBean);
        }
        return goodsBeans;
    }

    /**
     * Shows the received red envelope result, style 1.
     */
    private void showResultsRedEnvelopeDialog(ResultsRedEnvelopeBean resultsRedEnvelopeBean) {
        String description = "";
        if (resultsRedEnvelopeBean.isFreeOrder()) {
            description = "\u606d\u559c\u60a8\u83b7\u5f97\u514d\u5355\n\u76f4\u63a5\u62b5\u6263";
        } else {
            description = "\u606d\u559c\u60a8\u83b7\u5f97" + resultsRedEnvelopeBean.getList().get(0).getCouponMoney() + "\u5143\n\u76f4\u63a5\u62b5\u6263";
        }
        ResultsRedEnvelopeDialog dialog = new ResultsRedEnvelopeDialog(getActivity(), description);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dialogInterface -> {
            // Apply the received red envelope and submit the order
            if (resultsRedEnvelopeBean.getList().get(0).getId() != null) {
                mOrderRequestBean.setRedPacketId(Integer.valueOf(resultsRedEnvelopeBean.getList().get(0).getId() + ""));
                mTvRedPacketName.setText(resultsRedEnvelopeBean.getList().get(0).getCouponMoney() + "\u5143\u7ea2\u5305");
                mDoubleRedPacketPrice = resultsRedEnvelopeBean.getList().get(0).getCouponMoney().doubleValue();
                refreshTotalPrice();
                requestSubmitOrder();
            }
        });

        dialog.show();

    }

    /**
     * Shows the red envelope dialog, style 1.
     */
    private void showRedEnvelopeDialog() {
        RedEnvelopeDialog dialog = new RedEnvelopeDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int m) {
                handleRedEnvelope();
            }
        });
    }

    /**
     * Shows the Double Eleven red envelope dialog, style 2.
     */
    private void showDoubleElevenRedEnvelopeDialog() {
        DoubleElevenRedEnvelopeDialog dialog = new DoubleElevenRedEnvelopeDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
                               @Override
                               public void callBack(int m) {
                                   // Only callback value 1 receives the envelope; any other value
                                   // closes without submitting the order.
                                   if (m == 1) {
                                       handleRedEnvelope();
                                   }
                               }
                           }
        );
    }

    /**
     * Shows the Double Eleven red envelope result, style 2.
     */
    private void showDoubleElevenResultsRedEnvelopeDialog(ResultsRedEnvelopeBean resultsRedEnvelopeBean) {
        String cost = String.valueOf(resultsRedEnvelopeBean.getList().get(0).getCouponMoney());
        DoubleElevenResultsRedEnvelopeDialog dialog = new DoubleElevenResultsRedEnvelopeDialog(getActivity(), cost);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dialogInterface -> {

            // Apply the received red envelope and submit the order
            if (resultsRedEnvelopeBean.getList().get(0).getId() != null) {
                mOrderRequestBean.setRedPacketId(Integer.valueOf(resultsRedEnvelopeBean.getList().get(0).getId() + ""));
                mTvRedPacketName.setText(resultsRedEnvelopeBean.getList().get(0).getCouponMoney() + "\u5143\u7ea2\u5305");
                mDoubleRedPacketPrice = resultsRedEnvelopeBean.getList().get(0).getCouponMoney().doubleValue();
                refreshTotalPrice();
                requestSubmitOrder();
            }
        });

        dialog.show();

    }

    /**
     * Receives the red envelope for this order.
     */
    private void handleRedEnvelope() {
        showWaitDialog();
        double totalMoney = 0;
        for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean orderGoodsBean : orderShopBean.getGoodsInfoList()) {
                totalMoney = Arith.add(totalMoney, orderGoodsBean.getGoodsPrice() * orderGoodsBean.getGoodsCnt());
                if (orderGoodsBean.getGoodsCouponId() != null) {
                    totalMoney = Arith.sub(totalMoney, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if (orderShopBean.getCouponMoney() != null) {
                totalMoney = Arith.sub(totalMoney, orderShopBean.getCouponMoney());
            }
            if (orderShopBean.getPromoMoney() != null) {
                totalMoney = Arith.sub(totalMoney, orderShopBean.getPromoMoney());
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("orderMoney", totalMoney + "");
        map.put("shopId", mOrderRequestBean.getItems().get(0).getShopId() + "");
        HgdApi.getRequestInstance().requestDataNew(mScShopRedEnvelope, map, AppConstants.RECEIVE_REDPACKET, "normal");
    }

    /**
     * Clears each goods promo flag and the shop's gift and promotion fields, then recomputes
     * through setHolderPromo. promoId and isPromo are left as they were, but the gift block hides
     * because giftMessage is now null.
     */
    private void resetShopCoupon() {
        // No promotion: clear all promotion data of the shop
        for (OrderGoodsBean orderGoodsBean : mOrderShopBeanCoupon.getGoodsInfo()) {
            orderGoodsBean.setPromo(false);
        }
        mOrderShopBeanCoupon.setGiftMessage(null);
        mOrderShopBeanCoupon.setPromoGiftInfo(null);
        mOrderShopBeanCoupon.setGiftNum(null);
        mOrderShopBeanCoupon.setPromoMoney(null);
        mOrderShopBeanCoupon.setPromoInfo(null);
        setHolderPromo();
    }

    /**
     * Parses the shop promotion list and applies it to the goods and the shop.
     */
    private void parseShopPromotionList(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderShopPromotionBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<OrderShopPromotionBean>>() {
                }.getType());
                if (list == null || list.size() <= 0) {
                    resetShopCoupon();
                    return;
                }

                // Goods promotion flags
                for (OrderGoodsBean orderGoodsBean : mOrderShopBeanCoupon.getGoodsInfo()) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.get(i).getGoodsInfo().size(); j++) {
                            if (orderGoodsBean.getGoodsId().equals(list.get(i).getGoodsInfo().get(j).getGoodsId())
                                    && (orderGoodsBean.getShopSkuId() + "").equals(list.get(i).getGoodsInfo().get(j).getShopSkuId() + "")) {
                                orderGoodsBean.setPromo(list.get(i).getGoodsInfo().get(j).getPromo());
                            }
                        }
                    }
                }

                // Shop promotion, gifts preselected up to the gift count
                for (int i = 0; i < list.size(); i++) {
                    if (mOrderShopBeanCoupon.getShopId().equals(list.get(i).getShopId())) {
                        mOrderShopBeanCoupon.setPromoId(list.get(i).getPromoId());
                        mOrderShopBeanCoupon.setIsPromo(list.get(i).getIsPromo());
                        mOrderShopBeanCoupon.setGiftMessage(list.get(i).getGiftMessage());
                        mOrderShopBeanCoupon.setPromoGiftInfo(null);
                        mOrderShopBeanCoupon.setGiftNum(list.get(i).getGiftNum());
                        mOrderShopBeanCoupon.setPromoMoney(list.get(i).getPromoPrice());
                        mOrderShopBeanCoupon.setPromoInfo(list.get(i).getPromoInfo());
                        if (mOrderShopBeanCoupon.getIsPromo() != null && mOrderShopBeanCoupon.getIsPromo() &&
                                mOrderShopBeanCoupon.getGiftNum() != null && mOrderShopBeanCoupon.getGiftNum() > 0 &&
                                mOrderShopBeanCoupon.getGiftMessage() != null && mOrderShopBeanCoupon.getGiftMessage().size() > 0) {
                            List<OrderShopPromotionGiftBean> promoGiftInfo = new ArrayList<>();
                            for (int j = 0; j < mOrderShopBeanCoupon.getGiftNum(); j++) {
                                OrderShopPromotionGiftBean orderShopPromotionGiftBean = mOrderShopBeanCoupon.getGiftMessage().get(j);
                                orderShopPromotionGiftBean.setChoose(true);
                                promoGiftInfo.add(orderShopPromotionGiftBean);
                            }
                            mOrderShopBeanCoupon.setPromoGiftInfo(promoGiftInfo);
                        }
                    }
                }
                setHolderPromo();
            } else {
                resetShopCoupon();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The wait dialog is closed again because the exception path also shows its own toast
            // before resetting.
            hideWaitDialog();
            UIUtil.showToast("\u83b7\u53d6\u5e97\u94fa\u4fc3\u9500\u5f02\u5e38");
            resetShopCoupon();
        }
    }

    /**
     * Shows the promotion of the selected shop and recalculates its pay money.
     */
    private void setHolderPromo() {
        double mDoubleSubtotal = 0;
        for (OrderGoodsBean orderGoodsBean : mOrderShopBeanCoupon.getGoodsInfoList()) {
            mDoubleSubtotal = Arith.add(mDoubleSubtotal, orderGoodsBean.getGoodsPrice() * orderGoodsBean.getGoodsCnt());
            if (orderGoodsBean.getGoodsCouponId() != null) {
                mDoubleSubtotal = Arith.sub(mDoubleSubtotal, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
            }
        }
        if (mOrderShopBeanCoupon.getCouponMoney() != null) {
            mDoubleSubtotal = Arith.sub(mDoubleSubtotal, mOrderShopBeanCoupon.getCouponMoney());
        }

        if (mOrderShopBeanCoupon.getPromoMoney() != null) {
            mDoubleSubtotal = Arith.sub(mDoubleSubtotal, mOrderShopBeanCoupon.getPromoMoney());
        }

        if ("1".equalsIgnoreCase(mOrderShopBeanCoupon.getDeliverType())) {
            mDoubleSubtotal = Arith.add(mDoubleSubtotal, mOrderShopBeanCoupon.getFreight() == null ? 0 : mOrderShopBeanCoupon.getFreight());
        }
        mOrderShopBeanCoupon.setPayMoney(mDoubleSubtotal);

        if (mOrderShopBeanCoupon.getIsPromo() != null && mOrderShopBeanCoupon.getIsPromo()
                && mOrderShopBeanCoupon.getGiftNum() != null && mOrderShopBeanCoupon.getGiftNum() > 0
                && mOrderShopBeanCoupon.getGiftMessage() != null && mOrderShopBeanCoupon.getGiftMessage().size() > 0) {
            mViewHolderCoupon.setVisible(R.id.ll_promotion_gift, true);
            mViewHolderCoupon.setText(R.id.tv_promo_gift_num, "\u53ef\u9009" + mOrderShopBeanCoupon.getGiftNum() + "\u79cd\u8d60\u54c1");
            RecyclerView rvGift = mViewHolderCoupon.getView(R.id.rv_shop_gift);
            // Five columns of gifts. The spacing decoration is added only when none exists,
            // because the holder's RecyclerView is reused and decorations would otherwise pile up.
            rvGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
            if (rvGift.getItemDecorationCount() == 0) {
                rvGift.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 10), false));
            }
            rvGift.setNestedScrollingEnabled(false);
            rvGift.setAdapter(new PayOrderPromotionGiftAdapter(rvGift.getContext(), mOrderShopBeanCoupon.getPromoGiftInfo()));
        } else {
            mViewHolderCoupon.setVisible(R.id.ll_promotion_gift, false);
        }

        if (mOrderShopBeanCoupon.getPromoMoney() != null && mOrderShopBeanCoupon.getPromoMoney() > 0) {
            mViewHolderCoupon.setVisible(R.id.ll_shop_promotion, true);
            mViewHolderCoupon.setText(R.id.tv_promotion_hint, mOrderShopBeanCoupon.getPromoInfo() + "");
            mViewHolderCoupon.setText(R.id.tv_promotion_price, "-\u00a5" + mOrderShopBeanCoupon.getPromoMoney());
        } else {
            mViewHolderCoupon.setVisible(R.id.ll_shop_promotion, false);
        }
        refreshTotalPrice();
        if (mOrderRequestBean.getItems().get(0).getDeliverType().equalsIgnoreCase("1")) {
            requestFreightData();
        }
    }

    // Validates the order; returns true when the order must not be submitted
    private boolean prepareForOrder() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
            if (TextUtils.isEmpty(orderShopBean.getDeliverType())) {
                UIUtil.showToast("\u8bf7\u9009\u62e9\u53d6\u8d27\u65b9\u5f0f");
                return true;
            }
        }

        if (mOrderRequestBean.getItems().get(0).getDeliverType().equalsIgnoreCase("1")) {
            if (TextUtils.isEmpty(mOrderRequestBean.getAddress()) || TextUtils.isEmpty(mOrderRequestBean.getProvinceName())) {
                UIUtil.showToast("\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740");
                return true;
            }
        } else {
            mStrTakeName = mEtGetPerson.getText().toString().trim();
            if (TextUtils.isEmpty(mStrTakeName)) {
                UIUtil.showToast(R.string.take_person_not_null);
                return true;
            }
            mOrderRequestBean.setTakeName(mStrTakeName);

            mStrPhone = mEtContactMobile.getText().toString().trim();
            if (TextUtils.isEmpty(mStrPhone)) {
                UIUtil.showToast(R.string.phone_not_null);
                return true;
            } else {
                if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
                    UIUtil.showToast(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
                    return true;
                }
            }
            mOrderRequestBean.setMobile(mStrPhone);
        }
        return false;
    }

    // ------------------------------ Submit order --------------------------------------

    private void requestSubmitOrder() {
        if (prepareForOrder()) {
            return;
        }

        // Home delivery without freight yet: fetch the freight first
        if (mOrderRequestBean.getItems().get(0).getDeliverType().equalsIgnoreCase("1")
                && mOrderRequestBean.getItems().get(0).getFreight() == null) {
            requestFreightData();
            return;
        }

        showWaitDialog();
        String url = AppConstants.submit_order;
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.serializeNulls().create();
        String info = gson.toJson(mOrderRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScSubmitOrder, info, url, "true");
    }

    /**
     * Order number and id from the submit response, and the first shop's id set in initData; all
     * three are forwarded to the payment page.
     */
    private String mStrOrderNo;
    private String mStrOrderId;
    private Long shopId;

    private StringCallback mScSubmitOrder = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("\u4e0b\u5355\u5931\u8d25");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSubmitOrder(response);
        }
    };

    /**
     * Parses the submit result and opens the payment page.
     */
    private void parseSubmitOrder(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            boolean success = jsonObject.getBoolean("success");
            if (success) {

                JSONObject idJsonObject = jsonObject.getJSONObject("data");
                mStrOrderNo = idJsonObject.getString("orderNO");
                mStrOrderId = idJsonObject.getLong("orderId") + "";
                Bundle bundle = new Bundle();
                bundle.putString("totalPrice", "" + Arith.doubleToString(mDoubleTotalPrice));
                bundle.putString("orderNo", "" + mStrOrderNo);
                bundle.putString("orderId", "" + mStrOrderId);
                bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
                bundle.putString("isFrom", "user_order");
                bundle.putString("shopId", String.valueOf(shopId));
                openPage("select_pay_type", bundle, false);
            } else {

                String msg = jsonObject.getString("message");
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("\u4e0b\u5355\u5931\u8d25");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("\u4e0b\u5355\u5931\u8d25");
        }
    }

    /**
     * Recalculates the total price and goods count.
     */
    private void refreshTotalPrice() {
        mDoubleTotalMoney = 0;
        mDoubleTotalPrice = 0;
        int add = 0;
        for (OrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
            mDoubleTotalMoney = Arith.add(mDoubleTotalMoney, orderShopBean.getPayMoney());

            for (OrderGoodsBean orderGoodsBean : orderShopBean.getGoodsInfoList()) {
                add = add + orderGoodsBean.getGoodsCnt();
            }
        }
        mDoubleTotalPrice = Arith.sub(mDoubleTotalMoney, mDoubleRedPacketPrice);
        mOrderRequestBean.setTotalMoney(mDoubleTotalMoney);
        mTvTotalAmount.setText("" + add);
        mTvTotalPrice.setText("\u00a5" + Arith.doubleToString(mDoubleTotalPrice));
    }

    /**
     * Spacing between shop items.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 5);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 5);
            }
        }
    }

    /**
     * Adapter for the shops of the order.
     */
    public class OrderInfoAdapter extends CommonAdapter<OrderShopBean> {
        private static final String TAG = "OrderInfoAdapter";

        private double mDoubleSubtotal;

        public OrderInfoAdapter(Context context, List<OrderShopBean> datas) {
            super(context, R.layout.item_order_info_new, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            return viewHolder;
        }

        @Override
        public void convert(ViewHolder holder, OrderShopBean orderShopBean, int position) {
            holder.setText(R.id.tv_shop_name, "" + orderShopBean.getShopName());

            RecyclerView rvOrderInfo = holder.getView(R.id.rv_order_info);
            rvOrderInfo.setLayoutManager(new LinearLayoutManager(rvOrderInfo.getContext()));
            rvOrderInfo.setNestedScrollingEnabled(false);
            rvOrderInfo.setAdapter(new OrderGoodsXinAdapter(rvOrderInfo.getContext(), orderShopBean.getGoodsInfoList()));

            // A shop marked free-shipping shows a promotion label instead of a price, while its
            // freight value is still added in the subtotal below.
            if (orderShopBean.getMail() != null && orderShopBean.getMail()) {
                // Free shipping through shop promotion
                holder.setText(R.id.tv_freight, "\u5e97\u94fa\u4fc3\u9500\u514d\u90ae");
            } else {
                holder.setText(R.id.tv_freight, "\u00a5" + (orderShopBean.getFreight() == null ? 0 : orderShopBean.getFreight()));
            }
            // The coupon label is set only when a shop coupon is chosen; otherwise the label keeps
            // whatever text the row already had.
            if (orderShopBean.getCouponId() != null) {
                holder.setText(R.id.tv_coupon_name, orderShopBean.getCouponMoney() + "\u5143\u4f18\u60e0\u5238");
            }

            if (orderShopBean.getIsPromo() != null && orderShopBean.getIsPromo() &&
                    orderShopBean.getGiftNum() != null && orderShopBean.getGiftNum() > 0 &&
                    orderShopBean.getGiftMessage() != null && orderShopBean.getGiftMessage().size() > 0) {
                holder.setVisible(R.id.ll_promotion_gift, true);
                holder.setText(R.id.tv_promo_gift_num, "\u53ef\u9009" + orderShopBean.getGiftNum() + "\u79cd\u8d60\u54c1");
                RecyclerView rvGift = holder.getView(R.id.rv_shop_gift);
                rvGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
                if (rvGift.getItemDecorationCount() == 0) {
                    rvGift.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 10), false));
                }
                rvGift.setNestedScrollingEnabled(false);
                rvGift.setAdapter(new PayOrderPromotionGiftAdapter(rvGift.getContext(), orderShopBean.getPromoGiftInfo()));
            } else {
                holder.setVisible(R.id.ll_promotion_gift, false);
            }

            if (orderShopBean.getPromoMoney() != null && orderShopBean.getPromoMoney() > 0) {
                holder.setVisible(R.id.ll_shop_promotion, true);
                holder.setText(R.id.tv_promotion_hint, orderShopBean.getPromoInfo() + "");
                holder.setText(R.id.tv_promotion_price, "-\u00a5" + orderShopBean.getPromoMoney());
            } else {
                holder.setVisible(R.id.ll_shop_promotion, false);
            }


            // Freight counts only when it is known and the shop uses type "1". Its freight row is
            // hidden in every other case, and the subtotal then starts from 0.
            if (orderShopBean.getFreight() != null) {
                mDoubleSubtotal = 0;
                if (orderShopBean.getDeliverType().equalsIgnoreCase("1")) {
                    holder.getView(R.id.ll_freight).setVisibility(View.VISIBLE);
                    mDoubleSubtotal = Arith.add(mDoubleSubtotal, orderShopBean.getFreight());
                } else {
                    holder.getView(R.id.ll_freight).setVisibility(View.GONE);
                }

                setHolderPrice(orderShopBean, position);
            } else {
                holder.getView(R.id.ll_freight).setVisibility(View.GONE);
                mDoubleSubtotal = 0;
                setHolderPrice(orderShopBean, position);
            }

            // The watcher stored in the view's tag is removed before the text is set. Otherwise,
            // on a reused holder, filling in this shop's message would write into the previous
            // shop's bean. A new watcher is added in myViewClick after the text is set.
            EditText etBuyerMessage = holder.getView(R.id.et_buyer_message);
            Object oldWatcher = etBuyerMessage.getTag(R.id.et_buyer_message);
            if (oldWatcher instanceof TextWatcher) {
                etBuyerMessage.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            holder.setEditText(R.id.et_buyer_message, !TextUtils.isEmpty(orderShopBean.getBuyerMessage()) ? orderShopBean.getBuyerMessage() : "");
            myViewClick(holder, orderShopBean, position);
        }

        /**
         * Adds goods prices minus coupons and promotion to the subtotal and stores it as pay money.
         */
        private void setHolderPrice(OrderShopBean orderShopBean, int position) {
            for (OrderGoodsBean orderGoodsBean : orderShopBean.getGoodsInfoList()) {
                mDoubleSubtotal = Arith.add(mDoubleSubtotal, orderGoodsBean.getGoodsPrice() * orderGoodsBean.getGoodsCnt());
                // Goods coupon
                if (orderGoodsBean.getGoodsCouponId() != null) {
                    mDoubleSubtotal = Arith.sub(mDoubleSubtotal, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }

            // Shop coupon
            if (orderShopBean.getCouponId() != null) {
                mDoubleSubtotal = Arith.sub(mDoubleSubtotal, orderShopBean.getCouponMoney());
            }

            // Shop promotion
            if (orderShopBean.getPromoMoney() != null && Arith.sub(orderShopBean.getPromoMoney(), 0) > 0) {
                mDoubleSubtotal = Arith.sub(mDoubleSubtotal, orderShopBean.getPromoMoney());
            }

            orderShopBean.setPayMoney(mDoubleSubtotal);
            refreshTotalPrice();
        }


        /**
         * Both click listeners store the holder, shop and position as the shared selection before
         * acting, so later responses and dialog callbacks update this row.
         */
        public void myViewClick(ViewHolder holder, OrderShopBean item, int position) {
            // Shop coupon
            holder.setOnClickListener(R.id.ll_coupon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewHolderCoupon = holder;
                    mOrderShopBeanCoupon = item;
                    mIntPositionCoupon = position;
                    handleCoupon();
                }
            });

            holder.setOnClickListener(R.id.tv_promo_gift_num, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewHolderCoupon = holder;
                    mOrderShopBeanCoupon = item;
                    mIntPositionCoupon = position;
                    showPromoGiftDialog(item.getGiftNum(), item.getGiftMessage());
                }
            });

            EditText manager = holder.getView(R.id.et_buyer_message);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String buyerMessage = s.toString().trim();
                    if (TextUtils.isEmpty(buyerMessage)) {
                        item.setBuyerMessage("");
                    } else {
                        item.setBuyerMessage(buyerMessage);
                    }
                }
            };
            manager.addTextChangedListener(watcher);
            manager.setTag(R.id.et_buyer_message, watcher);
        }

    }

    /**
     * The picked coupon recomputes the shop's pay money. The placeholder with a null id clears the
     * shop coupon. A real coupon is stored and also drops the red packet. Example: goods 100,
     * coupon 20, no promotion, freight 6 for home delivery give 86. After the total is refreshed,
     * promotions are reloaded for the new coupon total.
     */
    private void showCouponSelectDialog(ViewHolder holder, OrderShopBean orderShopBean, int position, Long couponId, List<OrderCouponBean> list) {
        CouponSelectDialog dialog = new CouponSelectDialog(getMyActivity(), couponId, list);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object data) {
                if (data instanceof OrderCouponBean) {
                    OrderCouponBean couponBean = (OrderCouponBean) data;
                    double price = 0;
                    for (OrderGoodsBean orderGoodsBean : orderShopBean.getGoodsInfoList()) {
                        price = Arith.add(price, orderGoodsBean.getGoodsPrice() * orderGoodsBean.getGoodsCnt());
                        if (orderGoodsBean.getGoodsCouponId() != null) {
                            price = Arith.sub(price, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                        }
                    }
                    if (couponBean.getId() == null) {
                        holder.setText(R.id.tv_coupon_name, "\u4e0d\u4f7f\u7528\u4f18\u60e0\u5238");
                        orderShopBean.setCouponId(null);
                        orderShopBean.setCouponMoney(0d);
                    } else {
                        // A shop coupon excludes the red packet
                        holder.setText(R.id.tv_coupon_name, couponBean.getCouponMoney() + "\u5143\u4f18\u60e0\u5238");
                        price = Arith.sub(price, couponBean.getCouponMoney());
                        orderShopBean.setCouponId(couponBean.getId());
                        orderShopBean.setCouponMoney(couponBean.getCouponMoney());
                        mDoubleRedPacketPrice = 0;
                        mOrderRequestBean.setRedPacketId(null);
                        mOrderRequestBean.setRedPacketMoney(0.0);
                        mTvRedPacketName.setText("\u4e0d\u4f7f\u7528\u7ea2\u5305");
                    }
                    if (orderShopBean.getPromoMoney() != null) {
                        price = Arith.sub(price, orderShopBean.getPromoMoney());
                    }
                    if ("1".equalsIgnoreCase(orderShopBean.getDeliverType())) {
                        price = Arith.add(price, orderShopBean.getFreight() == null ? 0 : orderShopBean.getFreight());
                    }
                    LoggerUtil.d(TAG, "mDoubleSubtotal=" + price);
                    orderShopBean.setPayMoney(price);
                    refreshTotalPrice();

                    handleShopPromotion();
                }
            }
        });
    }

    /**
     * The callback returns the full gift list with choose flags. The whole list becomes
     * giftMessage and the chosen subset becomes promoGiftInfo. The grid of the last clicked row is
     * rebuilt, and pay money is not touched.
     */
    private void showPromoGiftDialog(int num, List<OrderShopPromotionGiftBean> list) {
        SelectPromoGiftDialog dialog = new SelectPromoGiftDialog(getMyActivity(), num, list);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object m) {
                List<OrderShopPromotionGiftBean> chooseList = (List<OrderShopPromotionGiftBean>) m;
                List<OrderShopPromotionGiftBean> mainList = new ArrayList<>();
                for (OrderShopPromotionGiftBean orderShopPromotionGiftBean : chooseList) {
                    if (orderShopPromotionGiftBean.isChoose()) {
                        mainList.add(orderShopPromotionGiftBean);
                    }
                }
                mOrderShopBeanCoupon.setGiftMessage(chooseList);
                mOrderShopBeanCoupon.setPromoGiftInfo(mainList);
                RecyclerView rvGift = mViewHolderCoupon.getView(R.id.rv_shop_gift);
                rvGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
                if (rvGift.getItemDecorationCount() == 0) {
                    rvGift.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 10), false));
                }
                rvGift.setNestedScrollingEnabled(false);
                rvGift.setAdapter(new PayOrderPromotionGiftAdapter(getMyActivity(), mOrderShopBeanCoupon.getPromoGiftInfo()));
            }
        });
    }

    /**
     * Because the placeholder's money is 0, picking it zeroes the deduction as well as clearing
     * the id. A real choice passes its id through a string into an Integer, and the total is
     * refreshed in both cases.
     */
    private void showRedPacketDialog(Integer redPacketId, List<OrderCouponBean> list) {
        NewRedPacketDialog dialog = new NewRedPacketDialog(getMyActivity(), redPacketId, list);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object m) {
                if (m instanceof OrderCouponBean) {
                    OrderCouponBean couponBean = (OrderCouponBean) m;
                    if (couponBean.getId() != null) {
                        mOrderRequestBean.setRedPacketId(Integer.valueOf(couponBean.getId() + ""));
                        mTvRedPacketName.setText(couponBean.getCouponMoney() + "\u5143\u7ea2\u5305");
                    } else {
                        mOrderRequestBean.setRedPacketId(null);
                        mTvRedPacketName.setText("\u4e0d\u4f7f\u7528\u7ea2\u5305");
                    }
                    mDoubleRedPacketPrice = couponBean.getCouponMoney();
                    mOrderRequestBean.setRedPacketMoney(couponBean.getCouponMoney());
                    refreshTotalPrice();
                }
            }
        });
    }
}
