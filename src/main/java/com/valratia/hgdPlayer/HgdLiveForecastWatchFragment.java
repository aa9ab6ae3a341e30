/*
 * Shows a live broadcast's preview page: it loads one live's detail, plays its forecast video or
 * shows its cover with a countdown, and lists at most two ended lives below. The detail comes from
 * the fragment arguments or from a detail request, and the parsed bean replaces the shared
 * mLiveAndVodListBean field, which sharing, the calendar reminder and the Wi-Fi receiver read
 * later. The reminder button adds a calendar event, then subscribes on the server, then sets
 * mIntOperate to 2 and requests the detail again, so parserData can open the live player page or
 * show the overdue dialog. Sharing and the calendar each go through a permission check first. A
 * Wi-Fi receiver, registered half a second after the forecast video starts, pauses playback and
 * asks the user when the Wi-Fi connection drops.
 */
package com.valratia.hgdPlayer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.dialog.ShareNoPosterDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.player.SuperPlayerModel;
import com.valratia.player.SuperVodPlayerView;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.BitmapUtils;
import com.valratia.utils.CalendarUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.countdownview.CountdownView;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as the click listener for the back, share and reminder views. It also receives the
 * EasyPermissions results and the player's full-screen and float-window callbacks.
 */
public class HgdLiveForecastWatchFragment extends BaseFragment implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, SuperVodPlayerView.OnSuperPlayerViewCallback {
    private static final String TAG = "HgdLiveForecastWatchFragment";
    private SuperVodPlayerView mSuperVodPlayerView;
    /**
     * Created only in handleDetail, and only when a forecast video URL exists. Once it is
     * non-null, parserData stops calling handleDetail, so a refresh does not restart the video or
     * register a second Wi-Fi receiver.
     */
    private SuperPlayerModel superPlayerModelV3;
    /**
     * Tells parserData how to treat the next detail response. It starts at 0, swipe-to-refresh
     * sets it to 1, and entering the live room or a successful subscription sets it to 2. Only 2
     * makes parserData navigate to the player page or show the overdue dialog.
     */
    private int mIntOperate;
    /**
     * Set to true when the user picks the continue option in the Wi-Fi dialog. Nothing in this
     * class resets it, so after that, a Wi-Fi disconnect no longer pauses playback or prompts
     * again.
     */
    private boolean isContinuePlay;
    private LinearLayout mLlRoot;
    private Toolbar mToolbar;
    private ImageView mIvBack;
    private SwipeRefreshLayout mSrlMain;
    private RecyclerView mRvPlayback;
    private TextView mTvSupName;
    private TextView mTvSubscribeNum;
    private ImageView mIvShare;
    private LinearLayout mLlContent;
    /**
     * Read from the arguments and sent as text in each detail request. If the argument is absent
     * the field stays null, and the concatenation sends the text "null".
     */
    private Long liveId;
    private TextView mTvVideoTitle;
    private CountdownView mCvTime;
    private TextView mTvReminder;
    /**
     * Shared current detail. It is set from the arguments or replaced by each successful detail
     * response. handleDetail, sharing, the calendar reminder, the subscription request and the
     * Wi-Fi receiver all read it, so they see the latest response.
     */
    private LiveAndVodListBean mLiveAndVodListBean;
    private LiveEndCollegeAdapter mLiveCollegeAdapter;
    private static final int SHARE_WEIXIN = 100;
    private static final int ADD_CALENDAR = 101;
    private SimpleDraweeView mIvCover;
    private NewCommonDialog mWifiDialog;
    private CommonFixedDialog overdueDialog;

