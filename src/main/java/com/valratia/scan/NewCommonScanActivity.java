/*
 * Runs a camera barcode scanner through ScanManager and hands the result back to the calling
 * activity. When scanFunctionType is 1 or 3, the barcode from the camera, a picked gallery image
 * or the text box becomes an HgdApi lookup whose reply reaches mHandlerSafe: a found item finishes
 * the activity with SCAN_GOODS_RESULT_CODE, and anything else clears isRequestBarcode and re-arms
 * the scanner after 2000 ms. With any other type the raw barcode text is returned under
 * RESULT_CODE. isRequestBarcode is shared by all entry points so that only one lookup runs at a
 * time.
 */
package com.valratia.scan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dingapp.andriod.z20.R;
import com.google.zxing.Result;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.keyboard.OnKeyboardChangedListener;
import com.valratia.net.HgdApi;
import com.valratia.scan.customcamera.CustomCameraActivity;
import com.valratia.scan.zxing.ScanListener;
import com.valratia.scan.zxing.ScanManager;
import com.valratia.scan.zxing.decode.Utils;
import com.valratia.seller.bean.CashierGoodsBean;
import com.valratia.seller.bean.SellerInventorySelectGoodsTotalBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.MutilRadioGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class NewCommonScanActivity extends AppCompatActivity implements ScanListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Log tag; it is also used by the keyboard and editor-action debug logs.
     */
    static final String TAG = NewCommonScanActivity.class.getSimpleName();
    /**
     * Extra key under which every result is put, whether it is a goods bean, raw barcode text or
     * the empty string on back.
     */
    public static String FLAG_RESULT = "result";
    /**
     * Result code for raw text results and for leaving via back. Goods lookups use
     * SCAN_GOODS_RESULT_CODE instead.
     */
    public static int RESULT_CODE = 10086;
    public static int SCAN_GOODS_RESULT_CODE = 10087;
    private final int REQUEST_PERMISSION_PICS = 120;
    /**
     * Request code for the gallery pick; onActivityResult only decodes images that come back with
     * this code.
     */
    private final int REQUEST_GALLERY = 1111;
    View mRlScanContainer;
    View mRlcanCropView;
    /**
     * Only values 1 and 3 lead to a network lookup; every other value returns the raw barcode. The
     * intent sets it with a default of 1, and the radio group switches it between 1 and 2.
     */
    private int scanFunctionType = 0;           //0-默认 ; 1-收银 ; 2-进销存 ; 3-库存盘点
    /**
     * Passed unchanged to ScanManager; it is 768 when the "ScanMode" extra is absent.
     */
    private int scanMode;
    private ImageView mIvBack;
    private EditText mEtScanCode;
    private TextView mTvSelectGallery;
    private ImageView mIvScanImage;
    private SurfaceView SvScanPreview;
    private ImageView mIvScanLine;
    private TextView mTvLight;
    private TextView mTvtvCameraTakephoto;
    private TextView mTvNotice;
    private ScanManager scanManager;
    /**
     * Kept equal to the trimmed text box content by the TextWatcher, so the keyboard-close
     * listener can send it without reading the EditText.
     */
    private String mStrSearchContent;
    /**
     * Set just before each lookup so that repeated decodes, editor actions or keyboard closes do
     * not send duplicate requests. Failure and empty-result replies clear it; a successful reply
     * finishes the activity instead.
     */
    private boolean isRequestBarcode;
    private RelativeLayout mRlFunctionType;
    private boolean isShowFunctionType;
    private MutilRadioGroup mRgType;
    private RadioButton mRbCashier;
    /**
     * Receives HgdApi replies. The success codes carry a bean in msg.obj and the failure codes
     * carry an optional message string.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.GET_GOODS_BY_BARCODE_SUCCESSFUL:
                    CashierGoodsBean bean = (CashierGoodsBean) msg.obj;
                    // A null bean counts as "not found": no toast is shown, but the lock, the
                    // snapshot and the scanner are reset exactly as on failure.
                    if (bean != null) {
                        Intent intent = new Intent();
                        intent.putExtra(FLAG_RESULT, bean);
                        setResult(SCAN_GOODS_RESULT_CODE, intent);
                        finish();
                    } else {
                        isRequestBarcode = false;
                        mIvScanImage.setImageBitmap(null);
                        // The 2000 ms delay keeps the camera from decoding the same code again at
                        // once and sending another lookup.
                        new Handler().postDelayed(() -> {
                            // 2秒后重新扫描
                            scanManager.reScan();
                        }, 2000);
                    }
                    break;
                case HgdApi.GET_GOODS_BY_BARCODE_FAIL:
                    String msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr)) {
                        UIUtil.showToast(msgStr);
                    }
                    isRequestBarcode = false;
                    mIvScanImage.setImageBitmap(null);
                    new Handler().postDelayed(new Runnable() {
                        // 2秒后重新扫描
                        @Override
                        public void run() {
                            scanManager.reScan();
                        }
                    }, 2000);
                    break;
                case HgdApi.GET_INVENTORY_GOODS_BY_BARCODE_SUCCESSFUL:
                    SellerInventorySelectGoodsTotalBean totalBean = (SellerInventorySelectGoodsTotalBean) msg.obj;
                    // A null reply or an empty goods list is treated as "not on sale in the
                    // system": a toast is shown and the scan is retried after 2000 ms. Only a list
                    // with at least one entry is returned.
                    if (totalBean == null || totalBean.getSelectGoodsBeans().size() <= 0) {
                        UIUtil.showToast("请确认你所扫描的商品已上架到示例收银系统中");
                        isRequestBarcode = false;
                        mIvScanImage.setImageBitmap(null);
                        new Handler().postDelayed(() -> {
                            // 2秒后重新扫描
                            scanManager.reScan();
                        }, 2000);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(FLAG_RESULT, totalBean);
                        setResult(SCAN_GOODS_RESULT_CODE, intent);
                        finish();
                    }
                    break;
                // Same recovery as GET_GOODS_BY_BARCODE_FAIL: toast any message, clear the flag
                // and the snapshot, and re-arm the camera after 2000 ms.
                case HgdApi.GET_INVENTORY_GOODS_BY_BARCODE_FAIL:
                    String errorMSG = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMSG)) {
                        UIUtil.showToast(errorMSG);
                    }
                    isRequestBarcode = false;
                    mIvScanImage.setImageBitmap(null);
                    new Handler().postDelayed(new Runnable() {
                        // 2秒后重新扫描
                        @Override
                        public void run() {
                            scanManager.reScan();
                        }
                    }, 2000);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: intent extras must be read before initData, because scanMode and
        // isShowFunctionType are used there, and views must be found before listeners are
        // attached.
        super.onCreate(savedInstanceState);

        // Keeps the display on while the camera preview is running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_code_xin);

        setStatusBar();

        initIntentData();

        initView();

        initListener();

        initData();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this);
    }

    private void initIntentData() {
        // Missing extras fall back to scanMode 768, function type 1 (cashier lookup) and a visible
        // function-type bar.
        scanMode = getIntent().getIntExtra("ScanMode", 768);
        scanFunctionType = getIntent().getIntExtra("ScanFunctionType", 1);
        isShowFunctionType = getIntent().getBooleanExtra("IsShowFunctionType", true);
    }

    /**
     * Looks up every view that the listeners and ScanManager use. It must run before initListener
     * and initData.
     */
    private void initView() {
        mRlScanContainer = findViewById(R.id.rl_main);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtScanCode = (EditText) findViewById(R.id.et_scan_code);
        mTvSelectGallery = (TextView) findViewById(R.id.tv_select_gallery);
        mIvScanImage = (ImageView) findViewById(R.id.iv_scan_image);
        SvScanPreview = (SurfaceView) findViewById(R.id.sv_capture_preview);
        mRlcanCropView = findViewById(R.id.rl_capture_crop_view);
        mIvScanLine = (ImageView) findViewById(R.id.iv_scan_line);
        mTvLight = (TextView) findViewById(R.id.tv_light);
        mTvtvCameraTakephoto = (TextView) findViewById(R.id.tv_camera_takephoto);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);

        mRlFunctionType = (RelativeLayout) findViewById(R.id.bottom_mask);
        mRgType = (MutilRadioGroup) findViewById(R.id.rg_type);
        mRbCashier = (RadioButton) findViewById(R.id.rb_cashier);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvLight.setOnClickListener(this);
        mTvtvCameraTakephoto.setOnClickListener(this);
        mTvSelectGallery.setOnClickListener(this);

        //输入条形码
        mRlScanContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener(mRlScanContainer, new OnKeyboardChangedListener() {
                    // Fires on layout changes of the root view. When the keyboard has just closed
                    // and the box holds text, that text is looked up as if the search key had been
                    // pressed.
                    @Override
                    public void onChange(boolean isOpen, int visibility, int height, int oldBottom) {
                        LoggerUtil.d(TAG, "键盘是否展开: " + isOpen);
                        if (!isOpen && !TextUtils.isEmpty(mStrSearchContent)) {
                            // The lookup flag is checked and set before the request, so a layout
                            // pass that comes back during a request does not start a second one.
                            if (isRequestBarcode) return;
                            isRequestBarcode = true;
                            if (scanFunctionType == 1) {
                                HgdApi.getRequestInstance().getGoodsByBarcode(mStrSearchContent, mHandlerSafe);
                            } else if (scanFunctionType == 3) {
                                //库存盘点
                                HgdApi.getRequestInstance().getInventoryGoodsByBarcode(mStrSearchContent, mHandlerSafe);
                            }
                        }
                    }

                })
        );
        mEtScanCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LoggerUtil.d(TAG, "actionId=" + actionId);
                // Only the search action is handled. An empty box shows a toast and consumes the
                // action; other actions return false, so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mStrSearchContent = mEtScanCode.getText().toString().trim();
                    if (TextUtils.isEmpty(mStrSearchContent)) {
                        UIUtil.showToast("请输入商品条形码");
                        return true;
                    }
                    if (isRequestBarcode) return true;
                    isRequestBarcode = true;
                    if (scanFunctionType == 1) {
                        HgdApi.getRequestInstance().getGoodsByBarcode(mStrSearchContent, mHandlerSafe);
                    } else if (scanFunctionType == 3) {
                        //库存盘点
                        HgdApi.getRequestInstance().getInventoryGoodsByBarcode(mStrSearchContent, mHandlerSafe);
                    }
                }
                return false;
            }
        });
        mEtScanCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mStrSearchContent = s.toString().trim();
            }
        });

        mRgType.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                // The cashier button sets type 1, shows manual entry and makes the crop frame full
                // width and 157 dp high. Any other button sets type 2, hides manual entry and
                // makes the frame 261 dp high without changing its width. In both cases the
                // scanner is restarted after the resize.
                if (checkedId == mRbCashier.getId()) {
                    scanFunctionType = 1;
                    mEtScanCode.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = mRlcanCropView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = DensityUtils.dip2px(157.0F);
                    mRlcanCropView.setLayoutParams(params);
                    mTvNotice.setText("请将商品条形码放入框中");
                    scanManager.restart();
                } else {
                    scanFunctionType = 2;
                    mEtScanCode.setVisibility(View.GONE);
                    ViewGroup.LayoutParams paramsInventory = mRlcanCropView.getLayoutParams();
                    paramsInventory.height = DensityUtils.dip2px(261.0F);
                    paramsInventory.height = DensityUtils.dip2px(261.0F);
                    mRlcanCropView.setLayoutParams(paramsInventory);
                    mTvNotice.setText("支持扫码进货");
                    scanManager.restart();
                }
            }
        });
    }

    private void initData() {
        // The activity is passed in as the ScanListener, so decodes come back through scanResult,
        // scanError and onSensorChanged. onCreate on the manager must run before the onResume and
        // onPause forwarding below.
        scanManager = new ScanManager(this, SvScanPreview, mRlScanContainer, mRlcanCropView, mIvScanLine, scanMode, this);
        scanManager.onCreate();
        // The bottom bar with the function-type radio group is shown only when the caller allows
        // it.
        if (isShowFunctionType) {
            mRlFunctionType.setVisibility(View.VISIBLE);
        } else {
            mRlFunctionType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera lifecycle is forwarded to ScanManager so that the preview starts and stops
        // with the activity.
        scanManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanManager.onPause();
    }

    void startScan() {

    }

    @Override
    public void scanResult(Result rawResult, Bundle bundle) {

        //扫描成功，显示扫描图片
        if (!scanManager.isScanning()) {
            mIvScanImage.setVisibility(View.VISIBLE);
            byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
            Bitmap bitmap = null;
            if (compressedBitmap != null) {
                bitmap = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            mIvScanImage.setImageBitmap(bitmap);
        }
        mIvScanImage.setVisibility(View.VISIBLE);
        // For types 1 and 3 the trimmed barcode text becomes a lookup, and the activity stays open
        // until mHandlerSafe gets the reply. Any other type returns the untrimmed text at once.
        if (scanFunctionType == 1 ||
                scanFunctionType == 3) {
            if (isRequestBarcode) return;
            isRequestBarcode = true;
            if (scanFunctionType == 1) {
                HgdApi.getRequestInstance().getGoodsByBarcode(rawResult.getText().trim(), mHandlerSafe);
            } else if (scanFunctionType == 3) {
                //库存盘点
                HgdApi.getRequestInstance().getInventoryGoodsByBarcode(rawResult.getText().trim(), mHandlerSafe);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra(FLAG_RESULT, rawResult.getText());
            setResult(RESULT_CODE, intent);
            finish();
        }

    }

    @Override
    public void scanError(Exception e) {
        // Every scanner error is shown as a long toast. When the message starts with "相机"
        // (camera), the preview surface is also hidden.
        UIUtil.showToastLong(e.getMessage());
        if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
            SvScanPreview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSensorChanged(boolean dark, float lightValues) {
        // In the dark the torch button appears in place of the notice text. In bright light with
        // the torch off, the notice is shown again if the button is visible, and the button stays
        // visible.
        if (dark) {
            if (mTvLight.getVisibility() != View.VISIBLE) {
                mTvLight.setVisibility(View.VISIBLE);
                mTvNotice.setVisibility(View.GONE);
            }
        } else {
            if (!scanManager.isOpenLight) {
                if (mTvLight.getVisibility() == View.VISIBLE) {
                    mTvLight.setVisibility(View.VISIBLE);
                    mTvNotice.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void showPictures(int requestCode) {
        // Opens a picker for any image type. The choice returns to onActivityResult under the
        // given request code.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, and so are results with other request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                String[] proj = {MediaStore.Images.Media.DATA};

                //获取选择照片的数据视图
                Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToFirst()) {
                    String path = cursor
                            .getString(
                                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    // Some providers leave DATA null, so the path is resolved from the URI with
                    // Utils.getPath before it is passed to scanManager.scanningImage.
                    if (path == null) {
                        path = Utils.getPath(getApplicationContext(), data.getData());
                    }
                    scanManager.scanningImage(path);
                }
                // The cursor is closed even when it has no rows, but not on the early return
                // above, where it is null.
                cursor.close();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Back and the physical back key both return an empty string under RESULT_CODE, so the
        // caller can tell a cancel from a barcode by the empty result.
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                intent.putExtra(FLAG_RESULT, "");
                setResult(RESULT_CODE, intent);
                finish();
                break;
            case R.id.tv_select_gallery:
                // Records an analytics event for opening the gallery before the storage permission
                // check runs.
                MobclickAgent.onEvent(this, "60");
                showPictureAlbum("PICS");
                break;
            case R.id.tv_light:
                scanManager.switchLight();
                break;
            case R.id.tv_camera_takephoto:
                showPictureAlbum("TAKEPICS");
                break;
        }

    }

    /**
     * 获取系统相册的图片
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_PICS)
    private void showPictureAlbum(String storageRunWay) {
        // Read and write storage are both needed. "PICS" opens the gallery picker and "TAKEPICS"
        // opens CustomCameraActivity; any other value does nothing.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            switch (storageRunWay) {
                case "PICS"://相册
                    showPictures(REQUEST_GALLERY);
                    break;
                case "TAKEPICS"://拍照
                    Intent camera = new Intent(this, CustomCameraActivity.class);
                    startActivity(camera);
                    break;
            }
        } else {
            // Without the permissions, the stored "STORAGE_PERMISSION" preference decides the next
            // step: either a confirm dialog whose positive button starts the system request, or a
            // toast that points the user to the app settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(this), "STORAGE_PERMISSION")) {
                DialogHelp.getConfirmDialog(this, "权限申请", getString(R.string.storage_pic_permission_denied), "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(NewCommonScanActivity.this, getResources().getString(R.string.storage_pic_permission_denied), REQUEST_PERMISSION_PICS, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(NewCommonScanActivity.this, "请在设置-应用-示例权限中存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(this, "请在设置-应用-示例权限中设置存储权限");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant result is passed to EasyPermissions, which reports it back to this activity's
        // onPermissionsGranted and onPermissionsDenied callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied");
        // A plain denial shows nothing. Only a permission denied permanently leads to the settings
        // hint.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(this, "请在设置-应用-示例权限中设置存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Overrides the Activity method so that this activity always reports that no rationale
        // should be shown.
        return false;
    }


    @Override
    public void onBackPressed() {
        // Same result as the back button: an empty string under RESULT_CODE.
        Intent intent = new Intent();
        intent.putExtra(FLAG_RESULT, "");
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Drops pending lookup replies so that a late HgdApi message does not run handleMessage on
        // a finished activity.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        // Each resource lookup first overwrites the configuration with Configuration defaults,
        // such as fontScale 1.0. Sizes and text therefore resolve as if the system had no custom
        // settings.
        Resources resources = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return resources;
    }
}
