/*
 * Searches and filters the buyer goods list, reusing HomeGoodsCommonFragment for the grid, paging
 * and empty states, and adding a title bar, an optional search box and a four-way sort bar.
 * initBundleData reads the arguments once. After that, the only state that changes is the
 * submitted words in mStrTitle and the chosen sort in mStrSort. Submitting a search or tapping a
 * sort tab stores the new value and calls onLazyLoad, which restarts from page 1. requestListData
 * builds every page, load-more pages included, from the current fields, so paging always continues
 * with the latest filter and sort.
 */
package com.valratia.user.ui.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * goods_search and door_goods_search: the buyer's goods list (prd_list_new), narrowed by the words
 * typed in the search box (shown when "isSearch"), by the brand ("brand_id", titled "brand_title"),
 * a category level ("oneLevelId" / "twoLevelId" / "threeLevelId") or one shop ("shopId", titled
 * "merchant_name"), in the order of the sort bar: 综合 (viewCntDesc), 销量 (setCntDesc), price up
 * (priceAsc) or down (priceDesc). Plain form of seller.ui.goods.SellerGoodsSearchFragment; the grid,
 * paging, empty states and the tap that opens goods_detail are HomeGoodsCommonFragment's.
 */
public class GoodsSearchFragment extends HomeGoodsCommonFragment implements View.OnClickListener {

    private static final String TAG = "GoodsSearchFragment";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlSearch;
    private EditText mEtSearch;
    private TextView mTvSearch;
    private TextView mTvSortDefault, mTvSalesVolume, mTvPriceLow, mTvPriceHigh;

    /**
     * Only decides whether the search row is shown. A list opened without it can still carry
     * brand, category or shop filters.
     */
    private boolean isSearch;
    /**
     * The last submitted words, not the live box text. Typing without submitting changes no
     * request, and load-more keeps using this value.
     */
    private String mStrTitle = "";
    /**
     * The starting value matches the tab that onActivityCreated highlights.
     */
    private String mStrSort = "viewCntDesc";
    private String mStrPageTitle;
    /**
     * Null when the argument is absent, so requestListData omits the matching parameter instead of
     * sending 0.
     */
    private Integer mIntOneLevelId, mIntTwoLevelId, mIntThreeLevelId, mIntBrandId;
    private Long mLongShopId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_search, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    protected void initBundleData() {
        Bundle arg = getArguments();
        if (arg == null) {
            return;
        }
        // Defaults to false, so the search row stays hidden unless it is asked for.
        isSearch = arg.getBoolean("isSearch", false);
        if (arg.containsKey("oneLevelId")) {
            mIntOneLevelId = arg.getInt("oneLevelId");
        }
        if (arg.containsKey("twoLevelId")) {
            mIntTwoLevelId = arg.getInt("twoLevelId");
        }
        if (arg.containsKey("threeLevelId")) {
            mIntThreeLevelId = arg.getInt("threeLevelId");
        }
        if (arg.containsKey("brand_id")) {
            mIntBrandId = arg.getInt("brand_id");
        }
        if (arg.containsKey("shopId")) {
            mLongShopId = arg.getLong("shopId");
        }
        // The page is titled by the brand or the shop it shows.
        mStrPageTitle = arg.containsKey("merchant_name") ? arg.getString("merchant_name") : arg.getString("brand_title");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The grid and its first page come from HomeGoodsCommonFragment; then the search box and
        // the sort bar are bound.
        super.onActivityCreated(savedInstanceState);
        // The first request may already have been sent by super. It reads only fields and
        // defaults, never these views, so binding them afterwards is fine.
        View view = getView();
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mLlSearch = view.findViewById(R.id.ll_search);
        mEtSearch = view.findViewById(R.id.et_search);
        mTvSearch = view.findViewById(R.id.tv_search);
        mTvSortDefault = view.findViewById(R.id.tv_sort_default);
        mTvSalesVolume = view.findViewById(R.id.tv_sales_volume);
        mTvPriceLow = view.findViewById(R.id.tv_price_low);
        mTvPriceHigh = view.findViewById(R.id.tv_price_high);
        // Without a brand or shop name, the layout's own title text stays.
        if (!TextUtils.isEmpty(mStrPageTitle)) {
            mTvTitle.setText(mStrPageTitle);
        }
        mLlSearch.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        showSort(mTvSortDefault);

        mIvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mTvSortDefault.setOnClickListener(this);
        mTvSalesVolume.setOnClickListener(this);
        mTvPriceLow.setOnClickListener(this);
        mTvPriceHigh.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits. Other actions return false and are
                // handled as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_search:
                startSearch();
                break;
            case R.id.tv_sort_default:
                sortBy("viewCntDesc", mTvSortDefault);
                break;
            case R.id.tv_sales_volume:
                sortBy("setCntDesc", mTvSalesVolume);
                break;
            case R.id.tv_price_low:
                sortBy("priceAsc", mTvPriceLow);
                break;
            case R.id.tv_price_high:
                sortBy("priceDesc", mTvPriceHigh);
                break;
            default:
                break;
        }
    }

    /** Lists the goods holding the typed words (all goods for an empty box) from page 1. */
    private void startSearch() {
        // Trimmed, so a box of spaces counts as empty. requestListData then drops likeName and
        // lists all goods again.
        mStrTitle = mEtSearch.getText().toString().trim();
        // getActivity() is null once the fragment is detached. The keyboard step is then skipped,
        // but the reload still runs.
        if (getActivity() != null) {
            UIUtil.hideKeyboard(getActivity());
        }
        onLazyLoad();
    }

    /**
     * Records the sort, recolours the tabs and reloads from page 1. Tapping the tab that is
     * already chosen still reloads.
     */
    private void sortBy(String sort, TextView tab) {
        mStrSort = sort;
        showSort(tab);
        onLazyLoad();
    }

    /** The chosen sort reads red, the others grey. */
    private void showSort(TextView chosen) {
        // All four tabs are recoloured each time, so exactly one reads as chosen when it is one of
        // them.
        for (TextView tab : new TextView[]{mTvSortDefault, mTvSalesVolume, mTvPriceLow, mTvPriceHigh}) {
            tab.setTextColor(Color.parseColor(tab == chosen ? "#FFE02E24" : "#FF666666"));
        }
    }

    @Override
    protected void requestListData(StringCallback callback, int page) {
        // Only filters that are set are sent, while sort and page always are. For example, brand 5
        // sorted by price up on page 2 sends brandId=5, sort=priceAsc, page=2.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(mStrTitle)) {
            map.put("likeName", mStrTitle);//商品名称
        }
        if (mIntBrandId != null) {
            map.put("brandId", mIntBrandId + "");
        }
        if (mIntOneLevelId != null) {
            map.put("oneLevel", mIntOneLevelId + "");
        }
        if (mIntTwoLevelId != null) {
            map.put("twoLevel", mIntTwoLevelId + "");
        }
        if (mIntThreeLevelId != null) {
            map.put("threeLevel", mIntThreeLevelId + "");
        }
        if (mLongShopId != null) {
            map.put("shopId", mLongShopId + "");
        }
        map.put("sort", mStrSort);//默认：viewCntDesc，销量：setCntDesc，价格升序：priceAsc，价格降序：priceDesc
        map.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, map, AppConstants.prd_list_new, "normal");
    }
}
