/*
 * Shows the outcome of a payment and sends the user on from there. It reads the result code, order
 * keys and origin tag from the fragment arguments, then sets the status icon, text and action
 * buttons. It then fires several network requests whose callbacks fill a recommendation grid, show
 * a reward text or pop reward dialogs. onActivityCreated runs arguments, view lookup, data and
 * listener setup in that order, and later methods rely on the fields those steps fill. The origin
 * tag isFrom and the back tag decide where the back key and the see-order button lead, and most of
 * those paths finish the hosting activity.
 */
package com.valratia.ui.result;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.ImagViewDialog;
import com.valratia.dialog.PaySuccessfulRedMoneyDialog;
import com.valratia.dialog.ThousandGiftBagDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerPayRecommendAdapter;
import com.valratia.user.adapters.PayRecommendAdapter;
import com.valratia.user.bean.HomeCartRecommendBean;
import com.valratia.user.dialog.CommonDialog;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as its own View.OnClickListener, so a single onClick handles the back icon, the continue
 * button and the see-order button by checking the view id.
 */
public class PayResultXinFragment extends BaseFragment implements View.OnClickListener{

    private int mIntBackTag; // 返回方式：间接返回或直接返回
    private int mIntResultCode;// 返回值编号
    private String mStrOrderNo; // 订单编号
    private String mStrOrderId; // 订单id
    private String shopId; // 店铺id
    private String isFrom; // 来源
    private String returnUrl; // 返回链接
    private ImageView mIvBack; // 返回
    private ImageView mIvState; //状态
    private TextView mTvPayState; // 支付状态
    private TextView mTvGetGold; // 获取元宝数量
    private TextView mTvHintInfo; //信息提示
    private LinearLayout mLlPayOperate; // 操作
    private TextView mTvContinue; // 继续操作
    private TextView mTvSeeOrder; // 查看订单
    private RecyclerView mRvRecommend; // 推荐列表
    private PayRecommendAdapter mPayRecommendAdapter; // 系统推荐
    private SellerPayRecommendAdapter mSellerPayRecommendAdapter; // 商家推荐
    /**
     * Set in initData to either APPC or APPB from the stored member. It chooses which adapter is
     * built, the type sent with the recommendation request, and where continue-shopping leads, so
     * it must be set before onClick or parserCartRec read it.
     */
    private String mStrClient; // 客户端类型


    /**
     * Receives the reply of orderNoToId, which onClick starts after showing the wait dialog. Both
     * outcomes hide that dialog, open a page and finish the activity, so the see-order path always
     * ends here once the request returns.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.ORDER_NO_TO_ID_SUCCESSFUL: // 订单号转订单id成功
                    hideWaitDialog();
                    mStrOrderId = (String) msg.obj;
                    // A success message with an empty id still falls back to the order centre list
                    // instead of opening a detail page with a blank id.
                    if( TextUtils.isEmpty(mStrOrderId)) {
                        openPage("order_center",null,true);
                        getMyActivity().finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId",""+mStrOrderId);
                        openPage("order_detail_common",bundle,true);
                        getMyActivity().finish();
                    }
                    break;
                case HgdApi.ORDER_NO_TO_ID_FAIL: // 订单号转订单id失败
                    hideWaitDialog();
                    openPage("order_center",null,true);
                    getMyActivity().finish();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout parameters in the XML are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fragment_pay_result_xin, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also reapplied in onHiddenChanged, because showing a hidden fragment again does not run
        // onViewCreated a second time.
        setStatusBar();
    }

    private void setStatusBar() {
        // Paints the status bar white, then calls the dark-style helper on the same activity so
        // the bar matches this white page.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData reads the result code and isFrom set here and writes to views
        // found by initView, and listeners are attached only once the button texts are set.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private  void  initBundleData() {
        Bundle bundle = getArguments();
        if(bundle!= null) {
            // getInt returns 0 for a missing key, so an absent RESULT_CODE matches no case in
            // initData and leaves the layout's default state.
            mIntBackTag = bundle.getInt("backTag");
            mIntResultCode = bundle.getInt("RESULT_CODE");
            mStrOrderNo = bundle.getString("orderNo");
            shopId = bundle.getString("shopId");
            // orderId is optional. When it is absent mStrOrderId stays null, and the see-order
            // path converts mStrOrderNo to an id through the server instead.
            if (bundle.containsKey("orderId")) {
                mStrOrderId = bundle.getString("orderId");
            }
            // Defaults to an empty string, so later equalsIgnoreCase calls on isFrom have a value
            // when the arguments bundle lacks the key.
            isFrom = bundle.getString("isFrom", "");
            returnUrl = bundle.getString("returnUrl", "");
        }
    }

    /**
     * 初始化View
     * @param view  ---
     */
    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvState = (ImageView) view.findViewById(R.id.iv_state);
        mTvPayState = (TextView) view.findViewById(R.id.tv_pay_state);
        mTvGetGold = (TextView) view.findViewById(R.id.tv_get_gold);
        mTvHintInfo = (TextView) view.findViewById(R.id.tv_hint_info);
        mLlPayOperate = (LinearLayout) view.findViewById(R.id.ll_pay_operate);
        mTvContinue = (TextView) view.findViewById(R.id.tv_continue);
        mTvSeeOrder = (TextView) view.findViewById(R.id.tv_see_order);
        mRvRecommend = (RecyclerView) view.findViewById(R.id.rv_recommend);

