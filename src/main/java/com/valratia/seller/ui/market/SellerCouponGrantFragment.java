/*
 * Shows the seller's shop-issued coupons as a summary header above a paged list, with a button
 * that opens the page for issuing a new coupon. Each full load runs in a fixed order: the totals
 * request goes out first, and its successful parse fills the header and then requests list page 1.
 * Pull-to-refresh and the "coupon_refresh" data reset restart that whole chain. Retrying from the
 * empty layout reloads only page 1 of the list. Loading more asks for the page after `index`, and
 * `index` moves forward only when that page returns items. `index`, `isFirstLoad` and the empty
 * layout's state are shared by all these callbacks.
 */
package com.valratia.seller.ui.market;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewBaseDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerCouponListBean;
import com.valratia.seller.bean.SellerCouponSumBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerCouponGrantFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private TextView mTvTotal, mTvReceiveNum, mTvTotalNum, mTvHasUsedNum;
    private TextView mTvConfirm;
    private SellerCouponListAdapter mSellerCouponListAdapter;
    /**
     * Last list page that loaded successfully. A load-more requests `index + 1`, and a first-page
     * load resets it to 1.
     */
    private int index = 1;
    /**
     * Makes sure the zero-total hint dialog appears at most once per fragment instance, however
     * many times the totals are reloaded.
     */
    private boolean isFirstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_coupon_grant_new, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets a white status bar with dark icons. `onHiddenChanged` applies it again each time
        // the fragment is shown after being hidden.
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through `getView()` here, after `onCreateView` has returned.
        // `initListener` and `initData` use the fields that `initView` assigns, so `initView` must
        // run first.
        initView(getView());
        initListener();
        initData();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mSellerCouponListAdapter = new SellerCouponListAdapter(getActivity(), null);
        // The header is inflated on its own and added to the adapter. The four summary TextViews
        // belong to the header, so they are found on `header`, not on the fragment's view.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.seller_header_coupon_grant, null);
        mSellerCouponListAdapter.addHeaderView(header);
        mTvTotal = (TextView) header.findViewById(R.id.tv_total);
        mTvReceiveNum = (TextView) header.findViewById(R.id.tv_total_received_num);
        mTvTotalNum = (TextView) header.findViewById(R.id.tv_total_number);
        mTvHasUsedNum = (TextView) header.findViewById(R.id.tv_total_used_num);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Item spacing is applied to every child view, the header included, as `ItemDecoration`
        // shows.
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the totals first. Page 1 of the list is requested only
                // after the totals parse successfully.
                requestCouponSum();
            }
        });
        mSellerCouponListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // `index` is not changed here. `parserListData` advances it only when the
                // requested page comes back non-empty.
                requestData(upListener, index + 1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the empty layout skips the totals request and reloads only list
                // page 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestData(downListener, index);
            }
        });
    }

    private void initData() {
        mRvMain.setAdapter(mSellerCouponListAdapter);
        // Posting the request pushes it to a later turn of the main message loop, after
        // `onActivityCreated` has finished wiring the listeners.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestCouponSum();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            popBack(null);
        } else if (id == R.id.tv_confirm) {
            // Logs analytics event "27" before opening the coupon-issuing page.
            MobclickAgent.onEvent(getMyActivity(), "27");
            openPage("seller_grant_coupon", null, false);
        }
    }

    private void requestCouponSum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("releaseRole", "shop");
        HgdApi.getRequestInstance().requestDataNew(mScCouponSum, params, "/api/v4/coupon/couponTotal", "true");
    }

    /**
     * Handles the result of the totals request. A network error stops the spinners and shows the
     * error layout, and no list request follows.
     */
    private StringCallback mScCouponSum = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseCouponSum(response);
        }
    };

    /**
     * On `success` true, it deserializes the "data" object and passes it to `handleCouponSum`,
     * which starts the list request. On `success` false, and on any exception such as malformed
     * JSON or a missing key, it stops the spinners, shows the error layout and raises a toast. The
     * toast shows the server "message" if it is non-empty and a fixed fallback text otherwise. In
     * those failure cases the list is not requested.
     */
    private void parseCouponSum(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = jsonObject.getString("data");
                SellerCouponSumBean sellerCouponSumBean = gson.fromJson(data, SellerCouponSumBean.class);
                handleCouponSum(sellerCouponSumBean);
            } else {
                if (mRvMain != null) {
                    mRvMain.stopRefreshAndLoadMore();
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                String error = jsonObject.getString("message");
                if (!TextUtils.isEmpty(error)) {
                    UIUtil.showToast(error);
                } else {
                    UIUtil.showToast("优惠券数据查询失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            UIUtil.showToast("优惠券数据查询失败");
        }
    }

    private void handleCouponSum(SellerCouponSumBean data) {
        // A null bean leaves the header unchanged, but page 1 of the list is still requested
        // below.
        if (data != null) {
            mTvTotal.setText(data.getTotal() + "");
            mTvReceiveNum.setText(data.getTotalReceivedNum() + "");
            mTvTotalNum.setText(data.getTotalNumber() + "");
            mTvHasUsedNum.setText(data.getTotalUsedNum() + "");
            // The hint dialog appears only when the total equals 0 on the first load. Clearing the
            // flag keeps later refreshes from showing it again.
            if (data.getTotal().equals(0) && isFirstLoad) {
                isFirstLoad = false;
                showBaseDialog("温馨提示", "客户领取优惠券后线上下单时可直接抵扣，优惠金额由门店自行设置及承担", "确定");
            }
        }
        index = 1;
        requestData(downListener, index);
    }

    private void showBaseDialog(String title, String text, String negativeText) {
        NewBaseDialog newBaseDialog = new NewBaseDialog(getMyActivity(), title, text, negativeText);
        // Both cancel flags are off, so the back key and outside touches do not close the dialog.
        // Only its own button does.
        newBaseDialog.setCancelable(false);
        newBaseDialog.setCanceledOnTouchOutside(false);
        newBaseDialog.show();
        newBaseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {

            }
        });
    }

    private void requestData(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("releaseRole", "shop");
        // The page number is sent as a decimal string, for example page 2 becomes "2".
        // `releaseRole` is always "shop".
        params.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/coupon/list", "normal");
    }

    /**
     * Callback for first-page loads, which come from refresh, retry or the totals chain. Its
     * result replaces the whole list.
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
     * Callback for load-more. A network error marks the adapter's load-more as failed and leaves
     * `index` unchanged.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mSellerCouponListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * On success it hides the empty layout and parses "items" into beans. DOWN sets `index` to 1
     * and replaces the adapter data. UP appends the items, or ends load-more when the page is
     * empty. When `success` is false, or on any exception, DOWN shows the error layout and UP
     * marks load-more failed. Only the `success` false case also calls `handleApiException` with a
     * fallback message.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String items = jsonObject.getString("items");
                List<SellerCouponListBean> list = gson.fromJson(items, new TypeToken<List<SellerCouponListBean>>() {}.getType());
                if (mode == MODE.DOWN) {
                    index = 1;
                    mSellerCouponListAdapter.setNewData(list);
                } else if (mode == MODE.UP) {
                    // Example: with `index` at 1, load-more requests page 2. Five items come back,
                    // so `index` becomes 2 and the next request is for page 3. If page 3 comes
                    // back empty, `loadMoreEnd` runs and `index` stays 2.
                    if (list != null && list.size() > 0) {
                        index++;
                        mSellerCouponListAdapter.addData(list);
                        mSellerCouponListAdapter.loadMoreComplete();
                    } else {
                        mSellerCouponListAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mSellerCouponListAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getActivity(), jsonObject, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mSellerCouponListAdapter.loadMoreFail();
            }
        }
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        // Only a non-null bundle that contains the "coupon_refresh" key restarts the load. The
        // key's value is not read, and any other bundle is ignored.
        if (data != null){
            if (data.containsKey("coupon_refresh")){
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestCouponSum();
            }
        }
    }

    /**
     * Binds each coupon bean to a row of `seller_item_coupon_grant`. The `Context` argument is not
     * used.
     */
    public class SellerCouponListAdapter extends BaseQuickAdapter<SellerCouponListBean, BaseViewHolder> {
        private static final String TAG = "SellerCouponListAdapter";
        public SellerCouponListAdapter(Context context, List<SellerCouponListBean> sellerCouponListBeans) {
            super(R.layout.seller_item_coupon_grant, sellerCouponListBeans);
        }

        @Override
        public void convert(BaseViewHolder helper, SellerCouponListBean item) {
            helper.setText(R.id.tv_title, item.getDescribe());
            // Shown as received/total, for example "3/10". The next line shows used/received, for
            // example "1/3".
            helper.setText(R.id.tv_has_receive, item.getReceivedNum() + "/" + item.getNumber());
            helper.setText(R.id.tv_has_use, item.getUsedNum() + "/" + item.getReceivedNum());
            helper.setText(R.id.tv_money, item.getMoney() + "");
            myViewClick(helper, item);
        }

        /**
         * A click on `ll_right` opens the coupon detail page, passing the bound bean under the
         * "Data" key. Because `putSerializable` requires it, `SellerCouponListBean` must be
         * `Serializable`.
         */
        public void myViewClick(final BaseViewHolder helper, final SellerCouponListBean itemBean) {
            helper.setOnClickListener(R.id.ll_right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", itemBean);
                    openPage("seller_coupon_detail",bundle, false);

                }
            });
        }
    }

    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        public ItemDecoration (Context context){
            mContext = context;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets a 10dp gap above it and 9dp on the left and right, converted to
            // pixels for the current screen density.
            outRect.top = DensityUtils.dip2px(mContext, 10f);
            outRect.left = DensityUtils.dip2px(mContext, 9f);
            outRect.right = DensityUtils.dip2px(mContext, 9f);
        }
    }
}
