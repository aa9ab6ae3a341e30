/*
 * Lists the member's published reviews page by page and lets each one be deleted after a
 * confirmation. Page loads go through requestListData to downListener for the first page, refresh,
 * retry and event reloads, or to upListener for the next page. Both end in parserListData, which
 * fills HasEvaluateOrderAdapter and the EmptyLayout. A delete goes through evaluateDel to
 * mHandlerSafe, whose success posts OrderEvent(4). This fragment is itself subscribed, so
 * onMessageEvent reloads page 1 and the deleted row disappears.
 */
package com.valratia.user.ui.eval;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.HasEvaluateOrderAdapter;
import com.valratia.user.bean.HasEvaluateOrderBean;
import com.valratia.user.callback.EvaluateOrderCallback;
import com.valratia.user.event.OrderEvent;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Pager page "已评价" of eval_center: the member's published reviews (url_evaluate_center),
 * paged. Deleting one, after a confirm, posts OrderEvent(4), on which this list and the centre's
 * counts reload, as they do after a review is published.
 */
public class EvalHasListFragment extends BaseFragment implements EvaluateOrderCallback {
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private HasEvaluateOrderAdapter mHasEvaluateOrderAdapter;
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eval_has_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Checked first because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = getView();
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Reviews are separated by 10 dp light grey gaps.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 10), Color.parseColor("#FFF2F2F2")));
        mHasEvaluateOrderAdapter = new HasEvaluateOrderAdapter(getActivity(), this, null);
        // Delete taps on a row come back to this fragment through delOrder.
        mHasEvaluateOrderAdapter.setCallback(this);
        mRvMain.setAdapter(mHasEvaluateOrderAdapter);
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestListData(downListener, mIntPage = 1);
            }
        });
        mHasEvaluateOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one; mIntPage moves only when that page
                // returns rows.
                requestListData(upListener, (mIntPage + 1));
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout shows the loading state and reloads page 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
            }
        });
        // The first load is sent only after every listener above is in place.
        requestListData(downListener, mIntPage = 1);
    }

    @Override
    public void delOrder(int position) {
        // The row is read when tapped and held by the dialog callback, so the delete sends that
        // review's evaluationGoodsId and orderNo even if the list reloads while the dialog is
        // open.
        final HasEvaluateOrderBean item = mHasEvaluateOrderAdapter.getData().get(position);
        NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), "确定删除该评价吗？");
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int postion) {
                // Only choice 1 of the dialog sends the delete; any other value does nothing here.
                if (postion == 1) {
                    // The wait dialog is closed by either the success or the failure case of
                    // mHandlerSafe.
                    showWaitDialog();
                    HgdApi.getRequestInstance().evaluateDel(item.getEvaluationGoodsId(), item.getOrderNo(), mHandlerSafe);
                }
            }
        });
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.EVALUATE_DEL_SUCCESSFUL:
                    hideWaitDialog();
                    UIUtil.showToast("删除成功");
                    // The row is not removed locally; this post reaches onMessageEvent here, which
                    // reloads page 1 from the server.
                    EventBus.getDefault().post(new OrderEvent(4));
                    break;
                case HgdApi.EVALUATE_DEL_FAIL:
                    hideWaitDialog();
                    // A failure shows the server text only when the message carries a non-empty
                    // string; otherwise the wait dialog just closes.
                    if (msg.obj != null && !TextUtils.isEmpty((String) msg.obj)) {
                        UIUtil.showToast((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the page number is sent, e.g. "2"; no id is part of the parameters.
     */
    private void requestListData(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, AppConstants.url_evaluate_center, "normal");
    }

    /**
     * Any mode other than DOWN is handled as a next page. With success false or unreadable JSON, a
     * DOWN shows the network error layout and a next page marks load-more failed.
     * handleApiException gets the object only when success is false.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<HasEvaluateOrderBean> items = new Gson().fromJson(jsonObject.getString("items"), new TypeToken<List<HasEvaluateOrderBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mHasEvaluateOrderAdapter.setNewData(items);
                    if (items == null || items.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (items != null && items.size() > 0) {
                    mIntPage += 1;
                    mHasEvaluateOrderAdapter.addData(items);
                    mHasEvaluateOrderAdapter.loadMoreComplete();
                } else {
                    mHasEvaluateOrderAdapter.loadMoreEnd();
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mHasEvaluateOrderAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mHasEvaluateOrderAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Handles page 1 loads: both outcomes stop the list indicators, and a transport error replaces
     * the list view with the network error layout.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mRvMain.stopRefreshAndLoadMore();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles next-page loads: a transport error only marks load-more failed and keeps the rows
     * already shown.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mRvMain.stopRefreshAndLoadMore();
            mHasEvaluateOrderAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.UP);
        }
    };

    /** A review published or deleted: the list reloads from page 1. */
    @Subscribe
    public void onMessageEvent(OrderEvent event) {
        // Other OrderEvent positions are ignored; position 4 also arrives from this page's own
        // delete.
        if (event.position == 4) {
            requestListData(downListener, mIntPage = 1);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering ends event delivery, and clearing the handler drops a delete result that
        // arrives after destroy.
        EventBus.getDefault().unregister(this);
        mHandlerSafe.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
