/*
 * Shows a full-screen transparent dialog over a player, in one of two modes picked by the status
 * of the bean passed in the arguments. For "living", it loads the like state and counts through
 * HgdApi into mHandlerSafe and refreshes the counts every minute on a Timer. It also logs in to
 * IMMessageMgr and joins the room group, so incoming and sent chat lines go into liveList and
 * appear in the message list. For "end", it shows the view and like totals and pages through
 * server comments, with downListener replacing the list and upListener appending to it. The host
 * must supply the bean under "LiveAndVodListBean" and call setChatCallBack, because back, replay
 * and the end dialog call the callback without a null check.
 */
package com.valratia.hgdPlayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.bean.LiveCommentListBean;
import com.valratia.bean.OnlineAndHeartNumBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.callback.LivePlayerChatCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.keyboard.OnKeyboardChangedListener;
import com.valratia.net.HgdApi;
import com.valratia.txlive.msg.IMMessageMgr;
import com.valratia.txlive.msg.LivingRoomMsgAdapter;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.marqueeview.MarqueeView;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.liteav.basic.log.TXCLog;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 观众端聊天
 */
public class LivePlayerChatFragment extends DialogFragment implements View.OnClickListener, IMMessageMgr.IMMessageListener {

    private static final String TAG = "LiveChatFragment";
    private ConstraintLayout mClMain;
    private ImageView mIvBack;
    private ImageView mIvShare;
    private SimpleDraweeView mIvHead;
    private TextView mTvName;
    private TextView mTvWatchNum;
    private MarqueeView mvGoods;
    private LinearLayout mLlDefault;
    private LinearLayout mLlComment;
    private LinearLayout mLlBottom;
    private TextView mTvGoodsNum;
    private TextView mTvShowMsg;
    private TextView mTvLoveNum;
    private TextView mTvSendMsg;
    private ImageView mIvHeart;
    private EditText mEtComment;
    private TextView mTvEndWatchNum;
    private TextView mTvEndLoveNum;
    private TextView mTvPlayBack;
    private ImageView mIvShareDefaultIcon;

    private RecyclerView mRvMessage;

    private Context context;
    private long mSecond = 0;
    private LinearLayout mLlHead;
    private UMImage mUMImage;
    private Bitmap mBitmapShare;

    private LivePlayerChatCallBack mChatCallBack;


    private Timer mBroadcastTimer;
    private BroadcastTimerTask mBroadcastTimerTask;
    private long mCurrentMemberCount = 0;
    private long mTotalMemberCount = 0;
    /**
     * Latest like total from the server. LIVE_PRESS_HEART_SUCCESSFUL and
     * LIVE_LIKE_PERSON_SUCCESSFUL both write it, but only the second writes it to mTvLoveNum.
     */
    private long mHeartCount = 0;

    /**
     * These flags record whether IM login and the group join last succeeded. The counters cap
     * retries: a failure returns once its counter reaches 3, so at most three retries follow the
     * first attempt.
     */
    private boolean isInitIM = false;
    private boolean isEnterIm = false;
    private int mIntInitIm = 0;
    private int mIntEnterIm = 0;

    private LiveAndVodListBean mLiveAndVodListBean;
    /**
     * Viewer count shown in mTvWatchNum. getGroupMember sets it and each member-enter callback
     * adds one.
     */
    private int onLineNum = 0;

    private WRecyclerView mRvComment;
    private String mStrContent;
    /**
     * Comment page that was last loaded. A refresh resets it to 1, and it only advances when a
     * load-more page comes back non-empty.
     */
    private int mIntPage = 1;

