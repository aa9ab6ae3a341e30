/*
 * Lets a seller find shop goods and add them to a supplementary-entry cart: it searches the shop's
 * goods page by page, lets the seller narrow the list by keyword, category, brand, sort order and
 * goods type, fetches a goods' SKU data when it is tapped, shows a SKU dialog, posts the chosen
 * SKU to the cart and keeps a cart-count badge current. The filter fields are shared state that
 * searchGoodsResult reads on every request. Any filter change resets the page to 1 and reloads
 * with MODE.DOWN, which replaces the list, while load-more bumps the page and appends with
 * MODE.UP. Setup in onActivityCreated must bind views and build the adapter before listeners are
 * attached.
 */
package com.valratia.seller.ui.alternative;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashSearchGoodsAdapter;
import com.valratia.seller.bean.BrandBean;
import com.valratia.seller.bean.MobileCashSearchGoodsBean;
import com.valratia.seller.bean.MobileCashSkuBean;
import com.valratia.seller.bean.SearchLevelBean;
import com.valratia.seller.dialog.AlternativeSkuDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.TabBrandView;
import com.valratia.view.TabClassfyView;
import com.valratia.view.TabRankTypeView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

// 补录商品-选择商品
public class AlternativeAddGoodsFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;//    返回
    private ImageView mIvScan;//    扫码
    private TextView mTvGoodsName;//    商品名称
    private ImageView mIvClear;//    清除商品名称
    private RelativeLayout mRlCart;//    购物车
    private TextView mTvNum;//    数量
    private LinearLayout mLlClassfy;//  分类
    private TextView mTvClassfy;//    分类
    private LinearLayout mLlRank;//  排序
    private TextView mTvRank;//    排序
    private LinearLayout mLlBrand;//  品牌
    private TextView mTvBrand;//   品牌
    private LinearLayout mLlType;//  类型
    private TextView mTvType;//   类型
    private RecyclerRefreshLayout mRefreshMain;//    refresh
    private RecyclerView mRvGoods;//  商品
    private MobileCashSearchGoodsAdapter mGoodsAdapter;//     商品列表适配器
    private EmptyLayout mEmptyLayout;//  缺省页

    private TabClassfyView mTabClassfy;//   分类
    private TabRankTypeView mTabRank;//   排序
    private TabBrandView mTabBrand;//   品牌
    private TabRankTypeView mTabType;//  类型

    /**
     * Read from the "shopId" argument, staying 0 when absent; it is sent with the search, category
     * and brand requests, while the SKU query uses the tapped bean's own shop id and the scan page
     * gets the member's shop id instead.
     */
    private long mLongShopId;//  本店id
    /**
     * Set in the adapter's onAdd before the SKU request starts and read later by addCart, so the
     * cart post always uses the goods tapped most recently.
     */
    private long mLongGoodsId;//    商品id
    /**
     * Stays null until onDataReset or the clear button sets it; requests add "keyword" only when
     * it is non-empty.
     */
    private String mKeyWord;//   关键字
    /**
     * One-based page sent with each search; a reload sets it back to 1 and load-more raises it by
     * one before requesting.
     */
    private int mIntPage = 1;//  页码
    private static final int REQUEST_SCAN = 100;//  扫码
    /**
     * 0 means no category filter, in which case neither level id is sent to the search or brand
     * requests.
     */
    private long oneLevelId = 0;//   一级ID
    private long threeLevelId = 0;//    三级ID
    /**
     * Empty means no brand filter and the "brandIds" parameter is left out.
     */
    private String brandIds = "";//     品牌ID

    /**
     * Set only after a non-null category list has loaded, so a failed or empty load leaves it
     * false and the next tap on the header requests again; once true, later taps reuse the list
     * without a new request.
     */
    private boolean isClassfy = false;//    是否获取过一级类目
    private boolean isBrand = false;//  是否获取过品牌

    /**
     * Starts empty rather than null, so "sort" is sent on every search; the rank tab replaces it
     * with its chosen value, including "DEFAULT".
     */
    private String mStrSort = "";//  排序
    /**
     * Stays null until the type tab reports a choice, so "goodsType" is left out of searches until
     * then; after a reset it holds "" and is sent empty.
     */
    private String mStrGoodsType;// 类型
    private String mStrLevelName;// 一级分类名称
    private String mStrBrandName;// 品牌名称

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_alternative_add_goods_layout, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // Pairs a white status bar with the dark setting from StatusBarCompat, both applied to the
        // host activity each time the view is created.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the shop id must be read before the first search, views must be bound
        // before the adapter and listeners use them, and the adapter must exist before
        // initListener registers its click callback.
        initBundleData();
        initVew(getView());
        initAdapter();
        initListener();
        searchGoodsResult(MODE.DOWN);
        getCartNum();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLongShopId = bundle.getLong("shopId", 0);
        }
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null && bundle.containsKey("keyWord")) {
            mKeyWord = bundle.getString("keyWord", "");
            mTvGoodsName.setText(mKeyWord);
            mIvClear.setVisibility(TextUtils.isEmpty(mKeyWord) ? View.GONE : View.VISIBLE);
            mIntPage = 1;
            searchGoodsResult(MODE.DOWN);
        }
    }

    private void initVew(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvScan = view.findViewById(R.id.iv_scan);
        mTvGoodsName = view.findViewById(R.id.tv_goods_name);
        mIvClear = view.findViewById(R.id.iv_clear);
        mRlCart = view.findViewById(R.id.rl_cart);
        mTvNum = view.findViewById(R.id.tv_num);
        mLlClassfy = view.findViewById(R.id.ll_classify);
        mTvClassfy = view.findViewById(R.id.tv_classify);
        mLlRank = view.findViewById(R.id.ll_rank);
        mTvRank = view.findViewById(R.id.tv_rank);
        mLlBrand = view.findViewById(R.id.ll_brand);
        mTvBrand = view.findViewById(R.id.tv_brand);
        mLlType = view.findViewById(R.id.ll_type);
        mTvType = view.findViewById(R.id.tv_type);
        mRefreshMain = view.findViewById(R.id.sv_main);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mTabClassfy = view.findViewById(R.id.tab_classify);
        mTabRank = view.findViewById(R.id.tab_rank);
        mTabBrand = view.findViewById(R.id.tab_brand);
        mTabType = view.findViewById(R.id.tab_type);
        mEmptyLayout = view.findViewById(R.id.empty_layout);

    }

    //初始化适配器
    private void initAdapter() {
        // The adapter starts with no rows; the first searchGoodsResult fills it, and
        // "REPLACECLIENT" is passed as it stands.
        mGoodsAdapter = new MobileCashSearchGoodsAdapter(getContext(), null, "REPLACECLIENT");
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mGoodsAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvGoodsName.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mRlCart.setOnClickListener(this);
        mLlClassfy.setOnClickListener(this);
        mLlRank.setOnClickListener(this);
        mLlBrand.setOnClickListener(this);
        mLlType.setOnClickListener(this);
        // Pull-to-refresh restarts at page 1 and replaces the rows, while load-more asks for the
        // next page and appends; both paths end with onComplete in the search callbacks.
        mRefreshMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                mIntPage++;
                searchGoodsResult(MODE.UP);
            }
        });
        mGoodsAdapter
                .setOnGoodsClickListener(new MobileCashSearchGoodsAdapter
                        .onGoodsClickListener() {
                    @Override
                    public void onAdd(MobileCashSearchGoodsBean bean) {
                        // Only the goods id is kept here; the shop id goes straight into the SKU
                        // request and is not stored.
                        mLongGoodsId = bean.getGoodsId();//保存商品ID
                        getGoodsSkuInfo(bean.getShopId(), bean.getGoodsId());
                    }
                });
        mTabClassfy.setCallBack(new TabClassfyView.ChooseLevelCallBack() {
            @Override
            public void selectResult(int positionFirst, SearchLevelBean firstClassfy, int
                    positionSecond) {
                mTabClassfy.setVisibility(View.GONE);
                mTvClassfy.setSelected(true);
                mTvClassfy.setText(firstClassfy.getOnThreeLevels().
                        get(positionSecond).getThreeName());
                oneLevelId = firstClassfy.getId();
                threeLevelId = firstClassfy.getOnThreeLevels().get(positionSecond).getId();
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }

            @Override
            public void onReset() {
                mTabClassfy.setVisibility(View.GONE);
                mTvClassfy.setSelected(false);
                mTvClassfy.setText("分类");
                oneLevelId = 0;
                threeLevelId = 0;
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });
        mTabBrand.setCallBack(new TabBrandView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String brandId, String brandName) {
                mTabBrand.setVisibility(View.GONE);
                if (TextUtils.isEmpty(brandId)) {
                    mTvBrand.setSelected(false);
                    mTvBrand.setText("品牌");
                    brandIds = "";
                }else{
                    mTvBrand.setSelected(true);
                    mTvBrand.setText(brandName);
                    brandIds = brandId;
                }
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });
        mTabRank.setCallBack(new TabRankTypeView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String typeName, String sort) {
                mTabRank.setVisibility(View.GONE);
                if (sort.equals("DEFAULT")) {
                    mTvRank.setSelected(false);
                    mTvRank.setText("排序");
                } else {
                    mTvRank.setSelected(true);
                    mTvRank.setText(typeName);
                }
                mStrSort = sort;
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });
        mTabType.setCallBack(new TabRankTypeView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String typeName, String sort) {
                mTabType.setVisibility(View.GONE);
                if (sort.equals("")) {
                    mTvType.setSelected(false);
                    mTvType.setText("类型");
                } else {
                    mTvType.setSelected(true);
                    mTvType.setText(typeName);
                }
                mStrGoodsType = sort;
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each filter header first hides the other three panels, so at most one panel is open at a
        // time; category and brand reuse a loaded list, while rank and type rebuild their panel
        // through upData with a mode string on every tap.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_scan:
                startScan();
                break;
            case R.id.tv_goods_name:
                Bundle bundle = new Bundle();
                // Opens the search page with fromType 2; a keyword chosen there comes back through
                // onDataReset.
                bundle.putInt("fromType", 2);
                openPage("mobile_cash_search", bundle, true);
                break;
            case R.id.iv_clear:
                // Clearing the keyword keeps the category, brand, sort and type filters and
                // reloads from page 1.
                mTvGoodsName.setText("");
                mKeyWord = "";
                mIvClear.setVisibility(View.GONE);
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
                break;
            case R.id.rl_cart:
                Bundle extras = new Bundle();
                extras.putInt("fromType", 2);
                // Opens the cart page with fromType 2; the badge is refreshed again in
                // onHiddenChanged when this page shows once more.
                openPage("alternative_details_or_cart", extras, false);
                break;
            case R.id.ll_classify:
                mTabRank.setVisibility(View.GONE);
                mTabBrand.setVisibility(View.GONE);
                mTabType.setVisibility(View.GONE);
                if (isClassfy) {//加载过数据，直接显示
                    mTabClassfy.showTabView();
                } else {
                    getLevelList();
                }
                break;
            case R.id.ll_rank:
                mTabClassfy.setVisibility(View.GONE);
                mTabBrand.setVisibility(View.GONE);
                mTabType.setVisibility(View.GONE);
                mTabRank.upData("rank");
                break;
            case R.id.ll_brand:
                mTabClassfy.setVisibility(View.GONE);
                mTabRank.setVisibility(View.GONE);
                mTabType.setVisibility(View.GONE);
                if (isBrand) {//加载过数据，直接显示
                    mTabBrand.showTabView();
                } else {
                    getBrandList();
                }
                break;
            case R.id.ll_type:
                mTabClassfy.setVisibility(View.GONE);
                mTabRank.setVisibility(View.GONE);
                mTabBrand.setVisibility(View.GONE);
                mTabType.upData("type");
                break;
        }
    }

    //页面隐藏和显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches the badge each time the fragment becomes visible again, so cart changes made
        // while another page was on top are shown.
        if (!hidden) {
            getCartNum();
        }
    }

    //商品id,sku规格弹框
    private void showSkuInfoDialog(MobileCashSkuBean bean) {
        // The dialog's onAdd hands back the chosen SKU id, barcode id and count; the cart post
        // starts before the dialog is dismissed, and onClose adds nothing beyond the normal close.
        AlternativeSkuDialog skuDialog = new AlternativeSkuDialog(getContext(), bean);
        skuDialog.setCancelable(true);
        skuDialog.setCanceledOnTouchOutside(true);
        skuDialog.setOnDialogClick(new AlternativeSkuDialog.onDialogClickListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onAdd(long shopSkuId, long barcodeId, String count) {
                addCart(shopSkuId, barcodeId, count);
                skuDialog.dismiss();
            }
        });
        skuDialog.show();
    }


    //获取一级分类
    private void getLevelList() {
        // Sends only the shop id and keyword, not the current category or brand; the response
        // needs a boolean "success", and on success an "items" array that fills the category
        // panel, otherwise an optional "message" is toasted.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", mLongShopId + "");
        if (!TextUtils.isEmpty(mKeyWord)) {
            params.put("keyword", mKeyWord);
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // The wait dialog is hidden before parsing, so a JSON or Gson error is only
                // printed and leaves the flag false for a retry.
                hideWaitDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<SearchLevelBean> beanList = gson.fromJson(object.getString("items"), new TypeToken<List<SearchLevelBean>>() {
                        }.getType());
                        if (beanList != null) {
                            mTabClassfy.upData(beanList);
                            isClassfy = true;
                        }
                    } else {
                        String mesage = "";
                        if (object.has("message"))
                            mesage = object.getString("message");
                        if (!TextUtils.isEmpty(mesage)) {
                            UIUtil.showToast(mesage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/goods/levelList", "normal");
    }

    //获取品牌
    private void getBrandList() {
        // Includes the selected category ids, so the brands listed match the category chosen when
        // this first loads; after isBrand is set, later taps show that cached list.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", mLongShopId + "");
        if (!TextUtils.isEmpty(mKeyWord)) {
            params.put("keyword", mKeyWord);
        }
        if (oneLevelId != 0) {
            params.put("oneLevelId", oneLevelId + "");
        }
        if (threeLevelId != 0) {
            params.put("threeLevelId", threeLevelId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<BrandBean> brandList = gson.fromJson(object.getString("items"), new TypeToken<List<BrandBean>>() {
                        }.getType());
                        if (brandList != null) {
                            mTabBrand.upData(brandList);
                            isBrand = true;
                        }
                    } else {
                        String mesage = "";
                        if (object.has("message"))
                            mesage = object.getString("message");
                        if (!TextUtils.isEmpty(mesage)) {
                            UIUtil.showToast(mesage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/brandManage/brandList", "normal");
    }

    //    获取商品列表的接口
    private void searchGoodsResult(final MODE mode) {
        // Builds the query from the current filter fields; for example keyword "milk", levels 5
        // and 12 and page 2 send shopId, source=REPLACE_CLIENT, keyword=milk, oneLevelId=5,
        // threeLevelId=12, sort="", page=2 and pageSize=10, with goodsType left out while it is
        // null.
        showWaitDialog();
        //获取列表结果
        final HashMap<String, String> params = new HashMap<>();
        params.put("shopId", mLongShopId + "");
        params.put("source", "REPLACE_CLIENT");
        if (!TextUtils.isEmpty(mKeyWord)) {
            params.put("keyword", mKeyWord);
        }
        if (oneLevelId != 0) {
            params.put("oneLevelId", oneLevelId + "");
        }
        if (threeLevelId != 0) {
            params.put("threeLevelId", threeLevelId + "");
        }
        if (!TextUtils.isEmpty(brandIds)) {
            params.put("brandIds", brandIds);
        }
        if (mStrSort != null) {
            params.put("sort", mStrSort);
        }
        if (mStrGoodsType != null) {
            params.put("goodsType", mStrGoodsType);
        }
        params.put("page", mIntPage + "");
        params.put("pageSize", "10");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // Ends the refresh or load-more spinner even on a network failure, so the list can
                // be pulled again.
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }

            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<MobileCashSearchGoodsBean> list = gson.fromJson(object.getString("items"), new TypeToken<List<MobileCashSearchGoodsBean>>() {
                        }.getType());
                        // A reload replaces the rows and hides the empty layout; an empty reload
                        // leaves the previous rows in the adapter and only switches the empty
                        // layout to error type 17.
                        if (mode == MODE.DOWN) {
                            if (list != null && list.size() > 0) {
                                mIntPage = 1;
                                mGoodsAdapter.updata(list);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                //无数据
                                mEmptyLayout.setErrorType(17);
                            }
                        } else if (mode == MODE.UP) {
                            // An extra page is appended to the rows; an empty page only shows a
                            // toast.
                            if (list != null && list.size() > 0) {
                                mGoodsAdapter.addData(list);
                            } else {
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        // A false "success" shows the network error layout only on a reload, and
                        // the response object is passed to CommonMethod.handleApiException in both
                        // modes.
                        if (mode == MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        CommonMethod.handleApiException(getMyActivity(), object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the error layout on a reload but only a toast on
                    // load-more, so rows already on screen stay visible.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                }
            }
        }, params, "/api/v4/goods/appSearchGoods", "normal");
    }

    //获取商品SKU信息
    private void getGoodsSkuInfo(long shopId, long goodsId) {
        // Uses the shop id carried by the tapped goods bean rather than mLongShopId; the
        // response's "data" object becomes the SKU bean that drives the dialog.
        showWaitDialog();
        // 获取商品的skuInfo
        final HashMap<String, String> skuParams = new HashMap<>();
        skuParams.put("shopId", shopId + "");
        skuParams.put("goodsId", goodsId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        MobileCashSkuBean bean = gson.fromJson(object.getString("data"), MobileCashSkuBean.class);
                        if (bean != null) {
                            showSkuInfoDialog(bean);
                        }
                    } else {
                        String mesage = "";
                        if (object.has("message"))
                            mesage = object.getString("message");
                        if (!TextUtils.isEmpty(mesage)) {
                            UIUtil.showToast(mesage);
                        }
                    }
                    // The wait dialog is hidden only after the dialog or message has been shown,
                    // and again in the catch block, so each response path hides it once.
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, skuParams, "/api/v4/goods/detail/getSkuInfo", "normal");
    }

    //获取购物车数量
    private void getCartNum() {
        //获取购物车数量
        HashMap<String, String> params = new HashMap<>();
        // Sends no parameters and shows no wait dialog; request errors are ignored and the badge
        // keeps its last state.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean success = obj.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // optInt falls back to 0 when "data" is missing or not a number, hiding
                        // the badge; counts above 9 are capped, so 3 shows "3" and 12 shows "9+".
                        int num = obj.optInt("data", 0);
                        if (num > 0) {
                            mTvNum.setVisibility(View.VISIBLE);
                            mTvNum.setText(num > 9 ? "9+" : (num + ""));
                        } else {
                            mTvNum.setVisibility(View.GONE);
                        }
                    } else {
                        mTvNum.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params, AppConstants.REPLACECLIENT_GETCARTCOUNT, "normal");
    }

    /**
     * 添加购物车
     */
    private void addCart(long shopSkuId, long barcodeId, String count) {
        // Pairs the stored mLongGoodsId with the SKU, barcode and count from the dialog; the count
        // string is sent as "cnt" unchanged.
        showWaitDialog();

        final HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", mLongGoodsId + "");
        params.put("shopSkuId", shopSkuId + "");
        params.put("barcodeId", barcodeId + "");
        params.put("cnt", count + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean success = obj.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // A successful add returns the new cart count in "data", shown with the
                        // same rule as getCartNum: 0 hides the badge and anything above 9 shows
                        // "9+".
                        int num = obj.optInt("data", 0);
                        if (num > 0) {
                            mTvNum.setVisibility(View.VISIBLE);
                            mTvNum.setText(num > 9 ? "9+" : (num + ""));
                        } else {
                            mTvNum.setVisibility(View.GONE);
                        }
                        UIUtil.showToast(getContext(), "添加成功");
                    } else {
                        mTvNum.setVisibility(View.GONE);
                        // A failed add hides the badge and toasts "message"; if that key is
                        // absent, getString throws, so the catch block hides the wait dialog
                        // without any toast.
                        UIUtil.showToast(getContext(), obj.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, params, AppConstants.REPLACECLIENT_ADDCART, "normal");
    }

    //    跳转到扫码界面的权限申请
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScan() {
        // Three outcomes: with the camera permission the scan page opens; without it, if
        // CommonMethod.isRequestPermissions allows asking for the "CAMERA_PERMISSION" pref key, a
        // confirm dialog asks first; otherwise only a settings hint is toasted.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Have permissions, do the thing!
            Bundle extras = new Bundle();
            // The scan page gets the logged-in member's shop id as a string, not mLongShopId, with
            // fromType "REPLACECLIENT" and scan mode 768 passed as they stand.
            extras.putString("shopId", AppConstants.member.getShopId());
            extras.putString("fromType", "REPLACECLIENT");
            extras.putInt("ScanMode", 768);
            openPage("mobile_cash_scan", extras, true);
        } else if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
            String rationale = getString(R.string.scan_permission_denied);
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Requests through EasyPermissions with REQUEST_SCAN, so a grant reruns this
                    // method and reaches the first branch to open the scanner.
                    EasyPermissions.requestPermissions(AlternativeAddGoodsFragment.this, getResources().getString(R.string.scan_permission_denied), REQUEST_SCAN, perms);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机权限");
                }
            }).show();
        } else {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相机权限");
        }
    }

}
