/*
 * Plays either a running live stream or the recorded replay of an ended one, and drives the room
 * features around the player: chat, like and viewer counters, a goods strip, a stored comment list
 * and sharing. onActivityCreated reads the arguments, binds the player view and checks camera and
 * audio permissions. requestData then either fetches the room details by liveId or goes straight
 * to initData. initData picks the stream URL from the room status, starts playback and registers
 * two broadcast receivers. For a "living" room it also wires the IM chat, counters and goods; for
 * an "end" room it pages comments instead.
 */
package com.valratia.hgdPlayer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.bean.LiveCommentListBean;
import com.valratia.bean.OnlineAndHeartNumBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.ButtonIsFastClickUtils;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.dialog.LiveCommentDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.dialog.SellerSelectLiveGoodsDialog;
import com.valratia.dialog.ShareNoPosterDialog;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.handler.WxBitmapShareAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.player.LiveScrollGoodsAdapter;
import com.valratia.player.SuperLivePlayerView;
import com.valratia.player.SuperPlayerModel;
import com.valratia.player.bean.LiveGoodsBean;
import com.valratia.txlive.msg.IMMessageMgr;
import com.valratia.txlive.msg.LivingRoomMsgAdapter;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.LocationDeniedDialog;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.NavigationBarUtil;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ZoomCommonAnim;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.liteav.basic.log.TXCLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as its own click listener, player-view callback, permission callback and IM listener.
 * Network replies arrive through the StringCallback fields and mHandlerSafe, and IM events arrive
 * through the listener overrides further down. onDestroy undoes the player, receiver, handler and
 * chat-group setup made in initData.
 */
public class HdgLivePlayerFragment extends BaseFragment implements View.OnClickListener, SuperLivePlayerView.OnSuperPlayerViewCallback, EasyPermissions.PermissionCallbacks, IMMessageMgr.IMMessageListener {
    private static final String TAG = "HdgLivePlayerFragment";
    /**
     * Created in initData for every room status, but initIm logs in and joins the group only for
     * "living" rooms. onDestroy calls quitGroup whenever this is non-null.
     */
    private IMMessageMgr mIMMessageMgr;
    /**
     * Built lazily on the first heart tap, then reused for every later tap.
     */
    private ZoomCommonAnim wCommonAnim;////喜欢
    private Context mContext;
    /**
     * Room data, taken either from the arguments or from the detail response in parserData. Most
     * methods below dereference it, so they can only run once initData has been reached.
     */
    private LiveAndVodListBean mLiveAndVodListBean;
    /**
     * Read from the arguments and sent with goods, statistics and detail requests. The detail
     * request depends on it whenever no room bean was passed in.
     */
    private Long liveId;
    private SellerSelectLiveGoodsDialog mSellerSelectLiveGoodsDialog;
    /**
     * Filled in asynchronously once the cover image has loaded and been processed.
     * shareToThirdPlatform falls back to the default icon while this is still null.
     */
    private Bitmap mBitmapShare;
    /**
     * Backing list of the live chat adapter. IM callbacks append to it and then notify
     * livingRoomMsgAdapter.
     */
    private List<LiveCommentListBean> liveList;
    private LivingRoomMsgAdapter livingRoomMsgAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LiveEndCommentAdapter liveEndCommentAdapter;
    private SuperPlayerModel superPlayerModelV3;
    private SuperLivePlayerView mSuperPlayerView;
    /**
     * Latest viewer and like counts. Both the HTTP replies and the IM system messages overwrite
     * them before the labels are redrawn.
     */
    private int onLineNum = 0;
    private int mHeartCount = 0;//点赞数
    /**
     * isInitIM and isEnterIm record whether the IM login and the group join last succeeded. The
     * comment dialog checks them to decide whether to retry or to send.
     */
    private boolean isInitIM = false;
    /**
     * Counts retries after IM login failures. onError retries while this is below 3, so at most
     * four attempts are made in total; nothing shown resets it.
     */
    private int mIntInitIm = 0;
    private boolean isEnterIm = false;
    /**
     * Counts retries after group-join failures. It follows the same rule as mIntInitIm: at most
     * four attempts in total.
     */
    private int mIntEnterIm = 0;
    /**
     * Last comment page loaded. Refresh resets it to 1, and it grows only when a load-more reply
     * actually carries items.
     */
    private int mIntPage = 1;

    /**
     * Both times are whole seconds since the epoch, taken from System.currentTimeMillis() / 1000.
     * onStop reports their difference as the viewing time.
     */
    private long startPlayTime = 0;//开始时间（秒）
    private long endPlayTime = 0;//结束时间（秒）

    //---begin---媒体流
    private static final int ACCESS_LIVE = 1;//请求码之一
    /**
     * Set once the user picks "继续" in the Wi-Fi dialog. After that, later Wi-Fi disconnects no
     * longer pause playback.
     */
    private boolean isContinuePlay;//用于区分是否是继续播放在使用
    private String mStrVideoUrl;//媒体流地址
//---end---

