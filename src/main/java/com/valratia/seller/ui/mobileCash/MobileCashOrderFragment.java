/*
 * Shows a paged list of cashier collection orders that the user can narrow by a typed keyword and
 * by a filter dialog's time range, date type, status and seller. Every reload goes through
 * getMobileCashOrder, which builds its query from the shared filter fields and the mIntPage
 * counter. Refresh paths reset that counter to 1, load-more advances it, and its failure paths
 * roll it back. Typed text is passed to OptionSearch, whose reported keyword is applied after a
 * further delay. The new-order button first asks the server how many kinds of goods are in the
 * cart, then either opens the goods list or offers a dialog to clear the cart or continue.
 */
package com.valratia.seller.ui.mobileCash;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashOrderAdapter;
import com.valratia.seller.bean.MobileCashOrderBean;
import com.valratia.seller.dialog.CashOrderOperateDialog;
import com.valratia.seller.dialog.MobileCashJumpDialog;
import com.valratia.seller.dialog.MobileCashOrderFliterDialog;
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
 * 手机收银台-收款记录
 */

public class MobileCashOrderFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private ClearEditText mEtSearch;
    private TextView mTvFliter;
    private RecyclerRefreshLayout mRefreshOrder;
    private RecyclerView mRvCashOrder;
    private MobileCashOrderAdapter mOrderAdapter;
    private EmptyLayout mEmptyLayout;
    private TextView mTvNewOrder;

    /**
     * Page of the request in flight or last loaded, starting at 1. Load-more raises it before
     * sending, so during a request it already names the page being fetched.
     */
    private int mIntPage = 1;
    /**
     * Sent as keyword only when non-empty; it is written only by the delayed OptionSearch
     * callback.
     */
    private String mStrKeyWord;
    /**
     * These filter fields are written together by the filter dialog callback. An empty string or
     * zero means the matching parameter is left out of the query.
     */
    private String mStrStartTime;
    private String mStrEndTime;
    private int mIntDateType = 0;
    private String mStrOrderStatus = "";
    private int mIntSalerId = 0;

    private MobileCashOrderFliterDialog mFliterDialog;

    /**
     * Reports search keywords back to the listener set in initListener.
     */
    private OptionSearch mOptionSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the child views are looked up later in onActivityCreated
        // through getView().
        return inflater.inflate(R.layout.fragment_mobile_cash_order_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because the other init steps dereference the fields it fills.
        // The filter dialog must exist before the filter button can be tapped.
        View view = getView();
        initView(view);
        initListener();
        initAdapter();
        initDialog();
    }

    private void setStatusBar() {
        // Gives the status bar a white background for this page.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mEtSearch = (ClearEditText) view.findViewById(R.id.et_search);
        mTvFliter = (TextView) view.findViewById(R.id.tv_order_fliter);
        mRefreshOrder = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
        mRvCashOrder = (RecyclerView) view.findViewById(R.id.rv_cash_order);
        mTvNewOrder = (TextView) view.findViewById(R.id.tv_new_cash_order);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
    }

    private void initListener() {
        mTvFliter.setOnClickListener(this);
        mTvNewOrder.setOnClickListener(this);
        // Pull-to-refresh reloads page 1. Load-more asks for the next page, and each response or
        // error calls onComplete to end the spinner.
        mRefreshOrder.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                showWaitDialog();
                getMobileCashOrder(BaseFragment.MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                // For example, page 2 becomes 3 here, and onError or a parse failure sets it back
                // to 2.
                mIntPage = mIntPage + 1;
                showWaitDialog();
                getMobileCashOrder(BaseFragment.MODE.UP);
            }
        });
        // Tapping the empty or error layout retries from page 1.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntPage = 1;
                showWaitDialog();
                getMobileCashOrder(BaseFragment.MODE.DOWN);
            }
        });
        mEtSearch.addTextChangedListener(this);
        // The looper belongs to the thread running initListener, so OptionSearch delivers on that
        // thread.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(final String keyword) {
                // The keyword is stored only here, 500 ms after OptionSearch reports it, and then
                // page 1 is reloaded. The search key action below reloads with whatever keyword
                // was last stored here, not with the text currently in the box.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStrKeyWord = keyword;
                        mIntPage = 1;
                        getMobileCashOrder(BaseFragment.MODE.DOWN);
                    }
                }, 500);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action reloads. Returning false leaves the action unconsumed, so
                // the editor's default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    mIntPage = 1;
                    showWaitDialog();
                    getMobileCashOrder(BaseFragment.MODE.DOWN);
                }
                return false;
            }
        });
    }

    private void initAdapter() {
        mRvCashOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; updata and addData supply the rows later.
        mOrderAdapter = new MobileCashOrderAdapter(getContext(), null);
        mRvCashOrder.setAdapter(mOrderAdapter);
        mOrderAdapter.setOnOrderClick(new MobileCashOrderAdapter.onItemClickListener() {
            @Override
            public void onGoodsDetail(String orderStatus, String orderNo) {
                Bundle bundle = new Bundle();
                bundle.putString("orderStatus", orderStatus);
                bundle.putString("orderNo", orderNo);
                openPage("mobile_cash_order_detail", bundle, true);
            }
        });
    }

    /**
     * Asks for confirmation, then deletes through deleteOrder, which runs the runnable only after
     * the server reports success.
     */
    private void showDeleteDialog(final String orderNo, final Runnable runnable) {
        CashOrderOperateDialog dialog = new CashOrderOperateDialog(getContext(), "确认删除订单？", "删除");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object o) {
                deleteOrder(orderNo, runnable);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only the new-order and filter views use this listener.
        switch (view.getId()) {
            case R.id.tv_new_cash_order:
                getCartNum();
                break;
            case R.id.tv_order_fliter:
                mFliterDialog.show();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit passes the trimmed text on, and OptionSearch decides when to report a
        // keyword.
        mOptionSearch.optionSearch(editable.toString().trim());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 1 when the fragment becomes visible again. Unlike the manual refresh paths,
        // no wait dialog is shown here.
        if (!hidden) {
            mIntPage = 1;
            getMobileCashOrder(BaseFragment.MODE.DOWN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the first page with the current filters and keyword.
        mIntPage = 1;
        getMobileCashOrder(BaseFragment.MODE.DOWN);
    }

    private void initDialog() {
        mFliterDialog = new MobileCashOrderFliterDialog(getContext());
        mFliterDialog.setCancelable(true);
        mFliterDialog.setCanceledOnTouchOutside(true);
        mFliterDialog.onTimeSelectClick(new MobileCashOrderFliterDialog.onTimeClickListener() {
            @Override
            public void onSelect(String startTime, String endTime, final int dateType, String orderStatus, int salerId) {
                // A filter choice replaces all five filter values at once and reloads from page 1.
                // The stored keyword is kept.
                mStrStartTime = startTime;
                mStrEndTime = endTime;
                mIntDateType = dateType;
                mStrOrderStatus = orderStatus;
                mIntSalerId = salerId;
                mIntPage = 1;
                getMobileCashOrder(BaseFragment.MODE.DOWN);
            }
        });
    }

    private void getMobileCashOrder(final BaseFragment.MODE mode) {
        HashMap<String, String> param = new HashMap<>();
        // Blank strings and zero ids are skipped, so a dateType of 0 is not sent while 2 is sent
        // as "2".
        if (!TextUtils.isEmpty(mStrStartTime)) {
            param.put("createStartTime", mStrStartTime);
        }
        if (!TextUtils.isEmpty(mStrEndTime)) {
            param.put("createEndTime", mStrEndTime);
        }
        if (mIntDateType != 0) {
            param.put("dateType", "" + mIntDateType);
        }
        if (!TextUtils.isEmpty(mStrOrderStatus)) {
            param.put("status", mStrOrderStatus);
        }
        if (mIntSalerId != 0) {
            param.put("saleUserId", "" + mIntSalerId);
        }
        if (!TextUtils.isEmpty(mStrKeyWord)) {
            param.put("keyword", mStrKeyWord);
        }
        // page and a fixed pageSize of 10 are always sent.
        param.put("page", "" + mIntPage);
        param.put("pageSize", "10");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideWaitDialog();
                // Only load-more rolls back the page it advanced. A refresh already sits at page
                // 1.
                if (mode == BaseFragment.MODE.UP) {
                    mIntPage = mIntPage - 1;
                }
                // The spinner is stopped on success and failure alike so the list is never left
                // refreshing.
                if (mRefreshOrder != null) {
                    mRefreshOrder.onComplete();
                }
            }

            @Override
            public void onResponse(String s, int i) {
                if (mRefreshOrder != null) {
                    mRefreshOrder.onComplete();
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    // A missing success field or non-JSON text throws, which lands in the catch
                    // below.
                    boolean isOk = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (isOk) {
                        String items = object.getString("items");
                        List<MobileCashOrderBean> list = gson.fromJson(items, new TypeToken<List<MobileCashOrderBean>>() {
                        }.getType());
                        // A refresh that returns rows replaces the adapter contents and hides the
                        // empty layout. With no rows it shows error type 12 and does not touch the
                        // adapter.
                        if (mode == BaseFragment.MODE.DOWN) { // down refresh
                            if (list != null && list.size() > 0) {
                                mIntPage = 1;
                                mOrderAdapter.updata(list);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(12);
                            }
                        } else if (mode == BaseFragment.MODE.UP) { // up refresh
                            // Load-more appends any rows it gets; an empty page only shows a
                            // toast.
                            if (list != null && list.size() > 0) {
                                mOrderAdapter.addData(list);
                            } else {
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        // On a server-reported failure, a refresh shows the network error layout,
                        // and CommonMethod handles the response object in both modes.
                        if (mode == BaseFragment.MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        CommonMethod.handleApiException(getMyActivity(), object);
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure, a refresh shows the error layout, while load-more rolls
                    // back the page and shows a toast.
                    if (mode == BaseFragment.MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mIntPage = mIntPage - 1;
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                    hideWaitDialog();
                }
            }
        }, param, "/api/v4/goods/mobile/cashier/orderList", "normal");
    }

    /**
     * Sends the order number as no. On success it runs the caller's runnable before the toast, and
     * every outcome hides the wait dialog shown here.
     */
    private void deleteOrder(String orderNo, final Runnable runnable) {
        showWaitDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("no", orderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    boolean isOk = object.getBoolean("success");
                    if (isOk) {
                        runnable.run();
                        UIUtil.showToast("删除成功!");
                    } else {
                        CommonMethod.handleApiException(getMyActivity(), object);
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, param, "/api/v4/goods/mobile/cashier/delOrder", "normal");
    }

    /**
     * Sends no parameters. A missing kindNum counts as 0, which opens the goods list directly
     * without a dialog.
     */
    private void getCartNum() {
        HashMap<String, String> param = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    boolean isOk = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (isOk) {
                        // A missing data object throws, the catch only logs it, and nothing opens.
                        JSONObject json = object.getJSONObject("data");
                        int remainder = 0;
                        if (json.has("kindNum")) {
                            remainder = json.getInt("kindNum");
                        }
                        // A non-empty cart lets the user choose between clearing it and continuing
                        // to the goods list.
                        if (remainder > 0) {
                            MobileCashJumpDialog dialog = new MobileCashJumpDialog(getContext());
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCallBack(new ChooseCallback() {
                                @Override
                                public void myXuanZeResult(Object o) {
                                    if (o != null) {
                                        // The dialog reports 0 to clear the cart and 1 to
                                        // continue. A null or any other value does nothing.
                                        int flag = (int) o;
                                        if (flag == 0) {
                                            clearCart();
                                        } else if (flag == 1) {
                                            openPage("mobile_cash_order_goods_list", null, true);
                                        }
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            openPage("mobile_cash_order_goods_list", null, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, param, "/api/v4/goods/mobile/cashier/cart/getNumV2", "normal");
    }

    /**
     * Shows the success toast or the server's message. It does not open the goods list afterwards.
     */
    private void clearCart() {
        HashMap<String, String> param = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    boolean isOk = object.getBoolean("success");
                    if (isOk) {
                        UIUtil.showToast(getContext(), "关闭订单成功");
                    } else {
                        UIUtil.showToast(getContext(), object.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, param, "/api/v4/goods/mobile/cashier/clearCart", "normal");
    }
}
