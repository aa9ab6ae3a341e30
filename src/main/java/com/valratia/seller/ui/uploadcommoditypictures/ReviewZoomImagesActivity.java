/*
 * Shows one commodity picture full screen in a zoomable view and lets the seller replace or delete
 * it, handing the edited bean back through an EventBus event. The launching Intent supplies the
 * picture URL, the bean, a click type of "main" or "sku", and for SKUs a position in the bean's
 * SKU list. Replacing runs a chain: a permission check, a single-image picker, a UCrop crop into
 * the cache directory, a copy into public Downloads, base64 preparation in PicturesAsyncTask, an
 * upload, and JSON parsing. That parsing writes the returned URL and id into the bean and reloads
 * the view. The back icon, the back key and deletion each finish the screen and post the bean.
 */
package com.valratia.seller.ui.uploadcommoditypictures;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseActivity;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ChooseRemoveOrAddDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.AddUploadCommodityPicturesBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.event.Event;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;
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
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class ReviewZoomImagesActivity extends BaseActivity implements View.OnClickListener {
    private final int SHOP_PICS = 124;
    private static final int MAINPRODUCT_PIC_CODE = 10011;
    private static final int SKUPRODUCT_PIC_CODE = 10012;
    private PhotoView photoView;
    private ImageView mIvBack, mIvUploadpicMore;
    /**
     * Shared state for the whole screen: deletion and a successful upload both change this object
     * in place, and every posted event carries it.
     */
    private AddUploadCommodityPicturesBean addUploadCommodityPicturesBean;
    /**
     * Chooses which fields of the bean a delete or upload writes: the main picture fields for
     * "main", or one SKU entry for "sku".
     */
    private String clickType;
    private Long skuPositionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initData needs photoView to
        // exist before Glide can load into it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_zoomimages);
        setStatusBar();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvUploadpicMore = findViewById(R.id.iv_uploadpic_more);
        photoView = findViewById(R.id.photoview);
    }

    private void initData() {
        // No null check is made on the extras, so later code relies on the caller supplying them.
        clickType = getIntent().getStringExtra("ClickType");
        addUploadCommodityPicturesBean = (AddUploadCommodityPicturesBean) getIntent().getSerializableExtra("GoodsDetailBean");
        String pic_url = getIntent().getStringExtra("pic_url");
        // Shows the placeholder until the image arrives; DiskCacheStrategy.ALL keeps both the
        // source data and the decoded result on disk.
        Glide.with(this).load(pic_url)
                .placeholder(R.mipmap.photopicker_default_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(photoView);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvUploadpicMore.setOnClickListener(this);
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // Posts the bean after finish() so the previous screen receives it, with any upload
            // result already applied.
            finish();
            EventBus.getDefault().post(new Event(1118481, addUploadCommodityPicturesBean));
        } else if (id == R.id.iv_uploadpic_more) {
            showRemoveOrAddWindow();
        }
    }

    /**
     * The second level window for uploading or canceling product images
     */
    private void showRemoveOrAddWindow() {

        ChooseRemoveOrAddDialog mChooseRemoveOrAddDialog = new ChooseRemoveOrAddDialog(ReviewZoomImagesActivity.this);
        mChooseRemoveOrAddDialog.setCancelable(true);
        mChooseRemoveOrAddDialog.setCanceledOnTouchOutside(true);
        mChooseRemoveOrAddDialog.show();
        mChooseRemoveOrAddDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                // Both click types open the same picker and crop flow; the click type only matters
                // once the upload result comes back in handelSinglePicsUUID.
                if (type == 0) {//Replace product picture
                    switch (clickType) {
                        case "main":
                            showShopAlbum();
                            break;
                        case "sku":
                            showShopAlbum();
                            break;
                    }
                } else if (type == 1) {//Delete product picture
                    switch (clickType) {
                        case "main":
                            // Deleting the main picture only blanks its URL before the bean is
                            // returned.
                            addUploadCommodityPicturesBean.setPicUrl("");
                            finish();
                            EventBus.getDefault().post(new Event(1118481, addUploadCommodityPicturesBean));
                            break;
                        case "sku":
                            // Falls back to index 0 when the extra is missing; the value indexes
                            // the bean's SKU list.
                            int ClickPosition = getIntent().getIntExtra("ClickPosition", 0);
                            // A SKU picture is removed by setting its picture id to 0L; its URL
                            // field is not touched here.
                            addUploadCommodityPicturesBean.getSkuInfos().get(ClickPosition).setSkuPicId(0L);
                            finish();
                            EventBus.getDefault().post(new Event(1118481, addUploadCommodityPicturesBean));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the picker or the cropper are ignored, so the shown
        // picture stays unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SHOP_CAMERA_CODE) {
                // The picker returns a list under "select_result"; only its first image is
                // cropped.
                ArrayList<Image> listSelectImage = (ArrayList<Image>) data.getSerializableExtra("select_result");
                if (listSelectImage != null && listSelectImage.size() > 0) {
                    // Turns the picked file path into a Uri, because UCrop takes source and
                    // destination Uris.
                    Uri sourceUri = BGAPhotoHelper.createFileUri(new File(listSelectImage.get(0).getPath()));
                    startCrop(sourceUri);
                }
            }else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
    }

    /**
     * open album
     */
    @AfterPermissionGranted(SHOP_PICS)
    private void showShopAlbum() {
        // Storage read and write plus camera must all be held; if any one is missing the code
        // falls to the request branch.
        if (EasyPermissions.hasPermissions(getApplicationContext(),  Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            showProductMainPic();
        } else {
            // The preference flag under "CAMERA_PERMISSION" decides whether to show an explaining
            // dialog that can request the permissions, or only a toast that points the user to
            // system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getApplicationContext()), "CAMERA_PERMISSION")) {
                // Ask for the permissions
                String cameraPermission = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(ReviewZoomImagesActivity.this, "权限申请", cameraPermission, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String camera_permission_denied = getResources().getString(R.string.camera_permission_denied);
                        // On grant, EasyPermissions calls the method annotated with SHOP_PICS, so
                        // the album opens without another tap.
                        EasyPermissions.requestPermissions(ReviewZoomImagesActivity.this,
                                camera_permission_denied,
                                SHOP_PICS,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UIUtil.showToast(ReviewZoomImagesActivity.this, "请在设置-应用-示例应用权限中设置相机/存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(ReviewZoomImagesActivity.this, "请在设置-应用-示例应用权限中设置相机/存储权限");
            }

        }
    }

    private static final int REQUEST_SHOP_CAMERA_CODE = 20;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    private void showProductMainPic() {
        int maxNum = 5;
        PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(getApplicationContext());
        photoPickerIntent.setSelectModel(SelectModel.SINGLE);
        photoPickerIntent.setShowCamera(true);
        photoPickerIntent.setMaxTotal(maxNum);
        // The picked image returns to onActivityResult under REQUEST_SHOP_CAMERA_CODE, which then
        // starts the crop.
        startActivityForResult(photoPickerIntent, REQUEST_SHOP_CAMERA_CODE);
    }

    private void startCrop(Uri uri) {

        // Uses a fixed file name, so each crop overwrites the previous cached result rather than
        // adding a new file.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + ".png";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getApplicationContext().getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(uCrop);
        // The crop result returns to onActivityResult under UCrop.REQUEST_CROP and goes on to
        // handleCropResult.
        startActivityForResult(uCrop.getIntent(getApplicationContext()), UCrop.REQUEST_CROP);
    }

    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        // PNG is lossless, so Android's bitmap compression ignores the quality value of 90 for
        // this format.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        // With free-style cropping off, the user cannot drag the crop frame into an arbitrary
        // aspect ratio.
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    private void handleCropResult(Intent result) {
        if (result != null) {
            Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {


                // Clearing first keeps the upload to exactly one image: the one just cropped.
                mListImageLocal.clear();
                mListImageLocal.add(copyFileToDownloads(resultUri));
                handleSingleUploadPic(mListImageLocal);
            } else {
                UIUtil.showToast("裁剪图片失败");
            }
        }
    }

    /**
     * Process data to upload images in a background task
     */
    private void handleSingleUploadPic(final ArrayList<Image> list) {
        // The task turns each Image into an UploadPicsRequestBean in the background, then passes
        // the resulting list to the callback, which is why the callback casts its argument.
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask(this, list);
        picturesAsyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object object) {
                List<UploadPicsRequestBean> listPics = (List<UploadPicsRequestBean>) object;
                requestSingleUploadPics(listPics);
            }
        });
        picturesAsyncTask.execute();
    }

    /**
     * request upload images
     * @param listPics Converting to base64-encoded data
     */
    private void requestSingleUploadPics(List<UploadPicsRequestBean> listPics) {
        String requestUrl = AppConstants.upload_base64;
        // The whole list is serialized as one JSON array and sent as the request body.
        String paramsJson = new Gson().toJson(listPics);

        HgdApi.getRequestInstance().requestDataWithPic(mScSingleUpload, paramsJson, requestUrl, "false");
    }

    private ArrayList<Image> mListImageLocal = new ArrayList<>();
    /**
     * Receives the upload response; each error hides the wait dialog, and a ConnectException gets
     * its own network message apart from every other failure.
     */
    private StringCallback mScSingleUpload = new StringCallback() {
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

    /**
     * Parse the image
     * @param response
     */
    private void parseSingleUploadPics(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The response is expected to be an object with a boolean "success"; if that key is
            // missing, getBoolean throws and the catch below reports a generic failure.
            Boolean flag = jsonObject.getBoolean("success");
            Gson gson = new Gson();

            if (flag) {

                // "items" is parsed as a JSON array, and the TypeToken keeps the generic
                // List<UploadPicsBean> type that Gson needs.
                List<UploadPicsBean> listPicUrl = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                }.getType());
                handelSinglePicsUUID(listPicUrl);
            } else {
                hideWaitDialog();
                // "message" is optional; if it is absent or empty, a fixed failure text is shown
                // instead.
                String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("上传图片失败,请重试");
                }
            }
        } catch (Exception e) {
            // Any parsing or runtime failure ends the same way: stack trace, wait dialog hidden,
            // failure toast.
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("上传图片失败，请重试");
        }
    }

    /**
     * Handle the uuid returned after uploading, setting the value of pic_id
     */
    private void handelSinglePicsUUID(List<UploadPicsBean> listPicUrl) {
        //After the image is successfully uploaded, the UUID of the image is assigned
        addUploadCommodityPicturesBean.setUploadPic(true);

        // The bean is marked uploaded before this check, so an empty or unknown click type still
        // sets the flag but writes no URL or id.
        if (!TextUtils.isEmpty(clickType)) {
            if (clickType.equalsIgnoreCase("main")) {
                // Only the first returned item is used, which matches the single image sent.
                addUploadCommodityPicturesBean.setPicUrl(listPicUrl.get(0).getUrl());
                addUploadCommodityPicturesBean.setPicId((int) listPicUrl.get(0).getId());
            } else if (clickType.equalsIgnoreCase("sku")) {
                // Uses the same index the delete path uses, so the upload updates the same SKU
                // entry.
                int ClickPosition = getIntent().getIntExtra("ClickPosition", 0);
                addUploadCommodityPicturesBean.getSkuInfos().get(ClickPosition).setSkuPicId(listPicUrl.get(0).getId());
                addUploadCommodityPicturesBean.getSkuInfos().get(ClickPosition).setSkuPicUrl(listPicUrl.get(0).getUrl());
            }
        }


        // The preview is reloaded from the server URL rather than the local file, which shows the
        // uploaded copy.
        Glide.with(this).load(listPicUrl.get(0).getUrl())
                .placeholder(R.mipmap.photopicker_default_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(photoView);

    }

    private Image copyFileToDownloads(Uri croppedFileUri) {
        File downloadsDirectoryPath = null;
        try {
            // The copy goes to the shared Downloads directory rather than app storage, so the
            // picture stays reachable outside the app.
            String downloadsDirectoryPathStr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // The timestamp has seconds precision, giving names like ShopPic_ followed by 14
            // digits and ".png"; two copies made within the same second get the same name, and the
            // later one overwrites the earlier.
            String shopPicName = "ShopPic_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";

            downloadsDirectoryPath = new File(downloadsDirectoryPathStr, shopPicName);

            FileInputStream in = new FileInputStream(new File(croppedFileUri.getPath()));
            FileOutputStream out = new FileOutputStream(downloadsDirectoryPath);

            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            // Copies the whole file in one channel transfer, from offset 0 to the source size.
            inChannel.transferTo(0, inChannel.size(), outChannel);

            in.close();
            out.close();

            // The media scan broadcast makes the new file appear in gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(downloadsDirectoryPath);
            intent.setData(contentUri);
            sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // On any copy failure the cached crop file is used instead, so the upload still has an
            // image to send.
            downloadsDirectoryPath = new File(croppedFileUri.getPath());
        }
        return new Image(downloadsDirectoryPath.getAbsolutePath(), downloadsDirectoryPath.getName(), 0);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the screen, and the event then gives the caller the bean,
        // just as the back icon does.
        EventBus.getDefault().post(new Event(1118481, addUploadCommodityPicturesBean));
    }
}
