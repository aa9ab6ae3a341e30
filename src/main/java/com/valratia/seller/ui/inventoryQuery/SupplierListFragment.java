/*
 * Shows a searchable, paged list of suppliers from the server and returns the one the user taps to
 * the fragment that opened it. After the views are bound, onActivityCreated loads page 1.
 * Pull-to-refresh and the keyboard search action reload from page 1, and load-more asks for the
 * next page. getSupplierList sends the search text and the page number, then either replaces the
 * adapter data or appends to it, depending on the MODE given. Tapping a row posts a UserEvent with
 * the supplier's id and name on the default EventBus and pops this fragment, so the caller gets
 * the choice by subscribing to UserEvent.
 */
package com.valratia.seller.ui.inventoryQuery;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SupplierBean;
import com.valratia.seller.event.UserEvent;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SupplierListFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private ClearEditText mEtSupplier;
    private RecyclerRefreshLayout mRefreshMain;
    private RecyclerView mRvSupplier;
    /**
     * Page sent with the next request. Refresh and search reset it to 1, and load-more raises it
     * before the call. It is lowered again when a load-more fails or returns nothing, so the next
     * load-more asks for the same page again.
     */
    private int mIntPage = 1;
    private EmptyLayout mEmptyLayout;
    private SupplierAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_supplier_list_layout, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // greenrobot EventBus throws if the same subscriber is registered twice, so registration
        // happens only when this instance is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(getView());
        initListener();
        initAdapter();
        getSupplierList(MODE.DOWN);
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View mView) {
        mIvBack = mView.findViewById(R.id.iv_back);
        mEtSupplier = mView.findViewById(R.id.et_supplier);
        mRefreshMain = mView.findViewById(R.id.sv_main);
        mRvSupplier = mView.findViewById(R.id.rv_supplier);
        mEmptyLayout = mView.findViewById(R.id.empty_layout);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mRefreshMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // A refresh always starts from page 1 in DOWN mode, so on success the adapter gets
                // a fresh first page through updata rather than an appended one.
                mIntPage = 1;
                getSupplierList(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request is sent. For example, 2 becomes 3 and
                // page=3 is requested; the callback sets it back to 2 if that page fails or is
                // empty.
                mIntPage++;
                getSupplierList(MODE.UP);
            }
        });
        mEtSupplier.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a new search from page 1. Returning false
                // leaves the action unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mIntPage = 1;
                    getSupplierList(MODE.DOWN);
                }
                return false;
            }
        });
    }

    private void initAdapter() {
        // The adapter starts with no data. The first successful DOWN response fills it through
        // updata.
        mAdapter = new SupplierAdapter(getContext(), null);
        mRvSupplier.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSupplier.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            popBack(null);
        }
    }

    /**
     * 获取供应商列表
     */
    private void getSupplierList(final MODE mode) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The name filter is sent only when the trimmed text is non-empty, so an empty or blank
        // search box requests the unfiltered list.
        if (!TextUtils.isEmpty(mEtSupplier.getText().toString().trim())) {
            params.put("name", mEtSupplier.getText().toString().trim());
        }
        // Each request carries type 1 and a page size of 10, plus the current page from mIntPage.
        params.put("type", "1");
        params.put("page", "" + mIntPage);
        params.put("pageSize", "10");

        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                if (mode == MODE.UP) {
                    // A failed load-more gives back the page it claimed. A failed DOWN load leaves
                    // the list and the empty layout unchanged.
                    mIntPage--;
                }
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }

            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                // The refresh or load-more indicator is stopped before parsing, so it ends even
                // when parsing throws below.
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean and getString throw if "success" or "items" is missing. The catch
                    // block then handles it like a failed load.
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<SupplierBean> supplierBeans = gson.fromJson(jsonObject.getString("items"),
                                new TypeToken<List<SupplierBean>>() {
                                }.getType());
                        // In DOWN mode a non-empty result goes to the adapter and the empty layout
                        // is hidden. An empty result only switches the empty layout to type 12 and
                        // does not pass anything to the adapter.
                        if (mode == MODE.DOWN) {
                            if (supplierBeans != null && supplierBeans.size() > 0) {
                                mIntPage = 1;
                                mAdapter.updata(supplierBeans);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(12);
                            }
                        } else if (mode == MODE.UP) {
                            if (supplierBeans != null && supplierBeans.size() > 0) {
                                mAdapter.addData(supplierBeans);
                            } else {
                                // An empty load-more page undoes the increment and shows a "no
                                // more data" toast. For example, the page goes 3 to 4 and back to
                                // 3.
                                mIntPage--;
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        // When the server reports success as false, a DOWN load shows the
                        // network-error layout. A load-more only undoes its page increment, with
                        // no message.
                        if (mode == MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        } else {
                            mIntPage--;
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is split by mode in the same way. DOWN shows the
                    // network-error layout, and UP undoes the page increment and shows a toast.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mIntPage--;
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                    hideWaitDialog();
                }
            }
        };
        // The request goes through HgdApi, and the result comes back through the StringCallback
        // defined above.
        HgdApi.getRequestInstance().requestDataNew(callback, params,"/api/v4/sup/goods/shop/supManageList","normal");
    }

    @Subscribe
    public void onEvent(UserEvent mEvent) {

    }

    private class SupplierAdapter extends CommonAdapter<SupplierBean> {

        public SupplierAdapter(Context context, List<SupplierBean> mData) {
            super(context, R.layout.item_inventory_query_supplier_layout, mData);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, SupplierBean itemBean, int position) {
            holder.setText(R.id.tv_saler_name, itemBean.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is handed back through EventBus, not through popBack's bundle,
                    // which is null here.
                    EventBus.getDefault().post(new UserEvent(itemBean.getId(), itemBean.getName()));
                    popBack(null);
                }
            });
        }
    }
}
