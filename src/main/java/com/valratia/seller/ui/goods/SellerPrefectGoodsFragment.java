/*
 * Shows a paged two-column grid of seller goods that the server returns for an optional goods-name
 * filter, with a header view above the items. onActivityCreated runs initBundleData, initView,
 * initListener and initData in that order, so views exist before listeners attach and the adapter
 * is set before the first request is posted. Refresh, the empty-layout tap, cancel, the keyboard
 * search action and OptionSearch callbacks all ask for page 1 through downListener, while
 * load-more asks for mIntPage+1 through upListener. Both callbacks hand the response to
 * parserListData, which replaces or appends adapter data and switches the EmptyLayout state.
 * mIntPage and mStrSearchGoodsName are shared state that requestData reads when each request is
 * sent.
 */
package com.valratia.seller.ui.goods;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerPrefectGoodsBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerPrefectGoodsFragment extends  BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerPrefectGoodsFragment";
    /**
     * Last page loaded successfully. Load-more asks for the page after it, and only parserListData
     * advances it, after an appended page that has items, so a failed or empty load-more leaves it
     * unchanged.
     */
    private int mIntPage = 1;

    private View mViewLayout,mHeadView;
    private ImageView mIvBack, mIvSearch;
    private LinearLayout mLlSearch;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    private ClearEditText mEtSearch;
    private TextView mTvCancel;

    private OptionSearch mOptionSearch;

    private PrefectGoodsAdapter mPrefectGoodsAdapter;
    /**
     * Trimmed filter text. requestData reads it at send time, so while it is non-empty every
     * request carries it, load-more included.
     */
    private String mStrSearchGoodsName;
    /**
     * Callback for first-page requests: on a network error the whole EmptyLayout shows the error
     * state, because there is no list to keep.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String result, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(result, MODE.DOWN);
        }
    };
    /**
     * Callback for load-more requests: on error only the adapter's load-more footer is marked
     * failed, so items already shown stay visible.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mPrefectGoodsAdapter.loadMoreFail();
        }
        @Override
        public void onResponse(String result, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(result, MODE.UP);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in a field and returned again on later calls, so it is built
        // once per fragment instance.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_prefect_goods, null);
        }
        return mViewLayout;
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
        if (!hidden) {
            // Status bar colours are applied again whenever the fragment becomes visible, as well
            // as once after view creation.
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvSearch = view.findViewById(R.id.iv_search);
        mLlSearch = view.findViewById(R.id.ll_search);
        mEtSearch = view.findViewById(R.id.et_search_name);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);

        // The header is inflated with no parent and added as the adapter's first row, which is why
        // the item decoration skips adapter position 0.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_prefect_banner,null);

        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mRvMain.addItemDecoration(new RecommendSpacesItemDecoration(getMyActivity()));//添加条目之间的间距
        // Starts with no data; setNewData fills it after the first successful page-1 response.
        mPrefectGoodsAdapter = new PrefectGoodsAdapter(getMyActivity(),null);
        mPrefectGoodsAdapter.addHeaderView(mHeadView);
    }
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener,mIntPage);
            }
        });
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestData(downListener,mIntPage);
            }
        });
        // The requested page is mIntPage+1 without changing mIntPage here; the field moves only
        // after a non-empty response is parsed.
        mPrefectGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestData(upListener,mIntPage+1);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false leaves the
                // event unconsumed.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    initSearch();
                    if (getActivity() != null){
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });
        // 文本变化监听器
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the trimmed text before notifying OptionSearch, because its
                // callback ignores the keyword it receives and requestData reads this field
                // instead.
                mStrSearchGoodsName = s.toString().trim();
                mOptionSearch.optionSearch(mStrSearchGoodsName);
            }
        });
    }
    private void initData() {
        // OptionSearch is bound to the looper of the thread running onActivityCreated, so its
        // keyword callback is delivered through that looper.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyWords) {
                mIntPage = 1;
                requestData(downListener,mIntPage);
            }
        });

        mRvMain.setAdapter(mPrefectGoodsAdapter);
        // The first load is posted so that it runs after the current message finishes. It shows
        // the loading state and then requests page 1.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener,mIntPage);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_search:
                mLlSearch.setVisibility(View.VISIBLE);
                break;
            // Cancel hides the search bar and clears the filter. setText("") also fires
            // afterTextChanged with an empty string, and a page-1 request without goodsName
            // follows.
            case R.id.tv_cancel:
                mLlSearch.setVisibility(View.GONE);
                mStrSearchGoodsName = "";
                mEtSearch.setText("");
                mIntPage = 1;
                requestData(downListener,mIntPage);
                break;
            default:
                break;
        }
    }
    // 搜索
    protected void initSearch() {
        // An empty filter shows a toast instead of sending a request.
        if (!TextUtils.isEmpty(mStrSearchGoodsName)) {
            mIntPage = 1;
            requestData(downListener,mIntPage);
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }
    private void requestData(StringCallback stringCallback,int page){
        HashMap<String, String> mapParams = new HashMap<String, String>();
        // The page is sent as a decimal string. goodsName is added only when the filter is
        // non-empty, so an unfiltered request leaves the key out.
        mapParams.put("page", page + "");
        if (!TextUtils.isEmpty(mStrSearchGoodsName)){
            mapParams.put("goodsName", mStrSearchGoodsName);
        }

        String url = AppConstants.url_seller_prefect_goods_list;
        HgdApi.getRequestInstance().requestDataNew(stringCallback, mapParams, url, "normal");
    }
    private void parserListData(String result, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // If "success" or "items" is missing or has the wrong type, JSONObject throws and the
            // catch block below handles it like a failed load.
            boolean success = jsonObject.getBoolean("success"); //返回的数据成功与否
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerPrefectGoodsBean> mListPrefectGoodsBean = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<SellerPrefectGoodsBean>>() {}.getType());
                if (mode == MODE.DOWN) {
                    // Page-1 responses reset the page and replace all adapter data. An empty or
                    // null list then switches EmptyLayout from hidden to the no-data state.
                    mIntPage = 1;
                    mPrefectGoodsAdapter.setNewData(mListPrefectGoodsBean);
                    if (mListPrefectGoodsBean == null || mListPrefectGoodsBean.size() <= 0) {
                        //数据为空显示暂无数据页面
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // Example: with mIntPage 3, page 4 returning 5 items sets mIntPage to 4,
                    // appends the items and completes the load. If page 4 is empty, loadMoreEnd
                    // stops further load-more and mIntPage stays 3.
                    if (mListPrefectGoodsBean != null && mListPrefectGoodsBean.size() > 0) {
                        mIntPage += 1;
                        mPrefectGoodsAdapter.addData(mListPrefectGoodsBean);
                        mPrefectGoodsAdapter.loadMoreComplete();
                    } else {
                        mPrefectGoodsAdapter.loadMoreEnd();
                    }
                }
            } else {
                // When the server reports failure, the UI falls back the same way as for a network
                // error, and the JSON is then passed to the shared API error handler with a
                // fallback message.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mPrefectGoodsAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getActivity(), jsonObject, "暂无更多数据");
            }
        } catch (Exception e) {
            // A parse failure gets the same UI fallback, but the shared API error handler is not
            // called.
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mPrefectGoodsAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Binds one SellerPrefectGoodsBean to each grid cell; the Context argument is not used.
     */
    public class PrefectGoodsAdapter extends BaseQuickAdapter<SellerPrefectGoodsBean,BaseViewHolder>{
        private static final String TAG = "PrefectGoodsAdapter";
        public PrefectGoodsAdapter(Context context, List<SellerPrefectGoodsBean> dataList) {
            super(R.layout.seller_item_prefect_goods_info, dataList);
        }

        @Override
        public void convert(BaseViewHolder helper, SellerPrefectGoodsBean item) {
            ImageView ivGoodsPic = helper.getView(R.id.iv_content);
            // Square image side: screen width minus 36dp, halved. If dip2px gives 108px for 36dp
            // on a 1080px-wide screen, the side is (1080-108)/2 = 486px.
            int diameter = (CommonMethod.getScreenWidth(SellerPrefectGoodsFragment.this.getContext())-DensityUtils.dip2px(SellerPrefectGoodsFragment.this.getContext(),36))/2;
            ViewGroup.LayoutParams layoutParams = ivGoodsPic.getLayoutParams();
            layoutParams.width = diameter;
            layoutParams.height = diameter;
            ivGoodsPic.setLayoutParams(layoutParams);

            // A null URL shows the default drawable stretched with FIT_XY; otherwise loading is
            // left to GlideUtils.
            if(item.getGoodsPicUrl() != null) {
                GlideUtils.displayNativeWithUrl(ivGoodsPic,item.getGoodsPicUrl());
            }else{
                ivGoodsPic.setScaleType(ImageView.ScaleType.FIT_XY);
                ivGoodsPic.setImageResource(R.drawable.default_list_fail);
            }
            helper.setText(R.id.tv_goods_name,""+item.getGoodsName());
            helper.setText(R.id.tv_retail_price,"零售价：¥"+ Arith.doubleToString(item.getGoodsSinglePrice()));
            // The trade price is shown only when accreditBrand is non-null and true. The null
            // check comes first so the Boolean is not unboxed when null; otherwise placeholder
            // text is shown.
            if(item.getAccreditBrand() != null && item.getAccreditBrand()){
                helper.setText(R.id.tv_trade_price,"¥"+Arith.doubleToString(item.getGoodsReservePrice()));
            }else{
                helper.setText(R.id.tv_trade_price,"授权可见");
            }

            myViewClick(helper, item);
        }

        public void myViewClick(BaseViewHolder helper, final SellerPrefectGoodsBean itemBean) {
            // The listener is set again on every bind, so a recycled view opens the item currently
            // bound to it. The goodsId is passed to the detail page in a Bundle.
            helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("goodsId",itemBean.getGoodsId());
                    SellerPrefectGoodsFragment.this.openPage("seller_goods_detail", bundle, true);
                }
            });
        }
    }
    private class RecommendSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        public RecommendSpacesItemDecoration(Context context) {
            this.mContext = context;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position 0 is the header and gets no offsets.
            if (parent.getChildAdapterPosition(view) != 0){
                // Positions 1 and 2 form the first item row and get an extra 14dp above.
                if(parent.getChildAdapterPosition(view) == 1 || parent.getChildAdapterPosition(view) == 2){
                    outRect.top = DensityUtils.dip2px(mContext, 14);
                }
                //此处是处理网格布局
                if (parent.getChildAdapterPosition(view) % 2 == 1) {
                    outRect.left = DensityUtils.dip2px(mContext, 12);
                } else {
                    outRect.left = DensityUtils.dip2px(mContext, 12);
                    outRect.right = DensityUtils.dip2px(mContext, 12);
                }
                // Every item except the header gets 10dp below.
                outRect.bottom = DensityUtils.dip2px(mContext, 10);
            }
        }
    }
    /**
     * Runs first in onActivityCreated and reads no arguments.
     */
    private void initBundleData() {
    }
}
