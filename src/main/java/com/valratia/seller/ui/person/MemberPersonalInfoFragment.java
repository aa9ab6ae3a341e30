/*
 * Shows a seller's shop profile and lets the seller edit it. The server profile fills the views
 * and is copied into the global member, which is then saved through MemberDao. Text rows open edit
 * pages with the current value, and the four image rows start one shared flow. In that flow
 * onClick sets mShopModify, showHeadWindow picks camera or gallery, and onActivityResult sends the
 * picture to a crop sized for that type. The cropped image then passes through prepareForUpload,
 * PicturesAsyncTask, requestUploadPics, parseUploadPics and requestShopModify, and
 * parserShopModify shows the new image. Qualification status is fetched at start and again when
 * onDataReset receives a "refresh" key.
 */
package com.valratia.seller.ui.person;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ChooseHeadDialog;
import com.valratia.dialog.NewBaseDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerPersonInfoBean;
import com.valratia.seller.bean.SellerQualificationBean;
import com.valratia.seller.bean.ShopModify;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.BitmapUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.ImageUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.EmptyLayout;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.baseadapter.BGABaseAdapterUtil;
import com.valratia.view.photopickup.imageloader.BGAImage;
import com.valratia.view.photopickup.util.BGAPhotoHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @Describe 商户个人信息
 */

