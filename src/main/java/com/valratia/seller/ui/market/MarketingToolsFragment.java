/*
 * Shows the seller's marketing-tools menu and lets a tool open only after two server checks pass.
 * Tapping the coupon row sets mIntAction and starts a chain of requests. First requestShopShield
 * asks whether the shop is blocked. Its parser either shows a blocking dialog or calls
 * requestShopGoodsCount. That parser then opens a page directly, or for actions 1 and 2 fetches
 * the bargain or spike activity list to choose between a list page and a first-time page.
 * mIntAction carries the chosen tool across these asynchronous steps, and each request shows a
 * wait dialog that its callback hides on both success and error.
 */
package com.valratia.seller.ui.market;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewBaseDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerCutActivityBean;
import com.valratia.seller.bean.SellerSpikeActivityBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MarketingToolsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;

    private LinearLayout mLlCouponGrant;
    private LinearLayout mLlCuttingTools;
    private ImageView mIvNewCuttingTool;
    private LinearLayout mLlSeckillOperation;
    private ImageView mIvNewSeckillOperation;


    /**
     * Selects where the request chain ends: 0 opens the coupon page, 1 the bargain flow and 2 the
     * spike flow. It is read by parserShopShield and parserShopGoodsCount after their responses
     * arrive, so it must be set before requestShopShield is called.
     */
    private int mIntAction ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout_ attributes on the XML root are not applied
        // against container.
        return inflater.inflate(R.layout.seller_fragment_marketing_tools, null);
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar belongs to the activity, so the white colour is applied again each time
        // this fragment becomes visible, and the badges are reset too.
        if(!hidden){
            setStatusBar();
            setNewIcon();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, and initView must run before initListener and setNewIcon because
        // both dereference the bound fields.
        initView(getView());
        initListener();
        setNewIcon();


    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mLlCouponGrant = (LinearLayout) view.findViewById(R.id.ll_coupon_grant);
        mLlCuttingTools = (LinearLayout) view.findViewById(R.id.ll_cutting_tool);
        mIvNewCuttingTool = (ImageView) view.findViewById(R.id.iv_new_cutting_tool);
        mLlSeckillOperation = (LinearLayout) view.findViewById(R.id.ll_time_seckill);
        mIvNewSeckillOperation = (ImageView) view.findViewById(R.id.iv_new_time_seckill);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlCouponGrant.setOnClickListener(this);
        mLlCuttingTools.setOnClickListener(this);
        mLlSeckillOperation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the bound fields. The bargain and spike rows only
        // show an "upgrading, stay tuned" toast, so only the coupon row enters the request chain.
        if (v == mIvBack) {
            popBack(null);
        } else if (v == mLlCouponGrant) {
            // Action 0 makes the chain finish by opening the coupon grant page once the shop is
            // unblocked and has goods.
            mIntAction = 0 ;
            requestShopShield();

        } else if (v == mLlCuttingTools) {
            UIUtil.showToast("功能正在升级,敬请期待!");
        } else if (v == mLlSeckillOperation) {
            UIUtil.showToast("功能正在升级,敬请期待!");
        }
    }

    /**
     * 屏蔽店铺
     */
    private StringCallback mScShopShield = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserShopShield(response);
        }

    };


    private void requestShopShield() {
        showWaitDialog();
        HashMap<String, String> mData = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(mScShopShield, mData, "/api/v4/member/shop/isNormal",  "normal");
    }

    private void parserShopShield(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // getBoolean throws if "success" is missing, which ends in the catch with only a stack
            // trace. When success is false, nothing is shown and the chain stops.
            boolean success = json.getBoolean("success");
            if(success) {
                // optBoolean gives false when "data" is absent or not a boolean, so a missing flag
                // counts as not blocked and the chain continues.
                boolean data = json.optBoolean("data");
                if(data){
                    showBaseDialog("温馨提示", "您已被屏蔽,如有疑问请联系客服：400-000-0000", "确定");
                    return ;
                }else{
                    // Actions 0, 1 and 2 all go on to the goods-count check. Any other value stops
                    // here without feedback.
                    switch (mIntAction){
                        case 0:
                            requestShopGoodsCount();
                            break;
                        case 1:
                            requestShopGoodsCount();
                            break;
                        case 2:
                            requestShopGoodsCount();
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, and its callback does
     * nothing, so no follow-up runs after the user answers.
     */
    private void showBaseDialog(String title, String content, String confirm) {
        NewBaseDialog dialog = new NewBaseDialog(getMyActivity(), title, content, confirm);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int action) {
            }
        });
    }

    private void requestShopGoodsCount() {
        showWaitDialog();
        HashMap<String, String> mData = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(mScShopGoodsCount, mData, "/api/v4/member/shop/goodsCount",  "true");
    }

    private StringCallback mScShopGoodsCount = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserShopGoodsCount(response);
        }

    };

    /**
     * "data" is read as the number of goods on sale. For example, data 3 with mIntAction 0 opens
     * seller_coupon_grant, and data 3 with mIntAction 1 fetches the bargain list. Data 0 or below
     * shows the "list goods first" dialog whatever the action is.
     */
    private void parserShopGoodsCount(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.getBoolean("success");
            if (success) {
                int data = json.getInt("data");
                if (data > 0) {
                    switch (mIntAction){
                        case 0:
                            openPage("seller_coupon_grant", null, false);
                            break;
                        case 1:
                            requestCutListData();
                            break;
                        case 2:
                            requestSpikeListData();
                            break;
                    }
                } else {
                    showBaseDialog("温馨提示", "您的线上店铺暂无商品上架，请先上架商品", "确定");
                }
            } else {
                // An unsuccessful response is handed, as the whole JSON object, to the shared API
                // error handler.
                CommonMethod.handleApiException(getMyActivity(), json);
            }
        } catch (Exception e) {
            // Here a parse failure, such as a missing or non-integer "data", also shows the
            // generic error toast.
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 请求砍价列表
     */
    private void requestCutListData() {
        showWaitDialog();
        HashMap<String, String> mData = new HashMap<String, String>();
        // Only the first page is requested, with status -1. The result is used just to test
        // whether any bargain activity exists.
        mData.put("page", "1");
        mData.put("status", "-1");
        HgdApi.getRequestInstance().requestDataNew(mScCutList, mData, "/api/v4/bargain/activity/list",  "normal");
    }

    private StringCallback mScCutList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserCutList(response);
        }

    };

    private void parserCutList(String result) {
        try {
            JSONObject json = new JSONObject(result);
            boolean success = json.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerCutActivityBean> data;
                // "items" is read as a string and then parsed by Gson into beans. If "items" is
                // missing, getString throws and no page opens.
                data = gson.fromJson(json.getString("items"), new TypeToken<List<SellerCutActivityBean>>() {
                }.getType());
                // A non-empty list opens the bargain goods page. A null or empty list, like an
                // unsuccessful response, opens the first-time bargain page.
                if (data != null && data.size() > 0) {
                    openPage("seller_cut_goods", null, true);
                } else {
                    openPage("seller_cut_price_first", null, true);
                }

            } else {
                //请求不到活动 ;
                openPage("seller_cut_price_first", null, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestSpikeListData() {
        showWaitDialog();
        HashMap<String, String> mData = new HashMap<String, String>();
        mData.put("page", "1");
        // This is the same first-page existence check as the bargain list, filtered by type -1
        // instead of status.
        mData.put("type", "-1");
        HgdApi.getRequestInstance().requestDataNew(mScSpikeList, mData, "/api/v4/spike/list", "normal");
    }

    private StringCallback mScSpikeList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserSpikeList(response);
        }

    };

    private void parserSpikeList(String result) {
        try {
            JSONObject json = new JSONObject(result);
            boolean success = json.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerSpikeActivityBean> data;
                data = gson.fromJson(json.getString("items"), new TypeToken<List<SellerSpikeActivityBean>>() {
                }.getType());
                // A non-empty list opens seller_time_spike. An empty, null or unsuccessful result
                // opens seller_spike_operation.
                if (data != null && data.size() > 0) {
                    openPage("seller_time_spike", null, true);
                } else {
                    openPage("seller_spike_operation", null, true);
                }
            } else {
                //请求不到活动 ;
                openPage("seller_spike_operation", null, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both badges are hidden on every call, both at creation and each time the fragment is shown
     * again.
     */
    private void setNewIcon() {
        PrefUtil instance = PrefUtil.getInstance(getMyActivity());

        mIvNewCuttingTool.setVisibility(View.INVISIBLE);
        mIvNewSeckillOperation.setVisibility(View.INVISIBLE);

        instance.close();
    }
}
