/*
 * Lets a seller set up a live broadcast: choose a cover photo, crop it square, compress and upload
 * it, enter a title of up to 64 characters, pick broadcast areas, then request a push URL and open
 * the live room page. The cover flow is photo picker, then onActivityResult, then UCrop, then
 * handleCropResult, then Luban compression, then upload; on success the server path goes into
 * mPicUrl and handler message 100 refreshes the preview. The start button first checks runtime
 * permissions, then jumpToLive validates the cover and title, adds the area codes and posts the
 * request as JSON. The fields resultUri, saveFile, mPicUrl and sellerLiveAreaTotalBean carry state
 * between these asynchronous steps, and the seller profile is fetched at start when the cached
 * member lacks a nickname or avatar.
 */
package com.valratia.txlive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.CreateLiveRoomBean;
import com.valratia.bean.PusherUrlBean;
import com.valratia.bean.UploadPicsBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.ButtonIsFastClickUtils;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.OkHttpTool;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.LiveCityBean;
import com.valratia.seller.bean.LiveProvinceBean;
import com.valratia.seller.bean.SellerLiveAreaTotalBean;
import com.valratia.seller.bean.SellerPersonInfoBean;
import com.valratia.seller.dialog.SellerSelectAreaDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.FileUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.luban.CompressionPredicate;
import com.valratia.utils.luban.Luban;
import com.valratia.utils.luban.OnCompressListener;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;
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

