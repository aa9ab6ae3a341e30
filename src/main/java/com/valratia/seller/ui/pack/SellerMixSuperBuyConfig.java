/*
 * Turns a chosen mixed package into a seller order request, has the server check the package, then
 * passes the request on to SellerOrderBuyConfig. buyNow builds one SellerOrderShopBean holding one
 * SellerOrderGoodsBean per package item, stores it and the fragment in fields, and starts
 * requestCombinationCheck. The check reply arrives in mScCombinationCheck. parseCombinationCheck
 * then either continues to requestGoodsPickType or closes the wait dialog with a message. buyNow
 * must be the entry point, since the callbacks read both fields it sets.
 */
package com.valratia.seller.ui.pack;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.CombinationSaveOrderParam;
import com.valratia.seller.bean.CombinationSaveOrderParamRequest;
import com.valratia.seller.bean.SellerMixSuperBean;
import com.valratia.seller.bean.SellerMixSuperSkuBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.seller.bean.SellerOrderGoodsBean;
import com.valratia.seller.bean.SellerOrderRequestBean;
import com.valratia.seller.bean.SellerOrderShopBean;
import com.valratia.seller.ui.order.SellerOrderBuyConfig;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerMixSuperBuyConfig {

    /**
     * Set by each buyNow call and used by the callbacks for the wait dialog. A second buyNow made
     * before the reply arrives replaces it.
     */
    private BaseFragment fragment;

    /**
     * Built in buyNow and held until a successful check hands it on.
     */
    private SellerOrderRequestBean mOrderRequestBean;

    public void buyNow(BaseFragment fragment, SellerMixSuperTotalBean sellerPackTotalBean,
                       List<SellerMixSuperBean> sellerPackList, int buyNum) {
        this.fragment = fragment;
        mOrderRequestBean = new SellerOrderRequestBean();
        List<SellerOrderShopBean> shopMessageBeanList = new ArrayList<SellerOrderShopBean>();
        SellerOrderShopBean shopMessageBean = new SellerOrderShopBean();
        List<SellerOrderGoodsBean> itemMessageBeanList = new ArrayList<SellerOrderGoodsBean>();  //套餐中商品详情
        for (SellerMixSuperBean sellerPackBean : sellerPackList) {
            SellerOrderGoodsBean itemMessageBean = new SellerOrderGoodsBean();
            // A null bothCoupon counts as false.
            itemMessageBean.setBothCoupon(sellerPackTotalBean.getBothCoupon() != null && sellerPackTotalBean.getBothCoupon().equals(1));
            itemMessageBean.setGoodsId(sellerPackBean.getGoodsId());
            itemMessageBean.setSupId(sellerPackBean.getSupId());
            // The per-item count scales with the number of packages; for example, goodsNum 2 with
            // buyNum 3 gives 6.
            itemMessageBean.setGoodsCnt(sellerPackBean.getGoodsNum() * buyNum); //商品数量
            // When no SKU is selected, the first entry of skuDetail is used, so that list must be
            // non-empty. The same choice sets both SKU ids and the price below.
            itemMessageBean.setSupSkuId((sellerPackBean.getSelectSkuBean() != null ?
                    sellerPackBean.getSelectSkuBean() : sellerPackBean.getSkuDetail().get(0)).getSkuId());//sku_id
            itemMessageBean.setShopSkuId((sellerPackBean.getSelectSkuBean() != null ?
                    sellerPackBean.getSelectSkuBean() : sellerPackBean.getSkuDetail().get(0)).getSkuId());//shop sku id
            itemMessageBean.setGoodsName(sellerPackBean.getGoodsName()); //商品名称
            // Without a selection the SKU value is empty and the picture falls back to the goods
            // picture.
            itemMessageBean.setSupSkuValue(sellerPackBean.getSelectSkuBean() != null ? sellerPackBean.getSelectSkuBean().getSkuName() : ""); //sku_value
            itemMessageBean.setSkuGoodsPicUrl(sellerPackBean.getSelectSkuBean() != null ? sellerPackBean.getSelectSkuBean().getPicUrl() : sellerPackBean.getPicUrl()); //封面
            itemMessageBean.setGoodsPrice((sellerPackBean.getSelectSkuBean() != null ?
                    sellerPackBean.getSelectSkuBean() : sellerPackBean.getSkuDetail().get(0)).getActivityPrice());  //商品价格
            itemMessageBean.setCombinationId(sellerPackTotalBean.getActivityId());
            itemMessageBean.setCombinationNum(buyNum);
            itemMessageBean.setCombinationType(sellerPackBean.getType());
            // The package totals are summed over every item in the list, so each goods bean
            // receives the same values. The inner loops repeat the SKU fallback used above.
            Double combinationPrice = 0D;
            for (SellerMixSuperBean bean : sellerPackList) {
                SellerMixSuperSkuBean skuBean = bean.getSelectSkuBean() != null ?
                        bean.getSelectSkuBean() : bean.getSkuDetail().get(0);
                // Each item adds Arith.mul of its activity price and goodsNum * buyNum; for
                // example, goodsNum 1 with buyNum 4 passes 4.
                combinationPrice += Arith.mul(skuBean.getActivityPrice(), bean.getGoodsNum() * buyNum);
            }
            itemMessageBean.setCombinationPrice(combinationPrice);  //商品总价
            Double combinationSinglePrice = 0D;
            for (SellerMixSuperBean bean : sellerPackList) {
                SellerMixSuperSkuBean skuBean = bean.getSelectSkuBean() != null ?
                        bean.getSelectSkuBean() : bean.getSkuDetail().get(0);
                // The same sum with goodsNum alone as the quantity, giving the figure for one
                // package.
                combinationSinglePrice += Arith.mul(skuBean.getActivityPrice(), bean.getGoodsNum());
            }
            itemMessageBean.setCombinationSinglePrice(combinationSinglePrice);  //单套总价
            itemMessageBeanList.add(itemMessageBean);
        }
        // All items go under a single supplier entry taken from the package.
        shopMessageBean.setSupId(sellerPackTotalBean.getSupId());
        shopMessageBean.setSupName(sellerPackTotalBean.getSupName());
        shopMessageBean.setGoodsMessage(itemMessageBeanList);
        shopMessageBeanList.add(shopMessageBean);
        mOrderRequestBean.setItems(shopMessageBeanList);
        mOrderRequestBean.setSessionId(CommonMethod.getSessionId());
        // The platform is sent in upper case.
        mOrderRequestBean.setPlatform(AppConstants.PLATFORM.toUpperCase());
        requestCombinationCheck(sellerPackTotalBean, buyNum);
    }

    private void requestCombinationCheck(SellerMixSuperTotalBean packTotalBean, int buyNum){
        // The wait dialog opened here is closed by a network error, a failed check or a parse
        // exception. The success path hands over without closing it.
        fragment.showWaitDialog();
        String url = AppConstants.seller_combination_check;
        List<CombinationSaveOrderParam> paramList = new ArrayList<CombinationSaveOrderParam>();
        // The check carries exactly one entry, made of the package activity id, buyNum and the
        // supplier id, sent with type "SAVE_ORDER".
        CombinationSaveOrderParam saveOrderParam = new CombinationSaveOrderParam();
        saveOrderParam.setId(packTotalBean.getActivityId());
        saveOrderParam.setNum(buyNum);
        saveOrderParam.setSupId(packTotalBean.getSupId());
        paramList.add(saveOrderParam);
        CombinationSaveOrderParamRequest combinationSaveOrderParamRequest = new CombinationSaveOrderParamRequest();
        combinationSaveOrderParamRequest.setParams(paramList);
        combinationSaveOrderParamRequest.setType("SAVE_ORDER");
        final String json = new Gson().toJson(combinationSaveOrderParamRequest);
        HgdApi.getRequestInstance().requestDataWithJson(mScCombinationCheck, json, url, "normal");
    }

    private StringCallback mScCombinationCheck = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure closes the dialog and shows a fixed toast, and nothing is handed
            // on.
            fragment.hideWaitDialog();
            UIUtil.showToast("套餐下单校验失败，稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCombinationCheck(response);
        }
    };

    private void parseCombinationCheck(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // getBoolean throws when "success" is missing or not a boolean, and that case lands in
            // the catch below.
            boolean success = object.getBoolean("success");
            if (success) {  // 套餐校验成功
                requestGoodsPickType();// 查询挑选配置
            } else {
                fragment.hideWaitDialog();
                // A missing or empty "message" falls back to a generic toast.
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if(TextUtils.isEmpty(message)){
                    UIUtil.showToast("检校失败");
                }else{
                    UIUtil.showToast(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.hideWaitDialog();
            UIUtil.showToast("检校失败");
        }
    }

    private void requestGoodsPickType(){
        // A new SellerOrderBuyConfig receives the fragment and the request built in buyNow.
        SellerOrderBuyConfig mOrderBuyConfig = new SellerOrderBuyConfig();
        mOrderBuyConfig.buyNow(fragment, mOrderRequestBean);
    }
}
