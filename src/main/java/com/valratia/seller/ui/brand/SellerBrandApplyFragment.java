/*
 * Runs a seller's brand-authorization application: the user picks one proof photo, the photo is
 * uploaded, and the returned image id is submitted with the shop, brand and supplier ids from the
 * fragment arguments. onActivityCreated reads the arguments, binds views and click listeners and
 * fills the header text. Tapping the photo slot opens a single-select picker behind a storage
 * permission check, and the picked result replaces mImagesPhoto. Confirm starts a callback chain:
 * PicturesAsyncTask, the base64 upload, parseUploadPics, handelPicsUUID and requestBrandApply. The
 * wait dialog stays open across that chain until a failure or the apply response closes it, and
 * success shows a dialog that pops back with a refresh flag.
 */
package com.valratia.seller.ui.brand;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewBaseDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 品牌申请 Fragment
 */
public class SellerBrandApplyFragment extends BaseFragment implements View.OnClickListener
        , EasyPermissions.PermissionCallbacks {

    /**
     * Log tag for this screen.
     */
    private static final String TAG = "SellerBrandApplyFragment";

    //标题
    private TextView mTvTitle;
    //论述
    private TextView mTvMsg;
    //上传图片
    private ImageView mIvPhotoUpload;
    //确认
    private TextView mTvConfirm;

    /**
     * Back arrow; its click pops this fragment without a result bundle.
     */
    private ImageView mIvBack;

    //品牌名称
    private String mStrBrandName;
    //shopId
    private Long mLongShopId;
    //品牌id
    private Integer mIntBrandId;
    //供应商id
    private Integer mIntSupId;
    //品牌画面图片
    private ArrayList<Image> mImagesPhoto = new ArrayList<>();


    /**
     * Uid of the uploaded photo, taken from the first item of the upload response and sent as the
     * "uid" parameter of the apply request.
     */
    private String mStrImgId;
    /**
     * 用来标识请求照相功能的activity
     */
    private static final int REQUEST_BRAND_APPLY_CODE = 10;

    /**
     * 相册权限读写标识
     */
    private final int BRAND_APPLY_PICS = 120;

    /**
     * Inflates with a null parent, so the layout root's own layout params are not resolved against
     * a container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.seller_fragment_brand_apply, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The status bar is styled here and again in onHiddenChanged, because showing a hidden
        // fragment does not run onViewCreated again.
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        // White status bar with a dark status-bar style, so its icons stay visible on the light
        // background.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible; hiding leaves the bar to whichever screen is
        // shown next.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: arguments are read before initData uses mStrBrandName, and views are
        // bound before listeners are attached to them.
        super.onActivityCreated(savedInstanceState);
        //初始化获取bundle中的值
        initBundleData();
        //View初期化
        initView(getView());
        //监听初期化
        initListener();
        //Data初期化
        initData();
    }


    /**
     * get bundle中的值
     */
    private void initBundleData() {
        // When there are no arguments, every field stays null and the ids later reach
        // requestBrandApply as the text "null" through string concatenation.
        Bundle formerBundle = getArguments();
        if (formerBundle != null) {
            mStrBrandName = formerBundle.getString("brandName", "");
            // getLong and getInt return 0 for a missing key, so an absent id is sent as "0" rather
            // than failing.
            mLongShopId = formerBundle.getLong("shopId");
            mIntBrandId = formerBundle.getInt("brandId");
            mIntSupId = formerBundle.getInt("supId");
        }
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated view.
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvMsg = view.findViewById(R.id.tv_msg);
        mIvPhotoUpload = view.findViewById(R.id.iv_photo_upload);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }


    /**
     * 初期化数据
     */
    private void initData() {
        // With an empty or missing brand name, the title keeps the text from the layout.
        if (!TextUtils.isEmpty(mStrBrandName)) {
            mTvTitle.setText(mStrBrandName);
        }

        // The hint text is built as a spannable so that parts of it can be colored.
        SpannableStringBuilder builder = new SpannableStringBuilder("该供货商设置了品牌授权限制，请拍照并上传该品牌的“进货单”或“发票”或“品牌授权”（能证明该品牌在您店真实合规售卖）");
        // There are three separate span objects because a single span instance can be attached to
        // only one range of a Spannable.
        ForegroundColorSpan redSpanOne = new ForegroundColorSpan(Color.parseColor("#ED6C00"));
        ForegroundColorSpan redSpanTwo = new ForegroundColorSpan(Color.parseColor("#ED6C00"));
        ForegroundColorSpan redSpanThree = new ForegroundColorSpan(Color.parseColor("#ED6C00"));
        // The ranges are fixed character offsets into the literal above, so any change to its
        // wording must recompute them. EXCLUSIVE_INCLUSIVE makes text inserted at a range's end
        // take that range's color.
        builder.setSpan(redSpanOne, 24, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(redSpanTwo, 30, 34, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(redSpanThree, 35, 41, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvMsg.setText(builder);
    }

    /**
     * 初期化监听
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvPhotoUpload.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three clickable views registered in initListener; other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_photo_upload:
                showBrandApplyAlbum();
                break;
            case R.id.tv_confirm:
                handleApply();
                break;
            default:
                break;
        }
    }

    /**
     * 品牌申请前的判断 有网络判断，图片判断
     */
    private boolean prepareForApply() {
        // Returns true when the apply must stop, after a toast telling why: no network first, then
        // no selected photo.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        if (mImagesPhoto == null || mImagesPhoto.size() == 0) {
            UIUtil.showToast("请上传图片");
            return true;
        }
        return false;
    }

    /**
     * 提示弹框
     */
    private void showBaseDialog(String title, String msg, String text) {
        // Cannot be dismissed by back or an outside tap, so the user has to press its button to
        // leave.
        NewBaseDialog dialog = new NewBaseDialog(getMyActivity(), title, msg, text);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Only index 1 is handled. It pops back with a "refresh" entry in the bundle so the
        // previous screen can reload; any other index leaves the dialog's own behavior in place.
        dialog.setCallBack(index -> {
            if (index == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("refresh", "refresh");
                popBack(bundle);
            }
        });
    }

    /**
     * 品牌申请
     */
    private void handleApply() {
        // The wait dialog is shown only after both checks pass, so an early return leaves no
        // dialog to hide.
        if (prepareForApply())
            return;
        //圖片上傳
        showWaitDialog();
        // Works on the current selection, which holds at most one image because the picker runs in
        // SINGLE mode.
        PicturesAsyncTask task = new PicturesAsyncTask(getMyActivity(), mImagesPhoto);
        task.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object arg0) {
                // The task hands back its result as an untyped Object, which is cast to the
                // request list that requestUploadPics serializes.
                List<UploadPicsRequestBean> uploadPicsBeenRequestList = (List<UploadPicsRequestBean>) arg0;
                requestUploadPics(uploadPicsBeenRequestList);
            }
        });
        task.execute();
    }

    /**
     * 上传图片接口
     *
     * @param piclist 上传图片的集合
     */
    private void requestUploadPics(List<UploadPicsRequestBean> piclist) {
        // The whole list is sent as one JSON array body to the upload endpoint.
        String requestUrl = AppConstants.upload_base64;
        String jsonStr = new Gson().toJson(piclist);
        HgdApi.getRequestInstance().requestDataWithPic(mCallbackUploadPics, jsonStr, requestUrl, "false");
    }

    /**
     * 上传图片回调
     */
    private StringCallback mCallbackUploadPics = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            // Upload errors end the chain here, so the wait dialog opened in handleApply is
            // closed.
            hideWaitDialog();
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String response, int i) {
            // The dialog is not hidden here: on success the chain goes on to the apply request,
            // and parseUploadPics hides it on every failure path.
            parseUploadPics(response);
        }
    };

    /**
     * 解析上传图片成功后返回的数据
     * <p/>
     * success : true
     * message: null,
     * items: [{
     * uid:"..."
     * }]
     */
    private void parseUploadPics(String response) {
        // Any exception, including a missing "success" key or an empty items list in
        // handelPicsUUID, lands in the catch, which closes the wait dialog and shows a retry
        // toast.
        try {
            JSONObject data = new JSONObject(response);
            boolean success = data.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // "items" is read back as raw JSON text and then mapped by Gson to a list of
                // UploadPicsBean.
                String items = data.getString("items");
                List<UploadPicsBean> picsIds = gson.fromJson(items, new TypeToken<List<UploadPicsBean>>() {
                }.getType());
                handelPicsUUID(picsIds);
            } else {
                hideWaitDialog();
                String message = "";
                // A missing or empty "message" falls back to a generic failure toast.
                if (data.has("message")) {
                    message = data.getString("message");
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
     * 上传图片返回后解析UUID注册
     */
    private void handelPicsUUID(List<UploadPicsBean> picsIds) {
        // Only the first uid is used. An empty list throws here, and that exception is handled by
        // parseUploadPics' catch.
        mStrImgId = picsIds.get(0).getUid();
        requestBrandApply();
    }

    /**
     * 品牌申请
     */
    private void requestBrandApply() {
        String url = "/api/v4/brandManage/apply";
        HashMap<String, String> param = new HashMap<>();
        // Every value is sent as a string; the boxed ids come out as "null" when the arguments
        // were absent.
        param.put("shopId", mLongShopId + "");
        param.put("brandId", mIntBrandId + "");
        param.put("supId", mIntSupId + "");
        param.put("uid", mStrImgId + "");
        HgdApi.getRequestInstance().requestDataNew(
                mStringCallbackBrandApply, param, url, "normal");
    }

    /****
     * 品牌申请回调
     */
    private StringCallback mStringCallbackBrandApply = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            // This ends the chain that handleApply started, so the dialog is closed without a
            // toast.
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int i) {
            // Closed before parsing, so the success dialog and failure toasts show without the
            // wait dialog on top.
            hideWaitDialog();
            parserShopRepay(response);
        }
    };

    /**
     * 解析品牌申请成功后返回的数据
     */
    private void parserShopRepay(String response) {
        // For example, {"success":false,"message":""} shows the generic toast, while a body that
        // is not JSON goes to the catch.
        try {
            JSONObject data = new JSONObject(response);
            boolean success = data.getBoolean("success");
            if (success) {
                showBaseDialog("提交成功", "我们会对您提交的资料尽快审核，审核结果将以系统消息的方式发送到您的手机上，请注意查收", "返回");
            } else {
                String message = "";
                if (data.has("message")) {
                    message = data.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("品牌申请失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("品牌申请失败，请重试");
        }
    }

    /*****************************************************************************************
     * 选取图片 or 拍照
     *****************************************************************************************/
    @AfterPermissionGranted(BRAND_APPLY_PICS)
    private void showBrandApplyAlbum() {
        // Only read access is checked before the picker opens, although the request below asks for
        // both read and write.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            // SINGLE mode plus the preselected list means reopening the picker starts from the
            // photo already chosen.
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setSelectedImages(mImagesPhoto);
            startActivityForResult(intent, REQUEST_BRAND_APPLY_CODE);
        } else if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
            String rationale = getString(R.string.storage_pic_permission_denied);
            DialogHelp.getConfirmDialog(getMyActivity(),
                    "权限申请",
                    rationale,
                    "确定",
                    "拒绝",
                    (dialog, which) -> {
                        // Uses BRAND_APPLY_PICS, the same code as the annotation on this method,
                        // so the grant can be matched back to it.
                        EasyPermissions.requestPermissions(this,
                                getResources().getString(R.string.storage_pic_permission_denied),
                                BRAND_APPLY_PICS,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    },
                    (dialog, which) -> {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中存储权限");
                    }).show();
        } else {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
        }
    }

    /**
     * 刷新拍照画面
     *
     * @param imagesList 拍摄画面
     */
    private void handleBrandApply(ArrayList<Image> imagesList) {
        // The picked images replace the old selection instead of being appended to it.
        if (mImagesPhoto != null && mImagesPhoto.size() > 0) {
            mImagesPhoto.clear();
        }
        mImagesPhoto.addAll(imagesList);
        // The first selected image fills the photo slot; an empty result shows the upload
        // placeholder instead.
        if (mImagesPhoto != null && mImagesPhoto.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvPhotoUpload, mImagesPhoto.get(0).getPath(),
                    R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvPhotoUpload.setImageResource(R.mipmap.picture_upload);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the current photo unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_BRAND_APPLY_CODE) {
            ArrayList<Image> images = (ArrayList<Image>) data.getSerializableExtra("select_result");
            handleBrandApply(images);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String rationale = "";
        // The first denied permission picks a rationale string: the camera text for CAMERA, and
        // the album text for any other permission.
        if (perms.get(0).equals(Manifest.permission.CAMERA)) {
            rationale = getString(R.string.permissions_camera_error);
        } else {
            rationale = getString(R.string.permissions_required_album_error);
        }
        // The settings toast appears only when a permission was denied permanently; other denials
        // show nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Returns false for every permission.
        boolean showRequest = false;
        return showRequest;
    }

}
