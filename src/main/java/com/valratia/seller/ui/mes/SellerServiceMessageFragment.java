/*
 * Shows the seller's paginated list of shop-role "advice" messages in a recycler view. It supports
 * pull-to-refresh, load-more, and a popup that can mark every message read or clear the list.
 * Refreshes and load-more share one pair of callbacks, and parserListData either replaces or
 * appends the adapter data. mIntPage is the shared paging state: refresh resets it, and only a
 * non-empty load-more page advances it. Mark-read and clear results come back through
 * mHandlerSafe, which reloads page 1 on success. A tappable banner switches the cached member to
 * the personal role.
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

public class SellerServiceMessageFragment extends BaseFragment implements View.OnClickListener  {

    private static final String TAG = SellerServiceMessageFragment.class.getSimpleName();
    private ImageView mIvBack;
    private ImageView mIvOperate;
    private FrameLayout mFlPersonalMessage;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private TextView         mTvMsgCount;

    /**
     * Holds the last page loaded successfully. Load-more asks for mIntPage + 1 without assigning
     * it, and parserListData raises it only when that page has items. After pages 1 and 2 have
     * loaded, mIntPage is 2 and the next load-more requests page 3; a failed or empty page 3
     * leaves it at 2.
     */
    private int                 mIntPage;
    private MessageCommonAdapter mMessageAdapter;
    private View mViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call and the same view is returned afterwards,
        // so the views and the adapter bound to them persist across onCreateView calls.
        if(mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_message_service,
                    null);
        }
        return mViewLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar(){
        //修改状态栏颜色
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        //设置状态栏字体颜色深色
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView finds mRvMain, initData creates the adapter and attaches it
        // to mRvMain, and initListener registers the load-more listener on mMessageAdapter.
        // Calling initListener before initData would dereference a null adapter.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData(){
    }

    private void initView(View view){
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvOperate = (ImageView) view.findViewById(R.id.iv_operate);
        mFlPersonalMessage = (FrameLayout) view.findViewById(R.id.fl_message_center);
        // Only parserMsgData makes this banner visible, and only when the unread count is above
        // zero.
        mFlPersonalMessage.setVisibility(View.GONE);// 默认不显示
        mTvMsgCount = (TextView) view.findViewById(R.id.tv_message_count);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mIvOperate.setOnClickListener(this);
        mFlPersonalMessage.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // The assignment resets the page to 1 and passes that value, so a retry from the empty
            // layout always reloads from the first page.
            requestData(downListener, mIntPage = 1);
        });
        mRvMain.setXRecyclerViewListener(() -> requestData(downListener, mIntPage = 1));
        // Passes the next page number without changing mIntPage; the increment happens in
        // parserListData once a non-empty page arrives.
        mMessageAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
    }

    private void initData(){
        mMessageAdapter = new MessageCommonAdapter(getMyActivity(), this, true, null);
        mRvMain.setAdapter(mMessageAdapter);
    }

    private MsgOperateWindow msgOperateWindow;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_operate:
                // The window is created lazily on the first tap, and later taps toggle it between
                // shown and dismissed. toggleBright and the callback registration run on every
                // tap.
                if(msgOperateWindow == null){
                    msgOperateWindow = new MsgOperateWindow(getMyActivity(), getMyActivity(), mIvOperate);
                }else {
                    if (msgOperateWindow.popupWindow.isShowing()) {
                        msgOperateWindow.popupWindow.dismiss();
                    } else {
                        msgOperateWindow.showAsDropDown(msgOperateWindow.popupWindow, mIvOperate,0,10);
                    }
                }
                msgOperateWindow.toggleBright();
                msgOperateWindow.setCallBack(type -> {
                    // Type 1 asks the server to mark all shop advice messages read, and the
                    // outcome arrives in mHandlerSafe. Type 2 shows a toast instead of the confirm
                    // dialog when the adapter data is null or empty.
                    switch (type){
                        case 1:
                            HgdApi.getRequestInstance().setAppAllMsgRead("shop",
                                    MsgTotalType.advice.toString(), mHandlerSafe);
                            break;
                        case 2:
                            if(mMessageAdapter.getData() == null || mMessageAdapter.getData().size() ==0){
                                UIUtil.showToast("暂无消息");
                                return;
                            }
                            showMsgEmptyDialog("确定清空列表所有消息吗", "取消", "确定");
                            break;
                    }
                });
                break;
            case R.id.fl_message_center:
                showCommonDialog("确定切换到个人角色查看消息吗");
                break;
        }
    }

    /**
     * 通用提示
     */
    private void showCommonDialog(String msg){
        NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), msg);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(type -> {
            // Type 1 is the confirming choice. It requires a non-null AppConstants.member, sets
            // its role to "personal", stores it through MemberDao, writes it back to
            // AppConstants.member, and then navigates away.
            if( 1 == type){
                Member currentMember = AppConstants.member;
                currentMember.setUserRole("personal");
                new MemberDao().add(currentMember);
                AppConstants.member = currentMember;
                CommonMethod.doIntentToEntryFragmentWithMessage(getMyActivity(), "No", "");
            }
        });
    }

    private void requestUnReadMsgCountData(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramMsg = new HashMap<>();
                paramMsg.put("msgPushRole", "personal");
                HgdApi.getRequestInstance().requestDataNew(msgCountListener, paramMsg,
                        AppConstants.url_msg_count,"true");
            }
        }, 500);
    }

    /**
     * The badge count comes from data.unReadAllMsgCount and defaults to 0 when the key is absent.
     * Counts above 9 are capped in the text: 12 shows "9+" and 3 shows "3". If success is false or
     * the count is 0, the banner is hidden. A missing data object makes optJSONObject return null,
     * and the resulting exception is caught, which also hides the banner.
     */
    private void parserMsgData(String result) {
        try{
            JSONObject jso = new JSONObject(result);
            boolean isSuccess = jso.getBoolean("success");
            if(isSuccess){
                JSONObject objData = jso.optJSONObject("data");
                Long count = 0L;
                if(objData.has("unReadAllMsgCount")){
                    count = objData.getLong("unReadAllMsgCount");
                }
                if(count > 0){
                    mFlPersonalMessage.setVisibility(View.VISIBLE);
                    if(count > 9){
                        mTvMsgCount.setText("9+");
                    }else{
                        mTvMsgCount.setText(count + "");
                    }
                }else {
                    mFlPersonalMessage.setVisibility(View.GONE);
                }
            }else{
                mFlPersonalMessage.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            mFlPersonalMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Every list request is fixed to the shop push role and the advice type. Only the page varies,
     * and the callback passed in decides whether the response is treated as a refresh or as an
     * append.
     */
    private void requestData(StringCallback taskListener, int page){
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("msgPushRole", "shop");
        params.put("msgType", MsgTotalType.advice.toString());
        String url = AppConstants.url_msg_list;
        HgdApi.getRequestInstance().requestDataNew(taskListener, params, url ,"normal");
    }

    /**
     * On success the empty layout is hidden first and "items" is parsed into MessageBean objects.
     * DOWN replaces the adapter data and shows NODATA for an empty or null list. UP appends the
     * list or, if it is empty, signals that there are no more pages. When success is false or
     * parsing throws, DOWN shows the network error state and UP reports a load-more failure.
     * Server failures are also passed to handleApiException with a fallback message.
     */
    private void parserListData(String result, final MODE mode){
        try {
            JSONObject jso = new JSONObject(result);
            boolean isSuccess = jso.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<MessageBean> list = gson.fromJson(jso.getString("items"),
                        new TypeToken<List<MessageBean>>() {}.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mMessageAdapter.setNewData(list);
                    if (list == null || list.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (list != null && list.size() > 0) {
                        // The page advances only after a non-empty page is added, so the next
                        // load-more asks for the page after the one just shown.
                        mIntPage++;
                        mMessageAdapter.addData(list);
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
                CommonMethod.handleApiException(getActivity(), jso, "暂无更多数据");
            }
        } catch (Exception e){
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
        // Each time the fragment becomes visible, the status bar styling is applied again and the
        // list reloads from page 1 with the loading state shown.
        if(!hidden){
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 清空消息确认框
     */
    private void showMsgEmptyDialog(String msg, String strLeft, String strRight){
        ConfirmRightDialog confirmRightDialog = new ConfirmRightDialog(getMyActivity(), msg, strLeft, strRight);
        confirmRightDialog.setCancelable(true);
        confirmRightDialog.setCanceledOnTouchOutside(true);
        confirmRightDialog.show();
        confirmRightDialog.setCallBack(type -> {
            // The wait dialog opened here is closed by mHandlerSafe when a CLEAR_ALL_MESSAGE
            // result arrives, on both the success and the fail paths.
            if( 1 == type){
                showWaitDialog();
                HgdApi.getRequestInstance().clearAppAllMsg("shop",
                        MsgTotalType.advice.toString(), mHandlerSafe);
            }
        });
    }

    /**
     * Handles page-1 loads, whether from pull-to-refresh, the empty-layout retry, unhiding, or a
     * successful mark-read or clear. Both paths stop the recycler's refresh indicators. A
     * transport error puts the empty layout into the network error state.
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if(mRvMain != null){mRvMain.stopRefreshAndLoadMore();}
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain != null){mRvMain.stopRefreshAndLoadMore();}
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles load-more pages. A transport error reports a load-more failure and leaves mIntPage
     * unchanged, so the next attempt requests the same page again.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if(mRvMain != null){mRvMain.stopRefreshAndLoadMore();}
            mMessageAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain != null){mRvMain.stopRefreshAndLoadMore();}
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Errors from the unread-count request are ignored, so the banner keeps whatever visibility it
     * already had.
     */
    private StringCallback msgCountListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            parserMsgData(response);
        }
    };

    /**
     * Receives the results of setAppAllMsgRead and clearAppAllMsg, which are passed this handler.
     * A successful mark-read or clear reloads page 1 through downListener.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // ALL_MESSAGE_READ_SUCCESSFUL intentionally falls through to ALL_MESSAGE_READ_FAIL
                // so the returned text is also shown.
                // msg.obj must be a String or null, or the cast throws.
                case HgdApi.ALL_MESSAGE_READ_SUCCESSFUL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                    // 继续显示返回的提示
                case HgdApi.ALL_MESSAGE_READ_FAIL:
                    String strMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(strMsg)) {
                        UIUtil.showToast(strMsg);
                    }
                    break;
                // CLEAR_ALL_MESSAGE_SUCCESSFUL reloads the list and then falls through to
                // CLEAR_ALL_MESSAGE_FAIL. The wait dialog shown before clearing is hidden on both
                // paths, so hideWaitDialog runs twice for CLEAR_ALL_MESSAGE_SUCCESSFUL.
                case HgdApi.CLEAR_ALL_MESSAGE_SUCCESSFUL:
                    hideWaitDialog();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                    // 继续执行 201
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
        // Drops any queued mark-read or clear results, so handleMessage does not touch the views
        // of a destroyed fragment.
        if(mHandlerSafe != null){
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
