/*
 * Runs the chat and control overlay shown on top of a streamer's live broadcast, as a full-screen
 * transparent dialog. Setup in onViewCreated reads the pusherBean argument, binds the views,
 * fetches the like and viewer counts, logs into IM and then creates the room's group, and
 * registers a Wi-Fi receiver; the fields set during setup are used by every later handler.
 * Incoming group messages fill the comment list and update the counters. Camera, beauty, pause,
 * resume and stop actions go out through the LiveRoomChatCallBack passed to setChatCallBack.
 * Closing the broadcast records the end time and shows a summary, and onDestroy tears down the IM
 * group and the receiver.
 */
package com.valratia.txlive;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.bean.LiveCommentListBean;
import com.valratia.bean.OnlineAndHeartNumBean;
import com.valratia.bean.PusherUrlBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.LiveRoomChatCallBack;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.dialog.ShareNoPosterDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.net.HgdApi;
import com.valratia.seller.dialog.SellerLiveStopDialog;
import com.valratia.txlive.beauty.TCBeautyDialogFragment;
import com.valratia.txlive.common.BeautyParamsBean;
import com.valratia.txlive.msg.IMMessageMgr;
import com.valratia.txlive.msg.LivingRoomMsgAdapter;
import com.valratia.txlive.utils.MLVBLiveRoomImpl;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.liteav.basic.log.TXCLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the IMMessageMgr.IMMessageListener for the room group and as the click listener for
 * every tool button; mChatCallBack is called without a null check from clicks, dialogs and Wi-Fi
 * events, so it must be set before any of them can fire.
 */
public class LiveRoomChatFragment extends DialogFragment implements View.OnClickListener, IMMessageMgr.IMMessageListener {

    private static final String TAG = "LiveChatFragment";

    private Context context;
    private ConstraintLayout mClMain;
    private ImageView mIvBack;
    private ImageView mIvShare;
    private TextView mTvWatchNum;
    private TextView mTvLoveNum;
    private LinearLayout mLlMessage;
    private LinearLayout mLlBeauty;
    private LinearLayout mLlSwitchCamera;
    private IMMessageMgr mIMMessageMgr;
    /**
     * Backing list of the comment adapter; items are only ever appended, from incoming text
     * messages, member entries and the streamer's own successfully sent messages.
     */
    private List<LiveCommentListBean> liveList;
    private RecyclerView mRvCommentList;
    private LinearLayoutManager linearLayoutManager;
    private LivingRoomMsgAdapter livingRoomMsgAdapter;
    private LinearLayout mLlComment;
    private EditText mEtComment;
    private TextView mTvSendMsg;
    private CommonFixedDialog commonDialog;
    private PusherUrlBean pusherBean;
    private CommonFixedDialog txCloseDialog;
    /**
     * Latest viewer count, from the initial request or a notifyViewNum notice; it is also shown in
     * the closing summary.
     */
    private int onLineNum = 0;//在线人数
    private int mHeartCount = 0;//点赞人数
    /**
     * IM login retries made so far; initIM stops retrying once this reaches 3, and it is never
     * reset.
     */
    private int mIntInitIm = 0;//重连im次数
    /**
     * Group creation retries made so far; joinIMGroup stops retrying once this reaches 3, and it
     * is never reset.
     */
    private int mIntEnterIm = 0;//重连gourp次数
    private String mStrContent;
    private TCBeautyDialogFragment mBeautyDialogFragment;
    private BeautyParamsBean mBeautyParams;
    private LinearLayout mLlAllTools;
    /**
     * Start and end of the broadcast in epoch seconds; their difference is the duration shown in
     * the closing summary.
     */
    private long mLongStartTime;
    private long mLongEndTime;
    /**
     * Off-screen ImageView that holds the default share logo and is handed to Glide when a cover
     * URL exists; its drawable's bitmap is the fallback share thumbnail.
     */
    private ImageView mIvShareDefaultIcon;

    /**
     * Cover image produced by WxBitmapAsyncTask; it stays null until that task finishes, and until
     * then sharing uses the default icon.
     */
    private Bitmap mBitmapShare;

