/*
 * Shows one spike activity, loaded by the id passed in the fragment arguments, and lets the seller
 * end or cancel it, edit or recreate it, or share it to WeChat. onActivityCreated reads the id,
 * prepares the WeChat API and default share image, binds views and listeners, then calls
 * requestData; the reply arrives on mHandlerSafe, which stores mSellerSpikeDetailBean and fills
 * the screen in handleDetail by its status. Edit and recreate fetch the goods SKU list, merge the
 * spike's per-SKU values into it and open the seller_add_spike page. End and cancel confirm in a
 * dialog, post the id to the finish endpoint, broadcast a TimeSpikeEvent and pop back; sharing
 * checks storage permissions, then sends either an image through Umeng or a mini-program card
 * through the WeChat SDK.
 */
package com.valratia.seller.ui.market.seckill;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.AppConstants;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SelleSpikeSkuDtoBean;
import com.valratia.seller.bean.SellerCutGoodsSkuBean;
import com.valratia.seller.bean.SellerShopGoodsSkuInfo;
import com.valratia.seller.bean.SellerSpikeDetailBean;
import com.valratia.seller.dialog.SellerShareSpikeDialog;
import com.valratia.seller.event.TimeSpikeEvent;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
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
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the header and bottom buttons and PermissionCallbacks so
 * EasyPermissions can report the storage permission results forwarded from
 * onRequestPermissionsResult.
 */
