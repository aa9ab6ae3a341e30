/*
 * Lets a seller edit the shop's photos in a sortable nine-photo grid and save the resulting photo
 * id list to the server. Photos already on the server (those with a URL) and newly picked local
 * files are kept in separate lists, which are merged into one ordered list shown in the grid;
 * deletions, swaps and preview results rebuild both partitions from that ordered list. A new photo
 * goes from picker to crop to a copy in Downloads and is appended after the server photos. On
 * save, pending local files are converted and uploaded in one request, the returned ids and URLs
 * are written back into the matching entries, and all ids are then joined with commas and sent in
 * a modify request whose success closes the screen.
 */
package com.valratia.seller.ui.person;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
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
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerPersonInfoBean;
import com.valratia.seller.bean.SellerPersonPicsBean;
import com.valratia.seller.bean.ShopModify;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.photopickup.util.BGAPhotoHelper;
import com.valratia.view.photopickup.widget.BGASortableNinePhotoLayout;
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
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Handles the back and complete clicks, the permission callbacks for the photo picker, and the
 * grid delegate for add, delete, tap and drag events; the four photo lists below are changed from
 * these callbacks and from the upload response.
 */
public class ShopPicsModifyNewFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    private static final String TAG = "ShopPicsModifyFragment";
    private ImageView mIvBack;
    private TextView mTvComplete;
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private SellerPersonInfoBean mSellerPersonInfoBean;
    /**
     * Server photo records read from the argument bean; they are only used to seed
     * mListSelectImagesNet.
     */
    private List<SellerPersonPicsBean> shopImgList;
    /**
     * Comma-joined photo ids, built just before requestModifyInfo, which sends them as shopImgId.
     */
    private String mStrShopImgUid;//店铺多张图片UUID
    /**
     * The permission request and the AfterPermissionGranted annotation on choicePhotoWrapper both
     * use this code.
     */
    private static final int PRC_PHOTO_PICKER = 1;//相册
    /**
     * Request code for the full-list preview started from a grid tap; its result carries
     * SelectImageBean entries, not Image entries.
     */
    private static final int RC_PHOTO_PREVIEW = 2;

    /**
     * Local files not yet uploaded, kept in the same order as mListSelectImagesLocal;
     * PicturesAsyncTask converts this list on save, and handelPicsUUID relies on the shared order
     * to pair upload results by index.
     */
    private ArrayList<Image> mListImageLocal = new ArrayList<>();
    /**
     * Entries with a non-empty URL, meaning photos already stored on the server; its size also
     * caps the picker.
     */
    private ArrayList<SelectImageBean> mListSelectImagesNet = new ArrayList<>();
    /**
     * Entries for local files, built alongside mListImageLocal; they only get an id and URL after
     * a successful upload.
     */
    private ArrayList<SelectImageBean> mListSelectImagesLocal = new ArrayList<>();
    /**
     * The ordered list shown in the grid and saved; after a delete or swap it is replaced by the
     * grid's own list, so any reference to it must be read again.
     */
    private ArrayList<SelectImageBean> mListSelectImages = new ArrayList<>();

    /**
     * Base name of the crop output in the cache directory; every crop writes to the same file,
     * which is why the result is copied elsewhere before use.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.seller_fragment_shop_pics_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The white status bar is set here and again each time the fragment is shown (see
        // onHiddenChanged).
        setStatusBar();
    }


    /**
     * 设置白色状态栏
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible, since another screen may have changed the status bar while
        // this one was hidden.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the bean must be read before initData uses it, and views must be found
        // before listeners are attached and the grid is filled.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when no arguments are given; initData then shows an empty grid.
            mSellerPersonInfoBean = (SellerPersonInfoBean) bundle.getSerializable(AppConstants.KEY);
        }
    }

    private void initView(View v) {
        mIvBack = (ImageView) v.findViewById(R.id.iv_back);
        mTvComplete = (TextView) v.findViewById(R.id.tv_complete);

        mPhotosSnpl = (BGASortableNinePhotoLayout) v.findViewById(R.id.snpl_shop_add_photos);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mPhotosSnpl.setDelegate(this);
    }

    private void initData() {

        //显示SellerPersonInfoBean信息
        if (mSellerPersonInfoBean != null) {

            //店铺照片
            shopImgList = mSellerPersonInfoBean.getShopImgList();
            // At start only server photos are loaded, each keeping its URL and id, so every entry
            // lands in the server partition.
            if (shopImgList != null && shopImgList.size() > 0) {
                for (SellerPersonPicsBean bean : shopImgList) {
                    SelectImageBean mSelectImageBeanNet = new SelectImageBean();
                    mSelectImageBeanNet.setUrl(bean.getShopImg());
                    mSelectImageBeanNet.setId(bean.getShopImgId());
                    mListSelectImagesNet.add(mSelectImageBeanNet);
                }
            }
        }
        // Initially the shown list equals the server photos, with no local entries.
        mListSelectImages.addAll(mListSelectImagesNet);
        mPhotosSnpl.setData(mListSelectImages);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            //返回上一页
            popBack(null);
        } else if (id == R.id.tv_complete) {
            /**
             * 保存店铺图片
             */
            updatePics();
        }

    }

    //上传到服务器之前，检查网络和判断所选图片是否为空。
    private boolean prepareForUpload() {
        // A true result means stop, and the caller returns at once; the network is checked first,
        // so only one toast is shown.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        // An empty grid cannot be saved; at least one photo is required.
        if (mListSelectImages == null || mListSelectImages.size() == 0) {
            UIUtil.showToast("请上传至少一张门店实景图片");
            return true;
        }
        return false;
    }

    //更新店铺图片至服务器
    private void updatePics() {
        if (prepareForUpload()) return;

        // Pending local files must be uploaded first to get server ids; otherwise every shown
        // photo already has an id and the modify request goes out directly.
        if (mListImageLocal != null && mListImageLocal.size() > 0) {
            // The wait dialog stays up until an upload error or the modify response hides it.
            showWaitDialog();
            //启动异步转换本地图片
            PicturesAsyncTask mAsyncTask = new PicturesAsyncTask(getMyActivity(), mListImageLocal);
            mAsyncTask.setCallBack(new MyBaseCallBack() {
                @Override
                public void callBack(Object object) {
                    // The task hands back one request bean per local image, and all of them are
                    // posted in a single call.
                    List<UploadPicsRequestBean> imgListBase64 = (List<UploadPicsRequestBean>) object;
                    //调用请求服务器获取上传图片后的返回值

                    requestUploadPics(imgListBase64);
                }
            });
            mAsyncTask.execute();
        } else {
            //不需要再上传，循环mListSelectImages
            showWaitDialog();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mListSelectImages.size(); i++) {
                // Joins ids in grid order, so ids 11, 12 and 13 give "11,12,13". The concatenation
                // turns a null id into the text "null", which is still appended, so the else
                // branch is only taken for an empty id.
                String idTemp = mListSelectImages.get(i).getId() + "";
                if (!TextUtils.isEmpty(idTemp)) {
                    if (i == 0) {
                        sb.append(idTemp);
                    } else {
                        sb.append("," + idTemp);
                    }
                } else {
                    LoggerUtil.d(TAG, "图像不存在，上传失败");
                }
            }
            mStrShopImgUid = sb.toString();
            // Sent at once because no upload was needed.
            requestModifyInfo();
        }

    }

    //******************************************************上传图片的网络请求 Start*********************************************************
    //上传图片
    private StringCallback mCallbackUploadPics = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // An upload failure ends the flow here; the modify request is not sent.
            hideWaitDialog();
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String returnData, int id) {
            //发送请求后，返回包含的uuid数据
            parseUploadPics(returnData);
        }
    };

    private void requestUploadPics(List<UploadPicsRequestBean> mListBase64) {
        //请求网络获取图片的uuid
        String url = AppConstants.upload_base64;
        // The whole list is serialized as one JSON array and posted in one request.
        String mStrPicsData = new Gson().toJson(mListBase64);
        HgdApi.getRequestInstance().requestDataWithPic(mCallbackUploadPics, mStrPicsData, url, "false");
    }

    //获取网络返回数据
    private void parseUploadPics(String returnData) {
        try {
            JSONObject jsonObject = new JSONObject(returnData);
            // getBoolean throws if "success" is missing or not a boolean, and the catch below
            // turns that into a retry toast.
            boolean success = jsonObject.getBoolean("success");
            Gson mGson = new Gson();

            if (success) {
                // "items" is read as a string and parsed by Gson into one UploadPicsBean per
                // uploaded image, in upload order; the wait dialog stays up for the modify request
                // that follows.
                String value = jsonObject.getString("items");
                List<UploadPicsBean> mListUpload = mGson.fromJson(value, new TypeToken<List<UploadPicsBean>>() {
                }.getType());
                //把url、id写入到mListSelectImages
                handelPicsUUID(mListUpload);
            } else {
                hideWaitDialog();
                String msg = "";
                // A non-empty server message is shown in preference to the generic toast.
                if (jsonObject.has("message"))
                    msg = jsonObject.getString("message");
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("上传图片失败,请重试");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("上传图片失败，请重试");//解析出错
        }
    }


    //成功上传到服务器图片并获得返回的图片数据编号。把图片的URL，和编号写到mListSelectImagesLocal
    //再按路径给mListSelectImages中对应的图片赋值
    private void handelPicsUUID(List<UploadPicsBean> picsList) {
        // Pairs results with local entries by position only: result 0 goes to local entry 0,
        // result 1 to entry 1. With 3 local entries and 2 results, local entry 2 keeps no id. The
        // inner loop just searches for the equal index.
        for (int index = 0; index < picsList.size(); index++) {
            //URL、ID为图片上传获取的uuid的值
            for (int indexSelect = 0; indexSelect < mListSelectImagesLocal.size(); indexSelect++) {
                if (indexSelect == index) {
                    SelectImageBean mLocalSelectImage = mListSelectImagesLocal.get(indexSelect);
                    mLocalSelectImage.setUrl(picsList.get(index).getUrl());
                    mLocalSelectImage.setId(picsList.get(index).getId());
                }
            }
        }

        //给没有id的本地图片补上上传后的id和url
        for (SelectImageBean mNineImageBean : mListSelectImages) {
            if (mNineImageBean.getId() == null) {
                for (SelectImageBean mLocalBean : mListSelectImagesLocal) {
                    if (mNineImageBean.getPath().equalsIgnoreCase(mLocalBean.getPath())) {
                        mNineImageBean.setId(mLocalBean.getId());
                        mNineImageBean.setUrl(mLocalBean.getUrl());
                    }
                }
            }
        }

        // The same join as in updatePics, now including the ids just received.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mListSelectImages.size(); i++) {
            String idTemp = mListSelectImages.get(i).getId() + "";
            if (!TextUtils.isEmpty(idTemp)) {
                if (i == 0) {
                    sb.append(idTemp);
                } else {
                    sb.append("," + idTemp);
                }
            } else {
                LoggerUtil.d(TAG, "图像不存在，上传失败");
            }
        }
        mStrShopImgUid = sb.toString();
        //最后上传服务器进行数据库的图片信息更改
        requestModifyInfo();
    }

    //******************************************************上传图片的网络请求 End*********************************************************


    //******************************************************上传数据的网络请求 Start*********************************************************

    //上传店铺信息
    private StringCallback modifyHeaderListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("修改图片失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // Hidden before parsing, on success and failure alike.
            hideWaitDialog();
            parserQueryData(response);
        }
    };

    //Request网络请求
    private void requestModifyInfo() {

        HashMap<String, String> mMapParams = new HashMap<String, String>();
        // The option value tells the modify endpoint that the shop images are what changes.
        mMapParams.put("option", ShopModify.SHOPIMG.toString());
        mMapParams.put("shopImgId", mStrShopImgUid);
        String url = AppConstants.url_seller_shop_modify;
        HgdApi.getRequestInstance().requestDataNew(modifyHeaderListener, mMapParams, url, "true");
    }

    //解析网络返回值
    private void parserQueryData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            // On success a toast is shown and the screen closes; on failure it stays open so the
            // user can retry.
            if (success) {
                //成功更改--Toast
                UIUtil.showToast(getActivity(), "修改成功");
                //成功后返回
                popBack(null);
            } else {
                String msg = "";
                if (jsonObject.has("message"))
                    msg = jsonObject.getString("message");
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("个人资料修改失败");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("个人资料修改失败，请重试");
        }
    }
    //******************************************************上传数据的网络请求 End*********************************************************


    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {

        // All three permissions must be held, and the camera is among them because the picker
        // shows a camera entry.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);
            intent.setShowCamera(true);
            // The limit counts only server photos, so 3 stored photos allow 2 more; local photos
            // picked earlier are passed in as the selected images, and SINGLE mode returns one
            // photo per pick.
            intent.setMaxTotal(5 - mListSelectImagesNet.size());
            intent.setSelectedImages(mListImageLocal);
            // The result comes back under REQUEST_SHOP_CAMERA_CODE and is then sent to the
            // cropper.
            startActivityForResult(intent, REQUEST_SHOP_CAMERA_CODE);

        } else {
            // When the preference-backed check allows asking, a confirm dialog explains the need
            // before the request; otherwise the user is only told to grant the permissions in
            // system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String cameraPermissionDeniedMessage = getString(R.string.camera_permission_denied);
                DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses PRC_PHOTO_PICKER, the same code as this method's
                        // AfterPermissionGranted annotation.
                        EasyPermissions.requestPermissions(ShopPicsModifyNewFragment.this, getResources().getString(R.string.camera_permission_denied), PRC_PHOTO_PICKER, perms);
                    }
                };
                DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
                    }
                };
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", cameraPermissionDeniedMessage, "确定", "拒绝", onPositiveClickListener, onNegativeClickListener).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
            }
        }
    }

    //******************************************************（S）【点击事件】================================================

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<SelectImageBean> models) {
        // Each tap on the add cell goes through the permission check again.
        choicePhotoWrapper();
    }

    //删除照片，需要更新mListSelectImages对应的值。
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, SelectImageBean model, ArrayList<SelectImageBean> models) {
        // The grid removes the item first; the partitions are then rebuilt from the grid's data,
        // which itself becomes the shown list.
        mPhotosSnpl.removeItem(position);
        mListSelectImagesNet.clear();//删除旧列表数据
        mListSelectImagesLocal.clear();//删除旧列表数据
        mListImageLocal.clear();//删除旧列表数据
        mListSelectImages = mPhotosSnpl.getData();
        // Partition rule, also used for swaps and preview results: a non-empty URL means a server
        // photo; anything else is a local file and also gets a fresh Image with its name and path,
        // so the upload list follows grid order.
        for (SelectImageBean mSelectImageBean : mListSelectImages) {
            if (!TextUtils.isEmpty(mSelectImageBean.getUrl())) {
                mListSelectImagesNet.add(mSelectImageBean);
            } else {
                mListSelectImagesLocal.add(mSelectImageBean);
                Image mNewImage = new Image();
                mNewImage.setName(mSelectImageBean.getName());
                mNewImage.setPath(mSelectImageBean.getPath());
                mListImageLocal.add(mNewImage);
            }
        }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, SelectImageBean model, ArrayList<SelectImageBean> models) {

        // 预览图片
        PhotoPreviewIntent previewIntent = new PhotoPreviewIntent(getMyActivity(), true);
        previewIntent.setCurrentItem(position);
        // The whole shown list is previewed from the tapped position, and edits come back under
        // RC_PHOTO_PREVIEW.
        previewIntent.setPhotoImagesNew(mListSelectImages);
        startActivityForResult(previewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<SelectImageBean> models) {

        //调换-更新全部数据集合
        mListSelectImagesNet.clear();//删除旧列表数据
        mListSelectImagesLocal.clear();//删除旧列表数据
        mListImageLocal.clear();//删除旧列表数据
        // The grid already holds the swapped order; rebuilding keeps the local entries and
        // mListImageLocal in that order, which the index pairing after upload depends on.
        mListSelectImages = mPhotosSnpl.getData();
        for (SelectImageBean mSelectImageBean : mListSelectImages) {
            if (!TextUtils.isEmpty(mSelectImageBean.getUrl())) {
                mListSelectImagesNet.add(mSelectImageBean);
            } else {
                mListSelectImagesLocal.add(mSelectImageBean);
                Image mNewImage = new Image();
                mNewImage.setName(mSelectImageBean.getName());
                mNewImage.setPath(mSelectImageBean.getPath());
                mListImageLocal.add(mNewImage);
            }
        }
    }

    private static final int REQUEST_SHOP_PREVIEW_CODE = 10;//预览
    private static final int REQUEST_SHOP_CAMERA_CODE = 20;//照相或图库选择图片


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case RC_PHOTO_PREVIEW:
                    // The preview returns the full, possibly edited list; it replaces the shown
                    // list, and the partitions are rebuilt from it by the URL rule.
                    ArrayList<SelectImageBean> returnList = (ArrayList<SelectImageBean>) data.getSerializableExtra("preview_result");
                    mListSelectImagesNet.clear();//删除旧列表数据
                    mListSelectImagesLocal.clear();//删除旧列表数据
                    mListImageLocal.clear();//删除旧列表数据
                    mListSelectImages.clear();
                    mListSelectImages = returnList;
                    for (SelectImageBean mSelectImageBean : returnList) {
                        if (!TextUtils.isEmpty(mSelectImageBean.getUrl())) {
                            mListSelectImagesNet.add(mSelectImageBean);
                        } else {
                            mListSelectImagesLocal.add(mSelectImageBean);
                            Image mNewImage = new Image();
                            mNewImage.setName(mSelectImageBean.getName());
                            mNewImage.setPath(mSelectImageBean.getPath());
                            mListImageLocal.add(mNewImage);
                        }
                    }
                    mPhotosSnpl.setData(mListSelectImages);
                    break;
                case REQUEST_SHOP_CAMERA_CODE:
                    // Only the first picked image is used; it goes to the cropper, and the grid
                    // changes only after the crop returns.
                    ArrayList<Image> list = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    Log.d(TAG, "list: list = [" + list.size());
                    if (list != null && list.size() > 0) {
                        startCrop(BGAPhotoHelper.createFileUri(new File(list.get(0).getPath())));
                    }
                    break;
                case REQUEST_SHOP_PREVIEW_CODE:
                    // This result holds local Image entries only; the shown list is rebuilt as the
                    // server photos followed by these entries, in that order.
                    ArrayList<Image> listImage = (ArrayList<Image>) data.getSerializableExtra("preview_result");
                    Log.d(TAG, "ListExtra: ListExtra = [" + listImage.size());
                    mListImageLocal.clear();
                    mListSelectImagesLocal.clear();
                    mListSelectImages.clear();

                    //预览返回的本地图片，转为SelectImageBean后接在网络图片后面
                    mListImageLocal = listImage;
                    mListSelectImages.addAll(mListSelectImagesNet);

                    for (Image mImageLocal : listImage) {
                        SelectImageBean mSelectImageBeanLocal = new SelectImageBean();
                        mSelectImageBeanLocal.setName(mImageLocal.getName());
                        mSelectImageBeanLocal.setPath(mImageLocal.getPath());
                        mListSelectImagesLocal.add(mSelectImageBeanLocal);
                    }
                    mListSelectImages.addAll(mListSelectImagesLocal);
                    mPhotosSnpl.setData(mListSelectImages);
                    break;

                case UCrop.REQUEST_CROP:
                    // A successful crop adds the photo to the grid; see handleCropResult.
                    handleCropResult(data);
                    break;
            }

        }


    }

    //******************************************************（E）【点击事件ENd】================================================
    //******************************************************直接获取拍照图片 start=========================================================


    private void startCrop(Uri uCropUri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".png";
        // Every crop targets the same cache file, and the result returns under UCrop.REQUEST_CROP.
        UCrop uCrop = UCrop.of(uCropUri, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(uCrop);
        startActivityForResult(uCrop.getIntentNew(getMyActivity()), UCrop.REQUEST_CROP);
    }

    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        // PNG output at quality 90, with the bottom controls visible and free-form cropping off,
        // so the crop frame cannot be freely reshaped.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

        options.setCompressionQuality(90);

        options.setHideBottomControls(false);

        //default set fix
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    /**
     * 获取裁减之后的图片-存储进入mListSelectImagesLocal、mListImageLocal；刷新
     *
     * @param result
     */

    private void handleCropResult(Intent result) {
        LoggerUtil.d(TAG, "handleCropResult");
        if (result != null) {
            // A null output URI means there is no cropped file: a failure toast is shown and the
            // lists stay unchanged.
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                //Image转为SelectImageBean
                mListSelectImagesLocal.clear();//删除旧列表数据
                // The shown list is rebuilt with the server photos first and then every local
                // file, with the new crop last; earlier local picks are kept because
                // mListImageLocal is not cleared here.
                mListSelectImages.clear();//删除所有数据集

                //先加入网络图片，再加入本地图片
                mListSelectImages.addAll(mListSelectImagesNet);
                // The crop is copied out before use because the next crop reuses the same cache
                // file.
                Image saveLocalImage = copyFileToDownloads(resultUri);
                mListImageLocal.add(saveLocalImage);
                for (Image mImageLocal : mListImageLocal) {
                    SelectImageBean mSelectImageBeanLocal = new SelectImageBean();
                    mSelectImageBeanLocal.setName(mImageLocal.getName());
                    mSelectImageBeanLocal.setPath(mImageLocal.getPath());
                    mListSelectImagesLocal.add(mSelectImageBeanLocal);
                }
                mListSelectImages.addAll(mListSelectImagesLocal);
                mPhotosSnpl.setData(mListSelectImages);


            } else

            {
                UIUtil.showToast( "裁剪图片失败");
            }

        }
    }

