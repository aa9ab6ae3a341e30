/*
 * Runs a camera scan for QR codes and barcodes, then sends the decoded text where the fromType
 * argument says. For maintenance orders and inventory queries, the trimmed text is returned to the
 * previous page. For goods selection or search, the barcode is first looked up on the server, then
 * the goods' sku list is fetched, and a spec dialog opens with the matching sku and unit
 * preselected. ScanManager owns the camera preview and is driven by this fragment's lifecycle
 * callbacks, and decodes arrive back through scanResult. Gallery images can also be decoded once
 * storage permission is granted. The barcode lookup stores ids in fields that the later sku
 * request and the preselection read.
 */
package com.valratia.scan;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.scan.zxing.ScanListener;
import com.valratia.scan.zxing.ScanManager;
import com.valratia.scan.zxing.decode.Utils;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.seller.bean.MaintainGoodsSkuBean;
import com.valratia.seller.dialog.MaintainGoodsSkuDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class MaintainScanFragment extends BaseFragment implements View.OnClickListener, ScanListener {
    /**
     * These two views, the preview surface and the scan line are handed to ScanManager, which lays
     * out the scanning area.
     */
    View mRlScanContainer;
    View mRlcanCropView;
    private ImageView mIvBack;
    private ImageView mIvPic;
    private TextView mTvNote;
    private ImageView mIvLight;
    private SurfaceView mSvScanPreview;
    /**
     * Request code 120 is tied to showPictureAlbum through the permission annotation, and 1111 is
     * the gallery pick code matched in onActivityResult.
     */
    private final int REQUEST_PERMISSION_PICS = 120;
    private final int REQUEST_GALLERY = 1111;
    private ScanManager scanManager;
    /**
     * Shop id from the arguments; it is sent with the barcode lookup and compared with the shopId
     * the server returns.
     */
    private long mIntentShopId;
    /**
     * Passed to ScanManager unchanged.
     */
    private int scanMode;
    //接收上一个页面传递的值
    private String mFromType;
    private String mGoodsType;

    /**
     * These four ids are filled by the barcode lookup response; shop and goods ids drive the sku
     * request, while sku and barcode ids pick the preselected positions.
     */
    private long mShopId;
    private long mGoodsId;
    private long mBarcodeId;
    private long mSkuId;

    private ImageView mIvScanLine;
    // 多规格选中的sku
    private int skuPos = 0;
    // 多规格选中的unit
    private int unitPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintain_scan_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏颜色
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments must be read first because initData reads mFromType, and views must be bound
        // before initData because ScanManager takes them.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getMyActivity());
    }

    private void initBundleData() {
        if (getArguments() != null) {
            // Defaults when a key is absent are shop id 0, ScanMode 768, fromType MAINTAINORDER
            // and an empty GoodsType, which later makes the sku request send type SLAVE.
            mIntentShopId = getArguments().getLong("shopId", 0);
            scanMode = getArguments().getInt("ScanMode", 768);
            mFromType = getArguments().getString("fromType", "MAINTAINORDER");
            mGoodsType = getArguments().getString("GoodsType", "");
        }
    }

    private void initView(View contentView) {

        mIvBack = (ImageView) contentView.findViewById(R.id.iv_scan_back);
        mIvPic = (ImageView) contentView.findViewById(R.id.iv_pic);
        mTvNote = (TextView) contentView.findViewById(R.id.tv_scan_note);
        mIvLight = (ImageView) contentView.findViewById(R.id.iv_open_light);
        mSvScanPreview = (SurfaceView) contentView.findViewById(R.id.sv_capture_preview);
        mRlScanContainer = contentView.findViewById(R.id.rl_main);
        mRlcanCropView = contentView.findViewById(R.id.rl_capture_crop_view);
        mIvScanLine = (ImageView) contentView.findViewById(R.id.iv_scan_line);
    }

    private void initData() {
        // 库存查询页面的提示文案不同，需要处理
        if (mFromType.equals("INVENTORYQUERY")) {
            mTvNote.setText("请扫描商品二维码或条码");
        }

        // This fragment is passed as the ScanListener, so scanResult, scanError and
        // onSensorChanged are called back on it.
        scanManager = new ScanManager(getMyActivity(), mSvScanPreview, mRlScanContainer, mRlcanCropView, mIvScanLine, scanMode, this);
        scanManager.onCreate();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvPic.setOnClickListener(this);
        mIvLight.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the translucent status bar is reapplied and scanning
        // restarts; the null check covers a call made before initData has built the manager.
        if (!hidden) {
            setStatusBar();
            if (scanManager != null) {
                scanManager.reScan();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_back:
                // Pops back with no result bundle.
                popBack(null);
                break;
            case R.id.iv_pic:
                // 选择相册图片
                showPictureAlbum();
                break;
            case R.id.iv_open_light:
                // Toggles the torch through ScanManager; the icon's selected state is set in
                // onSensorChanged from scanManager.isOpenLight.
                scanManager.switchLight();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // scanManager is created in onActivityCreated, which runs before onResume.
        scanManager.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        scanManager.onPause();
    }

    @Override
    public void scanResult(Result obj, Bundle bundle) {
        //  维保单页面
        if (mFromType.equals("MAINTAINORDER")) {
            // Blank decodes are ignored; for example, "  123 " is returned as "123" under
            // MAINTAIN_CODE.
            if (!TextUtils.isEmpty(obj.getText().trim())) {
                Bundle b = new Bundle();
                b.putString("MAINTAIN_CODE", obj.getText().trim());
                popBack(b);
            }

            //  选择/搜索商品页面需要根据条码拿skuId和barcodeId
        } else if (mFromType.equals("MAINTAINSELECTGOODS") ||
                mFromType.equals("MAINTAINSEARCHGOODS")) {
            // These two sources return nothing directly; the text goes to the server lookup, which
            // may end in the sku dialog or a rescan.
            if (!TextUtils.isEmpty(obj.getText().trim())) {
                getBarcodeByBarcode(obj.getText().trim());
            }

        } else if (mFromType.equals("INVENTORYQUERY")) {
            // Returns the trimmed code under INVENTORY_GOODS_CODE; any fromType not matched above
            // leaves the scan result unused.
            if (!TextUtils.isEmpty(obj.getText().trim())) {
                Bundle b = new Bundle();
                b.putString("INVENTORY_GOODS_CODE", obj.getText().trim());
                popBack(b);
            }
        }
    }

    @Override
    public void scanError(Exception e) {
        UIUtil.showToastLong(e.getMessage());
    }

    @Override
    public void onSensorChanged(boolean dark, float lightValue) {
        // The dark flag and light value are not used; the icon only mirrors whether ScanManager
        // reports the light as open.
        mIvLight.setSelected(scanManager.isOpenLight);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the gallery request code is handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) { // 选择相册
                String[] proj = {MediaStore.Images.Media.DATA};
                // Queries the DATA column of the picked URI to get a file path for decoding.
                Cursor cursor = getMyActivity().getContentResolver().query(data.getData(), proj, null, null, null);
                // A null cursor returns without decoding anything.
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToFirst()) {
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
                    // If the DATA column is null, the path is resolved from the URI by
                    // Utils.getPath instead.
                    if (url == null) {
                        url = Utils.getPath(getMyActivity(), data.getData());
                    }
                    //给图片二维码识别功能添加接口
                    scanManager.scanningImage(url);

                }
                // Closed after the decode attempt whether or not a row was found.
                cursor.close();
            }
        }
    }

    // 申请相册权限
    @AfterPermissionGranted(REQUEST_PERMISSION_PICS) // 相册
    private void showPictureAlbum() {
        // 存储权限
        boolean hasPermission = EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only read permission is checked here, but both read and write are requested below under
        // code 120, the same code the method's annotation names.
        if (hasPermission) {
            showPictures(REQUEST_GALLERY); // 打开相册
        } else {
            // The STORAGE_PERMISSION preference check decides between showing the rationale dialog
            // and only a toast pointing the user to system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String permisstionInfo = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", permisstionInfo,
                        "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm button starts the permission request, and the reject
                                // button only shows a settings toast.
                                EasyPermissions.requestPermissions(getMyActivity(), getResources().getString(R.string.storage_pic_permission_denied),
                                        REQUEST_PERMISSION_PICS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中存储权限");
                            }
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
            }
        }
    }

    /**
     * 跳转到相册
     */
    public void showPictures(int reqCode) {
        Intent in = new Intent(Intent.ACTION_PICK);
        in.setType("image/*");
        startActivityForResult(in, reqCode);

    }

    // 根据输入的条码获取barcode信息
    private void getBarcodeByBarcode(String barcode) {
        HashMap<String, String> map = new HashMap<>();
        // The shop id is sent as a decimal string, so a missing argument sends "0".
        map.put("shopId", mIntentShopId + "");
        map.put("barcode", barcode);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing success field, or a missing data field or id below, throws; the
                    // exception is caught and only printed.
                    boolean success = object.getBoolean("success");
                    String message = object.has("message") ? object.getString("message") : "";

                    Message msg = Message.obtain();
                    if (success) {
                        Gson gson = new Gson();
                        String content = object.getString("data");

                        JSONObject object2 = new JSONObject(content);
                        mShopId = object2.getLong("shopId");
                        mGoodsId = object2.getLong("goodsId");
                        mBarcodeId = object2.getLong("id");
                        mSkuId = object2.getLong("shopSkuId");

                        // Only barcodes belonging to the shop passed in the arguments continue to
                        // the sku request; others show a toast and restart scanning so another
                        // code can be read.
                        if (mIntentShopId == mShopId) {
                            getGoodsSkuInfo(mShopId, mGoodsId);

                        } else {
                            UIUtil.showToast("非本店商品");
                            scanManager.reScan();
                        }
                    } else {
                        // A server failure shows its message, which may be empty, and restarts
                        // scanning.
                        UIUtil.showToast(message);
                        scanManager.reScan();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/sup/goods/getShopBarcodeByBarcode", "normal");
    }

    // 根据shopid,goodsid获取商品sku
    private void getGoodsSkuInfo(long shopId, long goodsId) {
        // The wait dialog is hidden on a network error, after the response is handled, or when
        // parsing throws.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", "" + shopId);
        map.put("goodsId", "" + goodsId);
        map.put("source", "MAINTAIN_ORDER");
        // GoodsType "Goods" maps to GOODS; any other value, including the empty default, maps to
        // SLAVE.
        String goodsType = mGoodsType.equals("Goods") ? "GOODS" : "SLAVE";
        map.put("type", goodsType);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        MaintainGoodsSkuBean skuBean = gson.fromJson(json.getString("data"),
                                MaintainGoodsSkuBean.class);
                        if (skuBean != null) {
                            // Finds the sku whose shopSkuId equals mSkuId, then that sku's unit
                            // whose barcodeId equals mBarcodeId. For example, with sku ids [5, 7]
                            // and mSkuId 7, skuPos becomes 1. If several entries match, the last
                            // one wins; if none match, the positions keep their earlier values,
                            // which start at 0.
                            for (int i = 0; i < skuBean.getSkuInfo().size(); i++) {
                                if (mSkuId == skuBean.getSkuInfo().get(i).getShopSkuId()) {
                                    skuPos = i;
                                    for (int j = 0; j < skuBean.getSkuInfo().get(i).getUnitList().size(); j++) {
                                        if (mBarcodeId == skuBean.getSkuInfo().get(i).getUnitList().get(j).getBarcodeId()) {
                                            unitPos = j;
                                        }
                                    }
                                }
                            }
                            // The dialog opens only when the data parses to a non-null bean.
                            showSkuInfoDialog(skuBean);

                        }
                    } else {
                        String message = json.has("message") ? json.getString("message") : "";
                        // A failure message is shown only when it is non-empty.
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }

                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/search/getSkuInfo", "normal");
    }

    // 多规格选择弹窗
    private void showSkuInfoDialog(MaintainGoodsSkuBean skuBean) {
        // The dialog receives the sku list, the preselected sku and unit positions, the value 1.0
        // and the goods type.
        MaintainGoodsSkuDialog dialog = new MaintainGoodsSkuDialog(getContext(), skuBean, skuPos, unitPos,
                1.0, mGoodsType);
        // Can be dismissed with back or by touching outside, which leaves the scanner page open.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDialogClick(new MaintainGoodsSkuDialog.onDialogClickListener() {
            @Override
            public void onAdd(MaintainGoodsBean goodsBean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("MaintainScanGoods", goodsBean);
                // The select-goods source pops back with the chosen goods under MaintainScanGoods,
                // while the search source opens the maintain_select_goods page with the same
                // bundle.
                if (mFromType.equals("MAINTAINSELECTGOODS")) {
                    popBack(bundle);
                } else if (mFromType.equals("MAINTAINSEARCHGOODS")) {
                    gotoPage("maintain_select_goods", bundle, false);
                }

            }
        });
        dialog.show();
    }

}
