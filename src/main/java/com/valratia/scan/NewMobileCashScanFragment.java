/*
 * Drives a camera scan screen whose behaviour is chosen by the "SCANCODE" argument. Goods codes
 * are looked up on the server, checked against the shop passed in, shown in a SKU and unit picker
 * dialog, and added to the cart. Member codes are handed back to the previous page, and payment
 * codes open the paying page with the order details. ScanManager owns the preview and decoding and
 * reports back through the ScanListener methods. Each failed lookup, closed dialog or finished
 * cart request calls reScan so the next code can be read. A picture chosen from the gallery can be
 * decoded in place of the live camera once storage permission is granted.
 */
package com.valratia.scan;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valratia.seller.bean.MobileCashSkuBean;
import com.valratia.seller.dialog.MobileCashSkuDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/*
    移动收银扫码页面
 */
public class NewMobileCashScanFragment extends BaseFragment implements View.OnClickListener, ScanListener{
    private ImageView mIvBack,mIvCart,mIvLight,mIvScanLine,mIvPic;
    private TextView mTvNum,mTvScanNote;
    private LinearLayout mLlCartPic;
    private ScanManager scanManager;
    private SurfaceView mSvScanPreview;
    View mRlScanContainer,mRlcanCropView;
    /**
     * Defaults to 0 when no "shopId" argument is given. Every scanned barcode's shop is compared
     * with this value before the SKU lookup.
     */
    private long mIntentShopId;//从开单页面进入扫描页面的shopId
    /**
     * Filled from each barcode lookup response. mSkuId and mBarcodeId later pick which SKU and
     * unit the dialog preselects.
     */
    private long mBarcodeId,mGoodsId,mShopId,mSkuId;//商品条码id，商品id，商铺id，商品skuId
    /**
     * The branches compare exactly "GoodsCode", "MemberCode" and "PayCode". The order fields are
     * only forwarded in the PayCode branch.
     */
    private String mScanCode = "GoodsCode",mStrOrderNo,mStrPayMoney,mStrFromType;
    /**
     * scanMode is passed to ScanManager unchanged. skuPos and unitPos are the dialog's preselected
     * indices and start at 0.
     */
    private int scanMode,skuPos = 0,unitPos = 0;
    private final int REQUEST_PERMISSION_PICS = 120;
    /**
     * Matched in onActivityResult to recognise the gallery pick.
     */
    private final int REQUEST_GALLERY = 1111;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null parent means the root's layout params are not taken from the container.
        return inflater.inflate(R.layout.fragment_mobile_cash_scan_new_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on view creation and again in onHiddenChanged, because a hidden fragment can be
        // shown again without its view being recreated.
        setStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            // Decoding is restarted whenever the fragment becomes visible again after being
            // hidden.
            if (scanManager != null)scanManager.reScan();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData reads scanMode and mScanCode from the arguments and needs the
        // preview views from initView before it builds ScanManager. initListener needs the same
        // views.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * 状态栏透明
     */
    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getMyActivity());
    }

    /*
        获取开单页面传过来的shopId
     */
    private void  initBundleData(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIntentShopId = bundle.getLong("shopId",0);
            // The default mode value is used only when the key is absent.
            scanMode = bundle.getInt("ScanMode",768);
            mScanCode = bundle.getString("SCANCODE", "GoodsCode");
            mStrOrderNo = bundle.getString("orderNo", "");
            mStrPayMoney = bundle.getString("payMoney", "");
            mStrFromType = bundle.getString("fromType", "");
        }
    }

    private void initView(View view){
        mIvBack = (ImageView)view.findViewById(R.id.iv_scan_back);
        mLlCartPic = (LinearLayout)view.findViewById(R.id.ll_cart_pic);
        mIvCart = (ImageView)view.findViewById(R.id.iv_cart);
        mTvNum = (TextView)view.findViewById(R.id.tv_num);
        mIvPic = (ImageView)view.findViewById(R.id.iv_pic);
        mTvScanNote = (TextView)view.findViewById(R.id.tv_scan_note);

        mIvLight = (ImageView)view.findViewById(R.id.iv_open_light);

        mSvScanPreview = (SurfaceView)view.findViewById(R.id.sv_capture_preview);
        mRlScanContainer  = view.findViewById(R.id.rl_main);
        mRlcanCropView = view.findViewById(R.id.rl_capture_crop_view);
        mIvScanLine = (ImageView)view.findViewById(R.id.iv_scan_line);
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mIvCart.setOnClickListener(this);
        mIvPic.setOnClickListener(this);
        mIvLight.setOnClickListener(this);
    }

    private void initData(){
        // ScanManager gets the preview surface, container, crop view and scan-line image, plus
        // this fragment as the listener for scanResult, scanError and onSensorChanged.
        scanManager = new ScanManager(getMyActivity(),mSvScanPreview,
                mRlScanContainer,mRlcanCropView,
                mIvScanLine,scanMode,this);
        scanManager.onCreate();
        // Only goods mode shows the cart button and badge and fetches the current count. Member
        // and pay modes hide them and only change the hint text.
        if (mScanCode.equals("MemberCode")){
            mLlCartPic.setVisibility(View.GONE);
            mTvScanNote.setText("扫描会员码添加会员");
        }
        else if (mScanCode.equals("PayCode")){
            mLlCartPic.setVisibility(View.GONE);
            mTvScanNote.setText("扫描客户付款码进行收款");
        }else{
            mLlCartPic.setVisibility(View.VISIBLE);
            mTvScanNote.setText("扫描商品二维码加入购物车");
            getCartNum();
        }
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

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_scan_back:
                popBack(null);
                break;
            case R.id.iv_cart://移动收银购物车
                // The badge text written by getCartNum decides this. "0", set on an empty cart or
                // a failed count, blocks leaving. Any other text finishes the whole hosting
                // activity instead of popping this fragment.
                if (mTvNum.getText().toString().trim().equals("0")){
                    UIUtil.showToast(getContext(),"请先扫码添加商品");
                    return;
                }
                getMyActivity().finish();
                break;
            case R.id.iv_open_light:
                scanManager.switchLight();
                break;
            case R.id.iv_pic:
                showPictureAlbum();
                break;
        }
    }

    @Override
    public void scanResult(Result result, Bundle arg1) {
        // The decoded text is trimmed first. An empty result is ignored in every branch without
        // calling reScan.
        if (mScanCode.equals("GoodsCode")) {
            if (!TextUtils.isEmpty(result.getText().trim()))
                getBarcodeByBarcode(result.getText().trim());
        }else if (mScanCode.equals("MemberCode")){
            if (!TextUtils.isEmpty(result.getText().trim())) {
                //扫描会员码，带回上一页面
                Bundle bundle = new Bundle();
                bundle.putString("MemberCode", result.getText().trim());
                // Returns the member code to the previous page under the key "MemberCode".
                popBack(bundle);
            }
        }else if (mScanCode.equals("PayCode")){
            if (!TextUtils.isEmpty(result.getText().trim())) {
                //扫描收款码，进入收款页面
                Bundle bundle = new Bundle();
                bundle.putString("authCode", result.getText().trim());
                bundle.putString("orderNo", mStrOrderNo);
                bundle.putString("payMoney", mStrPayMoney);
                bundle.putString("fromType", mStrFromType);
                // The payment code goes out as "authCode", together with the order number, amount
                // and source type from the arguments. Each of those is an empty string when its
                // argument is absent.
                openPage("mobile_cash_paying", bundle, true);
            }
        }
    }

    @Override
    public void scanError(Exception e) {
        // Only shows the message. Scanning is not restarted from here.
        UIUtil.showToastLong(e.getMessage());
    }

    @Override
    public void onSensorChanged(boolean light, float ambientLightLux) {
        // Ignores the sensor values and mirrors ScanManager's current light flag onto the button's
        // selected state.
        mIvLight.setSelected(scanManager.isOpenLight);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful gallery picks are handled. A cancelled pick leaves the camera state
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                Uri uri = data.getData();

                ContentResolver resolver = getMyActivity().getContentResolver();

                String[] picProj = {MediaStore.Images.Media.DATA};

                // Asks the content provider for the file path column of the picked image.
                Cursor cursor = resolver.query(uri, picProj, null, null, null);

                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String imagePath = cursor.getString(columnIndex); //根据索引值获取图片路径
                    //路径为空时从Uri解析路径
                    if (imagePath == null) {
                        imagePath = Utils.getPath(getMyActivity(), uri);
                    }

                    // Decodes the still image from its file path instead of a camera frame.
                    scanManager.scanningImage(imagePath);
                }
                cursor.close();
            }
        }
    }

    /**
     * The permission library calls this method again once the permissions requested with
     * REQUEST_PERMISSION_PICS are granted, so the gallery opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_PICS) // 注解用于方法执行权限回调
    private void showPictureAlbum() {
        // Only read access is checked here, but the request below asks for both read and write
        // storage.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)){//权限通过
            //调用相册
            showPictures(REQUEST_GALLERY);
        } else {//权限拒绝
            // A stored preference under "STORAGE_PERMISSION" decides the path. When it is true, an
            // explanation dialog with a request button is shown. When it is false, a toast points
            // the user to the system settings.
            boolean isNotShow = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION");
            if (isNotShow){
                String setPermissionNote = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(),
                        "权限申请",
                        setPermissionNote,
                        "确定",
                        "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(getMyActivity(), getResources().getString(R.string.storage_pic_permission_denied), REQUEST_PERMISSION_PICS, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(),"请在设置-应用-汉固达权限中存储权限");
                            }
                        }).show();
            }else{
                UIUtil. showToast(getMyActivity(),"请在设置-应用-汉固达权限中设置存储权限");
            }
        }
    }

    public void showPictures(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, requestCode);
    }

    private void getBarcodeByBarcode(String barcode){
        HashMap<String, String> map = new HashMap<>();
        // Sends the shop from the arguments. The response says which shop owns the barcode.
        map.put("shopId", "" + mIntentShopId);
        map.put("barcode", barcode);

        HgdApi.getRequestInstance().requestDataNew(new com.valratia.http.callback.StringCallback() {

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";

                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }

                    Message msg = Message.obtain();

                    //操作成功
                    if (success) {
                        Gson gson = new Gson();
                        // The "data" field is read as a string and parsed again as an object. A
                        // missing field makes getLong throw into the catch block, which only
                        // prints the stack trace.
                        String data = jsonObject.getString("data");
                        JSONObject object = new JSONObject(data);

                        mShopId = object.getLong("shopId");
                        mGoodsId = object.getLong("goodsId");
                        mBarcodeId = object.getLong("id");
                        mSkuId = object.getLong("shopSkuId");
                        // For example, opened with shopId 12: a barcode owned by shop 15 gives the
                        // "not this shop" toast and a rescan, while one owned by shop 12 goes on
                        // to the SKU lookup.
                        if (mIntentShopId == mShopId){
                            getGoodsSkuInfo(mShopId,mGoodsId);
                        }else{
                            UIUtil.showToast("非本店商品");
                            scanManager.reScan();//非本店条码，重新扫描
                        }
                    } else {
                        UIUtil.showToast(message);
                        scanManager.reScan();//查询失败，重新扫描
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                UIUtil.showToast(R.string.NetWorkException);
                scanManager.reScan();//请求失败，重新扫描
            }
        }, map, "/api/v4/sup/goods/getShopBarcodeByBarcode", "normal");
    }

    /**
     * 查询规格及单位列表
     */
    private void getGoodsSkuInfo(final long shopId, final long goodsId) {
        // The wait dialog is hidden on every exit: onError, after a success or failure response,
        // and in the catch block.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", "" + shopId);
        map.put("goodsId", "" + goodsId);
        HgdApi.getRequestInstance().requestDataNew(new com.valratia.http.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideWaitDialog();
                scanManager.reScan();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        String data = jsonObject.getString("data");
                        MobileCashSkuBean mobileCashSkuBean = gson.fromJson(data, MobileCashSkuBean.class);
                        if (mobileCashSkuBean!= null) {
                            //寻找最初SKU的位置
                            for (int k = 0; k < mobileCashSkuBean.getSkuInfo().size(); k++) {
                                if (mSkuId == mobileCashSkuBean.getSkuInfo().get(k).getShopSkuId()) {
                                    skuPos = k;
                                    for (int j = 0; j < mobileCashSkuBean.getSkuInfo().get(k).getUnitList().size(); j++) {
                                        if (mBarcodeId == mobileCashSkuBean.getSkuInfo().get(k).getUnitList().get(j).getBarcodeId()) {
                                            unitPos = j;
                                        }
                                    }
                                }
                            }
                            // The dialog opens even when nothing matched, using whatever indices
                            // skuPos and unitPos hold.
                            showSkuInfoDialog(mobileCashSkuBean);
                        } else {
                            // The data parsed to no object, so there is nothing to pick and
                            // scanning resumes.
                            scanManager.reScan();
                        }
                    } else {
                        //失败时提示用户
                        String message = "";
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }

                        // An empty or missing message gives no toast, only a rescan.
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                        scanManager.reScan();
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                    scanManager.reScan();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/search/getSkuInfo", "normal");
    }

    /**
     * 展示选择sku的对话框
     */
    private void showSkuInfoDialog(MobileCashSkuBean mobileCashSkuBean) {
        // The dialog receives the full SKU list plus the preselected SKU and unit indices.
        final MobileCashSkuDialog dialog = new MobileCashSkuDialog(getContext(), mobileCashSkuBean, skuPos, unitPos);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDialogClick(new MobileCashSkuDialog.onDialogClickListener() {
            @Override
            public void onAdd(long shopSkuId, long barcodeId, double num) {
                // The dialog reports the chosen SKU, barcode and quantity. The cart request is
                // started before the dialog is dismissed.
                addCart(shopSkuId, barcodeId, num);
                dialog.dismiss();
            }

            @Override
            public void onClose() {
                //关闭后重新调用摄像头
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanManager.reScan();
                    }
                }, 1000);
            }
        });

        dialog.show();
    }

    /**
     * 添加商品至购物车
     */
    private void addCart(long skuId, long barcodeGoodsId, double num) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("skuId", skuId + "");
        params.put("barcodeId", barcodeGoodsId + "");
        // Every value is sent as text. A double quantity of 2 is sent as "2.0".
        params.put("num", "" + num);

        HgdApi.getRequestInstance().requestDataNew(new com.valratia.http.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideWaitDialog();
                UIUtil.showToast(R.string.NetWorkException);
                scanManager.reScan();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");

                    Gson gson = new Gson();
                    // The badge is refreshed only after a successful add, so it stays in step with
                    // the server cart.
                    if (success) {
                        UIUtil.showToast(getContext(), "添加成功");
                        getCartNum();
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }

                    hideWaitDialog();
                    //重新调用摄像头
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanManager.reScan();
                        }
                    }, 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    UIUtil.showToast(R.string.OtherException);
                    // Unlike the normal path, a parse error rescans immediately without the delay.
                    scanManager.reScan();
                }
            }
        }, params, "/api/v4/goods/mobile/cashier/cart/add", "normal");
    }

    /*
         查询移动收银购物车数量
     */
    private void getCartNum() {
        // The count request carries no parameters.
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");

                    Message msg = Message.obtain();
                    Gson gson = new Gson();
                    //操作成功
                    if (success) {
                        // The badge shows "kindNum" from the data object, or 0 when that field is
                        // absent.
                        JSONObject object = jsonObject.getJSONObject("data");
                        int num = 0;
                        if (object.has("kindNum")) {
                            num = object.getInt("kindNum");
                        }

                        mTvNum.setText("" + num);
                    } else {
                        // A failed count sets the badge to "0", which makes the cart button refuse
                        // to leave.
                        mTvNum.setText("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        }, map, "/api/v4/goods/mobile/cashier/cart/getNumV2", "normal");
    }
}
