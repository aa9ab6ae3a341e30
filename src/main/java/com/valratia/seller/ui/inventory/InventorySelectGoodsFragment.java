/*
 * Lets a seller pick goods for an inventory check. A paged goods list is filtered by a three-level
 * category, a brand and a search text, and the barcode ids the user ticks are kept in
 * mListSelectGoods across pages, filters and reloads. The category and brand panels are filled
 * from server responses and opened or closed through mySetShowArrow; picking an entry closes both
 * panels and calls refreshData, which restarts paging at page 1. Views must be bound in initView
 * before initData builds the adapters, and initListener then attaches to those adapters. On
 * confirm, the ticked ids are posted to the list endpoint, and the returned goods, each with its
 * first distribution preselected, are handed back through popBack.
 */
package com.valratia.seller.ui.inventory;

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
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.seller.bean.SellerInventorySelectGoodsTotalBean;
import com.valratia.seller.dialog.InventorySelectGoodsDialog;
import com.valratia.user.bean.BrandLinkLevelBean;
import com.valratia.user.bean.HomeSortOneBean;
import com.valratia.user.bean.HomeSortThreeBean;
import com.valratia.user.bean.SelectBrandHeaderBean;
import com.valratia.user.bean.SelectBrandListBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.valratia.view.indexlib.IndexBar.widget.IndexBar;
import com.valratia.view.indexlib.utils.CommonAdapter;
import com.valratia.view.indexlib.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.valratia.view.indexlib.utils.ViewHolder;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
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
 * 库存选择商品
 */