    /**
     * Non-null only while registered. onDestroy uses this to unregister it once and then clears
     * the field.
     */
    private WifiReceiver mWifiReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params of the layout's root element are
        // not applied against the container.
        View view = View.inflate(getActivity(), R.layout.fragment_forecast_watch_video, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The translucent status bar is set again in onHiddenChanged, because a show after a hide
        // does not run this callback again.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initShare();
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getMyActivity());
    }

    /**
     * The arguments may carry the full bean under "LiveListBean" and the id under "liveId". A
     * missing key leaves the matching field null, and initData then falls back to a detail
     * request.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("LiveListBean")) {
                mLiveAndVodListBean = (LiveAndVodListBean) bundle.getSerializable("LiveListBean");
            }
            if (bundle.containsKey("liveId")) {
                liveId = bundle.getLong("liveId");
            }
        }

    }

    private IWXAPI wxApi;
    private UMImage mUMImage;
    /**
     * Thumbnail of the cover image, replaced on each share click once the cover load delivers a
     * Bitmap. While it is null, shareToThirdPlatform uses the logo instead.
     */
    private Bitmap mBitmapShare;
    /**
     * A detached ImageView that holds the share logo. Its drawable is the fallback share
     * thumbnail, and it is also the target view passed to the cover image loader.
     */
    private ImageView mIvShareDefaultIcon;

    /**
     * Prepares the WeChat API object and the default share logo image and view before any view is
     * bound.
     */
    private void initShare() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
        mIvShareDefaultIcon = new ImageView(getActivity());
        mIvShareDefaultIcon.setImageResource(R.drawable.share_logo);

    }

    /**
     * Listens for Wi-Fi network state, Wi-Fi on/off and connectivity broadcasts on the activity.
     * The matching unregister happens in onDestroy through the mWifiReceiver field.
     */
    private void checkWifiState() {
        mWifiReceiver = new WifiReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mWifiReceiver, intentFilter);
    }

    private void initView(View view) {
        mLlRoot = view.findViewById(R.id.ll_root);
        mToolbar = view.findViewById(R.id.toolbar);
        mIvBack = view.findViewById(R.id.iv_back_top);
        mSrlMain = view.findViewById(R.id.srl_main);
        mTvSupName = view.findViewById(R.id.tv_sup_name);
        mTvSubscribeNum = view.findViewById(R.id.tv_subscribe_num);
        mIvShare = view.findViewById(R.id.iv_share);
        mSuperVodPlayerView = view.findViewById(R.id.super_player);
        // The fragment registers itself so that full-screen changes can hide and restore the
        // content area below the player.
        mSuperVodPlayerView.setPlayerViewCallback(this);
        mSuperVodPlayerView.hideTitleAndFullScreen();
        mIvCover = view.findViewById(R.id.iv_cover);
        mRvPlayback = view.findViewById(R.id.rv_playback);
        // A two-column grid, which fits the list that parserListData caps at two entries.
        mRvPlayback.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvPlayback.addItemDecoration(new GridSpacingItemDecoration(2,
                DensityUtils.dip2px(getMyActivity(), 9f), 0, false));
        mLlContent = view.findViewById(R.id.ll_content);
        mTvVideoTitle = view.findViewById(R.id.tv_video_title);
        mCvTime = view.findViewById(R.id.cv_timer);
        mTvReminder = view.findViewById(R.id.tv_reminder);
    }

    private void initData() {
        // Starts with no data. parserListData fills it once the ended-live list arrives.
        mLiveCollegeAdapter = new LiveEndCollegeAdapter(getActivity(), null);
        mRvPlayback.setAdapter(mLiveCollegeAdapter);

        // Title, countdown and video are drawn only through handleDetail. parserData calls it while
        // no forecast video is set up, updates the subscribe count, or navigates when mIntOperate is 2.
        if (mLiveAndVodListBean != null) {
            handleDetail();
        } else {
            requestDetailData();
        }
        // The ended-live list is always requested, whether or not the arguments carried a detail
        // bean.
        requestListData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvReminder.setOnClickListener(this);
        // Refresh sets mIntOperate to 1, so the new detail response updates the page without
        // navigating. The spinner is stopped only in mScDetail's callbacks.
        mSrlMain.setOnRefreshListener(() -> {
            mIntOperate = 1;
            requestDetailData();
            requestListData();
        });
        mLiveCollegeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Fetches the tapped live's own detail through a separate callback, then pauses
                // the forecast video so it does not keep playing behind the player page that opens
                // next.
                LiveAndVodListBean mLiveListBean = mLiveCollegeAdapter.getItem(position);
                requestPlaybackData(mLiveListBean.getId());
                mSuperVodPlayerView.onPause();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_top:
                popBack(null);
                break;
            case R.id.iv_share:
                // Share does nothing until a detail bean exists.
                if (mLiveAndVodListBean == null) {
                    return;
                }
                // The cover bitmap arrives through a callback, while the permission check and
                // share dialog start right away. The share therefore uses whatever mBitmapShare
                // holds when the user picks a platform, or the logo if it is still null.
                if (!TextUtils.isEmpty(mLiveAndVodListBean.getCoverUrl())) {
                    GlideUtils.displayNativeWithBitmap(mIvShareDefaultIcon,
                            mLiveAndVodListBean.getCoverUrl(), new ChooseCallback() {
                            @Override
                            public void myXuanZeResult(Object bitmap) {
                                if (bitmap instanceof Bitmap) {
                                    Bitmap mBm = (Bitmap) bitmap;
                                    mBitmapShare = BitmapUtils.createBitmapThumbnail(mBm, false);
                                }
                            }
                        });
                }
                showShareDialogByPermission();
                break;
            case R.id.tv_reminder:
                // The label decides the action. "开播提醒" adds a calendar reminder. Any other label,
                // such as the one the countdown-end listener in handleDetail sets, requests fresh
                // detail with mIntOperate 2 to try entering the live room. Both paths show the
                // wait dialog, which later callbacks hide.
                String string = mTvReminder.getText().toString().trim();
                if (string.equalsIgnoreCase("开播提醒")) {
                    showWaitDialog();
                    addCalendarReminder();
                } else {
                    showWaitDialog();
                    mIntOperate = 2;
                    requestDetailData();
                }
                break;
        }
    }

    /**
     * Serves the initial load, pull-to-refresh and the reminder button. Both outcomes therefore
     * hide the wait dialog and stop the refresh spinner.
     */
    private StringCallback mScDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            parserData(response);
        }
    };

    /**
     * Uses the same endpoint as requestPlaybackData, but with mScDetail, so only this path
     * replaces the fragment's own bean.
     */
    private void requestDetailData() {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId + "");

        HgdApi.getRequestInstance().requestDataNew(mScDetail, params,
                AppConstants.skip_live_detail, "normal");
    }

    /**
     * Expects a JSON object with a boolean "success", plus "data" on success or an optional
     * "message" on failure. A missing "success" or a malformed body throws into the catch block,
     * which only prints the trace.
     */
    private void parserData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.getBoolean("success");
            String message;
            Gson gson = new Gson();
            if (status) {
                String data = jsonObject.getString("data");
                mLiveAndVodListBean = gson.fromJson(data, LiveAndVodListBean.class);
                if (mLiveAndVodListBean != null) {
                    // Counts above 10000 are divided by 10000 with a scale argument of 1 and
                    // suffixed with 万. For example, 25000 shows as 2.5万, while exactly 10000 fails
                    // the strict test and shows as 10000.
                    mTvSubscribeNum.setText(mLiveAndVodListBean.getSubscribeNum() > 10000 ?
                            "订阅  " + Arith.div(mLiveAndVodListBean.getSubscribeNum(), 10000, 1) + "万" :
                            "订阅  " + mLiveAndVodListBean.getSubscribeNum());
                    // The first response without a video model draws the page. Later responses
                    // only refresh the subscribe count, so a playing video is not restarted.
                    if (superPlayerModelV3 == null) {
                        handleDetail();
                    }
                    if (mIntOperate == 2) {
                        // When the live is running, the bean and its id go to the player page, and
                        // this activity finishes, so going back does not return to the preview.
                        if ("living".equalsIgnoreCase(mLiveAndVodListBean.getStatus())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("LiveListBean", mLiveAndVodListBean);
                            bundle.putLong("liveId", mLiveAndVodListBean.getId());
                            openPage("hgd_live_player", bundle, true);
                            getMyActivity().finish();
                        } else if (mLiveAndVodListBean.getExpire() != null &&
                                mLiveAndVodListBean.getExpire()) {
                            showOverdueDialog();
                        }
                    }
                } else {
                    // A successful response with no data is treated as a finished live and closes
                    // the page.
                    UIUtil.showToast("直播已结束");
                    popBack(null);
                }
            } else {
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                } else {
                    message = "";
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("获取直播失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires mLiveAndVodListBean to be non-null. Callers check this, or call it only after a
     * successful parse.
     */
    private void handleDetail() {
        mTvSupName.setText(mLiveAndVodListBean.getLiveName());
        mTvSubscribeNum.setText(mLiveAndVodListBean.getSubscribeNum() > 10000 ?
                "订阅  " + Arith.div(mLiveAndVodListBean.getSubscribeNum(), 10000, 1) + "万" :
                "订阅  " + mLiveAndVodListBean.getSubscribeNum());

        mTvVideoTitle.setText(mLiveAndVodListBean.getTitle() + "");
        // The countdown runs for the server's end value minus its start value. For example, an end
        // of 90000 and a start of 30000 start the timer with 60000.
        mCvTime.start(mLiveAndVodListBean.getCountDownEnd() -
                mLiveAndVodListBean.getCountDownStart());
        // When the countdown ends, the button label changes. The next tap then takes the
        // enter-live-room branch in onClick instead of adding a reminder.
        mCvTime.setOnCountdownEndListener(cv -> {
            LoggerUtil.d(TAG, "mCountdownView onEnd");
            mTvReminder.setText("进入直播间");
        });
        // With a forecast URL, the player replaces the cover and starts at once. Without one, only
        // the forecast cover image is shown, and no Wi-Fi receiver is registered.
        if (!TextUtils.isEmpty(mLiveAndVodListBean.getForecastVideoUrl())) {
            mSuperVodPlayerView.setVisibility(View.VISIBLE);
            mIvCover.setVisibility(View.GONE);
            superPlayerModelV3 = new SuperPlayerModel();
            superPlayerModelV3.url = mLiveAndVodListBean.getForecastVideoUrl();
            mSuperVodPlayerView.playWithModel(superPlayerModelV3);
            // The receiver is registered after a 500 ms delay, on the thread that calls
            // handleDetail. The getView check skips registration if the view was destroyed in the
            // meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        checkWifiState();
                    }
                }
            }, 500);
        } else {
            mSuperVodPlayerView.setVisibility(View.GONE);
            mIvCover.setVisibility(View.VISIBLE);
            mIvCover.setImageURI(mLiveAndVodListBean.getForecastCoverUrl());
        }
    }

    /**
     * A failed list request is ignored, and the adapter keeps its previous items.
     */
    private StringCallback mScLivePlayback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserListData(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };

    /**
     * Requests page 1 of lives with status "end", sending the parameters as a JSON body rather
     * than form fields.
     */
    private void requestListData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("status", "end");
        String data = new Gson().toJson(params);

        HgdApi.getRequestInstance().requestDataWithJson(mScLivePlayback, data, AppConstants.get_live_vod_list, "normal");
    }

    private void parserListData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (status) {
                String items = jsonObject.getString("items");
                List<LiveAndVodListBean> data = gson.fromJson(items, new TypeToken<List<LiveAndVodListBean>>() {
                }.getType());
                List<LiveAndVodListBean> liveAndVodListBeans;
                // Only the first two entries are shown. For example, five items become a subList
                // view of items 0 and 1. A list of two or fewer, or null, is passed through
                // unchanged.
                if (data != null && data.size() > 2) {
                    liveAndVodListBeans = data.subList(0, 2);
                } else {
                    liveAndVodListBeans = data;
                }
                mLiveCollegeAdapter.updata(liveAndVodListBeans);
            } else {
                // A failed list response is handed to the shared API error handler instead of
                // showing a local toast.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStartFullScreenPlay() {
        // Hides everything below the player during full-screen play. onStopFullScreenPlay shows it
        // again.
        mLlContent.setVisibility(View.GONE);
    }

    @Override
    public void onStopFullScreenPlay() {
        mLlContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {

    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    /**
     * After the user grants the storage permissions for request code SHARE_TO_PLATFORM,
     * EasyPermissions calls this method again, and the second call reaches showShareDialog.
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Already have permission, do the thing
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            // Do not have permissions, request them now
            LoggerUtil.d(TAG, "NoPermissions");
            // The stored flag under "STORAGE_PERMISSION" decides the path. When it returns true,
            // an explanation dialog can start the system request. Otherwise the user only gets a
            // toast pointing to the app settings.
            boolean isRequestPermissions = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()),
                    "STORAGE_PERMISSION");
            if (isRequestPermissions) {
                String info = getString(R.string.storage_permission_denied);
                DialogInterface.OnClickListener listener1 = (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EasyPermissions.requestPermissions(HgdLiveForecastWatchFragment.this,
                                getResources().getString(R.string.storage_permission_denied), SHARE_TO_PLATFORM,
                                perms);
                    }
                });
                DialogInterface.OnClickListener listener2 = (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-云帆权限中存储权限");
                    }
                });
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                        info, "确定", "拒绝", listener1, listener2).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-云帆权限中设置存储权限");
            }
        }
    }

    /**
     * The dialog callback maps type 1 to a chat share and type 2 to a moments share. Any other
     * type does nothing.
     */
    private void showShareDialog() {
        ShareNoPosterDialog shareDialog = new ShareNoPosterDialog(getActivity());
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        shareDialog.setCallBack(type -> {
            switch (type) {
                case 1:
                    shareToThirdPlatform(SHARE_MEDIA.WEIXIN);
                    break;
                case 2:
                    shareToThirdPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
            }
        });
    }

    private void shareToThirdPlatform(SHARE_MEDIA type) {
        // Without a share URL nothing is shared, because the web card needs that link.
        if (TextUtils.isEmpty(mLiveAndVodListBean.getSharePlayUrl())) {
            UIUtil.showToast("暂无分享链接");
            return;
        }
        String shareUrl = mLiveAndVodListBean.getSharePlayUrl();
        String shareTitle = mLiveAndVodListBean.getTitle();
        // This cast relies on the logo set in initShare being a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) mIvShareDefaultIcon.getDrawable();
        Bitmap bitmap;
        if (mBitmapShare == null) {
            bitmap = drawable.getBitmap();
        } else {
            bitmap = mBitmapShare;
        }
        UMImage image = new UMImage(getActivity(), bitmap);

        UMWeb web = new UMWeb(shareUrl);
        // An empty title falls back to a fixed card title. The raw title, possibly null, is still
        // passed to withText.
        web.setTitle(TextUtils.isEmpty(shareTitle) ? "云帆直播" : shareTitle);
        web.setThumb(image);
        web.setDescription("直播开始了");

        new ShareAction(getActivity()).setPlatform(type)
                .setCallback(umShareListener)
                .withText(shareTitle).withMedia(web).share();

    }

    private final int SHARE_TO_PLATFORM = 121;

    /**
     * Reports share outcomes as toasts. mStrPlatform holds the display name worked out in each
     * callback, with the enum name as the fallback for platforms not listed.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        private String mStrPlatform = "";

        @Override
        public void onResult(SHARE_MEDIA platform) {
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

            // A favorite on WeChat gets its own saved-to-favorites wording. Every other platform
            // gets the shared-successfully wording.
            if ((platform.name()).equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(mStrPlatform + " 收藏成功啦");
            } else {
                UIUtil.showToast(mStrPlatform + " 分享成功啦");
            }
            // Only a successful share is counted on the server, using the current bean's id.
            HgdApi.getRequestInstance().addShareLiveCount(mLiveAndVodListBean.getId());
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
            // When the SDK message contains "错误信息", the text from "错误信息" onward is shown as is.
            if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("错误信息")) {
                int index = t.getMessage().indexOf("错误信息");
                UIUtil.showToast(t.getMessage().substring(index, t.getMessage().length()));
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
            UIUtil.showToast(getActivity(), mStrPlatform + " 分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    @AfterPermissionGranted(ADD_CALENDAR)
    public void addCalendarReminder() {
        String[] perms = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Already have permission, do the thing
            try {
                showWaitDialog();
                // The event runs from the live start time to five minutes later: 5 * 60 * 1000
                // adds 300000 to the start value. The 3 passed next matches the three-minute
                // wording that parseSubscribeForecast shows.
                CalendarUtils.addCalendarEventRemind(getMyActivity(), "开播提醒",
                        mLiveAndVodListBean.getTitle(),
                        mLiveAndVodListBean.getLiveStartTime(),
                        mLiveAndVodListBean.getLiveStartTime() + 5 * 60 * 1000,
                        3,
                        new CalendarUtils.onCalendarRemindListener() {
                            @Override
                            public void onFailed(CalendarUtils.onCalendarRemindListener.Status status) {
                                hideWaitDialog();
                                UIUtil.showToast("添加提醒失败");
                            }

                            @Override
                            public void onSuccess() {
                                hideWaitDialog();
                            }

                            @Override
                            public void onSuccess(String value) {
                                requestSubscribeForecast();
                            }

                            @Override
                            public void onException() {
                                hideWaitDialog();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.showToast(getMyActivity(), "添加提醒失败");
            }
        } else {
            // Do not have permissions, request them now
            hideWaitDialog();
            // As with storage, the stored "CALENDAR_PERMISSION" flag decides between an
            // explanation dialog that can request access and a toast pointing to the app settings.
            boolean isRequestPermissions = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()),
                    "CALENDAR_PERMISSION");
            if (isRequestPermissions) {
                String info = getString(R.string.calendar_permission_denied);
                DialogInterface.OnClickListener listener1 = (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EasyPermissions.requestPermissions(HgdLiveForecastWatchFragment.this,
                                "云帆需要获取您的日历权限，以便您正常使用时间提醒等服务", ADD_CALENDAR,
                                perms);
                    }
                });
                DialogInterface.OnClickListener listener2 = (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-云帆权限中日历权限");
                    }
                });
                DialogHelp.getConfirmDialog(getMyActivity(),
                        "权限申请", info, "确定", "拒绝", listener1, listener2).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-云帆权限中设置日历权限");
            }
        }
    }

    /**
     * 订阅预告直播
     */
    private void requestSubscribeForecast() {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", mLiveAndVodListBean.getId() + "");
        String url = AppConstants.subscribe_forecast_live;
        HgdApi.getRequestInstance().requestDataNew(mScSubscribeForecast, params, url, "normal");
    }

    private StringCallback mScSubscribeForecast = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            parseSubscribeForecast(response);
        }
    };

    /**
     * On success the wait dialog stays up, and mIntOperate becomes 2 before the detail is
     * requested again. mScDetail later hides the dialog, and parserData may navigate or show the
     * overdue dialog. On failure or a parse error, the dialog is hidden here.
     */
    protected void parseSubscribeForecast(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                String message = "设置成功！将在开始3分钟前提醒，可在系统消息中查看";
                UIUtil.showToast(message);
                mIntOperate = 2;
                requestDetailData();
            } else {
                hideWaitDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
        }
    }

    // EasyPermissions实现方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-云帆权限中设置相关权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // States 1 and 3 (playing, loading), which onPause paused, are resumed. Other states are
        // left for the player or the Wi-Fi dialog to handle.
        if (mSuperVodPlayerView.getPlayState() == 1 || mSuperVodPlayerView.getPlayState() == 3) {
            LoggerUtil.i(TAG, "onResume state :" + mSuperVodPlayerView.getPlayState());
            mSuperVodPlayerView.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        LoggerUtil.i(TAG, "onPause state :" + mSuperVodPlayerView.getPlayState());
        // Play mode 3 is left running when the fragment pauses. Any other mode is paused, and
        // onResume resumes it.
        if (mSuperVodPlayerView.getPlayMode() != 3) {
            mSuperVodPlayerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released on destroy, and reset too unless its mode is 3. The receiver is
        // unregistered only if it was registered, and the field is cleared so this cannot happen
        // twice.
        mSuperVodPlayerView.release();
        if (mSuperVodPlayerView.getPlayMode() != 3) {
            mSuperVodPlayerView.resetPlayer();
        }
        if (mWifiReceiver != null) {
            getActivity().unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //用hide和show来控制fragment的显示时发生改变的状态 和 生命周期
        if (!hidden) {
            setStatusBar();
        }
    }

    /**
     * Shows at most one Wi-Fi dialog at a time. A call while a dialog is still showing returns
     * without pausing again.
     */
    private void showWifiDialog(String content, String positiveText, String negativeText) {
        if (mWifiDialog != null) {
            if (mWifiDialog.isShowing()) {
                return;
            }
        }

        mWifiDialog = new NewCommonDialog(getMyActivity(), content, positiveText, negativeText);
        mWifiDialog.setCancelable(true);
        mWifiDialog.setCanceledOnTouchOutside(true);
        mWifiDialog.show();
        mWifiDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                // Type 0 pauses the player. Type 1 marks continued play, so later disconnects stop
                // prompting. It then starts the forecast URL if the model has none, or resumes if
                // the state is 1.
                switch (type) {
                    case 0:
                        mSuperVodPlayerView.onPause();
                        break;
                    case 1:
                        isContinuePlay = true;
                        if (TextUtils.isEmpty(superPlayerModelV3.url)) {
                            superPlayerModelV3.url = mLiveAndVodListBean.getForecastVideoUrl();
                            mSuperVodPlayerView.playWithModel(superPlayerModelV3);
                        } else if (mSuperVodPlayerView.getPlayState() == 1) {
                            LoggerUtil.i(TAG, "onResume state :" + mSuperVodPlayerView.getPlayState());
                            mSuperVodPlayerView.onResume();
                        }
                        break;
                }
            }
        });
        // Playback is paused right after the dialog appears, so nothing plays until the user
        // chooses.
        mSuperVodPlayerView.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK, so umShareListener receives the outcome of a
        // share that opened another app.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches another live's detail for the list tap, using a separate callback so the fragment's
     * own bean and mIntOperate stay unchanged.
     */
    private void requestPlaybackData(Long liveId) {
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId + "");

        HgdApi.getRequestInstance().requestDataNew(mScPlaybackDetail, params,
                AppConstants.skip_live_detail, "normal");
    }

    private StringCallback mScPlaybackDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserPlaybackData(response);
        }
    };

    private void parserPlaybackData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.getBoolean("success");
            String message;
            Gson gson = new Gson();
            if (status) {
                String data = jsonObject.getString("data");
                // This local bean shadows the field. The tapped live goes only into the player
                // page's bundle, and this page stays open behind it.
                LiveAndVodListBean mLiveAndVodListBean = gson.fromJson(data, LiveAndVodListBean.class);
                if (mLiveAndVodListBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LiveListBean", mLiveAndVodListBean);
                    bundle.putLong("liveId", mLiveAndVodListBean.getId());
                    openPage("hgd_live_player", bundle, true);
                } else {
                    UIUtil.showToast("直播已结束");
                }
            } else {
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                } else {
                    message = "";
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("获取直播失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier overdue dialog is dismissed first, so only one exists. Nothing is shown if the
     * activity is gone or finishing.
     */
    private void showOverdueDialog() {
        if (overdueDialog != null) {
            overdueDialog.dismiss();
            overdueDialog = null;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String positiveText = "确定";
        String content = "主播尚未开始直播，先看看其它直播吧";
        overdueDialog = new CommonFixedDialog(getActivity(), content, positiveText);

        // The dialog cannot be dismissed by back or an outside touch. Only the button's type 1
        // closes the page.
        overdueDialog.setCancelable(false);
        overdueDialog.setCanceledOnTouchOutside(false);
        overdueDialog.show();
        overdueDialog.setCallBack(type -> {
            if (type == 1) {
                popBack(null);
            }
        });
    }

    /**
     * An inner class, so it reads the fragment's player, model, bean and isContinuePlay directly.
     */
    public class WifiReceiver extends BroadcastReceiver {
        private static final String TAG = "wifiReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            //监听wifi信号强度变化
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                Log.i(TAG, "wifi信号强度变化");
            }
            //监听wifi的连接状态
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The network-state broadcast carries a NetworkInfo extra, and its state drives
                // the pause and resume below.
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                if (state.equals(NetworkInfo.State.DISCONNECTED)) {
                    Log.i(TAG, "wifi断开");
                    // Only a playing video, state 1, is paused on disconnect, and only until the
                    // user has chosen to continue.
                    if (!isContinuePlay && mSuperVodPlayerView.getPlayState() == 1) {
                        mSuperVodPlayerView.onPause();
                        showWifiDialog("当前非wifi播放，请注意流量消耗", "继续", "退出");
                    }
                } else if (state.equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    Log.i(TAG, "连接到网络 " + wifiInfo.getSSID());
                    // On reconnect, an empty model URL is filled from the bean and played.
                    // Otherwise a player in state 1 is resumed.
                    if (TextUtils.isEmpty(superPlayerModelV3.url)) {
                        superPlayerModelV3.url = mLiveAndVodListBean.getForecastVideoUrl();
                        mSuperVodPlayerView.playWithModel(superPlayerModelV3);
                    } else if (mSuperVodPlayerView.getPlayState() == 1) {
                        Log.i(TAG, "onResume state :" + mSuperVodPlayerView.getPlayState());
                        mSuperVodPlayerView.onResume();
                    }
                }
            }
            //监听wifi的打开与关闭，与wifi的连接无关
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra defaults to 1, which is the platform's value for Wi-Fi disabled.
                // This branch only logs.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 1);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    Log.i(TAG, "系统关闭wifi");
                } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    Log.i(TAG, "系统开启wifi");
                }
            }

        }
    }
}
