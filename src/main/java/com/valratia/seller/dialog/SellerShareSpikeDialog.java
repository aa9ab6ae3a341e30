/*
 * Shows a full-screen share sheet with a horizontal row of share options above an embedded web
 * view, which renders a poster page for the given goods, shop and spike ids. Tapping "生成海报" loads
 * that page and swaps the row from two options to three. Later taps either ask the page to return
 * its image through the "hgd" JavaScript bridge or, if no poster was generated, pass the action
 * code straight to the caller's callback. The bridge's savePoster then saves the image or hands a
 * bitmap to the callback, using the mIntActionType stored by the last tap. mStrCurrentUrl is
 * updated by the chrome client and by the poster tap, and decides whether the page may read the
 * session and member ids.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.bean.ShareTypeBean;
import com.valratia.callback.BaseCallBack;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.ImageUtils;
import com.valratia.utils.TxWebViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SellerShareSpikeDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SellerShareSpikeDialog";
    private Context mContext;
    private WebView mWebView;
    /**
     * The client and bridge are kept in fields so the same instances stay referenced for as long
     * as the dialog lives.
     */
    private MyWebChromeClient client;
    private JavaScriptInterface jsInterface;

    private RecyclerView mRvMain;
    private ShareAdapter mShareAdapter;
    /**
     * shareIcon/shareName and shareIconPress/shareNamePress are parallel arrays: entry i of the
     * icon array pairs with entry i of the name array, so each pair must have the same length. The
     * name strings are also matched literally in the click switch, so a renamed label stops
     * mapping to its action.
     */
    private int[] shareIcon = {R.mipmap.share_poster, R.mipmap.share_wx};     // 分享图标
    private int[] shareIconPress = {R.mipmap.save_poster, R.mipmap.share_wx, R.mipmap.share_friends};     // 分享图标
    private List<ShareTypeBean> mListShareType;
    private String[] shareName = {"生成海报", "微信"};         // 分享名称
    private String[] shareNamePress = {"保存海报", "微信", "朋友圈"};         // 分享名称
    /**
     * Code passed to the callback: -1 until a save or share tap, then 0 for save, 1 for WeChat and
     * 2 for Moments. These differ from the item actionType values 1 to 3 that set them.
     */
    private int mIntActionType = -1;
    private Long mLongGoodsId;
    private Long mLongShopId;
    private Long mLongSpikeId;
    /**
     * Set once the poster page has been requested. handleData reads it to choose between fetching
     * the image from the page and calling back with no image.
     */
    private boolean IsPressPoster = false;       // 是否点过生成海报
    /**
     * volatile so that a URL written by the chrome client or the click handler is visible to the
     * bridge methods when they run on another thread.
     */
    private volatile String mStrCurrentUrl;      // 当前加载页面地址

    /**
     * Called as callBack(actionCode, bitmapOrNull). It must be set before the user taps a share
     * option, because the click and bridge paths call it without a check.
     */
    private BaseCallBack mCommonCallBack;  // 分享回调

    public void setCallBack(BaseCallBack mCommonCallBack) {
        this.mCommonCallBack = mCommonCallBack;
    }

    /**
     * requestWindowFeature has to run before setContentView, or the platform rejects the feature
     * request.
     */
    private SellerShareSpikeDialog(@NonNull Context context, int styleResId) {
        super(context, styleResId);
        View view = View.inflate(context, R.layout.seller_dialog_share_poster, null);
        mWebView = (WebView) view.findViewById(R.id.wv_webview);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        view.findViewById(R.id.cancel_share).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches that no child view consumes reach this root view, so tapping an empty area
        // closes the dialog.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        //设置内容布局
        super.setContentView(view);
    }

    /**
     * mContext is assigned only after the chained constructor returns, and initData, which needs
     * it, runs last. The ids are concatenated into the poster URL later, so a null id appears
     * there as "null".
     */
    public SellerShareSpikeDialog(@NonNull Context context, Long longGoodsId, Long longShopId, Long longSpikeId) {
        this(context, R.style.DialogStyleGrey);
        this.mContext = context;
        this.mLongGoodsId = longGoodsId;
        this.mLongShopId = longShopId;
        this.mLongSpikeId = longSpikeId;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialog全屏显示
        getWindow().setGravity(Gravity.TOP);
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        applyCompat();
    }

    /**
     * Below API 19 the window flags are left alone. From 19 on, FLAG_FULLSCREEN hides the status
     * bar over the MATCH_PARENT window set in onCreate.
     */
    @SuppressWarnings("deprecation")
    private void applyCompat() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_share:
                dismiss();
                break;
        }
    }


    /**
     * A transparent background lets the dialog's style show through the page. The bridge is
     * exposed to page script under the name "hgd", so a page calls for example
     * hgd.savePoster(json).
     */
    private void initWebView() {
        TxWebViewUtils.initWebView(mWebView);
        mWebView.setBackgroundColor(0); // 背景设置为透明
        client = new MyWebChromeClient();
        mWebView.setWebChromeClient(client);
        jsInterface = new JavaScriptInterface();
        mWebView.addJavascriptInterface(jsInterface, "hgd");
    }


    /**
     * The row starts with the two-option set (isPress false). getShareTypeData(true) replaces it
     * after the poster tap.
     */
    private void initData() {
        initWebView();
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(mContext));
        mShareAdapter = new ShareAdapter(mContext, getShareTypeData(false));
        mRvMain.setAdapter(mShareAdapter);
    }

    /**
     * Fills the field mListShareType with the two default options. The overload the dialog
     * actually uses builds into a local list instead and leaves this field untouched.
     */
    public List<ShareTypeBean> getShareTypeData() {
        mListShareType = new ArrayList<>();
        for (int i = 0; i < shareIcon.length; i++) {
            ShareTypeBean itemListBean = new ShareTypeBean();
            itemListBean.setIcon(shareIcon[i]);
            itemListBean.setName(shareName[i]);
            mListShareType.add(itemListBean);
        }
        return mListShareType;
    }

    /**
     * true yields three entries ("保存海报", "微信", "朋友圈") from the press arrays; false yields the two
     * default entries. A new list is created on each call.
     */
    public List<ShareTypeBean> getShareTypeData(boolean isPress) {
        List<ShareTypeBean> mListShareType = new ArrayList<>();
        if (isPress) {
            for (int i = 0; i < shareIconPress.length; i++) {
                ShareTypeBean itemListBean = new ShareTypeBean();
                itemListBean.setIcon(shareIconPress[i]);
                itemListBean.setName(shareNamePress[i]);
                mListShareType.add(itemListBean);
            }
        } else {
            for (int i = 0; i < shareIcon.length; i++) {
                ShareTypeBean itemListBean = new ShareTypeBean();
                itemListBean.setIcon(shareIcon[i]);
                itemListBean.setName(shareName[i]);
                mListShareType.add(itemListBean);
            }
        }
        return mListShareType;
    }


    /**
     * Both callbacks refresh mStrCurrentUrl from the view, so the bridge checks the page that is
     * actually showing after a redirect or a navigation inside the page.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mStrCurrentUrl = view.getUrl();
            LoggerUtil.d("WebView title", "webpage title : " + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mStrCurrentUrl = view.getUrl();
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }
    }

    public class JavaScriptInterface {

        /**
         * 获得Token
         */
        @JavascriptInterface
        public String getSessionId() {
            // The session id is returned only when the current page has the origin of getNetUrl;
            // otherwise the page gets "".
            if (!TxWebViewUtils.isAppPage(mStrCurrentUrl)) {
                return "";
            }
            // With no logged-in member the page receives an empty string, the same result as a
            // non-app page.
            String strSessionId = AppConstants.member == null ? "" : AppConstants.member.getSessionId();
            LoggerUtil.d(TAG, "getSessionId, empty=" + TextUtils.isEmpty(strSessionId));
            return strSessionId;
        }

        /**
         * 获取用户Id
         */
        @JavascriptInterface
        public String getMemberId() {
            String memberId = "";
            // memberId stays "" unless a member exists and the current page passes isAppPage. The
            // + "" converts the numeric id to text.
            if (AppConstants.member != null && TxWebViewUtils.isAppPage(mStrCurrentUrl)) {
                memberId = AppConstants.member.getMemberId() + "";
            }
            LoggerUtil.d(TAG, "getMemberId=" + memberId);
            return memberId;
        }

        /**
         * 获取系统类型
         */
        @JavascriptInterface
        public String getOsType() {
            return "0";
        }

        /**
         * 获取版本号
         */
        @JavascriptInterface
        public String getAppVersion() {
            return "6.8.6";
        }

        /**
         * 保存或分享海报
         */
        @JavascriptInterface
        public void savePoster(String mStrParams) {
            LoggerUtil.d("mStrParams=" + mStrParams);
            if (!TextUtils.isEmpty(mStrParams)) {
                try {
                    JSONObject jsonObject = new JSONObject(mStrParams);
                    // A missing "flag" counts as false. For example, {"flag":false} only shows the
                    // still-generating toast and reads no image.
                    boolean isReady = jsonObject.has("flag") ? jsonObject.getBoolean("flag") : false;

                    if (isReady) {
                        String mStrImageBase64 = jsonObject.has("imageBase64") ? jsonObject.getString("imageBase64") : "";
                        if (!TextUtils.isEmpty(mStrImageBase64)) {
                            // mIntActionType 0 comes from the "保存海报" tap, so the image is written
                            // to storage and the dialog stays open.
                            if (mIntActionType == 0) {
                                ImageUtils.saveImage(mContext, mStrImageBase64);
                                UIUtil.showToast("保存成功");
                            } else {
                                // For WeChat (1) or Moments (2) the base64 text is decoded. If
                                // decoding yields null, nothing is called and the dialog stays
                                // open without a message.
                                Bitmap mBitmap = ImageUtils.webData2bitmap(mStrImageBase64);
                                if (mBitmap != null) {
                                    mCommonCallBack.callBack(mIntActionType, mBitmap);
                                    dismiss();
                                }
                            }
                        } else {
                            UIUtil.showToast("图片生成失败，请重试");
                        }
                    } else {
                        UIUtil.showToast("图片正在生成中，请稍后...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast("图片生成失败，请重试");
                }
            }
        }
    }


    public class ShareAdapter extends CommonAdapter<ShareTypeBean> {
        private static final String TAG = "ShareAdapter";

        public ShareAdapter(Context context, List<ShareTypeBean> data) {
            super(context, R.layout.item_cut_share_type, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public void convert(ViewHolder holder, ShareTypeBean itemBean, int position) {
            holder.setImageResource(R.id.iv_head, itemBean.getIcon());
            holder.setText(R.id.tv_content, itemBean.getName() + "");
            myViewClick(holder, itemBean, position);
        }

        public void myViewClick(ViewHolder holder, final ShareTypeBean itemBean, final int position) {
            holder.setOnClickListener(R.id.ll_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is mapped to an item action. A label matching no case leaves
                    // actionType at -1, and the second switch then does nothing.
                    String type = itemBean.getName();
                    int actionType = -1;
                    switch (type) {
                        case "生成海报":
                            // 友盟统计
                            MobclickAgent.onEvent(mContext, "71");
                            actionType = 0;
                            break;
                        case "保存海报":
                            actionType = 1;
                            break;
                        case "微信":
                            actionType = 2;
                            break;
                        case "朋友圈":
                            actionType = 3;
                            break;
                        default:
                            break;
                    }

                    switch (actionType) {
                        case 0:
                            // The flag is set and the row is swapped to the three-option set
                            // before the page loads, so the next tap on "微信" fetches the image
                            // instead of calling back without one.
                            IsPressPoster = true;
                            mShareAdapter.updata(getShareTypeData(true));
                            // With ids 5, 7 and 9 this yields getNetUrl() +
                            // "/h5-view/spikeShare?goodsId=5&shopId=7&spikeId=9".
                            String strPageUrl = AppConstants.getNetUrl() + "/h5-view/spikeShare?goodsId=" + mLongGoodsId + "&shopId=" + mLongShopId + "&spikeId=" + mLongSpikeId;
                            // Assigned before loadUrl, so the bridge's origin checks see the new
                            // page even before the chrome client reports it.
                            mStrCurrentUrl = strPageUrl;
                            mWebView.loadUrl(strPageUrl);
                            break;
                        case 1:
                            mIntActionType = 0;
                            // Runs the page function callbackSavePoster. A result arrives only if
                            // the page then calls hgd.savePoster.
                            mWebView.loadUrl("Javascript:callbackSavePoster()");
                            break;
                        case 2:
                            mIntActionType = 1;
                            handleData();
                            break;
                        case 3:
                            mIntActionType = 2;
                            handleData();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Before a poster exists, only "微信" can reach this path: for example, the callback receives
     * (1, null) and the dialog closes. After the poster tap, the page is asked for the image, and
     * savePoster delivers it with the stored code.
     */
    private void handleData() {
        if (IsPressPoster) {
            mWebView.loadUrl("Javascript:callbackSavePoster()");
        } else {
            mCommonCallBack.callBack(mIntActionType, null);
            dismiss();
        }
    }

    /**
     * Each item except the first gets a 50dp left gap. Every item gets 21dp above and 16dp below,
     * converted to pixels for the current density.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        private int space;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter
            // position, and such a view also receives the left gap.
            int position = parent.getChildAdapterPosition(view);
            if (position != 0) {
                outRect.left = DensityUtils.dip2px(mContext, 50);
            }
            outRect.top = DensityUtils.dip2px(mContext, 21);
            outRect.bottom = DensityUtils.dip2px(mContext, 16);
        }
    }

}