public class MemberPersonalInfoFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Used only as the tag for LoggerUtil output from this class.
     */
    private static final String TAG = "MemberPersonalInfoFragm";
    /**
     * Only parsePersonInfo assigns this, and only after a successful response. onClick reads it to
     * build edit-page arguments.
     */
    private SellerPersonInfoBean mSellerPersonInfoBean;//获取的商户个人信息
    private ImageView mIvBack, mIvHead, mIvBusinessLicense, mIvCardPositive, mIvCardNegative;
    private LinearLayout mLlHead, mLlShopName, mLlOwnerName, mLlShopCode, mLlContactType, mLlAddress, mLlShopPics, mLlBusinessLicense, mLlCardPositive, mLlCardNegative, mLlBusinessProject, mLlBusinessQualification;
    private TextView mTvShopName, mTvOwnerName, mTvPhone, mTvAddress, mTvBusinessProject, mTvBusinessQualificationState, mTvLogout;
    /**
     * Overlay with three states used here: loading before a request, hidden once data parses, and
     * error on any failure. A tap on it retries the request.
     */
    private EmptyLayout mEmptyLayout;


    /**
     * Holds the camera file and crop file paths across the pick, crop and upload steps. initData
     * creates it, so it must exist before onActivityCreated restores saved state into it.
     */
    private BGAPhotoHelper mPhotoHelper;//BGA 照片辅助类 上传图片
    private static final int REQUEST_CODE_PERMISSION_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = 2;
    /**
     * Holds exactly one Image after prepareForUpload succeeds. That method clears it first, so a
     * second upload never resends an earlier picture.
     */
    private ArrayList<Image> mAllImageSelect = new ArrayList<>();
    /**
     * Activity-result chain: a result for 1 (gallery) or 2 (camera) starts a crop with 3, and a
     * result for 3 starts the upload.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CROP = 3;
    /**
     * Tells every later step which image is being replaced. onClick sets it before the picker
     * opens, and then the crop size, the watermark choice, the id key sent with the modify request
     * and the view refreshed on success all branch on it. It goes into the saved state together
     * with the photo helper.
     */
    private ShopModify mShopModify;//修改适配器修改op
    /**
     * Crop output size. onActivityResult overwrites it for the current image type before each crop
     * intent, and the starting values equal the ID card size.
     */
    private int mIntWidth = 260;
    private int mIntHeight = 160;
    private String mStrHeadPortraitImgUid;//商铺头像uid;
    private String mStrShopName;//商铺名字
    /**
     * Copied from the latest profile response by refreshPersonInfo, even when that response has no
     * shop id.
     */
    private Long mLongShopId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_* attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.seller_personal_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置沉浸式效果
        setStatusBar();
    }

    /**
     * 设置沉浸式效果
     */
    private void setStatusBar() {
        //设置沉浸式效果
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }
    //------------------------------------------ 生命周期 --------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before initListener attaches handlers. initData must create
        // mPhotoHelper before the restore below writes into it.
        initView(getView());
        initListener();
        initData();
        if (savedInstanceState != null) {
            // Restoring mShopModify lets a crop result that arrives after the activity is
            // recreated still reach the right image type and request key.
            BGAPhotoHelper.onRestoreInstanceState(mPhotoHelper, savedInstanceState);
            mShopModify = (ShopModify) savedInstanceState.getSerializable("shopModify");
        }
    }

    /**
     * 隐藏显示
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible it shows the loading overlay and refetches the
        // profile, so edits made on sub-pages appear on return.
        super.onHiddenChanged(hidden);
        /**
         * 显示当前则加载数据 并且设置沉浸式
         */
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestPersonInfo();
        }
    }

    //------------------------------------------ 初始化数据 --------------------------------------------------

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        //返回图片
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);
        //头像
        mLlHead = (LinearLayout) view.findViewById(R.id.ll_head);
        mIvHead = (ImageView) view.findViewById(R.id.iv_head);
        //商铺名字
        mLlShopName = (LinearLayout) view.findViewById(R.id.ll_shop_name);
        mTvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        //店主姓名
        mLlOwnerName = (LinearLayout) view.findViewById(R.id.ll_owner_name);
        mTvOwnerName = (TextView) view.findViewById(R.id.tv_owner_name);
        //商铺码
        mLlShopCode = (LinearLayout) view.findViewById(R.id.ll_shop_code);
        //联系方式
        mLlContactType = (LinearLayout) view.findViewById(R.id.ll_contact_type);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        //商铺地址
        mLlAddress = (LinearLayout) view.findViewById(R.id.ll_shop_address);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        //退出登录
        mTvLogout = (TextView) view.findViewById(R.id.tv_logout);
        //-------------------------------------------------商铺资料 --------------------------
        //商铺照片
        mLlShopPics = (LinearLayout) view.findViewById(R.id.ll_shop_pics);
        //营业执照
        mLlBusinessLicense = (LinearLayout) view.findViewById(R.id.ll_business_license);
        mIvBusinessLicense = (ImageView) view.findViewById(R.id.iv_business_license);
        //身份证正面
        mLlCardPositive = (LinearLayout) view.findViewById(R.id.ll_card_positive);
        mIvCardPositive = (ImageView) view.findViewById(R.id.iv_card_positive);
        //身份证反面
        mLlCardNegative = (LinearLayout) view.findViewById(R.id.ll_card_negative);
        mIvCardNegative = (ImageView) view.findViewById(R.id.iv_card_negative);
        //经营项目
        mLlBusinessProject = (LinearLayout) view.findViewById(R.id.ll_business_project);
        //经营资质
        mLlBusinessQualification = (LinearLayout) view.findViewById(R.id.ll_business_qualification);
        //经营项目
        mTvBusinessProject = (TextView) view.findViewById(R.id.tv_business_project);
        //经营资质认证状态
        mTvBusinessQualificationState = (TextView) view.findViewById(R.id.tv_business_qualification_state);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        //返回
        mIvBack.setOnClickListener(this);
        //商铺头像
        mLlHead.setOnClickListener(this);
        //商铺名字
        mLlShopName.setOnClickListener(this);
        //店主姓名
        mLlOwnerName.setOnClickListener(this);
        //商铺码
        mLlShopCode.setOnClickListener(this);
        //联系方式
        mLlContactType.setOnClickListener(this);
        //商铺地址
        mLlAddress.setOnClickListener(this);
        //商铺照片
        mLlShopPics.setOnClickListener(this);
        //营业执照
        mLlBusinessLicense.setOnClickListener(this);
        //身份证正面
        mLlCardPositive.setOnClickListener(this);
        //身份证反面
        mLlCardNegative.setOnClickListener(this);
        //退出登录
        mTvLogout.setOnClickListener(this);
        //经营项目
        mLlBusinessProject.setOnClickListener(this);
        //经营资质
        mLlBusinessQualification.setOnClickListener(this);
        // Retry handler for the error overlay. It resets to loading and repeats the same profile
        // request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestPersonInfo();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 保存图片的目录
        File file = new File(Environment.getExternalStorageDirectory(), "ExampleApp");
        // Camera and crop files are written under this folder at the root of external storage.
        mPhotoHelper = new BGAPhotoHelper(file);
        //检查资质
        updateShopApplyDetail();

    }

    //------------------------------------------ 点击事件 --------------------------------------------------


    @Override
    public void onClick(View v) {
        Bundle bundle;
        // Text rows pass the current value under AppConstants.KEY so the edit page opens
        // prefilled. Image rows set mShopModify and open the photo chooser.
        switch (v.getId()) {
            case R.id.iv_back:
                // Going back hands the previous page a bundle with "refresh" = "true". onDataReset
                // in this class reacts to the same key when a sub-page returns.
                bundle = new Bundle();
                bundle.putString("refresh", "true");
                popBack(bundle);
                break;
            //商铺头像
            case R.id.ll_head:
                // The type has to be set before the chooser opens, because every later callback in
                // the upload chain branches on it.
                mShopModify = ShopModify.HEADER;
                showHeadWindow();
                break;
            //商铺名字
            case R.id.ll_shop_name:
                bundle = new Bundle();
                // This and the other text rows read mSellerPersonInfoBean, so they assume a
                // profile has already been parsed successfully.
                bundle.putString(AppConstants.KEY, mSellerPersonInfoBean.getShopName());
                openPage("seller_modify_nickname", bundle, false);
                break;
            //店主姓名
            case R.id.ll_owner_name:
                bundle = new Bundle();
                bundle.putString(AppConstants.KEY, mSellerPersonInfoBean.getContactName());
                openPage("seller_modify_owner", bundle, false);
                break;
            //商铺码
            case R.id.ll_shop_code:
                //商铺二维码 传递商铺名字
                bundle = new Bundle();
                bundle.putString("shopName", mSellerPersonInfoBean.getShopName());
                openPage("seller_shop_code", bundle, true);
                break;
            //联系方式
            case R.id.ll_contact_type:
                bundle = new Bundle();
                bundle.putString(AppConstants.KEY, mSellerPersonInfoBean.getContactMobile());
                openPage("seller_modify_phone", bundle, false);
                break;
            //商铺地址
            case R.id.ll_shop_address:
                // Every address part is passed, including coordinates, area code, location notes
                // and house number, so the address editor can reopen at the saved location.
                bundle = new Bundle();
                bundle.putString("province", mSellerPersonInfoBean.getProvinceName());
                bundle.putString("city", mSellerPersonInfoBean.getCityName());
                bundle.putString("area", mSellerPersonInfoBean.getCountryName());
                bundle.putString("address", mSellerPersonInfoBean.getAddress());
                bundle.putString("longitude", mSellerPersonInfoBean.getShopLongitude());
                bundle.putString("latitude", mSellerPersonInfoBean.getShopLatitude());
                bundle.putString("adCode", mSellerPersonInfoBean.getCode());
                bundle.putString("locationNotes", mSellerPersonInfoBean.getLocationNotes());
                bundle.putString("houseNumber", mSellerPersonInfoBean.getHouseNumber());
                openPage("seller_modify_address", bundle, false);
                break;
            //商铺照片
            case R.id.ll_shop_pics:
                bundle = new Bundle();
                // The whole profile bean is passed serialized because the picture editor needs
                // more than one field.
                bundle.putSerializable(AppConstants.KEY, mSellerPersonInfoBean);
                openPage("seller_personal_pics_modify", bundle, false);
                break;
            //营业执照
            case R.id.ll_business_license:
                mShopModify = ShopModify.BUSINESSIICENSEIMG;
                showHeadWindow();
                break;
            //身份证正面
            case R.id.ll_card_positive:
                mShopModify = ShopModify.CARDFRONTIMG;
                showHeadWindow();
                break;
            //身份证反面
            case R.id.ll_card_negative:
                mShopModify = ShopModify.CARDBACKTIMG;
                showHeadWindow();
                break;
            //退出登录
            case R.id.tv_logout:
                LogoutUtils.logout(getActivity());
                break;
            //经营项目
            case R.id.ll_business_project:
                bundle = new Bundle();
                bundle.putString(AppConstants.KEY, mSellerPersonInfoBean.getBusinessScope());
                openPage("seller_modify_business_project", bundle, false);
                break;
            //经营资质
            case R.id.ll_business_qualification:
                // Opened with no arguments.
                openPage("seller_qualification", null, false);
                break;

        }
    }

    //------------------------------------------ 请求/解析  个人信息原始信息 --------------------------------------------------

    //回调 --个人信息原始信息
    private StringCallback mCallbackPersonInfo = new StringCallback() {
        //请求失败时的处理
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure the overlay switches to error, and a tap then retries.
            hideWaitDialog();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parsePersonInfo(response);
        }
    };

    /**
     * 请求 网络请求商户信息
     */
    private void requestPersonInfo() {
        HashMap<String, String> mMap = new HashMap<>();
        // The request is sent with an empty parameter map.
        HgdApi.getRequestInstance().requestDataNew(mCallbackPersonInfo, mMap, AppConstants.url_seller_person_info, "normal");
    }

    /**
     * 解析 解析网络数据 得到商户信息
     *
     * @param response
     */
    private void parsePersonInfo(String response) {
        try {
            // Expects {"success": bool, "data": object}. A missing "success" makes getBoolean
            // throw, and the catch below turns that into the error overlay.
            JSONObject jsonObject = new JSONObject(response);

            LoggerUtil.d(TAG, "parserSearchRecordData response=" + response);
            boolean success = jsonObject.getBoolean("success");
            //生成Person bean
            Gson gson = new Gson();
            if (success) {
                // The overlay is hidden before the bean is parsed. If "data" yields null, the
                // overlay switches back to error.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mSellerPersonInfoBean = gson.fromJson(jsonObject.getString("data"), SellerPersonInfoBean.class);
                if (mSellerPersonInfoBean != null) {
                    refreshPersonInfo(mSellerPersonInfoBean);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }

            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // Server-reported failures go to CommonMethod.handleApiException, with a fixed
                // fallback message for profile loading.
                CommonMethod.handleApiException(getActivity(), jsonObject, "获取个人信息失败！");
            }
        } catch (Exception e) {
            // Any JSON or Gson exception ends in the error overlay instead of propagating.
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

        }
    }

    /**
     * 刷新控件信息
     *
     * @param bean
     */
    private void refreshPersonInfo(SellerPersonInfoBean bean) {
        //头像
        if (!TextUtils.isEmpty(bean.getHeader())) {
            // Shows the header URL as a circular image, or the app icon when the URL is empty.
            GlideUtils.displayCircleImg(mIvHead, bean.getHeader());
        } else {
            mIvHead.setImageResource(R.drawable.icon);
        }
        //商铺名字
        mTvShopName.setText("" + bean.getShopName());
        //店主名字
        mTvOwnerName.setText(TextUtils.isEmpty(bean.getContactName()) ? "" : "" + bean.getContactName());
        //联系方式
        if (!TextUtils.isEmpty(bean.getContactMobile())) {
            // The mobile number is displayed through getEncryptAccount. The unmodified value stays
            // in the bean, and the phone editor receives that value.
            mTvPhone.setText("" + CommonMethod.getEncryptAccount(bean.getContactMobile()));
        } else {
            mTvPhone.setText("");
        }
        //商铺地址
        mTvAddress.setText(bean.getProvinceName() + bean.getCityName() + bean.getCountryName() + bean.getLocationNotes());
        //经营项目
        mTvBusinessProject.setText(bean.getBusinessScope() == null ? "" : bean.getBusinessScope());
        //-------------------------------------图片加载 商铺资料--------------------------------------
        //营业执照
        GlideUtils.displayNativeWithFitXY(mIvBusinessLicense, bean.getBusinessIicenseImg());
        //身份证正面
        GlideUtils.displayNativeWithUrl(mIvCardPositive, bean.getCardFrontImg());
        //身份证反面
        GlideUtils.displayNativeWithUrl(mIvCardNegative, bean.getCardBackImg());

        /**
         * 获取个人信息之后，需要刷新本地数据库和 member实例
         */
        //更新身份信息
        Member member = AppConstants.member;
        if (!TextUtils.isEmpty(bean.getShopName())) {
            member.setShopName(bean.getShopName());
        }
        if (!TextUtils.isEmpty(bean.getHeader())) {
            member.setHeaderProfile(bean.getHeader());
        }
        if (!TextUtils.isEmpty(bean.getContactMobile())) {
            member.setContactMobile(bean.getContactMobile());
        }
        if (!TextUtils.isEmpty(bean.getAddress())) {
            member.setShopAddress(bean.getAddress());
        }
        //店铺id
        if (bean.getShopId() != null) {
            member.setShopId("" + bean.getShopId());
        }
        //店铺推广链接
        if (!TextUtils.isEmpty(bean.getShareUrl())) {
            member.setShareUrl(bean.getShareUrl());
        }
        //更新数据库
        new MemberDao().add(member);
        AppConstants.member = member;
        //店铺id
        mLongShopId = bean.getShopId();
    }

    //------------------------------------------ 处理照片方式--------------------------------------------------

    /**
     * 选择照片方式
     */
    private void showHeadWindow() {
        // The chooser can be dismissed by back or an outside tap. Its callback value 0 starts the
        // camera, 1 starts the gallery, and any other value does nothing.
        ChooseHeadDialog chooseHeadDialog = new ChooseHeadDialog(getMyActivity());
        chooseHeadDialog.setCancelable(true);
        chooseHeadDialog.setCanceledOnTouchOutside(true);
        chooseHeadDialog.show();
        chooseHeadDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int object) {
                //调用照相机
                switch (object) {
                    case 0:
                        takePhoto();
                        break;
                    //调用相册
                    case 1:
                        choosePhoto();
                        break;
                }
            }
        });
    }

    //------------------------------------------ 店铺商品数量--------------------------------------------------

    /**
     * 请求 店铺商品数量
     */
    private void requestShopGoodsCount() {
        showWaitDialog();
        HashMap<String, String> mMap = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScShopGoodsCount, mMap, "/api/v4/member/shop/goodsCount", "true");
    }

    //回调 店铺商品数量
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
     * 解析是否有商品
     *
     * @param response
     */
    private void parserShopGoodsCount(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                Integer count = jsonObject.getInt("data");
                if (count != null && count > 0) {
                    //跳转店家二维码 传递商铺名字
                    Bundle bundle = new Bundle();
                    bundle.putString("shopName", mSellerPersonInfoBean.getShopName());
                    openPage("seller_shop_code", bundle, true);
                } else {//如果没有上架商品
                    showBaseDialog("温馨提示", "您的线上店铺暂无商品上架，请先上架商品", "确定");
                }
            }else{
                CommonMethod.handleApiException(getMyActivity(),jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }


    /**
     * 显示提示对话框
     *
     * @param title
     * @param price
     * @param text
     */
    private void showBaseDialog(String title, String price, String text) {
        NewBaseDialog newBaseDialog = new NewBaseDialog(getMyActivity(), title, price, text);
        newBaseDialog.setCancelable(false);
        newBaseDialog.setCanceledOnTouchOutside(false);
        newBaseDialog.show();
        newBaseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int object) {

            }
        });
    }

    //------------------------------------------ 权限申请相关 --------------------------------------------------


    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_CHOOSE_PHOTO)
    public void choosePhoto() {
        // The gallery path checks only write-storage permission. If it is granted, the system
        // gallery opens directly with REQUEST_CODE_CHOOSE_PHOTO.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // 打开选择图片界面
            startActivityForResult(mPhotoHelper.getChooseSystemGalleryIntent(), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            // When CommonMethod.isRequestPermissions allows another request under the
            // "STORAGE_PERMISSION" preference key, an explanation dialog appears first. Confirming
            // it asks EasyPermissions, and after a grant the annotation runs this method again.
            // Otherwise the user is pointed to system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String message = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", message, "确定", "拒绝", (dialog, which) -> {
                    // 请求权限
                    EasyPermissions.requestPermissions(this, getResources().getString(R.string.storage_pic_permission_denied), REQUEST_CODE_PERMISSION_CHOOSE_PHOTO, perms);
                }, (dialog, which) -> UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中存储权限")).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
            }
        }
    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_TAKE_PHOTO)
    public void takePhoto() {
        // The camera path needs read storage, write storage and camera. Starting the intent is
        // wrapped because the device may have no camera app, and that case shows a toast instead
        // of crashing.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                // 去拍照
                startActivityForResult(mPhotoHelper.getTakePhotoIntent(), REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                LoggerUtil.d(TAG, Log.getStackTraceString(e));
                UIUtil.showToast(R.string.photopicker_msg_no_camera);
            }
        } else {
            // Same two-step prompt as the gallery path, under the "CAMERA_PERMISSION" preference
            // key and with the camera request code.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String message = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", message, "确定", "拒绝", (dialog, which) -> {
                    // 请求权限
                    EasyPermissions.requestPermissions(this, getResources().getString(R.string.camera_permission_denied), REQUEST_CODE_PERMISSION_TAKE_PHOTO, perms);
                }, (dialog, which) -> UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限")).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the photo helper's state and the image type so onActivityCreated can read them
        // back from savedInstanceState.
        BGAPhotoHelper.onSaveInstanceState(mPhotoHelper, outState);
        outState.putSerializable("shopModify", mShopModify);
    }


    //------------------------------------------图片上传 准备 --------------------------------------------------

    /**
     * 图片上传准备
     *
     * @return true 异常
     */
    private boolean prepareForUpload() {
        // Returns true to abort the upload, after a toast explaining why. The header image is
        // queued as cropped, while the other three types are watermarked first.
        if (mShopModify == ShopModify.HEADER) {
            // 检查网络
            if (!TDvice.hasInternet()) {
                UIUtil.showToast(R.string.NetWorkException);
                return true;
            }
            if (TextUtils.isEmpty(mPhotoHelper.getCropFilePath())) {
                UIUtil.showToast("请先选择图片");
                return true;
            }
            mAllImageSelect.clear();
            mAllImageSelect.add(new Image(mPhotoHelper.getCropFilePath(), mPhotoHelper.getCropFileName(), 0));
        } else {
            //添加水印
            if (TextUtils.isEmpty(mPhotoHelper.getCropFilePath())) {
                UIUtil.showToast("请先选择图片");
                return true;
            }
            // Both the cropped photo and the watermark resource must decode. If either is null the
            // upload stops with the "choose a picture first" toast.
            Bitmap cropBitmap = BitmapUtils.decodeFile(mPhotoHelper.getCropFilePath(), null);
            //获取bitmap水印
            Bitmap bitmap = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
            if (cropBitmap == null || bitmap == null) {
                UIUtil.showToast("请先选择图片");
                return true;
            }
            Bitmap newBitmap = BitmapUtils.WaterMask(getMyActivity(), cropBitmap, bitmap);
            if (newBitmap == null) {
                UIUtil.showToast("请先选择图片");
                return true;
            }
            // The name carries a seconds-precision timestamp. A crop watermarked at 14:05:09 gets
            // a name ending in 140509.png, so two saves in the same second share a name.
            String strFileName = "ShopSingle_" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()) + ".png";
            //保存bitmap到相册以及路径id值
            HashMap<String, String> hashMap = ImageUtils.save2AlbumPath(getMyActivity(), newBitmap, strFileName);
            mPhotoHelper.setCropFilePath(hashMap.get("FilePath"));
            mPhotoHelper.setCropFileName(hashMap.get("FileName"));
            // 检查网络
            if (!TDvice.hasInternet()) {
                UIUtil.showToast(R.string.NetWorkException);
                return true;
            }
            mAllImageSelect.clear();
            mAllImageSelect.add(new Image(mPhotoHelper.getCropFilePath(), mPhotoHelper.getCropFileName(), 0));
        }
        // false means mAllImageSelect holds the single image ready for PicturesAsyncTask.
        return false;
    }

    /**
     * 处理上传图片
     */
    private void handleHeadPortraitUpload() {
        //图片上传准备
        if (prepareForUpload()) {
            return;
        }
        // This wait dialog spans three asynchronous steps. Each failure path hides it, and on
        // success it is hidden when the modify response arrives.
        showWaitDialog();
        // The task turns the selected images into UploadPicsRequestBean items. Its callback
        // receives them as a raw Object, which is cast back to the list.
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask(getMyActivity(), mAllImageSelect);
        picturesAsyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object object) {
                List<UploadPicsRequestBean> list = (List<UploadPicsRequestBean>) object;
                requestUploadPics(list);
            }
        });
        picturesAsyncTask.execute();
    }

    //------------------------------------------队列化 图片请求/修改请求依次进行--------------------------------------------------

    /**
     * 图片上传接口
     * 图片上传成功之后 头像上传成功之后
     *
     * @param list
     */
    private void requestUploadPics(List<UploadPicsRequestBean> list) {
        String url = AppConstants.upload_base64;
        Gson gson = new Gson();
        // The request beans are serialized to a JSON array and posted to the base64 upload
        // endpoint.
        String jsonBase64GroupPic = gson.toJson(list);
        HgdApi.getRequestInstance().requestDataWithPic(mCallbackUploadPics, jsonBase64GroupPic, url, "false");
    }

    // 回调接口
    private StringCallback mCallbackUploadPics = new StringCallback() {
        //请求失败时的处理
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // The dialog stays up on success because the chain continues into requestShopModify.
            parseUploadPics(response);
        }
    };

    /**
     * Server id of the uploaded image. It is taken from the first upload result and read by
     * requestShopModify.
     */
    private long mLongImgId;

    /**
     * @param response
     */
    private void parseUploadPics(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Success responses carry an "items" array, parsed into upload results that hold
                // the image ids.
                List<UploadPicsBean> listUUID = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<UploadPicsBean>>() {
                        }.getType());
                //处理id值
                handelPicsUUID(listUUID);
            } else {
                hideWaitDialog();
                // The server's "message" is shown when present and non-empty, otherwise a generic
                // upload failure text.
                String messageFail = "";
                if (jsonObject.has("message")) {
                    messageFail = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(messageFail)) {
                    UIUtil.showToast(messageFail);
                } else {
                    UIUtil.showToast("上传图片失败,请重试");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("上传图片失败，请重试");
        }
    }

    /**
     * 处理上传图片成功的id
     *
     * @param list
     */
    private void handelPicsUUID(List<UploadPicsBean> list) {
        // Only the first id is used, which matches the single image sent. An empty list throws
        // here, and the catch in parseUploadPics turns that into the upload failure toast.
        mLongImgId = list.get(0).getId();
        //开始接口
        requestShopModify();
    }


    //------------------------------------------修改资料 --------------------------------------------------

    //回调 修改资料
    private StringCallback mStringCallbackShopModify = new StringCallback() {
        //请求失败时的处理
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only closes the dialog, with no toast.
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            // The dialog is closed before parsing, so every outcome below runs without it.
            hideWaitDialog();
            parserShopModify(response);
        }
    };

    /**
     * 请求 发送修改资料
     */
    private void requestShopModify() {
        HashMap<String, String> mMap = new HashMap<>();
        // The option string is ShopModify's toString, and the id key differs per type. For
        // example, CARDFRONTIMG with image id 42 sends cardFrontImgid=42. With mShopModify null no
        // branch matches and the map is sent empty.
        if (mShopModify == ShopModify.HEADER) {
            mMap.put("option", ShopModify.HEADER.toString());
            mMap.put("headerId", mLongImgId + "");
        } else if (mShopModify == ShopModify.BUSINESSIICENSEIMG) {
            mMap.put("option", ShopModify.BUSINESSIICENSEIMG.toString());
            mMap.put("businessIicenseImgId", mLongImgId + "");
        } else if (mShopModify == ShopModify.CARDFRONTIMG) {
            mMap.put("option", ShopModify.CARDFRONTIMG.toString());
            mMap.put("cardFrontImgid", mLongImgId + "");
        } else if (mShopModify == ShopModify.CARDBACKTIMG) {
            mMap.put("option", ShopModify.CARDBACKTIMG.toString());
            mMap.put("cardBacktImgId", mLongImgId + "");
        }

        HgdApi.getRequestInstance().requestDataNew(mStringCallbackShopModify, mMap, AppConstants.url_seller_shop_modify, "normal");
    }

    /**
     * @param response
     */
    private void parserShopModify(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // On success the local crop file is shown in the matching view at 50dp instead of
                // refetching the profile. For non-header types that file is the watermarked copy.
                if (mShopModify == ShopModify.HEADER) {
                    BGAImage.display(mIvHead, R.drawable.default_list_fail, mPhotoHelper.getCropFilePath(), BGABaseAdapterUtil.dp2px(50));
                    UIUtil.showToast("头像修改成功");
                } else if (mShopModify == ShopModify.BUSINESSIICENSEIMG) {
                    BGAImage.display(mIvBusinessLicense, R.drawable.default_list_fail, mPhotoHelper.getCropFilePath(), BGABaseAdapterUtil.dp2px(50));
                    UIUtil.showToast("营业执照修改成功");
                } else if (mShopModify == ShopModify.CARDFRONTIMG) {
                    BGAImage.display(mIvCardPositive, R.drawable.default_list_fail, mPhotoHelper.getCropFilePath(), BGABaseAdapterUtil.dp2px(50));
                    UIUtil.showToast("身份证正面修改成功");
                } else if (mShopModify == ShopModify.CARDBACKTIMG) {
                    BGAImage.display(mIvCardNegative, R.drawable.default_list_fail, mPhotoHelper.getCropFilePath(), BGABaseAdapterUtil.dp2px(50));
                    UIUtil.showToast("身份证反面修改成功");
                }
            } else {
                // Same message fallback as the upload step: the server text if present, otherwise
                // a generic failure toast.
                String messageFail = "";
                if (jsonObject.has("message")) {
                    messageFail = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(messageFail)) {
                    UIUtil.showToast(messageFail);
                } else {
                    UIUtil.showToast("个人资料修改失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("个人资料修改失败，请重试");
        }
    }
    //------------------------------------------- android 相关--------------------------------------------------

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK advances the chain. A cancelled crop deletes both temporary files, while
        // a cancelled gallery or camera result changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            //从相册选择图片
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                // Crop size per type: header 200x200 square, business licence 297x420 portrait, ID
                // card 260x160 landscape. When mShopModify is null, the previous size is kept.
                if (mShopModify == ShopModify.HEADER) {
                    mIntWidth = 200;
                    mIntHeight = 200;
                } else if (mShopModify == ShopModify.BUSINESSIICENSEIMG) {
                    mIntWidth = 297;
                    mIntHeight = 420;
                } else if (mShopModify == ShopModify.CARDFRONTIMG || mShopModify == ShopModify.CARDBACKTIMG) {
                    mIntWidth = 260;
                    mIntHeight = 160;
                }
                try {
                    // The gallery URI is converted to a file path for the crop intent. If that
                    // fails or no crop activity exists, the crop file is deleted and a toast
                    // explains it.
                    startActivityForResult(mPhotoHelper.getCropIntent(BGAPhotoHelper.getFilePathFromUri(data.getData()), mIntWidth, mIntHeight), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    mPhotoHelper.deleteCropFile();
                    UIUtil.showToast(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }
                //从相机返回
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                if (mShopModify == ShopModify.HEADER) {
                    mIntWidth = 200;
                    mIntHeight = 200;
                } else if (mShopModify == ShopModify.BUSINESSIICENSEIMG) {
                    mIntWidth = 297;
                    mIntHeight = 420;
                } else if (mShopModify == ShopModify.CARDFRONTIMG || mShopModify == ShopModify.CARDBACKTIMG) {
                    mIntWidth = 260;
                    mIntHeight = 160;
                }
                try {
                    // The camera result is read from the helper's own camera file path. That path
                    // was saved in onSaveInstanceState, so it survives recreation.
                    startActivityForResult(mPhotoHelper.getCropIntent(mPhotoHelper.getCameraFilePath(), mIntWidth, mIntHeight), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    // A failed crop start after the camera deletes both the photo and the crop
                    // file.
                    mPhotoHelper.deleteCameraFile();
                    mPhotoHelper.deleteCropFile();
                    UIUtil.showToast(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                //处理上传图片
                handleHeadPortraitUpload();
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            mPhotoHelper.deleteCameraFile();
            mPhotoHelper.deleteCropFile();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions lets it call onPermissionsGranted or
        // onPermissionsDenied and re-run the annotated choosePhoto or takePhoto.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs. The actual retry happens through @AfterPermissionGranted.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // One generic settings hint is shown for every denied request code.
        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相关权限");
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Reports that no system rationale is needed. Explanations come from this fragment's own
        // dialogs in choosePhoto and takePhoto.
        return false;
    }

    /**
     * 查询资质认证状态
     */
    private void updateShopApplyDetail() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Sends an empty parameter map. On success the "data" object is parsed into a
        // SellerQualificationBean and shown. Failures, bad JSON and network errors are ignored
        // silently, so the label keeps its earlier text.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        SellerQualificationBean refreshData = new Gson().fromJson(jsonObject.getString("data"), SellerQualificationBean.class);
                        initStatus(refreshData);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        }, hashMap, AppConstants.UPDATESHOPAPPLY_DETAIL, "normal");
    }

    /**
     * 根据状态展示
     *
     * @param data
     */
    private void initStatus(SellerQualificationBean data) {
        // Three authType values are handled: "unAuth" and "authing" show red, "auth" shows green.
        // An empty or unknown value leaves the label unchanged.
        if (!TextUtils.isEmpty(data.getAuthType())) {
            switch (data.getAuthType()) {
                case "unAuth":  //未认证
                    mTvBusinessQualificationState.setTextColor(getResources().getColor(R.color.colorred));
                    mTvBusinessQualificationState.setText("未认证");

                    break;
                case "authing":  //认证中
                    mTvBusinessQualificationState.setTextColor(getResources().getColor(R.color.colorred));
                    mTvBusinessQualificationState.setText("认证中");
                    break;
                case "auth":  //已认证
                    mTvBusinessQualificationState.setTextColor(getResources().getColor(R.color.colorgreen));
                    mTvBusinessQualificationState.setText("已认证");
                    break;
            }
        }
    }

    // 处理刷新
    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        // Data returned from another page is ignored unless it is non-null and holds the "refresh"
        // key. In that case only the qualification status is queried again.
        if (data == null) return;
        if (data.containsKey("refresh")) {
            updateShopApplyDetail();
        }
    }
}
