/*
 * Shows a vertical list of gold suppliers loaded from the server, with an EmptyLayout over the
 * list that reports loading, no data or errors. Once the activity exists, the fragment binds its
 * views and sets an adapter with no items, then posts a request. The shared callback mScData
 * parses the JSON reply, gives the parsed list to the adapter and sets the empty layout to
 * no-data, hidden or error. Tapping the empty layout sends the same request again, and the status
 * bar is tinted white when the view is created and each time the fragment is shown again.
 */
package com.valratia.seller.ui.gold;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.GoldSupAdapter;
import com.valratia.seller.bean.GoldSupBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @Description 黄金供应商列表
 */
public class SellerGoldSupFragment extends BaseFragment {
    private static final String TAG = "SellerGoldSupFragment";
    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRvMain;
    private GoldSupAdapter mGoldSupAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the root's layout attributes are not resolved against the container.
        return inflater.inflate(R.layout.fragment_gold_sup, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run first because initData and initListener both use the views it binds;
        // getView() is non-null here since onCreateView returned the inflated view.
        initView(getView());
        initData();
        initListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    private void initView(View parentView) {
        mIvBack = (ImageView) parentView.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) parentView.findViewById(R.id.view_empty_layout);
        mRvMain = (RecyclerView) parentView.findViewById(R.id.rv_main);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvMain.setLayoutManager(linearLayoutManager);
        mRvMain.addItemDecoration(new ItemDecoration(getActivity()));
    }

    private void initData() {
        // The adapter starts with no list; rows arrive later through updata in parserListData.
        mGoldSupAdapter = new GoldSupAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mGoldSupAdapter);

        Handler mHandler = new Handler();
        // Posting delays the loading state and the request until the main looper's next pass; the
        // reply comes back asynchronously through mScData.
        mHandler.post(()->{
            // loading
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(v->{ popBack(null);});

        // A tap in any state of the empty layout retries the load: it shows loading again and
        // repeats the request.
        mEmptyLayout.setOnLayoutClickListener(v->{
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // The request carries no parameters, and its reply goes to mScData.
        HgdApi.getRequestInstance().requestDataNew(mScData, params, AppConstants.url_gold_sup, "normal");
    }

    private StringCallback mScData = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // network error
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserListData(response);
        }
    };

    private void parserListData(String response) {
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(response);
            // A missing or non-boolean "success" throws, so the catch shows the error state.
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                String items = jsonObject.getString("items");
                // "items" is read as a JSON string and turned into a list by Gson; for example,
                // "items": [] gives an empty list and then the NODATA state.
                List<GoldSupBean> list = gson.fromJson(items, new TypeToken<List<GoldSupBean>>(){}.getType());
                mGoldSupAdapter.updata(list);

                if(list == null || list.size() == 0) {
                    // no data
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    // hide layout
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // A reply with success false shows the error state and hands the reply object to
                // the shared API error handling.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Sets an 8dp top offset, converted to pixels for the given context, on every row, including
     * the first.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DensityUtils.dip2px(mContext, 8);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The status bar is only re-tinted when the fragment becomes visible, not when it is
        // hidden.
        if (!hidden){
            setStatusBar();
        }

        super.onHiddenChanged(hidden);
    }
}
