/*
 * Runs the seller's pre-order checks as a chain of network calls and then opens the
 * order-submission page. buyNow stores the fragment and the order request, shows a wait dialog and
 * asks for pickup options. Each callback parses its reply, writes the results into the shared
 * order request and starts the next request, in this order: goods coupons, shop coupons, shop
 * promotions, shop gold coins and seller red packets. Most request errors clear or skip that step
 * and carry on. A failed pickup lookup, or an exception while parsing a middle step, hides the
 * dialog, shows a toast and ends the chain. Once a red packet reply arrives, the submission page
 * opens whether or not it parses.
 */
package com.valratia.seller.ui.order;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.OrderShopCouponBean;
import com.valratia.seller.bean.SellerGoodsCouponRequestBean;
import com.valratia.seller.bean.SellerGoodsCouponSupRequestBean;
import com.valratia.seller.bean.SellerOrderGoodsBean;
import com.valratia.seller.bean.SellerOrderRequestBean;
import com.valratia.seller.bean.SellerOrderShopBean;
import com.valratia.seller.bean.SellerOrderShopGoldBean;
import com.valratia.seller.bean.SellerOrderShopPromotionBean;
import com.valratia.seller.bean.SellerOrderShopPromotionGiftBean;
import com.valratia.seller.bean.SellerPickChildBean;
import com.valratia.seller.bean.SellerShopCouponSupRequestBean;
import com.valratia.seller.bean.SellerShopCouponTotalRequestBean;
import com.valratia.seller.bean.SellerShopCouponTotalRequestNewBean;
import com.valratia.seller.bean.SellerShopGoldRequestBean;
import com.valratia.seller.bean.SellerShopGoldShopRequestBean;
import com.valratia.seller.bean.SellerShopPromotionRequestBean;
import com.valratia.seller.bean.SellerShopPromotionShopRequestBean;
import com.valratia.user.bean.CouponType;
import com.valratia.user.bean.OrderCouponBean;
import com.valratia.user.bean.OrderGoodsCouponBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Holds one order run at a time, because every step reads and writes the same two fields. Calling
 * buyNow again while a chain is still running replaces them under the callbacks that are still
 * pending.
 */
