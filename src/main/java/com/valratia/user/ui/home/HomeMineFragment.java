/*
 * Builds the personal-center screen shown while a member is logged in or out. On activity creation
 * it binds the views, sends taps on them to onClick, paints the cached member from
 * AppConstants.member, then sends a batch of network requests whose replies fill in the member
 * level, profile and order counts, balance, score, unread messages, cart count and the old-for-new
 * entry. Replies come back two ways: StringCallback fields whose parse methods read a JSON
 * envelope with a boolean "success" and a "data" field, and mHandlerSafe, which gets Message codes
 * from HgdApi. Fields such as mStrQrCodeUrl, mStrOldForNewUrl, mIntActivityType, mIntActivityCode
 * and onShare carry state from replies or clicks to the code that later reads them.
 */
package com.valratia.user.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.valratia.bean.AccountBalanceBean;
import com.valratia.bean.CheckActivityShowBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BaseDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.OperationType;
import com.valratia.shortcutbadger.ShortcutBadger;
import com.valratia.ui.more.JumpHtmlPageActivity;
import com.valratia.user.bean.BlackListFindBean;
import com.valratia.user.bean.MemberPersonInfoBean;
import com.valratia.user.bean.PlatformMembers;
import com.valratia.user.dialog.GuideMineDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.StatusBarCompat;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/*
    个人中心
 */
public class HomeMineFragment extends BaseFragment implements View.OnClickListener {

    //所在Fragment名称
    private static final String TAG = HomeMineFragment.class.getSimpleName();
    private RelativeLayout mRlMessage;
    private TextView mTvMessageCount;
    private TextView mTvScore;
    private TextView mTvBalance;
    private LinearLayout mLlAllOrder;
    private RelativeLayout mRlWaitPay;
    private TextView mTvWaitPayCount;
    private RelativeLayout mRlWaitDeliver;
    private TextView mTvWaitDeliverCount;
    private TextView mTvWaitReceiveCount;
    private RelativeLayout mRlWaitReceive;
    private TextView mTvWaitEvaluateCount;
    private RelativeLayout mRlWaitEvaluate;
    private RelativeLayout mRlRefund;
    private TextView mTvRefundCount;
    private LinearLayout mLlContactUs;
    private LinearLayout mLlHelpCenter;
    private LinearLayout mLlMore;
    /**
     * 消息数
     */
    private int systemMsgCnt = 0;
    private LinearLayout mLlQrCode;
    private ImageView mIvQrCode;
    /**
     * Set by refreshData from the profile reply's barcode url. The QR click reads it and adds it
     * to the bundle only when it is non-empty.
     */
    private String mStrQrCodeUrl;
    private LinearLayout mLlShareMoney;
    private FrameLayout mFlOldForNew;
    /**
     * Written only when the activity-show reply has status 1. The old-for-new click toasts instead
     * of opening a page while it is still empty.
     */
    private String mStrOldForNewUrl;
    private RelativeLayout mRlCart;
    private TextView mTvCartCount;
    private LinearLayout mLlSign;
    private LinearLayout mLlMyCut;
    /**
     * Selects the page requested from the score-redirect endpoint. The score store click sets it
     * to 0 and the sign-in click sets it to 2 before calling requestScoreDuiBa. parserScoreDuiBa
     * then reads it to pick the page title.
     */
    private int mIntActivityType;
    /**
     * Set to 0 by the share-money click before the blacklist check. jumpToWebActivity opens the
     * share page for 0 and the invitation page for any other value.
     */
    private int mIntActivityCode;
    private LinearLayout mLlHasLogin;
    private LinearLayout mLlNoLogin;
    private LinearLayout mLlCardBag;
    private LinearLayout mLlScoreStore;
    private LinearLayout mLlTest;
    private LinearLayout mLlScanTest;
    private ImageView mIvMembers;
    //个人信息
    private TextView mTvNickName;
    private SimpleDraweeView mIvHead;
    /**
     * 分享赚钱链接的 onShare 参数
     */
    private Boolean onShare;

