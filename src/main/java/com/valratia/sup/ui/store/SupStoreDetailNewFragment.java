/*
 * Shows one supplier's store page: a header, a promotion banner, a coupon strip, a limited-sale
 * grid, a list of mixed-batch bundles and a recommended-goods grid. After the activity is created,
 * the fragment reads the supplier id, binds the views, attaches empty adapters and calls
 * requestTotalData, which starts four independent requests. Detail and coupon replies come back
 * through StringCallback fields and are parsed here with JSONObject and Gson. Promotion, bundle
 * list, brand-grant and cart-edit results come back as messages to mHandlerSafe. Buying a bundle
 * opens a dialog whose callbacks lead to grant checks, cart edits or an immediate purchase, and
 * most of these steps show a wait dialog that the matching reply hides.
 */
package com.valratia.sup.ui.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.bean.ShopPromotionDetailBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerWithGoodsAdapter;
import com.valratia.seller.adapters.SupActiveGoodsAdapter;
import com.valratia.seller.adapters.SupCouponTotalAdapter;
import com.valratia.seller.bean.SellerMixSuperBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.seller.callback.MixSuperCallback;
import com.valratia.seller.callback.MixSuperSpecCallback;
import com.valratia.seller.dialog.SellerMixSuperDialog;
import com.valratia.seller.ui.pack.SellerMixSuperBuyConfig;
import com.valratia.sup.adapter.SupRecommendGoodsAdapter;
import com.valratia.sup.bean.SupActiveGoodsBean;
import com.valratia.sup.bean.SupDetailBean;
import com.valratia.sup.bean.SupRecommendGoodsBean;
import com.valratia.sup.dialog.SupPhoneDialog;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.ObservableNestedScrollView;
import com.valratia.view.PlaceholderHelper;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.samlss.broccoli.Broccoli;
import me.samlss.broccoli.BroccoliGradientDrawable;
import me.samlss.broccoli.PlaceholderParameter;

import okhttp3.Call;

import org.json.JSONObject;

