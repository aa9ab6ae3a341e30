/*
 * Shows the seller's brands that are not yet on shelves as a grouped list with a letter index bar,
 * with hot-selling brands placed above them, and opens other pages when a supplier is tapped. Once
 * the activity exists, the views are bound, the adapter is built over the fragment's lists,
 * listeners are attached and the brand list is requested. Pull-to-refresh, a tap on the empty
 * layout and a returned "refresh" key all run that same request again. Tapping a collapsed brand
 * header stores that brand and its position, fetches its suppliers, and expands the group only
 * when they arrive.
 */
package com.valratia.seller.ui.brand;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerBrandManageAdapter;
import com.valratia.seller.bean.BrandGroupEntity;
import com.valratia.seller.bean.SupChildEntity;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.valratia.view.groupedadapter.holder.BaseViewHolder;
import com.valratia.view.indexlib.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerBrandHomeNewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerBrandUnShelfFragment";
    private ImageView mIvBack, mIvSearch;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private RecyclerView mRvMain;
    private LinearLayoutManager mLinearLayoutManager;
    private ArrayList<BrandGroupEntity> mListData;
    private SwipeRefreshLayout mSrlMain;
    private EmptyLayout mEmptyLayout;
    private SellerBrandManageAdapter mAdapter;
    /**
     * Set on each header tap and used later by parserBrandInfoData to expand the group, so it is
     * only filled after a header has been tapped.
     */
    private SellerBrandManageAdapter expandableAdapter;
    /**
     * Holds the brand whose suppliers are being fetched. A second header tap before the first
     * reply arrives overwrites this field and mIntGroupPosition, so the reply is attached to the
     * newer brand.
     */
    private BrandGroupEntity mBrandGroupEntity;
    /**
     * mSourceDatas is the list the adapter shows after a load: the hot brands first, then the
     * sorted unshelved brands.
     */
    private ArrayList<BrandGroupEntity> mHotDatas, mSourceDatas;
    private int mIntGroupPosition;
    /**
     * Read from the brand-list response and put into every supplier page bundle as "shopId".
     */
    private Long mLongShopId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_brand_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also re-applied in onHiddenChanged, so the white bar with dark icons comes back whenever
        // this fragment is shown again.
        setStatusBar();
    }

    /**
     * 设置状态栏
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
        // The order matters. initData sets the adapter on the RecyclerView found in initView,
        // initListener needs the adapter from initData, and the request runs last so its callbacks
        // find the views and lists ready.
        initView(getView());
        initData();
        initListener();
        requestData();
    }

    /**
     * 初始化 View
     */
    private void initView(View mView) {
        mIvBack = (ImageView) mView.findViewById(R.id.iv_back);
        mIvSearch = (ImageView) mView.findViewById(R.id.iv_search);
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.view_empty_layout);
        mTvSideBarHint = (TextView) mView.findViewById(R.id.tv_letter_hint);
        mIndexBar = (IndexBar) mView.findViewById(R.id.index_bar);
        mSrlMain = (SwipeRefreshLayout) mView.findViewById(R.id.srl_main);
        mRvMain = (RecyclerView) mView.findViewById(R.id.rv_main);
        // Kept in a field because the index bar is given this layout manager later and scrolls the
        // list through it.
        mRvMain.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(getMyActivity()));

    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化数据源
        mListData = new ArrayList<>();
        mSourceDatas = new ArrayList<>();
        // Starts on mListData, but each successful load replaces the data through setData with
        // mSourceDatas.
        mAdapter = new SellerBrandManageAdapter(getMyActivity(), mListData, false);
        mRvMain.setAdapter(mAdapter);
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        // 刷新数据
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

        // 重新请求数据
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });

        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // An expanded group only collapses. A collapsed group is not expanded here; the
                // children are fetched first, and expansion happens in parserBrandInfoData.
                expandableAdapter = (SellerBrandManageAdapter) adapter;
                if (expandableAdapter.isExpand(groupPosition)) {
                    expandableAdapter.collapseGroup(groupPosition);
                } else {
                    mIntGroupPosition = groupPosition;
                    mBrandGroupEntity = expandableAdapter.getGroupData(groupPosition);
                    requestChildData();
                }
            }
        });

        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                SellerBrandManageAdapter mAdapter = (SellerBrandManageAdapter) adapter;
                BrandGroupEntity mBrandGroupEntity = mAdapter.getGroupData(groupPosition);
                SupChildEntity mSupChildEntity = mAdapter.getChildData(groupPosition, childPosition);
                if (mSupChildEntity != null) {
                    // When getType is true, the supplier carries an approval status that picks the
                    // page. When it is false, the goods page opens directly.
                    if (mSupChildEntity.getType()) {
                        // 审批状态
                        if (!MyTextUtils.isEmpty(mSupChildEntity.getStatus())) {
                            Bundle mBundle = new Bundle();
                            int mIntStatus = -1;
                            // The status string is mapped to a code: reviewing 0, refused 1,
                            // finished 2, passed 3. Any other string stays -1, and the second
                            // switch then opens nothing.
                            switch (mSupChildEntity.getStatus()) {
                                case "reviewing":
                                    mIntStatus = 0;
                                    break;
                                case "refused":
                                    mIntStatus = 1;
                                    break;
                                case "finished":
                                    mIntStatus = 2;
                                    break;
                                case "passed":
                                    mIntStatus = 3;
                                    break;
                                default:
                                    break;
                            }
                            switch (mIntStatus) {
                                // An approved supplier gets the same bundle and target page as the
                                // else branch below.
                                case 3:
                                    // 审批通过，打开档口商品页面
                                    mBundle.putString("from", "unputaway");
                                    mBundle.putString("supName", "" + mSupChildEntity.getSupName());
                                    mBundle.putLong("shopId", mLongShopId);
                                    mBundle.putInt("brandId", mBrandGroupEntity.getBrandId());
                                    mBundle.putInt("supId", mSupChildEntity.getSupId());
                                    openPage("sup_goods", mBundle, false);
                                    break;

                                case 0:
                                    mBundle.putString("brandName", "" + mBrandGroupEntity.getBrandName());
                                    openPage("brand_review", mBundle, false);
                                    break;
                                case 1:
                                // A refused or finished review both open the brand application
                                // page with the brand and supplier ids.
                                case 2:
                                    // 打开申请品牌页面
                                    mBundle.putString("brandName", "" + mBrandGroupEntity.getBrandName());
                                    mBundle.putLong("shopId", mLongShopId);
                                    mBundle.putInt("brandId", mBrandGroupEntity.getBrandId());
                                    mBundle.putInt("supId", mSupChildEntity.getSupId());
                                    openPage("brand_apply", mBundle, true);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // 打开档口商品页面
                        Bundle mBundle = new Bundle();
                        mBundle.putString("from", "unputaway");
                        mBundle.putString("supName", "" + mSupChildEntity.getSupName());
                        mBundle.putLong("shopId", mLongShopId);
                        mBundle.putInt("brandId", mBrandGroupEntity.getBrandId());
                        mBundle.putInt("supId", mSupChildEntity.getSupId());
                        openPage("sup_goods", mBundle, false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.iv_back:
                Bundle mBundle = new Bundle();
                // Hands the previous page a bundle with the "refresh" key, the same key this
                // fragment's onDataReset reloads on.
                mBundle.putString("refresh", "refresh");
                popBack(mBundle);
                break;
            case R.id.iv_search:
                openPage("sup_brand_search", null, false);
                break;

            default:
                break;
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        Map<String, String> mMapParams = new HashMap<>();
        // Asks only for brands in the unputaway state.
        mMapParams.put("putaway", "unputaway");

        HgdApi.getRequestInstance().requestDataNew(this.mScBrandList, mMapParams, "/api/v4/brandManage/new/gbchoose", "normal");
    }

    /**
     * 品牌列表回调
     */
    private StringCallback mScBrandList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both callbacks stop the pull-to-refresh spinner, so it never stays spinning after a
            // reply or failure.
            mSrlMain.setRefreshing(false);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            // The empty layout is hidden before parsing. The parser can set it back to NODATA or
            // NETWORK_ERROR.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parserBrandListData(response);
        }
    };

    /**
     * 解析品牌列表
     *
     * @param mStrResult
     */
    private void parserBrandListData(String mStrResult) {
        try {
            JSONObject mJsonObject = new JSONObject(mStrResult);
            boolean mBooleanSuccess = mJsonObject.getBoolean("success");
            Gson mGson = new Gson();
            if (mBooleanSuccess) {
                JSONObject mJsonData = mJsonObject.getJSONObject("data");
                ArrayList<BrandGroupEntity> mListUnPutaway = mGson.fromJson(mJsonData.getString("unPutawayList"), new TypeToken<ArrayList<BrandGroupEntity>>() {
                }.getType());
                List<BrandGroupEntity> sellHotList = mGson.fromJson(mJsonData.getString("sellHotList"), new TypeToken<List<BrandGroupEntity>>() {
                }.getType());
                // The shop id is stored before the lists are replaced, so later child taps use the
                // id from the latest response.
                mLongShopId = mJsonData.getLong("shopId");
                mSourceDatas.clear();
                mListData.clear();
                // When the unshelved list is empty, the hot list is not shown either. The adapter
                // gets the just-cleared list and the NODATA view appears.
                if (mListUnPutaway != null && mListUnPutaway.size() > 0) {
                    mListData.addAll(mListUnPutaway);
                    mIndexBar.setPressedShowTextView(mTvSideBarHint)//设置HintTextView
                            .setNeedRealIndex(false)//不需要真实的索引
                            .setLayoutManager(mLinearLayoutManager)//设置RecyclerView的LayoutManager
                            .setHeaderViewCount(sellHotList.size());

                    mSourceDatas.addAll(sellHotList);
                    // Sorts mListData in place before it is appended. This keeps the adapter order
                    // and the index bar's source list in the same order.
                    mIndexBar.getDataHelper().sortSourceDatas(mListData);
                    mSourceDatas.addAll(mListData);
                    mAdapter.setData(mSourceDatas, false);


                    mAdapter.notifyDataSetChanged();
                    // The bar's letters come from mListData only, so the hot brands have no index
                    // letter.
                    mIndexBar.setSourceDatas(mListData).invalidate();

                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    mAdapter.setData(mSourceDatas, false);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // A reply with success false shows the same error view as a failed request.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing key or malformed JSON, falls back to the
            // network error view.
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 请求二级菜单内容
     */
    private void requestChildData() {
        // The wait dialog is hidden by both callbacks of mScBrandInfo.
        showWaitDialog();
        Map<String, String> mMapParam = new HashMap<>();
        mMapParam.put("brandId", mBrandGroupEntity.getBrandId() + "");
        mMapParam.put("putaway", "unputaway");

        HgdApi.getRequestInstance().requestDataNew(mScBrandInfo, mMapParam, "/api/v4/brandManage/brandSupInfo", "normal");
    }

    /**
     * 品牌下属档口列表
     */
    private StringCallback mScBrandInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserBrandInfoData(response);
        }
    };

    /**
     * 解析品牌下属档口列表数据
     *
     * @param mStrResult
     */
    private void parserBrandInfoData(String mStrResult) {
        try {
            JSONObject mJsonObject = new JSONObject(mStrResult);
            boolean mBooleanSuccess = mJsonObject.getBoolean("success");
            Gson mGson = new Gson();
            if (mBooleanSuccess) {
                ArrayList<SupChildEntity> mListItems = mGson.fromJson(mJsonObject.getString("items"), new TypeToken<ArrayList<SupChildEntity>>() {
                }.getType());
                if (mListItems != null && mListItems.size() > 0) {
                    // The children are attached to the stored brand entity, then the group at the
                    // stored position is expanded to show them.
                    mBrandGroupEntity.setChildren(mListItems);
                    expandableAdapter.expandGroup(mIntGroupPosition);
                } else {
                    // With no suppliers, the server's message is shown if it has one. Otherwise a
                    // fixed text saying the brand has no suppliers is shown.
                    String msgs = "";
                    if (mJsonObject.has("message")) {
                        msgs = mJsonObject.getString("message");
                    }
                    if (TextUtils.isEmpty(msgs)) {
                        UIUtil.showToast("该品牌下暂无供货商");
                    } else {
                        UIUtil.showToast(msgs);
                    }
                }
            } else {
                UIUtil.showToast(R.string.OtherException);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    @Override
    protected void onDataReset(Bundle mParams) {
        super.onDataReset(mParams);
        // Reloads only when the returned bundle has the "refresh" key, showing the loading state
        // first.
        if (mParams != null && mParams.containsKey("refresh")) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }
}
