/*
 * Builds a screen for scheduling a live-stream preview: the seller sets a cover image cropped to
 * 16:9, an optional video of at most 60 seconds and 30 MB, a title of up to 64 characters, a start
 * time and a set of regions. Picker and crop results arrive in onActivityResult, video upload
 * outcomes are posted as messages 100, 200 and 300 to mHandlerSafe, and both paths leave their
 * results in forecastCoverUrl and forecastVideoUrl. jumpToLive checks these fields, packs them
 * into a CreateLiveRoomBean of type FORECAST and sends it as JSON. mCallBackCreateLive then either
 * opens the "hgd_college" page and closes the activity, or shows the server's message.
 */
package com.valratia.txlive;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.CreateLiveRoomBean;
import com.valratia.bean.UploadPicsBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.ButtonIsFastClickUtils;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.OkHttpTool;
import com.valratia.http.callback.ProgressListener;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.LiveCityBean;
import com.valratia.seller.bean.LiveProvinceBean;
import com.valratia.seller.bean.SellerLiveAreaTotalBean;
import com.valratia.seller.bean.UploadVideoEntity;
import com.valratia.seller.dialog.SellerSelectAreaDialog;
import com.valratia.seller.dialog.TimeSelectNewDialog;
import com.valratia.seller.dialog.UploadVideoDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.GlideEngine;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.UploadPicConfig;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 创建直播间预告页面
 */

public class CreateLiveNoticeXinFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CreateLiveNoticeFragment";
    /**
     * Request code for a picker result that is cropped square (9:9); this class never starts a
     * picker with this code itself.
     */
    private static final int REQUEST_COVER_ONE_APPLY_CODE = 10;
    /**
     * Request code for the cover picker started by showCoverTwo; its result is cropped to 16:9.
     */
    private static final int REQUEST_COVER_TWO_APPLY_CODE = 20;
    /**
     * Request code for the EasyPhotos video album opened from the video cover click.
     */
    private static final int REQUEST_VIDEO_APPLY_CODE = 30;
    private ImageView mIvBack;
    private SimpleDraweeView mIvCoverTwo;
    private ImageView mIvDelCoverTwo;
    private ImageView mIvCoverVideo;
    private ImageView mIvDelCoverVideo;
    private ImageView mIvPlay;
    private EditText etLiveTitle;
    private TextView tvTextNum;
    private TextView mTvSelectArea;
    private TextView mTvTime;
    private Button mBtnCreate;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Passed to the picker as the already selected images; nothing in this class adds to it.
     */
    private ArrayList<Image> mListCoverTwo = new ArrayList<>();
    private final int COVER_TWO_APPLY_PICS = 121;
    /**
     * Holds the chosen start time with ":00" appended; jumpToLive passes it to setStartDate
     * despite the field name.
     */
    private String mStrEndTime;

    //选择的地区
    private SellerLiveAreaTotalBean sellerLiveAreaTotalBean;
    /**
     * URL of the cropped cover as reported back from UploadPicConfig; set to "" on delete, and an
     * empty value blocks jumpToLive.
     */
    private String forecastCoverUrl;
    /**
     * Path of the uploaded video taken from the first UploadPicsBean; stays null if no video was
     * ever picked and becomes "" after a delete or a failed upload.
     */
    private String forecastVideoUrl;
    private UploadPicsBean videoBean;
    /**
     * Local URI of the picked video, kept so the thumbnail can be drawn once the upload succeeds.
     */
    private Uri videoUri;
    private UploadVideoDialog uploadVideoDialog;
    /**
     * Tells showUploadVideoDialog whether the dialog was shown at creation, so later progress
     * updates do not call show() again.
     */
    private boolean isProgressShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_create_live_notice_xin, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned, and initView must
        // run first since initData and initListener use the fields it fills.
        initView(getView());
        initData();
        initListener();
    }

    private void setStatusBar() {
        // Sets a white status bar with dark icons; onHiddenChanged calls this again whenever the
        // fragment becomes visible.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvCoverTwo = view.findViewById(R.id.iv_cover_two);
        mIvDelCoverTwo = view.findViewById(R.id.iv_del_cover_two);
        mIvCoverVideo = view.findViewById(R.id.iv_cover_video);
        mIvDelCoverVideo = view.findViewById(R.id.iv_del_cover_video);
        mIvPlay = view.findViewById(R.id.iv_play);
        etLiveTitle = view.findViewById(R.id.et_live_title);
        tvTextNum = view.findViewById(R.id.tv_text_num);
        mTvSelectArea = view.findViewById(R.id.tv_select_area);
        mTvTime = view.findViewById(R.id.tv_select_time);
        mBtnCreate = view.findViewById(R.id.btn_live_start);
    }

    private void initData() {
        // Caps the title at 64 characters, matching the "/64" counter below, and the second filter
        // strips emoji as they are typed.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(64);
        etLiveTitle.setFilters(new InputFilter[]{lengthFilter, new CommonMethod.EmojiExcludeFilter()});
        etLiveTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 64, e.g. a 10-character title gives "10/64"; an
                // empty field falls back to the resource text.
                if (editable.length() > 0) {
                    tvTextNum.setText(etLiveTitle.getText().toString().length() + "/64");
                } else {
                    tvTextNum.setText(getString(R.string.title_print_num));
                }
            }
        });
    }

    private void initListener() {

        // 监听回退事件
        mIvBack.setOnClickListener(this);

        // 封面图片和视频事件
        mIvCoverTwo.setOnClickListener(this);
        mIvDelCoverTwo.setOnClickListener(this);
        mIvCoverVideo.setOnClickListener(this);
        mIvDelCoverVideo.setOnClickListener(this);

        // 时间选择事件
        mTvTime.setOnClickListener(this);

        //地区选择事件
        mTvSelectArea.setOnClickListener(this);

        //创建直播间事件
        mBtnCreate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // All clicks are routed through one switch on the view id; each view registered in
                // initListener has its own case.
                popBack(null);
                break;
            case R.id.iv_cover_two:
                showCoverTwo();
                break;
            case R.id.iv_del_cover_two:
                mIvCoverTwo.setImageURI("res://drawable/" + R.drawable.ph_cover);
                mIvDelCoverTwo.setVisibility(View.GONE);
                forecastCoverUrl = "";
                break;
            case R.id.iv_cover_video:
                // Opens the album filtered to videos; up to 9 items may be picked, but
                // onActivityResult only reads the first one.
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.dingapp.andriod.z20.fileProvider")
                        .setCount(9)
                        .filter("video")
                        .start(REQUEST_VIDEO_APPLY_CODE);
                break;
            case R.id.iv_del_cover_video:
                // Clearing videoBean and forecastVideoUrl means the next submit sends an empty
                // video URL.
                videoBean = null;
                mIvCoverVideo.setImageResource(R.mipmap.live_cover_video);
                forecastVideoUrl = "";
                mIvPlay.setVisibility(View.GONE);
                mIvDelCoverVideo.setVisibility(View.GONE);
                break;
            case R.id.tv_select_time:
                showDateDialog();
                break;
            case R.id.tv_select_area:
                showStartLiveDialog();
                break;
            case R.id.btn_live_start:
                jumpToLive();
                break;
            default:
                break;
        }
    }

    /**
     * 展示获取封面图片
     */
    @AfterPermissionGranted(121)
    private void showCoverTwo() {
        // With both storage permissions granted the single-select picker opens with a camera
        // option; otherwise the user is either asked again or told to grant the permission in
        // settings.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            intent.setSelectedImages(mListCoverTwo);
            startActivityForResult(intent, REQUEST_COVER_TWO_APPLY_CODE);
        } else {
            // The PrefUtil check under the "STORAGE_PERMISSION" key decides whether to show the
            // explanation dialog; when it returns false, only a toast pointing to the settings
            // screen is shown.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String message = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(),
                        "权限申请",
                        message,
                        "确定",
                        "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Requests both permissions with code 121, the value named in the
                                // @AfterPermissionGranted annotation on this method.
                                EasyPermissions.requestPermissions(CreateLiveNoticeXinFragment.this, getResources().getString(R.string.storage_pic_permission_denied), COVER_TWO_APPLY_PICS, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing "拒绝" in the dialog only shows a toast; no permission
                                // request is made.
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-星禾权限中存储权限");
                            }
                        }).show();

            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-星禾权限中设置存储权限");
            }
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri：原始图片Uri
     */
    private void startCrop(Uri uri, float x, float y) {
        // The crop output always goes to "SampleCropImage.jpg" in the cache dir, so each crop
        // overwrites the previous file.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".jpg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));
        // The aspect ratio passed in is fixed by advancedConfig, so a 16:9 request cannot be
        // changed by the user in the crop screen.
        uCrop = advancedConfig(uCrop, x, y);
        Intent intent = uCrop.getIntentNew(getMyActivity());
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    private UCrop advancedConfig(UCrop uCrop, float x, float y) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Output is JPEG at quality 90; free-style cropping is off, so the crop frame keeps the
        // given ratio while the bottom controls stay visible.
        options.setCompressionQuality(90);
        options.withAspectRatio(x, y);
        // 设置是否显示底部控制按钮
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible again, since another fragment shown in between may have changed
        // the status bar.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code, so cancelling a picker, the crop
        // or the album leaves the current state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COVER_ONE_APPLY_CODE:
                    @SuppressWarnings("unchecked")
                    ArrayList<Image> resultOne = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    if (resultOne != null && resultOne.size() > 0) {
                        // Only the first selected image is cropped; a 9:9 ratio means a square
                        // crop.
                        startCrop(CommonMethod.createFileUri(new File(resultOne.get(0).getPath())), 9, 9);
                    }
                    break;
                case REQUEST_COVER_TWO_APPLY_CODE:
                    @SuppressWarnings("unchecked")
                    ArrayList<Image> resultTwo = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    if (resultTwo != null && resultTwo.size() > 0) {
                        // The picked cover goes on to the crop screen at 16:9; its result comes
                        // back under UCrop.REQUEST_CROP below.
                        startCrop(CommonMethod.createFileUri(new File(resultTwo.get(0).getPath())), 16, 9);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // UploadPicConfig handles the crop result and hands back a picture string,
                    // which becomes both the shown cover and forecastCoverUrl.
                    new UploadPicConfig().handleCropResult(CreateLiveNoticeXinFragment.this, getMyActivity(), data, pic -> {
                        forecastCoverUrl = pic;
                        mIvCoverTwo.setImageURI(pic);
                        mIvDelCoverTwo.setVisibility(View.VISIBLE);
                    });
                    break;
                case REQUEST_VIDEO_APPLY_CODE:
                    ArrayList<Photo> videoPath = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    // Limits: 1 * 60 * 1000 = 60000 for the duration and 30 * 1024 * 1024 =
                    // 31457280 bytes for the size; picks above either limit end with a toast and
                    // nothing is uploaded.
                    if (videoPath.get(0).duration > 1 * 60 * 1000) {
                        UIUtil.showToast("视频时长不得＞60秒");
                        return;
                    }
                    if (videoPath.get(0).size > 30 * 1024 * 1024) {
                        UIUtil.showToast("视频不得＞30M");
                        return;
                    }
                    videoUri = videoPath.get(0).uri;
                    File file = new File(videoPath.get(0).path);

                    // Only an existing regular file is uploaded under the form field "file";
                    // anything else goes straight to message 300, which resets the video state.
                    if (file.isFile() && file.exists()) {
                        Map<String, String> params = new HashMap<>();
                        Map<String, File> files = new HashMap<>();
                        files.put("file", file);

                        OkHttpTool.uploadinghttpPostWithFile(AppConstants.getBaseUrl() + AppConstants.upload_video, params, files, new ProgressListener() {
                            @Override
                            public void onProgress(Long currentBytes, Long totalBytes, boolean done) {
                                // Progress callbacks are dropped whenever isLastFastDoubleClick
                                // reports true, which thins out the messages posted to the
                                // handler.
                                if (ButtonIsFastClickUtils.isLastFastDoubleClick()) {
                                    return;
                                }
                                LoggerUtil.e("TAG", "当前读取字节长度:" + currentBytes + "/总字节长度:" + totalBytes + "是否读取完成===" + done);
                                // The ratio comes from Arith.div with 2 as its third argument and
                                // is multiplied by 100, e.g. 512 of 1024 bytes gives 0.5 and a
                                // percent of 50.
                                Double percent = Arith.mul(Arith.div(currentBytes.doubleValue(), totalBytes.doubleValue(), 2), 100);
                                UploadVideoEntity entity = new UploadVideoEntity();
                                entity.setDone(done);
                                entity.setPercent(percent);
                                Message msg = Message.obtain();
                                msg.what = 100;
                                msg.obj = entity;
                                // The progress goes to the handler as message 100 instead of
                                // touching the dialog here, so all dialog changes happen in
                                // handleMessage.
                                mHandlerSafe.sendMessage(msg);
                            }
                        }, (isSuccess, code, msg, exception) -> {
                            LoggerUtil.d(TAG, "isSuccess=" + isSuccess);
                            try {
                                // The response body arrives in msg; a body that is not JSON, or
                                // has no "success" field, goes to the catch block and is handled
                                // as a failure.
                                JSONObject jsonObject = new JSONObject(msg);
                                boolean success = jsonObject.getBoolean("success");
                                Gson gson = new Gson();
                                if (success) {
                                    // On success the "items" array is parsed into UploadPicsBean
                                    // objects and passed on as message 200; an empty list is
                                    // treated there like a failure.
                                    List<UploadPicsBean> uploadPicsBeanList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                                    }.getType());
                                    Message obtain = Message.obtain();
                                    obtain.what = 200;
                                    obtain.obj = uploadPicsBeanList;
                                    mHandlerSafe.sendMessage(obtain);
                                } else {
                                    String message;
                                    if (jsonObject.has("message")) {
                                        message = jsonObject.getString("message");
                                    } else {
                                        message = "";
                                    }
                                    // The server's "message" is shown if present and non-empty,
                                    // otherwise a generic failure text; message 300 then resets
                                    // the video and closes the dialog.
                                    if (!TextUtils.isEmpty(message)) {
                                        UIUtil.showToast(message);
                                    } else {
                                        UIUtil.showToast("上传视频失败,请重试");
                                    }
                                    mHandlerSafe.sendEmptyMessage(300);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                UIUtil.showToast("上传视频失败，请重试");
                                mHandlerSafe.sendEmptyMessage(300);
                            }
                        });
                    } else {
                        mHandlerSafe.sendEmptyMessage(300);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void showUploadVideoDialog(Double percent, boolean isDone, boolean isShowDialog) {
        // Only a finished upload with isShowDialog false closes the dialog; progress messages
        // always pass true, so even a done progress event leaves it open until message 200 or 300
        // arrives.
        if (isDone && !isShowDialog) {
            if (uploadVideoDialog != null && uploadVideoDialog.isShowing()) {
                isProgressShow = false;
                uploadVideoDialog.dismiss();
            }
            return;
        }
        // An existing dialog gets the new percent and is re-shown only if it was not shown at
        // creation.
        if (uploadVideoDialog != null) {
            LoggerUtil.d(TAG, "percent=" + percent);
            uploadVideoDialog.updateData(percent);
            if (!isProgressShow) {
                uploadVideoDialog.show();
            }
        } else {
            // The first call only creates and shows the dialog, marking it shown; its percent is
            // applied from the next call on. Nothing is created once the activity is finishing.
            if (!getActivity().isFinishing()) {
                uploadVideoDialog = new UploadVideoDialog(getActivity());
                uploadVideoDialog.setCancelable(false);
                uploadVideoDialog.setCanceledOnTouchOutside(false);
                uploadVideoDialog.show();
                isProgressShow = true;
            }
        }
    }


    /**
     * 地区选择dialog
     */
    private void showStartLiveDialog() {
        // The current selection is passed in so the dialog can start from it; the callback
        // replaces it and refreshes the area label.
        SellerSelectAreaDialog sellerSelectAreaDialog = new SellerSelectAreaDialog(getMyActivity(), CreateLiveNoticeXinFragment.this, sellerLiveAreaTotalBean);
        sellerSelectAreaDialog.setCancelable(true);
        sellerSelectAreaDialog.setCanceledOnTouchOutside(true);
        sellerSelectAreaDialog.show();
        sellerSelectAreaDialog.setCallBack(data -> {
            sellerLiveAreaTotalBean = (SellerLiveAreaTotalBean) data;
            mTvSelectArea.setText(getProvinceData());
        });
    }

    /**
     * 开播时间dialog
     */
    private void showDateDialog() {
        TimeSelectNewDialog timeSelectDialog = new TimeSelectNewDialog(getMyActivity(), null, true);
        timeSelectDialog.setCancelable(true);
        timeSelectDialog.setCanceledOnTouchOutside(true);
        timeSelectDialog.show();
        // Only String results are accepted; the picked value gets ":00" appended before being
        // stored and shown.
        timeSelectDialog.setCallBack(data -> {
            if (data instanceof String) {
                mStrEndTime = (String) data;
                mStrEndTime += ":00";
                mTvTime.setText(mStrEndTime);
            }
        });
    }

    /**
     * Only called after the area dialog has set sellerLiveAreaTotalBean. A province counts as
     * picked when its select state is non-null, and "全国" is used only when every province's state
     * is non-null and not 2; an empty list also gives "全国".
     */
    private String getProvinceData() {
        String name = "";
        boolean all = true;
        int selectCounts = 0;
        for (LiveProvinceBean bean : sellerLiveAreaTotalBean.getListLiveProvinceBean()) {
            // Example: states 1, null, 2 clear the all flag, name becomes the first picked
            // province and selectCounts is 2, so the result is that name followed by "等".
            if (bean.getSelectState() == null || bean.getSelectState().equals(2)) {
                all = false;
            }
            if (bean.getSelectState() != null) {
                if (TextUtils.isEmpty(name)) {
                    name = bean.getName();
                }
                ++selectCounts;
            }
        }
        if (all) {
            name = "全国";
        } else if (selectCounts > 1) {
            name += "等";
        }
        return name;
    }

    private String getLocationCode() {
        StringBuilder locationCode = new StringBuilder();
        // With no selection or an empty province list the result is an empty string.
        if (sellerLiveAreaTotalBean != null && sellerLiveAreaTotalBean.getListLiveProvinceBean() != null && sellerLiveAreaTotalBean.getListLiveProvinceBean().size() > 0) {
            for (LiveProvinceBean bean : sellerLiveAreaTotalBean.getListLiveProvinceBean()) {
                if (bean.getSelectState() != null) {
                    // Builds a comma-joined list where each picked province's adcode comes first,
                    // followed by its selected cities, e.g. province p with cities c1 and c2, then
                    // province q, gives "p,c1,c2,q".
                    if (locationCode.length() == 0) {
                        locationCode.append(bean.getAdcode());
                    } else {
                        locationCode.append(",");
                        locationCode.append(bean.getAdcode());
                    }
                    for (LiveCityBean cityBean : bean.getDistricts()) {
                        // Cities whose names contain 香港 or 澳门 are left out even when selected;
                        // cities of unpicked provinces are never looked at.
                        if (cityBean.isSelect() && !cityBean.getName().contains("香港") && !cityBean.getName().contains("澳门")) {
                            locationCode.append(",");
                            locationCode.append(cityBean.getAdcode());
                        }
                    }
                }
            }
        }
        return locationCode.toString();
    }

    // 校验输入并创建直播预告
    private void jumpToLive() {
        CreateLiveRoomBean createLiveRoomBean = new CreateLiveRoomBean();
        // Checks run in order cover, title, start time, then the five-minute rule, and only the
        // first failing one is reported.
        if (TextUtils.isEmpty(forecastCoverUrl)) {
            UIUtil.showToast("请上传封面图");
        } else if (etLiveTitle.getText().toString().isEmpty() || etLiveTitle.getText().toString().equals("")) {
            UIUtil.showToast("请设置标题");
        } else if (TextUtils.isEmpty(mStrEndTime)) {
            UIUtil.showToast("请选择开播时间");
        } else {
          // MyTimeZoneUtil.isFiveMore decides the time rule; per the toast, the start must be more
          // than five minutes after now.
          if (!MyTimeZoneUtil.isFiveMore(mStrEndTime)){
              UIUtil.showToast("开播时间只能选择当前时间5分钟以后");
            }else {
                // The title is trimmed only here; the emptiness check above used the untrimmed
                // text.
                createLiveRoomBean.setTitle(etLiveTitle.getText().toString().trim());
                createLiveRoomBean.setCoverUrl(forecastCoverUrl);
                // The same cover URL is sent as both the cover and the forecast cover.
                createLiveRoomBean.setForecastCoverUrl(forecastCoverUrl);
                createLiveRoomBean.setForecastVideoUrl(forecastVideoUrl);
                createLiveRoomBean.setLocationCode(getLocationCode());
                createLiveRoomBean.setStartDate(mStrEndTime);
                createLiveRoomBean.setLiveType("FORECAST");
                // 发送网络请求创建直播，获取pusherUrl
                requestPusherUrl(createLiveRoomBean);
            }

        }
    }

    /**
     * 获取推流地址
     */
    private void requestPusherUrl(CreateLiveRoomBean bean) {
        // The wait dialog stays up until mCallBackCreateLive hides it, on both the error and the
        // response path.
        showWaitDialog();
        String url;
        url = AppConstants.get_live_pusher_url;
        Gson gson = new Gson();
        // The whole bean is sent as a JSON body to get_live_pusher_url.
        String json = gson.toJson(bean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallBackCreateLive, json, url, "false");

    }

    private StringCallback mCallBackCreateLive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Network errors only close the wait dialog and show a fixed toast; every field stays
            // as it was, so the user can submit again.
            hideWaitDialog();
            UIUtil.showToast("创建预告失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            // Any response, including a server-side failure, is handed to parseDataWithLiveRoom
            // after the wait dialog closes.
            parseDataWithLiveRoom(response);
        }
    };

    // 解析数据
    private void parseDataWithLiveRoom(String strData) {
        try {
            JSONObject object = new JSONObject(strData);
            boolean success = object.getBoolean("success");

            if (success) {
                // On success the "hgd_college" page is opened and the host activity is finished,
                // which closes this screen.
                openPage("hgd_college", null, true);
                getMyActivity().finish();
            } else {
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                // A failed response shows the server's "message" when there is one, otherwise the
                // fixed failure text; a body that is not JSON ends in the catch with the same
                // text.
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("创建预告失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("创建预告失败");
        }
    }

    /**
     * Receives the upload's messages: 100 carries an UploadVideoEntity with progress, 200 a list
     * of UploadPicsBean, and 300 marks a failure.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 上传进度
                case 100:
                    UploadVideoEntity entity = (UploadVideoEntity) msg.obj;
                    // Passes true so that a progress event never closes the dialog.
                    showUploadVideoDialog(entity.getPercent(), entity.isDone(), true);
                    break;
                // 上传成功
                case 200:
                    List<UploadPicsBean> uploadPicsBeanList = (List<UploadPicsBean>) msg.obj;
                    // Only the first bean is used; its path becomes forecastVideoUrl, the local
                    // URI becomes the thumbnail, and the play and delete icons appear.
                    if (null != uploadPicsBeanList && uploadPicsBeanList.size() > 0) {
                        videoBean = uploadPicsBeanList.get(0);
                        GlideUtils.displayCircleImg(mIvCoverVideo, videoUri);
                        forecastVideoUrl = videoBean.getPath();
                        mIvPlay.setVisibility(View.VISIBLE);
                        mIvDelCoverVideo.setVisibility(View.VISIBLE);
                    } else {
                        // An empty or null list resets the video exactly as the delete button
                        // does.
                        videoBean = null;
                        mIvCoverVideo.setImageResource(R.mipmap.live_cover_video);
                        forecastVideoUrl = "";
                        mIvPlay.setVisibility(View.GONE);
                        mIvDelCoverVideo.setVisibility(View.GONE);
                    }
                    // Closes the progress dialog once the result has been applied.
                    showUploadVideoDialog(100d, true, false);
                    break;
                // 上传失败
                case 300:
                    // Failure shows a toast, closes the dialog and resets the video as the delete
                    // button does, so a stale URL is never submitted.
                    UIUtil.showToast("上传视频失败，请重试");
                    showUploadVideoDialog(100d, true, false);
                    videoBean = null;
                    mIvCoverVideo.setImageResource(R.mipmap.live_cover_video);
                    forecastVideoUrl = "";
                    mIvPlay.setVisibility(View.GONE);
                    mIvDelCoverVideo.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

}
