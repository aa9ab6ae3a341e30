/*
 * Shows one article's video detail page, loaded by the articleId argument. It plays the article
 * video, shows recommended goods in a header above a paged comment list, and lets the user like
 * the article or a comment, post or delete comments, and share. Detail, comment-post and
 * comment-list replies come back through StringCallback fields; like and delete results arrive as
 * messages on mHandlerSafe. praiseOperate and mFindCommentBean carry which like is pending between
 * the click and its result. Each successful detail load starts playback and, 500 ms later,
 * registers a WifiReceiver that pauses on Wi-Fi loss and resumes on reconnect; a detail refetch or
 * onDestroy unregisters it.
 */
package com.valratia.user.ui.find;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.dialog.ShareNoPosterDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.net.HgdApi;
import com.valratia.player.SuperPlayerModel;
import com.valratia.player.SuperVodPlayerView;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.adapters.FindArticleRecommendGoodsAdapter;
import com.valratia.user.bean.ArticleGoodsBean;
import com.valratia.user.bean.FindCommentBean;
import com.valratia.user.bean.FindCommentReplyBean;
import com.valratia.user.bean.FindDetailBean;
import com.valratia.user.bean.FindPraiseBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.AndroidBug5497Workaround;
import com.valratia.utils.Arith;
import com.valratia.utils.BitmapUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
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
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment itself handles clicks on the back, share, send and bottom-like views. It receives
 * EasyPermissions results for the storage request made before sharing. It implements the player
 * view callback with empty handlers, so full-screen, float-window and small-return events from the
 * player are ignored here.
 */
public class FindDetailVideoFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, SuperVodPlayerView.OnSuperPlayerViewCallback {
    private static final String TAG = "FindDetailVideoFragment";
    /**
     * Holds mHeadViewNotice as its header, so the recommended-goods block scrolls together with
     * the comments. It owns the full accumulated comment list across pages.
     */
    private FindCommentListAdapter mFindCommentListAdapter;
    private FindArticleRecommendGoodsAdapter mFindArticleRecommendGoodsAdapter;
    /**
     * Holds only the page most recently parsed by parserListData, not all loaded comments; the
     * adapter keeps the accumulated data.
     */
    private List<FindCommentBean> mListFindCommentBean = new ArrayList<>();
    private FindDetailBean mFindDetailBean;
    /**
     * Stays null when the arguments lack the key. Every request sends it as articleId + "", which
     * in Java turns null into the text "null".
     */
    private Long articleId; // 详情id
    /**
     * Last comment page loaded. Every refresh, post or delete resets it to 1. Only a load-more
     * reply that has items increments it, so the next load-more asks for mIntPage + 1.
     */
    private int mIntPage = 1;
    private EmptyLayout mEmptyLayout;
    private RelativeLayout mRlBackTop;
    private WRecyclerView mRvMain;
    private RecyclerView mRvRecommendGoods;
    private View mHeadViewNotice;
    private SuperVodPlayerView mSuperVodPlayerView;
    private TextView mTvFindTitle;
    private TextView mTvData;
    private TextView mTvPlayAmount;
    private TextView mTvLoveNum;
    private LinearLayout mLlRecommendGoods;
    private RelativeLayout mRlBackComment;
    private LinearLayout mLlComment;
    private LinearLayout mLlKeyCollapse;
    private LinearLayout mLlKeyExpand;
    private TextView mTvSend;
    private EditText mEtComment;
    private TextView mTvCommentNum;
    private ImageView mIvBackTop;
    private ImageView mIvShareTop;
    private ImageView mIvLoveBottom;
    /**
     * Rebuilt on each detail load. WifiReceiver and showWifiDialog reuse it and call playWithModel
     * again when its url is empty.
     */
    private SuperPlayerModel superPlayerModelV3;
    /**
     * Set by prepareForComment from the trimmed input and sent as the comment body by
     * requestComment.
     */
    private String mStrCommentContent; // 评论内容
    // 点赞的操作:1-文章点赞;2-评论点赞
    private int praiseOperate;
    /**
     * Comment row whose like request is in flight. Its fields are overwritten when the result
     * message comes back.
     */
    private FindCommentBean mFindCommentBean;
    private boolean isTransparent;
    // 用户已选择在非wifi下继续播放
    private boolean isContinuePlay;
    /**
     * Non-null exactly while registered. requestDetailData and onDestroy use that as the flag to
     * unregister it once and clear it.
     */
    private WifiReceiver mWifiReceiver;
    /**
     * Kept so showWifiDialog can return early instead of stacking a second dialog while one is on
     * screen.
     */
    private NewCommonDialog mWifiDialog;
    private LinearLayout mLlRoot;
    private final int SHARE_TO_PLATFORM = 0x79;
    private IWXAPI wxApi;
    /**
     * Starts as the bundled share logo; shareToThirdPlatform replaces it with an image of the
     * chosen thumbnail on every share.
     */
    private UMImage mUMImage;
    /**
     * Off-screen ImageView that is never added to the layout. Its drawable is the fallback
     * thumbnail, and it is the Glide target when the article picture is loaded before sharing.
     */
    private ImageView mIvShareLogo;
    /**
     * Null until the Glide callback in onClick delivers the article picture; shareMini falls back
     * to the logo bitmap while it is null.
     */
    private Bitmap mBitmapMiNi;//小程序图标
    /**
     * Same lifecycle as mBitmapMiNi; shareToThirdPlatform falls back to the logo while it is null.
     */
    private Bitmap mBitmapShare;//分享缩略图
    /**
     * Posts the delayed receiver registration. onDestroy clears its queue so a registration still
     * pending when the fragment dies never runs.
     */
    private final Handler mWifiHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the host fragment manager attaches the returned view.
        View view = View.inflate(getActivity(), com.dingapp.andriod.z20.R.layout.fragment_find_detail_video_xin, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The black status bar is applied here at creation and again in onHiddenChanged whenever
        // the fragment becomes visible.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_RESIZE lets mLlRoot shrink when the soft keyboard opens; the GlobalLayoutListener
        // added in initListener relies on that resize to tell open from closed.
        getMyActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        AndroidBug5497Workaround.assistActivity(getMyActivity());
        // Order matters. initBundleData must run before initData because both first requests read
        // articleId. initView must run before initData, which attaches adapters to the found
        // views. initListener runs last because it registers on the adapters that initData
        // creates.
        initShare();
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#000000"));
        StatusBarCompat.setStatusBarBackgroundFresh(getMyActivity());
    }

