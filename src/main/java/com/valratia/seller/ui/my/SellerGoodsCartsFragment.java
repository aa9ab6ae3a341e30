/*
 * Shows the seller's shopping cart and lets the user select, edit, delete and check out its rows.
 * The cart is fetched from the server and flattened into one shared list, where each shop header
 * is followed directly by its goods rows. The adapter reports taps through CartCallback as
 * positions in that list. Quantity, spec, package and delete edits all post to the same cart-edit
 * endpoint, and fields set just before each request tell parserCartModify how to apply the reply.
 * Checkout runs as a chain: an optional ladder-price refresh, order assembly in buyNow, a package
 * check, then SellerOrderBuyConfig.
 */
package com.valratia.seller.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewBaseDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerCartRecommendAdapter;
import com.valratia.seller.adapters.SellerHomeCartXinAdapter;
import com.valratia.seller.bean.CartGoodsModifyBean;
import com.valratia.seller.bean.CombinationSaveOrderParam;
import com.valratia.seller.bean.CombinationSaveOrderParamRequest;
import com.valratia.seller.bean.SellerCartGoodsBean;
import com.valratia.seller.bean.SellerCartShopBean;
import com.valratia.seller.bean.SellerLadderTimeGoodsRequestBean;
import com.valratia.seller.bean.SellerOrderGiftBean;
import com.valratia.seller.bean.SellerOrderGoodsBean;
import com.valratia.seller.bean.SellerOrderRequestBean;
import com.valratia.seller.bean.SellerOrderShopBean;
import com.valratia.seller.bean.SellerSkuValueList;
import com.valratia.seller.bean.SellerSpecResultBean;
import com.valratia.seller.bean.StockCartEditGoodsBean;
import com.valratia.seller.bean.StockCartEditGoodsRequestBean;
import com.valratia.seller.dialog.SellerCartSpecDialog;
import com.valratia.seller.dialog.SellerEditCartCntDialog;
import com.valratia.seller.dialog.SellerEditCartMixCntDialog;
import com.valratia.seller.ui.order.SellerOrderBuyConfig;
import com.valratia.user.bean.HomeCartRecommendBean;
import com.valratia.user.callback.CartCallback;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.ObservableNestedScrollView;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 描述：购物车Fragment
 */
public class SellerGoodsCartsFragment extends BaseFragment implements View.OnClickListener, CartCallback {
    private static final String TAG = "SellerCartFragment";
    /**
     * Set from the "isFrom" argument in initBundleData and read by initView to show or hide the
     * back arrow. It defaults to true, so a fragment opened without that argument shows no back
     * arrow.
     */
    private boolean isFormHome = true;//是否是从首页跳转过来的
    //顶部部分
    private ImageView mIvBack;//返回按钮
    private LinearLayout mLlMain;//中间内容外部布局
    private ObservableNestedScrollView mSvMain;//中间View内容布局
    private SwipeRefreshLayout mSrlMain;//刷新布局
    private TextView mTvEdit;//编辑
    private RecyclerView mRvMain;//中间购物车列表
    private LinearLayout mLlEmpty;//空购物车部分
    private EmptyLayout mEmptyLayoutLoading;//加载动画，错误层

    private RecyclerView mRvRecommend;//为你推荐部分

    private LinearLayout mLlPay;//底部结算和删除界面
    //结算
    private LinearLayout mLlSettlement;//结算
    private LinearLayout mLlAllChoose;//全选和价格
    private ImageView mIvAllChoose;//全选按钮
    private TextView mTvAllPrice;//所有的价格
    private Button mBtnComplete;//结算按钮

    //删除
    private LinearLayout mLlDel;//删除
    private Button mBtnDel;//删除按钮

    private SellerHomeCartXinAdapter mSellerHomeCartAdapter;

    /**
     * Flat list the adapter renders: a SellerCartShopBean header, then that shop's
     * SellerCartGoodsBean rows, then the next header. Group loops such as getCurGroup and
     * isAllChoose depend on this order, and callback positions are indexes into this list.
     */
    private ArrayList<Object> mListTotalData = new ArrayList<>();
    /**
     * Recomputed by refreshTotalPrice: true only when every goods row is chosen, whatever the
     * headers say. The select-all click reads it to decide whether to clear or set all rows.
     */
    private boolean isAllChoose = false;
    /**
     * Sum of price times count over chosen valid rows. It is rebuilt from zero on every
     * refreshTotalPrice call, so it is never updated by increments.
     */
    private Double mDoubleAllPrice = 0.00;

    //首页推荐货源适配器
    private SellerCartRecommendAdapter mSellerCartRecommendAdapter;

    /**
     * True while the footer shows the delete bar instead of the settlement bar; setEditStatus
     * flips it and passes it to the adapter.
     */
    private boolean isEdit = false;

    /**
     * Built by buyNow and then read by requestCombinationCheck and requestGoodsPickType, so those
     * two must run only after buyNow has filled it.
     */
    private SellerOrderRequestBean mOrderRequestBean;//下单参数Model

    /**
     * The item whose control was last tapped.
     */
    private SellerCartGoodsBean mCartGoodsBean;

    /**
     * Row edited by the last quantity or spec request; parserCartModify patches this object in
     * place when the server reply carries no reload flag.
     */
    private SellerCartGoodsBean mSellerEditCartGoodsBean;
    /**
     * Change in count sent to the server, not the new count. For example, going from 5 to 8 stores
     * 3, and parserCartModify adds it to the row's cnt.
     */
    private int mIntUpdateCnt;

    /**
     * Rows of one package (same combinationId and combinationNo in one shop) sent in the last
     * package edit; parserCartModify updates each of them on success.
     */
    private List<SellerCartGoodsBean> mListEditCartGoodsBean;
    /**
     * Number of packages added (positive) or removed (negative) in the last package edit.
     */
    private int mIntMixAmountChange;

    /**
     * Set just before every cart-edit request and read in parserCartModify to pick how the reply
     * is applied. If a second edit starts before the first reply, the second overwrites these
     * fields.
     */
    private int mIntEditType;//编辑类型 1 规格或者数量修改 2 套餐数量操作 3 删除
    private boolean isMixSpecEdit;//是否拼购多规格商品修改
    /**
     * Adapter position of the row last changed through a quantity or spec control;
     * parserCartModify refreshes only this item, or the whole list when it is -1.
     */
    private int mIntCurrentPosition;