    private LiveEndCommentAdapter liveEndCommentAdapter;
    /**
     * 1 means the viewer has liked the live. It is sent with livePressHeart and flipped when the
     * press succeeds.
     */
    private int likeStatus;
    /**
     * Rows of the live chat list shared with livingRoomMsgAdapter. It is only created in the
     * living branch of initData.
     */
    private List<LiveCommentListBean> liveList;
    private LivingRoomMsgAdapter livingRoomMsgAdapter;
    /**
     * Kept as a field so each appended message can scroll it to the last row.
     */
    private LinearLayoutManager linearLayoutManager;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * requestFeature has to run before the dialog's content is set, which is why the title is
     * removed here rather than in onStart.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.fragment_live_player_chat, container, false);
    }

    /**
     * Order matters: initData dereferences the bean read by initBundleData and uses the views
     * found by initView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
        initBundleData();
        initView(view);
        initData();
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    /**
     * With no arguments the bean stays null, and initData then fails on getStatus, so arguments
     * are a precondition.
     */
    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mLiveAndVodListBean = (LiveAndVodListBean) arguments.getSerializable("LiveAndVodListBean");
        }
    }

    /**
     * 设置窗口大小和布局位置
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        // Back is only consumed on key-up while the comment bar is open, and the bar is then
        // folded back to the default bar. Otherwise it returns false, so the dialog handles back
        // itself.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyevent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_UP) {
                //松开返回键时，若评论输入框展开则收起
                if (mLlComment.getVisibility() == View.VISIBLE) {
                    mEtComment.setText("");
                    hideKeyboardFrom(getActivity());
                    mLlDefault.setVisibility(View.VISIBLE);
                    mLlComment.setVisibility(View.GONE);
                    return true;
                }
            }
            return false;
        });
        final Window window = getDialog().getWindow();
        if (window != null) {
            // Full-screen, transparent and undimmed so the player behind stays fully visible.
            // ADJUST_RESIZE makes the window shrink when the keyboard opens, which the layout
            // listener in initListener relies on.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // 配置完成以后，setAttributes必须要设置
            params.dimAmount = 0;
            window.setAttributes(params);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void initView(View view) {
        mClMain = view.findViewById(R.id.cl_main);
        mIvBack = view.findViewById(R.id.iv_back);
        mIvShare = view.findViewById(R.id.iv_share);
        mLlHead = view.findViewById(R.id.ll_head);
        mIvHead = view.findViewById(R.id.iv_head);
        mTvName = view.findViewById(R.id.tv_name);
        mTvWatchNum = view.findViewById(R.id.tv_watch_num);
        mLlBottom = view.findViewById(R.id.ll_bottom);
        mLlDefault = view.findViewById(R.id.ll_default);
        mTvGoodsNum = view.findViewById(R.id.tv_goods_num);
        mTvShowMsg = view.findViewById(R.id.tv_show_msg);
        mTvLoveNum = view.findViewById(R.id.tv_love_num);
        mIvHeart = view.findViewById(R.id.iv_red_heart);
        mTvEndWatchNum = view.findViewById(R.id.tv_end_watch_num);
        mTvEndLoveNum = view.findViewById(R.id.tv_end_love_num);
        mTvPlayBack = view.findViewById(R.id.tv_play_back);
        mLlComment = view.findViewById(R.id.ll_comment);
        mEtComment = view.findViewById(R.id.et_comment);
        mTvSendMsg = view.findViewById(R.id.tv_send);
        mvGoods = view.findViewById(R.id.mv_goods);
        mRvMessage = view.findViewById(R.id.rv_message);
        // The message list cannot take focus in touch mode, so touching it leaves focus with the
        // comment input.
        mRvMessage.setFocusableInTouchMode(false);
        mRvComment = view.findViewById(R.id.rv_comment);
    }

    private void initData() {
        mIMMessageMgr = new IMMessageMgr(getActivity());
        mIMMessageMgr.setIMMessageListener(this);
        // Statuses other than "living" and "end" leave both layouts untouched, and a null status
        // throws here.
        if (mLiveAndVodListBean.getStatus().equals("living")) {
            mTvEndWatchNum.setVisibility(View.GONE);
            mTvEndLoveNum.setVisibility(View.GONE);
            mTvPlayBack.setVisibility(View.GONE);
            mLlHead.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.VISIBLE);
            mRvComment.setVisibility(View.GONE);

            mRvComment.setVisibility(View.VISIBLE);

            // The icon starts from the list bean, but likeStatus stays 0 until the liveHeartStatus
            // reply sets it. A tap before that reply therefore sends 0.
            if (mLiveAndVodListBean.getLikeStatus() == 1) {
                mIvHeart.setImageResource(R.mipmap.ic_red_heart_large);
            } else {
                mIvHeart.setImageResource(R.mipmap.ic_unselect_heart_large);
            }
            liveList = new ArrayList<>();
            livingRoomMsgAdapter = new LivingRoomMsgAdapter(getActivity(), liveList);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            // stackFromEnd anchors rows to the bottom, and the same scroll call is repeated after
            // every append to keep the newest line in view.
            linearLayoutManager.setStackFromEnd(true);
            linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
            mRvMessage.setLayoutManager(linearLayoutManager);
            mRvMessage.setAdapter(livingRoomMsgAdapter);
            // Both replies arrive in mHandlerSafe: one sets the heart state, the other the like
            // count.
            HgdApi.getRequestInstance().liveHeartStatus(mLiveAndVodListBean.getId(), mHandlerSafe);
            HgdApi.getRequestInstance().liveLikeNumAndHeart(mLiveAndVodListBean.getId(), mHandlerSafe);
            //启动定时器
            startTimer();
            initIm();
        } else if (mLiveAndVodListBean.getStatus().equals("end")) {
            mLlBottom.setVisibility(View.INVISIBLE);
            mvGoods.setVisibility(View.INVISIBLE);
            mRvMessage.setVisibility(View.GONE);
            mRvComment.setVisibility(View.VISIBLE);
            mLlHead.setVisibility(View.GONE);
            mTvEndWatchNum.setVisibility(View.VISIBLE);
            mTvEndLoveNum.setVisibility(View.VISIBLE);
            mTvPlayBack.setVisibility(View.VISIBLE);
            //评论
            mRvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
            liveEndCommentAdapter = new LiveEndCommentAdapter(getActivity(), liveList);
            mRvComment.setAdapter(liveEndCommentAdapter);
            // Pull-to-refresh reloads page 1; load-more asks for mIntPage + 1. For example, after
            // page 1, load-more requests page 2, and mIntPage becomes 2 only if page 2 has items.
            mRvComment.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
                @Override
                public void onRefresh() {
                    requestCommentList(downListener, mIntPage = 1);
                }
            });
            liveEndCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    requestCommentList(upListener, mIntPage + 1);
                }
            });
            // Appending "" passes text, since setText with an int would be read as a string
            // resource id.
            mTvEndWatchNum.setText(mLiveAndVodListBean.getViewNum() + "");
            mTvEndLoveNum.setText(mLiveAndVodListBean.getLikeNum() + "");
            requestCommentList(downListener, mIntPage = 1);
        }
    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvShowMsg.setOnClickListener(this);
        mTvSendMsg.setOnClickListener(this);
        mTvPlayBack.setOnClickListener(this);
        //软键盘展开收起监听
        mClMain.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(mClMain, new OnKeyboardChangedListener() {
            @Override
            public void onChange(boolean showing, int softKeyboardWidth, int softKeyboardHeight, int statusBarHeight) {
                LoggerUtil.d(TAG, "键盘是否展开: " + showing);

                if (!showing) {
                    mEtComment.setText("");
                    mLlDefault.setVisibility(View.VISIBLE);
                    mLlComment.setVisibility(View.GONE);
                }
            }
        }));

        // Same send path as the tv_send button. An empty draft returns true so the action is
        // consumed and the keyboard stays open. After a send it returns false.
        mEtComment.setOnEditorActionListener((textView, id, event) -> {
            if (id == EditorInfo.IME_ACTION_SEND) {
                mStrContent = mEtComment.getText().toString().trim();
                if (TextUtils.isEmpty(mStrContent)) {
                    UIUtil.showToast("请输入评论内容");
                    return true;
                }
                sendGroupMsg(mStrContent);
                mEtComment.setText("");
                hideKeyboardFrom(getActivity());
                mLlComment.setVisibility(View.GONE);
                mLlDefault.setVisibility(View.VISIBLE);
            }
            return false;
        });

        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Removes the hint icon on each edit; afterTextChanged puts it back once the field
                // is empty again.
                mEtComment.setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    mTvSendMsg.setTextColor(Color.parseColor("#ED6C00"));
                } else {
                    mTvSendMsg.setTextColor(Color.parseColor("#ABABAB"));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mEtComment.setTextColor(Color.parseColor("#f66e00"));
                } else {
                    mEtComment.setTextColor(Color.parseColor("#808080"));
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // set to its minimum size first.
                    Drawable IV  = getActivity().getResources().getDrawable(R.mipmap.ic_input_msg);
                    IV.setBounds(0, 0, IV.getMinimumWidth(), IV.getMinimumHeight());
                    mEtComment.setCompoundDrawables(IV, null, null, null);
                }
            }
        });
        mIvHeart.setOnClickListener(this);
        initSoftInputListener();
    }

    private void initSoftInputListener() {
        // A touch down anywhere in the dialog while some view has focus clears the draft, hides
        // the keyboard and restores the default bar. Returning false lets the touch continue to
        // its target.
        getDialog().getWindow().getDecorView().setOnTouchListener((v, event) -> {
            // 获得输入方法管理器对象
            InputMethodManager systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 按下时若有获得焦点的 view，则收起键盘
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {

                    // 收起系统输入法
                    mEtComment.setText("");
                    systemService.hideSoftInputFromWindow(v.getRootView().getWindowToken(), 0);
                    mLlComment.setVisibility(View.GONE);
                    mLlDefault.setVisibility(View.VISIBLE);
                }
            }
            return false;
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Dismisses first, then tells the host to close the live, so mChatCallBack must
            // already be set.
            case R.id.iv_back:
                this.dismiss();
                mChatCallBack.closeLive();
                break;
            case R.id.tv_show_msg:
                mLlDefault.setVisibility(View.GONE);
                mLlComment.setVisibility(View.VISIBLE);
                // Waits 200 ms after showing the comment bar before asking for the keyboard, so
                // the request comes after the visibility change.
                new Handler().postDelayed(() -> CommonMethod.showSoftInputFromWindow(getActivity(), mEtComment), 200);
                break;
            case R.id.iv_red_heart:
                // Sends the current likeStatus; the icon only changes when the server reports
                // success.
                HgdApi.getRequestInstance().livePressHeart(mLiveAndVodListBean.getId(), likeStatus, mHandlerSafe);
                break;
            case R.id.tv_play_back:
                mChatCallBack.replay();
                break;
            case R.id.tv_send:
                mStrContent = mEtComment.getText().toString().trim();
                if (TextUtils.isEmpty(mStrContent)) {
                    UIUtil.showToast("请输入评论内容");
                    return;
                }
                // The text is only added to the chat list inside sendGroupMsg's success callback,
                // so a failed send leaves no row.
                sendGroupMsg(mStrContent);
                mEtComment.setText("");
                hideKeyboardFrom(getActivity());
                mLlComment.setVisibility(View.GONE);
                mLlDefault.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Results of the HgdApi calls made in this class. LIVE_HEART_STATUS_SUCCESSFUL sets likeStatus
     * and the icon from the reply. LIVE_PRESS_HEART_FAIL shows the reply text or a fixed message.
     * LIVE_PRESS_HEART_SUCCESSFUL stores the new count. LIVE_LIKE_PERSON_SUCCESSFUL stores the
     * count and shows it.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.LIVE_HEART_STATUS_SUCCESSFUL:
                    LiveCommentListBean liveCommentListBean = (LiveCommentListBean) msg.obj;
                    if (liveCommentListBean != null) {
                        likeStatus = liveCommentListBean.getLikedStatus();
                        if (liveCommentListBean.getLikedStatus() == 1) {
                            mIvHeart.setImageResource(R.mipmap.ic_red_heart_large);
                        } else {
                            mIvHeart.setImageResource(R.mipmap.ic_unselect_heart_large);
                        }
                    }
                    break;
                case HgdApi.LIVE_PRESS_HEART_FAIL:
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    } else {
                        UIUtil.showToast("点赞失败");
                    }
                    break;
                case HgdApi.LIVE_PRESS_HEART_SUCCESSFUL:
                    int heartCount = (Integer) msg.obj;
                    // Flips the local state instead of reading it from the reply: 1 becomes 0, and
                    // 0 or any other value becomes 1.
                    likeStatus = likeStatus == 1 ? 0 : 1;
                    if (likeStatus == 1) {
                        mIvHeart.setImageResource(R.mipmap.ic_red_heart_large);
                    } else {
                        mIvHeart.setImageResource(R.mipmap.ic_unselect_heart_large);
                    }
                    // The new count is stored but not shown; mTvLoveNum updates at the next
                    // LIVE_LIKE_PERSON_SUCCESSFUL reply, at the latest on the next timer tick.
                    mHeartCount = heartCount;
                    break;
                case HgdApi.LIVE_LIKE_PERSON_SUCCESSFUL:
                    OnlineAndHeartNumBean onlineAndHeartNumBean = (OnlineAndHeartNumBean) msg.obj;
                    if (onlineAndHeartNumBean != null) {
                        mHeartCount = onlineAndHeartNumBean.getLiveLikeCount();
                        mTvLoveNum.setText(mHeartCount + "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void startTimer() {
        // The null check means repeated calls create only one timer. It is a daemon timer whose
        // first run is after 60000 ms, then every 60000 ms.
        if (mBroadcastTimer == null) {
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1 * 60 * 1000, 1 * 60 * 1000);
        }
    }

    /**
     * Runs on the timer thread and only issues the request; the reply is handled through
     * mHandlerSafe.
     */
    private class BroadcastTimerTask extends TimerTask {


        @Override
        public void run() {
            HgdApi.getRequestInstance().liveLikeNumAndHeart(mLiveAndVodListBean.getId(), mHandlerSafe);
        }
    }

    private IMMessageMgr mIMMessageMgr;
    /**
     * True when the message list was already at the bottom just before the newest text message
     * arrived.
     */
    private boolean isRvBottom = false;

    @Override
    public void onGroupTextMessage(String groupId, String senderID, String senderName, String senderHeadIcon, String textMsg) {
        // 评论
        isRvBottom = !mRvMessage.canScrollVertically(1);
        LiveCommentListBean liveCommentListBean = new LiveCommentListBean();
        liveCommentListBean.setNickName(senderName);
        liveCommentListBean.setHeaderProfile(senderHeadIcon);
        liveCommentListBean.setComment(textMsg);
        liveCommentListBean.setHeadColor(CommonMethod.getRandomColor());
        liveList.add(liveCommentListBean);
        livingRoomMsgAdapter.notifyDataSetChanged();
        if (isRvBottom) {
            linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }
    }

    @Override
    public void onGroupCustomMessage(String cmd, String senderID, String senderName, String senderHeadIcon, String customMsg, String customID) {
        // Only "StopPusher" is acted on; it opens the broadcast-ended dialog.
        switch (cmd) {
            case "StopPusher":
                showEndDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDebugLog(String line) {

    }


    @Override
    public void onGroupDestroyed(String groupId) {
        // The room number is matched case-insensitively; only this room's destruction shuts down
        // IM.
        if (mLiveAndVodListBean != null && groupId.equalsIgnoreCase(mLiveAndVodListBean.getLiveRoomNo())) {
            if (mIMMessageMgr != null) {
                mIMMessageMgr.unInitialize();
            }
        }
    }

    @Override
    public void onGroupMemberEnter(String groupId, ArrayList<TIMUserProfile> members) {
        // The counter rises by one per callback regardless of list size, and only the first member
        // gets a row. For example, a callback listing three members adds 1 and one row.
        onLineNum++;
        if (members != null && members.size() > 0) {
            LiveCommentListBean liveCommentListBean = new LiveCommentListBean();
            liveCommentListBean.setNickName(members.get(0).getNickName());
            liveCommentListBean.setHeaderProfile(members.get(0).getFaceUrl());
            liveCommentListBean.setComment("进入直播间");
            liveList.add(liveCommentListBean);
            livingRoomMsgAdapter.notifyDataSetChanged();
            linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }
        mTvWatchNum.setText("" + onLineNum);
    }

    @Override
    public void onC2CCustomMessage(String senderID, String senderName, String customMsg) {

    }

    @Override
    public void onGroupCustomMessage(String groupId, String senderID, String message) {

    }

    @Override
    public void onGroupSystemMessage(String groupId, String senderID, String systemMsg) {

    }

    @Override
    public void onGroupMemberExit(String groupId, ArrayList<TIMUserProfile> memebers) {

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
    public void onPusherChanged() {

    }

    private CommonFixedDialog commonDialog;

    /**
     * Any earlier dialog is dismissed first, so repeated stop commands do not stack dialogs, and
     * nothing is shown while the activity is finishing.
     */
    private void showEndDialog() {
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        //直播结束的dialog
        commonDialog = new CommonFixedDialog(getActivity(), "直播结束了，谢谢观赏");
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int data) {
                // Value 1 shuts down IM, dismisses this dialog and closes the live through the
                // host callback; other values do nothing.
                switch (data) {
                    case 1:
                        if (mIMMessageMgr != null) {
                            mIMMessageMgr.unInitialize();
                        }
                        LivePlayerChatFragment.this.dismiss();
                        mChatCallBack.closeLive();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    //取消定时器方法如下：
    private void stopTimer() {
        // Cancels the scheduled task so the timer issues no further like-count requests.
        if (mBroadcastTimer != null) {
            mBroadcastTimerTask.cancel();
        }
    }

    /**
     * Refresh results: on error only the spinner stops, and a load-more failure is not reported
     * for a refresh.
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvComment != null) {
                mRvComment.stopRefreshAndLoadMore();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvComment != null) {
                mRvComment.stopRefreshAndLoadMore();
            }
            parserCommentList(response, BaseFragment.MODE.DOWN);
        }
    };

    /**
     * Load-more results: on error the spinner stops and the adapter is marked as failed, so the
     * viewer can try again.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvComment != null) {
                mRvComment.stopRefreshAndLoadMore();
            }
            liveEndCommentAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvComment != null) {
                mRvComment.stopRefreshAndLoadMore();
            }
            parserCommentList(response, BaseFragment.MODE.UP);
        }
    };

    /**
     * 评论
     *
     * @param callback 回调
     * @param mIntPage 页码
     */
    private void requestCommentList(StringCallback callback, int mIntPage) {
        String url = AppConstants.request_vod_comment_list;
        HashMap<String, String> params = new HashMap<>();
        params.put("liveId", mLiveAndVodListBean.getId() + "");
        params.put("page", mIntPage + "");
        params.put("pageSize", "20");
        HgdApi.getRequestInstance().requestDataNew(callback, params, url, "normal");
    }


    /**
     * 解析集合
     *
     * @param jsonString json数据
     * @param mode       分页枚举
     */
    private void parserCommentList(String jsonString, BaseFragment.MODE mode) {
        try {
            JSONObject object = new JSONObject(jsonString);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<LiveCommentListBean> myLiveList = gson.fromJson(object.getString("items"), new TypeToken<List<LiveCommentListBean>>() {}.getType());
                if (mode == BaseFragment.MODE.DOWN) {
                    // A refresh replaces all rows and resets paging, and each comment gets a
                    // random head color.
                    mIntPage = 1;
                    for (LiveCommentListBean liveCommentListBean : myLiveList) {
                        liveCommentListBean.setHeadColor(CommonMethod.getRandomColor());
                    }
                    liveEndCommentAdapter.setNewData(myLiveList);
                    if (myLiveList != null) {
                        int mdata_length = myLiveList.size();
                    }
                } else if (mode == BaseFragment.MODE.UP) {
                    // An empty page ends loading for good through loadMoreEnd, and mIntPage stays
                    // where it was.
                    if (myLiveList != null && myLiveList.size() > 0) {
                        mIntPage++;
                        for (LiveCommentListBean liveCommentListBean : myLiveList) {
                            liveCommentListBean.setHeadColor(CommonMethod.getRandomColor());
                        }
                        liveEndCommentAdapter.addData(myLiveList);
                        liveEndCommentAdapter.loadMoreComplete();
                    } else {
                        liveEndCommentAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode != BaseFragment.MODE.DOWN) {
                    liveEndCommentAdapter.loadMoreFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode != BaseFragment.MODE.DOWN) {
                liveEndCommentAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Must be called before the dialog can hit back, replay or the end dialog, which all call it
     * directly.
     */
    public void setChatCallBack(LivePlayerChatCallBack chatCallBack) {
        mChatCallBack = chatCallBack;
    }

    /**
     * 初始化腾讯SDK
     */
    private void initIm() {
        String identifier = "" + AppConstants.member.getMemberId();
        mIMMessageMgr.initialize(identifier, mLiveAndVodListBean.getUserSig(), (int) mLiveAndVodListBean.getImsdkappID(), new IMMessageMgr.Callback() {
            @Override
            public void onError(int code, String desc) {
                String errorInfo = String.format("[IM] 初始化失败[%s:%d]", desc, code);
                LoggerUtil.v(TAG, AppConstants.member.getMemberId() + "");
                LoggerUtil.e(TAG, errorInfo);
                UIUtil.showToast("IM登录失败");
                isInitIM = false;
                if (mIntInitIm >= 3) {
                    return;
                }
                mIntInitIm++;
                initIm();
            }

            @Override
            public void onSuccess(Object... args) {
                isInitIM = true;
                LoggerUtil.d(TAG, String.format("[LiveRoom] 登录成功"));
                // Falls back to the mobile number when the nickname is empty, matching the name
                // used for sent messages.
                String nickname = TextUtils.isEmpty(AppConstants.member.getNickName()) ? AppConstants.member.getMobile() : AppConstants.member.getNickName();
                String userIcon = AppConstants.member.getHeaderProfile();
                mIMMessageMgr.setSelfProfile(nickname, userIcon);
                joinGroup();
            }
        });
    }

    /**
     * 用户加入群聊
     */
    private void joinGroup() {
        // The group id is the live room number as text; on success the viewer count is fetched.
        mIMMessageMgr.jionGroup("" + mLiveAndVodListBean.getLiveRoomNo(), new IMMessageMgr.Callback() {
            @Override
            public void onError(int code, String desc) {
                String errorInfo = String.format("[IM] 进群失败[%s:%d]", desc, code);
                TXCLog.e(TAG, errorInfo);
                UIUtil.showToast("进入群聊失败，暂时无法发言");
                isEnterIm = false;
                if (mIntEnterIm >= 3) {
                    return;
                }
                mIntEnterIm++;
                joinGroup();
            }

            @Override
            public void onSuccess(Object... args) {
                getGroupMember();
                isEnterIm = true;
                Log.v(TAG, "用户进群成功");
            }
        });
    }

    /**
     * 用户退出群聊
     */
    private void quitGroup() {
        mIMMessageMgr.quitGroup("" + mLiveAndVodListBean.getLiveRoomNo(), new IMMessageMgr.Callback() {
            @Override
            public void onError(int code, String desc) {
                String errorInfo = String.format("[IM] 退出群组失败[%s:%d]", desc, code);
                TXCLog.e(TAG, errorInfo);
            }

            @Override
            public void onSuccess(Object... args) {
                Log.v(TAG, "退出群组成功");
            }
        });
    }


    /**
     * @param msg 群聊消息
     */
    private void sendGroupMsg(String msg) {
        // The sender name falls back to the mobile number when the nickname is empty. The message
        // is added locally only after the IM send succeeds.
        if (mIMMessageMgr != null) {
            String userName;
            if (!TextUtils.isEmpty(AppConstants.member.getNickName())) {
                userName = AppConstants.member.getNickName();
            } else {
                userName = AppConstants.member.getMobile();
            }
            String headerProfile = AppConstants.member.getHeaderProfile();

            mIMMessageMgr.sendGroupTextMessage(userName, headerProfile, msg, new IMMessageMgr.Callback() {
                @Override
                public void onError(int code, String desc) {
                    String errorInfo = String.format("[IM] 消息发送失败[%s:%d]", desc, code);
                    TXCLog.e(TAG, errorInfo);
                }

                @Override
                public void onSuccess(Object... args) {
                    Log.v(TAG, "消息发送成功");
                    // 添加数据
                    LiveCommentListBean liveCommentListBean = new LiveCommentListBean();
                    liveCommentListBean.setNickName(userName);
                    liveCommentListBean.setHeaderProfile(headerProfile);
                    liveCommentListBean.setComment(msg);
                    liveList.add(liveCommentListBean);
                    livingRoomMsgAdapter.notifyDataSetChanged();
                    linearLayoutManager.scrollToPositionWithOffset(livingRoomMsgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
                }
            });
        }
    }

    /**
     * 获取群组成员列表和数量
     */
    private void getGroupMember() {
        // The shown count is the member total minus one, floored at 0: for example 5 members show
        // 4 and 0 members show 0. On error the count stays as it was.
        TIMGroupManager.getInstance().getGroupMembers("" + mLiveAndVodListBean.getLiveRoomNo(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                Log.v("member_num", "" + timGroupMemberInfos.size());
                int personOutNum = timGroupMemberInfos.size() - 1 < 0 ? 0 : timGroupMemberInfos.size() - 1;
                onLineNum = personOutNum;
                mTvWatchNum.setText(onLineNum + "");
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * 收起虚拟键盘
     *
     * @param context 上下文对象
     */
    public void hideKeyboardFrom(Context context) {
        // Uses the root window token of this fragment's view and does nothing once the view is
        // gone.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Pending HgdApi replies are dropped first, so none reach views after destroy; then the
        // timer stops and the group is left.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }

        stopTimer();
        if (mLiveAndVodListBean != null && mIMMessageMgr != null) {
            quitGroup();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar is set again each time the fragment is shown.
        if (!hidden) {
            setStatusBar();
        }
    }

    /**
     * For the host to close the chat: it shuts down IM and dismisses, but unlike the back button
     * it does not call closeLive.
     */
    public void closeChat() {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.unInitialize();
        }
        this.dismiss();
    }
}
