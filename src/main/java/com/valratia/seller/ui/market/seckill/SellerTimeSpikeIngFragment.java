/*
 * Shows the seller's in-progress spike activities as a paged list and lets the seller end or share
 * each one. Loads go through requestData with one of two callbacks: downListener reloads page 1
 * and replaces the list, and upListener appends the next page. Both end in parserListData, which
 * keeps mIntPage as the last page loaded. Adapter callbacks store the tapped item in
 * mSellerSpikeActivityBean, which the end-confirm dialog, the storage-permission gate and the
 * share dialog then read. Sharing sends either an image through the Umeng share SDK or a WeChat
 * mini-program card, and any TimeSpikeEvent on the event bus triggers a reload.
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
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerTimeSpikeListAdapter;
import com.valratia.seller.bean.SellerSpikeActivityBean;
import com.valratia.seller.dialog.SellerShareSpikeDialog;
import com.valratia.seller.event.TimeSpikeEvent;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.BitmapUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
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

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 进行中的活动
 */
public class SellerTimeSpikeIngFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "SellerTimeSpikeIngFragment";
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;

    /**
     * Last page that loaded successfully; it is set back to 1 on every reload and only grows when
     * a load-more page comes back non-empty.
     */
    private int mIntPage = 1;
    private SellerTimeSpikeListAdapter mSellerTimeSpikeListAdapter;
    private TextView mTvAddGoods;
    /**
     * Item the seller last tapped share or end on; the share dialog, the share text and the
     * mini-program card all read it later, so it must be set before they run.
     */
    private SellerSpikeActivityBean mSellerSpikeActivityBean;

    /**
     * Callback for page-1 reloads; besides the empty layout, it always stops the list's refresh
     * and load-more indicators before parsing.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if(mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // Only a refresh error changes the empty layout; a load-more error marks load more as
            // failed instead.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Callback for load-more requests; failures here only mark load more as failed, so the rows
     * already shown stay visible.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if(mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mSellerTimeSpikeListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if(mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no container supplies layout params for the root here.
        return inflater.inflate(R.layout.seller_fragment_time_spike_common, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: views must exist before initData builds the adapter, and the adapter must
        // exist before initListener attaches its callbacks.
        initShare();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * WeChat API handle created in initShare; shareMini uses it to check for the app and to send
     * the mini-program request.
     */
    private IWXAPI wxApi;
    private UMImage mUMImage;
    private ImageView mIvShareLogo;
    /**
     * Framed thumbnail for the mini-program card; it is null until a goods picture has been turned
     * into one, and shareMini then falls back to the logo.
     */
    private Bitmap mBitmapMiNi;

    private void initShare() {
        // Creates and registers the WeChat handle once per fragment view setup.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Default share image, replaced by the item's bitmap whenever an image share runs.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        mUMImage = new UMImage(getActivity(), logo);
    }

    private void initView(View view){
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView ) view.findViewById(R.id.rv_main);
        mTvAddGoods = (TextView ) view.findViewById(R.id.tv_add_goods);
        // Built in code and not attached to the layout here; it only holds the share thumbnail
        // that Glide fills and that shareMini reads back as a BitmapDrawable.
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
    }

    private void initData(){
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(),1), Color.parseColor("#FFF2F2F2")));
        mSellerTimeSpikeListAdapter = new SellerTimeSpikeListAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mSellerTimeSpikeListAdapter);
        // Posting defers the first load until after onActivityCreated returns, so initListener has
        // attached the adapter's load-more and item callbacks before any response arrives.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // The assignment inside the argument resets mIntPage and passes 1 in one step.
                requestData(downListener, mIntPage = 1);
            }
        });

    }

    private void initListener(){
        mTvAddGoods.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Tapping the error or empty layout retries from page 1.
                requestData(downListener, mIntPage = 1);
            }
        });
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestData(downListener, mIntPage = 1);
            }
        });
        mSellerTimeSpikeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one without changing mIntPage; e.g. with
                // two pages loaded it requests page 3, and if that fails mIntPage stays 2, so the
                // next attempt asks for page 3 again.
                requestData(upListener, mIntPage + 1);
            }
        });
        mSellerTimeSpikeListAdapter.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int state, Object obj) {
                // State 3 is the share action and state 4 the end action; other states are
                // ignored.
                switch (state){
                    case 3:
                        mSellerSpikeActivityBean = (SellerSpikeActivityBean ) obj;
                        // Clears the previous item's thumbnail and restores the logo so a stale
                        // picture is never sent with this item.
                        mBitmapMiNi = null;
                        mIvShareLogo.setImageResource(R.drawable.share_logo);
                        String url = mSellerSpikeActivityBean.getGoodsPic();
                        if(!TextUtils.isEmpty(url)){
                            GlideUtils.displayNativeWithBitmap(mIvShareLogo, url, new ChooseCallback() {
                                @Override
                                public void myXuanZeResult(Object object) {
                                    if (object instanceof Bitmap) {
                                        Bitmap bitmap = (Bitmap ) object;
                                        // Frames the picture with sizes derived from its height,
                                        // e.g. 500 and 400 for a 400-pixel-tall image, a 5:4 ratio
                                        // with integer division.
                                        mBitmapMiNi = BitmapUtils.drawWXMiniBitmap(bitmap, bitmap.getHeight() * 5 / 4, bitmap.getHeight());
                                    }
                                }
                            });
                        }
                        // The share dialog is opened without waiting on the picture; if
                        // mBitmapMiNi is still null when a mini-program share is sent, the card
                        // uses the ImageView's current drawable.
                        showShareDialogByPermission();
                        break;
                    case 4:
                        mSellerSpikeActivityBean = (SellerSpikeActivityBean ) obj;
                        // Passes the item id so the confirm button can end exactly this activity.
                        showCommonDialog("确定结束吗？", "结束后商品恢复原价", "确定", "取消", mSellerSpikeActivityBean.getId());
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_goods:
                openPage("seller_add_spike", null, false);
                break;
        }
    }

    /**
     * Every list request carries the page number as a string plus a fixed type of 2.
     */
    private void requestData(StringCallback listener, int page){
        HashMap<String,String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("type", "2");
        HgdApi.getRequestInstance().requestDataNew(listener, params, "/api/v4/spike/list", "normal");
    }

    /**
     * Expects a JSON object with a boolean success and, on success, an items array; a missing key
     * or bad JSON throws and lands in the catch branch, which handles the two modes like a network
     * failure.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson mGson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerSpikeActivityBean> spikeActivityBeanList = mGson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<SellerSpikeActivityBean>>() {
                        }.getType()
                );

                if (mode == MODE.DOWN) {
                    // A reload always restarts paging, so a later load more asks for page 2.
                    mIntPage = 1;
                    mSellerTimeSpikeListAdapter.setNewData(spikeActivityBeanList);
                    // An empty or null first page shows the empty layout in state 17 after the
                    // list has been cleared.
                    if (spikeActivityBeanList == null || spikeActivityBeanList.size() <= 0) {
                        mEmptyLayout.setErrorType(17);
                    }
                } else if (mode == MODE.UP) {
                    // Only a non-empty page advances mIntPage; an empty one means no further pages
                    // and ends load more.
                    if (spikeActivityBeanList != null && spikeActivityBeanList.size() > 0) {
                        mIntPage++;
                        mSellerTimeSpikeListAdapter.addData(spikeActivityBeanList);
                        mSellerTimeSpikeListAdapter.loadMoreComplete();
                    } else {
                        mSellerTimeSpikeListAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mSellerTimeSpikeListAdapter.loadMoreFail();
                }
                // Server-reported failures are also handed to the shared API error handler after
                // the list state is updated.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mSellerTimeSpikeListAdapter.loadMoreFail();
            }
        }
    }

    /**
     * The callback is attached after show(); only result 1, the confirm button, sends the finish
     * request, and other results just close the dialog.
     */
    private void showCommonDialog(String title, String content, String confirm, String cancel, final Long id){
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), title, content, confirm, cancel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                switch (result){
                    case 1:
                        requestFinishSpikeData(id);
                        break;
                }
            }
        });
    }

    /**
     * Callback for the finish request; both paths hide the wait dialog opened in
     * requestFinishSpikeData before doing anything else.
     */
    private StringCallback mScFinishSpike = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserFinishSpike(response);
        }
    };

    /**
     * Shows a wait dialog, then asks the server to end the activity with the given id.
     */
    private void requestFinishSpikeData(Long id){
        showWaitDialog();
        HashMap<String,String> params = new HashMap<>();
        params.put("id", "" + id);
        HgdApi.getRequestInstance().requestDataNew(mScFinishSpike, params, "/api/v4/spike/finish", "normal");
    }


    private void parserFinishSpike(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            // On success it posts TimeSpikeEvent(2) so subscribers reload; this fragment is itself
            // subscribed, so onMessageEvent also runs, and then the list is reloaded from page 1
            // here as well.
            if (success) {
                // 刷新
                EventBus.getDefault().post(new TimeSpikeEvent(2));
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(downListener, mIntPage = 1);
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any TimeSpikeEvent, whatever its value, reloads page 1 with the loading state shown.
     */
    @Subscribe
    public void onMessageEvent(TimeSpikeEvent event){
        LoggerUtil.d(TAG, "正在进行刷新");
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData(downListener, mIntPage = 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onActivityCreated so the bus drops this fragment when
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Request code shared by the permission request below and the AfterPermissionGranted
     * annotation on showShareDialogByPermission, which ties the grant result back to that method.
     */
    private final int SHARE_TO_PLATFORM = 121;
    // 请求权限和storage有关的操作
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        // Both storage permissions must be granted before the share dialog opens.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            /*执行相应权限申请成功后的方法*/
            LoggerUtil.d(TAG, "hasPermissions");
            //实际操作
            showShareDialog();
        } else {
            // When the stored STORAGE_PERMISSION check returns true, a confirm dialog explains the
            // need and can request again; otherwise only a toast points the user to settings.
            LoggerUtil.d(TAG, "NoPermissions");
            //权限被拒绝了，以后再问我，或者 点了 权限拒绝
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                //拒绝了
                DialogInterface.OnClickListener allowClick = new DialogInterface.OnClickListener() {
                    // Confirming requests both permissions again under SHARE_TO_PLATFORM, so the
                    // result comes back through onRequestPermissionsResult.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 拒绝，再次请求
                        EasyPermissions.requestPermissions(SellerTimeSpikeIngFragment.this, getResources().getString(R.string.storage_permission_denied), SHARE_TO_PLATFORM, perms);
                    }
                };
                // Declining only shows a toast; the share dialog is not opened.
                DialogInterface.OnClickListener refuseClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中存储权限");
                    }
                };
                String notice_string = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", notice_string, "确定", "拒绝", allowClick, refuseClick).show();
            } else {
                //提示去设置界面
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
            }
        }
    }

    /**
     * The dialog gets the goods, shop and activity ids of the stored item; state 1 shares to a
     * WeChat chat and state 2 to WeChat Moments, and other states are ignored.
     */
    private void showShareDialog(){
        SellerShareSpikeDialog shareDialog = new SellerShareSpikeDialog(getMyActivity(), mSellerSpikeActivityBean.getGoodsId(), mSellerSpikeActivityBean.getShopId(), mSellerSpikeActivityBean.getId());
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        shareDialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int state, Object obj) {
                switch (state){
                    case 1:
                        shareToThirdPlatform(obj, SHARE_MEDIA.WEIXIN);
                        break;
                    case 2:
                        shareToThirdPlatform(obj, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                }
            }
        });

    }

    /**
     * Turns share outcomes into toasts; mStrPlatform maps the known platforms to display names and
     * falls back to the enum name for any other.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        private String mStrPlatform = "";

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            LoggerUtil.d(TAG, "onResult");
            if (arg0 == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (arg0 == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (arg0 == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (arg0 == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (arg0 == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = arg0.name();
            }
            // WeChat favorites get a saved message instead of a shared one.
            if (arg0.name().equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(mStrPlatform + " 收藏成功啦");
            } else {
                UIUtil.showToast(mStrPlatform + " 分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
            if (arg0 == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (arg0 == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (arg0 == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (arg0 == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (arg0 == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = arg0.name();
            }
            // If the error message contains the marker text, only the part from the marker to the
            // end is shown; otherwise a generic failure toast is shown.
            if (!TextUtils.isEmpty(arg1.getMessage()) && arg1.getMessage().contains("错误信息")) {
                int mIntFit = arg1.getMessage().indexOf("错误信息");
                UIUtil.showToast(arg1.getMessage().substring(mIntFit, arg1.getMessage().length()));
            } else {
                UIUtil.showToast(mStrPlatform + " 分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0) {
            if (arg0 == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (arg0 == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (arg0 == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (arg0 == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (arg0 == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = arg0.name();
            }
            UIUtil.showToast(getActivity(), mStrPlatform + " 分享取消了");
        }

        // Nothing is shown when a share starts.
        @Override
        public void onStart(SHARE_MEDIA arg0) {

        }
    };

    /**
     * A null object means the mini-program card; the platform argument is not passed on, so that
     * card always goes to a WeChat chat.
     */
    private void shareToThirdPlatform(Object obj, SHARE_MEDIA share){
        if(obj == null){
            // 分享小程序
            shareMini();
        } else {
            Bitmap bitmap = (Bitmap ) obj;
            // The same bitmap serves as both the shared image and its thumbnail.
            mUMImage = new UMImage(getMyActivity(), bitmap);
            UMImage thumb = new UMImage(getMyActivity(), bitmap);
            mUMImage.setThumb(thumb);
            // The goods name is sent as the text, and results come back through umShareListener.
            new ShareAction(getActivity()).setPlatform(share)
                    .setCallback(umShareListener).withText(mSellerSpikeActivityBean.getGoodsName())
                    .withMedia(mUMImage).share();
        }
    }

    /**
     * Returns early with a toast when WeChat is not installed, so no request is built.
     */
    private void shareMini() {
        if (!wxApi.isWXAppInstalled()) {//没有安装微信
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            // The card is built and sent on a new thread, so the thumbnail conversion does not run
            // on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
                    // Web page used when WeChat cannot open the mini program; it carries the same
                    // shop, goods and spike ids as the mini-program path.
                    wxMiniProgramObject.webpageUrl = AppConstants.getNetUrl() + "/h5-view/spikeShare.html?shopId=" + mSellerSpikeActivityBean.getShopId() + "&goodsId=" + mSellerSpikeActivityBean.getGoodsId() + "&spikeId=" + mSellerSpikeActivityBean.getId(); // 低版本网页链接

                    wxMiniProgramObject.miniprogramType = AppConstants.getMiNiType(); // 正式版:0，测试版:1，体验版:2
                    wxMiniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                    wxMiniProgramObject.path = "/pages/goodsDetail/index?shopId=" + mSellerSpikeActivityBean.getShopId() + "&goodsId=" + mSellerSpikeActivityBean.getGoodsId() + "&spikeId=" + mSellerSpikeActivityBean.getId() + "&check=check";            //小程序页面路径
                    WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
                    msg.title = mSellerSpikeActivityBean.getGoodsName();                    // 标题
                    msg.description = mSellerSpikeActivityBean.getGoodsName();              // 描述
                    // Assumes the ImageView holds a BitmapDrawable, either the logo resource or
                    // the picture Glide put there.
                    BitmapDrawable drawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    msg.thumbData = Util.bitmapBytes(mBitmapMiNi != null ? mBitmapMiNi : drawable.getBitmap(), 128, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards permission results to EasyPermissions, which dispatches them to the callbacks below
     * and to the method annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 权限申请结果的回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grants are only logged here; the share dialog is reopened through the annotated method,
        // not from this callback.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A toast pointing to settings is shown only when at least one permission was permanently
        // denied; other denials are silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(SellerTimeSpikeIngFragment.this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the Umeng share API so SSO authorization can finish.
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权须添加如下代码 */
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always answers false, so any code that asks this fragment whether to show a permission
     * rationale gets no.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return false;
    }
}
