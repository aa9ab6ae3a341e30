/*
 * Shows a paged vertical list of live and recorded sessions fetched from the server, and on tap
 * fetches one item's details to decide which page to open. Refresh, retry, first show and re-show
 * all request page 1 through downListener, which replaces the adapter data; load-more requests the
 * next page through upListener, which appends to it. Both paths share mIntPage, which only
 * advances when a load-more page comes back with items. onViewCreated must run view lookup, then
 * adapter creation, then listener wiring, since each step uses fields set by the one before it.
 */
package com.valratia.hgdPlayer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.valratia.seller.adapters.LiveCollegeAdapter;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class HgdCollegeFragment extends BaseFragment {

    private EmptyLayout mEmptyLayout;
    private ImageView mIvBack;
    private WRecyclerView mRvMain;
    private LiveCollegeAdapter mAdapter;
    private CommonFixedDialog overdueDialog;
    /**
     * Number of the last page merged into the list. Load-more asks for mIntPage + 1, and only
     * parserListData moves it forward, so a failed or empty page leaves it unchanged.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; onViewCreated looks up the child views from the returned
        // root.
        View view = inflater.inflate(R.layout.activity_hgd_college, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化并设置沉浸式
        setStatusBar();
        // initView runs first because initData sets the adapter on mRvMain, and initListener
        // registers on the mAdapter that initData creates; swapping these calls would throw a
        // NullPointerException.
        initView(getView());
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called on first creation and again whenever the fragment is shown after being hidden.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mIvBack = view.findViewById(R.id.iv_hgd_college_back);
        mRvMain = view.findViewById(R.id.rv_main);
        // Two vertical columns whose item heights may differ.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, items are not moved between columns on their own; calling
        // invalidateSpanAssignments on every scroll state change makes the manager recompute each
        // item's column on the next layout.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRvMain.setLayoutManager(layoutManager);
        mRvMain.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });
    }


    private void initData() {
        mAdapter = new LiveCollegeAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mAdapter);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The page is reset to 1 inside the call, so the counter and the requested page agree
        // before the response arrives.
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
            // Requests the next page without changing mIntPage. For example, with mIntPage at 2
            // this asks for page 3, and the counter becomes 3 only if that page holds items.
            requestListData(upListener, mIntPage + 1);
        });
        // Only LiveAndVodListBean items react to a tap; their id goes to the detail request, and
        // its response picks the page to open.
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
     * Handles page-1 responses. It stops the refresh indicator in both cases, and on a network
     * failure it shows the error state, which the user can tap to retry.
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
     * Handles load-more pages. A network error stops the indicator and marks the load as failed,
     * leaving mIntPage unchanged.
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
     * Sends the page as a string in a JSON body, so page 3 becomes {"page":"3"}. The callback
     * passed in decides whether the result replaces the list or extends it.
     */
    private void requestListData(StringCallback callback, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HgdApi.getRequestInstance().requestDataWithJson(callback, json, AppConstants.get_live_vod_list, "normal");
    }

    /**
     * A missing field or malformed JSON falls into the catch block, which handles it like a failed
     * request for the given mode.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean success = obj.getBoolean("success");
            List<LiveAndVodListBean> mList;
            Gson gson = new Gson();
            if (success) {
                // Hidden before parsing so that a successful but empty page-1 result can switch it
                // to NODATA below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mList = gson.fromJson(obj.getString("items"), new TypeToken<List<LiveAndVodListBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    // Set again here so the counter matches the list that replaces the old data.
                    mIntPage = 1;
                    mAdapter.setNewData(mList);
                    if (mList == null || mList.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // A null or empty load-more page means there is nothing more, so the adapter
                    // is told the list has ended rather than that loading failed.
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
                // When success is false, the failure state for the mode is set first, and then the
                // response is passed to the shared API error handler.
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
     * The wait dialog shown here is closed in both the error and the response branch of mScDetail.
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
                    // For a pending item owned by the signed-in member, the live room opens before
                    // its start time and the overdue dialog appears after it. For example, a
                    // liveStartTime of 1000 against a current time of 2000 ms shows the dialog.
                    // Pending items of other members open the forecast page with the item and its
                    // id.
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
                        // Any non-pending status opens the player. The exception is status end
                        // (matched case-sensitively, unlike pending) with an empty video URL,
                        // which only shows a toast and returns.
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
                    // Reached when the data field deserializes to null.
                    UIUtil.showToast("直播已结束");
                }
            } else {
                // Uses the server's message when it is present and non-empty; otherwise a fixed
                // fallback toast is shown.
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
            // A parse failure here, including a null status or member id, is only logged. No toast
            // appears, and the wait dialog has already been closed.
            e.printStackTrace();
        }
    }

    private void showOverdueDialog() {
        // Any earlier dialog is dismissed first so two never stack. A new one is built only while
        // the activity exists and is not finishing, because showing a dialog over a finishing
        // activity fails.
        if (overdueDialog != null) {
            overdueDialog.dismiss();
            overdueDialog = null;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            overdueDialog = new CommonFixedDialog(getActivity(), "预告已过期，请重新创建直播间", "确定");
            // The dialog can only be closed through its button; a callback index of 1 reloads page
            // 1.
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
        // Each time the fragment becomes visible again, the status bar is reapplied and page 1 is
        // reloaded. Unlike the other reload paths, the empty layout is not switched to its loading
        // state first.
        if (!hidden) {
            //沉浸式
            setStatusBar();
            requestListData(downListener, (mIntPage = 1));
        }
    }
}
