/*
 * Shows one shop promotion to a seller: its time, its scope text, its tier content, its gifts and
 * a paged grid of the goods it names. After the arguments are read, the views are bound and the
 * adapters are built, requestDetail fetches the detail through HgdApi, and mHandlerSafe passes the
 * result to handleDetail. handleDetail fills the header views and, when the promotion lists goods,
 * starts the first goods-list request. Goods pages come back through downListener or upListener
 * into parserListData, which shares mIntPage with the load-more listener. Pull-to-refresh and a
 * tap on the error layout both start again from requestDetail.
 */
package com.valratia.seller.ui.promotion;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.bean.AssignGoodsListBean;
import com.valratia.bean.ShopPromotionDetailBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.PromotionContentAdapter;
import com.valratia.seller.adapters.SellerPromotionActiveAdapter;
import com.valratia.user.adapters.PromotionGiftAdapter;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerPromotionDetailFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    /**
     * Promotion id taken from the "supId" argument, or null when the argument is absent; it is
     * sent with both the detail request and every goods-list request.
     */
    private Long mLongSupId;
    /**
     * Detail most recently delivered to mHandlerSafe; handleDetail reads only this field, and a
     * failed detail request resets it to null.
     */
    private ShopPromotionDetailBean mShopPromotionDetailBean;

    private SellerPromotionActiveAdapter mPromotionActiveAdapter;
    private PromotionContentAdapter mPromotionContentAdapter;

    private WRecyclerView mRvActiveGoods;
    private RecyclerView mRvPromoContent;
    private TextView mTvRange;
    private TextView mTvRangeHint;
    private RecyclerView mRvGift;
    private TextView mTvTime;

    /**
     * Header inflated apart from the root layout and attached to mPromotionActiveAdapter, so the
     * time, scope, content and gift views scroll above the goods grid; their ids are looked up in
     * this view, not in the root.
     */
    private View mHeadViewNotice;
    private String mStrPromotionRange;
    private LinearLayout mLlGift;
    private LinearLayout mClActive;
    /**
     * Last goods-list page that loaded successfully; load-more asks for mIntPage + 1, and the
     * counter only moves forward when a page returns items.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_promotion_detail_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets a white status bar through StatusBarCompat; onHiddenChanged repeats this each time
        // the fragment is shown again.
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
        initBundleData();
        initView(getView());
        initData();
        // initListener must run after initData, because it registers the load-more listener on
        // mPromotionActiveAdapter, which initData creates; calling it first would fail on a null
        // adapter.
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without the key, mLongSupId keeps its null default rather than taking getLong's zero
            // fallback.
            if (bundle.containsKey("supId")) {
                mLongSupId = bundle.getLong("supId");
            }
        }
    }

    private void initView(View mRootView) {
        mIvBack = (ImageView) mRootView.findViewById(R.id.iv_back);

        mHeadViewNotice = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_store_promotion_detail, null);
        mEmptyLayout = (EmptyLayout) mRootView.findViewById(R.id.view_empty_layout);

        mTvTime = (TextView) mHeadViewNotice.findViewById(R.id.tv_time);
        mTvRange = (TextView) mHeadViewNotice.findViewById(R.id.tv_range);
        mTvRangeHint = (TextView) mHeadViewNotice.findViewById(R.id.tv_range_hint);
        mRvPromoContent = (RecyclerView) mHeadViewNotice.findViewById(R.id.rv_promo_content);
        mRvPromoContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A white 10dp divider separates the promotion content rows.
        mRvPromoContent.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 10), Color.parseColor("#ffffff")));

        mLlGift = (LinearLayout) mHeadViewNotice.findViewById(R.id.ll_gift);
        mRvGift = (RecyclerView) mHeadViewNotice.findViewById(R.id.rv_gift);
        mRvGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        // Gifts sit in a two-column grid with 20dp and 12dp spacing values.
        mRvGift.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dip2px(getMyActivity(), 20), DensityUtils.dip2px(getMyActivity(), 12), true));

        mClActive = (LinearLayout) mHeadViewNotice.findViewById(R.id.cl_active_goods);
        mRvActiveGoods = (WRecyclerView) mRootView.findViewById(R.id.rv_active_goods);
        // The active goods use the same two-column grid, with tighter 5dp and 10dp spacing.
        mRvActiveGoods.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvActiveGoods.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dip2px(getMyActivity(), 5), DensityUtils.dip2px(getMyActivity(), 10), true));

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mRvActiveGoods.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the detail first; page 1 of the goods is fetched again only if
                // handleDetail finds listed goods.
                requestDetail();
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout switches to its loading state before the detail request is sent
                // again.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestDetail();
            }
        });

        mPromotionActiveAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one that loaded; upListener passes the reply to
                // parserListData as MODE.UP.
                requestListData(upListener, mIntPage + 1);
            }
        });
    }

    private void initData() {
        // Both adapters start with null data; handleDetail and parserListData fill them once
        // responses arrive.
        mPromotionContentAdapter = new PromotionContentAdapter(getActivity(), null);
        mRvPromoContent.setAdapter(mPromotionContentAdapter);

        mPromotionActiveAdapter = new SellerPromotionActiveAdapter(getActivity(), this, null);
        // The header must be added before the adapter is set on the grid, so it appears as the
        // first item from the start.
        mPromotionActiveAdapter.addHeaderView(mHeadViewNotice);
        mRvActiveGoods.setAdapter(mPromotionActiveAdapter);


        requestDetail();
    }


    private void requestDetail() {
        // The reply arrives as a Message on mHandlerSafe; the list request in requestListData
        // sends the same "10" as its promoObject.
        HgdApi.getRequestInstance().shopPromotionDetail(mLongSupId, "10", mHandlerSafe);
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes other than the two handled ones are ignored.
            switch (msg.what) {
                // SHOP_PROMOTION_DETAIL_FAIL drops the cached detail and puts the layout into
                // the error state, which retries when tapped.
                case HgdApi.SHOP_PROMOTION_DETAIL_FAIL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mShopPromotionDetailBean = null;
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_SUCCESSFUL:
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // msg.obj is cast without a check. handleDetail dereferences it at once, so a
                    // SHOP_PROMOTION_DETAIL_SUCCESSFUL message must carry a non-null
                    // ShopPromotionDetailBean.
                    mShopPromotionDetailBean = (ShopPromotionDetailBean) msg.obj;
                    handleDetail();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
        }
    }

    /**
     * 处理数据
     */
    private void handleDetail() {
        mTvTime.setText(mShopPromotionDetailBean.getPromoTime() + "");
        if (mShopPromotionDetailBean.getAssignGoodsList() != null && mShopPromotionDetailBean.getAssignGoodsList().size() > 0) {
            //指定商品
            if (mShopPromotionDetailBean.getBegin() != null && mShopPromotionDetailBean.getBegin()) {
                //特卖商品可参与店铺促销
                mStrPromotionRange = "指定商品（特卖商品可参与店铺促销活动）（详见页面下方）";
            } else {
                //特卖商品不可参与店铺促销
                mStrPromotionRange = "指定商品（特卖商品不可参与店铺促销活动）（详见页面下方）";
            }

            //设置高亮
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mStrPromotionRange);
            // For this suffix, "（详见页面下方）" has 8 characters, so index + 8 ends the span exactly at
            // the end of the string and colors only the suffix orange.
            int index = mStrPromotionRange.indexOf("（详见页面下方）");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FE8107")), index, index + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            mTvRange.setText(spannableStringBuilder);


        } else {
            //全店商品
            if (mShopPromotionDetailBean.getBegin() != null && mShopPromotionDetailBean.getBegin()) {
                //特卖商品可参与店铺促销
                mStrPromotionRange = "全店商品（特卖商品可参与店铺促销活动）";
            } else {
                //特卖商品不可参与店铺促销
                mStrPromotionRange = "全店商品（特卖商品不可参与店铺促销活动）";
            }

            // The whole-store text is set as plain text, with no highlight.
            mTvRange.setText(mStrPromotionRange);
        }
        // The tier content is replaced on every detail, even when the bean returns no list.
        mPromotionContentAdapter.updata(mShopPromotionDetailBean.getPromotionStoreGoodsLevelDetails());

        if (mShopPromotionDetailBean.getGiftList() != null && mShopPromotionDetailBean.getGiftList().size() > 0) {
            //赠品
            mLlGift.setVisibility(View.VISIBLE);
            // A new gift adapter is built for each detail, so a refresh never keeps the earlier
            // gifts.
            mRvGift.setAdapter(new PromotionGiftAdapter(getMyActivity(), this, mShopPromotionDetailBean.getGiftList()));
        } else {
            mLlGift.setVisibility(View.GONE);
            // With no gifts, the section is hidden and a null-data adapter is set, which clears
            // any earlier items.
            mRvGift.setAdapter(new PromotionGiftAdapter(getMyActivity(), this, null));
        }

        if (mShopPromotionDetailBean.getAssignGoodsList() != null && mShopPromotionDetailBean.getAssignGoodsList().size() > 0) {
            //活动商品
            mClActive.setVisibility(View.VISIBLE);
            // Resets paging and asks for page 1 through downListener, so the reply replaces the
            // list rather than adding to it.
            mIntPage = 1;
            requestListData(downListener, 1);
        } else {
            // No list request is made here, and the goods adapter keeps whatever data it already
            // holds.
            mClActive.setVisibility(View.GONE);
        }

    }


    /**
     * 请求列表数据
     *
     * @param callback
     * @param intPage
     */
    private void requestListData(final StringCallback callback, int intPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mLongSupId + "");
        params.put("promoObject", "10");
        params.put("page", intPage + "");
        // The raw response string goes to the given callback, and that callback picks the parse
        // mode.
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/sup/goods/promotionGoodsPlus/assignDetailApp", "normal");
    }


    /**
     * 解析列表数据
     *
     * @param response
     * @param mode
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject mJSONObject = new JSONObject(response);
            // getBoolean throws when "success" is missing or not a boolean, and the catch below
            // handles it.
            boolean status = mJSONObject.getBoolean("success");
            Gson mGson = new Gson();
            if (status) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<AssignGoodsListBean> mList = mGson.fromJson(mJSONObject.getString("items"),
                        new TypeToken<List<AssignGoodsListBean>>() {
                        }.getType());

                // A DOWN reply replaces the adapter data, and the header's goods section is shown
                // only when that first page has items.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mPromotionActiveAdapter.setNewData(mList);
                    //处理有无数据的情况
                    if (mList != null && mList.size() > 0) {
                        mClActive.setVisibility(View.VISIBLE);
                    } else {
                        mClActive.setVisibility(View.GONE);
                    }
                } else if (mode == MODE.UP) {
                    if (mList != null && mList.size() > 0) {
                        // Example: after page 1, load-more asks for page 2; if page 2 has items,
                        // mIntPage becomes 2 and the next request is page 3; if page 2 is empty,
                        // loadMoreEnd runs and mIntPage stays 1.
                        mIntPage++;
                        mPromotionActiveAdapter.addData(mList);
                        mPromotionActiveAdapter.loadMoreComplete();
                    } else {
                        mPromotionActiveAdapter.loadMoreEnd();
                    }

                }
            } else {
                // When a DOWN reply fails, the list shown stays unchanged; only a load-more reply
                // sets the adapter's failure state before the API error is handled.
                if (mode != MODE.DOWN) {
                    mPromotionActiveAdapter.loadMoreFail();
                }

                CommonMethod.handleApiException(getMyActivity(), mJSONObject);
            }
        } catch (Exception e) {
            // A parse or JSON error is only logged, and for a load-more reply it also marks
            // load-more as failed.
            e.printStackTrace();
            if (mode != MODE.DOWN) {
                mPromotionActiveAdapter.loadMoreFail();
            }
        }
    }


    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {

            // A failed first-page request only stops the refresh indicator; no error layout is
            // shown and the list data stays as it was.
            if (mRvActiveGoods != null) {
                mRvActiveGoods.stopRefreshAndLoadMore();
            }
        }

        @Override
        public void onResponse(String response, int i) {
            if (mRvActiveGoods != null) {
                mRvActiveGoods.stopRefreshAndLoadMore();
            }


            // The indicator is stopped before parsing, so it ends even if parserListData throws
            // inside its own catch.
            parserListData(response, MODE.DOWN);
        }

    };
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvActiveGoods != null) {
                mRvActiveGoods.stopRefreshAndLoadMore();
            }
            if (mPromotionActiveAdapter != null) {
                // A network failure during load-more marks it as failed, and mIntPage stays the
                // same.
                mPromotionActiveAdapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(String response, int i) {
            if (mRvActiveGoods != null) {
                mRvActiveGoods.stopRefreshAndLoadMore();
            }
            // A successful load-more reply is parsed in UP mode, which appends items and advances
            // mIntPage only when the page is not empty.
            parserListData(response, MODE.UP);
        }

    };

}
