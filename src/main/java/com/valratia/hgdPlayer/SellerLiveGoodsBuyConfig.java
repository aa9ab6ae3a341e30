/*
 * Adds a goods item shown in a live stream to the seller's stock cart. addCart stores the live,
 * supplier and goods ids, then requests the goods detail. The parsed detail either triggers a
 * brand-authorization query, whose answer arrives through mHandlerSafe, or opens the spec
 * selection dialog straight away. The dialog's callback posts a cart-edit request built from the
 * chosen SKUs, and cartListener shows the outcome. Every later step reads the fields set in
 * addCart and handleGoodsSpecInfo, so addCart must run first on each instance.
 */
package com.valratia.hgdPlayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.player.bean.LiveGoodsBean;
import com.valratia.seller.bean.SellerGoodsDetailBean;
import com.valratia.seller.bean.SellerSkuAndPrices;
import com.valratia.seller.bean.StockCartEditGoodsBean;
import com.valratia.seller.bean.StockCartEditGoodsRequestBean;
import com.valratia.seller.callback.SellerSelectSpecCallback;
import com.valratia.seller.dialog.SellerSelectSpecXinDialog;
import com.valratia.utils.CommonMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerLiveGoodsBuyConfig {
    private Activity mActivity;
    private BaseFragment fragment;
    private Long liveId;
    /**
     * True only while parseCartData runs; a cart response that arrives during that time is
     * dropped.
     */
    private boolean mFlagCart = false;
    private SellerGoodsDetailBean mSellerGoodsDetailBean;
    private Long mLongSupId;
    private Long mLongGoodsId;
    /**
     * Minimum order quantity taken from the goods detail, with 1 when the detail gives none.
     */
    private int mIntGoodsCnt;
    /**
     * SKU list returned by the spec dialog; requestAddCart() reads the per-SKU counts from it.
     */
    private List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices;

    /**
     * 加入购物车
     */
    public void addCart(Activity activity, BaseFragment fragment, Long liveId, LiveGoodsBean item) {
        this.mActivity = activity;
        this.fragment = fragment;
        this.liveId = liveId;
        // The supplier id goes through its string form, so getSupId must give a non-null integer
        // value: 12 becomes "12" and then 12L.
        this.mLongSupId = Long.valueOf("" + item.getSupId());
        this.mLongGoodsId = item.getGoodsId();
        //请求详情
        requestGoodsDetailData();
    }


    /**
     * The wait dialog opened here is closed by both onError and onResponse of mScGoodsDetail.
     */
    private void requestGoodsDetailData() {
        fragment.showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", mLongGoodsId + "");
        // AppConstants.member must already be set, or building the params fails before any request
        // is sent.
        params.put("memberId", AppConstants.member.getMemberId() + "");
        String url = AppConstants.url_seller_goods_details;
        HgdApi.getRequestInstance().requestDataNew(mScGoodsDetail, params, url, "normal");
    }

    /**
     * Receives the result of brandIsAccredit as a Message: what selects the case and obj holds the
     * text.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // BRAND_IS_ACCREDIT_FAIL carries an error text and BRAND_IS_ACCREDIT_SUCCESSFUL
            // carries an authorization state. Both close the wait dialog opened in
            // requestIsAccredit.
            switch (msg.what) {
                case HgdApi.BRAND_IS_ACCREDIT_FAIL://品牌是否授权 请求失败
                    fragment.hideWaitDialog();
                    String message120 = (String) msg.obj;
                    if (!TextUtils.isEmpty(message120)) {
                        UIUtil.showToast(message120);
                    }
                    break;
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL://品牌是否授权 reviewing 审核中,refused 授权被拒绝
                    fragment.hideWaitDialog();
                    String brandAccreditState = (String) msg.obj;
                    // An empty state (no authorisation needed) or "passed" goes on to spec selection
                    // when there is SKU data. Other states than reviewing and refused show nothing.
                    if (TextUtils.isEmpty(brandAccreditState) || "passed".equals(brandAccreditState)) {
                        if (mSellerGoodsDetailBean.getSkuAndPrices() != null) {
                            showSelectSpecDialog(mSellerGoodsDetailBean, 1);
                        }
                    } else {
                        switch (brandAccreditState) {
                            case "reviewing"://审核中不可加入购物车
                                UIUtil.showToast("授权申请还在审核中");
                                break;
                            case "refused"://被拒绝不可加入购物车 提示申请品牌授权
                                showCommonDialog("该供货商设置了进货限制，请先申请授权");
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Handles the goods-detail reply and always hides the wait dialog before any toast or parsing.
     */
    private StringCallback mScGoodsDetail = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            fragment.hideWaitDialog();
            UIUtil.showErrorToast(e);
        }

        @Override
        public void onResponse(String jsonData, int id) {
            fragment.hideWaitDialog();
            parseGoodsDetailData(jsonData);
        }
    };

    /**
     * The reply must carry a boolean "success"; when it is true, its "data" string is mapped by
     * Gson onto SellerGoodsDetailBean. A missing key or malformed JSON lands in the catch and
     * shows the generic error toast.
     */
    protected void parseGoodsDetailData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {//成功
                SellerGoodsDetailBean sellerGoodsDetailBean = gson.fromJson(object.getString("data"), SellerGoodsDetailBean.class);
                if (sellerGoodsDetailBean != null) {
                    handleGoodsSpecInfo(sellerGoodsDetailBean);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {//失败
                CommonMethod.handleApiException(mActivity, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 处理商品规格信息
     */
    private void handleGoodsSpecInfo(SellerGoodsDetailBean sellerGoodsDetailBean) {
        mSellerGoodsDetailBean = sellerGoodsDetailBean;
        // For example, leastNum 5 gives a count of 5, and a null leastNum gives 1.
        mIntGoodsCnt = sellerGoodsDetailBean.getLeastNum() == null ? 1 : sellerGoodsDetailBean.getLeastNum().intValue();
        // Authorization is checked only when grant is null or zero and special is "1". For
        // example, grant 0 with special "1" queries first, while grant 1 goes straight to the
        // dialog.
        if ((sellerGoodsDetailBean.getGrant() == null || sellerGoodsDetailBean.getGrant().equals(0)) && (sellerGoodsDetailBean.getSpecial() != null && sellerGoodsDetailBean.getSpecial().equals("1"))) {
            //需要进行品牌授权状态查询
            //未授权 不能直接加入购物车
            requestIsAccredit();
            // Returning here defers the spec dialog until the handler reports a passed or empty
            // authorization state.
            return;
        }
        // When there is no SKU price data, nothing opens and no message is shown.
        if (sellerGoodsDetailBean.getSkuAndPrices() != null) {
            //直接弹出 选择规格弹框
            showSelectSpecDialog(sellerGoodsDetailBean, 1);
        }
    }


    private void requestAddCart(Integer skuId, String spec) {
        StockCartEditGoodsRequestBean bean = new StockCartEditGoodsRequestBean();
        bean.setRoleId(2L);
        bean.setType("add");
        StockCartEditGoodsBean stockCartEditGoodsBean = new StockCartEditGoodsBean();
        stockCartEditGoodsBean.setSupId(mLongSupId);
        stockCartEditGoodsBean.setGoodsId(mLongGoodsId);
        stockCartEditGoodsBean.setSkuId(skuId);
        stockCartEditGoodsBean.setSpecName(TextUtils.isEmpty(spec) ? "" : spec);
        stockCartEditGoodsBean.setUpdateCnt(mIntGoodsCnt);
        stockCartEditGoodsBean.setLiveId(liveId);
        List<StockCartEditGoodsBean> preserveList = new ArrayList<>();
        preserveList.add(stockCartEditGoodsBean);
        bean.setGoodsList(preserveList);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        HgdApi.getRequestInstance().requestDataWithJson(cartListener, json, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * Sends one cart entry per selected SKU with a positive count, under role 2 and type "add".
     * For example, counts 2, 0 and 3 produce two entries. If every count is zero, the request goes
     * out with an empty goods list. mListSelectSellerSkuAndPrices must be set by the dialog
     * callback before this runs.
     */
    private void requestAddCart() {
        StockCartEditGoodsRequestBean bean = new StockCartEditGoodsRequestBean();
        bean.setRoleId(2L);
        bean.setType("add");
        List<StockCartEditGoodsBean> preserveList = new ArrayList<>();
        for (SellerSkuAndPrices prices : mListSelectSellerSkuAndPrices) {
            if (prices.getCnt() > 0) {
                StockCartEditGoodsBean stockCartEditGoodsBean = new StockCartEditGoodsBean();
                stockCartEditGoodsBean.setSupId(mLongSupId);
                stockCartEditGoodsBean.setGoodsId(mLongGoodsId);
                stockCartEditGoodsBean.setSkuId(prices.getSkuId());
                // The SKU's value text is sent as the spec name.
                stockCartEditGoodsBean.setSpecName(prices.getValue());
                stockCartEditGoodsBean.setUpdateCnt(prices.getCnt());
                preserveList.add(stockCartEditGoodsBean);
            }
        }
        bean.setGoodsList(preserveList);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        HgdApi.getRequestInstance().requestDataWithJson(cartListener, json, AppConstants.seller_cart_edit, "normal");
    }


    /**
     * A failed call shows a fixed failure toast and leaves mFlagCart untouched.
     */
    private StringCallback cartListener = new StringCallback() {

        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            UIUtil.showToast("加入购物车失败！");
        }

        @Override
        public void onResponse(String arg0, int arg1) {
            if (mFlagCart) {
                return;
            }
            parseCartData(arg0);
        }
    };

    /**
     * Raises mFlagCart for the whole parse, so cartListener skips overlapping responses until it
     * is cleared below.
     */
    protected void parseCartData(String json) {
        mFlagCart = true;
        try {
            JSONObject object = new JSONObject(json);
            if (object.getBoolean("success")) {
                // On success, a centred custom toast built from the my_toast layout replaces the
                // usual text toast.
                View view = View.inflate(mActivity, R.layout.my_toast, null);
                Toast toast = new Toast(mActivity);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // On a server-side failure, the fixed message is handed to handleApiException
                // along with the reply.
                CommonMethod.handleApiException(mActivity, object, "加入购物车失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(mActivity, "加入购物车失败！");
        }

        // The flag is cleared after the try/catch, so a parse error does not leave later responses
        // blocked.
        mFlagCart = false;
    }

    /**
     * Both callers pass jumpType 1. The callback is attached after show(), and it is the only way
     * a cart request leaves this class.
     */
    private void showSelectSpecDialog(SellerGoodsDetailBean sellerGoodsDetailBean, int jumpType) {
        SellerSelectSpecXinDialog dialog = new SellerSelectSpecXinDialog(mActivity, null, sellerGoodsDetailBean, jumpType, null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new SellerSelectSpecCallback() {
            @Override
            public void callback(List<SellerSkuAndPrices> list, int jumpType, boolean isOnlyChooseSpec) {
                // A null list means nothing was chosen. isOnlyChooseSpec keeps the selection but
                // skips the cart request.
                if (list != null) {
                    mListSelectSellerSkuAndPrices = list;
                    if (!isOnlyChooseSpec) {//加入购物车
                        requestAddCart();
                    }
                }
            }
        });
    }


    /**
     * Explains the supplier's purchase restriction. Confirming with flag 1 opens the brand_apply
     * page for the current goods detail.
     */
    private void showCommonDialog(String content) {
        NewCommonDialog dialog = new NewCommonDialog(mActivity, content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {

            @Override
            public void callBack(int flag) {
                if (flag == 1) {
                    //跳授权页面
                    Bundle bundle = new Bundle();
                    // When the brand name is empty, a fixed prompt is used as the page title.
                    bundle.putString("brandName", TextUtils.isEmpty(mSellerGoodsDetailBean.getBrandName()) ? "申请品牌授权" : mSellerGoodsDetailBean.getBrandName());
                    bundle.putLong("shopId", mSellerGoodsDetailBean.getShopId());
                    // brandId is passed only when present. Both ids must fit in an int, and supId
                    // must be non-null, because they are parsed back from their string form.
                    if (mSellerGoodsDetailBean.getBrandId() != null) {
                        bundle.putInt("brandId", Integer.valueOf(mSellerGoodsDetailBean.getBrandId() + ""));
                    }
                    bundle.putInt("supId", Integer.valueOf(mSellerGoodsDetailBean.getSupId() + ""));
                    fragment.openPage("brand_apply", bundle, true);
                }
            }
        });
    }

    /**
     * The wait dialog opened here is closed in both handler cases. A missing brand id is sent as
     * an empty string.
     */
    private void requestIsAccredit() {
        fragment.showWaitDialog();
        String brandId = "";
        if (mSellerGoodsDetailBean.getBrandId() != null) {
            brandId = mSellerGoodsDetailBean.getBrandId() + "";
        }
        String supId = mSellerGoodsDetailBean.getSupId() + "";
        HgdApi.getRequestInstance().brandIsAccredit(brandId, supId, mHandlerSafe);
    }
}
