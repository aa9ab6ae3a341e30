/*
 * Shows a paged list of goods tied to the goodsId passed in the fragment's arguments, and starts
 * an add-to-cart or brand-authorization flow from any row. Page 1 loads through downListener and
 * later pages through upListener, and both pass the JSON to parseListDataNew, which fills
 * GoodsSearchAdapter and the empty/error layout. Tapping a row's cart icon records that row in
 * shared fields and then branches on its grant and special price. One branch fetches the goods
 * detail, shows the spec dialog and posts the chosen SKUs to the cart endpoint. The other asks for
 * confirmation and then checks brand authorization, whose result arrives through mHandlerSafe and
 * opens a review or apply page.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The list and the add-to-cart flow share this fragment's fields. A cart tap stores the row's
 * supply id, goods id and least quantity before the detail request, so the cart request that
 * follows can read them.
 */
public class SellerGoodsDetailListFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SellerGoodsListFragment";

    private WRecyclerView mRvMain;
    /**
     * Collects every row loaded since the last successful refresh. A refresh clears it, and each
     * non-empty page is then appended.
     */
    private List<SellerGoodsSearchBean> mListTotalGoodsInfoBean = new ArrayList<>();
    /**
     * Holds only the page most recently parsed from "items". It is replaced on every successful
     * response.
     */
    private List<SellerGoodsSearchBean> mListGoodsInfoBean = new ArrayList<>();
    /**
     * The last page confirmed as loaded. Load-more asks for one past this value, and the value
     * only moves once that page actually returns rows.
     */
    private int mIntPage = 1;
    private GoodsSearchAdapter mGoodsSearchAdapter;
    private EmptyLayout mFlEmptyData;
    /**
     * The row whose cart icon was tapped last. The authorization request and its handler read
     * brand, shop and supply ids from it, so it must be set before either one runs.
     */
    private SellerGoodsSearchBean mSellerGoodsSearchBean;

    private Long mLongGoodsId;//商品Id
    private Long mLongListGoodsId;//列表查询商品Id
    private Long mLongSupId;//商品关联供货关系Id
    private int mIntGoodsCnt;//加入购物车数量

    /**
     * Set by the spec dialog's callback and read by requestAddCart(), which loops over it. The
     * callback only stores a non-null list.
     */
    private List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices;

    public SellerGoodsDetailListFragment(){}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout_* attributes are not applied. The inflated
        // view becomes the fragment's root.
        View view = View.inflate(getActivity(), R.layout.seller_fragment_goods_detail_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //重新设定状态栏颜色
        setStatusBar();
    }

    /**
     * 重新设定状态栏颜色
     */
    private void setStatusBar() {
        // A white status bar, followed by a call that switches the bar's style to suit the light
        // background.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    /**
     * A fragment shown again after hide() does not go through onViewCreated again, so the status
     * bar colour is reapplied here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: the arguments supply the goodsId used by the first request, initView
        // creates the RecyclerView the adapter attaches to, and initListener needs the adapter
        // created in initData.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * 接收activity传递的数据
     */
    private void initBundleData() {
        // With no arguments or no "goodsId" key, both id fields stay null and the list request
        // sends the text "null" as goodsId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("goodsId")) {
                mLongGoodsId = bundle.getLong("goodsId");
                mLongListGoodsId = mLongGoodsId;
            }
        }
    }

    private void initView(View view) {
        mRvMain = view.findViewById(R.id.rv_goods_list);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Draws a 1dp light-grey divider between rows.
        mRvMain.addItemDecoration(new RecycleViewDivider(
                getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1),
                Color.parseColor("#FFEFEFEF")));
        mFlEmptyData =  view.findViewById(R.id.fl_empty_layout);
    }

    private void initData() {
        // The adapter starts with no data. The first successful refresh gives it rows through
        // setNewData.
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mGoodsSearchAdapter);

        // The assignment inside the argument resets the page counter and sends page 1 in one step.
        requestInitDataNew(downListener, mIntPage = 1);
    }

    private void initListener() {
        // Tapping the error or empty layout switches it to the loading state and reloads from page
        // 1.
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestInitDataNew(downListener, mIntPage = 1);
            }
        });
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestInitDataNew(downListener, mIntPage = 1);
            }
        });

        // Asks for the next page without changing mIntPage yet. For example, with mIntPage at 3
        // the request is for page 4; mIntPage becomes 4 only if that page has rows, and otherwise
        // loadMoreEnd is called and it stays 3.
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });

    }

    /**
     * Handles page-1 responses. A network failure covers the list with the error layout.
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.DOWN);
        }

    };


    /**
     * Only action 2 combined with button 1 starts the authorization check. Any other button just
     * closes the dialog.
     */
    private void showCommonDialog(final int action,String tip) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), tip);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int button) {
                if (button == 1 && action == 2) {
                    requestIsAccredit();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Handles load-more responses. A network failure marks the load as failed on the adapter and
     * keeps the rows already shown.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.UP);
        }

    };

    /**
     * 解析upda、down数据
     *
     * @param result 返回json数据
     * @param mode   标示数据添加位置
     */
    protected void parseListDataNew(String result, MODE mode) {
        int page;
        try {
            JSONObject object = new JSONObject(result);
            boolean suc = object.getBoolean("success");
            Gson gson = new Gson();
            if (suc) {
                // The layout is hidden first so that a refresh with rows clears any earlier error.
                // An empty refresh then shows it again as NODATA.
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mListGoodsInfoBean = gson.fromJson(object.getString("items"),new TypeToken<List<SellerGoodsSearchBean>>() {}.getType());
                if (mode == MODE.DOWN) {//刷新
                    page = 1;
                    mIntPage = page;
                    mListTotalGoodsInfoBean.clear();
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mFlEmptyData.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {//下一页
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        // Increments mIntPage once and copies it into page. For example, 2 becomes
                        // 3, and the next line keeps it at 3.
                        page = mIntPage += 1;
                        mIntPage = page;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    }else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
                // Runs in both modes. After a refresh the total list holds page 1 alone, because
                // it was cleared above.
                if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }
            } else {
                // When the API reports failure, a refresh shows the error layout and a load-more
                // is marked failed. The whole response object then goes to handleApiException.
                if (mode == MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed or unexpected JSON gives no toast. The user only sees the error layout, or
            // a failed load-more.
            if (mode == MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * The page is passed in, not read from mIntPage, so load-more can ask for page n+1 before it
     * is confirmed. The list query always uses mLongListGoodsId.
     */
    private void requestInitDataNew(StringCallback callBack, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", "" + mLongListGoodsId);
        params.put("page", "" + page);
        HgdApi.getRequestInstance().requestDataNew(callBack, params, AppConstants.url_seller_goods_detail_list,"normal");
    }

    /**
     * Receives the brand-authorization result posted by HgdApi. In both shown codes msg.obj is
     * cast to String, and the wait dialog opened by requestIsAccredit is hidden.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On failure, a toast shows the message only when it is non-empty.
                case HgdApi.BRAND_IS_ACCREDIT_FAIL:
                    hideWaitDialog();
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                    break;
                // On success, obj is a status string. "reviewing" and "refused" each open a page,
                // and any other value does nothing beyond hiding the dialog.
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL:
                    hideWaitDialog();
                    String obj = (String) msg.obj;
                    if (!TextUtils.isEmpty(obj)) {
                        switch (obj) {
                            case "reviewing":
                                Bundle bundle = new Bundle();
                                // When the row has no brand name, this fixed title is used
                                // instead.
                                bundle.putString("brandName", !TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName())
                                        ? mSellerGoodsSearchBean.getBrandName() : "申请品牌授权");
                                openPage("brand_review", bundle, false);
                                break;
                            case "refused":
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("brandName", !TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName())
                                        ? mSellerGoodsSearchBean.getBrandName() : "申请品牌授权");
                                bundle1.putLong("shopId", mSellerGoodsSearchBean.getShopId());
                                // brandId is passed only when present. Both ids are converted
                                // through their text form, so they must fit in an int, and supId
                                // must be non-null.
                                if (mSellerGoodsSearchBean.getBrandId() != null) {
                                    bundle1.putInt("brandId", Integer.valueOf(mSellerGoodsSearchBean.getBrandId() + ""));
                                }
                                bundle1.putInt("supId", Integer.valueOf(mSellerGoodsSearchBean.getSupId() + ""));
                                openPage("brand_apply", bundle1, true);
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 判断是否授权
     */
    private void requestIsAccredit() {
        showWaitDialog();
        HgdApi.getRequestInstance().brandIsAccredit(mSellerGoodsSearchBean.getBrandId()==null?"":(mSellerGoodsSearchBean.getBrandId() + ""),
                mSellerGoodsSearchBean.getSupId() + "", mHandlerSafe);
    }

    /**
     * 请求商品详情
     */
    private void requestGoodsDetailData() {
        // Uses the goods id of the tapped row and the logged-in member's id. The reply goes to
        // mScGoodsDetail, which hides the wait dialog.
        showWaitDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("goodsId", mLongGoodsId + "");
        hashMap.put("memberId", AppConstants.member.getMemberId() + "");
        String url = AppConstants.url_seller_goods_details;//商品详情
        HgdApi.getRequestInstance().requestDataNew(mScGoodsDetail, hashMap, url, "normal");
    }


    private StringCallback mScGoodsDetail = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only hides the dialog and shows a toast built from the exception.
            // The cart flow stops there.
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
     * 解析商品详情信息
     *
     * @param result 返回json数据
     */
    protected void parseGoodsDetailData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            boolean suc = object.getBoolean("success");
            Gson gson = new Gson();
            if (suc) {
                SellerGoodsDetailBean goodsDetailBean = gson.fromJson(object.getString("data"),SellerGoodsDetailBean.class);
                if (goodsDetailBean != null) {
                    handleGoodsSpecInfo(goodsDetailBean);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 处理商品规格信息
     */
    private void handleGoodsSpecInfo(SellerGoodsDetailBean goodsDetailBean) {
        // Goods without a SKU list show no dialog and no message. Otherwise the dialog opens with
        // 1 as its i_loadingBtn value.
        if (goodsDetailBean.getSkuAndPrices() != null) {
            showSelectSpecDialog(goodsDetailBean, 1);
        }
    }
  
  /**
     * 显示规格选择弹窗
     */
    private void showSelectSpecDialog(final SellerGoodsDetailBean goodsDetailBean, final int i_loadingBtn) {
        SellerSelectSpecXinDialog specDialog = new SellerSelectSpecXinDialog(getMyActivity(), null, goodsDetailBean, i_loadingBtn, null);
        specDialog.setCancelable(true);
        specDialog.setCanceledOnTouchOutside(true);
        specDialog.show();
        // The dialog returns the selected SKUs with their counts and a stock flag. The cart
        // request is sent only when a list came back and flagStock is false.
        specDialog.setCallBack(new SellerSelectSpecCallback() {
            @Override
            public void callback(List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices, int cnt, boolean flagStock) {
                if (mListSelectSellerSkuAndPrices != null) {
                    // The qualified this is needed because the callback parameter has the same
                    // name as the field.
                    SellerGoodsDetailListFragment.this.mListSelectSellerSkuAndPrices = mListSelectSellerSkuAndPrices;
                    if (!flagStock){
                        requestAddCart();
                    }
                }
            }
        });
    }
    
    private void requestAddCart(Integer skuId,String specName) {

        StockCartEditGoodsRequestBean bean = new StockCartEditGoodsRequestBean();
        bean.setRoleId(2L);
        bean.setType("add");

        StockCartEditGoodsBean bean_Cart = new StockCartEditGoodsBean();
        bean_Cart.setSupId(mLongSupId);
        bean_Cart.setGoodsId(mLongGoodsId);
        bean_Cart.setSkuId(skuId);
        bean_Cart.setSpecName(TextUtils.isEmpty(specName)?"":specName);
        bean_Cart.setUpdateCnt(mIntGoodsCnt);

        List<StockCartEditGoodsBean> mList = new ArrayList<>();
        mList.add(bean_Cart);
        bean.setGoodsList(mList);

        Gson gson=new Gson();
        String param = gson.toJson(bean);//编辑购物车

        HgdApi.getRequestInstance().requestDataWithJson(cartListener, param, AppConstants.seller_cart_edit,"normal");
    }


    /**
     * Builds one cart line per selected SKU with a positive count, using the supply and goods ids
     * stored at tap time. For example, counts A=2, B=0, C=1 produce lines for A and C with
     * updateCnt 2 and 1. If every count is zero, an empty goods list is still sent.
     */
    private void requestAddCart() {

        StockCartEditGoodsRequestBean bean = new StockCartEditGoodsRequestBean();
        bean.setRoleId(2L);
        bean.setType("add");

        List<StockCartEditGoodsBean> listCart = new ArrayList<>();
        for (SellerSkuAndPrices sellerSkuAndPrices : mListSelectSellerSkuAndPrices) {
            if (sellerSkuAndPrices.getCnt() > 0) {
                StockCartEditGoodsBean bean_Cart = new StockCartEditGoodsBean();
                bean_Cart.setSupId(mLongSupId);
                bean_Cart.setGoodsId(mLongGoodsId);
                bean_Cart.setSkuId(sellerSkuAndPrices.getSkuId());
                bean_Cart.setSpecName(sellerSkuAndPrices.getValue());
                bean_Cart.setUpdateCnt(sellerSkuAndPrices.getCnt());
                listCart.add(bean_Cart);
            }
        }
        bean.setGoodsList(listCart);
        Gson gson=new Gson();
        String param = gson.toJson(bean);//编辑购物车

        HgdApi.getRequestInstance().requestDataWithJson(cartListener, param, AppConstants.seller_cart_edit,"normal");
    }

    /**
     * 请求加入购物车
     */
    private boolean mFlagCart = false;
    /**
     * Receives the cart-edit reply. A network error shows a failure toast, and a response is
     * parsed unless the flag is set.
     */
    private StringCallback cartListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            if (mFlagCart) {
                return;
            }
            parseCartData(response);
        }
    };


    /**
     * 解析购物车数据
     *
     * @param result 返回json数据
     */
    protected void parseCartData(String result) {
        mFlagCart = true;
        try {
            JSONObject object = new JSONObject(result);
            boolean suc = object.getBoolean("success");
            if (suc) {
                View toastRoot = View.inflate(getActivity(), R.layout.my_toast, null);
                Toast toast = new Toast(getActivity());
                toast.setView(toastRoot);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } else {
                CommonMethod.handleApiException(getActivity(), object, "加入购物车失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        mFlagCart = false;
    }

    /**
     * An inner, non-static class, so its click handlers can write the fragment's fields directly.
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<SellerGoodsSearchBean, BaseViewHolder> {

        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<SellerGoodsSearchBean> datas) {
            super(R.layout.seller_item_goods_detail_list, datas);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, SellerGoodsSearchBean sellerGoodsSearchBean) {
            baseViewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, sellerGoodsSearchBean.getPicUrl());
            // A null sold-out flag counts as not sold out. A sold-out row shows the mask and makes
            // the cart icon INVISIBLE, so it keeps its space in the layout.
            if (sellerGoodsSearchBean.getIfSellout() != null && sellerGoodsSearchBean.getIfSellout()) {
                baseViewHolder.setVisible(R.id.ll_mask_rush_out, true);
                baseViewHolder.setVisible(R.id.iv_join_cart, View.INVISIBLE);
            } else {
                baseViewHolder.setVisible(R.id.ll_mask_rush_out, false);
                baseViewHolder.setVisible(R.id.iv_join_cart, View.VISIBLE);
            }
            baseViewHolder.setText(R.id.tv_name, sellerGoodsSearchBean.getGoodsName() + "");
            // Prices appear only when grant equals 1. With a special price, the first line shows
            // it and the second shows the wholesale price. Without one, the retail price always
            // shows, and the wholesale price hides unless grant is 1. For example, specialPrice
            // null and grant 0 gives a retail price with a hidden wholesale price.
            if(sellerGoodsSearchBean.getSpecialPrice()!=null){
                if(sellerGoodsSearchBean.getGrant()!=null&&sellerGoodsSearchBean.getGrant().equals(1)){
                    baseViewHolder.setText(R.id.tv_trade_price, "特卖价：" + "¥" + Arith.doubleToString(sellerGoodsSearchBean.getSpecialPrice()));
                    baseViewHolder.setText(R.id.tv_retail_price, "批发价：" + "¥" + Arith.doubleToString(sellerGoodsSearchBean.getReservePrice()));
                }else {
                    baseViewHolder.setText(R.id.tv_trade_price, "特卖价：" + "授权可见");
                    baseViewHolder.setText(R.id.tv_retail_price, "批发价：" + "授权可见");
                }
            }else{
                baseViewHolder.setText(R.id.tv_retail_price, "零售价：" + "¥" + Arith.doubleToString(sellerGoodsSearchBean.getPrice()));
                if(sellerGoodsSearchBean.getGrant()!=null&&sellerGoodsSearchBean.getGrant().equals(1)){
                    baseViewHolder.setText(R.id.tv_trade_price, "批发价：" + "¥" + Arith.doubleToString(sellerGoodsSearchBean.getReservePrice()));
                }else {
                    baseViewHolder.setText(R.id.tv_trade_price, "批发价：" + "授权可见");
                }
            }

            baseViewHolder.setText(R.id.tv_sale, "已售出" + sellerGoodsSearchBean.getSale() + "件");
            // Listeners are bound again on every bind, so a recycled holder's handlers refer to
            // the row it now shows.
            myViewClick(baseViewHolder, sellerGoodsSearchBean);
        }

        public void myViewClick(BaseViewHolder helper, final SellerGoodsSearchBean mGoodsSearchNewBean) {
            helper.setOnClickListener(R.id.iv_join_cart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSellerGoodsSearchBean = mGoodsSearchNewBean;
                    // The detail is fetched when grant is non-null and not 0, or when there is no
                    // special price. Otherwise the authorization prompt is shown. For example,
                    // grant null with a special price shows the prompt, and grant null without a
                    // special price fetches the detail.
                    if ((mGoodsSearchNewBean.getGrant()!=null&&!mGoodsSearchNewBean.getGrant().equals(0))||mGoodsSearchNewBean.getSpecialPrice()==null) {
                        // supId goes through its text form, so it must be non-null. A null value
                        // becomes "null", and Long.valueOf throws a NumberFormatException.
                        mLongSupId =Long.valueOf(mGoodsSearchNewBean.getSupId()+"") ;
                        // This overwrites the goodsId read from the arguments. Refresh and
                        // load-more requests keep using the argument's goodsId.
                        mLongGoodsId = mGoodsSearchNewBean.getGoodsId();
                        // The row's least purchase quantity, or 1 when it has none.
                        mIntGoodsCnt = mGoodsSearchNewBean.getLeastNum()==null?1:mGoodsSearchNewBean.getLeastNum();
                        requestGoodsDetailData();
                    } else {
                        showCommonDialog(2,"商品价格授权可见，去申请");
                    }
                }
            });
            //进入商品详情
            helper.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.d(TAG, "进入商品详情");

                    Bundle bundle = new Bundle();
                    bundle.putLong("goodsId", mGoodsSearchNewBean.getGoodsId());
                    openPage("seller_goods_detail", bundle, true);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end tracking for the analytics agent. It pairs with the page-start call in onResume
        // under the same page name.
        MobclickAgent.onPageEnd("商品列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品列表");
    }

    @Override
    public void onDestroy() {
        // Clears pending handler messages so that an authorization result arriving late cannot
        // open pages after the fragment is destroyed.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }



}
