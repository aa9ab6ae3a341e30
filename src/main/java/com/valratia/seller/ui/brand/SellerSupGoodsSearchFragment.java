/*
 * Searches a supplier's goods by keyword and shows the results as a paged list with
 * pull-to-refresh, load-more and a tap-through to a reserve-setting page. Typed text goes through
 * OptionSearch, which hands the keyword back later: a non-empty keyword reloads page 1, and an
 * empty one clears the list. Page-1 loads use downListener and append loads use upListener. Both
 * feed parseListDataNew, which updates mIntPage, the list and the empty-state layout. Tapping an
 * item remembers that item and its position, so onDataReset can patch its count when a
 * "refreshCnt" value returns. Leaving the page hands "refresh" back to the previous page.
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
import com.valratia.seller.bean.SellerBrandSupInfoBean;
import com.valratia.seller.bean.SellerSupGoodsBean;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * <p>
 * 描述：供货商商品-搜索
 * </p>
 */
public class SellerSupGoodsSearchFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerSupGoodsSearchFragment";                               //TAG

    //*************************************View参数*******************************************************
    private ImageView mIvBack; //返回按钮
    private ClearEditText mEtSearch; //搜索框
    private WRecyclerView mRvMain; //列表
    private SupGoodsSearchAdapter mGoodsSearchAdapter; //商品搜索Adapter
    private EmptyLayout mFlEmptyData; //空数据隐藏图

    //**********************************变量参数*****************************************************
    private List<SellerSupGoodsBean> mListGoodsInfoBean = new ArrayList<SellerSupGoodsBean>(); //商品列表对象
    /**
     * Read from arguments. When a bundle exists, a missing key reads as 0. These values are sent
     * as text in every search request.
     */
    private Long mLongShopId;
    private Integer mIntBrandId, mIntSupId;
    /**
     * Holds the current keyword. afterTextChanged stores it trimmed, while initSearch,
     * pull-to-refresh and the empty-layout tap store the raw text.
     */
    private String mStrTitle; //搜索内容框的文本
    /**
     * The last page loaded with results. Every fresh search resets it to 1, and only a load-more
     * that returns items raises it.
     */
    private int mIntPage = 1; //页码
    private OptionSearch mOptionSearch; //延时搜索
    /**
     * The item last tapped and its adapter position, kept for onDataReset's "refreshCnt" branch.
     * The position starts at 0 and is -1 when the adapter could not locate the item.
     */
    private SellerSupGoodsBean mSellerSupGoodsBean;
    private int mIntPosition;

    /**
     * 加载布局
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return 返回加载View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent; the system attaches it later.
        View rootView = View.inflate(getActivity(), R.layout.seller_fragment_sup_goods_search, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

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

    /**
     * 初始化页面.
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化数据
        initBundleData();
        //初始化View
        initView(getView());
        //初始化数据
        initData();
        //初始化监听事件
        initListener();
    }

    /**
     * 初始化Bundle中传递的数据
     */
    private void initBundleData() {
        //获取Bundle数据
        Bundle bundleData = getArguments();
        if (bundleData != null) {
            mLongShopId = bundleData.getLong("shopId");
            mIntBrandId = bundleData.getInt("brandId");
            mIntSupId = bundleData.getInt("supId");
        }
    }

    /**
     * 初始化View
     *
     * @param rootView
     */
    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mEtSearch = (ClearEditText) rootView.findViewById(R.id.et_search_name);
        mRvMain = (WRecyclerView) rootView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mFlEmptyData = (EmptyLayout) rootView.findViewById(R.id.fl_empty_layout);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The OptionSearch is tied to the looper of the thread running onActivityCreated, so its
        // callback comes back on that thread.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                if (!TextUtils.isEmpty(keyword)) {
                    startSearch();
                } else {
                    // onDestroy sets the list field to null, so it is recreated before being
                    // cleared.
                    if (mListGoodsInfoBean == null) {
                        mListGoodsInfoBean = new ArrayList<SellerSupGoodsBean>();
                    }
                    mListGoodsInfoBean.clear();
                    // An empty keyword empties the shown results without any request.
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                }
            }
        });
        // The adapter starts with no data; results arrive through setNewData or addData.
        mGoodsSearchAdapter = new SupGoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mGoodsSearchAdapter);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        //搜索框的监听
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    //隐藏键盘
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });
        //输入框添加文本内容改变监听事件
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mStrTitle = s.toString().trim();
                // Every edit is handed to OptionSearch, which later calls getKeyword above with
                // the text.
                mOptionSearch.optionSearch(mStrTitle);
            }
        });
        //空数据加载
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrTitle = mEtSearch.getText().toString();
                if (!TextUtils.isEmpty(mStrTitle)) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                    // The assignment inside the call resets mIntPage and passes 1 in one step.
                    requestInitDataNew(downListener, mIntPage = 1);
                } else {
                    UIUtil.showToast(getActivity(), "请输入搜索内容！");
                }
            }
        });
        //下拉刷新
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mStrTitle = mEtSearch.getText().toString();
                if (!TextUtils.isEmpty(mStrTitle)) {
                    requestInitDataNew(downListener, mIntPage = 1);
                } else {
                    if (mRvMain != null) {
                        // With an empty box there is nothing to reload, so the spinner is stopped
                        // without a request.
                        mRvMain.stopRefreshAndLoadMore();
                    }
                }
            }
        });
        //上拉加载更多
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mIntPage itself is not changed here. After page 1 this asks for page 2, and
                // mIntPage becomes 2 only if that page returns items, so a failed attempt retries
                // the same page.
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });
    }

    /**
     * 点击事件监听
     *
     * @param v v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Bundle bundle = new Bundle();
                // The returned bundle carries a "refresh" key, which
                // SellerSupGoodsNewFragment.onDataReset checks for.
                bundle.putString("refresh", "refresh");
                popBack(bundle);
                break;

            default:
                break;

        }
    }

    /**
     * 点击键盘按钮
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the back icon and is consumed by returning true.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Bundle bundle = new Bundle();
            bundle.putString("refresh", "refresh");
            popBack(bundle);
            return true;
        }
        return false;
    }

    /**
     * 加载搜索分页数据
     *
     * @param callback
     * @param page
     */
    private void requestInitDataNew(final StringCallback callback, int page) {
        // All values go out as strings. For example, page 3 is sent as "3" and the ids are turned
        // to text by concatenation.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("str", mStrTitle);
        params.put("supId", mIntSupId + "");
        params.put("brandId", mIntBrandId + "");
        params.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/brandManage/searchGoods", "normal");
    }

    /**
     * 解析数据
     *
     * @param response
     * @param mode     mode
     */
    protected void parseListDataNew(String response, final MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "success" field throws and ends up in the catch below, like any other
            // parse failure.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String items = jsonObject.getString("items");
                // The field is overwritten with only the page just parsed, so it never holds the
                // whole accumulated list.
                mListGoodsInfoBean = gson.fromJson(items, new TypeToken<List<SellerSupGoodsBean>>() {
                }.getType());

                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    // A null or empty first page switches the empty layout to its no-data state
                    // over the cleared list.
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mFlEmptyData.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        // The page counter rises only when items came back, so an empty page ends
                        // paging through loadMoreEnd instead.
                        mIntPage++;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
            } else {
                // For a failure reply, a page-1 load shows the network error layout, while a
                // load-more marks only the footer as failed. The reply is then passed to the
                // shared API error handler.
                if (mode == MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error is handled like a failure reply, except that the API error handler
            // is not called.
            if (mode == MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 发起搜索
     */
    protected void initSearch() {
        // This text is not trimmed, so a keyword made only of spaces still sends a request here.
        mStrTitle = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(mStrTitle)) {
            requestInitDataNew(downListener, mIntPage = 1);
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        // Called from the delayed keyword callback once the text is non-empty.
        requestInitDataNew(downListener, mIntPage = 1);
    }

    /**
     * Handles page-1 loads. Both branches stop the refresh indicator first. A transport error
     * shows the network error layout.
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
     * Handles load-more requests. A transport error marks only the load-more footer as failed and
     * keeps the shown items.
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
     * Fragment销毁,释放列表数据
     */
    @Override
    public void onDestroy() {
        if (mListGoodsInfoBean != null) {
            // The list reference is dropped here, and getKeyword rebuilds it if it is needed
            // later.
            mListGoodsInfoBean = null;
        }
        super.onDestroy();
    }

    /**
     * 重设Fragment页面的数据
     *
     * @param bundle
     */
    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null) {
            // The "refreshCnt" count is written into the item tapped last, then only that row is
            // redrawn, or the whole list when its position was -1.
            if (bundle.containsKey("refreshCnt")) {
                Long cnt = bundle.getLong("refreshCnt");
                mSellerSupGoodsBean.setCnt(cnt);
                if (mIntPosition != -1) {
                    mGoodsSearchAdapter.notifyItemChanged(mIntPosition);
                } else {
                    mGoodsSearchAdapter.notifyDataSetChanged();
                }
            } else if (bundle.containsKey("refresh")) {
                // A "refresh" key reloads page 1 and shows the loading layout meanwhile.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestInitDataNew(downListener, mIntPage = 1);
            }
        }
    }

    private class SupGoodsSearchAdapter extends BaseQuickAdapter<SellerSupGoodsBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";                               //TAG

        public SupGoodsSearchAdapter(Context context, List<SellerSupGoodsBean> mData) {
            // Rows use seller_item_sup_goods. The context argument is not used.
            super(R.layout.seller_item_sup_goods, mData);
        }

        @Override
        public void convert(final BaseViewHolder baseViewHolder, final SellerSupGoodsBean itemBean) {
            //绑定数据
            baseViewHolder.setImageByUrl(R.id.iv_goods_pic, itemBean.getGoodsUrl());
            baseViewHolder.setText(R.id.tv_goods_name, itemBean.getGoodsName() + "");
            // Both prices are formatted with Arith.doubleToString and prefixed with a label and
            // "¥".
            baseViewHolder.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(itemBean.getMinReservePrice()));
            baseViewHolder.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(itemBean.getMinPrice()));
            // The count is turned into text by concatenation.
            baseViewHolder.setText(R.id.tv_cnt, itemBean.getCnt() + "");
            myViewClick(baseViewHolder, itemBean);
        }

        /**
         * 自定义点击事件
         *
         * @param helper   helper
         * @param itemBean itemBean
         */
        public void myViewClick(final BaseViewHolder helper, final SellerSupGoodsBean itemBean) {
            //条目
            helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSellerSupGoodsBean = itemBean;
                    // The position is computed when the row is tapped, not when it was bound, so
                    // it reflects the list at that moment.
                    mIntPosition = getCurrentPosition(itemBean);
                    LoggerUtil.d(TAG, "mIntPosition=" + mIntPosition);
                    // The item's fields are copied into a SellerBrandSupInfoBean, which travels to
                    // the next page under AppConstants.KEY.
                    SellerBrandSupInfoBean brandSupInfoBean = new SellerBrandSupInfoBean();
                    brandSupInfoBean.setCnt(itemBean.getCnt());
                    brandSupInfoBean.setGoodsId(itemBean.getGoodsId());
                    brandSupInfoBean.setGoodsName(itemBean.getGoodsName());
                    brandSupInfoBean.setGoodsUrl(itemBean.getGoodsUrl());
                    brandSupInfoBean.setMinPrice(itemBean.getMinPrice());
                    brandSupInfoBean.setMinReservePrice(itemBean.getMinReservePrice());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(AppConstants.KEY, brandSupInfoBean);
                    bundle.putInt("supId", mIntSupId);
                    bundle.putInt("brandId", mIntBrandId);
                    bundle.putLong("shopId", mLongShopId);
                    // onDataReset expects a "refreshCnt" value coming back from this page to
                    // update the remembered row.
                    openPage("sup_set_reserve", bundle, true);
                }
            });
        }

    }
}