    private ImageView mIvShareDefaultIcon;
    /**
     * Kept in a field so that a second disconnect, arriving while the dialog is still open, does
     * not stack another dialog.
     */
    private NewCommonDialog mWifiDialog;
    private CommonFixedDialog commonDialog;
    /**
     * Comes from the heart-status reply and is sent with every heart press. Each successful press
     * flips it between 1 and 0.
     */
    private int likeStatus;//1点赞 0取消点赞

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment framework adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_live_player_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also reapplied in onHiddenChanged, because the status bar is an activity-wide window
        // setting that other pages may change.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both flags apply to the whole activity window: the layout resizes when the comment
        // keyboard opens, and the screen stays on while watching.
        getMyActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getMyActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters here. The arguments must be read and the player view bound before
        // startLiveByPermissions, because requestData and initData use mLiveAndVodListBean, liveId
        // and mSuperPlayerView.
        initBundleData();
        initView(getView());
        startLiveByPermissions();
    }

    private void initBundleData() {
        Bundle data = getArguments();
        // The arguments may carry the room bean, the liveId, or both. Without the bean, the room
        // is loaded by liveId instead.
        if (data != null) {
// 关键参数
            if (data.containsKey("LiveListBean")) {
                mLiveAndVodListBean = (LiveAndVodListBean) data.getSerializable("LiveListBean");
            }
            // 关键参数
            if(data.containsKey("liveId")){
                liveId = data.getLong("liveId");
            }
        }
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getMyActivity());//沉浸式状态栏+显示白色文字
    }

    private void requestData() {
        // With no bean, requestDetailData fetches the room, and parserData calls initData once
        // that reply has been parsed.
        if (mLiveAndVodListBean == null) {
            requestDetailData();
        } else {
            initData();
        }
    }

    /**
     * Asks for camera and audio under request code ACCESS_LIVE. onPermissionsGranted loads the
     * room once both are granted.
     */
    private void startLiveByPermissions() {
        // Both permissions are needed before the room loads; onPermissionsGranted checks for both
        // of them again.
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,};
        // If both permissions are already held, the room loads immediately, without any prompt.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            requestData();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            PrefUtil mPrefUtil = PrefUtil.getInstance(getMyActivity());
            // When the stored "CAMERA_PERMISSION" preference check passes, a confirm dialog comes
            // first: confirming asks the system under ACCESS_LIVE, declining only shows a toast.
            // Otherwise only the toast appears, and the room is not loaded from here.
            if (CommonMethod.isRequestPermissions(mPrefUtil, "CAMERA_PERMISSION")) {
                String rationale = getString(R.string.live_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝",
                        (dialog1, which1) -> EasyPermissions.requestPermissions(this, getResources().getString(R.string.live_permission_denied), ACCESS_LIVE, perms)
                        , (dialog12, which) -> UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机/录音权限")
                ).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机/录音权限");
            }
        }
    }


    /**
     * Registers wifiReceiver for network-state, Wi-Fi on/off and connectivity broadcasts.
     * onDestroy unregisters it.
     */
    private void checkWifiState() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //监听wifi是开关变化的状态
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        //监听网络连接状态变化
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getMyActivity().registerReceiver(wifiReceiver, intentFilter);
    }

    private void initView(View view) {
        // The player callbacks land on this fragment, for example onClickSmallReturnBtn.
        mSuperPlayerView = (SuperLivePlayerView) view.findViewById(R.id.super_player);
        mSuperPlayerView.setPlayerViewCallback(this);
    }

    //---begin---媒体流
    private void initData() {
        // Two reasons to leave at once: the viewer's own member id owns this room while its status
        // is "living", or allowJoin is explicitly false. A null allowJoin lets the viewer in.
        if (AppConstants.member.getMemberId().equals(mLiveAndVodListBean.getMemberId()) && mLiveAndVodListBean != null && "living".equalsIgnoreCase(mLiveAndVodListBean.getStatus())) {
            UIUtil.showToastLong("您的账号当前正在直播中，请勿重复进入");
            popBack(null);
            return;
        } else if (mLiveAndVodListBean != null && mLiveAndVodListBean.getAllowJoin() != null && !mLiveAndVodListBean.getAllowJoin()) {
            UIUtil.showToastLong("对不起，您不在开放区域内");
            popBack(null);
            return;
        }

        // An off-screen ImageView holds the share_logo resource. Its drawable is the
        // share-thumbnail fallback, and it is also the target the cover is loaded into.
        mIvShareDefaultIcon = new ImageView(getActivity());
        mIvShareDefaultIcon.setImageResource(R.drawable.share_logo);
        //分享缩略图
        GlideUtils.displayNativeWithBitmap(mIvShareDefaultIcon, mLiveAndVodListBean.getCoverUrl(), o -> {
                    if (o instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) o;
                        WxBitmapShareAsyncTask asyncTask = new WxBitmapShareAsyncTask(getMyActivity(), bitmap);
                        asyncTask.setCallBack(o1 -> {
                            if (o1 instanceof Bitmap) {
                                mBitmapShare = (Bitmap) o1;
                            }
                        });
                        asyncTask.execute();
                    }
                }
        );
        // "living" plays the live play domain and "end" plays the recorded video URL. Any other
        // status leaves mStrVideoUrl unchanged, and playVideoModel then builds a model without a
        // URL.
        switch (mLiveAndVodListBean.getStatus()) {
            case "living":
                mStrVideoUrl = mLiveAndVodListBean.getLivePlayDomain();
                break;
            case "end":
                mStrVideoUrl = mLiveAndVodListBean.getVideoUrl();
                break;
            default:
                break;
        }
        // Playback starts before the receivers and controls are set up, so the stream can begin
        // loading first.
        playNewVideo(mStrVideoUrl);
        //关闭页面的广播
        initReceiver();
//Wifi状态监听
        checkWifiState();