    //初始加载数据 - 以旧换新、余额
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        // Messages come only from checkActivityShow and accountBalance, which are handed this
        // handler. CHECK_ACTIVITY_SHOW_FAIL and CHECK_ACTIVITY_SHOW_SUCCESSFUL drive the
        // old-for-new entry, and ACCOUNT_BALANCE_FAIL and ACCOUNT_BALANCE_SUCCESSFUL drive the
        // balance text. Any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.CHECK_ACTIVITY_SHOW_FAIL:
                    mFlOldForNew.setVisibility(View.GONE);
                    break;
                case HgdApi.CHECK_ACTIVITY_SHOW_SUCCESSFUL:
                    // msg.obj is cast without a type check, so this code relies on HgdApi putting
                    // a CheckActivityShowBean in it.
                    CheckActivityShowBean bean = (CheckActivityShowBean) msg.obj;
                    if (bean != null) {
                        // Status 1 is the only value that shows the entry; any other status hides
                        // it. When the entry is hidden, mStrOldForNewUrl keeps whatever url was
                        // stored earlier.
                        if (bean.getStatus() == 1) { //显示
                            mFlOldForNew.setVisibility(View.VISIBLE);
                            mStrOldForNewUrl = bean.getUrl();
                        } else { //不显示
                            mFlOldForNew.setVisibility(View.GONE);
                        }
                    } else { //不显示
                        mFlOldForNew.setVisibility(View.GONE);
                    }
                    break;
                case HgdApi.ACCOUNT_BALANCE_FAIL:
                    mTvBalance.setText("余额：¥— —");
                    break;
                case HgdApi.ACCOUNT_BALANCE_SUCCESSFUL:
                    // A null bean leaves the balance text as it was. A bean with an empty balance
                    // gets the same dash placeholder as message ACCOUNT_BALANCE_FAIL.
                    AccountBalanceBean bean1 = (AccountBalanceBean) msg.obj;
                    if (bean1 != null) {
                        if (!TextUtils.isEmpty(bean1.getBalance())) {
                            mTvBalance.setText("余额：¥" + bean1.getBalance());
                        } else {
                            mTvBalance.setText("余额：¥— —");
                        }
                    }
                    break;

            }
        }
    };
    /**
     * Set by onDataReset when the incoming bundle has a "guide" key. onActivityCreated reads it
     * once, clears it, and shows the guide dialog.
     */
    private boolean isGuide = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed to inflate, so the view is not attached here and the fragment
        // framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home_mine, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set here and again in onHiddenChanged, because another screen may have
        // changed it while this fragment was hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initView fills the view fields, and initListener, initPersonData and
        // initData all dereference them, so any of these called before initView would fail on null
        // views.
        initView(getView());
        initListener();
        // initPersonData paints the cached member synchronously, so the header shows at once. The
        // requests in initData then overwrite it with fresh values as their replies arrive.
        initPersonData();
        initData();

        // The flag is cleared before the dialog opens, so a later call of this method does not
        // show the guide again.
        if (isGuide) {
            isGuide = false;
            showGuideDialog();
        }
    }


    private void initView(View view) {
        mIvHead = (SimpleDraweeView) view.findViewById(R.id.iv_head);
        mTvNickName = (TextView) view.findViewById(R.id.tv_name);
        mLlQrCode = (LinearLayout) view.findViewById(R.id.ll_qr_code);
        mIvQrCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        mTvScore = (TextView) view.findViewById(R.id.tv_score);
        mTvBalance = (TextView) view.findViewById(R.id.tv_balance);
        mLlAllOrder = (LinearLayout) view.findViewById(R.id.ll_my_order);
        mRlWaitPay = (RelativeLayout) view.findViewById(R.id.rl_wait_pay);
        mTvWaitPayCount = (TextView) view.findViewById(R.id.tv_wait_pay_count);
        mRlWaitDeliver = (RelativeLayout) view.findViewById(R.id.rl_wait_deliver);
        mTvWaitDeliverCount = (TextView) view.findViewById(R.id.tv_wait_deliver_count);
        mRlWaitReceive = (RelativeLayout) view.findViewById(R.id.rl_wait_receive);
        mTvWaitReceiveCount = (TextView) view.findViewById(R.id.tv_wait_receive_count);
        mRlWaitEvaluate = (RelativeLayout) view.findViewById(R.id.rl_wait_evaluate);
        mTvWaitEvaluateCount = (TextView) view.findViewById(R.id.tv_wait_evaluate_count);
        mRlRefund = (RelativeLayout) view.findViewById(R.id.rl_refund);
        mTvRefundCount = (TextView) view.findViewById(R.id.tv_refund_count);
        // These two lookups use getView() rather than the view parameter. onActivityCreated passes
        // getView() in, so both refer to the same layout.
        mLlHasLogin = (LinearLayout) getView().findViewById(R.id.ll_has_login);
        mLlNoLogin = (LinearLayout) getView().findViewById(R.id.ll_no_login);
        mFlOldForNew = (FrameLayout) view.findViewById(R.id.fl_old_for_new);
        mRlCart = (RelativeLayout) view.findViewById(R.id.rl_cart);
        mTvCartCount = (TextView) view.findViewById(R.id.tv_cart_count);
        mLlCardBag = (LinearLayout) view.findViewById(R.id.ll_card_bag);
        mRlMessage = (RelativeLayout) view.findViewById(R.id.rl_message_center);
        mTvMessageCount = (TextView) view.findViewById(R.id.tv_message_count);
        mLlContactUs = (LinearLayout) view.findViewById(R.id.ll_contact_us);
        mLlHelpCenter = (LinearLayout) view.findViewById(R.id.ll_help_center);
        mLlShareMoney = (LinearLayout) view.findViewById(R.id.ll_share_money);
        mLlScoreStore = (LinearLayout) view.findViewById(R.id.ll_score_store);
        mLlMore = (LinearLayout) view.findViewById(R.id.ll_more);
        mLlSign = (LinearLayout) view.findViewById(R.id.ll_sign);
        mLlMyCut = (LinearLayout) view.findViewById(R.id.ll_my_cut);
        mLlTest = (LinearLayout) view.findViewById(R.id.ll_test);
        mLlScanTest = (LinearLayout) view.findViewById(R.id.ll_scan_test);
        mIvMembers = (ImageView) view.findViewById(R.id.iv_members);

    }

    private void initListener() {
        // The same listener object receives taps from every view registered here. onClick tells
        // the views apart by their id.
        mLlNoLogin.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvNickName.setOnClickListener(this);
        mLlQrCode.setOnClickListener(this);
        mTvScore.setOnClickListener(this);
        mTvBalance.setOnClickListener(this);
        mLlAllOrder.setOnClickListener(this);
        mRlWaitPay.setOnClickListener(this);
        mRlWaitReceive.setOnClickListener(this);
        mRlWaitEvaluate.setOnClickListener(this);
        mRlWaitDeliver.setOnClickListener(this);
        mRlRefund.setOnClickListener(this);
        mFlOldForNew.setOnClickListener(this);
        mRlCart.setOnClickListener(this);
        mLlCardBag.setOnClickListener(this);
        mRlMessage.setOnClickListener(this);
        mLlContactUs.setOnClickListener(this);
        mLlHelpCenter.setOnClickListener(this);
        mLlShareMoney.setOnClickListener(this);
        mLlScoreStore.setOnClickListener(this);
        mLlMore.setOnClickListener(this);
        mLlSign.setOnClickListener(this);
        mLlMyCut.setOnClickListener(this);
        mLlTest.setOnClickListener(this);
        mLlScanTest.setOnClickListener(this);
        mIvMembers.setOnClickListener(this);
    }


    /**
     * Sends every refresh request in one go with no ordering between them, so their replies may
     * arrive in any order. Each reply updates only its own views. The unread-message request alone
     * is delayed by 500 ms. This runs once from onActivityCreated and again each time the fragment
     * is shown.
     */
    private void initData() {
        requestMembersData();
        requestPersonInfo();
        requestAccountAll();
        requestScore();
        requestUnReadMsgCountData();
        requestCartCnt();
        requestActivityShow();
        // Logs the visit to the me module. The member id is sent as text, or as an empty string
        // when AppConstants.member is null.
        HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? AppConstants.member.getMemberId() + "" : "", OperationType.C_ME_MODULE.toString());
    }


    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.fl_old_for_new:

                // The tap is recorded before the url check, so it is counted even when no link is
                // available and only a toast appears.
                HgdApi.getRequestInstance().operateSaveRecord(4, 36);
                //先判断地址是否为空
                if (!TextUtils.isEmpty(mStrOldForNewUrl)) {
                    Bundle oldBundle = new Bundle();
                    oldBundle.putString("title", "以旧换新");
                    oldBundle.putString("turn_url", mStrOldForNewUrl);
                    openPage("seller_webview_fragment", oldBundle, true);
                } else {
                    UIUtil.showToast("暂无链接");
                }

                break;

            case R.id.ll_no_login://未登录
                openPage("login_new", null, true);
                break;
            case R.id.iv_head://头像
            case R.id.tv_name://昵称
                // The avatar and the nickname share this branch. An empty session id leads to the
                // login page; otherwise the personal info page opens.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    openPage("member_personal_info", null, false);
                }
                break;
            case R.id.iv_members://会员

                // This button has no session check of its own. requestMembersData hides it first,
                // and only a successful member-level reply makes it visible again. That request is
                // sent only when a session id exists, so by then the session id appended to the
                // url is normally set.
                startActivity(new Intent(getMyActivity(), JumpHtmlPageActivity.class).putExtra("web_url", AppConstants.getNetUrl() + "/weixin/memberInfo?sessionId=" + AppConstants.member.getSessionId()));

                break;

            case R.id.ll_qr_code://二维码
                Bundle qrCodeBundle = new Bundle();
                if (!TextUtils.isEmpty(mStrQrCodeUrl)) {
                    // Without a stored url the QR page is opened with an empty bundle rather than
                    // skipped.
                    qrCodeBundle.putString(AppConstants.KEY, mStrQrCodeUrl);
                }
                openPage("member_qr_code", qrCodeBundle, true);
                break;
            case R.id.tv_score: //积分
                Bundle bundle_score = new Bundle();
                // The score detail page gets userClient "GOODS", the same value requestScore sends
                // as its type.
                bundle_score.putString("userClient", "GOODS");
                openPage("seller_score_detail", bundle_score, true);
                break;
            case R.id.tv_balance://余额
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    openPage("balance_center", null, true);
                }
                break;
            case R.id.ll_my_order: //全部订单
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    // The full order list gets an empty bundle. The filtered entries below add an
                    // "orderStatus" of "unpay", "unreceipt" or "undeliver" to the same page.
                    openPage("order_center", new Bundle(), true);
                }
                break;
            case R.id.rl_wait_pay: //待付款订单
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("orderStatus", "unpay");
                    openPage("order_center", bundle1, true);
                }
                break;
            case R.id.rl_wait_receive://待收货
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("orderStatus", "unreceipt");
                    openPage("order_center", bundle1, true);
                }
                break;
            case R.id.rl_wait_evaluate://待评价
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    // An analytics event with id "51" is sent before the evaluation page opens. It
                    // is sent only for logged-in members, because the session check comes first.
                    MobclickAgent.onEvent(getMyActivity(), "51");//待评价（个人中心列表）
                    openPage("eval_center", null, true);
                }
                break;
            case R.id.rl_wait_deliver://待发货
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("orderStatus", "undeliver");
                    openPage("order_center", bundle1, true);
                }
                break;
            case R.id.rl_refund://售后退款
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    openPage("order_refund_list", null, false);
                }
                break;

            case R.id.ll_share_money: //分享赚钱
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    // The activity code is reset to 0 before each check, so the blacklist reply
                    // always leads to the share page from this entry.
                    mIntActivityCode = 0;
                    requestBlackList();
                }
                break;
            case R.id.ll_score_store: //积分商城
                // The score store has no session check and goes straight to the redirect request
                // with type 0. Sign-in below requires a session and uses type 2.
                mIntActivityType = 0;
                requestScoreDuiBa();
                break;
            case R.id.ll_sign: //签到
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    mIntActivityType = 2;
                    requestScoreDuiBa();
                }
                break;

            case R.id.ll_my_cut:
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    openPage("mine_cut", null, false);
                }
                break;
            case R.id.rl_cart: //购物车

                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    Bundle cartBundle = new Bundle();
                    // "isFrom" false is passed so the cart page can tell it was not opened from
                    // elsewhere.
                    cartBundle.putBoolean("isFrom", false);
                    openPage("home_cart", cartBundle, true);

                }

                break;
            case R.id.ll_card_bag: //卡包

                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    openPage("card_bag", null, false);
                }
                break;
            case R.id.rl_message_center://消息中心

                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    Bundle bundle1 = new Bundle();
                    // The message page receives systemMsgCnt under AppConstants.KEY.
                    bundle1.putInt(AppConstants.KEY, systemMsgCnt);
                    openPage("message_center", bundle1, true);
                }
                break;
            case R.id.ll_contact_us://联系我们
                openPage("contact_us", null, false);
                break;

            case R.id.ll_help_center: //帮助中心
                Bundle helperBundle = new Bundle();
                helperBundle.putString("title", "帮助中心");
                // The help page is a web view whose url is built from the configured network base
                // url plus a fixed path.
                helperBundle.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/help/index");
                openPage("seller_webview_fragment", helperBundle, true);
                break;

            case R.id.ll_more: //设置
                Bundle bundle = new Bundle();
                bundle.putString("userRole", "personal");
                openPage("more_settings", bundle, false);
                break;

            case R.id.ll_test:     //主动调起微信小程序
                // The WeChat SDK API object is created on each tap. The request names the mini
                // program by its original id and sets type 0.
                IWXAPI api = WXAPIFactory.createWXAPI(getMyActivity(), "YOUR_WECHAT_APP_ID");//填写微信APPID
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; //填小程序原始id
                req.miniprogramType = 0;
                api.sendReq(req);
                break;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only delegates to the superclass. The fragment keeps no instance state of its own across
        // recreation.
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化个人信息
     */
    private void initPersonData() {
        //判断登陆状态
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {

            // Both login containers are toggled here, so exactly one of them is visible after this
            // method.
            mLlNoLogin.setVisibility(View.GONE);
            mLlHasLogin.setVisibility(View.VISIBLE);
            if (AppConstants.member == null) {
                mTvNickName.setText("暂未设置昵称");
                return;
            }

            //更新当前用户头像
            if (!MyTextUtils.isEmpty(AppConstants.member.getHeaderProfile())) {
                // An empty header url keeps whatever image the avatar view already has.
                mIvHead.setImageURI(AppConstants.member.getHeaderProfile());
            }

            //更新用户昵称
            if (!TextUtils.isEmpty(AppConstants.member.getNickName())) {
                mTvNickName.setText(AppConstants.member.getNickName());
            } else {
                // With no nickname, the text comes from CommonMethod.getEncryptAccount applied to
                // the mobile number. The empty string is appended so the result is always set as
                // text.
                mTvNickName.setText(CommonMethod.getEncryptAccount(AppConstants.member.getMobile()) + "");
            }

            //更新积分数据
            if (AppConstants.member.getScore() != null) {
                // A null cached score shows the dash placeholder instead of "null".
                mTvScore.setText("积分：" + AppConstants.member.getScore());
            } else {
                mTvScore.setText("积分：— —");
            }

        } else {
            mLlNoLogin.setVisibility(View.VISIBLE);
            mLlHasLogin.setVisibility(View.GONE);
            mIvHead.setImageURI("res://drawable/" + R.drawable.default_head_normal);
        }

    }

    /**
     * 更新界面数据
     *
     * @param bean
     */
    private void refreshData(MemberPersonInfoBean bean) {

        //判断登陆状态
        if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            // A reply that arrives after the session id became empty switches the screen back to
            // the logged-out layout and ignores the bean.
            mLlNoLogin.setVisibility(View.VISIBLE);
            mLlHasLogin.setVisibility(View.GONE);

            mIvHead.setImageResource(R.drawable.icon);

        } else {

            mLlNoLogin.setVisibility(View.GONE);
            mLlHasLogin.setVisibility(View.VISIBLE);

            if (AppConstants.member == null) {
                return;
            }
            // Stored for jumpToWebActivity, which appends it to the share-money url. It may be
            // null, and that method then falls back to true.
            onShare = bean.getOnShare();

            //更新当前用户头像
            if (!TextUtils.isEmpty(bean.getHeaderProfile())) {
                mIvHead.setImageURI(bean.getHeaderProfile());
            }

            //更新用户昵称
            if (!TextUtils.isEmpty(bean.getNickName())) {
                mTvNickName.setText(bean.getNickName());
            } else {
                mTvNickName.setText(CommonMethod.getEncryptAccount(bean.getMobile()) + "");
            }

            //二维码
            if (!TextUtils.isEmpty(bean.getBarcodeUrl())) {
                mLlQrCode.setVisibility(View.VISIBLE);
                mStrQrCodeUrl = bean.getBarcodeUrl();
            }else{
                // INVISIBLE rather than GONE keeps the QR entry's space in the layout, so nearby
                // views do not shift when a member has no barcode.
                mLlQrCode.setVisibility(View.INVISIBLE);
            }

            //更新积分数据
            if (bean.getScore() != null) {
                mTvScore.setText("积分：" + bean.getScore());
            } else {
                mTvScore.setText("积分：— —");
            }

            //更新订单数据

            //待支付订单
            if (bean.getPaying() != null && bean.getPaying() > 0) {
                mTvWaitPayCount.setVisibility(View.VISIBLE);
                if (bean.getPaying() > 9) {
                    mTvWaitPayCount.setText("9+");
                } else {
                    mTvWaitPayCount.setText(bean.getPaying() + "");
                }
            } else {
                // Invisible rather than gone, so the badge keeps its place over the order icon.
                mTvWaitPayCount.setVisibility(View.INVISIBLE);
            }

            //待发货订单
            if (bean.getShipping() != null && bean.getShipping() > 0) {
                mTvWaitDeliverCount.setVisibility(View.VISIBLE);
                if (bean.getShipping() > 9) {
                    mTvWaitDeliverCount.setText("9+");
                } else {
                    mTvWaitDeliverCount.setText(bean.getShipping() + "");
                }
            } else {
                mTvWaitDeliverCount.setVisibility(View.INVISIBLE);
            }

            //待收货订单
            if (bean.getReceipting() != null && bean.getReceipting() > 0) {
                mTvWaitReceiveCount.setVisibility(View.VISIBLE);
                if (bean.getReceipting() > 9) {
                    mTvWaitReceiveCount.setText("9+");
                } else {
                    mTvWaitReceiveCount.setText(bean.getReceipting() + "");
                }
            } else {
                mTvWaitReceiveCount.setVisibility(View.INVISIBLE);
            }

            //待评价订单
            if (bean.getEvaluating() != null && bean.getEvaluating() > 0) {
                mTvWaitEvaluateCount.setVisibility(View.VISIBLE);
                if (bean.getEvaluating() > 9) {
                    mTvWaitEvaluateCount.setText("9+");
                } else {
                    mTvWaitEvaluateCount.setText(bean.getEvaluating() + "");
                }
            } else {
                mTvWaitEvaluateCount.setVisibility(View.INVISIBLE);
            }

            //售后退款订单
            if (bean.getSaleReturn() != null && bean.getSaleReturn() > 0) {
                mTvRefundCount.setVisibility(View.VISIBLE);
                if (bean.getSaleReturn() > 9) {
                    mTvRefundCount.setText("9+");
                } else {
                    mTvRefundCount.setText(bean.getSaleReturn() + "");
                }
            } else {
                mTvRefundCount.setVisibility(View.INVISIBLE);
            }

            //更新数据
            Member member = AppConstants.member;
            member.setScore(bean.getScore());
            if (!TextUtils.isEmpty(bean.getHeaderProfile())) {
                // The header is copied only when non-empty. The nickname, birthday and gender are
                // copied even when null or empty, replacing the cached values.
                member.setHeaderProfile(bean.getHeaderProfile());
            }
            member.setNickName(bean.getNickName());
            member.setBirthday(bean.getBirthDate()); //出生日期
            member.setGender(bean.getGender());
            // A new MemberDao is created for each save. Its add call receives the same member
            // object that AppConstants.member refers to.
            new MemberDao().add(member);

        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the visible transition refreshes. It reruns the status bar setup and all requests
        // in initData, but not initPersonData, so cached values are not repainted.
        if (!hidden) {  //显示状态
            setStatusBar();
            initData();
        }
    }

    //弹出引导框
    private void showGuideDialog() {
        GuideMineDialog dialog = new GuideMineDialog(getMyActivity());
        // The dialog can be closed with back but not by touching outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int object) {
                // Callback value 1 is the only one that opens the login page; any other value just
                // closes the dialog.
                if (object == 1) {
                    openPage("login", null, true);
                }
            }
        });

    }

    //获取会员信息
    private void requestPersonInfo() {

        HashMap<String, String> params = new HashMap<>();

        // The request sends an empty parameter map. Its reply goes to mScPersonInfo and then to
        // parserInfoData.
        HgdApi.getRequestInstance().requestDataNew(mScPersonInfo, params, AppConstants.member_center_info, "true");

    }

    private StringCallback mScPersonInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            //异常情况不影响流程
        }

        @Override
        public void onResponse(String response, int id) {
            // Errors are ignored, so a failed request leaves the cached values from initPersonData
            // on screen.
            parserInfoData(response);
        }

    };

    private void parserInfoData(String result) {

        try {

            JSONObject object = new JSONObject(result);

            // On success the "data" field is read as a string and parsed by Gson into
            // MemberPersonInfoBean. On failure CommonMethod.handleApiException receives the whole
            // reply object.
            if (object.getBoolean("success")) {
                String data = object.getString("data");

                Gson gsonObject = new Gson();

                MemberPersonInfoBean object1 = gsonObject.fromJson(data, MemberPersonInfoBean.class);

                if (object1 != null) {
                    refreshData(object1);
                }


            } else {
                CommonMethod.handleApiException(getMyActivity(), object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //个人会员接口
    private void requestMembersData() {
        // The badge is hidden before each request, so a stale level icon does not remain while the
        // new reply is pending or after it fails.
        mIvMembers.setVisibility(View.GONE);
        // Without a session id no request is sent, so the members badge stays hidden for
        // logged-out users.
        if (!TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            String url = AppConstants.PLATFORM_MEMBERDETAIL;
            HashMap<String, String> params = new HashMap<>();
            params.put("sessionId", AppConstants.member.getSessionId());
            HgdApi.getRequestInstance().requestDataNew(membersListener, params, url, "true");
        }
    }

    private StringCallback membersListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            //异常情况不影响流程
        }

        @Override
        public void onResponse(String response, int id) {
            parseMembersData(response);
        }
    };

    protected void parseMembersData(String result) {
        try {
            JSONObject object = new JSONObject(result);

            if (object.getBoolean("success")) {

                String data = object.getString("data");
                Gson gsonObject = new Gson();
                // Gson may return null for a "data" string of "null". Then the getMemberLevel call
                // throws and the empty catch below leaves the badge hidden.
                PlatformMembers platformMembers = gsonObject.fromJson(data, PlatformMembers.class);
                isShowMembers(platformMembers.getMemberLevel());
            }
        } catch (Exception e) {
        }


    }

    //是否显示会员
    private void isShowMembers(int lvl) {
        // The badge becomes visible for any level. Levels 1 and 4 set a specific icon; other
        // levels keep whatever image the view already has.
        mIvMembers.setVisibility(View.VISIBLE);
        switch (lvl) {
            case 1:
                mIvMembers.setImageResource(R.drawable.icon_regular_members);
                break;
            case 4:
                mIvMembers.setImageResource(R.drawable.icon_supreme_members);
                break;
        }
    }

    /********************************************************* 消息中心 *********************************************************/
    private StringCallback msgListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            //异常情况不影响流程
        }

        @Override
        public void onResponse(String response, int id) {
            parserMsgData(response);
        }
    };

    /**
     * The delay posts to a Handler created on the calling thread, which is the main thread here,
     * so the request starts 500 ms after initData runs.
     */
    private void requestUnReadMsgCountData() {

        //延迟500毫秒访问网络

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("msgPushRole", "personal");
                HgdApi.getRequestInstance().requestDataNew(msgListener, params, AppConstants.url_msg_count, "true");
            }
        }, 500);

    }

    private void parserMsgData(String result) {

        try {
            JSONObject object = new JSONObject(result);

            if (object.getBoolean("success")) {

                // optJSONObject returns null when "data" is missing or not an object. The has call
                // below then throws, and the catch hides the count.
                JSONObject data = object.optJSONObject("data");
                Long unReadAllMsgCount;
                if (data.has("unReadAllMsgCount")) {
                    unReadAllMsgCount = data.getLong("unReadAllMsgCount");
                } else {
                    unReadAllMsgCount = 0l;
                }

                if (unReadAllMsgCount > 0) { //显示数量
                    mTvMessageCount.setVisibility(View.VISIBLE);
                    // The in-app badge caps at "9+", but the launcher badge gets the full count.
                    // For example, 15 unread messages show "9+" here and 15 on the launcher icon.
                    if (unReadAllMsgCount > 9) {
                        mTvMessageCount.setText("9+");
                    } else {
                        mTvMessageCount.setText(unReadAllMsgCount + "");
                    }

                    // intValue keeps only the low 32 bits of the long, so a count above
                    // Integer.MAX_VALUE would not carry over unchanged to the launcher badge.
                    int launcherMsgCount = unReadAllMsgCount.intValue();
                    ShortcutBadger.applyCount(AppContext.getInstance(), launcherMsgCount);

                } else { //不显示数量
                    mTvMessageCount.setVisibility(View.GONE);
                    ShortcutBadger.removeCount(AppContext.getInstance());
                }

            } else {
                // An unsuccessful reply hides the in-app count and clears the launcher badge. The
                // exception path below hides the count but leaves the launcher badge as it was.
                mTvMessageCount.setVisibility(View.GONE);
                ShortcutBadger.removeCount(AppContext.getInstance());
            }

        } catch (Exception e) {
            e.printStackTrace();
            //出现异常-不显示
            mTvMessageCount.setVisibility(View.GONE);
        }

    }

    /********************************************************* 购物车数量 *********************************************************/
    private void requestCartCnt() {

        //访问网络
        String url = AppConstants.cart_cnt;
        HashMap<String, String> params = new HashMap<>();

        // The cart request sends no parameters and is answered through mScCartCnt.
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, url, "true");
    }

    //购物车
    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            //异常情况不影响流程
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };

    private void parseCartCnt(String result) {

        try {
            JSONObject object = new JSONObject(result);

            if (object.getBoolean("success")) {
                // optInt falls back to 0 when "data" is missing or not a number, which hides the
                // cart badge.
                int data = object.optInt("data", 0);

                if (data > 0) { //显示数量
                    mTvCartCount.setVisibility(View.VISIBLE);
                    if (data > 9) {
                        mTvCartCount.setText("9+");
                    } else {
                        mTvCartCount.setText(data + "");
                    }
                } else { //不显示数量
                    mTvCartCount.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /********************************************************* 余额 *********************************************************/
    //账户总余额接口
    private void requestAccountAll() {
        // The balance reply arrives on mHandlerSafe as message ACCOUNT_BALANCE_FAIL (placeholder)
        // or ACCOUNT_BALANCE_SUCCESSFUL (AccountBalanceBean).
        HgdApi.getRequestInstance().accountBalance("personal", mHandlerSafe);
    }

    /********************************************************* 积分 *********************************************************/
    private StringCallback mScScoreGet = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            //出现异常-界面显示前置初始化
            mTvScore.setText("积分：— —");
        }

        @Override
        public void onResponse(String response, int id) {
            parserScore(response);
        }
    };

    private void requestScore() {
        //访问网络
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "GOODS");
        // Type "GOODS" matches the userClient passed to the score detail page in onClick.
        HgdApi.getRequestInstance().requestDataNew(mScScoreGet, params, "/api/v4/score/getScore", "true");
    }

    private void parserScore(String result) {

        try {
            JSONObject object = new JSONObject(result);

            if (object.getBoolean("success")) {
                // getJSONObject throws when "data" is missing or not an object. The catch then
                // leaves the score text unchanged.
                JSONObject data = object.getJSONObject("data");


                int allScore;

                if (data.has("allScore")) {
                    // A reply without allScore shows "积分：0" rather than the dash placeholder.
                    allScore = data.getInt("allScore");
                } else {
                    allScore = 0;
                }

                mTvScore.setText("积分：" + allScore);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /********************************************************* 跳转积分商城 签到 公用 *********************************************************/
    private StringCallback mScScoreDuiBa = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The wait dialog opened in requestScoreDuiBa is closed on both error and response, so
            // the screen is not left blocked.
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserScoreDuiBa(response);
        }
    };

    private void requestScoreDuiBa() {
        showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        // The activity type is sent as its decimal string, for example "2" for sign-in.
        params.put("type", mIntActivityType + "");
        HgdApi.getRequestInstance().requestDataNew(mScScoreDuiBa, params, "/api/v4/scoreDuiba/getUrl", "normal");

    }

    private void parserScoreDuiBa(String result) {

        try {
            JSONObject object = new JSONObject(result);

            if (object.getBoolean("success")) {

                String data = "";
                // A reply without "data" keeps the empty default, which leads to the failed-url
                // toast below.
                if (object.has("data")) {
                    data = object.getString("data");
                }

                if (!TextUtils.isEmpty(data)) {
                    Bundle dataBundle = new Bundle();

                    // The title is chosen from mIntActivityType: 0 for the score store, 1 for a
                    // lottery and 2 for sign-in. Any other value leaves the bundle without a
                    // title.
                    switch (mIntActivityType) {
                        case 0:
                            dataBundle.putString("title", "积分商城");
                            break;
                        case 1:
                            dataBundle.putString("title", "抽奖");
                            break;
                        case 2:
                            dataBundle.putString("title", "签到");
                            break;
                    }

                    dataBundle.putString("turn_url", data);
                    openPage("seller_webview_fragment", dataBundle, true);

                } else {
                    UIUtil.showToast("获取网址失败");
                }

            } else {
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /********************************************************* 分享赚钱 *********************************************************/
    private StringCallback mScBlackList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both paths close the wait dialog shown by requestBlackList before acting on the
            // result.
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserBlackList(response);
        }
    };

    private void requestBlackList() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The blacklist request sends no parameters. Its reply is handled in parserBlackList.
        HgdApi.getRequestInstance().requestDataNew(mScBlackList, params, "/api/v4/operated/blacklist/find", "true");
    }

    private void parserBlackList(String result) {

        try {

            JSONObject object = new JSONObject(result);

            if (object.getBoolean("success")) {

                Gson gsonObject = new Gson();
                BlackListFindBean blackListBean = gsonObject.fromJson(object.getString("data"), BlackListFindBean.class);

                if (blackListBean != null) {

                    // Only a non-null state equal to 0 blocks the user with a notice dialog. A
                    // null state, any other state, a null bean or an unsuccessful reply all go on
                    // to jumpToWebActivity.
                    if (blackListBean.getState() != null && blackListBean.getState() == 0) {
                        showBaseDialog("温馨提示", "系统检测到您有违规行为，禁止参加平台的现金奖励活动，如有疑问请联系客服400-0000000", AppContext.getInstance().getString(R.string.confirm));
                    } else {
                        jumpToWebActivity();
                    }

                } else {
                    jumpToWebActivity();
                }

            } else {
                jumpToWebActivity();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestActivityShow() {
        // The reply arrives on mHandlerSafe as message CHECK_ACTIVITY_SHOW_FAIL or
        // CHECK_ACTIVITY_SHOW_SUCCESSFUL; CHECK_ACTIVITY_SHOW_SUCCESSFUL carries a
        // CheckActivityShowBean that decides whether the old-for-new entry is shown and supplies
        // its url.
        HgdApi.getRequestInstance().checkActivityShow(2, mHandlerSafe);
    }

    //跳转分享赚钱 / 邀请有礼页面
    private void jumpToWebActivity() {
        if (mIntActivityCode == 0) {

            Bundle dataBundle = new Bundle();
            dataBundle.putString("title", "分享赚钱");
            // A null onShare is sent as true. For example, a profile reply with onShare false
            // gives "...shareLink?onShare=false", and no reply gives "...shareLink?onShare=true".
            dataBundle.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/registerGift/shareLink?onShare=" + (onShare != null ? onShare : true));
            openPage("seller_webview_fragment", dataBundle, true);

        } else {
            Bundle dataBundle = new Bundle();
            dataBundle.putString("title", "邀请有礼");
            dataBundle.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/activity/Invitation");
            openPage("seller_webview_fragment", dataBundle, true);
        }

    }

    //标准dialog,无取消，确定
    private void showBaseDialog(String title, String message, String sure) {
        // The dialog shows a title, a message and a single confirm button. It can be closed with
        // back or by touching outside it.
        BaseDialog dialog = new BaseDialog(getMyActivity(), title, message, sure);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The callback does nothing, so the confirm button only closes the dialog.
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int object) {

            }
        });
    }

    /**
     * 设置数据
     */
    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null) {
            // Only the presence of the "guide" key counts; its value is not read.
            if (bundle.containsKey("guide")) {
                isGuide = true;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // onPageEnd is paired with onPageStart in onResume, so page time is counted for each
        // period the fragment is resumed.
        MobclickAgent.onPageEnd("会员中心");//统计页面
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("会员中心");//统计页面
    }
}
