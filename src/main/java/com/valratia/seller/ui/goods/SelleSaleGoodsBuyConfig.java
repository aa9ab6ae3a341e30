/*
 * Adds a goods item to the seller's stock cart through a chain of asynchronous steps started by
 * addCart. addCart stores the activity, fragment, supplier id, goods id and callback, then
 * requests the goods detail, which is parsed into mSellerGoodsDetailBean for the later steps. A
 * null or zero grant leads to a brand authorisation check answered through mHandlerSafe; otherwise
 * the spec dialog opens at once. The SKUs picked in the dialog become a JSON cart-edit request,
 * and a successful reply shows a centred toast and calls the caller's callback with 1. All state
 * passes between steps in fields, so every other step depends on addCart having run first.
 */
package com.valratia.seller.ui.goods;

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

/**
 * @Description 添加购物车控制
 */
public class SelleSaleGoodsBuyConfig {
    private Activity mActivity;
    private BaseFragment fragment;
    /**
     * True only while parseCartData runs; cartListener ignores any response that arrives while it
     * is set.
     */
    private boolean mFlagCart = false;
    private Long mLongSupId, mLongGoodsId;
    /**
     * Set in handleGoodsSpecInfo from the detail's least number, or 1 when that is null.
     */
    private int mIntGoodsCnt;
    private CommonCallBack mCommonCallBack;
    /**
     * Filled by the spec dialog callback; requestAddCart() sends one cart entry for each item in
     * it whose count is above zero.
     */
    private List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices;
    /**
     * Latest goods detail; the authorisation handler and the brand application dialog both read
     * it, so they need handleGoodsSpecInfo to have run.
     */
    private SellerGoodsDetailBean mSellerGoodsDetailBean;

    public void addCart(Activity activity, BaseFragment fragment, Long supId, Long goodsId, CommonCallBack commonCallBack) {
        mActivity = activity;
        this.fragment = fragment;
        mLongSupId = supId;
        mLongGoodsId = goodsId;
        mCommonCallBack = commonCallBack;

        // Starts the chain and returns at once; the caller hears back only through
        // mCommonCallBack, and only after a successful cart edit.
        requestGoodsDetailData();
    }

    private void requestGoodsDetailData() {
        // The wait dialog shown here is hidden in both the error and response branches of
        // mScGoodsDetail.
        fragment.showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", mLongGoodsId+"");
        // AppConstants.member is dereferenced here, so a member must be set before addCart is
        // called.
        params.put("memberId", AppConstants.member.getMemberId()+"");
        String urlStr = AppConstants.url_seller_goods_details;
        HgdApi.getRequestInstance().requestDataNew(mScGoodsDetail, params, urlStr, "normal");
    }

