/*
 * Lets a seller search their own hot goods by name and pick up to 40 of them before opening a
 * sorting page. Typing goes through an OptionSearch helper whose callback starts a page-1 search.
 * Pull-to-refresh, the keyboard search key, a tap on the empty layout and a "refresh" data reset
 * also start one, while load-more asks for the next page. Both request callbacks end in
 * parseListDataNew, which replaces or appends rows by mode. The selection is one shared list,
 * seeded from the "data" argument, which the adapter reads to mark rows and edits on each tap, and
 * which confirm passes on.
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
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerGoodsLibBean;
import com.valratia.seller.bean.SellerShopWareBean;
import com.valratia.seller.bean.SellerShopWareTotalBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerHotGoodsSearchFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerHotGoodsSearchFragment";
    private LinearLayout mLlSearch;//搜索栏
    private ImageView mIvBack;//返回
    private ClearEditText mEtSearch;//搜索名称栏
    private TextView mTvCancel;//取消
    private WRecyclerView mRvMain;//商品列表
    private EmptyLayout mEmptyLayout;//空布局
    private TextView mTvAllChoose;//已选数量
    private TextView mTvConfirm;//确定

    /**
     * Read once in initBundleData; only its item list is used, in initData.
     */
    private SellerShopWareTotalBean mSellerShopWareTotalBean;//传递的数据
    /**
     * Shared by the adapter and the confirm button; entries are matched by goods id, so goods seen
     * on several pages or searches are still held once. Starts empty unless the argument supplies
     * items, in which case that list object itself is used.
     */
    private List<SellerShopWareBean> mListTotalGoodsInfoBean = new ArrayList<>();//全部选择的商品集合
    /**
     * Holds only the most recently parsed page; the adapter keeps the rows gathered across pages.
     */
    private List<SellerShopWareBean> mListGoodsInfoBean = new ArrayList<>();//接口商品集合
    private GoodsSearchAdapter mGoodsSearchAdapter;
    private OptionSearch mOptionSearch;
    /**
     * Trimmed text from afterTextChanged; sent as LikeName only when non-empty.
     */
    private String mStrSearchName = "";//搜索的文字内容
    /**
     * Last page loaded: set to 1 when a search starts or a DOWN result is parsed, raised only when
     * an UP page returns rows, so a failed or empty load-more asks for the same page next time.
     */
    private int mIntPage = 1;//页数计算
    private int mIntTotalNum;//总数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; views are looked up later, in onActivityCreated, through
        // getView().
        return View.inflate(getActivity(), R.layout.seller_fragment_hot_goods_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Called on view creation and again whenever the fragment is shown after being hidden, so the
     * white status bar styling is reapplied each time it becomes visible.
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
        // Order matters: the argument must be read before initData takes its items, and initView
        // must find the views before initData sets the adapter and initListener attaches
        // listeners.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    //接收跳转过来的参数
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSellerShopWareTotalBean = (SellerShopWareTotalBean) bundle.getSerializable("data");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mLlSearch = view.findViewById(R.id.ll_search);
        mEtSearch = view.findViewById(R.id.et_search_name);
        mTvCancel = view.findViewById(R.id.tv_cancel);

        mRvMain = view.findViewById(R.id.rv_goods);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.setNestedScrollingEnabled(false);
        mEmptyLayout = view.findViewById(R.id.fl_empty_layout);
        mTvAllChoose = view.findViewById(R.id.tv_all_choose);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }


    private void initData() {
        if (mSellerShopWareTotalBean != null) {
            // The argument's own list becomes the selection, so later adds and removes change that
            // same object.
            mListTotalGoodsInfoBean = mSellerShopWareTotalBean.getItems();
        }
        // Built with the looper of the thread running onActivityCreated, the main thread.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String searchStr) {
                // A non-empty keyword starts a fresh page-1 search; an emptied box puts the empty
                // layout back into the state set at the end of initData.
                if (!TextUtils.isEmpty(searchStr)) {
                    startSearch();
                } else {
                    mEmptyLayout.setErrorType(7);
                }
            }
        });
        // Starts with no rows; they arrive through setNewData and addData in parseListDataNew.
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mGoodsSearchAdapter);
        mEmptyLayout.setErrorType(7);
    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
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
                mStrSearchName = s.toString().trim();
                // Every edit, including clearing the box, is passed on; the OptionSearch callback
                // decides whether to search.
                mOptionSearch.optionSearch(mStrSearchName);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry needs a keyword; with an empty box the tap does nothing.
                if (!TextUtils.isEmpty(mStrSearchName)) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    startSearch();
                }
            }
        });

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                startSearch();
            }
        });
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one; mIntPage itself only moves in
                // parseListDataNew once rows come back.
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                popBack(null);
                break;
            case R.id.tv_confirm:
                // Confirm needs at least one selected goods; the selection is wrapped in a new
                // total bean and sent to the sorting page under the same "data" key it arrived
                // with.
                if (mListTotalGoodsInfoBean.size() <= 0) {
                    UIUtil.showToast("请选择商品");
                } else {
                    Bundle bundle = new Bundle();
                    SellerShopWareTotalBean sellerShopWareTotalBean = new SellerShopWareTotalBean();
                    sellerShopWareTotalBean.setItems(mListTotalGoodsInfoBean);
                    bundle.putSerializable("data", sellerShopWareTotalBean);
                    openPage("seller_hot_goods_sort", bundle, false);
                }
                break;
        }
    }


    /**
     * Shared parser for both callbacks. The response must be JSON with a boolean "success" and a
     * "data" string that Gson turns into SellerGoodsLibBean. Any exception, such as malformed JSON
     * or a missing key, gets the same error state as success=false, but without the API error
     * handling.
     */
    protected void parseListDataNew(String responseStr, MODE mode) {
        try {
            JSONObject js = new JSONObject(responseStr);
            if (js.getBoolean("success")) {
                // Hidden first, so an empty first page can switch it to NODATA below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Gson gson = new Gson();
                SellerGoodsLibBean goodsLibBean = gson.fromJson(js.getString("data"), SellerGoodsLibBean.class);
                mIntTotalNum = goodsLibBean.getTotal();
                mListGoodsInfoBean = goodsLibBean.getShopWareList();
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    if (mListGoodsInfoBean != null) {
                        for (SellerShopWareBean sellerShopWareBean : mListGoodsInfoBean) {
                            // Rows of a fresh search start unticked; convert then ticks any row
                            // whose goods id is in the selection. UP pages are added without this
                            // reset.
                            sellerShopWareBean.setChoose(false);
                        }
                    }
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    //判断一下大小，以免空指针
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // Example: with mIntPage at 2, load-more asks for page 3; if 10 rows return,
                    // mIntPage becomes 3 and the rows are appended; if none return, loadMoreEnd
                    // marks the end and mIntPage stays 2.
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        mIntPage = mIntPage + 1;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
            } else {
                // A failed fresh search shows the network error layout, which retries on tap,
                // while a failed load-more only marks the footer and keeps the rows already shown.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), js);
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


    //下拉的网络请求(商品搜索)
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Refresh and load-more indicators are stopped on both failure and success, before any
            // result is handled.
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A request failure on a fresh search shows the same error layout as a failed parse.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String responseStr, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(responseStr, MODE.DOWN);
        }
    };

    //上拉的网络请求(商品搜索)
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // Existing rows stay; a later load-more asks for the same page again, since mIntPage
            // was not raised.
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String responseStr, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(responseStr, MODE.UP);
        }
    };


    //搜索热销商品
    private void requestInitDataNew(StringCallback listener, int pageIndex) {
        // All values are strings: the member id, an optional LikeName, fixed sale and type
        // filters, and the page number, which starts at 1. The callback passed in decides whether
        // results replace or append.
        Map<String, String> map = new HashMap<>();
        // Needs AppConstants.member to be set before any search; it is not null-checked here.
        map.put("memberId", "" + AppConstants.member.getMemberId());
        if (mStrSearchName != null && !TextUtils.isEmpty(mStrSearchName)) {
            map.put("LikeName", mStrSearchName);
        }
        map.put("sale", "putaway");
        map.put("type", "hot");
        map.put("page", "" + pageIndex);
        HgdApi.getRequestInstance().requestDataNew(listener, map, "/api/v4/Purchaseon/selectRepertory", "normal");
    }


    //初始化搜索
    protected void initSearch() {
        // Unlike the text-watcher path, a search key press with an empty box shows a toast instead
        // of resetting the empty layout.
        if (!TextUtils.isEmpty(mStrSearchName)) {
            startSearch();
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    private void startSearch() {
        // Every new search starts again from page 1 and replaces the list through the DOWN
        // callback.
        mIntPage = 1;
        requestInitDataNew(downListener, mIntPage);
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        if (data != null) {
            // Acts on any bundle that holds a "refresh" key, whatever its value: shows loading at
            // once and searches again after 1000 ms on the calling thread's looper.
            if (data.containsKey("refresh")) {
                //收到刷新标记后延迟重新搜索
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startSearch();
                    }
                }, 1000);
            }
        }
    }

    //商品搜索选择adapter
    private class GoodsSearchAdapter extends BaseQuickAdapter<SellerShopWareBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<SellerShopWareBean> data) {
            super(R.layout.seller_item_select_hot_goods, data);
        }

        @Override
        public void convert(final BaseViewHolder viewHolder, final SellerShopWareBean itemBean) {
            // Matching is by goods id rather than object identity, since selected entries may come
            // from the argument or from earlier pages. This step can only set the flag to true;
            // every selected entry needs a non-null goods id.
            if (mListTotalGoodsInfoBean != null && mListTotalGoodsInfoBean.size() > 0) {
                for (SellerShopWareBean sellerShopWareBean : mListTotalGoodsInfoBean) {
                    if (sellerShopWareBean.getGoodsId().equals(itemBean.getGoodsId())) {
                        itemBean.setChoose(true);
                    }
                }
            }
            // The flag now reflects both earlier taps and the selection match above.
            viewHolder.setChecked(R.id.iv_goods_select, itemBean.isChoose());
            viewHolder.setSimpleDraweeViewByUrl(R.id.iv_goods_pic, itemBean.getPicIds());
            viewHolder.setText(R.id.tv_goods_name, "" + itemBean.getGoodsName());
            viewHolder.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(itemBean.getReservePrice()));
            viewHolder.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(itemBean.getPrice()));
            // The empty-string prefix turns the count into text for setText.
            viewHolder.setText(R.id.tv_cnt, "" + itemBean.getCnt());
            myViewClick(viewHolder, itemBean);
        }

        public void myViewClick(final BaseViewHolder viewHolder, final SellerShopWareBean itemBean) {
            //选择
            viewHolder.setOnClickListener(R.id.iv_goods_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit is checked before adding: with 40 already selected, tapping an
                    // unticked row shows a toast and reapplies its old checked state so it does
                    // not look ticked. Unticking is still allowed at 40.
                    if (!itemBean.isChoose() && mListTotalGoodsInfoBean.size() == 40) {
                        UIUtil.showToast("最多只能选40个");
                        viewHolder.setChecked(R.id.iv_goods_select, itemBean.isChoose());
                        return;
                    }
                    // Removal stops at the first id match, and adding is skipped when the id is
                    // already present, keeping one entry per goods id.
                    if (itemBean.isChoose()) {
                        //移除该对象
                        if (mListTotalGoodsInfoBean != null && mListTotalGoodsInfoBean.size() > 0) {
                            Iterator<SellerShopWareBean> itera = mListTotalGoodsInfoBean.iterator();
                            while (itera.hasNext()) {
                                SellerShopWareBean sellerShopWareBean = itera.next();
                                if (sellerShopWareBean.getGoodsId().equals(itemBean.getGoodsId())) {
                                    itera.remove();
                                    break;
                                }
                            }
                        }
                    } else {
                        //先找是否有相同的id在集合中
                        boolean isHas = false;
                        if (mListTotalGoodsInfoBean != null && mListTotalGoodsInfoBean.size() > 0) {
                            for (SellerShopWareBean sellerShopWareBean : mListTotalGoodsInfoBean) {
                                if (sellerShopWareBean.getGoodsId().equals(itemBean.getGoodsId())) {
                                    isHas = true;
                                    break;
                                }
                            }
                        }
                        LoggerUtil.d(TAG, "isHas=" + isHas);
                        if (!isHas) {
                            mListTotalGoodsInfoBean.add(itemBean);
                        }
                    }
                    // The flag flips only after the list is updated, so the checks above read the
                    // state from before the tap; the counter then shows the new selection size.
                    itemBean.setChoose(!itemBean.isChoose());
                    mTvAllChoose.setText("已选" + mListTotalGoodsInfoBean.size());
                }
            });
        }
    }

}
