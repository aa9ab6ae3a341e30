/*
 * Lets a seller pick one of the shop's goods and set a spike price and quantity for its SKUs, then
 * hands a filled SellerCreateSpikeRequestBean to the "seller_add_spike_next" page. When
 * spikeOperate is null or 1, typing in the search box runs through OptionSearch into a paged goods
 * search. Tapping a result fetches that goods' SKU list, and handleCutGoodsSku switches the screen
 * from the search panel to the form. In modes 2 and 3 the goods and SKU data come straight from
 * the SellerSpikeDetailBean argument, and no search is done. The confirm button validates input in
 * prepareForNext before goToNext builds the request. The fields mSelectGoodsBean, skuInfos,
 * isHasSpec and isRefreshCnt are shared by the search, SKU and form code.
 */
package com.valratia.seller.ui.market.seckill;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SelleSpikeSkuDtoBean;
import com.valratia.seller.bean.SellerBrandSupInfoBean;
import com.valratia.seller.bean.SellerCreateSpikeRequestBean;
import com.valratia.seller.bean.SellerCutGoodsSearchBean;
import com.valratia.seller.bean.SellerCutGoodsSkuBean;
import com.valratia.seller.bean.SellerShopGoodsSkuInfo;
import com.valratia.seller.bean.SellerSpikeDetailBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MoneyTextWatcher;
import com.valratia.utils.MoneyValueFilter;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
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
 * onActivityCreated must call initBundleData first, then initView, initData and initListener in
 * that order: initListener reads spikeOperate and registers on mGoodsSearchAdapter, which only
 * exists after initData.
 */
