/*
 * Shows an alphabetical brand list topped by a four-column grid of hot-selling brands, loaded from
 * the server, and opens a goods-search page for the tapped brand according to the caller's role.
 * onActivityCreated reads the role argument, finds the views, builds the adapters around a
 * placeholder header, wires listeners and sends the request. The mScBrand callback parses the
 * JSON, and initBrandData sorts the body list and hands it to the list adapter, the index bar and
 * mSourceDatas. It then rebinds the header so the grid shows the real hot brands. mSourceDatas is
 * shared by the suspension decoration and the index bar and always holds the header bean first,
 * then the body brands.
 */
package com.valratia.ui.brand;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.BrandAllBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.SelectBrandHeaderBean;
import com.valratia.user.bean.SelectBrandListBean;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.valratia.view.indexlib.IndexBar.widget.IndexBar;
import com.valratia.view.indexlib.suspension.SuspensionDecoration;
import com.valratia.view.indexlib.utils.CommonAdapter;
import com.valratia.view.indexlib.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.valratia.view.indexlib.utils.OnItemClickListener;
import com.valratia.view.indexlib.utils.ViewHolder;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public
class BrandListFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "BrandListFragment";
    private ImageView mIvBack;
    private EmptyLayout mFlEmptyData;

    private RecyclerView mRvBrand;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private SuspensionDecoration mDecoration;
    /**
     * Header bean first, then the sorted body brands; this same list object is given to
     * SuspensionDecoration in initData and to IndexBar.setSourceDatas in initBrandData.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    private List<SelectBrandHeaderBean> mHeaderDatas;
    /**
     * Stays null until initBrandData runs, so the list adapter is created with null and only later
     * receives its list through setDatas.
     */
    private List<SelectBrandListBean> mBodyDatas;

    /**
     * Body (not hot) and hot brand lists taken from the parsed response; both may be null if the
     * server omits them.
     */
    private List<SelectBrandListBean> mListUnHotBrandBean;
    private List<SelectBrandListBean> mListHotBrandBean;
    private SelectBrandAdapter mSelectBrandAdapter;
    private SelectHotBrandAdapter mSelectHotBrandAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mTotalAdapter;

    //角色
    private int mIntRole;
    private int mIntBrandId;

    public BrandListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_brand_list_new, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here and again in onHiddenChanged, so the white bar with dark icons is restored
        // whenever this fragment is shown again.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the role must be read before any tap, initView must run before initData
        // because initData uses mRvBrand and mIndexBar, and initData must run before initListener
        // because the listener is set on mSelectBrandAdapter, which initData creates.
        initBundleData();
        View view = getView();
        initView(view);
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("role")) {
                // Only set when the key exists; without it mIntRole stays 0 and brand taps open
                // nothing.
                mIntRole = bundle.getInt("role", 1);
            }
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mFlEmptyData = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);
        mRvBrand = (RecyclerView) view.findViewById(R.id.rv_brand);
        mLinearLayoutManager = new LinearLayoutManager(getMyActivity());
        mRvBrand.setLayoutManager(mLinearLayoutManager);
        mTvSideBarHint = (TextView) view.findViewById(R.id.tv_letter_hint);//HintTextView
        mIndexBar = (IndexBar) view.findViewById(R.id.index_bar);//IndexBar
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        // Taps on the alphabetical body list; the hot-brand grid gets its own listener each time
        // the header is bound.
        mSelectBrandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                LoggerUtil.d(TAG, "品牌普通点击position=" + position);
                SelectBrandListBean selectBrandListBean = mSelectBrandAdapter.getItem(position);
                if (selectBrandListBean != null) {
                    mIntBrandId = selectBrandListBean.getBrandId();
                    Bundle bundle = new Bundle();
                    // Role 1 opens "goods_search" with brand_id and brand_title, role 2 opens
                    // "seller_goods_search" with brandId and brandName; the two pages get
                    // different key names, so each branch keeps its own keys. Role 0 or any other
                    // value does nothing.
                    switch (mIntRole) {
                        case 1://买家品牌筛选
                            bundle.putInt("brand_id", selectBrandListBean.getBrandId());
                            bundle.putString("brand_title", selectBrandListBean.getBrandName());
                            bundle.putBoolean("isSearch", false);
                            openPage("goods_search", bundle, true);
                            break;
                        case 2://卖家品牌筛选
                            bundle.putInt("brandId", selectBrandListBean.getBrandId());
                            bundle.putString("brandName", selectBrandListBean.getBrandName());
                            bundle.putBoolean("isSearch", false);
                            openPage("seller_goods_search", bundle, true);
                            break;
                        case 0:
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show the loading state first, then retry; the result comes back through mScBrand
                // exactly as on the first load.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestBrandData();
            }
        });
    }

    private void initData() {
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        List<SelectBrandListBean> selectBrandListBeans = new ArrayList<>();
        // A placeholder header with one brand named "获取中" and id -1 lets the hot-brand header
        // render before the response arrives; initBrandData swaps in the real list.
        SelectBrandListBean selectBrandListBean = new SelectBrandListBean();
        selectBrandListBean.setBrandName("获取中");
        selectBrandListBean.setBrandId(-1);
        selectBrandListBeans.add(selectBrandListBean);
        SelectBrandHeaderBean selectBrandHeaderBean = new SelectBrandHeaderBean(selectBrandListBeans, "热销品牌", "热销");
        mHeaderDatas.add(selectBrandHeaderBean);
        // The header bean goes into mSourceDatas before any body brand, so the suspension titles
        // and index positions begin with the header row.
        mSourceDatas.addAll(mHeaderDatas);
        mSelectBrandAdapter = new SelectBrandAdapter(getMyActivity(), mBodyDatas);
        mTotalAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mSelectBrandAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int itemViewType, Object o) {
                switch (itemViewType) {
                    // The header view type is the layout id registered with setHeaderView below,
                    // so this case matches exactly that header.
                    case R.layout.layout_hot_brand:
                        final SelectBrandHeaderBean mSelectBrandHeaderBean = (SelectBrandHeaderBean) o;
                        RecyclerView recyclerView = holder.getView(R.id.rv_hot_brand);
                        // A new four-column layout manager is set on every bind, but the spacing
                        // decoration is only added while none exists, because each
                        // addItemDecoration call would add another spacing decoration to the same
                        // recycled grid.
                        recyclerView.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
                        if(recyclerView.getItemDecorationCount() == 0){
                            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(),26), false));
                        }
                        // A fresh adapter is built on every bind from the header bean's current
                        // list and stored in the field, so the click listener below reads from the
                        // adapter now on screen.
                        mSelectHotBrandAdapter = new SelectHotBrandAdapter(getMyActivity(), mSelectBrandHeaderBean.getBrandList());
                        recyclerView.setAdapter(mSelectHotBrandAdapter);
                        mSelectHotBrandAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                                SelectBrandListBean bean = mSelectHotBrandAdapter.getItem(position);
                                if (bean != null) {
                                    mIntBrandId = bean.getBrandId();
                                    Bundle bundle = new Bundle();
                                    switch (mIntRole) {
                                        case 1://买家品牌筛选
                                            bundle.putInt("brand_id", bean.getBrandId());
                                            bundle.putString("brand_title", bean.getBrandName());
                                            bundle.putBoolean("isSearch", false);
                                            openPage("goods_search", bundle, true);
                                            break;
                                        case 2://卖家品牌筛选
                                            bundle.putInt("brandId", bean.getBrandId());
                                            bundle.putString("brandName", bean.getBrandName());
                                            bundle.putBoolean("isSearch", false);
                                            openPage("seller_goods_search", bundle, true);
                                            break;
                                        case 0:
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            @Override
                            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                                return false;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
        // Registers the hot-brand header at index 0 with the header bean as its bound data.
        mTotalAdapter.setHeaderView(0, R.layout.layout_hot_brand, mHeaderDatas.get(0));
        mRvBrand.setAdapter(mTotalAdapter);
        mRvBrand.addItemDecoration(mDecoration = new SuspensionDecoration(getMyActivity(), mSourceDatas)
                .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xfff5f5f5)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()))
                .setColorTitleFont(Color.parseColor("#FF313131")));
        // With one header view and one header bean this is 1 − 1 = 0 if getHeaderViewCount counts
        // the registered header: the header bean already sits in mSourceDatas, so no extra offset
        // is needed. The index bar below uses the same value.
        mDecoration.setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size());

        //使用indexBar
        mIndexBar.setPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setLayoutManager(mLinearLayoutManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size());
        // Sent last so the adapters and decoration exist before the callback can reach
        // initBrandData.
        requestBrandData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            default:
                break;
        }
    }

    /**
     * Both outcomes end in parseCategoryData or the error layout; a tap on the error layout
     * retries through requestBrandData.
     */
    private StringCallback mScBrand = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int i) {
            parseCategoryData(response);
        }
    };

    private void requestBrandData() {
        // No query parameters are sent; the endpoint is fixed by AppConstants.brand_all.
        HashMap<String, String> params = new HashMap<String, String>();
        String brandUrl = AppConstants.brand_all;
        HgdApi.getRequestInstance()
                .requestDataNew(mScBrand, params, brandUrl, "normal");
    }

    /**
     * 品牌返回json数据
     *
     * @param response
     */
    protected void parseCategoryData(String response) {
        try {
            JSONObject jobData = new JSONObject(response);
            // getBoolean throws if "success" is missing or not a boolean, which lands in the catch
            // block and shows the error layout.
            boolean success = jobData.getBoolean("success");
            String errMsg = "";
            Gson gson = new Gson();
            if (success) {
                String data = jobData.getString("data");
                // If "data" is JSON null, Gson parses the text "null" to a null bean, and the next
                // line throws; the catch block then shows the error layout.
                BrandAllBean mBrandAllBean = gson.fromJson(data, BrandAllBean.class);
                mListUnHotBrandBean = mBrandAllBean.getUnSellHot();
                mListHotBrandBean = mBrandAllBean.getSellHot();
                initBrandData();
            } else {
                // A server-side failure shows the error layout, and a toast only when a non-empty
                // message came with it.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                if (jobData.has("message")) {
                    errMsg = jobData.getString("message");
                }
                if (!TextUtils.isEmpty(errMsg)) {
                    UIUtil.showToast(getActivity(), errMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void initBrandData() {
        // The empty state is shown only when both lists are null or empty; if only the hot list is
        // missing, the body list is still shown.
        if (mListUnHotBrandBean == null || mListUnHotBrandBean.size() == 0) {
            if (mListHotBrandBean == null || mListHotBrandBean.size() == 0) {
                mFlEmptyData.setErrorType(EmptyLayout.NODATA);
                return;
            }

        }
        mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // A null body list is replaced with an empty one so the sort, the adapter and addAll
        // receive a list.
        if (mListUnHotBrandBean == null) {
            mListUnHotBrandBean = new ArrayList<>();
        }
        mBodyDatas = mListUnHotBrandBean;
        // Sorting happens before the list reaches the adapter and mSourceDatas, so row order
        // matches the letters shown by the index bar and decoration.
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
        mSelectBrandAdapter.setDatas(mBodyDatas);
        // Appended after the header bean already in mSourceDatas, keeping header-then-body order.
        mSourceDatas.addAll(mBodyDatas);
        mIndexBar.setSourceDatas(mSourceDatas)
                .invalidate();
        // Replaces the "获取中" placeholder in the header bean with the server's hot list.
        mHeaderDatas.get(0).setBrandList(mListHotBrandBean);
        // Rebinds only position 0, the header, which runs onBindHeaderHolder again and builds a
        // new grid adapter from the updated list.
        mTotalAdapter.notifyItemRangeChanged(0, 1);
    }

    /**
     * Rows of the alphabetical body list: brand picture and name from item_brand_list.
     */
    public class SelectBrandAdapter extends CommonAdapter<SelectBrandListBean> {
        public SelectBrandAdapter(Context context, List<SelectBrandListBean> datas) {
            super(context, R.layout.item_brand_list, datas);
        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean s, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_pic, s.getPicUrl());
            // Concatenating with "" turns the name into a String for setText.
            holder.setText(R.id.tv_name, "" + s.getBrandName());
        }

    }

    /**
     * Cells of the hot-brand grid: picture only from item_hot_brand_list, with no name text.
     */
    public class SelectHotBrandAdapter extends CommonAdapter<SelectBrandListBean> {
        public SelectHotBrandAdapter(Context context, List<SelectBrandListBean> datas) {
            super(context, R.layout.item_hot_brand_list, datas);
        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean s, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_pic, s.getPicUrl());
        }

    }

    @Override
    public void onDestroy() {
        // Drops the reference to the hot list when the fragment is destroyed.
        if (mListHotBrandBean != null) {
            mListHotBrandBean = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible again; hiding it leaves the status bar as it is.
        if (!hidden) {
            setStatusBar();
        }
    }
}
