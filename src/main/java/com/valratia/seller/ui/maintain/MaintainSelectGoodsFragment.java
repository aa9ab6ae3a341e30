/*
 * Lets the user search a shop's goods by keyword, category, brand, sort order and goods type, then
 * pick SKUs into a selection list that is handed back to the previous page. Results come page by
 * page from searchGoodsResult: every filter change and pull-to-refresh resets to page 1 and
 * replaces the list, while load-more appends. Tapping a result's add button fetches its SKU info
 * and opens a dialog. The item chosen there, or a scanned item delivered through onDataReset, is
 * merged into mAlreadyList, and cartNum then redraws the kind/quantity summary. mGoodsType, read
 * from the arguments before the first request, decides the "type" sent to every endpoint, the
 * merge rule, and the bundle key the JSON-encoded selection is returned under.
 */
package com.valratia.seller.ui.maintain;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashSearchGoodsAdapter;
import com.valratia.seller.bean.BrandBean;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.seller.bean.MaintainGoodsSkuBean;
import com.valratia.seller.bean.MobileCashSearchGoodsBean;
import com.valratia.seller.bean.SearchLevelBean;
import com.valratia.seller.dialog.MaintainAlreadySelectGoodsDialog;
import com.valratia.seller.dialog.MaintainGoodsSkuDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.TabBrandView;
import com.valratia.view.TabClassfyView;
import com.valratia.view.TabRankTypeView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The fragment is the click listener for all header, filter and cart views, and it keeps the
 * filter state in fields that each request reads fresh when it builds its query.
 */
public class MaintainSelectGoodsFragment extends BaseFragment implements View.OnClickListener {
    private static final int REQUEST_SCAN = 100;
    private ImageView mIvBack, mIvScan, mIvClear;
    private TextView mTvGoodsName, mTvAlreadySelect, mTvClassfy, mTvRank, mTvBrand, mTvType, mTvCartNum;
    private LinearLayout mLlClassfy, mLlRank, mLlBrand, mLlType;
    private RecyclerRefreshLayout mRefreshMain;
    private RecyclerView mRvGoods;
    private TabClassfyView mTabClassfy;
    private TabRankTypeView mTabRank, mTabType;
    private TabBrandView mTabBrand;
    private EmptyLayout mEmptyLayout;
    private RelativeLayout mRlCart;
    /**
     * mGoodsType is expected to be "Goods" or "Slave". Any other value is sent as "SLAVE" to the
     * server, but it matches neither merge branch, so every added item is appended as a new entry.
     */
    private String mKeyWord, mGoodsType;
    /**
     * One-based page number sent as "page". Replacing (DOWN) loads reset it to 1, and failed or
     * empty appending loads step it back.
     */
    private int mIntPage = 1;
    private MobileCashSearchGoodsAdapter mGoodsAdapter;

    /**
     * Zero means no category filter; each id is put in a query only when it is nonzero.
     */
    private long oneLevelId = 0, threeLevelId = 0;
    /**
     * An empty brandIds means no brand filter. mStrSort starts as "", so a sort parameter is sent
     * even before the rank tab is used, while mStrGoodsType starts as null and is left out until
     * the type tab reports a choice.
     */
    private String brandIds = "", mStrSort = "", mStrBrandName, mStrLevelName, mStrGoodsType;
    /**
     * Each flag becomes true once its tab view has been filled from the server. Later taps then
     * only reshow the tab, which keeps the list from its first successful load.
     */
    private boolean isClassfy = false, isBrand = false;

