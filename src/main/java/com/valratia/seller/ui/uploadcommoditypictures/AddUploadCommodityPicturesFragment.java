/*
 * Lets a seller set the main picture and per-SKU pictures of one goods item, then save them. On
 * start it reads shopId and goodsId from the arguments and requests the goods detail. The parsed
 * AddUploadCommodityPicturesBean fills the header texts, the main image and the SKU list through
 * setData, which an EventBus event can also trigger. Tapping an empty slot runs a pipeline:
 * permission check, single-photo picker, UCrop, a copy into Downloads, then PicturesAsyncTask,
 * then a base64 upload whose returned id and url land in the main slot or a SKU row. The target is
 * chosen by mStrPicCode. Save posts the main picId plus every row's skuPicId as JSON and closes
 * the screen on success.
 */
package com.valratia.seller.ui.uploadcommoditypictures;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.AddUploadCommodityPicturesBean;
import com.valratia.seller.bean.SaveUploadGoodsPicBean;
import com.valratia.user.dialog.CommonDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.event.Event;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;
import com.valratia.view.photopickup.util.BGAPhotoHelper;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AddUploadCommodityPicturesFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "SellerGoodsSearchFragment";

    /**
     * Request codes checked in onActivityResult; only the picker code and UCrop.REQUEST_CROP are
     * acted on there, so results from the two review screens pass through with no effect.
     */
    private final static int REQUEST_SHOP_CAMERA_CODE = 20; //选择图片的请求码
    private static final int MAINPRODUCT_PIC_CODE = 10011; //查看主图
    private static final int SKUPRODUCT_PIC_CODE = 10012; //查看规格图

    /**
     * Base name of the crop output; each crop writes to the same cache file, so a new crop
     * overwrites the previous one.
     */
    private final static String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    private ImageView mIvBack;
    private TextView tv_product_name, tv_product_classify, tv_product_brand, tv_product_place_origin;
    private ImageView iv_main_figure;
    private RecyclerView rv_specifications;
    private ImageView iv_uploadpictures_figure_close;
    private TextView tv_save;

    /**
     * Both ids default to 0 when the arguments lack them and are sent as-is in the detail request
     * and the save body.
     */
    private long mLongGoodsId;
    private long mLongShopId;

    private SkuGoodsAdapter skuGoodsAdapter;
    private List<AddUploadCommodityPicturesBean.SkuInfosDTO> skuInfosDTOList = new ArrayList<>();
    private AddUploadCommodityPicturesBean addUploadCommodityPicturesBean;


    /**
     * SKU id of the row whose empty picture slot was tapped; handelSinglePicsUUID matches rows
     * against it to place the uploaded picture.
     */
    private Long skuPositionId;

    /**
     * Save body entries; the adapter appends one per bind and uploadGoodsPic clears and rebuilds
     * it from skuInfosDTOList before sending.
     */
    private List<SaveUploadGoodsPicBean.SkuPicListBean> mSkuPicList = new ArrayList();

    //需要上传的图片
    private ArrayList<Image> mListImageLocal = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a container are not applied to the root
        // view.
        return View.inflate(getActivity(), R.layout.fragment_add_upload_commodity_pictures, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireNonNull makes a missing view fail with a NullPointerException instead of later;
        // focus in touch mode lets the root view receive the Back key events the listener below
        // handles.
        Objects.requireNonNull(getView()).setFocusableInTouchMode(true);
        getView().requestFocus();
        // The release of Back is consumed only with an unsaved upload, while the press decides:
        // with an unsaved upload it opens the confirm dialog and is consumed, otherwise it passes
        // through so the host handles Back. The dialog therefore opens once per press, not again
        // on release. Other keys pass through.
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                return isUploadPic;
            }
            if(keyCode == KeyEvent.KEYCODE_BACK && isUploadPic){
                showHintDialog();
            }else {
                return false;
            }

            return true;
        });
    }

    private void showHintDialog() {
        // Answer code 1 confirms leaving and pops the fragment without saving; any other code
        // leaves the screen as it is.
        CommonDialog commonDialog = new CommonDialog(getMyActivity(), "内容发生变化，需要保存后才能生效，确认不保存就退出吗？");
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int code) {
                if (code == 1) {
                    popBack(null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initData so the fragment stops receiving goods events
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        //状态栏字体颜色可以更改为深色
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments shown again after hide() do not get onViewCreated, so the white status bar
        // with dark icons is reapplied here.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: ids must be read before initData sends them, and views must be bound
        // before initData configures the RecyclerView and before any response reaches setData.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // Each key is read only if present; an absent key keeps the id at 0.
        if (null != getArguments()) {
            if (bundle.containsKey("shopId"))
                mLongShopId = bundle.getLong("shopId");
            if (bundle.containsKey("goodsId"))
                mLongGoodsId = bundle.getLong("goodsId");

        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        tv_product_classify = (TextView) view.findViewById(R.id.tv_product_classify);
        tv_product_brand = (TextView) view.findViewById(R.id.tv_product_brand);
        tv_product_place_origin = (TextView) view.findViewById(R.id.tv_product_place_origin);
        iv_main_figure = (ImageView) view.findViewById(R.id.iv_main_figure);
        rv_specifications = (RecyclerView) view.findViewById(R.id.rv_specifications);
        iv_uploadpictures_figure_close = (ImageView) view.findViewById(R.id.iv_uploadpictures_figure_close);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
    }

    private void initData() {

        // Cleared because rows appended by earlier adapter binds would otherwise survive into a
        // recreated view.
        mSkuPicList.clear();
        //商品详情上传图片
        goodsDetailUploadPic();

        // Starts empty; rows arrive only when setData hands over skuInfosDTOList.
        skuGoodsAdapter = new SkuGoodsAdapter(getMyActivity(), null);
        rv_specifications.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rv_specifications.setNestedScrollingEnabled(false);
        rv_specifications.setAdapter(skuGoodsAdapter);

        // Guarded so a second initData on the same instance does not register twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        iv_main_figure.setOnClickListener(this);
        iv_uploadpictures_figure_close.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void setData() {
        tv_product_name.setText(addUploadCommodityPicturesBean.getGoodsName());
        // Joins the three category levels with slashes, for example levels A, B and C give
        // "A/B/C".
        tv_product_classify.setText(addUploadCommodityPicturesBean.getOneLevelName() + "/" + addUploadCommodityPicturesBean.getSecondLevelName() + "/" + addUploadCommodityPicturesBean.getThreeLevelName());
        tv_product_brand.setText(addUploadCommodityPicturesBean.getBrandName());
        tv_product_place_origin.setText(addUploadCommodityPicturesBean.getOrigin());

        // An empty url means no main picture: picId is forced to 0 so juge blocks saving, the
        // close button hides and the placeholder shows. Otherwise the server picId is kept for the
        // save request.
        pic_url = addUploadCommodityPicturesBean.getPicUrl();
        if (TextUtils.isEmpty(pic_url)) {
            picId = 0;
            iv_uploadpictures_figure_close.setVisibility(View.GONE);
            Glide.with(getMyActivity()).load(R.drawable.icon_upload_pictures_normal).into(iv_main_figure);
        } else {
            picId = addUploadCommodityPicturesBean.getPicId();
            iv_uploadpictures_figure_close.setVisibility(View.VISIBLE);
            Glide.with(getMyActivity()).load(pic_url).into(iv_main_figure);
        }

        // Restores the unsaved-change flag from the bean so Back and the back button still ask for
        // confirmation after the data is reloaded.
        isUploadPic = addUploadCommodityPicturesBean.isUploadPic();

        // Copies into the fragment's own list instead of keeping the bean's list; upload results
        // and close taps then edit the same objects the adapter shows.
        skuInfosDTOList.clear();
        skuInfosDTOList.addAll(addUploadCommodityPicturesBean.getSkuInfos());
        skuGoodsAdapter.setNewData(skuInfosDTOList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                // With an unsaved upload the confirm dialog decides; otherwise the fragment is
                // popped at once.
                if(isUploadPic){
                    showHintDialog();
                }else {
                    popBack(null);
                }
                break;
            case R.id.iv_main_figure://点击主图
                // A non-zero picId means a picture exists, so the tap opens the zoom viewer with
                // the bean and url. Zero marks the slot empty and starts the pick flow with the
                // result routed to the main image.
                if (picId != 0) {
                    startActivityForResult(new Intent(getMyActivity(), ReviewZoomImagesActivity.class).putExtra("ClickType", "main").putExtra("GoodsDetailBean", addUploadCommodityPicturesBean).putExtra("pic_url", pic_url), MAINPRODUCT_PIC_CODE);
                } else {
                    mStrPicCode = "main";
                    showShopAlbum();
                }
                break;
            case R.id.iv_uploadpictures_figure_close://主图关闭按钮
                // Only clears locally; the cleared main picture makes juge refuse to save until a
                // new one is uploaded, and isUploadPic is left unchanged.
                picId = 0;
                Glide.with(getMyActivity()).load(R.drawable.icon_upload_pictures_normal).into(iv_main_figure);
                iv_uploadpictures_figure_close.setVisibility(View.GONE);
                break;
            case R.id.tv_save://保存

                if (juge()) {
                    //商品图片上传
                    uploadGoodsPic();
                }
                break;
        }
    }

    private boolean juge() {
        // picId is an Integer, so null is checked before comparing with 0; either value means no
        // main picture.
        if (picId == null || picId == 0) {
            UIUtil.showToast("请您选择主图");
            return false;
        } else return true;
    }

    /**
     * 收到商品数据事件后刷新界面
     */
    @Subscribe
    public void onEvent(Event event) {
        // Only events carrying this code replace the bean and redraw; event data is cast
        // unchecked, so it must be an AddUploadCommodityPicturesBean.
        if (1118481 == event.getCode()) {
            addUploadCommodityPicturesBean = (AddUploadCommodityPicturesBean) event.getData();
            setData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP://裁剪图片回调
                    handleCropResult(data);
                    break;
                case REQUEST_SHOP_CAMERA_CODE://选择图片返回
                    // The picker may return several images, but only the first is cropped; an
                    // empty or missing list does nothing.
                    ArrayList<Image> resultPhotos = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    if (resultPhotos != null && resultPhotos.size() > 0) {
                        Uri uri = BGAPhotoHelper.createFileUri(new File(resultPhotos.get(0).getPath()));
                        startCrop(uri);
                    }
                    break;
            }
        }
    }

    /**
     * When the permission request with code SHOP_PICS is granted, EasyPermissions calls this
     * method again, so the picker opens without another tap.
     */
    @AfterPermissionGranted(SHOP_PICS)
    private void showShopAlbum() {
        // All three permissions are required together because the picker can both read the gallery
        // and take a photo.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            showProductMainPic();
        } else {
            // When the stored preference check passes, a rationale dialog is shown first:
            // confirming requests the permissions under SHOP_PICS, declining only shows a settings
            // hint. Otherwise the hint is shown with no request.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String content = getString(R.string.camera_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", content, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(AddUploadCommodityPicturesFragment.this, getResources().getString(R.string.camera_permission_denied), SHOP_PICS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机/存储权限");
            }
        }
    }

    /**
     * 打开商品图片相册
     */

    private void showProductMainPic() {
        PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
        // SINGLE mode together with onActivityResult taking index 0 means one picture is used per
        // pick, whatever the max total.
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCamera(true);
        intent.setMaxTotal(5); // 最多选择照片数量
        startActivityForResult(intent, REQUEST_SHOP_CAMERA_CODE);

    }

    /**
     * 启动裁剪功能
     */
    private void startCrop(Uri uri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + ".png";
        // The crop writes into the app cache directory; handleCropResult later copies it into
        // public Downloads before upload.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(uCrop);
        startActivityForResult(uCrop.getIntent(getMyActivity()), UCrop.REQUEST_CROP);
    }

    /**
     * 配置裁剪数据
     */
    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        // PNG output matches the .png name used for both the cache file and the Downloads copy.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);

        options.setHideBottomControls(false);
        // With free-style off the crop frame keeps a fixed aspect ratio.
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    /**
     * 第一次请求上传商品图片（传shopId和goodsId）
     */
    private void goodsDetailUploadPic() {
        // The wait dialog is hidden in both callbacks of mScGoodsDetailUploadPic, so each call
        // pairs one show with one hide.
        showWaitDialog();
        HashMap<String, String> params = new HashMap();
        // Ids are sent as decimal strings, for example shopId 0 when the argument was absent.
        params.put("shopId", mLongShopId + "");
        params.put("goodsId", mLongGoodsId + "");
        HgdApi.getRequestInstance().requestDataNew(mScGoodsDetailUploadPic, params, AppConstants.CASHIER_GOODSDETAIL_UPLOADPIC, "false");
    }

    private StringCallback mScGoodsDetailUploadPic = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // A ConnectException gets the network message; every other failure gets the generic
            // one.
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserGoodsDetailUploadPic(response);
        }
    };

    /**
     * 商品图片上传
     */
    private void uploadGoodsPic() {
        showWaitDialog();
        SaveUploadGoodsPicBean saveUploadGoodsPicBean = new SaveUploadGoodsPicBean();
        saveUploadGoodsPicBean.setShopId(mLongShopId);
        saveUploadGoodsPicBean.setGoodsId(mLongGoodsId);
        // Reached only after juge passed, so picId is non-null and non-zero here.
        saveUploadGoodsPicBean.setPicId(picId.longValue());
        // The SKU list is rebuilt from the current rows, one entry per row.
        mSkuPicList.clear();
        for (AddUploadCommodityPicturesBean.SkuInfosDTO skuInfo : skuInfosDTOList) {
            SaveUploadGoodsPicBean.SkuPicListBean skuPicListBean = new SaveUploadGoodsPicBean.SkuPicListBean();
            skuPicListBean.setSkuId(skuInfo.getSkuId());
            skuPicListBean.setSkuPicId(skuInfo.getSkuPicId());
            mSkuPicList.add(skuPicListBean);
        }
        saveUploadGoodsPicBean.setSkuPicList(mSkuPicList);
        Gson gson = new Gson();
        // The bean is serialized whole, so the JSON body carries shopId, goodsId, picId and the
        // skuPicList rows with their skuId and skuPicId.
        String strParams = gson.toJson(saveUploadGoodsPicBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScUploadGoodsPic, strParams, AppConstants.CASHIER_UPLOADGOODSPIC, "false");
    }

    private StringCallback mScUploadGoodsPic = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed save only hides the dialog; no message is shown and the screen stays open
            // for another try.
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserUploadGoodsPic(response);
        }
    };

    /**
     * 第一次请求上传商品图片（传shopId和goodsId）
     */
    private void parserGoodsDetailUploadPic(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A false success leaves the screen unchanged without a message; a missing key or bad
            // JSON throws and falls to the catch, which shows the generic error.
            if (jsonObject.getBoolean("success")) {
                String strData = jsonObject.getString("data");
                Gson gson = new Gson();
                // Replaces the whole bean, and setData then overwrites picId, pic_url, isUploadPic
                // and the SKU rows from it.
                addUploadCommodityPicturesBean = gson.fromJson(strData, AddUploadCommodityPicturesBean.class);
                setData();
            }
        } catch (Exception e) {
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 商品图片上传
     */
    private void parserUploadGoodsPic(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                // Success pops the fragment; the unsaved flag does not need clearing because the
                // screen closes.
                popBack(null);
            } else {
                UIUtil.showToast(jsonObject.getString("message"));
            }

        } catch (Exception e) {
            UIUtil.showToast(R.string.OtherException);
        }
    }


    //-----------------裁剪图片的回调---------------

    /**
     * 所需上传的图片
     */
    private void handleCropResult(Intent resultUri) {
        LoggerUtil.d(TAG, "handleCropResult");
        if (resultUri != null) {
            // A null intent does nothing; an intent without a crop output shows a crop-failed
            // toast.
            final Uri resultUriCrop = UCrop.getOutput(resultUri);
            if (resultUriCrop != null) {
                //拷贝到指定上传文件夹
                mListImageLocal.clear();
                // copyFileToDownloads always returns an Image, either the Downloads copy or, if
                // copying failed, the cropped file itself.
                mListImageLocal.add(copyFileToDownloads(resultUriCrop));
                handleSingleUploadPic(mListImageLocal);
            } else {
                UIUtil.showToast("裁剪图片失败");
            }
        }
    }

    /**
     * 处理图片后上传
     */
    private void handleSingleUploadPic(ArrayList<Image> listImage) {
        // The task turns the image list into UploadPicsRequestBean objects; its callback hands
        // them to requestSingleUploadPics with an unchecked cast.
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask(getMyActivity(), listImage);
        picturesAsyncTask.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object object) {
                List<UploadPicsRequestBean> listRequest = (List<UploadPicsRequestBean>) object;
                requestSingleUploadPics(listRequest);
            }
        });
        picturesAsyncTask.execute();
    }


    /**
     * 需要上传的图片
     */
    private StringCallback mScSingleUpload = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // Same split as the detail request: connection failures get the network message,
            // others the generic one.
            if (e instanceof ConnectException) {
                UIUtil.showToast(R.string.NetWorkException);
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSingleUploadPics(response);
        }
    };

    /**
     * 需要上传的图片 请求接口
     */
    private void requestSingleUploadPics(List<UploadPicsRequestBean> listRequest) {
        showWaitDialog();
        // The list from PicturesAsyncTask is posted as a JSON array to the base64 upload endpoint.
        String strUrl = AppConstants.upload_base64;
        Gson gson = new Gson();
        String strParams = gson.toJson(listRequest);
        HgdApi.getRequestInstance().requestDataWithPic(mScSingleUpload, strParams, strUrl, "false");
    }

    /**
     * 需要上传的图片
     */
    private void parseSingleUploadPics(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The wait dialog was already hidden in onResponse; the extra hides on failure paths
            // repeat that call.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                //图片Url获取成功
                mListUploadPicsBean = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<UploadPicsBean>>() {
                        }.getType());
                handelSinglePicsUUID(mListUploadPicsBean);
            } else {
                hideWaitDialog();
                // The server message is preferred; when it is absent or empty a fixed retry text
                // is shown.
                String strMessage = "";
                if (jsonObject.has("message")) {
                    strMessage = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(strMessage)) {
                    UIUtil.showToast(strMessage);
                } else {
                    UIUtil.showToast("上传图片失败,请重试");
                }
            }
        } catch (Exception e) {
            // Parse errors, a missing "success" key and failures inside handelSinglePicsUUID all
            // end here with the retry toast.
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("上传图片失败，请重试");
        }
    }

    /**
     * 需要上传的图片 处理
     */
    private void handelSinglePicsUUID(List<UploadPicsBean> listUUID) {
        // Set before routing, so Back asks for confirmation after any successful upload, even when
        // mStrPicCode is empty and no slot changes.
        isUploadPic = true;
        addUploadCommodityPicturesBean.setUploadPic(true);
        if (!TextUtils.isEmpty(mStrPicCode)) {
            if (mStrPicCode.equalsIgnoreCase("main")) {
                //主图
                picId = (int) listUUID.get(0).getId();
                pic_url = listUUID.get(0).getUrl();

                addUploadCommodityPicturesBean.setPicUrl(pic_url);
                addUploadCommodityPicturesBean.setPicId(picId);

                iv_uploadpictures_figure_close.setVisibility(View.VISIBLE);
                Glide.with(getMyActivity()).load(pic_url).into(iv_main_figure);

            } else if (mStrPicCode.equalsIgnoreCase("sku")) {
                // Every row whose skuId equals skuPositionId gets the picture; Objects.equals also
                // copes with a null skuPositionId by matching nothing.
                for (int i = 0; i < skuInfosDTOList.size(); i++) {
                    if (Objects.equals(skuPositionId, skuInfosDTOList.get(i).getSkuId())) {
                        skuInfosDTOList.get(i).setSkuPicId(listUUID.get(0).getId());
                        skuInfosDTOList.get(i).setSkuPicUrl(listUUID.get(0).getUrl());
                    }
                }
                // Cleared because notifyDataSetChanged rebinds the rows and convert appends a
                // fresh entry for each; uploadGoodsPic rebuilds the list anyway.
                mSkuPicList.clear();

                skuGoodsAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 复制到相应的文件夹
     */
    private Image copyFileToDownloads(@NonNull Uri resultUriCrop) {
        File downloadsDirectoryPath;
        File fileInDocuments = null;
        try {
            downloadsDirectoryPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            // The name carries a 14-digit timestamp down to the second, so two copies made within
            // the same second get the same name and the later one overwrites the earlier.
            String filename = "ShopPic_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";

            fileInDocuments = new File(downloadsDirectoryPath.getAbsolutePath(), filename);
            FileInputStream inStream = new FileInputStream(new File(resultUriCrop.getPath()));
            FileOutputStream outStream = new FileOutputStream(fileInDocuments);
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // transferTo copies the whole cropped file from position 0 through the channel in one
            // call.
            inChannel.transferTo(0, inChannel.size(), outChannel);//通过NIO快速复制文件
            inStream.close();
            outStream.close();
            // The media scan broadcast makes the new file show up in gallery apps.
            getMyActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileInDocuments)));
        } catch (Exception e) {
            e.printStackTrace();
            // On any copy failure the upload falls back to the cropped cache file at its own path.
            fileInDocuments = new File(resultUriCrop.getPath());
        } finally {
            LoggerUtil.d(TAG, "finally");
        }

        // The trailing 0 is passed through to Image unchanged; callers here read only its path and
        // name.
        Image image = new Image(fileInDocuments.getAbsolutePath(), fileInDocuments.getName(), 0);
        return image;
    }

    /**
     * Binds one SKU row per entry and also feeds mSkuPicList, since every bind appends that row's
     * current picture id.
     */
    private class SkuGoodsAdapter extends BaseQuickAdapter<AddUploadCommodityPicturesBean.SkuInfosDTO, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";


        public SkuGoodsAdapter(Context context, List<AddUploadCommodityPicturesBean.SkuInfosDTO> listGoodsBean) {
            super(R.layout.item_skugoods_addupload_commodity_pictures, listGoodsBean);
        }

        @Override
        public void convert(BaseViewHolder holder, AddUploadCommodityPicturesBean.SkuInfosDTO mGoodsInfoBean) {
            TextView tv_skuproduct_name = (TextView) holder.getView(R.id.tv_skuproduct_name);
            TextView tv_skuproduct_price = (TextView) holder.getView(R.id.tv_skuproduct_price);
            TextView tv_skuproduct_purchasprice = (TextView) holder.getView(R.id.tv_skuproduct_purchasprice);
            TextView tv_skuproduct_unit = (TextView) holder.getView(R.id.tv_skuproduct_unit);
            TextView tv_skuproduct_barcode = (TextView) holder.getView(R.id.tv_skuproduct_barcode);
            ImageView iv_skuproduct_pic = (ImageView) holder.getView(R.id.iv_skuproduct_pic);
            ImageView iv_skuproduct_close = (ImageView) holder.getView(R.id.iv_skuproduct_close);

            tv_skuproduct_name.setText(mGoodsInfoBean.getSkuName());
            tv_skuproduct_price.setText(mGoodsInfoBean.getPrice());
            tv_skuproduct_purchasprice.setText(mGoodsInfoBean.getCostPrice());
            tv_skuproduct_unit.setText(mGoodsInfoBean.getUnit());
            tv_skuproduct_barcode.setText(mGoodsInfoBean.getBarcode());

            // A skuPicId of 0 marks an empty slot: it shows the placeholder, hides the close
            // button and records 0 for this SKU; otherwise the stored url is loaded.
            if (0 == mGoodsInfoBean.getSkuPicId()) {
                SaveUploadGoodsPicBean.SkuPicListBean skuPicListBean = new SaveUploadGoodsPicBean.SkuPicListBean();
                skuPicListBean.setSkuId(mGoodsInfoBean.getSkuId());
                skuPicListBean.setSkuPicId(0L);
                mSkuPicList.add(skuPicListBean);

                iv_skuproduct_close.setVisibility(View.GONE);
                Glide.with(getMyActivity()).load(R.drawable.icon_upload_pictures_normal).into(iv_skuproduct_pic);
            } else {
                SaveUploadGoodsPicBean.SkuPicListBean skuPicListBean = new SaveUploadGoodsPicBean.SkuPicListBean();
                skuPicListBean.setSkuId(mGoodsInfoBean.getSkuId());
                skuPicListBean.setSkuPicId(mGoodsInfoBean.getSkuPicId());
                mSkuPicList.add(skuPicListBean);

                iv_skuproduct_close.setVisibility(View.VISIBLE);
                Glide.with(getMyActivity()).load(mGoodsInfoBean.getSkuPicUrl()).into(iv_skuproduct_pic);
            }

            //查看规格图
            iv_skuproduct_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // As with the main image, a filled slot opens the zoom viewer with the row
                    // position and url, and an empty one records "sku" and this row's skuId before
                    // starting the pick flow.
                    if (0 != (mGoodsInfoBean.getSkuPicId())) {
                        startActivityForResult(new Intent(getMyActivity(), ReviewZoomImagesActivity.class).putExtra("ClickType", "sku").putExtra("ClickPosition", holder.getPosition()).putExtra("GoodsDetailBean", addUploadCommodityPicturesBean).putExtra("pic_url", mGoodsInfoBean.getSkuPicUrl()), SKUPRODUCT_PIC_CODE);
                    } else {
                        mStrPicCode = "sku";
                        skuPositionId = mGoodsInfoBean.getSkuId();
                        showShopAlbum();
                    }
                }
            });

            //规格图的关闭按钮
            iv_skuproduct_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row position is read at tap time rather than bind time; zeroing the row's
                    // skuPicId makes the next save send 0 for this SKU.
                    mSkuPicList.get(holder.getPosition()).setSkuPicId(0L);
                    skuInfosDTOList.get(holder.getPosition()).setSkuPicId(0L);
                    Glide.with(getMyActivity()).load(R.drawable.icon_upload_pictures_normal).into(iv_skuproduct_pic);
                    iv_skuproduct_close.setVisibility(View.GONE);
                }
            });

        }
    }


    /**
     * Url of the main picture shown in iv_main_figure, passed to the zoom viewer.
     */
    private String pic_url = "";
    /**
     * Server id of the main picture; 0 means none, and juge uses that to block saving.
     */
    private Integer picId = 0;

    /**
     * Set to "main" or "sku" just before the pick flow starts, so handelSinglePicsUUID knows where
     * the uploaded picture goes.
     */
    private String mStrPicCode = "";//主图 sku图

    private final int SHOP_PICS = 124;//上传图片

    /**
     * True once a picture was uploaded, or when the loaded bean says so; Back and the back button
     * then ask before leaving without saving.
     */
    private boolean isUploadPic = false; //判断是否上传图片
    /**
     * Last parsed upload response, kept after handelSinglePicsUUID has read it.
     */
    private List<UploadPicsBean> mListUploadPicsBean;

}
