/*
 * Runs the shopping cart screen. It loads the cart and flattens it into one list holding, for each
 * shop, a header, that shop's goods rows and a settle row. The user can select, edit, delete,
 * change a count or spec, and check out one shop at a time. Adapter callbacks arrive as positions
 * in mListTotalData, so every handler walks that list and relies on each shop's goods sitting
 * directly after its header. A count or spec change stores the edited row, position, tag and
 * target sku in fields before its request, and parserCartModify reads them back when the reply
 * arrives. Checkout builds an OrderRequestBean and runs a fixed chain of requests, each response
 * handler starting the next, until the submit_order page opens.
 */
package com.valratia.user.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.PickInfoBean;
import com.valratia.callback.ChooseSkuCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerGoodsCouponGoodsRequestBean;
import com.valratia.seller.bean.SellerGoodsCouponRequestBean;
import com.valratia.user.adapters.HomeCartAdapter;
import com.valratia.user.adapters.HomeCartRecommendAdapter;
import com.valratia.user.bean.CartGoodsBean;
import com.valratia.user.bean.CartSettleBean;
import com.valratia.user.bean.CartShopBean;
import com.valratia.user.bean.CouponType;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.HomeCartRecommendBean;
import com.valratia.user.bean.OrderCouponBean;
import com.valratia.user.bean.OrderGoodsBean;
import com.valratia.user.bean.OrderGoodsCouponBean;
import com.valratia.user.bean.OrderRequestBean;
import com.valratia.user.bean.OrderShopBean;
import com.valratia.user.bean.OrderShopPromotionBean;
import com.valratia.user.bean.OrderShopPromotionGiftBean;
import com.valratia.user.bean.ShopPromotionGoodsRequestBean;
import com.valratia.user.bean.ShopPromotionRequestBean;
import com.valratia.user.bean.ShopPromotionShopRequestBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.callback.CartCallback;
import com.valratia.user.dialog.EditCartCntDialog;
import com.valratia.user.dialog.SelectGoodsSkuDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.ObservableNestedScrollView;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Registered as the cart adapter's CartCallback, so row events come back here as indexes into
 * mListTotalData; it also handles clicks on the back, select-all, edit and delete views.
 */
public class HomeCartFragment extends BaseFragment implements View.OnClickListener, CartCallback {

    private static final String TAG = "HomeCartFragment";
    /**
     * Target shop sku and barcode of the pending count or spec change; sent with the modify
     * request and, for a spec change, matched against goods rows in parserCartModify.
     */
    private Long mBarcodeId;
    private Long mShopSkuId;

    private LinearLayout mLlEmpty;
    /**
     * Created by settleNow and filled step by step by the checkout chain; the finished bean is
     * passed to the submit_order page under the key Data.
     */
    private OrderRequestBean mOrderRequestBean;
    /**
     * Sku and barcode the row had before a spec change, set for tag 4; skuInfoData preselects them
     * in the dialog and parserCartModify uses them to find the row to rewrite.
     */
    private Long mFirstBarcodeId;
    private Long mFirstShopSkuId;
    /**
     * Sku data of the last spec lookup, filled by skuInfoData and handed to the spec dialog.
     */
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
    private ImageView mIvBack;
    private LinearLayout mLlMain;
    private ObservableNestedScrollView mSvMain;
    private SwipeRefreshLayout mSrlMain;
    private TextView mTvEdit;
    private RecyclerView mRvMain;
    private HomeCartAdapter mHomeCartAdapter;
    private EmptyLayout mEmptyLayoutLoading;
    private RecyclerView mRvRecommend;
    private LinearLayout mLlAllChoose;
    private ImageView mIvAllChoose;
    private LinearLayout mLlDel;
    private TextView mTvDel;
    private LinearLayout mLlPay;
    /**
     * Read from the isFrom argument; the default true hides the back button.
     */
    private boolean isFormHome = true;
    /**
     * Flat adapter data: for each shop its CartShopBean, then its CartGoodsBean rows, then its
     * CartSettleBean. Range scans from a header index assume exactly getCartListGoods().size()
     * goods rows follow it, so a goods row must be added to or removed from this list and the
     * shop's own goods list together.
     */
    private ArrayList<Object> mListTotalData = new ArrayList<>();
    /**
     * True when every goods row is chosen; recomputed in refreshTotalPrice and flipped by the
     * select-all button.
     */
    private boolean isAllChoose = false;
    /**
     * Whether edit mode is on; in edit mode the settle rows are hidden and the mLlPay bar is
     * shown.
     */
    private boolean isEdit = false;
    private HomeCartRecommendAdapter mHomeCartRecommendAdapter;
    /**
     * Pending-edit state: the row, new count, click tag and position are stored before a modify
     * request so parserCartModify can apply the reply. Only one edit is tracked at a time, so a
     * second edit before the reply overwrites these fields.
     */
    private CartGoodsBean mCartGoodsBean;
    private int mIntCnt;
    private int mClickTag;
    private int mIntCurrentPosition;
    /**
     * Unit name and price of the unit picked in the spec dialog, copied into the goods row after a
     * successful spec change.
     */
    private String unitName;
    private double mGoodsPrice;