public class SupStoreDetailNewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SupStoreDetailFragment";
    /**
     * Supplier id read from the arguments in initBundleData; the page requests and the pages
     * opened from onClick pass it on.
     */
    private Long mLongSupId;

    private ImageView mIvBack;
    private TextView mTvStoreName;
    private TextView mTvAddress;
    private TextView mTvSearch;


    private EmptyLayout mEmptyLayout;
    private SwipeRefreshLayout mSrlMain;
    /**
     * Placeholders over the name, address and search box; they are shown from initView until a
     * successful detail parse clears them.
     */
    private Broccoli mBroccoli;

    private ObservableNestedScrollView mObservableScrollView;

    private LinearLayout mLlStorePromotion;
    private TextView mTvPromotionTitle;
    private TextView mTvPromotionTitleTwo;

    private LinearLayout mLlCoupon;
    private RecyclerView mRvCoupon;

    private CardView mCvSale;
    private TextView mTvSaleMore;
    private RecyclerView mRvSale;

    private View mViewWithGoods;
    private TextView mTvMoreWithGoods;
    private RecyclerView mRvWithGoods;

    private RecyclerView mRvRecommendGoods;


    private LinearLayout mLlCategorySearch;// 分类搜索
    private LinearLayout mLlAllGoods;// 全部商品
    private LinearLayout mLlContactShop;//联系商家
    private LinearLayout mLlBottom;

    /**
     * Replaced as a whole on each successful coupon list parse, then pushed to the adapter by
     * refreshCouponData.
     */
    private List<CouponReceiveBean> mListCoupon;
    private SupCouponTotalAdapter mSupCouponTotalAdapter;

    private SupActiveGoodsAdapter mSupActiveGoodsAdapter;
    private SellerWithGoodsAdapter mSellerWithGoodsAdapter;

    private SupRecommendGoodsAdapter mSupRecommendGoodsAdapter;

    /**
     * The bundle item whose brand grant is being checked; the dialog callbacks set it before
     * requestIsAccredit, so the "refused" case can build the apply-page bundle from it.
     */
    private SellerMixSuperBean mSellerMixSuperBean;

    /**
     * Copy of the bundle shown in the dialog; buyNow also receives it, so a purchase uses the same
     * object the dialog works on.
     */
    private SellerMixSuperTotalBean mSellerMixSuperTotalBean;
    private SellerMixSuperDialog mDialogMixSuper;

    private int mLastScrollY;
    /**
     * Null while no promotion is known; it is cleared before each reload and set only from the
     * handler.
     */
    private ShopPromotionDetailBean mShopPromotionDetailBean;//店铺促销数据


    /**
     * Receives results from every HgdApi call that is given this handler; msg.obj holds a String
     * for failure texts and grant status, a ShopPromotionDetailBean, or a
     * List<SellerMixSuperTotalBean>, depending on msg.what.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every case that follows a call made with showWaitDialog closes that dialog first.
                // SUP_DETAIL_MIX_SUPER_FAIL and SUP_DETAIL_MIX_SUPER_SUCCESSFUL come from the list
                // load, which shows one only when it is reloaded after a grant has passed.
                case HgdApi.BRAND_IS_ACCREDIT_FAIL:
                case HgdApi.SUP_CARTS_EDIT_FAIL:
                    hideWaitDialog();
                    String text = (String) msg.obj;
                    if (!TextUtils.isEmpty(text)) {
                        UIUtil.showToast(text);
                    }
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_FAIL:
                    hideWaitDialog();
                    mShopPromotionDetailBean = null;
                    mLlStorePromotion.setVisibility(View.GONE);
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_SUCCESSFUL:
                    hideWaitDialog();
                    mShopPromotionDetailBean = (ShopPromotionDetailBean) msg.obj;
                    // getPromo returns a Boolean, so the null check comes before unboxing; the
                    // banner is shown only when the value is true, and false or null hides it.
                    if (mShopPromotionDetailBean != null && mShopPromotionDetailBean.getPromo() != null && mShopPromotionDetailBean.getPromo()) {

                        mLlStorePromotion.setVisibility(View.VISIBLE);

                        mTvPromotionTitle.setText("" + mShopPromotionDetailBean.getPromoTitle());
                        // An empty promotion detail is shown as an empty string rather than left
                        // with old text.
                        mTvPromotionTitleTwo.setText(TextUtils.isEmpty(mShopPromotionDetailBean.getPromoWayDetail()) ? "" : ("" + mShopPromotionDetailBean.getPromoWayDetail()));
                    } else {
                        mLlStorePromotion.setVisibility(View.GONE);
                    }
                    break;
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL:
                    hideWaitDialog();
                    String status = (String) msg.obj;
                    if (!TextUtils.isEmpty(status)) {

                        // Status values other than the three handled here are ignored; the dialog
                        // stays open and no toast is shown.
                        switch (status) {
                            // While a review is pending, only a toast is shown and the bundle
                            // dialog stays open.
                            case "reviewing":
                                UIUtil.showToast("授权申请还在审核中");
                                break;
                            case "refused":
                                if (mDialogMixSuper != null) {
                                    mDialogMixSuper.dismiss();
                                }
                                Bundle bundle = new Bundle();
                                // An empty brand name falls back to a fixed title for the apply
                                // page.
                                bundle.putString("brandName", TextUtils.isEmpty(mSellerMixSuperBean.getBrandName()) ? "申请品牌授权" : mSellerMixSuperBean.getBrandName());
                                bundle.putLong("shopId", mSellerMixSuperBean.getShopId());
                                if (mSellerMixSuperBean.getBrandId() != null) {
                                    // brandId is added only when it is present; parseInt of the
                                    // string form throws NumberFormatException for values outside
                                    // the int range, and that exception is not caught here.
                                    bundle.putInt("brandId", Integer.parseInt(mSellerMixSuperBean.getBrandId() + ""));
                                }
                                bundle.putInt("supId", Integer.parseInt(mSellerMixSuperBean.getSupId() + ""));
                                openPage("brand_apply", bundle, true);
                                break;
                            case "passed":
                                if (mDialogMixSuper != null) {
                                    mDialogMixSuper.dismiss();
                                }
                                showWaitDialog();
                                // Reloads the bundle list; its success or failure case hides the
                                // wait dialog shown just above.
                                HgdApi.getRequestInstance().supDetailMixSuper(mLongSupId, mHandlerSafe);
                                break;
                        }
                    }
                    break;
                case HgdApi.SUP_CARTS_EDIT_SUCCESSFUL:
                    hideWaitDialog();

                    UIUtil.showToast("加入购物车成功");
                    break;
                case HgdApi.SUP_DETAIL_MIX_SUPER_FAIL:
                    hideWaitDialog();
                    mViewWithGoods.setVisibility(View.GONE);
                    break;
                case HgdApi.SUP_DETAIL_MIX_SUPER_SUCCESSFUL:
                    hideWaitDialog();
                    List<SellerMixSuperTotalBean> list1 = (List<SellerMixSuperTotalBean>) msg.obj;
                    if (list1 != null && list1.size() > 0) {
                        mViewWithGoods.setVisibility(View.VISIBLE);

                        // At most the first two bundles are shown. For example, 5 bundles show
                        // items 0 and 1 with the "more" link visible, while 2 bundles show both
                        // and make the link INVISIBLE, which keeps its space in the layout.
                        if (list1.size() > 2) {
                            mTvMoreWithGoods.setVisibility(View.VISIBLE);
                            mSellerWithGoodsAdapter.updata(list1.subList(0, 2));
                        } else {
                            mTvMoreWithGoods.setVisibility(View.INVISIBLE);
                            mSellerWithGoodsAdapter.updata(list1);
                        }

                    } else {
                        mViewWithGoods.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Callback for the detail request; both paths stop the pull-to-refresh spinner, and of the
     * four requests only this one does so.
     */
    StringCallback listener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlMain.setRefreshing(false);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);

            parseData(response);

        }
    };


    /**
     * Callback for the coupon list; an error only hides the wait dialog and leaves the coupon
     * section as it was.
     */
    private StringCallback mScCouponReceiveList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();

        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCouponReceiveList(response);

        }
    };


    /**
     * Callback for receiving one coupon; onResponse does not hide the wait dialog, because on
     * success parseCouponReceive chains a list reload whose callback hides it.
     */
    private StringCallback mScCouponReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("优惠券领取失败");
        }

        @Override
        public void onResponse(String response, int id) {

            parseCouponReceive(response);

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_sup_shop_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Also applied again in onHiddenChanged each time the fragment is shown, since hiding and
        // showing do not pass through onViewCreated.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//显示 Fragment
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: arguments come first because requestTotalData in initData needs
        // mLongSupId; initView comes before initData because the adapters attach to the
        // RecyclerViews found there; initListener comes last because it registers on those
        // adapters.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent; with no arguments at all, the field
            // stays null.
            mLongSupId = bundle.getLong("supId");
        }

    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvStoreName = view.findViewById(R.id.tv_name);
        mTvAddress = view.findViewById(R.id.tv_address);
        mTvSearch = view.findViewById(R.id.tv_search);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mSrlMain = view.findViewById(R.id.srl_main);


        mObservableScrollView = view.findViewById(R.id.sv);

        mLlStorePromotion = view.findViewById(R.id.ll_store_promotion);
        mTvPromotionTitle = view.findViewById(R.id.tv_promotion_title);
        mTvPromotionTitleTwo = view.findViewById(R.id.tv_promotion_title_two);

        mLlCoupon = view.findViewById(R.id.ll_coupon);
        mRvCoupon = view.findViewById(R.id.rv_coupon);
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));

        mCvSale = view.findViewById(R.id.cv_sale);
        mTvSaleMore = view.findViewById(R.id.tv_sale_more);
        mRvSale = view.findViewById(R.id.rv_sale);
        // Nested scrolling is off, so the grid moves with the outer scroll view instead of
        // scrolling on its own.
        mRvSale.setNestedScrollingEnabled(false);
        mRvSale.setLayoutManager(new GridLayoutManager(getMyActivity(), 3));
        mRvSale.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(getMyActivity(), 6.0F), DensityUtils.dip2px(getMyActivity(), 5.0F), true));

        mViewWithGoods = view.findViewById(R.id.cv_with_goods);
        mTvMoreWithGoods = view.findViewById(R.id.tv_more_with_goods);
        mRvWithGoods = view.findViewById(R.id.rv_with_goods);
        mRvWithGoods.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false));


        mRvRecommendGoods = view.findViewById(R.id.rv_recommend);
        mRvRecommendGoods.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvRecommendGoods.setNestedScrollingEnabled(false);
        mRvRecommendGoods.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dip2px(getMyActivity(), 8.0F), true));

        mLlCategorySearch = view.findViewById(R.id.ll_category_search);
        mLlAllGoods = view.findViewById(R.id.ll_all_goods);
        mLlContactShop = view.findViewById(R.id.ll_contact_shop);
        mLlBottom = view.findViewById(R.id.ll_bottom);

        initPlaceholders();
    }


    private void initPlaceholders() {
        // Text views get the helper's standard placeholder, and the search box gets an animated
        // gray gradient drawable.
        mBroccoli = new Broccoli();
        mBroccoli.addPlaceholders(
                PlaceholderHelper.getParameter(mTvStoreName),
                PlaceholderHelper.getParameter(mTvAddress),
                new PlaceholderParameter.Builder().setView(mTvSearch)
                        .setDrawable(new BroccoliGradientDrawable(
                                Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"), DensityUtils.dip2px(15.0F), 1000,
                                new LinearInterpolator()))
                        .build()
        );
        mBroccoli.show();
    }

    private void initData() {
        // All four adapters start with null data and are filled later through updata when the
        // replies arrive.
        mSupCouponTotalAdapter = new SupCouponTotalAdapter(getMyActivity(), null);
        mRvCoupon.setAdapter(mSupCouponTotalAdapter);

        mSupActiveGoodsAdapter = new SupActiveGoodsAdapter(getMyActivity(), null);
        mRvSale.setAdapter(mSupActiveGoodsAdapter);

        mSellerWithGoodsAdapter = new SellerWithGoodsAdapter(getActivity(), null);
        mRvWithGoods.setAdapter(mSellerWithGoodsAdapter);

        mSupRecommendGoodsAdapter = new SupRecommendGoodsAdapter(getMyActivity(), null);
        mRvRecommendGoods.setAdapter(mSupRecommendGoodsAdapter);

        requestTotalData();

    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mLlCategorySearch.setOnClickListener(this);
        mTvSaleMore.setOnClickListener(this);
        mLlAllGoods.setOnClickListener(this);
        mLlContactShop.setOnClickListener(this);
        mLlStorePromotion.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout switches it to loading and repeats the same four
                // requests as the first load.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestTotalData();
            }
        });
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats all four requests, but only the detail callback turns
                // the spinner off.
                requestTotalData();
            }
        });

        mTvMoreWithGoods.setOnClickListener(this);


        mSupCouponTotalAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                CouponReceiveBean bean = mSupCouponTotalAdapter.getItem(position);
                // Only coupons whose receive state equals "0", ignoring case, start a receive
                // request; taps on other coupons do nothing.
                if (!TextUtils.isEmpty(bean.getReceiveState()) && bean.getReceiveState().equalsIgnoreCase("0")) {
                    requestCouponReceiveData(bean.getId());
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mSupActiveGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                SupActiveGoodsBean bean = mSupActiveGoodsAdapter.getItem(position);
                if (bean != null) {

                    Bundle bundle = new Bundle();
                    bundle.putLong("goodsId", bean.getGoodsId());
                    openPage("seller_goods_detail", bundle, true);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // A tap on a goods item opens its detail page; the buy button opens the bundle dialog
        // instead.
        mSellerWithGoodsAdapter.setCallback(new MixSuperCallback() {
            @Override
            public void goodsClick(SellerMixSuperBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("goodsId", bean.getGoodsId());
                openPage("seller_goods_detail", bundle, true);
            }

            @Override
            public void buyClick(SellerMixSuperTotalBean bean) {
                showMixSuperDialog(bean);
            }
        });


        mSupRecommendGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                SupRecommendGoodsBean bean = mSupRecommendGoodsAdapter.getItem(position);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("goodsId", bean.getGoodsId());
                    openPage("seller_goods_detail", bundle, true);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. The search box and "all goods" open the same page key and
        // differ only in the isSearch flag.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_search:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSearch", true);
                bundle.putLong("supId", mLongSupId);
                openPage("sup_shop_goods_search", bundle, true);
                break;
            case R.id.tv_sale_more:
                bundle = new Bundle();
                bundle.putLong("supId", mLongSupId);
                openPage("seller_limited_sale", bundle, true);
                break;
            case R.id.tv_more_with_goods:
                bundle = new Bundle();
                bundle.putLong("supId", mLongSupId);
                openPage("seller_mix_super", bundle, true);
                break;


            case R.id.ll_category_search:
                bundle = new Bundle();
                bundle.putLong("supId", mLongSupId);
                openPage("sup_category_search", bundle, false);
                break;
            case R.id.ll_all_goods:
                bundle = new Bundle();
                bundle.putBoolean("isSearch", false);
                bundle.putLong("supId", mLongSupId);
                openPage("sup_shop_goods_search", bundle, true);
                break;

            case R.id.ll_contact_shop:
                showSupPhoneDialog();


                break;
            case R.id.ll_store_promotion:
                bundle = new Bundle();
                bundle.putLong("supId", mLongSupId);
                openPage("seller_promotion_detail", bundle, true);

                // The click is counted after the promotion page has been opened; the counting call
                // gets no handler, so its result is not handled here.
                HgdApi.getRequestInstance().operateRecordCount("PROMATION_LIST_SINGLE_CLICK", null, mLongSupId, null, null);
                break;

        }

    }


    /**
     * Starts the detail, promotion, coupon and bundle requests with no order among their replies.
     * The banner is hidden and its data cleared first, so a stale promotion is not shown while the
     * new one loads.
     */
    private void requestTotalData() {
        requestDetailData();
        mLlStorePromotion.setVisibility(View.GONE);
        mShopPromotionDetailBean = null;
        HgdApi.getRequestInstance().shopPromotionDetail(mLongSupId, "10", mHandlerSafe);
        requestCouponData();
        HgdApi.getRequestInstance().supDetailMixSuper(mLongSupId, mHandlerSafe);//混批超市商品列表
    }

    /**
     * Null until the first successful detail parse. A later failed refresh does not reset it, so
     * the phone dialog keeps using the last loaded data.
     */
    private SupDetailBean detailBean;

    private void handleDetailData() {
        // Gson returns null for a JSON null "data", and that case is shown as a network error.
        if (detailBean == null) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mTvStoreName.setText("" + detailBean.getSupName());
            mTvAddress.setText("" + detailBean.getAddress());

            if (detailBean.getActiveGoods() != null && detailBean.getActiveGoods().size() > 0) {
                mCvSale.setVisibility(View.VISIBLE);

                List<SupActiveGoodsBean> list = new ArrayList<>();
                // Sale goods are cut to whole rows of three: 2 items show 2, 4 show 3, 6 show 6
                // and 9 show 6.
                if (detailBean.getActiveGoods().size() >= 3 && detailBean.getActiveGoods().size() < 6) {
                    for (int i = 0; i < 3; i++) {
                        list.add(detailBean.getActiveGoods().get(i));
                    }
                } else if (detailBean.getActiveGoods().size() >= 6) {
                    for (int i = 0; i < 6; i++) {
                        list.add(detailBean.getActiveGoods().get(i));
                    }
                } else {
                    list.addAll(detailBean.getActiveGoods());
                }

                mSupActiveGoodsAdapter.updata(list);
            } else {
                mCvSale.setVisibility(View.GONE);
            }
            // Recommended goods are passed through untrimmed.
            mSupRecommendGoodsAdapter.updata(detailBean.getRecommendGoods());

            // Placeholders are cleared only here, so a failed first load leaves them in place
            // behind the error layout.
            mBroccoli.clearAllPlaceholders();
        }


    }

    private void requestCouponData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("role", "shop");
        params.put("supId", mLongSupId + "");

        HgdApi.getRequestInstance().requestDataNew(mScCouponReceiveList, params, "/api/v17/coupon/receiveList", "false");
    }

    private void parseCouponReceiveList(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // getBoolean and getString throw when the key is missing; the catch then hides the
            // coupon section like a failed reply does.
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mListCoupon = gson.fromJson(obj.getString("items"), new TypeToken<List<CouponReceiveBean>>() {
                }.getType());
                refreshCouponData();
            } else {
                mLlCoupon.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mLlCoupon.setVisibility(View.GONE);
        }

    }

    private void refreshCouponData() {
        if (mListCoupon != null && mListCoupon.size() > 0) {//有优惠券
            mSupCouponTotalAdapter.updata(mListCoupon);
            mLlCoupon.setVisibility(View.VISIBLE);
        } else {
            mLlCoupon.setVisibility(View.GONE);
        }
    }

    private void requestCouponReceiveData(Long id) {
        showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("role", "shop");
        params.put("id", id + "");
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceive, params, "/api/v4/coupon/receive", "normal");
    }

    private void parseCouponReceive(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // On success the list is requested again so receive states refresh; the wait dialog
            // stays up until that list callback hides it.
            if (json.getBoolean("success")) {
                UIUtil.showToast("优惠券领取成功");
                requestCouponData();
            } else {
                hideWaitDialog();
                String message = "";
                if (json.has("message")) {
                    message = json.getString("message");
                }

                // A server message is preferred; without one a generic failure toast is shown.
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                } else {
                    UIUtil.showToast("优惠券领取失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();

            UIUtil.showToast("优惠券领取失败");

        }
    }

    private void showSupPhoneDialog() {
        // 店铺详情尚未加载时无联系方式
        if (detailBean == null) {
            return;
        }
        // Both numbers from the loaded detail are handed to the dialog as they are.
        SupPhoneDialog supPhoneDialog = new SupPhoneDialog(getMyActivity(), detailBean.getMobile(), detailBean.getAfterMobile());
        supPhoneDialog.setCancelable(true);
        supPhoneDialog.setCanceledOnTouchOutside(true);
        supPhoneDialog.show();
    }

    private void requestDetailData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("supId", mLongSupId + "");
        HgdApi.getRequestInstance().requestDataNew(listener, params, "/api/v4/sup/index", "false");
    }

    protected void parseData(String response) {

        try {
            JSONObject obj = new JSONObject(response);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {


                // On success the "data" object maps onto SupDetailBean and is rendered at once.
                detailBean = gson.fromJson(obj.getString("data"), SupDetailBean.class);
                handleDetailData();

            } else {
                String msg = "";
                if (obj.has("message")) {
                    msg = obj.getString("message");
                }

                // The server message is toasted only when present; the error layout is shown
                // either way.
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(getActivity(), msg);
                }

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

        } catch (Exception e) {
            // Parse errors are logged, not thrown, and the page falls back to the error layout.
            LoggerUtil.d(TAG, Log.getStackTraceString(e));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

        }
    }


    private void showMixSuperDialog(SellerMixSuperTotalBean superTotalBean) {
        Gson gson = new Gson();
        // The Gson round trip builds new objects, so whatever the dialog does to its bean leaves
        // the adapter's item untouched.
        mSellerMixSuperTotalBean = gson.fromJson(gson.toJson(superTotalBean), SellerMixSuperTotalBean.class);
        mDialogMixSuper = new SellerMixSuperDialog(getMyActivity(), this, mSellerMixSuperTotalBean);
        mDialogMixSuper.setCancelable(true);
        mDialogMixSuper.setCanceledOnTouchOutside(true);
        mDialogMixSuper.show();

        // The callback is set after show; each method turns a dialog action into a page open, a
        // grant check, a cart edit or a purchase.
        mDialogMixSuper.setCallBack(new MixSuperSpecCallback() {
            @Override
            public void enterSup(Long supId) {
                Bundle bundle = new Bundle();
                bundle.putLong("supId", supId);
                // Opens another store detail page for the supplier chosen in the dialog.
                openPage("sup_store_detail", bundle, true);
            }

            @Override
            public void applyGrantDialog(SellerMixSuperBean bean) {
                mSellerMixSuperBean = bean;
                // Asks for confirmation first; applyGrant below skips the question and checks the
                // grant at once.
                showCommonDialog(bean, "该供货商设置了进货限制，请先申请授权");
            }

            @Override
            public void applyGrant(SellerMixSuperBean bean) {
                mSellerMixSuperBean = bean;
                requestIsAccredit(bean);
            }

            @Override
            public void addCart(List<SellerMixSuperBean> beanList) {

            }

            @Override
            public void addCart(List<SellerMixSuperBean> beanList, int carType) {
                // The cart status is always "add" from here; the result comes back as
                // SUP_CARTS_EDIT_* messages.
                handleCartParamsChange("add", beanList, carType);
            }

            @Override
            public void buyClick(List<SellerMixSuperBean> beanList) {

            }

            @Override
            public void buyClick(List<SellerMixSuperBean> beanList, int carType) {
                SellerMixSuperBuyConfig sellerMixSuperBuyConfig = new SellerMixSuperBuyConfig();
                // Purchasing is left to SellerMixSuperBuyConfig, which receives this fragment, the
                // copied bundle and the chosen items.
                sellerMixSuperBuyConfig.buyNow(SupStoreDetailNewFragment.this, mSellerMixSuperTotalBean, beanList, carType);

            }
        });
    }

    private void showCommonDialog(SellerMixSuperBean bean, String content) {
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(), content);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();

        commonDialog.setCallBack(result -> {
            // Only a result of 1 starts the grant check; any other result just closes the dialog.
            if (result == 1) {
                requestIsAccredit(bean);
            }
        });
    }


    private void requestIsAccredit(SellerMixSuperBean bean) {
        showWaitDialog();
        // A missing brand id is sent as an empty string; the reply arrives as a
        // BRAND_IS_ACCREDIT_* message.
        HgdApi.getRequestInstance().brandIsAccredit(bean.getBrandId() == null ? "" : (bean.getBrandId() + ""), bean.getSupId() + "", mHandlerSafe);
    }

    /**
     * 加入购物车
     */
    private void handleCartParamsChange(String cartStatus, List<SellerMixSuperBean> mixSuperBeanList, int carType) {
        showWaitDialog();
        HgdApi.getRequestInstance().supCartEdit(cartStatus, mixSuperBeanList, carType, mHandlerSafe);
    }

    private long startPlayTime = 0;
    private long endPlayTime = 0;

    @Override
    public void onResume() {
        super.onResume();

        // Whole seconds since the epoch, taken each time the fragment resumes.
        startPlayTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerUtil.d(TAG, "onStop");

        endPlayTime = System.currentTimeMillis() / 1000;

        // For example, resuming at 1000 s and stopping at 1042 s reports 42. A stop within the
        // same second gives 0 and nothing is sent.
        long durationSeconds = endPlayTime - startPlayTime;
        if (durationSeconds > 0) {

            HgdApi.getRequestInstance().operateRecordTime("PURCHASE_SHOP_DETAIL", "", mLongSupId + "", "", null, durationSeconds);
        }
    }

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            // Dropping pending messages keeps handler cases from touching views after the fragment
            // is destroyed.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        // Only logs the request code, then defers to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
