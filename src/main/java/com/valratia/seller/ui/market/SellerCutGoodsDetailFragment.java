/*
 * Shows one seller bargain ("cut") activity, fetched by the id passed in the fragment arguments,
 * and lets the seller end it or share it. onActivityCreated reads the id, sets up the WeChat API
 * and the default share image, binds the views and sends the detail request. parserDetail fills
 * the views and switches the visible controls by activity status. The parsed bean is the state the
 * rest depends on: share does nothing until it exists, and every share path reads its ids and
 * name. Sharing first checks storage permission, then opens a poster dialog whose choice either
 * sends a WeChat mini program card or shares the poster image through Umeng.
 */
package com.valratia.seller.ui.market;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerCutActivityDetailBean;
import com.valratia.seller.dialog.SellerSharePosterDialog;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.BitmapUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SellerCutGoodsDetailFragment extends BaseFragment implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {
    private static final String TAG = "SellerCutGoodsDetailFragment";
    private LinearLayout mLlSoldTime, mLlStopTime;
    private TextView mTvStopActivity, mTvSoldTime, mTvStopTime, mTvCreateTime, mTvCutTotal, mTvSale, mTvDays;
    private ImageView mIvBack;
    private ImageView mIvShareLogo;
    private EmptyLayout mEmptyLayout;
    private SimpleDraweeView mIvHead;
    private TextView mTvGoodsName, mTvSpecName, mTvTradPrice, mTvRetailPrice, mTvCompletePrice, mTvEmail, mTvActiveGoodsNum, mTvCutNum;


    private TextView mTvShare;

    /**
     * Activity id set by initBundleData before the first request; it is sent as a string id in
     * both the detail and the finish requests.
     */
    private Long mLongCutId;

    /**
     * Starts as the share_logo image; each image share replaces it with a UMImage built from the
     * poster bitmap.
     */
    private UMImage mUMImage;
    /**
     * Created and registered in initShare; shareMini uses it to check that WeChat is installed and
     * to send the mini program card.
     */
    private IWXAPI wxApi;

    /**
     * Last successfully parsed detail, null until then. The share click returns early while it is
     * null, and the share listener checks it for null before reading the goods id.
     */
    private SellerCutActivityDetailBean mSellerCutActivityDetailBean;
    /**
     * Cover for the mini program card, built from the product picture after a share click; while
     * null, shareMini falls back to the share logo bitmap.
     */
    private Bitmap mBitmapMiNi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null root means the layout_ attributes on the layout's root element are not
        // applied against the container.
        return inflater.inflate(R.layout.seller_fragment_cut_goods_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets a white status bar with dark icons each time the view is created.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplied only when the fragment becomes visible again, so the status bar style is
        // restored each time it is shown after being hidden.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取传递过来的cutId
        initBundleData();
        //初始化分享
        initShare();
        // Order matters: initBundleData must run before initData because requestData reads
        // mLongCutId, and initView must run before initData and initListener because the callbacks
        // write into and attach to these views.
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the "id" key is absent, so the request would then send
            // "0".
            mLongCutId = bundle.getLong("id");
        }
    }

    private void initShare() {
        // The API is created with signature checking on and must be registered before shareMini
        // can send requests.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Default share image decoded from the share_logo resource; image shares replace it.
        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
    }

    private void initView(View searchView) {
        mIvBack = (ImageView) searchView.findViewById(R.id.iv_back);
        mTvShare = (TextView) searchView.findViewById(R.id.tv_share);
        mEmptyLayout = (EmptyLayout) searchView.findViewById(R.id.view_empty_layout);

        mIvHead = (SimpleDraweeView) searchView.findViewById(R.id.iv_content);
        mTvGoodsName = (TextView) searchView.findViewById(R.id.tv_goods_name);
        mTvSpecName = (TextView) searchView.findViewById(R.id.tv_spec_name);
        mTvTradPrice = (TextView) searchView.findViewById(R.id.tv_trade_price);
        mTvRetailPrice = (TextView) searchView.findViewById(R.id.tv_retail_price);
        mTvCompletePrice = (TextView) searchView.findViewById(R.id.tv_complete_price);
        mTvEmail = (TextView) searchView.findViewById(R.id.tv_email);
        mTvActiveGoodsNum = (TextView) searchView.findViewById(R.id.tv_active_goods_num);
        mTvCutNum = (TextView) searchView.findViewById(R.id.tv_cut_num);
        mTvDays = (TextView) searchView.findViewById(R.id.tv_days);
        mTvSale = (TextView) searchView.findViewById(R.id.tv_sale);
        mTvCutTotal = (TextView) searchView.findViewById(R.id.tv_cut_total);
        mTvCreateTime = (TextView) searchView.findViewById(R.id.tv_create_time);


        mLlSoldTime = (LinearLayout) searchView.findViewById(R.id.ll_sold_time);
        mTvSoldTime = (TextView) searchView.findViewById(R.id.tv_sold_time);
        mLlStopTime = (LinearLayout) searchView.findViewById(R.id.ll_stop_time);
        mTvStopTime = (TextView) searchView.findViewById(R.id.tv_stop_time);
        mTvStopActivity = (TextView) searchView.findViewById(R.id.tv_stop_activity);

        // An off-screen ImageView, never added to the layout. It is the target passed to
        // GlideUtils on share and supplies the fallback cover bitmap in shareMini.
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
    }

    private void initData() {
        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        //空白重新请求数据
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state before retrying; onError or parserDetail then replaces
                // it with the error or hidden state.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
        mTvStopActivity.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_share:
                // The analytics event is logged before the null check, so clicks made before the
                // detail loads are counted too.
                MobclickAgent.onEvent(getMyActivity(), "72");

                if (mSellerCutActivityDetailBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mSellerCutActivityDetailBean.getPictureUrl())) {
                    // The picture load is asynchronous, and showShareDialogByPermission runs
                    // straight after without waiting. mBitmapMiNi may still be null, or hold an
                    // earlier picture, when a mini program share is built.
                    GlideUtils.displayNativeWithBitmap(mIvShareLogo, mSellerCutActivityDetailBean.getPictureUrl(), new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object o) {
                            if (o instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) o;
                                // Passes height*5/4 and height. For example, a 400-pixel-high
                                // picture gives 500 and 400, and integer division truncates, so
                                // 401 gives 2005/4 = 501.
                                mBitmapMiNi = BitmapUtils.drawWXMiniBitmap(bitmap, bitmap.getHeight() * 5 / 4, bitmap.getHeight());
                            }
                        }
                    });
                }

                showShareDialogByPermission();
                break;

            case R.id.tv_stop_activity:
                String msg = AppContext.getInstance().getString(R.string.cut_stop_hint);
                // Only the confirm choice (flag 1 in showCommonDialog) goes on to send the finish
                // request.
                showCommonDialog("确定结束吗？", msg, "确定", "取消");
                break;

            default:
                break;
        }
    }

    private void requestData() {
        HashMap map = new HashMap<>();
        map.put("id", mLongCutId + "");
        HgdApi.getRequestInstance().requestDataNew(mScDetail, map, "/api/v4/bargain/activity/get", "normal");
    }

    private StringCallback mScDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request shows the error layout; tapping it retries through the listener set
            // in initListener.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserDetail(response);

        }
    };

    private void parserDetail(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws if "success" is missing or not a boolean; the catch below then
            // shows the error layout.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();

            if (success) {
                // A JSON null "data" comes back as the text "null", which Gson turns into a null
                // bean, handled just below.
                String data = jsonObject.getString("data");
                mSellerCutActivityDetailBean = gson.fromJson(data, SellerCutActivityDetailBean.class);
                if (mSellerCutActivityDetailBean == null) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    return;
                }
                // The content becomes visible only after a bean has been parsed, so the views
                // below are filled behind a hidden error layout.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                //图片
                if (!TextUtils.isEmpty(mSellerCutActivityDetailBean.getPictureUrl())) {
                    mIvHead.setImageURI(mSellerCutActivityDetailBean.getPictureUrl());
                } else {
                    mIvHead.setImageResource(R.drawable.default_list_fail);
                }
                //商品名
                mTvGoodsName.setText("" + mSellerCutActivityDetailBean.getGoodsName());
                //规格名称
                mTvSpecName.setText(TextUtils.isEmpty(mSellerCutActivityDetailBean.getSkuName()) ? "" : ("" + mSellerCutActivityDetailBean.getSkuName()));
                //批发价
                mTvTradPrice.setText("批发价：¥" + Arith.doubleToString(mSellerCutActivityDetailBean.getShopPrice()));
                //零售价
                mTvRetailPrice.setText("零售价：¥" + Arith.doubleToString(mSellerCutActivityDetailBean.getOriginalPrice()));
                //底价
                mTvCompletePrice.setText("¥" + Arith.doubleToString(mSellerCutActivityDetailBean.getLowestPrice()));
                //是否包邮
                mTvEmail.setText(mSellerCutActivityDetailBean.getMailingType() == 1 ? "是" : "否");
                //活动商品数
                mTvActiveGoodsNum.setText("" + mSellerCutActivityDetailBean.getTotalStockNum());
                //砍价数
                mTvCutNum.setText("" + mSellerCutActivityDetailBean.getRequiredNum());

                //天数
                mTvDays.setText("" + mSellerCutActivityDetailBean.getBargainDay() + "天");
                //销售量
                mTvSale.setText("" + mSellerCutActivityDetailBean.getSaleNum());
                //砍价人数
                mTvCutTotal.setText("" + mSellerCutActivityDetailBean.getTotalPersonNum());
                //发布时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                // Timestamps are treated as epoch milliseconds and formatted in the device's
                // default time zone and locale, e.g. 2024-05-01 09:30.
                mTvCreateTime.setText(sdf.format(new Date(mSellerCutActivityDetailBean.getGmtCreate())));
                // Status 0 shows the stop button and share. Status 1 shows the sold-out time and
                // hides share. Status 2 shows the stop time and hides share. Cases 1 and 2 never
                // touch the stop button, and any other status changes no view, so those views keep
                // their layout defaults.
                switch (mSellerCutActivityDetailBean.getActivityStatus()) {
                    case 0:
                        mLlStopTime.setVisibility(View.GONE);
                        mTvStopActivity.setVisibility(View.VISIBLE);
                        mTvShare.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mLlStopTime.setVisibility(View.GONE);
                        mLlSoldTime.setVisibility(View.VISIBLE);
                        mTvShare.setVisibility(View.GONE);
                        mTvSoldTime.setText(sdf.format(new Date(mSellerCutActivityDetailBean.getSoldOutTime())));
                        break;
                    case 2:
                        mLlStopTime.setVisibility(View.VISIBLE);
                        mTvShare.setVisibility(View.GONE);
                        mTvStopTime.setText(sdf.format(new Date(mSellerCutActivityDetailBean.getEndTime())));
                        break;
                }
            } else {
                // A false "success" shows the error layout and passes the response to the shared
                // API error handler.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }

        } catch (Exception e) {
            // Any exception, such as malformed JSON or a missing key, leaves the page in the error
            // state.
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

    }

    private void showCommonDialog(String tilte, String content, String mainBtnMsg, String customBtnMsg) {
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(), tilte, content, mainBtnMsg, customBtnMsg);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        // The callback is attached after show(); only flag 1 sends the finish request, and any
        // other flag just closes.
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int flagType) {
                if (flagType == 1) {
                    //结束活动
                    requestFinishCutData();
                }
            }
        });
    }

    private void requestFinishCutData() {
        // The wait dialog is hidden in both branches of mScFinishCut.
        showWaitDialog();
        HashMap map = new HashMap<>();
        map.put("id", mLongCutId + "");
        // The finish call goes through requestDataWithGet, while the detail uses requestDataNew.
        HgdApi.getRequestInstance().requestDataWithGet(mScFinishCut, map, "/api/v4/bargain/activity/finish", "normal");
    }

    private StringCallback mScFinishCut = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // A transport failure only shows a generic toast, and the page stays open.
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserFinishCut(response);
        }
    };

    private void parserFinishCut(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // Posts the plain string "refresh" on the default EventBus, which reaches any
                // subscriber to String events, then leaves this page.
                EventBus.getDefault().post("refresh");
                popBack(null);
            } else {
                // On failure the page stays open; a parse exception below is only printed, with no
                // message to the user.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final int SHARE_TO_PLATFORM = 121;

    /**
     * Once every permission for code 121 is granted, EasyPermissions calls this method again,
     * which then reaches showShareDialog.
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            // When the helper returns true for the STORAGE_PERMISSION preference key, an
            // explanation dialog offers the system request; otherwise only a toast points to
            // settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String r = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(),
                        "权限申请", r, "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(SellerCutGoodsDetailFragment.this, getResources().getString(R.string.storage_permission_denied), SHARE_TO_PLATFORM, perms);

                            }
                        }, new DialogInterface.OnClickListener() {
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

    private void showShareDialog() {
        // Passes the goods id, shop id and activity id from the parsed bean; showShareDialog is
        // reached only after the share click has checked that the bean is not null.
        SellerSharePosterDialog sharePosterDialog = new SellerSharePosterDialog(getMyActivity(), mSellerCutActivityDetailBean.getGoodsId(), mSellerCutActivityDetailBean.getShopId(), mSellerCutActivityDetailBean.getId(), null);

        sharePosterDialog.setCancelable(true);
        sharePosterDialog.setCanceledOnTouchOutside(true);
        sharePosterDialog.show();
        sharePosterDialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int flag, Object bitmap) {
                if (flag == 1) {
                    shareToThirdPlatform(bitmap, SHARE_MEDIA.WEIXIN);
                } else if (flag == 2) {
                    shareToThirdPlatform(bitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });
    }

    private void shareToThirdPlatform(Object bitmap, SHARE_MEDIA type) {
        // A null bitmap always leads to shareMini, which sends to a WeChat chat session even when
        // Moments was chosen.
        if (bitmap == null) {
            shareMini();
        } else {
            Bitmap b = (Bitmap) bitmap;
            // Replaces the shared field, so later shares use this poster; the same bitmap is also
            // set as its own thumbnail.
            mUMImage = new UMImage(getMyActivity(), b);
            UMImage thumb = new UMImage(getMyActivity(), b);
            mUMImage.setThumb(thumb);
            new ShareAction(getActivity()).setPlatform(type)
                    .setCallback(umShareListener)
                    .withText(mSellerCutActivityDetailBean.getGoodsName())
                    .withMedia(mUMImage)
                    .share();
        }
    }

    private void shareMini() {
        //首先调用判断微信是否安装
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            // The message is built and sent on a new thread. The surrounding try only covers
            // creating and starting the thread, so an exception inside run() is not caught there.
            Thread thread = new Thread() {
                public void run() {
                    super.run();
                    WXMiniProgramObject object = new WXMiniProgramObject();
                    // webpageUrl points at the goods detail page for the same shop and goods as
                    // the card.
                    object.webpageUrl = AppConstants.getNetUrl() + "/commodity/newGoodsDetail.html?shopId=" + mSellerCutActivityDetailBean.getShopId() + "&goodsId=" + mSellerCutActivityDetailBean.getGoodsId();
                    object.miniprogramType = AppConstants.getMiNiType();
                    // 小程序原始ID
                    object.userName = "YOUR_MINI_PROGRAM_ID";
                    // 跳转小程序的路径
                    object.path = "/pageA/pages/bargain/detail/index?id=" + mSellerCutActivityDetailBean.getId();
                    WXMediaMessage msg = new WXMediaMessage(object);
                    msg.title = CommonMethod.getWxMiniTitle();
                    msg.description = mSellerCutActivityDetailBean.getGoodsName();
                    // 小程序消息封面图片
                    BitmapDrawable drawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    // Uses the mini cover when it has been built, otherwise the bitmap of the logo
                    // view's drawable.
                    msg.thumbData = Util.bitmapBytes(mBitmapMiNi == null ? drawable.getBitmap() : mBitmapMiNi, 128, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction string for this
                    // request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // The scene is fixed to a chat session, so mini program cards never go to
                    // Moments.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }

            };
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Only logs; showing the share dialog again is left to the @AfterPermissionGranted method.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        String s = getString(R.string.permissions_required_write_storage);
        // A toast appears only when EasyPermissions reports a permanent denial; any other denial
        // gives no message.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        // Shared by the callbacks below. onCancel never sets it, so its toast uses the name from
        // the last result or error, or an empty string before any.
        private String mStrPlatform = "";

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LoggerUtil.d(TAG, "onResult");
            if (platform == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (platform == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (platform == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";

            } else {
                mStrPlatform = platform.name();
            }
            // The WEIXIN_FAVORITE platform is matched by name and gets the "收藏" wording instead of
            // "分享".
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(mStrPlatform + " 收藏成功啦");
            } else {
                UIUtil.showToast(mStrPlatform + " 分享成功啦");
            }
            // Records a share with the goods id, or null if no detail has been parsed yet.
            HgdApi.getRequestInstance().operateRecordCount("SECKILL_SHARE", mSellerCutActivityDetailBean == null ? null : mSellerCutActivityDetailBean.getGoodsId(), null, null, null);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (platform == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (platform == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";

            } else {
                mStrPlatform = platform.name();
            }
            // The message is checked for emptiness before contains, so a null message falls
            // through to the generic failure toast.
            if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("错误信息")) {
                // Shows the SDK's message from the "错误信息" marker onward.
                int i = t.getMessage().indexOf("错误信息");
                UIUtil.showToast(t.getMessage().substring(i, t.getMessage().length()));
            } else {
                UIUtil.showToast(mStrPlatform + " 分享失败啦");

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            UIUtil.showToast(getActivity(), mStrPlatform + " 分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the Umeng SDK gets the results of the share
        // screens it started.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String s) {
        // Always false, so any caller asking this fragment whether to show a permission rationale
        // is told not to.
        return false;
    }
}
