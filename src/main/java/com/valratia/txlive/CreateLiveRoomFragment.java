/*
 * Lets a seller set up a live room: pick a cover image, crop it square, upload it, enter a title,
 * choose broadcast areas, then ask the server for a push URL and open the live room page. Tapping
 * the cover runs a chain: storage permission, the photo picker, onActivityResult, a UCrop crop, a
 * copy to Downloads, PicturesAsyncTask encoding, and finally the upload, whose response sets
 * mPicUrl and shows resultUri. Tapping start runs the live permission check, then jumpToLive,
 * which needs mPicUrl and a title before it calls requestPusherUrl. The state the steps share is
 * held in fields (mPicUrl, resultUri, saveFile, sellerLiveAreaTotalBean). On start the cached
 * member's nickname and avatar are refreshed when either is empty.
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
import android.os.Environment;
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.CreateLiveRoomBean;
import com.valratia.bean.PusherUrlBean;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.PicturesAsyncTask;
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

import okhttp3.Call;

import org.json.JSONObject;

public class CreateLiveRoomFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "CreateLiveRoomFragment";
    private ImageView iv_back;
    private SimpleDraweeView ivPicSelect;
    private TextView mTvSelectArea, tvTextNum;
    private EditText etLiveTitle;
    private Button btnStartLive;
    private int mIntRequestCode;
    /**
     * Uri of the latest crop, kept until the upload succeeds so that exact image can be shown as
     * the cover.
     */
    private Uri resultUri;
    /**
     * Server URL of the uploaded cover. It stays null until an upload succeeds, and jumpToLive
     * refuses to go on without it.
     */
    private String mPicUrl;
    /**
     * Request code pairing the storage permission request with selectLivePic.
     */
    private final int LIVE_PICS = 130;
    /**
     * Request code pairing the camera, audio, storage and phone-state request with
     * startLiveByPermissions.
     */
    private static final int ACCESS_LIVE = 131;
    /**
     * Holds one image at a time; it is cleared before each crop result is added.
     */
    private ArrayList<Image> mListImageLocal = new ArrayList<>();
    private ArrayList<Image> mAllImageSelect = new ArrayList<>();
    /**
     * Request code under which the photo picker result returns to onActivityResult.
     */
    private static final int REQUEST_SHOP_CAMERA_CODE = 20;
    /**
     * Fixed base name of the crop output, so every crop overwrites the same cache file.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Downloads copy of the latest crop, deleted after a successful upload.
     */
    private File saveFile;
    /**
     * Area choice returned by SellerSelectAreaDialog. It is null until the dialog first returns,
     * and is passed back in so the dialog reopens with the current choice.
     */
    private SellerLiveAreaTotalBean sellerLiveAreaTotalBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params that would come from container are not applied
        // to the root.
        View inflatedView = View.inflate(getActivity(), R.layout.fragment_create_live_room, null);
        return inflatedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also reapplied from onHiddenChanged, because the status bar belongs to the whole
        // activity.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here through getView(), which relies on onCreateView having returned the
        // layout.
        initView(getView());
        initData();
    }

    private void setStatusBar() {
        // Paints the status bar white, then applies the helper's dark-background setting to the
        // same activity.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor(("#ffffff")));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View mRoot) {
        // A 64-character cap, matching the "/64" counter text.
        InputFilter.LengthFilter fiLen64Length = new InputFilter.LengthFilter(64);
        iv_back = (ImageView) mRoot.findViewById(R.id.iv_live_room_back);
        ivPicSelect = (SimpleDraweeView) mRoot.findViewById(R.id.iv_title_pic_select);
        mTvSelectArea = (TextView) mRoot.findViewById(R.id.tv_select_area);
        etLiveTitle = (EditText) mRoot.findViewById(R.id.et_live_title);
        tvTextNum = (TextView) mRoot.findViewById(R.id.tv_text_num);
        btnStartLive = (Button) mRoot.findViewById(R.id.btn_live_start);

        iv_back.setOnClickListener(this);
        ivPicSelect.setOnClickListener(this);
        mTvSelectArea.setOnClickListener(this);
        btnStartLive.setOnClickListener(this);
        // setFilters replaces any filters from the layout, so both the length cap and the emoji
        // filter are set together here.
        etLiveTitle.setFilters(new InputFilter[]{fiLen64Length, new CommonMethod.EmojiExcludeFilter()});
        etLiveTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing "abc" shows "3/64"; clearing the field restores the placeholder string
                // resource.
                if (editable.length() > 0) {
                    tvTextNum.setText(etLiveTitle.getText().toString().length() + "/64");
                } else {
                    tvTextNum.setText(getString(R.string.title_print_num));
                }
            }
        });
    }

    private void initData() {
        // The profile is requested only when the cached member lacks a nickname or avatar;
        // parsePersonInfo writes the result back.
        if (TextUtils.isEmpty(AppConstants.member.getNickName()) || TextUtils.isEmpty(AppConstants.member.getHeaderProfile())) {
            requestPersonInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_live_start:
                mIntRequestCode = 2;
                startLiveByPermissions();
                break;
            case R.id.iv_live_room_back:
                popBack(null);
                break;
            case R.id.iv_title_pic_select:
                mIntRequestCode = 1;
                selectLivePic();
                break;
            case R.id.tv_select_area:
                showStartLiveDialog();
                break;
            default:
                break;
        }
    }

    private void showStartLiveDialog() {
        // Passes the current selection, null the first time. The callback replaces the whole bean
        // and refreshes the label from it.
        SellerSelectAreaDialog startDialog = new SellerSelectAreaDialog(getMyActivity(), CreateLiveRoomFragment.this, sellerLiveAreaTotalBean);
        startDialog.setCancelable(true);
        startDialog.setCanceledOnTouchOutside(true);
        startDialog.show();
        startDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                sellerLiveAreaTotalBean = (SellerLiveAreaTotalBean) result;
                mTvSelectArea.setText(getProvinceData());
            }
        });
    }

    /**
     * A province counts as chosen when its selectState is non-null. The label is "全国" only when no
     * province has a null state or a state equal to 2; otherwise it is the first chosen province's
     * name, with "等" appended when more than one is chosen. Example: states A=1, B=2, C=null give
     * quanguo false, i=2 and "A等". An empty province list keeps quanguo true and gives "全国". If no
     * province is chosen, "" is returned.
     */
    private String getProvinceData() {
        boolean quanguo = true;
        String province_name = "";
        int i = 0;
        for (LiveProvinceBean tempBean : sellerLiveAreaTotalBean.getListLiveProvinceBean()) {
            if (tempBean.getSelectState() == null || tempBean.getSelectState().equals(2)) {
                quanguo = false;
            }
            if (tempBean.getSelectState() != null) {
                if (TextUtils.isEmpty(province_name)) {
                    province_name = tempBean.getName();
                }
                i++;
            }
        }
        if (quanguo) {
            province_name = "全国";
        } else if (i > 1) {
            province_name += "等";
        }
        return province_name;
    }

    /**
     * Builds a comma-joined code list: each chosen province's adcode, followed by the adcodes of
     * its selected districts whose names contain neither "香港" nor "澳门". Province P1 with selected
     * city C1, plus province P2 with none, gives "P1,C1,P2". With no bean or an empty list it
     * returns "".
     */
    private String getLocationCode() {
        StringBuilder stringBuilder = new StringBuilder();
        if (sellerLiveAreaTotalBean != null && sellerLiveAreaTotalBean.getListLiveProvinceBean() != null && sellerLiveAreaTotalBean.getListLiveProvinceBean().size() > 0) {
            for (LiveProvinceBean tempBean : sellerLiveAreaTotalBean.getListLiveProvinceBean()) {
                if (tempBean.getSelectState() != null) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(tempBean.getAdcode());
                    } else {
                        stringBuilder.append(",");
                        stringBuilder.append(tempBean.getAdcode());
                    }
                    for (LiveCityBean tempCityBean : tempBean.getDistricts()) {
                        if (tempCityBean.isSelect() && !tempCityBean.getName().contains("香港") && !tempCityBean.getName().contains("澳门")) {
                            stringBuilder.append(",");
                            stringBuilder.append(tempCityBean.getAdcode());
                        }
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    @AfterPermissionGranted(ACCESS_LIVE)
    private void startLiveByPermissions() {
        // Four permissions must all be held before the push URL is requested.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
        //申请结果回调在Activity或者fragment中的onRequestPermissionsResult
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Have permissions, do the thing!
            LoggerUtil.d(TAG, "hasPermissions");
            //跳转直播
            jumpToLive();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            // When the helper's check on the stored "CAMERA_PERMISSION" key passes, an explanation
            // dialog comes first and only its confirm button starts the system request. Otherwise
            // the user is only told to grant access in settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String desc = getString(R.string.live_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", desc, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses ACCESS_LIVE, so once the grant arrives this annotated method can
                        // run again and reach jumpToLive.
                        EasyPermissions.requestPermissions(CreateLiveRoomFragment.this, getResources().getString(R.string.live_permission_denied), ACCESS_LIVE, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Refusing the explanation dialog sends no request at all; the user only
                        // gets the settings hint.
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-云桥权限中设置相机/录音权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-云桥权限中设置相机/录音权限");
            }
        }
    }

    private void jumpToLive() {
        CreateLiveRoomBean mBean = new CreateLiveRoomBean();
        // The cover is checked before the title, so only the first missing item is reported.
        if (mPicUrl == null || mPicUrl.equals("")) {
            UIUtil.showToast("请上传封面图");
        } else if (etLiveTitle.getText().toString().isEmpty() || etLiveTitle.getText().toString().equals("")) {
            UIUtil.showToast("请设置标题");
        } else {
            mBean.setTitle(etLiveTitle.getText().toString().trim());
            mBean.setCoverUrl(mPicUrl);
            // The location code may be "" when no area was chosen.
            mBean.setLocationCode(getLocationCode());
            mBean.setLiveType("LIVE");
            requestPusherUrl(mBean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either the picker or the cropper are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHOP_CAMERA_CODE:
                    //选择完图片
                    ArrayList<Image> extra = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    if (extra != null && extra.size() > 0) {
                        File shop_logo_file = new File(extra.get(0).getPath());
                        // The picked file is turned into a Uri through the helper before the crop
                        // starts.
                        Uri urlUri = CommonMethod.createFileUri(shop_logo_file);
                        startCrop(urlUri);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    //选择完裁切图片
                    handleCropResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void startCrop(Uri uri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".jpg";
        // The output is always cacheDir/SampleCropImage.jpg, which replaces the previous crop.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(uCrop);
        Intent cropIntent = uCrop.getIntentNew(getMyActivity());
        // The crop result returns to onActivityResult under UCrop.REQUEST_CROP.
        startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
    }

    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        // A 9:9 ratio is square, and with free-style cropping off the user cannot change it.
        // Output is JPEG at quality 90.
        options.withAspectRatio(9, 9);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    private void handleCropResult(Intent result) {
        LoggerUtil.d(TAG, "handleCropResult");
        // A null intent is ignored with no message; a null output Uri shows a crop-failed toast.
        if (result != null) {
            resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                mListImageLocal.clear();
                // The crop is copied to Downloads and that copy is uploaded (or the crop itself
                // when the copy fails). The copy is deleted only after a successful upload, so
                // after a failure it stays on disk.
                mListImageLocal.add(copyFileToDownloads(resultUri));
                handleSingleUploadPic(mListImageLocal);
            } else {
                UIUtil.showToast("裁剪图片失败");
            }
        }
    }

    private Image copyFileToDownloads(Uri croppedFileUri) {
        // Reset first, so a failure before the Downloads path is built leaves it null rather than
        // pointing at an older copy.
        saveFile = null;
        try {
            String downloadsDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // Second-level timestamp, e.g. "ShopPic_" plus 14 digits plus ".jpg"; two crops in the
            // same second share one name.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String filename = "ShopPic_" + timeStamp + ".jpg";
            saveFile = new File(downloadsDirectoryPath, filename);
            FileInputStream inStream = new FileInputStream(new File(croppedFileUri.getPath()));
            FileOutputStream outStream = new FileOutputStream(saveFile);
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Copies the whole crop file, from offset 0 to its size, in a single channel transfer.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inStream.close();
            outStream.close();
            // Asks the media scanner to index the copy so it appears in gallery apps.
            getMyActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
        } catch (Exception e) {
            e.printStackTrace();
            // The crop itself is uploaded instead. saveFile keeps the Downloads path, so the
            // delete after upload never removes the crop shown as the cover.
            return new Image(croppedFileUri.getPath(), new File(croppedFileUri.getPath()).getName(), 0L);
        } finally {
            LoggerUtil.d(TAG, "finally");
        }
        // Size is passed as 0L in both return paths.
        return new Image(saveFile.getAbsolutePath(), saveFile.getName(), 0L);
    }

    @AfterPermissionGranted(LIVE_PICS)
    private void selectLivePic() {
        // Reading and writing external storage are both required before the picker opens.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            choosePhoto();
        } else if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
            String desc = getString(R.string.storage_pic_permission_denied);
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", desc, "确定", "拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Uses LIVE_PICS, so a later grant leads back to selectLivePic.
                    EasyPermissions.requestPermissions(CreateLiveRoomFragment.this, getResources().getString(R.string.storage_pic_permission_denied), LIVE_PICS, perms);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    UIUtil.showToast(getMyActivity(), "请在设置-应用-云桥权限中存储权限");
                }
            }).show();
        } else {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-云桥权限中设置存储权限");
        }
    }

    private void choosePhoto() {
        PhotoPickerIntent picIntent = new PhotoPickerIntent(getMyActivity());
        // Single selection with a camera tile; the result comes back under
        // REQUEST_SHOP_CAMERA_CODE.
        picIntent.setSelectModel(SelectModel.SINGLE);
        picIntent.setShowCamera(true);
        picIntent.setSelectedImages(mAllImageSelect);
        startActivityForResult(picIntent, REQUEST_SHOP_CAMERA_CODE);
    }

    private void handleSingleUploadPic(ArrayList<Image> mListImage) {
        // The wait dialog is dismissed by mCallbackUploadPics on both error and response.
        showWaitDialog();
        PicturesAsyncTask mAsyncTask = new PicturesAsyncTask(getMyActivity(), mListImage, 0.5);
        // The task's callback result is cast to a list of UploadPicsRequestBean and uploaded.
        mAsyncTask.setCallBack(backData -> requestUploadPics((List<UploadPicsRequestBean>) backData));
        mAsyncTask.execute();
    }

    private void requestUploadPics(List<UploadPicsRequestBean> list) {
        String mPathUrl = AppConstants.upload_base64;
        // The whole list is sent as one JSON array to the upload_base64 path.
        String mJson = new Gson().toJson(list);
        HgdApi.getRequestInstance().requestDataWithPic(mCallbackUploadPics, mJson, mPathUrl, "false");
    }

    private StringCallback mCallbackUploadPics = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // A failed request leaves mPicUrl unchanged, so an earlier successful cover still
            // counts.
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseUploadPics(response);
        }
    };

    /**
     * On success the first item's URL becomes mPicUrl. An empty items array throws, is caught
     * below and shows the retry toast. A server message, when present and non-empty, takes the
     * place of the generic failure text.
     */
    private void parseUploadPics(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String items = jsonObject.getString("items");
                List<UploadPicsBean> picBeans = gson.fromJson(items, new TypeToken<List<UploadPicsBean>>() {
                }.getType());
                mPicUrl = picBeans.get(0).getUrl();
                // The crop Uri is the same every time, so it is evicted from Fresco's cache;
                // otherwise the view could keep showing an earlier crop.
                Fresco.getImagePipeline().evictFromCache(resultUri);
                ivPicSelect.setImageURI(resultUri);
                //删除本地创建的
                FileUtils.deleteSingleFile(saveFile);
            } else {
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");//错误日志
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("上传图片失败,请重试");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("上传图片失败，请重试");
        }
    }

    private void requestPusherUrl(CreateLiveRoomBean bean) {
        String mPathUrl = AppConstants.get_live_pusher_url;
        // The bean carries title, cover URL, location codes and live type, serialized as the JSON
        // body.
        String mJson = new Gson().toJson(bean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallBackCreateLive, mJson, mPathUrl, "false");
    }

    private StringCallback mCallBackCreateLive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // No retry is made; the user can tap start again.
            UIUtil.showToast("创建直播间失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseDataWithLiveRoom(response);
        }
    };

    /**
     * On success the pusher bean is passed to the "hgd_live_room" page, and the hosting activity
     * is then finished, so going back does not return to this form. A missing push URL, a false
     * success flag or a parse error all end in a toast.
     */
    private void parseDataWithLiveRoom(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = jsonObject.getString("data");
                PusherUrlBean pusherBean = gson.fromJson(data, PusherUrlBean.class);
                if (pusherBean.getPushUrl() != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("pusherBean", pusherBean);
                    openPage("hgd_live_room", mBundle, true);
                    getMyActivity().finish();
                } else {
                    UIUtil.showToast("创建直播间失败");
                }
            } else {
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");//错误日志
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("创建直播间失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("创建直播间失败");
        }
    }

    //获取店铺资料
    private StringCallback mScPersonInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parsePersonInfo(response);
        }
    };

    private void requestPersonInfo() {
        // The profile request sends no parameters.
        HashMap<String, String> mParam = new HashMap<>();
        String mPathUrl = AppConstants.url_seller_person_info;
        HgdApi.getRequestInstance().requestDataNew(mScPersonInfo, mParam, mPathUrl, "normal");
    }

    /**
     * Only non-empty name and avatar values overwrite the cached member. It is then stored through
     * MemberDao and kept in AppConstants.member.
     */
    private void parsePersonInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = jsonObject.getString("data");
                SellerPersonInfoBean mPersonBean = gson.fromJson(data, SellerPersonInfoBean.class);
                if (mPersonBean != null) {
                    Member mMember = AppConstants.member;
                    if (!TextUtils.isEmpty(mPersonBean.getContactName())) {
                        mMember.setNickName(mPersonBean.getContactName());//姓名
                    }
                    if (!TextUtils.isEmpty(mPersonBean.getHeader())) {
                        mMember.setHeaderProfile(mPersonBean.getHeader());//头像
                    }
                    MemberDao mMemberDao = new MemberDao();
                    mMemberDao.add(mMember);
                    AppConstants.member = mMember;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The same generic settings hint is shown for both request codes.
        UIUtil.showToast(getMyActivity(), "请在设置-应用-云桥权限中设置相关等权限");
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplied only when the fragment becomes visible again, since another screen may have
        // changed the activity's status bar meanwhile.
        if (!hidden) {
            setStatusBar();
        }
    }

}
