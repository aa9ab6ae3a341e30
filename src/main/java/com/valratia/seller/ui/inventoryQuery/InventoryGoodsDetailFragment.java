/*
 * Shows the stock detail of one shop SKU and lets the user open the SKU's inventory list.
 * onActivityCreated reads the SKU id from the arguments, binds the views, wires clicks and creates
 * the store adapter, then requests the detail. A successful response is parsed with Gson into
 * mDetailBean and copied into the views and the adapter; a failed one shows a toast and pops back.
 * The detail is requested again each time the fragment is shown after being hidden.
 */
package com.valratia.seller.ui.inventoryQuery;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.InventoryStoreAdapter;
import com.valratia.seller.bean.InventoryGoodsDetailBean;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 库存详情
 */
public class InventoryGoodsDetailFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private SimpleDraweeView mSdvGoods;
    private TextView mTvGoodsName;
    private TextView mTvSkuName;
    private TextView mTvBrandName;
    private TextView mTvUnitName;
    private TextView mTvBarcode;
    private TextView mTvUsableTitle;
    private TextView mTvUsableCnt;
    private TextView mTvAvgPrice;
    private TextView mTvTotalMoney;
    private TextView mTvTotalCnt;
    private TextView mTvOccupyCnt;
    private TextView mTvSales;
    private TextView mTvLastCostPrice;
    private TextView mTvStorePos;
    private RecyclerView mRvStore;
    private TextView mTvCheck;

    private InventoryStoreAdapter mStoreAdapter;

    /**
     * Stays 0 when there are no arguments or no "skuId" key, and the request then sends "0".
     */
    private int mIntSkuId;
    /**
     * Unit name from the last loaded detail, or empty when it has none; it is used for the
     * usable-stock title and passed to the store adapter.
     */
    private String mStrUnitName;
    /**
     * Null until the first successful response, so clicking the check button before that passes a
     * null detail to the next page.
     */
    private InventoryGoodsDetailBean mDetailBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inventory_goods_detail_layout, null);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the SKU id must be read before the request uses it, and views are
        // bound before listeners and the adapter touch them. The adapter must exist before
        // getInventoryDetail, because the response handler calls mStoreAdapter.
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        getInventoryDetail();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the detail each time the fragment becomes visible again through show/hide, so
        // the figures are refreshed.
        if (!hidden) {
            getInventoryDetail();
        }
    }

    private void setStatusBar() {
        // 初始化沉浸式状态栏
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIntSkuId = bundle.getInt("skuId", 0);
        }
    }

    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mSdvGoods = (SimpleDraweeView) rootView.findViewById(R.id.sdv_goods);
        mTvGoodsName = (TextView) rootView.findViewById(R.id.tv_goods_name);
        mTvSkuName = (TextView) rootView.findViewById(R.id.tv_sku_name);
        mTvBrandName = (TextView) rootView.findViewById(R.id.tv_brand_name);
        mTvUnitName = (TextView) rootView.findViewById(R.id.tv_unit_name);
        mTvBarcode = (TextView) rootView.findViewById(R.id.tv_barcode);
        mTvUsableTitle = (TextView) rootView.findViewById(R.id.tv_usable_title);
        mTvUsableCnt = (TextView) rootView.findViewById(R.id.tv_usable_cnt);
        mTvAvgPrice = (TextView) rootView.findViewById(R.id.tv_avg_price);
        mTvTotalMoney = (TextView) rootView.findViewById(R.id.tv_total_money);
        mTvTotalCnt = (TextView) rootView.findViewById(R.id.tv_total_cnt);
        mTvOccupyCnt = (TextView) rootView.findViewById(R.id.tv_occupy_cnt);
        mTvSales = (TextView) rootView.findViewById(R.id.tv_sales);
        mTvLastCostPrice = (TextView) rootView.findViewById(R.id.tv_last_cost_price);
        mTvStorePos = (TextView) rootView.findViewById(R.id.tv_store_position);
        mRvStore = (RecyclerView) rootView.findViewById(R.id.rv_store);
        mTvCheck = (TextView) rootView.findViewById(R.id.tv_check_inventory_list);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCheck.setOnClickListener(this);
    }

    private void initAdapter() {
        // Starts with no rows; rows are supplied only by initDetailData.
        mStoreAdapter = new InventoryStoreAdapter(getContext(), null);
        mRvStore.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvStore.setAdapter(mStoreAdapter);
    }

    private void initDetailData(InventoryGoodsDetailBean detailBean) {

        mSdvGoods.setImageURI(detailBean.getPicUrl());
        mTvGoodsName.setText(TextUtils.isEmpty(detailBean.getGoodsName()) ? "" : detailBean.getGoodsName());
        // A missing SKU name or store position shows a dash, while goods name, brand, unit and
        // barcode fall back to an empty string.
        mTvSkuName.setText(TextUtils.isEmpty(detailBean.getSkuName()) ? "—" : detailBean.getSkuName());
        mTvBrandName.setText(TextUtils.isEmpty(detailBean.getBrandName()) ? "" : detailBean.getBrandName());
        mStrUnitName = TextUtils.isEmpty(detailBean.getUnitName()) ? "" : detailBean.getUnitName();
        mTvUnitName.setText(mStrUnitName);
        mTvBarcode.setText(TextUtils.isEmpty(detailBean.getBarcode()) ? "" : detailBean.getBarcode());
        // With unit "kg" the title reads 可用库存(kg); with no unit it is the plain 可用库存.
        mTvUsableTitle.setText(!TextUtils.isEmpty(mStrUnitName) ? String.format("可用库存(%1$s)", mStrUnitName) : "可用库存");
        // Numeric fields are shown with toString and a null value shows "0".
        mTvUsableCnt.setText(detailBean.getUsableCnt() != null ? detailBean.getUsableCnt().toString() : "0");
        mTvAvgPrice.setText(detailBean.getCostAvgPrice() != null ? detailBean.getCostAvgPrice().toString() : "0");
        mTvTotalMoney.setText(detailBean.getCntTotalMoney() != null ? detailBean.getCntTotalMoney().toString() : "0");
        mTvTotalCnt.setText(detailBean.getCnt() != null ? detailBean.getCnt().toString() : "0");
        mTvOccupyCnt.setText(detailBean.getOccupyCnt() != null ? detailBean.getOccupyCnt().toString() : "0");
        mTvSales.setText(detailBean.getSales() != null ? detailBean.getSales().toString() : "0");
        // The last cost price gets a ¥ prefix and is formatted by Arith.doubleToString; a null
        // value shows ¥0.00.
        mTvLastCostPrice.setText(detailBean.getLastCostPrice() != null ? "¥" + Arith.doubleToString(Double.valueOf(detailBean.getLastCostPrice().doubleValue())) : "¥0.00");
        mTvStorePos.setText(TextUtils.isEmpty(detailBean.getStorePositionName()) ? "—" : detailBean.getStorePositionName());
        // The adapter is only updated when the list is non-empty, so a missing or empty list
        // leaves whatever rows the adapter already holds.
        if (detailBean.getDistributions() != null && detailBean.getDistributions().size() > 0) {
            // The unit name is set before the rows are handed over so that they are shown with it.
            mStoreAdapter.setUnitName(mStrUnitName);
            mStoreAdapter.updata(detailBean.getDistributions());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_check_inventory_list:
                Bundle bundle = new Bundle();
                bundle.putInt("skuId", mIntSkuId);
                // Passes the last loaded detail, along with the SKU id, to the inventory list
                // page.
                bundle.putSerializable("InventoryDetail", mDetailBean);
                openPage("inventory_query_detail_list", bundle, true);
                break;
        }
    }

    /**
     * 获取商品库存详情
     */
    private void getInventoryDetail() {
        // The dialog is hidden again in onError, in onResponse and in its catch block.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The SKU id is sent as a string parameter.
        params.put("shopSkuId", "" + mIntSkuId);
        // Requests the stock detail from the /api/v4/sup/goods/bShopSkuStockDetail path with the
        // shopSkuId parameter, passing "normal" as the last argument.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // A response without a boolean "success" field throws here and ends in the
                    // catch block.
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        String data = object.getString("data");
                        // The "data" field is read as a string and parsed into the bean. When it
                        // is JSON null, the string is "null" and Gson returns null, so the null
                        // check skips updating the views.
                        mDetailBean = gson.fromJson(data, InventoryGoodsDetailBean.class);
                        if (mDetailBean != null)
                            initDetailData(mDetailBean);
                    } else {
                        // The server's message is shown when present and non-empty; otherwise a
                        // generic failure text is shown.
                        String msg = object.has("message") ? object.getString("message") : "";
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg);
                        } else {
                            UIUtil.showToast("获取库存详情失败");
                        }
                        // After a failed response the page closes.
                        popBack(null);
                    }

                } catch (Exception e) {
                    // Any JSON or parsing error is logged here. The page stays open with its
                    // earlier content, or empty fields if nothing has loaded yet.
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }

        }, params, "/api/v4/sup/goods/bShopSkuStockDetail", "normal");
    }
}