public class InventorySelectGoodsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "InventorySelectGoodsFragment";
    private IndexBar mIndexBar;//字母导航
    private TextView mTvSideBarHint;//字母提示
    private RecyclerView mRvBrand;//品牌列表
    /**
     * Combined list given to the index bar: the header entries followed by the sorted body brands.
     * initData seeds it and initBrandData rebuilds it.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;//品牌总列表
    /**
     * Null until initBrandData assigns the non-hot brand list to it. That same list is then sorted
     * by the index bar helper and given to mSelectBrandAdapter.
     */
    private List<SelectBrandListBean> mBodyDatas;//品牌列表
    /**
     * Holds exactly one header entry, created in initData with a placeholder brand;
     * mHeaderDatas.get(0) is read in several places, so the list must never be emptied.
     * initBrandData swaps in the hot brand list.
     */
    private List<SelectBrandHeaderBean> mHeaderDatas;//热销列表
    private SelectBrandAdapter mSelectBrandAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mTotalAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView mIvBack;
    private ImageView mIvSearch;
    private LinearLayout mLlSearch;
    private ClearEditText mEtSearch;
    private TextView mTvCancel;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mLlGoodsCategory;
    private LinearLayout mLlNoCategory;
    private TextView mTvCategoryName;
    private ImageView mIvCategory;
    private LinearLayout mLlGoodsBrand;
    private LinearLayout mLlNoBrand;
    private ImageView mIvBrand;
    private TextView mTvBrandName;
    private LinearLayout mLlCategory;
    private RecyclerView mRvCategoryLeft;
    private RecyclerView mRvCategoryRight;
    private LinearLayout mLlBrand;
    private LinearLayout mLlAllChoose;
    private ImageView mIvAllChoose;
    private TextView mTvAllChoose;
    private TextView mTvSelectGoodsNum;
    private WRecyclerView mRvGoods;
    private CategoryRightAdapter mCategoryAdapterRight;
    private CategoryLeftAdapter mCategoryAdapterLeft;
    private GoodsSearchAdapter mGoodsSearchAdapter;
    private LinearLayout mLlEmptyCategory;
    private LinearLayout mLlEmptyBrand;
    private TextView mTvConfirm;
    /**
     * Only this level id is sent with goods requests; the one-level id only tracks which left-hand
     * category row is highlighted.
     */
    private Integer mIntThreeLevelId;//三级分类ID
    private Integer mIntOneLevelId;//一级分类ID
    private Integer mIntTwoLevelId;//二级分类ID
    private Integer mIntLevelId;
    private Integer mIntRequestLevelId;
    private List<HomeSortOneBean> mListHomeSortOneBean;
    private Integer mIntRequestBrandId;
    private Integer mIntBrandId;//品牌ID
    /**
     * Trimmed text of the search box. It is sent as newNameApp only when non-empty, so the initial
     * "" means no name filter.
     */
    private String mStrSearchName="";//搜索内容
    private String isHomeSearch = "false";
    private OptionSearch mOptionSearch;//搜索设置
    /**
     * Barcode ids ticked by the user. It persists across pages, searches and filter changes, and
     * every loaded page recomputes its items' choose flags from this list.
     */
    private List<Long> mListSelectGoods=new ArrayList<>();
    private int mIntChooseNum;//当前页选择数量
    /**
     * One flag per top-level category, in the same order as mListHomeSortOneBean. After any
     * selection, only one flag is true. The left adapter holds the same list object by reference.
     */
    private List<Boolean> isClicksCategoryLeft;//分类数据集合,判断是否选中
    /**
     * Flattened three-level categories of the selected top-level category. It is cleared and
     * refilled in place and then passed to the right-hand adapter.
     */
    private List<HomeSortThreeBean> onThreeLevelsTotal;//所有三级分类信息
    private List<SellerInventorySelectGoodsBean> mListTotalGoodsInfoBean = new ArrayList<>();//确定时的商品信息流
    /**
     * Replaced on each page response with that page's items only; it is not the accumulated list
     * shown in the adapter.
     */
    private List<SellerInventorySelectGoodsBean> mListGoodsInfoBean = new ArrayList<>();//当前页搜索列表
    /**
     * Last page loaded. Load-more asks for mIntPage+1 and advances this only when that page
     * returns items, and a pull-down reload resets it to 1.
     */
    private int mIntPage=1;//当前页
    private int mIntTotalNum;//总数
    private InventorySelectGoodsDialog mInventoryGoodsDialog;
    /**
     * Set when a target row lies below the visible range; the brand list's scroll listener then
     * finishes the move to mToPosition in a second pass.
     */
    private boolean mShouldScroll;//是否跳转至指定position
    private int mToPosition;//指定位置
    private boolean isShowBrand = false;//是否展开品牌列表
    private boolean isShowCategory = false;//是否展开分类列表
    /**
     * Starts empty and is read, but not refilled, in this class. initBrandData treats an empty
     * list as "no hot brands".
     */
    private List<SelectBrandListBean> mListHotBrandBean=new ArrayList<>();//热门品牌数据
    private List<SelectBrandListBean> mListUnHotBrandBean=new ArrayList<>();//普通品牌数据
    private SelectHotBrandAdapter mSelectHotBrandAdapter;
    private int mIntAllChooseState = 0;//全选状态 0未选中 1全选 2部分选中
    public InventorySelectGoodsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root gets no layout params from a
        // container. Child views are looked up later, in onActivityCreated.
        return View.inflate(getActivity(), R.layout.seller_fragment_select_inventory_goods, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies a white status bar with dark icons each time the view is created.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not recreate the view, so the status bar style is applied
        // again whenever the fragment becomes visible.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData uses views bound in initView, and initListener attaches
        // listeners to adapters that initData creates.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack=view.findViewById(R.id.iv_back);
        mIvSearch=view.findViewById(R.id.iv_search);
        mLlSearch=view.findViewById(R.id.ll_search);
        mEtSearch=view.findViewById(R.id.et_search_name);
        mTvCancel=view.findViewById(R.id.tv_cancel);
        mEmptyLayout=view.findViewById(R.id.fl_empty_layout);
        mLlGoodsCategory=view.findViewById(R.id.ll_goods_category);
        mLlNoCategory=view.findViewById(R.id.ll_no_category);
        mTvCategoryName=view.findViewById(R.id.tv_category_name);
        mIvCategory=view.findViewById(R.id.iv_category);
        mLlGoodsBrand=view.findViewById(R.id.ll_goods_brand);
        mLlNoBrand=view.findViewById(R.id.ll_no_brand);
        mIvBrand=view.findViewById(R.id.iv_brand);
        mTvBrandName=view.findViewById(R.id.tv_brand_name);
        mLlCategory=view.findViewById(R.id.ll_category);
        mRvCategoryLeft=view.findViewById(R.id.rv_category_left);
        mRvCategoryRight=view.findViewById(R.id.rv_category_right);
        mLlEmptyCategory=view.findViewById(R.id.ll_empty_category);
        mLlBrand=view.findViewById(R.id.ll_brand);
        mRvBrand=view.findViewById(R.id.rv_brand);
        // The brand list's layout manager is kept in a field because the index bar scrolls through
        // it.
        mRvBrand.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(getMyActivity()));
        mTvSideBarHint=view.findViewById(R.id.tv_letter_hint);
        mIndexBar=view.findViewById(R.id.index_bar);
        mLlEmptyBrand=view.findViewById(R.id.ll_empty_brand);
        mLlAllChoose=view.findViewById(R.id.ll_all_choose);
        mIvAllChoose=view.findViewById(R.id.iv_all_select);
        mTvAllChoose=view.findViewById(R.id.tv_all_choose);
        mTvSelectGoodsNum=view.findViewById(R.id.tv_select_num);
        mRvGoods=view.findViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Separates goods rows with a 1dp line drawn in the given grey.
        mRvGoods.addItemDecoration(new RecycleViewDivider(getMyActivity(),
                LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1f), Color.parseColor("#E1E1E1")));
        mTvConfirm=view.findViewById(R.id.tv_confirm);

    }

    private void initData() {
        onThreeLevelsTotal=new ArrayList<>();
        // The search helper is bound to the current thread's looper. Its listener ignores the text
        // it receives and reloads with the current mStrSearchName and filters.
        mOptionSearch=new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(s -> {
            refreshData();
        });
        mRvCategoryLeft.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mCategoryAdapterLeft=new CategoryLeftAdapter(getMyActivity(),null);
        mRvCategoryLeft.setAdapter(mCategoryAdapterLeft);
        mRvCategoryRight.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mCategoryAdapterRight=new CategoryRightAdapter(getMyActivity(),null);
        mRvCategoryRight.setAdapter(mCategoryAdapterRight);
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        // Placeholder header content (brand id -1) shown before the brand response arrives.
        // initBrandData replaces it with the hot brand list.
        List<SelectBrandListBean> list=new ArrayList<>();
        SelectBrandListBean selectBrandListBean=new SelectBrandListBean();
        selectBrandListBean.setBrandName("获取中");
        selectBrandListBean.setBrandId(-1);
        list.add(selectBrandListBean);
        mHeaderDatas.add(new SelectBrandHeaderBean(list,"热销","热销"));
        mSourceDatas.addAll(mHeaderDatas);
        // mBodyDatas is still null here, so the body adapter starts empty until initBrandData
        // calls setDatas.
        mSelectBrandAdapter=new SelectBrandAdapter(getMyActivity(),mBodyDatas);
        // Wraps the alphabetical brand adapter so that a header row (the hot brands) can sit above
        // it in the same RecyclerView.
        mTotalAdapter=new HeaderRecyclerAndFooterWrapperAdapter(mSelectBrandAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object data) {
                switch (layoutId) {
                    case R.layout.layout_select_brand:
                        SelectBrandHeaderBean selectBrandHeaderBean=(SelectBrandHeaderBean)data;
                        // Each header bind creates a fresh inner adapter and stores it in
                        // mSelectHotBrandAdapter, so the click handler below reads items from the
                        // adapter that was bound last.
                        RecyclerView recyclerView=holder.getView(R.id.rv_brand);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getMyActivity()));
                        mSelectHotBrandAdapter=new SelectHotBrandAdapter(getMyActivity(),selectBrandHeaderBean.getBrandList());
                        recyclerView.setAdapter(mSelectHotBrandAdapter);
                        mSelectHotBrandAdapter.setOnItemClickListener(new com.valratia.view.indexlib.utils.OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                                LoggerUtil.d(TAG,"热销点击position="+position);
                                SelectBrandListBean bean= mSelectHotBrandAdapter.getItem(position);
                                // The panels close on any tap, even if the item lookup returns
                                // null.
                                mySetShowArrow(0,true);
                                if (bean!=null){
                                    mIntBrandId=bean.getBrandId();
                                    // Re-binds every row so the highlight colour follows the new
                                    // mIntBrandId in both the hot and the alphabetical adapters.
                                    mTotalAdapter.notifyDataSetChanged();
                                    refreshData();
                                }
                            }

                            @Override
                            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                                return false;
                            }
                        });
                        break;
                }
            }
        };
        // Registers the single header at index 0, backed by the one mHeaderDatas entry.
        mTotalAdapter.setHeaderView(0, R.layout.layout_select_brand, mHeaderDatas.get(0));
        mRvBrand.setAdapter(mTotalAdapter);
        // The letter hint view shows the pressed letter, and the index bar scrolls the brand list
        // through mLinearLayoutManager. Its header offset is the number of header views minus the
        // header entries it already receives in its source data.
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setLayoutManager(mLinearLayoutManager)
                .setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size());
        mGoodsSearchAdapter=new GoodsSearchAdapter(getMyActivity(),null);
        mRvGoods.setAdapter(mGoodsSearchAdapter);
        // All three requests start at once. The category and brand responses open their panels
        // only if isShowCategory or isShowBrand has been set by a tap.
        requestCategoryData();//获取分类数据
        requestBrandData();//获取品牌数据
        refreshData();
    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mLlGoodsCategory.setOnClickListener(this);
        mLlGoodsBrand.setOnClickListener(this);
        mLlAllChoose.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action runs initSearch, which refuses an empty query with a
                // toast, and the keyboard is hidden when the activity is still attached.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索操作
                    initSearch();
                    if (getActivity()!=null){
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box from the cancel button, updates the query
                // and passes it to mOptionSearch, whose listener calls refreshData.
                mStrSearchName = s.toString().trim();
                mOptionSearch.optionSearch(mStrSearchName);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error or empty layout shows the loading state and reloads page 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                refreshData();
            }
        });
        mRvGoods.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging from page 1 through refreshData.
                refreshData();
            }

        });
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one loaded and routes the result to upListener,
                // so the items are appended rather than replacing the list.
                requestInitDataNew(upListener,mIntPage+1);

            }
        });
        mRvBrand.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Second phase of smoothMoveToPosition: once a scroll state change arrives after a
                // far jump, the target row is in view and can be aligned to the top.
                super.onScrollStateChanged(recyclerView, newState);
                //滚动到指定位置
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRvBrand, mToPosition);
                }
            }
        });
        mCategoryAdapterLeft.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeSortOneBean bean=mCategoryAdapterLeft.getItem(position);
                if (bean!=null){
                    // A left tap always clears the two-level id. The three-level id is cleared
                    // only when a different top-level category is chosen, so re-selecting the same
                    // one keeps the highlighted sub-category.
                    mIntTwoLevelId=null;
                    if (bean.getId()!=null&&!bean.getId().equals(mIntOneLevelId)){
                        mIntThreeLevelId=null;
                    }
                    mIntOneLevelId=bean.getId();
                    // Clears all flags and then sets the tapped row. Because every flag was just
                    // set to false, the negation always marks the tapped row as selected.
                    for(int i=0;i<isClicksCategoryLeft.size();i++){
                        isClicksCategoryLeft.set(i,false);
                    }
                    isClicksCategoryLeft.set(position,!isClicksCategoryLeft.get(position));
                    mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
                    mCategoryAdapterLeft.notifyDataSetChanged();
                    // Collects the three-level children of every two-level group under this
                    // category into one flat list, skipping null groups and groups without
                    // children. The goods list is not reloaded by a left tap.
                    onThreeLevelsTotal.clear();
                    if (bean.getOnTwoLevels()!=null&&bean.getOnTwoLevels().size()>0){
                        for (int i=0;i<bean.getOnTwoLevels().size();i++){
                            if (bean.getOnTwoLevels().get(i)!=null&&bean.getOnTwoLevels().get(i).getOnThreeLevels()!=null){
                                onThreeLevelsTotal.addAll(bean.getOnTwoLevels().get(i).getOnThreeLevels());
                            }
                        }
                    }
                    mCategoryAdapterRight.updata(onThreeLevelsTotal);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mCategoryAdapterRight.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeSortThreeBean bean=mCategoryAdapterRight.getItem(position);
                // Picking a sub-category closes the panels, stores its id as the filter and
                // reloads page 1. The right adapter is re-bound so its highlight follows the new
                // id.
                mySetShowArrow(0,true);
                if (bean!=null){
                    mIntTwoLevelId=null;
                    mIntThreeLevelId=bean.getId();
                    mCategoryAdapterRight.notifyDataSetChanged();
                    refreshData();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mSelectBrandAdapter.setOnItemClickListener(new com.valratia.view.indexlib.utils.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                LoggerUtil.d(TAG,"品牌普通点击position="+position);
                // Same flow as the hot-brand header click: close the panels, store the brand id,
                // re-bind for highlighting and reload page 1.
                SelectBrandListBean bean= mSelectBrandAdapter.getItem(position);
                mySetShowArrow(0,true);
                if (bean!=null){
                    mIntBrandId=bean.getBrandId();
                    mTotalAdapter.notifyDataSetChanged();
                    refreshData();
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // Leaves the screen without a result bundle.
                popBack(null);
                break;
            case R.id.iv_search:
                mLlSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                mLlSearch.setVisibility(View.GONE);
                // Clearing the box fires the text watcher, which reloads through the search helper
                // with an empty query. The text is cleared only when it is non-empty, so no extra
                // reload runs when the box is already blank.
                if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())){
                    mEtSearch.setText("");
                }
                mIntChooseNum=0;
                mIntAllChooseState = 0;
                setAllChooseState();
                mTvAllChoose.setText("全选");
                break;
            case R.id.tv_confirm:
                // Confirm requires at least one ticked barcode id; otherwise it only shows a
                // toast.
                if (mListSelectGoods.size()<=0){
                    UIUtil.showToast("请选择商品");
                    return;
                }
                requestSelectDone();
                break;
            case R.id.ll_goods_category:
                // The header acts as a toggle. If the category panel is open, it closes. Otherwise
                // the categories are fetched again, and the response opens the panel because
                // isShowCategory is now true.
                if (mLlCategory.getVisibility()==View.VISIBLE){
                    mySetShowArrow(0,true);
                    return;
                } else {
                    isShowCategory=true;
                    showWaitDialog();
                    requestCategoryData();
                }
                break;
            case R.id.ll_goods_brand:
                // Same toggle for the brand panel: an open panel closes, otherwise the brands are
                // re-fetched and the response opens the panel.
                if (mLlBrand.getVisibility()==View.VISIBLE){
                    mySetShowArrow(0,true);
                    return;
                } else {
                    isShowBrand=true;
                    showWaitDialog();
                    requestBrandData();
                }
               break;
            case R.id.ll_all_choose:
                // Opens a dialog over the current selection. Its callback replaces
                // mListSelectGoods with the list the dialog returns.
                InventorySelectGoodsDialog chooseDialog = new InventorySelectGoodsDialog(getContext(), mListSelectGoods);
                chooseDialog.setCancelable(true);
                chooseDialog.setCanceledOnTouchOutside(true);
                chooseDialog.setCallBack(new ChooseCallback() {
                    @Override
                    public void myXuanZeResult(Object o) {
                        // After the selection is replaced, the count label and the choose flag of
                        // every item already in the adapter are resynchronised from it, so the
                        // checkboxes match the new selection.
                        if (o!=null){
                            mListSelectGoods.clear();
                            mListSelectGoods.addAll((List<Long>)o);
                            mTvSelectGoodsNum.setText(""+mListSelectGoods.size());
                            for (SellerInventorySelectGoodsBean itemBean:mGoodsSearchAdapter.getData()){
                                itemBean.setChoose(mListSelectGoods.contains(itemBean.getBarcodeId()));
                            }
                            mGoodsSearchAdapter.notifyDataSetChanged();
                        }
                    }
                });
                chooseDialog.show();
                break;
            case R.id.ll_empty_category:
            case R.id.ll_empty_brand:
                mySetShowArrow(0,true);
                break;
        }
    }

    private void setAllChooseState(){
        // Maps the three-state value to its icon; values other than 0, 1 and 2 leave the icon
        // unchanged.
        switch (mIntAllChooseState){
            case 0:
                mIvAllChoose.setImageResource(R.mipmap.select_default);
                break;
            case 1:
                mIvAllChoose.setImageResource(R.mipmap.select_all);
                break;
            case 2:
                mIvAllChoose.setImageResource(R.mipmap.select_part);
                break;
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Resets the all-choose display and requests page 1 with downListener, which replaces the
        // list rather than appending to it.
        mIntChooseNum=0;
        mIntAllChooseState = 0;
        setAllChooseState();
        mTvAllChoose.setText("全选");
        mIntPage=1;
        requestInitDataNew(downListener,mIntPage);
    }

    /**
     * Handles first-page loads. Errors show the network-error layout, whose click handler retries.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Ends any refresh or load-more animation before handling the result.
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
     * Handles load-more pages. Errors only mark the load-more footer as failed and keep the rows
     * already shown.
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
    private void requestInitDataNew(StringCallback callback,int page) {
        // Filters are added only when set, and page is always sent. For example, brand 12, no
        // sub-category, query "milk" and page 2 give {brandId=12, newNameApp=milk, page=2}.
        HashMap<String, String> params = new HashMap<>();
        if (mIntBrandId != null) {
            params.put("brandId", mIntBrandId + "");
        }
        if (mIntThreeLevelId != null) {
            params.put("threeLevelId", mIntThreeLevelId + "");
        }
        if (!TextUtils.isEmpty(mStrSearchName)) {
            params.put("newNameApp", mStrSearchName);
        }
        params.put("page",""+page);
        HgdApi.getRequestInstance().requestDataNew(callback, params, AppConstants.stock_check_select_goods_list, "normal");
    }
    /**
     * 解析商品列表
     */
    protected void parseListDataNew(String json, MODE mode) {
        try {
            // A missing "success", "items" or "total" key, or malformed JSON, throws and ends in
            // the catch block's error handling.
            JSONObject jo = new JSONObject(json);
            boolean isSuc = jo.getBoolean("success");
            Gson gson = new Gson();
            if (isSuc) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerInventorySelectGoodsBean> items = gson.fromJson(jo.getString("items"),
                        new TypeToken<List<SellerInventorySelectGoodsBean>>() {
                        }.getType());
                // The total is stored, but paging stops on an empty page rather than by comparing
                // against this value.
                mIntTotalNum = jo.getInt("total");
                mListGoodsInfoBean = items;
                // First page: each item's tick is rebuilt from mListSelectGoods so earlier picks
                // stay ticked, the adapter's data is replaced, and an empty result shows the
                // no-data layout.
                if (mode == MODE.DOWN) {//下拉刷新
                    mIntPage=1;
                    for (SellerInventorySelectGoodsBean itemBean:mListGoodsInfoBean){
                        itemBean.setChoose(mListSelectGoods.contains(itemBean.getBarcodeId()));
                    }
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // Load-more: a non-empty page advances mIntPage and is appended. An empty page
                    // calls loadMoreEnd, which stops further load-more requests for this list.
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {//上拉加载更多
                        mIntPage=mIntPage+1;
                        for (SellerInventorySelectGoodsBean itemBean:mListGoodsInfoBean){
                            itemBean.setChoose(mListSelectGoods.contains(itemBean.getBarcodeId()));
                        }
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
            } else {
                // A response with success false is reported the same way as a transport error for
                // the matching mode, and is then passed to CommonMethod.handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }

                CommonMethod.handleApiException(getMyActivity(), jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures use the same split: the first page shows the error layout, and a
            // later page marks load-more as failed.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }
    /**
     * 初始化搜索
     */
    protected void initSearch() {
        // An explicit search needs non-empty text; plain typing already reloads through the text
        // watcher.
        if (!TextUtils.isEmpty(mStrSearchName)) {
            refreshData();
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    /**
     * 滚动到指定位置
     * @param mRecyclerView
     * @param position
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // Compares the target with the first and last attached children to choose how to scroll.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // A target above the visible range scrolls to it with smoothScrollToPosition, which stops
        // once the row is visible at the top.
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // A visible target is aligned to the top by scrolling by its child's top offset. For
            // example, first=5 and target=8 give child index 3, and the list scrolls by that
            // child's top.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // A target below the visible range first scrolls until it appears, at the bottom. The
            // flag makes the scroll listener call this method again, which then takes the
            // visible-row branch and aligns the row to the top.
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * 商品列表
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<SellerInventorySelectGoodsBean, BaseViewHolder> {

        private static final String TAG = "GoodsSearchAdapter";
        public GoodsSearchAdapter(Context context, List<SellerInventorySelectGoodsBean> data) {
            super(R.layout.item_inventory_select_goods,data);
        }

        @Override
        public void convert(BaseViewHolder helper, SellerInventorySelectGoodsBean item) {
            // The checkbox reflects the item's choose flag, which is synced from mListSelectGoods
            // whenever a page loads.
            helper.setChecked(R.id.iv_goods_select, item.isChoose());
            helper.setText(R.id.tv_goods_name, item.getGoodsName() + "");
            // Empty spec names and barcodes show as blank, and empty brand or unit names show "-";
            // stock is always printed.
            helper.setText(R.id.tv_spec_name, TextUtils.isEmpty(item.getShopSkuName()) ? "" : item.getShopSkuName() + "");
            helper.setText(R.id.tv_brand_name, TextUtils.isEmpty(item.getBrandName()) ? "-" : item.getBrandName() + "");
            helper.setText(R.id.tv_unit_name, TextUtils.isEmpty(item.getUnitName()) ? "-" : item.getUnitName() + "");
            helper.setText(R.id.tv_bar_code, TextUtils.isEmpty(item.getBarcode()) ? "" : item.getBarcode() + "");
            helper.setText(R.id.tv_stock, item.getCnt() + "");
            // A click listener is attached on every bind, so the recycled row's listener always
            // refers to the item now bound to it.
            myViewClick(helper,item);
        }

        public void myViewClick(BaseViewHolder holder,SellerInventorySelectGoodsBean itemBean) {
            holder.setOnClickListener(R.id.iv_goods_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the item and adds or removes its barcode id, so the selection
                        // follows the visible tick. Only the count label is updated here; no
                        // reload happens.
                        itemBean.setChoose(!itemBean.isChoose());
                        if (itemBean.isChoose()){
                            mListSelectGoods.add(itemBean.getBarcodeId());
                        } else {
                            mListSelectGoods.remove(itemBean.getBarcodeId());
                        }
                        mTvSelectGoodsNum.setText(""+mListSelectGoods.size());
                    }
                });
        }
    }


    /**
     * 品牌热销列表
     */
    public class SelectHotBrandAdapter extends CommonAdapter<SelectBrandListBean> {
        public SelectHotBrandAdapter(Context context, List<SelectBrandListBean> data) {
            super(context, R.layout.item_select_brand, data);
        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean bean, int position) {
            // Only the first hot-brand row shows its hint label; INVISIBLE keeps the label's space
            // on the other rows so the rows stay aligned.
            if (position==0){
                holder.setVisible(R.id.tv_hint,View.VISIBLE);
            } else {
                holder.setVisible(R.id.tv_hint,View.INVISIBLE);
            }
            holder.setSimpleDraweeViewByUrl(R.id.iv_pic,bean.getPicUrl());
            holder.setText(R.id.tv_name,""+bean.getBrandName());
            // The row whose brand id equals the current filter gets the highlight colour, and all
            // other rows get the normal colour.
            if (mIntBrandId!=null&&mIntBrandId.equals(bean.getBrandId())){
                holder.setTextColor(R.id.tv_name,Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name,Color.parseColor("#ff343434"));
            }
        }

    }

    /**
     *品牌普通列表
     */
    public class SelectBrandAdapter extends CommonAdapter<SelectBrandListBean> {
        public SelectBrandAdapter(Context context, List<SelectBrandListBean> data) {
            super(context, R.layout.item_select_brand, data);
        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean bean, int position) {
            // The letter tag gets trailing spaces before it is shown in the hint label.
            holder.setText(R.id.tv_hint, bean.getSuspensionTag() + "     ");
            if (position == 0) {
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            } else {
                // The letter header appears on the first row and wherever the tag differs from the
                // previous row's tag, ignoring case. Tags A, a, B show, hide, show. Rows with an
                // empty tag never show it.
                if (TextUtils.isEmpty(bean.getSuspensionTag()) ||
                        bean.getSuspensionTag().equalsIgnoreCase(getDatas().get(position-1).getSuspensionTag())) {
                    holder.setVisible(R.id.tv_hint, View.INVISIBLE);
                } else {
                    holder.setVisible(R.id.tv_hint, View.VISIBLE);
                }
            }
            // A picture is loaded only when a URL is present.
            if (!TextUtils.isEmpty(bean.getPicUrl())) {
                holder.setSimpleDraweeViewByUrl(R.id.iv_pic, bean.getPicUrl());
            }
            holder.setText(R.id.tv_name, "" + bean.getBrandName());
            if (mIntBrandId!=null&&mIntBrandId.equals(bean.getBrandId())){
                holder.setTextColor(R.id.tv_name,Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name,Color.parseColor("#ff343434"));
            }
        }
    }

    /**
     * 分类三级列表
     */
    public class CategoryRightAdapter extends com.valratia.view.recyclerview.CommonAdapter<HomeSortThreeBean> {
        private static final String TAG = "CategoryRightAdapter";
        public CategoryRightAdapter(Context context, List<HomeSortThreeBean> data) {
            super(context, R.layout.item_search_catalog_right, data);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            com.valratia.view.recyclerview.base.ViewHolder holder=super.onCreateViewHolder(parent, viewType);
           return holder;
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, HomeSortThreeBean item, int position) {
            holder.setText(R.id.tv_name,""+item.getThreeName());
            // Highlights the sub-category whose id equals the current three-level filter.
            if (mIntThreeLevelId!=null&&mIntThreeLevelId.equals(item.getId())){
                holder.setTextColor(R.id.tv_name,Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name,Color.parseColor("#313131"));
            }
        }
    }
    /**
     * 商品分类列表
     */
    public class CategoryLeftAdapter extends com.valratia.view.recyclerview.CommonAdapter<HomeSortOneBean> {
        private static final String TAG = "CategoryLeftAdapter";
        private List<Boolean> isClicks;

        public void setClickData(List<Boolean> isClicks) {
            this.isClicks = isClicks;
        }

        public CategoryLeftAdapter(Context context, List<HomeSortOneBean> data) {
            super(context, R.layout.item_store_catalog, data);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            com.valratia.view.recyclerview.base.ViewHolder holder=super.onCreateViewHolder(parent, viewType);
            return holder;
        }
        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, HomeSortOneBean item, int position) {
            holder.setText(R.id.tv_name,""+item.getOneName());
            // The selected top-level row is marked by enabling ll_item, and all other rows are
            // disabled. If no flag list has been set, every row is disabled.
            if (isClicks!=null){
                if (isClicks.get(position)){
                    holder.setEnabled(R.id.ll_item,true);
                } else {
                    holder.setEnabled(R.id.ll_item,false);
                }

            } else {
                holder.setEnabled(R.id.ll_item,false);
            }

        }
    }

    private void requestCategoryData() {
        // Sends an empty parameter map. The brand request below uses the same endpoint, and each
        // parser reads a different part of the response.
        HashMap<String, String> params =new HashMap<>();
        String url=AppConstants.url_seller_inventory_brand;
        HgdApi.getRequestInstance().requestDataNew(mScCategory, params,url, "normal");
    }

    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request hides the wait dialog and shows a generic error toast; the panel
            // stays closed.
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCategoryData(response);
        }
    };

    protected void parseCategoryData(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            boolean isSuc = jo.getBoolean("success");
            Gson gson = new Gson();
            if (isSuc) {
                // On success, the top-level category list comes from the levels of the "data"
                // object, and the panels are rebuilt from it.
                BrandLinkLevelBean brandLinkLevelBean=gson.fromJson(jo.getString("data"),new TypeToken<BrandLinkLevelBean>() {}.getType());
                mListHomeSortOneBean = brandLinkLevelBean.getLevels();
                initCategoryData();
            } else {
                // An unsuccessful response shows the server message only when one is present.
                // Exceptions are only printed, so the panel stays closed.
                String message = "";
                if (jo.has("message")) {
                    message = jo.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initCategoryData(){
        // An empty or null category list opens the panel with its no-data placeholder, but only
        // when the user asked for it.
        if (mListHomeSortOneBean!=null&&mListHomeSortOneBean.size()!=0){
            isClicksCategoryLeft=new ArrayList<>();
            boolean chosenOneLevelFound = false;
            int intPosition = 0;
            for (int i=0;i<mListHomeSortOneBean.size();i++){
                isClicksCategoryLeft.add(i,false);
                // Restores the previous top-level selection by id. For example, if mIntOneLevelId
                // matches the third category, only flag 2 is set and intPosition is 2.
                if(mIntOneLevelId!=null&&mIntOneLevelId.equals(mListHomeSortOneBean.get(i).getId())){
                    chosenOneLevelFound=true;
                    intPosition = i;
                    isClicksCategoryLeft.set(i,true);
                }
            }
            mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
            mCategoryAdapterLeft.updata(mListHomeSortOneBean);
            if (chosenOneLevelFound){
                // Replays the left-row click for the restored position, with a null holder, so the
                // right list is rebuilt. Because the id is unchanged, the three-level highlight is
                // kept.
                MultiItemTypeAdapter.OnItemClickListener onItemClickListener = mCategoryAdapterLeft.getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mRvCategoryLeft, null,intPosition);
                }
            } else {
                // With no earlier top-level selection, the right list shows the first category's
                // sub-categories, but no left row is flagged as selected.
                onThreeLevelsTotal.clear();
                HomeSortOneBean bean=mListHomeSortOneBean.get(0);
                if (bean.getOnTwoLevels()!=null&&bean.getOnTwoLevels().size()>0){
                    for (int i=0;i<bean.getOnTwoLevels().size();i++){
                        if (bean.getOnTwoLevels().get(i)!=null&&bean.getOnTwoLevels().get(i).getOnThreeLevels()!=null){
                            onThreeLevelsTotal.addAll(bean.getOnTwoLevels().get(i).getOnThreeLevels());
                        }
                    }
                }
                mCategoryAdapterRight.updata(onThreeLevelsTotal);
            }
            mIntRequestBrandId=mIntBrandId;
            // The panel opens only after a header tap, because isShowCategory starts false.
            if (isShowCategory){
                mySetShowArrow(1,true);
            }
        } else {
            if (isShowCategory){
                mySetShowArrow(1,false);
            }
        }
    }

    private void requestBrandData() {
        // Sends an empty parameter map to the same endpoint as the category request; the response
        // is parsed by parseBrandData.
        HashMap<String, String> params =new HashMap<>();
        String url=AppConstants.url_seller_inventory_brand;
        HgdApi.getRequestInstance().requestDataNew(mScBrand, params,url, "normal");
    }

    private StringCallback mScBrand = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseBrandData(response);
        }
    };

    protected void parseBrandData(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            boolean isSuc = jo.getBoolean("success");
            Gson gson = new Gson();
            if (isSuc) {
                // On success, only the non-hot brand list is taken from the "data" object.
                BrandLinkLevelBean brandLinkLevelBean=gson.fromJson(jo.getString("data"),new TypeToken<BrandLinkLevelBean>() {}.getType());
                mListUnHotBrandBean = brandLinkLevelBean.getUnSellHot();
                initBrandData();
            } else {
                String message = "";
                if (jo.has("message")) {
                    message = jo.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initBrandData() {
        // Returns early, opening an empty brand panel if one was requested, only when both the
        // non-hot and the hot brand lists are empty.
        if (mListUnHotBrandBean == null || mListUnHotBrandBean.size() <= 0) {
            if (mListHotBrandBean == null || mListHotBrandBean.size() == 0) {//没有品牌数据
                if (isShowBrand) {
                    mySetShowArrow(2, false);
                }
                return;
            }
        }
        // The body list and the adapter's data are the same list object, so the sort below also
        // orders the adapter's rows.
        mBodyDatas = mListUnHotBrandBean;
        mIndexBar.setNeedRealIndex(true);
        //处理数据，获得索引列表
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
        mSelectBrandAdapter.setDatas(mBodyDatas);
        mTotalAdapter.notifyDataSetChanged();
        // Rebuilds the combined index source: the header entries first, then the sorted brands.
        mSourceDatas.clear();
        mSourceDatas.addAll(mHeaderDatas);
        mSourceDatas.addAll(mBodyDatas);

        // With hot brands, the index bar gets the header plus the body, so its first index entry
        // points at the header. Without hot brands, it indexes only the body.
        if (mListHotBrandBean != null && mListHotBrandBean.size() != 0) {//有热销数据
            mIndexBar.setSourceDatas(mSourceDatas)//资源数据
                    .invalidate();
        } else {
            mIndexBar.setSourceDatas(mBodyDatas)//资源数据
                    .invalidate();
        }
        // Puts the hot brands into the single header entry and re-binds just the header row, which
        // rebuilds its inner adapter.
        mHeaderDatas.get(0).setBrandList(mListHotBrandBean);
        mTotalAdapter.notifyItemRangeChanged(0, 1);
        // Looks for the current brand filter in hot-then-body order, and the last match wins. A
        // match in the hot part scrolls to position 0. Otherwise the body index is used: with 3
        // hot brands and a match at 7, the target is 4.
        List<SelectBrandListBean> list=new ArrayList<>();
        list.addAll(mListHotBrandBean);
        list.addAll(mListUnHotBrandBean);
        boolean isContain=false;
        int mIntPosition=0;
        for (int i=0;i<list.size();i++){
            if (mIntBrandId!=null&&mIntBrandId.equals(list.get(i).getBrandId())){
                isContain=true;
                mIntPosition=i;
            }
        }
        if (isContain){
            LoggerUtil.d(TAG,"mIntPosition="+mIntPosition);
            if (mIntPosition<mListHotBrandBean.size()){
                smoothMoveToPosition(mRvBrand,0);
            } else {
                smoothMoveToPosition(mRvBrand,mIntPosition-mListHotBrandBean.size());
            }

        }
        mIntRequestLevelId=mIntLevelId;
        // The panel opens only after a header tap, because isShowBrand starts false.
        if (isShowBrand){
            mySetShowArrow(2,true);
        }
    }

    /**
     *显示分类还是品牌列表
     * @param flag 为0都不显示，1显示分类，2显示品牌
     */
    private void mySetShowArrow(int flag,boolean hasData){
        // Flag 0 closes both panels and resets both headers to the normal colour and a down arrow.
        // Values other than 0, 1 and 2 change nothing.
        switch (flag){
            case 0:
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.GONE);
                mTvCategoryName.setTextColor(Color.parseColor("#343434"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);
                mTvBrandName.setTextColor(Color.parseColor("#343434"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);
                break;
            // Opens the category panel and shows its no-data placeholder when hasData is false.
            // The brand panel is closed, so at most one panel is open.
            case 1:
                mLlCategory.setVisibility(View.VISIBLE);
                if (!hasData){
                    mLlNoCategory.setVisibility(View.VISIBLE);
                } else {
                    mLlNoCategory.setVisibility(View.GONE);
                }
                mLlBrand.setVisibility(View.GONE);
                mTvCategoryName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvCategory.setImageResource(R.mipmap.arrow_up);
                mTvBrandName.setTextColor(Color.parseColor("#343434"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);
                break;
            // Opens the brand panel and closes the category panel; hasData is not consulted in
            // this case.
            case 2:
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.VISIBLE);
                mTvCategoryName.setTextColor(Color.parseColor("#343434"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);
                mTvBrandName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvBrand.setImageResource(R.mipmap.arrow_up);

                break;
        }
    }

    private void requestSelectDone() {
        // The wait dialog stays up until mScSelectDone hides it on success or error.
        showWaitDialog();
        HashMap<String,String> param = new HashMap<>();
        // The ticked ids are sent comma-joined, with an export flag, to the same endpoint used for
        // paging.
        param.put("barcodeIdsStr", getSkuIdList(mListSelectGoods));
        param.put("export", "export");
        HgdApi.getRequestInstance().requestDataNew(mScSelectDone, param, AppConstants.stock_check_select_goods_list, "normal");
    }

    /**
     * Both outcomes hide the wait dialog; errors also show a generic toast and leave the screen
     * open.
     */
    private StringCallback mScSelectDone = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSelectDone(response);
        }
    };

    protected void parseSelectDone(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            boolean isSuc = jo.getBoolean("success");
            Gson gson = new Gson();
            if (isSuc) {
                // On success, every returned item must carry at least one distribution: the first
                // one becomes its selected store. An empty distribution list throws and ends in
                // the catch block's toast.
                mListTotalGoodsInfoBean = gson.fromJson(jo.getString("items"),
                        new TypeToken<List<SellerInventorySelectGoodsBean>>() {
                        }.getType());

                if (mListTotalGoodsInfoBean != null && mListTotalGoodsInfoBean.size() > 0) {
                    for (SellerInventorySelectGoodsBean goodsBean:mListTotalGoodsInfoBean){
                        goodsBean.setSelectStore(goodsBean.getDistributions().get(0));
                    }
                    // Wraps the list in the result bean. Its selected goods are set again
                    // explicitly after the constructor.
                    SellerInventorySelectGoodsTotalBean temp=new SellerInventorySelectGoodsTotalBean(null,mListTotalGoodsInfoBean);
                    temp.setSelectGoodsBeans(mListTotalGoodsInfoBean);
                    Bundle bundle=new Bundle();
                    // The result is stored under AppConstants.KEY and returned to the previous
                    // screen through popBack.
                    bundle.putSerializable(AppConstants.KEY,temp);
                    popBack(bundle);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {
                // An unsuccessful response shows the server message, or a generic failure text
                // when none is given.
                String message = "";
                if (jo.has("message")) {
                    message = jo.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                } else {
                    UIUtil.showToast("选择商品失败");
                }
            }
        } catch (Exception e) {
            // Any parse failure or missing key shows the generic error toast, and the screen stays
            // open.
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    private String getSkuIdList(List<Long> skuIds){
        // Joins the ids with commas and no trailing separator: [3, 7, 9] gives "3,7,9", and an
        // empty list gives an empty string.
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<skuIds.size();i++){
            String str=""+String.valueOf(skuIds.get(i));
            if (i==0){
                sb.append(str);
            } else {
                sb.append(","+str);
            }
        }

        return sb.toString();
    }
}
