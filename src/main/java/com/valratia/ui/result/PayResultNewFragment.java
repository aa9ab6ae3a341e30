/*
 * Shows the result of a payment, the gold earned on success and a grid of recommended products,
 * and decides where going back leads. onActivityCreated reads the arguments, binds the views,
 * fills them and sets the listener, in that order. initData picks the state icon and text from the
 * result code and asks for gold only on success. It then sets mStrClient from the stored member
 * and installs the personal or seller adapter before asking for recommendations, and parserCartRec
 * reads mStrClient again to update that same adapter. Going back, by button or key, runs through
 * backToOriginal, which uses the back tag, isFrom, the result code and returnUrl.
 */
package com.valratia.ui.result;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerPayRecommendAdapter;
import com.valratia.user.adapters.PayRecommendAdapter;
import com.valratia.user.bean.HomeCartRecommendBean;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 支付结果页
 */
public class PayResultNewFragment extends BaseFragment implements View.OnClickListener {

    //接收的数据
    private int mIntBackTag;
    private int mIntResultCode;
    private String mStrOrderNo;
    private String isFrom;
    private String returnUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pay_result_new, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //状态栏的设置
        setStatusBar();
    }

    //状态栏的设置
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    //隐藏和显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //要执行的操作
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //获取bundle传递的数据
        initBundleData();
        //初始化View
        initView(getView());
        //初始化数据
        initData();
        //初始化监听
        initListener();
    }

    //初始化Bundle数据
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIntBackTag = bundle.getInt("backTag");
            // A missing RESULT_CODE gives 0. That matches no case in initData's switch, so the
            // state icon and text stay as the layout sets them.
            mIntResultCode = bundle.getInt("RESULT_CODE");
            mStrOrderNo = bundle.getString("orderNo");
            isFrom = bundle.getString("isFrom", "");
            // isFrom and returnUrl default to empty strings, which backToOriginal treats as no
            // source and no return page.
            returnUrl = bundle.getString("returnUrl", "");
        }
    }

    //初始化View
    private ImageView mIvBack, mIvState;
    //支付结果
    private TextView mTvPayState;
    //获得的金币
    private TextView mTvGetGold;
    //推荐栏
    private RecyclerView mRvRecommend;

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        //支付状态
        mIvState = (ImageView) view.findViewById(R.id.iv_state);
        mTvPayState = (TextView) view.findViewById(R.id.tv_pay_state);
        //获得的金币
        mTvGetGold = (TextView) view.findViewById(R.id.tv_get_gold);
        //推荐栏
        mRvRecommend = (RecyclerView) view.findViewById(R.id.rv_recommend);
        // Nested scrolling is turned off, the usual setup for a grid that sits inside another
        // scrolling view.
        mRvRecommend.setNestedScrollingEnabled(false);
        mRvRecommend.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        // The 2 here matches the two spans of the GridLayoutManager, and the 6 dp gap is converted
        // to pixels for this device.
        mRvRecommend.addItemDecoration(new GridSpacingItemDecoration(2, 0, DensityUtils.dip2px(getMyActivity(), 6), true));
    }

    //初始化数据
    private void initData() {
        //支付的结果
        switch (mIntResultCode) {
            // Only success (1) asks the server for earned gold. Codes 2 to 4 change only the icon
            // and text, and mTvGetGold keeps its layout visibility.
            case 1:
                mIvState.setImageResource(R.mipmap.pay_result_success);
                mTvPayState.setText("支付成功");//成功
                handleGoldData();
                break;
            case 2:
                mIvState.setImageResource(R.mipmap.pay_result_fail);
                mTvPayState.setText("支付失败");
                break;
            case 3:
                mIvState.setImageResource(R.mipmap.pay_result_fail);
                mTvPayState.setText("支付取消");
                break;
            case 4:
                mIvState.setImageResource(R.mipmap.pay_result_fail);
                mTvPayState.setText("支付处理中");
                break;
        }

        //客户端角色
        Member member = new MemberDao().get();
        // No member, or a null or empty session id, counts as logged out and gets "APPC". A
        // logged-in member whose role is non-empty and not "personal" in any letter case is a
        // seller, "APPB", and an empty role falls back to "APPC". For example, role "PERSONAL"
        // gives APPC and role "seller" gives APPB.
        if (member == null || member.getSessionId() == null || TextUtils.isEmpty(member.getSessionId())) {
            //未登录
            mStrClient = "APPC";
        } else {
            //已登录，区分身份
            if (!TextUtils.isEmpty(member.getUserRole()) && !"personal".equalsIgnoreCase(member.getUserRole())) {
                //商家
                mStrClient = "APPB";
            } else {
                //个人
                mStrClient = "APPC";
            }
        }
        // Only the adapter for the chosen client is created, and the other field stays null. The
        // adapter starts with null data and is filled later by parserCartRec, which picks it again
        // through mStrClient.
        if (mStrClient.equalsIgnoreCase("APPC")) {
            //个人推荐
            mPayRecommendAdapter = new PayRecommendAdapter(getMyActivity(), PayResultNewFragment.this, null);
            mRvRecommend.setAdapter(mPayRecommendAdapter);
        } else {
            //商家推荐
            mSellerPayRecommendAdapter = new SellerPayRecommendAdapter(getMyActivity(), PayResultNewFragment.this, null);
            mRvRecommend.setAdapter(mSellerPayRecommendAdapter);
        }
        //接口请求数据 ----> 推荐商品
        handleRecommendData();
    }

    //初始化监听
    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                backToOriginal();
                break;
        }
    }

    //处理 -- 获得的金币数据
    private void handleGoldData() {
        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns a null order number into the text "null" instead of leaving
        // the parameter out.
        params.put("orderNo", "" + mStrOrderNo);
        // The reply comes back to mScGoldGet, and an error there hides the gold text.
        HgdApi.getRequestInstance().requestDataNew(mScGoldGet, params, AppConstants.url_pay_success_gold, "false");
    }

    private StringCallback mScGoldGet = new StringCallback() {

        //成功
        @Override
        public void onResponse(String string, int id) {
            parserGoldGet(string);
        }

        //失败
        @Override
        public void onError(Call call, Exception e, int id) {
            mTvGetGold.setVisibility(View.GONE);
        }
    };

    //解析
    private void parserGoldGet(String jsonData) {
        try {
            JSONObject jObj = new JSONObject(jsonData);
            // getBoolean throws if "success" is missing or is not a boolean. The catch below then
            // leaves the gold view as it was.
            boolean success = jObj.getBoolean("success");
            if (success) {
                //成功
                String data = "";
                if (jObj.has("data")) {
                    // Any non-empty data is shown as it is, so data "+20" is displayed as "+20".
                    // An empty or missing value hides the view.
                    data = jObj.optString("data", "");
                }
                if (!TextUtils.isEmpty(data)) {
                    mTvGetGold.setVisibility(View.VISIBLE);
                    mTvGetGold.setText("" + data);
                } else {
                    mTvGetGold.setVisibility(View.GONE);
                }
            } else {
                //失败
                mTvGetGold.setVisibility(View.GONE);
                // On a reported failure the gold text is hidden, and the server message, if there
                // is one, is shown as a toast.
                String message = "";
                if (jObj.has("message")) {
                    message = jObj.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //处理推荐数据
    private PayRecommendAdapter mPayRecommendAdapter;
    private SellerPayRecommendAdapter mSellerPayRecommendAdapter;
    //客户端
    private String mStrClient;

    private void handleRecommendData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", mStrClient);
        params.put("orderNo", "" + mStrOrderNo);
        // The reply comes back to mCallbackCartRecommend. Errors are ignored, so the grid keeps
        // its empty start.
        HgdApi.getRequestInstance().requestDataNew(mCallbackCartRecommend, params, AppConstants.order_finish_recommend, "false");
    }

    private StringCallback mCallbackCartRecommend = new StringCallback() {

        //成功
        @Override
        public void onResponse(String string, int id) {
            parserCartRec(string);
        }

        //失败
        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };

    //解析
    private void parserCartRec(String jsonData) {
        try {
            JSONObject jObj = new JSONObject(jsonData);
            // When success is false nothing is parsed, and the grid keeps its current contents.
            boolean success = jObj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                //成功
                List<HomeCartRecommendBean> recBeans = gson.fromJson(jObj.getString("items"), new TypeToken<List<HomeCartRecommendBean>>() {
                }.getType());
                // The "items" value is read as a JSON string and parsed by Gson into beans. A null
                // or empty list leaves the adapter untouched.
                if (recBeans != null && recBeans.size() > 0) {
                    // This updates the same adapter that initData installed, chosen again by
                    // mStrClient.
                    if (mStrClient.equalsIgnoreCase("APPC")) {
                        //更新
                        mPayRecommendAdapter.updata(recBeans);
                    } else {
                        //更新
                        mSellerPayRecommendAdapter.updata(recBeans);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and takes the same path as the back button. Other keys return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToOriginal();
            return true;
        }
        return false;
    }

    //回到最初的页面
    private void backToOriginal() {
        // Only BACK_INDIRECT leads to another page; any other tag just finishes the activity.
        // Under BACK_INDIRECT, an empty or unlisted isFrom matches no branch and nothing runs, so
        // the page stays open.
        if (mIntBackTag == BackTagConfig.BACK_INDIRECT) {
            if (!TextUtils.isEmpty(isFrom)) {
                // Each branch opens its target page first and finishes the activity after that.
                if (isFrom.equalsIgnoreCase("user_order")) {
                    //返回订单中心
                    openPage("order_center", null, true);
                    getMyActivity().finish();
                } else if (isFrom.equalsIgnoreCase("seller_order")) {
                    //进货单
                    //跳转
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "我的进货单");
                    // The page address is the base from AppConstants.getNetUrl() joined with a
                    // fixed path.
                    bundle.putString("turn_url", AppConstants.getNetUrl() + "/purchase/html/myImportBill.html");
                    //打开H5页面
                    openPage("seller_webview_fragment", bundle, true);
                    getMyActivity().finish();
                } else if (isFrom.equalsIgnoreCase("contract_management")) {
                    //合约管理
                    if (mIntResultCode == 1) {
                        //跳转
                        Bundle bundle = new Bundle();
                        // This runs only when the payment succeeded (code 1). For any other code
                        // the activity just finishes without opening a page.
                        bundle.putString("title", "合约管理");
                        bundle.putString("turn_url", AppConstants.getNetUrl() + "/contract/html/contractManagement.html");
                        //打开H5页面
                        openPage("seller_webview_fragment", bundle, true);
                        getMyActivity().finish();
                    } else {
                        getMyActivity().finish();
                    }
                } else if (isFrom.equalsIgnoreCase("close_all")) {
                    //关闭所有
                    if (!TextUtils.isEmpty(returnUrl)) {
                        //跳转
                        Bundle bundle = new Bundle();
                        // returnUrl is joined directly onto the base address. An empty returnUrl
                        // opens no page and only finishes the activity.
                        bundle.putString("title", "网页");
                        bundle.putString("turn_url", AppConstants.getNetUrl() + returnUrl);
                        //打开H5页面
                        openPage("seller_webview_fragment", bundle, true);
                    }
                    getMyActivity().finish();
                }
            }
        } else {
            getMyActivity().finish();
        }
    }
}
