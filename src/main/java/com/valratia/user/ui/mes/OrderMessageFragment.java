/*
 * Shows a paged list of messages of type MsgTotalType.cOrder for the personal role, with
 * pull-to-refresh, load-more, an empty or error layout, and a menu to mark all read or clear.
 * Page-1 loads go through downListener and load-more through upListener, both into parserListData.
 * parserListData shares mIntPage with the request paths: it is reset to 1 for page 1 and raised
 * only when a load-more returns items. Mark-all-read and clear results reach mHandlerSafe, which
 * reloads page 1 on success. Showing the fragment again reloads the list and, after a delay, a
 * shop-role unread count that controls the mFlPersonalMessage banner.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * @描述 :订单消息
 */
public class OrderMessageFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "OrderMessageFragment";
    private ImageView mIvBack;
    private ImageView mIvOperate;
    private FrameLayout mFlPersonalMessage;
    private TextView mTvMsgCount;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;

    private MessageCommonAdapter mMessageAdapter;
    /**
     * Number of the last page loaded. For example, at 2 a load-more requests page 3. Items in the
     * reply raise it to 3, while an empty or failed reply keeps it at 2, so the next load-more
     * asks for page 3 again.
     */
    private int mIntPage;



    /**
     * Kept across view recreation: onCreateView inflates it once and returns the same view
     * afterwards.
     */
    private View mViewLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_message_purchase,null);
        }
        return mViewLayout;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        // initData must come before initListener, because initListener registers the load-more
        // listener on the adapter created here.
        initData();
        initListener();
    }
    private void initBundleData() {
    }
    private void initView(View view) {
        //tool
        mIvBack = view.findViewById(R.id.iv_back);
        mIvOperate = view.findViewById(R.id.iv_operate);

        mFlPersonalMessage = view.findViewById(R.id.fl_message_center);

        // Stays hidden until parserMsgData sees an unread count above zero.
        mFlPersonalMessage.setVisibility(View.GONE);
        mTvMsgCount = view.findViewById(R.id.tv_message_count);
        //main
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
    }
    private void initListener() {
        //tool
        mIvBack.setOnClickListener(this);
        mIvOperate.setOnClickListener(this);
        //main
        mFlPersonalMessage.setOnClickListener(this);

        // Tapping the empty or error layout shows the loading state and reloads page 1. The
        // assignment resets mIntPage and passes 1 in one step.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            // 2: 加载中
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            //请求网络
            requestData(downListener, mIntPage = 1);
        });
        //刷新数据
        mRvMain.setXRecyclerViewListener(() -> {
            requestData(downListener, mIntPage = 1);
        });
        //加载更多, 页码在请求成功后才递增
        mMessageAdapter.setOnLoadMoreListener(() -> {
            requestData(upListener, mIntPage + 1);
        });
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
            case R.id.iv_operate:
                // The popup is built on the first tap. On later taps it is dismissed when showing,
                // and otherwise shown anchored to mIvOperate with offsets 0 and 10.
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
                // The callback is replaced on every tap. Type 1 sends the mark-all-read request,
                // and type 2 asks for confirmation before clearing; both results are delivered to
                // mHandlerSafe.
                msgOperateWindow.setCallBack(new CommonCallBack() {
                    @Override
                    public void callBack(int type) {
                        switch (type) {
                            case 1:
                                //1：全部已读
                                HgdApi.getRequestInstance().setAppAllMsgRead("personal", MsgTotalType.cOrder.toString(), mHandlerSafe);
                                break;
                            case 2:
                                //2：清空信息
                                if (mMessageAdapter.getData() == null || mMessageAdapter.getData().size() == 0) {
                                    // Reached when the adapter holds no data, and the return skips
                                    // the confirmation dialog.
                                    UIUtil.showToast("暂无消息");
                                    return;
                                }
                                showMsgEmptyDialog("确定清空列表所有消息吗", "取消", "确定");
                                break;
                        }
                    }
                });
                break;
            case R.id.fl_message_center:
                //切换到门店通知消息
                showCommonDialog("确定切换到门店角色查看消息吗");
                break;
        }
    }
    /**
     * Null until the first tap on mIvOperate.
     */
    private MsgOperateWindow msgOperateWindow;
    private void showCommonDialog(String text) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), text);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int paramater) {
                // Only 1 acts, passing switchTypeShop to
                // CommonMethod.doIntentToEntrySellerFragmentWithPage; other values do nothing
                // here.
                if (paramater == 1) {
                    //切换到门店角色
                    int switchTypeShop = 2;
                    CommonMethod.doIntentToEntrySellerFragmentWithPage(getMyActivity(), switchTypeShop);
                }
            }
        });
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // ALL_MESSAGE_READ_SUCCESSFUL and CLEAR_ALL_MESSAGE_SUCCESSFUL reload page 1 and then
            // fall through. ALL_MESSAGE_READ_SUCCESSFUL shares the toast of ALL_MESSAGE_READ_FAIL,
            // and CLEAR_ALL_MESSAGE_SUCCESSFUL shares the wait-dialog dismissal of
            // CLEAR_ALL_MESSAGE_FAIL.
            switch (msg.what) {
                case HgdApi.ALL_MESSAGE_READ_SUCCESSFUL: {
                    // On success the list shows the loading state and reloads from page 1, so the
                    // changed messages are fetched again.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                }
                // falls through
                case HgdApi.ALL_MESSAGE_READ_FAIL: {
                    // msg.obj is expected to be a String, and a null or empty text shows no toast.
                    String msgInfo = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgInfo)) {
                        UIUtil.showToast(msgInfo);
                    }
                    break;
                }
                case HgdApi.CLEAR_ALL_MESSAGE_SUCCESSFUL: {  //清除消息成功
                    hideWaitDialog();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                }
                // falls through
                case HgdApi.CLEAR_ALL_MESSAGE_FAIL:
                    hideWaitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Waits 500 ms, then asks for the unread count with role shop. The Handler is bound to the
     * looper of the thread that calls this method.
     */
    private void requestUnReadMsgCountData() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                HashMap<String, String> pramaters = new HashMap<>();
                pramaters.put("msgPushRole", "shop");//shop:门店角色，personal：顾客角色
                HgdApi.getRequestInstance().requestDataNew(msgCountListener, pramaters, AppConstants.url_msg_count, "true");
            }
        }, 500);
    }
    /**
     * Errors are ignored, so the banner keeps whatever visibility it had.
     */
    private StringCallback msgCountListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserMsgData(response);
        }
        @Override
        public void onError(Call call, Exception arg1, int arg2) {

        }
    };
    private void parserMsgData(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean success = obj.getBoolean("success");
            if (success) {
                // optJSONObject gives null when data is absent. The has call then throws, and the
                // catch hides the banner.
                JSONObject data = obj.optJSONObject("data");
                Long unReadAllMsgCount = 0L;
                if (data.has("unReadAllMsgCount")) {
                    unReadAllMsgCount = data.getLong("unReadAllMsgCount");
                }
                if (unReadAllMsgCount > 0) {
                    mFlPersonalMessage.setVisibility(View.VISIBLE);
                    // Counts above 9 are capped in the badge: 12 shows 9+, 5 shows 5, and 0 hides
                    // the banner.
                    if (unReadAllMsgCount > 9) {
                        mTvMsgCount.setText("9+");
                    } else {
                        mTvMsgCount.setText(""+unReadAllMsgCount);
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
     * Handles page-1 loads. A network error switches the empty layout to its error state and
     * leaves the rows already in the adapter untouched.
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
     * Handles load-more. A network error only marks the load as failed and keeps the rows already
     * shown.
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
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);

        }
    };
    private void requestData(StringCallback myListener, int page) {
        HashMap<String, String> map = new HashMap<>();
        // The page number is sent as decimal text, together with role personal and the cOrder
        // message type.
        map.put("page", ""+page);
        map.put("msgPushRole", "personal");
        map.put("msgType", MsgTotalType.cOrder.toString());
        String URL = AppConstants.url_msg_list;
        HgdApi.getRequestInstance().requestDataNew(myListener, map, URL, "normal");
    }
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The layout is hidden first; an empty or null page-1 list then switches it to
                // NODATA.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String items = obj.getString("items");
                Type type = new TypeToken<List<MessageBean>>() {}.getType();
                List<MessageBean> list = gson.fromJson(items, type);
                if (mode == MODE.DOWN) {
                    // Page-1 replies replace the whole list and set mIntPage back to 1.
                    mIntPage = 1;
                    mMessageAdapter.setNewData(list);
                    if (list == null || list.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // Only a non-empty page moves mIntPage on; an empty one ends load-more.
                    if (list != null && list.size() > 0) {
                        mIntPage++;
                        mMessageAdapter.addData(list);
                        mMessageAdapter.loadMoreComplete();
                    } else {
                        mMessageAdapter.loadMoreEnd();
                    }
                }
            } else {
                // A failed reply is handled like a network error for its mode. It is then passed
                // to CommonMethod.handleApiException with a fallback text.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mMessageAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getActivity(), obj, "暂无更多数据");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors use the same per-mode handling, without calling handleApiException.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mMessageAdapter.loadMoreFail();
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only becoming visible does anything here. No earlier step requests data, so this is the
        // only place the list and unread count load without a user action.
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            //请求列表
            requestData(downListener, mIntPage = 1);
            requestUnReadMsgCountData();
        }
        super.onHiddenChanged(hidden);
    }
    private void showMsgEmptyDialog(String string, String left, String right) {
        ConfirmRightDialog dialog = new ConfirmRightDialog(getMyActivity(), string, left, right);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int paramater) {
                if (paramater == 1) {
                    // The wait dialog opened here is closed by mHandlerSafe on either result of
                    // the clear request.
                    showWaitDialog();
                    //清除该类型消息
                    HgdApi.getRequestInstance().clearAppAllMsg("personal", MsgTotalType.cOrder.toString(), mHandlerSafe);
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        // Clears queued replies so that a late ALL_MESSAGE_READ_SUCCESSFUL or
        // CLEAR_ALL_MESSAGE_SUCCESSFUL cannot reload into a destroyed fragment.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
