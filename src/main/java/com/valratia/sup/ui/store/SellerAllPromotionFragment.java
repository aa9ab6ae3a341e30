/*
 * Shows the seller's promotions as a paged list that loads page 1 on open or on pull-to-refresh,
 * and appends further pages when the list's load-more trigger fires. The set-up runs in order:
 * initView, then initListener, then initData, which attaches the adapter and posts the first
 * request. Every request goes through requestData with one of two callbacks: downListener replaces
 * the list, and upListener appends to it. Both hand the JSON to parserListData, which uses the
 * shared page counter index to track the last page that loaded. onResume and onStop time each
 * visit in whole seconds and report the time spent on the page.
 */
package com.valratia.sup.ui.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.HomePromotionActivityBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商家活动列表
 */
public class SellerAllPromotionFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private SellerAllPromotionAdapter sellerAllPromotionAdapter;
    /**
     * The last page that loaded successfully, starting from 1. Only parserListData moves it
     * forward, after a load-more returns rows, so a failed or empty page does not skip a page
     * number.
     */
    private int index = 1;
    private static final String TAG = "SellerAllPromotionFragm";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sup_promotion_activity, null);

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
        View view = getView();
        initView(view);
        initListener();
        initData();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        // The adapter starts with no rows; parserListData fills it later through setNewData or
        // addData.
        sellerAllPromotionAdapter = new SellerAllPromotionAdapter(getActivity(), null);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Adds the spacing below as a decoration, so it does not need to be in the item layout.
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        // Pull-to-refresh resets the counter and asks for page 1 again with the replacing
        // callback.
        mRvMain.setXRecyclerViewListener(() -> {
            index = 1;
            requestData(downListener, index);
        });

        // Load-more asks for the page after index without changing index yet. For example, with
        // index 2 this requests page 3, and index becomes 3 only if that page has rows.
        sellerAllPromotionAdapter.setOnLoadMoreListener(() -> {
            requestData(upListener, index + 1);
        });

        // Tapping the error or no-data layout shows the loading state and restarts from page 1.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            index = 1;
            requestData(downListener, index);
        });
    }

    private void initData() {

        // The adapter is attached only after initListener has registered its load-more listener.
        mRvMain.setAdapter(sellerAllPromotionAdapter);
        // Posting to a Handler defers the first load until the current work on the main thread has
        // finished. The views are set up by then, and the loading state covers the empty list
        // until the reply arrives.
        new Handler().post(() -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            index = 1;
            requestData(downListener, index);
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            popBack(null);
        }
    }

    /**
     * Sends the page number as text, for example "1", to the promotion list endpoint. The callback
     * chosen decides whether the result replaces the rows or is appended to them.
     */
    private void requestData(StringCallback strCallback, int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", index + "");
        HgdApi.getRequestInstance().requestDataNew(strCallback, params, AppConstants.seller_home_promotion_list, "normal");
    }

    /**
     * Callback for page-1 loads. A network failure covers the whole page with the error layout,
     * because there are no rows worth keeping.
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
     * Callback for load-more. A failure only marks the load-more footer as failed, so the rows
     * already shown stay visible.
     */
    private StringCallback upListener = new StringCallback() {


        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            sellerAllPromotionAdapter.loadMoreFail();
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
     * Expects a JSON object with a boolean "success" and an "items" array, which Gson turns into a
     * list of beans. If "success" is missing or the JSON is malformed, an exception is thrown and
     * the catch block below handles it. DOWN replaces the rows and resets index. UP appends the
     * rows and advances index, or ends load-more when the page is empty.
     */
    private void parserListData(String res, MODE mode) {

        try {
            JSONObject object = new JSONObject(res);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The empty layout is hidden first. For a refresh that returns no rows it is
                // switched straight to NODATA below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String items = object.getString("items");
                List<HomePromotionActivityBean> homePromotionActivityBeans = gson.fromJson(items, new TypeToken<List<HomePromotionActivityBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    index = 1;
                    sellerAllPromotionAdapter.setNewData(homePromotionActivityBeans);
                    if (null == homePromotionActivityBeans || homePromotionActivityBeans.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (null != homePromotionActivityBeans && homePromotionActivityBeans.size() > 0) {
                        index = index + 1;
                        sellerAllPromotionAdapter.addData(homePromotionActivityBeans);
                        sellerAllPromotionAdapter.loadMoreComplete();
                    } else {
                        // An empty or null page means there is nothing more to load, so the footer
                        // shows that loading has ended, and index keeps its value.
                        sellerAllPromotionAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    sellerAllPromotionAdapter.loadMoreFail();
                }
                // Lets the shared helper report the server's error, with "暂无更多数据" as the fallback
                // text.
                CommonMethod.handleApiException(getActivity(), object, "暂无更多数据");

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                sellerAllPromotionAdapter.loadMoreFail();
            }
        }


    }

    /**
     * Gives each row a 9dp gap above it and 12dp on the left and right, converted to pixels
     * through DensityUtils. The bottom offset is left at 0, so the gap between rows comes only
     * from the top value.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        /*
         * @param outRect  它是撑开我们view四个方向的距离
         *
         * */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DensityUtils.dip2px(mContext, 9);
            outRect.left = DensityUtils.dip2px(mContext, 12);
            outRect.right = DensityUtils.dip2px(mContext, 12);
        }
    }


    public class SellerAllPromotionAdapter extends BaseQuickAdapter<HomePromotionActivityBean, BaseViewHolder> {

        public SellerAllPromotionAdapter(Context context, List<HomePromotionActivityBean> data) {
            super(R.layout.item_shop_promotion_activity, data);
        }

        private static final String TAG = "SellerAllPromotionAdapter";

        @Override
        public void convert(BaseViewHolder holder, HomePromotionActivityBean item) {
            holder.setText(R.id.tv_title, "" + item.getAllDescribe());
            holder.setText(R.id.tv_range, "" + item.getPromoArea());
            holder.setText(R.id.tv_sup_name, "" + item.getSupName());
            // Overwrites the text set two lines above. The label is "全店商品参加活动" only when promoArea
            // equals "10", ignoring case. An empty or any other value gives "部分商品参加活动".
            holder.setText(R.id.tv_range, TextUtils.isEmpty(item.getPromoArea()) ? "部分商品参加活动" : item.getPromoArea().equalsIgnoreCase("10") ? "全店商品参加活动" : "部分商品参加活动");
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());
            // With no end time the label is just "结束". Otherwise the end time is passed to
            // MyTimeZoneUtil.getMonthAndDayTime and "结束" is appended to the result.
            holder.setText(R.id.tv_date, item.getEndTime() == null ? "结束" : MyTimeZoneUtil.getMonthAndDayTime(item.getEndTime()) + "结束");
            myViewClick(holder, item);
        }

        /**
         * The listener is set again on every bind, so a recycled row always opens the item it
         * currently shows. A tap opens the promotion detail page with the item's supId and records
         * a click count for that supId.
         */
        public void myViewClick(BaseViewHolder holder, HomePromotionActivityBean item) {
            holder.setOnClickListener(R.id.cl_main, view -> {
                Bundle bundle = new Bundle();
                bundle.putLong("supId", item.getSupId());
                openPage("seller_promotion_detail", bundle, true);
                HgdApi.getRequestInstance().operateRecordCount("PROMATION_LIST_SINGLE_CLICK", null, item.getSupId(), null, null);
            });
        }
    }


    /**
     * 数据统计
     * 计算时间
     */

    @Override
    public void onResume() {
        super.onResume();
        // Integer division truncates to whole seconds. For example, a resume at 1000.9 s records
        // 1000.
        startPlayTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onStop() {
        super.onStop();

        LoggerUtil.d(TAG, "onStop");
        endPlayTime = System.currentTimeMillis() / 1000; //结束页面的时间
        // For example, a resume at 1000 s and a stop at 1042 s reports 42. A stop within the same
        // second gives 0, and nothing is sent.
        long totalTime = endPlayTime - startPlayTime;
        if (totalTime > 0) {
            HgdApi.getRequestInstance().operateRecordTime("PROMATION_LIST", "", "", "", null, totalTime);
        }
    }

    /**
     * These timer fields are declared after the methods, but they are initialized when the
     * fragment is constructed, before any lifecycle call runs.
     */
    private long startPlayTime = 0;//进入时间
    private long endPlayTime = 0;//离开时间

}
