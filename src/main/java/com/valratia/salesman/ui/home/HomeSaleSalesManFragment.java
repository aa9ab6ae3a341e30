/*
 * Acts as the salesman's home tab: a grid of rows whose clicks open named pages, plus a
 * scan-to-cashier entry that needs camera and storage permissions. onActivityCreated checks for an
 * app update, registers a message receiver on the host activity, looks up the rows and attaches
 * their listeners; onDestroy unregisters the receiver. When a pushed message reaches the receiver,
 * it clears the stored push info and hands the message to JumpUtils for navigation. A scan result
 * returned in onActivityResult either starts a goods check, whose answer comes back on
 * mHandlerSafe, or opens the cashier page with the scanned goods.
 */
package com.valratia.salesman.ui.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.scan.NewCommonScanActivity;
import com.valratia.seller.bean.CashierGoodsBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.JumpUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.UpdateAppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSaleSalesManFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "HomeSaleFragment";
    private LinearLayout mLaySalesManHomeSweepCashier;//扫码收银
    private LinearLayout mLaySalesmanHomeStoresorder;//门店订单
    private LinearLayout mLaySalesmanHomeStocktaking;//门店盘点
    private LinearLayout mLaySalesmanHomeMobileCash;//手机收现款
    private LinearLayout mLaySalesmanHomePlaceOrder;//代客下单
    private LinearLayout mLaySalesmanHomeUploadPic;//上传图片
    private LinearLayout mLaySalesmanHomeMaintain;//维护订单
    private LinearLayout mLaySalesmanHomeCntQuery;//库存查询




    private final int REQUEST_SCAN = 100;
    /**
     * Only onActivityResult reads this code; it ignores results with any other request code.
     */
    private final int REQUEST_QR_CODE = 101;
    // Value of Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Registered on the activity in initReceiver for the single MESSAGE action and unregistered in
     * onDestroy, so its lifetime matches this fragment instance.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case "com.valratia.action.MESSAGE":
                    AppContext.getInstance().setPushInfoBean(null);
                    // The stored push info is cleared before jumping, so later readers of
                    // AppContext see no pending push.
                    setNewsVisible(2, "1");

                    String msgType = intent.getExtras().getString("msgType", "");
                    String turnType = intent.getExtras().getString("turnType", "");
                    String turnUrl = intent.getExtras().getString("turnUrl", "");
                    String msgTitle = intent.getExtras().getString("msgTitle", "");
                    String articleId = intent.getExtras().getString("articleId", "");
                    String status = intent.getExtras().getString("status", "");
                    String urlParams = "";
                    // urlParams is read only when the key is present and otherwise stays an empty
                    // string, as the other extras do through their defaults.
                    if (intent.getExtras().containsKey("urlParams")) {
                        urlParams = intent.getExtras().getString("urlParams", "");
                    }
                    LoggerUtil.d(TAG, "turnType=" + turnType);
                    // All navigation for the message, chosen by msgType and turnType, is handed to
                    // JumpUtils with this fragment as the host.
                    JumpUtils.jumpToSellerPage(msgType, turnType, turnUrl, msgTitle, articleId, status, urlParams, HomeSaleSalesManFragment.this);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives results posted by HgdApi calls; every handled case first hides the wait dialog
     * shown before the request, and msg.obj carries a string payload.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.CHECK_CAN_GET_GOODS_SUCCESSFUL:// goods may be fetched: open its detail page
                    hideWaitDialog();
                    // msg.obj is the goods id string that was passed to checkCanGetGoods; it is
                    // parsed to a long for the detail page, so "123" becomes 123L.
                    String mStrGoodsId = (String) msg.obj;
                    if (!TextUtils.isEmpty(mStrGoodsId)) {
                        Bundle args = new Bundle();
                        args.putLong("goodsId", Long.valueOf(mStrGoodsId));
                        openPage("seller_goods_detail", args, true);
                    }
                    break;
                case HgdApi.CHECK_CAN_GET_GOODS_FAIL:
                    hideWaitDialog();
                    String msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr))
                        UIUtil.showToast(msgStr);
                    break;
                case 184:
                    hideWaitDialog();
                    openPage("create_live", null, true);
                    break;

                // Both codes share one handling: hide the dialog and toast the returned message if
                // there is one.
                case 126:
                case 183:
                    hideWaitDialog();
                    String strMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(strMsg)) {
                        UIUtil.showToast(strMsg);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.salesman_fragment_home_sale, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initListener attaches to the fields that initView fills, so it must run
        // after it; the receiver is registered once per activity creation and paired with the
        // unregister in onDestroy.
        checkUpdate();
        initReceiver();
        initView(getView());
        initListener();
        initData();
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.valratia.action.MESSAGE");
        // On API 33 and above the receiver is registered with the not-exported flag, so only
        // broadcasts from this app reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            getMyActivity().registerReceiver(mReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            getMyActivity().registerReceiver(mReceiver, intentFilter);
        }
    }

    private void initView(View view) {

        mLaySalesManHomeSweepCashier = view.findViewById(R.id.lay_salesman_home_sweepcashier);
        mLaySalesmanHomeStoresorder = view.findViewById(R.id.lay_salesman_home_storesorder);
        mLaySalesmanHomeStocktaking = view.findViewById(R.id.lay_salesman_home_stocktaking);
        mLaySalesmanHomeMobileCash = view.findViewById(R.id.lay_salesman_mobile_cash);
        mLaySalesmanHomePlaceOrder = view.findViewById(R.id.lay_salesman_alternative_place_order);
        mLaySalesmanHomeUploadPic = view.findViewById(R.id.lay_salesman_upload_picture);
        mLaySalesmanHomeMaintain = view.findViewById(R.id.lay_salesman_maintain);
        mLaySalesmanHomeCntQuery = view.findViewById(R.id.lay_salesman_cnt_query);

    }

    private void initListener() {
        mLaySalesManHomeSweepCashier.setOnClickListener(this);
        mLaySalesmanHomeStoresorder.setOnClickListener(this);
        mLaySalesmanHomeStocktaking.setOnClickListener(this);
        mLaySalesmanHomeMobileCash.setOnClickListener(this);
        mLaySalesmanHomePlaceOrder.setOnClickListener(this);
        mLaySalesmanHomeUploadPic.setOnClickListener(this);
        mLaySalesmanHomeMaintain.setOnClickListener(this);
        mLaySalesmanHomeCntQuery.setOnClickListener(this);

    }


    private void checkUpdate() {
        UpdateAppUtil updateAppUtil = new UpdateAppUtil(getActivity());
        updateAppUtil.requestData(getActivity(), false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Re-applies the white status bar with dark icons when the tab is shown again, because the
        // bar belongs to the host activity and may have been restyled in the meantime.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Records an analytics event before checking permissions and opening the scanner.
            case R.id.lay_salesman_home_sweepcashier://扫码收银
                MobclickAgent.onEvent(getMyActivity(), "59");
                showScanActivity();
                break;
            case R.id.lay_salesman_home_storesorder://门店订单
                openPage("offline_order_center", null, true);
                break;
            case R.id.lay_salesman_home_stocktaking://门店盘点

                openPage("seller_stock_check", null, true);
                break;
            case R.id.lay_salesman_mobile_cash://手机收现款

                openPage("mobile_cash_order_all", null, true);
                break;
            case R.id.lay_salesman_alternative_place_order://代客下单
                openPage("alternative_placeorder", null, true);
                break;
            case R.id.lay_salesman_upload_picture://上传图片
                // This row does not open a page directly; it first fetches the shop id and opens
                // the upload page only from the response.
                requestGetShopId();

                break;
            case R.id.lay_salesman_maintain://维护订单
                openPage("maintain_order_manage", null, true);
                break;
            case R.id.lay_salesman_cnt_query://库存查询
                openPage("inventory_query", null, true);
                break;
            default:
                break;
        }
    }


    /**
     * Sends an empty parameter map to the get-shop-id endpoint. When the response's success flag
     * is true, the data string is parsed as a long shop id and passed to the upload pictures page.
     * A false flag or a request error leaves the user on this page, and malformed JSON is only
     * printed.
     */
    private void requestGetShopId() {
        HashMap<String, String> shopIdParams = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    boolean resultTag = mJsonObject.getBoolean("success");
                    if (resultTag) {
                        Bundle args = new Bundle();
                        args.putLong("shopId", Long.valueOf(mJsonObject.getString("data")));
                        openPage("upload_commodity_pictures", args, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, shopIdParams, AppConstants.REPLACECLIENT_GETSHOPID, "true");
    }

    /**
     * Runs on click and, through the annotation, again after all REQUEST_SCAN permissions are
     * granted; on that granted path it opens the cashier scan page with isFromCashier true.
     */
    @AfterPermissionGranted(REQUEST_SCAN)
    private void showScanActivity() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Already have permission, do the thing
            Bundle args = new Bundle();
            args.putBoolean("isFromCashier", true);
            openPage("seller_scan_cashier", args, true);
        } else {
            // Do not have permissions, request them now
            Log.d(TAG, "requestPermissions");
            // When the CAMERA_PERMISSION preference check passes, a confirm dialog explains the
            // need, and its confirm button asks the system for the three permissions under
            // REQUEST_SCAN; the outcome arrives in onPermissionsGranted or onPermissionsDenied.
            // The dialog's cancel button, like the else branch, only shows a toast saying where to
            // grant the permissions in system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String strMsg = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                        strMsg, "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(HomeSaleSalesManFragment.this, getResources().getString(R.string.camera_permission_denied)
                                        , REQUEST_SCAN, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
                            }
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initReceiver on the same activity.
        getMyActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // A toast is shown only when a permission was permanently denied, because the system will
        // no longer prompt for it and the user has to grant it in settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for REQUEST_QR_CODE with non-null data; the resultCode then
        // chooses between a raw scanned string and a scanned goods bean.
        if (requestCode == REQUEST_QR_CODE && data != null) {
            if (resultCode == NewCommonScanActivity.RESULT_CODE) {
                String result = data.getStringExtra(NewCommonScanActivity.FLAG_RESULT);
                LoggerUtil.d(TAG, "ScanCode=" + result);
                String mStrGoodsId = "";
                if (!TextUtils.isEmpty(result)) {
                    // Links that contain the new goods detail path are matched first and do
                    // nothing, so they never reach the supGoodsDetail branch even when both
                    // substrings occur.
                    if (result.contains("/commodity/newGoodsDetail.html")) {
                        // goods detail links are ignored here
                    } else if (result.contains("supGoodsDetail")) {
                        if (result.contains("goodsId=")) {
                            // The text after goodsId= is taken as the id:
                            // "…supGoodsDetail?goodsId=123" splits into ["…supGoodsDetail?",
                            // "123"] and gives "123". A supGoodsDetail link without goodsId= is
                            // ignored.
                            String[] strUrl = result.split("goodsId=");
                            mStrGoodsId = strUrl[1];
                            LoggerUtil.d(TAG, "mStrGoodsId=" + mStrGoodsId);
                            showWaitDialog();
                            // The answer is posted to mHandlerSafe, which hides the dialog shown
                            // above and either opens the goods detail or shows the returned
                            // message as a toast.
                            HgdApi.getRequestInstance().checkCanGetGoods(mStrGoodsId, mHandlerSafe);
                        }
                    } else {
                        UIUtil.showToastLong("未扫描出结果，只支持扫描特卖商品海报上的码和您店内货架上的码");
                    }

                }
            } else if (resultCode == NewCommonScanActivity.SCAN_GOODS_RESULT_CODE) {  // 在结算时扫码返回后处理代码
                CashierGoodsBean cashierGoodsBean = (CashierGoodsBean) data.getSerializableExtra(NewCommonScanActivity.FLAG_RESULT);
                //跳转到 待添加商品页面  全局扫码到收银扫码商品页面
                if (cashierGoodsBean!=null){
                    Bundle args = new Bundle();
                    // Unlike the row click, this opens the cashier scan page with isFromCashier
                    // false and the scanned bean under the CashierGoodsBean key.
                    args.putBoolean("isFromCashier", false);

                    args.putSerializable("CashierGoodsBean",cashierGoodsBean);

                    openPage("seller_scan_cashier", args, true);
                }
            }
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Always returns false, so any rationale check made against this fragment reports that no
        // explanation is needed.
        return false;
    }


    private void initData() {
    }

}
