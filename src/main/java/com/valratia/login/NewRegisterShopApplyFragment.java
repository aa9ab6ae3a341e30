/*
 * Runs a shop registration form: phone, captcha, optional password, shop and contact details, an
 * address chosen on another page, three single document photos and up to five shop photos, all
 * sent in one signed request. onCreateView builds the StringCallback fields, and onActivityCreated
 * then binds views, listeners and data, so every callback exists before the first tap. Each picked
 * photo is watermarked (documents) or cropped (shop photos), turned into upload beans by
 * PicturesAsyncTask and uploaded. The returned uid is routed by the shared mStrPicCode field to
 * the matching picture. A nonzero memberId in the arguments makes the fragment fetch a saved
 * registration and prefill the form.
 */
package com.valratia.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.ShopRegisterInfoBean;
import com.valratia.bean.UploadPicType;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ShopAuditDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.BitmapUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.ImageUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.RSAUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;
import com.valratia.view.NoScrollGridView;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.photopickup.util.BGAPhotoHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 新版商家注册申请Fragment
 */

public class NewRegisterShopApplyFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them in the same
     * switch as UCrop.REQUEST_CROP and UCrop.RESULT_ERROR, so every value here must stay distinct
     * from the others and from those two.
     */
    private static final int REQUEST_SHOP_PREVIEW_CODE = 10;
    private static final int REQUEST_SHOP_CAMERA_CODE = 20;
    private static final int REQUEST_BUSINESS_LICENSE_CODE = 30;
    private static final int REQUEST_ID_CARD_POSITIVE_CODE = 40;
    private static final int REQUEST_ID_CARD_NEGATIVE_CODE = 50;

    /**
     * Every crop writes to this one file in the cache dir, so each new crop overwrites the last
     * one; copyFileToDownloads copies it out under a timestamped name before it is uploaded.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";// 裁剪后图片的名称
    private static final String TAG = "RegisterShopApply";


    private ImageView mIvBack;
    private ClearEditText mEtPhone,mEtCaptcha,mEtPassword,mEtShopName,mEtContactName, mEtIdCode,
            mEtHouseNumber,mEtSalesNo;
    private TextView mTvGetCaptcha,mTvPasswordHint, mTvLocationNotes,mTvAgreement,mTvSubmit;
    private LinearLayout mLlSelectAddress,mLlBusinessLicense,mLlCardPositive,mLlCardNegative;
    private NoScrollGridView mGridView;
    private ImageView mIvBusinessLicense, mIvCardPositive,mIvCardNegative;
    private CheckBox mCbAgreement;

    /**
     * 省市区县
     */
    private String mStrAdCode;
    /**
     * 定位地址说明
     */
    private String mStrLocationNotes;
    /**
     * 详细地址
     */
    private String mStrShopAddress;
    /**
     * 经度
     */
    private String mStrLongitude;
    /**
     * 纬度
     */
    private String mStrLatitude;

    /**
     * 手机号
     */
    private String mStrPhone;
    /**
     * 验证码
     */
    private String mStrCaptcha;
    /**
     * 密码
     */
    private String mStrPassword;
    /**
     * 门店名称
     */
    private String mStrShopName;
    /**
     * 联系人名称
     */
    private String mStrContactName;
    /**
     * 店主身份证号码
     */
    private String mStrIdCode;
    /**
     * 门店门牌号
     */
    private String mStrHouseNumber;
    /**
     * 编号
     */
    private String mStrSalesNo;
    /**
     * 门店图片ids（逗号分隔）
     */
    private String mStrShopImgUid;
    /**
     * 营业执照图片id
     */
    private String mStrBusinessLicenseImgUid;
    /**
     * 身份证正面照片id
     */
    private String mStrCardFrontImgUid;
    /**
     * 身份证反面照片id
     */
    private String mStrCardBackImgUid;

    /**
     * Token from a successful captcha send. prepareForRegister refuses to submit while it is
     * empty, and requestRegister sends it together with the typed captcha.
     */
    private String mStrToken;

    /**
     * Read from the arguments. 0, also the default when the key is missing, means there is no
     * saved registration to load.
     */
    private long mLongMemberId;
    private long mLongStartLoginTime;
    private long mLongEndLoginTime;

    private GridAdapter gridAdapter;
    /**
     * Holds just the one cropped shop photo that is being uploaded. Once its uid arrives,
     * handelSinglePicsUUID sets the uid on it and passes the list to loadAdapter.
     */
    private ArrayList<Image> mListImageLocal = new ArrayList<>();//本地选择的图片集合
    private ArrayList<Image> mAllImageSelect = new ArrayList<>();//所有选择的图片集合

    /**
     * Backing list of the photo grid: the shop photos followed by one add tile whose path is
     * "000000". The adapter, the picker's preselection and the preview all receive this same list
     * object.
     */
    private ArrayList<Image> mImageShopImagesWithBlank = new ArrayList<>();
    /**
     * Shop photos without the add tile. prepareForRegister requires at least one and joins their
     * uids into mStrShopImgUid.
     */
    private ArrayList<Image> mImageShopImagesNew = new ArrayList<>();

    /**
     * Each document keeps a Temp list for a pick that is waiting for its upload and a committed
     * list behind its ImageView. Temp content moves into the committed list only after the upload
     * returns a uid. The committed list is what the picker gets as its preselection and what
     * prepareForRegister checks.
     */
    private ArrayList<Image> mImageBusinessLicenseTempImages = new ArrayList<>();
    private ArrayList<Image> mImageBusinessLicenseImages = new ArrayList<>();
    private ArrayList<Image> mIDCardPositiveTempImages = new ArrayList<>();
    private ArrayList<Image> mIDCardPositiveImages = new ArrayList<>();
    private ArrayList<Image> mIDCardNegativeTempImages = new ArrayList<>();
    private ArrayList<Image> mIDCardNegativeImages = new ArrayList<>();
    private List<UploadPicsBean> mListShopPic = new ArrayList<>();

    /**
     * Item and position of the last tapped grid tile. They are kept in fields because
     * showShopAlbum takes no arguments and may be rerun later by the permission callback.
     */
    private int mIntPosition;
    private Image mStrPics;
    /**
     * UploadPicType string naming which picture an upload belongs to. It is set before each
     * upload, and handelSinglePicsUUID reads it to choose the uid field and view to update.
     */
    private String mStrPicCode;

    private final int SHOP_PICS = 124;
    private final int BUSINESS_LICENSE_PICS = 125;
    private final int ID_CARD_POSITIVE_PICS = 126;
    private final int ID_CARD_NEGATIVE_PICS = 127;

    /**
     * Kept in step with the agreement checkbox by its listener; prepareForRegister blocks
     * submission while it is false.
     */
    private boolean mIsSelectAgreement = false;
    /**
     * True while the captcha countdown runs. startRetryTimer schedules no further tick once it is
     * false.
     */
    private boolean isTimerStart = false;

    /**
     * Built once in onCreateView and reused for every request of their kind. Per-request state
     * such as the picture type therefore has to be carried by wrappers, as requestSingleUploadPics
     * does.
     */
    private StringCallback mStringCallbackGetCaptcha;
    private StringCallback mStringCallbackRegister;
    private StringCallback mScHasPassword;
    private StringCallback mScSingleUpload;//单独图片上传接口

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout here. The views are looked up later through getView() in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_shop_apply, null);

        // A failed has-password check is ignored, so the password field keeps whatever visibility
        // it had.
        mScHasPassword = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                parserHasPassword(response);
            }
        };

        // On failure the countdown stops and the button turns into a retry button. It gets a
        // listener that calls handleCaptcha directly, the same action the fragment's onClick
        // performs for it.
        mStringCallbackGetCaptcha = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // A ConnectException gets the network message; every other error gets the generic
                // one. The other callbacks here use the same split.
                if (e instanceof ConnectException) {
                    UIUtil.showToast(R.string.NetWorkException);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }

                isTimerStart = false;
                mTvGetCaptcha.setText("  重试  ");
                mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleCaptcha();
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                parserGetCaptcha(response);
            }
        };

        //登录注册
        mStringCallbackRegister = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Register failures only toast. The form keeps its input, so the user can submit
                // again.
                hideWaitDialog();
                if (e instanceof ConnectException) {
                    UIUtil.showToast(R.string.NetWorkException);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                parserRegister(response);
            }
        };

        //单独上传图片
        mScSingleUpload = new StringCallback() {
            // Shared handler for every single-picture upload. requestSingleUploadPics wraps it per
            // request so the picture type is restored before the reply is parsed.
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                if (e instanceof ConnectException) {
                    UIUtil.showToast(R.string.NetWorkException);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                parseSingleUploadPics(response);
            }
        };
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied on first view and again by onHiddenChanged each time the fragment is shown, so
        // the translucent dark status bar comes back after the fragment has been hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());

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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters here. memberId must be read before initData decides whether to fetch saved
        // data, and the views must be bound before listeners and the grid adapter are attached.
        initBundleData();

        initView(getView());

        initListener();

        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mLongMemberId = bundle.getLong("memberId", 0);
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);

        mEtPhone = view.findViewById(R.id.et_phone);
        mEtCaptcha = view.findViewById(R.id.et_captcha);
        mTvGetCaptcha = view.findViewById(R.id.tv_send_code);
        mEtPassword = view.findViewById(R.id.et_password);
        mTvPasswordHint = view.findViewById(R.id.tv_password_hint);
        mEtShopName = view.findViewById(R.id.et_shop_name);
        mEtContactName = view.findViewById(R.id.et_contact_name);
        mEtIdCode = view.findViewById(R.id.et_id_code);
        mLlSelectAddress = view.findViewById(R.id.ll_select_address);
        mTvLocationNotes = view.findViewById(R.id.tv_location_note);
        mEtHouseNumber = view.findViewById(R.id.et_house_number);
        mEtSalesNo = view.findViewById(R.id.et_sales_no);
        mTvAgreement = view.findViewById(R.id.tv_agreement);
        mLlBusinessLicense = view.findViewById(R.id.ll_business_license);
        mIvBusinessLicense = view.findViewById(R.id.iv_business_license);
        mLlCardPositive = view.findViewById(R.id.ll_identity_card_positive);
        mIvCardPositive = view.findViewById(R.id.iv_identity_card_positive);
        mLlCardNegative = view.findViewById(R.id.ll_identity_card_negative);
        mIvCardNegative = view.findViewById(R.id.iv_identity_card_negative);
        mGridView = view.findViewById(R.id.gv_pics);
        mTvSubmit = view.findViewById(R.id.tv_submit);
        mCbAgreement = view.findViewById(R.id.cb_agreement);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);
        mLlBusinessLicense.setOnClickListener(this);
        mLlCardPositive.setOnClickListener(this);
        mLlCardNegative.setOnClickListener(this);
        mLlSelectAddress.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

        // The only writer of mIsSelectAgreement after initData, which keeps the flag equal to the
        // checkbox state.
        mCbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIsSelectAgreement = true;
                } else {
                    mIsSelectAgreement = false;
                }
            }
        });
    }

    private void initData() {
        mLongStartLoginTime = System.currentTimeMillis();

        mIsSelectAgreement = false;

        mGridView.setNumColumns(3);

        // Stores the tapped item and its position before calling showShopAlbum, because that
        // method reads them from fields and may run later, once permission is granted.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mStrPics = (Image) parent.getItemAtPosition(position);

                mIntPosition = position;

                hideKeyBoard();

                showShopAlbum();
            }
        });

        // The grid starts with only the add tile. toShopAlbum and GridAdapter recognise it by the
        // "000000" path; loadAdapter recognises any path containing that text.
        mImageShopImagesWithBlank.add(new Image("000000", "+",0));

        gridAdapter = new GridAdapter(mImageShopImagesWithBlank);
        mGridView.setAdapter(gridAdapter);

        // A nonzero memberId means a registration already exists, so its details are fetched and
        // the form is prefilled.
        if (mLongMemberId != 0){
            //请求接口获取信息
            getShopRegisterInfo();
        }
    }

    /**
     * Prefills the form from a saved registration, turning null text fields into empty strings.
     * Each document picture becomes an Image holding the stored uid and URL and is added to its
     * committed list. A resubmit without repicking therefore passes prepareForRegister and sends
     * the stored uids. The coordinates go straight into the fields that prepareForRegister checks.
     * Shop photos go through loadAdapter, which also fills mImageShopImagesNew with their uids.
     */
    private void registerDetailInfo(ShopRegisterInfoBean shopRegisterInfoBean){

        mEtPhone.setText(shopRegisterInfoBean.getMobile() != null ? shopRegisterInfoBean.getMobile():"");
        mEtShopName.setText(shopRegisterInfoBean.getShopName() != null ? shopRegisterInfoBean.getShopName():"");
        mEtContactName.setText(shopRegisterInfoBean.getContactName() != null ? shopRegisterInfoBean.getContactName():"");
        mEtIdCode.setText(shopRegisterInfoBean.getIdCode() != null ? shopRegisterInfoBean.getIdCode():"");
        mTvLocationNotes.setText(shopRegisterInfoBean.getAddress() != null ? shopRegisterInfoBean.getAddress():"");
        mStrLatitude = shopRegisterInfoBean.getShopLatitude() != null ? shopRegisterInfoBean.getShopLatitude():"";
        mStrLongitude = shopRegisterInfoBean.getShopLongitude() != null ? shopRegisterInfoBean.getShopLongitude():"";
        mEtHouseNumber.setText(shopRegisterInfoBean.getHouseNumber() != null?shopRegisterInfoBean.getHouseNumber():"");
        mEtSalesNo.setText(shopRegisterInfoBean.getSalesmanNo() != null?shopRegisterInfoBean.getSalesmanNo():"");

        mStrBusinessLicenseImgUid = shopRegisterInfoBean.getBusinessIicenseImgUid() != null? shopRegisterInfoBean.getBusinessIicenseImgUid():"";
        GlideUtils.displayNativeWithFitXY(mIvBusinessLicense, shopRegisterInfoBean.getBusinessIicenseImgUrl(),
                R.mipmap.picture_add, R.mipmap.picture_add);

        Image image = new Image();
        image.setUid(mStrBusinessLicenseImgUid);
        image.setPath(shopRegisterInfoBean.getBusinessIicenseImgUrl());
        mImageBusinessLicenseImages.add(image);

        mStrCardFrontImgUid = shopRegisterInfoBean.getCardFrontImgUid() != null?shopRegisterInfoBean.getCardFrontImgUid():"";
        GlideUtils.displayNativeWithFitXY(mIvCardPositive, shopRegisterInfoBean.getCardFrontImgUrl(),
                R.mipmap.picture_add, R.mipmap.picture_add);

        Image image1 = new Image();
        image1.setUid(mStrCardFrontImgUid);
        image1.setPath(shopRegisterInfoBean.getCardFrontImgUrl());
        mIDCardPositiveImages.add(image1);

        mStrCardBackImgUid = shopRegisterInfoBean.getCardBackImgUid() != null?shopRegisterInfoBean.getCardBackImgUid():"";
        GlideUtils.displayNativeWithFitXY(mIvCardNegative, shopRegisterInfoBean.getCardBackImgUrl(),
                R.mipmap.picture_add, R.mipmap.picture_add);

        Image image2 = new Image();
        image2.setUid(mStrCardBackImgUid);
        image2.setPath(shopRegisterInfoBean.getCardBackImgUrl());
        mIDCardNegativeImages.add(image2);

        ArrayList<Image> imageArrayList = new ArrayList<>();
        // An exception thrown here, for example from a null image list, lands in the caller's
        // catch in getShopRegisterInfo and shows the generic error toast.
        for (ShopRegisterInfoBean.shopImageBean imageBean: shopRegisterInfoBean.getShopImgList()){
            Image image3 = new Image();
            image3.setUid(imageBean.getShopImgUid());
            image3.setPath(imageBean.getShopImgUrl());
            imageArrayList.add(image3);
        }

        loadAdapter(imageArrayList);
    }

    /**
     * Handles taps on the views registered in initListener. The captcha button is also rewired
     * elsewhere to call handleCaptcha directly once it turns into a retry button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;

            case R.id.tv_agreement:
                openPage("seller_protocol", null, false);
                break;

            case R.id.tv_send_code:
                handleCaptcha();
                break;

            case R.id.ll_select_address:
                Bundle bundle = new Bundle();
                // Opens the address page. onDataReset reads the choice back under the adCode,
                // locationNotes, address, longitude and latitude keys.
                bundle.putString("city", "杭州");
                bundle.putInt("registerType", 1);

                openPage("register_select_address", bundle, true);
                break;

            case R.id.ll_business_license:
                showBusinessLicenseAlbum();
                break;

            case R.id.ll_identity_card_positive:
                showIdCardPositiveAlbum();
                break;

            case R.id.ll_identity_card_negative:
                showIdCardNegativeAlbum();
                break;

            case R.id.tv_submit:
                handleRegister();
                break;
        }
    }

    /**
     * Asks whether the phone number already has a password; it runs right after a captcha is sent.
     * The phone is validated again because prepareForCaptcha also refreshes mStrPhone from the
     * field.
     */
    private void requestHasPassword() {
        if (prepareForCaptcha()) {
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("mobile", mStrPhone);
        param.put("type", "registerShop");

        HgdApi.getRequestInstance().requestDataNew(mScHasPassword, param, AppConstants.login_has_password, "false");
    }

    //解析是否有密码
    private void parserHasPassword(String response) {
        // success true hides the password field and shows the hint; false shows the field. Both
        // branches clear the typed password so an old value is never submitted. A reply that
        // cannot be parsed leaves the UI unchanged.
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                mEtPassword.setVisibility(View.GONE);
                mTvPasswordHint.setVisibility(View.VISIBLE);
                mEtPassword.setText("");
                mStrPassword = "";
            } else {
                mEtPassword.setVisibility(View.VISIBLE);
                mTvPasswordHint.setVisibility(View.GONE);
                mEtPassword.setText("");
                mStrPassword = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the request must stop: no network, an empty phone, or a trimmed length
     * outside 7 to 14 characters. It shows the reason in each case. On false, mStrPhone holds the
     * trimmed number; for example "  1381234 " trims to 7 characters and passes.
     */
    private boolean prepareForCaptcha() {
        //请求验证码判断项
        //无网络
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        //手机号不能为空
        mStrPhone = mEtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }

        // Only the length is checked. Any characters are accepted, so "abcdefg" passes this test.
        if (mStrPhone.length()<7 || mStrPhone.length()>14){
            UIUtil.showToast(getActivity(),"请输入正确的手机号码");
            return true;
        }

        return false;
    }

    /**
     * Sends a register captcha request for a shop member. The request is signed with a key from
     * RSAUtils over device id, phone and the current hour. Its reply goes to parserGetCaptcha
     * through mStringCallbackGetCaptcha.
     */
    private void handleCaptcha() {
        if (prepareForCaptcha()) {
            return;
        }

        //检测通过,执行内容
        showWaitDialog();

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", "register");
        param.put("mobile", mStrPhone);
        param.put("memberType", "shop");
        param.put("registerType", "2");

        // The device id sent is the pseudo id without its first nine characters; an id of nine
        // characters or fewer is sent whole. A 20 character id therefore sends its last 11
        // characters.
        final String mac = CommonMethod.getUniquePsuedoID();
        String macSmall = mac;
        if (mac.length() > 9) {
            macSmall = mac.substring(9, mac.length());
        }

        // The signed text is device id, then phone, then a ten digit yyyyMMddHH stamp, so it
        // changes once per hour. Device id "abc" and phone "13800000000" give "abc13800000000"
        // followed by the stamp.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH");
        String dateString = formatter.format(currentTime);
        String encryData = macSmall + mStrPhone + dateString;//加密数据

        // If signing throws, the request still goes out, just without a sign parameter.
        try {
            String sign = RSAUtils.sign(encryData.getBytes(), RSAUtils.getKey(getContext()));
            param.put("sign", sign);

        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("deviceid", macSmall);

        String url = AppConstants.send_captcha;
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, param, url, "false");
    }

    /**
     * Success with a token stores the token and shows a 60 second countdown in the button text.
     * The button's listener is removed so it cannot be tapped during the countdown, and then the
     * has-password check runs. Success without a token, a failure reply and a parse error all turn
     * the button back into a retry button; only the failure reply also shows a toast.
     */
    private void parserGetCaptcha(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getBoolean("success")) {
                JSONObject jsonCode = jsonObject.getJSONObject("data");

                if (jsonCode.has("token")) {
                    mStrToken = jsonCode.getString("token");
                    isTimerStart = true;
                    // The countdown state lives only in this text: updateTimerTv parses the number
                    // before the first "S". Any new label must keep the "<n>S ..." form.
                    mTvGetCaptcha.setText("60S 已发送");
                    mTvGetCaptcha.setOnClickListener(null);

                    startRetryTimer();

                    requestHasPassword();
                } else {
                    isTimerStart = false;

                    mTvGetCaptcha.setText("  重试  ");
                    mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleCaptcha();
                        }
                    });
                }
            } else {
                String strMsg = "";
                if (jsonObject.has("message")) {
                    strMsg = jsonObject.getString("message");
                }


                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                } else {
                    UIUtil.showToast("获取验证码失败");
                }

                isTimerStart = false;

                mTvGetCaptcha.setText("  重试  ");
                mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleCaptcha();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();

            isTimerStart = false;

            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        }
    }

    //发送验证码后的倒计时...任务
    private void startRetryTimer() {
        // Schedules a single tick one second later on the button's handler. updateTimerTv
        // schedules the next tick itself, so the chain continues only while isTimerStart stays
        // true.
        if (!isTimerStart) {
            return;
        }

        mTvGetCaptcha.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimerTv();
            }
        }, 1000);
    }

    /**
     * Reads the seconds back from the label. In "60S 已发送" the "S" is at index 2, giving 60, and
     * the next label is "59S 已发送". Stops quietly if the activity is finished or the label is
     * empty.
     */
    private void updateTimerTv() {
        if (isActivityFinished()) {
            return;
        }

        String strTv = mTvGetCaptcha.getText().toString();

        if (TextUtils.isEmpty(strTv)) {
            return;
        }

        // A label with no "S", such as the retry text, or with "S" as its first character ends the
        // chain without changing anything.
        int index = strTv.indexOf("S");
        if (index <= 0) {
            return;
        }

        int second = 0;

        try {
            String strSecond = strTv.substring(0, index);
            second = Integer.parseInt(strSecond);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // At 1 or less the button turns back into a retry button. The same happens for a label
        // whose prefix is not a number, because a parse failure leaves second at 0.
        if (second <= 1) {
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        } else {
            mTvGetCaptcha.setText((second - 1) + "S 已发送");

            startRetryTimer();
        }
    }

    /**
     * Copies address fields from the reset bundle. Only the keys present overwrite stored values,
     * so a partial bundle keeps the earlier ones. The location label changes only when the notes
     * are non-empty, and prepareForRegister later reads the address from that label.
     */
    @Override
    protected void onDataReset(Bundle resetBundle) {
        super.onDataReset(resetBundle);
        if (null != resetBundle) {
            if (resetBundle.containsKey("adCode")) {
                mStrAdCode = resetBundle.getString("adCode");
            }

            if (resetBundle.containsKey("locationNotes")) {
                mStrLocationNotes = resetBundle.getString("locationNotes");
            }

            if (resetBundle.containsKey("address")) {
                mStrShopAddress = resetBundle.getString("address");
            }

            if (resetBundle.containsKey("longitude")) {
                mStrLongitude = resetBundle.getString("longitude");
            }

            if (resetBundle.containsKey("latitude")) {
                mStrLatitude = resetBundle.getString("latitude");
            }

            if (!TextUtils.isEmpty(mStrLocationNotes)) {
                mTvLocationNotes.setText(mStrLocationNotes);
            }
        }
    }

    @AfterPermissionGranted(BUSINESS_LICENSE_PICS)
    private void showBusinessLicenseAlbum() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);

            intent.setSelectedImages(mImageBusinessLicenseImages);

            startActivityForResult(intent, REQUEST_BUSINESS_LICENSE_CODE);
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String strContent = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", strContent,
                        "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(NewRegisterShopApplyFragment.this, getResources().getString(R.string.storage_pic_permission_denied),
                                        BUSINESS_LICENSE_PICS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
     * Same flow as showBusinessLicenseAlbum, for the ID card front. It has its own request codes
     * so both the pick result and the permission retry come back here.
     */
    @AfterPermissionGranted(ID_CARD_POSITIVE_PICS)
    private void showIdCardPositiveAlbum() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);


            intent.setSelectedImages(mIDCardPositiveImages);

            startActivityForResult(intent, REQUEST_ID_CARD_POSITIVE_CODE);
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String strContent = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", strContent,
                        "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(NewRegisterShopApplyFragment.this, getResources().getString(R.string.storage_pic_permission_denied),
                                        ID_CARD_POSITIVE_PICS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
     * Same flow as showBusinessLicenseAlbum, for the ID card back, with its own request and
     * permission codes.
     */
    @AfterPermissionGranted(ID_CARD_NEGATIVE_PICS)
    private void showIdCardNegativeAlbum() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);


            intent.setSelectedImages(mIDCardNegativeImages);

            startActivityForResult(intent, REQUEST_ID_CARD_NEGATIVE_CODE);
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String strContent = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", strContent,
                        "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(NewRegisterShopApplyFragment.this, getResources().getString(R.string.storage_pic_permission_denied),
                                        ID_CARD_NEGATIVE_PICS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
     * Same permission flow as the document pickers. On success it hands the tile stored in
     * mStrPics and mIntPosition to toShopAlbum, which lets a rerun after the grant reach the tile
     * tapped earlier.
     */
    @AfterPermissionGranted(SHOP_PICS)
    private void showShopAlbum() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            toShopAlbum(mStrPics, mIntPosition);
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String strContent = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", strContent,
                        "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(NewRegisterShopApplyFragment.this, getResources().getString(R.string.storage_pic_permission_denied),
                                        SHOP_PICS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
     * Tapping the add tile opens the picker: single select, camera allowed, a total cap of 5, and
     * the grid list, add tile included, as its preselection. Tapping a photo opens a preview that
     * starts at that position and returns the remaining photos.
     */
    private void toShopAlbum(Image pics, int positon) {
        if ("000000".equals(pics.getPath())) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setMaxTotal(5);
            intent.setSelectedImages(mImageShopImagesWithBlank);
            startActivityForResult(intent, REQUEST_SHOP_CAMERA_CODE);
        } else {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity());
            intent.setCurrentItem(positon);
            intent.setPhotoImages(mImageShopImagesWithBlank);
            startActivityForResult(intent, REQUEST_SHOP_PREVIEW_CODE);
        }
    }

    /**
     * Does nothing when no view holds focus, so tapping the grid with no field focused is
     * harmless.
     */
    private void hideKeyBoard() {
        if (getMyActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getMyActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 处理图片选择后的逻辑
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, cancel included, is dropped for every request code. The
        // current pictures and lists then stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A picked shop photo is not uploaded directly. Only the first pick goes to the crop
            // screen, and the upload starts from handleCropResult.
            case REQUEST_SHOP_CAMERA_CODE://请求系统相册或拍照的activity返回数据

                //拍照或者选取图片后返回的数据
                ArrayList<Image> list = (ArrayList<Image>) data.getSerializableExtra("select_result");
                Log.d(TAG, "list.size()=" + list.size());

                if (list != null && list.size() > 0) {
                    //裁剪图片
                    startCrop(BGAPhotoHelper.createFileUri(new File(list.get(0).getPath())));
                }

                break;

            // The preview returns the photos left after deletions. Both grid lists are cleared and
            // rebuilt from that list, so a deleted photo also drops out of the uids sent on
            // submit.
            case REQUEST_SHOP_PREVIEW_CODE://预览图片删除后返回的数据
                ArrayList<Image> listextra = (ArrayList<Image>) data.getSerializableExtra("preview_result");
                Log.d(TAG, "ListExtra: ListExtra = [" + listextra.size());
                mImageShopImagesWithBlank.clear();
                mImageShopImagesNew.clear();
                loadAdapter(listextra);
                break;

            // Document pick: the file is decoded, stamped with the ic_water watermark and saved as
            // a timestamped PNG. The temp list is then replaced by that saved file, which is
            // uploaded. mStrPicCode is set first so the returned uid lands on the license.
            case REQUEST_BUSINESS_LICENSE_CODE:
                mImageBusinessLicenseTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");

                mStrPicCode = UploadPicType.BUSINESS.toString();

                Bitmap bitmaps = BitmapUtils.decodeFile(mImageBusinessLicenseTempImages.get(0).getPath(), null);

                // Only a null result from WaterMask stops the upload. The toast then asks the user
                // to pick again, and the committed picture stays unchanged.
                bitmaps = BitmapUtils.WaterMask(getMyActivity(),bitmaps, BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water));
                if (bitmaps == null){
                    UIUtil.showToast("请先选择营业执照图片");
                    return;
                }

                // 存储图片
                final String BusinessName = "Business" + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                // save2AlbumPath returns a map whose FilePath and FileName entries build the
                // single Image that is uploaded.
                HashMap<String, String> map = ImageUtils.save2AlbumPath(getMyActivity(), bitmaps, BusinessName);

                mImageBusinessLicenseTempImages.clear();
                mImageBusinessLicenseTempImages.add(new Image(map.get("FilePath"), map.get("FileName"), 0L));

                handleSingleUploadPic(mImageBusinessLicenseTempImages);//上传图片,并给出提示
                break;

            // Same steps as the license case, tagged CARD_FRONT, so the uid ends up in
            // mStrCardFrontImgUid.
            case REQUEST_ID_CARD_POSITIVE_CODE:
                mIDCardPositiveTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");

                mStrPicCode = UploadPicType.CARD_FRONT.toString();

                Bitmap bitmapFront = BitmapUtils.decodeFile(mIDCardPositiveTempImages.get(0).getPath(), null);

                bitmapFront = BitmapUtils.WaterMask(getMyActivity(),bitmapFront, BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water));
                if (bitmapFront == null){
                    UIUtil.showToast("请先选择身份证正面图片");
                    return;
                }

                // 存储图片
                final String FrontName = "CARD_FRONT" + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                HashMap<String, String> mapFront = ImageUtils.save2AlbumPath(getMyActivity(), bitmapFront, FrontName);

                mIDCardPositiveTempImages.clear();
                mIDCardPositiveTempImages.add(new Image(mapFront.get("FilePath"), mapFront.get("FileName"), 0L));

                handleSingleUploadPic(mIDCardPositiveTempImages);//上传图片,并给出提示
                break;

            // Same steps as the license case, tagged CARD_BACK, so the uid ends up in
            // mStrCardBackImgUid.
            case REQUEST_ID_CARD_NEGATIVE_CODE:
                mIDCardNegativeTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
                mStrPicCode = UploadPicType.CARD_BACK.toString();

                Bitmap bitmapBack = BitmapUtils.decodeFile(mIDCardNegativeTempImages.get(0).getPath(), null);

                bitmapBack = BitmapUtils.WaterMask(getMyActivity(),bitmapBack, BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water));
                if (bitmapBack == null){
                    UIUtil.showToast("请先选择身份证反面图片");
                    return;
                }

                // 存储图片
                final String BackName = "CARD_BACK" + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                HashMap<String, String> mapBack = ImageUtils.save2AlbumPath(getMyActivity(), bitmapBack, BackName);

                mIDCardNegativeTempImages.clear();
                mIDCardNegativeTempImages.add(new Image(mapBack.get("FilePath"), mapBack.get("FileName"), 0L));

                handleSingleUploadPic(mIDCardNegativeTempImages);//上传图片,并给出提示
                break;

            //图片裁剪后返回
            case UCrop.REQUEST_CROP:
                // Crop output for a shop photo; handleCropResult copies it out of the cache and
                // uploads it.
                handleCropResult(data);
                break;

            case UCrop.RESULT_ERROR:
                final Throwable cropError = UCrop.getError(data);
                break;
        }
    }

    /**
     * Commits an uploaded license: the committed list is replaced by the temp pick and its first
     * image is shown, or the add icon if the list is empty. handelSinglePicsUUID calls it only
     * after the uid has been stored.
     */
    private void handleBusinessLicense(ArrayList<Image> pictureList) {
        if (mImageBusinessLicenseImages!=null && mImageBusinessLicenseImages.size() > 0){
            mImageBusinessLicenseImages.clear();
        }

        mImageBusinessLicenseImages.addAll(pictureList);

        if (mImageBusinessLicenseImages != null && mImageBusinessLicenseImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvBusinessLicense, mImageBusinessLicenseImages.get(0).getPath(), R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvBusinessLicense.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * Same commit step as handleBusinessLicense, for the ID card front.
     */
    private void handleCardPositive(ArrayList<Image> pictureList) {
        if (mIDCardPositiveImages!=null && mIDCardPositiveImages.size() > 0){
            mIDCardPositiveImages.clear();
        }

        mIDCardPositiveImages.addAll(pictureList);

        if (mIDCardPositiveImages != null && mIDCardPositiveImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvCardPositive, mIDCardPositiveImages.get(0).getPath(), R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvCardPositive.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * Same commit step as handleBusinessLicense, for the ID card back.
     */
    private void handleCardNegative(ArrayList<Image> pictureList) {
        if (mIDCardNegativeImages!=null && mIDCardNegativeImages.size() > 0){
            mIDCardNegativeImages.clear();
        }

        mIDCardNegativeImages.addAll(pictureList);

        if (mIDCardNegativeImages != null && mIDCardNegativeImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvCardNegative, mIDCardNegativeImages.get(0).getPath(), R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvCardNegative.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * Adds photos to the grid. It removes every add tile from the grid list (any path containing
     * "000000"), adds the new photos to mImageShopImagesNew, appends them plus a fresh add tile,
     * and builds a new adapter. The tile is also appended to the caller's list. Example: grid [A,
     * +] plus [B] gives [A, B, +].
     */
    private void loadAdapter(ArrayList<Image> paths) {
        //加载adapter;
        if (mImageShopImagesWithBlank!=null && mImageShopImagesWithBlank.size() > 0){
            // 移除末尾的"添加"占位图
            Iterator<Image> iterator = mImageShopImagesWithBlank.iterator();
            while (iterator.hasNext()){
                if (iterator.next().getPath().contains("000000")){
                    iterator.remove();
                }
            }

        }

        // mImageShopImagesNew only grows here and is cleared only by the preview result, so it
        // holds every uploaded shop photo still in the grid.
        mImageShopImagesNew.addAll(paths);//与新的图片集合

        // The tile is appended to paths itself, so it ends up after the new photos. With five
        // photos the list reaches six entries, and the adapter constructor then removes the tile.
        paths.add(new Image("000000", "+",0));

        mImageShopImagesWithBlank.addAll(paths);

        gridAdapter = new GridAdapter(mImageShopImagesWithBlank);
        mGridView.setAdapter(gridAdapter);
    }


    /**
     * Checks the form in order and stops at the first problem with a toast, returning true. On
     * success it returns false, after copying the trimmed inputs into the mStr fields and joining
     * the shop photo uids into mStrShopImgUid. Password and salesman number may be empty, and the
     * coordinates come only from onDataReset or the prefill.
     */
    private boolean prepareForRegister() {
        //无网络
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        //手机号不能为空
        mStrPhone = mEtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }

        if (mStrPhone.length()<7 || mStrPhone.length()>14){
            UIUtil.showToast(getActivity(),"请输入正确的手机号码");
            return true;
        }

        //验证码
        mStrCaptcha = mEtCaptcha.getText().toString().trim();

        if (TextUtils.isEmpty(mStrCaptcha)) {
            UIUtil.showToast(R.string.captcha_not_null);
            return true;
        }

        // A token exists only after a successful captcha send, so this forces a captcha request
        // before any submit.
        if (TextUtils.isEmpty(mStrToken)) {
            UIUtil.showToast(R.string.please_get_captcha);
            return true;
        }

        //密码可不填

        mStrPassword = mEtPassword.getText().toString().trim();

        //门店名称
        mStrShopName = mEtShopName.getText().toString().trim();
        if (TextUtils.isEmpty(mStrShopName)){
            UIUtil.showToast("请输入门店名称");
            return true;
        }

        //联系人名称
        mStrContactName = mEtContactName.getText().toString().trim();
        if (TextUtils.isEmpty(mStrContactName)){
            UIUtil.showToast("请输入联系人名称");
            return true;
        }

        //身份证号码
        mStrIdCode = mEtIdCode.getText().toString().trim();
        if (TextUtils.isEmpty(mStrIdCode)){
            UIUtil.showToast("请输入店主身份证号码");
            return true;
        }

        //门店地址
        mStrLocationNotes = mTvLocationNotes.getText().toString().trim();
        // The address comes from the label, which only onDataReset or the prefill sets.
        if (TextUtils.isEmpty(mStrLocationNotes)){
            UIUtil.showToast("请选择门店地址");
            return true;
        }

        //门牌号
        mStrHouseNumber = mEtHouseNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mStrHouseNumber)){
            UIUtil.showToast("请输入门店门牌号");
            return true;
        }

        // Salesman number is optional; requestRegister sends it only when non-empty.
        mStrSalesNo = mEtSalesNo.getText().toString().trim();

        //坐标
        if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude)){
            UIUtil.showToast("请输入门店详细地址获取经纬度");
            return true;
        }

        //营业执照
        if (mImageBusinessLicenseImages == null || mImageBusinessLicenseImages.size() == 0){
            // Committed lists fill only after an upload returns a uid or from the prefill, so a
            // picture still uploading fails this check.
            UIUtil.showToast("请上传营业执照图片");
            return true;
        }

        //身份证正面图片
        if (mIDCardPositiveImages == null || mIDCardPositiveImages.size() == 0){
            UIUtil.showToast("请上传身份证正面图片");
            return true;
        }

        //身份证反面图片
        if (mIDCardNegativeImages == null || mIDCardNegativeImages.size() == 0){
            UIUtil.showToast("请上传身份证反面图片");
            return true;
        }

        //门店实景图
        if (mImageShopImagesNew == null || mImageShopImagesNew.size() == 0){
            UIUtil.showToast("请上传至少一张门店实景图片");
            return true;
        }

        //同意协议
        if (!mIsSelectAgreement) {
            UIUtil.showToast(R.string.agreement_agree);
            return true;
        }

        // Joins the shop photo uids with commas, e.g. uids u1, u2, u3 give "u1,u2,u3". A photo
        // whose uid is empty is skipped and logged.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0; i<mImageShopImagesNew.size();i++){
            String uid = mImageShopImagesNew.get(i).getUid();

            if (!TextUtils.isEmpty(uid)){
                if (i == 0){
                    stringBuilder.append(uid);
                }else {
                    stringBuilder.append("," + uid);
                }
            }else {
                LoggerUtil.d(TAG,"图像不存在，上传失败");
            }

        }

        mStrShopImgUid = stringBuilder.toString();


        return false;
    }

    /**
     * The wait dialog appears only after the checks pass; both register callbacks hide it again.
     */
    private void handleRegister() {
        if (prepareForRegister()) {
            return;
        }

        showWaitDialog();

        requestRegister();
    }

    /**
     * 处理选择好的图片并上传
     *
     * @param select_result
     */
    private void handleSingleUploadPic(ArrayList<Image> select_result) {
        // Converts the files to upload beans on a background AsyncTask, then uploads them.
        // mStrPicCode is captured now and written back in the callback, because a pick started in
        // the meantime may have changed the shared field. The answer therefore still goes to its
        // own picture.
        final String picCode = mStrPicCode;
        PicturesAsyncTask asyncTask = new PicturesAsyncTask(getMyActivity(), select_result);
        asyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object o) {
                List<UploadPicsRequestBean> select_result_base64 = (List<UploadPicsRequestBean>) o;
                mStrPicCode = picCode;
                requestSingleUploadPics(select_result_base64);
            }
        });

        asyncTask.execute();
    }

    //单独图片上传
    private void requestSingleUploadPics(List<UploadPicsRequestBean> select_result_base64) {
        // Sends the beans as a JSON array to the base64 upload endpoint.
        String uploadUrl = AppConstants.upload_base64;
        Gson gson = new Gson();
        String json = gson.toJson(select_result_base64);

        // The wrapper restores this upload's picture type just before the shared mScSingleUpload
        // parses the reply, so handelSinglePicsUUID reads the right mStrPicCode.
        final String picCode = mStrPicCode;
        HgdApi.getRequestInstance().requestDataWithPic(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mScSingleUpload.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                mStrPicCode = picCode;
                mScSingleUpload.onResponse(response, id);
            }
        }, json, uploadUrl, "false");
    }

    /**
     * A success reply carries an items array of UploadPicsBean, whose uids go to
     * handelSinglePicsUUID. A failure reply toasts the server message or a default text. A
     * malformed reply, one without items, or an exception while routing the uid toasts an upload
     * failure. In each failure the pick stays only in its temp list, so the shown picture is
     * unchanged.
     */
    private void parseSingleUploadPics(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.getBoolean("success")) {
                Gson gson = new Gson();
                String strItems = jo.getString("items");
                List<UploadPicsBean> bean = gson.fromJson(strItems, new TypeToken<List<UploadPicsBean>>() {
                }.getType());

                handelSinglePicsUUID(bean);

            } else {
                hideWaitDialog();
                String message = "";
                if (jo.has("message")) {
                    message = jo.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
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
     * Routes the uid from the upload response to whichever picture mStrPicCode names; each upload
     * sets mStrPicCode back to the type it was started for before its answer lands. Only the first
     * uid is read, since each upload sends a single image, and an empty list throws inside
     * parseSingleUploadPics and surfaces as an upload failure.
     */
    private void handelSinglePicsUUID(List<UploadPicsBean> bean) {
        // An empty or unrecognised picture type drops the uid without any message.
        if (!TextUtils.isEmpty(mStrPicCode)){
            if (mStrPicCode.equalsIgnoreCase(UploadPicType.BUSINESS.toString())){
                mStrBusinessLicenseImgUid = bean.get(0).getUid();
                handleBusinessLicense(mImageBusinessLicenseTempImages);
            }else if (mStrPicCode.equalsIgnoreCase(UploadPicType.CARD_FRONT.toString())){
                mStrCardFrontImgUid = bean.get(0).getUid();
                handleCardPositive(mIDCardPositiveTempImages);
            }else if (mStrPicCode.equalsIgnoreCase(UploadPicType.CARD_BACK.toString())){
                mStrCardBackImgUid = bean.get(0).getUid();
                handleCardNegative(mIDCardNegativeTempImages);
            }else if (mStrPicCode.equalsIgnoreCase(UploadPicType.SHOP_PIC.toString())){
                // A shop photo keeps its uid on the Image itself. loadAdapter then adds it to the
                // grid and to mImageShopImagesNew, which prepareForRegister reads.
                mListImageLocal.get(0).setUid(bean.get(0).getUid());

                loadAdapter(mListImageLocal);
            }
        }
    }

    /**
     * Builds the register request from the fields prepareForRegister filled. Salesman number, area
     * code and password are sent only when set. Null or empty document uids go out as empty
     * strings, and the shop photo uids as one comma-separated string.
     */
    private void requestRegister() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("registerType","2");
        param.put("mobile", mStrPhone);
        param.put("shopName", mStrShopName);
        param.put("contactName", mStrContactName);
        param.put("idCode", mStrIdCode);
        param.put("houseNumber", mStrHouseNumber);

        if (!TextUtils.isEmpty(mStrSalesNo)){
            param.put("salesmanNo", mStrSalesNo);
        }

        param.put("locationNotes", mStrLocationNotes);

        if (!TextUtils.isEmpty(mStrAdCode)){
            param.put("code", mStrAdCode);
        }

        // Without a detailed address from onDataReset, the location text is sent as the address as
        // well.
        param.put("address", TextUtils.isEmpty(mStrShopAddress)? mStrLocationNotes:mStrShopAddress);
        param.put("shopLongitude", mStrLongitude);
        param.put("shopLatitude", mStrLatitude);
        param.put("businessIicenseImgUid", TextUtils.isEmpty(mStrBusinessLicenseImgUid)?"":mStrBusinessLicenseImgUid);
        param.put("cardFrontImgUid", TextUtils.isEmpty(mStrCardFrontImgUid)?"":mStrCardFrontImgUid);
        param.put("cardBackImgUid", !TextUtils.isEmpty(mStrCardBackImgUid)?mStrCardBackImgUid:"");
        param.put("shopImgUid", mStrShopImgUid);

        if (!TextUtils.isEmpty(mStrPassword)) {
            param.put("password", mStrPassword);
        }
        param.put("checkCode", mStrCaptcha);
        param.put("token", mStrToken);

        // Same device id trimming as in handleCaptcha: the pseudo id without its first nine
        // characters.
        final String mac = CommonMethod.getUniquePsuedoID();
        String macSmall = mac;
        if (mac.length() > 9) {
            macSmall = mac.substring(9, mac.length());
        }

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH");
        String dateString = formatter.format(currentTime);
        // Unlike the captcha signature, this one also appends the upper-cased platform name after
        // the hour stamp.
        String encryData = macSmall + mStrPhone + dateString + AppConstants.PLATFORM.toUpperCase();//加密数据

        // If signing throws, the request still goes out, just without a sign parameter.
        try {
            String sign = RSAUtils.sign(encryData.getBytes(), RSAUtils.getKey(getContext()));
            param.put("sign", sign);

        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("deviceid", macSmall);


        String url = AppConstants.shop_register_new;
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackRegister, param, url, "false");

    }

    /**
     * The callback has already hidden the wait dialog. Success opens the audit dialog; a failure
     * reply toasts the server message or "注册失败", and an unparsable reply toasts a retry hint.
     */
    private void parserRegister(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getBoolean("success")) {
                submitRegisterDialog();
            } else {
                hideWaitDialog();
                String strMsg = "";
                if (jsonObject.has("message")) {
                    strMsg = jsonObject.getString("message");
                }

                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                } else {
                    UIUtil.showToast("注册失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("注册失败，请重试");
        }
    }

    /**
     * 获取注册信息
     */
    private void getShopRegisterInfo(){
        // Fetches the saved registration for mLongMemberId and prefills the form. A reply without
        // success is ignored without a message. Exceptions while parsing or prefilling toast the
        // generic error.
        showWaitDialog();

        StringCallback mStringCallbackWxLogin = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                if (e instanceof ConnectException) {
                    UIUtil.showToast(R.string.NetWorkException);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // A null result from Gson, for example a "data" value of null, skips the
                    // prefill without a message.
                    if (jsonObject.getBoolean("success")){
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        ShopRegisterInfoBean shopRegisterInfoBean = gson.fromJson(data,ShopRegisterInfoBean.class);
                        if (shopRegisterInfoBean != null){
                            registerDetailInfo(shopRegisterInfoBean);
                        }
                    }
                }catch (Exception e){
                    UIUtil.showToast(R.string.OtherException);
                }
            }
        };

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("memberId",""+mLongMemberId);
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackWxLogin, param, "/api/v4/shop/getShopDetailResult", "false");
    }

    /**
     * 跳转审核提示页面
     */
    private void submitRegisterDialog() {
        // Shows the audit notice in SUBMIT mode; the user can close it with back or a tap outside.
        ShopAuditDialog authDialog = new ShopAuditDialog(getContext(), NewRegisterShopApplyFragment.this, "SUBMIT");
        authDialog.setCancelable(true);
        authDialog.setCanceledOnTouchOutside(true);
        authDialog.show();

    }

    /**
     * Crops into the fixed cache file; the result comes back to onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri source) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + ".png";

        UCrop uCrop = UCrop.of(source, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(uCrop);
        startActivityForResult(uCrop.getIntent(getMyActivity()), UCrop.REQUEST_CROP);
    }

    /**
     * Crop settings: PNG output, quality 90, bottom controls visible and free-style cropping off.
     */
    @SuppressWarnings("deprecation")
    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);

        return uCrop.withOptions(options);
    }

    /**
     * Copies the crop out of the cache into mListImageLocal as its only entry, tags the upload
     * SHOP_PIC and uploads it. The grid changes only when the uid comes back. A null intent does
     * nothing, and a null output toasts a crop failure.
     */
    private void handleCropResult(Intent result) {
        LoggerUtil.d(TAG, "handleCropResult");
        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                // Cleared first so handelSinglePicsUUID, which reads entry 0, always sees this
                // crop.
                mListImageLocal.clear();
                mListImageLocal.add(copyFileToDownloads(resultUri));

                mStrPicCode = UploadPicType.SHOP_PIC.toString();
                //上传图片,并给出提示
                handleSingleUploadPic(mListImageLocal);


            } else {
                UIUtil.showToast("裁剪图片失败");
            }
        }
    }

    /**
     * Copies the cropped file to the public Downloads folder under a timestamped name. The
     * media-scan broadcast then makes it visible to gallery apps. The returned Image points at
     * that copy, or at the cropped file itself when the copy fails.
     */
    private Image copyFileToDownloads(Uri croppedFileUri) {
        File saveFile = null;

        try {
            String downloadsDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

            // A timestamped name, ShopPic_ followed by yyyyMMddHHmmss, so each crop gets its own
            // copy even though the cache crop file is reused.
            String filename = "ShopPic" + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";

            saveFile = new File(downloadsDirectoryPath, filename);

            FileInputStream inStream = new FileInputStream(new File(croppedFileUri.getPath()));
            FileOutputStream outStream = new FileOutputStream(saveFile);
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inStream.close();
            outStream.close();

            getMyActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
        } catch (Exception e) {
            e.printStackTrace();
            saveFile = new File(croppedFileUri.getPath());
        } finally {
            LoggerUtil.d(TAG,"finally");
        }

        return new Image(saveFile.getAbsolutePath(), saveFile.getName(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    // 当框架检测到用户拒绝权限授权时，给出提示和指导，指引用户到应用设置页面打开权限
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial gets the settings hint; otherwise a denial passes without a
        // message.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中存储权限");
        }

    }

    /**
     * Overrides the Fragment check so that it reports false for every permission. Any logic built
     * on this check sees the same answer for each permission, whatever the user chose before.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }

    /**
     * Adapter over the shared grid list itself, not a copy. The grid is rebuilt with a new adapter
     * whenever loadAdapter changes the list.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<Image> listUrls;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<Image> listUrls) {
            this.listUrls = listUrls;
            // Applies the five photo cap: a six item list (five photos plus the add tile) loses
            // its last entry, the tile, so the user cannot add more. This changes the caller's
            // list too.
            if (listUrls.size() == 6) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(getMyActivity());
        }

        public int getCount() {
            return listUrls.size();
        }

        public Image getItem(int position) {
            return listUrls.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            ImageView image;
        }

        /**
         * Reuses rows through ViewHolder. The add tile shows the add icon; every other item loads
         * its path, a local file or a URL, with an error image as placeholder.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_shop_apply_image_new, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Image multiItem = listUrls.get(position);
            LoggerUtil.d(TAG,"图片id=" + multiItem.getUid());

            // This checks for an exact "000000" path, while loadAdapter removes any path that
            // contains the text.
            if (multiItem.getPath().equals("000000")) {
                holder.image.setImageResource(R.mipmap.picture_add_register);
            } else {
                GlideUtils.displayNativeWithFitXY(holder.image, multiItem.getPath(), R.mipmap.photopicker_default_error, R.mipmap.photopicker_default_error);
            }
            return convertView;
        }
    }
}
