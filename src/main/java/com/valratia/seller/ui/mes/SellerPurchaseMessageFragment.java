/*
 * Shows the seller's purchase-order messages in a paged list and lets the user mark them all read
 * or clear them. The layout is inflated once and kept, and views and the adapter are bound in
 * onActivityCreated. requestData asks for one page with role "shop" and type purchaseOrder. The
 * answer goes to downListener, which replaces the rows, or upListener, which appends them; both
 * hand the JSON to parserListData, and mIntPage records the last page shown. Bulk read and clear
 * go through HgdApi and report back on mHandlerSafe, which reloads page 1 on success.
 */
package com.valratia.seller.ui.mes;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.MessageBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ConfirmRightDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.popu.MsgOperateWindow;
import com.valratia.seller.adapters.MessageCommonAdapter;
import com.valratia.seller.bean.MsgTotalType;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @Description:采购消息
 */
public class SellerPurchaseMessageFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SellerPurchaseMessageFragment.class.getSimpleName();

    private String mStrMsgIdList;

    private MessageCommonAdapter mMessageAdapter;
    /**
     * Last page successfully shown. It is reset to 1 on every refresh and raised by one only when
     * a load-more returns rows, so a failed or empty load-more asks for the same page next time.
     */
    private int mIntPage;

    private View mViewLayout;
    private ImageView mIvBack;

    private ImageView mIvOperate;
    private TextView mTvMsgCount;
    private FrameLayout mFlPersonalMessage;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private MsgOperateWindow msgOperateWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned on later calls, so its views and their
        // state survive a recreated fragment view. It is inflated with no parent, so nothing is
        // attached to the container here.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_message_purchase, null);
        }
        return mViewLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Sets the status bar to white and applies the dark setting. onHiddenChanged calls this again
     * because a hidden fragment shares the activity window with whatever was shown over it.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();

        // The order matters: initView must come first because initData attaches the adapter to
        // mRvMain. initData must come before initListener, which registers the load-more listener
        // on mMessageAdapter and would otherwise dereference a null adapter.
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
    }

    private void initView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mIvOperate = v.findViewById(R.id.iv_operate);
        mFlPersonalMessage = v.findViewById(R.id.fl_message_center);
        mFlPersonalMessage.setVisibility(View.GONE);
        mTvMsgCount = (TextView) v.findViewById(R.id.tv_message_count);

        mEmptyLayout = v.findViewById(R.id.view_empty_layout);

        mRvMain = v.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvOperate.setOnClickListener(this);
        mFlPersonalMessage.setOnClickListener(this);
        // Tapping the empty or error layout shows the loading state and reloads from page 1, which
        // makes it the retry path after a failed first page.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        });
        // Pull-to-refresh resets mIntPage to 1 before the request goes out, so the answer replaces
        // the list rather than extending it.
        mRvMain.setXRecyclerViewListener(() -> requestData(downListener, mIntPage = 1));
        // Load-more requests the page after mIntPage without changing the field. For example, with
        // mIntPage at 1 this asks for page 2, and mIntPage becomes 2 only if parserListData gets a
        // non-empty items list back.
        mMessageAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
    }

    private void initData() {
        mMessageAdapter = new MessageCommonAdapter(getMyActivity(), this, true, null);
        mRvMain.setAdapter(mMessageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_operate:
                // The popup is built on the first tap. Later taps toggle it: a showing popup is
                // dismissed, otherwise it drops down under mIvOperate with a y offset of 10.
                if (msgOperateWindow == null) {
                    msgOperateWindow = new MsgOperateWindow(getMyActivity(), getMyActivity(), mIvOperate);
                } else {
                    if (msgOperateWindow.popupWindow.isShowing()) {
                        msgOperateWindow.popupWindow.dismiss();
                    } else {
                        msgOperateWindow.showAsDropDown(msgOperateWindow.popupWindow, mIvOperate, 0, 10);
                    }
                }
                // toggleBright and setCallBack run on every tap, so the callback is replaced each
                // time. Type 1 marks all shop purchase-order messages read and type 2 asks to
                // clear them; both report their results to mHandlerSafe.
                msgOperateWindow.toggleBright();
                msgOperateWindow.setCallBack(type -> {
                    switch (type) {
                        case 1:
                            HgdApi.getRequestInstance().setAppAllMsgRead("shop", MsgTotalType.purchaseOrder.toString(), mHandlerSafe);
                            break;
                        case 2:
                            // Clearing is offered only when the adapter holds at least one
                            // message. A null or empty list just shows a toast and sends nothing.
                            if (mMessageAdapter.getData() == null || (mMessageAdapter.getData() != null && mMessageAdapter.getData().size() == 0)) {
                                UIUtil.showToast("暂无消息");
                            } else {
                                showMsgEmptyDialog("确定清空列表所有消息吗", "取消", "确定");
                            }
                            break;
                    }
                });
                break;
            case R.id.fl_message_center:
                String content = "确定切换到个人角色查看消息吗";
                showCommonDialog(content);

                break;
            default:
        }
    }

    private void showCommonDialog(String content) {
        NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), content);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                // Type 1 switches the shared member to the personal role. The same
                // AppConstants.member object is changed in place, saved through MemberDao and
                // stored back, and then the entry screen is opened with "No" and an empty string.
                if (type == 1) {
                    //操作切换到个人角色
                    Member member = AppConstants.member;
                    //更新本地数据中member数据
                    member.setUserRole("personal");
                    MemberDao memberDao = new MemberDao();
                    memberDao.add(member);
                    AppConstants.member = member;
                    CommonMethod.doIntentToEntryFragmentWithMessage(getMyActivity(), "No", "");
                }
            }
        });
    }

    private void requestUnReadMsgCountData() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                HashMap<String, String> param = new HashMap<>();
                param.put("msgPushRole", "personal");
                HgdApi.getRequestInstance().requestDataNew(msgCountListener, param, AppConstants.url_msg_count, "normal");
            }
        }, 500);

    }

    private void parserMsgData(String result) {
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            if (obj.getBoolean("success")) {//如果为true
                JSONObject js = obj.optJSONObject("data");
                Long unReadAllMsgCount = 0L;
                if (js.has("unReadAllMsgCount")) {
                    unReadAllMsgCount = js.getLong("unReadAllMsgCount");
                }
                if (unReadAllMsgCount > 0) {//如果大于0，显示未读消息数量，否则隐藏
                    mFlPersonalMessage.setVisibility(View.VISIBLE);
                    if (unReadAllMsgCount > 9) {
                        mTvMsgCount.setText("9+");
                    } else {
                        mTvMsgCount.setText(unReadAllMsgCount + "");
                    }
                } else {
                    mFlPersonalMessage.setVisibility(View.GONE);
                }
            } else {
                mFlPersonalMessage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mFlPersonalMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request for one page. The callback passed in decides whether the answer replaces
     * or extends the list, so the same request serves both refresh and load-more.
     */
    private void requestData(StringCallback callback, int index) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page", index + "");
        param.put("msgPushRole", "shop");
        param.put("msgType", MsgTotalType.purchaseOrder.toString());
        String url = AppConstants.url_msg_list;
        HgdApi.getRequestInstance().requestDataNew(callback, param, url, "normal");
    }

    /**
     * When success is true, the empty layout is hidden and items is parsed into MessageBean. DOWN
     * replaces the data and shows NODATA for a null or empty list. UP appends the rows and
     * completes the load-more, or ends it when no rows come back. A false flag or any exception
     * shows NETWORK_ERROR for DOWN or fails the load-more for UP; a false flag also passes the
     * response to handleApiException.
     */
    private void parserListData(String result, MODE mode) {
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            boolean isOk = obj.getBoolean("success");
            Gson gson = new Gson();
            if (isOk) {//如果为true
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // getString throws when items is absent. That lands in the catch below and is
                // treated like a failed request, as is a missing success key.
                List<MessageBean> temp = gson.fromJson(obj.getString("items"), new TypeToken<List<MessageBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mMessageAdapter.setNewData(temp);
                    if (temp == null || temp.size() <= 0) {//数据为空
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (temp != null && temp.size() > 0) {
                        mIntPage++;
                        mMessageAdapter.addData(temp);
                        mMessageAdapter.loadMoreComplete();
                    } else {
                        mMessageAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mMessageAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getActivity(), obj, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mMessageAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Both outcomes stop the refresh and load-more indicator first, so it never keeps spinning. A
     * network error on the first page shows the error layout, which can be tapped to retry.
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
        public void onResponse(String result, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(result, MODE.DOWN);
        }
    };

    /**
     * A network error on a later page keeps the rows already shown and only fails the load-more.
     * mIntPage stays unchanged, so a retry asks for the same page.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mMessageAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String result, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(result, MODE.UP);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again, the status bar is reapplied and the list reloads
        // from page 1 with the loading state visible. Hiding the fragment only reaches the
        // superclass.
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        }
        super.onHiddenChanged(hidden);
    }

    //获取未读消息数量接口的回调处理
    private StringCallback msgCountListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String result, int id) {
            parserMsgData(result);
        }
    };

    /**
     * On confirm (type 1), a wait dialog is shown and a clear of all shop purchase-order messages
     * is sent. mHandlerSafe hides the wait dialog on both the success and the failure message.
     */
    private void showMsgEmptyDialog(String contentTxt, String cancelTxt, String sureTxt) {
        ConfirmRightDialog ivDialog = new ConfirmRightDialog(getMyActivity(), contentTxt, cancelTxt, sureTxt);
        ivDialog.setCancelable(true);
        ivDialog.setCanceledOnTouchOutside(true);
        ivDialog.show();
        ivDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {
                    showWaitDialog();
                    HgdApi.getRequestInstance().clearAppAllMsg("shop", MsgTotalType.purchaseOrder.toString(), mHandlerSafe);
                }
            }
        });
    }

    /**
     * Receives the results of setAppAllMsgRead and clearAppAllMsg. Case ALL_MESSAGE_READ_SUCCESSFUL
     * falls through into ALL_MESSAGE_READ_FAIL and case CLEAR_ALL_MESSAGE_SUCCESSFUL into
     * CLEAR_ALL_MESSAGE_FAIL on purpose, so a refresh is always followed by the shared toast or
     * dialog handling.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        // msg.obj is cast to String on the read paths, so a null or empty value shows no toast.
        // Any other type would throw here.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.ALL_MESSAGE_READ_SUCCESSFUL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                    // falls through
                case HgdApi.ALL_MESSAGE_READ_FAIL:
                    String value = (String) msg.obj;
                    if (!TextUtils.isEmpty(value)) {
                        UIUtil.showToast(value);
                    }
                    break;
                case HgdApi.CLEAR_ALL_MESSAGE_SUCCESSFUL:
                    hideWaitDialog();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                    // falls through
                case HgdApi.CLEAR_ALL_MESSAGE_FAIL:
                    hideWaitDialog();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Messages already queued on mHandlerSafe are dropped, so results of a read or clear that
        // came in just before destruction do not reach this fragment's views.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