public class SellerAddSpikeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvSpikeHint;
    private WRecyclerView mRvGoods;
    private EditText mEtPrice;
    private EditText mEtAmount;
    private ClearEditText mEtGoodsName;
    private LinearLayout mLlSearch;
    private TextView mTvGoodsName;
    private TextView mTvConfirm;
    private LinearLayout mLlMain;
    private LinearLayout mLlGoodsInfo;
    private TextView mTvRetailPrice;
    private TextView mTvTradePrice;
    private TextView mTvCnt;
    private TextView mTvSetCnt;
    private LinearLayout mLlSpecInfo;
    private RecyclerView mRvSpec;
    /**
     * 是否有规格
     */
    private boolean isHasSpec;
    /**
     * Holds only the latest page parsed from a search response and is replaced on every response;
     * the adapter keeps the accumulated list.
     */
    private List<SellerCutGoodsSearchBean> mListGoodsInfoBean = new ArrayList<>();
    /**
     * Number of the last search page loaded. A fresh search resets it to 1, and it goes up only
     * when a load-more returns at least one item.
     */
    private int mIntPage = 1;
    /**
     * Trimmed search keyword, updated on every edit; sent as "likeName" when not empty.
     */
    private String mStrSearchName = "";
    private GoodsSearchAdapter mGoodsSearchAdapter;
    /**
     * Created only in search mode; its getKeyword callback starts a page-1 search.
     */
    private OptionSearch mOptionSearch;
    private EmptyLayout mEmptyLayout;
    /**
     * Goods the form is built for, either tapped in the search list or rebuilt from the detail
     * bean. While it is null, prepareForNext blocks confirmation.
     */
    private SellerCutGoodsSearchBean mSelectGoodsBean;
    /**
     * SKU rows from the latest SKU data. The single-SKU path and both set-count buttons read only
     * element 0, so this list must be non-empty once the form is shown.
     */
    private List<SellerShopGoodsSkuInfo> skuInfos = new ArrayList<>();
    /**
     * Single-SKU spike price and quantity, parsed from the edit fields by prepareForNext and read
     * by goToNext; they are only meaningful after validation has passed.
     */
    private Double spikePrice;
    private int spikeNum;
    private SellerSpecAdapter mSellerSpecAdapter;
    /**
     * Passed in the arguments. Modes 2 and 3 read goods fields and SKU data from it in initData,
     * so those modes need it to be present.
     */
    private SellerSpikeDetailBean mSellerSpikeDetailBean;
    /**
     * Stays null when the arguments lack the key. Null or 1 enables search, 2 also changes the
     * title, and both 2 and 3 prefill the form.
     */
    private Integer spikeOperate;
    /**
     * 为 true 刷新当前规格数量
     */
    private boolean isRefreshCnt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout_ attributes are not applied by the
        // inflater.
        return inflater.inflate(R.layout.seller_fragment_add_spike, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Sets a white status bar with dark content. It is reapplied whenever the fragment becomes
     * visible, because the status bar belongs to the shared activity window.
     */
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
        // Arguments are read before any view or data setup because both of those branch on
        // spikeOperate.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SellerSpikeDetailBean")) {
                mSellerSpikeDetailBean = (SellerSpikeDetailBean) bundle.getSerializable("SellerSpikeDetailBean");
            }
            if (bundle.containsKey("spikeOperate")) {
                // The value is autoboxed into the Integer field; if the key is missing, the field
                // stays null and the screen runs in search mode.
                spikeOperate = bundle.getInt("spikeOperate");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSpikeHint = view.findViewById(R.id.tv_spike_hint);
        // The hint text ends in a space so that its last character can be replaced by the finger
        // icon through an ImageSpan over the range length-1 to length.
        SpannableString ss = new SpannableString("请确保您想要选择的商品已在APP上架，如不确定，点此去“上架新商品”模块确认 ");
        int length = ss.length();
        Drawable drawable = ContextCompat.getDrawable(getMyActivity(), R.mipmap.ic_finger_two);
        // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size;
        // otherwise the icon would have no size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colours the characters at indexes 28 to 32 (33 is exclusive). These indexes are fixed,
        // so they must be adjusted if the hint text changes.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#E63C01")), 28, 33, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvSpikeHint.setText(ss);
        mTvGoodsName = view.findViewById(R.id.tv_goods_name);
        mEtGoodsName = view.findViewById(R.id.et_goods_name);
        mLlSearch = view.findViewById(R.id.ll_search);
        mEmptyLayout = view.findViewById(R.id.fl_empty_layout);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvGoods.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFE6E9EE")));
        mLlMain = view.findViewById(R.id.ll_main);
        mLlGoodsInfo = view.findViewById(R.id.ll_goods_info);
        mTvRetailPrice = view.findViewById(R.id.tv_retail_price);
        mTvTradePrice = view.findViewById(R.id.tv_trade_price);
        mTvCnt = view.findViewById(R.id.tv_cnt);
        mTvSetCnt = view.findViewById(R.id.tv_set_cnt);
        mEtPrice = view.findViewById(R.id.et_price);
        // The money watcher and filter apply only to the single-SKU price field; the spec rows get
        // their own in SellerSpecAdapter.
        mEtPrice.addTextChangedListener(new MoneyTextWatcher(mEtPrice));
        mEtPrice.setFilters(new InputFilter[]{new MoneyValueFilter()});
        mEtAmount = view.findViewById(R.id.et_amount);
        mLlSpecInfo = view.findViewById(R.id.ll_spec_info);
        mRvSpec = view.findViewById(R.id.rv_spec);
        mRvSpec.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvSpec.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFE6E9EE")));
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSpikeHint.setOnClickListener(this);
        // Search listeners are registered only in search mode, because mOptionSearch and
        // mGoodsSearchAdapter are created only in the matching branch of initData.
        if (spikeOperate == null || spikeOperate == 1) {
            mTvGoodsName.setOnClickListener(this);
            mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        initSearch();
                        //点击搜索的时候隐藏软键盘
                        if (getActivity() != null) {
                            UIUtil.hideKeyboard(getActivity());
                        }
                    }
                    // Returning false leaves the editor action unconsumed, so default handling
                    // still runs after the search starts.
                    return false;
                }
            });
            mEtGoodsName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mStrSearchName = editable.toString().trim();
                    // Every edit, including one that clears the box, forwards the keyword to
                    // OptionSearch, whose callback resets to page 1 and requests again.
                    mOptionSearch.optionSearch(mStrSearchName);
                }
            });
            mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty or error layout shows loading and retries the search;
                    // initSearch hides the layout again when the keyword is empty.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    initSearch();
                }
            });
            mRvGoods.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
                @Override
                public void onRefresh() {
                    initSearch();
                }
            });
            mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Requests the page after mIntPage without changing it. mIntPage only advances
                    // when parseListDataNew finds items, so a failed page is retried with the same
                    // number.
                    requestInitDataNew(upListener, mIntPage + 1);
                }
            });
        }
        mTvSetCnt.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_goods_name:
                // Reopens the search panel and hides the form and confirm button. mSelectGoodsBean
                // keeps the old goods until another result is tapped.
                mLlSearch.setVisibility(View.VISIBLE);
                mLlMain.setVisibility(View.GONE);
                mTvConfirm.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm:
                goToNext();
                break;
            case R.id.tv_set_cnt:
                // Builds the reserve-page bean from the selected goods and the first SKU's stock
                // and prices. If that page returns a bundle with "refresh", onDataReset reloads
                // the stock counts.
                SellerBrandSupInfoBean skuBean = new SellerBrandSupInfoBean();
                skuBean.setGoodsId(mSelectGoodsBean.getId());
                skuBean.setGoodsName(mSelectGoodsBean.getTitle());
                skuBean.setCnt(Long.valueOf(skuInfos.get(0).getCnt() + ""));
                skuBean.setMinPrice(skuInfos.get(0).getPrice());
                skuBean.setMinReservePrice(skuInfos.get(0).getReservePrice());
                skuBean.setGoodsUrl(mSelectGoodsBean.getGoodsPic());

                Bundle bundleSup = new Bundle();
                bundleSup.putSerializable(AppConstants.KEY, skuBean);
                bundleSup.putInt("supId", mSelectGoodsBean.getSupId());
                bundleSup.putInt("brandId", mSelectGoodsBean.getBrandId());
                bundleSup.putLong("shopId", mSelectGoodsBean.getShopId());
                openPage("sup_set_reserve", bundleSup, true);
                break;
            case R.id.tv_spike_hint:
                Bundle bundle = new Bundle();
                // Opens brand management with the "putaway" argument set to "unputaway".
                bundle.putString("putaway", "unputaway");
                openPage("brand_manage", bundle, true);
                break;
        }
    }

    private void initData() {
        // The spec adapter is created in every mode, with no data at first, because prepareForNext
        // and parserGetSku read it whatever the mode.
        mSellerSpecAdapter = new SellerSpecAdapter(getMyActivity(), null);
        mRvSpec.setAdapter(mSellerSpecAdapter);

        if (spikeOperate == null || spikeOperate == 1) {
            // Bound to the looper of the calling thread, which is the main thread here since this
            // runs from a lifecycle callback.
            mOptionSearch = new OptionSearch(Looper.myLooper());
            mOptionSearch.setListener(new OptionSearch.IFinishListener() {
                @Override
                public void getKeyword(String keyword) {
                    // Assigns 1 to mIntPage and passes that same 1 as the page to request.
                    requestInitDataNew(downListener, mIntPage = 1);
                }
            });
            mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
            mRvGoods.setAdapter(mGoodsSearchAdapter);
        } else {
            if (spikeOperate == 2) {
                mTvTitle.setText("编辑秒杀活动");
            }
            // Modes 2 and 3 skip the network and build the goods bean and form from the detail
            // bean, including its SKU bean.
            if (spikeOperate == 2 || spikeOperate == 3) {
                mSelectGoodsBean = new SellerCutGoodsSearchBean();
                mSelectGoodsBean.setId(mSellerSpikeDetailBean.getGoodsId());
                mSelectGoodsBean.setShopId(mSellerSpikeDetailBean.getShopId());
                mSelectGoodsBean.setTitle(mSellerSpikeDetailBean.getGoodsName());
                mSelectGoodsBean.setBrandId(mSellerSpikeDetailBean.getBrandId());
                mSelectGoodsBean.setSupId(mSellerSpikeDetailBean.getSupId());
                mSelectGoodsBean.setGoodsPic(mSellerSpikeDetailBean.getGoodsPic());
                handleCutGoodsSku(mSellerSpikeDetailBean.getSellerCutGoodsSkuBean());
            }
        }
    }

    /**
     * Returns true when validation fails, after showing a toast, and false when the form can go
     * on. With specs, at least one row must be chosen, and each chosen row is checked in order:
     * price set, price below retail, price non-zero, quantity set, quantity non-zero, quantity
     * within stock. The first failure stops the check. Without specs, the same checks run on the
     * two edit fields against the first SKU.
     */
    private boolean prepareForNext() {
        if (mSelectGoodsBean == null) {
            UIUtil.showToast("请选择商品");
            return true;
        }
        if (isHasSpec) {
            boolean bool = false;
            List<SellerShopGoodsSkuInfo> data = mSellerSpecAdapter.getData();
            for (SellerShopGoodsSkuInfo datum : data) {
                if (datum.isChoose()) {
                    bool = true;
                    break;
                }
            }
            if (!bool) {
                UIUtil.showToast("请选择参加秒杀活动的商品规格");
                return true;
            }
            for (SellerShopGoodsSkuInfo datum : data) {
                if (datum.isChoose()) {
                    if (datum.getSpikePrice() == null) {
                        String skuName = datum.getSkuName();
                        // Long SKU names are cut to their first 10 characters so the toast stays
                        // short; the same cut is made before every row message below.
                        if (skuName.length() > 10) {
                            skuName = skuName.substring(0, 10);
                        }
                        UIUtil.showToast("请设置" + skuName + "秒杀价");
                        return true;
                    }
                    // A result of zero or more means the spike price is not below retail. For
                    // example, retail 59.00 with spike 59.00 is rejected, while 58.99 passes.
                    if (Arith.compareTo(datum.getSpikePrice(), datum.getPrice()) >= 0) {
                        String skuName = datum.getSkuName();
                        if (skuName.length() > 10) {
                            skuName = skuName.substring(0, 10);
                        }
                        UIUtil.showToast(skuName + "秒杀价需小于当前零售价");
                        return true;
                    }
                    if (Arith.compareTo(datum.getSpikePrice().doubleValue(), 0.0) == 0) {
                        String skuName = datum.getSkuName();
                        if (skuName.length() > 10) {
                            skuName = skuName.substring(0, 10);
                        }
                        UIUtil.showToast(skuName + "秒杀价不能为0元");
                        return true;
                    }
                    if (datum.getSpikeNum() == null) {
                        String skuName = datum.getSkuName();
                        if (skuName.length() > 10) {
                            skuName = skuName.substring(0, 10);
                        }
                        UIUtil.showToast("请设置" + skuName + "秒杀数量");
                        return true;
                    }
                    // The integer quantity is compared as a number against 0.0. A row whose amount
                    // field was cleared holds 0 (see the amount watcher) and is stopped here.
                    if (Arith.compareTo(datum.getSpikeNum().intValue(), 0.0) == 0) {
                        String skuName = datum.getSkuName();
                        if (skuName.length() > 10) {
                            skuName = skuName.substring(0, 10);
                        }
                        UIUtil.showToast(skuName + "秒杀数量不能为0");
                        return true;
                    }
                    // For example, with stock 20, a quantity of 25 is rejected and 20 is accepted.
                    if (Arith.compareTo(datum.getSpikeNum().intValue(), datum.getCnt().intValue()) > 0) {
                        String skuName = datum.getSkuName();
                        if (skuName.length() > 10) {
                            skuName = skuName.substring(0, 10);
                        }
                        UIUtil.showToast(skuName + "秒杀数量不得超出当前库存");
                        return true;
                    }
                }
            }
            // Rows that are not chosen are never checked, so they may keep empty or invalid
            // values.
            return false;
        }
        String price = mEtPrice.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            UIUtil.showToast("请设置秒杀价");
            return true;
        }
        // Stored in the field so that goToNext can reuse the parsed price without parsing it
        // again.
        spikePrice = Double.valueOf(price);
        if (Arith.compareTo(spikePrice, skuInfos.get(0).getPrice()) >= 0) {
            UIUtil.showToast("秒杀价需小于当前零售价");
            return true;
        }
        if (Arith.compareTo(spikePrice.doubleValue(), 0.0) == 0) {
            UIUtil.showToast("秒杀价不能为0元");
            return true;
        }
        String amount = mEtAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            UIUtil.showToast("请设置秒杀数量");
            return true;
        }
        spikeNum = Integer.valueOf(amount);
        if (spikeNum == 0) {
            UIUtil.showToast("秒杀数量不能为0");
            return true;
        }
        // Stock is compared against the first SKU, the only one the single-SKU form shows.
        if (spikeNum > skuInfos.get(0).getCnt().intValue()) {
            UIUtil.showToast("秒杀数量不得超出当前库存");
            return true;
        }
        return false;
    }

    /**
     * Runs only after prepareForNext returns false. With specs, each chosen row becomes one SKU
     * DTO carrying its own price and quantity; without specs, a single DTO is built for the first
     * SKU from spikePrice and spikeNum. Every DTO and the request itself get id -1.
     */
    private void goToNext() {
        if (prepareForNext()) return;

        SellerCreateSpikeRequestBean requestBean = new SellerCreateSpikeRequestBean();
        List<SelleSpikeSkuDtoBean> spikeSkuDtoList = new ArrayList<>();
        if (isHasSpec) {
            List<SellerShopGoodsSkuInfo> data = mSellerSpecAdapter.getData();
            for (SellerShopGoodsSkuInfo datum : data) {
                if (datum.isChoose()) {
                    SelleSpikeSkuDtoBean skuDtoBean = new SelleSpikeSkuDtoBean();
                    skuDtoBean.setSkuId(datum.getSkuId());
                    skuDtoBean.setId(-1);
                    skuDtoBean.setSpikeNum(datum.getSpikeNum());
                    skuDtoBean.setSpikePrice(datum.getSpikePrice());
                    spikeSkuDtoList.add(skuDtoBean);
                }
            }
            requestBean.setSpikeSkuDtoList(spikeSkuDtoList);
        } else {
            SelleSpikeSkuDtoBean skuDtoBean = new SelleSpikeSkuDtoBean();
            skuDtoBean.setSkuId(skuInfos.get(0).getSkuId());
            skuDtoBean.setId(-1);
            skuDtoBean.setSpikeNum(spikeNum);
            skuDtoBean.setSpikePrice(spikePrice);
            spikeSkuDtoList.add(skuDtoBean);
            requestBean.setSpikeSkuDtoList(spikeSkuDtoList);
        }
        requestBean.setGoodsId(mSelectGoodsBean.getId());
        requestBean.setId(-1);
        requestBean.setShopId(mSelectGoodsBean.getShopId());

        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConstants.KEY, requestBean);
        // The mode and detail bean are passed on only when both exist, so after a search-mode pick
        // the next page receives only the request bean.
        if (spikeOperate != null && mSellerSpikeDetailBean != null) {
            bundle.putInt("spikeOperate", spikeOperate);
            bundle.putSerializable("SellerSpikeDetailBean", mSellerSpikeDetailBean);
        }
        openPage("seller_add_spike_next", bundle, false);
    }

    /**
     * A non-empty keyword starts a page-1 search through downListener. An empty keyword shows a
     * toast, stops any refresh or load-more indicator and hides the empty layout.
     */
    protected void initSearch() {
        if (!TextUtils.isEmpty(mStrSearchName)) {
            requestInitDataNew(downListener, mIntPage = 1);
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    /**
     * Sends likeName only when the keyword is non-empty, and the page number as a string. The
     * callback chosen decides whether the result replaces or appends.
     */
    private void requestInitDataNew(final StringCallback callback, int nowPage) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mStrSearchName)) params.put("likeName", mStrSearchName);
        params.put("page", nowPage + "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/shopGoods/getShopGoodsList", "normal");
    }

    /**
     * 解析json数据
     *
     * @param responseStr
     */
    protected void parseListDataNew(String responseStr, MODE mode) {
        // Expects a JSON object with "success" and an "items" array. DOWN replaces the adapter
        // data, resets the page to 1 and shows the no-data layout for an empty list. UP appends
        // and advances the page when items arrive, and otherwise ends load-more. If success is
        // false, DOWN shows the error layout and UP marks load-more failed, then the API error
        // handler runs. A parse exception does the same except for the handler.
        try {
            JSONObject object = new JSONObject(responseStr);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A missing or null "items" makes Gson return null; the size checks below treat
                // that the same as an empty list.
                mListGoodsInfoBean = gson.fromJson(object.getString("items"),
                        new TypeToken<List<SellerCutGoodsSearchBean>>() {
                        }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        // For example, a first search with 10 items leaves the page at 1, and a
                        // load-more with 10 items moves it to 2. A later load-more with an empty
                        // list calls loadMoreEnd and the page stays at 2.
                        mIntPage++;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
                return;
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Used for page-1 loads. The refresh indicator is stopped before parsing, and a network error
     * shows the error layout instead of the list.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String s, int i) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            parseListDataNew(s, MODE.DOWN);
        }
    };
    /**
     * Used for load-more requests; a network error marks load-more as failed so the adapter can
     * offer a retry.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String s, int i) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            parseListDataNew(s, MODE.UP);
        }
    };

    /**
     * Lists search results by title; tapping a title selects that goods and fetches its SKUs.
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<SellerCutGoodsSearchBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<SellerCutGoodsSearchBean> data) {
            super(R.layout.item_common_search, data);
        }

        @Override
        public void convert(BaseViewHolder holder, SellerCutGoodsSearchBean itemBean) {
            holder.setText(R.id.tv_goods_name, itemBean.getTitle() + "");
            myViewClick(holder, itemBean);
        }

        public void myViewClick(BaseViewHolder holder, SellerCutGoodsSearchBean itemBean) {
            holder.setOnClickListener(R.id.tv_goods_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored before the request so handleCutGoodsSku shows this
                    // title. isRefreshCnt is cleared so the response rebuilds the form rather than
                    // only updating stock.
                    mSelectGoodsBean = itemBean;
                    isRefreshCnt = false;
                    requestSkuInfo(itemBean.getId());
                }
            });
        }
    }

    /**
     * Shared by new selections and stock refreshes; both paths hide the wait dialog shown by
     * requestSkuInfo.
     */
    private StringCallback mScGetSku = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String s, int i) {
            hideWaitDialog();
            parserGetSku(s);
        }
    };

    private void requestSkuInfo(Long goodsId) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId + "");
        HgdApi.getRequestInstance().requestDataNew(mScGetSku, params, "/api/v4/shopGoods/getShopGoodsSkuList", "normal");
    }

    /**
     * Reads a SellerCutGoodsSkuBean from "data". In refresh mode it replaces skuInfos and only
     * updates stock: spec rows keep their chosen flag, spike price and quantity and take the new
     * cnt of the response SKU with the same skuId. Otherwise the whole form is rebuilt.
     */
    private void parserGetSku(String responseStr) {
        try {
            JSONObject object = new JSONObject(responseStr);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                SellerCutGoodsSkuBean bean = gson.fromJson(object.getString("data"), SellerCutGoodsSkuBean.class);

                if (isRefreshCnt) {//刷新当前选中的规格库存
                    isRefreshCnt = false;
                    skuInfos = bean.getSkuInfos();
                    if (isHasSpec) {
                        List<SellerShopGoodsSkuInfo> datas = new ArrayList<>();
                        List<SellerShopGoodsSkuInfo> data = mSellerSpecAdapter.getData();
                        for (SellerShopGoodsSkuInfo datum : data) {
                            for (SellerShopGoodsSkuInfo item : bean.getSkuInfos()) {
                                // For example, a row with skuId 7 and cnt 5, against a response
                                // SKU with skuId 7 and cnt 12, now shows 12 and keeps what the
                                // user typed.
                                if (datum.getSkuId().equals(item.getSkuId())) {
                                    datum.setCnt(item.getCnt());
                                }
                            }
                        }
                        datas.addAll(data);
                        mSellerSpecAdapter.updata(datas);
                    } else {
                        mTvCnt.setText(skuInfos.get(0).getCnt() + "");
                    }
                } else {
                    handleCutGoodsSku(bean);
                }
            } else {
                // On failure the server's "message" is shown when present and non-empty; otherwise
                // a default failure toast appears.
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("获取商品规格失败");
                }
            }
        } catch (Exception e) {
            // Any parse error, including a missing "data" or "success" key, ends with the default
            // failure toast.
            e.printStackTrace();
            UIUtil.showToast("获取商品规格失败");
        }
    }

    /**
     * Hides the search panel and shows the form and confirm button for mSelectGoodsBean. A spec
     * value equal to 1 shows the per-SKU list. Any other value, including null, shows the
     * single-SKU price, stock and edit fields filled from the first SKU. In modes 2 and 3 those
     * edit fields are prefilled with that SKU's spike price and quantity.
     */
    private void handleCutGoodsSku(SellerCutGoodsSkuBean bean) {
        skuInfos = bean.getSkuInfos();

        mLlSearch.setVisibility(View.GONE);
        mLlMain.setVisibility(View.VISIBLE);
        mTvGoodsName.setText(mSelectGoodsBean.getTitle() + "");
        mTvConfirm.setVisibility(View.VISIBLE);
        // Integer.equals(1) is true only for a boxed value of 1, so the null check above avoids
        // calling it on null.
        if (bean.getSpec() != null && bean.getSpec().equals(1)) {
            isHasSpec = true;
            mLlSpecInfo.setVisibility(View.VISIBLE);
            mLlGoodsInfo.setVisibility(View.GONE);
            mSellerSpecAdapter.updata(bean.getSkuInfos());
        } else {
            isHasSpec = false;
            mLlSpecInfo.setVisibility(View.GONE);
            mLlGoodsInfo.setVisibility(View.VISIBLE);
            mTvRetailPrice.setText("¥" + Arith.doubleToString(bean.getSkuInfos().get(0).getPrice()));
            mTvTradePrice.setText("¥" + Arith.doubleToString(bean.getSkuInfos().get(0).getReservePrice()));
            mTvCnt.setText(skuInfos.get(0).getCnt() + "");
            if (spikeOperate != null) {
                if (spikeOperate == 2) {
                    mEtPrice.setText(bean.getSkuInfos().get(0).getSpikePrice() + "");
                    mEtAmount.setText(bean.getSkuInfos().get(0).getSpikeNum() + "");
                } else if (spikeOperate == 3) {
                    mEtPrice.setText(bean.getSkuInfos().get(0).getSpikePrice() + "");
                    mEtAmount.setText(bean.getSkuInfos().get(0).getSpikeNum() + "");
                }
            }
        }
    }

    /**
     * Runs when this page receives a bundle back. A "refresh" key with goods selected refetches
     * the SKU list in refresh mode, updating stock without clearing the form.
     */
    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null) {
            if (bundle.containsKey("refresh")) {
                if (mSelectGoodsBean != null) {
                    isRefreshCnt = true;
                    requestSkuInfo(mSelectGoodsBean.getId());
                }
            }
        }
    }

    /**
     * Spec rows, each with a choose toggle, name, retail and trade prices, stock and editable
     * spike price and quantity. The edit watchers write straight into each row's SKU bean, so
     * getData() holds exactly what prepareForNext and goToNext read.
     */
    public class SellerSpecAdapter extends CommonAdapter<SellerShopGoodsSkuInfo> {
        private static final String TAG = "SellerSpecAdapter";

        public SellerSpecAdapter(Context context, List<SellerShopGoodsSkuInfo> data) {
            super(context, R.layout.seller_item_spike_spec, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return super.onCreateViewHolder(viewGroup, i);
        }

        @Override
        public void convert(ViewHolder viewHolder, SellerShopGoodsSkuInfo itemBean, int position) {
            // A recycled holder still carries watchers bound to its previous item. Removing them
            // before setting text stops this item's values from being written into that earlier
            // bean and stops watchers from piling up.
            detachWatcher((EditText) viewHolder.getView(R.id.et_price));
            detachWatcher((EditText) viewHolder.getView(R.id.et_amount));
            viewHolder.setChecked(R.id.iv_goods_select, itemBean.isChoose());
            viewHolder.setText(R.id.tv_spec_name, itemBean.getSkuName() + "");
            viewHolder.setText(R.id.tv_retail_price, "¥" + Arith.doubleToString(itemBean.getPrice()));
            viewHolder.setText(R.id.tv_trade_price, "¥" + Arith.doubleToString(itemBean.getReservePrice()));
            viewHolder.setText(R.id.tv_cnt, itemBean.getCnt() + "");
            // A null spike price or quantity is shown as an empty field rather than as text.
            viewHolder.setEditText(R.id.et_price, itemBean.getSpikePrice() == null ? "" : itemBean.getSpikePrice() + "");
            viewHolder.setText(R.id.et_amount, itemBean.getSpikeNum() != null ? itemBean.getSpikeNum() + "" : "");
            myViewClick(viewHolder, itemBean);
        }

        public void myViewClick(ViewHolder viewHolder, SellerShopGoodsSkuInfo itemBean) {
            // Opens the same reserve page as the single-SKU set-count button, built from the
            // selected goods and the first SKU.
            viewHolder.setOnClickListener(R.id.tv_set_cnt, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SellerBrandSupInfoBean skuBean = new SellerBrandSupInfoBean();
                    skuBean.setGoodsId(mSelectGoodsBean.getId());
                    skuBean.setGoodsName(mSelectGoodsBean.getTitle());
                    skuBean.setCnt(Long.valueOf(skuInfos.get(0).getCnt() + ""));
                    skuBean.setMinPrice(skuInfos.get(0).getPrice());
                    skuBean.setMinReservePrice(skuInfos.get(0).getReservePrice());
                    skuBean.setGoodsUrl(mSelectGoodsBean.getGoodsPic());

                    Bundle bundleSup = new Bundle();
                    bundleSup.putSerializable(AppConstants.KEY, skuBean);
                    bundleSup.putInt("supId", mSelectGoodsBean.getSupId());
                    bundleSup.putInt("brandId", mSelectGoodsBean.getBrandId());
                    bundleSup.putLong("shopId", mSelectGoodsBean.getShopId());
                    openPage("sup_set_reserve", bundleSup, true);
                }
            });
            viewHolder.setOnClickListener(R.id.iv_goods_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the bean's chosen flag is flipped; validation and the request read this
                    // flag.
                    itemBean.setChoose(!itemBean.isChoose());
                }
            });

            EditText editPrice = (EditText) viewHolder.getView(R.id.et_price);
            MoneyTextWatcher moneyPriceWatcher = new MoneyTextWatcher(editPrice);
            moneyPriceWatcher.setCallBack(new com.valratia.callback.StringCallback() {
                @Override
                public void callBack(String str) {
                    // The money watcher reports the text; an empty field stores null, which
                    // prepareForNext reports as an unset price.
                    if (TextUtils.isEmpty(str)) {
                        itemBean.setSpikePrice(null);
                    } else {
                        itemBean.setSpikePrice(Double.valueOf(str));
                    }
                }
            });
            editPrice.addTextChangedListener(moneyPriceWatcher);
            // The watcher is stored under a tag keyed by the view's id so detachWatcher can find
            // and remove it on the next bind.
            editPrice.setTag(editPrice.getId(), moneyPriceWatcher);
            editPrice.setFilters(new InputFilter[]{new MoneyValueFilter()});

            EditText editAmount = (EditText) viewHolder.getView(R.id.et_amount);
            TextWatcher amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String amount = editable.toString().trim();
                    if (TextUtils.isEmpty(amount)) {
                        // A cleared amount is stored as 0, not null, so validation reports it as
                        // zero rather than unset.
                        itemBean.setSpikeNum(0);
                    } else {
                        itemBean.setSpikeNum(Integer.valueOf(amount));
                    }
                }
            };
            editAmount.addTextChangedListener(amountWatcher);
            editAmount.setTag(editAmount.getId(), amountWatcher);
        }

        /**
         * Removes the watcher stored under the view-id tag, if one exists; this does nothing on a
         * holder's first bind.
         */
        private void detachWatcher(EditText edit) {
            Object old = edit.getTag(edit.getId());
            if (old instanceof TextWatcher) {
                edit.removeTextChangedListener((TextWatcher) old);
            }
        }
    }
}