    /**
     * The current selection, shared by reference with the already-selected dialog and serialized
     * to JSON on return. Entries are matched by barcode id, plus store id in "Slave" mode.
     */
    private List<MaintainGoodsBean> mAlreadyList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from whatever container the
        // base fragment adds it to.
        return inflater.inflate(R.layout.fragment_maintain_select_goods_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        //状态栏白色背景、深色字体
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first so mGoodsType is set before the first search uses it, and views
        // are bound before the adapter and listeners touch them. The closing cartNum shows the
        // summary of any slave list restored from the arguments.
        initBundleData();
        initVew(getView());
        initAdapter();
        initListener();
        searchGoodsResult(MODE.DOWN);
        cartNum();
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        if (data != null && data.containsKey("keyWord")) {
            mKeyWord = data.getString("keyWord", "");
            mTvGoodsName.setText(mKeyWord);
            mIvClear.setVisibility(TextUtils.isEmpty(mKeyWord) ? View.GONE : View.VISIBLE);
            mIntPage = 1;
            searchGoodsResult(MODE.DOWN);
        } else if (data != null && data.containsKey("MaintainScanGoods")) {
            MaintainGoodsBean goodsBean = (MaintainGoodsBean) data.getSerializable("MaintainScanGoods");
            // In "Goods" mode a matching barcode adds the scanned quantity (held 2, scanned 1,
            // giving 3). In "Slave" mode a matching barcode and store replace it (held 2, scanned
            // 1, giving 1). The early return stops after the first match.
            for (MaintainGoodsBean bean : mAlreadyList) {
                //商品
                if (mGoodsType.equals("Goods")) {
                    if (bean.getBarcodeId().equals(goodsBean.getBarcodeId())) {
                        bean.setNum(bean.getNum().add(goodsBean.getNum()));
                        cartNum();
                        return;
                    }
                } else if (mGoodsType.equals("Slave")) {    //副营
                    if (bean.getBarcodeId().equals(goodsBean.getBarcodeId()) && bean.getStoreId().equals(goodsBean.getStoreId())) {
                        bean.setNum(goodsBean.getNum());
                        cartNum();
                        return;
                    }
                }
            }
            // With no match, the scanned item becomes a new kind in the selection.
            mAlreadyList.add(goodsBean);
            cartNum();
        }
    }