        // Turns off nested scrolling so the grid does not run its own scroll inside the page.
        mRvRecommend.setNestedScrollingEnabled(false);
        mRvRecommend.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        // The span count given to the spacing decoration must match the two columns of the grid
        // layout manager; the spacing is 6dp converted to pixels for the device.
        mRvRecommend.addItemDecoration(new GridSpacingItemDecoration(2, 0, DensityUtils.dip2px(getMyActivity(), 6), true));
    }


    private void initData() {
        // Codes 1 to 4 select the success, failure, cancelled and pending looks. Any other value,
        // including the 0 default, leaves icon, text and action row as the layout defines them.
        switch(mIntResultCode) {
            case 1: // 支付成功
                // 处理支付成功领取优惠卷包
                handlePaySuccessCoupon();
                //商品红包接口
                getGoldGoodsRedPacket();
                mIvState.setImageResource(R.mipmap.pay_result_success);
                mTvPayState.setText("支付成功");
                mLlPayOperate.setVisibility(View.VISIBLE);
                // Swell orders hide the continue button and send no gold request, so the gold text
                // keeps whatever visibility the layout gives it, and the see-order label points to
                // the card bag.
                if (isFrom.equalsIgnoreCase("seller_swell_order")||isFrom.equalsIgnoreCase("swell_order")) {
                    mTvContinue.setVisibility(View.GONE);
                    mTvHintInfo.setVisibility(View.VISIBLE);
                    mTvSeeOrder.setText("去“卡券包”查看");
                }else {
                    // This label is later matched in onClick to pick the continue-shopping action,
                    // so the button text acts as state.
                    mTvContinue.setText("继续购买");
                    handleGoldData(); // 请求元宝接口
                }
                break;
            case 2: // 支付失败
                mIvState.setImageResource(R.mipmap.pay_result_fail);
                mTvPayState.setText("支付失败");
                mLlPayOperate.setVisibility(View.VISIBLE);
                // The label "继续支付" is what onClick checks to take the user back so they can pay
                // again; the cancel case sets the same text and so behaves the same.
                mTvContinue.setText("继续支付");
                if (isFrom.equalsIgnoreCase("seller_swell_order")||isFrom.equalsIgnoreCase("swell_order")) {
                    mTvSeeOrder.setVisibility(View.GONE);
                }
                break;
            case 3: // 支付取消
                mIvState.setImageResource(R.mipmap.pay_result_fail);
                mTvPayState.setText("支付取消");
                mLlPayOperate.setVisibility(View.VISIBLE);
                mTvContinue.setText("继续支付");
                if (isFrom.equalsIgnoreCase("seller_swell_order")||isFrom.equalsIgnoreCase("swell_order")) {
                    mTvSeeOrder.setVisibility(View.GONE);
                }
                break;
            case 4: // 支付未知
                mIvState.setImageResource(R.mipmap.pay_result_fail);
                // Pending sets only icon and text; the action row keeps its layout visibility and
                // no reward requests are sent.
                mTvPayState.setText("支付处理中");
                break;
        }

        // Role check: no member, or an empty session, gives APPC; a logged-in member with a
        // non-empty role other than personal gives APPB; everything else gives APPC. Example: role
        // "personal" gives APPC, and an empty role also gives APPC.
        Member member = new MemberDao().get();
        //在这里分商家买家接口
        if (member == null || member.getSessionId() == null || TextUtils.isEmpty(member.getSessionId())) {
            mStrClient="APPC";
        }else{
            if (!TextUtils.isEmpty(member.getUserRole()) && !"personal".equalsIgnoreCase(member.getUserRole())) {
                mStrClient="APPB";
            }else{
                mStrClient="APPC";
            }
        }

        // Only one of the two adapters is created and the other stays null, so parserCartRec must
        // branch on mStrClient in exactly the same way.
        if (mStrClient.equalsIgnoreCase("APPC")) {
            mPayRecommendAdapter = new PayRecommendAdapter(getMyActivity(), this, null);
            mRvRecommend.setAdapter(mPayRecommendAdapter);
        } else {
            mSellerPayRecommendAdapter = new SellerPayRecommendAdapter(getMyActivity(), this, null);
            mRvRecommend.setAdapter(mSellerPayRecommendAdapter);
        }
        // Recommendations are requested for every result code, failures included.
        handleRecommendData(); // 处理推荐数据
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        mTvSeeOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_back: // 返回键
                backToOriginal();
                break;
            case R.id.tv_continue: // 继续支付或继续购买
                 // Decides by the current button text set in initData; a label that contains
                 // neither phrase makes the tap do nothing.
                 if(mTvContinue.getText().toString().contains("继续支付")) {
                     popBack(null);
                 } else if( mTvContinue.getText().toString().contains("继续购买")) { // 继续购买
                     // Buyers go back to the buyer entry screen, and sellers go to the seller
                     // entry screen opened on page 1.
                     if (mStrClient.equalsIgnoreCase("APPC")) {
                         CommonMethod.doIntentToEntryFragment(getMyActivity());
                     } else {
                         CommonMethod.doIntentToEntrySellerFragmentWithPage(getMyActivity(), 1);
                     }
                 }
                break;
            case R.id.tv_see_order: // 查看订单
                // With no origin tag the see-order button does nothing and the page stays open.
                if( TextUtils.isEmpty(isFrom)) {
                    return;
                }
                // Preference order: a known id opens the detail page directly; only an order
                // number triggers the async id lookup; neither opens the order centre list.
                if( isFrom.equalsIgnoreCase("user_order")) { // 来自支付的订单页
                    if( !TextUtils.isEmpty(mStrOrderId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId",""+mStrOrderId);
                        openPage("order_detail_common",bundle,true);
                        getMyActivity().finish();
                    } else if( !TextUtils.isEmpty(mStrOrderNo)) {
                        // 先去获取订单id 再去显示
                        showWaitDialog();
                        // This branch does not finish the activity itself; mHandlerSafe does it in
                        // both reply cases.
                        HgdApi.getRequestInstance().orderNoToId(mStrOrderNo, mHandlerSafe);
                    } else {
                        openPage("order_center",null,true);
                        getMyActivity().finish();
                    }
                } else if( isFrom.equalsIgnoreCase("seller_order")) { // 商家进销存部分
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "订单详情");
                    // The order number is appended to the query string as is, so the web page
                    // receives exactly the value from the arguments.
                    bundle.putString("turn_url", AppConstants.getNetUrl() + "/purchase/html/orderDetail.html?orderNo=" + mStrOrderNo);
                    openPage("seller_webview_fragment", bundle, true);
                    getMyActivity().finish();
                } else if( isFrom.equalsIgnoreCase("contract_management") ){// 合约管理
                   // The contract management page opens only after a successful payment; any other
                   // result just closes the activity.
                   if( mIntResultCode == 1) {
                       Bundle bundle = new Bundle();
                       bundle.putString("title", "合约管理");
                       bundle.putString("turn_url", AppConstants.getNetUrl() + "/contract/html/contractManagement.html");
                       openPage("seller_webview_fragment", bundle, true);
                       getMyActivity().finish();
                   } else {
                       getMyActivity().finish();
                   }
                } else if( isFrom.equalsIgnoreCase("seller_swell_order")) {// 商家wallet支付去我的卡券包
                    openPage("seller_card_bag",new Bundle(),true);
                    getMyActivity().finish();
                } else if (isFrom.equalsIgnoreCase("swell_order")) {// 用户wallet支付去我的卡券包
                    openPage("card_bag",new Bundle(),true);
                    getMyActivity().finish();
                }else if (isFrom.equalsIgnoreCase("close_all")) {
                    // returnUrl is appended to the base address, so it must be a path relative to
                    // getNetUrl. When it is empty the activity closes without opening a page.
                    if( !TextUtils.isEmpty(returnUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "网页");
                        bundle.putString("turn_url", AppConstants.getNetUrl() + returnUrl);
                        openPage("seller_webview_fragment", bundle, true);
                    }
                    getMyActivity().finish();
                }
                break;
        }
    }

    /**
     * 处理元宝数据
     */
    private void  handleGoldData() {
        HashMap<String,String> hashMap = new HashMap<>();
        // String concatenation turns a null order number into the text "null" rather than leaving
        // the map entry null.
        hashMap.put("orderNo",""+mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(mScGoldGet,hashMap,AppConstants.url_pay_success_gold,"false");
    }

    /**
     *  元宝数据
     */
    private  StringCallback mScGoldGet = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request hides the gold text so no stale or default text stays on screen.
            mTvGetGold.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parserGoldGet(response);
        }
    };

    /**
     * 解析元宝数据
     * @param json
     */
    private void  parserGoldGet(String json){
        // A missing "success" key or malformed JSON throws; the catch leaves the gold text
        // unchanged and only prints the trace.
        try{
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.getBoolean("success");
            if(success) {
                String data = "";
                if(jsonObject.has("data")) {
                    data = jsonObject.optString("data","");
                }
                // The server's data string is shown verbatim as the reward text; an empty value
                // hides the view.
                if( !TextUtils.isEmpty(data)) {
                    mTvGetGold.setVisibility(View.VISIBLE);
                    mTvGetGold.setText(""+data);
                } else{
                    mTvGetGold.setVisibility(View.GONE);
                }
            } else{
                mTvGetGold.setVisibility(View.GONE);
                String message = "";
                if(jsonObject.has("message")) {
                    // The server message is toasted only when success is false and the message is
                    // non-empty.
                    message = jsonObject.getString("message");
                }
                if( !TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }
            }
        }catch( Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 处理用户推荐商品
     */
    private void  handleRecommendData(){
        HashMap<String,String> hashMap = new HashMap<>();
        // The type carries APPC or APPB, so the server can return buyer or seller recommendations
        // for this order.
        hashMap.put("type",mStrClient);
        hashMap.put("orderNo",""+mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackCartRecommend,hashMap, AppConstants.order_finish_recommend,"false");
    }

    //处理支付成功后获取优惠券包
    private void handlePaySuccessCoupon() {
        HashMap<String, String> mapData = new HashMap<>();
        // Unlike the gold and recommendation requests, the order number is put in as is, so a null
        // stays null in the map.
        mapData.put("orderNo",mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackPaySuccessCoupon, mapData, AppConstants.PAYSUCCESS_REDPACKET, "true");
    }

    //处理购物后返利金额--没用不会处理
    private void getRebateMoney() {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("orderNo",mStrOrderNo);
        // Uses the same GET_REDMONEY endpoint as getRedMoney; the two differ only in their
        // callback and how its parser decides to show the dialog.
        HgdApi.getRequestInstance().requestDataNew(mCallbackGetRebateMoney, mapData, AppConstants.GET_REDMONEY, "true");
    }

    //处理购物后返利金额
    private void getRedMoney() {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("orderNo",mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackGetRedMoney, mapData, AppConstants.GET_REDMONEY, "true");
    }

    //处理商品红包
    private void getGoldGoodsRedPacket() {
        HashMap<String, String> mapData = new HashMap<>();
        // This endpoint takes the order number under the key "no" instead of "orderNo".
        mapData.put("no",mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackGetGoldGoodsRedpacket, mapData, AppConstants.GET_GOLD_GOODS_REDPACKET, "true");
    }

    /**
     * 系统推荐数据
     */
    private StringCallback mCallbackCartRecommend = new StringCallback() {
        // Errors are ignored, so a failed request leaves the grid with whatever data the adapter
        // was built with.
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parserCartRec(response);
        }
    };

    /**
     * 解析系统推荐数据
     * @param json
     */
    private void  parserCartRec(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if( success) {
                // The items array is read as text and parsed by Gson into the bean list; a missing
                // items key throws and the catch leaves the grid unchanged.
                List<HomeCartRecommendBean> mLists = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<HomeCartRecommendBean>>(){}.getType());
                // An empty or null list is skipped, leaving the adapter with its initial data.
                if( mLists != null && mLists.size() > 0) {  // 有数据
                    // Must match the adapter chosen in initData, since only that adapter exists.
                    if (mStrClient.equalsIgnoreCase("APPC")) {
                        mPayRecommendAdapter.updata(mLists);
                    } else {
                        mSellerPayRecommendAdapter.updata(mLists);
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理支付成功
     */
    private StringCallback mCallbackPaySuccessCoupon = new StringCallback() {
        // Errors are ignored silently, so a failed coupon request simply shows no dialog.
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parserPaySuccessCoupon(response);
        }
    };

    /**
     * 处理返利金额
     */
    private StringCallback mCallbackGetRebateMoney = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parserGetRebateMoney(response);
        }
    };

    /**
     * 处理红包金额
     */
    private StringCallback mCallbackGetRedMoney = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parserGetRedMoney(response);
        }
    };

    /**
     * 处理商品红包
     */
    private StringCallback mCallbackGetGoldGoodsRedpacket = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parserRedpacket(response);
        }
    };

    /**
     * 解析支付成功
     * @param json
     */
    private void  parserPaySuccessCoupon(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.getBoolean("success");
            if( success) {
                String picUrl = "";
                String desc = "";
                boolean state = false;
                String data = jsonObject.getString("data");
                JSONObject dataObj = new JSONObject(data);
                // All three keys desc, state and picUrl must exist, because a missing one throws
                // before the state check and no dialog is shown.
                desc = dataObj.getString("desc");
                state = dataObj.getBoolean("state");
                picUrl = dataObj.getString("picUrl");
                if(state) {
                    // Calls the two-argument overload, which shows ThousandGiftBagDialog with the
                    // picture address, not the CommonDialog version.
                    showJumpCouponListDialog(getMyActivity(), picUrl);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析返利金额
     * @param json
     */
    private void  parserGetRebateMoney(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.getBoolean("success");
            if( success) {
                String money = "";
                String limitMoney = "";
                boolean pop = false;
                String data = jsonObject.getString("data");
                JSONObject dataObj = new JSONObject(data);
                money = dataObj.getString("money");
                limitMoney = dataObj.getString("limitMoney");
                pop = dataObj.getBoolean("pop");
                // The rebate dialog appears only when the server sets pop to true, with money and
                // limitMoney passed through as text.
                if(pop) {
                    PaySuccessfulRedMoneyDialog paySuccessfulRedMoneyDialog = new PaySuccessfulRedMoneyDialog(getMyActivity(), money, limitMoney);
                    paySuccessfulRedMoneyDialog.setCancelable(true);
                    paySuccessfulRedMoneyDialog.setCanceledOnTouchOutside(true);
                    paySuccessfulRedMoneyDialog.show();
                    // The listener is attached after show() and its body is empty, so dismissing
                    // has no extra effect.
                    paySuccessfulRedMoneyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    });
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析红包金额，始终以固定金额弹出
     * @param json
     */
    private void  parserGetRedMoney(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.getBoolean("success");
            if( success) {
                String money = "";
                String limitMoney = "";
                boolean pop = false;
                String data = jsonObject.getString("data");
                JSONObject dataObj = new JSONObject(data);
                money = dataObj.getString("money");
                limitMoney = dataObj.getString("limitMoney");
                pop = dataObj.getBoolean("pop");
                money = "200";
                limitMoney = "10000";
                // The dialog is shown whenever success is true; the pop flag is read but does not
                // decide whether it appears.
                PaySuccessfulRedMoneyDialog paySuccessfulRedMoneyDialog = new PaySuccessfulRedMoneyDialog(getMyActivity(), money, limitMoney);
                paySuccessfulRedMoneyDialog.setCancelable(true);
                paySuccessfulRedMoneyDialog.setCanceledOnTouchOutside(true);
                paySuccessfulRedMoneyDialog.show();
                paySuccessfulRedMoneyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析商品红包
     * @param json
     */
    private void  parserRedpacket(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.getBoolean("success");
            if( success) {
                int limitMoney = 0;
                boolean pop = false;
                String data = jsonObject.getString("data");
                JSONObject dataObj = new JSONObject(data);
                // money is parsed as an int, so a non-numeric value throws NumberFormatException,
                // the catch runs and no dialog appears.
                if ( dataObj.getString("money") != null ){
                    limitMoney = Integer.parseInt(dataObj.getString("money"));
                }
                pop = dataObj.getBoolean("pop");
                if(pop) {
                    // Maps the amount to a matching image, for example "26" parses to 26 and
                    // selects the 26 picture. Any amount outside 8, 26, 56, 86 and 106, such as
                    // 30, keeps the default image.
                    int imaRedpacket = R.mipmap.default_list_fail;
                    if( limitMoney == 8){
                        imaRedpacket = R.mipmap.ic_gold_goods_redpacket_8;
                    } else if( limitMoney == 26){
                        imaRedpacket = R.mipmap.ic_gold_goods_redpacket_26;
                    } else if( limitMoney == 56){
                        imaRedpacket = R.mipmap.ic_gold_goods_redpacket_56;
                    } else if( limitMoney == 86){
                        imaRedpacket = R.mipmap.ic_gold_goods_redpacket_86;
                    } else if( limitMoney == 106){
                        imaRedpacket = R.mipmap.ic_gold_goods_redpacket_106;
                    }
                    ImagViewDialog dialog=new ImagViewDialog(getActivity(),imaRedpacket);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key runs the same routing as the back icon, and returning true marks
        // the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToOriginal();
            return true;
        }
        // Every other key is reported as not handled.
        return false;
    }

    /**
     * 返回初始化位置
     */
    private void  backToOriginal(){
        // Only the indirect back tag routes by origin; any other tag simply finishes the activity.
        if( mIntBackTag == BackTagConfig.BACK_INDIRECT) { // 间接返回
            // 第二步 判断是何处来的订单
            if( !TextUtils.isEmpty(isFrom) ) {
                if( isFrom.equalsIgnoreCase("user_order")) {// 用户订单
                    openPage("order_center",null,true);
                    getMyActivity().finish();
                } else if( isFrom.equalsIgnoreCase("seller_order")) { // 商户订单
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "我的进货单");
                    bundle.putString("turn_url", AppConstants.getNetUrl() + "/purchase/html/myImportBill.html");
                    openPage("seller_webview_fragment", bundle, true);
                    getMyActivity().finish();
                } else if( isFrom.equalsIgnoreCase("contract_management") ){ // 商户订单   合约管理
                    // As with the see-order button, the contract page opens only after a
                    // successful payment; any other result just closes.
                    if( mIntResultCode == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "合约管理");
                        bundle.putString("turn_url", AppConstants.getNetUrl() + "/contract/html/contractManagement.html");
                        openPage("seller_webview_fragment", bundle, true);
                        getMyActivity().finish();
                    } else {
                        getMyActivity().finish();
                    }
                } else if(isFrom.equalsIgnoreCase("seller_swell_order")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "我的进货单");
                    bundle.putString("turn_url", AppConstants.getNetUrl() + "/purchase/html/myImportBill.html");
                    openPage("seller_webview_fragment", bundle, true);
                    getMyActivity().finish();
                }else if(isFrom.equalsIgnoreCase("swell_order")) {
                    // User swell orders just close, which returns to whatever screen lies below
                    // this activity.
                    getMyActivity().finish();
                }else if (isFrom.equalsIgnoreCase("close_all")) {
                    // Same rule as in onClick: a non-empty returnUrl opens that page, then the
                    // activity closes either way.
                    if( !TextUtils.isEmpty(returnUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "网页");
                        bundle.putString("turn_url", AppConstants.getNetUrl() + returnUrl);
                        openPage("seller_webview_fragment", bundle, true);
                    }
                    getMyActivity().finish();
                }
            }
        } else{ // 回到上一级页面
            getMyActivity().finish();
        }
    }

    /**
     * 首次购物成功弹出优惠券对话框
     */
    private void showJumpCouponListDialog( String picUrl) {
        // This one-argument overload shows CommonDialog. Its callback opens the card bag and
        // finishes the activity whatever type value it receives.
        CommonDialog commonDialog = new CommonDialog(getMyActivity(), picUrl);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        // The callback is set after show(), so it applies to the dialog that is already on screen.
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack( int type) {
                openPage("card_bag", null, true);
                getMyActivity().finish();
            }
        });

    }

    /**
     * 首次购物成功弹出优惠券对话框
     */
    private void showJumpCouponListDialog( Context context,String picUrl) {
        // Builds the dialog on the given context, which parserPaySuccessCoupon passes from
        // getMyActivity; the empty dismiss listener adds no behaviour.
        ThousandGiftBagDialog thousandGiftBagDialog = new ThousandGiftBagDialog(context, picUrl);
        thousandGiftBagDialog.setCancelable(true);
        thousandGiftBagDialog.setCanceledOnTouchOutside(true);
        thousandGiftBagDialog.show();
        thousandGiftBagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }



}
