/*
 * Shows a paged list of goods fetched from AppConstants.coin_Goods_Look, with a cart-count badge
 * and an add-to-cart flow started from each row. Pull-to-refresh and load-more both go through
 * requestInitDataNew; the callback passed in (downListener or upListener) decides whether
 * parseListDataNew replaces or appends rows, and mIntPage moves forward only after a non-empty
 * page arrives. Tapping a row's cart icon has two outcomes. If the price is hidden, a prompt can
 * lead to a brand-authorization check whose result comes back through mHandlerSafe. Otherwise the
 * goods detail is fetched, a spec dialog opens, and the chosen specs are posted as a cart edit
 * before the badge is refreshed. The tapped row's bean, IDs and selected specs are kept in fields
 * that the later callbacks read.
 */
package com.valratia.seller.ui.goods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerSearchDiscountAdapter;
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
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 限量金币
 */

public class SellerLomitGoldFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "SellerLomitGoldFragment";

    private ImageView mIvBack;

    private WRecyclerView mRvMain;

    private GoodsSearchAdapter mGoodsSearchAdapter;
    private EmptyLayout mFlEmptyData; // 空数据提示

    /**
     * Last page loaded successfully. Load-more asks for mIntPage + 1 and parseListDataNew
     * increments this only when that page has items. For example, with page 1 shown, load-more
     * requests 2: a non-empty reply sets this to 2, while an empty reply leaves it at 1 and ends
     * loading.
     */
    private int mIntPage = 1;
    /**
     * Replaced on every successful list response with the parsed "items" array. It may be null
     * when the server sends no array.
     */
    private List<SellerGoodsSearchBean> mListGoodsInfoBean = new ArrayList<>();//当前页列表数据
    /**
     * Cleared on each refresh (DOWN) response, then every non-empty page is appended, so it holds
     * all rows fetched since the last refresh.
     */
    private List<SellerGoodsSearchBean> mListTotalGoodsInfoBean = new ArrayList<>();//所有数据集合

    private FrameLayout mFlCartCounts;
    private TextView mTvCartCounts;
    /**
     * Row whose cart icon was tapped last. requestIsAccredit and the authorization handler read
     * its brand, shop and supplier fields when building page arguments.
     */
    private SellerGoodsSearchBean mSellerGoodsSearchBean;

    /**
     * True only while parseCartData runs. cartListener drops any response that arrives during that
     * window.
     */
    private boolean mFlagCart = false; // 正在处理加入购物车的结果

    /**
     * Set from the tapped row before the detail request. mLongSupId is also overwritten by the
     * supplier-name and enter-store taps.
     */
    private Long mLongSupId;
    private Long mLongGoodsId;
    /**
     * The row's leastNum, or 1 when that is null, recorded when the detail request starts.
     */
    private int mIntGoodsCnt;
    /**
     * Filled by the spec dialog callback. requestAddCart builds the cart lines from it, so it must
     * be set before that call.
     */
    private List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices; // 选中的商品规格与价格

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.seller_fragment_gold_lomit, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here on creation and again in onHiddenChanged, because show/hide switching does
        // not recreate the view.
        setStatusBar();
    }

    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs only when the fragment becomes visible. The cart badge is re-queried because the
        // cart may have changed on another page.
        if(!hidden){
            setStatusBar();
            requestCartCnt();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView must find mRvMain before initData attaches the adapter, and
        // initListener needs that adapter before startSearch issues the first request.
        initBundleData();
        initView(getView());
        initData();
        initListener();
        startSearch();
    }

    private void initView(View v){
        mIvBack = v.findViewById(R.id.iv_back);
        mRvMain = v.findViewById(R.id.rv_goods_list);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Vertical list with a 1dp light-grey divider between rows.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1.0F), Color.parseColor("#FFEFEFEF")));

        mFlCartCounts = v.findViewById(R.id.fl_cart_counts);
        mTvCartCounts = v.findViewById(R.id.tv_cart_counts);

        mFlEmptyData = v.findViewById(R.id.fl_empty_layout);
    }

    private void initData(){
        // Starts with no data. The first DOWN response fills it through setNewData.
        mGoodsSearchAdapter = new GoodsSearchAdapter(getActivity(),null);
        mRvMain.setAdapter(mGoodsSearchAdapter);
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mFlCartCounts.setOnClickListener(this);
        // Pull-to-refresh resets to page 1 and uses downListener so the response replaces the
        // list.
        mRvMain.setXRecyclerViewListener(() -> {
            mIntPage = 1;
            requestInitDataNew(downListener,mIntPage);
        });
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Leaves mIntPage unchanged here. upListener's parse increments it only after a
                // non-empty page.
                requestInitDataNew(upListener,mIntPage + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.fl_cart_counts:
                Bundle data_cart = new Bundle();
                // Opens the cart page with isFrom set to false.
                data_cart.putBoolean("isFrom", false);
                openPage("seller_goods_carts", data_cart, true);
                break;
        }
    }

    /**
     * 获取购物车商品数量
     */
    private void requestCartCnt() {
        String url = AppConstants.url_seller_cart_cnt;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("roleId", "2");
        // Response goes to mScCartCnt, which parses it and updates the badge.
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, url, "true");
    }

    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int id) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String datas, int id) {
            parseCartCnt(datas);
        }
    };

    /**
     * Badge text is capped: a count of 12 shows "9+", 7 shows "7", and a missing "data" field
     * shows "0". On failure the server message is toasted, or a fixed text when none is given. A
     * malformed body goes to the catch and toasts the same fixed text.
     */
    private void parseCartCnt(String datas) {
        try {
            JSONObject obj = new JSONObject(datas);
            if (obj.getBoolean("success")) {
                int data = obj.optInt("data", 0);
                if(data > 9){
                    mTvCartCounts.setText("9+");
                }else {
                    mTvCartCounts.setText(data + "");
                }
            } else {
                String errorStr = "";
                if (obj.has("message")) {
                    errorStr = obj.getString("message");
                }
                if (!TextUtils.isEmpty(errorStr)) {
                    UIUtil.showToast(errorStr);
                }else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }

    /**
     * First load after setup. It uses the DOWN path, so the response replaces the adapter data.
     */
    private void startSearch() {
        mIntPage = 1;
        requestInitDataNew(downListener,mIntPage);
    }

    private void initBundleData() { }

    /**
     * 下拉获取商品
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int id) {
            if (mRvMain != null) {
                // Stops the refresh/load indicator before parsing, on both the error and success
                // paths.
                mRvMain.stopRefreshAndLoadMore();
            }
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String arg0, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(arg0, MODE.DOWN);
        }
    };

    /**
     * 上拉获取商品
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mGoodsSearchAdapter.loadMoreFail(); //显示加载失败布局
        }

        @Override
        public void onResponse(String arg0, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(arg0, MODE.UP);
        }
    };

    /**
     * A success reply first hides the empty layout, then parses "items". DOWN resets the page and
     * total list and replaces the rows, showing the no-data state when the page is empty. UP
     * appends a non-empty page and advances mIntPage, or ends loading when the page is empty.
     * Failure or a parse exception shows the network-error layout for DOWN and a failed footer for
     * UP.
     */
    protected void parseListDataNew(String data, BaseFragment.MODE mode) {
        try {
            JSONObject obj = new JSONObject(data);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Cleared before the mode checks so a previous error or no-data state does not
                // stay over new rows.
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // Gson returns null when "items" is JSON null, which the null checks below account
                // for.
                mListGoodsInfoBean = gson.fromJson(obj.getString("items"), new TypeToken<List<SellerGoodsSearchBean>>() {
                }.getType());
                if (mode == BaseFragment.MODE.DOWN) {
                    mIntPage = 1;
                    mListTotalGoodsInfoBean.clear();
                    // Called even when the page is empty, so a refresh that returns nothing clears
                    // the rows already shown.
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    //无数据处理
                    if(mListGoodsInfoBean ==null || mListGoodsInfoBean.size()<=0){
                        mFlEmptyData.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == BaseFragment.MODE.UP) {
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        mIntPage++;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete(); //显示加载更多布局
                    } else {
                        mGoodsSearchAdapter.loadMoreEnd(); //显示没有更多布局
                    }
                }
                // Runs for both modes after the adapter update, so the total list follows the same
                // order as the displayed rows.
                if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }
            } else {
                if (mode == BaseFragment.MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail(); //显示加载失败布局
                }
                // Error display is split by mode before the shared server-error handling runs.
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == BaseFragment.MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail(); //显示加载失败布局
            }
        }
    }

    /**
     * Sends memberId and page number. AppConstants.member must be non-null here, or building the
     * parameters throws. The callback passed in alone decides whether the result replaces or
     * appends rows.
     */
    private void requestInitDataNew(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppConstants.member.getMemberId()+"");
        params.put("page",page+"");
        HgdApi.getRequestInstance().requestDataNew(callback, params, AppConstants.coin_Goods_Look, "normal");
    }

    /**
     * 获取商品详情
     */
    private void requestGoodsDetailData() {
        // The wait dialog shown here is hidden by mScGoodsDetail on both error and response.
        showWaitDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        // Uses mLongGoodsId, which the cart-icon tap sets just before calling this.
        params.put("goodsId", mLongGoodsId+"");
        params.put("memberId", AppConstants.member.getMemberId()+"");
        String url = AppConstants.url_seller_goods_details;
        HgdApi.getRequestInstance().requestDataNew(mScGoodsDetail, params, url, "normal");
    }

    private StringCallback mScGoodsDetail = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int id) {
            hideWaitDialog();
            UIUtil.showErrorToast(arg1);
        }

        @Override
        public void onResponse(String datas, int id) {
            hideWaitDialog();
            parseGoodsDetailData(datas);
        }
    };

    /**
     * Parses "data" into the detail bean and hands it to handleGoodsSpecInfo. A null bean or a
     * parse exception shows the generic error string, and an unsuccessful reply goes through
     * handleApiException.
     */
    protected void parseGoodsDetailData(String jdata) {
        try {
            final JSONObject obj = new JSONObject(jdata);
            boolean success = obj.getBoolean("success");//判断是否请求成功
            Gson gson = new Gson();
            if (success) {
                SellerGoodsDetailBean bean = gson.fromJson(obj.getString("data"), SellerGoodsDetailBean.class);

                if (bean != null) {
                    handleGoodsSpecInfo(bean);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }

            } else {
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 处理商品的规格信息
     *
     */
    private void handleGoodsSpecInfo(SellerGoodsDetailBean goodsDetailNewBean) {

        // When the detail has no SKU list, no dialog opens and nothing is shown.
        if (goodsDetailNewBean.getSkuAndPrices() != null) {
            showSelectSpecDialog(goodsDetailNewBean, 1);
        }
    }

    /**
     * 显示选择规格的弹窗
     */
    private void showSelectSpecDialog(SellerGoodsDetailBean goodsDetailBean, int type) {
        // Passes type 1 and the fetched detail to the dialog. The callback is attached after
        // show() and is invoked later with the user's selection.
        SellerSelectSpecXinDialog dialog = new SellerSelectSpecXinDialog(getActivity(), null, goodsDetailBean, type, null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new SellerSelectSpecCallback() {
            @Override
            public void callback(List<SellerSkuAndPrices> beans, int totalCnt, boolean isFlagGoCart) {
                // A null selection leaves the previous selection untouched. A non-null one is
                // stored, and a cart request is posted only when isFlagGoCart is false.
                if (beans != null) {
                    mListSelectSellerSkuAndPrices = beans;
                    if (!isFlagGoCart) {
                        requestAddCart();
                    }
                }
            }
        });
    }

    /**
     * 请求加入购物车
     */
    private void requestAddCart() {
        // Builds one cart line per selected SKU with a count above zero. For example, SKUs with
        // counts 0, 2 and 1 give two lines with updateCnt 2 and 1, all sharing mLongSupId and
        // mLongGoodsId. The request uses roleId 2 and type "add" and is sent as a JSON body.
        StockCartEditGoodsRequestBean requestBean = new StockCartEditGoodsRequestBean();
        requestBean.setRoleId(2L);
        requestBean.setType("add"); // 添加
        List<StockCartEditGoodsBean> goodsList = new ArrayList<>();
        for (SellerSkuAndPrices skuAndPrices : mListSelectSellerSkuAndPrices) {
            if (skuAndPrices.getCnt() > 0) {
                StockCartEditGoodsBean goodsBean = new StockCartEditGoodsBean();
                goodsBean.setSupId(mLongSupId);
                goodsBean.setGoodsId(mLongGoodsId);
                goodsBean.setSkuId(skuAndPrices.getSkuId());
                goodsBean.setSpecName(skuAndPrices.getValue());
                goodsBean.setUpdateCnt(skuAndPrices.getCnt());
                goodsList.add(goodsBean);
            }
        }
        requestBean.setGoodsList(goodsList);
        String jRequestBean = new Gson().toJson(requestBean);
        // The JSON-body variant is used here because the request carries a nested goods list. The
        // result is handled by cartListener.
        HgdApi.getRequestInstance().requestDataWithJson(cartListener, jRequestBean, AppConstants.seller_cart_edit, "normal");
    }

    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String datas, int id) {
            // Skips a response that arrives while an earlier one is still being parsed.
            if (mFlagCart) {
                return;
            }
            parseCartData(datas);
        }
    };

    /**
     * 解析添加购物车
     */
    protected void parseCartData(String data) {
        // Set before parsing and cleared at the end. The catch does not rethrow, so the flag is
        // reset on both the success path and the exception path.
        mFlagCart = true;
        try {
            JSONObject obj = new JSONObject(data);
            boolean success = obj.getBoolean("success");
            if (success) {
                // On success a centered custom toast from my_toast is shown, then requestCartCnt
                // refreshes the badge.
                View layout = View.inflate(getActivity(), R.layout.my_toast, null);
                Toast t = new Toast(getActivity());
                t.setView(layout);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.setDuration(Toast.LENGTH_SHORT);
                t.show();
                requestCartCnt();
            } else {
                // Shows the server's error handling, with the given text as the fallback message.
                CommonMethod.handleApiException(getActivity(), obj, "加入购物车失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        mFlagCart = false;
    }

    /**
     * 请求商品是否已经被授权
     */
    private void requestIsAccredit() {
        showWaitDialog();
        // A null brandId is sent as an empty string, and supId is sent in its string form. The
        // result comes back as a Message to mHandlerSafe instead of a StringCallback.
        HgdApi.getRequestInstance().brandIsAccredit(mSellerGoodsSearchBean.getBrandId() == null ? "" : mSellerGoodsSearchBean.getBrandId() + "", mSellerGoodsSearchBean.getSupId() + "", mHandlerSafe);
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // The wait dialog is hidden in the fail and success branches. The 104 branch only
            // toasts msg.obj when it is non-empty.
            switch (msg.what) {
                case 104:
                    String exceptionStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(exceptionStr)) {
                        UIUtil.showToast(exceptionStr);
                    }
                    break;
                case HgdApi.BRAND_IS_ACCREDIT_FAIL:
                    hideWaitDialog();
                    String msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr)) {
                        UIUtil.showToast(msgStr);
                    }
                    break;
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL:
                    // 品牌授权状态
                    hideWaitDialog();
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        // Only two statuses are handled: "reviewing" opens brand_review, and
                        // "refused" opens brand_apply with the shop, brand and supplier IDs that
                        // are present. Any other status does nothing beyond hiding the wait
                        // dialog.
                        switch (result) {
                            case "reviewing":
                                // 授权审核中
                                Bundle data_c = new Bundle();
                                // Falls back to a fixed title when the row has no brand name.
                                data_c.putString("brandName", TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName()) ? "申请品牌授权" : mSellerGoodsSearchBean.getBrandName());
                                openPage("brand_review", data_c, false);
                                break;
                            case "refused":
                                // 授权失败，重新申请
                                Bundle data = new Bundle();
                                data.putString("brandName", TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName()) ? "申请品牌授权" : mSellerGoodsSearchBean.getBrandName());
                                if (mSellerGoodsSearchBean.getShopId() != null) {
                                    data.putLong("shopId", mSellerGoodsSearchBean.getShopId());
                                }
                                if (mSellerGoodsSearchBean.getBrandId() != null) {
                                    // brandId and supId are converted to int through their string
                                    // form before going into the Bundle.
                                    data.putInt("brandId", Integer.valueOf(mSellerGoodsSearchBean.getBrandId() + ""));
                                }
                                data.putInt("supId", Integer.valueOf(mSellerGoodsSearchBean.getSupId() + ""));
                                openPage("brand_apply", data, true);
                                break;
                        }
                    }
                    break;

            }
        }
    };


    // 流程提示 common_dialog 提示框
    private void showCommonDialog(int action, String errorMsg) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), errorMsg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int flag) {
                if (flag == 1 && action == 2) {
                    requestIsAccredit();
                }

            }
        });
    }


    /**
     * Inner (non-static) adapter, so its click handlers can write the fragment's fields and call
     * openPage directly.
     */
    public class GoodsSearchAdapter extends BaseQuickAdapter<SellerGoodsSearchBean, BaseViewHolder> {

        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<SellerGoodsSearchBean> data) {
            super(R.layout.seller_item_goods_search_new, data);
        }

        @Override
        public void convert(BaseViewHolder helper, SellerGoodsSearchBean bean) {

            helper.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getPicUrl());
            if (bean.getIfSellout() != null && bean.getIfSellout()) { // 商品售空遮罩
                helper.setVisible(R.id.ll_mask_rush_out, true);
                // INVISIBLE, not GONE, so the cart icon keeps its space in the layout while
                // hidden.
                helper.setVisible(R.id.iv_join_cart, View.INVISIBLE);
            } else {
                helper.setVisible(R.id.ll_mask_rush_out, false);
                helper.setVisible(R.id.iv_join_cart, View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.getIconPicUrl())) {
                // When an icon URL exists, it is put in a "![](url) " prefix before the name and
                // rendered with setTagText. Otherwise the name is set as plain text.
                helper.setTagText(R.id.tv_name, "![](" + bean.getIconPicUrl() + ") " + bean.getGoodsName());
            } else {
                helper.setText(R.id.tv_name, bean.getGoodsName() + "");
            }

            // With a special price, a grant value of 1 shows the special and wholesale (reserve)
            // prices, while any other grant shows placeholder text. Without a special price, the
            // retail price is always shown, and the reserve price only when granted.
            if (bean.getSpecialPrice() != null) {
                if(bean.getGrant() != null && bean.getGrant().equals(1)) {
                    helper.setText(R.id.tv_trade_price_hint, "特卖价：");
                    helper.setText(R.id.tv_trade_price, "¥" + Arith.doubleToString(bean.getSpecialPrice()));
                    helper.setText(R.id.tv_retail_price, "批发价：¥" + Arith.doubleToString(bean.getReservePrice()));

                    //直降
                    double bookingPriceTmp = Arith.sub(bean.getReservePrice().doubleValue(), bean.getSpecialPrice().doubleValue());
                    if(Arith.compareTo(bookingPriceTmp,10.0)>=0){
                        //批发价与特卖价相差10及以上时显示直降金额
                        double downPrice = Math.floor(bookingPriceTmp);
                        // The cast to int truncates the product of the floored difference and
                        // leastNum.
                        int downAllPrice = (int) (bean.getLeastNum() != null ? downPrice * bean.getLeastNum().intValue() : downPrice);
                        helper.setVisible(R.id.tv_reduce, true);
                        helper.setText(R.id.tv_reduce, "直降\n" + downAllPrice);
                    }else{
                        helper.setVisible(R.id.tv_reduce,false);
                    }
                }else{
                    helper.setText(R.id.tv_trade_price_hint, "特卖价：");
                    helper.setText(R.id.tv_trade_price,"授权可见");
                    helper.setText(R.id.tv_retail_price, "批发价：授权可见");
                }
            } else {
                helper.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(bean.getPrice()));
                helper.setText(R.id.tv_trade_price_hint, "批发价：");
                if(bean.getGrant() != null&&bean.getGrant().equals(1)){
                    helper.setText(R.id.tv_trade_price, "¥" + Arith.doubleToString(bean.getReservePrice()));
                }else{
                    helper.setText(R.id.tv_trade_price,"授权可见");
                }

            }

            //商品优惠标签
            RecyclerView rv_discount = (RecyclerView) helper.getView(R.id.rv_discount);
            // 垂直或者水平滑动指定方向
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rv_discount.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            rv_discount.setLayoutManager(linearLayoutManager);
            rv_discount.setNestedScrollingEnabled(false);
            SellerSearchDiscountAdapter mallHomeDiscountAdapter = new SellerSearchDiscountAdapter(rv_discount.getContext(), bean.getDescribes());
            rv_discount.setAdapter(mallHomeDiscountAdapter);

            helper.setText(R.id.tv_sup_name, bean.getSupName() + "");
            myViewClick(helper,bean);
        }

        /**
         * Listeners are set again on every bind, so each one captures the bean currently shown in
         * that row.
         */
        public void myViewClick(BaseViewHolder helper, SellerGoodsSearchBean mGoodsSearchNewBean) {
            helper.setOnClickListener(R.id.iv_join_cart, v -> {
                mSellerGoodsSearchBean = mGoodsSearchNewBean;
                // The authorization prompt appears only when grant is null or 0 and a special
                // price exists. For example, grant 0 with special 30 gives the prompt, while grant
                // 0 with no special price goes straight to the detail request.
                if ((mGoodsSearchNewBean.getGrant() == null || mGoodsSearchNewBean.getGrant().equals(0)) && mGoodsSearchNewBean.getSpecialPrice() != null) {
                    showCommonDialog(2, "商品价格授权可见，去申请");
                } else {
                    // supId is converted to Long through its string form. These fields must be set
                    // before requestGoodsDetailData and the later requestAddCart read them.
                    mLongSupId = Long.valueOf(mGoodsSearchNewBean.getSupId() + "");
                    mLongGoodsId = mGoodsSearchNewBean.getGoodsId();
                    mIntGoodsCnt = (mGoodsSearchNewBean.getLeastNum() == null ? 1 : mGoodsSearchNewBean.getLeastNum().intValue());
                    requestGoodsDetailData();
                }

            });

            // The supplier-name tap and the enter-store tap both open sup_store_detail for the
            // same supplier.
            helper.setOnClickListener(R.id.tv_sup_name, v -> {
                mLongSupId = Long.valueOf(mGoodsSearchNewBean.getSupId() + "");
                Bundle data = new Bundle();
                data.putLong("supId", mLongSupId);
                openPage("sup_store_detail", data, true);
            });

            helper.setOnClickListener(R.id.tv_enter_sup, v -> {
                mLongSupId = Long.valueOf(mGoodsSearchNewBean.getSupId() + "");
                Bundle data = new Bundle();
                data.putLong("supId", mLongSupId);
                openPage("sup_store_detail", data, true);
            });

            // item跳转商品详情
            helper.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.d(TAG, "进入商品详情");
                    Bundle data = new Bundle();
                    data.putLong("goodsId", mGoodsSearchNewBean.getGoodsId());
                    openPage("seller_goods_detail", data, true);
                }
            });


        }
    }

}
