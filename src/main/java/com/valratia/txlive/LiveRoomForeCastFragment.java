/*
 * Shows a full-screen dialog previewing a scheduled live broadcast, built from a
 * LiveAndVodListBean passed in the arguments under "LiveListBean". It lets the user go back,
 * share, or start the broadcast, and hands each of these outcomes to a LiveRoomForecastCallBack
 * supplied through setChatCallBack. onViewCreated runs its setup steps in a fixed order, because
 * the data step reads both the bean and the views. The cover image is loaded and processed in the
 * background into mBitmapShare. Sharing later uses that image as the thumbnail, or the bundled
 * share_logo if it is not ready.
 */
package com.valratia.txlive;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.LiveRoomForecastCallBack;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.dialog.ShareNoPosterDialog;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.StatusBarCompat;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 开播预告页面
 */
public class LiveRoomForeCastFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "LiveRoomForeCastFragment";
    private ConstraintLayout mClMain;
    private ImageView mIvBack;
    private ImageView mIvShare;
    private ImageView mIvShareDefaultIcon;
    private TextView mTvSubscribeNum;
    private TextView mTvConfirm;

    /**
     * Receives back(), startLive() and backToSale(). It must be set before the user can press back
     * or tap a button, because every one of those paths calls it directly.
     */
    private LiveRoomForecastCallBack mChatCallBack;

    private LiveAndVodListBean mLiveAndVodListBean;
    /**
     * Copied from the bean's id in initBundleData; onClick passes the bean's id to startLive
     * itself.
     */
    private Long liveId;

    private Context context;
    /**
     * Processed cover bitmap written by the WxBitmapAsyncTask callback. It stays null until that
     * task finishes, and for good if the bean has no cover URL.
     */
    private Bitmap mBitmapShare;
    /**
     * Rebuilt on every share from whichever bitmap is available at that moment.
     */
    private UMImage mUMImage;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注意这里的样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // 去掉dialog的标题，需要在setContentView()之前
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // attachToRoot is false because DialogFragment installs the returned view as the dialog's
        // content itself.
        return inflater.inflate(R.layout.fragment_live_room_forecast, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
        // initBundleData must come before initData, which reads mLiveAndVodListBean. initView must
        // precede initData and initListener, which use the views it looks up.
        initBundleData();
        initView(view);
        initData();
        initListener();
    }

    /**
     * 设置状态栏背景色透明
     */
    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    /**
     * 获取传递过来的数据
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("LiveListBean")) {
                mLiveAndVodListBean = (LiveAndVodListBean) bundle.getSerializable("LiveListBean");
                if (mLiveAndVodListBean != null) {
                    liveId = mLiveAndVodListBean.getId();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();


        Dialog dialog = getDialog();
        // Touching outside does not dismiss; the only ways out are the back key handler below and
        // the buttons.
        dialog.setCanceledOnTouchOutside(false);

        // Only the key-up of back is consumed, so each press calls back() once. Returning true
        // keeps the dialog's own back handling from cancelling it, which leaves closing to the
        // callback.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                //监听返回键处理逻辑
                mChatCallBack.back();
                return true;
            }

            return false;
        });

        Window window = getDialog().getWindow();
        //去掉背景
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //去除遮罩层
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Together with MATCH_PARENT and the transparent background, a dim of 0 makes the
            // dialog cover the screen with nothing darkened behind it.
            params.dimAmount = 0f;
            window.setAttributes(params);

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void initView(View view) {
        mClMain = view.findViewById(R.id.cl_main);
        mIvBack = view.findViewById(R.id.iv_back);
        mIvShare = view.findViewById(R.id.iv_share);
        mTvSubscribeNum = view.findViewById(R.id.tv_subscribe_num);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initData() {
        // This view is created in code and never added to the layout. It serves as the Glide
        // target and as the holder of the share_logo fallback bitmap used in shareToThirdPlatform.
        mIvShareDefaultIcon = new ImageView(getActivity());
        mIvShareDefaultIcon.setImageResource(R.drawable.share_logo);
        // With no cover URL no task runs, so sharing always falls back to share_logo.
        if (!TextUtils.isEmpty(mLiveAndVodListBean.getCoverUrl())) {
            GlideUtils.displayNativeWithBitmap(mIvShareDefaultIcon, mLiveAndVodListBean.getCoverUrl(), new ChooseCallback() {
                @Override
                public void myXuanZeResult(Object object) {
                    if (object instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) object;
                        WxBitmapAsyncTask wxBitmapAsyncTask = new WxBitmapAsyncTask(getActivity(), bitmap);
                        // Runs when the task delivers its bitmap; a share started before then uses
                        // the fallback image.
                        wxBitmapAsyncTask.setCallBack((aBitmap, isVertical) -> mBitmapShare = aBitmap);
                        wxBitmapAsyncTask.execute();
                    }
                }
            });
        }
        // The label is followed by the raw count, e.g. 12 gives "订阅：12".
        mTvSubscribeNum.setText("订阅：" + mLiveAndVodListBean.getSubscribeNum());
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mChatCallBack.back();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.tv_confirm:
                // Both values are epoch milliseconds. With a start time of 1000 and now 1001 the
                // forecast is overdue and a dialog is shown. At exactly 1000 startLive is still
                // called.
                if (System.currentTimeMillis() > mLiveAndVodListBean.getLiveStartTime()) {
                    showOverdueDialog();
                } else {
                    mChatCallBack.startLive(mLiveAndVodListBean.getId());
                }
                break;
            default:
                break;
        }
    }

    public void setChatCallBack(LiveRoomForecastCallBack chatCallBack) {
        this.mChatCallBack = chatCallBack;
    }

    private CommonFixedDialog overdueDialog;

    private void showOverdueDialog() {
        // Dismisses any earlier overdue dialog first, so repeated taps never stack several.
        if (overdueDialog != null) {
            overdueDialog.dismiss();
            overdueDialog = null;
        }
        // Skips showing a window for an activity that is gone or going away.
        if (getActivity() != null && !getActivity().isFinishing()) {
            overdueDialog = new CommonFixedDialog(getActivity(), "预告已过期，请重新创建直播间", "确定");
            // Neither back nor an outside touch closes it, so the user must press its button.
            overdueDialog.setCancelable(false);
            overdueDialog.setCanceledOnTouchOutside(false);
            overdueDialog.show();
            overdueDialog.setCallBack(result -> {
                // A result of 1 sends the host back via backToSale; other results do nothing.
                if (result == 1) {
                    mChatCallBack.backToSale();
                }
            });
        }
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        ShareNoPosterDialog shareDialog = new ShareNoPosterDialog(getActivity());
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        shareDialog.setCallBack(result -> {
            // 1 shares to WEIXIN and 2 to WEIXIN_CIRCLE; any other result does nothing.
            if (result == 1) {
                shareToThirdPlatform(SHARE_MEDIA.WEIXIN);
            } else if (result == 2) {
                shareToThirdPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
    }

    /**
     * 分享到第三方平台
     *
     * @param shareMedia 分享平台
     */
    private void shareToThirdPlatform(SHARE_MEDIA shareMedia) {
        // Without a share URL there is nothing to link, so only a toast is shown.
        if (TextUtils.isEmpty(mLiveAndVodListBean.getSharePlayUrl())) {
            UIUtil.showToast("暂无分享链接");
            return;
        }
        String sharePlayUrl = mLiveAndVodListBean.getSharePlayUrl();
        // The fallback title "星河直播" is also used as the description and the share text.
        String title = TextUtils.isEmpty(mLiveAndVodListBean.getTitle()) ? "星河直播" : mLiveAndVodListBean.getTitle();
        BitmapDrawable sharedDrawable = (BitmapDrawable) mIvShareDefaultIcon.getDrawable();
        // Prefers the processed cover and otherwise uses the share_logo bitmap held by the
        // off-screen ImageView.
        Bitmap bitmap = mBitmapShare == null ? sharedDrawable.getBitmap() : mBitmapShare;
        mUMImage = new UMImage(getActivity(), bitmap);

        UMWeb umWeb = new UMWeb(sharePlayUrl);
        umWeb.setTitle(title);
        umWeb.setThumb(mUMImage);
        umWeb.setDescription(title);
        new ShareAction(getActivity()).setPlatform(shareMedia).setCallback(umShareListener).withText(title).withMedia(umWeb).share();
    }

    /**
     * Turns each share outcome into a toast; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            UIUtil.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            UIUtil.showToast("分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            UIUtil.showToast("分享取消");
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the translucent status bar each time the fragment becomes visible again.
        if (!hidden) {
            setStatusBar();
        }
    }
}
