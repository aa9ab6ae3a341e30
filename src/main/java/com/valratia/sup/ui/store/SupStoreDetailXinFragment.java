/*
 * Shows a supplier's store page and loads all of its sections from the network. requestTotalData
 * sends five independent requests: store detail, top items ("swell"), promotion, coupon list and
 * bundled "mix super" goods. Some answer through StringCallback fields and the rest through
 * mHandlerSafe, and each reply shows or hides only its own section. Loading placeholders and the
 * empty layout are driven only by the store-detail reply, and that reply is also the only one that
 * stops the pull-to-refresh spinner. Every later request and every page opened from here reads
 * mLongSupId, which comes from the fragment arguments.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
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
import com.valratia.seller.bean.SellerSwellGoodsBean;
import com.valratia.seller.callback.MixSuperCallback;
import com.valratia.seller.callback.MixSuperSpecCallback;
import com.valratia.seller.dialog.SellerMixSuperDialog;
import com.valratia.seller.ui.pack.SellerMixSuperBuyConfig;
import com.valratia.sup.adapter.SupRecommendGoodsAdapter;
import com.valratia.sup.adapter.SupSwellAdapter;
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

/**
 * 货主主页
 */
public class SupStoreDetailXinFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SupStoreDetailFragment";
    private ImageView mIvBack;
    private TextView mTvSearch;
    private EmptyLayout mEmptyLayout;
    /**
     * Set by parseData from the store index response and read by handleDetailData and
     * showSupPhoneDialog; it is null until the first successful response, and the phone dialog
     * does nothing while it is null.
     */
    private SupDetailBean detailBean;
    private SwipeRefreshLayout mSrlMain;
    private ObservableNestedScrollView mObservableScrollView;
    private int mLastScrollY;

    //中间
    private TextView mTvStoreName;
    private TextView mTvAddress;

    //优惠券
    private LinearLayout mLlCoupon;
    private RecyclerView mRvCoupon;
    /**
     * Replaced wholesale by each coupon list response, so a reload after receiving a coupon shows
     * fresh receive states rather than patched ones.
     */
    private List<CouponReceiveBean> mListCoupon;//优惠券
    private SupCouponTotalAdapter mSupCouponTotalAdapter;//优惠券

    //活动
    private CardView mCvSale;
    private TextView mTvSaleMore;
    private RecyclerView mRvSale;
    private SupActiveGoodsAdapter mSupActiveGoodsAdapter;

    //巅峰单品
    private CardView mCvSwell;
    private TextView mTvSwellMore;
    private RecyclerView mRvSwell;
    private SupSwellAdapter mSupSwellAdapter;

    //同品搭售
    private View mViewWithGoods;
    private TextView mTvMoreWithGoods;
    private RecyclerView mRvWithGoods;
    private SellerWithGoodsAdapter mSellerWithGoodsAdapter;
    /**
     * The bundled item that last asked for a brand grant; the handler's "refused" branch reads its
     * brand, shop and supplier ids to build the brand application page.
     */
    private SellerMixSuperBean mSellerMixSuperBean;
    /**
     * A Gson copy of the bundle shown in the dialog, so edits made in the dialog stay off the
     * adapter's own item.
     */
    private SellerMixSuperTotalBean mSellerMixSuperTotalBean;
    /**
     * Holds the most recently opened bundle dialog so the brand-grant replies can dismiss it.
     */
    private SellerMixSuperDialog mDialogMixSuper;

    //推荐商品
    private RecyclerView mRvRecommendGoods;
    private SupRecommendGoodsAdapter mSupRecommendGoodsAdapter;


    //底部
    private LinearLayout mLlCategorySearch;
    private LinearLayout mLlAllGoods;
    private LinearLayout mLlContactShop;
    private LinearLayout mLlBottom;

    /**
     * Boxed so that it stays null when the fragment has no arguments; when arguments exist but
     * lack "supId", Bundle.getLong returns 0 instead.
     */
    private Long mLongSupId; //货主id

    //活动
    private ShopPromotionDetailBean mShopPromotionDetailBean;
    private LinearLayout mLlStorePromotion;
    private TextView mTvPromotionTitle;
    private TextView mTvPromotionTitleTwo;

    /**
     * Shimmer placeholders over the header views, shown from initView until the store detail is
     * handled successfully.
     */
    private Broccoli mBroccoli;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_sup_shop_xin, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reapplied here and in onHiddenChanged so the translucent, dark status bar returns
        // whenever this page comes into view.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Another page shown over this one may have changed the status bar, so it is restored only
        // when the fragment becomes visible again.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the supplier id must be read before any request is sent, views must be
        // found before adapters attach to them, and adapters must exist before initListener sets
        // their click listeners.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only the "supId" key is read; a missing key gives 0, not null.
            mLongSupId = bundle.getLong("supId");
        }
    }

    private void initView(View view) {
        //标题
        mIvBack = view.findViewById(R.id.iv_back);
        mTvStoreName = view.findViewById(R.id.tv_name);
        mTvAddress = view.findViewById(R.id.tv_address);
        mTvSearch = view.findViewById(R.id.tv_search);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mSrlMain = view.findViewById(R.id.srl_main);
        mObservableScrollView = view.findViewById(R.id.sv);

        //活动
        mLlStorePromotion = view.findViewById(R.id.ll_store_promotion);
        mTvPromotionTitle = view.findViewById(R.id.tv_promotion_title);
        mTvPromotionTitleTwo = view.findViewById(R.id.tv_promotion_title_two);

        //优惠券
        mLlCoupon = view.findViewById(R.id.ll_coupon);
        mRvCoupon = view.findViewById(R.id.rv_coupon);
        // Coupons scroll sideways in one row, while the goods sections below use grids.
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), RecyclerView.HORIZONTAL, false));

        //限时售卖
        mCvSale = view.findViewById(R.id.cv_sale);
        mTvSaleMore = view.findViewById(R.id.tv_sale_more);
        mRvSale = view.findViewById(R.id.rv_sale);
        // Nested scrolling is turned off on the grids so the outer ObservableNestedScrollView
        // handles all the scrolling and the grids lay out at full height.
        mRvSale.setNestedScrollingEnabled(false);
        mRvSale.setLayoutManager(new GridLayoutManager(getMyActivity(), 3));
        mRvSale.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(getMyActivity(), 6), DensityUtils.dip2px(getMyActivity(), 5), true));

        //巅峰单品
        mCvSwell = view.findViewById(R.id.cv_swell);
        mTvSwellMore = view.findViewById(R.id.tv_swell_more);
        mRvSwell = view.findViewById(R.id.rv_swell);
        mRvSwell.setNestedScrollingEnabled(false);
        mRvSwell.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvSwell.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 6), DensityUtils.dip2px(getMyActivity(), 8), true));

        //同品搭售
        mViewWithGoods = view.findViewById(R.id.cv_with_goods);
        mTvMoreWithGoods = view.findViewById(R.id.tv_more_with_goods);
        mRvWithGoods = view.findViewById(R.id.rv_with_goods);
        mRvWithGoods.setLayoutManager(new LinearLayoutManager(getMyActivity(), RecyclerView.VERTICAL, false));

        //推荐商品
        mRvRecommendGoods = view.findViewById(R.id.rv_recommend);
        mRvRecommendGoods.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvRecommendGoods.setNestedScrollingEnabled(false);
        mRvRecommendGoods.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dip2px(getMyActivity(), 8), true));

        //底部
        mLlCategorySearch = view.findViewById(R.id.ll_category_search);
        mLlAllGoods = view.findViewById(R.id.ll_all_goods);
        mLlContactShop = view.findViewById(R.id.ll_contact_shop);
        mLlBottom = view.findViewById(R.id.ll_bottom);

        // Runs after every view is found, because the placeholders wrap the name, address and
        // search views.
        initPlaceholders();
    }

    private void initPlaceholders() {
        mBroccoli = new Broccoli();

        // Name and address use the shared placeholder style, and the search field gets its own
        // rounded grey gradient that animates with a linear interpolator.
        mBroccoli.addPlaceholders(
                PlaceholderHelper.getParameter(mTvStoreName),
                PlaceholderHelper.getParameter(mTvAddress),

                new PlaceholderParameter.Builder()
                        .setView(mTvSearch)
                        .setDrawable(new BroccoliGradientDrawable(
                                Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"),
                                DensityUtils.dip2px(15), 1000, new LinearInterpolator())
                        ).build()
        );

        mBroccoli.show();
    }

    private void initData() {
        // Every adapter starts with null data and is filled later by its network reply.
        mSupCouponTotalAdapter = new SupCouponTotalAdapter(getMyActivity(), null);
        mRvCoupon.setAdapter(mSupCouponTotalAdapter);

        mSupActiveGoodsAdapter = new SupActiveGoodsAdapter(getMyActivity(), null);
        mRvSale.setAdapter(mSupActiveGoodsAdapter);

        mSupSwellAdapter = new SupSwellAdapter(getMyActivity(), null);
        mRvSwell.setAdapter(mSupSwellAdapter);

        mSellerWithGoodsAdapter = new SellerWithGoodsAdapter(getActivity(), null);
        mRvWithGoods.setAdapter(mSellerWithGoodsAdapter);

        mSupRecommendGoodsAdapter = new SupRecommendGoodsAdapter(getMyActivity(), null);
        mRvRecommendGoods.setAdapter(mSupRecommendGoodsAdapter);

        // Runs last so that every adapter is attached before any reply can call updata on it.
        requestTotalData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mLlCategorySearch.setOnClickListener(this);
        mTvSaleMore.setOnClickListener(this);
        mTvSwellMore.setOnClickListener(this);
        mLlAllGoods.setOnClickListener(this);
        mLlContactShop.setOnClickListener(this);
        mLlStorePromotion.setOnClickListener(this);
        mTvMoreWithGoods.setOnClickListener(this);

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout shows the loading state and repeats the full set of
                // requests, not just the detail request.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);// 点击加载
                requestTotalData();
            }
        });

        // A pull-to-refresh reloads all five sections; only the store-detail callback turns the
        // spinner off.
        mSrlMain.setOnRefreshListener(() -> requestTotalData());

        //巅峰单品点击跳转到巅峰单品列表
        mSupSwellAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Any tile opens the same full list, because the position is not used; the extras
                // match those sent by the "more" link in onClick.
                bundle.putLong("supId", mLongSupId);
                bundle.putString("roleType", "shop");
                bundle.putBoolean("isFromStore", true);
                openPage("swell_list", bundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //优惠券领取
        mSupCouponTotalAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CouponReceiveBean couponReceiveBean = mSupCouponTotalAdapter.getItem(position);
                // A receive request goes out only when the coupon's receive state is the string
                // "0" (compared ignoring case); any other or empty state makes the tap do nothing.
                if (!TextUtils.isEmpty(couponReceiveBean.getReceiveState()) && couponReceiveBean.getReceiveState().equalsIgnoreCase("0")){
                    requestCouponReceiveData(couponReceiveBean.getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //活动商品点击跳转
        mSupActiveGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                SupActiveGoodsBean bean = mSupActiveGoodsAdapter.getItem(position);
                // Null items are skipped, so a tap on a position with no bean opens nothing.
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

        //同品搭售点击事件
        mSellerWithGoodsAdapter.setCallback(new MixSuperCallback() {
            @Override
            public void goodsClick(SellerMixSuperBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("goodsId", bean.getGoodsId());
                openPage("seller_goods_detail", bundle, true);
            }

            @Override
            public void buyClick(SellerMixSuperTotalBean bean) {
                // The purchase dialog is opened for the tapped bundle, and its callbacks lead to
                // buying now, the cart or a brand grant.
                showMixSuperDialog(bean);
            }
        });

        //推荐商品点击事件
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
        // Views are told apart by resource id; each navigation case builds its own Bundle carrying
        // supId.
        switch (v.getId()) {
            case R.id.iv_back:
                //关闭页面
                popBack(null);
                break;
            case R.id.tv_search:
                {
                    Bundle bundle = new Bundle();
                    // Both this case and ll_all_goods open the same search page, and only this
                    // flag (true here, false there) tells them apart.
                    bundle.putBoolean("isSearch", true);//从头部搜索进入
                    bundle.putLong("supId", mLongSupId);
                    openPage("sup_shop_goods_search", bundle, true);
                }
                break;
            case R.id.ll_category_search:
                {
                    Bundle bundle = new Bundle();
                    bundle.putLong("supId", mLongSupId);
                    openPage("sup_category_search", bundle, false);
                }
                break;
            case R.id.tv_sale_more: //限时售卖的查看更多
                {
                    Bundle bundle = new Bundle();
                    bundle.putLong("supId", mLongSupId);
                    openPage("seller_limited_sale", bundle, true);
                }
                break;

            case R.id.tv_swell_more: //巅峰单品查看更多
                {
                    Bundle bundle = new Bundle();
                    bundle.putLong("supId", mLongSupId);
                    bundle.putString("roleType", "shop");
                    bundle.putBoolean("isFromStore", true);
                    openPage("swell_list", bundle, true);
                }
                break;

            case R.id.ll_all_goods:   //全部商品点击事件
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSearch", false);//从全部商品进入
                    bundle.putLong("supId", mLongSupId);
                    openPage("sup_shop_goods_search", bundle, true);
                }
                break;

            case R.id.ll_contact_shop:
                //联系货主
                showSupPhoneDialog();
                break;

            case R.id.ll_store_promotion: //活动tabs点击
                Bundle bundle = new Bundle();
                bundle.putLong("supId", mLongSupId);
                openPage("seller_promotion_detail", bundle, true);
                // After the promotion page opens, a click count is also recorded for this
                // supplier.
                HgdApi.getRequestInstance().operateRecordCount("PROMATION_LIST_SINGLE_CLICK", null, mLongSupId, null, null);
                break;

            case R.id.tv_more_with_goods: //同品搭售点击事件
                Bundle bundleMix = new Bundle();
                bundleMix.putLong("supId", mLongSupId);
                openPage("seller_mix_super", bundleMix, true);
                break;

            default:
                break;
        }
    }

    //请求数据
    private void requestTotalData() {
        //货主详情，货主首页信息
        requestDetailData();

        //请求巅峰单品列表
        requestSwellData();

        //请求货主活动数据
        mLlStorePromotion.setVisibility(View.GONE);
        // The promotion panel is hidden and its bean cleared before the request, so an old
        // promotion does not stay on screen while the reload runs or after it fails.
        mShopPromotionDetailBean = null;
        // The result comes back as a SHOP_PROMOTION_DETAIL message on mHandlerSafe rather than
        // through a StringCallback.
        HgdApi.getRequestInstance().shopPromotionDetail(mLongSupId, "10", mHandlerSafe);

        //请求优惠券数据
        requestCouponData();

        //捎带数据
        HgdApi.getRequestInstance().supDetailMixSuper(mLongSupId, mHandlerSafe);
    }

    //处理数据
    private void handleDetailData() {
        // A null bean shows the network error layout and returns early, so the placeholders are
        // not cleared and the sections keep their old contents.
        if (detailBean == null) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);//加载失败
            return;
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);//隐藏空布局
        }

        //店铺基本信息
        mTvStoreName.setText(detailBean.getSupName() + "");
        mTvAddress.setText(detailBean.getAddress() + "");

        //限时售卖
        //控制子项，按3个一行截取，最多显示6个
        if (detailBean != null && detailBean.getActiveGoods() != null && detailBean.getActiveGoods().size() > 0) {
            mCvSale.setVisibility(View.VISIBLE);
            List<SupActiveGoodsBean> beans = new ArrayList<>();
            // Active goods are cut to whole rows of three, up to two rows: for example 2 items
            // show 2, 4 or 5 items show 3, and 7 items show 6.
            if (detailBean.getActiveGoods().size() >= 3 && detailBean.getActiveGoods().size() < 6) {
                for (int i = 0; i < 3; i++) {
                    beans.add(detailBean.getActiveGoods().get(i));
                }
            } else if (detailBean.getActiveGoods().size() >= 6) {
                for (int i = 0; i < 6; i++) {
                    beans.add(detailBean.getActiveGoods().get(i));
                }
            } else {
                beans.addAll(detailBean.getActiveGoods());
            }
            // The adapter gets a new list holding the chosen items, not the bean's own list.
            mSupActiveGoodsAdapter.updata(beans);
        } else {
            mCvSale.setVisibility(View.GONE);
        }

        //推荐商品
        mSupRecommendGoodsAdapter.updata(detailBean.getRecommendGoods());

        // Placeholders are removed only here, after a successful detail load, so failed loads keep
        // the shimmer on the header.
        mBroccoli.clearAllPlaceholders();
    }

    //请求巅峰单品
    private void requestSwellData() {
        // The roleType "shop" parameter is sent with every request, while supId is added only when
        // an id is known.
        HashMap<String, String> map = new HashMap<>();
        map.put("roleType", "shop");
        if (mLongSupId != null) {
            map.put("supId", mLongSupId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(mScSwell, map, AppConstants.swell_area, "normal");
    }

    //解析巅峰单品
    private void parseSwell(String resStr) {
        try {
            JSONObject jsonObject = new JSONObject(resStr);
            // A reply without a boolean "success" field throws, and the catch hides the section.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerSwellGoodsBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerSwellGoodsBean>>() {
                }.getType());
                // The adapter is updated even with an empty or null list, so the old tiles are
                // replaced before the card's visibility is decided.
                mSupSwellAdapter.updata(list);

                if (list != null && list.size() > 0) {
                    mCvSwell.setVisibility(View.VISIBLE);
                } else {
                    mCvSwell.setVisibility(View.GONE);
                }
            } else {
                mCvSwell.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCvSwell.setVisibility(View.GONE);
        }
    }

    //请求优惠券数据
    private void requestCouponData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "shop");
        // Unlike requestSwellData, supId is always sent here, as the string form of mLongSupId.
        map.put("supId", mLongSupId + "");
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceiveList, map, "/api/v17/coupon/receiveList", "false");
    }

    //解析优惠券数据
    private void parseCouponReceiveList(String resStr) {
        try {
            JSONObject jsonObject = new JSONObject(resStr);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Parsed from the "items" field as a list; refreshCouponData then decides whether
                // the coupon row shows.
                mListCoupon = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<CouponReceiveBean>>() {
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

    //刷新优惠券数据
    private void refreshCouponData() {
        //优惠券数据
        if (mListCoupon != null && mListCoupon.size() > 0) {
            // An empty or null list only hides the row and leaves the adapter's previous data in
            // place.
            mSupCouponTotalAdapter.updata(mListCoupon);
            mLlCoupon.setVisibility(View.VISIBLE);
        } else {
            mLlCoupon.setVisibility(View.GONE);
        }
    }

    //领取优惠券
    private void requestCouponReceiveData(Long couponId) {
        // The wait dialog opened here stays up on success until the coupon list reload answers,
        // since mScCouponReceiveList hides it in both of its callbacks; on failure
        // parseCouponReceive hides it at once.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "shop");
        map.put("id", couponId + "");
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceive, map, "/api/v4/coupon/receive", "normal");
    }

    //解析优惠券
    private void parseCouponReceive(String resStr) {
        try {
            JSONObject jsonObject = new JSONObject(resStr);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                //刷新优惠券列表
                UIUtil.showToast("优惠券领取成功");
                // The list is requested again so the received coupon shows its new state; the wait
                // dialog is closed by that reply.
                requestCouponData();
            } else {
                hideWaitDialog();
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                // The server's message takes priority, and the generic failure toast is shown only
                // when no message is given.
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                    return;
                }
                UIUtil.showToast("优惠券领取失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("优惠券领取失败");
        }
    }


    //弹出联系电话
    private void showSupPhoneDialog() {
        // Nothing happens until the store detail has loaded, because both phone numbers come from
        // detailBean.
        if (detailBean == null) {
            return;
        }
        SupPhoneDialog supPhoneDialog = new SupPhoneDialog(getMyActivity(), detailBean.getMobile(), detailBean.getAfterMobile());
        supPhoneDialog.setCancelable(true);
        supPhoneDialog.setCanceledOnTouchOutside(true);
        supPhoneDialog.show();
    }

    //请求货主详情
    private void requestDetailData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("supId", mLongSupId + "");
        // The reply arrives on listener, which clears the refresh spinner and passes the body to
        // parseData.
        HgdApi.getRequestInstance().requestDataNew(listener, data, "/api/v4/sup/index", "false");
    }

    //网络数据
    private StringCallback listener = new StringCallback() {
        // Any transport error shows the network error layout over the whole page, whatever state
        // the other sections are in.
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

    //解析数据
    protected void parseData(String resStr) {
        // Only a JSON body with "success" true and a "data" object fills the page; a false flag,
        // bad JSON or a missing field all end in NETWORK_ERROR.
        try {
            JSONObject jsonObject = new JSONObject(resStr);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // A null result from Gson is also handled, by the error branch of
                // handleDetailData.
                detailBean = gson.fromJson(jsonObject.getString("data"), SupDetailBean.class);
                handleDetailData();
            } else {
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }

                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }

                // The error layout is shown even after a server message has been toasted.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            LoggerUtil.d(TAG, Log.getStackTraceString(e));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Receives the results of the HgdApi calls that take a handler: promotion, bundled goods, cart
     * edits and brand grant checks. Most cases close the wait dialog first, because showWaitDialog
     * runs before several of these requests.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Cart edits come from handleCartParamsChange; the failure case shows the server
                // message only when it is not empty.
                case HgdApi.SUP_CARTS_EDIT_SUCCESSFUL: //加入购物车成功
                    hideWaitDialog();
                    UIUtil.showToast("加入购物车成功");
                    break;

                case HgdApi.SUP_CARTS_EDIT_FAIL:
                    hideWaitDialog();
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                    break;

                case HgdApi.SUP_DETAIL_MIX_SUPER_SUCCESSFUL:
                    hideWaitDialog();
                    // msg.obj is cast without a check, so the sender must post a List of
                    // SellerMixSuperTotalBean for this message.
                    List<SellerMixSuperTotalBean> data = (List<SellerMixSuperTotalBean>) msg.obj;
                    if (data == null || data.size() <= 0) {
                        mViewWithGoods.setVisibility(View.GONE);
                    } else {
                        mViewWithGoods.setVisibility(View.VISIBLE);
                        // At most two bundles are shown inline: with 5 bundles, items 0 and 1
                        // appear and the "more" link shows; with 2 or fewer, all appear.
                        if (data.size() > 2) {
                            mTvMoreWithGoods.setVisibility(View.VISIBLE);
                            mSellerWithGoodsAdapter.updata(data.subList(0, 2));
                        } else {
                            // INVISIBLE rather than GONE keeps the link's space in the layout when
                            // it is not needed.
                            mTvMoreWithGoods.setVisibility(View.INVISIBLE);
                            mSellerWithGoodsAdapter.updata(data);
                        }
                    }
                    break;

                case HgdApi.BRAND_IS_ACCREDIT_FAIL:
                    hideWaitDialog();
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        UIUtil.showToast(error);
                    }
                    break;

                case HgdApi.SUP_DETAIL_MIX_SUPER_FAIL:
                    hideWaitDialog();
                    mViewWithGoods.setVisibility(View.GONE);
                    break;

                case HgdApi.SHOP_PROMOTION_DETAIL_SUCCESSFUL:
                    hideWaitDialog();
                    mShopPromotionDetailBean = (ShopPromotionDetailBean) msg.obj;
                    // getPromo() is a boxed Boolean, so it is null-checked first; the panel shows
                    // only when it is true.
                    if (mShopPromotionDetailBean != null && mShopPromotionDetailBean.getPromo() != null && mShopPromotionDetailBean.getPromo() == true) {
                        mLlStorePromotion.setVisibility(View.VISIBLE);
                        mTvPromotionTitle.setText((mShopPromotionDetailBean.getPromoTitle() + ""));
                        mTvPromotionTitleTwo.setText(TextUtils.isEmpty(mShopPromotionDetailBean.getPromoWayDetail()) ? "" : (mShopPromotionDetailBean.getPromoWayDetail() + ""));
                    } else {
                        mLlStorePromotion.setVisibility(View.GONE);
                    }
                    break;

                case HgdApi.SHOP_PROMOTION_DETAIL_FAIL:
                    hideWaitDialog();
                    mShopPromotionDetailBean = null;
                    mLlStorePromotion.setVisibility(View.GONE);
                    break;

                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL:
                    hideWaitDialog();
                    String brandStatus = (String) msg.obj;
                    if (!TextUtils.isEmpty(brandStatus)) {
                        switch (brandStatus) {
                            case "reviewing": //审核中
                                UIUtil.showToast("授权申请还在审核中");
                                break;

                            case "refused": //拒绝
                                // The dialog is dismissed before the brand application page opens,
                                // so it does not stay behind that page.
                                if (mDialogMixSuper != null) {
                                    mDialogMixSuper.dismiss();
                                }
                                Bundle bundle = new Bundle();
                                // The page title falls back to a fixed label when the brand name
                                // is empty, and brandId is added only when present.
                                bundle.putString("brandName", TextUtils.isEmpty(mSellerMixSuperBean.getBrandName()) ? "申请品牌授权" : mSellerMixSuperBean.getBrandName());
                                bundle.putLong("shopId", mSellerMixSuperBean.getShopId());
                                if (mSellerMixSuperBean.getBrandId() != null) {
                                    bundle.putInt("brandId", Integer.parseInt(mSellerMixSuperBean.getBrandId() + ""));
                                }
                                bundle.putInt("supId", Integer.parseInt(mSellerMixSuperBean.getSupId() + ""));
                                openPage("brand_apply", bundle, true);
                                break;

                            case "passed": //通过,已被授权
                                if (mDialogMixSuper != null) {
                                    mDialogMixSuper.dismiss();
                                }
                                // After a grant passes, the bundle list is fetched again and its
                                // reply closes the wait dialog opened here.
                                showWaitDialog();
                                HgdApi.getRequestInstance().supDetailMixSuper(mLongSupId, mHandlerSafe);
                                break;

                        }
                    }
                    break;
            }
        }
    };

    //访问品牌是否需要授权
    private void requestIsAccredit(SellerMixSuperBean sellerMixSuperBean) {
        // A null brand id is sent as an empty string; the reply arrives as a BRAND_IS_ACCREDIT
        // message on mHandlerSafe.
        showWaitDialog();
        HgdApi.getRequestInstance().brandIsAccredit(sellerMixSuperBean.getBrandId() == null ? "" : (sellerMixSuperBean.getBrandId() + ""), sellerMixSuperBean.getSupId() + "", mHandlerSafe);
    }

    /**
     * Closes the wait dialog in both callbacks, which ends the dialog opened by
     * requestCouponReceiveData after a successful receive.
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

    private StringCallback mScCouponReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("优惠券领取失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // The dialog is not closed here, because parseCouponReceive keeps it open on success
            // until the list reload finishes.
            parseCouponReceive(response);
        }
    };

    private StringCallback mScSwell = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport error only hides the top-items card, and no message is shown.
            mCvSwell.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseSwell(response);
        }
    };

    //页面停留时长统计
    private long startPlayTime = 0; //进入时间戳
    private long endPlayTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Stored in whole seconds, so stays shorter than one second report no time.
        startPlayTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerUtil.d(TAG, "onStop");
        endPlayTime = System.currentTimeMillis() / 1000;
        long timeNum = endPlayTime - startPlayTime;
        // Only positive stays are reported: resuming at second 1000 and stopping at 1045 sends 45,
        // while a difference of 0 sends nothing.
        if (timeNum - 0 > 0) {//数据为正数
            HgdApi.getRequestInstance().operateRecordTime("PURCHASE_SHOP_DETAIL", "", mLongSupId + "", "", null, timeNum);
        }
    }

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            // Pending messages are dropped so that no late network reply updates views after the
            // fragment is destroyed.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    //弹出同品搭售商品的dialog
    private void showMixSuperDialog(SellerMixSuperTotalBean sellerMixSuperTotalBean) {
        // A JSON round trip builds a separate object graph, so changes the dialog makes to the
        // bundle do not reach the item held by the list adapter.
        Gson gson = new Gson();
        String json = gson.toJson(sellerMixSuperTotalBean);
        mSellerMixSuperTotalBean = gson.fromJson(json, SellerMixSuperTotalBean.class);
        mDialogMixSuper = new SellerMixSuperDialog(getMyActivity(), this, mSellerMixSuperTotalBean);

        mDialogMixSuper.setCancelable(true);
        mDialogMixSuper.setCanceledOnTouchOutside(true);
        mDialogMixSuper.show();

        //外部回调
        mDialogMixSuper.setCallBack(new MixSuperSpecCallback() {
            @Override
            public void buyClick(List<SellerMixSuperBean> list, int count) {
                // Buying now uses the copied bundle together with the items and count the dialog
                // picked.
                new SellerMixSuperBuyConfig().buyNow(SupStoreDetailXinFragment.this, mSellerMixSuperTotalBean, list, count);
            }

            @Override
            public void addCart(List<SellerMixSuperBean> list, int count) {
                handleCartParamsChange("add", list, count);
            }

            @Override
            public void buyClick(List<SellerMixSuperBean> list) {

            }

            @Override
            public void addCart(List<SellerMixSuperBean> list) {

            }

            @Override
            public void applyGrant(SellerMixSuperBean sellerMixSuperBean) {
                // The bean is stored before the check, because the handler's "refused" branch
                // reads it to open the application page.
                mSellerMixSuperBean = sellerMixSuperBean;
                requestIsAccredit(mSellerMixSuperBean);
            }

            @Override
            public void applyGrantDialog(SellerMixSuperBean sellerMixSuperBean) {
                mSellerMixSuperBean = sellerMixSuperBean;
                // This path asks for confirmation first, and the grant check runs only when the
                // user confirms.
                showCommonDialog(mSellerMixSuperBean, "该供货商设置了进货限制，请先申请授权");
            }

            @Override
            public void enterSup(Long supId) {
                Bundle bundle = new Bundle();
                bundle.putLong("supId", supId);
                // Opens another store page for the given supplier id, which can differ from this
                // page's supplier.
                openPage("sup_store_detail", bundle, true);
            }

        });
    }

    private void showCommonDialog(SellerMixSuperBean sellerMixSuperBean, String title) {
        NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), title);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        // Only the button reported as 1 starts the grant check, and any other choice just closes
        // the dialog.
        newCommonDialog.setCallBack(which -> {
            if (which == 1) {
                requestIsAccredit(sellerMixSuperBean);
            }
        });
    }


    //加入购物车,同品搭售
    private void handleCartParamsChange(String type, List<SellerMixSuperBean> list, int count) {
        showWaitDialog();
        // The wait dialog is closed by the SUP_CARTS_EDIT success or failure message on
        // mHandlerSafe.
        HgdApi.getRequestInstance().supCartEdit(type, list, count, mHandlerSafe);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        // The request code is logged and the result is then passed to the base class unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
