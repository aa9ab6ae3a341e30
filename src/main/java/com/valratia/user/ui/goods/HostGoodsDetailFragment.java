/*
 * Shows one goods item and drives buying it from this page: the detail request fills the banner,
 * price, spike, spec, coupon, review and shop sections, and taps on those views route through
 * onClick. The detail answer drives everything else. initGoodsView copies its fields, then starts
 * the coupon, review-count, review-list, shop-score and shop-promotion requests. Their answers
 * come back either through string callbacks or, as message codes, through mHandlerSafe. Without a
 * usable cached location, coupons wait for a location fix, a ten-second timeout or a refused
 * permission. buyNow starts a chain of requests (pick-up types, goods coupons, receivable coupons,
 * shop coupon, promotion, red packet) that fills the shared mOrderRequestBean step by step and
 * ends on the order page; several failures clear that step's discount and go on, others stop with
 * a toast.
 */
package com.valratia.user.ui.goods;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.ContactMemberBean;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.bean.PickInfoBean;
import com.valratia.bean.ShopPromotionDetailBean;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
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
import com.valratia.seller.bean.SellerGoodsCouponGoodsRequestBean;
import com.valratia.seller.bean.SellerGoodsCouponRequestBean;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.adapters.CouponAdapter;
import com.valratia.user.adapters.DoorCouponOneAdapter;
import com.valratia.user.adapters.DoorCouponThreeAdapter;
import com.valratia.user.adapters.DoorCouponTwoAdapter;
import com.valratia.user.adapters.GoodsDetailEvaluateAdapter;
import com.valratia.user.adapters.SpecPicAdapter;
import com.valratia.user.bean.CartAddBean;
import com.valratia.user.bean.CouponType;
import com.valratia.user.bean.GoodsDetailNewBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.GoodsEvaluateDetailBean;
import com.valratia.user.bean.GoodsEvaluateTotalBean;
import com.valratia.user.bean.OrderCouponBean;
import com.valratia.user.bean.OrderGoodsBean;
import com.valratia.user.bean.OrderGoodsCouponBean;
import com.valratia.user.bean.OrderRequestBean;
import com.valratia.user.bean.OrderShopBean;
import com.valratia.user.bean.OrderShopPromotionBean;
import com.valratia.user.bean.OrderShopPromotionGiftBean;
import com.valratia.user.bean.SelectSpecRequestBean;
import com.valratia.user.bean.SelectSpecResultBean;
import com.valratia.user.bean.ShopEvaluateTotalBean;
import com.valratia.user.bean.ShopPromotionGoodsRequestBean;
import com.valratia.user.bean.ShopPromotionRequestBean;
import com.valratia.user.bean.ShopPromotionShopRequestBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.user.dialog.ContactMemberDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.dialog.PlaceOrderRemindDialog;
import com.valratia.user.dialog.ShareGoodsPosterDialog;
import com.valratia.user.dialog.ShopPromotionDialog;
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
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.textview.LastInputEditText;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Leaves the page through openPage with keys such as "login", "door_detail" and "submit_order",
 * and through popBack. It is its own click listener for every tappable view. It also receives the
 * EasyPermissions results for the location request that precedes coupons and the storage request
 * that precedes sharing.
 */
