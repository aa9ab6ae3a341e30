/*
 * Shows a paged list of unbalanced bills, ten per page, with keyword search. Tapping a bill opens
 * the settlement page with that bill. The shared fields mIntPage and mStrKeyWord are read by
 * getBillList at the moment each request is built. Pull-to-refresh, an empty-layout tap, the
 * keyboard search action, the debounced keyword callback and onResume all reset to page 1 and load
 * in DOWN mode, which replaces the adapter data. Load-more increments the page and loads in UP
 * mode, which appends. The callbacks move the page back when an UP load fails, so the next
 * load-more retries the same page.
 */
package com.valratia.seller.ui.mobileCash.bill;

import android.graphics.Color;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashBillAdapter;
import com.valratia.seller.bean.MobileCashBillBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 账单页
 */
public class MobileCashBillFragment extends BaseFragment implements TextWatcher {

    private ClearEditText mEtSearch;                //搜索
    private RecyclerRefreshLayout mRefreshBill;     //下拉刷新
    private RecyclerView mRvCashBill;               //账单列表
    private EmptyLayout mEmptyLayout;               //内容布局

    private MobileCashBillAdapter mBillAdapter;
    private OptionSearch mOptionSearch;             //搜索
    /**
     * This is set only by the debounced search callback. The keyboard search action reuses
     * whatever keyword was last stored there, and an empty or null value leaves the keyword
     * parameter out.
     */
    private String mStrKeyWord;                     //搜索关键字
    /**
     * The page number is 1-based. It is incremented before an UP request and decremented after an
     * UP network error, an empty UP page or an UP parse failure.
     */
    private int mIntPage = 1;                       //页码


    public MobileCashBillFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_mobile_cash_bill_layout, null);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initListener();
        initAdapter();
    }

    private void setStatusBar() {
        //设置状态栏
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View mRootView) {
        mEtSearch = mRootView.findViewById(R.id.et_search);
        mRefreshBill = mRootView.findViewById(R.id.sv_main);
        mRvCashBill = mRootView.findViewById(R.id.rv_bill);
        mEmptyLayout = mRootView.findViewById(R.id.empty_layout);
    }

    private void initListener() {
        mRefreshBill.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                // Every request path except onResume and the keyword callback shows the wait
                // dialog first. Both response callbacks hide it.
                showWaitDialog();
                getBillList(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                mIntPage++;
                showWaitDialog();
                getBillList(MODE.UP);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntPage = 1;
                showWaitDialog();
                getBillList(MODE.DOWN);
            }
        });

        //输入框的输入监听
        mEtSearch.addTextChangedListener(this);
        // The search helper is created on the current thread's looper, and the helper reports
        // keywords through getKeyword.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                // Each reported keyword posts its own reload 500 ms later on the current thread's
                // handler. Earlier posted runnables are not removed, so every callback produces
                // its own request, and none of them shows the wait dialog.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStrKeyWord = keyword;
                        mIntPage = 1;
                        getBillList(MODE.DOWN);
                    }
                }, 500);
            }
        });

        //监听软键盘中的搜索操作
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    mIntPage = 1;
                    showWaitDialog();
                    getBillList(MODE.DOWN);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the reload starts.
                return false;
            }
        });

    }

    private void initAdapter() {
        mRvCashBill.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data and is filled only by getBillList responses.
        mBillAdapter = new MobileCashBillAdapter(getContext(), null);
        mRvCashBill.setAdapter(mBillAdapter);

        //账单点击跳转账单结算
        mBillAdapter.setOnBillClick(new MobileCashBillAdapter.onItemClickListener() {
            @Override
            public void onBillSettlement(MobileCashBillBean mBillBean) {
                Bundle bundle = new Bundle();
                // The bill is passed whole as a Serializable under "bill_info".
                bundle.putSerializable("bill_info", mBillBean);
                openPage("mobile_cash_bill_settlement", bundle, true);
            }
        });

    }

    /**
     * The list reloads from page 1 on every resume, including when returning from the settlement
     * page. This is also the only initial load, because onActivityCreated does not fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIntPage = 1;
        getBillList(MODE.DOWN);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every text change, including a cleared field, is forwarded trimmed to the search helper.
        mOptionSearch.optionSearch(editable.toString().trim());
    }

    /**
     * 获取账单列表
     */
    private void getBillList(final MODE mode) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(mStrKeyWord)) {
            map.put("keyword", mStrKeyWord);                            //关键字
        }
        // The list is always filtered to unbalanced records with a fixed page size of ten.
        map.put("balanced", "unBalanced");                              //是否已平账
        map.put("page", mIntPage + "");                                 //页码
        map.put("pageSize", "10");                                      //条数
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // Only UP undoes its page increment, because DOWN already set the page to 1.
                if (mode == MODE.UP) {
                    mIntPage--;
                }
                if (mRefreshBill != null) {
                    mRefreshBill.onComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                // The refresh or load-more indicator is stopped before parsing, so it ends even if
                // parsing throws.
                if (mRefreshBill != null) {
                    mRefreshBill.onComplete();
                }
                try {
                    JSONObject result = new JSONObject(response);
                    boolean ok = result.getBoolean("success");
                    Gson gson = new Gson();
                    if (ok) {
                        // The "items" array is deserialized into beans through a TypeToken for the
                        // generic list type.
                        List<MobileCashBillBean> mBillList = gson.fromJson(result.getString("items"), new TypeToken<List<MobileCashBillBean>>() {
                        }.getType());
                        if (mode == MODE.DOWN) {
                            if (mBillList != null && mBillList.size() > 0) {
                                mIntPage = 1;
                                mBillAdapter.updata(mBillList);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                // An empty first page sets the empty layout to state 12 and leaves
                                // the adapter's previous rows unchanged.
                                mEmptyLayout.setErrorType(12);
                            }
                        } else if (mode == MODE.UP) {
                            // UP appends. An empty page shows a toast and steps mIntPage back.
                            if (mBillList != null && mBillList.size() > 0) {
                                mBillAdapter.addData(mBillList);
                            } else {
                                mIntPage--;
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        // When success is false, only DOWN changes the empty layout. An UP request
                        // keeps its incremented page here, and the result is then passed to the
                        // shared API error handler.
                        if (mode == MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }

                        CommonMethod.handleApiException(getMyActivity(), result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure on DOWN goes to the empty layout. On UP it steps the page
                    // back and shows a toast, and the rows already loaded stay.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mIntPage--;
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                }
            }
        }, map, "/api/v4/billing/shouldReceiveBillingRecordList", "normal");
    }
}