    /**
     * Only "Slave" mode restores an earlier selection, from the JSON string under
     * "alreadySelectSlave"; "Goods" mode always starts with an empty list.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGoodsType = bundle.getString("GoodsType", "");
            String alreadyList = bundle.getString("alreadySelectSlave", "");
            //副营
            if (mGoodsType.equals("Slave") && !TextUtils.isEmpty(alreadyList)) {
                //已选择副营列表的处理
                Gson gson = new Gson();
                List<MaintainGoodsBean> list = gson.fromJson(alreadyList, new TypeToken<List<MaintainGoodsBean>>() {
                }.getType());
                mAlreadyList.addAll(list);
            }
        }
    }

    private void initVew(View mRootView) {
        mIvBack = mRootView.findViewById(R.id.iv_back);
        mIvScan = mRootView.findViewById(R.id.iv_scan);
        mTvGoodsName = mRootView.findViewById(R.id.tv_goods_name);
        mIvClear = mRootView.findViewById(R.id.iv_clear);
        mRlCart = mRootView.findViewById(R.id.rl_cart);
        mTvCartNum = mRootView.findViewById(R.id.tv_cart_count);
        mTvAlreadySelect = mRootView.findViewById(R.id.tv_select_already);
        mLlClassfy = mRootView.findViewById(R.id.ll_classify);
        mTvClassfy = mRootView.findViewById(R.id.tv_classify);
        mLlRank = mRootView.findViewById(R.id.ll_rank);
        mTvRank = mRootView.findViewById(R.id.tv_rank);
        mLlBrand = mRootView.findViewById(R.id.ll_brand);
        mTvBrand = mRootView.findViewById(R.id.tv_brand);
        mLlType = mRootView.findViewById(R.id.ll_type);
        mTvType = mRootView.findViewById(R.id.tv_type);
        mRefreshMain = mRootView.findViewById(R.id.sv_main);
        mRvGoods = mRootView.findViewById(R.id.rv_goods);
        mTabClassfy = mRootView.findViewById(R.id.tab_classify);
        mTabRank = mRootView.findViewById(R.id.tab_rank);
        mTabBrand = mRootView.findViewById(R.id.tab_brand);
        mTabType = mRootView.findViewById(R.id.tab_type);
        mEmptyLayout = mRootView.findViewById(R.id.empty_layout);
    }

    private void initAdapter() {
        // Created with no data; updata and addData in searchGoodsResult fill it later.
        mGoodsAdapter = new MobileCashSearchGoodsAdapter(getContext(), null);
        //设置布局管理器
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

        mRefreshMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // A pull-down restarts from the first page and replaces the list.
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request is sent. A network or parse
                // failure of the load-more, or an empty page, lowers it again.
                mIntPage++;
                searchGoodsResult(MODE.UP);
            }
        });

        mGoodsAdapter.setOnGoodsClickListener(new MobileCashSearchGoodsAdapter.onGoodsClickListener() {
            @Override
            public void onAdd(MobileCashSearchGoodsBean bean) {
                // Uses the shop id carried by the result row rather than the member's shop, so the
                // SKU lookup targets the shop that owns the goods.
                getGoodsSkuInfo(bean.getShopId(), bean.getGoodsId());
            }
        });

        mTabClassfy.setCallBack(new TabClassfyView.ChooseLevelCallBack() {
            @Override
            public void selectResult(int onPosition, SearchLevelBean bean, int threePosition) {
                // Only the chosen level's id and the id of the chosen third-level entry are kept;
                // onPosition is not read.
                mTabClassfy.setVisibility(View.GONE);
                mTvClassfy.setSelected(true);
                mTvClassfy.setText(bean.getOnThreeLevels().get(threePosition).getThreeName());
                oneLevelId = bean.getId();
                threeLevelId = bean.getOnThreeLevels().get(threePosition).getId();

                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }

            @Override
            public void onReset() {
                // Zeroing both ids drops them from the next query, and the label returns to its
                // default text.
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
            public void selectResult(String ids, String brandNames) {
                mTabBrand.setVisibility(View.GONE);
                // An empty id string clears the brand filter and restores the default label;
                // otherwise the tab shows the chosen brand names.
                if (TextUtils.isEmpty(ids)) {
                    mTvBrand.setSelected(false);
                    mTvBrand.setText("品牌");
                    brandIds = "";
                } else {
                    mTvBrand.setSelected(true);
                    mTvBrand.setText(brandNames);
                    brandIds = ids;
                }
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        mTabRank.setCallBack(new TabRankTypeView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String rankName, String sort) {
                mTabRank.setVisibility(View.GONE);
                // "DEFAULT" only removes the highlight. mStrSort is still set to "DEFAULT" and
                // sent with the next search.
                if (sort.equals("DEFAULT")) {
                    mTvRank.setSelected(false);
                    mTvRank.setText("排序");
                } else {
                    mTvRank.setSelected(true);
                    mTvRank.setText(rankName);
                }
                mStrSort = sort;
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });
        mTabType.setCallBack(new TabRankTypeView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String rankName, String sort) {
                mTabType.setVisibility(View.GONE);
                // An empty value removes the highlight. Because searchGoodsResult omits goodsType
                // only when it is null, an empty string is still sent as goodsType.
                if (sort.equals("")) {
                    mTvType.setSelected(false);
                    mTvType.setText("类型");
                } else {
                    mTvType.setSelected(true);
                    mTvType.setText(rankName);
                }
                mStrGoodsType = sort;
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_clear:
                mTvGoodsName.setText("");
                mKeyWord = "";
                mIvClear.setVisibility(View.GONE);
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
                break;
            case R.id.iv_scan:
                startScan();
                break;
            // Opening one filter dropdown hides the other three so only one is visible at a time.
            case R.id.ll_classify:
                mTabRank.setVisibility(View.GONE);
                mTabBrand.setVisibility(View.GONE);
                mTabType.setVisibility(View.GONE);
                // The first tap fetches the category tree, and getLevelList fills the tab; after a
                // successful load the cached tab is just shown.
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
                // The rank and type tabs fill themselves from a key string, without a request from
                // this fragment.
                mTabRank.upData("rank");
                break;
            case R.id.ll_brand:
                mTabClassfy.setVisibility(View.GONE);
                mTabRank.setVisibility(View.GONE);
                mTabType.setVisibility(View.GONE);
                // Same lazy pattern as the category tab, using getBrandList and isBrand.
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
            case R.id.rl_cart:
                Bundle cartBundle = new Bundle();
                cartBundle.putString("fromType", "CART");
                openPage("mobile_cash_order_goods_list", cartBundle, false);
                break;
            case R.id.tv_cart_count:
                showGoodsDialog();
                break;
            // Opens the search page with the current mode; a "keyWord" it sends back is handled by
            // onDataReset.
            case R.id.tv_goods_name:
                Bundle bundle = new Bundle();
                bundle.putInt("fromType", 1);
                bundle.putString("scanType", "MAINTIAN");
                bundle.putString("GoodsType", mGoodsType);
                openPage("mobile_cash_search", bundle, true);
                break;
            case R.id.tv_select_already:
                // "Goods" mode refuses to return an empty selection with a toast, while "Slave"
                // mode may return an empty list.
                if (mGoodsType.equals("Goods") && mAlreadyList.size() == 0) {
                    UIUtil.showToast(getContext(), "请选择商品");
                    return;
                }
                Gson gson = new Gson();
                Bundle bundleData = new Bundle();
                // The caller tells the modes apart by key: "MaintainGoodsList" for goods,
                // "SlaveGoodsList" otherwise.
                if (mGoodsType.equals("Goods")) {
                    bundleData.putString("MaintainGoodsList", gson.toJson(mAlreadyList));
                } else {
                    bundleData.putString("SlaveGoodsList", gson.toJson(mAlreadyList));
                }
                popBack(bundleData);
                break;
            default:
                break;
        }
    }

    //购物车商品数量显示
    private void cartNum() {
        // Kind count is the entry count, and quantity is the BigDecimal sum of every entry's num.
        // For example, entries of 2 and 1.5 give two kinds with a quantity of 3.5.
        int num = mAlreadyList.size();
        BigDecimal count = BigDecimal.valueOf(0);
        for (MaintainGoodsBean bean : mAlreadyList) {
            count = count.add(bean.getNum());
        }
        mTvCartNum.setText(String.format("种类%1$s，数量%2$s", num, count));
    }

    //已选择商品弹框
    private void showGoodsDialog() {
        // The dialog receives the live list. Its callback removes the returned entry from the same
        // list here, so the dialog and the fragment stay on one collection.
        MaintainAlreadySelectGoodsDialog dialog = new MaintainAlreadySelectGoodsDialog(getContext(), mAlreadyList, mGoodsType);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                if (object != null) {
                    MaintainGoodsBean bean = (MaintainGoodsBean) object;
                    mAlreadyList.remove(bean);
                }
                // The summary is recomputed 300 ms after every callback, including when no entry
                // was removed (object is null).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cartNum();
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    //商品规格弹框
    private void showSkuInfoDialog(MaintainGoodsSkuBean bean) {
        // The dialog receives the mode so it can build a MaintainGoodsBean fitting "Goods" or
        // "Slave" handling.
        MaintainGoodsSkuDialog dialog = new MaintainGoodsSkuDialog(getContext(), bean, mGoodsType);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDialogClick(new MaintainGoodsSkuDialog.onDialogClickListener() {
            @Override
            public void onAdd(MaintainGoodsBean bean) {
                // Uses the same merge rule as onDataReset: "Goods" adds quantities on a barcode
                // match, and "Slave" replaces the quantity on a barcode and store match.
                for (MaintainGoodsBean alreadyGoods : mAlreadyList) {
                    //商品规格--包含单规格
                    if (mGoodsType.equals("Goods")) {
                        if (alreadyGoods.getBarcodeId().equals(bean.getBarcodeId())) {
                            alreadyGoods.setNum(alreadyGoods.getNum().add(bean.getNum()));
                            cartNum();
                            return;
                        }
                    } else if (mGoodsType.equals("Slave")) {    //副营规格
                        if (alreadyGoods.getBarcodeId().equals(bean.getBarcodeId()) && alreadyGoods.getStoreId().equals(bean.getStoreId())) {
                            alreadyGoods.setNum(bean.getNum());
                            cartNum();
                            return;
                        }
                    }
                }
                // An unmatched SKU is appended and the summary redrawn.
                mAlreadyList.add(bean);
                cartNum();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the category tree for the current keyword and mode. No category ids are sent,
     * because this list is where they are chosen.
     */
    private void getLevelList() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", AppConstants.member.getShopId() + "");
        if (!TextUtils.isEmpty(mKeyWord)) {
            map.put("keyword", mKeyWord);
        }
        map.put("source", "MAINTAIN_ORDER");
        map.put("type", mGoodsType.equals("Goods") ? "GOODS" : "SLAVE");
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
                    // Only a successful response with a non-null list fills the tab and sets
                    // isClassfy. A failure shows the server message if one is present, and a parse
                    // exception is only logged, so the next tap tries again.
                    if (success) {
                        List<SearchLevelBean> mlist = gson.fromJson(object.getString("items"), new TypeToken<List<SearchLevelBean>>() {
                        }.getType());
                        if (mlist != null) {
                            mTabClassfy.upData(mlist);
                            isClassfy = true;
                        }
                    } else {
                        String message = object.has("message") ? object.getString("message") : "";
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/search/levelList", "normal");

    }