public class HostGoodsDetailFragment extends BaseFragment implements View.OnClickListener
        , EasyPermissions.PermissionCallbacks {
    private static final String TAG = "GoodsDetailFragment";
    private static final String GOODS_POSTER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DemoShop/";
    private static final int SAVE_GOODS_POSTER_PHOTO = 0X65;
    /**
     * The what of the location timeout message, which mHandlerSafe handles.
     */
    private static final int mIntBaiduLocationTimeOut = 0x000;
    private static final int ACCESS_COARSE_LOCATION = 0x066;
    /**
     * Set false just before each location start and true by the location callback. The timeout
     * message reads it, so the timeout requests coupons only when no fix has come in during the
     * delay.
     */
    private boolean mIsLocSuccess;
    /**
     * Created once in initLocation and reused. Every start comes from requestCouponWithLoc, and
     * the listener stops the client after the first result, so each start yields at most one
     * callback.
     */
    private LocationClient mLocationClient;
    /**
     * Covers the page while loading or after a failure. NETWORK_LOADING is set before a reload,
     * HIDE_LAYOUT once a detail parses, and NETWORK_ERROR after a failed or unreadable detail
     * answer. Tapping the layout reloads the detail.
     */
    private EmptyLayout mEmptyLayoutLoading;

    /**
     * Null until set from the arguments or the detail answer. requestData, getSkuInfoData,
     * requestAddCart and requestCouponData leave goodsId out while it is null.
     */
    private Long mLongGoodsId;              //商品Id
    private Long mLongShopId;               //店铺Id
    private Long mLongSaleCnt;              //销售数量
    private String mStrGoodsNo;             //商品编号
    private String mStrShopName;            //店铺名称
    private String mStrDetails;             //商品详情
    private String mStrGoodsName;           //商品名称
    private String mStrSubTitle;            //商品副标题
    private Integer mIntType;               //商品类型
    /**
     * Per-person limit of the current spec. Null or -1 switches off every limit check in onClick.
     * A single-spec item, a no-spec item and every spec dialog answer overwrite it, and choosing
     * among several specs resets it to null.
     */
    private Integer mIntLimitNum;           //限购数量
    /**
     * Chosen spec id. It is null while an item with several specs has no selection; requestAddCart
     * then leaves it out and buyNow passes null on.
     */
    private Integer mIntShopSkuId;          //规格ID
    private int mIntState = -1;
    private String mStrGoodsSkuNo;          //规格编号
    private Integer skuValueCnt;            //skuValueCnt
    private String mStrSupSkuValue;         //已选的规格
    private double mDoubleNormalPrice;      //普通价格
    private double mDoubleTotalPrice;       //总价
    /**
     * Quantity committed for the cart, the order and the spec dialog. It is copied from the
     * quantity field on each action tap, set to the limit when the field exceeds it, or set by the
     * spec dialog. mIntGoodsChooseNum only serves the plus and minus buttons.
     */
    private int mIntGoodsCnt;               //商品数量
    private int mIntGoodsChooseNum = 1;     //输入框中的购买数量
    /**
     * Spike period id from the arguments, later replaced by the one in the detail answer. Whenever
     * it is null, requests send "-1" and the order goods carry -1.
     */
    private Long mLongSpikeId;              //秒杀期数ID
    private boolean mHasSpec = false;

    private List<GoodsPicNewBean> mListPics;//轮播图
    private GoodsDetailNewBean mGoodsDetailBean;        //商品详情实体
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
    private String mStrShareMoneyContent;               //将分享的商品赚赏金额
    /**
     * Spec entries of the detail answer. The first entry decides whether the item has specs. For
     * an item without specs, that same first entry supplies its price, sku id, sku number and
     * limit.
     */
    private List<SkuValueList> mListSkuValueList;       //商品规格、规格
    /**
     * Receivable coupons from the latest receiveList answer. The strip adapters and the dialog
     * adapter all read this one list, and the strip layout is chosen by its size.
     */
    private List<CouponReceiveBean> mListCoupon;        //优惠券列表
    private String skuGoodsPicUrl;                      //规格图片
    /**
     * Coordinates as text, sent with the coupon request only when both are non-empty. They are
     * copied from the AppContext cache or set by a fresh fix, and are emptied when the fix is not
     * usable.
     */
    private String mStrLongitude;                       //经度
    private String mStrLatitude;                        //纬度
    private static final int SHARE_TO_PLATFORM = 0X79;
    private String mStrShareUrl;                        //分享链接
    /**
     * Null counts as switched on: initGoodsView shows the share-earn row for null or true and
     * hides it only for false.
     */
    private Boolean shareActivityState;                 //分享赚活动开启
    private Integer checkStatus;
    /**
     * When true, the earn text passed to the share dialog is emptied. Tapping the share-earn row
     * then shows a notice dialog first instead of going straight to sharing.
     */
    private Boolean blackUser;                          //黑名单用户  黑名单用户不参与分享赚活动
    /**
     * Only an explicit false changes anything; null behaves like true. False shows the two
     * discount hint labels. It also makes requestCouponData skip the coupon request and hide the
     * coupon row and list.
     */
    private Boolean bothCoupon;                         //双端优惠券
    /**
     * Mini-program cover made by WxBitmapAsyncTask from the first goods picture. While it is null,
     * shareMini falls back to the bitmap held by mIvShareLogo.
     */
    private Bitmap mBitmapMiNi;
    /**
     * Sent with the detail request only when the arguments carried it.
     */
    private Integer spikeTime;
    /**
     * Copied from the detail answer in initGoodsView. The value 1 switches the price area to the
     * spike layout; any other value keeps the normal price text.
     */
    private int spikeCheck;

    /**
     * Receives the delayed location timeout and the results HgdApi posts for the review count, the
     * shop scores and the shop promotion. onDestroy removes pending messages, so nothing here runs
     * after the page is gone.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mIntBaiduLocationTimeOut://定位超时
                    // Runs only when no location result arrived within the delay. A fix that came
                    // first has already requested coupons.
                    if (!mIsLocSuccess) {
                        requestCouponData();
                    }
                    break;
                case HgdApi.GOODS_EVALUATE_TOTAL_SUCCESSFUL://评价条数
                    GoodsEvaluateTotalBean mGoodsEvaluateTotalBean = (GoodsEvaluateTotalBean) msg.obj;
                    if (mGoodsEvaluateTotalBean != null) {
                        // Counts above 999 are capped. For example, 1200 shows "（共999+条）" while 42
                        // shows "（共42条）".
                        if (mGoodsEvaluateTotalBean.getTotalAll() != null
                                && mGoodsEvaluateTotalBean.getTotalAll() > 999) {
                            mTvEvaluateNum.setText("（共999+条）");
                        } else {
                            mTvEvaluateNum.setText("（共" + mGoodsEvaluateTotalBean.getTotalAll() + "条）");
                        }
                        // A null or zero rate shows the no-rate label instead. Otherwise the rate
                        // is treated as a fraction and truncated to a whole percent: 0.956 × 100 =
                        // 95.6 is cast to 95 and shows "好评率：95%".
                        if (mGoodsEvaluateTotalBean.getGoodRate() != null && Arith.compareTo(mGoodsEvaluateTotalBean.getGoodRate(), 0) != 0) {
                            mTvNoRate.setVisibility(View.GONE);
                            mTvRate.setVisibility(View.VISIBLE);
                            mTvRate.setText("好评率：" + (int) (mGoodsEvaluateTotalBean.getGoodRate() * 100) + "%");
                        } else {
                            mTvNoRate.setVisibility(View.VISIBLE);
                            mTvRate.setVisibility(View.GONE);
                        }
                    }
                    break;
                case HgdApi.SHOP_EVALUATE_TOTAL_SUCCESSFUL://商店评分
                    ShopEvaluateTotalBean evaluateTotalBean = (ShopEvaluateTotalBean) msg.obj;
                    if (evaluateTotalBean != null) {
                        // Each of the three star values is handled the same way. A value that
                        // compares equal to zero shows "暂无"; any other value shows its own text,
                        // so 4.5 shows "4.5".
                        if (evaluateTotalBean.getIntegratedStar() != null &&
                                Arith.compareTo(evaluateTotalBean.getIntegratedStar(), 0) == 0) {
                            mTvServiceScore.setText("暂无");
                        } else {
                            mTvServiceScore.setText(evaluateTotalBean.getIntegratedStar() + "");
                        }
                        if (evaluateTotalBean.getDeliverySpeedStar() != null &&
                                Arith.compareTo(evaluateTotalBean.getDeliverySpeedStar(), 0) == 0) {
                            mTvDeliverScore.setText("暂无");
                        } else {
                            mTvDeliverScore.setText(evaluateTotalBean.getDeliverySpeedStar() + "");
                        }
                        if (evaluateTotalBean.getAfterSaleStar() != null &&
                                Arith.compareTo(evaluateTotalBean.getAfterSaleStar(), 0) == 0) {
                            mTvRepairScore.setText("暂无");
                        } else {
                            mTvRepairScore.setText(evaluateTotalBean.getAfterSaleStar() + "");
                        }
                    }
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_FAIL://店铺促销获取失败
                    // A failed promotion lookup clears the bean. A later tap on the promotion row
                    // therefore returns without opening a dialog.
                    hideWaitDialog();
                    mShopPromotionDetailBean = null;
                    mLlShopPromotion.setVisibility(View.GONE);
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_SUCCESSFUL://店铺促销获取成功
                    hideWaitDialog();
                    mShopPromotionDetailBean = (ShopPromotionDetailBean) msg.obj;
                    // The row appears only when getPromo is exactly true; null or false keep it
                    // hidden. The bean is stored either way and is what showShopPromotionDialog
                    // displays.
                    if (mShopPromotionDetailBean != null && mShopPromotionDetailBean.getPromo() != null && mShopPromotionDetailBean.getPromo()) {
                        mLlShopPromotion.setVisibility(View.VISIBLE);
                        mTvShopPromotionInfo.setText("" + mShopPromotionDetailBean.getPromoWayDetail());
                    } else {
                        mLlShopPromotion.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callback of the main detail request; both outcomes end the pull-to-refresh spinner. A
     * transport error leaves the error layout, which can be tapped to retry.
     */
    private StringCallback listener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            swipeRefreshLayout.setRefreshing(false);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            swipeRefreshLayout.setRefreshing(false);
            parseData(response);
        }
    };

    /**
     * Refreshes the cart badge; requestCartCnt sends it each time the fragment is shown again.
     */
    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };

    /**
     * True while parseCartData runs. cartListener drops any add-to-cart answer that arrives while
     * it is set.
     */
    private boolean mFlagCart = false;

    /**
     * 加入购物车回调
     */
    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            // Ignores this answer while an earlier one is still being parsed.
            if (mFlagCart) return;
            parseCartData(response);
        }
    };

    /**
     * 联系商家回调
     */
    private StringCallback mScContactPerson = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("请求联系商家失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserContactPerson(response);
        }
    };
    /**
     * Answer of a spike check. A success goes on to the pick-up type request, which shows its own
     * wait dialog; a failure hides the wait dialog with a generic message.
     */
    private StringCallback mScSpikeCheck = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            parseSpikeCheck(response);
        }
    };
    /**
     * First answer of the order chain. parsePickInfo moves on to the goods coupons, while a
     * transport error stops the chain here.
     */
    private StringCallback mCallbackPickInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取取货方式失败，稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            parsePickInfo(response);
        }
    };
    /**
     * Receivable coupon list for the strip and the dialog. Both outcomes hide the wait dialog,
     * which also ends the wait started by a coupon-row tap or by receiving a coupon.
     */
    private StringCallback mScCouponReceiveList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取优惠券失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCouponReceiveList(response);
        }
    };
    /**
     * Answer of receiving one coupon. On success parseCouponReceive reloads the list, and that
     * reload is what hides the wait dialog.
     */
    private StringCallback mScCouponReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("优惠券领取失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCouponReceive(response);
        }
    };
    /**
     * Step three of the order chain, the receivable coupons for the order. A transport error stops
     * the chain with a toast.
     */
    private StringCallback mShopGetCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取优惠满减券失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseGoodsgetCoupon(response);
        }
    };
    /**
     * Step two, the goods coupons. Even on a transport error the chain goes on to step three, with
     * no goods coupon attached.
     */
    private StringCallback mScGoodsCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            handleShopGetCoupon();
            UIUtil.showToast("获取商品优惠券失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseGoodsCouponList(response);
        }
    };
    /**
     * Step four, the shop coupon. On error the first shop carries no coupon and zero coupon money,
     * and the chain goes on to the promotion step.
     */
    private StringCallback mScShopCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mOrderRequestBean.getItems().get(0).setCouponId(null);
            mOrderRequestBean.getItems().get(0).setCouponMoney(0.00d);
            handleShopPromotion();
        }

        @Override
        public void onResponse(String response, int id) {
            parseCouponList(response);
        }
    };
    /**
     * Step five, the shop promotion. On error the red packet fields are cleared and the red packet
     * step still runs; promotion fields on the shops stay as they were.
     */
    private StringCallback mScShopPromotion = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.00d);
            handleRedPacket();
            UIUtil.showToast("获取店铺促销失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseShopPromotionList(response);
        }
    };
    /**
     * Last step. On a transport error the order page still opens with everything gathered so far,
     * just without a red packet.
     */
    private StringCallback mScRedPacket = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.00d);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Data", mOrderRequestBean);
            openPage("submit_order", bundle, true);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseRedPacketList(response);
        }
    };
    /**
     * Fills the review preview. Errors leave the preview as it was.
     */
    private StringCallback mScEvaluateList = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserEvaluateListData(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };

    /**
     * Lets other pages force a reload by broadcasting the goods-detail action. The loading layout
     * covers the page until the new detail arrives, and the sku info and remind dialog are fetched
     * and built again.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.valratia.action.GOODS_DETAIL"://刷新商品详情界面
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                    initData();
                    break;
            }
        }
    };

    private View mViewLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per fragment instance and returned again whenever the view is recreated.
        // The view fields bound in initView therefore stay attached to this same tree.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.fragment_goods_detail_host_new, null);
        }
        return mViewLayout;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Applied when the view is created and again in onHiddenChanged, each time the fragment is
     * shown after being hidden.
     */
    private void setStatusBar() {
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. Ids from the arguments must be read before initData sends them. Views
        // must be bound before listeners are set and before any answer touches them. The location
        // client must exist before a detail answer can lead requestCouponList to start it.
        initReceiver();
        initShare();
        initBundleData();
        initView(getView());
        initLocation();
        initListener();
        initData();
    }

    private void initReceiver() {
        IntentFilter mainFilter = new IntentFilter("com.valratia.action.GOODS_DETAIL");
        // Registered on the host activity and unregistered in onDestroy.
        getMyActivity().registerReceiver(mReceiver, mainFilter);        //注册刷新商品详情的广播接收者
    }

    /**
     * 初始化bundle传递的数据
     */
    private void initBundleData() {
        // Absent keys leave their fields null. Requests later leave out null ids and send a null
        // spike id as "-1".
        Bundle mArguments = getArguments();
        if (mArguments != null) {
            if (mArguments.containsKey("goodsId")) {
                mLongGoodsId = mArguments.getLong("goodsId");
            }
            if (mArguments.containsKey("shopId")) {
                mLongShopId = mArguments.getLong("shopId");
            }
            if (mArguments.containsKey("goodsNo")) {
                mStrGoodsNo = mArguments.getString("goodsNo");
            }
            if (mArguments.containsKey("spikeId")) {
                mLongSpikeId = mArguments.getLong("spikeId");
            }
            if (mArguments.containsKey("spikeTime")) {
                spikeTime = mArguments.getInt("spikeTime");
            }
        }
    }

    private void initShare() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Default share image built from the logo resource. shareToThirdPlatform replaces it with
        // the poster bitmap before each share.
        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        // Binds every view, sets up the review list with one-pixel-high dividers and sets up the
        // six-column spec picture grid. It must run before initListener and before any answer
        // arrives.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        mEmptyLayoutLoading = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mRlGoodsBanner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        mBanner = (Banner) view.findViewById(R.id.banner);
        mLlGoodsNormal = (LinearLayout) view.findViewById(R.id.ll_goods_normal);
        mTvNormalTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        mTvDiscountHint = (TextView) view.findViewById(R.id.tv_discount_hint);
        mClGoodsSpike = (ConstraintLayout) view.findViewById(R.id.cl_goods_spike);
        mLlSpikeNotice = (LinearLayout) view.findViewById(R.id.ll_spike_notice);
        mTvSpikeNotice = (TextView) view.findViewById(R.id.tv_spike_notice);
        mTvSpikePrice = (TextView) view.findViewById(R.id.tv_spike_price);
        mTvSpikePriceOld = (TextView) view.findViewById(R.id.tv_spike_price_old);
        mTvSpikePriceOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //原价加删除线
        mTvSpikeDiscountHint = (TextView) view.findViewById(R.id.tv_spike_discount_hint);
        mLlTimerSpike = (LinearLayout) view.findViewById(R.id.ll_timer_spike);
        mCountdownView = (CountdownView) view.findViewById(R.id.cv_timer_spike);
        mLlShareMoney = (LinearLayout) view.findViewById(R.id.ll_share_money);
        mTvShareMoney = (TextView) view.findViewById(R.id.tv_share_money);
        mLlShopPromotion = (LinearLayout) view.findViewById(R.id.ll_shop_promotion);
        mTvShopPromotionInfo = (TextView) view.findViewById(R.id.tv_shop_promotion_info);
        mTvGoodsName = (TextView) view.findViewById(R.id.des);
        mTvSubTitle = (TextView) view.findViewById(R.id.sub_title);
        mTvSale = (TextView) view.findViewById(R.id.tv_sales);
        mTvEvaluateNum = (TextView) view.findViewById(R.id.tv_evaluate_num);
        mTvNoRate = (TextView) view.findViewById(R.id.tv_no_rate);
        mTvRate = (TextView) view.findViewById(R.id.tv_rate);
        mRvEvaluate = (RecyclerView) view.findViewById(R.id.rv_evaluate);
        // Reviews stack vertically, separated by a 1 dp light grey divider.
        mRvEvaluate.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvEvaluate.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 1.0F), Color.parseColor("#FFE1E1E1")));
        mGoodsDetailEvaluateAdapter = new GoodsDetailEvaluateAdapter(getMyActivity(), this, null);
        mRvEvaluate.setAdapter(mGoodsDetailEvaluateAdapter);
        mIvShopHead = (SimpleDraweeView) view.findViewById(R.id.iv_shop_head);
        mTvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        mTvEnterShop = (TextView) view.findViewById(R.id.tv_shop);
        mTvServiceScore = (TextView) view.findViewById(R.id.tv_service_score);
        mTvDeliverScore = (TextView) view.findViewById(R.id.tv_deliver_score);
        mTvRepairScore = (TextView) view.findViewById(R.id.tv_repair_score);
        mLlSelectSpec = (LinearLayout) view.findViewById(R.id.ll_select_spec);
        mRvSpecPic = (RecyclerView) view.findViewById(R.id.rv_spec_pic);
        // Six columns match the at most six spec pictures that initGoodsView passes to the
        // adapter.
        mRvSpecPic.setLayoutManager(new GridLayoutManager(getMyActivity(), 6));
        mRvSpecPic.addItemDecoration(new GridSpacingItemDecoration(6, DensityUtils.dip2px(getMyActivity(), 8.0F), 0, false));
        mTvSpecNum = (TextView) view.findViewById(R.id.tv_spec_num);
        mLlHasSpec = (LinearLayout) view.findViewById(R.id.ll_has_spec);
        mTvSpecName = (TextView) view.findViewById(R.id.tv_spec_name);
        mIvSpecPic = (SimpleDraweeView) view.findViewById(R.id.iv_spec);
        mTvReduceNum = (ImageView) view.findViewById(R.id.tv_reduce);
        mEtBuyNum = (LastInputEditText) view.findViewById(R.id.tv_num);
        mTvAddNum = (ImageView) view.findViewById(R.id.tv_add);
        mLlSelectCoupon = (LinearLayout) view.findViewById(R.id.ll_select_coupon);
        mTvCouponMoney = (TextView) view.findViewById(R.id.tv_coupon_money);
        mRvCoupon = (RecyclerView) view.findViewById(R.id.rv_coupon);
        mTvGoodsComment = (TextView) view.findViewById(R.id.tv_comment);
        mTvGoodsDetail = (TextView) view.findViewById(R.id.tv_goods_detail);
        mWebViewGoodsDetail = (WebView) view.findViewById(R.id.wv_goods);
        WebViewUtils.initWebView(mWebViewGoodsDetail);
        mTvGoToShop = (TextView) view.findViewById(R.id.tv_enter_shop);
        mTvContact = (TextView) view.findViewById(R.id.tv_contacts);
        mTvAddCart = (TextView) view.findViewById(R.id.tv_add_cart);
        mTvBuyNow = (TextView) view.findViewById(R.id.tv_buy_now);
        mFlCartCounts = (FrameLayout) view.findViewById(R.id.fl_cart_counts);
        mTvCartCounts = (TextView) view.findViewById(R.id.tv_cart_counts);
        // Off-screen image view that only holds the share thumbnail. initGoodsView loads the first
        // goods picture into it, and the share methods read its drawable when no derived bitmap
        // exists yet.
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);
        mSpecPicAdapter = new SpecPicAdapter(getMyActivity(), null);
        mRvSpecPic.setAdapter(mSpecPicAdapter);
        //点击规格图片区域时同样打开规格选择
        mRvSpecPic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the grid and its items. Lifting a finger
                // anywhere on the grid still opens the spec choice through the row's click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mLlSelectSpec.performClick();
                }
                return false;
            }
        });
        mSpecPicAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mLlSelectSpec.performClick();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private UMImage mUMImage;// 友盟自定义分享
    private IWXAPI wxApi;
    private Bitmap mBitmapGoodsPoster;
    private Bitmap mBitmapShare;
    //下拉刷新、empty layout
    private SwipeRefreshLayout swipeRefreshLayout;
    //banner图
    private RelativeLayout mRlGoodsBanner;              //商品头部轮播图view
    private Banner mBanner;

    //涨价、原价、销量
    private LinearLayout mLlShareMoney;                 //分享赚外层
    private TextView mTvShareMoney;                     //最高赚
    private LinearLayout mLlShopPromotion;              //店铺促销
    private TextView mTvShopPromotionInfo;              //促销信息
    private TextView mTvGoodsName;                      //商品名称
    private TextView mTvSubTitle;                       //商品副标题
    private TextView mTvSale;                           //销售数量
    private TextView mTvEvaluateNum;                    //评价条数
    private TextView mTvNoRate;                         //商品暂无好评率
    private TextView mTvRate;                           //好评率

    //秒杀
    private ConstraintLayout mClGoodsSpike;             //秒杀布局
    private LinearLayout mLlSpikeNotice;                //秒杀即将开启
    private TextView mTvSpikeNotice;                    //秒杀即将开启时间
    private TextView mTvSpikePrice;                     //秒杀价格
    private TextView mTvSpikePriceOld;                  //秒杀原价
    private TextView mTvSpikeDiscountHint;              //双端均可使用
    private LinearLayout mLlTimerSpike;                 //正在秒杀
    private CountdownView mCountdownView;               //秒杀倒计时

    //商品
    private LinearLayout mLlGoodsNormal;                //普通商品布局
    private TextView mTvNormalTotalPrice;               //普通商品价格
    private TextView mTvDiscountHint;                   //双端均可使用

    //评价列表
    private RecyclerView mRvEvaluate;                   //评论列表
    private GoodsDetailEvaluateAdapter mGoodsDetailEvaluateAdapter;

    //商家信息
    private SimpleDraweeView mIvShopHead;               //商家头像
    private TextView mTvShopName;                       //商家名
    private TextView mTvEnterShop;                      //进店逛逛
    private TextView mTvServiceScore;                   //商家评分
    private TextView mTvDeliverScore;                   //发货速度
    private TextView mTvRepairScore;                    //售后维修

    //选择规格
    private LinearLayout mLlSelectSpec;                 //选择可选规格
    private RecyclerView mRvSpecPic;                    //规格图片显示
    private SpecPicAdapter mSpecPicAdapter;
    private TextView mTvSpecNum;                        //共n种规格可选
    private LinearLayout mLlHasSpec;                    //已选规格
    private TextView mTvSpecName;                       //已选规格名
    private SimpleDraweeView mIvSpecPic;                //规格图片
    private ImageView mTvReduceNum;                     //数量减少
    private LastInputEditText mEtBuyNum;                //购买数量
    private ImageView mTvAddNum;                        //数量添加

    //优惠券
    private LinearLayout mLlSelectCoupon;               //优惠券父布局
    private TextView mTvCouponMoney;                    //一句话优惠券说明
    private RecyclerView mRvCoupon;                     //优惠券列表
    private DoorCouponOneAdapter mDoorCouponOneAdapter;
    private DoorCouponTwoAdapter mDoorCouponTwoAdapter;
    private DoorCouponThreeAdapter mDoorCouponThreeAdapter;
    private CouponAdapter mCouponAdapter;

    //宝贝详情
    private TextView mTvGoodsComment;                   //评价
    private TextView mTvGoodsDetail;                    //详情
    private WebView mWebViewGoodsDetail;                //商品详情

    //购物车
    private TextView mTvGoToShop;                       //店铺
    private TextView mTvContact;                        //联系商家
    private TextView mTvAddCart;                        //加入购物车
    private TextView mTvBuyNow;                         //立即购买
    private FrameLayout mFlCartCounts;                  //购物车
    private TextView mTvCartCounts;                     //购物车数量

    private ImageView mIvShareLogo;                     //分享logo和二维码图片

    /**
     * 请求商品详情
     */
    private void initData() {
        // Runs at start and on each reload broadcast. The detail and sku requests go out side by
        // side; the remind dialog is rebuilt each time and cannot be dismissed by back or an
        // outside tap.
        requestData();
        getSkuInfoData();
        mRemindDialog = new PlaceOrderRemindDialog(getContext());
        mRemindDialog.setCancelable(false);
        mRemindDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Every tappable view routes to onClick, which branches on the view id.
        mLlShareMoney.setOnClickListener(this);
        mLlShopPromotion.setOnClickListener(this);
        mLlSelectSpec.setOnClickListener(this);
        mLlHasSpec.setOnClickListener(this);
        mTvGoodsComment.setOnClickListener(this);
        mTvGoodsDetail.setOnClickListener(this);
        mTvAddNum.setOnClickListener(this);
        mTvReduceNum.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvBuyNow.setOnClickListener(this);
        mTvNoRate.setOnClickListener(this);
        mTvRate.setOnClickListener(this);
        mTvEnterShop.setOnClickListener(this);
        mTvGoToShop.setOnClickListener(this);
        mTvContact.setOnClickListener(this);
        mFlCartCounts.setOnClickListener(this);
        mLlSelectCoupon.setOnClickListener(this);

        // A retry from the error layout reloads only the detail; the sku info from the earlier
        // load is kept.
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });

        // Pull-to-refresh also reloads only the detail, whose callbacks end the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_cart:
                // Repeated quick taps are ignored, and nothing happens before a detail has loaded.
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mGoodsDetailBean == null) {
                    return;
                }
                // Without a session the user goes to login before any quantity check.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    // The quantity must be a positive number. Above a set limit, for example limit
                    // 5 with 7 typed, a toast appears, the field and count are reset to 5 and
                    // nothing is added.
                    if (!TextUtils.isEmpty(mEtBuyNum.getText().toString()) && Integer.parseInt(mEtBuyNum.getText().toString()) > 0) {
                        if (mIntLimitNum != null && mIntLimitNum != -1
                                && Integer.parseInt(mEtBuyNum.getText().toString()) > mIntLimitNum) {
                            UIUtil.showToast(getActivity(), "对不起，该商品每人限购数量为" + mIntLimitNum + "，您已无法购买");
                            mIntGoodsCnt = mIntLimitNum;
                            mEtBuyNum.setText(mIntGoodsCnt + "");
                            return;
                        }
                        MobclickAgent.onEvent(getActivity(), "add_cart");
                        // The count is committed only after the checks. The spec dialog then opens
                        // with operation 1, so its confirm adds to the cart.
                        mIntGoodsCnt = Integer.parseInt(mEtBuyNum.getText().toString());
                        showSelectSpecDialog(1);
                    } else {
                        UIUtil.showToast(getActivity(), "请输入商品数量");
                    }
                }
                break;
            case R.id.tv_buy_now:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mGoodsDetailBean == null) {
                    return;
                }
                // Unlike add-to-cart, the quantity and limit are checked before the login check.
                if (!TextUtils.isEmpty(mEtBuyNum.getText().toString()) && Integer.parseInt(mEtBuyNum.getText().toString()) > 0) {
                    if (mIntLimitNum != null && mIntLimitNum != -1
                            && Integer.parseInt(mEtBuyNum.getText().toString()) > mIntLimitNum) {
                        UIUtil.showToast(getActivity(), "对不起，该商品每人限购数量为" + mIntLimitNum + "，您已无法购买");
                        mIntGoodsCnt = mIntLimitNum;
                        mEtBuyNum.setText(mIntGoodsCnt + "");
                        return;
                    }
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        openPage("login", null, true);
                    } else {
                        MobclickAgent.onEvent(getActivity(), "buy_now");
                        mIntGoodsCnt = Integer.parseInt(mEtBuyNum.getText().toString());
                        // Operation 2 makes a confirmed spec dialog show the remind dialog.
                        showSelectSpecDialog(2);
                    }
                } else {
                    UIUtil.showToast(getActivity(), "请输入商品数量");
                }
                break;
            case R.id.tv_reduce:
                if (TextUtils.isEmpty(mEtBuyNum.getText().toString())) {
                    UIUtil.showToast(getActivity(), "请输入商品数量");
                } else {
                    // The minus button stops at 1. For example, 4 becomes 3, while 1 stays 1 with
                    // a toast.
                    mIntGoodsChooseNum = Integer.parseInt(mEtBuyNum.getText().toString());
                    if (mIntGoodsChooseNum <= 1) {
                        UIUtil.showToast(getActivity(), "商品不能为0");
                    } else {
                        mIntGoodsChooseNum -= 1;
                        mEtBuyNum.setText(mIntGoodsChooseNum + "");
                    }
                }
                break;
            case R.id.tv_add:
                if (TextUtils.isEmpty(mEtBuyNum.getText().toString())) {
                    UIUtil.showToast(getActivity(), "请输入商品数量");
                } else {
                    mIntGoodsChooseNum = Integer.parseInt(mEtBuyNum.getText().toString());
                    // The plus button stops at 9999 and at the limit. With limit 3 and field 3,
                    // the toast appears and the field is set to 3. With field 2 it becomes 3.
                    if (mIntGoodsChooseNum + 1 > 9999) {
                        UIUtil.showToast(getActivity(), "亲，该宝贝不能购买更多哦");
                    } else {
                        if (mIntLimitNum != null && mIntLimitNum != -1
                                && Integer.parseInt(mEtBuyNum.getText().toString()) >= mIntLimitNum) {
                            UIUtil.showToast(getActivity(), "对不起，该商品每人限购数量为" + mIntLimitNum + "，您已无法购买");
                            mIntGoodsCnt = mIntLimitNum;
                            mEtBuyNum.setText(mIntGoodsCnt + "");
                            return;
                        }
                        mIntGoodsChooseNum += 1;
                        mEtBuyNum.setText(mIntGoodsChooseNum + "");
                    }
                }
                break;
            case R.id.tv_goods_detail:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Highlights the detail tab and shows the web view; refreshChangeView greys the
                // other tab.
                refreshChangeView(mTvGoodsDetail);
                mWebViewGoodsDetail.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_enter_shop:
            case R.id.tv_shop:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                Bundle mBundleShop = new Bundle();
                // putLong unboxes the shop id, so this tap needs an id from the arguments or from
                // the detail answer.
                mBundleShop.putLong("shopId", mLongShopId);
                openPage("door_detail", mBundleShop, false);
                break;
            case R.id.tv_contacts:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    requestContactMember();
                }
                break;
            case R.id.tv_rate:
            case R.id.tv_no_rate:   //去评论
                MobclickAgent.onEvent(getMyActivity(), "47");
                // Both rate labels open the full review page for this shop and goods.
                Bundle bundleEval = new Bundle();
                bundleEval.putLong("shopId", mLongShopId);
                bundleEval.putLong("goodsId", mLongGoodsId);
                openPage("eval_goods", bundleEval, true);
                break;
            case R.id.ll_share_money:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mGoodsDetailBean == null) {
                    return;
                }
                // Blacklisted users see a notice first. The share flow can still follow from that
                // notice through the callback set in showBaseDialog.
                if (blackUser != null && blackUser) {
                    showBaseDialog("温馨提示", "系统检测到您有违规行为，禁止参加平台的现金奖励活动，如有疑问请联系客服400-0000000",
                            AppContext.getInstance().getString(R.string.confirm));
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "distribution");
                showShareDialogByPermission();
                break;
            case R.id.ll_shop_promotion:
                if (mShopPromotionDetailBean == null) {
                    return;
                }
                showShopPromotionDialog();
                break;
            case R.id.ll_select_spec:
            case R.id.ll_has_spec:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // An empty field is passed to the spec dialog as count 0.
                mIntGoodsCnt = TextUtils.isEmpty(mEtBuyNum.getText().toString()) ? 0 :
                        Integer.parseInt(mEtBuyNum.getText().toString());
                showSelectSpecDialog(0);   //显示选择规格的dialog
                break;
            case R.id.ll_select_coupon:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    // Marks that the next coupon answer should open the coupon dialog. The wait
                    // dialog shown here is hidden by the coupon list callback, or by
                    // requestCouponData when coupons are switched off.
                    mIsNeedShowCouponDialog = true;
                    showWaitDialog();
                    requestCouponList();
                }
                break;
            case R.id.fl_cart_counts:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isFrom", false);
                openPage("home_cart", mBundle, true);
                break;
        }
    }

    /**
     * 优惠券数据返回后是否需要弹出领券对话框
     */
    private boolean mIsNeedShowCouponDialog = false;

    /**
     * Shown after a confirmed spec dialog for buy-now. initData creates it so that back and
     * outside taps cannot cancel it.
     */
    private PlaceOrderRemindDialog mRemindDialog;//立即购买提示框

    /**
     * 初始化经纬度定位
     */
    private void initLocation() {
        // Set up for a high-accuracy fix with GPS in the bd09ll coordinate system, including an
        // address. The listener stops the client after its first result, so every start yields one
        // fix.
        mLocationClient = new LocationClient(AppContext.getAppContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 使用gps
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // The flag is set first, so a timeout still pending in the handler no longer
                // requests coupons.
                mIsLocSuccess = true;
                mLocationClient.stop();
                // Without a location object, coupons are requested without coordinates.
                if (bdLocation == null) {
                    LoggerUtil.d(TAG, "location == null");
                    requestCouponData();
                    return;
                }
                mStrLongitude = bdLocation.getLongitude() + "";//经度
                mStrLatitude = bdLocation.getLatitude() + "";//纬度
                // Only usable coordinates are cached in AppContext, together with the fix time
                // that later decides whether the cache is stale. Text equal to "4.9E-324" counts
                // as no value: both fields are then emptied, so requestCouponData leaves them out.
                if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)
                        && !"4.9E-324".equalsIgnoreCase(mStrLongitude) && !"4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                    AppContext.getInstance().setLongitude(mStrLongitude);
                    AppContext.getInstance().setLatitude(mStrLatitude);
                    AppContext.getInstance().setLocTime(System.currentTimeMillis());
                } else {
                    LoggerUtil.d(TAG, "mStrLongitude == null");
                    mStrLongitude = "";
                    mStrLatitude = "";
                }
                requestCouponData();      //更新优惠卷信息
            }
        });
    }

    /**
     * 请求优惠券数据
     */
    private void requestCouponList() {
        // With a cached pair the coupon request goes out at once. Otherwise the permission check
        // and a fresh fix come first, and the coupons follow from the location callback, from
        // the timeout or, without the permission, at once without coordinates.
        if (TextUtils.isEmpty(AppContext.getInstance().getLatitude())
                || TextUtils.isEmpty(AppContext.getInstance().getLatitude()) || AppContext.getInstance().isLocInvalid()) {
            requestCouponDataByPermissions();
        } else {
            // With a usable cache, the stored pair is copied into the fields so requestCouponData
            // sends it without a new fix.
            mStrLongitude = AppContext.getInstance().getLongitude();
            mStrLatitude = AppContext.getInstance().getLatitude();
            requestCouponData();      //更新优惠卷信息
        }
    }

    /**
     * Location permission step before coupons. Every branch ends in a coupon request, with
     * coordinates after a fix or without them after a refusal. The only exception is a confirm
     * followed by no system answer.
     */
    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void requestCouponDataByPermissions() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Both coarse and fine location are required; having them starts a fix at once.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            requestCouponWithLoc();
        } else {
            // isRequestPermissions, given the stored preferences, decides whether to ask at all.
            // When it declines, the user only gets a hint toast and coupons load without
            // coordinates.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
                String rationale = getString(R.string.location_permission_denied);
                // Confirm asks the system with request code ACCESS_COARSE_LOCATION. A grant leads
                // to a fix and a denial to coupons without coordinates. Refuse shows a hint and
                // loads coupons without coordinates at once.
                Dialog mConfirmDialog = DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Request one permission
                        EasyPermissions.requestPermissions(HostGoodsDetailFragment.this, getResources().getString(R.string.location_permission_denied),
                                ACCESS_COARSE_LOCATION, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置位置权限");
                        requestCouponData();
                    }
                }).create();
                mConfirmDialog.show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置位置权限");
                requestCouponData();
            }
        }
    }

    /**
     * Starts one fix and arms the timeout. It runs when permission is already held or has just
     * been granted.
     */
    private void requestCouponWithLoc() {
        // Reset before starting, so the timeout below can tell a new fix from an earlier one.
        mIsLocSuccess = false;
        mLocationClient.start();
        // The location timeout is posted with what = mIntBaiduLocationTimeOut, which mHandlerSafe
        // handles. After 10 * 1000 = 10000 ms it requests coupons without coordinates, unless a
        // fix has already arrived.
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 10 * 1000);
    }

    /**
     * Notice dialog that the user may cancel by back or an outside tap. Callback position 0
     * continues into the share flow.
     */
    private void showBaseDialog(String confTitle, String confContent, String sure) {
        BaseDialog dialog = new BaseDialog(getMyActivity(), confTitle, confContent, sure);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                if (position == 0) {
                    //分享
                    showShareDialogByPermission();
                }
            }
        });
    }


    private void initViewPager() {
        mListPics = mGoodsDetailBean.getGoodsPicUrl();
        // Builds the banner from the detail pictures, keeping only non-empty detail URLs. The
        // banner is hidden when the list is missing, empty or has only empty URLs.
        if (mListPics != null && mListPics.size() > 0) {
            List<String> mListImg = new ArrayList<>();
            for (int i = 0; i < mListPics.size(); i++) {
                if (!TextUtils.isEmpty(mListPics.get(i).getDetailUrl())) {
                    mListImg.add(mListPics.get(i).getDetailUrl() + "");
                }
            }
            if (mListImg.size() > 0) {
                mRlGoodsBanner.setVisibility(View.VISIBLE);
                // A banner that already has images is updated in place on reload. The first load
                // sets the loader and click handler and starts it, so the handler is attached once
                // and reads mListPics at click time.
                if (mBanner.getImageUrls() != null && mBanner.getImageUrls().size() > 0) {
                    mBanner.stopAutoPlay();
                    mBanner.update(mListImg);
                } else {
                    mBanner.setImages(mListImg).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The preview list skips empty URLs the same way as the banner list,
                            // so the clicked position is the same index here. For example,
                            // pictures [a, empty, b] give both lists [a, b].
                            ArrayList<SelectImageBean> images = new ArrayList<>();
                            for (GoodsPicNewBean mGoodsPicBean : mListPics) {
                                if (!TextUtils.isEmpty(mGoodsPicBean.getDetailUrl())) {
                                    SelectImageBean mImage = new SelectImageBean();
                                    mImage.setName(mStrGoodsName);
                                    mImage.setUrl(mGoodsPicBean.getDetailUrl());
                                    images.add(mImage);
                                }
                            }
                            if (images.size() > 0) {
                                PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity(), true, true);
                                intent.setCurrentItemSave(position);
                                // Keeps every other picture loaded; for example, 4 pictures give a
                                // limit of 3.
                                intent.setOffscreenPageLimit(images.size() - 1);
                                intent.setPhotoImagesSave(images);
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

    /**
     * 初始化商品属性、规格
     */
    private void initGoodsProperty() {
        // Name and subtitle come from the fields initGoodsView just copied. A null subtitle hides
        // its label, while an empty one stays visible.
        if (mStrGoodsName != null) {
            mTvGoodsName.setText(mStrGoodsName);
        }
        if (mStrSubTitle != null) {
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(mStrSubTitle);
        } else {
            mTvSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 解析加入购物车数据
     *
     * @param mJsonArray
     */
    protected void parseCartData(String mJsonArray) {
        // Only success plus suc equal to the text "true" counts as added. A centred custom toast
        // is then shown and the badge takes the new cart count.
        LoggerUtil.d(TAG, "parseCartData response=" + mJsonArray);
        mFlagCart = true;
        try {
            JSONObject result = new JSONObject(mJsonArray);
            boolean success = result.getBoolean("success");
            Gson gson = new Gson();
            if (success) {// 服务端成功返回数据
                CartAddBean mCartAddBean = gson.fromJson(result.getString("data"), CartAddBean.class);
                if ("true".equals(mCartAddBean.getSuc())) {
                    View view = View.inflate(getActivity(), R.layout.my_toast, null);
                    Toast toast = new Toast(getActivity());
                    toast.setView(view);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();

                    //若成功则显示购物车数量
                    if (mCartAddBean.getCnt() > 9) {
                        // The badge caps at 9: 12 shows "9+" and 3 shows "3".
                        mTvCartCounts.setText("9+");
                    } else {
                        mTvCartCounts.setText(mCartAddBean.getCnt() + "");
                    }
                } else {
                    UIUtil.showToast(getActivity(), "加入购物车失败！");
                }
            } else {
                CommonMethod.handleApiException(getActivity(), result, "加入购物车失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        // Cleared after the try, so a failed parse does not block later answers.
        mFlagCart = false;
    }

    /**
     * 请求商品详细Json
     */
    private void requestData() {
        // Sends whichever ids are known. The spike id goes as "-1" when absent, and spikeTime only
        // when given.
        HashMap<String, String> bundle = new HashMap<>();
        if (mLongGoodsId != null) {
            bundle.put("goodsId", mLongGoodsId + "");
        }
        if (mLongShopId != null) {
            bundle.put("shopId", mLongShopId + "");
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            bundle.put("goodsNo", mStrGoodsNo);
        }
        bundle.put("spikeId", mLongSpikeId == null ? "-1" : mLongSpikeId + "");
        if(spikeTime != null){
            bundle.put("spikeTime", spikeTime == null ? "-1" : spikeTime + "");
        }
        String url_getGoodsInfo = AppConstants.goods_detail;
        HgdApi.getRequestInstance().requestDataNew(listener,bundle,url_getGoodsInfo,"normal");
    }

    /**
     * 解析json,更新商品详情
     *
     * @param mJsonArray
     */
    protected void parseData(String mJsonArray) {
        // Only a success with a non-null data object updates the page: banner, core fields and
        // follow-up requests, name and subtitle, web detail. initGoodsView must run before
        // initGoodsProperty and initWebViewData, because it copies the name, subtitle and detail
        // text they display.
        try {
            JSONObject result = new JSONObject(mJsonArray);
            boolean success = result.getBoolean("success");
            String message = "";
            String code = "";
            Gson gson = new Gson();
            if (success) {// 服务端成功返回数据
                GoodsDetailNewBean goodsDetailBean = gson.fromJson(result.getString("data"), GoodsDetailNewBean.class);
                if (goodsDetailBean != null) {
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mGoodsDetailBean = goodsDetailBean;
                    initViewPager();// 初始化viewpage
                    initGoodsView();
                    initGoodsProperty();
                    initWebViewData();
                } else {
                    // getString throws when statusMsg is absent. That case therefore ends in the
                    // catch below, with only the error layout and without leaving the page.
                    String statusMessage = result.getString("statusMsg");
                    if (!TextUtils.isEmpty(statusMessage)) {
                        UIUtil.showToast(getActivity(), statusMessage);
                    }
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                    popBack(null);
                }
            } else {// 服务端成功返回错误提示信息
                if (result.has("message")) {
                    message = result.getString("message");
                }
                if (result.has("code")) {
                    code = result.getString("code");
                }
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                // Code "1001" logs out and "8888" toasts the message and leaves the page; any
                // other code only leaves the error layout. Without a code, the server message or a
                // fixed not-found text is shown and the page is left.
                if (!TextUtils.isEmpty(code)) {//返回错误码，code 1001 身份信息失效
                    if (TextUtils.equals(code, "1001")) {
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else if (code.equals("8888")) {
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(getActivity(), message);
                        }
                        popBack(null);
                    }
                } else if (!TextUtils.isEmpty(message)) {//返回错误提示，弹吐丝
                    UIUtil.showToast(getActivity(), message);
                    popBack(null);
                } else {
                    UIUtil.showToast(getActivity(), "商品不存在");
                    popBack(null);
                }
            }

        } catch (Exception e) {
            // Any parse failure, including a detail bean that initGoodsView cannot lay out, leaves
            // the error layout over the page.
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 请求sku信息
     */
    private void getSkuInfoData() {
        // Fetches the spec data that the spec dialog needs. Errors are ignored, and
        // showSelectSpecDialog calls this again while the data is still missing.
        HashMap<String, String> mBundle = new HashMap<>();
        if (mLongGoodsId != null) {
            mBundle.put("goodsId", mLongGoodsId + "");
        }
        if (mLongShopId != null) {
            mBundle.put("shopId", mLongShopId + "");
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            mBundle.put("goodsNo", mStrGoodsNo);
        }
        String url_getGoodsInfo = AppConstants.GOODS_DETAIL_GETSKUINFO;
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                skuInfoData(response);
            }
        },mBundle,url_getGoodsInfo,"normal");
    }

    /**
     * 解析sku数据
     *
     * @param response
     */
    protected void skuInfoData(String response) {
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            Gson gson = new Gson();
            if (success) {// 服务端成功返回数据
                // Kept for every later spec dialog; a failed answer leaves the previous value in
                // place.
                mGoodsDetailSkuInfoBean = gson.fromJson(result.getString("data"), GoodsDetailSkuInfoBean.class);
            } else {
                UIUtil.showToast("获取规格信息失败!");
            }
        } catch (Exception e) {
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
        }
    }

    private void initGoodsView() {
        LoggerUtil.d(TAG, "initGoodsView");
        // Copies the detail into fields, lays out the price area, sets the spec state and starts
        // the follow-up requests. It expects mGoodsDetailBean to be set, and the ids copied here
        // feed every request below.
        mLongShopId = mGoodsDetailBean.getShopId();
        mStrShopName = mGoodsDetailBean.getShopName();
        mStrDetails = mGoodsDetailBean.getDetail();
        mLongGoodsId = mGoodsDetailBean.getGoodsId();
        mStrGoodsNo = mGoodsDetailBean.getGoodsNo();
        mStrGoodsName = mGoodsDetailBean.getGoodsName();
        mStrSubTitle = mGoodsDetailBean.getSubTitle();
        mIntType = mGoodsDetailBean.getType();
        shareActivityState = mGoodsDetailBean.getShareActivityState();
        blackUser = mGoodsDetailBean.getBlackUser();
        bothCoupon = mGoodsDetailBean.getBothCoupon();
        spikeCheck = mGoodsDetailBean.getSpikeCheck();
        checkStatus = mGoodsDetailBean.getCheckStatus();//0秒杀未开始     其他秒杀已开始
        mLongSpikeId = mGoodsDetailBean.getSpikeId();

        // Spike layout. The spike price shows one value when min and max compare equal, and
        // otherwise "min — ¥max".
        if (spikeCheck == 1) {
            mLlGoodsNormal.setVisibility(View.GONE);
            mClGoodsSpike.setVisibility(View.VISIBLE);
            if (mGoodsDetailBean.getMaxSpikePrice().compareTo(mGoodsDetailBean.getMinSpikePrice()) == 0) {
                mTvSpikePrice.setText(Arith.doubleToString(mGoodsDetailBean.getMaxSpikePrice()) + "");
            } else {
                mTvSpikePrice.setText(Arith.doubleToString(mGoodsDetailBean.getMinSpikePrice()) + " — ¥" +
                        Arith.doubleToString(mGoodsDetailBean.getMaxSpikePrice()));
            }

            // Before the spike starts (checkStatus 0), buy-now is disabled and shows its
            // coming-soon text. A null or any other status means the spike is running.
            if (checkStatus != null && checkStatus.equals(0)) {//秒杀即将开始
                mTvSpikePriceOld.setVisibility(View.GONE);
                mLlSpikeNotice.setVisibility(View.VISIBLE);
                mLlTimerSpike.setVisibility(View.GONE);
                String noticeTime = mGoodsDetailBean.getPreSpikeTime() + " 秒杀开启";
                mTvSpikeNotice.setText(noticeTime);
                mTvBuyNow.setText("即将开始");
                mTvBuyNow.setEnabled(false);
                // Both branches count down the server difference endTime − currentTime; for
                // example, 1,000,060,000 − 1,000,000,000 = 60,000. When it ends, an open spec
                // dialog is closed and the detail is reloaded, so the next state is drawn from
                // fresh data.
                mCountdownView.start(mGoodsDetailBean.getEndTime() - mGoodsDetailBean.getCurrentTime());
                mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        LoggerUtil.d(TAG, "mCountdownView onEnd");
                        if (mDialogSpec != null && mDialogSpec.isShowing()) {
                            mDialogSpec.dismiss();
                        }
                        mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                        requestData();
                    }
                });
            } else {
                // While the spike runs, the crossed-out original price shows the normal price, or
                // its range when min and max differ; both values must be present.
                mTvSpikePriceOld.setVisibility(View.VISIBLE);
                mLlSpikeNotice.setVisibility(View.GONE);
                mLlTimerSpike.setVisibility(View.VISIBLE);
                if (mGoodsDetailBean.getMaxPrice() != null && mGoodsDetailBean.getMinPrice() != null) {
                    if (mGoodsDetailBean.getMaxPrice().compareTo(mGoodsDetailBean.getMinPrice()) == 0) {
                        mTvSpikePriceOld.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getMinPrice()) + "");
                    } else {
                        mTvSpikePriceOld.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getMinPrice()) + "—"
                                + Arith.doubleToString(mGoodsDetailBean.getMaxPrice()));
                    }
                }
                mTvBuyNow.setText("立即购买");
                mTvBuyNow.setEnabled(true);
                mCountdownView.start(mGoodsDetailBean.getEndTime() - mGoodsDetailBean.getCurrentTime());
                mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        LoggerUtil.d(TAG, "mCountdownView onEnd");
                        if (mDialogSpec != null && mDialogSpec.isShowing()) {
                            mDialogSpec.dismiss();
                        }
                        mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                        requestData();
                    }
                });
            }
        } else {
            // Items outside a spike re-enable buy-now, undoing a disabled state left by an earlier
            // spike load.
            mTvBuyNow.setText("立即购买");
            mTvBuyNow.setEnabled(true);
        }

        if (bothCoupon == null || bothCoupon) {
            mTvSpikeDiscountHint.setVisibility(View.GONE);
            mTvDiscountHint.setVisibility(View.GONE);
        } else {
            mTvSpikeDiscountHint.setVisibility(View.VISIBLE);
            mTvDiscountHint.setVisibility(View.VISIBLE);
        }

        // The bonus is shown to everyone, but blacklisted users get an empty earn text in the
        // share dialog.
        if (shareActivityState == null || shareActivityState) {
            mLlShareMoney.setVisibility(View.VISIBLE);
            mTvShareMoney.setText("最高¥" + Arith.subZeroAndDot(mGoodsDetailBean.getBonus() + ""));
            if (blackUser != null && blackUser) {
                mStrShareMoneyContent = "";
            } else {
                mStrShareMoneyContent = Arith.subZeroAndDot(mGoodsDetailBean.getBonus() + "") + "元";
            }
        } else {
            mLlShareMoney.setVisibility(View.GONE);
            mStrShareMoneyContent = "";
        }

        mListSkuValueList = mGoodsDetailBean.getSkuValueList();
        // Specs exist when the first entry has a non-empty spec value. A single entry is selected
        // right away, while several leave the selection empty until the spec dialog answers.
        if (mListSkuValueList != null && mListSkuValueList.size() > 0
                && !TextUtils.isEmpty(mListSkuValueList.get(0).getSupSkuValue())) {
            mHasSpec = true;
            if (mListSkuValueList.size() == 1) {   //只有一个sku时直接赋值，不再显示选择规格
                mDoubleNormalPrice = mListSkuValueList.get(0).getPrice();
                mIntShopSkuId = mListSkuValueList.get(0).getShopGoodsSkuId();
                skuGoodsPicUrl = mListSkuValueList.get(0).getSkuGoodsPicUrl();
                mStrGoodsSkuNo = mListSkuValueList.get(0).getGoodsSkuNo();
                skuValueCnt = mListSkuValueList.get(0).getSkuValueCnt();
                mStrSupSkuValue = mListSkuValueList.get(0).getSupSkuValue();
                mIntLimitNum = mListSkuValueList.get(0).getLimitNum();
                mLlSelectSpec.setVisibility(View.GONE);
                mLlHasSpec.setVisibility(View.VISIBLE);
                mTvNormalTotalPrice.setText("¥" + Arith.doubleToString(mDoubleNormalPrice));
                mTvSpecName.setText("已选：" + mStrSupSkuValue);
                if (!TextUtils.isEmpty(mListSkuValueList.get(0).getSkuGoodsPicUrl())) {
                    mIvSpecPic.setImageURI(mListSkuValueList.get(0).getSkuGoodsPicUrl());
                } else {
                    mIvSpecPic.setImageResource(R.drawable.default_list_fail);
                }
            } else {
                // Several specs: the price shows a range unless min equals max. When they are
                // equal, that price also becomes the working price; otherwise mDoubleNormalPrice
                // keeps its earlier value until a spec is chosen.
                mLlSelectSpec.setVisibility(View.VISIBLE);
                mLlHasSpec.setVisibility(View.GONE);
                if (mGoodsDetailBean.getMaxPrice() != null && mGoodsDetailBean.getMinPrice() != null) {
                    if (mGoodsDetailBean.getMaxPrice().compareTo(mGoodsDetailBean.getMinPrice()) == 0) {
                        mDoubleNormalPrice = mGoodsDetailBean.getMaxPrice();
                        mTvNormalTotalPrice.setText("¥" + Arith.doubleToString(mDoubleNormalPrice));
                    } else {
                        mTvNormalTotalPrice.setText("¥" + Arith.doubleToString(mGoodsDetailBean.getMinPrice()) + " — ¥"
                                + Arith.doubleToString(mGoodsDetailBean.getMaxPrice()));
                    }
                }

                // At most six spec pictures are previewed, while the count text uses the full
                // size. For example, 8 entries show 6 pictures and "共8种规格可选".
                if (mListSkuValueList.size() > 6) {
                    mSpecPicAdapter.updata(mListSkuValueList.subList(0, 6));
                } else {
                    mSpecPicAdapter.updata(mListSkuValueList);
                }
                mTvSpecNum.setText("共" + mListSkuValueList.size() + "种规格可选");
                // Clears any earlier selection, so reloading an item with several specs drops the
                // chosen spec, its limit and sku data, and sets the count back to 1.
                skuGoodsPicUrl = "";
                mIntShopSkuId = null;
                mStrGoodsSkuNo = null;
                skuValueCnt = null;
                mStrSupSkuValue = null;
                mIntLimitNum = null;
                mIntGoodsCnt = 1;
            }
        } else {
            // No specs: the first entry still carries the price, sku id and limit, so the list
            // needs at least one entry. Both spec rows stay hidden and no spec value is set.
            mHasSpec = false;
            mDoubleNormalPrice = mListSkuValueList.get(0).getPrice();
            mIntShopSkuId = mListSkuValueList.get(0).getShopGoodsSkuId();
            skuGoodsPicUrl = mListSkuValueList.get(0).getSkuGoodsPicUrl();
            mStrGoodsSkuNo = mListSkuValueList.get(0).getGoodsSkuNo();
            skuValueCnt = mListSkuValueList.get(0).getSkuValueCnt();
            mIntLimitNum = mListSkuValueList.get(0).getLimitNum();
            mLlSelectSpec.setVisibility(View.GONE);
            mLlHasSpec.setVisibility(View.GONE);
            mTvNormalTotalPrice.setText("¥" + Arith.doubleToString(mDoubleNormalPrice));
        }

        // A null sale count shows as 0.
        mLongSaleCnt = mGoodsDetailBean.getSaleCnt() != null ? mGoodsDetailBean.getSaleCnt() : 0;
        mStrShareUrl = mGoodsDetailBean.getShareUrl();
        mIntState = -1;

        mTvAddCart.setVisibility(View.VISIBLE);
        mFlCartCounts.setVisibility(View.VISIBLE);
        // 商品详情界面初始化商家名称、商家头像
        mTvShopName.setText(mStrShopName + "");
        if (!TextUtils.isEmpty(mGoodsDetailBean.getShopPicUrl())) {
            mIvShopHead.setImageURI(mGoodsDetailBean.getShopPicUrl());
        } else {
            mIvShopHead.setImageURI("res://drawable/" + R.drawable.default_list_null_logo);
        }
        mTvSale.setText("销量: " + mLongSaleCnt);
        // Same cap at 9 as the add-to-cart badge.
        if (mGoodsDetailBean.getCartCnt() != null && mGoodsDetailBean.getCartCnt() > 9) {
            mTvCartCounts.setText("9+");
        } else {
            mTvCartCounts.setText(mGoodsDetailBean.getCartCnt() + "");
        }
        //分享用
        if (mGoodsDetailBean.getGoodsPicUrl() != null && mGoodsDetailBean.getGoodsPicUrl().size() > 0) {
            // Loads the first goods picture into the off-screen share view. Once a Bitmap arrives,
            // WxBitmapAsyncTask derives the web and mini-program thumbnails that share and
            // shareMini prefer.
            GlideUtils.displayNativeWithBitmap(mIvShareLogo, mGoodsDetailBean.getGoodsPicUrl().get(0).getDetailUrl(),
                    new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object xuanZePic) {
                            if (xuanZePic instanceof Bitmap) {
                                Bitmap mBitmap = (Bitmap) xuanZePic;
                                WxBitmapAsyncTask mAsyncTask = new WxBitmapAsyncTask(getMyActivity(), mBitmap);
                                mAsyncTask.setCallBack((shareBitmap, miniBitmap) -> {
                                    mBitmapShare = shareBitmap;
                                    mBitmapMiNi = miniBitmap;
                                });
                                mAsyncTask.execute();
                            }
                        }
                    });
        }
        /* 请求优惠券 */
        requestCouponList();

        // The results of these three calls come back through mHandlerSafe as what
        // GOODS_EVALUATE_TOTAL_SUCCESSFUL, SHOP_EVALUATE_TOTAL_SUCCESSFUL and
        // SHOP_PROMOTION_DETAIL_FAIL/SHOP_PROMOTION_DETAIL_SUCCESSFUL.
        HgdApi.getRequestInstance().evaluateGoodsNum(mLongShopId, mLongGoodsId, mHandlerSafe);//请求商品评价条数

        // Review preview, using the shop and goods ids just copied from the detail.
        requestEvaluateListData();

        HgdApi.getRequestInstance().evaluateShopInfo(mLongShopId, mHandlerSafe); //请求商店评分

        // The promotion row stays hidden and the bean empty until the new promotion answer
        // arrives, so a tap in between does nothing.
        mLlShopPromotion.setVisibility(View.GONE);
        mShopPromotionDetailBean = null;
        HgdApi.getRequestInstance().shopPromotionDetail(mLongShopId, "20", mHandlerSafe);
    }

    private void requestCartCnt() {
        String cartCnt = AppConstants.cart_cnt;
        HashMap<String, String> mBundle = new HashMap<>();
        // No parameters; the count belongs to the current session.
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, mBundle, cartCnt, "true");
    }

    private void parseCartCnt(String response) {
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            String message = "";
            if (success) {// 服务端成功返回数据
                // A missing data value counts as 0, which hides the badge. For example, 4 shows
                // "4" and 15 shows "9+".
                int cnt = result.optInt("data", 0);
                if (cnt > 0) {
                    mTvCartCounts.setVisibility(View.VISIBLE);
                    //若成功则显示购物车数量
                    if (cnt > 9) {
                        mTvCartCounts.setText("9+");
                    } else {
                        mTvCartCounts.setText(cnt + "");
                    }
                } else {
                    mTvCartCounts.setVisibility(View.GONE);
                }
            } else {// 服务端成功返回错误提示信息
                if (result.has("message")) {
                    message = result.getString("message");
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

    /**
     * 请求是否加入购物车
     */
    private void requestAddCart() {
        // Adds the committed count of the current spec. specName is always sent by string
        // concatenation, while the sku id and sku number go only when known and the spike id goes
        // as "-1" when absent.
        String mAddCartUrl = AppConstants.cart_add;
        HashMap<String, String> mBundle = new HashMap<>();
        if (mLongGoodsId != null) {
            mBundle.put("goodsId", mLongGoodsId + "");
        }
        if (mLongShopId != null) {
            mBundle.put("shopId", mLongShopId + "");
        }
        mBundle.put("goodsCnt", mIntGoodsCnt + "");
        mBundle.put("specName", mStrSupSkuValue + "");
        if (mIntShopSkuId != null) {
            mBundle.put("shopGoodsSkuId", mIntShopSkuId + "");
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            mBundle.put("goodsNo", mStrGoodsNo + "");
        }
        if (!TextUtils.isEmpty(mStrGoodsSkuNo)) {
            mBundle.put("goodsSkuNo", mStrGoodsSkuNo + "");
        }
        mBundle.put("spikeId", mLongSpikeId == null ? "-1" : mLongSpikeId + "");
        // When requestDataNew returns true, the login page is opened.
        if (HgdApi.getRequestInstance().requestDataNew(cartListener, mBundle, mAddCartUrl, "true")) {
            openPage("login", null, true);
        }
    }

    /**
     * 将商品详情填入html模板后显示到webview
     */
    private void initWebViewData() {
        // Loads nothing while the detail text is null. Otherwise String.replace puts the detail
        // text in place of every "%s" in the asset template, and the result is loaded with an
        // about:blank base URL.
        if (mStrDetails == null) return;
        String data = AndroidUtil.getAssetsContents("article_info2.html");
        data = data.replace("%s", mStrDetails);
        mWebViewGoodsDetail.loadDataWithBaseURL("about:blank", data, "text/html", "UTF-8", null);
    }

    /**
     * 刷新评论与详情的选中状态
     *
     * @param mChangedView :选中的View
     */
    private void refreshChangeView(TextView mChangedView) {
        // Greys both tabs, then turns the chosen one white, so exactly one tab looks selected.
        mTvGoodsComment.setBackgroundColor(Color.LTGRAY);
        mTvGoodsDetail.setBackgroundColor(Color.LTGRAY);
        mChangedView.setBackgroundColor(Color.WHITE);
    }

    /**
     * 请求联系商家
     */
    private void requestContactMember() {
        // Needs a shop id; without one, nothing is sent and no wait dialog appears. The callback
        // hides the wait dialog in both outcomes.
        if (mLongShopId != null) {
            showWaitDialog();
            HashMap<String, String> mBundle = new HashMap<>();
            mBundle.put("shopId", mLongShopId + "");
            mBundle.put("type", "1");
            HgdApi.getRequestInstance().requestDataNew(mScContactPerson, mBundle, AppConstants.contact_person, "normal");
        }
    }

    /**
     * 解析联系商家数据
     *
     * @param pageJsonArray json
     */
    private void parserContactPerson(String pageJsonArray) {
        try {
            // A success with data opens the contact dialog. A failure reacts only to code 1001 by
            // logging out; other failures and bad JSON stay silent.
            JSONObject json = new JSONObject(pageJsonArray);
            boolean success = json.getBoolean("success");
            String code = "";
            Gson gson = new Gson();
            if (success) {// 服务端成功返回数据
                ContactMemberBean mContactMemberBean = gson.fromJson(json.getString("data"), ContactMemberBean.class);
                if (mContactMemberBean != null) {
                    showContactMemberDialog(mContactMemberBean);
                } else {
                    UIUtil.showToast(getActivity(), "联系商家失败");
                }
            } else {
                if (json.has("code")) {
                    code = json.getString("code");
                }
                if (TextUtils.equals(code, "1001")) {//返回错误码，code 1001 身份信息失效
                    UIUtil.showToast(getActivity(), "身份登录信息失效");
                    LogoutUtils.logout(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showContactMemberDialog(ContactMemberBean mContactMemberBean) {
        ContactMemberDialog mContactDialog = new ContactMemberDialog(getMyActivity());
        mContactDialog.setCancelable(true);
        mContactDialog.setCanceledOnTouchOutside(true);
        mContactDialog.show();
        mContactDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                // Position 1 only reports a missing member id. Position 2 opens the dialer with
                // the shop's number through ACTION_DIAL, which places no call itself and needs no
                // call permission.
                if (position == 1) {//联系客服
                    if (mContactMemberBean.getMemberId() == null) {
                        UIUtil.showToast(getActivity(), "暂未匹配到商家");
                    }
                } else if (position == 2) {//联系商家
                    if (TextUtils.isEmpty(mContactMemberBean.getMobile())) {
                        UIUtil.showToast(getActivity(), "暂未匹配到商家");
                    } else {
                        String mTel = mContactMemberBean.getMobile();
                        if (mTel != null && !TextUtils.isEmpty(mTel)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel));
                            startActivity(intent);
                        } else {
                            UIUtil.showToast(getActivity(), "商家电话不可用");
                        }
                    }
                }
            }
        });
    }


    /**
     * 显示分享Dialog
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        // Both storage permissions are needed before the poster dialog. The rationale dialog and
        // toasts mirror the location flow, but a refusal here shares nothing.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String rationale = getString(R.string.storage_permission_denied);
                Dialog mConfirmDialog = DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Request one permission
                        EasyPermissions.requestPermissions(HostGoodsDetailFragment.this, getResources().getString(R.string.storage_permission_denied),
                                SHARE_TO_PLATFORM, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                    }
                }).create();
                mConfirmDialog.show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
            }
        }
    }


    private void showShareDialog() {
        ShareGoodsPosterDialog mShareGoodsPosterDialog;
        // Passes the ids, the earn text and the spike id to the poster dialog. The earn text is
        // empty for blacklisted users or when the share activity is off.
        mShareGoodsPosterDialog = new ShareGoodsPosterDialog(getMyActivity(), mLongShopId, mLongGoodsId,
                mStrShareMoneyContent, mLongSpikeId);
        mShareGoodsPosterDialog.setCancelable(true);
        mShareGoodsPosterDialog.setCanceledOnTouchOutside(true);
        mShareGoodsPosterDialog.show();

        mShareGoodsPosterDialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int what, Object object) {
                // What 2 shares to the friends timeline and 1 to a chat. The object is a poster
                // bitmap, or null for a mini-program card.
                switch (what) {
                    case 2://点击微信朋友圈
                        shareToThirdPlatform(object, SHARE_MEDIA.WEIXIN_CIRCLE);                  //分享微信朋友圈
                        break;
                    case 1://点击微信朋友
                        shareToThirdPlatform(object, SHARE_MEDIA.WEIXIN);                  //分享微信朋友
                        break;
                }
            }
        });
    }

    private void shareToThirdPlatform(Object object, SHARE_MEDIA shareMedia) {
        // A bitmap is shared as both image and thumbnail through the share SDK, with the goods
        // name as text; null switches to a mini-program card.
        if (object != null) {
            Bitmap bitmapShare = (Bitmap) object;
            mUMImage = new UMImage(getMyActivity(), bitmapShare);
            UMImage thumb = new UMImage(getMyActivity(), bitmapShare);
            mUMImage.setThumb(thumb);
            new ShareAction(getActivity()).setPlatform(shareMedia)
                    .setCallback(umShareListener).withText(mStrGoodsName)
                    .withMedia(mUMImage)
                    .share();
        } else {
            shareMini();
        }
    }

    private void shareMini() {
        // Returns early when the messaging app is not installed. The message itself is built and
        // sent on a new worker thread.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            Thread mThread = new Thread() {
                public void run() {
                    super.run();
                    String shareId = "";
                    if (AppConstants.member != null) {
                        shareId = "" + AppConstants.member.getMemberId();
                    }
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = "https://m.shop.example/commodity/newGoodsDetail.html?shopId=" + mLongShopId + "&goodsId=" +
                            mLongGoodsId + "&goodsNo=" + mStrGoodsNo + "&shareId=" + shareId;

                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();//小程序类型
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";                //小程序原始id
                    // A real spike id (neither null nor -1) puts the spike marker and id into the
                    // mini-program path instead of the sharer id.
                    if (mLongSpikeId != null && mLongSpikeId != -1) {
                        miniProgramObj.path = "/pages/goodsDetail/index?goodsId=" + mLongGoodsId + "&shopId=" + mLongShopId + "&goodsNo=" + mStrGoodsNo
                                + "&check=" + "check" + "&spikeId=" + mLongSpikeId;
                    } else {
                        miniProgramObj.path = "/pages/goodsDetail/index?goodsId=" + mLongGoodsId + "&shopId=" +
                                mLongShopId + "&goodsNo=" + mStrGoodsNo + "&shareId=" + shareId;
                    }
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);                            //小程序消息对象
                    msg.title = mStrGoodsName;                       // 小程序消息title
                    msg.description = mStrGoodsName;                       // 小程序消息desc
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    // The cover prefers the derived mini-program bitmap and falls back to the logo
                    // view's bitmap.
                    Bitmap bmp = mBitmapMiNi != null ? mBitmapMiNi : bitmapDrawable.getBitmap();     // 小程序消息封面图片
                    msg.thumbData = Util.bitmapBytes(bmp, 128, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = 0;   //SendMessageToWX.Req.WXSceneSession
                    wxApi.sendReq(req);
                }
            };
            mThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //公共分享
    private void share(int flag) {
        // Shares a web page link: flag 1 picks a chat and any other value the timeline. An empty
        // share link stops the worker with a toast, and a missing goods name gives a fixed title.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            Thread mThread = new Thread() {
                public void run() {
                    super.run();
                    WXWebpageObject webpage = new WXWebpageObject();
                    if (TextUtils.isEmpty(mStrShareUrl)) {
                        UIUtil.showToast("暂无分享链接");
                        return;
                    }
                    LoggerUtil.d(TAG, "mStrShareUrl=" + mStrShareUrl);
                    webpage.webpageUrl = mStrShareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    if (!TextUtils.isEmpty(mStrGoodsName)) {
                        msg.title = mStrGoodsName;
                    } else {
                        msg.title = "示例商城";
                    }
                    msg.description = mStrGoodsName;
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    // The thumbnail prefers the derived share bitmap and falls back to the logo
                    // view's bitmap.
                    Bitmap thumb = mBitmapShare != null ? mBitmapShare : bitmapDrawable.getBitmap();
                    msg.thumbData = ImageUtils.getCompressBitmap(thumb, false);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    if (flag == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxApi.sendReq(req);
                }
            };
            mThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the platform into a display name and toasts the outcome. The name is kept in a field
     * of this listener, and each callback overwrites it before use.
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

            // Saving to favourites gets a saved message instead of a shared one.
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
            // When the error text contains the marker, only the part from "错误信息" onward is shown.
            if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("错误信息")) {
                // For example, "code 2 错误信息：x" shows "错误信息：x".
                int endIndex = t.getMessage().indexOf("错误信息");
                UIUtil.showToast(t.getMessage().substring(endIndex, t.getMessage().length()));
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

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the share SDK can finish a share and call umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The last spec dialog opened, kept so that the end of a spike countdown can close it before
     * reloading.
     */
    private NewSelectSpecDialog mDialogSpec;

    /**
     * 显示选择规格弹出框
     *
     * @param operType 0 选择规格，1 加入购物车，2 立即购买
     */
    private void showSelectSpecDialog(int operType) {
        // operType tells the dialog which confirm action to offer. Without sku info the data is
        // fetched again and no dialog opens on this tap.
        SelectSpecRequestBean mRequestBean = new SelectSpecRequestBean();
        mRequestBean.setGoodsCnt(mIntGoodsCnt);
        mRequestBean.setShopGoodsSkuId(mIntShopSkuId);
        mRequestBean.setGoodsSkuNo(mStrGoodsSkuNo);
        if (mGoodsDetailSkuInfoBean == null) {
            getSkuInfoData();
            return;
        }
        mDialogSpec = new NewSelectSpecDialog(getMyActivity(), mRequestBean, mGoodsDetailSkuInfoBean, operType);
        mDialogSpec.setCancelable(true);
        mDialogSpec.setCanceledOnTouchOutside(true);
        mDialogSpec.show();
        mDialogSpec.setCallBack(new SelectSpecCallback() {
            @Override
            public void callback(SelectSpecResultBean speckBean, int whichAction) {
                if (speckBean != null) {
                    // The limit always follows the dialog, even to null. The sku id, sku number
                    // and spec value change only when the dialog returns them.
                    mIntLimitNum = speckBean.getLimitNum();
                    if (speckBean.getShopSkuId() != null) {
                        mIntShopSkuId = speckBean.getShopSkuId();
                    }
                    if (!TextUtils.isEmpty(speckBean.getGoodsSkuNo())) {
                        mStrGoodsSkuNo = speckBean.getGoodsSkuNo();
                    }
                    if (!TextUtils.isEmpty(speckBean.getSupSkuValue())) {
                        mStrSupSkuValue = speckBean.getSupSkuValue();
                    }
                    // A zero price from the dialog keeps the current price.
                    if (Math.abs(speckBean.getSelectPrice()) > 0.0) {
                        mDoubleNormalPrice = speckBean.getSelectPrice();
                    }
                    // The dialog's count becomes the committed count and goes back into the
                    // quantity field.
                    mIntGoodsCnt = speckBean.getGoodsChooseNum();
                    mEtBuyNum.setText(mIntGoodsCnt + "");
                    // The chosen-spec row shows once there is a sku id or sku number together with
                    // a spec value. The picture falls back to the failure drawable when the dialog
                    // gives none.
                    if ((mIntShopSkuId != null || !TextUtils.isEmpty(mStrGoodsSkuNo))
                            && !TextUtils.isEmpty(mStrSupSkuValue)) {
                        mLlSelectSpec.setVisibility(View.GONE);
                        mLlHasSpec.setVisibility(View.VISIBLE);
                        mTvSpecName.setText("已选：" + mStrSupSkuValue);
                        if (!TextUtils.isEmpty(speckBean.getCurrentPic())) {
                            skuGoodsPicUrl = speckBean.getCurrentPic();
                            mIvSpecPic.setImageURI(speckBean.getCurrentPic());
                        } else {
                            mIvSpecPic.setImageResource(R.drawable.default_list_fail);
                        }
                    }

                    // A cancelled dialog still updates the selection above, but triggers neither
                    // action.
                    if (!speckBean.isCancel()) {
                        switch (whichAction) {
                            case 1://加入购物车
                                requestAddCart();
                                break;
                            case 2://立即购买
                                // Buy-now ends here at the remind dialog built in initData.
                                mRemindDialog.show();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds an order request for this single goods item and shop from the current selection, then
     * starts the chain with the pick-up types.
     */
    private void buyNow() {
        mOrderRequestBean = new OrderRequestBean();
        List<OrderShopBean> mListShop = new ArrayList<>();
        OrderShopBean mShopBean = new OrderShopBean();
        mShopBean.setShopId(mLongShopId);
        mShopBean.setShopName(mStrShopName);
        // The total is price × count; for example, 12.5 × 2 = 25.0.
        mDoubleTotalPrice = mDoubleNormalPrice * mIntGoodsCnt;
        List<OrderGoodsBean> mListGoods = new ArrayList<>();
        OrderGoodsBean mOrderGoodsBean = new OrderGoodsBean();
        mOrderGoodsBean.setGoodsId(mLongGoodsId);
        mOrderGoodsBean.setGoodsNo(mStrGoodsNo);
        mOrderGoodsBean.setGoodsCnt(mIntGoodsCnt);
        mOrderGoodsBean.setShopSkuId(mIntShopSkuId);
        mOrderGoodsBean.setSkuGoodsPicUrl(skuGoodsPicUrl);
        mOrderGoodsBean.setGoodsSkuNo(mStrGoodsSkuNo);
        mOrderGoodsBean.setGoodsName(mStrGoodsName);
        mOrderGoodsBean.setGoodsPicUrl(mListPics);
        mOrderGoodsBean.setSupSkuValue(mStrSupSkuValue);
        mOrderGoodsBean.setGoodsPrice(mDoubleNormalPrice);
        mOrderGoodsBean.setBothCoupon(bothCoupon);
        // -1 stands for no spike.
        mOrderGoodsBean.setSpikeId(mLongSpikeId == null ? -1 : mLongSpikeId);
        mListGoods.add(mOrderGoodsBean);
        mShopBean.setGoodsInfoList(mListGoods);
        mListShop.add(mShopBean);
        mOrderRequestBean.setItems(mListShop);
        mOrderRequestBean.setSessionId(CommonMethod.getSessionId());
        mOrderRequestBean.setPlatform(AppConstants.PLATFORM.toUpperCase());
        requestGoodsPickType();
    }

    /**
     * A success continues to the pick-up types. A failure or bad JSON hides the wait dialog and
     * shows the server message or a fixed text.
     */
    private void parseSpikeCheck(String response) {
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            String message = "";
            if (success) {
                requestGoodsPickType();
            } else {
                hideWaitDialog();
                if (result.has("message")) {
                    message = result.getString("message");
                }
                if (TextUtils.isEmpty(message)) {
                    UIUtil.showToast("下单校验失败");
                } else {
                    UIUtil.showToast(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("下单校验失败");
        }
    }

    /**
     * Order under construction, rebuilt by buyNow. Each later step of the chain reads and fills
     * this same object before the next request.
     */
    private OrderRequestBean mOrderRequestBean;

    private void requestGoodsPickType() {
        // Posts the whole order request as JSON. The wait dialog shown here stays up through the
        // later steps.
        showWaitDialog();
        String mPickTypePath = AppConstants.url_pick_type;
        Gson gson = new Gson();
        String json = gson.toJson(mOrderRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackPickInfo, json, mPickTypePath, "true");
    }

    private void parsePickInfo(String response) {
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            String message = "";
            Gson gson = new Gson();
            if (success) {
                List<PickInfoBean> mListPick;
                mListPick = gson.fromJson(result.getString("items"), new TypeToken<List<PickInfoBean>>() {
                }.getType());
                // Matches shops by id. A matched shop takes the pick-up list and defaults its
                // deliver type to the first option; a shop without options keeps no deliver type.
                for (OrderShopBean mOrderShopBean : mOrderRequestBean.getItems()) {
                    for (PickInfoBean mPickInfoBean : mListPick) {
                        if (mPickInfoBean.getShopId().equals(mOrderShopBean.getShopId())) {
                            mOrderShopBean.setPickUpList(mPickInfoBean.getPickUpList());
                            if (mPickInfoBean.getPickUpList() != null && mPickInfoBean.getPickUpList().size() > 0) {
                                mOrderShopBean.setDeliverType(mPickInfoBean.getPickUpList().get(0).getDeliverType());
                            }
                        }
                    }
                }
                handleGoodsCoupon();
            } else {
                hideWaitDialog();
                if (result.has("message")) {
                    message = result.getString("message");
                }
                if (TextUtils.isEmpty(message)) {
                    UIUtil.showToast("获取取货方式失败");
                } else {
                    UIUtil.showToast(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取取货方式失败");
        }
    }

    private void handleGoodsCoupon() {
        // Asks for goods coupons with the gross total, summed as price × count over every goods
        // item (for example 12.5 × 2 + 8 × 1 = 33.0). It also sends each goods id and sku id and
        // the first shop's id.
        double mTotalMoney = 0.00;
        for (OrderShopBean mShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean mGoodsBean : mShopBean.getGoodsInfoList()) {
                mTotalMoney = Arith.add(mTotalMoney, mGoodsBean.getGoodsPrice() * mGoodsBean.getGoodsCnt());
            }
        }

        SellerGoodsCouponRequestBean mCouponRequestBean = new SellerGoodsCouponRequestBean();
        mCouponRequestBean.setRole("personal");
        mCouponRequestBean.setCouponType(CouponType.GOODSCOUPON.toString());
        mCouponRequestBean.setPrice(mTotalMoney);
        mCouponRequestBean.setShopId(mOrderRequestBean.getItems().get(0).getShopId());
        mCouponRequestBean.setGoodsDatas(getGoodsInfo(mOrderRequestBean.getItems()));
        Gson gson = new Gson();
        String json = gson.toJson(mCouponRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScGoodsCoupon, json, AppConstants.get_order_goods_coupon, "normal");
    }

    private void handleShopGetCoupon() {
        // Sends the total after goods coupons as orderMoney (for example 33.0 − 5 = 28.0),
        // together with the comma list of goods ids.
        double mTotalMoney = 0.00;
        for (OrderShopBean mShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean mGoodsBean : mShopBean.getGoodsInfoList()) {
                mTotalMoney = Arith.add(mTotalMoney, mGoodsBean.getGoodsPrice() * mGoodsBean.getGoodsCnt());
                // parseGoodsCouponList sets the coupon id and the coupon bean together, so a
                // coupon id means the bean is there to read.
                if (mGoodsBean.getGoodsCouponId() != null) {
                    mTotalMoney = Arith.sub(mTotalMoney, mGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
        }
        HashMap<String, String> mBundle = new HashMap<>();
        mBundle.put("role", "personal");
        mBundle.put("orderMoney", "" + mTotalMoney);
        mBundle.put("shopId", "" + mOrderRequestBean.getItems().get(0).getShopId());
        mBundle.put("goodsIds", "" + getGoodsIdList(mOrderRequestBean.getItems()));

        HgdApi.getRequestInstance().requestDataNew(mShopGetCoupon, mBundle, AppConstants.RECEIVE_COUPON, "normal");
    }

    private void handleShopCoupon() {
        // Uses the same total after goods coupons as the previous step, sent as price with the
        // plain coupon type to find the shop coupon.
        double mTotalMoney = 0.00;
        for (OrderShopBean mShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean mGoodsBean : mShopBean.getGoodsInfoList()) {
                mTotalMoney = Arith.add(mTotalMoney, mGoodsBean.getGoodsPrice() * mGoodsBean.getGoodsCnt());
                if (mGoodsBean.getGoodsCouponId() != null) {
                    mTotalMoney = Arith.sub(mTotalMoney, mGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
        }
        HashMap<String, String> mBundle = new HashMap<>();
        mBundle.put("role", "personal");
        mBundle.put("couponType", CouponType.COUPON.toString());
        mBundle.put("price", "" + mTotalMoney);
        mBundle.put("shopId", "" + mOrderRequestBean.getItems().get(0).getShopId());
        mBundle.put("goodsIds", "" + getGoodsIdList(mOrderRequestBean.getItems()));

        HgdApi.getRequestInstance().requestDataNew(mScShopCoupon, mBundle, AppConstants.order_coupon_list, "normal");
    }

    private void handleShopPromotion() {
        // Sums discounts, not prices: each goods coupon plus each shop coupon, for example 5 + 3 =
        // 8. It sends this with the per-goods sku ids and counts for this shop.
        double mDoubleCouponMoney = 0.00;
        for (OrderShopBean mShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean mGoodsBean : mShopBean.getGoodsInfoList()) {
                if (mGoodsBean.getGoodsCouponId() != null) {
                    mDoubleCouponMoney = Arith.add(mDoubleCouponMoney, mGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if (mShopBean.getCouponMoney() != null) {
                mDoubleCouponMoney = Arith.add(mDoubleCouponMoney, mShopBean.getCouponMoney());
            }
        }
        ShopPromotionRequestBean mRequestBean = new ShopPromotionRequestBean();
        List<ShopPromotionShopRequestBean> mListShop = new ArrayList<>();
        ShopPromotionShopRequestBean mShopRequestBean = new ShopPromotionShopRequestBean();
        mShopRequestBean.setShopId(mLongShopId);
        mShopRequestBean.setCouponMoney(mDoubleCouponMoney);
        mShopRequestBean.setGoodsInfo(getPromotionGoodsInfo(mOrderRequestBean.getItems()));
        mListShop.add(mShopRequestBean);
        mRequestBean.setItems(mListShop);

        String json = new Gson().toJson(mRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScShopPromotion, json,
                AppConstants.get_order_shop_promotion, "normal");
    }

    private void handleRedPacket() {
        // Net total after goods coupons, shop coupon and promotion (for example 33.0 − 5 − 3 − 2 =
        // 23.0), used to look up a red packet.
        double mTotalMoney = 0.00;
        for (OrderShopBean mShopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean mGoodsBean : mShopBean.getGoodsInfoList()) {
                mTotalMoney = Arith.add(mTotalMoney, mGoodsBean.getGoodsPrice() * mGoodsBean.getGoodsCnt());
                if (mGoodsBean.getGoodsCouponId() != null) {
                    mTotalMoney = Arith.sub(mTotalMoney, mGoodsBean.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if (mShopBean.getCouponMoney() != null) {
                mTotalMoney = Arith.sub(mTotalMoney, mShopBean.getCouponMoney());
            }
            if (mShopBean.getPromoMoney() != null) {
                mTotalMoney = Arith.sub(mTotalMoney, mShopBean.getPromoMoney());
            }
        }
        HashMap<String, String> mBundle = new HashMap<>();
        mBundle.put("role", "personal");
        mBundle.put("shopId", "" + mLongShopId);
        mBundle.put("couponType", CouponType.REDPACKET.toString());
        mBundle.put("price", "" + mTotalMoney);
        mBundle.put("goodsIds", "" + getGoodsIdList(mOrderRequestBean.getItems()));
        // A true return hides the wait dialog and opens login.
        if (HgdApi.getRequestInstance().requestDataNew(mScRedPacket, mBundle, AppConstants.order_coupon_list, "true")) {
            hideWaitDialog();
            openPage("login", null, true);
        }
    }

    private String getGoodsIdList(List<OrderShopBean> mListShop) {
        // Joins the goods ids of all shops with commas, with none before the first; for example,
        // 11 and 12 give "11,12".
        StringBuilder mDoubleGoodsId = new StringBuilder();
        String goodsId = "";
        for (int i = 0; i < mListShop.size(); i++) {
            for (int j = 0; j < mListShop.get(i).getGoodsInfo().size(); j++) {
                goodsId = mListShop.get(i).getGoodsInfo().get(j).getGoodsId() + "";
                if (i == 0 && j == 0) {
                    mDoubleGoodsId.append(goodsId);
                } else {
                    mDoubleGoodsId.append("," + goodsId);
                }
            }
        }
        return mDoubleGoodsId.toString();
    }

    private List<SellerGoodsCouponGoodsRequestBean> getGoodsInfo(List<OrderShopBean> mListShop) {
        List<SellerGoodsCouponGoodsRequestBean> mListGoodsInfo = new ArrayList<>();
        for (int i = 0; i < mListShop.size(); i++) {
            for (int j = 0; j < mListShop.get(i).getGoodsInfo().size(); j++) {
                SellerGoodsCouponGoodsRequestBean mSellerGoodsCouponBean = new SellerGoodsCouponGoodsRequestBean();
                mSellerGoodsCouponBean.setGoodsId(mListShop.get(i).getGoodsInfo().get(j).getGoodsId());
                // The sku id becomes a Long through its text; for example, 305 becomes 305L.
                mSellerGoodsCouponBean.setSkuId(Long.valueOf(mListShop.get(i).getGoodsInfo().get(j).getShopSkuId() + ""));
                mListGoodsInfo.add(mSellerGoodsCouponBean);
            }
        }
        return mListGoodsInfo;
    }

    private List<ShopPromotionGoodsRequestBean> getPromotionGoodsInfo(List<OrderShopBean> mListShop) {
        // Same walk as getGoodsInfo, adding each count for the promotion request.
        List<ShopPromotionGoodsRequestBean> mListGoodsInfo = new ArrayList<>();
        for (int i = 0; i < mListShop.size(); i++) {
            for (int j = 0; j < mListShop.get(i).getGoodsInfo().size(); j++) {
                ShopPromotionGoodsRequestBean mPromotionGoodsBean = new ShopPromotionGoodsRequestBean();
                mPromotionGoodsBean.setGoodsId(mListShop.get(i).getGoodsInfo().get(j).getGoodsId());
                mPromotionGoodsBean.setShopSkuId(Long.valueOf(mListShop.get(i).getGoodsInfo().get(j).getShopSkuId() + ""));
                mPromotionGoodsBean.setGoodsCnt(mListShop.get(i).getGoodsInfo().get(j).getGoodsCnt());
                mListGoodsInfo.add(mPromotionGoodsBean);
            }
        }
        return mListGoodsInfo;
    }

    private void parseRedPacketList(String response) {
        // Takes the first red packet in the list, its id converted to Integer through text. Every
        // outcome, including bad JSON, opens the order page.
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            Gson gson = new Gson();
            List<OrderCouponBean> mListCoupon;
            if (success) {
                mListCoupon = gson.fromJson(result.getString("items"),
                        new TypeToken<List<OrderCouponBean>>() {}.getType());
                if (mListCoupon != null && mListCoupon.size() > 0) {
                    mOrderRequestBean.setRedPacketId(Integer.valueOf(mListCoupon.get(0).getId() + ""));
                    mOrderRequestBean.setRedPacketMoney(mListCoupon.get(0).getCouponMoney());
                } else {
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.00);
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("Data", mOrderRequestBean);
                openPage("submit_order", mBundle, true);
            } else {
                mOrderRequestBean.setRedPacketId(null);
                mOrderRequestBean.setRedPacketMoney(0.00);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("Data", mOrderRequestBean);
                openPage("submit_order", mBundle, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.00);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("Data", mOrderRequestBean);
            openPage("submit_order", mBundle, true);
        }
    }

    private void parseGoodsgetCoupon(String response) {
        // A success goes to the shop coupon step, and a failure toasts the server message and ends
        // the chain. The wait dialog is hidden here in both cases.
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            if (success) {
                handleShopCoupon();
            } else {
                UIUtil.showToast(result.getString("message"));
            }
            hideWaitDialog();
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取优惠满减券失败");
        }
    }

    private void parseCouponList(String response) {
        // Only the first shop gets the first coupon; a null id or an empty list clears it. Every
        // branch except bad JSON goes on to the promotion step.
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            Gson gson = new Gson();
            List<OrderCouponBean> mListCoupon;
            if (success) {
                mListCoupon = gson.fromJson(result.getString("items"),
                        new TypeToken<List<OrderCouponBean>>() {}.getType());
                if (mListCoupon != null && mListCoupon.size() > 0) {
                    if (mListCoupon.get(0).getId() == null) {
                        mOrderRequestBean.getItems().get(0).setCouponId(null);
                        mOrderRequestBean.getItems().get(0).setCouponMoney(0.00d);
                    } else {
                        mOrderRequestBean.getItems().get(0).setCouponId(mListCoupon.get(0).getId());
                        mOrderRequestBean.getItems().get(0).setCouponMoney(mListCoupon.get(0).getCouponMoney());
                    }
                    handleShopPromotion();
                } else {
                    mOrderRequestBean.getItems().get(0).setCouponId(null);
                    mOrderRequestBean.getItems().get(0).setCouponMoney(0.00d);
                    handleShopPromotion();
                }
            } else {
                mOrderRequestBean.getItems().get(0).setCouponId(null);
                mOrderRequestBean.getItems().get(0).setCouponMoney(0.00d);
                handleShopPromotion();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取优惠券失败");
        }
    }

    private void parseGoodsCouponList(String response) {
        // Attaches a coupon to each goods item whose goods id and sku id (compared as text) match;
        // with duplicates the last match wins. Every branch except bad JSON goes on to step three.
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            Gson gson = new Gson();
            List<OrderGoodsCouponBean> mListCoupon;
            if (success) {
                mListCoupon = gson.fromJson(result.getString("items"),
                        new TypeToken<List<OrderGoodsCouponBean>>() {}.getType());
                if (mListCoupon != null && mListCoupon.size() > 0) {
                    for (OrderShopBean mOrderShopBean : mOrderRequestBean.getItems()) {
                        for (OrderGoodsBean mOrderGoodsBean : mOrderShopBean.getGoodsInfo()) {
                            for (int i = 0; i < mListCoupon.size(); i++) {
                                if (mOrderGoodsBean.getGoodsId().equals(mListCoupon.get(i).getGoodsId())
                                        && (mOrderGoodsBean.getShopSkuId() + "").equals(mListCoupon.get(i).getSkuId() + "")) {
                                    mOrderGoodsBean.setOrderGoodsCouponBean(mListCoupon.get(i));
                                    mOrderGoodsBean.setGoodsCouponId(mListCoupon.get(i).getId());
                                }
                            }
                        }
                    }
                    handleShopGetCoupon();
                } else {
                    handleShopGetCoupon();
                }
            } else {
                handleShopGetCoupon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取商品优惠券失败");
        }
    }

    private void parseShopPromotionList(String response) {
        // Copies the promo flag of each goods item, matched by goods id and sku id, then the
        // shop-level promotion fields, matched by shop id.
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            Gson gson = new Gson();
            List<OrderShopPromotionBean> mListPromotion;
            String message = "";
            if (success) {
                mListPromotion = gson.fromJson(result.getString("items"), new TypeToken<List<OrderShopPromotionBean>>() {}.getType());
                if (mListPromotion != null && mListPromotion.size() > 0) {
                    //更新商品的优惠信息
                    for (OrderShopBean mShopBean : mOrderRequestBean.getItems()) {
                        for (OrderGoodsBean mOrderGoodsBean : mShopBean.getGoodsInfo()) {
                            for (int i = 0; i < mListPromotion.size(); i++) {
                                for (int j = 0; j < mListPromotion.get(i).getGoodsInfo().size(); j++) {
                                    if (mOrderGoodsBean.getGoodsId().equals(mListPromotion.get(i).getGoodsInfo().get(j).getGoodsId())
                                            && (mOrderGoodsBean.getShopSkuId() + "").equals(mListPromotion.get(i).getGoodsInfo().get(j).getShopSkuId() + "")) {
                                        mOrderGoodsBean.setPromo(mListPromotion.get(i).getGoodsInfo().get(j).getPromo());
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < mListPromotion.size(); i++) {
                            if (mShopBean.getShopId().equals(mListPromotion.get(i).getShopId())) {
                                mShopBean.setPromoId(mListPromotion.get(i).getPromoId());
                                mShopBean.setIsPromo(mListPromotion.get(i).getIsPromo());
                                mShopBean.setGiftMessage(mListPromotion.get(i).getGiftMessage());
                                mShopBean.setGiftNum(mListPromotion.get(i).getGiftNum());
                                mShopBean.setPromoMoney(mListPromotion.get(i).getPromoPrice());
                                mShopBean.setPromoInfo(mListPromotion.get(i).getPromoInfo());
                                // With an active promotion, the first giftNum gift entries are
                                // marked chosen; for example, giftNum 2 marks gifts 0 and 1.
                                if (mShopBean.getIsPromo() != null && mShopBean.getIsPromo() && mShopBean.getGiftNum() != null
                                        && mShopBean.getGiftNum() > 0 && mShopBean.getGiftMessage() != null && mShopBean.getGiftMessage().size() > 0) {
                                    List<OrderShopPromotionGiftBean> mListPro = new ArrayList<>();
                                    for (int j = 0; j < mShopBean.getGiftNum(); j++) {
                                        OrderShopPromotionGiftBean mOrderShopPromotionGiftBean = mShopBean.getGiftMessage().get(j);
                                        mOrderShopPromotionGiftBean.setChoose(true);
                                        mListPro.add(mOrderShopPromotionGiftBean);
                                    }
                                    mShopBean.setPromoGiftInfo(mListPro);
                                }
                            }
                        }
                    }
                    // The red packet fields are cleared before every red packet lookup, whatever
                    // the promotion answer was.
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.00d);
                    handleRedPacket();
                } else {
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.00d);
                    handleRedPacket();
                }
            } else {
                if (result.has("message")) {
                    message = result.getString("message");
                }
                if (TextUtils.isEmpty(message)) {
                    UIUtil.showToast("获取店铺促销失败");
                } else {
                    UIUtil.showToast(message);
                }
                mOrderRequestBean.setRedPacketId(null);
                mOrderRequestBean.setRedPacketMoney(0.00d);
                handleRedPacket();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取店铺促销失败");
        }
    }

    private void requestCouponData() {
        // Final coupon request, reached from a cached location, the location listener, the
        // timeout, a refused permission or a received coupon. An explicit false for bothCoupon
        // hides the coupon row and list without a request, and also hides a wait dialog from a
        // coupon tap.
        if (bothCoupon != null && !bothCoupon) {
            hideWaitDialog();
            mLlSelectCoupon.setVisibility(View.GONE);
            mRvCoupon.setVisibility(View.GONE);
            return;
        }
        HashMap<String, String> mBundle = new HashMap<>();
        mBundle.put("role", "personal");

        if (mLongShopId != null) {
            mBundle.put("shopId", "" + mLongShopId);
        }
        if (mLongGoodsId != null) {
            mBundle.put("goodsId", "" + mLongGoodsId);
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            mBundle.put("goodsNo", mStrGoodsNo);
        }
        // Coordinates are sent only as a pair.
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            mBundle.put("longitude", mStrLongitude + "");
            mBundle.put("latitude", mStrLatitude + "");
        }
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceiveList, mBundle, "/api/v17/coupon/receiveList", "true");
    }

    private void parseCouponReceiveList(String response) {
        // A success replaces mListCoupon and redraws. A failure or bad JSON hides the coupon row
        // and list but leaves the earlier list in the field.
        try {
            JSONObject mJsonObject = new JSONObject(response);
            boolean success = mJsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {// 服务端成功返回数据
                mListCoupon = gson.fromJson(mJsonObject.getString("items"), new TypeToken<List<CouponReceiveBean>>() {}.getType());
                refreshCouponData();
            } else {
                mLlSelectCoupon.setVisibility(View.GONE);
                mRvCoupon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLlSelectCoupon.setVisibility(View.GONE);
            mRvCoupon.setVisibility(View.GONE);
        }
    }

    private void refreshCouponData() {
        if (mListCoupon != null && mListCoupon.size() > 0) {
            mLlSelectCoupon.setVisibility(View.VISIBLE);
            mTvCouponMoney.setVisibility(View.VISIBLE);
            // The summary line uses the coupon that getMaxCoupon picks, in the form
            // "满limit减money".
            CouponReceiveBean maxCoupon = CommonMethod.getMaxCoupon(mListCoupon);
            mTvCouponMoney.setText("满" + Arith.subZeroAndDot(maxCoupon.getLimitMoney() + "")
                    + "减" + Arith.subZeroAndDot(maxCoupon.getMoney() + ""));
            mRvCoupon.setVisibility(View.VISIBLE);
            int size = mListCoupon.size();
            // Layout chosen by count: 1 and 2 have their own adapters, and 3 or more use the
            // three-coupon adapter. Each redraw builds a new adapter and layout manager.
            switch (size) {
                case 1:
                    initCouponOne();
                    break;
                case 2:
                    initCouponTwo();
                    break;
                case 3:
                    initCouponThree();
                    break;
                default:
                    initCouponThree();
            }
        } else {
            mLlSelectCoupon.setVisibility(View.GONE);
            mRvCoupon.setVisibility(View.GONE);
        }

        // Opens the dialog only for the answer that follows a coupon-row tap, and clears the flag.
        // In both branches an open dialog gets the new list.
        if (mIsNeedShowCouponDialog) {
            mIsNeedShowCouponDialog = false;
            showCouponReceiveDialog();
            if (mDialogCoupon != null && mDialogCoupon.isShowing()) {
                mCouponAdapter.updata(mListCoupon);
            }
        } else {
            if (mDialogCoupon != null && mDialogCoupon.isShowing()) {
                mCouponAdapter.updata(mListCoupon);
            }
        }
    }

    private void initCouponOne() {
        // Horizontal strip for a single coupon. A tap without a session opens login.
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponOneAdapter = new DoorCouponOneAdapter(getMyActivity(), mListCoupon);
        mDoorCouponOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    CouponReceiveBean item = mDoorCouponOneAdapter.getItem(position);
                    // Only an unreceived coupon (receive state "0") is requested; other states
                    // ignore the tap.
                    if (!TextUtils.isEmpty(item.getReceiveState()) && item.getReceiveState().equalsIgnoreCase("0")) {
                        requestCouponReceiveData(item.getId());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvCoupon.setAdapter(mDoorCouponOneAdapter);
    }

    private void initCouponTwo() {
        // Same as initCouponOne, with the two-coupon adapter.
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponTwoAdapter = new DoorCouponTwoAdapter(getMyActivity(), mListCoupon);
        mDoorCouponTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    CouponReceiveBean item = mDoorCouponTwoAdapter.getItem(position);
                    if (!TextUtils.isEmpty(item.getReceiveState()) && item.getReceiveState().equalsIgnoreCase("0")) {
                        requestCouponReceiveData(item.getId());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvCoupon.setAdapter(mDoorCouponTwoAdapter);
    }

    private void initCouponThree() {
        // Same as initCouponOne, with the three-coupon adapter, which also serves lists longer
        // than three.
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponThreeAdapter = new DoorCouponThreeAdapter(getMyActivity(), mListCoupon);
        mDoorCouponThreeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    CouponReceiveBean item = mDoorCouponThreeAdapter.getItem(position);
                    if (!TextUtils.isEmpty(item.getReceiveState()) && item.getReceiveState().equalsIgnoreCase("0")) {
                        requestCouponReceiveData(item.getId());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvCoupon.setAdapter(mDoorCouponThreeAdapter);
    }

    private void requestCouponReceiveData(Long id) {
        // Receives one coupon by id. The wait dialog stays until the reloaded list arrives or the
        // request fails.
        showWaitDialog();
        HashMap<String, String> mBundle = new HashMap<>();
        mBundle.put("role", "personal");
        mBundle.put("id", id + "");
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceive, mBundle, "/api/v4/coupon/receive", "normal");
    }

    private void parseCouponReceive(String response) {
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            String message = "";
            if (success) {// 服务端成功返回数据
                UIUtil.showToast("优惠券领取成功");
                // The reload refreshes the strip and, when open, the dialog, and it is what hides
                // the wait dialog.
                requestCouponData();
            } else {
                hideWaitDialog();
                if (result.has("message")) {
                    message = result.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                } else {
                    UIUtil.showToast("优惠券领取失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("优惠券领取失败");
        }
    }


    /**
     * Built once by showCouponReceiveDialog and reused. refreshCouponData gives its adapter the
     * list.
     */
    private Dialog mDialogCoupon;
    private RecyclerView mRvCouponDialog;
    private ImageView mIvCouponDialogClose;

    private void showCouponReceiveDialog() {
        // The first call builds the dialog at the bottom of the screen; later calls only show it
        // again.
        if (mDialogCoupon == null) {
            //初始化dialog
            mDialogCoupon = new Dialog(getActivity(), R.style.DialogStyleBottom);
            View contentView = View.inflate(getActivity(), R.layout.dialog_coupon, null);
            mIvCouponDialogClose = (ImageView) contentView.findViewById(R.id.iv_close);
            mIvCouponDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialogCoupon != null) {
                        mDialogCoupon.dismiss();
                    }
                }
            });
            mRvCouponDialog = (RecyclerView) contentView.findViewById(R.id.rv_main);
            mRvCouponDialog.setLayoutManager(new LinearLayoutManager(getMyActivity()));
            mRvCouponDialog.addItemDecoration(new ItemDecoration(getMyActivity()));

            mCouponAdapter = new CouponAdapter(getMyActivity(), null);
            // Without a session the dialog closes and login opens; otherwise only unreceived
            // coupons are requested.
            mCouponAdapter.setCallback(obj -> {
                if (obj != null) {
                    CouponReceiveBean item = (CouponReceiveBean) obj;
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        if (mDialogCoupon != null && mDialogCoupon.isShowing()) {
                            mDialogCoupon.dismiss();
                        }
                        openPage("login", null, true);
                    } else {
                        if (!TextUtils.isEmpty(item.getReceiveState()) && item.getReceiveState().equalsIgnoreCase("0")) {
                            requestCouponReceiveData(item.getId());
                        }
                    }
                }
            });
            mRvCouponDialog.setAdapter(mCouponAdapter);

            mDialogCoupon.setContentView(contentView);
            Window dialogWindow = mDialogCoupon.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        mDialogCoupon.setCancelable(true);
        mDialogCoupon.setCanceledOnTouchOutside(true);
        mDialogCoupon.show();
    }


    /**
     * 优惠卷对话框条目间距控制
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Used only to convert dp to pixels.
         */
        private Context mContext;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets 15 dp above and below, later items only below, so the same gap
            // separates every item and both list edges.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 15);
                outRect.bottom = DensityUtils.dip2px(mContext, 15);
            } else {
                outRect.bottom = DensityUtils.dip2px(mContext, 15);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the status bar is restored and the cart badge refreshed, since the
        // cart may have changed on another page.
        if (!hidden) {
            setStatusBar();
            requestCartCnt();    //请求购物车商品数量
        }
    }

    @Override
    public void onDestroy() {
        if (mWebViewGoodsDetail != null) {
            mWebViewGoodsDetail.destroy();
        }
        if (mHandlerSafe != null) {
            // Drops a pending location timeout and any unhandled API results, so they no longer
            // reach this page's views.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // Pairs with initReceiver.
        getMyActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, under the same name.
        MobclickAgent.onPageEnd("商品详情");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page that onPause ends.
        MobclickAgent.onPageStart("商品详情");
    }


    /**
     * 请求评价列表
     */
    private void requestEvaluateListData() {
        // First page only, for the preview.
        HashMap<String, String> mBundle = new HashMap<>();
        mBundle.put("shopId", mLongShopId + "");
        mBundle.put("goodsId", mLongGoodsId + "");
        mBundle.put("page", "1");
        mBundle.put("action", "");
        HgdApi.getRequestInstance().requestDataNew(mScEvaluateList, mBundle, "/api/v4/evaluate/sell/shop/goodsDetail/list", "normal");
    }


    private void parserEvaluateListData(String response) {
        try {
            JSONObject result = new JSONObject(response);
            boolean success = result.getBoolean("success");
            Gson gson = new Gson();
            List<GoodsEvaluateDetailBean> mListEvaluate;
            if (success) {// 服务端成功返回数据
                mListEvaluate = gson.fromJson(result.getString("items"), new TypeToken<List<GoodsEvaluateDetailBean>>() {}.getType());
                if (mListEvaluate != null) {
                    // Shows at most the first two reviews; for example, five returned give two
                    // rows.
                    if (mListEvaluate.size() > 1) {
                        List<GoodsEvaluateDetailBean> mListEvaluateSave = new ArrayList<>();
                        mListEvaluateSave.add(mListEvaluate.get(0));
                        mListEvaluateSave.add(mListEvaluate.get(1));
                        mGoodsDetailEvaluateAdapter.updata(mListEvaluateSave);
                    } else {
                        mGoodsDetailEvaluateAdapter.updata(mListEvaluate);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions so it can reach this fragment's PermissionCallbacks
        // methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
        // Does not branch on requestCode. Every grant starts a fix whose result requests coupons.
        requestCouponWithLoc();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 用户永久拒绝了权限时，提示去系统设置中开启
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相关权限");
        }
        // Only a refused location request loads coupons without coordinates; a refused storage
        // request ends here.
        if (requestCode == ACCESS_COARSE_LOCATION) {
            requestCouponData();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Reports false for every permission.
        return false;
    }

    /**
     * 显示店铺促销弹出框
     */
    private void showShopPromotionDialog() {
        // Shows the promotion stored by the handler. Any callback position opens the promotion
        // page for this shop.
        ShopPromotionDialog shopPromotionDialog = new ShopPromotionDialog(getMyActivity(), mShopPromotionDetailBean);
        shopPromotionDialog.setCancelable(true);
        shopPromotionDialog.setCanceledOnTouchOutside(true);
        shopPromotionDialog.show();
        shopPromotionDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                Bundle mBundleConfig = new Bundle();
                mBundleConfig.putLong("shopId", mLongShopId);
                openPage("promotion_detail", mBundleConfig, true);
            }
        });
    }

    /**
     * Set by the promotion answer in mHandlerSafe, and cleared on each detail load and on failure.
     * While it is null, tapping the promotion row does nothing.
     */
    private ShopPromotionDetailBean mShopPromotionDetailBean;

}
