/*
 * Runs a seller home screen: it shows today's sales figures, to-do badges and a grid of tiles, and
 * turns taps on them into page openings, dialogs or server requests. Data first loads in
 * onActivityCreated through initData, and loads again on pull-to-refresh and whenever the fragment
 * is shown after being hidden. Replies come back two ways: StringCallback fields parse JSON
 * strings directly, while HgdApi calls given mHandlerSafe post Message codes that its
 * handleMessage turns into UI updates. mIntShopType and mIntActivityType link a user choice to a
 * later reply, so each must be set before the request whose reply reads it. A broadcast receiver
 * and an EventBus subscriber both pass push messages to JumpUtils.jumpToSellerPage.
 */
package com.valratia.seller.ui.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.bean.PopupBean;
import com.valratia.bean.PushInfoBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BaseDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.popu.SelectShopTypeWindow;
import com.valratia.scan.NewCommonScanActivity;
import com.valratia.seller.bean.CashierGoodsBean;
import com.valratia.seller.bean.CashierTotalTodayBean;
import com.valratia.seller.bean.HomeSaleBean;
import com.valratia.seller.bean.OperationType;
import com.valratia.seller.dialog.GuideAssetsDialog;
import com.valratia.seller.dialog.StartLiveDialog;
import com.valratia.shortcutbadger.ShortcutBadger;
import com.valratia.user.dialog.CommonDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.PopupDialog;
import com.valratia.user.event.OpenAppEvent;
import com.valratia.user.util.JumpUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.UpdateAppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tile wired in initListener, so one onClick switches on the
 * view id. It also takes EasyPermissions callbacks for the camera and storage request made by
 * showScanActivity.
 */
