/*
 * Collects the inputs for a live-stream preview and submits them as a FORECAST request: two
 * cropped cover images, an optional short video, a title of up to 64 characters, a region
 * selection and a start time. Every click goes through onClick. Cover taps check storage
 * permission, open a single-image picker, then crop the pick (1:1 for the first cover, 16:9 for
 * the second). UploadPicConfig handles the crop result, and its callback's string lands in the
 * cover chosen by mIntRequestCode. The video is picked from an album, checked for length and size
 * and uploaded with OkHttpTool, and its progress and outcome pass as messages 100, 200 and 300
 * through mHandlerSafe, which drives the progress dialog. jumpToLive validates the collected
 * state, builds a CreateLiveRoomBean and sends it as JSON, and a successful reply opens the next
 * page and finishes the activity.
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
 * 创建直播预告
 */

public class CreateLiveNoticeFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Log tag used by the result and upload logging below.
     */
    private static final String TAG = "CreateLiveNoticeFragment";

    private ImageView mIvBack;
    private SimpleDraweeView mIvCoverOne;
    private ImageView mIvDelCoverOne;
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

    /**
     * Passed to the first cover picker as its preselected images; the picker runs in single-select
     * mode.
     */
    private ArrayList<Image> mListCoverOne = new ArrayList<Image>();
    /**
     * Same role as mListCoverOne, for the second cover picker.
     */
    private ArrayList<Image> mListCoverTwo= new ArrayList<Image>();

    /**
     * Request codes 10, 20 and 30 tell the two cover pickers and the video album apart in
     * onActivityResult; they must differ from each other and from UCrop.REQUEST_CROP, which shares
     * the same switch.
     */
    private static final int REQUEST_COVER_ONE_APPLY_CODE = 10;
    private static final int REQUEST_COVER_TWO_APPLY_CODE = 20;
    private static final int REQUEST_VIDEO_APPLY_CODE = 30;
    /**
     * Base name of the crop output file in the cache directory; because the name is fixed, each
     * crop overwrites the previous output.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    private final int COVER_ONE_APPLY_PICS = 120;
    private final int COVER_TWO_APPLY_PICS = 121;

    /**
     * Region choice from SellerSelectAreaDialog; null until the first selection, and handed back
     * to the dialog when it reopens so it starts from the earlier choice.
     */
    private SellerLiveAreaTotalBean sellerLiveAreaTotalBean;
    /**
     * Set in onClick before a picker opens and read when the crop result returns, because one
     * UCrop.REQUEST_CROP code serves both covers; value 3 has no case there, so a crop never
     * writes the video fields.
     */
    private int mIntRequestCode; // 请求图片操作来自哪里1：封面图1 2：封面图2 3：预告视频
    //    请求地址
    private String coverUrl;
    /**
     * Second-cover URL from the crop callback; coverUrl above holds the first. Both are cleared to
     * "" on delete, which jumpToLive's TextUtils.isEmpty check treats the same as never set.
     */
    private String forecastCoverUrl;
    /**
     * Server path of the uploaded video, set by handler message 200; it is optional, so jumpToLive
     * sends it even when it is null or empty.
     */
    private String forecastVideoUrl;
    private UploadPicsBean videoBean;

    /**
     * Local URI of the picked video, kept only to draw the thumbnail once the upload succeeds.
     */
    private Uri videoUri;
    /**
     * Created on the first progress message and reused for later uploads.
     */
    private UploadVideoDialog uploadVideoDialog;

    /**
     * Start time with seconds appended by showDateDialog; jumpToLive both validates it and sends
     * it as the start date.
     */
    private String mStrEndTime;

    /**
     * Lets showUploadVideoDialog call show() again on a reused dialog after it was dismissed.
     */
    private boolean isProgressShow; //上传进度弹框是否正在展示



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; view lookup waits until onActivityCreated.
        return View.inflate(getActivity(), R.layout.fragment_create_live_notice, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initData and initListener use the fields it fills.
        initView(getView());
        initData();
        initListener();
    }

    private void setStatusBar() {
        // Sets a white status bar and then applies StatusBarCompat's dark setting; onHiddenChanged
        // repeats this each time the fragment is shown again.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mIvBack = (ImageView)view.findViewById(R.id.iv_back);
        mIvCoverOne = (SimpleDraweeView)view.findViewById(R.id.iv_cover_one);
        mIvDelCoverOne = (ImageView)view.findViewById(R.id.iv_del_cover_one);
        mIvCoverTwo = (SimpleDraweeView)view.findViewById(R.id.iv_cover_two);
        mIvDelCoverTwo = (ImageView)view.findViewById(R.id.iv_del_cover_two);
        mIvCoverVideo = (ImageView)view.findViewById(R.id.iv_cover_video);
        mIvDelCoverVideo = (ImageView)view.findViewById(R.id.iv_del_cover_video);
        mIvPlay = (ImageView)view.findViewById(R.id.iv_play);
        etLiveTitle = (EditText)view.findViewById(R.id.et_live_title);
        tvTextNum = (TextView)view.findViewById(R.id.tv_text_num);
        mTvSelectArea = (TextView)view.findViewById(R.id.tv_select_area);
        mTvTime = (TextView)view.findViewById(R.id.tv_select_time);
        mBtnCreate = (Button)view.findViewById(R.id.btn_live_start);
    }

    private void initData() {
        // The 64-character cap matches the "/64" counter below, so the counter never passes 64/64;
        // the CommonMethod filter rejects emoji.
        InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(64);
        etLiveTitle.setFilters(new InputFilter[]{lengthfilter, new CommonMethod.EmojiExcludeFilter()});
        etLiveTitle.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // A 12-character title shows "12/64"; an empty field shows the resource text
                // instead.
                if (s.length() > 0)
                    tvTextNum.setText(etLiveTitle.getText().toString().length() + "/64");
                else{
                    tvTextNum.setText(getString(R.string.title_print_num));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
            }
        });
    }

    private void initListener() {
        // All clickable views share this fragment's onClick, which dispatches by view id.
        mIvBack.setOnClickListener(this);
        mIvCoverOne.setOnClickListener(this);
        mIvDelCoverOne.setOnClickListener(this);
        mIvCoverTwo.setOnClickListener(this);
        mIvDelCoverTwo.setOnClickListener(this);
        mIvCoverVideo.setOnClickListener(this);
        mIvDelCoverVideo.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvSelectArea.setOnClickListener(this);
        mBtnCreate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                popBack(null);
                break;
            case R.id.iv_cover_one://封面图1
                mIntRequestCode = 1;
                showCoverOne();
                break;
            case R.id.iv_del_cover_one://封面图1删除
                mIvCoverOne.setImageURI("res://drawable/" + R.drawable.ph_cover);
                mIvDelCoverOne.setVisibility(View.GONE);
                coverUrl = "";
                break;
            case R.id.iv_cover_two://封面图2
                mIntRequestCode = 2;
                showCoverTwo();
                break;
            case R.id.iv_del_cover_two://封面图2删除
                mIvCoverTwo.setImageURI("res://drawable/" + R.drawable.ph_cover);
                mIvDelCoverTwo.setVisibility(View.GONE);
                forecastCoverUrl = "";
                break;
            case R.id.iv_cover_video://预告视频
                mIntRequestCode = 3;
                // Opens the album limited to videos; setCount allows several picks, but
                // onActivityResult reads only the first.
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.dingapp.andriod.z20.fileProvider")
                        .setCount(9)
                        .filter("video")
                        .start(REQUEST_VIDEO_APPLY_CODE);
                break;
            case R.id.iv_del_cover_video://预告视频删除
                // Video is optional, so creation can still proceed after this with an empty video
                // URL.
                videoBean = null;
                mIvCoverVideo.setImageResource(R.mipmap.live_cover_video);
                forecastVideoUrl = "";
                mIvPlay.setVisibility(View.GONE);
                mIvDelCoverVideo.setVisibility(View.GONE);
                break;
            case R.id.tv_select_area://选择城市
                showStartLiveDialog();
                break;
            case R.id.tv_select_time://预告时间
                showDateDialog();
                break;
            case R.id.btn_live_start://创建预告
                 jumpToLive();
                break;
        }
    }

    /**
     * With both storage permissions granted, opens the single-select picker with a camera option.
     * Otherwise, when CommonMethod.isRequestPermissions approves asking (based on the stored
     * STORAGE_PERMISSION preference), a confirm dialog leads into
     * EasyPermissions.requestPermissions with COVER_ONE_APPLY_PICS, and a later grant re-enters
     * this method through the annotation. In every other case only a toast pointing to system
     * settings is shown.
     */
    @AfterPermissionGranted(COVER_ONE_APPLY_PICS)
    private void showCoverOne() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};//添加要申请的权限
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            //调打开图片选择
                PhotoPickerIntent picintent = new PhotoPickerIntent(getMyActivity());
                picintent.setSelectModel(SelectModel.SINGLE);
                picintent.setShowCamera(true);
                picintent.setSelectedImages(mListCoverOne);
                startActivityForResult(picintent, REQUEST_COVER_ONE_APPLY_CODE);
        }else if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
            String storage_pic_permission_denied=getString(R.string.storage_pic_permission_denied);
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", storage_pic_permission_denied,
                    "确定", "拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EasyPermissions.requestPermissions(CreateLiveNoticeFragment.this,
                                    getResources().getString(R.string.storage_pic_permission_denied),
                                    COVER_ONE_APPLY_PICS, perms);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                        }
                    }).show();
        }else{
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
        }
    }

    /**
     * Same flow as showCoverOne, differing only in the preselected list, the picker code
     * REQUEST_COVER_TWO_APPLY_CODE and the permission code COVER_TWO_APPLY_PICS.
     */
    @AfterPermissionGranted(COVER_TWO_APPLY_PICS)
    private void showCoverTwo() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};//添加要申请的权限
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            //调打开图片选择
            PhotoPickerIntent picintent = new PhotoPickerIntent(getMyActivity());
            picintent.setSelectModel(SelectModel.SINGLE);
            picintent.setShowCamera(true);
            picintent.setSelectedImages(mListCoverTwo);
            startActivityForResult(picintent, REQUEST_COVER_TWO_APPLY_CODE);
        }else if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
            String storage_pic_permission_denied=getString(R.string.storage_pic_permission_denied);
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", storage_pic_permission_denied,
                    "确定", "拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EasyPermissions.requestPermissions(CreateLiveNoticeFragment.this,
                                    getResources().getString(R.string.storage_pic_permission_denied),
                                    COVER_TWO_APPLY_PICS, perms);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                        }
                    }).show();
        }else{
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
        }
    }

    /**
     * 裁剪图片
     *
     * @param sourceUri
     */
    private void startCrop(Uri sourceUri, float width, float height) {
        // The fixed name plus ".jpg" gives one reusable cache file, so each crop result must be
        // consumed before the next crop starts.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".jpg";

        // 裁剪图片存储位置
        Uri destUri = Uri.fromFile(new File(getMyActivity().getCacheDir(),
                destinationFileName));

        UCrop uCrop = UCrop.of(sourceUri, destUri);

        // 按照宽高比剪裁图片
        uCrop = advancedConfig(uCrop, width, height);

        // UCrop returns under UCrop.REQUEST_CROP, not the picker's code, which is why
        // onActivityResult needs mIntRequestCode to know which cover this is.
        startActivityForResult(uCrop.getIntentNew(getMyActivity()), UCrop.REQUEST_CROP);
    }

    /**
     * 裁剪配置
     *
     * @param uCrop                    ucrop对象
     * @param width                    宽度比例
     * @param height                   高度比例
     */
    private UCrop advancedConfig(UCrop uCrop, float width, float height) {
        // JPEG at quality 90, locked to the given aspect ratio with free-style crop off, so the
        // crop frame keeps that ratio.
        UCrop.Options options = new UCrop.Options();
        // 设置保存格式
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // 设置压缩质量
        options.setCompressionQuality(90);

        // 裁剪比例
        options.withAspectRatio(width,height);

        // 是否隐藏底部控制按钮
        options.setHideBottomControls(false);
        // 是否允许自由调整裁剪框
        options.setFreeStyleCropEnabled(false);

        return uCrop.withOptions(options);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only on becoming visible; hiding leaves the status bar to whatever is shown next.
        if(!hidden){
            setStatusBar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave all fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                    // 选择预告视频
                    case REQUEST_VIDEO_APPLY_CODE:
                         // Reads the EasyPhotos result list; only index 0 is checked and uploaded.
                         ArrayList<Photo> resultUris = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                        // Duration is compared in milliseconds, 60 * 1000 = 60000, so a 61-second
                        // clip is rejected before any upload; the size limit is 30 * 1024 * 1024 =
                        // 31457280 bytes.
                        if (resultUris.get(0).duration > 60 * 1000L) {
                            UIUtil.showToast("视频时长不得＞60秒");
                            return;
                        } else if (resultUris.get(0).size > 30 * 1024 * 1024L) {
                            UIUtil.showToast("视频不得＞30M");
                            return;
                        }
                        videoUri = resultUris.get(0).uri;
                        File file = new File(resultUris.get(0).path);
                        // If the path is not an existing regular file, no request is sent and
                        // message 300 reports failure and resets the video UI.
                        boolean isFileExists = file.isFile() && file.exists();
                        if (isFileExists) {
                            //上传视频请求
                            Map<String, String> params = new HashMap<String, String>();
                            Map<String, File> files = new HashMap<String, File>();
                            files.put("file", file);
                            // Multipart upload with no extra form fields and the video under the
                            // part name "file".
                            OkHttpTool.uploadinghttpPostWithFile(AppConstants.getBaseUrl() + AppConstants.upload_video, params, files,
                                    //上传进度
                                    (currentRead, totalSize, isRead) -> {
                                // Progress callbacks for which this check returns true are
                                // dropped, so the handler does not receive every progress event.
                                if (ButtonIsFastClickUtils.isLastFastDoubleClick()) return;

                                        LoggerUtil.e("TAG", "当前读取字节长度:" + currentRead + "/总字节长度:" + totalSize + "是否读取完成===" + isRead);
                                        // Fraction read times 100: 300 of 1000 bytes gives 0.3
                                        // from the scale-2 division, then 30.0, which the dialog
                                        // displays.
                                        Double mul = Arith.mul(Arith.div(currentRead.doubleValue(), totalSize.doubleValue(), 2), 100);
                                        UploadVideoEntity videoEntity = new UploadVideoEntity();
                                videoEntity.setDone(isRead);
                                videoEntity.setPercent(mul);
                                // Progress reaches the dialog only as message 100 through the
                                // handler, never directly from here.
                                Message message = Message.obtain();
                                message.what = 100;
                                message.obj = videoEntity;
                                mHandlerSafe.sendMessage(message);
                            },
                            //服务器返回值
                                    (isSuccess, key, result, msg) -> {
                                LoggerUtil.d(TAG, "isSuccess=" + isSuccess);
                                try {
                                    // The reply must be JSON with a boolean "success"; a missing
                                    // key or bad JSON falls into the catch and sends 300.
                                    JSONObject jsonObject = new JSONObject(result);
                                    boolean success = jsonObject.getBoolean("success");
                                    Gson gson = new Gson();
                                    if (success) {
                                        // On success, "items" is parsed into UploadPicsBean
                                        // objects and handed over as message 200; the handler
                                        // treats an empty list like a deletion.
                                        List<UploadPicsBean> listDatas = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                                        }.getType());
                                        Message message = Message.obtain();
                                        message.what = 200;
                                        message.obj = listDatas;
                                        mHandlerSafe.sendMessage(message);
                                    } else {
                                        // The server's "message" text is preferred for the toast,
                                        // and a missing or empty one falls back to generic text;
                                        // message 300 then resets the video UI.
                                        String Message = "";
                                        if (jsonObject.has("message")) {
                                            Message = jsonObject.getString("message");
                                        }
                                        if (!TextUtils.isEmpty(Message)) {
                                            UIUtil.showToast(Message);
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
            case REQUEST_COVER_ONE_APPLY_CODE:
                // The picker returns Image objects under "select_result"; a null or empty list
                // skips cropping.
                ArrayList<Image> selectedCoverOne = (ArrayList<Image>) data.getSerializableExtra("select_result");
                if (selectedCoverOne != null && selectedCoverOne.size() > 0) {
                    // The first cover is cropped square, since 9 by 9 is a 1:1 ratio.
                    startCrop(CommonMethod.createFileUri(new File(selectedCoverOne.get(0).getPath())), 9, 9);
                }
                break;
            case REQUEST_COVER_TWO_APPLY_CODE:
                ArrayList<Image> selectedCoverTwo = (ArrayList<Image>) data.getSerializableExtra("select_result");
                if (selectedCoverTwo != null && selectedCoverTwo.size() > 0) {
                    // The second cover is cropped at 16:9.
                    startCrop(CommonMethod.createFileUri(new File(selectedCoverTwo.get(0).getPath())), 16, 9);
                }
                break;
            case UCrop.REQUEST_CROP:
                // UploadPicConfig processes the cropped output and calls back with the string e,
                // which becomes both the stored URL and the preview image of the cover that
                // mIntRequestCode 1 or 2 selects.
                new UploadPicConfig().handleCropResult(this, getMyActivity(), data, e -> {
                    //获得请求地址
                    switch (mIntRequestCode) {
                        case 1:
                            coverUrl = e;
                            mIvCoverOne.setImageURI(e);
                            mIvDelCoverOne.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            forecastCoverUrl = e;
                            mIvCoverTwo.setImageURI(e);
                            mIvDelCoverTwo.setVisibility(View.VISIBLE);
                            break;
                    }
                });
                break;
                }
            }
    }

    /**
     * Upload handler: 100 updates progress, 200 applies the uploaded video, and 300 reports
     * failure and resets the video fields to their deleted state.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100://上传进度
                    UploadVideoEntity entity = (UploadVideoEntity) msg.obj;
                    // isProgress true keeps the dialog open even when isDone is true, so only
                    // messages 200 or 300 close it.
                    showUploadVideoDialog(entity.getPercent(), entity.isDone(), true);
                    break;
                case 200:
                    List<UploadPicsBean> listDatas = (List<UploadPicsBean>) msg.obj;
                    if (listDatas != null && listDatas.size() > 0) {
                        // Only the first returned item is used; its path becomes forecastVideoUrl,
                        // while the thumbnail is drawn from the local videoUri.
                        videoBean = listDatas.get(0);
                        GlideUtils.displayCircleImg(mIvCoverVideo, videoUri);
                        forecastVideoUrl = videoBean.getPath();
                        mIvPlay.setVisibility(View.VISIBLE);
                        mIvDelCoverVideo.setVisibility(View.VISIBLE);
                    } else {
                        videoBean = null;
                        mIvCoverVideo.setImageResource(R.mipmap.live_cover_video);
                        forecastVideoUrl = "";
                        mIvPlay.setVisibility(View.GONE);
                        mIvDelCoverVideo.setVisibility(View.GONE);
                    }
                    // isDone true with isProgress false is the combination that dismisses the
                    // dialog.
                    showUploadVideoDialog(100d, true, false);
                    break;
                case 300:
                    UIUtil.showToast("上传视频失败，请重试");
                    showUploadVideoDialog(100d, true, false);
                    videoBean = null;
                    mIvCoverVideo.setImageResource(R.mipmap.live_cover_video);
                    forecastVideoUrl = "";
                    mIvPlay.setVisibility(View.GONE);
                    mIvDelCoverVideo.setVisibility(View.GONE);
                    break;

            }
        }
    };

    /**
     * 百分比对话框
     * @param percent
     * @param isDone
     */
    private void showUploadVideoDialog(Double percent, boolean isDone, boolean isProgress) {
        //isDone ->是否读取完成
        if (isDone && !isProgress) {
            // Dismisses only a dialog that exists and is showing; the flag drops to false so a
            // later upload shows it again.
            if (uploadVideoDialog != null&&uploadVideoDialog.isShowing()) {
                isProgressShow=false;
                uploadVideoDialog.dismiss();
            }
        } else {
            // The first progress call creates and shows a non-cancellable dialog without applying
            // the percent; only later calls pass a value to updateData. It is skipped while the
            // activity is finishing.
            if (uploadVideoDialog == null) {
                if(!getActivity().isFinishing()) {
                    uploadVideoDialog = new UploadVideoDialog(getActivity());
                    uploadVideoDialog.setCancelable(false);
                    uploadVideoDialog.setCanceledOnTouchOutside(false);
                    uploadVideoDialog.show();
                    isProgressShow=true;
                }
            } else {
                // For a reused dialog the percent is applied, and show() is called again when the
                // flag says it was dismissed.
                LoggerUtil.d(TAG, "percent=" + percent);
                uploadVideoDialog.updateData(percent);
                if(!isProgressShow) {
                    uploadVideoDialog.show();
                }
            }
        }
    }

    //    选择城市对话框
    private void showStartLiveDialog() {
        // Passes in the current selection; the callback's object replaces sellerLiveAreaTotalBean,
        // and getProvinceData rebuilds the label from it.
        SellerSelectAreaDialog dialog = new SellerSelectAreaDialog(getMyActivity(), this, sellerLiveAreaTotalBean);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(o -> {
            sellerLiveAreaTotalBean = (SellerLiveAreaTotalBean) o;
            mTvSelectArea.setText(getProvinceData());
        });
    }

    /**
     * 时间日期选择框
     */
    private void showDateDialog() {
        TimeSelectNewDialog endLove = new TimeSelectNewDialog(getMyActivity(), null, true);
        endLove.setCancelable(true);
        endLove.setCanceledOnTouchOutside(true);
        endLove.show();
        endLove.setCallBack(o -> {
            if (o instanceof String) {
                // Appends seconds, so a picked value ending in "20:30" becomes "20:30:00", the
                // form that MyTimeZoneUtil.isFiveMore checks and the request sends.
                mStrEndTime = (String) o + ":00";
                mTvTime.setText(mStrEndTime);
            }
        });
    }

    /**
     * Builds the area label. It is "全国" when every province has a non-null state other than 2,
     * which includes an empty list. Otherwise it is the first province with a non-null state, plus
     * "等" when more than one has one; states [1, 2, null] give bAll false, nNo 2 and "<first>等".
     */
    private String getProvinceData() {
        String Province = "";
        boolean bAll = true;
        int nNo=0;
        for (LiveProvinceBean proviceBean : sellerLiveAreaTotalBean.getListLiveProvinceBean()) {
            if (proviceBean.getSelectState() == null || proviceBean.getSelectState().equals(2)) {//非全选的时候
                bAll = false;
            }

            if(proviceBean.getSelectState()!=null){
                if(TextUtils.isEmpty(Province)){
                    Province=proviceBean.getName();
                }
                nNo=nNo+1;
            }
        }
        if (bAll) {
            Province = "全国";
        } else if(nNo>1){
            Province+="等";
        }
        return Province;
    }

    /**
     * 获取城市
     * @return
     */
    private String getLocationCode(){
        // Builds a comma-separated adcode list: each province with a non-null state adds its own
        // code and then its selected cities, skipping city names containing 香港 or 澳门. Province P
        // with cities C1 and C2 selected, then province Q with none, gives "P,C1,C2,Q"; a null
        // bean or no selection gives "".
        StringBuilder builder=new StringBuilder();
        if(sellerLiveAreaTotalBean!=null&&
                sellerLiveAreaTotalBean.getListLiveProvinceBean()!=null&&
                sellerLiveAreaTotalBean.getListLiveProvinceBean().size()>0){
            for(LiveProvinceBean liveProvinceBean:sellerLiveAreaTotalBean.getListLiveProvinceBean()){
                if(liveProvinceBean.getSelectState()!=null){
                    if(builder.length()==0){
                        builder.append(liveProvinceBean.getAdcode());
                    }else{
                        builder.append(",");
                        builder.append(liveProvinceBean.getAdcode());
                    }

                    List<LiveCityBean> list = liveProvinceBean.getDistricts();
                    for(LiveCityBean cityBean:list){
                        if(cityBean.isSelect()&&
                                !cityBean.getName().contains("香港")&&!cityBean.getName().contains("澳门")){
                            builder.append(",");
                            builder.append(cityBean.getAdcode());
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * 点击跳转
     */
    private void jumpToLive() {
        // Checks in this order and stops at the first failure with a toast: both covers, a
        // non-empty title, a chosen start time, and a start time that MyTimeZoneUtil.isFiveMore
        // accepts (the toast says five minutes after now). The video is not required.
        CreateLiveRoomBean requestBean = new CreateLiveRoomBean();
        if (TextUtils.isEmpty(coverUrl) || TextUtils.isEmpty(forecastCoverUrl)) {
            UIUtil.showToast("请上传封面图");
        } else if(etLiveTitle.getText().toString().isEmpty() || etLiveTitle.getText().toString().equals("")){
            UIUtil.showToast("请设置标题");
        }else if (TextUtils.isEmpty(mStrEndTime)) {
            UIUtil.showToast("请选择开播时间");
        } else if (!MyTimeZoneUtil.isFiveMore(mStrEndTime)) {
            UIUtil.showToast("开播时间只能选择当前时间5分钟以后");
        } else {
            requestBean.setTitle(etLiveTitle.getText().toString().trim());
            requestBean.setCoverUrl(coverUrl);
            requestBean.setForecastCoverUrl(forecastCoverUrl);
            requestBean.setForecastVideoUrl(forecastVideoUrl);
            // Region codes may be "" when no area was chosen.
            requestBean.setLocationCode(getLocationCode());
            requestBean.setStartDate(mStrEndTime);
            // The live type is fixed to FORECAST for every request built here.
            requestBean.setLiveType("FORECAST");
            requestPusherUrl(requestBean);
        }
    }

    /**
     * 请求创建直播预告
     * @param requestBean
     */
    private void requestPusherUrl(CreateLiveRoomBean requestBean) {
        // Both mCallBackCreateLive branches hide the wait dialog, so each request must end in
        // onError or onResponse.
        showWaitDialog();
        String baseUrl = AppConstants.get_live_pusher_url;
        Gson gson = new Gson();
        // Gson serializes the bean, and HgdApi posts the JSON to get_live_pusher_url.
        String jsonString = gson.toJson(requestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallBackCreateLive,
                jsonString, baseUrl, "false");
    }

    /**
     * A network failure shows a generic toast; any response body goes to parseDataWithLiveRoom.
     */
    private StringCallback mCallBackCreateLive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast( "创建预告失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseDataWithLiveRoom(response);
        }
    };


    /**
     * 解析创建结果
     * @param JSONString
     */
    private void parseDataWithLiveRoom(String JSONString ) {
        try {
            // A true "success" opens the next page and finishes the hosting activity; false shows
            // the server message or a generic failure, and unparseable JSON also gets the generic
            // toast.
            JSONObject jsonObject = new JSONObject(JSONString);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                openPage("hgd_college", null, true);
                getMyActivity().finish();
            } else {
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast( "创建预告失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast( "创建预告失败");
        }
    }

}