    private void initShare() {
        // The client must be created and registered before shareMini calls isWXAppInstalled and
        // sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Default share image decoded from the bundled logo; it is replaced before every
        // third-party share.
        mUMImage = new UMImage(getActivity(), BitmapFactory
                .decodeResource(getResources(), R.drawable.share_logo));
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
    }

    /**
     * 注册网络监听的广播，实现切换网络时进行暂停和播放
     */
    private void checkWifiState() {
        // Filters Wi-Fi network state, Wi-Fi enabled state and general connectivity changes;
        // WifiReceiver acts only on the first two.
        mWifiReceiver = new WifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the host activity, so the unregister calls in requestDetailData and
        // onDestroy also go through getActivity().
        getActivity().registerReceiver(mWifiReceiver, filter);
    }


    private void initBundleData() {
        Bundle arguments = getArguments();
        // Without the key, articleId stays null and the requests still go out with "null" as the
        // id.
        if (arguments != null && arguments.containsKey("articleId")) {
            articleId = arguments.getLong("articleId");
        }
    }


    private void initView(View view) {
        mLlRoot = view.findViewById(R.id.ll_root);
        mRlBackTop = view.findViewById(R.id.rl_top_main);
        mRlBackComment = view.findViewById(R.id.rl_comment_top);
        mIvBackTop = view.findViewById(R.id.iv_back_top);
        mIvShareTop = view.findViewById(R.id.iv_share_top);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        // Inflated separately and added as the comment adapter's header in initData, so goods and
        // comments share one scrolling list.
        mHeadViewNotice = LayoutInflater.from(getActivity()).inflate(com.dingapp.andriod.z20.R.layout.layout_head_find_detail_video_xin, null);
        // 播放
        mSuperVodPlayerView = view.findViewById(R.id.super_player);
        mSuperVodPlayerView.setPlayerViewCallback(this);
        mSuperVodPlayerView.hideTitleAndFullScreen();
        mTvFindTitle = view.findViewById(R.id.tv_find_title);
        mTvData = view.findViewById(R.id.tv_date);
        mTvPlayAmount = view.findViewById(R.id.tv_play_amount);
        mTvLoveNum = view.findViewById(R.id.tv_love_num);
        mLlRecommendGoods = mHeadViewNotice.findViewById(R.id.ll_recommend_goods);
        mRvRecommendGoods = mHeadViewNotice.findViewById(R.id.rv_recommend_goods);
        mRvRecommendGoods.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A 1 dp divider converted to pixels for the screen density, for example 3 px on a
        // density-3 screen.
        mRvRecommendGoods.addItemDecoration(new RecycleViewDivider(getMyActivity(), RecyclerView.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#E6E9EE")));
        mRvMain = view.findViewById(R.id.rv_comment);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false));
        mLlComment = view.findViewById(R.id.ll_comment);
        mLlKeyCollapse = view.findViewById(R.id.ll_key_collapse);
        mLlKeyExpand = view.findViewById(R.id.ll_key_expand);
        mTvSend = view.findViewById(R.id.tv_send);
        mEtComment = view.findViewById(R.id.et_comment);
        mTvCommentNum = view.findViewById(R.id.tv_comment_num);
        mIvLoveBottom = view.findViewById(R.id.iv_love_bottom);
    }

