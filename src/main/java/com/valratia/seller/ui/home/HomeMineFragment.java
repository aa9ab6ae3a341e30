/*
 * Drives the seller "mine" tab. On first attach, and each time the fragment is shown again, it
 * fires a batch of independent requests: profile, score, gold, card bag, order counts, cart count,
 * activity visibility and invite banner. Each reply fills its own header, asset or badge views
 * when it arrives. Replies come back two ways: StringCallback fields whose parsers read JSON with
 * org.json and Gson, and mHandlerSafe, which receives HgdApi results as Message codes. One onClick
 * switch routes every tap, mostly opening pages by name with a Bundle of title and turn_url; some
 * taps first run a server check and remember their origin in mStrJumpType or mIntActivityType so
 * that the check's reply can take the next step. Profile data is copied into AppConstants.member
 * and saved through MemberDao, and the share fields it sets are read later by the poster share and
 * the WeChat mini-program share.
 */
package com.valratia.seller.ui.home;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.CardCensusBean;
import com.valratia.bean.CheckActivityShowBean;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewBaseDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MemberJumpType;
import com.valratia.seller.bean.OperationType;
import com.valratia.seller.bean.SellerOrderNumBean;
import com.valratia.seller.bean.SellerPersonInfoBean;
import com.valratia.seller.dialog.SellerGuideMineDialog;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.bean.BlackListFindBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.ShareShopPosterDialog;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 主页-我的
 */
