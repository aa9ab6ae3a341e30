/*
 * Loads a paged list of bargain activities for one fixed status and lets the user finish an
 * activity or share it. onActivityCreated sets things up in a required order: share objects, view
 * lookup, the adapter plus a deferred first request for page 1, then listeners that need that
 * adapter. Both list callbacks pass their responses to parserListData, which replaces or appends
 * rows and keeps mIntPage in step. The adapter callback either finishes an activity and reloads,
 * or stores the chosen item, checks storage permission and opens a poster dialog whose buttons
 * share a bitmap through the share SDK or, with no bitmap, a WeChat mini-program card. Any String
 * posted on the default EventBus also reloads page 1.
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
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerCutGoodsListAdapter;
import com.valratia.seller.bean.SellerCutActivityBean;
import com.valratia.seller.dialog.SellerSharePosterDialog;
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
import com.umeng.analytics.MobclickAgent;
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
 * 类描述：卖家正在进行的
 */
public class SellerCutGoodsIngFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "SellerCutGoodsIngFragment";
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private SellerCutGoodsListAdapter mSellerCutGoodsListAdapter;
    /**
     * Last page that loaded successfully, counted from 1; only parserListData advances it, and
     * every full reload sets it back to 1.
     */
    private int mIntPage = 1;
    private TextView mTvAddGoods;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's XML layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_cut_goods_common, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initData needs the views found by initView, and initListener attaches
        // to the adapter that initData creates.
        super.onActivityCreated(savedInstanceState);
        // The guard avoids registering twice when this runs again during the same lifetime, since
        // EventBus rejects a second registration; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initShare();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Used only by shareMini to check that WeChat is installed and to send the mini-program
     * request.
     */
    private IWXAPI wxApi;
    /**
     * Starts as the plain share logo and is replaced by the poster bitmap on each bitmap share.
     */
    private UMImage mUMImage;
    /**
     * Never added to the layout; it only holds the drawable that shareMini falls back to for the
     * mini-program thumbnail.
     */
    private ImageView mIvShareLogo;
    /**
     * Null until the image loader delivers a Bitmap for the chosen item, so a share made before
     * that uses the logo drawable.
     */
    private Bitmap mBitmapMiNi;

    private void initShare() {
        //微信
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Gives mUMImage a default so it is never null before the first bitmap share replaces it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        mUMImage = new UMImage(getActivity(), bitmap);
    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mTvAddGoods = (TextView) view.findViewById(R.id.tv_add_goods);
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1.0F), Color.parseColor("#FFEFEFEF")));
        mSellerCutGoodsListAdapter = new SellerCutGoodsListAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mSellerCutGoodsListAdapter);
        // Posting runs the first request on a later pass of the current thread's message loop,
        // after onActivityCreated has returned, rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // The assignment resets the page counter and passes 1 as the page in the same
                // step.
                requestData(downListener, mIntPage = 1);
            }
        });
    }

    private void initListener() {
        mTvAddGoods.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(downListener, mIntPage = 1);
            }
        });
        // Pull-to-refresh always reloads from page 1 through downListener, replacing all rows.
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestData(downListener, mIntPage = 1);
            }
        });
        mSellerCutGoodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page without changing mIntPage; if the request fails, the next
                // attempt asks for the same page again.
                requestData(upListener, mIntPage + 1);
            }
        });
        mSellerCutGoodsListAdapter.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int type, Object data) {
                // The adapter sends type 1 with a Long activity id to finish that activity, and
                // type 2 with the row's bean to share it; other types are ignored.
                switch (type) {
                    case 1:
                        requestFinishCutData((Long) data);
                        break;
                    case 2:
                        mSellerCutActivityBean = (SellerCutActivityBean) data;
                        // Clears the previous item's mini bitmap and restores the logo, so a share
                        // never picks up the picture of an earlier item.
                        mBitmapMiNi = null;
                        mIvShareLogo.setImageResource(R.drawable.share_logo);
                        if (!TextUtils.isEmpty(mSellerCutActivityBean.getPictureUrl()))
                            GlideUtils.displayNativeWithBitmap(mIvShareLogo, mSellerCutActivityBean.getPictureUrl(), new ChooseCallback() {
                                @Override
                                public void myXuanZeResult(Object o) {
                                    if (o instanceof Bitmap) {
                                        Bitmap bitmapNew = (Bitmap) o;
                                        // Width and height are passed in a 5:4 ratio: a
                                        // 400-pixel-tall picture gives 500 and 400.
                                        mBitmapMiNi = BitmapUtils.drawWXMiniBitmap(bitmapNew, bitmapNew.getHeight() * 5 / 4, bitmapNew.getHeight());
                                    }
                                }
                            });
                        // The dialog opens without waiting for the picture load, so mBitmapMiNi
                        // may still be null when a mini-program share starts.
                        showShareDialogByPermission();
                        break;
                    default:

                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_goods:
                String viewCode = "seller_cut_add_price";
                openPage(viewCode, null, false);
                break;
            default:

                break;
        }
    }

    /**
     * Sends the page number as a string together with a fixed status value; the callback chosen by
     * the caller decides whether the rows replace or extend the list.
     */
    private void requestData(StringCallback callBack, int intPage) {
        String apiUrl = "/api/v4/bargain/activity/list";
        HashMap parameters = new HashMap();
        parameters.put("page", intPage + "");
        parameters.put("status", 0 + "");
        HgdApi.getRequestInstance().requestDataNew(callBack, parameters, apiUrl, "normal");
    }

    /**
     * Handles full reloads of page 1, started at first load, by tapping the empty layout, by
     * pull-to-refresh, after finishing an activity and on String events.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Ends the refresh or load-more spinner whatever the outcome; the null check covers a
            // response that arrives before the view is found.
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            // A failed full reload replaces the list with the error layout, and tapping that
            // layout reloads page 1. A failed load-more marks the load-more as failed.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.DOWN);
        }
    };
    /**
     * Handles load-more requests; every failure here only marks the load-more as failed, and the
     * rows already shown stay.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            mSellerCutGoodsListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Parses a list response; the mode decides between replacing rows with an empty state and
     * appending rows with load-more states.
     */
    private void parserListData(String responseStr, MODE type) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // getBoolean throws when the key is missing or not a boolean, which sends the response
            // to the catch block as a failure.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // Gson turns the "items" JSON array into beans; a JSON null there gives a null
                // list, which both branches below treat as empty.
                List<SellerCutActivityBean> itemBeanList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerCutActivityBean>>() {
                }.getType());
                if (type == MODE.DOWN) {
                    // Confirms page 1 as loaded, undoing any page increments from earlier
                    // load-more rounds.
                    mIntPage = 1;
                    mSellerCutGoodsListAdapter.setNewData(itemBeanList);
                    if (itemBeanList == null || itemBeanList.size() <= 0) {
                        // Shown after setNewData, so an empty first page shows the no-data state
                        // on top of the cleared list.
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (type == MODE.UP) {
                    if (itemBeanList == null || itemBeanList.size() <= 0) {
                        mSellerCutGoodsListAdapter.loadMoreEnd();
                    } else {
                        // The counter moves only when rows arrive: after page 1, a load-more with
                        // items sets it to 2 and the next asks for page 3; an empty page ends
                        // load-more and leaves it at 1.
                        mIntPage++;
                        mSellerCutGoodsListAdapter.addData(itemBeanList);
                        mSellerCutGoodsListAdapter.loadMoreComplete();
                    }
                }
            } else {
                if (type == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mSellerCutGoodsListAdapter.loadMoreFail();
                }
                // Runs after the error state is set, so the server's error handling gets the whole
                // response object.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            // Malformed JSON or a missing key ends up here and gets the same error state as a
            // server failure, without handleApiException.
            e.printStackTrace();
            if (type == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mSellerCutGoodsListAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 完成砍价
     *
     * @param id
     */
    private void requestFinishCutData(Long id) {
        // Records an analytics event under a fixed event id before the request is sent.
        MobclickAgent.onEvent(getMyActivity(), "35");
        // Both branches of mScFinishCut hide this dialog before doing anything else.
        showWaitDialog();
        String apiUrl = "/api/v4/bargain/activity/finish";
        HashMap parameters = new HashMap();
        parameters.put("id", id + "");
        // Unlike the list request, this one goes out through the GET helper.
        HgdApi.getRequestInstance().requestDataWithGet(mScFinishCut, parameters, apiUrl, "normal");
    }

    private StringCallback mScFinishCut = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            // Any network error shows a generic toast; the list is not reloaded.
            parserFinishCut(response);
        }
    };

    private void parserFinishCut(String responseStr) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // Notifies every String subscriber on the default bus, onMessageEvent here
                // included.
                EventBus.getDefault().post("refresh");
                // A finished activity is reloaded from page 1 so the list reflects the server's
                // state.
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
     * 刷新事件
     *
     * @param s
     */
    @Subscribe
    public void onMessageEvent(String s) {
        // The event's content is not checked: any String posted on the default bus reloads page 1.
        LoggerUtil.d(TAG, "正在进行刷新");
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData(downListener, mIntPage = 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so the bus no longer calls back once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The item last chosen for sharing; set by adapter callback type 2 and read by the dialog,
     * both share paths and the share result recording.
     */
    private SellerCutActivityBean mSellerCutActivityBean;


    /**
     * Request code that links the permission request made from okListener to the annotated method
     * below.
     */
    private final int SHARE_TO_PLATFORM = 0x79;

    /**
     * Opens the poster dialog right away when both storage permissions are held; otherwise it
     * either tells the user to use system settings or asks through a confirm dialog first.
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            // Which branch runs is decided by CommonMethod.isRequestPermissions with the stored
            // "STORAGE_PERMISSION" preference: false only shows the settings toast and makes no
            // request.
            if (!CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
            } else {
                String rationale = getString(R.string.storage_permission_denied);
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses SHARE_TO_PLATFORM so that a grant for this request is tied to
                        // showShareDialogByPermission through its annotation.
                        EasyPermissions.requestPermissions(SellerCutGoodsIngFragment.this,
                                getResources().getString(R.string.storage_permission_denied),
                                SHARE_TO_PLATFORM, perms);
                    }
                };
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the explanation only shows a toast; no permission request is
                        // made.
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中存储权限");
                    }
                };
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                        rationale, "确定", "拒绝", okListener, cancelListener).show();
            }
        }
    }

    private void showShareDialog() {
        // Builds the poster from the chosen item's goods, shop and activity ids, so
        // mSellerCutActivityBean must be set before this runs.
        SellerSharePosterDialog dialog = new SellerSharePosterDialog(getMyActivity(), mSellerCutActivityBean.getGoodsId(), mSellerCutActivityBean.getShopId(), mSellerCutActivityBean.getId(), null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The callback is set after show(), so the dialog has to call it only on a later user
        // action; type 1 shares to WeChat chat, type 2 to WeChat Moments.
        dialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int type, Object data) {
                switch (type) {
                    case 1:
                        shareToThirdPlatform(data, SHARE_MEDIA.WEIXIN);
                        break;
                    case 2:
                        shareToThirdPlatform(data, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void shareToThirdPlatform(Object data, SHARE_MEDIA shareMedia) {
        // With no bitmap, a mini-program card is sent instead and shareMedia is ignored, so both
        // buttons end up in the same WeChat scene.
        if (data == null) {
            shareMini();
            return;
        }
        Bitmap bitmap = (Bitmap) data;
        // The poster bitmap serves as both the shared image and its thumbnail, and replaces the
        // logo set in initShare.
        mUMImage = new UMImage(getMyActivity(), bitmap);
        UMImage thumbImage = new UMImage(getMyActivity(), bitmap);
        mUMImage.setThumb(thumbImage);
        new ShareAction(getActivity())
                .setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withText(mSellerCutActivityBean.getGoodsName())
                .withMedia(mUMImage)
                .share();
    }

    /**
     * Reports the outcome of SDK shares; mStrPlatform is shared by all three callbacks and holds a
     * display label for the platform that reported.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        private String mStrPlatform = "";

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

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
            // Only the WeChat favourite target gets the saved-to-favourites toast; every other
            // platform gets the shared toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(mStrPlatform + " 收藏成功啦");
            } else {
                UIUtil.showToast(mStrPlatform + " 分享成功啦");
            }
            // Records the share against the chosen goods id, or null if no item has been chosen.
            HgdApi.getRequestInstance().operateRecordCount("SECKILL_SHARE", mSellerCutActivityBean != null ? mSellerCutActivityBean.getGoodsId() : null, null, null, null);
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
            // When the SDK's error message contains the marker text, only that text and what
            // follows it are shown.
            if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("错误信息")) {
                String msg = t.getMessage();
                // For the message "code 2008 错误信息: denied" the index lands on the marker, and the
                // toast shows "错误信息: denied".
                int startIndex = msg.indexOf("错误信息");
                String showMsg = t.getMessage().substring(startIndex, t.getMessage().length());
                UIUtil.showToast(showMsg);
            } else {
                UIUtil.showToast(mStrPlatform + " 分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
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
            // Cancellation only shows a toast; unlike onResult, no share count is recorded.
            UIUtil.showToast(getActivity(), mStrPlatform + " 分享取消了");
        }
    };

    private void shareMini() {
        // Stops before any thread starts when WeChat is not installed.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            // The message is built and sent on a new thread, so both the bitmap conversion and
            // sendReq run off the caller's thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                    miniProgram.webpageUrl = AppConstants.getNetUrl() + "/commodity/newGoodsDetail.html?shopId=" + mSellerCutActivityBean.getShopId() + "&goodsId=" + mSellerCutActivityBean.getGoodsId(); // 兼容低版本的网页链接
                    miniProgram.miniprogramType = AppConstants.getMiNiType();// 正式版:0，测试版:1，体验版:2
                    miniProgram.userName = "YOUR_MINI_PROGRAM_ORIGIN_ID";     // 小程序原始id
                    miniProgram.path = "/pageA/pages/bargain/detail/index?id=" + mSellerCutActivityBean.getId();            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                    WXMediaMessage msg = new WXMediaMessage(miniProgram);
                    msg.title = CommonMethod.getWxMiniTitle();                    // 小程序消息title
                    msg.description = mSellerCutActivityBean.getGoodsName();               // 小程序消息desc
                    // Cast to BitmapDrawable because the image view holds a bitmap-based drawable,
                    // either the logo resource or the loaded picture.
                    BitmapDrawable bd = (BitmapDrawable) mIvShareLogo.getDrawable();
                    msg.thumbData = Util.bitmapBytes(mBitmapMiNi != null ? mBitmapMiNi : bd.getBitmap(), 128, true);      // 小程序消息封面图片，小于128k
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds labels this request for WeChat's later
                    // reply.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // The scene is fixed, whichever dialog button started the share.
                    req.scene = 0;
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        // Always answers false, whatever the permission, for any caller that asks this fragment.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied on this
        // fragment for the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial can only be undone in system settings, so the user is pointed there;
        // an ordinary denial is passed over silently.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
            return;
        }
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results of screens the share SDK opened back to it so it can finish those shares
        // and call umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
