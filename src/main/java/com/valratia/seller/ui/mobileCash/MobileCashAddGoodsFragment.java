/*
 * Lets a cashier browse one shop's goods, narrow them with filters, and add chosen SKUs to a
 * mobile cash cart. Fields hold the search state: keyword, category ids, brand ids, sort and goods
 * type. Every filter change resets the page to 1 and calls searchGoodsResult in DOWN mode, while
 * pull-to-load raises the page and calls it in UP mode. Tapping add on a row fetches SKU details
 * and shows a SKU dialog, whose add action posts to the cart and then refreshes the cart count
 * label. Category and brand panels fetch their option lists once and reuse them, and the scan
 * button opens a scan page only when camera permission is held.
 */
package com.valratia.seller.ui.mobileCash;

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
import com.valratia.seller.dialog.AlreadySelectGoodsDialog;
import com.valratia.seller.dialog.MobileCashSkuDialog;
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

/**
 * Implements OnClickListener so that one onClick switch handles every header, filter and cart view
 * registered in initListener.
 */
public class MobileCashAddGoodsFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack, mIvScan, mIvClear;
    private TextView mTvGoodsName, mTvAlreadySelect;
    private RelativeLayout mRlCart;
    private TextView mTvCartNum;
    private LinearLayout mLlClassfy, mLlRank, mLlBrand, mLlType;
    private TextView mTvClassfy, mTvRank, mTvBrand, mTvType;
    private TabClassfyView mTabClassfy;
    private TabBrandView mTabBrand;
    private TabRankTypeView mTabRank, mTabType;

    private RecyclerRefreshLayout mRefreshMain;
    private RecyclerView mRvGoods;
    private EmptyLayout mEmptyLayout;

    private MobileCashSearchGoodsAdapter mGoodsAdapter;

    /**
     * Current 1-based result page. It is raised before a load-more request, and restorePage lowers
     * it again if that request fails, so the same page can be asked for on the next attempt.
     */
    private int mIntPage = 1;

    /**
     * Selected first- and third-level category ids. A value of 0 means no category filter, and the
     * search and brand requests then leave that id out of the query.
     */
    private long oneLevelId = 0, threeLevelId = 0;
    /**
     * Brand id string taken from the brand panel. An empty string means no brand filter, and the
     * brandIds parameter is then omitted.
     */
    private String brandIds = "";
    /**
     * The sort starts as "" and is still sent, because only null is skipped. The goods type starts
     * as null and is omitted until the type panel picks a value; after that even "" is sent.
     */
    private String mStrSort = "", mStrGoodsType;

    /**
     * Set after the category or brand option list first loads, so later taps on that filter reopen
     * the cached panel instead of requesting again. Nothing clears them, so the brand list
     * reflects whatever category was selected at its first load.
     */
    private boolean isClassfy = false, isBrand = false;


    /**
     * Search keyword. Null or empty keeps it out of every query.
     */
    private String mKeyWord;
    private String mStrLevelName, mStrBrandName;

    private static final int REQUEST_SCAN = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_cash_add_goods_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // Colors the status bar white (#ffffff) each time the view is created.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. Views must be bound before the adapter is attached to mRvGoods, and
        // the adapter must exist before initListener registers its goods click listener. The first
        // DOWN search then loads page 1 with no keyword or category filter.
        initVew(getView());
        initAdapter();
        initListener();
        searchGoodsResult(MODE.DOWN);
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        // Only a bundle carrying "keyWord" triggers a new search. The other filters stay as they
        // were, an empty keyword hides the clear button, and the page goes back to 1 before the
        // DOWN search.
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
        mTvCartNum = view.findViewById(R.id.tv_cart_count);
        mTvAlreadySelect = view.findViewById(R.id.tv_select_already);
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

    private void initAdapter() {
        // The adapter starts with a null list; rows arrive through updata on refresh and through
        // addData on load-more.
        mGoodsAdapter = new MobileCashSearchGoodsAdapter(getContext(), null);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mGoodsAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvGoodsName.setOnClickListener(this);
        mTvAlreadySelect.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mRlCart.setOnClickListener(this);
        mLlClassfy.setOnClickListener(this);
        mLlRank.setOnClickListener(this);
        mLlBrand.setOnClickListener(this);
        mLlType.setOnClickListener(this);
        mTvCartNum.setOnClickListener(this);

        // Refresh restarts at page 1 and replaces the list. Load-more raises the page first, so
        // searchGoodsResult sends the next number: after page 2 it asks for page 3, and
        // restorePage puts it back to 2 if that request fails.
        mRefreshMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                mIntPage = mIntPage + 1;
                searchGoodsResult(MODE.UP);
            }
        });

        mGoodsAdapter.setOnGoodsClickListener(new MobileCashSearchGoodsAdapter.onGoodsClickListener() {
            @Override
            public void onAdd(MobileCashSearchGoodsBean item) {
                // Each add tap costs one SKU request for the row's own shop and goods. The cart
                // itself changes only later, from the SKU dialog.
                getGoodsSkuInfo(item.getShopId(), item.getGoodsId());
            }
        });

        mTabClassfy.setCallBack(new TabClassfyView.ChooseLevelCallBack() {
            @Override
            public void selectResult(int oneIndex, SearchLevelBean searchLevelBean, int threeIndex) {
                // threeIndex must be a valid index into getOnThreeLevels, or get throws. The
                // first-level id comes from the bean and the third-level id from the chosen entry,
                // and the chosen third-level name becomes the label before a fresh page-1 search.
                mTabClassfy.setVisibility(View.GONE);
                mTvClassfy.setSelected(true);
                mTvClassfy.setText(searchLevelBean.getOnThreeLevels().get(threeIndex).getThreeName());

                oneLevelId = searchLevelBean.getId();
                threeLevelId = searchLevelBean.getOnThreeLevels().get(threeIndex).getId();
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }

            @Override
            public void onReset() {
                // Reset sets both ids to 0 and restores the "分类" label, so the next search drops
                // the category filter.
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
                // An empty brand id from the panel counts as clearing the filter. The label goes
                // back to "品牌" and brandIds becomes "", so it is left out of the query.
                if (TextUtils.isEmpty(brandId)) {
                    mTvBrand.setSelected(false);
                    mTvBrand.setText("品牌");
                    brandIds = "";
                } else {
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
            public void selectResult(String sortName, String sort) {
                mTabRank.setVisibility(View.GONE);
                // "DEFAULT" only decides how the label looks; the value is still stored in
                // mStrSort and sent with the search. sort must be non-null, or equals throws.
                if (sort.equals("DEFAULT")) {
                    mTvRank.setSelected(false);
                    mTvRank.setText("排序");
                } else {
                    mTvRank.setSelected(true);
                    mTvRank.setText(sortName);
                }
                mStrSort = sort;
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        mTabType.setCallBack(new TabRankTypeView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String typeName, String goodsType) {
                mTabType.setVisibility(View.GONE);
                // An empty goodsType restores the "类型" label but is still sent as an empty
                // goodsType, because mStrGoodsType is no longer null.
                if (goodsType.equals("")) {
                    mTvType.setSelected(false);
                    mTvType.setText("类型");
                } else {
                    mTvType.setSelected(true);
                    mTvType.setText(typeName);
                }
                mStrGoodsType = goodsType;
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // The back arrow and the already-selected text both leave the page the same way.
            case R.id.iv_back:
            case R.id.tv_select_already:
                popBack(null);
                break;
            case R.id.tv_goods_name:
                // The keyword is edited on a separate search page opened with an int fromType of
                // 1; this page only displays the keyword.
                bundle = new Bundle();
                bundle.putInt("fromType", 1);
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
                bundle = new Bundle();
                // Here fromType goes into the bundle as the String "CART", while the search page
                // gets an int.
                bundle.putString("fromType", "CART");
                openPage("mobile_cash_order_goods_list", bundle, false);
                break;
            case R.id.ll_classify:
                // Each filter tap first hides the other three panels, so at most one panel is
                // open. The category list is requested until it loads successfully once, and after
                // that the cached panel is simply shown.
                mTabRank.setVisibility(View.GONE);
                mTabBrand.setVisibility(View.GONE);
                mTabType.setVisibility(View.GONE);

                if (!isClassfy) {
                    getLevelList();
                } else {
                    mTabClassfy.showTabView();
                }
                break;
            case R.id.ll_rank:
                mTabClassfy.setVisibility(View.GONE);
                mTabBrand.setVisibility(View.GONE);
                mTabType.setVisibility(View.GONE);
                // The rank and type panels share the TabRankTypeView class and are told apart only
                // by the key passed to upData, "rank" or "type".
                mTabRank.upData("rank");
                break;
            case R.id.ll_brand:
                mTabClassfy.setVisibility(View.GONE);
                mTabRank.setVisibility(View.GONE);
                mTabType.setVisibility(View.GONE);
                if (!isBrand) {
                    getBrandList();
                } else {
                    mTabBrand.showTabView();
                }
                break;
            case R.id.ll_type:
                mTabClassfy.setVisibility(View.GONE);
                mTabRank.setVisibility(View.GONE);
                mTabBrand.setVisibility(View.GONE);
                mTabType.upData("type");
                break;
            case R.id.tv_cart_count:
                // Tapping the count text opens the selected-goods dialog, while the cart area
                // opens the order goods page.
                showGoodsDialog();
                break;
            case R.id.iv_scan:
                startScan();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the cart count whenever the fragment becomes visible again, such as after
        // returning from a page opened over it. Nothing happens when it is hidden.
        if (!hidden) {
            getCartNum();
        }
    }


    private void showGoodsDialog() {
        AlreadySelectGoodsDialog cartDialog = new AlreadySelectGoodsDialog(getContext());
        cartDialog.setCancelable(true);
        cartDialog.setCanceledOnTouchOutside(true);
        // Refreshing on dismiss makes the label match whatever the dialog left in the cart.
        cartDialog.setOnDismissListener(new AlreadySelectGoodsDialog.onDismissListener() {
            @Override
            public void onDismiss() {
                //刷新购物车数量
                getCartNum();
            }
        });
        cartDialog.show();
    }

    private void showSkuInfoDialog(MobileCashSkuBean skuBean) {
        MobileCashSkuDialog skuDialog = new MobileCashSkuDialog(getContext(), skuBean);
        skuDialog.setCancelable(true);
        skuDialog.setCanceledOnTouchOutside(true);
        skuDialog.setOnDialogClick(new MobileCashSkuDialog.onDialogClickListener() {
            @Override
            public void onAdd(long skuId, long barcodeId, double num) {
                // The cart request is sent and the dialog closed at once, without waiting for the
                // response; onClose adds nothing.
                addCart(skuId, barcodeId, num);
                skuDialog.dismiss();
            }

            @Override
            public void onClose() {
            }
        });
        skuDialog.show();
    }

    /**
     * 获取分类
     */
    private void getLevelList() {
        // Category options depend only on the shop and the current keyword. A success marks
        // isClassfy. A failure with a message shows it as a toast, and one without a message is
        // silent. Parse errors are only logged and leave isClassfy false, so the next tap retries.
        showWaitDialog();
        String url = "/api/v4/goods/mobile/cashier/search/levelList";
        HashMap<String, String> datas = new HashMap<>();
        datas.put("shopId", "" + AppConstants.member.getShopId());
        if (!TextUtils.isEmpty(mKeyWord)) {
            datas.put("keyword", mKeyWord);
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
                    JSONObject jObj = new JSONObject(response);
                    boolean isSuccess = jObj.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        List<SearchLevelBean> list = gson.fromJson(jObj.getString("items"), new TypeToken<List<SearchLevelBean>>() {
                        }.getType());
                        if (list != null) {
                            mTabClassfy.upData(list);
                            isClassfy = true;
                        }
                    } else {
                        String msg = "";
                        if (jObj.has("message")) {
                            msg = jObj.getString("message");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, datas, url, "normal");
    }

    /**
     * 获取品牌
     */
    private void getBrandList() {
        // Brand options are narrowed by the keyword and by any category selected at the moment of
        // this request.
        showWaitDialog();
        String url = "/api/v4/goods/mobile/cashier/search/brandList";
        HashMap<String, String> datas = new HashMap<>();
        datas.put("shopId", "" + AppConstants.member.getShopId());
        if (!TextUtils.isEmpty(mKeyWord)) {
            datas.put("keyword", mKeyWord);
        }
        if (oneLevelId != 0) {
            datas.put("oneLevelId", "" + oneLevelId);
        }
        if (threeLevelId != 0) {
            datas.put("threeLevelId", "" + threeLevelId);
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
                    JSONObject jObj = new JSONObject(response);
                    boolean isSuccess = jObj.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        List<BrandBean> list = gson.fromJson(jObj.getString("items"), new TypeToken<List<BrandBean>>() {
                        }.getType());
                        if (list != null) {
                            mTabBrand.upData(list);
                            isBrand = true;
                        }
                    } else {
                        String msg = "";
                        if (jObj.has("message")) {
                            msg = jObj.getString("message");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, datas, url, "normal");
    }

    /**
     * 查询结果
     */
    private void searchGoodsResult(MODE mode) {
        // shopId, page and pageSize (10) are always sent, and the other parameters only when set.
        // For example, the first load sends shopId, sort "", page "1" and pageSize "10".
        showWaitDialog();
        String url = "/api/v4/goods/mobile/cashier/search";
        HashMap<String, String> datas = new HashMap<>();
        datas.put("shopId", "" + AppConstants.member.getShopId());
        if (!TextUtils.isEmpty(mKeyWord)) {
            datas.put("keyword", mKeyWord);
        }
        if (oneLevelId != 0) {
            datas.put("oneLevelId", "" + oneLevelId);
        }
        if (threeLevelId != 0) {
            datas.put("threeLevelId", "" + threeLevelId);
        }
        if (!TextUtils.isEmpty(brandIds)) {
            datas.put("brandIds", brandIds);
        }
        if (mStrSort != null) {
            datas.put("sort", mStrSort);
        }
        if (mStrGoodsType != null) {
            datas.put("goodsType", mStrGoodsType);
        }
        datas.put("page", "" + mIntPage);
        datas.put("pageSize", "10");
        // Captures the page this request asked for, so restorePage can compare it with mIntPage if
        // the response fails.
        final int requestPage = mIntPage;

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // A network failure rolls back a load-more page and stops the refresh indicator.
                restorePage(mode, requestPage);
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                // The indicator is stopped before parsing, so it ends on every response path,
                // including parse errors.
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean isSuccess = jObj.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        List<MobileCashSearchGoodsBean> list = gson.fromJson(jObj.getString("items"), new TypeToken<List<MobileCashSearchGoodsBean>>() {
                        }.getType());
                        // DOWN replaces the rows and hides the empty layout. An empty result
                        // switches the empty layout to state 17 and does not touch the adapter.
                        if (mode == MODE.DOWN) {
                            if (list != null && list.size() > 0) {
                                mIntPage = 1;
                                mGoodsAdapter.updata(list);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(17);
                            }
                        } else if (mode == MODE.UP) {
                            // UP appends rows. An empty page only shows the "暂无更多数据" toast and
                            // keeps the raised page number.
                            if (list != null && list.size() > 0) {
                                mGoodsAdapter.addData(list);
                            } else {
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        // When the server reports failure, a refresh shows the network-error
                        // state. In both modes the page is rolled back and the JSON is passed to
                        // handleApiException.
                        if (mode == MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        restorePage(mode, requestPage);
                        CommonMethod.handleApiException(getMyActivity(), jObj);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors show the network-error state on refresh. On load-more they show
                    // a failure toast and roll back the page.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        UIUtil.showToast(getActivity(), "获取数据失败");
                        restorePage(mode, requestPage);
                    }
                }
            }
        }, datas, url, "normal");
    }

    /**
     * Rolls back only load-more pages, and only when no other request has moved mIntPage since.
     * For example, if a load-more of page 3 fails, mIntPage 3 equals requestPage 3, so it becomes
     * 2. If a refresh reset it to 1 meanwhile, 1 is not 3, so it stays 1.
     */
    private void restorePage(MODE mode, int requestPage) {
        if (mode == MODE.UP && mIntPage == requestPage) {
            mIntPage = requestPage - 1;
        }
    }

    private void getGoodsSkuInfo(long shopId, long goodsId) {
        showWaitDialog();
        String url = "/api/v4/goods/mobile/cashier/search/getSkuInfo";
        HashMap<String, String> datas = new HashMap<>();
        // Uses the row's own shopId rather than the member's shop id used by the search requests.
        datas.put("shopId", "" + shopId);
        datas.put("goodsId", "" + goodsId);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // The wait dialog stays up until the SKU dialog is shown and is hidden on both the
                // normal and the exception path. A success with null data shows nothing.
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean isSuccess = jObj.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        MobileCashSkuBean skuBean = gson.fromJson(jObj.getString("data"), MobileCashSkuBean.class);
                        if (skuBean != null) {
                            showSkuInfoDialog(skuBean);
                        }
                    } else {
                        String msg = "";
                        if (jObj.has("message")) {
                            msg = jObj.getString("message");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }

            }

        }, datas, url, "normal");

    }


    private void getCartNum() {
        // Sends an empty parameter map. A missing kindNum or num key counts as 0. A network error
        // or parse error leaves the label unchanged, while a reported failure writes "种类0，数量0".
        HashMap<String, String> datas = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean isSuccess = jObj.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        JSONObject jData = jObj.getJSONObject("data");
                        int kindNum = 0;
                        double num = 0;
                        if (jData.has("kindNum")) {
                            kindNum = jData.getInt("kindNum");
                        }
                        if (jData.has("num")) {
                            num = jData.getDouble("num");
                        }
                        // %s renders the double with its fraction: kindNum 3 and num 5 give
                        // "种类3，数量5.0".
                        mTvCartNum.setText(String.format("种类%1$s，数量%2$s", kindNum, num));
                    } else {
                        mTvCartNum.setText(String.format("种类%1$s，数量%2$s", 0, 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, datas, "/api/v4/goods/mobile/cashier/cart/getNumV2", "normal");
    }


    /**
     * 添加购物车
     *
     * @param sku_id     skuid
     * @param barcode_id 条码id
     */
    private void addCart(long sku_id, long barcode_id, double num) {
        showWaitDialog();
        String url = "/api/v4/goods/mobile/cashier/cart/add";
        HashMap<String, String> datas = new HashMap<>();
        datas.put("skuId", "" + sku_id);
        datas.put("barcodeId", "" + barcode_id);
        // The quantity is sent as the double's string, so 2 becomes "2.0".
        datas.put("num", "" + num);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean isSuccess = jObj.getBoolean("success");
                    Gson gson = new Gson();
                    // A success refreshes the count before the toast. On failure, a missing
                    // "message" key makes getString throw; the catch then hides the wait dialog.
                    if (isSuccess) {
                        getCartNum();
                        UIUtil.showToast(getContext(), "添加成功");
                    } else {
                        UIUtil.showToast(getContext(), jObj.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }

        }, datas, url, "normal");
    }


    /**
     * The annotation ties this method to REQUEST_SCAN, the same code passed to requestPermissions
     * below.
     */
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScan() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            Bundle bundle = new Bundle();
            // getShopId is parsed as a long, so a non-numeric id throws NumberFormatException
            // before the scan page opens.
            bundle.putLong("shopId", Long.parseLong(AppConstants.member.getShopId()));
            bundle.putInt("ScanMode", 0x300);
            bundle.putString("SCANCODE", "GoodsCode");
            openPage("mobile_cash_scan_new", bundle, false);
        } else {
            // Without camera permission, a true result from this stored check shows a confirm
            // dialog. Its positive button requests CAMERA with REQUEST_SCAN, and its negative
            // button shows a hint to enable the camera in settings. Otherwise only that hint toast
            // appears.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String strMessage = getString(R.string.scan_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", strMessage, "确定", "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                EasyPermissions.requestPermissions(MobileCashAddGoodsFragment.this, getResources().getString(R.string.scan_permission_denied), REQUEST_SCAN, perms);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
                            }
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
            }
        }
    }
}
