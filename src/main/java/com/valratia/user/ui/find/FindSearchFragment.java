/*
 * Runs a search screen with a keyword field, a list of past search keywords, and a paged
 * two-column staggered grid of results parsed into ArticleListBean. Every edit of the field passes
 * the trimmed text to mOptionSearch, whose listener either shows and reloads the history (empty
 * text) or hides it and loads page 1. The search key, a tapped history keyword and the retry tap
 * on the empty layout all reach that same page-1 request. mStrTitle holds the current keyword and
 * mIntPage the last page loaded; both are shared by the request builder and the response parsers.
 * downListener handles page-1 results and upListener handles load-more results.
 */
package com.valratia.user.ui.find;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.FindCommonAdapter;
import com.valratia.user.bean.ArticleListBean;
import com.valratia.user.bean.FindSearchHistoryBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.FlowLayoutManager;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class FindSearchFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "FindSearchFragment";
    /**
     * Created in initData; the text watcher set up in initListener calls it on every edit, so it
     * must exist before the field can change.
     */
    private OptionSearch mOptionSearch;
    private WRecyclerView mRvMain;
    private FindCommonAdapter mFindCommonAdapter;
    /**
     * Current trimmed keyword, sent as likeName on every list request; empty means no keyword
     * filter is sent.
     */
    private String mStrTitle = "";
    private String isHomeSearch = "false";
    /**
     * Page number of the last successful list load; load-more asks for mIntPage + 1, and only a
     * non-empty response advances it.
     */
    private int mIntPage = 1;                //默认第一页页
    private EmptyLayout mFlEmptyData;
    private ImageView mIvClearSearch, mIvBack;
    private LinearLayout mLlHistorySearch, mLlNoHistory,mLlSearch;
    private ClearEditText mEtSearch;
    private TextView mTvCancelSearch;
    private RecyclerView mRvSearchRecord;

    /**
     * Replaced wholesale by the parsed server list, and cleared in place on failure or after a
     * successful clear.
     */
    private List<FindSearchHistoryBean> mListFindSearchHistoryBean = new ArrayList<>();
    private SearchHistoryAdapter mSearchHistoryAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the fragment container
        // rather than the XML root.
        return View.inflate(getActivity(), R.layout.fragment_find_search, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // Sets a white status bar colour, then applies StatusBarCompat's dark-background setting
        // to the same activity.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initData needs the views from initView, and initListener registers on
        // adapters and on mOptionSearch that initData creates.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        getArguments();
    }

    private void initView(View view) {
        mIvBack = (ImageView)view.findViewById(R.id.iv_back);
        mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        mEtSearch = (ClearEditText) view.findViewById(R.id.et_search_name);
        mTvCancelSearch = (TextView) view.findViewById(R.id.tv_cancel);
        mLlHistorySearch = (LinearLayout) view.findViewById(R.id.ll_history_search);
        mLlNoHistory = (LinearLayout) view.findViewById(R.id.ll_no_history);
        mIvClearSearch = (ImageView) view.findViewById(R.id.iv_clear_history);
        mRvSearchRecord = (RecyclerView) view.findViewById(R.id.rv_history_search);
        // History keywords flow left to right and wrap, and each item gets the 12dp bottom and
        // 15dp left spacing from HistoryItemDecoration.
        mRvSearchRecord.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvSearchRecord.setLayoutManager(new FlowLayoutManager());

        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_goods_list);
        //设置瀑布流
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling turned off, the grid does not move items to fill holes that open
        // between the two columns.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRvMain.setLayoutManager(layoutManager);
        mRvMain.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Span assignments are dropped each time the scroll state changes, so the layout
                // manager recomputes which column each item sits in.
                layoutManager.invalidateSpanAssignments();
            }
        });
        mFlEmptyData = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);
    }

    private void initListener() {
        mIvClearSearch.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvCancelSearch.setOnClickListener(this);
        mSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                if (mSearchHistoryAdapter != null) {
                    // Setting the field text below fires the text watcher, so a tapped keyword
                    // starts its search through mOptionSearch rather than by a direct call.
                    FindSearchHistoryBean searchRecordBean = mSearchHistoryAdapter.getItem(position);
                    mLlHistorySearch.setVisibility(View.GONE);
                    mStrTitle = searchRecordBean.getKeyword();
                    mEtSearch.setText(mStrTitle);
                    // Puts the cursor after the inserted keyword.
                    mEtSearch.setSelection(mEtSearch.getText().length());

                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //点击搜索键时
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search; returning false leaves the event
                // unconsumed for every action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });

        //动态控件的监听
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is stored before mOptionSearch is notified, so a search the listener
                // starts uses this text.
                mStrTitle = s.toString().trim();
                mOptionSearch.optionSearch(mStrTitle);
            }
        });

        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout shows loading and retries page 1 with the
                // current keyword.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                startSearch();
            }
        });

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets to page 1; downListener then replaces the whole list.
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });

        mFindCommonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page without changing mIntPage; parseListDataNew advances it
                // only when that page returns items.
                requestInitDataNew(upListener,mIntPage+1);
            }
        });



    }

    private void initData() {
        // Bound to the looper of the calling thread, which is the main thread in
        // onActivityCreated, so getKeyword callbacks can touch views.
        mOptionSearch = new OptionSearch(Looper.myLooper());

        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String str) {
                // An empty keyword brings the history panel back and refreshes it; any other
                // keyword hides the history and reloads results from page 1.
                if (TextUtils.isEmpty(str)) {
                    mLlHistorySearch.setVisibility(View.VISIBLE);
                    requestSearchRecord();
                } else {
                    mLlHistorySearch.setVisibility(View.GONE);
                    startSearch();
                }
            }
        });

        // Both adapters start with null data; their content arrives from the network callbacks
        // below.
        mFindCommonAdapter = new FindCommonAdapter(getMyActivity(),this,null);
        mRvMain.setAdapter(mFindCommonAdapter);

        mSearchHistoryAdapter = new SearchHistoryAdapter(getMyActivity(), null);
        mRvSearchRecord.setAdapter(mSearchHistoryAdapter);

        requestSearchRecord();

        // Opens the soft keyboard on the search field 500 ms after setup, on the looper of the
        // thread that created the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
            }
        }, 500);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this fragment through popBack and returns true so the key is not passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popBack(null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_clear_history:
                //清除搜索历史
                String title = "确定删除全部历史记录";
                showCommonDialog(title);
                break;
        }

    }

    private void showCommonDialog(String title) {
        NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), title);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                // Only callback type 1 sends the clear request; any other type leaves the history
                // as it is.
                if (type == 1){
                    requestClearSearchRecord();
                }
            }
        });
    }

    //------------------------------网络请求————-------------------------------------------

    private void requestInitDataNew(StringCallback stringCallback, int page) {
        // Example: keyword "tea" and page 2 give {likeName=tea, page=2}; an empty keyword gives
        // just {page=2}.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(mStrTitle)) {
            map.put("likeName", mStrTitle);
        }
        map.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(stringCallback, map, AppConstants.url_find_article_list, "normal");
    }

    /**
     * Handles page-1 loads from startSearch and refresh; an error shows the network-error state
     * over the list.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            //请求错误回调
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
     * Handles load-more requests; an error only marks load-more as failed and leaves the loaded
     * items and the empty layout as they are.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            //请求错误回调
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mFindCommonAdapter.loadMoreFail();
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
     * Expects a JSON object with a boolean "success" and, on success, an "items" array. DOWN
     * replaces the list and resets mIntPage to 1. UP appends and advances mIntPage only when items
     * arrive, so a page that fails or comes back empty is requested again with the same number.
     * Example: with mIntPage 3, load-more asks for 4; four items make mIntPage 4, while an empty
     * list calls loadMoreEnd and leaves it at 3.
     */
    protected void parseListDataNew(String response, MODE mode) {
        try {
            JSONObject jsonRootBean = new JSONObject(response);
            boolean success = jsonRootBean.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The empty layout is hidden first and is shown again as NODATA only if page 1 has
                // no items.
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);

                List<ArticleListBean> listBean = gson.fromJson(jsonRootBean.getString("items"), new TypeToken<List<ArticleListBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    //第一页回来的数据
                    mIntPage = 1;
                    mFindCommonAdapter.setNewData(listBean);
                    if (listBean == null || listBean.size() <= 0) {
                        mFlEmptyData.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (listBean != null && listBean.size()>0) {
                        mIntPage++;
                        mFindCommonAdapter.addData(listBean);
                        mFindCommonAdapter.loadMoreComplete();
                    } else {
                        mFindCommonAdapter.loadMoreEnd();
                    }
                }
            } else {
                // A server-side failure is shown the same way as a network error for its mode, and
                // the response is also passed to handleApiException.
                if (mode == MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                }else {
                    mFindCommonAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonRootBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            }else {
                mFindCommonAdapter.loadMoreFail();
            }
        }
    }

    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed history request shows the no-history view and empties the adapter.
            mLlNoHistory.setVisibility(View.VISIBLE);
            if (mListFindSearchHistoryBean != null) {
                mListFindSearchHistoryBean.clear();
                mSearchHistoryAdapter.updata(mListFindSearchHistoryBean);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            parserSearchRecordData(response);
        }
    };

    /**
     * 获取搜索记录
     */
    private void requestSearchRecord() {
        // The history request sends no parameters.
        HashMap<String, String> map = new HashMap();
        HgdApi.getRequestInstance().requestDataNew(recordListener, map, AppConstants.url_find_search_history, "normal");
    }

    /**
     * 解析数据
     */
    private void parserSearchRecordData(String response) {
        try {
            JSONObject rootBean = new JSONObject(response);
            boolean success = rootBean.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The field now points to the list Gson produced, which may be null if "items"
                // holds JSON null.
                mListFindSearchHistoryBean = gson.fromJson(rootBean.getString("items"), new TypeToken<List<FindSearchHistoryBean>>() {
                }.getType());
                // The no-history view is shown exactly when the parsed list is null or empty; the
                // adapter is updated either way.
                if (mListFindSearchHistoryBean != null && mListFindSearchHistoryBean.size() > 0) {
                    mLlNoHistory.setVisibility(View.GONE);
                } else {
                    mLlNoHistory.setVisibility(View.VISIBLE);
                }
                mSearchHistoryAdapter.updata(mListFindSearchHistoryBean);
            } else {
                mLlNoHistory.setVisibility(View.VISIBLE);
                mListFindSearchHistoryBean.clear();
                mSearchHistoryAdapter.updata(mListFindSearchHistoryBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mLlNoHistory.setVisibility(View.VISIBLE);
            if (mListFindSearchHistoryBean != null) {
                mListFindSearchHistoryBean.clear();
                mSearchHistoryAdapter.updata(mListFindSearchHistoryBean);
            }
        }
    }

    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both callbacks close the wait dialog opened in requestClearSearchRecord before doing
            // anything else.
            hideWaitDialog();
            UIUtil.showToast("清空历史记录失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserClearSearchRecordData(response);
        }
    };

    /**
     * 清楚搜索记录
     */
    private void requestClearSearchRecord() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap();
        // The type parameter limits the clear request to ARTICLE search history.
        map.put("type", "ARTICLE");
        HgdApi.getRequestInstance().requestDataNew(clearListener, map, AppConstants.clear_search_history, "normal");
    }

    /**
     * 解析清空搜索记录的结果
     */
    private void parserClearSearchRecordData(String response) {
        try {
            JSONObject rootBean = new JSONObject(response);
            Boolean success = rootBean.getBoolean("success");
            if (success) {
                // Local history is emptied only after the server reports success; on any failure
                // the shown keywords stay.
                mListFindSearchHistoryBean.clear();
                mSearchHistoryAdapter.updata(mListFindSearchHistoryBean);
                mLlNoHistory.setVisibility(View.VISIBLE);
            } else {
                // getString throws when "message" is missing, so that case ends up in the catch
                // block and shows the generic clear_history_fail text.
                String errorMessage = rootBean.getString("message");
                if (!TextUtils.isEmpty(errorMessage)) {
                    UIUtil.showToast(errorMessage);
                } else {
                    UIUtil.showToast(R.string.clear_history_fail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.clear_history_fail);
        }
    }

    /**
     * Reads the keyword straight from the field rather than relying on mStrTitle from the watcher;
     * empty input shows a toast and sends no request.
     */
    protected void initSearch() {
        mStrTitle = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mStrTitle)) {
            mLlHistorySearch.setVisibility(View.GONE);
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
            startSearch();
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }

    }

    private void startSearch() {
        // Every new search starts from page 1 and goes through downListener, so results replace
        // the current list instead of being appended.
        mIntPage = 1;
        requestInitDataNew(downListener, mIntPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar colour belongs to the activity, so it is set again each time this
        // fragment is shown after being hidden.
        if (!hidden) {
            //重新显示时
            setStatusBar();
        }
    }

    public class SearchHistoryAdapter extends CommonAdapter<FindSearchHistoryBean> {

        public SearchHistoryAdapter(Context context, List<FindSearchHistoryBean> datas) {
            super(context, R.layout.item_search_record_new, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, FindSearchHistoryBean bean, int position) {
            // Binds each record's keyword to the tv_name label of the item_search_record_new
            // layout.
            holder.setText(R.id.tv_name, "" + bean.getKeyword());
        }
    }

    public class HistoryItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private Context mContext;

        public HistoryItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Spacing is converted from dp to pixels for the current display density on every
            // offset query.
            outRect.bottom = DensityUtils.dip2px(mContext, 12);
            outRect.left = DensityUtils.dip2px(mContext,15);
        }
    }
}