    /**
     * Handles the cart list reply; both outcomes stop the swipe spinner and hide the wait dialog,
     * and a transport error shows the network error layout.
     */
    private StringCallback mCallbackCart = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlMain.setRefreshing(false);
            hideWaitDialog();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            hideWaitDialog();
            parseCartData(response);
        }
    };

    /**
     * Rebuilds mListTotalData from the reply and chooses between the list view and the empty view.
     * The error layout is hidden before success is checked and shown again on failure or on a
     * parse error.
     */
    private void parseCartData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // Cleared up front so a failed or empty reply leaves no stale rows behind the
            // positions the adapter reports.
            mListTotalData.clear();
            if (success) {
                List<CartShopBean> mListCartShop = gson.fromJson(object.getString("items"), new TypeToken<List<CartShopBean>>() {
                }.getType());

                if (mListCartShop != null && mListCartShop.size() > 0) {

                    mTvEdit.setVisibility(View.VISIBLE);
                    mLlEmpty.setVisibility(View.GONE);
                    mLlMain.setBackgroundColor(Color.parseColor("#ffffff"));

                    // Flatten into: shop header, its goods, then the shop's settle row
                    for (CartShopBean itemCart : mListCartShop) {
                        // A shop whose goods list is null gets no rows at all; a non-null but
                        // empty list still gets a header and a settle row.
                        if (itemCart.getCartListGoods() != null) {
                            mListTotalData.add(itemCart);
                            for (CartGoodsBean itemCartGoods : itemCart.getCartListGoods()) {
                                // Shop id and name are copied into each goods row because
                                // settleNow groups goods by shop id and childContentClick passes
                                // the shop id on.
                                itemCartGoods.setShopId(itemCart.getShopId());
                                itemCartGoods.setShopName(itemCart.getShopName());
                            }
                            mListTotalData.addAll(itemCart.getCartListGoods());

                            // The settle row starts hidden when edit mode is on, matching
                            // setEditStatus; the shop keeps a reference so refreshSettlePrice can
                            // update its total later.
                            CartSettleBean mCartSettleBean = new CartSettleBean();
                            mCartSettleBean.setHide(isEdit);
                            itemCart.setCartSettleBean(mCartSettleBean);
                            mListTotalData.add(mCartSettleBean);
                        }
                    }

                    mHomeCartAdapter.setData(mListTotalData);

                    // The adapter refresh and the select-all recomputation run 50 ms later through
                    // a Handler on the calling thread's looper, after setData has received the new
                    // list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeCartAdapter.notifyDataSetChanged();
                            refreshTotalPrice();
                        }
                    }, 50);

                } else {

                    // Empty cart: the cleared list is still handed to the adapter so the old rows
                    // disappear.
                    mHomeCartAdapter.setData(mListTotalData);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeCartAdapter.notifyDataSetChanged();

                            // Setting isEdit to true and then calling setEditStatus(true) leaves
                            // the screen out of edit mode, because setEditStatus switches to the
                            // opposite of the state it is given; the settle rows are unhidden and
                            // the edit label is reset.
                            isEdit = true;
                            setEditStatus(isEdit);
                            mTvEdit.setVisibility(View.GONE);
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mLlMain.setBackgroundColor(Color.parseColor("#F1F1F1"));
                            mLlPay.setVisibility(View.GONE);
                            // Within this class recommendations are requested only here, when the
                            // reply has no shops.
                            handleRecommendData();
                        }
                    }, 50);
                }
            } else {
                // success false: the edit button is hidden, the error layout shown, and
                // CommonMethod handles the server's error object.
                mTvEdit.setVisibility(View.GONE);
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            // Any parse or cast failure, including a missing success or items key, ends in the
            // network error layout.
            e.printStackTrace();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Handles count and spec changes; only a successful reply changes local rows.
     */
    private StringCallback mCallbackCartModify = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserCartModify(response);
        }
    };

    /**
     * Applies the pending edit held in mCartGoodsBean, mIntCnt, mClickTag and mIntCurrentPosition
     * once the server has accepted it.
     */
    private void parserCartModify(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            if (success) {
                // The edited row takes the new count first, whatever the click tag.
                mCartGoodsBean.setCnt(mIntCnt);

                // Header of the edited row's shop, found by scanning back from its position; its
                // settle total is recomputed below.
                int mIntCurrentGroup = getCurGroup(mIntCurrentPosition);
                CartShopBean mCartShopBean = (CartShopBean) mListTotalData.get(mIntCurrentGroup);

                // Spec change: merge into a row that already has the chosen sku/barcode, or update the edited row
                if (4 == mClickTag) {
                    // For a spec change (tag 4) the list is scanned for a goods row with the new
                    // sku and barcode, or else one still holding the original ones.
                    for (int i = 0; i < mListTotalData.size(); i++) {
                        if (mListTotalData.get(i) instanceof CartGoodsBean) {
                            // When a row already has the new spec: if it is the edited row it only
                            // takes count and price; if it is another row, that row takes the
                            // count and price and the edited row is removed, merging the two. The
                            // scan stops at this match.
                            if (mShopSkuId.longValue() == ((CartGoodsBean) mListTotalData.get(i)).getShopSkuId().longValue() &&
                                    mBarcodeId.longValue() == ((CartGoodsBean) mListTotalData.get(i)).getBarcodeId().longValue()) {
                                if (i == mIntCurrentPosition) {
                                    int mIntCnt = ((CartGoodsBean) mListTotalData.get(i)).getCnt();
                                    ((CartGoodsBean) mListTotalData.get(i)).setCnt(this.mIntCnt);
                                    ((CartGoodsBean) mListTotalData.get(i)).setGoodsPrice(mGoodsPrice);

                                }else {
                                    int mIntCnt = ((CartGoodsBean) mListTotalData.get(i)).getCnt();
                                    ((CartGoodsBean) mListTotalData.get(i)).setCnt(this.mIntCnt);
                                    ((CartGoodsBean) mListTotalData.get(i)).setGoodsPrice(mGoodsPrice);
                                    // remove(int) returns the removed row, which is then removed
                                    // from the shop's own list so the header's goods count still
                                    // matches the rows after it.
                                    mCartShopBean.getCartListGoods().remove(mListTotalData.remove(mIntCurrentPosition));
                                }
                                break;
                            } else if (mFirstShopSkuId.longValue() == ((CartGoodsBean) mListTotalData.get(i)).getShopSkuId().longValue() && mFirstBarcodeId.longValue() == ((CartGoodsBean) mListTotalData.get(i)).getBarcodeId().longValue()) {
                                mFirstShopSkuId = mShopSkuId;
                                mFirstBarcodeId = mBarcodeId;
                                ((CartGoodsBean) mListTotalData.get(i)).setShopSkuId(mFirstShopSkuId);
                                ((CartGoodsBean) mListTotalData.get(i)).setBarcodeId(mFirstBarcodeId);
                                ((CartGoodsBean) mListTotalData.get(i)).setUnitName(unitName);
                                ((CartGoodsBean) mListTotalData.get(i)).setGoodsPrice(mGoodsPrice);
                            }
                        }
                    }
                }
                // Recomputed for every successful edit, after any removal above, so the scan
                // covers the shop's current rows.
                refreshSettlePrice(mIntCurrentGroup, mCartShopBean);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHomeCartAdapter.notifyDataSetChanged();
                        refreshTotalPrice();
                    }
                }, 50);

            } else {
                // Failure shows the server message when one is present, otherwise a fixed fallback
                // toast; local rows stay unchanged.
                String strMsg = "";
                if (object.has("message")) {
                    strMsg = object.getString("message");
                }
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                } else {
                    UIUtil.showToast("购物车修改失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("购物车修改失败");
        }
    }

    /**
     * Handles deletion; a successful reply does not hide the wait dialog here but reloads the
     * cart, and mCallbackCart hides it.
     */
    private StringCallback mCallbackCartDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserCartDel(response);
        }
    };

    private void parserCartDel(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            if (success) {
                handleCartData();
            } else {
                hideWaitDialog();
                // getString throws when message is absent; the catch then shows the same fallback
                // toast.
                String strMsg = object.getString("message");
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                } else {
                    UIUtil.showToast("删除失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("删除失败");
        }
    }

    /**
     * Only the error path hides the wait dialog; a reply goes straight to parserCartRec.
     */
    private StringCallback mCallbackCartRecommend = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserCartRec(response);
        }
    };

    /**
     * First checkout step; a transport error hides the wait dialog and ends the chain with a
     * toast.
     */
    private StringCallback mCallbackPickInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取取货方式失败，稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            parsePickInfo(response);
        }
    };

    /**
     * Goods coupon step; a transport error still continues with handleShopGetCoupon, so checkout
     * goes on without goods coupons.
     */
    private StringCallback mScGoodsCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            handleShopGetCoupon();
            UIUtil.showToast("获取商品优惠券失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseGoodsCouponList(response);
        }
    };

    /**
     * Coupon receipt step; unlike the other steps, a transport error here ends the chain.
     */
    private StringCallback mShopGetCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取优惠满减券失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseGoodsgetCoupon(response);
        }
    };

    /**
     * Shop coupon step; a transport error clears the first shop's coupon and continues with the
     * promotion request.
     */
    private StringCallback mScShopCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mOrderRequestBean.getItems().get(0).setCouponId(null);
            mOrderRequestBean.getItems().get(0).setCouponMoney(0.00);
            handleShopPromotion();
        }

        @Override
        public void onResponse(String response, int id) {
            parseShopCouponList(response);
        }
    };

    /**
     * Shop promotion step; a transport error clears the red packet and continues with the red
     * packet request.
     */
    private StringCallback mScShopPromotion = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.00);
            handleRedPacket();
            UIUtil.showToast("获取店铺促销失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseShopPromotionList(response);
        }
    };

    /**
     * Last checkout step; both outcomes hide the wait dialog and open submit_order, the error path
     * with no red packet.
     */
    private StringCallback mScRedPacket = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.00);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("Data", mOrderRequestBean);
            openPage("submit_order", mBundle, true);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseRedPacketList(response);
        }
    };

    /**
     * Inflated with a null parent, so the root's layout params are not resolved against the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home_cart, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();

    }

    /**
     * Re-applied each time the fragment is shown again, from onHiddenChanged.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * Order matters: initBundleData sets isFormHome before initView reads it, and initData creates
     * mHomeCartAdapter before initListener registers this class as its callback. No cart request
     * is made here; within this class loading starts from onHiddenChanged, pull-to-refresh, a tap
     * on the error layout or a finished deletion.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey("isFrom")) {
                isFormHome = mBundle.getBoolean("isFrom");
            }
        }
    }

    /**
     * Looks up the views; the cart list has nested scrolling off, and recommendations use a
     * two-column grid with 6 dp spacing.
     */
    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        if (isFormHome) {
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
        mLlMain = view.findViewById(R.id.ll_main);
        mSvMain = view.findViewById(R.id.sv_main);
        mSrlMain = view.findViewById(R.id.srl_main);

        mTvEdit = view.findViewById(R.id.tv_edit);
        mRvMain = view.findViewById(R.id.rl_content);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);

        mLlEmpty = view.findViewById(R.id.ll_empty);
        mEmptyLayoutLoading = view.findViewById(R.id.view_empty_layout);

        mRvRecommend = view.findViewById(R.id.rv_recommend);
        mRvRecommend.setNestedScrollingEnabled(false);
        mRvRecommend.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvRecommend.addItemDecoration(new GridSpacingItemDecoration(2, 0
                , DensityUtils.dip2px(getMyActivity(), 6), true));

        mLlAllChoose = view.findViewById(R.id.ll_all_choose);
        mIvAllChoose = view.findViewById(R.id.iv_all_select);
        mLlDel = view.findViewById(R.id.ll_del);
        mTvDel = view.findViewById(R.id.tv_del);
        mLlPay = view.findViewById(R.id.ll_pay);
    }

    private void initData() {
        mHomeCartAdapter = new HomeCartAdapter(getMyActivity());
        mRvMain.setAdapter(mHomeCartAdapter);
        // Any scroll state change passes null to the adapter's setScrollingMenu.
        mRvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mHomeCartAdapter.setScrollingMenu(null);
            }
        });

        mHomeCartRecommendAdapter = new HomeCartRecommendAdapter(getMyActivity(), this, null);
        mRvRecommend.setAdapter(mHomeCartRecommendAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);

        // Pull-to-refresh reloads the whole cart; mCallbackCart stops the spinner.
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handleCartData();
            }
        });

        mLlAllChoose.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mTvDel.setOnClickListener(this);

        mHomeCartAdapter.setCartCallback(this);

        // State 6 is the one handleCartData sets when requestDataNew returns true; tapping the
        // layout in that state opens the login page, and in any other state it reloads behind a
        // loading indicator.
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyLayoutLoading.getErrorState() == 6) {
                    openPage("login", null, true);
                } else {
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                    handleCartData();
                }
            }
        });
    }

    /**
     * Each time the fragment becomes visible it restores the status bar, scrolls to the top and
     * reloads the cart behind the loading layout.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LoggerUtil.d(TAG, "hidden=" + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            mSvMain.scrollTo(0, 0);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
            handleCartData();
        }
    }

    /**
     * Requests the cart with empty params. When requestDataNew returns true, the spinner and wait
     * dialog are cleared at once, the edit button hidden and the layout put in state 6, which the
     * layout click handler maps to the login page.
     */
    private void handleCartData() {
        HashMap<String, String> mParams = new HashMap<>();
        if (HgdApi.getRequestInstance().requestDataNew(mCallbackCart, mParams, AppConstants.HOME_CART_LISTNEW, "true")) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            mTvEdit.setVisibility(View.GONE);
            mEmptyLayoutLoading.setErrorType(6);
        }
    }

    /**
     * Fetches recommendations with type APPC; parserCartRec fills the grid from the reply.
     */
    private void handleRecommendData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "APPC");
        HgdApi.getRequestInstance().requestDataNew(mCallbackCartRecommend, params, AppConstants.cart_recommend, "false");
    }

    /**
     * An empty or failed result leaves the grid with its previous items; exceptions are only
     * logged.
     */
    private void parserCartRec(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<HomeCartRecommendBean> menuList = gson.fromJson(object.getString("items"), new TypeToken<List<HomeCartRecommendBean>>() {
                }.getType());
                if (menuList != null && menuList.size() > 0) {
                    mHomeCartRecommendAdapter.updata(menuList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            // The icon is set from the old state first, then every shop and goods flag is flipped.
            // Unlike the shop checkbox, this selects goods whatever their skuStatus.
            case R.id.ll_all_choose:
                setAllChooseState(isAllChoose);
                if (isAllChoose) {
                    for (int i = 0; i < mListTotalData.size(); i++) {
                        if (mListTotalData.get(i) instanceof CartShopBean) {
                            ((CartShopBean) mListTotalData.get(i)).setChoose(false);
                        } else if (mListTotalData.get(i) instanceof CartGoodsBean) {
                            ((CartGoodsBean) mListTotalData.get(i)).setChoose(false);
                        }
                    }
                    isAllChoose = false;
                } else {
                    for (int i = 0; i < mListTotalData.size(); i++) {
                        if (mListTotalData.get(i) instanceof CartShopBean) {
                            ((CartShopBean) mListTotalData.get(i)).setChoose(true);
                        } else if (mListTotalData.get(i) instanceof CartGoodsBean) {
                            ((CartGoodsBean) mListTotalData.get(i)).setChoose(true);
                        }
                    }
                    isAllChoose = true;
                }

                // Every shop's settle total is recomputed after the flags change; the delayed
                // refreshTotalPrice then derives isAllChoose again from the goods rows.
                for (int i = 0; i < mListTotalData.size(); i++) {
                    if (mListTotalData.get(i) instanceof CartShopBean) {
                        refreshSettlePrice(i, ((CartShopBean) mListTotalData.get(i)));
                    }
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHomeCartAdapter.notifyDataSetChanged();
                        refreshTotalPrice();
                    }
                }, 50);
                break;
            // Entering or leaving edit mode clears every selection and zeroes each settle total,
            // then setEditStatus flips isEdit.
            case R.id.tv_edit:
                isAllChoose = false;
                setAllChooseState(true);
                for (int i = 0; i < mListTotalData.size(); i++) {
                    if (mListTotalData.get(i) instanceof CartShopBean) {
                        ((CartShopBean) mListTotalData.get(i)).setChoose(false);
                    } else if (mListTotalData.get(i) instanceof CartGoodsBean) {
                        ((CartGoodsBean) mListTotalData.get(i)).setChoose(false);
                    }
                }
                for (int i = 0; i < mListTotalData.size(); i++) {
                    if (mListTotalData.get(i) instanceof CartShopBean) {
                        refreshSettlePrice(i, ((CartShopBean) mListTotalData.get(i)));
                    }
                }
                setEditStatus(isEdit);
                break;
            case R.id.tv_del:
                // The guard counts only chosen goods that pass the spike test, but the deletion
                // list below takes every chosen goods row.
                if (!hasGoodsChoose()) {
                    UIUtil.showToast("您还没有选择宝贝哦！");
                    return;
                }
                StringBuilder mStringBuilder = new StringBuilder();
                List<CartGoodsBean> mListAllGoods = new ArrayList<>();
                for (int i = 0; i < mListTotalData.size(); i++) {
                    if (mListTotalData.get(i) instanceof CartGoodsBean) {
                        CartGoodsBean mCartGoodsBean = (CartGoodsBean) mListTotalData.get(i);
                        if (mCartGoodsBean.isChoose()) {
                            mListAllGoods.add(mCartGoodsBean);
                        }
                    }
                }
                // Cart detail ids are joined with commas: ids 11, 12 and 30 give 11,12,30, and the
                // dialog text includes the count, here 3.
                for (int i = 0; i < mListAllGoods.size(); i++) {
                    mStringBuilder.append(mListAllGoods.get(i).getCartDetailId());
                    if (i != mListAllGoods.size() - 1) {
                        mStringBuilder.append(",");
                    }
                }
                showCartDelDialog("确定要删除这" + mListAllGoods.size() + "件商品吗?", mStringBuilder.toString());
                break;
        }
    }

    /**
     * Takes the current mode and switches to the other: false enters edit mode (mLlPay shown,
     * settle rows hidden), true leaves it. The adapter gets the new flag and is refreshed at once,
     * not through the delayed handler.
     */
    private void setEditStatus(boolean b) {
        if (!b) {

            isEdit = true;
            mTvEdit.setText("完成");
            mLlPay.setVisibility(View.VISIBLE);

            for (int i = 0; i < mListTotalData.size(); i++) {
                if (mListTotalData.get(i) instanceof CartSettleBean) {
                    ((CartSettleBean) mListTotalData.get(i)).setHide(true);
                }
            }
        } else {
            isEdit = false;
            mTvEdit.setText("编辑");
            mLlPay.setVisibility(View.GONE);

            for (int i = 0; i < mListTotalData.size(); i++) {
                if (mListTotalData.get(i) instanceof CartSettleBean) {
                    ((CartSettleBean) mListTotalData.get(i)).setHide(false);
                }
            }

        }
        mHomeCartAdapter.setEdit(isEdit);
        mHomeCartAdapter.notifyDataSetChanged();
    }

    /**
     * true shows the unchecked icon and false the checked one; refreshTotalPrice passes the
     * inverse of isAllChoose, while the select-all click passes the old state just before flipping
     * it.
     */
    private void setAllChooseState(boolean b) {
        if (b) {
            mIvAllChoose.setImageResource(R.mipmap.cart_uncheck);
        } else {
            mIvAllChoose.setImageResource(R.mipmap.cart_check);
        }
    }

    /**
     * A goods checkbox changed: the row takes the flag, its shop is marked chosen only when all of
     * its goods now are, and the shop's settle total is recomputed before the delayed refresh.
     */
    @Override
    public void expandChildCheckChangeListener(int currentPosition, boolean isCheck) {
        int mIntCurrentGroup = getCurGroup(currentPosition);
        CartGoodsBean mCartGoodsBean = (CartGoodsBean) mListTotalData.get(currentPosition);
        mCartGoodsBean.setChoose(isCheck);
        mListTotalData.set(currentPosition, mCartGoodsBean);
        CartShopBean mCartShopBean = (CartShopBean) mListTotalData.get(mIntCurrentGroup);
        mCartShopBean.setChoose(isAllChoose(true, mIntCurrentGroup, mCartShopBean));
        refreshSettlePrice(mIntCurrentGroup, mCartShopBean);
        mListTotalData.set(mIntCurrentGroup, mCartShopBean);
        mHomeCartAdapter.setData(mListTotalData);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHomeCartAdapter.notifyDataSetChanged();
                refreshTotalPrice();
            }
        }, 50);
    }

    /**
     * Scans positions currentPosition+1 through currentPosition+size, the shop's goods rows, and
     * returns allChoose unless one of them is unchosen. A header at 4 with 3 goods checks 5, 6 and
     * 7; a shop with no goods returns the value passed in.
     */
    private boolean isAllChoose(boolean allChoose, int currentPosition, CartShopBean cartShopBean) {
        for (int groupPosition = currentPosition + 1; groupPosition > currentPosition
                && groupPosition < (cartShopBean.getCartListGoods().size() + currentPosition + 1); groupPosition++) {
            if (!((CartGoodsBean) mListTotalData.get(groupPosition)).isChoose()) {
                allChoose = false;
            }
        }
        return allChoose;
    }

    /**
     * Sums price times count over the shop's chosen goods that pass the spike test and stores the
     * sum in the shop's settle row: 12.5 × 2 plus 3.0 × 1 gives 28.0. The shop must hold a settle
     * bean, which parseCartData attaches.
     */
    private void refreshSettlePrice(int mIntCurrentGroup, CartShopBean cartShopBean) {
        CartSettleBean mCartSettleBean = cartShopBean.getCartSettleBean();
        Double mDouTotalPrice = 0.00;
        for (int groupPosition = mIntCurrentGroup + 1; groupPosition > mIntCurrentGroup
                && groupPosition < (cartShopBean.getCartListGoods().size() + mIntCurrentGroup + 1); groupPosition++) {
            CartGoodsBean mCartGoodsBean = (CartGoodsBean) mListTotalData.get(groupPosition);
            if (mCartGoodsBean.isChoose()) {
                // A row counts when it has no spike id, a spike id of -1, or a preSpikeStatus
                // whose text is not 0 (null becomes the text null and so counts). A row with a
                // spike id and preSpikeStatus 0 is left out; hasGoodsSettle, settleNow and
                // hasGoodsChoose use the same test.
                if (mCartGoodsBean.getSpikeId() == null || mCartGoodsBean.getSpikeId() == -1 ||
                        !TextUtils.equals("" + mCartGoodsBean.getPreSpikeStatus(), "0")) {
                    int mIntCnt = mCartGoodsBean.getCnt();
                    double mGoodsPrice = mCartGoodsBean.getGoodsPrice();
                    mDouTotalPrice = Arith.add(mDouTotalPrice, mGoodsPrice * mIntCnt);
                }
            }
        }
        mCartSettleBean.setTotalPrice(mDouTotalPrice);
    }

    /**
     * Returns the index of the last shop header before currentPosition, or 0 when there is none.
     * For a goods or settle row this is its own shop's header; the strict bound excludes a
     * header's own index, so passing a header yields the previous shop.
     */
    private int getCurGroup(int currentPosition) {
        int mIntCurGroupPosition = 0;
        for (int i = 0; i < currentPosition; i++) {
            if (isGroup(i)) {
                mIntCurGroupPosition = i;
            }
        }
        return mIntCurGroupPosition;
    }

    private boolean isGroup(int position) {
        return (mListTotalData.get(position) instanceof CartShopBean);
    }

    /**
     * A shop checkbox changed: the header takes the flag, and only goods whose skuStatus equals
     * SALE follow it while the others keep their own flag. skuStatus must be non-null on each
     * goods row, since equals is called on it.
     */
    @Override
    public void expandGroupCheckChangeListener(int currentPosition, boolean isCheck) {
        ((CartShopBean) mListTotalData.get(currentPosition)).setChoose(isCheck);
        for (int groupPosition = currentPosition + 1;
             ((CartShopBean) mListTotalData.get(currentPosition)).getCartListGoods().size() > 0
                     && groupPosition > currentPosition && groupPosition <
                     (((CartShopBean) mListTotalData.get(currentPosition)).getCartListGoods().size() + currentPosition + 1);
             groupPosition++) {
            if (((CartGoodsBean) mListTotalData.get(groupPosition)).getSkuStatus().equals("SALE")) {
                ((CartGoodsBean) mListTotalData.get(groupPosition)).setChoose(isCheck);
            }
        }
        refreshSettlePrice(currentPosition, ((CartShopBean) mListTotalData.get(currentPosition)));
        mHomeCartAdapter.setData(mListTotalData);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHomeCartAdapter.notifyDataSetChanged();
                refreshTotalPrice();
            }
        }, 50);
    }

    /**
     * Required by CartCallback; no action is taken here.
     */
    @Override
    public void childMixParamsChangeListener(int position, int isScrolled) {

    }

    /**
     * Stores the row, position and tag for parserCartModify before dispatching, so the reply is
     * applied to this row.
     */
    @Override
    public void expandChildParamsChangeListener(int currentPosition, int clickTag) {
        Log.d(TAG, "expandChildParamsChangeListener tag=" + clickTag);
        mCartGoodsBean = (CartGoodsBean) mListTotalData.get(currentPosition);
        mIntCurrentPosition = currentPosition;
        mClickTag = clickTag;
        requestCartParamsChange(currentPosition, mCartGoodsBean, clickTag);
    }

    /**
     * Opens the shop's detail page with its shopId when the position holds a shop header.
     */
    @Override
    public void groupContentClick(int groupPosition) {
        if (mListTotalData.get(groupPosition) instanceof CartShopBean) {
            CartShopBean mCartShopBean = (CartShopBean) mListTotalData.get(groupPosition);

            Bundle mBundle = new Bundle();
            mBundle.putLong("shopId", mCartShopBean.getShopId());
            openPage("door_detail", mBundle, true);
        }
    }

    /**
     * Each id is added only when present, so goods_detail may receive a partial bundle.
     */
    @Override
    public void childContentClick(int childPosition) {
        if (mListTotalData.get(childPosition) instanceof CartGoodsBean) {
            CartGoodsBean mCartGoodsBean = (CartGoodsBean) mListTotalData.get(childPosition);

            Bundle mBundle = new Bundle();
            if (mCartGoodsBean.getGoodsId() != null) {
                mBundle.putLong("goodsId", mCartGoodsBean.getGoodsId());
            }
            if (mCartGoodsBean.getShopId() != null) {
                mBundle.putLong("shopId", mCartGoodsBean.getShopId());
            }
            if (!TextUtils.isEmpty(mCartGoodsBean.getGoodsNo())) {
                mBundle.putString("goodsNo", mCartGoodsBean.getGoodsNo());
            }
            openPage("goods_detail", mBundle, true);
        }
    }

    /**
     * position is a settle row; getCurGroup finds its shop header, and checkout starts only when
     * that shop has a chosen goods row passing the spike test.
     */
    @Override
    public void groupSettleClick(int position) {
        if (mListTotalData.get(position) instanceof CartSettleBean) {
            int mIntCurrentGroup = getCurGroup(position);
            CartShopBean mCartShopBean = (CartShopBean) mListTotalData.get(mIntCurrentGroup);

            if (!hasGoodsSettle(mIntCurrentGroup, mCartShopBean)) {
                UIUtil.showToast("您还没有选择宝贝哦！");
                return;
            }
            settleNow(mIntCurrentGroup, mCartShopBean);
        }
    }

    /**
     * Same range scan and spike test as refreshSettlePrice, returning whether at least one goods
     * row would be paid for.
     */
    private boolean hasGoodsSettle(int mIntCurrentGroup, CartShopBean cartShopBean) {
        boolean isChoose = false;
        for (int groupPosition = mIntCurrentGroup + 1; groupPosition > mIntCurrentGroup && groupPosition <
                (cartShopBean.getCartListGoods().size() + mIntCurrentGroup + 1); groupPosition++) {
            CartGoodsBean mCartGoodsBean = (CartGoodsBean) mListTotalData.get(groupPosition);
            if (mCartGoodsBean.isChoose()) {
                if (mCartGoodsBean.getSpikeId() == null || mCartGoodsBean.getSpikeId() == -1 ||
                        !TextUtils.equals("" + mCartGoodsBean.getPreSpikeStatus(), "0")) {
                    isChoose = true;
                }
            }
        }
        return isChoose;
    }

    /**
     * Dispatches by click tag: 1 adds one, 2 removes one, 3 opens the count dialog, 4 fetches sku
     * data for the spec dialog, and 5 asks to delete this row. mIntCnt starts from the row's
     * current count, and tags 1 and 2 send the row's existing sku and barcode.
     */
    private void requestCartParamsChange(int currentPosition, CartGoodsBean cartGoodsBean, int clickTag) {
        LoggerUtil.d(TAG, "requestCartParamsChange tag=" + clickTag);
        mIntCnt = cartGoodsBean.getCnt();
        switch (clickTag) {
            case 1:
                mIntCnt = mIntCnt + 1;
                mShopSkuId = cartGoodsBean.getShopSkuId();
                mBarcodeId = cartGoodsBean.getBarcodeId();
                handleCartParamsChange(mIntCnt, mShopSkuId, mBarcodeId);
                break;
            case 2:
                // No lower bound is applied here: a count of 1 is sent as 0, and the server's
                // reply decides the outcome.
                mIntCnt = mIntCnt - 1;
                mShopSkuId = cartGoodsBean.getShopSkuId();
                mBarcodeId = cartGoodsBean.getBarcodeId();
                handleCartParamsChange(mIntCnt, mShopSkuId, mBarcodeId);
                break;
            case 3:
                showEditAmountWindow(cartGoodsBean);
                break;
            case 4:
                // The row's current spec is remembered so the dialog can preselect it and the
                // reply can find the row again.
                mFirstShopSkuId = cartGoodsBean.getShopSkuId();
                mFirstBarcodeId = cartGoodsBean.getBarcodeId();
                getSkuInfoData(cartGoodsBean, mIntCnt);

                break;
            case 5:
                int mIntCurrentGroup = getCurGroup(currentPosition);
                CartShopBean mCartShopBean = (CartShopBean) mListTotalData.get(mIntCurrentGroup);
                // Asks to delete only this row's cart detail id, after confirmation.
                showCartDelDialog(AppContext.getAppContext().getString(R.string.cart_del_one), cartGoodsBean.getCartDetailId() + "");
                break;
        }
    }

    /**
     * True when the shop's goods list is empty.
     */
    private boolean isAllDel(int mIntCurrentGroup, CartShopBean cartShopBean) {
        LoggerUtil.d(TAG, "mCartShopBean.getCartListGoods().size()=" + cartShopBean.getCartListGoods().size());
        boolean isAll = cartShopBean.getCartListGoods().size() == 0 ? true : false;
        return isAll;
    }

    /**
     * cartDetailId comes from the field mCartGoodsBean, not from the arguments, so
     * expandChildParamsChangeListener must have set it first; sku and barcode are sent only when
     * non-null.
     */
    private void handleCartParamsChange(int mIntCnt, Long mShopSkuId, Long mBarcodeId) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("cartDetailId", mCartGoodsBean.getCartDetailId() + "");
        params.put("cnt", mIntCnt + "");
        if (mShopSkuId != null) {
            params.put("shopSkuId", mShopSkuId + "");
        }
        if (mBarcodeId != null) {
            params.put("barcodeId", mBarcodeId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(mCallbackCartModify, params, AppConstants.cart_modify, "normal");
    }

    /**
     * Back and outside touches do not cancel the dialog; it closes only when the callback delivers
     * a count other than -1, and that count is then sent with the row's current spec.
     */
    private void showEditAmountWindow(CartGoodsBean cartGoodsBean) {
        EditCartCntDialog dialog = new EditCartCntDialog(getMyActivity(), cartGoodsBean);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int cnt) {
                if (cnt != -1) {
                    Log.d(TAG, "result=" + cnt);
                    dialog.dismiss();
                    mShopSkuId = cartGoodsBean.getShopSkuId();
                    mBarcodeId = cartGoodsBean.getBarcodeId();
                    mIntCnt = cnt;
                    handleCartParamsChange(mIntCnt, mShopSkuId, mBarcodeId);
                }
            }
        });
    }

    /**
     * For each checked unit of the chosen sku, the new sku, barcode, unit name, price and count
     * are stored and a modify request is sent, which parserCartModify later applies as tag 4.
     * Several checked units send several requests, each overwriting the pending fields.
     */
    private void showSpecSelectDialog(int mIntCurrentCount, GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean) {
        SelectGoodsSkuDialog dialog = new SelectGoodsSkuDialog(getMyActivity(), mGoodsDetailSkuInfoBean);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseSkuCallback() {
            @Override
            public void chooseResult(int buyCount, Object sku_info) {
                if (sku_info instanceof GoodsDetailSkuInfoBean.SkuInfoDTO) {
                    GoodsDetailSkuInfoBean.SkuInfoDTO skuInfo = (GoodsDetailSkuInfoBean.SkuInfoDTO) sku_info;
                    for (GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO unit_info : skuInfo.getUnitList()) {
                        if (unit_info.isChecked()) {
                            SkuValueList mSkuValueList = new SkuValueList();
                            mSkuValueList.setSupSkuValue(skuInfo.getSkuName());
                            mSkuValueList.setShopGoodsSkuId(skuInfo.getShopSkuId());
                            mSkuValueList.setBarcodeId(unit_info.getBarcodeId());
                            mSkuValueList.setSupSkuValue(skuInfo.getSkuName());
                            mShopSkuId = Long.valueOf(skuInfo.getShopSkuId());
                            mBarcodeId = Long.valueOf(unit_info.getBarcodeId());
                            unitName = unit_info.getUnitName();
                            mGoodsPrice = unit_info.getPrice();
                            mIntCnt = buyCount;
                            handleCartParamsChange(mIntCnt, mShopSkuId, mBarcodeId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only callback type 1 starts the deletion; any other type does nothing.
     */
    private void showCartDelDialog(String message, String strContent) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                switch (type) {
                    case 1:
                        handleCartDel(strContent);
                        break;
                }
            }
        });
    }

    /**
     * Shows the wait dialog and sends the comma-joined ids; as in handleCartData, a true return
     * from requestDataNew hides the dialog at once.
     */
    private void handleCartDel(String strContent) {
        showWaitDialog();
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("cartDetailIds", strContent);
        if (HgdApi.getRequestInstance().requestDataNew(mCallbackCartDel, mParams, AppConstants.cart_del, "true")) {
            hideWaitDialog();
        }
    }

    /**
     * Builds the order for one shop from its chosen goods that pass the spike test, then starts
     * the checkout chain with the pickup type request.
     */
    private void settleNow(int mIntCurrentGroup, CartShopBean cartShopBean) {
        mOrderRequestBean = new OrderRequestBean();
        List<OrderShopBean> mListShop = new ArrayList<>();
        List<CartGoodsBean> mListCartGoods = new ArrayList<>();
        for (int groupPosition = mIntCurrentGroup + 1; groupPosition > mIntCurrentGroup && groupPosition < (cartShopBean.getCartListGoods().size() + mIntCurrentGroup + 1); groupPosition++) {
            CartGoodsBean mCartGoodsBean = (CartGoodsBean) mListTotalData.get(groupPosition);
            if (mCartGoodsBean.isChoose()) {
                if (mCartGoodsBean.getSpikeId() == null || mCartGoodsBean.getSpikeId() == -1 ||
                        !TextUtils.equals("" + mCartGoodsBean.getPreSpikeStatus(), "0")) {
                    mListCartGoods.add(mCartGoodsBean);
                }
            }
        }

        // A shop entry is added for the first goods row and whenever the shop id differs from the
        // previous row's; rows in one shop's range carry that shop's id from parseCartData, so
        // this yields one entry.
        for (int i = 0; i < mListCartGoods.size(); i++) {
            OrderShopBean mOrderShopBean = new OrderShopBean();
            if (i == 0) {
                mOrderShopBean.setShopId(mListCartGoods.get(i).getShopId());
                mOrderShopBean.setShopName(mListCartGoods.get(i).getShopName());
                mListShop.add(mOrderShopBean);
            } else if (!mListCartGoods.get(i).getShopId().equals(mListCartGoods.get(i - 1).getShopId())) {
                mOrderShopBean.setShopId(mListCartGoods.get(i).getShopId());
                mOrderShopBean.setShopName(mListCartGoods.get(i).getShopName());
                mListShop.add(mOrderShopBean);
            }
        }

        // Each shop entry collects the goods with an equal shop id, copying the order fields from
        // each cart row.
        for (int i = 0; i < mListShop.size(); i++) {
            List<OrderGoodsBean> mListOrderGoods = new ArrayList<>();
            for (int j = 0; j < mListCartGoods.size(); j++) {
                if (mListCartGoods.get(j).getShopId().equals(mListShop.get(i).getShopId())) {
                    OrderGoodsBean mOrderGoodsBean = new OrderGoodsBean();
                    mOrderGoodsBean.setGoodsId(mListCartGoods.get(j).getGoodsId());
                    mOrderGoodsBean.setGoodsNo(mListCartGoods.get(j).getGoodsNo());
                    mOrderGoodsBean.setShopId(mListCartGoods.get(j).getShopId());
                    mOrderGoodsBean.setGoodsCnt(mListCartGoods.get(j).getCnt());
                    mOrderGoodsBean.setShopSkuId(mListCartGoods.get(j).getShopGoodsSkuId());
                    mOrderGoodsBean.setGoodsSkuNo(mListCartGoods.get(j).getGoodsSkuNo());
                    mOrderGoodsBean.setGoodsName(mListCartGoods.get(j).getGoodsName());
                    mOrderGoodsBean.setGoodsPicUrl(mListCartGoods.get(j).getGoodsPicUrl());
                    mOrderGoodsBean.setBothCoupon(mListCartGoods.get(j).getBothCoupon());
                    mOrderGoodsBean.setSpikeId(mListCartGoods.get(j).getSpikeId());
                    // This second setShopSkuId replaces the value set from getShopGoodsSkuId
                    // above; Math.toIntExact throws ArithmeticException when the id does not fit
                    // in an int.
                    mOrderGoodsBean.setShopSkuId(Math.toIntExact(mListCartGoods.get(j).getShopSkuId()));
                    mOrderGoodsBean.setSupSkuValue(mListCartGoods.get(j).getSkuName());
                    mOrderGoodsBean.setBarcodeId(mListCartGoods.get(j).getBarcodeId());
                    mOrderGoodsBean.setUnitName(mListCartGoods.get(j).getUnitName());
                    mOrderGoodsBean.setGoodsPrice(mListCartGoods.get(j).getGoodsPrice());
                    mListOrderGoods.add(mOrderGoodsBean);
                }
            }
            mListShop.get(i).setGoodsInfoList(mListOrderGoods);
        }

        mOrderRequestBean.setItems(mListShop);
        // The session id comes from CommonMethod and the platform constant is sent upper-cased.
        mOrderRequestBean.setSessionId(CommonMethod.getSessionId());
        mOrderRequestBean.setPlatform(AppConstants.PLATFORM.toUpperCase());
        requestGoodsPickType();
    }

    /**
     * Sends the whole order bean as JSON; the wait dialog shown here stays up until a later step
     * hides it.
     */
    private void requestGoodsPickType() {
        showWaitDialog();
        String mUrl = AppConstants.url_pick_type;
        String mRequestContent = new Gson().toJson(mOrderRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackPickInfo, mRequestContent, mUrl, "true");
    }

    /**
     * Copies each shop's pickup options by matching shop id and defaults the delivery type to the
     * first option's; a shop without a match keeps none. The goods coupon step follows.
     */
    private void parsePickInfo(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<PickInfoBean> mListPickInfo = gson.fromJson(object.getString("items"), new TypeToken<List<PickInfoBean>>() {
                }.getType());
                // 组装
                for (OrderShopBean mOrderShopBean : mOrderRequestBean.getItems()) {
                    for (PickInfoBean mPickInfoBean : mListPickInfo) {
                        if (mPickInfoBean.getShopId().equals(mOrderShopBean.getShopId())) {
                            mOrderShopBean.setPickUpList(mPickInfoBean.getPickUpList());
                            if (mPickInfoBean.getPickUpList() != null && mPickInfoBean.getPickUpList().size() > 0) {
                                mOrderShopBean.setDeliverType(mPickInfoBean.getPickUpList().get(0).getDeliverType());
                            }
                        }
                    }
                }
                handleGoodsCoupon();
            } else {
                hideWaitDialog();
                String strMsg = "";
                if (object.has("message")) {
                    strMsg = object.getString("message");
                }
                if (TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast("获取取货方式失败");
                } else {
                    UIUtil.showToast(strMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取取货方式失败");
        }
    }

    /**
     * Asks for goods coupons against the full price, the sum of price times count over all goods
     * rows: 2 × 10.0 plus 1 × 5.5 gives 25.5. Only the first shop's id is sent, together with the
     * goods and sku ids of every goods row.
     */
    private void handleGoodsCoupon() {
        double allAmount = 0;
        for (OrderShopBean mOrderShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean mOrderGoodsBean : mOrderShopBean.getGoodsInfoList()) {
                double goodsAmount = mOrderGoodsBean.getGoodsPrice() * mOrderGoodsBean.getGoodsCnt();
                allAmount = Arith.add(allAmount, goodsAmount);
            }
        }

        SellerGoodsCouponRequestBean mSellerGoodsCouponRequestBean = new SellerGoodsCouponRequestBean();
        mSellerGoodsCouponRequestBean.setRole("personal");
        mSellerGoodsCouponRequestBean.setCouponType(CouponType.GOODSCOUPON.toString());
        mSellerGoodsCouponRequestBean.setPrice(allAmount);
        mSellerGoodsCouponRequestBean.setShopId(mOrderRequestBean.getItems().get(0).getShopId());
        List<SellerGoodsCouponGoodsRequestBean> mList = getGoodsInfo(mOrderRequestBean.getItems());
        mSellerGoodsCouponRequestBean.setGoodsDatas(mList);
        String mRequestContent = new Gson().toJson(mSellerGoodsCouponRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScGoodsCoupon, mRequestContent, AppConstants.get_order_goods_coupon, "normal");
    }

    /**
     * Computes the price after the goods coupons matched in the previous step (25.5 less a 3.0
     * coupon gives 22.5) and sends it as orderMoney, with the first shop id and the comma-joined
     * goods ids, to RECEIVE_COUPON.
     */
    private void handleShopGetCoupon() {
        double allAmount = 0;
        for (OrderShopBean mOrderShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean mOrderGoodsBean : mOrderShopBean.getGoodsInfoList()) {
                double goodsAmount = mOrderGoodsBean.getGoodsPrice() * mOrderGoodsBean.getGoodsCnt();
                allAmount = Arith.add(allAmount, goodsAmount);
                // A goods row counts a coupon only when parseGoodsCouponList set its goods coupon
                // id, and then its coupon bean is present as well.
                if (mOrderGoodsBean.getGoodsCouponId() != null) {
                    allAmount = Arith.sub(allAmount, mOrderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "personal");
        params.put("orderMoney", "" + allAmount);
        params.put("shopId", "" + mOrderRequestBean.getItems().get(0).getShopId());
        String goodsIds = getGoodsIdList(mOrderRequestBean.getItems());
        params.put("goodsIds", "" + goodsIds);
        HgdApi.getRequestInstance().requestDataNew(mShopGetCoupon, params, AppConstants.RECEIVE_COUPON, "normal");
    }

    /**
     * Sends the same after-goods-coupon price as the previous step, with type COUPON;
     * parseShopCouponList applies the first coupon returned.
     */
    private void handleShopCoupon() {
        double allAmount = 0;
        for (OrderShopBean mOrderShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean mOrderGoodsBean : mOrderShopBean.getGoodsInfoList()) {
                double goodsAmount = mOrderGoodsBean.getGoodsPrice() * mOrderGoodsBean.getGoodsCnt();
                allAmount = Arith.add(allAmount, goodsAmount);
                if (mOrderGoodsBean.getGoodsCouponId() != null) {
                    allAmount = Arith.sub(allAmount, mOrderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "personal");
        params.put("couponType", CouponType.COUPON.toString());
        params.put("price", "" + allAmount);
        params.put("shopId", "" + mOrderRequestBean.getItems().get(0).getShopId());
        String goodsIds = getGoodsIdList(mOrderRequestBean.getItems());
        params.put("goodsIds", "" + goodsIds);
        HgdApi.getRequestInstance().requestDataNew(mScShopCoupon, params, AppConstants.order_coupon_list, "normal");
    }

    /**
     * Sends one shop entry for the first shop, whose couponMoney is all goods coupons plus the
     * shop coupon (3.0 + 2.0 = 5.0), along with the goods id, sku id and count of every goods row.
     */
    private void handleShopPromotion() {
        double couponMoney = 0;
        for (OrderShopBean mOrderShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean mOrderGoodsBean : mOrderShopBean.getGoodsInfoList()) {
                if (mOrderGoodsBean.getGoodsCouponId() != null) {
                    couponMoney = Arith.add(couponMoney, mOrderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if (mOrderShopBean.getCouponMoney() != null) {
                couponMoney = Arith.add(couponMoney, mOrderShopBean.getCouponMoney());
            }
        }
        ShopPromotionRequestBean mShopPromotionRequestBean = new ShopPromotionRequestBean();
        List<ShopPromotionShopRequestBean> mListShop = new ArrayList<>();
        ShopPromotionShopRequestBean mShopPromotionShopRequestBean = new ShopPromotionShopRequestBean();
        mShopPromotionShopRequestBean.setShopId(mOrderRequestBean.getItems().get(0).getShopId());
        mShopPromotionShopRequestBean.setCouponMoney(couponMoney);
        List<ShopPromotionGoodsRequestBean> mList = getPromotionGoodsInfo(mOrderRequestBean.getItems());
        mShopPromotionShopRequestBean.setGoodsInfo(mList);
        mListShop.add(mShopPromotionShopRequestBean);
        mShopPromotionRequestBean.setItems(mListShop);
        String mRequestContent = new Gson().toJson(mShopPromotionRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScShopPromotion, mRequestContent, AppConstants.get_order_shop_promotion, "normal");
    }

    /**
     * The red packet price deducts every discount found so far: 25.5 less a 3.0 goods coupon, a
     * 2.0 shop coupon and a 1.5 promotion gives 19.0. A null shop coupon or promotion amount is
     * skipped.
     */
    private void handleRedPacket() {
        double allAmount = 0;
        for (OrderShopBean mOrderShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean mOrderGoodsBean : mOrderShopBean.getGoodsInfoList()) {
                double goodsAmount = mOrderGoodsBean.getGoodsPrice() * mOrderGoodsBean.getGoodsCnt();
                allAmount = Arith.add(allAmount, goodsAmount);
                if (mOrderGoodsBean.getGoodsCouponId() != null) {
                    allAmount = Arith.sub(allAmount, mOrderGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if (mOrderShopBean.getCouponMoney() != null) {
                allAmount = Arith.sub(allAmount, mOrderShopBean.getCouponMoney());
            }
            if (mOrderShopBean.getPromoMoney() != null) {
                allAmount = Arith.sub(allAmount, mOrderShopBean.getPromoMoney());
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "personal");
        params.put("couponType", CouponType.REDPACKET.toString());
        params.put("price", "" + allAmount);
        params.put("shopId", "" + mOrderRequestBean.getItems().get(0).getShopId());
        String goodsIds = getGoodsIdList(mOrderRequestBean.getItems());
        params.put("goodsIds", "" + goodsIds);
        HgdApi.getRequestInstance().requestDataNew(mScRedPacket, params, AppConstants.order_coupon_list, "true");
    }

    /**
     * Joins goods ids across all shops with commas and no leading comma before the very first id,
     * so ids 7 and 9 give 7,9.
     */
    private String getGoodsIdList(List<OrderShopBean> goodsInfo) {
        StringBuilder mStringBuilder = new StringBuilder();
        for (int i = 0; i < goodsInfo.size(); i++) {
            for (int j = 0; j < goodsInfo.get(i).getGoodsInfo().size(); j++) {
                String goodsId = goodsInfo.get(i).getGoodsInfo().get(j).getGoodsId() + "";
                if (i == 0 && j == 0) {
                    mStringBuilder.append(goodsId);
                } else {
                    mStringBuilder.append("," + goodsId);
                }
            }
        }
        return mStringBuilder.toString();
    }

    /**
     * One entry per goods row; the sku id is turned into a Long through its text form.
     */
    private List<SellerGoodsCouponGoodsRequestBean> getGoodsInfo(List<OrderShopBean> goodsInfo) {
        List<SellerGoodsCouponGoodsRequestBean> mList = new ArrayList<>();
        for (int i = 0; i < goodsInfo.size(); i++) {
            for (int j = 0; j < goodsInfo.get(i).getGoodsInfo().size(); j++) {
                SellerGoodsCouponGoodsRequestBean mSellerGoodsCouponGoodsRequestBean = new SellerGoodsCouponGoodsRequestBean();
                mSellerGoodsCouponGoodsRequestBean.setGoodsId(goodsInfo.get(i).getGoodsInfo().get(j).getGoodsId());
                mSellerGoodsCouponGoodsRequestBean.setSkuId(Long.valueOf("" + goodsInfo.get(i).getGoodsInfo().get(j).getShopSkuId()));
                mList.add(mSellerGoodsCouponGoodsRequestBean);
            }
        }
        return mList;
    }

    /**
     * Like getGoodsInfo, but each entry also carries the goods count the promotion is computed on.
     */
    private List<ShopPromotionGoodsRequestBean> getPromotionGoodsInfo(List<OrderShopBean> goodsInfo) {
        List<ShopPromotionGoodsRequestBean> mList = new ArrayList<>();
        for (int i = 0; i < goodsInfo.size(); i++) {
            for (int j = 0; j < goodsInfo.get(i).getGoodsInfo().size(); j++) {
                ShopPromotionGoodsRequestBean mShopPromotionGoodsRequestBean = new ShopPromotionGoodsRequestBean();
                mShopPromotionGoodsRequestBean.setGoodsId(goodsInfo.get(i).getGoodsInfo().get(j).getGoodsId());
                mShopPromotionGoodsRequestBean.setShopSkuId(Long.valueOf("" + goodsInfo.get(i).getGoodsInfo().get(j).getShopSkuId()));
                mShopPromotionGoodsRequestBean.setGoodsCnt(goodsInfo.get(i).getGoodsInfo().get(j).getGoodsCnt());
                mList.add(mShopPromotionGoodsRequestBean);
            }
        }
        return mList;
    }

    /**
     * Success moves on to the shop coupon request; failure toasts the server message and ends the
     * chain. The wait dialog is hidden here in both cases, after the next request has been issued.
     */
    private void parseGoodsgetCoupon(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            if (success) {
                handleShopCoupon();
            } else {
                UIUtil.showToast(object.getString("message"));
            }
            hideWaitDialog();
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取优惠满减券失败");
        }
    }

    /**
     * Attaches a coupon to each goods row whose goods id equals the coupon's and whose sku id has
     * the same text, and a later match overwrites an earlier one. Every non-exception branch
     * continues with handleShopGetCoupon, so an empty or failed coupon list does not stop
     * checkout; only a parse error ends it.
     */
    private void parseGoodsCouponList(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderGoodsCouponBean> mList = gson.fromJson(object.getString("items"), new TypeToken<List<OrderGoodsCouponBean>>() {
                }.getType());
                if (mList != null && mList.size() > 0) {
                    for (OrderShopBean mOrderShopBean : mOrderRequestBean.getItems()) {
                        for (OrderGoodsBean mOrderGoodsBean : mOrderShopBean.getGoodsInfo()) {
                            for (int i = 0; i < mList.size(); i++) {
                                if (mOrderGoodsBean.getGoodsId().equals(mList.get(i).getGoodsId())) {
                                    // Sku ids are compared through their text form, so the two
                                    // sides need not share a numeric type.
                                    if ((mOrderGoodsBean.getShopSkuId() + "").equals(mList.get(i).getSkuId() + "")) {
                                        mOrderGoodsBean.setOrderGoodsCouponBean(mList.get(i));
                                        mOrderGoodsBean.setGoodsCouponId(mList.get(i).getId());
                                    }
                                }
                            }
                        }
                    }
                    handleShopGetCoupon();
                } else {
                    handleShopGetCoupon();
                }
            } else {
                handleShopGetCoupon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取商品优惠券失败");
        }
    }

    /**
     * Only the first returned coupon is used, and only for the first shop; a null id, an empty
     * list or a failed reply clears the coupon. The promotion step follows in each of these cases.
     */
    private void parseShopCouponList(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderCouponBean> mList = gson.fromJson(object.getString("items"), new TypeToken<List<OrderCouponBean>>() {
                }.getType());
                if (mList != null && mList.size() > 0) {
                    if (mList.get(0).getId() == null) {
                        mOrderRequestBean.getItems().get(0).setCouponId(null);
                        mOrderRequestBean.getItems().get(0).setCouponMoney(0.00);
                    } else {
                        mOrderRequestBean.getItems().get(0).setCouponId(mList.get(0).getId());
                        mOrderRequestBean.getItems().get(0).setCouponMoney(mList.get(0).getCouponMoney());
                    }
                    handleShopPromotion();
                } else {
                    mOrderRequestBean.getItems().get(0).setCouponId(null);
                    mOrderRequestBean.getItems().get(0).setCouponMoney(0.00);
                    handleShopPromotion();
                }
            } else {
                mOrderRequestBean.getItems().get(0).setCouponId(null);
                mOrderRequestBean.getItems().get(0).setCouponMoney(0.00);
                handleShopPromotion();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取店铺优惠券失败");
        }
    }

    /**
     * Copies each goods row's promo by matching goods and sku id, and the shop-level promotion
     * fields by matching shop id.
     */
    private void parseShopPromotionList(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderShopPromotionBean> mList = gson.fromJson(object.getString("items"), new TypeToken<List<OrderShopPromotionBean>>() {
                }.getType());
                if (mList != null && mList.size() > 0) {
                    for (OrderShopBean mOrderShopBean : mOrderRequestBean.getItems()) {
                        for (OrderGoodsBean mOrderGoodsBean : mOrderShopBean.getGoodsInfo()) {
                            for (int i = 0; i < mList.size(); i++) {
                                for (int j = 0; j < mList.get(i).getGoodsInfo().size(); j++) {
                                    if (mOrderGoodsBean.getGoodsId().equals(mList.get(i).getGoodsInfo().get(j).getGoodsId())) {
                                        if ((mOrderGoodsBean.getShopSkuId() + "").equals(mList.get(i).getGoodsInfo().get(j).getShopSkuId() + "")) {
                                            mOrderGoodsBean.setPromo(mList.get(i).getGoodsInfo().get(j).getPromo());
                                        }
                                    }
                                }
                            }
                        }
                        for (int i = 0; i < mList.size(); i++) {
                            if (mOrderShopBean.getShopId().equals(mList.get(i).getShopId())) {
                                mOrderShopBean.setPromoId(mList.get(i).getPromoId());
                                mOrderShopBean.setIsPromo(mList.get(i).getIsPromo());
                                mOrderShopBean.setGiftMessage(mList.get(i).getGiftMessage());
                                mOrderShopBean.setGiftNum(mList.get(i).getGiftNum());
                                mOrderShopBean.setPromoMoney(mList.get(i).getPromoPrice());
                                mOrderShopBean.setPromoInfo(mList.get(i).getPromoInfo());
                                // When a promotion has gifts, the first giftNum entries of
                                // giftMessage are preselected; a giftNum larger than the list
                                // throws, and the catch turns that into a toast that ends the
                                // chain.
                                if (mOrderShopBean.getIsPromo() != null && mOrderShopBean.getIsPromo() &&
                                        mOrderShopBean.getGiftNum() != null && mOrderShopBean.getGiftNum() > 0
                                        && mOrderShopBean.getGiftMessage() != null && mOrderShopBean.getGiftMessage().size() > 0) {
                                    List<OrderShopPromotionGiftBean> mListGift = new ArrayList<>();
                                    for (int j = 0; j < mOrderShopBean.getGiftNum(); j++) {
                                        OrderShopPromotionGiftBean mGiftBean = mOrderShopBean.getGiftMessage().get(j);
                                        mGiftBean.setChoose(true);
                                        mListGift.add(mGiftBean);
                                    }
                                    mOrderShopBean.setPromoGiftInfo(mListGift);
                                }
                            }
                        }
                    }
                    // The red packet is cleared before the request, so only a fresh result sets it
                    // again.
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.00);
                    handleRedPacket();
                } else {
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.00);
                    handleRedPacket();
                }
            } else {
                // Failure shows a toast and still continues with the red packet step.
                String str = "";
                if (object.has("message")) {
                    str = object.getString("message");
                }
                if (TextUtils.isEmpty(str)) {
                    UIUtil.showToast("获取店铺促销失败");
                } else {
                    UIUtil.showToast(str);
                }
                mOrderRequestBean.setRedPacketId(null);
                mOrderRequestBean.setRedPacketMoney(0.00);
                handleRedPacket();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取店铺促销失败");
        }
    }

    /**
     * Takes the first red packet, if any, and on every path opens submit_order with the order bean
     * under Data; an exception leaves the red packet cleared but still navigates.
     */
    private void parseRedPacketList(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderCouponBean> mList = gson.fromJson(object.getString("items"), new TypeToken<List<OrderCouponBean>>() {
                }.getType());
                if (mList != null && mList.size() > 0) {
                    // The id goes through its text form into an Integer; a null id throws
                    // NumberFormatException and falls to the catch.
                    mOrderRequestBean.setRedPacketId(Integer.valueOf(mList.get(0).getId() + ""));
                    mOrderRequestBean.setRedPacketMoney(mList.get(0).getCouponMoney());
                } else {
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.00);
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("Data", mOrderRequestBean);
                openPage("submit_order", mBundle, true);
            } else {
                mOrderRequestBean.setRedPacketId(null);
                mOrderRequestBean.setRedPacketMoney(0.00);

                Bundle mBundle = new Bundle();
                mBundle.putSerializable("Data", mOrderRequestBean);
                openPage("submit_order", mBundle, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.00);

            Bundle mBundle = new Bundle();
            mBundle.putSerializable("Data", mOrderRequestBean);
            openPage("submit_order", mBundle, true);
        }
    }

    /**
     * True when any goods row in any shop is chosen and passes the spike test.
     */
    private boolean hasGoodsChoose() {
        boolean isChoose = false;
        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i) instanceof CartGoodsBean) {
                CartGoodsBean mCartGoodsBean = (CartGoodsBean) mListTotalData.get(i);
                if (mCartGoodsBean.isChoose()) {
                    if (mCartGoodsBean.getSpikeId() == null || mCartGoodsBean.getSpikeId() == -1 ||
                            !TextUtils.equals("" + mCartGoodsBean.getPreSpikeStatus(), "0")) {
                        isChoose = true;
                    }
                }
            }
        }
        return isChoose;
    }

    /**
     * Only derives isAllChoose from the goods rows and updates the select-all icon; no price is
     * summed here. A list without goods rows leaves isAllChoose true.
     */
    private void refreshTotalPrice() {
        isAllChoose = true;
        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i) instanceof CartGoodsBean) {
                if (!((CartGoodsBean) mListTotalData.get(i)).isChoose()) {
                    isAllChoose = false;
                }
            }
        }
        setAllChooseState(!isAllChoose);
    }

    /**
     * Requests the goods' sku data with whichever of goods id, shop id and goods number exist; the
     * count is kept for the dialog, and a transport error shows the network error layout.
     */
    private void getSkuInfoData(CartGoodsBean cartGoodsBean, int mIntCnt) {
        HashMap<String, String> params = new HashMap<>();
        if (cartGoodsBean.getGoodsId() != null) {
            params.put("goodsId", "" + cartGoodsBean.getGoodsId());
        }
        if (cartGoodsBean.getShopId() != null) {
            params.put("shopId", "" + cartGoodsBean.getShopId());
        }
        if (!TextUtils.isEmpty(cartGoodsBean.getGoodsNo())) {
            params.put("goodsNo", "" + cartGoodsBean.getGoodsNo());
        }
        String mUrl = AppConstants.GOODS_DETAIL_GETSKUINFO;
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                skuInfoData(response, mIntCnt);
            }
        }, params, mUrl, "normal");
    }

    /**
     * Marks the sku whose shop sku id equals mFirstShopSkuId as checked, checks its unit whose
     * barcode equals mFirstBarcodeId, and sets the current count as the edit count on every unit
     * of that sku before opening the spec dialog. A null data object opens nothing.
     */
    protected void skuInfoData(String response, int mIntCnt) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mGoodsDetailSkuInfoBean = gson.fromJson(object.getString("data"), GoodsDetailSkuInfoBean.class);
                if (mGoodsDetailSkuInfoBean != null) {
                    for (int i = 0; i < mGoodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
                        for (int j = 0; j < mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().size(); j++) {
                            // The sku check sits inside the unit loop, so a sku with no units is
                            // never marked checked.
                            if (mFirstShopSkuId.longValue() == mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getShopSkuId().longValue()) {
                                mGoodsDetailSkuInfoBean.getSkuInfo().get(i).setChecked(true);
                                if (mFirstBarcodeId.longValue() == mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(j).getBarcodeId().longValue()) {
                                    mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(j).setChecked(true);
                                }

                                mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(j).setEditCnt(mIntCnt);
                            }
                        }
                    }
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    showSpecSelectDialog(mIntCnt, mGoodsDetailSkuInfoBean);
                }
            } else {
                // A failed reply shows a toast and no dialog.
                UIUtil.showToast("获取规格弹框失败!");
            }
        } catch (Exception e) {
            // A parse error is logged with its stack trace and the network error layout is shown.
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

}