    /**
     * Shared by the pull-to-refresh, reload and post-edit paths. Both outcomes stop the refresh
     * spinner and the wait dialog, and errors switch the empty layout to its network-error view.
     */
    private StringCallback mCallbackCart = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);//网络错误
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            parseCartData(response);
        }
    };

    /**
     * Recommendation results go straight to parserCartRec; on success the wait dialog is left as
     * it is.
     */
    private StringCallback mCallbackCartRecommend = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserCartRec(response);
        }
    };

    //套餐下单校验
    private StringCallback mScCombinationCheck = new StringCallback() {
        // A network failure here ends checkout: the order page is not opened and the user gets a
        // toast.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("套餐下单校验失败，稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCombinationCheck(response);
        }
    };

    /**
     * Reply of the ladder-price query made before checkout; the wait dialog is closed before
     * parsing, and buyNow may reopen it.
     */
    private StringCallback mScLadderTimeCart = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showErrorToast(e);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseLadderTimeCart(response);
        }
    };

    /**
     * Reply of every cart-edit request (quantity, spec, package, delete). The wait dialog is
     * always closed first, so parserCartModify reopens it when it reloads the cart.
     */
    private StringCallback mCallbackCartModify = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserCartModify(response);
        }
    };
    /**
     * Reply of the cart-delete request; parserCartDel itself decides whether to close the wait
     * dialog or keep it for the reload.
     */
    private StringCallback mCallbackCartDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserCartDel(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_cart_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the bundle must be read before initView uses isFormHome, views must exist
        // before initData attaches adapters, and initListener needs the adapter created in
        // initData.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        // Arguments are optional; with no bundle or no "isFrom" key the default of true is kept.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("isFrom")) {
            isFormHome = bundle.getBoolean("isFrom");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        if (isFormHome) {//从首页跳转过来的，隐藏返回按钮
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }

        mLlMain = view.findViewById(R.id.ll_main);
        mSvMain = view.findViewById(R.id.sv_main);
        mSrlMain = view.findViewById(R.id.srl_main);
        mTvEdit = view.findViewById(R.id.tv_edit);
        mRvMain = view.findViewById(R.id.rl_content);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
        mLlEmpty = view.findViewById(R.id.ll_empty);
        mEmptyLayoutLoading = view.findViewById(R.id.view_empty_layout);

        mRvRecommend = view.findViewById(R.id.rv_recommend);
        mRvRecommend.setNestedScrollingEnabled(false);
        // Two-column grid for recommendations; the spacing is 6 dp converted to pixels for the
        // current screen density.
        mRvRecommend.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvRecommend.addItemDecoration(new GridSpacingItemDecoration(2, 0, DensityUtils.dip2px(getMyActivity(), 6.0F), true));

        mLlAllChoose = view.findViewById(R.id.ll_all_choose);
        mIvAllChoose = view.findViewById(R.id.iv_all_select);
        mTvAllPrice = view.findViewById(R.id.tv_all_price);
        mLlSettlement = view.findViewById(R.id.ll_settlement);

        mLlDel = view.findViewById(R.id.ll_del);
        mBtnDel = view.findViewById(R.id.btn_del);
        mLlPay = view.findViewById(R.id.ll_pay);
        mBtnComplete = view.findViewById(R.id.btn_complete);
    }

    private void initData() {
        mSellerHomeCartAdapter = new SellerHomeCartXinAdapter(getMyActivity());
        mRvMain.setAdapter(mSellerHomeCartAdapter);

        mRvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mSellerHomeCartAdapter.setScrollingMenu(null);//为空，立即关闭当前菜单
            }
        });


        mSellerCartRecommendAdapter = new SellerCartRecommendAdapter(getMyActivity(), this, null);
        mRvRecommend.setAdapter(mSellerCartRecommendAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlAllChoose.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);

        // The fragment receives all row taps, check changes and +/- events from the cart adapter
        // through the CartCallback methods below.
        mSellerHomeCartAdapter.setCartCallback(this);

        mEmptyLayoutLoading.setOnLayoutClickListener(v -> {
            // An error state of 6 sends the user to the login page; any other state shows loading
            // and fetches the cart again.
            if (mEmptyLayoutLoading.getErrorState() == 6) {
                openPage("login_new", null, true);
            } else {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                handleCartData();
            }
        });

        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handleCartData();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The cart is refetched and scrolled to the top every time the fragment becomes visible,
        // and the status bar colour is applied again.
        if (!hidden) {//非隐藏状态
            setStatusBar();
            mSvMain.scrollTo(0, 0);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
            handleCartData();
        }
    }

    //获取购物车列表数据
    private void handleCartData() {
        // The role is sent as roleId: "3" for an outlet user, "2" for a shop user and also for any
        // other role.
        HashMap<String, String> map = new HashMap<>();
        if ("shop".equalsIgnoreCase(AppConstants.member.getUserRole())) {
            map.put("roleId", "2");
        } else if ("outlet".equalsIgnoreCase(AppConstants.member.getUserRole())) {
            map.put("roleId", "3");
        } else {
            map.put("roleId", "2");
        }
        HgdApi.getRequestInstance().requestDataNew(mCallbackCart, map, AppConstants.seller_home_cart_list, "normal");
    }

    //解析购物车列表数据
    private void parseCartData(String response) {
        // A reply without a boolean "success" key or with invalid JSON throws and ends in the
        // catch, which shows the network-error layout.
        try {
            JSONObject temJson = new JSONObject(response);
            boolean success = temJson.getBoolean("success");
            Gson gson = new Gson();
            // The loading layout is hidden and the old rows are dropped before parsing, so a
            // successful reply always replaces the whole list.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mListTotalData.clear();
            if (success) {
                List<SellerCartShopBean> mCartBean = gson.fromJson(temJson.getString("items"), new TypeToken<List<SellerCartShopBean>>() {
                }.getType());
                if (mCartBean != null && mCartBean.size() > 0) {
                    mTvEdit.setVisibility(View.VISIBLE);
                    mLlEmpty.setVisibility(View.GONE);
                    mLlPay.setVisibility(View.VISIBLE);

                    // Headers whose goods list is null are left out entirely; a header with an
                    // empty list is still added with no rows after it.
                    for (SellerCartShopBean bean : mCartBean) {
                        //条件：有可用商品列表
                        if (bean.getCartListGoods() != null) {
                            mListTotalData.add(bean);
                            mListTotalData.addAll(bean.getCartListGoods());
                        }
                    }
                    mSellerHomeCartAdapter.setData(mListTotalData);
                    // The adapter is notified and the total recalculated 50 ms later on the main
                    // thread, after setData has taken the new list.
                    new Handler().postDelayed(() -> {
                        mSellerHomeCartAdapter.notifyDataSetChanged();
                        refreshTotalPrice();
                    }, 50);
                } else {//购物车为空
                    // The adapter gets the cleared list so no stale rows remain. The delayed block
                    // leaves delete mode (setEditStatus with true switches to settlement), hides
                    // the footer and loads recommendations.
                    mSellerHomeCartAdapter.setData(mListTotalData);
                    new Handler().postDelayed(() -> {
                        isEdit = true;
                        setEditStatus(true);
                        mTvEdit.setVisibility(View.GONE);
                        mLlEmpty.setVisibility(View.VISIBLE);
                        mLlPay.setVisibility(View.GONE);
                        handleRecommendData();//获取为你推荐数据
                    }, 50);
                }
            } else {
                // Server-side failure: the edit button is hidden and the shared error handler gets
                // the whole reply.
                mTvEdit.setVisibility(View.GONE);
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);//网络错误
                CommonMethod.handleApiException(getMyActivity(), temJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);//网络错误
        }
    }

    //点击供应商 合并数据
    private void handleSupCartData(Long supId) {
        // Same request as handleCartData plus cartSupId, and it uses the same callback, so its
        // reply is parsed by parseCartData.
        HashMap<String, String> map = new HashMap<>();
        if ("shop".equalsIgnoreCase(AppConstants.member.getUserRole())) {
            map.put("roleId", "2");
        } else if ("outlet".equalsIgnoreCase(AppConstants.member.getUserRole())) {
            map.put("roleId", "3");
        } else {
            map.put("roleId", "2");
        }
        map.put("cartSupId", "" + supId);
        HgdApi.getRequestInstance().requestDataNew(mCallbackCart, map, AppConstants.seller_home_cart_list, "normal");
    }

    /**
     * Works like parseCartData except that it does not clear the list or hide the loading layout,
     * so new rows are appended after the existing ones. An empty reply here also does not load
     * recommendations.
     */
    private void parseSupCartData(String response) {
        try {
            JSONObject temJson = new JSONObject(response);
            boolean success = temJson.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerCartShopBean> mCartBean = gson.fromJson(temJson.getString("items"), new TypeToken<List<SellerCartShopBean>>() {
                }.getType());
                if (mCartBean != null && mCartBean.size() > 0) {
                    mTvEdit.setVisibility(View.VISIBLE);
                    mLlEmpty.setVisibility(View.GONE);
                    mLlPay.setVisibility(View.VISIBLE);

                    for (SellerCartShopBean bean : mCartBean) {
                        //条件：有可用商品列表
                        if (bean.getCartListGoods() != null) {
                            mListTotalData.add(bean);
                            mListTotalData.addAll(bean.getCartListGoods());
                        }
                    }
                    mSellerHomeCartAdapter.setData(mListTotalData);
                    new Handler().postDelayed(() -> {
                        mSellerHomeCartAdapter.notifyDataSetChanged();
                        refreshTotalPrice();
                    }, 50);
                } else {//购物车为空
                    mSellerHomeCartAdapter.setData(mListTotalData);
                    new Handler().postDelayed(() -> {
                        isEdit = true;
                        setEditStatus(true);
                        mTvEdit.setVisibility(View.GONE);
                        mLlEmpty.setVisibility(View.VISIBLE);
                        mLlPay.setVisibility(View.GONE);
                    }, 50);
                }
            } else {
                mTvEdit.setVisibility(View.GONE);
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);//网络错误
                CommonMethod.handleApiException(getMyActivity(), temJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);//网络错误
        }
    }

    private void handleRecommendData() {
        // Asks the recommendation endpoint for type "APPB"; this list is shown only when the cart
        // is empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "APPB");
        HgdApi.getRequestInstance().requestDataNew(mCallbackCartRecommend, map, AppConstants.cart_recommend, "false");
    }


    private void parserCartRec(String response) {
        try {
            JSONObject temJson = new JSONObject(response);
            boolean success = temJson.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<HomeCartRecommendBean> recommendBeans = gson.fromJson(temJson.getString("items"), new TypeToken<List<HomeCartRecommendBean>>() {
                }.getType());
                // An empty or failed reply leaves the adapter's previous recommendations in place.
                if (recommendBeans != null && recommendBeans.size() > 0) {
                    mSellerCartRecommendAdapter.updata(recommendBeans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回按钮
                popBack(null);
                break;
            case R.id.ll_all_choose://全选按钮
                // The icon is set from the state before the flip: when all rows are already
                // chosen, true shows the unchecked icon, matching the cleared state that follows.
                setAllChooseState(isAllChoose);
                if (isAllChoose) {//已经全选了，单击取消选中
                    for (int i = 0; i < mListTotalData.size(); i++) {
                        if (mListTotalData.get(i) instanceof SellerCartShopBean) {
                            ((SellerCartShopBean) mListTotalData.get(i)).setChoose(false);
                        } else {
                            ((SellerCartGoodsBean) mListTotalData.get(i)).setChoose(false);
                        }
                    }
                    isAllChoose = false;
                } else {
                    for (int i = 0; i < mListTotalData.size(); i++) {
                        if (mListTotalData.get(i) instanceof SellerCartShopBean) {
                            ((SellerCartShopBean) mListTotalData.get(i)).setChoose(true);
                        } else {
                            ((SellerCartGoodsBean) mListTotalData.get(i)).setChoose(true);
                        }
                    }
                    isAllChoose = true;
                }
                // Headers and rows are changed in the model first; the redraw and the new total
                // follow 50 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSellerHomeCartAdapter.notifyDataSetChanged();
                        refreshTotalPrice();
                    }
                }, 50);
                break;
            case R.id.tv_edit:
                // Passes the current mode, and setEditStatus switches to the other one.
                setEditStatus(isEdit);
                break;
            case R.id.btn_del://删除按钮
                // For delete, any chosen row counts, including invalid ones (goodsStatus true),
                // unlike checkout.
                if (!hasDelGoodsChoose()) {
                    UIUtil.showToast("您还没有选择宝贝哦！");
                    return;
                }
                StringBuilder mStringBuilder = new StringBuilder();
                List<SellerCartGoodsBean> mListDel = new ArrayList<>();
                // Collects the chosen goods rows in list order. The dialog text shows how many
                // there are, and the same list is what handleCartParamsDel sends.
                for (int i = 0; i < mListTotalData.size(); i++) {
                    if (mListTotalData.get(i) instanceof SellerCartGoodsBean) {
                        SellerCartGoodsBean goodsBean = (SellerCartGoodsBean) mListTotalData.get(i);
                        if (goodsBean.isChoose()) {
                            mListDel.add(goodsBean);
                        }
                    }
                }
                for (int i = 0; i < mListDel.size(); i++) {
                    mStringBuilder.append(mListDel.get(i).getCartId());
                    if (i != mListDel.size() - 1) {
                        mStringBuilder.append(",");
                    }
                }
                showCartDelDialog("确定要删除这" + mListDel.size() + "件商品吗?", mListDel);
                break;
            case R.id.btn_complete://结算按钮
                if (!hasGoodsChoose()) {
                    UIUtil.showToast("您还没有选择宝贝哦！");
                    return;
                }

                // Ladder-priced goods are chosen rows with type 3 whose goodsStatus is null or
                // false. If even one is present, prices are refreshed from the server before the
                // order is built.
                boolean isLadderTime = false;
                for (int i = 0; i < mListTotalData.size(); i++) {
                    if (mListTotalData.get(i) instanceof SellerCartGoodsBean) {
                        SellerCartGoodsBean bean = (SellerCartGoodsBean) mListTotalData.get(i);
                        //判断当前是否有可选中的阶梯价商品数据
                        if (bean.isChoose() && (bean.getGoodsStatus() == null || !bean.getGoodsStatus()) && bean.getType() != null && bean.getType().equals(3)) {
                            isLadderTime = true;
                        }
                    }
                }

                if (isLadderTime) {
                    handleLadderTimeCartData();
                } else {
                    buyNow();//点击购买，直接跳转到下单页面
                }
                break;
        }
    }

    /**
     * The argument is the current mode. False enters delete mode (text "完成", delete bar); true
     * returns to settlement mode. The adapter is told the new mode and redrawn.
     */
    private void setEditStatus(boolean isEdit) {
        if (!isEdit) {
            this.isEdit = true;
            mTvEdit.setText("完成");
            mTvEdit.setTextColor(Color.parseColor("#ffe85555"));
            mLlSettlement.setVisibility(View.GONE);
            mLlDel.setVisibility(View.VISIBLE);
        } else {
            this.isEdit = false;
            mTvEdit.setText("编辑");
            mTvEdit.setTextColor(Color.parseColor("#ff4f4f4f"));
            mLlSettlement.setVisibility(View.VISIBLE);
            mLlDel.setVisibility(View.GONE);
        }
        mSellerHomeCartAdapter.setEdit(this.isEdit);
        mSellerHomeCartAdapter.notifyDataSetChanged();
    }

    /**
     * True shows the unchecked icon and false the checked one, so callers pass the opposite of
     * "all chosen".
     */
    private void setAllChooseState(boolean isAllChoose) {
        if (isAllChoose) {
            mIvAllChoose.setImageResource(R.mipmap.cart_uncheck_new);
        } else {
            mIvAllChoose.setImageResource(R.mipmap.cart_check_new);
        }
    }

    /**
     * 处理阶梯价下单
     */
    private void handleLadderTimeCartData() {
        // Only chosen, valid, type-3 rows are sent, using the same test as the checkout click.
        showWaitDialog();
        SellerLadderTimeGoodsRequestBean requestBean = new SellerLadderTimeGoodsRequestBean();

        List<SellerCartGoodsBean> listGoods = new ArrayList<>();
        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i) instanceof SellerCartGoodsBean) {
                SellerCartGoodsBean bean = (SellerCartGoodsBean) mListTotalData.get(i);
                //判断当前是否有可选中的阶梯价商品数据
                if (bean.isChoose() && (bean.getGoodsStatus() == null || !bean.getGoodsStatus()) && bean.getType() != null && bean.getType().equals(3)) {
                    listGoods.add(bean);
                }
            }
        }
        requestBean.setStockCartListGoods(listGoods);
        Gson gson = new Gson();
        String params = gson.toJson(requestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScLadderTimeCart, params, AppConstants.seller_home_cart_get_price, "normal");
    }

    /**
     * On success each chosen valid row takes the price of the reply item with the same cartId, and
     * then buyNow runs. With an empty item list buyNow runs on the old prices. When success is
     * false the handler shows the error and checkout stops.
     */
    private void parseLadderTimeCart(String response) {
        try {
            JSONObject temJson = new JSONObject(response);
            boolean success = temJson.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerCartGoodsBean> mCart = gson.fromJson(temJson.getString("items"), new TypeToken<List<SellerCartGoodsBean>>() {
                }.getType());
                if (mCart != null && mCart.size() > 0) {
                    for (int i = 0; i < mListTotalData.size(); i++) {
                        if (mListTotalData.get(i) instanceof SellerCartGoodsBean) {
                            SellerCartGoodsBean bean = (SellerCartGoodsBean) mListTotalData.get(i);
                            if (bean.isChoose() && (bean.getGoodsStatus() == null || !bean.getGoodsStatus())) {
                                for (int j = 0; j < mCart.size(); j++) {
                                    if (mCart.get(j) != null) {
                                        for (SellerCartGoodsBean bean1 : mCart) {
                                            if (bean.getCartId().equals(bean1.getCartId())) {
                                                bean.setGoodsPrice(bean1.getGoodsPrice());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    buyNow();//点击购买
                } else {
                    buyNow();//点击购买
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), temJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void groupContentClick(int position) {
        // A header tap first checks the supplier's area protection; the store page opens only if
        // that check passes.
        if (mListTotalData.get(position) instanceof SellerCartShopBean) {
            SellerCartShopBean mBean = (SellerCartShopBean) mListTotalData.get(position);
            requestSupAreaProtect(mBean.getSupId());
        }
    }

    @Override
    public void groupSettleClick(int position) {
    }

    @Override
    public void childContentClick(int position) {
        // A goods-row tap opens that goods' detail page using its goodsId.
        if (mListTotalData.get(position) instanceof SellerCartGoodsBean) {
            SellerCartGoodsBean mSellerCartGoodsBean = (SellerCartGoodsBean) mListTotalData.get(position);
            Bundle bundle = new Bundle();
            bundle.putLong("goodsId", mSellerCartGoodsBean.getGoodsId());
            openPage("seller_goods_detail", bundle, true);
        }
    }

    @Override
    public void expandGroupCheckChangeListener(int groupPos, boolean isCheck) {
        ((SellerCartShopBean) mListTotalData.get(groupPos)).setChoose(isCheck);
        // Goods rows of a group sit at groupPos+1 up to groupPos+size. For example, a header at 3
        // with two goods sets rows 4 and 5 to the header's new state.
        for (int i = groupPos + 1; (((SellerCartShopBean) mListTotalData.get(groupPos)).getCartListGoods().size() > 0) && i > groupPos && i < (((SellerCartShopBean) mListTotalData.get(groupPos)).getCartListGoods().size() + groupPos + 1); i++) {
            ((SellerCartGoodsBean) mListTotalData.get(i)).setChoose(isCheck);
        }
        mSellerHomeCartAdapter.setData(mListTotalData);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSellerHomeCartAdapter.notifyDataSetChanged();
                refreshTotalPrice();
            }
        }, 50);
    }

    @Override
    public void expandChildCheckChangeListener(int position, boolean isCheck) {
        //修改列表
        int curGroup = getCurGroup(position);
        // curGroup is the nearest header before this row, found by getCurGroup.
        SellerCartGoodsBean mSellerCartGoodsBean = (SellerCartGoodsBean) mListTotalData.get(position);
        mSellerCartGoodsBean.setChoose(isCheck);
        mListTotalData.set(position, mSellerCartGoodsBean);
        SellerCartShopBean mBean = (SellerCartShopBean) mListTotalData.get(curGroup);

        // A package row carries the other rows of its package with it: every row in the same group
        // with the same combinationId and combinationNo gets the same check state.
        if (mSellerCartGoodsBean.getCombinationId() != null) {
            for (int i = curGroup + 1; (mBean.getCartListGoods().size() > 0) && i > curGroup && i < (mBean.getCartListGoods().size() + curGroup + 1); i++) {
                if (((SellerCartGoodsBean) mListTotalData.get(i)).getCombinationId() != null && mSellerCartGoodsBean.getCombinationId().equals(((SellerCartGoodsBean) mListTotalData.get(i)).getCombinationId())) {
                    if (((SellerCartGoodsBean) mListTotalData.get(i)).getCombinationNo() != null && mSellerCartGoodsBean.getCombinationNo().equals(((SellerCartGoodsBean) mListTotalData.get(i)).getCombinationNo())) {
                        ((SellerCartGoodsBean) mListTotalData.get(i)).setChoose(isCheck);
                    }
                }
            }
        }


        // The header is checked only if every goods row of its group is now chosen.
        mBean.setChoose(isAllChoose(true, curGroup, mBean));
        mListTotalData.set(curGroup, mBean);
        mSellerHomeCartAdapter.setData(mListTotalData);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSellerHomeCartAdapter.notifyDataSetChanged();
                refreshTotalPrice();
            }
        }, 50);
    }

    @Override
    public void expandChildParamsChangeListener(int position, final int tag) {
        Log.d(TAG, "expandChildParamsChangeListener tag=" + tag);
        SellerCartGoodsBean mGoodsBean = (SellerCartGoodsBean) mListTotalData.get(position);
        // The row and position are stored so parserCartModify can patch and redraw this row after
        // the server replies.
        mCartGoodsBean = mGoodsBean;
        mIntCurrentPosition = position;
        requestCartParamsChange(position, mGoodsBean, tag);
    }

    @Override
    public void childMixParamsChangeListener(int position, final int tag) {
        // Same as expandChildParamsChangeListener but for package rows, which go through
        // requestCartMixChange.
        Log.d(TAG, "expandChildParamsChangeListener tag=" + tag);
        SellerCartGoodsBean mGoodsBean = (SellerCartGoodsBean) mListTotalData.get(position);
        mCartGoodsBean = mGoodsBean;
        mIntCurrentPosition = position;
        requestCartMixChange(position, mGoodsBean, tag);
    }

    /**
     * A successful reply opens the supplier's store page; a reply with success false shows the
     * area-protection notice instead.
     */
    private void requestSupAreaProtect(Long supId) {
        showWaitDialog();
        final HashMap<String, String> map = new HashMap<>();
        map.put("supId", "" + supId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                UIUtil.showToast(R.string.OtherException);
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject temJson = new JSONObject(response);
                    boolean success = temJson.getBoolean("success");
                    if (success) {//跳转到详情页面
                        Bundle bundle = new Bundle();
                        bundle.putLong("supId", supId);
                        openPage("sup_store_detail", bundle, true);
                    } else {//提示
                        showBaseDialog("温馨提示", "该供货商设置了区域保护，对您门店所在区域不开放", "确定");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast(R.string.OtherException);
                }
            }
        }, map, AppConstants.seller_area_protect, "normal");
    }

    /**
     * The notice cannot be dismissed by back or an outside touch, and its callback ignores the
     * result.
     */
    private void showBaseDialog(String title, String content, String btnContent) {
        NewBaseDialog dialog = new NewBaseDialog(getMyActivity(), title, content, btnContent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int choose) {

            }
        });
    }


    private void requestCartParamsChange(int position, SellerCartGoodsBean mGoodsBean, int tag) {
        LoggerUtil.d(TAG, "requestCartParamsChange tag=" + tag);
        // Limits come from the skuValueList entry whose supSkuId matches the row's current sku:
        // skuValueCnt (stock), leastNum (minimum or step) and restrictCnt (maximum).
        int currentNum = mGoodsBean.getCnt();
        Integer mCurrentSpecId = mGoodsBean.getSupSkuId();
        Integer diploidStatus = mGoodsBean.getDiploidStatus();

        switch (tag) {
            // Tag 1 means increase, 2 decrease, 3 type a count, 4 pick a spec and 5 delete this
            // row.
            case 1://增加
                Integer limitGood = null;
                Integer skuValueCnt = null;
                Integer restrictCnt = null;
                if (mGoodsBean.getSkuValueList() != null && mGoodsBean.getSkuValueList().size() > 0) {
                    for (SellerSkuValueList temp : mGoodsBean.getSkuValueList()) {
                        if (mCurrentSpecId != null && mCurrentSpecId.equals(temp.getSupSkuId())) {
                            skuValueCnt = temp.getSkuValueCnt();
                            limitGood = temp.getLeastNum();
                            restrictCnt = temp.getRestrictCnt();
                        }
                    }
                }
                // When the count is at or above stock, it restarts from leastNum, or from 1 when
                // leastNum is missing, before the step is applied.
                if (skuValueCnt != null && currentNum >= skuValueCnt) {//数量超出，恢复到起购数量
                    if (limitGood != null) {
                        currentNum = limitGood;
                    } else {
                        currentNum = 1;
                    }
                }
                // For doubling goods (diploidStatus 1) the count moves to the next multiple of
                // leastNum. For example, with leastNum 3, a count of 7 becomes 3*2+3 = 9 and a
                // count of 6 also becomes 9.
                if (diploidStatus != null && diploidStatus.equals(1)) {//是翻倍商品
                    if (limitGood != null) {
                        if (currentNum % limitGood != 0) {//不是起购数量的整数倍
                            currentNum = (limitGood * (currentNum / limitGood)) + limitGood;
                        } else {
                            currentNum += limitGood;
                        }
                    }
                } else {//不是翻倍商品，直接+1
                    currentNum += 1;
                }
                // Clamp after stepping: at least leastNum, at most restrictCnt. For example,
                // stepping from 7 to 8 with restrictCnt 8 stays 8, and 9 would be cut back to 8.
                if (limitGood != null && currentNum <= limitGood) {//不能小于起购数量
                    currentNum = limitGood;
                }
                if (restrictCnt != null && currentNum >= restrictCnt) {//不能大于限购数量
                    currentNum = restrictCnt;
                }
                // The server receives the difference. For example, going from 7 to 9 sends +2.
                handleCartParamsChange("edit", currentNum - mGoodsBean.getCnt(), mGoodsBean);
                break;
            case 2://减少
                Integer restrictNum = null;
                Integer limitGoodReduce = null;
                Integer skuValueCntReduce = null;
                if (mGoodsBean.getSkuValueList() != null && mGoodsBean.getSkuValueList().size() > 0) {
                    for (SellerSkuValueList temp : mGoodsBean.getSkuValueList()) {
                        if (mCurrentSpecId != null && mCurrentSpecId.equals(temp.getSupSkuId())) {
                            skuValueCntReduce = temp.getSkuValueCnt();
                            restrictNum = temp.getRestrictCnt();
                            limitGoodReduce = temp.getLeastNum();
                        }
                    }
                }
                // Decrease uses the same stock reset and limits as increase, read from the same
                // matching sku entry.
                if (skuValueCntReduce != null && currentNum >= skuValueCntReduce) {//数量超出，恢复到起购数量
                    if (limitGoodReduce != null) {
                        currentNum = limitGoodReduce;
                    } else {
                        currentNum = 1;
                    }
                }
                if (diploidStatus != null && diploidStatus.equals(1)) {//是翻倍商品
                    if (limitGoodReduce != null) {
                        if (currentNum % limitGoodReduce != 0) {//不是起购数量的整数倍
                            // For a count that is not a multiple of leastNum, it rounds up to the
                            // next multiple and then steps down one multiple if more than one
                            // would remain. For example, with leastNum 3, 7 becomes 9 and then 6.
                            int temp = limitGoodReduce * (currentNum / limitGoodReduce);
                            currentNum = temp + limitGoodReduce;
                            if ((currentNum / limitGoodReduce) > 1) {
                                currentNum -= limitGoodReduce;
                            }
                        } else {
                            currentNum -= limitGoodReduce;
                        }
                    }
                } else {//不是翻倍商品，直接-1
                    currentNum -= 1;
                }
                // The minimum wins over the step. For example, with leastNum 3 a count of 3 goes
                // to 0 and is clamped back to 3, so a change of 0 is sent.
                if (limitGoodReduce != null && currentNum <= limitGoodReduce) {//不能小于起购数量
                    currentNum = limitGoodReduce;
                }

                if (restrictNum != null && currentNum >= restrictNum) {//不能大于限购数量
                    currentNum = restrictNum;
                }

                handleCartParamsChange("edit", currentNum - mGoodsBean.getCnt(), mGoodsBean);
                break;
            case 3:
                // Typed counts and spec changes go through dialogs; their callbacks send the
                // request.
                showEditAmountWindow(mGoodsBean);
                break;
            case 4:
                showSpecSelectDialog(currentNum, mGoodsBean, false);
                break;
            case 5:
                // A single-row delete uses the same confirm dialog and request as the footer
                // delete button.
                String content = AppContext.getAppContext().getString(R.string.cart_del_one);
                List<SellerCartGoodsBean> mListDel = new ArrayList<>();
                mListDel.add(mGoodsBean);
                showCartDelDialog(content, mListDel);
                break;
        }
    }

    private void handleCartParamsDel(final String type, List<SellerCartGoodsBean> list) {
        // Rows are deleted by sending each one's count negated. For example, a row with cnt 4
        // sends updateCnt -4. On success, type 3 reloads the whole cart.
        mIntEditType = 3;//类型删除
        showWaitDialog();
        Gson gson = new Gson();
        StockCartEditGoodsRequestBean param = new StockCartEditGoodsRequestBean();
        param.setRoleId(2L);
        param.setType(type);
        List<StockCartEditGoodsBean> listParams = new ArrayList<>();
        for (SellerCartGoodsBean bean : list) {
            StockCartEditGoodsBean params = new StockCartEditGoodsBean();
            params.setCartId(bean.getCartId());
            params.setSupId(bean.getSupId());
            params.setGoodsId(bean.getGoodsId());
            params.setSkuId(bean.getSupSkuId());
            params.setSpecName(bean.getSpecName());
            params.setUpdateCnt(-bean.getCnt());
            listParams.add(params);
        }
        param.setGoodsList(listParams);
        String json = gson.toJson(param);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackCartModify, json, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * The new sku and spec name replace the row's current ones in the request, and currentNum is
     * the change in count, not the new count.
     */
    private void handleCartSpecChange(String type, SellerCartGoodsBean mGoodsBean, Integer skuId, String specName, int currentNum, boolean isMixSpecEdit) {
        mIntEditType = 1;//类型规格
        // For package rows (isMixSpecEdit true) parserCartModify reloads the cart instead of
        // patching the row.
        this.isMixSpecEdit = isMixSpecEdit;
        mIntUpdateCnt = currentNum;
        mSellerEditCartGoodsBean = mGoodsBean;
        showWaitDialog();
        Gson gson = new Gson();
        StockCartEditGoodsRequestBean param = new StockCartEditGoodsRequestBean();
        param.setRoleId(2L);
        param.setType(type);
        StockCartEditGoodsBean params = new StockCartEditGoodsBean();
        params.setCartId(mGoodsBean.getCartId());
        params.setSupId(mGoodsBean.getSupId());
        params.setGoodsId(mGoodsBean.getGoodsId());
        params.setSkuId(skuId);
        params.setSpecName(specName);
        params.setUpdateCnt(currentNum);
        List<StockCartEditGoodsBean> list = new ArrayList<>();
        list.add(params);
        param.setGoodsList(list);
        String json = gson.toJson(param);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackCartModify, json, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * Always a non-package edit: it clears isMixSpecEdit and keeps the row's sku and spec, sending
     * only the count change.
     */
    private void handleCartParamsChange(final String type, int currentNum, SellerCartGoodsBean mGoodsBean) {
        mIntEditType = 1;//类型数量
        isMixSpecEdit = false;
        mIntUpdateCnt = currentNum;
        mSellerEditCartGoodsBean = mGoodsBean;
        showWaitDialog();
        Gson gson = new Gson();
        StockCartEditGoodsRequestBean param = new StockCartEditGoodsRequestBean();
        param.setRoleId(2L);
        param.setType(type);
        StockCartEditGoodsBean params = new StockCartEditGoodsBean();
        params.setCartId(mGoodsBean.getCartId());
        params.setSupId(mGoodsBean.getSupId());
        params.setGoodsId(mGoodsBean.getGoodsId());
        params.setSkuId(mGoodsBean.getSupSkuId());
        params.setSpecName(mGoodsBean.getSpecName());
        params.setUpdateCnt(currentNum);
        List<StockCartEditGoodsBean> list = new ArrayList<>();
        list.add(params);
        param.setGoodsList(list);
        String json = gson.toJson(param);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackCartModify, json, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * A failure reply shows the server's "message" when present, and a fixed text otherwise.
     */
    private void parserCartModify(String response) {
        try {
            JSONObject temJson = new JSONObject(response);
            boolean success = temJson.getBoolean("success");
            if (success) {
                switch (mIntEditType) {
                    case 1:
                        //修改成功，过会再次加载一遍
                        if (isMixSpecEdit) {
                            showWaitDialog();
                            handleCartData();
                        } else {
                            Gson gson = new Gson();
                            List<CartGoodsModifyBean> mList = gson.fromJson(temJson.getString("items"), new TypeToken<List<CartGoodsModifyBean>>() {
                            }.getType());
                            // Only the first item of the reply is used. A true "give" flag, or no
                            // items at all, reloads the cart; otherwise the edited row is patched
                            // locally.
                            if (mList != null && mList.size() > 0) {
                                if (mList.get(0).getGive() != null && mList.get(0).getGive()) {
                                    showWaitDialog();
                                    handleCartData();
                                } else {
                                    // The row takes the sku the server answered with, and its spec
                                    // name is the value of the matching entry in skuValueList.
                                    mSellerEditCartGoodsBean.setSupSkuId(mList.get(0).getSupSkuId());
                                    for (SellerSkuValueList temp : mSellerEditCartGoodsBean.getSkuValueList()) {
                                        if (temp.getSupSkuId().equals(mList.get(0).getSupSkuId())) {
                                            mSellerEditCartGoodsBean.setSpecName(temp.getSupSkuValue());
                                        }
                                    }
                                    // The stored change is added to the old count. For example,
                                    // cnt 5 with mIntUpdateCnt 3 becomes 8, and the price comes
                                    // from the reply.
                                    mSellerEditCartGoodsBean.setCnt(mSellerEditCartGoodsBean.getCnt() + mIntUpdateCnt);
                                    mSellerEditCartGoodsBean.setGoodsPrice(mList.get(0).getPrice());
                                    if (mIntCurrentPosition != -1) {
                                        mSellerHomeCartAdapter.notifyItemChanged(mIntCurrentPosition);
                                    } else {
                                        mSellerHomeCartAdapter.notifyDataSetChanged();
                                    }
                                    refreshTotalPrice();
                                }
                            } else {
                                showWaitDialog();
                                handleCartData();
                            }
                        }
                        break;
                    case 2:
                        // Local combination update. A change of +1 with need number 3 raises
                        // combinationNum by 1 and cnt by 3 on every row. The need number is read
                        // from each row.
                        for (SellerCartGoodsBean bean : mListEditCartGoodsBean) {
                            bean.setCombinationNum(bean.getCombinationNum() + mIntMixAmountChange);
                            bean.setCnt(bean.getCnt() + (bean.getCombinationNeedNum()) * mIntMixAmountChange);
                        }
                        new Handler().postDelayed(() -> {
                            mSellerHomeCartAdapter.notifyDataSetChanged();
                            refreshTotalPrice();
                        }, 50);
                        break;
                    case 3:
                        // After a delete, the row positions change, so the whole list is fetched
                        // again.
                        showWaitDialog();
                        handleCartData();
                        break;
                }
            } else {
                String message = "";
                if (temJson.has("message")) {
                    message = temJson.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("购物车修改失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("购物车修改失败");
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch.
     */
    private void showEditAmountWindow(final SellerCartGoodsBean mGoodsBean) {
        SellerEditCartCntDialog mDialog = new SellerEditCartCntDialog(getMyActivity(), mGoodsBean);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        mDialog.setCallBack(result -> {
            // -1 is ignored, and so is an unchanged count. Otherwise the change is sent. For
            // example, typing 10 on a row of 6 sends +4.
            if (result != -1) {
                Log.d(TAG, "result=" + result);
                int diff = result - mGoodsBean.getCnt();
                if (diff == 0) return;
                handleCartParamsChange("edit", diff, mGoodsBean);
            }
        });
    }

    /**
     * For package rows, currentNum is the package count; the dialog returns the chosen sku and
     * count.
     */
    private void showSpecSelectDialog(int currentNum, final SellerCartGoodsBean mGoodsBean, final boolean isMixSpecEdit) {
        SellerCartSpecDialog mDialog = new SellerCartSpecDialog(getMyActivity(), mGoodsBean.getSupSkuId(), currentNum, mGoodsBean);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        mDialog.setCallBack(result -> {
            if (result instanceof SellerSpecResultBean) {
                // Nothing is sent when both the sku and the count are unchanged.
                SellerSpecResultBean mBean = (SellerSpecResultBean) result;
                //规格和数量都没有变化
                if ((mBean.getShopSkuId().equals(mGoodsBean.getSupSkuId())) && (mBean.getGoodsChooseNum() == mGoodsBean.getCnt())) {
                    return;
                } else {
                    // The spec name is that of the chosen sku's entry, and stays "" if no entry
                    // matches.
                    String specName = "";
                    for (SellerSkuValueList mSkuValueList : mGoodsBean.getSkuValueList()) {
                        if (mSkuValueList.getSupSkuId().equals(mBean.getShopSkuId())) {
                            specName = mSkuValueList.getSupSkuValue();
                        }
                    }
                    // The change is measured against the row's cnt. For example, choosing 5 on a
                    // row of cnt 3 sends +2 together with the new sku.
                    int diff = mBean.getGoodsChooseNum() - mGoodsBean.getCnt();
                    handleCartSpecChange("edit", mGoodsBean, mBean.getShopSkuId(), specName, diff, isMixSpecEdit);
                }
            }
        });
    }

    //提示是否删除
    private void showCartDelDialog(final String content, final List<SellerCartGoodsBean> list) {
        NewCommonDialog mDialog = new NewCommonDialog(getMyActivity(), content);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        mDialog.setCallBack(result -> {
            // Only result 1 deletes; any other result, or cancelling the dialog, leaves the cart
            // unchanged.
            if (result == 1) {
                handleCartParamsDel("edit", list);
            }
        });
    }

    /**
     * Deletes by a comma-separated list of cartIds through a separate endpoint, using the same
     * roleId rule as handleCartData.
     */
    private void handleCartDel(String ids) {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        if ("shop".equalsIgnoreCase(AppConstants.member.getUserRole())) {
            map.put("roleId", "2");
        } else if ("outlet".equalsIgnoreCase(AppConstants.member.getUserRole())) {
            map.put("roleId", "3");
        } else {
            map.put("roleId", "2");
        }
        map.put("cartIds", ids);
        boolean sqlInTime = HgdApi.getRequestInstance().requestDataNew(mCallbackCartDel, map, AppConstants.seller_cart_del, "true");
        // When the request call returns true, the wait dialog is closed at once.
        if (sqlInTime) hideWaitDialog();
    }

    /**
     * On success the wait dialog is kept open and the cart is reloaded; the cart callback closes
     * it.
     */
    private void parserCartDel(String response) {
        try {
            JSONObject temJson = new JSONObject(response);
            boolean success = temJson.getBoolean("success");
            if (success) {//刷新购物车数量
                showWaitDialog();
                handleCartData();
            } else {
                hideWaitDialog();
                // getString throws when "message" is missing, so that case ends in the catch with
                // the default text.
                String message = temJson.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("删除失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("删除失败");
        }
    }

    private void requestCartMixChange(int position, SellerCartGoodsBean mGoodsBean, int tag) {
        // Package edits count whole packages; combinationRestrictCnt is the per-user limit on the
        // number of packages.
        int currentNum = mGoodsBean.getCombinationNum();
        Integer combinationRestrictCnt = mGoodsBean.getCombinationRestrictCnt();

        int curGroup = getCurGroup(position);
        SellerCartShopBean mBean = (SellerCartShopBean) mListTotalData.get(curGroup);
        List<SellerCartGoodsBean> list = new ArrayList<>();

        // Gathers every row in this group with the same combinationId and combinationNo, using the
        // same test as the check handler, so a package edit changes all of its rows together.
        if (mGoodsBean.getCombinationId() != null) {
            for (int i = curGroup + 1; (mBean.getCartListGoods().size() > 0) && i > curGroup && i < (mBean.getCartListGoods().size() + curGroup + 1); i++) {
                if (((SellerCartGoodsBean) mListTotalData.get(i)).getCombinationId() != null && mGoodsBean.getCombinationId().equals(((SellerCartGoodsBean) mListTotalData.get(i)).getCombinationId())) {
                    if (((SellerCartGoodsBean) mListTotalData.get(i)).getCombinationNo() != null && mGoodsBean.getCombinationNo().equals(((SellerCartGoodsBean) mListTotalData.get(i)).getCombinationNo())) {
                        list.add(((SellerCartGoodsBean) mListTotalData.get(i)));
                    }
                }
            }
        }
        switch (tag) {
            case 1://增加
                // Adding stops at the limit when one is set (non-null and non-zero). For example,
                // with a limit of 2 and 2 packages held, the user only gets a toast.
                if (combinationRestrictCnt != null && combinationRestrictCnt != 0 && currentNum == combinationRestrictCnt) {
                    UIUtil.showToast("对不起，每人限购" + combinationRestrictCnt + "件");
                } else if (mGoodsBean.getActivityNum() != null && currentNum == mGoodsBean.getActivityNum()) {
                    if (mGoodsBean.getActivityNum() == 0) {
                        UIUtil.showToast("对不起，套餐已售罄");
                    } else {
                        UIUtil.showToast("对不起，套餐数量不足");
                    }
                } else {
                    handleCartMixEdit("edit", list, 1);
                }
                break;
            case 2://减少
                // Decrease has no lower check here; one package is removed from every row of the
                // package.
                handleCartMixEdit("edit", list, -1);
                break;
            case 3:
                showEditMixAmountWindow(mGoodsBean, list);
                break;
            case 4:
                // Package spec changes pass the package count and mark the edit as a package edit,
                // so the reply reloads the cart.
                showSpecSelectDialog(currentNum, mGoodsBean, true);
                break;
        }
    }

    private void handleCartMixEdit(final String type, List<SellerCartGoodsBean> list, int amount) {
        // Each row's count changes by its own need number times amount. For example, need number 2
        // with amount -1 sends -2 for that row.
        mIntEditType = 2;//类型编辑
        mIntMixAmountChange = amount;
        mListEditCartGoodsBean = list;
        showWaitDialog();
        Gson gson = new Gson();
        StockCartEditGoodsRequestBean param = new StockCartEditGoodsRequestBean();
        param.setRoleId(2L);
        param.setType(type);
        List<StockCartEditGoodsBean> listParams = new ArrayList<>();
        for (SellerCartGoodsBean bean : list) {
            StockCartEditGoodsBean params = new StockCartEditGoodsBean();
            params.setCartId(bean.getCartId());
            params.setSupId(bean.getSupId());
            params.setGoodsId(bean.getGoodsId());
            params.setSkuId(bean.getSupSkuId());
            params.setSpecName(bean.getSpecName());
            params.setUpdateCnt((bean.getCombinationNeedNum()) * amount);
            listParams.add(params);
        }
        param.setGoodsList(listParams);
        String json = gson.toJson(param);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackCartModify, json, AppConstants.seller_cart_edit, "normal");
    }

    private void showEditMixAmountWindow(final SellerCartGoodsBean mGoodsBean, final List<SellerCartGoodsBean> list) {
        // The dialog returns a package count; -1 and an unchanged count are ignored, and any other
        // value sends the change.
        SellerEditCartMixCntDialog mDialog = new SellerEditCartMixCntDialog(getMyActivity(), mGoodsBean);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        mDialog.setCallBack(result -> {
            if (result != -1) {
                Log.d(TAG, "result=" + result);
                int diff = result - mGoodsBean.getCombinationNum();
                if (diff == 0) return;
                handleCartMixEdit("edit", list, diff);
            }
        });
    }


    /**
     * Only chosen rows whose goodsStatus is null or false go into the order. They are grouped by
     * supplier into SellerOrderShopBean entries, each with its goods list, and the result is
     * stored in mOrderRequestBean.
     */
    private void buyNow() {
        //下单 传递组装参数
        mOrderRequestBean = new SellerOrderRequestBean();
        List<SellerOrderShopBean> mListSh = new ArrayList<>();
        List<SellerCartGoodsBean> mList = new ArrayList<>();

        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i) instanceof SellerCartGoodsBean) {
                SellerCartGoodsBean bean = (SellerCartGoodsBean) mListTotalData.get(i);
                if (bean.isChoose() && (bean.getGoodsStatus() == null || !bean.getGoodsStatus())) {
                    mList.add(bean);
                }
            }
        }
        // A new supplier group starts at the first row and wherever supId differs from the
        // previous row. For example, supIds 7, 7, 9 give groups 7 and 9.
        for (int i = 0; i < mList.size(); i++) {
            SellerOrderShopBean bean = new SellerOrderShopBean();
            SellerCartGoodsBean goodsBean = mList.get(i);
            if (i == 0) {//第一项，一定是新分组
                bean.setSupId(goodsBean.getSupId());
                bean.setSupName(goodsBean.getSupName());
                mListSh.add(bean);
            } else {
                if (!mList.get(i).getSupId().equals(mList.get(i - 1).getSupId())) {//不相等，新分组
                    bean.setSupId(goodsBean.getSupId());
                    bean.setSupName(goodsBean.getSupName());
                    mListSh.add(bean);
                }
            }
        }
        // Each group then takes every selected row with its supId, so rows of one supplier end up
        // together even if they were apart.
        for (int i = 0; i < mListSh.size(); i++) {
            List<SellerOrderGoodsBean> bean = new ArrayList<>();
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j).getSupId().equals(mListSh.get(i).getSupId())) {//是同一组
                    if (mList.get(j).getGoodsStatus() == null || !mList.get(j).getGoodsStatus()) {//符合条件的
                        SellerOrderGoodsBean goodsBean = new SellerOrderGoodsBean();
                        goodsBean.setGoodsId(mList.get(j).getGoodsId());
                        goodsBean.setLiveId(mList.get(j).getLiveId());
                        goodsBean.setSupId(mList.get(j).getSupId());
                        goodsBean.setGoodsCnt(mList.get(j).getCnt());
                        goodsBean.setSupSkuId(mList.get(j).getSupSkuId());
                        goodsBean.setShopSkuId(mList.get(j).getSupSkuId());
                        goodsBean.setGoodsName(mList.get(j).getGoodsName());
                        goodsBean.setGoodsPicUrl(mList.get(j).getGoodsPicUrl());
                        goodsBean.setBothCoupon(mList.get(j).getBothCoupon());
                        // The sku value and picture come from the skuValueList entry matching the
                        // row's supSkuId; both ids must be non-null.
                        for (SellerSkuValueList temp : mList.get(j).getSkuValueList()) {
                            if (goodsBean.getSupSkuId() != null && temp.getSupSkuId() != null) {
                                if (goodsBean.getSupSkuId().equals(temp.getSupSkuId())) {
                                    goodsBean.setSupSkuValue(temp.getSupSkuValue());
                                    goodsBean.setSkuGoodsPicUrl(temp.getSkuGoodsPicUrl());
                                }
                            }
                        }
                        goodsBean.setGoodsPrice(mList.get(j).getGoodsPrice());
                        goodsBean.setCombinationType(mList.get(j).getCombinationType());
                        goodsBean.setCombinationPrice(mList.get(j).getCombinationPrice());
                        goodsBean.setCombinationSinglePrice(mList.get(j).getCombinationSinglePrice());
                        goodsBean.setCombinationId(mList.get(j).getCombinationId());
                        goodsBean.setCombinationNum(mList.get(j).getCombinationNum());
                        goodsBean.setSaveMoney(mList.get(j).getSaveMoney());
                        // A gift entry is added only when extensionGoods is present and giveGift
                        // is non-null and non-zero; the gift count is giveGift itself.
                        if (mList.get(j).getExtensionGoods() != null) {
                            if (mList.get(j).getExtensionGoods().getGiveGift() != null) {
                                if (mList.get(j).getExtensionGoods().getGiveGift() != 0) {
                                    List<SellerOrderGiftBean> listGift = new ArrayList<>();
                                    SellerOrderGiftBean giftBean = new SellerOrderGiftBean();
                                    giftBean.setGoodsCnt(mList.get(j).getExtensionGoods().getGiveGift());
                                    giftBean.setGoodsId(mList.get(j).getExtensionGoods().getGiveGoodsId());
                                    giftBean.setGoodsName(mList.get(j).getExtensionGoods().getGiveGoodsName());
                                    giftBean.setGoodsPrice(mList.get(j).getExtensionGoods().getPrice());
                                    giftBean.setShopSkuId(mList.get(j).getExtensionGoods().getGiveSkuId());
                                    giftBean.setSupSkuId(mList.get(j).getExtensionGoods().getGiveSkuId());
                                    giftBean.setSkuName(mList.get(j).getExtensionGoods().getGiveGoodsSkuName());
                                    giftBean.setPictureUrl(mList.get(j).getExtensionGoods().getPictureUrl());
                                    giftBean.setGiveGoodsSku(null);
                                    listGift.add(giftBean);
                                    goodsBean.setGiftGoods(listGift);
                                }
                            }
                        }
                        bean.add(goodsBean);
                    }
                }
            }
            mListSh.get(i).setGoodsMessage(bean);
        }
        mOrderRequestBean.setItems(mListSh);
        // The session id and the platform in upper case go with the order payload.
        mOrderRequestBean.setSessionId(CommonMethod.getSessionId());

        mOrderRequestBean.setPlatform(AppConstants.PLATFORM.toUpperCase());

        requestCombinationCheck();//开始套餐下单校验
    }

    //发起检验套餐下单
    private void requestCombinationCheck() {
        // Only goods with combinationType 1 are checked, each as a package id, package count and
        // supplier.
        String urlString = AppConstants.seller_combination_check;
        List<CombinationSaveOrderParam> mList = new ArrayList<>();
        for (SellerOrderShopBean temp : mOrderRequestBean.getItems()) {
            for (SellerOrderGoodsBean b : temp.getGoodsMessage()) {
                if (b.getCombinationType() != null && b.getCombinationType().equals(1)) {
                    CombinationSaveOrderParam mBean = new CombinationSaveOrderParam();
                    mBean.setId(b.getCombinationId());
                    mBean.setNum(b.getCombinationNum());
                    mBean.setSupId(b.getSupId());
                    mList.add(mBean);
                }
            }
        }

        // With no package goods, the check is skipped and the order page opens at once.
        if (mList.size() > 0) {
            showWaitDialog();
            CombinationSaveOrderParamRequest mRequest = new CombinationSaveOrderParamRequest();
            mRequest.setParams(mList);
            mRequest.setType("SAVE_ORDER");

            Gson mGson = new Gson();
            String json = mGson.toJson(mRequest);
            HgdApi.getRequestInstance().requestDataWithJson(mScCombinationCheck, json, urlString, "normal");
        } else {//没有套餐，直接下单
            requestGoodsPickType();
        }
    }

    //检验通过，允许下单
    private void parseCombinationCheck(String response) {
        // Only success true continues to the order page. Failure, or a reply that cannot be
        // parsed, closes the wait dialog and shows a toast.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {//可以继续去下单
                requestGoodsPickType();
            } else {
                hideWaitDialog();
                String msg = "";
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                }
                if (TextUtils.isEmpty(msg)) {
                    UIUtil.showToast("检校失败");
                } else {
                    UIUtil.showToast(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("检校失败");
        }
    }


    private void requestGoodsPickType() {
        // Hands the order assembled by buyNow to SellerOrderBuyConfig, with this fragment as the
        // host.
        new SellerOrderBuyConfig().buyNow(SellerGoodsCartsFragment.this, mOrderRequestBean);
    }



    //验证是否有选中的可结算商品
    private boolean hasGoodsChoose() {
        // Checkout needs at least one chosen row whose goodsStatus is null or false; headers are
        // ignored.
        boolean hasChoose = false;
        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i) instanceof SellerCartGoodsBean) {
                SellerCartGoodsBean bean = (SellerCartGoodsBean) mListTotalData.get(i);
                if (bean.isChoose() && (bean.getGoodsStatus() == null || !bean.getGoodsStatus())) {
                    hasChoose = true;
                }
            }
        }
        return hasChoose;
    }

    /**
     * Any chosen goods row counts here, whatever its goodsStatus.
     */
    private boolean hasDelGoodsChoose() {
        boolean hasChoose = false;
        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i) instanceof SellerCartGoodsBean) {
                SellerCartGoodsBean bean = (SellerCartGoodsBean) mListTotalData.get(i);
                if (bean.isChoose()) {
                    hasChoose = true;
                }
            }
        }
        return hasChoose;
    }

    //刷新选中商品的总价格和全选状态
    private void refreshTotalPrice() {
        // Starts by assuming every row is chosen, and any unchosen goods row clears that. An empty
        // list therefore leaves isAllChoose true.
        mDoubleAllPrice = 0.00;
        isAllChoose = true;
        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i) instanceof SellerCartGoodsBean) {
                SellerCartGoodsBean mGood = (SellerCartGoodsBean) mListTotalData.get(i);
                if (mGood.isChoose()) {
                    // Chosen rows with goodsStatus true add nothing to the price but still count
                    // as chosen for select-all.
                    if (mGood.getGoodsStatus() != null && mGood.getGoodsStatus()) {//无效的不统计价格
                    } else {
                        int cnt = mGood.getCnt();
                        double price = mGood.getGoodsPrice();
                        mDoubleAllPrice = Arith.add(mDoubleAllPrice, price * cnt);
                    }
                } else {
                    isAllChoose = false;
                }
            }

        }
        // For example, 4 × 2.5 plus 1 × 10 gives 20.0, formatted by Arith and shown after "¥". The
        // icon is then set to the inverse of the new select-all state.
        mTvAllPrice.setText("¥" + Arith.doubleToString(mDoubleAllPrice));
        setAllChooseState(!isAllChoose);
    }

    /**
     * 循环遍历当前分组下的所有商品，判断是否全部选中
     *
     * @param isAllChoose 初始值
     * @param position    分组所在位置
     * @param mTemBean    分组数据
     */
    private boolean isAllChoose(boolean isAllChoose, int position, SellerCartShopBean mTemBean) {
        //循环判断是否全选
        for (int i = position + 1; i > position && i < mTemBean.getCartListGoods().size() + position + 1; i++) {
            // Scans rows position+1 to position+size of the group; a group with no goods keeps the
            // value passed in.
            if (!((SellerCartGoodsBean) mListTotalData.get(i)).isChoose()) {
                isAllChoose = false;
            }
        }
        return isAllChoose;
    }

    /**
     * 获取当前position所在的分组位置，从0开始读
     */
    private int getCurGroup(int position) {
        // Returns the last header before position. For example, in [shop, goods, goods, shop,
        // goods], position 4 gives 3. Position 0 or 1 gives 0.
        int curGroup = 0;
        for (int k = 0; k < position; k++) {//循环判断position位置前是组还是商品（通过isGroup方法）
            if (isGroup(k)) {
                curGroup = k;
            }
        }
        return curGroup;
    }

    /**
     * 当前位置是否是分组
     */
    private boolean isGroup(int position) {
        // A row is a header exactly when it is a SellerCartShopBean; getCurGroup relies on this.
        boolean isGroup = false;
        if (mListTotalData.get(position) instanceof SellerCartShopBean) {
            isGroup = true;
        }
        return isGroup;
    }

}
