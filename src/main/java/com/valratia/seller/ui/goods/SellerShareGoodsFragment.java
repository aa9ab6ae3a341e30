/*
 * Shows the signed-in seller's goods as a searchable, paged list and lets the seller share any
 * row, either as an image through Umeng's ShareAction or as a WeChat mini-program card through the
 * WeChat Open SDK. Text changes go to OptionSearch, whose listener reloads page one.
 * Pull-to-refresh, a tap on the empty layout and the keyboard search key also call refreshData,
 * while the adapter's load-more asks for mIntPage + 1. Every response reaches parseListDataNew
 * through downListener or upListener, which replaces or appends the adapter data. A row's share
 * button stores that row and a thumbnail in shared fields, checks storage permission, then opens a
 * dialog whose callback picks the share target.
 */
package com.valratia.seller.ui.goods;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerGoodsLibBean;
import com.valratia.seller.bean.SellerShopWareBean;
import com.valratia.seller.dialog.SellerShareGoodsDialog;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.BitmapUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 描述：商家端商品共享列表
 */
public class SellerShareGoodsFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "SellerShareGoodsFragment";
    private ImageView mIvBack;
    private ClearEditText mEtSearch;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private GoodsSearchAdapter mGoodsSearchAdapter;
    private ImageView mIvShareLogo;

    /**
     * Running total of every item loaded since the last page-one load: it is cleared on a DOWN
     * response and extended after each successful parse.
     */
    private List<SellerShopWareBean> mListTotalGoodsInfoBean = new ArrayList<>();
    /**
     * Holds only the most recent page returned by the server; parseListDataNew treats it as
     * possibly null when the response carries no list.
     */
    private List<SellerShopWareBean> mListGoodsInfoBean = new ArrayList<>();

    /**
     * Trimmed search text, updated on every edit; when empty, requestInitDataNew sends no LikeName
     * filter, so the full list comes back.
     */
    private String mStrSearchName = "";

    /**
     * Last page that was loaded into the adapter. Load-more requests mIntPage + 1, but the field
     * itself only moves forward after a non-empty page is appended, so a failed load-more asks for
     * the same page again.
     */
    private int mIntPage = 1;

    private IWXAPI wxApi;
    /**
     * Starts as the bundled share logo and is replaced by the chosen bitmap on each image share.
     */
    private UMImage mUMImage;
    /**
     * Row whose share button was tapped last; showShareDialog, shareToThirdPlatform and shareMini
     * all read it, so they depend on a tap having set it first.
     */
    private SellerShopWareBean mSellerShopWareBean;

    /**
     * Mini-program thumbnail built from the row's picture; it is cleared on each share tap and
     * filled later when the image load finishes, so it may still be null when the share is sent.
     */
    private Bitmap mBitmapMiNi;

    private OptionSearch mOptionSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        return View.inflate(getActivity(), R.layout.seller_fragment_share_goods, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onViewCreated runs once per view, so the white status bar is applied again each time a
        // hide/show transaction makes this fragment visible.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initShare();

        // Order matters: initView must find mRvMain before initData gives it an adapter, and
        // initData must create mGoodsSearchAdapter before initListener registers the load-more
        // listener on it.
        initView(getView());
        initData();
        initListener();
    }

    private void initShare() {
        // The same app id is passed to createWXAPI and registerApp; shareMini uses this instance
        // to check the app is installed and to send the request.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEtSearch = view.findViewById(R.id.et_search_name);
        // The cursor stays hidden until the first touch; the touch listener in initListener turns
        // it on.
        mEtSearch.setCursorVisible(false);
        mRvMain = view.findViewById(R.id.rv_goods_list);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.setNestedScrollingEnabled(false);
        mEmptyLayout = view.findViewById(R.id.fl_empty_layout);

        // Off-screen ImageView, never added to the layout: Glide loads the row picture into it,
        // and shareMini casts its drawable to BitmapDrawable as the fallback thumbnail.
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
    }

    private void initData() {
        // Bound to the calling thread's looper, so its listener and the refreshData call it makes
        // run on that thread.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(str -> refreshData());

        // The adapter starts with no data; the first DOWN response fills it through setNewData.
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mGoodsSearchAdapter);

        // Same request as refreshData: page one through downListener, with whatever search text is
        // current, which is empty at this point.
        startSearch();

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);

        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //获取焦点,显示游标
                    mEtSearch.setCursorVisible(true);
                }
                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement work as normal.
                return false;
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // initSearch refuses an empty query with a toast; the keyboard is hidden
                    // either way.
                    initSearch();
                    //隐藏软键盘
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text made only of spaces counts as empty and drops the LikeName
                // filter.
                mStrSearchName = s.toString().trim();
                //优化动态查询
                mOptionSearch.optionSearch(mStrSearchName);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the empty layout to its loading state before retrying page one.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                refreshData();
            }
        });

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is computed here, but mIntPage only changes in parseListDataNew once
                // the page arrives with items.
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
        }
    }

    private void refreshData() {
        // parseListDataNew sets mIntPage to one again on a DOWN response; resetting it here as
        // well means a load-more fired before that response still counts from page one.
        mIntPage = 1;
        requestInitDataNew(downListener, 1);
    }

    /**
     * Handles page-one loads: a transport error replaces the list area with the network-error
     * state.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int flag) {
            if (mRvMain != null) {
                // Stops both the refresh and the load-more indicators, whichever one started the
                // request.
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int flag) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.DOWN);
        }
    };

    /**
     * Handles load-more pages: a transport error only marks load-more as failed and keeps the rows
     * already shown.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int flag) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int flag) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.UP);
        }
    };

    /**
     * 解析列表数据
     */
    protected void parseListDataNew(String response, MODE mode) {
        // Any exception here, such as a malformed body, a missing success or data key, or a null
        // bean, ends in the catch below, which shows the same failure state as success=false but
        // skips handleApiException.
        try {
            JSONObject jObj = new JSONObject(response);
            boolean result = jObj.getBoolean("success");
            Gson gson = new Gson();
            if (result) {

                // Hidden before the mode branch; a DOWN response with no items sets it back to
                // NODATA just below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                String data = jObj.getString("data");
                SellerGoodsLibBean goodsLibBean = gson.fromJson(data, SellerGoodsLibBean.class);
                //取出商品列表
                mListGoodsInfoBean = goodsLibBean.getShopWareList();

                // Example: a refresh returns 10 items, so the page is 1, the total holds 10 and
                // the adapter shows them. A load-more then returns 10, so the page becomes 2 and
                // the total 20. A further empty page calls loadMoreEnd and leaves the page at 2.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mListTotalGoodsInfoBean.clear();
                    //设置新数据
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        //请求不到数据
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mGoodsSearchAdapter.loadMoreEnd();
                    } else {
                        mIntPage += 1;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    }
                }

                // Runs after the mode branch, so on DOWN the total is the just-cleared list plus
                // this page.
                if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }

            } else {

                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }

                // Gets the whole response object whenever the server reports success=false.
                CommonMethod.handleApiException(getMyActivity(), jObj);
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 分页查询商家所有商品
     */
    private void requestInitDataNew(StringCallback listener, int page) {
        Map<String, String> params = new HashMap<>();
        // AppConstants.member is dereferenced without a null check, so a member must already be
        // set before any list request.
        params.put("memberId", "" + AppConstants.member.getMemberId());
        // With no search text the LikeName key is left out entirely rather than sent as an empty
        // string.
        if (mStrSearchName != null && !TextUtils.isEmpty(mStrSearchName)) {
            params.put("LikeName", mStrSearchName);
        }
        // The sale filter is always putaway; only the page number and the optional name change
        // between requests.
        params.put("sale", "putaway");
        params.put("page", "" + page);

        // The response or failure is delivered to the given listener, which decides between
        // replace (DOWN) and append (UP).
        HgdApi.getRequestInstance().requestDataNew(listener, params, "/api/v4/Purchaseon/selectRepertory", "normal");
    }

    /*
     * 商品搜索Adapter
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<SellerShopWareBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<SellerShopWareBean> infoList) {
            super(R.layout.seller_item_share_goods, infoList);
        }

        /**
         * Binds one row: the picture from getPicIds, the name, the wholesale price from
         * getReservePrice and the retail price from getPrice, both formatted by
         * Arith.doubleToString, then the stock count.
         */
        @Override
        public void convert(final BaseViewHolder helper, final SellerShopWareBean itemBean) {
            helper.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPicIds());
            helper.setText(R.id.tv_name, "" + itemBean.getGoodsName());
            helper.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(itemBean.getReservePrice()));
            helper.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(itemBean.getPrice()));
            helper.setText(R.id.tv_cnt, "" + itemBean.getCnt());
            myViewClick(helper, itemBean);
        }

        /**
         * Runs on every bind, so a recycled holder's share button always captures the item
         * currently shown in that row.
         */
        public void myViewClick(final BaseViewHolder holder, final SellerShopWareBean itemBean) {
            holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getMyActivity(), "81");
                    mSellerShopWareBean = itemBean;
                    // Clears the previous row's thumbnail and restores the logo so a slow or
                    // failed image load cannot share another item's picture.
                    mBitmapMiNi = null;
                    mIvShareLogo.setImageResource(R.drawable.share_logo);

                    if (!TextUtils.isEmpty(itemBean.getPicIds())) {
                        // Glide delivers the bitmap asynchronously, so the permission check below
                        // runs without waiting and mBitmapMiNi may still be null when the share
                        // happens.
                        GlideUtils.displayNativeWithBitmap(mIvShareLogo, itemBean.getPicIds(), new ChooseCallback() {
                            @Override
                            public void myXuanZeResult(Object itemBean) {
                                if (itemBean instanceof Bitmap) {
                                    Bitmap bitmap = ((Bitmap) itemBean);
                                    // Width is height * 5 / 4 in integer math, giving a 5:4 frame:
                                    // a 400-pixel-tall picture gives 500 by 400, and a
                                    // 401-pixel-tall one gives 2005 / 4 = 501.
                                    Bitmap bitmapMiNi = BitmapUtils.drawWXMiniBitmap(bitmap, bitmap.getHeight() * 5 / 4, bitmap.getHeight());
                                    mBitmapMiNi = bitmapMiNi;
                                }
                            }
                        });
                    }
                    showShareDialogByPermission();
                }
            });

        }
    }

    /**
     * 模糊查询
     */
    protected void initSearch() {
        // Only a non-empty query reloads; refreshData reads mStrSearchName, which the text watcher
        // keeps current.
        if (!TextUtils.isEmpty(mStrSearchName)) {
            refreshData();
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    private void startSearch() {
        mIntPage = 1;
        requestInitDataNew(downListener, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts under the same page name; the two strings
        // must match for the pair to be counted.
        MobclickAgent.onPageEnd("商品列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品列表");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDataReset(Bundle outState) {
        super.onDataReset(outState);
    }

    /**
     * The annotation carries the same request code that requestPermissions below uses.
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            // The stored STORAGE_PERMISSION preference decides between a confirm dialog that
            // re-requests access and a toast that only points the user to system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {

                String string = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", string, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses SHARE_TO_PLATFORM, the code that ties this request to the
                        // annotation above and to the callbacks further down.
                        EasyPermissions.requestPermissions(SellerShareGoodsFragment.this, getResources().getString(R.string.storage_permission_denied), SHARE_TO_PLATFORM, perms);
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
        // Needs mSellerShopWareBean from a share tap; the dialog receives only that item's goodsId
        // and shopId.
        SellerShareGoodsDialog shareGoodsDialog = new SellerShareGoodsDialog(getMyActivity(), mSellerShopWareBean.getGoodsId(), mSellerShopWareBean.getShopId());
        shareGoodsDialog.setCancelable(true);
        shareGoodsDialog.setCanceledOnTouchOutside(true);
        shareGoodsDialog.show();
        // Position 1 sends to a WeChat chat, position 2 to WEIXIN_CIRCLE, and any other position
        // does nothing; data decides between an image share and a mini-program card.
        shareGoodsDialog.setCallBack((position, data) -> {
            switch (position) {
                case 1:
                    shareToThirdPlatform(data, SHARE_MEDIA.WEIXIN);
                    break;
                case 2:
                    shareToThirdPlatform(data, SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
            }
        });
    }

    private void shareToThirdPlatform(Object object, SHARE_MEDIA share_media) {
        // Null data means a mini-program card; any other value is cast to Bitmap, so the dialog
        // must pass a Bitmap whenever it passes something.
        if (object == null) {
            shareMini();
        } else {
            Bitmap shareBitmap = (Bitmap) object;

            mUMImage = new UMImage(getMyActivity(), shareBitmap);
            // A second UMImage from the same bitmap becomes the thumbnail of the one actually
            // shared.
            UMImage image = new UMImage(getMyActivity(), shareBitmap);
            mUMImage.setThumb(image);
            new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener).withText(mSellerShopWareBean.getGoodsName())
                    .withMedia(mUMImage).share();
        }
    }

    private void shareMini() {
        // The install check runs on the calling thread before any work starts, so a missing app
        // only produces a toast.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }

        try {
            // The message is built and sent on a new thread, so the thumbnail bytes are produced
            // off the caller's thread; the surrounding try only covers creating and starting that
            // thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    // Stays empty when no member is signed in, so the path then ends with
                    // shareId=.
                    String shopCouponId = "";
                    if (AppConstants.member != null) {
                        shopCouponId = "" + AppConstants.member.getMemberId();
                    }

                    // Fallback web link and mini-program path both carry the same shopId and
                    // goodsId; only the path adds shareId.
                    miniProgramObj.webpageUrl = "" + AppConstants.getNetUrl() + "/commodity/newGoodsDetail.html?shopId=" + mSellerShopWareBean.getShopId() + "&goodsId=" + mSellerShopWareBean.getGoodsId();//兼容低版本的网页链接
                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始Id
                    miniProgramObj.path = "/pages/goodsDetail/index?goodsId=" + mSellerShopWareBean.getGoodsId() + "&shopId=" + mSellerShopWareBean.getShopId() + "&shareId=" + shopCouponId;            //小程序页面路径;

                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = mSellerShopWareBean.getGoodsName();                    // 小程序消息title
                    msg.description = mSellerShopWareBean.getGoodsName();               // 小程序消息desc

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    // Uses the picture-based thumbnail when Glide has finished, otherwise the logo
                    // currently set on mIvShareLogo.
                    msg.thumbData = Util.bitmapBytes(mBitmapMiNi != null ? mBitmapMiNi : bitmapDrawable.getBitmap(), 128, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds gives each request its own transaction
                    // string.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = 0;
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第三方分享监听
    private UMShareListener umShareListener = new UMShareListener() {
        // Shared by onResult and onError and overwritten on each call, so it always names the
        // platform of the latest callback.
        private String mStrPlatform = "";

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LoggerUtil.d(TAG, "onResult");
            // Known platforms get a Chinese display name; any other platform falls back to its
            // enum name.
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
            // Compared by enum name: a favorite action gets a "saved" toast, and every other
            // platform gets the "shared" toast.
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
            // When the error text carries the 错误信息 marker, the toast shows the message from
            // "错误信息" onward. Otherwise it shows a generic failure text for the platform.
            if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("错误信息")) {
                // Example: for the message "code 2 错误信息 denied", the toast shows "错误信息 denied".
                int j = throwable.getMessage().indexOf("错误信息");
                UIUtil.showToast(throwable.getMessage().substring(j, throwable.getMessage().length()));
            } else {
                UIUtil.showToast(mStrPlatform + " 分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Shows the enum value itself rather than the mapped display name used by the other
            // callbacks.
            UIUtil.showToast(getActivity(), share_media + " 分享取消了");
        }
    };

    /**
     * Request code shared by the annotation on showShareDialogByPermission and the
     * requestPermissions call inside it.
     */
    private final int SHARE_TO_PLATFORM = 0x79;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are also passed to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //请求权限回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A grant only logs here.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //存储未授权
        String deniedTip = getString(perms.get(0).equals(Manifest.permission.CAMERA) ? R.string.permissions_camera_error : R.string.permissions_required_album_error);
        // Only a permanent denial produces a toast; a one-time denial leaves no message.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String s) {
        // Returns false for every permission string.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng share results that return through activity results are handed to UMShareAPI, which
        // then reports to umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
