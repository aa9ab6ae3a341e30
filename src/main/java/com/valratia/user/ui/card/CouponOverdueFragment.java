/*
 * Lists the user's expired coupons in pages from /api/v17/coupon/member/list into a
 * CouponRecordAdapter, reusing the red-packet list layout. The first load, refresh and retry send
 * page 1 through downListener and reset mIntPage to 1. Load-more sends mIntPage + 1 through
 * upListener, and parserListData moves mIntPage forward only when that page returns rows. Replies
 * are decoded as CardRedPacketBean lists.
 */
package com.valratia.user.ui.card;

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
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的卡券-已过期
 */
public class CouponOverdueFragment extends BaseFragment {
    /**
     * 打印
     */
    private static final String TAG = "SellerCouponOverdueFragment";
    /**
     * 空布局
     */
    private EmptyLayout mEmptyLayout;
    /**
     * 主显示列表
     */
    private WRecyclerView mRvMain;
    /**
     * 适配器
     */
    private CouponRecordAdapter mCouponRecordAdapter;
    /**
     * 页码
     */
    private int mIntPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_red_packet, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView(View contentView) {
        mEmptyLayout = contentView.findViewById(R.id.view_empty_layout);
        mRvMain = contentView.findViewById(R.id.rv_main);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
        mCouponRecordAdapter = new CouponRecordAdapter(getActivity(), this, false, null);
        mRvMain.setAdapter(mCouponRecordAdapter);
        // Posting to the current thread's Handler delays the loading state and the page-1 request
        // until after onActivityCreated has returned.
        new Handler().post(() ->{
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        });
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mRvMain.setXRecyclerViewListener(() -> requestData(downListener, mIntPage = 1));
        // The next page is requested without touching mIntPage. For example, with mIntPage 1 this
        // asks for page 2, and mIntPage becomes 2 only after a non-empty reply.
        mCouponRecordAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
        mEmptyLayout.setOnLayoutClickListener(view -> {
            //重新加载
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // Sets the counter and the requested page to 1 in two steps; the effect matches the
            // refresh listener's inline mIntPage = 1.
            mIntPage = 1;
            requestData(downListener, 1);
        });
    }

    /**
     * 请求数据
     */
    private void requestData(StringCallback callback, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("role", "personal");
        // Only role, the state OVERDUE and page are sent; unlike the unused red-packet list there
        // is no couponType parameter.
        params.put("state", "OVERDUE");
        params.put("page", pageNum + "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v17/coupon/member/list", "normal");
    }

    /**
     * Page-1 callback: it stops the refresh and load-more indicators on either outcome, and a
     * network error shows the full-screen error state, from which a click retries.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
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
     * Later-page callback; using it instead of downListener is what makes parserListData append
     * rows.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a later-page network error the indicator is stopped and load-more is marked as
            // failed, keeping the rows already shown.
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
     * 解析卡券列表数据接口
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject field = new JSONObject(response);
            boolean success = field.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Success hides the empty layout first. Rows come from the items key, decoded
                // through a TypeToken so Gson keeps the list's element type.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String dataString = field.getString("items");
                java.lang.reflect.Type listStringType1 = new TypeToken<List<CardRedPacketBean>>() {
                }.getType();
                List<CardRedPacketBean> cardRedPacketBeans = gson.fromJson(dataString, listStringType1);
                if (mode == MODE.DOWN) {
                    // Page 1 replaces the adapter data and resets the counter; a null or empty
                    // list then sets the empty layout to state 9.
                    mIntPage = 1;
                    mCouponRecordAdapter.setNewData(cardRedPacketBeans);
                    if (null == cardRedPacketBeans || cardRedPacketBeans.size() <= 0) {
                        mEmptyLayout.setErrorType(9);
                    }
                } else if (mode == MODE.UP) {
                    // Only a non-empty later page advances mIntPage and appends rows; an empty one
                    // calls loadMoreEnd(true), leaving the counter on the last page with rows.
                    if (cardRedPacketBeans != null && cardRedPacketBeans.size() > 0) {
                        mIntPage++;
                        mCouponRecordAdapter.addData(cardRedPacketBeans);
                        mCouponRecordAdapter.loadMoreComplete();
                    } else {
                        mCouponRecordAdapter.loadMoreEnd(true);
                    }
                }
            } else {
                // On success false, page 1 shows the error layout while a later page only fails
                // load-more and keeps the shown rows. Both then pass the reply to
                // CommonMethod.handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mCouponRecordAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), field);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors follow the same page-1 versus later-page split but skip
            // handleApiException.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mCouponRecordAdapter.loadMoreFail();
            }
        }
    }

    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Both branches set the same top offset, so every row, the first included, gets one
            // spacing above it and none below.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 15);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 15);
            }
        }
    }
}
