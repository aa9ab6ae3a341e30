/*
 * Lets a seller view and replace the four qualification photos of a shop application (store front,
 * business license copy, ID card front and back) and then resubmit them. On start it fetches the
 * current application, shows any existing images and records their server ids. Tapping a slot
 * stores that slot in mShopModify, and the camera or gallery result is then prepared and uploaded.
 * The store photo is cropped with uCrop and copied to Downloads, while the other three are
 * watermarked; both paths leave one Image in mAllImageSelect, which PicturesAsyncTask converts and
 * requestUploadPics posts. The returned id is written into the active slot's field, and submit
 * sends all four ids once none of them is null or zero.
 */
package com.valratia.seller.ui.person;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ChooseHeadDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.scan.zxing.decode.Utils;
import com.valratia.seller.bean.SellerQualificationBean;
import com.valratia.seller.bean.ShopModify;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.BitmapUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.ImageUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.util.BGAPhotoHelper;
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

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 资质审核
 */
public class SellerQualificationFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks{

    private static final String TAG = "SellerQualificationFragment";
    private android.widget.ImageView mIvback;
    private ImageView mIvQualificationStores;
    private ImageView mIvQualificationLicense;
    private ImageView mIvQualificationIdcardPositive;
    private ImageView mIvQualificationIdcardReverse;
    private TextView mTvQualificationSubmit;
    /**
     * Server image ids per slot; null means no image is known yet, and jugePicId treats null and 0
     * alike as missing. initPIC fills them from the loaded application, and requestShopModify
     * replaces one after each upload.
     */
    private Long shopImgId,businessLicenseImgId,cardFrontImgId,cardBackImgId;
    //总的图片宽度
    private int mIntWidth = 260;
    //总的图片高度
    private int mIntHeight = 160;
    /**
     * Slot being edited. onClick sets it before the picker opens and it is read after the result
     * returns. It is saved and restored with the instance state, so a fragment recreated while the
     * camera or gallery is open still knows the target slot.
     */
    private ShopModify mShopModify;
    /**
     * Id from the latest upload response, held only between handelPicsUUID and requestShopModify.
     */
    private long mLongImgId;
    /**
     * Holds the camera and crop file paths across the round trip to another activity; initData
     * creates it over a "Valratia" folder on external storage.
     */
    private BGAPhotoHelper mPhotoHelper;
    /**
     * Activity request codes. They share the values 1 and 2 with the permission request codes
     * below, but permission results arrive through onRequestPermissionsResult rather than
     * onActivityResult, so the numbers do not collide.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CROP = 3;

    //选择相册
    private static final int REQUEST_CODE_PERMISSION_CHOOSE_PHOTO = 1;
    //拍照
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = 2;
    //裁剪后图片文件名
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    /**
     * 选择的图片
     **/
    private ArrayList<Image> mAllImageSelect = new ArrayList<Image>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_qualification, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // White status bar with dark content, reapplied by onHiddenChanged.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment becomes visible again after being hidden.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: views are bound before listeners are attached, and mPhotoHelper must
        // exist (initData) before saved state can be restored into it.
        initView(getView());
        initData();
        if (savedInstanceState != null) {
            // Restores the camera and crop paths and the active slot saved by onSaveInstanceState.
            BGAPhotoHelper.onRestoreInstanceState(mPhotoHelper, savedInstanceState);
            mShopModify = (ShopModify) savedInstanceState.getSerializable("shopModify");
        }
        initListener();
        // Loads the existing application. Until it answers successfully the four ids stay null, so
        // submit is refused.
        updateShopApplyDetail();
    }

    private void initView(View parentView) {
        mIvback = (ImageView) parentView.findViewById(R.id.iv_back);
        mIvQualificationStores = (ImageView) parentView.findViewById(R.id.iv_qualification_stores);
        mIvQualificationLicense = (ImageView) parentView.findViewById(R.id.iv_qualification_license);
        mIvQualificationIdcardPositive = (ImageView) parentView.findViewById(R.id.iv_qualification_idcard_positive);
        mIvQualificationIdcardReverse = (ImageView) parentView.findViewById(R.id.iv_qualification_idcard_reverse);
        mTvQualificationSubmit = (TextView) parentView.findViewById(R.id.tv_qualification_submit);
    }

    private void initListener() {
        mIvback.setOnClickListener(this);
        mIvQualificationStores.setOnClickListener(this);
        mIvQualificationLicense.setOnClickListener(this);
        mIvQualificationIdcardPositive.setOnClickListener(this);
        mIvQualificationIdcardReverse.setOnClickListener(this);
        mTvQualificationSubmit.setOnClickListener(this);
    }

    private void initData() {
        // Camera captures are written under this folder in the external storage root.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(),"Valratia");
        mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
    }
    private void initPIC(SellerQualificationBean bean) {
        // A slot is filled only when the server returned a non-empty URL. A slot without one keeps
        // a null id, so submit stays blocked until an image is uploaded for it.
        if(!TextUtils.isEmpty(bean.getShopImgUrl())){
           shopImgId = bean.getShopImgId();
            loadGlideImage(bean.getShopImgUrl(),mIvQualificationStores);
        }
        if(!TextUtils.isEmpty(bean.getBusinessLicenseUrl())){
            businessLicenseImgId = bean.getBusinessLicenseImgId();
            loadGlideImage(bean.getBusinessLicenseUrl(),mIvQualificationLicense);
        }
        if(!TextUtils.isEmpty(bean.getCardFrontUrl())){
            cardFrontImgId = bean.getCardFrontImgId();
            loadGlideImage(bean.getCardFrontUrl(),mIvQualificationIdcardPositive);
        }
        if(!TextUtils.isEmpty(bean.getCardBackUrl())){
            cardBackImgId = bean.getCardBackImgId();
            loadGlideImage(bean.getCardBackUrl(),mIvQualificationIdcardReverse);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // Back passes a "refresh"="true" bundle to popBack, the same bundle sent after a
                // successful submit.
                Bundle bd = new Bundle(); bd.putString("refresh","true");
                popBack(bd);
                break;
            case R.id.iv_qualification_stores:
                // Each image click records the target slot first, because every later step
                // (preview, crop or watermark, which id field is written) branches on mShopModify.
                mShopModify = ShopModify.SHOPIMG;
                showHeadWindow();
                break;
            case R.id.iv_qualification_license:
                mShopModify = ShopModify.BUSINESSIICENSEIMG;
                showHeadWindow();
                break;
            case R.id.iv_qualification_idcard_positive:
                mShopModify = ShopModify.CARDFRONTIMG;
                showHeadWindow();
                break;
            case R.id.iv_qualification_idcard_reverse:
                mShopModify = ShopModify.CARDBACKTIMG;
                showHeadWindow();
                break;
            case R.id.tv_qualification_submit:
                // The server is contacted only when all four ids are present.
                if(jugePicId()){
                    //修改申请
                    updateShopApply();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Checks the slots in a fixed order and stops at the first missing one, so only one toast is
     * shown. Example: shopImgId 12 and businessLicenseImgId null gives the license prompt and
     * false, without looking at the ID card ids.
     */
    private boolean jugePicId() {
        boolean isPicIdNormal = false;
        if(shopImgId==null||0 ==shopImgId){
            Toast.makeText(getActivity(),"请选择门店照片",Toast.LENGTH_SHORT).show();
            return isPicIdNormal;
        }
        if(businessLicenseImgId ==null|| 0==businessLicenseImgId){
            Toast.makeText(getActivity(),"请选择营业执照副本照片",Toast.LENGTH_SHORT).show();
            return isPicIdNormal;
        }
        if(cardFrontImgId ==null|| 0==cardFrontImgId){
            Toast.makeText(getActivity(),"请选择身份证正面图片",Toast.LENGTH_SHORT).show();
            return isPicIdNormal;
        }
        if(cardBackImgId ==null|| 0==cardBackImgId){
            Toast.makeText(getActivity(),"请选择身份证反面图片",Toast.LENGTH_SHORT).show();
            return isPicIdNormal;
        }
        isPicIdNormal =true;
        return isPicIdNormal;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the helper's paths and the active slot so onActivityCreated can restore them after
        // recreation.
        BGAPhotoHelper.onSaveInstanceState(mPhotoHelper, outState);
        outState.putSerializable("shopModify", mShopModify);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results proceed; a cancelled result is handled only for
        // REQUEST_CODE_CROP.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                // A store photo from the gallery is resolved to a file path and cropped with
                // uCrop; its upload continues in handleCropResult.
                if(mShopModify == ShopModify.SHOPIMG){
                    final String imgFilePath = BGAPhotoHelper.getFilePathFromUri(data.getData());
                    startCrop(BGAPhotoHelper.createFileUri(new File(imgFilePath)));
                }else{
                    // For the other slots the file path is read from the MediaStore DATA column.
                    // When that column is null, Utils.getPath is used instead. A null cursor or an
                    // empty result ends here with no upload.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(data.getData(),proj,null,null,null);
                    if (cursor == null) {
                        return;
                    }
                    if(cursor.moveToFirst()){
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String picturePath = cursor.getString(column_index);
                        if(picturePath == null){
                            picturePath = Utils.getPath(getActivity(),data.getData());
                        }
                        // prepareForUpload reads the camera path, so the gallery file is stored
                        // there to reuse the same watermark step as a taken photo.
                        mPhotoHelper.setCameraFilePath(picturePath);
                        // prepareForUpload returns true when it stopped (no file, decode failure,
                        // no network), so the upload runs only on false.
                        if (prepareForUpload()) {
                        } else {
                            handleHeadPortraitUpload();
                        }
                    }
                }
                // 在这里获取到从相册选择的图片
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // A captured store photo is cropped first; for the other slots the file already at
                // the camera path is watermarked and uploaded.
                if(mShopModify == ShopModify.SHOPIMG){
                    startCrop(BGAPhotoHelper.createFileUri(new File(mPhotoHelper.getCameraFilePath())));
                }else{
                    if (prepareForUpload()) {
                    } else {
                        handleHeadPortraitUpload();
                    }
                }
            } else if (requestCode == REQUEST_CODE_CROP) { // 剪切图片返回
                // Same true-means-stop convention as prepareForUpload, applied to the crop file.
                if(prepareClipForUpload()){
                }else{
                    handleHeadPortraitUpload();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // 如果用户剪切照片时取消了剪切，那么要删除之前创建好的拍照时的图片文件
            mPhotoHelper.deleteCameraFile();
            mPhotoHelper.deleteCropFile();
        }
    }

    /**
     * 图片预览
     */
    private void ShowToUpload() {
        // The store slot previews the crop path, while the other slots preview the camera path.
        // This matches the file each prepare method has just saved.
        if(mShopModify == ShopModify.SHOPIMG){
            loadGlideImage(mPhotoHelper.getCropFilePath(),mIvQualificationStores);
        }else if(mShopModify == ShopModify.BUSINESSIICENSEIMG){
            loadGlideImage(mPhotoHelper.getCameraFilePath(),mIvQualificationLicense);
        }else if(mShopModify == ShopModify.CARDFRONTIMG){
            loadGlideImage(mPhotoHelper.getCameraFilePath(),mIvQualificationIdcardPositive);
        }else if(mShopModify == ShopModify.CARDBACKTIMG){
            loadGlideImage(mPhotoHelper.getCameraFilePath(),mIvQualificationIdcardReverse);
        }

    }
    /**
     * A null intent is ignored, and a null output Uri shows a crop-failure toast. On success the
     * crop is copied to Downloads, becomes the only entry in mAllImageSelect, is previewed in the
     * store slot and is uploaded.
     */
    private void handleCropResult(Intent result) {
        LoggerUtil.d(TAG, "handleCropResult");
        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                mAllImageSelect.clear();
                mAllImageSelect.add(copyFileToDownloads(resultUri));
                loadGlideImage(mAllImageSelect.get(0).getPath(),mIvQualificationStores);
                //进行上传和保存
                handleHeadPortraitUpload();
            } else {
                UIUtil.showToast("裁剪图片失败");
            }
        }
    }
    /***
     * 这里是上传图片之前首先将图片转为base64
     */
    private void handleHeadPortraitUpload() {
        //开启进度条
        showWaitDialog();
        // The task reads mAllImageSelect, which the prepare and crop paths always leave holding a
        // single image. Its callback delivers the request beans, which are then posted.
        // mCallbackUploadPics closes the wait dialog.
        PicturesAsyncTask asyncTask = new PicturesAsyncTask(getMyActivity(), mAllImageSelect);
        asyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object data) {
                List<UploadPicsRequestBean> allImageSelect = (List<UploadPicsRequestBean>) data;
                requestUploadPics(allImageSelect);
            }
        });
        asyncTask.execute();
    }

    /***
     * 上传图片
     */
    private void requestUploadPics(List<UploadPicsRequestBean> alluploadPic) {
        String mUploadUrl = AppConstants.upload_base64;
        Gson gson = new Gson();

        // The whole list is sent as one JSON array string.
        String items =gson.toJson(alluploadPic);

        HgdApi.getRequestInstance().requestDataWithPic(mCallbackUploadPics, items, mUploadUrl,"false");
    }

    /**
     * Returns true, after a toast, when the upload must not happen; false means mAllImageSelect is
     * ready. It decodes the chosen file and the watermark resource and combines them. The result
     * is saved as a PNG named "ShopSingle_" plus a 14-digit timestamp. The camera path is then
     * repointed at the saved copy, so preview and upload use the watermarked file.
     */
    private boolean prepareForUpload() {
        if (TextUtils.isEmpty(mPhotoHelper.getCameraFilePath())) {
            UIUtil.showToast("请先选择图片");
            return true;
        }
        Bitmap bitmap = BitmapUtils.decodeFile(mPhotoHelper.getCameraFilePath(), null);
        Bitmap mark = BitmapFactory.decodeResource(getMyActivity().getResources(), R.mipmap.ic_water);
        if (bitmap == null || mark == null) {
            UIUtil.showToast("请先选择图片");
            return true;
        }
        Bitmap WaterMask = BitmapUtils.WaterMask(getMyActivity(), bitmap, mark);
        if (WaterMask == null) {
            UIUtil.showToast("请先选择图片");
            return true;
        }
        //水印图片命名
        String localCameraFileName = "ShopSingle_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
        //将bitmap生成文件到本地目录
        HashMap<String, String> file = ImageUtils.save2AlbumPath(getMyActivity(), WaterMask, localCameraFileName);
        mPhotoHelper.setCameraFilePath(file.get("FilePath"));
        mPhotoHelper.setCameraFileName(file.get("FileName"));

        // The network is checked only after the file is saved, so when offline the watermarked
        // copy still exists but nothing is previewed or queued.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        ShowToUpload();
        mAllImageSelect.clear();
        mAllImageSelect.add(new Image(mPhotoHelper.getCameraFilePath(),mPhotoHelper.getCameraFileName(),0));
        return false;
    }
    /**
     * Same flow as prepareForUpload for the crop file, without a watermark; it updates the crop
     * path and name instead of the camera ones.
     */
    private boolean prepareClipForUpload() {
        if (TextUtils.isEmpty(mPhotoHelper.getCropFilePath())) {
            UIUtil.showToast("请先选择图片");
            return true;
        }
        Bitmap bitmap = BitmapUtils.decodeFile(mPhotoHelper.getCropFilePath(), null);
        if (bitmap == null) {
            UIUtil.showToast("请先选择图片");
            return true;
        }
        //图片命名
        String localCameraFileName = "ShopSingle_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
        //将bitmap生成文件到本地目录
        HashMap<String, String> file = ImageUtils.save2AlbumPath(getMyActivity(), bitmap, localCameraFileName);
        mPhotoHelper.setCropFilePath(file.get("FilePath"));
        mPhotoHelper.setCropFileName(file.get("FileName"));

        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        ShowToUpload();
        mAllImageSelect.clear();
        mAllImageSelect.add(new Image(mPhotoHelper.getCropFilePath(),mPhotoHelper.getCropFileName(),0));
        return false;
    }

    /**
     * Both branches close the wait dialog opened by handleHeadPortraitUpload. A transport error
     * only shows a toast and leaves the slot ids unchanged.
     */
    private StringCallback mCallbackUploadPics = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseUploadPics(response);
        }
    };

    /***
     * 解析成功信息
     */
    private void parseUploadPics(String response) {
        // Any parse problem falls through to the catch and shows the retry toast. This includes
        // malformed JSON, a missing "success" or "items", or an empty items list reaching
        // handelPicsUUID.
        try {
            JSONObject toJsonJSONObject = new JSONObject(response);
            boolean success = toJsonJSONObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<UploadPicsBean> items = gson.fromJson(toJsonJSONObject.getString("items"),new TypeToken<List<UploadPicsBean>>() {}.getType());
                handelPicsUUID(items);
            } else {
                hideWaitDialog();
                // The server's message is shown when present and non-empty; otherwise a generic
                // failure text is shown.
                String messaage = toJsonJSONObject.has("message") ? toJsonJSONObject.getString("message") : "";
                if (!TextUtils.isEmpty(messaage)) {
                    UIUtil.showToast(messaage);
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
     * 上传图片完成后 返回的imgId
     */
    private void handelPicsUUID(List<UploadPicsBean> items) {
        // Only the first returned id is used, matching the single uploaded image. An empty list
        // throws here, and the exception is caught in parseUploadPics.
        mLongImgId=items.get(0).getId();
        requestShopModify();
    }

    //记录上传后的图片id
    private void requestShopModify() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Copies the new id into the active slot's field, which jugePicId and updateShopApply read
        // later. If mShopModify matches no branch, nothing changes. The params map pairs each
        // slot's option name with its id key.
        if(mShopModify == ShopModify.SHOPIMG){
            shopImgId = mLongImgId;
            params.put("option", ShopModify.SHOPIMG.toString());
            params.put("shopImgId", "" + mLongImgId);
        }else if(mShopModify == ShopModify.BUSINESSIICENSEIMG){
            businessLicenseImgId = mLongImgId;
            params.put("option", ShopModify.BUSINESSIICENSEIMG.toString());
            params.put("businessIicenseImgId", "" + mLongImgId);
        }else if(mShopModify == ShopModify.CARDFRONTIMG){
            cardFrontImgId = mLongImgId;
            params.put("option", ShopModify.CARDFRONTIMG.toString());
            params.put("cardFrontImgid", "" + mLongImgId);
        }else if(mShopModify == ShopModify.CARDBACKTIMG){
            cardBackImgId = mLongImgId;
            params.put("option", ShopModify.CARDBACKTIMG.toString());
            params.put("cardBacktImgId", "" + mLongImgId);
        }
    }
    /***
     * 加载图片
     */
    private void loadGlideImage(final String url, final ImageView mImg) {
        // Center crop, then 16-pixel rounded corners. Both caches are skipped, so a path whose
        // file has been rewritten is decoded again rather than served from cache.
        RoundedCorners roundedCorners = new RoundedCorners(16);
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(getActivity())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(mImg);

    }
    /***
     * 显示更换头像弹出窗口
     */
    private void showHeadWindow() {
        ChooseHeadDialog chooseHeadDialog = new ChooseHeadDialog(getMyActivity());
        chooseHeadDialog.setCancelable(true);
        chooseHeadDialog.setCanceledOnTouchOutside(true);
        chooseHeadDialog.show();
        // Choice 0 opens the camera and 1 opens the gallery; any other value does nothing.
        chooseHeadDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int info) {
                switch (info) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        choosePhoto();
                        break;
                }
            }
        });
    }

    /**
     * The annotation ties this method to permission request code 1, so it can run again once
     * storage is granted. Without the permission, isRequestPermissions on the "STORAGE_PERMISSION"
     * preference decides between a rationale dialog and a toast pointing to system settings.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_CHOOSE_PHOTO)
    public void choosePhoto() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            startActivityForResult(mPhotoHelper.getChooseSystemGalleryIntent(), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String rationale = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(),
                        "权限申请",
                        rationale,
                        "确定",
                        "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The system permission request is made only after the user
                                // confirms the rationale dialog.
                                EasyPermissions.requestPermissions(SellerQualificationFragment.this, getResources().getString(R.string.storage_pic_permission_denied),
                                        REQUEST_CODE_PERMISSION_CHOOSE_PHOTO, perms);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中存储权限");
                            }
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
            }
        }
    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_TAKE_PHOTO)
    public void takePhoto() {
        // The camera needs read storage, write storage and camera permissions. A failure to launch
        // the capture intent is logged and reported with a no-camera toast instead of propagating.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                startActivityForResult(mPhotoHelper.getTakePhotoIntent(), REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                LoggerUtil.d(TAG, Log.getStackTraceString(e));
                UIUtil.showToast(R.string.photopicker_msg_no_camera);
            }
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String rationale = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(),
                        "权限申请",
                        rationale,
                        "确定",
                        "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(SellerQualificationFragment.this, getResources().getString(R.string.camera_permission_denied),
                                        REQUEST_CODE_PERMISSION_TAKE_PHOTO, perms);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相机/存储权限");
                            }
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相机/存储权限");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which dispatches it to onPermissionsGranted or
        // onPermissionsDenied and to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String content = "";
        // Requires a non-empty list, since the first entry is read. A camera entry first selects
        // the camera text. The settings toast is shown only when some permission is permanently
        // denied.
        if (perms.get(0).equals(Manifest.permission.CAMERA)) {
            content = getString(R.string.permissions_camera_error);
        } else {
            content = getString(R.string.permissions_required_album_error);
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相机/存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Answers false for every permission asked of this fragment, whatever the system state.
        return false;
    }


    private void updateShopApplyDetail() {

        // The request carries no parameters. Transport errors, unsuccessful responses and parse
        // failures are all ignored silently.
        HashMap<String, String> params = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        // The "data" object is mapped onto SellerQualificationBean before the
                        // slots are filled.
                        SellerQualificationBean qualificationBean = gson.fromJson(jsonObject.getString("data"), SellerQualificationBean.class);
                        initPIC(qualificationBean);
                    }
                } catch (Exception e) {
                }
            }
        }, params,
                AppConstants.UPDATESHOPAPPLY_DETAIL, "normal");
    }

    /**
     * 修改申请
     */
    private void updateShopApply() {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf on each Long; jugePicId has already ensured that none is null or zero.
        params.put("shopImgId", String.valueOf(shopImgId));
        params.put("businessLicenseImgId", String.valueOf(businessLicenseImgId));
        params.put("cardFrontImgId", String.valueOf(cardFrontImgId));
        params.put("cardBackImgId", String.valueOf(cardBackImgId));
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                        Bundle bd = new Bundle(); bd.putString("refresh","true");
                        popBack(bd);
                    } else {
                        // If "message" is absent, getString throws and the empty catch swallows
                        // the exception, so no toast appears.
                        String messaage = jsonObject.getString("message");
                        Toast.makeText(getActivity(), messaage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }, params,
                AppConstants.UPDATESHOPAPPLY_APPLY, "normal");
    }

    private void startCrop(Uri uri) {
        // Fixed name in the cache directory, so each crop overwrites the same file. This is why
        // handleCropResult copies the output to a timestamp-named file.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".png";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));

        uCrop = advancedConfig(uCrop);

        startActivityForResult(uCrop.getIntent(getMyActivity()), UCrop.REQUEST_CROP);
    }

    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        // PNG is lossless, so the quality of 90 does not change pixels. With free-style crop
        // disabled, the crop frame cannot be dragged to an arbitrary shape.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);

        return uCrop.withOptions(options);
    }

    /***
     * 复制图片到下载文件夹
     */
    private Image copyFileToDownloads(Uri croppedFileUri) {
        // Copies the crop into the public Downloads folder as "ShopPic_" plus timestamp plus
        // ".png". The copy uses one FileChannel.transferTo over the whole size. A media-scanner
        // broadcast then lets the gallery list the file.
        String downloadsDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        //图片命名
        String localCameraFileName = "ShopPic_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
        File saveFile = new File(downloadsDirectoryPath,localCameraFileName);
        FileOutputStream outStream = null;
        FileInputStream inStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {

            inStream = new FileInputStream(new File(croppedFileUri.getPath()));
            outStream = new FileOutputStream(saveFile);
            inChannel = inStream.getChannel();
            outChannel =   outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inStream.close();
            outStream.close();

            //通知相册 图片路径已更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(saveFile);
            intent.setData(uri);
            getMyActivity().sendBroadcast(intent);
        } catch (Exception ex) {
            LoggerUtil.d(TAG, Log.getStackTraceString(ex));
            // On any failure the cached crop file itself is returned, so the upload still has a
            // file to send.
            saveFile = new File(croppedFileUri.getPath());
        } finally {
            LoggerUtil.d(TAG, "finally");
        }
        // Built with path, name and 0, the same shape the prepare methods use.
        return new Image(saveFile.getAbsolutePath(),saveFile.getName(),0);
    }

}
