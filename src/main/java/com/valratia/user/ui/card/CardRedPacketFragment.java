/*
 * Lists the user's unused red-packet coupons in pages from /api/v17/coupon/member/list. The page
 * counter mIntPage is shared state. The first load, pull-to-refresh and a retry reset it to 1 and
 * use downListener, while load-more asks for mIntPage + 1 through upListener. mIntPage moves
 * forward only when that later page brings rows. Both callbacks lead into parserListData, whose
 * MODE argument decides whether rows replace the list or are appended and which failure display is
 * used.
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
import com.valratia.user.adapters.CardRedPacketAdapter;
import com.valratia.user.bean.CardRedPacketBean;
import com.valratia.user.bean.CouponType;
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
 * 我的卡券-红包-未使用
 */
public class CardRedPacketFragment extends BaseFragment {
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
    private CardRedPacketAdapter mCardRedPacketAdapter;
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
        // Views must be bound before initData, and the adapter created there must exist before
        // initListener sets its load-more listener.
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
        mCardRedPacketAdapter = new CardRedPacketAdapter(getActivity(), this, false, null);
        mRvMain.setAdapter(mCardRedPacketAdapter);
        // The first loading state and the page-1 request are posted to the current thread's
        // Handler, so they run after onActivityCreated has returned rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(downListener, mIntPage = 1);
            }
        });
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // The assignment mIntPage = 1 inside the argument resets the counter before the request is
        // sent.
        mRvMain.setXRecyclerViewListener(() -> requestData(downListener, mIntPage = 1));
        // Load-more does not change mIntPage here; parserListData advances it only if rows come
        // back. For example, with mIntPage 2, page 3 is requested, and mIntPage becomes 3 only on
        // a non-empty reply.
        mCardRedPacketAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        });
    }

    /**
     * 请求数据
     */
    private void requestData(StringCallback callback, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("role", "personal");
        params.put("couponType", CouponType.REDPACKET.toString());
        // Filters to personal red-packet coupons in the noUsed state; pages are counted from 1.
        params.put("state", "noUsed");
        params.put("page", pageNum + "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v17/coupon/member/list", "normal");
    }

    /**
     * Page-1 callback: it stops both list indicators on either outcome, and a network error shows
     * the full-screen error state.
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
     * Callback for later pages; keeping it apart from downListener is what tells parserListData to
     * append rather than replace.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error on a later page stops the refresh and load indicator and marks
            // load-more failed, so the user can try again.
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mCardRedPacketAdapter.loadMoreFail();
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
                // The empty layout is hidden as soon as success is true. Rows are read from the
                // items key, and the TypeToken keeps the List<CardRedPacketBean> element type that
                // a plain class literal would lose to erasure.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String dataString = field.getString("items");
                java.lang.reflect.Type listStringType1 = new TypeToken<List<CardRedPacketBean>>() {
                }.getType();
                List<CardRedPacketBean> cardRedPacketBeans = gson.fromJson(dataString, listStringType1);
                // A page-1 reply replaces all rows and resets mIntPage; a null or empty list
                // switches the empty layout to state 9 instead of leaving it hidden.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mCardRedPacketAdapter.setNewData(cardRedPacketBeans);
                    if (null == cardRedPacketBeans || cardRedPacketBeans.size() <= 0) {
                        mEmptyLayout.setErrorType(9);
                    }
                } else if (mode == MODE.UP) {
                    // An empty or null later page ends paging with loadMoreEnd(true) and leaves
                    // mIntPage on the last page that had rows.
                    if (cardRedPacketBeans != null && cardRedPacketBeans.size() > 0) {
                        mIntPage++;
                        mCardRedPacketAdapter.addData(cardRedPacketBeans);
                        mCardRedPacketAdapter.loadMoreComplete();
                    } else {
                        mCardRedPacketAdapter.loadMoreEnd(true);
                    }
                }
            } else {
                // A success-false reply shows the full-screen error only for page 1; for later
                // pages the shown rows stay and load-more is marked failed.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mCardRedPacketAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), field);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or missing keys are shown the same way as a failed reply, but without
            // calling handleApiException.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mCardRedPacketAdapter.loadMoreFail();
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
            // The first row gets the spacing above and below, every other row only below, so rows
            // are separated by one gap and the list also has a gap above its first row.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 15);
                outRect.bottom = DensityUtils.dip2px(mContext, 15);
            } else {
                outRect.bottom = DensityUtils.dip2px(mContext, 15);
            }
        }
    }
}