public class CreateLiveRoomXinFragment extends BaseFragment
        implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "CreateLiveRoomFragment";
    private static final int LIVE_PICS = 130;
    /**
     * Request code that ties the start-live permission request to startLiveByPermissions, which
     * EasyPermissions runs again after the grant.
     */
    private static final int ACCESS_LIVE = 131;
    /**
     * Base name of the crop output in the cache directory; every crop writes to the same file, so
     * each new crop replaces the previous one.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Request code under which the photo picker result comes back to onActivityResult.
     */
    private static final int REQUEST_SHOP_CAMERA_CODE = 20;
    private ImageView iv_back;
    private SimpleDraweeView ivPicSelect;
    private EditText etLiveTitle;
    private Button btnStartLive;
    private TextView tvTextNum;
    /**
     * Set to 1 for the cover action and 2 for the start action in onClick; nothing else in this
     * class reads it.
     */
    private int mIntRequestCode;
    /**
     * Handed to the photo picker as its pre-selected list.
     */
    private ArrayList<Image> mAllImageSelect = new ArrayList<>();
    /**
     * Server path of the uploaded cover; it stays null until an upload succeeds, and jumpToLive
     * refuses to continue without it.
     */
    private String mPicUrl;
    /**
     * Compressed cover file produced by Luban; it is deleted once the preview has been updated.
     */
    private File saveFile;
    /**
     * Crop output URI, kept in a field because the handler later shows it in the preview.
     */
    private Uri resultUri;
    /**
     * Callback for the seller profile request; errors are ignored, so the cached member stays
     * unchanged.
     */
    private StringCallback mScPersonInfo = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parsePersonInfo(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };

    /**
     * The upload callback posts message 100 here instead of touching views directly. The cache
     * entry is evicted first because the crop file name never changes, so the same URI would
     * otherwise show the old cached picture.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Fresco.getImagePipeline().evictFromCache(resultUri);
                    ivPicSelect.setImageURI(resultUri);
                    FileUtils.deleteSingleFile(saveFile);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment host attaches the returned view.
        return View.inflate(getActivity(), R.layout.fragment_create_live_room, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onViewCreated; getView() returns the view built by
        // onCreateView.
        initView(getView());
        initData();
    }

    private void setStatusBar() {
        // Sets a white status bar, then applies the StatusBarCompat dark-background helper to the
        // same activity.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        // One limit shared by the input filter and the counter text, so the two always match.
        final int MAX_LENGTH = 64;
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(MAX_LENGTH);
        iv_back = view.findViewById(R.id.iv_live_room_back);
        ivPicSelect = view.findViewById(R.id.iv_title_pic_select);
        mTvSelectArea = view.findViewById(R.id.tv_select_area);
        etLiveTitle = view.findViewById(R.id.et_live_title);
        tvTextNum = view.findViewById(R.id.tv_text_num);
        btnStartLive = view.findViewById(R.id.btn_live_start);

        iv_back.setOnClickListener(this);
        ivPicSelect.setOnClickListener(this);
        mTvSelectArea.setOnClickListener(this);
        btnStartLive.setOnClickListener(this);
        // Input passes the 64-character length cap and then CommonMethod.EmojiExcludeFilter.
        etLiveTitle.setFilters(new InputFilter[]{filter, new CommonMethod.EmojiExcludeFilter()});
        etLiveTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing five characters shows "5/64"; clearing the field restores
                // the placeholder string resource.
                if (s.length() > 0) {
                    tvTextNum.setText(etLiveTitle.getText().toString().length() + "/" + MAX_LENGTH);
                } else {
                    tvTextNum.setText(getString(R.string.title_print_num));
                }
            }
        });
    }

    private void initData() {
        // AppConstants.member must be non-null here; the profile is requested only when the
        // nickname or the avatar is empty.
        if(TextUtils.isEmpty(AppConstants.member.getNickName()) || TextUtils.isEmpty(AppConstants.member.getHeaderProfile())) {
            requestPersonInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_live_room_back:
                popBack(null);
                break;
            case R.id.iv_title_pic_select:
                mIntRequestCode = 1;
                selectLivePic();
                break;
            case R.id.btn_live_start:
                mIntRequestCode = 2;
                startLiveByPermissions();
                break;

            case R.id.tv_select_area:
                showStartLiveDialog();
                break;
        }
    }

    private void showStartLiveDialog() {
        // Passes the current area bean, which is null before the first selection.
        SellerSelectAreaDialog areaDialog = new SellerSelectAreaDialog(getMyActivity(), this, sellerLiveAreaTotalBean);
        areaDialog.setCancelable(true);
        areaDialog.setCanceledOnTouchOutside(true);
        areaDialog.show();
        // The callback replaces the whole area bean and rebuilds the area label from it.
        areaDialog.setCallBack(data -> {
            sellerLiveAreaTotalBean = (SellerLiveAreaTotalBean) data;
            mTvSelectArea.setText(getProvinceData());
        });
    }

    /**
     * Builds the area label. A null select state means a province is not selected; state 2 counts
     * as selected but stops the "all" case. If every province has a non-null state other than 2,
     * the label is "全国" (the whole country). Otherwise it is the first selected province's name,
     * with "等" (etc.) appended when more than one is selected. Example: states [1, null, 2] give
     * first name A and a count of 2, so the label is "A等". With none selected the label is empty;
     * with an empty list allSelect stays true.
     */
    private String getProvinceData() {
        String provinceData = "";

        int selectCount = 0;
        boolean allSelect = true;
        for (LiveProvinceBean data : sellerLiveAreaTotalBean.getListLiveProvinceBean()) {
            if (data.getSelectState() == null || data.getSelectState().equals(2)) {
                allSelect = false;
            }
            if (data.getSelectState() != null) {
                if (TextUtils.isEmpty(provinceData)) {
                    provinceData = data.getName();
                }
                selectCount++;
            }
        }

        if (allSelect) {
            provinceData = "全国";
        } else if (selectCount > 1) {
            provinceData += "等";
        }

        return provinceData;
    }

    /**
     * Joins the codes of the chosen areas with commas. Each province with a non-null state adds
     * its adcode, followed by the adcodes of its selected cities. Example: a province 110000 with
     * city 110101 selected gives "110000,110101". The result is empty when there is no bean or
     * nothing is selected.
     */
    private String getLocationCode() {
        StringBuilder stringBuilder = new StringBuilder();

        if (sellerLiveAreaTotalBean != null && sellerLiveAreaTotalBean.getListLiveProvinceBean() != null && sellerLiveAreaTotalBean.getListLiveProvinceBean().size() > 0) {
            for (LiveProvinceBean data : sellerLiveAreaTotalBean.getListLiveProvinceBean()) {
                if (data.getSelectState() != null) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(data.getAdcode());
                    } else {
                        stringBuilder.append(',').append(data.getAdcode());
                    }
                    for (LiveCityBean ld : data.getDistricts()) {
                        // Cities whose names contain Hong Kong (香港) or Macau (澳门) are left out
                        // even when selected.
                        if (ld.isSelect() && !ld.getName().contains("香港") && !ld.getName().contains("澳门")) {
                            stringBuilder.append(',').append(ld.getAdcode());
                        }
                    }
                }
            }
        }

        return stringBuilder.toString();
    }

    @AfterPermissionGranted(ACCESS_LIVE)
    private void startLiveByPermissions() {
        // Needs storage, camera, audio and phone-state access before live streaming. When any is
        // missing, the CAMERA_PERMISSION preference check decides between a confirm dialog and a
        // plain settings hint.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            jumpToLive();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String notText = getString(R.string.live_permission_denied);
                String confirmText = "确定";
                String cancelText = "拒绝";
                // Confirming triggers the system permission request; refusing only shows a toast
                // pointing the user to the settings.
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", notText,
                        confirmText, cancelText, (dialog, which) ->
                                EasyPermissions.requestPermissions(this,
                                        getResources().getString(R.string.live_permission_denied),
                                        ACCESS_LIVE, perms),
                        (dialog, which) -> {
                            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相机/录音等权限");
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相机/录音等权限");
            }
        }
    }

    /**
     * 跳转推流页面
     */
    private void jumpToLive() {
        // The cover is checked before the title; either failure shows a toast and returns without
        // sending any request.
        CreateLiveRoomBean createLiveRoomBean = new CreateLiveRoomBean();
        if (mPicUrl == null || mPicUrl.equals("")) {
            UIUtil.showToast("请上传封面图");
            return;
        }
        if (etLiveTitle.getText().toString().isEmpty() || etLiveTitle.getText().toString().equals("")) {
            UIUtil.showToast("请设置标题");
            return;
        }
        // The title is trimmed when sent, and the location codes come from the current area
        // selection.
        createLiveRoomBean.setTitle(etLiveTitle.getText().toString().trim());
        createLiveRoomBean.setCoverUrl(mPicUrl);
        createLiveRoomBean.setLocationCode(getLocationCode());
        createLiveRoomBean.setLiveType("LIVE");
        requestPusherUrl(createLiveRoomBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHOP_CAMERA_CODE:
                    // The picker runs in single-select mode, so only the first entry under
                    // "select_result" is cropped; its path becomes a URI via
                    // CommonMethod.createFileUri.
                    ArrayList<Image> list = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    if (list != null && list.size() > 0) {
                        startCrop(CommonMethod.createFileUri(new File(list.get(0).getPath())));
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        }
    }

    private void startCrop(Uri uri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + ".jpg";
        // The crop result comes back to onActivityResult under UCrop.REQUEST_CROP.
        UCrop ucrop = UCrop.of(uri, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));
        ucrop = advancedConfig(ucrop);
        startActivityForResult(ucrop.getIntentNew(getMyActivity()), UCrop.REQUEST_CROP);
    }

    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // JPEG at quality 90. A 9:9 ratio is square, and free-style cropping is off, so the user
        // cannot change the ratio.
        options.setCompressionQuality(90);

        options.withAspectRatio(9, 9);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);

        return uCrop.withOptions(options);
    }

    private void handleCropResult(Intent result) {
        LoggerUtil.d(TAG, "handleCropResult");
        // A null result intent is skipped without any message.
        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);
            // Stored in the field so handler message 100 can show it after the upload finishes.
            this.resultUri = resultUri;

            if (resultUri != null) {
                // The single crop URI is sent to compression as a one-element list.
                withLs(assetsToUri());
            } else {
                UIUtil.showToast("裁剪图片失败");
            }
        }
    }

    /**
     * Target directory for compressed output under external storage, created if missing; the path
     * ends with a slash.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Valratia/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    private List<Uri> assetsToUri() {
        List<Uri> listUri = new ArrayList<>();
        listUri.add(resultUri);
        return listUri;

    }

    /**
     * Compresses the listed images into getPath(). Paths that are empty or end in .gif are
     * filtered out. The wait dialog opens on start; on success it stays open until the upload
     * callback closes it, and on error it is closed here.
     */
    private <T> void withLs(List<T> list) {
        Luban.with(getMyActivity())
                .load(list)                                   // 传人要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(getPath())                        // 设置压缩后文件存储位置
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showWaitDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.i(TAG, file.getAbsolutePath());
                        saveFile = file;
                        // Tells the media scanner about the new file so it appears in the gallery.
                        getMyActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                        // Uploading the compressed file is what eventually fills mPicUrl.
                        requestUploadPics(saveFile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideWaitDialog();
                        UIUtil.showToast("上传图片失败,请重试");
                    }
                }).launch();
    }

    /**
     * Copies the file behind resultUri into the public Downloads directory under a name stamped
     * with the current time in yyyyMMddHHmmss format, announces it to the media scanner and wraps
     * it in an Image.
     */
    private Image copyFileToDownloads(Uri resultUri) {
        File downloadsDirectory = null;
        saveFile = null;

        try {
            downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String filename = downloadsDirectory.getAbsolutePath();
            String fileName = "ShopPic_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            saveFile = new File(filename, fileName);
            FileInputStream inStream = new FileInputStream(new File(resultUri.getPath()));
            FileOutputStream outStream = new FileOutputStream(saveFile);
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inStream.close();
            outStream.close();
            getMyActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LoggerUtil.d(TAG, "finally");
        }
        return new Image(saveFile.getAbsolutePath(), saveFile.getName(), 0);
    }

    /**
     * 选择封面图片
     */
    @AfterPermissionGranted(LIVE_PICS)
    private void selectLivePic() {
        // Requires storage read and write access before opening the picker; the STORAGE_PERMISSION
        // preference check decides between a confirm dialog and a plain settings hint.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            choosePhoto();
        } else if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
            String notText = getString(R.string.storage_pic_permission_denied);
            String confirmText = "确定";
            String cancelText = "拒绝";
            //提示用户打开相册读取权限
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", notText,
                    confirmText, cancelText, (dialog, which) -> {
                        EasyPermissions.requestPermissions(this,
                                getResources().getString(R.string.storage_pic_permission_denied),
                                LIVE_PICS, perms);
                    },
                    (dialog, which) -> {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中存储权限");
                    }).show();
        } else {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
        }
    }

    private void choosePhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
        // Single selection with a camera option; the chosen image comes back under
        // REQUEST_SHOP_CAMERA_CODE.
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCamera(true);
        intent.setSelectedImages(mAllImageSelect);
        startActivityForResult(intent, REQUEST_SHOP_CAMERA_CODE);
    }

    /**
     * Callback for the push URL request; a network error only shows the failure toast.
     */
    private StringCallback mCallBackCreateLive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast("创建直播间失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseDataWithLiveRoom(response);
        }
    };

    /**
     * 上传图片
     *
     * @param saveFile
     */
    private void requestUploadPics(File saveFile) {
        // Posts the file as the multipart field "file" with no other parameters.
        String url = AppConstants.getBaseUrl() + AppConstants.upload_video;
        HashMap<String, String> params = new HashMap<>();
        Map<String, File> fileParams = new HashMap<>();
        fileParams.put("file", saveFile);
        OkHttpTool.uploadinghttpPostWithFile(url, params, fileParams, (byteCount, totalSize, done) -> {
            // Progress is only logged, and logging is skipped whenever
            // ButtonIsFastClickUtils.isLastFastDoubleClick() returns true.
            if (ButtonIsFastClickUtils.isLastFastDoubleClick()) {
                return;
            } else {
                LoggerUtil.e("TAG", "当前读取字节长度:" + String.valueOf(byteCount) + "/" + "总字节长度:" + String.valueOf(totalSize) + "是否读取完成===" + done);
            }
        }, (isSuccess, errno, json, e) -> {
            LoggerUtil.d(TAG, "isSuccess=" + isSuccess);
            try {
                // Expects a boolean "success" and an "items" array; the path of the first item
                // becomes the cover. Any exception, including a parse failure or an empty list,
                // closes the dialog and shows the retry toast.
                JSONObject jsonObject = new JSONObject(json);
                boolean success = jsonObject.getBoolean("success");
                Gson gson = new Gson();
                if (success) {
                    hideWaitDialog();
                    List<UploadPicsBean> picsBeanList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                    }.getType());
                    mPicUrl = picsBeanList.get(0).getPath();
                    // The preview update and the file deletion run through the handler.
                    mHandlerSafe.sendEmptyMessage(100);
                } else {
                    hideWaitDialog();
                    // Shows the server "message" when present and non-empty, otherwise a generic
                    // retry text.
                    String errorMsg = "";
                    if (jsonObject.has("message")) {
                        errorMsg = jsonObject.getString("message");
                    }
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    } else {
                        UIUtil.showToast("上传图片失败,请重试");
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                hideWaitDialog();
                UIUtil.showToast("上传图片失败，请重试");
            }
        });
    }

    /**
     * 推流地址获取
     *
     * @param createLiveBean
     */
    private void requestPusherUrl(CreateLiveRoomBean createLiveBean) {
        // Unlike the upload, this URL is used without the base-URL prefix; the bean is sent as a
        // Gson JSON body.
        String url = AppConstants.get_live_pusher_url;
        Gson gson = new Gson();
        String param = gson.toJson(createLiveBean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallBackCreateLive, param, url, "false");
    }

    private void parseDataWithLiveRoom(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Continues only when "data" holds a non-null push URL. The bean is passed as
                // "pusherBean" to the "hgd_live_room" page, then the hosting activity finishes, so
                // back does not return to this form.
                PusherUrlBean pusherBean = gson.fromJson(jsonObject.getString("data"), PusherUrlBean.class);
                if (pusherBean.getPushUrl() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pusherBean", pusherBean);
                    openPage("hgd_live_room", bundle, true);
                    getMyActivity().finish();
                } else {
                    UIUtil.showToast("创建直播间失败");
                }
            } else {
                String errorMsg = "";
                if (jsonObject.has("message")) {
                    errorMsg = jsonObject.getString("message");
                }
                // Uses the server message when it is non-empty, otherwise the generic failure
                // text.
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(errorMsg);
                } else {
                    UIUtil.showToast("创建直播间失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("创建直播间失败");
        }
    }

    private void requestPersonInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Sent with no parameters; the answer is handled by parsePersonInfo.
        HgdApi.getRequestInstance().requestDataNew(mScPersonInfo, params, AppConstants.url_seller_person_info, "normal");
    }

    private void parsePersonInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                SellerPersonInfoBean sellerPersonInfoBean = gson.fromJson(jsonObject.getString("data"), SellerPersonInfoBean.class);
                if (sellerPersonInfoBean != null) {
                    // Only non-empty server values overwrite the cached nickname and avatar. The
                    // member is then saved through MemberDao and set back on AppConstants. Any
                    // failure is swallowed and leaves the member unchanged.
                    Member member = AppConstants.member;
                    if(!TextUtils.isEmpty(sellerPersonInfoBean.getContactName())) {
                        member.setNickName(sellerPersonInfoBean.getContactName());
                    }
                    if(!TextUtils.isEmpty(sellerPersonInfoBean.getHeader())) {
                        member.setHeaderProfile(sellerPersonInfoBean.getHeader());
                    }
                    new MemberDao().add(member);
                    AppConstants.member = member;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it report results and run the matching
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial, for either request code, shows the same settings hint.
        UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相关权限");
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Always reports that no rationale should be shown for any permission.
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status bar style each time the fragment becomes visible again.
        if (!hidden) {
            setStatusBar();
        }
    }

    /**
     * Area selection from the dialog; it stays null until the dialog's callback first sets it, and
     * getLocationCode handles that null.
     */
    private SellerLiveAreaTotalBean sellerLiveAreaTotalBean;
    /**
     * Area label view, bound in initView and rewritten after each area selection.
     */
    private TextView mTvSelectArea;
}
