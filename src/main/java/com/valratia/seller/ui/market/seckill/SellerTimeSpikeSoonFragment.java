/*
 * Shows the shop's spike activities as a paged, pull-to-refresh list and handles what each row can
 * do: cancel, two edit-style flows, and share. requestData posts the page number to the list
 * endpoint. downListener and upListener both hand the reply to parserListData, which either
 * replaces or appends rows and moves mIntPage. Cancelling posts to the finish endpoint and then
 * reloads page 1. Rows 2 and 5 chain a detail request and a goods SKU request through mHandlerSafe
 * before opening the add-spike page. Sharing first checks storage permission, then sends a picked
 * bitmap through the share SDK or builds a WeChat mini-program card on a background thread.
 */
package com.valratia.seller.ui.market.seckill;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerTimeSpikeListAdapter;
import com.valratia.seller.bean.SelleSpikeSkuDtoBean;
import com.valratia.seller.bean.SellerCutGoodsSkuBean;
import com.valratia.seller.bean.SellerShopGoodsSkuInfo;
import com.valratia.seller.bean.SellerSpikeActivityBean;
import com.valratia.seller.bean.SellerSpikeDetailBean;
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 限时秒杀 活动管理
 */
public class SellerTimeSpikeSoonFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks{

    private static final String TAG = "SellerTimeSpikeSoonFragment";
    private EmptyLayout mEmptyLayout;
    private TextView mTvAddGoods;
    private WRecyclerView mRvMain;
    private SellerTimeSpikeListAdapter mSellerTimeSpikeListAdapter;
    /**
     * Holds the last page that loaded rows, counting from 1. Load-more asks for mIntPage + 1 and
     * only advances it when that page returns rows, so an empty or failed page is asked for again
     * under the same number. Every first-page load resets it to 1.
     */
    private int mIntPage = 1;
    /**
     * Handles every first-page load: the initial one, the retry from the empty layout,
     * pull-to-refresh and the reloads after cancelling or after events. A failure shows the empty
     * layout's network-error state, because there are no rows to keep.
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }

    };

    /**
     * Handles load-more pages. A failure is reported through the adapter's loadMoreFail, so the
     * rows already shown stay in place and only the footer reflects the error.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mSellerTimeSpikeListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }

    };

    /**
     * Receives the result of the finish request. Both outcomes hide the wait dialog that
     * requestFinishSpikeData opened before anything else happens.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout_ attributes are not resolved
        // against container.
        return inflater.inflate(R.layout.seller_fragment_time_spike_common, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initView finds the views that initData and initListener use, and
        // initListener attaches listeners to the adapter that initData creates. EventBus throws if
        // the same subscriber registers twice, which is why isRegistered is checked before
        // register.
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initShare();
        initView(getView());
        initData();
        initListener();
    }

    private void initShare() {
        // wxApi is used later by shareMini, both to check that WeChat is installed and to send the
        // mini-program request. registerApp is called with the same id that was passed to
        // createWXAPI.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Sets a default share image from share_logo. shareToThirdPlatform replaces it whenever a
        // bitmap is shared.
        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
    }

    private void initView(View rootView) {
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) rootView.findViewById(R.id.rv_main);
        mTvAddGoods = (TextView) rootView.findViewById(R.id.tv_add_goods);
        // This ImageView is never added to the layout. It only holds the share picture: the row
        // share action loads the goods picture into it, and shareMini falls back to its drawable
        // for the thumbnail.
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
    }

    /**
     * 初始化列表并加载数据
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvMain.setLayoutManager(layoutManager);
        mRvMain.addItemDecoration(new RecycleViewDivider(
                        getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils
                        .dip2px(getMyActivity(), 1), Color.parseColor("#FFF2F2F2"))
        );
        // The adapter starts with no data. The first page reaches it through setNewData in
        // parserListData.
        mSellerTimeSpikeListAdapter = new SellerTimeSpikeListAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mSellerTimeSpikeListAdapter);

        //投递到消息队列后再加载数据
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later pass of the main looper, after the current creation work has
                // finished. Resetting mIntPage makes the DOWN handling start the list afresh.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mTvAddGoods.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout retries from page 1 and shows the loading
                // state while it waits.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });

        //刷新监听
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1. The rows are replaced only when the reply
                // arrives in parserListData.
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }

        });

        //加载更多监听
        mSellerTimeSpikeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page without touching mIntPage. The counter moves only when
                // parserListData receives a non-empty page.
                requestData(upListener, mIntPage + 1);
            }
        });

        mSellerTimeSpikeListAdapter.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int i, Object o) {
                // Row callback codes: 1 cancels, 2 and 5 start the detail-then-SKU flow with
                // spikeOperate set to 2 or 3, and 3 shares. Any other code is ignored. Each branch
                // stores its row in mSellerSpikeActivityBean. The share dialog and shareMini read
                // that field when they run, so they use whichever row acted most recently.
                switch (i) {
                    case 1://撤销活动
                        mSellerSpikeActivityBean = (SellerSpikeActivityBean) o;
                        // Cancel passes the row id directly to the dialog. The request therefore
                        // uses this row even if the field changes before the user confirms.
                        showCommonDialog("确定撤销吗？","撤销后商品恢复原价","确定","取消",mSellerSpikeActivityBean.getId());
                        break;
                    case 2:
                        mSellerSpikeActivityBean = (SellerSpikeActivityBean) o;
                        // Set before the request so that the SUP_GOODS_SKU_SUCCESSFUL branch can
                        // put it in the bundle for the add-spike page.
                        spikeOperate = 2;
                        showWaitDialog();
                        // The reply comes back to mHandlerSafe as SPIKE_DETAIL_SUCCESSFUL or
                        // SPIKE_DETAIL_FAIL. The wait dialog stays open until that handler hides
                        // it.
                        HgdApi.getRequestInstance().spikeDetail(mSellerSpikeActivityBean.getId(),mHandlerSafe);
                        break;
                    case 5:
                        mSellerSpikeActivityBean = (SellerSpikeActivityBean) o;
                        spikeOperate = 3;
                        showWaitDialog();
                        HgdApi.getRequestInstance().spikeDetail(mSellerSpikeActivityBean.getId(),mHandlerSafe);
                        break;
                    case 3://分享
                        mSellerSpikeActivityBean = (SellerSpikeActivityBean) o;
                        // The goods picture loads asynchronously while the share dialog opens at
                        // once, so shareMini uses whatever mBitmapMiNi holds when it runs. Both are
                        // reset first, so without a goods picture the share logo is used.
                        mBitmapMiNi = null;
                        mIvShareLogo.setImageResource(R.drawable.share_logo);
                        if(!TextUtils.isEmpty(mSellerSpikeActivityBean.getGoodsPic())){
                            GlideUtils.displayNativeWithBitmap(mIvShareLogo, mSellerSpikeActivityBean.getGoodsPic(), new ChooseCallback() {
                                @Override
                                public void myXuanZeResult(Object data) {
                                    if (data instanceof Bitmap) {
                                        Bitmap tempBitmap = (Bitmap) data;
                                        // Draws the picture onto a 5:4 canvas sized from its
                                        // height. For example, a bitmap 400 pixels high gives 400
                                        // * 5 / 4 = 500 by 400. Integer division truncates, so a
                                        // height of 402 gives a width of 502.
                                        mBitmapMiNi = BitmapUtils.drawWXMiniBitmap(tempBitmap, tempBitmap.getHeight() * 5 / 4, tempBitmap.getHeight());
                                    }
                                }

                            });
                        }
                        // The share flow starts immediately after the picture load begins. It does
                        // not wait for the load to finish.
                        showShareDialogByPermission();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_goods://添加商品
                // Opens the add-spike page with no bundle. Unlike the edit flow, it receives
                // neither a detail bean nor spikeOperate.
                openPage("seller_add_spike", null, false);
                break;

            default:
                break;

        }
    }

    /**
     * 弹窗
     */
    private void showCommonDialog(String title,String content,String yesStr,String noStr,Long spikeId){
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(),title,content,yesStr,noStr);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Only result 1 starts the finish request. Any other value does nothing in this callback.
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int i) {
                if (i == 1) {//点击了确定
                    requestFinishSpikeData(spikeId);
                }
            }
        });
    }

    /**
     * 请求店铺秒杀列表
     */
    private void requestData(StringCallback callback, int requestPage) {
        HashMap<String,String> map = new HashMap<String, String>();
        // The page number is sent as a decimal string and type is always "1". The callback passed
        // in, not the page number, decides whether the rows are replaced or appended.
        map.put("page",""+requestPage);// 当前请求页码值
        map.put("type","1");
        HgdApi.getRequestInstance().requestDataNew(callback, map, "/api/v4/spike/list", "normal");
    }

    /**
     * 解析店铺秒杀数据
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject rootJsonObject = new JSONObject(response);
            // A reply without a boolean success field, or a successful one without an items field,
            // throws. The catch below then applies the same error state as a failed reply, but
            // skips handleApiException.
            boolean success = rootJsonObject.getBoolean("success");
            Gson gson = new Gson();
            if(success){
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Type types = new TypeToken<List<SellerSpikeActivityBean>>() {
                }.getType();
                List<SellerSpikeActivityBean> spikeActivityBeanList = gson.fromJson(rootJsonObject.getString("items"), types);
                if (mode == MODE.DOWN) {//下拉刷新
                    mIntPage = 1;
                    // A first page always replaces the rows and resets mIntPage. A null or empty
                    // list also switches the empty layout to state 17.
                    mSellerTimeSpikeListAdapter.setNewData(spikeActivityBeanList);
                    if (spikeActivityBeanList == null || spikeActivityBeanList.size() <= 0) {
                        mEmptyLayout.setErrorType(17);
                    }
                } else if (mode == MODE.UP) {//上拉加载
                    // Worked example: with mIntPage at 2, load-more asks for page 3. If 10 rows
                    // come back, they are appended and mIntPage becomes 3. If none come back,
                    // mIntPage stays at 2 and loadMoreEnd is called.
                    if (spikeActivityBeanList != null && spikeActivityBeanList.size() > 0) {
                        mIntPage++;
                        mSellerTimeSpikeListAdapter.addData(spikeActivityBeanList);
                        mSellerTimeSpikeListAdapter.loadMoreComplete();
                    } else {
                        mSellerTimeSpikeListAdapter.loadMoreEnd();
                    }
                }
                // Returning here means handleApiException runs only for replies whose success is
                // false.
                return;
            }else {
                // A failed reply resets the state that the mode owns: the error layout for a first
                // page, or the load-more footer for a later one. It then passes the reply to
                // handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mSellerTimeSpikeListAdapter.loadMoreFail();
                }
            }
            CommonMethod.handleApiException(getMyActivity(),rootJsonObject);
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
     * 请求结束秒杀活动接口
     */
    private void requestFinishSpikeData(Long spikeId) {
        // The wait dialog is hidden in mScFinishSpike's callbacks, whatever the result.
        showWaitDialog();
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("id", "" + spikeId);/*活动Id*/
        HgdApi.getRequestInstance().requestDataNew(mScFinishSpike, maps, "/api/v4/spike/finish", "normal");
    }

    /**
     * 解析结束秒杀结果
     */
    private void parserFinishSpike(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                // This fragment is itself subscribed to TimeSpikeEvent. While it is registered,
                // this post also runs onMessageEvent, which requests page 1 in addition to the
                // request made below.
                EventBus.getDefault().post(new TimeSpikeEvent(2));
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            } else {//请求错误
                // A failed finish leaves the list unchanged. A reply that cannot be parsed is only
                // logged.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onMessageEvent(TimeSpikeEvent event) {
        LoggerUtil.d(TAG,"正在进行刷新");
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mIntPage = 1;
        requestData(downListener, mIntPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription lasts from onActivityCreated until onDestroy, not only while the view
        // exists.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 分享相关
     */
    private static final int SHARE_TO_PLATFORM = 121;
    private UMImage mUMImage;//分享图片
    private IWXAPI wxApi;//微信分享
    private ImageView mIvShareLogo;
    private Bitmap mBitmapMiNi;//小程序图片
    private SellerSpikeActivityBean mSellerSpikeActivityBean;

    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // 判断是否有权限
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            //有权限进行操作
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            // 无权限则请求权限
            boolean isRequestPermission = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()),
                    "STORAGE_PERMISSION");
            if (isRequestPermission) {
                String rationale = getString(R.string.storage_permission_denied);
                // Confirming requests the permissions through EasyPermissions under
                // SHARE_TO_PLATFORM. Refusing shows a toast and makes no request.
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(SellerTimeSpikeSoonFragment.this,
                                        getResources().getString(R.string.storage_permission_denied), SHARE_TO_PLATFORM, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中存储权限");
                            }
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
            }
        }
    }

    private void showShareDialog() {
        // The dialog receives the goods, shop and spike ids of the row stored last. Its callback
        // passes a bitmap to share, or null to share the mini-program card.
        SellerShareSpikeDialog shareDialog = new SellerShareSpikeDialog(getMyActivity(),mSellerSpikeActivityBean.getGoodsId(),mSellerSpikeActivityBean.getShopId(),mSellerSpikeActivityBean.getId());
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        shareDialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int i, Object o) {
                // Code 1 shares to a WeChat chat and code 2 to the WeChat moments feed. Any other
                // code is ignored.
                switch (i) {
                    case 1://分享朋友
                        shareToThirdPlatform(o, SHARE_MEDIA.WEIXIN);
                        break;
                    case 2:
                        shareToThirdPlatform(o, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                }
            }
        });
    }

    private UMShareListener umShareListener = new UMShareListener() {
        // The listener keeps one display name, overwritten by every callback. The five known
        // platforms get a fixed label, and any other platform shows its enum name.
        private String mStrPlatform = "";

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LoggerUtil.d(TAG, "onResult");
            if (share_media == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (share_media == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (share_media == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = share_media.name();
            }
            //收藏
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(mStrPlatform + " 收藏成功啦");
            } else {
                UIUtil.showToast(mStrPlatform + " 分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (share_media == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (share_media == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = share_media.name();
            }
            // If the SDK message contains the 错误信息 marker, the toast shows only the text from that
            // marker to the end. For example, "code 2008 错误信息:x" becomes "错误信息:x". Otherwise a
            // generic failure message is shown.
            if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("错误信息")) {
                int index = throwable.getMessage().indexOf("错误信息");
                UIUtil.showToast(throwable.getMessage().substring(index, throwable.getMessage().length()));
            } else {
                UIUtil.showToast(mStrPlatform + " 分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (share_media == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (share_media == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = share_media.name();
            }
            UIUtil.showToast(getActivity(), mStrPlatform + " 分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * 分享到第三方平台
     */
    private void shareToThirdPlatform(Object o, SHARE_MEDIA shareMedia) {
        // With no bitmap, shareMini always targets a WeChat chat, whatever shareMedia is. With a
        // bitmap, the same image is used as both the main image and its thumbnail, and the goods
        // name is sent as the text.
        if (o == null) {//分享小程序
            shareMini();
        } else {//分享本地图片
            Bitmap bitmap = (Bitmap) o;
            mUMImage = new UMImage(getMyActivity(), bitmap);
            UMImage thumbImage = new UMImage(getMyActivity(), bitmap);//第三方缩略图
            mUMImage.setThumb(thumbImage);
            ShareAction shareAction = new ShareAction(getActivity()).setPlatform(shareMedia).setCallback(umShareListener);
            //设置文字
            shareAction.withText(mSellerSpikeActivityBean.getGoodsName());
            shareAction.withMedia(mUMImage).share();
        }
    }

    /**
     * 分享小程序
     */
    private void shareMini() {
        // The install check runs on the calling thread. Only the message building and sending run
        // on the new thread. This catch covers creating and starting that thread, not exceptions
        // thrown inside run.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    // Both the web fallback URL and the mini-program path carry the shop, goods
                    // and spike ids of the stored row. The path also appends check=check.
                    miniProgramObj.webpageUrl = AppConstants.getNetUrl() + "/h5-view/spikeShare.html?shopId="+ mSellerSpikeActivityBean.getShopId() + "&goodsId=" + mSellerSpikeActivityBean.getGoodsId() + "&spikeId=" + mSellerSpikeActivityBean.getId();
                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                    miniProgramObj.path = "/pages/goodsDetail/index?shopId="+ mSellerSpikeActivityBean.getShopId() + "&goodsId=" + mSellerSpikeActivityBean.getGoodsId() + "&spikeId=" + mSellerSpikeActivityBean.getId()  + "&check=check";//小程序页面的路径
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = mSellerSpikeActivityBean.getGoodsName();
                    msg.description = mSellerSpikeActivityBean.getGoodsName();
                    BitmapDrawable drawable = (BitmapDrawable) mIvShareLogo.getDrawable();// 预览图按5:4裁剪，缩略图压缩到128k以内
                    // Prefers the 5:4 goods bitmap built by the Glide callback. Otherwise it uses
                    // whatever the holder ImageView currently shows, which is share_logo when no
                    // goods picture has loaded.
                    byte[] bmp = Util.bitmapBytes(mBitmapMiNi != null?mBitmapMiNi:drawable.getBitmap(), 128, true); //设置缩略图
                    msg.thumbData = bmp;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction id that tags this
                    // request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // WXSceneSession sends the card to a chat, never to the moments feed.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Overrides the framework check so that it reports false for every permission.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs the @AfterPermissionGranted method that matches the request
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granting only writes a log line. The share dialog reopens through the
        // @AfterPermissionGranted method instead.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A toast pointing to the settings appears only when some permission was permanently
        // denied. Other denials are silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the share SDK can finish flows that return through an activity result
        // and report them to umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drives the edit flow started by list callbacks 2 and 5: the spike detail arrives first, then
     * the goods SKU list. The wait dialog shown there stays up across both requests and is hidden
     * on every path except a non-null SPIKE_DETAIL_SUCCESSFUL, which chains the second request.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.SPIKE_DETAIL_SUCCESSFUL:
                    // Kept in a field because the SUP_GOODS_SKU_SUCCESSFUL branch merges into this
                    // same detail object, so a SUP_GOODS_SKU_SUCCESSFUL message is only handled
                    // correctly after the SPIKE_DETAIL_SUCCESSFUL for the same activity.
                    mSellerSpikeDetailBean = (SellerSpikeDetailBean) msg.obj;
                    // Needs the detail's goods id for the SKU request, whose reply returns to this
                    // same handler. A null detail ends the flow at this point.
                    if (mSellerSpikeDetailBean != null) {
                        HgdApi.getRequestInstance().goodsSkuInfo(mSellerSpikeDetailBean.getGoodsId(),mHandlerSafe);
                    }else {
                        hideWaitDialog();
                    }
                    break;
                case HgdApi.SPIKE_DETAIL_FAIL:
                    hideWaitDialog();
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                    break;
                case HgdApi.SUP_GOODS_SKU_SUCCESSFUL:
                    hideWaitDialog();
                    SellerCutGoodsSkuBean bean = (SellerCutGoodsSkuBean) msg.obj;
                    if(bean != null){
                        List<SellerShopGoodsSkuInfo> skuInfosList = bean.getSkuInfos();
                        // Marks each goods SKU that also appears in the spike's SKU list,
                        // comparing ids with equals, and copies over the spike number and price.
                        // For example, with goods SKUs A, B and C and a spike holding only B, just
                        // B is chosen. A and C keep their own values.
                        for(SellerShopGoodsSkuInfo info : skuInfosList){
                            for(SelleSpikeSkuDtoBean spikeSkuDtoBean : mSellerSpikeDetailBean.getSpikeSkuDtoList()){
                                if(spikeSkuDtoBean.getSkuId().equals(info.getSkuId())){
                                    info.setChoose(true);
                                    info.setSpikeNum(spikeSkuDtoBean.getSpikeNum());
                                    info.setSpikePrice(spikeSkuDtoBean.getSpikePrice());
                                }
                            }
                        }
                        // The merged detail goes to the add-spike page under the keys
                        // SellerSpikeDetailBean and spikeOperate. A null SKU bean opens nothing.
                        mSellerSpikeDetailBean.setSellerCutGoodsSkuBean(bean);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SellerSpikeDetailBean",mSellerSpikeDetailBean);
                        bundle.putInt("spikeOperate",spikeOperate);
                        openPage("seller_add_spike", bundle, false);
                    }
                    break;
                case HgdApi.SUP_GOODS_SKU_FAIL:
                    hideWaitDialog();
                    errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                    break;

            }
        }
    };
    private SellerSpikeDetailBean mSellerSpikeDetailBean;
    /**
     * Boxed and null until callback 2 or 5 sets it. bundle.putInt unboxes it, so the SKU branch
     * relies on one of those callbacks having run first.
     */
    private Integer spikeOperate;
}
