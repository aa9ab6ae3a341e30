/*
 * Runs a seller checkout screen: it takes an order request bean from the fragment arguments, loads
 * the buyer's addresses, fetches freight per shop, and lets the user choose delivery type, shop
 * coupon, promotion gifts, gold deduction and a red packet before sending the order. The shared
 * mOrderRequestBean and its per-shop beans are the state that every request serializes and every
 * parser writes into, and the list adapter redraws from them. Picking a shop coupon starts a chain
 * of requests: coupon list, then shop promotion, then shop gold, each reply repricing that shop
 * and, for delivery type "1", refetching freight. Every per-shop price change ends in
 * refreshTotalPrice, which sums the shops, subtracts the red packet and asks the server for the
 * return-gold figure, delivered back through mHandlerSafe. Choosing a coupon, toggling gold or
 * receiving a promotion reply clears any chosen red packet, so the red packet is always picked
 * against the latest shop prices.
 */
package com.valratia.seller.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.OrderAddressBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerOrderGoodsXinAdapter;
import com.valratia.seller.adapters.SellerPayOrderPromotionGiftAdapter;
import com.valratia.seller.bean.DeliveryTypeBean;
import com.valratia.seller.bean.OrderShopCouponBean;
import com.valratia.seller.bean.SellerMakeOrderHintType;
import com.valratia.seller.bean.SellerOrderGoodsBean;
import com.valratia.seller.bean.SellerOrderRequestBean;
import com.valratia.seller.bean.SellerOrderShopBean;
import com.valratia.seller.bean.SellerOrderShopGoldBean;
import com.valratia.seller.bean.SellerOrderShopPromotionBean;
import com.valratia.seller.bean.SellerOrderShopPromotionGiftBean;
import com.valratia.seller.bean.SellerOrderShopPromotionGoodsBean;
import com.valratia.seller.bean.SellerShopCouponSupRequestBean;
import com.valratia.seller.bean.SellerShopCouponTotalRequestBean;
import com.valratia.seller.bean.SellerShopCouponTotalRequestNewBean;
import com.valratia.seller.bean.SellerShopGoldRequestBean;
import com.valratia.seller.bean.SellerShopGoldShopRequestBean;
import com.valratia.seller.bean.SellerShopPromotionRequestBean;
import com.valratia.seller.bean.SellerShopPromotionShopRequestBean;
import com.valratia.seller.dialog.SellerExpressDialog;
import com.valratia.seller.dialog.SellerSelectPromoGiftDialog;
import com.valratia.user.bean.CouponType;
import com.valratia.user.bean.ExpressBean;
import com.valratia.user.bean.OrderCouponBean;
import com.valratia.user.dialog.CouponSelectDialog;
import com.valratia.user.dialog.NewRedPacketDialog;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment hosting the checkout page; it also listens to clicks on the back button, both address
 * rows, the red packet row and the submit button through onClick.
 */
