/*
 * Shows a paged list of orders placed on behalf of customers, fetched ten rows at a time from the
 * order-list endpoint with optional creation-time bounds chosen in a filter dialog.
 * onActivityCreated finds the views, builds the adapter and requests the first page, then attaches
 * listeners and the filter dialog. Refresh, retry, filter selection and re-showing the fragment
 * all go back to page 1 through downListener, which replaces the rows; load-more asks for the next
 * page through upListener, which appends. placeOrderBeanList is the backing list shared with the
 * adapter: tapping a row opens an operation dialog whose confirm deletes that order, a long press
 * opens its detail page, and the add button fetches a shop id before opening the goods page.
 */
package com.valratia.seller.ui.alternative;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.AlternativePlaceOrderAdapter;
import com.valratia.seller.bean.AlternativePlaceOrderBean;
import com.valratia.seller.bean.OperationType;
import com.valratia.seller.dialog.AlternativeOrderFliterDialog;
import com.valratia.seller.dialog.CashOrderOperateDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.XLinearLayoutManager;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代客下单列表界面
 */
public class AlternativePlaceOrderFragment extends BaseFragment implements View.OnClickListener {
    //返回按钮
    private ImageView mIvBack;

    private EmptyLayout mEmptyLayoutLoading;
    /**
     * Backing list handed to the adapter through setNewData; adapter positions index straight into
     * it, so it must stay in the same order as the displayed rows.
     */
    public List<AlternativePlaceOrderBean> placeOrderBeanList = new ArrayList<>();
    private AlternativePlaceOrderAdapter alternativePlaceOrderAdapter;
    private WRecyclerView mRvAlternative;
    private TextView mAddAlternative, mTvFliter;
    private AlternativeOrderFliterDialog mFliterDialog;
    /**
     * Last page loaded; a down response sets it back to 1 and an up response advances it only when
     * rows come back, so a failed or empty load-more leaves it unchanged and the next attempt asks
     * for the same page again.
     */
    private int mIntPage = 1;
    /**
     * Creation-time bounds from the filter dialog; empty or null values are left out of the
     * request, and once set they apply to every later refresh and load-more.
     */
    private String mStrStartTime, mStrEndTime;

    private static final String TAG = "AlternativePlaceOrderFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_alternative_placeorder,
                null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also reapplied in onHiddenChanged when the fragment is shown again.
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initData creates the adapter that initListener registers the load-more
        // listener on, so initData has to run first.
        initView(getView());

        initData();

        initListener();

