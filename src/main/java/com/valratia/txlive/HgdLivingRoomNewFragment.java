/*
 * Runs the anchor's live broadcast screen. It reads push data or a forecast list item from the
 * arguments, builds a TXLivePusher and its config, and starts the camera preview. Without a
 * forecast item it starts pushing at once and shows the chat dialog. With a forecast item it shows
 * the forecast dialog; that dialog's startLive call asks the server for push data, and a
 * successful reply sets pusherBean and pusherUrl, then forecastToLive starts pushing and adds the
 * chat dialog. Child dialogs drive the pusher through the callback methods, and stopLivePush ends
 * the push and the preview and passes the live id to HgdApi.stopLive.
 */
package com.valratia.txlive;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.bean.PusherUrlBean;
import com.valratia.callback.LiveRoomChatCallBack;
import com.valratia.callback.LiveRoomForecastCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.txlive.common.BeautyParamsBean;
import com.valratia.txlive.utils.LiveUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 开始直播
 */
public class HgdLivingRoomNewFragment extends BaseFragment implements ITXLivePushListener, LiveRoomChatCallBack, LiveRoomForecastCallBack {

    private static final String TAG = "HgdLivingRoomFragment";
    /**
     * 腾讯云拉流推流相关
     */
    private TXLivePushConfig mLivePushConfig;    // 推流相关
    private TXLivePusher mLivePusher;             // 直播推流SDK

    /**
     * 其他配置
     **/
    private TXCloudVideoView mPusherView;    // 主播视频画面
    /**
     * Passed unchanged to setVideoResolution in startRTMPPush; nothing in this class changes it.
     */
    private int mCurrentVideoResolution = 1;

    /**
     * Default beauty values applied when pushing starts and restored by resetBeautyData; the
     * whitening and ruddy levels are also reused when the beauty slider changes only style and
     * level.
     */
    private int mBeautyLevel = 5;
    private int mBeautyStyle = 0;
    private int mWhiteningLevel = 3;
    private int mRuddyLevel = 2;
    /**
     * Keys compared in onBeautyParamsChange; any other key does nothing there.
     */
    public static final int BEAUTYPARAM_BEAUTY = 1;   // 美颜参数
    public static final int BEAUTYPARAM_FILTER = 5;      // 滤镜

    /**
     * Raw push address from pusherBean; pushUrl trims it before it reaches startPusher.
     */
    private String pusherUrl;
    /**
     * 视频预告
     */
    private LiveRoomForeCastFragment liveRoomForeCastFragment;

    /**
     * 直播列表item
     */
    private LiveAndVodListBean mLiveAndVodListBean;

    /**
     * 开播 数据
     */
    private PusherUrlBean pusherBean;