public class SellerOrderBuyConfig {
    /**
     * This is the host screen, used for the wait dialog and for page navigation. It is set only in
     * buyNow, so buyNow must run before any callback fires.
     */
    private BaseFragment fragment;
    /**
     * This callback handles the pickup-option reply. On a transport error it ends the whole chain,
     * because the later steps need the pickup lists. A reply, good or bad, goes to parsePickInfo.
     */
    private StringCallback mCallbackPickInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            fragment.hideWaitDialog();
            UIUtil.showToast("获取取货方式失败，稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            parsePickInfo(response);
        }
    };
    /**
     * This is the order being built. Every step adds its results in place, such as pickup lists,
     * coupon ids, promotions, gold settings and the red packet, and the finished object is what
     * the submission page receives.
     */
    private SellerOrderRequestBean mOrderRequestBean;
    /**
     * This callback handles the goods-coupon reply. A failed request does not stop the order: it
     * moves on to the shop-coupon step with no goods coupons set, and shows a generic error toast.
     */
    private StringCallback mScGoodsCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            handleShopCoupon();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            parseGoodsCouponList(response);
        }
    };
    /**
     * This callback handles the shop-coupon reply. On error it clears the coupon on the first shop
     * entry only, then continues to the promotion step without a toast.
     */
    private StringCallback mScShopCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // This indexes the first item directly, so the request is expected to hold at least
            // one shop entry by this point.
            mOrderRequestBean.getItems().get(0).setCouponId(null);
            mOrderRequestBean.getItems().get(0).setCouponMoney(0.0);
            handleShopPromotion();
        }

        @Override
        public void onResponse(String response, int id) {
            parseShopCouponList(response);
        }
    };
    /**
     * This callback handles the shop-promotion reply. A request error skips promotions and goes on
     * to the gold-coin step, with a toast.
     */
    private StringCallback mScShopPromotion = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            handleShopGold();
            UIUtil.showToast("获取店铺促销失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseShopPromotionList(response);
        }
    };

    /**
     * This is the single entry point. It keeps the screen and the order for the whole chain, then
     * shows the wait dialog, which stays up until a later step hides it.
     */
    public void buyNow(BaseFragment context, SellerOrderRequestBean mOrderRequestBean) {
        fragment = context;
        this.mOrderRequestBean = mOrderRequestBean;
        fragment.showWaitDialog();
        requestGoodsPickType();
    }

    /**
     * 请求商品取货方式
     */
    private void requestGoodsPickType() {
        HashMap<String, String> parmas = new HashMap<>();

        // This builds a comma-joined list of supplier ids that ends with a comma. For supIds 12
        // and 34 it sends "12,34,".
        StringBuilder stringBuilder = new StringBuilder();
        for (SellerOrderShopBean bean : mOrderRequestBean.getItems()) {
            stringBuilder.append(bean.getSupId());
            stringBuilder.append(",");
        }
        parmas.put("supIds", stringBuilder.toString());

        HgdApi.getRequestInstance().requestDataNew(mCallbackPickInfo, parmas, "/api/v4/order/pickUp/listNew", "true");
    }

    /**
     * This parses the pickup reply and copies each supplier's pickup list onto the shop entry
     * whose supId matches. Only when the reply has success true does the chain go on to goods
     * coupons.
     */
    private void parsePickInfo(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerPickChildBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerPickChildBean>>() {
                }.getType());
                for (SellerOrderShopBean bean : mOrderRequestBean.getItems()) {
                    for (SellerPickChildBean pickBean : list) {
                        // This matches suppliers with equals, so getSupId must not be null on any
                        // shop entry. A shop with no matching entry keeps the pickup list it had
                        // before.
                        if (bean.getSupId().equals(pickBean.getSupId())) {
                            bean.setPickUpList(pickBean.getList());
                        }
                    }
                }
                handleGoodsCoupon();
            } else {
                fragment.hideWaitDialog();
                // The server message is preferred when it is present and not empty. Otherwise the
                // generic pickup-failure toast is shown.
                String msg = "";
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                }
                if (TextUtils.isEmpty(msg)) {
                    UIUtil.showToast("获取取货方式失败");
                } else {
                    UIUtil.showToast(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.hideWaitDialog();
            UIUtil.showToast("获取取货方式失败");
        }
    }

    /**
     * 检测商品优惠卷
     */
    private void handleGoodsCoupon() {
        // This sums price times count over all goods of all shops. For example, 9.9 × 2 plus 5.0 ×
        // 1 gives 24.8. Arith.add is used for the running total, while each product is plain
        // double multiplication.
        double goodsCountPrice = 0.00;
        for (SellerOrderShopBean shopBean : mOrderRequestBean.getItems()) {
            for (SellerOrderGoodsBean child : shopBean.getGoodsMessage()) {
                goodsCountPrice = Arith.add(goodsCountPrice, child.getGoodsPrice() * child.getGoodsCnt());
            }
        }
        // The request carries the shop role, the goods-coupon type and the total above, with one
        // entry per supplier that lists that supplier's goods ids.
        SellerGoodsCouponRequestBean requestBean = new SellerGoodsCouponRequestBean();
        requestBean.setRole("shop");
        requestBean.setCouponType(CouponType.GOODSCOUPON.toString());
        requestBean.setPrice(goodsCountPrice);
        List<SellerGoodsCouponSupRequestBean> supDatasList = new ArrayList<>();
        for (SellerOrderShopBean shopBean : mOrderRequestBean.getItems()) {
            SellerGoodsCouponSupRequestBean supBean = new SellerGoodsCouponSupRequestBean();
            supBean.setSupId(shopBean.getSupId());
            supBean.setGoodsDatas(CommonMethod.getGoodsIdList(shopBean));
            supDatasList.add(supBean);
        }
        requestBean.setSupDatas(supDatasList);
        String json = new Gson().toJson(requestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScGoodsCoupon, json, AppConstants.get_order_goods_coupon, "normal");
    }

    /**
     * 检测店铺优惠卷
     */
    private void handleShopCoupon() {
        // This builds one entry per supplier for the shop-coupon lookup. Each entry has the goods
        // that CommonMethod picks for "both coupon" use and the price it works out for the shop
        // coupon.
        SellerShopCouponTotalRequestBean checkGoodsRequestBean = new SellerShopCouponTotalRequestBean();
        checkGoodsRequestBean.setRole("shop");
        checkGoodsRequestBean.setCouponType(CouponType.COUPON.toString());
        List<SellerShopCouponSupRequestBean> supRequestDatas = new ArrayList<>();
        for (SellerOrderShopBean supBean : mOrderRequestBean.getItems()) {
            SellerShopCouponSupRequestBean mSupRequestBean = new SellerShopCouponSupRequestBean();
            mSupRequestBean.setSupId(supBean.getSupId());
            mSupRequestBean.setGoodsDatas(CommonMethod.getSupGoodsIdBothCouponList(supBean));
            mSupRequestBean.setPrice(CommonMethod.getSupShopCouponPrice(supBean));
            supRequestDatas.add(mSupRequestBean);
        }
        checkGoodsRequestBean.setSupDatas(supRequestDatas);
        String json = new Gson().toJson(checkGoodsRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScShopCoupon, json, AppConstants.order_shop_coupon_list, "normal");
    }

    /**
     * 检测店铺促销
     */
    private void handleShopPromotion() {
        // This builds the per-supplier promotion request. Each entry has the promotion goods price
        // and goods details from CommonMethod.
        SellerShopPromotionRequestBean requestBean = new SellerShopPromotionRequestBean();
        List<SellerShopPromotionShopRequestBean> supDatasList = new ArrayList<>();
        for (SellerOrderShopBean supBean : mOrderRequestBean.getItems()) {
            SellerShopPromotionShopRequestBean bean = new SellerShopPromotionShopRequestBean();
            bean.setSupId(supBean.getSupId());
            bean.setCouponMoney(CommonMethod.getSupShopPromotionGoodsPrice(supBean));
            bean.setGoodsDatas(CommonMethod.getSupPromotionGoodsInfo(supBean));
            supDatasList.add(bean);
        }
        requestBean.setSupDatas(supDatasList);
        String json = new Gson().toJson(requestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScShopPromotion, json, AppConstants.get_order_sup_promotion, "normal");
    }

    /**
     * 检测店铺金币
     */
    private void handleShopGold() {
        // This builds the gold-coin request for the current member. Each supplier entry carries
        // the couponId and promoId that the earlier steps set, so this step must run after the
        // shop coupon and promotion steps.
        SellerShopGoldRequestBean sellerShopGoldRequestBean = new SellerShopGoldRequestBean();
        // AppConstants.member is read here, so a member must be stored before the order flow
        // starts.
        sellerShopGoldRequestBean.setMemberId(AppConstants.member.getMemberId());
        List<SellerShopGoldShopRequestBean> supDatas = new ArrayList<>();
        for (SellerOrderShopBean supBean : mOrderRequestBean.getItems()) {
            SellerShopGoldShopRequestBean mShopGoldRequestBean = new SellerShopGoldShopRequestBean();
            mShopGoldRequestBean.setSupId(supBean.getSupId());
            mShopGoldRequestBean.setCouponId(supBean.getCouponId());
            mShopGoldRequestBean.setPromoId(supBean.getPromoId());
            mShopGoldRequestBean.setGoodsInfors(CommonMethod.getGoldGoodsIdList(supBean));
            supDatas.add(mShopGoldRequestBean);
        }
        sellerShopGoldRequestBean.setGoldCoinNumParams(supDatas);
        String json = new Gson().toJson(sellerShopGoldRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScShopGold, json, AppConstants.get_order_sup_gold, "normal");
    }

    /**
     * This field sits after the methods that use it, which is fine because it is only read when
     * handleShopGold runs, long after construction. On error the red packet is cleared and the red
     * packet step still runs.
     */
    private StringCallback mScShopGold = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.0);
            handleRedPacket();
            UIUtil.showToast("获取店铺金币失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseShopGoldList(response);
        }
    };
    /**
     * 卖家红包
     */
    private StringCallback mScRedPacket = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            fragment.hideWaitDialog();
            UIUtil.showToast("预下单失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // The dialog is hidden before parsing, because every parse branch goes on to open the
            // next page.
            fragment.hideWaitDialog();
            parseRedPacketList(response);
        }
    };

    /**
     * This parses the goods-coupon list and attaches each coupon to the matching goods. Whether
     * the reply succeeds or fails, the shop-coupon step comes next. Only a parse exception stops
     * the chain.
     */
    private void parseGoodsCouponList(String responseString) {
        try {
            JSONObject object = new JSONObject(responseString);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderGoodsCouponBean> list = gson.fromJson(object.getString("items"),
                        new TypeToken<List<OrderGoodsCouponBean>>() {
                        }.getType());
                if (list != null && list.size() > 0) {
                    for (SellerOrderShopBean shopBean : mOrderRequestBean.getItems()) {
                        List<SellerOrderGoodsBean> beans = new ArrayList<>();
                        // Both branches keep only goods whose combinationId is null, so goods
                        // inside a combination never get a goods coupon. The stream path is used
                        // only on API 24 and above, where java.util.stream exists on Android.
                        if (Build.VERSION.SDK_INT >= 24) {
                            beans = shopBean.getGoodsMessage().stream()
                                    .filter(goodsBean -> goodsBean.getCombinationId() == null)
                                    .collect(Collectors.toList());
                        } else {
                            for (SellerOrderGoodsBean o : shopBean.getGoodsMessage()) {
                                if (o.getCombinationId() == null) {
                                    beans.add(o);
                                }
                            }
                        }

                        for (SellerOrderGoodsBean mBean : beans) {
                            for (int i = 0; i < list.size(); i++) {
                                // A match needs an equal goodsId and SKU ids that are equal as
                                // strings. Joining with "" turns a null into "null", so a null
                                // shopSkuId matches a null skuId. If several coupons match one
                                // item, the last one in the list wins.
                                if (mBean.getGoodsId().equals(list.get(i).getGoodsId()) && (mBean.getShopSkuId() + "").equals(list.get(i).getSkuId() + "")) {
                                    mBean.setOrderGoodsCouponBean(list.get(i));
                                    mBean.setGoodsCouponId(list.get(i).getId());
                                }
                            }

                        }
                    }
                }
                handleShopCoupon();
            } else {
                handleShopCoupon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.hideWaitDialog();
            UIUtil.showToast("获取商品优惠券失败");
        }
    }

    /**
     * This sets one shop coupon per supplier from the reply, taking the first coupon in each
     * supplier's list. Every outcome except an exception continues to the promotion step.
     */
    private void parseShopCouponList(String responseString) {
        try {
            JSONObject jsonobject = new JSONObject(responseString);
            boolean success = jsonobject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderShopCouponBean> couponBeanList = gson.fromJson(jsonobject.getString("items"), new TypeToken<List<OrderShopCouponBean>>() {
                }.getType());
                if (couponBeanList != null && couponBeanList.size() > 0) {
                    for (SellerOrderShopBean shopBean : mOrderRequestBean.getItems()) {
                        for (OrderShopCouponBean modelBean : couponBeanList) {
                            // A shop with no entry in a non-empty reply keeps its current coupon
                            // values. A supplier that is listed with an empty coupon list has its
                            // coupon cleared.
                            if (modelBean.getSupId().equals(shopBean.getSupId())) {
                                if (modelBean.getList() != null && modelBean.getList().size() > 0) {
                                    shopBean.setCouponId(modelBean.getList().get(0).getId());
                                    shopBean.setCouponMoney(modelBean.getList().get(0).getCouponMoney());
                                } else {
                                    shopBean.setCouponId(null);
                                    shopBean.setCouponMoney(0.0);
                                }
                            }
                        }
                    }
                } else {
                    for (SellerOrderShopBean shopBean : mOrderRequestBean.getItems()) {
                        shopBean.setCouponId(null);
                        shopBean.setCouponMoney(0.0);
                    }
                }
                handleShopPromotion();
            } else {
                handleShopPromotion();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.hideWaitDialog();
            UIUtil.showToast("获取店铺优惠券失败");
        }
    }

    /**
     * This copies promotion flags onto each matching goods item and shop-level promotion data onto
     * each matching shop, then moves to the gold step in every non-exception case.
     */
    private void parseShopPromotionList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerOrderShopPromotionBean> promotionBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerOrderShopPromotionBean>>() {
                }.getType());
                if (promotionBeans != null && promotionBeans.size() > 0) {
                    for (SellerOrderShopBean shopBean : mOrderRequestBean.getItems()) {
                        for (SellerOrderGoodsBean realBean : shopBean.getGoodsMessage()) {
                            for (int i = 0; i < promotionBeans.size(); i++) {
                                for (int j = 0; j < promotionBeans.get(i).getGoodsDatas().size(); j++) {
                                    // Goods are matched the same way as goods coupons, by goodsId
                                    // plus SKU ids compared as strings. Here combination goods are
                                    // not left out.
                                    if (realBean.getGoodsId().equals(promotionBeans.get(i).getGoodsDatas().get(j).getGoodsId()) && (realBean.getShopSkuId() + "").equals(promotionBeans.get(i).getGoodsDatas().get(j).getSkuId() + "")) {
                                        realBean.setPromo(promotionBeans.get(i).getGoodsDatas().get(j).getPromo());
                                        realBean.setPromoDisplay(promotionBeans.get(i).getGoodsDatas().get(j).getPromoDisplay());
                                    }
                                }
                            }
                        }
                        for (int i = 0; i < promotionBeans.size(); i++) {
                            // When a shop matches, its promoId, the isPromo flag, gift data, the
                            // promotion amount from getPromoPrice and the promo info are all
                            // overwritten from that promotion entry.
                            if (shopBean.getSupId().equals(promotionBeans.get(i).getSupId())) {
                                shopBean.setPromoId(promotionBeans.get(i).getPromoId());
                                shopBean.setIsPromo(promotionBeans.get(i).getIsPromo());
                                shopBean.setGiftMessage(promotionBeans.get(i).getGiftMessage());
                                shopBean.setGiftNum(promotionBeans.get(i).getGiftNum());
                                shopBean.setPromoMoney(promotionBeans.get(i).getPromoPrice());
                                shopBean.setPromoInfo(promotionBeans.get(i).getPromoInfo());
                                // Gifts are pre-selected only when isPromo is true, giftNum is
                                // positive and the gift list is not empty.
                                if (shopBean.getIsPromo() != null) {
                                    if (shopBean.getIsPromo()) {
                                        if (shopBean.getGiftNum() != null && shopBean.getGiftNum() > 0) {
                                            if (shopBean.getGiftMessage() != null && shopBean.getGiftMessage().size() > 0) {
                                                List<SellerOrderShopPromotionGiftBean> giftBeans = new ArrayList<>();
                                                //默认选择前几个
                                                for (int j = 0; j < shopBean.getGiftNum(); j++) {
                                                    SellerOrderShopPromotionGiftBean mGiftBean = shopBean.getGiftMessage().get(j);
                                                    mGiftBean.setChoose(true);
                                                    giftBeans.add(mGiftBean);
                                                }
                                                shopBean.setPromoGiftInfo(giftBeans);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    handleShopGold();
                } else {
                    handleShopGold();
                }
            } else {
                handleShopGold();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.hideWaitDialog();
            UIUtil.showToast("获取店铺促销失败");
        }
    }

    /**
     * This attaches each supplier's gold-coin offer to its shop, turns gold on and records the
     * gold activity id. All non-exception branches then clear the red packet and go on to the red
     * packet step.
     */
    private void parseShopGoldList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerOrderShopGoldBean> sellerShopGoldList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerOrderShopGoldBean>>() {
                }.getType());
                if (sellerShopGoldList != null && sellerShopGoldList.size() > 0) {
                    for (SellerOrderShopBean shopBean : mOrderRequestBean.getItems()) {
                        for (int i = 0; i < sellerShopGoldList.size(); i++) {
                            if (shopBean.getSupId().equals(sellerShopGoldList.get(i).getSupId())) {
                                shopBean.setSellerOrderShopGoldBean(sellerShopGoldList.get(i));
                                // Gold deduction is switched on by default for every shop that got
                                // an offer. Shops without one keep their earlier gold settings.
                                shopBean.setSelectGold(true);
                                shopBean.setGoldCoinDeductActivityId(sellerShopGoldList.get(i).getActivityId());
                            }
                        }
                    }
                    // The red packet is reset before the red packet lookup, so a value from an
                    // earlier run does not stay on the request if that lookup fails.
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.0);
                    handleRedPacket();
                } else {
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.0);
                    handleRedPacket();
                }
            } else {
                mOrderRequestBean.setRedPacketId(null);
                mOrderRequestBean.setRedPacketMoney(0.0);
                handleRedPacket();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.hideWaitDialog();
            UIUtil.showToast("获取店铺金币失败");
        }
    }

    /**
     * 检测卖家红包
     */
    private void handleRedPacket(){
        // This builds the red packet request by copying the current state of every shop and goods
        // item. That state includes coupon ids, promotion flags and the gold activity id, so it
        // reflects all the earlier steps.
        List<SellerShopCouponTotalRequestNewBean.ItemsDTO> itemsDTO=new ArrayList<>();

        SellerShopCouponTotalRequestNewBean mNewBean=new SellerShopCouponTotalRequestNewBean();
        itemsDTO.clear();
        for (int i=0;i<mOrderRequestBean.getItems().size();i++){
            List<SellerShopCouponTotalRequestNewBean.ItemsDTO.GoodsMessageDTO> goodsMessageDTO=new ArrayList<>();
            // ItemsDTO and GoodsMessageDTO are non-static inner classes, so each one is created
            // from an enclosing instance: mNewBean for items and itemsDTO1 for goods.
            SellerShopCouponTotalRequestNewBean.ItemsDTO itemsDTO1=mNewBean.new ItemsDTO();
            for (int j=0;j<mOrderRequestBean.getItems().get(i).getGoodsMessage().size();j++){
                SellerShopCouponTotalRequestNewBean.ItemsDTO.GoodsMessageDTO mGoodBean=itemsDTO1.new GoodsMessageDTO();
                mGoodBean.setBothCoupon(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getBothCoupon());
                mGoodBean.setGoodsCnt(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getGoodsCnt());
                mGoodBean.setGoodsId(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getGoodsId());
                mGoodBean.setGoodsPrice(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getGoodsPrice());
                // The goods item's promo value, set in the promotion step, is sent as the
                // promoFlag field.
                mGoodBean.setPromoFlag(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getPromo());
                mGoodBean.setShopSkuId(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getShopSkuId());
                mGoodBean.setGoodsCouponId(mOrderRequestBean.getItems().get(i).getGoodsMessage().get(j).getGoodsCouponId());
                goodsMessageDTO.add(mGoodBean);
            }
            itemsDTO1.setGoodsMessage(goodsMessageDTO);
            itemsDTO1.setCouponId(mOrderRequestBean.getItems().get(i).getCouponId());
            itemsDTO1.setGoldCoinDeductActivityId(mOrderRequestBean.getItems().get(i).getGoldCoinDeductActivityId());
            itemsDTO1.setPromoId(mOrderRequestBean.getItems().get(i).getPromoId());
            itemsDTO1.setSupId(mOrderRequestBean.getItems().get(i).getSupId());
            itemsDTO.add(itemsDTO1);
        }
        mNewBean.setItems(itemsDTO);
        String json=new Gson().toJson(mNewBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScRedPacket, json, AppConstants.order_rednew_list, "normal");
    }
    /**
     * 解析卖家红包
     */
    private void parseRedPacketList(String responseString){
        // This chooses the red packet from the reply and then opens the submission page with the
        // order request under the key "Data". The page opens on success, on an unsuccessful reply
        // and after an exception, and the red packet is cleared in the last two cases.
        try {
            JSONObject jsonobject = new JSONObject(responseString);
            boolean success = jsonobject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderCouponBean> couponBeanList = gson.fromJson(jsonobject.getString("items"), new TypeToken<List<OrderCouponBean>>() {
                }.getType());
                if (couponBeanList != null && couponBeanList.size() > 0) {
                    // The first red packet in the list is used. Its id goes through a string
                    // before being read as an Integer, so an id of 105 becomes "105" and then 105.
                    // A value that is not a whole number throws and falls into the catch below.
                    mOrderRequestBean.setRedPacketId(Integer.valueOf(couponBeanList.get(0).getId()+""));
                    mOrderRequestBean.setRedPacketMoney(couponBeanList.get(0).getCouponMoney());
                }else{
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.0);
                }
                Bundle mBundle=new Bundle();
                mBundle.putSerializable("Data",mOrderRequestBean);
                fragment.openPage("seller_submit_order",mBundle,true);
            } else {
                mOrderRequestBean.setRedPacketId(null);
                mOrderRequestBean.setRedPacketMoney(0.0);
                Bundle mBundle=new Bundle();
                mBundle.putSerializable("Data",mOrderRequestBean);
                fragment.openPage("seller_submit_order",mBundle,true);
            }
        } catch (Exception e) {
            // Even when parsing fails, the order goes ahead to the submission page with no red
            // packet, rather than stopping as the earlier steps do.
            e.printStackTrace();
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.0);
            Bundle mBundle=new Bundle();
            mBundle.putSerializable("Data",mOrderRequestBean);
            fragment.openPage("seller_submit_order",mBundle,true);
        }
    }
}
