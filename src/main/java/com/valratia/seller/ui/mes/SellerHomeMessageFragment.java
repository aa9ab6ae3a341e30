/*
 * Shows the shop's message categories with their unread counts and mirrors the total on the tab
 * badge. The adapter starts from four placeholder rows with zero counts; requestData asks
 * url_msg_show for the shop role, and parserMsgShow hands the reply's list to the adapter and
 * recomputes the badge. Requests fire on resume, on unhide and on pull-to-refresh, and every
 * reply, including a failed one, stops the refresh spinner.
 */
package com.valratia.seller.ui.mes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.valratia.seller.adapters.SellerMessageTypeAdapter;
import com.valratia.seller.bean.MessageTypeBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @描述 : 商家消息 (the shop owner's tab 2): the shop's four message kinds with their unread counts;
 * the tab's badge shows their sum.
 */
public class SellerHomeMessageFragment extends BaseFragment {

    private static final String TAG = "SellerHomeMessageFragment";
    private SwipeRefreshLayout mSrlMain;
    private RecyclerView mRvMessage;

    /** The four rows SellerMessageTypeAdapter knows, shown before any server reply. */
    private String[] mTitles = new String[]{"销售单提醒", "进货单提醒", "服务通知", "优惠活动"};
    private SellerMessageTypeAdapter mMessageTypeAdapter;

    private StringCallback mScMsgShow = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The spinner is stopped and a generic error is toasted; the rows keep their last
            // counts.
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
        return View.inflate(getActivity(), R.layout.seller_fragment_home_message, null);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSrlMain = getView().findViewById(R.id.srl_main);
        mRvMessage = getView().findViewById(R.id.rv_message);
        mRvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh reruns the same request that resume and unhide make.
        mSrlMain.setOnRefreshListener(() -> requestData());
        // The adapter gets this fragment as well as the placeholder list; the first request is
        // left to onResume.
        mMessageTypeAdapter = new SellerMessageTypeAdapter(getMyActivity(), this, getDemoData());
        mRvMessage.setAdapter(mMessageTypeAdapter);
    }
    /** Shown first, and back from a message list (whose reading changes the counts): reloads. */
    @Override
    public void onResume() {
        super.onResume();
        // A resume while the page is hidden skips the request; onHiddenChanged loads the counts
        // when the page is shown.
        if (!isHidden()) {
            requestData();
        }
    }
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        // Asks for the messages of the shop role.
        map.put("msgPushRole", "shop");
        HgdApi.getRequestInstance().requestDataNew(mScMsgShow, map, AppConstants.url_msg_show, "true");
    }
    private List<MessageTypeBean> getDemoData() {
        List<MessageTypeBean> data = new ArrayList<>();
        for (String name : mTitles) {
            MessageTypeBean item = new MessageTypeBean();
            item.setTitle(name);
            // Placeholders start with zero unread and a last date of 0 until the server replies.
            item.setUnReadCount(0);
            item.setLastDate(0L);
            data.add(item);
        }
        return data;
    }
    private void parserMsgShow(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                Type type = new TypeToken<List<MessageTypeBean>>() {}.getType();
                List<MessageTypeBean> list = new Gson().fromJson(obj.getString("items"), type);
                // An empty or null list leaves the placeholders and the current badge unchanged.
                if (list != null && list.size() > 0) {
                    mMessageTypeAdapter.updata(list);
                    int unread = 0;
                    for (MessageTypeBean item : list) {
                        // A null unread count is added as 0, so one missing field does not abort
                        // the sum.
                        unread += item.getUnReadCount() == null ? 0 : item.getUnReadCount();
                    }
                    // Tab 2's badge caps at nine: e.g. 4 plus 8 makes 12 and shows 9+, 3 shows 3,
                    // and 0 hides the badge.
                    if (unread > 9) {
                        setNewsVisible(2, "9+");
                    } else if (unread > 0) {
                        setNewsVisible(2, unread + "");
                    } else {
                        setNewsGone(2);
                    }
                }
            } else {
                // A reply with success false goes to handleApiException; the rows and badge stay
                // as they were.
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            // Parse errors are only logged, leaving the rows and badge untouched.
            e.printStackTrace();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unhiding reapplies the white status bar and reloads the counts before super runs.
        if (!hidden) {
            setStatusBar();
            requestData();
        }
        super.onHiddenChanged(hidden);
    }
}
