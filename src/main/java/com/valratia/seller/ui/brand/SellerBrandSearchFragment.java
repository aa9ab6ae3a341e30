/*
 * Lets a seller type a keyword and shows two result panels, matching brands and matching goods,
 * each from its own server request. Every edit is trimmed into mStrTitle and handed to
 * mOptionSearch, whose callback either runs startSearch or hides both panels; the keyboard search
 * action calls startSearch directly. startSearch sends the brand request and the first goods page,
 * and later goods pages come from the adapter's load-more listener using mIntPage. Both parsers
 * expect a JSON object with a boolean "success" and an "items" array. Tapping a goods row stores
 * that item and its position so onDataReset can patch its count when the next page returns
 * "refreshCnt".
 */
package com.valratia.seller.ui.brand;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.valratia.seller.bean.SellerBrandGoodsSearchBean;
import com.valratia.seller.bean.SellerBrandSearchBean;
import com.valratia.seller.bean.SellerBrandSupInfoBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.MaxHeightRecyclerView;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.RecycleViewDividerNoneEnd;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商家中心+品牌界面 》 商品搜索
 */
public class SellerBrandSearchFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SellerBrandSearchFragment";
    //整个界面的相关控件
    private ImageView mIvBack;
    private ClearEditText mEtSearch;
    private TextView mTvNoBrandData;
    private TextView mTvNoGoodsData;
    private LinearLayout mLlBrand;
    private MaxHeightRecyclerView mRvBrand;

    private WRecyclerView mRvGoods;
    private LinearLayout mLlGoods;

    /**
     * Receives every edited keyword and reports it back through getKeyword; its listener in
     * initData decides whether to search or to hide both result panels.
     */
    private OptionSearch mOptionSearch;
    /**
     * Keyword shared by both request builders: afterTextChanged stores it trimmed, initSearch
     * stores it untrimmed, and it is only sent as "str" when non-empty.
     */
    private String mStrTitle;
    /**
     * Last goods page shown. downRequest resets it to 1, and only a load-more response that has
     * items raises it, so a failed or empty load-more leaves it unchanged and the next attempt
     * asks for the same page again.
     */
    private int mIntPage = 1;

    //适配器
    private BrandSearchAdapter mBrandSearchAdapter;
    private GoodsSearchAdapter mGoodsSearchAdapter;

    //供货商品查询
    private List<SellerBrandSearchBean> mListBrandInfoBean = new ArrayList<>();
    /**
     * Holds only the most recent goods response page; the accumulated rows live in
     * mGoodsSearchAdapter.
     */
    private List<SellerBrandGoodsSearchBean> mListGoodsSearchBean = new ArrayList<>();
    /**
     * Set when a goods row is tapped and read in onDataReset, so a "refreshCnt" result arriving
     * before any tap has no bean to update.
     */
    private SellerBrandGoodsSearchBean mSellerBrandGoodsSearchBean;
    /**
     * Position of the tapped goods row; a value of -1 makes onDataReset refresh the whole list
     * instead of one row.
     */
    private int mIntPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root view is returned without attaching it to
        // the container.
        return View.inflate(getActivity(), R.layout.seller_fragment_brand_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Called from onViewCreated and again whenever the fragment is unhidden, because showing a
     * hidden fragment does not run onViewCreated a second time.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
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

        // Runs here because the view from onCreateView already exists; initData must come before
        // initListener, which attaches the load-more listener to the adapter that initData
        // creates.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEtSearch = (ClearEditText) view.findViewById(R.id.et_search_name); // 搜索栏
        mTvNoBrandData = (TextView) view.findViewById(R.id.tv_no_brand); // 没有品牌数据
        mTvNoGoodsData = (TextView) view.findViewById(R.id.tv_no_goods); // 没有商品数据
        mLlBrand = (LinearLayout) view.findViewById(R.id.ll_brand); //品牌布局
        mRvBrand = (MaxHeightRecyclerView) view.findViewById(R.id.rv_brand); // 品牌列表
        mRvBrand.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvBrand.addItemDecoration(new RecycleViewDividerNoneEnd(
                getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFE6E9EE")));

        mLlGoods = view.findViewById(R.id.ll_goods);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvGoods.addItemDecoration(new RecycleViewDivider(
                getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#EFEFEF")));
        mRvGoods.stopRefresh();
    }

    private void initData() {
        // 初始化 重新设置搜索栏（每输错一个字，就延迟请求一次，直到输入结束）
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String str) {
                // An empty keyword, such as after clearing the box, hides both panels instead of
                // sending a request with no "str".
                if (!TextUtils.isEmpty(str)) {
                    startSearch();
                }else{
                    mLlGoods.setVisibility(View.GONE);
                    mLlBrand.setVisibility(View.GONE);
                }
            }
        });

        // 初始化 品牌列表适配器
        mBrandSearchAdapter = new BrandSearchAdapter(getMyActivity(), null);
        mRvBrand.setAdapter(mBrandSearchAdapter);
        // 初始化 商品列表适配器
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvGoods.setAdapter(mGoodsSearchAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        // 搜索栏 软键盘处理
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the search action starts a search, and it reads the box text directly, not
                // the trimmed mStrTitle; returning false leaves the event to the default editor
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });
        // 搜索栏变化监听（每输错一个字，就延迟请求一次，直到输入结束）
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes "  shoe " become "shoe", and whitespace-only input becomes empty,
                // which hides the panels.
                mStrTitle = s.toString().trim();
                mOptionSearch.optionSearch(mStrTitle);
            }
        });
        // 设置加载更多监听
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page without changing mIntPage; for example, with page 1 shown
                // it requests 2, and mIntPage becomes 2 only if that page returns items.
                requestGoodsSearch(upListener, mIntPage + 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mIvBack) {
            popBack(null);
        }
    }


    //品牌搜索
    private void requestBrandSearch() {
        // The keyword is left out of the map when empty; results go to mScBrandSearch.
        HashMap<String, String> postMap = new HashMap<>();
        if (mStrTitle != null && !TextUtils.isEmpty(mStrTitle)) {
            postMap.put("str", mStrTitle);
        }
        HgdApi.getRequestInstance()
                .requestDataNew(mScBrandSearch, postMap, "/api/v4/brandManage/searchBrands", "normal");

    }

    /**
     * Both outcomes reveal the brand panel: an error shows the "no brand" text, and a response
     * shows whatever parseBrandListData decides.
     */
    private StringCallback mScBrandSearch = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            mLlBrand.setVisibility(View.VISIBLE);
            mTvNoBrandData.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(String response, int id) {
            mLlBrand.setVisibility(View.VISIBLE);
            parseBrandListData(response);
        }
    };

    /**
     * A missing "success" key or bad JSON throws and lands in the catch, which shows the "no
     * brand" text like any other failure. The TypeToken lets Gson build a typed List from the
     * "items" string.
     */
    protected void parseBrandListData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mListBrandInfoBean = gson.fromJson(obj.getString("items"), new TypeToken<List<SellerBrandSearchBean>>() {
                }.getType());
                mBrandSearchAdapter.updata(mListBrandInfoBean);
                // The null check covers a parse that yields no list; both null and empty show the
                // "no brand" text.
                if(mListBrandInfoBean!=null && mListBrandInfoBean.size()>0){
                    mTvNoBrandData.setVisibility(View.GONE);
                }else{
                    mTvNoBrandData.setVisibility(View.VISIBLE);
                }
            }else{
                //请求失败，显示暂无品牌
                mTvNoBrandData.setVisibility(View.VISIBLE);
                // Gets the whole response object so the shared handler can inspect the server's
                // error fields.
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch ( Exception e) {
            e.printStackTrace();
            mTvNoBrandData.setVisibility(View.VISIBLE);
        }
    }


    //商品搜索
    protected void initSearch() {  //开始搜索
        // Not trimmed, so "  " counts as non-empty and starts a search with spaces as the keyword.
        mStrTitle = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(mStrTitle)) {
            startSearch();  //开始查询
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    /**
     * The two requests run independently, and each callback fills only its own panel.
     */
    private void startSearch() {
        requestBrandSearch();
        downRequest();  //请求商品查询
    }

    private void downRequest() {
        // Reset before requesting so a new keyword always starts from page 1.
        mIntPage = 1;
        requestGoodsSearch(downListener, mIntPage);
    }

    /**
     * Handles the first goods page: stops the list's indicators, shows the goods panel, and on
     * error shows the "no goods" text.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            mLlGoods.setVisibility(View.VISIBLE);
            mTvNoGoodsData.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            mLlGoods.setVisibility(View.VISIBLE);
            parseGoodsListData(response, MODE.DOWN);
        }
    };
    /**
     * Handles load-more pages; a network error marks the load-more as failed and leaves both the
     * list and mIntPage unchanged.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            parseGoodsListData(response, MODE.UP);
        }
    };

    private void requestGoodsSearch(StringCallback sc, int page) {
        HashMap<String, String> map = new HashMap<>();
        // Always sends the member id and page as strings; "str" is added only when the keyword is
        // non-empty.
        map.put("memberId", "" + AppConstants.member.getMemberId());
        if (mStrTitle != null && !TextUtils.isEmpty(mStrTitle)) {
            map.put("str", mStrTitle);
        }
        map.put("page", "" + page);

        HgdApi.getRequestInstance()
                .requestDataNew(sc, map, AppConstants.url_brand_goods_search, "normal");
    }

    /**
     * DOWN replaces the list and UP appends to it. A DOWN response with 0 items still calls
     * setNewData, clearing old rows, then shows "no goods". An UP response with 10 items moves
     * mIntPage from 1 to 2 and appends them, and an empty UP response calls loadMoreEnd to close
     * paging.
     */
    protected void parseGoodsListData(String response, MODE mode) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            boolean success = jsonObj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Hidden on every successful response, including UP, then shown again below if a
                // first page comes back empty.
                mTvNoGoodsData.setVisibility(View.GONE);
                mListGoodsSearchBean = gson.fromJson(jsonObj.getString("items"), new TypeToken<List<SellerBrandGoodsSearchBean>>() {
                }.getType());
                /*初始化数据*/
                if (mode == MODE.DOWN) {
                    // Keeps the counter at page 1 whenever a first page is shown.
                    mIntPage = 1;
                    //初始化,无数据时提示
                    mGoodsSearchAdapter.setNewData(mListGoodsSearchBean);
                    if (mListGoodsSearchBean != null && mListGoodsSearchBean.size() > 0) {  //有数据
                    } else {   //没有数据，显示暂无
                        mTvNoGoodsData.setVisibility(View.VISIBLE);
                    }
                } else if (mode == MODE.UP) {
                    if (mListGoodsSearchBean != null && mListGoodsSearchBean.size() > 0) {  //有数据
                        mIntPage = mIntPage + 1;
                        mGoodsSearchAdapter.addData(mListGoodsSearchBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {  //上拉后，没有数据，将进度条关闭
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
            } else {//没有数据，显示暂无
                // On failure, a first page shows "no goods" and a later page only marks load-more
                // as failed, so rows already loaded stay visible.
                if (mode == MODE.DOWN) {
                    mTvNoGoodsData.setVisibility(View.VISIBLE);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                //其他异常处理
                CommonMethod.handleApiException(getMyActivity(), jsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mTvNoGoodsData.setVisibility(View.VISIBLE);
            }else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 上传设置 成功 之后 设置品牌界面 刷新商品数量
     */
    @Override
    protected void onDataReset(Bundle data) {
        // Reacts to the bundle returned by the next page: "refreshCnt" writes the new count into
        // the bean of the last tapped row, and "refresh" reloads goods from page 1.
        super.onDataReset(data);
        if(data!=null){
            if(data.containsKey("refreshCnt")){ // 如果是设置商品价格返回
                Long cnt = data.getLong("refreshCnt");
                mSellerBrandGoodsSearchBean.setCnt(cnt);
                // Redraws only the remembered row when its position is known, otherwise the whole
                // list.
                if (mIntPosition != -1) {
                    mGoodsSearchAdapter.notifyItemChanged(mIntPosition);
                } else {
                    mGoodsSearchAdapter.notifyDataSetChanged();
                }
            }else if(data.containsKey("refresh")){
                // 下拉刷新
                downRequest();
            }
        }

    }

    @Override
    public void onDestroy() {
        if (mListBrandInfoBean != null) {
            mListBrandInfoBean = null;
        }
        super.onDestroy();
    }

    /**
     * 适配器
     */
    // 品牌列表 适配器
    private class BrandSearchAdapter extends CommonAdapter<SellerBrandSearchBean> {
        private static final String TAG = "BrandSearchAdapter";
        /**
         * Brand rows use seller_item_brand_search_new; data starts empty and is replaced through
         * updata after each brand response.
         */
        public BrandSearchAdapter(Context context, List<SellerBrandSearchBean> datas) {
            super(context, R.layout.seller_item_brand_search_new, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, SellerBrandSearchBean brandSearchBean, int position) {
            final SellerBrandSearchBean itemBean = brandSearchBean;

            holder.setText(R.id.tv_brand_name, "" + itemBean.getBrandName());
            holder.setText(R.id.tv_sup_name, "商品来源：" + itemBean.getSupName());
            // Pending count is total minus already listed; for example, sumCnt 12 and haveCnt 5
            // display "待上架7件（共12件）".
            final Integer noSumCnt = itemBean.getSumCnt()-itemBean.getHaveCnt();
            holder.setText(R.id.tv_goods_num, "待上架"+noSumCnt+"件（共"+itemBean.getSumCnt()+"件）");

            myViewClick(holder, itemBean);
        }

        public void myViewClick(ViewHolder holder, final SellerBrandSearchBean itemBean) {
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // When type is true and the status is empty or anything other than "passed"
                    // (case ignored), only "refused" or "finished" open brand_apply with the
                    // brand, shop and supplier ids; other statuses return without action. When
                    // type is false or the status is passed, the row opens sup_goods with
                    // from=putaway.
                    if(itemBean.getType() && (TextUtils.isEmpty(itemBean.getStatus()) || !itemBean.getStatus().equalsIgnoreCase("passed"))){
                        //审核中的提示不用处理  审核失败的重新进入申请界面
                        if(!TextUtils.isEmpty(itemBean.getStatus()) && (itemBean.getStatus().equalsIgnoreCase("refused") ||itemBean.getStatus().equalsIgnoreCase("finished"))){
                            bundle.putString("brandName", ""+itemBean.getBrandName());
                            bundle.putLong("shopId", itemBean.getShopId());
                            bundle.putInt("brandId", itemBean.getBrandId());
                            bundle.putInt("supId", itemBean.getSupId());
                            openPage("brand_apply", bundle, true);
                        }
                        return;
                    }
                    //已通过的进入供货商品界面
                    bundle.putString("from","putaway");
                    bundle.putString("supName", ""+itemBean.getSupName());
                    bundle.putLong("shopId", itemBean.getShopId());
                    bundle.putInt("brandId", itemBean.getBrandId());
                    bundle.putInt("supId", itemBean.getSupId());
                    openPage("sup_goods", bundle, false);

                }
            });
        }
    }


    //品牌商品列表 适配器
    private class GoodsSearchAdapter extends BaseQuickAdapter<SellerBrandGoodsSearchBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";
        /**
         * Goods rows use seller_item_brand_goods_search; the list starts empty and is filled by
         * parseGoodsListData.
         */
        public GoodsSearchAdapter(Context context, List<SellerBrandGoodsSearchBean> datas) {
            super(R.layout.seller_item_brand_goods_search, datas);
        }

        @Override
        public void convert(BaseViewHolder helper, SellerBrandGoodsSearchBean brandGoodsSearchBean) {
            final SellerBrandGoodsSearchBean itemBean = brandGoodsSearchBean;
            // Prices are formatted through Arith.doubleToString after a "¥" prefix; the count is
            // shown as stored.
            helper.setImageByUrl(R.id.iv_goods_pic, itemBean.getGoodsUrl());
            helper.setText(R.id.tv_goods_name, "" + itemBean.getGoodsName());
            helper.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(itemBean.getMinReservePrice()));
            helper.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(itemBean.getMinPrice()));
            helper.setText(R.id.tv_cnt, "" + itemBean.getCnt());


            myViewClick(helper, itemBean);
        }

        public void myViewClick(BaseViewHolder helper, final SellerBrandGoodsSearchBean itemBean) {
            helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the item and its position before leaving, so onDataReset can write
                    // the returned count into this same bean and redraw just this row.
                    mSellerBrandGoodsSearchBean = itemBean;
                    mIntPosition = getCurrentPosition(itemBean);
                    LoggerUtil.d(TAG,"mIntPosition="+mIntPosition);
                    //设置商品信息bean数据
                    SellerBrandSupInfoBean sellerBrandSupInfoBean = new SellerBrandSupInfoBean();
                    sellerBrandSupInfoBean.setCnt(itemBean.getCnt());
                    sellerBrandSupInfoBean.setGoodsId(itemBean.getGoodsId());
                    sellerBrandSupInfoBean.setGoodsName(itemBean.getGoodsName());
                    sellerBrandSupInfoBean.setGoodsUrl(itemBean.getGoodsUrl());
                    sellerBrandSupInfoBean.setMinPrice(itemBean.getMinPrice());
                    sellerBrandSupInfoBean.setMinReservePrice(itemBean.getMinReservePrice());
                    //为了返回刷新使用
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(AppConstants.KEY, sellerBrandSupInfoBean);
                    bundle.putInt("supId", itemBean.getSupId());
                    bundle.putInt("brandId", itemBean.getBrandId());
                    bundle.putLong("shopId", itemBean.getShopId());
                    openPage("sup_set_reserve", bundle, true);
                }
            });
        }
    }

}