//******************************************************直接获取拍照图片 end=========================================================
//******************************************************上传拍照返回照片 start=========================================================

    /**
     * 复制裁剪后的图片到下载目录
     *
     * @param sourceUri
     * @return
     */


    private Image copyFileToDownloads(Uri sourceUri) {
        File downloadsFile = null;
        try {

            String downloadsDirectoryPath = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS ).getAbsolutePath();
            // The name carries the time to the second, so two copies made within the same second
            // get the same name and the later one overwrites the earlier.
            String filename = String.format( "ShopPic_%s.png", new SimpleDateFormat( "yyyyMMddHHmmss", Locale.getDefault() ).format( new Date() ) );

            downloadsFile = new File( downloadsDirectoryPath, filename );

            FileInputStream fileInputStream = new FileInputStream( new File( sourceUri.getPath() ) );
            FileOutputStream fileOutputStream = new FileOutputStream( downloadsFile );
            FileChannel dst = fileOutputStream.getChannel();
            FileChannel src = fileInputStream.getChannel();
            // Copies the whole source file in one channel transfer.
            src.transferTo( 0, src.size(), dst );
            fileInputStream.close();
            fileOutputStream.close();

            // Asks the media scanner to index the new file so it appears in galleries.
            getMyActivity().sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( downloadsFile ) ) );

        } catch (Exception e) {
            e.printStackTrace();
            File croppedFile = new File( sourceUri.getPath() );
            // If this rename also fails, the shared cache file itself is returned, and the next
            // crop can overwrite it.
            downloadsFile = new File( croppedFile.getParent(), "ShopPic_" + System.currentTimeMillis() + ".png" );
            if ( !croppedFile.renameTo( downloadsFile ) ) downloadsFile = croppedFile;
        } finally {
            LoggerUtil.d( TAG, "finally" );
        }

        // When the copy fails, the crop itself is kept instead, renamed in the cache so that the
        // next crop does not overwrite it.
        return new Image( downloadsFile.getAbsolutePath(), downloadsFile.getName(), 0L );
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        int permission = R.string.permissions_required_album_error;
        // Only the first denied permission chooses the message: camera gets the camera text; read
        // storage or anything else gets the album text.
        if (perms.get(0).equals(Manifest.permission.CAMERA)) {
            permission = R.string.permissions_camera_error;
        } else if (perms.get(0).equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permission = R.string.permissions_required_album_error;
        }

        String permissionSetting = getString(permission);

        // A toast pointing to settings appears only when a permission is permanently denied;
        // otherwise nothing is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Always reports that no rationale is needed, for any permission.
        return false;
    }

//******************************************************上传拍照返回照片 end=========================================================
}
