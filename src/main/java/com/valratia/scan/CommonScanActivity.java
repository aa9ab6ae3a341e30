/*
 * Full-screen activity that scans a code with the camera, or decodes a picture chosen from the
 * gallery, and returns the decoded text to its caller. ScanManager owns the preview surface, the
 * crop frame and the scan line, and reports back through scanResult and scanError. Every way out
 * goes through setResult with RESULT_CODE, either with the decoded text or with an empty
 * FLAG_RESULT when the user leaves without a result. Reading the gallery needs storage permission,
 * which is checked in showPictureAlbum, and the grant callbacks are routed through
 * EasyPermissions.
 */
package com.valratia.scan;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.zxing.Result;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.scan.zxing.ScanListener;
import com.valratia.scan.zxing.ScanManager;
import com.valratia.scan.zxing.decode.Utils;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;

import java.util.List;

public final class CommonScanActivity extends Activity implements ScanListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {


    static final String TAG = CommonScanActivity.class.getSimpleName();

    /**
     * Created in initData and then driven by onResume and onPause, so it must exist before the
     * first onResume.
     */
    private ScanManager scanManager;
    /**
     * Read from the "ScanMode" intent extra and passed unchanged to ScanManager.
     */
    private int scanMode;

    View mRlScanContainer, mIvScanCropView;
    private TextView mTvTitle;
    private ImageView mIvScanImage;
    private TextView mTvScanResult;
    private TextView mTvScanHint;
    private Button mBtnRescan;
    private ImageView mIvBack;
    private SurfaceView SvScanPreview;
    private ImageView mIvScanLine;
    private TextView mTvSelectGallery;
    private TextView mTvCloseScan;
    private TextView mIvLight;

