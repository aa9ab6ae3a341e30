/*
 * Lists the seller's shop goods fetched from the server, filtered by a sale-state tab, an optional
 * brand from a dropdown and search text, and offers an edit mode where chosen rows get one stock
 * count in a batch save. onActivityCreated runs initView, initData and initListener in that order.
 * initData requests the brand list and the first goods list. Later filter changes go through
 * refreshData, which clears selection and edit mode before requestInitDataNew. Its response
 * reaches parseListDataNew through mScData and replaces the adapter's rows. The adapter reads
 * isEdit and updates the shared selection counters, and onDataReset patches a row after a detail
 * page returns.
 */
package com.valratia.seller.ui.goods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerBrandAdapter;
import com.valratia.seller.bean.SellerBrandBean;
import com.valratia.seller.bean.SellerBrandSupInfoBean;
import com.valratia.seller.bean.SellerGoodsLibSetCntRequestBean;
import com.valratia.seller.bean.SellerPersonInfoBean;
import com.valratia.seller.bean.SellerShopWareBean;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerGoodsLibFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerGoodsLibFragment";
    private SellerBrandAdapter mAdapterBrand;
    private EmptyLayout mEmptyLayout;
    private EditText mEtNum;
    private ClearEditText mEtSearch;
    private GoodsSearchAdapter mGoodsSearchAdapter;
    /**
     * Brand filter for the goods list and the batch save; null means no brand parameter is sent,
     * and only the brand dropdown's item click assigns it.
     */
    private Integer mIntBrandId;
    /**
     * Number of rows currently chosen, shown in the all-choose label as chosen/total.
     */
    private int mIntChooseNum;
    /**
     * Adapter position of the row last opened for detail; onDataReset redraws only that row unless
     * the value is -1.
     */
    private int mIntPosition;
    /**
     * Size of the most recently loaded goods list, the denominator in the all-choose label and the
     * target for "all chosen".
     */
    private int mIntTotalNum;
    private ImageView mIvAllChoose;
    private ImageView mIvBack;
    private ImageView mIvBrand;
    private ImageView mIvSearch;
    private ImageView mIvSort;
    private List<SellerBrandBean> mListSellerBrandBean;
    private LinearLayout mLlAllChoose;
    private LinearLayout mLlBrand;
    private LinearLayout mLlEdit;
    private LinearLayout mLlEmptyBrand;
    private LinearLayout mLlEmptySort;
    private LinearLayout mLlGoodSort;
    private LinearLayout mLlGoodsBrand;
    private LinearLayout mLlSearch;
    private LinearLayout mLlSetCnt;
    private LinearLayout mLlSort;
    /**
     * Stock count parsed and validated by prepareForBatchSetCnt, then sent by requestBatchSetCnt.
     */
    private Long mLongCnt;
    private ListView mLvBrand;
    private OptionSearch mOptionSearch;
    private WRecyclerView mRvMain;
    /**
     * Row last opened for detail; onDataReset writes the returned stock count straight into this
     * object.
     */
    private SellerShopWareBean mSellerShopWareBean;
    /**
     * Value sent as "type" with the brand request; it starts null and the "all" tab sets it empty,
     * and in both cases the parameter is left out.
     */
    private String mStrPutAwayType;
    private TextView mTvAllChoose;
    private TextView mTvAllState;
    private TextView mTvBrandName;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvPutaway;
    private TextView mTvRecommendGoods;
    private TextView mTvSetCnt;
    private TextView mTvShelf;
    private TextView mTvShopPre;
    private TextView mTvSoldOut;
    private TextView mTvSortName;
    private View mViewNoGoodsLib;
    private List<SellerShopWareBean> mListTotalGoodsInfoBean = new ArrayList();
    private List<SellerShopWareBean> mListGoodsInfoBean = new ArrayList();
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList();
    /**
     * Sale-state filter sent as "sale" with both the goods list request and the batch save; the
     * tabs set it to "all", "putaway" or "soldOut".
     */
    private String mStrSale = "all";
    /**
     * Trimmed search text, kept current by the search box's text watcher and read by every request
     * that filters by name.
     */
    private String mStrSearchName = "";
    private String isHomeSearch = "false";
    /**
     * Brand name handed to the brand adapter's setCheckName so a reloaded brand list still marks
     * the chosen brand; it starts as the header's placeholder label.
     */
    private String mStrBrandName = "品牌";
    private boolean mIsSearch = false;
    private int mIntPage = 1;
    /**
     * Only the first goods response that comes back empty shows the no-goods view; it is cleared
     * by the first response of any size.
     */
    private boolean isFirstLoad = true;
    /**
     * Edit mode flag read by GoodsSearchAdapter.convert to decide between checkbox rows and normal
     * rows, and by row clicks to block opening details.
     */
    private boolean isEdit = false;
    /**
     * Selection state shared by the all-choose button, row checkboxes, parseListDataNew and
     * prepareForBatchSetCnt: 0 none chosen, 1 all chosen, 2 some chosen.
     */
    private int mIntAllChooseState = 0;
    /**
     * Goods list callback; both outcomes stop the list's refresh indicator first, so a failed
     * pull-to-refresh does not stay spinning.
     */
    private StringCallback mScData = new StringCallback() {

        public void onError(Call call, Exception e, int arg1) {
            if (SellerGoodsLibFragment.this.mRvMain != null) {
                SellerGoodsLibFragment.this.mRvMain.stopRefreshAndLoadMore();
            }
            SellerGoodsLibFragment.this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        public void onResponse(String response, int arg1) {
            if (SellerGoodsLibFragment.this.mRvMain != null) {
                SellerGoodsLibFragment.this.mRvMain.stopRefreshAndLoadMore();
            }
            SellerGoodsLibFragment.this.parseListDataNew(response);
        }
    };
    /**
     * Brand list callback; errors are ignored, so the previous brand list, if any, stays in place.
     */
    private StringCallback mScBrandListener = new StringCallback() {

        public void onError(Call call, Exception e, int arg1) {
        }

        public void onResponse(String response, int arg1) {
            SellerGoodsLibFragment.this.parseBrandData(response);
        }
    };
    /**
     * Batch-save callback; the wait dialog opened in requestBatchSetCnt is closed on either
     * outcome before the result is handled.
     */
    private StringCallback mScBatchSetCnt = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            SellerGoodsLibFragment.this.hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            SellerGoodsLibFragment.this.hideWaitDialog();
            SellerGoodsLibFragment.this.parserBatchSetCntData(response);
        }
    };
    /**
     * Callback for the shop-owner info request, used only when the cached member has no shop id
     * for the preview page.
     */
    private StringCallback mCallbackPersonInfo = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            SellerGoodsLibFragment.this.hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            SellerGoodsLibFragment.this.hideWaitDialog();
            SellerGoodsLibFragment.this.parsePersonInfo(response);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity as context and no parent; views are looked up later in
        // onActivityCreated through getView().
        return View.inflate(getActivity(), R.layout.seller_fragment_goods_lib, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Applied when the view is created and again whenever this fragment becomes visible after
     * being hidden.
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
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        this.mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        this.mIvSearch = (ImageView) view.findViewById(R.id.iv_search);
        this.mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        this.mEtSearch = (ClearEditText) view.findViewById(R.id.et_search_name);
        this.mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        this.mViewNoGoodsLib = view.findViewById(R.id.layout_no_goods_lib);
        this.mTvShelf = (TextView) view.findViewById(R.id.tv_shelf);
        this.mLlGoodSort = (LinearLayout) view.findViewById(R.id.ll_goods_sort);
        this.mTvSortName = (TextView) view.findViewById(R.id.tv_sort_name);
        this.mIvSort = (ImageView) view.findViewById(R.id.iv_sort);
        this.mLlGoodsBrand = (LinearLayout) view.findViewById(R.id.ll_goods_brand);
        this.mIvBrand = (ImageView) view.findViewById(R.id.iv_brand);
        this.mTvBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
        this.mRvMain = (WRecyclerView) view.findViewById(R.id.rv_goods_list);
        // Vertical list; nested scrolling is turned off on the next line.
        this.mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.mRvMain.setNestedScrollingEnabled(false);
        this.mLlSort = (LinearLayout) view.findViewById(R.id.ll_sort);
        this.mLlEmptySort = (LinearLayout) view.findViewById(R.id.ll_empty_sort);
        this.mTvAllState = (TextView) view.findViewById(R.id.tv_all);
        this.mTvPutaway = (TextView) view.findViewById(R.id.tv_putaway);
        this.mTvSoldOut = (TextView) view.findViewById(R.id.tv_sold_out);
        this.mLlBrand = (LinearLayout) view.findViewById(R.id.ll_brand);
        this.mLlEmptyBrand = (LinearLayout) view.findViewById(R.id.ll_empty_brand);
        this.mLvBrand = (ListView) view.findViewById(R.id.lv_brand);
        this.mAdapterBrand = new SellerBrandAdapter(getActivity());
        this.mLvBrand.setAdapter(this.mAdapterBrand);
        this.mEmptyLayout = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);
        this.mLlSetCnt = (LinearLayout) view.findViewById(R.id.ll_set_cnt);
        this.mTvSetCnt = (TextView) view.findViewById(R.id.tv_set_cnt);
        this.mTvRecommendGoods = (TextView) view.findViewById(R.id.tv_recommend_goods);
        this.mTvShopPre = (TextView) view.findViewById(R.id.tv_shop_pre);
        this.mLlEdit = (LinearLayout) view.findViewById(R.id.ll_edit);
        this.mLlAllChoose = (LinearLayout) view.findViewById(R.id.ll_all_choose);
        this.mIvAllChoose = (ImageView) view.findViewById(R.id.iv_all_select);
        this.mTvAllChoose = (TextView) view.findViewById(R.id.tv_all_choose);
        this.mEtNum = (EditText) view.findViewById(R.id.et_num);
        this.mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        // Marks the "all" tab selected at start, matching the default mStrSale value.
        setSortData(this.mTvAllState);
    }

    private void initData() {
        // The listener ignores the keyword it receives; refreshData reads mStrSearchName, which
        // the text watcher sets just before calling optionSearch.
        this.mOptionSearch = new OptionSearch(Looper.myLooper());
        this.mOptionSearch.setListener(keyword -> refreshData());
        // Starts with no rows; parseListDataNew fills it through setNewData.
        this.mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        this.mRvMain.setAdapter(this.mGoodsSearchAdapter);
        // Both the brand list and the goods list are requested at start; startSearch skips
        // refreshData's reset because all selection state is still at its defaults.
        requestBrandData();
        startSearch();
    }

    private void initListener() {
        this.mIvBack.setOnClickListener(this);
        this.mIvSearch.setOnClickListener(this);
        this.mTvCancel.setOnClickListener(this);
        this.mLlGoodSort.setOnClickListener(this);
        this.mLlSort.setOnClickListener(this);
        this.mLlEmptySort.setOnClickListener(this);
        this.mTvAllState.setOnClickListener(this);
        this.mTvPutaway.setOnClickListener(this);
        this.mTvSoldOut.setOnClickListener(this);
        this.mLlGoodsBrand.setOnClickListener(this);
        this.mLlEmptyBrand.setOnClickListener(this);
        this.mLlBrand.setOnClickListener(this);
        this.mTvConfirm.setOnClickListener(this);
        this.mTvSetCnt.setOnClickListener(this);
        this.mTvRecommendGoods.setOnClickListener(this);
        this.mTvShopPre.setOnClickListener(this);
        this.mLlAllChoose.setOnClickListener(this);
        this.mTvShelf.setOnClickListener(this);
        this.mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions are not handled here. Returning false lets the default editor
                // handling continue.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // Runs the search on the keyboard's search key, then hides the keyboard.
                SellerGoodsLibFragment.this.initSearch();
                if (SellerGoodsLibFragment.this.getActivity() != null) {
                    UIUtil.hideKeyboard(SellerGoodsLibFragment.this.getActivity());
                }
                return false;
            }
        });
        this.mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is trimmed and stored before OptionSearch is told, so its callback
                // always sees the latest text.
                SellerGoodsLibFragment.this.mStrSearchName = s.toString().trim();
                SellerGoodsLibFragment.this.mOptionSearch.optionSearch(SellerGoodsLibFragment.this.mStrSearchName);
            }
        });
        this.mLvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a brand sets the filter, marks it in the adapter, closes the dropdown,
                // resets the brand header to its closed look, and reloads with selection cleared.
                SellerBrandBean bean = (SellerBrandBean) SellerGoodsLibFragment.this.mAdapterBrand.getItem(position);
                if (bean != null) {
                    SellerGoodsLibFragment.this.mIntBrandId = bean.getBrandId();
                    SellerGoodsLibFragment.this.mTvBrandName.setTextColor(Color.parseColor("#333333"));
                    SellerGoodsLibFragment.this.mIvBrand.setImageResource(R.mipmap.arrow_down);
                    SellerGoodsLibFragment.this.mStrBrandName = bean.getBrandName();
                    SellerGoodsLibFragment.this.mAdapterBrand.setCheckName(bean.getBrandName());
                    SellerGoodsLibFragment.this.mAdapterBrand.notifyDataSetChanged();
                    SellerGoodsLibFragment.this.mLlBrand.setVisibility(View.GONE);
                    SellerGoodsLibFragment.this.refreshData();
                }
            }
        });
        this.mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Tapping the empty or error layout shows the loading state and retries with the
                // current filters.
                SellerGoodsLibFragment.this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                SellerGoodsLibFragment.this.refreshData();
            }
        });
        this.mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with the current filters and, through refreshData, also
                // leaves edit mode and clears selection.
                SellerGoodsLibFragment.this.refreshData();
            }
        });
        this.mEtNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // An empty field uses 9dp text and any typed digits switch it to 15dp.
                SellerGoodsLibFragment.this.mEtNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    SellerGoodsLibFragment.this.mEtNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
                } else {
                    SellerGoodsLibFragment.this.mEtNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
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
            case R.id.iv_back:
                popBack(null);
                return;
            case R.id.iv_search:
                this.mLlSearch.setVisibility(View.VISIBLE);
                return;
            case R.id.ll_all_choose:
                // States 0 and 2 choose every row and state 1 clears them all. Example: with 3 of
                // 10 chosen (state 2), a tap marks all 10 and the label ends "(10/10)"; a second
                // tap clears all and restores the plain label.
                if (this.mIntAllChooseState != 0 && this.mIntAllChooseState != 2) {
                    if (this.mIntAllChooseState != 1) {
                        return;
                    }
                    this.mIntAllChooseState = 0;
                    this.mIntChooseNum = 0;
                    setAllChooseState(false);
                    this.mTvAllChoose.setText("全选");
                    for (SellerShopWareBean bean : this.mGoodsSearchAdapter.getData()) {
                        bean.setChoose(false);
                    }
                    this.mGoodsSearchAdapter.notifyDataSetChanged();
                    return;
                }
                this.mIntAllChooseState = 1;
                setAllChooseState(true);
                for (SellerShopWareBean bean : this.mGoodsSearchAdapter.getData()) {
                    bean.setChoose(true);
                }
                // Counts the adapter's current rows, which after a load equals mIntTotalNum.
                this.mIntChooseNum = this.mGoodsSearchAdapter.getData().size();
                this.mTvAllChoose.setText("全选(" + this.mIntChooseNum + "/" + this.mIntTotalNum + ")");
                this.mGoodsSearchAdapter.notifyDataSetChanged();
                return;
            case R.id.ll_empty_brand:
            // The dimmed area under an open dropdown closes both dropdowns.
            case R.id.ll_empty_sort:
                mySetShowArrow(0);
                return;
            case R.id.ll_goods_brand:
                // Only a null brand list makes this tap fetch brands instead of opening the
                // dropdown; otherwise it toggles. This happens before the first successful brand
                // response.
                if (this.mListSellerBrandBean == null || this.mListSellerBrandBean.size() < 0) {
                    requestBrandData();
                    return;
                } else if (this.mLlBrand.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0);
                    return;
                } else {
                    mySetShowArrow(2);
                    return;
                }
            case R.id.ll_goods_sort:
                if (this.mLlSort.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0);
                    return;
                } else {
                    mySetShowArrow(3);
                    return;
                }
            case R.id.tv_all:
                // Each tab sets the sale filter and the matching brand "type", empties the held
                // brand list, fetches brands for that state and reloads goods; the chosen brand id
                // is kept.
                this.mStrSale = "all";
                this.mStrPutAwayType = "";
                this.mListTotalGoodsInfoBean.clear();
                if (this.mListSellerBrandBean != null) {
                    this.mListSellerBrandBean.clear();
                }
                requestBrandData();
                refreshData();
                setSortData(this.mTvAllState);
                return;
            case R.id.tv_cancel:
                // Clearing the text also fires the text watcher, which passes the empty string to
                // OptionSearch, in addition to the direct reload here.
                this.mLlSearch.setVisibility(View.GONE);
                this.mStrSearchName = "";
                this.mEtSearch.setText("");
                refreshData();
                return;
            case R.id.tv_confirm:
                requestBatchSetCnt();
                return;
            case R.id.tv_putaway:
                this.mStrSale = "putaway";
                this.mStrPutAwayType = "putaway";
                this.mListTotalGoodsInfoBean.clear();
                if (this.mListSellerBrandBean != null) {
                    this.mListSellerBrandBean.clear();
                }
                requestBrandData();
                refreshData();
                setSortData(this.mTvPutaway);
                return;
            case R.id.tv_recommend_goods:
                MobclickAgent.onEvent(getMyActivity(), "19");
                openPage("seller_select_hot_goods", null, true);
                return;
            case R.id.tv_set_cnt:
                // Enters edit mode: clears the stock field, swaps the bottom bars, and redraws
                // rows so convert shows checkboxes.
                this.isEdit = true;
                this.mEtNum.setText("");
                this.mLlSetCnt.setVisibility(View.GONE);
                this.mLlEdit.setVisibility(View.VISIBLE);
                this.mGoodsSearchAdapter.notifyDataSetChanged();
                return;
            case R.id.tv_shelf:
                Bundle b1 = new Bundle();
                // Opens the brand management page with "putaway" set to "unputaway".
                b1.putString("putaway", "unputaway");
                openPage("brand_manage", b1, true);
                return;
            case R.id.tv_shop_pre:
                Bundle bundle = new Bundle();
                // Uses the cached member's shop id when present; otherwise requestPersonInfo
                // fetches it and parsePersonInfo opens the same preview page.
                Member member = AppConstants.member;
                if (member == null || TextUtils.isEmpty(member.getShopId())) {
                    requestPersonInfo();
                    return;
                }
                bundle.putLong("shopId", Long.valueOf(member.getShopId()).longValue());
                bundle.putBoolean("isPreview", true);
                openPage("door_detail", bundle, true);
                return;
            case R.id.tv_sold_out:
                this.mStrSale = "soldOut";
                this.mStrPutAwayType = "unputaway";
                this.mListTotalGoodsInfoBean.clear();
                if (this.mListSellerBrandBean != null) {
                    this.mListSellerBrandBean.clear();
                }
                requestBrandData();
                refreshData();
                setSortData(this.mTvSoldOut);
                return;
            default:
                return;
        }
    }

    /**
     * Only swaps the all-choose icon; callers keep mIntAllChooseState and the label text in step
     * themselves.
     */
    private void setAllChooseState(boolean b) {
        if (b) {
            this.mIvAllChoose.setImageResource(R.mipmap.choose_true);
        } else {
            this.mIvAllChoose.setImageResource(R.mipmap.choose_false);
        }
    }

    /**
     * Common reload path: resets selection and its label, leaves edit mode and restores the normal
     * bottom bar before requesting. The response then finds state 0 and clears every row's choose
     * flag.
     */
    private void refreshData() {
        this.mIntAllChooseState = 0;
        this.mIntChooseNum = 0;
        setAllChooseState(false);
        this.mTvAllChoose.setText("全选");
        this.isEdit = false;
        this.mLlSetCnt.setVisibility(View.VISIBLE);
        this.mLlEdit.setVisibility(View.GONE);
        requestInitDataNew();
    }

    /**
     * Returns true to abort the save, after showing why. Checks run in order: network, any
     * selection, empty field, negative value. Example: " 25 " trims to "25", sets mLongCnt to 25
     * and returns false; "-3" shows the negative-stock toast and returns true. Only state 0
     * blocks, so a partial selection (state 2) passes.
     */
    private boolean prepareForBatchSetCnt() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        } else if (this.mIntAllChooseState == 0) {
            UIUtil.showToast("请选择需要设置的商品");
            return true;
        } else if (TextUtils.isEmpty(this.mEtNum.getText().toString().trim())) {
            UIUtil.showToast("请设置库存");
            return true;
        } else {
            this.mLongCnt = Long.valueOf(Long.parseLong(this.mEtNum.getText().toString().trim()));
            if (this.mLongCnt.longValue() >= 0) {
                return false;
            }
            UIUtil.showToast("库存不能小于0");
            return true;
        }
    }

    private void requestBatchSetCnt() {
        if (!prepareForBatchSetCnt()) {
            showWaitDialog();
            SellerGoodsLibSetCntRequestBean bean = new SellerGoodsLibSetCntRequestBean();
            // Collects the ids of chosen rows. The same search, brand and sale filters used for
            // the list are added, so the request matches what is on screen.
            List<Long> list = new ArrayList<>();
            bean.setAll(false);
            for (SellerShopWareBean goodsBean : this.mGoodsSearchAdapter.getData()) {
                if (goodsBean.isChoose()) {
                    list.add(goodsBean.getShopGoodsId());
                }
            }
            bean.setShopGoodsIdlist(list);
            if (!TextUtils.isEmpty(this.mStrSearchName)) {
                bean.setLikeName(this.mStrSearchName);
            }
            if (this.mIntBrandId != null) {
                // The Integer brand id is turned into a Long by way of its decimal string.
                bean.setBrandId(Long.valueOf(Long.parseLong("" + this.mIntBrandId)));
            }
            if (!(this.mStrSale == null || TextUtils.isEmpty(this.mStrSale))) {
                bean.setSale(this.mStrSale);
            }
            bean.setMemberId(AppConstants.member.getMemberId());
            bean.setCnt(this.mLongCnt);
            // Sent as a JSON body, unlike the form-style parameter maps used by the list and brand
            // requests.
            HgdApi.getRequestInstance().requestDataWithJson(this.mScBatchSetCnt, new Gson().toJson(bean), "/api/v5/brandManage/batchSave", "true");
        }
    }

    private void parserBatchSetCntData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // On success, the loading layout is shown and refreshData reloads the list, which also
            // leaves edit mode; on failure, the server's message is shown when present, else a
            // generic failure toast.
            if (json.getBoolean("success")) {
                UIUtil.showToast("批量保存成功");
                this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                refreshData();
                return;
            }
            hideWaitDialog();
            String message = "";
            if (json.has("message")) {
                message = json.getString("message");
            }
            if (!TextUtils.isEmpty(message)) {
                UIUtil.showToast(message);
            } else {
                UIUtil.showToast("批量保存失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("批量保存失败，请重试");
        }
    }

    /**
     * A success response replaces the adapter rows with the parsed "items". A failure or
     * unparsable response shows the network-error layout instead.
     */
    protected void parseListDataNew(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.getBoolean("success")) {
                this.mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerShopWareBean> itemList = new Gson().fromJson(json.getString("items"), new TypeToken<List<SellerShopWareBean>>() {
                }.getType());
                // The whole list arrives in one response, so its size is taken as the total for
                // the selection label.
                this.mIntTotalNum = itemList.size();
                // State 1 marks every new row chosen, state 0 clears every row, and state 2 leaves
                // the parsed flags as they are.
                if (this.mIntAllChooseState != 0) {
                    if (this.mIntAllChooseState == 1) {
                        for (SellerShopWareBean bean : itemList) {
                            bean.setChoose(true);
                        }
                    }
                } else {
                    for (SellerShopWareBean bean : itemList) {
                        bean.setChoose(false);
                    }
                }
                this.mListTotalGoodsInfoBean.clear();
                this.mGoodsSearchAdapter.setNewData(itemList);
                // Non-empty results hide the no-goods view. For empty ones, only the first load
                // shows it: the first load returning [] shows it plus NODATA, while a later
                // filtered search returning [] hides it and shows only NODATA.
                if (itemList.size() > 0) {
                    this.isFirstLoad = false;
                    this.mViewNoGoodsLib.setVisibility(View.GONE);
                    return;
                }
                if (this.isFirstLoad) {
                    this.isFirstLoad = false;
                    this.mViewNoGoodsLib.setVisibility(View.VISIBLE);
                } else {
                    this.mViewNoGoodsLib.setVisibility(View.GONE);
                }
                this.mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            } else {
                // Shows the error layout and lets the shared API error handler react to the
                // response body.
                this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getMyActivity(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Brand names for the member's shop; "type" is omitted while mStrPutAwayType is null or empty,
     * that is at start and on the "all" tab.
     */
    private void requestBrandData() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("memberId", "" + AppConstants.member.getMemberId());
        if (!TextUtils.isEmpty(this.mStrPutAwayType)) {
            paramsMap.put("type", this.mStrPutAwayType);
        }
        HgdApi.getRequestInstance().requestDataNew(this.mScBrandListener, paramsMap, "/api/v4/ShopBrand/showShopBrandName", "normal");
    }

    protected void parseBrandData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getBoolean("success")) {
                // Replaces the held list and reapplies the chosen brand name, so the mark survives
                // a reload after a tab switch.
                this.mListSellerBrandBean = new Gson().fromJson(json.getString("items"), new TypeToken<List<SellerBrandBean>>() {
                }.getType());
                this.mAdapterBrand.setCheckName(this.mStrBrandName);
                this.mAdapterBrand.setList(this.mListSellerBrandBean);
                return;
            }
            CommonMethod.handleApiException(getMyActivity(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goods list request: memberId is always sent, while the name, brand and sale parameters are
     * added only when set.
     */
    private void requestInitDataNew() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("memberId", "" + AppConstants.member.getMemberId());
        if (!(this.mStrSearchName == null || TextUtils.isEmpty(this.mStrSearchName))) {
            paramsMap.put("LikeName", this.mStrSearchName);
        }
        if (this.mIntBrandId != null) {
            paramsMap.put("brandId", "" + this.mIntBrandId);
        }
        if (!(this.mStrSale == null || TextUtils.isEmpty(this.mStrSale))) {
            paramsMap.put("sale", this.mStrSale);
        }
        HgdApi.getRequestInstance().requestDataNew(this.mScData, paramsMap, "/api/v4/shop/goodsRepertory", "normal");
    }

    /**
     * Used by the keyboard search action; with empty text it only shows a toast and does not
     * reload.
     */
    protected void initSearch() {
        if (!TextUtils.isEmpty(this.mStrSearchName)) {
            refreshData();
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    private void startSearch() {
        requestInitDataNew();
    }

    /**
     * Marks exactly one sale-state tab selected, closes the sort dropdown and resets its header to
     * the closed look.
     */
    private void setSortData(TextView textView) {
        this.mTvAllState.setSelected(false);
        this.mTvPutaway.setSelected(false);
        this.mTvSoldOut.setSelected(false);
        textView.setSelected(true);
        this.mTvSortName.setTextColor(Color.parseColor("#333333"));
        this.mIvSort.setImageResource(R.mipmap.arrow_down);
        this.mLlSort.setVisibility(View.GONE);
    }

    /**
     * Keeps at most one dropdown open: 0 and 1 close both, 2 opens the brand list, and 3 opens the
     * sort list. The open one's header is highlighted with an up arrow. Any other value changes
     * nothing.
     */
    private void mySetShowArrow(int type) {
        if (type == 0) {
            this.mLlBrand.setVisibility(View.GONE);
            this.mLlSort.setVisibility(View.GONE);
            this.mTvBrandName.setTextColor(Color.parseColor("#333333"));
            this.mIvBrand.setImageResource(R.mipmap.arrow_down);
            this.mTvSortName.setTextColor(Color.parseColor("#333333"));
            this.mIvSort.setImageResource(R.mipmap.arrow_down);
        } else if (type == 1) {
            this.mLlBrand.setVisibility(View.GONE);
            this.mLlSort.setVisibility(View.GONE);
            this.mTvBrandName.setTextColor(Color.parseColor("#333333"));
            this.mIvBrand.setImageResource(R.mipmap.arrow_down);
            this.mTvSortName.setTextColor(Color.parseColor("#333333"));
            this.mIvSort.setImageResource(R.mipmap.arrow_down);
        } else if (type == 2) {
            this.mLlBrand.setVisibility(View.VISIBLE);
            this.mLlSort.setVisibility(View.GONE);
            this.mTvBrandName.setTextColor(Color.parseColor("#EF4D1C"));
            this.mIvBrand.setImageResource(R.mipmap.arrow_up);
            this.mTvSortName.setTextColor(Color.parseColor("#333333"));
            this.mIvSort.setImageResource(R.mipmap.arrow_down);
        } else if (type == 3) {
            this.mLlBrand.setVisibility(View.GONE);
            this.mLlSort.setVisibility(View.VISIBLE);
            this.mTvBrandName.setTextColor(Color.parseColor("#333333"));
            this.mIvBrand.setImageResource(R.mipmap.arrow_down);
            this.mTvSortName.setTextColor(Color.parseColor("#EF4D1C"));
            this.mIvSort.setImageResource(R.mipmap.arrow_up);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品列表");
    }

    @Override
    public void onDestroy() {
        // Drops the brand list reference.
        if (this.mListSellerBrandBean != null) {
            this.mListSellerBrandBean = null;
        }
        super.onDestroy();
    }

    private void requestPersonInfo() {
        // Sends an empty parameter map; the endpoint comes from AppConstants, and the response
        // goes to parsePersonInfo through mCallbackPersonInfo.
        showWaitDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(this.mCallbackPersonInfo, paramsMap, AppConstants.url_seller_person_info, "true");
    }

    private void parsePersonInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getBoolean("success")) {
                // Reads the shop id from "data" and opens the shop preview page with it. A null
                // result shows the generic error toast.
                SellerPersonInfoBean result = new Gson().fromJson(json.getString("data"), SellerPersonInfoBean.class);
                if (result != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId", result.getShopId());
                    bundle.putBoolean("isPreview", true);
                    openPage("door_detail", bundle, true);
                    return;
                }
                UIUtil.showToast(R.string.OtherException);
                return;
            }
            CommonMethod.handleApiException(getMyActivity(), json);
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    @Override
    protected void onDataReset(Bundle savedInstanceState) {
        super.onDataReset(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("refreshCnt")) {
                Long cntNum = Long.valueOf(savedInstanceState.getLong("refreshCnt"));
                this.mSellerShopWareBean.setCnt(cntNum);
                if (this.mIntPosition != -1) {
                    this.mGoodsSearchAdapter.notifyItemChanged(this.mIntPosition);
                } else {
                    this.mGoodsSearchAdapter.notifyDataSetChanged();
                }
            } else if (savedInstanceState.containsKey("refresh")) {
                this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // The Handler binds to the current thread's looper, so refreshData runs on that
                // same thread after the delay.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        SellerGoodsLibFragment.this.refreshData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Row adapter for the goods list; it reads and writes the fragment's edit and selection fields
     * directly rather than keeping its own state.
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<SellerShopWareBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<SellerShopWareBean> data) {
            super(R.layout.seller_item_sup_goods, data);
        }

        @Override
        public void convert(BaseViewHolder helper, SellerShopWareBean item) {
            // Edit mode shows the row checkbox, hides the row's set-count label and pulls the
            // picture flush left; normal mode restores a 22dp left margin. Both branches set every
            // toggled view, so recycled rows never keep the other mode's look.
            View detailIv = helper.getView(R.id.iv_goods_pic);
            if (SellerGoodsLibFragment.this.isEdit) {
                helper.setVisible(R.id.tv_set_cnt, View.INVISIBLE);
                helper.setVisible(R.id.iv_goods_select, true);
                helper.setChecked(R.id.iv_goods_select, item.isChoose());
                CommonMethod.setMargins(detailIv, 0, 0, 0, 0);
            } else {
                int leftMargin = DensityUtils.dip2px(SellerGoodsLibFragment.this.getContext(), 22.0f);
                helper.setVisible(R.id.tv_set_cnt, View.VISIBLE);
                helper.setVisible(R.id.iv_goods_select, false);
                CommonMethod.setMargins(detailIv, leftMargin, 0, 0, 0);
            }
            helper.setImageByUrl(R.id.iv_goods_pic, item.getPicIds());
            helper.setText(R.id.tv_goods_name, "" + item.getGoodsName());
            // Wholesale price comes from getReservePrice and retail price from getPrice, each
            // formatted by Arith.doubleToString.
            helper.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(item.getReservePrice()));
            helper.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(item.getPrice()));
            helper.setText(R.id.tv_cnt, "" + item.getCnt());
            // Listeners are rebound on every bind so they capture the item now shown in this
            // recycled holder.
            myViewClick(helper, item);
        }

        public void myViewClick(BaseViewHolder holder, final SellerShopWareBean itemBean) {
            holder.setOnClickListener(R.id.iv_goods_select, new View.OnClickListener() {

                public void onClick(View v) {
                    // Toggles the row and updates the shared counters. Example: total 5 with 4
                    // chosen, choosing the fifth matches 5 - 1, so the count becomes 5 and state
                    // 1. Other changes recount chosen rows and set state 2. Unchecking when at
                    // most one was counted resets to state 0 and the plain label.
                    itemBean.setChoose(!itemBean.isChoose());
                    if (itemBean.isChoose()) {
                        if (SellerGoodsLibFragment.this.mIntChooseNum == SellerGoodsLibFragment.this.mIntTotalNum - 1) {
                            SellerGoodsLibFragment.this.mIntChooseNum = SellerGoodsLibFragment.this.mIntTotalNum;
                            SellerGoodsLibFragment.this.mIntAllChooseState = 1;
                            SellerGoodsLibFragment.this.setAllChooseState(true);
                            SellerGoodsLibFragment.this.mTvAllChoose.setText("全选(" + SellerGoodsLibFragment.this.mIntChooseNum + "/" + SellerGoodsLibFragment.this.mIntTotalNum + ")");
                            return;
                        }
                        SellerGoodsLibFragment.this.mIntAllChooseState = 2;
                        SellerGoodsLibFragment.this.setAllChooseState(false);
                        SellerGoodsLibFragment.this.mIntChooseNum = 0;
                        for (SellerShopWareBean bean : SellerGoodsLibFragment.this.mGoodsSearchAdapter.getData()) {
                            if (bean.isChoose()) {
                                SellerGoodsLibFragment.this.mIntChooseNum++;
                            }
                        }
                        SellerGoodsLibFragment.this.mTvAllChoose.setText("已选 " + SellerGoodsLibFragment.this.mIntChooseNum + "/" + SellerGoodsLibFragment.this.mIntTotalNum);
                    } else if (SellerGoodsLibFragment.this.mIntChooseNum > 1) {
                        SellerGoodsLibFragment.this.mIntAllChooseState = 2;
                        SellerGoodsLibFragment.this.setAllChooseState(false);
                        SellerGoodsLibFragment.this.mIntChooseNum = 0;
                        for (SellerShopWareBean bean : SellerGoodsLibFragment.this.mGoodsSearchAdapter.getData()) {
                            if (bean.isChoose()) {
                                SellerGoodsLibFragment.this.mIntChooseNum++;
                            }
                        }
                        SellerGoodsLibFragment.this.mTvAllChoose.setText("已选 " + SellerGoodsLibFragment.this.mIntChooseNum + "/" + SellerGoodsLibFragment.this.mIntTotalNum);
                    } else {
                        SellerGoodsLibFragment.this.mIntChooseNum = 0;
                        SellerGoodsLibFragment.this.mIntAllChooseState = 0;
                        SellerGoodsLibFragment.this.setAllChooseState(false);
                        SellerGoodsLibFragment.this.mTvAllChoose.setText("全选");
                    }
                }
            });
            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {

                public void onClick(View v) {
                    // Opening details is disabled in edit mode, so taps there only work through
                    // the checkbox.
                    if (!SellerGoodsLibFragment.this.isEdit) {
                        Bundle bundle = new Bundle();
                        SellerBrandSupInfoBean bean = new SellerBrandSupInfoBean();
                        bean.setCnt(itemBean.getCnt());
                        bean.setGoodsId(itemBean.getGoodsId());
                        bean.setGoodsName(itemBean.getGoodsName());
                        bean.setGoodsUrl(itemBean.getPicIds());
                        bean.setMinPrice(itemBean.getPrice());
                        bean.setMinReservePrice(itemBean.getReservePrice());
                        // Remembers the row object and its position so onDataReset can patch its
                        // stock count when the detail page returns "refreshCnt".
                        SellerGoodsLibFragment.this.mSellerShopWareBean = itemBean;
                        SellerGoodsLibFragment.this.mIntPosition = GoodsSearchAdapter.this.getCurrentPosition(itemBean);
                        bundle.putSerializable(AppConstants.KEY, bean);
                        bundle.putInt("supId", itemBean.getSupId());
                        bundle.putInt("brandId", itemBean.getBrandId());
                        bundle.putLong("shopId", itemBean.getShopId());
                        SellerGoodsLibFragment.this.openPage("sup_set_reserve", bundle, true);
                    }
                }
            });
        }
    }
}
