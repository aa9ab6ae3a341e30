/*
 * Shows a paged list of special-sale goods that are on sale, with an optional horizontal brand
 * filter row and a cart-count badge. onActivityCreated registers for EventBus, reads the
 * arguments, binds views, builds both adapters, then requests the first goods page and the brand
 * list. All requests go through HgdApi with the StringCallback fields as handlers: downListener
 * replaces the list (refresh) and upListener appends to it (load more). The page counter, brand
 * filter, type and supplier id are shared state read by every goods request. The cart count is
 * re-queried when the fragment becomes visible, after an add-to-cart, and through refreshCartCnt;
 * a LimitSaleEvent reloads the first page.
 */
package com.valratia.seller.ui.goods;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.ButtonIsFastClickUtils;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.BrandListBean;
import com.valratia.seller.bean.SellerSpecialGoodsBean;
import com.valratia.seller.event.LimitSaleEvent;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SellerSaleIngFragment extends BaseFragment implements View.OnClickListener {


    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    /**
     * Last page successfully shown. Refresh resets it to 1, and only a non-empty load-more
     * increments it. Load-more asks for mIntPage + 1 without changing it, so a failed load-more
     * retries the same page.
     */
    private int mIntPage = 1;
    private static final String TAG = "SellerSaleIngFragment";
    private LimitedSaleIngAdapter mLimitedSaleAdapter;
    /**
     * Optional arguments; while null, the matching parameter is left out of the requests.
     */
    private Integer mIntType;
    private Long mLongSupId;
    private FrameLayout mFlCartCounts;
    private TextView mTvCartCounts;
    private LinearLayout mLayBrand;
    private RecyclerView mRvBrand;
    private BrandListAdapter brandListAdapter;
    /**
     * Null until a brand is tapped. The synthetic "全部" entry has id -1, so after tapping it the
     * request sends brandId=-1 rather than omitting the parameter.
     */
    private Long brandId;

    /**
     * Brand list handler; errors are only logged, so the brand row keeps whatever state it had.
     */
    private StringCallback mScSpecialSellGoodsBrandList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("测试", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            SpecialSellGoodsBrandListData(response);
        }
    };
    /**
     * First-page handler. It stops the pull-to-refresh indicator before parsing, and a network
     * failure switches the whole screen to the error layout.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Load-more handler. On failure it marks the adapter's load-more as failed so it can be
     * retried, and leaves mIntPage untouched.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            if (null != mLimitedSaleAdapter) {
                mLimitedSaleAdapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };
    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };
    /**
     * Backs brandListAdapter once the first brand response arrives: the "全部" entry first, then the
     * server brands. The brand click handler flips the select flags in place.
     */
    private List<BrandListBean> brandListBeans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_limit_sale_common, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded so that a repeated call does not register the same subscriber twice; onDestroy
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册eventbus
            EventBus.getDefault().register(this);
        }
        // Order matters: arguments first because initData's requests read mIntType; views before
        // initData because it configures them; initListener last because it attaches to
        // mLimitedSaleAdapter, which initData creates.
        initBundleData();
        initView(getView());
        initData();
        initListener();

    }

    /**
     * Only keys that are present are read, so a missing type or supId stays null.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                mIntType = bundle.getInt("type");
            }
            if (bundle.containsKey("supId")) {
                mLongSupId = bundle.getLong("supId");
            }
        }
    }


    private void initView(View parentView) {
        mEmptyLayout = (EmptyLayout) parentView.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) parentView.findViewById(R.id.rv_main);
        mLayBrand = parentView.findViewById(R.id.lay_brand);
        mRvBrand = parentView.findViewById(R.id.rv_brand);
        mFlCartCounts = parentView.findViewById(R.id.fl_cart_counts);
        mTvCartCounts = parentView.findViewById(R.id.tv_cart_counts);
    }

    private void initData() {
        // Brand row scrolls horizontally and starts with no data until the brand response fills
        // it.
        mRvBrand.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brandListAdapter = new BrandListAdapter(getActivity(), null);
        mRvBrand.setAdapter(brandListAdapter);

        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // One-dip light grey divider between goods rows.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFEFEFEF")));

        mLimitedSaleAdapter = new LimitedSaleIngAdapter(getActivity(), null);
        mRvMain.setAdapter(mLimitedSaleAdapter);

        // The first-page request is posted to the looper. It therefore runs after
        // onActivityCreated returns, by which time initListener has attached the refresh and
        // load-more listeners. The brand request below is sent immediately.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // The assignment resets the counter and passes 1 as the page in one expression.
                requestData(downListener, mIntPage = 1);
            }
        });
        specialSellGoodsBrandList();
    }

    private void initListener() {
        mFlCartCounts.setOnClickListener(this);
        // Tapping the empty or error layout retries the first page with the loading state shown.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(downListener, mIntPage = 1);
            }
        });
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestData(downListener, mIntPage = 1);
            }

        });
        // Requests the page after the last one shown; parserListData advances mIntPage only if
        // that page has items.
        mLimitedSaleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_cart_counts:
                // Opens the cart page with isFrom set to false.
                Bundle map = new Bundle();
                map.putBoolean("isFrom", false);
                openPage("seller_goods_carts", map, true);

                break;
            default:
                break;
        }
    }


    /**
     * 品牌列表接口
     */
    private void specialSellGoodsBrandList() {
        // Brand query with fixed platform and sellState values; type is added only when given.
        // supId and brandId are not sent here.
        String request_special_sell_goods_brand_list = AppConstants.PURCHASE_SPECIALSELL_GOODSBRANDLIST;
        HashMap<String, String> maParams = new HashMap<>();
        maParams.put("platform", "ANDROID");
        maParams.put("sellState", "onSell");
        if (mIntType != null) {
            maParams.put("type", String.valueOf(mIntType));
        }
        HgdApi.getRequestInstance().requestDataNew(mScSpecialSellGoodsBrandList, maParams, request_special_sell_goods_brand_list, "false");
    }

    /**
     * 限时特卖商品列表
     */
    private void requestData(StringCallback callBack, int page) {
        // Every goods request carries the current filters. Example: type 3, brand 12, one
        // successful load-more (mIntPage 2), then the next load-more sends sellState=onSell,
        // page=3, type=3, brandId=12.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sellState", "onSell");
        params.put("page", page + "");
        if (mIntType != null) {
            params.put("type", mIntType + "");
        }
        if (mLongSupId != null) {
            params.put("supId", mLongSupId + "");
        }
        if (brandId != null) {
            params.put("brandId", brandId + "");
        }
        String url = AppConstants.url_seller_special_goods_list;
        HgdApi.getRequestInstance().requestDataNew(callBack, params, url, "normal");
    }

    /**
     * Reads the "success" flag, then parses "items" with Gson. DOWN replaces the list and shows
     * the no-data layout when it is empty; UP appends and advances the page, or ends load-more
     * when nothing comes back. A false flag shows the error layout (DOWN) or fails load-more (UP)
     * and hands the body to CommonMethod.handleApiException. Malformed JSON or a missing "success"
     * key lands in the catch with the same UI outcome but no message.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean bool = object.getBoolean("success");
            Gson gson = new Gson();
            if (bool) {
                // Hidden before the data is set; an empty first page switches it back to NODATA
                // just below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerSpecialGoodsBean> list = gson.fromJson(object.getString("items"),
                        new TypeToken<List<SellerSpecialGoodsBean>>() {
                        }.getType());
                if (mode == MODE.DOWN) {
                    // Keeps the counter at 1 however the first-page request was started.
                    mIntPage = 1;
                    mLimitedSaleAdapter.setNewData(list);
                    if (null == list || list.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // A null or empty page is treated as the end of the list.
                    if (list != null && list.size() > 0) {
                        mIntPage++;
                        mLimitedSaleAdapter.addData(list);
                        mLimitedSaleAdapter.loadMoreComplete();
                    } else {
                        mLimitedSaleAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mLimitedSaleAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getActivity(), object, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mLimitedSaleAdapter.loadMoreFail();
            }
        }
    }


    /**
     * Binds one goods row per SellerSpecialGoodsBean and wires its three click targets.
     */
    public class LimitedSaleIngAdapter extends BaseQuickAdapter<SellerSpecialGoodsBean, BaseViewHolder> {
        private static final String TAG = "LimitedSaleIngAdapter";

        public LimitedSaleIngAdapter(Context context, List<SellerSpecialGoodsBean> itemList) {
            super(R.layout.item_sale_ing, itemList);
        }

        @Override
        public void convert(BaseViewHolder holder, final SellerSpecialGoodsBean item) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());

            // The sold-out mask shows only when the flag is explicitly true; null counts as not
            // sold out.
            if (item.getIfSellout() != null && item.getIfSellout()) {
                holder.setVisible(R.id.ll_mask_rush_out, true);
            } else {
                holder.setVisible(R.id.ll_mask_rush_out, false);
            }
            holder.setText(R.id.tv_name, item.getGoodsName());

            // A null or true audit state shows the sale price. Only an explicit false replaces it
            // with "授权可见"; the old price below follows the same rule.
            if (item.getAuditState() == null || item.getAuditState()) {
                holder.setTextWithStrike(R.id.tv_price, "¥ " + Arith.doubleToString(item.getSpecialSellPrice()), 0, 1, 16, false);
            } else {
                holder.setText(R.id.tv_price, "授权可见");
            }


            /*满赠*/
            if (!TextUtils.isEmpty(item.getGiftType())) {
                holder.setVisible(R.id.ll_gift, true);
                TextView giftTv = holder.getView(R.id.tv_gift);
                // Concatenation turns a null count into the text "null".
                String num1 = item.getFullNum() + "";
                String num2 = item.getGiveNum() + "";
                String giftText = "满" + num1 + "赠" + num2;
                // Example: fullNum 10, giveNum 2 gives "满10赠2" (length 5). The first span covers
                // indices 1–3 ("10") and the second covers 4–5 ("2"), so only the digits are set
                // to 11dp and 满 and 赠 keep the view's size.
                Spannable WordtoSpan = new SpannableString(giftText);
                /*动态设置TextView 中文本中的大小*/
                WordtoSpan.setSpan(new AbsoluteSizeSpan(11, true), 1, num1.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(11, true), num1.length() + 2, giftText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                giftTv.setText(WordtoSpan);
            } else {
                // Hidden using the int form of setVisible with View.INVISIBLE, unlike the boolean
                // form used above.
                holder.setVisible(R.id.ll_gift, View.INVISIBLE);
            }

            if (item.getAuditState() == null || item.getAuditState()) {
                holder.setText(R.id.tv_price_old, "¥" + Arith.doubleToString(item.getReservePrice()));
                ((TextView) holder.getView(R.id.tv_price_old)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.setText(R.id.tv_price_old, "授权可见");
            }
            // A null percent is shown and drawn as 0; the same value drives both the "已售" label
            // and the progress bar.
            holder.setText(R.id.tv_sale, "已售" + Arith.subZeroAndDot(((item.getPercent() == null ? 0 : item.getPercent().doubleValue()) + "")) + "%");
            ((ProgressBar) holder.getView(R.id.pb_sale)).setProgress(Arith.getInt(item.getPercent() != null ? item.getPercent().doubleValue() : 0));
            // Prefixing "" turns a null supplier name into the text "null" instead of failing.
            holder.setText(R.id.tv_sup_name, "" + item.getSupName());
            myViewClick(holder, item);
        }

        /**
         * Re-attached on every bind so each listener captures the item now in this row, since
         * holders are recycled. Add-to-cart refreshes the badge in its callback whatever type it
         * reports.
         */
        public void myViewClick(BaseViewHolder holder, final SellerSpecialGoodsBean itemBean) {
            holder.setOnClickListener(R.id.iv_add_cart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SelleSaleGoodsBuyConfig().addCart(getMyActivity(), SellerSaleIngFragment.this, itemBean.getSupId(), itemBean.getGoodsId(), new CommonCallBack() {
                        @Override
                        public void callBack(int type) {
                            requestCartCnt();
                        }
                    });
                }
            });
            holder.setOnClickListener(R.id.tv_enter_sup, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("supId", itemBean.getSupId());
                    openPage("sup_store_detail", bundle, true);
                }
            });
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("goodsId", itemBean.getGoodsId());
                    openPage("seller_goods_detail", bundle, true);
                }
            });

        }
    }

    /**
     * Cart count is always queried with roleId 2.
     */
    private void requestCartCnt() {
        String url = AppConstants.url_seller_cart_cnt;
        HashMap<String, String> params = new HashMap<>();
        params.put("roleId", "2");
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, url, "true");
    }

    /**
     * 购物车数量
     */
    private void parseCartCnt(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean bool = object.getBoolean("success");
            if (bool) {
                // A missing "data" counts as 0. Values above 9 collapse to "9+", e.g. 12 shows
                // "9+" and 9 shows "9".
                int cartCnt = object.optInt("data", 0);
                if (cartCnt > 9) {
                    mTvCartCounts.setText("9+");
                } else {
                    mTvCartCounts.setText("" + cartCnt);
                }
            } else {
                // Uses the server's message when one is present, otherwise a fixed failure text.
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }

    /**
     * 品牌列表
     */
    private void SpecialSellGoodsBrandListData(String jsonString) {
        // Rebuilds the brand list on each successful response. The list is cleared first, so
        // repeated loads do not duplicate entries, and it always starts with a selected "全部" entry
        // (id -1). If the server returns no brands, the row is hidden and the adapter is left as
        // it was; a false "success" flag changes nothing.
        try {
            JSONObject object = new JSONObject(jsonString);
            boolean bool = object.getBoolean("success");
            if (bool) {
                Gson gson = new Gson();
                String content = object.getString("data");
                BrandListBean brandListBean = new BrandListBean();
                brandListBean.setSelect(true);
                brandListBean.setBrandId(-1l);
                brandListBean.setBrandName("全部");
                brandListBeans.clear();
                brandListBeans.add(brandListBean);
                List<BrandListBean> mList = gson.fromJson(content,
                        new TypeToken<List<BrandListBean>>() {
                        }.getType());
                if (mList != null && mList.size() > 0) {
                    mLayBrand.setVisibility(View.VISIBLE);
                    brandListBeans.addAll(mList);
                    brandListAdapter.setNewData(brandListBeans);
                } else {
                    mLayBrand.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brand chip adapter: the selected entry is drawn yellow and the others black.
     */
    public class BrandListAdapter extends BaseQuickAdapter<BrandListBean, BaseViewHolder> {
        private static final String TAG = "LimitedSaleIngAdapter";

        public BrandListAdapter(Context context, List<BrandListBean> itemList) {
            super(R.layout.item_brandname_list, itemList);
        }

        @Override
        public void convert(BaseViewHolder holder, BrandListBean itemBean) {
            ((TextView) holder.getView(R.id.tv_brandname)).setText(itemBean.getBrandName());
            if (itemBean.isSelect()) {
                ((TextView) holder.getView(R.id.tv_brandname)).setTextColor(getResources().getColor(R.color.textcolor_yellow));

            } else {
                ((TextView) holder.getView(R.id.tv_brandname)).setTextColor(getResources().getColor(R.color.black_tv));
            }
            // A tap marks the entry whose id matches the tapped one as selected and clears the
            // rest, stores the brand as the goods filter, reloads page 1, and redraws every chip.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < brandListBeans.size(); i++) {
                        if (itemBean.getBrandId() == brandListBeans.get(i).getBrandId()) {
                            brandListBeans.get(i).setSelect(true);
                        } else {
                            brandListBeans.get(i).setSelect(false);
                        }
                    }
                    brandId = itemBean.getBrandId();
                    requestData(downListener, mIntPage = 1);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Each time the fragment is reported visible, the cart badge is re-queried.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LoggerUtil.d(TAG, "isVisibleToUser=" + isVisibleToUser);
            requestCartCnt();
        }

    }

    /**
     * Public entry for refreshing the badge. Calls that arrive too close together, as judged by
     * isFastDoubleClick, are dropped silently.
     */
    public void refreshCartCnt() {
        if (ButtonIsFastClickUtils.isFastDoubleClick()) {
            return;
        } else {
            requestCartCnt();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Pairs with the registration in onActivityCreated so events stop arriving after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any LimitSaleEvent reloads page 1 with the loading state shown, keeping the current type,
     * supplier and brand filters.
     */
    @Subscribe
    public void onMessageEvent(LimitSaleEvent messageEvent) {
        LoggerUtil.d(TAG, "正在进行刷新");
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData(downListener, mIntPage = 1);
    }
}