public class HomeSaleXinFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "HomeSaleFragment";

    private SelectShopTypeWindow mSelectShopTypeWindow;
    private SwipeRefreshLayout mSrlMain;
    private ImageView mIvScan;
    private LinearLayout mLlShopType;
    private TextView mTvShopType;
    private ImageView mIvArrow;
    private TextView mTvPaySuccessMoney;
    private TextView mTvPayOrderCount;
    private TextView mTvPayCustomerCount;
    private TextView mTvGuestOrderPrice;
    private LinearLayout mLlWaitDeliver;
    private TextView mTvWaitDeliverCount;
    private LinearLayout mLlRefund;
    private TextView mTvRefundCount;
    private LinearLayout mLlScanCashier;
    private LinearLayout mLlOrderManage;
    private LinearLayout mLlPhysicalOrder;
    private LinearLayout mLlProperty;
    private LinearLayout mLlMarketingTools;
    private LinearLayout mLlCustomerManage;
    private LinearLayout mLlEvalManage;
    private TextView mTvNewMarketing; //营销工具
    private TextView mTvNewEval; //评论管理
    private ImageView mIvHgdCollege;
    private ImageView mIvLivingRoom;
    private String roleType;
    private LinearLayout mLlStockInventory;


    private final int REQUEST_SCAN = 100;
    /**
     * Request code for starting the scanner. onActivityResult only acts on results that carry this
     * code and a non-null Intent.
     */
    private final int REQUEST_QR_CODE = 101;
    private final int FIRST_LOGIN = 1;
    private final int OVERDUE_SIGN = 2;
    private LinearLayout mLlAlternativeManage;
    private LinearLayout mLlMobileCashManage;
    private boolean isEnterCash;
    private String mStrPhone;
    private String mStrDrawMode;
    private boolean mIsOverDue = true;
    private boolean mIsFirst = true;
    /**
     * Shared between the shop type popup and requestCashierTotal: it seeds SelectShopTypeWindow,
     * the popup's callback overwrites it, and requestCashierTotal reads it to choose
     * cashierTotalType.
     */
    private int mIntShopType = 0; // 0-全店，1-门店，2-网店
    /**
     * Recomputed from mIntShopType at the start of every requestCashierTotal call. Its initial
     * value "all" matches the initial shop type 0.
     */
    private String cashierTotalType = "all"; // all-全店，down-线下，up-线上
    private LinearLayout mLlMaintainManage; //维修工单
    private LinearLayout mLlInventoryQuery; //库存查询
    /**
     * Holds the activity type of the latest scoreDuiBa request so the asynchronous
     * SCORE_DUI_BA_SUCCESSFUL reply can pick a page title. A newer request overwrites it before
     * the older reply arrives.
     */
    private int mIntActivityType;
    private LinearLayout mLlUploadCommodityPictures;//商品图片审核

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so attachToRoot is false and the layout_ attributes on the
        // layout's root are not applied. The fragment framework attaches the returned view itself.
        final View contentView = inflater.inflate(R.layout.seller_home_sale_xin, null);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onHiddenChanged calls setStatusBar again each time the fragment is shown, so the status
        // bar style is restored on every return to this screen.
        setStatusBar();
    }

    /**
     * Sets the host activity's status bar to white and then applies the dark text style, both
     * through StatusBarCompat.
     */
    private void setStatusBar(){
        //状态栏颜色
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        //状态栏文字
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters here: the receiver and EventBus are registered first, and initView fills
        // the view fields before initListener and initData use them. The reply handlers write into
        // those same fields.
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check prevents a second registration of the same subscriber, which
        // EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initReceiver();
        // getView() returns the view built in onCreateView. Running initListener or initData
        // before this line would dereference null view fields.
        initView(getView());
        initListener();
        initData();
    }

    private void initReceiver() {
        // Only this one action is admitted. RECEIVER_NOT_EXPORTED limits delivery to broadcasts
        // from this app. onDestroy unregisters the receiver on the same activity.
        IntentFilter intent = new IntentFilter("com.valratia.action.MESSAGE");
        getMyActivity().registerReceiver(mReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
    }



    /**
     * Looks up every view field in the inflated layout. initListener, the parsers and mHandlerSafe
     * all assume these fields are set.
     */
    private void initView(View view) {
        mSrlMain = view.findViewById(R.id.srl_main);
        mIvScan = view.findViewById(R.id.iv_scan);
        mLlShopType = view.findViewById(R.id.ll_shop_type);
        mTvShopType = view.findViewById(R.id.tv_shop_type);
        mIvArrow = view.findViewById(R.id.iv_arrow);
        mTvPaySuccessMoney = view.findViewById(R.id.tv_pay_success_money);
        mTvPayOrderCount = view.findViewById(R.id.tv_pay_order_count);
        mTvPayCustomerCount = view.findViewById(R.id.tv_pay_customer_count);
        mTvGuestOrderPrice = view.findViewById(R.id.tv_guest_order_price);
        mLlWaitDeliver = view.findViewById(R.id.ll_wait_deliver);
        mTvWaitDeliverCount = view.findViewById(R.id.tv_wait_deliver_count);
        mLlRefund = view.findViewById(R.id.ll_refund);
        mTvRefundCount = view.findViewById(R.id.tv_refund_count);
        mLlScanCashier = view.findViewById(R.id.ll_scan_cashier);
        mLlOrderManage = view.findViewById(R.id.ll_order_manage);
        mLlPhysicalOrder = view.findViewById(R.id.ll_physical_order);
        mLlProperty = view.findViewById(R.id.ll_property);
        mLlStockInventory = view.findViewById(R.id.ll_stock_inventory);
        mLlMarketingTools = view.findViewById(R.id.ll_marketing_tools);
        mLlCustomerManage = view.findViewById(R.id.ll_customer_manage);
        mLlEvalManage = view.findViewById(R.id.ll_evaluate_manage);
        mTvNewMarketing = view.findViewById(R.id.tv_new_marketing);
        mTvNewEval = view.findViewById(R.id.tv_new_eval);
        mIvHgdCollege = view.findViewById(R.id.iv_hgd_college);
        mIvLivingRoom = view.findViewById(R.id.iv_living_room);
        mLlAlternativeManage = view.findViewById(R.id.ll_alternative_manage);
        mLlMobileCashManage = view.findViewById(R.id.ll_moblie_cash_manage);
        mLlUploadCommodityPictures = view.findViewById(R.id.ll_upload_commodity_pictures);
        mLlMaintainManage = view.findViewById(R.id.ll_maintain_manage);
        mLlInventoryQuery = view.findViewById(R.id.ll_inventory_query);
    }

    /**
     * Sends every tile and icon tap to this fragment's onClick and sets up pull-to-refresh.
     */
    private void initListener() {
        mIvScan.setOnClickListener(this);
        mLlShopType.setOnClickListener(this);
        mLlWaitDeliver.setOnClickListener(this);
        mLlRefund.setOnClickListener(this);
        mLlScanCashier.setOnClickListener(this);
        mLlOrderManage.setOnClickListener(this);
        mLlPhysicalOrder.setOnClickListener(this);
        mLlCustomerManage.setOnClickListener(this);
        mLlProperty.setOnClickListener(this);
        mLlStockInventory.setOnClickListener(this);
        mLlMarketingTools.setOnClickListener(this);
        mLlEvalManage.setOnClickListener(this);
        mLlAlternativeManage.setOnClickListener(this);
        mLlMobileCashManage.setOnClickListener(this);
        mLlUploadCommodityPictures.setOnClickListener(this);
        mLlMaintainManage.setOnClickListener(this);
        mLlInventoryQuery.setOnClickListener(this);
        mIvHgdCollege.setOnClickListener(this);
        mIvLivingRoom.setOnClickListener(this);
        // A pull reloads the same data as onHiddenChanged, plus the grey theme check. Only
        // mScHomeSale calls setRefreshing(false), so the spinner keeps turning until requestData
        // gets a reply or an error, whatever the other requests do.
        mSrlMain.setOnRefreshListener(() -> {
            requestCashierTotal();
            requestData();
            setNewIcon();
            requestPopupStatus();
            requestListData(downListener,1);
            HgdApi.getRequestInstance().setThemeGrey(mHandlerSafe);
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            requestCashierTotal();
            requestData();
            setNewIcon();
            requestPopupStatus();
            requestListData(downListener,1);
            // Records the module visit with the member id as a string. When AppConstants.member is
            // null it sends an empty string instead.
            HgdApi.getRequestInstance().userOperate(null!=AppConstants.member?""+AppConstants.member.getMemberId():"", OperationType.SALE_MODULE.toString());
        }
    }

    /**
     * Each case opens a page by name through openPage, with a Bundle of arguments when the target
     * needs them, or starts a dialog, a permission check or a request. Ids not listed fall into
     * default and do nothing.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_scan: //扫一扫
                MobclickAgent.onEvent(getMyActivity(), "59"); //小二收银台-扫一扫
                showScanActivity();
                break;
            case R.id.ll_shop_type: //全店
                if (mSelectShopTypeWindow == null) {
                    // The first tap only builds the window. Later taps toggle it: a showing window
                    // is dismissed; otherwise it is refreshed from mIntShopType and shown below
                    // mIvArrow with offsets 0 and 10.
                    mSelectShopTypeWindow = new SelectShopTypeWindow(getMyActivity(), getMyActivity(), mIntShopType, mIvArrow);
                } else if (mSelectShopTypeWindow.popupWindow.isShowing()) {
                    mSelectShopTypeWindow.popupWindow.dismiss();
                } else {
                    mSelectShopTypeWindow.updateData(mIntShopType);
                    mSelectShopTypeWindow.showAsDropDown(mSelectShopTypeWindow.popupWindow, mIvArrow, 0, 10);
                }
                // toggleBright runs after all three branches, on every tap.
                mSelectShopTypeWindow.toggleBright();
                // The callback is set again on each tap. It stores the chosen type, relabels the
                // tile and reloads today's totals. For example, choosing 2 sets the label to 网店,
                // and requestCashierTotal then sends "up". A value outside 0–2 keeps the old label
                // but is still stored.
                mSelectShopTypeWindow.setCallBack(new CommonCallBack() {
                    @Override
                    public void callBack(int value) {
                        mIntShopType = value;
                        switch (mIntShopType) {
                            case 0:
                                mTvShopType.setText("全店");
                                break;
                            case 1:
                                mTvShopType.setText("门店");
                                break;
                            case 2:
                                mTvShopType.setText("网店");
                                break;
                        }
                        requestCashierTotal();
                    }
                });
                break;
            case R.id.ll_wait_deliver: //待发货
                bundle = new Bundle();
                bundle.putString("title", "待发货");
                // Opens the same web page as ll_order_manage. It differs only in its title and the
                // added orderType=undeliver query parameter.
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/Merchant/html/salesOrder.html?" + "orderType=undeliver");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.ll_refund: //退款
                bundle = new Bundle();
                bundle.putString("title", "退款");
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/Merchant/html/refundList.html");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.ll_scan_cashier: //扫码收银
                bundle = new Bundle();
                // isFromCashier is true on this tile path. onActivityResult opens the same page
                // with false and a scanned CashierGoodsBean.
                bundle.putBoolean("isFromCashier", true);
                openPage("seller_scan_cashier", bundle, true);
                break;
            case R.id.ll_order_manage: //订单管理
                bundle = new Bundle();
                bundle.putString("title", "订单管理");
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/Merchant/html/salesOrder.html");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.ll_physical_order://线下订单
                openPage("offline_order_center",null,true);
                break;
            case R.id.ll_customer_manage: //客户管理
                bundle = new Bundle();
                bundle.putString("title", "客户管理");
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/cusManage/index");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.ll_property: //资产管理
                openPage("assets_management", null, true);
                break;
            case R.id.ll_stock_inventory: //库存中心
                openPage("seller_stock_check", null, true);
                break;
            case R.id.ll_marketing_tools: //营销工具
                openPage("seller_marketing_tools", null, true);
                // Writes isFirstMarketingTools as false and closes the PrefUtil instance.
                // setNewIcon hides the marketing tag whatever this flag holds.
                PrefUtil prf = PrefUtil.getInstance(getMyActivity());
                prf.saveBoolean("isFirstMarketingTools", false);
                prf.close();
                break;
            case R.id.ll_evaluate_manage: //评论管理
                openPage("seller_eval_manage", null, true);
                // Clearing isFirstEvalManage makes setNewIcon hide the tv_new_eval tag the next
                // time it runs, on refresh or when the fragment is shown again. The tag does not
                // disappear right away.
                PrefUtil prfEvalManage = PrefUtil.getInstance(getMyActivity());
                prfEvalManage.saveBoolean("isFirstEvalManage", false);
                prfEvalManage.close();
                break;
            case R.id.ll_alternative_manage: //代客下单
                openPage("alternative_placeorder", null, true);
                break;
            case R.id.ll_moblie_cash_manage: //mobile现金管理
                openPage("mobile_cash_order_all", null, true);
                break;
            case R.id.ll_upload_commodity_pictures: //商品图片审核
                // The upload page opens only after the shop id reply arrives and reports success.
                // A failed or unparseable reply opens nothing.
                requestGetShopId(); //获取全部的门店id
                break;
            case R.id.ll_maintain_manage: //维修工单
                openPage("maintain_order_manage", null, true);
                break;
            case R.id.ll_inventory_query: //库存查询
                openPage("inventory_query", null, true);
                break;
            case R.id.iv_living_room: //直播
                // The live icon is only visible when initData found liveAuth equal to 1.
                showStartLiveDialog();
                break;
            case R.id.iv_hgd_college: //学院
                openPage("hgd_college", null, true);
                break;
            default:
                break;
        }
    }


    /**
     * Runs once for each onActivityCreated. Besides what refresh reloads, it also loads the unread
     * message count, checks the qualification prompt, sets the live icon's visibility and binds
     * the push account.
     */
    private void initData() {
        HgdApi.getRequestInstance().userOperate(null!=AppConstants.member?""+AppConstants.member.getMemberId():"", OperationType.SALE_MODULE.toString()); //统计功能模块点击，全局
        HgdApi.getRequestInstance().setThemeGrey(mHandlerSafe); //设置全局灰色
        requestCashierTotal(); //经营数据
        requestUnReadMsgCountData(); //设置角标
        requestData(); //待办
        requestListData(downListener,1); //活动中心
        requestPopupStatus(); //弹框
        updateShopApplyPopup(); //提示完善门店资质信息
        setNewIcon();
        // liveAuth is a boxed value, so it is null-checked before the comparison. Null or any
        // value other than 1 hides the live icon. The check runs only here, so a change in live
        // permission shows once the view is created again.
        if(AppConstants.member.getLiveAuth()!= null && 1 == AppConstants.member.getLiveAuth()){
            mIvLivingRoom.setVisibility(View.VISIBLE);
        }else {
            mIvLivingRoom.setVisibility(View.GONE);
        }
        bindAccount();
    }

    /**
     * 检查更新新版本
     */
    private void checkUpdate() {
        // Called from onResume, so the update check runs each time the fragment resumes.
        UpdateAppUtil mUpdateAppUtil = new UpdateAppUtil(getActivity());
        mUpdateAppUtil.requestData(getActivity(), false);
    }

    /**
     * Maps mIntShopType to the request type: 0 gives "all", 1 gives "down" and 2 gives "up". Any
     * other value keeps the previous cashierTotalType. The reply comes back to mHandlerSafe as
     * message CASHIER_TOTAL_TODAY_SUCCESSFUL or CASHIER_TOTAL_TODAY_FAIL.
     */
    private void requestCashierTotal() {
        switch (mIntShopType) {
            case 0:
                cashierTotalType = "all";
                break;
            case 1:
                cashierTotalType = "down";
                break;
            case 2:
                cashierTotalType = "up";
                break;
        }
        HgdApi.getRequestInstance().cashierTotalToday(cashierTotalType, mHandlerSafe);
    }

    /**
     * Sends an empty parameter map to REPLACECLIENT_GETSHOPID. On success it opens the image
     * review page with the returned id as a long named shopId.
     */
    private void requestGetShopId() {
        HashMap<String, String> mapParam = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            // Errors are ignored, so a failed request leaves the user on this screen with no
            // message.
            @Override
            public void onError(Call call, Exception e, int id) {}

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when success is missing or not a boolean.
                    // The catch below then prints the stack trace and opens nothing.
                    if (jsonObject.getBoolean("success")){
                        Bundle bundle = new Bundle();
                        // data is read as a string and parsed with Long.valueOf. For example, data
                        // "1024" gives shopId 1024L.
                        bundle.putLong("shopId", Long.valueOf(jsonObject.getString("data")));
                        openPage("upload_commodity_pictures", bundle, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, mapParam, AppConstants.REPLACECLIENT_GETSHOPID, "true");
    }

    /**
     * Callback for the to-do count request. It is the one place that stops the pull-to-refresh
     * spinner, and it does so on reply and on error alike.
     */
    private StringCallback mScHomeSale = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlMain.setRefreshing(false);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            parserInfoData(response);
        }
    };

    /**
     * Sends an empty parameter map to seller_home_sale. The reply goes to mScHomeSale and then to
     * parserInfoData.
     */
    private void requestData() {
        HashMap<String, String> mapParam = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScHomeSale, mapParam, AppConstants.seller_home_sale, "normal");
    }

    /**
     * Turns the reply's data object into the two to-do badges. Each count is capped for display:
     * null or 0 hides the badge, 1 to 9 shows the number, and 10 or more shows 9+. For example,
     * undeliverOrderCount 12 shows 9+ and refundOrderCount 3 shows 3.
     */
    private void parserInfoData(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getBoolean("success")) {
                Gson gson = new Gson();
                HomeSaleBean mHomeSaleBean = gson.fromJson(jsonObject.getString("data"), HomeSaleBean.class);
                if (mHomeSaleBean != null) {
                    // The null check comes first because the counts are boxed, and unboxing null
                    // in the > 0 comparison would throw.
                    if (mHomeSaleBean.getUndeliverOrderCount() != null && mHomeSaleBean.getUndeliverOrderCount() > 0) {
                        mTvWaitDeliverCount.setVisibility(View.VISIBLE);
                        if (mHomeSaleBean.getUndeliverOrderCount() > 9) {
                            mTvWaitDeliverCount.setText("9+");
                        } else {
                            mTvWaitDeliverCount.setText(mHomeSaleBean.getUndeliverOrderCount() + "");
                        }
                    } else {
                        mTvWaitDeliverCount.setVisibility(View.GONE);
                    }

                    if (mHomeSaleBean.getRefundOrderCount() != null && mHomeSaleBean.getRefundOrderCount() > 0) {
                        mTvRefundCount.setVisibility(View.VISIBLE);
                        if (mHomeSaleBean.getRefundOrderCount() > 9) {
                            mTvRefundCount.setText("9+");
                        } else {
                            mTvRefundCount.setText(mHomeSaleBean.getRefundOrderCount() + "");
                        }
                    } else {
                        mTvRefundCount.setVisibility(View.GONE);
                    }
                }
                mIsFirst = false;
            } else {
                // When success is false, CommonMethod.handleApiException handles the error, and
                // both badges keep their previous state.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
        }
    }

    private void showBaseDialog(final int type, String title, String content, String ok) {
        BaseDialog mBaseDialog = new BaseDialog(getMyActivity(), title, content, ok);
        mBaseDialog.setCancelable(false);
        mBaseDialog.setCanceledOnTouchOutside(true);
        mBaseDialog.show();
        mBaseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int value) {
                switch (value) {
                    case 0:
                        switch (type) {
                            case FIRST_LOGIN:
                                openPage("brand_manage", null, true);
                                break;
                            case OVERDUE_SIGN:
                                Bundle mBundle = new Bundle();
                                mBundle.putString("title", "合约管理");
                                mBundle.putString("turn_url", AppConstants.getNetUrl() + "/contract/html/agreement.html");
                                openPage("seller_webview_fragment", mBundle, true);
                                break;
                        }
                        break;
                }
            }
        });
    }


    /**
     * 引导页访问资产管理页提示
     */
    private void showGuideDialog() {
        //优先显示引导资产管理的界面，然后再显示注册之后的界面
        Member member = new MemberDao().get();
        PrefUtil prf = PrefUtil.getInstance(getMyActivity());
        boolean isFirstAssetsGuide = prf.getBoolean("isFirstAssets", true);
        if (isFirstAssetsGuide) {
            prf.saveBoolean("isFirstAssets", false);
            prf.close();
            GuideAssetsDialog mGuideAssetsDialog = new GuideAssetsDialog(getMyActivity(), getMyActivity());
            mGuideAssetsDialog.setCancelable(true);
            mGuideAssetsDialog.setCanceledOnTouchOutside(false);
            mGuideAssetsDialog.show();
            mGuideAssetsDialog.setCallBack(result -> {
                if (result == 1) {
                    openPage("assets_management", null, true);
                }
            });
        }
        if (AppConstants.member.getFirstLogin() != null && AppConstants.member.getFirstLogin() == 1) { //首次登陆
            String title = AppContext.getInstance().getString(R.string.register_and_login_success);
            String content = AppContext.getInstance().getString(R.string.apply_brand_authorize);
            String ok = AppContext.getInstance().getString(R.string.apply_now);
            showBaseDialog(FIRST_LOGIN, title, content, ok);
            try {
                member.setFirstLogin(2);
                new MemberDao().add(member);
                AppConstants.member = member;
            } catch (Exception e) {
            }
        } else {
            requestPopupStatus();
        }
    }


    /**
     * 查询消息未读数量并设置显示
     **/
    private void requestUnReadMsgCountData() {
        // Posts the count request 500 ms later. new Handler() binds to the calling thread's
        // Looper, and initData runs on the main thread from onActivityCreated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> mapParam = new HashMap<>();
                mapParam.put("msgPushRole", "shop");
                HgdApi.getRequestInstance().requestDataNew(msgCountListener, mapParam, AppConstants.url_msg_count, "true");
            }
        }, 500);
    }

    /**
     * Parses the unread count reply. Errors are ignored and leave both the in-app slot and the
     * launcher badge as they were.
     */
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
     * Shows the unread count in slot 2 via setNewsVisible and copies it onto the launcher icon
     * badge with ShortcutBadger. For example, 4 unread shows 4 and badges 4; 25 unread shows 9+
     * but badges 25; 0, or a missing unReadAllMsgCount key, hides slot 2 and removes the badge.
     */
    private void parserMsgData(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getBoolean("success")) {
                // optJSONObject returns null when data is missing or not an object. The has call
                // on the next line then throws, and the generic catch prints the trace, leaving
                // the slot and badge unchanged.
                JSONObject jsonObjData = jsonObject.optJSONObject("data");
                Long msgCount = 0L;
                if (jsonObjData.has("unReadAllMsgCount")) {
                    msgCount = jsonObjData.getLong("unReadAllMsgCount");
                }
                if (msgCount > 0) {
                    if (msgCount > 9) {
                        setNewsVisible(2, "9+");
                    } else {
                        setNewsVisible(2, msgCount + "");
                    }
                    // applyCount takes an int, so the long count is narrowed with intValue.
                    int count = msgCount.intValue();
                    ShortcutBadger.applyCount(AppContext.getInstance(), count);
                } else {
                    setNewsGone(2);
                    ShortcutBadger.removeCount(AppContext.getInstance());
                }
            } else {
                // When success is false, the launcher badge is cleared but the in-app slot 2 is
                // left as it was.
                ShortcutBadger.removeCount(AppContext.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求后台是否弹出弹框
     */
    private void requestPopupStatus() {
        // Asks the server whether to show a popup. The reply goes to mScPopupStatus and then to
        // parserScoreSignPopup.
        HashMap<String, String> mapParam = new HashMap<>();
        String deviceId = CommonMethod.getUniquePsuedoID();
        // Drops the first nine characters of the pseudo id when it is longer than nine; an id of
        // nine characters or fewer is sent whole. For example, a 15-character id sends its last 6
        // characters.
        if(deviceId.length() > 9){
            deviceId = deviceId.substring(9,deviceId.length());
        }
        mapParam.put("deviceId", deviceId);
        mapParam.put("type","1");
        // The location fields are always sent as "0".
        mapParam.put("longitude", "0");
        mapParam.put("latitude", "0");
        HgdApi.getRequestInstance().requestDataNew(mScPopupStatus, mapParam, AppConstants.url_get_popup_dialog, "normal");
    }

    /**
     * Asks whether the shop must still complete its qualification. A true data flag shows the
     * qualification dialog; errors and parse failures show nothing.
     */
    private void updateShopApplyPopup(){
        HashMap<String, String> mapParam = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")){
                        boolean data = jsonObject.getBoolean("data");
                        if(data){
                            showJumpCouponListDialog();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, mapParam, AppConstants.UPDATESHOPAPPLY_POPUP, "normal");
    }

    /**
     * Passes the popup reply to parserScoreSignPopup. Errors are ignored, so no popup appears.
     */
    private StringCallback mScPopupStatus = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserScoreSignPopup(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };

    /**
     * Shows the server popup only when status is 1. On a callback value of 1, it routes by
     * turnType. Types not listed here, such as 6, 8 and 11, match no case and do nothing.
     */
    private void parserScoreSignPopup(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getBoolean("success")) {
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                PopupBean mPopupBean = gson.fromJson(data,PopupBean.class);
                if(mPopupBean.getStatus() == 1){
                    PopupDialog mPopupDialog = new PopupDialog(getMyActivity(), mPopupBean);
                    mPopupDialog.setCancelable(true);
                    mPopupDialog.setCanceledOnTouchOutside(true);
                    mPopupDialog.show();
                    mPopupDialog.setCallBack(new CommonCallBack() {
                        @Override
                        public void callBack(int value) {
                            // The analytics event fires for every callback value, before the value
                            // == 1 check.
                            MobclickAgent.onEvent(getMyActivity(), "67"); //弹窗点击，全局
                            if(value == 1){
                                switch (mPopupBean.getTurnType()){
                                    case 0: //积分奖励
                                        showWaitDialog();
                                        mIntActivityType = 0;
                                        // mIntActivityType must be set before scoreDuiBa, because
                                        // the SCORE_DUI_BA_SUCCESSFUL handler reads it to choose
                                        // the page title. Type 0 uses 0 ("积分商城") and type 5
                                        // uses 2 ("签到").
                                        HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType,mHandlerSafe);
                                        break;
                                    case 1: //限时抽奖
                                        openPage("seller_limited_sale", null, true);
                                        break;
                                    case 2: //砍最低价
                                        openPage("cut_area", null, true);
                                        break;
                                    case 3: //加价购
                                        openPage("seller_card_bag", null, true);
                                        break;
                                    case 4: //指定URL加载
                                        // An empty or null turnUrl returns from the callback
                                        // without opening anything. Otherwise the URL goes through
                                        // CommonMethod.getUrl before it is loaded.
                                        if(TextUtils.isEmpty(mPopupBean.getTurnUrl())){
                                            return;
                                        }
                                        Bundle webBundle = new Bundle();
                                        webBundle.putString("title", "网页");
                                        webBundle.putString("turn_url", CommonMethod.getUrl(mPopupBean.getTurnUrl()));
                                        openPage("seller_webview_fragment",webBundle, true);
                                        break;
                                    case 5:
                                        showWaitDialog();
                                        mIntActivityType = 2;
                                        HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType,mHandlerSafe);
                                        break;
                                    case 7:
                                        // A null articleId only shows the 直播已结束 toast. Otherwise
                                        // the id is passed to the live player as a long liveId.
                                        if(mPopupBean.getArticleId() == null){
                                            UIUtil.showToast("直播已结束");
                                            return;
                                        }
                                        Bundle mBundle = new Bundle();
                                        mBundle.putLong("liveId",mPopupBean.getArticleId());
                                        openPage("hgd_live_player",mBundle, true);
                                        break;
                                    case 9: //促销活动
                                        openPage("sup_all_promotion",null, true);
                                        break;
                                    case 10: //套餐设置
                                        openPage("seller_mix_super",null, true);
                                        break;
                                    case 12: //商品审核
                                        // A null articleId returns without any message. Otherwise
                                        // the id is passed to the goods detail page as goodsId.
                                        if(mPopupBean.getArticleId() == null){
                                            return;
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("goodsId", mPopupBean.getArticleId());
                                        openPage("seller_goods_detail", bundle, true);
                                        break;
                                    case 13: //招聘广告  跳往招聘选项tab
                                        // Switches the seller entry screen to page index 1 instead
                                        // of opening a page from this fragment.
                                        CommonMethod.doIntentToEntrySellerFragmentWithPage(getMyActivity(), 1);
                                        break;
                                    case 14:
                                        // Reuses the bundle variable declared in case 12. All
                                        // cases of a Java switch share one scope, so it is only
                                        // assigned here, not declared again.
                                        bundle = new Bundle();
                                        bundle.putString("roleType", "shop");
                                        openPage("swell_list", bundle, true);
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private StringCallback mScScoreDuiBa = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserScoreDuiBa(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }
    };

    private void requestScoreDuiBa() {
        showWaitDialog();
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("type","2");
        HgdApi.getRequestInstance().requestDataNew(mScScoreDuiBa, mapParam, "/api/v4/scoreDuiba/getUrl", "normal");
    }

    private void parserScoreDuiBa(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getBoolean("success")) {
                String mStrUrl = "";
                if (jsonObject.has("data")) {
                    mStrUrl = jsonObject.getString("data");
                }
                if (!TextUtils.isEmpty(mStrUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "签到");
                    bundle.putString("turn_url", mStrUrl);
                    openPage("seller_webview_fragment", bundle, true);
                } else {
                    UIUtil.showToast("获取网址失败");
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestBankList() {
        showWaitDialog();
        HgdApi.getRequestInstance().bindBankList(mHandlerSafe);
    }


    /**
     * 获取最新tag的控制代码
     */
    private void setNewIcon() {
        PrefUtil prf = PrefUtil.getInstance(getMyActivity());
        boolean isFirstEvalManage = prf.getBoolean("isFirstEvalManage", true);
        // INVISIBLE rather than GONE keeps the tag's space, so the tile layout does not shift when
        // tags appear or disappear.
        mTvNewMarketing.setVisibility(View.INVISIBLE);
        if (isFirstEvalManage) {
            mTvNewEval.setVisibility(View.VISIBLE);
        } else {
            mTvNewEval.setVisibility(View.INVISIBLE);
        }
        prf.close();
    }

    /**
     * Sends the page number as a one-field JSON body built by Gson from a string map. For example,
     * page 1 gives {"page":"1"}, with the number as a string.
     */
    private void requestListData(StringCallback callback, int page){
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("page", "" + page);
        String jsonStr = new Gson().toJson(mapParam);
        HgdApi.getRequestInstance().requestDataWithJson(callback, jsonStr, AppConstants.get_live_vod_list, "normal");
    }

    /**
     * Callback for the live and vod list. Errors leave the college icon as it was.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserListData(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };

    /**
     * Shows the college icon only when the requested page of the live and vod list has at least
     * one entry. The list is read from the top-level items field, not from data.
     */
    private void parserListData(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getBoolean("success")) {
                Gson gson = new Gson();
                List<LiveAndVodListBean> mLiveAndVodList = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<LiveAndVodListBean>>() {
                        }.getType());
                Log.v("live_num", "" + mLiveAndVodList.size());
                if (mLiveAndVodList != null && mLiveAndVodList.size() > 0) {
                    mIvHgdCollege.setVisibility(View.VISIBLE);
                } else {
                    mIvHgdCollege.setVisibility(View.GONE);
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the push account only when a member with a session id is loaded and both a phone and a
     * role type are stored. The values bound are the stored account and role, which are also kept
     * in mStrPhone and roleType.
     */
    private void bindAccount() {
        PrefUtil mPrf = PrefUtil.getInstance(getMyActivity());
        // Checks the session id first because && stops early, so no stored values are read when
        // there is no member or session.
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())
                && !TextUtils.isEmpty(mPrf.getPhone()) && !TextUtils.isEmpty(mPrf.getRoleType())) {
            mStrPhone = mPrf.getAccount();
            roleType = mPrf.getRoleType();
            CommonMethod.bindAccount(mStrPhone, roleType);
        }
        mPrf.close();
    }


    /**
     * 扫一扫
     */
    @AfterPermissionGranted(REQUEST_SCAN)
    private void showScanActivity() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.d(TAG, "hasPermissions");
            Intent intent = new Intent(getMyActivity(), NewCommonScanActivity.class);
            intent.putExtra("ScanMode", 768);
            // The result comes back to onActivityResult under REQUEST_QR_CODE. REQUEST_SCAN is
            // used only for the permission request.
            startActivityForResult(intent, REQUEST_QR_CODE);
        } else {
            Log.d(TAG, "requestPermissions");
            // CommonMethod.isRequestPermissions is given the preferences and the CAMERA_PERMISSION
            // key. When it returns false, no in-app request is made and only the settings toast is
            // shown.
            boolean isRequestPermissions = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()),
                    "CAMERA_PERMISSION");
            if (isRequestPermissions) {
                String content = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", content,
                        "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Requests the same three permissions under REQUEST_SCAN, so the
                                // outcome arrives through onRequestPermissionsResult and
                                // EasyPermissions.
                                EasyPermissions.requestPermissions(HomeSaleXinFragment.this,getResources().getString(R.string.camera_permission_denied),REQUEST_SCAN, Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(),"请在设置-应用-青木权限中设置相机/存储权限");
                            }
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(),"请在设置-应用-青木权限中设置相机/存储权限");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions with this fragment as the callback target, which
        // leads to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // A toast appears only when some permission in the list is permanently denied. A plain
        // denial is silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            UIUtil.showToast(getMyActivity(),"请在设置-应用-青木权限中设置相机/存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_QR_CODE && null != data) {
            if (resultCode == NewCommonScanActivity.RESULT_CODE) {
                String mStrScanCode = data.getStringExtra(NewCommonScanActivity.FLAG_RESULT);
                LoggerUtil.d(TAG, "ScanCode=" + mStrScanCode);
                // An empty scan string is ignored. A string with supGoodsDetail but no goodsId= is
                // dropped without a message.
                if (!TextUtils.isEmpty(mStrScanCode) && !mStrScanCode.contains("/commodity/newGoodsDetail.html")) {
                    if (mStrScanCode.contains("supGoodsDetail")) {
                        String mStrGoodsId = "";
                        if (mStrScanCode.contains("goodsId=")) {
                            // The goods id is everything after the first "goodsId=", up to any
                            // "&", so trailing parameters are dropped:
                            // "...supGoodsDetail?goodsId=88&x=1" gives "88". The
                            // CHECK_CAN_GET_GOODS_SUCCESSFUL handler later passes this string to
                            // Long.valueOf.
                            mStrGoodsId = mStrScanCode.split("goodsId=")[1].split("&")[0];
                            LoggerUtil.d(TAG, "mStrGoodsId=" + mStrGoodsId);
                            //跳转到商品详情页面
                            showWaitDialog();
                            // The wait dialog shown just above is closed by mHandlerSafe on either
                            // CHECK_CAN_GET_GOODS reply code.
                            HgdApi.getRequestInstance().checkCanGetGoods(mStrGoodsId, mHandlerSafe);
                        }
                    } else {
                        UIUtil.showToastLong("未扫描出结果，只支持扫描特卖商品海报上的码和您店内货架上的码");
                    }
                }
            } else if (resultCode == NewCommonScanActivity.SCAN_GOODS_RESULT_CODE) {
                CashierGoodsBean mCashierGoodsBean = (CashierGoodsBean) data.getSerializableExtra(NewCommonScanActivity.FLAG_RESULT);
                if (null != mCashierGoodsBean) {
                    Bundle bundle = new Bundle();
                    // isFromCashier is false on this scan path, as opposed to the tile path in
                    // onClick, and the scanned goods bean goes along with it.
                    bundle.putBoolean("isFromCashier", false);
                    bundle.putSerializable("CashierGoodsBean", mCashierGoodsBean);
                    openPage("seller_scan_cashier", bundle, true);
                }
            }
        }
    }


    /**
     * On value 1, asks the server whether this account may start a live, and create_live opens
     * only on ACCOUNT_IS_LIVE_SUCCESSFUL. On value 2, opens the notice page. Other values do
     * nothing.
     */
    private void showStartLiveDialog() {
        StartLiveDialog liveDialog = new StartLiveDialog(getMyActivity());
        liveDialog.setCancelable(true);
        liveDialog.setCanceledOnTouchOutside(true);
        liveDialog.show();
        liveDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int value) {
                switch (value) {
                    case 1: //创建
                        showWaitDialog();
                        HgdApi.getRequestInstance().accountIsLive(mHandlerSafe);
                        break;
                    case 2: //须知
                        openPage("create_live_notice", null, true);
                        break;
                }
            }
        });

    }


    /**
     * Handles the in-app message broadcast registered in initReceiver. It clears the push info
     * held by AppContext, marks slot 2 with 1, and passes the intent's extras to
     * JumpUtils.jumpToSellerPage, with an empty string for each absent key.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter in initReceiver admits only this action, so the switch has a single case.
            switch (action) {
                case "com.valratia.action.MESSAGE":
                    // Clears the push info held by AppContext before the jump, as onOpenEvent also
                    // does.
                    AppContext.getInstance().setPushInfoBean(null);
                    //接收到推送后可能会有很多条。点击一条后，角标就会清零
                    setNewsVisible(2, "1");
                    String msgType = intent.getExtras().getString("msgType", "");
                    String turnType = intent.getExtras().getString("turnType", "");
                    String turnUrl = intent.getExtras().getString("turnUrl", "");
                    String msgTitle = intent.getExtras().getString("msgTitle", "");
                    String articleId = intent.getExtras().getString("articleId", "");
                    String status = intent.getExtras().getString("status", "");
                    String urlParams = intent.getExtras().containsKey("urlParams") ? intent.getExtras().getString("urlParams", "") : "";
                    LoggerUtil.d(TAG, "turnType=" + turnType);
                    JumpUtils.jumpToSellerPage(msgType, turnType, turnUrl, msgTitle, articleId, status, urlParams, HomeSaleXinFragment.this);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs checkUpdate on every resume, including returns from pages opened by this fragment.
        checkUpdate();
    }

    /**
     * Releases what onActivityCreated set up: pending handler messages, the EventBus subscription
     * and the broadcast receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandlerSafe) {
            // Passing null removes every pending message and callback, whatever its code, so no
            // late reply reaches handleMessage after destroy.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        getMyActivity().unregisterReceiver(mReceiver);
    }

    @Subscribe
    public void onOpenEvent(OpenAppEvent openAppEvent) {
        LoggerUtil.d(TAG, "openAppEvent=" + openAppEvent);
        if (null == openAppEvent || null == openAppEvent.getPushInfoBean()) {
            return;
        }
        PushInfoBean pushInfoBean = openAppEvent.getPushInfoBean();
        AppContext.getInstance().setPushInfoBean(null);
        JumpUtils.jumpToSellerPage(pushInfoBean.getMsgType(), pushInfoBean.getTurnType(), pushInfoBean.getTurnUrl(),
                pushInfoBean.getMsgTitle(), pushInfoBean.getArticleId(), pushInfoBean.getStatus(), pushInfoBean.getUrlParams(),
                HomeSaleXinFragment.this);
    }

    @Override
    protected void onDataReset(Bundle savedInstanceState) {
        super.onDataReset(savedInstanceState);
    }

    /**
     * Shown by updateShopApplyPopup when the shop lacks qualification. Any callback value opens
     * seller_qualification, and this is the only openPage call here with false as the third
     * argument.
     */
    private void showJumpCouponListDialog() {
        CommonDialog mCommonDialog = new CommonDialog(getMyActivity(), "您还没有资质认证,请先进行资质认证");
        mCommonDialog.setCancelable(true);
        mCommonDialog.setCanceledOnTouchOutside(true);
        mCommonDialog.show();
        mCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int value) {
                openPage("seller_qualification", null, false);
            }
        });
    }

    /**
     * This handler receives replies from the HgdApi calls that are given mHandlerSafe. Codes
     * CHECK_CAN_GET_GOODS_FAIL, SCORE_DUI_BA_FAIL, ACCOUNT_IS_LIVE_FAIL, SCORE_DUI_BA_SUCCESSFUL,
     * CHECK_CAN_GET_GOODS_SUCCESSFUL and ACCOUNT_IS_LIVE_SUCCESSFUL end a wait dialog. Codes
     * CASHIER_TOTAL_TODAY_FAIL and CASHIER_TOTAL_TODAY_SUCCESSFUL answer requestCashierTotal,
     * which shows no wait dialog, so they leave it alone.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.CHECK_CAN_GET_GOODS_FAIL:
                case HgdApi.SCORE_DUI_BA_FAIL:
                case HgdApi.ACCOUNT_IS_LIVE_FAIL:
                    hideWaitDialog();
                    // msg.obj is cast to String. A null or empty text shows no toast, but the wait
                    // dialog is still closed.
                    String toastResult = (String) msg.obj;
                    if (!TextUtils.isEmpty(toastResult)) {
                        UIUtil.showToast(toastResult);
                    }
                    break;
                case HgdApi.SCORE_DUI_BA_SUCCESSFUL: //积分兑吧地址
                    hideWaitDialog();
                    String url = (String) msg.obj;
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        // A type outside 0–2 leaves the bundle without a title, but the page still
                        // opens with the URL.
                        switch (mIntActivityType){
                            case 0:
                                bundle.putString("title", "积分商城");
                                break;
                            case 1:
                                bundle.putString("title", "抽奖");
                                break;
                            case 2:
                                bundle.putString("title", "签到");
                                break;
                        }
                        bundle.putString("turn_url", url);
                        openPage("seller_webview_fragment", bundle, true);
                    } else {
                        UIUtil.showToast("获取网址失败");
                    }
                    break;
                case HgdApi.CHECK_CAN_GET_GOODS_SUCCESSFUL: //可查看的商品
                    hideWaitDialog();
                    String goodsId = (String) msg.obj;
                    if (!TextUtils.isEmpty(goodsId)) {
                        Bundle bundle = new Bundle();
                        // goodsId is the string cut from the scan in onActivityResult and is
                        // parsed with Long.valueOf. For example, "88" gives 88L.
                        bundle.putLong("goodsId", Long.valueOf(goodsId));
                        openPage("seller_goods_detail", bundle, true);
                    }
                    break;
                case HgdApi.CASHIER_TOTAL_TODAY_SUCCESSFUL: //今日经营数据
                    // Prices go through Arith.doubleToString, while the two counts are
                    // concatenated as they are. A null bean leaves the previous figures on screen.
                    CashierTotalTodayBean mCashierTotalTodayBean = (CashierTotalTodayBean) msg.obj;
                    if (null != mCashierTotalTodayBean) {
                        mTvPaySuccessMoney.setText("" + Arith.doubleToString(mCashierTotalTodayBean.getPaySuccessTotalPriceToday()));
                        mTvPayOrderCount.setText("" + mCashierTotalTodayBean.getPaySuccessTotalToday());
                        mTvPayCustomerCount.setText("" + mCashierTotalTodayBean.getPayCustomerTotalToday());
                        mTvGuestOrderPrice.setText(""+Arith.doubleToString(mCashierTotalTodayBean.getGuestUnitPriceToday()));
                    }
                    break;
                case HgdApi.ACCOUNT_IS_LIVE_SUCCESSFUL: //可以创建直播
                    hideWaitDialog();
                    openPage("create_live",null,true);
                    break;
                case HgdApi.CASHIER_TOTAL_TODAY_FAIL: //今日经营数据获取失败
                    // On failure, all four figures are replaced with "- -" so no figures from an
                    // earlier shop type stay on screen.
                    mTvPaySuccessMoney.setText("- -");
                    mTvPayOrderCount.setText("- -");
                    mTvPayCustomerCount.setText("- -");
                    mTvGuestOrderPrice.setText("- -");
                    break;
                case HgdApi.SET_APP_THEME_GREY_SUCCESS: //全局灰色
                    // true passes 0 to isThemeGrey and false passes 1. The getView check skips
                    // this once the view no longer exists.
                    boolean themeGrey = (Boolean) msg.obj;
                    if((getView() != null)){
                        isThemeGrey(getView(), themeGrey ? 0 : 1);
                    }
                    break;
            }
        }
    };

}