    /**
     * Set by startLive and sent to the server as text.
     */
    private Long liveId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_hgd_living_room_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getMyActivity());
    }

    protected void initView(View view) {
        mPusherView = (TXCloudVideoView) view.findViewById(R.id.pusher_video_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the window resize for the soft keyboard and keeps the screen on for the whole
        // broadcast.
        getMyActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getMyActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: the arguments must be read first, because startRTMPPush checks
        // mLiveAndVodListBean and pushUrl reads pusherUrl. initView must run before startRTMPPush
        // hands mPusherView to startCameraPreview.
        initBundleData();
        initView(getView());

        requestData();


    }


    /**
     * 初始化传递的数据
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("pusherBean")) {
                pusherBean = (PusherUrlBean) bundle.getSerializable("pusherBean");
                pusherUrl = pusherBean.getPushUrl();
                Log.v("bean",pusherBean.getCoverUrl() + "//" + pusherBean.getTitle() + "//" + pusherBean.getLiveRoomNo());
            }
            if (bundle.containsKey("LiveListBean")) {
                mLiveAndVodListBean = (LiveAndVodListBean) bundle.getSerializable("LiveListBean");
            }
        }
    }


    private void requestData() {
        initPusher();
        startRTMPPush();
        // With a forecast item the pusher only previews and the forecast dialog waits for
        // startLive; otherwise startRTMPPush has already begun pushing and the chat dialog is
        // shown.
        if (mLiveAndVodListBean != null) {
            //直播预告
            liveRoomForeCastFragment = new LiveRoomForeCastFragment();
            liveRoomForeCastFragment.setChatCallBack(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("LiveListBean", mLiveAndVodListBean);
            liveRoomForeCastFragment.setArguments(bundle);
            liveRoomForeCastFragment.show(getChildFragmentManager(), "");
        } else {
            // Posting to the main thread's queue defers showing the chat dialog until the current
            // lifecycle callback has returned.
            new Handler().post(() -> {
                LiveRoomChatFragment liveRoomChatFragment = new LiveRoomChatFragment();
                liveRoomChatFragment.setChatCallBack(HgdLivingRoomNewFragment.this);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("pusherBean", pusherBean);
                liveRoomChatFragment.setArguments(bundle2);
                liveRoomChatFragment.show(getChildFragmentManager(), "");
            });
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Paired with onResume, which resumes the same view.
        if (mPusherView != null)
            mPusherView.onPause();
    }

    @Override
    public void onDestroy() {

        if (mPusherView != null) {
            mPusherView.onDestroy();
        }
        // A pusher that is still pushing gets the full stopLivePush teardown, including the server
        // stop call. An idle one, such as a forecast that never started, only has its preview
        // stopped and its listener cleared.
        if (mLivePusher != null && mLivePusher.isPushing()) {
            stopLivePush();
        } else if (mLivePusher != null) {
            mLivePusher.stopCameraPreview(true);
            mLivePusher.setPushListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPusherView != null) {
            mPusherView.onResume();
        }
    }

    /**
     * 初始化推流SDK
     */
    private void initPusher() {
        mLivePusher = new TXLivePusher(getMyActivity());
        mLivePushConfig = new TXLivePushConfig();

        mLivePushConfig.setVideoEncodeGop(5);    // H.264: 关键帧距设为5s
        // A dropped connection is retried up to 10 times, with a gap of 5 between attempts.
        mLivePushConfig.setConnectRetryCount(10);
        mLivePushConfig.setConnectRetryInterval(5);

        // Applied here and again in startRTMPPush, because the settings made there change
        // mLivePushConfig after this first call.
        mLivePusher.setConfig(mLivePushConfig);
    }

    /**
     * 开始推流
     */
    private void startRTMPPush() {
        // Decoded at the resource's own density, so the pause image keeps its pixel size.
        Bitmap bitmap = decodeResource(getResources(), R.drawable.iv_launch);
        mLivePushConfig.setPauseImg(bitmap);    //设置进入后台时推流的暂停图片
        mLivePushConfig.setPauseImg(300, 5);    //设置暂停时长300秒、帧率5
        mLivePushConfig.setPauseFlag(1);

        mLivePushConfig.setHomeOrientation(1);
        mLivePushConfig.setTouchFocus(false);

        mLivePusher.setPushListener(this);

        mLivePushConfig.setVideoResolution(mCurrentVideoResolution);
        mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setMirror(false);
        mLivePusher.startCameraPreview(mPusherView);
        // In the forecast case pushing begins later, in forecastToLive, once the server returns
        // push data.
        if (mLiveAndVodListBean == null) {
            int ret = mLivePusher.startPusher(pushUrl());
            Log.v("push", mLivePusher.isPushing() + "//" + ret);

            mLivePusher.isPushing();
        }
    }

    /**
     * Reads the resource's density into a TypedValue and uses it as inTargetDensity, so
     * BitmapFactory does not scale it. For example, a 200-pixel image kept in an xhdpi folder
     * decodes at 200 pixels on any screen.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id, opts);
        return bitmap;
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        LoggerUtil.d(TAG, "onPushEvent=" + event);
        // Any other event is only logged. showLiveExceptionDialog ignores repeats while its dialog
        // is showing.
        if (event == -1307 || event == 1102) {
            //网络断开或重连
            showLiveExceptionDialog();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Logs the SDK's periodic statistics, read by key from the status bundle.
        Log.d("info_live", "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
        Log.v("is_push", "" + mLivePusher.isPushing());
    }

    /**
     * 停止推流
     */
    @Override
    public void stopPusher() {
        stopLivePush();
    }

    /**
     * 调美颜参数或者滤镜
     */
    @Override
    public void onBeautyParamsChange(BeautyParamsBean beautyParamsBean, int key) {
        // The beauty key takes style and strength from the bean but keeps the current whitening
        // and ruddy fields. The filter key loads the bitmap for the bean's filter index.
        switch (key) {
            case BEAUTYPARAM_BEAUTY:
                mLivePusher.setBeautyFilter(beautyParamsBean.getBeautyStyle(), beautyParamsBean.getCommonProgress(), mWhiteningLevel, mRuddyLevel);
                break;
            case BEAUTYPARAM_FILTER:
                //美颜滤镜
                mLivePusher.setFilter(LiveUtils.getFilterBitmap(getResources(), beautyParamsBean.getFilterIdx()));
                break;
        }
    }

    /**
     * 重置美颜数据
     */
    @Override
    public void resetBeautyData() {
        //美颜滤镜
        mLivePusher.setFilter(LiveUtils.getFilterBitmap(getResources(), 1));
        // Puts back the same beauty values that startRTMPPush applied at the start.
        mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
    }

    /**
     * 切换摄像头
     */
    @Override
    public void switchCamera() {
        mLivePusher.switchCamera();
    }

    /**
     * 暂停推流
     */
    @Override
    public void pausePusher() {
        mLivePusher.pausePusher();
    }

    /**
     * 恢复推流
     */
    @Override
    public void resumePusher() {
        mLivePusher.resumePusher();
    }

    /**
     * 关闭直播
     *
     * @param visible true跳转到学院页面，false 返回上一页
     */
    @Override
    public void closeLive(boolean visible) {
        // The push is stopped before any navigation, so it ends whichever way the page is left.
        stopLivePush();
        if (visible) {
            openPage("hgd_college", null, true);
            getMyActivity().finish();
        } else {
            popBack(null);
        }
    }

    /**
     * Returns true for the back key and false for any other, so back counts as handled here. The
     * broadcast is left through closeLive or back instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the translucent status bar each time the fragment is shown again.
        if (!hidden) {
            setStatusBar();
        }
    }

    /**
     * 跳出销售直播预告页面
     */
    @Override
    public void back() {
        // The forecast dialog may never have been created, for example when the page opened
        // straight into a live push.
        if (liveRoomForeCastFragment != null) {
            liveRoomForeCastFragment.dismiss();
        }

        stopLivePush();
        popBack(null);
    }

    /**
     * 跳转到预告列表
     */
    @Override
    public void backToSale() {
        // Only the forecast dialog is closed here; the pusher's state is not touched.
        if (liveRoomForeCastFragment != null && liveRoomForeCastFragment.isVisible()) {
            liveRoomForeCastFragment.dismiss();
        }
        CommonMethod.doIntentToEntrySellerFragment(getMyActivity());
    }

    @Override
    public void startLive(Long liveId) {
        this.liveId = liveId;
        // The wait dialog is hidden by both paths of mScStartLive. A null liveId is sent as the
        // text "null".
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("liveId", this.liveId + "");
        HgdApi.getRequestInstance().requestDataNew(mScStartLive, map, AppConstants.start_forecast_live, "normal");
    }

    private CommonFixedDialog overdueDialog;

    /**
     * Any earlier dialog is dismissed first, so at most one is held. A new dialog is built only
     * while the activity is alive, and it cannot be cancelled; a callback result of 1 leaves the
     * page.
     */
    private void showOverdueDialog() {
        if (overdueDialog != null) {
            overdueDialog.dismiss();
            overdueDialog = null;
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            overdueDialog = new CommonFixedDialog(getActivity(), "预告已过期，请重新创建直播间", "确定");
            overdueDialog.setCancelable(false);
            overdueDialog.setCanceledOnTouchOutside(false);
            overdueDialog.show();
            overdueDialog.setCallBack(result -> {
                if (result == 1) {
                    popBack(null);
                }
            });
        }
    }

    /**
     * Handles the start-forecast request: hides the wait dialog, then shows a toast on failure or
     * parses the reply on success.
     */
    private StringCallback mScStartLive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserStartLiveData(response);
        }
    };

    /** 推流地址取 "###" 之前的部分; without a pusher URL it is empty. */
    private String pushUrl() {
        if (TextUtils.isEmpty(pusherUrl)) {
            return "";
        }
        String[] pusherUrlString = pusherUrl.split("###");
        return pusherUrlString.length > 0 ? pusherUrlString[0] : "";
    }

    /**
     * The state-loss-tolerant dismiss and commit keep this network-callback path from throwing if
     * the fragment state was already saved. The camera preview is already running from
     * startRTMPPush, so only startPusher is needed here.
     */
    private void forecastToLive() {
        if (liveRoomForeCastFragment != null) {
            liveRoomForeCastFragment.dismissAllowingStateLoss();
        }
        int ret = mLivePusher.startPusher(pushUrl());
        Log.v("push", mLivePusher.isPushing() + "//" + ret);

        mLivePusher.isPushing();

        new Handler().post(() -> {
            LiveRoomChatFragment liveRoomChatFragment = new LiveRoomChatFragment();
            liveRoomChatFragment.setChatCallBack(HgdLivingRoomNewFragment.this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pusherBean", pusherBean);
            liveRoomChatFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(liveRoomChatFragment, "").commitAllowingStateLoss();
        });
    }

    /**
     * A reply with success true and data null makes getString return "null", which Gson parses to
     * a null bean, so the user sees "live has ended" and the page closes. A reply without success
     * throws and lands in the catch, which shows the generic failure toast. Every reply with
     * success false shows the server message or the fallback, then the overdue dialog.
     */
    private void parserStartLiveData(String response) {
        try {
            boolean success;
            String message = "";
            JSONObject jsonObject = new JSONObject(response);
            success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = jsonObject.getString("data");
                pusherBean = gson.fromJson(data, PusherUrlBean.class);
                if (pusherBean != null) {
                    pusherUrl = pusherBean.getPushUrl();
                    forecastToLive();
                } else {
                    UIUtil.showToast("直播已结束");
                    popBack(null);
                }
            } else {
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("开始直播失败");
                }
                showOverdueDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("开始直播失败");
        }
    }


    /**
     * 直播网络异常提示框
     */
    private CommonFixedDialog commonDialog;

    /**
     * Returns early while a dialog is showing, so repeated network events don't stack dialogs; a
     * stale hidden one is dismissed and replaced. A result of 1 resumes the pusher and restarts it
     * at the trimmed URL if it is still not pushing.
     */
    private void showLiveExceptionDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            return;
        }

        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            commonDialog = new CommonFixedDialog(getActivity(), "当前直播网络不稳定，请确认");
            commonDialog.setCancelable(false);
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();
            commonDialog.setCallBack(result -> {
                if (result == 1) {
                    //恢复推流
                    mLivePusher.resumePusher();
                    if (!mLivePusher.isPushing()) {
                        mLivePusher.startPusher(pushUrl());
                    }
                }
            });
        }
    }

    /**
     * 停止直播
     */
    private void stopLivePush(){
        // Stops the push before the preview, then detaches the listener so no further SDK events
        // reach this fragment. The server stop call is made only once pusherBean is set.
        mLivePusher.stopPusher();
        mLivePusher.stopCameraPreview(true);
        mLivePusher.setPushListener(null);

        if (pusherBean != null) {
            HgdApi.getRequestInstance().stopLive(pusherBean.getLiveId());
        }
    }

}