    /**
     * Receives the reply to the liveLikeNumAndHeart request made in initData and writes both
     * counters and both labels; onDestroy drops any message still queued here.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.LIVE_LIKE_PERSON_SUCCESSFUL:
                    OnlineAndHeartNumBean obj = (OnlineAndHeartNumBean) msg.obj;
                    if (obj != null) {
                        mHeartCount = obj.getLiveLikeCount();
                        onLineNum = obj.getLiveOnlineCount();
                        // Counts above 10000 are shown in units of ten thousand with the 万 suffix,
                        // using Arith.div with scale 1. For example, 25000 becomes 2.5万, while
                        // exactly 10000 still shows as 10000 because the test is strictly greater.
                        if (mHeartCount > 10000) {
                            double v = Arith.div(mHeartCount, 10000.0, 1);
                            mTvLoveNum.setText(v + "万");
                        } else {
                            mTvLoveNum.setText(mHeartCount + "");
                        }
                        if (onLineNum > 10000) {
                            double v = Arith.div(onLineNum, 10000.0, 1);
                            mTvWatchNum.setText(v + "万");
                        } else {
                            mTvWatchNum.setText(onLineNum + "");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set once the user chooses to keep streaming off Wi-Fi; after that, Wi-Fi disconnects no
     * longer pause the pusher or open the dialog.
     */
    private boolean isContinuePlay;
    /**
     * Kept so that showWifiDialog can skip opening a second dialog while one is still showing.
     */
    private NewCommonDialog mWifiDialog;
    private boolean isRvBottom = false;
    private LiveRoomChatCallBack mChatCallBack;
    private UMImage mUMImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before any content is added to the window, which is why it is
        // done here, before the layout is inflated and returned.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.fragment_live_room_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initBundleData must fill pusherBean before initData, which
        // dereferences it, and initListener comes last because it wires the views that initView
        // looks up.
        setStatusBar();
        initBundleData();
        initView(view);
        initData();
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // pusherBean stays null when no arguments are present, and initData then fails on its
            // first use; callers must pass a PusherUrlBean under the key pusherBean.
            pusherBean = (PusherUrlBean) bundle.getSerializable("pusherBean");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);//是否允许点击外部手动关闭

        // Back presses act on key-up only. When the comment bar is open, a press just clears and
        // closes it and restores the tool row; otherwise it asks whether to end the broadcast.
        // Returning true in both cases keeps Back from dismissing the dialog itself.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    event.getAction() == KeyEvent.ACTION_UP) {// 避免连续弹出
                if (mLlComment.getVisibility() == View.VISIBLE) {
                    //降低键盘
                    mEtComment.setText("");
                    hideKeyboardFrom(getActivity());
                    mLlAllTools.setVisibility(View.VISIBLE);
                    mLlComment.setVisibility(View.GONE);
                    return true;
                } else {
                    backConfirm();
                    return true;
                }
            } else {
                return false;
            }
        });

        // The window is made full screen with a transparent background and no dimming, so the
        // preview beneath stays fully visible. ADJUST_RESIZE shrinks the layout when the keyboard
        // opens, so the comment bar stays above the keyboard.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);   //背景清除
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.dimAmount = 0f;//遮罩透明度
            window.setAttributes(wlp);

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//软键盘弹出模式
        }
    }

    private void initView(View view) {
        mClMain = view.findViewById(R.id.cl_main);
        mIvBack = view.findViewById(R.id.iv_back);
        mIvShare = view.findViewById(R.id.iv_share);
        mTvWatchNum = view.findViewById(R.id.tv_live_num);
        mTvLoveNum = view.findViewById(R.id.tv_live_love_num);
        mLlAllTools = view.findViewById(R.id.ll_all_tools);
        mLlComment = view.findViewById(R.id.ll_comment);
        mEtComment = view.findViewById(R.id.et_comment);
        mTvSendMsg = view.findViewById(R.id.tv_send);
        mLlBeauty = view.findViewById(R.id.ll_beauty);
        mLlSwitchCamera = view.findViewById(R.id.ll_camera);
        mLlMessage = view.findViewById(R.id.ll_message);
        mRvCommentList = view.findViewById(R.id.rv_message);
        // The message list cannot take focus through touch, so tapping it does not pull focus away
        // from the comment box.
        mRvCommentList.setFocusableInTouchMode(false);
    }

    private void initData() {
        mIvShareDefaultIcon = new ImageView(getActivity());
        mIvShareDefaultIcon.setImageResource(R.drawable.share_logo);
        // The cover is loaded only when a URL is set. The loaded bitmap goes through
        // WxBitmapAsyncTask, and only the task's first output is kept for sharing; the thumbnail
        // output is ignored.
        if (!TextUtils.isEmpty(pusherBean.getCoverUrl())) {
            GlideUtils.displayNativeWithBitmap(mIvShareDefaultIcon,pusherBean.getCoverUrl(),new ChooseCallback(){
                @Override
                public void myXuanZeResult(Object result) {
                    if (result instanceof Bitmap){
                        Bitmap bitmap1 = (Bitmap) result;
                        WxBitmapAsyncTask wxBitmapAsyncTask = new WxBitmapAsyncTask(getActivity(), bitmap1);
                        wxBitmapAsyncTask.setCallBack((bitmap, thumbBitmap) -> mBitmapShare = bitmap);
                        wxBitmapAsyncTask.execute();
                    }
                }
            });
        }


        // The IM manager reports every group event to this fragment through the listener set here;
        // initIM later logs in through the same manager.
        mIMMessageMgr = new IMMessageMgr(getActivity());
        mIMMessageMgr.setIMMessageListener(this);

        liveList = new ArrayList<>();
        livingRoomMsgAdapter = new LivingRoomMsgAdapter(getActivity(), liveList);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short list pinned to the bottom of its area, as in a chat.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);

        mRvCommentList.setLayoutManager(linearLayoutManager);
        mRvCommentList.setAdapter(livingRoomMsgAdapter);

        // The initial counts arrive through mHandlerSafe; later changes come as notifyViewNum and
        // notifyLikeNum group notices.
        HgdApi.getRequestInstance().liveLikeNumAndHeart(pusherBean.getLiveId(), mHandlerSafe);

        // initIM logs in and, on success, chains into joinIMGroup; each step retries by itself
        // when it fails.
        initIM();

        checkWifiState();
        // The start time is taken when setup runs, so the reported duration counts from when this
        // overlay opened.
        startTimeTotalTimer();
    }


    //点击空白处键盘隐藏监听
    private void initSoftInputListener() {
        // On any touch-down that reaches the window while some view has focus, the draft is
        // cleared, the keyboard is hidden and the comment bar is swapped back for the tool row;
        // returning false leaves the event unconsumed.
        getDialog().getWindow().getDecorView().setOnTouchListener((view, motionEvent) -> {
            InputMethodManager systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 点击的是输入框区域，保留点击EditText的事件
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && getDialog().getCurrentFocus() != null) {
                if (getDialog().getCurrentFocus().getWindowToken() != null) {
                    mEtComment.setText("");
                    systemService.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0);
                    mLlComment.setVisibility(View.GONE);
                    mLlAllTools.setVisibility(View.VISIBLE);
                }
            }
            return false;
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLlBeauty.setOnClickListener(this);
        mLlSwitchCamera.setOnClickListener(this);
        mLlMessage.setOnClickListener(this);
        mTvSendMsg.setOnClickListener(this);

        // Whenever the layout callback reports isShown as false, the draft is discarded and the
        // tool row comes back, so closing the keyboard by any means also closes the comment bar.
        mClMain.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(mClMain, (isShown, left, top, bottom) -> {
            LoggerUtil.d(TAG, "键盘是否展开: " + (isShown));
            if (!isShown) {
                mEtComment.setText("");
                mLlAllTools.setVisibility(View.VISIBLE);
                mLlComment.setVisibility(View.GONE);
            }
        }));

        // The keyboard's Send action follows the same path as the send button: empty or blank
        // input only shows a toast; otherwise the trimmed text is sent and the bar is closed.
        // After a send it returns false, so the action is not reported as consumed.
        mEtComment.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                mStrContent = mEtComment.getText().toString().trim();
                if (TextUtils.isEmpty(mStrContent)) {
                    UIUtil.showToast("请输入评论内容");
                    return true;
                } else {
                    sendGroupMsg(mStrContent);
                    mEtComment.setText("");
                    hideKeyboardFrom(getActivity());
                    mLlComment.setVisibility(View.GONE);
                    mLlAllTools.setVisibility(View.VISIBLE);
                }
            }
            return false;
        });
        // The send label and the input text each switch between two colours depending on whether
        // the box is empty. Every edit first removes the left icon, and it is put back once the
        // box is empty again.
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mEtComment.setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mTvSendMsg.setTextColor(Color.parseColor("#ED6C00"));
                } else {
                    mTvSendMsg.setTextColor(Color.parseColor("#ABABAB"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mEtComment.setTextColor(Color.parseColor("#f66e00"));
                } else {
                    mEtComment.setTextColor(Color.parseColor("#808080"));
                    Drawable drawable1 = getActivity().getResources().getDrawable(R.mipmap.ic_input_msg);
                    //调用setCompoundDrawables时，必须调用Drawable.setBounds方法,否则图片不显示
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mEtComment.setCompoundDrawables(drawable1, null, null, null);
                }
            }
        });
        initSoftInputListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                backConfirm();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.ll_beauty:
                // The beauty panel and its params are created once and reused, so reopening the
                // panel passes back the last values chosen. The tool row is hidden while the panel
                // is up and restored by its dismiss listener.
                if (mBeautyDialogFragment == null) {
                    mBeautyDialogFragment = new TCBeautyDialogFragment();
                }
                if (mBeautyParams == null) {
                    mBeautyParams = new BeautyParamsBean();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("BeautyParamsBean", mBeautyParams);
                mBeautyDialogFragment.setArguments(bundle);
                mBeautyDialogFragment.show(getChildFragmentManager(), "");
                mLlAllTools.setVisibility(View.INVISIBLE);
                mBeautyDialogFragment.setOnDismissListener(() -> mLlAllTools.setVisibility(View.VISIBLE));
                mBeautyDialogFragment.setBeautyParamsListener(new TCBeautyDialogFragment.OnBeautyParamsChangeListener() {
                    /**
                     * 美颜参数回调
                     * @param mBeautyParams 美颜参数
                     * @param key 美颜参数的item
                     */
                    @Override
                    public void onBeautyParamsChange(BeautyParamsBean mBeautyParams, int key) {
                        // The latest values are stored before being forwarded, so the next opening
                        // puts them in the panel's arguments.
                        LiveRoomChatFragment.this.mBeautyParams = mBeautyParams;
                        mChatCallBack.onBeautyParamsChange(mBeautyParams, key);
                    }

                    /**
                     *重置美颜参数
                     */
                    @Override
                    public void resetBeautyData() {
                        mChatCallBack.resetBeautyData();
                    }
                });
                break;
            case R.id.ll_camera:
                mChatCallBack.switchCamera();
                break;
            case R.id.ll_message://点击显示评论框
                mLlAllTools.setVisibility(View.GONE);
                mLlComment.setVisibility(View.VISIBLE);
                // The keyboard is requested 200 ms later, giving the newly shown comment bar time
                // to be laid out before the input receives focus.
                new Handler().postDelayed(() -> CommonMethod.showSoftInputFromWindow(getActivity(), mEtComment), 200);
                break;
            case R.id.tv_send:
                // The trimmed text must be non-empty; otherwise a toast is shown and the bar stays
                // open.
                mStrContent = mEtComment.getText().toString().trim();
                if (TextUtils.isEmpty(mStrContent)) {
                    UIUtil.showToast("请输入评论内容");
                    return;
                } else {
                    sendGroupMsg(mStrContent);
                    mEtComment.setText("");
                    hideKeyboardFrom(getActivity());
                    mLlComment.setVisibility(View.GONE);
                    mLlAllTools.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Logs in with the member id as the user id, plus the room's user signature and SDK app id. On
     * error it calls itself again: the counter goes 0, 1, 2, 3 over the first three failures, and
     * the fourth failure returns, so at most four attempts are made. On success the profile shows
     * the nickname, or the mobile number when the nickname is empty, and the group step starts.
     */
    private void initIM() {
        mIMMessageMgr.initialize(AppConstants.member.getMemberId() + "", pusherBean.getUserSig(),
                (int) pusherBean.getImsdkappID(), new IMMessageMgr.Callback() {
                    @Override
                    public void onError(int code, String errInfo) {
                        Log.e(TAG, "[IM] 初始化失败[" + errInfo + ":" + code + "]");
                        if (mIntInitIm >= 3) {
                            return;
                        }
                        mIntInitIm++;
                        initIM();
                    }

                    @Override
                    public void onSuccess(Object... args) {
                        LoggerUtil.d(TAG, String.format("[LiveRoom] 登录成功"));

                        mIMMessageMgr.setSelfProfile(
                                !TextUtils.isEmpty(AppConstants.member.getNickName()) ? AppConstants.member.getNickName() : AppConstants.member.getMobile(),
                                AppConstants.member.getHeaderProfile());
                        joinIMGroup();
                    }
                });
    }

    private void joinIMGroup() {

        // The group id is the live room number as a string, and the group is created as an
        // AVChatRoom through createIMGroup. Any error, including code 10025, which is only logged
        // as a warning, triggers another attempt until mIntEnterIm reaches 3, for at most four
        // attempts; success only logs.
        createIMGroup(pusherBean.getLiveRoomNo() + "", "星辰直播", new MLVBLiveRoomImpl.StandardCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                if (errCode == 10025) {
                    LoggerUtil.w(TAG, "[IM] 群组 " + pusherBean.getTitle() + " 已被使用，并且操作者为群主，可以直接使用");
                }
                if (mIntEnterIm >= 3) {
                    return;
                }
                mIntEnterIm++;
                joinIMGroup();
            }

            @Override
            public void onSuccess() {
                LoggerUtil.w(TAG, "[IM] 群组 " + pusherBean.getTitle() + " 群聊创建成功");
            }
        });
    }

    /**
     * 创建 AVChatRoom 类型的群组，结果通过 callback 返回。
     */
    protected void createIMGroup(final String roomID, final String roomName, final MLVBLiveRoomImpl.StandardCallback callback) {
        // Without an IM manager the callback is never called, so the caller neither succeeds nor
        // retries.
        if (null == mIMMessageMgr) {
            return;
        }
        mIMMessageMgr.createGroup(roomID, "AVChatRoom", roomName, new IMMessageMgr.Callback() {
            @Override
            public void onError(int code, String errInfo) {
                // A failure is logged twice, shown to the user with the SDK's text and code, and
                // then passed to the caller with the built message.
                String msg = "[IM] 创建群失败[" + errInfo + ":" + code + "]";
                LoggerUtil.d(TAG, msg);
                UIUtil.showToast("创建群聊失败[" + errInfo + ":" + code + "],请重新开启直播");
                TXCLog.e(TAG, msg);
                callback.onError(code, msg);
            }

            @Override
            public void onSuccess(Object... args) {
                callback.onSuccess();
            }
        });
    }


    @Override
    public void onGroupSystemMessage(String groupID, String cmd, String params) {
        // Notices with no group id or for any other group are ignored; the id match ignores case.
        if (TextUtils.isEmpty(groupID) || !groupID.equalsIgnoreCase(pusherBean.getLiveRoomNo())) {
            return;
        }
        // The command string is first mapped to a small type code, and the code then picks the
        // action; unknown commands leave it at -1 and do nothing.
        int type = -1;
        switch (cmd) {
            case "notifyViewNum":
                type = 0;
                break;
            case "notifyLikeNum":
                type = 1;
                break;
            case "notifyOffline":
                type = 2;
                break;
            case "notifyTencentOffline":
                type = 3;
                break;
            case "notifyTimeLimit":
                type = 4;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                if (!TextUtils.isEmpty(params)) {
                    // params must be a plain decimal integer here, because Integer.valueOf throws
                    // NumberFormatException for anything else. The display rule matches
                    // mHandlerSafe, so 15000 becomes 1.5万.
                    onLineNum = Integer.valueOf(params);
                    if (onLineNum > 10000) {
                        double v = Arith.div(onLineNum, 10000.0, 1);
                        mTvWatchNum.setText(v + "万");
                    } else {
                        mTvWatchNum.setText(onLineNum + "");
                    }
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(params)) {
                    // Same parsing rule and display rule as the viewer count, applied to the like
                    // label.
                    mHeartCount = Integer.valueOf(params);
                    if (mHeartCount > 10000) {
                        double v = Arith.div(mHeartCount, 10000.0, 1);
                        mTvLoveNum.setText(v + "万");
                    } else {
                        mTvLoveNum.setText(mHeartCount + "");
                    }
                }
                break;
            // Removal by the backend and a third-party interruption each open a blocking dialog
            // whose confirm ends the live; the time-limit notice only shows a long toast.
            case 2:
                showEndDialog();
                break;
            case 3:
                showTxCloseDialog();
                break;
            case 4:
                UIUtil.showToastLong("你已经直播1小时50分钟，请注意时间限制");
                break;
            default:
                break;
        }
    }

    @Override
    public void onGroupTextMessage(String groupId, final String userId, String nickName, String headPic, final String text) {
        LoggerUtil.d(TAG, "onGroupTextMessage message=" + text);

        // Whether the list was already at the bottom is read before the new item is added, and the
        // list scrolls to the newest item only in that case, so a user reading older comments is
        // not pulled down.
        isRvBottom = !mRvCommentList.canScrollVertically(1);

        LiveCommentListBean liveCommentListBean = new LiveCommentListBean();
        liveCommentListBean.setNickName(nickName);
        liveCommentListBean.setHeaderProfile(headPic);
        liveCommentListBean.setComment(text);
        liveList.add(liveCommentListBean);


        // The whole adapter is refreshed for each message, not just the one inserted row.
        livingRoomMsgAdapter.notifyDataSetChanged();
        if (isRvBottom) {
            linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }
    }

    @Override
    public void onGroupCustomMessage(String groupId, String cmd, String nickName, String headPic, String params) {
        LoggerUtil.d(TAG, "onGroupCustomMessage cmd =" + cmd + ";message=" + params);
    }

    @Override
    public void onGroupDestroyed(String groupId) {

    }


    @Override
    public void onGroupMemberEnter(String groupId, ArrayList<TIMUserProfile> list) {
        // Only the first profile in the batch becomes a 来了 entry, and unlike text messages the
        // list always jumps to the bottom.
        if (list != null && list.size() > 0) {
            LiveCommentListBean liveCommentListBean = new LiveCommentListBean();
            liveCommentListBean.setNickName(list.get(0).getNickName());
            liveCommentListBean.setHeaderProfile(list.get(0).getFaceUrl());
            liveCommentListBean.setComment("来了");
            liveList.add(liveCommentListBean);
            livingRoomMsgAdapter.notifyDataSetChanged();
            linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }
    }

    @Override
    public void onGroupMemberExit(String groupId, ArrayList<TIMUserProfile> list) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onForceOffline() {

    }

    @Override
    public void onDebugLog(String line) {

    }

    /**
     * Asks for confirmation. On result 1 it tells the room with a STOP_PUSHER notice, stops the
     * pusher, stamps the end time and shows the summary; the overlay itself is dismissed only
     * later, from the summary dialog.
     */
    private void backConfirm() {
        NewCommonDialog newCommonDialog = new NewCommonDialog(getActivity(), "确定关闭直播吗?", "确定", "取消");
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(result -> {
            if (result == 1) {
                mIMMessageMgr.notifyPusherChange("StopPusher", "", "STOP_PUSHER");
                mChatCallBack.stopPusher();
                //这里要获取关闭时间
                mLongEndTime = System.currentTimeMillis() / 1000;
                // showDialogLiveDetail reads mLongEndTime to compute the duration, so the end time
                // has to be stamped first.
                showDialogLiveDetail();
            }


        });
    }

    /**
     * Must be called before the dialog is shown, since clicks, IM notices and Wi-Fi events all
     * call this callback without checking it.
     */
    public void setChatCallBack(LiveRoomChatCallBack chatCallBack) {
        this.mChatCallBack = chatCallBack;
    }

    /**
     * Result 1 shares to a WeChat chat and result 2 to WeChat Moments; any other result does
     * nothing.
     */
    private void showShareDialog() {
        ShareNoPosterDialog shareDialog = new ShareNoPosterDialog(getActivity());
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        shareDialog.setCallBack(result -> {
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


    private void shareToThirdPlatform(SHARE_MEDIA shareMedia) {
        // Without a share URL nothing is sent. The thumbnail is the processed cover when it is
        // ready and the default logo bitmap otherwise; an empty title falls back to a fixed name,
        // and the description is a fixed line.
        if (TextUtils.isEmpty(pusherBean.getSharePlayUrl())) {
            UIUtil.showToast("暂无分享链接");
            return;
        }
        String url = pusherBean.getSharePlayUrl();
        String title = pusherBean.getTitle();

        // The cast relies on the resource set in initData being held as a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) mIvShareDefaultIcon.getDrawable();

        Bitmap bitmap = mBitmapShare == null ? drawable.getBitmap() : mBitmapShare;

        mUMImage = new UMImage(getActivity(), bitmap);
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(TextUtils.isEmpty(title) ? "星辰直播" : title);
        umWeb.setThumb(mUMImage);
        umWeb.setDescription("直播开始了");
        new ShareAction(getActivity()).setPlatform(shareMedia).setCallback(umShareListener).withText(title).withMedia(umWeb).share();

    }

    /**
     * Only a successful share is reported to the server, so the server-side share count grows once
     * per completed share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            UIUtil.showToast("分享成功");
            //分享成功后 通知服务器 累计分享次数
            HgdApi.getRequestInstance().addShareLiveCount(pusherBean.getLiveId());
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

    /**
     * The sender name is the nickname, falling back to the mobile number, which matches the
     * profile set at login. The message is added to the local list only in the success callback,
     * so a failed send leaves no entry, only a log line.
     */
    private void sendGroupMsg(String content) {
        if (null == mIMMessageMgr) {
            return;
        }

        String nickName = !TextUtils.isEmpty(AppConstants.member.getNickName()) ? AppConstants.member.getNickName() : AppConstants.member.getMobile();
        String headerProfile = AppConstants.member.getHeaderProfile();
        mIMMessageMgr.sendGroupTextMessage(nickName, headerProfile, content,
                new IMMessageMgr.Callback() {
                    @Override
                    public void onError(int code, String errInfo) {
                        LoggerUtil.d(TAG, "[IM] 消息发送失败[" + errInfo + ":" + code + "]");
                    }

                    @Override
                    public void onSuccess(Object... args) {
                        LoggerUtil.v(TAG, "主播评论发布成功---");
                        LiveCommentListBean liveCommentListBean = new LiveCommentListBean();
                        liveCommentListBean.setHeaderProfile(headerProfile);
                        liveCommentListBean.setNickName(nickName);
                        liveCommentListBean.setComment(content);
                        liveList.add(liveCommentListBean);
                        livingRoomMsgAdapter.notifyDataSetChanged();
                        linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
                    }
                });
    }


    @Override //IMMessageListener
    public void onGroupCustomMessage(String s, String s1, String s2) {

    }

    @Override
    public void onC2CCustomMessage(String s, String s1, String s2) {

    }

    @Override
    public void onPusherChanged() {

    }


    /**
     * Registered in initData and unregistered in onDestroy. The filter covers Wi-Fi network state,
     * Wi-Fi on/off state and general connectivity changes.
     */
    private void checkWifiState() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(wifiReceiver, intentFilter);
    }

    public final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        private static final String TAG = "wifiReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                Log.i(TAG, "wifi信号强度变化");
            }

            // 检测wifi信号状态
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    Log.i(TAG, "wifi断开");
                    if (!isContinuePlay) {
                        mChatCallBack.pausePusher();
                        showWifiDialog("当前非wifi播放，请注意流量消耗", "继续", "退出");
                    }
                } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    Log.i(TAG, "连接到网络 " + wifiInfo.getSSID());
                    mChatCallBack.resumePusher();
                }
            }

            // 监测wifi开关状态
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    Log.i(TAG, "系统关闭wifi");
                } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    Log.i(TAG, "系统开启wifi");
                }
            }
        }
    };

    private void showWifiDialog(String message, String left, String right) {
        // Returns while an earlier Wi-Fi dialog is still showing, so repeated disconnect
        // broadcasts open at most one dialog at a time.
        if (mWifiDialog != null && mWifiDialog.isShowing()) {
            return;
        }
        mWifiDialog = new NewCommonDialog(getActivity(), message, left, right);
        mWifiDialog.setCancelable(true);
        mWifiDialog.setCanceledOnTouchOutside(true);
        mWifiDialog.show();
        mWifiDialog.setCallBack(result -> {
            // Result 0 ends the broadcast: it notifies the room, closes the live and dismisses
            // this overlay. Result 1 sets isContinuePlay and resumes. Result -1 and any other
            // value do nothing, which leaves the pusher paused.
            switch (result) {
                case -1:
                    break;
                case 0:
                    mIMMessageMgr.notifyPusherChange("StopPusher", "", "STOP_PUSHER");
                    mChatCallBack.closeLive(true);
                    dismiss();
                    break;
                case 1:
                    isContinuePlay = true;
                    mChatCallBack.resumePusher();
                    break;
                default:
                    break;
            }
        });
    }

    private void startTimeTotalTimer() {
        //开播第一次开始计时的时间
        mLongStartTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Uses the window token of this fragment's root view, so it does nothing once that view is
     * gone; the context is used only to reach the input method service.
     */
    public void hideKeyboardFrom(Context context) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0);
            }
        }
    }

    //后台手动关闭 直播页
    private void showEndDialog() {
        // Any earlier instance is dismissed first, so repeated notices never stack dialogs, and
        // nothing is shown when the activity is missing or finishing. The dialog cannot be
        // cancelled, so the user has to confirm, and result 1 ends the live.
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        commonDialog = new CommonFixedDialog(getActivity(), "您的直播已被后台删除");
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
        commonDialog.setCallBack(result -> {
            if (result == 1) {
                mChatCallBack.closeLive(true);
            }
        });
    }

    private void showTxCloseDialog() {
        // Same pattern as showEndDialog, with its own field so that the two notices are tracked
        // separately.
        if (txCloseDialog != null) {
            txCloseDialog.dismiss();
            txCloseDialog = null;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        txCloseDialog = new CommonFixedDialog(getActivity(), "您的直播由于第三方已中断，请重新开播");
        txCloseDialog.setCancelable(false);
        txCloseDialog.setCanceledOnTouchOutside(false);
        txCloseDialog.show();
        txCloseDialog.setCallBack(result -> {
            if (result == 1) {
                mChatCallBack.closeLive(true);
            }
        });
    }


    private void destroyGroup() {
        // Both outcomes end in unInitialize, so the IM session is released even when destroying
        // the group fails.
        mIMMessageMgr.destroyGroup(pusherBean.getLiveRoomNo() + "", new IMMessageMgr.Callback() {
            @Override
            public void onError(int code, String errInfo) {
                LoggerUtil.v(TAG, "[IM] 销毁群组失败[" + errInfo + ":" + code + "]");
                if (mIMMessageMgr != null) {
                    mIMMessageMgr.unInitialize();
                }
            }

            @Override
            public void onSuccess(Object... args) {
                Log.v(TAG, "销毁群组成功");
                if (mIMMessageMgr != null) {
                    mIMMessageMgr.unInitialize();
                }
            }
        });
    }

    private void showDialogLiveDetail() {
        // The duration is in seconds: for example, a start of 1000 and an end of 4725 give 3725,
        // which CommonMethod.formattedTime then formats. The dialog cannot be cancelled, and any
        // result ends the live and dismisses this overlay.
        String time = CommonMethod.formattedTime(mLongEndTime - mLongStartTime);
        SellerLiveStopDialog newDialog = new SellerLiveStopDialog(getActivity(), onLineNum + "", mHeartCount + "", time);
        newDialog.setCancelable(false);
        newDialog.setCanceledOnTouchOutside(false);
        newDialog.show();
        newDialog.setCallBack(result -> {
            mChatCallBack.closeLive(true);
            dismiss();
        });
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are dropped first, so a late count reply does not update the
        // views of a destroyed fragment. unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered, and the try block absorbs that.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        destroyGroup();
        try {
            getActivity().unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The translucent status bar is applied again each time the fragment becomes visible.
        if (!hidden) {
            setStatusBar();
        }
    }

}
