/*
 * Shows a ranked goods list, loaded from the seller ranking endpoint into a pull-to-refresh
 * RecyclerView, and lets the user add an item to the cart or open supplier and goods pages. Each
 * network reply comes back through a StringCallback field or the HgdApi handler, and each JSON
 * reply is checked for a boolean "success" before the UI changes. Adding to the cart is a chain: a
 * row click stores the chosen bean and ids in fields, fetches goods details, opens a spec dialog,
 * and that dialog's callback posts the selected SKUs. For an unauthorized brand that has a special
 * price, a dialog leads instead to a brand authorization check, whose status decides which page
 * opens. The time between onResume and onStop is reported in whole seconds.
 */
package com.valratia.seller.ui.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerGoodsDetailBean;
import com.valratia.seller.bean.SellerGoodsSearchBean;
import com.valratia.seller.bean.SellerSkuAndPrices;
import com.valratia.seller.bean.StockCartEditGoodsBean;
import com.valratia.seller.bean.StockCartEditGoodsRequestBean;
import com.valratia.seller.callback.SellerSelectSpecCallback;
import com.valratia.seller.dialog.SellerSelectSpecXinDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerRankGoodsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SellerRankGoodsFragment";
    //返回
    private ImageView mIvBack;

    /**
     * Doubles as the list's status view and as a retry button, switching among loading, hidden,
     * no-data and error states.
     */
    private EmptyLayout mFlEmptyData;
    private SwipeRefreshLayout mSrlMain;

    private RecyclerView mRvMain;
    /**
     * Created in initData with a null list; rows arrive only through updata in parseListDataNew.
     */
    private GoodsSearchAdapter mGoodsSearchAdapter;

    /**
     * Kept public and argument-free because Android recreates fragments through this constructor.
     */
    public SellerRankGoodsFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container is not used when the layout's root is
        // created.
        return View.inflate(getActivity(), R.layout.seller_rank_goods, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The translucent status bar is applied when the view is first created; onHiddenChanged
        // applies it again later.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onViewCreated does not run again when a hidden fragment is shown, so the status bar is
        // set here on every show.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run first, because initData and initListener use the views it finds;
        // getView() is already non-null because onCreateView has returned.
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mSrlMain = view.findViewById(R.id.srl_main);
        mRvMain = view.findViewById(R.id.rv_goods_list);
        // A vertical list with a 1dp light-gray divider between rows.
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(),
                LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1),
                Color.parseColor("#FFEFEFEF")));
        mFlEmptyData = view.findViewById(R.id.fl_empty_layout);
    }

    private void initData() {
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mGoodsSearchAdapter);
        // Loads the first page as soon as the adapter is attached.
        startSearch();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        // Tapping the empty or error layout shows the loading state and repeats the list request.
        mFlEmptyData.setOnLayoutClickListener(view -> {
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestInitDataNew();
        });
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same request; downListener stops the spinner on
                // success and on error.
                requestInitDataNew();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
        }
    }

    /**
     * Only type 2 does anything, and only when the dialog reports action 1: it then starts the
     * brand authorization check for mSellerGoodsSearchBean.
     */
    private void showCommonDialog(final int type, String content) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(actionType -> {
            if (actionType == 1) {
                if (type == 2) {
                    //判断是否已认证
                    requestIsAccredit();
                }
            }
        });
    }

    /**
     * 解析数据
     *
     * @param json
     */
    protected void parseListDataNew(String json) {
        // Parsing follows the reply: success with items fills the adapter; success with a null or
        // empty list shows NODATA and leaves the adapter as it is; success false shows the error
        // state and passes the JSON to handleApiException; malformed JSON or a missing key also
        // shows the error state.
        try {
            JSONObject jo = new JSONObject(json);
            boolean success = jo.getBoolean("success");
            Gson _gson = new Gson();
            if (success) {
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerGoodsSearchBean> mList = _gson.fromJson(jo.getString("items"), new TypeToken<List<SellerGoodsSearchBean>>() {
                }.getType());
                if (null != mList && mList.size() > 0) {
                    mGoodsSearchAdapter.updata(mList);
                } else {
                    mFlEmptyData.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getMyActivity(), jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Shared by the first load, retry and pull-to-refresh; both paths end the refresh spinner.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            mSrlMain.setRefreshing(false);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            parseListDataNew(response);
        }
    };

    private void requestInitDataNew() {
        HashMap<String, String> map = new HashMap<>();
        // The ranking list takes no parameters, so the map is sent empty.
        HgdApi.getRequestInstance().requestDataNew(downListener, map,
                AppConstants.seller_ranking_goods_list, "normal");
    }

    /**
     * 判断是否已认证
     */
    private void requestIsAccredit() {
        // The wait dialog shown here is hidden by whichever of the two handler cases handles the
        // reply. mSellerGoodsSearchBean must already be set by the row click; a null brandId is
        // sent as an empty string.
        showWaitDialog();
        HgdApi.getRequestInstance().brandIsAccredit(mSellerGoodsSearchBean.getBrandId() == null ? "" : "" + mSellerGoodsSearchBean.getBrandId(), "" + mSellerGoodsSearchBean.getSupId(), mHandlerSafe);

    }

    /**
     * Both hold epoch seconds, not milliseconds, and together give the time spent on the page.
     */
    private long startPlayTime = 0;
    private long endPlayTime = 0;

    /**
     * 搜索
     */
    private void startSearch() {
        requestInitDataNew();
    }

    /**
     * Written by the row click handlers and read by the detail and cart requests; one set of
     * fields serves all rows, so the most recent click decides what the next request uses.
     */
    private Long mLongSupId;
    private Long mLongGoodsId;
    private int mIntGoodsCnt;
    private SellerGoodsSearchBean mSellerGoodsSearchBean;//点击某一条

    private void requestGoodsDetailData() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // Both values are sent as strings; AppConstants.member must be set, or this line throws
        // before the request is made.
        map.put("goodsId", "" + mLongGoodsId);
        map.put("memberId", "" + AppConstants.member.getMemberId());
        String url = AppConstants.url_seller_goods_details;
        HgdApi.getRequestInstance().requestDataNew(mScGoodsDetail, map, url, "normal");
    }

    private StringCallback mScGoodsDetail = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // The wait dialog from requestGoodsDetailData is hidden on both paths, before any
            // parsing.
            hideWaitDialog();
            UIUtil.showErrorToast(e);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseGoodsDetailData(response);
        }
    };

    /**
     * 商品详情数据
     *
     * @param json
     */
    protected void parseGoodsDetailData(String json) {
        // The detail bean is read from "data". A null bean, malformed JSON or a missing key shows
        // the OtherException toast, and success false goes to handleApiException.
        try {
            JSONObject jo = new JSONObject(json);
            boolean success = jo.getBoolean("success");
            Gson _gson = new Gson();
            if (success) {
                SellerGoodsDetailBean bean = _gson.fromJson(jo.getString("data"), SellerGoodsDetailBean.class);
                if (bean != null) {
                    handleGoodsSpecInfo(bean);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 根据商品详情处理规格选择对话框
     */
    private void handleGoodsSpecInfo(SellerGoodsDetailBean bean) {
        // With no SKU list nothing happens; the wait dialog is already hidden, so the tap ends
        // silently.
        if (bean.getSkuAndPrices() != null) {
            showSelectSpecDialog(bean, 1);
        }
    }

    /**
     * 选择规格对话框
     */
    private void showSelectSpecDialog(SellerGoodsDetailBean bean, int type) {
        // The spec dialog is opened with type 1 and the detail bean; the other two arguments are
        // null.
        SellerSelectSpecXinDialog dialog = new SellerSelectSpecXinDialog(getMyActivity(), null, bean, type, null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new SellerSelectSpecCallback() {

            @Override
            public void callback(List<SellerSkuAndPrices> listSelectSellerSkuAndPrices, int mPlayCount, boolean isBuyNow) {
                // A null selection is ignored. Otherwise it is stored for requestAddCart(), and a
                // cart request is sent only when isBuyNow is false.
                if (null != listSelectSellerSkuAndPrices) {
                    mListSelectSellerSkuAndPrices = listSelectSellerSkuAndPrices;
                    if (!isBuyNow) {
                        requestAddCart();
                    }
                }
            }
        });
    }
    /**
     * Must be set before the no-argument requestAddCart runs, because that method iterates it
     * without a null check.
     */
    private List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices;
    /**
     * 加入购物车
     */
    private void requestAddCart(Integer skuId, String specName) {
        StockCartEditGoodsRequestBean requestBean = new StockCartEditGoodsRequestBean();
        // Both overloads send the same roleId and "add" type.
        requestBean.setRoleId(2L);
        requestBean.setType("add");

        StockCartEditGoodsBean mBean = new StockCartEditGoodsBean();

        mBean.setSupId(mLongSupId);
        mBean.setGoodsId(mLongGoodsId);
        mBean.setSkuId(skuId);
        mBean.setSpecName(TextUtils.isEmpty(specName) ? "" : specName);
        mBean.setUpdateCnt(mIntGoodsCnt);

        List<StockCartEditGoodsBean> goodsList = new ArrayList<>();
        goodsList.add(mBean);

        requestBean.setGoodsList(goodsList);

        String bodyJson = new Gson().toJson(requestBean);

        HgdApi.getRequestInstance().requestDataWithJson(cartListener, bodyJson, AppConstants.seller_cart_edit, "normal");
    }

    private void requestAddCart() {
        StockCartEditGoodsRequestBean requestBean = new StockCartEditGoodsRequestBean();
        requestBean.setRoleId(2L);
        requestBean.setType("add");

        List<StockCartEditGoodsBean> goodsList = new ArrayList<>();
        // Only SKUs with a count above zero become cart entries. For example, skuA with count 0
        // and skuB with count 3 yield a single entry for skuB with updateCnt 3. If every count is
        // zero the list is empty, but the request is still sent.
        for (SellerSkuAndPrices mSellerSkuAndPrices : mListSelectSellerSkuAndPrices) {
            if (mSellerSkuAndPrices.getCnt() > 0) {
                StockCartEditGoodsBean mBean = new StockCartEditGoodsBean();

                mBean.setSupId(mLongSupId);
                mBean.setGoodsId(mLongGoodsId);
                mBean.setSkuId(mSellerSkuAndPrices.getSkuId());
                mBean.setSpecName(mSellerSkuAndPrices.getValue());
                mBean.setUpdateCnt(mSellerSkuAndPrices.getCnt());
                goodsList.add(mBean);
            }
        }
        requestBean.setGoodsList(goodsList);

        String bodyJson = new Gson().toJson(requestBean);
        HgdApi.getRequestInstance().requestDataWithJson(cartListener, bodyJson, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * Set to true for the length of parseCartData; onResponse drops any reply that arrives while
     * it is true.
     */
    private boolean mFlagCart = false;

    private StringCallback cartListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport failure only shows a toast; no state is changed.
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            if (mFlagCart) return;
            parseCartData(response);
        }
    };

    /**
     * 加入购物车数据
     *
     * @param json
     */
    protected void parseCartData(String json) {
        // The flag is cleared again at the end of the method, whether the reply parsed or threw.
        mFlagCart = true;
        try {
            JSONObject jo = new JSONObject(json);
            boolean success = jo.getBoolean("success");
            if (success) {
                // Success shows a custom toast, built from the my_toast layout and centered on
                // screen, instead of text.
                View toastRoot = View.inflate(getActivity(), R.layout.my_toast, null);
                Toast toast = new Toast(getActivity());
                toast.setView(toastRoot);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // Failure passes the JSON on, with a fallback message for when the server gives
                // none.
                CommonMethod.handleApiException(getActivity(), jo, "加入购物车失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        mFlagCart = false;
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Code BRAND_IS_ACCREDIT_SUCCESSFUL carries a brand authorization status string.
                // Only "reviewing" and "refused" open a page; any other status only hides the wait
                // dialog.
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL:
                    hideWaitDialog();
                    // The payload is expected to be a String; a payload of another type throws
                    // ClassCastException here.
                    String brandStatus = (String) message.obj;
                    if (!TextUtils.isEmpty(brandStatus)) {
                        switch (brandStatus) {
                            case "reviewing":
                                //品牌授权申请审核界面
                                String brandName = !TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName()) ? mSellerGoodsSearchBean.getBrandName() : "申请品牌授权";
                                Bundle bundle = new Bundle();
                                bundle.putString("brandName", brandName);
                                openPage("brand_review", bundle, false);
                                break;

                            case "refused":
                                //品牌授权申请填写界面
                                brandName = !TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName()) ? mSellerGoodsSearchBean.getBrandName() : "申请品牌授权";
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("brandName", brandName);
                                bundle2.putLong("shopId", mSellerGoodsSearchBean.getShopId());
                                // brandId (passed only when present) and supId are parsed from their
                                // string form, so supId must be non-null and both must fit in an int.
                                if (mSellerGoodsSearchBean.getBrandId() != null) {
                                    bundle2.putInt("brandId", Integer.valueOf("" + mSellerGoodsSearchBean.getBrandId()));
                                }
                                bundle2.putInt("supId", Integer.valueOf("" + mSellerGoodsSearchBean.getSupId()));
                                openPage("brand_apply", bundle2, true);
                                break;
                        }
                    }
                    break;

                // Code BRAND_IS_ACCREDIT_FAIL carries error text, which is shown only when it is
                // not empty.
                case HgdApi.BRAND_IS_ACCREDIT_FAIL:
                    hideWaitDialog();
                    String errorCode = (String) message.obj;
                    if (!TextUtils.isEmpty(errorCode)) {
                        UIUtil.showToast(errorCode);
                    }
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoggerUtil.d(TAG, "onResume");
        // Marks the start of the visible period in whole seconds.
        startPlayTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerUtil.d(TAG, "onStop");
        // The duration is sent only when it is above zero. Resuming at 1000 s and stopping at 1042
        // s reports 42, while a stop within the same second as resume reports nothing.
        endPlayTime = System.currentTimeMillis() / 1000;
        if ((endPlayTime - startPlayTime) > 0) {
            HgdApi.getRequestInstance().operateRecordTime("RANKING_GOODS_LIST", "", "", "", null,(endPlayTime - startPlayTime));
        }
    }

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            // Pending messages are removed so that code BRAND_IS_ACCREDIT_FAIL or
            // BRAND_IS_ACCREDIT_SUCCESSFUL cannot reach the handler after the fragment is
            // destroyed.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so its click listeners can write the fragment's fields and call
     * openPage and the request methods.
     */
    private class GoodsSearchAdapter extends CommonAdapter<SellerGoodsSearchBean> {

        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<SellerGoodsSearchBean> datas) {
            super(context, R.layout.seller_item_rank_goods, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public void convert(ViewHolder holder, SellerGoodsSearchBean bean, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getPicUrl());//图片

            // Sold out applies only when the flag is non-null and true. The cart icon is made
            // INVISIBLE, not GONE, so the row layout keeps its space.
            if (bean.getIfSellout() != null && bean.getIfSellout()) {
                holder.setVisible(R.id.ll_mask_rush_out, true);
                holder.setVisible(R.id.iv_join_cart, View.INVISIBLE);
            } else {
                holder.setVisible(R.id.ll_mask_rush_out, false);
                holder.setVisible(R.id.iv_join_cart, View.VISIBLE);
            }

            TextView mTvName = (TextView) holder.getView(R.id.tv_name);
            // The first three positions get a medal icon. Two spaces are put before the name, and
            // the ImageSpan replaces the first one with the icon, so the second space separates
            // the icon from the text; position 0 uses rank_first, 1 rank_second and 2 rank_third.
            if (position < 3) {
                SpannableString ss = new SpannableString("  " + bean.getGoodsName());
                Drawable rankIcon;
                if (position == 0) {
                    rankIcon = ContextCompat.getDrawable(getMyActivity(), R.mipmap.rank_first);
                } else if (position == 1) {
                    rankIcon = ContextCompat.getDrawable(getMyActivity(), R.mipmap.rank_second);
                } else {
                    rankIcon = ContextCompat.getDrawable(getMyActivity(), R.mipmap.rank_third);
                }
                // An ImageSpan draws nothing until its drawable has bounds, so the icon is given
                // its own size here.
                rankIcon.setBounds(0, 0, rankIcon.getIntrinsicWidth(), rankIcon.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(rankIcon, ImageSpan.ALIGN_BASELINE);
                ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvName.setText(ss);
            } else {
                holder.setText(R.id.tv_name, "" + bean.getGoodsName());
            }


            //有特卖价和有批发价的情况
            if (bean.getSpecialPrice() != null) {
                // Prices count as visible only when grant equals 1. Null or any other value shows
                // the masked text, so a row with a special price and grant 0 shows the masked text
                // in both fields.
                if (bean.getGrant() != null && bean.getGrant().equals(1)) {
                    //授权了，则正常显示该品牌价格；显示特卖价、批发价
                    holder.setText(R.id.tv_trade_price, "特卖价：¥" + Arith.doubleToString(bean.getSpecialPrice()));
                    holder.setText(R.id.tv_retail_price, "批发价：¥" + Arith.doubleToString(bean.getReservePrice()));
                } else {
                    //未授权，则统一显示的价格为授权可见；显示特卖价、批发价
                    holder.setText(R.id.tv_trade_price, "特卖价：授权可见");
                    holder.setText(R.id.tv_retail_price, "批发价：授权可见");
                }
            } else {
                //无特卖价时显示零售价
                holder.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(bean.getPrice()));

                if (bean.getGrant() != null && bean.getGrant().equals(1)) {
                    //授权了，则正常显示该品牌价格；显示批发价
                    holder.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(bean.getReservePrice()));
                } else {
                    //未授权，则统一显示的价格为授权可见；显示批发价
                    holder.setText(R.id.tv_trade_price, "批发价：授权可见");
                }
            }

            holder.setText(R.id.tv_sup_name, "" + bean.getSupName());//供应商名称

            // Listeners are bound again on every convert, so each one captures the bean of the row
            // now being shown.
            myViewClick(holder, bean);
        }

        public void myViewClick(ViewHolder holder, SellerGoodsSearchBean bean) {
            //加入购物车
            holder.setOnClickListener(R.id.iv_join_cart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the branch, because the dialog path reads it later in
                    // requestIsAccredit and in the handler.
                    mSellerGoodsSearchBean = bean;
                    // A null or 0 grant on a goods with a special price opens the authorization
                    // dialog; every other case goes on to the detail and spec flow.
                    if ((bean.getGrant() == null || bean.getGrant().equals(0)) && bean.getSpecialPrice() != null) {
                        //当前登录的门店未授权该品牌
                        showCommonDialog(2, "商品价格授权可见，去申请");
                    } else {
                        // supId is converted through its string form into a Long; the quantity is
                        // leastNum, or 1 when leastNum is null.
                        mLongSupId = Long.valueOf(""+bean.getSupId());
                        mLongGoodsId = bean.getGoodsId();
                        mIntGoodsCnt = bean.getLeastNum() == null ? 1 : bean.getLeastNum();
                        //加入购物车前，查询对应商品规格数据
                        requestGoodsDetailData();
                    }
                }
            });
            //供应商名称
            holder.setOnClickListener(R.id.tv_sup_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The supplier name and the enter-supplier button open the same store page
                    // with the same supId.
                    mLongSupId = Long.valueOf("" + bean.getSupId());
                    Bundle bundle = new Bundle();
                    bundle.putLong("supId", mLongSupId);
                    openPage("sup_store_detail", bundle, true);
                }
            });
            //进入供应商
            holder.setOnClickListener(R.id.tv_enter_sup, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLongSupId = Long.valueOf("" + bean.getSupId());
                    Bundle bundle = new Bundle();
                    bundle.putLong("supId", mLongSupId);
                    openPage("sup_store_detail", bundle, true);
                }
            });
            //整个主布局
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.d(TAG, "进入商品详情");
                    Bundle bundle = new Bundle();
                    // Tapping anywhere else on the row opens goods detail by goodsId.
                    bundle.putLong("goodsId", bean.getGoodsId());
                    openPage("seller_goods_detail", bundle, true);
                }
            });
        }

    }
}
