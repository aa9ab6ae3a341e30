/*
 * Shows a paged list of the shop's unused red-packet coupons, fetched from the coupon member list
 * endpoint. The first load, pull-to-refresh and a tap on the empty layout each request page 1
 * through downListener, whose reply replaces the adapter's rows. The adapter's load-more requests
 * mIntPage + 1 through upListener, whose reply is appended. Both callbacks stop the list's refresh
 * and load-more indicators, then pass the body to parserListData, which picks between showing
 * rows, the empty layout and the load-more footer states.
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
import com.valratia.user.adapters.CardRedPacketAdapter;
import com.valratia.user.bean.CardRedPacketBean;
import com.valratia.user.bean.CouponType;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerCardRedPacketFragment extends BaseFragment {

    private final static String TAG = "SellerCardRedPacketFragment";

    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    /**
     * Highest page already on screen. It starts at 1, is reset to 1 by each full reload, and rises
     * only after a load-more page that has rows.
     */
    private int mIntPage = 1;
    private CardRedPacketAdapter mCardRedPacketAdapter;

    /**
     * Full-reload callbacks. A network error switches the empty layout to its error state. A reply
     * is parsed in DOWN mode, which replaces the rows.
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
     * Load-more callbacks. A network error stops the indicators and marks the load-more as failed,
     * so rows already shown stay on screen.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_red_packet, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);

        mCardRedPacketAdapter = new CardRedPacketAdapter(getActivity(), SellerCardRedPacketFragment.this,true, null);
        mRvMain.setAdapter(mCardRedPacketAdapter);

        // Posting defers the first request until the current main-thread work is done. The loading
        // state is shown before the request goes out. A Handler made with no arguments uses the
        // calling thread's looper.
        new Handler().post(() -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, 1);
        });
    }

    private void initListener() {
        mRvMain.setXRecyclerViewListener(() -> {
            mIntPage = 1;
            requestData(downListener, 1);
        });

        // Asks for the page after the last one shown. For example, after pages 1 and 2, mIntPage
        // is 2 and page 3 is requested. mIntPage is not changed here, so a failed or empty page is
        // asked for again under the same number.
        mCardRedPacketAdapter.setOnLoadMoreListener(() -> {
            requestData(upListener, mIntPage + 1);
        });

        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, 1);
        });
    }

    /**
     * Filters by shop role, red-packet coupon type and unused state. The 1-based page is sent as
     * text, and the callback passed in decides whether the reply replaces or extends the list.
     */
    private void requestData(StringCallback callback, int intPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "shop");
        params.put("couponType", CouponType.REDPACKET.toString());
        params.put("state", "noUsed");
        params.put("page", intPage + "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v17/coupon/member/list", "normal");
    }

    /**
     * Reads the boolean "success". On true, the "items" value is taken as text and parsed by Gson
     * into a list of CardRedPacketBean. The mode says whether the list replaces the rows or is
     * appended to them.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean data = object.getBoolean("success");
            Gson gson = new Gson();

            if (data) {
                // The empty layout is hidden first. A DOWN reply with no rows sets it again below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<CardRedPacketBean> listData = gson.fromJson(object.getString("items"), new TypeToken<List<CardRedPacketBean>>() {
                }.getType());

                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mCardRedPacketAdapter.setNewData(listData);
                    // An empty or null first page switches the empty layout to type 9 instead of
                    // leaving it hidden.
                    if (listData == null || listData.size() <= 0) {
                        mEmptyLayout.setErrorType(9);
                    }
                } else if (mode == MODE.UP) {
                    // An empty load-more page ends paging through loadMoreEnd(true) and leaves
                    // mIntPage alone. For example, with mIntPage 3 and an empty page 4, mIntPage
                    // stays 3.
                    if (listData != null && listData.size() > 0) {
                        mIntPage += 1;
                        mCardRedPacketAdapter.addData(listData);
                        mCardRedPacketAdapter.loadMoreComplete();
                    } else {
                        mCardRedPacketAdapter.loadMoreEnd(true);
                    }
                }
            } else {
                // When "success" is false, the failure is shown where the request came from: the
                // error layout for a full reload, or a failed footer for load-more. The whole JSON
                // object is then passed to handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mCardRedPacketAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mCardRedPacketAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 列表项顶部间距
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view, RecyclerView parent, RecyclerView.State state) {
            // Each row, the first included, gets 15 dp of top space, converted to pixels by
            // DensityUtils.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 15);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 15);
            }
        }
    }

}
