/*
 * Shows a searchable, paged list of bank branches for the bank and city area passed in the
 * arguments, and returns the row the user taps to the previous page. Every fresh search (first
 * load, search key, text change, pull to refresh, retry on the empty view) asks for page 1 through
 * requestInitDataNew with downListener. A load-more asks for page mIntPage + 1 with upListener.
 * Both callbacks feed parseListDataNew, which either replaces or appends adapter data and moves
 * mIntPage. mIntPage and mStrSearchContent are shared by every request path, so the latest typed
 * text and page always decide the next request.
 */
package com.valratia.seller.ui.cash;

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
import com.valratia.bean.OpeningBankSearchBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class OpeningBankSearchFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "OpeningBankSearchFragment";


    /**
     * Copied from the arguments in initBundleData and sent as request parameters on every page
     * request; each stays null when its key is absent.
     */
    private String aprValue ;
    private String aprShowmsg ;
    private String cityAreacode ;

    private WRecyclerView mRvMain;
    private EmptyLayout mFlEmptyData;

    /**
     * Holds only the most recently parsed page, since each response replaces it; the adapter owns
     * the full displayed list.
     */
    private List<OpeningBankSearchBean> mListGoodsInfoBean = new ArrayList<OpeningBankSearchBean>();
    /**
     * Last page number successfully shown: fresh searches reset it to 1, and it grows only when a
     * load-more page comes back non-empty.
     */
    private int mIntPage = 1;
    private GoodsSearchAdapter mGoodsSearchAdapter;


    private ImageView mIvBack;
    private ClearEditText mEtSearch;
    private OptionSearch mOptionSearch;
    /**
     * Trimmed search text, null until the first edit, so the initial search is sent without a
     * likeName filter.
     */
    private String mStrSearchContent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_opening_bank_search, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();

    }

    /**
     * White status bar with dark icons; re-applied in onHiddenChanged because another page may
     * have changed it while this one was hidden.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * The order matters: initView must bind mRvMain before initData sets its adapter, and initData
     * must create mGoodsSearchAdapter before initListener registers the load-more listener on it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Each value is copied only when its key is present, so a missing key leaves that field null.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {


            if (bundle.containsKey("aprValue")) {

                /**总行ID**/
                aprValue = bundle.getString("aprValue");

            }
            if (bundle.containsKey("aprShowmsg")) {

                /**总行名称**/
                aprShowmsg = bundle.getString("aprShowmsg");

            }
            if (bundle.containsKey("cityAreacode")) {

                /**选择地市区域码**/
                cityAreacode = bundle.getString("cityAreacode");

            }

        }


    }

    private void initView(View view) {

        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEtSearch = (ClearEditText) view.findViewById(R.id.et_search_name);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);

        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Draws a 1dp light grey divider between rows, converted to pixels for the screen density.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1.0F), Color.parseColor("#FFE6E9EE")));

        mFlEmptyData = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);


    }


    private void initData() {
        // The listener ignores the keyword it receives; startSearch reads mStrSearchContent, which
        // afterTextChanged sets before handing the same text to mOptionSearch.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {

            @Override
            public void getKeyword(String keyword) {
                startSearch();
            }
        });

        // Starts with no data; the first response fills it through setNewData.
        mGoodsSearchAdapter =new GoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mGoodsSearchAdapter);

        // Loads page 1 right away, with no text filter.
        startSearch();

    }

    private void initListener() {


        mIvBack.setOnClickListener(this);


        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search here; returning false leaves
                // the event unconsumed so the editor still does its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }

        });

        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Stored first, because the request built later through mOptionSearch reads this
                // field rather than the keyword it is passed.
                mStrSearchContent = arg0.toString().trim();

                mOptionSearch.optionSearch(mStrSearchContent);

            }
        });


        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the empty or error view shows the loading state and retries from page 1
                // with the current text.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);

                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });


        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {

            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one shown but does not advance mIntPage;
                // parseListDataNew increments it only if that page has items, so a failed request
                // can be retried for the same page.
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                popBack(null);
                break;

        }
    }

    /**
     * Parses a response of the form {"success": bool, "items": [...]} and updates the view by
     * mode: DOWN replaces the list, UP appends. A false success or any parse exception shows the
     * error view for DOWN and marks load-more failed for UP; only the false-success case also
     * passes the object to handleApiException.
     */
    protected void parseListDataNew(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mListGoodsInfoBean = gson.fromJson(object.getString("items"),
                        new TypeToken<List<OpeningBankSearchBean>>() {
                        }.getType());

                // A fresh search replaces all rows; an empty or null items list switches the view
                // to the no-data state.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;

                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);

                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mFlEmptyData.setErrorType(EmptyLayout.NODATA);
                    }

                } else if (mode == MODE.UP) {

                    // For example, with page 1 shown, load-more asks for page 2; 10 returned items
                    // are appended and mIntPage becomes 2, so the next load-more asks for page 3.
                    // An empty page 3 calls loadMoreEnd and leaves mIntPage at 2.
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        mIntPage++;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();

                    } else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }

            } else {

                if (mode == MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also covers a missing "success" or "items" key or malformed JSON.
            if (mode == MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Builds the form parameters and posts them to the branch-bank endpoint; the callback passed
     * in decides whether the result replaces or extends the list.
     */
    private void requestInitDataNew(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("aprValue", "" + aprValue);
        params.put("aprShowmsg", "" + aprShowmsg);
        params.put("cityAreacode", "" + cityAreacode);

        // The name filter is added only when the trimmed text is non-empty, so clearing the field
        // searches without a filter.
        if (!TextUtils.isEmpty(mStrSearchContent)) {
            params.put("likeName", mStrSearchContent);
        }
        params.put("page", "" + page);

        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/pingan/getBranchBank", "normal");
    }

    /**
     * Handles page-1 responses: stops the refresh spinner, then shows the error view on transport
     * failure or hands the body to parseListDataNew in DOWN mode.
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
     * Handles load-more responses; a transport failure marks load-more failed so the user can
     * retry the same page.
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
     * Shared entry point for all text-driven searches: always restarts from page 1.
     */
    private void startSearch() {
        mIntPage = 1;
        requestInitDataNew(downListener, mIntPage);
    }


    /**
     * Shows each branch's name in a row; tapping the name closes this page and passes the chosen
     * bean back.
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<OpeningBankSearchBean, BaseViewHolder> {

        private static final String TAG = "GoodsSearchAdapter";


        public GoodsSearchAdapter(Context context, List<OpeningBankSearchBean> datas) {
            super(R.layout.item_opening_bank_search, datas);
        }


        @Override
        public void convert(BaseViewHolder holder, OpeningBankSearchBean item) {

            holder.setText(R.id.tv_name, "" + item.getBankLname());

            myViewClick(holder, item);

        }


        /**
         * Re-registered on every bind so the click always carries the bean currently bound to that
         * row; the bean goes back under the key "result".
         */
        public void myViewClick(final BaseViewHolder holder, final OpeningBankSearchBean itemBean) {
            holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("result", itemBean);
                    popBack(bundle);
                }
            });
        }
    }



}
