package com.valratia.user.ui.mes;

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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ServiceMessageFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ServiceMessageFragment";
    private View mViewLayout;
    private ImageView mIvBack;
    private ImageView mIvOperate;
    private FrameLayout mFlPersonalMessage;
    private TextView mTvMsgCount;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private MessageCommonAdapter mMessageAdapter;
    private int mIntPosition;
    private int mIntPage;
    private String mStrMsgIdList;

    private MsgOperateWindow msgOperateWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_message_service, null);
        }
        return mViewLayout;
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvOperate = (ImageView) view.findViewById(R.id.iv_operate);
        mFlPersonalMessage = (FrameLayout) view.findViewById(R.id.fl_message_center);
        mFlPersonalMessage.setVisibility(View.GONE);
        mTvMsgCount = (TextView) view.findViewById(R.id.tv_message_count);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvOperate.setOnClickListener(this);
        mFlPersonalMessage.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        });

        mRvMain.setXRecyclerViewListener(() -> requestData(downListener, mIntPage = 1));
        // 页码在加载成功后再递增
        mMessageAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
    }

    private void initData() {
        mMessageAdapter = new MessageCommonAdapter(getMyActivity(), this, false, null);
        mRvMain.setAdapter(mMessageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.fl_message_center:
                showCommonDialog("确定切换到门店角色查看消息吗？");
                break;
            case R.id.iv_operate:
                if (msgOperateWindow == null) {
                    msgOperateWindow = new MsgOperateWindow(getMyActivity(), getMyActivity(), mIvOperate);
                } else {
                    if (msgOperateWindow.popupWindow.isShowing()) {
                        msgOperateWindow.popupWindow.dismiss();
                    } else {
                        msgOperateWindow.showAsDropDown(msgOperateWindow.popupWindow, mIvOperate, 0, 10);
                    }
                }
                msgOperateWindow.toggleBright();
                msgOperateWindow.setCallBack(new CommonCallBack() {
                    @Override
                    public void callBack(int type) {
                        if (type == 1) { //全部已读
                            HgdApi.getRequestInstance().setAppAllMsgRead("personal", MsgTotalType.advice.toString(), mHandlerSafe);
                        } else if (type == 2) { //清空
                            if (mMessageAdapter.getData() != null && mMessageAdapter.getData().size() != 0) {
                                showMsgEmptyDialog("确定清空列表所有消息吗","取消","确定");
                            } else {
                                UIUtil.showToast("暂无消息");
                            }
                        }
                    }
                });
                break;
        }
    }

    private void showCommonDialog(String content) {
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(), content);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {
                    CommonMethod.doIntentToEntrySellerFragmentWithPage(getMyActivity(), 2);
                }
            }
        });
    }

    //--------------------------------------消息中心未读消息数----------------------------------------------------
    private void requestUnReadMsgCountData() {
        //延时500毫秒后请求门店角色的未读消息数
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("msgPushRole", "shop");
                HgdApi.getRequestInstance().requestDataNew(msgCountListener, map, AppConstants.url_msg_count, "true");
            }
        }, 500);
    }

    private StringCallback msgCountListener = new StringCallback() {
        @Override
        public void onResponse(String result, int id) {
            parserMsgData(result);
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };

    private void parserMsgData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean isSuc = jsonObject.getBoolean("success");
            if (isSuc) {
                JSONObject object = jsonObject.optJSONObject("data");
                Long msgCount = 0l;
                if (object.has("unReadAllMsgCount")) {
                    msgCount = object.getLong("unReadAllMsgCount");//未读消息个数
                }
                if (msgCount > 0) {
                    mFlPersonalMessage.setVisibility(View.VISIBLE);
                    if (msgCount > 9) {
                        mTvMsgCount.setText("9+");
                    } else {
                        mTvMsgCount.setText(msgCount + "");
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

    //--------------------------------------列表数据----------------------------------------------------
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
            parserListData(result, BaseFragment.MODE.DOWN);
        }

    };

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

    private void requestData(StringCallback listener, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("msgPushRole", "personal");
        params.put("msgType", MsgTotalType.advice.toString());
        String urlAction = AppConstants.url_msg_list;
        HgdApi.getRequestInstance().requestDataNew(listener, params, urlAction, "normal");
    }

    private void parserListData(String result, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean isSuc = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuc) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Type type = new TypeToken<List<MessageBean>>() {
                }.getType();
                List<MessageBean> lists = gson.fromJson(jsonObject.getString("items"), type);
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mMessageAdapter.setNewData(lists);
                    if (lists == null || lists.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {  //加载更多
                    if (lists != null && lists.size() > 0) {
                        ++mIntPage;
                        mMessageAdapter.addData(lists);
                        mMessageAdapter.loadMoreComplete();
                    } else {//表示加载完毕
                        mMessageAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mMessageAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getActivity(), jsonObject, "暂无更多数据");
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
            requestUnReadMsgCountData();
        }
        super.onHiddenChanged(hidden);
    }

    private void showMsgEmptyDialog(String content, String cancelTip, String confirmTip) {
        ConfirmRightDialog dialog = new ConfirmRightDialog(getMyActivity(), content, cancelTip, confirmTip);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) { //确定
                    showWaitDialog();
                    HgdApi.getRequestInstance().clearAppAllMsg("personal", MsgTotalType.advice.toString(), mHandlerSafe);
                }
            }
        });
    }

    //可能存在多个网络请求 用ID区分一下
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.ALL_MESSAGE_READ_SUCCESSFUL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                    // fall through
                case HgdApi.ALL_MESSAGE_READ_FAIL:
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                    break;
                case HgdApi.CLEAR_ALL_MESSAGE_SUCCESSFUL:
                    hideWaitDialog();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                    // fall through
                case HgdApi.CLEAR_ALL_MESSAGE_FAIL:
                    hideWaitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