    private void initData() {
        // Both adapters start with no data. The detail reply fills the goods adapter; the list
        // reply fills the comment adapter.
        mFindCommentListAdapter = new FindCommentListAdapter(getMyActivity(), null);
        mFindCommentListAdapter.addHeaderView(mHeadViewNotice);
        mRvMain.setAdapter(mFindCommentListAdapter);
        mFindArticleRecommendGoodsAdapter = new FindArticleRecommendGoodsAdapter(getMyActivity(), null);
        mRvRecommendGoods.setAdapter(mFindArticleRecommendGoodsAdapter);
        requestDetailData();
        // Assigning mIntPage = 1 inside the argument resets paging and requests page 1 in one
        // step. downListener then replaces the list rather than appending.
        requestCommentListData(downListener, mIntPage = 1);
    }

    private void initListener() {
        mIvBackTop.setOnClickListener(this);
        mIvShareTop.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mIvLoveBottom.setOnClickListener(this);
        // An open keyboard shows the expanded input bar with the send button and hides the
        // collapsed bar; closing it reverses the swap.
        mLlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(mLlRoot, (isOpen, left, top, right) -> {
            LoggerUtil.d(TAG, "键盘是否展开: " + isOpen);
            if (isOpen) {
                mLlKeyCollapse.setVisibility(View.GONE);
                mLlKeyExpand.setVisibility(View.VISIBLE);
            } else {
                mLlKeyCollapse.setVisibility(View.VISIBLE);
                mLlKeyExpand.setVisibility(View.GONE);
            }
        }));
        // A pull refresh reloads both detail and page 1. The detail reload unregisters the Wi-Fi
        // receiver, and the next successful detail load registers a fresh one.
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                //   下拉刷新,更新所有的详情页和评论数据的数据
                requestDetailData();
                requestCommentListData(downListener, mIntPage = 1);
            }
        });
        mFindArticleRecommendGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HgdApi.getRequestInstance().findArticleClick(articleId);
                ArticleGoodsBean articleGoodsBean = mFindArticleRecommendGoodsAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Each id is put only when the item has it, so the goods page receives whichever
                // of goodsId, shopId and goodsNo are present.
                if (articleGoodsBean.getGoodsId() != null)
                    bundle.putLong("goodsId", articleGoodsBean.getGoodsId());
                if (articleGoodsBean.getShopId() != null)
                    bundle.putLong("shopId", articleGoodsBean.getShopId());
                if (!TextUtils.isEmpty(articleGoodsBean.getGoodsNo()))
                    bundle.putString("goodsNo", articleGoodsBean.getGoodsNo());
                openPage("goods_detail", bundle, true);
                // Paused so the video does not keep playing behind the goods page.
                mSuperVodPlayerView.onPause();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Asks for mIntPage + 1 without changing mIntPage. Only a reply with items advances it, so
        // a failed page is asked for again under the same number.
        mFindCommentListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 上拉加载下一页数据
                requestCommentListData(upListener, mIntPage + 1);
            }
        });
        // Tapping the error layout shows the loading state and repeats both initial requests from
        // page 1.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestDetailData();
                requestCommentListData(downListener, mIntPage = 1);
            }
        });
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the send text colour changes: orange with text, grey when empty.
                // Whitespace-only input still turns it orange, and prepareForComment then rejects
                // it on send.
                if (!TextUtils.isEmpty(s)) {
                    mTvSend.setTextColor(Color.parseColor("#ED6C00"));
                } else {
                    mTvSend.setTextColor(Color.parseColor("#ABABAB"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each action that needs an account first checks the session id. An empty session pauses
        // the video and opens the login page instead.
        switch (v.getId()) {
            case com.dingapp.andriod.z20.R.id.iv_back_top:
                popBack(null);
                break;
            case com.dingapp.andriod.z20.R.id.iv_share_top:
                // 分享
                if (mFindDetailBean == null)
                    return;
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    mSuperVodPlayerView.onPause();
                    openPage("login", null, true);
                    return;
                }
                // The Glide load is asynchronous and showShareDialogByPermission runs straight
                // away. The share paths therefore use whatever mBitmapMiNi and mBitmapShare hold
                // when the user picks a target, and fall back to the logo while they are null.
                if (!TextUtils.isEmpty(mFindDetailBean.getPicUrl())) {
                    GlideUtils.displayNativeWithBitmap(mIvShareLogo, mFindDetailBean.getPicUrl(), new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object result) {
                            if (result instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) result;
                                // Passes the picture height times 5/4 and the height, in integer
                                // arithmetic; a 400 px tall picture gives 500 and 400, and a 401
                                // px one gives 501 and 401.
                                mBitmapMiNi = BitmapUtils.drawWXMiniBitmap(bitmap, bitmap.getHeight() * 5 / 4, bitmap.getHeight());
                                mBitmapShare = BitmapUtils.createBitmapThumbnail(bitmap, false);
                            }
                        }
                    });
                }
                showShareDialogByPermission();

                break;
            case com.dingapp.andriod.z20.R.id.iv_love_bottom:
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    mSuperVodPlayerView.onPause();
                    openPage("login", null, true);
                    return;
                }
                praiseOperate = 1;
                if (mFindDetailBean != null) {
                    showWaitDialog();
                    // Toggles the like. It sends OFF when the article is already liked and ON
                    // otherwise; a null ifCollect counts as not liked. The result arrives as a
                    // message on mHandlerSafe.
                    HgdApi.getRequestInstance().findPraise(mFindDetailBean.getArticleId(), "article", (mFindDetailBean.getIfCollect() != null && mFindDetailBean.getIfCollect()) ? "OFF" : "ON", mHandlerSafe);
                }
                break;
            case R.id.tv_send:
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    mSuperVodPlayerView.onPause();
                    openPage("login", null, true);
                    return;
                }
                requestComment();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the comment must not be sent, the inverse of a validity check. It also
     * stores the trimmed text that requestComment sends.
     */
    private boolean prepareForComment() {
        mStrCommentContent = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCommentContent)) {
            UIUtil.showToast("评论内容不能为空");
            return true;
        }
        return false;
    }

    private void requestComment() {
        if (prepareForComment())
            return;
        showWaitDialog();
        HashMap map = new HashMap<>();
        map.put("articleId", articleId + "");
        map.put("comment", mStrCommentContent);
        // A true return from requestDataNew is treated as needing login: the wait dialog is
        // closed, the video paused and the login page opened. Only this request checks the return
        // value.
        if (HgdApi.getRequestInstance().requestDataNew(mScComment, map,
                AppConstants.url_find_article_comment, "true")) {
            hideWaitDialog();
            mSuperVodPlayerView.onPause();
            openPage("login", null, true);
        }
    }

    // 评论返回数据
    private StringCallback mScComment = new StringCallback() {
        @Override
        public void onError(okhttp3.Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserCommentData(s);
        }
    };

    private void parserCommentData(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("评论成功");
                mEtComment.setText("");
                // After a successful post the input is cleared and page 1 is reloaded, so the new
                // comment appears and paging restarts.
                requestCommentListData(downListener, mIntPage = 1);
            } else {
                // On a server-side failure the typed text is kept in the box so the user can send
                // it again.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("评论失败");
        }
    }

    private void requestDetailData() {
        // handleDetail registers a new receiver after every successful detail load. Unregistering
        // here keeps a refresh from leaving an earlier receiver registered alongside the new one.
        if (mWifiReceiver != null) { // 仅用于解绑
            getActivity().unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
        }
        HashMap map = new HashMap<>();
        map.put("articleId", articleId + "");
        String url = AppConstants.url_find_article_detail;
        HgdApi.getRequestInstance().requestDataNew(mScDetail, map, url,
                "normal");
    }

    private StringCallback mScDetail = new StringCallback() {
        @Override
        public void onError(okhttp3.Call call, Exception e, int i) {
            UIUtil.showToast(R.string.OtherException);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String s, int i) {
            parserData(s);
        }
    };

    private void parserData(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The data field is read back as a string and parsed by Gson. Any exception,
                // including one thrown inside handleDetail, falls to the catch and shows the
                // network error layout.
                mFindDetailBean = gson.fromJson(jsonObject.getString("data") + "", FindDetailBean.class);
                handleDetail();
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void handleDetail() {
        mTvFindTitle.setText("" + mFindDetailBean.getTitle());
        mTvData.setText("" + mFindDetailBean.getCreateTime());
        mTvPlayAmount.setText("" + ((mFindDetailBean.getStatus() != null && mFindDetailBean.getStatus().equals(2)) ? "" : "") + mFindDetailBean.getViewCount() + "");
        // 超过一万,保留一位小数
        mTvLoveNum.setText("" + ((mFindDetailBean.getLikeNum() > 10000) ? Arith.div(mFindDetailBean.getLikeNum(), 10000, 1) + "万" : mFindDetailBean.getLikeNum() + ""));
        // 底部
        if (mFindDetailBean.getCommentNum() != null && mFindDetailBean.getCommentNum() > 0) {
            // The badge shows 1 to 9 as a number and anything above 9 as "9+", and is hidden for
            // null or 0. parserListData later rewrites the text from the list total but never
            // changes visibility.
            mTvCommentNum.setVisibility(View.VISIBLE);
            if (mFindDetailBean.getCommentNum() > 9) {
                mTvCommentNum.setText("9+"); // 评论个数
            } else {
                mTvCommentNum.setText("" + mFindDetailBean.getCommentNum()); // 评论个数
            }
        } else {
            mTvCommentNum.setVisibility(View.GONE);
        }
        // A null ifCollect shows the not-liked icon, the same rule the like toggle uses to choose
        // ON.
        mIvLoveBottom.setImageResource(
                (mFindDetailBean.getIfCollect() != null && mFindDetailBean.getIfCollect() == true) ?
                        R.mipmap.comment_loved : R.mipmap.comment_love);
        //播放器
        superPlayerModelV3 = new SuperPlayerModel();
        superPlayerModelV3.url = mFindDetailBean.getDetail();
        mSuperVodPlayerView.playWithModel(superPlayerModelV3);
        // 推荐商品
        if (mFindDetailBean.getGoodsList() == null || mFindDetailBean.getGoodsList().size() == 0) {
            mLlRecommendGoods.setVisibility(View.GONE);
        } else {
            mLlRecommendGoods.setVisibility(View.VISIBLE);
            mFindArticleRecommendGoodsAdapter.updata(mFindDetailBean.getGoodsList());
        }

        //延迟注册网络监听
        mWifiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkWifiState();
            }
        }, 500);
    }

    /**
     * 请求评论列表
     *
     * @param callback 结果回调
     * @param page     加载的页码 1
     */
    private void requestCommentListData(StringCallback callback, int page) {
        HashMap map = new HashMap<>();
        map.put("articleId", articleId + "");
        map.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, map,
                AppConstants.url_find_article_comment_list, "normal");
    }

    /**
     * Stops the refresh spinner on both outcomes. After an error the list already shown is left
     * unchanged.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(okhttp3.Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
        }

        @Override
        public void onResponse(String s, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(s, MODE.DOWN);
        }
    };
    /**
     * On error it also calls loadMoreFail, so the adapter's footer moves to its failed state
     * instead of loading.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(okhttp3.Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mFindCommentListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String s, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(s, MODE.UP);
        }
    };

    private void parserListData(String jsonString, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The total only rewrites the badge text, with the same rule as handleDetail: 12
                // gives "9+", 4 gives "4".
                int total = jsonObject.getInt("total");  // 评论总数
                // 评论个数
                if (total > 9) {
                    mTvCommentNum.setText("9+");
                } else {
                    mTvCommentNum.setText("" + total);
                }

                // Replaced on every reply, so the field never holds more than the last page.
                mListFindCommentBean = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<FindCommentBean>>() {
                        }.getType());
                // DOWN replaces the data and sets the page to 1. UP with a null or empty page ends
                // load-more. Otherwise UP appends and advances the page: after pages 1 and 2 have
                // loaded, mIntPage is 2 and the next request asks for 3.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mFindCommentListAdapter.setNewData(mListFindCommentBean);
                } else if (mode == MODE.UP) {
                    if (mListFindCommentBean == null || mListFindCommentBean.size() == 0) {
                        mFindCommentListAdapter.loadMoreEnd();
                    } else {
                        mIntPage++;
                        mFindCommentListAdapter.addData(mListFindCommentBean);
                        mFindCommentListAdapter.loadMoreComplete();
                    }
                }
            } else {
                // A DOWN request has no load-more footer to fail, so only UP replies mark the
                // footer failed.
                if (mode != MODE.DOWN)
                    mFindCommentListAdapter.loadMoreFail();
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode != MODE.DOWN)
                mFindCommentListAdapter.loadMoreFail();
        }
    }

    /**
     * Receives the results of findPraise and findDelComment. Every branch closes the wait dialog
     * opened before the request.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.FIND_PRAISE_FAIL:
                    hideWaitDialog();
                    String data = (String) msg.obj;
                    // FIND_PRAISE_FAIL and FIND_DEL_COMMENT_FAIL only show the server text, and
                    // only when it is non-empty.
                    if (!TextUtils.isEmpty(data)) {
                        UIUtil.showToast(data);
                    }
                    break;
                case HgdApi.FIND_PRAISE_SUCCESSFUL:
                    hideWaitDialog();
                    // With a null bean the dialog still closes, but no state or count is updated.
                    FindPraiseBean findPraiseBean = (FindPraiseBean) msg.obj;
                    if (findPraiseBean != null) {
                        switch (praiseOperate) {
                            case 1: // 文章点赞
                                // The server's state and count overwrite the local ones, and the
                                // next toggle chooses ON or OFF from this stored state.
                                mFindDetailBean.setIfCollect(findPraiseBean.getCollectState());
                                mFindDetailBean.setLikeNum(findPraiseBean.getCollectNum());
                                // Same rule as handleDetail. 12345 likes divides to 1.2345, is
                                // kept to one decimal and shown as 1.2万. Exactly 10000 shows
                                // "10000" because the test is strictly greater.
                                mTvLoveNum.setText((mFindDetailBean.getLikeNum() > 10000) ? "" + Arith.div(mFindDetailBean.getLikeNum(), 10000, 1) + "" + "万" : "" + mFindDetailBean.getLikeNum() + "");
                                mIvLoveBottom.setImageResource(
                                        (mFindDetailBean.getIfCollect() != null && mFindDetailBean.getIfCollect() == true) ?
                                                R.mipmap.comment_loved : R.mipmap.comment_love);
                                break;
                            case 2:  // 评论点赞
                                // mFindCommentBean is the same object as the adapter's row item,
                                // so changing it and redrawing every row updates that row.
                                mFindCommentBean.setLikeNum(findPraiseBean.getCollectNum());
                                mFindCommentBean.setIfCollect(findPraiseBean.getCollectState());
                                mFindCommentListAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                    break;
                case HgdApi.FIND_DEL_COMMENT_FAIL:
                    hideWaitDialog();
                    String dataFail = (String) msg.obj;
                    if (!TextUtils.isEmpty(dataFail)) {
                        UIUtil.showToast(dataFail);
                    }
                    break;
                case HgdApi.FIND_DEL_COMMENT_SUCCESSFUL: // 删除评论成功
                    hideWaitDialog();
                    UIUtil.showToast("评论删除成功");
                    // 刷新页面
                    requestCommentListData(downListener, mIntPage = 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * An inner class, so row clicks can reach the fragment's login check, wait dialog,
     * praiseOperate, mFindCommentBean and mHandlerSafe. convert binds each comment row.
     */
    public class FindCommentListAdapter extends BaseQuickAdapter<FindCommentBean, BaseViewHolder> {
        private static final String TAG = "FindCommentListAdapter";
        private Context mContext;

        public FindCommentListAdapter(Context context, List<FindCommentBean> data) {
            super(R.layout.item_find_comment, data);
            mContext = context;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(BaseViewHolder helper, final FindCommentBean itemBean) {
            helper.setFrescoHead(R.id.iv_head, itemBean.getHeaderUrl());
            helper.setText(R.id.tv_name, itemBean.getNickName() + "");
            helper.setText(R.id.tv_time, itemBean.getCreateTime());
            // A null ifCollect shows the unliked icon, matching the ON choice made when it is
            // tapped.
            helper.setImageResource(R.id.iv_love, (itemBean.getIfCollect() != null && itemBean.getIfCollect()) ? R.mipmap.find_loved : R.mipmap.find_unlove);

            // Like counts use the same rule as the article: above 10000 they show one decimal and
            // 万, otherwise the plain number.
            helper.setText(R.id.tv_love_num, (itemBean.getLikeNum() > 10000) ? Arith.div(itemBean.getLikeNum(), 10000, 1) + "万" : itemBean.getLikeNum() + "");
            // The delete action is visible only when ifDel is true; null or false hides it.
            helper.setVisible(R.id.tv_del,
                    (itemBean.getIfDel() != null && itemBean.getIfDel()) ? true : false);
            // 展开
            ExpandableTextView expandableTextView = (ExpandableTextView) helper.getView(R.id.expand_text_view);
            // 下面这两行代码 务必加上
            expandableTextView.bind(itemBean);
            expandableTextView.setContent(itemBean.getComment() + "");
            // 回复
            if (itemBean.getCommentReply() != null && itemBean.getCommentReply().size() > 0) {
                helper.setVisible(R.id.ll_reply, true);
                FindCommentReplyBean findCommentReplyBean = itemBean.getCommentReply().get(0);
                helper.setText(R.id.tv_reply, findCommentReplyBean.getComment());
            } else {
                helper.setVisible(R.id.ll_reply, false);
            }
            // Listeners are set again on every bind so they capture this row's bean, since
            // recycled views are reused for other comments.
            myViewClick(helper, itemBean);
        }

        public void myViewClick(final BaseViewHolder helper, final FindCommentBean itemBean) {
            helper.setOnClickListener(R.id.iv_love, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        mSuperVodPlayerView.onPause();
                        openPage("login", null, true);
                        return;
                    }
                    praiseOperate = 2;
                    // Kept so the FIND_PRAISE_SUCCESSFUL result can be written back to this exact
                    // comment when it arrives.
                    mFindCommentBean = itemBean;
                    showWaitDialog();
                    // Same toggle as the article like. It sends OFF when already liked and ON
                    // otherwise, with the comment id and type "comment".
                    HgdApi.getRequestInstance().findPraise(itemBean.getArticleCommentId(), "comment", (itemBean.getIfCollect() != null && itemBean.getIfCollect()) ? "OFF" : "ON", mHandlerSafe);
                }
            });
            helper.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is sent only after the confirmation dialog returns position 1.
                    showDelCommentDialog("确定删除该评论吗", itemBean);
                }
            });
        }
    }

    private void showDelCommentDialog(String content, FindCommentBean findCommentBean) {
        final NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                // Only position 1 sends the delete request; any other value sends nothing.
                if (position == 1) {
                    showWaitDialog();
                    HgdApi.getRequestInstance().findDelComment(findCommentBean.getArticleCommentId(), mHandlerSafe);
                }
            }
        });
    }

    /**
     * EasyPermissions uses this annotation to call the method again after both storage permissions
     * are granted for request code SHARE_TO_PLATFORM.
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Already have permission, do the thing
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            // Do not have permissions, request them now
            LoggerUtil.d(TAG, "NoPermissions");
            // When CommonMethod.isRequestPermissions is true for the STORAGE_PERMISSION preference
            // key, an in-app dialog explains the request before asking. Otherwise only a toast
            // points the user to the system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String rationale = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定",
                        "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(FindDetailVideoFragment.this, getResources().getString(R.string.storage_permission_denied),
                                        SHARE_TO_PLATFORM, perms);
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
        final ShareNoPosterDialog dialog = new ShareNoPosterDialog(getMyActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int pos) {
                // Position 1 shares the mini program to a WeChat chat and position 2 shares a web
                // link to Moments through ShareAction. Any other position does nothing.
                switch (pos) {
                    case 1:
                        // share_mini_program
                        shareMini();
                        break;
                    case 2:
                        shareToThirdPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                }
            }
        });
    }

    private void shareMini() {
        // The install check runs on the calling thread before any work, so the user sees the toast
        // at once.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            // The message is built and sent on a new thread. The surrounding try only covers
            // starting that thread; exceptions thrown inside run are not caught by it.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    // The fallback page link and the mini-program path both carry the article id;
                    // the link is the same h5 page that shareToThirdPlatform shares.
                    miniProgramObj.webpageUrl = AppConstants.getNetUrl() + "/h5-view/activity/findshare?articleId=" + mFindDetailBean.getArticleId();// 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();// 小程序类型
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";// 小程序原始id
                    miniProgramObj.path = "/pages/find/detail?articleId=" + mFindDetailBean.getArticleId();// 小程序页面路径
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = mFindDetailBean.getTitle();
                    msg.description = mFindDetailBean.getTitle();
                    BitmapDrawable drawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    // Uses the article picture prepared in onClick when present, else the bundled
                    // logo held by mIvShareLogo.
                    Bitmap bmp = mBitmapMiNi != null ? mBitmapMiNi : drawable.getBitmap();
                    msg.thumbData = Util.bitmapBytes(bmp, 128, true);
                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
                    wxApi.sendReq(req); // 向微信发送请求
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到第三方平台
     */
    private void shareToThirdPlatform(SHARE_MEDIA share) {
        // shareUrl only decides whether sharing may go ahead. The link actually shared is built
        // from getNetUrl and the article id.
        if (TextUtils.isEmpty(mFindDetailBean.getShareUrl())) {
            UIUtil.showToast("暂无分享链接");
            return;
        }
        BitmapDrawable drawable = (BitmapDrawable) mIvShareLogo.getDrawable();
        // Uses the thumbnail prepared in onClick when present, else the logo, and wraps it in a
        // new UMImage for this share.
        Bitmap bmp = mBitmapShare != null ? mBitmapShare : drawable.getBitmap();
        mUMImage = new UMImage(getMyActivity(), bmp);
        UMWeb web = new UMWeb(AppConstants.getNetUrl() + "/h5-view/activity/findshare?articleId=" + mFindDetailBean.getArticleId());
        web.setTitle(mFindDetailBean.getTitle()); //标题
        web.setThumb(mUMImage); // 缩略图
        web.setDescription(mFindDetailBean.getTitle());//描述
        new ShareAction(getActivity()).setPlatform(share)
                .setCallback(umShareListener)
                .withText(mFindDetailBean.getTitle())
                .withMedia(web)
                .share();
    }

    /**
     * Each callback maps the platform to a display name for the toast and falls back to the enum
     * name for unlisted platforms. mStrPlatform is reused across callbacks.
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
            // WEIXIN_FAVORITE is reported as saved to favourites rather than shared.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(mStrPlatform + " 收藏成功啦");
            } else {
                UIUtil.showToast(mStrPlatform + " 分享成功啦");
            }
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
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
            // A message containing 错误信息 is shown from that marker to its end; "x 错误信息:y" shows
            // "错误信息:y". Other messages, or an empty one, give the generic failure text.
            if (!TextUtils.isEmpty(t.getMessage())) {
                if (t.getMessage().contains("错误信息")) {
                    int i = t.getMessage().indexOf("错误信息");
                    UIUtil.showToast(t.getMessage().substring(i, t.getMessage().length()));
                } else {
                    UIUtil.showToast(mStrPlatform + " 分享失败啦");
                }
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
    };

    /**
     * Hands results to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * and, once all are granted, the annotated share method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 权限被永久拒绝时提示去设置里开启
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
            return;
        }
    }

    /**
     * Always false for every permission.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(final String permission) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume的时候,判断播放状态,如果是播放,则继续播放
        int playState = mSuperVodPlayerView.getPlayState();
        // Playback resumes from states 1 and 3 (playing, loading), which onPause paused; any other
        // state is left as it was.
        if (playState == 1 || playState == 3) {
            Log.i(TAG, "onResume state :" + playState);
            mSuperVodPlayerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Always pauses, whatever the state. onResume's state check then decides whether playback
        // restarts.
        int playState = mSuperVodPlayerView.getPlayState();
        Log.i(TAG, "onPause state :" + playState);
        mSuperVodPlayerView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a registration still pending, then releases the player.
        mWifiHandler.removeCallbacksAndMessages(null);
        mSuperVodPlayerView.release();
        if (mSuperVodPlayerView.getPlayMode() != 3) {
            mSuperVodPlayerView.resetPlayer();
        }
        // Unregisters only if a receiver is still registered, then clears the field so it is not
        // unregistered twice.
        if (mWifiReceiver != null) { // 仅用于解绑
            getActivity().unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reapplies the black status bar; hiding it leaves the bar as
        // it is.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onClickSmallReturnBtn() {
    }

    @Override
    public void onStartFullScreenPlay() {
    }

    @Override
    public void onStopFullScreenPlay() {
    }


    /**
     * An inner class, so it reads and drives the fragment's player, model, detail bean and
     * isContinuePlay directly.
     */
    public class WifiReceiver extends BroadcastReceiver {
        private static final String TAG = "wifiReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // 监听wifi的打开与关闭，与wifi的连接无关
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra counts as disabled. Turning Wi-Fi on or off is only logged;
                // playback reacts to connection changes below.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        Log.i(TAG, "系统关闭wifi");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.i(TAG, "系统开启wifi");
                        break;
                }
            }

            // 监听wifi连接状态广播,是否连接了一个有效路由
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = (NetworkInfo) intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // NETWORK_STATE_CHANGED_ACTION carries the Wi-Fi NetworkInfo in
                // EXTRA_NETWORK_INFO.
                NetworkInfo.State state = networkInfo.getState();
                if (state.equals(NetworkInfo.State.DISCONNECTED)) {
                    Log.i(TAG, "wifi断开");
                    // Pauses and asks only when the user has not chosen to continue and the player
                    // is in state 1. Any other state is left alone.
                    if (!isContinuePlay) {
                        int playState = mSuperVodPlayerView.getPlayState();
                        if (playState == 1) {
                            mSuperVodPlayerView.onPause();
                            showWifiDialog("当前非wifi播放，请注意流量消耗", "继续", "退出");
                        }
                    }
                } else if (state.equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiinfo = wifimanager.getConnectionInfo();//获取当前连接上的wifi
                    Log.i(TAG, "连接到网络 " + wifiinfo.getSSID());

                    // An empty model url restarts playback from the detail's video address.
                    // Otherwise the player resumes only when it reports state 1.
                    if (TextUtils.isEmpty(superPlayerModelV3.url)) {
                        superPlayerModelV3.url = mFindDetailBean.getDetail();
                        mSuperVodPlayerView.playWithModel(superPlayerModelV3);
                    } else {
                        int playState = mSuperVodPlayerView.getPlayState();
                        if (playState == 1) {
                            Log.i(TAG, "onResume state :" + playState);
                            mSuperVodPlayerView.onResume();
                        }
                    }
                }
            }

            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                Log.i(TAG, "wifi信号强度变化");
            }
        }
    }

    private void showWifiDialog(String content, String right, String left) {
        // Returns early while a dialog is already showing, so repeated disconnect broadcasts do
        // not stack dialogs.
        if (mWifiDialog != null && mWifiDialog.isShowing()) {
            return;
        }
        mWifiDialog = new NewCommonDialog(getMyActivity(), content, right, left);
        mWifiDialog.setCancelable(true);
        mWifiDialog.setCanceledOnTouchOutside(true);
        mWifiDialog.show();
        mWifiDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                switch (position) {
                    // Position 0 keeps the video paused. Position 1 records the choice to continue
                    // and restarts or resumes playback.
                    case 0:
                        mSuperVodPlayerView.onPause();
                        break;
                    case 1:
                        isContinuePlay = true;
                        // Same restart rule as the receiver's reconnect branch: replay from the
                        // detail address when the model url is empty, else resume only from state
                        // 1.
                        if (TextUtils.isEmpty(superPlayerModelV3.url)) {
                            superPlayerModelV3.url = mFindDetailBean.getDetail();
                            mSuperVodPlayerView.playWithModel(superPlayerModelV3);
                        } else {
                            int playState = mSuperVodPlayerView.getPlayState();
                            if (playState == 1) {
                                Log.i(TAG, "onResume state :" + playState);
                                mSuperVodPlayerView.onResume();
                            }
                        }
                        break;
                }
            }
        });
        // Pauses right after showing the dialog, so playback stays stopped until the user answers.
        mSuperVodPlayerView.onPause();
    }


    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets share results from the target app reach
        // umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

}