public class SellerSpikeDetailFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "SellerSpikeDetailFragment";

    private ImageView mIvBack;
    private TextView mTvShare;
    private EmptyLayout mEmptyLayout;

    private SimpleDraweeView mIvHead;
    private TextView mTvGoodsName;
    private TextView mTvSpikePrice;
    private TextView mTvRetailPrice;
    private TextView mTvSpikeNum;

    private TextView mTvActivityTime;
    private TextView mTvSpikeTimeOne;
    private TextView mTvSpikeTimeTwo;
    private TextView mTvSpikeTimeThree;
    private TextView mTvSpikeTimeFour;
    private TextView mTvSpikeTimeFive;

    private TextView mTvLimitNum;
    private TextView mTvEmail;

    private LinearLayout mLlSale;
    private TextView mTvSale;
    private TextView mTvCreateTime;
    private LinearLayout mLlSoldTime;
    private TextView mTvSoldTime;
    private LinearLayout mLlStopTime;
    private TextView mTvStopTime;
    private LinearLayout mLlSoon;
    private TextView mTvEdit;

    private TextView mTvCancel;
    private TextView mTvConfirm;

    /**
     * Null until the first successful SPIKE_DETAIL_SUCCESSFUL message; the share click returns
     * early while it is null, and the SKU merge, share dialog and mini-program card all read from
     * it.
     */
    private SellerSpikeDetailBean mSellerSpikeDetailBean;
    /**
     * Boxed id of the spike; it stays null when the fragment has no arguments, and it is sent
     * unchanged to the detail and finish requests and into the share links.
     */
    private Long mLongSpikeId;
    /**
     * Set to 2 by the edit button and 3 by the confirm button in status 3, just before
     * goodsSkuInfo; read when the SKU reply arrives and passed to the add page as the int
     * "spikeOperate".
     */
    private Integer spikeOperate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it is not attached here; the fragment
        // framework adds the returned view.
        View fragView = inflater.inflate(R.layout.seller_fragment_spike_detail, null);
        return fragView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs once per view, so onHiddenChanged below applies the same white status
        // bar again each time this fragment is shown after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        int color = Color.parseColor("#ffffff");
        StatusBarCompat.setStatusBarColor(getActivity(), color);
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check stops a second register call throwing if onActivityCreated runs
        // again on the same instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: the id must be read before initData sends the request, and initView must
        // bind the views before initListener attaches listeners and before handleDetail writes
        // into them.
        initBundleData();
        initShare();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the "id" key is missing, so a bundle without an id still
            // yields a non-null value of 0.
            mLongSpikeId = bundle.getLong("id");
        }
    }

    /**
     * WeChat API handle created in initShare; shareMini uses it to check the app is installed and
     * to send the mini-program request.
     */
    private IWXAPI wxApi;
    /**
     * Default share image built from share_logo in initShare; shareToThirdPlatform replaces it
     * with the bitmap picked in the share dialog.
     */
    private UMImage mUMImage;

    private void initShare() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvShare = view.findViewById(R.id.tv_share);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);

        mIvHead = view.findViewById(R.id.iv_content);
        mTvGoodsName = view.findViewById(R.id.tv_goods_name);
        mTvSpikePrice = view.findViewById(R.id.tv_trade_price);
        mTvRetailPrice = view.findViewById(R.id.tv_retail_price);
        mTvSpikeNum = view.findViewById(R.id.tv_spike_num);

        mTvActivityTime = view.findViewById(R.id.tv_activity_time);
        mTvSpikeTimeOne = view.findViewById(R.id.tv_spike_time_one);
        mTvSpikeTimeTwo = view.findViewById(R.id.tv_spike_time_two);
        mTvSpikeTimeThree = view.findViewById(R.id.tv_spike_time_three);
        mTvSpikeTimeFour = view.findViewById(R.id.tv_spike_time_four);
        mTvSpikeTimeFive = view.findViewById(R.id.tv_spike_time_five);

        mTvLimitNum = view.findViewById(R.id.tv_limit_num);
        mTvEmail = view.findViewById(R.id.tv_email);

        mLlSale = view.findViewById(R.id.ll_sale);
        mTvSale = view.findViewById(R.id.tv_sale);
        mTvCreateTime = view.findViewById(R.id.tv_create_time);
        mLlSoldTime = view.findViewById(R.id.ll_sold_time);
        mTvSoldTime = view.findViewById(R.id.tv_sold_time);
        mLlStopTime = view.findViewById(R.id.ll_stop_time);
        mTvStopTime = view.findViewById(R.id.tv_stop_time);
        mLlSoon = view.findViewById(R.id.ll_soon);
        mTvEdit = view.findViewById(R.id.tv_edit);

        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvConfirm = view.findViewById(R.id.tv_confirm);

        // Off-screen ImageView holding share_logo; it is the Glide target when sharing starts and
        // its drawable is the fallback mini-program thumbnail.
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
    }

    private void initData() {
        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        // Tapping the error layout retries: it shows the loading state and sends the detail
        // request again, whose answer lands in mHandlerSafe.
        mEmptyLayout.setOnLayoutClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_share:
                // Share needs the loaded detail for the goods picture, ids and name, so the click
                // does nothing until the first detail reply has arrived.
                if (mSellerSpikeDetailBean == null) {
                    return;
                }

                // mBitmapMiNi is replaced only when this callback delivers a Bitmap;
                // showShareDialogByPermission is called right after the load starts, not from
                // inside the callback, so the thumbnail may still be the previous one or
                // share_logo.
                if (!TextUtils.isEmpty(mSellerSpikeDetailBean.getGoodsPic())) {
                    GlideUtils.displayNativeWithBitmap(mIvShareLogo, mSellerSpikeDetailBean.getGoodsPic(), new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object object) {
                            if (object instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) object;
                                // The requested size is a 5:4 box from the picture's height: a
                                // bitmap 400 pixels high asks for 500 by 400.
                                mBitmapMiNi = BitmapUtils.drawWXMiniBitmap(bitmap, bitmap.getHeight() * 5 / 4, bitmap.getHeight());
                            }
                        }
                    });
                }
                showShareDialogByPermission();
                break;
            case R.id.tv_cancel:
                // Cancel and end share one confirm dialog; a positive answer in either case calls
                // requestFinishSpikeData with the same id.
                showCommonDialog("确定撤销吗？", "撤销后商品恢复原价", "确定", "取消");
                break;
            case R.id.tv_confirm:
                // In status 3 the confirm button recreates the activity by loading the goods SKUs
                // with spikeOperate 3; in every other status it asks to end the activity.
                if (mSellerSpikeDetailBean.getSpikeStatus() == 3) {
                    spikeOperate = 3;
                    showWaitDialog();
                    HgdApi.getRequestInstance().goodsSkuInfo(mSellerSpikeDetailBean.getGoodsId(), mHandlerSafe);
                } else {
                    showCommonDialog("确定结束吗？", "结束后商品恢复原价", "确定", "取消");
                }
                break;
            case R.id.tv_edit:
                spikeOperate = 2;
                showWaitDialog();
                HgdApi.getRequestInstance().goodsSkuInfo(mSellerSpikeDetailBean.getGoodsId(), mHandlerSafe);
                break;
            default:
                break;
        }
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Messages SPIKE_DETAIL_SUCCESSFUL and SPIKE_DETAIL_FAIL answer requestData.
                // Messages SUP_GOODS_SKU_SUCCESSFUL and SUP_GOODS_SKU_FAIL answer the goodsSkuInfo
                // call from the edit and confirm buttons, so only those two hide the wait dialog.
                case HgdApi.SPIKE_DETAIL_SUCCESSFUL:
                    mSellerSpikeDetailBean = (SellerSpikeDetailBean) msg.obj;
                    if (mSellerSpikeDetailBean != null) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        handleDetail();
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    break;
                case HgdApi.SPIKE_DETAIL_FAIL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    String strErrInfo = (String) msg.obj;
                    if (!TextUtils.isEmpty(strErrInfo)) {
                        UIUtil.showToast(strErrInfo);
                    }
                    break;
                case HgdApi.SUP_GOODS_SKU_SUCCESSFUL:
                    hideWaitDialog();
                    SellerCutGoodsSkuBean sellerCutGoodsSkuBean = (SellerCutGoodsSkuBean) msg.obj;
                    if (sellerCutGoodsSkuBean != null) {
                        // Each SKU of the goods whose id matches a spike SKU is marked chosen and
                        // given that spike SKU's number and price. For example, goods SKUs A, B, C
                        // with spike SKUs for A and C leave B unchosen, so the add page opens with
                        // only A and C filled in.
                        for (SellerShopGoodsSkuInfo sku : sellerCutGoodsSkuBean.getSkuInfos()) {
                            for (SelleSpikeSkuDtoBean spikeSku : mSellerSpikeDetailBean.getSpikeSkuDtoList()) {
                                if (spikeSku.getSkuId().equals(sku.getSkuId())) {
                                    sku.setChoose(true);
                                    sku.setSpikeNum(spikeSku.getSpikeNum());
                                    sku.setSpikePrice(spikeSku.getSpikePrice());
                                }
                            }
                        }
                        // The merged SKU list travels inside the serialized detail bean, so the
                        // add page receives both the spike settings and the SKU choices in one
                        // Bundle entry.
                        mSellerSpikeDetailBean.setSellerCutGoodsSkuBean(sellerCutGoodsSkuBean);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SellerSpikeDetailBean", mSellerSpikeDetailBean);
                        bundle.putInt("spikeOperate", spikeOperate);
                        openPage("seller_add_spike", bundle, false);
                    }
                    break;
                case HgdApi.SUP_GOODS_SKU_FAIL:
                    hideWaitDialog();
                    strErrInfo = (String) msg.obj;
                    if (!TextUtils.isEmpty(strErrInfo)) {
                        UIUtil.showToast(strErrInfo);
                    }
                    break;
            }
        }
    };

    private void requestData() {
        // Results come back through mHandlerSafe as SPIKE_DETAIL_SUCCESSFUL or SPIKE_DETAIL_FAIL.
        HgdApi.getRequestInstance().spikeDetail(mLongSpikeId, mHandlerSafe);
    }

    private void handleDetail() {
        // Any exception while filling the views is only printed, and the views after the failing
        // step keep their previous contents.
        try {
            if (!TextUtils.isEmpty(mSellerSpikeDetailBean.getGoodsPic())) {
                mIvHead.setImageURI(mSellerSpikeDetailBean.getGoodsPic());
            } else {
                mIvHead.setImageResource(R.drawable.default_list_fail);
            }
            mTvGoodsName.setText("" + mSellerSpikeDetailBean.getGoodsName());
            mTvSpikePrice.setText("秒杀价：¥" + mSellerSpikeDetailBean.getSpikePrice());
            mTvRetailPrice.setText("原   价：¥" + mSellerSpikeDetailBean.getPrice());
            mTvSpikeNum.setText("" + mSellerSpikeDetailBean.getSpikeNum());

            mTvActivityTime.setText("" + mSellerSpikeDetailBean.getActivityTime());
            // The checks are substring tests on the spike times string: "1,3" shows the first and
            // third time labels, and a value such as "12" would show both the first and second.
            if (mSellerSpikeDetailBean.getSpikeTimes().contains("1")) {
                mTvSpikeTimeOne.setVisibility(View.VISIBLE);
            } else {
                mTvSpikeTimeOne.setVisibility(View.GONE);
            }

            if (mSellerSpikeDetailBean.getSpikeTimes().contains("2")) {
                mTvSpikeTimeTwo.setVisibility(View.VISIBLE);
            } else {
                mTvSpikeTimeTwo.setVisibility(View.GONE);
            }

            if (mSellerSpikeDetailBean.getSpikeTimes().contains("3")) {
                mTvSpikeTimeThree.setVisibility(View.VISIBLE);
            } else {
                mTvSpikeTimeThree.setVisibility(View.GONE);
            }

            if (mSellerSpikeDetailBean.getSpikeTimes().contains("4")) {
                mTvSpikeTimeFour.setVisibility(View.VISIBLE);
            } else {
                mTvSpikeTimeFour.setVisibility(View.GONE);
            }

            if (mSellerSpikeDetailBean.getSpikeTimes().contains("5")) {
                mTvSpikeTimeFive.setVisibility(View.VISIBLE);
            } else {
                mTvSpikeTimeFive.setVisibility(View.GONE);
            }

            // A missing or zero limit shows the no-limit text; any other value is shown as the
            // number.
            if (mSellerSpikeDetailBean.getLimitNum() == null
                    || mSellerSpikeDetailBean.getLimitNum().equals(0)) {
                mTvLimitNum.setText("不限购");
            } else {
                mTvLimitNum.setText("" + mSellerSpikeDetailBean.getLimitNum());
            }
            // Only mailing type 1 shows the yes text; every other value shows no.
            mTvEmail.setText(mSellerSpikeDetailBean.getMailingType() == 1 ? "是" : "否");
            mTvSale.setText("" + mSellerSpikeDetailBean.getSpikeSales());
            // Timestamps are epoch milliseconds formatted in the device's default time zone and
            // locale; 0 shows as 1970-01-01 00:00 in a UTC zone.
            mTvCreateTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(mSellerSpikeDetailBean.getGmtCreated())));

            // Status picks which rows and buttons appear: 0 shows share and the ll_soon row with
            // no confirm button; 1 and 2 show sales and an end button, and 2 also shows the
            // sold-out time; 3 hides share, shows the end time and turns confirm into recreate.
            // Other values leave the layout as inflated.
            switch (mSellerSpikeDetailBean.getSpikeStatus()) {
                case 0:
                    mTvShare.setVisibility(View.VISIBLE);
                    mLlSoon.setVisibility(View.VISIBLE);
                    mLlStopTime.setVisibility(View.GONE);
                    mLlSoldTime.setVisibility(View.GONE);
                    mLlSale.setVisibility(View.GONE);
                    mTvConfirm.setVisibility(View.GONE);
                    break;
                case 1:
                    mTvShare.setVisibility(View.VISIBLE);
                    mLlSoon.setVisibility(View.GONE);
                    mLlStopTime.setVisibility(View.GONE);
                    mLlSoldTime.setVisibility(View.GONE);
                    mLlSale.setVisibility(View.VISIBLE);
                    mTvConfirm.setVisibility(View.VISIBLE);
                    mTvConfirm.setText("结束秒杀活动");
                    break;
                case 2:
                    mTvShare.setVisibility(View.GONE);
                    mLlSoon.setVisibility(View.GONE);
                    mLlStopTime.setVisibility(View.GONE);
                    mLlSoldTime.setVisibility(View.VISIBLE);
                    mTvSoldTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                            .format(new Date(mSellerSpikeDetailBean.getSoldOutTime())));
                    mLlSale.setVisibility(View.VISIBLE);
                    mTvConfirm.setVisibility(View.VISIBLE);
                    mTvConfirm.setText("结束秒杀活动");
                    break;
                case 3:
                    mTvShare.setVisibility(View.GONE);
                    mLlSoon.setVisibility(View.GONE);
                    mLlStopTime.setVisibility(View.VISIBLE);
                    mTvStopTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                            .format(new Date(mSellerSpikeDetailBean.getEndTime())));
                    mLlSoldTime.setVisibility(View.GONE);
                    mLlSale.setVisibility(View.VISIBLE);
                    mTvConfirm.setVisibility(View.VISIBLE);
                    mTvConfirm.setText("再次创建活动");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both buttons get their text from the caller; only callback type 1 triggers the finish
     * request, and any other type just closes the dialog.
     */
    private void showCommonDialog(String title, String content, String possitle, String negitle) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), title, content, possitle, negitle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {
                    requestFinishSpikeData();
                }
            }
        });
    }

    /**
     * Both callbacks hide the wait dialog shown in requestFinishSpikeData, so a request never leaves
     * it open.
     */
    private StringCallback mScFinishSpike = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // Network failures show a generic string resource instead of any server message.
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserFinishSpike(response);
        }
    };

    private void requestFinishSpikeData() {
        // The wait dialog opened here is closed by either callback of mScFinishSpike.
        showWaitDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", "" + mLongSpikeId);
        // The finish request sends the spike id as a string form value; a null id becomes the text
        // "null".
        HgdApi.getRequestInstance().requestDataNew(mScFinishSpike, map, "/api/v4/spike/finish", "normal");
    }

    private void parserFinishSpike(String strJson) {
        try {
            JSONObject js = new JSONObject(strJson);
            boolean suc = js.getBoolean("success");

            if (suc) {
                // Success broadcasts TimeSpikeEvent(2) for other subscribers before leaving; this
                // page's own onMessageEvent does nothing with it.
                EventBus.getDefault().post(new TimeSpikeEvent(2));
                popBack(null);
            } else {
                // A false success flag goes to the shared API error handler with the whole JSON
                // object; a parse error or missing success key is only printed, and the page stays
                // open.
                CommonMethod.handleApiException(getMyActivity(), js);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code shared by the AfterPermissionGranted annotation below and the
     * requestPermissions call, so a grant for this request is matched back to
     * showShareDialogByPermission.
     */
    private final int SHARE_TO_PLATFORM = 121;

    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            // When CommonMethod.isRequestPermissions returns true for the STORAGE_PERMISSION
            // preference key, a confirm dialog explains the need before the system request;
            // otherwise only a toast points the user to the system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String rationale = getResources().getString(R.string.storage_permission_denied);
                DialogInterface.OnClickListener positiveButtonClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button starts the system request with the same perms array
                        // and request code; the negative button only shows a toast.
                        EasyPermissions.requestPermissions(SellerSpikeDetailFragment.this, getResources().getString(R.string.storage_permission_denied),
                                SHARE_TO_PLATFORM, perms);
                    }
                };
                DialogInterface.OnClickListener negativeButtonClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                    }
                };
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", positiveButtonClickListener, negativeButtonClickListener).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
            }
        }
    }

    private void showShareDialog() {
        // The dialog gets the goods, shop and spike ids; its callback type picks WeChat friends
        // (1) or Moments (2), and other types are ignored.
        SellerShareSpikeDialog mShareGoodsDialog = new SellerShareSpikeDialog(getMyActivity(), mSellerSpikeDetailBean.getGoodsId(), mSellerSpikeDetailBean.getShopId(), mLongSpikeId);
        mShareGoodsDialog.setCancelable(true);
        mShareGoodsDialog.setCanceledOnTouchOutside(true);
        mShareGoodsDialog.show();
        mShareGoodsDialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int type, Object object) {
                switch (type) {
                    case 1://微信好友
                        shareToThirdPlatform(object, SHARE_MEDIA.WEIXIN);
                        break;
                    case 2://朋友圈
                        shareToThirdPlatform(object, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                }
            }
        });
    }

    /**
     * One listener is shared by every image share; it turns the platform into a display name and
     * shows a toast for success, failure or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        // Kept between callbacks, so onCancel, which never sets it, shows the name left by the
        // last result or error.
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

            // The favourites platform is matched by enum name and gets a saved message instead of
            // a shared one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(mStrPlatform + " " + "收藏成功啦");
            } else {
                UIUtil.showToast(mStrPlatform + " " + "分享成功啦");
            }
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
            // When the SDK's error message contains the marker text, the toast shows the message
            // from that marker to its end; otherwise it shows the platform name with a generic
            // failure text.
            if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("错误信息")) {
                int iIndex = t.getMessage().indexOf("错误信息");
                UIUtil.showToast(t.getMessage().substring(iIndex, t.getMessage().length()));
            } else {
                UIUtil.showToast(mStrPlatform + " " + "分享失败啦");
            }
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Uses getActivity rather than getMyActivity, unlike the other toasts with a context.
            UIUtil.showToast(getActivity(), mStrPlatform + " " + "分享取消了");
        }
    };

    private void shareToThirdPlatform(Object objectImage, SHARE_MEDIA share_media) {
        // A null object from the share dialog means a mini-program card; any other object is cast
        // to Bitmap and shared as an image.
        if (objectImage == null) {//显示小程序
            shareMini();
        } else {
            Bitmap bitmap = (Bitmap) objectImage;
            // Image and thumbnail are both built from the same bitmap, and the goods name goes
            // with it as the share text.
            mUMImage = new UMImage(getMyActivity(), bitmap);
            UMImage thumb = new UMImage(getMyActivity(), bitmap);
            mUMImage.setThumb(thumb);

            new ShareAction(getActivity()).setPlatform(share_media).
                    setCallback(umShareListener).withText(mSellerSpikeDetailBean.getGoodsName()).withMedia(mUMImage).share();
        }
    }

    private ImageView mIvShareLogo;
    /**
     * Mini-program thumbnail built from the goods picture when share is tapped; while it is null,
     * shareMini uses the share_logo bitmap.
     */
    private Bitmap mBitmapMiNi;

    private void shareMini() {
        // Without the WeChat app there is no target for the request, so only a toast is shown.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }

        try {
            // Building the message, including compressing the thumbnail into bytes, runs on a new
            // thread; the surrounding try only covers creating and starting that thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    // The web page and mini-program path carry the same ids: shop 7, goods 42 and
                    // spike 9 give the path
                    // /pages/goodsDetail/index?shopId=7&goodsId=42&spikeId=9&check=check.
                    miniProgramObj.webpageUrl = AppConstants.getNetUrl() + "/h5-view/spikeShare.html?shopId=" + mSellerSpikeDetailBean.getShopId() + "&goodsId=" + mSellerSpikeDetailBean.getGoodsId() + "&spikeId=" + mLongSpikeId;
                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                    miniProgramObj.path = "/pages/goodsDetail/index?shopId=" + mSellerSpikeDetailBean.getShopId() + "&goodsId=" + mSellerSpikeDetailBean.getGoodsId() + "&spikeId=" + mLongSpikeId + "&check=check";
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = mSellerSpikeDetailBean.getGoodsName();
                    msg.description = mSellerSpikeDetailBean.getGoodsName();
                    BitmapDrawable shareLogo = (BitmapDrawable) mIvShareLogo.getDrawable();
                    msg.thumbData = Util.bitmapBytes(mBitmapMiNi != null ? mBitmapMiNi : shareLogo.getBitmap(), 128, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction string for this
                    // request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // The scene is fixed to a chat session; shareMini takes no platform argument,
                    // so a Moments choice with a null image also goes here.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so EasyPermissions can sort the results into onPermissionsGranted or
        // onPermissionsDenied and match this request code to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grants are only logged here; the AfterPermissionGranted method is the path back to the
        // share dialog.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String rationale = getString(R.string.permissions_required_write_storage);
        // A toast is shown only when at least one permission is permanently denied; a plain denial
        // shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Overrides the Fragment method so it reports for every permission that no rationale
        // should be shown.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng share SDK needs the activity result to report the outcome of a share to
        // umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreated so the bus no longer holds this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus refuses to register a subscriber with no Subscribe method, so this empty handler is
     * what lets onActivityCreated register this fragment.
     */
    @Subscribe
    public void onMessageEvent(TimeSpikeEvent timeSpikeEvent) {

    }
}