        initDialog();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);

        mEmptyLayoutLoading = view.findViewById(R.id.view_empty_layout);
        mRvAlternative = view.findViewById(R.id.rv_alternative_placeorder);
        mAddAlternative = view.findViewById(R.id.add_alternative_placeorder);
        mTvFliter = view.findViewById(R.id.tv_fliter);
    }

    private void initListener() {
        mAddAlternative.setOnClickListener(this);
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout shows the loading state and reloads from page
                // 1.
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });

        mRvAlternative.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1; the response replaces the current rows.
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
        alternativePlaceOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page without touching mIntPage; parseListDataNew advances it
                // only when rows arrive, e.g. with mIntPage at 2 this asks for page 3, and
                // mIntPage becomes 3 only if page 3 is non-empty.
                requestData(upListener, mIntPage + 1);
            }
        });
        mIvBack.setOnClickListener(this);
        mTvFliter.setOnClickListener(this);
    }


    private void initDialog() {
        mFliterDialog = new AlternativeOrderFliterDialog(getContext());
        mFliterDialog.setCancelable(true);
        mFliterDialog.setCanceledOnTouchOutside(true);
        mFliterDialog.onTimeSelectClick(new AlternativeOrderFliterDialog.onTimeClickListener() {
            @Override
            public void onSelect(String mstrStartTime, String mstrEndTime) {
                // Stores the chosen bounds, then reloads from page 1 so the filtered results
                // replace the old rows instead of being appended.
                mStrStartTime = mstrStartTime;
                mStrEndTime = mstrEndTime;
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    private void initData() {
        placeOrderBeanList.clear();
        // Created with no data; rows arrive later through setNewData in parseListDataNew.
        alternativePlaceOrderAdapter = new AlternativePlaceOrderAdapter(getMyActivity(), null);
        mRvAlternative.setLayoutManager(new XLinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));

        mRvAlternative.setAdapter(alternativePlaceOrderAdapter);

        alternativePlaceOrderAdapter.setOnItemClickListener(new AlternativePlaceOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The holder's position is used as the index into placeOrderBeanList for the
                // operation dialog.
                showJumpCouponListDialog(vh.getPosition());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                Bundle bundle = new Bundle();
                // The row's cartNo is passed to the detail page as its only argument.
                bundle.putString("cartNo", placeOrderBeanList.get(vh.getPosition()).getCartNo());
                openPage("alternative_orderdetails", bundle, true);
            }
        });

        //下载
        requestData(downListener, mIntPage);

        // Reports the user operation with the member id, or an empty string when no member is set.
        HgdApi.getRequestInstance().userOperate(AppConstants.member != null ?
                        AppConstants.member.getMemberId() + "" : "",
                OperationType.MSG_MODULE_B.toString());
    }

    /**
     * Callback for load-more requests; both paths stop the list's refresh and load-more indicators
     * before anything else.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            if (mRvAlternative != null) {
                mRvAlternative.stopRefreshAndLoadMore();
            }
            // Marks the load-more as failed so the adapter can offer another attempt.
            alternativePlaceOrderAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int arg1) {
            if (mRvAlternative != null) {
                mRvAlternative.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.UP);
        }
    };

    /**
     * Callback for first-page requests; its results replace the whole list.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            mRvAlternative.stopRefreshAndLoadMore();
            // Shows the network-error layout, from which a tap retries the first page.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int arg1) {
            if (mRvAlternative != null)
                mRvAlternative.stopRefreshAndLoadMore();
            parseListDataNew(response, MODE.DOWN);
        }
    };

    /**
     * Builds the list query with a fixed page size of 10; e.g. page 3 with only a start time set
     * sends page=3, pageSize=10 and createStartTime, with no createEndTime.
     */
    private void requestData(StringCallback httpCallback, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));//页码
        params.put("pageSize", String.valueOf(10));
        if (!TextUtils.isEmpty(mStrStartTime))
            params.put("createStartTime", mStrStartTime);
        if (!TextUtils.isEmpty(mStrEndTime))
            params.put("createEndTime", mStrEndTime);
        HgdApi.getRequestInstance().requestDataNew(httpCallback, params,
                AppConstants.REPLACECLIENT_GETORDERLIST, "false");
    }


    /**
     * Sends the cartNo to the delete endpoint; the dialog callback removes the row from
     * placeOrderBeanList right after issuing this call, so on success setNewData redraws the list
     * without it.
     */
    private void deleteOrder(String cartNo) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("cartNo", cartNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
                                                       @Override
                                                       public void onError(Call arg0, Exception arg1,
                                                                           int arg2) {
                                                           UIUtil.showToast(R.string.OtherException);
                                                       }

                                                       @Override
                                                       public void onResponse(String response,
                                                                              int arg1) {
                                                           try {
                                                               JSONObject jsonObject = new JSONObject(response);
                                                               boolean success = jsonObject.getBoolean("success");
                                                               if (success) {
                                                                   alternativePlaceOrderAdapter.setNewData(placeOrderBeanList);
                                                                   UIUtil.showToast("删除成功!");
                                                               } else {
                                                                   // A response with success false is handed to the
                                                                   // shared API error handler with the whole JSON
                                                                   // object.
                                                                   CommonMethod.handleApiException(getMyActivity(), jsonObject);
                                                               }
                                                           } catch (Exception e) {
                                                               // Parse errors in the response are only logged.
                                                               e.printStackTrace();
                                                           }
                                                       }
                                                   }, paramsMap,
                AppConstants.REPLACECLIENT_DELETEORDER, "false");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.add_alternative_placeorder:
                // The add button first asks for the shop id; the goods page opens only once that
                // request succeeds.
                requestGetShopId();
                break;
            case R.id.tv_fliter:
                mFliterDialog.show();
                break;
        }
    }

    /**
     * 解析由网络请求返回的Json数据
     */
    private void parseListDataNew(String json, MODE mode) {
        try {

            // The response is a JSON envelope with a boolean success flag and, on success, an
            // items array that Gson maps to a bean list.
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.getBoolean("success");
            List<AlternativePlaceOrderBean> list;
            Gson gson = new Gson();
            if (success) {//成功
                list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<AlternativePlaceOrderBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    // A first-page response resets the counter, then either replaces the rows or,
                    // when the list is empty or null, hides the list and shows the no-data layout.
                    mIntPage = 1;
                    if (list != null && list.size() > 0) {
                        mRvAlternative.setVisibility(View.VISIBLE);
                        mEmptyLayoutLoading.setVisibility(View.GONE);
                        placeOrderBeanList.clear();
                        placeOrderBeanList.addAll(list);
                        alternativePlaceOrderAdapter.setNewData(placeOrderBeanList);
                    } else {
                        mRvAlternative.setVisibility(View.GONE);
                        mEmptyLayoutLoading.setVisibility(View.VISIBLE);
                        mEmptyLayoutLoading.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (list != null && list.size() > 0) {
                        // Non-empty extra pages advance the counter and are appended to the
                        // existing rows.
                        mIntPage++;
                        placeOrderBeanList.addAll(list);
                        alternativePlaceOrderAdapter.setNewData(placeOrderBeanList);
                        alternativePlaceOrderAdapter.loadMoreComplete();
                    } else {
                        // An empty page is taken as the end of the data, so the adapter stops
                        // asking for more.
                        alternativePlaceOrderAdapter.loadMoreEnd();
                    }
                }
            } else {//失败
                // On success false, a first-page request shows the error layout and a load-more
                // marks the adapter as failed.
                if (mode == MODE.DOWN) {
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    alternativePlaceOrderAdapter.loadMoreFail();
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing field is logged and otherwise ignored; the indicators
            // were already stopped by the calling listener.
            e.printStackTrace();
        }
    }

    /**
     * Asks for the current shop id with no parameters; the data field is read as a string and
     * parsed to a long for the goods page.
     */
    private void requestGetShopId() {
        HashMap<String, String> params = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultJson = new JSONObject(response);
                    boolean success = resultJson.getBoolean("success");
                    if (success) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("shopId", Long.valueOf(resultJson.getString("data")));
                        openPage("alternative_add_goods", bundle, true);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // A missing field or a non-numeric id is logged and the goods page is not
                    // opened.
                    e.printStackTrace();
                }
            }

            // Request failures are ignored, so the add button simply does nothing.
            @Override
            public void onError(Call call, Exception e, int id) {
            }
        }, params, AppConstants.REPLACECLIENT_GETSHOPID, "true");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again it reapplies the status bar, reloads page 1 and
        // reports the user operation again.
        if (!hidden) {// 重新显示时，相当于调用了onResume
            setStatusBar();
            mIntPage = 1;
            requestData(downListener, mIntPage);

            HgdApi.getRequestInstance().userOperate(AppConstants.member != null ?
                            AppConstants.member.getMemberId() + "" : "",
                    OperationType.MSG_MODULE_B.toString());
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 展示订单操作对话框
     */
    private void showJumpCouponListDialog(final int position) {
        // A new dialog is built for each tap, so each one holds the position of the row tapped.
        final CashOrderOperateDialog payOperateDialog = new CashOrderOperateDialog(getContext());
        payOperateDialog.setCancelable(true);
        payOperateDialog.setCanceledOnTouchOutside(true);

        //确认操作后的回调
        payOperateDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                //删除订单
                deleteOrder(placeOrderBeanList.get(position).getCartNo());
                placeOrderBeanList.remove(position);
            }
        });
        payOperateDialog.show();
    }
}
