/*
 * Lets a seller pick one of their shop goods and publish a bargain (cut-price) activity for one of
 * its SKUs. A search panel loads the shop goods list page by page. Tapping a result stores it in
 * mSelectGoodsBean and loads its SKU list, and the first SKU fills the price, stock and spec
 * views. The confirm button runs prepareForApply, which both checks the form and parses its inputs
 * into the mDouble/mInt fields; only after that does addCutGoods post those fields to the save
 * endpoint. A success dialog then opens the seller's bargain goods page and finishes the host
 * activity.
 */
package com.valratia.seller.ui.market;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.SingleCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerBrandSupInfoBean;
import com.valratia.seller.bean.SellerCutGoodsSearchBean;
import com.valratia.seller.bean.SellerCutGoodsSkuBean;
import com.valratia.seller.bean.SellerShopGoodsSkuInfo;
import com.valratia.seller.dialog.SelectDaysDialog;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.MutilRadioGroup;
import com.valratia.view.ObservableNestedScrollView;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商家中心-砍价
 */

public class SellerAddCutPriceFragment extends BaseFragment implements View
        .OnClickListener {
    private ImageView mIvBack;
    private TextView mTvGoodsName;
    private LinearLayout mLlSearch;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvGoods;

    private ClearEditText mEtGoodsName;//商品名称
    private OptionSearch mOptionSearch;
    /**
     * Trimmed text of the search box, updated on every edit; both the automatic search and
     * initSearch read it, and an empty value is sent without likeName.
     */
    private String mStrSearchName = "";
    /**
     * Holds only the page most recently parsed by parseListDataNew, not the accumulated rows,
     * which live in the adapter.
     */
    private List<SellerCutGoodsSearchBean> mListGoodsInfoBean = new ArrayList<>();
    private GoodsSearchAdapter mGoodsSearchAdapter;
    /**
     * Last page number that returned results: a fresh search resets it to 1, and it rises by one
     * only when a load-more page comes back non-empty.
     */
    private int mIntPage = 1;

    private ObservableNestedScrollView mSvMain;
    private LinearLayout mLlGoodsInfo;

    private LinearLayout mLlSpec;//规格选择父布局
    private TagFlowLayout mFlowLayout;//规格标签列表
    private TagAdapter mTagAdapter;
    private TextView mTvRetailPrice;//零售价
    private TextView mTvTradePrice;//预碰价
    private TextView mTvCnt;//库存
    private TextView mTvSetCnt;
    private EditText mEtLowestPrice;
    private MutilRadioGroup mRgExpress;
    private RadioButton mRbHasExpress;
    private EditText mEtStockNum;
    private EditText mEtCutNum;//砍价人数

    private TextView mTvSelectDay;
    private String mStrActivityDay;//用户选择的活动天数
    private TextView mTvConfirm;

    /**
     * SKUs of the selected goods; it starts empty and is replaced, not filled, by
     * handleCutGoodsSku, so the tag adapter built on the first list needs updateData to see the
     * new one.
     */
    private List<SellerShopGoodsSkuInfo> skuInfos = new ArrayList<>();
    private SellerCutGoodsSearchBean mSelectGoodsBean;//用户选中的商品
    /**
     * SKU whose prices and stock are shown; its stock caps the activity quantity, and its ids and
     * prices are sent on save.
     */
    private SellerShopGoodsSkuInfo mSelectSkuInfo;

    /**
     * These are set by prepareForApply from the form and read by addCutGoods, so they hold checked
     * values only right after a passing check.
     */
    private double mDoubleLowestPrice;//最低成交价
    /**
     * Stays null until the user touches the mailing radio group, which prepareForApply treats as
     * not yet chosen.
     */
    private Integer mIntMailingType;//是否包邮0:不包邮，1:包邮
    private int mIntTotalStockNum;//活动商品数量
    private int mIntRequiredNum;//砍价人数
    private int mIntBargainDay;//活动持续天数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // 加载主布局
        return inflater.inflate(R.layout.seller_fragment_add_cut_price, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * White status bar with a dark foreground. It is applied when the view is created and again in
     * onHiddenChanged each time the fragment is shown after being hidden, because show/hide does
     * not call onViewCreated again.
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records an analytics event each time the view is built.
        MobclickAgent.onEvent(getMyActivity(), "32");
        View view = getView();
        // Order matters: initListener uses mGoodsSearchAdapter, and the text watcher uses
        // mOptionSearch, both of which are created in initData, so initData must run before
        // initListener.
        initView(view);
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        mEtGoodsName = (ClearEditText) view.findViewById(R.id.et_goods_name);
        mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);
        mRvGoods = (WRecyclerView) view.findViewById(R.id.rv_goods);
        //  设置item之间的间隔
        mRvGoods.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // One dp, converted to pixels, of light grey between result rows.
        mRvGoods.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 1.0F), Color.parseColor("#FFE6E9EE")));

        mSvMain = (ObservableNestedScrollView) view.findViewById(R.id.sv_main);
        mLlGoodsInfo = (LinearLayout) view.findViewById(R.id.ll_goods_info);
        mLlSpec = (LinearLayout) view.findViewById(R.id.ll_spec);
        mFlowLayout = (TagFlowLayout) view.findViewById(R.id.tfl_spec);
        mTvRetailPrice = (TextView) view.findViewById(R.id.tv_retail_price);
        mTvTradePrice = (TextView) view.findViewById(R.id.tv_trade_price);
        mTvCnt = (TextView) view.findViewById(R.id.tv_cnt);
        mTvSetCnt = (TextView) view.findViewById(R.id.tv_set_cnt);
        mEtLowestPrice = (EditText) view.findViewById(R.id.et_lowest_price);
        mRgExpress = (MutilRadioGroup) view.findViewById(R.id.rg_express);
        mRbHasExpress = (RadioButton) view.findViewById(R.id.rb_has_express);
        mEtStockNum = (EditText) view.findViewById(R.id.et_stock_num);
        mEtCutNum = (EditText) view.findViewById(R.id.et_cut_num);
        mTvSelectDay = (TextView) view.findViewById(R.id.tv_select_day);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvGoodsName.setOnClickListener(this);

        mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key starts a search and hides the keyboard; returning false leaves
                // the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });
        mEtGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the trimmed text and hands it to OptionSearch, whose finish
                // listener in initData starts a first-page search.
                mStrSearchName = s.toString().trim();
                mOptionSearch.optionSearch(mStrSearchName);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty/error view shows the loading state and retries the search;
                // with an empty query, initSearch only shows a toast.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                initSearch();
            }
        });
        mRvGoods.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the first-page search for the current text.
                initSearch();
            }
        });

        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one loaded. mIntPage itself advances only in
                // parseListDataNew once that page returns rows, so a failed load retries the same
                // number.
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });

        mRgExpress.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                // Checking the "has express" button means free mailing (1); any other button in
                // the group means 0.
                if (checkedId == mRbHasExpress.getId()) {
                    mIntMailingType = 1;
                } else {
                    mIntMailingType = 0;
                }
            }
        });
        mTvSetCnt.setOnClickListener(this);
        mTvSelectDay.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // Bound to the looper of the thread running onActivityCreated, which is the main thread.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String word) {
                // The word argument is not used; the search reads mStrSearchName, and the
                // assignment inside the call resets mIntPage to 1 before the request goes out.
                requestInitDataNew(downListener, mIntPage = 1);
            }
        });

        // Starts with no data; setNewData fills it after the first search.
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvGoods.setAdapter(mGoodsSearchAdapter);

        // Built over the initial empty skuInfos list; each tag shows one SKU name.
        mTagAdapter = new TagAdapter<SellerShopGoodsSkuInfo>(skuInfos) {
            @Override
            public View getView(FlowLayout parent, int position, SellerShopGoodsSkuInfo getSkuResponse) {
                TextView tv = (TextView) LayoutInflater.from(getMyActivity()).inflate(R.layout.seller_item_cut_spec, mFlowLayout, false);
                tv.setText(getSkuResponse.getSkuName() + "");
                return tv;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag position matches the index in skuInfos, because updateData was given
                // that same list; returning true consumes the click.
                refreshSkuData(skuInfos.get(position));
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                MobclickAgent.onEvent(getMyActivity(), "33");
                popBack(null);
                break;
            case R.id.tv_goods_name:
                //显示搜索布局
                mLlSearch.setVisibility(View.VISIBLE);
                mSvMain.setVisibility(View.GONE);
                mTvConfirm.setVisibility(View.GONE);
                break;
            case R.id.tv_set_cnt:
                // Packs the selected goods together with the stock, price and reserve price of the
                // first entry in skuInfos for the sup_set_reserve page. Long.valueOf on the string
                // form turns the count into a Long whatever its numeric type.
                SellerBrandSupInfoBean item = new SellerBrandSupInfoBean();
                item.setGoodsId(mSelectGoodsBean.getId());
                item.setGoodsName(mSelectGoodsBean.getTitle());
                item.setCnt(Long.valueOf(skuInfos.get(0).getCnt() + ""));
                item.setMinPrice(skuInfos.get(0).getPrice());
                item.setMinReservePrice(skuInfos.get(0).getReservePrice());
                item.setGoodsUrl(mSelectGoodsBean.getGoodsPic());

                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConstants.KEY, item);
                bundle.putInt("supId", mSelectGoodsBean.getSupId());//供应商id
                bundle.putInt("brandId", mSelectGoodsBean.getBrandId());//品牌id
                bundle.putLong("shopId", mSelectGoodsBean.getShopId());//店铺id
                openPage("sup_set_reserve", bundle, true);
                break;
            case R.id.tv_select_day:
                //选择活动持续天数
                showDateDialog(mStrActivityDay);
                break;
            case R.id.tv_confirm:
                //新增砍价
                addCutGoods();
                break;
        }
    }

    protected void initSearch() {
        // A blank query is refused with a toast, and the refresh indicator is stopped so a
        // pull-to-refresh with no text does not keep spinning.
        if (!TextUtils.isEmpty(mStrSearchName)) {
            requestInitDataNew(downListener, mIntPage = 1);
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
        }
    }

    private void showAddSuccessDialog(String title, String content, String confirmText) {
        // Not cancelable, so the dialog closes only through its button. A callback value of 1
        // opens the bargain goods list and finishes the host activity; any other value does
        // nothing.
        SingleCommonDialog cDialog = new SingleCommonDialog(getMyActivity(), title, content, confirmText);
        cDialog.setCancelable(false);
        cDialog.setCanceledOnTouchOutside(false);
        cDialog.show();
        cDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int data) {
                if (data == 1) {
                    MobclickAgent.onEvent(getMyActivity(), "34");
                    openPage("seller_cut_goods", null, true);
                    //关闭当前页面
                    getMyActivity().finish();
                }
            }
        });
    }

    /**
     * 选择活动天数
     *
     * @param day 选中项
     */
    private void showDateDialog(String day) {
        SelectDaysDialog sDialog = new SelectDaysDialog(getMyActivity(), day);
        sDialog.setCancelable(true);
        sDialog.setCanceledOnTouchOutside(true);
        sDialog.show();
        sDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                // Only a String result is stored; it is shown as is and later parsed by
                // prepareForApply, which drops its last character.
                if (object instanceof String) {
                    mStrActivityDay = (String) object;
                    mTvSelectDay.setText(mStrActivityDay);
                }
            }
        });
    }

    /**
     * 搜索
     *
     * @param callBack 搜索回调
     * @param page     当前分页
     */
    private void requestInitDataNew(StringCallback callBack, int page) {
        HashMap<String, String> map = new HashMap<String, String>();
        // likeName is left out when the query is empty. initSearch never sends an empty query, but
        // the OptionSearch path does not check.
        if (!TextUtils.isEmpty(mStrSearchName)) {
            map.put("likeName", mStrSearchName);
        }
        map.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callBack, map,
                "/api/v4/shopGoods/getShopGoodsList", "normal");
    }

    protected void parseListDataNew(String strData, MODE mode) {
        try {
            JSONObject jObject = new JSONObject(strData);
            // A missing success key throws and lands in the catch, which shows the same error
            // state as a failed reply.
            boolean success = jObject.getBoolean("success");
            Gson gson = new Gson();
            Type type = new TypeToken<List<SellerCutGoodsSearchBean>>() {
            }.getType();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // items is parsed as a list of search beans; the result may be null, and the
                // checks below cover that.
                mListGoodsInfoBean = gson.fromJson(jObject.getString("items"), type);
                // A fresh search replaces the rows and shows the no-data view when empty. A
                // load-more page appends and advances mIntPage, while an empty page ends paging.
                // Example: after page 1, load more asks for page 2; rows bring mIntPage to 2,
                // while no rows leave it at 1 and call loadMoreEnd.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        mIntPage++;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
            } else {
                // A failed first page shows the error view; a failed extra page only marks the
                // load-more footer as failed, so rows already shown stay.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                // handleApiException runs only for well-formed failure replies, not for parse
                // errors caught below.
                CommonMethod.handleApiException(getMyActivity(), jObject);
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
     * Callback for first-page searches; both branches stop the refresh/load indicator before
     * anything else.
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.DOWN);
        }

    };

    /**
     * Callback for load-more pages; a network error marks the footer as failed instead of swapping
     * the list for the error view.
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
            parseListDataNew(response, MODE.UP);
        }
    };

    /**
     * Errors show a generic toast; responses go to parserGetSku.
     */
    private StringCallback mScGetSku = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserGetSku(response);
        }
    };

    /**
     * 请求商品规格列表
     */
    private void requestRecharge(Long goodsId) {
        // The wait dialog shown here is hidden by mScGetSku on both error and response.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goodsId", goodsId + "");
        HgdApi.getRequestInstance().requestDataNew(mScGetSku, map, "/api/v4/shopGoods/getShopGoodsSkuList", "normal");
    }

    private void parserGetSku(String strData) {
        try {
            JSONObject jObject = new JSONObject(strData);
            boolean success = jObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // data holds the SKU bean; handleCutGoodsSku then refuses a null or empty SKU
                // list.
                SellerCutGoodsSkuBean sellerCutGoodsSkuBean = gson.fromJson(jObject.getString("data"), SellerCutGoodsSkuBean.class);
                handleCutGoodsSku(sellerCutGoodsSkuBean);
            } else {
                // Prefers the server's message and falls back to a fixed toast when it is missing
                // or empty; parse errors show the same fallback.
                String message = "";
                if (jObject.has("message")) {
                    message = jObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("获取商品规格失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("获取商品规格失败");
        }
    }

    private void refreshSkuData(SellerShopGoodsSkuInfo skuResponse) {
        // Records the chosen SKU so the check and the save request use it; prices are formatted by
        // Arith.doubleToString with a ¥ prefix.
        mSelectSkuInfo = skuResponse;
        mTvRetailPrice.setText("¥" + Arith.doubleToString(skuResponse.getPrice()));
        mTvTradePrice.setText("¥" + Arith.doubleToString(skuResponse.getReservePrice()));
        mTvCnt.setText(skuResponse.getCnt() + "");
    }

    /**
     * mSelectGoodsBean must already be set here; the item click and onDataReset both guarantee
     * that. skuInfos is replaced by the server list, and the tag click listener indexes this same
     * field. If the list is null or empty, the "failed to load specs" toast is shown and the
     * form is left as it was.
     */
    private void handleCutGoodsSku(SellerCutGoodsSkuBean body) {
        if (body.getSkuInfos() == null || body.getSkuInfos().isEmpty()) {
            UIUtil.showToast("获取商品规格失败");
            return;
        }
        skuInfos = body.getSkuInfos();
        mSelectGoodsBean.setSellerCutGoodsSkuBean(body);

        // Switches from the search panel to the form and shows the confirm button.
        mLlSearch.setVisibility(View.GONE);
        mSvMain.setVisibility(View.VISIBLE);
        mTvGoodsName.setText(mSelectGoodsBean.getTitle() + "");
        mLlGoodsInfo.setVisibility(View.VISIBLE);
        mTvConfirm.setVisibility(View.VISIBLE);

        // A spec value equal to 1 shows the tags with the first one pre-selected; otherwise the
        // tags stay hidden.
        if (body.getSpec() != null && body.getSpec().equals(1)) {
            mLlSpec.setVisibility(View.VISIBLE);//显示规格
            mTagAdapter.updateData(skuInfos);
            mTagAdapter.setSelectedList(new int[]{0});//默认选中第一个
        } else {
            mLlSpec.setVisibility(View.GONE);//隐藏规格
        }
        // The first SKU is shown and selected in both cases, so a reload through onDataReset also
        // resets the choice to the first SKU.
        refreshSkuData(skuInfos.get(0));//默认选中第一个规格
    }

    /**
     * 校验必填项
     *
     * @return true:表示不通过
     */
    private boolean prepareForApply() {
        // Checks run in form order and stop at the first failure with a toast. Each passing check
        // also stores its parsed value in the field that addCutGoods sends.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        if (mSelectGoodsBean == null) {
            UIUtil.showToast("请先选择商品");
            return true;
        }
        String lowestPriceStr = mEtLowestPrice.getText().toString().trim();
        if (TextUtils.isEmpty(lowestPriceStr)) {
            UIUtil.showToast("请先设置最低成交价");
            return true;
        } else {
            try {
                // Text that does not parse as a number counts as missing.
                mDoubleLowestPrice = Double.valueOf(lowestPriceStr);
            } catch (NumberFormatException e) {
                UIUtil.showToast("请先设置最低成交价");
                return true;
            }
        }
        if (mIntMailingType == null) {
            UIUtil.showToast("请先设置是否包邮");
            return true;
        }
        String totalStockNumStr = mEtStockNum.getText().toString().trim();
        if (TextUtils.isEmpty(totalStockNumStr)) {
            UIUtil.showToast("请先设置活动商品数量");
            return true;
        } else {
            mIntTotalStockNum = Integer.valueOf(totalStockNumStr);
            // The quantity must be from 1 up to the selected SKU's stock: with a stock of 20, 20
            // passes while 0 or 21 are refused.
            if (mIntTotalStockNum <= 0 || mIntTotalStockNum > mSelectSkuInfo.getCnt().intValue()) {
                UIUtil.showToast("活动商品数量必须＞0且≤当前库存");
                return true;
            }
        }
        String requiredNumStr = mEtCutNum.getText().toString().trim();
        if (TextUtils.isEmpty(requiredNumStr)) {
            UIUtil.showToast("请先设置砍价人数");
            return true;
        } else {
            mIntRequiredNum = Integer.valueOf(requiredNumStr);
            // Fewer than 5 bargain participants is refused, so 4 fails and 5 passes.
            if (mIntRequiredNum < 5) {
                UIUtil.showToast("砍价人数需≥5");
                return true;
            }
        }

        if (TextUtils.isEmpty(mStrActivityDay)) {
            UIUtil.showToast("请选择活动持续天数");
            return true;
        } else {
            // Parses all but the last character of the chosen text, so "7天" gives 7.
            mIntBargainDay = Integer.valueOf(mStrActivityDay.substring(0, mStrActivityDay.length() - 1));
        }
        return false;
    }

    /**
     * 新增砍价
     */
    private void addCutGoods() {
        // A true result means the form failed and a toast has already been shown.
        if (prepareForApply()) {
            return;
        }
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // Numbers are sent as strings. The lowest price goes through Double, so an input of 10 is
        // sent as "10.0", and mailingType is sent as "0" or "1".
        map.put("goodsId", mSelectGoodsBean.getId() + "");
        map.put("shopId", mSelectGoodsBean.getShopId() + "");
        map.put("skuId", mSelectSkuInfo.getSkuId() + "");
        map.put("originalPrice", mSelectSkuInfo.getPrice() + "");//零售价/原价
        map.put("shopPrice", mSelectSkuInfo.getReservePrice() + "");//预碰价
        map.put("lowestPrice", mDoubleLowestPrice + "");//最低成交价
        map.put("mailingType", mIntMailingType + "");//是否包邮
        map.put("requiredNum", mIntRequiredNum + "");//砍价人数
        map.put("totalStockNum", mIntTotalStockNum + "");//活动商品数量
        map.put("bargainDay", mIntBargainDay + "");//活动持续天数

        // mScAddCut hides the wait dialog shown above on either outcome.
        HgdApi.getRequestInstance().requestDataNew(mScAddCut, map, "/api/v4/bargain/activity/save", "normal");
    }

    private StringCallback mScAddCut = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserAddCut(response);
        }
    };

    private void parserAddCut(String strData) {
        try {
            JSONObject jObject = new JSONObject(strData);
            boolean success = jObject.getBoolean("success");
            if (success) {
                // On success, the dialog's button leads on to the bargain goods page.
                showAddSuccessDialog("添加成功",
                        "砍价商品已在app个人端、小程序展示，可在首页或您自己的店铺首页查看，活动商品数量售罄后会自动恢复成普通零售价",
                        "确定");
            } else {
                String message = "";
                if (jObject.has("message")) {
                    message = jObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("添加失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("添加失败");
        }
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        // When the bundle carries a refresh key and a goods is selected, the SKU list is fetched
        // again. This refreshes the shown prices and stock and resets the selection to the first
        // SKU.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("refresh") && mSelectGoodsBean != null) {
            requestRecharge(mSelectGoodsBean.getId());
        }
    }
    /**
     * 搜索商品
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<SellerCutGoodsSearchBean,
            BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<SellerCutGoodsSearchBean> list) {
            super(R.layout.item_common_search, list);
        }

        @Override
        public void convert(BaseViewHolder helper, SellerCutGoodsSearchBean item) {
            // Each row shows only the goods title.
            helper.setText(R.id.tv_goods_name, item.getTitle() + "");
            myViewClick(helper, item);
        }

        /**
         * 给控件设置点击事件
         */
        public void myViewClick(BaseViewHolder holder, final SellerCutGoodsSearchBean itemBean) {
            // The listener is set on each bind, so a recycled row always refers to the item now
            // bound to it. The tap records the goods before the SKU request because
            // handleCutGoodsSku reads mSelectGoodsBean.
            holder.setOnClickListener(R.id.tv_goods_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectGoodsBean = itemBean;
                    requestRecharge(itemBean.getId());
                }
            });
        }
    }
}