public class SellerPayOrderFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SellerPayOrderFragment";

    private ImageView mIvBack;

    private EmptyLayout mEmptyLayout;

    private LinearLayout mLlNoAddress, mLlHasAddress;

    private TextView mTvRecipients, mTvContactNum, mTvReceivingAddress;

    private RecyclerView mRvMain;

    private LinearLayout mLlRedPacket;

    private TextView mTvRedPacketName;

    private TextView mTvTotalPrice, mTvSubmitOrder;

    private TextView mTvGoldReturn;

    /**
     * 是否有收货地址.
     */
    private boolean mHasAddress;

    /**
     * Addresses parsed from the latest address list reply, in server order; rebuilt on each
     * successful reply that has an items array.
     */
    private ArrayList<OrderAddressBean> mListAddressBean;

    /**
     * The order being built, read from the "Data" argument. It is mutated in place by every picker
     * and parser and serialized as the body of the freight, red packet and submit requests, so it
     * must be set before initData runs.
     */
    private SellerOrderRequestBean mOrderRequestBean;

    /**
     * mDoubleTotalMoney is the sum of every shop's pay money; mDoubleTotalPrice is that sum minus
     * the red packet and is the amount shown and passed on to the payment page. Example: shops 48
     * and 20 with a 10 red packet give money 68 and price 58.
     */
    private double mDoubleTotalPrice, mDoubleTotalMoney;

    /**
     * Amount of the chosen red packet, subtracted once from the order total; reset to 0 whenever a
     * coupon, promotion or gold change makes the current red packet choice stale.
     */
    private double mDoubleRedPacketPrice;

    /**
     * Copied from the request bean; the value "1" together with bothCoupon false blocks both the
     * red packet and shop coupon pickers.
     */
    private String mStrSpecial;

    /**
     * Boxed so a missing value stays null; null counts as allowing coupons and red packets, only
     * an explicit false blocks them for special items.
     */
    private Boolean bothCoupon;

    /**
     * Address returned by the address picker. When set, later address list replies prefer the
     * entry with the same addressId over the first entry.
     */
    private OrderAddressBean returnAddressBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout attributes are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.seller_fragment_pay_order, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applied here and again in onHiddenChanged, because the status bar colour is window-wide
        // and another screen may have changed it while this one was hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        // White status bar with dark icons, matching the white title bar of this page.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    /**
     * Reapplies the status bar only when the fragment becomes visible again; hiding leaves the
     * colour to whichever screen is shown next.
     */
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

        // Order matters: the bundle must be read first because initData dereferences
        // mOrderRequestBean, and initView must run before initData so mRvMain exists when the
        // adapter is attached. Listeners are attached last.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Without arguments mOrderRequestBean stays null and initData will fail on its first access,
     * so callers must always pass the serialized request under "Data".
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderRequestBean = (SellerOrderRequestBean) bundle.getSerializable("Data");
        }
    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);

        mEmptyLayout = rootView.findViewById(R.id.ll_empty_layout);

        mLlNoAddress = rootView.findViewById(R.id.ll_no_address);
        mLlHasAddress = rootView.findViewById(R.id.ll_has_address);

        mTvRecipients = rootView.findViewById(R.id.tv_recipients);
        mTvContactNum = rootView.findViewById(R.id.tv_contact_num);
        mTvReceivingAddress = rootView.findViewById(R.id.receiving_address);

        mRvMain = rootView.findViewById(R.id.rv_goods_info);
        mRvMain.setNestedScrollingEnabled(false);
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));

        mLlRedPacket = rootView.findViewById(R.id.ll_red_packet);

        mTvRedPacketName = rootView.findViewById(R.id.tv_red_packet);

        mTvTotalPrice = rootView.findViewById(R.id.tv_total_price);
        mTvSubmitOrder = rootView.findViewById(R.id.tv_submit_order);

        mTvGoldReturn = rootView.findViewById(R.id.tv_gold_return);
    }

    /**
     * Reads the special-item flags, attaches an empty adapter, applies any red packet carried in
     * from the previous page, then starts the address request, which in turn triggers freight
     * loading.
     */
    private void initData() {
        //特卖
        mStrSpecial = mOrderRequestBean.getSpecial();
        //店铺优惠券&红包是否可以叠加
        bothCoupon = mOrderRequestBean.getBothCoupon();
        // Starts with no data; rows appear only once updata is called after an address or freight
        // result.
        mOrderInfoAdapter = new OrderInfoAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderInfoAdapter);
        mDoubleRedPacketPrice = 0;
        // A red packet carried in the request is shown and counted only when it has an id and a
        // positive amount; otherwise the price stays 0 and the label keeps its layout text.
        if (mOrderRequestBean.getRedPacketId() != null && mOrderRequestBean.getRedPacketMoney() > 0) {
            mDoubleRedPacketPrice = mOrderRequestBean.getRedPacketMoney();
            mTvRedPacketName.setText(mOrderRequestBean.getRedPacketMoney() + "元红包");
        }

        requestAddressData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlNoAddress.setOnClickListener(this);
        mLlHasAddress.setOnClickListener(this);
        mLlRedPacket.setOnClickListener(this);
        mTvSubmitOrder.setOnClickListener(this);

        // Tapping the error layout shows the loading state and retries the address request, which
        // is the first step of the page's loading chain.
        mEmptyLayout.setOnLayoutClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestAddressData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_no_address: //收货地址管理
            case R.id.ll_has_address:
                openPage("select_address", null, false);
                break;
            case R.id.ll_red_packet: //红包选择
                // Red packets are blocked only when the order is special ("1") and bothCoupon is
                // explicitly false; any other combination, including a null bothCoupon, opens the
                // red packet list.
                if (mStrSpecial != null && mStrSpecial.equals("1") && bothCoupon != null && !bothCoupon) {
                    UIUtil.showToast("该商品不支持红包使用");
                } else {
                    handleRedPacket();
                }
                break;
            case R.id.tv_submit_order: //提交订单
                // Submission needs an address first, because the address id and freight are only
                // filled in once an address is applied.
                if (!mHasAddress) {
                    UIUtil.showToast("请选择收货地址");
                    return;
                }
                // Every shop must have a delivery type; an empty type means freight was not loaded
                // or was cleared after a failure, so the first such shop stops submission.
                for (SellerOrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                    if (TextUtils.isEmpty(orderShopBean.getDeliverType())) {
                        UIUtil.showToast("请选择取货方式");
                        return;
                    }
                }
                // Totals above 50000 go through a confirm dialog before submission; smaller totals
                // are submitted straight away with white type 0. The compared value is the total
                // before the red packet.
                if (Arith.compareTo(mOrderRequestBean.getTotalMoney(), 50000d) == 1) {
                    showBeyondLimitDialog(AppContext.getInstance().getString(R.string.pay_beyond_limit), "继续支付", "返回");
                } else {
                    requestSubmitOrder(0);
                }
                break;
        }
    }

    //-----------------------------收货地址-----------------------------

    private StringCallback mCallbackAddress = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseAddressData(response);
        }
    };

    /**
     * Posts an empty parameter map; the reply is handled by mCallbackAddress, which shows the
     * error layout on failure or hands the body to parseAddressData.
     */
    private void requestAddressData() {
        String url = AppConstants.address_list_new;
        HashMap<String, String> mMapParams = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mCallbackAddress, mMapParams, url, "true");
    }

    /**
     * Picks the address to apply: the entry whose addressId equals returnAddressBean if one
     * appears, otherwise the first entry in server order, otherwise none. defaultFlag is stored
     * but not used for this choice. Any parse exception or unsuccessful reply shows the network
     * error layout.
     */
    protected void parseAddressData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                if (jsonObject.has("items")) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mListAddressBean = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OrderAddressBean addresBean = new OrderAddressBean();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        if (object.has("addressId")) {
                            addresBean.setAddressId(object.getInt("addressId"));
                        }
                        if (object.has("provinceName")) {
                            addresBean.setProvinceName(object.getString("provinceName"));
                        }
                        if (object.has("cityName")) {
                            addresBean.setCityName(object.getString("cityName"));
                        }
                        if (object.has("countryName")) {
                            addresBean.setCountryName(object.getString("countryName"));
                        }
                        if (object.has("streetName")) {
                            addresBean.setStreetName(object.getString("streetName"));
                        }
                        if (object.has("address")) {
                            addresBean.setAddress(object.getString("address"));
                        }
                        if (object.has("receiverName")) {
                            addresBean.setReceiverName(object.getString("receiverName"));
                        }
                        if (object.has("receiverMobile")) {
                            addresBean.setReceiverMobile(object.getString("receiverMobile"));
                        }
                        if (object.has("defaultFlag")) {
                            addresBean.setDefaultFlag(object.getInt("defaultFlag"));
                        }

                        if (mListAddressBean == null) {
                            mListAddressBean = new ArrayList<>();
                        }

                        // Returns as soon as the remembered address is found, so later entries are
                        // not parsed and mListAddressBean keeps only the entries before it.
                        if (returnAddressBean != null && returnAddressBean.getAddressId() == addresBean.getAddressId()) {
                            initDefaultAddress(addresBean);
                            return;
                        }

                        mListAddressBean.add(addresBean);
                    }

                    // Falls back to the first parsed entry; an empty array, like a reply without
                    // items, applies no address and shows the add-address row.
                    if (mListAddressBean != null && mListAddressBean.size() > 0) {
                        initDefaultAddress(mListAddressBean.get(0));
                    } else {
                        initDefaultAddress(null);
                    }
                } else {
                    initDefaultAddress(null);
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getActivity(), jsonObject, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Applies an address to both the header views and the request bean. With null it clears the
     * address fields, sets payPath "2", drops all freight and redraws; with an address it fills
     * the fields, sets payPath to empty and reloads freight for the new destination.
     */
    private void initDefaultAddress(OrderAddressBean addresBean) {
        if (addresBean == null) {
            mHasAddress = false;
            mLlNoAddress.setVisibility(View.VISIBLE);
            mLlHasAddress.setVisibility(View.GONE);

            // Clearing the address fields keeps a stale address out of the next submit request.
            mOrderRequestBean.setProvinceName("");
            mOrderRequestBean.setAddressId("");
            mOrderRequestBean.setAddress("");
            mOrderRequestBean.setPayPath("2");
            mOrderRequestBean.setProvinceName("");

            // Without an address no freight is known, so each shop's freight is nulled; convert
            // then also clears the delivery type, which blocks submission.
            for (SellerOrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                orderShopBean.setFreight(null);
            }
            mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
        } else {
            mHasAddress = true;
            mLlNoAddress.setVisibility(View.GONE);
            mLlHasAddress.setVisibility(View.VISIBLE);

            mTvRecipients.setText("收件人：" + addresBean.getReceiverName());
            mTvReceivingAddress.setText("收货地址：" + addresBean.getProvinceName() + addresBean.getCityName()
                    + addresBean.getCountryName() + addresBean.getStreetName() + addresBean.getAddress());
            mTvContactNum.setText("联系方式：" + addresBean.getReceiverMobile());

            mOrderRequestBean.setProvinceName(addresBean.getProvinceName());
            // The numeric id is stored as a string, since the request bean keeps addressId as
            // text.
            mOrderRequestBean.setAddressId("" + addresBean.getAddressId());
            mOrderRequestBean.setAddress(addresBean.getProvinceName() + addresBean.getCityName()
                    + addresBean.getCountryName() + addresBean.getStreetName() + addresBean.getAddress());
            mOrderRequestBean.setPayPath("");

            // Freight depends on the destination, so every address change refetches it for all
            // shops.
            requestFreightData();
        }
    }


    /**
     * On a transport error every shop loses its freight and delivery type and the list is redrawn,
     * so the user must retry through the delivery row before submitting.
     */
    private StringCallback mCallbackFreightInfo = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取运费信息失败");
            for (SellerOrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                orderShopBean.setFreight(null);
                orderShopBean.setDeliverType("");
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
     * Shows the wait dialog, sums each shop's coupon total into the bean and posts the whole
     * request bean as JSON; the reply goes to parseFreightInfo, and both paths of
     * mCallbackFreightInfo hide the dialog.
     */
    private void requestFreightData() {
        showWaitDialog();
        String load_url = AppConstants.url_seller_freight_info;
        String jsonParams = new Gson().toJson(mOrderRequestBean);
        // Per shop, coupon total is the sum of goods-level coupons plus the shop coupon. Example:
        // goods coupons of 5 and 3 plus a shop coupon of 10 give 18; a shop with none gives 0.
        for (SellerOrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
            double doubleCoupon = 0;
            for (SellerOrderGoodsBean orderGoodsBean : orderShopBean.getGoodsMessage()) {
                if (orderGoodsBean.getGoodsCouponId() != null) {
                    doubleCoupon = Arith.add(doubleCoupon, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if (orderShopBean.getCouponMoney() != null) {
                doubleCoupon = Arith.add(doubleCoupon, orderShopBean.getCouponMoney());
            }
            orderShopBean.setCouponTotalMoney(doubleCoupon);
        }
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackFreightInfo, jsonParams, load_url, "true");

    }

    /**
     * Matches each shop to the freight entry with the same supId and copies freight and the
     * free-mail flag. A failed reply or any exception clears freight and delivery type for every
     * shop, so the page never keeps freight from an older address.
     */
    private void parseFreightInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<ExpressBean> listExpressBean = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<ExpressBean>>() {
                }.getType());
                // Shops with no matching supId keep their previous freight and delivery type; only
                // matched shops are updated.
                for (SellerOrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                    for (ExpressBean expressBean : listExpressBean) {
                        if (expressBean.getSupId() != null && expressBean.getSupId().equals(orderShopBean.getSupId())) {
                            orderShopBean.setFreight(expressBean.getFreight());
                            orderShopBean.setMail(expressBean.getMail());
                            // A shop without a delivery type defaults to the first pick-up option.
                            // An exception thrown while reading the pick-up list falls into the
                            // catch below, which clears every shop.
                            if (TextUtils.isEmpty(orderShopBean.getDeliverType())) {
                                orderShopBean.setDeliverType(orderShopBean.getPickUpList().get(0).getDeliverType());
                            }
                        }
                    }
                }
                mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
            } else {
                String strMessage = "";
                if (jsonObject.has("message")) {
                    strMessage = jsonObject.getString("message");
                }
                if (TextUtils.isEmpty(strMessage)) {
                    UIUtil.showToast("获取运费信息失败");
                } else {
                    UIUtil.showToast(strMessage);
                }
                // Server message is preferred for the toast; the generic freight failure text is
                // used when the message is missing or empty.
                for (SellerOrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                    orderShopBean.setFreight(null);
                    orderShopBean.setDeliverType("");
                }
                mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Same reset as the failure branch, so a malformed reply leaves every shop
            // unsubmittable until freight loads again.
            for (SellerOrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                orderShopBean.setFreight(null);
                orderShopBean.setDeliverType("");
            }
            mOrderInfoAdapter.updata(mOrderRequestBean.getItems());
        }
    }

    /**
     * Receives results from pages opened with openPage. A returned address is remembered and
     * applied at once; an address_refresh flag reloads the list, which will again prefer the
     * remembered address.
     */
    @Override
    protected void onDataReset(Bundle params) {
        super.onDataReset(params);

        if (params != null) {
            if (params.containsKey("address_info")) {
                // Storing the bean in returnAddressBean is what makes later list reloads keep this
                // choice instead of the first entry.
                returnAddressBean = (OrderAddressBean) params.getSerializable("address_info");
                initDefaultAddress(returnAddressBean);
            }
            if (params.containsKey("address_refresh")) {
                requestAddressData();
            }
        }
    }

    //-----------------------------商品信息-----------------------------

    public static class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Both branches add the same 5 dp, so every row, including the first, gets a 5 dp top
            // gap.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 5);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 5);
            }
        }
    }

    /**
     * Created in initData and fed the request bean's shop list through updata whenever addresses
     * or freight change.
     */
    private OrderInfoAdapter mOrderInfoAdapter;

    /**
     * One row per shop in the order. It reads and writes the shared shop beans, and its click
     * handlers record the tapped row in the fragment's mViewHolderCoupon fields for the coupon,
     * promotion and gold chain.
     */
    public class OrderInfoAdapter extends CommonAdapter<SellerOrderShopBean> {

        private static final String TAG = "OrderInfoAdapter";

        public OrderInfoAdapter(Context context, List<SellerOrderShopBean> datas) {
            super(context, R.layout.seller_item_order_info_new, datas);
        }

        /**
         * Delegates unchanged to the base adapter.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return super.onCreateViewHolder(parent, position);
        }

        /**
         * Binds one shop row from its bean. Some values are written back to the bean during
         * binding: deliver type is cleared when freight is null, and the buyer message is taken
         * from the message field.
         */
        @Override
        public void convert(ViewHolder holder, SellerOrderShopBean orderShopBean, int position) {
            holder.setText(R.id.tv_shop_name, orderShopBean.getSupName() + "");
            //订单详情
            RecyclerView rvOrderInfo = holder.getView(R.id.rv_order_info);
            rvOrderInfo.setLayoutManager(new LinearLayoutManager(rvOrderInfo.getContext()));
            rvOrderInfo.setNestedScrollingEnabled(false);
            // A fresh goods adapter is built on every bind, so the nested list always shows the
            // bean's current goods.
            SellerOrderGoodsXinAdapter orderGoodsXinAdapter = new SellerOrderGoodsXinAdapter(rvOrderInfo.getContext(), orderShopBean.getGoodsMessage());
            rvOrderInfo.setAdapter(orderGoodsXinAdapter);
            //运费
            if (orderShopBean.getMail() != null && orderShopBean.getMail()) {
                holder.setText(R.id.tv_freight, "店铺促销免邮");
            } else {
                // Without the free-mail flag the row shows the freight, or 0.0 when freight is
                // unknown.
                holder.setText(R.id.tv_freight, "¥" + (orderShopBean.getFreight() == null ? 0.00 : orderShopBean.getFreight()));
            }
            //优惠券
            if (orderShopBean.getCouponId() != null) {
                // The coupon label is only written when a coupon is set; otherwise the row keeps
                // whatever text its view already has.
                holder.setText(R.id.tv_coupon_name, orderShopBean.getCouponMoney() + "元优惠券");
            }
            //店铺赠品
            if (orderShopBean.getIsPromo() != null && orderShopBean.getIsPromo() && orderShopBean.getGiftNum() != null && orderShopBean.getGiftNum() > 0 && orderShopBean.getGiftMessage() != null && orderShopBean.getGiftMessage().size() > 0) {
                // The gift block needs all of: promotion on, a positive gift count and a non-empty
                // gift list; it then shows the chosen gifts in promoGiftInfo, not the full gift
                // list.
                holder.setVisible(R.id.ll_promotion_gift, true);
                holder.setText(R.id.tv_promo_gift_num, "可选" + orderShopBean.getGiftNum() + "种赠品");
                RecyclerView rvShopGift = holder.getView(R.id.rv_shop_gift);
                rvShopGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
                // The spacing decoration is added only once per RecyclerView, so rebinding a
                // recycled row does not stack gaps.
                if (rvShopGift.getItemDecorationCount() == 0) {
                    rvShopGift.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 10), false));
                }
                rvShopGift.setNestedScrollingEnabled(false);
                SellerPayOrderPromotionGiftAdapter giftAdapter = new SellerPayOrderPromotionGiftAdapter(rvOrderInfo.getContext(), orderShopBean.getPromoGiftInfo());
                rvShopGift.setAdapter(giftAdapter);
            } else {
                holder.setVisible(R.id.ll_promotion_gift, false);
            }
            //店铺优惠
            if (orderShopBean.getPromoMoney() != null && orderShopBean.getPromoMoney() > 0) {
                // Promotion discount row appears only for a positive amount; null or zero hides
                // it.
                holder.setVisible(R.id.ll_shop_promotion, true);
                holder.setText(R.id.tv_promotion_hint, orderShopBean.getPromoInfo() + "");
                holder.setText(R.id.tv_promotion_price, "-¥" + orderShopBean.getPromoMoney());
            } else {
                holder.setVisible(R.id.ll_shop_promotion, false);
            }
            //店铺返金币
            if (orderShopBean.getSellerOrderShopGoldBean() != null && orderShopBean.getSellerOrderShopGoldBean().getActivityId() != null && orderShopBean.getSellerOrderShopGoldBean().getAllGoldCoin() > 0) {
                // Gold row needs a gold bean with an activity id and a positive coin amount.
                holder.setVisible(R.id.ll_shop_gold, true);
                holder.setText(R.id.tv_gold_coin, orderShopBean.getSellerOrderShopGoldBean().getGoldCoinContent() + "");
            } else {
                holder.setVisible(R.id.ll_shop_gold, false);
            }
            // Checkbox mirrors the bean, which parseShopGoldList sets to selected by default.
            holder.setChecked(R.id.cb_gold, orderShopBean.isSelectGold());

            //配送方式
            TextView tvExpressName = holder.getView(R.id.tv_express_name);
            // With freight known, the label shows the name of the pick-up option whose type
            // matches the bean, compared case-insensitively, and the freight row is shown only for
            // type "1". This branch expects a non-null delivery type whenever freight is set,
            // which parseFreightInfo provides.
            if (orderShopBean.getFreight() != null) {
                for (DeliveryTypeBean deliveryTypeBean : orderShopBean.getPickUpList()) {
                    if (orderShopBean.getDeliverType().equalsIgnoreCase(deliveryTypeBean.getDeliverType())) {
                        tvExpressName.setText(deliveryTypeBean.getName() + "");
                    }
                }
                if (orderShopBean.getDeliverType().equalsIgnoreCase("1")) {
                    holder.getView(R.id.ll_freight).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ll_freight).setVisibility(View.GONE);
                }
            } else {
                tvExpressName.setText("");
                holder.getView(R.id.ll_freight).setVisibility(View.GONE);
                // No freight means no delivery type; since onClick requires one, this row blocks
                // submission until freight loads.
                orderShopBean.setDeliverType("");
            }

            // Recomputes this shop's pay money from the bean, which also refreshes the order total
            // and the return-gold request.
            refreshItemPrice(orderShopBean, holder);

            // The message is taken from the field on every bind, since the field keeps its text
            // across a rebind. The text watcher below writes it back as the user types.
            orderShopBean.setBuyerMessage(((EditText) holder.getView(R.id.et_buyer_message)).getText().toString().trim());

            // Item count is the sum of goods quantities, not the number of goods lines. Example:
            // quantities 2 and 3 show 5.
            int intAmount = 0;
            for (SellerOrderGoodsBean orderGoodsBean : orderShopBean.getGoodsMessage()) {
                intAmount = intAmount + orderGoodsBean.getGoodsCnt();
            }
            holder.setText(R.id.tv_amount, intAmount + "");

            // Handlers are attached after the views are filled, so they capture this bind's bean,
            // holder and position.
            myViewClick(holder, orderShopBean, position);
        }

        /**
         * Wires the row's delivery, coupon, gift, message and gold controls to the shop bean
         * captured at bind time.
         */
        public void myViewClick(ViewHolder viewHolder, SellerOrderShopBean orderShopBean, int position) {
            viewHolder.setOnClickListener(R.id.ll_express, new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View v) {
                    // Delivery options need freight, and freight needs an address: with freight
                    // the picker opens, without it freight is reloaded, and without an address the
                    // address page opens.
                    if (mHasAddress) {
                        if (orderShopBean.getFreight() != null) {
                            showExpressDialog(viewHolder, orderShopBean, position, orderShopBean.getDeliverType(), orderShopBean.getPickUpList());
                        } else {
                            requestFreightData();
                        }
                    } else {
                        UIUtil.showToast("请先添加收货地址");
                        openPage("select_address", null, false);
                    }
                }
            });

            viewHolder.setOnClickListener(R.id.ll_coupon, new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View v) {
                    // Records which row the coupon flow belongs to; the coupon, promotion, gold
                    // and gift handlers all read these fields, so only one row's chain can be
                    // tracked at a time.
                    mViewHolderCoupon = viewHolder;
                    mOrderShopBeanCoupon = orderShopBean;
                    mIntPositionCoupon = position;
                    // Same special-item rule as for red packets: coupons are blocked only for
                    // special items with bothCoupon explicitly false.
                    if (mStrSpecial != null && mStrSpecial.equals("1") && bothCoupon != null && !bothCoupon) {
                        UIUtil.showToast("该商品不支持优惠券使用");
                    } else {
                        handleSupCoupon();
                    }
                }
            });

            viewHolder.setOnClickListener(R.id.tv_promo_gift_num, new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View v) {
                    // The gift dialog also works on the recorded row, so its result is written to
                    // this bean and holder.
                    mViewHolderCoupon = viewHolder;
                    mOrderShopBeanCoupon = orderShopBean;
                    mIntPositionCoupon = position;
                    showPromoGiftDialog(orderShopBean.getGiftNum(), orderShopBean.getGiftMessage());
                }
            });

            ((EditText) viewHolder.getView(R.id.et_buyer_message)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty or whitespace-only input is stored as an empty message.
                    String strMessage = s.toString().trim();
                    if (TextUtils.isEmpty(strMessage)) {
                        orderShopBean.setBuyerMessage("");
                    } else {
                        orderShopBean.setBuyerMessage(strMessage);
                    }
                }
            });

            ((CheckBox) viewHolder.getView(R.id.cb_gold)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Selecting gold copies the activity id from the shop's gold bean, which
                    // refreshItemPrice needs before it subtracts the coins; deselecting clears it.
                    if (isChecked) {
                        orderShopBean.setSelectGold(true);
                        orderShopBean.setGoldCoinDeductActivityId(orderShopBean.getSellerOrderShopGoldBean().getActivityId());
                    } else {
                        orderShopBean.setSelectGold(false);
                        orderShopBean.setGoldCoinDeductActivityId(null);
                    }
                    // Toggling gold changes the shop price, so the red packet choice is reset
                    // before repricing.
                    mDoubleRedPacketPrice = 0;
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.0d);
                    mTvRedPacketName.setText("不使用红包");
                    refreshItemPrice(orderShopBean, viewHolder);
                }
            });
        }
    }

    //-----------------------------提交订单-----------------------------

    private StringCallback mCallbackSubmitOrder = new StringCallback() {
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

    /**
     * Posts the order with the given white type: 0 for a normal submit, 1 after the user accepts
     * the hint dialog from a previous attempt.
     */
    private void requestSubmitOrder(int intType) {
        showWaitDialog();
        // The white type is stored on the bean itself, so it stays set on later requests that
        // serialize the same bean.
        mOrderRequestBean.setWhiteType(intType);
        String load_url = AppConstants.url_seller_submit_order;
        // Nulls are serialized explicitly here, unlike the other requests, so cleared fields such
        // as an unset coupon or red packet id appear as null in the body.
        String jsonParams = new GsonBuilder().serializeNulls().create().toJson(mOrderRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackSubmitOrder, jsonParams, load_url, "true");
    }


    /**
     * Three outcomes: an order number opens the payment-type page; no number but a hint type opens
     * a dialog that can resubmit with white type 1; an unsuccessful reply shows the server message
     * or a generic failure toast.
     */
    private void parseSubmitOrder(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                JSONObject object = jsonObject.getJSONObject("data");
                String strOrderNo = object.optString("orderNO");
                String strHintType = "";
                if (object.has("hintType")) {
                    strHintType = object.optString("hintType");
                }
                // The payment page receives the total after the red packet, formatted by Arith,
                // along with the order number and return tag.
                if (!MyTextUtils.isEmpty(strOrderNo)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("totalPrice", "" + Arith.doubleToString(mDoubleTotalPrice));
                    bundle.putString("orderNo", "" + strOrderNo);
                    bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
                    bundle.putBoolean("isFromSeller", true);
                    bundle.putString("isFrom", "seller_order");
                    openPage("select_pay_type", bundle, false);
                } else if (!MyTextUtils.isEmpty(strHintType)) {
                    String strHint = "";
                    if (strHintType.equalsIgnoreCase(SellerMakeOrderHintType.moreSup.toString())) {
                        strHint = "订单中包含多家供货商，无法使用白条支付";
                    } else if (strHintType.equalsIgnoreCase(SellerMakeOrderHintType.special.toString())) {
                        strHint = "订单中包含特卖商品，不支持白条支付";
                    } else if (strHintType.equalsIgnoreCase(SellerMakeOrderHintType.preferen.toString())) {
                        strHint = "订单中使用了红包/优惠券，不支持白条支付";
                    }
                    // Confirming this dialog resubmits the same order with white type 1.
                    showCommonDialog(strHint, "继续支付", "取消");
                }
            } else {
                // Missing or empty server message falls back to the generic failure toast.
                String str2 = "";
                if (jsonObject.has("message")) {
                    str2 = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(str2)) {
                    UIUtil.showToast(str2);
                } else {
                    UIUtil.showToast("下单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("下单失败");
        }
    }

    /**
     * Confirm dialog for large totals. Callback position 0 finishes the host activity, position 1
     * submits with white type 0, and other positions do nothing.
     */
    private void showBeyondLimitDialog(String msg, String confirm, String cancel) {
        final NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), msg, confirm, cancel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                // Submission here uses type 0, so a later hint reply can still lead to the white
                // type 1 dialog.
                switch (position) {
                    case 0:
                        getMyActivity().finish();
                        break;
                    case 1:
                        requestSubmitOrder(0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Dialog shown for a submit hint; only callback position 1 acts, resubmitting with white type
     * 1, any other position leaves the order unsent.
     */
    private void showCommonDialog(String msg, String confirm, String cancel) {
        final NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), msg, confirm, cancel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                // Position 1 reuses the same request bean, so all current coupons, gifts and
                // address are sent again.
                switch (position) {
                    case 1:
                        requestSubmitOrder(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens the pick-up options for one shop with its current type preselected; a chosen option
     * updates the row label, the freight row and the bean, then reprices the shop.
     */
    private void showExpressDialog(ViewHolder viewHolder, SellerOrderShopBean orderShopBean, int position, String strExpressId, List<DeliveryTypeBean> items) {
        SellerExpressDialog expressDialog = new SellerExpressDialog(getMyActivity(), strExpressId, items);
        expressDialog.setCancelable(true);
        expressDialog.setCanceledOnTouchOutside(true);
        expressDialog.show();
        expressDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                if (result instanceof DeliveryTypeBean) {
                    DeliveryTypeBean expressBean = (DeliveryTypeBean) result;
                    viewHolder.setText(R.id.tv_express_name, expressBean.getName() + "");
                    viewHolder.setVisible(R.id.iv_express_more, true);
                    // Only type "1" shows the freight row, and refreshItemPrice adds freight only
                    // for that type.
                    if ("1".equalsIgnoreCase(expressBean.getDeliverType())) {
                        viewHolder.getView(R.id.ll_freight).setVisibility(View.VISIBLE);
                        orderShopBean.setDeliverType("1");
                    } else {
                        viewHolder.getView(R.id.ll_freight).setVisibility(View.GONE);
                        orderShopBean.setDeliverType(expressBean.getDeliverType());
                    }
                    refreshItemPrice(orderShopBean, viewHolder);
                }
            }
        });
    }

    //-----------------------------商品优惠券-----------------------------

    private SellerOrderShopBean mOrderShopBeanCoupon;

    /**
     * Adapter position of the row whose coupon or gift control was last tapped.
     */
    private int mIntPositionCoupon;

    /**
     * Holder of that row; the promotion, gold and gift replies update its views directly instead
     * of rebinding the list.
     */
    ViewHolder mViewHolderCoupon;

    /**
     * Both paths hide the wait dialog shown by handleSupCoupon before anything else runs.
     */
    private StringCallback mCallbackCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取优惠券失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCouponList(response);
        }
    };

    /**
     * Requests coupons for the recorded shop only, as one supplier entry carrying its goods list
     * and price as computed by CommonMethod, and shows the wait dialog until mCallbackCoupon
     * replies.
     */
    private void handleSupCoupon() {
        showWaitDialog();
        SellerShopCouponTotalRequestBean couponTotalRequestBean = new SellerShopCouponTotalRequestBean();
        couponTotalRequestBean.setRole("shop");
        couponTotalRequestBean.setCouponType(CouponType.COUPON.toString());
        List<SellerShopCouponSupRequestBean> supDatas = new ArrayList<>();
        SellerShopCouponSupRequestBean couponSupRequestBean = new SellerShopCouponSupRequestBean();
        couponSupRequestBean.setSupId(mOrderShopBeanCoupon.getSupId());
        // Both goods list and price come from CommonMethod helpers that read the shop bean, so
        // they reflect the shop's current state when tapped.
        couponSupRequestBean.setGoodsDatas(CommonMethod.getSupGoodsIdBothCouponList(mOrderShopBeanCoupon));
        couponSupRequestBean.setPrice(CommonMethod.getSupShopCouponPrice(mOrderShopBeanCoupon));
        supDatas.add(couponSupRequestBean);
        couponTotalRequestBean.setSupDatas(supDatas);
        String jsonList = new Gson().toJson(couponTotalRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackCoupon, jsonList, AppConstants.order_shop_coupon_list, "normal");
    }

    /**
     * A usable reply opens the coupon picker; an empty reply clears the shop coupon and the red
     * packet, reprices and refreshes the promotion; an unsuccessful reply only refreshes the
     * promotion. Exceptions are printed and stop the chain.
     */
    private void parseCouponList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderShopCouponBean> listCoupon = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<OrderShopCouponBean>>() {
                }.getType());
                // Usability is judged by the first entry's list only; entries for other suppliers
                // are filtered out below.
                if (listCoupon != null && listCoupon.size() > 0 && listCoupon.get(0).getList() != null && listCoupon.get(0).getList().size() > 0) {
                    List<OrderCouponBean> couponList = new ArrayList<>();
                    // A placeholder with a null id and 0 money is always first, giving the picker
                    // a no-coupon choice.
                    OrderCouponBean orderCouponBeanNo = new OrderCouponBean();
                    orderCouponBeanNo.setId(null);
                    orderCouponBeanNo.setCouponMoney(0d);
                    couponList.add(orderCouponBeanNo);
                    // Only entries with the recorded shop's supId contribute coupons.
                    for (OrderShopCouponBean shopCouponBean : listCoupon) {
                        if (shopCouponBean.getSupId().equals(mOrderShopBeanCoupon.getSupId())) {
                            if (shopCouponBean.getList() != null && shopCouponBean.getList().size() > 0)
                                couponList.addAll(shopCouponBean.getList());
                        }
                    }
                    // The shop's current coupon id is passed so the picker can mark it as
                    // selected.
                    showCouponSelectDialog(mViewHolderCoupon, mOrderShopBeanCoupon, mIntPositionCoupon, mOrderShopBeanCoupon.getCouponId(), couponList);
                } else {
                    // With no usable coupons, any earlier coupon and red packet are removed and
                    // the row shows the no-coupon text before the promotion request runs.
                    UIUtil.showToast("暂无可用优惠券");
                    mViewHolderCoupon.setText(R.id.tv_coupon_name, "暂无可用优惠券");
                    mOrderShopBeanCoupon.setCouponId(null);
                    mOrderShopBeanCoupon.setCouponMoney(0d);
                    mDoubleRedPacketPrice = 0d;
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0d);
                    mTvRedPacketName.setText("不使用红包");
                    refreshItemPrice(mOrderShopBeanCoupon, mViewHolderCoupon);
                    handleShopPromotion();
                }
            } else {
                UIUtil.showToast("获取优惠券失败");
                handleShopPromotion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getGoodsIdList(List<SellerOrderGoodsBean> listGoods) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < listGoods.size(); i++) {
            String strGoodsId = "" + listGoods.get(i).getGoodsId();
            if (i == 0) {
                sb.append(strGoodsId);
            } else {
                sb.append("," + strGoodsId);
            }
        }
        return sb.toString();
    }

    /**
     * Applies the picker result to the shop bean and its row, reprices the shop, then refreshes
     * the shop promotion, which continues into the gold request.
     */
    private void showCouponSelectDialog(ViewHolder viewHolder, SellerOrderShopBean orderShopBean, int position, Long couponId, List<OrderCouponBean> items) {
        CouponSelectDialog couponSelectDialog = new CouponSelectDialog(getMyActivity(), couponId, items);
        couponSelectDialog.setCancelable(true);
        couponSelectDialog.setCanceledOnTouchOutside(true);
        couponSelectDialog.show();
        couponSelectDialog.setCallBack(result -> {
            if (result instanceof OrderCouponBean) {
                OrderCouponBean orderCouponBean = (OrderCouponBean) result;
                // A null id is the placeholder choice and removes the shop coupon with 0 money.
                if (orderCouponBean.getId() == null) {
                    viewHolder.setText(R.id.tv_coupon_name, "不使用优惠券");
                    orderShopBean.setCouponId(null);
                    orderShopBean.setCouponMoney(0d);
                } else {
                    viewHolder.setText(R.id.tv_coupon_name, orderCouponBean.getCouponMoney() + "元优惠券");
                    orderShopBean.setCouponId(orderCouponBean.getId());
                    orderShopBean.setCouponMoney(orderCouponBean.getCouponMoney());
                    //选中优惠券时，将选中红包置为不使用
                    mDoubleRedPacketPrice = 0d;
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0d);
                    mTvRedPacketName.setText("不使用红包");
                }
                // Repricing happens before the promotion request so the total is current while the
                // request is in flight.
                refreshItemPrice(orderShopBean, viewHolder);
                handleShopPromotion();
            }
        });
    }

    //-----------------------------店铺促销-----------------------------

    private StringCallback mScShopPromotion = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取店铺促销失败");
        }

        // The wait dialog stays up here; it is hidden later by the gold reply or the error paths,
        // so it covers both the promotion and gold requests.
        @Override
        public void onResponse(String response, int id) {
            parseShopPromotionList(response);
        }
    };

    /**
     * Requests the promotion for the recorded shop with its goods and price from CommonMethod; the
     * price helper reads the shop after any coupon change, so the promotion reflects the chosen
     * coupon.
     */
    private void handleShopPromotion() {
        showWaitDialog();
        SellerShopPromotionRequestBean shopPromotionRequestBean = new SellerShopPromotionRequestBean();
        List<SellerShopPromotionShopRequestBean> supDatas = new ArrayList<>();
        SellerShopPromotionShopRequestBean shopDatas = new SellerShopPromotionShopRequestBean();
        shopDatas.setSupId(mOrderShopBeanCoupon.getSupId());
        shopDatas.setCouponMoney(CommonMethod.getSupShopPromotionGoodsPrice(mOrderShopBeanCoupon));
        shopDatas.setGoodsDatas(CommonMethod.getSupPromotionGoodsInfo(mOrderShopBeanCoupon));
        supDatas.add(shopDatas);
        shopPromotionRequestBean.setSupDatas(supDatas);
        String jsonList = new Gson().toJson(shopPromotionRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScShopPromotion, jsonList, AppConstants.get_order_sup_promotion, "normal");
    }

    /**
     * A non-empty reply flags matching goods and copies promotion fields into the shop; an empty
     * or unsuccessful reply clears them. Both end in setHolderPromo, which redraws the row and
     * requests gold. An exception hides the wait dialog and stops the chain.
     */
    private void parseShopPromotionList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerOrderShopPromotionBean> listShopPromotion = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerOrderShopPromotionBean>>() {
                }.getType());
                if (listShopPromotion != null && listShopPromotion.size() > 0) {
                    // Each goods line is flagged from every promotion entry that has the same
                    // goods id and sku id; a later match overwrites an earlier one.
                    for (SellerOrderGoodsBean orderGoodsBean : mOrderShopBeanCoupon.getGoodsMessage()) {
                        for (int i = 0; i < listShopPromotion.size(); i++) {
                            for (int j = 0; j < listShopPromotion.get(i).getGoodsDatas().size(); j++) {
                                // Sku ids are compared through string concatenation, so two null
                                // sku ids both become "null" and count as equal.
                                if (orderGoodsBean.getGoodsId().equals(listShopPromotion.get(i).getGoodsDatas().get(j).getGoodsId()) && ("" + orderGoodsBean.getShopSkuId()).equals("" + listShopPromotion.get(i).getGoodsDatas().get(j).getSkuId())) {
                                    orderGoodsBean.setPromo(listShopPromotion.get(i).getGoodsDatas().get(j).getPromo());
                                }
                            }
                        }
                    }
                    // Shop-level fields come from the entry with the same supId; chosen gifts are
                    // reset to null before defaults are picked again.
                    for (int i = 0; i < listShopPromotion.size(); i++) {
                        if (mOrderShopBeanCoupon.getSupId().equals(listShopPromotion.get(i).getSupId())) {
                            mOrderShopBeanCoupon.setPromoId(listShopPromotion.get(i).getPromoId());
                            mOrderShopBeanCoupon.setIsPromo(listShopPromotion.get(i).getIsPromo());
                            mOrderShopBeanCoupon.setGiftMessage(listShopPromotion.get(i).getGiftMessage());
                            mOrderShopBeanCoupon.setPromoGiftInfo(null);
                            mOrderShopBeanCoupon.setGiftNum(listShopPromotion.get(i).getGiftNum());
                            mOrderShopBeanCoupon.setPromoMoney(listShopPromotion.get(i).getPromoPrice());
                            mOrderShopBeanCoupon.setPromoInfo(listShopPromotion.get(i).getPromoInfo());
                            // Same visibility rule as the row's gift block, so defaults are built
                            // only when the row will show gifts.
                            if (mOrderShopBeanCoupon.getIsPromo() != null && mOrderShopBeanCoupon.getIsPromo() && mOrderShopBeanCoupon.getGiftNum() != null && mOrderShopBeanCoupon.getGiftNum() > 0 && mOrderShopBeanCoupon.getGiftMessage() != null && mOrderShopBeanCoupon.getGiftMessage().size() > 0) {
                                List<SellerOrderShopPromotionGiftBean> promoGiftInfo = new ArrayList<>();
                                // The first giftNum gifts are marked chosen by default. Example:
                                // giftNum 2 with five gifts chooses the first two. A giftNum above
                                // the list size throws and ends in the catch below.
                                for (int j = 0; j < mOrderShopBeanCoupon.getGiftNum(); j++) {
                                    SellerOrderShopPromotionGiftBean orderShopPromotionGiftBean = mOrderShopBeanCoupon.getGiftMessage().get(j);
                                    orderShopPromotionGiftBean.setChoose(true);
                                    promoGiftInfo.add(orderShopPromotionGiftBean);
                                }
                                mOrderShopBeanCoupon.setPromoGiftInfo(promoGiftInfo);
                            }
                        }
                    }
                    // Redraws promotion views from the updated bean and continues with the gold
                    // request.
                    setHolderPromo();
                } else {
                    // No promotion applies: every goods line loses its promo flag and the shop's
                    // gift and discount fields are cleared.
                    for (SellerOrderGoodsBean orderGoodsBean : mOrderShopBeanCoupon.getGoodsMessage()) {
                        orderGoodsBean.setPromo(false);
                    }
                    mOrderShopBeanCoupon.setGiftMessage(null);
                    mOrderShopBeanCoupon.setPromoGiftInfo(null);
                    mOrderShopBeanCoupon.setGiftNum(null);
                    mOrderShopBeanCoupon.setPromoMoney(null);
                    mOrderShopBeanCoupon.setPromoInfo(null);
                    setHolderPromo();
                }
            } else {
                // Same clearing as the empty reply, so a failed promotion request leaves no stale
                // discount in the price.
                for (SellerOrderGoodsBean orderGoodsBean : mOrderShopBeanCoupon.getGoodsMessage()) {
                    orderGoodsBean.setPromo(false);
                }
                mOrderShopBeanCoupon.setGiftMessage(null);
                mOrderShopBeanCoupon.setPromoGiftInfo(null);
                mOrderShopBeanCoupon.setGiftNum(null);
                mOrderShopBeanCoupon.setPromoMoney(null);
                mOrderShopBeanCoupon.setPromoInfo(null);
                setHolderPromo();
            }
        } catch (Exception e) {
            // The chain ends here, so the dialog is hidden and no gold request is sent.
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取店铺促销异常");
        }
    }

    //-----------------------------店铺返金币-----------------------------

    private StringCallback mScShopGold = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取店铺金币失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseShopGoldList(response);
        }
    };

    /**
     * Requests gold for the recorded shop using its coupon id, promotion id and goods, so it must
     * run after the coupon and promotion are applied, as setHolderPromo ensures.
     */
    private void handleShopGold() {
        SellerShopGoldRequestBean sellerShopGoldRequestBean = new SellerShopGoldRequestBean();
        // Reads the member id from the global member in AppConstants, which must be set before
        // this page runs.
        sellerShopGoldRequestBean.setMemberId(AppConstants.member.getMemberId());
        List<SellerShopGoldShopRequestBean> gold = new ArrayList<>();
        SellerShopGoldShopRequestBean goldShopRequestBean = new SellerShopGoldShopRequestBean();
        goldShopRequestBean.setSupId(mOrderShopBeanCoupon.getSupId());
        goldShopRequestBean.setCouponId(mOrderShopBeanCoupon.getCouponId());
        goldShopRequestBean.setPromoId(mOrderShopBeanCoupon.getPromoId());
        // Goods information is built by CommonMethod from the shop bean.
        goldShopRequestBean.setGoodsInfors(CommonMethod.getGoldGoodsIdList(mOrderShopBeanCoupon));
        gold.add(goldShopRequestBean);
        sellerShopGoldRequestBean.setGoldCoinNumParams(gold);
        String jsonList = new Gson().toJson(sellerShopGoldRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScShopGold, jsonList, AppConstants.get_order_sup_gold, "normal");
    }

    /**
     * Applies gold entries to shops by supId, selecting gold by default, then reprices and redraws
     * the recorded row; an unsuccessful reply only reprices. Exceptions hide the dialog and show a
     * failure toast.
     */
    private void parseShopGoldList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerOrderShopGoldBean> listShopGold = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerOrderShopGoldBean>>() {
                }.getType());
                if (listShopGold != null && listShopGold.size() > 0) {
                    // Every shop in the order is matched, not only the recorded one, so any
                    // returned entry replaces that shop's gold bean and turns gold on.
                    for (SellerOrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
                        for (int i = 0; i < listShopGold.size(); i++) {
                            if (orderShopBean.getSupId().equals(listShopGold.get(i).getSupId())) {
                                orderShopBean.setSellerOrderShopGoldBean(listShopGold.get(i));
                                orderShopBean.setSelectGold(true);
                                orderShopBean.setGoldCoinDeductActivityId(listShopGold.get(i).getActivityId());
                            }
                        }
                    }
                }
                // Repricing runs even when no entry matched, so the recorded shop reflects its
                // current coupon and promotion.
                refreshItemPrice(mOrderShopBeanCoupon, mViewHolderCoupon);

                // Same visibility rule as in convert: a gold bean with an activity id and a
                // positive coin amount.
                if (mOrderShopBeanCoupon.getSellerOrderShopGoldBean() != null && mOrderShopBeanCoupon.getSellerOrderShopGoldBean().getActivityId() != null && mOrderShopBeanCoupon.getSellerOrderShopGoldBean().getAllGoldCoin() > 0) {
                    mViewHolderCoupon.setVisible(R.id.ll_shop_gold, true);
                    mViewHolderCoupon.setText(R.id.tv_gold_coin, mOrderShopBeanCoupon.getSellerOrderShopGoldBean().getGoldCoinContent() + "");
                } else {
                    mViewHolderCoupon.setVisible(R.id.ll_shop_gold, false);
                }
                mViewHolderCoupon.setChecked(R.id.cb_gold, mOrderShopBeanCoupon.isSelectGold());

                // For delivery type "1", freight is reloaded for all shops after the gold step.
                if (mOrderShopBeanCoupon.getDeliverType().equalsIgnoreCase("1")) {
                    requestFreightData();
                }
            } else {
                // On failure the shop keeps its previous gold state and is only repriced.
                refreshItemPrice(mOrderShopBeanCoupon, mViewHolderCoupon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取店铺金币失败");
        }
    }

    //-----------------------------优惠赠品-----------------------------

    private void showPromoGiftDialog(int intChooseNumber, List<SellerOrderShopPromotionGiftBean> items) {
        // The dialog receives the full gift list and the number of gifts allowed; the callback is
        // expected to return the same list with choose flags updated.
        SellerSelectPromoGiftDialog promoGiftDialog = new SellerSelectPromoGiftDialog(getMyActivity(), intChooseNumber, items);
        promoGiftDialog.setCancelable(true);
        promoGiftDialog.setCanceledOnTouchOutside(true);
        promoGiftDialog.show();
        promoGiftDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                // Unchecked cast: the result must be a list of gift beans.
                List<SellerOrderShopPromotionGiftBean> shopPromotionGiftBeans = (List<SellerOrderShopPromotionGiftBean>) result;
                List<SellerOrderShopPromotionGiftBean> promoGiftInfo = new ArrayList<>();
                for (SellerOrderShopPromotionGiftBean orderShopPromotionGiftBean : shopPromotionGiftBeans) {
                    if (orderShopPromotionGiftBean.isChoose()) {
                        promoGiftInfo.add(orderShopPromotionGiftBean);
                    }
                }
                // The full list is kept with its flags so reopening the dialog shows the last
                // choice, while promoGiftInfo holds only the chosen gifts shown in the row.
                mOrderShopBeanCoupon.setGiftMessage(shopPromotionGiftBeans);
                mOrderShopBeanCoupon.setPromoGiftInfo(promoGiftInfo);
                RecyclerView rvShopGift = mViewHolderCoupon.getView(R.id.rv_shop_gift);
                rvShopGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
                if (rvShopGift.getItemDecorationCount() == 0) {
                    rvShopGift.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 10), false));
                }
                rvShopGift.setNestedScrollingEnabled(false);
                SellerPayOrderPromotionGiftAdapter giftAdapter = new SellerPayOrderPromotionGiftAdapter(getMyActivity(), mOrderShopBeanCoupon.getPromoGiftInfo());
                rvShopGift.setAdapter(giftAdapter);
            }
        });
    }

    //-----------------------------红包信息-----------------------------

    private StringCallback mCallbackRedPacket = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取红包失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseRedPacketList(response);
        }
    };

    /**
     * Builds the red packet request from every shop and every goods line, carrying each shop's
     * coupon, gold activity and promotion ids, so the server sees the current discounts before
     * offering red packets.
     */
    private void handleRedPacket() {
        showWaitDialog();
        List<SellerShopCouponTotalRequestNewBean.ItemsDTO> items = new ArrayList<>();
        SellerShopCouponTotalRequestNewBean requestBean = new SellerShopCouponTotalRequestNewBean();
        items.clear();
        for (int i = 0; i < mOrderRequestBean.getItems().size(); i++) {
            List<SellerShopCouponTotalRequestNewBean.ItemsDTO.GoodsMessageDTO> goodsMessages = new ArrayList<>();
            // ItemsDTO and GoodsMessageDTO are inner classes, so each instance is created through
            // its enclosing instance.
            SellerShopCouponTotalRequestNewBean.ItemsDTO dto = requestBean.new ItemsDTO();
            for (int j = 0; j < mOrderRequestBean.getItems().get(i).getGoodsMessage().size(); j++) {
                SellerShopCouponTotalRequestNewBean.ItemsDTO.GoodsMessageDTO dtos = dto.new GoodsMessageDTO();
                dtos.setBothCoupon(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getBothCoupon());
                dtos.setGoodsCnt(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getGoodsCnt());
                dtos.setGoodsId(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getGoodsId());
                dtos.setGoodsPrice(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getGoodsPrice());
                dtos.setPromoFlag(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getPromo());
                dtos.setShopSkuId(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getShopSkuId());
                dtos.setGoodsCouponId(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getGoodsCouponId());
                goodsMessages.add(dtos);
            }
            dto.setGoodsMessage(goodsMessages);
            // Shop-level ids are copied as they stand; null means the discount is not used.
            dto.setCouponId(mOrderRequestBean.getItems().get(i).getCouponId());
            dto.setGoldCoinDeductActivityId(mOrderRequestBean.getItems().get(i).getGoldCoinDeductActivityId());
            dto.setPromoId(mOrderRequestBean.getItems().get(i).getPromoId());
            dto.setSupId(mOrderRequestBean.getItems().get(i).getSupId());
            items.add(dto);
        }

        // The list built above becomes the request body's items, one entry per shop in order.
        requestBean.setItems(items);

        String mRequestBody = new Gson().toJson(requestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackRedPacket, mRequestBody, AppConstants.order_rednew_list, "normal");
    }

    private String getRedGoodsIdList(List<SellerOrderShopBean> listGoods) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < listGoods.size(); i++) {
            for (int j = 0; j < listGoods.get(i).getGoodsMessage().size(); j++) {
                String strGoodsId = "" + listGoods.get(i).getGoodsMessage().get(j).getGoodsId();
                if (i == 0 && j == 0) {
                    sb.append(strGoodsId);
                } else {
                    sb.append("," + strGoodsId);
                }
            }
        }
        return sb.toString();
    }

    /**
     * A non-empty list opens the red packet picker with a no-red-packet placeholder first; an
     * empty list clears the red packet and refreshes the total; an unsuccessful reply shows the
     * server message.
     */
    private void parseRedPacketList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderCouponBean> redPacketList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<OrderCouponBean>>() {
                }.getType());
                // The placeholder mirrors the coupon picker: null id and 0 money.
                if (redPacketList != null && redPacketList.size() > 0) {
                    List<OrderCouponBean> couponList = new ArrayList<>();
                    OrderCouponBean orderCouponBeanNo = new OrderCouponBean();
                    orderCouponBeanNo.setId(null);
                    orderCouponBeanNo.setCouponMoney(0d);
                    couponList.add(orderCouponBeanNo);
                    couponList.addAll(redPacketList);
                    showRedPacketDialog(mOrderRequestBean.getRedPacketId(), couponList);
                } else {
                    // With nothing available, the red packet id and price are cleared and only the
                    // order total is recalculated, since shop prices do not include the red
                    // packet.
                    UIUtil.showToast("暂无可用红包");
                    mOrderRequestBean.setRedPacketId(null);
                    mTvRedPacketName.setText("暂无可用红包");
                    mDoubleRedPacketPrice = 0d;
                    refreshTotalPrice();
                }
            } else {
                // A reply without a message makes getString throw, which lands in the catch and
                // shows the exception toast.
                UIUtil.showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("获取红包异常");
        }
    }

    /**
     * Opens the red packet picker with the current id preselected and applies the choice to the
     * request bean, the label and the total.
     */
    private void showRedPacketDialog(Integer orderId, List<OrderCouponBean> items) {
        NewRedPacketDialog redPacketDialog = new NewRedPacketDialog(getMyActivity(), orderId, items);
        redPacketDialog.setCancelable(true);
        redPacketDialog.setCanceledOnTouchOutside(true);
        redPacketDialog.show();
        redPacketDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                if (result instanceof OrderCouponBean) {
                    OrderCouponBean orderCouponBean = (OrderCouponBean) result;
                    if (orderCouponBean.getId() != null) {
                        // The id is converted to Integer through its decimal string form, since
                        // the request bean stores an Integer.
                        mOrderRequestBean.setRedPacketId(Integer.valueOf("" + orderCouponBean.getId()));
                        mTvRedPacketName.setText(orderCouponBean.getCouponMoney() + "元红包");
                    } else {
                        mOrderRequestBean.setRedPacketId(null);
                        mTvRedPacketName.setText("不使用红包");
                    }
                    // Money is taken from the choice in both cases; the placeholder sets it to 0.
                    mDoubleRedPacketPrice = orderCouponBean.getCouponMoney();
                    mOrderRequestBean.setRedPacketMoney(orderCouponBean.getCouponMoney());
                    refreshTotalPrice();
                }
            }
        });
    }

    /**
     * Shop price starts from goods price times quantity, minus goods coupons, the shop coupon, a
     * positive promotion and selected gold, plus freight for type "1". Example: 2 x 30 = 60, goods
     * coupon 5 gives 55, shop coupon 10 gives 45, promotion 3 gives 42, gold 2 gives 40, freight 8
     * gives 48.
     */
    private void refreshItemPrice(SellerOrderShopBean orderShopBean, ViewHolder viewHolder) {
        double doublePrePrice = 0;
        // Goods coupon money is read only when the goods line has a coupon id.
        for (SellerOrderGoodsBean orderGoodsBean : orderShopBean.getGoodsMessage()) {
            doublePrePrice = Arith.add(doublePrePrice, orderGoodsBean.getGoodsPrice() * orderGoodsBean.getGoodsCnt());
            if (orderGoodsBean.getGoodsCouponId() != null) {
                doublePrePrice = Arith.sub(doublePrePrice, orderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());

            }
        }
        // The shop coupon counts only with an id; the placeholder choice leaves it null and 0.
        if (orderShopBean.getCouponId() != null) {
            doublePrePrice = Arith.sub(doublePrePrice, orderShopBean.getCouponMoney());
        }
        // Only a positive promotion is subtracted; null or zero leaves the price unchanged.
        if (orderShopBean.getPromoMoney() != null && Arith.sub(orderShopBean.getPromoMoney(), 0) > 0) {
            doublePrePrice = Arith.sub(doublePrePrice, orderShopBean.getPromoMoney());
        }
        // Gold needs both the selection and an activity id; the coins come from the shop's gold
        // bean.
        if (orderShopBean.isSelectGold() && orderShopBean.getGoldCoinDeductActivityId() != null) {
            doublePrePrice = Arith.sub(doublePrePrice, orderShopBean.getSellerOrderShopGoldBean().getAllGoldCoin());
        }
        // Freight is added only for type "1", matching the visibility of the freight row.
        if ("1".equalsIgnoreCase(orderShopBean.getDeliverType())) {
            doublePrePrice = Arith.add(doublePrePrice, orderShopBean.getFreight());
        }
        // The shop price is shown unformatted, and stored as pay money for the total and the
        // submit request.
        viewHolder.setText(R.id.tv_price, "¥" + doublePrePrice);
        orderShopBean.setPayMoney(doublePrePrice);

        refreshTotalPrice();
    }

    /**
     * Redraws the recorded row's gift and promotion views from the bean, clears the red packet,
     * reprices the shop and then requests gold, which is the last step of the coupon chain.
     */
    private void setHolderPromo() {
        if (mOrderShopBeanCoupon.getIsPromo() != null && mOrderShopBeanCoupon.getIsPromo() && mOrderShopBeanCoupon.getGiftNum() != null && mOrderShopBeanCoupon.getGiftNum() > 0 && mOrderShopBeanCoupon.getGiftMessage() != null && mOrderShopBeanCoupon.getGiftMessage().size() > 0) {
            mViewHolderCoupon.setVisible(R.id.ll_promotion_gift, true);
            mViewHolderCoupon.setText(R.id.tv_promo_gift_num, "可选" + mOrderShopBeanCoupon.getGiftNum() + "种赠品");
            RecyclerView rvShopGift = mViewHolderCoupon.getView(R.id.rv_shop_gift);
            rvShopGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
            if (rvShopGift.getItemDecorationCount() == 0) {
                rvShopGift.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 10), false));
            }
            rvShopGift.setNestedScrollingEnabled(false);
            SellerPayOrderPromotionGiftAdapter giftAdapter = new SellerPayOrderPromotionGiftAdapter(rvShopGift.getContext(), mOrderShopBeanCoupon.getPromoGiftInfo());
            rvShopGift.setAdapter(giftAdapter);
        } else {
            mViewHolderCoupon.setVisible(R.id.ll_promotion_gift, false);
        }
        if (mOrderShopBeanCoupon.getPromoMoney() != null && mOrderShopBeanCoupon.getPromoMoney() > 0) {
            mViewHolderCoupon.setVisible(R.id.ll_shop_promotion, true);
            mViewHolderCoupon.setText(R.id.tv_promotion_hint, mOrderShopBeanCoupon.getPromoInfo() + "");
            mViewHolderCoupon.setText(R.id.tv_promotion_price, "-¥" + mOrderShopBeanCoupon.getPromoMoney());
        } else {
            mViewHolderCoupon.setVisible(R.id.ll_shop_promotion, false);
        }

        // A new promotion changes shop prices, so the red packet is reset before repricing.
        mDoubleRedPacketPrice = 0;
        mOrderRequestBean.setRedPacketId(null);
        mOrderRequestBean.setRedPacketMoney(0.0d);
        mTvRedPacketName.setText("不使用红包");
        refreshItemPrice(mOrderShopBeanCoupon, mViewHolderCoupon);
        // Gold is requested only after repricing, so its reply reprices again on top of the
        // promotion.
        handleShopGold();
    }

    //-----------------------------订单总价-----------------------------

    private boolean isRequestReturnGold;

    /**
     * Recalculates both totals from each shop's pay money, stores the pre-red-packet sum as the
     * order's total money, updates the label after a short delay and asks the server for the
     * return-gold figure.
     */
    private void refreshTotalPrice() {
        mDoubleTotalMoney = 0.0d;
        mDoubleTotalPrice = 0.0d;

        for (SellerOrderShopBean orderShopBean : mOrderRequestBean.getItems()) {
            // Pay money is the figure stored by refreshItemPrice for each shop.
            mDoubleTotalMoney = Arith.add(mDoubleTotalMoney, orderShopBean.getPayMoney());
        }
        // Only the displayed price has the red packet removed; the stored total money, used for
        // the 50000 check, does not.
        mDoubleTotalPrice = Arith.sub(mDoubleTotalMoney, mDoubleRedPacketPrice);
        mOrderRequestBean.setTotalMoney(mDoubleTotalMoney);
        // The label update is posted 50 ms later on the calling thread's looper instead of being
        // set directly.
        new Handler().postDelayed(() -> mTvTotalPrice.setText("¥" + Arith.doubleToString(mDoubleTotalPrice)), 50);

        // At most one return-gold request is in flight. Calls made while one is pending still
        // refresh the price label but send no request. The flag is cleared only by the
        // ORDER_ADD_GOLD_SUCCESSFUL and ORDER_ADD_GOLD_FAIL messages handled in mHandlerSafe.
        if (isRequestReturnGold) return;
        isRequestReturnGold = true;

        HgdApi.getRequestInstance().orderReturnGold(mOrderRequestBean, mHandlerSafe);
    }

    /**
     * Case ORDER_ADD_GOLD_SUCCESSFUL carries an int: zero hides the return-gold label, and any
     * other value shows it. Case ORDER_ADD_GOLD_FAIL hides the label. Both clear the in-flight flag
     * so the next total refresh can send a new request.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The int value is the returnable gold; its label is updated after the same 50 ms
                // delay used for the total.
                case HgdApi.ORDER_ADD_GOLD_SUCCESSFUL:

                    final int value = (int) msg.obj;

                    if (value == 0) {

                        new Handler().postDelayed(() -> {
                            mTvGoldReturn.setVisibility(View.GONE);
                        }, 50);

                    } else {
                        new Handler().postDelayed(() -> {
                            mTvGoldReturn.setVisibility(View.VISIBLE);
                            mTvGoldReturn.setText("可返金币：" + value);
                        }, 50);

                    }

                    isRequestReturnGold = false;
                    break;
                // Failure hides the return-gold label; the error text is not shown.
                case HgdApi.ORDER_ADD_GOLD_FAIL:
                    String err = (String) msg.obj;
                    isRequestReturnGold = false;
                    new Handler().postDelayed(() -> {
                        mTvGoldReturn.setVisibility(View.GONE);
                    }, 50);

                    break;
            }
        }
    };


    /**
     * Pending return-gold messages are removed so no reply reaches this handler after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
