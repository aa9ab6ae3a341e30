/*
 * Shows the personal message categories as list rows and refreshes their summaries from the
 * server. onActivityCreated looks up the views, wires the back button and pull-to-refresh, then
 * fills the adapter with placeholder rows built from mTitles and mContents. A summary request
 * starts from pull-to-refresh or from the fragment being shown again. requestData sends it to
 * mScMsgShow, which stops the refresh spinner and hands the body to parserMsgShow. parserMsgShow
 * replaces the adapter's rows only when it gets a non-empty list.
 */
package com.valratia.user.ui.mes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MessageTypeBean;
import com.valratia.user.adapters.MessageTypeAdapter;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @描述 : 个人消息
 */
public class MessageCenterFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeMessageFragment";
    private SwipeRefreshLayout mSrlMain;
    private ImageView mIvBack;
    private RecyclerView mRvMessage;

    /**
     * Only the first three of these titles become rows. mContents is indexed in step with them,
     * so it must never be shorter than this array.
     */
    private String[] mTitles = new String[]{"订单提醒","服务通知","优惠活动"};
    private String[] mContents = new String[]{"暂无消息","暂无消息","暂无消息","暂无消息"};
    private MessageTypeAdapter mMessageTypeAdapter;

    /**
     * Every summary request uses this callback. Both branches clear the refresh spinner first, so
     * pull-to-refresh never stays spinning whether the call fails or succeeds. On error the
     * current rows stay as they are and only a toast is shown.
     */
    private StringCallback mScMsgShow = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlMain.setRefreshing(false);
            UIUtil.showToast(R.string.OtherException);
        }
        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            parserMsgShow(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout_ attributes are not resolved against
        // container.
        return View.inflate(getActivity(), R.layout.fragment_message_center,null);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also reapplied in onHiddenChanged, because a fragment brought back by show does not pass
        // through onViewCreated again.
        setStatusBar();
    }
    /**
     * 设置状态栏
     */
    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initListener and initData both use the views it looks
        // up. None of these three steps requests data.
        initView();
        initListener();
        initData();
    }
    private void initView() {
        mIvBack = getView().findViewById(R.id.iv_back);
        mSrlMain = getView().findViewById(R.id.srl_main);
        mRvMessage = getView().findViewById(R.id.rv_message);
        mRvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mSrlMain.setOnRefreshListener(() -> requestData());
    }
    private void initData() {
        // Starts with placeholder rows so the list is filled before any response arrives. They
        // stay until a non-empty reply replaces them.
        mMessageTypeAdapter = new MessageTypeAdapter(getMyActivity(), this, getInitialRows());
        mRvMessage.setAdapter(mMessageTypeAdapter);
    }
    @Override
    public void onClick(View view) {
        if (!CommonMethod.isClickable()) {
            return;
        }
        if (view == mIvBack) {
            popBack(null);
        }
    }
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("msgPushRole", "personal");
        // Sends msgPushRole=personal, and the reply reaches parserMsgShow through mScMsgShow.
        HgdApi.getRequestInstance().requestDataNew(mScMsgShow, map, AppConstants.url_msg_show, "false");
    }
    private List<MessageTypeBean> getInitialRows() {
        List<MessageTypeBean> data = new ArrayList<>();
        // Builds one row per title, taking the content at the same index. With the three titles
        // here this gives three rows, and the fourth entry of mContents is not read.
        for (int i=0; i<mTitles.length; i++) {
            MessageTypeBean item = new MessageTypeBean();
            item.setTitle(mTitles[i]);
            item.setContent(mContents[i]);
            // Placeholder rows carry zero unread messages and a last date of 0L.
            item.setUnReadCount(0);
            item.setLastDate(0L);
            data.add(item);
        }
        return data;
    }
    private void parserMsgShow(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // getBoolean throws when success is missing or not a boolean, and the catch below
            // takes over.
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String items = obj.getString("items");
                Type type = new TypeToken<List<MessageTypeBean>>() {}.getType();
                List<MessageTypeBean> list = gson.fromJson(items, type);
                // A null or empty list leaves the current rows in place. For example, a reply with
                // items [] keeps the placeholders or the last data shown.
                if (list != null) {
                    if (list.size() > 0) {
                        mMessageTypeAdapter.updata(list);
                    }
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            // Parse errors are only logged; mScMsgShow has already cleared the spinner.
            e.printStackTrace();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only becoming visible does anything here: it restores the status bar and refetches the
        // summary. Hiding does nothing.
        if (!hidden) {
            setStatusBar();
            requestData();
        }
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