public class HomeMineFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Log tag passed to LoggerUtil in the permission paths below.
     */
    private static final String TAG = "HomeMineFragment";
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = 0x02;

    private ImageView mIvSetting, mIvShareShop;
    /**
     * Clickable rows, bound in initView and given this fragment as listener in initListener;
     * onClick tells them apart by view id, not by field, so a new row needs an id case there as
     * well.
     */
    private LinearLayout mLlTopEdit, mLlScoreBalance, mLlCardBag, mLlGold, mLlPurchaseOrder, mLlGoodsLib, mLlBrandManage, mLlPreviewShop, mLlContactUs, mLlHelpCenter, mLlChangeRole, mLlSign, mLlScoreStore, mLlInviteFriends, mLlOnlineLoans, mLlTest;
    private SimpleDraweeView mIvHead;
    /**
     * Text targets for the parsers; the four order badges and mTvCartCounts follow one rule:
     * hidden for zero or missing counts, the number for 1 to 9, and "9+" above that.
     */
    private TextView mTvName, mTvScore, mTvCardNum, mTvGold, mTvWaitPayCount, mTvWaitDeliverCount, mTvWaitReceiveCount, mTvRefundCount, mTvCartCounts;
    private RelativeLayout mRlWaitPay, mRLWaitDeliver, mRlWaitReceive, mRlRefund, mRlMyCart;
    /**
     * mFlOldForNew changes visibility only in the activity-show cases of mHandlerSafe; its tap
     * opens mStrOldForNewUrl.
     */
    private FrameLayout mFlWaitPay, mFlWaitDeliver, mFlWaitReceive, mFlOldForNew;
    /**
     * Type sent with the score URL request, set by the tap just before requestScoreDuiBa: 0 for
     * the score store row, 2 for the sign row; parserScoreDuiBa reads it back to choose the page
     * title, so another such tap before the reply changes the title used.
     */
    private int mIntActivityType;
    /**
     * Remembers which tap started a pending check, as the toString of a MemberJumpType value; the
     * goods-count and shop-shield replies compare it case-insensitively to decide where to go
     * next.
     */
    private String mStrJumpType;

    /**
     * Shop name and address are filled by refreshPersonInfo and become the share title and
     * description; the old-for-new URL is filled only when the activity-show reply has status 1.
     */
    private String mStrShopName, mStrShopAddress, mStrOldForNewUrl;
    /**
     * Shop id for the poster dialog and the mini-program link; set from the profile reply, or from
     * AppConstants.member when the share icon is tapped before that reply has arrived.
     */
    private Long mLongShopId;
    /**
     * WeChat API handle created in initWeiXin; shareShopMini uses it for the installed check and
     * to send the request.
     */
    private IWXAPI wxApi;
    /**
     * ImageView that is never added to a layout; it holds the share logo so share code can take
     * its BitmapDrawable as a fallback thumbnail, and it is the view handed to GlideUtils when the
     * header loads.
     */
    private ImageView mIvShareDefaultIcon;
    /**
     * Current share image; starts as the decoded logo and is replaced on every poster share.
     */
    private UMImage mUMImage;
    private String mStrShareUrl;
    /**
     * Thumbnails made by WxBitmapAsyncTask from the header image; both stay null until that task
     * calls back, and the share code falls back to the logo bitmap while they are null.
     */
    private Bitmap mBitmapShare;
    private Bitmap mBitmapMiNi;

    /**
     * Always answers false, so any check made through this fragment is told no rationale needs
     * showing; the storage flow below decides on its own prompt from a stored flag instead.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }

    /**
     * Last profile bean from the server, null until the reply arrives and reset to null if the
     * reply's data parses to null; the preview tap is ignored while it is null.
     */
    private SellerPersonInfoBean mSellerPersonInfoBean;
    private final int SHARE_TO_PLATFORM = 121;

    /**
     * Receives the results of the HgdApi calls that take a handler (activity show, shop goods
     * count, card census), keyed by msg.what; msg.obj holds a bean, an Integer count or an error
     * string depending on the code. onDestroy clears its queue.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.CHECK_ACTIVITY_SHOW_FAIL: // 活动显示查询失败
                    mFlOldForNew.setVisibility(View.GONE);
                    break;
                case HgdApi.CHECK_ACTIVITY_SHOW_SUCCESSFUL: // 活动显示查询成功
                    // The cast accepts null, which the check below handles by hiding the entry.
                    CheckActivityShowBean bean = (CheckActivityShowBean) msg.obj;
                    if (bean != null) {
                        // Only status 1 shows the entry and stores its URL; any other status or a
                        // null bean hides it, and the previously stored URL is left as it was.
                        if (bean.getStatus() == 1) {
                            mFlOldForNew.setVisibility(View.VISIBLE);
                            mStrOldForNewUrl = bean.getUrl();
                        } else {
                            mFlOldForNew.setVisibility(View.GONE);
                        }
                    } else {
                        mFlOldForNew.setVisibility(View.GONE);
                    }
                    break;
                case HgdApi.SHOP_GOODS_COUNT_FAIL: // 店铺商品数查询失败
                    // Both goods-count outcomes close the wait dialog that the preview or share
                    // tap opened before sending the request.
                    hideWaitDialog();
                    String strData = (String) msg.obj;
                    if (!TextUtils.isEmpty(strData)) {
                        UIUtil.showToast(strData);
                    }
                    break;
                case HgdApi.SHOP_GOODS_COUNT_SUCCESSFUL: // 店铺商品数查询成功
                    hideWaitDialog();
                    // msg.obj is unboxed to int, so shopGoodsCount is expected to deliver an
                    // Integer here.
                    int number = (int) msg.obj;
                    // Dispatch on the tap that started the count: ShopShare continues to the
                    // storage permission check, ShopPreview opens the shop page in preview mode;
                    // in both cases a count of 0 shows a notice instead of moving on.
                    if (mStrJumpType.equalsIgnoreCase(MemberJumpType.ShopShare.toString())) {
                        if (number > 0) {
                            showShareDialogByPermission();
                        } else {
                            showBaseDialog("温馨提示", "您的线上店铺暂无商品上架，请先上架商品", "确定");
                        }
                    } else if (mStrJumpType.equalsIgnoreCase(MemberJumpType.ShopPreview.toString())) {
                        if (number > 0) {
                            Bundle bundle = new Bundle();
                            // The shop id comes from mSellerPersonInfoBean, which the preview tap
                            // required to be non-null before it sent this request.
                            bundle.putLong("shopId", mSellerPersonInfoBean.getShopId());
                            bundle.putBoolean("isPreview", true);
                            openPage("door_detail", bundle, true);
                        } else {
                            showBaseDialog("温馨提示", "您的线上店铺暂无商品上架，请先上架商品", "确定");
                        }
                    }
                    break;
                case HgdApi.COUPON_CENSUS_FAIL: // 卡包统计失败
                    // A failure delivers its message as a string; an empty or null one shows no
                    // toast.
                    String strFailData = (String) msg.obj;
                    if (!TextUtils.isEmpty(strFailData)) {
                        UIUtil.showToast(strFailData);
                    }
                    break;
                case HgdApi.COUPON_CENSUS_SUCCESSFUL: // 卡包统计成功
                    CardCensusBean card = (CardCensusBean) msg.obj;
                    // The card total is getUsableCoupon() plus getUsableRed(), e.g. 3 and 2 show
                    // "5"; the "" prefix turns the sum into a String so setText does not treat the
                    // int as a resource id.
                    mTvCardNum.setText("" + (card.getUsableCoupon() + card.getUsableRed()));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout attributes of this layout are not resolved
        // against the container.
        return inflater.inflate(R.layout.seller_fragment_home_mine, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is made translucent here and again in onHiddenChanged whenever the
        // fragment becomes visible.
        setStatusBar();
    }
    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the WeChat handle and share logo must exist before any reply can lead to
        // a share, views must be bound before listeners are set, and both before initData, whose
        // replies write into those views.
        super.onActivityCreated(savedInstanceState);
        initWeiXin();
        initView(getView());
        initListener();
        initData();
    }

    private void initWeiXin() {
        // The same app id string goes to createWXAPI and registerApp; the two calls must agree.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // Default share image decoded from the share_logo drawable; poster shares replace it with
        // the poster bitmap.
        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
        // Holding the logo in an ImageView lets later code read it back as a BitmapDrawable when
        // no generated thumbnail exists yet.
        mIvShareDefaultIcon = new ImageView(getActivity());
        mIvShareDefaultIcon.setImageResource(R.drawable.share_logo);
    }

    /**
     * Binds every view field once, from onActivityCreated; every later field read assumes this has
     * run.
     */
    private void initView(View view) {
        // 顶部
        mIvSetting = (ImageView) view.findViewById(R.id.iv_settings);
        mIvShareShop = (ImageView) view.findViewById(R.id.iv_share_shop);
        mLlTopEdit = (LinearLayout) view.findViewById(R.id.ll_top_bar);
        mIvHead = (SimpleDraweeView) view.findViewById(R.id.iv_member_head);
        mTvName = (TextView) view.findViewById(R.id.tv_name);

        // 我的资产
        mLlScoreBalance = (LinearLayout) view.findViewById(R.id.ll_score_balance);
        mTvScore = (TextView) view.findViewById(R.id.tv_score_balance);
        mLlCardBag = (LinearLayout) view.findViewById(R.id.ll_card_bag);
        mTvCardNum = (TextView) view.findViewById(R.id.tv_card_num);
        mLlGold = (LinearLayout) view.findViewById(R.id.ll_gold);
        mTvGold = (TextView) view.findViewById(R.id.tv_gold_num);

        // 我的进货单
        mLlPurchaseOrder = view.findViewById(R.id.ll_purchase_order);
        mRlWaitPay = view.findViewById(R.id.rl_wait_pay);
        mFlWaitPay = view.findViewById(R.id.fl_wait_pay);
        mTvWaitPayCount = view.findViewById(R.id.tv_wait_pay_count);
        mRLWaitDeliver = view.findViewById(R.id.rl_wait_deliver);
        mFlWaitDeliver = view.findViewById(R.id.fl_wait_deliver);
        mTvWaitDeliverCount = view.findViewById(R.id.tv_wait_deliver_count);
        mRlWaitReceive = view.findViewById(R.id.rl_wait_receive);
        mFlWaitReceive = view.findViewById(R.id.fl_wait_receive);
        mTvWaitReceiveCount = view.findViewById(R.id.tv_wait_receive_count);

        //退款、购物车
        mRlRefund = view.findViewById(R.id.rl_refund);
        mTvRefundCount = view.findViewById(R.id.tv_refund_count);
        // The old-for-new frame is hidden or shown by the activity-show reply, not by anything in
        // this method.
        mFlOldForNew = view.findViewById(R.id.fl_old_for_new);
        mRlMyCart = view.findViewById(R.id.rl_cart);
        mTvCartCounts = view.findViewById(R.id.tv_cart_count);

        // 货源市场
        mLlGoodsLib = (LinearLayout) view.findViewById(R.id.ll_goods_lib);
        mLlBrandManage = (LinearLayout) view.findViewById(R.id.ll_brand_manage);
        mLlPreviewShop = (LinearLayout) view.findViewById(R.id.ll_shop_preview);
        // 其他
        mLlContactUs = (LinearLayout) view.findViewById(R.id.ll_contact_us);
        mLlHelpCenter = (LinearLayout) view.findViewById(R.id.ll_help_center);
        mLlChangeRole = (LinearLayout) view.findViewById(R.id.ll_change_role);

        mLlSign = (LinearLayout) view.findViewById(R.id.ll_sign);
        mLlScoreStore = (LinearLayout) view.findViewById(R.id.ll_score_store);
        mLlInviteFriends = (LinearLayout) view.findViewById(R.id.ll_invite_friends);
        mLlOnlineLoans = (LinearLayout) view.findViewById(R.id.ll_online_loans);
        mLlTest = (LinearLayout) view.findViewById(R.id.ll_test);

    }

    /**
     * Sends every clickable view to onClick; ids without a matching case there fall into default
     * and do nothing.
     */
    private void initListener() {
        mIvSetting.setOnClickListener(this);
        mIvShareShop.setOnClickListener(this);
        mLlTopEdit.setOnClickListener(this);
        mLlScoreBalance.setOnClickListener(this);
        mLlCardBag.setOnClickListener(this);
        mLlGold.setOnClickListener(this);
        mLlPurchaseOrder.setOnClickListener(this);
        mRlWaitPay.setOnClickListener(this);
        mRLWaitDeliver.setOnClickListener(this);
        mRlRefund.setOnClickListener(this);
        mRlWaitReceive.setOnClickListener(this);
        mFlOldForNew.setOnClickListener(this);
        mRlMyCart.setOnClickListener(this);
        mLlGoodsLib.setOnClickListener(this);
        mLlBrandManage.setOnClickListener(this);
        mLlPreviewShop.setOnClickListener(this);
        mLlContactUs.setOnClickListener(this);
        mLlHelpCenter.setOnClickListener(this);
        mLlChangeRole.setOnClickListener(this);
        mLlSign.setOnClickListener(this);
        mLlScoreStore.setOnClickListener(this);
        mLlInviteFriends.setOnClickListener(this);
        mLlOnlineLoans.setOnClickListener(this);
        mLlTest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.iv_settings:
                bundle = new Bundle();
                bundle.putString("userRole", "shop");
                openPage("seller_more_settings", bundle, true);
                break;
            case R.id.ll_top_bar:
                openPage("seller_member_personal_info", null, true);
                break;
            case R.id.ll_score_balance:
                bundle = new Bundle();
                bundle.putString("userClient", "STOCK");
                openPage("seller_score_detail", bundle, true);
                break;
            case R.id.ll_gold:
                openPage("gold_detail", null, true);
                break;
            case R.id.ll_card_bag:
                openPage("seller_card_bag", null, true);
                break;
            case R.id.ll_purchase_order:
                bundle = new Bundle();
                bundle.putString("title", "我的进货单");
                // All web order pages use the base from AppConstants.getNetUrl() plus one path;
                // the status tabs differ only by the orderType query value (unpay, undeliver,
                // unreceipt).
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/purchase/html/myImportBill.html");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.rl_wait_pay:
                bundle = new Bundle();
                bundle.putString("title", "待付款");
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/purchase/html/myImportBill.html?orderType=unpay");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.rl_wait_deliver:
                bundle = new Bundle();
                bundle.putString("title", "待发货");
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/purchase/html/myImportBill.html?orderType=undeliver");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.rl_wait_receive:
                bundle = new Bundle();
                bundle.putString("title", "待收货");
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/purchase/html/myImportBill.html?orderType=unreceipt");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.rl_refund:
                bundle = new Bundle();
                bundle.putString("title", "退款/售后");
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/purchase/html/refundList.html");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.rl_cart:
                bundle = new Bundle();
                bundle.putBoolean("isFrom", false);
                openPage("seller_goods_carts", bundle, true);
                break;
            case R.id.ll_goods_lib:
                // Goods library and brand management both go through requestShopShield;
                // parserShopShield opens the page matching mStrJumpType only when the shop is not
                // shielded.
                mStrJumpType = MemberJumpType.SupGoodsLib.toString();
                requestShopShield();
                break;
            case R.id.ll_brand_manage:
                mStrJumpType = MemberJumpType.BrandManage.toString();
                requestShopShield();
                break;
            case R.id.ll_shop_preview:
                // The preview needs the profile bean for its shop id, so the tap is ignored until
                // the profile reply has set it.
                if (mSellerPersonInfoBean == null) {
                    return;
                }
                MobclickAgent.onEvent(getMyActivity(), "77");
                mStrJumpType = MemberJumpType.ShopPreview.toString();
                showWaitDialog();
                // The result comes back to mHandlerSafe as SHOP_GOODS_COUNT_SUCCESSFUL or
                // SHOP_GOODS_COUNT_FAIL, where mStrJumpType selects the preview branch.
                HgdApi.getRequestInstance().shopGoodsCount(mHandlerSafe);
                break;
            case R.id.ll_contact_us:
                openPage("contact_us", null, false);
                break;
            case R.id.ll_help_center:
                // 帮助中心
                bundle = new Bundle();
                bundle.putString("title", "帮助中心");
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/help/indexB");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.ll_change_role:
                bundle = new Bundle();
                bundle.putString("userRole", "shop");
                openPage("change_role", bundle, true);
                break;
            case R.id.ll_score_store:
                // Type 0 requests the score store URL; the reply handler titles the page from this
                // value.
                mIntActivityType = 0;
                requestScoreDuiBa();
                break;
            case R.id.ll_invite_friends:
                // An empty session id leads to the login page instead of the blacklist check.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login_new", null, true);
                    return;
                }
                // The blacklist reply decides between a blocking notice and the invite page.
                requestBlackList();
                break;
            case R.id.iv_share_shop:
                MobclickAgent.onEvent(getMyActivity(), "66");
                // A share needs both a share URL and a shop id; if the profile reply has not
                // filled them, the cached AppConstants.member supplies them, and the tap is
                // ignored when the member or either value is missing.
                if (TextUtils.isEmpty(mStrShareUrl) || mLongShopId == null) {
                    Member member = AppConstants.member;
                    if (member == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(member.getShareUrl()) || TextUtils.isEmpty(member.getShopId())) {
                        return;
                    }
                    mStrShareUrl = member.getShareUrl();
                    mLongShopId = Long.valueOf(member.getShopId());
                }
                // The share path reuses the goods-count request; the shop must have at least one
                // item before the poster dialog opens.
                mStrJumpType = MemberJumpType.ShopShare.toString();
                showWaitDialog();
                HgdApi.getRequestInstance().shopGoodsCount(mHandlerSafe);
                break;
            case R.id.ll_sign:
                // Type 2 requests the sign page URL; the reply titles it accordingly.
                mIntActivityType = 2;
                requestScoreDuiBa();
                break;
            case R.id.ll_online_loans:
                openPage("online_loans", null, true);
                // Besides opening the page, the tap is counted through operateRecordCount with
                // only the event name set.
                HgdApi.getRequestInstance().operateRecordCount("LOANS_CLICK", null, null, null, null);
                break;
            case R.id.fl_old_for_new:
                // The visit is recorded before the URL check, so it is counted even when no URL is
                // stored and only a toast follows.
                HgdApi.getRequestInstance().operateSaveRecord(4, 37);
                if (!TextUtils.isEmpty(mStrOldForNewUrl)) {
                    bundle = new Bundle();
                    bundle.putString("title", "以旧换新");
                    bundle.putString("turn_url", mStrOldForNewUrl);
                    openPage("seller_webview_fragment", bundle, true);
                } else {
                    UIUtil.showToast("暂无链接");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fires every refresh request at once; none waits for another, so views update in whatever
     * order the replies arrive. Runs on first creation and each time the fragment becomes visible
     * again.
     */
    private void initData() {
        requestPersonInfo();
        requestScore();
        requestGold();
        requestCardBag();
        requestOrderNum();
        requestCartCnt();
        requestActivityShow();//查看福利中心与活动是否显示
        requestInviteBanner();
        String strUserId = "";
        if (AppConstants.member != null) {
            // With no cached member the operation is reported with an empty user id.
            strUserId = AppConstants.member.getMemberId() + "";
        }
        HgdApi.getRequestInstance().userOperate(strUserId, OperationType.HOME_MODULE_B.toString());
    }

    private void showGuideDialog() {
        PrefUtil pu = PrefUtil.getInstance(getMyActivity());
        boolean isScoreFirst = pu.getBoolean("isScoreFirst", true);
        if (isScoreFirst) {
            pu.saveBoolean("isScoreFirst", false);
            pu.close();
            SellerGuideMineDialog dialog = new SellerGuideMineDialog(getMyActivity());
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setCallBack(new CommonCallBack() {
                @Override
                public void callBack(int what) {
                    //点击了确定
                }
            });
        }
    }

    /**
     * fragment被隐藏 || 显示的时候都会执行
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            initData();
        }
    }

    /**
     * Network errors are ignored here, so the order badges keep whatever they showed before.
     */
    private StringCallback mScOrderNum = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parserInfoData(response);
        }
    };

    private void requestOrderNum() {
        HashMap<String, String> map = new HashMap<>();
        // An empty memberId is sent when no member is cached.
        map.put("memberId", AppConstants.member != null ? "" + AppConstants.member.getMemberId() : "");
        HgdApi.getRequestInstance().requestDataNew(mScOrderNum, map, AppConstants.url_seller_order_num, "true");
    }

    /**
     * Each of the four counts follows the same rule: null or 0 hides the badge, 1 to 9 shows the
     * number, and anything above 9 shows "9+" (e.g. 12 shows "9+"). A failed reply is acted on
     * only for code "1001", which toasts and logs out; parse errors are swallowed.
     */
    private void parserInfoData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            String strCode = "";
            Gson gson = new Gson();
            if (success) { //状态是true
                SellerOrderNumBean bean = gson.fromJson(jsonObject.getString("data"), SellerOrderNumBean.class);
                if (bean != null) {
                    if (bean.getUnpayNumber() != null && bean.getUnpayNumber() > 0) {
                        mTvWaitPayCount.setVisibility(View.VISIBLE);
                        if (bean.getUnpayNumber() > 9) {
                            mTvWaitPayCount.setText("9+");
                        } else {
                            mTvWaitPayCount.setText(bean.getUnpayNumber() + "");
                        }
                    } else {
                        mTvWaitPayCount.setVisibility(View.GONE);
                    }
                    if (bean.getUndeliverNumber() != null && bean.getUndeliverNumber() > 0) {
                        mTvWaitDeliverCount.setVisibility(View.VISIBLE);
                        if (bean.getUndeliverNumber() > 9) {
                            mTvWaitDeliverCount.setText("9+");
                        } else {
                            mTvWaitDeliverCount.setText(bean.getUndeliverNumber() + "");
                        }
                    } else {
                        mTvWaitDeliverCount.setVisibility(View.GONE);
                    }
                    if (bean.getUnreceiptNumber() != null && bean.getUnreceiptNumber() > 0) {
                        mTvWaitReceiveCount.setVisibility(View.VISIBLE);
                        if (bean.getUnreceiptNumber() > 9) {
                            mTvWaitReceiveCount.setText("9+");
                        } else {
                            mTvWaitReceiveCount.setText(bean.getUnreceiptNumber() + "");
                        }
                    } else {
                        mTvWaitReceiveCount.setVisibility(View.GONE);
                    }
                    if (bean.getRefundNumber() != null && bean.getRefundNumber() > 0) {
                        mTvRefundCount.setVisibility(View.VISIBLE);
                        if (bean.getRefundNumber() > 9) {
                            mTvRefundCount.setText("9+");
                        } else {
                            mTvRefundCount.setText(bean.getRefundNumber() + "");
                        }
                    } else {
                        mTvRefundCount.setVisibility(View.GONE);
                    }
                }

            } else {
                if (jsonObject.has("code")) {
                    strCode = jsonObject.getString("code");
                }
                // TextUtils.equals treats a missing code, left as "", as a non-match, so nothing
                // happens for other failures.
                if (TextUtils.equals(strCode, "1001")) {//是否登录
                    UIUtil.showToast(getActivity(), "身份登录信息失效");
                    LogoutUtils.logout(getActivity());
                }
            }
        } catch (Exception e) {
        }
    }

    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };

    private boolean mFlagCart = false;

    private void requestCartCnt() {
        String url = AppConstants.url_seller_cart_cnt;
        HashMap<String, String> map = new HashMap<>();
        map.put("roleId", "2");
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, map, url, "true");
    }

    private void parseCartCnt(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // optInt gives 0 when data is missing or not numeric, which hides the cart badge.
                int cartCounts = jsonObject.optInt("data", 0);
                if (cartCounts > 0) {
                    mTvCartCounts.setVisibility(View.VISIBLE);
                    // Example: 4 shows "4", 15 shows "9+".
                    if (cartCounts > 9) { //数量大于9显示 9+
                        mTvCartCounts.setText("9+");
                    } else {
                        mTvCartCounts.setText("" + cartCounts);
                    }
                } else {
                    mTvCartCounts.setVisibility(View.GONE);
                }
            } else {
                if (jsonObject.has("message")) {
                    String message = jsonObject.getString("message");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestCardBag() {
        // The result comes back to mHandlerSafe as COUPON_CENSUS_SUCCESSFUL or COUPON_CENSUS_FAIL.
        HgdApi.getRequestInstance().cardCensus("shop", mHandlerSafe);
    }

    private StringCallback mScScoreGet = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error shows a dash pair rather than the last known score.
            mTvScore.setText("— —");
        }

        @Override
        public void onResponse(String response, int id) {
            parserScore(response);
        }
    };

    private void requestScore() {
        HashMap<String, String> map = new HashMap<>();
        // The STOCK type matches the userClient the score row passes to the score detail page.
        map.put("type", "STOCK");
        HgdApi.getRequestInstance().requestDataNew(mScScoreGet, map, "/api/v4/score/getScore", "true");
    }

    private void parserScore(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");

            if (success) {
                // getJSONObject throws when data is absent, landing in the catch and leaving the
                // score text unchanged; a data object without allScore shows 0.
                JSONObject data = jsonObject.getJSONObject("data");
                int num = 0;
                if (data.has("allScore")) {
                    num = data.getInt("allScore");
                }
                mTvScore.setText(num + "");
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StringCallback mScGoldGet = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mTvGold.setText("— —");
        }

        @Override
        public void onResponse(String response, int id) {
            parserGold(response);
        }
    };

    //店主-我查看可用的钢镚
    private void requestGold() {
        HashMap<String, String> map = new HashMap<>();
        // Sent with an empty parameter map; the account is left for requestDataNew to resolve.
        HgdApi.getRequestInstance().requestDataNew(mScGoldGet, map, AppConstants.seller_url_gold_get, "normal");
    }

    private void parserGold(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            int num = 0;
            if (success) {  //通过
                if (jsonObject.has("data")) {
                    // A successful reply without data shows 0; a data value that is not an int
                    // throws and leaves the text unchanged.
                    num = jsonObject.getInt("data");
                }
                mTvGold.setText(num + "");
            } else {  //返回失败处理
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StringCallback mCallbackPersonInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error the cached member fills the avatar and name so the header is not
            // left blank.
            UIUtil.showToast(R.string.OtherException);
            loadLocalInfo();
        }

        @Override
        public void onResponse(String response, int id) {
            parsePersonInfo(response);
        }
    };

    private void requestPersonInfo() {
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mCallbackPersonInfo, map, AppConstants.url_seller_person_info, "true");
    }

    /**
     * Every path that yields no bean (success false, data parsing to null, or a parse error) falls
     * back to loadLocalInfo; a non-null bean refreshes views and the cache. mSellerPersonInfoBean
     * is overwritten even when the parsed bean is null.
     */
    private void parsePersonInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                SellerPersonInfoBean bean = gson.fromJson(jsonObject.getString("data"), SellerPersonInfoBean.class);
                mSellerPersonInfoBean = bean;
                if (bean != null) {
                    refreshPersonInfo(bean);
                } else {
                    loadLocalInfo();
                }
            } else {
                loadLocalInfo();
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadLocalInfo();
        }
    }

    /**
     * Shows the avatar and shop name, copies each non-empty field into AppConstants.member, saves
     * that member through MemberDao, and sets the fields that the share paths read; it
     * dereferences AppConstants.member, so a member must already be cached.
     */
    private void refreshPersonInfo(SellerPersonInfoBean bean) {
        if (!TextUtils.isEmpty(bean.getHeader())) {
            mIvHead.setImageURI(bean.getHeader());
        } else {
            // A Fresco res URI built from the drawable id lets the same SimpleDraweeView show the
            // default avatar.
            mIvHead.setImageURI("res://drawable/" + R.drawable.default_head_normal);
        }
        mTvName.setText("" + bean.getShopName());
        //数据缓存
        Member member = AppConstants.member;
        // Only non-empty values overwrite the cache, so a blank field from the server keeps the
        // value cached earlier.
        if (!TextUtils.isEmpty(bean.getShopName())) {
            member.setShopName(bean.getShopName());
        }
        if (!TextUtils.isEmpty(bean.getContactName())) {
            member.setNickName(bean.getContactName());
        }
        if (!TextUtils.isEmpty(bean.getHeader())) {
            member.setHeaderProfile(bean.getHeader());
        }
        if (!TextUtils.isEmpty(bean.getContactMobile())) {
            member.setContactMobile(bean.getContactMobile());
        }
        if (!TextUtils.isEmpty(bean.getAddress())) {
            member.setShopAddress(bean.getAddress());
        }
        if (bean.getShopId() != null) {
            member.setShopId(bean.getShopId() + "");
        }
        if (!TextUtils.isEmpty(bean.getShareUrl())) {
            member.setShareUrl(bean.getShareUrl());
        }
        // The share fields come straight from the bean rather than from the filtered cache, so an
        // empty share URL here clears mStrShareUrl and the share tap then falls back to the cached
        // member.
        mStrShareUrl = bean.getShareUrl();
        MemberDao mDao = new MemberDao();
        mDao.add(member);
        AppConstants.member = member;
        mStrShopAddress = bean.getAddress() + "";
        mStrShopName = bean.getShopName() + "";

        mLongShopId = bean.getShopId();
        //分享图片的加载
        GlideUtils.displayNativeWithBitmap(mIvShareDefaultIcon, bean.getHeader(), resource -> {
            if (resource instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) resource;
                WxBitmapAsyncTask task = new WxBitmapAsyncTask(getMyActivity(), bitmap);
                task.setCallBack((shareBitmap, miniBitmap) -> {
                    mBitmapShare = shareBitmap;
                    mBitmapMiNi = miniBitmap;
                });
                task.execute();
            }
        });
    }

    /**
     * Fills the header from the cached member, falling back to the default avatar and a "no shop
     * name yet" text when the member or field is missing.
     */
    private void loadLocalInfo() {
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getHeaderProfile())) {
            mIvHead.setImageURI(AppConstants.member.getHeaderProfile());
        } else {
            mIvHead.setImageURI("res://drawable/" + R.drawable.default_head_normal);
        }
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getShopName())) {
            mTvName.setText(AppConstants.member.getShopName());
        } else {
            mTvName.setText("暂未设置门店名称");
        }
    }

    /**
     * Both outcomes close the wait dialog opened by requestBlackList; an error shows nothing else
     * and the invite page does not open.
     */
    private StringCallback mScBlackList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserBlackList(response);
        }
    };

    private void requestBlackList() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScBlackList, map, "/api/v4/operated/blacklist/find", "true");
    }

    /**
     * Only state 0 blocks with a notice; a null bean, a null state, any other state or a failed
     * reply all open the invite page. Only a parse error opens nothing.
     */
    private void parserBlackList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {  //状态是true
                BlackListFindBean bean = gson.fromJson(jsonObject.getString("data"), BlackListFindBean.class);
                if (bean != null) {
                    if (bean.getState() != null && bean.getState() == 0) {
                        //被拉黑
                        showBaseDialog("温馨提示", "系统检测到您有违规行为，禁止参加平台的现金奖励活动，如有疑问请联系客服400-0000000", AppContext.getInstance().getString(R.string.confirm));
                    } else {
                        //跳转H5页面
                        jumpToWebActivity();
                    }
                } else {
                    //跳转H5页面
                    jumpToWebActivity();
                }
            } else {
                jumpToWebActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs analytics event "24" and opens the invite page through the web page fragment.
     */
    private void jumpToWebActivity() {
        MobclickAgent.onEvent(getMyActivity(), "24");
        Bundle bundle = new Bundle();
        bundle.putString("title", "邀请有礼");
        bundle.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/activity/Invitation");
        openPage("seller_webview_fragment", bundle, true);
    }

    /**
     * The wait dialog opened here is closed by both callbacks of mScShopShield.
     */
    private void requestShopShield() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScShopShield, map, "/api/v4/member/shop/isNormal", "normal");
    }

    private StringCallback mScShopShield = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserShopShield(response);
        }
    };

    private void parserShopShield(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {  //通过
                // optBoolean gives false when data is missing, which counts as not shielded and
                // lets the jump go ahead.
                boolean flag = jsonObject.optBoolean("data");
                if (flag) { //被屏蔽
                    showBaseDialog("温馨提示", "您已被屏蔽,如有疑问请联系客服：400-000-0000", "确定");
                } else {
                    // Only BrandManage and SupGoodsLib lead anywhere here; any other jump type
                    // does nothing.
                    if (!TextUtils.isEmpty(mStrJumpType)) {
                        if (mStrJumpType.equalsIgnoreCase(MemberJumpType.BrandManage.toString())) {
                            openPage("brand_manage", null, true);
                        } else if (mStrJumpType.equalsIgnoreCase(MemberJumpType.SupGoodsLib.toString())) {
                            openPage("sup_goods_lib", null, true);
                        }
                    }
                }
            } else {
                // A failed reply shows the server message if one is present and non-empty,
                // otherwise nothing.
                String strMessage = "";
                if (jsonObject.has("message")) {
                    strMessage = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(strMessage)) {
                    UIUtil.showToast(strMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notice dialog that cannot be dismissed by back or outside taps, so only its button closes
     * it; its callback does nothing.
     */
    private void showBaseDialog(String strTitle, String strContent, String strBtnContent) {
        NewBaseDialog dialog = new NewBaseDialog(getMyActivity(), strTitle, strContent, strBtnContent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int what) {

            }
        });
    }

    /**
     * The reply sets the invite row's visibility.
     */
    private void requestInviteBanner() {
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScInviteBanner, map, "/api/v4/activity/invite/recommend/shopAddress", "true");
    }

    private StringCallback mScInviteBanner = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parserInviteBanner(response);
        }
    };

    private void parserInviteBanner(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // getBoolean throws when data is absent, leaving visibility unchanged; INVISIBLE
                // rather than GONE keeps the row's space in the layout.
                boolean flag = jsonObject.getBoolean("data");
                if (flag) {
                    mLlInviteFriends.setVisibility(View.VISIBLE);
                } else {
                    mLlInviteFriends.setVisibility(View.INVISIBLE);
                }
            } else {
                mLlInviteFriends.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StringCallback mScScoreDuiBa = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserScoreDuiBa(response);
        }
    };

    /**
     * The wait dialog is closed by both callbacks of mScScoreDuiBa; an error also shows a generic
     * toast.
     */
    private void requestScoreDuiBa() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // The type is sent as decimal text, e.g. "0" for the score store and "2" for sign.
        map.put("type", "" + mIntActivityType);
        HgdApi.getRequestInstance().requestDataNew(mScScoreDuiBa, map, "/api/v4/scoreDuiba/getUrl", "normal");
    }

    private void parserScoreDuiBa(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                String strData = "";
                if (jsonObject.has("data")) {
                    strData = jsonObject.getString("data");
                }
                if (!TextUtils.isEmpty(strData)) {
                    Bundle bundle = new Bundle();
                    // The title follows mIntActivityType as it is when the reply arrives: 0, 1 and
                    // 2 each have a title, any other value opens the page without one.
                    switch (mIntActivityType) {
                        case 0:
                            bundle.putString("title", "积分商城");
                            break;
                        case 1:
                            bundle.putString("title", "抽奖");
                            break;
                        case 2:
                            bundle.putString("title", "签到");
                            break;
                        default:
                            break;
                    }
                    bundle.putString("turn_url", strData);
                    openPage("seller_webview_fragment", bundle, true);
                } else {
                    // A successful reply with a missing or empty URL shows a toast and opens
                    // nothing.
                    UIUtil.showToast("获取网址失败");
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestActivityShow() {
        // The result comes back to mHandlerSafe as CHECK_ACTIVITY_SHOW_SUCCESSFUL or
        // CHECK_ACTIVITY_SHOW_FAIL.
        HgdApi.getRequestInstance().checkActivityShow(3, mHandlerSafe);
    }


    /**
     * 权限申请名称  1 先判断是否持有权限 2 申请权限
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        // Holding both storage permissions opens the share dialog directly; otherwise
        // CommonMethod.isRequestPermissions with the stored "STORAGE_PERMISSION" flag chooses
        // between a confirm dialog that can request them and a toast pointing to system settings.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();

        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            PrefUtil pu = PrefUtil.getInstance(getMyActivity());
            final boolean isRequest = CommonMethod.isRequestPermissions(pu, "STORAGE_PERMISSION");
            if (isRequest) {
                String content = getString(R.string.storage_permission_denied);
                // The confirm button requests both permissions with SHARE_TO_PLATFORM; the refuse
                // button only shows a toast and the share does not continue.
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", content, "确定", "拒绝",
                        (dialog, which) -> //第一个点击的是确定按钮
                                EasyPermissions.requestPermissions(HomeMineFragment.this, getResources().getString(R.string.storage_permission_denied),
                                        SHARE_TO_PLATFORM, perms),
                        (dialog, which) -> {
                            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中存储权限");
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
            }
        }
    }


    /**
     * 进入分享页面
     */
    private void showShareDialog() {
        // The dialog takes mLongShopId, set by the share tap or the profile reply, and reports
        // back a type code and an object.
        ShareShopPosterDialog dialog = new ShareShopPosterDialog(getMyActivity(), mLongShopId);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int what, Object obj) { //类型，对象
                // Type 1 shares to a WeChat chat, type 2 to WeChat Moments; the object is the
                // poster bitmap or null.
                switch (what) {
                    case 1://分享微信好友
                        shareToThirdPlatform(obj, SHARE_MEDIA.WEIXIN);
                        break;
                    case 2://分享朋友圈
                        shareToThirdPlatform(obj, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 有海报时分享海报图片，否则分享小程序
     */
    private void shareToThirdPlatform(Object obj, SHARE_MEDIA mSharePlatform) {
        // A non-null object is cast to Bitmap, so the dialog must hand back a Bitmap or null.
        if (obj != null) {
            //用户自定义的海报
            Bitmap bitmap = (Bitmap) obj;
            // The poster is both the shared image and its own thumbnail, sent with the shop name
            // as text.
            mUMImage = new UMImage(getMyActivity(), bitmap);
            //海报同时作为缩略图
            UMImage thumb = new UMImage(getMyActivity(), bitmap);
            mUMImage.setThumb(thumb);
            new ShareAction(getActivity())
                    .setPlatform(mSharePlatform)
                    .setCallback(umShareListener)
                    .withText(mStrShopName)
                    .withMedia(mUMImage)
                    .share();
        } else {//默认规则
            // Without a poster, both WEIXIN and WEIXIN_CIRCLE go to the mini-program card, which
            // is always sent to the chat session scene.
            shareShopMini();
        }
    }

    private void shareToThirdPlatform(SHARE_MEDIA mSharePlatform) {
        if (TextUtils.isEmpty(mStrShareUrl) || TextUtils.isEmpty(mStrShopName)) {
            UIUtil.showToast("暂无分享链接");
            return;
        }
        BitmapDrawable drawable = (BitmapDrawable) mIvShareDefaultIcon.getDrawable();
        Bitmap bitmap = mBitmapShare == null ? drawable.getBitmap() : mBitmapShare;
        mUMImage = new UMImage(getMyActivity(), bitmap);
        UMWeb web = new UMWeb(mStrShareUrl);
        web.setTitle(mStrShopName);
        web.setThumb(mUMImage);  //缩略图
        web.setDescription(mStrShopAddress);//描述
        new ShareAction(getActivity())
                .setPlatform(mSharePlatform)
                .setCallback(umShareListener)
                .withText(mStrShopName)
                .withMedia(web)
                .share();
    }

    /**
     * 小程序分享
     */
    private void shareShopMini() {
        // The installed check runs before any work, so no thread is started when WeChat is absent.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            // The message is built and sent on a new thread; the surrounding try covers only
            // creating and starting that thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    //兼容版本低的微信分享,跳转到H5
                    miniProgramObj.webpageUrl = AppConstants.getNetUrl() + "/store/newStoreDetail.html?shopId=" + mLongShopId;
                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = "MINI_PROGRAM_ID_PLACEHOLDER";     // 小程序原始id
                    miniProgramObj.path = "/pages/shop/index/index?shopId=" + mLongShopId + "&source=APP";            // 小程序页面路径

                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    // Title and description reuse the shop name and address set by
                    // refreshPersonInfo.
                    msg.title = mStrShopName;                    // 小程序消息title
                    msg.description = mStrShopAddress;               // 小程序消息desc
                    //设置缩略图
                    BitmapDrawable drawable = (BitmapDrawable) mIvShareDefaultIcon.getDrawable();
                    // mBitmapMiNi is used once WxBitmapAsyncTask has produced it; until then the
                    // logo bitmap is used.
                    Bitmap bitmap = mBitmapMiNi == null ? drawable.getBitmap() : mBitmapMiNi;
                    msg.thumbData = Util.bitmapBytes(bitmap, 128, true); // 小程序缩略图跟随按钮缩略图

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction tag is the current time in milliseconds as text.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mStrPlatform is a field of this listener and keeps its value between callbacks; onResult and
     * onError set it, while onCancel only reads it, so a cancel shows whatever name was stored
     * last.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        String mStrPlatform = "";

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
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
                // Platforms not listed above use their enum name, which is also how
                // WEIXIN_FAVORITE is recognised below so the toast says collected instead of
                // shared.
                mStrPlatform = share_media.name();
            }
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(getActivity(), mStrPlatform + " 收藏成功啦");
            } else {
                UIUtil.showToast(getActivity(), mStrPlatform + " 分享成功啦");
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
            // When the error text contains the marker 错误信息, the toast shows the text from that
            // marker to the end; e.g. "abc 错误信息: x" shows "错误信息: x". Otherwise a generic failure
            // toast names the platform.
            if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("错误信息")) {
                int errorIndex = throwable.getMessage().indexOf("错误信息");
                UIUtil.showToast(throwable.getMessage().substring(errorIndex, throwable.getMessage().length()));
            } else {
                UIUtil.showToast(mStrPlatform + " 分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            UIUtil.showToast(getActivity(), mStrPlatform + " 分享取消了");
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs the granted list and code; continuing after a grant is left to the
        // @AfterPermissionGranted method.
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // Only a permanent denial gets the settings hint; an ordinary denial is silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions with this fragment as the callbacks object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroy() {
        // Removes any handler messages still queued, so none waiting is handled after the fragment
        // is destroyed.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
