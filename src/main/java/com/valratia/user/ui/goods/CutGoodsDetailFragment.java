/*
 * Shows one bargain activity's product page. It fetches the activity by id, then fills the banner,
 * prices, bargain progress, one of four bottom action bars, reviews, shop scores and an HTML
 * description. It reloads on swipe, on a retry tap, on a local broadcast, or when the main
 * countdown ends. Server replies arrive either through StringCallback fields or as messages to
 * mHandlerSafe. Bargain buttons store an action in mStrAction and ask the server for the activity
 * status; the handler then starts a bargain, builds an order, or opens sharing or another page.
 * Fields copied from mGoodsDetailBean in initGoodsView are the shared state that rendering,
 * ordering and sharing read later.
 */
package com.valratia.user.ui.goods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.ContactMemberBean;
import com.valratia.bean.PickChildBean;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.AndroidUtil;
import com.valratia.core.util.ButtonIsFastClickUtils;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BaseDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.CutButtonType;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.adapters.GoodsDetailEvaluateAdapter;
import com.valratia.user.bean.CutGoodsDetailBean;
import com.valratia.user.bean.CutOrderGoodsBean;
import com.valratia.user.bean.CutOrderRequestBean;
import com.valratia.user.bean.CutOrderShopBean;
import com.valratia.user.bean.GoodsEvaluateDetailBean;
import com.valratia.user.bean.GoodsEvaluateTotalBean;
import com.valratia.user.bean.ShopEvaluateTotalBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.user.dialog.ContactMemberDialog;
import com.valratia.user.dialog.CutEndDialog;
import com.valratia.user.dialog.CutPersonDialog;
import com.valratia.user.dialog.CutSuccessDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.ShareCutGoodsDialog;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.ImageUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.WebViewUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.countdownview.CountdownView;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.seekbar.TextGoodsSeekBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class CutGoodsDetailFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "GoodsDetailFragment";
    private static final int SAVE_GOODS_POSTER_PHOTO = 101;
    /**
     * Computed once when the class loads, from the external storage root plus a folder name with a
     * trailing slash, so a file name can be appended directly.
     */
    private static final String GOODS_POSTER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Valratia/";
    private static final int ACCESS_COARSE_LOCATION = 102;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the last detail bean that parsed to a non-null object, and stays null until the first
     * good reply. parseData never overwrites it with null, so a failed reload keeps the previous
     * bean, and click handlers test it before acting.
     */
    private CutGoodsDetailBean mGoodsDetailBean;
    private View mViewLayout;
    private TextView mTvGoodsName, mTvSubTitle, mTvSale, mTvSpecName;
    private TextView mTvEvaluateNum, mTvNoRate, mTvRate, mTvShopName, mTvEnterShop, mTvServiceScore, mTvDeliverScore, mTvRepairScore;
    private TextView mTvGoToShop, mTvContact, mTvCurrentBuy, mTvLowBuy;
    private int mIntGoodsChooseNum = 1;//商品选择数量
    private double mDoubleTotalPrice;//选中商品总价
    private double mDoubleNormalPrice;//普通商品价格
    private String mStrAction;//操作
    /**
     * mIntGoodsCnt is set to 1 by the handler just before each buyNow call and copied into the
     * order. detailType comes from the server reply and selects the bottom bar. fromType comes
     * from the fragment arguments and is only sent as the request's type parameter.
     */
    private int mIntGoodsCnt, detailType, fromType;//商品总数，商品详情类型
    private String mStrDetails, mStrGoodsName, mStrShareUrl, mStrShopName;
    private String mStrSupSkuValue, mStrGoodsSkuNo, mStrGoodsNo, mStrSubTitle;
    /**
     * Shop, goods and bargain ids stay null until initGoodsView copies them from the first reply,
     * which is why the shop and review clicks check for null. cutActivityId comes from the
     * arguments and identifies the activity in the detail, status and share requests.
     */
    private Long mLongShopId, mLongGoodsId, mLongSaleCnt, mLongBargainId, cutActivityId;
    private Integer mIntShopSkuId, skuValueCnt;
    private boolean mHasSpec = false;//商品是否有规格
    /**
     * The banner's click listener reads this field at click time rather than capturing a list, so
     * after a reload the preview shows the new pictures.
     */
    private List<GoodsPicNewBean> mListPics;
    /**
     * Built by buyNow, then completed by parsePickInfo with the pickup list before it is passed to
     * the order submit page.
     */
    private CutOrderRequestBean mOrderRequestBean;

    private TextView mTvOriginalPrice, mTvLowPrice, mTvStock, mTvHasCutPerson, mTvLowestHint, mTvNeedPerson;
    private TextView mTvProgressLowPrice, mTvProgressOriginalPrice, mTvCutHint, mTvSeePersons;
    private CountdownView mCvTimer, mCvTimerLow;
    private LinearLayout mLlTimer, mLlCutProgress, mLlCutHint, mLlCutSuccess, mLlCutNoJoin, mLlCutForMe, mLlCutForHelp, mLlTimerLow, mLlSku;
    private RecyclerView mRvEvaluate;
    private GoodsDetailEvaluateAdapter mGoodsDetailEvaluateAdapter;
    /**
     * Shows bargain progress on a 0 to 100 scale. initListener swallows its touches, so only the
     * code in initGoodsProperty moves it.
     */
    private TextGoodsSeekBar seekBar;
    private TextView mTvOriginalBuy, mTvStartCut, mTvFindCut, mTvCutHelp, mTvWillStartCut;
    private Long mLongCustomerMemberId;//邀请者id

    private WebView mWebViewGoodsDetail;
    // 加载进度条
    private EmptyLayout mEmptyLayoutLoading;
    /**
     * Created in code rather than found in the layout. It only carries a drawable (first the share
     * logo, later the first product picture) that the share methods use as a fallback bitmap.
     */
    private ImageView mIvShareLogo;
    private Banner mBanner;
    private SimpleDraweeView mIvShopHead;
    private RelativeLayout mRlGoodsBanner;
    private ImageView mIvBack, mIvShare;
    /**
     * Tapping this frame opens the cart; mTvCartCounts inside it is the badge that parseCartCnt
     * fills.
     */
    private FrameLayout mFlCartCounts;
    private TextView mTvCartCounts;

    /**
     * Android recreates fragments through a public no-argument constructor, so all input arrives
     * through the arguments Bundle read in initBundleData.
     */
    public CutGoodsDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call and the same instance is returned
        // afterwards, so widgets found in initView stay valid for the life of this fragment
        // object.
        if (null == mViewLayout) {
            mViewLayout = View.inflate(getActivity(), R.layout.fragment_cut_goods_detail, null);
        }

        return mViewLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White status bar with dark icons; onHiddenChanged applies it again each time this
        // fragment becomes visible.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. The receiver and the WeChat API must exist before anything can
        // trigger them. Arguments must be read before requestData sends cutActivityId and
        // fromType. Views must be found before listeners attach to them. refreshData runs last
        // because it sets the loading layout.
        initReceiver();
        initShare();
        initBundleData();
        initView(getView());
        initListener();
        refreshData();
    }

    private void initReceiver() {
        // Registered on the host activity and unregistered in onDestroy. Any broadcast with this
        // action makes mReceiver reload the page.
        IntentFilter filter = new IntentFilter("com.valratia.action.GOODS_DETAIL");
        getMyActivity().registerReceiver(mReceiver, filter);
    }

    private void initBundleData() {
        // Only known keys are read. If cutActivityId is absent it stays null, and requestData then
        // sends the text null as the id. If detailType is absent, fromType stays 0.
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey("cutActivityId")) {
                cutActivityId = bundle.getLong("cutActivityId");
            }
            if (bundle.containsKey("detailType")) {
                fromType = bundle.getInt("detailType");
            }
        }
    }

    private void initShare() {
        String APP_ID = "YOUR_WX_APP_ID";
        // shareMini and share call methods on wxApi, so this must run before any share path. The
        // default UMImage is built from the share logo until a poster or product picture replaces
        // it.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        wxApi.registerApp(APP_ID);
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        mUMImage = new UMImage(getActivity(), logoBitmap);
    }

    /**
     * Looks up every widget once. The review adapter starts with a null list and is filled later
     * by parserEvaluateListData.
     */
    @SuppressLint("SetTextI18n")
    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvShare = (ImageView) view.findViewById(R.id.iv_share);
        mEmptyLayoutLoading = (EmptyLayout) view.findViewById(R.id.home_page_empty_layout);
        mRlGoodsBanner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        mBanner = (Banner) view.findViewById(R.id.banner);
        mTvLowPrice = (TextView) view.findViewById(R.id.tv_low_price);
        mTvOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price);
        mTvStock = (TextView) view.findViewById(R.id.tv_stock);
        mTvHasCutPerson = (TextView) view.findViewById(R.id.tv_has_cut_person);
        mLlCutProgress = (LinearLayout) view.findViewById(R.id.ll_cut_progress);
        mTvLowestHint = (TextView) view.findViewById(R.id.tv_lowest_hint);
        mLlTimer = (LinearLayout) view.findViewById(R.id.ll_timer);
        mCvTimer = (CountdownView) view.findViewById(R.id.cv_timer);


        mTvNeedPerson = (TextView) view.findViewById(R.id.tv_need_person);
        seekBar = (TextGoodsSeekBar) view.findViewById(R.id.seek_bar);
        mTvProgressOriginalPrice = (TextView) view.findViewById(R.id.tv_progress_original_price);
        mTvProgressLowPrice = (TextView) view.findViewById(R.id.tv_progress_low_price);
        mLlCutHint = (LinearLayout) view.findViewById(R.id.ll_cut_hint);
        mTvCutHint = (TextView) view.findViewById(R.id.tv_cut_hint);
        mTvSeePersons = (TextView) view.findViewById(R.id.tv_see_persons);


        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        mTvSubTitle = (TextView) view.findViewById(R.id.sub_title);
        mTvSale = (TextView) view.findViewById(R.id.tv_sales);
        mLlSku = (LinearLayout) view.findViewById(R.id.ll_sku);
        mTvSpecName = (TextView) view.findViewById(R.id.tv_spec_name);
        mTvEvaluateNum = (TextView) view.findViewById(R.id.tv_evaluate_num);
        mTvNoRate = (TextView) view.findViewById(R.id.tv_no_rate);
        mTvRate = (TextView) view.findViewById(R.id.tv_rate);
        mRvEvaluate = (RecyclerView) view.findViewById(R.id.rv_evaluate);
        LinearLayoutManager manager = new LinearLayoutManager(getMyActivity());
        mRvEvaluate.setLayoutManager(manager);
        //方向,分割线高度,分割线颜色
        mRvEvaluate.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1f), Color.parseColor("#FFE1E1E1")));
        mGoodsDetailEvaluateAdapter = new GoodsDetailEvaluateAdapter(getMyActivity(), this, null);
        mRvEvaluate.setAdapter(mGoodsDetailEvaluateAdapter);

        mIvShopHead = (SimpleDraweeView) view.findViewById(R.id.iv_shop_head);
        mTvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        mTvEnterShop = (TextView) view.findViewById(R.id.tv_shop);
        mTvServiceScore = (TextView) view.findViewById(R.id.tv_service_score);
        mTvDeliverScore = (TextView) view.findViewById(R.id.tv_deliver_score);
        mTvRepairScore = (TextView) view.findViewById(R.id.tv_repair_score);

        mWebViewGoodsDetail = (WebView) view.findViewById(R.id.wv_goods);//商品详情
        WebViewUtils.initWebView(mWebViewGoodsDetail);

        mTvGoToShop = (TextView) view.findViewById(R.id.tv_enter_shop);
        mTvContact = (TextView) view.findViewById(R.id.tv_contacts);

        mLlCutNoJoin = (LinearLayout) view.findViewById(R.id.ll_cut_no_join);
        mTvOriginalBuy = (TextView) view.findViewById(R.id.tv_original_buy);
        mTvStartCut = (TextView) view.findViewById(R.id.tv_start_cut);

        mLlCutForMe = (LinearLayout) view.findViewById(R.id.ll_cut_for_me);
        mTvCurrentBuy = (TextView) view.findViewById(R.id.tv_current_buy);
        mTvFindCut = (TextView) view.findViewById(R.id.tv_find_cut);

        mLlCutSuccess = (LinearLayout) view.findViewById(R.id.ll_cut_success);
        mTvLowBuy = (TextView) view.findViewById(R.id.tv_low_buy);
        mLlTimerLow = (LinearLayout) view.findViewById(R.id.ll_timer_low);
        mCvTimerLow = (CountdownView) view.findViewById(R.id.cv_timer_low);

        mLlCutForHelp = (LinearLayout) view.findViewById(R.id.ll_cut_for_help);
        mTvCutHelp = (TextView) view.findViewById(R.id.tv_cut_help);
        mTvWillStartCut = (TextView) view.findViewById(R.id.tv_will_start_cut);

        mFlCartCounts = (FrameLayout) view.findViewById(R.id.fl_cart_counts);
        mTvCartCounts = (TextView) view.findViewById(R.id.tv_cart_counts);

        // Setting the logo first means the share methods' cast of its drawable to BitmapDrawable
        // has an image to read before any product picture loads.
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        // Returning true consumes every touch, so the user cannot drag the bar; its position
        // reflects server data only.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mTvSeePersons.setOnClickListener(this);
        mTvEnterShop.setOnClickListener(this);
        mTvGoToShop.setOnClickListener(this);
        mTvNoRate.setOnClickListener(this);
        mTvRate.setOnClickListener(this);
        mTvContact.setOnClickListener(this);

        mTvOriginalBuy.setOnClickListener(this);
        mTvStartCut.setOnClickListener(this);
        mTvCurrentBuy.setOnClickListener(this);
        mTvFindCut.setOnClickListener(this);
        mTvLowBuy.setOnClickListener(this);
        mTvWillStartCut.setOnClickListener(this);
        mFlCartCounts.setOnClickListener(this);

        // Pull-to-refresh runs the same reload as the first load; the request callbacks stop the
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // After a load error, tapping the empty layout retries the request.
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    private void refreshData() {
        // Shows the loading overlay first. parseData hides it on success, or switches it to the
        // error state.
        mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves with the same "refresh" bundle as the back icon. Returning false for
        // other keys leaves them unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putString("refresh", "refresh");
            popBack(bundle);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. Share, shop, contact and cart taps go through the
        // fast-double-click guard directly, and the bargain buttons go through it inside
        // handleBtnOperate.
        switch (v.getId()) {
            case R.id.iv_back:
                Bundle bundle = new Bundle();
                bundle.putString("refresh", "refresh");
                popBack(bundle);
                break;
            case R.id.iv_share: //分享商品
                // A second tap that arrives too quickly is dropped, so one gesture cannot open two
                // share dialogs.
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (mGoodsDetailBean == null) {
                    return;
                }

                //分享权限申请，不具备权限时显示提示弹窗
                showShareDialogByPermission();
                break;
            case R.id.tv_enter_shop://进入商家
            case R.id.tv_shop:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The shop id is null until the first detail reply arrives, so the tap does
                // nothing before then.
                if (mLongShopId == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putLong("shopId", mLongShopId);
                openPage("door_detail", bundle, false);
                break;
            case R.id.tv_no_rate:
            case R.id.tv_rate:
                // Both ids are required, and the review page receives them in the bundle.
                if (mLongShopId == null || mLongGoodsId == null) {
                    return;
                }
                MobclickAgent.onEvent(getMyActivity(), "47");
                bundle = new Bundle();
                bundle.putLong("shopId", mLongShopId);
                bundle.putLong("goodsId", mLongGoodsId);
                openPage("eval_goods", bundle, true);
                break;
            case R.id.tv_contacts:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }

                // An empty session id means nobody is logged in, so the login page opens instead
                // of contacting the shop.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    requestContactMember();
                }
                break;
            case R.id.tv_original_buy:
                MobclickAgent.onEvent(getMyActivity(), "41");
                // Each bargain button only records which action was pressed. handleBtnOperate asks
                // the server for the activity status first, and the stored action is read again
                // when message CHECK_CUT_ACTIVITY_STATUS_STATE_SUCCESSFUL arrives.
                mStrAction = CutButtonType.ORIGINAL_BUY.toString();
                handleBtnOperate();
                break;
            case R.id.tv_start_cut:
                MobclickAgent.onEvent(getMyActivity(), "42");
                mStrAction = CutButtonType.START_CUT.toString();
                handleBtnOperate();
                break;
            case R.id.tv_current_buy:
                MobclickAgent.onEvent(getMyActivity(), "43");
                mStrAction = CutButtonType.CURRENT_BUY.toString();
                handleBtnOperate();
                break;
            case R.id.tv_find_cut:
                MobclickAgent.onEvent(getMyActivity(), "44");
                mStrAction = CutButtonType.FIND_CUT.toString();
                handleBtnOperate();
                break;
            case R.id.tv_low_buy:
                mStrAction = CutButtonType.LOW_BUY.toString();
                handleBtnOperate();
                break;
            case R.id.tv_see_persons:
                if (mGoodsDetailBean == null) {
                    return;
                }
                showCutPerson();
                break;
            case R.id.tv_will_start_cut:
                mStrAction = CutButtonType.WILL_START_CUT.toString();
                handleBtnOperate();
                break;
            case R.id.fl_cart_counts: { //购物车
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }

                // Same login rule as contact. The cart page is opened with isFrom set to false.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                bundle = new Bundle();
                bundle.putBoolean("isFrom", false);
                openPage("home_cart", bundle, true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * @Description 操作按钮
     **/
    private void handleBtnOperate() {
        // Shared gate for the six bargain buttons. It drops rapid repeats, shows a toast when no
        // detail has loaded yet, and sends anonymous users to login before any status request goes
        // out.
        if (ButtonIsFastClickUtils.isFastDoubleClick()) {
            return;
        }

        if (mGoodsDetailBean == null) {
            UIUtil.showToast(getActivity(), "暂无该商品");
            return;
        }

        if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            openPage("login", null, true);
            return;
        }

        // The wait dialog stays up until message CHECK_CUT_ACTIVITY_STATUS_STATE_SUCCESSFUL
        // arrives.
        showWaitDialog();
        // A missing customerActivityId is sent as -1 rather than null. The answer comes back
        // through mHandlerSafe, and message CHECK_CUT_ACTIVITY_STATUS_STATE_SUCCESSFUL dispatches
        // on mStrAction.
        HgdApi.getRequestInstance().checkActivityStatus(cutActivityId, mGoodsDetailBean.getCustomerActivityId() == null ? -1 : mGoodsDetailBean.getCustomerActivityId(), mHandlerSafe);
    }


    private void showCutPerson() {
        // The dialog receives the current helper count, the bargained amount and the customer
        // activity id; its callback is empty, so nothing follows from the user's choice.
        CutPersonDialog cutPersonDialog = new CutPersonDialog(getMyActivity(), mGoodsDetailBean.getCurrentNum(), mGoodsDetailBean.getRemainPrice(), mGoodsDetailBean.getCustomerActivityId());
        cutPersonDialog.setCancelable(true);
        cutPersonDialog.setCanceledOnTouchOutside(true);
        cutPersonDialog.show();
        cutPersonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {

            }
        });
    }

    /**
     * Generic confirm dialog whose callback type 0 starts the storage-permission share flow; other
     * callback types do nothing here.
     */
    private void showBaseDialog(String title, String content, String rightToastMsg) {
        BaseDialog baseDialog = new BaseDialog(getMyActivity(), title, content, rightToastMsg);
        baseDialog.setCancelable(true);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.show();
        baseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 0) {
                    showShareDialogByPermission();
                }
            }
        });
    }

    private void initViewPager() {
        // Only pictures with a non-empty detail URL become banner images. If none qualify, or the
        // list is null or empty, the whole banner block is hidden.
        mListPics = mGoodsDetailBean.getPictureUrl();
        if (mListPics != null && mListPics.size() > 0) {
            List<String> imageUrls = new ArrayList<String>();
            for (int i = 0; i < mListPics.size(); i++) {
                if (!TextUtils.isEmpty(mListPics.get(i).getDetailUrl())) {
                    imageUrls.add("" + mListPics.get(i).getDetailUrl());
                }
            }

            if (imageUrls.size() > 0) {
                mRlGoodsBanner.setVisibility(View.VISIBLE);
                // If the banner already holds images from an earlier load, it stops auto play and
                // swaps in the new URLs instead of installing a new loader and listener.
                if (mBanner.getImageUrls() != null && mBanner.getImageUrls().size() > 0) {
                    mBanner.stopAutoPlay();
                    mBanner.update(imageUrls);
                } else {
                    // First-time setup: image loader, click listener to open the full-screen
                    // preview, then start.
                    mBanner.setImages(imageUrls).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            ArrayList<SelectImageBean> photoShowList = new ArrayList<>();
                            // Uses the same non-empty URL filter as imageUrls, so the clicked
                            // banner position points at the same picture in photoShowList. With
                            // pictures [a, empty, b], banner position 1 is b in both lists.
                            for (GoodsPicNewBean goodsPicNewBean : mListPics) {
                                if (!TextUtils.isEmpty(goodsPicNewBean.getDetailUrl())) {
                                    SelectImageBean selectImageBean = new SelectImageBean();
                                    selectImageBean.setName(mStrGoodsName);
                                    selectImageBean.setUrl(goodsPicNewBean.getDetailUrl());
                                    photoShowList.add(selectImageBean);
                                }
                            }

                            if (photoShowList.size() > 0) {
                                PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity(), true, true);
                                intent.setCurrentItemSave(position);
                                // Setting the page limit to the list size minus one lets the
                                // preview keep every picture's page alive.
                                intent.setOffscreenPageLimit(photoShowList.size() - 1);
                                intent.setPhotoImagesSave(photoShowList);
                                startActivity(intent);
                            }
                        }
                    }).start();
                }
            } else {
                mRlGoodsBanner.setVisibility(View.GONE);
            }
        } else {
            mRlGoodsBanner.setVisibility(View.GONE);
        }
    }

    private void requestData() {
        // Both values are sent as strings. The reply goes to listener, which hands it to
        // parseData.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", cutActivityId + "");
        paramsMap.put("type", fromType + "");
        HgdApi.getRequestInstance().requestDataNew(listener, paramsMap, "/api/v4/bargain/customer/get", "normal");
    }

    /**
     * Both outcomes stop the swipe spinner. A transport error only shows the error layout, and its
     * tap retries.
     */
    private StringCallback listener = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            swipeRefreshLayout.setRefreshing(false);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String result, int arg1) {
            swipeRefreshLayout.setRefreshing(false);
            parseData(result);
        }
    };

    /**
     * 解析商品详情数据
     */
    protected void parseData(String result) {
        // The reply must be a JSON object with a boolean "success"; if that key is missing,
        // getBoolean throws and the catch shows the error layout. A successful reply whose data
        // parses to null (for example JSON null) shows statusMsg, if any, and leaves the page.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = "";
            String statusMsg = "";
            String message = "";
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Parsed into a local variable that shadows the field, so the field keeps the
                // previous bean until this one is known to be non-null.
                CutGoodsDetailBean mGoodsDetailBean = gson.fromJson(jsonObject.getString("data"), CutGoodsDetailBean.class);
                if (mGoodsDetailBean == null) {
                    if (jsonObject.has("statusMsg")) {
                        statusMsg = jsonObject.getString("statusMsg");
                    }
                    if (!TextUtils.isEmpty(statusMsg)) {
                        UIUtil.showToast(getActivity(), statusMsg);
                    }
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                    popBack(null);
                    return;
                }

                // The calls below must keep this order. initGoodsView copies bean fields (shop
                // name, sales, detailType, detail HTML) that initGoodsProperty and initWebViewData
                // read afterwards; initViewPager reads the bean directly.
                mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
                //更新数据
                this.mGoodsDetailBean = mGoodsDetailBean;
                //初始化viewpage
                initViewPager();
                //初始化商品名称，编号等
                initGoodsView();
                //初始化规格
                initGoodsProperty();
                //初始化详情展示
                initWebViewData();
            } else {
                // In the failure branch, message and code are optional and default to empty
                // strings.
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);

                // Code "1001" shows a toast and logs out, and code "8888" shows the message and
                // leaves. Any other non-empty code only shows the error layout and stays. With no
                // code, a toast (the server message or a default text) is shown and the page is
                // left.
                if (!TextUtils.isEmpty(code)) {
                    if (TextUtils.equals(code, "1001")) {
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else if (code.equals("8888")) {
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(getActivity(), message);
                        }
                        popBack(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(getActivity(), message);
                        popBack(null);
                    } else {
                        UIUtil.showToast(getActivity(), "商品不存在");
                        popBack(null);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or render failure is logged and turned into the retryable error layout;
            // the previously loaded bean stays.
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 初始化商品详细参数
     */
    @SuppressLint("SetTextI18n")
    private void initGoodsView() {
        // Copies the bean into fields used by later steps. It also starts three requests on every
        // load: the review count and shop scores come back as handler messages, and the review
        // list goes to mScEvaluateList. Each reload therefore repeats all three.
        LoggerUtil.d(TAG, "initGoodsView");
        mLongShopId = mGoodsDetailBean.getShopId();
        mStrShopName = mGoodsDetailBean.getShopName();
        mStrDetails = mGoodsDetailBean.getDetail();
        mLongGoodsId = mGoodsDetailBean.getGoodsId();
        mLongBargainId = mGoodsDetailBean.getId();
        mLongCustomerMemberId = mGoodsDetailBean.getCustomerMemberId();
        mStrGoodsName = mGoodsDetailBean.getGoodsName();
        mStrSupSkuValue = mGoodsDetailBean.getSkuName();
        mIntShopSkuId = mGoodsDetailBean.getSkuId();
        // A missing sale count is shown as 0 instead of failing during unboxing.
        mLongSaleCnt = mGoodsDetailBean.getSaleNum() == null ? 0L : mGoodsDetailBean.getSaleNum().longValue();
        mStrShareUrl = mGoodsDetailBean.getShareUrl();
        detailType = mGoodsDetailBean.getDetailType();
        // Only the first picture is loaded for sharing. When its bitmap arrives, WxBitmapAsyncTask
        // prepares two bitmaps in the background.
        if (null != mGoodsDetailBean.getPictureUrl() && mGoodsDetailBean.getPictureUrl().size() > 0) {
            GlideUtils.displayNativeWithBitmap(mIvShareLogo, mGoodsDetailBean.getPictureUrl().get(0).getDetailUrl(), new ChooseCallback() {
                @Override
                public void myXuanZeResult(Object obj) {
                    if (obj instanceof Bitmap) {
                        Bitmap resource = (Bitmap) obj;
                        WxBitmapAsyncTask wxBitmapAsyncTask = new WxBitmapAsyncTask(getMyActivity(), resource);
                        // The callback fills mBitmapShare and mBitmapMiNi. Until it runs, the
                        // share methods fall back to mIvShareLogo's drawable.
                        wxBitmapAsyncTask.setCallBack((picBmp, thumbBmp) -> {
                            mBitmapShare = picBmp;
                            mBitmapMiNi = thumbBmp;
                        });
                        wxBitmapAsyncTask.execute();
                    }
                }
            });
        }
        //商品评价数量
        HgdApi.getRequestInstance().evaluateGoodsNum(mLongShopId, mLongGoodsId, mHandlerSafe);
        //商品评价列表
        requestEvaluateListData();
        //商品店铺评价
        HgdApi.getRequestInstance().evaluateShopInfo(mLongShopId, mHandlerSafe);
    }

    /**
     * 初始化商品详情
     */
    private void initGoodsProperty() {
        // 商家名称
        mTvShopName.setText("" + mStrShopName);
        // Fills the shop row and price labels, then picks which progress views and bottom bar to
        // show from detailType. Shop pictures without a URL fall back to a local placeholder.
        if (!TextUtils.isEmpty(mGoodsDetailBean.getShopPicUrl())) {
            mIvShopHead.setImageURI(mGoodsDetailBean.getShopPicUrl());
        } else {
            mIvShopHead.setImageResource(R.drawable.default_list_fail);
        }

        // 商品销量
        mTvSale.setText("销量：" + mLongSaleCnt + "笔");
        // The lowest price is shown without a currency sign, while the crossed-out original price
        // carries one.
        mTvLowPrice.setText("" + Arith.doubleToString(mGoodsDetailBean.getLowestPrice()));
        mTvOriginalPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getOriginalPrice()));
        // setFlags replaces every existing paint flag with exactly these two, giving
        // strike-through plus smooth text.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线
        mTvStock.setText("库存:" + mGoodsDetailBean.getRemainStockNum());
        // Each handled case makes exactly one of the four bottom bars visible. Any other
        // detailType value leaves all visibilities as they were from the layout or the previous
        // load.
        switch (detailType) {
            case 3:
                mLlCutProgress.setVisibility(View.VISIBLE);
                mTvHasCutPerson.setText("已有" + mGoodsDetailBean.getActivityCount() + "人参与砍价");
                mTvProgressOriginalPrice.setText("原价：¥" + Arith.doubleToString(mGoodsDetailBean.getOriginalPrice()));
                mTvProgressLowPrice.setText("底价：¥" + Arith.doubleToString(mGoodsDetailBean.getLowestPrice()));
                mLlCutHint.setVisibility(View.GONE);
                // The Boolean is checked for null before it is unboxed. Only an explicit true
                // selects the bargain-complete layout.
                if (null != mGoodsDetailBean.getDetailFlag() && mGoodsDetailBean.getDetailFlag()) {
                    mTvLowestHint.setVisibility(View.VISIBLE);
                    mLlTimer.setVisibility(View.GONE);
                    mTvNeedPerson.setVisibility(View.GONE);
                    // A full bar is shown directly, with no ratio computed.
                    seekBar.setProgress(100);
                    seekBar.setTitleText("当前价：¥" + mGoodsDetailBean.getCurrentPrice());
                    mLlCutNoJoin.setVisibility(View.GONE);
                    mLlCutForHelp.setVisibility(View.GONE);
                    mLlCutForMe.setVisibility(View.GONE);
                    mLlCutSuccess.setVisibility(View.VISIBLE);

                    // The countdown length is the difference between two times from the same
                    // reply, so the device clock does not affect it. For example, end 960000 minus
                    // current 900000 counts down 60000.
                    mCvTimerLow.start(mGoodsDetailBean.getEndTime() - mGoodsDetailBean.getCurrentTime());
                    // When the low-price timer runs out, the non-cancelable end dialog appears,
                    // and its choice can finish the host activity.
                    mCvTimerLow.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            LoggerUtil.d(TAG, "mCountdownView onEnd");
                            showCutEndDialog();
                        }
                    });
                } else {
                    mTvLowestHint.setVisibility(View.GONE);
                    mLlTimer.setVisibility(View.VISIBLE);

                    // When the main timer expires, the page reloads, so the server decides the
                    // next state instead of the client guessing it.
                    mCvTimer.start(mGoodsDetailBean.getEndTime() - mGoodsDetailBean.getCurrentTime());
                    mCvTimer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            LoggerUtil.d(TAG, "mCountdownView onEnd");
                            refreshData();
                        }
                    });

                    mTvNeedPerson.setVisibility(View.GONE);
                    // Multiplying before dividing keeps integer precision: 2 helpers of 3 required
                    // gives 200 / 3 = 66, while 2 / 3 * 100 would give 0.
                    seekBar.setProgress(mGoodsDetailBean.getCurrentNum() * 100 / mGoodsDetailBean.getRequiredNum());
                    seekBar.setTitleText("当前价：¥" + mGoodsDetailBean.getCurrentPrice());
                    mLlCutNoJoin.setVisibility(View.GONE);
                    mLlCutForHelp.setVisibility(View.VISIBLE);
                    mLlCutForMe.setVisibility(View.GONE);
                    mLlCutSuccess.setVisibility(View.GONE);
                }
                break;
            case 2: //已参与
                mLlCutProgress.setVisibility(View.VISIBLE);
                mLlCutHint.setVisibility(View.VISIBLE);
                mTvHasCutPerson.setText("已有" + mGoodsDetailBean.getActivityCount() + "人参与砍价");
                mTvProgressOriginalPrice.setText("原价：¥" + Arith.doubleToString(mGoodsDetailBean.getOriginalPrice()));
                mTvProgressLowPrice.setText("底价：¥" + Arith.doubleToString(mGoodsDetailBean.getLowestPrice()));
                // Text telling how many friends helped and how much was cut. Both numbers are
                // highlighted in orange by the spans below.
                String content = "目前共有" + mGoodsDetailBean.getCurrentNum() + "位好友帮你砍了"
                        + Arith.doubleToString(mGoodsDetailBean.getRemainPrice()) + "元";
                SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                // Span bounds come from marker characters. For "目前共有3位好友帮你砍了12.5元", the first span
                // covers from after "有" up to "位", which is the 3. The second covers from after
                // "了" up to "元", which is 12.5. indexOf returns first occurrences, so the markers
                // must not appear earlier in the text.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF8A00")), content.indexOf("有") + 1, content.indexOf("位"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF8A00")), content.indexOf("了") + 1, content.indexOf("元"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mTvCutHint.setText(ssb);


                // Zero remaining helpers selects the same complete layout as detailFlag in case 3:
                // full bar, low-price timer and the low-price purchase bar.
                if (mGoodsDetailBean.getRemainPersonNum() == 0) {
                    mTvLowestHint.setVisibility(View.VISIBLE);
                    mLlTimer.setVisibility(View.GONE);
                    mTvNeedPerson.setVisibility(View.GONE);
                    seekBar.setProgress(100);
                    seekBar.setTitleText("当前价：¥" + mGoodsDetailBean.getCurrentPrice());
                    mLlCutNoJoin.setVisibility(View.GONE);
                    mLlCutForHelp.setVisibility(View.GONE);
                    mLlCutForMe.setVisibility(View.GONE);
                    mLlCutSuccess.setVisibility(View.VISIBLE);

                    mCvTimerLow.start(mGoodsDetailBean.getEndTime() - mGoodsDetailBean.getCurrentTime());
                    mCvTimerLow.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            showCutEndDialog();
                        }
                    });

                } else {
                    mTvLowestHint.setVisibility(View.GONE);
                    mLlTimer.setVisibility(View.VISIBLE);

                    mCvTimer.start(mGoodsDetailBean.getEndTime() - mGoodsDetailBean.getCurrentTime());
                    mCvTimer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            LoggerUtil.d(TAG, "mCountdownView onEnd");
                            refreshData();
                        }
                    });

                    mTvNeedPerson.setVisibility(View.VISIBLE);
                    // Otherwise the remaining count is shown, and the user's own bar (buy now or
                    // find helpers) is displayed.
                    mTvNeedPerson.setText("还需" + mGoodsDetailBean.getRemainPersonNum() + "人就能砍到底价");
                    seekBar.setProgress(mGoodsDetailBean.getCurrentNum() * 100 / mGoodsDetailBean.getRequiredNum());
                    seekBar.setTitleText("当前价：¥" + mGoodsDetailBean.getCurrentPrice());
                    mLlCutNoJoin.setVisibility(View.GONE);
                    mLlCutForHelp.setVisibility(View.GONE);
                    mLlCutForMe.setVisibility(View.VISIBLE);
                    mLlCutSuccess.setVisibility(View.GONE);
                }
                break;
            case 1: //未参与

                // Users who have not joined see only the required helper count; the progress block
                // is hidden and the join bar offers original-price purchase or starting a bargain.
                mTvHasCutPerson.setText("需要" + mGoodsDetailBean.getRequiredNum() + "人就能砍到底价");

                mLlCutProgress.setVisibility(View.GONE);
                mLlCutNoJoin.setVisibility(View.VISIBLE);
                mLlCutForHelp.setVisibility(View.GONE);
                mLlCutForMe.setVisibility(View.GONE);
                mLlCutSuccess.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // A null name leaves whatever text the view already had.
        if (mStrGoodsName != null) {
            mTvGoodsName.setText(mStrGoodsName);
        }
        //副标题
        if (mStrSubTitle != null) {
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(mStrSubTitle);
        } else {
            mTvSubTitle.setVisibility(View.GONE);
        }

        // The spec row is shown only when the reply carries a non-empty SKU name.
        if (!TextUtils.isEmpty(mStrSupSkuValue)) {
            mLlSku.setVisibility(View.VISIBLE);
            mTvSpecName.setText(mStrSupSkuValue);
        } else {
            mLlSku.setVisibility(View.GONE);
        }
    }

    private void requestCartCnt() {
        // Sends no parameters. The result only sets the badge, and the request is made only from
        // onHiddenChanged when the fragment becomes visible.
        String url = AppConstants.cart_cnt;
        Map<String, String> params = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, url, "true");
    }

    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String result, int arg1) {
            parseCartCnt(result);
        }
    };

    private void parseCartCnt(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            String message = "";
            if (success) {
                // A missing or non-numeric data value counts as 0 and hides the badge. For
                // example, 5 shows "5" and 12 shows "9+", so the badge is never more than two
                // characters.
                int goodsCnt = jsonObject.optInt("data", 0);
                if (goodsCnt > 0) {
                    mTvCartCounts.setVisibility(View.VISIBLE);
                    if (goodsCnt > 9) {
                        mTvCartCounts.setText("9+");
                    } else {
                        mTvCartCounts.setText("" + goodsCnt);
                    }
                } else {
                    mTvCartCounts.setVisibility(View.GONE);
                }
            } else {
                // On a failed reply the server's message is shown if present, otherwise a default
                // text; any exception shows the default as well.
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }

    private void requestEvaluateListData() {
        // Always asks for page 1 with an empty action; only the first two items are displayed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", mLongShopId + "");
        params.put("goodsId", mLongGoodsId + "");
        params.put("page", "1");
        params.put("action", "");
        HgdApi.getRequestInstance().requestDataNew(mScEvaluateList, params, "/api/v4/evaluate/sell/shop/goodsDetail/list", "normal");
    }

    /**
     * Errors are ignored, so the review list keeps its previous contents.
     */
    private StringCallback mScEvaluateList = new StringCallback() {//商品评价请求接口
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
        }

        @Override
        public void onResponse(String result, int arg1) {
            parserEvaluateListData(result);
        }
    };

    private void parserEvaluateListData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The list is read from the top-level "items" key, not from "data".
                List<GoodsEvaluateDetailBean> mListEvluate = (List<GoodsEvaluateDetailBean>) gson.fromJson(jsonObject.getString("items"), new TypeToken<List<GoodsEvaluateDetailBean>>() {
                }.getType());
                if (mListEvluate != null) {
                    // At most two reviews are shown. For five items, indices 0 and 1 are passed; a
                    // list of zero or one item is passed unchanged, and a null list leaves the
                    // adapter as it was.
                    if (mListEvluate.size() > 1) {
                        List<GoodsEvaluateDetailBean> mSubListEvalute = new ArrayList<GoodsEvaluateDetailBean>();
                        mSubListEvalute.add(mListEvluate.get(0));
                        mSubListEvalute.add(mListEvluate.get(1));
                        mGoodsDetailEvaluateAdapter.updata(mSubListEvalute);
                    } else {
                        mGoodsDetailEvaluateAdapter.updata(mListEvluate);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebViewData() {
        // Without detail HTML, the web view keeps its previous content.
        if (mStrDetails == null) {
            return;
        }
        String htmlString = AndroidUtil.getAssetsContents("article_info2.html");
        // String.replace swaps every literal "%s" in the template for the detail HTML; no format
        // escaping takes place.
        htmlString = htmlString.replace("%s", mStrDetails);
        // The base URL "about:blank" gives relative links and resources in the HTML no host to
        // resolve against.
        mWebViewGoodsDetail.loadDataWithBaseURL("about:blank", htmlString, "text/html", "UTF-8", null);
    }

    private void refreshChangeView(TextView textView) {
        textView.setBackgroundColor(Color.WHITE);
    }


    /**
     * requestContactMember showed a wait dialog, so both outcomes hide it before doing anything
     * else.
     */
    private StringCallback mScContactPerson = new StringCallback() {// 联系商家
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            hideWaitDialog();
            UIUtil.showToast("请求联系商家失败");

        }

        @Override
        public void onResponse(String result, int arg1) {
            hideWaitDialog();
            parserContactPerson(result);

        }
    };

    private void requestContactMember() {
        // Nothing happens before the shop id is known; no dialog and no toast.
        if (mLongShopId != null) {
            showWaitDialog();
            String url = AppConstants.contact_person;
            Map<String, String> params = new HashMap<String, String>();
            params.put("shopId", mLongShopId + "");
            params.put("type", "1");
            HgdApi.getRequestInstance().requestDataNew(mScContactPerson, params, url, "normal");
        }

    }

    private void parserContactPerson(String result) {
        // A non-null contact bean opens the choice dialog. On failure only code "1001" has an
        // effect (logout), and other codes and parse errors are silent.
        try {
            JSONObject jsonObject = new JSONObject(result);

            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                ContactMemberBean mContactMemberBean = gson.fromJson(jsonObject.getString("data"), ContactMemberBean.class);
                if (mContactMemberBean != null) {
                    showContactMemberDialog(mContactMemberBean);
                } else {
                    UIUtil.showToast(getActivity(), "联系商家失败");
                }
            } else {
                String code = "";
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }
                if (TextUtils.equals(code, "1001")) {
                    UIUtil.showToast(getActivity(), "身份登录信息失效");
                    LogoutUtils.logout(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCutEndDialog() {
        // Cannot be dismissed by back or an outside tap, so the user must answer. Callback type 1
        // finishes the whole host activity, not just this fragment.
        CutEndDialog cutEndDialog = new CutEndDialog(getMyActivity());
        cutEndDialog.setCancelable(false);
        cutEndDialog.setCanceledOnTouchOutside(false);
        cutEndDialog.show();
        cutEndDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {
                    getMyActivity().finish();
                }
            }
        });
    }

    private void showContactMemberDialog(ContactMemberBean mContactMemberBean) {
        // Callback type 1 only checks that a member id exists. Type 2 opens the dialer with the
        // shop's mobile number.
        ContactMemberDialog contactMemberDialog = new ContactMemberDialog(getMyActivity());
        contactMemberDialog.setCancelable(true);
        contactMemberDialog.setCanceledOnTouchOutside(true);
        contactMemberDialog.show();
        contactMemberDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {
                    if (mContactMemberBean.getMemberId() == null) {
                        UIUtil.showToast(getActivity(), "暂未匹配到商家");
                        return;
                    }
                } else if (type == 2) {
                    if (TextUtils.isEmpty(mContactMemberBean.getMobile())) {
                        UIUtil.showToast(getActivity(), "暂未匹配到商家");
                        return;
                    }
                    String tel = mContactMemberBean.getMobile();
                    if (tel != null && !TextUtils.isEmpty(tel)) {
                        // ACTION_DIAL only fills in the number in the dialer, so no call
                        // permission is needed and the user still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        startActivity(intent);
                    } else {
                        UIUtil.showToast(getActivity(), "商家电话不可用");
                    }
                }
            }
        });
    }

    private void showCutSuccessDialog(String money) {
        // money is the string from the INITIATE_BARGAIN_SUCCESSFUL message. Every callback type
        // goes on to the share flow.
        CutSuccessDialog cutSuccessDialog = new CutSuccessDialog(getMyActivity(), this, money);
        cutSuccessDialog.setCancelable(true);
        cutSuccessDialog.setCanceledOnTouchOutside(true);
        cutSuccessDialog.show();
        cutSuccessDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                showShareDialogByPermission();
            }
        });
    }

    //分享到第三方平台
    private final int SHARE_TO_PLATFORM = 121;

    /**
     * The annotation ties this method to request code SHARE_TO_PLATFORM, the same code passed to
     * requestPermissions below, so a grant for that request can call it again. With storage access
     * already granted, it opens the share dialog at once.
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), PERMISSIONS_STORAGE)) {
            // 有权限了
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();

        } else {
            // 还没有权限
            LoggerUtil.d(TAG, "NoPermissions");
            // The preference key decides whether an explanation dialog is shown before asking.
            // Confirming starts the system request; declining or the other branch only shows a
            // toast pointing to the app's settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String rationale = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户愿意授权
                        EasyPermissions.requestPermissions(CutGoodsDetailFragment.this, getResources().getString(R.string.storage_permission_denied), SHARE_TO_PLATFORM, PERMISSIONS_STORAGE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消该条权限申请
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
            }
        }
    }

    private void showShareDialog() {
        // The dialog receives the goods, shop, bargain and inviter ids. Its callback type 1 shares
        // to a WeChat chat and type 2 to WeChat Moments; other types are ignored.
        ShareCutGoodsDialog shareCutGoodsDialog = new ShareCutGoodsDialog(getMyActivity(), mLongGoodsId, mLongShopId, mLongBargainId, mLongCustomerMemberId);
        shareCutGoodsDialog.setCancelable(true);
        shareCutGoodsDialog.setCanceledOnTouchOutside(true);
        shareCutGoodsDialog.show();
        shareCutGoodsDialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int type, Object obj) {
                switch (type) {
                    case 1:
                        shareToThirdPlatform(obj, SHARE_MEDIA.WEIXIN);
                        break;
                    case 2:
                        shareToThirdPlatform(obj, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                }
            }
        });
    }

    private void shareToThirdPlatform(Object obj, SHARE_MEDIA shareMedia) {
        // Sharing requires a session. Without one, a toast appears and the login page opens.
        if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            UIUtil.showToast(getActivity(), "请先登录");
            openPage("login", null, true);
            return;
        }
        if (obj != null) {//有图片则分享图片，否则分享小程序
            // A non-null obj must be a Bitmap, otherwise the cast throws. The same poster serves
            // as image and thumbnail, and the Umeng ShareAction reports results to
            // umShareListener.
            Bitmap shareGoodsPoster = (Bitmap) obj;
            mUMImage = new UMImage(getMyActivity(), shareGoodsPoster);
            UMImage thumb = new UMImage(getMyActivity(), shareGoodsPoster);
            mUMImage.setThumb(thumb);
            new ShareAction(getActivity()).setPlatform(shareMedia).setCallback(umShareListener).withText(mStrGoodsName).withMedia(mUMImage).share();
        } else {
            // shareMini takes no platform and always targets a chat session, so without a poster
            // both dialog choices send the mini program card to a chat.
            shareMini();
        }
    }


    private void shareToThirdPlatform(SHARE_MEDIA shareMedia) {
        // Web-link sharing needs both a share URL and a goods name; otherwise a toast is shown and
        // nothing is sent.
        if (TextUtils.isEmpty(mStrShareUrl) || TextUtils.isEmpty(mStrGoodsName)) {
            UIUtil.showToast("暂无分享链接");
            return;
        }

        BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();
        // The prepared picture bitmap is preferred; until WxBitmapAsyncTask delivers it, the
        // bitmap inside mIvShareLogo's drawable is used.
        Bitmap bitmap = mBitmapShare == null ? bitmapDrawable.getBitmap() : mBitmapShare;
        mUMImage = new UMImage(getMyActivity(), bitmap);

        UMWeb web = new UMWeb(mStrShareUrl);
        web.setTitle("汉固达");//标题
        web.setThumb(mUMImage);  //缩略图
        web.setDescription(mStrGoodsName);//描述

        new ShareAction(getActivity()).setPlatform(shareMedia).setCallback(umShareListener).withText(mStrGoodsName).withMedia(web).share();
    }


    /**
     * Filled from the callback in initGoodsView. mBitmapMiNi is the mini program cover and
     * mBitmapShare is the web share picture; both are null until processing finishes.
     */
    private Bitmap mBitmapMiNi;
    private Bitmap mBitmapShare;
    /**
     * mStrPlatform is state of this listener object and is overwritten at the start of each
     * callback. Known platforms get display names and any other platform uses its enum name.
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
            // The favorite target is matched by enum name, and its toast wording differs from a
            // normal share.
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
            // If the error text contains the marker "错误信息", the toast shows the text from that
            // marker to the end. For "code 2008 错误信息：denied", it shows "错误信息：denied".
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
            UIUtil.showToast(mStrPlatform + " 分享取消了");
        }

        // Nothing is done when a share starts.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    private UMImage mUMImage;
    private IWXAPI wxApi;

    private void shareMini() {
        // Checked on the calling thread, so a missing WeChat app shows its toast before any work
        // starts.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            // The message is built on a new thread. The surrounding try only covers creating and
            // starting the thread; exceptions thrown inside run stay on that thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject mWXMiniProgramObject = new WXMiniProgramObject();
                    mWXMiniProgramObject.webpageUrl = AppConstants.getNetUrl() + "/commodity/newGoodsDetail.html?shopId=" + mLongShopId + "&goodsId=" + mLongGoodsId; // 兼容低版本的网页链接
                    mWXMiniProgramObject.miniprogramType = AppConstants.getMiNiType();
                    mWXMiniProgramObject.userName = "YOUR_MINI_PROGRAM_ORIGIN_ID"; // 小程序原始id
                    // The inviter id is added when present. With cutActivityId 42 and member 7,
                    // the path is "/pageA/pages/bargain/detail/index?id=42&customerMemberId=7".
                    if (mLongCustomerMemberId != null) {
                        LoggerUtil.d(TAG, "mLongCustomerMemberId != null");
                        mWXMiniProgramObject.path = "/pageA/pages/bargain/detail/index?id=" + cutActivityId + "&customerMemberId=" + mLongCustomerMemberId; // 小程序页面路径
                    } else {
                        LoggerUtil.d(TAG, "mLongCustomerMemberId");
                        LoggerUtil.d(TAG, "cutActivityId=" + cutActivityId);
                        mWXMiniProgramObject.path = "/pageA/pages/bargain/detail/index?id=" + cutActivityId; // 小程序页面路径
                    }
                    WXMediaMessage msg = new WXMediaMessage(mWXMiniProgramObject);
                    msg.title = CommonMethod.getWxMiniTitle(); // 小程序消息title
                    msg.description = mStrGoodsName; // 小程序消息desc

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    // The processed thumbnail is preferred; otherwise the logo drawable's bitmap
                    // is converted with a 128 limit.
                    Bitmap bitmap = mBitmapMiNi == null ? bitmapDrawable.getBitmap() : mBitmapMiNi;
                    msg.thumbData = Util.bitmapBytes(bitmap, 128, true);  // 小程序消息封面图片，小于128k

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds gives each request its transaction string.
                    req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持WXSceneSession
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享到微信
     *
     * @param flag
     */
    private void share(int flag) {

        // Sends a web-page card to WeChat from a background thread. flag 1 chooses the chat scene
        // and any other value chooses scene 1.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }

        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // 初始化一个WXWebpageObject对象
                    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                    // 填写连接地址
                    if (TextUtils.isEmpty(mStrShareUrl)) {
                        UIUtil.showToast("暂无分享链接");
                        return;
                    }
                    LoggerUtil.d(TAG, "mStrShareUrl=" + mStrShareUrl);
                    localWXWebpageObject.webpageUrl = mStrShareUrl;
                    //设置消息
                    WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                    // 给个标题
                    if (!TextUtils.isEmpty(mStrGoodsName)) {
                        localWXMediaMessage.title = mStrGoodsName;
                    } else {
                        localWXMediaMessage.title = "汉固达";
                    }
                    //分享出去的名片描述，描述商品名字
                    localWXMediaMessage.description = mStrGoodsName;

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    Bitmap bitmap = mBitmapShare == null ? bitmapDrawable.getBitmap() : mBitmapShare;
                    // Uses the prepared picture when available, otherwise the logo drawable's
                    // bitmap, compressed by ImageUtils.
                    localWXMediaMessage.thumbData = ImageUtils.getCompressBitmap(bitmap, false);

                    //构建发送
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = localWXMediaMessage;
                    if (flag == 1) {
                        req.scene = 0;// 0 聊天界面；1朋友圈；2 收藏
                    } else {
                        req.scene = 1;
                    }
                    // 调用api接口，发送数据到微信
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started by the share library are forwarded so the Umeng SDK can
        // finish the share and call umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 立即购买商品
     */
    private void buyNow(Double goodsPrice) {
        // Builds the order from the fields copied in initGoodsView, with the caller's price:
        // original, current or lowest depending on the button. The count comes from mIntGoodsCnt,
        // which the handler sets to 1. The order is completed after the pickup request.
        mOrderRequestBean = new CutOrderRequestBean();
        CutOrderShopBean cutOrderShopBean = new CutOrderShopBean();// 店铺信息
        cutOrderShopBean.setShopId(mLongShopId);// 店铺id
        cutOrderShopBean.setShopName(mStrShopName);// 店铺名称
        CutOrderGoodsBean goodsBean = new CutOrderGoodsBean();// 商品信息
        goodsBean.setGoodsId(mLongGoodsId);
        goodsBean.setGoodsNo(mStrGoodsNo);// 商品编号
        goodsBean.setGoodsCnt(mIntGoodsCnt); // 商品选择数量,默认为1
        goodsBean.setShopSkuId(mIntShopSkuId); // skuValue代码
        goodsBean.setGoodsSkuNo(mStrGoodsSkuNo); // skuValue编号
        goodsBean.setGoodsName(mStrGoodsName); // 商品名称
        goodsBean.setGoodsPicUrl(mListPics); // 商品图片

        goodsBean.setSupSkuValue(mStrSupSkuValue); // 规格名(传组合好的名：xx,xx)
        goodsBean.setGoodsPrice(goodsPrice); // 商品金额

        cutOrderShopBean.setGoodsInfo(goodsBean);
        mOrderRequestBean.setBargainShopInfoVo(cutOrderShopBean);

        mOrderRequestBean.setSessionId(CommonMethod.getSessionId());
        mOrderRequestBean.setPlatform(AppConstants.PLATFORM.toUpperCase());
        mOrderRequestBean.setCustomerActivityId(mGoodsDetailBean.getCustomerActivityId());
        mOrderRequestBean.setActivityId(mGoodsDetailBean.getId());

        requestGoodsPickType();
    }

    private void requestGoodsPickType() {
        // The wait dialog stays up until mCallbackPickInfo hides it on either outcome.
        showWaitDialog();
        String url_cut_pick_type = AppConstants.url_cut_pick_type;
        Map<String, String> params = new HashMap<>();
        params.put("shopId", mLongShopId + "");
        // Only the shop id is sent; the reply lists the shop's pickup options.
        HgdApi.getRequestInstance().requestDataNew(mCallbackPickInfo, params, url_cut_pick_type, "normal");
    }

    private StringCallback mCallbackPickInfo = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            hideWaitDialog();
            UIUtil.showToast("获取取货方式失败，稍后再试");
        }

        @Override
        public void onResponse(String result, int arg1) {
            hideWaitDialog();
            parsePickInfo(result);
        }
    };

    private void parsePickInfo(String result) {
        // On success the pickup list, even if null or empty, is attached and the submit page
        // opens. A failed reply or parse error only shows a toast, and the order is not submitted.
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            String message = "";
            Gson gson = new Gson();
            if (success) {
                List<PickChildBean> mListPick = (List<PickChildBean>) gson.fromJson(jsonObject.getString("items"), new TypeToken<List<PickChildBean>>() {
                }.getType());
                //更新数据
                CutOrderShopBean orderShopBean = mOrderRequestBean.getBargainShopInfoVo();
                orderShopBean.setPickUpList(mListPick);
                // The first pickup option's deliver type becomes the default; with no options, the
                // default is not set.
                if (mListPick != null && mListPick.size() > 0) {
                    orderShopBean.setDeliverType(mListPick.get(0).getDeliverType());
                }
                Bundle bundle = new Bundle();
                // The submit page reads the serialized order under the key "Data".
                bundle.putSerializable("Data", mOrderRequestBean);
                openPage("cut_submit_order", bundle, true);
            } else {
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (TextUtils.isEmpty(message)) {
                    UIUtil.showToast("获取取货方式失败");
                } else {
                    UIUtil.showToast(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("获取取货方式失败");
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again: the status bar is reapplied and the cart badge is
        // refreshed.
        if (!hidden) {
            setStatusBar();
            requestCartCnt();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed. Pending handler messages are removed so replies that arrive
        // late never touch released views. The receiver registered in initReceiver is removed from
        // the host activity.
        if (mWebViewGoodsDetail != null) {
            mWebViewGoodsDetail.destroy();
        }

        mHandlerSafe.removeCallbacksAndMessages(null);
        super.onDestroy();
        getMyActivity().unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the goods-detail action is handled; it shows loading and reloads the page.
            switch (action) {
                case "com.valratia.action.GOODS_DETAIL":
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                    refreshData();
                    break;
            }
        }
    };

    /**
     * Receives the replies of HgdApi calls that were given mHandlerSafe: the activity status
     * check, starting a bargain, review totals and shop scores. Each reply is handled by its
     * message code.
     */
    private HandlerSafe mHandlerSafe= new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the wait dialog left open after the status check and shows the error text
                // if there is one.
                case HgdApi.INITIATE_BARGAIN_FAIL:
                    hideWaitDialog();
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                    break;
                // The page reloads first so progress reflects the new bargain, then the success
                // dialog shows the returned amount and leads to sharing.
                case HgdApi.INITIATE_BARGAIN_SUCCESSFUL://发起砍价成功
                    hideWaitDialog();
                    String bargainSuccess = (String) msg.obj;
                    refreshData();
                    if (!TextUtils.isEmpty(bargainSuccess)) {
                        showCutSuccessDialog(bargainSuccess);
                    }
                    break;
                case HgdApi.CHECK_CUT_ACTIVITY_STATUS_STATE_SUCCESSFUL://验证活动状态
                    // mStrAction is compared ignoring case and is not cleared afterwards; it only
                    // changes on the next button press. An empty or unknown action just closes the
                    // wait dialog.
                    if (!TextUtils.isEmpty(mStrAction)) {
                        if (mStrAction.equalsIgnoreCase(CutButtonType.ORIGINAL_BUY.toString())) {//原价购买
                            hideWaitDialog();
                            // The three purchase actions reset the count to 1, then buyNow opens
                            // its own wait dialog while pickup types load.
                            mIntGoodsCnt = 1;
                            buyNow(mGoodsDetailBean.getOriginalPrice());
                        } else if (mStrAction.equalsIgnoreCase(CutButtonType.START_CUT.toString())) {//开始砍价
                            // The wait dialog stays visible here. The bargain reply arrives as
                            // message INITIATE_BARGAIN_SUCCESSFUL on success or
                            // INITIATE_BARGAIN_FAIL on error, and both hide it.
                            HgdApi.getRequestInstance().initiateBargain(mGoodsDetailBean.getId(), mHandlerSafe);
                        } else if (mStrAction.equalsIgnoreCase(CutButtonType.CURRENT_BUY.toString())) {//立即购买
                            hideWaitDialog();
                            mIntGoodsCnt = 1;
                            buyNow(mGoodsDetailBean.getCurrentPrice());
                        } else if (mStrAction.equalsIgnoreCase(CutButtonType.FIND_CUT.toString())) {//寻求帮助
                            hideWaitDialog();
                            showShareDialogByPermission();
                        } else if (mStrAction.equalsIgnoreCase(CutButtonType.LOW_BUY.toString())) {//底价购买
                            hideWaitDialog();
                            mIntGoodsCnt = 1;
                            buyNow(mGoodsDetailBean.getLowestPrice());
                        } else if (mStrAction.equalsIgnoreCase(CutButtonType.WILL_START_CUT.toString())) {//砍价专区
                            hideWaitDialog();
                            // The bargain area page opens only after the status check has
                            // succeeded.
                            openPage("cut_area", null, true);
                        } else {
                            hideWaitDialog();
                        }
                    } else {
                        hideWaitDialog();
                    }
                    break;
                case HgdApi.CHECK_CUT_ACTIVITY_STATUS_STATE_FAIL:
                    hideWaitDialog();
                    // Same handling as INITIATE_BARGAIN_FAIL: close the wait dialog and show any
                    // message.
                    String errorMsg1 = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg1)) {
                        UIUtil.showToast(errorMsg1);
                    }
                    break;
                case HgdApi.SHOP_EVALUATE_TOTAL_SUCCESSFUL://店铺评价
                    ShopEvaluateTotalBean shopEvaluateTotalBean = (ShopEvaluateTotalBean) msg.obj;
                    if (shopEvaluateTotalBean != null) {
                        // A score equal to 0 shows the "暂无" (none) text rather than a zero rating;
                        // all other values are shown as numbers.
                        if (shopEvaluateTotalBean.getIntegratedStar() != null && Arith.compareTo(shopEvaluateTotalBean.getIntegratedStar().doubleValue(), 0) == 0) {
                            mTvServiceScore.setText("暂无");
                        } else {
                            mTvServiceScore.setText("" + shopEvaluateTotalBean.getIntegratedStar());
                        }
                        if (shopEvaluateTotalBean.getDeliverySpeedStar() != null && Arith.compareTo(shopEvaluateTotalBean.getDeliverySpeedStar().doubleValue(), 0) == 0) {
                            mTvDeliverScore.setText("暂无");
                        } else {
                            mTvDeliverScore.setText("" + shopEvaluateTotalBean.getDeliverySpeedStar());
                        }
                        if (shopEvaluateTotalBean.getAfterSaleStar() != null && Arith.compareTo(shopEvaluateTotalBean.getAfterSaleStar().doubleValue(), 0) == 0) {
                            mTvRepairScore.setText("暂无");
                        } else {
                            mTvRepairScore.setText("" + shopEvaluateTotalBean.getAfterSaleStar());
                        }

                    }
                    break;
                case HgdApi.GOODS_EVALUATE_TOTAL_SUCCESSFUL://查询商品评论
                    GoodsEvaluateTotalBean mBean = (GoodsEvaluateTotalBean) msg.obj;
                    if (mBean != null) {
                        // 查询商品评价数
                        if (mBean.getTotalAll() != null && mBean.getTotalAll() > 999) {
                            // Counts above 999 are capped in the label. For example, 1500 is shown
                            // as 999+, while 42 is shown as is.
                            mTvEvaluateNum.setText("（共999+条）");
                        } else {
                            mTvEvaluateNum.setText("（共" + mBean.getTotalAll() + "条）");
                        }
                        // A rate of zero or null shows the no-rate label instead of the
                        // percentage.
                        if (mBean.getGoodRate() != null && Arith.compareTo(mBean.getGoodRate().doubleValue(), 0) != 0) {
                            mTvNoRate.setVisibility(View.GONE);
                            mTvRate.setVisibility(View.VISIBLE);
                            // The rate is a fraction truncated to a whole percent. For example,
                            // 0.956 gives (int) 95.6, which is 95%.
                            mTvRate.setText("好评率：" + (int) (mBean.getGoodRate().doubleValue() * 100) + "%");
                        } else {
                            mTvNoRate.setVisibility(View.VISIBLE);
                            mTvRate.setVisibility(View.GONE);

                        }

                    }
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page span that onResume opens under the same page name.
        MobclickAgent.onPageEnd("商品详情");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品详情");
    }

    /**
     * Returns the highest price in the list; on ties the first index is kept. The list must hold
     * at least one element, because index 0 is read even when the loop does not run. For prices
     * [5, 9, 9, 3], maxpos stays 1 and the result is 9.
     */
    public static double getMax(List<SkuValueList> data) {
        int maxpos = 0;
        double maxValue;
        for (int i = 1; i < data.size(); i++) {
            if ((data.get(i).getPrice()) > (data.get(maxpos).getPrice())) {
                maxpos = i;
            }
        }
        maxValue = data.get(maxpos).getPrice();
        return maxValue;
    }

    /**
     * Mirror of getMax using the lowest price, with the same non-empty precondition. For prices
     * [5, 2, 2, 8], minpos ends at 1 and the result is 2.
     */
    public static double getMin(List<SkuValueList> data) {
        int minpos = 0;
        double minValue;
        for (int i = 1; i < data.size(); i++) {
            if ((data.get(i).getPrice()) < (data.get(minpos).getPrice())) {
                minpos = i;
            }
        }
        minValue = data.get(minpos).getPrice();
        return minValue;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the permissions helper can call onPermissionsGranted, onPermissionsDenied
        // and the method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs the grant; the share flow continues through the annotated
        // showShareDialogByPermission.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String rationale = getString(R.string.permissions_required_write_storage);

        // A toast pointing to the app settings appears only when some permission is permanently
        // denied; other denials are silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置存储权限");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Reports false for every permission, so any caller asking this fragment whether to show a
        // rationale is told not to.
        return false;
    }

}
