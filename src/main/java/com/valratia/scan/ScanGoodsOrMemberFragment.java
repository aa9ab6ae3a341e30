/*
 * A barcode scanner screen that runs a camera preview through ScanManager and routes each decoded
 * code by the fromType argument. For "MEMBER" it returns the text to the previous screen. For
 * "MOBILECASH" and "REPLACECLIENT" it chains three requests: it resolves the barcode to shop,
 * goods, SKU and barcode ids, fetches that goods' SKU list, and shows a dialog whose choice is
 * posted to a cart endpoint. The ids from the first request are kept in fields and read by the
 * later steps. After a failure, a dialog close or a finished add it calls reScan, so scanning
 * resumes.
 */
package com.valratia.scan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.scan.zxing.ScanListener;
import com.valratia.scan.zxing.ScanManager;
import com.valratia.seller.bean.MobileCashSkuBean;
import com.valratia.seller.dialog.AlternativeSkuDialog;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ScanGoodsOrMemberFragment extends BaseFragment implements View.OnClickListener, ScanListener {
    public static int SCAN_GOODS_RESULT_CODE = 10087;
    private TextView mTvLight;
    private SurfaceView mSvScanPreview;

    private ImageView mIvBack;
    private String mIntentShopId;
    private ImageView mIvScanImage;
    private ImageView mIvScanLine;
    View mRlcanCropView;
    View mRlScanContainer;
    private ScanManager scanManager;
    /**
     * Selects the result path in scanResult and the endpoints and parameter names in
     * getGoodsSkuInfo and addCart; the values checked are "MOBILECASH", "REPLACECLIENT" and
     * "MEMBER".
     */
    private String fromType;

    /**
     * Filled by the barcode lookup. mSkuId and mBarcodeId preselect the dialog, and mGoodsId is
     * sent by the REPLACECLIENT add.
     */
    private long mShopId;
    private long mGoodsId;
    private long mBarcodeId;
    private long mSkuId;
    private int scanMode;
    /**
     * Indexes into the SKU list and its unit list that the dialog opens on. They are not reset
     * between scans, so a scan with no matching entry keeps the previous scan's positions.
     */
    private int skuPos = 0;
    private int unitPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_scan_goods_member_layout, null);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the translucent status bar is
        // reapplied and scanning restarts. The null check covers a call made before initData has
        // created the manager.
        if (!hidden) {
            setStatusBar();
            if (scanManager != null) {
                scanManager.reScan();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initData needs scanMode from the arguments and the views found by
        // initView, and initListener uses views found by initView.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    //状态栏透明
    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mIntentShopId = bundle.getString("shopId", "");
            scanMode = bundle.getInt("ScanMode", 768);
            fromType = bundle.getString("fromType", "");

        }
    }

    private void initView(View contentView) {
        mSvScanPreview = contentView.findViewById(R.id.sv_capture_preview);
        mIvBack = contentView.findViewById(R.id.iv_scan_back);
        mRlScanContainer = contentView.findViewById(R.id.rl_main);
        mRlcanCropView = contentView.findViewById(R.id.rl_capture_crop_view);
        mIvScanImage = contentView.findViewById(R.id.iv_scan_image);
        mIvScanLine = contentView.findViewById(R.id.iv_scan_line);
        mTvLight = contentView.findViewById(R.id.tv_open_light);

    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvLight.setOnClickListener(this);
    }

    private void initData() {
        // Passing this as the listener routes decoded codes, errors and light-sensor updates back
        // to scanResult, scanError and onSensorChanged.
        scanManager = new ScanManager(getMyActivity(), mSvScanPreview, mRlScanContainer, mRlcanCropView, mIvScanLine, scanMode, this);// 扫描模式
        scanManager.onCreate();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_back:
                // Returns to the previous screen with no result bundle, unlike the MEMBER path,
                // which returns the scanned code.
                popBack(null);
                break;
            case R.id.tv_open_light:
                // 启动手电筒
                scanManager.switchLight();
                break;
            default:
                break;
        }
    }

    /**
     * 扫码结果
     *
     * @param result
     */
    @Override
    public void scanResult(Result result, Bundle bundle) {
        mIvScanImage.setVisibility(View.VISIBLE);
        // Cart modes ignore a code whose trimmed text is empty, and they start the lookup chain
        // only for non-empty text. Any fromType other than the three handled values only logs the
        // text.
        if (fromType.equals("MOBILECASH") || fromType.equals("REPLACECLIENT")) {
            if(!TextUtils.isEmpty(result.getText().trim())){
                getBarcodeByBarcode(result.getText().trim());
            }
        } else if (fromType.equals("MEMBER")) {
            // The trimmed text is handed back under "member_code", and no rescan is requested
            // because the screen closes.
            Bundle b = new Bundle();
            b.putString("member_code", result.getText().trim());
            popBack(b);
        }
        Log.v("tag_result", result.getText().trim());

    }

    @Override
    public void scanError(Exception e) {
        UIUtil.showToastLong(e.getMessage());
        // The preview is hidden only for errors whose message starts with "相机" (camera). The null
        // check keeps startsWith from being called on a missing message.
        if (e.getMessage()!=null&&e.getMessage().startsWith("相机")) {
            mSvScanPreview.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 灯光刷新
     *
     * @param dark
     * @param lightIntensity
     */
    @Override
    public void onSensorChanged(boolean dark, float lightIntensity) {
        // The label follows ScanManager's isOpenLight flag rather than the dark or lightIntensity
        // arguments.
        mTvLight.setSelected(scanManager.isOpenLight);
        mTvLight.setText(scanManager.isOpenLight ? "关闭手电筒" : "打开手电筒");
    }

    @Override
    public void onResume() {
        super.onResume();
        scanManager.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        scanManager.onPause();

    }


    //根据条码换取所属的skuId和barCodeId
    private void getBarcodeByBarcode(String barCode) {
        final Map<String, String> pm = new HashMap<>();
        pm.put("shopId", mIntentShopId);
        pm.put("barcode", barCode);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtil.showToast(R.string.NetWorkException);
                scanManager.reScan();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // The message is optional, and an empty string is used when the key is absent.
                    String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message message = Message.obtain();
                    if (success) {
                        Gson gson = new Gson();
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        mShopId = jsonObject1.getLong("shopId");
                        mGoodsId = jsonObject1.getLong("goodsId");
                        mBarcodeId = jsonObject1.getLong("id");
                        mSkuId = jsonObject1.getLong("shopSkuId");
                        // Continues only when the shop id passed in is non-empty and equals the
                        // shop that owns the barcode. For example, an argument of "12" with a
                        // returned shopId of 12 fetches the SKU info, while a returned 13 shows
                        // "非本店商品" and rescans.
                        if (!TextUtils.isEmpty(mIntentShopId) && Long.parseLong(mIntentShopId) == mShopId) {
                            getGoodsSkuInfo(mShopId, mGoodsId);
                        } else {
                            UIUtil.showToast("非本店商品");
                            scanManager.reScan();
                        }
                    } else {
                        UIUtil.showToast(msg);
                        scanManager.reScan();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, pm, "/api/v4/sup/goods/getShopBarcodeByBarcode", "normal");

    }

    private void getGoodsSkuInfo(long shopId, long goodsId) {
        showWaitDialog();
        // Each cart mode has its own SKU-info endpoint. This method is reached only from the cart
        // modes, so one of the two branches applies.
        String url = "";
        if (fromType.equals("MOBILECASH")) {
            url = "/api/v4/goods/mobile/cashier/search/getSkuInfo";
        } else if (fromType.equals("REPLACECLIENT")) {
            url = "/api/v4/goods/detail/getSkuInfo";
        }

        Map<String, String> m = new HashMap<>();
        m.put("shopId", shopId + "");
        m.put("goodsId", goodsId + "");

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                UIUtil.showToast(R.string.NetWorkException);
                scanManager.reScan();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        MobileCashSkuBean mobileCashSkuBean = gson.fromJson(jsonObject.getString("data"), MobileCashSkuBean.class);
                        if (mobileCashSkuBean != null) {
                            // Finds the SKU whose shopSkuId equals the scanned mSkuId, then the
                            // unit in that SKU whose barcodeId equals mBarcodeId. For example, SKU
                            // ids [5, 7] with mSkuId 7 give skuPos 1, and unit barcode ids [20,
                            // 21] with mBarcodeId 21 give unitPos 1. If there are duplicates, the
                            // last match wins.
                            for (int i = 0; i < mobileCashSkuBean.getSkuInfo().size(); i++) {
                                if (mSkuId == mobileCashSkuBean.getSkuInfo().get(i).getShopSkuId()) {
                                    skuPos = i;
                                    for (int j = 0; j < mobileCashSkuBean.getSkuInfo().get(i).getUnitList().size(); j++) {
                                        if (mBarcodeId == mobileCashSkuBean.getSkuInfo().get(i).getUnitList().get(j).getBarcodeId()) {
                                            unitPos = j;
                                        }
                                    }
                                }
                            }

                            showSkuInfoDialog(mobileCashSkuBean);
                        } else {
                            scanManager.reScan();
                        }
                    } else {
                        String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg);
                        }
                        scanManager.reScan();
                    }
                    // The wait dialog is hidden on both the success and failure branches, and the
                    // catch block hides it as well before rescanning.
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                    scanManager.reScan();
                }
            }
        }, m, url, "normal");
    }

    private void showSkuInfoDialog(MobileCashSkuBean mobileCashSkuBean) {
        // The dialog opens on the SKU and unit matched from the scanned barcode, and the user can
        // still choose others.
        final AlternativeSkuDialog mSkuDialog = new AlternativeSkuDialog(getContext(), mobileCashSkuBean, skuPos, unitPos);
        mSkuDialog.setCancelable(true);
        mSkuDialog.setCanceledOnTouchOutside(true);
        //=========规格选择=====
        mSkuDialog.setOnDialogClick(new AlternativeSkuDialog.onDialogClickListener() {
            @Override
            public void onAdd(long sku, long barcodeId, String num) {
                // The dialog's chosen SKU, barcode and quantity are sent rather than the scanned
                // ones. Scanning resumes from addCart's response and not from this callback.
                addCart(sku, barcodeId, num);
                mSkuDialog.dismiss();
            }

            @Override
            public void onClose() {
                // Scanning resumes one second after the dialog is closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanManager.reScan();
                    }
                }, 1000);
            }
        });
        mSkuDialog.show();
    }

    /**
     * The parameters shadow the mSkuId and mBarcodeId fields, so the request carries the dialog's
     * selection, while mGoodsId still comes from the barcode lookup.
     */
    private void addCart(long mSkuId, long mBarcodeId, String cnt) {
        showWaitDialog();
        Map<String, String> m = new HashMap<>();
        // The two modes use different parameter names. MOBILECASH sends skuId, barcodeId and num,
        // while REPLACECLIENT also sends goodsId and uses shopSkuId and cnt.
        if (fromType.equals("MOBILECASH")) {
            m.put("skuId", mSkuId + "");
            m.put("barcodeId", mBarcodeId + "");
            m.put("num", cnt + "");
        } else if (fromType.equals("REPLACECLIENT")) {
            m.put("goodsId", mGoodsId + "");
            m.put("shopSkuId", mSkuId + "");
            m.put("barcodeId", mBarcodeId + "");
            m.put("cnt", cnt + "");
        }
        // Any fromType other than "MOBILECASH" posts to AppConstants.REPLACECLIENT_ADDCART.
        String url = fromType.equals("MOBILECASH") ? "/api/v4/goods/mobile/cashier/cart/add" : AppConstants.REPLACECLIENT_ADDCART;
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                UIUtil.showToast(R.string.NetWorkException);
                scanManager.reScan();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean b = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (b) {
                        UIUtil.showToast(getContext(), "添加成功");
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                    hideWaitDialog();
                    // Whether the add succeeded or not, scanning resumes one second after the
                    // result toast is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanManager.reScan();
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    scanManager.reScan();
                }

            }
        }, m, url, "normal");
    }
}
