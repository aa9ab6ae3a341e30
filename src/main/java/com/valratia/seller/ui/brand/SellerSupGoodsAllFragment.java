/*
 * Lists one supplier's goods for a brand and shop, and lets the user select rows and save one
 * stock count for all of them in a single request. onActivityCreated registers on the default
 * EventBus, reads the arguments, finds views, attaches listeners and then posts the first load.
 * requestData sends the query, and mScData hands the reply to parserListData, which fills the
 * adapter and posts a count summary on the bus. Selection lives in two places that must agree: the
 * fragment fields (isEdit, mIntAllChooseState, mIntChooseNum, mIntTotalNum) and each bean's choose
 * flag, which the adapter reads when binding rows. refreshData zeroes both and reloads, and every
 * reload path goes through it.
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
import com.valratia.seller.bean.SellerSupGoodsNumBean;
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

/**
 * Handles clicks for the set-count toggle, the select-all row and the confirm button through one
 * onClick switch on view ids.
 */
public class SellerSupGoodsAllFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerSupGoodsAllFragment";
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private SupGoodsAdapter mSupGoodsAdapter;
    /**
     * Sent as the putaway filter on every list request; nothing in this class reassigns it.
     */
    private String mStrPutawayState = "all";
    private String mStrSupName;
    /**
     * The three ids stay null if the fragment gets no arguments; when arguments exist, missing
     * keys read as 0.
     */
    private Long mLongShopId;
    private Integer mIntSupId;
    private Integer mIntBrandId;


    private LinearLayout mLlSetCnt;
    private TextView mTvAction;
    private LinearLayout mLlEdit;
    private LinearLayout mLlAllChoose;
    private ImageView mIvAllChoose;
    private TextView mTvAllChoose;
    private EditText mEtNum;
    private TextView mTvConfirm;

    /**
     * True while the batch-edit bar is shown. The adapter reads it on every bind to show the
     * select box and hide the set-count label, and row taps are ignored while it is set.
     */
    private boolean isEdit = false;

    private int mIntAllChooseState = 0;//全选状态，0默认状态，显示全选文字-点击则全选,1-全选状态，显示“全选（6/6）”-点击取消全选，2-未全选，显示“已选（3）”-点击全选
    /**
     * Server-reported total from the last list reply, not the loaded row count; it is the
     * denominator in the select-all label and decides when one more tick completes the selection.
     */
    private int mIntTotalNum;
    private int mIntChooseNum;//已选商品数量

    /**
     * Stock value parsed by prepareForBatchSetCnt and then sent by requestBatchSetCnt; it only
     * holds a checked value after the prepare step returns false.
     */
    private int mIntCnt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against
        // container.
        View layout = inflater.inflate(R.layout.seller_fragment_sup_goods_all, null);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar belongs to the activity, so its colour is applied here and again in
        // onHiddenChanged whenever this fragment is shown.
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
        // EventBus throws when the same subscriber registers twice, so registration is guarded; it
        // is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: the ids must be read before initData triggers requestData, and views must
        // be found before initListener attaches to them.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    //得到所需参数
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrSupName = bundle.getString("supName", "");
            mLongShopId = bundle.getLong("shopId");
            mIntBrandId = bundle.getInt("brandId");
            mIntSupId = bundle.getInt("supId");
        }
    }


    //初始化view
    private void initView(View layout) {
        mEmptyLayout = layout.findViewById(R.id.view_empty_layout);
        mRvMain = layout.findViewById(R.id.rv_main);
        // Nested scrolling is turned off, so the list's own scrolling is not shared with an
        // enclosing scroll container.
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);

        mLlSetCnt = layout.findViewById(R.id.ll_set_cnt);
        mTvAction = layout.findViewById(R.id.tv_action);

        mLlEdit = layout.findViewById(R.id.ll_edit);

        // Starts in view mode: the set-count button is visible and the edit bar with select-all
        // and the count input is hidden.
        mLlSetCnt.setVisibility(View.VISIBLE);
        mLlEdit.setVisibility(View.GONE);

        mLlAllChoose = layout.findViewById(R.id.ll_all_choose);
        mIvAllChoose = layout.findViewById(R.id.iv_all_select);

        mTvAllChoose = layout.findViewById(R.id.tv_all_choose);

        mEtNum = layout.findViewById(R.id.et_num);

        mTvConfirm = layout.findViewById(R.id.tv_confirm);


        // Created with no rows; parserListData supplies them through setNewData.
        mSupGoodsAdapter = new SupGoodsAdapter(getMyActivity(), null);
    }

    //初始化数据
    private void initData() {
        mRvMain.setAdapter(mSupGoodsAdapter);
        // Posted to the main thread queue, so the loading state and the first request run after
        // the current lifecycle callback has returned.
        new Handler().post(() -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });
    }

    //监听
    private void initListener() {
        mLlSetCnt.setOnClickListener(this);
        mLlAllChoose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);


        // Tapping the error or empty layout retries through refreshData, which also drops any
        // selection.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            refreshData();
        });

        mRvMain.setXRecyclerViewListener(() -> refreshData());

        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Text is 9dip while the field is empty and 15dip once it holds input;
                // onTextChanged applies the final size after each edit.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_set_cnt:
                // Entering edit mode clears the count input and rebinds every row so the select
                // boxes appear; the selection itself is left as it was.
                mEtNum.setText("");
                mLlSetCnt.setVisibility(View.GONE);
                mLlEdit.setVisibility(View.VISIBLE);

                isEdit = true;
                mSupGoodsAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_all_choose:
                // Three-state toggle: states 0 and 2 select every loaded row, state 1 clears them.
                // Example: server total 10 with 6 rows loaded gives the label 全选(6/10), because
                // the count is the loaded size and not the total.
                switch (mIntAllChooseState) {
                    case 0:
                        mIntAllChooseState = 1;
                        setAllChooseState(true);
                        for (SellerBrandSupInfoBean bean : mSupGoodsAdapter.getData()
                        ) {
                            bean.setChoose(true);
                        }
                        mIntChooseNum = mSupGoodsAdapter.getData().size();

                        mTvAllChoose.setText("全选(" + mIntChooseNum + "/" + mIntTotalNum + ")");
                        mSupGoodsAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // Clearing resets the count and label to the plain select-all text and
                        // unticks every loaded row.
                        mIntAllChooseState = 0;
                        mIntChooseNum = 0;

                        setAllChooseState(false);
                        mTvAllChoose.setText("全选");
                        for (SellerBrandSupInfoBean bean : mSupGoodsAdapter.getData()
                        ) {
                            bean.setChoose(false);
                        }
                        mSupGoodsAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        mIntAllChooseState = 1;
                        setAllChooseState(true);
                        for (SellerBrandSupInfoBean bean : mSupGoodsAdapter.getData()
                        ) {
                            bean.setChoose(true);
                        }
                        mIntChooseNum = mSupGoodsAdapter.getData().size();

                        mTvAllChoose.setText("全选(" + mIntChooseNum + "/" + mIntTotalNum + ")");
                        mSupGoodsAdapter.notifyDataSetChanged();
                        break;
                }
                break;
            case R.id.tv_confirm:
                // Validation, the request and the reload all follow from requestBatchSetCnt.
                requestBatchSetCnt();
                break;
        }
    }

    //请求数据
    private void requestData() {
        // Every value is sent as a string; the ids are joined with the empty string, so a null id
        // is sent as the text null.
        HashMap data = new HashMap<>();
        data.put("brandId", mIntBrandId + "");
        data.put("supId", mIntSupId + "");
        data.put("shopId", mLongShopId + "");
        data.put("putaway", "" + mStrPutawayState);
        data.put("newGoodsSaleState", "newGoodsSaleState");
        HgdApi.getRequestInstance().requestDataNew(mScData, data, "/api/v4/brandManage/supGoodsInfo", "normal");
    }

    private StringCallback mScData = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure the refresh spinner is stopped and the error layout shown;
            // tapping it retries.
            hideWaitDialog();

            // The null check covers a reply that arrives before initView has set the list view.
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response);
        }
    };

    /**
     * Any parse problem, such as a missing success, items or total key or invalid JSON, falls into
     * the catch and shows the error layout.
     */
    private void parserListData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            boolean isSuccess = obj.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerBrandSupInfoBean> list = gson.fromJson(obj.getString("items"), new TypeToken<List<SellerBrandSupInfoBean>>() {
                }.getType());

                mIntTotalNum = obj.getInt("total");
                // Carries the current selection mode onto new rows: state 0 unticks all, state 1
                // ticks all, and state 2 keeps the flags exactly as deserialized. The state is
                // usually 0 here, since refreshData resets it, but a select-all tapped before the
                // first reply arrives leaves it at 1.
                switch (mIntAllChooseState) {
                    case 0:
                        for (SellerBrandSupInfoBean bean : list
                        ) {
                            bean.setChoose(false);
                        }
                        break;
                    case 1:
                        for (SellerBrandSupInfoBean bean : list
                        ) {
                            bean.setChoose(true);
                        }
                        break;
                }
                mSupGoodsAdapter.setNewData(list);

                // The put-away count is taken from the first row's haveCnt, so each row is read as
                // carrying the same aggregate. Example: total 20 and haveCnt 12 post a summary of
                // 20 all, 12 put away and 8 not put away.
                if (list != null && list.size() > 0) {
                    SellerSupGoodsNumBean numBean = new SellerSupGoodsNumBean();
                    numBean.setAllNum(mIntTotalNum);
                    numBean.setPutAwayNum(list.get(0).getHaveCnt());
                    numBean.setUnPutAwayNum(mIntTotalNum - list.get(0).getHaveCnt());
                    EventBus.getDefault().post(numBean);
                } else {
                    // An empty list is set on the adapter first and then covered by the no-data
                    // layout, with no summary posted.
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }

            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // A failed reply shows the error layout, and the response object goes to the
                // shared handler with a fallback message.
                CommonMethod.handleApiException(getActivity(), obj, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void setAllChooseState(boolean isAll) {
        if (isAll) {
            mIvAllChoose.setImageResource(R.mipmap.choose_true);
        } else {
            mIvAllChoose.setImageResource(R.mipmap.choose_false);
        }
    }

    /**
     * Returns true when the batch save must stop; each check shows its own toast. Checks run in
     * order: connectivity, any selection, a non-blank count, a parsable int, and not negative.
     * Input such as "abc" or a value beyond int range throws NumberFormatException and gets the
     * same toast as blank input.
     */
    private boolean prepareForBatchSetCnt() {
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
        }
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
        return false;
    }

    private void requestBatchSetCnt() {
        // The inverted result means any failed check ends the method before the wait dialog is
        // shown.
        if (prepareForBatchSetCnt()) return;
        showWaitDialog();


        SellerBatchSupCntRequestBean setCntRequestBean = new SellerBatchSupCntRequestBean();
        List<Long> goodsIdList = new ArrayList<>();
        // The request never uses the all flag; it always lists explicit goods ids, and only loaded
        // rows can be included.
        setCntRequestBean.setAll(false);
        for (SellerBrandSupInfoBean bean : mSupGoodsAdapter.getData()
        ) {
            if (bean.isChoose()) {
                goodsIdList.add(bean.getGoodsId());
            }


        }
        setCntRequestBean.setGoodsIdList(goodsIdList);

        setCntRequestBean.setShopId(mLongShopId);
        // The Integer ids are widened to Long by formatting and reparsing them as text.
        setCntRequestBean.setBrandId(Long.parseLong(mIntBrandId + ""));
        setCntRequestBean.setSupId(Long.parseLong(mIntSupId + ""));

        setCntRequestBean.setCnt(mIntCnt);

        Gson gson = new Gson();
        String json = gson.toJson(setCntRequestBean);

        // Unlike requestData, the body is the Gson-serialized bean sent as JSON.
        HgdApi.getRequestInstance().requestDataWithJson(mScBatchSetCnt, json, "/api/v5/brandManage/batchSaveReserve", "true");
    }

    private StringCallback mScBatchSetCnt = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Any transport failure shows a generic toast and leaves edit mode and the selection
            // as they are, so the user can retry.
            hideWaitDialog();

            UIUtil.showToast(R.string.OtherException);

        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserBatchSetCntData(response);
        }
    };

    private void parserBatchSetCntData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            boolean isSuccess = obj.getBoolean("success");

            // On success the list shows the loading state, and refreshData runs after 500 ms; it
            // leaves edit mode and reloads the counts.
            if (isSuccess) {
                UIUtil.showToast("上架成功");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 500);
            } else {
                hideWaitDialog();
                // The server message is shown if present and non-empty; otherwise a fixed failure
                // text is shown.
                String msg = obj.has("message") ? obj.getString("message") : "";
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("上架失败");
                }
            }
        } catch (Exception e) {
            // Invalid JSON or a missing success key lands here; it gets its own retry message, and
            // the selection is kept.
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("上架失败，请重试");
        }
    }


    /**
     * Resets every piece of selection and edit state before reloading, so the reply is parsed in
     * state 0 and every row comes back unticked. Callers set the loading layout themselves where
     * they want it.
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

    /**
     * Inner, non-static class, so binding and click handling read and update the fragment's
     * selection fields directly.
     */
    public class SupGoodsAdapter extends BaseQuickAdapter<SellerBrandSupInfoBean, BaseViewHolder> {
        private static final String TAG = "SupGoodsAdapter";

        public SupGoodsAdapter(Context context, List<SellerBrandSupInfoBean> list) {
            super(R.layout.seller_item_sup_goods, list);
        }

        @Override
        public void convert(BaseViewHolder helper, SellerBrandSupInfoBean itemBean) {

            View view = helper.getView(R.id.iv_goods_pic);
            // In edit mode the set-count label hides, the select box shows the bean's flag, and
            // the picture's left margin drops from 22dp to 0.
            if (isEdit) {

                helper.setVisible(R.id.tv_set_cnt, View.INVISIBLE);
                helper.setVisible(R.id.iv_goods_select, true);
                helper.setChecked(R.id.iv_goods_select, itemBean.isChoose());

                CommonMethod.setMargins(view, 0, 0, 0, 0);

            } else {
                helper.setVisible(R.id.tv_set_cnt, View.VISIBLE);
                helper.setVisible(R.id.iv_goods_select, false);

                CommonMethod.setMargins(view, DensityUtils.dip2px(22), 0, 0, 0);
            }
            helper.setImageByUrl(R.id.iv_goods_pic, itemBean.getGoodsUrl());
            helper.setText(R.id.tv_goods_name, "" + itemBean.getGoodsName());
            // A null price is shown as 0.0 run through the same formatter, instead of failing the
            // bind.
            helper.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(itemBean.getMinReservePrice() == null ? 0.0 : itemBean.getMinReservePrice()));
            helper.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(itemBean.getMinPrice() == null ? 0.0 : itemBean.getMinPrice()));
            helper.setText(R.id.tv_cnt, "" + itemBean.getCnt());

            // Listeners are set again on each bind because a recycled holder must act on its
            // current bean.
            myViewClick(helper, itemBean);
        }

        public void myViewClick(final BaseViewHolder helper, final SellerBrandSupInfoBean itemBean) {
            helper.setOnClickListener(R.id.iv_goods_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mIntChooseNum still holds the count from before this tap. When ticking, if
                    // the count was total minus one the selection becomes complete: total 6 with 5
                    // chosen goes to state 1 with label 全选(6/6). Otherwise it counts the ticked
                    // loaded rows again and moves to state 2, showing 已选(n).
                    itemBean.setChoose(!itemBean.isChoose());
                    if (itemBean.isChoose()) {
                        if (mIntChooseNum == mIntTotalNum - 1) {
                            mIntChooseNum = mIntTotalNum;
                            mIntAllChooseState = 1;
                            setAllChooseState(true);
                            mTvAllChoose.setText("全选(" + mIntTotalNum + "/" + mIntTotalNum + ")");
                        } else {
                            mIntAllChooseState = 2;
                            setAllChooseState(false);
                            mIntChooseNum = 0;
                            for (SellerBrandSupInfoBean bean : mSupGoodsAdapter.getData()
                            ) {
                                if (bean.isChoose()) {
                                    mIntChooseNum++;
                                }
                            }
                            mTvAllChoose.setText("已选(" + mIntChooseNum + ")");
                        }
                    } else {
                        // When unticking from more than one selected row, the count is redone and
                        // state 2 kept; unticking the last one returns to state 0 and the plain
                        // select-all label.
                        if (mIntChooseNum > 1) {
                            mIntAllChooseState = 2;
                            setAllChooseState(false);
                            mIntChooseNum = 0;
                            for (SellerBrandSupInfoBean bean : mSupGoodsAdapter.getData()
                            ) {
                                if (bean.isChoose()) {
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
                    // Row taps do nothing in edit mode; otherwise the bean and all three ids are
                    // passed to the reserve-setting page.
                    if (isEdit) return;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(AppConstants.KEY, itemBean);
                    bundle.putInt("supId", mIntSupId);
                    bundle.putInt("brandId", mIntBrandId);

                    bundle.putLong("shopId", mLongShopId);

                    openPage("sup_set_reserve", bundle, true);
                }
            });
        }
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        if (data != null) {
            if (data.containsKey("refresh")) {
                LoggerUtil.d(TAG, "onDataReset");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                refreshData();
            }
        }
    }

    @Subscribe
    public void onEvent(String data) {
        if (data != null) {
            LoggerUtil.d(TAG, "onEvent");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            refreshData();
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the guarded register in onActivityCreated, so no events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