//加载控制按钮初始化
        mSuperPlayerView.initFragment(this);
        mSuperPlayerView.mLiveControllerFullScreen.initLayout(mLiveAndVodListBean);

        // The listener is attached for every room status, but initIm only runs in the "living"
        // branch.
        mIMMessageMgr = new IMMessageMgr(getActivity());
        mIMMessageMgr.setIMMessageListener(this);
        if (mLiveAndVodListBean.getStatus().equals("living")) {
            liveList = new ArrayList<>();
            livingRoomMsgAdapter = new LivingRoomMsgAdapter(getActivity(), liveList);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            // Stacking from the end and scrolling to the last item with offset Integer.MIN_VALUE
            // keeps the newest chat line at the bottom of the list.
            linearLayoutManager.setStackFromEnd(true);//设置RecyclerView列表显示为低端布局
            linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
            mSuperPlayerView.mLiveControllerFullScreen.mRvMessage.setLayoutManager(linearLayoutManager);
            mSuperPlayerView.mLiveControllerFullScreen.mRvMessage.setAdapter(livingRoomMsgAdapter);
//接口----直播点赞、在线人数
            HgdApi.getRequestInstance().liveHeartStatus(mLiveAndVodListBean.getId(), mHandlerSafe);// 2、获取点赞情况
            HgdApi.getRequestInstance().liveLikeNumAndHeart(mLiveAndVodListBean.getId(), mHandlerSafe);// 1、获取点赞人数，在线人数

            initIm();
//直播商品
            requestLiveGoodsData();
        } else if (mLiveAndVodListBean.getStatus().equals("end")) {
            // Replay rooms show stored comments with pull-to-refresh and load-more. Refresh uses
            // downListener for page 1, and load-more uses upListener for page mIntPage + 1.
            mSuperPlayerView.mLiveControllerFullScreen.mRvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
            liveEndCommentAdapter = new LiveEndCommentAdapter(getActivity(), liveList);
            mSuperPlayerView.mLiveControllerFullScreen.mRvComment.setAdapter(liveEndCommentAdapter);
            mSuperPlayerView.mLiveControllerFullScreen.mRvComment.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
                @Override
                public void onRefresh() {
                    // The assignment resets the field and passes 1 in the same step.
                    requestCommentList(downListener, mIntPage = 1);
                }
            });
            liveEndCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // mIntPage itself is advanced later, in parserCommentList, and only when the
                    // reply has items. For example, after page 1 this asks for page 2; 20 items
                    // move mIntPage to 2, while an empty reply ends load-more.
                    requestCommentList(upListener, mIntPage + 1);
                }
            });
            requestCommentList(downListener, mIntPage = 1);
        }
        // Runs for every room status, so back, share, comment, heart and goods taps are always
        // wired.
        initListener();
    }

    /**
     * 创建广播接受者
     */
    private void initReceiver() {
        // The LEAVE_APP broadcast is handled by mStateReceiver, which onDestroy unregisters.
        IntentFilter filter = new IntentFilter("com.valratia.action.LEAVE_APP");
        getMyActivity().registerReceiver(mStateReceiver, filter);
    }

    private void initListener() {
        mSuperPlayerView.mLiveControllerFullScreen.mIvBack.setOnClickListener(this);
        mSuperPlayerView.mLiveControllerFullScreen.mIvShare.setOnClickListener(this);
        mSuperPlayerView.mLiveControllerFullScreen.mTvShowMsg.setOnClickListener(this);
        mSuperPlayerView.mLiveControllerFullScreen.mIvHeart.setOnClickListener(this);
        mSuperPlayerView.mLiveControllerFullScreen.mFlGoods.setOnClickListener(this);
        mSuperPlayerView.mLiveControllerFullScreen.mIvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Apart from the heart, each case first drops taps that ButtonIsFastClickUtils reports as
        // a fast double click.
        switch (v.getId()) {
            case R.id.fl_goods:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Records a goods-list view against liveId before the goods dialog opens.
                HgdApi.getRequestInstance().operateRecordCount("LIVE_GOODS_LIST", null, null, null, liveId);
                showLiveGoodsDialog();
                break;
            case R.id.iv_back:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                popBack(null);
                break;
            case R.id.iv_red_heart:///喜欢
                // The animation and the floating favor run on every tap, even rapid ones. Only
                // taps that pass the fast-click check send livePressHeart with the current
                // likeStatus.
                if (wCommonAnim == null) {
                    wCommonAnim = new ZoomCommonAnim(mSuperPlayerView.mLiveControllerFullScreen.mIvHeart);
                }
                wCommonAnim.show();
                mSuperPlayerView.mLiveControllerFullScreen.mLikeView.addFavor();

                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                HgdApi.getRequestInstance().livePressHeart(mLiveAndVodListBean.getId(), likeStatus, mHandlerSafe);

                break;
            case R.id.iv_share:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                showShareDialog();
                break;
            case R.id.tv_show_msg:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                showCommentDialog(true);
                break;
            default:
                break;
        }
    }