    private StringCallback mScGoodsDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            fragment.hideWaitDialog();
            UIUtil.showErrorToast(e);
        }

        @Override
        public void onResponse(String response, int id) {
            // The wait dialog is hidden before parsing because parsing may open the spec dialog
            // or, through requestIsAccredit, a new wait dialog.
            fragment.hideWaitDialog();
            parseGoodsDetailData(response);
        }
    };

    protected void parseGoodsDetailData(String response) {
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // "data" is read as a JSON string and mapped by Gson; a missing key throws and
                // ends in the generic error toast in the catch.
                String subjectObject = jsonObject.getString("data");
                SellerGoodsDetailBean beanSubject = gson.fromJson(subjectObject, SellerGoodsDetailBean.class);
                if (beanSubject != null) {
                    handleGoodsSpecInfo(beanSubject);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {
                CommonMethod.handleApiException(mActivity, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 商品规格信息处理
     */
    private void handleGoodsSpecInfo(SellerGoodsDetailBean beanSubject) {
        mSellerGoodsDetailBean = beanSubject;
        // Example: a least number of 5 sets the count to 5, and a null least number sets it to 1.
        mIntGoodsCnt = beanSubject.getLeastNum() == null ? 1 : beanSubject.getLeastNum();

        // A null or zero grant means brand authorisation must be checked first. The spec dialog
        // opens directly for a non-zero grant with a non-null SKU list. A null SKU list shows nothing.
        if (beanSubject.getGrant() == null || beanSubject.getGrant().equals(0)) {
            requestIsAccredit();
        } else {
            if (beanSubject.getSkuAndPrices() != null) {
                showSelectSpecDialog(beanSubject, 1);
            }
        }
    }

    private void requestAddCart(Integer skuId, String specName) {
        StockCartEditGoodsRequestBean bean = new StockCartEditGoodsRequestBean();
        bean.setRoleId(2L);
        bean.setType("add");

        StockCartEditGoodsBean beanGoods = new StockCartEditGoodsBean();
        beanGoods.setSupId(mLongSupId);
        beanGoods.setGoodsId(mLongGoodsId);
        beanGoods.setSkuId(skuId);
        beanGoods.setSpecName(TextUtils.isEmpty(specName) ? "" : specName);
        beanGoods.setUpdateCnt(mIntGoodsCnt);

        List<StockCartEditGoodsBean> beanList = new ArrayList<>();
        beanList.add(beanGoods);
        bean.setGoodsList(beanList);

        Gson gson = new Gson();
        String param = gson.toJson(bean);

        HgdApi.getRequestInstance().requestDataWithJson(cartListener, param, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * Builds one add entry per selected SKU with a positive count, using fixed role id 2 and type
     * "add"; for example, counts 2, 0 and 3 give two entries, with update counts 2 and 3.
     */
    private void requestAddCart() {
        StockCartEditGoodsRequestBean bean = new StockCartEditGoodsRequestBean();
        bean.setRoleId(2L);
        bean.setType("add");

        List<StockCartEditGoodsBean> beanList = new ArrayList<>();
        // The list is non-null here because the dialog callback stores it only when it is
        // non-null.
        for (SellerSkuAndPrices sellerSkuAndPrices : mListSelectSellerSkuAndPrices) {
            if (sellerSkuAndPrices.getCnt()>0) {
                StockCartEditGoodsBean beanGoods = new StockCartEditGoodsBean();
                beanGoods.setSupId(mLongSupId);
                beanGoods.setGoodsId(mLongGoodsId);
                beanGoods.setSkuId(sellerSkuAndPrices.getSkuId());
                beanGoods.setSpecName(sellerSkuAndPrices.getValue());
                beanGoods.setUpdateCnt(sellerSkuAndPrices.getCnt());
                beanList.add(beanGoods);
            }
        }
        bean.setGoodsList(beanList);

        Gson gson = new Gson();
        String param = gson.toJson(bean);

        // Sent as a JSON body, and the reply goes to cartListener.
        HgdApi.getRequestInstance().requestDataWithJson(cartListener, param, AppConstants.seller_cart_edit, "normal");
    }

    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only shows a toast, and mCommonCallBack is not called.
            UIUtil.showToast("加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            if (mFlagCart) { return; }
            parseCartData(response);
        }
    };

    protected void parseCartData(String response) {
        // The flag is set before the try block and cleared after the catch, so it resets whether
        // parsing succeeds or throws.
        mFlagCart = true;
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // Success is shown as a short toast built from a custom layout and centred on the
                // screen.
                View viewCart = View.inflate(mActivity, R.layout.my_toast, null);
                Toast toastCart = new Toast(mActivity);
                toastCart.setView(viewCart);
                toastCart.setGravity(Gravity.CENTER, 0, 0);
                toastCart.setDuration(Toast.LENGTH_SHORT);
                toastCart.show();

                if (mCommonCallBack != null) {
                    // 1 is passed as the success signal; this is the only place the flow calls the
                    // caller back.
                    mCommonCallBack.callBack(1);
                }
            } else {
                // A failed API reply goes to the shared handler with the add-to-cart failure
                // message as fallback text.
                CommonMethod.handleApiException(mActivity, jsonObject, "加入购物车失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(mActivity, "加入购物车失败！");
        }

        mFlagCart = false;
    }

    private void showSelectSpecDialog(SellerGoodsDetailBean sellerGoodsBean, int type) {
        SellerSelectSpecXinDialog selectSpecDialog = new SellerSelectSpecXinDialog(mActivity, null, sellerGoodsBean, type, null);
        selectSpecDialog.setCancelable(true);
        selectSpecDialog.setCanceledOnTouchOutside(true);
        selectSpecDialog.show();
        selectSpecDialog.setCallBack(new SellerSelectSpecCallback() {
            @Override
            public void callback(List<SellerSkuAndPrices> list, int num, boolean needSpec) {
                // A null list is ignored; otherwise the selection is kept, and the cart request is
                // sent only when needSpec is false.
                if (list != null) {
                    mListSelectSellerSkuAndPrices = list;
                    if (!needSpec) {
                        requestAddCart();
                    }
                }
            }
        });
    }

    /**
     * 缺少授权:无授权证明或者审核未通过提示
     */
    private void showCommonDialog(String msg) {
        NewCommonDialog dialog = new NewCommonDialog(mActivity, msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                // Type 1 from the dialog opens the brand_apply page with the brand name (or
                // fallback text when it is empty), shop id, supplier id and, when present, brand
                // id.
                if (type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("brandName", TextUtils.isEmpty(mSellerGoodsDetailBean.getBrandName()) ? "申请品牌授权" : mSellerGoodsDetailBean.getBrandName());
                    bundle.putLong("shopId", mSellerGoodsDetailBean.getShopId());
                    if (mSellerGoodsDetailBean.getBrandId() != null) {
                        // The brand id goes through its decimal string to become an int bundle
                        // value.
                        bundle.putInt("brandId", Integer.valueOf(mSellerGoodsDetailBean.getBrandId()+""));
                    }
                    bundle.putInt("supId", Integer.valueOf(mSellerGoodsDetailBean.getSupId()+""));
                    fragment.openPage("brand_apply", bundle, true);
                }
            }
        });
    }

    /**
     * Receives the brandIsAccredit result; both handled cases hide the wait dialog that
     * requestIsAccredit showed.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // accreditation request failed
                case HgdApi.BRAND_IS_ACCREDIT_FAIL: {
                    fragment.hideWaitDialog();

                    // The failure text travels in msg.obj; a null or empty text shows no toast.
                    String string = (String) msg.obj;

                    if (!TextUtils.isEmpty(string)) {
                        UIUtil.showToast(string);
                    }
                    break;
                }
                // accreditation status received
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL: {
                    fragment.hideWaitDialog();

                    // The authorisation status string travels in msg.obj.
                    String status = (String) msg.obj;

                    // An empty status (no authorisation needed) or "passed" opens the spec dialog
                    // when the SKU list is non-null. Other values than "reviewing" and "refused"
                    // only dismiss the wait dialog.
                    if (TextUtils.isEmpty(status) || "passed".equals(status)) {
                        if (mSellerGoodsDetailBean.getSkuAndPrices() != null) {
                            showSelectSpecDialog(mSellerGoodsDetailBean, 1);
                        }
                    } else {
                        switch (status) {
                            case "reviewing":
                                UIUtil.showToast("授权申请还在审核中");
                                break;

                            case "refused":
                                // A refused status opens the dialog that can lead to the brand
                                // application page.
                                showCommonDialog("该供货商设置了进货限制，请先申请授权");
                                break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 判断当前用户是否有该品牌的授权
     */
    private void requestIsAccredit() {
        fragment.showWaitDialog();
        // A null brand id is sent as an empty string; the supplier id is sent as its string form,
        // and the result is posted to mHandlerSafe.
        HgdApi.getRequestInstance().brandIsAccredit(mSellerGoodsDetailBean.getBrandId() == null ? "" : mSellerGoodsDetailBean.getBrandId() + "", mSellerGoodsDetailBean.getSupId() + "", mHandlerSafe);
    }
}
