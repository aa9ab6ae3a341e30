/*
 * Shows one swell coupon order, fetched by the "orderId" argument, and lets the user pay, cancel,
 * delete it or contact its shop. After the activity is created, the order id is read, views are
 * bound, a detail request is sent and listeners are attached. The detail callback parses the JSON
 * into mOrderDetailBean, and handleDetail and setOrderState turn that bean into texts and section
 * visibility. Cancel and delete each chain a dialog, a request and a parser: a successful cancel
 * reloads the detail, and a successful delete posts an OrderEvent and leaves the page.
 * mOrderDetailBean and mStrOrderStatus are set only by a successful detail response, and the click
 * handlers and the contact request read them.
 */
package com.valratia.ui.swell;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.ContactMemberBean;
import com.valratia.bean.SwellOrderDetailBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.CouponType;
import com.valratia.user.dialog.CancelReasonDialog;
import com.valratia.user.dialog.ContactMemberDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.user.util.BackTagConfig;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so one onClick switch on the view id handles the back,
 * cancel, delete, pay, contact and shop-name taps.
 */
public class SwellOrderDetailFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "SwellOrderDetailFragment";
    //加载到页面的数据bean
    private SwellOrderDetailBean mOrderDetailBean;
    //缺省页
    private EmptyLayout mEmptyLayout;

    /**
     * Pull-to-refresh container; both outcomes of the detail callback stop its spinner.
     */
    private SwipeRefreshLayout mSrlMain;

    private ImageView mIvBack;
    //联系商家
    private TextView mTvContactShop;
    // 膨胀订单id
    private String mStrOrderId;
    //商家名称
    private TextView mTvShopName;
    //商品图片
    private SimpleDraweeView mIvPic;
    //优惠券类型图标
    private ImageView mIvCouponType;
    //优惠券类型
    private TextView mTvCouponType;
    //商品名称
    private TextView mTvGoodsName;
    //商品售价
    private TextView mTvPrice;
    //商品数量
    private TextView mTvCnt;
    //留言
    private LinearLayout mLlBuyerMessage;
    private TextView mTvBuyerMessage;
    //取消原因布局
    private LinearLayout mLlCancelReason;
    private TextView mTvCancelReason;
    //商品总额
    private TextView mTvTotalGoodsPrice;
    //支付方式布局
    private LinearLayout mLlPayType;
    //支付方式
    private TextView mTvPayType;
    //实付款
    private TextView mTvPayMoney;
    //实付款 标题
    private TextView mTvPayMoneyTitle;
    // 膨胀订单状态 unpay 未支付 complete 已经支付 closure 交易关闭
    private String mStrOrderStatus;
    //状态
    private TextView mTvOrderState;
    //订单编号
    private TextView mTvOrderNum;
    //下单时间
    private TextView mTvOrderTime;


    //未支付订单底部按钮布局
    private LinearLayout mLlBottomUnPay;
    //待支付按钮——取消订单
    private TextView mTvCancelOrder;
    //待支付按钮——去支付
    private TextView mTvPay;
    //交易关闭底部按钮布局
    private LinearLayout mLlBottomClosure;
    //交易关闭按钮——删除订单
    private TextView mTvDelOrder;


    /**
     * Both branches hide the wait dialog and stop the refresh spinner, because a pull-to-refresh
     * or a reload after cancelling may have opened them. A failed request switches the empty
     * layout to its error state, and tapping that state retries.
     */
    private StringCallback mScDetail = new StringCallback() {//订单详情的网络请求
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            parserOrderDetail(response);
        }

    };


    /**
     * 取消订单回调
     */
    private StringCallback mStringCallbackOrderCancel = new StringCallback() {
        // A failed cancel request only closes the wait dialog, with no toast.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            // The wait dialog is not hidden here. parserOrderCancel hides it on its failure paths,
            // and on success the detail reload it starts hides it in mScDetail.
            parserOrderCancel(response);
        }
    };
    //删除订单
    private StringCallback mStringCallbackOrderDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // A failed delete request shows this toast and keeps the page open.
            UIUtil.showToast("删除订单失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserOrderDel(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's root layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_coupon_order_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is styled here and again in onHiddenChanged each time the page becomes
        // visible.
        setStatusBar();
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBar() {
        // White status bar colour first, then the dark-background call, both on the hosting
        // activity.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the order id must be read before initData sends the request, and the
        // views must be bound before listeners are attached or any callback touches them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }


    /**
     * 初始化 上个页面带来的数据
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without the key, mStrOrderId stays null and requestData sends no orderId parameter.
            if (bundle.containsKey("orderId"))
                mStrOrderId = bundle.getString("orderId");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvContactShop = (TextView) view.findViewById(R.id.tv_contact_shop);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mSrlMain = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        mTvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        mIvPic = (SimpleDraweeView) view.findViewById(R.id.iv_content);
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvCnt = (TextView) view.findViewById(R.id.tv_goods_num);
        mIvCouponType = (ImageView)view.findViewById(R.id.iv_coupon);
        mTvCouponType = (TextView)view.findViewById(R.id.tv_coupon_type);
        mTvGoodsName = (TextView)view.findViewById(R.id.tv_goods_name);
        mTvGoodsName = (TextView)view.findViewById(R.id.tv_goods_name);

        mLlBuyerMessage = (LinearLayout) view.findViewById(R.id.ll_buyer_message);
        mTvBuyerMessage = (TextView) view.findViewById(R.id.tv_buyer_message);
        mLlCancelReason = (LinearLayout) view.findViewById(R.id.ll_cancel_reason);
        mTvCancelReason = (TextView) view.findViewById(R.id.tv_cancel_reason);
        mTvTotalGoodsPrice = (TextView) view.findViewById(R.id.tv_total_goods_money);
        mLlPayType = (LinearLayout) view.findViewById(R.id.ll_pay_type);
        mTvPayType = (TextView) view.findViewById(R.id.tv_pay_type);
        mTvPayMoneyTitle = (TextView) view.findViewById(R.id.tv_pay_money_title);
        mTvPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);
        mTvOrderState = (TextView) view.findViewById(R.id.tv_state);
        mTvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
        mTvOrderTime = (TextView) view.findViewById(R.id.tv_order_time);

        mLlBottomUnPay = (LinearLayout) view.findViewById(R.id.ll_bottom_unpay);
        mTvCancelOrder = (TextView) view.findViewById(R.id.tv_cancel_order);
        mTvPay = (TextView) view.findViewById(R.id.tv_pay);
        mLlBottomClosure = (LinearLayout) view.findViewById(R.id.ll_bottom_closure);
        mTvDelOrder = (TextView) view.findViewById(R.id.tv_del_order);
    }

    private void initData() {
        // The first load happens here; later loads come from pull-to-refresh, the error-page tap,
        // onHiddenChanged and a successful cancel.
        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvContactShop.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);//点击商家名进入商家详情
        mTvCancelOrder.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        //点击删除订单
        mTvDelOrder.setOnClickListener(this);

        // Tapping the error page switches it to its loading state and sends the detail request
        // again.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });

        // Pull-to-refresh also opens the wait dialog, which both branches of mScDetail close
        // again.
        mSrlMain.setOnRefreshListener(() -> {
            showWaitDialog();
            requestData();
        });
    }

    /**
     * 从网络请求订单信息
     */
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        // A null or empty id leaves the map empty, so the request goes out with no orderId.
        if (!TextUtils.isEmpty(mStrOrderId)) {
            map.put("orderId", mStrOrderId + "");
        }
        // The answer arrives in mScDetail, which hands it to parserOrderDetail.
        HgdApi.getRequestInstance().requestDataNew(mScDetail, map, AppConstants.swell_order_detail, "true");
    }



    /**
     * 解析服务器的响应数据，并设置视图
     * @param response json 字符串
     */
    private void parserOrderDetail(String response) {
        try {
            // Expected shape: a boolean "success", a "data" object for the bean and an optional
            // "message". A missing "success" throws, and the catch below shows the error page.
            JSONObject dataJson = new JSONObject(response);
            boolean success = dataJson.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The "data" value is read as text and parsed by Gson. If the result is null,
                // handleDetail toasts and leaves the page.
                mOrderDetailBean = gson.fromJson(dataJson.getString("data"), SwellOrderDetailBean.class);
                handleDetail();
            } else {
                String message = "";
                if (dataJson.has("message")) {
                    message = dataJson.getString("message");
                }
                // The server message is toasted only when it is non-empty, but the error page is
                // shown either way.
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            // Any parsing failure ends in the same error page as a failed request.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 处理请求到的 mOrderDetailBean
     */
    private void handleDetail(){
        // Without a bean there is nothing to show, so the user gets a toast and the page is
        // popped.
        if(mOrderDetailBean==null){
            UIUtil.showToast("获取订单详情失败");
            popBack(null);
        }
        else {
            // Hiding the empty layout reveals the content beneath it.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            //设置订单状态
            mStrOrderStatus = mOrderDetailBean.getStatus();
            //设置商家名称
            if (TextUtils.isEmpty(mOrderDetailBean.getShopName())) {
                mTvShopName.setVisibility(View.GONE);
            } else {
                mTvShopName.setVisibility(View.VISIBLE);
                mTvShopName.setText("" + mOrderDetailBean.getShopName());
            }
            mTvGoodsName.setText(""+mOrderDetailBean.getCouponName());
            //设置图片，无图片时使用默认图
            if (!TextUtils.isEmpty(mOrderDetailBean.getPic())) {
                mIvPic.setImageURI(mOrderDetailBean.getPic());
            } else {
                mIvPic.setImageURI("res://drawable/" + R.drawable.icon_goods);
            }

            //设置优惠券类型
            if(CouponType.REDPACKET.toString().equalsIgnoreCase(mOrderDetailBean.getCouponType())){
                mIvCouponType.setImageResource(R.mipmap.ic_order_red_packet);
                mTvCouponType.setText("膨胀红包");
            }else {
                mIvCouponType.setImageResource(R.mipmap.ic_order_coupon);
                mTvCouponType.setText("膨胀优惠券");
            }
            //设置商品价格
            mTvPrice.setText("¥"+Arith.doubleToString(mOrderDetailBean.getCouponPrice()));
            //设置数量
            mTvCnt.setText("x" + mOrderDetailBean.getCnt());
            //设置订单编号
            mTvOrderNum.setText(""+mOrderDetailBean.getNo());
            //设置下单时间
            mTvOrderTime.setText(""+mOrderDetailBean.getCreateTime());
            //商品总额
            mTvTotalGoodsPrice.setText("¥" + Arith.doubleToString(mOrderDetailBean.getCouponAmount()));
            //设置支付方式
            mTvPayType.setText(""+mOrderDetailBean.getMode());
            //实付款
            mTvPayMoney.setText("¥" + Arith.doubleToString(mOrderDetailBean.getCouponAmount()));
            //设置订单状态
            setOrderState();
        }
    }

    /**
     * 设置订单状态
     */
    private void setOrderState() {
        // An empty pay mode gives the 需付款 title; any non-empty mode gives 实付款.
        if (TextUtils.isEmpty(mOrderDetailBean.getMode())) {
            mTvPayMoneyTitle.setText("需付款");
        } else {
            mTvPayMoneyTitle.setText("实付款");
        }
        // Only "complete", "unpay" and "closure" are handled. Any other or null status leaves the
        // sections as they already were, from the layout or an earlier load.
        if ("complete".equals(mStrOrderStatus)) {
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.has_completed));
            mLlCancelReason.setVisibility(View.GONE);
            mLlPayType.setVisibility(View.VISIBLE);

            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
        } else if ("unpay".equals(mStrOrderStatus)) {
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.wait_pay));
            mLlCancelReason.setVisibility(View.GONE);
            mLlPayType.setVisibility(View.GONE);

            mLlBottomUnPay.setVisibility(View.VISIBLE);
            mLlBottomClosure.setVisibility(View.GONE);
        } else if ("closure".equals(mStrOrderStatus)) {
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.trans_closed));
            // && binds tighter than ||. The reason row is hidden when the close type is
            // REFUNDCLOSE in any letter case, or when the reason is empty. For example, close type
            // "USERCANCEL" with reason "too slow" shows the row, while close type "refundclose"
            // hides it whatever the reason.
            if (!TextUtils.isEmpty(mOrderDetailBean.getCloseType())
                    && mOrderDetailBean.getCloseType().equalsIgnoreCase("REFUNDCLOSE")
                    || TextUtils.isEmpty(mOrderDetailBean.getReason())) {//非退款关闭且取消原因不为空时，显示取消原因
                mLlCancelReason.setVisibility(View.GONE);
            } else {
                mLlCancelReason.setVisibility(View.VISIBLE);
                mTvCancelReason.setText(""+mOrderDetailBean.getReason());
            }
            // On a closed order, the pay-type row appears only when a pay mode is present.
            if (TextUtils.isEmpty(mOrderDetailBean.getMode())) {
                mLlPayType.setVisibility(View.GONE);
            } else {
                mLlPayType.setVisibility(View.VISIBLE);
            }
            mLlBottomUnPay.setVisibility(View.GONE);
            // Closed orders get only the delete button at the bottom.
            mLlBottomClosure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_cancel_order:
                // Cancelling goes through the reason picker, and deleting goes through a plain
                // confirm dialog.
                showOrderCancelDialog(AppContext.getAppContext().getString(R.string.order_cancel), "" + mStrOrderId, 1);
                break;
            case R.id.tv_del_order:
                showDialog(AppContext.getAppContext().getString(R.string.order_del), "" + mStrOrderId, 2);
                break;
            case R.id.tv_pay:
                // Pay needs a loaded mOrderDetailBean. It passes the formatted amount, the order
                // number, the id, a back tag and the source "swell_order" to the pay-type page.
                Bundle bundle = new Bundle();
                bundle.putString("totalPrice", "" + Arith.doubleToString(mOrderDetailBean.getCouponAmount()));//总价
                bundle.putString("orderNo", mOrderDetailBean.getNo() + "");
                bundle.putString("orderId", "" + mStrOrderId);
                bundle.putInt("backTag", BackTagConfig.BACK_DIRECT);
                bundle.putString("isFrom", "swell_order");

                openPage("select_pay_type", bundle, false);
                break;
            case R.id.tv_contact_shop:
                requestContactMember();
                break;
            case R.id.tv_shop_name:
                // Before the detail has loaded, or without a shop id, the tap does nothing.
                if (mOrderDetailBean == null || mOrderDetailBean.getShopId() == null) {
                    break;
                }
                Bundle args = new Bundle();
                // getShopId yields a boxed value, checked above for null, that is unboxed into
                // putLong.
                args.putLong("shopId", mOrderDetailBean.getShopId());
                openPage("door_detail", args, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page becomes visible again, the status bar is restyled and the detail is
        // fetched again behind the loading state.
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }


    /**
     * 请求联系商家信息
     */
    private StringCallback mScContactPerson = new StringCallback() {

        // Both callback branches close the wait dialog that requestContactMember opened.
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
    private void requestContactMember() {
        // With no loaded shop id there is no request and no wait dialog.
        if(mOrderDetailBean==null||mOrderDetailBean.getShopId()==null){
            return;
        }else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("shopId", mOrderDetailBean.getShopId() + "");
            map.put("type", "1");
            // Sends the shop id and type "1"; the answer goes to mScContactPerson.
            HgdApi.getRequestInstance().requestDataNew(mScContactPerson, map,
                    AppConstants.contact_person, "normal");
        }
    }

    /**
     * Success with data opens the contact dialog. A failure with code "1001" toasts and logs the
     * user out, other failures are silent, and parse exceptions are only printed.
     */
    private void parserContactPerson(String response) {
        try {
            JSONObject dataJson = new JSONObject(response);
            boolean success = dataJson.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                ContactMemberBean contact =
                        gson.fromJson(dataJson.getString("data"), ContactMemberBean.class);

                if (contact != null) {
                    showContactMemberDialog(contact);
                } else {
                    UIUtil.showToast(getActivity(), "联系商家失败");
                }
            } else {
                String code = "";
                if (dataJson.has("code"))
                    code = dataJson.getString("code");
                // TextUtils.equals lets a missing code, left as "", fall through without logging
                // out.
                if (TextUtils.equals(code, "1001")) {
                    UIUtil.showToast(getActivity(), "身份登录信息失效");
                    //退出登陆
                    LogoutUtils.logout(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示联系商家Dialog
     *
     * @param contactMemberBean 联系人
     */
    private void showContactMemberDialog(ContactMemberBean contactMemberBean) {
        // The dialog is shown before its callback is set, and the callback gets choice 1 or 2 (2
        // is the phone).
        ContactMemberDialog contactMemberDialog = new ContactMemberDialog(getMyActivity());
        contactMemberDialog.setCancelable(true);
        contactMemberDialog.setCanceledOnTouchOutside(true);
        contactMemberDialog.show();
        contactMemberDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int vId) {
                switch (vId) {
                    case 1:
                        // Choice 1 shows a toast only when the shop has no member id.
                        if (contactMemberBean.getMemberId() == null) {
                            UIUtil.showToast(getActivity(), "暂未匹配到商家");
                        }
                        break;
                    case 2://电话
                        // An empty mobile number shows the same "not matched" toast as a missing
                        // member id.
                        if (TextUtils.isEmpty(contactMemberBean.getMobile())) {
                            UIUtil.showToast(getActivity(), "暂未匹配到商家");
                        } else {
                            String phone = contactMemberBean.getMobile();
                            if (phone != null && !TextUtils.isEmpty(phone)) {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call itself.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                startActivity(intent);
                            } else {
                                UIUtil.showToast(getActivity(), "商家电话不可用");
                            }
                        }
                        break;
                }
            }
        });
    }





    /**
     * 显示取消原因dialog
     *
     * @param content   提示内容
     * @param delContet 订单id
     * @param type      1 取消订单 2 删除订单
     */
    private void showOrderCancelDialog(String content, final String delContet, final int type) {
        CancelReasonDialog dialog = new CancelReasonDialog(getMyActivity(), "");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                // The dialog result is cast to a String. An empty reason sends nothing, so closing
                // the picker without choosing leaves the order as it is.
                String reason = (String) object;
                if (!TextUtils.isEmpty(reason)) {
                    handleOrderCancel(delContet, reason);
                }
            }
        });
    }

    /**
     * 显示Dialog
     *
     * @param content  提示内容
     * @param orderId 订单id
     * @param type     1 取消订单 2 删除订单
     */
    private void showDialog(String content, final String orderId, final int type) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() { // 0  关闭  1 确定
            @Override
            public void callBack(int buttonPos) {
                // Only the confirm button (1) acts, and only type 2 leads to deletion.
                if (buttonPos == 1) {
                    if (type == 2) {
                        handleOrderDel(orderId);
                    }
                }
            }
        });
    }

    /**
     * 处理函数，订单取消
     */
    private void handleOrderCancel(String delContent, String cancelReason) {
        // The cancel request carries the order id and, when present, the chosen reason.
        showWaitDialog();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("orderId", delContent);
        if (!TextUtils.isEmpty(cancelReason)) {
            maps.put("reason", cancelReason);
        }
        boolean flg = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderCancel, maps,
                AppConstants.swell_order_cancel, "true");
        if (flg) {
            hideWaitDialog();
        }
    }

    private void parserOrderCancel(String response) {
        try {
            JSONObject dataJson = new JSONObject(response);
            boolean success = dataJson.getBoolean("success");
            if (success) {
                UIUtil.showToast("取消订单成功");
                // After a successful cancel, the detail is fetched again; its callback closes the
                // wait dialog and redraws the page for the new status.
                requestData();
            } else {
                hideWaitDialog();
                // getString throws when "message" is missing, which lands in the catch and shows
                // the generic "取消失败" toast.
                String message = dataJson.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("取消失败");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("取消失败");
        }
    }


    /**
     * 处理函数，删除订单
     */
    private void handleOrderDel(String delContent) {
        showWaitDialog();
        HashMap<String, String> maps = new HashMap<>();

        maps.put("orderId", delContent);
        // couponOrder "true" is sent alongside the id to the general order_delete endpoint.
        maps.put("couponOrder","true" );
        boolean flg = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderDel, maps,
                AppConstants.order_delete, "true");
        if (flg) {
            hideWaitDialog();
        }
    }

    private void parserOrderDel(String response) {
        try {
            JSONObject dataJson = new JSONObject(response);
            boolean success = dataJson.getBoolean("success");
            if (success) {
                UIUtil.showToast("删除订单成功");
                // Posting OrderEvent(0) lets other EventBus subscribers react to the deletion
                // before this page is popped.
                EventBus.getDefault().post(new OrderEvent(0));
                popBack(null);
            } else {
                // As with cancel, a missing "message" throws and the catch shows the generic
                // delete-failure toast.
                String message = dataJson.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("删除订单失败");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("删除订单失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
