/*
 * Lets a seller pick one white-bar account from a list passed in as JSON, attach one
 * proof-of-payment image, and submit a repayment for that account's full amount due. The flow is a
 * chain of callbacks: handleRepay encodes the chosen image in a background task, requestUploadPics
 * posts it, parseUploadPics reads the returned picture id into mLongImgId, and requestShopRepay
 * then posts the repayment, with parserShopRepay showing the outcome. The wait dialog opened in
 * handleRepay is closed on each failure branch or when the repay request answers.
 * mSellerWhiteBarBean holds the current selection and is shared by the button guards, the picker
 * dialog and the repay request, while mImagesPhoto holds the picked image between the photo picker
 * and the upload.
 */
package com.valratia.seller.ui.whitebar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewBaseDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.MyBaseCallBack;
import com.valratia.handler.PicturesAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerWhiteBarBean;
import com.valratia.seller.dialog.SellerSelectWhiteBarDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.EmptyLayout;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectModel;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class WhiteBarSelectFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "WhiteBarSelectFragment";
    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mLlSelect;
    private TextView mTvName;
    private TextView mTvRepayAmount;
    private TextView mTvMsg;
    private ImageView mIvPhotoUpload;
    private TextView mTvConfirm;
    /**
     * Accounts parsed from the "Data" argument; stays null when the argument is missing, empty or
     * not valid JSON for the list.
     */
    private List<SellerWhiteBarBean> mListData;
    /**
     * Currently selected account: set to the first list entry in initData or replaced by the
     * picker dialog, and null until one of them runs.
     */
    private SellerWhiteBarBean mSellerWhiteBarBean;
    /**
     * Written only by prepareForRepay from the on-screen text; nothing in this class reads it
     * afterwards.
     */
    private String mStrName;
    private String mStrRepayAmount;
    /**
     * Images picked in the photo picker; handleWhiteBar replaces its contents on each result, and
     * the upload uses the whole list.
     */
    private ArrayList<Image> mImagesPhoto = new ArrayList<>();
    /**
     * Request code for the photo picker activity, matched in onActivityResult.
     */
    private static final int REQUEST_WHITE_BAR_CODE = 10;
    /**
     * Request code for the storage permission request, shared with the AfterPermissionGranted
     * annotation on showWhiteBarRepayAlbum.
     */
    private final int WHITE_BAR_PICS = 120;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_white_bar_select, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is styled for the whole window, not just this fragment, so the white
        // background with dark icons is set here and again in onHiddenChanged.
        setStatusBar();
    }

    private void setStatusBar() {
        //- 将状态栏设置为白色背景
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        //- 设置为浅色模式，黑色字体图标
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible again after a hide, since another screen may have
        // restyled the bar meanwhile.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the arguments must be parsed before initData reads mListData, and views
        // must be found before listeners are attached. initListener also has to run before
        // initData, because setOnClickListener makes the confirm view clickable again and would
        // undo the setClickable(false) that setBtnBac applies for a zero amount.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is a JSON string stored as a Serializable; a parse failure is only
            // logged, leaving mListData null so initData shows no account.
            String strData = (String) bundle.getSerializable("Data");
            if (!TextUtils.isEmpty(strData)) {
                try {
                    mListData = new Gson().fromJson(strData, new TypeToken<List<SellerWhiteBarBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mLlSelect = view.findViewById(R.id.ll_select);
        mTvName = view.findViewById(R.id.tv_name);
        mTvRepayAmount = view.findViewById(R.id.tv_repay_amount);
        mTvMsg = view.findViewById(R.id.tv_msg);
        mIvPhotoUpload = view.findViewById(R.id.iv_photo_upload);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initData() {
        if (mListData != null && mListData.size() > 0) {
            // With a non-empty list, the first account is preselected and its name and amount are
            // shown. With an empty or null list the selection stays null, so confirm shows the
            // "choose a white bar" toast.
            mSellerWhiteBarBean = mListData.get(0);
            mTvName.setText(mListData.get(0).getName());
            mTvRepayAmount.setText("" + Arith.doubleToString(mListData.get(0).getShouldRepay()));
            setBtnBac(mListData.get(0).getShouldRepay());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("银行小票或转账截图或短信截图");
        // The spans grey the single characters at index 4 and index 9 of the hint, the two "或"
        // separators between the three accepted kinds of proof. For example, index 4 is the
        // character right after "银行小票".
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#5C5C5C")), 4, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#5C5C5C")), 9, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvMsg.setText(builder);
        // Hides the empty or error overlay once the static content is set; the overlay's own click
        // handler re-enters here after showing the loading state.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlSelect.setOnClickListener(this);
        mIvPhotoUpload.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                initData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_select:
                // Without a selection there is no list to choose from, so the picker dialog is not
                // opened.
                if (mSellerWhiteBarBean == null) {
                    break;
                }
                showSelectWhiteBarDialog(mSellerWhiteBarBean, mSellerWhiteBarBean.getId(), mListData);
                break;
            case R.id.iv_photo_upload:
                showWhiteBarRepayAlbum();
                break;
            case R.id.tv_confirm:
                // Checks run in order: no selection, an account with a pending order, a repayment
                // still waiting for supplier confirmation, and only then the input checks and
                // upload in handleRepay. equals(true) on the Boolean treats null as not pending.
                if (mSellerWhiteBarBean == null) {
                    UIUtil.showToast("请选择白条");
                } else if (mSellerWhiteBarBean.getPandingOrder() != null && mSellerWhiteBarBean.getPandingOrder().equals(true)) {
                    showBaseDialog("温馨提示", "当前账期还有未完成的订单，请完成后还款", "确定");
                } else if (mSellerWhiteBarBean.getRepayState().equalsIgnoreCase("WAITCONFIRM")) {
                    showBaseDialog("温馨提示", "您上传的还款凭证供货商还在确认中，请耐心等候", "确定");
                } else {
                    handleRepay();
                }
                break;
        }
    }

    /**
     * A non-positive amount greys the button and makes it unclickable. For example, 0.0 gives the
     * grey #ffa2a2a2 and no clicks, while 12.5 gives orange #ED6C00 and enables the click.
     */
    private void setBtnBac(Double realRepay) {
        if (Arith.compareTo(realRepay, 0d) <= 0) {
            mTvConfirm.setBackgroundDrawable(CommonMethod.setSleekRectShape(getMyActivity(), Color.parseColor("#ffa2a2a2"), 10));
            mTvConfirm.setClickable(false);
        } else {
            mTvConfirm.setBackgroundDrawable(CommonMethod.setSleekRectShape(getMyActivity(), Color.parseColor("#ED6C00"), 10));
            mTvConfirm.setClickable(true);
        }
    }

    /**
     * repayBean is not used here. The dialog gets the current account id, presumably to mark it,
     * and the full list, and a chosen SellerWhiteBarBean replaces the selection and refreshes the
     * name, amount and button state.
     */
    private void showSelectWhiteBarDialog(SellerWhiteBarBean repayBean, Long sellerId, List<SellerWhiteBarBean> listData) {
        SellerSelectWhiteBarDialog listDialog = new SellerSelectWhiteBarDialog(getMyActivity(), sellerId, listData);
        listDialog.setCancelable(true);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.show();
        listDialog.setCallBack(new ChooseCallback() {

            @Override
            public void myXuanZeResult(Object object) {
                if (object instanceof SellerWhiteBarBean) {
                    SellerWhiteBarBean sellerWhiteBarBean = (SellerWhiteBarBean) object;
                    if (sellerWhiteBarBean != null) {
                        mSellerWhiteBarBean = sellerWhiteBarBean;
                        mTvName.setText(mSellerWhiteBarBean.getName());
                        mTvRepayAmount.setText("" + Arith.doubleToString(mSellerWhiteBarBean.getShouldRepay()));
                        setBtnBac(mSellerWhiteBarBean.getShouldRepay());
                    }
                }
            }
        });
    }

    //准备进行还款
    private boolean prepareForRepay() {
        // Returns true when the repayment must stop (no network, blank name or amount text, or no
        // image), having already shown a toast for that case. It returns false when the upload can
        // start.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        // The name and amount are read back from the TextViews, so they reflect whatever initData
        // or the picker dialog last displayed.
        mStrName = mTvName.getText().toString().trim();
        if (TextUtils.isEmpty(mStrName)) {
            UIUtil.showToast("请选择白条");
            return true;
        }
        mStrRepayAmount = mTvRepayAmount.getText().toString().trim();
        if (TextUtils.isEmpty(mStrRepayAmount)) {
            UIUtil.showToast("请选择白条");
            return true;
        }
        if (mImagesPhoto == null || mImagesPhoto.size() == 0) {
            UIUtil.showToast("请上传凭证图片");
            return true;
        }

        return false;
    }

    /**
     * Cancelable notice with a single button; its callback ignores the state it receives.
     */
    private void showBaseDialog(String title, String msg, String okText) {
        NewBaseDialog newBaseDialog = new NewBaseDialog(getMyActivity(), title, msg, okText);
        newBaseDialog.setCancelable(true);
        newBaseDialog.setCanceledOnTouchOutside(true);
        newBaseDialog.show();
        newBaseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int state) {
            }
        });
    }

    /**
     * Non-cancelable result dialog. Button state 1 finishes the host activity, and state 2 asks
     * for confirmation before opening the dialer for mStrPhone.
     */
    private void showBaseDialog(String title, String msg, String okText, final String mStrPhone, int btnCount,
                                boolean isColor, String colorStr, int endNum, int start) {
        NewBaseDialog newBaseDialog = new NewBaseDialog(getMyActivity(), title, msg,
                okText, btnCount, isColor, colorStr, endNum, start);
        newBaseDialog.setCancelable(false);
        newBaseDialog.setCanceledOnTouchOutside(false);
        newBaseDialog.show();
        newBaseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int state) {
                switch (state) {
                    case 1:
                        getMyActivity().finish();
                        break;
                    case 2://点击"联系商家"
                        if (TextUtils.isEmpty(mStrPhone)) {
                            UIUtil.showToast(getActivity(), "当前未提供电话");
                        } else {
                            AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(getActivity());
                            alertbBuilder.setTitle("联系商家: ");
                            alertbBuilder.setMessage("确定要拨打电话:" + mStrPhone + "吗？");
                            alertbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });
                            alertbBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    //Intent我是用来呼叫电话
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mStrPhone));
                                    startActivity(intent);
                                }
                            });
                            AlertDialog dialog = alertbBuilder.create();
                            dialog.show();
                        }
                        break;
                }
            }
        });
    }

    //进行还款
    private void handleRepay() {
        // prepareForRepay returns true on a failed check, and it has already shown the toast, so
        // the method just returns.
        if (prepareForRepay()) {
            return;
        }
        showWaitDialog();
        //上传图片
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask(getMyActivity(), mImagesPhoto);
        picturesAsyncTask.setCallBack(new MyBaseCallBack() {

            @Override
            public void callBack(Object object) {
                List<UploadPicsRequestBean> localPicsList = (List<UploadPicsRequestBean>) object;
                requestUploadPics(localPicsList);
            }
        });
        picturesAsyncTask.execute();
    }

    /**
     * 先上传图片,得到图片id,后调用白条还款接口
     */
    private void requestUploadPics(List<UploadPicsRequestBean> localPicsList) {
        String strUrl = AppConstants.upload_base64;
        // The whole bean list is sent as one JSON body, and the reply is handled by
        // mCallbackUploadPics.
        String strParams = new Gson().toJson(localPicsList);
        HgdApi.getRequestInstance().requestDataWithPic(mCallbackUploadPics, strParams, strUrl, "false");
    }

    //调用商家白条还款
    private void requestShopRepay() {
        Map map = new HashMap();
        // Values are sent as strings. The repaid amount is always the account's full shouldRepay,
        // and picId is the id that handelPicsUUID stored from the upload reply.
        map.put("id", "" + mSellerWhiteBarBean.getId());
        map.put("picId", "" + mLongImgId);
        map.put("realRepay", "" + mSellerWhiteBarBean.getShouldRepay());
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackShopRepay, map, "/api/v4/whiteBar/shop/repay", "normal");
    }

    private void parserShopRepay(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String strMsg = "";
            // On success the dialog text depends on whether a supplier phone is known. With a
            // phone, the longer dialog adds it and lets the user call.
            if (jsonObject.getBoolean("success")) {
                if (TextUtils.isEmpty(mSellerWhiteBarBean.getSupMobile())){
                    showBaseDialog("提交成功", "供货商确认后会发送系统消息给您，请注意查收！", "确定");
                }else{
                    String str = "供货商确认后会发送系统消息给您，请注意查收！可直接拨打供货商电话" + mSellerWhiteBarBean.getSupMobile();
                    // The fixed prefix of str is 32 characters, so 32 and str.length() bracket the
                    // appended phone number. For an 11-digit number that is 32 to 43, and that
                    // range goes to the dialog together with the colour #169bd5.
                    showBaseDialog("提交成功", str, "确定", "" + mSellerWhiteBarBean.getSupMobile(),
                            1, true, "#169bd5", 32, str.length());
                }
            } else {//白条还款失败
                if (jsonObject.has("message")) {
                    strMsg = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                } else {
                    UIUtil.showToast("白条还款失败");
                }
            }
        } catch (Exception e) {
            // A malformed reply or a missing "success" field ends here. The wait dialog was
            // already closed by mStringCallbackShopRepay, so closing it again is harmless.
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("白条还款失败，请重试");
        }
    }

    //上传图片返回回调
    private StringCallback mCallbackUploadPics = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport failure stops the chain, so the wait dialog opened in handleRepay must
            // be closed here.
            hideWaitDialog();
            UIUtil.showToast("上传图片失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseUploadPics(response);
        }
    };

    private void parseUploadPics(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String strMsg = "";
            // On success the "items" array is parsed and handed on without closing the wait
            // dialog, which stays up until the repay request answers.
            if (jsonObject.getBoolean("success")) {//获取上传图片uuid成功
                List<UploadPicsBean> list = new Gson().fromJson(jsonObject.getString("items"), new TypeToken<List<UploadPicsBean>>() {
                }.getType());
                handelPicsUUID(list);
            } else {//获取上传图片uuid失败
                hideWaitDialog();
                if (jsonObject.has("message")) {
                    strMsg = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                } else {
                    UIUtil.showToast("上传图片失败,请重试");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached on bad JSON, and also when handelPicsUUID fails on an empty or null item
            // list, since it runs inside the try above.
            hideWaitDialog();
            UIUtil.showToast("上传图片失败，请重试");
        }
    }

    /**
     * Id of the uploaded proof image; it is set just before requestShopRepay reads it.
     */
    private long mLongImgId;

    //上传图片完成返回处理上传UUID数组
    private void handelPicsUUID(List<UploadPicsBean> listUuid) {
        // Only the first returned id is used, matching the single image picked in SINGLE mode.
        mLongImgId = listUuid.get(0).getId();
        requestShopRepay();
    }

    private StringCallback mStringCallbackShopRepay = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed repay request only closes the wait dialog and shows no message.
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            // The wait dialog is closed before parsing, so every outcome of parserShopRepay starts
            // with it hidden.
            hideWaitDialog();
            parserShopRepay(response);
        }
    };

    @AfterPermissionGranted(WHITE_BAR_PICS)
    private void showWhiteBarRepayAlbum() {
        // Only read access is checked before opening the picker. When it is missing, the request
        // below asks for both read and write storage access.
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getMyActivity());
            intent.setSelectModel(SelectModel.SINGLE);//单选模式
            intent.setShowCamera(true);//显示摄像头
            // Passing the current list lets the picker start with the earlier choice, and its
            // result comes back to onActivityResult under REQUEST_WHITE_BAR_CODE.
            intent.setSelectedImages(mImagesPhoto);
            startActivityForResult(intent, REQUEST_WHITE_BAR_CODE);
        } else {
            PrefUtil instance = PrefUtil.getInstance(getMyActivity());
            boolean isFirst = CommonMethod.isRequestPermissions(instance, "STORAGE_PERMISSION");//判断是运行时权限申请,还是权限拒绝+不再提示,再次申请
            if (isFirst) {
                String rationale_pic = getString(R.string.storage_pic_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                        rationale_pic, "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request uses WHITE_BAR_PICS, so a grant can lead back to
                                // this annotated method.
                                EasyPermissions.requestPermissions(WhiteBarSelectFragment.this,
                                        getResources().getString(R.string.storage_pic_permission_denied),
                                        WHITE_BAR_PICS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中存储权限");
                            }
                        }).show();
            } else {
                // When the permission was refused before, no dialog is shown, only a toast
                // pointing the user to the system settings.
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
            }
        }
    }

    /**
     * 处理白条拍照后返回数据
     */
    private void handleWhiteBar(ArrayList<Image> imageList) {
        // Each picker result replaces the earlier selection instead of adding to it. The preview
        // shows the first image, or the upload placeholder when the list came back empty.
        if (mImagesPhoto != null && mImagesPhoto.size() > 0) {
            mImagesPhoto.clear();
        }
        mImagesPhoto.addAll(imageList);
        if (mImagesPhoto != null && mImagesPhoto.size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvPhotoUpload, mImagesPhoto.get(0).getPath(),
                    R.mipmap.picture_add, R.mipmap.picture_add);
        } else {
            mIvPhotoUpload.setImageResource(R.mipmap.picture_upload);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed picker results are ignored, so the earlier image stays selected.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_WHITE_BAR_CODE:
                    handleWhiteBar((ArrayList<Image>) data.getSerializableExtra("select_result"));
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded with this fragment as the receiver, so the grant and deny
        // callbacks below can run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String rationale_pic = getString(perms.get(0).equals(Manifest.permission.CAMERA)
                ? R.string.permissions_camera_error : R.string.permissions_required_album_error);
        //如果选择了不再提示+拒绝了权限，那么会进行该回调
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String _permission) {
        // Reports false for every permission, replacing the framework's per-permission answer for
        // any caller that asks this fragment.
        return false;
    }
}
