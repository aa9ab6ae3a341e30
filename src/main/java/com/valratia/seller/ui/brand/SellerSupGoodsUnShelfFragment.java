/*
 * Lists the goods of one supplier under a brand in a shop, sending "unputaway" as the putaway
 * filter, and lets the user pick rows in an edit mode and set one stock count for all of them at
 * once. onActivityCreated reads the arguments, binds views and listeners, then posts the first
 * requestData; mScData hands the reply to parserListData, which fills SupGoodsAdapter. The fields
 * isEdit, mIntAllChooseState, mIntChooseNum and mIntTotalNum are shared selection state, read and
 * changed both by the fragment's click handlers and by the adapter's row bindings. Confirm runs
 * prepareForBatchSetCnt, then posts JSON, and a successful reply calls refreshData, which resets
 * the selection before reloading.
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

/**
 * Implements View.OnClickListener so that the set-count bar, the select-all row and the confirm
 * button all share one onClick, which tells them apart by view id.
 */
public class SellerSupGoodsUnShelfFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SellerSupGoodsUnShelfFragment";

    private EmptyLayout mEmptyLayout;

    private WRecyclerView mRvMain;

    private LinearLayout mLlSetCnt;
    private TextView mTvAction;

    private LinearLayout mLlEdit;
    private LinearLayout mLlAllChoose;
    private ImageView mIvAllChoose;
    private TextView mTvAllChoose;
    private EditText mEtNum;
    private TextView mTvConfirm;


    private String mStrSupName;
    private Integer mIntBrandId;
    private Integer mIntSupId;
    private Long mLongShopId;
    /**
     * Sent as the putaway parameter on every list request; nothing in this class changes it.
     */
    private String mStrPutawayState = "unputaway";

    private int mIntPage;

    /**
     * The adapter's convert reads this flag to decide whether rows show the selector or the
     * set-count label, so every change to it is followed by a rebind of the rows.
     */
    private boolean isEdit = false;//是否处于编辑状态
    private int mIntChooseNum;//已选择数量
    private int mIntTotalNum;//总数量
    private int mIntAllChooseState = 0;//全选框状态，0：未选 1：全选 2：选择部分
    /**
     * Holds the parsed stock value; prepareForBatchSetCnt writes it and requestBatchSetCnt reads
     * it, so validation must run before the request body is built.
     */
    private int mIntCnt;
    private SupGoodsAdapter mSupGoodsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params on the XML root are dropped.
        return inflater.inflate(R.layout.seller_fragment_sup_goods_all, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White status bar with dark icons; onHiddenChanged applies this again so the colors come
        // back each time the fragment is shown after being hidden.
        setStatusBar();
    }

    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));//设置状态栏颜色
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onActivityCreated from failing; onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The order matters: the ids must be read before any request, views must exist before
        // listeners are attached, and the adapter built in initView must exist before initData
        // sets it.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // Without arguments the ids stay null, and requestData then sends them as the text "null";
        // missing numeric keys inside a bundle read as 0.
        if (bundle != null) {
            mStrSupName = bundle.getString("supName", "");
            mLongShopId = bundle.getLong("shopId");
            mIntBrandId = bundle.getInt("brandId");
            mIntSupId = bundle.getInt("supId");
        }
    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Nested scrolling is turned off so the list does not pass scroll gestures to an enclosing
        // scrolling parent.
        mRvMain.setNestedScrollingEnabled(false);

        mLlSetCnt = (LinearLayout)view.findViewById(R.id.ll_set_cnt);
        mTvAction = (TextView)view.findViewById(R.id.tv_action);
        mLlEdit = (LinearLayout)view.findViewById(R.id.ll_edit);

        mLlSetCnt.setVisibility(View.VISIBLE);
        mLlEdit.setVisibility(View.GONE);

        mLlAllChoose = (LinearLayout)view.findViewById(R.id.ll_all_choose);
        mIvAllChoose = (ImageView)view.findViewById(R.id.iv_all_select);
        mTvAllChoose = (TextView)view.findViewById(R.id.tv_all_choose);
        mEtNum = (EditText)view.findViewById(R.id.et_num);
        mTvConfirm = (TextView)view.findViewById(R.id.tv_confirm);

        // Starts with no data; parserListData supplies the rows through setNewData.
        mSupGoodsAdapter = new SupGoodsAdapter(getMyActivity(), null);
    }

    private void initData() {
        mRvMain.setAdapter(mSupGoodsAdapter);
        // The Handler is created on the main thread here, so the loading view and the first
        // request run as a later message on its queue, after onActivityCreated returns.
        new Handler().post(new Runnable() {
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);//显示加载图标
                requestData();
            }
        });
    }

    private void initListener() {

        mLlSetCnt.setOnClickListener(this);
        mLlAllChoose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // Tapping the empty or error layout retries through refreshData, which also leaves edit
        // mode and clears the selection.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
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
        // The field uses 9dip while it is empty and 15dip once digits are typed; beforeTextChanged
        // drops to 9 first, and onTextChanged then sets the final size for the new text.
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm){
            requestBatchSetCnt();
        }else if (id == R.id.ll_set_cnt){
            // Entering edit mode clears the previous input and rebinds every row so that convert
            // shows the selectors.
            mEtNum.setText("");
            mLlSetCnt.setVisibility(View.GONE);
            mLlEdit.setVisibility(View.VISIBLE);

            isEdit = true;
            mSupGoodsAdapter.notifyDataSetChanged();
        }else if (id == R.id.ll_all_choose){
            // A three-state toggle: none selected goes to all selected, all goes to none, and
            // partial goes to all. For example, with 2 of 5 rows picked (state 2), a tap marks all
            // 5 rows and shows "全选(5/5)" when the server total is 5.
            switch (mIntAllChooseState){
                case 0://未选-》全选
                    mIntAllChooseState = 1;
                    setAllChooseState(true);
                    for (SellerBrandSupInfoBean itemBean : mSupGoodsAdapter.getData()){
                        itemBean.setChoose(true);
                    }
                    // The chosen count is the number of rows loaded in the adapter, while the
                    // denominator in the label is the server's total.
                    mIntChooseNum = mSupGoodsAdapter.getData().size();
                    mTvAllChoose.setText("全选("+mIntChooseNum+"/"+mIntTotalNum+")");

                    mSupGoodsAdapter.notifyDataSetChanged();
                    break;
                case 1://全选->未选
                    mIntAllChooseState = 0;
                    mIntChooseNum = 0;
                    setAllChooseState(false);
                    mTvAllChoose.setText("全选");
                    for (SellerBrandSupInfoBean itemBean : mSupGoodsAdapter.getData()){
                        itemBean.setChoose(false);
                    }
                    mSupGoodsAdapter.notifyDataSetChanged();
                    break;
                case 2://选择部分-》全选
                    mIntAllChooseState = 1;
                    setAllChooseState(true);
                    for (SellerBrandSupInfoBean itemBean : mSupGoodsAdapter.getData()){
                        itemBean.setChoose(true);
                    }
                    mIntChooseNum = mSupGoodsAdapter.getData().size();
                    mTvAllChoose.setText("全选("+mIntChooseNum+"/"+mIntTotalNum+")");
                    mSupGoodsAdapter.notifyDataSetChanged();
                    break;
                default:break;
            }

        }
    }

    private void requestData() {
        // Every value is turned into a string by concatenation; the "newGoodsSaleState" parameter
        // is sent with its own name as the value.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brandId", "" + mIntBrandId);
        params.put("supId", "" + mIntSupId);
        params.put("shopId", "" + mLongShopId);
        params.put("putaway", "" + mStrPutawayState);
        params.put("newGoodsSaleState", "newGoodsSaleState");
        HgdApi.getRequestInstance().requestDataNew(mScData, params, "/api/v4/brandManage/supGoodsInfo", "normal");
    }

    /**
     * Both outcomes hide the wait dialog and stop the pull-to-refresh indicator. Only an error
     * switches to the error layout; parserListData decides the view state for a reply.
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

    /**
     * Any parse failure, including a missing "success", "items" or "total" key, falls into the
     * catch block and shows the error layout. A reply with success false shows the error layout
     * and passes the object to handleApiException with a fallback text.
     */
    private void parserListData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();

            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerBrandSupInfoBean> mList = gson.fromJson(object.getString("items"),
                        new TypeToken<List<SellerBrandSupInfoBean>>() {
                        }.getType());
                // The server total is used as the denominator in the select-all label and by the
                // row selector to detect that every item is chosen.
                mIntTotalNum = object.getInt("total");

                // New rows take the current select-all state, so after a reload with state 0 none
                // are chosen and with state 1 all are. In the partial state 2, the rows keep the
                // choose values parsed from the reply.
                switch (mIntAllChooseState){
                    case 0:
                        for (SellerBrandSupInfoBean itemBean : mList){
                            itemBean.setChoose(false);
                        }
                        break;
                    case 1:
                        for (SellerBrandSupInfoBean itemBean : mList){
                            itemBean.setChoose(true);
                        }
                        break;
                    default:break;
                }

                // The data is set before the empty check, so an empty reply still clears the old
                // rows before the no-data view is shown.
                mSupGoodsAdapter.setNewData(mList);

                if (mList == null || mList.size() <= 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getActivity(), object, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void setAllChooseState(boolean b){
        if (b){//全选框成√状态
            mIvAllChoose.setImageResource(R.mipmap.choose_true);
        }else{
            mIvAllChoose.setImageResource(R.mipmap.choose_false);
        }
    }

    /**
     * Returns true when the batch request must be aborted, after showing a toast that gives the
     * reason. The checks run in order: network, selection, empty input, integer parse, negative
     * value. For example, "abc" or a number too large for an int fails to parse and gets the same
     * toast as empty input, while "0" passes.
     */
    private boolean prepareForBatchSetCnt(){
        if (!TDvice.hasInternet()){
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        // Only the none-selected state blocks; states 1 and 2 both mean at least one row was
        // chosen through the shown handlers.
        if(mIntAllChooseState == 0){
            UIUtil.showToast("请选择需要设置的商品");
            return true;
        }

        if (TextUtils.isEmpty(mEtNum.getText().toString().trim())){
            UIUtil.showToast("请设置库存");
            return true;
        }

        try {
            mIntCnt = Integer.parseInt(mEtNum.getText().toString().trim());
        } catch (NumberFormatException e) {
            UIUtil.showToast("请设置库存");
            return true;
        }

        if (mIntCnt < 0){
            UIUtil.showToast("库存不能小于0");
            return true;
        }


        return false;
    }

    /**
     * Builds the body with all set to false and only the ids of rows whose choose flag is set,
     * plus the shop, brand and supplier ids and the count. The Integer ids become longs by way of
     * their decimal text, so 12 becomes "12" and then 12L.
     */
    private void requestBatchSetCnt(){
        if (prepareForBatchSetCnt()){
            return;
        }

        // The wait dialog is shown only after validation passes, so the early return leaves no
        // dialog open; both callbacks of mScBatchSetCnt hide it.
        showWaitDialog();

        SellerBatchSupCntRequestBean mBatchSupCntRequestBean = new SellerBatchSupCntRequestBean();
        List<Long> mListGoodsId = new ArrayList<>();
        mBatchSupCntRequestBean.setAll(false);
        for (SellerBrandSupInfoBean itemBean : mSupGoodsAdapter.getData()){
            if (itemBean.isChoose()){
                mListGoodsId.add(itemBean.getGoodsId());
            }
        }
        mBatchSupCntRequestBean.setGoodsIdList(mListGoodsId);
        mBatchSupCntRequestBean.setShopId(mLongShopId);
        mBatchSupCntRequestBean.setBrandId(Long.parseLong(""+mIntBrandId));
        mBatchSupCntRequestBean.setSupId(Long.parseLong(""+mIntSupId));
        mBatchSupCntRequestBean.setCnt(mIntCnt);

        Gson mGson = new Gson();
        String mJson = mGson.toJson(mBatchSupCntRequestBean);
        HgdApi.getRequestInstance()
                .requestDataWithJson(mScBatchSetCnt, mJson, "/api/v5/brandManage/batchSaveReserve", "true");
    }

    /**
     * A transport error only shows a generic toast; edit mode and the selection stay as they were,
     * so the user can press confirm again.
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
     * On success, refreshData leaves edit mode and reloads the list. On a failed result the
     * server's "message" is shown when it is present and not empty, and otherwise a fixed failure
     * text.
     */
    private void parserBatchSetCntData(String response){
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");

            if (success) {
                UIUtil.showToast("上架成功");

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                refreshData();
            } else {
                hideWaitDialog();
                String exMes = "";
                if (object.has("message")) {
                    exMes = object.getString("message");
                }
                if (!TextUtils.isEmpty(exMes)) {
                    UIUtil.showToast(exMes);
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
     * The reset has to come before requestData: parserListData applies mIntAllChooseState to the
     * incoming rows, so setting it to 0 here makes every reloaded row unchosen, and the label and
     * checkbox match that.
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
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        LoggerUtil.d(TAG, "onDataReset");
        if (bundle != null && bundle.containsKey("refresh")) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            refreshData();
        }
    }

    @Subscribe
    public void onEvent(String event) {
        if(event != null){
            LoggerUtil.d(TAG, "onEvent");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            refreshData();
        }
    }

    @Override
    public void onDestroy(){
        // Paired with the register call in onActivityCreated so the bus stops delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);//解除绑定

        super.onDestroy();
    }

    /**
     * 商品列表适配器
     */
    public class SupGoodsAdapter extends BaseQuickAdapter<SellerBrandSupInfoBean, BaseViewHolder> {

        private static final String TAG = "SupGoodsAdapter";

        /**
         * Each row uses the seller_item_sup_goods layout; the data may start as null and is
         * replaced later through setNewData.
         */
        public SupGoodsAdapter(Context context, List<SellerBrandSupInfoBean> data) {
            super(R.layout.seller_item_sup_goods, data);
        }

        /**
         * In edit mode the set-count label is hidden, the selector shows the row's choose flag,
         * and the picture has no left margin. Otherwise the selector is hidden and the picture
         * moves 22dp to the right, so the rows keep their alignment without the selector.
         */
        @Override
        public void convert(BaseViewHolder helper, SellerBrandSupInfoBean itemBean) {

            View goodsPicView = helper.getView(R.id.iv_goods_pic);
            if (isEdit){//编辑状态
                helper.setVisible(R.id.tv_set_cnt, View.INVISIBLE);
                helper.setVisible(R.id.iv_goods_select, true);
                helper.setChecked(R.id.iv_goods_select, itemBean.isChoose());
                CommonMethod.setMargins(goodsPicView, 0,0,0,0);
            }else{//非编辑状态
                helper.setVisible(R.id.tv_set_cnt, View.VISIBLE);
                helper.setVisible(R.id.iv_goods_select, false);
                CommonMethod.setMargins(goodsPicView,DensityUtils.dip2px(22), 0,0,0);
            }

            helper.setImageByUrl(R.id.iv_goods_pic, itemBean.getGoodsUrl());
            helper.setText(R.id.tv_goods_name, itemBean.getGoodsName()+"");
            // A null price is shown as 0.0 and goes through Arith.doubleToString for display, in
            // both price lines.
            helper.setText(R.id.tv_trade_price, "批发价：¥"+Arith.doubleToString(Double.valueOf(itemBean.getMinReservePrice() == null ? 0.0:itemBean.getMinReservePrice().doubleValue())));
            helper.setText(R.id.tv_retail_price, "零售价：¥"+Arith.doubleToString(Double.valueOf(itemBean.getMinPrice() != null ? itemBean.getMinPrice().doubleValue():0.0)));
            helper.setText(R.id.tv_cnt, itemBean.getCnt()+"");

            // The listeners are attached again on every bind, so a recycled view always acts on
            // the item it is bound to now.
            myViewClick(helper, itemBean);
        }

        /**
         * Toggles the row's flag, then updates the shared counters. Selecting when the count is
         * one below the total jumps straight to state 1; for example, with 4 of 5 chosen, ticking
         * the fifth shows "全选(5/5)". In any other case the count is rebuilt by scanning the
         * adapter data.
         */
        public void myViewClick(BaseViewHolder helper, final SellerBrandSupInfoBean itemBean){
            helper.setOnClickListener(R.id.iv_goods_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBean.setChoose(!itemBean.isChoose());//取反

                    if (itemBean.isChoose()){
                        if (mIntChooseNum == (mIntTotalNum - 1)){//已选达到最大值
                            mIntChooseNum = mIntTotalNum;
                            mIntAllChooseState = 1;
                            setAllChooseState(true);
                            mTvAllChoose.setText("全选("+mIntTotalNum+"/"+mIntTotalNum+")");
                        }else{
                            mIntAllChooseState = 2;
                            setAllChooseState(false);
                            mIntChooseNum = 0;
                            for (SellerBrandSupInfoBean itemBean : mSupGoodsAdapter.getData()){
                                if (itemBean.isChoose()){
                                    mIntChooseNum += 1;
                                }
                            }
                            mTvAllChoose.setText("已选("+mIntChooseNum+")");
                        }
                    }else{//取消选择
                        // Unticking with more than one chosen gives the partial state and a
                        // recount; for example, with 5 of 5 chosen, unticking one shows "已选(4)".
                        // With one or none chosen, everything resets to the none state.
                        if (mIntChooseNum > 1){//全选->部分选择
                            mIntAllChooseState = 2;
                            setAllChooseState(false);
                            mIntChooseNum = 0;
                            for (SellerBrandSupInfoBean itemBean : mSupGoodsAdapter.getData()){
                                if (itemBean.isChoose()){
                                    mIntChooseNum += 1;
                                }
                            }
                            mTvAllChoose.setText("已选("+mIntChooseNum+")");
                        }else{
                            mIntChooseNum = 0;
                            mIntAllChooseState = 0;
                            setAllChooseState(false);
                            mTvAllChoose.setText("全选");
                        }
                    }
                }
            });

            // A row tap opens the "sup_set_reserve" page with the item and the shop, brand and
            // supplier ids; in edit mode the tap is ignored, so tapping a row cannot leave a
            // selection half made.
            helper.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit){//编辑状态下不响应条目点击事件
                        return;
                    }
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

}
