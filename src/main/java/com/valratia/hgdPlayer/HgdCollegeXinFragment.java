/*
 * Shows a paged single-column list of live and recorded sessions, separated by 8dp grey dividers,
 * and on tap fetches an item's details to decide which screen opens. First show, pull-to-refresh,
 * retry taps and re-show request page 1 via downListener, which replaces the adapter contents;
 * load-more asks for the following page via upListener, which appends. mIntPage is the state both
 * paths share, and it moves forward only after a non-empty load-more page. The setup steps in
 * onViewCreated depend on one another's fields, so their order matters.
 */
package com.valratia.hgdPlayer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class HgdCollegeXinFragment extends BaseFragment {

    private EmptyLayout mEmptyLayout;
    private ImageView mIvBack;
    private WRecyclerView mRvMain;
    private LiveCollegeXinAdapter mAdapter;
    private CommonFixedDialog overdueDialog;
    /**
     * Last page appended to the adapter. It is read to build the load-more request and advanced
     * only in parserListData, so failures and empty pages keep it where it was.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view; the fields are filled from this root in onViewCreated.
        View view = inflater.inflate(R.layout.activity_hgd_college_xin, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化并设置沉浸式
        setStatusBar();
        // The order is required: initData attaches the adapter to the mRvMain found by initView,
        // and initListener registers on the mAdapter built by initData; any other order
        // dereferences null.
        initView(getView());
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Runs at creation and again on every re-show from onHiddenChanged.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mIvBack = view.findViewById(R.id.iv_back);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false));
        // The divider height is 8dp converted to pixels for the current screen density.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 8.0f), Color.parseColor("#F2F2F2")));
    }


    private void initData() {
        mAdapter = new LiveCollegeXinAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mAdapter);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Assigning 1 inside the argument keeps the counter equal to the page being requested.
        requestListData(downListener, (mIntPage = 1));
    }

    private void initListener() {
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestListData(downListener, (mIntPage = 1));
        });
        mRvMain.setXRecyclerViewListener(() -> {
            requestListData(downListener, (mIntPage = 1));
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // The counter is not touched here. With mIntPage at 4, page 5 is requested, and
            // mIntPage becomes 5 only if that response contains items.
            requestListData(upListener, mIntPage + 1);
        });
        // Taps on anything other than a LiveAndVodListBean are ignored; for a bean, its id starts
        // the detail request whose response selects the next screen.
        mAdapter.setCallback(o -> {
            if (o instanceof LiveAndVodListBean) {
                LiveAndVodListBean item = (LiveAndVodListBean) o;
                Long liveId = item.getId();
                requestDetailData(liveId);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestListData(downListener, (mIntPage = 1));
        });
        mIvBack.setOnClickListener(view -> {
            popBack(null);
        });
    }


    /**
     * Page-1 callback. The loading indicator is stopped on both success and failure, and a network
     * failure puts the empty layout into its error state, which retries when tapped.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);

        }
    };

    /**
     * Callback for load-more pages. A network error stops the indicator and marks the load as
     * failed, so mIntPage stays where it was.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);

        }
    };

    /**
     * The page number travels as a string inside a JSON object, e.g. page 2 is sent as
     * {"page":"2"}. The given callback determines whether the result replaces the list or is
     * appended.
     */
    private void requestListData(StringCallback callback, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HgdApi.getRequestInstance().requestDataWithJson(callback, json, AppConstants.get_live_vod_list, "normal");
    }

    /**
     * Any JSON error, such as a missing success or items field, is caught below and produces the
     * same failure state as an unsuccessful response for that mode.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean success = obj.getBoolean("success");
            List<LiveAndVodListBean> mList;
            Gson gson = new Gson();
            if (success) {
                // Cleared up front so that an empty first page can still switch the layout to
                // NODATA afterwards.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mList = gson.fromJson(obj.getString("items"), new TypeToken<List<LiveAndVodListBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    // Reset here as well so the counter reflects the freshly replaced list.
                    mIntPage = 1;
                    mAdapter.setNewData(mList);
                    if (mList == null || mList.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // An empty or null next page marks the end of the list instead of a failure,
                    // so the user is not offered a retry.
                    if (mList != null && mList.size() > 0) {
                        mIntPage++;
                        mAdapter.addData(mList);
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mAdapter.loadMoreFail();
                }
                // On success false, the mode's failure state is shown and then the response object
                // goes to the shared API exception handler.
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mAdapter.loadMoreFail();
            }
        }
    }

    /**
     * The wait dialog opened here is hidden by mScDetail whether the call fails or returns.
     */
    private void requestDetailData(Long id) {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId", id + "");
        HgdApi.getRequestInstance().requestDataNew(mScDetail, map, AppConstants.skip_live_detail, "normal");
    }

    private StringCallback mScDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int i) {
            hideWaitDialog();
            parserData(response);
        }
    };

    private void parserData(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                LiveAndVodListBean liveListBean = gson.fromJson(obj.getString("data"), LiveAndVodListBean.class);
                if (liveListBean != null) {
                    // A pending item owned by the signed-in member opens the live room only before
                    // its start time. For instance, a start of 5000 against a current time of 6000
                    // ms shows the overdue dialog instead. Pending items owned by anyone else open
                    // the forecast page with the bean and its id.
                    if (liveListBean.getStatus().equalsIgnoreCase("pending")) {
                        if (liveListBean.getMemberId().equals(AppConstants.member.getMemberId())) {
                            if (System.currentTimeMillis() > liveListBean.getLiveStartTime()) {
                                showOverdueDialog();
                            } else {
                                Bundle data = new Bundle();
                                data.putSerializable("LiveListBean", liveListBean);
                                openPage("hgd_live_room", data, true);
                            }
                        } else {
                            Bundle data = new Bundle();
                            data.putSerializable("LiveListBean", liveListBean);
                            data.putLong("liveId", liveListBean.getId());
                            openPage("hgd_live_forecast_watch", data, true);
                        }
                    } else {
                        // Non-pending items go to the player, except status end (compared
                        // case-sensitively, unlike pending) with an empty video URL, which shows a
                        // toast and stops.
                        if (liveListBean.getStatus().equals("end") && TextUtils.isEmpty(liveListBean.getVideoUrl())) {
                            UIUtil.showToast("回放视频正在生成中，请稍后");
                            return;
                        }
                        Bundle data = new Bundle();
                        data.putSerializable("LiveListBean", liveListBean);
                        data.putLong("liveId", liveListBean.getId());
                        openPage("hgd_live_player", data, true);
                    }
                } else {
                    // Shown when the data field deserializes to null.
                    UIUtil.showToast("直播已结束");
                }
            } else {
                // Prefers the server's message text and falls back to a fixed toast when it is
                // missing or empty.
                String msg = "";
                if (obj.has("message")) {
                    msg = obj.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("获取直播失败");
                }
            }
        } catch (Exception e) {
            // Parse errors, including a null status or member id, are only printed. The user sees
            // no toast, and the wait dialog is already gone.
            e.printStackTrace();
        }
    }

    private void showOverdueDialog() {
        // Any previous dialog is dismissed first so dialogs do not pile up. A new one is shown
        // only when the activity is present and not finishing, since a dialog cannot be shown over
        // a finishing activity.
        if (overdueDialog != null) {
            overdueDialog.dismiss();
            overdueDialog = null;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            overdueDialog = new CommonFixedDialog(getActivity(), "预告已过期，请重新创建直播间", "确定");
            // Back presses and outside taps do not close it; only callback index 1 triggers a
            // page-1 reload.
            overdueDialog.setCancelable(false);
            overdueDialog.setCanceledOnTouchOutside(false);
            overdueDialog.show();
            overdueDialog.setCallBack(index -> {
                if (index == 1) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestListData(downListener, (mIntPage = 1));
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reapplies the status bar and reloads page 1. This path does not
        // put the empty layout into its loading state beforehand.
        if (!hidden) {
            //沉浸式
            setStatusBar();
            requestListData(downListener, (mIntPage = 1));
        }
    }
}
