/*
 * Shows the shop's unused coupons as a paged list, with pull-to-refresh and load-more. Two
 * callbacks share one parser. downListener handles first-page loads, whose result replaces the
 * list, and upListener handles next-page loads, whose result is appended. mIntPage is reset to 1
 * on every first-page request and only moves forward when a load-more returns items.
 * onActivityCreated must set up the views, then the adapter, then the listeners, because each step
 * uses what the one before it created.
 */
package com.valratia.seller.ui.card;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.CardCouponAdapter;
import com.valratia.user.bean.CardCouponBean;
import com.valratia.user.bean.CouponType;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerCardCouponFragment extends BaseFragment {
    private static final String TAG = "CardCouponFragment";
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private CardCouponAdapter mCardCouponAdapter;
    /**
     * Number of the last page shown. Load-more asks for mIntPage + 1 but does not change it, so a
     * failed or empty page is asked for again next time; for example, after pages 1 and 2 load it
     * is 2, and the next load-more requests 3.
     */
    private int mIntPage = 1;

    /**
     * Handles first-page results; on a network failure the error layout covers the list instead of
     * a load-more footer.
     */
    private StringCallback downListener = new StringCallback(){
        @Override
        public void onError(Call call, Exception e, int id) {
            if(mRvMain != null){
                // The spinner is stopped before parsing, so it ends whether or not the body
                // parses.
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain != null){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    private StringCallback upListener = new StringCallback(){
        @Override
        public void onError(Call call, Exception e, int id) {
            // The spinner is stopped and the load-more footer marked failed; the list keeps the items already shown.
            if(mRvMain != null){
                mRvMain.stopRefreshAndLoadMore();
            }
            mCardCouponAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain != null){
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        return inflater.inflate(R.layout.fragment_card_coupon, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData attaches the adapter to the RecyclerView found here, and initListener registers
        // on that adapter, so this order must hold.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View rootView) {
        mEmptyLayout = rootView.findViewById(R.id.view_empty_layout);
        mRvMain = rootView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
    }

    private void initData() {
        mCardCouponAdapter = new CardCouponAdapter(getActivity(), SellerCardCouponFragment.this, true, null);
        mRvMain.setAdapter(mCardCouponAdapter);

        Handler handler = new Handler();
        // The loading state and the first request run as a later message on this thread's queue,
        // after onActivityCreated has returned.
        handler.post(new Runnable(){
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // The assignment both resets mIntPage and passes 1 as the page.
                requestData(downListener, mIntPage = 1);
            }
        });
    }

    private void initListener(){
        mRvMain.setXRecyclerViewListener(() -> {
            // Pull-to-refresh reloads page 1 through downListener, so the result replaces the
            // current items.
            requestData(downListener, mIntPage = 1);
        });

        mCardCouponAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));

        // Tapping the empty or error layout shows loading and retries page 1.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        });
    }

    /**
     * Always asks for shop-role, all-type, unused coupons; only the page differs, and the callback
     * decides whether the page replaces or extends the list.
     */
    private void requestData(StringCallback sc, int requestPage){
        HashMap params = new HashMap();
        params.put("role", "shop");
        params.put("couponType", CouponType.ALL.toString());
        params.put("state", "noUsed");
        params.put("page", "" + requestPage);

        HgdApi.getRequestInstance().requestDataNew(sc, params, "/api/v17/coupon/member/list", "normal");
    }

    /**
     * Reads "success", then turns "items" into CardCouponBean objects; a false flag or any
     * exception (bad JSON, missing key) gives the error layout in DOWN mode and a failed load-more
     * footer in UP mode.
     */
    private void parserListData(String strResult, MODE mode){
        try{
            JSONObject jObj = new JSONObject(strResult);
            boolean requestResult = jObj.getBoolean("success") ? true : false;
            Gson gson = new Gson();
            if(requestResult){
                // The layout is hidden before the size check, so an empty first page sets it again
                // just below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<CardCouponBean> listDatas =
                        gson.fromJson(jObj.getString("items"), new TypeToken<List<CardCouponBean>>() {}.getType());
                if(mode == MODE.DOWN){
                    mIntPage = 1;
                    mCardCouponAdapter.setNewData(listDatas);
                    if(listDatas == null || listDatas.size() <= 0){
                        // A null or empty first page puts the empty layout into state 10 rather
                        // than leaving it hidden.
                        mEmptyLayout.setErrorType(10);
                    }
                }else if(mode == MODE.UP){
                    if(listDatas != null && listDatas.size() > 0 ){
                        // Only a non-empty page advances the counter, keeping it equal to the last
                        // page actually added.
                        mIntPage = mIntPage + 1;
                        mCardCouponAdapter.addData(listDatas);
                        mCardCouponAdapter.loadMoreComplete();
                    }else{
                        // An empty next page ends load-more instead of counting as a failure.
                        mCardCouponAdapter.loadMoreEnd(true);
                    }
                }
            }else{
                if(mode == MODE.DOWN){
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }else{
                    mCardCouponAdapter.loadMoreFail();
                }
                // The whole response is passed on after the layout or footer has already been set
                // to its failed state.
                CommonMethod.handleApiException(getMyActivity(), jObj);

            }
        }catch(Exception e){
            e.printStackTrace();
            if(mode == MODE.DOWN){
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }else{
                mCardCouponAdapter.loadMoreFail();
            }
        }
    }
    /**
     * Adds a 15dp top offset above every item; both branches set the same value, so the first row
     * gets it too.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        public ItemDecoration(Context context) {
            this.mContext = context;
        }
        @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                             RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 15f);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 15f);
            }
        }
    }
}
