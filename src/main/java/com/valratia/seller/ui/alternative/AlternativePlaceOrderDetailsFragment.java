/*
 * Shows one cart, picked by a cart number in the fragment arguments, and loads it from the server.
 * It lists the cart's goods, the total, the discount and a below-cost hint, and lets the user
 * share the cart to WeChat as a mini-program card. onActivityCreated sets up views and listeners
 * in a fixed order, then starts the first load. Swipe refresh, the refresh button and a tap on the
 * empty layout all rerun that same load. Each successful parse replaces mGoodsResultBean, which
 * the coupon dialog and the share step read later.
 */
package com.valratia.seller.ui.alternative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.AlternativeGoodsDetailAdapter;
import com.valratia.seller.bean.AlternativeGoodsBean;
import com.valratia.seller.dialog.AlternativeCouponDetailDialog;
import com.valratia.seller.dialog.AlternativeOrderShareDialog;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.EmptyLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back, refresh, coupon-detail and share views, which
 * initListener attaches.
 */
public class AlternativePlaceOrderDetailsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HomeCartFragment";
    private ImageView mIvBack;
    private TextView mTvRefresh;
    private TextView mTvBuyerLimit;
    private TextView mTvShopName;
    private SwipeRefreshLayout mMainRefresh;
    private RecyclerView mRvDetail;
    private AlternativeGoodsDetailAdapter mDetailGoodsAdapter;
    private TextView mTvTotalMoney;
    private TextView mTvLowCostPrice;
    private TextView mTvCouponMoney;
    private TextView mTvCouponDetail;
    private TextView mTvShare;
    private EmptyLayout mEmptyLayout;
    private IWXAPI wxApi;
    private UMImage mUMImage;
    /**
     * Stays null when the arguments carry no "cartNo" key, and is then put into the request map as
     * null.
     */
    private String mStrCartNo;
    /**
     * Set by each parsed successful response. It is null until then, and a later request that
     * fails before parsing leaves the previous cart in place.
     */
    private AlternativeGoodsBean mGoodsResultBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_* attributes are not applied.
        View view = inflater.inflate(R.layout.fragment_alternative_order_detail_layout, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initBundleData must run before the load so the cart number is set,
        // and initView must run before initAdapter and initListener because both use the views it
        // finds.
        initShare();
        initBundleData();
        initView(getView());
        initAdapter();
        initListener();
        getAlternativeGoodsList();
    }

    /***
     * 初始化分享信息
     */
    private void initShare() {
        // Registering with the WeChat SDK here lets shareMini check whether WeChat is installed
        // and send requests through the same wxApi.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("cartNo")) {
                // The "" default applies only when the key is present but mapped to null, because
                // the containsKey check already rules out an absent key.
                mStrCartNo = bundle.getString("cartNo", "");
            }
        }
    }


    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvRefresh = view.findViewById(R.id.tv_refresh);
        mTvBuyerLimit = view.findViewById(R.id.tv_buyer_limit);
        mTvShopName = view.findViewById(R.id.tv_shop_name);
        mMainRefresh = view.findViewById(R.id.srl_main);
        mRvDetail = view.findViewById(R.id.rv_detail_goods);
        mTvTotalMoney = view.findViewById(R.id.tv_total_money);
        mTvLowCostPrice = view.findViewById(R.id.tv_low_cost_price);
        mTvCouponMoney = view.findViewById(R.id.tv_coupon_money);
        mTvCouponDetail = view.findViewById(R.id.tv_coupon_detail);
        mTvShare = view.findViewById(R.id.tv_share_order);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
    }

    private void initAdapter() {
        // Starts with no items; initDetailData fills the adapter through updata once a response
        // arrives.
        mDetailGoodsAdapter = new AlternativeGoodsDetailAdapter(getContext(), null);
        mRvDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvDetail.setAdapter(mDetailGoodsAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
        mTvCouponDetail.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        // A pull to refresh reruns the full load, and the load's callbacks stop the spinner on
        // every path.
        mMainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAlternativeGoodsList();
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAlternativeGoodsList();
            }
        });
    }

    /**
     * Fills the header and footer from a parsed cart and feeds its goods to the adapter. The
     * getAlternativeGoodsList callback calls it only when the goods list is non-empty.
     */
    private void initDetailData(AlternativeGoodsBean result) {
        //最高限购数量
        mTvBuyerLimit.setVisibility(result.getAstrictTitle() != null ? View.VISIBLE : View.GONE);
        mTvBuyerLimit.setText(result.getAstrictTitle() != null ? result.getAstrictTitle() : "");
        //店铺名称
        mTvShopName.setText(!TextUtils.isEmpty(result.getShopName()) ? result.getShopName() : "");
        //商品列表
        BigDecimal bigLowCount = BigDecimal.valueOf(0);
        if (result.getGoodsInfo() != null) {
            mDetailGoodsAdapter.updata(result.getGoodsInfo());

            // Adds up each entry's costAvgPrice once. The sum does not multiply by any quantity,
            // so two entries of 10 and 15 give 25.
            for (AlternativeGoodsBean.GoodsBean temp : result.getGoodsInfo()) {
                bigLowCount = bigLowCount.add(temp.getCostAvgPrice());
            }
        }
        // Shows the below-cost hint when the total is under the summed cost prices. For example, a
        // total of 20 against 25 shows it, while 30 hides it.
        mTvLowCostPrice.setVisibility(result.getTotalMoney().doubleValue() < bigLowCount.doubleValue() ? View.VISIBLE : View.GONE);
        //优惠金额
        mTvCouponMoney.setText("¥" + Arith.doubleToString(result.getTotalDiscountMoney().doubleValue()));
        //总计
        TextViewUtils.ChangeTextSize(mTvTotalMoney, "¥" + Arith.doubleToString(result.getTotalMoney().doubleValue()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_refresh:
                getAlternativeGoodsList();
                break;
            case R.id.tv_coupon_detail:
                showCouponDetailDialog();
                break;
            case R.id.tv_share_order:
                // The dialog cannot be cancelled, so the user must either share or close, and
                // closing ends the whole host activity.
                AlternativeOrderShareDialog shareDialog = new AlternativeOrderShareDialog(getContext(), 1, mStrCartNo);
                shareDialog.setCancelable(false);
                shareDialog.setCanceledOnTouchOutside(false);
                shareDialog.setOnShareClick(new AlternativeOrderShareDialog.onShareListener() {
                    @Override
                    public void onShare(String cartNo) {
                        // Dismisses the dialog before sharing, using the cart number the dialog
                        // hands back.
                        shareDialog.dismiss();
                        shareMini(cartNo);
                    }

                    @Override
                    public void onClose() {
                        getMyActivity().finish();
                    }
                });
                shareDialog.show();
                break;
        }
    }

    private void showCouponDetailDialog() {
        AlternativeCouponDetailDialog couponDetailDialog = new AlternativeCouponDetailDialog(getContext());
        couponDetailDialog.setCancelable(true);
        couponDetailDialog.setCanceledOnTouchOutside(true);
        // Passes whatever the last successful parse stored, which is null if no cart has loaded
        // yet.
        couponDetailDialog.setCouponData(mGoodsResultBean);
        couponDetailDialog.show();
    }

    /**
     * Sends the cart number to the order-detail endpoint. Every path of the callback hides the
     * wait dialog and stops the refresh spinner so the screen never stays stuck loading.
     */
    private void getAlternativeGoodsList() {
        showWaitDialog();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("cartNo", mStrCartNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure leaves the list and totals as they were and shows the
                // network-error state over them.
                hideWaitDialog();
                mMainRefresh.setRefreshing(false);
                // 1: error state
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = "";
                    // getBoolean throws if "success" is missing, which sends a malformed reply to
                    // the catch block below.
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // Stored before the goods check, so an empty cart still replaces the
                        // previous bean even though the views are not refreshed.
                        mGoodsResultBean = gson.fromJson(jsonObject.getString("data"), AlternativeGoodsBean.class);
                        if (mGoodsResultBean != null) {
                            if (mGoodsResultBean.getGoodsInfo() != null && mGoodsResultBean.getGoodsInfo().size() > 0) {
                                initDetailData(mGoodsResultBean);
                                // 4: hide the empty layout
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                // 17: no data
                                mEmptyLayout.setErrorType(17);
                            }
                        } else {
                            // A null "data" payload gets the same no-data state as an empty goods
                            // list.
                            mEmptyLayout.setErrorType(17);
                        }
                    } else {
                        // A failed reply shows the server's message only when one is present and
                        // non-empty, then falls back to the network-error state.
                        if (jsonObject.has("message")) {
                            msg = jsonObject.getString("message");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg);
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    mMainRefresh.setRefreshing(false);
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    mMainRefresh.setRefreshing(false);
                    e.printStackTrace();
                }
            }
        },maps,AppConstants.REPLACECLIENT_GETORDERDETAIL,"normal");
    }

    /***
     * 分享小程序
     *
     * @param cartNo
     */
    private void shareMini(String cartNo) {

        // Without WeChat installed the share stops here after a toast, before any background work
        // starts.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        // Copying the field into a final local gives the worker thread one fixed cart, even if a
        // reload replaces the field meanwhile.
        final AlternativeGoodsBean bean = mGoodsResultBean;
        // The card text and thumbnail need the first goods entry, so a missing or empty cart
        // quietly skips the share.
        if (bean == null || bean.getGoodsInfo() == null || bean.getGoodsInfo().size() == 0) {
            return;
        }
        try {
            // The share runs on a worker thread because getImage does a blocking HTTP download,
            // which Android does not allow on the main thread. It reads the loaded bean and the
            // first goods entry, so it runs only after a response that loaded at least one item.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    //小程序连接
                    String oppId = "";
                    if (AppConstants.member != null) {
                        oppId = AppConstants.member.getMemberId() + "";
                    }
                    miniProgramObj.webpageUrl = "https://m.shop.example/commodity/newGoodsDetail.html";
                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();
                    //小程序原始ID
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                    // The cart number goes into the mini-program path as its scene parameter, so
                    // the opened page can find the same cart.
                    miniProgramObj.path = "pages/replaceClient/replaceClient?scene=cartNo=" + cartNo;   //小程序路径
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    // The shop name becomes the card title and the first item's name its
                    // description.
                    msg.title = bean.getShopName();
                    msg.description = bean.getGoodsInfo().get(0).getGoodsName();
                    // 缩略图：无商品图片时使用默认分享图标
                    if (TextUtils.isEmpty(bean.getGoodsInfo().get(0).getGoodsPicUrl())) {
                        msg.thumbData = Util.bitmapBytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_logo), 128, true);
                    } else {
                        msg.thumbData = Util.bitmapBytes(getImage(bean.getGoodsInfo().get(0).getGoodsPicUrl()), 128, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds gives each request its own transaction
                    // string.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // Sends the card to a chat session.
                    req.scene = SendMessageToWX.Req.WXSceneSession;  //目前支持会话
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads an image synchronously with a fresh client on each call, so it must run off the
     * main thread. It returns null when the status is not 200, on an exception or when the bytes
     * don't decode.
     */
    public static Bitmap getImage(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        Bitmap bitmap = null;
        try {
            HttpResponse mHttpResponse = httpClient.execute(get);
            // Any status other than 200 skips decoding and leaves the result null.
            if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = mHttpResponse.getEntity();
                byte[] bytes = EntityUtils.toByteArray(entity);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Other throwables also return null, and the finally block still runs before the
            // return.
            return null;
        } finally {
            // Shutting down the connection manager frees the connections of the client this call
            // created.
            if (httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return bitmap;
    }
}