    public static String FLAG_RESULT = "result";//二维码返回字段
    /**
     * The same result code is used for both success and cancel, so callers tell them apart only by
     * the FLAG_RESULT text.
     */
    public static int RESULT_CODE = 10086;//二维码返回码
    private final int REQUEST_PERMISSION_PICS = 120; // 相册权限
    private final int REQUEST_GALLERY = 1111;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_code);
        initIntentData();
        initView();
        initListener();
        initData();
    }

    private void initIntentData() {
        // Falls back to 768 when the caller did not put a "ScanMode" extra.
        scanMode = getIntent().getIntExtra("ScanMode", 768);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvScanImage = (ImageView) findViewById(R.id.iv_scan_image);
        mTvScanResult = (TextView) findViewById(R.id.tv_scan_result);
        mTvScanHint = (TextView) findViewById(R.id.tv_scan_hint);
        mBtnRescan = (Button) findViewById(R.id.btn_rescan);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        SvScanPreview = (SurfaceView) findViewById(R.id.sv_capture_preview);
        mRlScanContainer = findViewById(R.id.rl_main);
        mIvScanCropView = findViewById(R.id.rl_capture_crop_view);
        mIvScanLine = (ImageView) findViewById(R.id.iv_scan_line);
        mTvSelectGallery = (TextView) findViewById(R.id.tv_select_gallery);
        mTvSelectGallery.setOnClickListener(this);
        mTvCloseScan = (TextView) findViewById(R.id.tv_close_scan);
        mTvCloseScan.setOnClickListener(this);
        mIvLight = (TextView) findViewById(R.id.iv_light);
    }

    private void initListener() {
        mIvLight.setOnClickListener(this);
        mBtnRescan.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }


    private void initData() {
        mTvTitle.setText(R.string.scan_allcode_title);
        mTvScanHint.setText(R.string.tv_scan_hint);
        // Needs every view that initView looked up, so initView has to run before this.
        scanManager = new ScanManager(this, SvScanPreview, mRlScanContainer,
                mIvScanCropView, mIvScanLine, scanMode, this);
    }

    public void onResume() {
        super.onResume();
        scanManager.onResume();
        // Each resume starts with the rescan button and the captured image hidden, which is the
        // state startScan checks for.
        mBtnRescan.setVisibility(View.INVISIBLE);
        mIvScanImage.setVisibility(View.GONE);
    }

    public void onPause() {
        super.onPause();
        scanManager.onPause();
    }

    /**
     * 扫描结果回调
     *
     * @param rawResult
     */
    public void scanResult(Result rawResult, Bundle bundle) {
        // The captured frame is shown only when the manager says it has stopped scanning and the
        // bundle holds the "barcode_bitmap" bytes; otherwise the image view is cleared with null.
        if (!scanManager.isScanning()) {
            mBtnRescan.setVisibility(View.VISIBLE);
            mIvScanImage.setVisibility(View.VISIBLE);
            Bitmap bitmap = null;
            byte[] bytes = bundle.getByteArray("barcode_bitmap");
            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null).copy(Bitmap.Config.ARGB_8888, true);
            }
            mIvScanImage.setImageBitmap(bitmap);
        }
        mBtnRescan.setVisibility(View.VISIBLE);
        mIvScanImage.setVisibility(View.VISIBLE);
        mTvScanResult.setVisibility(View.VISIBLE);
        mTvScanResult.setText("结果：" + rawResult.getText());

        // The text shown above is immediately followed by finish, so the caller receives the
        // decoded text in FLAG_RESULT under RESULT_CODE.
        Intent intent = new Intent();
        intent.putExtra(FLAG_RESULT, rawResult.getText());
        setResult(RESULT_CODE, intent);
        finish();
    }

    void startScan() {
        // Does nothing unless the rescan button is visible, meaning a result is currently on
        // screen; it then hides the button and image and restarts the manager.
        if (mBtnRescan.getVisibility() == View.VISIBLE) {
            mBtnRescan.setVisibility(View.INVISIBLE);
            mIvScanImage.setVisibility(View.GONE);
            scanManager.reScan();
        }
    }

    public void scanError(Exception e) {
        UIUtil.showToastLong(e.getMessage());
        // Only errors whose message begins with "相机" hide the preview; every error, including one
        // with a null message, is still shown as a toast.
        if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
            SvScanPreview.setVisibility(View.INVISIBLE);
        }
    }

    //打开相册
    public void showPictures(int requestCode) {
        Intent intent;
        intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request is handled here, and only when the picker returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                // Asks the content resolver for the DATA column of the picked image to get a file
                // path for ScanManager.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver()
                        .query(data.getData(), projection, null, null, null);
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                    String path = cursor.getString(columnIndex);
                    // When the DATA column has no value, the path is worked out from the picked
                    // URI by the decode Utils helper instead.
                    if (path == null) {
                        path = Utils.getPath(getApplicationContext(), data.getData());
                    }
                    scanManager.scanningImage(path);
                }
                // Reached only when the query returned a cursor, whether or not it had a first
                // row.
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rescan:
                startScan();
                break;
            // The back icon and the close text both end the screen the same way as onBackPressed,
            // setting RESULT_CODE with an empty FLAG_RESULT.
            case R.id.iv_back:
                Intent intentb = new Intent();
                intentb.putExtra(FLAG_RESULT, "");
                setResult(RESULT_CODE, intentb);
                finish();
                break;
            case R.id.iv_light:
                scanManager.switchLight();
                break;
            case R.id.tv_select_gallery:
                showPictureAlbum();
                break;
            case R.id.tv_close_scan:
                Intent intent = new Intent();
                intent.putExtra(FLAG_RESULT, "");
                setResult(RESULT_CODE, intent);
                finish();
                break;
        }

    }

    /**
     * The annotation uses the same request code that the dialog's "确定" button passes to
     * requestPermissions for the read and write storage permissions.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_PICS)
    private void showPictureAlbum() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPictures(REQUEST_GALLERY);
        } else if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(this), "STORAGE_PERMISSION")) {
            DialogHelp.getConfirmDialog(this, "权限申请", getString(R.string.storage_pic_permission_denied),
                    "确定",
                    "拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EasyPermissions.requestPermissions(CommonScanActivity.this, getResources().getString(R.string.storage_pic_permission_denied), REQUEST_PERMISSION_PICS, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UIUtil.showToast(CommonScanActivity.this, "请在设置-应用-示例应用权限中存储权限");
                        }
                    }).show();
        } else {
            UIUtil.showToast(this, "请在设置-应用-示例应用权限中设置存储权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions so that onPermissionsGranted or
        // onPermissionsDenied is called for this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied");
        String content = "";
        // Reads the first denied permission, so perms must contain at least one entry.
        if (perms.get(0).equals(Manifest.permission.CAMERA)) {
            content = getString(R.string.permissions_camera_error);
        } else {
            content = getString(R.string.permissions_required_album_error);
        }
        // The toast pointing the user to settings appears only when at least one of the denied
        // permissions is permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(this, "请在设置-应用-示例应用权限中设置相机/存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Always returning false tells callers of this method that no rationale should be shown,
        // for every permission.
        return false;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(FLAG_RESULT, "");
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public Resources getResources() {
        // Each call resets the configuration to defaults before returning, so settings such as the
        // system font scale are not applied to this activity's resources.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();//缺省
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onSensorChanged(boolean isDark, float lightValue) {
    }

}
