/*
 * Shows a paged list of activity-type messages for the shop push role, and lets the user refresh,
 * load more, clear the list, open an item or switch to the personal role. Views are bound in
 * onActivityCreated. After that, pull-to-refresh, load-more and taps on the empty layout call
 * requestData, which hands the response to downListener or upListener and then to parserListData
 * to fill MessageAdapter. mIntPage is the shared page counter: a refresh resets it to 1, and it
 * only grows after a load-more returns items. Clear and mark-read results come back through
 * mHandlerSafe, which reloads page 1 after a successful clear.
 */
package com.valratia.seller.ui.mes;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ConfirmRightDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.popu.MsgEmptyWindow;
import com.valratia.seller.bean.MsgTotalType;
import com.valratia.user.util.JumpUtils;
import com.valratia.utils.CommonMethod;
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

public class SellerPromotionMessageFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "SellerPromotionMessageFragment";
    protected View mViewLayout;
    private WRecyclerView mRvMain;
    private ImageView mIvBack;
    private ImageView mIvOperate;
    private FrameLayout mFlPersonalMessage;
    private TextView mTvMsgCount;
    private EmptyLayout mEmptyLayout;
    private MessageAdapter mMessageAdapter;
    /**
     * Last page number loaded into the adapter. Load-more asks for mIntPage + 1, and this value
     * only rises once that page actually returns items.
     */
    private int mIntPage;
    //列表的消息推送角色；未读数与切换对应另一角色
    protected String mMsgPushRole = "shop", mSwitchMsgPushRole = "personal";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached, so a recreated view hierarchy reuses the same root
        // instead of inflating again. Because it is inflated with a null parent, container layout
        // params are not applied.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_message_promotion, null);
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
        // The order matters. initView must bind mRvMain before initData sets its adapter, and
        // initData must create mMessageAdapter before initListener registers the load-more
        // listener on it, or that call would hit a null adapter.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvOperate = view.findViewById(R.id.iv_operate);
        mFlPersonalMessage = view.findViewById(R.id.fl_message_center);
        mFlPersonalMessage.setVisibility(View.GONE);
        mTvMsgCount = view.findViewById(R.id.tv_message_count);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
    }

    private void  initListener(){

        mIvBack.setOnClickListener(this);
        mIvOperate.setOnClickListener(this);
        mFlPersonalMessage.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // Retrying from the empty layout shows the loading state and restarts from page 1
            // through the refresh path, so the list is replaced rather than appended.
            requestData(downListener, mIntPage = 1);
        });

        mRvMain.setXRecyclerViewListener(() -> requestData(downListener, mIntPage = 1));

        // Example: with page 1 shown, this requests page 2. If page 2 comes back empty,
        // loadMoreEnd is called and mIntPage stays at 1, so a later load-more asks for page 2
        // again.
        mMessageAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));

    }

    private void initData() {
        mMessageAdapter = new MessageAdapter(getMyActivity(),null);
        mRvMain.setAdapter(mMessageAdapter);
    }

    /**
     * Created lazily on the first tap of the operate icon and reused afterwards. Later taps toggle
     * it between dismissed and shown below the icon.
     */
    private MsgEmptyWindow msgOperateWindow;//右上角操作
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.fl_message_center:
                showCommonDialog("确定切换到个人角色查看消息吗");
                break;
            case R.id.iv_operate:
                if(msgOperateWindow == null){
                    msgOperateWindow = new MsgEmptyWindow(getMyActivity(),getMyActivity(),mIvOperate);
                }else{
                    if(msgOperateWindow.popupWindow.isShowing()){
                        msgOperateWindow.popupWindow.dismiss();
                    }else {
                        msgOperateWindow.showAsDropDown(msgOperateWindow.popupWindow,mIvOperate,0,10);
                    }
                }
                msgOperateWindow.toggleBright();
                // The callback is set again on every tap. A value of 2 leads to the clear-all
                // confirmation, but only when the adapter holds at least one message; otherwise a
                // toast is shown and no request is sent.
                msgOperateWindow.setCallBack(msg -> {
                    if(msg == 2){
                        if(mMessageAdapter.getData() == null|| mMessageAdapter.getData().size() == 0){
                            UIUtil.showToast("暂无消息");
                        }else {
                            showMsgEmptyDialog("确定清空列表所有消息吗","取消","确定");
                        }
                    }
                });
                break;
        }
    }

    private void showCommonDialog(String str) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), str);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int status) {
                // Status 1 switches roles: the shared member's role becomes personal, the member
                // is passed to MemberDao.add, and the app re-enters through CommonMethod. Any
                // other status leaves everything unchanged.
                if(status == 1){
                    //切换到个人角色
                    Member member = AppConstants.member;
                    member.setUserRole("personal");
                    MemberDao memberDao = new MemberDao();
                    memberDao.add(member);
                    AppConstants.member = member;
                    CommonMethod.doIntentToEntryFragmentWithMessage(getMyActivity(),"No","");
                }
            }
        });
    }

    /**
     * 请求未读消息
     */
    protected void requestUnReadMsgCountData() {
        // The request goes out 500 ms later on a Handler bound to the calling thread's looper. It
        // asks for the unread count of mSwitchMsgPushRole, the other role, not the role whose list
        // is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //msgPushRole:shop/personal消息推送角色
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("msgPushRole", mSwitchMsgPushRole);
                HgdApi.getRequestInstance().requestDataNew(msgCountListener, paramsMap, AppConstants.url_msg_count,"true");
            }
        },500);
    }
    private StringCallback msgCountListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserMsgData(response);

        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };



    /**
     * Drives the badge on the role-switch frame. A count above 9 shows 9+ (12 gives 9+, 3 gives
     * 3), and zero, a false success flag or any exception hides the frame. A missing data object
     * throws here and ends up in the catch, which also hides it.
     */
    private void parserMsgData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                long unReadAllMsgCount = 0;
                if(dataJson.has("unReadAllMsgCount")){
                    unReadAllMsgCount = dataJson.getLong("unReadAllMsgCount");
                }
                if(unReadAllMsgCount > 0){
                    mFlPersonalMessage.setVisibility(View.VISIBLE);
                    if(unReadAllMsgCount > 9){
                    mTvMsgCount.setText("9+");
                    }else{
                        mTvMsgCount.setText(""+unReadAllMsgCount);
                    }
                }else{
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
     * The page number and role travel as strings, and msgType is always the activity type, so this
     * list only ever holds activity messages for mMsgPushRole.
     */
    private void requestData(StringCallback listener , int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", "" + page);
        paramsMap.put("msgPushRole", mMsgPushRole);
        paramsMap.put("msgType", MsgTotalType.activity.toString());
        String url = AppConstants.url_msg_list;
        HgdApi.getRequestInstance().requestDataNew(listener, paramsMap, url, "normal");
    }

    /**
     * Handles page-1 results. Refresh and load-more indicators are stopped before parsing, so they
     * end whether the parse succeeds or fails. A network failure turns the whole screen into the
     * error view.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.DOWN);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    };

    /**
     * Handles later pages. A network failure only marks the adapter's load-more footer as failed
     * and keeps the rows already shown.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.UP);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            mMessageAdapter.loadMoreFail();
        }
    };

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Gson gson = new Gson();
                // Gson reads the items array into MessageBean objects. A null or empty result is
                // handled below as no data, not as an error.
                List<MessageBean> itemsList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<MessageBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {  // 下拉刷新
                    mIntPage = 1;
                    // A refresh replaces the list. When the first page has items, every activity
                    // message for this role is then marked read on the server, and the result is
                    // reported to mHandlerSafe.
                    mMessageAdapter.setNewData(itemsList);
                    if (itemsList != null && itemsList.size() > 0) {
                        HgdApi.getRequestInstance().setAppAllMsgRead(mMsgPushRole, MsgTotalType.activity.toString(), mHandlerSafe);//全部已读
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) { //上拉加载
                    if (itemsList != null && itemsList.size() > 0) {
                        // The counter advances only after items arrive, so a failed or empty
                        // load-more does not skip a page.
                        mIntPage++;
                        mMessageAdapter.addData(itemsList);
                        mMessageAdapter.loadMoreComplete();
                    } else {
                        mMessageAdapter.loadMoreEnd();
                    }
                }
            } else {
                // On an API failure, a refresh shows the error view while a load-more only fails
                // its footer. The response is then passed to handleApiException with a fallback
                // message.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mMessageAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getActivity(), jsonObject, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from JSON or Gson parsing get the same per-mode treatment as an API
            // failure, but handleApiException is not called.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mMessageAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Binds one MessageBean to item_promotion_message. The context argument is not passed to the
     * base class; only the layout id and the data list are.
     */
    public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
        public MessageAdapter(Context context, List<MessageBean> data) {
            super(R.layout.item_promotion_message, data);
        }
        private static final String TAG = "MessageAdapter";

        @Override
        public void convert(BaseViewHolder helper, MessageBean item) {
            helper.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPic(), "res://drawable/" + R.drawable.ph_picture);
            // A null createTime shows fallback text instead of calling MyTimeZoneUtil.getTime.
            helper.setText(R.id.tv_time, item.getCreateTime() != null ? ("" + MyTimeZoneUtil.getTime(item.getCreateTime())) : "暂无时间");
            helper.setText(R.id.tv_title, "" + item.getTitle());
            helper.setText(R.id.tv_content, "" + item.getContent());
            myViewClick(helper, item);
        }

        public void myViewClick(BaseViewHolder helper, final MessageBean itemBean) {
            helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only items whose type is activity report a click through signEnterDetail.
                    // Every item is then opened, so the report never stops navigation.
                    if ("activity".equals(itemBean.getType())){
                        //活动消息点击统计
                        signEnterDetail(String.valueOf(itemBean.getId()));
                    }
                    openMessage(itemBean);
                }
            });

        }
    }

    /**
     * Protected so that a subclass can change how a tapped message is opened. By default,
     * JumpUtils chooses the target page from the bean.
     */
    protected void openMessage(MessageBean itemBean) {
        JumpUtils.messageToSellerPage(itemBean,SellerPromotionMessageFragment.this);
    }

    /**
     * 报活动消息进入点击数
     * @param msgId
     */

    private void signEnterDetail(String msgId) {
                // The click is reported as a one-off request. Its response is only logged and
                // errors are dropped.
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("msgId", msgId);
                String url = AppConstants.SIGNENTERDETAIL;
                HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoggerUtil.e("消息","id");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                }, paramsMap, url, "normal");
    }

    /**
     * isHidden 如果该fragment  当前是隐藏的话  返回 true
     *
     * @param isHidden
     */

    @Override
    public void onHiddenChanged(boolean isHidden) {
        // Each time the fragment is shown again, the white status bar is reapplied and the list
        // reloads from page 1 with the loading state visible, because another screen in the same
        // activity may have changed both.
        if (!isHidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        }
        super.onHiddenChanged(isHidden);
    }

    private void initBundleData() {

    }
    /**
     * 删除确认提示
     *
     * @param message
     * @param negative
     * @param positive
     */

    private void showMsgEmptyDialog(String message, String negative, String positive) {
        // Status 1 means the user confirmed. A wait dialog covers the clear request for the
        // current role and the activity type, and mHandlerSafe closes it when the result arrives.
        ConfirmRightDialog dialog = new ConfirmRightDialog(getMyActivity(), message,negative, positive);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(status -> {
            if (status == 1) {
                showWaitDialog();
                HgdApi.getRequestInstance().clearAppAllMsg(mMsgPushRole, MsgTotalType.activity.toString(), mHandlerSafe);
            }
        });
    }

    /**
     * This handler receives the results of clearAppAllMsg and setAppAllMsgRead. For what
     * CLEAR_ALL_MESSAGE_SUCCESSFUL it reloads from page 1; for what CLEAR_ALL_MESSAGE_FAIL it only
     * hides the wait dialog.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.CLEAR_ALL_MESSAGE_FAIL:
                    hideWaitDialog();
                    break;
                case HgdApi.CLEAR_ALL_MESSAGE_SUCCESSFUL:
                    hideWaitDialog();
                    // After a successful clear, the loading state is shown and page 1 is requested
                    // again, so the list reflects what the server has left.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                    hideWaitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pending clear and mark-read results are removed before destruction, so handleMessage
        // never runs against views of a destroyed fragment.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


}
