/*
 * Shows a supplier's goods for one brand and shop, and lets the user set one stock count on many
 * of them at once. Data loads through requestData into mScData, and parserListData fills
 * SupGoodsAdapter. Pressing the set-count bar turns on edit mode, which shows a checkbox on every
 * row. The select-all control and the row checkboxes share mIntAllChooseState, mIntChooseNum and
 * mIntTotalNum to keep the select-all label in step with the rows. Confirming checks the input in
 * prepareForBatchSetCnt, posts the chosen goods ids to the batch endpoint, and refreshes on
 * success. refreshData always resets edit mode and selection before it reloads, and both EventBus
 * string events and onDataReset lead into it.
 */
package com.valratia.seller.ui.brand;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerBatchSupCntRequestBean;
import com.valratia.seller.bean.SellerBrandSupInfoBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SellerSupGoodsShelfFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SellerSupGoodsShelfFragment";

    /**
     * mLlSetCnt is the bar that enters edit mode, and mLlEdit is the select-all and confirm bar.
     * Exactly one of the two is visible at a time, and onClick and refreshData swap them.
     */
    private LinearLayout mLlSetCnt, mLlEdit;

    private TextView mTvAction;

    private EmptyLayout mEmptyLayout;

    private LinearLayout mLlAllChoose;

    private ImageView mIvAllChoose;
    private TextView mTvAllChoose, mTvConfirm;
    private EditText mEtNum;

    private WRecyclerView mRvMain;
    private SupGoodsAdapter mSupGoodsAdapter;

    /**
     * 传递过来数据
     */
    private Long mLongShopId;
    /**
     * Filled from the fragment arguments and sent back with every list request, every batch
     * request and every row's detail page.
     */
    private String mStrSupName;
    private Integer mIntBrandId, mIntSupId;

    //上下架程 状态
    private String mStrPutawayState = "putaway";

    /**
     * True while rows show checkboxes. convert reads it on each bind to choose the row layout, and
     * row-body taps are ignored while it is set.
     */
    private boolean isEdit = false;

    /**
     * mIntChooseNum counts checked rows, mIntCnt holds the last stock value parsed from mEtNum,
     * and mIntTotalNum is the server's "total" from the last successful list load.
     */
    private int mIntChooseNum, mIntCnt, mIntTotalNum;

    // 是否全选 0 未全选 1 已全选 2 半选
    private int mIntAllChooseState = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_sup_goods_all, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar styling is applied here and again in onHiddenChanged, so it comes back each
        // time the fragment is shown after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The isRegistered guard stops a second onActivityCreated from registering twice.
        // onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: the arguments must be read before any request uses the ids, views must
        // exist before listeners attach, and the adapter must exist before initData sets it.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When a numeric key is missing, Bundle returns 0, so the ids then default to 0. When
            // there is no bundle at all, they stay null.
            mStrSupName = bundle.getString("supName", "");

            mLongShopId = bundle.getLong("shopId");
            mIntBrandId = bundle.getInt("brandId");
            mIntSupId = bundle.getInt("supId");
        }
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);

        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Nested scrolling is off, which leaves pull-to-refresh on WRecyclerView as the way to
        // reload.
        mRvMain.setNestedScrollingEnabled(false);

        mLlSetCnt = view.findViewById(R.id.ll_set_cnt);
        mTvAction = view.findViewById(R.id.tv_action);
        mLlEdit = view.findViewById(R.id.ll_edit);

        // The screen starts out of edit mode, which matches isEdit = false.
        mLlSetCnt.setVisibility(View.VISIBLE);
        mLlEdit.setVisibility(View.GONE);

        mLlAllChoose = view.findViewById(R.id.ll_all_choose);
        mIvAllChoose = view.findViewById(R.id.iv_all_select);
        mTvAllChoose = view.findViewById(R.id.tv_all_choose);
        mEtNum = view.findViewById(R.id.et_num);
        mTvConfirm = view.findViewById(R.id.tv_confirm);

        // Built with a null list. Rows only arrive later through setNewData in parserListData.
        mSupGoodsAdapter = new SupGoodsAdapter(getMyActivity(), null);
    }


    private void initData() {
        mRvMain.setAdapter(mSupGoodsAdapter);

        // Posted to the next main-thread loop pass, so the loading state and the request start
        // after the view setup in onActivityCreated has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    private void initListener() {

        mLlSetCnt.setOnClickListener(this);
        mLlAllChoose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        // Tapping the error or empty layout runs a full refreshData, so a retry also leaves edit
        // mode and clears any selection.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                refreshData();
            }
        });

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before every edit the size drops to 9dip, and onTextChanged then picks the final
                // size. An empty field stays at 9dip and any text shows at 15dip.
                mEtNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mEtNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                } else {
                    mEtNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            //点击设置库存
            case R.id.ll_set_cnt:
                // Clears any stock value left from an earlier edit session, so the user has to
                // enter a new one.
                mEtNum.setText("");

                mLlSetCnt.setVisibility(View.GONE);
                mLlEdit.setVisibility(View.VISIBLE);

                isEdit = true;

                // Rebinds every row so convert shows the checkboxes now that isEdit is true.
                mSupGoodsAdapter.notifyDataSetChanged();
                break;
            //点击全选
            case R.id.ll_all_choose:
                // States 0 (none selected) and 2 (some selected) both move to select-all, and only
                // state 1 clears everything. For example, with 3 rows loaded and a total of 3,
                // tapping from state 2 marks all 3 rows and shows "全选(3/3)".
                switch (mIntAllChooseState) {
                    case 0:
                        mIntAllChooseState = 1;
                        setAllChooseState(true);

                        for (SellerBrandSupInfoBean itemBean : mSupGoodsAdapter.getData()) {
                            itemBean.setChoose(true);
                        }
                        // The count is the number of loaded rows, while the denominator is the
                        // server total.
                        mIntChooseNum = mSupGoodsAdapter.getData().size();
                        mTvAllChoose.setText("全选(" + mIntChooseNum + "/" + mIntTotalNum + ")");
                        mSupGoodsAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        mIntAllChooseState = 0;
                        mIntChooseNum = 0;
                        setAllChooseState(false);
                        // The label goes back to plain "全选" without a count whenever nothing is
                        // selected.
                        mTvAllChoose.setText("全选");

                        for (SellerBrandSupInfoBean itemBean : mSupGoodsAdapter.getData()) {
                            itemBean.setChoose(false);
                        }
                        mSupGoodsAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        mIntAllChooseState = 1;
                        setAllChooseState(true);

                        for (SellerBrandSupInfoBean itemBean : mSupGoodsAdapter.getData()) {
                            itemBean.setChoose(true);
                        }
                        mIntChooseNum = mSupGoodsAdapter.getData().size();
                        mTvAllChoose.setText("全选(" + mIntChooseNum + "/" + mIntTotalNum + ")");
                        mSupGoodsAdapter.notifyDataSetChanged();
                        break;
                }
                break;
            //确认设置库存
            case R.id.tv_confirm:
                // All validation happens inside requestBatchSetCnt, through prepareForBatchSetCnt.
                requestBatchSetCnt();
                break;
        }
    }

    //商品列表代码
    public class SupGoodsAdapter extends BaseQuickAdapter<SellerBrandSupInfoBean, BaseViewHolder> {

        private static final String TAG = "SupGoodsAdapter";

        public SupGoodsAdapter(Context context, List<SellerBrandSupInfoBean> itemBeans) {
            super(R.layout.seller_item_sup_goods, itemBeans);
        }

        @Override
        public void convert(BaseViewHolder helper, SellerBrandSupInfoBean itemBean) {

            View vImage = helper.getView(R.id.iv_goods_pic);

            if (isEdit) {
                helper.setVisible(R.id.tv_set_cnt, View.INVISIBLE);
                helper.setVisible(R.id.iv_goods_select, true);
                helper.setChecked(R.id.iv_goods_select, itemBean.isChoose());
                CommonMethod.setMargins(vImage, 0, 0, 0, 0);
            } else {
                helper.setVisible(R.id.tv_set_cnt, View.VISIBLE);
                helper.setVisible(R.id.iv_goods_select, false);
                CommonMethod.setMargins(vImage, DensityUtils.dip2px(22), 0, 0, 0);
            }

            helper.setImageByUrl(R.id.iv_goods_pic, itemBean.getGoodsUrl());
            helper.setText(R.id.tv_goods_name, itemBean.getGoodsName() + "");
            helper.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(itemBean.getMinReservePrice() == null ? 0 : itemBean.getMinReservePrice().doubleValue()));
            helper.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(itemBean.getMinPrice() == null ? 0 : itemBean.getMinPrice().doubleValue()));
            helper.setText(R.id.tv_cnt, itemBean.getCnt() + "");

            // Listeners are reattached on every bind, so each one captures the bean currently
            // shown in that row.
            myViewClick(helper, itemBean);
        }

        public void myViewClick(BaseViewHolder helper, SellerBrandSupInfoBean itemBean) {

            //点击选择商品
            helper.setOnClickListener(R.id.iv_goods_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean flag is flipped first, and every branch below reads the new value.
                    itemBean.setChoose(!itemBean.isChoose());
                    if (itemBean.isChoose()) {
                        // A shortcut for the last unchecked row. For example, with a total of 5
                        // and 4 already chosen, this tap gives 5/5 and the full select-all state
                        // without a recount.
                        if (mIntChooseNum == mIntTotalNum - 1) {
                            mIntChooseNum = mIntTotalNum;
                            mIntAllChooseState = 1;
                            setAllChooseState(true);
                            mTvAllChoose.setText("全选(" + mIntTotalNum + "/" + mIntTotalNum + ")");
                        } else {
                            mIntAllChooseState = 2;
                            setAllChooseState(false);
                            mIntChooseNum = 0;
                            // Otherwise the count is rebuilt from the beans' flags, and the label
                            // changes to "已选(n)" in the partial state.
                            for (SellerBrandSupInfoBean mItemBean : mSupGoodsAdapter.getData()) {
                                if (mItemBean.isChoose()) {
                                    mIntChooseNum++;
                                }
                            }
                            mTvAllChoose.setText("已选(" + mIntChooseNum + ")");
                        }
                    } else {
                        // If more than one row was chosen before this uncheck, at least one is
                        // still chosen, so the state stays partial and the count is rebuilt. If
                        // one or none was chosen, the state goes back to 0 and the plain "全选"
                        // label.
                        if (mIntChooseNum > 1) {
                            mIntAllChooseState = 2;
                            setAllChooseState(false);
                            mIntChooseNum = 0;
                            for (SellerBrandSupInfoBean mItemBean : mSupGoodsAdapter.getData()) {
                                if (mItemBean.isChoose()) {
                                    mIntChooseNum++;
                                }
                            }
                            mTvAllChoose.setText("已选(" + mIntChooseNum + ")");
                        } else {
                            mIntChooseNum = 0;
                            mIntAllChooseState = 0;
                            setAllChooseState(false);
                            mTvAllChoose.setText("全选");
                        }
                    }
                }
            });

            helper.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row-body taps only open the detail page outside edit mode. In edit mode,
                    // only the checkbox reacts.
                    if (isEdit) return;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(AppConstants.KEY, itemBean);
                    bundle.putInt("supId", mIntSupId);
                    bundle.putInt("brandId", mIntBrandId);
                    bundle.putLong("shopId", mLongShopId);
                    // Opens the "sup_set_reserve" page with the tapped bean and the same shop,
                    // brand and supplier ids.
                    openPage("sup_set_reserve", bundle, true);
                }
            });
        }
    }


    /**
     * Callback for the list request. Both outcomes stop the refresh indicator. A transport error
     * shows the network-error layout, and a response is handed to parserListData.
     */
    private StringCallback mScData = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();

            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }

            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();

            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }

            parserListData(response);
        }
    };

    private void requestData() {

        HashMap<String, String> mMapParams = new HashMap<String, String>();
        mMapParams.put("brandId", mIntBrandId + "");
        mMapParams.put("supId", mIntSupId + "");
        mMapParams.put("shopId", mLongShopId + "");
        mMapParams.put("putaway", mStrPutawayState + "");
        // The "newGoodsSaleState" key is sent with itself as its value.
        mMapParams.put("newGoodsSaleState", "newGoodsSaleState");
        HgdApi.getRequestInstance().requestDataNew(mScData, mMapParams,
                "/api/v4/brandManage/supGoodsInfo", "normal");
    }

    /**
     * On "success" true, hides the empty layout, parses "items" into beans with Gson and reads
     * "total". A false flag, or any parse failure such as a missing key, shows the network-error
     * layout. Only the API-failure path also calls CommonMethod.handleApiException.
     */
    private void parserListData(String resposne) {
        try {
            JSONObject mJsonObject = new JSONObject(resposne);
            boolean mState = mJsonObject.getBoolean("success");
            if (mState) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                Gson mGson = new Gson();
                List<SellerBrandSupInfoBean> tItems
                        = mGson.fromJson(mJsonObject.getString("items"),
                        new TypeToken<List<SellerBrandSupInfoBean>>() {
                        }.getType());
                mIntTotalNum = mJsonObject.getInt("total");

                // Applies the current select-all state to the fresh beans. State 0 clears every
                // flag and state 1 sets every flag. State 2 has no case, so the beans keep
                // whatever Gson parsed.
                switch (mIntAllChooseState) {
                    case 0:
                        for (SellerBrandSupInfoBean itemBean : tItems) {
                            itemBean.setChoose(false);
                        }
                        break;
                    case 1:
                        for (SellerBrandSupInfoBean itemBean : tItems) {
                            itemBean.setChoose(true);
                        }
                        break;
                }

                mSupGoodsAdapter.setNewData(tItems);

                // After the adapter gets the list, a null or empty result changes the hidden
                // layout to the no-data view.
                if (tItems == null || tItems.size() <= 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getActivity(), mJsonObject, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Only swaps the select-all icon. Callers update the state, the count and the label
     * themselves.
     */
    private void setAllChooseState(boolean isSelectAll) {
        if (isSelectAll) {
            mIvAllChoose.setImageResource(R.mipmap.choose_true);
        } else {
            mIvAllChoose.setImageResource(R.mipmap.choose_false);
        }
    }

    /**
     * Returns true when the batch request must not be sent, after showing a toast. It stops on no
     * network, state 0 (nothing selected), an empty input, a non-integer input such as "abc", or a
     * negative value such as "-3". An input of "0" passes and is stored in mIntCnt.
     */
    private boolean prepareForBatchSetCnt() {
        //判断有无网络
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        if (mIntAllChooseState == 0) {
            UIUtil.showToast("请选择需要设置的商品");
            return true;
        }

        if (TextUtils.isEmpty(mEtNum.getText().toString().trim())) {
            UIUtil.showToast("请设置库存");
            return true;
        } else {
            try {
                mIntCnt = Integer.parseInt(mEtNum.getText().toString().trim());
            } catch (NumberFormatException e) {
                UIUtil.showToast("请设置库存");
                return true;
            }
            if (mIntCnt < 0) {
                UIUtil.showToast("库存不能小于0");
                return true;
            }
        }
        return false;
    }

    private void requestBatchSetCnt() {
        if (prepareForBatchSetCnt()) return;

        showWaitDialog();

        SellerBatchSupCntRequestBean mRequestBean = new SellerBatchSupCntRequestBean();

        List<Long> goodsList = new ArrayList<>();
        // setAll is always false, so the server receives an explicit id list built from the beans
        // that are currently checked.
        mRequestBean.setAll(false);
        for (SellerBrandSupInfoBean itemBean : mSupGoodsAdapter.getData()) {
            if (itemBean.isChoose()) {
                goodsList.add(itemBean.getGoodsId());
            }
        }
        mRequestBean.setGoodsIdList(goodsList);
        mRequestBean.setShopId(mLongShopId);
        // The Integer ids are turned into Long through their string form. A null id becomes "null"
        // and makes parseLong throw.
        mRequestBean.setBrandId(Long.parseLong(mIntBrandId + ""));
        mRequestBean.setSupId(Long.parseLong(mIntSupId + ""));
        mRequestBean.setCnt(mIntCnt);

        // Gson serializes the request bean, and the result is posted as a JSON body.
        String param = new Gson().toJson(mRequestBean);

        HgdApi.getRequestInstance().requestDataWithJson(mScBatchSetCnt, param,
                "/api/v5/brandManage/batchSaveReserve", "true");
    }

    /**
     * Callback for the batch request. A transport error only shows a generic toast and leaves edit
     * mode and the selection as they were, so the user can retry.
     */
    private StringCallback mScBatchSetCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();

            parserBatchSetCntData(response);
        }
    };

    /**
     * On success it shows a toast and reloads through refreshData, which also leaves edit mode. On
     * failure it shows the server's "message" when one is present and non-empty, or a fixed
     * failure text otherwise. Malformed JSON leads to a retry toast.
     */
    private void parserBatchSetCntData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            if (success) {
                UIUtil.showToast("上架成功");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                refreshData();
            } else {
                hideWaitDialog();
                String msg = object.has("message") ? object.getString("message") : "";
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("上架失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            hideWaitDialog();
            UIUtil.showToast("上架失败，请重试");
        }
    }

    /**
     * Resets the selection state, the count, the icon, the label and edit mode before requesting,
     * so parserListData always meets state 0 after a refresh and clears every bean flag.
     */
    private void refreshData() {
        mIntAllChooseState = 0;
        mIntChooseNum = 0;
        setAllChooseState(false);
        mTvAllChoose.setText("全选");

        isEdit = false;

        mLlSetCnt.setVisibility(View.VISIBLE);
        mLlEdit.setVisibility(View.GONE);

        requestData();
    }

    @Override
    protected void onDataReset(Bundle extras) {
        super.onDataReset(extras);

        LoggerUtil.d(TAG, "onDataReset");
        // Only reloads when the extras carry a "refresh" key, whatever its value.
        if (extras != null && extras.containsKey("refresh")) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            refreshData();
        }
    }

    @Subscribe
    public void onEvent(String tag) {
        if (tag != null) {
            LoggerUtil.d(TAG, "onEvent");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
