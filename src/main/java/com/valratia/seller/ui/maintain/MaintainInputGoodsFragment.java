/*
 * Collects one or more hand-entered goods rows for a maintenance order and hands them back to the
 * previous page through popBack. onActivityCreated reads the arguments, binds the views, wires the
 * adapter callbacks and seeds the first row. Each row action stores its row index in mOperatePos
 * before it opens another page or the photo picker, so the result can be written back to that row.
 * Results come back through onDataReset for the maintainer and slave goods, and through
 * onActivityResult for pictures. A picture goes from the picker to the UCrop cropper, is copied to
 * Downloads, is encoded by PicturesAsyncTask and is then uploaded. The server's id and url are
 * added to the row's picture list.
 */
package com.valratia.seller.ui.maintain;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MaintainInputGoodsAdapter;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.seller.dialog.MaintainCommonDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.Arith;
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
import java.math.BigDecimal;
import java.net.ConnectException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MaintainInputGoodsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the photo picker result, kept apart from UCrop.REQUEST_CROP in
     * onActivityResult.
     */
    private static final int REQUEST_SHOP_CAMERA_CODE = 20;
    private static final String TAG = "MaintainInputGoods";
    private ImageView mIvBack;
    private TextView mTvTitle, mTvAddGoods, mTvConfirm, mTvTotalMoney;
    private RecyclerView mRvInputGoods;
    private LinearLayout mLlTotalMoney;

    private MaintainInputGoodsAdapter mInputGoodsAdapter;
    private List<MaintainGoodsBean> mInputGoodsList;
    /**
     * Read from the arguments, defaulting to 0. At 0 the total panel is hidden and no maintainer
     * is required. At 1 every row also needs a maintainer id. Any other value shows the total but
     * does not require a maintainer.
     */
    private int status;
    /**
     * In edit mode the single row is seeded from the passed bean, the add button is hidden, and
     * only row 0 is returned, as a Serializable.
     */
    private boolean isEditGoods;
    private MaintainGoodsBean mEditGoodsBean;
    private boolean isEdit = false;
    private final int MALFUNCTION_PICS = 124;
    /**
     * Row whose pictures mSelectPic currently holds, or -1 for none. When it differs from
     * mOperatePos, the next upload first reloads mSelectPic from that row's pictures.
     */
    private int mImagePos = -1;
    /**
     * Index of the row the last adapter callback acted on. onDataReset and the upload response
     * both write into this row, so it must be set before any page or picker is opened.
     */
    private int mOperatePos = 0;

    /**
     * Holds only the latest cropped image handed to the upload task. It is cleared before each
     * add.
     */
    private ArrayList<Image> mListImageLocal = new ArrayList<>();
    /**
     * Pictures of row mImagePos without the "000000" placeholder. Each upload appends to this
     * list, and it is then copied back into the row.
     */
    private ArrayList<Image> mSelectPic = new ArrayList<>();
    /**
     * Passed to the picker as its selected images. Nothing in this class adds to it.
     */
    private ArrayList<Image> mImageFaultImagesWithBlank = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintain_input_goods_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. The arguments must be read before initAdapter, which passes status
        // to the adapter, and before initData, which checks isEditGoods. The views must be bound
        // before listeners are attached.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initVew(getView());
        initListener();
        initAdapter();
        initData();
    }

    private void initBundleData() {
        Bundle b = getArguments();
        if (b != null) {
            status = b.getInt("status", 0);
            isEditGoods = b.getBoolean("isEditGoods", false);
            if (isEditGoods) {
                // Only read in edit mode. The bean arrives as a Serializable under
                // "maintainGoods".
                mEditGoodsBean = (MaintainGoodsBean) b.getSerializable("maintainGoods");
            }
        }
    }

    private void initVew(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mTvTitle = v.findViewById(R.id.tv_title);
        mTvAddGoods = v.findViewById(R.id.tv_add_input_goods);
        mRvInputGoods = v.findViewById(R.id.rv_goods);
        mLlTotalMoney = v.findViewById(R.id.ll_total);
        mTvTotalMoney = v.findViewById(R.id.tv_goods_total_money);
        mTvConfirm = v.findViewById(R.id.tv_confirm_submit);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAddGoods.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initAdapter() {
        // The adapter starts with no data. initData adds the first row through addItem.
        mInputGoodsAdapter = new MaintainInputGoodsAdapter(getContext(), null, status, isEdit);
        mRvInputGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInputGoods.setAdapter(mInputGoodsAdapter);
        // Callbacks that leave this page record pos first, because their result arrives later in
        // onDataReset or in the upload response.
        mInputGoodsAdapter.onInputGoodsClick(new MaintainInputGoodsAdapter.onInputGoodsListener() {
            @Override
            public void onSelectImage(int pos, MaintainGoodsBean item) {
                mOperatePos = pos;
                showShopAlbum();
            }

            @Override
            public void onDeleteImage(Image item) {
                // Removes the picture from the shared mSelectPic list so the next upload for the
                // same row rebuilds its ids without it.
                mSelectPic.remove(item);
            }

            @Override
            public void onSelectMaintainer(int pos, MaintainGoodsBean item) {
                mOperatePos = pos;
                // The maintainer_list page returns "salerId" and "salerName", which onDataReset
                // writes into row mOperatePos.
                openPage("maintainer_list", null, true);
            }

            @Override
            public void onSelectSlave(int pos, List<MaintainGoodsBean> item) {
                mOperatePos = pos;
                Gson gson = new Gson();
                Bundle bundle = new Bundle();
                // The row's current slave list goes out as JSON. The chosen list comes back as
                // JSON under "slaveListInfo".
                bundle.putString("SlaveGoodsList", gson.toJson(item));
                openPage("add_slave_goods", bundle, true);
            }

            @Override
            public void onDeleteGoods(int pos) {
                showDeleteGoodsDialog(pos);
            }

            @Override
            public void onArtificialMoney() {
                // A manual cost edit in a row recomputes the whole total.
                goodsTotalMoney();
            }
        });
    }

    private void initData() {
        // Add mode starts with a blank bean. Edit mode shows the bean passed in the arguments as
        // the only row.
        MaintainGoodsBean goodsBean = !isEditGoods ? new MaintainGoodsBean() : mEditGoodsBean;
        mInputGoodsAdapter.addItem(goodsBean);
        mTvTitle.setText(isEditGoods ? "编辑手输商品" : "手输商品");
        mTvAddGoods.setVisibility(isEditGoods ? View.GONE : View.VISIBLE);

        // Same rule as checkInputGoods: the total panel is hidden only when status is 0.
        mLlTotalMoney.setVisibility(this.status == 0 ? View.GONE : View.VISIBLE);
        if (isEditGoods) {
            // In edit mode the total is filled straight away from the preloaded row's costs.
            goodsTotalMoney();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_add_input_goods:
                // Only reachable in add mode, since the button is hidden when editing.
                MaintainGoodsBean item = new MaintainGoodsBean();
                mInputGoodsAdapter.addItem(item);
                break;
            case R.id.tv_confirm_submit:
                // Nothing is returned until every row passes validation.
                if (checkInputGoods()) {
                    if (!isEditGoods) {
                        Gson gson = new Gson();
                        Bundle bundle = new Bundle();
                        // Add mode returns every row as a JSON list under "MaintainGoodsList".
                        bundle.putString("MaintainGoodsList", gson.toJson(mInputGoodsAdapter.getData()));
                        popBack(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        // Edit mode returns just row 0 as a Serializable under
                        // "EditMaintainGoods".
                        bundle.putSerializable("EditMaintainGoods", mInputGoodsAdapter.getItem(0));
                        popBack(bundle);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDataReset(@Nullable Bundle data) {
        super.onDataReset(data);
        if (data != null) {
            if (data.containsKey("salerId")) {
                int id = data.getInt("salerId", 0);
                String name = data.getString("salerName", "");
                // The maintainer id defaults to 0 and the name to an empty string when absent.
                mInputGoodsAdapter.getData().get(mOperatePos).setMaintainUserId(id);
                mInputGoodsAdapter.getData().get(mOperatePos).setMaintainUserName(name);
                mInputGoodsAdapter.notifyDataSetChanged();
            } else if (data.containsKey("slaveListInfo")) {
                // A TypeToken is needed because the JSON holds a generic List of
                // MaintainGoodsBean.
                List<MaintainGoodsBean> item = new Gson().fromJson(data.getString("slaveListInfo", ""), new TypeToken<List<MaintainGoodsBean>>() {
                }.getType());
                mInputGoodsAdapter.getData().get(mOperatePos).setSlaveList(item);
                mInputGoodsAdapter.notifyDataSetChanged();
                // The total is recomputed 500 ms later through a Handler instead of right after
                // the list is refreshed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goodsTotalMoney();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or crop screens are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHOP_CAMERA_CODE:
                    // The picker runs in SINGLE mode, so only the first selected image is taken.
                    // Its path is turned into a file Uri and sent to the cropper.
                    ArrayList<Image> list = (ArrayList<Image>) data.getSerializableExtra("select_result");
                    Log.d(TAG, "list.size()=" + (list == null ? 0 : list.size()));
                    if (list != null && list.size() > 0) {
                        Image image = list.get(0);
                        File file = new File(image.getPath());
                        Uri fileUri = BGAPhotoHelper.createFileUri(file);
                        startCrop(fileUri);
                    }
                    break;
                // The cropped file is copied and uploaded by handleCropResult.
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        }
    }

    /**
     * Every row must have a goods name, SKU name, brand name and malfunction description that are
     * not null. When status is 1 it also needs a maintainer id. The first failing row shows a
     * toast and returns false. An empty list returns true.
     */
    private boolean checkInputGoods() {
        for (MaintainGoodsBean item : mInputGoodsAdapter.getData()) {
            if (item.getGoodsName() == null || item.getShopSkuName() == null || item.getBrandName() == null || item.getMalfunctionDesc() == null) {
                UIUtil.showToast(getContext(), "请完善信息后再进行提交");
                return false;
            } else {
                if (status == 1) {
                    if (item.getMaintainUserId() == null) {
                        UIUtil.showToast(getContext(), "请完善信息后再进行提交");
                        return false;
                    }
                } else {
                    continue;
                }
            }
        }
        return true;
    }

    private void showDeleteGoodsDialog(final int pos) {
        // The row is only removed after the user confirms. Cancelling, or touching outside the
        // dialog, keeps it.
        MaintainCommonDialog mDialog = new MaintainCommonDialog(getContext(), "确认删除？", "取消", "确认");
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setConfirmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                // The total is recomputed after removal so the deleted row's costs drop out. Later
                // rows move up, so mSelectPic is reloaded at the next upload.
                mInputGoodsAdapter.removed(pos);
                mImagePos = -1;
                goodsTotalMoney();
            }
        });
        mDialog.show();
    }

    /**
     * Adds up the slave cost plus the artificial cost of each row in BigDecimal. For example, rows
     * of (10.5 + 20) and (0 + 5) give 35.5, which Arith.doubleToString formats after a "¥" sign.
     */
    private void goodsTotalMoney() {
        BigDecimal money = BigDecimal.valueOf(0);
        for (MaintainGoodsBean item : mInputGoodsAdapter.getData()
                ) {
            money = money.add(item.getSlaveCost().add(item.getArtificialCost()));
        }
        mTvTotalMoney.setText("¥" + Arith.doubleToString(money.doubleValue()));
    }

    @AfterPermissionGranted(MALFUNCTION_PICS)
    private void showShopAlbum() {
        // Both read and write storage permissions must be held before the picker opens.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            toShopAlbum();
        } else {
            // When the stored "STORAGE_PERMISSION" check returns true, an explanation dialog
            // appears before the system request. Otherwise only a toast pointing to system
            // settings is shown.
            boolean hasOpen = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION");
            if (hasOpen) {
                String request = this.getString(R.string.storage_pic_permission_denied);
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses MALFUNCTION_PICS so a granted request is matched to showShopAlbum.
                        EasyPermissions.requestPermissions(MaintainInputGoodsFragment.this, getResources().getString(R.string.storage_pic_permission_denied), MALFUNCTION_PICS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                };
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-易修宝权限中存储权限");
                    }
                };
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", request, "确定", "拒绝", okListener, cancelListener).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-易修宝权限中设置存储权限");
            }
        }
    }

    private void toShopAlbum() {
        PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
        // One picture per pick, with a camera entry and a total limit of 5 passed to the picker.
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCamera(true);
        intent.setMaxTotal(5);
        intent.setSelectedImages(mImageFaultImagesWithBlank);
        startActivityForResult(intent, REQUEST_SHOP_CAMERA_CODE);
    }

    /**
     * Fixed name, so every crop overwrites the same cache file. copyFileToDownloads then gives the
     * result a unique name.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".png";
        // The crop output goes to the app's cache directory as SampleCropImage.png.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getMyActivity().getCacheDir(), destinationFileName)));
        Intent intent = advancedConfig(uCrop).getIntent(getMyActivity());
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        // The output is PNG. Android's Bitmap compression ignores the quality value for lossless
        // PNG, so the 90 has no effect on the output.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        // With free-style crop turned off, the crop frame cannot be resized freely.
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    private void handleCropResult(Intent result) {
        LoggerUtil.d(TAG, "handleCropResult");
        // A null result Intent is ignored quietly. A missing output Uri shows a toast.
        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                // Cleared first so the task uploads only this crop.
                mListImageLocal.clear();
                mListImageLocal.add(copyFileToDownloads(resultUri));
                //上传图片
                handleSingleUploadPic(mListImageLocal);
            } else {
                UIUtil.showToast("裁剪图片失败");
            }
        }
    }

    private Image copyFileToDownloads(Uri uri) {
        File destinationFile = null;
        try {
            String downloadsPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // The name has one-second resolution, so two crops saved in the same second share a
            // file name.
            String fileName = "ShopPic_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
            destinationFile = new File(downloadsPath, fileName);
            FileInputStream in = new FileInputStream(new File(uri.getPath()));
            FileOutputStream out = new FileOutputStream(destinationFile);
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            // Copies the whole cropped file, from offset 0 to its size, through file channels.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            in.close();
            out.close();

            // Tell the media scanner about the new file so that it is immediately available to the user.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(destinationFile);
            mediaScanIntent.setData(contentUri);
            getMyActivity().sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            Log.e(TAG, "copyFileToDownloads failed", e);
            destinationFile = new File(uri.getPath());
        } finally {
            LoggerUtil.d(TAG, "finally");
        }
        return new Image(destinationFile.getAbsolutePath(), destinationFile.getName(), 0);
    }

    private void handleSingleUploadPic(ArrayList<Image> photos) {
        // The task's callback result is cast to a list of UploadPicsRequestBean and posted as
        // JSON.
        PicturesAsyncTask task = new PicturesAsyncTask(getMyActivity(), photos);
        task.setCallBack(new MyBaseCallBack() {
            @Override
            public void callBack(Object actionResult) {
                List<UploadPicsRequestBean> picsList = (List<UploadPicsRequestBean>) actionResult;
                //单张上传
                requestSingleUploadPics(picsList);
            }
        });
        task.execute();
    }

    private void requestSingleUploadPics(List<UploadPicsRequestBean> listPics) {
        // The list is serialised with Gson and sent to AppConstants.upload_base64.
        String url = AppConstants.upload_base64;
        String param = new Gson().toJson(listPics);
        HgdApi.getRequestInstance().requestDataWithPic(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Connection failures and other errors get different toast messages.
                hideWaitDialog();
                if (e instanceof ConnectException) {
                    UIUtil.showToast(R.string.NetWorkException);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The response has a boolean "success". On success, "items" is a JSON array of
                    // UploadPicsBean; on failure there may be a "message".
                    JSONObject jsonO = new JSONObject(response);
                    Boolean success = jsonO.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<UploadPicsBean> listPics = gson.fromJson(jsonO.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                        }.getType());
                        if (listPics != null) {
                            // Only the first uploaded item is used. Its id and url become the new
                            // picture.
                            Image image = new Image();
                            image.setId(listPics.get(0).getId());
                            image.setPath(listPics.get(0).getUrl());
                            int i = 0;
                            // All rows share one mSelectPic. Moving to another row reloads the
                            // list from that row's pictures without the "000000" placeholder, so
                            // returning to an earlier row adds to its pictures.
                            if (mImagePos != mOperatePos) {
                                mSelectPic.clear();
                                mSelectPic.addAll(mInputGoodsAdapter.getData().get(mOperatePos).getMalfunctionPics());
                                mSelectPic.remove(new Image("000000", "+", 0));
                                mImagePos = mOperatePos;
                            }
                            // Worked example: the row holds A (id 7) and B (id 9), and C (id 12)
                            // is uploaded. mSelectPic becomes [A, B, C], ids becomes "7,9,12,"
                            // with a trailing comma, and the displayed list is [A, B, C,
                            // placeholder].
                            mSelectPic.add(image);
                            List<Image> imageList = new ArrayList<>();
                            StringBuilder ids = new StringBuilder();
                            while (i < mSelectPic.size()) {
                                ids.append(mSelectPic.get(i).getId()).append(",");
                                imageList.add(mSelectPic.get(i));
                                i++;
                            }
                            // The "000000" placeholder is only appended while fewer than 5
                            // pictures exist, so at 5 the row shows no add slot.
                            if (mSelectPic.size() < 5) {
                                Image item = new Image("000000", "+", 0);
                                imageList.add(item);
                            }
                            // Only row mOperatePos is rewritten and refreshed, with both its
                            // picture list and its comma-joined ids.
                            mInputGoodsAdapter.getData().get(mOperatePos).setMalfunctionPics(imageList);
                            mInputGoodsAdapter.getData().get(mOperatePos).setMalfunctionPicIds(ids.toString());
                            mInputGoodsAdapter.notifyItemChanged(mOperatePos);
                        }
                    } else {
                        hideWaitDialog();// 隐藏对话框
                        String message = "";
                        // The server's message is shown when present and not empty. Otherwise a
                        // default failure toast is used.
                        if (jsonO.has("message")) {
                            message = jsonO.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        } else {
                            UIUtil.showToast("上传图片失败,请重试");
                        }
                    }
                } catch (Exception e) {//如果出错
                    e.printStackTrace();
                    hideWaitDialog();
                    UIUtil.showToast("上传图片失败，请重试");
                }
            }
        }, param, url, "false");
    }
}
