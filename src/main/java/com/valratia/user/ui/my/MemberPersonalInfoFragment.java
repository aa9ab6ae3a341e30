/*
 * Shows and edits the member's profile: avatar, nickname and mobile number. On start it fetches
 * the profile, then shows it and copies it into AppConstants.member, which is saved through
 * MemberDao. A nickname edit sends one modify request. An avatar change goes from camera or
 * gallery to a 200 by 200 crop, then to an upload whose returned picture id is sent in the same
 * modify request. Every successful modify fetches the profile again, so the screen and the stored
 * member are refreshed from the server, not from what was typed.
 */
package com.valratia.user.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ChooseHeadDialog;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.MemberPersonInfoBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.util.BGAPhotoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 个人信息：头像、昵称（可修改），手机号
 */
public class MemberPersonalInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MemberPersonalInfoFragment";

    /**
     * The crop is always the second step after choosing or taking a photo, and only the crop's
     * result triggers the upload.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CROP = 3;

    private EmptyLayout mEmptyLayout;
    private LinearLayout mLlHead, mLlNickName;
    private SimpleDraweeView mIvHead;
    private TextView mTvNickName, mTvMobile;

    /**
     * The last profile from the server. It is null until the first fetch succeeds, and the
     * nickname dialog then starts blank.
     */
    private MemberPersonInfoBean mPersonInfoBean;
    private BGAPhotoHelper mPhotoHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_personal_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before anything else, because onActivityResult and onSaveInstanceState use it.
        // Restoring its saved state lets a camera or crop result that arrives after the activity
        // was recreated still be handled.
        mPhotoHelper = new BGAPhotoHelper(new File(Environment.getExternalStorageDirectory(), "ExampleApp"));
        if (savedInstanceState != null) {
            BGAPhotoHelper.onRestoreInstanceState(mPhotoHelper, savedInstanceState);
        }
        // initView must run first, because initListener and initData use the views it finds.
        initView(getView());
        initListener();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplied each time the page is shown again, because onViewCreated runs only once per
        // view.
        if (!hidden) {
            setStatusBar();
        }
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mLlHead = view.findViewById(R.id.ll_head);
        mIvHead = view.findViewById(R.id.iv_head);
        mLlNickName = view.findViewById(R.id.ll_nick_name);
        mTvNickName = view.findViewById(R.id.tv_nick_name);
        mTvMobile = view.findViewById(R.id.tv_mobile);
    }

    private void initListener() {
        getView().findViewById(R.id.iv_back).setOnClickListener(this);
        mLlHead.setOnClickListener(this);
        mLlNickName.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(v -> {
            // Shows the loading state before fetching again, the same way as the first load in
            // initData.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestPersonInfo();
        });
    }

    private void initData() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestPersonInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_head:
                showHeadWindow();
                break;
            case R.id.ll_nick_name:
                showNickNameDialog();
                break;
        }
    }

    // ------------------------------ 个人信息 --------------------------------------

    private void requestPersonInfo() {
        HgdApi.getRequestInstance().requestDataNew(mCallbackPersonInfo, new HashMap<>(), AppConstants.url_person_info, "normal");
    }

    private StringCallback mCallbackPersonInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport failure shows the error layout, whose tap retries.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // Stored for the nickname dialog, then shown. A missing data key throws and
                    // shows the error layout.
                    mPersonInfoBean = new Gson().fromJson(jsonObject.getString("data"), MemberPersonInfoBean.class);
                    refreshPersonInfo(mPersonInfoBean);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CommonMethod.handleApiException(getActivity(), jsonObject, "获取个人信息失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }
    };

    /**
     * 显示个人信息，并更新本地会员
     */
    private void refreshPersonInfo(MemberPersonInfoBean bean) {
        // An empty avatar keeps whatever image is already shown rather than clearing it.
        if (!TextUtils.isEmpty(bean.getHeaderProfile())) {
            mIvHead.setImageURI(bean.getHeaderProfile());
        }
        mTvNickName.setText(TextUtils.isEmpty(bean.getNickName()) ? "暂未设置昵称" : bean.getNickName());
        mTvMobile.setText(CommonMethod.getEncryptAccount(bean.getMobile()) + "");

        // The shared member is updated in place and saved, so other pages that read it see the new
        // values. An empty avatar never overwrites the stored one, but the nickname is always
        // copied, even when empty.
        Member member = AppConstants.member;
        if (!TextUtils.isEmpty(bean.getHeaderProfile())) {
            member.setHeaderProfile(bean.getHeaderProfile());
        }
        member.setNickName(bean.getNickName());
        new MemberDao().add(member);
    }

    // ------------------------------ 修改昵称 --------------------------------------

    private void showNickNameDialog() {
        final EditText editText = new EditText(getMyActivity());
        editText.setHint("请输入昵称");
        // The box is prefilled with the current nickname, with the cursor at its end.
        if (mPersonInfoBean != null && !TextUtils.isEmpty(mPersonInfoBean.getNickName())) {
            editText.setText(mPersonInfoBean.getNickName());
            editText.setSelection(editText.getText().length());
        }
        DialogHelp.getDialog(getMyActivity())
                .setTitle("修改昵称")
                .setView(editText)
                .setPositiveButton("保存", (dialog, which) -> {
                    String name = editText.getText().toString().trim();
                    // Empty or spaces-only input is refused with a toast, and nothing is sent.
                    if (TextUtils.isEmpty(name)) {
                        UIUtil.showToast("昵称不能为空");
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    // option selects which field the modify request changes: NICKNAME here, HEADER
                    // for the avatar.
                    map.put("option", "NICKNAME");
                    map.put("nickName", name);
                    requestModify(map);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // ------------------------------ 修改头像 --------------------------------------

    private void showHeadWindow() {
        ChooseHeadDialog chooseHeadDialog = new ChooseHeadDialog(getMyActivity());
        chooseHeadDialog.setCancelable(true);
        chooseHeadDialog.setCanceledOnTouchOutside(true);
        chooseHeadDialog.show();
        // 0 拍照，1 相册
        chooseHeadDialog.setCallBack(object -> {
            if (object == 0) {
                takePhoto();
            } else if (object == 1) {
                choosePhoto();
            }
        });
    }

    private void choosePhoto() {
        // Only checks the permission and never requests it. Without it, the user is told to grant
        // it in settings.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startActivityForResult(mPhotoHelper.getChooseSystemGalleryIntent(), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
        }
    }

    private void takePhoto() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            try {
                // A failure to start the camera, for example when no activity can take the photo,
                // shows the no-camera toast.
                startActivityForResult(mPhotoHelper.getTakePhotoIntent(), REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                UIUtil.showToast(R.string.photopicker_msg_no_camera);
            }
        } else {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each OK result moves one step along: gallery or camera leads to the crop, and the crop
        // leads to the upload.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                    // The gallery returns a Uri, which is turned into a file path before cropping.
                    startActivityForResult(mPhotoHelper.getCropIntent(BGAPhotoHelper.getFilePathFromUri(data.getData()), 200, 200), REQUEST_CODE_CROP);
                } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                    startActivityForResult(mPhotoHelper.getCropIntent(mPhotoHelper.getCameraFilePath(), 200, 200), REQUEST_CODE_CROP);
                } else if (requestCode == REQUEST_CODE_CROP) {
                    uploadHead();
                }
            } catch (Exception e) {
                // A failure while starting any step, such as a device with no crop activity,
                // deletes the crop file and shows the crop-unsupported toast.
                mPhotoHelper.deleteCropFile();
                UIUtil.showToast(R.string.bga_pp_not_support_crop);
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            mPhotoHelper.deleteCameraFile();
            mPhotoHelper.deleteCropFile();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPhotoHelper is null if state is saved before onActivityCreated has run.
        if (mPhotoHelper != null) {
            BGAPhotoHelper.onSaveInstanceState(mPhotoHelper, outState);
        }
    }

    /**
     * 上传裁剪后的头像，成功后改头像
     */
    private void uploadHead() {
        // Guards against a crop result with no file path recorded.
        if (TextUtils.isEmpty(mPhotoHelper.getCropFilePath())) {
            UIUtil.showToast("请先选择图片");
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        // A single image is wrapped for PicturesAsyncTask. Its callback hands back request beans,
        // which are posted as JSON.
        images.add(new Image(mPhotoHelper.getCropFilePath(), mPhotoHelper.getCropFileName(), 0));
        // The wait dialog stays up through the conversion and upload, and mCallbackUpload hides
        // it. requestModify then shows it again.
        showWaitDialog();
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask(getMyActivity(), images);
        picturesAsyncTask.setCallBack(object -> {
            String json = new Gson().toJson((List<UploadPicsRequestBean>) object);
            HgdApi.getRequestInstance().requestDataWithPic(mCallbackUpload, json, AppConstants.upload_base64, "false");
        });
        picturesAsyncTask.execute();
    }

    private StringCallback mCallbackUpload = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed upload leaves the cropped file and the shown avatar as they were.
            hideWaitDialog();
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    List<UploadPicsBean> list = new Gson().fromJson(jsonObject.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                    }.getType());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("option", "HEADER");
                    // Only the first returned picture is used, since exactly one image was sent.
                    // An empty list throws and shows the retry toast.
                    map.put("headerId", list.get(0).getId() + "");
                    requestModify(map);
                } else {
                    CommonMethod.handleApiException(getActivity(), jsonObject, "上传图片失败,请重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.showToast("上传图片失败，请重试");
            }
        }
    };

    // ------------------------------ 保存修改 --------------------------------------

    private void requestModify(HashMap<String, String> map) {
        showWaitDialog();
        HgdApi.getRequestInstance().requestDataNew(mCallbackModify, map, AppConstants.url_person_modify, "normal");
    }

    private StringCallback mCallbackModify = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("个人资料修改失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    UIUtil.showToast("修改成功");
                    // The profile is fetched again rather than patching the screen, so
                    // refreshPersonInfo also updates the stored member.
                    requestPersonInfo();
                } else {
                    CommonMethod.handleApiException(getActivity(), jsonObject, "个人资料修改失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.showToast("个人资料修改失败，请重试");
            }
        }
    };
}
