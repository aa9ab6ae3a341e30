/*
 * Shows a paged list of the shop's expired coupons, using the same layout as the red-packet list
 * but with a CouponRecordAdapter. The request sends the OVERDUE state and no coupon type. The
 * first load, pull-to-refresh and a tap on the empty layout fetch page 1 through downListener,
 * which replaces the rows. The adapter's load-more fetches mIntPage + 1 through upListener, which
 * appends. Both callbacks stop the refresh and load-more indicators before parserListData applies
 * the reply to the list or the empty layout.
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

public class SellerCouponOverdueFragment extends BaseFragment {

    private final static String TAG = "SellerCouponOverdueFragment";

    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    /**
     * Last page shown. Full reloads reset it to 1, and only a load-more reply with rows advances
     * it.
     */
    private int mIntPage = 1;
    private CouponRecordAdapter mCardRedPacketAdapter;

    /**
     * Full-reload callbacks. A network error shows the error state of the empty layout. A reply is
     * parsed in DOWN mode and replaces the rows.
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
     * Load-more callbacks. A network error stops the indicators, marks load-more as failed and
     * keeps the current rows.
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
        // initView must run before initData, and initData must run before initListener. Later
        // steps use the views and the adapter that earlier steps set up.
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

        mCardRedPacketAdapter = new CouponRecordAdapter(getActivity(), SellerCouponOverdueFragment.this,true, null);
        mRvMain.setAdapter(mCardRedPacketAdapter);

        // The first request is deferred to a later pass of this thread's looper, so the loading
        // state is set before it starts.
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

        // Requests the page after the last shown one. If that page fails or comes back empty,
        // mIntPage stays put and the same page number is asked for next time.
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
     * Sends the shop role, the OVERDUE state and the 1-based page as text. The callback decides
     * whether the reply replaces or appends.
     */
    private void requestData(StringCallback callback, int intPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "shop");
        params.put("state", "OVERDUE");
        params.put("page", intPage + "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v17/coupon/member/list", "normal");
    }

    /**
     * Needs a JSON object with a boolean "success". On success, "items" is read as text and
     * converted by Gson into a CardRedPacketBean list.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean data = object.getBoolean("success");
            Gson gson = new Gson();

            if (data) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<CardRedPacketBean> listData = gson.fromJson(object.getString("items"), new TypeToken<List<CardRedPacketBean>>() {
                }.getType());

                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mCardRedPacketAdapter.setNewData(listData);
                    // No rows on a full reload switch the empty layout to type 9 after it was
                    // hidden just above.
                    if (listData == null || listData.size() <= 0) {
                        mEmptyLayout.setErrorType(9);
                    }
                } else if (mode == MODE.UP) {
                    // Only a non-empty page advances mIntPage and appends. For example, mIntPage 2
                    // plus a page 3 with rows gives 3. An empty page ends load-more with
                    // loadMoreEnd(true).
                    if (listData != null && listData.size() > 0) {
                        mIntPage += 1;
                        mCardRedPacketAdapter.addData(listData);
                        mCardRedPacketAdapter.loadMoreComplete();
                    } else {
                        mCardRedPacketAdapter.loadMoreEnd(true);
                    }
                }
            } else {
                // A reply with "success" false marks the failure for the matching mode, then hands
                // the JSON object to handleApiException.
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
            // Every row gets a 15 dp top offset in pixels, whatever its adapter position.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 15);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 15);
            }
        }
    }

}
