/*
 * Shows one article in a scrolling list: the article, its recommended goods and its comments.
 * Users can like the article or a comment, post or delete comments, and share the article.
 * onActivityCreated sets things up in a fixed order, then asks the server for the detail and for
 * page 1 of the comments. Reads come back through StringCallback fields, which parse the JSON and
 * fill the header views or the comment adapter. Like and delete results come back through
 * mHandlerSafe, which uses the shared fields praiseOperate and mFindCommentBean to know what to
 * update. Sharing first checks storage permission through EasyPermissions, then sends either a
 * WeChat mini-program card or an Umeng web share.
 */
package com.valratia.user.ui.find;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.AndroidUtil;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.dialog.ShareNoPosterDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.keyboard.GlobalLayoutListener;
import com.valratia.keyboard.OnKeyboardChangedListener;
import com.valratia.net.HgdApi;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.adapters.FindArticleRecommendGoodsAdapter;
import com.valratia.user.bean.ArticleGoodsBean;
import com.valratia.user.bean.FindCommentBean;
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
import com.valratia.utils.WebViewUtils;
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

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 发现-文章详情
 */
public class FindDetailArticleNewFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Log tag for the fragment's own log lines; the inner comment adapter declares its own TAG,
     * which hides this one inside that class.
     */
    private static final String TAG = "FindDetailArticleFragment";
    private ImageView mIvBack;
    private ImageView mIvShare;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mLlArticle;
    private WebView mWebView;
    private LinearLayout mLlRecommendGoods;
    private RecyclerView mRvRecommendGoods;
    private TextView mTvGoodsNum;
    private ConstraintLayout mClGoods;
    private SimpleDraweeView mIvGoods;
    private TextView mTvGoodsName;
    private TextView mTvPrice;
    private ImageView mIvAddCart;
    private TextView mTvFindTitle;
    private TextView mTvData;
    private TextView mTvPlayAmount;
    private TextView mTvLoveNum;
    private WRecyclerView mRvComment;
    private LinearLayout mLlComment;
    private LinearLayout mLlKeyCollapse;
    private LinearLayout mLlKeyExpand;
    private TextView mTvSend;
    private EditText mEtComment;
    private TextView mTvCommentNum;
    private LinearLayout mLlRoot;//根布局
    private ImageView mIvLoveBottom;
    private ImageView mIvEdit;
    /**
     * Set only when the arguments contain "articleId", so it stays null otherwise; every request
     * builds its parameter with articleId + "", which gives the text "null" in that case.
     */
    private Long articleId;
    /**
     * Null until the first successful detail response; the share button and the article-like
     * button check it before use.
     */
    private FindDetailBean mFindDetailBean;
    /**
     * Header inflated on its own and attached to the comment adapter, so the article, its goods
     * and its counters scroll above the comments.
     */
    private View mHeadViewNotice;
    /**
     * Holds only the page parsed most recently and is replaced on every list response; the adapter
     * keeps the full list that is shown.
     */
    private List<FindCommentBean> mListFindCommentBean = new ArrayList<>();
    private FindCommentListAdapter mFindCommentListAdapter;
    private FindArticleRecommendGoodsAdapter mFindArticleRecommendGoodsAdapter;
    /**
     * Number of the last comment page loaded; load-more asks for mIntPage + 1, and the number only
     * grows when that page comes back non-empty.
     */
    private int mIntPage = 1;
    /**
     * Filled with the trimmed input by prepareForComment and read by requestComment when it builds
     * the request.
     */
    private String mStrCommentContent;
    /**
     * The comment whose like request is in flight; case 2 in mHandlerSafe writes the server result
     * into this object.
     */
    private FindCommentBean mFindCommentBean;//点赞的对象缓存
    /**
     * Set just before each like request: 1 means the article, 2 means a comment. mHandlerSafe
     * switches on it to decide what to update.
     */
    private int praiseOperate;//点赞的操作
    private final int SHARE_TO_PLATFORM = 121;
    //分享
    private Bitmap mBitmapShare;
    /**
     * Image for the mini-program card with a 5:4 width-to-height ratio; while it is null the logo
     * bitmap is used.
     */
    private Bitmap mBitmapMiNi;
    private UMImage mUMImage;
    /**
     * Off-screen ImageView that is never added to a layout; it holds the logo drawable used as a
     * fallback share bitmap and is the target for loading the article picture.
     */
    private ImageView mIvShareLogo;
    /**
     * WeChat API handle created in initShare; shareMini checks it for an installed client and
     * sends requests through it.
     */
    private IWXAPI wxApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout_* attributes in the XML
        // are not resolved against the container.
        View mView = View.inflate(getActivity(), R.layout.fragment_find_detail_article_new, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onHiddenChanged calls this again, so the white status bar comes back whenever the
        // fragment is shown after being hidden.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置该类的layout配置项---LayoutParams.SOFT_INPUT_ADJUST_RESIZE:界面自动重绘,布局改变时最恰当的交互模式
        getMyActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        AndroidBug5497Workaround.assistActivity(getMyActivity());
        // The order matters: articleId must be read before initData sends requests, and the views
        // must exist before initData sets adapters. initListener must run after initData, because
        // it registers listeners on the two adapters created there.
        initShare();
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void setStatusBar() {
        // White status bar background with dark status icons, so the icons stay readable.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * 分享初始化
     */
    private void initShare() {
        // Creates and registers the WeChat API with the app id; registration has to happen before
        // shareMini calls sendReq.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Default share image decoded from the logo resource; shareToThirdPlatform replaces it
        // with a new UMImage for each share.
        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("articleId")) {
                // The containsKey check leaves articleId null when the key is absent, instead of
                // storing the 0 that getLong would return.
                articleId = bundle.getLong("articleId");
            }
        }
    }

    private void initView(View view) {
        mLlRoot = view.findViewById(R.id.ll_root);
        mIvBack = view.findViewById(R.id.iv_back_comment);
        mIvShare = view.findViewById(R.id.iv_share_comment);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        // Inflated with a null parent; the article views below are looked up on this header and
        // not on the fragment view.
        mHeadViewNotice = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_find_detail_article, null);
        mLlArticle = mHeadViewNotice.findViewById(R.id.ll_article);
        mWebView = mHeadViewNotice.findViewById(R.id.wv_main);
        WebViewUtils.initWebView(mWebView);
        mLlRecommendGoods = mHeadViewNotice.findViewById(R.id.ll_recommend_goods);
        mRvRecommendGoods = mHeadViewNotice.findViewById(R.id.rv_recommend_goods);
        mRvRecommendGoods.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Divider between recommended goods: 1dp high, colour #E6E9EE.
        mRvRecommendGoods.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1),
                Color.parseColor("#E6E9EE")));
        mTvGoodsNum = mHeadViewNotice.findViewById(R.id.tv_goods_num);
        mClGoods = mHeadViewNotice.findViewById(R.id.cl_goods);
        mIvGoods = mHeadViewNotice.findViewById(R.id.iv_content);
        mTvGoodsName = mHeadViewNotice.findViewById(R.id.tv_goods_name);
        mTvPrice = mHeadViewNotice.findViewById(R.id.tv_price);
        mIvAddCart = mHeadViewNotice.findViewById(R.id.iv_add_cart);
        mTvFindTitle = mHeadViewNotice.findViewById(R.id.tv_find_title);
        mTvData = mHeadViewNotice.findViewById(R.id.tv_date);
        mTvPlayAmount = mHeadViewNotice.findViewById(R.id.tv_play_amount);
        mTvLoveNum = mHeadViewNotice.findViewById(R.id.tv_love_num);
        // The comment list and the bottom input bar belong to the fragment layout itself, not to
        // the header.
        mRvComment = view.findViewById(R.id.rv_comment);
        mRvComment.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false));
        mLlComment = view.findViewById(R.id.ll_comment);
        mLlKeyCollapse = view.findViewById(R.id.ll_key_collapse);
        mLlKeyExpand = view.findViewById(R.id.ll_key_expand);
        mTvSend = view.findViewById(R.id.tv_send);
        mEtComment = view.findViewById(R.id.et_comment);
        mTvCommentNum = view.findViewById(R.id.tv_comment_num);
        mIvLoveBottom = view.findViewById(R.id.iv_love_bottom);
        mIvEdit = view.findViewById(R.id.iv_edit);
    }

    private void initData() {
        // Both adapters start with no data; handleDetail fills the goods with updata, and
        // parserListData fills the comments with setNewData or addData.
        mFindArticleRecommendGoodsAdapter = new FindArticleRecommendGoodsAdapter(getMyActivity(), null);
        mRvRecommendGoods.setAdapter(mFindArticleRecommendGoodsAdapter);
        mFindCommentListAdapter = new FindCommentListAdapter(getMyActivity(), null);
        // The article header becomes the first row of the comment list, so there is one scroll
        // container for the article and its comments.
        mFindCommentListAdapter.addHeaderView(mHeadViewNotice);
        mRvComment.setAdapter(mFindCommentListAdapter);
        // The detail request and the comment request run in parallel and finish independently, so
        // either response can be handled first.
        requestDetailData();
        // The assignment inside the argument resets mIntPage to 1 before page 1 is requested; the
        // same pattern is used wherever the list is reloaded.
        requestCommentListData(downListener, mIntPage = 1);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mIvLoveBottom.setOnClickListener(this);
        // Swaps the two bottom bars when the keyboard opens or closes: the expanded bar with the
        // input and send button shows only while the keyboard is up.
        mLlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(mLlRoot, new OnKeyboardChangedListener() {
            @Override
            public void onChange(boolean isShow, int popupHeight, int displayHeight, int keyBHeight) {
                LoggerUtil.d(TAG, "键盘是否展开: " + isShow);
                if (isShow) {
                    mLlKeyCollapse.setVisibility(View.GONE);
                    mLlKeyExpand.setVisibility(View.VISIBLE);
                } else {
                    mLlKeyCollapse.setVisibility(View.VISIBLE);
                    mLlKeyExpand.setVisibility(View.GONE);
                }
            }
        }));
        // Pull-to-refresh reloads both the article detail and page 1 of the comments.
        mRvComment.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestDetailData();
                requestCommentListData(downListener, mIntPage = 1);
            }
        });
        mFindCommentListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page without changing mIntPage; upListener increments it only
                // when that page has items. For example, after page 1, page 2 is requested; an
                // empty result ends load-more and mIntPage stays 1, and a failure lets the same
                // page be retried.
                requestCommentListData(upListener, mIntPage + 1);
            }
        });
        //点击空布局重新加载
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state first, then runs the same reload as pull-to-refresh; a
                // later success hides the layout again, and a failure shows the error state again.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestDetailData();
                requestCommentListData(downListener, mIntPage = 1);
            }
        });
        //商品监听
        mFindArticleRecommendGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //增加点击量
                HgdApi.getRequestInstance().findArticleClick(articleId);
                ArticleGoodsBean mArticleGoodsBean = mFindArticleRecommendGoodsAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Only ids and goods number that are present are put in the bundle, so the
                // goods_detail page receives some or all of goodsId, shopId and goodsNo.
                if (mArticleGoodsBean.getGoodsId() != null) {
                    bundle.putLong("goodsId", mArticleGoodsBean.getGoodsId());
                }
                if (mArticleGoodsBean.getShopId() != null) {
                    bundle.putLong("shopId", mArticleGoodsBean.getShopId());
                }
                if (!TextUtils.isEmpty(mArticleGoodsBean.getGoodsNo())) {
                    bundle.putString("goodsNo", mArticleGoodsBean.getGoodsNo());
                }
                openPage("goods_detail", bundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //监听输入框
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes the colour: orange when there is text, grey when empty. The button
                // can still be tapped, and prepareForComment rejects empty input.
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
        // Dispatches on the ids of the views registered in initListener; the comment list's own
        // buttons are handled inside the adapter.
        switch (v.getId()) {
            case R.id.iv_back_comment:
                LoggerUtil.d(TAG, "返回");
                popBack(null);
                break;
            case R.id.tv_send:
                // An empty session id means the user is not logged in, so the login page opens
                // instead of posting.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                requestComment();
                break;
            case R.id.iv_share_comment:
                // Share does nothing until the detail has loaded, because the share content needs
                // the title and the article id from it.
                if (mFindDetailBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                if (!TextUtils.isEmpty(mFindDetailBean.getPicUrl())) {
                    // Loads the article picture asynchronously into the off-screen ImageView. The
                    // callback builds the two share bitmaps; for example, a picture 400 pixels
                    // high gives a 500 by 400 mini-program image. The share dialog opens right
                    // after this call without waiting, so a choice made before the picture arrives
                    // uses the logo.
                    GlideUtils.displayNativeWithBitmap(mIvShareLogo, mFindDetailBean.getPicUrl(), new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object obj) {
                            if (obj instanceof Bitmap) {
                                Bitmap mBitmap = (Bitmap) obj;
                                mBitmapMiNi = BitmapUtils.drawWXMiniBitmap(mBitmap, mBitmap.getHeight() * 5 / 4, mBitmap.getHeight());
                                mBitmapShare = BitmapUtils.createBitmapThumbnail(mBitmap, false);
                            }
                        }
                    });
                }
                showShareDialogByPermission();
                break;
            case R.id.iv_love_bottom:
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                praiseOperate = 1;
                if (mFindDetailBean != null) {
                    showWaitDialog();
                    // The target state is the opposite of the current one: ON when ifCollect is
                    // null or false, OFF when it is true. The result arrives in mHandlerSafe,
                    // which closes the wait dialog.
                    HgdApi.getRequestInstance().findPraise(mFindDetailBean.getArticleId(), "article", mFindDetailBean.getIfCollect() == null || !mFindDetailBean.getIfCollect() ? "ON" : "OFF", mHandlerSafe);
                }
                break;
        }
    }

    /**
     * 准备评论
     *
     * @return 内容为空时返回true
     */
    private boolean prepareForComment() {
        //1.内容
        mStrCommentContent = mEtComment.getText().toString().trim();
        // The input is trimmed first, so whitespace alone counts as empty; the inverted return
        // lets callers stop with a single if.
        if (TextUtils.isEmpty(mStrCommentContent)) {
            UIUtil.showToast("评论内容不能为空");
            return true;
        }
        return false;
    }

    /**
     * 请求评论
     */
    private void requestComment() {
        if (prepareForComment()) {
            return;
        }
        // The wait dialog is closed in mScComment, or right here when requestDataNew says a login
        // is required.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("articleId", articleId + "");
        map.put("comment", mStrCommentContent);
        String strUrl = AppConstants.url_find_article_comment;
        // This is the only call that passes "true" and checks the result; a true result closes the
        // dialog and opens the login page instead of waiting for the callback.
        boolean jumpLogin = HgdApi.getRequestInstance().requestDataNew(mScComment, map, strUrl, "true");
        if (jumpLogin) {
            hideWaitDialog();
            openPage("login", null, true);
        }
    }

    private StringCallback mScComment = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String str, int id) {
            hideWaitDialog();
            parserCommentData(str);
        }
    };

    private void parserCommentData(String str) {
        try {
            JSONObject object = new JSONObject(str);
            // On success the input is cleared and page 1 is reloaded, so the new comment shows up;
            // the badge is updated from "total" in parserListData, and the detail is not reloaded.
            if (object.getBoolean("success")) {
                UIUtil.showToast("评论成功");
                mEtComment.setText("");
                requestCommentListData(downListener, mIntPage = 1);
            } else {
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("评论失败");
        }
    }

    private void requestDetailData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("articleId", articleId + "");
        String strUrl = AppConstants.url_find_article_detail;
        // Read requests pass "normal" and do not check the return value; the result arrives only
        // through mScDetail.
        HgdApi.getRequestInstance().requestDataNew(mScDetail, map, strUrl, "normal");
    }

    private StringCallback mScDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(R.string.OtherException);
            // Switches the empty layout to its error state; tapping it starts a reload through the
            // listener set in initListener.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String str, int id) {
            parserData(str);
        }
    };

    private void parserData(String str) {
        try {
            JSONObject object = new JSONObject(str);
            // getBoolean throws when the key is missing, which sends the flow to the catch block
            // and the error state.
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The "data" object is mapped onto FindDetailBean; handleDetail is reached only
                // from here, so the views always show the latest successful response.
                mFindDetailBean = gson.fromJson(object.getString("data"), FindDetailBean.class);
                handleDetail();
            } else {
                CommonMethod.handleApiException(getMyActivity(), object);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void handleDetail() {
        // String concatenation turns a null title or date into the text "null".
        mTvFindTitle.setText("" + mFindDetailBean.getTitle());
        mTvData.setText("" + mFindDetailBean.getCreateTime());
        mTvPlayAmount.setText(mFindDetailBean.getStatus() == null || !mFindDetailBean.getStatus().equals(2) ? "" + mFindDetailBean.getViewCount() : mFindDetailBean.getViewCount() + "");
        // Counts above 10000 are divided by 10000 to one decimal place and get a 万 suffix: 12345
        // becomes 1.2万, while exactly 10000 is shown as 10000. The same formatting is used in
        // mHandlerSafe and in the comment adapter.
        mTvLoveNum.setText(mFindDetailBean.getLikeNum() > 10000 ? Arith.div(mFindDetailBean.getLikeNum(), 10000, 1) + "万" : mFindDetailBean.getLikeNum() + "");
        // The badge is hidden when the count is null or 0, shows the number from 1 to 9, and shows
        // "9+" above 9, so 12 becomes "9+".
        if (mFindDetailBean.getCommentNum() != null && mFindDetailBean.getCommentNum() > 0) {
            mTvCommentNum.setVisibility(View.VISIBLE);
            if (mFindDetailBean.getCommentNum() > 9) {
                mTvCommentNum.setText("9+");
            } else {
                mTvCommentNum.setText("" + mFindDetailBean.getCommentNum());
            }
        } else {
            mTvCommentNum.setVisibility(View.GONE);
        }
        // Outline heart when ifCollect is null or false, filled heart when it is true; the like
        // toggle in onClick follows the same rule.
        mIvLoveBottom.setImageResource(mFindDetailBean.getIfCollect() == null || !mFindDetailBean.getIfCollect() ? R.mipmap.comment_love : R.mipmap.comment_loved);
        // Every %s in the asset template is replaced with the article HTML. A null detail makes
        // replace throw, and the catch then skips loading the WebView.
        String stringRead = AndroidUtil.getAssetsContents("article_info.html");
        try {
            String endStr = stringRead.replace("%s", mFindDetailBean.getDetail());
            LoggerUtil.d("webview", endStr);
            // Loads the HTML as inline data with about:blank as the base URL, so relative paths in
            // the content have no server to resolve against.
            mWebView.loadDataWithBaseURL("about:blank", endStr, "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The goods section is hidden when the list is null or empty; otherwise the adapter is
        // filled with the list.
        if (mFindDetailBean.getGoodsList() == null || mFindDetailBean.getGoodsList().size() == 0) {
            mLlRecommendGoods.setVisibility(View.GONE);
        } else {
            mLlRecommendGoods.setVisibility(View.VISIBLE);
            mFindArticleRecommendGoodsAdapter.updata(mFindDetailBean.getGoodsList());
        }
    }

    /**
     * Sends the page number as "page"; the callback passed in decides whether the result replaces
     * the list (downListener) or is appended to it (upListener).
     */
    private void requestCommentListData(StringCallback stringCallback, int pageNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("articleId", articleId + "");
        map.put("page", pageNo + "");
        String strUrl = AppConstants.url_find_article_comment_list;
        HgdApi.getRequestInstance().requestDataNew(stringCallback, map, strUrl, "normal");
    }

    /**
     * Handles page-1 loads: both outcomes stop the refresh indicator, and errors are otherwise
     * silent.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvComment != null) {
                mRvComment.stopRefreshAndLoadMore();
            }
        }

        @Override
        public void onResponse(String str, int id) {
            if (mRvComment != null) {
                mRvComment.stopRefreshAndLoadMore();
            }
            parserListData(str, BaseFragment.MODE.DOWN);
        }
    };

    /**
     * Handles next-page loads: on error it also marks load-more as failed, so the adapter can
     * offer to retry.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvComment != null) {
                mRvComment.stopRefreshAndLoadMore();
            }
            mFindCommentListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String str, int id) {
            if (mRvComment != null) {
                mRvComment.stopRefreshAndLoadMore();
            }
            parserListData(str, BaseFragment.MODE.UP);
        }
    };

    private void parserListData(String str, BaseFragment.MODE mode) {
        try {
            JSONObject object = new JSONObject(str);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // "total" overwrites the badge text with the same 9+ cap, but only handleDetail
                // changes the badge's visibility.
                int total = object.getInt("total");
                if (total > 9) {
                    mTvCommentNum.setText("9+");
                } else {
                    mTvCommentNum.setText(total + "");
                }
                // The "items" array is mapped to a list with a TypeToken, because a generic List
                // type cannot be passed as a plain class.
                mListFindCommentBean = gson.fromJson(object.getString("items"), new TypeToken<List<FindCommentBean>>() {
                }.getType());
                if (mode == BaseFragment.MODE.DOWN) {
                    // A page-1 load resets the page counter and replaces all rows, so refreshing
                    // after a deletion or a new comment discards rows that were appended earlier.
                    mIntPage = 1;
                    mFindCommentListAdapter.setNewData(mListFindCommentBean);
                    if (mListFindCommentBean == null || mListFindCommentBean.size() == 0) {
                    }
                } else if (mode == BaseFragment.MODE.UP) {
                    // For load-more, an empty or null page ends paging; otherwise the counter
                    // moves forward and the rows are appended. For example, page 3 with 10 items
                    // sets mIntPage to 3.
                    if (mListFindCommentBean == null || mListFindCommentBean.size() <= 0) {
                        mFindCommentListAdapter.loadMoreEnd();
                    } else {
                        mIntPage++;
                        mFindCommentListAdapter.addData(mListFindCommentBean);
                        mFindCommentListAdapter.loadMoreComplete();
                    }
                }
            } else {
                // On an API failure, only load-more is marked failed; a failed page-1 load keeps
                // the current rows and just reports the error.
                if (mode != BaseFragment.MODE.DOWN) {
                    mFindCommentListAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode != BaseFragment.MODE.DOWN) {
                mFindCommentListAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Receives the results of findPraise and findDelComment; every success or failure case first
     * closes the wait dialog opened before the request.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.FIND_PRAISE_SUCCESSFUL://点赞成功
                    hideWaitDialog();
                    FindPraiseBean mFindPraiseBean = (FindPraiseBean) msg.obj;
                    if (mFindPraiseBean != null) {
                        // praiseOperate was set just before the request, so it tells whether this
                        // result belongs to the article (1) or to mFindCommentBean (2).
                        switch (praiseOperate) {
                            case 1:
                                // The server's state and count replace the local values, then the
                                // counter and the heart are redrawn with the same rules as
                                // handleDetail.
                                mFindDetailBean.setIfCollect(mFindPraiseBean.getCollectState());
                                mFindDetailBean.setLikeNum(mFindPraiseBean.getCollectNum());
                                mTvLoveNum.setText(mFindDetailBean.getLikeNum() > 10000 ? Arith.div(mFindDetailBean.getLikeNum(), 10000, 1) + "万" : mFindDetailBean.getLikeNum() + "");
                                mIvLoveBottom.setImageResource(mFindDetailBean.getIfCollect() == null || !mFindDetailBean.getIfCollect() ? R.mipmap.comment_love : R.mipmap.comment_loved);
                                break;
                            case 2:
                                // mFindCommentBean is the item object from the adapter's own list,
                                // so updating it in place and calling notifyDataSetChanged redraws
                                // that row.
                                mFindCommentBean.setLikeNum(mFindPraiseBean.getCollectNum());
                                mFindCommentBean.setIfCollect(mFindPraiseBean.getCollectState());
                                mFindCommentListAdapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case HgdApi.FIND_PRAISE_FAIL://点赞失败
                    hideWaitDialog();
                    // Failure messages arrive as a String in msg.obj; an empty message shows no
                    // toast.
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                    break;
                case HgdApi.FIND_DEL_COMMENT_SUCCESSFUL://删除评论成功
                    hideWaitDialog();
                    UIUtil.showToast("评论删除成功");
                    // After a deletion, page 1 is reloaded, which also refreshes the total on the
                    // badge.
                    requestCommentListData(downListener, mIntPage = 1);
                    break;
                case HgdApi.FIND_DEL_COMMENT_FAIL://删除评论失败
                    hideWaitDialog();
                    String message1 = (String) msg.obj;
                    if (!TextUtils.isEmpty(message1)) {
                        UIUtil.showToast(message1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inner (non-static) class so its click handlers can reach the fragment's openPage,
     * praiseOperate, mFindCommentBean and mHandlerSafe.
     */
    public class FindCommentListAdapter extends BaseQuickAdapter<FindCommentBean, BaseViewHolder> {
        private static final String TAG = "FindCommentListAdapter";
        private Context mContext;

        public FindCommentListAdapter(Context context, List<FindCommentBean> list) {
            super(R.layout.item_find_comment, list);
            this.mContext = context;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only delegates to the base adapter.
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(BaseViewHolder helper, final FindCommentBean itemBean) {
            //头像
            helper.setFrescoHead(R.id.iv_head, itemBean.getHeaderUrl());
            //昵称
            helper.setText(R.id.tv_name, "" + itemBean.getNickName());
            //时间
            helper.setText(R.id.tv_time, itemBean.getCreateTime());
            //点赞图标
            helper.setImageResource(R.id.iv_love, itemBean.getIfCollect() == null || !itemBean.getIfCollect() ? R.mipmap.find_unlove : R.mipmap.find_loved);
            //点赞数量
            helper.setText(R.id.tv_love_num, itemBean.getLikeNum() > 10000 ? Arith.div(itemBean.getLikeNum(), 10000, 1) + "万" : itemBean.getLikeNum() + "");
            //删除
            helper.setVisible(R.id.tv_del, itemBean.getIfDel() == null || !itemBean.getIfDel() ? false : true);
            //文字
            ExpandableTextView mAppArticleExpandTextView = helper.getView(R.id.expand_text_view);
            mAppArticleExpandTextView.bind(itemBean);
            mAppArticleExpandTextView.setContent(itemBean.getComment() + "");
            //评论
            if (itemBean.getCommentReply() != null && itemBean.getCommentReply().size() > 0) {
                helper.setVisible(R.id.ll_reply, true);
                helper.setText(R.id.tv_reply, itemBean.getCommentReply().get(0).getComment());
            } else {
                helper.setVisible(R.id.ll_reply, false);
            }
            //点击
            myViewClick(helper, itemBean);
        }

        public void myViewClick(BaseViewHolder helper, final FindCommentBean itemBean) {
            helper.setOnClickListener(R.id.iv_love, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        openPage("login", null, true);
                        return;
                    }
                    // Both fields must be set before the request is sent, because mHandlerSafe
                    // reads them when the result arrives.
                    praiseOperate = 2;
                    mFindCommentBean = itemBean;
                    showWaitDialog();
                    HgdApi.getRequestInstance().findPraise(itemBean.getArticleCommentId(), "comment", itemBean.getIfCollect() == null || !itemBean.getIfCollect() ? "ON" : "OFF", mHandlerSafe);
                }
            });
            //删除
            helper.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelCommentDialog("确定删除该评论吗", itemBean);
                }
            });
        }
    }

    /**
     * 删除评论的确认框
     *
     * @param message
     * @param itemBean
     */
    private void showDelCommentDialog(String message, final FindCommentBean itemBean) {
        NewCommonDialog mDialog = new NewCommonDialog(getMyActivity(), message);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        mDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int index) {
                // Only index 1 (confirm) sends the delete request; any other index closes without
                // action. The result returns to mHandlerSafe.
                if (index == 1) {
                    showWaitDialog();
                    HgdApi.getRequestInstance().findDelComment(itemBean.getArticleCommentId(), mHandlerSafe);
                }
            }
        });
    }

    /**
     * EasyPermissions calls this method again when the SHARE_TO_PLATFORM request is granted, so
     * the share dialog opens without a second tap.
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // 已经获得权限
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            // 未获得权限
            LoggerUtil.d(TAG, "NoPermissions");
            PrefUtil mPrefUtil = PrefUtil.getInstance(getMyActivity());
            // When the stored preference allows another request, a confirm dialog explains the
            // need and then asks the system; otherwise the user only gets a toast pointing to the
            // app settings.
            boolean rePermission = CommonMethod.isRequestPermissions(mPrefUtil, "STORAGE_PERMISSION");
            if (rePermission) { //第一次/用户已经允许再次申请
                String mStrMsg = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", mStrMsg, "确定", "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks the system with the same request code, which ties the grant
                                // back to the annotated method above.
                                EasyPermissions.requestPermissions(FindDetailArticleNewFragment.this, getResources().getString(R.string.storage_permission_denied),
                                        SHARE_TO_PLATFORM, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中存储权限");
                            }
                        }).show();
            } else {
                //提示用户需要打开权限
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
            }
        }
    }

    /**
     * 展示分享的弹出框
     */
    private void showShareDialog() {
        ShareNoPosterDialog mShareNoPosterDialog = new ShareNoPosterDialog(getMyActivity());
        mShareNoPosterDialog.setCancelable(true);
        mShareNoPosterDialog.setCanceledOnTouchOutside(true);
        mShareNoPosterDialog.show();
        // Index 1 shares as a WeChat mini-program card and index 2 shares to WeChat Moments
        // through Umeng; other indexes do nothing.
        mShareNoPosterDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int index) {
                switch (index) {
                    case 1://微信小程序
                        shareMini();
                        break;
                    case 2://微信朋友圈
                        shareToThirdPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 微信小程序分享
     */
    private void shareMini() {
        // Stops early with a toast when the WeChat client is not installed, before any thread is
        // started.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            // The message is built and sent on a new thread, including the bitmap-to-bytes
            // conversion for the thumbnail.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject mWXMiniProgramObject = new WXMiniProgramObject();
                    //低版本的，H5跳转
                    mWXMiniProgramObject.webpageUrl = AppConstants.getNetUrl() + "/h5-view/activity/findshare?articleId=" + mFindDetailBean.getArticleId();
                    mWXMiniProgramObject.miniprogramType = AppConstants.getMiNiType();
                    mWXMiniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
                    mWXMiniProgramObject.path = "/pages/find/article?articleId=" + mFindDetailBean.getArticleId();
                    WXMediaMessage msg = new WXMediaMessage(mWXMiniProgramObject);
                    msg.title = mFindDetailBean.getTitle();
                    msg.description = mFindDetailBean.getTitle();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    Bitmap bitmap;
                    // Uses the 5:4 article image when it is ready, and the logo drawable
                    // otherwise.
                    bitmap = mBitmapMiNi != null ? mBitmapMiNi : bitmapDrawable.getBitmap();
                    msg.thumbData = Util.bitmapBytes(bitmap, 128, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // A timestamp gives each request its own transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // WXSceneSession sends the card to a chat, not to Moments.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到第三方界面
     *
     * @param platform
     */
    private void shareToThirdPlatform(SHARE_MEDIA platform) {
        // getShareUrl only decides whether sharing is allowed; the link that is actually shared is
        // built from getNetUrl and the article id.
        if (TextUtils.isEmpty(mFindDetailBean.getShareUrl())) {
            UIUtil.showToast("暂无分享链接");
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();
        Bitmap bitmap;
        // Uses the thumbnail of the article picture when it is ready, and the logo bitmap
        // otherwise.
        bitmap = mBitmapShare == null ? bitmapDrawable.getBitmap() : mBitmapShare;
        mUMImage = new UMImage(getMyActivity(), bitmap);
        UMWeb web = new UMWeb(AppConstants.getNetUrl() + "/h5-view/activity/findshare?articleId=" + mFindDetailBean.getArticleId());
        web.setTitle(mFindDetailBean.getTitle());//标题
        web.setThumb(mUMImage);  //缩略图
        web.setDescription(mFindDetailBean.getTitle());//描述
        // Umeng reports the result to umShareListener; onActivityResult must forward results for
        // those callbacks to arrive.
        new ShareAction(getActivity()).setPlatform(platform)
                .setCallback(umShareListener)//回调监听器
                .withText(mFindDetailBean.getTitle())
                .withMedia(web)
                .share();
    }

    /**
     * Each callback first maps the platform to a display name, using the same mapping three times;
     * unknown platforms fall back to the enum name.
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
            // A WEIXIN_FAVORITE result says the item was saved as a favourite instead of shared.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(mStrPlatform + " 收藏成功啦");
            } else {
                UIUtil.showToast(mStrPlatform + " 分享成功啦");
            }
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
            // Shows the SDK's message from the 错误信息 marker onward when the message contains it,
            // otherwise a generic failure toast with the platform name.
            if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("错误信息")) {
                int position = t.getMessage().indexOf("错误信息");
                // Takes everything from the marker to the end; for example, "code 2008 错误信息：xyz"
                // gives "错误信息：xyz".
                String errorMsg = t.getMessage().substring(position, t.getMessage().length());
                UIUtil.showToast(errorMsg);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and, on a grant, the annotated share method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, FindDetailArticleNewFragment.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant only logs here; the share dialog is opened by the @AfterPermissionGranted
        // method.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A toast points to the settings only when a permission was denied permanently; a plain
        // denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Returns false for every permission, so any code that asks this fragment whether to show
        // a rationale is told no.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to Umeng, which it needs in order to deliver share callbacks
        // after returning from the target app.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Puts the white status bar back each time the fragment becomes visible again.
        if (!hidden) {
            setStatusBar();
        }
    }
}