    /**
     * Fetches brands narrowed by the current keyword and any chosen category, so the brand list
     * reflects the filters set before the first load.
     */
    private void getBrandList() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", AppConstants.member.getShopId() + "");
        if (!TextUtils.isEmpty(mKeyWord)) {
            map.put("keyword", mKeyWord);
        }
        if (oneLevelId != 0) {
            map.put("oneLevelId", oneLevelId + "");
        }
        if (threeLevelId != 0) {
            map.put("threeLevelId", threeLevelId + "");
        }
        map.put("source", "MAINTAIN_ORDER");
        map.put("type", mGoodsType.equals("Goods") ? "GOODS" : "SLAVE");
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
                    // Success with a non-null list fills the brand tab and sets isBrand. Otherwise
                    // the server message, if any, is toasted and the flag stays false.
                    if (success) {
                        List<BrandBean> mlist = gson.fromJson(object.getString("items"), new TypeToken<List<BrandBean>>() {
                        }.getType());
                        if (mlist != null) {
                            mTabBrand.upData(mlist);
                            isBrand = true;
                        }
                    } else {
                        String message = object.has("message") ? object.getString("message") : "";
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/search/brandList", "normal");

    }

    /**
     * Builds one query from every filter field and asks for a page of results. DOWN replaces the
     * adapter's data and drives the empty layout, while UP appends, and on failure or an empty
     * page it steps mIntPage back and shows a toast.
     */
    private void searchGoodsResult(MODE mode) {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", AppConstants.member.getShopId() + "");
        if (!TextUtils.isEmpty(mKeyWord)) {
            map.put("keyword", mKeyWord);
        }
        if (oneLevelId != 0) {
            map.put("oneLevelId", oneLevelId + "");
        }
        if (threeLevelId != 0) {
            map.put("threeLevelId", threeLevelId + "");
        }
        if (!TextUtils.isEmpty(brandIds)) {
            map.put("brandIds", brandIds);
        }
        // Sort is sent whenever non-null, so the initial "" and a chosen "DEFAULT" both reach the
        // server.
        if (mStrSort != null) {
            map.put("sort", mStrSort);
        }
        if (mStrGoodsType != null) {
            map.put("goodsType", mStrGoodsType);
        }
        map.put("source", "MAINTAIN_ORDER");
        map.put("type", mGoodsType.equals("Goods") ? "GOODS" : "SLAVE");
        // Pages hold 10 items. For example, the third load-more after a refresh requests page 4.
        map.put("page", mIntPage + "");
        map.put("pageSize", "10");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // A failed append undoes the increment made in onLoadMore, so the next load-more
                // asks for the same page again.
                if (mode == MODE.UP) {
                    mIntPage--;
                }
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                // Ends the refresh or load-more animation before the body is parsed, so it stops
                // even when parsing fails.
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // A success without an "items" key sets error type 17, the same type an
                        // empty first page gets, and leaves the adapter's current rows as they
                        // are.
                        if (!object.has("items")) {
                            mEmptyLayout.setErrorType(17);
                            return;
                        }
                        List<MobileCashSearchGoodsBean> mlist = gson.fromJson(object.getString("items"), new TypeToken<List<MobileCashSearchGoodsBean>>() {
                        }.getType());
                        if (mode == MODE.DOWN) {
                            if (mlist != null && mlist.size() > 0) {
                                mIntPage = 1;
                                mGoodsAdapter.updata(mlist);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(17);
                            }
                        } else if (mode == MODE.UP) {
                            if (mlist != null && mlist.size() > 0) {
                                mGoodsAdapter.addData(mlist);
                            } else {
                                // An empty appended page steps the page back, so repeated
                                // load-more calls keep asking for the same page.
                                mIntPage--;
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        // A server-side failure changes the empty layout only for DOWN loads;
                        // CommonMethod.handleApiException receives the parsed response in both
                        // modes.
                        if (mode == MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        CommonMethod.handleApiException(getMyActivity(), object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the network-error layout for DOWN loads; for UP loads
                    // it undoes the page increment and shows a toast.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mIntPage--;
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/search", "normal");

    }

    //获取商品规格信息
    private void getGoodsSkuInfo(long mShopId, long mGoodsId) {
        // The wait dialog stays up until the response has been processed, so it is hidden only
        // after the SKU dialog has been created and shown.
        showWaitDialog();
        HashMap<String, String> map = new HashMap();
        map.put("shopId", mShopId + "");
        map.put("goodsId", mGoodsId + "");
        map.put("source", "MAINTAIN_ORDER");
        map.put("type", mGoodsType.equals("Goods") ? "GOODS" : "SLAVE");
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
                        // The SKU details come from the "data" object rather than an "items"
                        // array; a null result opens no dialog.
                        MaintainGoodsSkuBean mBean = gson.fromJson(object.getString("data"), MaintainGoodsSkuBean.class);
                        if (mBean != null) {
                            showSkuInfoDialog(mBean);
                        }
                    } else {
                        String message = object.has("message") ? object.getString("message") : "";
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/search/getSkuInfo", "normal");
    }

    /**
     * After the camera permission is granted for request code 100, the annotation runs this method
     * again, which then takes the first branch.
     */
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScan() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            Bundle bundle = new Bundle();
            // The member's shop id string is parsed to a long here, while the search requests send
            // it as text.
            bundle.putLong("shopId", Long.parseLong(AppConstants.member.getShopId()));
            bundle.putInt("ScanMode", 0x0300);
            bundle.putString("fromType", "MAINTAINSELECTGOODS");
            bundle.putString("GoodsType", mGoodsType);
            openPage("maintain_scan", bundle, false);
        } else {
            // The stored "CAMERA_PERMISSION" preference decides whether to ask. If asking is
            // allowed, a confirm dialog either requests the camera permission with code 100 or, on
            // refusal, shows a hint to enable it in the system settings. Otherwise only that hint
            // is shown.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String rationale = getString(R.string.scan_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", (dialog1, which) -> EasyPermissions.requestPermissions(MaintainSelectGoodsFragment.this,
                        MaintainSelectGoodsFragment.this.getResources().getString(R.string.scan_permission_denied),
                        100, perms), (dialog1, which) -> UIUtil.showToast(getMyActivity(),
                        "请在设置-应用-示例应用权限中设置相机权限")).show();
            } else {
                UIUtil.showToast(getMyActivity(),
                        "请在设置-应用-示例应用权限中设置相机权限");
            }

        }
    }
}
