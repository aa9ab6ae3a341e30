/*
 * Shows a shop's promotion detail: it fetches the detail through HgdApi into mHandlerSafe, fills a
 * header (time, range, tier list, gifts), and when the promotion names assigned goods it pages
 * those goods into a two-column grid under that header. onActivityCreated reads the shopId
 * argument, finds views, builds adapters, sends the first detail request and then attaches
 * listeners; initListener must follow initData because it uses mPromotionActiveAdapter. A
 * successful detail leads to handleDetail, which resets mIntPage and loads page 1 through
 * downListener, while load-more asks for the next page through upListener. Both callbacks end in
 * parserListData, which shares mIntPage and the adapter with the handler path.
 */
package com.valratia.user.ui.promotion;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.valratia.user.adapters.PromotionActiveAdapter;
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

public class PromotionDetailFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTime;
    private TextView mTvRange;
    private RecyclerView mRvPromoContent;
    private LinearLayout mLlGift;
    private RecyclerView mRvGift;
    private WRecyclerView mRvActiveGoods;
    /**
     * Stays 0 when the arguments lack "shopId"; sent as the id of both the detail request and the
     * goods-list request.
     */
    private long mLongShopId;
    /**
     * Inflated with no parent and added as the goods adapter's header, so the time, range, tier
     * and gift views scroll together with the goods grid.
     */
    private View mHeadViewNotice;
    /**
     * Shown only when the detail has assigned goods and the first goods page is non-empty.
     */
    private LinearLayout mClActive;
    private TextView mTvRangeHint;
    private ShopPromotionDetailBean mShopPromotionDetailBean;
    private PromotionContentAdapter mPromotionContentAdapter;
    private PromotionActiveAdapter mPromotionActiveAdapter;
    private EmptyLayout mEmptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_promotion_detail_new, null);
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
            // onViewCreated does not run again on show/hide transitions, so the white status bar
            // is reapplied each time the fragment is shown.
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("shopId")) {
            mLongShopId = bundle.getLong("shopId");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mHeadViewNotice = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_store_promotion_detail, null);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mTvTime = mHeadViewNotice.findViewById(R.id.tv_time);
        mTvRange = mHeadViewNotice.findViewById(R.id.tv_range);
        mTvRangeHint = mHeadViewNotice.findViewById(R.id.tv_range_hint);
        mRvPromoContent = mHeadViewNotice.findViewById(R.id.rv_promo_content);
        mRvPromoContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tier rows get a 10dp white divider, converted to pixels for the current screen density.
        mRvPromoContent.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 10), Color.parseColor("#ffffff")));
        mLlGift = mHeadViewNotice.findViewById(R.id.ll_gift);
        mRvGift = mHeadViewNotice.findViewById(R.id.rv_gift);
        mRvGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvGift.addItemDecoration(new GridSpacingItemDecoration(2, 0, DensityUtils.dip2px(getMyActivity(), 12), true));
        mClActive = mHeadViewNotice.findViewById(R.id.cl_active_goods);
        mRvActiveGoods = view.findViewById(R.id.rv_active_goods);
        mRvActiveGoods.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvActiveGoods.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dip2px(getMyActivity(), 5), DensityUtils.dip2px(getMyActivity(), 10), true));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        // Pull-to-refresh reloads the whole detail, not only the goods list, so the header and the
        // list are rebuilt together.
        mRvActiveGoods.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestDetail();
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view switches it to loading before retrying, and the handler
                // then hides it or shows the error again.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestDetail();
            }
        });

        mPromotionActiveAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for one page past the last one shown. mIntPage only advances once that page
                // returns items. Example: after page 1 this requests 2; if 2 fails, mIntPage stays
                // 1 and the retry asks for 2 again.
                requestListData(upListener, mIntPage + 1);
            }
        });
    }

    /**
     * Number of the last goods page shown. It is set back to 1 by handleDetail and by each
     * first-page result.
     */
    private int mIntPage = 1;
    /**
     * Case SHOP_PROMOTION_DETAIL_SUCCESSFUL stores the bean from msg.obj and fills the header. Case
     * SHOP_PROMOTION_DETAIL_FAIL clears the bean, so handleDetail must not run after it.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.SHOP_PROMOTION_DETAIL_SUCCESSFUL:
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mShopPromotionDetailBean = (ShopPromotionDetailBean) msg.obj;
                    handleDetail();
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_FAIL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mShopPromotionDetailBean = null;
                    mRvActiveGoods.stopRefreshAndLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        // Both adapters start with null data and are filled only once responses arrive.
        mPromotionContentAdapter = new PromotionContentAdapter(getActivity(), null);
        mRvPromoContent.setAdapter(mPromotionContentAdapter);
        mPromotionActiveAdapter = new PromotionActiveAdapter(getActivity(), this, null);
        // The header is attached before the adapter is set on the list, so the header sits above
        // the first goods row.
        mPromotionActiveAdapter.addHeaderView(mHeadViewNotice);
        mRvActiveGoods.setAdapter(mPromotionActiveAdapter);
        requestDetail();
    }

    private void requestDetail() {
        // The same "20" literal is also sent as promoObject in requestListData.
        HgdApi.getRequestInstance().shopPromotionDetail(mLongShopId, "20", mHandlerSafe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
        }
    }

    private void handleDetail() {
        //促销时间
        mTvTime.setText("" + mShopPromotionDetailBean.getPromoTime());
        //范围
        if (mShopPromotionDetailBean.getAssignGoodsList() != null && mShopPromotionDetailBean.getAssignGoodsList().size() > 0) {
            // A non-empty assigned list means designated goods ("指定商品") and shows the hint; a null
            // or empty list means whole-store goods ("全店商品") and hides it.
            mTvRange.setText("指定商品");
            mTvRangeHint.setVisibility(View.VISIBLE);
        } else {
            mTvRange.setText("全店商品");
            mTvRangeHint.setVisibility(View.GONE);
        }
        mPromotionContentAdapter.updata(mShopPromotionDetailBean.getPromotionStoreGoodsLevelDetails());
        if (mShopPromotionDetailBean.getGiftList() != null && mShopPromotionDetailBean.getGiftList().size() > 0) {
            mLlGift.setVisibility(View.VISIBLE);
            // A new gift adapter is set on every detail load, so gifts from an earlier refresh are
            // replaced. With no gifts it gets null data and the section is hidden.
            PromotionGiftAdapter promotionGiftAdapter = new PromotionGiftAdapter(getMyActivity(), this, mShopPromotionDetailBean.getGiftList());
            mRvGift.setAdapter(promotionGiftAdapter);
        } else {
            mLlGift.setVisibility(View.GONE);
            PromotionGiftAdapter promotionGiftAdapter = new PromotionGiftAdapter(getMyActivity(), this, null);
            mRvGift.setAdapter(promotionGiftAdapter);
        }
        if (mShopPromotionDetailBean.getAssignGoodsList() != null && mShopPromotionDetailBean.getAssignGoodsList().size() > 0) {
            mClActive.setVisibility(View.VISIBLE);
            // Loading page 1 through downListener replaces the grid contents instead of appending
            // to them.
            mIntPage = 1;
            requestListData(downListener, mIntPage);
        } else {
            mClActive.setVisibility(View.GONE);
            // No goods request is made on this branch, so the refresh started by pull-to-refresh
            // has to be stopped here.
            mRvActiveGoods.stopRefreshAndLoadMore();
        }
    }


    /**
     * Despite the parameter name, both downListener and upListener are passed in; the callback
     * decides whether results replace or extend the list.
     */
    private void requestListData(StringCallback downListener, int intPage) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("id", "" + mLongShopId);
        stringMap.put("promoObject", "20");
        stringMap.put("page", "" + intPage);
        HgdApi.getRequestInstance().requestDataNew(downListener, stringMap, "/api/v4/sup/goods/promotionGoodsPlus/assignDetailApp", "normal");
    }


    /**
     * First-page callback. On error it only stops the refresh indicator, and the grid keeps
     * whatever it showed before.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvActiveGoods != null) {
                mRvActiveGoods.stopRefreshAndLoadMore();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvActiveGoods != null) {
                mRvActiveGoods.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Load-more callback. On error it also marks load-more as failed, so the adapter can offer
     * another try at the same page.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvActiveGoods != null) {
                mRvActiveGoods.stopRefreshAndLoadMore();
            }
            mPromotionActiveAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvActiveGoods != null) {
                mRvActiveGoods.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-boolean "success" throws JSONException, which lands in the catch
            // below like any other parse failure.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<AssignGoodsListBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<AssignGoodsListBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    // setNewData replaces the grid. An empty or null first page hides the goods
                    // section even though the detail listed assigned goods.
                    mPromotionActiveAdapter.setNewData(list);
                    if (list != null && list.size() > 0) {
                        mClActive.setVisibility(View.VISIBLE);
                    } else {
                        mClActive.setVisibility(View.GONE);
                    }
                } else if (mode == MODE.UP) {
                    // Example: with mIntPage 2, a non-empty page 3 is appended and mIntPage
                    // becomes 3; an empty page 3 ends load-more and mIntPage stays 2.
                    if (list != null && list.size() > 0) {
                        mIntPage++;
                        mPromotionActiveAdapter.addData(list);
                        mPromotionActiveAdapter.loadMoreComplete();
                    } else {
                        mPromotionActiveAdapter.loadMoreEnd();
                    }
                }
            } else {
                // On a first-page failure the grid keeps its data and only the API error is
                // reported; on a load-more failure the load-more is also marked failed.
                if (mode != MODE.DOWN) {
                    mPromotionActiveAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Bad JSON or a missing "items" key fails a load-more so it can retry, while a
            // first-page parse failure leaves the grid unchanged.
            if (mode != MODE.DOWN) {
                mPromotionActiveAdapter.loadMoreFail();
            }
        }
    }
}
