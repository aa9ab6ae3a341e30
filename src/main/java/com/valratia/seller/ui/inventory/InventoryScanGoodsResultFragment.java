/*
 * Shows one scanned goods item for stock-taking and returns the counted result to the previous
 * screen. The goods bean from the arguments supplies a barcode id for a server request. The first
 * goods in the reply, and its first store distribution, then fill the views and become the
 * editable selection. The user changes the counted quantity with the plus and minus buttons or a
 * number dialog, and can switch store. Creating the record pops back with a bundle that wraps only
 * this goods item. The goods field stays null until a successful reply reaches initMain.
 */
package com.valratia.seller.ui.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.InventorySkuStoreDistribution;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.seller.bean.SellerInventorySelectGoodsTotalBean;
import com.valratia.seller.dialog.SellerEditInventoryGoodsCntDialog;
import com.valratia.seller.dialog.SellerInventoryStoreDialog;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * All clickable views share the single onClick handler, which dispatches on view id.
 */
public class InventoryScanGoodsResultFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "InventoryScanGoodsFragment";
    private LinearLayout mLlRoot;
    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private TextView mTvGoodsName, mTvSpecName, mTvBrandName, mTvUnitName, mTvBarCode, mTvStock;
    private ImageView mIvReduce;
    private ImageView mIvAdd;
    private TextView mTvNum;
    private TextView mTvStore;
    private TextView mTvCreate;

    /**
     * Comes from the arguments; initMain later replaces its goods list with the list returned by
     * the server.
     */
    private SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean;
    /**
     * The goods being counted, set only in initMain; its selected store holds the taking count
     * that every button and dialog edits.
     */
    private SellerInventorySelectGoodsBean sellerInventorySelectGoodsBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means any layout params on the XML root are not applied.
        return View.inflate(getActivity(), R.layout.seller_fragment_inventory_scan_goods, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses a white status bar with dark icons; onHiddenChanged applies it again.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read first because requestSelectDone reads the total bean. Views must
        // be found before initData because the request immediately writes to the empty layout.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Uses AppConstants.KEY, the same key the create button writes on the way back;
            // without arguments the bean stays null.
            sellerInventorySelectGoodsTotalBean = (SellerInventorySelectGoodsTotalBean) bundle.getSerializable(AppConstants.KEY);
        }
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mLlRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        mTvSpecName = (TextView) view.findViewById(R.id.tv_spec_name);
        mTvBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
        mTvUnitName = (TextView) view.findViewById(R.id.tv_unit_name);
        mTvBarCode = (TextView) view.findViewById(R.id.tv_bar_code);
        mTvStock = (TextView) view.findViewById(R.id.tv_stock);
        mIvReduce = (ImageView) view.findViewById(R.id.iv_reduce);
        mIvAdd = (ImageView) view.findViewById(R.id.iv_add);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mTvStore = (TextView) view.findViewById(R.id.tv_store);
        mTvCreate = (TextView) view.findViewById(R.id.tv_create_inventory);
    }

    private void initData() {
        requestSelectDone();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mTvStore.setOnClickListener(this);
        mTvCreate.setOnClickListener(this);
        mTvNum.setOnClickListener(this);
        // Tapping the loading or error layout sends the request again, so a failed load can be
        // retried.
        mEmptyLayout.setOnLayoutClickListener((View v) -> requestSelectDone());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Returns without a result bundle.
                popBack(null);
                break;
            case R.id.tv_num:
                // The dialog callback writes the entered value into this bean's selected store.
                showEditAmountWindow(sellerInventorySelectGoodsBean);
                break;
            case R.id.iv_reduce:
                // Decreases only while the count is above zero, and Math.max keeps it from going
                // below zero; e.g. 1 becomes 0, which also disables and greys out the minus
                // button.
                if (sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() > 0) {
                    sellerInventorySelectGoodsBean.getSelectStore().setTakingCnt(Math.max(0, sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() - 1));
                    mTvNum.setText(sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() + "");
                    if (sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() == 0) {
                        mIvReduce.setImageResource(R.mipmap.iv_reduce_none);
                        mIvReduce.setEnabled(false);
                    }
                }
                break;
            case R.id.iv_add:
                // When the count sits at zero, the minus button is re-enabled before incrementing,
                // so after 0 becomes 1 it can be decreased again.
                if (sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() != null && sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() == 0) {
                    mIvReduce.setImageResource(R.mipmap.iv_reduce_new);
                    mIvReduce.setEnabled(true);
                }
                sellerInventorySelectGoodsBean.getSelectStore().setTakingCnt(sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() + 1);
                mTvNum.setText(sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() + "");
                break;
            case R.id.tv_store:
                // The dialog offers every store distribution of this goods.
                showStoreSelectDialog(sellerInventorySelectGoodsBean.getDistributions());
                break;
            case R.id.tv_create_inventory:
                // Packs only the current goods into a new total bean and returns it under
                // AppConstants.KEY, the key initBundleData reads.
                List<SellerInventorySelectGoodsBean> selectGoodsBeanList = new ArrayList<>();
                selectGoodsBeanList.add(this.sellerInventorySelectGoodsBean);
                SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean = new SellerInventorySelectGoodsTotalBean(null, selectGoodsBeanList);
                sellerInventorySelectGoodsTotalBean.setSelectGoodsBeans(selectGoodsBeanList);
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConstants.KEY, sellerInventorySelectGoodsTotalBean);
                popBack(bundle);
                break;
            default:
                break;
        }
    }

    private StringCallback mScSelectDone = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Switches to the error state, whose layout click retries the request.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseSelectDone(response);
        }
    };

    private void requestSelectDone() {
        // The loading state is shown before the request so the screen is covered until the reply
        // arrives.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        HashMap<String, String> params = new HashMap<>();
        // Sends only the barcode id of the first goods in the argument list, so that list must be
        // non-empty; concatenating with an empty string turns the id into the text value.
        params.put("barcodeIdsStr", sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans().get(0).getBarcodeId() + "");
        HgdApi.getRequestInstance().requestDataNew(mScSelectDone, params, AppConstants.stock_check_select_goods_list, "normal");
    }


    /**
     * The reply must carry a boolean "success"; if it does not, getBoolean throws and the catch
     * shows the generic error. On success, "items" is parsed by Gson into goods beans; a null or
     * empty list is treated as an error.
     */
    protected void parseSelectDone(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerInventorySelectGoodsBean> selectGoodsBeanList = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<SellerInventorySelectGoodsBean>>() {
                        }.getType());
                if (selectGoodsBeanList != null && selectGoodsBeanList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    initMain(selectGoodsBeanList);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // The server "message" is shown when present and non-empty; otherwise a fixed
                // fallback text is shown.
                String errmsg = "";
                if (jsonObject.has("message")) {
                    errmsg = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(errmsg)) {
                    UIUtil.showToast(getActivity(), errmsg);
                } else {
                    UIUtil.showToast("选择商品失败");
                }
            }
        } catch (Exception e) {
            // Any parse or rendering failure, including one thrown inside initMain, ends in the
            // error state with a generic toast.
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void initMain(List<SellerInventorySelectGoodsBean> selectGoodsBeanList) {
        // After this the argument bean holds the server list, so index 0 is the server's first
        // goods and not the scanned entry.
        sellerInventorySelectGoodsTotalBean.setSelectGoodsBeans(selectGoodsBeanList);
        sellerInventorySelectGoodsBean = sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans().get(0);
        mTvGoodsName.setText(sellerInventorySelectGoodsBean.getGoodsName() + "");
        // An empty spec name shows blank, while an empty brand or unit name below shows "-".
        mTvSpecName.setText(TextUtils.isEmpty(sellerInventorySelectGoodsBean.getShopSkuName()) ? "" : sellerInventorySelectGoodsBean.getShopSkuName());
        mTvBrandName.setText(TextUtils.isEmpty(sellerInventorySelectGoodsBean.getBrandName()) ? "-" : sellerInventorySelectGoodsBean.getBrandName() + "");
        mTvUnitName.setText(!TextUtils.isEmpty(sellerInventorySelectGoodsBean.getUnitName()) ? sellerInventorySelectGoodsBean.getUnitName() + "" : "-");
        mTvBarCode.setText(sellerInventorySelectGoodsBean.getBarcode() + "");

        // The goods must have at least one distribution. The first distribution becomes the
        // selected store whose stock and count are displayed.
        InventorySkuStoreDistribution inventorySkuStoreDistribution = sellerInventorySelectGoodsTotalBean.getSelectGoodsBeans().get(0).getDistributions().get(0);
        sellerInventorySelectGoodsBean.setSelectStore(inventorySkuStoreDistribution);
        mTvStock.setText(inventorySkuStoreDistribution.getCurrentCnt() + "");
        mTvStore.setText(inventorySkuStoreDistribution.getStoreName() + "");
        // A null taking count shows an empty quantity instead of the text "null".
        mTvNum.setText(inventorySkuStoreDistribution.getTakingCnt() != null ? inventorySkuStoreDistribution.getTakingCnt() + "" : "");


        // A null count disables both buttons, so the number dialog is the only way to enter a
        // first value. A non-null count, including zero, enables both buttons.
        if (inventorySkuStoreDistribution.getTakingCnt() == null) {
            mIvReduce.setImageResource(R.mipmap.iv_reduce_none);
            mIvReduce.setEnabled(false);
            mIvAdd.setImageResource(R.mipmap.iv_add_none);
            mIvAdd.setEnabled(false);
        } else {
            mIvReduce.setImageResource(R.mipmap.iv_reduce_new);
            mIvReduce.setEnabled(true);
            mIvAdd.setImageResource(R.mipmap.iv_add_new);
            mIvAdd.setEnabled(true);
        }
    }


    /**
     * 编辑库存数量
     */
    private void showEditAmountWindow(SellerInventorySelectGoodsBean sellerInventorySelectGoodsBean) {
        SellerEditInventoryGoodsCntDialog editInventoryGoodsCntDialog = new SellerEditInventoryGoodsCntDialog(getMyActivity(), sellerInventorySelectGoodsBean);
        // Back presses and outside touches do not dismiss the dialog.
        editInventoryGoodsCntDialog.setCancelable(false);
        editInventoryGoodsCntDialog.setCanceledOnTouchOutside(false);
        editInventoryGoodsCntDialog.show();
        editInventoryGoodsCntDialog.setCallBack((Object object) -> {
            // A null result or -1 means nothing was entered and is ignored; any other result is
            // cast to Double.
            if (object != null && !object.equals(-1)) {
                Double result = (Double) object;
                sellerInventorySelectGoodsBean.getSelectStore().setTakingCnt(result);
                mTvNum.setText(result + "");
                // A zero result disables only the minus button and leaves plus as it was. A
                // non-zero result, e.g. 5 entered while the count was null, enables both.
                if (sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt() == 0) {
                    mIvReduce.setImageResource(R.mipmap.iv_reduce_none);
                    mIvReduce.setEnabled(false);
                } else {
                    mIvReduce.setImageResource(R.mipmap.iv_reduce_new);
                    mIvReduce.setEnabled(true);
                    mIvAdd.setImageResource(R.mipmap.iv_add_new);
                    mIvAdd.setEnabled(true);
                }
            }
        });
    }

    private void showStoreSelectDialog(List<InventorySkuStoreDistribution> inventorySkuStoreDistributionList) {
        // The current store id is passed in, together with the list, so the dialog knows which
        // store is already selected.
        SellerInventoryStoreDialog inventoryStoreDialog = new SellerInventoryStoreDialog(getMyActivity(), sellerInventorySelectGoodsBean.getSelectStore().getStoreId(), inventorySkuStoreDistributionList);
        inventoryStoreDialog.setCancelable(true);
        inventoryStoreDialog.setCanceledOnTouchOutside(true);
        inventoryStoreDialog.show();
        inventoryStoreDialog.setCallBack((Object object) -> {
            if (object instanceof InventorySkuStoreDistribution) {
                InventorySkuStoreDistribution store = (InventorySkuStoreDistribution) object;
                // Picking the store that is already selected changes nothing.
                if (sellerInventorySelectGoodsBean.getSelectStore().getStoreId() != null && sellerInventorySelectGoodsBean.getSelectStore().getStoreId().equals(store.getStoreId())) {
                    return;
                }
                // Builds a new distribution instead of using the picked one. Store id, name, stock
                // and checked flag come from the picked store, while the taking counts and type
                // come from the previous selection. For example, a count of 3 entered at store A
                // stays 3 after switching to store B, and B's stock is shown.
                InventorySkuStoreDistribution mInventorySkuStoreDistribution = new InventorySkuStoreDistribution();
                mInventorySkuStoreDistribution.setStoreId(store.getStoreId());
                mInventorySkuStoreDistribution.setStoreName(store.getStoreName());
                mInventorySkuStoreDistribution.setCurrentCnt(store.getCurrentCnt());
                mInventorySkuStoreDistribution.setChecked(store.getChecked());
                mInventorySkuStoreDistribution.setTakingBeforeCnt(sellerInventorySelectGoodsBean.getSelectStore().getTakingBeforeCnt());
                mInventorySkuStoreDistribution.setTakingCnt(sellerInventorySelectGoodsBean.getSelectStore().getTakingCnt());
                mInventorySkuStoreDistribution.setType(sellerInventorySelectGoodsBean.getSelectStore().getType());
                sellerInventorySelectGoodsBean.setSelectStore(mInventorySkuStoreDistribution);
                mTvStore.setText(sellerInventorySelectGoodsBean.getSelectStore().getStoreName() + "");
                mTvStock.setText(sellerInventorySelectGoodsBean.getSelectStore().getCurrentCnt() + "");
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar colors are applied again whenever the fragment becomes visible after
        // being hidden.
        if (!hidden) {
            setStatusBar();
        }
    }
}
