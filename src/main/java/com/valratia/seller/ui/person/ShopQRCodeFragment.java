/*
 * Shows the seller's shop QR code: the shop name comes from the fragment arguments, the avatar
 * comes from the logged-in member, and the QR image is fetched over the network as a Bitmap and
 * set as the background of the QR container. A failed fetch puts the empty layout into its error
 * state, and tapping that layout retries the request. The "more" button opens a dialog whose
 * option 1 saves the bitmap as a PNG to external storage, after a storage-permission check through
 * EasyPermissions. mBitmapQRCode links the network callback to the save path, and saving can only
 * be reached once it is non-null.
 */
package com.valratia.seller.ui.person;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.BitmapCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.dialog.SellerShopQRCodeDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.ImageUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商家二维码
 */
public class ShopQRCodeFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "ShopQRCodeFragment";

    private static final int SAVE_GOODS_POSTER_PHOTO = 101;
    private EmptyLayout mEmptyLayoutLoading;
    private ImageView mIvBack, mIvMore, mIvHead, mIvQRCode;
    private LinearLayout mLlQRCode;
    private TextView mTvShopName;

    private String mStrShopName, mStrShopHeadUrl;
    /**
     * Built once when the class loads, from the external storage root; savePhoto appends a
     * timestamped file name to it and shows this directory in its success toast.
     */
    private final static String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleShop/Portrait/";
    /**
     * Stays null until the QR request succeeds; onClick ignores the more button while it is null,
     * so savePhoto always runs with a loaded bitmap.
     */
    private Bitmap mBitmapQRCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container supplies layout params for the root view.
        return inflater.inflate(R.layout.seller_shop_qrcode, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置状态栏
     **/
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the arguments must be read before initData uses mStrShopName, and the
        // views must be found before listeners are attached and before the request callback
        // touches mEmptyLayoutLoading.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    /**
     * 设置传输数据
     * */
    private void initBundleData() {
        Bundle mBundle = getArguments();
        // Without arguments both fields stay null; the isEmpty check in initData then leaves the
        // name label unchanged.
        if (mBundle != null) {
            mStrShopName = mBundle.getString("shopName", "");
            mStrShopHeadUrl = mBundle.getString("shopHeadUrl", "");
        }
    }

    /**
     * 绘制界面
     * */
    private void initView(View view) {
        mEmptyLayoutLoading = view.findViewById(R.id.empty_layout);
        mIvBack = view.findViewById(R.id.iv_back);
        mIvMore = view.findViewById(R.id.iv_more);
        mLlQRCode = view.findViewById(R.id.ll_qr_code);
        mIvHead = view.findViewById(R.id.iv_head);
        mTvShopName = view.findViewById(R.id.tv_shop_name);
        mIvQRCode = view.findViewById(R.id.iv_qr_code);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        // After onError this tap is the only way to retry: it shows the loading state again and
        // re-sends the same request.
        mEmptyLayoutLoading.setOnLayoutClickListener(view -> {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestQRCode();
        });
    }

    /**
     * 设置数据并请求网络
     * */
    private void initData() {
        // The avatar is the logged-in member's header profile, not the shopHeadUrl argument; an
        // empty value leaves the image view as the layout defines it.
        if (!TextUtils.isEmpty(AppConstants.member.getHeaderProfile())) {
            GlideUtils.displayCircleImg(mIvHead, AppConstants.member.getHeaderProfile());
        }
        if (!TextUtils.isEmpty(mStrShopName)) {
            mTvShopName.setText(mStrShopName);
        }
        requestQRCode();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_more:
                // Until the QR bitmap arrives, tapping more does nothing.
                if (mBitmapQRCode == null) {
                    return;
                }
                showDialog();
                break;
        }
    }

    /**
     * 保存图片弹窗
     * */
    private void showDialog() {
        SellerShopQRCodeDialog shopQRCodeDialog = new SellerShopQRCodeDialog(getMyActivity());
        shopQRCodeDialog.setCancelable(true);
        shopQRCodeDialog.setCanceledOnTouchOutside(true);
        shopQRCodeDialog.show();
        shopQRCodeDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int i) {
                // Only result 1 from the dialog is handled; any other value is ignored.
                switch (i) {
                    case 1:
                        savePhoto();
                        break;
                }
            }
        });
    }

    /**
     * 请求二维码
     * */
    private void requestQRCode() {
        // The request carries an empty parameter map; only the URL constant and the type string
        // identify it.
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance()
                .requestDataNew(mScQRCode, map, AppConstants.url_seller_get_QRCode, "normal");
    }

    /**
     * 解析二维码图片
     * */
    private BitmapCallback mScQRCode = new BitmapCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(Bitmap bitmap, int i) {
            // Hides the loading layout and stores the bitmap, which enables the more button; the
            // image is shown as the background of mLlQRCode rather than in mIvQRCode.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mBitmapQRCode = bitmap;
            BitmapDrawable drawable = new BitmapDrawable(mBitmapQRCode);
            mLlQRCode.setBackgroundDrawable(drawable);
        }
    };

    /**
     * 解析网络请求
     *
     * @param strJson 数据
     */
    private void parserQRCodeData(String strJson) {
        try {
            // Reads a JSON envelope with a boolean "success"; a missing key or malformed text
            // throws and lands in the catch, which also shows the error state.
            JSONObject json = new JSONObject(strJson);
            boolean success = json.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String data = json.getString("data");
            } else {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                String code = json.has("code") ? json.getString("code") : "";
                // Only the code "1001" triggers the toast and logout; any other failure code just
                // shows the error state.
                if (TextUtils.equals(code, "1001")) {
                    UIUtil.showToast(getActivity(), "身份登录信息失效");
                    LogoutUtils.logout(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 保存二维码图片
     * */
    @AfterPermissionGranted(SAVE_GOODS_POSTER_PHOTO)
    public void savePhoto() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both the write and read storage permissions must already be held before anything is
        // written.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                // The name is "ShopQRCode_" plus a 14-digit local timestamp down to the second
                // plus ".png", so two saves within the same second produce the same path; quality
                // 100 is passed through.
                String qrName = "ShopQRCode_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                ImageUtils.saveBackgroundImage(getMyActivity(), FILE_SAVEPATH + qrName, mBitmapQRCode, 100);
                UIUtil.showToast("图片保存在" + FILE_SAVEPATH);
            } catch (Exception e) {
                UIUtil.showToast("保存二维码图片失败");
            }
        } else {
            // When permission is missing, the result of CommonMethod.isRequestPermissions for the
            // "STORAGE_PERMISSION" preference key decides the path: true shows a confirm dialog
            // whose positive button asks again with SAVE_GOODS_POSTER_PHOTO, and false only shows
            // a toast pointing to the system settings.
            boolean isGranted = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION");
            if (isGranted) {
                String jurisdictionHint = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                        jurisdictionHint, "确定", "拒绝", (dialogInterface, i) -> {
                            EasyPermissions.requestPermissions(ShopQRCodeFragment.this, getResources().getString(R.string.storage_pic_permission_denied), SAVE_GOODS_POSTER_PHOTO, perms);
                        }, (dialogInterface, i) -> {
                            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the @AfterPermissionGranted method with the matching request
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        String jurisdictionHint = getString(R.string.permissions_required_write_storage);
        // A toast is shown only when a permission is permanently denied; a plain denial shows
        // nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Reports that no rationale is needed for any permission, replacing the framework's answer
        // for this fragment.
        return false;
    }
}
