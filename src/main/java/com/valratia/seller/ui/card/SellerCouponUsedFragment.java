/*
 * Shows a paged list of coupons in the USED state for the shop role, fetched from the coupon
 * member list endpoint. A first-page load happens after view setup, on pull-to-refresh and on
 * tapping the empty layout. Each of these resets the page to 1 and goes through downListener,
 * while the adapter's load-more asks for the next page through upListener. Both callbacks stop the
 * list's refresh indicators and pass the body to parserListData, which replaces or appends adapter
 * data by mode and updates the empty layout. mIntPage is the shared state and advances only once a
 * load-more page returns items.
 */
package com.valratia.seller.ui.card;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.CouponRecordAdapter;
import com.valratia.user.bean.CardRedPacketBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerCouponUsedFragment extends BaseFragment {
    private final static String TAG = "SellerCouponUsedFragment";
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    /**
     * Last page shown, counted from 1. Load-more requests mIntPage + 1 without changing it, so a
     * failed load-more retries the same page next time.
     */
    private int mIntPage = 1;
    private CouponRecordAdapter mCouponRecordAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the inflated root are ignored and the
        // container decides the size.
        return inflater.inflate(R.layout.fragment_card_red_packet, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: initData uses the views found by initView, and initListener needs
        // the adapter created in initData.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View v) {
        mEmptyLayout = v.findViewById(R.id.view_empty_layout);
        mRvMain = v.findViewById(R.id.rv_main);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
        mCouponRecordAdapter = new CouponRecordAdapter(getActivity(), SellerCouponUsedFragment.this,true,null);
        mRvMain.setAdapter(mCouponRecordAdapter);
        // The Handler uses the current thread's looper, so the first request runs after
        // onActivityCreated has returned and the listeners are attached.
        new Handler().post(() -> {
            // show loading state
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });
    }

    private void initListener() {
        mRvMain.setXRecyclerViewListener(() -> {
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });
        // The page is not incremented here; for example, page 2 returning 10 rows makes mIntPage 2
        // only inside parserListData.
        mCouponRecordAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });
    }

    /**
     * Role and state are fixed, so only used coupons are ever listed; the callback passed in
     * decides whether the result replaces or appends.
     */
    private void requestData(StringCallback callback, int page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("role", "shop");
        param.put("state", "USED");
        param.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, param, "/api/v17/coupon/member/list", "normal");
    }

    /**
     * Handles first-page loads; a failure shows the network-error layout rather than telling the
     * adapter.
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // show error state
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Used only for load-more; on error it stops the refresh and load-more indicators and
     * reports the failed load to the adapter.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mCouponRecordAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Expects a JSON object with a boolean "success" and, on success, an "items" array. A missing
     * or non-boolean "success" throws and lands in the catch below.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // hide the empty layout
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<CardRedPacketBean> items = gson.fromJson(object.getString("items"), new TypeToken<List<CardRedPacketBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    // Resets the page so the next load-more asks for page 2.
                    mIntPage = 1;
                    mCouponRecordAdapter.setNewData(items);
                    // setNewData has already cleared the list, so the no-data state shows over an
                    // empty adapter.
                    if (items == null || items.size() <= 0) {
                        // show no-data state
                        mEmptyLayout.setErrorType(9);
                    }
                } else if (mode == MODE.UP) {
                    if (items != null && items.size() > 0) {
                        // Moves to the page just loaded, e.g. 3 becomes 4 after page 4 returns
                        // rows.
                        mIntPage = ++mIntPage;
                        mCouponRecordAdapter.addData(items);
                        mCouponRecordAdapter.loadMoreComplete();
                    } else {
                        // An empty page marks the end, so the adapter stops asking for more.
                        mCouponRecordAdapter.loadMoreEnd(true);
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mCouponRecordAdapter.loadMoreFail();
                }
                // Runs for both modes after the UI state is set, with the whole response object.
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            // Any parse failure, such as missing "items" or malformed JSON, is treated like a
            // failed request for that mode, without the API exception handling.
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mCouponRecordAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Gives each row a top gap of 15dp converted to pixels with the stored context, whatever the
     * row's position.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ItemDecoration(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 15f);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 15f);
            }
        }
    }
}
