/*
 * Lists the goods related to one goods and shop, reusing the paged two-column grid, empty states
 * and taps inherited from HomeGoodsCommonFragment and replacing only the layout, the argument
 * reading and the request. The base class calls initBundleData before it requests any page, so
 * both ids are set by the time requestListData builds its parameters.
 */
package com.valratia.user.ui.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Page 1 of HomeGoodsDetailFragment when a goods has several related host/accessory goods: those
 * goods (url_goods_detail_list for "goodsId" and "shopId"), two to a row, paged; a tap opens the
 * goods. Plain form of seller.ui.goods.SellerGoodsDetailListFragment, without its cart button.
 * The grid, paging and empty states are HomeGoodsCommonFragment's.
 */
public class GoodsDetailListFragment extends HomeGoodsCommonFragment {

    private static final String TAG = "GoodsDetailListFragment";
    /**
     * Boxed so an absent argument stays null and its parameter is left out of the request, where
     * Bundle.getLong would give 0.
     */
    private Long mLongGoodsId;
    private Long mLongShopId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail_list, null);
    }

    @Override
    protected void initBundleData() {
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("goodsId")) {
                mLongGoodsId = arg.getLong("goodsId");
            }
            if (arg.containsKey("shopId")) {
                mLongShopId = arg.getLong("shopId");
            }
        }
    }

    @Override
    protected void requestListData(StringCallback callback, int page) {
        Map<String, String> map = new HashMap<>();
        if (mLongGoodsId != null) {
            map.put("goodsId", "" + mLongGoodsId);
        }
        if (mLongShopId != null) {
            map.put("shopId", "" + mLongShopId);
        }
        // Only the page changes between requests. For example, goodsId 12 and shopId 3 on the
        // second page send goodsId=12, shopId=3, page=2.
        map.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, map, AppConstants.url_goods_detail_list, "normal");
    }
}
