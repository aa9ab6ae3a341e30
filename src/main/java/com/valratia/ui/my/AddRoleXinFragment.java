/*
 * Drives a shop-owner registration form. The phone number comes from the fragment arguments, and a
 * signed captcha request returns a token. Once the token arrives, a second request decides whether
 * the password field is shown. Four kinds of image are picked from an album: a business licence
 * and the front and back of an ID card, which get a watermark before upload, and up to five shop
 * photos, which are cropped first. Each image is uploaded on its own, and the server uid it
 * returns is stored. The final submit checks every field and uid and posts one signed request. A
 * success dialog records the elapsed time and returns to the login page. The shared field
 * mStrPicCode tells each upload response which image slot it belongs to.
 */
package com.valratia.ui.my;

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
import com.valratia.bean.UploadPicType;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BaseDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.pay.weixin.MD5;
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
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Handles its own clicks and the EasyPermissions callbacks. Each picker or crop screen is started
 * for a result, and its reply is sorted by request code in onActivityResult.
 */
public class AddRoleXinFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "AddRoleXinFragment";
    /**
     * Base name of the crop output file in the cache directory. The name is fixed, so every crop
     * writes over the previous cache file.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Request codes passed to startActivityForResult. They must stay different from one another
     * and from UCrop.REQUEST_CROP, because onActivityResult switches on them to route each result.
     */
    private static final int REQUEST_SHOP_PREVIEW_CODE = 10;
    private static final int REQUEST_SHOP_CAMERA_CODE = 20;
    private static final int REQUEST_BUSINESS_LICENSE_CODE = 30;
    private static final int REQUEST_ID_CARD_POSITIVE_CODE = 40;
    private static final int REQUEST_ID_CARD_NEGATIVE_CODE = 50;
    
    private final int SHOP_PICS = 124;
    private final int BUSINESS_LICENSE_PICS = 125;
    private final int ID_CARD_POSITIVE_PICS = 126;
    private final int ID_CARD_NEGATIVE_PICS = 127;

    private ImageView mIvBack, mIvBusinessLicense, mIvCardPositive, mIvCardNegative;
    private TextView mTvPhone, mTvGetCaptcha, mTvPasswordHint, mTvLocationNotes, mTvAgreement, mTvSubmit;
    private ClearEditText mEtCaptcha, mEtPassword, mEtShopName, mEtContactName, mEtIdCode, mEtHouseNumber, mEtSalesNo;
    private LinearLayout mLlBusinessLicense, mLlCardPositive, mLlCardNegative, mLlSelectAddress;
    private CheckBox mCbAgreement;
    private NoScrollGridView mGridView;
    /**
     * Form values are copied from the views into these strings just before validation or a
     * request. The four ...ImgUid fields hold the server uids returned by the single-image
     * uploads. mStrShopImgUid is the comma-joined shop photo uids built in prepareForRegister.
     */
    private String mStrPicCode, mStrPhone, mStrCaptcha, mStrToken, mStrLocationNotes, mStrAdCode, mStrPassword, mStrShopName,
            mStrContactName, mStrIdCode, mStrHouseNumber, mStrSalesNo, mStrLongitude, mStrLatitude, mStrShopAddress,
            mStrBusinessLicenseImgUid, mStrCardFrontImgUid, mStrCardBackImgUid, mStrShopImgUid;
    /**
     * The grid item last tapped and its position. They are kept in fields so that showShopAlbum
     * can run again without arguments after a permission grant.
     */
    private Image mStrPics;
    private int mIntPosition;
    /**
     * Backing list of the shop photo grid: every photo, followed by one placeholder whose path is
     * "000000" and which is drawn as the add tile.
     */
    private ArrayList<Image> mImageShopImagesWithBlank = new ArrayList<>();
    /**
     * Holds only the photo just cropped while it uploads. After the upload the photo gets its uid
     * and is moved into the grid lists by loadAdapter.
     */
    private ArrayList<Image> mListImageLocal = new ArrayList<>();
    /**
     * The same shop photos as the grid, without the placeholder. prepareForRegister checks this
     * list for emptiness and joins its uids.
     */
    private ArrayList<Image> mImageShopImagesNew = new ArrayList<>();//不包含空格数据

    /**
     * Each picture slot has a temp list and a committed list. The temp list holds the watermarked
     * image until its upload returns a uid; only then is it copied into the committed list. A
     * failed upload therefore leaves the previous committed image, and the validation result,
     * unchanged.
     */
    private ArrayList<Image> mImageBusinessLicenseTempImages = new ArrayList<>();
    private ArrayList<Image> mImageBusinessLicenseImages = new ArrayList<>();
    private ArrayList<Image> mIDCardPositiveTempImages = new ArrayList<>();
    private ArrayList<Image> mIDCardPositiveImages = new ArrayList<>();
    private ArrayList<Image> mIDCardNegativeTempImages = new ArrayList<>();
    private ArrayList<Image> mIDCardNegativeImages = new ArrayList<>();
    private ArrayList<Image> mAllImageSelect = new ArrayList<>();
    private GridAdapter gridAdapter;
    /**
     * Mirrors the agreement checkbox; submit is refused while it is false.
     */
    private boolean mIsSelectAgreement = false;
    // 倒计时进行中 isTimerStart = true,否则 false
    private boolean isTimerStart = false;
    // 登录
    private long mLongStartLoginTime;
    /**
     * Start and end times in milliseconds of the whole registration, used to compute the analytics
     * value in showBaseDialog.
     */
    private long mLongEndLoginTime;
    // 是否有登录密码回调
    private StringCallback mScHasPassword = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            // Only a response body is acted on. An error leaves the password field as it was.
            parserHasPassword(response);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_add_role_xin, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the status bar translucent with a dark background for this page.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the status bar style each time the fragment becomes visible again after being
        // hidden.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the arguments must be read before initData shows the phone, and the
        // views must be found before initListener attaches handlers to them.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        // Only the "phone" key is read. Without it mStrPhone stays null, the phone text stays
        // empty, and both captcha and submit are refused by the phone check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("phone")) {
                mStrPhone = bundle.getString("phone");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvPhone = view.findViewById(R.id.tv_phone);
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

        // Keeps mIsSelectAgreement equal to the checkbox state so prepareForRegister can test a
        // plain field.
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
        if (!TextUtils.isEmpty(mStrPhone)) {
            mTvPhone.setText(mStrPhone);
        }
        // Starts the timer whose elapsed value is reported once registration succeeds.
        mLongStartLoginTime = System.currentTimeMillis();
        mIsSelectAgreement = false;

        mGridView.setNumColumns(3);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records which tile was tapped before the permission check, because showShopAlbum
                // reads these fields rather than taking arguments.
                mStrPics = (Image) parent.getItemAtPosition(position);
                mIntPosition = position;
                hideKeyBoard();
                showShopAlbum();
            }
        });
        // Seeds the grid with the placeholder alone, so an empty form shows a single add tile.
        mImageShopImagesWithBlank.add(new Image("000000", "+", 0));

        gridAdapter = new GridAdapter(mImageShopImagesWithBlank);
        mGridView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        // Routes each registered view to its action; views not listed fall through to the empty
        // default.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;

            case R.id.tv_send_code:
                handleCaptcha();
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

            case R.id.ll_select_address:
                // Opens the address picker with a fixed city and registerType 1. The chosen
                // location comes back through onDataReset.
                Bundle b = new Bundle();
                b.putString("city","杭州");
                b.putInt("registerType", 1);
                openPage("register_select_address", b, true);
                break;

            case R.id.tv_agreement:
                openPage("seller_protocol", null, false);
                break;

            case R.id.tv_submit:
                handleRegister();
                break;

            default:
                break;
        }
    }

    /**
     * Runs the same network and phone checks as the captcha request, then asks the server about
     * the password using type registerShop. It is called only after a captcha token has been
     * received.
     */
    private void requestHasPassword() {
        if (prepareForCaptcha()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mStrPhone);
        params.put("type", "registerShop");
        HgdApi.getRequestInstance().requestDataNew(mScHasPassword, params, AppConstants.login_has_password, "false");
    }

    /**
     * On success the password input is hidden and a hint is shown instead; otherwise the input is
     * shown. Both branches clear the text and mStrPassword, so requestRegister sends no password
     * unless the user types one after this reply.
     */
    private void parserHasPassword(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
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
     * Returns true when the caller must stop, so callers read it as "not ready". The phone is
     * accepted only when it has 7 to 14 characters: "1381234" passes, "138123" does not. It also
     * refreshes mStrPhone from the text view.
     */
    private boolean prepareForCaptcha() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        mStrPhone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }
        return false;
    }

    /**
     * Builds the signed send-captcha request and shows the wait dialog; the callback hides it.
     */
    private void handleCaptcha() {
        if (prepareForCaptcha()) {
            return;
        }
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "register");
        params.put("mobile", mStrPhone);
        params.put("memberType", "shop");
        params.put("registerType", "2");
        // Drops the first nine characters of the pseudo device id. A 20-character id keeps its
        // last 11 characters; an id of 9 characters or fewer is used whole. The same trimmed value
        // is sent as deviceid and used in the signature.
        String deviceId = CommonMethod.getUniquePsuedoID();
        if (deviceId.length() > 9) {
            deviceId = deviceId.substring(9, deviceId.length());
        }
        // The timestamp has only hour precision, for example 2024031509, so the signed string
        // stays the same for a whole clock hour.
        String dateTime = new SimpleDateFormat("yyyyMMddHH").format(new Date());

        // The signed text is deviceId, then phone, then hour, with no separators. If signing
        // throws, the request is still sent, but without a sign parameter.
        String orignSign = deviceId + mStrPhone + dateTime;
        try {
            String sign = RSAUtils.sign(orignSign.getBytes(), RSAUtils.getKey(getContext()));
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("deviceid", deviceId);

        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, params, AppConstants.send_captcha, "false");
    }

    /**
     * A success response counts only if data contains a token. Success without a token, a failure
     * flag, or a parse error all set the button back to a retry state whose click calls
     * handleCaptcha again.
     */
    private void parserGetCaptcha(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            String message;
            if (success) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("token")) {
                    mStrToken = data.getString("token");
                    isTimerStart = true;
                    // The countdown state lives in the button text itself, which updateTimerTv
                    // parses. The click listener is removed so no second request can start while
                    // the countdown runs.
                    mTvGetCaptcha.setText("60S 已发送");
                    mTvGetCaptcha.setOnClickListener(null);
                    startRetryTimer();
                    //接口验证成功后，请求是否有登录密码
                    requestHasPassword();
                } else {
                    // Success without a token: the countdown is not started and the button becomes
                    // a retry button.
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
                // Shows the server message when there is one, otherwise a fixed failure text, and
                // then offers a retry.
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                } else {
                    message = "";
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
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
            // Malformed JSON or a missing success or data key lands here and is treated like a
            // failed send.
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

    /**
     * A transport error hides the dialog, shows a generic error and offers a retry, the same as a
     * failed reply.
     */
    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    /**
     * Schedules one tick a second later on the button's own message queue. It does nothing once
     * isTimerStart is false.
     */
    private void startRetryTimer() {
        if (!isTimerStart) {
            return;
        }
        mTvGetCaptcha.postDelayed(() -> updateTimerTv(), 1000);
    }

    /**
     * Counts down by reading the seconds back from the text. "60S 已发送" has its S at index 2, so
     * "60" is parsed and 59 is written, and so on. The tick that finds 1 shows retry and stops
     * re-scheduling. Any text without a number before S, such as the retry label, ends the loop
     * quietly.
     */
    private void updateTimerTv() {
        if (isActivityFinished()) {
            return;
        }
        String tvText = mTvGetCaptcha.getText().toString();
        if (TextUtils.isEmpty(tvText)) {
            return;
        }
        // An index of 0 or less means there is no S, or nothing before it, so there is no number
        // to parse.
        int index = tvText.indexOf("S");
        if (index <= 0) {
            return;
        }
        int secondCount = 0;
        try {
            secondCount = Integer.parseInt(tvText.substring(0, index));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed parse leaves secondCount at 0, which also ends the countdown with the retry
        // state.
        if (secondCount <= 1) {
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        } else {
            mTvGetCaptcha.setText((--secondCount) + "S 已发送");
            startRetryTimer();
        }
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null) {
            if (bundle.containsKey("adCode")) {
                mStrAdCode = bundle.getString("adCode");
            }
            if (bundle.containsKey("locationNotes")) {
                mStrLocationNotes = bundle.getString("locationNotes");
            }
            if (bundle.containsKey("address")) {
                mStrShopAddress = bundle.getString("address");
            }
            if (bundle.containsKey("longitude")) {
                mStrLongitude = bundle.getString("longitude");
            }
            if (bundle.containsKey("latitude")) {
                mStrLatitude = bundle.getString("latitude");
            }
            // prepareForRegister later reads the location back from this text view rather than
            // from the field.
            if (!TextUtils.isEmpty(mStrLocationNotes)) {
                mTvLocationNotes.setText(mStrLocationNotes);
            }
        }
    }

    /**
     * 选择营业执照相册
     */
    @AfterPermissionGranted(BUSINESS_LICENSE_PICS)
    private void showBusinessLicenseAlbum() {
        // With read-storage access, opens a single-select picker with a camera option, preselected
        // with the committed licence image. The result returns as REQUEST_BUSINESS_LICENSE_CODE.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setSelectedImages(mImageBusinessLicenseImages);
            startActivityForResult(intent, REQUEST_BUSINESS_LICENSE_CODE);
        } else {
            // When the stored preference check allows asking, a confirm dialog comes first.
            // Otherwise only a toast points the user to the system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String prompt = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", prompt, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks for read and write storage together under code 125. The
                        // @AfterPermissionGranted annotation on this method links that code back
                        // to it.
                        EasyPermissions.requestPermissions(
                                AddRoleXinFragment.this,
                                getResources().getString(R.string.storage_pic_permission_denied),
                                BUSINESS_LICENSE_PICS,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
            }
        }
    }

    /**
     * 选择身份证正面相册
     */
    @AfterPermissionGranted(ID_CARD_POSITIVE_PICS)
    private void showIdCardPositiveAlbum() {
        // Same flow as the licence picker, for the ID card front, under permission code 126 and
        // result code 40.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setSelectedImages(mIDCardPositiveImages);
            startActivityForResult(intent, REQUEST_ID_CARD_POSITIVE_CODE);
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String prompt = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", prompt, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(
                                AddRoleXinFragment.this,
                                getResources().getString(R.string.storage_pic_permission_denied),
                                ID_CARD_POSITIVE_PICS,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
            }
        }
    }

    /**
     * 选择身份证反面相册
     */
    @AfterPermissionGranted(ID_CARD_NEGATIVE_PICS)
    private void showIdCardNegativeAlbum() {
        // Same flow again for the ID card back, under permission code 127 and result code 50.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setSelectedImages(mIDCardNegativeImages);
            startActivityForResult(intent, REQUEST_ID_CARD_NEGATIVE_CODE);
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String prompt = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", prompt, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(
                                AddRoleXinFragment.this,
                                getResources().getString(R.string.storage_pic_permission_denied),
                                ID_CARD_NEGATIVE_PICS,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
            }
        }
    }

    //选择门店相册
    @AfterPermissionGranted(SHOP_PICS)
    private void showShopAlbum() {
        // Uses the tile stored by the grid click listener rather than parameters, so the method
        // can be run again unchanged under permission code 124.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            toShopAlbum(mStrPics, mIntPosition);
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String prompt = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", prompt, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(
                                AddRoleXinFragment.this,
                                getResources().getString(R.string.storage_pic_permission_denied),
                                SHOP_PICS,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
            }
        }
    }

    /**
     * The placeholder tile opens the picker, which goes on to cropping. Any real photo opens the
     * preview at that position over the whole grid list, placeholder included. The picker is
     * single-select with a total limit of 5, and the grid list is passed as the current selection.
     */
    private void toShopAlbum(Image images, int position) {
        if ("000000".equals(images.getPath())) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setMaxTotal(5);
            intent.setSelectedImages(mImageShopImagesWithBlank);
            startActivityForResult(intent, REQUEST_SHOP_CAMERA_CODE);
        } else {
            /**
             * 预览
             */
            PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity());
            intent.setCurrentItem(position);
            intent.setPhotoImages(mImageShopImagesWithBlank);
            startActivityForResult(intent, REQUEST_SHOP_PREVIEW_CODE);
        }
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token is taken
     * from that view.
     */
    private void hideKeyBoard() {
        if (getMyActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getMyActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { //调用 startActivityForResult 并携带 requestCode 回来会调用此方法
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so every slot keeps its previous images.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A finished crop leads to copying and uploading the cropped shop photo.
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;

                // Only the first picked image is used. Its file is turned into a Uri and sent to
                // the cropper, and the crop result returns as UCrop.REQUEST_CROP.
                case REQUEST_SHOP_CAMERA_CODE:
                    ArrayList<Image> listExtra = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    Log.d(TAG, "list.size()=" + listExtra.size());
                    if (listExtra == null || listExtra.size() <= 0) {
                        return;
                    }
                    final File file = new File(listExtra.get(0).getPath());
                    final Uri imageUri = BGAPhotoHelper.createFileUri(file);
                    startCrop(imageUri);
                    break;

                // The grid is rebuilt from the list the preview returns. Both shop lists are
                // cleared first so loadAdapter rebuilds them from scratch.
                case REQUEST_SHOP_PREVIEW_CODE:
                    ArrayList<Image> ListExtra;
                    ListExtra = (ArrayList<Image>) data.getSerializableExtra("preview_result");
                    Log.d(TAG, "ListExtra: ListExtra = [" + ListExtra.size());
                    mImageShopImagesWithBlank.clear();
                    mImageShopImagesNew.clear();
                    loadAdapter(ListExtra);
                    break;

                case REQUEST_BUSINESS_LICENSE_CODE:
                    // Only the first selected image is used. mStrPicCode is set before the upload
                    // starts so the upload response can be routed to the licence slot.
                    mImageBusinessLicenseTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    mStrPicCode = UploadPicType.BUSINESS.toString();
                    //添加水印
                    Bitmap bmBusiness = BitmapUtils.decodeFile(mImageBusinessLicenseTempImages.get(0).getPath(), null);
                    // Decodes the watermark drawable and draws it onto the licence bitmap. When
                    // the result is null, the user is asked to choose the picture again and
                    // nothing is uploaded.
                    Bitmap bmLogo = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
                    Bitmap bGp = BitmapUtils.WaterMask(getMyActivity(),bmBusiness, bmLogo);
                    if (bGp != null) {
                        // A name with seconds precision, such as Business_20240315093012.png,
                        // keeps saved files apart unless two saves happen within the same second.
                        String fName = "Business_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                        HashMap<String, String> pathMap = ImageUtils.save2AlbumPath(getMyActivity(), bGp, fName);
                        // The picked image in the temp list is replaced by the watermarked copy
                        // saved to the album, so the copy is what gets uploaded and later
                        // displayed.
                        mImageBusinessLicenseTempImages.clear();
                        mImageBusinessLicenseTempImages.add(new Image(pathMap.get("FilePath"), pathMap.get("FileName"),0));

                        // The upload is asynchronous; the licence view changes only when the uid
                        // returns in handelSinglePicsUUID.
                        handleSingleUploadPic(mImageBusinessLicenseTempImages);
                    } else {
                        UIUtil.showToast("请先选择营业执照图片");
                    }

                    break;

                case REQUEST_ID_CARD_POSITIVE_CODE:
                    // Same watermark, save and upload pipeline as the licence, tagged CARD_FRONT
                    // so the reply fills the front slot.
                    mIDCardPositiveTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    mStrPicCode = UploadPicType.CARD_FRONT.toString();

                    //添加水印
                    Bitmap bmPositive = BitmapUtils.decodeFile(mIDCardPositiveTempImages.get(0).getPath(), null);
                    Bitmap bmPLogo = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
                    Bitmap bPositive = BitmapUtils.WaterMask(getMyActivity(),bmPositive, bmPLogo);
                    if (bPositive != null) {
                        String fName = "CARD_FRONT_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                        HashMap<String, String> pathMap = ImageUtils.save2AlbumPath(getMyActivity(), bPositive, fName);
                        mIDCardPositiveTempImages.clear();
                        mIDCardPositiveTempImages.add(new Image(pathMap.get("FilePath"), pathMap.get("FileName"),0));

                        handleSingleUploadPic(mIDCardPositiveTempImages);
                    } else {
                        UIUtil.showToast("请先选择身份证正面图片");
                    }


                    break;

                case REQUEST_ID_CARD_NEGATIVE_CODE:
                    // Same pipeline for the card back, tagged CARD_BACK.
                    mIDCardNegativeTempImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    mStrPicCode = UploadPicType.CARD_BACK.toString();

                    //添加水印
                    Bitmap bmNegative = BitmapUtils.decodeFile(mIDCardNegativeTempImages.get(0).getPath(), null);
                    Bitmap bmNLogo = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
                    Bitmap bNegative = BitmapUtils.WaterMask(getMyActivity(),bmNegative, bmNLogo);
                    if (bNegative != null) {
                        String fName = "CARD_BACK_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                        HashMap<String, String> pathMap = ImageUtils.save2AlbumPath(getMyActivity(), bNegative, fName);
                        mIDCardNegativeTempImages.clear();
                        mIDCardNegativeTempImages.add(new Image(pathMap.get("FilePath"), pathMap.get("FileName"),0));

                        handleSingleUploadPic(mIDCardNegativeTempImages);
                    } else {
                        UIUtil.showToast("请先选择身份证反面图片");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Called only after a successful upload. It replaces the committed licence list with the
     * uploaded image and shows it scaled to fit, or shows the add icon if the list is empty.
     */
    private void handleBusinessLicense(ArrayList<Image> imagesList) {
        if (mImageBusinessLicenseImages != null && mImageBusinessLicenseImages.size() > 0) {
            mImageBusinessLicenseImages.clear();
        }
        mImageBusinessLicenseImages.addAll(imagesList);
        if (mImageBusinessLicenseImages != null && mImageBusinessLicenseImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvBusinessLicense, mImageBusinessLicenseImages.get(0).getPath(), R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvBusinessLicense.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * Same commit-and-display step for the ID card front.
     */
    private void handleCardPositive(ArrayList<Image> imagesList) {
        if (mIDCardPositiveImages != null && mIDCardPositiveImages.size() > 0) {
            mIDCardPositiveImages.clear();
        }
        mIDCardPositiveImages.addAll(imagesList);
        if (mIDCardPositiveImages != null && mIDCardPositiveImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvCardPositive, mIDCardPositiveImages.get(0).getPath(), R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvCardPositive.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * Same commit-and-display step for the ID card back.
     */
    private void handleCardNegative(ArrayList<Image> imagesList) {
        if (mIDCardNegativeImages != null && mIDCardNegativeImages.size() > 0) {
            mIDCardNegativeImages.clear();
        }
        mIDCardNegativeImages.addAll(imagesList);
        if (mIDCardNegativeImages != null && mIDCardNegativeImages.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvCardNegative, mIDCardNegativeImages.get(0).getPath(), R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvCardNegative.setImageResource(R.mipmap.picture_add);
        }
    }

    /**
     * Appends photos to the grid and keeps the placeholder last. For example, the grid [A, +] with
     * paths [B] first loses +, then gets [B, +] appended, giving [A, B, +], while the
     * no-placeholder list gains B. Only the first placeholder found is removed; the loop breaks
     * straight after the removal.
     */
    private void loadAdapter(ArrayList<Image> paths) {
        if (mImageShopImagesWithBlank != null && mImageShopImagesWithBlank.size() > 0) {
            for (Image i : mImageShopImagesWithBlank) {
                if (i.getPath().contains("000000")) {
                    mImageShopImagesWithBlank.remove(i);
                    break;
                }
            }
        }
        mImageShopImagesNew.addAll(paths);
        // This adds the placeholder to the caller's list too, which is why mListImageLocal and
        // preview results hold a placeholder after this call.
        paths.add(new Image("000000", "+", 0));
        mImageShopImagesWithBlank.addAll(paths);

        // A new adapter is created on every change, so its constructor's size rule runs against
        // the updated list.
        gridAdapter = new GridAdapter(mImageShopImagesWithBlank);
        mGridView.setAdapter(gridAdapter);
    }

    /**
     * Shows the shop photos in the grid. It draws the add icon for the placeholder and loads the
     * photo for every other path.
     */
    private class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<Image> listUrls;

        public GridAdapter(ArrayList<Image> listUrls) {
            this.listUrls = listUrls;
            // Six entries means five photos plus the placeholder. Dropping the last entry removes
            // the add tile, so no sixth photo can be chosen. The removal changes the shared grid
            // list itself, not a copy.
            if (listUrls.size() == 6) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(AddRoleXinFragment.this.getMyActivity());
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public Image getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through a ViewHolder stored in the view tag, to avoid repeated
         * findViewById calls while scrolling.
         */
        @Override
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

            Image url = listUrls.get(position);
            // Placeholder rows are matched by exact path, whereas loadAdapter removes by substring
            // match.
            if (url.getPath().equals("000000")) {
                holder.image.setImageResource(R.mipmap.picture_add_register);
            } else {
                GlideUtils.displayNativeWithFitXY(holder.image, url.getPath(), R.mipmap.photopicker_default_error, R.mipmap.photopicker_default_error);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }

    }

    /**
     * Returns true at the first failing check, after showing one toast for it. The checks run in
     * form order, and the fields are refreshed from the views as they go. The token check means a
     * captcha must have been sent successfully in this session. On success it also builds
     * mStrShopImgUid.
     */
    private boolean prepareForRegister() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        mStrPhone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }
        mStrCaptcha = mEtCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCaptcha)) {
            UIUtil.showToast(R.string.captcha_not_null);
            return true;
        }
        if (TextUtils.isEmpty(mStrToken)) {
            UIUtil.showToast(R.string.please_get_captcha);
            return true;
        }
        // The password is read without a check, because the field may be hidden and stays optional
        // in the request.
        mStrPassword = mEtPassword.getText().toString().trim();
        mStrShopName = mEtShopName.getText().toString().trim();
        if (TextUtils.isEmpty(mStrShopName)) {
            UIUtil.showToast("请输入门店名称");
            return true;
        }
        mStrContactName = mEtContactName.getText().toString().trim();
        if (TextUtils.isEmpty(mStrContactName)) {
            UIUtil.showToast("请输入联系人名称");
            return true;
        }
        mStrIdCode = mEtIdCode.getText().toString().trim();
        if (TextUtils.isEmpty(mStrIdCode)) {
            UIUtil.showToast("请输入店主身份证号码");
            return true;
        }

        mStrLocationNotes = mTvLocationNotes.getText().toString().trim();
        if (TextUtils.isEmpty(mStrLocationNotes)) {
            UIUtil.showToast("请选择门店地址");
            return true;
        }

        mStrHouseNumber = mEtHouseNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mStrHouseNumber)) {
            UIUtil.showToast("请输入门店门牌号");
            return true;
        }
        mStrSalesNo = mEtSalesNo.getText().toString().trim();
        // Coordinates come only from onDataReset, so the form cannot pass until an address has
        // been chosen on the picker page.
        if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude)) {
            UIUtil.showToast("请输入门店详细地址获取经纬度");
            return true;
        }
        // These checks use the committed lists, which fill only after a successful upload, so a
        // pending or failed upload counts as missing.
        if (mImageBusinessLicenseImages == null || mImageBusinessLicenseImages.size() == 0) {
            UIUtil.showToast("请上传营业执照图片");
            return true;
        }
        if (mIDCardPositiveImages == null || mIDCardPositiveImages.size() == 0) {
            UIUtil.showToast("请上传身份证正面图片");
            return true;
        }
        if (mIDCardNegativeImages == null || mIDCardNegativeImages.size() == 0) {
            UIUtil.showToast("请上传身份证反面图片");
            return true;
        }
        if (mImageShopImagesNew == null || mImageShopImagesNew.size() == 0) {
            UIUtil.showToast("请上传至少一张门店实景图片");
            return true;
        }
        if (!mIsSelectAgreement) {
            UIUtil.showToast(R.string.agreement_agree);
            return true;
        }

        // Joins the uids with commas, for example "u1,u2,u3". Entries without a uid are logged and
        // left out of the string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mImageShopImagesNew.size(); i++) {
            String uuid = mImageShopImagesNew.get(i).getUid();
            if (!TextUtils.isEmpty(uuid)) {
                if (i == 0) {
                    sb.append(uuid);
                } else {
                    sb.append("," + uuid);
                }
            } else {
                LoggerUtil.d(TAG,"图像不存在，上传失败");
            }
        }
        mStrShopImgUid = sb.toString();
        return false;
    }

    /**
     * The wait dialog is shown only after validation passes; the register callback hides it.
     */
    private void handleRegister() {
        if (prepareForRegister()) {
            return;
        }
        showWaitDialog();
        requestRegister();
    }

    private void handleSingleUploadPic(ArrayList<Image> pics) {
        // Captures the slot tag at call time and writes it back before uploading. That way the
        // request is sent under the tag of the image this task was started for.
        final String picCode = mStrPicCode;
        PicturesAsyncTask task = new PicturesAsyncTask(getMyActivity(), pics);
        task.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object o) {
                List<UploadPicsRequestBean> list = (List<UploadPicsRequestBean>) o;
                // Runs when the async task has turned the images into request beans, which are
                // then sent.
                mStrPicCode = picCode;
                requestSingleUploadPics(list);
            }

        });
        task.execute();
    }

    /**
     * 开始上传图片
     */
    private void requestSingleUploadPics(List<UploadPicsRequestBean> list) {
        // Serialises the request beans to a JSON array with Gson and posts it to the upload
        // endpoint.
        String url = AppConstants.upload_base64;
        Gson gson = new Gson();
        String arrayJson = "";

        arrayJson = gson.toJson(list);
        // The tag is captured again and restored when the reply arrives. Without this, an image
        // picked for another slot during the upload would make the reply land in that other slot.
        final String picCode = mStrPicCode;
        HgdApi.getRequestInstance().requestDataWithPic(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mScSingleUpload.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                // Set just before delegating, because parseSingleUploadPics routes on mStrPicCode.
                mStrPicCode = picCode;
                mScSingleUpload.onResponse(response, id);
            }
        }, arrayJson, url, "false");
    }


    /**
     * Shared by every single upload. Errors show a generic message and leave all slots unchanged.
     */
    private StringCallback mScSingleUpload = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            parseSingleUploadPics(response);
        }
    };

    /**
     * Only a success flag with an items array of UploadPicsBean reaches the routing step. A
     * failure shows the server message or a default text, and parse errors show a retry message.
     */
    private void parseSingleUploadPics(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                Gson gson = new Gson();
                String strItems = jsonObject.getString("items");
                List<UploadPicsBean> list = gson.fromJson(strItems, new TypeToken<List<UploadPicsBean>>() {
                }.getType());
                handelSinglePicsUUID(list);
            } else {
                hideWaitDialog();
                String message;
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                } else {
                    message = "";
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
     * Uses the first returned uid for the slot named by mStrPicCode. The image slots then commit
     * their temp list, while a shop photo receives the uid on its local Image and is appended to
     * the grid. An empty tag does nothing.
     */
    private void handelSinglePicsUUID(List<UploadPicsBean> list) {

        if (!TextUtils.isEmpty(mStrPicCode)) {
            if (mStrPicCode.equalsIgnoreCase(UploadPicType.BUSINESS.toString())) {
                mStrBusinessLicenseImgUid = list.get(0).getUid();
                handleBusinessLicense(mImageBusinessLicenseTempImages);
            } else if (mStrPicCode.equalsIgnoreCase(UploadPicType.CARD_FRONT.toString())) {
                mStrCardFrontImgUid = list.get(0).getUid();
                handleCardPositive(mIDCardPositiveTempImages);
            } else if (mStrPicCode.equalsIgnoreCase(UploadPicType.CARD_BACK.toString())) {
                mStrCardBackImgUid = list.get(0).getUid();
                handleCardNegative(mIDCardNegativeTempImages);
            } else if (mStrPicCode.equalsIgnoreCase(UploadPicType.SHOP_PIC.toString())) {
                // The uid is set on the local Image before loadAdapter copies that object into
                // both grid lists, so prepareForRegister later finds it there.
                mListImageLocal.get(0).setUid(list.get(0).getUid());
                loadAdapter(mListImageLocal);
            }
        }
    }

    /**
     * Builds the registration form. The sales number and password are sent only when filled.
     * Missing image uids are sent as empty strings, and the shop uids as the joined string from
     * validation.
     */
    private void requestRegister() {
        HashMap<String, String> params = new HashMap<>();
        params.put("registerType", "2");
        params.put("mobile", mStrPhone);
        params.put("shopName", mStrShopName);
        params.put("contactName", mStrContactName);
        params.put("idCode", mStrIdCode);
        params.put("houseNumber", mStrHouseNumber);
        if (!TextUtils.isEmpty(mStrSalesNo)) {
            params.put("salesmanNo", mStrSalesNo);
        }
        params.put("locationNotes", mStrLocationNotes);
        params.put("code", mStrAdCode);
        // Uses the address text from the picker when present, otherwise the location notes.
        params.put("address", TextUtils.isEmpty(mStrShopAddress) ? mStrLocationNotes : mStrShopAddress);
        params.put("shopLongitude", mStrLongitude);
        params.put("shopLatitude", mStrLatitude);
        params.put("businessIicenseImgUid", TextUtils.isEmpty(mStrBusinessLicenseImgUid) ? "" : mStrBusinessLicenseImgUid);
        params.put("cardFrontImgUid", TextUtils.isEmpty(mStrCardFrontImgUid) ? "" : mStrCardFrontImgUid);
        params.put("cardBackImgUid", TextUtils.isEmpty(mStrCardBackImgUid) ? "" : mStrCardBackImgUid);
        params.put("shopImgUid", mStrShopImgUid);
        if (!TextUtils.isEmpty(mStrPassword)) {
            // The password is sent as the upper-case hex MD5 of its bytes, never as plain text.
            params.put("password", MD5.getMessageDigest(mStrPassword.getBytes()).toUpperCase());
        }
        params.put("checkCode", mStrCaptcha);
        params.put("token", mStrToken);
        // The device id is trimmed exactly as in handleCaptcha.
        String deviceId = CommonMethod.getUniquePsuedoID();
        if (deviceId.length() > 9) {
            deviceId = deviceId.substring(9, deviceId.length());
        }
        String dateTime = new SimpleDateFormat("yyyyMMddHH").format(new Date());
        // Unlike the captcha signature, this one has the upper-cased platform constant appended
        // after the hour, for example deviceId + phone + 2024031509 + PLATFORM.
        String orignSign = deviceId
                + mStrPhone
                + dateTime + AppConstants.PLATFORM.toUpperCase();
        try {
            String sign = RSAUtils.sign(orignSign.getBytes(), RSAUtils.getKey(getContext()));
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("deviceid", deviceId);

        HgdApi.getRequestInstance().requestDataNew(mStringCallbackRegister, params, AppConstants.add_role, "false");
    }

    /**
     * On success a dialog offers the way back to login. A failure shows the server message or a
     * default text, and a parse error shows a retry message.
     */
    private void parserRegister(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            String message;
            if (success) {
                String buttonText = AppContext.getInstance().getString(R.string.back_to_login);
                String buttonContent = AppContext.getInstance().getString(R.string.info_submit_content);
                String buttonTitle = AppContext.getInstance().getString(R.string.info_submit_success);
                showBaseDialog(buttonTitle,buttonContent,buttonText);

            } else {
                hideWaitDialog();
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                } else {
                    message = "";
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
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
     * Hides the wait dialog in both outcomes before the response is handled.
     */
    private StringCallback mStringCallbackRegister = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserRegister(response);
        }
    };

    /**
     * Cancelable with the back key but not by touching outside. Only button result 0 leads on to
     * login.
     */
    private void showBaseDialog(String title, String content, String buttonContent) {
        BaseDialog baseDialog = new BaseDialog(getMyActivity(), title, content, buttonContent);
        baseDialog.setCancelable(true);
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.show();
        baseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int entity) {
                if (entity == 0) {//点击按钮后统计耗时并返回登录页
                    mLongEndLoginTime = System.currentTimeMillis();
                    // The elapsed milliseconds pass through a string into an int. For example, a
                    // start of 1000 and an end of 61000 give 60000.
                    int value = Integer.valueOf(mLongEndLoginTime - mLongStartLoginTime + "");
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "9");
                    MobclickAgent.onEventValue(getMyActivity(), "9", map, value);
                    // Opens the login page and then finishes the hosting activity, so back does
                    // not return to this form.
                    openPage("login", null, true);
                    getMyActivity().finish();
                }
            }
        });
    }

    // Crop Utils
    /**
     * Crop
     */

    private void startCrop(Uri uri) {
        // Every crop is written to the same cache file. copyFileToDownloads gives each shop photo
        // its own file before it enters the grid, so later crops do not overwrite earlier photos.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + ".png";
        Uri destinationUri = Uri.fromFile(new File(getMyActivity().getCacheDir(),
                destinationFileName));
        UCrop uCrop = UCrop.of(uri, destinationUri);
        uCrop = advancedConfig(uCrop);
        startActivityForResult(uCrop.getIntentNew(getMyActivity()), UCrop.REQUEST_CROP);
    }

    /**
     * PNG output at quality 90, with a fixed aspect ratio (free-style cropping off) and the bottom
     * controls visible.
     */
    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    /**
     * A null intent or a missing output Uri ends the shop-photo flow without changing the grid. A
     * valid result becomes the only entry of mListImageLocal and is uploaded under the SHOP_PIC
     * tag.
     */
    private void handleCropResult(Intent result) {
        LoggerUtil.d(TAG,"handleCropResult");
        if (result == null) {
            return;
        }
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            mListImageLocal.clear();
            mListImageLocal.add(copyFileToDownloads(resultUri));
            mStrPicCode = UploadPicType.SHOP_PIC.toString();
            handleSingleUploadPic(mListImageLocal);
        } else {
            UIUtil.showToast("裁剪图片失败");
        }
    }

    /**
     * Copies the cropped file into the public Downloads folder under a timestamped name, then
     * broadcasts a media scan for the copy. On any exception it falls back to the cache file path,
     * so it always returns an Image.
     */
    private Image copyFileToDownloads(Uri croppedFileUri) {
        File downloadsDirectoryPath = null;
        try {
            String downloadsDirectoryPathStr = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            String fName = "ShopPic_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
            downloadsDirectoryPath = new File(downloadsDirectoryPathStr, fName);

            FileInputStream inStream = new FileInputStream(new File(croppedFileUri.getPath()));
            FileOutputStream outStream = new FileOutputStream(downloadsDirectoryPath);
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Copies the whole file in one channel transfer, from position 0 over the source size.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inStream.close();
            outStream.close();

            getMyActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(downloadsDirectoryPath)));
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback path points at the shared crop cache file, which the next crop will
            // overwrite.
            downloadsDirectoryPath = new File(croppedFileUri.getPath());
        }finally {
            LoggerUtil.d(TAG,"finally");
        }

        // The Image carries the absolute path and the file name, with 0 as its third argument, the
        // same as the other images built here.
        return new Image(downloadsDirectoryPath.getAbsolutePath(), downloadsDirectoryPath.getName(), 0);
    }


//权限申请相关--------------------------------------------------------------------------------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the annotated method for that code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs the grant. Opening the album is left to the method annotated with the matching
        // code.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A toast appears only when a permission is permanently denied, because only the settings
        // screen can grant it then.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
        }
    }

    /**
     * 权限判断回调函数
     *
     * @param permission 权限名称
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Always false, so the system is never told to show its own rationale for any permission;
        // this fragment shows its own confirm dialog.
        return false;
    }
}