//---begin---直播评论列表

    /**
     * 请求评论列表
     */
    private void requestCommentList(StringCallback commentListener, int page) {
        // Asks for 20 comments per page of this room. The reply goes to whichever callback is
        // passed in, which tells the parser whether to replace or append.
        String url = AppConstants.request_vod_comment_list;
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId", mLiveAndVodListBean.getId() + "");//直播Id
        map.put("page", page + "");//页码
        map.put("pageSize", "20");//每页数量
        HgdApi.getRequestInstance().requestDataNew(commentListener, map, url, "normal");
    }

    /**
     * DOWN replaces the adapter data and resets mIntPage to 1. UP appends and advances mIntPage
     * when items arrive, otherwise it ends load-more. Failed or unparsable replies mark load-more
     * as failed only in UP mode; a failed refresh leaves the list as it was.
     */
    private void parserCommentList(String response, MODE mode) {
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<LiveCommentListBean> commentBeans = gson.fromJson(json.getString("items"), new TypeToken<List<LiveCommentListBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    for (LiveCommentListBean bean : commentBeans) {
                        // Each comment gets a random avatar colour before display, both on refresh
                        // and on append.
                        bean.setHeadColor(CommonMethod.getRandomColor());
                    }
                    liveEndCommentAdapter.setNewData(commentBeans);
                    commentBeans.size();
                } else if (mode == MODE.UP) {
                    if (commentBeans != null && commentBeans.size() > 0) {
                        mIntPage++;
                        for (LiveCommentListBean bean : commentBeans) {
                            bean.setHeadColor(CommonMethod.getRandomColor());
                        }
                        liveEndCommentAdapter.addData(commentBeans);
                        liveEndCommentAdapter.loadMoreComplete();
                    } else {
                        liveEndCommentAdapter.loadMoreEnd(true);
                    }
                }
            } else {
                if (mode != MODE.DOWN) {
                    liveEndCommentAdapter.loadMoreFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode != MODE.DOWN) {
                liveEndCommentAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Refresh replies: both paths stop the refresh and load indicators, and only a successful
     * response reaches the parser.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSuperPlayerView.mLiveControllerFullScreen.mRvComment != null) {
                mSuperPlayerView.mLiveControllerFullScreen.mRvComment.stopRefreshAndLoadMore();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mSuperPlayerView.mLiveControllerFullScreen.mRvComment != null) {
                mSuperPlayerView.mLiveControllerFullScreen.mRvComment.stopRefreshAndLoadMore();
            }
            parserCommentList(response, MODE.DOWN);
        }
    };

    /**
     * Load-more replies: besides stopping the indicators, an error also marks the load-more footer
     * as failed.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSuperPlayerView.mLiveControllerFullScreen.mRvComment != null) {
                mSuperPlayerView.mLiveControllerFullScreen.mRvComment.stopRefreshAndLoadMore();
            }
            liveEndCommentAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mSuperPlayerView.mLiveControllerFullScreen.mRvComment != null) {
                mSuperPlayerView.mLiveControllerFullScreen.mRvComment.stopRefreshAndLoadMore();
            }
            parserCommentList(response, MODE.UP);
        }
    };
//---end---直播评论列表

    /**
     * 直播商品列表
     */
    private void requestLiveGoodsData() {
        // Fetches only the first five goods of the room for the scrolling strip; the total count
        // comes separately, from the same reply.
        String url = AppConstants.live_goods_list;
        HashMap<String, String> map = new HashMap<>();
        String scenes = "normal";
        map.put("type", scenes);
        map.put("page", "1");
        map.put("pageSize", "5");//接口写这样的
        map.put("liveId", liveId + "");//接口写这样的
        HgdApi.getRequestInstance().requestDataNew(mScLiveGoods, map, url, "normal");
    }

    /**
     * The badge shows "total", or 0 when the reply has none. A non-empty list fills and starts the
     * scrolling strip; an empty list or a failed reply hides it, and parse errors are only
     * printed.
     */
    private void parserListData(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            boolean success = json.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<LiveGoodsBean> goodsBeanList = gson.fromJson(json.getString("items"), new TypeToken<List<LiveGoodsBean>>() {
                }.getType());
                int total = json.optInt("total");
                mSuperPlayerView.mLiveControllerFullScreen.mTvGoodsNum.setText(total + "");
                if (goodsBeanList != null && goodsBeanList.size() > 0) {
                    mSuperPlayerView.mLiveControllerFullScreen.mvGoods.setVisibility(View.VISIBLE);
                    LiveScrollGoodsAdapter adapter = new LiveScrollGoodsAdapter(goodsBeanList);
                    mSuperPlayerView.mLiveControllerFullScreen.mvGoods.setAdapter(adapter);
                    mSuperPlayerView.mLiveControllerFullScreen.mvGoods.start();
                    // A goods tap records the click, opens "seller_goods_detail" with goodsId and
                    // liveId, and then switches the player to mode 3.
                    mSuperPlayerView.mLiveControllerFullScreen.mvGoods.setOnItemClickListener((position, view) -> {
                        LiveGoodsBean liveGoodsBean = goodsBeanList.get(position);

                        HgdApi.getRequestInstance().operateRecordCount("LIVE_GOODS_CLICK", liveGoodsBean.getGoodsId(), null, null, liveId);

                        Bundle bundle = new Bundle();
                        bundle.putLong("goodsId", liveGoodsBean.getGoodsId());
                        bundle.putLong("liveId", liveId);

                        openPage("seller_goods_detail", bundle, true);

                        //切换播放模式
                        if (mSuperPlayerView != null) {
                            // While in mode 3, onPause and onDestroy leave the player running.
                            // Visibility changes, LEAVE_APP and room-end events switch it back to
                            // mode 2.
                            mSuperPlayerView.requestPlayMode(3);
                        }
                    });
                } else {
                    mSuperPlayerView.mLiveControllerFullScreen.mvGoods.setVisibility(View.GONE);
                }
            } else {
                mSuperPlayerView.mLiveControllerFullScreen.mvGoods.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StringCallback mScLiveGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error hides the goods strip instead of leaving stale entries.
            mSuperPlayerView.mLiveControllerFullScreen.mvGoods.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parserListData(response);
        }
    };

    /**
     * Receives the HgdApi replies for counts and hearts. Counts above 10000 are divided by 10000.0
     * with scale 1 and shown with "万", so 23456 shows as about 2.3万, while exactly 10000 still
     * shows as "10000".
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.LIVE_LIKE_PERSON_SUCCESSFUL://点赞人数、在线人数
                    OnlineAndHeartNumBean numBean = (OnlineAndHeartNumBean) msg.obj;
                    if (numBean != null) {
                        mHeartCount = numBean.getLiveLikeCount();
                        onLineNum = numBean.getLiveOnlineCount();
                        mSuperPlayerView.mLiveControllerFullScreen.mTvLoveNum.setText(mHeartCount > 10000 ? Arith.div(mHeartCount, 10000.0, 1) + "万" : mHeartCount + "");//红心数量
                        mSuperPlayerView.mLiveControllerFullScreen.mTvWatchNum.setText(onLineNum > 10000 ? "人气  " + Arith.div(onLineNum, 10000.0, 1) + "万" : "人气  " + onLineNum + "");//在线人数
                    }
                    break;
                case HgdApi.LIVE_HEART_STATUS_SUCCESSFUL://标记喜欢状态
                    // Takes the initial like state of the viewer and sets the heart icon to match:
                    // 1 shows the red heart, anything else the unselected one.
                    LiveCommentListBean isLiked = (LiveCommentListBean) msg.obj;
                    if (isLiked != null) {
                        likeStatus = isLiked.getLikedStatus();
                        if (isLiked.getLikedStatus() == 1) {
                            mSuperPlayerView.mLiveControllerFullScreen.mIvHeart.setImageResource(R.mipmap.ic_red_heart_large);
                        } else {
                            mSuperPlayerView.mLiveControllerFullScreen.mIvHeart.setImageResource(R.mipmap.ic_unselect_heart_large);
                        }
                    }
                    break;
                case HgdApi.LIVE_PRESS_HEART_SUCCESSFUL://点赞成功
                    // After a successful press, the reply's count replaces mHeartCount and
                    // likeStatus flips, so the next press sends the opposite state. The icon is
                    // set red here whatever the new state is.
                    int count = (int) msg.obj;
                    likeStatus = likeStatus == 1 ? 0 : 1;
                    mSuperPlayerView.mLiveControllerFullScreen.mIvHeart.setImageResource(R.mipmap.ic_red_heart_large);
                    mHeartCount = count;
                    mSuperPlayerView.mLiveControllerFullScreen.mTvLoveNum.setText(mHeartCount > 10000 ? Arith.div(mHeartCount, 10000.0, 1) + "万" : mHeartCount + "");//红心数量
                    break;
                case HgdApi.LIVE_PRESS_HEART_FAIL://点赞失败
                    // Shows the server's failure text when there is one, and a default message
                    // otherwise.
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    } else {
                        UIUtil.showToast("点赞失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //请求直播详情
    private void requestDetailData() {
        // Fetches the room by liveId; mScDetail receives the reply.
        String url = AppConstants.skip_live_detail;
        HashMap<String, String> map = new HashMap<>();
        map.put("liveId", liveId + "");
        String scenes = "normal";
        HgdApi.getRequestInstance().requestDataNew(mScDetail, map, url, scenes);
    }

    /**
     * 解析数据
     *
     * @param response
     */
    private void parserData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mLiveAndVodListBean = gson.fromJson(json.getString("data"), LiveAndVodListBean.class);
                if (mLiveAndVodListBean != null) {
                    initData();
                } else {
                    UIUtil.showToast("直播已结束");//为空提示
                    popBack(null);
                }
            } else {
                String errorMsg = "";
                if (json.has("message")) {
                    errorMsg = json.getString("message");
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(errorMsg);
                } else {
                    UIUtil.showToast("获取直播失败");
                }
                popBack(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the wait dialog on both paths; a network error neither retries nor leaves the page.
     */
    private StringCallback mScDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserData(response);
        }
    };

    /**
     * 点击返回关闭播放
     */
    @Override
    public void onClickSmallReturnBtn() {
        popBack(null);
    }

    /**
     * A LEAVE_APP broadcast that arrives while the player is in mode 3 switches it back to mode 2.
     */
    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.valratia.action.LEAVE_APP":
                    if (mSuperPlayerView != null && mSuperPlayerView.getPlayMode() == 3) {
                        mSuperPlayerView.requestPlayMode(2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Recomputed for each incoming group text message, before that message is appended.
     */
    private boolean isRvBottom = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the status bar style is reapplied and mode 3 falls
        // back to mode 2.
        if (!hidden) {
            setStatusBar();
            if (mSuperPlayerView != null && mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(2);
            }

        }
    }

    @Override
    public void onDestroy() {
        // release always runs. resetPlayer is skipped in mode 3, where playback is meant to
        // continue beyond this fragment.
        if (mSuperPlayerView != null) {
            mSuperPlayerView.release();
            if (mSuperPlayerView.getPlayMode() != 3) {
                mSuperPlayerView.resetPlayer();
            }
        }
        // Both receivers are registered only in initData, so unregistering can throw if the room
        // never loaded. The exception is swallowed here.
        try {
            getMyActivity().unregisterReceiver(wifiReceiver);
            getMyActivity().unregisterReceiver(mStateReceiver);
        } catch (Exception e) {

        }

        if (mHandlerSafe != null) {
            // Clears pending replies so that late network messages do not update views after the
            // fragment is destroyed.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        // Leaves the chat group only when the room loaded and the IM manager exists.
        if (mLiveAndVodListBean != null) {
            if (mIMMessageMgr != null) {
                quitGroup();
            }
        }
        super.onDestroy();
    }

    private void playVideoModel(VideoModel videoModel) {
        // A fresh model is built on every call. With an empty URL, the title and URL fields stay
        // unset but the model is still handed to the player.
        superPlayerModelV3 = new SuperPlayerModel();
        if (!TextUtils.isEmpty(videoModel.videoURL)) {
            superPlayerModelV3.title = videoModel.title;
            superPlayerModelV3.url = videoModel.videoURL;
            superPlayerModelV3.multiURLs = new ArrayList<>();
            if (videoModel.multiVideoURLs != null) {
                // Any alternate-quality URLs are copied into SuperPlayerURL entries, each with its
                // own title.
                for (VideoModel.VideoPlayerURL url : videoModel.multiVideoURLs) {
                    superPlayerModelV3.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(url.url, url.title));
                }
            }
        }
        mSuperPlayerView.playWithModel(superPlayerModelV3);
    }

    private void playNewVideo(String url) {
        VideoModel videoModel = new VideoModel();
        // Title and cover come from the room bean, and the URL comes from the status switch in
        // initData.
        videoModel.title = mLiveAndVodListBean.getTitle();
        videoModel.videoURL = url;
        videoModel.placeholderImage = mLiveAndVodListBean.getCoverUrl();
        playVideoModel(videoModel);
    }

    /**
     * WIFI监测
     */
    public final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        private static final String TAG = "wifiReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                Log.i(TAG, "wifi信号强度变化");
            }
            // 监听wifi的连接状态即是否连上了一个有效无线路由,当上边广播的状态是WifiManager.WIFI_STATE_DISABLING，
            // 和WIFI_STATE_DISABLED的时候，根本不会接到这个广播。
            // 在上边广播接到广播是WifiManager.WIFI_STATE_ENABLED状态的同时也会接到这个广播，当然刚打开wifi肯定还没有连接到有效的无线
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                // The network info extra holds the new state of the Wi-Fi connection.
                NetworkInfo.State state = networkInfo.getState();
                if (state.equals(NetworkInfo.State.DISCONNECTED)) {
                    Log.i(TAG, "wifi断开");
                    if (!isContinuePlay && mSuperPlayerView.getPlayState() == 1) {
                        mSuperPlayerView.onPause();
                        showWifiDialog("当前非wifi播放，请注意流量消耗", "继续", "退出");
                    }
                } else if (state.equals(NetworkInfo.State.CONNECTED)) {
                    // Only logs the SSID that was reached, then resumes playback when the player
                    // reports state 1.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    Log.i(TAG, "连接到网络 " + wifiInfo.getSSID());
                    if (mSuperPlayerView.getPlayState() == 1) {
                        Log.i(TAG, "onResume state :" + mSuperPlayerView.getPlayState());
                        mSuperPlayerView.onResume();
                    }
                }
            }
            // 这个监听wifi的打开与关闭，与wifi的连接无关
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // DISABLED is the fallback when the extra is missing.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.i(TAG, "系统开启wifi");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Does nothing while a previous Wi-Fi dialog is still showing. Choice 0 logs out of IM and
     * leaves the page; choice 1 sets isContinuePlay and resumes playback in state 1.
     */
    private void showWifiDialog(String content, String sureText, String cancelText) {
        if (mWifiDialog != null && mWifiDialog.isShowing()) {
            return;
        }
        mWifiDialog = new NewCommonDialog(getMyActivity(), content, sureText, cancelText);
        mWifiDialog.setCancelable(true);
        mWifiDialog.setCanceledOnTouchOutside(true);
        mWifiDialog.show();
        mWifiDialog.setCallBack((int derect) -> {
            switch (derect) {
                case 0:
                    if (mIMMessageMgr != null) {
                        mIMMessageMgr.unInitialize();
                    }
                    popBack(null);
                    break;
                case 1:
                    isContinuePlay = true;
                    if (mSuperPlayerView.getPlayState() == 1) {
                        Log.i(TAG, "onResume state :" + mSuperPlayerView.getPlayState());
                        mSuperPlayerView.onResume();
                    }
                default:
                    break;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The viewing span starts at each resume, so only the time from the latest resume to the
        // next stop is reported.
        startPlayTime = System.currentTimeMillis() / 1000;
        // Resumes playback only when the player reports state 1.
        if (mSuperPlayerView.getPlayState() == 1) {
            Log.i(TAG, "onResume state :" + mSuperPlayerView.getPlayState());
            mSuperPlayerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause state :" + mSuperPlayerView.getPlayState());
        // In mode 3 the player keeps running while this fragment is paused.
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the viewing time only when it is positive. For example, a resume at 1000 s and a
        // stop at 1090 s sends 90 as VIEW_LIVE.
        endPlayTime = System.currentTimeMillis() / 1000;
        if (endPlayTime - startPlayTime > 0) {
            HgdApi.getRequestInstance().operateRecordTime("VIEW_LIVE", "", "", "", liveId, endPlayTime - startPlayTime);
        }
    }

    /**
     * 请求某项权限后用户点击了相应权限授予或拒绝的回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
        // The granted list may hold only part of the request, so the room loads only once both
        // CAMERA and RECORD_AUDIO are in it.
        switch (requestCode) {
            case ACCESS_LIVE:
                if (perms != null && perms.contains(Manifest.permission.CAMERA) && perms.contains(Manifest.permission.RECORD_AUDIO)) {
                    requestData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拒绝权限的回调
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // A permanent denial only shows the settings hint. Any other denial still loads the room.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            LoggerUtil.d(TAG, "somePermissionPermanentlyDenied");
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机/录音权限");
        } else {
            requestData();
        }
    }

    /**
     * 授权结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * activity或fragment返回结果接收
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 and 1002 come back from the location settings screens and check permissions again;
        // 1003 comes back from the app details screen and loads the room directly.
        switch (requestCode) {
            case 1001:
                startLiveByPermissions();
                break;
            case 1002:
                startLiveByPermissions();
                break;
            case 1003:
                requestData();
                break;
            default:
                break;
        }
    }

    /**
     * 显示被拒绝弹框
     */
    private void showLocationDeniedWindow(boolean isMissing) {
        LoggerUtil.d(TAG, "showLocationDeniedWindow");
        LocationDeniedDialog locationDialog = new LocationDeniedDialog(getActivity(), isMissing);
        locationDialog.setCancelable(false);
        locationDialog.setCanceledOnTouchOutside(false);
        locationDialog.show();
        locationDialog.setCallBack((int position) -> {
            LoggerUtil.d(TAG, "result=" + position);
            switch (position) {
                case 0:
                    requestData();
                    break;
                case 1:
                    LoggerUtil.d(TAG, "跳转定位总开关");
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivityForResult(intent, 1001);
                    } catch (ActivityNotFoundException e) {
                        intent.setAction(Settings.ACTION_SETTINGS); //选择进入系统设置的Tab
                        try {
                            startActivityForResult(intent, 1002);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    LoggerUtil.d(TAG, "跳转应用设置");
                    Intent intent1 = new Intent();
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // SDK 9 and later open the details screen by package URI; older versions use
                    // the settings InstalledAppDetails activity with the package name as an extra.
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent1.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        LoggerUtil.d("getPackageName()=" + getMyActivity().getPackageName());
                        intent1.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent1.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                    }
                    startActivityForResult(intent1, 1003);
                    break;
                default:
                    requestData();
                    break;
            }
        });
    }

    private void showEndDialog() {
        // Any earlier end dialog is dismissed first, so only one is ever on screen.
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        // The dialog is built only while the activity exists and is not finishing. Result 1 logs
        // out of IM and leaves the page.
        if (null != getActivity() && !getActivity().isFinishing()) {//直播结束!
            commonDialog = new CommonFixedDialog(getActivity(), "直播结束了，谢谢观赏");
            commonDialog.setCancelable(false);
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();
            commonDialog.setCallBack(result -> {
                switch (result) {
                    case 1:
                        if (mIMMessageMgr != null) {
                            mIMMessageMgr.unInitialize();
                        }
                        popBack(null);
                        break;
                    default:
                        break;
                }
            });
        }
    }

    //---begin---消息聊天

    /**
     * 初始化IM，失败时最多重试3次
     */
    private void initIm() {
        // Logs in with the member id plus the room's user signature and SDK app id. On success,
        // the profile name is the nickname, else the masked mobile from getEncryptAccount, else
        // "匿名", and then joinGroup runs.
        mIMMessageMgr.initialize(AppConstants.member.getMemberId() + "", mLiveAndVodListBean.getUserSig(), (int) mLiveAndVodListBean.getImsdkappID(), new IMMessageMgr.Callback() {
            @Override
            public void onSuccess(Object... args) {
                isInitIM = true;

                LoggerUtil.d(TAG, String.format("[LiveRoom] 登录成功"));
                String displayName = !TextUtils.isEmpty(AppConstants.member.getMobile()) ? CommonMethod.getEncryptAccount(AppConstants.member.getMobile()) : "匿名";
                String nickname = !TextUtils.isEmpty(AppConstants.member.getNickName()) ? AppConstants.member.getNickName() : displayName;
                mIMMessageMgr.setSelfProfile(nickname, AppConstants.member.getHeaderProfile());

                joinGroup();
            }

            @Override
            public void onError(int code, String desc) {
                String logs = "[IM] 初始化失败[" + desc + ":" + code + "]";
                LoggerUtil.v(TAG, AppConstants.member.getMemberId() + "");
                LoggerUtil.e(TAG, logs);
                // Every failed attempt shows a toast, and the retry limit is checked only after
                // that.
                UIUtil.showToast("IM登录失败");
                isInitIM = false;
                if (mIntInitIm >= 3) {
                    return;
                }
                mIntInitIm++;
                initIm();
            }
        });
    }

    /**
     * 加入聊天群组
     */
    private void joinGroup() {
        // The group id is the room's liveRoomNo. Each failure shows a toast and retries, up to the
        // limit set by mIntEnterIm.
        mIMMessageMgr.jionGroup(mLiveAndVodListBean.getLiveRoomNo() + "", new IMMessageMgr.Callback() {
            @Override
            public void onSuccess(Object... args) {
                isEnterIm = true;
                Log.v(TAG, "用户进群成功");
            }

            @Override
            public void onError(int code, String desc) {
                String info = "[IM] 进群失败[" + desc + ":" + code + "]";
                TXCLog.e(TAG, info);
                UIUtil.showToast("进入群聊失败，暂时无法发言");
                isEnterIm = false;
                if (mIntEnterIm >= 3) {
                    return;
                }
                mIntEnterIm++;
                joinGroup();
            }
        });
    }

    /**
     * 退出聊天群组
     */
    private void quitGroup() {
        // Only logs the outcome, because it runs from onDestroy, when no view is left to update.
        mIMMessageMgr.quitGroup(mLiveAndVodListBean.getLiveRoomNo() + "", new IMMessageMgr.Callback() {
            @Override
            public void onSuccess(Object... args) {
                Log.v(TAG, "退出群组成功");
            }

            @Override
            public void onError(int code, String desc) {
                String info = "[IM] 退出群组失败[" + desc + ":" + code + "]";
                TXCLog.e(TAG, info);
            }
        });
    }

    /**
     * 发送群文字消息
     *
     * @param message
     */
    private void sendGroupMsg(String message) {
        if (mIMMessageMgr != null) {
            // The name follows the same order as in initIm: nickname first, then the masked
            // mobile, then "匿名".
            String name = "匿名";
            if (!TextUtils.isEmpty(AppConstants.member.getMobile())) {
                name = CommonMethod.getEncryptAccount(AppConstants.member.getMobile());
            }
            if (!TextUtils.isEmpty(AppConstants.member.getNickName())) {
                name = AppConstants.member.getNickName();
            }
            String headerProfile = AppConstants.member.getHeaderProfile();
            String finalName = name;
            mIMMessageMgr.sendGroupTextMessage(finalName, headerProfile, message, new IMMessageMgr.Callback() {
                @Override
                public void onSuccess(Object... args) {
                    Log.v(TAG, "消息发送成功");
                    // The viewer's own message is added to the list only after the send succeeds,
                    // and the list then scrolls to it.
                    LiveCommentListBean bean = new LiveCommentListBean();
                    bean.setNickName(finalName);
                    bean.setHeaderProfile(headerProfile);
                    bean.setComment(message);
                    liveList.add(bean);
                    livingRoomMsgAdapter.notifyDataSetChanged();
                    linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
                }

                @Override
                public void onError(int code, String desc) {
                    String info = "[IM] 消息发送失败[" + desc + ":" + code + "]";
                    TXCLog.e(TAG, info);
                }
            });
        }

    }


    /**
     * The empty overrides below are listener callbacks that need no action in this fragment.
     */
    @Override
    public void onC2CCustomMessage(String sender, String cmd, String message) {
    }

    @Override
    public void onGroupTextMessage(String groupId, String userId, String userName, String headPic, String context) {
        // Checked before the append, so the list follows new messages only if the viewer was
        // already at the bottom. Reading it after the append would never report the bottom.
        isRvBottom = !mSuperPlayerView.mLiveControllerFullScreen.mRvMessage.canScrollVertically(1);

        LiveCommentListBean bean = new LiveCommentListBean();
        bean.setNickName(userName);
        bean.setHeaderProfile(headPic);
        bean.setComment(context);
        bean.setHeadColor(CommonMethod.getRandomColor());
        liveList.add(bean);

        livingRoomMsgAdapter.notifyDataSetChanged();
        if (isRvBottom) {
            linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }
    }

    @Override
    public void onGroupCustomMessage(String cmd, String groupId, String userId, String userName, String headPic, String message) {
        //主播停止推流
        if ("StopPusher".equals(cmd)) {
            if (mSuperPlayerView != null && mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(2);
            }
            showEndDialog();
        }
    }

    @Override
    public void onGroupSystemMessage(String groupId, String cmd, String message) {
        LoggerUtil.d(TAG, "groupID=" + groupId + ";cmd=" + cmd + ";message=" + message);
        // Only system messages for this room's group id count, compared without regard to case.
        // The command is first mapped to a small code, and the second switch acts on that code.
        if (!TextUtils.isEmpty(groupId) && groupId.equalsIgnoreCase(mLiveAndVodListBean.getLiveRoomNo())) {
            int status = -1;
            switch (cmd) {
                case "notifyRefreshGoods":
                    status = 0;
                    break;
                case "notifyViewNum":
                    status = 1;
                    break;
                case "notifyLikeNum":
                    status = 2;
                    break;
                case "notifyOffline":
                    status = 3;
                    break;
                default:
                    break;
            }
            switch (status) {
                case 0:
                    requestLiveGoodsData();//刷新商品列表
                    // A goods refresh also updates the goods dialog if it is open.
                    if (mSellerSelectLiveGoodsDialog != null && mSellerSelectLiveGoodsDialog.isShowing()) {
                        mSellerSelectLiveGoodsDialog.updateData();
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        // The message body is the new viewer count, in decimal.
                        onLineNum = Integer.valueOf(message);
                        mSuperPlayerView.mLiveControllerFullScreen.mTvWatchNum.setText(onLineNum > 10000 ? "人气  " + Arith.div(onLineNum, 10000.0, 1) + "万" : "人气  " + onLineNum + "");
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(message)) {
                        mHeartCount = Integer.valueOf(message);
                        mSuperPlayerView.mLiveControllerFullScreen.mTvLoveNum.setText(mHeartCount > 10000 ? Arith.div(mHeartCount, 10000.0, 1) + "万" : mHeartCount + "");
                    }
                    break;
                case 3:
                    if (mSuperPlayerView != null && mSuperPlayerView.getPlayMode() == 3) {
                        mSuperPlayerView.requestPlayMode(2);
                    }
                    showEndDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onGroupDestroyed(String groupId) {
        // When this room's group is destroyed, the viewer is logged out of IM.
        if (mLiveAndVodListBean != null && groupId.equalsIgnoreCase(mLiveAndVodListBean.getLiveRoomNo())) {
            if (mIMMessageMgr != null) {
                mIMMessageMgr.unInitialize();
            }
        }
    }

    @Override
    public void onGroupMemberEnter(String groupId, ArrayList<TIMUserProfile> members) {
        // Only the first profile in the list is announced, with "来了".
        if (members != null && members.size() > 0) {
            LiveCommentListBean bean = new LiveCommentListBean();
            bean.setNickName(members.get(0).getNickName());
            bean.setHeaderProfile(members.get(0).getFaceUrl());
            bean.setComment("来了");
            liveList.add(bean);
            livingRoomMsgAdapter.notifyDataSetChanged();
            linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }

    }

    @Override
    public void onGroupMemberExit(String groupId, ArrayList<TIMUserProfile> members) {

    }

    @Override
    public void onGroupCustomMessage(String groupId, String userId, String message) {
    }

    @Override
    public void onForceOffline() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDebugLog(String message) {

    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public void onStartFullScreenPlay() {

    }

    @Override
    public void onStopFullScreenPlay() {

    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onPusherChanged() {

    }
//---end-------消息聊天

    private void showCommentDialog(boolean isRefreshCmt) {
        // When isRefreshCmt is set, the window focus flags change around show so that the
        // navigation bar stays hidden. Dismissing the dialog shows the bar again.
        LiveCommentDialog mCommentDialog = new LiveCommentDialog(getMyActivity(), isRefreshCmt);
        mCommentDialog.setCancelable(true);
        mCommentDialog.setCanceledOnTouchOutside(true);
        if (isRefreshCmt) {
            NavigationBarUtil.focusNotAle(getMyActivity().getWindow());
            mCommentDialog.show();
            NavigationBarUtil.hideNavigationBar(getMyActivity().getWindow());
            NavigationBarUtil.clearFocusNotAle(getMyActivity().getWindow());
        } else {
            mCommentDialog.show();
        }
        mCommentDialog.setOnDismissListener(dialog ->
                NavigationBarUtil.showNavigationBar(getMyActivity().getWindow())
        );
        // Text typed while the IM login or group join is still missing only triggers a retry and
        // is not sent. It is sent only when both have succeeded.
        mCommentDialog.setCallBack((String content) -> {
            if (!isInitIM) {
                initIm();
            } else if (!isEnterIm) {
                joinGroup();
            } else {
                sendGroupMsg(content);
            }
        });
    }

    private void showLiveGoodsDialog() {
        // Kept in a field so that a goods-refresh system message can update the dialog while it is
        // open.
        mSellerSelectLiveGoodsDialog = new SellerSelectLiveGoodsDialog(getActivity(), getActivity(), this, liveId);
        mSellerSelectLiveGoodsDialog.setCancelable(true);
        mSellerSelectLiveGoodsDialog.setCanceledOnTouchOutside(true);
        mSellerSelectLiveGoodsDialog.show();
        mSellerSelectLiveGoodsDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                // Any result switches the player to mode 3.
                mSuperPlayerView.requestPlayMode(3);
            }

        });
    }

    private void showShareDialog() {
        ShareNoPosterDialog dialog = new ShareNoPosterDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(result -> {
            // 1 shares to WEIXIN and 2 to WEIXIN_CIRCLE; any other result does nothing.
            switch (result) {
                case 1:
                    shareToThirdPlatform(SHARE_MEDIA.WEIXIN);
                    break;
                case 2:
                    shareToThirdPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                default:
                    break;
            }
        });

    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // A confirmed share is also counted against this room on the server.
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            UIUtil.showToast("分享成功");
            HgdApi.getRequestInstance().addShareLiveCount(mLiveAndVodListBean.getId());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            UIUtil.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            UIUtil.showToast("分享取消");
        }
    };

    /*分享到第三方*/
    private void shareToThirdPlatform(SHARE_MEDIA shareMedia) {
        String shareUrl = "";
        // Without a share-play URL, nothing is shared.
        if (TextUtils.isEmpty(mLiveAndVodListBean.getSharePlayUrl())) {
            UIUtil.showToast("暂无分享链接");
            return;
        }
        shareUrl = mLiveAndVodListBean.getSharePlayUrl();
        String shareTitle = mLiveAndVodListBean.getTitle();
        String shareContent = "直播开始了";
        Bitmap bitmap;
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) mIvShareDefaultIcon.getDrawable());
        // The processed cover is preferred; until it is ready, the default logo bitmap is used as
        // the thumbnail.
        if (mBitmapShare == null) {
            bitmap = bitmapDrawable.getBitmap();
        } else {
            bitmap = mBitmapShare;
        }
        UMImage thumbImg = new UMImage(getActivity(), bitmap);
        //直播播放或回放地址
        UMWeb mediaObject = new UMWeb(shareUrl);
        //直播标题
        mediaObject.setTitle(TextUtils.isEmpty(shareTitle) ? "示例商城直播" : shareTitle);
        //封面图片
        mediaObject.setThumb(thumbImg);
        mediaObject.setDescription(shareContent);

        new ShareAction(getActivity()).setPlatform(shareMedia).setCallback(umShareListener)
                .withText(shareTitle).withMedia(mediaObject).share();
    }

    /**
     * Returns false for every permission this fragment is asked about.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }
}
